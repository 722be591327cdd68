package app.net.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Request bodies are encoded here for every subclass; only the response decoding varies, through
 * createResponseConverter.
 */
public abstract class RetrofitConverterFactory<T extends BaseGsonConverter<?>> extends Converter.Factory {

    /**
     * Object T --> JSON ==> RequestBody
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Uses the Gson from GsonUtils.getGson(), not the one given to a subclass, so request encoding ignores
        // a subclass's Gson settings.
        TypeAdapter<?> adapter = GsonUtils.getGson().getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(GsonUtils.getGson(), adapter);
    }

    /**
     * JSON ResponseBody ===> Object T
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] methodAnnotations, Retrofit retrofit) {
        return createResponseConverter(type, methodAnnotations, retrofit);
    }

    /**
     * 子类实现他们自己的ResponseBody转换
     */
    public abstract T createResponseConverter(Type type, Annotation[] methodAnnotations, Retrofit retrofit);

}
