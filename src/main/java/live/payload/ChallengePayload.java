/*
 * Launch payload for homework, in-class practice and test challenges. It picks the course type
 * from the practice mode, reports a numeric launch code per type, and adds challenge and
 * question-bank fields to the evaluation data that EvaluationPayload.getExtras embeds.
 */
package live.payload;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;

import com.blankj.utilcode.util.StringUtils;

import app.course.enums.PracticeMode;
import app.laya.util.JsonBuilder;
import app.lesson.type.CourseType;

import java.util.List;

/**
 * ChallengePayload 课后作业、课堂作业、课堂测试使用
 */
@SuppressWarnings("all")
public class ChallengePayload extends EvaluationPayload {
    public HomeWorkDetailBean.ChallengeBean challenge;


    /**
     * Instantiates a new Challenge payload.
     *
     * @param mode the mode 模式是 课后作业、课堂作业、课堂测试
     * @param courseIndices the course indices
     * @param challenge the challenge
     * @param count the count
     * @param codeInfo the code info
     */
    public ChallengePayload(PracticeMode mode, @Nullable List<Integer> courseIndices
            , @Nullable HomeWorkDetailBean.ChallengeBean challenge, int count, @Nullable HomeworkInfo codeInfo) {
        // EXERCISE maps to CourseType.EXERCISE, PRACTICE to CourseType.PRACTICE, and every other
        // mode to CourseType.HOMEWORK.
        super(mode == PracticeMode.EXERCISE ? CourseType.EXERCISE
                : mode == PracticeMode.PRACTICE ? CourseType.PRACTICE : CourseType.HOMEWORK
                , courseIndices, count, codeInfo);
        this.challenge = challenge;
    }


    @Override
    public int getCode() {
        // PRACTICE gives 16, HOMEWORK 12, and any other type, in practice EXERCISE from the
        // constructor, gives 15.
        if (getLaunchType() == CourseType.PRACTICE) {
            return 16;
        } else if (getLaunchType() == CourseType.HOMEWORK) {
            return 12;
        } else {
            return 15;
        }
    }


    @Override
    public JsonObject buildEvaData() {
        JsonObject jsonObject = super.buildEvaData();
        // Starts from the parent's code, id, version and count, then adds fields. submitAnswerAPI
        // is "" when info is null.
        jsonObject.addProperty("onlineHomeworkType", 1);
        jsonObject.addProperty("submitAnswerAPI",
                StringUtils.null2Length0(info != null ? info.getSubmitUrl() : ""));

        // The challenge config block appears only when a challenge was supplied.
        if (challenge != null) {
            JsonObject homeworkChallengeConfig = JsonBuilder.create()
                    .addBoolean("unlock", challenge.isUnlock())
                    .addBoolean("isFirst", challenge.isFirst())
                    .addNumber("finishPercent", challenge.getFinishPercent())
                    .addNumber("startNum", challenge.getStartNum())
                    .addNumber("startIndex", challenge.getStartIndex())
                    .addNumber("pageNum", challenge.getPageNum())
                    .build();
            jsonObject.add("homeworkChallengeConfig", homeworkChallengeConfig);
        }
        // Grade, stage, difficulty and questId are added only when info exists and its questId is
        // not -1; null strings become "".
        if (info != null && info.getQuestId() != -1) {
            jsonObject.addProperty("grade", StringUtils.null2Length0(info != null ? info.getGrade() : ""));
            jsonObject.addProperty("stage", StringUtils.null2Length0(info != null ? info.getStage() : ""));
            jsonObject.addProperty("difficulty", StringUtils.null2Length0(info != null ? info.getDifficulty() : ""));
            jsonObject.addProperty("questId", info.getQuestId());
        }

        return jsonObject;
    }
}
