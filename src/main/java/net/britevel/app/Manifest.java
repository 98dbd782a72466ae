/*
 * Holds one custom permission name as a constant for push messaging.
 */
package net.britevel.app;

public final class Manifest {
  public static final class permission {
    /**
     * 极光推送
     */
    public static final String JPUSH_MESSAGE="net.britevel.app.permission.JPUSH_MESSAGE";
  }
}
