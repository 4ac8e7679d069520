/*
 * Bundles a new user's sign-up data with the logon data of the analyze step, and turns it into
 * JSON with AppLog's converter.
 */
package com.zenrador.data.communication;

import com.zenrador.transport.LogonRequestData;
import com.zenrador.util.AppLog;

/**
 * The new user's id, password and e-mail, with the device data of the analyze step.
 */
public class CreateUserRequest {
    public String UserId;
    public String Password;
    public String Email;
    public LogonRequestData AnalyzeRequest;

    public String toJson() {
        return AppLog.getJsonConverter().toJson(this);
    }
}
