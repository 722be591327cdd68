/*
 * Registers the single mainpage route, the LoginService provider at /mainpage/loginimpl. ARouter
 * reaches this class through the "mainpage" entry of ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The "mainpage" route group in arouter-compiler's form. */
public class ARouter$$Group$$mainpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The same path and group appear in ARouter$$Providers$$app, and both must be kept equal.
    atlas.put("/mainpage/loginimpl", RouteMeta.build(RouteType.PROVIDER, com.fendadex.obberen.pad.service.LoginService.class, "/mainpage/loginimpl", "mainpage", null, -1, -2147483648));
  }
}
