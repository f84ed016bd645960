/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package apps.wm.saferides.hausco;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "apps.wm.saferides.hausco.permission.C2D_MESSAGE";
    }
}
