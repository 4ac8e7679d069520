/*
 * Names the MIME type a request body can be sent as; JSON maps to the string application/json.
 */
package com.zenrador.data;

public enum ContentType {
    JSON("application/json");

    private final String contentType;

    ContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
