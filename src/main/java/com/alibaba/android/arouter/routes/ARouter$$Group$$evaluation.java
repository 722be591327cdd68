/*
 * Fills the atlas that ARouter passes in with the evaluation group's two routes: a provider at
 * /evaluation/navigator and a fragment at /evaluation/test. ARouter reaches this class through the
 * "evaluation" entry in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The "evaluation" route group in arouter-compiler's form. */
public class ARouter$$Group$$evaluation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the path argument must stay identical, and the group must be the first path
    // segment.
    atlas.put("/evaluation/navigator", RouteMeta.build(RouteType.PROVIDER, com.fendadex.think.evaluation.EvaluationNavigator.class, "/evaluation/navigator", "evaluation", null, -1, -2147483648));
    atlas.put("/evaluation/test", RouteMeta.build(RouteType.FRAGMENT, com.fendadex.think.evaluation.detail.EvaluationTestFragment.class, "/evaluation/test", "evaluation", null, -1, -2147483648));
  }
}
