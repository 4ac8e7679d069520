/*
 * Selects the JSON date format DotNetDateConverter reads and writes; one constant exists.
 */
package com.zenrador.util.json.adapters;

enum DateFormatType {
    DOTNET_TIMEZONE_FORMAT
}
