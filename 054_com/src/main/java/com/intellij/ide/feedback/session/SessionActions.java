/*
 * Runs a session flow built around a modal configuration dialog. runFlow reads a settings object
 * and builds the dialog. Depending on a pending flag, on whether ControlFlags.current() is null,
 * and on the sign of the key, it may show an exit dialog, hand its result to per-client handlers
 * and show a message, and it ends by showing the configuration dialog. Nearly every step goes
 * through call, which looks up a Method by numeric id and key and rethrows the target's own
 * exception. Keys travel as a long or as three int/short parts that the callee reassembles, and
 * constant text comes from decodeString's lazily filled cache.
 */
package com.intellij.ide.feedback.session;

import com.intellij.account.client.ClientResult;
import com.intellij.ide.feedback.ClientId2;
import com.intellij.ide.feedback.Entity;
import com.intellij.ide.feedback.FeedbackSettings;
import com.intellij.ide.statistics.logging.LinkTarget;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectiveCalls;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@Deprecated(forRemoval = true, since = "2024.3")
public class SessionActions implements SessionAction {

  /**
   * Masked strings filled by the static initializer, one per chunk, in the order the chunks are
   * read; decodeString indexes it directly.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means decodeString has not unmasked that index
   * yet, and a filled slot is returned as is on every later call.
   */
  private static final String[] decodedStrings;

  static {
    // Nine slots, and count grows once per chunk, so the two packed texts together may hold at
    // most nine chunks before the write goes out of range.
    String[] strings = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    // Starts at -1 because each pass pre-increments position, which skips the length character in
    // front of every chunk after the first.
    int position = -1;
    // The salt is XORed into every per-position mask, so the two packed texts, with salts 3 and
    // 101, unmask differently.
    int salt = 3;
    boolean secondPart = false;
    // the packed text holds length-prefixed chunks, each masked per character
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 over the position within a chunk, so equal characters at
        // different positions get different masks.
        switch (index % 7) {
          case 0: mask = 81; break;
          case 1: mask = 35; break;
          case 2: mask = 39; break;
          case 3: mask = 121; break;
          case 4: mask = 66; break;
          case 5: mask = 8; break;
          default: mask = 122; break;
        }
        // XOR with the same value restores the character, so this one line both masks and unmasks.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read; if text remains, the character there is the next chunk's
      // length and the next pass skips it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Runs after the first text is used up: it switches to the second text with its own first
      // chunk length and salt, and the loop ends once the second text is also used up.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      salt = 101;
      secondPart = true;
    }
    encodedStrings = strings;
    // Starts with all nine slots null, so each entry is unmasked only on its first request.
    decodedStrings = new String[9];
  }

  /**
   * Every step derives its own key by XORing key with a fixed constant, so the same key must reach
   * all reflective targets for lookups to match. Branches depend on ControlFlags.current(), on the
   * settings and dialog results, and on the sign of key. The flow ends with the configuration
   * dialog being shown unless an earlier return exits first.
   */
  @Override
  public void runFlow(ActionContext context, long key) {
    try {
      long settingsKey = key ^ 0x13ab731490d5L;
      long windowKey = key ^ 0x2626881b0a59L;
      // Splits windowKey for createWindow: for windowKey 0x123456789ABC, high is 0x1234, middle
      // 0x5678 and low 0x9ABC; createWindow puts the three back together.
      int windowKeyHigh = (int) (windowKey >>> 32);
      // The cast to short may make the middle part negative, and that is harmless because the
      // reassembly shifts it back into bits 16–31 and drops the sign bits.
      int windowKeyMiddle = (int) (windowKey << 32 >>> 48);
      int windowKeyLow = (int) (windowKey << 48 >>> 48);
      long pendingKey = key ^ 0x55c7753a3b29L;
      long showKey = key ^ 0x1b35770adf75L;
      long askKey = key ^ 0x1b5296445d28L;
      long exitDialogKey = key ^ 0x39c77f9981L;
      long exitShowKey = key ^ 0x27bda6d01913L;
      long resultsKey = key ^ 0x1da4ba6a6cbfL;
      long answerKey = key ^ 0x66f91677e105L;
      long clientKey = key ^ 0x72f9981e6c2L;
      long clientCheckKey = key ^ 0x3f385b1c6d0fL;
      long messageKey = key ^ 0x56460aed6638L;
      long messageDialogKey = key ^ 0x588ab5fcb907L;
      FeedbackSettings settings = (FeedbackSettings) call(null, -8766913579519372695L, key,
          ReflectiveCalls.args(settingsKey));
      // Read once. A null or non-null value selects the branches below, and the lambdas in
      // checkClientResults read it again on their own.
      int[] flags = ControlFlags.current();
      // Created before any branch, so every path that later shows a dialog shows this same
      // instance.
      ConfigDialog dialog = (ConfigDialog) call(null, -8891629601456194824L, key,
          ReflectiveCalls.args(context, windowKeyHigh, (short) windowKeyMiddle, windowKeyLow));
      boolean ask = (Boolean) call(settings, -8737137483292200792L, key, ReflectiveCalls.args(pendingKey));
      // With flags present and the pending value true, the dialog is shown and nothing else runs;
      // otherwise ask is replaced by a separate static check.
      if (flags != null) {
        if (ask) {
          call(dialog, -8891563068298667483L, key, ReflectiveCalls.args(showKey));
          return;
        }
        ask = (Boolean) call(null, -8816195890206114577L, key, ReflectiveCalls.args(askKey));
      }
      Object client;
      if (ask) {
        ExitDialog exitDialog = (ExitDialog) call(null, -8892017315198456973L, key,
            ReflectiveCalls.args(context, exitDialogKey));
        call(exitDialog, -8891943578418364421L, key, ReflectiveCalls.args(exitShowKey));
        // The Boolean becomes 1 or 0. When flags are present, a nonzero value ends the flow at
        // once.
        int outcome = (Boolean) call(null, -8891918194078755223L, key, ReflectiveCalls.args(context, resultsKey)) ? 1 : 0;
        Object answer = exitDialog;
        boolean readAnswer = true;
        if (flags != null) {
          if (outcome != 0) {
            return;
          }
          // A negative key skips reading the answer, so answer still holds the exit dialog
          // reference; a non-negative key replaces outcome with the dialog's exit code.
          if (key < 0L) {
            readAnswer = false;
          } else {
            outcome = exitDialog.getExitCode();
          }
        }
        if (readAnswer) {
          // An outcome of 3 ends the flow before any answer is read or any dialog is shown.
          if (outcome == 3) {
            return;
          }
          answer = call(answer, -8891845727583582049L, key, ReflectiveCalls.args(answerKey));
        }
        DialogResult result = (DialogResult) answer;
        // Runs only for a positive key with flags present. After the handlers run and the dialog
        // is shown, the check further down returns on the same conditions, so the dialog is shown
        // once on this path.
        if (key > 0L && flags != null) {
          if (result != null) {
            Object current = call(context, -8767477461448204242L, key, ReflectiveCalls.args(clientKey));
            // The current client is wrapped so that the next call can map each ClientId2 to a
            // ResultHandler built through the configuration dialog.
            Object wrapped = call(null, -8741701065251027114L, key, ReflectiveCalls.args(current));
            Object handlers = call(wrapped, -8741681619054409613L, key,
                ReflectiveCalls.args((Function<ClientId2, ResultHandler>) each -> {
                  try {
                    // Each lambda uses a fixed key of its own rather than runFlow's key, because
                    // its lookup needs that exact value.
                    long handlerKey = 64428959247524L;
                    return (ResultHandler) call(dialog, -5835712643390157644L, handlerKey,
                        ReflectiveCalls.args(handlerKey ^ 0x3c3f9080500fL, each));
                  } catch (Throwable e) {
                    // Function and Consumer cannot throw checked exceptions, so sneakyThrow lets a
                    // target's failure escape the lambda unchanged.
                    throw sneakyThrow(e);
                  }
                }));
            call(handlers, -8741612995510743873L, key,
                ReflectiveCalls.args((Consumer<ResultHandler>) handler -> {
                  try {
                    long applyKey = 4286312857013L;
                    call(handler, -4750718156441456734L, applyKey,
                        ReflectiveCalls.args(applyKey ^ 0x3147621a2c12L, result));
                  } catch (Throwable e) {
                    throw sneakyThrow(e);
                  }
                }));
          }
          call(dialog, -8891563068298667483L, key, ReflectiveCalls.args(showKey));
        }
        // For a negative key the client value comes from flags. For other keys the flow returns
        // when flags are present and otherwise asks the context for the client.
        if (key < 0L) {
          client = flags;
        } else {
          if (flags != null) {
            return;
          }
          client = call(context, -8767477461448204242L, key, ReflectiveCalls.args(clientKey));
        }
      } else {
        client = call(context, -8767477461448204242L, key, ReflectiveCalls.args(clientKey));
      }
      ClientId2 current = (ClientId2) client;
      // Uses the same lookup and arguments as the outcome check above. Its answer decides whether
      // the message dialog appears.
      boolean handled = (Boolean) call(null, -8891918194078755223L, key, ReflectiveCalls.args(context, resultsKey));
      boolean showMessage;
      // Without flags the message shows exactly when handled is true. With flags, a handled result
      // suppresses it, and otherwise a per-client check decides.
      if (flags == null) {
        showMessage = handled;
      } else if (handled) {
        showMessage = false;
      } else {
        showMessage = (Boolean) call(null, -8816106276618117349L, key, ReflectiveCalls.args(current, clientCheckKey));
      }
      if (showMessage) {
        // The message text depends on both the context and the current client.
        String text = (String) call(context, -8765105795979018336L, key, ReflectiveCalls.args(messageKey, current));
        new MessageDialog(text, messageDialogKey).show();
      }
      call(dialog, -8891563068298667483L, key, ReflectiveCalls.args(showKey));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Maps the context's client to entities, the entities to ClientResult values and those to
   * Booleans, all three steps through the same method id on the object the previous step returned.
   * It then passes Boolean false to a final call on the Booleans and returns that call's Boolean.
   */
  private static boolean checkClientResults(ActionContext context, long key) {
    try {
      Object client = call(context, -1518640959891927919L, key, ReflectiveCalls.args(key ^ 0x1a8b23eb8a7dL));
      Object wrapped = call(null, -1580727636774786071L, key, ReflectiveCalls.args(client));
      Object entities = call(wrapped, -1580671905892326196L, key,
          ReflectiveCalls.args((Function<ClientId2, Entity>) each -> {
            try {
              long entityKey = 17437809177416L;
              return (Entity) call(context, -952470603182335010L, entityKey,
                  ReflectiveCalls.args(entityKey ^ 0x25b4b0f03b95L, each));
            } catch (Throwable e) {
              throw sneakyThrow(e);
            }
          }));
      Object results = call(entities, -1580671905892326196L, key,
          ReflectiveCalls.args((Function<Entity, ClientResult>) entity -> {
            try {
              long resultKey = 33360553402269L;
              return (ClientResult) call(entity, 6781496630202659588L, resultKey,
                  ReflectiveCalls.args(resultKey ^ 0x217128657283L));
            } catch (Throwable e) {
              throw sneakyThrow(e);
            }
          }));
      Object checks = call(results, -1580671905892326196L, key,
          ReflectiveCalls.args((Function<ClientResult, Boolean>) clientResult -> {
            try {
              long checkKey = 114626553118859L;
              long argumentKey = checkKey ^ 0x328c812dfd4aL;
              // Read separately for each element: when flags are present, every per-result Boolean
              // is inverted before it is returned.
              int[] checkFlags = ControlFlags.current();
              boolean value = (Boolean) call(clientResult, 141800294757712680L, checkKey,
                  ReflectiveCalls.args(argumentKey));
              if (checkFlags != null) {
                value = !value;
              }
              return value;
            } catch (Throwable e) {
              throw sneakyThrow(e);
            }
          }));
      return (Boolean) call(checks, -1648156579384255782L, key, ReflectiveCalls.args(Boolean.valueOf(false)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The key is split into high, middle and low parts the same way runFlow splits windowKey, and
   * the ExitDialog constructor takes those parts.
   */
  private static ExitDialog createExitDialog(ActionContext context, long key) {
    long dialogKey = key ^ 0x7bf73aa10909L;
    ExitDialog dialog = new ExitDialog((int) (dialogKey >>> 32), (short) (int) (dialogKey << 32 >>> 48),
        (int) (dialogKey << 48 >>> 48), context);
    // Packing first gives the natural size. The width is then raised to at least 670 pixels,
    // unscaled, while the packed height is kept: 500×300 becomes 670×300, and 720×300 stays as it
    // is.
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Reassembles the key split by runFlow and builds a modal dialog titled with text looked up from
   * a decoded string. It then computes a size of at least JBUI.scale(800) by JBUI.scale(540), for
   * example 700×600 at scale 1 becoming 800×600. How that size is applied depends on the sign of
   * the middle part and on ControlFlags.current().
   */
  @NotNull
  private static ConfigDialog createWindow(ActionContext context, int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Inverse of the split in runFlow: keyMiddle is shifted into bits 16–31 with its sign bits
      // dropped, and keyLow keeps only its low 16 bits.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x6eb663ebbcd1L;
      long titleKey = key ^ 0x1b49f735370L;
      ConfigDialog dialog = new ConfigDialog(context, dialogKey);
      dialog.setModal(true);
      String title = (String) call(null, -8340871700125074676L, key,
          ReflectiveCalls.args(decodeString(1721997660 - 22971, 1721997660 - 26208, (int) key), titleKey, new Object[0]));
      dialog.setTitle(title);
      int[] flags = ControlFlags.current();
      // pack must run before getPreferredSize so that the preferred size reflects the laid-out
      // content.
      dialog.pack();
      Dimension defaultSize = dialog.getPreferredSize();
      defaultSize.width = Math.max(JBUI.scale(800), defaultSize.width);
      defaultSize.height = Math.max(JBUI.scale(540), defaultSize.height);
      // A positive middle part returns the packed dialog without applying the computed size.
      if (keyMiddle > 0) {
        return dialog;
      }
      int width = defaultSize.width;
      // Without flags, only the width is handed to a static call and the dialog keeps its packed
      // size; with flags, both dimensions are set and a minimum is fixed through JBDimension,
      // which scales its values for the current UI.
      if (flags == null) {
        call(null, -8159581544429261529L, key, ReflectiveCalls.args(width));
        return dialog;
      }
      dialog.setSize(width, defaultSize.height);
      dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
      return dialog;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Hands the context and a derived key to one static lookup and returns its text unchanged.
   */
  @Nls
  @NotNull
  static String getMessage(ActionContext context, long key) {
    try {
      long messageKey = key ^ 0x5ebaeae3aeffL;
      return (String) call(null, -8880855145292203500L, key, ReflectiveCalls.args(messageKey, context));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reassembles the key, then fetches the message, title and both button labels through the same
   * lookup with the same derived key and no format arguments. Each label is chosen by a different
   * decoded string.
   */
  private static boolean confirm(Component parent, int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long textKey = key ^ 0x47df7b981a7eL;
      String productName = ApplicationNamesInfo.getInstance().getFullProductName();
      String message = (String) call(null, -4237602430612344318L, key,
          ReflectiveCalls.args(decodeString(-2109178440 - 1802, -2109178440 - 18387, (int) key), textKey, new Object[0]));
      String title = (String) call(null, -4237602430612344318L, key,
          ReflectiveCalls.args(decodeString(-2109178440 - 1803, -2109178440 - 29447, (int) key), textKey, new Object[]{}));
      String confirmText = (String) call(null, -4237602430612344318L, key,
          ReflectiveCalls.args(decodeString(-2109178440 - 1804, -2109178440 - 20503, (int) key), textKey, new Object[0]));
      String cancelText = (String) call(null, -4237602430612344318L, key,
          ReflectiveCalls.args(decodeString(-2109178440 - 1805, 2109178440 + 28086, (int) key), textKey, new Object[0]));
      // Buttons are given as cancel, then confirm. The result is true only when the returned
      // button text equals the confirm label, so closing the dialog or cancelling yields false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelText, confirmText})
          .show(null, parent));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The key parts arrive in a different order from createWindow and confirm, with the context
   * between the high and middle parts, and are reassembled the same way.
   */
  static LinkTarget getTarget(int keyHigh, ActionContext context, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      return (LinkTarget) call(null, -2799466556929359008L, key, ReflectiveCalls.args(key ^ 0x4809f08c461bL, context));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * One static call with the context and a derived key. Its parameter order, key first, differs
   * from applyAction.
   */
  static void runAction(long key, ActionContext context) {
    try {
      call(null, -4530078756066965578L, key, ReflectiveCalls.args(context, key ^ 0x24e47e0c0fbfL));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Like runAction but with a different method id and XOR constant, and with the context first.
   */
  static void applyAction(ActionContext context, long key) {
    try {
      call(null, 2980731923379248532L, key, ReflectiveCalls.args(context, key ^ 0x17167aa04481L));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a message from a decoded format and two arguments and ends by throwing
   * IllegalStateException. The second argument is set only when flags are present, index 1
   * choosing one text and any other index the other; without flags it stays null, which
   * String.format renders as null.
   */
  private static void fail(int index) {
    long key = 37214314311957L;
    int[] flags = ControlFlags.current();
    String format = decodeString(1577296380 - 7717, -1577296380 - 18554, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(1577296380 - 7720, 1577296380 - 7833, (int) key);
    if (flags != null) {
      switch (index) {
        case 1:
          args[1] = decodeString(1577296380 - 7714, 1577296380 + 10750, (int) key);
          break;
        default:
          args[1] = decodeString(1577296380 - 7719, -1577296380 - 22256, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /** Invokes a method that is looked up at runtime by its id. */
  private static Object call(Object target, long methodId, long key, Object[] args) throws Throwable {
    // ReflectiveCalls.find maps the id and key to a Method, and a null target is used for static
    // methods.
    Method method = ReflectiveCalls.find(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The id XORed with the key and a constant, masked to 16 bits, must land on 0 to 8 or the array
   * access fails. The cached result depends only on the index, so after the first call the seed no
   * longer matters for that index.
   */
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffb2c7) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first masked character selects a shift from a 256-entry table, and
      // that shift offsets both starting keys.
      switch (chars[0] & 0xff) {
        case 0: shift = 172; break;
        case 1: shift = 174; break;
        case 2: shift = 182; break;
        case 3: shift = 255; break;
        case 4: shift = 231; break;
        case 5: shift = 249; break;
        case 6: shift = 75; break;
        case 7: shift = 85; break;
        case 8: shift = 119; break;
        case 9: shift = 35; break;
        case 10: shift = 165; break;
        case 11: shift = 82; break;
        case 12: shift = 30; break;
        case 13: shift = 160; break;
        case 14: shift = 37; break;
        case 15: shift = 63; break;
        case 16: shift = 229; break;
        case 17: shift = 190; break;
        case 18: shift = 26; break;
        case 19: shift = 150; break;
        case 20: shift = 109; break;
        case 21: shift = 93; break;
        case 22: shift = 213; break;
        case 23: shift = 87; break;
        case 24: shift = 5; break;
        case 25: shift = 42; break;
        case 26: shift = 120; break;
        case 27: shift = 132; break;
        case 28: shift = 236; break;
        case 29: shift = 184; break;
        case 30: shift = 62; break;
        case 31: shift = 247; break;
        case 32: shift = 234; break;
        case 33: shift = 222; break;
        case 34: shift = 43; break;
        case 35: shift = 71; break;
        case 36: shift = 167; break;
        case 37: shift = 133; break;
        case 38: shift = 217; break;
        case 39: shift = 2; break;
        case 40: shift = 211; break;
        case 41: shift = 4; break;
        case 42: shift = 187; break;
        case 43: shift = 46; break;
        case 44: shift = 127; break;
        case 45: shift = 202; break;
        case 46: shift = 178; break;
        case 47: shift = 51; break;
        case 48: shift = 147; break;
        case 49: shift = 175; break;
        case 50: shift = 29; break;
        case 51: shift = 218; break;
        case 52: shift = 199; break;
        case 53: shift = 48; break;
        case 54: shift = 34; break;
        case 55: shift = 188; break;
        case 56: shift = 3; break;
        case 57: shift = 244; break;
        case 58: shift = 230; break;
        case 59: shift = 110; break;
        case 60: shift = 141; break;
        case 61: shift = 39; break;
        case 62: shift = 233; break;
        case 63: shift = 169; break;
        case 64: shift = 162; break;
        case 65: shift = 185; break;
        case 66: shift = 153; break;
        case 67: shift = 56; break;
        case 68: shift = 24; break;
        case 69: shift = 79; break;
        case 70: shift = 102; break;
        case 71: shift = 166; break;
        case 72: shift = 243; break;
        case 73: shift = 40; break;
        case 74: shift = 41; break;
        case 75: shift = 33; break;
        case 76: shift = 228; break;
        case 77: shift = 17; break;
        case 78: shift = 237; break;
        case 79: shift = 94; break;
        case 80: shift = 148; break;
        case 81: shift = 143; break;
        case 82: shift = 221; break;
        case 83: shift = 191; break;
        case 84: shift = 225; break;
        case 85: shift = 90; break;
        case 86: shift = 81; break;
        case 87: shift = 152; break;
        case 88: shift = 177; break;
        case 89: shift = 171; break;
        case 90: shift = 117; break;
        case 91: shift = 251; break;
        case 92: shift = 224; break;
        case 93: shift = 104; break;
        case 94: shift = 92; break;
        case 95: shift = 252; break;
        case 96: shift = 155; break;
        case 97: shift = 201; break;
        case 98: shift = 47; break;
        case 99: shift = 59; break;
        case 100: shift = 156; break;
        case 101: shift = 58; break;
        case 102: shift = 83; break;
        case 103: shift = 32; break;
        case 104: shift = 220; break;
        case 105: shift = 55; break;
        case 106: shift = 128; break;
        case 107: shift = 9; break;
        case 108: shift = 144; break;
        case 109: shift = 38; break;
        case 110: shift = 164; break;
        case 111: shift = 200; break;
        case 112: shift = 101; break;
        case 113: shift = 68; break;
        case 114: shift = 14; break;
        case 115: shift = 53; break;
        case 116: shift = 52; break;
        case 117: shift = 130; break;
        case 118: shift = 226; break;
        case 119: shift = 10; break;
        case 120: shift = 16; break;
        case 121: shift = 214; break;
        case 122: shift = 96; break;
        case 123: shift = 0; break;
        case 124: shift = 103; break;
        case 125: shift = 180; break;
        case 126: shift = 223; break;
        case 127: shift = 158; break;
        case 128: shift = 121; break;
        case 129: shift = 125; break;
        case 130: shift = 246; break;
        case 131: shift = 137; break;
        case 132: shift = 36; break;
        case 133: shift = 60; break;
        case 134: shift = 89; break;
        case 135: shift = 145; break;
        case 136: shift = 31; break;
        case 137: shift = 239; break;
        case 138: shift = 242; break;
        case 139: shift = 25; break;
        case 140: shift = 186; break;
        case 141: shift = 138; break;
        case 142: shift = 250; break;
        case 143: shift = 118; break;
        case 144: shift = 49; break;
        case 145: shift = 149; break;
        case 146: shift = 1; break;
        case 147: shift = 210; break;
        case 148: shift = 196; break;
        case 149: shift = 194; break;
        case 150: shift = 193; break;
        case 151: shift = 170; break;
        case 152: shift = 13; break;
        case 153: shift = 227; break;
        case 154: shift = 219; break;
        case 155: shift = 111; break;
        case 156: shift = 136; break;
        case 157: shift = 208; break;
        case 158: shift = 97; break;
        case 159: shift = 181; break;
        case 160: shift = 105; break;
        case 161: shift = 74; break;
        case 162: shift = 23; break;
        case 163: shift = 183; break;
        case 164: shift = 67; break;
        case 165: shift = 198; break;
        case 166: shift = 173; break;
        case 167: shift = 19; break;
        case 168: shift = 146; break;
        case 169: shift = 80; break;
        case 170: shift = 161; break;
        case 171: shift = 123; break;
        case 172: shift = 151; break;
        case 173: shift = 240; break;
        case 174: shift = 114; break;
        case 175: shift = 245; break;
        case 176: shift = 131; break;
        case 177: shift = 44; break;
        case 178: shift = 116; break;
        case 179: shift = 99; break;
        case 180: shift = 112; break;
        case 181: shift = 107; break;
        case 182: shift = 78; break;
        case 183: shift = 122; break;
        case 184: shift = 106; break;
        case 185: shift = 189; break;
        case 186: shift = 21; break;
        case 187: shift = 159; break;
        case 188: shift = 100; break;
        case 189: shift = 129; break;
        case 190: shift = 135; break;
        case 191: shift = 216; break;
        case 192: shift = 248; break;
        case 193: shift = 50; break;
        case 194: shift = 113; break;
        case 195: shift = 70; break;
        case 196: shift = 163; break;
        case 197: shift = 108; break;
        case 198: shift = 204; break;
        case 199: shift = 253; break;
        case 200: shift = 91; break;
        case 201: shift = 215; break;
        case 202: shift = 195; break;
        case 203: shift = 235; break;
        case 204: shift = 61; break;
        case 205: shift = 203; break;
        case 206: shift = 11; break;
        case 207: shift = 6; break;
        case 208: shift = 206; break;
        case 209: shift = 126; break;
        case 210: shift = 179; break;
        case 211: shift = 12; break;
        case 212: shift = 57; break;
        case 213: shift = 28; break;
        case 214: shift = 76; break;
        case 215: shift = 205; break;
        case 216: shift = 209; break;
        case 217: shift = 64; break;
        case 218: shift = 54; break;
        case 219: shift = 176; break;
        case 220: shift = 238; break;
        case 221: shift = 88; break;
        case 222: shift = 22; break;
        case 223: shift = 86; break;
        case 224: shift = 232; break;
        case 225: shift = 8; break;
        case 226: shift = 192; break;
        case 227: shift = 241; break;
        case 228: shift = 72; break;
        case 229: shift = 69; break;
        case 230: shift = 98; break;
        case 231: shift = 45; break;
        case 232: shift = 84; break;
        case 233: shift = 134; break;
        case 234: shift = 197; break;
        case 235: shift = 168; break;
        case 236: shift = 18; break;
        case 237: shift = 212; break;
        case 238: shift = 140; break;
        case 239: shift = 115; break;
        case 240: shift = 20; break;
        case 241: shift = 65; break;
        case 242: shift = 157; break;
        case 243: shift = 124; break;
        case 244: shift = 77; break;
        case 245: shift = 207; break;
        case 246: shift = 15; break;
        case 247: shift = 95; break;
        case 248: shift = 139; break;
        case 249: shift = 7; break;
        case 250: shift = 254; break;
        case 251: shift = 154; break;
        case 252: shift = 73; break;
        case 253: shift = 27; break;
        case 254: shift = 66; break;
        default: shift = 142; break;
      }
      int mixed = seed ^ key;
      // Subtraction modulo 256: a low byte of 16 with shift 172 gives 16 − 172 = −156, which
      // becomes 100.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key starts from the second byte of seed XOR key, reduced by the same
      // shift modulo 256.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own key, and each key is updated from the character
      // just unmasked, so the characters must be processed strictly in order.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // An 8-bit rotate right by 3, then XOR with the unmasked character: 100 (01100100)
          // rotates to 140 (10001100) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * At each call site T is inferred as an unchecked type, so the compiler allows throwing any
   * Throwable, and the erased cast leaves the object unchanged. The method never returns, and its
   * return type lets callers write throw sneakyThrow(e) so the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
