/*
 * Route-registered implementation of the homework navigator contract; it builds the homework
 * fragment for a given work detail, and its init hook does nothing.
 */
package com.fendadex.think.homework;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brarevik.layabox.base.BaseFragment;
import com.fendadex.obberen.pad.arouter.RouterNavigator;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;

@Route(path = "/homework/navigator")
public class HomeworkNavigator implements RouterNavigator.Homework {
	@Override
	public BaseFragment<?> createHomeworkFragment(HomeWorkDetailBean workDetail) {
		return HomeworkFragment.newInstance(workDetail);
	}

	@Override
	public void init(Context context) {
	}
}
