/*
 * Checks the expense requests against the seeded participant. The tests cover listing, details and
 * deletion, and sending a new expense with a receipt image, then replacing and removing that
 * receipt. They also cover the statuses reported when a receipt or an expense is refused, and the
 * status resolved for each listed expense. Receipt images are written to temporary files and
 * attached by path; ExpenseSender reports through an ExpenseSendResult in mAdditionalInfo.
 */
package com.zenrador.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zenrador.StandInTest;
import com.zenrador.data.Expense;
import com.zenrador.data.ExpenseStatus;
import com.zenrador.data.ExpensesList;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.util.ExpenseCalculator;
import com.zenrador.util.json.adapters.GsonFactory;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class ExpensesTest extends StandInTest {

    private static ExpensesList list() {
        RequestResult result = new ExpensesListRequest(3).execute();
        // The list reply is parsed with the same Gson setup the app gets from GsonFactory.
        return GsonFactory.getInstance().createDefaultGson().fromJson(result.mMessage, ExpensesList.class);
    }

    private static ReceiptToAdd image(byte[] bytes) throws Exception {
        // Receipts are sent from a file path, so the bytes are written to a temporary file first.
        File file = File.createTempFile("receipt", ".jpg");
        Files.write(file.toPath(), bytes);
        ReceiptToAdd receipt = new ReceiptToAdd();
        receipt.setPath(file.getAbsolutePath());
        return receipt;
    }

    private static ExpenseSendResult send(Expense expense, boolean isNew) {
        return (ExpenseSendResult) new ExpenseSender(expense, isNew).execute().mAdditionalInfo;
    }

    @Test
    public void listDetailsAndDelete() throws Exception {
        signIn();
        ExpensesList expenses = list();
        // There are three seeded expenses; the first label amount is Billed, 690.
        assertEquals(3, expenses.participantExpenses.size());
        assertEquals("Billed", expenses.labelAmounts.get(0).Label);
        assertEquals(690.0, expenses.labelAmounts.get(0).Amount, 0.001);

        // The listed expense with keys 302 and 57 comes back with its provider name and is not
        // manually added.
        Expense details = Expense.fromJson(new ExpenseDetailsRequest(302, 57).execute().mMessage);
        assertEquals("Mercy Hospital", details.getProviderName());
        assertFalse(details.isManuallyAdded());

        // After deletion the list has two entries, and details for the same keys fail.
        assertTrue(new ExpenseDeleteRequest(302, 57).execute().mSuccess);
        assertEquals(2, list().participantExpenses.size());
        assertFalse(new ExpenseDetailsRequest(302, 57).execute().mSuccess);
    }

    @Test
    public void newExpenseWithReceiptThenReplaceAndRemoveIt() throws Exception {
        signIn();
        byte[] first = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        Expense expense = Expense.getDefault();
        expense.setBilledAmt(80);
        expense.setProviderName("Corner Pharmacy");
        expense.setReceipt(image(first));

        // The new expense gets key 304, origin code 56 and file key 1 for its receipt. Fetching
        // file 1 gives back exactly the bytes written, compared as Base64 without line breaks.
        ExpenseSendResult created = send(expense, true);
        assertEquals(ExpenseSendStatus.SUCCESS, created.status);
        assertEquals(304, created.expense.getExpenseKey());
        assertEquals(56, created.expense.getOriginCde());
        assertEquals(1, created.expense.getFileKey().intValue());
        JSONObject fetched = new JSONObject(new ReceiptFetchRequest(1).execute().mMessage);
        assertEquals(Base64.encodeToString(first, Base64.NO_WRAP), fetched.getString("Base64"));

        // Sending a clone with a different file replaces the receipt under a new key, 2, and keeps
        // the changed provider name.
        Expense changed = created.expense.clone();
        changed.setProviderName("Corner Pharmacy West");
        changed.setReceipt(image(new byte[] {9, 8, 7}));
        ExpenseSendResult replaced = send(changed, false);
        assertEquals(ExpenseSendStatus.SUCCESS, replaced.status);
        assertEquals("Corner Pharmacy West", replaced.expense.getProviderName());
        assertEquals(2, replaced.expense.getFileKey().intValue());

        Expense withoutReceipt = replaced.expense.clone();
        // Setting only receiptChanged, without calling setReceipt, removes the receipt: the file
        // key becomes -1 and the flag is reset to null after sending.
        withoutReceipt.receiptChanged = true;
        ExpenseSendResult removed = send(withoutReceipt, false);
        assertEquals(ExpenseSendStatus.SUCCESS, removed.status);
        assertEquals(-1, removed.expense.getFileKey().intValue());
        assertNull(removed.expense.receiptChanged);
    }

    @Test
    public void refusedReceiptAndRefusedExpense() throws Exception {
        signIn();
        Expense expense = Expense.getDefault();
        expense.setBilledAmt(20);
        expense.setReceipt(image(new byte[0]));
        // An empty image is refused, and the status names the receipt as the part that was not
        // sent.
        assertEquals(ExpenseSendStatus.RECEIPT_WAS_NOT_SENT, send(expense, true).status);

        Expense unbilled = Expense.getDefault();
        // A default expense with no billed amount set is refused as a whole.
        assertEquals(ExpenseSendStatus.EXPENSE_WAS_NOT_SENT, send(unbilled, true).status);
    }

    @Test
    public void statusesOfListedExpenses() throws Exception {
        signIn();
        ExpensesList expenses = list();
        // resolveStatus gives a different status for each of the three seeded expenses, in list
        // order.
        assertEquals(ExpenseStatus.EXPENSE_STATUS_REIMBURSABLE, ExpenseCalculator.resolveStatus(expenses.participantExpenses.get(0)));
        assertEquals(ExpenseStatus.EXPENSE_STATUS_UNKNOWN_4, ExpenseCalculator.resolveStatus(expenses.participantExpenses.get(1)));
        assertEquals(ExpenseStatus.EXPENSE_STATUS_UNKNOWN_5, ExpenseCalculator.resolveStatus(expenses.participantExpenses.get(2)));
    }
}
