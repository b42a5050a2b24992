/*
 * Maps grade names to ids and back by position in one nine-entry array, where position i stands
 * for id i+1.
 */
package com.app.studentsj.readings.utils;

/**
 * 年级名称与年级ID互转："一年级".."九年级" ↔ "1".."9"。
 */
public class ClassConversionUtils {

    private static final String[] classStr = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};

    //年级名称转ID，不是年级名称时返回"0"
    public static String getClassStrID(String classString) {
        // Linear scan: for the third name i is 2, so it returns "3"; a null argument matches
        // nothing and gives "0".
        for (int i = 0; i < classStr.length; i++) {
            if (classStr[i].equals(classString)) {
                return String.valueOf(i + 1);
            }
        }
        return "0";
    }

    //年级ID转名称，没有对应年级时返回""
    public static String getClassStr(String classID) {
        for (int i = 0; i < classStr.length; i++) {
            // Compares as text, so "3" gives the third name while "03" or " 3" gives "".
            if (String.valueOf(i + 1).equals(classID)) {
                return classStr[i];
            }
        }
        return "";
    }
}
