// Stand-in for NiceRatingBar RatingStatus: whether a touch may change the rating.
package com.kaelli.niceratingbar;

public enum RatingStatus {
    Disable,
    Enable
}
