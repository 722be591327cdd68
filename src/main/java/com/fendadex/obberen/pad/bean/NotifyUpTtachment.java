/*
 * Carries an attachment's file_id and status. The constructor starts status at 0, and both fields
 * can also be written directly.
 */
package com.fendadex.obberen.pad.bean;

public class NotifyUpTtachment {
    public int file_id;
    public int status;

    public NotifyUpTtachment() {
        this.status = 0;
    }


    public void setFile_id(int file_id){
        this.file_id = file_id;
    }
    public void setStatus(int status){
        this.status = status;

    }

}
