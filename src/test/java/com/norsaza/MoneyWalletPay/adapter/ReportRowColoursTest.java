/*
 * Feeds the same three rows, with statuses "SUCCESS", "failed" and "Pending", into three report
 * adapters and reads the status text colour of each bound row. The first two come out green and
 * red in every adapter despite their case. The third status gets each adapter's own colour: cyan,
 * dark grey or magenta. A second test rebinds one LastRechargeAdapter holder from a row with a
 * known operator id to one with an unknown id and checks that the network text is emptied.
 */
package com.norsaza.MoneyWalletPay.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.DmrReportResponse;
import com.norsaza.MoneyWalletPay.response.ServiceReportResponse;
import com.norsaza.MoneyWalletPay.response.TransactionReportResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The status colours of the report rows (the server sends only Success). */
public class ReportRowColoursTest extends AppTestBase {

    /**
     * The three rows share the operator id and the time and differ only in status, which is
     * written in mixed case.
     */
    private static final String ROWS = "[{\"id\":1,\"opId\":\"2\",\"status\":\"SUCCESS\",\"statustime\":\"2024-05-02 10:15:30\"},"
            + "{\"id\":2,\"opId\":\"2\",\"status\":\"failed\",\"statustime\":\"2024-05-02 10:15:30\"},"
            + "{\"id\":3,\"opId\":\"2\",\"status\":\"Pending\",\"statustime\":\"2024-05-02 10:15:30\"}]";

    /**
     * Uses the raw Adapter type so one helper serves three adapters with different holder classes.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int[] colours(RecyclerView.Adapter adapter) {
        // Gives the rows a RecyclerView parent with a layout manager to be inflated into.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        int[] out = new int[adapter.getItemCount()];
        for (int i = 0; i < out.length; i++) {
            // Each row gets a fresh holder, so only that row's status decides its colour.
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(row, i);
            out[i] = ((TextView) row.itemView.findViewById(R.id.tv_status)).getCurrentTextColor();
        }
        return out;
    }

    @Test
    public void successIsGreenFailedRedAndAnyOtherStatusHasTheAdaptersOwnColour() {
        Gson gson = new Gson();
        // The recharge adapter also takes a Context; the other two take only the list.
        TransactionReportResponse recharges = gson.fromJson("{\"report\":" + ROWS + "}", TransactionReportResponse.class);
        assertArrayEquals(new int[] {Color.GREEN, Color.RED, Color.CYAN}, colours(new RechargeReportAdapter(
                new ArrayList<>(Arrays.asList(recharges.getReports())), RuntimeEnvironment.getApplication())));
        DmrReportResponse dmr = gson.fromJson("{\"dmrreport\":" + ROWS + "}", DmrReportResponse.class);
        assertArrayEquals(new int[] {Color.GREEN, Color.RED, Color.DKGRAY},
                colours(new DmrReportAdapter(new ArrayList<>(Arrays.asList(dmr.getDmrReports())))));
        ServiceReportResponse lastTen = gson.fromJson("{\"report\":" + ROWS + "}", ServiceReportResponse.class);
        assertArrayEquals(new int[] {Color.GREEN, Color.RED, Color.MAGENTA},
                colours(new LastTenRechargeAdapter(new ArrayList<>(Arrays.asList(lastTen.getReports())))));
    }

    @Test
    public void anUnknownOperatorIdLeavesNoOldNameOnARecycledHomeRow() {
        // Operator id "2" maps to a network name, while "99" has no name in the adapter.
        ServiceReportResponse rows = new Gson().fromJson("{\"report\":[{\"opId\":\"2\",\"status\":\"Success\","
                + "\"statustime\":\"2024-05-02 10:15:30\"},{\"opId\":\"99\",\"status\":\"Success\","
                + "\"statustime\":\"2024-05-02 10:15:30\"}]}", ServiceReportResponse.class);
        LastRechargeAdapter adapter = new LastRechargeAdapter(new ArrayList<>(Arrays.asList(rows.getReports())));
        LastRechargeAdapter.LastRechargeHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Airtel", ((TextView) row.itemView.findViewById(R.id.tv_Network)).getText().toString());
        // Rebinding the same holder with the unknown id must overwrite the previous row's name
        // with empty text rather than keep it.
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_Network)).getText().toString());
    }
}
