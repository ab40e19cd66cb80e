/*
 * The adapter is built over the rooms list, and each onResume has sLoadRooms refill that same list
 * from the availableRooms URL and notify the adapter. A price edited elsewhere therefore shows
 * once the tab resumes.
 */
package com.management.hotel.fragments.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.management.hotel.adapters.AvailableRoomsForManagerAdapter;
import com.management.hotel.models.Room;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The manager's "Rooms" tab: the free rooms, each with its nightly price to edit.
 */
public class AvailableRoomsFragment extends Fragment {

    List<Room> rooms = new ArrayList<>();
    AvailableRoomsForManagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new AvailableRoomsForManagerAdapter(getContext(), rooms);
        return UtilitiesClass.sList(getContext(), adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null params: the post sends no form fields.
        UtilitiesClass.sLoadRooms(getContext(), EndPoints.availableRooms, null, rooms, adapter);
    }
}
