/*
 * Value pairing a VoiceEnum with the user id it applies to; the constructor sets both public
 * fields.
 */
package com.fendadex.obberen.pad.bean;

import com.edu.common.core.enums.VoiceEnum;

public class AgoraVoiceBean {

    //角色类型
    public VoiceEnum voiceEnum;

    //指定变声的用户 ID
    public long uid;

    public AgoraVoiceBean(VoiceEnum voiceEnum, long uid) {
        this.voiceEnum = voiceEnum;
        this.uid = uid;
    }


    public long getUid() {
        return uid;
    }


    public VoiceEnum getVoiceEnum() {
        return voiceEnum;
    }



}
