/*
 * Builds an upload exception whose JSON message lists a fixed name, user id, request id, bucket,
 * file path and error text, with its own error code.
 */
package app.exception;

import androidx.collection.ArrayMap;

import app.torravio.UserUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

public class TencentUploadException extends AppException{
	public TencentUploadException(String message){
		super(message);
	}

	public static TencentUploadException create(String requestId, String bucketKey, String filePath, String errorMessage){
		Map map = new ArrayMap();
		// The keys match AliOssException; only the name value and the error code differ.
		map.put("name", "TencentSdkUploadPhotosException");
		map.put("userId", UserUtils.getUserId());
		map.put("requestId", requestId);
		map.put("filePath", filePath);
		map.put("errorMsg", errorMessage);
		map.put("bucket", bucketKey);
		String message = GsonUtils.toJson(map);
		return new TencentUploadException(message);
	}

	@Override
	public int getErrorCode(){
		return 168101;
	}
}
