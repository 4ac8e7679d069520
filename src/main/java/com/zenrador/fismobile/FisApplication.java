/*
 * Holds the app-wide session in the single Application instance, which every screen and request
 * reaches through getInstance. Sign-in fills it step by step: the user name, handshake answer,
 * logon token, claims, account summary and RSA token. Later requests read those values back.
 * clearSession empties all of it, while the per-user device ids stay in shared preferences.
 */
package com.zenrador.fismobile;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenrador.config.AppConfig;
import com.zenrador.data.BaseAccountInfo;
import com.zenrador.data.Consts;
import com.zenrador.util.AppLog;
import com.zenrador.util.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The application, and the session that the requests share: who signs in from which device, the
 * handshake and logon answers, the participant's claims and accounts, and the RSA token.
 */
public class FisApplication extends Application {

    private static final String TAG = FisApplication.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null only before the application has been created.
     */
    private static FisApplication instance;

    private String userName;
    private String sessionId;
    private String handshakeResponse;
    private String logonData;
    private List<NameValuePair> logonParameters = new ArrayList<NameValuePair>();
    private final Map<String, String> claims = new HashMap<String, String>();
    private final List<BaseAccountInfo> accounts = new ArrayList<BaseAccountInfo>();
    private String rsaToken;
    private String claimTemplate;

    public static FisApplication getInstance() {
        return instance;
    }

    public static boolean isTestMode() {
        return AppConfig.testModeEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Starts the BackgroundTask once per process, as soon as the application is created.
        new BackgroundTask().execute();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The id of this device for the user last set, kept across starts; renew makes a new one.
     */
    public String getDeviceId(boolean renew) {
        SharedPreferences prefs = getSharedPreferences(Consts.USER_PREFERENCES, MODE_PRIVATE);
        // The key joins Consts.DEVICEID and the user name, so each user keeps a separate id on one
        // device; before a name is set, the name part is the text null.
        String key = Consts.DEVICEID + "_" + userName;
        String deviceId = prefs.getString(key, null);
        // A new random UUID replaces the stored one when renew is true or no id is stored yet, and
        // apply saves it at once.
        if (renew || deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(key, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The id of this sign-in, made on first use and kept until the session ends.
     */
    public String getSessionId() {
        if (sessionId == null) {
            // Removing the dashes leaves a 32-character hexadecimal id.
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    public String getHandshakeResponse() {
        return handshakeResponse;
    }

    public void setHandshakeResponse(String handshakeResponse) {
        this.handshakeResponse = handshakeResponse;
    }

    public void setLogonData(String logonData) {
        this.logonData = logonData;
    }

    public void setLogonParameters(List<NameValuePair> logonParameters) {
        this.logonParameters = logonParameters;
    }

    /**
     * The token of the logon answer, which ApiRequest sends as its WRAP access token.
     */
    public String getAccessToken() {
        return logonData;
    }

    public void setUserClaims(List<NameValuePair> pairs) {
        // Replaces rather than merges: claims from an earlier sign-in are dropped first, and a
        // repeated name keeps its last value.
        claims.clear();
        for (NameValuePair pair : pairs) {
            claims.put(pair.getName(), pair.getValue());
        }
    }

    public Map<String, String> getClaims() {
        return claims;
    }

    /**
     * Keeps the accounts of a summary answer (a JSON array of accounts) for hasAccountType.
     */
    public void setAccountSummary(String summary) {
        // Cleared first; if the text cannot be read, the accounts read before the bad entry stay,
        // for example two of three when the third lacks FlexAccountKey.
        accounts.clear();
        try {
            JSONArray array = new JSONArray(summary);
            for (int i = 0; i < array.length(); i++) {
                accounts.add(new BaseAccountInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            AppLog.logException(TAG, "Unreadable account summary", e);
        }
    }

    public boolean hasAccountType(int accountType) {
        for (BaseAccountInfo account : accounts) {
            // Matches on the numeric type code, not the type name; with no summary kept yet, this
            // is always false.
            if (account.mAccountTypeOptions == accountType) {
                return true;
            }
        }
        return false;
    }

    public String getRsaToken() {
        return rsaToken;
    }

    public void setRsaToken(String rsaToken) {
        this.rsaToken = rsaToken;
    }

    public String getClaimTemplate() {
        return claimTemplate;
    }

    public void setClaimTemplate(String claimTemplate) {
        this.claimTemplate = claimTemplate;
    }

    /**
     * Forgets everything the sign-in gave; the device ids stay.
     */
    public void clearSession() {
        // sessionId goes back to null, so the next getSessionId makes a fresh id.
        userName = null;
        sessionId = null;
        handshakeResponse = null;
        logonData = null;
        logonParameters = new ArrayList<NameValuePair>();
        claims.clear();
        accounts.clear();
        rsaToken = null;
        claimTemplate = null;
    }
}
