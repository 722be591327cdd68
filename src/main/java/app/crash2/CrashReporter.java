/*
 * Sets up the crash-report SDK with device and user details attached to each crash, and offers
 * helpers to post caught exceptions and to set or clear the user id. init reads the current
 * process name so that only the process named like the package, or one whose name cannot be read,
 * uploads. Each crash is also posted as a CrashUploadException and logged as JSON.
 */
package app.crash2;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import app.torravio.UserUtils;
import app.exception.AppException;
import app.exception.CrashUploadException;
import app.log2.DtLog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.GsonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReporter{
	public static String readProcessName(int pid){
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			// cmdline holds the process name followed by NUL bytes, which trim strips along with
			// spaces; any failure yields null.
			String str = in.readLine();
			if(!TextUtils.isEmpty(str)){
				str = str.trim();
			}
			return str;
		}catch(Throwable t){
			t.printStackTrace();
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static void init(Application application, String channel, boolean debug){
		int pid = Process.myPid();
		String packageName = application.getPackageName();
		String processName = readProcessName(pid);
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
			@Override
			public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack){
				LinkedHashMap<String, String> map = new LinkedHashMap();
				map.put("DeviceManufacturer", Build.MANUFACTURER);
				map.put("DeviceMODEL", Build.MODEL);
				map.put("AndroidVersion", Build.VERSION.RELEASE);
				map.put("APPVersion", "3.0.0");
				map.put("crashType", String.valueOf(crashType));
				map.put("errorType", errorType);
				map.put("errorMessage", errorMessage);
				map.put("errorStack", errorStack);
				map.put("uid", UserUtils.getUserId());
				// create adds a name key to this same map, so the logged JSON and the returned map
				// carry it too.
				CrashReporter.reportException(CrashUploadException.create(map));
				DtLog.error("出现崩溃:" + GsonUtils.toJson(map));
				return map;
			}

			@Override
			public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
			                                                            String errorStack){
				return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
			}
		});
		// 只在主进程上报
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		strategy.setAppVersion("3.0.0");
		strategy.setAppPackageName(application.getPackageName());
		strategy.setAppChannel(StringUtils.null2Length0(channel));
		BuglyLog.setCache(5 * 1024);
		CrashReport.setAppChannel(application, StringUtils.null2Length0(channel));
		CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", debug, strategy);
	}

	//自定义异常上报
	public static void reportException(Throwable throwable){
		// AppException subclasses tag the report with their error code before it is posted.
		if(throwable instanceof AppException){
			CrashReport.setUserSceneTag(Utils.getApp(), ((AppException)throwable).getErrorCode());
		}
		CrashReport.postCatchedException(throwable);
	}

	public static void clearUserId(){
		// The user id is kept both as the SDK user id and as userId user data; clear and set
		// update both.
		CrashReport.setUserId("");
		CrashReport.putUserData(Utils.getApp(), "userId", "");
	}

	public static void setUserId(String userId){
		DtLog.debugMessage("设置userId:" + userId);
		CrashReport.putUserData(Utils.getApp(), "userId", userId);
		CrashReport.setUserId(userId);
	}
}
