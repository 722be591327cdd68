/*
 * True only when o is non-null and its exact runtime class equals AppBootstrap.getHostClass();
 * subclasses don't match.
 */
package app.laya.util;

import app.box.AppBootstrap;

/**
 * 判断是否是同一个class
 */
public class SameClassChecker {
    public static boolean isSameClass(Object o) {
        return o != null && o.getClass() == AppBootstrap.getHostClass();
    }
}
