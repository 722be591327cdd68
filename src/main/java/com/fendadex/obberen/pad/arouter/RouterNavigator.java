/*
 * Declares provider contracts that let a caller obtain homework and evaluation fragments through
 * ARouter without referring to the classes that build them.
 */
package com.fendadex.obberen.pad.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarevik.layabox.base.BaseFragment;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;

/**
 * ARouter provider interfaces that build the homework and evaluation fragments.
 */
public interface RouterNavigator {

    /**
     * ARouter provider that builds the homework fragment from a detail bean.
     */
    interface Homework extends IProvider {

        BaseFragment<?> createHomeworkFragment(HomeWorkDetailBean detail);
    }

    /**
     * ARouter provider that builds the evaluation fragment from a record, a course and a system value.
     */
    interface Evaluation extends IProvider {

        /**
         * The system value is passed through as given; its meaning is left to the implementation.
         */
        BaseFragment<?> createEvaluationFragment(String recordId, String courseId, int system);
    }
}
