/*
 * Builds an exception whose message is a JSON object naming the upload source, user, request id,
 * bucket, remote path and error text.
 */
package app.exception;

import androidx.collection.ArrayMap;

import app.torravio.UserUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

public class AliOssException extends AppException{
	public AliOssException(String message){
		super(message);
	}

	public static AliOssException create(String requestId, String bucketKey, String ossFilePath, String errorMessage){
		Map map = new ArrayMap();
		map.put("name", "AliSdkOssException");
		map.put("userId", UserUtils.getUserId());
		map.put("requestId", requestId);
		map.put("filePath", ossFilePath);
		map.put("errorMsg", errorMessage);
		map.put("bucket", bucketKey);
		String message = GsonUtils.toJson(map);
		return new AliOssException(message);
	}

	@Override
	public int getErrorCode(){
		// Same code as HomeworkAnswerUploadException, so the scene tag alone does not tell the two
		// apart.
		return 177956;
	}
}
