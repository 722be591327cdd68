/*
 * Abstract base for Retrofit converters that turn a ResponseBody into T, keeping the Gson instance
 * and the target Type that subclasses decode with.
 */
package app.net.converter;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public abstract class BaseGsonConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public BaseGsonConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

}
