/*
 * Builds one response converter per Retrofit return type, each decoding the body string into the
 * requested type. The body is first parsed as an RxHttpResponse envelope: a code other than 200
 * becomes an ApiException, while a body that fails that parse is returned as text or a parsed tree
 * when String or JsonObject was asked for. For RxHttpResponse and RxHttpSourceResponse return
 * types the whole envelope is decoded with its generic type and, when data is missing, rebuilt
 * from the whole JSON read as the first type argument. Any other type is decoded directly.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.fendadex.obberen.pad.bean.RxHttpSourceResponse;

import data.exception.ExceptionHandler;
import app.common.AppExceptionHandler;
import app.log2.DtLog;

import com.blankj.utilcode.util.GsonUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class GsonResponseConverterFactory extends RetrofitConverterFactory<GsonResponseConverterFactory.GsonResponseBodyConverter<?>> {
    public Gson gson;

    public GsonResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public GsonResponseBodyConverter<?> createResponseConverter(Type type, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A new converter is built for each type Retrofit asks about; within convert this
        // factory's Gson is used only for the envelope trial parse, while full decoding goes
        // through GsonUtils.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    /**
     * JSON ResponseBody ===> Object T
     *
     * @param <T>
     */
    public static class GsonResponseBodyConverter<T> extends BaseGsonConverter<T> {
        /**
         * Holds the same instance as the inherited gson field, assigned again in the constructor.
         */
        public Gson gson;

        public GsonResponseBodyConverter(Gson gson, Type type) {
            super(gson, type);
            this.gson = gson;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {

            // string() consumes the body once; every step below works on this String, so the body
            // is never read a second time.
            String json = value.string();
            RxHttpResponse responseDataObj = null;
            try {
                // Trial parse to read code and msg whatever T is; a body Gson can't map to the
                // envelope lands in the catch below.
                responseDataObj = gson.fromJson(json, RxHttpResponse.class);
            } catch (JsonSyntaxException e) {
                //自定义API返回的是String类型的
                if (type == String.class)
                    return (T) json;
                else if (type == JsonObject.class) {
                    return (T) new JsonParser().parse(json);
                } else {
                    DtLog.warn("接口解析异常" + e.getMessage());
                    // Rethrown unchanged, so RetryingServiceProxy treats it as a non-retryable
                    // error.
                    throw e;
                }
            }

            // 获取返回码
            int errorCode = responseDataObj.getCode();
            // Any code other than 200 fails the call, e.g. code 500 throws ApiException carrying
            // msg, 500 and the raw JSON, which the retry proxy passes on without retrying.
            if (200 != errorCode) {
                // 如果服务器返回失败，则统一抛自定义异常（网络异常），lambda会进行相应的处理
                throw new ExceptionHandler.ApiException(responseDataObj.getMsg(), responseDataObj.getCode(), json);
            } else if (type instanceof ParameterizedType) {
                // Reparsed with the full generic type so data gets its declared element type
                // rather than what the raw envelope class gives.
                if (((ParameterizedType) type).getRawType() == RxHttpResponse.class) {
                    responseDataObj = GsonUtils.fromJson(json, type);
                    //应对某些情况下，返回的数据没有data,而报ok没有错误
                    if (responseDataObj.getData() == null)
                        try {
                            // Fallback for a 200 reply without data: the whole JSON is read as the
                            // first type argument, e.g. for RxHttpResponse<User> the top-level
                            // object becomes a User, and a fresh envelope with only data set wraps
                            // it.
                            Type subClazzType = ((ParameterizedType) type).getActualTypeArguments()[0];
                            if (subClazzType != null) {
                                Object data = GsonUtils.fromJson(json, subClazzType);
                                RxHttpResponse r = new RxHttpResponse();
                                r.setData(data);
                                responseDataObj = r;
                                DtLog.warn("警告:该次请求的后台数据格式可能异常!此次为兼容运行。");
                            }
                        } catch (Exception e) {
                            // Any failure in the fallback parse surfaces as
                            // BackendFormatException, which the retry proxy also does not retry.
                            throw new AppExceptionHandler.BackendFormatException();
                        }
                    //处理实体包裹,直接返回T对象
                    return (T) responseDataObj;
                }
                // Same decoding and missing-data fallback as above, for the envelope variant that
                // also keeps the raw text.
                if (((ParameterizedType) type).getRawType() == RxHttpSourceResponse.class) {
                    RxHttpSourceResponse sourceResponse = GsonUtils.fromJson(json, type);
                    //应对某些情况下，返回的数据没有data,而报ok没有错误
                    if (sourceResponse.getData() == null)
                        try {
                            Type subClazzType = ((ParameterizedType) type).getActualTypeArguments()[0];
                            if (subClazzType != null) {
                                Object data = GsonUtils.fromJson(json, subClazzType);
                                RxHttpSourceResponse r = new RxHttpSourceResponse();
                                r.setData(data);
                                sourceResponse = r;
                                DtLog.warn("警告:该次请求的后台数据格式可能异常!此次为兼容运行。");
                            }
                        } catch (Exception e) {
                            throw new AppExceptionHandler.BackendFormatException();
                        }
                    // The raw response text is attached on both the normal and the fallback path.
                    sourceResponse.setSourceData(json);
                    //处理实体包裹,直接返回T对象
                    return (T) sourceResponse;
                }
            }
            // Plain types, and parameterized types with other raw types, are decoded straight from
            // the JSON once the code check has passed.
            return GsonUtils.fromJson(json, type);
        }
    }
}
