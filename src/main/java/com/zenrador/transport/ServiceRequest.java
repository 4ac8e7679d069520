package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.exception.LogonException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * Generic interface to all service requests
 */
public interface ServiceRequest {

    /**
     * Execute an implementing API call
     * @return RequestResult object with execution status code
     */
    RequestResult execute() throws LogonException, InvalidKeyException, NoSuchAlgorithmException, JSONException;

}
