/*
 * Exposes one custom permission name, prefixed by the app package, as a constant.
 */
package com.app.studentsj.readings;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.app.studentsj.readings.permission.JPUSH_MESSAGE";
    }
}
