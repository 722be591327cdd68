// Stand-in for JPush CustomMessage.
package cn.jpush.android.api;

public class CustomMessage {

    /**
     * JPush's CustomMessage carries more than this one field, such as title and extras.
     */
    public String message;
}
