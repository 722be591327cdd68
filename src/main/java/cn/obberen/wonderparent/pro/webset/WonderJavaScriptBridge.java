/*
 * Wires every JavaScript-callable handler into one BridgeX5WebView. The constructor does all the
 * work. It builds one handler object per class, gives each the same activity and web view, and
 * registers it under the class's simple name, which is the name a page uses to call it. The
 * instance keeps no reference to either argument afterwards.
 */
package cn.obberen.wonderparent.pro.webset;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.webset.js2java.AppWechatPay;
import cn.obberen.wonderparent.pro.webset.js2java.BackToAppLogin;
import cn.obberen.wonderparent.pro.webset.js2java.ChooseFile;
import cn.obberen.wonderparent.pro.webset.js2java.ChoosePicture;
import cn.obberen.wonderparent.pro.webset.js2java.ClearCourseCache;
import cn.obberen.wonderparent.pro.webset.js2java.CorrectHomework;
import cn.obberen.wonderparent.pro.webset.js2java.CorrectSpecialTopicWrongTitle;
import cn.obberen.wonderparent.pro.webset.js2java.FinishWebview;
import cn.obberen.wonderparent.pro.webset.js2java.GetCourseCacheSize;
import cn.obberen.wonderparent.pro.webset.js2java.GetH5SaveDataFromApp;
import cn.obberen.wonderparent.pro.webset.js2java.GetPushState;
import cn.obberen.wonderparent.pro.webset.js2java.GetSharePlatforms;
import cn.obberen.wonderparent.pro.webset.js2java.GetSystemEnvInfo;
import cn.obberen.wonderparent.pro.webset.js2java.GetUserData;
import cn.obberen.wonderparent.pro.webset.js2java.HideRightButton;
import cn.obberen.wonderparent.pro.webset.js2java.LanguageChanged;
import cn.obberen.wonderparent.pro.webset.js2java.LiveCourse;
import cn.obberen.wonderparent.pro.webset.js2java.OpenFile;
import cn.obberen.wonderparent.pro.webset.js2java.OpenPushSetting;
import cn.obberen.wonderparent.pro.webset.js2java.OpenWebLink;
import cn.obberen.wonderparent.pro.webset.js2java.PlayVedio;
import cn.obberen.wonderparent.pro.webset.js2java.RenewToken;
import cn.obberen.wonderparent.pro.webset.js2java.ReplayCourse;
import cn.obberen.wonderparent.pro.webset.js2java.SaveH5dataToApp;
import cn.obberen.wonderparent.pro.webset.js2java.SaveImg;
import cn.obberen.wonderparent.pro.webset.js2java.SavePhotoToAlbum;
import cn.obberen.wonderparent.pro.webset.js2java.SaveVideo;
import cn.obberen.wonderparent.pro.webset.js2java.SetScreenShot;
import cn.obberen.wonderparent.pro.webset.js2java.SetUserData;
import cn.obberen.wonderparent.pro.webset.js2java.SetWebVersion;
import cn.obberen.wonderparent.pro.webset.js2java.Share;
import cn.obberen.wonderparent.pro.webset.js2java.ShareMiniProgram;
import cn.obberen.wonderparent.pro.webset.js2java.ShowRightButton;
import cn.obberen.wonderparent.pro.webset.js2java.StartMiniProgram;
import cn.obberen.wonderparent.pro.webset.js2java.ToStudentAppBridge;
import cn.obberen.wonderparent.pro.webset.js2java.UploadFile;
import cn.obberen.wonderparent.pro.webset.js2java.UploadSystemLog;
import cn.obberen.wonderparent.pro.webset.js2java.VideoFullScreen;
import cn.obberen.wonderparent.pro.webset.js2java.getDeviceTopHeight;
import cn.obberen.wonderparent.pro.webset.js2java.setDeviceTopArea;

import app.log2.DtLog;

public class WonderJavaScriptBridge {

    /**
     * An instance field, not static, used only for the log line in the constructor.
     */
    private String TAG = WonderJavaScriptBridge.class.getSimpleName();

    /**
     * Every handler is created here whether or not a page ever calls it, and each one holds the
     * activity and web view passed in.
     */
    public WonderJavaScriptBridge(AppCompatActivity activity, BridgeX5WebView webView) {

        // Logged once per construction, before any handler is registered.
        DtLog.debugTagged(TAG,"WonderJavaScriptBridge registerHandler list");

        // The JavaScript name comes from getSimpleName, so renaming a handler class changes the
        // name pages must call. Two classes with the same simple name would map to one name.
        webView.registerHandler(GetSharePlatforms.class.getSimpleName(), new GetSharePlatforms(activity, webView));

        webView.registerHandler(Share.class.getSimpleName(), new Share(activity, webView));

        webView.registerHandler(OpenWebLink.class.getSimpleName(), new OpenWebLink(activity, webView));

        webView.registerHandler(SetWebVersion.class.getSimpleName(), new SetWebVersion(activity, webView));

        webView.registerHandler(VideoFullScreen.class.getSimpleName(), new VideoFullScreen(activity, webView));

        webView.registerHandler(SaveImg.class.getSimpleName(), new SaveImg(activity, webView));

        webView.registerHandler(SaveVideo.class.getSimpleName(), new SaveVideo(activity, webView));

        webView.registerHandler(SetUserData.class.getSimpleName(), new SetUserData(activity, webView));

        webView.registerHandler(GetUserData.class.getSimpleName(), new GetUserData(activity, webView));

        webView.registerHandler(RenewToken.class.getSimpleName(), new RenewToken(activity, webView));

        webView.registerHandler(LiveCourse.class.getSimpleName(), new LiveCourse(activity, webView));

        webView.registerHandler(ClearCourseCache.class.getSimpleName(), new ClearCourseCache(activity, webView));

        webView.registerHandler(GetCourseCacheSize.class.getSimpleName(), new GetCourseCacheSize(activity, webView));

        webView.registerHandler(ReplayCourse.class.getSimpleName(), new ReplayCourse(activity, webView));

        webView.registerHandler(GetSystemEnvInfo.class.getSimpleName(), new GetSystemEnvInfo(activity, webView));

        webView.registerHandler(CorrectHomework.class.getSimpleName(), new CorrectHomework(activity, webView));

        webView.registerHandler(CorrectSpecialTopicWrongTitle.class.getSimpleName(), new CorrectSpecialTopicWrongTitle(activity, webView));

        webView.registerHandler(UploadSystemLog.class.getSimpleName(), new UploadSystemLog(activity, webView));

        // This simple name starts with a lowercase letter, so the JavaScript name is
        // "setDeviceTopArea", unlike the capitalized names elsewhere, and pages must match this
        // case.
        webView.registerHandler(setDeviceTopArea.class.getSimpleName(), new setDeviceTopArea(activity, webView));

        // Also lowercase-first, so pages call it as "getDeviceTopHeight".
        webView.registerHandler(getDeviceTopHeight.class.getSimpleName(), new getDeviceTopHeight(activity, webView));

        webView.registerHandler(ChooseFile.class.getSimpleName(), new ChooseFile(activity, webView));

        webView.registerHandler(AppWechatPay.class.getSimpleName(), new AppWechatPay(activity, webView));

        webView.registerHandler(UploadFile.class.getSimpleName(), new UploadFile(activity, webView));

        webView.registerHandler(BackToAppLogin.class.getSimpleName(), new BackToAppLogin(activity, webView));

        webView.registerHandler(ChoosePicture.class.getSimpleName(), new ChoosePicture(activity, webView));

        webView.registerHandler(ToStudentAppBridge.class.getSimpleName(), new ToStudentAppBridge(activity, webView));

        webView.registerHandler(OpenFile.class.getSimpleName(), new OpenFile(activity, webView));

        webView.registerHandler(SetScreenShot.class.getSimpleName(), new SetScreenShot(activity, webView));

        webView.registerHandler(ShowRightButton.class.getSimpleName(), new ShowRightButton(activity, webView));

        webView.registerHandler(HideRightButton.class.getSimpleName(), new HideRightButton(activity, webView));

        // Registered as "PlayVedio", spelled as the class is; a call using any other spelling will
        // not reach this handler.
        webView.registerHandler(PlayVedio.class.getSimpleName(), new PlayVedio(activity, webView));

        webView.registerHandler(FinishWebview.class.getSimpleName(), new FinishWebview(activity, webView));
        webView.registerHandler(StartMiniProgram.class.getSimpleName(), new StartMiniProgram(activity, webView));

        webView.registerHandler(GetPushState.class.getSimpleName(), new GetPushState(activity, webView));

        webView.registerHandler(OpenPushSetting.class.getSimpleName(), new OpenPushSetting(activity, webView));

        // SaveH5dataToApp and GetH5SaveDataFromApp are separate instances, so any data passed
        // between them must be kept outside these objects' own instance fields.
        webView.registerHandler(SaveH5dataToApp.class.getSimpleName(), new SaveH5dataToApp(activity, webView));

        webView.registerHandler(GetH5SaveDataFromApp.class.getSimpleName(), new GetH5SaveDataFromApp(activity, webView));

        webView.registerHandler(ShareMiniProgram.class.getSimpleName(), new ShareMiniProgram(activity, webView));

        webView.registerHandler(SavePhotoToAlbum.class.getSimpleName(), new SavePhotoToAlbum(activity, webView));

        // The last registration; every handler is available only once the constructor has
        // returned.
        webView.registerHandler(LanguageChanged.class.getSimpleName(), new LanguageChanged(activity, webView));
    }
}
