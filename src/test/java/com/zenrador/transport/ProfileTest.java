/*
 * Exercises the participant profile, dependant, pay-provider and message requests in sequence,
 * checking what each execute() returns in mMessage or mAdditionalInfo. Each update is followed by
 * a check that the change shows up in the data the update request hands back. Every test calls
 * signIn() first, so the requests run as a signed-in participant.
 */
package com.zenrador.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.zenrador.StandInTest;
import com.zenrador.data.Dependant;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.PayProvider;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ProfileTest extends StandInTest {

    @Test
    public void profileWithDependantsAndEmailChange() throws Exception {
        signIn();
        // ProfileLoad returns an untyped map in mAdditionalInfo, so entries are read by key and
        // cast: PROFILE holds a ProfileItem and DEPENDANT_INFO an array of Dependant.
        Map<?, ?> loaded = (Map<?, ?>) new ProfileLoad().execute().mAdditionalInfo;
        ProfileItem profile = (ProfileItem) loaded.get("PROFILE");
        assertEquals("jane.doe@example.com", profile.Email);
        assertEquals("D1", ((Dependant[]) loaded.get("DEPENDANT_INFO"))[0].DepId);

        profile.Email = "jane.d@example.com";
        // The update's own result carries a reloaded map of the same shape, so the new e-mail is
        // checked there without a second ProfileLoad.
        Map<?, ?> reloaded = (Map<?, ?>) new EmployeeUpdateRequest(profile).execute().mAdditionalInfo;
        assertEquals("jane.d@example.com", ((ProfileItem) reloaded.get("PROFILE")).Email);
    }

    @Test
    public void dependantReadAndRenamed() throws Exception {
        signIn();
        Dependant dependant = new Dependant();
        dependant.DepId = "D1";
        // DependantRequest returns the details as JSON text in mMessage, which the app's shared
        // converter turns into DependantDetails.
        DependantDetails details = AppLog.getJsonConverter().fromJson(
                new DependantRequest(dependant).execute().mMessage, DependantDetails.class);
        assertEquals("04/12/2015", details.BirthDate);

        details.FirstName = "Samuel";
        Map<?, ?> reloaded = (Map<?, ?>) new DependantUpdateRequest(details).execute().mAdditionalInfo;
        // The update answers with both the changed details and the refreshed dependant list, so
        // checking both shows that the rename reaches the summary entries too.
        assertEquals("Samuel", ((DependantDetails) reloaded.get("UPDATED_DEPENDANT_INFO")).FirstName);
        assertEquals("Samuel", ((Dependant[]) reloaded.get("DEPENDANT_INFO"))[0].FirstName);
    }

    @Test
    public void newProviderIdsAndSavedProviderFound() throws Exception {
        signIn();
        String first = new JSONObject(new NewProviderIdRequest().execute().mMessage).getString("ProviderId");
        String second = new JSONObject(new NewProviderIdRequest().execute().mMessage).getString("ProviderId");
        // Each call must hand out a fresh id, so a saved provider cannot collide with one obtained
        // earlier.
        assertNotEquals(first, second);

        PayProvider provider = new PayProvider();
        provider.ProviderId = second;
        provider.Name = "Sunrise Orthodontics";
        provider.City = "Kettering";
        new PayProviderSave(provider).execute();
        JSONArray found = new JSONArray(new PayProviderSearch().execute().mMessage);
        // The search is expected to return two entries with the newly saved provider second, at
        // index 1.
        assertEquals(2, found.length());
        assertEquals(second, found.getJSONObject(1).getString("ProviderId"));
        assertEquals("Sunrise Orthodontics", found.getJSONObject(1).getString("Name"));
    }

    @Test
    public void messagesListedReadAndUnknown() throws Exception {
        signIn();
        JSONArray items = new JSONArray(new CommunicationItemsRequest().execute().mMessage);
        assertEquals(2, items.length());
        // List entries carry no Body; the text is only fetched through MessageRequest by id.
        assertFalse(items.getJSONObject(0).has("Body"));
        JSONObject message = new JSONObject(new MessageRequest(72).execute().mMessage);
        assertEquals("Submit 2026 claims by 03/31/2027.", message.getString("Body"));
        // An id the participant does not hold does not throw; execute() returns a failed
        // RequestResult with the server's text in mErrorInfo.
        RequestResult unknown = new MessageRequest(99).execute();
        assertFalse(unknown.mSuccess);
        assertEquals("Message 99 is not held by this participant", unknown.mErrorInfo.mErrorMessage);
    }
}
