/*
 * Declares the backend calls as Retrofit methods that ApiClient turns into a working service.
 * Calls with @Url ignore the base URL and go to the address passed in. The one relative path is
 * resolved against the UG base URL. The Single calls yield one value or an error. The Observable
 * calls are the device-token, language, order, signature and upload requests.
 */
package app.network;

import com.fendadex.obberen.pad.bean.OssSignature;
import com.fendadex.obberen.pad.bean.RxHttpResponse;
import com.google.gson.JsonObject;

import cn.obberen.wonderparent.pro.bean.AdBean;
import cn.obberen.wonderparent.pro.bean.AppConfig;
import cn.obberen.wonderparent.pro.bean.AuthToken;
import cn.obberen.wonderparent.pro.bean.Banner;
import cn.obberen.wonderparent.pro.bean.ClearTokenBean;
import cn.obberen.wonderparent.pro.bean.DeviceTokenBean;
import cn.obberen.wonderparent.pro.bean.H5VersionBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseBean;
import cn.obberen.wonderparent.pro.bean.HttpResponseListBean;
import cn.obberen.wonderparent.pro.bean.LinkToken;
import cn.obberen.wonderparent.pro.bean.PersonInfoBean;
import cn.obberen.wonderparent.pro.bean.UpDateJsonBean;
import cn.obberen.wonderparent.pro.bean.resp.RspUploadFileApi;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The parent app's own backend calls. Most take the full URL, built by the caller from
 * UrlConfig's hosts.
 */
public interface ApiService {

    @GET
    Single<HttpResponseBean<UpDateJsonBean>> get(@Url String url);

    @GET
    Single<HttpResponseListBean<AdBean>> getAppAd(@Url String url);

    /**
     * The token goes in as the "token" query parameter. TokenRenewalManager calls this with the
     * stored long token and waits for the result.
     */
    @GET
    Single<HttpResponseBean<AuthToken>> getAuthToken(@Url String url, @Query("token") String token);

    @POST
    Single<HttpResponseBean<LinkToken>> checkToken(@Url String url, @Body JsonObject params);

    @POST
    Single<HttpResponseListBean<Banner>> getBanners(@Url String url, @Body JsonObject params);

    @GET
    Single<HttpResponseListBean<AppConfig>> getConfig(@Url String url, @Query("typeCode") String typeCode);

    @GET
    Single<HttpResponseBean<H5VersionBean>> getClearVersion(@Url String url);

    /**
     * This response is decoded straight into PersonInfoBean, without the HttpResponseBean wrapper
     * the other calls use.
     */
    @GET
    Single<PersonInfoBean> getPersonInfo(@Url String url);

    /**
     * The raw HttpResponseBean type carries no data type, so only the wrapper's own fields are
     * usable.
     */
    @POST
    Single<HttpResponseBean> clearDeviceToken(@Url String url, @Body ClearTokenBean bean);

    @POST
    Observable<HttpResponseBean> addOrUpdateDeviceToken(@Url String url, @Body DeviceTokenBean bean);

    /**
     * The only call with a fixed path, so it always reaches the client's base URL plus this path.
     */
    @POST("v1/app/reportLanguage")
    Observable<RxHttpResponse<Object>> reportLanguage(@Body JsonObject params);

    @POST
    Observable<RxHttpResponse<OssSignature>> getSignOrder(@Url String url, @Body JsonObject params);

    @POST
    Observable<RxHttpResponse<Object>> notifyOrder(@Url String url, @Body JsonObject params);

    /**
     * Sends the file as one multipart part and the signing data as a second part named "signDto";
     * callers must build both parts themselves.
     */
    @Multipart
    @POST
    Observable<RxHttpResponse<RspUploadFileApi>> uploadFile(@Url String url, @Part MultipartBody.Part file, @Part("signDto") RequestBody signDto);
}
