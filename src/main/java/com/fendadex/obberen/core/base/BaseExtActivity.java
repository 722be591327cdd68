package com.fendadex.obberen.core.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.base.common.event.EventDispatcher;

import d.d_2;
import d.e_2;
import d.u.a.b_2;

public class BaseExtActivity extends AppCompatActivity {

	public <Bean> e_2<Bean> bindUntilDestroy() {
		return d_2.a(b_2.g(this, Lifecycle.Event.ON_DESTROY));
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, so the dispatcher drops this activity ahead of the
		// framework teardown.
		EventDispatcher.getDefault().unregister(this);
		super.onDestroy();
	}
}
