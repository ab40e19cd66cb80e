/*
 * onCreateView builds a plain ListView over a string adapter. Each onResume fetches the free rooms
 * into rooms, and showRooms rebuilds one line per room in the same order. Because of that order, a
 * clicked position is also the index of the room in rooms. Confirming posts the room's id and the
 * stored userId; on state "1" the room is dropped from the list locally instead of reloading it.
 */
package com.management.hotel.fragments.client;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.management.hotel.R;
import com.management.hotel.models.Room;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The client's "Rooms" tab: the free rooms with their beds and price; choosing one, after a
 * confirmation, asks the manager to book it for the signed-in client.
 */
public class BookRoomFragment extends Fragment {

    /**
     * Index-aligned with the adapter's rows; any change to rooms must be followed by showRooms, or
     * clicks will map to the wrong room.
     */
    List<Room> rooms = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Captured when the row is clicked, so a reload while the dialog is open cannot
                // change which room "Yes" books.
                final Room room = rooms.get(position);
                new AlertDialog.Builder(getContext(), R.style.progressDialogTheme)
                        .setTitle("Do you want to book this room ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mBookRoom(room);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        return list;
    }

    /**
     * Loads the free rooms each time the tab shows, so that a room whose booking ended is back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null error listener means a network failure shows nothing and leaves the previous
        // list on screen.
        UtilitiesClass.sPost(getContext(), EndPoints.availableRooms, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // sRooms clears the list before parsing, so a reply that cannot be parsed leaves
                // it empty or holding only the rooms read before the error.
                UtilitiesClass.sRooms(s, rooms);
                showRooms();
            }
        }, null);
    }

    private void showRooms() {
        adapter.clear();
        for (Room room : rooms) {
            // For example, numOfBed "2" and pricePerNight "50" give the row "2 beds - 50 per
            // night".
            adapter.add(room.numOfBed + " beds - " + room.pricePerNight + " per night");
        }
    }

    private void mBookRoom(final Room room) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", room.roomId);
        params.put("userId", UtilitiesClass.sRead(getContext(), "userId"));
        UtilitiesClass.sPost(getContext(), EndPoints.bookRoom, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (UtilitiesClass.sDone(getContext(), s, "Failed!")) {
                    // This removes the very object that was chosen. Room defines no equals, so if
                    // a reload replaced the list's objects in the meantime, nothing matches and
                    // the list stays as it was loaded.
                    rooms.remove(room);
                    showRooms();
                }
            }
        }, UtilitiesClass.sFailed(getContext(), "Failed!"));
    }
}
