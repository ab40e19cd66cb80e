/*
 * Tests of the client's flows. Each test signs in as the client through SignInActivity, then
 * drives the tabs and ManageRoomSettings against the server that AppTest restarts before every
 * test. The counts asserted here are the starting data each test expects: three free rooms and one
 * booked room. Home screens built directly with Robolectric reuse the session that the sign-in
 * stored.
 */
package com.management.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.management.hotel.activities.ClientActivity;
import com.management.hotel.activities.ManageRoomSettings;
import com.management.hotel.activities.ManagerActivity;
import com.management.hotel.activities.SignInActivity;
import com.management.hotel.fragments.client.BookRoomFragment;
import com.management.hotel.fragments.client.BookedRoomsFragment;
import com.management.hotel.fragments.manager.BookingRequestsFragment;
import com.management.hotel.utilities.UtilitiesClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ClientJobsTest extends AppTest {

    /**
     * Goes through the real sign-in so that the session is stored, and returns the home screen it
     * started.
     */
    private static ClientActivity signInClient() throws InterruptedException {
        return next(signIn("client@hotel.com", "client"), ClientActivity.class);
    }

    /**
     * The click listener uses only the position, so a null view is enough; the dialog it just
     * showed is returned.
     */
    private static AlertDialog chooseRoom(ListView rooms, int position) {
        rooms.performItemClick(null, position, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits because the list fills only when the reply to onResume's request arrives.
     */
    private static ListView freeRooms(ClientActivity activity, int count) throws InterruptedException {
        ListView rooms = (ListView) tab(activity, BookRoomFragment.class).getView();
        waitUntil(() -> rooms.getCount() == count);
        return rooms;
    }

    /** Opens the settings of the first booked room, as its manage icon does. */
    private static ManageRoomSettings manageFirstRoom(ClientActivity activity, int booked) throws InterruptedException {
        // row waits until the booked list has that many rows and the first row is drawn.
        row(tab(activity, BookedRoomsFragment.class), booked, 0).findViewById(R.id.manage).performClick();
        return next(activity, ManageRoomSettings.class);
    }

    @Test
    public void bookedRoomBecomesARequestForTheManager() throws Exception {
        ListView rooms = freeRooms(signInClient(), 3);
        // Both dialogs open before either is confirmed, so both capture the same room; confirming
        // the first leaves two free rooms, and the second posts the same roomId again.
        AlertDialog first = chooseRoom(rooms, 0);
        AlertDialog again = chooseRoom(rooms, 0);
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Done..");
        assertEquals(2, rooms.getCount());
        // The same room asked for twice: the server refuses the second request.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Failed!");
        // Built directly while the client's session is still stored; the requests tab is expected
        // to reach two rows.
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        row(tab(manager, BookingRequestsFragment.class), 2, 1);
    }

    @Test
    public void savedSettingsShowWhenTheRoomIsOpenedAgain() throws Exception {
        ClientActivity activity = signInClient();
        ManageRoomSettings settings = manageFirstRoom(activity, 1);
        ((SeekBar) settings.findViewById(R.id.degree)).setProgress(75);
        ((SwitchCompat) settings.findViewById(R.id.tv)).setChecked(true);
        settings.findViewById(R.id.editLaundry).performClick();
        TimePickerDialog laundry = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7 and 30 become the label "Laundry - 7:30" that the reopened screen is checked for.
        laundry.updateTime(7, 30);
        laundry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(settings).clickMenuItem(R.id.save);
        waitForToast("Done..");
        // A successful save closes the settings screen.
        assertTrue(settings.isFinishing());

        // A new home screen loads the booked room from the server again, so the values checked
        // below come from what was saved.
        settings = manageFirstRoom(Robolectric.buildActivity(ClientActivity.class).setup().get(), 1);
        assertEquals(75, ((SeekBar) settings.findViewById(R.id.degree)).getProgress());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.tv)).isChecked());
        assertEquals("Laundry - 7:30", ((TextView) settings.findViewById(R.id.laundry)).getText().toString());
    }

    @Test
    public void upButtonAsksToSaveEditedSettings() throws Exception {
        ManageRoomSettings settings = manageFirstRoom(signInClient(), 1);
        ((SeekBar) settings.findViewById(R.id.degree)).setProgress(10);
        // Up with unsaved changes must not close the screen; it asks first, and "Yes" saves.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(!settings.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Done..");

        settings = manageFirstRoom(Robolectric.buildActivity(ClientActivity.class).setup().get(), 1);
        assertEquals(10, ((SeekBar) settings.findViewById(R.id.degree)).getProgress());
    }

    @Test
    public void endedBookingLeavesBookedAndIsFreeAgain() throws Exception {
        // Called only to store the session; the home screen is built through its own controller so
        // that it can be paused and resumed below.
        signInClient();
        ActivityController<ClientActivity> home = Robolectric.buildActivity(ClientActivity.class).setup();
        ClientActivity activity = home.get();
        ManageRoomSettings settings = manageFirstRoom(activity, 1);
        settings.findViewById(R.id.endBooking).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Done..");
        assertTrue(settings.isFinishing());

        // Back on the home screen, both tabs load again.
        home.pause().resume();
        waitUntil(() -> count(tab(activity, BookedRoomsFragment.class)) == 0);
        freeRooms(activity, 4);
    }

    @Test
    public void unreachableServerEndsTheWaitOfSaveAndEndBooking() throws Exception {
        ManageRoomSettings settings = manageFirstRoom(signInClient(), 1);
        // Stopped after the settings screen opened, so only save and end booking meet the
        // unreachable server. waitForFailure then checks that each wait dialog closed with
        // "Failed!".
        stopServer();
        shadowOf(settings).clickMenuItem(R.id.save);
        waitForFailure("Failed!");
        settings.findViewById(R.id.endBooking).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFailure("Failed!");
        // A failed save or end booking keeps the settings screen open.
        assertTrue(!settings.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndShowsSignIn() throws Exception {
        ClientActivity activity = signInClient();
        // Logout must clear the stored userId and start SignInActivity. With no type stored, that
        // screen builds its form, so the email field exists.
        shadowOf(activity).clickMenuItem(R.id.logout);
        assertNull(UtilitiesClass.sRead(activity, "userId"));
        SignInActivity signIn = next(activity, SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.email) != null);
    }
}
