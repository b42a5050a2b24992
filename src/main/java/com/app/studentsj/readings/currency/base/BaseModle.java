/*
 * Empty base class with no fields or methods.
 */
package com.app.studentsj.readings.currency.base;

public class BaseModle {
}
