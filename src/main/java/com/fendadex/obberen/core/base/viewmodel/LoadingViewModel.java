/*
 * Gives a screen a LiveData of integer progress to observe, on top of the clear-bound Rx scope
 * inherited from BaseViewModel.
 */
package com.fendadex.obberen.core.base.viewmodel;

import androidx.lifecycle.MutableLiveData;

public class LoadingViewModel extends BaseViewModel {

    /**
     * Created without a value, so it reads null until a ProgressState is set or posted.
     */
    public MutableLiveData<ProgressState> progressData = new MutableLiveData<>();

    public MutableLiveData<ProgressState> getProgressData() {
        return progressData;
    }

    public static class ProgressState {
        public int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

}
