/*
 * Loading view model declaring an empty upload callback interface and a shared
 * underscore-separated date-time format for names.
 */
package com.fendadex.obberen.pad.view_model;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

import java.text.Format;
import java.text.SimpleDateFormat;

public class UploadLogViewModel extends LoadingViewModel {

    public static interface UploadCallback {
    }

    public static final Format dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");

}
