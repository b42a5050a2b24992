package com.app.studentsj.readings.bean;

import com.app.studentsj.readings.module.bean.ResultObjectBean;

/**
 * Reply to sendMes: only code and info are read, as in the common reply.
 */
public class ResultObjBean extends ResultObjectBean {
}
