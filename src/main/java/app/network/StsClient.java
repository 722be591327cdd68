/*
 * Builds one shared Retrofit service for STS token requests. It uses its own OkHttpClient, with
 * 60-second connect and read timeouts and StsInterceptor on every request, and Gson conversion.
 * getInstance creates it lazily with double-checked locking; callers then use getService.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import app.upload.ApiEnvironment;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * STS 客户端
 * 独立的 Retrofit 客户端，使用独立的 OkHttpClient
 */
public class StsClient {
   
   public static volatile StsClient instance;
   public StsService service;

   public final int pageSize = 100;

   public final int timeoutSeconds = 60;

   /**
    * The base URL is read from ApiEnvironment once, when the singleton is built, so later
    * environment changes never reach this client.
    */
   public StsClient() {
      // 创建独立的 OkHttpClient
      OkHttpClient stsClient = new OkHttpClient.Builder()
         .connectTimeout(60, TimeUnit.SECONDS)
         .readTimeout(60, TimeUnit.SECONDS)
         .addInterceptor(new StsInterceptor())
         .build();
      
      // 创建独立的 Retrofit 实例
      Retrofit retrofit = new Retrofit.Builder()
         .baseUrl(ApiEnvironment.getBaseUrl())
         .client(stsClient)
         .addConverterFactory(GsonConverterFactory.create())
         .build();
      
      service = retrofit.create(StsService.class);
   }
   
   /**
    * 获取 StsClient 单例实例
    */
   public static StsClient getInstance() {
      if (instance == null) {
         synchronized (StsClient.class) {
            if (instance == null) {
               instance = new StsClient();
            }
         }
      }
      return instance;
   }
   
   /**
    * 获取 StsService 实例
    */
   public StsService getService() {
      return service;
   }
}
