/*
 * Named lifecycle states, each holding in desc its own name without the STATE_ prefix, so
 * STATE_SDK_READY gives SDK_READY. TAG is a shared string constant.
 */
package app.cloud.view;

public enum CloudState {
    STATE_UNINIT("UNINIT"),
    STATE_START("START"),
    STATE_STARTED("STARTED"),
    STATE_CALL_LAYA("CALL_LAYA"),
    STATE_SDK_READY("SDK_READY"),
    STATE_PAUSE("PAUSE"),
    STATE_STOP("STOP"),
    STATE_RELEASED("RELEASED"),
    STATE_QUEST_RELOAD("QUEST_RELOAD"),
    STATE_QUEST_RELOAD_RELEASED("QUEST_RELOAD_RELEASED");

    public static final String TAG = "LayaState";

    public final String desc;

    CloudState(final String desc) {
        this.desc = desc;
    }
}
