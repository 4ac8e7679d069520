/*
 * Serializable holder for a receipt file: Base64 content plus length, content type, format, key
 * and name.
 */
package com.zenrador.data;

import java.io.Serializable;

public class Base64Receipt implements Serializable {
    public String Base64;
    public int ContentLength;
    public String ContentType;
    public int FileFormat;
    public int FileKey;
    public String FileName;
}
