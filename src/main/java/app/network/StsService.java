package app.network;

import com.i61.dlaliyunoss.data.StsTokenResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * STS 临时凭证服务
 */
public interface StsService {
   /**
    * 申请 STS 临时凭证
    * @param appCode 应用编码
    * @param appVer 应用版本
    * @param logstore 日志库名称
    * @param keyId AccessKey ID
    * @param project 项目名称
    * @return STS 响应
    */
   @GET("/techcenter-file/o/v2/sls/sts/apply")
   Call<StsTokenResponse> applyStsToken(
      @Query("appCode") String appCode,
      @Query("appVer") String appVer,
      @Query("logstore") String logstore,
      @Query("accessKeyId") String keyId,
      @Query("project") String project
   );
}
