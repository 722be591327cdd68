package app.log.callback;

/**
 * 封装成功或失败的回调操作
 */
public interface ResultCallback<T> {

    /**
     *
     * @param t 成功回调的结果。
     *          例如：压缩文件时，T 表示压缩后的文件路径
     */
    void onSuccess(T t);

    /**
     * 返回失败状态码和原因
     *
     * @param errorCode 失败错误码
     * @param reason    失败原因
     */
    void onFailed(int errorCode, String reason);

}
