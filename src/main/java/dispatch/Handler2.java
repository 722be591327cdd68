/*
 * Three-argument callback that Dispatcher invokes with key, action and payload.
 */
package dispatch;

public interface Handler2<K1, K2, K3> {
    public void handle(K1 k1, K2 k2, K3 k3);
}
