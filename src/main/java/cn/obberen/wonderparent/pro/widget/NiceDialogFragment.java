/*
 * A dialog fragment configured by chaining. setLayoutRes stores the layout id that getLayoutId
 * returns, and setListener supplies the ViewBinder that bindView delegates to. Without a binder,
 * bindView does nothing.
 */
package cn.obberen.wonderparent.pro.widget;

import androidx.annotation.LayoutRes;

import cn.obberen.wonderparent.pro.widget.ViewHolder;

public class NiceDialogFragment extends BaseDialogFragment {

    public BaseDialogFragment.ViewBinder mListener;

    public static NiceDialogFragment newInstance() {
        return new NiceDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialogFragment fragment) {
        if (mListener != null) {
            mListener.bindView(holder, fragment);
        }
    }

    public NiceDialogFragment setListener(ViewBinder mListener) {
        this.mListener = mListener;
        return this;
    }

    public NiceDialogFragment setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutId = layoutRes;
        return this;
    }
}
