/*
 * Maps a stored run-environment preference to a backend base URL. A missing or empty setting
 * counts as prod.
 */
package app.upload

import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.SPUtils

object ApiEnvironment {

  private val TAG = ApiEnvironment::class.java.simpleName

  @JvmStatic
  fun getRunEnv(): String {
    val runEnv: String = SPUtils.getInstance().getString("runEnv")
    Log.d(TAG, "runEnv: $runEnv")
    return if (TextUtils.isEmpty(runEnv)) "prod" else runEnv
  }

  @JvmStatic
  fun getBaseUrl() =
      when (getRunEnv()) {
        "dev" -> {
          "https://api-test.example"
        }
        "test" -> {
          "https://api-test.example"
        }
        "preprod" -> {
          "https://api-preprod.example"
        }
        else -> {
          // Prod and any unknown value end up here. A backend.url system property, when set,
          // overrides the default.
          System.getProperty("backend.url") ?: "https://api.example"
        }
      }
}
