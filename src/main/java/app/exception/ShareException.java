/*
 * Packs a share failure's text and the shared data into a JSON message with the user id under cid.
 */
package app.exception;

import androidx.collection.ArrayMap;

import app.torravio.UserUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

public class ShareException extends AppException{
	public ShareException(String message){
		super(message);
	}

	public static ShareException create(String errorMessage, String shareData){
		Map map = new ArrayMap();
		map.put("name", "ShareException");
		map.put("cid", UserUtils.getUserId());
		map.put("shareData", shareData);
		map.put("errorMsg", errorMessage);
		String message = GsonUtils.toJson(map);
		return new ShareException(message);
	}

	@Override
	public int getErrorCode(){
		// Fixed code that reportException reads as the scene tag.
		return 168904;
	}
}
