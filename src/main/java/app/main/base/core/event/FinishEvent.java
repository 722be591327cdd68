package app.main.base.core.event;

/**
 * 通知页面关闭
 */
public class FinishEvent {
}
