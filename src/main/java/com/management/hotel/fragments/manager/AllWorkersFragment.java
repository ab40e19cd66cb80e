/*
 * onCreateView wraps an AllWorkersAdapter over the workers list in a vertical RecyclerView built
 * by sList. Each onResume posts to the allWorkers URL and refills that same list in place, then
 * notifies the adapter.
 */
package com.management.hotel.fragments.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.management.hotel.adapters.AllWorkersAdapter;
import com.management.hotel.models.Worker;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager's "Workers" tab: the hotel's workers, each with the month last paid.
 */
public class AllWorkersFragment extends Fragment {

    List<Worker> workers = new ArrayList<>();
    AllWorkersAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is handed this list object, so workers must be changed in place and never
        // reassigned.
        adapter = new AllWorkersAdapter(getContext(), workers);
        return UtilitiesClass.sList(getContext(), adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No error listener: a network failure leaves the last loaded workers on screen without a
        // message.
        UtilitiesClass.sPost(getContext(), EndPoints.allWorkers, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Cleared before parsing, so a bad reply leaves an empty or partly filled list;
                // the adapter is notified either way.
                workers.clear();
                try {
                    JSONArray array = new JSONObject(s).getJSONArray("workers");
                    for (int i = 0; i < array.length(); i++) {
                        workers.add(new Worker(array.getJSONObject(i)));
                    }
                } catch (JSONException ignored) {
                }
                adapter.notifyDataSetChanged();
            }
        }, null);
    }
}
