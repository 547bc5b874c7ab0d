package com.selsanor;

/**
 * Holds the app's own permission name used for JPush messages; it carries the com.selsanor package
 * prefix.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selsanor.permission.JPUSH_MESSAGE";
    }
}
