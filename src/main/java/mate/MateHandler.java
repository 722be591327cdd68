/*
 * Handler for mate messages: minor type, parsed Args, and an always-null third argument.
 */
package mate;

import com.brarevik.layabox.command.receive.mate.Laya2NativeMate;

import dispatch.Handler2;

public interface MateHandler extends Handler2<String, Laya2NativeMate.Args, Void> {
}
