/*
 * Runs a client for a remote ticket service: it obtains, prolongs, releases and pings tickets, and
 * builds or refreshes the build record that this client stores. Most steps are reflective calls
 * whose Method or Field comes from ReflectionTable by a numeric id plus a per-call key. The key
 * each method receives is XORed with constants to derive further keys, or split into 16- and
 * 32-bit parts that are passed as arguments. Each InvocationTargetException is unwrapped so the
 * callee's own exception propagates, and Throwable is funneled through sneakyThrow so checked
 * exceptions leave undeclared. Log and error text comes from decrypt, which decodes and caches
 * entries of the table built by the static initializer.
 */
package com.intellij.ide.licensing;

import com.intellij.account.consent.ConsentEvent;
import com.intellij.ide.licensing.ActivationChecker;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.MessageProvider;
import com.intellij.ide.licensing.TicketApi;
import com.intellij.ide.services.ServiceLocator;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.license.common.CryptoException;
import com.jetbrains.R.R.CryptoProvider;
import com.jetbrains.R.R.IntKeys;
import com.jetbrains.R.R.TicketResult;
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

/**
 * Implements TicketApi on top of AbstractTicketClient; the overridden methods are the hooks
 * reached through the superclass or the interface, while pingServer and formatTicketInfo are
 * public helpers built from the same reflective pattern.
 */
public final class TicketClient extends AbstractTicketClient implements TicketApi {
  /**
   * Set once in the constructor from a static reflective call that takes the interval value read
   * from the build info provider.
   */
  private final int sessionId;
  /**
   * Session object returned by a reflective call on the build info provider during construction;
   * final, so it stays fixed for this client's lifetime.
   */
  private final TicketSession session;
  // packed string table and the cache of its decoded entries, both used by decrypt()
  private static final String[] encryptedStrings;
  /**
   * Holds 24 slots that decrypt fills on first use; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Sized to 24 entries, matching the decryptedStrings cache, so one slot index addresses both
    // the encoded and the decoded form.
    String[] strings = new String[24];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk has no length prefix and uses this initial length; later chunks are each
    // preceded by a one-char length.
    char chunkLength = '\u0018';
    // Starts at -1 so the increment at the top of the chunk loop lands on index 0.
    int offset = -1;
    chunks:
    while (true) {
      // Salt for chunks of the first packed string; chunks of the second string use 102 instead.
      int salt = 117;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks chunks from the first packed string and 0 those from the second; the switch below
      // uses it to decide whether running out of data means switching strings or finishing the
      // table.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = salt;
        int checkEnd;
        // With more than one char the loop starts at the end test, which fails at position 0 and
        // falls through to decoding; with one char it decodes first. Both routes reach the same
        // decode step.
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            // When every char of the chunk is decoded, the string is interned, appended to the
            // table, and the next length char is read if data remains.
            if (limit <= position) {
              String decoded = new String(buffer).intern();
              switch (currentStage) {
                // Second string: more data continues with the next chunk; running out completes
                // the table and allocates the empty 24-slot cache, ending the initializer.
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[24];
                  break chunks;
                // First string: more data restarts the outer loop with salt 117; running out
                // switches to the second packed string with a first chunk length of 22 and offset
                // reset to -1.
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // Begins the first chunk of the second string: salt 102, offset moved from -1 to 0,
              // and stage 0 so exhausting this string finishes the table.
              salt = 102;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char value = target[targetIndex];
            int xorKey;
            // The per-char key cycles with period 7 over the position and is combined with the
            // salt; position 8 with salt 117 uses 117 ^ 103 = 18.
            switch (position % 7) {
              case 0:
                xorKey = 51;
                break;
              case 1:
                xorKey = 103;
                break;
              case 2:
                xorKey = 121;
                break;
              case 3:
                xorKey = 106;
                break;
              case 4:
                xorKey = 104;
                break;
              case 5:
                xorKey = 108;
                break;
              default:
                xorKey = 100;
                break;
            }
            // XOR is its own inverse, so the same step restores a char that was produced the same
            // way.
            target[targetIndex] = (char)(value ^ (currentMask ^ xorKey));
            position++;
            // The salt is 117 or 102 here, never zero, so the inner loop stops after one char and
            // control returns to the end test.
            if (mask != 0) {
              checkEnd = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * Resolves the product code for the superclass, then uses four reflective calls to derive the
   * session id and session from the build info provider and to hand a value from ServiceLocator to
   * a static step. The session id call needs the interval returned by the first call, so that
   * order is required.
   */
  public TicketClient(@NotNull int services,
                      @NotNull BuildInfoProvider buildInfoProvider,
                      FeatureFlags flags,
                      int settings,
                      int process) {
    // Packs services into bits 32 to 63, the low 16 bits of settings into bits 16 to 31 and the
    // low 16 bits of process into bits 0 to 15; services=1, settings=2, process=3 gives
    // 0x0000000100020003. Every key below is this value XORed with a constant.
    long key = (long)services << 32 | (long)settings << 48 >>> 32 | (long)process << 48 >>> 48;
    long productCodeKey = key ^ 0x537d7cdf9fbL;
    long superKey = key ^ 0x61edf345f47aL;
    long intervalKey = key ^ 0x12fc8df046f8L;
    long sessionIdKey = key ^ 0x9c88589475bL;
    long sessionKey = key ^ 0x5ceef3344ac0L;
    long registerKey = key ^ 0x1e87d10ad418L;
    // The product code is computed before super runs, from the parameter and a derived key alone,
    // because instance state cannot be touched until the superclass is constructed.
    super(buildInfoProvider, buildInfoProvider.getProductCode(productCodeKey), flags, superKey);
    try {
      Object[] intervalArgs = ReflectionTable.args(intervalKey);
      Method intervalMethod = ReflectionTable.method(7839023403883723046L, key);
      Object interval;
      try {
        interval = intervalMethod.invoke(buildInfoProvider, intervalArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionIdArgs = ReflectionTable.args(interval, sessionIdKey);
      Method sessionIdMethod = ReflectionTable.method(7844907697594332082L, key);
      int id;
      try {
        id = (Integer)sessionIdMethod.invoke(null, sessionIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = id;
      Object[] sessionArgs = ReflectionTable.args(sessionKey);
      Method sessionMethod = ReflectionTable.method(7844547680177040482L, key);
      TicketSession loaded;
      try {
        loaded = (TicketSession)sessionMethod.invoke(buildInfoProvider, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.session = loaded;
      // The ServiceLocator value is cast to String before being passed to the static step together
      // with its key.
      Object[] registerArgs = ReflectionTable.args(registerKey, (String)ServiceLocator.getInstance().getValue());
      Method registerMethod = ReflectionTable.method(7707102802955296548L, key);
      try {
        registerMethod.invoke(null, registerArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns the String from one static reflective call whose only argument is the caller's key
   * XORed with a constant.
   */
  @Override
  protected String lookupValue(long key) {
    try {
      Object[] lookupArgs = ReflectionTable.args(key ^ 0x10d122e8dc0dL);
      Method lookupMethod = ReflectionTable.method(-3168206995318699861L, key);
      try {
        return (String)lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Formats a value read from this client with the three parts of a derived key. With the primary
   * flag on and a null first result, a static fallback is tried; if that is also null, a tag taken
   * from an object held in a field is formatted instead. With the flag off the first result is
   * returned even when null.
   */
  public String formatTicketInfo(long kustoCenter) {
    try {
      long formatKey = kustoCenter ^ 0x6ad76d7ee079L;
      // Splits the derived key into bits 32 to 63, 16 to 31 and 0 to 15; for 0x0000123456789ABC
      // that gives 0x1234, 0x5678 and 0x9ABC. Several methods below split keys the same way.
      int formatHigh = (int)(formatKey >>> 32);
      int formatMid = (int)(formatKey << 32 >>> 48);
      int formatLow = (int)(formatKey << 48 >>> 48);
      long fallbackKey = kustoCenter ^ 0x30f8d172d914L;
      long defaultKey = kustoCenter ^ 0x197f59eadb5dL;
      boolean enabled = FeatureFlags.isPrimaryEnabled();
      Object[] loginInfoArgs = ReflectionTable.noArgs();
      Method loginInfoMethod = ReflectionTable.method(-1126885860204508260L, kustoCenter);
      Object loginInfo;
      try {
        loginInfo = loginInfoMethod.invoke(this, loginInfoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formatArgs = ReflectionTable.args(formatHigh, formatMid, loginInfo, formatLow);
      Method formatMethod = ReflectionTable.method(-703290265972182124L, kustoCenter);
      String result;
      boolean checkEnabled;
      try {
        result = (String)formatMethod.invoke(null, formatArgs);
        checkEnabled = enabled;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String candidate;
      boolean candidateEnabled;
      IllegalArgumentException failure;
      resolved:
      {
        fallback:
        {
          missing:
          {
            IllegalArgumentException error;
            try {
              candidate = result;
              candidateEnabled = checkEnabled;
              // A non-positive key skips the static fallback and goes straight to the final check,
              // so a null first result there leads to the default tag when the flag is on.
              if (kustoCenter <= 0L) {
                break resolved;
              }
              // With the flag off the first result is returned unchanged.
              if (!candidateEnabled) {
                break fallback;
              }
              // Only a null first result reaches the static fallback; a non-null one is returned
              // just below.
              if (candidate == null) {
                break missing;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            try {
              return result;
            }
            catch (IllegalArgumentException e) {
              error = e;
            }
            throw passThrough(error);
          }
          // Fallback: a static call whose result replaces the first one; if it is also null, the
          // default tag path below runs.
          Object[] fallbackArgs = ReflectionTable.args(fallbackKey);
          Method fallbackMethod = ReflectionTable.method(-1011620926735017268L, kustoCenter);
          try {
            result = (String)fallbackMethod.invoke(null, fallbackArgs);
            candidate = result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          candidateEnabled = checkEnabled;
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      // Decision for the remaining branches: flag off returns the candidate, a non-null candidate
      // is returned, and otherwise the default tag is formatted.
      try {
        if (!candidateEnabled) {
          return candidate;
        }
        if (candidate != null) {
          return result;
        }
      }
      catch (IllegalArgumentException e) {
        failure = e;
        throw passThrough(failure);
      }
      // Default path: reads an object from a field of this, asks it for a tag, and formats that
      // tag with the same three key parts and the same format method id as the first attempt.
      Object offerService = ReflectionTable.field(-702143586442443137L, kustoCenter).get(this);
      Object[] defaultArgs = ReflectionTable.args(defaultKey);
      Method defaultMethod = ReflectionTable.method(-702241671270994931L, kustoCenter);
      Object defaultSubscriptionTag;
      try {
        defaultSubscriptionTag = defaultMethod.invoke(offerService, defaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tagArgs = ReflectionTable.args(formatHigh, formatMid, defaultSubscriptionTag, formatLow);
      Method tagMethod = ReflectionTable.method(-703290265972182124L, kustoCenter);
      try {
        candidate = (String)tagMethod.invoke(null, tagArgs);
        return candidate;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Finds a build record through two chained static calls, and with the secondary flag off falls
   * back to a provider held in a field when that record is null. It returns without storing if no
   * record is found. Otherwise it stores a record through a call on this; when a static debug
   * check is true, that record may first be replaced by a copy built from its version, and a
   * LicenseException in that branch stores the original instead.
   */
  @Override
  public void refreshTicket(long productCode) {
    try {
      long currentKey = productCode ^ 0x382bc655fa81L;
      long recordKey = productCode ^ 0x6954f59b8f0bL;
      long fallbackKey = productCode ^ 0x11ac4ecdf8c8L;
      long debugKey = productCode ^ 0x32b21e2b1286L;
      long eaKey = productCode ^ 0x3cbc2e017127L;
      long versionKey = productCode ^ 0x41734f65ae3eL;
      long copyKey = productCode ^ 0x67c7ce84b625L;
      long storeKey = productCode ^ 0x19f50b41e9b6L;
      // Read once; it decides both whether a missing record gets the fallback and, in debug mode,
      // whether the field-held check is skipped in favour of copying.
      boolean secondary = FeatureFlags.isSecondaryEnabled();
      Object[] currentArgs = ReflectionTable.args(currentKey);
      Method currentMethod = ReflectionTable.method(-3286773461506279079L, productCode);
      Object current;
      try {
        current = currentMethod.invoke(null, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] recordArgs = ReflectionTable.args(recordKey, current);
      Method recordMethod = ReflectionTable.method(-3252516835060251754L, productCode);
      BuildRecord record;
      boolean useSecondary;
      try {
        record = (BuildRecord)recordMethod.invoke(null, recordArgs);
        useSecondary = secondary;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BuildRecord effectiveBuild;
      resolved:
      {
        present:
        {
          try {
            if (false) {
              throw (LicenseException)null;
            }
            effectiveBuild = record;
            // With the secondary flag on, a null record is not replaced, so the method returns at
            // the null check below.
            if (useSecondary) {
              break resolved;
            }
            if (effectiveBuild != null) {
              break present;
            }
          }
          catch (LicenseException e) {
            throw passThrough(e);
          }
          // Fallback source for a missing record: a method on an object held in a field of this.
          Object provider = ReflectionTable.field(-3038675258256087574L, productCode).get(this);
          Object[] fallbackArgs = ReflectionTable.args(fallbackKey);
          Method fallbackMethod = ReflectionTable.method(-3038757425436078184L, productCode);
          try {
            record = (BuildRecord)fallbackMethod.invoke(provider, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        effectiveBuild = record;
      }
      // No record from either source, so there is nothing to store.
      if (effectiveBuild == null) {
        return;
      }
      Object[] debugArgs = ReflectionTable.args(debugKey);
      Method debugMethod = ReflectionTable.method(-3426898613836750869L, productCode);
      boolean debugMode;
      try {
        debugMode = (Boolean)debugMethod.invoke(null, debugArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseException failure;
      // Debug branch: chooses between storing the original record and storing a copy of it.
      if (debugMode) {
        try {
          BuildRecord buildToUse;
          chosen:
          {
            Object source;
            copy:
            {
              LicenseException error;
              failed:
              {
                try {
                  source = this;
                  InvocationTargetException invocationError;
                  invocationFailed:
                  {
                    // For a non-negative key with the secondary flag off, a Boolean returned by a
                    // call on a field-held object decides: true keeps the original record, false
                    // builds a copy. With the flag on, the copy is built directly.
                    if (productCode >= 0L) {
                      if (useSecondary) {
                        break copy;
                      }
                      try {
                        if (false) {
                          throw (LicenseException)null;
                        }
                        Object holder = ReflectionTable.field(-3174949155710987486L, productCode).get(source);
                        Object[] eaArgs = ReflectionTable.args(eaKey);
                        Method eaMethod = ReflectionTable.method(-3431025034657081357L, productCode);
                        try {
                          source = eaMethod.invoke(holder, eaArgs);
                        }
                        catch (InvocationTargetException e) {
                          invocationError = e;
                          break invocationFailed;
                        }
                      }
                      catch (LicenseException e) {
                        error = e;
                        break failed;
                      }
                    }
                    try {
                      if (false) {
                        throw (LicenseException)null;
                      }
                      boolean keepOriginal;
                      try {
                        if (false) {
                          throw (InvocationTargetException)null;
                        }
                        keepOriginal = (Boolean)source;
                      }
                      catch (InvocationTargetException e) {
                        invocationError = e;
                        break invocationFailed;
                      }
                      // true stores the record unchanged; false resets source to this, which then
                      // performs the copy.
                      if (keepOriginal) {
                        buildToUse = record;
                        break chosen;
                      }
                      source = this;
                      break copy;
                    }
                    catch (LicenseException e) {
                      error = e;
                      break failed;
                    }
                  }
                  // A failed call on the field-held object ends here: its target exception is
                  // rethrown, a LicenseException is rethrown again at the end of the block, and
                  // the debug branch's catch then stores the original record.
                  try {
                    throw invocationError.getTargetException();
                  }
                  catch (LicenseException e) {
                    error = e;
                  }
                }
                catch (LicenseException e) {
                  try {
                    throw passThrough(e);
                  }
                  catch (LicenseException rethrown) {
                    error = rethrown;
                  }
                }
              }
              throw passThrough(error);
            }
            // Copy path: reads a version from the original record and passes it, with a derived
            // key and null, to a copy method on source, which is this at this point.
            BuildRecord original = record;
            Object[] versionArgs = ReflectionTable.args(versionKey);
            Method versionMethod = ReflectionTable.method(-3173120227979838596L, productCode);
            Object version;
            try {
              version = versionMethod.invoke(original, versionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] copyArgs = ReflectionTable.args(version, copyKey, null);
            Method copyMethod = ReflectionTable.method(-3185497565914898323L, productCode);
            Object copier = source;
            try {
              buildToUse = (BuildRecord)copyMethod.invoke(copier, copyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The chosen record, original or copy, is stored through a method on this, after which
          // the method returns.
          Object[] storeArgs = ReflectionTable.args(storeKey, buildToUse);
          Method storeMethod = ReflectionTable.method(-3436555735148201606L, productCode);
          try {
            storeMethod.invoke(this, storeArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (LicenseException e) {
          try {
            Object[] storeArgs = ReflectionTable.args(storeKey, record);
            Method storeMethod = ReflectionTable.method(-3436555735148201606L, productCode);
            try {
              storeMethod.invoke(this, storeArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (productCode <= 0L || !useSecondary) {
              return;
            }
          }
          catch (LicenseException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
      }
      // Non-debug path: the record is stored directly, and a LicenseException from that store is
      // rethrown.
      try {
        Object[] storeArgs = ReflectionTable.args(storeKey, record);
        Method storeMethod = ReflectionTable.method(-3436555735148201606L, productCode);
        try {
          storeMethod.invoke(this, storeArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (LicenseException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Packs its three ints into a key the same way as the constructor, reads the current build
   * record through a call on this, and takes a type string and a build number from it. Those two,
   * possibly null, are passed through three calls on this in fixed order. Then a listener held in
   * a field may be notified, and the type is set on an object obtained from a session holder.
   */
  @Override
  public void updateSession(int featureId, int licenseId, int sessionFlags) {
    try {
      long key = (long)featureId << 32 | (long)licenseId << 48 >>> 32 | (long)sessionFlags << 48 >>> 48;
      long typeKey = key ^ 0x1d2b44ce9283L;
      long versionKey = key ^ 0x66f1d9cc9ed2L;
      long hostKey = key ^ 0x59028c1fa2e5L;
      long resetKey = key ^ 0x7ba8b0ec6594L;
      long clearKey = key ^ 0x45ad00ead50bL;
      long notifyKey = key ^ 0x1c19880ea302L;
      long infoKey = key ^ 0xcc5263a2102L;
      int infoHigh = (int)(infoKey >>> 32);
      int infoMid = (int)(infoKey << 32 >>> 48);
      int infoLow = (int)(infoKey << 48 >>> 48);
      long nameKey = key ^ 0x1b8b9b0b35f2L;
      boolean enabled = FeatureFlags.isPrimaryEnabled();
      Object[] serverArgs = ReflectionTable.noArgs();
      Method serverMethod = ReflectionTable.method(-1192279842874878796L, key);
      BuildRecord currentInfo;
      String apiKey;
      boolean checkEnabled;
      String buildNumber;
      try {
        currentInfo = (BuildRecord)serverMethod.invoke(this, serverArgs);
        // Both start as null; with the flag on and no current record they stay null, and the three
        // calls below still receive them.
        apiKey = null;
        checkEnabled = enabled;
        buildNumber = null;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      details:
      {
        Object value;
        InvocationTargetException invocationError;
        typeRead:
        {
          try {
            value = currentInfo;
            if (sessionFlags <= 0) {
              break typeRead;
            }
            // With the flag on, a missing record skips both reads and leaves type and build number
            // null.
            if (checkEnabled) {
              if (value == null) {
                break details;
              }
              value = currentInfo;
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          // The type is read from the record through a call with a derived key.
          Object[] typeArgs = ReflectionTable.args(typeKey);
          Method typeMethod = ReflectionTable.method(-1203706095998302271L, key);
          Object target = value;
          try {
            value = typeMethod.invoke(target, typeArgs);
          }
          catch (InvocationTargetException e) {
            invocationError = e;
            throw invocationError.getTargetException();
          }
        }
        String type;
        try {
          if (false) {
            throw (InvocationTargetException)null;
          }
          type = (String)value;
        }
        catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
        apiKey = type;
        // The build number is read from the same record, after the type.
        Object[] versionArgs = ReflectionTable.args(versionKey);
        Method versionMethod = ReflectionTable.method(-1203627151385734122L, key);
        try {
          buildNumber = (String)versionMethod.invoke(currentInfo, versionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      applied:
      {
        IllegalArgumentException error;
        try {
          // Three calls on this in fixed order: one taking the type and build number, one taking
          // only a key, and one taking a key and null.
          Object[] hostArgs = ReflectionTable.args(hostKey, apiKey, buildNumber);
          Method hostMethod = ReflectionTable.method(-1627301527538762623L, key);
          try {
            hostMethod.invoke(this, hostArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resetArgs = ReflectionTable.args(resetKey);
          Method resetMethod = ReflectionTable.method(-1203395688997720599L, key);
          try {
            resetMethod.invoke(this, resetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] clearArgs = ReflectionTable.args(clearKey, null);
          Method clearMethod = ReflectionTable.method(-1372548281434651193L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With the flag off, the listener step is skipped and the name update runs directly;
          // with it on, a null type ends the method here, before any notification or name update.
          if (!checkEnabled) {
            break applied;
          }
          if (apiKey == null) {
            return;
          }
        }
        catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          }
          catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          // Notifies the listener held in a field of this, then leaves the block so the name
          // update still runs.
          Object listener = ReflectionTable.field(-1627725072052807337L, key).get(this);
          Object[] notifyArgs = ReflectionTable.args(notifyKey);
          Method notifyMethod = ReflectionTable.method(-1205204143051533365L, key);
          try {
            notifyMethod.invoke(listener, notifyArgs);
            break applied;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          error = e;
        }
        throw passThrough(error);
      }
      // Gets an object from the session holder field, selected by the three parts of infoKey, and
      // sets the type on it through a call with a derived key.
      Object sessionHolder = ReflectionTable.field(-1203291469985566817L, key).get(this);
      Object[] infoArgs = ReflectionTable.args(infoHigh, infoMid, infoLow);
      Method infoMethod = ReflectionTable.method(-1375747794361328283L, key);
      Object cachedInfo;
      try {
        cachedInfo = infoMethod.invoke(sessionHolder, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionTable.args(nameKey, apiKey);
      Method nameMethod = ReflectionTable.method(-1627241143388374898L, key);
      try {
        nameMethod.invoke(cachedInfo, nameArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Forwards the consent event and a key derived from lockTimeout to a method on an object held in
   * a field of this; that method's own exception is rethrown after unwrapping.
   */
  @Override
  public void registerListener(long lockTimeout, ConsentEvent event) throws MessageCallback {
    try {
      long listenerKey = lockTimeout ^ 0x42c24241ea67L;
      Object debugErrorSession = ReflectionTable.field(-5005172149826893132L, lockTimeout).get(this);
      Object[] registerArgs = ReflectionTable.args(event, listenerKey);
      Method registerMethod = ReflectionTable.method(-4853272128479132971L, lockTimeout);
      try {
        registerMethod.invoke(debugErrorSession, registerArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Asks the remote service to prolong the record's ticket and maps the outcome onto
   * TicketResponseResult constants read from static fields. An inactive record returns early
   * without a request. A success response writes the new ticket into the record and notifies a
   * provider. Other codes go through an auto-renewal check and a code comparison. IntKeys or
   * Failure return one constant, and any other Throwable is logged and returns the same constant
   * as a renewal.
   */
  @NotNull
  @Override
  protected TicketResponseResult prolongTicket(long timeoutMs, BuildRecord record) {
    try {
      long ticketIdKey = timeoutMs ^ 0x2f3a7482f979L;
      long validateKey = timeoutMs ^ 0x58496b28bd51L;
      long activeKey = timeoutMs ^ 0x35f3e721d007L;
      long callbackKey = timeoutMs ^ 0x70e7f0c12de4L;
      long serviceKey = timeoutMs ^ 0x3ed416764af8L;
      int serviceHigh = (int)(serviceKey >>> 32);
      int serviceMid = (int)(serviceKey << 32 >>> 48);
      int serviceLow = (int)(serviceKey << 48 >>> 48);
      long prolongKey = timeoutMs ^ 0x6f1e0d21666bL;
      long errorKey = timeoutMs ^ 0x6494e6d64937L;
      long reportKey = timeoutMs ^ 0x3a3b288b5215L;
      long updateKey = timeoutMs ^ 0x6dabdaa56134L;
      // Three parts of updateKey, split like the others, later passed to the record update
      // together with the new ticket.
      int updateHigh = (int)(updateKey >>> 32);
      int updateMid = (int)(updateKey << 32 >>> 48);
      int updateLow = (int)(updateKey << 48 >>> 48);
      long licenseKey = timeoutMs ^ 0x54e0e980f528L;
      boolean useDvv = FeatureFlags.isPrimaryEnabled();
      Object[] ticketIdArgs = ReflectionTable.args(ticketIdKey);
      Method ticketIdMethod = ReflectionTable.method(-8885142744519873477L, timeoutMs);
      String ticketId;
      boolean checkEnabled;
      try {
        ticketId = (String)ticketIdMethod.invoke(record, ticketIdArgs);
        checkEnabled = useDvv;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TicketResponseResult inactiveResult;
      inactive:
      {
        TicketResponseResult renewedResult;
        renewed:
        {
          TicketResponseResult codeResult;
          byCode:
          {
            TicketResponseResult successResult;
            try {
              // Static validation of the ticket id runs first; an exception from it is handled by
              // the catch clauses at the end of this block.
              Object[] validateArgs = ReflectionTable.args(validateKey, ticketId);
              Method validateMethod = ReflectionTable.method(-8883646393571737999L, timeoutMs);
              try {
                validateMethod.invoke(null, validateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] activeArgs = ReflectionTable.args(activeKey);
              Method activeMethod = ReflectionTable.method(-8702432830408338763L, timeoutMs);
              boolean active;
              try {
                active = (Boolean)activeMethod.invoke(record, activeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // An inactive record is answered with a constant without contacting the service.
              if (!active) {
                inactiveResult = (TicketResponseResult)ReflectionTable.field(-8852773547576958827L, timeoutMs).get(null);
                break inactive;
              }
              Object[] predicateArgs = ReflectionTable.noArgs();
              Method predicateMethod = ReflectionTable.method(-9037103524663196351L, timeoutMs);
              ResponsePredicate predicate;
              try {
                predicate = (ResponsePredicate)predicateMethod.invoke(null, predicateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ResponsePredicate responsePredicate = predicate;
              // The callback receives this client, a key, the ticket id and the record; after the
              // request its boolean field decides whether auto-renewal is tried.
              ResponseCallback callback = new ResponseCallback(this, callbackKey, ticketId, record);
              // The service is obtained from an object held in a field, selected by the three
              // parts of serviceKey.
              Object services = ReflectionTable.field(-8883562635114789787L, timeoutMs).get(this);
              Object[] serviceArgs = ReflectionTable.args(serviceHigh, serviceMid, serviceLow);
              Method serviceMethod = ReflectionTable.method(-8713780580764043617L, timeoutMs);
              Object service;
              try {
                service = serviceMethod.invoke(services, serviceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Sends the prolong request with the ticket id, callback, predicate and key; the
              // result is used as a ProlongTicketResponse.
              Object[] prolongArgs = ReflectionTable.args(ticketId, callback, responsePredicate, prolongKey);
              Method prolongMethod = ReflectionTable.method(-9037563383006560578L, timeoutMs);
              Object prolonged;
              try {
                prolonged = prolongMethod.invoke(service, prolongArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse)prolonged;
              Object value;
              InvocationTargetException invocationError;
              messageRead:
              {
                messageRequested:
                {
                  codeCheck:
                  {
                    notRenewed:
                    {
                      boolean hasAutoRenewal;
                      renewalChecked:
                      {
                        IntKeys renewalError;
                        renewalFailed:
                        {
                          IntKeys innerError;
                          innerFailed:
                          {
                            IntKeys outerError;
                            try {
                              value = response;
                              if (timeoutMs <= 0L) {
                                break messageRead;
                              }
                              // With the flag off the response code is not inspected and the
                              // response takes the success route.
                              if (!checkEnabled) {
                                break messageRequested;
                              }
                              try {
                                // A code other than the success constant takes the failure route:
                                // if the callback's field is true, the predicate is asked about
                                // the response with a null error, and a true answer returns the
                                // renewed constant.
                                if (((ProlongTicketResponse)value).getResponseCode()
                                    != (ResponseCode)ReflectionTable.field(-8698611733048298759L, timeoutMs).get(null)) {
                                  try {
                                    hasAutoRenewal = ReflectionTable.field(-9037467841523508803L, timeoutMs).getBoolean(callback);
                                    if (checkEnabled) {
                                      try {
                                        if (hasAutoRenewal) {
                                          Object[] renewArgs = ReflectionTable.args(response, null);
                                          Method renewMethod = ReflectionTable.method(-8693554546971549477L, timeoutMs);
                                          try {
                                            hasAutoRenewal = (Boolean)renewMethod.invoke(responsePredicate, renewArgs);
                                            break renewalChecked;
                                          }
                                          catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                        }
                                        // Callback field false: go straight to the code mapping.
                                        break notRenewed;
                                      }
                                      catch (IntKeys e) {
                                        renewalError = e;
                                        break renewalFailed;
                                      }
                                    }
                                    break renewalChecked;
                                  }
                                  catch (IntKeys e) {
                                    innerError = e;
                                    break innerFailed;
                                  }
                                }
                                break codeCheck;
                              }
                              catch (IntKeys e) {
                                outerError = e;
                              }
                            }
                            catch (IntKeys e) {
                              try {
                                throw passThrough(e);
                              }
                              catch (IntKeys rethrown) {
                                outerError = rethrown;
                              }
                            }
                            try {
                              throw passThrough(outerError);
                            }
                            catch (IntKeys e) {
                              innerError = e;
                            }
                          }
                          try {
                            throw passThrough(innerError);
                          }
                          catch (IntKeys e) {
                            renewalError = e;
                          }
                        }
                        throw passThrough(renewalError);
                      }
                      // The predicate accepted the response, so the renewed constant is returned.
                      if (hasAutoRenewal) {
                        renewedResult = (TicketResponseResult)ReflectionTable.field(-8852715304745164069L, timeoutMs).get(null);
                        break renewed;
                      }
                    }
                    Object responseCode;
                    mapped:
                    {
                      try {
                        if (false) {
                          throw (IntKeys)null;
                        }
                        // Code mapping for a failed response: one specific code yields the same
                        // constant as renewal, and any other code yields the same constant as an
                        // inactive record.
                        responseCode = response.getResponseCode();
                        if (timeoutMs < 0L) {
                          break mapped;
                        }
                        if (responseCode == (ResponseCode)ReflectionTable.field(-8887584196428068771L, timeoutMs).get(null)) {
                          codeResult = (TicketResponseResult)ReflectionTable.field(-8852715304745164069L, timeoutMs).get(null);
                          break byCode;
                        }
                      }
                      catch (IntKeys e) {
                        throw passThrough(e);
                      }
                      responseCode = ReflectionTable.field(-8852773547576958827L, timeoutMs).get(null);
                    }
                    codeResult = (TicketResponseResult)responseCode;
                    break byCode;
                  }
                  value = response;
                }
                Object[] messageArgs = ReflectionTable.noArgs();
                Method messageMethod = ReflectionTable.method(-8887877271066653743L, timeoutMs);
                Object target = value;
                try {
                  value = messageMethod.invoke(target, messageArgs);
                }
                catch (InvocationTargetException e) {
                  invocationError = e;
                  throw invocationError.getTargetException();
                }
              }
              String responseMessage;
              try {
                if (false) {
                  throw (InvocationTargetException)null;
                }
                responseMessage = (String)value;
              }
              catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
              }
              String exceptionMessage;
              String reportMessage;
              try {
                // The error text for the report comes from a static helper given the response and
                // a derived key.
                Object[] errorArgs = ReflectionTable.args(response, errorKey);
                Method errorMethod = ReflectionTable.method(-8888353711402077759L, timeoutMs);
                try {
                  exceptionMessage = (String)errorMethod.invoke(null, errorArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With the flag on, a null message is replaced by an empty string, so the report
                // call receives a non-null message.
                reportMessage = responseMessage;
                if (checkEnabled) {
                  reportMessage = reportMessage == null ? "" : responseMessage;
                }
              }
              catch (IntKeys e) {
                throw passThrough(e);
              }
              // The report call receives the error text, a key, the message and a one-element
              // CryptoProvider array read from a static field.
              Object[] reportArgs = ReflectionTable.args(exceptionMessage, reportKey, reportMessage,
                                                         new CryptoProvider[]{(CryptoProvider)ReflectionTable.field(-8854128547145943315L, timeoutMs)
                                                           .get(null)});
              Method reportMethod = ReflectionTable.method(-8889923860522131263L, timeoutMs);
              try {
                reportMethod.invoke(null, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] ticketArgs = ReflectionTable.noArgs();
              Method ticketMethod = ReflectionTable.method(-9037396980569720043L, timeoutMs);
              Object ticket;
              try {
                // Success: the new ticket from the response is written into the record with the
                // three parts of updateKey, then a provider from the build info holder is told
                // about the updated record.
                ticket = ticketMethod.invoke(response, ticketArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] updateArgs = ReflectionTable.args(updateHigh, updateMid, updateLow, ticket);
              Method updateMethod = ReflectionTable.method(-9037347875993854295L, timeoutMs);
              try {
                updateMethod.invoke(record, updateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object buildInfoHolder = ReflectionTable.field(-8887783935916996915L, timeoutMs).get(this);
              Object[] providerArgs = ReflectionTable.noArgs();
              Method providerMethod = ReflectionTable.method(-8890090862427762963L, timeoutMs);
              Object provider;
              try {
                provider = providerMethod.invoke(buildInfoHolder, providerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] obtainedArgs = ReflectionTable.args(record);
              Method obtainedMethod = ReflectionTable.method(-8890005340035531298L, timeoutMs);
              try {
                obtainedMethod.invoke(provider, obtainedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              successResult = (TicketResponseResult)ReflectionTable.field(-8853219551567936779L, timeoutMs).get(null);
            }
            catch (IntKeys | Failure pe) {
              return (TicketResponseResult)ReflectionTable.field(-8853103359723880966L, timeoutMs).get(null);
            }
            catch (Throwable ex) {
              StringBuilder builder = new StringBuilder();
              // prefix and builder are the same StringBuilder, so the appends below extend one log
              // line in order: decoded text, license, decoded text, ticket id, decoded text, then
              // the exception class name.
              StringBuilder prefix = builder.append(decrypt(786813210 + (char)-13742,
                                                            -786944280 - -(char)-3595, (int)timeoutMs));
              Object[] licenseArgs = ReflectionTable.args(licenseKey);
              Method licenseMethod = ReflectionTable.method(-8885063945397780500L, timeoutMs);
              String license;
              try {
                license = (String)licenseMethod.invoke(record, licenseArgs);
              }
              catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              prefix.append(license).append(decrypt(786813210 + (char)-13741, 786813210 + (char)-11331, (int)timeoutMs))
                .append(ticketId)
                .append(decrypt(786813210 + (char)-13740, -786813210 + -(char)-2978, (int)timeoutMs));
              builder.append(ex.getClass().getName());
              String exceptionMessage = ex.getMessage();
              logged:
              {
                Object logger;
                loggerReady:
                {
                  reasonAppended:
                  {
                    IntKeys error;
                    try {
                      if (false) {
                        throw (IntKeys)null;
                      }
                      // Logging is skipped for a negative key or with the flag off, but the result
                      // constant is returned either way.
                      if (timeoutMs < 0L || !checkEnabled) {
                        break logged;
                      }
                      logger = exceptionMessage;
                      if (timeoutMs <= 0L) {
                        break loggerReady;
                      }
                      // A null exception message leaves out the reason part but still logs the
                      // line.
                      if (logger == null) {
                        break reasonAppended;
                      }
                    }
                    catch (IntKeys keyError) {
                      try {
                        throw passThrough(keyError);
                      }
                      catch (IntKeys rethrown) {
                        error = rethrown;
                        throw passThrough(error);
                      }
                    }
                    try {
                      if (false) {
                        throw (IntKeys)null;
                      }
                      // The reason is appended after a decoded separator.
                      builder.append(decrypt(786813210 + (char)-13739, 786813210 + (char)-17578,
                                             (int)timeoutMs)).append(exceptionMessage);
                      break reasonAppended;
                    }
                    catch (IntKeys keyError) {
                      error = keyError;
                    }
                    throw passThrough(error);
                  }
                  // The logger comes from a static field.
                  logger = ReflectionTable.field(-8884627404972551093L, timeoutMs).get(null);
                }
                ((Logger)logger).info(builder.toString());
              }
              return (TicketResponseResult)ReflectionTable.field(-8852715304745164069L, timeoutMs).get(null);
            }
            return successResult;
          }
          return codeResult;
        }
        return renewedResult;
      }
      return inactiveResult;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Releases the ticket for an organization and product slug through the remote service. With the
   * primary flag on and a positive key, a null organization or a null or empty slug returns false
   * without a request. Otherwise the result is whether the response code matches a constant from a
   * static field. Request failures are logged with both names and the error message and return
   * false.
   */
  @Override
  protected boolean releaseTicket(long timeoutMs, String organization, String productSlug) {
    try {
      long serviceKey = timeoutMs ^ 0x55c7aa2583e7L;
      int serviceHigh = (int)(serviceKey >>> 32);
      int serviceMid = (int)(serviceKey << 32 >>> 48);
      int serviceLow = (int)(serviceKey << 48 >>> 48);
      long releaseKey = timeoutMs ^ 0x40db172af74L;
      boolean useDvv = FeatureFlags.isPrimaryEnabled();
      Throwable failure;
      failed:
      {
        skipped:
        {
          Object value;
          try {
            value = organization;
            // With the flag on, a null organization ends the call with false.
            if (useDvv) {
              if (value == null) {
                break skipped;
              }
              value = productSlug;
            }
          }
          catch (Throwable e) {
            throw passThrough(e);
          }
          Throwable checkError;
          checkFailed:
          {
            boolean checkEnabled;
            keyed:
            {
              try {
                checkEnabled = useDvv;
                // With a positive key and the flag on, a null slug is rejected here.
                if (timeoutMs <= 0L) {
                  break keyed;
                }
                if (checkEnabled) {
                  if (value == null) {
                    break skipped;
                  }
                  value = productSlug;
                }
              }
              catch (Throwable e) {
                throw passThrough(e);
              }
              try {
                checkEnabled = useDvv;
              }
              catch (Throwable e) {
                checkError = e;
                break checkFailed;
              }
            }
            Throwable releaseError;
            releaseFailed:
            {
              released:
              {
                try {
                  if (!checkEnabled) {
                    break released;
                  }
                  try {
                    // An empty slug also ends the call with false before any request.
                    if (((String)value).isEmpty()) {
                      break skipped;
                    }
                  }
                  catch (Throwable e) {
                    failure = e;
                    break failed;
                  }
                }
                catch (Throwable e) {
                  checkError = e;
                  break checkFailed;
                }
                try {
                  Object services = ReflectionTable.field(5595816863186488698L, timeoutMs).get(this);
                  Object[] serviceArgs = ReflectionTable.args(serviceHigh, serviceMid, serviceLow);
                  Method serviceMethod = ReflectionTable.method(5624157733139742592L, timeoutMs);
                  Object service;
                  try {
                    service = serviceMethod.invoke(services, serviceArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Request builder run by the service: it fetches a token from this and sends a
                  // static release request with the organization, slug, a key derived from a fixed
                  // constant, the token and the map it is given; its second parameter is not used.
                  RequestBuilder request = (map, flag) -> {
                    long lambdaKey = 25516423283750L;
                    long tokenKey = lambdaKey ^ 0x5e8e14e45b89L;
                    long requestKey = lambdaKey ^ 0x237cbc76047fL;
                    Object[] tokenArgs = ReflectionTable.args(tokenKey);
                    Method tokenMethod = ReflectionTable.method(-8790057853472725629L, lambdaKey);
                    Object token;
                    try {
                      token = tokenMethod.invoke(this, tokenArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] requestArgs = ReflectionTable.args(organization, productSlug, requestKey, token, map);
                    Method requestMethod = ReflectionTable.method(-9194286251943490615L, lambdaKey);
                    try {
                      return (ReleaseTicketResponse)requestMethod.invoke(null, requestArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  };
                  // A static call turns 1000L into the timeout object passed to the release call.
                  Object[] timeoutArgs = ReflectionTable.args(1000L);
                  Method timeoutMethod = ReflectionTable.method(5444606837153132614L, timeoutMs);
                  Object timeout;
                  try {
                    timeout = timeoutMethod.invoke(null, timeoutArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] releaseArgs = ReflectionTable.args(organization, request, timeout, releaseKey);
                  Method releaseMethod = ReflectionTable.method(5443573147750315937L, timeoutMs);
                  try {
                    value = (Object)releaseMethod.invoke(service, releaseArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable e) {
                  releaseError = e;
                  break releaseFailed;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse)value;
                try {
                  // True only when the response code is the constant read from a static field.
                  return response.getResponseCode()
                         == (ResponseCode)ReflectionTable.field(5645044038509771750L, timeoutMs).get(null);
                }
                catch (Throwable e) {
                  throw passThrough(e);
                }
              }
              catch (Throwable e) {
                releaseError = e;
              }
            }
            // Release failures are logged at info level with the slug, organization and error
            // message between decoded text parts, and reported as false rather than thrown.
            Logger logger = (Logger)ReflectionTable.field(5596880739644398932L, timeoutMs).get(null);
            String message = releaseError.getMessage();
            logger.info(decrypt(-1833669300 - -(char)-6869, 1833669300 - (char)-21658, (int)timeoutMs) + productSlug
                        + decrypt(-1833669300 - -(char)-6870, 1833669300 - (char)-639, (int)timeoutMs) + organization
                        + decrypt(-1833669300 - -(char)-6876, -1833669300 - -(char)-10205, (int)timeoutMs) + message);
            return false;
          }
          try {
            throw passThrough(checkError);
          }
          catch (Throwable e) {
            failure = e;
            break failed;
          }
        }
        try {
          // Reached for a null organization or a null or empty slug.
          return false;
        }
        catch (Throwable e) {
          failure = e;
        }
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Validates the URL, sends a ping through the service with a request builder and a timeout made
   * from 1000L, and returns whether the response code equals a constant from a static field. Any
   * Throwable, including failed validation, makes it return false instead of propagating.
   */
  public boolean pingServer(String serverUrl, long key) {
    long validateKey = key ^ 0x1cb674c5c78cL;
    long serviceKey = key ^ 0x7a2b099b3025L;
    int serviceHigh = (int)(serviceKey >>> 32);
    int serviceMid = (int)(serviceKey << 32 >>> 48);
    int serviceLow = (int)(serviceKey << 48 >>> 48);
    long pingKey = key ^ 0x2be112cc1cb6L;
    try {
      try {
        Object[] validateArgs = ReflectionTable.args(validateKey, serverUrl);
        Method validateMethod = ReflectionTable.method(-113796897179401044L, key);
        try {
          validateMethod.invoke(null, validateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object services = ReflectionTable.field(-114144534134145352L, key).get(this);
        Object[] serviceArgs = ReflectionTable.args(serviceHigh, serviceMid, serviceLow);
        Method serviceMethod = ReflectionTable.method(-157860983288509374L, key);
        Object service;
        try {
          service = serviceMethod.invoke(services, serviceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Request builder: fetches a token from this and makes a static request with the three
        // parts of a fixed derived key, the URL, the token and the map; its second parameter is
        // not used.
        RequestBuilder requestBuilder = (map, flag) -> {
          long lambdaKey = 137844873726411L;
          long tokenKey = lambdaKey ^ 0x34e597075664L;
          long requestKey = lambdaKey ^ 0x5da8fcdd0adcL;
          int requestHigh = (int)(requestKey >>> 32);
          int requestMid = (int)(requestKey << 32 >>> 48);
          int requestLow = (int)(requestKey << 48 >>> 48);
          Object[] tokenArgs = ReflectionTable.args(tokenKey);
          Method tokenMethod = ReflectionTable.method(-8363718184636569490L, lambdaKey);
          Object token;
          try {
            token = tokenMethod.invoke(this, tokenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] requestArgs = ReflectionTable.args(requestHigh, requestMid, serverUrl, token, requestLow, map);
          Method requestMethod = ReflectionTable.method(-8247685787250871521L, lambdaKey);
          try {
            return (PingResponse)requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        };
        Object[] timeoutArgs = ReflectionTable.args(1000L);
        Method timeoutMethod = ReflectionTable.method(-554770690892217468L, key);
        Object timeout;
        try {
          timeout = timeoutMethod.invoke(null, timeoutArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pingArgs = ReflectionTable.args(serverUrl, requestBuilder, timeout, pingKey);
        Method pingMethod = ReflectionTable.method(-555813008828431261L, key);
        Object response;
        try {
          response = pingMethod.invoke(service, pingArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return ((PingResponse)response).getResponseCode() == (ResponseCode)ReflectionTable.field(-174208510690523100L, key).get(null);
      }
      catch (Throwable e) {
        throw passThrough(e);
      }
    }
    catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * Requests a new ticket for call. A success response is turned into a build record, which is
   * reported to a provider and returned. Failures are converted into TicketError, ServerError,
   * ConnectionError or ValidationError. When the secondary flag is off, a response with a second
   * expected code and non-null description, token and server uid becomes a ServerError, which is
   * answered through a dialog. Other codes become TicketError.
   */
  @NotNull
  @Override
  protected BuildRecord obtainTicket(long key, String call, Consumer sessionyCallback) throws TicketError, ServerError, ConnectionError, ValidationError {
    try {
      long validateKey = key ^ 0x1fafa6104f20L;
      long serviceKey = key ^ 0x7932db4eb889L;
      int serviceHigh = (int)(serviceKey >>> 32);
      int serviceMid = (int)(serviceKey << 32 >>> 48);
      int serviceLow = (int)(serviceKey << 48 >>> 48);
      long obtainKey = key ^ 0x28f8c019941aL;
      long errorKey = key ^ 0x23722beebb46L;
      long reportKey = key ^ 0x7ddde5b3a064L;
      long recordKey = key ^ 0x13a69308709aL;
      long ticketKey = key ^ 0x749f516cec25L;
      int ticketHigh = (int)(ticketKey >>> 32);
      int ticketMid = (int)(ticketKey << 32 >>> 48);
      int ticketLow = (int)(ticketKey << 48 >>> 48);
      long serverKey = key ^ 0x1ba0383e6134L;
      long codeKey = key ^ 0x5fab7bbcb2e7L;
      long dialogKey = key ^ 0x254d1b00c0e7L;
      long choiceKey = key ^ 0x4bd214846614L;
      long messageKey = key ^ 0xf9d59d19402L;
      int messageHigh = (int)(messageKey >>> 32);
      int messageMid = (int)(messageKey << 32 >>> 48);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long flagKey = key ^ 0x4391b378534L;
      long providerKey = key ^ 0x5a706615a965L;
      long contextKey = key ^ 0x7b09579d488fL;
      long hintKey = key ^ 0x3687d8372d86L;
      long escapeKey = key ^ 0x7601eb7f0d5L;
      // Read once as 0 or 1 for this method; the predicate lambda reads the flag again on its own.
      int secondary = FeatureFlags.isSecondaryEnabled() ? 1 : 0;
      BuildRecord obtained;
      done:
      {
        try {
          Object[] validateArgs = ReflectionTable.args(validateKey, call);
          Method validateMethod = ReflectionTable.method(8559008950530411520L, key);
          try {
            validateMethod.invoke(null, validateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object services = ReflectionTable.field(8558661455354017300L, key).get(this);
          Object[] serviceArgs = ReflectionTable.args(serviceHigh, serviceMid, serviceLow);
          Method serviceMethod = ReflectionTable.method(8458650002223547630L, key);
          Object service;
          try {
            service = serviceMethod.invoke(services, serviceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Request builder: gets a token and a work id from this, reads an int field of this, and
          // sends a static obtain request with the three parts of a fixed derived key and false;
          // the response is wrapped in a TicketResult with whether a map was supplied.
          Object[] obtainArgs = ReflectionTable.args(call, (RequestBuilder<TicketResult>)(map, flag) -> {
            long lambdaKey = 837068332867L;
            long tokenKey = lambdaKey ^ 0x4979f095c0ecL;
            long countKey = lambdaKey ^ 0x76fd03214d84L;
            long requestKey = lambdaKey ^ 0x5cca729dec01L;
            int requestHigh = (int)(requestKey >>> 32);
            int requestMid = (int)(requestKey << 32 >>> 48);
            int requestLow = (int)(requestKey << 48 >>> 48);
            ObtainTicketResponse obtainTicketResponse;
            boolean withConsent;
            try {
              Object[] tokenArgs = ReflectionTable.args(tokenKey);
              Method tokenMethod = ReflectionTable.method(2118493941011693286L, lambdaKey);
              Object token;
              try {
                token = tokenMethod.invoke(this, tokenArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] countArgs = ReflectionTable.args(countKey);
              Method countMethod = ReflectionTable.method(1946492291275797699L, lambdaKey);
              int workId;
              try {
                workId = (Integer)countMethod.invoke(this, countArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = ReflectionTable.args(call, token, workId, ReflectionTable.field(1946550295525876290L, lambdaKey).getInt(this),
                                                          requestHigh, false, requestMid, requestLow, map);
              Method requestMethod = ReflectionTable.method(1946662829523408245L, lambdaKey);
              try {
                obtainTicketResponse = (ObtainTicketResponse)requestMethod.invoke(null, requestArgs);
                withConsent = map != null;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable e) {
              throw passThrough(e);
            }
            return new TicketResult<>(obtainTicketResponse, withConsent);
          }, (ResponsePredicate<TicketResult>)(ticketResult, error) -> {
            try {
              long lambdaKey = 125822018971113L;
              boolean lambdaSecondary = FeatureFlags.isSecondaryEnabled();
              ResponsePredicate predicate;
              AbstractFloatingResponse floatingResponse;
              extracted:
              {
                Object value;
                resolved:
                {
                  IllegalArgumentException failure;
                  try {
                    Object[] predicateArgs = ReflectionTable.noArgs();
                    Method predicateMethod = ReflectionTable.method(-2174235292031162873L, lambdaKey);
                    try {
                      predicate = (ResponsePredicate)predicateMethod.invoke(null, predicateArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    value = ticketResult;
                    if (lambdaSecondary) {
                      break resolved;
                    }
                    if (value == null) {
                      floatingResponse = null;
                      break extracted;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    try {
                      throw passThrough(e);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    value = (Object)ReflectionTable.field(-1998959734409678445L, lambdaKey).get(ticketResult);
                    break resolved;
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw passThrough(failure);
                }
                floatingResponse = (AbstractFloatingResponse)value;
              }
              Object[] checkArgs = ReflectionTable.args(floatingResponse, error);
              Method checkMethod = ReflectionTable.method(-2009704330615127139L, lambdaKey);
              try {
                return (Boolean)checkMethod.invoke(predicate, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          }, obtainKey);
          Method obtainMethod = ReflectionTable.method(8135005173658946767L, key);
          Object obtainResult;
          try {
            obtainResult = obtainMethod.invoke(service, obtainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          TicketResult result = (TicketResult)obtainResult;
          // The service returns a TicketResult; its response and a consumed flag are read from
          // fields. The flag is true only for Boolean.TRUE, so a null field counts as false.
          ObtainTicketResponse r11 = (ObtainTicketResponse)ReflectionTable.field(8463761151943188644L, key).get(result);
          boolean sessionyAlreadyConsumed = Boolean.TRUE.equals(ReflectionTable.field(8463714246595721640L, key).get(result));
          rejected:
          {
            Object value;
            InvocationTargetException invocationError;
            descriptionRead:
            {
              descriptionRequested:
              {
                ResponseCode responseCode;
                ResponseCode code;
                compared:
                {
                  failedCode:
                  {
                    try {
                      if (false) {
                        throw (TicketError)null;
                      }
                      responseCode = r11.getResponseCode();
                      code = (ResponseCode)ReflectionTable.field(8446806015921651848L, key).get(null);
                      // With the secondary flag on, the record-building path is skipped and the
                      // response is tested only against this first code, a match leading to the
                      // description checks.
                      if (secondary != 0) {
                        break compared;
                      }
                      // Flag off: the first code builds the record, and any other code is compared
                      // with a second code below.
                      if (responseCode != code) {
                        break failedCode;
                      }
                    }
                    catch (TicketError e) {
                      throw passThrough(e);
                    }
                    Object[] messageArgs = ReflectionTable.noArgs();
                    Method messageMethod = ReflectionTable.method(8563222303015778720L, key);
                    String responseMessage;
                    try {
                      responseMessage = (String)messageMethod.invoke(r11, messageArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String exceptionMessage;
                    String reportMessage;
                    try {
                      Object[] errorArgs = ReflectionTable.args(r11, errorKey);
                      Method errorMethod = ReflectionTable.method(8563452315776992176L, key);
                      try {
                        exceptionMessage = (String)errorMethod.invoke(null, errorArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      reportMessage = responseMessage;
                      // With the flag off, a null message is reported as an empty string.
                      if (secondary == 0) {
                        reportMessage = reportMessage == null ? "" : responseMessage;
                      }
                    }
                    catch (TicketError e) {
                      throw passThrough(e);
                    }
                    Object[] reportArgs = ReflectionTable.args(exceptionMessage, reportKey, reportMessage,
                                                               new CryptoProvider[]{(CryptoProvider)ReflectionTable.field(8605982074039469212L,
                                                                                                                         key).get(null)});
                    Method reportMethod = ReflectionTable.method(8561873677790466736L, key);
                    try {
                      reportMethod.invoke(null, reportArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] ticketArgs = ReflectionTable.noArgs();
                    Method ticketMethod = ReflectionTable.method(8134254770808056414L, key);
                    Object ticket;
                    try {
                      ticket = ticketMethod.invoke(r11, ticketArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] expirationArgs = ReflectionTable.noArgs();
                    Method expirationMethod = ReflectionTable.method(8134424998896034104L, key);
                    long expirationDate;
                    try {
                      expirationDate = (Long)expirationMethod.invoke(r11, expirationArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] ticketIdArgs = ReflectionTable.noArgs();
                    Method ticketIdMethod = ReflectionTable.method(8135172952494492004L, key);
                    Object ticketId;
                    try {
                      ticketId = ticketIdMethod.invoke(r11, ticketIdArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] signatureArgs = ReflectionTable.noArgs();
                    Method signatureMethod = ReflectionTable.method(8134378626339110449L, key);
                    Object signature;
                    try {
                      signature = signatureMethod.invoke(r11, signatureArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The record is created by a method on this from the call, ticket, expiration
                    // date, ticket id and signature read from the response, in that argument
                    // order.
                    Object[] recordArgs = ReflectionTable.args(recordKey, call, ticket, expirationDate, ticketId, signature);
                    Method recordMethod = ReflectionTable.method(8558100852549476457L, key);
                    BuildRecord buildRecord;
                    try {
                      buildRecord = (BuildRecord)recordMethod.invoke(this, recordArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    obtained = buildRecord;
                    Object buildInfoHolder = ReflectionTable.field(8564008654452716732L, key).get(this);
                    Object[] providerArgs = ReflectionTable.noArgs();
                    Method providerMethod = ReflectionTable.method(8561706351379938460L, key);
                    Object provider;
                    try {
                      provider = providerMethod.invoke(buildInfoHolder, providerArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The new record is passed to a provider from the build info holder before the
                    // method returns it.
                    Object[] obtainedArgs = ReflectionTable.args(obtained);
                    Method obtainedMethod = ReflectionTable.method(8561656082171416495L, key);
                    try {
                      obtainedMethod.invoke(provider, obtainedArgs);
                      break done;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketError)null;
                    }
                    value = r11;
                    if (key < 0L) {
                      break descriptionRead;
                    }
                    if (secondary != 0) {
                      break descriptionRequested;
                    }
                    responseCode = ((ObtainTicketResponse)value).getResponseCode();
                    // Second expected code; a response with it goes on to the ServerError checks.
                    code = (ResponseCode)ReflectionTable.field(8547071323200593115L, key).get(null);
                  }
                  catch (TicketError e) {
                    throw passThrough(e);
                  }
                }
                // A code other than the compared constant is rejected with TicketError carrying
                // the response message.
                if (responseCode != code) {
                  break rejected;
                }
                value = r11;
              }
              Object[] descriptionArgs = ReflectionTable.noArgs();
              Method descriptionMethod = ReflectionTable.method(8134593603767281281L, key);
              Object target = value;
              try {
                value = descriptionMethod.invoke(target, descriptionArgs);
              }
              catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
              }
            }
            String description;
            try {
              if (false) {
                throw (InvocationTargetException)null;
              }
              description = (String)value;
            }
            catch (InvocationTargetException e) {
              invocationError = e;
              throw invocationError.getTargetException();
            }
            // Description, token and server uid are read for the ServerError.
            String newDeviceId = description;
            Object[] tokenArgs = ReflectionTable.noArgs();
            Method tokenMethod = ReflectionTable.method(8134537099093044196L, key);
            String tokenValue;
            try {
              tokenValue = (String)tokenMethod.invoke(r11, tokenArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String ssoToken = tokenValue;
            Object[] uidArgs = ReflectionTable.noArgs();
            Method uidMethod = ReflectionTable.method(8133585402751151463L, key);
            String serverUid;
            try {
              serverUid = (String)uidMethod.invoke(r11, uidArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String checked;
            validated:
            {
              int mode;
              TicketError error;
              secondCheck:
              {
                try {
                  if (false) {
                    throw (TicketError)null;
                  }
                  // With the flag off and a positive key, a null description, token or server uid
                  // leads to TicketError instead; with the flag on, only the description is
                  // checked.
                  checked = newDeviceId;
                  mode = secondary;
                  if (key <= 0L) {
                    break secondCheck;
                  }
                  if (mode == 0) {
                    if (checked == null) {
                      break rejected;
                    }
                    checked = ssoToken;
                  }
                }
                catch (TicketError e) {
                  throw passThrough(e);
                }
                try {
                  if (false) {
                    throw (TicketError)null;
                  }
                  if (key < 0L) {
                    break validated;
                  }
                  mode = secondary;
                }
                catch (TicketError e) {
                  error = e;
                  throw passThrough(error);
                }
              }
              try {
                if (false) {
                  throw (TicketError)null;
                }
                if (mode != 0) {
                  break validated;
                }
                if (checked == null) {
                  break rejected;
                }
                checked = serverUid;
                break validated;
              }
              catch (TicketError e) {
                error = e;
              }
              throw passThrough(error);
            }
            try {
              if (false) {
                throw (TicketError)null;
              }
              if (checked != null) {
                // ServerError cannot be a subtype of TicketError, because it is caught by a
                // separate clause after the TicketError clause, so it reaches the ServerError
                // handler below.
                throw new ServerError(r11.getMessage(), newDeviceId, serverUid, ssoToken, sessionyAlreadyConsumed);
              }
            }
            catch (TicketError e) {
              throw passThrough(e);
            }
          }
          throw new TicketError(r11.getMessage());
        }
        catch (TicketError tz) {
          throw new TicketError(tz.getMessage());
        }
        catch (ServerError se) {
          Object services = ReflectionTable.field(8558661455354017300L, key).get(this);
          Object[] serviceArgs = ReflectionTable.args(serviceHigh, serviceMid, serviceLow);
          Method serviceMethod = ReflectionTable.method(8458650002223547630L, key);
          Object service;
          try {
            service = serviceMethod.invoke(services, serviceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] ticketArgs = ReflectionTable.args(ticketHigh, ticketMid, ticketLow);
          Method ticketMethod = ReflectionTable.method(8557616161003692927L, key);
          Object ticket;
          try {
            ticket = ticketMethod.invoke(se, ticketArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] serverArgs = ReflectionTable.args(serverKey);
          Method serverMethod = ReflectionTable.method(8133530494893370764L, key);
          Object serverValue;
          try {
            serverValue = serverMethod.invoke(se, serverArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionTable.args(codeKey);
          Method codeMethod = ReflectionTable.method(8133755071325740105L, key);
          Object codeValue;
          try {
            codeValue = codeMethod.invoke(se, codeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object options = ReflectionTable.field(8442434005512238008L, key).get(null);
          Object[] parentArgs = ReflectionTable.noArgs();
          Method parentMethod = ReflectionTable.method(8511861255494706434L, key);
          Object parent;
          try {
            parent = parentMethod.invoke(null, parentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dialogArgs = ReflectionTable.args(call, dialogKey, ticket, serverValue, codeValue, true, null, null,
                                                     sessionyCallback, options, parent);
          Method dialogMethod = ReflectionTable.method(8645686328346174999L, key);
          ObtainResult choice;
          try {
            choice = (ObtainResult)dialogMethod.invoke(service, dialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String messageText;
          String shownMessage;
          shown:
          {
            ObtainResult current;
            int mode;
            byIndex:
            {
              fallback:
              {
                declined:
                {
                  try {
                    current = choice;
                    mode = secondary;
                    if (key < 0L) {
                      break byIndex;
                    }
                    // With the secondary flag on, the acceptance check is skipped and the message
                    // is read as for a decline.
                    if (mode != 0) {
                      break fallback;
                    }
                    Object[] acceptedArgs = ReflectionTable.noArgs();
                    Method acceptedMethod = ReflectionTable.method(8476673717868166779L, key);
                    ObtainResult acceptTarget = current;
                    boolean accepted;
                    try {
                      accepted = (Boolean)acceptedMethod.invoke(acceptTarget, acceptedArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Declined: the message text is read from the result with the three parts of
                    // messageKey.
                    if (!accepted) {
                      break declined;
                    }
                  }
                  catch (TicketError e) {
                    throw passThrough(e);
                  }
                  // Accepted: the text of the selection is read; a non-null text is thrown as
                  // ConnectionError, and a null one falls back to the message read used for
                  // declines.
                  Object[] selectionArgs = ReflectionTable.args(choiceKey);
                  Method selectionMethod = ReflectionTable.method(8476253991635689107L, key);
                  Object selection;
                  try {
                    selection = selectionMethod.invoke(choice, selectionArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] selectionTextArgs = ReflectionTable.noArgs();
                  Method selectionTextMethod = ReflectionTable.method(8539304895539588330L, key);
                  try {
                    messageText = (String)selectionTextMethod.invoke(selection, selectionTextArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  TicketError error;
                  try {
                    if (false) {
                      throw (TicketError)null;
                    }
                    shownMessage = messageText;
                    if (key < 0L || secondary != 0) {
                      break shown;
                    }
                    if (shownMessage == null) {
                      break declined;
                    }
                  }
                  catch (TicketError e) {
                    try {
                      throw passThrough(e);
                    }
                    catch (TicketError rethrown) {
                      error = rethrown;
                      throw passThrough(error);
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketError)null;
                    }
                    throw new ConnectionError(messageText);
                  }
                  catch (TicketError e) {
                    error = e;
                  }
                  throw passThrough(error);
                }
                current = choice;
              }
              mode = messageHigh;
            }
            Object[] messageArgs = ReflectionTable.args(mode, messageMid, messageLow);
            Method messageMethod = ReflectionTable.method(8133649412457985218L, key);
            ObtainResult messageTarget = current;
            try {
              messageText = (String)messageMethod.invoke(messageTarget, messageArgs);
              shownMessage = messageText;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A non-null message rethrows a new ServerError carrying the dialog text with the
          // original error's message, code text, server text and flag; a null message becomes
          // ConnectionError with the original message. Both leave the method, since an exception
          // thrown inside a catch clause is not caught by the clauses beside it.
          try {
            if (shownMessage != null) {
              String message = se.getMessage();
              String text = messageText;
              Object[] codeTextArgs = ReflectionTable.args(codeKey);
              Method codeTextMethod = ReflectionTable.method(8133755071325740105L, key);
              String codeText;
              try {
                codeText = (String)codeTextMethod.invoke(se, codeTextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] serverTextArgs = ReflectionTable.args(serverKey);
              Method serverTextMethod = ReflectionTable.method(8133530494893370764L, key);
              String serverText;
              try {
                serverText = (String)serverTextMethod.invoke(se, serverTextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] flagArgs = ReflectionTable.args(flagKey);
              Method flagMethod = ReflectionTable.method(8557545191383105289L, key);
              boolean flag;
              try {
                flag = (Boolean)flagMethod.invoke(se, flagArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new ServerError(message, text, codeText, serverText, flag);
            }
          }
          catch (TicketError e) {
            throw passThrough(e);
          }
          throw new ConnectionError(se.getMessage());
        }
        catch (ParseError pe) {
          // Parse failures become ConnectionError with a message read from the exception through a
          // reflective call.
          Object[] messageArgs = ReflectionTable.noArgs();
          Method messageMethod = ReflectionTable.method(8133887471898748800L, key);
          String message;
          try {
            message = (String)messageMethod.invoke(pe, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new ConnectionError(message);
        }
        catch (CryptoException ce) {
          // Builds a ConnectionError message from a hint supplied by a MessageProvider from the
          // services field; without a hint, a fixed decoded text is used.
          int selector = -471983070 - -19705;
          Object services = ReflectionTable.field(8558661455354017300L, key).get(this);
          Object[] providerArgs = ReflectionTable.args(providerKey);
          Method providerMethod = ReflectionTable.method(8450426723806510138L, key);
          MessageProvider provider;
          try {
            provider = (MessageProvider)providerMethod.invoke(services, providerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          MessageProvider checker = provider;
          // The decoded value is discarded; the call only fills that slot of the decrypt cache.
          decrypt(selector, -471983070 - -22763, (int)key);
          String internalMessage;
          hinted:
          {
            MessageProvider current;
            try {
              if (false) {
                throw (TicketError)null;
              }
              current = checker;
              // With the flag off, a null provider means no hint.
              if (secondary == 0) {
                if (current == null) {
                  internalMessage = null;
                  break hinted;
                }
                current = checker;
              }
            }
            catch (TicketError e) {
              throw passThrough(e);
            }
            Object buildInfoHolder = ReflectionTable.field(8564008654452716732L, key).get(this);
            Object[] contextArgs = ReflectionTable.args(contextKey);
            Method contextMethod = ReflectionTable.method(8454260809136540208L, key);
            Object context;
            try {
              context = contextMethod.invoke(buildInfoHolder, contextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The hint depends on a context from the build info holder and on whether that holder
            // is an ActivationChecker.
            Object[] hintArgs = ReflectionTable.args(hintKey, context,
                                                     ReflectionTable.field(8564008654452716732L, key).get(this) instanceof ActivationChecker);
            Method hintMethod = ReflectionTable.method(8563723582778904979L, key);
            MessageProvider target = current;
            try {
              internalMessage = (String)hintMethod.invoke(target, hintArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String hint = internalMessage;
          String message;
          built:
          {
            try {
              if (false) {
                throw (TicketError)null;
              }
              if (hint == null) {
                message = decrypt(-471983070 - -19704, -471983070 - 6376, (int)key);
                break built;
              }
            }
            catch (TicketError e) {
              throw passThrough(e);
            }
            // The hint plus a decoded suffix is passed to a static call with a second decoded
            // string, and the result is placed between two decoded parts.
            Object[] escapeArgs = ReflectionTable.args(escapeKey, hint + decrypt(-471983070 - -19699, 471983070 - 12011, (int)key),
                                                       decrypt(-471983070 - -19698, 471983070 - 2167, (int)key));
            Method escapeMethod = ReflectionTable.method(8134341564811881802L, key);
            String options;
            try {
              options = (String)escapeMethod.invoke(null, escapeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            message = decrypt(-471983070 - -19701, -471983070 - -16206, (int)key) + options
                      + decrypt(-471983070 - -19700, 471983070 + 1551, (int)key);
          }
          throw new ConnectionError(message);
        }
        catch (IntKeys ve) {
          String msg = ve.getMessage();
          ValidationError error;
          created:
          {
            try {
              if (false) {
                throw (TicketError)null;
              }
              // A null message uses ValidationError's no-argument constructor instead of passing
              // null.
              if (msg != null) {
                error = new ValidationError(msg);
                break created;
              }
            }
            catch (TicketError e) {
              throw passThrough(e);
            }
            error = new ValidationError();
          }
          throw error;
        }
        catch (IOException e) {
          // Network failures get a solution text from IdeUiService; an unknown host is described
          // by its message after a decoded prefix, other errors by toString, and the IOException
          // is attached as cause.
          String solution = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(e, false);
          String is;
          described:
          {
            try {
              if (false) {
                throw (TicketError)null;
              }
              if (e instanceof UnknownHostException) {
                String message = e.getMessage();
                is = decrypt(-471983070 - -19695, -471983070 - -12814, (int)key) + message;
                break described;
              }
            }
            catch (TicketError ticketError) {
              throw passThrough(ticketError);
            }
            is = e.toString();
          }
          throw (ConnectionError)new ConnectionError(decrypt(-471983070 - -19694, -471983070 - -12809, (int)key) + call
                                                     + decrypt(-471983070 - -19697, -471983070 - 1694, (int)key) + is, solution)
            .initCause(e);
        }
        catch (Throwable t) {
          // Anything else becomes ConnectionError with decoded text around call and the message,
          // and the exception class name as the second argument.
          String message = t.getMessage();
          throw new ConnectionError(decrypt(-471983070 - -19696, -471983070 - -25424, (int)key) + call
                                    + decrypt(-471983070 - -19708, -471983070 - -25055, (int)key) + message, t.getClass().getName());
        }
      }
      // Reached only after the record was built and reported, through the break out of the block
      // above.
      return obtained;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds a predicate over a response whose second parameter is not used. With the primary flag
   * on, it returns true only when the response is non-null, its code differs from a constant in a
   * static field, and three reflective no-argument reads yield non-null values. With the flag off,
   * it returns whether the first read is non-null.
   */
  private static <R extends AbstractFloatingResponse> ResponsePredicate<R> isSuccessfulResponse() {
    return (socket, dataChannelCounter) -> {
      try {
        long key = 3026459967768L;
        boolean enabled = FeatureFlags.isPrimaryEnabled();
        AbstractFloatingResponse current;
        try {
          current = socket;
          if (enabled) {
            if (current == null) {
              return false;
            }
            current = socket;
          }
        }
        catch (IllegalArgumentException error) {
          throw passThrough(error);
        }
        codeChecked:
        {
          IllegalArgumentException failure;
          try {
            if (!enabled) {
              break codeChecked;
            }
            // A response carrying this code is rejected before any reads.
            if (current.getResponseCode() == (ResponseCode)ReflectionTable.field(4683585990477526350L, key).get(null)) {
              return false;
            }
          }
          catch (IllegalArgumentException error) {
            try {
              throw passThrough(error);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            current = socket;
            break codeChecked;
          }
          catch (IllegalArgumentException error) {
            failure = error;
          }
          throw passThrough(failure);
        }
        String text;
        firstRead:
        {
          IllegalArgumentException failure;
          try {
            Object[] firstArgs = ReflectionTable.noArgs();
            Method firstMethod = ReflectionTable.method(4982533964116431687L, key);
            AbstractFloatingResponse target = current;
            try {
              text = (String)firstMethod.invoke(target, firstArgs);
            }
            catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            // Flag off: the first read alone decides, and the second and third reads are skipped.
            if (!enabled) {
              break firstRead;
            }
            if (text == null) {
              return false;
            }
          }
          catch (IllegalArgumentException error) {
            try {
              throw passThrough(error);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] secondArgs = ReflectionTable.noArgs();
            Method secondMethod = ReflectionTable.method(4982612390133718562L, key);
            try {
              // The second read runs on the original response and replaces text, so a non-null
              // first value does not carry over.
              text = (String)secondMethod.invoke(socket, secondArgs);
              break firstRead;
            }
            catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
          catch (IllegalArgumentException error) {
            failure = error;
          }
          throw passThrough(failure);
        }
        secondRead:
        {
          IllegalArgumentException failure;
          try {
            if (!enabled) {
              break secondRead;
            }
            if (text == null) {
              return false;
            }
          }
          catch (IllegalArgumentException error) {
            try {
              throw passThrough(error);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] thirdArgs = ReflectionTable.noArgs();
            Method thirdMethod = ReflectionTable.method(4982715262890727585L, key);
            try {
              text = (String)thirdMethod.invoke(socket, thirdArgs);
              break secondRead;
            }
            catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
          catch (IllegalArgumentException error) {
            failure = error;
          }
          throw passThrough(failure);
        }
        try {
          if (text != null) {
            return true;
          }
          return false;
        }
        catch (IllegalArgumentException error) {
          throw passThrough(error);
        }
      }
      catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    };
  }

  /**
   * Returns its argument unchanged; used as throw passThrough(e), it rethrows the same object.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes an entry of the packed string table once and caches the result.
  private static String decrypt(int selector, int cipher, int seed) {
    // slot is the low 16 bits of selector ^ seed ^ 0x1dc3; if selector ^ seed were 0x1dc8, slot
    // would be 0x1dc8 ^ 0x1dc3 = 11.
    int slot = (selector ^ seed ^ 0x1dc3) & 0xffff;
    // A slot is decoded on first use only; later calls return the cached interned string.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      // The low byte of the first encoded char selects the starting offset from a 256-entry table,
      // so the offset is fixed for each entry.
      switch (chars[0] & 0xff) {
        case 0: base = 177; break;
        case 1: base = 230; break;
        case 2: base = 93; break;
        case 3: base = 81; break;
        case 4: base = 88; break;
        case 5: base = 135; break;
        case 6: base = 34; break;
        case 7: base = 27; break;
        case 8: base = 191; break;
        case 9: base = 15; break;
        case 10: base = 181; break;
        case 11: base = 170; break;
        case 12: base = 20; break;
        case 13: base = 242; break;
        case 14: base = 112; break;
        case 15: base = 25; break;
        case 16: base = 132; break;
        case 17: base = 99; break;
        case 18: base = 171; break;
        case 19: base = 121; break;
        case 20: base = 193; break;
        case 21: base = 222; break;
        case 22: base = 97; break;
        case 23: base = 249; break;
        case 24: base = 124; break;
        case 25: base = 60; break;
        case 26: base = 204; break;
        case 27: base = 115; break;
        case 28: base = 224; break;
        case 29: base = 251; break;
        case 30: base = 36; break;
        case 31: base = 238; break;
        case 32: base = 102; break;
        case 33: base = 100; break;
        case 34: base = 243; break;
        case 35: base = 77; break;
        case 36: base = 110; break;
        case 37: base = 179; break;
        case 38: base = 209; break;
        case 39: base = 236; break;
        case 40: base = 85; break;
        case 41: base = 65; break;
        case 42: base = 235; break;
        case 43: base = 21; break;
        case 44: base = 47; break;
        case 45: base = 37; break;
        case 46: base = 134; break;
        case 47: base = 168; break;
        case 48: base = 145; break;
        case 49: base = 59; break;
        case 50: base = 169; break;
        case 51: base = 50; break;
        case 52: base = 150; break;
        case 53: base = 227; break;
        case 54: base = 7; break;
        case 55: base = 49; break;
        case 56: base = 32; break;
        case 57: base = 197; break;
        case 58: base = 159; break;
        case 59: base = 130; break;
        case 60: base = 250; break;
        case 61: base = 119; break;
        case 62: base = 131; break;
        case 63: base = 51; break;
        case 64: base = 205; break;
        case 65: base = 113; break;
        case 66: base = 255; break;
        case 67: base = 220; break;
        case 68: base = 29; break;
        case 69: base = 200; break;
        case 70: base = 16; break;
        case 71: base = 139; break;
        case 72: base = 82; break;
        case 73: base = 215; break;
        case 74: base = 244; break;
        case 75: base = 0; break;
        case 76: base = 105; break;
        case 77: base = 56; break;
        case 78: base = 14; break;
        case 79: base = 74; break;
        case 80: base = 17; break;
        case 81: base = 194; break;
        case 82: base = 164; break;
        case 83: base = 6; break;
        case 84: base = 148; break;
        case 85: base = 118; break;
        case 86: base = 120; break;
        case 87: base = 95; break;
        case 88: base = 84; break;
        case 89: base = 202; break;
        case 90: base = 186; break;
        case 91: base = 92; break;
        case 92: base = 136; break;
        case 93: base = 68; break;
        case 94: base = 63; break;
        case 95: base = 154; break;
        case 96: base = 126; break;
        case 97: base = 207; break;
        case 98: base = 58; break;
        case 99: base = 160; break;
        case 100: base = 23; break;
        case 101: base = 138; break;
        case 102: base = 237; break;
        case 103: base = 98; break;
        case 104: base = 53; break;
        case 105: base = 9; break;
        case 106: base = 155; break;
        case 107: base = 8; break;
        case 108: base = 253; break;
        case 109: base = 26; break;
        case 110: base = 153; break;
        case 111: base = 71; break;
        case 112: base = 2; break;
        case 113: base = 206; break;
        case 114: base = 198; break;
        case 115: base = 172; break;
        case 116: base = 80; break;
        case 117: base = 152; break;
        case 118: base = 67; break;
        case 119: base = 175; break;
        case 120: base = 106; break;
        case 121: base = 54; break;
        case 122: base = 231; break;
        case 123: base = 57; break;
        case 124: base = 22; break;
        case 125: base = 233; break;
        case 126: base = 70; break;
        case 127: base = 195; break;
        case 128: base = 140; break;
        case 129: base = 245; break;
        case 130: base = 165; break;
        case 131: base = 114; break;
        case 132: base = 103; break;
        case 133: base = 166; break;
        case 134: base = 213; break;
        case 135: base = 176; break;
        case 136: base = 248; break;
        case 137: base = 218; break;
        case 138: base = 229; break;
        case 139: base = 18; break;
        case 140: base = 217; break;
        case 141: base = 143; break;
        case 142: base = 234; break;
        case 143: base = 158; break;
        case 144: base = 147; break;
        case 145: base = 109; break;
        case 146: base = 12; break;
        case 147: base = 75; break;
        case 148: base = 162; break;
        case 149: base = 107; break;
        case 150: base = 157; break;
        case 151: base = 101; break;
        case 152: base = 173; break;
        case 153: base = 91; break;
        case 154: base = 211; break;
        case 155: base = 149; break;
        case 156: base = 225; break;
        case 157: base = 183; break;
        case 158: base = 79; break;
        case 159: base = 116; break;
        case 160: base = 3; break;
        case 161: base = 187; break;
        case 162: base = 246; break;
        case 163: base = 19; break;
        case 164: base = 146; break;
        case 165: base = 219; break;
        case 166: base = 46; break;
        case 167: base = 252; break;
        case 168: base = 180; break;
        case 169: base = 221; break;
        case 170: base = 144; break;
        case 171: base = 232; break;
        case 172: base = 163; break;
        case 173: base = 83; break;
        case 174: base = 216; break;
        case 175: base = 214; break;
        case 176: base = 10; break;
        case 177: base = 125; break;
        case 178: base = 69; break;
        case 179: base = 48; break;
        case 180: base = 240; break;
        case 181: base = 42; break;
        case 182: base = 223; break;
        case 183: base = 111; break;
        case 184: base = 156; break;
        case 185: base = 66; break;
        case 186: base = 41; break;
        case 187: base = 52; break;
        case 188: base = 210; break;
        case 189: base = 87; break;
        case 190: base = 185; break;
        case 191: base = 90; break;
        case 192: base = 4; break;
        case 193: base = 133; break;
        case 194: base = 43; break;
        case 195: base = 182; break;
        case 196: base = 122; break;
        case 197: base = 96; break;
        case 198: base = 129; break;
        case 199: base = 137; break;
        case 200: base = 127; break;
        case 201: base = 192; break;
        case 202: base = 104; break;
        case 203: base = 123; break;
        case 204: base = 73; break;
        case 205: base = 62; break;
        case 206: base = 254; break;
        case 207: base = 142; break;
        case 208: base = 196; break;
        case 209: base = 226; break;
        case 210: base = 35; break;
        case 211: base = 128; break;
        case 212: base = 212; break;
        case 213: base = 184; break;
        case 214: base = 61; break;
        case 215: base = 78; break;
        case 216: base = 239; break;
        case 217: base = 108; break;
        case 218: base = 178; break;
        case 219: base = 203; break;
        case 220: base = 55; break;
        case 221: base = 76; break;
        case 222: base = 247; break;
        case 223: base = 89; break;
        case 224: base = 5; break;
        case 225: base = 64; break;
        case 226: base = 44; break;
        case 227: base = 151; break;
        case 228: base = 199; break;
        case 229: base = 33; break;
        case 230: base = 208; break;
        case 231: base = 40; break;
        case 232: base = 72; break;
        case 233: base = 201; break;
        case 234: base = 11; break;
        case 235: base = 228; break;
        case 236: base = 30; break;
        case 237: base = 86; break;
        case 238: base = 174; break;
        case 239: base = 94; break;
        case 240: base = 189; break;
        case 241: base = 241; break;
        case 242: base = 161; break;
        case 243: base = 141; break;
        case 244: base = 13; break;
        case 245: base = 31; break;
        case 246: base = 1; break;
        case 247: base = 167; break;
        case 248: base = 188; break;
        case 249: base = 117; break;
        case 250: base = 45; break;
        case 251: base = 24; break;
        case 252: base = 38; break;
        case 253: base = 190; break;
        case 254: base = 39; break;
        default: base = 28; break;
      }
      int shift = base;
      int mixed;
      // Both starting keys are cipher ^ seed minus base, wrapped into 0 to 255: with cipher ^ seed
      // = 0x1234 and base 0x20, evenKey is 0x34 - 0x20 = 0x14 and oddKey is 0x12 - 0x20 + 256 =
      // 0xF2.
      int evenKey = ((mixed = cipher ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey; after each char the key just used is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so 0x14 becomes 0x82
      // before that XOR.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int current = index;
        char value = chars[current];
        if (parity == 0) {
          chars[current] = (char)(value ^ evenKey);
          // The feedback reads chars[index] after it was overwritten, so it uses the decoded char
          // and decoding has to proceed left to right.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[current] = (char)(value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned and cached so repeated lookups of a slot return the same instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * Throws its argument as the inferred type T, which the compiler takes as RuntimeException at
   * call sites, so checked exceptions pass without a throws clause. The RuntimeException return
   * type lets callers write throw sneakyThrow(e), since the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
