/*
 * Registers the single share route, the ShareServiceImp provider at /share/ShareServiceImp.
 * ARouter finds it through the "share" key in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The "share" route group in arouter-compiler's form. */
public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path keeps its mixed case, and lookups must spell it the same way.
    atlas.put("/share/ShareServiceImp", RouteMeta.build(RouteType.PROVIDER, com.selvolin.share.service.ShareServiceImp.class, "/share/ShareServiceImp", "share", null, -1, -2147483648));
  }
}
