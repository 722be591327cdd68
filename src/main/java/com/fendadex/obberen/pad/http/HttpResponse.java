package com.fendadex.obberen.pad.http;

import com.fendadex.obberen.pad.bean.RxHttpResponse;

/**
 * The same {code, msg, data} envelope, as the edu API declares it.
 */
public class HttpResponse<T> extends RxHttpResponse<T> {
}
