/*
 * Holds one permission name as a constant in a nested class.
 */
package com.management.hotel;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.management.hotel.permission.C2D_MESSAGE";
  }
}
