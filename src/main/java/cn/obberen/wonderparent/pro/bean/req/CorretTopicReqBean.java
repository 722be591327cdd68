/*
 * Request object holding one evaluation id, which is public as well as reachable through its
 * accessors.
 */
package cn.obberen.wonderparent.pro.bean.req;

import androidx.annotation.Keep;

@Keep
public class CorretTopicReqBean {
    public int evaluationId;

    public int getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }
}
