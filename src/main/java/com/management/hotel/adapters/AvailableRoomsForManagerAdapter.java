/*
 * Lists rooms for a manager with each room's bed count and nightly price, and lets the manager
 * change a room's price. Each row's edit button opens a dialog with a price field. When a
 * connection is available, a non-empty value is posted with the room id to the editRoomPrice
 * endpoint through a Volley queue. On a state "1" reply the room's pricePerNight is replaced in
 * the list, that row is rebound and the dialog closes. The shared progress dialog covers the
 * request in every outcome.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.management.hotel.R;
import com.management.hotel.models.Room;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AvailableRoomsForManagerAdapter extends RecyclerView.Adapter<AvailableRoomsForManagerAdapter.ViewHolder> {
    Context context;
    List<Room> rooms;
    /**
     * Built once in the constructor and reused for each price update; touches outside it do not
     * cancel it.
     */
    ProgressDialog progressDialog;
    /**
     * The edit dialog last opened by showEditPriceDialog, closed after a successful update.
     */
    AlertDialog dialog;

    public AvailableRoomsForManagerAdapter(Context context, List<Room> rooms){
        this.context=context;
        this.rooms=rooms;

        progressDialog = new ProgressDialog(context, R.style.progressDialogTheme);
        progressDialog.setMessage("Please, wait..");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public AvailableRoomsForManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvailableRoomsForManagerAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.available_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AvailableRoomsForManagerAdapter.ViewHolder holder, int position) {
        // Alternates row images by position: rows 0 and 2 get room_1, rows 1 and 3 get bed_room.
        if (position %2==0){
            holder.img.setImageResource(R.drawable.room_1);
        }else {
            holder.img.setImageResource(R.drawable.bed_room);
        }
        holder.beds.setText(rooms.get(holder.getAdapterPosition()).numOfBed);
        holder.price.setText(rooms.get(holder.getAdapterPosition()).pricePerNight);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time so the dialog edits the room the holder currently
                // shows.
                showEditPriceDialog(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Opens the price dialog for rooms[position]; the field starts empty rather than holding the
     * current price.
     */
    private void showEditPriceDialog(final int position) {
        Button edit ;
        final EditText price;
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View view=View.inflate(context,R.layout.edit_price_dialog,null);
        builder.setView(view);
        price = view.findViewById(R.id.price);
        edit = view.findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilitiesClass.checkInternetConnection(context)){
                    // Only emptiness is checked, so any non-empty text is sent exactly as typed,
                    // including text made only of spaces.
                    if (!price.getText().toString().isEmpty()){
                        mUpdatePrice(position,price.getText().toString());
                    }else {
                        Toast.makeText(context,"Empty fields!",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context,"No internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog=builder.create();
        dialog.show();
    }

    /**
     * Posts the new price as a form field; each listener runs once the reply or a network error
     * arrives and dismisses the progress dialog first.
     */
    private void mUpdatePrice(final int position, final String newPrice){
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.POST,
                EndPoints.editRoomPrice,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        try {
                            JSONObject j=new JSONObject(s);
                            // A reply that is not JSON or has no "state" key throws into the catch
                            // and shows the error toast; any other state value matches no case and
                            // leaves the dialog open.
                            switch (j.getString("state")){
                                case "1":
                                    Toast.makeText(context,"Done..",Toast.LENGTH_SHORT).show();
                                    // The local copy changes only after the server confirms;
                                    // notifyItemChanged then rebinds that row so the new price
                                    // shows.
                                    rooms.get(position).pricePerNight=newPrice;
                                    notifyItemChanged(position);
                                    dialog.dismiss();
                                    break;
                                case "0":
                                    Toast.makeText(context,"Some error occurred!",Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }catch (Exception e){
                            Toast.makeText(context,"Some error occurred!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context,"Some error occurred!",Toast.LENGTH_SHORT).show();
            }
        }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params=new HashMap<>();
                // The room id is read from the list when Volley builds the request body.
                params.put("roomId",rooms.get(position).roomId);
                params.put("pricePerNight",newPrice);
                return params;
            }
        };

        UtilitiesClass.sQueue(context).add(request);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Holds the row views, found once per inflated available_room_item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView beds;
        TextView price;
        Button edit;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            beds = itemView.findViewById(R.id.beds);
            price = itemView.findViewById(R.id.price);
            edit = itemView.findViewById(R.id.edit);
        }
    }
}
