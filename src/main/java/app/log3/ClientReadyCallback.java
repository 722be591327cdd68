/*
 * Adapts RemoteLogger to a one-argument Kotlin function: invoke casts its argument to
 * UploadRequestBuilder, forwards it to onClientCreated and returns null.
 */
package app.log3;

import app.upload.UploadRequestBuilder;
import kotlin.jvm.functions.Function1;

public final class ClientReadyCallback implements Function1 {
   public final RemoteLogger logger;

   public ClientReadyCallback(RemoteLogger logger) {
      this.logger = logger;
   }

   @Override
   public final Object invoke(Object builder) {
      this.logger.onClientCreated((UploadRequestBuilder)builder);
      return null;
   }
}
