/*
 * Supplies the current user's details to the launch layer from the user stored by UserUtils: a
 * numeric id, the avatar path, the name and the cookie as a JSON object, plus the API base
 * address.
 */
package app.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.bean.EnvironmentHostBean;
import com.fendadex.obberen.pad.bean.UserBean;

import app.util.CommonUtils;

import app.torravio.UserUtils;
import app.laya.util.NumberUtils;
import com.blankj.utilcode.util.GsonUtils;
import launch.LaunchProvider;

public class UserInfoProvider implements LaunchProvider {
    @Override
    public int getUserId() {
        return NumberUtils.parseIntSafe(UserUtils.getUserId());
    }

    @Override
    public String getApiBaseUrl() {
        // The literal is used unless CommonUtils.isEmpty
        // reports it empty, in which case EnvironmentHostBean.getBaseUrl() is used instead.
        return CommonUtils.isEmpty("https://www.service.example/") ?
                EnvironmentHostBean.getBaseUrl() : "https://www.service.example/";
    }

    @Override
    public String getAvatarPath() {
        // Requires a stored user that has a data object; if either call returns null, this throws
        // NullPointerException.
        return UserUtils.getUser().getData().getAvatarPath();
    }

    @Override
    public JsonObject getPayload() {
        JsonObject payload = new JsonObject();
        UserBean user = UserUtils.getUser();
        UserBean.CookieBean cookie = user.getCookie();
        // Gson turns a null cookie into JsonNull, which fails the check below, so an empty
        // JsonObject is returned in that case.
        JsonElement jsonElement = GsonUtils.getGson().toJsonTree(cookie);
        if (jsonElement instanceof JsonObject) {
            payload = (JsonObject) jsonElement;
        }
        return payload;
    }

    @Override
    public String getName() {
        // Reads the name from the same stored data object as getAvatarPath and has the same
        // precondition.
        return UserUtils.getUser().getData().getName();
    }
}
