/*
 * Fills the atlas with the homework group's routes: a fragment at /homework/homeworkfragment and a
 * provider at /homework/navigator. ARouter reaches this class through the "homework" entry in
 * ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The "homework" route group in arouter-compiler's form. */
public class ARouter$$Group$$homework implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key repeats the path, and the group repeats the first segment; changing one means
    // changing all three.
    atlas.put("/homework/homeworkfragment", RouteMeta.build(RouteType.FRAGMENT, com.fendadex.think.homework.HomeworkFragment.class, "/homework/homeworkfragment", "homework", null, -1, -2147483648));
    atlas.put("/homework/navigator", RouteMeta.build(RouteType.PROVIDER, com.fendadex.think.homework.HomeworkNavigator.class, "/homework/navigator", "homework", null, -1, -2147483648));
  }
}
