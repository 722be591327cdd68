/*
 * Tells ARouter which group class to load for each first path segment. For example,
 * /homework/navigator loads ARouter$$Group$$homework. A group missing from this map is never
 * loaded, even if its class exists.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The route root that arouter-compiler writes for the app's @Route classes (AROUTER_MODULE_NAME
 * "app"); in this build the unjetified processor can't run (see ARouter$$Providers$$app).
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("evaluation", ARouter$$Group$$evaluation.class);
    routes.put("homework", ARouter$$Group$$homework.class);
    routes.put("mainpage", ARouter$$Group$$mainpage.class);
    routes.put("share", ARouter$$Group$$share.class);
  }
}
