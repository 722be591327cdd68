/*
 * Wraps a single list of per-student audio status entries, stored and returned by reference
 * without copying.
 */
package com.brarevik.layabox.command.bean;

import com.fendadex.obberen.pad.bean.StudentAudioStatus;

import java.util.List;

public class StudentAudioBean {

    private List<StudentAudioStatus> students;

    public List<StudentAudioStatus> getStudents() {
        return students;
    }

    public void setStudents(List<StudentAudioStatus> students) {
        this.students = students;
    }
}
