/*
 * Lists hotel workers by name in a RecyclerView and lets the user record a salary payment for one
 * of them. Tapping a row's salary button opens a dialog showing the worker's salary and a month
 * spinner preselected from the worker's lastPaymentDate. When a connection is available, the
 * dialog's pay button posts the worker id and the chosen month to the payForWorker endpoint
 * through a Volley queue. The shared progress dialog covers the request. The worker's
 * lastPaymentDate in the list changes only after the server replies with state "1".
 */
package com.management.hotel.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.management.hotel.R;
import com.management.hotel.models.Worker;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllWorkersAdapter extends RecyclerView.Adapter<AllWorkersAdapter.ViewHolder> {
    Context context;
    List<Worker> workers;
    /**
     * One progress dialog, built in the constructor and reused by every payment request; touching
     * outside it does not cancel it.
     */
    ProgressDialog progressDialog;
    /**
     * The salary dialog last created by showSalaryDetailsDialog, kept so a successful reply can
     * close it; opening another dialog replaces this reference.
     */
    AlertDialog dialog;

    public AllWorkersAdapter(Context context, List<Worker> workers){
        this.context=context;
        this.workers=workers;

        progressDialog = new ProgressDialog(context, R.style.progressDialogTheme);
        progressDialog.setMessage("Please, wait..");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public AllWorkersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllWorkersAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.worker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AllWorkersAdapter.ViewHolder holder, int position) {
        // The position is read from the holder rather than from the bound argument, and the click
        // listener reads it again at tap time, so the dialog opens for the row the holder
        // currently shows.
        holder.name.setText(workers.get(holder.getAdapterPosition()).workerName);
        holder.salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalaryDetailsDialog(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Builds and shows the salary dialog for workers[position]; the pay button listener and the
     * request both capture that index.
     */
    private void showSalaryDetailsDialog(final int position) {
        Button pay;
        TextView salary;
        final AppCompatSpinner months;
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View view=View.inflate(context,R.layout.salary_dialog,null);
        builder.setView(view);
        salary=view.findViewById(R.id.salary);
        pay=view.findViewById(R.id.pay);
        months=view.findViewById(R.id.months);
        salary.setText(workers.get(position).salary);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,R.array.months, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        months.getBackground().setColorFilter(ContextCompat.getColor(context,R.color.bg), PorterDuff.Mode.SRC_ATOP);
        months.setAdapter(adapter);
        // Reads the same array that feeds the spinner, so index i in monthNames matches spinner
        // item i.
        String[] monthNames=context.getResources().getStringArray(R.array.months);
        // Selects the month equal to lastPaymentDate; if it equals the third name, the selection
        // becomes 2. With no match the spinner stays on its first item, and if names repeat the
        // last match wins.
        for (int i = 0; i < monthNames.length; i++) {
            if (monthNames[i].equals(workers.get(position).lastPaymentDate)) {
                months.setSelection(i);
            }
        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is sent, a toast appears and the dialog stays open.
                if (UtilitiesClass.checkInternetConnection(context)){
                   mUpdateLastPaid(position,months.getSelectedItem().toString());
                }else Toast.makeText(context,"No internet connection",Toast.LENGTH_SHORT).show();
            }
        });
        dialog=builder.create();
        dialog.show();
    }

    /**
     * Sends the payment as a form-encoded POST; each listener runs once the reply or error arrives
     * and dismisses the progress dialog before anything else.
     */
    private void mUpdateLastPaid(final int position,final String lastPaymentDate){
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.POST,
                EndPoints.payForWorker,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        try {
                            JSONObject j=new JSONObject(s);
                            // A reply that is not JSON or has no "state" key throws into the catch
                            // below; a state other than "1" or "0" matches no case, so no toast
                            // appears and the salary dialog stays open.
                            switch (j.getString("state")){
                                case "1":
                                    Toast.makeText(context,"Done..",Toast.LENGTH_SHORT).show();
                                    // Only the in-memory worker changes, so reopening the dialog
                                    // preselects the newly paid month; the row shows only the
                                    // name, so its view needs no refresh.
                                    workers.get(position).lastPaymentDate=lastPaymentDate;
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

            // Volley calls this when building the POST body, so the worker id is read from the
            // list at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params=new HashMap<>();
                params.put("workerId",workers.get(position).workerId);
                params.put("lastPaymentDate",lastPaymentDate);
                return params;
            }
        };

        UtilitiesClass.sQueue(context).add(request);
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    /**
     * Holds the row's name text and salary button, looked up once per inflated worker_item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        Button salary;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            salary = itemView.findViewById(R.id.salary);
        }
    }
}
