/*
 * Holds the name of the C2D_MESSAGE permission declared for this package as a string constant.
 */
package com.easy.swipe.control;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easy.swipe.control.permission.C2D_MESSAGE";
    }
}
