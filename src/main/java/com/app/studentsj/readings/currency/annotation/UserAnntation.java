/*
 * Annotation allowed only on methods and kept at run time, with one string element, fildename,
 * that is empty unless set.
 */
package com.app.studentsj.readings.currency.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UserAnntation {
    public  String fildename() default "";

}
