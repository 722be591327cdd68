// Stand-in for Aliyun EMAS push CPushMessage.
package com.alibaba.sdk.android.push.notification;

/**
 * No fields here, unlike Aliyun's, which carries the message id, title and content.
 */
public class CPushMessage {
}
