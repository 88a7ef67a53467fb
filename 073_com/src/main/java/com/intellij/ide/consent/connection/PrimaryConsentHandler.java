/*
 * Handles a consent action through ActionCallback2. handle(long, ActionContext) derives a family
 * of keys from its one long argument, gets a project context and a prompt dialog through
 * reflective calls, and then acts on a mode flag from FlowFlags and the sign of the key. Depending
 * on those, it shows a ResultDialog, applies the chosen ConsentChoice to one row per participant,
 * or shows an EntryTask, and on several paths it finishes with the same call on the prompt dialog.
 * Every reflective call goes through invoke, which resolves a Method from an id and a key via
 * ReflectionBridge, and every failure is rethrown unchecked through rethrow. Dialog text comes
 * from decodeString, which decodes entries of a nine-slot table built once by the static
 * initializer and caches them; the static helpers build and size dialogs, show a confirmation box,
 * and forward derived keys with the context to further resolved calls.
 */
package com.intellij.ide.consent.connection;

import com.intellij.consent.handle.ConsentHandle;
import com.intellij.ide.consent.Participant;
import com.intellij.ide.consent.ParticipantInfo;
import com.intellij.ide.consent.ProjectContext;
import com.intellij.ide.eventlog.ConsentRecord;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Only handle overrides ActionCallback2; the other members are static helpers and the two string
 * tables they share.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class PrimaryConsentHandler implements ActionCallback2 {
  /**
   * Holds the nine encoded entries built once by the static block; decodeString reads slot i here
   * and never writes it, so the array stays fixed after class initialization.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: slot i stays null until decodeString first decodes
   * encodedStrings[i], and from then on every request for that slot returns the cached interned
   * String.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString.
  static {
    // Both passes together fill this array; more than nine parts would overrun it at the store
    // below.
    String[] strings = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part only; each later part length is read from the char that follows the
    // current part inside data, so lengths and payloads alternate in the data.
    char partLength = '\u0015';
    // Starts at -1 because the substring call pre-increments it, so the first part begins at index
    // 0 and each later part begins just past its length char.
    int position = -1;
    int seed = 115;
    boolean lastPart = false;
    // Runs two passes over two data blocks, the first with seed 115 and the second, flagged by
    // lastPart, with seed 93; the loop breaks only once the second block is used up.
    while (true) {
      String part = data.substring(++position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the char index, and each char is XORed with seed
        // ^ mask; for example, with seed 115 the char at index 3 is XORed with 115 ^ 101 = 22.
        switch (index % 7) {
          case 0:
            mask = 64;
            break;
          case 1:
            mask = 78;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 83;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 117;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal entries share one String instance; count advances once per part,
      // across both passes.
      strings[count++] = new String(chars).intern();
      // Moves position to the char just after this part; if that char is still inside data, it
      // becomes the next part length and the loop stays in the same pass.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Switches to the second block: it resets position, part length and seed for that pass and
      // sets lastPart, so the next time the data runs out the loop ends.
      data = "";
      dataLength = "".length();
      partLength = '\u0013';
      position = -1;
      seed = 93;
      lastPart = true;
    }
    encodedStrings = strings;
    // Left all null here; decodeString fills slots on demand.
    decodedStrings = new String[9];
  }

  /**
   * Picks its flow from FlowFlags.mode() (flag) and the sign of key. With flag 0 and a true first
   * check, it makes only the dialog call with closeKey and returns. Otherwise a second check
   * decides whether the ResultDialog stage runs. After that stage, or when it is skipped, the
   * participant stage may show an EntryTask before the same dialog call. Any Throwable is rethrown
   * unchecked through rethrow.
   */
  @Override
  public void handle(long key, ActionContext context) {
    try {
      // Each derived key is the call key XORed with its own fixed constant, so one input yields a
      // distinct key for every reflective call below.
      long projectKey = key ^ 0x2b6ac44ba48aL;
      long dialogKey = key ^ 0x27379bc49a5eL;
      long checkKey = key ^ 0x21abe03dd5dL;
      // Splits checkKey into its high 32 bits, the byte at bits 24 to 31, and the low 24 bits,
      // which together cover all 64 bits. For example, 0x0000123456789ABC splits into 0x1234, 0x56
      // and 0x789ABC, and createDialog's formula joins such parts back into the same value.
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long closeKey = key ^ 0x739bb8b42de8L;
      long fallbackKey = key ^ 0x66636a051204L;
      long resultKey = key ^ 0x3e0aa29f3e0L;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMiddle = (int) (resultKey << 32 >>> 56);
      int resultLow = (int) (resultKey << 40 >>> 40);
      long showKey = key ^ 0x19a7691ee681L;
      long allowedKey = key ^ 0x565a8d3a6e31L;
      long choiceKey = key ^ 0x4f2c97e81b50L;
      long participantKey = key ^ 0x5f70e3260e55L;
      long noticeKey = key ^ 0x63d7ae78997dL;
      int noticeHigh = (int) (noticeKey >>> 32);
      int noticeMiddle = (int) (noticeKey << 32 >>> 56);
      int noticeLow = (int) (noticeKey << 40 >>> 40);
      long entryKey = key ^ 0x6777d3960a79L;
      // Read once per call, so every later branch in this method sees the same mode even if
      // FlowFlags changes meanwhile.
      int flag = FlowFlags.mode();
      ProjectContext projectContext =
        (ProjectContext) invoke(null, ReflectionBridge.pack(projectKey), -3374902987674738184L, key);
      ProxyPromptDialog dialog =
        (ProxyPromptDialog) invoke(null, ReflectionBridge.pack(dialogKey, context), -3204652126184214564L, key);
      boolean proceed = (Boolean) invoke(projectContext, ReflectionBridge.pack(checkHigh, (byte) checkMiddle, checkLow),
                                         -3326942425107819065L, key);
      // With flag 0, a true first check ends the method after the dialog call with closeKey, and a
      // false one is replaced by the fallback check, so the ResultDialog stage runs only if that
      // fallback passes. With any other flag, the first check alone decides.
      if (flag == 0) {
        if (proceed) {
          invoke(dialog, ReflectionBridge.pack(closeKey), -3206273275384573042L, key);
          return;
        }
        proceed = (Boolean) invoke(null, ReflectionBridge.pack(fallbackKey), -3179392882453677126L, key);
      }
      if (proceed) {
        // The result key is passed in three parts, matching the (int, byte, int, ActionContext)
        // shape that createDialog takes.
        ResultDialog resultDialog = (ResultDialog) invoke(null, ReflectionBridge.pack(resultHigh, (byte) resultMiddle, resultLow, context),
                                                          -3206151971849292172L, key);
        invoke(resultDialog, ReflectionBridge.pack(showKey), -3206082915398255884L, key);
        boolean allowed = (Boolean) invoke(null, ReflectionBridge.pack(context, allowedKey), -3206006065867264028L, key);
        // Turns the allowed result into 1 or 0 so it can be compared with expectedCode below.
        int code = allowed ? 1 : 0;
        int expectedCode = flag;
        // For a non-negative key, the target becomes 3. With flag 0 an allowed result returns at
        // once; otherwise the dialog's exit code is compared with 3, so exit code 3 ends the
        // method. With another flag, code stays 1 or 0 and never equals 3. For a negative key, the
        // 1 or 0 is compared with flag itself; for example, flag 1 with allowed true returns.
        if (key >= 0L) {
          if (flag == 0) {
            if (allowed) {
              return;
            }
            code = resultDialog.getExitCode();
          }
          expectedCode = 3;
        }
        if (code == expectedCode) {
          return;
        }
        // Read only when the early-return tests above fail; a null choice skips the
        // per-participant update below.
        ConsentChoice choice = (ConsentChoice) invoke(resultDialog, ReflectionBridge.pack(choiceKey), -3206561761313879404L, key);
        // Rows are updated and the dialog call with closeKey is made only for a non-negative key
        // with flag 0; that same case then returns below without reaching the participant stage.
        if (key >= 0L && flag == 0) {
          if (choice != null) {
            Object source = invoke(context, ReflectionBridge.pack(participantKey), -3295009081577112612L, key);
            Object stream = invoke(null, ReflectionBridge.pack(source), -3311807393105138654L, key);
            // The lambda wraps its reflective call in try/catch because Function.apply cannot
            // declare checked exceptions, and rethrow lets any Throwable escape unchecked; the
            // lambda uses its own fixed key in place of the handle key.
            Object rows = invoke(stream, ReflectionBridge.pack((Function<Participant, ParticipantRow>) item -> {
              try {
                long lambdaKey = 139461523399670L;
                return (ParticipantRow) invoke(dialog, ReflectionBridge.pack(item, lambdaKey ^ 0x427e4965d1e0L),
                                               -2293470683261482306L, lambdaKey);
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }), -3311742064407550110L, key);
            // The Consumer passes the chosen ConsentChoice to a resolved call on each
            // ParticipantRow; choice can be captured here because it is effectively final.
            invoke(rows, ReflectionBridge.pack((Consumer<ParticipantRow>) row -> {
              try {
                long lambdaKey = 11851183869016L;
                invoke(row, ReflectionBridge.pack(lambdaKey ^ 0x2ededa62c1dL, choice), -3493281220542210533L, lambdaKey);
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }), -3311676727219423166L, key);
          }
          invoke(dialog, ReflectionBridge.pack(closeKey), -3206273275384573042L, key);
        }
        // With flag 0 the ResultDialog stage is the last one. With any other flag, control falls
        // through to the participant stage even after the dialog was shown.
        if (flag == 0) {
          return;
        }
      }
      // Reached when the ResultDialog stage was skipped, or when flag is nonzero. The participant
      // and the permission check are fetched afresh, and permitted uses the same resolved call and
      // arguments as allowed above.
      Participant participant = (Participant) invoke(context, ReflectionBridge.pack(participantKey), -3295009081577112612L, key);
      boolean permitted = (Boolean) invoke(null, ReflectionBridge.pack(context, allowedKey), -3206006065867264028L, key);
      // With flag 0, the notice logic runs only when not permitted, and a separate check on the
      // participant then decides. With another flag the permission result decides by itself, so a
      // permitted participant gets the EntryTask.
      if (flag != 0 || !permitted) {
        boolean showNotice = permitted;
        if (flag == 0) {
          showNotice = (Boolean) invoke(null, ReflectionBridge.pack(noticeHigh, (byte) noticeMiddle, participant, noticeLow),
                                        -3179279973956305119L, key);
        }
        if (showNotice) {
          String label = (String) invoke(context, ReflectionBridge.pack(participant), -3283350302746527710L, key);
          // Builds EntryTask from entryKey and the label from the context call and shows it at
          // once; the dialog call below follows whether or not it was shown.
          new EntryTask(entryKey, label).show();
        }
      }
      invoke(dialog, ReflectionBridge.pack(closeKey), -3206273275384573042L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chains resolved calls starting from a value taken from actionContext. It converts that value,
   * then applies three Functions in turn through the same method id: Participant to
   * ParticipantInfo, ParticipantInfo to ConsentHandle, and ConsentHandle to Boolean. Finally it
   * passes Boolean.FALSE to one more resolved call and returns that call's Boolean result. Each
   * lambda rethrows failures unchecked because Function cannot declare checked exceptions.
   */
  private static boolean isAllowed(ActionContext actionContext, long key) {
    try {
      Object source = invoke(actionContext, ReflectionBridge.pack(key ^ 0x92a6e1c6064L), -4867105970136640019L, key);
      Object stream = invoke(null, ReflectionBridge.pack(source), -4883222631734656493L, key);
      Object infos = invoke(stream, ReflectionBridge.pack((Function<Participant, ParticipantInfo>) participant -> {
        try {
          long lambdaKey = 90828817750012L;
          return (ParticipantInfo) invoke(actionContext, ReflectionBridge.pack(lambdaKey ^ 0x508e07c08d25L, participant),
                                          -3033651600649417176L, lambdaKey);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }), -4883306652062807725L, key);
      Object handles = invoke(infos, ReflectionBridge.pack((Function<ParticipantInfo, ConsentHandle>) info -> {
        try {
          long lambdaKey = 8076229507992L;
          long handleKey = lambdaKey ^ 0x1441431d91a5L;
          // handleKey is split into an int, a byte and a 24-bit int for this call, the same
          // three-part shape used in handle.
          return (ConsentHandle) invoke(info, ReflectionBridge.pack((int) (handleKey >>> 32), (byte) (int) (handleKey << 32 >>> 56),
                                                                    (int) (handleKey << 40 >>> 40)),
                                        8854573438515417428L, lambdaKey);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }), -4883306652062807725L, key);
      Object matches = invoke(handles, ReflectionBridge.pack((Function<ConsentHandle, Boolean>) handle -> {
        try {
          long lambdaKey = 50765882512792L;
          long checkKey = lambdaKey ^ 0x32178d4d3d8bL;
          int checkHigh = (int) (checkKey >>> 32);
          int checkMiddle = (int) (checkKey << 32 >>> 56);
          int checkLow = (int) (checkKey << 40 >>> 40);
          // Read on every handle evaluation; a nonzero value flips the Boolean produced for that
          // handle, so the same handle yields opposite results under the two modes.
          int inverted = FlowFlags.altMode();
          boolean result;
          try {
            result = (Boolean) invoke(handle, ReflectionBridge.pack(checkHigh, (byte) checkMiddle, checkLow),
                                      -3106666418352356938L, lambdaKey);
            if (inverted != 0) {
              result = !result;
            }
          }
          catch (IllegalStateException e) {
            throw unwrap(e);
          }
          return result;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }), -4883306652062807725L, key);
      // Boolean.valueOf(false) is boxed because the packed argument array holds Objects.
      return (Boolean) invoke(matches, ReflectionBridge.pack(Boolean.valueOf(false)), -4791954775195149577L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Joins the three key parts back into 64 bits, XORs the result with a fixed constant and passes
   * it to the ResultDialog constructor. The keyMiddle byte is sign-extended, but shifting left by
   * 56 and then unsigned right by 32 drops the extension and leaves it at bits 24 to 31; keyLow
   * keeps only its low 24 bits. pack runs first so that getSize reflects the laid-out size. The
   * width is then raised to at least 670 and the height kept, so 520×300 becomes 670×300 while
   * 700×300 stays.
   */
  private static ResultDialog createDialog(int keyHigh, byte keyMiddle, int keyLow, ActionContext context) {
    ResultDialog resultDialog =
      new ResultDialog(context, ((long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x2c902fdf9fe7L);
    resultDialog.pack();
    Dimension prefSize = resultDialog.getSize();
    resultDialog.setSize(Math.max(prefSize.width, 670), prefSize.height);
    resultDialog.setModal(true);
    resultDialog.setResizable(false);
    return resultDialog;
  }

  /**
   * Creates a modal ProxyPromptDialog from a key derived from tag and titles it with the result of
   * a resolved call that receives a decodeString entry and an empty argument array. It then packs
   * the dialog and computes a size of at least 800×540 in scaled units. Only a non-negative tag
   * with flag 0 applies that size and sets a minimum of 800×540. A negative tag returns the packed
   * dialog unchanged, and a nonzero flag passes the width to another resolved call instead.
   */
  private static @NotNull ProxyPromptDialog createMainWindow(long tag, ActionContext context) {
    try {
      long dialogKey = tag ^ 0x2297957128fcL;
      long titleKey = tag ^ 0x7a6d44f24791L;
      int titleHigh = (int) (titleKey >>> 32);
      int titleMiddle = (int) (titleKey << 32 >>> 56);
      int titleLow = (int) (titleKey << 40 >>> 40);
      int flag = FlowFlags.mode();
      ProxyPromptDialog dialog = new ProxyPromptDialog(dialogKey, context);
      dialog.setModal(true);
      String title = (String) invoke(null, ReflectionBridge.pack(titleHigh, (byte) titleMiddle, titleLow,
                                                                 decodeString(-2027390760 - -26955, -2027390760 - -28788, (int) tag),
                                                                 new Object[0]),
                                     5433311502366389880L, tag);
      dialog.setTitle(title);
      dialog.pack();
      Dimension currentDimension = dialog.getPreferredSize();
      // JBUI.scale converts 800 and 540 for the current UI scale factor, so the lower bound grows
      // on high-density displays; a larger packed size is kept.
      currentDimension.width = Math.max(JBUI.scale(800), currentDimension.width);
      currentDimension.height = Math.max(JBUI.scale(540), currentDimension.height);
      if (tag < 0L) {
        return dialog;
      }
      if (flag != 0) {
        invoke(null, ReflectionBridge.pack(currentDimension.width), 5321148123201166599L, tag);
        return dialog;
      }
      dialog.setSize(currentDimension.width, currentDimension.height);
      // JBDimension scales its arguments too, so this minimum matches the scaled bound computed
      // above.
      dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
      return dialog;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Joins the three key parts as createDialog does, derives messageKey and returns the String from
   * the resolved call as it is. When keyLow is positive and the result is null, one further
   * resolved call receives 1 before the null is returned. IllegalStateException passes through
   * unwrap, and everything else through rethrow.
   */
  @Nls
  static @NotNull String getMessage(ActionContext context, int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long messageKey = key ^ 0x1f3e73cfb8c8L;
      try {
        String result = (String) invoke(null, ReflectionBridge.pack(context, messageKey), 612717674119357473L, key);
        if (keyLow > 0 && result == null) {
          invoke(null, ReflectionBridge.pack(1), 664794795451555302L, key);
        }
        return result;
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches the title, message, OK and cancel texts through the same resolved call, each with its
   * own decodeString slot and an empty argument array. It then shows a message dialog over parent
   * with cancel first and OK second. It returns true only when the returned button text equals the
   * OK text, so a dismissed dialog or any other result, null included, gives false. The two labels
   * must differ for the choice to be told apart.
   */
  private static boolean showConfirmDialog(long tag, Component parent) {
    try {
      long textKey = tag ^ 0x7340b948d789L;
      int textHigh = (int) (textKey >>> 32);
      int textMiddle = (int) (textKey << 32 >>> 56);
      int textLow = (int) (textKey << 40 >>> 40);
      String applicationName = ApplicationNamesInfo.getInstance().getFullProductName();
      String title = (String) invoke(null, ReflectionBridge.pack(textHigh, (byte) textMiddle, textLow,
                                                                 decodeString(2056357230 + (char) -4916, -2056357230 + -(char) -21602, (int) tag),
                                                                 new Object[0]),
                                     -2630373573966092704L, tag);
      String message = (String) invoke(null, ReflectionBridge.pack(textHigh, (byte) textMiddle, textLow,
                                                                   decodeString(2056357230 + (char) -4917, 2056357230 + (char) -14719, (int) tag),
                                                                   new Object[]{}),
                                       -2630373573966092704L, tag);
      String ok = (String) invoke(null, ReflectionBridge.pack(textHigh, (byte) textMiddle, textLow,
                                                              decodeString(2056357230 + (char) -4918, 2056357230 + (char) -5015, (int) tag),
                                                              new Object[0]),
                                  -2630373573966092704L, tag);
      String cancel = (String) invoke(null, ReflectionBridge.pack(textHigh, (byte) textMiddle, textLow,
                                                                  decodeString(2056357230 + (char) -4911, 2056357230 + (char) -22435, (int) tag),
                                                                  new Object[0]),
                                      -2630373573966092704L, tag);
      MessageDialogBuilder.Message messageObj = new MessageDialogBuilder.Message(message, title);
      String result = messageObj.buttons(cancel, ok).show(null, parent);
      return ok.equals(result);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes a key derived by XOR with a fixed constant, plus the context, to a resolved static call
   * and returns its result cast to ConsentRecord; any Throwable is rethrown unchecked.
   */
  static ConsentRecord getSessionState(long key, ActionContext context) {
    try {
      return (ConsentRecord) invoke(null, ReflectionBridge.pack(key ^ 0x2717d96964feL, context), 4051964964512963146L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same shape as getSessionState: derives a key by XOR and hands it with the action context to a
   * resolved static call, discarding the result.
   */
  static void disconnect(ActionContext actionContext, long key) {
    try {
      invoke(null, ReflectionBridge.pack(key ^ 0x66b943f42692L, actionContext), 1912852687222059884L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Like disconnect, but packs the context first and the derived key second, with its own constant
   * and method id.
   */
  static void dispatchEvent(long key, ActionContext context) {
    try {
      invoke(null, ReflectionBridge.pack(context, key ^ 0x1da744588d32L), 5493718259295871226L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always throws an IllegalStateException whose message is formatted from decoded table entries;
   * the fixed key only selects and decodes slots. With flag 0, the second argument depends on
   * code: 1 picks one entry and any other value another. With a nonzero flag, args[1] stays null,
   * which String.format renders as "null".
   */
  private static void fail(int code) {
    long key = 116362853496348L;
    int flag = FlowFlags.mode();
    String format = decodeString(695457420 - 14419, -695457420 - -6840, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(695457420 - 14418, 695457420 + 6761, (int) key);
    if (flag == 0) {
      switch (code) {
        case 1:
          args[1] = decodeString(695457420 - 14424, -695457420 - -20296, (int) key);
          break;
        default:
          args[1] = decodeString(695457420 - 14417, -695457420 - 6956, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so callers can write throw unwrap(e) and the compiler sees the
   * branch end.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  /**
   * Maps index and key to a slot as (index ^ key ^ 0xFFFFA820) & 0xFFFF, which must fall in 0 to 8
   * or the array access throws. The first request for a slot decodes the entry and caches the
   * interned result. Later requests return the cached value and ignore seed and key, so the first
   * caller's seed fixes the text for that slot.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xFFFFA820) & 0xFFFF;
    if (PrimaryConsentHandler.decodedStrings[slot] == null) {
      char[] chars = PrimaryConsentHandler.encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects the offset from this 256-case table; it is
      // read before the loop below rewrites that char.
      switch (chars[0] & 255) {
        case 0:
          offset = 172;
          break;
        case 1:
          offset = 53;
          break;
        case 2:
          offset = 246;
          break;
        case 3:
          offset = 200;
          break;
        case 4:
          offset = 73;
          break;
        case 5:
          offset = 216;
          break;
        case 6:
          offset = 51;
          break;
        case 7:
          offset = 175;
          break;
        case 8:
          offset = 16;
          break;
        case 9:
          offset = 79;
          break;
        case 10:
          offset = 124;
          break;
        case 11:
          offset = 54;
          break;
        case 12:
          offset = 202;
          break;
        case 13:
          offset = 114;
          break;
        case 14:
          offset = 218;
          break;
        case 15:
          offset = 91;
          break;
        case 16:
          offset = 66;
          break;
        case 17:
          offset = 0;
          break;
        case 18:
          offset = 70;
          break;
        case 19:
          offset = 221;
          break;
        case 20:
          offset = 75;
          break;
        case 21:
          offset = 32;
          break;
        case 22:
          offset = 143;
          break;
        case 23:
          offset = 17;
          break;
        case 24:
          offset = 237;
          break;
        case 25:
          offset = 213;
          break;
        case 26:
          offset = 217;
          break;
        case 27:
          offset = 158;
          break;
        case 28:
          offset = 93;
          break;
        case 29:
          offset = 245;
          break;
        case 30:
          offset = 232;
          break;
        case 31:
          offset = 46;
          break;
        case 32:
          offset = 141;
          break;
        case 33:
          offset = 30;
          break;
        case 34:
          offset = 24;
          break;
        case 35:
          offset = 57;
          break;
        case 36:
          offset = 187;
          break;
        case 37:
          offset = 110;
          break;
        case 38:
          offset = 22;
          break;
        case 39:
          offset = 78;
          break;
        case 40:
          offset = 199;
          break;
        case 41:
          offset = 41;
          break;
        case 42:
          offset = 131;
          break;
        case 43:
          offset = 60;
          break;
        case 44:
          offset = 215;
          break;
        case 45:
          offset = 74;
          break;
        case 46:
          offset = 159;
          break;
        case 47:
          offset = 58;
          break;
        case 48:
          offset = 83;
          break;
        case 49:
          offset = 165;
          break;
        case 50:
          offset = 126;
          break;
        case 51:
          offset = 85;
          break;
        case 52:
          offset = 89;
          break;
        case 53:
          offset = 36;
          break;
        case 54:
          offset = 148;
          break;
        case 55:
          offset = 108;
          break;
        case 56:
          offset = 122;
          break;
        case 57:
          offset = 138;
          break;
        case 58:
          offset = 241;
          break;
        case 59:
          offset = 9;
          break;
        case 60:
          offset = 251;
          break;
        case 61:
          offset = 177;
          break;
        case 62:
          offset = 207;
          break;
        case 63:
          offset = 49;
          break;
        case 64:
          offset = 136;
          break;
        case 65:
          offset = 129;
          break;
        case 66:
          offset = 184;
          break;
        case 67:
          offset = 94;
          break;
        case 68:
          offset = 19;
          break;
        case 69:
          offset = 118;
          break;
        case 70:
          offset = 171;
          break;
        case 71:
          offset = 43;
          break;
        case 72:
          offset = 20;
          break;
        case 73:
          offset = 99;
          break;
        case 74:
          offset = 61;
          break;
        case 75:
          offset = 107;
          break;
        case 76:
          offset = 34;
          break;
        case 77:
          offset = 13;
          break;
        case 78:
          offset = 185;
          break;
        case 79:
          offset = 167;
          break;
        case 80:
          offset = 62;
          break;
        case 81:
          offset = 142;
          break;
        case 82:
          offset = 189;
          break;
        case 83:
          offset = 164;
          break;
        case 84:
          offset = 92;
          break;
        case 85:
          offset = 127;
          break;
        case 86:
          offset = 69;
          break;
        case 87:
          offset = 100;
          break;
        case 88:
          offset = 86;
          break;
        case 89:
          offset = 248;
          break;
        case 90:
          offset = 252;
          break;
        case 91:
          offset = 145;
          break;
        case 92:
          offset = 90;
          break;
        case 93:
          offset = 25;
          break;
        case 94:
          offset = 157;
          break;
        case 95:
          offset = 249;
          break;
        case 96:
          offset = 162;
          break;
        case 97:
          offset = 206;
          break;
        case 98:
          offset = 233;
          break;
        case 99:
          offset = 255;
          break;
        case 100:
          offset = 135;
          break;
        case 101:
          offset = 18;
          break;
        case 102:
          offset = 35;
          break;
        case 103:
          offset = 205;
          break;
        case 104:
          offset = 40;
          break;
        case 105:
          offset = 7;
          break;
        case 106:
          offset = 208;
          break;
        case 107:
          offset = 228;
          break;
        case 108:
          offset = 219;
          break;
        case 109:
          offset = 55;
          break;
        case 110:
          offset = 150;
          break;
        case 111:
          offset = 87;
          break;
        case 112:
          offset = 31;
          break;
        case 113:
          offset = 96;
          break;
        case 114:
          offset = 44;
          break;
        case 115:
          offset = 68;
          break;
        case 116:
          offset = 95;
          break;
        case 117:
          offset = 254;
          break;
        case 118:
          offset = 186;
          break;
        case 119:
          offset = 120;
          break;
        case 120:
          offset = 149;
          break;
        case 121:
          offset = 132;
          break;
        case 122:
          offset = 101;
          break;
        case 123:
          offset = 56;
          break;
        case 124:
          offset = 230;
          break;
        case 125:
          offset = 176;
          break;
        case 126:
          offset = 27;
          break;
        case 127:
          offset = 214;
          break;
        case 128:
          offset = 42;
          break;
        case 129:
          offset = 28;
          break;
        case 130:
          offset = 1;
          break;
        case 131:
          offset = 155;
          break;
        case 132:
          offset = 253;
          break;
        case 133:
          offset = 191;
          break;
        case 134:
          offset = 169;
          break;
        case 135:
          offset = 153;
          break;
        case 136:
          offset = 244;
          break;
        case 137:
          offset = 163;
          break;
        case 138:
          offset = 121;
          break;
        case 139:
          offset = 14;
          break;
        case 140:
          offset = 81;
          break;
        case 141:
          offset = 104;
          break;
        case 142:
          offset = 173;
          break;
        case 143:
          offset = 98;
          break;
        case 144:
          offset = 5;
          break;
        case 145:
          offset = 50;
          break;
        case 146:
          offset = 147;
          break;
        case 147:
          offset = 154;
          break;
        case 148:
          offset = 166;
          break;
        case 149:
          offset = 211;
          break;
        case 150:
          offset = 242;
          break;
        case 151:
          offset = 139;
          break;
        case 152:
          offset = 23;
          break;
        case 153:
          offset = 151;
          break;
        case 154:
          offset = 222;
          break;
        case 155:
          offset = 80;
          break;
        case 156:
          offset = 156;
          break;
        case 157:
          offset = 119;
          break;
        case 158:
          offset = 247;
          break;
        case 159:
          offset = 152;
          break;
        case 160:
          offset = 67;
          break;
        case 161:
          offset = 179;
          break;
        case 162:
          offset = 106;
          break;
        case 163:
          offset = 160;
          break;
        case 164:
          offset = 203;
          break;
        case 165:
          offset = 133;
          break;
        case 166:
          offset = 240;
          break;
        case 167:
          offset = 117;
          break;
        case 168:
          offset = 174;
          break;
        case 169:
          offset = 210;
          break;
        case 170:
          offset = 111;
          break;
        case 171:
          offset = 37;
          break;
        case 172:
          offset = 201;
          break;
        case 173:
          offset = 224;
          break;
        case 174:
          offset = 250;
          break;
        case 175:
          offset = 243;
          break;
        case 176:
          offset = 38;
          break;
        case 177:
          offset = 10;
          break;
        case 178:
          offset = 52;
          break;
        case 179:
          offset = 197;
          break;
        case 180:
          offset = 183;
          break;
        case 181:
          offset = 168;
          break;
        case 182:
          offset = 64;
          break;
        case 183:
          offset = 234;
          break;
        case 184:
          offset = 33;
          break;
        case 185:
          offset = 194;
          break;
        case 186:
          offset = 196;
          break;
        case 187:
          offset = 181;
          break;
        case 188:
          offset = 195;
          break;
        case 189:
          offset = 137;
          break;
        case 190:
          offset = 12;
          break;
        case 191:
          offset = 63;
          break;
        case 192:
          offset = 45;
          break;
        case 193:
          offset = 227;
          break;
        case 194:
          offset = 8;
          break;
        case 195:
          offset = 161;
          break;
        case 196:
          offset = 11;
          break;
        case 197:
          offset = 190;
          break;
        case 198:
          offset = 140;
          break;
        case 199:
          offset = 144;
          break;
        case 200:
          offset = 76;
          break;
        case 201:
          offset = 48;
          break;
        case 202:
          offset = 225;
          break;
        case 203:
          offset = 128;
          break;
        case 204:
          offset = 130;
          break;
        case 205:
          offset = 103;
          break;
        case 206:
          offset = 188;
          break;
        case 207:
          offset = 72;
          break;
        case 208:
          offset = 59;
          break;
        case 209:
          offset = 82;
          break;
        case 210:
          offset = 26;
          break;
        case 211:
          offset = 182;
          break;
        case 212:
          offset = 178;
          break;
        case 213:
          offset = 180;
          break;
        case 214:
          offset = 6;
          break;
        case 215:
          offset = 193;
          break;
        case 216:
          offset = 116;
          break;
        case 217:
          offset = 220;
          break;
        case 218:
          offset = 71;
          break;
        case 219:
          offset = 223;
          break;
        case 220:
          offset = 231;
          break;
        case 221:
          offset = 29;
          break;
        case 222:
          offset = 97;
          break;
        case 223:
          offset = 238;
          break;
        case 224:
          offset = 209;
          break;
        case 225:
          offset = 4;
          break;
        case 226:
          offset = 125;
          break;
        case 227:
          offset = 236;
          break;
        case 228:
          offset = 226;
          break;
        case 229:
          offset = 170;
          break;
        case 230:
          offset = 84;
          break;
        case 231:
          offset = 115;
          break;
        case 232:
          offset = 192;
          break;
        case 233:
          offset = 112;
          break;
        case 234:
          offset = 21;
          break;
        case 235:
          offset = 134;
          break;
        case 236:
          offset = 47;
          break;
        case 237:
          offset = 77;
          break;
        case 238:
          offset = 88;
          break;
        case 239:
          offset = 235;
          break;
        case 240:
          offset = 65;
          break;
        case 241:
          offset = 212;
          break;
        case 242:
          offset = 109;
          break;
        case 243:
          offset = 3;
          break;
        case 244:
          offset = 105;
          break;
        case 245:
          offset = 204;
          break;
        case 246:
          offset = 15;
          break;
        case 247:
          offset = 2;
          break;
        case 248:
          offset = 198;
          break;
        case 249:
          offset = 146;
          break;
        case 250:
          offset = 239;
          break;
        case 251:
          offset = 229;
          break;
        case 252:
          offset = 102;
          break;
        case 253:
          offset = 113;
          break;
        case 254:
          offset = 123;
          break;
        default:
          offset = 39;
      }
      // Example: if the low byte of seed ^ key is 16 and the offset is 53, evenKey becomes 16 - 53
      // + 256 = 219.
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // Does the same with bits 8 to 15 of mixed, wrapped into 0 to 255 like evenKey.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions keep separate running keys. After a char is XORed, its key is
      // rotated right by 3 within 8 bits and XORed with the new char, so each char's key depends
      // on all earlier chars of the same parity; for example, 219 (11011011) rotates to 123
      // (01111011) before that XOR.
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      // Interned so that equal texts share one instance, and stored so that this slot is not
      // decoded again.
      PrimaryConsentHandler.decodedStrings[slot] = (new String(chars)).intern();
    }

    return PrimaryConsentHandler.decodedStrings[slot];
  }

  // Resolves the method by id and invokes it, rethrowing the invoked method's own exception.
  private static Object invoke(Object target, Object[] args, long methodId, long key) throws Throwable {
    // Both methodId and key go to ReflectionBridge.resolve; target is null for static methods, and
    // the args array is spread over the method's parameters.
    Method method = ReflectionBridge.resolve(methodId, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwraps InvocationTargetException so callers see the exception the invoked method threw;
      // IllegalAccessException and argument errors from Method.invoke propagate as thrown.
      throw e.getTargetException();
    }
  }

  /**
   * Throws any Throwable without declaring it: T is inferred as RuntimeException at each call
   * site, and the unchecked cast does nothing at run time, so checked exceptions escape unchecked.
   * The RuntimeException return type only lets callers write throw rethrow(t); the method never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
