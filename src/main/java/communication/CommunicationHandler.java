/*
 * Handler contract for communication messages, receiving type, action and parsed Args.
 */
package communication;

import com.brarevik.layabox.command.receive.communication.Laya2NativeCommunication;

import dispatch.Handler2;

public interface CommunicationHandler extends Handler2<String, String, Laya2NativeCommunication.Args> {
}
