/*
 * Registered for ARouter under "/evaluation/navigator", this lets other modules obtain the
 * evaluation test fragment through RouterNavigator.Evaluation. init does nothing, and
 * createEvaluationFragment passes its arguments straight to EvaluationTestFragment.newInstance.
 */
package com.fendadex.think.evaluation;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brarevik.layabox.base.BaseFragment;
import com.fendadex.think.evaluation.detail.EvaluationTestFragment;
import com.fendadex.obberen.pad.arouter.RouterNavigator;

@Route(path = "/evaluation/navigator")
public class EvaluationNavigator implements RouterNavigator.Evaluation {

    @Override
    public void init(Context context) {

    }

    @Override
    public BaseFragment<?> createEvaluationFragment(String id, String type, int isFinish) {
        return EvaluationTestFragment.newInstance(id, type, isFinish);
    }
}
