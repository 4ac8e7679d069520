/*
 * Walks the sign-in flows. A plain sign-in runs LogonAnalyze then Logon. The secure-logon path
 * covers challenge, master questions, one-time codes and knowledge-based questions, and
 * registration is followed by a first sign-in. Logon stores claims and an access token in
 * FisApplication, and later participant calls such as CardSummaryRequest send them. The tamper
 * tests therefore change those stored values to show what gets refused. Some refusals come back as
 * a failed RequestResult and others as exceptions, and the tests pin which is which.
 */
package com.zenrador.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrador.StandInTest;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SecureQuestion;
import com.zenrador.data.UserInfo;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.exception.BadRequestException;
import com.zenrador.exception.CodedServerException;
import com.zenrador.exception.LogonException;
import com.zenrador.fismobile.FisApplication;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SignInTest extends StandInTest {

    /**
     * Key of the employee-id entry in the claims map that FisApplication holds after Logon.
     */
    private static final String EMPLOYEE_ID = "http://schema.bensoft.metavante.com/identity/claims/employeeid";

    @Test
    public void signInGivesTheSummaryAndOpensParticipantCalls() throws Exception {
        RequestResult analyze = new LogonAnalyze(USER, PASSWORD, true).execute();
        // The analyze step answers RuleType 1 for this user and echoes the user name back in
        // mAdditionalInfo.
        assertEquals(1, new JSONObject(analyze.mMessage).getInt("RuleType"));
        assertEquals(USER, analyze.mAdditionalInfo);

        // Logon takes the raw form body, so the password is percent-encoded as a form value must
        // be; %23 is the encoded '#'.
        RequestResult logon = new Logon("wrap_name=" + USER + "&wrap_password=Spring%232024").execute();
        assertTrue(logon.mSuccess);
        JSONArray accounts = new JSONArray(logon.mMessage);
        // A successful Logon returns the account summary as a JSON array in mMessage, and the
        // first account's key is 11.
        assertEquals(11, accounts.getJSONObject(0).getInt("FlexAccountKey"));
        assertEquals("P300", FisApplication.getInstance().getClaims().get(EMPLOYEE_ID));
        assertTrue(new CardSummaryRequest().execute().mSuccess);

        // The logon() helper reports a wrong password as a failed result carrying the server's
        // text, not as an exception.
        RequestResult wrong = logon(USER, "Autumn#2024");
        assertFalse(wrong.mSuccess);
        assertEquals("The user name or password is incorrect", wrong.mErrorInfo.mErrorMessage);
    }

    @Test
    public void participantPathsRefuseForeignTokensAndClaims() throws Exception {
        signIn();
        // Changing the stored employee id makes the next participant call name someone other than
        // the token's owner, which is refused.
        FisApplication.getInstance().getClaims().put(EMPLOYEE_ID, "P999");
        RequestResult otherParticipant = new CardSummaryRequest().execute();
        assertFalse(otherParticipant.mSuccess);
        assertEquals("The claims path names another participant", otherParticipant.mErrorInfo.mErrorMessage);

        // A token that was never issued is refused even though the claims are left as they were.
        FisApplication.getInstance().setLogonData("made-up-token");
        RequestResult forged = new CardSummaryRequest().execute();
        assertFalse(forged.mSuccess);
        assertEquals("Invalid access token", forged.mErrorInfo.mErrorMessage);
    }

    @Test
    public void secureLogonSteps() throws Exception {
        // LogonAnalyze records a session id in FisApplication, and every secure-logon step below
        // passes that same id.
        new LogonAnalyze(USER, PASSWORD, false).execute();
        String id = FisApplication.getInstance().getSessionId();
        assertTrue(new IssuerChallenge(id).execute().mSuccess);

        JSONArray questions = new JSONArray(new MasterQuestion(id).execute().mMessage);
        assertEquals(2, questions.length());
        // A wrong answer set is thrown as BadRequestException rather than returned as a failed
        // result.
        assertTrue(new SecureQuestionAnswers(id, Arrays.asList(answer("1", "rex"), answer("2", "Dayton"))).execute().mSuccess);
        try {
            new SecureQuestionAnswers(id, Arrays.asList(answer("1", "Rex"), answer("2", "Boston"))).execute();
            fail("wrong answer passed");
        } catch (BadRequestException expected) {
            assertEquals("The answers do not match", expected.getMessage());
        }

        new SecureLogonAction(id, SecureLogonActionType.OTP_EMAIL, null).execute();
        // lastCode() reads the code the server just sent, so the e-mail code can be confirmed
        // without a mailbox.
        assertTrue(new OtpAuthenticate(id, standIn.lastCode(), false).execute().mSuccess);
        RequestResult sms = new SecureLogonAction(id, SecureLogonActionType.OOB_SMS, "5550100").execute();
        // The SMS action echoes the phone number it was sent to in mAdditionalInfo.
        assertEquals("5550100", sms.mAdditionalInfo);
        try {
            // Picks a code certain to differ from the one sent: 111111 when the sent code happens
            // to be 000000, otherwise 000000.
            new OtpAuthenticate(id, "000000".equals(standIn.lastCode()) ? "111111" : "000000", true).execute();
            fail("wrong code passed");
        } catch (CodedServerException expected) {
            // A wrong code arrives as a server error coded 500, which HttpClientHelper turns into
            // this message, as HttpClientHelperTest pins.
            assertEquals("Invalid confirmation code", expected.getMessage());
        }
        // The SMS code still holds after the failed attempt, so the same lastCode() now passes.
        assertTrue(new OtpAuthenticate(id, standIn.lastCode(), true).execute().mSuccess);

        UserInfo me = new UserInfo();
        me.FirstName = "Jane";
        me.LastName = "Doe";
        me.SSN = "123-45-6789";
        me.ZipCode = "45402";
        // KbaQuestions sends the identity fields and gets the questions back under Questions;
        // their QuestionId values key the answers map below.
        JSONArray kba = new JSONObject(new KbaQuestions(id, me).execute().mMessage).getJSONArray("Questions");
        assertEquals("k1", kba.getJSONObject(0).getString("QuestionId"));
        KBAAuthRequestData answers = new KBAAuthRequestData();
        answers.Answers.put("k1", "Oak Ave");
        answers.Answers.put("k2", "Focus");
        assertTrue(new KbaAuthenticate(id, answers).execute().mSuccess);
    }

    /**
     * Builds a question with only its id and answer set, which is all the answers request needs.
     */
    private static SecureQuestion answer(String questionId, String answer) {
        SecureQuestion question = new SecureQuestion();
        question.QuestionId = questionId;
        question.Answer = answer;
        return question;
    }

    @Test
    public void registerEnrollAndSignIn() throws Exception {
        assertTrue(new ValidateUser("alexroe1").execute().mSuccess);
        RequestResult info = new RegistrationUserInfo("R500").execute();
        assertEquals("alex.roe@example.com", new JSONObject(info.mMessage).getString("Email"));

        CreateUserRequest create = new CreateUserRequest();
        create.UserId = "alexroe1";
        create.Password = "Winter#2026";
        create.Email = "alex.roe@example.com";
        // The registration carries its own analyze request built from the new credentials.
        create.AnalyzeRequest = new LogonRequestData("alexroe1", "Winter#2026", false);
        RequestResult created = new UserRegistrationRequest(create).execute();
        assertTrue(created.mSuccess);

        EnrollRequestData enroll = new EnrollRequestData();
        enroll.UserId = "alexroe1";
        enroll.Email = "alex.roe@example.com";
        ChallengeQs question = new ChallengeQs();
        question.QuestionId = "3";
        question.QuestionString = "Favourite teacher?";
        question.Answer = "Ms Lane";
        enroll.ChallengeQs.add(question);
        assertTrue(new EnrollRequest(enroll).execute().mSuccess);

        RequestResult logon = logon("alexroe1", "Winter#2026");
        assertTrue(logon.mSuccess);
        // The new account gets its own employee id in the claims after its first sign-in.
        assertEquals("P310", FisApplication.getInstance().getClaims().get(EMPLOYEE_ID));
        try {
            // Once the account exists, the same name is rejected with BadRequestException.
            new ValidateUser("alexroe1").execute();
            fail("a taken name passed");
        } catch (BadRequestException expected) {
            assertEquals("The user name is already taken", expected.getMessage());
        }
    }

    @Test(expected = LogonException.class)
    public void newerServiceVersionStopsSignIn() throws Exception {
        // Raising the version the server reports makes LogonAnalyze throw LogonException, so
        // sign-in stops before any credentials are checked.
        standIn.setCurrentVersion("1.1");
        new LogonAnalyze(USER, PASSWORD, false).execute();
    }
}
