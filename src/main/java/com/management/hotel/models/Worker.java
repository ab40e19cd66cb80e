package com.management.hotel.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hotel worker as the server sends it; lastPaymentDate is a month name from R.array.months.
 */
public class Worker {

    public String workerId, workerName, salary, lastPaymentDate;

    public Worker(JSONObject j) throws JSONException {
        workerId = j.getString("workerId");
        workerName = j.getString("workerName");
        salary = j.getString("salary");
        lastPaymentDate = j.getString("lastPaymentDate");
    }
}
