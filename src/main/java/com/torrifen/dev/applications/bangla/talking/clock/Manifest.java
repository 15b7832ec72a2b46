/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant for use from code.
 */
package com.torrifen.dev.applications.bangla.talking.clock;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.torrifen.dev.applications.bangla.talking.clock.permission.C2D_MESSAGE";

    }

}
