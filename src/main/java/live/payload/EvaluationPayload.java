/*
 * Launch payload whose extras carry an "evaData" object and optionally a course index list.
 * Subclasses override buildEvaData, and getExtras uses that override, to extend what the
 * evaluation screen receives.
 */
package live.payload;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.GsonUtils;

import app.lesson.type.CourseType;
import launch.LaunchConfig;

import java.util.List;

/**
 * 自动布置形式的arguments和extras
 */
public class EvaluationPayload extends LaunchConfig {
    public final HomeworkInfo info;
    public final List<Integer> courseIndices;
    public int count = 0;

    public EvaluationPayload(CourseType launchType, @Nullable List<Integer> courseIndices, int count, @Nullable HomeworkInfo codeInfo) {
        super(launchType);
        info = codeInfo;
        this.courseIndices = courseIndices;
        this.count = count;
    }


    @Override
    public int getCode() {
        // SPECIAL gives 5, BATTALION 10, RANK 11, NEW_STAGE 14, and any other type gives 0.
        switch (getLaunchType()) {
            case SPECIAL:
                return 5;
            case BATTALION:
                return 10;
            case RANK:
                return 11;
            case NEW_STAGE:
                return 14;
            default:
                return 0;
        }
    }

    @Override
    public JsonObject getExtras() {
        JsonObject extras = new JsonObject();

        extras.add("evaData", buildEvaData());
        if (courseIndices != null) {
            // The list is stored as a JSON string, not an array: [1, 2] becomes the string
            // "[1,2]". The key is omitted when the list is null.
            extras.addProperty("courseIndices", GsonUtils.toJson(courseIndices));
        }

        return extras;
    }


    public JsonObject buildEvaData() {
        JsonObject info = new JsonObject();
        // Without info, code is "" and id is 0. version is always 2.
        info.addProperty("code", this.info != null ? StringUtils.null2Length0(this.info.getCode()) : "");
        info.addProperty("id", this.info != null ? this.info.getId() : 0);
        info.addProperty("version", 2);
        info.addProperty("count", count);
        return info;
    }
}
