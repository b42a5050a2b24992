/*
 * Reply with a numeric code and two lists of days: month for the current month and last_month for
 * the previous one. Each entry is a time string and an int status.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

/**
 * Sign-in days of this month and the last. code and status are numbers (status 1 = signed).
 */
public class ClockinBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<MonthDTO> month;
        private List<LastMonthDTO> last_month;

        public List<MonthDTO> getMonth() {
            return month;
        }

        public List<LastMonthDTO> getLast_month() {
            return last_month;
        }

        /**
         * MonthDTO and LastMonthDTO have the same two fields but are separate types, so code that
         * handles both lists needs one branch per type.
         */
        public static class MonthDTO {

            private String time;
            private int status;

            public String getTime() {
                return time;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class LastMonthDTO {

            private String time;
            private int status;

            public String getTime() {
                return time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
