/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding under a key given as a string, and
 * returns the UTF-8 plaintext. Every failure, from a bad key to bad Base64 or padding, is logged
 * and turns into an empty string.
 */
package app.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类.
 *
 *
 */
public class EncryptUtil {

    /**
     * aes解密
     *
     * @param encrypt 内容
     * @return 明文
     */
    public static String decrypt(String encrypt, String securityKey) {
        try {
            // Null or empty input gives the same empty string as a failure, so callers cannot tell
            // the two apart.
            if (encrypt == null || encrypt.isEmpty() || securityKey == null || securityKey.isEmpty()) {
                return "";
            }

            /*
             * 此处使用AES/ECB模式
             */
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
            IvParameterSpec iv = new IvParameterSpec("^J4*y7&.0-+b5asw".getBytes());// ECB模式下未使用该向量

            // The key bytes come from the platform default charset; AES accepts only 16, 24 or 32
            // of them, and any other length fails in init with InvalidKeyException, which yields
            // an empty result.
            SecretKeySpec key = new SecretKeySpec(securityKey.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Malformed Base64 throws IllegalArgumentException, handled by the branch that logs
            // the bad-encoding message.
            byte[] result1 = Base64.decode(encrypt, Base64.DEFAULT);
            // doFinal removes the padding; a wrong key or corrupted text normally surfaces here as
            // BadPaddingException, and a length that is not a whole number of blocks as
            // IllegalBlockSizeException.
            byte[] result = cipher.doFinal(result1);
            return new String(result, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogHelper.Companion.logError("EncryptUtil", e.getMessage());
         } catch (NoSuchPaddingException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
         } catch (BadPaddingException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
             LogHelper.Companion.logError("EncryptUtil", "bad bas64 encode String");
            Log.e("error", "bad bas64 encode String");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
             LogHelper.Companion.logError("EncryptUtil", e.getMessage());
        }
        return "";
    }
}
