/*
 * A Swing action whose name comes from ReflectionFlags.getValue, keyed by a tag byte and a seal
 * packed into one long. When performed, it reads an instance field of itself reflectively and
 * calls two methods on that object. The first call gets a static field value plus a flag byte and
 * remainder split from a fixed seal. The second gets false and another key derived from the same
 * seal.
 */
package com.intellij.ide.confirm;

import com.intellij.ide.core.ReflectionFlags;
import com.intellij.ide.license.ReflectionHelper;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

final class ReflectiveAction extends AbstractAction {

  private static final String NAME;

  static {
    // Decoded in place with a position-dependent XOR key.
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 7) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 21;
          break;
        case 4:
          key = 31;
          break;
        case 5:
          key = 86;
          break;
        default:
          key = 16;
          break;
      }
      chars[index] = (char) (chars[index] ^ (89 ^ key));
      index++;
    } while (index < chars.length);
    // Interning makes NAME share the pooled instance of any equal string.
    NAME = new String(chars).intern();
  }

  final Owner owner;

  ReflectiveAction(byte tag, Owner host, long seal) {
    // The tag fills the top 8 bits and the low 56 bits of seal fill the rest, and the whole is
    // then XORed with a constant; e.g. tag 2 and seal 7 give 0x0200000000000007 before the mask.
    super(ReflectionFlags.getValue(NAME, ((long) tag << 56 | seal << 8 >>> 8) ^ 0x147013f95cf0L));
    this.owner = host;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      // The seal is a constant, so flag, rest and negativeKey are the same on every call.
      long seal = 25794755027282L;
      long packed = seal ^ 0x51ae8cdcd4c1L;
      int flag = (int) (packed >>> 56);
      long rest = packed << 8 >>> 8;
      long negativeKey = seal ^ 0x20671bfd40c8L;
      Object target = ReflectionHelper.getField(-1983081129644478965L, seal).get(this);
      Object[] args = ReflectionHelper.buildArgs(ReflectionHelper.getField(-2029948963783593922L, seal).get(null), (byte) flag, rest);
      Method requestMethod = ReflectionHelper.getMethod(-2078712330393036976L, seal);
      try {
        requestMethod.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The field is read again before the second call, so any change the first call made to it is
      // seen.
      Object secondTarget = ReflectionHelper.getField(-1983081129644478965L, seal).get(this);
      Object[] secondArgs = ReflectionHelper.buildArgs(false, negativeKey);
      Method secondMethod = ReflectionHelper.getMethod(-2030457049517266889L, seal);
      try {
        secondMethod.invoke(secondTarget, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable error) {
      // Any failure, including an unwrapped target exception, leaves actionPerformed unchecked.
      throw rethrow(error);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
