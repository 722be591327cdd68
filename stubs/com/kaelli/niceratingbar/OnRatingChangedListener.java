// Stand-in for NiceRatingBar OnRatingChangedListener.
package com.kaelli.niceratingbar;

public interface OnRatingChangedListener {

    void onRatingChanged(float rating);
}
