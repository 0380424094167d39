/*
 * Holds the custom C2D_MESSAGE permission name as a constant string.
 */
package com.zenredor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "at.intros.dtx.permission.C2D_MESSAGE";
  }
}
