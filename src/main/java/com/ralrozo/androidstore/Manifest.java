package com.ralrozo.androidstore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated constant; a C2D_MESSAGE permission name must start with the app package.
     */
    public static final String C2D_MESSAGE="com.ralrozo.androidstore.permission.C2D_MESSAGE";
  }
}
