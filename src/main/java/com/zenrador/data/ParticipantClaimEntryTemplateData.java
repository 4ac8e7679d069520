/*
 * Loads the options for entering a claim from one JSONObject: reimbursement methods, service
 * category codes, accounts and claimants. fill is the only way data gets in, and the getters read
 * back what the last fill left. Methods and codes are cleared on each fill. The account and
 * claimant lists are replaced only when their array is present, so a fill without them keeps the
 * earlier ones.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantClaimEntryTemplateData
{
    public static final String REIMBURSEMENT_METHOD = "ReimbursementMethod";
    public static final String SERVICE_CATEGORY_CODES = "ServiceCategoryCodes";
    public static final String ACCOUNTS_INFO = "AccountsInfo";
    public static final String CLAIMANTS = "Claimants";

    private static final String logTag = ParticipantClaimEntryTemplateData.class.getSimpleName();
    private List<BaseAccountInfo> accountInfos = new ArrayList<>();
    private ArrayList<Claimant> claimants = new ArrayList<>();
    private List<String> reimbursementMethods = new ArrayList<>();
    private List<ServiceCategoryCode> serviceCategoryCodes = new ArrayList<>();

    public void fill( JSONObject json )
    {
        readStringList( json.optJSONArray( REIMBURSEMENT_METHOD ), reimbursementMethods );
        parseServiceCategoryCodes( json.optString( SERVICE_CATEGORY_CODES ) );

        final JSONArray accounts = json.optJSONArray( ACCOUNTS_INFO );
        final JSONArray claimantsArray = json.optJSONArray( CLAIMANTS );
        if (accounts != null)
        {
            accountInfos.clear();
            for (int index = 0; index < accounts.length(); index++)
            {
                try
                {
                    // An entry whose BaseAccountInfo constructor throws JSONException is logged
                    // and left out, and the loop goes on; optJSONObject gives null for an entry
                    // that is not an object.
                    BaseAccountInfo baseAccountInfo = new BaseAccountInfo( accounts.optJSONObject( index ) );
                    accountInfos.add( baseAccountInfo );
                }
                catch( JSONException e )
                {
                    AppLog.log( logTag, "Error while parsing the account info" );
                }
            }
        }
        if (claimantsArray != null)
        {
            claimants.clear();
            for (int index = 0; index < claimantsArray.length(); index++)
            {
                // No try block here, so there is one Claimant per array element.
                final Claimant claimant = new Claimant( claimantsArray.optJSONObject( index ) );
                claimants.add( claimant );
            }
        }
    }

    /**
     * Compares ignoring case and returns the first match in fill order; a null name or no match
     * gives null.
     */
    public BaseAccountInfo getAccountForName( String name )
    {
        if (name != null && accountInfos != null)
        {
            for (BaseAccountInfo accountInfo : accountInfos)
            {
                if (name.equalsIgnoreCase( accountInfo.mAccountType ))
                {
                    return accountInfo;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, in fill order, skipping null or empty types and keeping
     * repeats.
     */
    public List<String> getAccountTypesList()
    {
        List<String> result = new ArrayList<>();
        for (BaseAccountInfo accountInfo : accountInfos)
        {
            if (!TextUtils.isEmpty( accountInfo.mAccountType ))
            {
                result.add( accountInfo.mAccountType );
            }
        }
        return result;
    }

    /**
     * Returns the internal list, not a copy, so a caller's changes stay until the next fill with a
     * Claimants array clears it.
     */
    public ArrayList<Claimant> getClaimants()
    {
        return claimants;
    }

    /**
     * A read-only view over the live list, so a later fill shows through it.
     */
    public List<String> getReimbursementMethodList()
    {
        return Collections.unmodifiableList( reimbursementMethods );
    }

    public List<ServiceCategoryCode> getServiceCategoryCodesList()
    {
        return Collections.unmodifiableList( serviceCategoryCodes );
    }

    /**
     * Clears first, so each early return leaves the list empty and a JSONException part way
     * through keeps only the codes added before it.
     */
    private void parseServiceCategoryCodes( String serviceCategoryCodesJsonString )
    {
        serviceCategoryCodes.clear();
        // optString gives an empty string for a missing key; a literal "null" in any case is
        // treated the same.
        if (TextUtils.isEmpty( serviceCategoryCodesJsonString ) || "null".equalsIgnoreCase( serviceCategoryCodesJsonString ))
        {
            return;
        }
        String jsonString = serviceCategoryCodesJsonString.trim();
        // After trimming, fewer than two characters cannot hold both brackets, so the value is
        // logged and ignored.
        if (jsonString.length() < 2)
        {
            AppLog.log( logTag, "ServiceCategoryCodes == EMPTY" );
            return;
        }

        // A list wrapped in parentheses is turned into a JSON array
        if (jsonString.startsWith( "(" ) && jsonString.endsWith( ")" ))
        {
            // Example: ("A","B") becomes ["A","B") here, ["A","B" once the last character is cut,
            // then ["A","B"]; the parenthesis is escaped because replaceFirst takes a regex.
            jsonString = jsonString.replaceFirst( "\\(", "[" );
            jsonString = jsonString.substring( 0, jsonString.length() - 1 );
            jsonString = jsonString + "]";
        }
        try
        {
            JSONArray jsonArray = new JSONArray( jsonString );
            for (int index = 0; index < jsonArray.length(); index++)
            {
                ServiceCategoryCode categoryCode = new ServiceCategoryCode();
                categoryCode.fill( jsonArray.getString( index ) );
                serviceCategoryCodes.add( categoryCode );
            }
        }
        catch( JSONException e )
        {
            AppLog.logException( logTag, "Error wgile parsing ServiceCategoryCode", e );
        }
    }

    /**
     * Clears out first, so a null array leaves it empty; entries whose optString is empty are
     * skipped.
     */
    private void readStringList( JSONArray jsonArray, List<String> out )
    {
        out.clear();
        if (jsonArray == null)
        {
            return;
        }

        for (int index = 0; index < jsonArray.length(); index++)
        {
            String s = jsonArray.optString( index );
            if (!TextUtils.isEmpty( s ))
            {
                out.add( s );
            }
        }
    }
}
