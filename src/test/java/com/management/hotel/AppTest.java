package com.management.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.management.hotel.activities.SignInActivity;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh hotel server stand-in (stubs/HotelServer.java), started on a free
 * port that EndPoints reads from hotel.server, and drives the app from SignInActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process server;
    private static int port;

    @Before
    public void restartServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("hotel.server", "http://localhost:" + port + "/");
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/HotelServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    /** Stops the server, so that the app's next request fails on the network. */
    protected static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    /** Runs the main looper until condition holds, as replies reach the app there. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Waits until no wait dialog shows and asserts that the latest toast tells of the failure. */
    protected static void waitForFailure(String toast) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Types the sign-in fields of a new SignInActivity and taps sign in. */
    protected static SignInActivity signIn(String email, String pass) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.pass)).setText(pass);
        activity.findViewById(R.id.signIn).performClick();
        return activity;
    }

    /** The screen that activity started, asserted to be of the given class, opened and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity activity, Class<T> type) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The tab of a home screen that shows the given fragment class. */
    protected static <F extends Fragment> F tab(AppCompatActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getName());
    }

    protected static int count(Fragment tab) {
        return ((RecyclerView) tab.getView()).getAdapter().getItemCount();
    }

    /** Waits until the list of a tab holds count rows and returns the row at position. */
    protected static View row(Fragment tab, int count, int position) throws InterruptedException {
        RecyclerView list = (RecyclerView) tab.getView();
        waitUntil(() -> count(tab) == count && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
