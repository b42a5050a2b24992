package com.app.studentsj.readings.bean;

import com.app.studentsj.readings.module.bean.ResultStringBean;

/**
 * Reply whose data is plain text (loginRegister: the user id; showDialog: "0" shows the notice), as in the common reply.
 */
public class ResultStrBean extends ResultStringBean {
}
