package launch;

import com.google.gson.JsonObject;

/**
 * Supplies user data for the launch parameters; getApiBaseUrl gives the API base path.
 */
public interface LaunchProvider {
     JsonObject getPayload();
     String getApiBaseUrl();
     String getAvatarPath();
     int getUserId();
     String getName();
}
