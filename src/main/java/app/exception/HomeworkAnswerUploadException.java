/*
 * Builds an exception whose JSON message carries a fixed name, the logged-in uid from the login
 * service, the evaId and the error text.
 */
package app.exception;

import androidx.collection.ArrayMap;

import app.router.login.LoginRouter;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

public class HomeworkAnswerUploadException extends AppException{
	public HomeworkAnswerUploadException(String message){
		super(message);
	}

	public static HomeworkAnswerUploadException create(int evaId, String errorMessage){
		Map map = new ArrayMap();
		map.put("name", "HomeworkAnswerUploadException");
		// Concatenation turns any uid value into text, and a null into the string null.
		map.put("userId", "" + LoginRouter.getLoginService().getUid());
		map.put("evaId", String.valueOf(evaId));
		map.put("errorMsg", errorMessage);
		String message = GsonUtils.toJson(map);
		return new HomeworkAnswerUploadException(message);
	}

	@Override
	public int getErrorCode(){
		return 177956;
	}
}
