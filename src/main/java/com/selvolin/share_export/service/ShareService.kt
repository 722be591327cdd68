/*
 * Declares one share action as an ARouter provider, so implementations are found through routing.
 */
package com.selvolin.share_export.service

import com.alibaba.android.arouter.facade.template.IProvider

interface ShareService : IProvider {
    fun share()
}
