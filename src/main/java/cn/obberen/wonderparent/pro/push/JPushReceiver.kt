/*
 * Receives JPush callbacks, logs each one and passes two kinds onward. The text of a custom
 * message goes to handleReceivedExtraInfo, which hands any non-empty text to LogManager's push-log
 * flush. A successful registration, when a user is logged in, writes the user id, device UUID and
 * registration ID through LogManager. Opened notifications are reported to Sensors Analytics push
 * tracking with their extras, title and content.
 */
package cn.obberen.wonderparent.pro.push

import android.content.Context
import app.log.LayaLog
import app.common.support.DeviceIds
import app.torravio.UserUtils
import app.log2.LogManager
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 *  1. onMessage 收到自定义消息触发（透传自定义消息，触发日志上传）
 *  2. onNotifyMessageOpened 点击通知触发
 *  3. onNotifyMessageArrived 通知到达触发
 *  4. onRegister 注册成功触发，已登录时上报 registrationId
 *  5. onConnected 连接状态变化触发
 *  6. onCommandResult 命令执行结果回调
 *
 */
class JPushReceiver : JPushMessageReceiver() {

    private val TAG = "JPushReceiver"

    /**
     * 根据推送内容触发日志上传
     */
    fun handleReceivedExtraInfo(extrs: String): Unit? {
        // Yields null when the text is empty or LogManager.getInstance() returns null; any
        // exception is printed and logged instead of leaving the receiver.
        return try {
            extrs.takeIf { it.isNotEmpty() }?.let { extras ->
                LayaLog.error(TAG, "uploadLog  -> " + extrs)
                LogManager.getInstance()?.flushPushLogs(extrs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LayaLog.error(TAG, "uploadLog error -> " + e)
        }
    }

    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        LayaLog.info(TAG, "onCommandResult -> " + message)
        super.onCommandResult(context, message)
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        super.onConnected(context, connected)
    }

    /**
     * 透传自定义消息
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        LayaLog.info(TAG, "onMessage -> " + message)
        super.onMessage(context, message)
        // Only the message body is forwarded, so a null message or body skips the log upload.
        message?.message?.let { handleReceivedExtraInfo(it) }
    }

    /**
     *  通知消息到达触发
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        LayaLog.info(TAG, "onNotifyMessageArrived -> " + message)
        super.onNotifyMessageArrived(context, message)
    }


    /**
     * 点击通知触发
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        // Tracking runs only when both context and message are present, while the log line below
        // runs in every case.
        if (null != context && null != message) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                message.notificationExtras,
                message.notificationTitle,
                message.notificationContent,
                null
            )
        }

        LayaLog.info(TAG, "onNotifyMessageOpened -> " + message)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        LayaLog.info(TAG, "onRegister -> registrationId: " + registrationId)
        super.onRegister(context, registrationId)
        // When no user is logged in, the registration is only logged and nothing is written.
        val isLogin = UserUtils.isLoggedIn()
        if (isLogin) {
            // 用户登录- 上传 registrationId 到服务端
            // 上传注册jpush 成功获得的 registrationId
            val registrationId = JPushInterface.getRegistrationID(context)
            registrationId?.takeIf { it.isNotEmpty() }?.let {
                val childId = UserUtils.getUserId()
                // The user id, device UUID and registration ID are written together in one call,
                // which is skipped if getInstance() returns null.
                LogManager.getInstance()?.write(childId, DeviceIds.getUuid(), registrationId)
            }
        }
    }
}
