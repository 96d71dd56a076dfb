/*
 * Checks the recharge, stock transfer and remittance report screens under the report menu. Each
 * test seeds records by calling backend endpoints over HTTP, then opens a report and waits for
 * today's rows. It filters those rows, then searches a date range set through the two date dialogs
 * and the search button. Ranges that include today bring the seeded rows back. Ranges ending
 * before today return none, empty the list and hide the mobile filter. A server error on first
 * load must toast and leave no progress dialog.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;

import backend.LocalBackend;

/** Recharge, stock transfer and DMR reports; the date ranges they send. */
public class ReportActivityTest extends AppTestBase {

    /**
     * Retailer credentials for endpoints that take the login in the query.
     */
    private static final String LOGIN = "username=9876500003&password=retail123";

    /**
     * The query is resolved against the moneywallet.baseUrl property. A body without Success fails
     * the test, so a failed seed stops it here rather than at a later row count.
     */
    private static void backend(String query) throws Exception {
        try (InputStream in = new URL(System.getProperty("moneywallet.baseUrl") + query).openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("Success"));
        }
    }

    /**
     * Seeds a ten-unit recharge for user 103 with the given operator code.
     */
    private static void recharge(String number, String opr) throws Exception {
        backend("do_recharge.php?" + LOGIN + "&mobile=" + number + "&value=10&opr=" + opr + "&userid=103&type=1");
    }

    /**
     * Signs in and opens the report straight from a launched report menu, skipping the main
     * screen.
     */
    private static <T extends Activity> T report(int button, Class<T> type) {
        signInRetailer();
        return open(launch(ReportActivity.class), button, type);
    }

    /** Picks today plus days in the date dialog the icon opens. */
    private static void pick(Activity screen, int icon, int days) {
        click(screen, icon);
        // Negative days reach back in time; LocalDate rolls over months and years.
        LocalDate d = LocalDate.now().plusDays(days);
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        // LocalDate months count from 1 while DatePickerDialog's count from 0.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the screen has stored the date before anything else is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From and to are day offsets from today; the button with id test starts the range search.
     */
    private static void searchRange(Activity screen, int fromDays, int toDays) {
        pick(screen, R.id.fromDatePicker, fromDays);
        pick(screen, R.id.toDatePicker, toDays);
        click(screen, R.id.test);
    }

    private static int rows(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        // A screen that has not loaded data has no adapter yet, which counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(Activity screen, int list, int position) {
        RecyclerView view = screen.findViewById(list);
        // Measuring and laying out in a 1000 by 5000 pixel box creates the row view holders.
        // Without it, findViewHolderForAdapterPosition returns null and the dereference throws.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 5000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity screen, int list, int position, int id) {
        return ((TextView) row(screen, list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeReportListsTodayAndARangeFiltersByNumberAndTakesAComplaint() throws Exception {
        recharge("9840012345", "2");
        recharge("9444012345", "3");
        signInRetailer();
        RechargeReportActivity screen = open(open(launch(MainActivity.class), R.id.btn_report, ReportActivity.class),
                R.id.btn_rechargeReport, RechargeReportActivity.class);
        int list = R.id.report_recycler_view;
        // Both seeded recharges appear, and the one seeded second is row 0.
        await(() -> rows(screen, list) == 2);
        assertEquals("9444012345", rowText(screen, list, 0, R.id.tv_MobileNo));
        assertEquals("BSNL", rowText(screen, list, 0, R.id.tv_Network));
        // The filter narrows while typing: a partial number keeps one row, and clearing brings
        // both back.
        type(screen, R.id.search_mobile, "98400");
        assertEquals(1, rows(screen, list));
        assertEquals("9840012345", rowText(screen, list, 0, R.id.tv_MobileNo));
        type(screen, R.id.search_mobile, "");
        assertEquals(2, rows(screen, list));
        type(screen, R.id.search_mobile, "9444012345");
        assertEquals(1, rows(screen, list));

        // The range search needs a from date and then a to date before it sends any request.
        click(screen, R.id.test);
        assertEquals("Please Select From Date", latestToast());
        pick(screen, R.id.fromDatePicker, -1);
        click(screen, R.id.test);
        assertEquals("Please Select To Date", latestToast());
        pick(screen, R.id.toDatePicker, 0);
        click(screen, R.id.test);
        // Yesterday through today includes both records seeded today.
        await(() -> rows(screen, list) == 2);

        row(screen, list, 1).findViewById(R.id.complaint).performClick();
        Dialog complaint = latestDialog();
        // The complaint dialog carries the order id of the row it was opened from.
        assertEquals(rowText(screen, list, 1, R.id.tv_OrderID), ((TextView) complaint.findViewById(R.id.tv_reqID)).getText().toString());
        complaint.findViewById(R.id.btn_complaint).performClick();
        assertEquals("Please Enter Remark", latestToast());
        ((TextView) complaint.findViewById(R.id.et_remark)).setText("Not credited");
        complaint.findViewById(R.id.btn_complaint).performClick();
        assertTrue(awaitResult().startsWith("Success: Complaint"));
        assertEquals(1, LocalBackend.count("complaints", "103"));
    }

    @Test
    public void stockTransferReportListsTodayAndARangeAndFiltersByClientId() throws Exception {
        // Two cash transfers from user 103 with different amounts, so the client filter can tell
        // them apart.
        backend("fund_transfer.php?mode=Cash&amount=100&userid=104&from_id=103");
        backend("fund_transfer.php?mode=Cash&amount=50&userid=102&from_id=103");
        ReportStockTransferActivity screen = report(R.id.btn_stockTransferReport, ReportStockTransferActivity.class);
        int list = R.id.card_recycler_view;
        await(() -> rows(screen, list) == 2);
        assertEquals("To ID: 9876500002", rowText(screen, list, 0, R.id.tv_ToID));
        click(screen, R.id.clientId_search_btn);
        assertEquals("Please Enter ClientID", latestToast());
        // This is user 104's client id, as used in signIn below, so only its 100 transfer remains.
        type(screen, R.id.search, "9876500004");
        click(screen, R.id.clientId_search_btn);
        assertEquals(1, rows(screen, list));
        assertEquals("Amount: 100.00", rowText(screen, list, 0, R.id.tv_AmountTransfer));
        searchRange(screen, -1, 0);
        await(() -> rows(screen, list) == 2);
        // A range ending yesterday misses both transfers; the screen toasts and empties the list.
        searchRange(screen, -30, -1);
        awaitToast("No Data Available");
        assertEquals(0, rows(screen, list));

        // User 104 sent no transfers, so even a matching filter shows no rows.
        signIn("104", "9876500004", "retail456", "7");
        ReportStockTransferActivity none = launch(ReportStockTransferActivity.class);
        type(none, R.id.search, "9");
        click(none, R.id.clientId_search_btn);
        assertEquals(0, rows(none, list));
    }

    @Test
    public void dmrReportListsTodayAndARangeFiltersByMobileAndAnEmptyRangeClearsIt() throws Exception {
        // Two remittances that differ only in sender mobile; the mobile filter below matches by
        // substring.
        for (String mobile : new String[] {"9000022222", "9000033333"}) {
            backend("dmr/transfer.php?user_id=103&" + LOGIN + "&accno=20012345678&ifsc=SBIN0005678&amount=100&name=Meena"
                    + "&mobile=" + mobile);
        }
        DMRReportActivity screen = report(R.id.btn_DMRReport, DMRReportActivity.class);
        int list = R.id.dmr_report_recycler_view;
        await(() -> rows(screen, list) == 2);
        type(screen, R.id.search_mobile, "22222");
        assertEquals(1, rows(screen, list));
        assertEquals("9000022222", rowText(screen, list, 0, R.id.tv_MobileNo));
        click(screen, R.id.test);
        assertEquals("Please Select From Date", latestToast());
        searchRange(screen, -1, 0);
        await(() -> rows(screen, list) == 2);
        searchRange(screen, -3, -1);
        awaitToast("No Data");
        assertEquals(0, rows(screen, list));
        // An empty range also hides the mobile filter.
        assertEquals(View.GONE, screen.findViewById(R.id.search_mobile).getVisibility());
    }

    @Test
    public void aServerErrorOnTheFirstLoadClosesTheProgressDialog() {
        signInRetailer();
        serverAnswersErrors();
        for (Class<? extends Activity> type : List.of(RechargeReportActivity.class, ReportStockTransferActivity.class,
                DMRReportActivity.class)) {
            // Resetting toasts makes the wait see only the toast from the screen launched in this
            // loop, not one left from the previous screen.
            ShadowToast.reset();
            launch(type);
            awaitToastWithNoDialog("Connection Error");
        }
    }

    @Test
    public void rangesEndingYesterdayLeaveOutTodaysRecords() throws Exception {
        recharge("9840012345", "2");
        RechargeReportActivity recharges = report(R.id.btn_rechargeReport, RechargeReportActivity.class);
        await(() -> rows(recharges, R.id.report_recycler_view) == 1);
        // Yesterday through yesterday leaves out the record seeded today, so the list is cleared.
        searchRange(recharges, -1, -1);
        awaitToast("No Data");
        assertEquals(0, rows(recharges, R.id.report_recycler_view));
        assertEquals(View.GONE, recharges.findViewById(R.id.search_mobile).getVisibility());
    }
}
