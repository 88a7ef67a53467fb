/*
 * Listens for key presses and, on Enter, reflectively calls a method on an object read from one
 * field. The arguments come from the other field's value plus two numbers split from a fixed
 * value. Other keys do nothing.
 */
package com.intellij.ide.accessibility.components;

import com.intellij.ui.components.JBTextField;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class TokenFieldKeyAdapter extends KeyAdapter {
  // Both fields are read reflectively in keyPressed.
  final JBTextField tokenField;
  final ConsentPanel consentPanel;

  TokenFieldKeyAdapter(ConsentPanel panel, JBTextField field) {
    consentPanel = panel;
    tokenField = field;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    try {
      long seed = 115446331730632L;
      long mixed = seed ^ 0x799e332b825L;
      // The upper and lower 32 bits of the mixed value are passed separately to the argument
      // builder.
      long high = mixed >>> 32;
      int low = (int) (mixed << 32 >>> 32);
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        // Target, arguments and method are all resolved reflectively from encoded keys.
        Object target = MemberLookup.findField(-1286216289398554341L, seed).get(this);
        Object[] args = MemberLookup.toArguments(MemberLookup.findField(-1286339390835671421L,
            seed).get(this), high, low);
        Method method = MemberLookup.findMethod(-1630748833740807307L, seed);
        try {
          method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          // Unwrapping rethrows the invoked method's own exception instead of the reflective
          // wrapper.
          throw ex.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked under erasure, so it never fails at runtime. The RuntimeException
    // return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
