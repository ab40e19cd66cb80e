package com.management.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.management.hotel.activities.ClientActivity;
import com.management.hotel.activities.ManagerActivity;
import com.management.hotel.activities.SignInActivity;
import com.management.hotel.utilities.UtilitiesClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void clientSignsInToClientHomeWithSessionStored() throws Exception {
        SignInActivity activity = signIn("client@hotel.com", "client");
        next(activity, ClientActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals("1", UtilitiesClass.sRead(activity, "userId"));
        assertEquals("client", UtilitiesClass.sRead(activity, "type"));
    }

    @Test
    public void managerSignsInToManagerHome() throws Exception {
        next(signIn("manager@hotel.com", "manager"), ManagerActivity.class);
    }

    @Test
    public void storedSessionOpensHomeStraightAway() throws Exception {
        next(signIn("manager@hotel.com", "manager"), ManagerActivity.class);
        next(Robolectric.buildActivity(SignInActivity.class).setup().get(), ManagerActivity.class);
    }

    @Test
    public void wrongPasswordOrUnreachableServerIsRefused() throws Exception {
        SignInActivity activity = signIn("client@hotel.com", "wrong");
        waitForToast("Wrong email or password!");
        assertNull(UtilitiesClass.sRead(activity, "type"));
        // An unreachable server ends the wait too.
        stopServer();
        signIn("client@hotel.com", "client");
        waitForFailure("Some error occurred!");
    }

    @Test
    public void emptyFieldOrNoConnectionSendsNothing() throws Exception {
        SignInActivity activity = signIn("client@hotel.com", "");
        assertEquals("Empty fields!", ShadowToast.getTextOfLatestToast());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        signIn("client@hotel.com", "client");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
