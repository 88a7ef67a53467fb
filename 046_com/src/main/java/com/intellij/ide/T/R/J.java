/*
 * Runs a modal exit-and-confirmation flow and offers helpers that build its windows and read its
 * texts and flags. The public T(Tp, long) fetches a context, a dialog and an enabled flag. It may
 * then show a frame, ask for confirmation, apply an exit state to session entries, show a T0
 * message and close the dialog. Each reflective call has the same shape: arguments come from om.a,
 * the Method comes from om.d with a constant and the caller's key, and InvocationTargetException
 * is unwrapped so the target's own throwable propagates. Per-call keys are the caller's long key
 * XORed with fixed constants. Strings come from the static table through a(int, int, int), which
 * fills the cache b.
 */
package com.intellij.ide.T.R;

import com.intellij.ide.T.e.om;
import com.intellij.ide.T.w.R;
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
 * Marked for removal. The class implements TB, and its only override is T(Tp, long). All the other
 * members are static helpers that need no instance state.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class J implements TB {
  /**
   * Holds the table entries produced by the static initializer. a(int, int, int) reads them by
   * index and never modifies them.
   */
  private static final String[] a;
  /**
   * Per-index cache of decrypted strings, the same length (9) as a. A null slot means that entry
   * has not been requested yet.
   */
  private static final String[] b;

  // Decodes the packed string table; decoded entries are decrypted lazily by a(int, int, int).
  static {
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int key = 125;
    boolean lastBlock = false;
    while (true) {
      // Skips the length char that precedes each chunk. At the start, position is -1, so the first
      // chunk begins at 0.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR mask cycles through seven values by index within the chunk and is combined with
        // the block key, so the same char at different positions yields different output.
        switch (index % 7) {
          case 0: mask = 29; break;
          case 1: mask = 63; break;
          case 2: mask = 85; break;
          case 3: mask = 19; break;
          case 4: mask = 125; break;
          case 5: mask = 99; break;
          default: mask = 43; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are interned and stored in the order their chunks appear across both blocks.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // After a chunk, position sits on the next chunk's length char. For example, a 21-char chunk
      // starting at 0 leaves position at 21, the length is read from there, and the loop's
      // increment moves past it.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Two blocks are processed: the first with key 125, then a second with key 23 and initial
      // chunk length 19. The loop exits only after the second block is exhausted.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      key = 23;
      lastBlock = true;
    }
    a = decoded;
    // The cache starts empty; entries are filled on first use in a(int, int, int).
    b = new String[9];
  }

  @Override
  public void T(Tp ctx, long key) {
    try {
      // Each sub-key is the caller's key XORed with a distinct constant, so one long parameter
      // produces every downstream key without further arguments.
      long appContextKey = key ^ 0x22df97e63f8eL;
      long dialogKey = key ^ 0xa6af0a3d44L;
      long switchKey = key ^ 0xcb9268d712cL;
      long closeKey = key ^ 0x6affcbd1ffc7L;
      long frameKey = key ^ 0x1fd397cdab4eL;
      // Splits the 64-bit key into bits 32–63, 16–31 and 0–15, the three-int form the frame helper
      // reassembles. For example, 0x1234_ABCD_5678 gives 0x1234, 0xABCD and 0x5678.
      int frameKeyHigh = (int) (frameKey >>> 32);
      int frameKeyMid = (int) (frameKey << 32 >>> 48);
      int frameKeyLow = (int) (frameKey << 48 >>> 48);
      long showKey = key ^ 0xb0453aba034L;
      long confirmKey = key ^ 0x27989e28bb7bL;
      long exitStateKey = key ^ 0x554b3254e06eL;
      long sessionKey = key ^ 0x41418d373159L;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      long optOutKey = key ^ 0x759520fdcaf1L;
      long messageKey = key ^ 0x76e6275277d4L;

      // The context is obtained statically with no receiver, and it becomes the receiver of the
      // enabled-flag query below.
      Object[] appContextArgs = om.a(appContextKey);
      Method appContextMethod = om.d(-3451672384737332548L, key);
      com.intellij.ide.T.l appContext;
      try {
        appContext = (com.intellij.ide.T.l) appContextMethod.invoke(null, appContextArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the callee's own exception reach the outer catch instead of the
        // reflective wrapper.
        throw e.getTargetException();
      }
      // Whether Tq.T() returns null decides most branches below. A null result takes the checks
      // that can return early or negate values.
      String flowToken = Tq.T();

      Object[] dialogArgs = om.a(ctx, dialogKey);
      Method dialogMethod = om.d(-3309919638169202712L, key);
      i dialog;
      try {
        dialog = (i) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] enabledArgs = om.a(switchKey);
      Method enabledMethod = om.d(-3429001911930005512L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledMethod.invoke(appContext, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null flow token and the flag set, the dialog is closed immediately and nothing else
      // runs. With the flag clear, the flag is replaced by a second static query that takes no
      // per-call key.
      if (flowToken == null) {
        if (enabled) {
          Object[] closeArgs = om.a(closeKey);
          Method closeMethod = om.d(-3309948616657793420L, key);
          try {
            closeMethod.invoke(dialog, closeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] fallbackArgs = om.d();
        Method fallbackMethod = om.d(-3447817387360357061L, key);
        try {
          enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object sessionResult;
      // This labelled block ends with sessionResult set. It is either the flow token (negative
      // key) or the ctx lookup made at its bottom; every other path returns from inside it.
      resolveSession:
      {
        if (enabled) {
          // The three split key parts and ctx have the same shape as the parameters of the private
          // frame builder T(int, int, int, Tp).
          Object[] frameArgs = om.a(frameKeyHigh, frameKeyMid, frameKeyLow, ctx);
          Method frameMethod = om.d(-3308058072413581066L, key);
          X frame;
          try {
            frame = (X) frameMethod.invoke(null, frameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] showArgs = om.a(showKey);
          Method showMethod = om.d(-3308161512105336230L, key);
          try {
            showMethod.invoke(frame, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The confirmation query takes ctx with its own sub-key. The same query is repeated
          // after the block to decide whether to show the message.
          Object[] confirmArgs = om.a(confirmKey, ctx);
          Method confirmMethod = om.d(-3307917952932286489L, key);
          boolean confirmed;
          try {
            confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // stateResult starts as the frame itself and is replaced only when the state query below
          // actually runs.
          Object stateResult = frame;
          resolveState:
          {
            // For a null flow token, three checks run in order. Confirmation returns at once
            // without closing the dialog. A negative key skips the state query. An exit code of 3
            // also returns early.
            if (flowToken == null) {
              if (confirmed) {
                return;
              }
              if (key < 0L) {
                break resolveState;
              }
              if (frame.getExitCode() == 3) {
                return;
              }
            }
            // Reached for a non-null flow token, or for a null token with no early return. The
            // frame then supplies the exit state.
            Object[] stateArgs = om.a(exitStateKey);
            Method stateMethod = om.d(-3307983512891226317L, key);
            try {
              stateResult = stateMethod.invoke(frame, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          TF exitState = (TF) stateResult;

          // A negative key stops here and carries the flow token forward as the session result,
          // skipping the entry updates.
          if (key < 0L) {
            sessionResult = flowToken;
            break resolveSession;
          }
          // With a null flow token and a positive key, the entries are updated and the dialog
          // closed. A zero key returns at once without closing it.
          if (flowToken == null) {
            if (key > 0L) {
              // A null exit state skips the entry updates but still closes the dialog.
              if (exitState != null) {
                Object[] sessionArgs = om.a(sessionKeyHigh, sessionKeyMid, sessionKeyLow);
                Method sessionMethod = om.d(-3206318092426944955L, key);
                Object session;
                try {
                  session = sessionMethod.invoke(ctx, sessionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] wrapArgs = om.a(session);
                Method wrapMethod = om.d(-3208279193329821319L, key);
                Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // Each session entry is mapped to a B through a call on the dialog. The lambda
                // uses its own fixed key rather than the outer one, so it works no matter which
                // key the caller passed.
                Object[] mapArgs = om.a((Function<com.intellij.ide.T.L, B>) entry -> {
                  try {
                    long innerKey = 33110299559113L;
                    Object[] innerArgs = om.a(innerKey ^ 0x54aa8f481acaL, entry);
                    Method innerMethod = om.d(-4090269241256905926L, innerKey);
                    try {
                      return (B) innerMethod.invoke(dialog, innerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable error) {
                    throw rethrow$(error);
                  }
                });
                Method mapMethod = om.d(-3208340232087560879L, key);
                Object mapped;
                try {
                  mapped = mapMethod.invoke(wrapped, mapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // Each mapped target receives the exit state captured from the frame. Any
                // throwable inside the lambda is rethrown unchecked, because Consumer cannot
                // declare it.
                Object[] applyArgs = om.a((Consumer<B>) target -> {
                  try {
                    long innerKey = 18690356654331L;
                    Object[] innerArgs = om.a(innerKey ^ 0x6b7891cee6a8L, exitState);
                    Method innerMethod = om.d(-5544485023375921805L, innerKey);
                    try {
                      innerMethod.invoke(target, innerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable error) {
                    throw rethrow$(error);
                  }
                });
                Method applyMethod = om.d(-3208737070534407692L, key);
                try {
                  applyMethod.invoke(mapped, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              Object[] closeArgs = om.a(closeKey);
              Method closeMethod = om.d(-3309948616657793420L, key);
              try {
                closeMethod.invoke(dialog, closeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // This is the only exit for a null flow token once the frame path reaches here, so the
            // code after the labelled block runs only for a non-null token or when the flag is
            // clear.
            return;
          }
        }

        // The flag is clear, or the flow token is non-null: the session is fetched from ctx
        // directly, with no frame shown.
        Object[] sessionArgs = om.a(sessionKeyHigh, sessionKeyMid, sessionKeyLow);
        Method sessionMethod = om.d(-3206318092426944955L, key);
        try {
          sessionResult = sessionMethod.invoke(ctx, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.T.L session = (com.intellij.ide.T.L) sessionResult;

      // The confirmation query runs again here, and its result seeds the message decision.
      Object[] confirmArgs = om.a(confirmKey, ctx);
      Method confirmMethod = om.d(-3307917952932286489L, key);
      boolean showMessage;
      try {
        showMessage = (Boolean) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a null flow token the decision is inverted. A confirmed result suppresses the message,
      // while an unconfirmed one defers to the opt-out query on the session. For a non-null token,
      // the confirmation result is used as is.
      if (flowToken == null) {
        if (showMessage) {
          showMessage = false;
        } else {
          Object[] optOutArgs = om.a(session, optOutKey);
          Method optOutMethod = om.d(-3297488323325441370L, key);
          Boolean optOut;
          try {
            optOut = (Boolean) optOutMethod.invoke(null, optOutArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          showMessage = optOut;
        }
      }
      // The message text is built by ctx from the session, and T0 receives its own sub-key
      // alongside that text.
      if (showMessage) {
        Object[] textArgs = om.a(session);
        Method textMethod = om.d(-3200709341693806951L, key);
        String text;
        try {
          text = (String) textMethod.invoke(ctx, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        new T0(text, messageKey).show();
      }

      // The dialog is closed on this path after the message decision, whether or not a message was
      // shown.
      Object[] closeArgs = om.a(closeKey);
      Method closeMethod = om.d(-3309948616657793420L, key);
      try {
        closeMethod.invoke(dialog, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Computes a boolean over the session entries through three chained steps and a fallback. The
   * steps map each entry to an O through ctx, then to a G, then to a Boolean flag.
   */
  private static boolean T(long key, Tp ctx) {
    try {
      long sessionKey = key ^ 0x66d9131f8a22L;
      // The session sub-key is split inline into bits 32–63, 16–31 and 0–15, the same three-int
      // form used by the main flow.
      Object[] sessionArgs = om.a((int) (sessionKey >>> 32), (int) (sessionKey << 32 >>> 48), (int) (sessionKey << 48 >>> 48));
      Method sessionMethod = om.d(7564914010929456446L, key);
      Object session;
      try {
        session = sessionMethod.invoke(ctx, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] wrapArgs = om.a(session);
      Method wrapMethod = om.d(7494764433053590018L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The three chained steps all pass the same arguments to om.d and differ only in the
      // Function they give it.
      Object[] lookupArgs = om.a((Function<com.intellij.ide.T.L, com.intellij.ide.T.O>) entry -> {
        try {
          long innerKey = 72151770709513L;
          Object[] innerArgs = om.a(innerKey ^ 0x5863e3303afdL, entry);
          Method innerMethod = om.d(-4869057731198183895L, innerKey);
          try {
            return (com.intellij.ide.T.O) innerMethod.invoke(ctx, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow$(error);
        }
      });
      Method lookupStep = om.d(7494702358740018730L, key);
      Object looked;
      try {
        looked = lookupStep.invoke(wrapped, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] detailArgs = om.a((Function<com.intellij.ide.T.O, com.intellij.T.n.G>) item -> {
        try {
          long innerKey = 39297890355092L;
          Object[] innerArgs = om.a(innerKey ^ 0x13e327de6984L);
          Method innerMethod = om.d(-8774217769970809935L, innerKey);
          try {
            return (com.intellij.T.n.G) innerMethod.invoke(item, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow$(error);
        }
      });
      Method detailStep = om.d(7494702358740018730L, key);
      Object detail;
      try {
        detail = detailStep.invoke(looked, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The flag is read from the state with a fixed inner key. Tq.T() is consulted inside the
      // lambda, so the token is read each time the lambda runs, not once for the method.
      Object[] checkArgs = om.a((Function<com.intellij.T.n.G, Boolean>) state -> {
        try {
          long innerKey = 52900652121827L;
          long flagKey = innerKey ^ 0xf8e836415cdL;
          int flagKeyHigh = (int) (flagKey >>> 32);
          int flagKeyMid = (int) (flagKey << 32 >>> 48);
          int flagKeyLow = (int) (flagKey << 48 >>> 48);
          String flowToken = Tq.T();
          boolean flag;
          try {
            Object[] innerArgs = om.a(flagKeyHigh, flagKeyMid, flagKeyLow);
            Method innerMethod = om.d(-48597452973582819L, innerKey);
            try {
              flag = (Boolean) innerMethod.invoke(state, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a null flow token the raw flag is negated, so the value returned to the chain
            // is its inverse.
            if (flowToken == null) {
              flag = !flag;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          return flag;
        } catch (Throwable error) {
          throw rethrow$(error);
        }
      });
      Method checkStep = om.d(7494702358740018730L, key);
      Object checked;
      try {
        checked = checkStep.invoke(detail, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The final step receives Boolean false, and its result is cast to Boolean and returned.
      Object[] fallbackArgs = om.a(Boolean.valueOf(false));
      Method fallbackMethod = om.d(7512447896967807895L, key);
      Object result;
      try {
        result = fallbackMethod.invoke(checked, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Reassembles the 64-bit key from three ints, XORs it with a constant, and splits the result
   * again for the X constructor. For example, parts 0x1234, 0xABCD and 0x5678 rebuild
   * 0x1234_ABCD_5678 before the XOR.
   */
  private static X T(int keyHigh, int keyMid, int keyLow, Tp ctx) {
    long frameKey = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x27781442dc95L;
    X exitFrame = new X(ctx, (int) (frameKey >>> 32), (int) (frameKey << 32 >>> 48), (int) (frameKey << 48 >>> 48));
    exitFrame.pack();
    Dimension size = exitFrame.getSize();
    // Packing first gives the natural size; the width is then raised to at least 670 and the
    // height kept. A packed width of 500 becomes 670, and 800 stays 800.
    exitFrame.setSize(Math.max(size.width, 670), size.height);
    // Modal and not resizable, so the enforced width is not changed by the user.
    exitFrame.setModal(true);
    exitFrame.setResizable(false);
    return exitFrame;
  }

  @NotNull
  private static i T_3(Tp ctx, long key) {
    try {
      long dialogKey = key ^ 0x73c00c0c889dL;
      long titleKey = key ^ 0x37c3a6dc88e4L;
      String flowToken = Tq.T();
      i dialog = new i(dialogKey, ctx);
      dialog.setModal(true);
      // The title comes from a table string formatted with no arguments, using the title sub-key.
      Object[] titleArgs = om.a(a(-1299690120 + -(char) -19388, -1299690120 + -(char) -30814, (int) key), titleKey,
        new Object[0]);
      Method titleMethod = om.d(-1359434194440078678L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      dialog.pack();
      Dimension size = dialog.getPreferredSize();
      // Both dimensions are floored at the scaled 800×540. At scale 1, a preferred size of 600×700
      // becomes 800×700.
      size.width = Math.max(JBUI.scale(800), size.width);
      size.height = Math.max(JBUI.scale(540), size.height);
      // A negative key returns the dialog after pack alone: the computed floors are never applied.
      if (key < 0L) {
        return dialog;
      }
      int width = size.width;
      // With a null flow token the floored size is set, and the window's minimum is fixed at a
      // JBDimension of 800×540.
      if (flowToken == null) {
        dialog.setSize(width, size.height);
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      // With a non-null flow token only the width is passed to a static reflective call, and the
      // dialog itself is not resized here.
      Object[] widthArgs = om.a(width);
      Method widthMethod = om.d(-1201285898205260482L, key);
      try {
        widthMethod.invoke(null, widthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return dialog;
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Returns display text produced by a static reflective call that takes ctx and a sub-key.
   */
  @Nls
  @NotNull
  static String T_4(Tp ctx, long key) {
    try {
      long textKey = key ^ 0x69732476a6f5L;
      try {
        Object[] textArgs = om.a(ctx, textKey);
        Method textMethod = om.d(1437821307274818085L, key);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return text;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Builds a yes/no message dialog from four table strings and reports whether the user chose the
   * yes button.
   */
  private static boolean T(long key, Component component) {
    try {
      long textKey = key ^ 0x7b5a2dfee06bL;
      // Only the title is formatted with an argument, the full product name. The message and
      // button texts get an empty argument array.
      String appName = ApplicationNamesInfo.getInstance().getFullProductName();

      Object[] messageArgs = om.a(a(967165530 + 11104, -967165530 - 3722, (int) key), textKey, new Object[0]);
      Method messageMethod = om.d(-8814356648882384347L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = om.a(a(967165530 + 11103, 967165530 - 2259, (int) key), textKey, new Object[]{appName});
      Method titleMethod = om.d(-8814356648882384347L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] yesArgs = om.a(a(967165530 + 11102, 967165530 + 4698, (int) key), textKey, new Object[0]);
      Method yesMethod = om.d(-8814356648882384347L, key);
      String yesText;
      try {
        yesText = (String) yesMethod.invoke(null, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] noArgs = om.a(a(967165530 + 11109, -967165530 - 359, (int) key), textKey, new Object[0]);
      Method noMethod = om.d(-8814356648882384347L, key);
      String noText;
      try {
        noText = (String) noMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // show returns the text of the pressed button, with no text before it was built here.
      // Comparing against yesText means any other outcome, including a null result, yields false.
      return yesText.equals(new MessageDialogBuilder.Message(title, message)
                              .buttons(noText, yesText)
                              .show(null, component));
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Parameters arrive in the order high, ctx, mid, low. The key is rebuilt from the three parts
   * before the single static reflective call whose result is cast to R.
   */
  static R T(int keyHigh, Tp ctx, int keyMid, int keyLow) {
    try {
      // Bits 32–63 come from keyHigh, 16–31 from keyMid and 0–15 from keyLow; the shifts discard
      // any sign extension from the int-to-long widening.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = om.a(key ^ 0x77d500ce2c10L, ctx);
      Method method = om.d(-1821428822822526595L, key);
      try {
        return (R) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * One static reflective call with ctx and a sub-key; its result is discarded.
   */
  static void n(Tp ctx, long key) {
    try {
      Object[] args = om.a(ctx, key ^ 0x58847fe753cfL);
      Method method = om.d(-2001514391856687076L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Same shape as n, with different constants for the sub-key and the method lookup.
   */
  static void R(Tp ctx, long key) {
    try {
      Object[] args = om.a(ctx, key ^ 0x2a96ee73d2f0L);
      Method method = om.d(991699940800396153L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow$(error);
    }
  }

  /**
   * Never returns normally: it formats a message from table strings and throws
   * IllegalStateException.
   */
  private static void T(int code) {
    long key = 111031138932080L;
    String flowToken = Tq.T();
    final String template = a(1939311720 + (char) -27522, -1939311720 + -(char) -18599, (int) key);
    final Object[] args = new Object[2];
    args[0] = a(1939311720 + (char) -27523, -1939311720 + -(char) -18466, (int) key);
    // The second format argument is chosen by code only when the flow token is null. Code 1
    // selects one entry and any other code a different one; otherwise args[1] stays null.
    if (flowToken == null) {
      switch (code) {
        case 1:
          args[1] = a(1939311720 + (char) -27517, -1939311720 + -(char) -21809, (int) key);
          break;
        default:
          args[1] = a(1939311720 + (char) -27524, 1939311720 + (char) -4527, (int) key);
          break;
      }
    }

    throw new IllegalStateException(String.format(template, args));
  }

  /**
   * Returns its argument unchanged. Callers wrap it in throw, so the exception propagates as is.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts the table entry selected by the keys and caches the result.
  private static String a(int indexKey, int cipherKey, int callerKey) {
    // The index is recovered by XORing two of the key arguments with a constant. Only the low 16
    // bits are kept, and the result must fall within the 9-entry tables.
    final int index = (indexKey ^ callerKey ^ 0x7593) & 0xFFFF;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int key;
      // The low byte of the entry's first char selects a per-entry key from a fixed 256-way table,
      // and values 255 and above fall to the default. The first char is also transformed in the
      // loop below.
      switch (chars[0] & 0xFF) {
        case 0: key = 97; break;
        case 1: key = 94; break;
        case 2: key = 21; break;
        case 3: key = 68; break;
        case 4: key = 236; break;
        case 5: key = 203; break;
        case 6: key = 106; break;
        case 7: key = 75; break;
        case 8: key = 161; break;
        case 9: key = 204; break;
        case 10: key = 184; break;
        case 11: key = 25; break;
        case 12: key = 108; break;
        case 13: key = 24; break;
        case 14: key = 225; break;
        case 15: key = 177; break;
        case 16: key = 67; break;
        case 17: key = 107; break;
        case 18: key = 219; break;
        case 19: key = 151; break;
        case 20: key = 215; break;
        case 21: key = 29; break;
        case 22: key = 118; break;
        case 23: key = 128; break;
        case 24: key = 226; break;
        case 25: key = 51; break;
        case 26: key = 122; break;
        case 27: key = 71; break;
        case 28: key = 76; break;
        case 29: key = 50; break;
        case 30: key = 60; break;
        case 31: key = 164; break;
        case 32: key = 201; break;
        case 33: key = 169; break;
        case 34: key = 209; break;
        case 35: key = 136; break;
        case 36: key = 196; break;
        case 37: key = 54; break;
        case 38: key = 40; break;
        case 39: key = 20; break;
        case 40: key = 191; break;
        case 41: key = 160; break;
        case 42: key = 4; break;
        case 43: key = 247; break;
        case 44: key = 241; break;
        case 45: key = 174; break;
        case 46: key = 199; break;
        case 47: key = 125; break;
        case 48: key = 167; break;
        case 49: key = 8; break;
        case 50: key = 207; break;
        case 51: key = 198; break;
        case 52: key = 146; break;
        case 53: key = 57; break;
        case 54: key = 230; break;
        case 55: key = 49; break;
        case 56: key = 53; break;
        case 57: key = 77; break;
        case 58: key = 172; break;
        case 59: key = 217; break;
        case 60: key = 218; break;
        case 61: key = 91; break;
        case 62: key = 157; break;
        case 63: key = 248; break;
        case 64: key = 148; break;
        case 65: key = 47; break;
        case 66: key = 150; break;
        case 67: key = 135; break;
        case 68: key = 189; break;
        case 69: key = 129; break;
        case 70: key = 7; break;
        case 71: key = 17; break;
        case 72: key = 139; break;
        case 73: key = 159; break;
        case 74: key = 87; break;
        case 75: key = 178; break;
        case 76: key = 231; break;
        case 77: key = 41; break;
        case 78: key = 46; break;
        case 79: key = 16; break;
        case 80: key = 202; break;
        case 81: key = 86; break;
        case 82: key = 181; break;
        case 83: key = 14; break;
        case 84: key = 89; break;
        case 85: key = 58; break;
        case 86: key = 251; break;
        case 87: key = 214; break;
        case 88: key = 34; break;
        case 89: key = 220; break;
        case 90: key = 186; break;
        case 91: key = 145; break;
        case 92: key = 131; break;
        case 93: key = 3; break;
        case 94: key = 195; break;
        case 95: key = 15; break;
        case 96: key = 143; break;
        case 97: key = 103; break;
        case 98: key = 66; break;
        case 99: key = 147; break;
        case 100: key = 9; break;
        case 101: key = 35; break;
        case 102: key = 124; break;
        case 103: key = 100; break;
        case 104: key = 163; break;
        case 105: key = 61; break;
        case 106: key = 26; break;
        case 107: key = 137; break;
        case 108: key = 244; break;
        case 109: key = 79; break;
        case 110: key = 133; break;
        case 111: key = 197; break;
        case 112: key = 74; break;
        case 113: key = 38; break;
        case 114: key = 115; break;
        case 115: key = 155; break;
        case 116: key = 59; break;
        case 117: key = 13; break;
        case 118: key = 171; break;
        case 119: key = 37; break;
        case 120: key = 105; break;
        case 121: key = 153; break;
        case 122: key = 243; break;
        case 123: key = 73; break;
        case 124: key = 240; break;
        case 125: key = 80; break;
        case 126: key = 126; break;
        case 127: key = 44; break;
        case 128: key = 30; break;
        case 129: key = 33; break;
        case 130: key = 116; break;
        case 131: key = 120; break;
        case 132: key = 255; break;
        case 133: key = 132; break;
        case 134: key = 229; break;
        case 135: key = 56; break;
        case 136: key = 252; break;
        case 137: key = 238; break;
        case 138: key = 52; break;
        case 139: key = 130; break;
        case 140: key = 234; break;
        case 141: key = 10; break;
        case 142: key = 192; break;
        case 143: key = 141; break;
        case 144: key = 134; break;
        case 145: key = 165; break;
        case 146: key = 200; break;
        case 147: key = 27; break;
        case 148: key = 110; break;
        case 149: key = 92; break;
        case 150: key = 121; break;
        case 151: key = 175; break;
        case 152: key = 223; break;
        case 153: key = 193; break;
        case 154: key = 144; break;
        case 155: key = 168; break;
        case 156: key = 18; break;
        case 157: key = 31; break;
        case 158: key = 11; break;
        case 159: key = 83; break;
        case 160: key = 127; break;
        case 161: key = 65; break;
        case 162: key = 158; break;
        case 163: key = 119; break;
        case 164: key = 102; break;
        case 165: key = 162; break;
        case 166: key = 1; break;
        case 167: key = 180; break;
        case 168: key = 245; break;
        case 169: key = 12; break;
        case 170: key = 113; break;
        case 171: key = 93; break;
        case 172: key = 32; break;
        case 173: key = 211; break;
        case 174: key = 227; break;
        case 175: key = 104; break;
        case 176: key = 62; break;
        case 177: key = 36; break;
        case 178: key = 43; break;
        case 179: key = 111; break;
        case 180: key = 138; break;
        case 181: key = 242; break;
        case 182: key = 222; break;
        case 183: key = 55; break;
        case 184: key = 250; break;
        case 185: key = 142; break;
        case 186: key = 96; break;
        case 187: key = 237; break;
        case 188: key = 212; break;
        case 189: key = 99; break;
        case 190: key = 185; break;
        case 191: key = 0; break;
        case 192: key = 109; break;
        case 193: key = 213; break;
        case 194: key = 188; break;
        case 195: key = 112; break;
        case 196: key = 19; break;
        case 197: key = 233; break;
        case 198: key = 64; break;
        case 199: key = 5; break;
        case 200: key = 194; break;
        case 201: key = 232; break;
        case 202: key = 205; break;
        case 203: key = 235; break;
        case 204: key = 70; break;
        case 205: key = 170; break;
        case 206: key = 210; break;
        case 207: key = 140; break;
        case 208: key = 208; break;
        case 209: key = 90; break;
        case 210: key = 48; break;
        case 211: key = 156; break;
        case 212: key = 6; break;
        case 213: key = 221; break;
        case 214: key = 123; break;
        case 215: key = 249; break;
        case 216: key = 45; break;
        case 217: key = 69; break;
        case 218: key = 190; break;
        case 219: key = 173; break;
        case 220: key = 81; break;
        case 221: key = 82; break;
        case 222: key = 206; break;
        case 223: key = 254; break;
        case 224: key = 2; break;
        case 225: key = 95; break;
        case 226: key = 101; break;
        case 227: key = 183; break;
        case 228: key = 78; break;
        case 229: key = 246; break;
        case 230: key = 28; break;
        case 231: key = 166; break;
        case 232: key = 42; break;
        case 233: key = 176; break;
        case 234: key = 39; break;
        case 235: key = 239; break;
        case 236: key = 179; break;
        case 237: key = 114; break;
        case 238: key = 253; break;
        case 239: key = 149; break;
        case 240: key = 98; break;
        case 241: key = 84; break;
        case 242: key = 85; break;
        case 243: key = 152; break;
        case 244: key = 154; break;
        case 245: key = 187; break;
        case 246: key = 117; break;
        case 247: key = 216; break;
        case 248: key = 228; break;
        case 249: key = 22; break;
        case 250: key = 182; break;
        case 251: key = 63; break;
        case 252: key = 23; break;
        case 253: key = 88; break;
        case 254: key = 224; break;
        default: key = 72;
      }
      // The low byte of cipherKey XOR callerKey, minus the table key, seeds the even positions.
      // The second byte, minus the same key, seeds the odd positions. Both wrap into 0–255.
      int mixed = cipherKey ^ callerKey;
      int state = (mixed & 0xFF) - key;
      if (state < 0) state += 256;
      int seed = ((mixed & 0xFFFF) >>> 8) - key;
      if (seed < 0) seed += 256;

      // Even and odd positions use separate running keys. Each key is updated from the char it has
      // just produced, so every output char depends on all earlier chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= state;
          // The running key is rotated right by 3 within 8 bits and then XORed with the new char.
          // For example, a state of 0x10 rotates to 0x02, and a produced char of 0x41 makes the
          // next state 0x43.
          state = ((state >>> 3 | state << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] ^= seed;
          seed = ((seed >>> 3 | seed << 5) ^ chars[i]) & 0xFF;
        }
      }

      // The result is cached, so later calls for the same index return it without repeating the
      // loop.
      b[index] = new String(chars).intern();
    }

    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast to an erased type variable lets checked throwables leave without a throws
    // clause. The RuntimeException return type exists only so callers can write throw rethrow$(e)
    // and satisfy definite-return checks.
    throw (T) thrown;
  }
}
