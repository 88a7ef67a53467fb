/*
 * Runs a dialog flow for a context object D. The overridden entry method gets a state object and a
 * dialog through reflective calls. A readiness check and a confirmation then decide whether a
 * second dialog opens, whether its result is fed to handlers built from the context's request, and
 * whether a message is shown before a final action on the first dialog. Every reflective call
 * takes its Method from w.d, given a numeric id and a key, and its arguments from w.a. Derived
 * keys come from XORing the caller's key with constants, split into char, int and short parts
 * where needed. Private helpers build and size dialogs of the two types used, ask a yes/no
 * question with MessageDialogBuilder and forward single calls, while strings are kept encoded in a
 * static table and decoded lazily.
 */
package com.intellij.ide.C.p;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.w;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * The public entry point is the overridden C(D, long). The static methods take the same context
 * plus a key, either as one long or as char, int and short parts that they put back together.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class C4 implements S {

  // Target methods are resolved at runtime from numeric ids and invoked reflectively.
  @Override
  public void C(D context, long key) {
    try {
      // Each derived key is the incoming key XORed with its own constant. XOR only flips bits, so
      // the same incoming key always gives the same derived keys and the same downstream calls.
      long stateKey = key ^ 0x2bc668217725L;
      long dialogKey = key ^ 0x590eab76f416L;
      long checkKey = key ^ 0x1d0b411ace96L;
      // The 64-bit value is split into three parts: bits 63-48 as a char, bits 47-16 as an int and
      // bits 15-0 as a short. For 0x0001_2345_6789_ABCD that gives 0x0001, 0x23456789 and 0xABCD,
      // and the static helpers undo this with matching shifts.
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long dialogActionKey = key ^ 0x43633b9dcb5bL;
      long fallbackKey = key ^ 0x9555dee64b0L;
      long exitDialogKey = key ^ 0x13d6b22f59bdL;
      long exitInitKey = key ^ 0x7d5a4c814576L;
      int exitInitHigh = (int) (exitInitKey >>> 48);
      int exitInitMiddle = (int) (exitInitKey << 16 >>> 32);
      int exitInitLow = (int) (exitInitKey << 48 >>> 48);
      long confirmKey = key ^ 0x25b49836a4f5L;
      long resultKey = key ^ 0x2b2ed3f3de0cL;
      long requestKey = key ^ 0x8fe5865767fL;
      long requestCheckKey = key ^ 0x4ab827146e43L;
      long messageKey = key ^ 0x43ae92c1fe8cL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      // flag is read once here and steers every later branch of this call.
      boolean flag = CG.C();

      Object[] stateArgs = w.a(stateKey);
      Method stateMethod = w.d(-878552140503500040L, key);
      com.intellij.ide.C.e state;
      try {
        // The state object comes from a static call with a null receiver, and it is the receiver
        // of the readiness check below.
        state = (com.intellij.ide.C.e) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException ex) {
        // Unwrapping the InvocationTargetException rethrows the exception the target method itself
        // threw, so the outer catch and callers see the real failure instead of the reflection
        // wrapper. Every reflective call in this class follows this pattern.
        throw ex.getTargetException();
      }

      // The dialog built from the context is kept for the whole call. Several exit paths end by
      // invoking the same action on it, and a lambda further down calls a method on it for each
      // item.
      Object[] dialogArgs = w.a(context, dialogKey);
      Method dialogMethod = w.d(-1074327748752183753L, key);
      v dialog;
      try {
        dialog = (v) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] checkArgs = w.a((char) checkHigh, checkMiddle, (short) checkLow);
      Method checkMethod = w.d(-926567103718634055L, key);
      boolean ready;
      try {
        // The unboxed check result decides between the second-dialog block and going straight to
        // the request and message part.
        ready = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // With flag set, a ready state ends at once with the dialog action and no second dialog.
      // Otherwise ready is recomputed by a static fallback call, so the second dialog may still
      // open. Without flag the first check result is used unchanged.
      if (flag) {
        if (ready) {
          Object[] actionArgs = w.a(dialogActionKey);
          Method actionMethod = w.d(-1074113997553561341L, key);
          try {
            actionMethod.invoke(dialog, actionArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
        Object[] fallbackArgs = w.a(fallbackKey);
        Method fallbackMethod = w.d(-1065457837613506795L, key);
        try {
          ready = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      // Only a ready state reaches the second dialog. With flag set this block never falls through
      // to the request part below; without flag it falls through unless the exit code matches.
      if (ready) {
        Object[] exitDialogArgs = w.a(context, exitDialogKey);
        Method exitDialogMethod = w.d(-1074182680737765913L, key);
        C_ exitDialog;
        try {
          exitDialog = (C_) exitDialogMethod.invoke(null, exitDialogArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        // The second dialog gets exitInitKey split the same way as checkKey, as char, int and
        // short parts rather than one long.
        Object[] initArgs = w.a((char) exitInitHigh, exitInitMiddle, (short) exitInitLow);
        Method initMethod = w.d(-1076265818479118430L, key);
        try {
          initMethod.invoke(exitDialog, initArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        Object[] confirmArgs = w.a(confirmKey, context);
        Method confirmMethod = w.d(-1076339615199525799L, key);
        int exitCode;
        try {
          // The boolean answer becomes 1 or 0 so it can be compared with dialog exit codes in the
          // same variable.
          exitCode = ((Boolean) confirmMethod.invoke(null, confirmArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        // Negative key: the expected code is 1 with flag and 0 without, and exitCode is the
        // confirmation's 1 or 0. Non-negative key: the expected code becomes 3. With flag, a true
        // confirmation returns at once, and otherwise exitCode is replaced by the dialog's exit
        // code. Example: key 5, flag set, confirmation false gives 0, then getExitCode(), and a
        // value of 3 ends the call. Without flag, 0 or 1 never equals 3, so the call goes on.
        int expectedCode = flag ? 1 : 0;
        if (key >= 0L) {
          if (flag) {
            if (exitCode != 0) {
              return;
            }
            exitCode = exitDialog.getExitCode();
          }
          expectedCode = 3;
        }
        if (exitCode == expectedCode) {
          return;
        }

        Object[] resultArgs = w.a(resultKey);
        Method resultMethod = w.d(-1076116162542917828L, key);
        Object result;
        try {
          result = resultMethod.invoke(exitDialog, resultArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // A null result passes the cast. It skips the handler step below but still reaches the
        // dialog action.
        CT exitResult = (CT) result;

        // Handlers run only for a non-negative key with flag set. In all other cases both this
        // step and the dialog action here are skipped.
        if (key >= 0L && flag) {
          if (exitResult != null) {
            Object[] requestArgs = w.a(requestKey);
            Method requestMethod = w.d(-880177265682170052L, key);
            Object request;
            try {
              request = requestMethod.invoke(context, requestArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            // The context's request goes through a static call. The object it returns then
            // receives a Function that turns each f into an h by calling a method on the first
            // dialog.
            Object[] wrapArgs = w.a(request);
            Method wrapMethod = w.d(-922032007331162723L, key);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            // Each lambda uses its own fixed key instead of the caller's, so its reflective target
            // does not depend on key. Checked exceptions leave through sneakyThrow because
            // Function and Consumer cannot declare them.
            Object[] mapArgs = w.a((Function<com.intellij.ide.C.f, h>) item -> {
              try {
                long lambdaKey = 106887277529505L;
                Object[] args = w.a(lambdaKey ^ 0x75a72f4b2cfdL, item);
                Method method = w.d(5337993560727898604L, lambdaKey);
                try {
                  return (h) method.invoke(dialog, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method mapMethod = w.d(-922073971423783335L, key);
            Object mapped;
            try {
              mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            // exitResult is captured by the Consumer and passed as an argument to a reflective
            // call on each h it receives.
            Object[] applyArgs = w.a((Consumer<h>) handler -> {
              try {
                long lambdaKey = 92850456134106L;
                Object[] args = w.a(lambdaKey ^ 0x3f35c9259b81L, exitResult);
                Method method = w.d(-9048121351046084485L, lambdaKey);
                try {
                  method.invoke(handler, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method applyMethod = w.d(-921877741444091648L, key);
            try {
              applyMethod.invoke(mapped, applyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          Object[] actionArgs = w.a(dialogActionKey);
          Method actionMethod = w.d(-1074113997553561341L, key);
          try {
            actionMethod.invoke(dialog, actionArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (flag) {
          return;
        }
      }

      // This part runs when the state is not ready, or when flag is off and the exit code did not
      // match.
      Object[] requestArgs = w.a(requestKey);
      Method requestMethod = w.d(-880177265682170052L, key);
      com.intellij.ide.C.f request;
      try {
        request = (com.intellij.ide.C.f) requestMethod.invoke(context, requestArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] confirmArgs = w.a(confirmKey, context);
      Method confirmMethod = w.d(-1076339615199525799L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Without flag, the message shows exactly when the confirmation is true. With flag, a true
      // confirmation suppresses it, and a false one leaves the choice to a static check on the
      // request.
      boolean showMessage = confirmed;
      if (flag) {
        showMessage = false;
        if (!confirmed) {
          Object[] requestCheckArgs = w.a(request, requestCheckKey);
          Method requestCheckMethod = w.d(-1065311077394556726L, key);
          Boolean checked;
          try {
            checked = (Boolean) requestCheckMethod.invoke(null, requestCheckArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          showMessage = checked;
        }
      }
      if (showMessage) {
        Object[] messageArgs = w.a(request);
        Method messageMethod = w.d(-881321730424004347L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(context, messageArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The message text comes from the context for this request, and CH gets the split
        // messageKey parts together with it before it is shown.
        new CH((char) messageHigh, message, messageMiddle, (short) messageLow).show();
      }

      // The dialog action runs whether or not the message was shown.
      Object[] actionArgs = w.a(dialogActionKey);
      Method actionMethod = w.d(-1074113997553561341L, key);
      try {
        actionMethod.invoke(dialog, actionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Computes a Boolean from the context's request. The request is first passed to a static call.
   * The same reflective method id is then invoked three times on the successive results, with
   * Functions mapping f to R, R to l and l to Boolean. The last result receives false as its
   * argument, and its Boolean is returned. The f-to-R step calls a method on the context with
   * split key parts and the item.
   */
  private static boolean C(long key, D context) {
    try {
      Object[] requestArgs = w.a(key ^ 0x2d4ac053d28aL);
      Method requestMethod = w.d(6286425589005229001L, key);
      Object request;
      try {
        request = requestMethod.invoke(context, requestArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] wrapArgs = w.a(request);
      Method wrapMethod = w.d(6323455691877708136L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] toActionArgs = w.a((Function<com.intellij.ide.C.f, com.intellij.ide.C.R>) item -> {
        try {
          long lambdaKey = 43490158922280L;
          long partsKey = lambdaKey ^ 0x3feda5855f1fL;
          Object[] args = w.a((char) (int) (partsKey >>> 48), (int) (partsKey << 16 >>> 32),
            item, (short) (int) (partsKey << 48 >>> 48));
          Method method = w.d(5451633553424194108L, lambdaKey);
          try {
            return (com.intellij.ide.C.R) method.invoke(context, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method toActionMethod = w.d(6323343250863190700L, key);
      Object actions;
      try {
        actions = toActionMethod.invoke(wrapped, toActionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] toEntryArgs = w.a((Function<com.intellij.ide.C.R, com.intellij.C.q.l>) action -> {
        try {
          long lambdaKey = 72329637886368L;
          Object[] args = w.a(lambdaKey ^ 0x16f7ef3e8a92L);
          Method method = w.d(8656431874724337616L, lambdaKey);
          try {
            return (com.intellij.C.q.l) method.invoke(action, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method toEntryMethod = w.d(6323343250863190700L, key);
      Object entries;
      try {
        entries = toEntryMethod.invoke(actions, toEntryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] toDecisionArgs = w.a((Function<com.intellij.C.q.l, Boolean>) entry -> {
        try {
          long lambdaKey = 37262617649940L;
          long partsKey = lambdaKey ^ 0x3dfba6652321L;
          int partHigh = (int) (partsKey >>> 48);
          int partMiddle = (int) (partsKey << 16 >>> 32);
          int partLow = (int) (partsKey << 48 >>> 48);
          // direct is read once per entry. When it is false the entry's answer is inverted, so the
          // same entries give opposite decisions depending on CG.V().
          boolean direct = CG.V();
          boolean decision;
          try {
            Object[] args = w.a((char) partHigh, partMiddle, (short) partLow);
            Method method = w.d(-6743935120192913828L, lambdaKey);
            try {
              decision = (Boolean) method.invoke(entry, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!direct) {
              decision = !decision;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          return decision;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method toDecisionMethod = w.d(6323343250863190700L, key);
      Object decisions;
      try {
        decisions = toDecisionMethod.invoke(entries, toDecisionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // false is passed as a boxed Boolean. The cast on return unboxes the result to the primitive
      // the method declares.
      Object[] fallbackArgs = w.a(Boolean.valueOf(false));
      Method fallbackMethod = w.d(6098004100729277882L, key);
      Object decided;
      try {
        decided = fallbackMethod.invoke(decisions, fallbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (Boolean) decided;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a C_ dialog from the context and a split key. It keeps the packed size but widens it
   * to at least 670 pixels, and makes it modal and not resizable. Example: packed 500 by 300
   * becomes 670 by 300, while packed 720 by 300 stays as it is. Unlike the v dialog, the 670 is
   * not passed through JBUI.scale.
   */
  private static C_ C_3(D context, long key) {
    long dialogKey = key ^ 0x43756dcf78beL;
    C_ newDialog = new C_((char) (int) (dialogKey >>> 48), context, (int) (dialogKey << 16 >>> 32),
      (short) (int) (dialogKey << 48 >>> 48));
    // pack must run first so that getSize reports the laid-out size the minimum width is applied
    // to.
    newDialog.pack();
    Dimension minimumSize = newDialog.getSize();
    newDialog.setSize(Math.max(minimumSize.width, 670), minimumSize.height);
    newDialog.setModal(true);
    newDialog.setResizable(false);
    return newDialog;
  }

  /**
   * Creates the modal v dialog and titles it with a string returned by a static call that gets a
   * decoded string. It then works out a size of at least 800 by 540 scaled pixels. A key of zero
   * or below returns with the packed size. Otherwise flag chooses between setting the size plus a
   * window minimum and a static call given only the width.
   */
  @NotNull
  private static v C_4(D context, long key) {
    try {
      long dialogKey = key ^ 0xa3068f82773L;
      long titleKey = key ^ 0x47d757913520L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMiddle = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      boolean flag = CG.C();
      v newDialog = new v(context, dialogKey);
      newDialog.setModal(true);
      // The title call gets the split titleKey parts around a decoded string and an empty Object
      // array. The question helper below uses the same argument shape for its four strings.
      Object[] titleArgs = w.a((char) titleHigh, titleMiddle,
        decode(-1224980220 + -(char) -30990, -1224980220 + -(char) -32566, (int) key), (short) titleLow, new Object[0]);
      Method titleMethod = w.d(570642654574355007L, key);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      newDialog.setTitle(titleText);
      newDialog.pack();

      Dimension preferredSize = newDialog.getPreferredSize();
      // JBUI.scale adjusts the 800 and 540 floors to the screen scale. A preferred size already
      // larger than the floor is kept.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // For a key of zero or below the dialog keeps the size pack gave it.
      if (key <= 0L) {
        return newDialog;
      }
      int width = preferredSize.width;
      if (flag) {
        newDialog.setSize(width, preferredSize.height);
        newDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return newDialog;
      }
      Object[] sizeArgs = w.a(width);
      Method sizeMethod = w.d(360584774655989148L, key);
      try {
        sizeMethod.invoke(null, sizeArgs);
        return newDialog;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches a text for the context through a static call with a derived key. For a non-negative
   * key, a null text triggers a static call with argument 1 before the text is returned. For a
   * negative key, whatever came back is returned as is.
   */
  @Nls
  @NotNull
  static String C_5(long key, D context) {
    try {
      long textKey = key ^ 0x70073a77a1b7L;
      try {
        Object[] textArgs = w.a(textKey, context);
        Method textMethod = w.d(4796489088419061255L, key);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && text == null) {
          Object[] failArgs = w.a(1);
          Method failMethod = w.d(4860616027972342761L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks a two-button question over the given component and returns true only when the confirm
   * button is chosen. The key is rebuilt from its three parts. The message, title and both button
   * labels are then each fetched by the same static method from a decoded string.
   */
  private static boolean C(char keyHigh, int keyMiddle, Component component, short keyLow) {
    try {
      // This undoes the split: the char goes to bits 63-48, the int's 32 bits to bits 47-16 and
      // the short's 16 bits to bits 15-0. The shifts on keyLow remove its sign extension. Example:
      // 0x0001, 0x23456789 and (short) 0xABCD give 0x000123456789ABCD.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long partsKey = key ^ 0xe57e5611898L;
      int partHigh = (int) (partsKey >>> 48);
      int partMiddle = (int) (partsKey << 16 >>> 32);
      int partLow = (int) (partsKey << 48 >>> 48);
      String brand = ApplicationNamesInfo.getInstance().getFullProductName();

      Object[] messageArgs = w.a((char) partHigh, partMiddle,
        decode(67894260 - 3145, -67894260 - -18013, (int) key), (short) partLow, new Object[0]);
      Method messageMethod = w.d(3049814324679217031L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] titleArgs = w.a((char) partHigh, partMiddle,
        decode(67894260 - 3148, 67894260 - 6555, (int) key), (short) partLow, new Object[]{});
      Method titleMethod = w.d(3049814324679217031L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] confirmArgs = w.a((char) partHigh, partMiddle,
        decode(67894260 - 3147, 67894260 - 16051, (int) key), (short) partLow, new Object[0]);
      Method confirmMethod = w.d(3049814324679217031L, key);
      String confirmOption;
      try {
        confirmOption = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] otherArgs = w.a((char) partHigh, partMiddle,
        decode(67894260 - 3142, -67894260 - -18202, (int) key), (short) partLow, new Object[0]);
      Method otherMethod = w.d(3049814324679217031L, key);
      String otherOption;
      try {
        otherOption = (String) otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // buttons puts otherOption first and confirmOption second, and show returns the chosen
      // label. Calling equals on confirmOption means a null result simply gives false.
      return confirmOption.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{otherOption, confirmOption})
        .show(null, component));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from its parts and returns the z.h produced by a static call from the context
   * and a derived key.
   */
  static com.intellij.ide.C.z.h C(char keyHigh, D context, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] modelArgs = w.a(key ^ 0x1c97ec6ec2ddL, context);
      Method modelMethod = w.d(-4417071480139869087L, key);
      try {
        return (com.intellij.ide.C.z.h) modelMethod.invoke(null, modelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key and passes the context with a derived key to one static call. p below does
   * the same with a different call but takes the key as one long.
   */
  static void V(char keyHigh, int keyMiddle, D context, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] closeArgs = w.a(context, key ^ 0x6b349e69ff7cL);
      Method closeMethod = w.d(-1329421410145841447L, key);
      try {
        closeMethod.invoke(null, closeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static void p(long key, D context) {
    try {
      Object[] dismissArgs = w.a(context, key ^ 0x6ae2d037b2b3L);
      Method dismissMethod = w.d(-2378901228804785398L, key);
      try {
        dismissMethod.invoke(null, dismissArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always throws an IllegalStateException whose message is a decoded format string filled with
   * two decoded arguments. The second argument is set only when flag is on, chosen by reason: 1
   * picks one string and any other value picks another. With flag off it stays null.
   */
  private static void C(int reason) {
    long key = 67010333376855L;
    boolean flag = CG.C();
    String format = decode(-253620450 - 18732, -253620450 - 10099, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decode(-253620450 - 18733, -253620450 - 20211, (int) key);
    if (flag) {
      switch (reason) {
        case 1:
          formatArgs[1] = decode(-253620450 - 18719, -253620450 - 24750, (int) key);
          break;
        default:
          formatArgs[1] = decode(-253620450 - 18734, -253620450 - 4257, (int) key);
          break;
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument untouched. Callers write throw passThrough(e), so the exception is
   * rethrown as it is.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Rethrows any throwable without declaring it: the cast to T is erased, so checked exceptions
   * pass through unchanged. It never returns. The RuntimeException return type only lets callers
   * write throw sneakyThrow(t) to end a branch.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded pieces cut out by the static initializer, which decode reads by index.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded strings, filled lazily by decode at the same index as encodedStrings. Both arrays have
   * nine slots.
   */
  private static final String[] $_cache;

  static {
    // Cuts each blob into pieces. The first length is a fixed char, and each later length is the
    // char right after the previous piece, which pos++ skips at the top of the loop. Each char of
    // a piece is XORed with xorKey XOR a mask that cycles through seven values by position, and
    // the result is interned into the next slot.
    String[] strings = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char pieceLength = '\u0015';
    int pos = -1;
    int xorKey = 3;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] out = blob.substring(pos, pos + pieceLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: mask = 36; break;
          case 1: mask = 6; break;
          case 2: mask = 18; break;
          case 3: mask = 124; break;
          case 4: mask = 93; break;
          case 5: mask = 15; break;
          default: mask = 16;
        }
        out[i] = (char) (out[i] ^ (xorKey ^ mask));
        i++;
      } while (i < out.length);
      strings[count++] = new String(out).intern();
      // pos now points at the next length char. At the end of the first blob the loop switches to
      // the second, and the end of the second blob ends the loop.
      if ((pos += pieceLength) < blobLength) {
        pieceLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      // The second blob is read with its own first length and key.
      blob = "";
      blobLength = ""
        .length();
      pieceLength = '\u0013';
      pos = -1;
      xorKey = 29;
      secondBlob = true;
    }
    encodedStrings = strings;
    $_cache = new String[9];
  }

  /**
   * Returns the decoded string for an index computed as (id ^ key ^ 0xffffc4a0) & 0xFFFF, which
   * must fall within the nine slots. Each string is decoded once and later calls are served from
   * $_cache. The cache is keyed by index alone, so a later call with the same index returns the
   * cached string whatever seed it passes.
   */
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffc4a0) & 0xFFFF;
    if ($_cache[index] == null) {
      char[] out = encodedStrings[index].toCharArray();
      int k;
      // The low byte of the first encoded char selects the base value k from a table with one
      // entry for each byte value.
      switch (out[0] & 0xFF) {
        case 0: k = 191; break;
        case 1: k = 19; break;
        case 2: k = 11; break;
        case 3: k = 166; break;
        case 4: k = 254; break;
        case 5: k = 38; break;
        case 6: k = 245; break;
        case 7: k = 232; break;
        case 8: k = 92; break;
        case 9: k = 65; break;
        case 10: k = 20; break;
        case 11: k = 36; break;
        case 12: k = 96; break;
        case 13: k = 73; break;
        case 14: k = 233; break;
        case 15: k = 2; break;
        case 16: k = 148; break;
        case 17: k = 81; break;
        case 18: k = 180; break;
        case 19: k = 12; break;
        case 20: k = 170; break;
        case 21: k = 64; break;
        case 22: k = 29; break;
        case 23: k = 18; break;
        case 24: k = 93; break;
        case 25: k = 47; break;
        case 26: k = 76; break;
        case 27: k = 188; break;
        case 28: k = 142; break;
        case 29: k = 220; break;
        case 30: k = 249; break;
        case 31: k = 48; break;
        case 32: k = 255; break;
        case 33: k = 201; break;
        case 34: k = 193; break;
        case 35: k = 66; break;
        case 36: k = 72; break;
        case 37: k = 115; break;
        case 38: k = 52; break;
        case 39: k = 218; break;
        case 40: k = 251; break;
        case 41: k = 26; break;
        case 42: k = 71; break;
        case 43: k = 241; break;
        case 44: k = 97; break;
        case 45: k = 146; break;
        case 46: k = 153; break;
        case 47: k = 106; break;
        case 48: k = 15; break;
        case 49: k = 99; break;
        case 50: k = 222; break;
        case 51: k = 134; break;
        case 52: k = 80; break;
        case 53: k = 225; break;
        case 54: k = 95; break;
        case 55: k = 27; break;
        case 56: k = 242; break;
        case 57: k = 176; break;
        case 58: k = 105; break;
        case 59: k = 39; break;
        case 60: k = 4; break;
        case 61: k = 238; break;
        case 62: k = 237; break;
        case 63: k = 163; break;
        case 64: k = 189; break;
        case 65: k = 23; break;
        case 66: k = 157; break;
        case 67: k = 111; break;
        case 68: k = 84; break;
        case 69: k = 69; break;
        case 70: k = 117; break;
        case 71: k = 144; break;
        case 72: k = 155; break;
        case 73: k = 151; break;
        case 74: k = 234; break;
        case 75: k = 86; break;
        case 76: k = 190; break;
        case 77: k = 154; break;
        case 78: k = 28; break;
        case 79: k = 194; break;
        case 80: k = 129; break;
        case 81: k = 156; break;
        case 82: k = 125; break;
        case 83: k = 221; break;
        case 84: k = 10; break;
        case 85: k = 9; break;
        case 86: k = 162; break;
        case 87: k = 58; break;
        case 88: k = 16; break;
        case 89: k = 34; break;
        case 90: k = 98; break;
        case 91: k = 56; break;
        case 92: k = 229; break;
        case 93: k = 118; break;
        case 94: k = 120; break;
        case 95: k = 186; break;
        case 96: k = 208; break;
        case 97: k = 0; break;
        case 98: k = 17; break;
        case 99: k = 7; break;
        case 100: k = 175; break;
        case 101: k = 8; break;
        case 102: k = 57; break;
        case 103: k = 13; break;
        case 104: k = 24; break;
        case 105: k = 252; break;
        case 106: k = 91; break;
        case 107: k = 185; break;
        case 108: k = 212; break;
        case 109: k = 206; break;
        case 110: k = 59; break;
        case 111: k = 90; break;
        case 112: k = 128; break;
        case 113: k = 77; break;
        case 114: k = 130; break;
        case 115: k = 227; break;
        case 116: k = 101; break;
        case 117: k = 102; break;
        case 118: k = 202; break;
        case 119: k = 124; break;
        case 120: k = 37; break;
        case 121: k = 108; break;
        case 122: k = 244; break;
        case 123: k = 224; break;
        case 124: k = 230; break;
        case 125: k = 195; break;
        case 126: k = 68; break;
        case 127: k = 250; break;
        case 128: k = 127; break;
        case 129: k = 109; break;
        case 130: k = 113; break;
        case 131: k = 240; break;
        case 132: k = 147; break;
        case 133: k = 172; break;
        case 134: k = 159; break;
        case 135: k = 164; break;
        case 136: k = 168; break;
        case 137: k = 63; break;
        case 138: k = 196; break;
        case 139: k = 199; break;
        case 140: k = 243; break;
        case 141: k = 116; break;
        case 142: k = 215; break;
        case 143: k = 14; break;
        case 144: k = 75; break;
        case 145: k = 122; break;
        case 146: k = 213; break;
        case 147: k = 203; break;
        case 148: k = 139; break;
        case 149: k = 30; break;
        case 150: k = 135; break;
        case 151: k = 137; break;
        case 152: k = 219; break;
        case 153: k = 54; break;
        case 154: k = 21; break;
        case 155: k = 171; break;
        case 156: k = 110; break;
        case 157: k = 107; break;
        case 158: k = 149; break;
        case 159: k = 239; break;
        case 160: k = 192; break;
        case 161: k = 94; break;
        case 162: k = 87; break;
        case 163: k = 53; break;
        case 164: k = 55; break;
        case 165: k = 138; break;
        case 166: k = 182; break;
        case 167: k = 132; break;
        case 168: k = 150; break;
        case 169: k = 167; break;
        case 170: k = 226; break;
        case 171: k = 60; break;
        case 172: k = 236; break;
        case 173: k = 160; break;
        case 174: k = 174; break;
        case 175: k = 32; break;
        case 176: k = 253; break;
        case 177: k = 173; break;
        case 178: k = 50; break;
        case 179: k = 3; break;
        case 180: k = 49; break;
        case 181: k = 141; break;
        case 182: k = 200; break;
        case 183: k = 214; break;
        case 184: k = 136; break;
        case 185: k = 169; break;
        case 186: k = 235; break;
        case 187: k = 231; break;
        case 188: k = 61; break;
        case 189: k = 104; break;
        case 190: k = 82; break;
        case 191: k = 228; break;
        case 192: k = 179; break;
        case 193: k = 198; break;
        case 194: k = 121; break;
        case 195: k = 211; break;
        case 196: k = 152; break;
        case 197: k = 119; break;
        case 198: k = 216; break;
        case 199: k = 74; break;
        case 200: k = 131; break;
        case 201: k = 205; break;
        case 202: k = 126; break;
        case 203: k = 158; break;
        case 204: k = 248; break;
        case 205: k = 184; break;
        case 206: k = 183; break;
        case 207: k = 223; break;
        case 208: k = 85; break;
        case 209: k = 5; break;
        case 210: k = 161; break;
        case 211: k = 181; break;
        case 212: k = 25; break;
        case 213: k = 210; break;
        case 214: k = 41; break;
        case 215: k = 207; break;
        case 216: k = 178; break;
        case 217: k = 112; break;
        case 218: k = 197; break;
        case 219: k = 204; break;
        case 220: k = 133; break;
        case 221: k = 35; break;
        case 222: k = 79; break;
        case 223: k = 62; break;
        case 224: k = 88; break;
        case 225: k = 70; break;
        case 226: k = 6; break;
        case 227: k = 140; break;
        case 228: k = 247; break;
        case 229: k = 45; break;
        case 230: k = 83; break;
        case 231: k = 123; break;
        case 232: k = 42; break;
        case 233: k = 165; break;
        case 234: k = 246; break;
        case 235: k = 22; break;
        case 236: k = 103; break;
        case 237: k = 100; break;
        case 238: k = 67; break;
        case 239: k = 33; break;
        case 240: k = 51; break;
        case 241: k = 145; break;
        case 242: k = 217; break;
        case 243: k = 187; break;
        case 244: k = 40; break;
        case 245: k = 43; break;
        case 246: k = 1; break;
        case 247: k = 31; break;
        case 248: k = 89; break;
        case 249: k = 78; break;
        case 250: k = 46; break;
        case 251: k = 209; break;
        case 252: k = 143; break;
        case 253: k = 114; break;
        case 254: k = 177; break;
        default: k = 44;
      }
      int k0 = k;
      // Two running keys come from seed XOR key: the low byte for even positions and the next byte
      // for odd ones. Each has k subtracted and is wrapped into 0..255. Example: mix 0x1234 and k
      // 0x20 give an even key of 0x14 and an odd key of 0xF2, that is 0x12 - 0x20 + 256.
      int mix = seed ^ key;
      int evenKey = (mix & 0xFF) - k0;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mix & 0xFFFF) >>> 8) - k0;
      if (oddKey < 0) oddKey += 256;

      for (int i = 0; i < out.length; i++) {
        switch (i % 2) {
          case 0: {
            out[i] = (char) (out[i] ^ evenKey);
            // After each char, the key is rotated right by three bits within a byte and XORed with
            // the char just decoded. Each later char therefore depends on all earlier chars at the
            // same parity.
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ out[i]) & 0xFF;
            break;
          }
          default: {
            out[i] = (char) (out[i] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ out[i]) & 0xFF;
          }
        }
      }
      // Interning makes equal decoded strings share one instance, the same way the initializer
      // stores its pieces.
      $_cache[index] = new String(out).intern();
    }
    return $_cache[index];
  }
}
