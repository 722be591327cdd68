/*
 * Handler contract for JSON messages, receiving type, action and the args object.
 */
package json;

import com.google.gson.JsonObject;

import dispatch.Handler2;

public interface JsonHandler extends Handler2<String, String, JsonObject> {
}
