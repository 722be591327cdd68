package app.net.api;

/**
 * 标记接口
 */
public interface ApiTag {
}
