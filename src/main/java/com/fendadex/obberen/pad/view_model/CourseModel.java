/*
 * A LoadingViewModel that adds only a public name field, null at first.
 */
package com.fendadex.obberen.pad.view_model;

import com.fendadex.obberen.core.base.viewmodel.LoadingViewModel;

public class CourseModel extends LoadingViewModel {
    public String name = null;
}
