/*
 * Builder that passes the activity to the base dialog builder and overrides setContentView only to
 * forward it, keeping the fluent return type B.
 */
package ui.base.dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.fendadex.obberen.core.base.dialog.BaseDialogFragment;

public class DialogBuilder<B extends BaseDialogFragment.Builder> extends BaseDialogFragment.Builder<B> {

  public DialogBuilder(FragmentActivity activity) {
    super(activity);
  }

  @Override
  public B setContentView(@NonNull View view) {
    return super.setContentView(view);
  }
}
