package graphics.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import g.f.a.p.g_2;
import g.f.a.p.p.a0.e_2;
import g.f.a.p.r.d.f_2;

import java.security.MessageDigest;

public class CircleTransform extends f_2 {

  /**
   * Class name is the cache key, so all instances share one cached result.
   */
  public final String key = CircleTransform.class.getName();
  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    messageDigest.update(key.getBytes(g_2.a));
  }

  @Override public Bitmap c(@NonNull e_2 pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {

    // Crops a centered square of the shorter side, e.g. 400x300 yields a 300x300 crop from x
    // offset 50.
    int clipSize = Math.min(toTransform.getWidth(), toTransform.getHeight());
    Bitmap output = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - clipSize) / 2,
        (toTransform.getHeight() - clipSize) / 2, clipSize, clipSize);

    // Output comes from the pool at crop size; outWidth and outHeight are ignored.
    Bitmap bm = pool.c(clipSize, clipSize,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bm);

    Paint paint = new Paint();
    paint.setShader(new BitmapShader(output, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);

    // Shader clamps the square crop, so only the inscribed circle is painted and corners stay
    // transparent.
    canvas.drawCircle(clipSize / 2f, clipSize / 2f, clipSize / 2f, paint);
    return bm;
  }
}
