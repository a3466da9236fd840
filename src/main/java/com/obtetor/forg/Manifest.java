/*
 * Java constant naming Android's permission for acting across every user.
 */
package com.obtetor.forg;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
