/*
 * Builds analytics properties that describe the student from the stored auth token JSON: a status
 * label, the paid-student text, and a level taken from the step string. It returns an empty object
 * when the token parses to null, and stops adding fields if any step throws.
 */
package app.util;

import android.text.TextUtils;

import cn.obberen.wonderparent.pro.bean.AuthToken;

import app.torravio.UserUtils;

import com.blankj.utilcode.util.GsonUtils;

import org.json.JSONObject;

public class StudentTrackInfo {

    public static JSONObject buildStudentInfo() {
        JSONObject country = new JSONObject();
        try {
            AuthToken authToken = GsonUtils.fromJson(UserUtils.getAuthToken(), AuthToken.class);
            if (authToken != null) {
                // Any status other than the two known values keeps this default label, including a
                // null status.
                String studentStatus1 = "游客";
                if ("OFFICIAL_STUDENT".equals(authToken.getStudentStatus())) {
                    studentStatus1 = "学员";
                } else if ("UNOFFICIAL_STUDENT".equals(authToken.getStudentStatus())) {
                    studentStatus1 = "非学员";
                }
                String step = authToken.getStep();
                if (!TextUtils.isEmpty(step) && step.contains("-")) {
                    // Keeps only the part before the first hyphen, so "L3-2" becomes "L3". A step
                    // without a hyphen is used as is.
                    step = step.substring(0, step.indexOf("-"));
                }
                country.put("if_student", studentStatus1);
                country.put("student_type", authToken.getPayedStudentStatusText());
                country.put("student_type_jibie", step);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

}
