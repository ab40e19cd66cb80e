/*
 * A Room is built either from a server JSON object or from a Parcel. The JSON constructor throws
 * JSONException when any of the ten keys is missing. The Parcel constructor and writeToParcel
 * carry the same ten fields in the same order, since a Parcel holds no names. Adding a field
 * therefore means changing all three places, keeping the order identical.
 */
package com.management.hotel.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hotel room as the server sends it, every field a string. Parcelable so that it can be passed
 * to ManageRoomSettings as the "room" extra.
 */
public class Room implements Parcelable {

    public String roomId, numOfBed, pricePerNight, degreeOfLights, tvOnOff, breakfastTime, lunchTime,
            dinnerTime, lundryTime, forUserEmail;

    /**
     * Android's org.json getString converts non-string values, so a numeric numOfBed of 2 is
     * stored as "2".
     */
    public Room(JSONObject j) throws JSONException {
        roomId = j.getString("roomId");
        numOfBed = j.getString("numOfBed");
        pricePerNight = j.getString("pricePerNight");
        degreeOfLights = j.getString("degreeOfLights");
        tvOnOff = j.getString("tvOnOff");
        breakfastTime = j.getString("breakfastTime");
        lunchTime = j.getString("lunchTime");
        dinnerTime = j.getString("dinnerTime");
        lundryTime = j.getString("lundryTime");
        forUserEmail = j.getString("forUserEmail");
    }

    protected Room(Parcel in) {
        roomId = in.readString();
        numOfBed = in.readString();
        pricePerNight = in.readString();
        degreeOfLights = in.readString();
        tvOnOff = in.readString();
        breakfastTime = in.readString();
        lunchTime = in.readString();
        dinnerTime = in.readString();
        lundryTime = in.readString();
        forUserEmail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in Room(Parcel) exactly, one for one.
        dest.writeString(roomId);
        dest.writeString(numOfBed);
        dest.writeString(pricePerNight);
        dest.writeString(degreeOfLights);
        dest.writeString(tvOnOff);
        dest.writeString(breakfastTime);
        dest.writeString(lunchTime);
        dest.writeString(dinnerTime);
        dest.writeString(lundryTime);
        dest.writeString(forUserEmail);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this through a public static final field named CREATOR when it rebuilds a Room
     * from the "room" extra.
     */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
