/*
 * Holds the one field read from a refusal's body.
 */
package com.zenrador.data.communication;

/**
 * The description the service gives with a refused request.
 */
public class ServerResponse {
    public String Description;
}
