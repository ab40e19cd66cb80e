/*
 * Shows one room's controls (light level, TV on or off, breakfast, lunch, dinner and laundry
 * times), lets the user change them, save them, or end the booking. The Room comes in as a
 * parcelable intent extra, and setRoomsData copies its values into the m* string fields and the
 * widgets. Each listener then updates the matching m* field and sets settingChanged. Saving posts
 * all m* fields with the room id, while ending the booking posts only the room id. Both requests
 * show a progress dialog, read "state" from the JSON reply and close the screen only when it is
 * "1".
 */
package com.management.hotel.activities;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The m* strings hold the values that will be posted, kept apart from room so that edits leave the
 * parcelled Room unchanged.
 */
public class ManageRoomSettings extends AppCompatActivity {

    Toolbar toolbar;

    SeekBar degree;
    SwitchCompat tv;
    Button editMeals, editLaundry, endBooking;
    TextView breakfast, lunch, dinner, laundry;

    ProgressDialog progressDialog;
    AlertDialog dialog;

    Room room;

    String mDegree, mTv, mBreakfast, mLunch, mDinner, mLaundry;

    /**
     * Decides whether Up asks to save; only the listeners set it to true, and setRoomsData resets
     * it.
     */
    boolean settingChanged = false;

    private void setUpRefs() {
        toolbar = findViewById(R.id.toolBar);
        degree = findViewById(R.id.degree);
        tv = findViewById(R.id.tv);
        editMeals = findViewById(R.id.editMeals);
        editLaundry = findViewById(R.id.editLaundry);
        endBooking = findViewById(R.id.endBooking);
        breakfast = findViewById(R.id.breakfast);
        lunch = findViewById(R.id.lunch);
        dinner = findViewById(R.id.dinner);
        laundry = findViewById(R.id.laundry);
        progressDialog = new ProgressDialog(this, R.style.progressDialogTheme);
        progressDialog.setMessage("Please, wait..");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_room);
        setUpRefs();
        // The activity must be started with a "room" parcelable extra; with no extras at all,
        // getExtras() returns null and this line throws.
        room = getIntent().getExtras().getParcelable("room");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Listeners go on before the data is loaded, so the setProgress and setChecked calls in
        // setRoomsData already run through them.
        setUpListeners();
        setRoomsData();
    }

    private void setRoomsData() {

        mDegree = room.degreeOfLights;
        // degreeOfLights must be an integer string, or parseInt throws; "40", for example, sets
        // the bar to 40, and the SeekBar clamps values outside its range.
        degree.setProgress(Integer.parseInt(room.degreeOfLights));

        // Only "0" counts as off; any other value, such as "2", checks the switch and normalises
        // mTv to "1".
        if (room.tvOnOff.equals("0")) {
            tv.setChecked(false);
            mTv = "0";
        } else {
            tv.setChecked(true);
            mTv = "1";
        }

        mBreakfast = room.breakfastTime;
        mLunch = room.lunchTime;
        mDinner = room.dinnerTime;
        mLaundry = room.lundryTime;

        breakfast.setText("Breakfast - " + room.breakfastTime);
        lunch.setText("Lunch - " + room.lunchTime);
        dinner.setText("Dinner - " + room.dinnerTime);
        laundry.setText("Laundry - " + room.lundryTime);

        // Loading the widgets can fire the seek bar and switch listeners, which set the flag;
        // clearing it last means a freshly opened screen counts as unchanged.
        settingChanged = false;
    }


    private void setUpListeners() {
        degree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Fires on programmatic changes too, not only drags, so any progress change counts
                // as an edit.
                settingChanged = true;

                // Progress is sent as text; a bar at 75 gives "75".
                mDegree = String.valueOf(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                settingChanged = true;

                // The checked state maps to the same "1"/"0" strings the server sent in tvOnOff.
                if (b) {
                    mTv = "1";
                } else {
                    mTv = "0";
                }

            }
        });
        editMeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ManageRoomSettings.this);
                // The item index passed as which picks the meal: 0 breakfast, 1 lunch, 2 dinner;
                // it is final so the time listener below can read it.
                builder.setItems(new String[]{"Breakfast", "Lunch", "Dinner"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, final int which) {

                        // The picker opens at the current clock time, not at the meal's saved
                        // time.
                        Calendar mCurrentTime = Calendar.getInstance();
                        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                        int minute = mCurrentTime.get(Calendar.MINUTE);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(ManageRoomSettings.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourEdit, int minute) {

                                settingChanged = true;

                                switch (which) {
                                    case 0:
                                        // Times are joined without zero padding: picking 7:05
                                        // gives hourEdit 7 and minute 5, so the stored value is
                                        // "7:5"; 19:30 gives "19:30".
                                        mBreakfast = hourEdit + ":" + minute;
                                        breakfast.setText("Breakfast - " + mBreakfast);
                                        break;
                                    case 1:
                                        mLunch = hourEdit + ":" + minute;
                                        lunch.setText("Lunch - " + mLunch);
                                        break;
                                    case 2:
                                        mDinner = hourEdit + ":" + minute;
                                        dinner.setText("Dinner - " + mDinner);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }, hour, minute, false);
                        timePickerDialog.setTitle("");
                        timePickerDialog.show();
                    }
                });
                // The shared dialog field now points at the meal list; later dialogs overwrite it.
                dialog = builder.create();
                dialog.show();

            }
        });
        editLaundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar mCurrentTime = Calendar.getInstance();
                int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mCurrentTime.get(Calendar.MINUTE);
                // Same flow as a meal edit but with one target, so no list dialog comes first.
                TimePickerDialog timePickerDialog = new TimePickerDialog(ManageRoomSettings.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourEdit, int minute) {

                        settingChanged = true;

                        mLaundry = hourEdit + ":" + minute;
                        laundry.setText("Laundry - " + mLaundry);

                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("");
                timePickerDialog.show();

            }
        });
        endBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked before the confirmation, so with no network the user
                // only sees a toast.
                if (UtilitiesClass.checkInternetConnection(ManageRoomSettings.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageRoomSettings.this, R.style.progressDialogTheme);
                    builder.setTitle("Are you sure you want to end your booking ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // dialog refers to this confirmation because it was assigned
                                    // just before show below, so dismissing it here closes the
                                    // right dialog.
                                    dialog.dismiss();
                                    mEndBooking();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    dialog.dismiss();

                                }
                            });
                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    Toast.makeText(ManageRoomSettings.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up with no edits closes at once; with edits, the user is asked whether to save
                // first.
                if (!settingChanged) {
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.progressDialogTheme);
                    builder.setTitle("Do you want ro save your settings ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Without a connection the edits are dropped and the screen
                                    // still closes after the toast.
                                    if (UtilitiesClass.checkInternetConnection(ManageRoomSettings.this)) {
                                        mEditRoomSettings();
                                    } else {
                                        Toast.makeText(ManageRoomSettings.this, "No internet connection", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Choosing No closes the screen and keeps none of the edits.
                                    finish();
                                }
                            });
                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                break;

            // Save ignores settingChanged and posts every current value, even if nothing was
            // edited.
            case R.id.save:
                if (UtilitiesClass.checkInternetConnection(this)) {
                    mEditRoomSettings();
                } else {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }


    private void mEditRoomSettings() {

        // The progress dialog stays up until either the response or the error listener dismisses
        // it.
        progressDialog.show();

        // The anonymous subclass overrides getParams so the values go as POST form fields.
        StringRequest editRoomSettings = new StringRequest(Request.Method.POST, EndPoints.editRoomSettings, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                progressDialog.dismiss();

                // A reply that is not JSON, or has no "state" key, throws and falls to the catch
                // below.
                try {
                    // server answers "1" on success and "0" on failure
                    // Any other state shows no message and leaves the screen open.
                    switch (new JSONObject(s).getString("state")) {
                        case "1":
                            Toast.makeText(ManageRoomSettings.this, "Done..", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case "0":
                            Toast.makeText(ManageRoomSettings.this, "Failed!", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    // A parse failure shows the same "Failed!" as a "0" state and leaves the
                    // screen open.
                    Toast.makeText(ManageRoomSettings.this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP errors also dismiss the progress dialog first, so it never stays
                // stuck on screen.
                progressDialog.dismiss();
                Toast.makeText(ManageRoomSettings.this, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when the request is sent, so it reads the m* fields as they are
                // at that moment, not when the request was built.
                HashMap<String, String> params = new HashMap<>();
                params.put("roomId", room.roomId);
                params.put("degreeOfLights", mDegree);
                params.put("tvOnOff", mTv);
                params.put("breakfastTime", mBreakfast);
                params.put("lunchTime", mLunch);
                params.put("dinnerTime", mDinner);
                // The key is spelled "lundryTime", matching the Room field, and the value comes
                // from mLaundry.
                params.put("lundryTime", mLaundry);
                return params;
            }
        };
        // Adding to the queue sends the request asynchronously; this method returns at once and
        // the listeners above finish the work.
        UtilitiesClass.sQueue(this).add(editRoomSettings);
    }

    private void mEndBooking() {
        // Called only from the Yes button of the end-booking confirmation, after the connection
        // check.
        progressDialog.show();

        // Same reply handling as saving: "1" shows "Done.." and closes, "0" or a parse error shows
        // "Failed!".
        StringRequest endBookingRequest = new StringRequest(Request.Method.POST, EndPoints.endBooking, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {
                    // server answers "1" on success and "0" on failure
                    // Any other state shows no message and leaves the screen open.
                    switch (new JSONObject(response).getString("state")) {
                        case "1":
                            Toast.makeText(ManageRoomSettings.this, "Done..", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case "0":
                            Toast.makeText(ManageRoomSettings.this, "Failed!", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    Toast.makeText(ManageRoomSettings.this, "Failed!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(ManageRoomSettings.this, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Only the room id is sent; none of the edited settings go with this request.
                params.put("roomId", room.roomId);
                return params;
            }
        };
        // Queued the same way as the save request; closing the screen waits for a "1" reply.
        UtilitiesClass.sQueue(this).add(endBookingRequest);
    }
}
