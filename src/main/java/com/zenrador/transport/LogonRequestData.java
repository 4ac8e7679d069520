/*
 * Builds the identity fields sent with a logon. These are the user name as CallerId, an event type
 * chosen by logon kind, and the IP address, SIM serial and an encoded hardware id, all gathered at
 * construction.
 */
package com.zenrador.transport;

import com.zenrador.util.AppLog;
import com.zenrador.util.DeviceIdentityUtils;

import java.io.Serializable;

public class LogonRequestData implements Serializable {
    /**
     * Strings default to "" so that unset fields serialize as empty. OtherId is never filled by
     * this class.
     */
    public String CallerId ="";
    public String HardwareId="";
    public String IpAddress="";
    public String OtherId="";
    public String SimId ="";

    public int EventType;


    /**
     * Create logon request data with specified params
     */
    public LogonRequestData(String userName, String phrase, boolean isCaptchaLogonType){
        this.CallerId = userName;
        // EventType is 3 for the captcha logon type and 1 otherwise.
        if(isCaptchaLogonType){
            EventType = 3;
        } else {
            this.EventType = 1;
        }
        fillDeviceParams(phrase);

    }



    private void fillDeviceParams(String phraseId){
        this.IpAddress = DeviceIdentityUtils.getIpAddress(true);
        this.SimId = DeviceIdentityUtils.getSimSerial();
        // HardwareId is derived from the phrase argument passed to the constructor through
        // AppLog.encodeHardwareId.
        this.HardwareId = AppLog.encodeHardwareId(phraseId);
    }


    public String getHardwareId() {
        return HardwareId;
    }
}
