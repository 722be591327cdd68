/*
 * Glide transformation that crops the largest centred square from a bitmap and paints it as an
 * antialiased circle onto a square ARGB_8888 bitmap taken from the pool. The requested outWidth
 * and outHeight are not used; the output side always equals the shorter input side.
 */
package graphics.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {

  public final String key = CircleTransform.class.getName();
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key is the class name alone, so all instances produce the same cache key.
    messageDigest.update(key.getBytes(Key.CHARSET));
  }

  @Override public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {

    // E.g. 400x300 input: clipSize 300, crop starts at x=50, y=0.
    int clipSize = Math.min(toTransform.getWidth(), toTransform.getHeight());
    Bitmap output = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - clipSize) / 2,
        (toTransform.getHeight() - clipSize) / 2, clipSize, clipSize);

    Bitmap bm = pool.get(clipSize, clipSize,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bm);

    Paint paint = new Paint();
    paint.setShader(new BitmapShader(output, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);

    // Circle centred in the square with radius half its side; pixels outside it stay as the pooled
    // bitmap holds them.
    canvas.drawCircle(clipSize / 2f, clipSize / 2f, clipSize / 2f, paint);
    return bm;
  }
}
