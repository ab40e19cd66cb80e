/*
 * Lists pending room booking requests by email, with confirm and refuse buttons for each. The
 * adapter sends no requests itself. Both buttons pass the row's current adapter position to the
 * BookingRequestsFragment given to the constructor, which is stored in a static field. Because
 * that field is shared by every instance, constructing a new adapter replaces the fragment that
 * earlier adapters call.
 */
package com.management.hotel.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.management.hotel.R;
import com.management.hotel.fragments.manager.BookingRequestsFragment;
import com.management.hotel.models.Room;

import java.util.List;

public class BookingRoomsRequestsAdapter extends RecyclerView.Adapter<BookingRoomsRequestsAdapter.ViewHolder> {
    Context context;
    List<Room> rooms;

    ProgressDialog progressDialog;
    AlertDialog dialog;
    /**
     * Static, so it outlives each adapter and holds the fragment from the most recent constructor
     * call.
     */
    public static BookingRequestsFragment bookingRequestsFragment;

    public BookingRoomsRequestsAdapter(Context context, List<Room> rooms, BookingRequestsFragment bookingRequestsFragment){
        this.context=context;
        this.rooms=rooms;
        this.bookingRequestsFragment=bookingRequestsFragment;

        // Set up like the other adapters' progress dialogs: themed, with a wait message, and not
        // cancelled by outside touches.
        progressDialog = new ProgressDialog(context, R.style.progressDialogTheme);
        progressDialog.setMessage("Please, wait..");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public BookingRoomsRequestsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookingRoomsRequestsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.booking_room_request_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookingRoomsRequestsAdapter.ViewHolder holder, int position) {
        holder.email.setText(rooms.get(holder.getAdapterPosition()).forUserEmail);
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the index passed matches the rooms list as
                // the adapter currently sees it.
                bookingRequestsFragment.mConfirmRequest(holder.getAdapterPosition());
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingRequestsFragment.mRefuseRequest(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Holds the email text and the two buttons, found once per inflated booking_room_request_item
     * view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView email;
        Button confirm;
        Button refuse;

        public ViewHolder(View itemView) {
            super(itemView);

            email = itemView.findViewById(R.id.email);
            confirm = itemView.findViewById(R.id.confirm);
            refuse = itemView.findViewById(R.id.refuse);
        }
    }
}
