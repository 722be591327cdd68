package live.payload;

/**
 * HomeworkInfo
 */
public interface HomeworkInfo {
    String getStage();

    /**
     * @return 获取要提交的答案的API
     */
    String getSubmitUrl();

    /**
     * @return the code
     */
    String getCode();

    String getDifficulty();

    /**
     * 如果是题库中的题目数据，会透传grade和stage的信息
     */
    String getGrade();

    /**
     * @return homeworkId
     */
    int getId();

    /**
     * ChallengePayload treats -1 here as "no question data" and then skips grade, stage,
     * difficulty and questId.
     */
    int getQuestId();
}
