package com.management.hotel.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.management.hotel.models.Room;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session, kept in shared preferences, and the helpers that the screens share
 * to reach the server.
 */
public class UtilitiesClass {

    private static RequestQueue queue;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * Stores values[i] under keys[i]; a null value removes the key.
     */
    public static void sWrite(Context context, String[] keys, String[] values) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        editor.apply();
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public static String sRead(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The one request queue that the app's requests share.
     */
    public static RequestQueue sQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Posts params as a form to url and hands the reply to listener, or a failure on the way to
     * errorListener when it isn't null; offline, it only shows a toast and returns false.
     */
    public static boolean sPost(Context context, String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (!checkInternetConnection(context)) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
            return false;
        }
        sQueue(context).add(new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
        return true;
    }

    /**
     * Shows failure when a request fails on the way to the server or back.
     */
    public static Response.ErrorListener sFailed(final Context context, final String failure) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Tells whether a reply's state is "1", after showing "Done.." for it, or failure for "0" or
     * a reply without a state.
     */
    public static boolean sDone(Context context, String response, String failure) {
        String state = "";
        try {
            state = new JSONObject(response).getString("state");
        } catch (JSONException e) {
            Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
        }
        if (state.equals("1")) {
            Toast.makeText(context, "Done..", Toast.LENGTH_SHORT).show();
        } else if (state.equals("0")) {
            Toast.makeText(context, failure, Toast.LENGTH_SHORT).show();
        }
        return state.equals("1");
    }

    /**
     * Replaces the content of rooms with the "rooms" array of a server reply.
     */
    public static void sRooms(String response, List<Room> rooms) {
        rooms.clear();
        try {
            JSONArray array = new JSONObject(response).getJSONArray("rooms");
            for (int i = 0; i < array.length(); i++) {
                rooms.add(new Room(array.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Loads a list of rooms from url into rooms and refreshes adapter with them.
     */
    public static void sLoadRooms(Context context, String url, Map<String, String> params, final List<Room> rooms, final RecyclerView.Adapter<?> adapter) {
        sPost(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                sRooms(s, rooms);
                adapter.notifyDataSetChanged();
            }
        }, null);
    }

    /**
     * A vertical list that shows adapter's rows.
     */
    public static RecyclerView sList(Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }
}
