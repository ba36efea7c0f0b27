/*
 * Declares the JPush message permission name as a string constant.
 */
package com.dalvevel.YSD;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dalvevel.YSD.permission.JPUSH_MESSAGE";
  }
}
