/*
 * Holds one static switch that any class can read or change.
 */
package callelia.shivadpmaker.mahadevstatus;

/**
 * App switches. No ad service is built into this app, so ads stay off.
 */
public class CalleliaApps_const {
    public static boolean isActive_adMob = false;
}
