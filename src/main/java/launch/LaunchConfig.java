/*
 * Abstract launch configuration holding a course type; subclasses supply extras and a code, and
 * study info defaults to null, which DefaultLaunchConfig skips.
 */
package launch;

import com.google.gson.JsonObject;

import app.lesson.type.CourseType;

/**
 * 抽象课课程启动配置配置类。
 */
public abstract class LaunchConfig {
    public CourseType launchType;

    public LaunchConfig(CourseType launchType) {
        this.launchType = launchType;
    }

    public CourseType getLaunchType() {
        return launchType;
    }

    public JsonObject getStudyInfo() {
        return null;
    }

    public abstract JsonObject getExtras();

    /**
     * @return code
     */
    public abstract int getCode();
}
