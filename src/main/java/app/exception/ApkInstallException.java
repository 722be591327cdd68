/*
 * Wraps an install failure message in JSON with a fixed name and the user id, and supplies its
 * error code.
 */
package app.exception;

import androidx.collection.ArrayMap;

import app.torravio.UserUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

public class ApkInstallException extends AppException{
	public ApkInstallException(String message){
		super(message);
	}

	public static ApkInstallException create(String errorMessage){
		Map map = new ArrayMap();
		map.put("name", "ApkInstallationException");
		// The user id goes under cid here, not userId.
		map.put("cid", UserUtils.getUserId());
		map.put("errorMsg", errorMessage);
		String message = GsonUtils.toJson(map);
		return new ApkInstallException(message);
	}

	@Override
	public int getErrorCode(){
		return 167238;
	}
}
