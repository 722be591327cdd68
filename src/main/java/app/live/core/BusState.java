/*
 * Holds two public nullable Boolean flags, both null until assigned.
 */
package app.live.core;

/**
 * 总线状态
 * 用于保存事件的标志位
 */
public class BusState {
   public Boolean isLogin = null;
   public Boolean hasMoreTrips = null;
}
