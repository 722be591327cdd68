/*
 * Turns a Throwable into an ErrorInfo and logs it. API errors keep their code and message, and
 * code 401 also logs the user out and re-initialises user state. Backend format errors get code 0
 * and a fixed message, and all other errors go to the base handler.
 */
package app.common;

import app.log2.DtLog;
import app.torravio.UserUtils;
import data.exception.ExceptionHandler;

import java.io.IOException;

public class AppExceptionHandler extends ExceptionHandler {
    @Override
    public ErrorInfo handleException(Throwable e) {
        DtLog.warn("KlzzExceptionHandler:"+e.getMessage());
        if(e instanceof ApiException){
            ApiException exception = (ApiException) e;
            if(exception.code==401){
                DtLog.warn("ExceptionHandler:登陆过期");
                UserUtils.logout();
                UserUtils.init();
            }
            DtLog.warn("ExceptionHandler:正常接口异常");
            return new ErrorInfo(e,exception.code, e.getMessage());
        }else if(e instanceof BackendFormatException){
            DtLog.warn("ExceptionHandler:后台数据格式异常");
            return new ErrorInfo(e,0, "ExceptionHandler:后台数据格式异常");
        }else{
            ErrorInfo error = super.handleException(e);
            DtLog.warn("ExceptionHandler:"+error.message);
            return error;
        }
    }

    /**
     * Carries no message; RetryHandler passes it through at once without retrying.
     */
    public static class BackendFormatException extends IOException {
        private static final long serialVersionUID = -6048488917659537029L;
    }
}
