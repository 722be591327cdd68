/*
 * Turns the crash details map into a JSON message after adding its name.
 */
package app.exception;

import com.blankj.utilcode.util.GsonUtils;

import java.util.LinkedHashMap;

public class CrashUploadException extends AppException{
	public CrashUploadException(String message){
		super(message);
	}

	public static CrashUploadException create(LinkedHashMap<String, String> crashInfo){
		// Writes into the caller's map, so the caller sees the added key.
		crashInfo.put("name", "CrashUploadException");
		String message = GsonUtils.toJson(crashInfo);
		return new CrashUploadException(message);
	}

	@Override
	public int getErrorCode(){
		return 501;
	}
}
