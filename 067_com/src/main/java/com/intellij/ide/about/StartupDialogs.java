/*
 * Drives the startup agreement sequence: it shows modal confirmation, proxy-setup and notice
 * dialogs, reads consent state for an Account, and reports statistics events. Most work is
 * dispatched through ReflectionHelper, which resolves a method or field from a numeric id and a
 * 48-bit long key. Public entry points receive that key split into an int, a char and a short,
 * recombine it, and XOR it with a fixed constant for each call, so one caller key decides every
 * argument the reflective targets see. Strings come from a 14-entry table built at class load and
 * lazily decoded and cached by decrypt. Most methods also read Flags.state(), and whether it is
 * null selects between alternative branches.
 */
package com.intellij.ide.about;

import com.intellij.agreements.versions.ConsentVersion;
import com.intellij.ide.consent.Consent;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.consent.StartupOptions;
import com.intellij.ide.statistics.MetaData;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Startup agreement dialogs. Most calls are dispatched reflectively through {@link ReflectionHelper},
 * each one resolved by an id and a key derived from the caller's key.
 */
public final class StartupDialogs {
  /**
   * Holds the chunks produced by the static initializer; decrypt reads it by index and never
   * writes to it.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazily filled cache parallel to ENCRYPTED_STRINGS: slot i stays null until decrypt first
   * resolves index i, and after that the interned result is returned directly.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Reads two length-prefixed segments of encrypted strings; each chunk is XOR-ed with the segment key
  static {
    // Fourteen slots; the loop stores one string per chunk through count++, so the two segments
    // together must not yield more than 14 chunks or the store goes out of bounds.
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk of a segment has a fixed length (2 here, 19 for the second segment), and
    // every later chunk's length is read from the character just before it.
    int chunkLength = 2;
    // Starts at -1 because the loop increments position before reading, so the first substring
    // begins at offset 0 and later ones skip the length character.
    int position = -1;
    int segmentKey = 71;
    boolean lastSegment = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats with period 7 over the character positions in a chunk, so positions 0
        // and 7 use the same value.
        switch (i % 7) {
          case 0: mask = 93; break;
          case 1: mask = 74; break;
          case 2: mask = 52; break;
          case 3: mask = 85; break;
          case 4: mask = 36; break;
          case 5: mask = 8; break;
          default: mask = 68; break;
        }
        // Each character is XOR-ed with segmentKey ^ mask; in the first segment at i = 0 that is
        // 71 ^ 93 = 26.
        chars[i] = (char) (chars[i] ^ (segmentKey ^ mask));
        i++;
      } while (i < chars.length);
      // Interning lets equal decoded chunks share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; while data remains, the character at the new position gives the next
      // chunk length, and the increment at the top of the loop then steps over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The end of the second segment stops the loop; the end of the first switches to the second
      // segment with segment key 37.
      if (lastSegment) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 19;
      position = -1;
      segmentKey = 37;
      lastSegment = true;
    }
    ENCRYPTED_STRINGS = strings;
    // Same size as ENCRYPTED_STRINGS so that decrypt can use one index for both arrays.
    DECRYPTED_STRINGS = new String[14];
  }

  /**
   * Runs the agreement sequence for the account, ending with a finishing reflective call on a
   * target object; any throwable, checked or not, is rethrown unchecked through sneakyThrow.
   */
  public static void showStartupAgreements(Account account, int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each per-call key is the caller's key XOR a fixed constant, so changing one constant
      // changes only the argument of the call that uses it.
      long startupKey = key ^ 0x75c30d8ec1afL;
      long optionsKey = key ^ 0x719687084eb0L;
      long dialogKey = key ^ 0x3ae76dd5a036L;
      long optionsCheckKey = key ^ 0x6995808fb694L;
      long disposeKey = key ^ 0x2d44b774eb1L;
      long initialStartKey = key ^ 0x251ca1e475deL;
      long confirmationKey = key ^ 0x138e56034a46L;
      long consentKey = key ^ 0x17c752c8a877L;
      long finishKey = key ^ 0x3bcff118aaa2L;
      long resultKey = key ^ 0x68d4ba4510afL;
      long descriptorKey = key ^ 0x5cc2e5aa039fL;
      long descriptorCheckKey = key ^ 0x178f618c005dL;
      long messageKey = key ^ 0x6165bbc94ca2L;
      long noticeKey = key ^ 0x41b545596d3L;
      // Whether this is null decides the direction of several branches below.
      int[] flags = Flags.state();
      // This first call with startupKey runs only for its side effects; the same call is repeated
      // later to get the object on which the finishing call is made.
      invoke(ReflectionHelper.method(-8261669379674935906L, key), null, ReflectionHelper.args(startupKey));
      Object finishTarget;
      // Labeled blocks encode the exits: breaking finish jumps to the finishing call with
      // finishTarget already set, while breaking fetchFinishTarget falls through to fetching
      // finishTarget again via the startup call.
      finish:
      {
        fetchFinishTarget:
        {
          try {
            // The options object and the proxy dialog are created before any branching; the dialog
            // is disposed on several paths below, each through the same reflective call with
            // disposeKey.
            StartupOptions options = (StartupOptions) invoke(ReflectionHelper.method(-8243540688828421682L, key), null,
                    ReflectionHelper.args(optionsKey));
            ProxySetupDialog proxyDialog = (ProxySetupDialog) invoke(ReflectionHelper.method(-8194417722823909838L, key), null,
                    ReflectionHelper.args(dialogKey, account));
            boolean confirmationNeeded;
            decided:
            {
              checkInitialStart:
              {
                // The first answer comes from options; a null flags skips the remaining checks and
                // carries this value straight into noticeCheck.
                confirmationNeeded = (Boolean) invoke(ReflectionHelper.method(-8221859343926145520L, key), options,
                        keyArgs(optionsCheckKey));
                if (flags == null) {
                  break decided;
                }
                // When options answers false, the value is recomputed by the reflective call
                // taking initialStartKey.
                if (!confirmationNeeded) {
                  break checkInitialStart;
                }
                // When options answers true, the proxy dialog is disposed; a positive keyLow then
                // finishes on flags directly, while other values fetch the finish target through
                // the startup call.
                invoke(ReflectionHelper.method(-8194762586981728458L, key), proxyDialog, ReflectionHelper.args(disposeKey));
                if (keyLow > 0) {
                  finishTarget = flags;
                  break finish;
                }
                break fetchFinishTarget;
              }
              confirmationNeeded = (Boolean) invoke(ReflectionHelper.method(-8194859865084438577L, key), null,
                      keyArgs(initialStartKey));
            }
            noticeCheck:
            {
              if (confirmationNeeded) {
                // The confirmation dialog gets the confirmation key split back into int, char and
                // short, with the account placed between the char and the short.
                ConfirmationDialog confirmationDialog = (ConfirmationDialog) invoke(ReflectionHelper.method(-8194644169633274841L, key), null,
                        ReflectionHelper.args((int) (confirmationKey >>> 32), (char) (confirmationKey << 32 >>> 48), account,
                                (short) (confirmationKey << 48 >>> 48)));
                // This argument-less call on the dialog happens before its outcome is examined
                // below.
                invoke(ReflectionHelper.method(-8194680962233551442L, key), confirmationDialog, ReflectionHelper.noArgs());
                Object accepted = flags;
                // For keyLow <= 0, a null flags returns here, the only normal exit that skips the
                // finishing call; otherwise acceptance is re-read from the reflective call taking
                // the account and consentKey.
                if (keyLow <= 0) {
                  if (accepted == null) {
                    return;
                  }
                  accepted = invoke(ReflectionHelper.method(-8195072064416782878L, key), null,
                          ReflectionHelper.args(account, consentKey));
                }
                // An accepted result leaves through fetchFinishTarget and skips the notice
                // section.
                if ((Boolean) accepted) {
                  break fetchFinishTarget;
                }
                Object resultSource = confirmationDialog;
                // With a non-zero keyMiddle, exit code 3 under non-null flags also leaves early;
                // otherwise the result object is read from the dialog with resultKey.
                if (keyMiddle > '\0') {
                  if (flags != null && confirmationDialog.getExitCode() == 3) {
                    break fetchFinishTarget;
                  }
                  resultSource = invoke(ReflectionHelper.method(-8195129307175420844L, key), confirmationDialog,
                          ReflectionHelper.args(resultKey));
                }
                ConfirmationResult result = (ConfirmationResult) resultSource;
                // For a negative keyLow with flags set, a non-null result is applied: the
                // account's descriptor is wrapped, mapped through the proxy dialog to a Flags
                // target, and a consumer hands the result to that target. The proxy dialog is
                // disposed in both cases.
                if (keyLow < 0 && flags != null) {
                  if (result != null) {
                    Object currentDescriptor = invoke(ReflectionHelper.method(-8239021759519281715L, key), account,
                            ReflectionHelper.args(descriptorKey));
                    Object optional = invoke(ReflectionHelper.method(-8263105282476242814L, key), null,
                            ReflectionHelper.args(currentDescriptor));
                    Object mapped = invoke(ReflectionHelper.method(-8263466995536388184L, key), optional,
                            ReflectionHelper.args((Function<Descriptor, Flags>) item -> {
                              try {
                                long lambdaKey = 116314116230062L;
                                return (Flags) invoke(ReflectionHelper.method(-8565358725857103426L, lambdaKey), proxyDialog,
                                        ReflectionHelper.args(item, lambdaKey ^ 0x5e9399f91376L));
                              } catch (Throwable t) {
                                throw sneakyThrow(t);
                              }
                            }));
                    invoke(ReflectionHelper.method(-8263293696712065343L, key), mapped,
                            ReflectionHelper.args((Consumer<Flags>) target -> {
                              try {
                                long lambdaKey = 32304711614443L;
                                invoke(ReflectionHelper.method(4423802050211752729L, lambdaKey), target,
                                        ReflectionHelper.args(lambdaKey ^ 0x5d25e03e994cL, result));
                              } catch (Throwable t) {
                                throw sneakyThrow(t);
                              }
                            }));
                  }
                  invoke(ReflectionHelper.method(-8194762586981728458L, key), proxyDialog, ReflectionHelper.args(disposeKey));
                }
                // Non-zero keyMiddle: a null flags falls into the notice section and non-null
                // flags fetches the finish target; zero keyMiddle finishes on flags directly.
                if (keyMiddle > '\0') {
                  if (flags == null) {
                    break noticeCheck;
                  }
                  break fetchFinishTarget;
                }
                finishTarget = flags;
                break finish;
              }
            }
            // Notice section, reached when no confirmation was needed or through the noticeCheck
            // break.
            Descriptor descriptor = (Descriptor) invoke(ReflectionHelper.method(-8239021759519281715L, key), account,
                    ReflectionHelper.args(descriptorKey));
            // With null flags the consent result is used as is; otherwise showNotice is true only
            // when that result is false and the descriptor check with descriptorCheckKey passes.
            boolean showNotice = (Boolean) invoke(ReflectionHelper.method(-8195072064416782878L, key), null,
                    ReflectionHelper.args(account, consentKey));
            if (flags != null) {
              showNotice = !showNotice && (Boolean) invoke(ReflectionHelper.method(-8194892289193973370L, key), null,
                      ReflectionHelper.args(descriptor, descriptorCheckKey));
            }
            if (showNotice) {
              String message = (String) invoke(ReflectionHelper.method(-8232872702071963261L, key), account,
                      ReflectionHelper.args(descriptor, messageKey));
              // The notice dialog is built from the message and noticeKey and shown at once.
              new NoticeDialog(message, noticeKey).show();
            }
            invoke(ReflectionHelper.method(-8194762586981728458L, key), proxyDialog, ReflectionHelper.args(disposeKey));
          } catch (Throwable e) {
            Object startup = invoke(ReflectionHelper.method(-8261669379674935906L, key), null, ReflectionHelper.args(startupKey));
            invoke(ReflectionHelper.method(-8273486706270282435L, key), startup, keyArgs(finishKey));
            throw e;
          }
        }
        // Every fetchFinishTarget exit arrives here and re-runs the startup call to get the object
        // to finish on.
        finishTarget = invoke(ReflectionHelper.method(-8261669379674935906L, key), null, ReflectionHelper.args(startupKey));
      }
      invoke(ReflectionHelper.method(-8273486706270282435L, key), finishTarget, keyArgs(finishKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With null flags returns whether StartupUtil.isInitialStart has completed; otherwise returns
   * true only when that deferred exists and has not completed yet.
   */
  private static boolean isInitialStartPending(int keyHigh, char keyMiddle, short keyLow) {
    int[] flags = Flags.state();
    CompletableDeferred initialStart = StartupUtil.isInitialStart;
    if (flags == null) {
      return initialStart.isCompleted();
    }
    return initialStart != null && !initialStart.isCompleted();
  }

  /**
   * Builds a pipeline of four reflective calls: the account's descriptors are turned into a
   * sequence, mapped to Consent objects, then to their ConsentVersion, then to a Boolean per
   * version.
   */
  private static boolean isConsentAccepted(Account account, long key) {
    try {
      Object descriptors = invoke(ReflectionHelper.method(2728630089195128250L, key), account,
              ReflectionHelper.args(key ^ 0x4b05b762abe8L));
      Object stream = invoke(ReflectionHelper.method(2676433686061195509L, key), null, ReflectionHelper.args(descriptors));
      Object consents = invoke(ReflectionHelper.method(2676637138604996575L, key), stream,
              ReflectionHelper.args((Function<Descriptor, Consent>) item -> {
                try {
                  long lambdaKey = 552701879766L;
                  return (Consent) invoke(ReflectionHelper.method(7231568883723900137L, lambdaKey), account,
                          ReflectionHelper.args(lambdaKey ^ 0x388a43a6aac4L, item));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
      Object versions = invoke(ReflectionHelper.method(2676637138604996575L, key), consents,
              ReflectionHelper.args((Function<Consent, ConsentVersion>) consent -> {
                try {
                  long lambdaKey = 20844597723028L;
                  return (ConsentVersion) invoke(ReflectionHelper.method(-4695403199077476612L, lambdaKey), consent,
                          ReflectionHelper.args(lambdaKey ^ 0x4bff376f5badL));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
      Object states = invoke(ReflectionHelper.method(2676637138604996575L, key), versions,
              ReflectionHelper.args((Function<ConsentVersion, Boolean>) version -> {
                try {
                  long lambdaKey = 18629600324397L;
                  int[] lambdaFlags = Flags.state();
                  // The per-version answer is inverted whenever flags is non-null, so the same
                  // version can map to opposite values depending on Flags.state().
                  boolean confirmed = (Boolean) invoke(ReflectionHelper.method(-6194475662939762570L, lambdaKey), version,
                          keyArgs(lambdaKey ^ 0x3db9683c1f58L));
                  if (lambdaFlags != null) {
                    confirmed = !confirmed;
                  }
                  return confirmed;
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
      // The last reflective call receives the mapped values and false as its argument, and its
      // Boolean result is returned as is.
      Object accepted = invoke(ReflectionHelper.method(2669907967869850787L, key), states,
              ReflectionHelper.args(Boolean.valueOf(false)));
      return (Boolean) accepted;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ConfirmationDialog createConfirmationDialog(int keyHigh, char keyMiddle, Account account, short keyLow) {
    // The dialog key uses the same key composition as showStartupAgreements, XOR-ed with a
    // constant for this dialog.
    ConfirmationDialog dialog = new ConfirmationDialog(account,
            ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x6772abb9f1f7L);

    // Packing first makes getSize report the laid-out size, which the width floor below is applied
    // to.
    dialog.pack();
    Dimension size = dialog.getSize();
    // Widens to at least 670 raw pixels (not scaled) and keeps the height: a packed width of 500
    // becomes 670, one of 800 stays 800.
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);

    return dialog;
  }

  /**
   * Reads the descriptor's name reflectively and compares it with decrypted reference strings.
   */
  public static boolean isDescriptorMatch(int keyHigh, char keyMiddle, short keyLow, Descriptor descriptor) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x547e67fe9882L;
      int[] flags = Flags.state();

      String name = (String) invoke(ReflectionHelper.method(8476359220637519618L, key), descriptor, keyArgs(nameKey));
      // equals is called on the decrypted string, so a null name gives false instead of throwing.
      boolean matches = decrypt(257945760 - (char) -31113, 257945760 - (char) -30566, (int) key).equals(name);
      // With null flags, or when the first string matches, that first comparison decides;
      // otherwise a second decrypted string is compared.
      if (flags == null || matches) {
        return matches;
      }
      return decrypt(257945760 - (char) -31112, 257945760 - (char) -32643, (int) key).equals(name);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true only when key is non-negative, flags is non-null and some window is a visible
   * Frame. A negative key or an empty window array gives false, and with null flags the loop stops
   * after the first window.
   */
  public static boolean hasVisibleFrame(long key) {
    Window[] windows = Window.getWindows();
    int[] flags = Flags.state();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      if (key >= 0L && flags != null) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      index++;
      if (flags == null) {
        break;
      }
    }
    return false;
  }

  /**
   * Builds the modal proxy-setup dialog titled by a reflective lookup, with a preferred size of at
   * least 800×540 scaled pixels.
   */
  @NotNull
  private static ProxySetupDialog createProxySetupDialog(long key, Account account) {
    try {
      long dialogKey = key ^ 0x7ff6961e28e7L;
      long titleKey = key ^ 0x3dc650ae2ec3L;

      ProxySetupDialog dialog = new ProxySetupDialog(account, dialogKey);
      dialog.setModal(true);
      int[] flags = Flags.state();

      String title = (String) invoke(ReflectionHelper.method(3305815004202968500L, key), null,
              ReflectionHelper.args(titleKey, decrypt(1707579960 - 26581, 1707579960 - (char) -30299, (int) key), new Object[0]));
      dialog.setTitle(title);
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();

      // JBUI.scale applies the UI scale factor, so at scale 2 the floor is 1600, and a preferred
      // width of 1000 becomes 1600.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A zero or negative key returns right after pack, so the computed size is not applied.
      if (key <= 0L) {
        return dialog;
      }
      int width = preferredSize.width;
      if (flags != null) {
        dialog.setSize(width, preferredSize.height);
        // JBDimension scales the 800×540 minimum itself, matching the scaled floors above.
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return dialog;
      }
      // With null flags the width goes to a reflective call instead of being applied here.
      invoke(ReflectionHelper.method(3347990636001842794L, key), null, ReflectionHelper.args(width));
      return dialog;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Maps the account's consent state to one of several MetaData values, each read from a static
   * field resolved through ReflectionHelper.
   */
  private static MetaData resolveMetaData(Account account, long key) {
    try {
      long descriptorKey = key ^ 0x201b751957acL;
      long consentKey = key ^ 0x3742749e17eaL;
      long pendingKey = key ^ 0x57397693c8e5L;
      long versionKey = key ^ 0x5642ed193cc1L;
      long stateKey = key ^ 0x41dac500eb09L;
      long confirmedKey = key ^ 0x4c068b999b97L;
      int[] flags = Flags.state();

      Descriptor descriptor = (Descriptor) invoke(ReflectionHelper.method(-2766791796274955778L, key), account,
              ReflectionHelper.args(descriptorKey));
      Object consentSource = descriptor;
      // For non-negative keys, a missing descriptor returns the first static value; otherwise the
      // consent is looked up for that descriptor.
      if (key >= 0L) {
        if (descriptor == null) {
          return (MetaData) ReflectionHelper.field(-2705654971258657444L, key).get(null);
        }
        consentSource = invoke(ReflectionHelper.method(-2777104284735952441L, key), account,
                ReflectionHelper.args(consentKey, descriptor));
      }
      Consent consent = (Consent) consentSource;
      // A null consent with flags set and a positive key gives the same value as a missing
      // descriptor.
      if (key > 0L && flags != null && consent == null) {
        return (MetaData) ReflectionHelper.field(-2705654971258657444L, key).get(null);
      }
      // The pending check is made only when flags is non-null; a true answer returns its own
      // value.
      if (flags != null && (Boolean) invoke(ReflectionHelper.method(-2800485885240914973L, key), consent,
              ReflectionHelper.args(pendingKey))) {
        return (MetaData) ReflectionHelper.field(-2705570499290830372L, key).get(null);
      }
      ConsentVersion version = (ConsentVersion) invoke(ReflectionHelper.method(-2757735591642173040L, key), consent,
              ReflectionHelper.args(versionKey));

      Object stateSource = version;
      if (key >= 0L) {
        // A missing version, like a missing descriptor or consent, returns the first static value.
        if (flags != null && version == null) {
          return (MetaData) ReflectionHelper.field(-2705654971258657444L, key).get(null);
        }
        stateSource = invoke(ReflectionHelper.method(-2766036774450469430L, key), version, ReflectionHelper.args(stateKey));
      }
      boolean state = (Boolean) stateSource;
      // With flags set, a true state returns at once; otherwise state is replaced by the confirmed
      // check on the version, whose key is passed split into three parts.
      if (flags != null) {
        if (state) {
          return (MetaData) ReflectionHelper.field(-2705513203827507610L, key).get(null);
        }
        state = (Boolean) invoke(ReflectionHelper.method(-2765844586304719888L, key), version, keyArgs(confirmedKey));
      }
      // The final split: a true state picks one field, anything else the last one.
      if (state) {
        return (MetaData) ReflectionHelper.field(-2705331184138223406L, key).get(null);
      }
      return (MetaData) ReflectionHelper.field(-2705453770063253420L, key).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a version label for the account, falling back to the application's version name, and
   * formats it through a reflective message call.
   */
  @Nls
  @NotNull
  private static String getVersionLabel(int keyHigh, char keyMiddle, Account account, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long descriptorKey = key ^ 0x5ad508c3e31cL;
      long messageKey = key ^ 0x136d0126e76L;
      int[] flags = Flags.state();

      // The descriptor is wrapped, mapped through the account to a version string, and the
      // supplier yields the version name from ApplicationInfoImpl's shadow instance.
      Object descriptor = invoke(ReflectionHelper.method(7866129709338873166L, key), account, ReflectionHelper.args(descriptorKey));
      Object optional = invoke(ReflectionHelper.method(7912978002008369153L, key), null, ReflectionHelper.args(descriptor));
      Object mapped = invoke(ReflectionHelper.method(7913179255642160939L, key), optional,
              ReflectionHelper.args((Function<Descriptor, String>) item -> {
                try {
                  long lambdaKey = 91451502022658L;
                  return (String) invoke(ReflectionHelper.method(-3352976823189906102L, lambdaKey), account,
                          ReflectionHelper.args(item, lambdaKey ^ 0x41d80591106bL));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
      String version = (String) invoke(ReflectionHelper.method(7981239511526159792L, key), mapped,
              ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()));

      String label;
      int nullReportIndex;
      reportNull:
      {
        returnIfPresent:
        {
          // Blank or whitespace-only versions count as empty; selector starts as 1 for empty and 0
          // otherwise.
          boolean empty = StringUtil.isEmptyOrSpaces(version);
          int selector = empty ? 1 : 0;
          if (flags != null) {
            if (empty) {
              // Empty version with flags set: a negative keyLow returns the decrypted default
              // label unformatted; otherwise it is formatted, and a null result reports index 1.
              label = decrypt(-444851580 + -(char) -22611, 444851580 + (char) -22588, (int) key);
              if (keyLow < 0) {
                return label;
              }
              label = (String) invoke(ReflectionHelper.method(7878381019526653185L, key), null,
                      ReflectionHelper.args(messageKey, label, new Object[0]));
              if (label != null) {
                return label;
              }
              nullReportIndex = 1;
              break reportNull;
            }
            // For non-empty versions with flags set, keyLow <= 0 keeps the raw version as the
            // label; a positive keyLow replaces selector with the version length so the truncation
            // test below can fire.
            label = version;
            if (keyLow <= 0) {
              break returnIfPresent;
            }
            selector = version.length();
          }
          int secondId = 25;
          if (keyMiddle >= '\0') {
            // long versions are cut to 24 characters plus a suffix
            if (selector > secondId) {
              // A 30-character version keeps characters 0 through 23 plus the suffix; one of
              // exactly 25 stays whole because the test is strictly greater than 25. With null
              // flags selector is 0 or 1, so no cutting happens.
              version = version.substring(0, 24) + decrypt(-444851580 + -(char) -22604, 444851580 + (char) -19529, (int) key);
            }
            // selector and secondId are then reused as the two arguments that pick the label
            // template from decrypt.
            selector = -444851580 + -(char) -22605;
            secondId = 444982650 - (char) -730;
          }
          label = decrypt(selector, secondId, (int) key);
          if (keyMiddle < '\0') {
            return label;
          }
          nullReportIndex = 1;
          if (flags == null) {
            break reportNull;
          }
          // The template is formatted with the possibly shortened version as its only argument.
          label = (String) invoke(ReflectionHelper.method(7878381019526653185L, key), null,
                  ReflectionHelper.args(messageKey, label, new Object[]{version}));
        }
        if (label != null) {
          return label;
        }
        nullReportIndex = 2;
      }
      // After the report call with index 1 or 2 returns, the label is returned even though it is
      // null on these paths.
      invoke(ReflectionHelper.method(7981310162038494943L, key), null, ReflectionHelper.args(nullReportIndex));
      return label;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a two-button message dialog and returns true only when the confirm button is chosen.
   */
  private static boolean showConfirmDialog(long key, Component parent) {
    try {
      long messageKey = key ^ 0x356dd435628dL;
      ApplicationNamesInfo.getInstance().getFullProductName();
      // All four texts come from one reflective lookup with messageKey and different decrypted
      // strings.
      String message = (String) invoke(ReflectionHelper.method(7038727716525828602L, key), null,
              ReflectionHelper.args(messageKey, decrypt(-514056540 - -24453, -514056540 - 4633, (int) key), new Object[0]));
      String title = (String) invoke(ReflectionHelper.method(7038727716525828602L, key), null,
              ReflectionHelper.args(messageKey, decrypt(-514056540 - -24452, 514056540 + 6476, (int) key), new Object[0]));
      String confirmButton = (String) invoke(ReflectionHelper.method(7038727716525828602L, key), null,
              ReflectionHelper.args(messageKey, decrypt(-514056540 - -24451, -514056540 - -1053, (int) key), new Object[0]));
      String cancelButton = (String) invoke(ReflectionHelper.method(7038727716525828602L, key), null,
              ReflectionHelper.args(messageKey, decrypt(-514056540 - -24450, 514056540 - 2082, (int) key), new Object[0]));
      // The buttons are ordered cancel then confirm; equals is called on confirmButton, so a null
      // result from show yields false.
      return confirmButton.equals(new MessageDialogBuilder.Message(title, message)
              .buttons(new String[]{cancelButton, confirmButton}).show(null, parent));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gathers three facts about the account and sends them with eventKey to a collector obtained
   * reflectively.
   */
  private static void reportStatistics(long key, Account account) {
    try {
      long settingsKey = key ^ 0x5920d11a8105L;
      long enabledKey = key ^ 0x1b1bf5ae6742L;
      long descriptorKey = key ^ 0x2acb5ac10f2bL;
      long entriesKey = key ^ 0x6452e79915fL;
      long collectorKey = key ^ 0x3cab2e5cd1bL;
      long eventKey = key ^ 0x4e183208a001L;
      int[] flags = Flags.state();

      Object settings = invoke(ReflectionHelper.method(-9092694829035360627L, key), account, ReflectionHelper.args(settingsKey));
      boolean enabled = (Boolean) invoke(ReflectionHelper.method(-9128414457168795972L, key), settings, keyArgs(enabledKey));
      boolean hasDescriptor = (Descriptor) invoke(ReflectionHelper.method(-9143033655268433543L, key), account,
              ReflectionHelper.args(descriptorKey)) != null;
      Object entries = invoke(ReflectionHelper.method(-9142953915203692530L, key), account, ReflectionHelper.args(entriesKey));
      boolean hasEntries = (Boolean) invoke(ReflectionHelper.method(-9122741041444809492L, key), entries, ReflectionHelper.noArgs());
      if (flags != null) {
        // The entries answer is inverted when flags is non-null, like the per-version answer in
        // isConsentAccepted.
        hasEntries = !hasEntries;
      }
      Object collector = invoke(ReflectionHelper.method(-9084656064721592022L, key), null, ReflectionHelper.args(collectorKey));
      // The argument order is enabled, eventKey, hasDescriptor, hasEntries.
      invoke(ReflectionHelper.method(-9011167462910232120L, key), collector,
              ReflectionHelper.args(enabled, eventKey, hasDescriptor, hasEntries));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sends one event carrying whether the account's settings are enabled and the account's consent
   * result, in the order enabled, consent, eventKey.
   */
  private static void sendEvent(long key, Account account) {
    try {
      long settingsKey = key ^ 0x7f7dc7eca5c1L;
      long enabledKey = key ^ 0x3d46e3584386L;
      long collectorKey = key ^ 0x2597a413e9dfL;
      long consentKey = key ^ 0x2c8d392e7c43L;
      long eventKey = key ^ 0xd5fe8190fd7L;

      Object settings = invoke(ReflectionHelper.method(-6551501162247959991L, key), account, ReflectionHelper.args(settingsKey));
      boolean enabled = (Boolean) invoke(ReflectionHelper.method(-6515163608813419912L, key), settings, keyArgs(enabledKey));
      Object collector = invoke(ReflectionHelper.method(-6545710289942362642L, key), null, ReflectionHelper.args(collectorKey));
      Object consent = invoke(ReflectionHelper.method(-6470536565374678038L, key), null, ReflectionHelper.args(account, consentKey));
      invoke(ReflectionHelper.method(-6470406150214535326L, key), collector, ReflectionHelper.args(enabled, consent, eventKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalStateException, with a message built from a decrypted format
   * and two arguments.
   */
  private static void reportNull(int index) {
    long key = 77845903024710L;
    int[] flags = Flags.state();
    String format = decrypt(-379185510 - 22986, -379185510 + -(char) -31128, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decrypt(-379185510 - 22985, -379185510 - 9881, (int) key);
    if (flags != null) {
      // Indexes 1 and 2 share one second argument and any other index gets another; with null
      // flags the second argument stays null.
      switch (index) {
        case 1:
        case 2:
          formatArgs[1] = decrypt(-379185510 - 22979, 379185510 + 10594, (int) key);
          break;
        default:
          formatArgs[1] = decrypt(-379185510 - 22980, -379185510 - 27126, (int) key);
          break;
      }
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  // Splits a key into the (int, char, short) form expected by the reflective targets
  private static Object[] keyArgs(long key) {
    return ReflectionHelper.args((int) (key >>> 32), (char) (key << 32 >>> 48), (short) (key << 48 >>> 48));
  }

  // Invokes reflectively and rethrows the exception thrown by the target itself
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Only InvocationTargetException is unwrapped; access or argument errors from reflection
      // itself propagate unchanged.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the string for an index derived from id and key, decoding it on first use and caching
   * it in DECRYPTED_STRINGS.
   */
  private static String decrypt(int id, int seed, int key) {
    // The resulting index must fall in 0..13, the size of both arrays; seed plays no part in
    // choosing the slot, only in the decoding keys.
    int index = (id ^ key ^ 0x1e9c) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int offset;
      // The offset comes from a 256-entry table indexed by the low byte of the first stored
      // character; 255 is the default branch.
      switch (chars[0] & 0xff) {
        case 0: offset = 193; break;
        case 1: offset = 49; break;
        case 2: offset = 127; break;
        case 3: offset = 20; break;
        case 4: offset = 40; break;
        case 5: offset = 211; break;
        case 6: offset = 173; break;
        case 7: offset = 123; break;
        case 8: offset = 131; break;
        case 9: offset = 130; break;
        case 10: offset = 95; break;
        case 11: offset = 253; break;
        case 12: offset = 91; break;
        case 13: offset = 208; break;
        case 14: offset = 17; break;
        case 15: offset = 133; break;
        case 16: offset = 23; break;
        case 17: offset = 171; break;
        case 18: offset = 172; break;
        case 19: offset = 41; break;
        case 20: offset = 170; break;
        case 21: offset = 134; break;
        case 22: offset = 207; break;
        case 23: offset = 138; break;
        case 24: offset = 22; break;
        case 25: offset = 215; break;
        case 26: offset = 28; break;
        case 27: offset = 238; break;
        case 28: offset = 229; break;
        case 29: offset = 101; break;
        case 30: offset = 115; break;
        case 31: offset = 66; break;
        case 32: offset = 233; break;
        case 33: offset = 156; break;
        case 34: offset = 234; break;
        case 35: offset = 125; break;
        case 36: offset = 235; break;
        case 37: offset = 7; break;
        case 38: offset = 107; break;
        case 39: offset = 72; break;
        case 40: offset = 105; break;
        case 41: offset = 56; break;
        case 42: offset = 250; break;
        case 43: offset = 57; break;
        case 44: offset = 61; break;
        case 45: offset = 140; break;
        case 46: offset = 145; break;
        case 47: offset = 242; break;
        case 48: offset = 89; break;
        case 49: offset = 14; break;
        case 50: offset = 4; break;
        case 51: offset = 206; break;
        case 52: offset = 143; break;
        case 53: offset = 18; break;
        case 54: offset = 96; break;
        case 55: offset = 15; break;
        case 56: offset = 191; break;
        case 57: offset = 119; break;
        case 58: offset = 255; break;
        case 59: offset = 196; break;
        case 60: offset = 52; break;
        case 61: offset = 6; break;
        case 62: offset = 148; break;
        case 63: offset = 157; break;
        case 64: offset = 200; break;
        case 65: offset = 111; break;
        case 66: offset = 222; break;
        case 67: offset = 39; break;
        case 68: offset = 78; break;
        case 69: offset = 166; break;
        case 70: offset = 226; break;
        case 71: offset = 70; break;
        case 72: offset = 1; break;
        case 73: offset = 92; break;
        case 74: offset = 252; break;
        case 75: offset = 87; break;
        case 76: offset = 73; break;
        case 77: offset = 83; break;
        case 78: offset = 9; break;
        case 79: offset = 99; break;
        case 80: offset = 42; break;
        case 81: offset = 146; break;
        case 82: offset = 241; break;
        case 83: offset = 94; break;
        case 84: offset = 231; break;
        case 85: offset = 163; break;
        case 86: offset = 29; break;
        case 87: offset = 205; break;
        case 88: offset = 240; break;
        case 89: offset = 187; break;
        case 90: offset = 51; break;
        case 91: offset = 244; break;
        case 92: offset = 67; break;
        case 93: offset = 237; break;
        case 94: offset = 75; break;
        case 95: offset = 245; break;
        case 96: offset = 144; break;
        case 97: offset = 8; break;
        case 98: offset = 32; break;
        case 99: offset = 186; break;
        case 100: offset = 182; break;
        case 101: offset = 189; break;
        case 102: offset = 178; break;
        case 103: offset = 139; break;
        case 104: offset = 97; break;
        case 105: offset = 219; break;
        case 106: offset = 225; break;
        case 107: offset = 184; break;
        case 108: offset = 118; break;
        case 109: offset = 210; break;
        case 110: offset = 116; break;
        case 111: offset = 179; break;
        case 112: offset = 77; break;
        case 113: offset = 58; break;
        case 114: offset = 204; break;
        case 115: offset = 230; break;
        case 116: offset = 31; break;
        case 117: offset = 227; break;
        case 118: offset = 194; break;
        case 119: offset = 37; break;
        case 120: offset = 53; break;
        case 121: offset = 147; break;
        case 122: offset = 55; break;
        case 123: offset = 239; break;
        case 124: offset = 98; break;
        case 125: offset = 248; break;
        case 126: offset = 165; break;
        case 127: offset = 137; break;
        case 128: offset = 112; break;
        case 129: offset = 48; break;
        case 130: offset = 150; break;
        case 131: offset = 16; break;
        case 132: offset = 175; break;
        case 133: offset = 21; break;
        case 134: offset = 65; break;
        case 135: offset = 135; break;
        case 136: offset = 47; break;
        case 137: offset = 108; break;
        case 138: offset = 159; break;
        case 139: offset = 81; break;
        case 140: offset = 155; break;
        case 141: offset = 216; break;
        case 142: offset = 109; break;
        case 143: offset = 232; break;
        case 144: offset = 185; break;
        case 145: offset = 10; break;
        case 146: offset = 168; break;
        case 147: offset = 141; break;
        case 148: offset = 35; break;
        case 149: offset = 117; break;
        case 150: offset = 197; break;
        case 151: offset = 221; break;
        case 152: offset = 217; break;
        case 153: offset = 224; break;
        case 154: offset = 63; break;
        case 155: offset = 2; break;
        case 156: offset = 152; break;
        case 157: offset = 228; break;
        case 158: offset = 136; break;
        case 159: offset = 201; break;
        case 160: offset = 142; break;
        case 161: offset = 79; break;
        case 162: offset = 25; break;
        case 163: offset = 24; break;
        case 164: offset = 113; break;
        case 165: offset = 90; break;
        case 166: offset = 64; break;
        case 167: offset = 153; break;
        case 168: offset = 33; break;
        case 169: offset = 106; break;
        case 170: offset = 5; break;
        case 171: offset = 243; break;
        case 172: offset = 43; break;
        case 173: offset = 195; break;
        case 174: offset = 88; break;
        case 175: offset = 192; break;
        case 176: offset = 218; break;
        case 177: offset = 102; break;
        case 178: offset = 214; break;
        case 179: offset = 85; break;
        case 180: offset = 158; break;
        case 181: offset = 82; break;
        case 182: offset = 202; break;
        case 183: offset = 74; break;
        case 184: offset = 254; break;
        case 185: offset = 100; break;
        case 186: offset = 27; break;
        case 187: offset = 13; break;
        case 188: offset = 154; break;
        case 189: offset = 59; break;
        case 190: offset = 181; break;
        case 191: offset = 60; break;
        case 192: offset = 212; break;
        case 193: offset = 50; break;
        case 194: offset = 199; break;
        case 195: offset = 203; break;
        case 196: offset = 68; break;
        case 197: offset = 223; break;
        case 198: offset = 0; break;
        case 199: offset = 126; break;
        case 200: offset = 26; break;
        case 201: offset = 36; break;
        case 202: offset = 151; break;
        case 203: offset = 34; break;
        case 204: offset = 114; break;
        case 205: offset = 93; break;
        case 206: offset = 160; break;
        case 207: offset = 104; break;
        case 208: offset = 174; break;
        case 209: offset = 19; break;
        case 210: offset = 12; break;
        case 211: offset = 236; break;
        case 212: offset = 198; break;
        case 213: offset = 11; break;
        case 214: offset = 124; break;
        case 215: offset = 46; break;
        case 216: offset = 129; break;
        case 217: offset = 190; break;
        case 218: offset = 38; break;
        case 219: offset = 71; break;
        case 220: offset = 149; break;
        case 221: offset = 62; break;
        case 222: offset = 132; break;
        case 223: offset = 84; break;
        case 224: offset = 162; break;
        case 225: offset = 177; break;
        case 226: offset = 180; break;
        case 227: offset = 103; break;
        case 228: offset = 69; break;
        case 229: offset = 167; break;
        case 230: offset = 176; break;
        case 231: offset = 121; break;
        case 232: offset = 120; break;
        case 233: offset = 209; break;
        case 234: offset = 128; break;
        case 235: offset = 164; break;
        case 236: offset = 169; break;
        case 237: offset = 76; break;
        case 238: offset = 80; break;
        case 239: offset = 110; break;
        case 240: offset = 3; break;
        case 241: offset = 249; break;
        case 242: offset = 30; break;
        case 243: offset = 161; break;
        case 244: offset = 86; break;
        case 245: offset = 247; break;
        case 246: offset = 188; break;
        case 247: offset = 246; break;
        case 248: offset = 44; break;
        case 249: offset = 122; break;
        case 250: offset = 213; break;
        case 251: offset = 220; break;
        case 252: offset = 251; break;
        case 253: offset = 54; break;
        case 254: offset = 183; break;
        default: offset = 45; break;
      }
      // The two starting keys are the low and second bytes of seed ^ key, each reduced by offset
      // modulo 256; for mixed 0x1234 and offset 0x40, evenKey is 0x34 - 0x40 + 256 = 244 and
      // oddKey is 0x12 - 0x40 + 256 = 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions use separate rolling keys; after each character the key is
        // rotated right by 3 within 8 bits (0x01 becomes 0x20) and XOR-ed with the decoded
        // character, so every output depends on all earlier characters at that parity.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result is cached, so later calls with the same index return it without
      // decoding again.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, leaves without being
   * declared; the RuntimeException return type lets callers write throw sneakyThrow(t), though the
   * method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
