/*
 * Contract for a course tool that is named, prepared, supplies its main view and is released; a
 * nested listener reports readiness by name.
 */
package course.function;

import android.content.Context;
import android.view.View;

public interface CourseFunction {

    /**
     * 功能名称
     */
    String getName();

    void prepare();

    /**
     * 得到主ui
     */
    View createView(Context context);

    void release();

    interface OnFunctionPreparedListener {
        void onFunctionPrepared(String functionName);
    }
}
