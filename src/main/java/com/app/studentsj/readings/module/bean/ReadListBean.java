/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package com.app.studentsj.readings.module.bean;

public class ReadListBean {
}
