/*
 * Generic callback that receives any enum constant as the action plus a typed payload.
 */
package app.course.enums;

/**
 * 描述：通用回调接口
 */

public interface ActionCallback<T> {
    void onEvent(Enum action, T data);
}
