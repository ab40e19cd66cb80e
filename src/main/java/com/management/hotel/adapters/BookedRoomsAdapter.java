/*
 * Shows a user's booked rooms with an alternating picture and the bed count. Tapping a room's
 * manage icon opens ManageRoomSettings and passes that Room object as the "room" extra. The
 * adapter takes no constructor arguments, so setContext and setRooms must both be called before
 * the RecyclerView asks for views or an item count.
 */
package com.management.hotel.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.management.hotel.R;
import com.management.hotel.activities.ManageRoomSettings;
import com.management.hotel.fragments.client.BookedRoomsFragment;
import com.management.hotel.models.Room;

import java.util.List;

public class BookedRoomsAdapter extends RecyclerView.Adapter<BookedRoomsAdapter.ViewHolder> {
    Context context;
    List<Room> rooms;
    /**
     * This context is used both to inflate rows and to start the settings activity.
     */
    public void setContext(Context context){
        this.context=context;
    }
    public void setRooms(List<Room> rooms){
        this.rooms=rooms;
    }

    public BookedRoomsFragment bookedRoomsFragment;


    @Override
    public BookedRoomsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookedRoomsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.booked_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookedRoomsAdapter.ViewHolder holder, int position) {
        // Row 0 and other even rows show room_1; odd rows show bed_room.
        if (position %2==0){
            holder.img.setImageResource(R.drawable.room_1);
        }else {
            holder.img.setImageResource(R.drawable.bed_room);
        }
        holder.beds.setText(rooms.get(holder.getAdapterPosition()).numOfBed);
        holder.manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so the activity receives the room the holder
                // currently shows.
                context.startActivity(new Intent(context, ManageRoomSettings.class)
                        .putExtra("room",rooms.get(holder.getAdapterPosition())));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if setRooms has not been called first.
        return rooms.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img,manage;
        TextView beds;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            manage = itemView.findViewById(R.id.manage);
            beds = itemView.findViewById(R.id.beds);
        }
    }
}
