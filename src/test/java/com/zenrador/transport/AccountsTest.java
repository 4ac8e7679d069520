/*
 * Checks the account requests against the seeded participant. The tests cover summaries for two
 * plan year indexes, account details, the HSA summary and investments, and recent transactions
 * with their details and a receipt attached through PosReceiptRequest. They also cover HSA
 * contributions with their earliest and withdrawal dates, and refusal of an account the
 * participant does not hold. Each test signs in first; request objects run synchronously through
 * execute, and their mMessage holds the JSON text the test parses.
 */
package com.zenrador.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrador.StandInTest;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.ContributionInfo;
import com.zenrador.data.DisplayableField;
import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.data.TransactionInfo;
import com.zenrador.fismobile.FisApplication;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AccountsTest extends StandInTest {

    private static List<AccountInfo> accounts(int planYearIndex) throws Exception {
        // The result's mAdditionalInfo echoes the plan year index asked for. mMessage holds a JSON
        // array with one object per account, each filled into an AccountInfo in order.
        RequestResult result = new AccountSummaryRequest(planYearIndex).execute();
        assertEquals(planYearIndex, result.mAdditionalInfo);
        JSONArray array = new JSONArray(result.mMessage);
        List<AccountInfo> accounts = new ArrayList<AccountInfo>();
        for (int i = 0; i < array.length(); i++) {
            AccountInfo account = new AccountInfo();
            account.fill(array.getJSONObject(i));
            accounts.add(account);
        }
        return accounts;
    }

    @Test
    public void summaryForTwoPlanYearsAndDetails() throws Exception {
        signIn();
        // Sign-in alone records which account types are held: 1 and 4, but not 2.
        assertTrue(FisApplication.getInstance().hasAccountType(1));
        assertTrue(FisApplication.getInstance().hasAccountType(4));
        assertFalse(FisApplication.getInstance().hasAccountType(2));

        List<AccountInfo> current = accounts(1);
        assertEquals(2, current.size());
        AccountInfo fsa = current.get(0);
        assertEquals("FSA", fsa.mType);
        // Balances arrive as strings with two decimals, not as numbers, so they are compared as
        // text.
        assertEquals("1250.00", fsa.mBalance);
        assertFalse(fsa.isHSAAccount());
        // The balance also appears among the displayable fields, as a DisplayableField equal to
        // one built from that label and value.
        assertTrue(fsa.getDisplayableFields().contains(new DisplayableField("Balance", "1250.00")));
        AccountInfo hsa = current.get(1);
        assertTrue(hsa.isHSAAccount());
        assertFalse(hsa.isZeroPortfolioBalance());

        // Index 3 gives a different first account, key 10 with 80.00, but the same HSA, equal to
        // the one from index 1.
        List<AccountInfo> previous = accounts(3);
        assertEquals(10, previous.get(0).mFlexAccountKey);
        assertEquals("80.00", previous.get(0).mBalance);
        assertEquals(hsa, previous.get(1));

        // The details request takes the whole AccountInfo from the summary.
        JSONObject details = new JSONObject(new AccountDetailsRequest(fsa).execute().mMessage);
        assertEquals("Health Care FSA 2026", details.getString("AccountDisplayHeader"));
        assertEquals(2, details.getJSONArray("RecentTransactions").length());
    }

    @Test
    public void hsaSummaryAndInvestments() throws Exception {
        signIn();
        AccountInfo hsa = accounts(1).get(1);
        // The summary's balance is a string, while TotalValue from investments is a number, hence
        // getString there and getDouble with a tolerance.
        JSONObject summary = new JSONObject(new HsaSummaryRequest(hsa).execute().mMessage);
        assertEquals("3410.55", summary.getString("Balance"));
        assertEquals("TX9003", summary.getJSONArray("Transactions").getJSONObject(0).getString("TransactionId"));
        JSONObject investments = new JSONObject(new HsaInvestmentsRequest(hsa.mFlexAccountKey).execute().mMessage);
        assertEquals(1500.0, investments.getDouble("TotalValue"), 0.001);
    }

    @Test
    public void transactionsDetailsAndPosReceipt() throws Exception {
        signIn();
        // Asks for account 11's recent transactions; mAdditionalInfo comes back as a
        // ShortAccountInfo carrying the balance passed in.
        RequestResult recent = new RecentTransactions(11, "Health Care FSA 2026", "1250.00", "").execute();
        assertEquals("1250.00", ((ShortAccountInfo) recent.mAdditionalInfo).mAccountBalance);
        // Index 1, the second listed transaction, is the one used below.
        JSONObject transaction = new JSONArray(recent.mMessage).getJSONObject(1);

        // Transaction details are looked up by the id, settlement date and sequence number copied
        // from the listed transaction.
        TransactionInfo info = new TransactionInfo();
        info.mTransactionId = transaction.getString("TransactionId");
        info.mSettlementDate = transaction.getString("SettlementDate");
        info.mSeqNumber = transaction.getString("SeqNumber");
        assertEquals("Family Dental", new JSONObject(new TransactionDetails(info).execute().mMessage).getString("Merchant"));

        // Adds a ReceiptsInfo array to the listed transaction object and posts it. The details
        // then list the receipt under file key 1, the first key handed out since this test's
        // service started.
        transaction.put("ReceiptsInfo", new JSONArray().put(Receipt.createBase64Json("aGVsbG8gcmVjZWlwdA==")));
        assertTrue(new PosReceiptRequest(transaction).execute().mSuccess);
        JSONObject after = new JSONObject(new TransactionDetails(info).execute().mMessage);
        assertEquals(1, after.getJSONArray("ReceiptsInfo").getJSONObject(0).getInt("FileKey"));
    }

    @Test
    public void contributionsListCreateUpdateAndDates() throws Exception {
        signIn();
        // 21 is the account key used for all the contribution calls below.
        ContributionInfo created = new ContributionInfo(21);
        created.setDepositAmtTotal(150);
        created.setDepositAmtEmpe(100);
        created.setNotes("December");
        // toShortJSON already carries the employee deposit amount.
        assertEquals(100, new JSONObject(created.toShortJSON()).getDouble("DepositAmtEmpe"), 0);
        // true creates a contribution; the reply holds the saved one, with key 502 and no bank
        // account.
        RequestResult post = new HsaContributionsUpdateRequest(created.toJSONString(), true).execute();
        ContributionInfo saved = ContributionInfo.contributionFromJSON(post.mMessage);
        assertEquals(502, saved.getPendingContributionKey());
        assertNull(saved.getBankAccountInfo());

        saved.setNotes("December, changed");
        // false updates the saved contribution in place. The list still has two entries, the
        // second being this one with the changed notes, both amounts, and a confirmation number
        // built from its key.
        new HsaContributionsUpdateRequest(saved.toJSONString(), false).execute();
        JSONArray listed = new JSONArray(new HsaContributionsRequest(21).execute().mMessage);
        assertEquals(2, listed.length());
        ContributionInfo readBack = ContributionInfo.contributionFromJSON(listed.getJSONObject(1));
        assertEquals("December, changed", readBack.getNotes());
        assertEquals(150, readBack.getDepositAmtTotal(), 0);
        assertEquals(100, readBack.getDepositAmtEmpe(), 0);
        assertEquals("C-502", readBack.getConfirmationNumber());

        // mAdditionalInfo is a map of JSON strings keyed prioryearTrue and prioryearFalse. The
        // expected values are built from today's year, so the check follows the clock: first of
        // January of last year and of this year.
        Map<?, ?> earliest = (Map<?, ?>) new EarliestContributionDateRequest(21).execute().mAdditionalInfo;
        int year = LocalDate.now().getYear();
        assertEquals("01/01/" + (year - 1), new JSONObject((String) earliest.get("prioryearTrue")).getString("EarliestDate"));
        assertEquals("01/01/" + year, new JSONObject((String) earliest.get("prioryearFalse")).getString("EarliestDate"));
        // The withdrawal date comes back five days after the requested one.
        RequestResult withdrawal = new HsaWithdrawalDate(21, "12/04/2026", false).execute();
        assertEquals("12/09/2026", new JSONObject(withdrawal.mMessage).getString("WithdrawalDate"));
    }

    @Test
    public void anAccountNotHeldIsRefused() throws Exception {
        signIn();
        // 999 is a key the seeded participant does not hold. The refusal comes back as a failed
        // result with this exact message, not as an exception.
        RequestResult result = new HsaInvestmentsRequest(999).execute();
        assertFalse(result.mSuccess);
        assertEquals("Account 999 is not held by this participant", result.mErrorInfo.mErrorMessage);
    }
}
