/*
 * Signs a user in, or skips the form when a session is already stored. onCreate checks the stored
 * "type" first and, if there is one, goes straight to openHome without building the form.
 * Otherwise a tap on sign in checks the two fields and calls mSignIn. mSignIn posts them through
 * UtilitiesClass.sPost and shows the wait dialog only when a request was actually queued; both
 * reply paths dismiss it. On state "1" the user's fields are stored as the session, and openHome
 * picks the home screen from the stored type.
 */
package com.management.hotel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.management.hotel.R;
import com.management.hotel.utilities.EndPoints;
import com.management.hotel.utilities.UtilitiesClass;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The app's start: signs a user in with email and password, stores the user as the session and
 * opens the client's or the manager's home screen. A stored session opens it straight away.
 */
public class SignInActivity extends AppCompatActivity {

    /**
     * The fields read from the reply's "user" object, each stored under the same name; "type" is
     * the one that onCreate and openHome read back.
     */
    private static final String[] USER_KEYS = {"userId", "userName", "phone", "email", "pass", "type"};

    EditText email, pass;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored type counts as a signed-in session. Returning before setContentView means the
        // fields and the wait dialog are never created in this instance.
        if (UtilitiesClass.sRead(this, "type") != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_sign_in);
        email = findViewById(R.id.email);
        pass = findViewById(R.id.pass);
        progressDialog = new ProgressDialog(this, R.style.progressDialogTheme);
        progressDialog.setMessage("Please, wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is refused; a field holding just spaces is still sent.
                if (email.getText().toString().isEmpty() || pass.getText().toString().isEmpty()) {
                    Toast.makeText(SignInActivity.this, "Empty fields!", Toast.LENGTH_SHORT).show();
                } else {
                    mSignIn();
                }
            }
        });
    }

    private void mSignIn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email.getText().toString());
        params.put("pass", pass.getText().toString());
        // sPost returns false when offline, after showing its own toast; then nothing is queued
        // and neither listener below will ever run.
        boolean sent = UtilitiesClass.sPost(this, EndPoints.signIn, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Dismissed first on every reply, so the wait ends whether the reply succeeds, is
                // refused or cannot be parsed.
                progressDialog.dismiss();
                try {
                    JSONObject j = new JSONObject(s);
                    if (j.getString("state").equals("1")) {
                        JSONObject user = j.getJSONObject("user");
                        String[] values = new String[USER_KEYS.length];
                        for (int i = 0; i < USER_KEYS.length; i++) {
                            values[i] = user.getString(USER_KEYS[i]);
                        }
                        // Values are stored only after all six keys were read, so a reply missing
                        // one key throws before anything is written and no partial session is
                        // kept. apply() updates the in-memory preferences at once, so openHome's
                        // sRead already sees the new type.
                        UtilitiesClass.sWrite(SignInActivity.this, USER_KEYS, values);
                        openHome();
                    } else {
                        Toast.makeText(SignInActivity.this, "Wrong email or password!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SignInActivity.this, "Some error occurred!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(SignInActivity.this, "Some error occurred!", Toast.LENGTH_SHORT).show();
            }
        });
        // The reply is delivered on the main thread, which this method occupies, so dismiss can
        // never run before this show.
        if (sent) {
            progressDialog.show();
        }
    }

    private void openHome() {
        // Only the exact string "manager" opens the manager's screen; any other stored type, such
        // as "client", opens ClientActivity.
        boolean manager = "manager".equals(UtilitiesClass.sRead(this, "type"));
        startActivity(new Intent(this, manager ? ManagerActivity.class : ClientActivity.class));
        // Finishing removes the sign-in screen, so back from the home screen does not return to
        // it.
        finish();
    }
}
