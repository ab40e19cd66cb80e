package com.management.hotel.fragments.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.management.hotel.adapters.BookedRoomsAdapter;
import com.management.hotel.models.Room;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The client's "Booked" tab: the signed-in client's confirmed rooms, each with a way to its
 * settings.
 */
public class BookedRoomsFragment extends Fragment {

    List<Room> rooms = new ArrayList<>();
    BookedRoomsAdapter adapter = new BookedRoomsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter.setContext(getContext());
        adapter.setRooms(rooms);
        adapter.bookedRoomsFragment = this;
        return UtilitiesClass.sList(getContext(), adapter);
    }

    /**
     * Loads each time the tab shows, so that changes made in ManageRoomSettings show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UtilitiesClass.sRead(getContext(), "userId"));
        UtilitiesClass.sLoadRooms(getContext(), EndPoints.bookedRooms, params, rooms, adapter);
    }
}
