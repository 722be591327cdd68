/*
 * Empty abstract activity extending BaseActivity, generic in T; it must be subclassed before use.
 */
package cn.obberen.wonderparent.pro.base;

import com.fendadex.obberen.core.base.BaseActivity;

public abstract class BaseMVPActivity<T> extends BaseActivity {

}
