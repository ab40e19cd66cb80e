/*
 * Each URL is BASE with a path appended. BASE is read once, when the class is first loaded, so the
 * hotel.server property must be set before any EndPoints field is used.
 */
package com.management.hotel.utilities;

/**
 * The hotel server's URLs. The base URL is read from the system property hotel.server.
 */
public class EndPoints {

    private static final String BASE = System.getProperty("hotel.server", "http://localhost:8080/");

    public static final String signIn = BASE + "signIn";
    public static final String availableRooms = BASE + "availableRooms";
    public static final String bookRoom = BASE + "bookRoom";
    public static final String bookedRooms = BASE + "bookedRooms";
    public static final String bookingRequests = BASE + "bookingRequests";
    public static final String confirmRequest = BASE + "confirmRequest";
    public static final String refuseRequest = BASE + "refuseRequest";
    public static final String editRoomSettings = BASE + "editRoomSettings";
    public static final String endBooking = BASE + "endBooking";
    public static final String editRoomPrice = BASE + "editRoomPrice";
    public static final String allWorkers = BASE + "allWorkers";
    public static final String payForWorker = BASE + "payForWorker";
}
