// Stand-in for ShareSDK's Line platform: its name.
package cn.sharesdk.line;

public class Line {

    public static final String NAME = "Line";
}
