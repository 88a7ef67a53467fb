/*
 * Drives a modal remote-session consent flow. perform builds a consent dialog and a remote state,
 * then decides from state checks whether to show a second frame. It reads that frame's result,
 * hands it to each consent entry, may show a message window, and closes the consent dialog. Almost
 * every step is a reflective call: Invoker.resolveMethod maps a numeric id plus the caller's key
 * to a Method, and Invoker.packArgs builds the argument array, usually with a key derived by
 * XORing the caller's key with a fixed constant. Display text comes from decrypt, which lazily
 * decodes entries of a table built once by the static initializer. Exceptions from reflected
 * targets are unwrapped and rethrown unchecked through rethrow, so the original exception type
 * reaches the caller.
 */
package com.intellij.ide.remote;

import com.intellij.account.rules.Condition;
import com.intellij.ide.remote.EntryDetails;
import com.intellij.ide.remote.RemoteEntry;
import com.intellij.ide.remote.RemoteState;
import com.intellij.ide.remote.stats.RemoteStatistics;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.Invoker;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Dialogs of the remote session flow. Calls are dispatched through {@link Invoker} by method id,
 * with per-call arguments derived from the key passed in.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class RemoteSessionDialogs implements RemoteDialogService {
  /**
   * Encoded string table, assigned once when the static initializer finishes its second data
   * string; decrypt reads entries by slot and converts them to char arrays, so the table itself is
   * not modified.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded-string cache parallel to encodedStrings, created with 9 null slots; decrypt fills a
   * slot on first use and returns the stored value from then on.
   */
  private static final String[] decodedStrings;

  // Builds the table of encoded strings used by decrypt.
  static {
    // Collects decoded chunks in the order they are read; count is the next free index, shared
    // across both data strings.
    String[] decoded = new String[9];
    int count = 0;
    // Holds length-prefixed chunks: the first chunk's length comes from chunkLength below, and
    // each later chunk's length is the character stored right after the previous chunk, with the
    // chunk itself starting one position later.
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0015';
    // Starts at -1 because each pass increments before slicing, so the first chunk is taken from
    // index 0 up to index 21.
    int offset = -1;
    outer:
    while (true) {
      // Seed for the first data string; it is XORed with the position mask into every character of
      // each chunk, and the second string switches to 21.
      int seed = 118;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks work on the first data string; once that string is exhausted the code loads
      // the second one and sets stage 0, whose exhaustion publishes both arrays and leaves the
      // initializer.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mixSeed = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        // Alternates two steps: when checkEnd is set, test whether every character of the chunk
        // has been transformed; otherwise transform the character at position and advance.
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = mixSeed;
            limit = limitCopy;
            // All characters are done: the chunk is interned, stored in decoded, and the offset
            // moves past it to read the next length character.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                // Stage 0 belongs to the second data string: while chunks remain it falls through
                // to slice the next one with seed 21; when none remain the collected strings
                // become encodedStrings, a fresh 9-slot cache is made and the labelled outer loop
                // ends.
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[9];
                  break outer;
                // First data string: while chunks remain, continue outer restarts with seed 118
                // and stage -1; when it is exhausted, offset and chunk length are reset for the
                // second string.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              // Reached from stage 0 with chunks left and from the exhausted first string; both
              // slice the next chunk and run it with seed 21 under stage 0.
              seed = 21;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int seedValue = mixSeed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetChars = target;
            int charIndex = targetIndex;
            int seedMix = seedValue;
            char ch = target[targetIndex];
            int mask;
            // The mask repeats with period 7 over character position, so positions 0, 7 and 14
            // share a mask; the character is XORed with seed XOR mask.
            switch (position % 7) {
              case 0:
                mask = 60;
                break;
              case 1:
                mask = 57;
                break;
              case 2:
                mask = 121;
                break;
              case 3:
                mask = 60;
                break;
              case 4:
                mask = 107;
                break;
              case 5:
                mask = 21;
                break;
              default:
                mask = 35;
                break;
            }
            targetChars[charIndex] = (char) (ch ^ (seedMix ^ mask));
            position++;
            // With a non-zero seed, and both seeds used here are non-zero, each character is
            // transformed once and control goes back to the end check.
            if (mixSeed != 0) {
              checkEnd = 1;
              break;
            }
            seedValue = mixSeed;
            target = buffer;
            targetIndex = mixSeed;
          }
        }
      }
    }
  }

  /**
   * Steps run in a fixed order: state and consent dialog first, then the enabled decision, then
   * the optional frame and its result, then the entry and the optional message, and finally the
   * close; several early returns cut this short depending on marker, exit code and the sign of
   * key.
   */
  @Override
  public void perform(long key, ClientContext context) {
    try {
      // Every reflected call gets its own sub-key, the caller key XOR a fixed constant, so one
      // incoming key drives all of them.
      long stateKey = key ^ 0x119450694a52L;
      // Splits the 64-bit key into a 16-bit high part (bits 48 to 63, passed as char), a 32-bit
      // middle part (bits 16 to 47) and a 16-bit low part; for 0x0001000000020003L the parts are
      // 1, 2 and 3, and getConnection shows the reverse assembly.
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMid = (int) (stateKey << 16 >>> 32);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long consentKey = key ^ 0x5dc7dc4fe043L;
      long checkKey = key ^ 0xb0cfa75c985L;
      long closeKey = key ^ 0x49fb4aba063bL;
      long fallbackKey = key ^ 0x10cf7a173c95L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 48);
      int fallbackKeyMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
      long frameKey = key ^ 0x49c4841bda1cL;
      long showKey = key ^ 0x45b0c5e8fbceL;
      long availabilityKey = key ^ 0x374c29ae5b38L;
      long resultKey = key ^ 0x667ae76d60ddL;
      long entriesKey = key ^ 0x65bc50979539L;
      long confirmKey = key ^ 0x110f301e683dL;
      long messageKey = key ^ 0x52e596ef27c6L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMid = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      // Read once and copied into marker; many branches below test marker == null, so the path
      // through perform depends on whether this call returns null.
      String flowMarker = NotificationHelper.getCachedKey();
      Object[] stateArgs = Invoker.packArgs((char) stateKeyHigh, stateKeyMid, stateKeyLow);
      // Static call (null receiver) with the three-part state key; its result is the object the
      // enabled check is later invoked on.
      Method stateMethod = Invoker.resolveMethod(-2552161439622710818L, key);
      RemoteState resolvedState;
      try {
        resolvedState = (RemoteState) stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteState state = resolvedState;
      String marker = flowMarker;
      // The consent dialog is created before any decision, and the same close id is invoked on it
      // on several exit paths below.
      Object[] consentArgs = Invoker.packArgs(consentKey, context);
      Method consentMethod = Invoker.resolveMethod(-2433483279116683254L, key);
      ConsentDialog consentDialog;
      try {
        consentDialog = (ConsentDialog) consentMethod.invoke(null, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Decides enabled: with marker null the state check result is used as is; with marker set, a
      // true check closes the consent dialog and returns at once, while a false check is replaced
      // by the static fallback call's result.
      boolean enabled;
      decided:
      {
        IllegalStateException failure;
        fallback:
        {
          IllegalStateException pending;
          rethrowPending:
          {
            try {
              Object[] checkArgs = Invoker.packArgs(checkKey);
              Method checkMethod = Invoker.resolveMethod(-2564393520683377661L, key);
              try {
                // Instance call on the resolved state; the Boolean result is unboxed, so a null
                // answer would surface as a NullPointerException.
                enabled = (Boolean) checkMethod.invoke(state, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker == null) {
                break decided;
              }
              if (!enabled) {
                break fallback;
              }
            }
            catch (IllegalStateException e) {
              // The IllegalStateException is parked in pending and rethrown below; unchanged
              // returns the same instance, so the original exception keeps its stack trace.
              try {
                throw unchanged(e);
              }
              catch (IllegalStateException rethrown) {
                pending = rethrown;
                break rethrowPending;
              }
            }
            try {
              try {
                Object[] closeArgs = Invoker.packArgs(closeKey);
                Method closeMethod = Invoker.resolveMethod(-2433389297543604841L, key);
                try {
                  // Early exit for a true check while marker is set: the consent dialog is closed
                  // and perform returns without showing a frame.
                  closeMethod.invoke(consentDialog, closeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (marker == null) {
                  break fallback;
                }
                return;
              }
              catch (IllegalStateException e) {
                pending = e;
              }
            }
            catch (IllegalStateException e) {
              failure = e;
              throw unchanged(failure);
            }
          }
          try {
            throw unchanged(pending);
          }
          catch (IllegalStateException e) {
            failure = e;
            throw unchanged(failure);
          }
        }
        try {
          // The fallback call gets fallbackKey in the same three-part split used for stateArgs.
          Object[] fallbackArgs = Invoker.packArgs((char) fallbackKeyHigh, fallbackKeyMid, fallbackKeyLow);
          Method fallbackMethod = Invoker.resolveMethod(-2423976620394938880L, key);
          try {
            enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
            break decided;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalStateException e) {
          failure = e;
        }
        throw unchanged(failure);
      }
      Object entries;
      InvocationTargetException invocationFailure;
      done:
      {
        showEntries:
        {
          // A frame is built and shown only when enabled; otherwise control drops straight to
          // fetching the entry from the context.
          if (enabled) {
            // Static call with a derived key and the context, matching the parameter shape of
            // createFrame.
            Object[] frameArgs = Invoker.packArgs(frameKey, context);
            Method frameMethod = Invoker.resolveMethod(-2433298205550738834L, key);
            RemoteDialog frame;
            try {
              frame = (RemoteDialog) frameMethod.invoke(null, frameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object result;
            InvocationTargetException resultFailure;
            resolved:
            {
              readResult:
              {
                IllegalStateException stateFailure;
                finish:
                {
                  int code;
                  checkExit:
                  {
                    IllegalStateException pending;
                    IllegalStateException failure;
                    rethrowPending:
                    {
                      try {
                        // Shows the frame, then reads the availability check as 1 or 0. With
                        // marker null that value goes straight to the exit-code test; with marker
                        // set, 1 ends perform and 0 goes on to read the frame's own exit code.
                        Object[] showArgs = Invoker.packArgs(showKey);
                        Method showMethod = Invoker.resolveMethod(-2433230585678644115L,
                            key);
                        try {
                          showMethod.invoke(frame, showArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] availabilityArgs = Invoker.packArgs(availabilityKey, context);
                        Method availabilityMethod = Invoker.resolveMethod(-2433191628430440900L,
                            key);
                        try {
                          code = ((Boolean) availabilityMethod.invoke(null, availabilityArgs)).booleanValue()
                              ? 1 : 0;
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (marker == null) {
                          break checkExit;
                        }
                        if (code != 0) {
                          break finish;
                        }
                      }
                      catch (IllegalStateException e) {
                        try {
                          throw unchanged(e);
                        }
                        catch (IllegalStateException rethrown) {
                          pending = rethrown;
                          break rethrowPending;
                        }
                      }
                      try {
                        try {
                          // For a key of zero or less the frame object itself stands in as the
                          // dialog result, and the result call is skipped.
                          result = frame;
                          if (key <= 0L) {
                            break resolved;
                          }
                          if (marker == null) {
                            break readResult;
                          }
                        }
                        catch (IllegalStateException e) {
                          pending = e;
                          break rethrowPending;
                        }
                        code = ((RemoteDialog) result).getExitCode();
                        break checkExit;
                      }
                      catch (IllegalStateException e) {
                        failure = e;
                        throw unchanged(failure);
                      }
                    }
                    try {
                      throw unchanged(pending);
                    }
                    catch (IllegalStateException e) {
                      failure = e;
                    }
                    throw unchanged(failure);
                  }
                  try {
                    // Exit code 3 leaves through finish and returns; any other code reads the
                    // frame's result. With marker null, code holds only the 0 or 1 availability
                    // value, so that path always reads the result.
                    if (code != 3) {
                      result = frame;
                      break readResult;
                    }
                  }
                  catch (IllegalStateException e) {
                    stateFailure = e;
                    throw unchanged(stateFailure);
                  }
                }
                try {
                  // finish: perform returns here without touching entries or the consent dialog.
                  return;
                }
                catch (IllegalStateException e) {
                  stateFailure = e;
                }
                throw unchanged(stateFailure);
              }
              // Instance call on the frame that produces the object cast to DialogResult below.
              Object[] resultArgs = Invoker.packArgs(resultKey);
              Method resultMethod = Invoker.resolveMethod(-2433101951836739839L, key);
              Object target = result;
              try {
                result = resultMethod.invoke(target, resultArgs);
              }
              catch (InvocationTargetException e) {
                resultFailure = e;
                throw resultFailure.getTargetException();
              }
            }
            DialogResult dialogResult;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              dialogResult = (DialogResult) result;
            }
            catch (InvocationTargetException e) {
              resultFailure = e;
              throw resultFailure.getTargetException();
            }
            skipped:
            {
              closed:
              {
                subscribe:
                {
                  IllegalStateException failure;
                  try {
                    // entries temporarily holds marker; a key of zero or less skips both the
                    // subscription and the close, and marker null skips them too, leaving entries
                    // null.
                    entries = marker;
                    if (key <= 0L) {
                      break skipped;
                    }
                    if (entries == null || key <= 0L) {
                      break closed;
                    }
                    // A null dialog result skips only the subscription, so the consent dialog is
                    // still closed.
                    if (dialogResult == null) {
                      break subscribe;
                    }
                  }
                  catch (IllegalStateException e) {
                    try {
                      throw unchanged(e);
                    }
                    catch (IllegalStateException rethrown) {
                      failure = rethrown;
                      throw unchanged(failure);
                    }
                  }
                  try {
                    // Subscription runs in four resolved steps: get entries from the context, wrap
                    // them with a static call, map each RemoteEntry to a ConsentEntry through the
                    // consent dialog, then give each ConsentEntry the dialog result.
                    Object[] entriesArgs = Invoker.packArgs(entriesKey);
                    Method entriesMethod = Invoker.resolveMethod(-2307926422912566685L, key);
                    Object entryValue;
                    try {
                      entryValue = entriesMethod.invoke(context, entriesArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] wrapArgs = Invoker.packArgs(entryValue);
                    Method wrapMethod = Invoker.resolveMethod(-2326530357816119174L, key);
                    Object wrapped;
                    try {
                      wrapped = wrapMethod.invoke(null, wrapArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] mapArgs = Invoker.packArgs((Function<RemoteEntry, ConsentEntry>) item -> {
                      try {
                        // The lambda resolves its method with its own fixed key instead of
                        // perform's key, so its call does not depend on the caller's key.
                        long lambdaKey = 62135416417573L;
                        Object[] itemArgs = Invoker.packArgs(lambdaKey ^ 0x2c1b9d08f0acL,
                            item);
                        Method itemMethod = Invoker.resolveMethod(7996542400087635720L,
                            lambdaKey);
                        try {
                          // Each item is converted by an instance call on the consent dialog
                          // created at the start of perform.
                          return (ConsentEntry) itemMethod.invoke(consentDialog, itemArgs);
                        }
                        catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      }
                      catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    });
                    Method mapMethod = Invoker.resolveMethod(-2326443554367930311L, key);
                    Object mapped;
                    try {
                      mapped = mapMethod.invoke(wrapped, mapArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] consumeArgs = Invoker.packArgs((Consumer<ConsentEntry>) consentEntry -> {
                      try {
                        long lambdaKey = 42346598810762L;
                        // Passes the frame's dialog result plus a derived key to each
                        // ConsentEntry.
                        Object[] entryArgs = Invoker.packArgs(dialogResult,
                            lambdaKey ^ 0x2cfa16cadb47L);
                        Method entryMethod = Invoker.resolveMethod(-4083070294450419819L,
                            lambdaKey);
                        try {
                          entryMethod.invoke(consentEntry, entryArgs);
                          return;
                        }
                        catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      }
                      catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    });
                    Method consumeMethod = Invoker.resolveMethod(-2326386566621703307L, key);
                    try {
                      consumeMethod.invoke(mapped, consumeArgs);
                      break subscribe;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (IllegalStateException e) {
                    failure = e;
                  }
                  throw unchanged(failure);
                }
                // Reached after a successful subscription or when the dialog result is null.
                Object[] closeArgs = Invoker.packArgs(closeKey);
                Method closeMethod = Invoker.resolveMethod(-2433389297543604841L, key);
                try {
                  closeMethod.invoke(consentDialog, closeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              entries = marker;
            }
            // After the frame path: a non-negative key returns here when marker was set, and with
            // marker null falls through to fetch the entry from the context; a negative key skips
            // the fetch and keeps entries as left above.
            if (key >= 0L) {
              if (entries == null) {
                break showEntries;
              }
              return;
            }
            break done;
          }
        }
        // Reached when enabled is false, or after the frame path with a non-negative key and
        // marker null.
        Object[] entriesArgs = Invoker.packArgs(entriesKey);
        Method entriesMethod = Invoker.resolveMethod(-2307926422912566685L, key);
        try {
          entries = entriesMethod.invoke(context, entriesArgs);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      RemoteEntry entry;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // The fetched value is cast to RemoteEntry for the confirm and message calls below.
        entry = (RemoteEntry) entries;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
        throw invocationFailure.getTargetException();
      }
      confirmed:
      {
        // With marker null, available is the availability check itself; with marker set, true
        // skips the message entirely and false is replaced by the confirm call's answer for this
        // entry.
        boolean available;
        decideConfirm:
        {
          IllegalStateException failure;
          try {
            Object[] availabilityArgs = Invoker.packArgs(availabilityKey, context);
            Method availabilityMethod = Invoker.resolveMethod(-2433191628430440900L, key);
            try {
              available = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (marker == null) {
              break decideConfirm;
            }
            if (available) {
              break confirmed;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw unchanged(e);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unchanged(failure);
            }
          }
          try {
            Object[] confirmArgs = Invoker.packArgs(confirmKey, entry);
            Method confirmMethod = Invoker.resolveMethod(-2423898485912822805L, key);
            Boolean answer;
            try {
              // Static call given a derived key and the entry; its Boolean answer decides whether
              // the message is shown.
              answer = (Boolean) confirmMethod.invoke(null, confirmArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            available = answer;
            break decideConfirm;
          }
          catch (IllegalStateException e) {
            failure = e;
          }
          throw unchanged(failure);
        }
        if (available) {
          Object[] messageArgs = Invoker.packArgs(entry);
          Method messageMethod = Invoker.resolveMethod(-2318830421737894319L, key);
          String message;
          try {
            // Instance call on the context that produces the text for the entry.
            message = (String) messageMethod.invoke(context, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The message window receives messageKey in its three-part split around the message
          // text.
          new MessageWindow((char) messageKeyHigh, messageKeyMid, message, messageKeyLow).show();
        }
      }
      // Every path that reaches here closes the consent dialog before returning.
      Object[] closeArgs = Invoker.packArgs(closeKey);
      Method closeMethod = Invoker.resolveMethod(-2433389297543604841L, key);
      try {
        closeMethod.invoke(consentDialog, closeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Computes a yes or no answer through a chain of reflective calls: an entry from the context,
   * wrapped by a static call, then three mapping steps resolved by the same id (to EntryDetails,
   * to Condition, to Boolean), finished by a call given Boolean false. The last call's value is
   * cast to Boolean and returned.
   */
  private static boolean isAllowed(long key, ClientContext context) {
    try {
      Object[] entryArgs = Invoker.packArgs(key ^ 0x52f07939ce01L);
      Method entryMethod = Invoker.resolveMethod(-8880906697650953893L, key);
      Object entry;
      try {
        entry = entryMethod.invoke(context, entryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = Invoker.packArgs(entry);
      Method wrapMethod = Invoker.resolveMethod(-8894970198501921982L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each lambda resolves its method with a fixed key of its own, independent of the caller's
      // key.
      Object[] detailsArgs = Invoker.packArgs((Function<RemoteEntry, EntryDetails>) item -> {
        try {
          long lambdaKey = 137957952469093L;
          Object[] itemArgs = Invoker.packArgs(item, lambdaKey ^ 0x68f25e1cde95L);
          Method itemMethod = Invoker.resolveMethod(4214393882594841403L, lambdaKey);
          try {
            // Details for an item come from an instance call on the context captured by the
            // lambda.
            return (EntryDetails) itemMethod.invoke(context, itemArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method detailsMethod = Invoker.resolveMethod(-8894898822593291519L, key);
      Object details;
      try {
        details = detailsMethod.invoke(wrapped, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] conditionArgs = Invoker.packArgs((Function<EntryDetails, Condition>) info -> {
        try {
          long lambdaKey = 92744339369343L;
          Object[] infoArgs = Invoker.packArgs(lambdaKey ^ 0x589c1ec184f5L);
          Method infoMethod = Invoker.resolveMethod(3172376350858530076L, lambdaKey);
          try {
            return (Condition) infoMethod.invoke(info, infoArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method conditionMethod = Invoker.resolveMethod(-8894898822593291519L, key);
      Object condition;
      try {
        condition = conditionMethod.invoke(details, conditionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] testArgs = Invoker.packArgs((Function<Condition, Boolean>) cond -> {
        try {
          long lambdaKey = 12675086061083L;
          long testKey = lambdaKey ^ 0x7d17266b3074L;
          String flowMarker = NotificationHelper.getCachedKey();
          boolean satisfied;
          try {
            Object[] condArgs = Invoker.packArgs(testKey);
            Method condMethod = Invoker.resolveMethod(-8114985270279412636L, lambdaKey);
            try {
              satisfied = (Boolean) condMethod.invoke(cond, condArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // A non-null cached key inverts the condition's answer before it is returned.
            if (flowMarker != null) {
              satisfied = !satisfied;
            }
          }
          catch (IllegalStateException ex) {
            // An IllegalStateException from the condition keeps its identity; other throwables go
            // through rethrow.
            throw unchanged(ex);
          }
          return satisfied;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method testMethod = Invoker.resolveMethod(-8894898822593291519L, key);
      Object tested;
      try {
        tested = testMethod.invoke(condition, testArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean false is handed to the final step; whether it is returned depends on that resolved
      // method.
      Object[] defaultArgs = Invoker.packArgs(Boolean.valueOf(false));
      Method defaultMethod = Invoker.resolveMethod(-8806076445203102056L, key);
      Object outcome;
      try {
        outcome = defaultMethod.invoke(tested, defaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) outcome;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the modal frame: packed first so its size is known, then widened to at least 670 pixels
   * with its height kept. A packed width of 500 becomes 670, while 900 stays 900. The frame is
   * also made non-resizable.
   */
  private static RemoteDialog createFrame(long key, ClientContext context) {
    RemoteDialog frame = new RemoteDialog(context, key ^ 0x33710a5a558eL);
    frame.pack();
    Dimension currentSize = frame.getSize();
    frame.setSize(Math.max(currentSize.width, 670), currentSize.height);
    frame.setModal(true);
    frame.setResizable(false);
    return frame;
  }

  /**
   * Builds the modal consent dialog with a looked-up title and a size of at least 800 by 540
   * scaled pixels; how the size is applied depends on key and the cached marker.
   */
  @NotNull
  private static ConsentDialog createDialog(long key, ClientContext context) {
    try {
      long dialogKey = key ^ 0x50e3a6a86c98L;
      long titleKey = key ^ 0x6cd3b30e8c3fL;
      ConsentDialog frame = new ConsentDialog(context, dialogKey);
      String flowMarker = NotificationHelper.getCachedKey();
      frame.setModal(true);
      // The title text comes from a static call given a decrypted string, titleKey and an empty
      // argument array; decrypt receives only the low 32 bits of key.
      Object[] titleArgs = Invoker.packArgs(decrypt(-88472250 - -19000, 88472250 - 25446, (int) key), titleKey,
          new Object[0]);
      Method titleMethod = Invoker.resolveMethod(4379554624653168633L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      frame.setTitle(title);
      // Packing before reading the preferred size makes the layout's own size the starting point
      // for the minimums below.
      frame.pack();
      String marker = flowMarker;
      Dimension newSize = frame.getPreferredSize();
      ConsentDialog result;
      int width;
      sized:
      {
        IllegalStateException failure;
        try {
          // Preferred size is raised to at least the scaled 800 by 540; a preferred 600 by 700 at
          // scale 1 becomes 800 by 700.
          newSize.width = Math.max(JBUI.scale(800), newSize.width);
          newSize.height = Math.max(JBUI.scale(540), newSize.height);
          result = frame;
          // A key of zero or less returns the dialog before any size is applied.
          if (key <= 0L) {
            return result;
          }
          width = newSize.width;
          // With marker null no size is set here; the computed width is passed to a static call
          // and the dialog is returned afterwards.
          if (marker == null) {
            break sized;
          }
          // With marker set the dialog gets the enlarged size and a scaled minimum of 800 by 540
          // before being returned.
          result.setSize(width, newSize.height);
          frame.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = frame;
          if (result != null) {
            return result;
          }
        }
        catch (IllegalStateException e) {
          try {
            throw unchanged(e);
          }
          catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw unchanged(failure);
          }
        }
        try {
          width = 0;
          break sized;
        }
        catch (IllegalStateException e) {
          failure = e;
        }
        throw unchanged(failure);
      }
      Object[] widthArgs = Invoker.packArgs(width);
      Method widthMethod = Invoker.resolveMethod(4501639937871902397L, key);
      try {
        widthMethod.invoke(null, widthArgs);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches a message by a static reflected call with the context and a derived key. For a
   * positive key and a null message, a second static call is made with argument 1 before the
   * message is returned.
   */
  @Nls
  @NotNull
  static String getMessage(ClientContext context, long key) {
    try {
      long messageKey = key ^ 0x7dcccbd7ec89L;
      try {
        Object[] messageArgs = Invoker.packArgs(context, messageKey);
        Method messageMethod = Invoker.resolveMethod(4362387341933435907L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && message == null) {
          Object[] reportArgs = Invoker.packArgs(1);
          Method reportMethod = Invoker.resolveMethod(4409614444597736950L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return message;
      }
      catch (IllegalStateException e) {
        // Keeps IllegalStateException as the same instance; everything else is rethrown by the
        // outer catch.
        throw unchanged(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Shows a two-button message dialog and reports whether the user picked the expected choice.
   * Message, title and both button labels all come from the same resolved method, each with a
   * different decrypted string and the shared textKey.
   */
  private static boolean confirmWithDialog(Component parent, long key) {
    try {
      long textKey = key ^ 0x683daec3287L;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = Invoker.packArgs(decrypt(-1822921560 - -(char) -31457, -1822921560 - -28446,
          (int) key), textKey, new Object[0]);
      Method messageMethod = Invoker.resolveMethod(-9043465639599165119L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = Invoker.packArgs(decrypt(-1822921560 - -(char) -31460, -1822921560 - -29417,
          (int) key), textKey, new Object[]{});
      Method titleMethod = Invoker.resolveMethod(-9043465639599165119L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expectedArgs = Invoker.packArgs(decrypt(-1822921560 - -(char) -31459, -1822921560 - -8410,
          (int) key), textKey, new Object[0]);
      Method expectedMethod = Invoker.resolveMethod(-9043465639599165119L, key);
      String expectedChoice;
      try {
        expectedChoice = (String) expectedMethod.invoke(null, expectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherArgs = Invoker.packArgs(decrypt(-1822921560 - -(char) -31462, -1822921560 - -15225,
          (int) key), textKey, new Object[0]);
      Method otherMethod = Invoker.resolveMethod(-9043465639599165119L, key);
      String otherChoice;
      try {
        otherChoice = (String) otherMethod.invoke(null, otherArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are ordered other first, expected second; show returns the chosen label, so only
      // the expected label gives true, and equals is called on expectedChoice so a null result
      // gives false.
      return expectedChoice.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{otherChoice, expectedChoice})
                                     .show(null, parent));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static RemoteStatistics getConnection(char keyHigh, ClientContext context, int keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit key from the parts perform splits off: high shifted to bits 48 to 63,
      // the middle int shifted into bits 16 to 47 with its sign extension dropped, and the low 16
      // bits masked. Parts 1, 2 and 3 give 0x0001000000020003L.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = Invoker.packArgs(context, key ^ 0x7512ed824b8aL);
      Method method = Invoker.resolveMethod(-2240821806427472499L, key);
      try {
        // The reflected static call's result is cast to RemoteStatistics and returned unchanged.
        return (RemoteStatistics) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void disconnect(long key, ClientContext context) {
    try {
      // Forwards a derived key and the context to one static reflected call; nothing is returned.
      Object[] args = Invoker.packArgs(key ^ 0x592fa48fad37L, context);
      Method method = Invoker.resolveMethod(3356634099660888978L, key);
      try {
        method.invoke(null, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void closeSession(ClientContext context, long key) {
    try {
      // Same shape as disconnect, with its own method id and key constant.
      Object[] args = Invoker.packArgs(key ^ 0x6d3253e599c0L, context);
      Method method = Invoker.resolveMethod(7196257375181044178L, key);
      try {
        method.invoke(null, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing an IllegalStateException whose text is a decrypted format filled with
   * two decrypted arguments. Slot 0 is fixed; slot 1 depends on flowMarker and kind: with
   * flowMarker null it stays null, with it set kind 1 picks one string and any other kind picks
   * another.
   */
  private static void reportError(int kind) {
    // Fixed key used for every decrypt call here, so the texts do not depend on any caller key;
    // decrypt receives only its low 32 bits.
    long key = 56517015763147L;
    String flowMarker = NotificationHelper.getCachedKey();
    String format;
    Object[] formatArgs;
    formatted:
    {
      IllegalStateException failure;
      alternative:
      {
        IllegalStateException pending;
        rethrowPending:
        {
          try {
            format = decrypt(-458876070 + -(char) -28345, -458876070 - 16997, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decrypt(-458876070 + -(char) -28342, 458876070 + 32595, (int) key);
            if (flowMarker == null) {
              break formatted;
            }
            switch (kind) {
              case 1:
                break alternative;
              default:
                break;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw unchanged(e);
            }
            catch (IllegalStateException rethrown) {
              pending = rethrown;
              break rethrowPending;
            }
          }
          try {
            try {
              // Non-1 kinds end here when flowMarker is set; the flowMarker test right after sees
              // the same value as the one above.
              formatArgs[1] = decrypt(-458876070 + -(char) -28343, -458876070 - 26622, (int) key);
              if (flowMarker == null) {
                break alternative;
              }
              break formatted;
            }
            catch (IllegalStateException e) {
              pending = e;
            }
          }
          catch (IllegalStateException e) {
            failure = e;
            throw unchanged(failure);
          }
        }
        try {
          throw unchanged(pending);
        }
        catch (IllegalStateException e) {
          failure = e;
          throw unchanged(failure);
        }
      }
      try {
        // Alternative second argument, used for kind 1.
        formatArgs[1] = decrypt(-458876070 + -(char) -28356, 458876070 + 16374, (int) key);
        break formatted;
      }
      catch (IllegalStateException e) {
        failure = e;
      }
      throw unchanged(failure);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Identity helper: throw unchanged(e) rethrows the same IllegalStateException instance, so its
   * type, message and stack trace are kept.
   */
  private static IllegalStateException unchanged(IllegalStateException exception) {
    return exception;
  }

  // Decodes the string at the slot selected by index and key, caching the result.
  private static String decrypt(int index, int seed, int key) {
    // index, key and a constant are XORed and cut to 16 bits to pick the slot; both arrays have 9
    // entries, so only combinations that land in 0 to 8 can be used.
    int slot = (index ^ key ^ 0x72dd) & 0xffff;
    // The cache is keyed by slot alone: the first call's seed and key decide the decoded text, and
    // later calls for that slot return it whatever seed they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects an offset from a fixed table covering
      // all 256 byte values.
      switch (chars[0] & 0xff) {
        case 0: shift = 141; break;
        case 1: shift = 149; break;
        case 2: shift = 90; break;
        case 3: shift = 252; break;
        case 4: shift = 221; break;
        case 5: shift = 119; break;
        case 6: shift = 124; break;
        case 7: shift = 39; break;
        case 8: shift = 118; break;
        case 9: shift = 223; break;
        case 10: shift = 162; break;
        case 11: shift = 111; break;
        case 12: shift = 19; break;
        case 13: shift = 48; break;
        case 14: shift = 99; break;
        case 15: shift = 112; break;
        case 16: shift = 190; break;
        case 17: shift = 96; break;
        case 18: shift = 181; break;
        case 19: shift = 108; break;
        case 20: shift = 176; break;
        case 21: shift = 102; break;
        case 22: shift = 220; break;
        case 23: shift = 255; break;
        case 24: shift = 178; break;
        case 25: shift = 55; break;
        case 26: shift = 91; break;
        case 27: shift = 245; break;
        case 28: shift = 184; break;
        case 29: shift = 126; break;
        case 30: shift = 98; break;
        case 31: shift = 60; break;
        case 32: shift = 137; break;
        case 33: shift = 198; break;
        case 34: shift = 36; break;
        case 35: shift = 225; break;
        case 36: shift = 40; break;
        case 37: shift = 196; break;
        case 38: shift = 92; break;
        case 39: shift = 25; break;
        case 40: shift = 229; break;
        case 41: shift = 54; break;
        case 42: shift = 30; break;
        case 43: shift = 238; break;
        case 44: shift = 121; break;
        case 45: shift = 159; break;
        case 46: shift = 75; break;
        case 47: shift = 5; break;
        case 48: shift = 15; break;
        case 49: shift = 170; break;
        case 50: shift = 185; break;
        case 51: shift = 43; break;
        case 52: shift = 249; break;
        case 53: shift = 57; break;
        case 54: shift = 207; break;
        case 55: shift = 143; break;
        case 56: shift = 101; break;
        case 57: shift = 34; break;
        case 58: shift = 4; break;
        case 59: shift = 172; break;
        case 60: shift = 236; break;
        case 61: shift = 154; break;
        case 62: shift = 135; break;
        case 63: shift = 11; break;
        case 64: shift = 58; break;
        case 65: shift = 150; break;
        case 66: shift = 35; break;
        case 67: shift = 76; break;
        case 68: shift = 22; break;
        case 69: shift = 16; break;
        case 70: shift = 83; break;
        case 71: shift = 0; break;
        case 72: shift = 163; break;
        case 73: shift = 164; break;
        case 74: shift = 148; break;
        case 75: shift = 246; break;
        case 76: shift = 103; break;
        case 77: shift = 32; break;
        case 78: shift = 67; break;
        case 79: shift = 200; break;
        case 80: shift = 142; break;
        case 81: shift = 7; break;
        case 82: shift = 66; break;
        case 83: shift = 64; break;
        case 84: shift = 199; break;
        case 85: shift = 84; break;
        case 86: shift = 27; break;
        case 87: shift = 254; break;
        case 88: shift = 123; break;
        case 89: shift = 158; break;
        case 90: shift = 132; break;
        case 91: shift = 253; break;
        case 92: shift = 63; break;
        case 93: shift = 168; break;
        case 94: shift = 33; break;
        case 95: shift = 183; break;
        case 96: shift = 227; break;
        case 97: shift = 134; break;
        case 98: shift = 192; break;
        case 99: shift = 46; break;
        case 100: shift = 28; break;
        case 101: shift = 226; break;
        case 102: shift = 41; break;
        case 103: shift = 29; break;
        case 104: shift = 247; break;
        case 105: shift = 187; break;
        case 106: shift = 161; break;
        case 107: shift = 228; break;
        case 108: shift = 68; break;
        case 109: shift = 177; break;
        case 110: shift = 194; break;
        case 111: shift = 242; break;
        case 112: shift = 62; break;
        case 113: shift = 208; break;
        case 114: shift = 97; break;
        case 115: shift = 70; break;
        case 116: shift = 151; break;
        case 117: shift = 216; break;
        case 118: shift = 72; break;
        case 119: shift = 52; break;
        case 120: shift = 77; break;
        case 121: shift = 26; break;
        case 122: shift = 100; break;
        case 123: shift = 49; break;
        case 124: shift = 1; break;
        case 125: shift = 130; break;
        case 126: shift = 235; break;
        case 127: shift = 195; break;
        case 128: shift = 202; break;
        case 129: shift = 243; break;
        case 130: shift = 166; break;
        case 131: shift = 241; break;
        case 132: shift = 122; break;
        case 133: shift = 94; break;
        case 134: shift = 125; break;
        case 135: shift = 140; break;
        case 136: shift = 18; break;
        case 137: shift = 82; break;
        case 138: shift = 213; break;
        case 139: shift = 215; break;
        case 140: shift = 109; break;
        case 141: shift = 115; break;
        case 142: shift = 224; break;
        case 143: shift = 65; break;
        case 144: shift = 10; break;
        case 145: shift = 51; break;
        case 146: shift = 17; break;
        case 147: shift = 146; break;
        case 148: shift = 13; break;
        case 149: shift = 73; break;
        case 150: shift = 152; break;
        case 151: shift = 107; break;
        case 152: shift = 86; break;
        case 153: shift = 8; break;
        case 154: shift = 206; break;
        case 155: shift = 175; break;
        case 156: shift = 138; break;
        case 157: shift = 231; break;
        case 158: shift = 80; break;
        case 159: shift = 197; break;
        case 160: shift = 110; break;
        case 161: shift = 44; break;
        case 162: shift = 95; break;
        case 163: shift = 23; break;
        case 164: shift = 160; break;
        case 165: shift = 144; break;
        case 166: shift = 88; break;
        case 167: shift = 211; break;
        case 168: shift = 234; break;
        case 169: shift = 74; break;
        case 170: shift = 136; break;
        case 171: shift = 106; break;
        case 172: shift = 173; break;
        case 173: shift = 128; break;
        case 174: shift = 191; break;
        case 175: shift = 53; break;
        case 176: shift = 204; break;
        case 177: shift = 129; break;
        case 178: shift = 219; break;
        case 179: shift = 42; break;
        case 180: shift = 230; break;
        case 181: shift = 232; break;
        case 182: shift = 9; break;
        case 183: shift = 71; break;
        case 184: shift = 38; break;
        case 185: shift = 139; break;
        case 186: shift = 21; break;
        case 187: shift = 250; break;
        case 188: shift = 89; break;
        case 189: shift = 233; break;
        case 190: shift = 85; break;
        case 191: shift = 81; break;
        case 192: shift = 214; break;
        case 193: shift = 186; break;
        case 194: shift = 56; break;
        case 195: shift = 169; break;
        case 196: shift = 116; break;
        case 197: shift = 156; break;
        case 198: shift = 59; break;
        case 199: shift = 212; break;
        case 200: shift = 193; break;
        case 201: shift = 171; break;
        case 202: shift = 93; break;
        case 203: shift = 155; break;
        case 204: shift = 174; break;
        case 205: shift = 145; break;
        case 206: shift = 47; break;
        case 207: shift = 179; break;
        case 208: shift = 127; break;
        case 209: shift = 24; break;
        case 210: shift = 153; break;
        case 211: shift = 203; break;
        case 212: shift = 12; break;
        case 213: shift = 240; break;
        case 214: shift = 201; break;
        case 215: shift = 244; break;
        case 216: shift = 180; break;
        case 217: shift = 31; break;
        case 218: shift = 104; break;
        case 219: shift = 248; break;
        case 220: shift = 239; break;
        case 221: shift = 217; break;
        case 222: shift = 182; break;
        case 223: shift = 222; break;
        case 224: shift = 78; break;
        case 225: shift = 209; break;
        case 226: shift = 113; break;
        case 227: shift = 189; break;
        case 228: shift = 3; break;
        case 229: shift = 210; break;
        case 230: shift = 120; break;
        case 231: shift = 131; break;
        case 232: shift = 2; break;
        case 233: shift = 133; break;
        case 234: shift = 50; break;
        case 235: shift = 205; break;
        case 236: shift = 37; break;
        case 237: shift = 188; break;
        case 238: shift = 69; break;
        case 239: shift = 251; break;
        case 240: shift = 105; break;
        case 241: shift = 117; break;
        case 242: shift = 165; break;
        case 243: shift = 114; break;
        case 244: shift = 20; break;
        case 245: shift = 14; break;
        case 246: shift = 79; break;
        case 247: shift = 61; break;
        case 248: shift = 45; break;
        case 249: shift = 167; break;
        case 250: shift = 237; break;
        case 251: shift = 6; break;
        case 252: shift = 87; break;
        case 253: shift = 218; break;
        case 254: shift = 157; break;
        default: shift = 147; break;
      }
      int offset = shift;
      int mixed;
      // Two running keys come from seed XOR key: the low byte drives even positions and the next
      // byte odd ones, each minus the offset and wrapped into 0 to 255. A low byte of 16 with
      // offset 141 gives 16 - 141 = -125, plus 256 = 131.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters are XORed alternately with the even and odd keys, the first character included.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the character just decoded,
          // so each output depends on all earlier ones of the same parity; 131 (0x83) rotates to
          // 0x70 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached so repeated calls for the slot return the same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type variable is unchecked and erased, so the throwable is rethrown as is;
    // call sites infer T as a runtime exception, which lets checked exceptions escape undeclared.
    // The RuntimeException return type only lets callers write throw rethrow(...) so the compiler
    // treats the call as ending the path.
    throw (T) thrown;
  }
}
