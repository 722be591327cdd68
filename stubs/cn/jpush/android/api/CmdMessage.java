// Stand-in for JPush CmdMessage.
package cn.jpush.android.api;

public class CmdMessage {
}
