package com.fendadex.obberen.pad.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarevik.layabox.base.BaseFragment;

/**
 * ARouter provider that builds the evaluation fragment from a record, a course and a system value.
 */
public interface RouterNavigator$Evaluation extends IProvider {

    BaseFragment<?> createEvaluationFragment(String recordId, String courseId, int system);
}
