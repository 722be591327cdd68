package com.fendadex.obberen.pad.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarevik.layabox.base.BaseFragment;
import com.fendadex.obberen.pad.bean.HomeWorkDetailBean;

/**
 * ARouter provider that builds the homework fragment from a detail bean.
 */
public interface RouterNavigator$Homework extends IProvider {

    BaseFragment<?> createHomeworkFragment(HomeWorkDetailBean detail);
}
