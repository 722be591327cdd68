/*
 * Demo screen with one button that opens a LogoutTipDialog and shows a short toast naming
 * whichever of confirm or cancel was chosen.
 */
package cn.obberen.wonderparent.pro.ui

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import app.toast2.ToastUtils2
import app.logout.LogoutTipDialog
import cn.obberen.wonderparent.pro.R

class AppDemoActivity : AppCompatActivity( ) {

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.app_demo_activity )

        // account dialog
        findViewById<Button>( R.id.btn_dialog )!!.setOnClickListener {
            // The dialog is built on whatever ActivityUtils reports as the top activity, not on
            // this instance directly.
            val activity = ActivityUtils.getTopActivity( )
            val dialog = LogoutTipDialog( activity )
            dialog.listener = object : LogoutTipDialog.Listener {
                override fun onConfirm() {
                    ToastUtils2.showShort( "onConfirm" )
                }

                override fun onCancel() {
                    ToastUtils2.showShort( "onCancel" )
                }
            }
            dialog.show( )
        }
    }
}
