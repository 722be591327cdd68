package app.common.support;

import com.fendadex.obberen.pad.bean.RxHttpResponse;

import i.a.f0.a.b.b_2;
import i.a.f0.c.c_2;
import i.a.f0.j.a;

public class RxUtils{
	public static <T> i.a.f0.b.q_2<RxHttpResponse<T>, T> httpResponseTransformer() {
		return new i.a.f0.b.q_2<RxHttpResponse<T>, T>() {
			@Override
			public i.a.f0.b.p<T> a(i.a.f0.b.l_2<RxHttpResponse<T>> upstream) {
				// Each response is unwrapped to its data payload, and only that payload goes
				// downstream; the thread choices are made by the calls after it.
				return upstream.C(RxHttpResponse::getData)
						.P(a.d())
						.D(b_2.b());
			}
		};
	}

	public static void disposeQuietly(c_2 d) {
		// A null or already disposed handle is a no-op, so this can be called repeatedly from
		// teardown paths.
		if (d == null || d.isDisposed()) {
			return;
		}
		d.dispose();
	}
}
