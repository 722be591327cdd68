/*
 * Sends log records to a remote log service when the remote config allows it. report filters each
 * call by an enable flag, the allowed log levels, a device-brand blacklist and an app-version
 * blacklist, then lazily starts the upload client and fills a Log with user, device and app
 * fields. Client creation passes a ClientReadyCallback, which calls onClientCreated and so
 * configureClient to apply slsConfig settings before building. remoteConfig, slsConfig, appContext
 * and userInfo must be set first, or calls are silently dropped.
 */
package app.log3;

import android.content.Context;
import android.os.Build;

import app.log.manager.LogManager;
import app.util.DeviceInfo;
import app.upload.UploadClient;
import app.upload.UploadClientKt;
import app.upload.UploadRequestBuilder;
import app.upload.UploadStrategy;

import com.aliyun.sls.android.producer.Log;
import com.i61.dlaliyunoss.strategy.config.AliyunConfig;
import com.i61.module.log.bean.SlsConfig;
import com.i61.module.log.impl.network.entity.NosensitiveRsp;

import kotlin.Unit;

public class RemoteLogger {
	public static volatile RemoteLogger instance;
	/**
	 * Set before the first creation attempt so later calls do not start the client again, even if
	 * client stays null.
	 */
	public static volatile boolean clientStarted;
	public SlsConfig slsConfig;
	public NosensitiveRsp remoteConfig;
	public UploadStrategy client;
	public LogManager userInfo;
	public Context appContext;

	public static RemoteLogger getInstance() {
		if (instance == null) {
			synchronized(RemoteLogger.class) {
				if (instance == null) {
					instance = new RemoteLogger();
				}
			}
		}

		return instance;
	}

	/**
	 * Builds the upload config from four slsConfig fields plus the current app version, then
	 * finalizes the builder.
	 */
	private Unit configureClient(UploadRequestBuilder builder) {
        builder.setConfig((new AliyunConfig(
            slsConfig.getAliyun_appcode(), slsConfig.getAliyun_endpoint(), slsConfig.getAliyun_project(),
            slsConfig.getAliyun_logstore(), LogUtils.getAppVersion(appContext))));
        builder.build();
        return null;
	}

	public void report(String tag, String msg, String type) {
		if (this.remoteConfig != null && this.slsConfig != null && this.appContext != null) {
			if (this.remoteConfig.getEnable() != 0) {
				// type must appear in the configured log levels; the brand is then compared in
				// both all-lower and all-upper case.
				if (this.remoteConfig.getLogLevel().contains(type)) {
					// skip blacklisted device brands
					if (this.remoteConfig.getBlackBrand() == null || this.remoteConfig.getBlackBrand().getBrand().isEmpty() || !this.remoteConfig.getBlackBrand().getBrand().contains(Build.BRAND.toLowerCase()) && !this.remoteConfig.getBlackBrand().getBrand().contains(Build.BRAND.toUpperCase())) {
						// skip blacklisted app versions
						if (this.remoteConfig.getBlackList() == null || this.remoteConfig.getBlackList().getVersion().isEmpty() || !this.remoteConfig.getBlackList().getVersion().contains(LogUtils.getAppVersion(this.appContext))) {
							if (this.client == null && !clientStarted) {
								clientStarted = true;

								this.client = UploadClientKt.upload(UploadClient.Companion.create(slsConfig.getClient_tag()), new ClientReadyCallback(this));
							}

							// With userInfo unset the record is dropped even though the client
							// exists.
							if (this.client != null && this.userInfo != null && this.appContext != null) {
								Log log = new Log();
								log.putContent("appCode", this.slsConfig.getAliyun_appcode());
								log.putContent("userId", this.userInfo.getUserId());
								log.putContent("deviceId", this.userInfo.getDeviceId());
								log.putContent("appId", LogUtils.getPackageName(this.appContext));
								log.putContent("appVersion", LogUtils.getAppVersion(this.appContext));
								log.putContent("deviceType", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
								log.putContent("os", "android " + DeviceInfo.getOsVersion() + " api " + Build.VERSION.SDK_INT);
								log.putContent("source", "1");
								log.putContent("date", LogUtils.nowTimestamp());
								log.putContent("timestamp", System.currentTimeMillis() + "");
								log.putContent("event", "log");
								log.putContent("logType", type + "");
								log.putContent("msg", msg);
								log.putContent("zone", LogUtils.getTimeZoneName());
								log.putContent("tag", tag);
								this.client.report(log);
							}

						}
					}
				}
			}
		}
	}


	public Unit onClientCreated(UploadRequestBuilder builder) {
        this.configureClient(builder);
        return null;
	}
}
