// Stand-in for ShareSDK's Douyin platform: its name.
package cn.sharesdk.douyin;

public class Douyin {

    public static final String NAME = "Douyin";
}
