/*
 * Provides the help-request button for a course screen: the icon image view is this function's
 * view, and its in-progress state comes from a server query of the user's issues for this course.
 * Clicking while help is in progress shows a notice and closes the host. Otherwise a parent
 * verification dialog gates a popup shown beside the icon, and after three wrong answers the
 * dialog is no longer offered. Submitting from the popup creates an issue on the server, marks
 * help as in progress, swaps the icon and calls notifyPrepared. The started flag and the lazily
 * built popup share state, so the popup's courseware-bug section appears whichever of start or
 * popup creation happens first.
 */
package com.fendadex.obberen.pad.ui.view.course_function;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fendadex.obberen.core.base.dialog.BaseDialog;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.bean.CheckWorkOrderParamsBean;
import com.fendadex.obberen.pad.bean.CreateIssuesOrderBean;
import com.fendadex.obberen.pad.bean.IssueOrderBean;
import com.fendadex.obberen.pad.bean.WorkOrderListBean;

import app.log2.DtLog;
import app.toast2.ToastUtils2;
import data.observer.NetworkObserver;
import app.net.api.ApiClientManager;
import app.torravio.UserUtils;
import app.dialog.ModuleMessageDialog;
import app.dialog.ParentVerifyDialog;
import app.dialog.WaitDialog;
import app.video.popup.SeekHelpPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 求助课堂功能
 */
public class SeekHelpCourseFunction extends CourseFunctionView.BaseCourseFunction {

    /**
     * 上下文
     */
    public Context context;

    /**
     * Counts wrong answers in the parent verification; once it reaches 3 the click handler shows a
     * too-many-attempts message instead of the dialog. It is only ever incremented, so the limit
     * lasts for the life of this object.
     */
    public int verifyFailCount = 0;


    /**
     * 判断求助是否进行中
     */
    public boolean helpInProgress;
    /**
     * 图源
     */
    public final ImageView helpIcon;
    /**
     * 课程id
     */
    public int courseId;

    /**
     * 求助详细项布局
     */
    public SeekHelpPopup workOrderPopup;

    /**
     * 课程来源
     */
    public final String courseSource;

    /**
     * Wait dialog for issue creation, built on first use by showLoadingDialog and reused by later
     * submissions.
     */
    public BaseDialog loadingDialog;

    /**
     * 构造方法
     * @param context 上下文
     * @param fm 管理器
     * @param courseId 课程id
     * @param courseSource 课程来源
     */
    public SeekHelpCourseFunction(Context context,FragmentManager fm,int courseId,String courseSource){
        this.context = context;
        this.courseId = courseId;
        //创建视图对象，设置点击事件
        helpIcon = new AppCompatImageView(context){
            // Reports the hosting activity's window token as this view's token, so windows
            // anchored to the icon attach to the activity window; context must be an Activity or
            // this cast throws.
            @Override
            public IBinder getApplicationWindowToken() {
                return ((Activity)context).getWindow().getAttributes().token;
            }

            @Override
            public IBinder getWindowToken() {
                return ((Activity)context).getWindow().getAttributes().token;
            }
        };
        this.courseSource = courseSource;
        helpIcon.setImageResource(R.drawable.ic_seek_help);
        final Context clickContext = context;
        helpIcon.setOnClickListener(new View.OnClickListener() {
            // Created on the first click that needs it and then kept, so later clicks reopen the
            // same dialog with the same answer listener.
            public ParentVerifyDialog verifyDialog;

            @Override
            public void onClick(View view) {
                DtLog.infoDefault("点击求助");
                //判断求助进行中提示
                if (helpInProgress) {
                    DtLog.infoDefault("显示已反馈成功");
                    if (clickContext instanceof FragmentActivity) {
                        //弹dialog提示
                        new ModuleMessageDialog((FragmentActivity) clickContext)
                                .setTitle("已反馈成功")
                                .setSuccessIcon()
                                .setMessage("您的问题已提交成功！请勿重复提交，技术人员正在火速赶来。")
                                .setCloseable(true)
                                .setCancelText(null)
                                .setConfirmText(null).show();
                    } else {
                        ToastUtils2.showShort("已反馈成功");
                    }
                    //关闭求助布局
                    ensureWorkOrderPopup().dismissContent();
                    // The popup is dismissed first (ensureWorkOrderPopup builds it if it does not
                    // exist yet), then the host is asked to close this function.
                    getHost().close();

                } else {
                    // After three wrong answers verifyFailCount equals 3, so this branch is
                    // skipped and the blocked message below is shown.
                    if (verifyFailCount < 3) {
                        if (verifyDialog == null) {
                            /**
                             * 结果回调
                             */
                            verifyDialog = new ParentVerifyDialog(clickContext, fm, new ParentVerifyDialog.AnswerListener() {
                                @Override
                                public void onRight() {
                                    //弹出求助布局
                                    int[] outLocationXY = new int[2];
                                    helpIcon.getLocationOnScreen(outLocationXY);
                                    DtLog.infoDefault("显示工单popwin");
                                    // The x argument is one and a half icon widths left of the
                                    // icon's screen x: an icon at x 600 with width 80 gives 600 -
                                    // 120 = 480; the int cast drops any fraction and y is 0.
                                    ensureWorkOrderPopup().show(helpIcon, (int) (outLocationXY[0] - helpIcon.getMeasuredWidth() * 1.5f), 0);
                                }

                                @Override
                                public void onWrong() {
                                    // Incremented before the message is shown, so the third wrong
                                    // answer already blocks the next click.
                                    verifyFailCount++;
                                    DtLog.infoDefault("验证失败");
                                    if (clickContext instanceof FragmentActivity) {
                                        new ModuleMessageDialog((FragmentActivity) clickContext)
                                                .setTitle("验证失败").setErrorIcon()
                                                .setMessage("该操作权限仅限家长操作哦！请通过家长身份验证进行问题反馈")
                                                .setCloseable(true)
                                                .setCancelText(null)
                                                .setConfirmText(null).show();
                                    } else {
                                        ToastUtils2.showShort("验证失败");
                                    }
                                }
                            });
                        }
                        DtLog.infoDefault("打开家长验证");
                        verifyDialog.showDialog();
                    } else {
                        DtLog.infoDefault("家长验证失败3次以上");
                        // Reached on every click after three failures; the verification dialog is
                        // not opened again.
                        new ModuleMessageDialog((FragmentActivity) clickContext)
                                .setTitle("验证失败")
                                .setMessage("您输错次数已超过三次，为避免误操作，可重新进入课堂再次进行反馈哦!")
                                .setErrorIcon()
                                .setCancelText(null)
                                .setConfirmText(null)
                                .setCloseable(true).show();
                    }
                }

            }
        });
    }

    @Override
    public void prepare() {
        // Each prepare re-runs the server query in release, so the icon and in-progress flag are
        // refreshed whenever the host prepares this function; notifyPrepared is called from the
        // response, not here.
        release();
}

@Override
    public View createView(Context context) {
        // Always returns the icon built in the constructor; the context argument is not used.
        return helpIcon;
    }

    /**
     * 刷新课堂工单
     */
    @Override
    public void release() {
        // The query is retried once on error, runs on the io scheduler and delivers on the main
        // thread because the response changes the icon.
        DtLog.infoDefault("刷新课堂求助");
        //请求服务器最新的工单状态，判断求助状态，设置“正在进行中”的标志以及切换图标
        /**
         * (第一步：请求工单)
         */
        ApiClientManager.getInstance().getWorkApi()
                .queryIssueByUser(UserUtils.getUser().getCookie().getToken(), new CheckWorkOrderParamsBean(UserUtils.getUserId(),String.valueOf(courseId)))
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<WorkOrderListBean>() {

                    @Override
                    public void onNext(WorkOrderListBean bean) {
                        // Only a head code of S00 is examined further; any other head code just
                        // logs a warning, leaving state unchanged and notifyPrepared uncalled.
                        if ("S00".equals(bean.getHead().getSysResponseCode())){
                            if ("B00".equals(bean.getBody().getBizResponseCode())) {
                                //判断求助进行中，并切换图标
                                for (WorkOrderListBean.BodyBean.DataBean item: bean.getBody().getData()){
                                    // The first item with status 0 or 1 sets in progress, shows
                                    // the in-progress icon and returns; for statuses [2, 1] the
                                    // loop stops at the second item.
                                    if (item.getStatus() == 0 || item.getStatus() == 1 ){
                                        helpInProgress = true;
                                        helpIcon.setImageResource(R.drawable.ic_seek_help_ing);
                                        notifyPrepared();
                                        return;
                                    }
                                }
                                // Reached when no item has status 0 or 1, including an empty list.
                                helpInProgress = false;
                                helpIcon.setImageResource(R.drawable.ic_seek_help);
                                notifyPrepared();
                            }else if ("B01".equals(bean.getBody().getBizResponseCode())){
                                helpInProgress = false;
                                helpIcon.setImageResource(R.drawable.ic_seek_help);
                                notifyPrepared();
                            }
                        }else {
                            DtLog.warn("获取工单出错:" + bean.getHead().getSysResponseMsg());
                        }
                    }
                });


    }

    @Override
    public String getName() {
        return "SeekHelpCourseFunction";
    }

    /**
     * Builds the popup once and caches it in workOrderPopup, so every later call returns the same
     * instance and listener.
     */
    public final SeekHelpPopup ensureWorkOrderPopup() {
        if (workOrderPopup == null) {
            workOrderPopup = new SeekHelpPopup(context, new SeekHelpPopup.SeekHelpListener() {
                /**
                 * 求助提交
                 * @param  types 求助问题类型
                 */
                @Override
                public void onSubmit(List<String> types) {
                    //工单提交
                    ApiClientManager.getInstance().getWorkApi()
                            .createIssue(UserUtils.getUser().getCookie().getToken(),
                                    new CreateIssuesOrderBean(UserUtils.getUserId(), 5,1, types,""+courseId, UserUtils.getUserId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetworkObserver<IssueOrderBean>() {
                                //发起请求加载中
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Shows the wait dialog as soon as the request is subscribed,
                                    // before any response; onNext and onError both dismiss it.
                                    super.onSubscribe(d);
                                    showLoadingDialog();
                                }
                                //请求成功
                                @Override
                                public void onNext(IssueOrderBean bean) {
                                    dismissLoadingDialog();
                                    // A code of "0" counts as success; any other code toasts the
                                    // server message and leaves the in-progress flag and icon as
                                    // they were.
                                    if ("0".equals(bean.getCode())) {
                                        DtLog.infoDefault("工单提交成功");
                                        // The popup's content is hidden only if it is still
                                        // showing, before success is reported.
                                        if (workOrderPopup != null && workOrderPopup.isContentShowing()) {
                                            workOrderPopup.dismissContent();
                                        }
                                        //工单状态改成进行中
                                        helpInProgress = true;
                                        //提示工单提交成功
                                        if (context instanceof FragmentActivity) {
                                            //弹dialog提示
                                            new ModuleMessageDialog((FragmentActivity) context)
                                                    .setTitle("提交成功").setSuccessIcon()
                                                    .setMessage("您的问题已提交成功！技术人员正在火速赶来，请留意您的电话！")
                                                    .setCloseable(true)
                                                    .setCancelText(null)
                                                    .setConfirmText(null).show();
                                        } else {
                                            ToastUtils2.showShort("提交成功");
                                        }
                                        //切换图标
                                        helpIcon.setImageResource(R.drawable.ic_seek_help_ing);
                                        // Tells the host about the new state the same way a
                                        // refresh does, so no server query is needed after a
                                        // successful submission.
                                        notifyPrepared();
                                    }else {
                                        DtLog.infoDefault("工单提交失败");
                                        ToastUtils2.showShort("提交失败："+bean.getMessage());
                                    }
                                }
                                //请求异常
                                @Override
                                public void onError(Throwable e) {
                                    // Only the wait dialog is handled here; state and icon stay
                                    // unchanged on a failed request.
                                    super.onError(e);
                                    dismissLoadingDialog();
                                }
                            });
                }

                /**
                 * 关闭反馈浮层
                 */
                @Override
                public void close() {
                    DtLog.infoDefault("关闭工单功能");
                    // Closing from the popup closes the whole function through the host.
                    getHost().close();
                }
            });
            // If start has already run, the newly built popup gets its courseware-bug section at
            // once; start covers the opposite order.
            if (started) {
                workOrderPopup.showCoursewareBug();
            }
        }
        return workOrderPopup;
    }

    /**
     * 进度条
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            // On first use the dialog is built and shown here, and show is also called on the next
            // line; later calls only reach that show.
            loadingDialog = new WaitDialog((FragmentActivity) context).show();
        }
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is not currently showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Set by start and read when the popup is first built; nothing here clears it.
     */
    public boolean started;

    public void start() {
        // The flag is set first so a popup built later also shows its courseware-bug section; an
        // existing popup is updated directly below.
        started = true;
        if (workOrderPopup != null) {
            workOrderPopup.showCoursewareBug();
        }
    }

}
