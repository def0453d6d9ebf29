package app.veltevan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Full permission name, prefixed with the app package name.
     */
    public static final String C2D_MESSAGE = "app.veltevan.permission.C2D_MESSAGE";
  }
}
