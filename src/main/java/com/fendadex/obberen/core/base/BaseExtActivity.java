/*
 * Gives subclasses an AutoDispose converter tied to this activity's lifecycle, so any stream
 * converted with it is disposed when the activity reaches ON_DESTROY.
 */
package com.fendadex.obberen.core.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;


import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public class BaseExtActivity extends AppCompatActivity {

	public <Bean> AutoDisposeConverter<Bean> bindUntilDestroy() {
		return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
