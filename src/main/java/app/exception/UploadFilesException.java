/*
 * Wraps an upload failure message in JSON with a fixed name and the user id under userId, and
 * supplies its error code.
 */
package app.exception;

import androidx.collection.ArrayMap;

import app.torravio.UserUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

public class UploadFilesException extends AppException{
	public UploadFilesException(String message){
		super(message);
	}

	public static UploadFilesException create(String errorMessage){
		Map map = new ArrayMap();
		map.put("name", "UploadFilesException");
		map.put("userId", UserUtils.getUserId());
		map.put("errorMsg", errorMessage);
		String message = GsonUtils.toJson(map);
		return new UploadFilesException(message);
	}

	@Override
	public int getErrorCode(){
		// Read by reportException as the scene tag.
		return 167927;
	}
}
