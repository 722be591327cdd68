/*
 * Provides share SDK setup as an ARouter service. share() reports privacy consent to MobSDK, and
 * MobSDK is initialized with the application context only inside the result callback, so
 * initialization waits for the consent outcome.
 */
package com.selvolin.share.service

import android.content.Context
import app.log2.DtLog
import cn.sharesdk.framework.ShareSDK
import com.alibaba.android.arouter.facade.annotation.Route
import com.selvolin.share_export.service.ShareService
import com.mob.MobSDK
import com.mob.OperationCallback
import com.blankj.utilcode.util.Utils

@Route(path = "/share/ShareServiceImp")
class ShareServiceImp : ShareService {

    private val tag = ShareServiceImp::class.java.simpleName

    /**
     * Nothing is set up when ARouter creates the service, so share() must run before ShareSDK is
     * used.
     */
    override fun init(context: Context?) {

    }

    override fun share() {
        MobSDK.submitPolicyGrantResult(true, object : OperationCallback<Void>() {
            override fun onComplete(result: Void?) {
                DtLog.verboseTagged(tag, "mob share sdk init onComplete")

                MobSDK.init(Utils.getApp())
                ShareSDK.setCloseGppService(true)
            }

            // Initialization still runs on failure, but setCloseGppService is skipped.
            override fun onFailure(t: Throwable) {
                DtLog.taggedError(tag, t.message)
                MobSDK.init(Utils.getApp())
            }

        })
    }
}
