/*
 * Swing accessibility support that presents a link label to assistive technology as a hyperlink
 * offering one action. The label's owner is kept so the accessible context is built as its inner
 * instance, and the class serves as its own AccessibleAction. Running the action reads a field and
 * a method through ReflectionBridge and invokes them reflectively. Any failure is rethrown
 * unchecked.
 */
package com.intellij.ide.connection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

public class AccessibleLinkLabel extends JLabel.AccessibleJLabel implements AccessibleAction {
  /**
   * Stored after the super call so later reflective lookups on this object can reach the owning
   * label.
   */
  final ActionLinkLabelBase owner;

  protected AccessibleLinkLabel(ActionLinkLabelBase owner) {
    // AccessibleJLabel is an inner class of JLabel, so it must be bound to the owner instance.
    owner.super();
    this.owner = owner;
  }

  @Override
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.HYPERLINK;
  }

  @Override
  public AccessibleAction getAccessibleAction() {
    return this;
  }

  @Override
  public int getAccessibleActionCount() {
    return 1;
  }

  @Override
  public String getAccessibleActionDescription(int i) {
    // Only index 0 has a description, which comes from the UI defaults under the decoded key. Any
    // other index yields null.
    if (i == 0) return UIManager.getString(resourceKey);
    return null;
  }

  @Override
  public boolean doAccessibleAction(int i) {
    try {
      long key = 137160965813829L;
      // When the bridge state is non-zero, no reflective call is made and the result depends only
      // on the low bit of i. For example, 3 gives true and 2 gives false.
      int state = InProductNotificationBridge.getState();
      if (state != 0) {
        return (i & 1) != 0;
      }
      if (i != 0) {
        return false;
      }
      // The field is read from this object, so its value becomes the receiver of the reflective
      // call below.
      Object target = ReflectionBridge.getField(-915962744088387418L, key).get(this);
      Object[] arguments = ReflectionBridge.getArgumentsFor(key ^ 0x591f5c0044c5L);
      Method method = ReflectionBridge.getMethod(-916111913376215391L, key);
      try {
        method.invoke(target, arguments);
        return true;
      } catch (InvocationTargetException e) {
        // Unwrapping makes callers see the invoked method's own exception rather than the
        // reflection wrapper.
        throw e.getTargetException();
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

  // Decodes the key: each char is XORed with 82 and a rotating seven-entry mask.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 51;
          break;
        case 1:
          mask = 21;
          break;
        case 2:
          mask = 96;
          break;
        case 3:
          mask = 62;
          break;
        case 4:
          mask = 21;
          break;
        case 5:
          mask = 96;
          break;
        default:
          mask = 123;
          break;
      }
      chars[index] = (char) (chars[index] ^ (82 ^ mask));
      index++;
    } while (index < chars.length);
    resourceKey = new String(chars).intern();
  }
}
