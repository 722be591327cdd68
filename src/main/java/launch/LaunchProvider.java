package launch;

import com.google.gson.JsonObject;

/**
 * Supplies user data for the launch parameters; getToken is used as the API base path.
 */
public interface LaunchProvider {
     JsonObject getPayload();
     String getToken();
     String getCookie2();
     int getUserId();
     String getName();
}
