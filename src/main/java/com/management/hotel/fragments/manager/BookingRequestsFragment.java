/*
 * The two public methods take a row position into rooms and differ only in the URL that
 * mAnswerRequest posts to. Each onResume reloads the requests in place through sLoadRooms. An
 * answered request is removed locally, and only when the server replies with state "1".
 */
package com.management.hotel.fragments.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.management.hotel.adapters.BookingRoomsRequestsAdapter;
import com.management.hotel.models.Room;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The manager's "Requests" tab: the rooms that clients asked to book, each to confirm or refuse.
 */
public class BookingRequestsFragment extends Fragment {

    List<Room> rooms = new ArrayList<>();
    BookingRoomsRequestsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new BookingRoomsRequestsAdapter(getContext(), rooms, this);
        return UtilitiesClass.sList(getContext(), adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilitiesClass.sLoadRooms(getContext(), EndPoints.bookingRequests, null, rooms, adapter);
    }

    /**
     * position must be a valid index into rooms as currently loaded, or rooms.get throws
     * IndexOutOfBoundsException.
     */
    public void mConfirmRequest(int position) {
        mAnswerRequest(EndPoints.confirmRequest, position);
    }

    public void mRefuseRequest(int position) {
        mAnswerRequest(EndPoints.refuseRequest, position);
    }

    /**
     * Posts the request's room to url; once the server agrees, the request leaves the list.
     */
    private void mAnswerRequest(String url, int position) {
        // Taken before posting, so the removal below targets the answered room even if positions
        // shift before the reply arrives.
        final Room room = rooms.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", room.roomId);
        UtilitiesClass.sPost(getContext(), url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (UtilitiesClass.sDone(getContext(), s, "Some error occurred!")) {
                    // A "0" or unparsable reply keeps the request listed, with the toast already
                    // shown by sDone.
                    rooms.remove(room);
                    adapter.notifyDataSetChanged();
                }
            }
        }, UtilitiesClass.sFailed(getContext(), "Some error occurred!"));
    }
}
