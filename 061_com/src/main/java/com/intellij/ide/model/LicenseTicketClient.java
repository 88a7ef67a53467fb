/*
 * Client side of a license-ticket exchange with a server: it obtains a ticket for a target,
 * prolongs a held ticket, releases it, pings the server, and loads, refreshes and publishes the
 * ticket state kept by this object. Most steps call a method or read a field that
 * ReflectionRegistry finds from a fixed long id plus the caller's seed, and they pass keys made by
 * XORing that seed with per-call constants, often split into a char, an int and a short. Each
 * InvocationTargetException is replaced by its cause, and each method's outer catch hands any
 * Throwable to rethrow, so callers see the callee's own exceptions, unwrapped and undeclared.
 * Server replies are built by ResponseMapper lambdas and judged by ResponsePredicate instances,
 * tickets are BundledPlugin objects saved through a store reached from a field, and user-facing
 * text comes from the string table that decryptString decodes on demand.
 */
package com.intellij.ide.model;

import com.intellij.ide.config.SettingHolder;
import com.intellij.ide.licensing.CheckOptions;
import com.intellij.ide.licensing.ConnectionInfo;
import com.intellij.ide.licensing.LicenseCheckException;
import com.intellij.ide.licensing.PersistentStore;
import com.intellij.ide.licensing.ProlongableTicketService;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.service.action.ActionNode;
import com.jetbrains.codec.CertStoreHolder;
import com.jetbrains.codec.CipherException;
import com.jetbrains.codec.CipherFactory;
import com.jetbrains.licensing.codec.LicenseServerException;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class LicenseTicketClient extends LicenseService implements ProlongableTicketService {
  /**
   * Set once in the constructor from the int returned by a static reflective method that is given
   * the id read from the CheckOptions; final, so it keeps that value for the object's lifetime.
   */
  private final int statusCode;
  /**
   * DiskCacheStore returned by a reflective getter invoked on the CheckOptions during
   * construction; assigned before the setting call at the end of the constructor runs.
   */
  private final DiskCacheStore ticketHolder;
  /**
   * Encoded entries produced by the static initializer, indexed by the slot that decryptString
   * derives from its arguments; holds 24 entries.
   */
  private static final String[] decryptedStrings;
  /**
   * Same length as decryptedStrings and all null at first; decryptString writes a slot the first
   * time it decodes that entry and returns the stored value on later calls.
   */
  private static final String[] cachedStrings;

  // Unpacks the string table once when the class is loaded.
  static {
    // The array size has to match the number of chunks in the packed data, because count advances
    // once per decoded chunk and is never checked against the length.
    String[] decoded = new String[24];
    int count = 0;
    // Chunks sit back to back, each preceded by one char that gives its length, except the first
    // chunk, whose length comes from chunkLength below.
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk of the first packed string; later lengths are read from the packed
    // data itself.
    char chunkLength = '\u0018';
    // Starts one before the data so the offset++ at the top of the loop lands on the first chunk;
    // on later rounds the same increment steps past the length char.
    int offset = -1;
    decoding: while (true) {
      // Salt mixed into every char of chunks from the first packed string; the second string uses
      // 25, set after the switch below.
      int salt = 30;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 marks the first packed string and the default branch below; stage 0 marks the
      // second, whose end stores the arrays and leaves the decoding loop.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mixer = salt;
        int running;
        // Both starts transform each char once: a one-char chunk goes straight to the transform, a
        // longer one passes the end-of-chunk check first and then clears running.
        if (charCount <= 1) {
          running = 0;
        }
        else {
          running = 1;
        }
        while (true) {
          if (running != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int mixerCopy = mixer;
            limit = limitCopy;
            // Once index reaches the chunk length every char has been transformed, so the buffer
            // becomes the decoded string.
            if (limitCopy <= index) {
              // Interning lets equal entries share one String instance.
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              // Case 0 handles a chunk of the second packed string and the default case a chunk of
              // the first; each stores the value and then looks for the next length char.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Adding the chunk length moves offset onto the length char of the next chunk;
                  // for example a first chunk of length 5 occupies 0..4, its successor's length is
                  // at 5, and the offset++ after the loop restarts makes the next chunk start at
                  // 6.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // With the second string exhausted the decoded table is published and
                  // cachedStrings gets an empty slot per entry; breaking out of the labelled loop
                  // ends the initializer.
                  decryptedStrings = decoded;
                  cachedStrings = new String[24];
                  break decoding;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    // Restarting the outer loop resets salt to 30 and steps past the length char,
                    // so every chunk of the first string is decoded with the same salt.
                    continue decoding;
                  }
                  // The first string is finished: decoding switches to the second string with its
                  // own first-chunk length of 22 and an offset reset to one before its start.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // Shared tail for the second string, reached both after the switch and after each
              // case 0 chunk: salt becomes 25, the next chunk is cut out and stage 0 is set, then
              // the break leaves the char loop so the stage loop picks up the new chunk.
              salt = 25;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            running = 0;
            continue;
          }
          int mixerValue = mixer;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetChars = target;
            int targetIndex = position;
            int mixerBits = mixerValue;
            char original = target[position];
            int tableValue;
            // Each position uses one of seven fixed values chosen by index % 7, XORed with the
            // salt; for example indexes 2 and 9 use the same entry because both leave remainder 2.
            switch (index % 7) {
              case 0:
                tableValue = 33;
                break;
              case 1:
                tableValue = 123;
                break;
              case 2:
                tableValue = 56;
                break;
              case 3:
                tableValue = 54;
                break;
              case 4:
                tableValue = 85;
                break;
              case 5:
                tableValue = 36;
                break;
              default:
                tableValue = 5;
                break;
            }
            // XOR with the combined key is its own inverse, so the same transform both produces
            // and reverses an entry.
            targetChars[targetIndex] = (char) (original ^ (mixerBits ^ tableValue));
            index++;
            // The salt is nonzero in both passes, so after each char control goes back to the
            // end-of-chunk check before the next char is transformed.
            if (mixer != 0) {
              running = 1;
              break;
            }
            mixerValue = mixer;
            target = buffer;
            position = mixer;
          }
        }
      }
    }
  }

  public LicenseTicketClient(@NotNull CheckOptions options, RuntimeFlags flags, long seed) {
    // Every key is the seed XORed with its own constant, so one seed yields a distinct value for
    // each reflective call that follows.
    long nameKey = seed ^ 0x1a47a1378df7L;
    // The key is split into its top 16 bits as a char, the middle 32 bits as an int and the low 16
    // bits as a short; for example 0x0001_00000002_0003 becomes (char) 1, 2 and (short) 3, the
    // same three-part form that prolongTicket joins back into a long.
    int nameHigh = (int) (nameKey >>> 48);
    int nameMid = (int) (nameKey << 16 >>> 32);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long superKey = seed ^ 0x71b7b93a9bc2L;
    long idKey = seed ^ 0x3c62313e978dL;
    long statusKey = seed ^ 0x714afc2a29a2L;
    long holderKey = seed ^ 0x21934cc880fbL;
    long settingKey = seed ^ 0x2184977bd255L;
    // failWithMessage ends by throwing in every branch, so a null options stops construction
    // before options is dereferenced in the super call.
    if (options == null) {
      failWithMessage(0);
    }
    // The parent receives the options, a value looked up from them with the split name key, the
    // runtime flags and a separate key for its own use.
    super(options, options.lookupValue((char) nameHigh, nameMid, (short) nameLow), flags, superKey);
    try {
      // Reads an id from the options; replacing InvocationTargetException with its target makes
      // the failure look the same as if the getter had been called directly.
      Object[] idArgs = ReflectionRegistry.args(idKey);
      Method idGetter = ReflectionRegistry.method(4228460963789126340L, seed);
      Object id;
      try {
        id = idGetter.invoke(options, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The id read above is the input of this static call, so the id lookup must come first; its
      // Integer result becomes statusCode.
      Object[] statusArgs = ReflectionRegistry.args(id, statusKey);
      Method statusMethod = ReflectionRegistry.method(4231819664121759910L, seed);
      int status;
      try {
        status = (Integer) statusMethod.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      statusCode = status;
      // The holder is read from the same options object and stored before the final setting call,
      // which therefore runs with both final fields assigned.
      Object[] holderArgs = ReflectionRegistry.args(holderKey);
      Method holderGetter = ReflectionRegistry.method(4231755460510750430L, seed);
      DiskCacheStore holder;
      try {
        holder = (DiskCacheStore) holderGetter.invoke(options, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ticketHolder = holder;
      // Passes the current SettingHolder value, cast to String, with its own key to a static
      // reflective method; the constructor returns as soon as that call succeeds.
      Object[] settingArgs = ReflectionRegistry.args((String) SettingHolder.current().getValue(), settingKey);
      Method settingApplier = ReflectionRegistry.method(4364784766149011766L, seed);
      try {
        settingApplier.invoke(null, settingArgs);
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

  @Override
  protected String readServerName(long seed) {
    try {
      Object[] nameArgs = ReflectionRegistry.args(seed ^ 0x298268a22ac3L);
      Method nameGetter = ReflectionRegistry.method(-7142576227692043644L, seed);
      try {
        return (String) nameGetter.invoke(null, nameArgs);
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
   * Resolves a display string in up to three steps: the formatted value of a source read from this
   * object, then a static fallback value, then the formatted value read through a holder field; in
   * primary mode the first formatted value is returned even when null. A negative seed skips the
   * fallback step.
   */
  public String resolveDisplayName(long seed) {
    try {
      long formatKey = seed ^ 0x552af215cff1L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMid = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long fallbackKey = seed ^ 0x4be07083279L;
      long holderKey = seed ^ 0x6684f1b15eacL;
      // The mode is read once and copied into locals, so the whole resolution uses a single answer
      // even if the flag changes during the call.
      boolean primaryMode = RuntimeFlags.isPrimaryMode();
      Object[] sourceArgs = ReflectionRegistry.noArgs();
      // The source comes from a no-argument method on this object; the formatter then turns it
      // into a String using the split format key.
      Method sourceGetter = ReflectionRegistry.method(-147449656357313804L, seed);
      Object source;
      try {
        source = sourceGetter.invoke(this, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formatArgs = ReflectionRegistry.args(source, (char) formatHigh, formatMid, (short) formatLow);
      Method formatter = ReflectionRegistry.method(-318319674004415664L, seed);
      String formatted;
      boolean mode;
      try {
        formatted = (String) formatter.invoke(null, formatArgs);
        mode = primaryMode;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String candidate;
      boolean modeCopy;
      IllegalArgumentException failure;
      checked: {
        modeSet: {
          missing: {
            IllegalArgumentException error;
            try {
              candidate = formatted;
              modeCopy = mode;
              // With a negative seed the fallback lookup is skipped: the final block returns the
              // formatted value if present and otherwise goes straight to the holder path.
              if (seed < 0L) {
                break checked;
              }
              // In primary mode the null checks are bypassed and the final block returns the first
              // formatted value as it is, null included.
              if (modeCopy) {
                break modeSet;
              }
              // Outside primary mode a null formatted value leads to the fallback lookup; a
              // non-null one is returned at once below.
              if (candidate == null) {
                break missing;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              }
              catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw unwrap(error);
              }
            }
            try {
              return formatted;
            }
            catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw unwrap(error);
          }
          // Fallback value from a static reflective getter; it replaces both formatted and
          // candidate, so the final block can return it when non-null.
          Object[] fallbackArgs = ReflectionRegistry.args(fallbackKey);
          Method fallbackGetter = ReflectionRegistry.method(-261545975839793379L, seed);
          try {
            formatted = (String) fallbackGetter.invoke(null, fallbackArgs);
            candidate = formatted;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          modeCopy = mode;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
          throw unwrap(failure);
        }
      }
      // Primary mode returns candidate directly; otherwise a non-null candidate is returned and
      // only a null one falls through to the holder path.
      try {
        if (modeCopy) {
          return candidate;
        }
        if (candidate != null) {
          return formatted;
        }
      }
      catch (IllegalArgumentException caught) {
        failure = caught;
        throw unwrap(failure);
      }
      // Last resort: a value read through a field of this object is formatted with the same
      // formatter id and key used for the first attempt, and that result is returned even if null.
      Object holder = ReflectionRegistry.field(-294641025515668090L, seed).get(this);
      Object[] holderArgs = ReflectionRegistry.args(holderKey);
      Method holderMethod = ReflectionRegistry.method(-294486257022258780L, seed);
      Object holderValue;
      try {
        holderValue = holderMethod.invoke(holder, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderFormatArgs = ReflectionRegistry.args(holderValue, (char) formatHigh, formatMid, (short) formatLow);
      Method holderFormatter = ReflectionRegistry.method(-318319674004415664L, seed);
      try {
        candidate = (String) holderFormatter.invoke(null, holderFormatArgs);
        return candidate;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void cancelTicket(long seed) {
    try {
      long lookupKey = seed ^ 0x68c27e01e410L;
      long ticketKey = seed ^ 0x50cbe3dda49eL;
      long storedKey = seed ^ 0xaf888b888c5L;
      long checkKey = seed ^ 0x1c639bfe50f9L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long activeKey = seed ^ 0x106666d2deaaL;
      long dataKey = seed ^ 0x68809ea2093eL;
      long refreshKey = seed ^ 0x16ae014c7d4aL;
      long applyKey = seed ^ 0x2c3e8b0ba05fL;
      // Captured once and copied into mode, which then steers every branch in this method.
      boolean primaryMode = RuntimeFlags.isPrimaryMode();
      // Two static calls produce the ticket: the first one's result is the argument of the second,
      // so their order is fixed.
      Object[] lookupArgs = ReflectionRegistry.args(lookupKey);
      Method lookup = ReflectionRegistry.method(3042077293874448756L, seed);
      Object lookupResult;
      try {
        lookupResult = lookup.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ticketArgs = ReflectionRegistry.args(lookupResult, ticketKey);
      Method ticketGetter = ReflectionRegistry.method(3065007333170307553L, seed);
      BundledPlugin ticket;
      boolean mode;
      try {
        ticket = (BundledPlugin) ticketGetter.invoke(null, ticketArgs);
        mode = primaryMode;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BundledPlugin current;
      resolved: {
        found: {
          try {
            if (false) {
              throw (LicenseCheckException) null;
            }
            current = ticket;
            // In primary mode the ticket from the static lookup is used as it is, even if null,
            // and the stored-ticket lookup is skipped.
            if (mode) {
              break resolved;
            }
            // Outside primary mode a non-null ticket from the static lookup is used; a null one
            // triggers the lookup in the store below.
            if (current != null) {
              break found;
            }
          }
          catch (LicenseCheckException exception) {
            throw unwrap(exception);
          }
          // Reads the ticket kept in a store object held in a field of this class; the result
          // replaces the missing one.
          Object store = ReflectionRegistry.field(3278715018424118255L, seed).get(this);
          Object[] storedArgs = ReflectionRegistry.args(storedKey);
          Method storedGetter = ReflectionRegistry.method(3278807665886488525L, seed);
          try {
            ticket = (BundledPlugin) storedGetter.invoke(store, storedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = ticket;
      }
      // No ticket from either source means there is nothing to refresh or apply.
      if (current == null) {
        return;
      }
      // A static check with a split key decides whether a refresh is attempted; when it fails the
      // ticket is applied unchanged at the end of the method.
      Object[] checkArgs = ReflectionRegistry.args((char) checkHigh, checkMid, (short) checkLow);
      Method checker = ReflectionRegistry.method(2892884916511599500L, seed);
      boolean checkPassed;
      try {
        checkPassed = (Boolean) checker.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseCheckException pendingFailure;
      if (checkPassed) {
        try {
          BundledPlugin refreshed;
          accepted: {
            Object target;
            refresh: {
              LicenseCheckException checkFailure;
              failed: {
                try {
                  target = this;
                  InvocationTargetException invocationError;
                  invocationFailed: {
                    // With a positive seed and primary mode the activity check is skipped and the
                    // ticket is refreshed through this object directly.
                    if (seed > 0L) {
                      if (mode) {
                        break refresh;
                      }
                      try {
                        if (false) {
                          throw (LicenseCheckException) null;
                        }
                        // Outside primary mode a getter on an object held in a field of this class
                        // returns a Boolean that decides whether the ticket needs a refresh.
                        Object activeHolder = ReflectionRegistry.field(3144771677286706194L, seed).get(target);
                        Object[] activeArgs = ReflectionRegistry.args(activeKey);
                        Method activeGetter = ReflectionRegistry.method(2897835861233348628L, seed);
                        try {
                          target = activeGetter.invoke(activeHolder, activeArgs);
                        }
                        catch (InvocationTargetException e) {
                          invocationError = e;
                          break invocationFailed;
                        }
                      }
                      catch (LicenseCheckException caughtFailure) {
                        checkFailure = caughtFailure;
                        break failed;
                      }
                    }
                    try {
                      if (false) {
                        throw (LicenseCheckException) null;
                      }
                      boolean active;
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        active = (Boolean) target;
                      }
                      catch (InvocationTargetException e) {
                        invocationError = e;
                        break invocationFailed;
                      }
                      // An active result keeps the current ticket as the one to apply, so no
                      // refresh request is made.
                      if (active) {
                        refreshed = ticket;
                        break accepted;
                      }
                      // An inactive result refreshes the ticket using this object as the target of
                      // the refresh call.
                      target = this;
                      break refresh;
                    }
                    catch (LicenseCheckException caughtFailure) {
                      checkFailure = caughtFailure;
                      break failed;
                    }
                  }
                  try {
                    throw invocationError.getTargetException();
                  }
                  catch (LicenseCheckException caughtFailure) {
                    checkFailure = caughtFailure;
                  }
                }
                catch (LicenseCheckException caughtFailure) {
                  try {
                    throw unwrap(caughtFailure);
                  }
                  catch (LicenseCheckException rethrownFailure) {
                    checkFailure = rethrownFailure;
                  }
                }
              }
              throw unwrap(checkFailure);
            }
            // The refresh takes data read from the current ticket plus a null second argument, and
            // its result is the ticket that gets applied.
            BundledPlugin original = ticket;
            Object[] dataArgs = ReflectionRegistry.args(dataKey);
            Method dataGetter = ReflectionRegistry.method(3144287405832816185L, seed);
            Object data;
            try {
              data = dataGetter.invoke(original, dataArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] refreshArgs = ReflectionRegistry.args(data, null, refreshKey);
            Method refresher = ReflectionRegistry.method(3143197970817487031L, seed);
            Object refreshTarget = target;
            try {
              refreshed = (BundledPlugin) refresher.invoke(refreshTarget, refreshArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The refreshed or kept ticket is passed with the apply key to a method on this object,
          // and the method returns.
          Object[] applyArgs = ReflectionRegistry.args(refreshed, applyKey);
          Method applier = ReflectionRegistry.method(2889852716491062423L, seed);
          try {
            applier.invoke(this, applyArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (LicenseCheckException refreshFailure) {
          try {
            Object[] applyArgs = ReflectionRegistry.args(ticket, applyKey);
            Method applier = ReflectionRegistry.method(2889852716491062423L, seed);
            try {
              applier.invoke(this, applyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // After that fallback the method returns unless the seed is non-negative and primary
            // mode is on, in which case the final block applies the same ticket once more.
            if (seed < 0L || !mode) {
              return;
            }
          }
          catch (LicenseCheckException applyFailure) {
            pendingFailure = applyFailure;
            throw unwrap(pendingFailure);
          }
        }
      }
      // Reached when the check at the start of the refresh did not pass: the loaded ticket is
      // applied as it is.
      try {
        Object[] applyArgs = ReflectionRegistry.args(ticket, applyKey);
        Method applier = ReflectionRegistry.method(2889852716491062423L, seed);
        try {
          applier.invoke(this, applyArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (LicenseCheckException applyFailure) {
        pendingFailure = applyFailure;
      }
      throw unwrap(pendingFailure);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void loadTicketState(long seed) {
    try {
      long nameKey = seed ^ 0x6b0b9acb45d0L;
      long userKey = seed ^ 0x7fa76dfd41e5L;
      long stateKey = seed ^ 0x63490e9062e6L;
      long resetKey = seed ^ 0x1f4c9c6fb510L;
      long clearKey = seed ^ 0x2fb58f62ecb1L;
      long notifyKey = seed ^ 0x6a4e6913e0b3L;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMid = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long channelKey = seed ^ 0x2d3ccb8efd7dL;
      int channelHigh = (int) (channelKey >>> 48);
      int channelMid = (int) (channelKey << 16 >>> 32);
      int channelLow = (int) (channelKey << 48 >>> 48);
      long publishKey = seed ^ 0x412e864fa8eaL;
      int publishHigh = (int) (publishKey >>> 48);
      int publishMid = (int) (publishKey << 16 >>> 32);
      int publishLow = (int) (publishKey << 48 >>> 48);
      Object[] currentArgs = ReflectionRegistry.noArgs();
      // The current ticket comes from a no-argument method on this object; it may be null.
      Method currentGetter = ReflectionRegistry.method(7454381689921419379L, seed);
      BundledPlugin ticket;
      try {
        ticket = (BundledPlugin) currentGetter.invoke(this, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BundledPlugin current = ticket;
      boolean primaryMode = RuntimeFlags.isPrimaryMode();
      String name = null;
      boolean mode = primaryMode;
      String user = null;
      loaded: {
        Object value;
        InvocationTargetException invocationError;
        nameRead: {
          try {
            value = current;
            if (seed <= 0L) {
              break nameRead;
            }
            // Outside primary mode a null ticket skips both reads, so the state setter below
            // receives null for name and user.
            if (!mode) {
              if (value == null) {
                break loaded;
              }
              value = current;
            }
          }
          catch (IllegalArgumentException caught) {
            throw unwrap(caught);
          }
          // Name and user are read from the same ticket with their own keys; the name is read
          // first and kept in name for the publish step.
          Object[] nameArgs = ReflectionRegistry.args(nameKey);
          Method nameGetter = ReflectionRegistry.method(7443538927477000919L, seed);
          Object nameSource = value;
          try {
            value = nameGetter.invoke(nameSource, nameArgs);
          }
          catch (InvocationTargetException e) {
            invocationError = e;
            throw invocationError.getTargetException();
          }
        }
        String nameValue;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          nameValue = (String) value;
        }
        catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
        name = nameValue;
        Object[] userArgs = ReflectionRegistry.args(userKey);
        Method userGetter = ReflectionRegistry.method(7443671910225508793L, seed);
        try {
          user = (String) userGetter.invoke(current, userArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      stored: {
        IllegalArgumentException failure;
        try {
          // The state setter always runs, with whatever name and user were found; the reset and
          // clear calls follow in that order.
          Object[] stateArgs = ReflectionRegistry.args(name, user, stateKey);
          Method stateSetter = ReflectionRegistry.method(7020515314409823699L, seed);
          try {
            stateSetter.invoke(this, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resetArgs = ReflectionRegistry.args(resetKey);
          Method resetter = ReflectionRegistry.method(7443267725056248327L, seed);
          try {
            resetter.invoke(this, resetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The clear step gets a null first argument along with its key.
          Object[] clearArgs = ReflectionRegistry.args(null, clearKey);
          Method clearer = ReflectionRegistry.method(7274670432040317049L, seed);
          try {
            clearer.invoke(this, clearArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Primary mode skips both the null-name check and the notifier and goes straight to
          // publishing.
          if (mode) {
            break stored;
          }
          // Outside primary mode a null name ends the method here, after the state was already set
          // and reset.
          if (name == null) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          // The notifier is an object held in a field of this class and is called with a split key
          // only, not with the name.
          Object notifier = ReflectionRegistry.field(7020643955876374273L, seed).get(this);
          Object[] notifyArgs = ReflectionRegistry.args((char) notifyHigh, notifyMid, (short) notifyLow);
          Method notifyMethod = ReflectionRegistry.method(7440382811553832620L, seed);
          try {
            notifyMethod.invoke(notifier, notifyArgs);
            break stored;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      // The channel comes from an object held in a field, and the name is published on it together
      // with a split key; in primary mode this name may be null.
      Object channelOwner = ReflectionRegistry.field(7442896190788296956L, seed).get(this);
      Object[] channelArgs = ReflectionRegistry.args((char) channelHigh, channelMid, (short) channelLow);
      Method channelGetter = ReflectionRegistry.method(7273231774762166821L, seed);
      Object channel;
      try {
        channel = channelGetter.invoke(channelOwner, channelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publishArgs = ReflectionRegistry.args((char) publishHigh, publishMid, (short) publishLow, name);
      Method publisher = ReflectionRegistry.method(6994697829179633092L, seed);
      try {
        publisher.invoke(channel, publishArgs);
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

  @Override
  public void releaseTicket(ActionNode action, long seed) throws CacheIOException {
    try {
      long releaseKey = seed ^ 0x50fba4de5959L;
      Object store = ReflectionRegistry.field(3039386778451274817L, seed).get(this);
      Object[] releaseArgs = ReflectionRegistry.args(releaseKey, action);
      Method releaser = ReflectionRegistry.method(3171001249480463278L, seed);
      try {
        releaser.invoke(store, releaseArgs);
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

  @Override
  @NotNull
  protected LicenseStatus prolongTicket(char keyHigh, int keyMid, BundledPlugin ticket, short keyLow) {
    try {
      // Joins the three key parts back into one seed; for example keyHigh 1, keyMid 2 and keyLow 3
      // give 0x0001_00000002_0003. The shifts by 48 and 16 drop the sign bits that widening the
      // int and short would add.
      long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long idKey = seed ^ 0x7003a8f419bbL;
      long checkKey = seed ^ 0x2c4257b5c94L;
      long renewableKey = seed ^ 0x50956e25cf40L;
      long callbackKey = seed ^ 0x3c6fc6d92f79L;
      long clientKey = seed ^ 0x3634f9b1a116L;
      int clientHigh = (int) (clientKey >>> 48);
      int clientMid = (int) (clientKey << 16 >>> 32);
      int clientLow = (int) (clientKey << 48 >>> 48);
      long prolongKey = seed ^ 0x654a5a45f5c0L;
      long detailsKey = seed ^ 0x15ed54aaf9c2L;
      long reportKey = seed ^ 0x5c0dc8471563L;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMid = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long expiryKey = seed ^ 0x2e9d04667430L;
      long describeKey = seed ^ 0x64af5fc21d8eL;
      // Captured once into mode, which then selects between the stricter secondary-mode handling
      // and the plain path.
      boolean secondaryMode = RuntimeFlags.isSecondaryMode();
      Object[] idArgs = ReflectionRegistry.args(idKey);
      Method idGetter = ReflectionRegistry.method(4262613340614842044L, seed);
      String ticketId;
      boolean mode;
      try {
        ticketId = (String) idGetter.invoke(ticket, idArgs);
        mode = secondaryMode;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseStatus skippedStatus;
      skipped: {
        LicenseStatus validStatus;
        validated: {
          LicenseStatus responseStatus;
          answered: {
            LicenseStatus prolongedStatus;
            try {
              // A static check on the ticket id runs before anything else, so an id it rejects
              // stops the method before any server request.
              Object[] checkArgs = ReflectionRegistry.args(checkKey, ticketId);
              Method idChecker = ReflectionRegistry.method(4261256761400251577L, seed);
              try {
                idChecker.invoke(null, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A ticket that reports it cannot be renewed is not sent to the server; the skip
              // status is returned at the end with violation code 1 when it is null.
              Object[] renewableArgs = ReflectionRegistry.args(renewableKey);
              Method renewableCheck = ReflectionRegistry.method(4083862626693914483L, seed);
              boolean renewable;
              try {
                renewable = (Boolean) renewableCheck.invoke(ticket, renewableArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!renewable) {
                skippedStatus = (LicenseStatus) ReflectionRegistry.field(4229659273954378645L, seed).get(null);
                break skipped;
              }
              Object[] predicateArgs = ReflectionRegistry.noArgs();
              Method predicateFactory = ReflectionRegistry.method(4396088712041059522L, seed);
              ResponsePredicate predicate;
              try {
                // The predicate judges whether a server reply counts as success; the same instance
                // is passed to the prolong call and used again below for the acceptance test.
                predicate = (ResponsePredicate) predicateFactory.invoke(null, predicateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ResponsePredicate successCheck = predicate;
              // The callback is built from this client, the ticket id, a key and the ticket; a
              // boolean field on it is read after the request to decide whether the predicate is
              // consulted.
              TicketCallback callback = new TicketCallback(this, ticketId, callbackKey, ticket);
              Object clientOwner = ReflectionRegistry.field(4260794126484913303L, seed).get(this);
              Object[] clientArgs = ReflectionRegistry.args((char) clientHigh, clientMid, (short) clientLow);
              Method clientGetter = ReflectionRegistry.method(4072572153138460238L, seed);
              Object client;
              try {
                client = clientGetter.invoke(clientOwner, clientArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The prolong request goes through a client object obtained from a field owner with
              // a split key, and returns a ProlongTicketResponse.
              Object[] prolongArgs = ReflectionRegistry.args(ticketId, callback, successCheck, prolongKey);
              Method prolonger = ReflectionRegistry.method(4396174366414820865L, seed);
              Object prolongResult;
              try {
                prolongResult = prolonger.invoke(client, prolongArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) prolongResult;
              Object subject;
              InvocationTargetException invocationError;
              messageLoaded: {
                loadMessage: {
                  codeMismatch: {
                    codeCheck: {
                      boolean accepted;
                      acceptanceKnown: {
                        CipherException acceptFailure;
                        acceptFailed: {
                          CipherException flagFailure;
                          flagFailed: {
                            CipherException compareFailure;
                            try {
                              subject = response;
                              if (keyMid <= 0) {
                                break messageLoaded;
                              }
                              // Outside secondary mode the response code is not compared at all,
                              // and the reply goes straight to the update-and-save path below.
                              if (!mode) {
                                break loadMessage;
                              }
                              try {
                                // In secondary mode a response code that differs from a static
                                // constant takes the acceptance path; an equal one continues to
                                // the update-and-save path.
                                if (((ProlongTicketResponse) subject).getResponseCode()
                                    != (ResponseCode) ReflectionRegistry.field(4097859745283858936L, seed)
                                  .get(null)) {
                                  try {
                                    // The callback's boolean field decides whether the predicate
                                    // is asked; when it is false the code check below decides
                                    // instead.
                                    accepted = ReflectionRegistry.field(4396256237572694234L, seed)
                                      .getBoolean(callback);
                                    if (mode) {
                                      try {
                                        if (accepted) {
                                          Object[] acceptArgs = ReflectionRegistry.args(response, null);
                                          Method acceptTest = ReflectionRegistry.method(4092818077191989336L, seed);
                                          try {
                                            // The predicate gets the response and a null failure,
                                            // and its answer decides whether the accepted status
                                            // is returned.
                                            accepted = (Boolean) acceptTest.invoke(successCheck, acceptArgs);
                                            break acceptanceKnown;
                                          }
                                          catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                        }
                                        break codeCheck;
                                      }
                                      catch (CipherException caught) {
                                        acceptFailure = caught;
                                        break acceptFailed;
                                      }
                                    }
                                    break acceptanceKnown;
                                  }
                                  catch (CipherException caught) {
                                    flagFailure = caught;
                                    break flagFailed;
                                  }
                                }
                                break codeMismatch;
                              }
                              catch (CipherException caught) {
                                compareFailure = caught;
                              }
                            }
                            catch (CipherException caught) {
                              try {
                                throw unwrap(caught);
                              }
                              catch (CipherException rethrown) {
                                compareFailure = rethrown;
                              }
                            }
                            try {
                              throw unwrap(compareFailure);
                            }
                            catch (CipherException caught) {
                              flagFailure = caught;
                            }
                          }
                          try {
                            throw unwrap(flagFailure);
                          }
                          catch (CipherException caught) {
                            acceptFailure = caught;
                          }
                        }
                        throw unwrap(acceptFailure);
                      }
                      // Accepted replies return the accepted status, reported with violation code
                      // 2 when null.
                      if (accepted) {
                        validStatus = (LicenseStatus) ReflectionRegistry.field(4230328637177625666L, seed).get(null);
                        break validated;
                      }
                    }
                    Object responseCode;
                    codeResolved: {
                      try {
                        if (false) {
                          throw (CipherException) null;
                        }
                        // Replies not accepted are compared with a second constant; a match
                        // returns the same status field as the accepted case.
                        responseCode = response.getResponseCode();
                        if (keyLow < 0) {
                          break codeResolved;
                        }
                        if (responseCode
                            == (ResponseCode) ReflectionRegistry.field(4265196442345097228L, seed).get(null)) {
                          responseStatus = (LicenseStatus) ReflectionRegistry.field(4230328637177625666L, seed).get(null);
                          break answered;
                        }
                      }
                      catch (CipherException caught) {
                        throw unwrap(caught);
                      }
                      // Any other code yields the skip status, the same static field used for
                      // non-renewable tickets.
                      responseCode = ReflectionRegistry.field(4229659273954378645L, seed).get(null);
                    }
                    responseStatus = (LicenseStatus) responseCode;
                    break answered;
                  }
                  // Reached when the response code matched the first constant: the reply's message
                  // is read and the ticket is updated and saved.
                  subject = response;
                }
                Object[] messageArgs = ReflectionRegistry.noArgs();
                Method messageGetter = ReflectionRegistry.method(4264944852932391768L, seed);
                Object messageSource = subject;
                try {
                  subject = messageGetter.invoke(messageSource, messageArgs);
                }
                catch (InvocationTargetException e) {
                  invocationError = e;
                  throw invocationError.getTargetException();
                }
              }
              String message;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                message = (String) subject;
              }
              catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
              }
              String details;
              String safeMessage;
              try {
                // Details are built by a static method from the whole response, while the message
                // comes from the response itself.
                Object[] detailsArgs = ReflectionRegistry.args(detailsKey, response);
                Method detailsBuilder = ReflectionRegistry.method(4265010354108975432L, seed);
                try {
                  details = (String) detailsBuilder.invoke(null, detailsArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                safeMessage = message;
                // In secondary mode a null message becomes an empty string before reporting.
                if (mode) {
                  safeMessage = safeMessage == null ? "" : message;
                }
              }
              catch (CipherException caught) {
                throw unwrap(caught);
              }
              // The report call receives a one-element array holding a CipherFactory read from a
              // static field.
              CipherFactory[] factories = {(CipherFactory) ReflectionRegistry.field(4217667821366385534L, seed).get(null)};
              String reportMessage = safeMessage;
              Object[] reportArgs = ReflectionRegistry.args((char) reportHigh, details, reportMid, reportMessage, (short) reportLow, factories);
              Method reporter = ReflectionRegistry.method(4266858113577146695L, seed);
              try {
                reporter.invoke(null, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The expiry from the response is written onto the ticket before the save, so the
              // stored copy carries the new expiry.
              Object[] expiryArgs = ReflectionRegistry.noArgs();
              Method expiryGetter = ReflectionRegistry.method(4396330821537920184L, seed);
              Object expiry;
              try {
                expiry = expiryGetter.invoke(response, expiryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expiryUpdateArgs = ReflectionRegistry.args(expiryKey, expiry);
              Method expirySetter = ReflectionRegistry.method(4396936277728389435L, seed);
              try {
                expirySetter.invoke(ticket, expiryUpdateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The store is reached through a getter on a field owner and saves the updated
              // ticket object itself.
              Object storeOwner = ReflectionRegistry.field(4268942623170812795L, seed).get(this);
              Object[] storeArgs = ReflectionRegistry.noArgs();
              Method storeGetter = ReflectionRegistry.method(4266718935308751343L, seed);
              Object store;
              try {
                store = storeGetter.invoke(storeOwner, storeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] saveArgs = ReflectionRegistry.args(ticket);
              Method saver = ReflectionRegistry.method(4266794542309190502L, seed);
              try {
                saver.invoke(store, saveArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Success status; it is returned after the catches below, with violation code 4 when
              // it is null.
              prolongedStatus = (LicenseStatus) ReflectionRegistry.field(4230378387748557840L, seed).get(null);
            }
            catch (CipherException | GuardException rejected) {
              try {
                LicenseStatus failedStatus = (LicenseStatus) ReflectionRegistry.field(4230480668168292981L, seed).get(null);
                if (keyLow >= 0 && failedStatus == null) {
                  Object[] violationArgs = ReflectionRegistry.args(5);
                  Method violationReporter = ReflectionRegistry.method(4396587358111610932L, seed);
                  try {
                    violationReporter.invoke(null, violationArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                return failedStatus;
              }
              catch (CipherException cipherFailure) {
                throw unwrap(cipherFailure);
              }
            }
            catch (Throwable error) {
              // Any other failure is logged at info level: a header built from decoded text, the
              // ticket description and the ticket id, followed by the exception class name.
              StringBuilder builder = new StringBuilder();
              StringBuilder header = builder.append(decryptString(1015268220 + 7865, -1015268220 - -7116, (int) seed));
              Object[] describeArgs = ReflectionRegistry.args(describeKey);
              Method describer = ReflectionRegistry.method(4262137125202568658L, seed);
              String description;
              try {
                description = (String) describer.invoke(ticket, describeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              header.append(description).append(decryptString(1015268220 + 7864, -1015268220 - 5239, (int) seed)).append(ticketId)
                .append(decryptString(1015268220 + 7867, 1015268220 + 10333, (int) seed));
              builder.append(error.getClass().getName());
              String message = error.getMessage();
              logged: {
                Object logTarget;
                loggerReady: {
                  messageAppended: {
                    CipherException appendFailure;
                    try {
                      if (false) {
                        throw (CipherException) null;
                      }
                      // Logging happens only in secondary mode with a non-negative keyLow;
                      // otherwise the method goes straight to returning the status.
                      if (keyLow < 0 || !mode) {
                        break logged;
                      }
                      logTarget = message;
                      if (keyMid < 0) {
                        break loggerReady;
                      }
                      // A null exception message is left out; otherwise a decoded separator and
                      // the message are appended.
                      if (logTarget == null) {
                        break messageAppended;
                      }
                    }
                    catch (CipherException caught) {
                      try {
                        throw unwrap(caught);
                      }
                      catch (CipherException rethrown) {
                        appendFailure = rethrown;
                        throw unwrap(appendFailure);
                      }
                    }
                    try {
                      if (false) {
                        throw (CipherException) null;
                      }
                      builder.append(decryptString(1015268220 + 7866, 1015268220 - 11300, (int) seed))
                        .append(message);
                      break messageAppended;
                    }
                    catch (CipherException caught) {
                      appendFailure = caught;
                    }
                    throw unwrap(appendFailure);
                  }
                  // The logger comes from a static field.
                  logTarget = ReflectionRegistry.field(4262005534299083487L, seed).get(null);
                }
                ((Logger) logTarget).info(builder.toString());
              }
              try {
                // The status returned after a logged failure is the same static field used for
                // accepted replies; a null one is reported with code 6.
                LicenseStatus failedStatus = (LicenseStatus) ReflectionRegistry.field(4230328637177625666L, seed).get(null);
                if (keyLow >= 0 && failedStatus == null) {
                  Object[] violationArgs = ReflectionRegistry.args(6);
                  Method violationReporter = ReflectionRegistry.method(4396587358111610932L, seed);
                  try {
                    violationReporter.invoke(null, violationArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                return failedStatus;
              }
              catch (CipherException cipherFailure) {
                throw unwrap(cipherFailure);
              }
            }
            if (keyLow >= 0 && prolongedStatus == null) {
              Object[] violationArgs = ReflectionRegistry.args(4);
              Method violationReporter = ReflectionRegistry.method(4396587358111610932L, seed);
              try {
                violationReporter.invoke(null, violationArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return prolongedStatus;
          }
          try {
            // This branch reports code 3 only when keyLow is strictly positive, while the other
            // branches use a non-negative keyLow or a positive keyMid as the condition.
            if (keyLow > 0 && responseStatus == null) {
              Object[] violationArgs = ReflectionRegistry.args(3);
              Method violationReporter = ReflectionRegistry.method(4396587358111610932L, seed);
              try {
                violationReporter.invoke(null, violationArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return responseStatus;
          }
          catch (CipherException cipherFailure) {
            throw unwrap(cipherFailure);
          }
        }
        if (keyLow >= 0 && validStatus == null) {
          Object[] violationArgs = ReflectionRegistry.args(2);
          Method violationReporter = ReflectionRegistry.method(4396587358111610932L, seed);
          try {
            violationReporter.invoke(null, violationArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return validStatus;
      }
      if (keyMid > 0 && skippedStatus == null) {
        Object[] violationArgs = ReflectionRegistry.args(1);
        Method violationReporter = ReflectionRegistry.method(4396587358111610932L, seed);
        try {
          violationReporter.invoke(null, violationArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return skippedStatus;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected boolean releaseTicket(String release, String ackId, long seed) {
    try {
      long clientKey = seed ^ 0x4e75c51e9f9bL;
      int clientHigh = (int) (clientKey >>> 48);
      int clientMid = (int) (clientKey << 16 >>> 32);
      int clientLow = (int) (clientKey << 48 >>> 48);
      long releaseKey = seed ^ 0x1d0b66eacb4dL;
      boolean primaryMode = RuntimeFlags.isPrimaryMode();
      Throwable failure;
      failed: {
        rejected: {
          Object value;
          try {
            value = release;
            // Outside primary mode a null release is rejected before any request; value then holds
            // ackId for the following checks.
            if (!primaryMode) {
              if (value == null) {
                break rejected;
              }
              value = ackId;
            }
          }
          catch (Throwable caught) {
            throw unwrap(caught);
          }
          Throwable checkFailure;
          checkFailed: {
            boolean mode;
            modeRead: {
              try {
                mode = primaryMode;
                // With a non-positive seed the second null check is skipped and only the
                // primary-mode flag is copied.
                if (seed <= 0L) {
                  break modeRead;
                }
                if (!mode) {
                  if (value == null) {
                    break rejected;
                  }
                  value = ackId;
                }
              }
              catch (Throwable caught) {
                throw unwrap(caught);
              }
              try {
                mode = primaryMode;
              }
              catch (Throwable caught) {
                checkFailure = caught;
                break checkFailed;
              }
            }
            Throwable requestFailure;
            requestFailed: {
              responseReady: {
                try {
                  if (mode) {
                    break responseReady;
                  }
                  try {
                    // An empty ackId is rejected the same way as a null one, returning false
                    // without contacting the server.
                    if (((String) value).isEmpty()) {
                      break rejected;
                    }
                  }
                  catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                }
                catch (Throwable caught) {
                  checkFailure = caught;
                  break checkFailed;
                }
                try {
                  // The client is obtained from a field owner with a split key; each request made
                  // through it uses the mapper defined below.
                  Object clientOwner = ReflectionRegistry.field(408730183938015770L, seed).get(this);
                  Object[] clientArgs = ReflectionRegistry.args((char) clientHigh, clientMid, (short) clientLow);
                  Method clientGetter = ReflectionRegistry.method(435114729381824707L, seed);
                  Object client;
                  try {
                    client = clientGetter.invoke(clientOwner, clientArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Builds the server reply for one attempt from the release and ack ids, a server
                  // name read from this object, and the extra fields the client supplies.
                  ResponseMapper mapper = (extraFields, useHttp) -> {
                    // The lambda derives its keys from its own fixed seed, not from the seed
                    // passed to releaseTicket.
                    long lambdaSeed = 39455569112326L;
                    long nameKey = lambdaSeed ^ 0x5f66db4f152eL;
                    int nameHigh = (int) (nameKey >>> 48);
                    int nameMid = (int) (nameKey << 16 >>> 32);
                    int nameLow = (int) (nameKey << 48 >>> 48);
                    long callKey = lambdaSeed ^ 0x4a0205f73be5L;
                    int callHigh = (int) (callKey >>> 48);
                    int callMid = (int) (callKey << 16 >>> 32);
                    int callLow = (int) (callKey << 48 >>> 48);
                    char callChar = (char) callHigh;
                    Object[] nameArgs = ReflectionRegistry.args((char) nameHigh, nameMid, (short) nameLow);
                    Method nameGetter = ReflectionRegistry.method(8008442797507585341L, lambdaSeed);
                    Object serverName;
                    try {
                      serverName = nameGetter.invoke(this, nameArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The request is made by a static method that gets the split call key, both
                    // ids, the server name and the extra fields, and returns a
                    // ReleaseTicketResponse.
                    Object[] callArgs = ReflectionRegistry.args(callChar, callMid, release, ackId, (short) callLow, serverName, extraFields);
                    Method caller = ReflectionRegistry.method(7586232303503088160L, lambdaSeed);
                    try {
                      return (ReleaseTicketResponse) caller.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  };
                  // A static factory turns 1000L into the delay object handed to the client with
                  // the request.
                  Object[] delayArgs = ReflectionRegistry.args(1000L);
                  Method delayFactory = ReflectionRegistry.method(255544573586479868L, seed);
                  Object delay;
                  try {
                    delay = delayFactory.invoke(null, delayArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The client receives the release id, the mapper, the delay and the release key;
                  // its result is checked as a ReleaseTicketResponse below.
                  Object[] releaseArgs = ReflectionRegistry.args(release, mapper, delay, releaseKey);
                  Method releaser = ReflectionRegistry.method(256460032302540940L, seed);
                  try {
                    value = (Object) releaser.invoke(client, releaseArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable caught) {
                  requestFailure = caught;
                  break requestFailed;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                try {
                  // Success means the response code is identical to the constant read from a
                  // static field.
                  return response.getResponseCode()
                         == (ResponseCode) ReflectionRegistry.field(455987242405158773L, seed).get(null);
                }
                catch (Throwable caught) {
                  throw unwrap(caught);
                }
              }
              catch (Throwable caught) {
                requestFailure = caught;
              }
            }
            // A failed request is logged at info level with decoded labels around the ack id, the
            // release id and the failure message, and the release counts as unsuccessful.
            Logger logger = (Logger) ReflectionRegistry.field(407812380086135890L, seed).get(null);
            String message = requestFailure.getMessage();
            logger.info(decryptString(2883540 + (char) -8984, -2883540 + -(char) -2999, (int) seed) + ackId
                        + decryptString(2883540 + (char) -8983, -2883540 + -(char) -18014, (int) seed) + release
                        + decryptString(2883540 + (char) -8985, 2883540 + (char) -22015, (int) seed) + message);
            return false;
          }
          try {
            throw unwrap(checkFailure);
          }
          catch (Throwable caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          // A release rejected by the argument checks returns false without logging.
          return false;
        }
        catch (Throwable caught) {
          failure = caught;
        }
      }
      throw unwrap(failure);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks the target with a static call, sends a ping through the client with a mapper that
   * builds a PingResponse, and returns whether the response code equals a static constant. Any
   * failure, including a rejected target, gives false, so a caller cannot tell a failed request
   * from a negative answer.
   */
  public boolean ping(long seed, String target) {
    long checkKey = seed ^ 0x7de415ea03ccL;
    long clientKey = seed ^ 0x4914c920fe4eL;
    int clientHigh = (int) (clientKey >>> 48);
    int clientMid = (int) (clientKey << 16 >>> 32);
    int clientLow = (int) (clientKey << 48 >>> 48);
    long pingKey = seed ^ 0x1a6a6ad4aa98L;
    try {
      try {
        Object[] checkArgs = ReflectionRegistry.args(checkKey, target);
        Method checker = ReflectionRegistry.method(7240514222099991521L, seed);
        try {
          checker.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object clientOwner = ReflectionRegistry.field(7239851474474591183L, seed).get(this);
        Object[] clientArgs = ReflectionRegistry.args((char) clientHigh, clientMid, (short) clientLow);
        Method clientGetter = ReflectionRegistry.method(7484087490402740502L, seed);
        Object client;
        try {
          client = clientGetter.invoke(clientOwner, clientArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mapper builds each reply from its own fixed seed, a server name read from this
        // object, the target and the extra fields the client supplies.
        ResponseMapper mapper = (extraFields, useHttp) -> {
          long lambdaSeed = 114788900984124L;
          long nameKey = lambdaSeed ^ 0x14e2f3cbad14L;
          int nameHigh = (int) (nameKey >>> 48);
          int nameMid = (int) (nameKey << 16 >>> 32);
          int nameLow = (int) (nameKey << 48 >>> 48);
          long requestKey = lambdaSeed ^ 0x7151eae69062L;
          Object[] nameArgs = ReflectionRegistry.args((char) nameHigh, nameMid, (short) nameLow);
          Method nameGetter = ReflectionRegistry.method(-2947043216110838521L, lambdaSeed);
          Object serverName;
          try {
            serverName = nameGetter.invoke(this, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] requestArgs = ReflectionRegistry.args(requestKey, target, serverName, extraFields);
          Method requester = ReflectionRegistry.method(-3351490787450940459L, lambdaSeed);
          try {
            return (PingResponse) requester.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        };
        // The same kind of 1000L delay object as the release request is created and passed to the
        // client.
        Object[] delayArgs = ReflectionRegistry.args(1000L);
        Method delayFactory = ReflectionRegistry.method(7088356913005001513L, seed);
        Object delay;
        try {
          delay = delayFactory.invoke(null, delayArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pingArgs = ReflectionRegistry.args(target, mapper, delay, pingKey);
        Method pinger = ReflectionRegistry.method(7087019206373542233L, seed);
        Object result;
        try {
          result = pinger.invoke(client, pingArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return ((PingResponse) result).getResponseCode() == (ResponseCode) ReflectionRegistry.field(7459925372815359648L, seed).get(null);
      }
      catch (Throwable error) {
        throw unwrap(error);
      }
    }
    catch (Throwable failure) {
      // Every Throwable from the block above ends here, so ping does not throw to its caller.
      return false;
    }
  }

  @Override
  @NotNull
  protected BundledPlugin obtainTicket(String target, long seed, Consumer consumer)
    throws LicenseStateListener, OfflineLicense, TicketError, PaidLicense {
    try {
      long checkKey = seed ^ 0x3bffe4eae04aL;
      long clientKey = seed ^ 0xf0f38201dc8L;
      int clientHigh = (int) (clientKey >>> 48);
      int clientMid = (int) (clientKey << 16 >>> 32);
      int clientLow = (int) (clientKey << 48 >>> 48);
      long obtainKey = seed ^ 0x5c719bd4491eL;
      long detailsKey = seed ^ 0x2cd6953b451cL;
      long reportKey = seed ^ 0x653609d6a9bdL;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMid = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long createKey = seed ^ 0xbff3594a844L;
      long offlineKey = seed ^ 0x7f5da93a7a62L;
      int offlineHigh = (int) (offlineKey >>> 48);
      int offlineMid = (int) (offlineKey << 16 >>> 32);
      int offlineLow = (int) (offlineKey << 48 >>> 48);
      long offlineCodeKey = seed ^ 0x1038f25684L;
      long offlineUserKey = seed ^ 0x23acb71ff43eL;
      int offlineUserHigh = (int) (offlineUserKey >>> 48);
      int offlineUserMid = (int) (offlineUserKey << 16 >>> 32);
      int offlineUserLow = (int) (offlineUserKey << 48 >>> 48);
      long promptKey = seed ^ 0x6f3677ad3b03L;
      long promptErrorKey = seed ^ 0x557729c9fecdL;
      long promptTextKey = seed ^ 0x1df84b8891e2L;
      long offlineFlagKey = seed ^ 0x7671d477d4f4L;
      long connectionKey = seed ^ 0xef2373e4286L;
      int connectionHigh = (int) (connectionKey >>> 48);
      int connectionMid = (int) (connectionKey << 16 >>> 32);
      int connectionLow = (int) (connectionKey << 48 >>> 48);
      long storeStateKey = seed ^ 0x6eef2fbe7f9fL;
      long hintKey = seed ^ 0x4d959c719d73L;
      long escapeKey = seed ^ 0x4bb1eeb28857L;
      // Captured once; in secondary mode the response checks below are stricter and an OK code
      // produces a ticket.
      boolean secondaryMode = RuntimeFlags.isSecondaryMode();
      BundledPlugin ticket;
      obtained: {
        try {
          // The target is checked by a static call first, so a rejected target fails before any
          // client is obtained.
          Object[] checkArgs = ReflectionRegistry.args(checkKey, target);
          Method checker = ReflectionRegistry.method(-8647686125534582681L, seed);
          try {
            checker.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object clientOwner = ReflectionRegistry.field(-8647095361688207287L, seed).get(this);
          Object[] clientArgs = ReflectionRegistry.args((char) clientHigh, clientMid, (short) clientLow);
          Method clientGetter = ReflectionRegistry.method(-8909641853664064880L, seed);
          Object client;
          try {
            client = clientGetter.invoke(clientOwner, clientArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The mapper requests a ticket using the target, a server name and a count read from
          // this object, an int field of this object, false, and the extra fields, and wraps the
          // reply with whether extra fields were present.
          Object[] obtainArgs = ReflectionRegistry.args(target, (ResponseMapper<CertStoreHolder>) (extraFields, useHttp) -> {
            long lambdaSeed = 118986360745659L;
            long nameKey = lambdaSeed ^ 0x10b307a29693L;
            int nameHigh = (int) (nameKey >>> 48);
            int nameMid = (int) (nameKey << 16 >>> 32);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long countKey = lambdaSeed ^ 0x113e7d0b7e8dL;
            long requestKey = lambdaSeed ^ 0x548ff9bb104aL;
            ObtainTicketResponse obtainedResponse;
            boolean hasExtras;
            try {
              Object[] nameArgs = ReflectionRegistry.args((char) nameHigh, nameMid, (short) nameLow);
              Method nameGetter = ReflectionRegistry.method(-1396402174496070016L, lambdaSeed);
              Object serverName;
              try {
                serverName = nameGetter.invoke(this, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] countArgs = ReflectionRegistry.args(countKey);
              Method countGetter = ReflectionRegistry.method(-1514367679644412914L, lambdaSeed);
              int count;
              try {
                count = (Integer) countGetter.invoke(this, countArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = ReflectionRegistry.args(target, serverName, count, requestKey,
                                                             ReflectionRegistry.field(-1514446162299786226L, lambdaSeed).getInt(this),
                                                             false, extraFields);
              Method requester = ReflectionRegistry.method(-1514814891102244957L, lambdaSeed);
              try {
                obtainedResponse = (ObtainTicketResponse) requester.invoke(null, requestArgs);
                // Records whether the client supplied extra fields; this flag is later read back
                // from the holder as usedExtras.
                hasExtras = extraFields != null;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable error) {
              throw unwrap(error);
            }
            return new CertStoreHolder<>(obtainedResponse, hasExtras);
          }, (ResponsePredicate<CertStoreHolder>) (result, failure) -> {
            try {
              long lambdaSeed = 23305147399812L;
              boolean primaryMode = RuntimeFlags.isPrimaryMode();
              ResponsePredicate predicate;
              AbstractFloatingResponse floatingResponse;
              extracted: {
                Object value;
                unwrapped: {
                  IllegalArgumentException error;
                  try {
                    Object[] predicateArgs = ReflectionRegistry.noArgs();
                    Method predicateFactory = ReflectionRegistry.method(4233121255248352127L, lambdaSeed);
                    try {
                      predicate = (ResponsePredicate) predicateFactory.invoke(null, predicateArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    value = result;
                    // In primary mode the response field is read without a null check on the
                    // holder.
                    if (primaryMode) {
                      break unwrapped;
                    }
                    // Outside primary mode a null holder gives the inner predicate a null response
                    // instead of failing here.
                    if (value == null) {
                      floatingResponse = null;
                      break extracted;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw unwrap(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      error = rethrown;
                      throw unwrap(error);
                    }
                  }
                  try {
                    // The response is read from a field of the holder, the same object the mapper
                    // created.
                    value = (Object) ReflectionRegistry.field(4552978573479527696L, lambdaSeed).get(result);
                    break unwrapped;
                  }
                  catch (IllegalArgumentException caught) {
                    error = caught;
                  }
                  throw unwrap(error);
                }
                floatingResponse = (AbstractFloatingResponse) value;
              }
              Object[] testArgs = ReflectionRegistry.args(floatingResponse, failure);
              Method tester = ReflectionRegistry.method(4571582867811299301L, lambdaSeed);
              try {
                return (Boolean) tester.invoke(predicate, testArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, obtainKey);
          Method obtainer = ReflectionRegistry.method(-9089283911216469281L, seed);
          Object obtainResult;
          try {
            obtainResult = obtainer.invoke(client, obtainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The holder from the client carries both the response and the flag recording whether
          // extra fields were used.
          CertStoreHolder holder = (CertStoreHolder) obtainResult;
          ObtainTicketResponse response = (ObtainTicketResponse) ReflectionRegistry.field(-8913662808767070605L, seed).get(holder);
          boolean usedExtras = Boolean.TRUE.equals(ReflectionRegistry.field(-8913543031513337955L, seed).get(holder));
          rejected: {
            Object subject;
            InvocationTargetException invocationError;
            messageLoaded: {
              readMessage: {
                ResponseCode responseCode;
                ResponseCode code;
                compared: {
                  notOk: {
                    try {
                      if (false) {
                        throw (LicenseStateListener) null;
                      }
                      responseCode = response.getResponseCode();
                      code = (ResponseCode) ReflectionRegistry.field(-8934934394832560858L, seed).get(null);
                      // Outside secondary mode the OK-code branch below is skipped and only the
                      // comparison after the compared block decides between refusal and the
                      // offline path.
                      if (!secondaryMode) {
                        break compared;
                      }
                      // In secondary mode a code equal to the first constant means success: the
                      // reply is reported and turned into a ticket.
                      if (responseCode != code) {
                        break notOk;
                      }
                    }
                    catch (LicenseStateListener stateError) {
                      throw unwrap(stateError);
                    }
                    Object[] messageArgs = ReflectionRegistry.noArgs();
                    Method messageGetter = ReflectionRegistry.method(-8651949777254363258L, seed);
                    String message;
                    try {
                      // The message and the details built from the response are reported through a
                      // static call, with a null message replaced by an empty string in secondary
                      // mode.
                      message = (String) messageGetter.invoke(response, messageArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String details;
                    String safeMessage;
                    try {
                      Object[] detailsArgs = ReflectionRegistry.args(detailsKey, response);
                      Method detailsBuilder = ReflectionRegistry.method(-8651866327359228522L, seed);
                      try {
                        details = (String) detailsBuilder.invoke(null, detailsArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      safeMessage = message;
                      if (secondaryMode) {
                        safeMessage = safeMessage == null ? "" : message;
                      }
                    }
                    catch (LicenseStateListener stateError) {
                      throw unwrap(stateError);
                    }
                    CipherFactory[] factories = {(CipherFactory) ReflectionRegistry.field(-8766797968051132512L,
                                                                                          seed).get(null)};
                    String reportMessage = safeMessage;
                    Object[] reportArgs = ReflectionRegistry.args((char) reportHigh, details, reportMid, reportMessage, (short) reportLow, factories);
                    Method reporter = ReflectionRegistry.method(-8653431512129870439L, seed);
                    try {
                      reporter.invoke(null, reportArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Token, timestamp, id and signature are read from the response and, with the
                    // target and a key, passed to a method on this object that creates the ticket.
                    Object[] tokenArgs = ReflectionRegistry.noArgs();
                    Method tokenGetter = ReflectionRegistry.method(-9089910893565379123L, seed);
                    Object token;
                    try {
                      token = tokenGetter.invoke(response, tokenArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] timeArgs = ReflectionRegistry.noArgs();
                    Method timeGetter = ReflectionRegistry.method(-9089846809027890139L, seed);
                    long timestamp;
                    try {
                      timestamp = (Long) timeGetter.invoke(response, timeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] idArgs = ReflectionRegistry.noArgs();
                    Method idGetter = ReflectionRegistry.method(-9089145112703809434L, seed);
                    Object id;
                    try {
                      id = idGetter.invoke(response, idArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] signatureArgs = ReflectionRegistry.noArgs();
                    Method signatureGetter = ReflectionRegistry.method(-9089793145471058118L, seed);
                    Object signature;
                    try {
                      signature = signatureGetter.invoke(response, signatureArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] createArgs = ReflectionRegistry.args(target, token, timestamp, id, createKey, signature);
                    Method creator = ReflectionRegistry.method(-8647662216090809530L, seed);
                    BundledPlugin created;
                    try {
                      created = (BundledPlugin) creator.invoke(this, createArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ticket = created;
                    // The new ticket is saved through the store before the method returns it, so a
                    // failed save prevents the return.
                    Object storeOwner = ReflectionRegistry.field(-8655798046798420059L, seed).get(this);
                    Object[] storeArgs = ReflectionRegistry.noArgs();
                    Method storeGetter = ReflectionRegistry.method(-8653570510043255503L, seed);
                    Object store;
                    try {
                      store = storeGetter.invoke(storeOwner, storeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] saveArgs = ReflectionRegistry.args(ticket);
                    Method saver = ReflectionRegistry.method(-8653514692104579144L, seed);
                    try {
                      saver.invoke(store, saveArgs);
                      break obtained;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (LicenseStateListener) null;
                    }
                    subject = response;
                    if (seed < 0L) {
                      break messageLoaded;
                    }
                    if (!secondaryMode) {
                      break readMessage;
                    }
                    // In secondary mode a code that is not the first constant is compared with a
                    // second constant; only a match continues to the offline checks.
                    responseCode = ((ObtainTicketResponse) subject).getResponseCode();
                    code = (ResponseCode) ReflectionRegistry.field(-8672702693130676118L, seed).get(null);
                  }
                  catch (LicenseStateListener stateError) {
                    throw unwrap(stateError);
                  }
                }
                // Any other code is a refusal and ends in LicenseStateListener carrying the
                // response message.
                if (responseCode != code) {
                  break rejected;
                }
                subject = response;
              }
              Object[] reasonArgs = ReflectionRegistry.noArgs();
              Method reasonGetter = ReflectionRegistry.method(-9089706041493694641L, seed);
              Object reasonSource = subject;
              try {
                subject = reasonGetter.invoke(reasonSource, reasonArgs);
              }
              catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
              }
            }
            String reason;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              reason = (String) subject;
            }
            catch (InvocationTargetException e) {
              invocationError = e;
              throw invocationError.getTargetException();
            }
            // Reason, owner and detail are read from the response for the offline-license checks.
            String reasonValue = reason;
            Object[] ownerArgs = ReflectionRegistry.noArgs();
            Method ownerGetter = ReflectionRegistry.method(-9090182617051960575L, seed);
            String owner;
            try {
              owner = (String) ownerGetter.invoke(response, ownerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String ownerValue = owner;
            Object[] detailArgs = ReflectionRegistry.noArgs();
            Method detailGetter = ReflectionRegistry.method(-9090095875053944529L, seed);
            String detail;
            try {
              detail = (String) detailGetter.invoke(response, detailArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String pending;
            checkedValues: {
              boolean mode;
              LicenseStateListener failure;
              modeChecked: {
                try {
                  if (false) {
                    throw (LicenseStateListener) null;
                  }
                  pending = reasonValue;
                  mode = secondaryMode;
                  // With a positive seed in secondary mode, reason, owner and detail must all be
                  // non-null for an OfflineLicense to be thrown; a null one leads to the refusal
                  // exception instead.
                  if (seed <= 0L) {
                    break modeChecked;
                  }
                  if (mode) {
                    if (pending == null) {
                      break rejected;
                    }
                    pending = ownerValue;
                  }
                }
                catch (LicenseStateListener stateError) {
                  throw unwrap(stateError);
                }
                try {
                  if (false) {
                    throw (LicenseStateListener) null;
                  }
                  if (seed < 0L) {
                    break checkedValues;
                  }
                  mode = secondaryMode;
                }
                catch (LicenseStateListener stateError) {
                  failure = stateError;
                  throw unwrap(failure);
                }
              }
              try {
                if (false) {
                  throw (LicenseStateListener) null;
                }
                if (!mode) {
                  break checkedValues;
                }
                if (pending == null) {
                  break rejected;
                }
                pending = detail;
                break checkedValues;
              }
              catch (LicenseStateListener stateError) {
                failure = stateError;
              }
              throw unwrap(failure);
            }
            try {
              if (false) {
                throw (LicenseStateListener) null;
              }
              // OfflineLicense carries the response message, the reason, the detail, the owner and
              // whether extra fields were used; it is caught by the handler below.
              if (pending != null) {
                throw new OfflineLicense(response.getMessage(), reasonValue, detail, ownerValue, usedExtras);
              }
            }
            catch (LicenseStateListener stateError) {
              throw unwrap(stateError);
            }
          }
          // Reached when the response was refused or an offline value was missing.
          throw new LicenseStateListener(response.getMessage());
        }
        catch (LicenseStateListener stateError) {
          throw new LicenseStateListener(stateError.getMessage());
        }
        catch (OfflineLicense offline) {
          Object clientOwner = ReflectionRegistry.field(-8647095361688207287L, seed).get(this);
          Object[] clientArgs = ReflectionRegistry.args((char) clientHigh, clientMid, (short) clientLow);
          Method clientGetter = ReflectionRegistry.method(-8909641853664064880L, seed);
          Object client;
          try {
            client = clientGetter.invoke(clientOwner, clientArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] offlineArgs = ReflectionRegistry.args((char) offlineHigh, offlineMid, (short) offlineLow);
          Method offlineGetter = ReflectionRegistry.method(-8648080005709482241L, seed);
          Object offlineValue;
          try {
            offlineValue = offlineGetter.invoke(offline, offlineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionRegistry.args(offlineCodeKey);
          Method codeGetter = ReflectionRegistry.method(-9090056742667031625L, seed);
          Object offlineCode;
          try {
            offlineCode = codeGetter.invoke(offline, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] userArgs = ReflectionRegistry.args((char) offlineUserHigh, offlineUserMid, (short) offlineUserLow);
          Method userGetter = ReflectionRegistry.method(-9089967842531150373L, seed);
          Object offlineUser;
          try {
            offlineUser = userGetter.invoke(offline, userArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object defaults = ReflectionRegistry.field(-8926392395353739924L, seed).get(null);
          Object[] contextArgs = ReflectionRegistry.noArgs();
          Method contextFactory = ReflectionRegistry.method(-8711724729114721630L, seed);
          Object context;
          try {
            context = contextFactory.invoke(null, contextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] promptArgs = ReflectionRegistry.args(target, offlineValue, offlineCode, offlineUser, promptKey, true, null, null, consumer, defaults, context);
          Method prompter = ReflectionRegistry.method(-8736646527485577111L, seed);
          PromptResult prompt;
          try {
            prompt = (PromptResult) prompter.invoke(client, promptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String promptText;
          String promptTextValue;
          textKnown: {
            Object subject;
            InvocationTargetException invocationError;
            textLoaded: {
              readText: {
                noError: {
                  try {
                    subject = prompt;
                    if (seed < 0L) {
                      break textLoaded;
                    }
                    if (!secondaryMode) {
                      break readText;
                    }
                    Object[] stateArgs = ReflectionRegistry.noArgs();
                    Method stateCheck = ReflectionRegistry.method(-8891583991747291924L, seed);
                    Object stateTarget = subject;
                    boolean flagged;
                    try {
                      // In secondary mode a flagged prompt result supplies an error text; a
                      // non-null error text becomes a TicketError, while a null one falls back to
                      // the normal prompt text.
                      flagged = (Boolean) stateCheck.invoke(stateTarget, stateArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!flagged) {
                      break noError;
                    }
                  }
                  catch (LicenseStateListener stateError) {
                    throw unwrap(stateError);
                  }
                  Object[] errorArgs = ReflectionRegistry.args(promptErrorKey);
                  Method errorGetter = ReflectionRegistry.method(-8906134795680416822L, seed);
                  Object errorHolder;
                  try {
                    errorHolder = errorGetter.invoke(prompt, errorArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] errorTextArgs = ReflectionRegistry.noArgs();
                  Method errorTextGetter = ReflectionRegistry.method(-8680938658433210527L, seed);
                  try {
                    promptText = (String) errorTextGetter.invoke(errorHolder, errorTextArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  LicenseStateListener failure;
                  try {
                    if (false) {
                      throw (LicenseStateListener) null;
                    }
                    promptTextValue = promptText;
                    // With a non-positive seed or outside secondary mode the error text is used as
                    // the prompt text without the checks that follow.
                    if (seed <= 0L || !secondaryMode) {
                      break textKnown;
                    }
                    if (promptTextValue == null) {
                      break noError;
                    }
                  }
                  catch (LicenseStateListener stateError) {
                    try {
                      throw unwrap(stateError);
                    }
                    catch (LicenseStateListener rethrown) {
                      failure = rethrown;
                      throw unwrap(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (LicenseStateListener) null;
                    }
                    // Thrown from inside a catch handler, so none of the sibling handlers of the
                    // outer try catch it; it leaves through the outermost catch and rethrow.
                    throw new TicketError(promptText);
                  }
                  catch (LicenseStateListener stateError) {
                    failure = stateError;
                  }
                  throw unwrap(failure);
                }
                subject = prompt;
              }
              Object[] textArgs = ReflectionRegistry.args(promptTextKey);
              Method textGetter = ReflectionRegistry.method(-9090498817144069417L, seed);
              Object textSource = subject;
              try {
                subject = textGetter.invoke(textSource, textArgs);
              }
              catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              promptText = (String) subject;
              promptTextValue = promptText;
              break textKnown;
            }
            catch (InvocationTargetException e) {
              invocationError = e;
            }
            throw invocationError.getTargetException();
          }
          try {
            // A non-null prompt text produces a new OfflineLicense built from the offline message,
            // the text, the user and code read back from the caught exception, and its flag.
            if (promptTextValue != null) {
              String offlineMessage = offline.getMessage();
              String text = promptText;
              Object[] ownerArgs = ReflectionRegistry.args((char) offlineUserHigh, offlineUserMid, (short) offlineUserLow);
              Method ownerGetter = ReflectionRegistry.method(-9089967842531150373L, seed);
              String userValue;
              try {
                userValue = (String) ownerGetter.invoke(offline, ownerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] offlineCodeArgs = ReflectionRegistry.args(offlineCodeKey);
              Method offlineCodeGetter = ReflectionRegistry.method(-9090056742667031625L, seed);
              String codeValue;
              try {
                codeValue = (String) offlineCodeGetter.invoke(offline, offlineCodeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] flagArgs = ReflectionRegistry.args(offlineFlagKey);
              Method flagGetter = ReflectionRegistry.method(-8648585339661861094L, seed);
              boolean flagValue;
              try {
                flagValue = (Boolean) flagGetter.invoke(offline, flagArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new OfflineLicense(offlineMessage, text, userValue, codeValue, flagValue);
            }
          }
          catch (LicenseStateListener stateError) {
            throw unwrap(stateError);
          }
          // Without a prompt text the offline case ends as a TicketError carrying the offline
          // message.
          throw new TicketError(offline.getMessage());
        }
        catch (TicketNetworkException networkError) {
          Object[] messageArgs = ReflectionRegistry.noArgs();
          Method messageGetter = ReflectionRegistry.method(-9090390893950001865L, seed);
          String networkMessage;
          try {
            networkMessage = (String) messageGetter.invoke(networkError, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new TicketError(networkMessage);
        }
        catch (LicenseServerException serverError) {
          int stringIndex = -49151250 - -23551;
          Object clientOwner = ReflectionRegistry.field(-8647095361688207287L, seed).get(this);
          Object[] connectionArgs = ReflectionRegistry.args((char) connectionHigh, connectionMid, (short) connectionLow);
          Method connectionGetter = ReflectionRegistry.method(-8900015626836836977L, seed);
          ConnectionInfo connectionResult;
          try {
            connectionResult = (ConnectionInfo) connectionGetter.invoke(clientOwner, connectionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ConnectionInfo connection = connectionResult;
          decryptString(stringIndex, -49151250 - -9076, (int) seed);
          String hint;
          hintResolved: {
            ConnectionInfo current;
            try {
              if (false) {
                throw (LicenseStateListener) null;
              }
              current = connection;
              // In secondary mode missing connection information leaves the hint null instead of
              // calling the hint builder.
              if (secondaryMode) {
                if (current == null) {
                  hint = null;
                  break hintResolved;
                }
                current = connection;
              }
            }
            catch (LicenseStateListener stateError) {
              throw unwrap(stateError);
            }
            Object storeOwner = ReflectionRegistry.field(-8655798046798420059L, seed).get(this);
            Object[] stateArgs = ReflectionRegistry.args(storeStateKey);
            Method stateGetter = ReflectionRegistry.method(-8905548274343669531L, seed);
            Object state;
            try {
              state = stateGetter.invoke(storeOwner, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The hint builder also receives whether the store field currently holds a
            // PersistentStore.
            Object[] hintArgs = ReflectionRegistry.args(state,
                                                        ReflectionRegistry.field(-8655798046798420059L, seed).get(this) instanceof PersistentStore, hintKey);
            Method hintBuilder = ReflectionRegistry.method(-8655558570546283305L, seed);
            ConnectionInfo source = current;
            try {
              hint = (String) hintBuilder.invoke(source, hintArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String hintValue = hint;
          String errorText;
          textBuilt: {
            try {
              if (false) {
                throw (LicenseStateListener) null;
              }
              // Without a hint the error text is a fixed decoded message; otherwise the hint plus
              // decoded text is passed through a static escaper and wrapped in decoded prefix and
              // suffix.
              if (hintValue == null) {
                errorText = decryptString(-49151250 - -23550, 49151250 - 28253, (int) seed);
                break textBuilt;
              }
            }
            catch (LicenseStateListener stateError) {
              throw unwrap(stateError);
            }
            Object[] escapeArgs = ReflectionRegistry.args(hintValue + decryptString(-49151250 - -23541, 49151250 - 15683, (int) seed),
                                                          decryptString(-49151250 - -23540, -49151250 - -6000, (int) seed), escapeKey);
            Method escaper = ReflectionRegistry.method(-9089391469100270882L, seed);
            String escaped;
            try {
              escaped = (String) escaper.invoke(null, escapeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            errorText = decryptString(-49151250 - -23539, -49151250 - -6392, (int) seed) + escaped
                        + decryptString(-49151250 - -23538, 49151250 - 23150, (int) seed);
          }
          throw new TicketError(errorText);
        }
        catch (CipherException cipherError) {
          String message = cipherError.getMessage();
          PaidLicense paid;
          created: {
            try {
              if (false) {
                throw (LicenseStateListener) null;
              }
              if (message != null) {
                paid = new PaidLicense(message);
                break created;
              }
            }
            catch (LicenseStateListener stateError) {
              throw unwrap(stateError);
            }
            paid = new PaidLicense();
          }
          throw paid;
        }
        catch (IOException ioError) {
          String macOsNetworkSolutionMessage = IdeUiService.getInstance()
            .getMacOsNetworkSolutionMessage(ioError, false);
          String details;
          described: {
            try {
              if (false) {
                throw (LicenseStateListener) null;
              }
              // For an unknown host the details are a decoded label plus the exception message;
              // other I/O errors use the exception's toString.
              if (ioError instanceof UnknownHostException) {
                String message = ioError.getMessage();
                details = decryptString(-49151250 - -23545, 49151250 - 22339, (int) seed) + message;
                break described;
              }
            }
            catch (LicenseStateListener stateError) {
              throw unwrap(stateError);
            }
            details = ioError.toString();
          }
          throw (TicketError) new TicketError(decryptString(-49151250 - -23544, 49151250 - 9494, (int) seed) + target
                                              + decryptString(-49151250 - -23543, -49151250 - -25668, (int) seed) + details, macOsNetworkSolutionMessage)
            .initCause(ioError);
        }
        catch (Throwable error) {
          String message = error.getMessage();
          throw new TicketError(decryptString(-49151250 - -23542, 49151250 - 25437, (int) seed) + target
                                + decryptString(-49151250 - -23546, -49151250 - -10392, (int) seed) + message, error.getClass().getName());
        }
      }
      // A null ticket reaching this point with a positive seed is reported with violation code 7
      // before it is returned.
      if (seed > 0L && ticket == null) {
        Object[] violationArgs = ReflectionRegistry.args(7);
        Method violationReporter = ReflectionRegistry.method(-9088851377401723670L, seed);
        try {
          violationReporter.invoke(null, violationArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return ticket;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a predicate over a floating response. Outside primary mode it answers false for a null
   * response, for a response code equal to a static constant, or when any of three reflective
   * readers returns null, and true otherwise. In primary mode only the first reader's result
   * decides, true when it is non-null.
   */
  private static <R extends AbstractFloatingResponse> ResponsePredicate<R> successPredicate() {
    return (response, failure) -> {
      try {
        long lambdaSeed = 99325902726686L;
        boolean primaryMode = RuntimeFlags.isPrimaryMode();
        AbstractFloatingResponse current;
        try {
          current = response;
          // The null check runs only outside primary mode; in primary mode the response goes
          // straight to the first reader.
          if (!primaryMode) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        }
        catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        codeChecked: {
          IllegalArgumentException error;
          try {
            if (primaryMode) {
              break codeChecked;
            }
            // A response code identical to the constant in the static field rejects the response
            // before any reader runs.
            if (current.getResponseCode() == (ResponseCode) ReflectionRegistry.field(2880563100516253407L, lambdaSeed).get(null)) {
              return false;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            }
            catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw unwrap(error);
            }
          }
          try {
            current = response;
            break codeChecked;
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        String value;
        firstRead: {
          IllegalArgumentException error;
          try {
            Object[] readArgs = ReflectionRegistry.noArgs();
            // The first reader runs on the response; outside primary mode a null result ends the
            // test with false.
            Method reader = ReflectionRegistry.method(2459964726512219318L, lambdaSeed);
            AbstractFloatingResponse source = current;
            try {
              value = (String) reader.invoke(source, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (primaryMode) {
              break firstRead;
            }
            if (value == null) {
              return false;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            }
            catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw unwrap(error);
            }
          }
          try {
            Object[] readArgs = ReflectionRegistry.noArgs();
            // Outside primary mode a second and then a third reader run on the response, each
            // replacing value, and a null at the second step ends with false.
            Method reader = ReflectionRegistry.method(2459039558967511288L, lambdaSeed);
            try {
              value = (String) reader.invoke(response, readArgs);
              break firstRead;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        secondRead: {
          IllegalArgumentException error;
          try {
            if (primaryMode) {
              break secondRead;
            }
            if (value == null) {
              return false;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            }
            catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw unwrap(error);
            }
          }
          try {
            Object[] readArgs = ReflectionRegistry.noArgs();
            Method reader = ReflectionRegistry.method(2458984739313361622L, lambdaSeed);
            try {
              value = (String) reader.invoke(response, readArgs);
              break secondRead;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        try {
          // The final answer depends only on the last value read.
          if (value != null) {
            return true;
          }
          return false;
        }
        catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
      }
      catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Reports a violated @NotNull contract for the given parameter or return value index.
  private static void failWithMessage(int code) {
    try {
      long seed = 23631466640356L;
      boolean primaryMode = RuntimeFlags.isPrimaryMode();
      String pattern;
      patternChosen: {
        try {
          // Codes 1 through 7 share one format pattern and any other code, such as the 0 sent by
          // the constructor, uses another.
          switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              pattern = decryptString(-556523220 + -(char) -18380, 556523220 + (char) -21555, (int) seed);
              break patternChosen;
          }
        }
        catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        pattern = decryptString(-556523220 + -(char) -18381, -556523220 + -(char) -12837, (int) seed);
      }
      int size;
      sized: {
        IllegalArgumentException failure;
        try {
          // Outside primary mode codes 1 through 7 get a two-slot argument array and any other
          // code a three-slot one.
          size = code;
          if (primaryMode) {
            break sized;
          }
          switch (size) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              size = 2;
              break sized;
            default:
              break;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          size = 3;
          break sized;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      Object[] formatArgs;
      firstSet: {
        IllegalArgumentException failure;
        firstAlt: {
          IllegalArgumentException innerFailure;
          firstFailed: {
            try {
              formatArgs = new Object[size];
              if (primaryMode) {
                break firstSet;
              }
              // Outside primary mode the first argument depends only on whether the code is in the
              // 1 to 7 range.
              switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                  break firstAlt;
                default:
                  break;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              }
              catch (IllegalArgumentException rethrown) {
                innerFailure = rethrown;
                break firstFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decryptString(-556523220 + -(char) -18382, -556523220 + -(char) -1511, (int) seed);
                if (primaryMode) {
                  break firstAlt;
                }
                break firstSet;
              }
              catch (IllegalArgumentException caught) {
                innerFailure = caught;
              }
            }
            catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(innerFailure);
          }
          catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[0] = decryptString(-556523220 + -(char) -18383, 556523220 + (char) -6421, (int) seed);
          break firstSet;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      secondSet: {
        IllegalArgumentException failure;
        secondAlt: {
          IllegalArgumentException innerFailure;
          secondFailed: {
            try {
              // Codes 1 to 6 share one second argument, code 7 gets its own, and other codes get a
              // third choice.
              switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                  break;
                case 7:
                  break secondAlt;
                default:
                  formatArgs[1] = decryptString(-556523220 + -(char) -18384, 556523220 + (char) -7713, (int) seed);
                  if (primaryMode) {
                    break;
                  }
                  break secondSet;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              }
              catch (IllegalArgumentException rethrown) {
                innerFailure = rethrown;
                break secondFailed;
              }
            }
            try {
              try {
                formatArgs[1] = decryptString(-556523220 + -(char) -18385, 556654290 - (char) -3195, (int) seed);
                if (primaryMode) {
                  break secondAlt;
                }
                break secondSet;
              }
              catch (IllegalArgumentException caught) {
                innerFailure = caught;
              }
            }
            catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(innerFailure);
          }
          catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[1] = decryptString(-556523220 + -(char) -18386, 556523220 + (char) -12072, (int) seed);
          break secondSet;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      try {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
            break;
          default:
            // Only codes outside 1 to 7 fill the third slot, which their three-slot array
            // provides.
            formatArgs[2] = decryptString(-556523220 + -(char) -18387, 556523220 + (char) -23885, (int) seed);
            break;
        }
      }
      catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        }
        catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
      RuntimeException exception;
      created: {
        String message;
        try {
          // The chosen pattern is filled with the decoded arguments by String.format.
          message = String.format(pattern, formatArgs);
          switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              // Codes outside 1 to 7 end in IllegalArgumentException and codes 1 to 7 in
              // IllegalStateException, both carrying the formatted message.
              exception = new IllegalArgumentException(message);
              break created;
          }
        }
        catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so each throw unwrap(x) throws the same object x with its
   * stack trace intact.
   */
  private static Throwable unwrap(Throwable thr) {
    return thr;
  }

  // Decodes one entry of the string table on first use and caches the result.
  private static String decryptString(int length, int key1, int longId) {
    // The slot is the low 16 bits of the XOR of the length argument, longId and a constant; it has
    // to fall within the 24-entry table.
    int slot = (length ^ longId ^ 0xffffdb0c) & 0xffff;
    // A slot is decoded at most once while cachedStrings holds a value for it; later calls return
    // the cached string.
    if (cachedStrings[slot] == null) {
      char[] chars = LicenseTicketClient.decryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a fixed offset from a 256-way table; that
      // char is itself decoded as position 0 below.
      switch (chars[0] & 0xff) {
        case 0: shift = 138; break;
        case 1: shift = 187; break;
        case 2: shift = 91; break;
        case 3: shift = 99; break;
        case 4: shift = 249; break;
        case 5: shift = 222; break;
        case 6: shift = 244; break;
        case 7: shift = 253; break;
        case 8: shift = 207; break;
        case 9: shift = 196; break;
        case 10: shift = 158; break;
        case 11: shift = 34; break;
        case 12: shift = 123; break;
        case 13: shift = 191; break;
        case 14: shift = 194; break;
        case 15: shift = 225; break;
        case 16: shift = 160; break;
        case 17: shift = 143; break;
        case 18: shift = 18; break;
        case 19: shift = 69; break;
        case 20: shift = 231; break;
        case 21: shift = 49; break;
        case 22: shift = 219; break;
        case 23: shift = 166; break;
        case 24: shift = 51; break;
        case 25: shift = 62; break;
        case 26: shift = 1; break;
        case 27: shift = 17; break;
        case 28: shift = 82; break;
        case 29: shift = 247; break;
        case 30: shift = 245; break;
        case 31: shift = 9; break;
        case 32: shift = 61; break;
        case 33: shift = 223; break;
        case 34: shift = 95; break;
        case 35: shift = 105; break;
        case 36: shift = 214; break;
        case 37: shift = 113; break;
        case 38: shift = 182; break;
        case 39: shift = 81; break;
        case 40: shift = 106; break;
        case 41: shift = 232; break;
        case 42: shift = 5; break;
        case 43: shift = 75; break;
        case 44: shift = 52; break;
        case 45: shift = 172; break;
        case 46: shift = 38; break;
        case 47: shift = 24; break;
        case 48: shift = 229; break;
        case 49: shift = 156; break;
        case 50: shift = 134; break;
        case 51: shift = 114; break;
        case 52: shift = 234; break;
        case 53: shift = 193; break;
        case 54: shift = 240; break;
        case 55: shift = 228; break;
        case 56: shift = 192; break;
        case 57: shift = 37; break;
        case 58: shift = 148; break;
        case 59: shift = 239; break;
        case 60: shift = 88; break;
        case 61: shift = 157; break;
        case 62: shift = 64; break;
        case 63: shift = 200; break;
        case 64: shift = 186; break;
        case 65: shift = 94; break;
        case 66: shift = 161; break;
        case 67: shift = 47; break;
        case 68: shift = 70; break;
        case 69: shift = 10; break;
        case 70: shift = 14; break;
        case 71: shift = 205; break;
        case 72: shift = 163; break;
        case 73: shift = 31; break;
        case 74: shift = 204; break;
        case 75: shift = 216; break;
        case 76: shift = 57; break;
        case 77: shift = 79; break;
        case 78: shift = 178; break;
        case 79: shift = 201; break;
        case 80: shift = 127; break;
        case 81: shift = 16; break;
        case 82: shift = 102; break;
        case 83: shift = 144; break;
        case 84: shift = 171; break;
        case 85: shift = 43; break;
        case 86: shift = 130; break;
        case 87: shift = 59; break;
        case 88: shift = 142; break;
        case 89: shift = 12; break;
        case 90: shift = 152; break;
        case 91: shift = 224; break;
        case 92: shift = 197; break;
        case 93: shift = 33; break;
        case 94: shift = 20; break;
        case 95: shift = 155; break;
        case 96: shift = 218; break;
        case 97: shift = 97; break;
        case 98: shift = 41; break;
        case 99: shift = 67; break;
        case 100: shift = 45; break;
        case 101: shift = 55; break;
        case 102: shift = 198; break;
        case 103: shift = 195; break;
        case 104: shift = 124; break;
        case 105: shift = 183; break;
        case 106: shift = 26; break;
        case 107: shift = 76; break;
        case 108: shift = 89; break;
        case 109: shift = 77; break;
        case 110: shift = 137; break;
        case 111: shift = 87; break;
        case 112: shift = 3; break;
        case 113: shift = 173; break;
        case 114: shift = 4; break;
        case 115: shift = 2; break;
        case 116: shift = 126; break;
        case 117: shift = 48; break;
        case 118: shift = 212; break;
        case 119: shift = 42; break;
        case 120: shift = 159; break;
        case 121: shift = 78; break;
        case 122: shift = 103; break;
        case 123: shift = 217; break;
        case 124: shift = 36; break;
        case 125: shift = 246; break;
        case 126: shift = 128; break;
        case 127: shift = 66; break;
        case 128: shift = 153; break;
        case 129: shift = 181; break;
        case 130: shift = 211; break;
        case 131: shift = 22; break;
        case 132: shift = 29; break;
        case 133: shift = 0; break;
        case 134: shift = 120; break;
        case 135: shift = 107; break;
        case 136: shift = 241; break;
        case 137: shift = 84; break;
        case 138: shift = 236; break;
        case 139: shift = 129; break;
        case 140: shift = 125; break;
        case 141: shift = 58; break;
        case 142: shift = 242; break;
        case 143: shift = 184; break;
        case 144: shift = 208; break;
        case 145: shift = 46; break;
        case 146: shift = 248; break;
        case 147: shift = 32; break;
        case 148: shift = 90; break;
        case 149: shift = 199; break;
        case 150: shift = 177; break;
        case 151: shift = 149; break;
        case 152: shift = 164; break;
        case 153: shift = 252; break;
        case 154: shift = 189; break;
        case 155: shift = 215; break;
        case 156: shift = 83; break;
        case 157: shift = 35; break;
        case 158: shift = 40; break;
        case 159: shift = 71; break;
        case 160: shift = 226; break;
        case 161: shift = 93; break;
        case 162: shift = 25; break;
        case 163: shift = 121; break;
        case 164: shift = 154; break;
        case 165: shift = 145; break;
        case 166: shift = 150; break;
        case 167: shift = 202; break;
        case 168: shift = 39; break;
        case 169: shift = 213; break;
        case 170: shift = 28; break;
        case 171: shift = 136; break;
        case 172: shift = 243; break;
        case 173: shift = 117; break;
        case 174: shift = 203; break;
        case 175: shift = 235; break;
        case 176: shift = 104; break;
        case 177: shift = 96; break;
        case 178: shift = 251; break;
        case 179: shift = 131; break;
        case 180: shift = 109; break;
        case 181: shift = 19; break;
        case 182: shift = 174; break;
        case 183: shift = 30; break;
        case 184: shift = 151; break;
        case 185: shift = 112; break;
        case 186: shift = 85; break;
        case 187: shift = 111; break;
        case 188: shift = 255; break;
        case 189: shift = 60; break;
        case 190: shift = 221; break;
        case 191: shift = 147; break;
        case 192: shift = 44; break;
        case 193: shift = 233; break;
        case 194: shift = 168; break;
        case 195: shift = 135; break;
        case 196: shift = 227; break;
        case 197: shift = 132; break;
        case 198: shift = 92; break;
        case 199: shift = 73; break;
        case 200: shift = 206; break;
        case 201: shift = 210; break;
        case 202: shift = 116; break;
        case 203: shift = 110; break;
        case 204: shift = 115; break;
        case 205: shift = 141; break;
        case 206: shift = 175; break;
        case 207: shift = 237; break;
        case 208: shift = 50; break;
        case 209: shift = 169; break;
        case 210: shift = 179; break;
        case 211: shift = 23; break;
        case 212: shift = 185; break;
        case 213: shift = 176; break;
        case 214: shift = 238; break;
        case 215: shift = 98; break;
        case 216: shift = 122; break;
        case 217: shift = 101; break;
        case 218: shift = 170; break;
        case 219: shift = 8; break;
        case 220: shift = 250; break;
        case 221: shift = 209; break;
        case 222: shift = 56; break;
        case 223: shift = 13; break;
        case 224: shift = 108; break;
        case 225: shift = 188; break;
        case 226: shift = 133; break;
        case 227: shift = 68; break;
        case 228: shift = 139; break;
        case 229: shift = 74; break;
        case 230: shift = 15; break;
        case 231: shift = 63; break;
        case 232: shift = 140; break;
        case 233: shift = 11; break;
        case 234: shift = 254; break;
        case 235: shift = 118; break;
        case 236: shift = 86; break;
        case 237: shift = 27; break;
        case 238: shift = 80; break;
        case 239: shift = 100; break;
        case 240: shift = 180; break;
        case 241: shift = 65; break;
        case 242: shift = 6; break;
        case 243: shift = 53; break;
        case 244: shift = 7; break;
        case 245: shift = 54; break;
        case 246: shift = 220; break;
        case 247: shift = 21; break;
        case 248: shift = 167; break;
        case 249: shift = 230; break;
        case 250: shift = 165; break;
        case 251: shift = 162; break;
        case 252: shift = 72; break;
        case 253: shift = 146; break;
        case 254: shift = 119; break;
        default: shift = 190; break;
      }
      int offset = shift;
      int mixed;
      // The even-position key is the low byte of key1 XOR longId minus the offset, wrapped into
      // 0..255; for example a low byte of 10 with offset 20 gives -10, which becomes 246.
      int evenKey = ((mixed = key1 ^ longId) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key is formed the same way from the second byte of the same mixed value.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        // Even and odd positions use separate keys, each updated only by the chars at its own
        // positions.
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          // After decoding, the key is rotated right by 3 within 8 bits and XORed with the decoded
          // char, so each key depends on the text already decoded; for example a key of 1 rotates
          // to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned before caching, so equal decoded entries share one String instance.
      cachedStrings[slot] = new String(chars).intern();
    }
    return cachedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
    // The cast to T has no effect after erasure, so the original object is thrown as it is; the
    // declared RuntimeException return type lets callers write throw rethrow(t), and the method
    // always throws instead of returning.
    throw (T) thr;
  }
}
