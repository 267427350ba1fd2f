/*
 * Holds the app's custom permission name as a string constant.
 */
package com.talvilia.aahar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE
            = "com.talvilia.aahar.permission.C2D_MESSAGE";
    }
}
