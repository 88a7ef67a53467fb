/*
 * Runs a multi-step modal flow for a d handler, with most steps dispatched through Method objects
 * that vp.d returns for a constant and a 48-bit key, and the arguments built by vp.a. The entry
 * point n(short, d, int, short) packs its three key parts into one long and derives a separate key
 * per step by XOR. It then reads a state object, builds a t instance, checks a Boolean, and may
 * show a modal H, push results back through a stream-style chain, show an X notice, and finally
 * invoke a method on the t instance. Static helpers repeat the same reflective pattern for single
 * calls, set the size and modality of H and t objects, and ask a two-button question through
 * MessageDialogBuilder. Strings handed to those calls come from a nine-entry table that a(int,
 * int, int) decodes on first use and caches in b_2, so the static initializer must finish before
 * any lookup.
 */
package com.intellij.ide.M.c;

import com.intellij.ide.M.C.vp;
import com.intellij.jbaccount.C.n;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Marked for removal; implements F, whose n(short, d, int, short) is the entry point below.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class nu implements F {

  /**
   * Encoded string table written once by the static initializer; a(int, int, int) reads an entry
   * here only when its b_2 slot is still null.
   */
  private static final String[] a;

  /**
   * Cache parallel to a, same length of nine; each slot stays null until a(int, int, int) first
   * decodes it, and later calls return the interned string stored here.
   */
  private static final String[] b_2;

  // Fills the encoded string table that a(int, int, int) decodes on demand
  static {
    // Nine slots, so the loop below must produce no more than nine chunks across both bodies or
    // the index write overflows.
    String[] decodedStrings = new String[9];
    int decodedIndex = 0;
    String body = "";
    int bodyLength = body.length();
    // The first chunk's length is fixed here; each later chunk's length is read from the character
    // that follows the previous chunk.
    int length = 21;
    int position = -1;
    // The key is XORed with the per-position mask, so the effective mask for position 0 of the
    // first body is 64 ^ 98 = 34.
    int key = 64;
    boolean secondBody = false;
    while (true) {
      position++;
      // Position is pre-incremented, so it first points at index 0 and, after position += length,
      // points at the length character of the next chunk.
      char[] data = body.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the chunk's own indices, restarting at case 0 for
        // each chunk.
        switch (index % 7) {
          case 0:
            mask = 98;
            break;

          case 1:
            mask = 93;
            break;

          case 2:
            mask = 23;
            break;

          case 3:
            mask = 125;
            break;

          case 4:
            mask = 4;
            break;

          case 5:
            mask = 99;
            break;

          default:
            mask = 108;
        }
        data[index] = (char) (data[index] ^ (key ^ mask));
        index++;
      } while (index < data.length);
      // Interned, so equal decoded entries share one String instance.
      decodedStrings[decodedIndex++] = new String(data).intern();
      position += length;
      // More characters remain in the current body, so the character at position gives the next
      // chunk's length and the loop continues.
      if (position < bodyLength) {
        length = body.charAt(position);
        continue;
      }
      if (secondBody) {
        break;
      }
      // Switches once to the second body with its own starting length and key; the secondBody flag
      // makes the loop stop when that body is used up.
      secondBody = true;
      body = "";
      bodyLength = body.length();
      length = 19;
      position = -1;
      key = 27;
    }
    // The cache starts empty and matches the table size, so every index valid for a is valid for
    // b_2.
    a = decodedStrings;
    b_2 = new String[9];
  }

  /**
   * Entry point: packs the key parts, fetches a state object and a t instance, then branches on a
   * Boolean from the state and on whether b.n() returned an array.
   */
  @Override
  public void n(short keyHigh, d actionHandler, int keyMiddle, short keyLow) {
    try {
      // Packs the parts into 48 bits: keyHigh fills bits 48 and up, keyMiddle bits 16 to 47,
      // keyLow bits 0 to 15; the shifts clear sign extension, so keyHigh 1, keyMiddle 2, keyLow 3
      // give 0x0001000000020003, and keyLow -1 contributes 0xFFFF.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each step gets its own key from key XOR a fixed constant, so changing any one constant
      // changes only the call that uses it.
      long stateKey = key ^ 0x54063d5bde32L;
      long dialogKey = key ^ 0x3b4a101c1cf4L;
      long stateCheckKey = key ^ 0x23ab157a89c2L;
      long dialogCallKey = key ^ 0x15540a29c159L;
      long exitDialogKey = key ^ 0x443f3e89df2aL;
      long exitDialogCallKey = key ^ 0x68a8219b0424L;
      long handlerCheckKey = key ^ 0x7dc774725494L;
      long resultKey = key ^ 0x24db1380580L;
      // Splits resultKey back into the short, int, short shape that the packing line above
      // expects; this is the exact inverse of that packing.
      int resultKeyHigh = (int) (resultKey >>> 48);
      int resultKeyMiddle = (int) (resultKey << 16 >>> 32);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      long itemsKey = key ^ 0x3f0c3e80bc08L;
      long itemCheckKey = key ^ 0x4b35c3ccebf3L;
      long noticeKey = key ^ 0x7e881d173089L;
      // Only null versus non-null matters here; every later branch tests flags != null.
      int[] flags = b.n();

      // Each reflective call follows one shape: vp.a builds the argument array, vp.d picks the
      // Method from a constant and key, and InvocationTargetException is unwrapped so the caller
      // sees the target's own exception.
      Object[] args = vp.a(stateKey);
      Method method = vp.d(-3648869482343531300L, key);
      com.intellij.ide.M.d state;
      try {
        state = (com.intellij.ide.M.d) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a(actionHandler, dialogKey);
      method = vp.d(-3507733793072274859L, key);
      t dialog;
      try {
        dialog = (t) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a(stateCheckKey);
      method = vp.d(-3662164631891452573L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-null array, a true answer from the state ends the flow right after the t call;
      // a false answer is replaced by a second static check before the branch below.
      if (flags != null) {
        if (confirmed) {
          args = vp.a(dialogCallKey);
          method = vp.d(-3507507265593633587L, key);
          try {
            method.invoke(dialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // vp.d() with no arguments supplies the arguments for this static Boolean check.
        args = vp.d();
        method = vp.d(-3647817291484482198L, key);
        try {
          confirmed = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A true result runs the H branch; whether control then reaches the item and notice steps
      // depends on flags and on the sign of keyHigh.
      if (confirmed) {
        args = vp.a(actionHandler, exitDialogKey);
        method = vp.d(-3507530441366699404L, key);
        H exitDialog;
        try {
          exitDialog = (H) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        args = vp.a(exitDialogCallKey);
        method = vp.d(-3507370112794200698L, key);
        try {
          method.invoke(exitDialog, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The same handler check is made again after the H branch, before the notice step; here a
        // true result with non-null flags ends the method early without the final t call.
        args = vp.a(handlerCheckKey, actionHandler);
        method = vp.d(-3507451140930931898L, key);
        boolean handled;
        try {
          handled = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null && handled) {
          return;
        }

        // dialogResult starts as the H object and is replaced only when the inner call below runs.
        Object dialogResult = exitDialog;
        if (flags == null || keyHigh >= 0) {
          // With non-null flags, an H exit code of 3 ends the method before any result is read.
          if (flags != null && exitDialog.getExitCode() == 3) {
            return;
          }
          // Passes the split resultKey parts as a short, an int and a short.
          args = vp.a((short) resultKeyHigh, resultKeyMiddle, (short) resultKeyLow);
          method = vp.d(-3507215715163529626L, key);
          try {
            dialogResult = method.invoke(exitDialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        nA result = (nA) dialogResult;

        // Negative keyLow, non-null flags and non-negative keyHigh are all needed for the stream
        // chain and the extra t call below.
        if (keyLow < 0 && flags != null && keyHigh >= 0) {
          // A null result skips the chain, but the t call after it still runs.
          if (result != null) {
            args = vp.a(itemsKey);
            method = vp.d(-3548268299902531809L, key);
            Object items;
            try {
              items = method.invoke(actionHandler, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            args = vp.a(items);
            method = vp.d(-3585646221270231934L, key);
            Object stream;
            try {
              stream = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Maps each element of the handler's items through a method on the t instance; the
            // lambda uses its own fixed key, independent of the method's key.
            args = vp.a((Function<com.intellij.ide.M.X, nZ>) element -> {
              try {
                long lambdaKey = 98759582254844L;
                Object[] lambdaArgs = vp.a(lambdaKey ^ 0x5df17a917889L, element);
                Method lambdaMethod = vp.d(-8860190040144296241L, lambdaKey);
                try {
                  return (nZ) lambdaMethod.invoke(dialog, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared$) {
                // Lambdas cannot throw checked exceptions, so rethrow$ passes any failure out
                // unchecked.
                throw rethrow$(undeclared$);
              }
            });
            method = vp.d(-3585496220390548973L, key);
            Object mapped;
            try {
              mapped = method.invoke(stream, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // For each mapped value, calls a method on it with result, so every item sees the same
            // nA object.
            args = vp.a((Consumer<nZ>) converted -> {
              try {
                long lambdaKey = 1981303138734L;
                Object[] lambdaArgs = vp.a(lambdaKey ^ 0x14e1e060161eL, result);
                Method lambdaMethod = vp.d(-6171107714494840496L, lambdaKey);
                try {
                  lambdaMethod.invoke(converted, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
            // The terminal call receives the consumer; elements are handed to it only when this
            // call runs.
            method = vp.d(-3585566776173207408L, key);
            try {
              method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          args = vp.a(dialogCallKey);
          method = vp.d(-3507507265593633587L, key);
          try {
            method.invoke(dialog, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With non-negative keyHigh and non-null flags the method ends here; otherwise it falls
        // through to the item and notice steps.
        if (keyHigh >= 0 && flags != null) {
          return;
        }
      }

      Object value;
      // Only when confirmed is true and keyHigh is negative is flags itself used as the value; in
      // every other case the handler's items method supplies it, and the result is cast to X
      // either way.
      if (confirmed && keyHigh < 0) {
        value = flags;
      } else {
        args = vp.a(itemsKey);
        method = vp.d(-3548268299902531809L, key);
        try {
          value = method.invoke(actionHandler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.M.X item = (com.intellij.ide.M.X) value;

      // The handler check decides whether a notice is shown; with non-null flags a true answer
      // skips the notice entirely.
      args = vp.a(handlerCheckKey, actionHandler);
      method = vp.d(-3507451140930931898L, key);
      boolean showNotice;
      try {
        showNotice = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null || !showNotice) {
        // With non-null flags the per-item check overrides the earlier answer; with null flags the
        // handler check alone decides.
        if (flags != null) {
          args = vp.a(itemCheckKey, item);
          method = vp.d(-3511080109352390076L, key);
          try {
            showNotice = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (showNotice) {
          args = vp.a(item);
          method = vp.d(-3540351588384552429L, key);
          String text;
          try {
            text = (String) method.invoke(actionHandler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The notice text comes from a handler method given the item; show() is called on the
          // new X directly.
          new X(noticeKey, text).show();
        }
      }

      // Reached by every path that did not return earlier.
      args = vp.a(dialogCallKey);
      method = vp.d(-3507507265593633587L, key);
      try {
        method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a Boolean from a chain over the reply's items: each element is mapped through a reply
   * method to a Q, then to an n, then to a Boolean, and a final call given Boolean.FALSE produces
   * the result.
   */
  private static boolean n(long seed, d reply) {
    try {
      // The seed XOR constant forms the argument key for the items call, while the seed itself is
      // passed to vp.d.
      Object[] args = vp.a(seed ^ 0x42cb4af2e89cL);
      Method method = vp.d(-7325534700465450101L, seed);
      Object items;
      try {
        items = method.invoke(reply, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a(items);
      method = vp.d(-7302230532161208298L, seed);
      Object stream;
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a((Function<com.intellij.ide.M.X, com.intellij.ide.M.Q>) element -> {
        try {
          long lambdaKey = 33459240087768L;
          long partsKey = lambdaKey ^ 0x1db09377f0a2L;
          // The lambda key is split into short, int, short parts in the same layout the entry
          // point packs.
          Object[] lambdaArgs = vp.a(element, (short) (int) (partsKey >>> 48), (int) (partsKey << 16 >>> 32),
              (short) (int) (partsKey << 48 >>> 48));
          Method lambdaMethod = vp.d(-5567084540819112403L, lambdaKey);
          try {
            return (com.intellij.ide.M.Q) lambdaMethod.invoke(reply, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      // The three mapping steps pass the same constant and seed to vp.d.
      method = vp.d(-7302094316503052665L, seed);
      Object queried;
      try {
        queried = method.invoke(stream, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a((Function<com.intellij.ide.M.Q, n>) query -> {
        try {
          long lambdaKey = 92970418613720L;
          Object[] lambdaArgs = vp.a(lambdaKey ^ 0xc6bdec8cbbbL);
          Method lambdaMethod = vp.d(-6019144735509813793L, lambdaKey);
          try {
            return (n) lambdaMethod.invoke(query, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      method = vp.d(-7302094316503052665L, seed);
      Object converted;
      try {
        converted = method.invoke(queried, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Converts each n to a Boolean through a method on it, negating the answer when b.n()
      // returns an array.
      args = vp.a((Function<n, Boolean>) value -> {
        try {
          long lambdaKey = 18116633415858L;
          long checkKey = lambdaKey ^ 0x53c5a9356c0aL;
          int[] flags = b.n();
          boolean result;
          try {
            Object[] lambdaArgs = vp.a(checkKey);
            Method lambdaMethod = vp.d(-3385952401124642750L, lambdaKey);
            try {
              result = (Boolean) lambdaMethod.invoke(value, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a null array the answer is kept unchanged.
            if (flags != null) {
              result = !result;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          return result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      method = vp.d(-7302094316503052665L, seed);
      Object checks;
      try {
        checks = method.invoke(converted, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Boolean.FALSE is the only argument to the last call, whose result is cast to Boolean and
      // returned.
      args = vp.a(Boolean.valueOf(false));
      method = vp.d(-7284368769282281718L, seed);
      Object outcome;
      try {
        outcome = method.invoke(checks, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds an H from the derived key, packs it and widens it to at least 670 pixels: a packed 520
   * by 300 becomes 670 by 300, while 700 by 300 is unchanged.
   */
  private static H n(d actionHandler, long seed) {
    H result = new H(seed ^ 0x513a025b7995L, actionHandler);
    result.pack();
    Dimension size = result.getSize();
    result.setSize(Math.max(size.width, 670), size.height);
    // Modal and fixed-size are set after sizing, so the width set above stays in force.
    result.setModal(true);
    result.setResizable(false);
    return result;
  }

  /**
   * Creates a modal t with a title from the string table and sizes it by the sign of seed and by
   * b.n(); the result is never null.
   */
  @NotNull
  private static t n_3(d actionHandler, long seed) {
    try {
      long dialogKey = seed ^ 0x2b15d5320806L;
      long titleKey = seed ^ 0x3a218254b27dL;
      // Split into the short, int, short parts that the title lookup expects around the table
      // string.
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMiddle = (int) (titleKey << 16 >>> 32);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      int[] flags = b.n();
      t dialog = new t(dialogKey, actionHandler);
      dialog.setModal(true);
      // The empty Object[] means the title string gets no format arguments.
      Object[] args = vp.a((short) titleKeyHigh, a(-1399434390 - -32610, 1399434390 - 26556, (int) seed), titleKeyMiddle,
          (short) titleKeyLow, new Object[0]);
      Method method = vp.d(-3326175102079299972L, seed);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      // JBUI.scale turns the 800 by 540 floor into scaled pixels, so at 200% scaling a preferred
      // 900 by 400 becomes 1600 by 1080; the height floor also applies at 100%, where 900 by 400
      // becomes 900 by 540.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A negative seed returns the packed t without applying the computed size.
      if (seed < 0L) {
        return dialog;
      }
      // With a non-null array the computed size is applied directly and the minimum size is fixed
      // at a scaled 800 by 540.
      if (flags != null) {
        dialog.setSize(preferredSize.width, preferredSize.height);
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      // With a null array only the computed width is passed on, to a static reflective call; the
      // height is not used on this path.
      args = vp.a(preferredSize.width);
      method = vp.d(-3195758985365342497L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return dialog;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Packs the key parts like the entry point and returns a string that a static reflective call
   * produces for the handler.
   */
  static @Nls @NotNull String n(d actionHandler, short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long textKey = key ^ 0x6acdd4f08c9cL;
      try {
        Object[] args = vp.a(textKey, actionHandler);
        Method method = vp.d(7350618349229671317L, key);
        String text;
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The follow-up call with argument 1 happens only for a null text and a positive
        // keyMiddle; the text is then returned as obtained.
        if (keyMiddle > 0 && text == null) {
          args = vp.a(1);
          method = vp.d(7444850471248495144L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Asks a two-button question with the product name in the title and reports whether the confirm
   * button was chosen.
   */
  private static boolean n(Component parent, long seed) {
    try {
      long partsKey = seed ^ 0x7a1eb4245ca9L;
      int partsKeyHigh = (int) (partsKey >>> 48);
      int partsKeyMiddle = (int) (partsKey << 16 >>> 32);
      int partsKeyLow = (int) (partsKey << 48 >>> 48);
      // The product name is passed only to the title lookup, as its single format argument.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();

      // The four lookups differ only in the table entry and in the format arguments; all share the
      // same split key parts and method constant.
      Object[] args = vp.a((short) partsKeyHigh, a(-1696176870 - 10497, 1696176870 + 19455, (int) seed), partsKeyMiddle,
          (short) partsKeyLow, new Object[0]);
      Method method = vp.d(4540557928958025896L, seed);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a((short) partsKeyHigh, a(-1696176870 - 10496, 1696176870 + 1011, (int) seed), partsKeyMiddle,
          (short) partsKeyLow, new Object[]{fullProductName});
      method = vp.d(4540557928958025896L, seed);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a((short) partsKeyHigh, a(-1696176870 - 10495, -1696176870 - 17937, (int) seed), partsKeyMiddle,
          (short) partsKeyLow, new Object[0]);
      method = vp.d(4540557928958025896L, seed);
      String confirmText;
      try {
        confirmText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = vp.a((short) partsKeyHigh, a(-1696176870 - 10494, -1696176870 - -6687, (int) seed), partsKeyMiddle,
          (short) partsKeyLow, new Object[0]);
      method = vp.d(4540557928958025896L, seed);
      String cancelText;
      try {
        cancelText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // MessageDialogBuilder.Message.show returns the text of the button pressed; comparing it
      // with confirmText gives true only for that button, so cancel or closing the dialog yields
      // false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(cancelText, confirmText)
          .show(null, parent));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * One static reflective call with the reply and a derived key; its result is cast to the B type.
   */
  static com.intellij.ide.M.K.B n_4(long seed, d reply) {
    try {
      Object[] args = vp.a(reply, seed ^ 0x58a98f932de8L);
      Method method = vp.d(6530761980158985609L, seed);
      try {
        return (com.intellij.ide.M.K.B) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * One static reflective call that receives a derived key and the handler; it returns nothing.
   */
  static void C(d exitHandler, long seed) {
    try {
      Object[] args = vp.a(seed ^ 0x36c5ae9f2469L, exitHandler);
      Method method = vp.d(-2542635677306195690L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * One static reflective call with the split key parts followed by the handler.
   */
  static void M(d replyHandler, long seed) {
    try {
      long partsKey = seed ^ 0x7f58e83d4ac3L;
      Object[] args = vp.a((short) (int) (partsKey >>> 48), (int) (partsKey << 16 >>> 32),
          (short) (int) (partsKey << 48 >>> 48), replyHandler);
      Method method = vp.d(-1845512021713640832L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Always throws: builds an IllegalStateException from a format string and two arguments taken
   * from the string table.
   */
  private static void n(int statusCode) {
    long key = 22478265824053L;
    int[] flags = b.n();
    String format = a(-1593024780 - -21178, 1593024780 - (char) -28356, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = a(-1593024780 - -21177, 1593024780 - (char) -28665, (int) key);
    // With a null array the second argument stays null; otherwise statusCode 1 selects one table
    // entry and any other value selects another.
    if (flags != null) {
      if (statusCode == 1) {
        formatArgs[1] = a(-1593024780 - -21167, -1593024780 - -(char) -26629, (int) key);
      } else {
        formatArgs[1] = a(-1593024780 - -21176, -1593024780 - -25798, (int) key);
      }
    }
    // String.format prints a null argument as "null" rather than failing.
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Identity helper used in catch blocks that rethrow the same IllegalStateException.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes the table entry selected by index and seed1, caching the result
  private static String a(int index, int seed0, int seed1) {
    // The index is (index ^ seed1 ^ 670) masked to 16 bits; it must land in 0 to 8 or the array
    // access below fails.
    int keySeed = (index ^ seed1 ^ 670) & 65535;
    // Each entry is decoded at most once; later calls with an index that maps to the same slot
    // return the cached string whatever seed0 is.
    if (b_2[keySeed] == null) {
      // toCharArray gives a private copy, so decoding never changes the table entry.
      char[] characters = a[keySeed].toCharArray();
      int method;
      // The low byte of the entry's first character picks a value from 0 to 255 through this
      // table; values above 254 use the default.
      switch (characters[0] & 255) {
        case 0:
          method = 244;
          break;

        case 1:
          method = 107;
          break;

        case 2:
          method = 54;
          break;

        case 3:
          method = 97;
          break;

        case 4:
          method = 2;
          break;

        case 5:
          method = 1;
          break;

        case 6:
          method = 85;
          break;

        case 7:
          method = 120;
          break;

        case 8:
          method = 76;
          break;

        case 9:
          method = 116;
          break;

        case 10:
          method = 183;
          break;

        case 11:
          method = 48;
          break;

        case 12:
          method = 210;
          break;

        case 13:
          method = 249;
          break;

        case 14:
          method = 7;
          break;

        case 15:
          method = 208;
          break;

        case 16:
          method = 137;
          break;

        case 17:
          method = 163;
          break;

        case 18:
          method = 73;
          break;

        case 19:
          method = 58;
          break;

        case 20:
          method = 190;
          break;

        case 21:
          method = 147;
          break;

        case 22:
          method = 156;
          break;

        case 23:
          method = 219;
          break;

        case 24:
          method = 170;
          break;

        case 25:
          method = 172;
          break;

        case 26:
          method = 150;
          break;

        case 27:
          method = 211;
          break;

        case 28:
          method = 243;
          break;

        case 29:
          method = 59;
          break;

        case 30:
          method = 126;
          break;

        case 31:
          method = 145;
          break;

        case 32:
          method = 35;
          break;

        case 33:
          method = 57;
          break;

        case 34:
          method = 40;
          break;

        case 35:
          method = 175;
          break;

        case 36:
          method = 92;
          break;

        case 37:
          method = 149;
          break;

        case 38:
          method = 222;
          break;

        case 39:
          method = 157;
          break;

        case 40:
          method = 111;
          break;

        case 41:
          method = 152;
          break;

        case 42:
          method = 159;
          break;

        case 43:
          method = 29;
          break;

        case 44:
          method = 110;
          break;

        case 45:
          method = 215;
          break;

        case 46:
          method = 124;
          break;

        case 47:
          method = 181;
          break;

        case 48:
          method = 41;
          break;

        case 49:
          method = 214;
          break;

        case 50:
          method = 191;
          break;

        case 51:
          method = 123;
          break;

        case 52:
          method = 241;
          break;

        case 53:
          method = 61;
          break;

        case 54:
          method = 12;
          break;

        case 55:
          method = 226;
          break;

        case 56:
          method = 31;
          break;

        case 57:
          method = 75;
          break;

        case 58:
          method = 25;
          break;

        case 59:
          method = 200;
          break;

        case 60:
          method = 146;
          break;

        case 61:
          method = 129;
          break;

        case 62:
          method = 182;
          break;

        case 63:
          method = 121;
          break;

        case 64:
          method = 148;
          break;

        case 65:
          method = 171;
          break;

        case 66:
          method = 209;
          break;

        case 67:
          method = 104;
          break;

        case 68:
          method = 206;
          break;

        case 69:
          method = 176;
          break;

        case 70:
          method = 253;
          break;

        case 71:
          method = 106;
          break;

        case 72:
          method = 251;
          break;

        case 73:
          method = 168;
          break;

        case 74:
          method = 34;
          break;

        case 75:
          method = 247;
          break;

        case 76:
          method = 13;
          break;

        case 77:
          method = 135;
          break;

        case 78:
          method = 165;
          break;

        case 79:
          method = 24;
          break;

        case 80:
          method = 204;
          break;

        case 81:
          method = 93;
          break;

        case 82:
          method = 122;
          break;

        case 83:
          method = 77;
          break;

        case 84:
          method = 53;
          break;

        case 85:
          method = 227;
          break;

        case 86:
          method = 234;
          break;

        case 87:
          method = 33;
          break;

        case 88:
          method = 205;
          break;

        case 89:
          method = 139;
          break;

        case 90:
          method = 65;
          break;

        case 91:
          method = 232;
          break;

        case 92:
          method = 197;
          break;

        case 93:
          method = 203;
          break;

        case 94:
          method = 100;
          break;

        case 95:
          method = 134;
          break;

        case 96:
          method = 228;
          break;

        case 97:
          method = 6;
          break;

        case 98:
          method = 108;
          break;

        case 99:
          method = 221;
          break;

        case 100:
          method = 131;
          break;

        case 101:
          method = 62;
          break;

        case 102:
          method = 161;
          break;

        case 103:
          method = 64;
          break;

        case 104:
          method = 23;
          break;

        case 105:
          method = 173;
          break;

        case 106:
          method = 254;
          break;

        case 107:
          method = 193;
          break;

        case 108:
          method = 90;
          break;

        case 109:
          method = 114;
          break;

        case 110:
          method = 130;
          break;

        case 111:
          method = 20;
          break;

        case 112:
          method = 113;
          break;

        case 113:
          method = 192;
          break;

        case 114:
          method = 37;
          break;

        case 115:
          method = 202;
          break;

        case 116:
          method = 238;
          break;

        case 117:
          method = 78;
          break;

        case 118:
          method = 133;
          break;

        case 119:
          method = 153;
          break;

        case 120:
          method = 80;
          break;

        case 121:
          method = 164;
          break;

        case 122:
          method = 28;
          break;

        case 123:
          method = 101;
          break;

        case 124:
          method = 225;
          break;

        case 125:
          method = 239;
          break;

        case 126:
          method = 71;
          break;

        case 127:
          method = 42;
          break;

        case 128:
          method = 89;
          break;

        case 129:
          method = 245;
          break;

        case 130:
          method = 51;
          break;

        case 131:
          method = 70;
          break;

        case 132:
          method = 79;
          break;

        case 133:
          method = 196;
          break;

        case 134:
          method = 143;
          break;

        case 135:
          method = 72;
          break;

        case 136:
          method = 184;
          break;

        case 137:
          method = 180;
          break;

        case 138:
          method = 186;
          break;

        case 139:
          method = 98;
          break;

        case 140:
          method = 49;
          break;

        case 141:
          method = 240;
          break;

        case 142:
          method = 60;
          break;

        case 143:
          method = 212;
          break;

        case 144:
          method = 105;
          break;

        case 145:
          method = 154;
          break;

        case 146:
          method = 15;
          break;

        case 147:
          method = 102;
          break;

        case 148:
          method = 8;
          break;

        case 149:
          method = 207;
          break;

        case 150:
          method = 174;
          break;

        case 151:
          method = 32;
          break;

        case 152:
          method = 69;
          break;

        case 153:
          method = 112;
          break;

        case 154:
          method = 18;
          break;

        case 155:
          method = 117;
          break;

        case 156:
          method = 52;
          break;

        case 157:
          method = 162;
          break;

        case 158:
          method = 151;
          break;

        case 159:
          method = 44;
          break;

        case 160:
          method = 63;
          break;

        case 161:
          method = 96;
          break;

        case 162:
          method = 115;
          break;

        case 163:
          method = 4;
          break;

        case 164:
          method = 250;
          break;

        case 165:
          method = 55;
          break;

        case 166:
          method = 231;
          break;

        case 167:
          method = 177;
          break;

        case 168:
          method = 155;
          break;

        case 169:
          method = 138;
          break;

        case 170:
          method = 43;
          break;

        case 171:
          method = 14;
          break;

        case 172:
          method = 142;
          break;

        case 173:
          method = 235;
          break;

        case 174:
          method = 91;
          break;

        case 175:
          method = 216;
          break;

        case 176:
          method = 9;
          break;

        case 177:
          method = 30;
          break;

        case 178:
          method = 141;
          break;

        case 179:
          method = 83;
          break;

        case 180:
          method = 188;
          break;

        case 181:
          method = 158;
          break;

        case 182:
          method = 144;
          break;

        case 183:
          method = 36;
          break;

        case 184:
          method = 47;
          break;

        case 185:
          method = 86;
          break;

        case 186:
          method = 160;
          break;

        case 187:
          method = 132;
          break;

        case 188:
          method = 236;
          break;

        case 189:
          method = 237;
          break;

        case 190:
          method = 136;
          break;

        case 191:
          method = 189;
          break;

        case 192:
          method = 169;
          break;

        case 193:
          method = 223;
          break;

        case 194:
          method = 27;
          break;

        case 195:
          method = 88;
          break;

        case 196:
          method = 56;
          break;

        case 197:
          method = 194;
          break;

        case 198:
          method = 39;
          break;

        case 199:
          method = 218;
          break;

        case 200:
          method = 233;
          break;

        case 201:
          method = 242;
          break;

        case 202:
          method = 81;
          break;

        case 203:
          method = 11;
          break;

        case 204:
          method = 67;
          break;

        case 205:
          method = 38;
          break;

        case 206:
          method = 179;
          break;

        case 207:
          method = 82;
          break;

        case 208:
          method = 217;
          break;

        case 209:
          method = 103;
          break;

        case 210:
          method = 252;
          break;

        case 211:
          method = 118;
          break;

        case 212:
          method = 66;
          break;

        case 213:
          method = 199;
          break;

        case 214:
          method = 21;
          break;

        case 215:
          method = 128;
          break;

        case 216:
          method = 45;
          break;

        case 217:
          method = 22;
          break;

        case 218:
          method = 119;
          break;

        case 219:
          method = 19;
          break;

        case 220:
          method = 178;
          break;

        case 221:
          method = 166;
          break;

        case 222:
          method = 224;
          break;

        case 223:
          method = 68;
          break;

        case 224:
          method = 195;
          break;

        case 225:
          method = 10;
          break;

        case 226:
          method = 213;
          break;

        case 227:
          method = 87;
          break;

        case 228:
          method = 94;
          break;

        case 229:
          method = 185;
          break;

        case 230:
          method = 201;
          break;

        case 231:
          method = 230;
          break;

        case 232:
          method = 26;
          break;

        case 233:
          method = 50;
          break;

        case 234:
          method = 95;
          break;

        case 235:
          method = 255;
          break;

        case 236:
          method = 109;
          break;

        case 237:
          method = 229;
          break;

        case 238:
          method = 198;
          break;

        case 239:
          method = 220;
          break;

        case 240:
          method = 187;
          break;

        case 241:
          method = 140;
          break;

        case 242:
          method = 125;
          break;

        case 243:
          method = 5;
          break;

        case 244:
          method = 248;
          break;

        case 245:
          method = 46;
          break;

        case 246:
          method = 127;
          break;

        case 247:
          method = 16;
          break;

        case 248:
          method = 0;
          break;

        case 249:
          method = 84;
          break;

        case 250:
          method = 167;
          break;

        case 251:
          method = 17;
          break;

        case 252:
          method = 99;
          break;

        case 253:
          method = 246;
          break;

        case 254:
          method = 3;
          break;

        default:
          method = 74;
      }
      int initialIntSeed = method;
      // seed0 XOR seed1 supplies both starting vectors: its low byte for even positions and its
      // second byte for odd positions.
      int primaryVector = (seed0) ^ (seed1);
      int bytePrimary = (primaryVector) & 255;
      // Subtracts the table value modulo 256; with seed0 ^ seed1 = 0x1234 and a table value of
      // 0x40, the first vector is 0x34 - 0x40 + 256 = 244 and the second is 0x12 - 0x40 + 256 =
      // 210.
      int firstVector = bytePrimary - initialIntSeed;
      if (firstVector < 0) {
        firstVector += 256;
      }
      int highBytes = (primaryVector) & 65535;
      int shortedReduced = (highBytes) >>> 8;
      int secondVector = (shortedReduced) - initialIntSeed;
      if (secondVector < 0) {
        secondVector += 256;
      }
      // Even and odd positions each keep their own running vector, so each character depends on
      // the earlier characters of the same parity.
      int loopIndex = 0;
      while (loopIndex < characters.length) {
        int mod = loopIndex % 2;
        if (mod == 0) {
          characters[loopIndex] = (char) (characters[loopIndex] ^ firstVector);
          int rotationAmount = 3;
          int leftRotation = 5;
          // Rotates the 8-bit vector right by 3, then XORs in the just-decoded character and keeps
          // the low 8 bits; for vector 244 and decoded character 'A' (65), the rotation gives 158
          // and 158 ^ 65 = 223.
          firstVector = ((firstVector >>> rotationAmount | firstVector << leftRotation) ^ characters[loopIndex]) & 255;
        }
        else {
          characters[loopIndex] = (char) (characters[loopIndex] ^ secondVector);
          int rotationAmount = 3;
          int leftRotation = 5;
          secondVector = ((secondVector >>> rotationAmount | secondVector << leftRotation) ^ characters[loopIndex]) & 255;
        }
        ++loopIndex;
      }
      // Interned before caching, so equal results share one instance.
      b_2[keySeed] = new String(characters).intern();
    }
    return b_2[keySeed];
  }

  // Throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast is erased, so any Throwable, checked or not, leaves unchanged; the method
    // never returns, and callers write throw rethrow$(...) so the compiler sees the path end.
    throw (T) thrown;
  }
}
