/*
 * Checks claims against the seeded participant. The tests cover the initially empty claims list
 * and the claim entry template it leaves in FisApplication, and the template and profile request.
 * They also cover submitting a claim with receipts then adding one more, and refusal of a claim on
 * an account not held. claimData builds the claim body shared by the submit tests, with the flex
 * account key as its only variable.
 */
package com.zenrador.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrador.StandInTest;
import com.zenrador.data.ParticipantClaimEntryTemplateData;
import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ClaimsTest extends StandInTest {

    private static JSONObject claimData(int flexAccountKey) throws Exception {
        return new JSONObject().put("FlexAccountKey", flexAccountKey).put("AccountType", "FSA").put("ClaimantKey", 2)
                .put("ServiceStartDate", "11/20/2026").put("Amount", 120.0).put("ServiceCategoryCode", 130)
                .put("ProviderName", "Family Dental").put("ReimbursementMethod", "Check");
    }

    @Test
    public void claimsListCachesTheTemplate() throws Exception {
        signIn();
        // Besides the empty claims list, this call leaves the claim template in FisApplication,
        // which is read back below.
        RequestResult claims = new ClaimsRequest().execute();
        assertEquals(0, new JSONArray(claims.mMessage).length());

        ParticipantClaimEntryTemplateData template = new ParticipantClaimEntryTemplateData();
        template.fill(new JSONObject(FisApplication.getInstance().getClaimTemplate()));
        // There is one type entry per account, so FSA appears twice; duplicates are not merged.
        assertEquals(Arrays.asList("FSA", "FSA", "DCA"), template.getAccountTypesList());
        // Lookup by type name ignores case here and returns key 11.
        assertEquals(11, template.getAccountForName("fsa").mFlexAccountKey);
        assertEquals("Sam Doe", template.getClaimants().get(1).getDisplayName());
        assertEquals(Arrays.asList("Check", "Direct deposit"), template.getReimbursementMethodList());
        assertEquals(3, template.getServiceCategoryCodesList().size());
        // Entry 1 of the three categories carries code 130 with the description Dental, matching
        // the ServiceCategoryCode that claimData sends.
        assertEquals(130, template.getServiceCategoryCodesList().get(1).mCode);
        assertEquals("Dental", template.getServiceCategoryCodesList().get(1).mDescription);
    }

    @Test
    public void templateWithAndWithoutProfile() throws Exception {
        signIn();
        // With true, mAdditionalInfo maps PROFILE and TEMPLATE to JSON strings; with false it
        // holds a single entry.
        Map<?, ?> both = (Map<?, ?>) new TemplateProfileRequest(true).execute().mAdditionalInfo;
        assertEquals("jane.doe@example.com", new JSONObject((String) both.get("PROFILE")).getString("Email"));
        assertTrue(new JSONObject((String) both.get("TEMPLATE")).has("AccountsInfo"));
        Map<?, ?> templateOnly = (Map<?, ?>) new TemplateProfileRequest(false).execute().mAdditionalInfo;
        assertEquals(1, templateOnly.size());
    }

    @Test
    public void claimWithThreeReceiptsThenAFourth() throws Exception {
        signIn();
        // The second receipt is added as a JSON string rather than an object, and the claim still
        // counts all three.
        JSONObject data = claimData(11).put("ReceiptsInfo", new JSONArray()
                .put(Receipt.createBase64Json("Zmlyc3Q="))
                .put(Receipt.createBase64Json("c2Vjb25k").toString())
                .put(Receipt.createBase64Json("dGhpcmQ=")));
        assertTrue(new ClaimSubmit(data.toString()).execute().mSuccess);

        JSONObject claim = new JSONArray(new ClaimsRequest().execute().mMessage).getJSONObject(0);
        // The first claim in a fresh service gets key 1, which ReceiptSubmit then targets.
        assertEquals(1, claim.getInt("ClaimKey"));
        assertEquals(120.0, claim.getDouble("Amount"), 0);
        assertEquals(3, claim.getJSONArray("Receipts").length());

        // ReceiptSubmit takes the claim key and one receipt as JSON text and adds it to the
        // receipts already there, giving four.
        assertTrue(new ReceiptSubmit(1, Receipt.createBase64Json("Zm91cnRo").toString()).execute().mSuccess);
        claim = new JSONArray(new ClaimsRequest().execute().mMessage).getJSONObject(0);
        assertEquals(4, claim.getJSONArray("Receipts").length());
    }

    @Test
    public void aClaimOnAnAccountNotHeldIsRefused() throws Exception {
        signIn();
        RequestResult result = new ClaimSubmit(claimData(999).toString()).execute();
        assertFalse(result.mSuccess);
        assertEquals("Account 999 is not held by this participant", result.mErrorInfo.mErrorMessage);
    }
}
