/*
 * Callbacks through which a course tool closes itself or asks for every tool to update.
 */
package course.function;

public interface CourseFunctionHost {

    /**
     * close 功能主动关闭
     */
    void close();

    /**
     * 所有功能更新通知
     */
    void notifyAllFunction();
}
