/*
 * Checks user management by account type. With a retailer session, the user control button is
 * hidden and an add-user attempt is refused by the backend. A distributor session (id 102, type
 * "4") sees the button, picks Retailer from three types and creates a user, after which the
 * backend counts three users under 102. The second test lists the distributor's two users, filters
 * them by mobile and by name, opens add-fund for a row with its mobile filled in, and shows that
 * user's balance in a dialog.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.LocalBackend;

/** Add a user, view users. */
public class UserControlActivityTest extends AppTestBase {

    /**
     * Measures and lays out the list by hand so RecyclerView binds holders, letting
     * findViewHolderForAdapterPosition return one for the position. The 1000 by 5000 box leaves
     * room for every row these tests read.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void distributorAddsARetailerUnderItself() {
        signInRetailer();
        assertEquals(View.GONE, launch(MainActivity.class).findViewById(R.id.btn_userControl).getVisibility());
        // Adding a user as the retailer still reaches the backend after the confirm dialog, and
        // the refusal comes back through the result dialog.
        AddUserActivity retailer = launch(AddUserActivity.class);
        type(retailer, R.id.et_mobileNum, "9876500098");
        type(retailer, R.id.et_shopName, "Retail Shop");
        click(retailer, R.id.btn_addUser);
        confirm();
        assertEquals("Failed: You cannot create a user of type ", awaitResult());
        // Overwrites the saved login with the distributor seed account, so every screen launched
        // after this runs as that user.
        signIn("102", "9876500002", "dist123", "4");
        MainActivity main = launch(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_userControl).getVisibility());
        AddUserActivity screen = open(open(main, R.id.btn_userControl, UserControlActivity.class),
                R.id.btn_addUser, AddUserActivity.class);
        Spinner types = screen.findViewById(R.id.TypeSpinner);
        Adapter items = types.getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("Sub Distributor", items.getItem(0));
        assertEquals("Retailer", items.getItem(2));
        // Position 2 is "Retailer", the last of the three types on offer.
        types.setSelection(2);
        type(screen, R.id.et_mobileNum, "9876500099");
        type(screen, R.id.et_shopName, "New Shop");
        type(screen, R.id.et_percentage, "2");
        click(screen, R.id.btn_addUser);
        confirm();
        assertTrue(awaitResult().startsWith("Success: User New Shop created"));
        // The backend now counts three users for 102, the new one included.
        assertEquals(3, LocalBackend.count("users", "102"));
    }

    @Test
    public void viewUsersFiltersByMobileAndNameOpensAddFundAndShowsABalance() {
        signIn("102", "9876500002", "dist123", "4");
        ViewUserActivity screen = open(launch(UserControlActivity.class), R.id.btn_ViewUser, ViewUserActivity.class);
        RecyclerView list = screen.findViewById(R.id.viewUserRecyclerView);
        // The adapter is only set once the user list reply arrives, so its presence marks the end
        // of the load.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Filtering runs on each text change with no search click. "0004" matches one mobile, and
        // clearing the field brings both users back.
        type(screen, R.id.editNumSearch, "0004");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Low Balance Store", rowText(list, 0, R.id.mUserName));
        type(screen, R.id.editNumSearch, "");
        assertEquals(2, list.getAdapter().getItemCount());
        type(screen, R.id.editNameSearch, "SRI");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9876500003", rowText(list, 0, R.id.mMobileNum));

        // After the name filter, row 0 is the single "SRI" match, so add-fund opens for
        // 9876500003.
        row(list, 0).findViewById(R.id.btn_addFund).performClick();
        Intent addFund = shadowOf(screen).getNextStartedActivity();
        AmountTransferActivity transfer = Robolectric.buildActivity(AmountTransferActivity.class, addFund).setup().get();
        assertEquals("9876500003", text(transfer, R.id.transferMobile));

        row(list, 0).findViewById(R.id.btn_getBalance).performClick();
        // Waits for a dialog that contains the balance view, so an earlier dialog, such as a
        // progress one, is not picked up by mistake.
        await(() -> latestDialog() != null && latestDialog().findViewById(R.id.userBalance) != null);
        Dialog balance = latestDialog();
        assertEquals("Sri Mobiles", ((TextView) balance.findViewById(R.id.userName)).getText().toString());
        // The seeded retailer's balance of 2000 is shown with two decimals.
        assertEquals("2000.00", ((TextView) balance.findViewById(R.id.userBalance)).getText().toString());
    }
}
