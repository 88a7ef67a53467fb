/*
 * Swing action whose label comes from Bundle.message. The name passed to Bundle.message is decoded
 * once in the static initializer, and the key is packed from three constructor arguments and then
 * XORed with a constant. When performed, it reads a target object from a field through
 * ReflectionBridge and invokes a reflected method on it. That call's arguments are built from a
 * static field's value. It then reads the target again and invokes a second method with false.
 */
package com.intellij.ide.feedback;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

import com.intellij.ide.feedback.Bundle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

final class ReflectiveAction extends AbstractAction {
	final SessionPanel sessionPanel;
	private static final String decodedName;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// Each character is XORed with 16 and a key that repeats every seven positions
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 15;
					break;
				case 4:
					key = 72;
					break;
				case 5:
					key = 49;
					break;
				default:
					key = 121;
					break;
			}
			// Index 7 reuses the key of index 0, since the switch is on index % 7.
			chars[index] = (char)(chars[index] ^ (16 ^ key));
			++index;
		} while (index < length);

		// Interning makes equal decoded names share one String instance.
		decodedName = (new String(chars)).intern();
	}

	ReflectiveAction(int keyHigh, short keyMiddle, SessionPanel sessionPanel, int keyLow) {
		// Packs keyHigh into the high 32 bits and the low 16 bits of keyMiddle and keyLow below
		// it, then XORs the result with a fixed constant to get the message key.
		super(Bundle.message(decodedName, ((long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x336af9020cb7L, new Object[0]));
		this.sessionPanel = sessionPanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			long key = 100069897366086L;
			// Both secondary keys are derived from the base key by XOR, so changing the base key
			// changes all three.
			long argsKey = key ^ 0x23d7b3c07bd3L;
			long flagKey = key ^ 0x3b384b08efb1L;
			Object target = ReflectionBridge.field(7996828825229692238L, key).get(this);
			Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(7724611297980818373L, key).get((Object)null), argsKey);
			Method method = ReflectionBridge.method(7718016866297792154L, key);

			try {
				method.invoke(target, arguments);
			} catch (InvocationTargetException e) {
				// Unwrapping means callers see the exception the invoked method threw, not the
				// reflection wrapper.
				throw e.getTargetException();
			}

			// The target field is read again instead of reusing the earlier value, so whatever it
			// holds after the first call is used.
			target = ReflectionBridge.field(7996828825229692238L, key).get(this);
			// The literal false is boxed into the argument array for the second call.
			arguments = ReflectionBridge.args(false, flagKey);
			method = ReflectionBridge.method(7721947497352802064L, key);

			try {
				method.invoke(target, arguments);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
