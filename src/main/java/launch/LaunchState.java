/*
 * Process-wide static holder for the current course type, initially EMPTY, and the session id,
 * initially null, read and written through static accessors.
 */
package launch;

import app.lesson.type.CourseType;

public class LaunchState {

    public static CourseType type = CourseType.EMPTY;

    public static String sessionId;

    public static CourseType getType() {
        return type;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setType(CourseType type) {
        LaunchState.type = type;
    }

    public static void setSessionId(String sessionId) {
        LaunchState.sessionId = sessionId;
    }
}
