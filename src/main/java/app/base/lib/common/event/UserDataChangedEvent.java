package app.base.lib.common.event;

/**
 * 用户数据变化（登录、退出、更新）
 */
public class UserDataChangedEvent {
}
