/*
 * Maps each service interface name to the RouteMeta of its implementation, which lets ARouter
 * resolve a provider by interface type rather than by path. Each entry repeats the class, path and
 * group of the matching route in an ARouter$$Group$$ class, so a change there needs the same
 * change here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.fendadex.obberen.pad.service.LoginService;
import com.fendadex.think.evaluation.EvaluationNavigator;
import com.fendadex.think.homework.HomeworkNavigator;
import com.selvolin.share.service.ShareServiceImp;
import java.util.Map;

/**
 * The provider table in arouter-compiler 1.5.2's form (keys are the interfaces' canonical names).
 * Written here because the processor needs android.support.v4.app.Fragment and rejects AndroidX
 * fragment routes unless jetified, as the phone's build does.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A nested interface is written with dots, as in RouterNavigator.Evaluation, so a key built
    // with $ would not match.
    providers.put("com.fendadex.obberen.pad.arouter.RouterNavigator.Evaluation", RouteMeta.build(RouteType.PROVIDER, EvaluationNavigator.class, "/evaluation/navigator", "evaluation", null, -1, -2147483648));
    providers.put("com.fendadex.obberen.pad.arouter.RouterNavigator.Homework", RouteMeta.build(RouteType.PROVIDER, HomeworkNavigator.class, "/homework/navigator", "homework", null, -1, -2147483648));
    providers.put("com.fendadex.obberen.pad.arouter.RouterService.ILogin", RouteMeta.build(RouteType.PROVIDER, LoginService.class, "/mainpage/loginimpl", "mainpage", null, -1, -2147483648));
    // The interface's package differs from its implementation's, so each key is written out by
    // hand rather than derived from the class.
    providers.put("com.selvolin.share_export.service.ShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImp.class, "/share/ShareServiceImp", "share", null, -1, -2147483648));
  }
}
