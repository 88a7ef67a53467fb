/*
 * Swing action whose name is resolved at construction from three packed integers, and whose
 * execution is delegated reflectively. The constructor packs x, buttonType and remoteSessionId
 * into one long, masks it, unpacks it and passes the three pieces with a decoded key to
 * ComponentFactory.getText. The resulting text becomes the action name. When the action fires, a
 * field and a method are fetched through ReflectionBridge, and the method is invoked on that
 * field's value. Checked exceptions pass through unchecked.
 */
package com.intellij.ide.connection;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

import com.intellij.ide.connection.ComponentFactory;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

class HolderAction extends AbstractAction {

  /**
   * Kept on the instance so the reflective field lookup in actionPerformed can reach it.
   */
  final ActionHolder holder;

  HolderAction(int x, ActionHolder holder, byte buttonType, int remoteSessionId) {
    super(lookupName(x, buttonType, remoteSessionId));
    this.holder = holder;
  }

  // The three arguments are packed into one masked key and split again for the text lookup.
  private static String lookupName(int x, byte buttonType, int remoteSessionId) {
    // x fills bits 32 to 63, buttonType's eight bits land in bits 24 to 31, and only the low 24
    // bits of remoteSessionId survive. The mask's high word is 0xa2. With x=1, buttonType=0 and
    // remoteSessionId=0, getText receives 0xa3, 0x3b and 0xabe520.
    long key = ((long) x << 32 | (long) buttonType << 56 >>> 32 | (long) remoteSessionId << 40 >>> 40) ^ 0xa23babe520L;
    return ComponentFactory.getText((int) (key >>> 32), (byte) (key << 32 >>> 56), (int) (key << 40 >>> 40), resourceKey, new Object[0]);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      long key = 61119264377024L;
      Object target = ReflectionBridge.getField(-3620855628337840909L, key).get(this);
      // No event data is forwarded. The arguments come entirely from the bridge.
      Object[] arguments = ReflectionBridge.getArguments();
      Method method = ReflectionBridge.getMethod(-3620777477473512691L, key);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException ex) {
        // Rethrowing the cause keeps the target method's real exception visible to Swing's event
        // dispatch.
        throw ex.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static private final String resourceKey;

  // Decodes the key: each char is XORed with 96 and a rotating seven-entry mask.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 59;
          break;
        case 1:
          mask = 21;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 52;
          break;
        case 4:
          mask = 120;
          break;
        case 5:
          mask = 110;
          break;
        default:
          mask = 23;
          break;
      }
      chars[index] = (char) (chars[index] ^ (96 ^ mask));
      index++;
    } while (index < chars.length);
    resourceKey = new String(chars).intern();
  }
}
