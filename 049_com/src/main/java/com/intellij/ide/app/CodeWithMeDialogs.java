/*
 * Runs a startup consent flow, builds several modal dialogs and works out session and connection
 * state. Most operations go through methods and static fields that are resolved at run time from a
 * numeric identifier plus a long key, and are called through the shared invoke helper. Each method
 * gets that key, or its three split parts, and XORs it with constants to get the key for each
 * call; the key's sign and the NotificationUtil flags decide which branches run. Text comes from
 * decodeString, which reads the strings table filled once by the static initializer and stores
 * each result in stringCache. Checked exceptions from reflective calls pass up unchanged through
 * sneakyThrow.
 */
package com.intellij.ide.app;

import com.intellij.collab.model.Asset;
import com.intellij.ide.cwm.ClientProject;
import com.intellij.ide.cwm.ConsentState;
import com.intellij.ide.cwm.ParticipantSnapshot;
import com.intellij.ide.statistics.ConnectionStatus;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectiveCalls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state; every member is static, and the two arrays are the only data that calls
 * share.
 */
public final class CodeWithMeDialogs {
  /**
   * Filled once by the static initializer with the first-stage strings, in the order
   * decodeSegments appends them; decodeString indexes into it by slot.
   */
  private static final String[] strings;
  /**
   * Lazily filled second-stage results, parallel to strings: a slot stays null until decodeString
   * first asks for it, and is then reused for every later call.
   */
  private static final String[] stringCache;

  static {
    // Both blobs write into one twelve-entry table, so their segments together must not exceed
    // twelve or the append would overrun the array.
    String[] table = new String[12];
    // The count returned here is where the second blob's segments start, so the two blobs land one
    // after the other rather than overwriting each other.
    int count = decodeSegments("", '\u0015', 45, table, 0);
    decodeSegments("", '\u0013', 77, table, count);
    strings = table;
    stringCache = new String[12];
  }

  // Splits a blob of length-prefixed segments and unmasks each one into the table.
  private static int decodeSegments(String data, char firstLength, int key, String[] table, int count) {
    // Each segment's length is known in advance: the first comes from the parameter, and each
    // later one is the character just before that segment in data.
    int length = data.length();
    char segmentLength = firstLength;
    // Starts at -1 because the loop increments first; the first segment therefore begins at
    // position 0 with no length character in front of it.
    int index = -1;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + segmentLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every seven characters within a segment, counting from zero for each
        // segment. For example, position 8 uses 8 % 7 = 1, so mask 28, which is then combined with
        // key.
        switch (i % 7) {
          case 0:
            mask = 97;
            break;
          case 1:
            mask = 28;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 120;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 15;
            break;
        }
        // XOR with the same value twice gives the original back, so each character is restored
        // independently of its neighbours.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Interned so that equal decoded strings share one instance; count is advanced after the
      // store, so it always names the next free slot.
      table[count++] = new String(chars).intern();
      // Moves past the segment just read; index now points at the next length character, or at or
      // past the end.
      index += segmentLength;
      // Stops only at a segment boundary; the returned count lets the caller continue appending
      // with another blob.
      if (index >= length) {
        return count;
      }
      segmentLength = data.charAt(index);
    }
  }

  /**
   * Takes the user through consent at startup: it acquires a lock object, checks stored consent,
   * may show a modal dialog and apply the result, and releases the lock on every exit path,
   * including a thrown one.
   */
  public static void runStartupFlow(ClientSession session, long key) {
    try {
      // Each derived key below is key XOR a fixed constant; the ones passed as three parts are
      // split into the top 16 bits, the next 16 bits and the low 32 bits. For example,
      // 0x0001000200000003 splits into 1, 2 and 3.
      long lockKey = key ^ 0x782c83913dfeL;
      int lockHigh = (int) (lockKey >>> 48);
      int lockMiddle = (int) (lockKey << 16 >>> 48);
      int lockLow = (int) (lockKey << 32 >>> 32);
      long stateKey = key ^ 0xb46c0afea84L;
      long apiKey = key ^ 0x4b5f18d204b8L;
      long consentKey = key ^ 0x3559bc428ebbL;
      long checkKey = key ^ 0x3217c5f15303L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long dialogKey = key ^ 0x8e8ee3fdc26L;
      long resultKey = key ^ 0x62ccc455ad53L;
      long applyKey = key ^ 0x4d1bc7983dfcL;
      long releaseKey = key ^ 0xd3a6978cb5dL;
      // Read once, so every branch below sees the same value even if the flag changes during the
      // flow.
      int flag = NotificationUtil.isNotEnabled() ? 1 : 0;
      // Called with the three lock parts before any consent work; the same call in both the catch
      // block and the final release obtains the object that is then released.
      invoke(null, ReflectiveCalls.args((char) lockHigh, (char) lockMiddle, lockLow),
          ReflectiveCalls.method(6283466628150935917L, key));
      int status;
      release: {
        finish: {
          try {
            // The state, the api and the first consent answer are all fetched before any dialog is
            // shown; the api is needed both for the direct apply and for the dialog-driven apply.
            ConsentState state = (ConsentState) invoke(null, ReflectiveCalls.args(stateKey),
                ReflectiveCalls.method(6329288197304223678L, key));
            ConsentDialogApi api = (ConsentDialogApi) invoke(null, ReflectiveCalls.args(apiKey, session),
                ReflectiveCalls.method(6117188544464343980L, key));
            apply: {
              boolean accepted = (Boolean) invoke(null, ReflectiveCalls.args(consentKey),
                  ReflectiveCalls.method(6117231121960067247L, key));
              // With flag 0: a false first answer jumps straight to the apply at the end of the
              // block, while a true one is checked again through state. Only a false second answer
              // leads to the dialog.
              if (flag == 0) {
                if (!accepted) {
                  break apply;
                }
                accepted = (Boolean) invoke(state,
                    ReflectiveCalls.args((char) checkHigh, (char) checkMiddle, checkLow),
                    ReflectiveCalls.method(6319287112657602379L, key));
              }
              if (!accepted) {
                // The dialog comes from the reflectively resolved factory with the session and
                // dialogKey.
                DialogWrapper dialog = (DialogWrapper) invoke(null, ReflectiveCalls.args(session, dialogKey),
                    ReflectiveCalls.method(6060501380478817609L, key));
                dialogDone: {
                  reset: {
                    int expected;
                    compare: {
                      exitCheck: {
                        // A modal DialogWrapper blocks in show() until it closes, so the result
                        // query and getExitCode below see the final choice.
                        dialog.show();
                        // A true session result, encoded as 1, skips the exit-code check entirely.
                        // Trace with key > 0 and flag 0: status 1, then break reset, then status =
                        // flag = 0, then break finish, so nothing is applied.
                        status = ((Boolean) invoke(null, ReflectiveCalls.args(session, resultKey),
                            ReflectiveCalls.method(6060571967946204853L, key))) ? 1 : 0;
                        expected = flag;
                        if (key <= 0L) {
                          break compare;
                        }
                        if (expected != 0) {
                          break exitCheck;
                        }
                        if (status != 0) {
                          break reset;
                        }
                        // Reached when the session result is false: the dialog's own exit code
                        // decides instead, and expected becomes 3 below. For example, exit code 0
                        // differs from 3, so the api apply runs once.
                        status = dialog.getExitCode();
                      }
                      if (key <= 0L) {
                        break dialogDone;
                      }
                      expected = 3;
                    }
                    if (status != expected) {
                      invoke(api, ReflectiveCalls.args(applyKey),
                          ReflectiveCalls.method(6060621290641391600L, key));
                    }
                  }
                  // Clears status so that, with key > 0 and flag 0, the check below leaves through
                  // finish without running the unconditional apply again.
                  status = flag;
                }
                if (key <= 0L) {
                  break release;
                }
                if (status == 0) {
                  break finish;
                }
              }
            }
            // Reached when the consent checks passed, or when the first answer was false with flag
            // 0; applyKey is the same key used on the dialog path.
            invoke(api, ReflectiveCalls.args(applyKey), ReflectiveCalls.method(6060621290641391600L, key));
            break finish;
          } catch (Throwable t) {
            // On any failure, the lock object is looked up again with the same parts and released
            // before the original throwable goes on unchanged.
            Object lock = invoke(null, ReflectiveCalls.args((char) lockHigh, (char) lockMiddle, lockLow),
                ReflectiveCalls.method(6283466628150935917L, key));
            invoke(lock, ReflectiveCalls.args(releaseKey), ReflectiveCalls.method(6283138978457380309L, key));
            throw t;
          }
        }
        // Puts the lock's high part back into status so that the release call below uses the same
        // three parts as the acquire at entry.
        status = (char) lockHigh;
      }
      // Normal-path release, mirroring the catch block, so the lock object is released whether the
      // flow ends normally or by exception.
      Object lock = invoke(null, ReflectiveCalls.args((char) status, (char) lockMiddle, lockLow),
          ReflectiveCalls.method(6283466628150935917L, key));
      invoke(lock, ReflectiveCalls.args(releaseKey), ReflectiveCalls.method(6283138978457380309L, key));
    } catch (Throwable t) {
      // Throwables from reflective calls, including checked ones, leave undeclared and unwrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports, from the startup deferred, whether initial start is still running. With the flag
   * false it returns true while the deferred is not completed; with the flag true the meaning is
   * inverted.
   */
  private static boolean isInitialStartPending(long key) {
    boolean flag = NotificationUtil.isNotEnabled();
    CompletableDeferred<?> initialStart = StartupUtil.isInitialStart;
    // With a non-negative key and the flag false, a missing deferred counts as not pending, so
    // false comes back without dereferencing it.
    if (key >= 0L && !flag && initialStart == null) {
      return false;
    }
    boolean completed = initialStart.isCompleted();
    if (flag) {
      return completed;
    }
    return !completed;
  }

  /**
   * Runs a lazy mapping pipeline over the session's projects: project to participant snapshot,
   * snapshot to asset, asset to a boolean. It ends with one reflective call on the resulting
   * sequence that gets false as its argument, and returns that Boolean.
   */
  private static boolean checkSessionReady(ClientSession session, long key) {
    try {
      Object projects = invoke(session, ReflectiveCalls.args(key ^ 0x435cfed4365bL),
          ReflectiveCalls.method(-390278103980061407L, key));
      // Turns the project collection into a sequence so the mapping steps below can be chained
      // with the same reflective map method.
      Object sequence = invoke(null, ReflectiveCalls.args(projects),
          ReflectiveCalls.method(-449174290762697034L, key));
      // Each lambda carries its own fixed key, because it may run later, inside the sequence, and
      // does not use the caller's key.
      Object participants = invoke(sequence, ReflectiveCalls.args((Function<ClientProject, ParticipantSnapshot>) project -> {
        try {
          long lambdaKey = 120207302402572L;
          return (ParticipantSnapshot) invoke(session, ReflectiveCalls.args(project, lambdaKey ^ 0x710c4c64ebdbL),
              ReflectiveCalls.method(2583427712495341731L, lambdaKey));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectiveCalls.method(-448955332942285805L, key));
      Object assets = invoke(participants, ReflectiveCalls.args((Function<ParticipantSnapshot, Asset>) participant -> {
        try {
          long lambdaKey = 135350637674923L;
          return (Asset) invoke(participant, ReflectiveCalls.args(lambdaKey ^ 0x3fd7f1e54715L),
              ReflectiveCalls.method(-4569430040397691214L, lambdaKey));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectiveCalls.method(-448955332942285805L, key));
      // The per-asset flag is inverted when NotificationUtil.getEnabled() is true, and each
      // element's value is read through the three-part key split from checkKey.
      Object flags = invoke(assets, ReflectiveCalls.args((Function<Asset, Boolean>) asset -> {
        try {
          long lambdaKey = 31285116932592L;
          long checkKey = lambdaKey ^ 0x3ef679e32d7dL;
          int high = (int) (checkKey >>> 48);
          int middle = (int) (checkKey << 16 >>> 48);
          int low = (int) (checkKey << 32 >>> 32);
          boolean invert = NotificationUtil.getEnabled();
          boolean value = (Boolean) invoke(asset, ReflectiveCalls.args((char) high, (char) middle, low),
              ReflectiveCalls.method(1211943444266781028L, lambdaKey));
          if (invert) {
            value = !value;
          }
          return value;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectiveCalls.method(-448955332942285805L, key));
      return (Boolean) invoke(flags, ReflectiveCalls.args(Boolean.valueOf(false)),
          ReflectiveCalls.method(-379973085998120369L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a fixed 670 by 520 dialog. Being modal, its show() blocks the caller until it closes,
   * which runStartupFlow relies on before reading the result.
   */
  private static DialogWrapper createConsentDialog(ClientSession session, long key) {
    ConsentDialog dialog = new ConsentDialog(key ^ 0x654808792d6dL, session);
    dialog.setSize(670, 520);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Returns true as soon as it finds a visible Frame among all open windows, but only when key is
   * positive and the flag is false. An empty window list, or no visible frame, gives false.
   */
  public static boolean hasVisibleFrame(long key) {
    Window[] windows = Window.getWindows();
    int length = windows.length;
    boolean flag = NotificationUtil.isNotEnabled();
    int i = 0;
    while (i < length) {
      Window window = windows[i];
      if (key > 0L && !flag) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      i++;
      // With the flag set, the scan stops after the first window without matching, so the method
      // returns false.
      if (flag) {
        break;
      }
    }
    return false;
  }

  @NotNull
  private static ConsentDialogApi createJoinDialog(long key, ClientSession session) {
    try {
      long dialogKey = key ^ 0x6239f3f06716L;
      long messageKey = key ^ 0x6e4d0362aa09L;
      JoinDialog dialog = new JoinDialog(session, dialogKey);
      dialog.setModal(true);
      boolean flag = NotificationUtil.isNotEnabled();
      // The message lookup gets the decoded message key, messageKey and an empty argument array,
      // so the title takes no placeholders.
      String title = (String) invoke(null,
          ReflectiveCalls.args(decodeString(1548854190 + 5040, -1548854190 - -5883, (int) key), messageKey,
              new Object[0]),
          ReflectiveCalls.method(5997327773628019396L, key));
      dialog.setTitle(title);
      // pack() must come first so that getPreferredSize reflects the laid-out content before it is
      // enlarged.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      // Each side is the larger of the packed size and the scaled minimum. For example, packed 700
      // by 600 at scale 1 gives 800 by 600.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A non-positive key returns the packed dialog without applying the enlarged size.
      if (key <= 0L) {
        return dialog;
      }
      int width = preferredSize.width;
      if (!flag) {
        dialog.setSize(width, preferredSize.height);
        // JBDimension scales its values itself, so passing raw 800 and 540 gives the same scaled
        // floor as the computed size above.
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      // With the flag set, the width goes to a reflective call instead, and the dialog keeps its
      // packed size.
      invoke(null, ReflectiveCalls.args(width), ReflectiveCalls.method(5791276627923072424L, key));
      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Maps the session's current project, participant and asset to one ConnectionStatus constant
   * read from a static field. The order of the checks decides which constant wins.
   */
  private static ConnectionStatus resolveConnectionState(ClientSession session, long key) {
    try {
      long projectKey = key ^ 0x33a1a0338cd9L;
      long participantKey = key ^ 0x28fd9c25889dL;
      long readyKey = key ^ 0x6ae040793c58L;
      long assetKey = key ^ 0x706c1686c7f4L;
      long loadedKey = key ^ 0x1881198ed08dL;
      long availableKey = key ^ 0x76cc7b0156afL;
      boolean flag = NotificationUtil.isNotEnabled();
      ClientProject project = (ClientProject) invoke(session, ReflectiveCalls.args(projectKey),
          ReflectiveCalls.method(4618165288083421091L, key));
      Object value = project;
      if (key > 0L) {
        // No current project: the first constant is returned, and no participant lookup is made.
        if (project == null) {
          return (ConnectionStatus) ReflectiveCalls.field(4842581460571982750L, key).get(null);
        }
        value = invoke(session, ReflectiveCalls.args(project, participantKey),
            ReflectiveCalls.method(4655723799649334245L, key));
      }
      ParticipantSnapshot participant = (ParticipantSnapshot) value;
      Object propertyValue = participant;
      property: {
        // A missing participant also gives that same first constant, when the key is non-negative
        // and the flag is false.
        if (key >= 0L) {
          if (!flag && participant == null) {
            return (ConnectionStatus) ReflectiveCalls.field(4842581460571982750L, key).get(null);
          }
          if (key <= 0L) {
            break property;
          }
        }
        if (!flag) {
          // A ready participant returns the second constant before the asset is even fetched.
          boolean ready = (Boolean) invoke(participant, ReflectiveCalls.args(readyKey),
              ReflectiveCalls.method(4672076461581547776L, key));
          if (ready) {
            return (ConnectionStatus) ReflectiveCalls.field(4842703746166131246L, key).get(null);
          }
        }
        propertyValue = invoke(participant, ReflectiveCalls.args(assetKey),
            ReflectiveCalls.method(4645269696864274003L, key));
      }
      Asset asset = (Asset) propertyValue;
      Object loadedValue = asset;
      if (key >= 0L) {
        // A null asset gives the first constant again, so all three missing-object cases share one
        // result.
        if (!flag && asset == null) {
          return (ConnectionStatus) ReflectiveCalls.field(4842581460571982750L, key).get(null);
        }
        loadedValue = invoke(asset, ReflectiveCalls.args(loadedKey),
            ReflectiveCalls.method(4617851476235701379L, key));
      }
      // Holds the asset's first flag; if it is true (with the flag false) the third constant is
      // returned, otherwise the second flag is read into the same variable.
      boolean available = (Boolean) loadedValue;
      if (!flag) {
        if (available) {
          return (ConnectionStatus) ReflectiveCalls.field(4842715094902191595L, key).get(null);
        }
        available = (Boolean) invoke(asset, ReflectiveCalls.args(availableKey),
            ReflectiveCalls.method(4623595409260731587L, key));
      }
      // Only the asset's second flag now decides: true gives the fourth constant, false the fifth.
      if (available) {
        return (ConnectionStatus) ReflectiveCalls.field(4842892853289614366L, key).get(null);
      }
      return (ConnectionStatus) ReflectiveCalls.field(4842794311891230389L, key).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nls
  @NotNull
  private static String buildVersionedTitle(char high, char middle, int low, ClientSession session) {
    try {
      // Rebuilds the long key from its parts: high in bits 48 to 63, middle in bits 32 to 47, low
      // in bits 0 to 31. For example, 1, 2 and 3 give 0x0001000200000003.
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long projectKey = key ^ 0x7d5652e3bc28L;
      long messageKey = key ^ 0x79d473d28991L;
      int flag = NotificationUtil.isNotEnabled() ? 1 : 0;
      Object projects = invoke(session, ReflectiveCalls.args(projectKey),
          ReflectiveCalls.method(8135271327391041362L, key));
      Object sequence = invoke(null, ReflectiveCalls.args(projects),
          ReflectiveCalls.method(8338142402320432325L, key));
      // Maps each project to a name through the session; the mapping runs inside the sequence, so
      // the lambda uses its own fixed key.
      Object names = invoke(sequence, ReflectiveCalls.args((Function<ClientProject, String>) project -> {
        try {
          long lambdaKey = 6858700100270L;
          return (String) invoke(session, ReflectiveCalls.args(lambdaKey ^ 0x7c1a9ad8ffddL, project),
              ReflectiveCalls.method(1425713847272935980L, lambdaKey));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectiveCalls.method(8338348234581917280L, key));
      // The supplier reads the version name only when the called method invokes it, not when the
      // argument is built.
      String version = (String) invoke(names,
          ReflectiveCalls.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
          ReflectiveCalls.method(8342176168754805016L, key));
      // Both values are later reused as the keys of the message to decode.
      int length = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      int limit = flag;
      // With low <= 0 and flag 0: a blank version returns a message without placeholders, a
      // non-positive middle returns the version unchanged, and otherwise the version length is
      // compared with 25.
      if (low <= 0) {
        if (flag == 0) {
          if (length != 0) {
            String message = decodeString(752997150 - 15959, 752997150 + 9870, (int) key);
            return (String) invoke(null, ReflectiveCalls.args(message, messageKey, new Object[0]),
                ReflectiveCalls.method(8116293899898491228L, key));
          }
          if (middle <= '\0') {
            return version;
          }
          length = version.length();
        }
        limit = 25;
      }
      if (middle > '\0') {
        // Versions longer than 25 characters keep their first 24 and get a decoded suffix. For
        // example, a 30-character version keeps characters 0 to 23.
        if (length > limit) {
          version = version.substring(0, 24) + decodeString(752997150 - 15962, -752997150 - -5805, (int) key);
        }
        // length and limit are reassigned here to the index and seed key of the title message, so
        // the values from the length check above are not used for that decode.
        length = 752997150 - 15961;
        limit = -752997150 - -18745;
      }
      String title = decodeString(length, limit, (int) key);
      if (high >= '\0') {
        if (flag == 0) {
          // The possibly shortened version is the single format argument for the decoded title
          // message.
          return (String) invoke(null, ReflectiveCalls.args(title, messageKey, new Object[]{version}),
              ReflectiveCalls.method(8116293899898491228L, key));
        }
        invoke(null, ReflectiveCalls.args(1), ReflectiveCalls.method(8342541115673564720L, key));
      }
      return title;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a two-button message dialog and returns true only if the button the user picked has
   * exactly the confirm text.
   */
  private static boolean confirmWithUser(long key, Component parent) {
    try {
      long messageKey = key ^ 0x4e7b0f9d752dL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      // The message, title and both button labels all come from the same reflective lookup with
      // the same messageKey and no format arguments; only the decoded message key differs.
      String message = (String) invoke(null,
          ReflectiveCalls.args(decodeString(1353559890 + (char) -18132, -1353559890 + -(char) -25688, (int) key),
              messageKey, new Object[0]),
          ReflectiveCalls.method(-8349979494973346336L, key));
      String title = (String) invoke(null,
          ReflectiveCalls.args(decodeString(1353559890 + (char) -18131, 1353559890 + (char) -13637, (int) key),
              messageKey, new Object[]{}),
          ReflectiveCalls.method(-8349979494973346336L, key));
      String confirmText = (String) invoke(null,
          ReflectiveCalls.args(decodeString(1353559890 + (char) -18134, 1353559890 + 22898, (int) key),
              messageKey, new Object[0]),
          ReflectiveCalls.method(-8349979494973346336L, key));
      String cancelText = (String) invoke(null,
          ReflectiveCalls.args(decodeString(1353559890 + (char) -18133, -1353559890 + -(char) -31143, (int) key),
              messageKey, new Object[0]),
          ReflectiveCalls.method(-8349979494973346336L, key));
      // Buttons are listed cancel first and confirm second. Closing the dialog any other way
      // returns text other than confirmText, so the result is false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message)
          .buttons(new String[]{cancelText, confirmText})
          .show(null, parent));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gathers four facts about the session and sends them to a service in one reflective call:
   * whether the setting is enabled, whether a current project exists, and whether a property has
   * completed.
   */
  private static void reportSessionState(ClientSession session, char high, char middle, int low) {
    try {
      // Same reassembly as in buildVersionedTitle: high, middle and low fill bits 48 to 63, 32 to
      // 47 and 0 to 31.
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long settingsKey = key ^ 0x7fdc35daac86L;
      long enabledKey = key ^ 0x72c4d0e18f72L;
      long projectKey = key ^ 0x71b027de36eL;
      long propertyKey = key ^ 0x4ab7cf53a12dL;
      long serviceKey = key ^ 0x5ea7bb6d4598L;
      int serviceHigh = (int) (serviceKey >>> 48);
      int serviceMiddle = (int) (serviceKey << 16 >>> 48);
      int serviceLow = (int) (serviceKey << 32 >>> 32);
      long reportKey = key ^ 0xf829fed2ad1L;
      boolean invert = NotificationUtil.getEnabled();
      Object settings = invoke(session, ReflectiveCalls.args(settingsKey),
          ReflectiveCalls.method(3426462226666961377L, key));
      boolean enabled = (Boolean) invoke(settings, ReflectiveCalls.args(enabledKey),
          ReflectiveCalls.method(3447418919946741379L, key));
      boolean hasProject = (ClientProject) invoke(session, ReflectiveCalls.args(projectKey),
          ReflectiveCalls.method(3431796131306018836L, key)) != null;
      Object property = invoke(session, ReflectiveCalls.args(propertyKey),
          ReflectiveCalls.method(3431824883026022127L, key));
      // The completion flag is read through a no-argument call, and inverted when
      // NotificationUtil.getEnabled() is true.
      boolean completed = (Boolean) invoke(property, ReflectiveCalls.noArgs(),
          ReflectiveCalls.method(3452949997976409939L, key));
      if (invert) {
        completed = !completed;
      }
      Object service = invoke(null, ReflectiveCalls.args((char) serviceHigh, (char) serviceMiddle, serviceLow),
          ReflectiveCalls.method(3410769801818749195L, key));
      // The report key sits second in the argument list, between enabled and hasProject, matching
      // the order the resolved method takes.
      invoke(service, ReflectiveCalls.args(enabled, reportKey, hasProject, completed),
          ReflectiveCalls.method(3205933974568167716L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads one boolean from the session settings and passes it, with the session's project, to a
   * service update.
   */
  private static void updateSessionSettings(ClientSession session, long key) {
    try {
      long settingsKey = key ^ 0x76a86dcd1a52L;
      long cleanKey = key ^ 0x7bb088f639a6L;
      long serviceKey = key ^ 0x57d3e37af34cL;
      int serviceHigh = (int) (serviceKey >>> 48);
      int serviceMiddle = (int) (serviceKey << 16 >>> 48);
      int serviceLow = (int) (serviceKey << 32 >>> 32);
      long projectKey = key ^ 0x3dcefa59d963L;
      long updateKey = key ^ 0x379e854ec1b3L;
      // The settings value and the project are both resolved before the update call, so the
      // service gets a snapshot taken at that moment.
      Object settings = invoke(session, ReflectiveCalls.args(settingsKey),
          ReflectiveCalls.method(-7396823420936089803L, key));
      boolean clean = (Boolean) invoke(settings, ReflectiveCalls.args(cleanKey),
          ReflectiveCalls.method(-7420885131743375273L, key));
      Object service = invoke(null, ReflectiveCalls.args((char) serviceHigh, (char) serviceMiddle, serviceLow),
          ReflectiveCalls.method(-7385493940929130529L, key));
      Object project = invoke(null, ReflectiveCalls.args(session, projectKey),
          ReflectiveCalls.method(-7302547862247068278L, key));
      invoke(service, ReflectiveCalls.args(updateKey, clean, project),
          ReflectiveCalls.method(-7302483674361417568L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Never returns normally: it builds a message from decoded text and throws
   * IllegalStateException.
   */
  private static void failWithMessage(int index) {
    long key = 105033994279217L;
    boolean flag = NotificationUtil.isNotEnabled();
    String format = decodeString(-569105940 - -(char) -9640, -569105940 - -(char) -27370, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-569105940 - -(char) -9639, -569105940 - -(char) -26266, (int) key);
    if (!flag) {
      // Indexes 1 and 2 share one decoded detail string, and every other index gets the second
      // one. With the flag set, no detail is chosen at all.
      switch (index) {
        case 1:
        case 2:
          args[1] = decodeString(-569105940 - -(char) -9637, -569105940 - -32512, (int) key);
          break;
        default:
          args[1] = decodeString(-569105940 - -(char) -9638, 569105940 - (char) -14159, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  // Calls a reflectively resolved method and rethrows what it throws unchanged.
  private static Object invoke(Object target, Object[] args, Method method) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwraps InvocationTargetException so that callers see the exception the called method
      // threw, not the reflection wrapper.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the text for one slot of the strings table, decoding it on first use and serving it
   * from stringCache afterwards.
   */
  private static String decodeString(int index, int seedKey, int salt) {
    // Only the low 16 bits of index XOR salt XOR the constant choose the slot, so different
    // argument triples can reach the same cached entry.
    int slot = (index ^ salt ^ 0xffffe57d) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int seed;
      // The first character's low byte picks a seed from a fixed 256-entry table; that character
      // is itself decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 191;
          break;
        case 1:
          seed = 52;
          break;
        case 2:
          seed = 146;
          break;
        case 3:
          seed = 132;
          break;
        case 4:
          seed = 161;
          break;
        case 5:
          seed = 235;
          break;
        case 6:
          seed = 30;
          break;
        case 7:
          seed = 82;
          break;
        case 8:
          seed = 78;
          break;
        case 9:
          seed = 7;
          break;
        case 10:
          seed = 86;
          break;
        case 11:
          seed = 112;
          break;
        case 12:
          seed = 27;
          break;
        case 13:
          seed = 144;
          break;
        case 14:
          seed = 118;
          break;
        case 15:
          seed = 61;
          break;
        case 16:
          seed = 126;
          break;
        case 17:
          seed = 71;
          break;
        case 18:
          seed = 20;
          break;
        case 19:
          seed = 50;
          break;
        case 20:
          seed = 105;
          break;
        case 21:
          seed = 188;
          break;
        case 22:
          seed = 44;
          break;
        case 23:
          seed = 62;
          break;
        case 24:
          seed = 138;
          break;
        case 25:
          seed = 135;
          break;
        case 26:
          seed = 217;
          break;
        case 27:
          seed = 45;
          break;
        case 28:
          seed = 10;
          break;
        case 29:
          seed = 181;
          break;
        case 30:
          seed = 72;
          break;
        case 31:
          seed = 143;
          break;
        case 32:
          seed = 80;
          break;
        case 33:
          seed = 98;
          break;
        case 34:
          seed = 75;
          break;
        case 35:
          seed = 219;
          break;
        case 36:
          seed = 39;
          break;
        case 37:
          seed = 103;
          break;
        case 38:
          seed = 8;
          break;
        case 39:
          seed = 210;
          break;
        case 40:
          seed = 244;
          break;
        case 41:
          seed = 1;
          break;
        case 42:
          seed = 102;
          break;
        case 43:
          seed = 246;
          break;
        case 44:
          seed = 205;
          break;
        case 45:
          seed = 14;
          break;
        case 46:
          seed = 216;
          break;
        case 47:
          seed = 203;
          break;
        case 48:
          seed = 3;
          break;
        case 49:
          seed = 129;
          break;
        case 50:
          seed = 59;
          break;
        case 51:
          seed = 124;
          break;
        case 52:
          seed = 253;
          break;
        case 53:
          seed = 127;
          break;
        case 54:
          seed = 178;
          break;
        case 55:
          seed = 95;
          break;
        case 56:
          seed = 158;
          break;
        case 57:
          seed = 239;
          break;
        case 58:
          seed = 16;
          break;
        case 59:
          seed = 212;
          break;
        case 60:
          seed = 185;
          break;
        case 61:
          seed = 74;
          break;
        case 62:
          seed = 166;
          break;
        case 63:
          seed = 225;
          break;
        case 64:
          seed = 182;
          break;
        case 65:
          seed = 208;
          break;
        case 66:
          seed = 232;
          break;
        case 67:
          seed = 202;
          break;
        case 68:
          seed = 54;
          break;
        case 69:
          seed = 175;
          break;
        case 70:
          seed = 113;
          break;
        case 71:
          seed = 101;
          break;
        case 72:
          seed = 93;
          break;
        case 73:
          seed = 85;
          break;
        case 74:
          seed = 25;
          break;
        case 75:
          seed = 214;
          break;
        case 76:
          seed = 154;
          break;
        case 77:
          seed = 251;
          break;
        case 78:
          seed = 19;
          break;
        case 79:
          seed = 209;
          break;
        case 80:
          seed = 28;
          break;
        case 81:
          seed = 31;
          break;
        case 82:
          seed = 64;
          break;
        case 83:
          seed = 47;
          break;
        case 84:
          seed = 242;
          break;
        case 85:
          seed = 198;
          break;
        case 86:
          seed = 137;
          break;
        case 87:
          seed = 227;
          break;
        case 88:
          seed = 22;
          break;
        case 89:
          seed = 189;
          break;
        case 90:
          seed = 43;
          break;
        case 91:
          seed = 170;
          break;
        case 92:
          seed = 151;
          break;
        case 93:
          seed = 66;
          break;
        case 94:
          seed = 177;
          break;
        case 95:
          seed = 96;
          break;
        case 96:
          seed = 164;
          break;
        case 97:
          seed = 238;
          break;
        case 98:
          seed = 21;
          break;
        case 99:
          seed = 91;
          break;
        case 100:
          seed = 179;
          break;
        case 101:
          seed = 73;
          break;
        case 102:
          seed = 173;
          break;
        case 103:
          seed = 207;
          break;
        case 104:
          seed = 13;
          break;
        case 105:
          seed = 193;
          break;
        case 106:
          seed = 247;
          break;
        case 107:
          seed = 172;
          break;
        case 108:
          seed = 34;
          break;
        case 109:
          seed = 123;
          break;
        case 110:
          seed = 68;
          break;
        case 111:
          seed = 121;
          break;
        case 112:
          seed = 223;
          break;
        case 113:
          seed = 228;
          break;
        case 114:
          seed = 9;
          break;
        case 115:
          seed = 241;
          break;
        case 116:
          seed = 94;
          break;
        case 117:
          seed = 49;
          break;
        case 118:
          seed = 67;
          break;
        case 119:
          seed = 38;
          break;
        case 120:
          seed = 186;
          break;
        case 121:
          seed = 116;
          break;
        case 122:
          seed = 17;
          break;
        case 123:
          seed = 226;
          break;
        case 124:
          seed = 109;
          break;
        case 125:
          seed = 195;
          break;
        case 126:
          seed = 254;
          break;
        case 127:
          seed = 168;
          break;
        case 128:
          seed = 134;
          break;
        case 129:
          seed = 33;
          break;
        case 130:
          seed = 55;
          break;
        case 131:
          seed = 237;
          break;
        case 132:
          seed = 222;
          break;
        case 133:
          seed = 57;
          break;
        case 134:
          seed = 220;
          break;
        case 135:
          seed = 176;
          break;
        case 136:
          seed = 187;
          break;
        case 137:
          seed = 35;
          break;
        case 138:
          seed = 236;
          break;
        case 139:
          seed = 15;
          break;
        case 140:
          seed = 76;
          break;
        case 141:
          seed = 128;
          break;
        case 142:
          seed = 37;
          break;
        case 143:
          seed = 63;
          break;
        case 144:
          seed = 199;
          break;
        case 145:
          seed = 190;
          break;
        case 146:
          seed = 250;
          break;
        case 147:
          seed = 87;
          break;
        case 148:
          seed = 157;
          break;
        case 149:
          seed = 148;
          break;
        case 150:
          seed = 200;
          break;
        case 151:
          seed = 130;
          break;
        case 152:
          seed = 248;
          break;
        case 153:
          seed = 2;
          break;
        case 154:
          seed = 6;
          break;
        case 155:
          seed = 115;
          break;
        case 156:
          seed = 201;
          break;
        case 157:
          seed = 58;
          break;
        case 158:
          seed = 92;
          break;
        case 159:
          seed = 142;
          break;
        case 160:
          seed = 183;
          break;
        case 161:
          seed = 100;
          break;
        case 162:
          seed = 160;
          break;
        case 163:
          seed = 229;
          break;
        case 164:
          seed = 159;
          break;
        case 165:
          seed = 150;
          break;
        case 166:
          seed = 139;
          break;
        case 167:
          seed = 11;
          break;
        case 168:
          seed = 18;
          break;
        case 169:
          seed = 107;
          break;
        case 170:
          seed = 213;
          break;
        case 171:
          seed = 131;
          break;
        case 172:
          seed = 111;
          break;
        case 173:
          seed = 149;
          break;
        case 174:
          seed = 204;
          break;
        case 175:
          seed = 133;
          break;
        case 176:
          seed = 245;
          break;
        case 177:
          seed = 145;
          break;
        case 178:
          seed = 69;
          break;
        case 179:
          seed = 184;
          break;
        case 180:
          seed = 224;
          break;
        case 181:
          seed = 171;
          break;
        case 182:
          seed = 4;
          break;
        case 183:
          seed = 162;
          break;
        case 184:
          seed = 114;
          break;
        case 185:
          seed = 197;
          break;
        case 186:
          seed = 194;
          break;
        case 187:
          seed = 221;
          break;
        case 188:
          seed = 26;
          break;
        case 189:
          seed = 136;
          break;
        case 190:
          seed = 36;
          break;
        case 191:
          seed = 41;
          break;
        case 192:
          seed = 152;
          break;
        case 193:
          seed = 89;
          break;
        case 194:
          seed = 196;
          break;
        case 195:
          seed = 104;
          break;
        case 196:
          seed = 122;
          break;
        case 197:
          seed = 48;
          break;
        case 198:
          seed = 81;
          break;
        case 199:
          seed = 140;
          break;
        case 200:
          seed = 167;
          break;
        case 201:
          seed = 79;
          break;
        case 202:
          seed = 233;
          break;
        case 203:
          seed = 29;
          break;
        case 204:
          seed = 240;
          break;
        case 205:
          seed = 84;
          break;
        case 206:
          seed = 24;
          break;
        case 207:
          seed = 77;
          break;
        case 208:
          seed = 174;
          break;
        case 209:
          seed = 23;
          break;
        case 210:
          seed = 42;
          break;
        case 211:
          seed = 155;
          break;
        case 212:
          seed = 218;
          break;
        case 213:
          seed = 40;
          break;
        case 214:
          seed = 88;
          break;
        case 215:
          seed = 255;
          break;
        case 216:
          seed = 99;
          break;
        case 217:
          seed = 153;
          break;
        case 218:
          seed = 156;
          break;
        case 219:
          seed = 165;
          break;
        case 220:
          seed = 53;
          break;
        case 221:
          seed = 12;
          break;
        case 222:
          seed = 163;
          break;
        case 223:
          seed = 5;
          break;
        case 224:
          seed = 125;
          break;
        case 225:
          seed = 32;
          break;
        case 226:
          seed = 97;
          break;
        case 227:
          seed = 215;
          break;
        case 228:
          seed = 90;
          break;
        case 229:
          seed = 147;
          break;
        case 230:
          seed = 70;
          break;
        case 231:
          seed = 83;
          break;
        case 232:
          seed = 60;
          break;
        case 233:
          seed = 192;
          break;
        case 234:
          seed = 243;
          break;
        case 235:
          seed = 0;
          break;
        case 236:
          seed = 56;
          break;
        case 237:
          seed = 106;
          break;
        case 238:
          seed = 141;
          break;
        case 239:
          seed = 51;
          break;
        case 240:
          seed = 234;
          break;
        case 241:
          seed = 206;
          break;
        case 242:
          seed = 230;
          break;
        case 243:
          seed = 249;
          break;
        case 244:
          seed = 252;
          break;
        case 245:
          seed = 108;
          break;
        case 246:
          seed = 169;
          break;
        case 247:
          seed = 120;
          break;
        case 248:
          seed = 211;
          break;
        case 249:
          seed = 65;
          break;
        case 250:
          seed = 180;
          break;
        case 251:
          seed = 110;
          break;
        case 252:
          seed = 119;
          break;
        case 253:
          seed = 117;
          break;
        case 254:
          seed = 46;
          break;
        default:
          seed = 231;
          break;
      }
      // seedKey XOR salt supplies two key bytes: the low byte for even positions and the next byte
      // for odd positions.
      int mixed = seedKey ^ salt;
      // Subtracting the seed wraps into the range 0 to 255. For example, low byte 10 with seed 30
      // gives -20, then 236.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by three bits within one byte and then mixed with the decoded
          // character, so every character depends on those before it in the same parity and must
          // be decoded in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the same instance without
      // decoding again.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
