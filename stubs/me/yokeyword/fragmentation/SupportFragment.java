// Stand-in for Fragmentation SupportFragment: finds the top and the previous support fragments in its fragment manager, reports visibility on resume/pause.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Visibility follows only resume and pause here; the library also reports it when the
        // fragment is shown or hidden and when a parent fragment's visibility changes.
        if (!isHidden()) onSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) onSupportInvisible();
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public ISupportFragment getTopFragment() {
        return top(getParentFragmentManager());
    }

    public ISupportFragment getPreFragment() {
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        ISupportFragment previous = null;
        for (Fragment fragment : fragments) {
            if (fragment == this) return previous;
            if (fragment instanceof ISupportFragment) previous = (ISupportFragment) fragment;
        }
        return null;
    }

    static ISupportFragment top(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) return (ISupportFragment) fragments.get(i);
        }
        return null;
    }
}
