package com.management.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.management.hotel.activities.ClientActivity;
import com.management.hotel.activities.ManagerActivity;
import com.management.hotel.activities.SignInActivity;
import com.management.hotel.fragments.client.BookRoomFragment;
import com.management.hotel.fragments.client.BookedRoomsFragment;
import com.management.hotel.fragments.manager.AllWorkersFragment;
import com.management.hotel.fragments.manager.AvailableRoomsFragment;
import com.management.hotel.fragments.manager.BookingRequestsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ManagerJobsTest extends AppTest {

    private static ManagerActivity signInManager() throws InterruptedException {
        return next(signIn("manager@hotel.com", "manager"), ManagerActivity.class);
    }

    @Test
    public void managerHomeHasThreeTabsAndLogsOut() throws Exception {
        ManagerActivity activity = signInManager();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Requests", tabs.getTabAt(1).getText());
        assertEquals(3, tabs.getTabCount());
        shadowOf(activity).clickMenuItem(R.id.logout);
        next(activity, SignInActivity.class);
    }

    @Test
    public void confirmedRequestIsBookedForTheClient() throws Exception {
        next(signIn("client@hotel.com", "client"), ClientActivity.class);
        ManagerActivity activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        View confirm = row(tab(activity, BookingRequestsFragment.class), 1, 0).findViewById(R.id.confirm);
        // Confirmed twice: the server refuses the second, as the request is gone.
        confirm.performClick();
        confirm.performClick();
        waitForToast("Some error occurred!");
        waitForToast("Done..");
        waitUntil(() -> count(tab(activity, BookingRequestsFragment.class)) == 0);
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class).setup().get();
        row(tab(client, BookedRoomsFragment.class), 2, 1);
    }

    @Test
    public void refusedRequestIsFreeAgain() throws Exception {
        ManagerActivity activity = signInManager();
        row(tab(activity, BookingRequestsFragment.class), 1, 0).findViewById(R.id.refuse).performClick();
        waitForToast("Done..");
        activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        row(tab(activity, AvailableRoomsFragment.class), 4, 3);
    }

    @Test
    public void newPriceShowsInTheRowAndToClients() throws Exception {
        Fragment tab = tab(signInManager(), AvailableRoomsFragment.class);
        row(tab, 3, 0).findViewById(R.id.edit).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.price).getRootView();
        dialog.findViewById(R.id.edit).performClick();
        waitForToast("Empty fields!");
        ((EditText) dialog.findViewById(R.id.price)).setText("99");
        dialog.findViewById(R.id.edit).performClick();
        waitForToast("Done..");
        // The changed row is bound anew.
        RecyclerView list = (RecyclerView) tab.getView();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price)).getText().toString().equals("99"));

        ClientActivity client = Robolectric.buildActivity(ClientActivity.class).setup().get();
        ListView rooms = (ListView) tab(client, BookRoomFragment.class).getView();
        waitUntil(() -> rooms.getCount() == 3);
        assertEquals("3 beds - 99 per night", rooms.getItemAtPosition(0));
    }

    @Test
    public void paidMonthIsPreselectedAfterReload() throws Exception {
        row(tab(signInManager(), AllWorkersFragment.class), 3, 0).findViewById(R.id.salary).performClick();
        AppCompatSpinner months = ShadowDialog.getLatestDialog().findViewById(R.id.months);
        assertEquals("January", months.getSelectedItem());
        months.setSelection(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        waitForToast("Done..");

        ManagerActivity activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        row(tab(activity, AllWorkersFragment.class), 3, 0).findViewById(R.id.salary).performClick();
        months = ShadowDialog.getLatestDialog().findViewById(R.id.months);
        assertEquals("May", months.getSelectedItem());
    }

    @Test
    public void unreachableServerEndsTheWaitOfPriceAndPay() throws Exception {
        ManagerActivity activity = signInManager();
        row(tab(activity, AvailableRoomsFragment.class), 3, 0).findViewById(R.id.edit).performClick();
        View price = ShadowDialog.getLatestDialog().findViewById(R.id.price).getRootView();
        row(tab(activity, AllWorkersFragment.class), 3, 0).findViewById(R.id.salary).performClick();
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.pay);
        stopServer();
        ((EditText) price.findViewById(R.id.price)).setText("99");
        price.findViewById(R.id.edit).performClick();
        waitForFailure("Some error occurred!");
        pay.performClick();
        waitForFailure("Some error occurred!");
    }
}
