package cn.obberen.wonderparent.pro.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.splash.SplashActivity;

import com.blankj.utilcode.util.ThreadUtils;
import app.toast2.ToastUtils2;

/** 启动界面，3 秒后跳转到 SplashActivity */
public class LaunchActivity extends AppCompatActivity {

  private Runnable openSplash;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lauch);
    ToastUtils2.showShort("3秒后跳转");
    // After 3000 ms this opens SplashActivity and finishes, so Back from the splash screen does
    // not return here. The toast text must match the delay; leaving earlier cancels it.
    ThreadUtils.runOnUiThreadDelayed(openSplash = new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(LaunchActivity.this, SplashActivity.class);
        LaunchActivity.this.startActivity(intent);
        LaunchActivity.this.finish();
      }
    }, 3000L);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ThreadUtils.getMainHandler().removeCallbacks(openSplash);
  }
}
