/*
 * Allows an action at most once per interval, measured by wall clock. Only a passing check records
 * the time. With an interval of 1000, a call at t passes, one at t+500 fails and one at t+1000
 * passes; with lastTime 0, the first call passes.
 */
package app.laya.util;

 public class RateLimiter {
     public long lastTime = 0;
     public long intervalMs = 0;

     public RateLimiter(long intervalMs) {
         this.intervalMs = intervalMs;
     }

     public boolean tryAcquire() {
         long nowMs = System.currentTimeMillis();
         boolean ok = nowMs - lastTime >= this.intervalMs;
         if (ok) {
             lastTime = nowMs;
         }
         return ok;
     }
 }
