/*
 * Checks that an Expense written by toJson reads back with the same values through fromJson, and
 * that clone carries the attached Receipt. It also checks that the default expense's start date
 * falls at midnight whatever the local time. The second test changes the JVM's default time zone
 * and restores it in a finally block.
 */
package com.zenrador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpenseJsonTest {

    @Test
    public void expenseReadsBackWhatToJsonWrote() {
        Expense expense = new Expense();
        // The trailing 123 milliseconds check that the /Date(millis)/ form asserted below keeps
        // full millisecond precision.
        expense.setServiceStartDte(new Date(1793577600123L));
        expense.setServiceEndDte(new Date(1794787200000L));
        expense.setBilledAmt(150.25);
        expense.setInsAmtPaid(60.5);
        expense.seteClaimUIStatus(ExpenseStatus.EXPENSE_STATUS_PROCESSED);
        expense.setExpenseKey(301);
        expense.setFileKey(7);
        expense.setOriginCde(56);
        expense.setProviderName("City Clinic");

        String json = expense.toJson();
        assertTrue(json, json.contains("\"ServiceStartDte\":\"/Date(1793577600123)/\""));
        // The status enum is written as its number, 3 for EXPENSE_STATUS_PROCESSED, not as its
        // name.
        assertTrue(json, json.contains("\"eClaimUIStatus\":3"));

        Expense back = Expense.fromJson(json);
        assertEquals(expense.getServiceStartDte(), back.getServiceStartDte());
        assertEquals(expense.getServiceEndDte(), back.getServiceEndDte());
        assertEquals(150.25, back.getBilledAmt(), 0);
        assertEquals(60.5, back.getInsAmtPaid(), 0);
        assertEquals(ExpenseStatus.EXPENSE_STATUS_PROCESSED, back.geteClaimUIStatus());
        assertEquals(301, back.getExpenseKey());
        assertEquals(7, back.getFileKey().intValue());
        // setDepKey was never called, so -1 is what an unset depKey reads back as.
        assertEquals(-1, back.getDepKey());
        // With origin code 56 the read-back expense counts as manually added; ExpensesTest shows a
        // fetched expense with 57 that does not.
        assertTrue(back.isManuallyAdded());
        assertEquals("City Clinic", back.getProviderName());

        Receipt receipt = new Receipt(7);
        receipt.valOriginalFileName = "scan.jpg";
        expense.setReceipt(receipt);
        // clone must carry the receipt's file key and original file name, not only the expense
        // fields.
        Receipt copied = expense.clone().getReceipt();
        assertEquals(7, copied.getFileKey());
        assertEquals("scan.jpg", copied.valOriginalFileName);
    }

    @Test
    public void defaultExpenseStartsAtMidnightAfterNoonToo() {
        TimeZone zone = TimeZone.getDefault();
        // The current hour in UTC, used to pick an offset where local time is about 18:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // the zone where it is now about six in the evening
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (18 - utcHour + 36) % 24 - 12)));
        // The finally block puts the original zone back, so later tests in the same JVM do not run
        // in the shifted zone.
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(Expense.getDefault().getServiceStartDte());
            // HOUR_OF_DAY is the 24-hour field, so only a true midnight gives 0; a start at noon
            // would read 12.
            assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
