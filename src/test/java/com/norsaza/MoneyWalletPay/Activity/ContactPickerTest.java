/*
 * Tests picking a phone number from contacts on five screens, three reached from home and two from
 * the stocks menu, against a content provider loaded with two contacts. For each screen the test
 * denies READ_CONTACTS, checks the toast or the repeated request, then grants it and feeds back
 * the picked contact. The table rows hold the opener, the button that opens the screen, the
 * contact icon, the number field and the toast expected on denial, or null where none is shown.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsStandIn;

/** Pick a contact's number. */
public class ContactPickerTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void asksPermissionThenFillsThePickedNumber() throws Exception {
        signInRetailer();
        // Registers the contacts provider under the real contacts authority, so the screens'
        // lookups of the picked contact reach it.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        // Only Asha's uri is kept; she is the contact handed back to each screen, while Ravi sits
        // in the provider as a second row.
        Uri asha = ContactsStandIn.add("Asha", "+91 98400 12345");
        ContactsStandIn.add("Ravi", "+91 94440 54321");
        // The denial message must match the app's text exactly, spelling included.
        String denied = "Until you grant the permission, we canot display the names";
        Object[][] screens = {
                {MainActivity.class, R.id.btn_prepaid, R.id.imv_contactPrepaidNormal, R.id.et_prepaidNum, denied},
                {MainActivity.class, R.id.btn_postpaid, R.id.imv_contact, R.id.et_postpaidNum, denied},
                {MainActivity.class, R.id.btn_dth, R.id.imv_contactDTH, R.id.et_DthID, denied},
                {StocksTransfer.class, R.id.btn_rechargeTransfer, R.id.imv_contact, R.id.transferID, null},
                {StocksTransfer.class, R.id.btn_UtilityTransfer, R.id.imv_contact, R.id.et_transferID, null}};
        // Permission grants and denials are set on the application's shadow, so they apply to
        // every screen launched in the loop.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Object[] s : screens) {
            // The raw casts are why the method suppresses unchecked warnings; the table column
            // holds opener classes.
            Activity opener = launch((Class<Activity>) s[0]);
            click(opener, (int) s[1]);
            // The screen under test is built from the intent the opener started, so it receives
            // the same extras as in the app.
            Intent open = shadowOf(opener).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(open.getComponent().getClassName()), open).setup().get();
            // Denied before the tap, so the contact icon must ask for the permission rather than
            // open the picker.
            app.denyPermissions(READ_CONTACTS);
            // Clears earlier toasts so that latestToast is null for the screens that show none.
            ShadowToast.reset();
            click(screen, (int) s[2]);
            PermissionsRequest ask = shadowOf(screen).getLastRequestedPermission();
            assertEquals(READ_CONTACTS, ask.requestedPermissions[0]);
            shadowOf(screen).clearNextStartedActivities();
            // Delivers the denial; the pending request is cleared first so no picker launched
            // during the tap could pass the later check.
            screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(s[4], latestToast());
            if (s[4] == null) { // these screens don't answer the request: the next tap asks again
                click(screen, (int) s[2]);
                assertNotSame(ask, shadowOf(screen).getLastRequestedPermission());
                shadowOf(screen).clearNextStartedActivities();
            }
            // After a denial no activity may have been started, i.e. no contact picker.
            assertNull(shadowOf(screen).getNextStartedActivity());

            // Granting on the shadow alone is not enough; the screen must also get the granted
            // result.
            app.grantPermissions(READ_CONTACTS);
            // For screens with a toast the granted result itself opens the picker; the others need
            // another tap, below.
            screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            if (s[4] == null) {
                click(screen, (int) s[2]);
            }
            Intent pick = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
            // Returns Asha's uri as the picker result, as the contacts app would.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(asha));
            // "+91 98400 12345" arrives as "9840012345": the country code and the spaces are
            // removed before the field is filled.
            assertEquals("9840012345", text(screen, (int) s[3]));
        }
    }
}
