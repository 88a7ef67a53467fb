/*
 * Talks to a ticket server through typed responses for obtaining, prolonging, releasing and
 * pinging tickets. It turns each reply into a Ticket, a ProlongResult, a boolean or one of the
 * license exceptions. Almost every step resolves a method or field through Invoker from a numeric
 * id plus a per-call key, then invokes it reflectively. Each key is the caller's identityXor XORed
 * with a constant, and InvocationTargetException is unwrapped so the callee's own exception
 * surfaces. The constructor fixes protocolVersion and ticketStore once, and the static initializer
 * fills the encoded string table that namespaceDecoder decodes on demand for log and error texts.
 * Many branches test whether GuardRegistry.guards() returned null and the sign of identityXor, so
 * a different key or guard state can change which path runs.
 */
package com.intellij.ide.licensing;

import com.intellij.assets.core.AssetResource;
import com.intellij.ide.config.ConfigHolder;
import com.intellij.ide.licensing.Checker;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.Guard;
import com.intellij.ide.licensing.LicenseCheckException;
import com.intellij.ide.licensing.ServerLocator;
import com.intellij.ide.licensing.TicketManager;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.license.serialization.LogTag;
import com.jetbrains.license.serialization.RequestException;
import com.jetbrains.license.serialization.ServerUnavailableException;
import com.jetbrains.serialization.Verdict;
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
 * Inherits request handling from SpecialHandler and implements the Checker operations. Most method
 * bodies end in a catch of Throwable that calls rethrow, so checked exceptions from reflective
 * calls leave undeclared. isServerAlive instead swallows every failure into false.
 */
public final class TicketClient extends SpecialHandler implements Checker {
  /**
   * Set only in the constructor, from a value read on the context and passed through a static call
   * that yields an Integer. Being final, it cannot change after construction.
   */
  private final int protocolVersion;
  /**
   * Handle returned by a reflective call on the context during construction. It is final and
   * assigned exactly once, after protocolVersion.
   */
  private final ServiceHandle ticketStore;
  /**
   * Set once by the static initializer to an array of 24 slots holding the still-encoded texts.
   * namespaceDecoder reads a slot here the first time that slot is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings with the same 24 slots. A slot stays null until
   * namespaceDecoder first decodes the matching encoded entry, then holds the interned result for
   * all later calls.
   */
  private static final String[] decryptedStrings;

  // Loads the encrypted string table used by namespaceDecoder.
  static {
    // Chunks decoded in both passes are stored here in order through count. The array holds 24
    // entries, so the two passes together must yield no more than 24 chunks.
    String[] strings = new String[24];
    int count = 0;
    String data = "";
    int length = ""
        .length();
    // Only the first chunk's length is fixed here. Each later chunk's length is the char stored
    // just before that chunk, read at the position where the previous chunk ended.
    char chunkLength = '\u0018';
    // Starts at -1 because every chunk read first increments position. For the first chunk that
    // gives index 0; for later chunks it steps past the length char.
    int position = -1;
    decode: while (true) {
      // Salt for the first pass. The second pass switches to 84, and the salt is part of every
      // character's XOR mask.
      int salt = 96;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // mode -1 marks the first pass, which the switch below handles in its default branch. mode 0
      // marks the second pass, which uses case 0.
      int mode = -1;
      while (true) {
        int stage = mode;
        int stageCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int pending;
        // Both values lead to the XOR step for char 0 before any end test passes. pending only
        // decides whether the end test runs first.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        // Alternates between an end test (pending set) and XORing one char (pending clear). This
        // ensures each char of the chunk is transformed exactly once before the buffer becomes a
        // string.
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltValue = saltCopy;
            limit = limitCopy;
            // Every char has been XORed once charIndex reaches the chunk length. The buffer is
            // then interned and stored, and the switch decides whether to read another chunk,
            // start the second pass or finish.
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              // stage is the mode captured when this chunk began: -1 in the first pass, 0 in the
              // second.
              switch (stage) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < length) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Reached only after the last chunk of the second pass. It publishes the filled
                  // table and allocates the matching empty cache before leaving the decode loop.
                  encryptedStrings = strings;
                  decryptedStrings = new String[24];
                  break decode;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < length) {
                    chunkLength = data.charAt(position);
                    continue decode;
                  }
                  // The first pass is exhausted here. data, length, chunk length (22) and position
                  // are reset for the second pass, which then runs with salt 84 and mode 0.
                  data = "";
                  length = ""
                      .length();
                  chunkLength = '\u0016';
                  position = -1;
                  break;
              }
              // Reached both when the second pass has more chunks and right after the first pass
              // has been reset. Either way the next chunk is read under the second-pass salt and
              // mode.
              salt = 84;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorBase = saltCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int base = xorBase;
            char original = target[targetIndex];
            int mask;
            // The mask cycles through seven constants by char index, so chars 0, 7 and 14 share a
            // mask. Each char is XORed with salt ^ mask; for example, char index 9 in the first
            // pass has 9 % 7 = 2, mask 7, and is XORed with 96 ^ 7 = 103.
            switch (charIndex % 7) {
              case 0:
                mask = 86;
                break;
              case 1:
                mask = 33;
                break;
              case 2:
                mask = 7;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 63;
                break;
              case 5:
                mask = 48;
                break;
              default:
                mask = 90;
                break;
            }
            targetChars[slot] = (char) (original ^ (base ^ mask));
            charIndex++;
            // Both passes use a non-zero salt, so control returns to the end test after every
            // single char.
            if (saltCopy != 0) {
              pending = 1;
              break;
            }
            xorBase = saltCopy;
            target = buffer;
            targetIndex = saltCopy;
          }
        }
      }
    }
  }

  /**
   * Every key used here derives from identityXor. The superclass receives identityXor ^ a
   * constant, and getEndpoint receives another XOR result split into a 16-bit char, a 32-bit
   * middle and a 16-bit low part. For a key 0x0001_00000002_0003, >>> 48 gives 1, << 16 >>> 32
   * gives 2, and << 48 >>> 48 gives 3.
   */
  public TicketClient(@NotNull Context certById, long identityXor, GuardRegistry registry) {
    super(identityXor ^ 0x3ee9f1e97563L, certById, certById.getEndpoint(
        (char) (int) ((identityXor ^ 0x5dede970d48L) >>> 48),
        (int) ((identityXor ^ 0x5dede970d48L) << 16 >>> 32),
        (int) ((identityXor ^ 0x5dede970d48L) << 48 >>> 48)), registry);
    // The same high, mid and low split, applied to the key whose parts become the arguments of the
    // first reflective call on certById.
    long versionKey = identityXor ^ 0x1fd408f74f91L;
    int versionKeyHigh = (int) (versionKey >>> 48);
    int versionKeyMid = (int) (versionKey << 16 >>> 32);
    int versionKeyLow = (int) (versionKey << 48 >>> 48);
    long parseKey = identityXor ^ 0x38cc0f28bcdbL;
    long storeKey = identityXor ^ 0x3129d6efdcb0L;
    int storeKeyHigh = (int) (storeKey >>> 48);
    int storeKeyMid = (int) (storeKey << 16 >>> 32);
    int storeKeyLow = (int) (storeKey << 48 >>> 48);
    long configKey = identityXor ^ 0x73bd0725c3d9L;
    try {
      Object[] versionArgs = Invoker.args((char) versionKeyHigh, versionKeyMid, versionKeyLow);
      Method versionMethod = Invoker.method(3556976942526702097L, identityXor);
      Object version;
      // Reflection wraps anything the callee throws in InvocationTargetException. Rethrowing
      // getTargetException lets the outer catch, and finally the caller, see the callee's own
      // exception type. Every reflective call in this class repeats this unwrap.
      try {
        version = versionMethod.invoke(certById, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = Invoker.args(version, parseKey);
      Method parseMethod = Invoker.method(3552124539767851122L, identityXor);
      int parsedVersion;
      try {
        // A static call (null receiver) turns the object read from certById into an int. A null or
        // non-Integer result fails at the cast or unboxing and aborts construction.
        parsedVersion = (Integer) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned only after both reflective calls succeed. If either throws, the constructor exits
      // through rethrow and no instance is created.
      protocolVersion = parsedVersion;
      Object[] storeArgs = Invoker.args((char) storeKeyHigh, storeKeyMid, storeKeyLow);
      Method storeMethod = Invoker.method(3551204316828111969L, identityXor);
      ServiceHandle store;
      try {
        // The second call on certById yields the handle stored in ticketStore. A result of another
        // type fails the cast with ClassCastException.
        store = (ServiceHandle) storeMethod.invoke(certById, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ticketStore = store;
      // The last step passes the value held by ConfigHolder cast to String, so construction also
      // fails if that value is not a String. The call's return value is ignored.
      Object[] configArgs = Invoker.args((String) ConfigHolder.getInstance().getValue(), configKey);
      Method configMethod = Invoker.method(3990249696864348273L, identityXor);
      try {
        configMethod.invoke(null, configArgs);
        // Returning inside the try is the normal exit; both final fields have been assigned by
        // this point.
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Written as throw rethrow(...) so the compiler sees the catch ending abruptly and accepts
      // the final fields as definitely assigned. rethrow itself throws the original throwable,
      // whether checked or not.
      throw rethrow(thrown);
    }
  }

  /**
   * Resolves one static method from its id and a key derived here, passing the key's char, int and
   * int split. It returns the String that method yields; any failure leaves through rethrow.
   */
  @Override
  protected String getRequestPath(long identityXor) {
    try {
      long pathKey = identityXor ^ 0xe93dc9610d2L;
      Object[] pathArgs = Invoker.args((char) (int) (pathKey >>> 48), (int) (pathKey << 16 >>> 32), (int) (pathKey << 48 >>> 48));
      Method pathMethod = Invoker.method(4134319351145544193L, identityXor);
      try {
        return (String) pathMethod.invoke(null, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces an id through a format call and falls back when that yields null: first to a static
   * fallback call, then to a value from an instance field passed through the same format call.
   * With guards null and a non-negative key, the first formatted value is returned unchanged, even
   * if null. With a negative key, the static fallback is skipped but the stored value is still
   * tried.
   */
  public String getLicenseId(long identityXor) {
    try {
      long formatKey = identityXor ^ 0x52697d367d21L;
      int formatKeyHigh = (int) (formatKey >>> 48);
      int formatKeyMid = (int) (formatKey << 16 >>> 32);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long fallbackKey = identityXor ^ 0x63b5bc8cbdffL;
      long storeKey = identityXor ^ 0x12a7a5668012L;
      Guard[] guards = GuardRegistry.guards();
      Object[] sourceArgs = Invoker.noArgs();
      // The source comes from a no-argument method on this. It is the third of four format
      // arguments, placed between the char part and the two int parts of formatKey.
      Method sourceMethod = Invoker.method(169226521381506654L, identityXor);
      Object source;
      try {
        source = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formatArgs = Invoker.args((char) formatKeyHigh, formatKeyMid, source, formatKeyLow);
      Method formatMethod = Invoker.method(304054112738136134L, identityXor);
      String licenseId;
      Guard[] activeGuards;
      try {
        licenseId = (String) formatMethod.invoke(null, formatArgs);
        activeGuards = guards;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result;
      Guard[] checkedGuards;
      IllegalArgumentException failure;
      negativeKey: {
        noGuards: {
          missingId: {
            IllegalArgumentException caught;
            try {
              result = licenseId;
              checkedGuards = activeGuards;
              // A negative key skips the first fallback and jumps to the final check. That check
              // still tries the stored value if the formatted id is null.
              if (identityXor < 0L) {
                break negativeKey;
              }
              // With no guards, control goes through the end of the noGuards block to the final
              // check. There it returns the formatted id unchanged, null or not.
              if (checkedGuards == null) {
                break noGuards;
              }
              // A null id with guards present triggers the static fallback. For example, a null
              // formatted id leads to the fallback call, and only if that also returns null to the
              // stored value at the end.
              if (result == null) {
                break missingId;
              }
            } catch (IllegalArgumentException raw) {
              try {
                throw passThrough(raw);
              } catch (IllegalArgumentException rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            try {
              // Guards present and id non-null: the formatted id is returned at once and no
              // fallback runs.
              return licenseId;
            } catch (IllegalArgumentException raw) {
              caught = raw;
            }
            throw passThrough(caught);
          }
          // The fallback call takes only its key. Its result replaces both licenseId and result,
          // so the checks that follow see the fallback value.
          Object[] fallbackArgs = Invoker.args(fallbackKey);
          Method fallbackMethod = Invoker.method(284646305619166692L, identityXor);
          try {
            licenseId = (String) fallbackMethod.invoke(null, fallbackArgs);
            result = licenseId;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          checkedGuards = activeGuards;
        } catch (IllegalArgumentException raw) {
          failure = raw;
          throw passThrough(failure);
        }
      }
      try {
        // checkedGuards is null here only when guards were absent. The current result is returned
        // as is.
        if (checkedGuards == null) {
          return result;
        }
        if (result != null) {
          return licenseId;
        }
      } catch (IllegalArgumentException raw) {
        failure = raw;
        throw passThrough(failure);
      }
      // Last resort: an instance field is read, a method on it is called with storeKey, and that
      // value is formatted with the same method id as the first attempt. Both attempts therefore
      // produce ids in the same form.
      Object store = Invoker.field(307413123651594698L, identityXor).get(this);
      Object[] storeArgs = Invoker.args(storeKey);
      Method storeMethod = Invoker.method(307492989595867854L, identityXor);
      Object stored;
      try {
        stored = storeMethod.invoke(store, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storedFormatArgs = Invoker.args((char) formatKeyHigh, formatKeyMid, stored, formatKeyLow);
      Method storedFormatMethod = Invoker.method(304054112738136134L, identityXor);
      try {
        result = (String) storedFormatMethod.invoke(null, storedFormatArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the current ticket, first from a static lookup and then, if needed, from an
   * instance-held store, and ends by passing a ticket to an apply method on this. When a static
   * flag is set, the ticket is refreshed first unless the store reports it valid. With no ticket
   * from either source, nothing is applied.
   */
  @Override
  public void checkTicket(long identityXor) {
    try {
      long currentKey = identityXor ^ 0x4bc7dadab95eL;
      long ticketKey = identityXor ^ 0x4421cac52b68L;
      long storedTicketKey = identityXor ^ 0x3ad5c33084b3L;
      long flagKey = identityXor ^ 0x1501a0a89cddL;
      int flagKeyHigh = (int) (flagKey >>> 48);
      int flagKeyMid = (int) (flagKey << 16 >>> 32);
      int flagKeyLow = (int) (flagKey << 48 >>> 48);
      long validKey = identityXor ^ 0x6abb5baf0da1L;
      long ticketIdKey = identityXor ^ 0x4873b4b85867L;
      long refreshKey = identityXor ^ 0x4496c7e366a4L;
      long applyKey = identityXor ^ 0x356f3044fb41L;
      Guard[] guards = GuardRegistry.guards();
      Object[] currentArgs = Invoker.args(currentKey);
      Method currentMethod = Invoker.method(527603115258069317L, identityXor);
      Object current;
      try {
        // The first static call takes only its key. Its result is the input of a second static
        // call that yields the Ticket.
        current = currentMethod.invoke(null, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ticketArgs = Invoker.args(current, ticketKey);
      Method ticketMethod = Invoker.method(571356234197460753L, identityXor);
      Ticket ticket;
      Guard[] activeGuards;
      try {
        ticket = (Ticket) ticketMethod.invoke(null, ticketArgs);
        activeGuards = guards;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ticket checkedTicket;
      noGuards: {
        found: {
          try {
            if (false) {
              throw (LicenseCheckException) null;
            }
            checkedTicket = ticket;
            // With guards null, the static ticket is used as is, even when null, and the stored
            // lookup is skipped.
            if (activeGuards == null) {
              break noGuards;
            }
            if (checkedTicket != null) {
              break found;
            }
          } catch (LicenseCheckException e) {
            throw passThrough(e);
          }
          // Guards present and the static lookup found nothing: the ticket is taken instead from a
          // method on an instance field, called with storedTicketKey.
          Object store = Invoker.field(64474163906997611L, identityXor).get(this);
          Object[] storedArgs = Invoker.args(storedTicketKey);
          Method storedMethod = Invoker.method(64536164792458863L, identityXor);
          try {
            ticket = (Ticket) storedMethod.invoke(store, storedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedTicket = ticket;
      }
      // No ticket means there is nothing to refresh or apply, so the method returns quietly.
      if (checkedTicket == null) {
        return;
      }
      Object[] flagArgs = Invoker.args((char) flagKeyHigh, flagKeyMid, flagKeyLow);
      Method flagMethod = Invoker.method(378409020957302186L, identityXor);
      boolean enabled;
      try {
        // A static call with the split flag key decides whether the refresh branch runs. When it
        // returns false, control goes to the apply at the end with the unchanged ticket.
        enabled = (Boolean) flagMethod.invoke(null, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseCheckException failure;
      if (enabled) {
        try {
          Ticket refreshed;
          resolved: {
            TicketClient owner;
            Object source;
            negativeKey: {
              unguarded: {
                invalid: {
                  LicenseCheckException caught;
                  try {
                    owner = this;
                    source = activeGuards;
                    // A negative key jumps straight to the refresh call with owner set to this,
                    // skipping both the validity check and the ticket id lookup.
                    if (identityXor < 0L) {
                      break negativeKey;
                    }
                    // With guards null, the validity check is skipped, but the ticket id is still
                    // read and the refresh still runs.
                    if (source == null) {
                      break unguarded;
                    }
                    try {
                      Object store = Invoker.field(486677893912827041L, identityXor).get(owner);
                      Object[] validArgs = Invoker.args(validKey);
                      Method validMethod = Invoker.method(383927148708354395L, identityXor);
                      boolean valid;
                      try {
                        // Validity is asked of the object in an instance field, not of the ticket
                        // itself, with validKey as its only argument.
                        valid = (Boolean) validMethod.invoke(store, validArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // A valid ticket goes straight to the apply call, and no refresh request is
                      // made.
                      if (valid) {
                        refreshed = ticket;
                        break resolved;
                      }
                      break invalid;
                    } catch (LicenseCheckException raw) {
                      caught = raw;
                    }
                  } catch (LicenseCheckException raw) {
                    try {
                      throw passThrough(raw);
                    } catch (LicenseCheckException rethrown) {
                      caught = rethrown;
                    }
                  }
                  throw passThrough(caught);
                }
                owner = this;
              }
              // Reached when the ticket was judged invalid or guards were null. The ticket id read
              // here becomes the first argument of the refresh call.
              Ticket ticketCopy = ticket;
              Object[] ticketIdArgs = Invoker.args(ticketIdKey);
              Method ticketIdMethod = Invoker.method(488521377684169187L, identityXor);
              try {
                source = ticketIdMethod.invoke(ticketCopy, ticketIdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The refresh call on this receives the id, a null second argument and its key. Its
            // Ticket result is what gets applied next.
            Object[] refreshArgs = Invoker.args(source, null, refreshKey);
            Method refreshMethod = Invoker.method(503194474898175141L, identityXor);
            TicketClient refreshTarget = owner;
            try {
              refreshed = (Ticket) refreshMethod.invoke(refreshTarget, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = Invoker.args(applyKey, refreshed);
          Method applyMethod = Invoker.method(396237606323746482L, identityXor);
          try {
            // The apply call takes its key first and the ticket second. Returning here ends the
            // refresh path.
            applyMethod.invoke(this, applyArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseCheckException raw) {
          try {
            // If anything in the refresh branch throws LicenseCheckException, the ticket found
            // earlier is applied instead. A failed refresh therefore still applies a ticket.
            Object[] applyArgs = Invoker.args(applyKey, ticket);
            Method applyMethod = Invoker.method(396237606323746482L, identityXor);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // After that fallback apply, the method returns when the key is non-positive or guards
            // exist. Otherwise it continues to the apply below.
            if (identityXor <= 0L || activeGuards != null) {
              return;
            }
          } catch (LicenseCheckException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
      }
      try {
        // Flag false: the ticket found earlier is applied unchanged. A LicenseCheckException from
        // this apply propagates to the caller.
        Object[] applyArgs = Invoker.args(applyKey, ticket);
        Method applyMethod = Invoker.method(396237606323746482L, identityXor);
        try {
          applyMethod.invoke(this, applyArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (LicenseCheckException raw) {
        failure = raw;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sends a release for the current ticket, then resets and clears state on this, in that order,
   * and finally removes the license id through a target object. The release, reset and clear calls
   * run even when there is no current ticket; the ids sent are then null and the removal is
   * skipped when guards exist.
   */
  @Override
  public void releaseCurrentTicket(long identityXor) {
    try {
      long licenseIdKey = identityXor ^ 0x495b0de5b9faL;
      long ticketIdKey = identityXor ^ 0x680d33d56e8aL;
      long releaseKey = identityXor ^ 0x2ea9449797f2L;
      long resetKey = identityXor ^ 0x278149152a58L;
      int resetKeyHigh = (int) (resetKey >>> 48);
      int resetKeyMid = (int) (resetKey << 16 >>> 32);
      int resetKeyLow = (int) (resetKey << 48 >>> 48);
      long clearKey = identityXor ^ 0x344789191adcL;
      long notifyKey = identityXor ^ 0x269e9e74e1e6L;
      long holderKey = identityXor ^ 0x5668e44aa0e4L;
      long removeKey = identityXor ^ 0x25d38bfa50ceL;
      Guard[] guards = GuardRegistry.guards();
      Object[] currentArgs = Invoker.noArgs();
      Method currentMethod = Invoker.method(-1772975946348958878L, identityXor);
      Ticket ticket;
      Guard[] activeGuards;
      String licenseId;
      String ticketId;
      try {
        // The current ticket comes from a no-argument method on this. Both ids start as null so
        // that the release below can still run without a ticket.
        ticket = (Ticket) currentMethod.invoke(this, currentArgs);
        activeGuards = guards;
        licenseId = null;
        ticketId = null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      noTicket: {
        Ticket source;
        Object[] licenseIdArgs;
        negativeKey: {
          try {
            source = ticket;
            licenseIdArgs = activeGuards;
            // A non-positive key skips the ticket null check and goes straight to the license id
            // lookup.
            if (identityXor <= 0L) {
              break negativeKey;
            }
            if (licenseIdArgs != null) {
              // Guards present and no ticket: both id lookups are skipped and the ids stay null.
              if (source == null) {
                break noTicket;
              }
              source = ticket;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          licenseIdArgs = Invoker.args(licenseIdKey);
        }
        Method licenseIdMethod = Invoker.method(-1775945807840591746L, identityXor);
        Ticket licenseIdSource = source;
        Object[] licenseIdCallArgs = licenseIdArgs;
        String foundLicenseId;
        try {
          // The license id and the ticket id are read from the ticket by two methods that each
          // take only their key.
          foundLicenseId = (String) licenseIdMethod.invoke(licenseIdSource, licenseIdCallArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseId = foundLicenseId;
        Object[] ticketIdArgs = Invoker.args(ticketIdKey);
        Method ticketIdMethod = Invoker.method(-1775830534011300236L, identityXor);
        try {
          ticketId = (String) ticketIdMethod.invoke(ticket, ticketIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target;
      haveTarget: {
        lookupTarget: {
          IllegalArgumentException failure;
          try {
            // The release call receives its key, then the license id, then the ticket id. The
            // reset and clear calls run only if it returns normally.
            Object[] releaseArgs = Invoker.args(releaseKey, licenseId, ticketId);
            Method releaseMethod = Invoker.method(-2199008486834041224L, identityXor);
            try {
              releaseMethod.invoke(this, releaseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = Invoker.args((char) resetKeyHigh, resetKeyMid, resetKeyLow);
            Method resetMethod = Invoker.method(-1775089196996947629L, identityXor);
            try {
              resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The clear call gets its key and a null second argument.
            Object[] clearArgs = Invoker.args(clearKey, null);
            Method clearMethod = Invoker.method(-1953795705486305489L, identityXor);
            try {
              clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            target = activeGuards;
            if (identityXor < 0L) {
              break haveTarget;
            }
            // With guards null, the license id is not checked for null, and control goes straight
            // to fetching the removal target from the holder field.
            if (target == null) {
              break lookupTarget;
            }
            // Without a license id there is nothing to remove, so the method ends after the clear
            // call.
            if (licenseId == null) {
              return;
            }
          } catch (IllegalArgumentException raw) {
            try {
              throw passThrough(raw);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            // With a license id, a method on another instance field is called with notifyKey
            // before the removal target is looked up.
            Object notifier = Invoker.field(-2199991093456532234L, identityXor).get(this);
            Object[] notifyArgs = Invoker.args(notifyKey);
            Method notifyMethod = Invoker.method(-1776859715759523512L, identityXor);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
              break lookupTarget;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException raw) {
            failure = raw;
          }
          throw passThrough(failure);
        }
        // The removal target is the result of a method on the holder field, called with holderKey.
        Object holder = Invoker.field(-1775535494639618756L, identityXor).get(this);
        Object[] holderArgs = Invoker.args(holderKey);
        Method holderMethod = Invoker.method(-1947430859968791188L, identityXor);
        try {
          target = holderMethod.invoke(holder, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Removal takes the license id first and its key second, and runs on the target found above.
      Object[] removeArgs = Invoker.args(licenseId, removeKey);
      Method removeMethod = Invoker.method(-2198948708909455354L, identityXor);
      Object removeTarget = target;
      try {
        removeMethod.invoke(removeTarget, removeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds identityXor from its three parts and forwards the asset to a method on an instance
   * field. That method receives a freshly derived key, split again into char, int and int, ahead
   * of the value.
   */
  @Override
  public void acceptAsset(char c, AssetResource value, int method, int salt) throws MissingAssetException {
    try {
      // Inverse of the split used elsewhere: c fills bits 48 to 63, method bits 16 to 47 and salt
      // bits 0 to 15. For c = 1, method = 2 and salt = 3, the result is 0x0001000000020003. The
      // paired shifts remove sign extension, so salt = -1 contributes only 0xffff.
      long identityXor = (long) c << 48 | (long) method << 32 >>> 16 | (long) salt << 48 >>> 48;
      long forwardKey = identityXor ^ 0x413278edcac1L;
      int forwardKeyHigh = (int) (forwardKey >>> 48);
      int forwardKeyMid = (int) (forwardKey << 16 >>> 32);
      int forwardKeyLow = (int) (forwardKey << 48 >>> 48);
      Object delegate = Invoker.field(7367992778720709582L, identityXor).get(this);
      Object[] forwardArgs = Invoker.args((char) forwardKeyHigh, forwardKeyMid, forwardKeyLow, value);
      Method forwardMethod = Invoker.method(6949041085867897518L, identityXor);
      try {
        forwardMethod.invoke(delegate, forwardArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Prolongs a ticket and maps the outcome to a ProlongResult read from a static field. In order,
   * it checks the ticket id, stops if the ticket is not active, and sends a prolong request
   * through the client with a validator. It then returns a result chosen by response code, or, on
   * the accepted code, logs, updates the ticket, notifies listeners and returns the prolonged
   * result. RequestException and ProlongFailedException map to their own result; any other
   * throwable is logged and mapped to the result also used for retries.
   */
  @Override
  @NotNull
  protected ProlongResult resolveLicense(Ticket oldLicense, long identityXor) {
    try {
      long ticketIdKey = identityXor ^ 0x4ded50c41eeaL;
      long checkKey = identityXor ^ 0x4a870b139fe1L;
      long activeKey = identityXor ^ 0x1cf63715c174L;
      long requestKey = identityXor ^ 0x7eff09325dddL;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMid = (int) (requestKey << 16 >>> 32);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);
      long clientKey = identityXor ^ 0x52deb96b07f4L;
      long prolongKey = identityXor ^ 0x171170856678L;
      long describeKey = identityXor ^ 0x22991ca521ebL;
      long logKey = identityXor ^ 0x3d7c279c39f8L;
      long updateKey = identityXor ^ 0x4e0061c5e4ecL;
      long productKey = identityXor ^ 0x6cbb6ef4c99aL;
      Guard[] guards = GuardRegistry.guards();
      Object[] ticketIdArgs = Invoker.args(ticketIdKey);
      Method ticketIdMethod = Invoker.method(4632680111340054382L, identityXor);
      String ticketId;
      Guard[] activeGuards;
      try {
        // The ticket id read here is used for the argument check, the request object, the prolong
        // call and the failure log.
        ticketId = (String) ticketIdMethod.invoke(oldLicense, ticketIdArgs);
        activeGuards = guards;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProlongResult inactiveResult;
      inactive: {
        ProlongResult retryResult;
        retrying: {
          ProlongResult codeResult;
          byCode: {
            ProlongResult prolongedResult;
            try {
              Object[] checkArgs = Invoker.args(ticketId, checkKey);
              Method checkMethod = Invoker.method(4633631390619493167L, identityXor);
              try {
                // A static check on the id. Anything it throws is handled by the catches at the
                // end of this try, like any later failure.
                checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] activeArgs = Invoker.args(activeKey);
              Method activeMethod = Invoker.method(4882346315354664605L, identityXor);
              boolean active;
              try {
                active = (Boolean) activeMethod.invoke(oldLicense, activeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // An inactive ticket returns the result stored in the static field used for the
              // inactive case, before any request is built.
              if (!active) {
                inactiveResult = (ProlongResult) Invoker.field(4746661187849285963L, identityXor).get(null);
                break inactive;
              }
              Object[] validatorArgs = Invoker.noArgs();
              Method validatorMethod = Invoker.method(5075219308662023814L, identityXor);
              ResponseValidator validator;
              try {
                validator = (ResponseValidator) validatorMethod.invoke(null, validatorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ResponseValidator responseValidator = validator;
              // The request object gets the split request key, this client, the id and the old
              // ticket. The retry flag read later comes from a field of this same object.
              ProlongRequest request = new ProlongRequest((char) requestKeyHigh, this, ticketId, oldLicense, requestKeyMid, requestKeyLow);
              Object clientSource = Invoker.field(4633081869096309292L, identityXor).get(this);
              Object[] clientArgs = Invoker.args(clientKey);
              Method clientMethod = Invoker.method(4893531827912612476L, identityXor);
              Object client;
              try {
                client = clientMethod.invoke(clientSource, clientArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] prolongArgs = Invoker.args(ticketId, request, prolongKey, responseValidator);
              Method prolongMethod = Invoker.method(5075333762088731471L, identityXor);
              Object prolonged;
              try {
                // The prolong call takes the id, the request, its key and the validator, and its
                // reply is cast to ProlongTicketResponse.
                prolonged = prolongMethod.invoke(client, prolongArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) prolonged;
              ProlongTicketResponse checkedResponse;
              Object[] messageArgs;
              negativeKey: {
                unguarded: {
                  accepted: {
                    noRetry: {
                      boolean retry;
                      retryChecked: {
                        RequestException retryFailure;
                        retryCheckFailed: {
                          RequestException flagFailure;
                          flagReadFailed: {
                            RequestException codeFailure;
                            try {
                              checkedResponse = response;
                              messageArgs = activeGuards;
                              if (identityXor < 0L) {
                                break negativeKey;
                              }
                              if (messageArgs == null) {
                                break unguarded;
                              }
                              try {
                                // Any code other than the one read from this static field counts
                                // as not accepted and leads to the retry decision. The accepted
                                // code skips to logging and updating.
                                if (checkedResponse.getResponseCode()
                                    != (ResponseCode) Invoker.field(4878366314562335871L, identityXor)
                                    .get(null)) {
                                  try {
                                    // The retry flag is a boolean field of the request object,
                                    // read reflectively after the prolong call returned.
                                    retry = Invoker.field(5075366155373303475L, identityXor)
                                        .getBoolean(request);
                                    if (activeGuards != null) {
                                      try {
                                        // When the request asks for a retry and guards exist, the
                                        // validator has the final say. It is called with the
                                        // response and a null error, and its answer replaces the
                                        // flag.
                                        if (retry) {
                                          Object[] retryArgs = Invoker.args(response, null);
                                          Method retryMethod = Invoker.method(4873274205598995758L, identityXor);
                                          try {
                                            retry = (Boolean) retryMethod.invoke(responseValidator, retryArgs);
                                            break retryChecked;
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                        }
                                        break noRetry;
                                      } catch (RequestException raw) {
                                        retryFailure = raw;
                                        break retryCheckFailed;
                                      }
                                    }
                                    break retryChecked;
                                  } catch (RequestException raw) {
                                    flagFailure = raw;
                                    break flagReadFailed;
                                  }
                                }
                                break accepted;
                              } catch (RequestException raw) {
                                codeFailure = raw;
                              }
                            } catch (RequestException raw) {
                              try {
                                throw passThrough(raw);
                              } catch (RequestException rethrown) {
                                codeFailure = rethrown;
                              }
                            }
                            try {
                              throw passThrough(codeFailure);
                            } catch (RequestException raw) {
                              flagFailure = raw;
                            }
                          }
                          try {
                            throw passThrough(flagFailure);
                          } catch (RequestException raw) {
                            retryFailure = raw;
                          }
                        }
                        throw passThrough(retryFailure);
                      }
                      // A confirmed retry returns the result from the static field that the
                      // unexpected-failure path below also returns.
                      if (retry) {
                        retryResult = (ProlongResult) Invoker.field(4746741573994103900L, identityXor).get(null);
                        break retrying;
                      }
                    }
                    Object code;
                    codeRead: {
                      try {
                        if (false) {
                          throw (RequestException) null;
                        }
                        code = response.getResponseCode();
                        if (identityXor <= 0L) {
                          break codeRead;
                        }
                        // Without a retry, a second code comparison picks the result. A matching
                        // code yields the same result as a retry, while any other code yields the
                        // inactive result.
                        if (code
                            == (ResponseCode) Invoker.field(4635272492295026517L, identityXor).get(null)) {
                          codeResult = (ProlongResult) Invoker.field(4746741573994103900L, identityXor).get(null);
                          break byCode;
                        }
                      } catch (RequestException raw) {
                        throw passThrough(raw);
                      }
                      code = Invoker.field(4746661187849285963L, identityXor).get(null);
                    }
                    codeResult = (ProlongResult) code;
                    break byCode;
                  }
                  checkedResponse = response;
                }
                messageArgs = Invoker.noArgs();
              }
              Method messageMethod = Invoker.method(4637806216570115969L, identityXor);
              ProlongTicketResponse messageSource = checkedResponse;
              Object[] messageCallArgs = messageArgs;
              String message;
              try {
                message = (String) messageMethod.invoke(messageSource, messageCallArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String description;
              String text;
              try {
                Object[] describeArgs = Invoker.args(describeKey, response);
                // Accepted path: a static call builds a description of the response, which is
                // logged with the response message. An empty string replaces a null message when
                // guards exist.
                Method describeMethod = Invoker.method(4637925101020904221L, identityXor);
                try {
                  description = (String) describeMethod.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                text = message;
                if (activeGuards != null) {
                  text = text == null ? "" : message;
                }
              } catch (RequestException raw) {
                throw passThrough(raw);
              }
              // The log call gets one tag from a static field, wrapped in a one-element array.
              LogTag[] tags = {(LogTag) Invoker.field(4748178128771790562L, identityXor).get(null)};
              String logText = text;
              Object[] logArgs = Invoker.args(logKey, description, logText, tags);
              Method logMethod = Invoker.method(4637475446380004115L, identityXor);
              try {
                logMethod.invoke(null, logArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] stateArgs = Invoker.noArgs();
              Method stateMethod = Invoker.method(5075457406982088088L, identityXor);
              Object state;
              try {
                // A state object read from the response is written into the old ticket before the
                // holder's listeners are notified with that ticket. The listeners therefore
                // receive the ticket after the update.
                state = stateMethod.invoke(response, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] updateArgs = Invoker.args(updateKey, state);
              Method updateMethod = Invoker.method(5075534750693681355L, identityXor);
              try {
                updateMethod.invoke(oldLicense, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object holder = Invoker.field(4635114559209958187L, identityXor).get(this);
              Object[] listenersArgs = Invoker.noArgs();
              Method listenersMethod = Invoker.method(4637327839110557246L, identityXor);
              Object listeners;
              try {
                listeners = listenersMethod.invoke(holder, listenersArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] notifyArgs = Invoker.args(oldLicense);
              Method notifyMethod = Invoker.method(4637406977081591817L, identityXor);
              try {
                notifyMethod.invoke(listeners, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Reaching this line means the response was accepted and every update and
              // notification succeeded.
              prolongedResult = (ProlongResult) Invoker.field(4744553580388303806L, identityXor).get(null);
            } catch (RequestException | ProlongFailedException e) {
              ProlongResult result = (ProlongResult) Invoker.field(4744673034844564598L, identityXor).get(null);
              return result;
            } catch (Throwable e) {
              // Any other failure is logged at info level. The message combines decoded fragments,
              // the product value read from the old ticket, the ticket id, the exception class
              // name and, when present, its message.
              StringBuilder builder = new StringBuilder();
              // Each (char) cast turns a negative literal into its unsigned 16-bit value, so
              // (char) -15034 is 50502 and the first argument is -543940500 + 50502 = -543889998.
              // namespaceDecoder then mixes it with the low 32 bits of identityXor to pick a table
              // slot.
              StringBuilder prefix = builder.append(namespaceDecoder(-543940500 - -(char) -15034,
                  -543940500 - -(char) -29751, (int) identityXor));
              Object[] productArgs = Invoker.args(productKey);
              Method productMethod = Invoker.method(4632795816574546276L, identityXor);
              String product;
              try {
                product = (String) productMethod.invoke(oldLicense, productArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              prefix.append(product)
                  .append(namespaceDecoder(-543940500 - -(char) -15033, 543940500 - (char) -12079, (int) identityXor))
                  .append(ticketId)
                  .append(namespaceDecoder(-543940500 - -(char) -15036, 543940500 - (char) -21564, (int) identityXor));
              builder.append(e.getClass().getName());
              String message = e.getMessage();
              Object resultSource;
              RequestException failure;
              negative: {
                noGuards: {
                  Object loggerSource;
                  loggerReady: {
                    noMessage: {
                      RequestException caught;
                      try {
                        if (false) {
                          throw (RequestException) null;
                        }
                        resultSource = activeGuards;
                        if (identityXor <= 0L) {
                          break negative;
                        }
                        // With no guards, nothing is appended or logged, and the method just
                        // returns the fallback result.
                        if (resultSource == null) {
                          break noGuards;
                        }
                        loggerSource = message;
                        if (identityXor < 0L) {
                          break loggerReady;
                        }
                        if (loggerSource == null) {
                          break noMessage;
                        }
                      } catch (RequestException raw) {
                        try {
                          throw passThrough(raw);
                        } catch (RequestException rethrown) {
                          caught = rethrown;
                          throw passThrough(caught);
                        }
                      }
                      try {
                        if (false) {
                          throw (RequestException) null;
                        }
                        // A decoded separator and the exception message are appended only when the
                        // message is non-null.
                        builder.append(namespaceDecoder(-543940500 - -(char) -15035, -543940500 - -24851,
                            (int) identityXor)).append(message);
                        break noMessage;
                      } catch (RequestException raw) {
                        caught = raw;
                      }
                      throw passThrough(caught);
                    }
                    // The logger comes from a static field whether or not a message was appended.
                    loggerSource = Invoker.field(4632060900082720626L, identityXor).get(null);
                  }
                  ((Logger) loggerSource).info(builder.toString());
                }
                try {
                  if (false) {
                    throw (RequestException) null;
                  }
                  // The returned value is the same static result used for a confirmed retry.
                  resultSource = Invoker.field(4746741573994103900L, identityXor).get(null);
                } catch (RequestException raw) {
                  failure = raw;
                  throw passThrough(failure);
                }
              }
              ProlongResult result = (ProlongResult) resultSource;
              return result;
            }
            return prolongedResult;
          }
          return codeResult;
        }
        return retryResult;
      }
      return inactiveResult;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the server whether a ticket was released and returns true only when the reply code equals
   * a code from a static field. With guards present and a positive key, a null string or a null or
   * empty ticket id returns false without a request. Failures while fetching the client or
   * executing the request are logged with the ticket id, the string and the error message, and
   * also return false.
   */
  @Override
  protected boolean isTicketReleased(long identityXor, String string, String ticketId) {
    try {
      long clientKey = identityXor ^ 0x78c1a0dd3716L;
      long releaseKey = identityXor ^ 0x3d0e6933569aL;
      Guard[] guards = GuardRegistry.guards();
      Throwable failure;
      failed: {
        missing: {
          Object candidate;
          try {
            candidate = string;
            if (guards != null) {
              // Guards present and no string: returns false without contacting the server.
              if (candidate == null) {
                break missing;
              }
              candidate = ticketId;
            }
          } catch (Throwable e) {
            throw passThrough(e);
          }
          Throwable pending;
          rethrow: {
            Guard[] activeGuards;
            negativeKey: {
              try {
                activeGuards = guards;
                if (identityXor <= 0L) {
                  break negativeKey;
                }
                if (activeGuards != null) {
                  // With a positive key and guards present, a null ticket id also returns false.
                  if (candidate == null) {
                    break missing;
                  }
                  candidate = ticketId;
                }
              } catch (Throwable e) {
                throw passThrough(e);
              }
              try {
                activeGuards = guards;
              } catch (Throwable e) {
                pending = e;
                break rethrow;
              }
            }
            Throwable error;
            logged: {
              unguarded: {
                try {
                  if (activeGuards == null) {
                    break unguarded;
                  }
                  try {
                    // An empty ticket id returns false as well; when guards exist, candidate holds
                    // the ticket id at this point.
                    if (((String) candidate).isEmpty()) {
                      break missing;
                    }
                  } catch (Throwable e) {
                    failure = e;
                    break failed;
                  }
                } catch (Throwable e) {
                  pending = e;
                  break rethrow;
                }
                try {
                  // The client comes from a method on an instance field, called with clientKey, in
                  // the same way as in resolveLicense.
                  Object clientSource = Invoker.field(8119472768057074382L, identityXor).get(this);
                  Object[] clientArgs = Invoker.args(clientKey);
                  Method clientMethod = Invoker.method(8289855166161267358L, identityXor);
                  Object client;
                  try {
                    client = clientMethod.invoke(clientSource, clientArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The request the client executes. It reads an address from a method on this,
                  // then sends a static request with the string, the ticket id, the address, its
                  // split key and the parameters supplied by the client. Its keys are fixed
                  // constants, not derived from identityXor.
                  ServerRequest request = (parameters, retry) -> {
                    long requestKey = 40261458458426L;
                    long addressKey = requestKey ^ 0x678661b56b47L;
                    long sendKey = requestKey ^ 0x5aa7fda57734L;
                    int sendKeyHigh = (int) (sendKey >>> 48);
                    int sendKeyMid = (int) (sendKey << 16 >>> 32);
                    int sendKeyLow = (int) (sendKey << 48 >>> 48);
                    Object[] addressArgs = Invoker.args(addressKey);
                    Method addressMethod = Invoker.method(-783791078621220342L, requestKey);
                    Object address;
                    try {
                      address = addressMethod.invoke(this, addressArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] sendArgs = Invoker.args(string, ticketId, address, (char) sendKeyHigh, sendKeyMid, parameters, sendKeyLow);
                    Method sendMethod = Invoker.method(-901991701898027211L, requestKey);
                    try {
                      return (ReleaseTicketResponse) sendMethod.invoke(null, sendArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  };
                  // A static call builds the timeout value from 1000L; that call determines what
                  // the number means.
                  Object[] timeoutArgs = Invoker.args(1000L);
                  Method timeoutMethod = Invoker.method(8541480195583623185L, identityXor);
                  Object timeout;
                  try {
                    timeout = timeoutMethod.invoke(null, timeoutArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] executeArgs = Invoker.args(string, request, releaseKey, timeout);
                  Method executeMethod = Invoker.method(8542518383041491885L, identityXor);
                  try {
                    // The execute call gets the string, the request, the release key and the
                    // timeout. Its result is the reply tested below.
                    candidate = executeMethod.invoke(client, executeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable e) {
                  // Any failure while fetching the client or executing the request goes to the log
                  // below instead of propagating.
                  error = e;
                  break logged;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse) candidate;
                try {
                  // Returns true only when the reply code is the same object as the one in the
                  // static field.
                  return response.getResponseCode()
                      == (ResponseCode) Invoker.field(8309522086683870365L, identityXor).get(null);
                } catch (Throwable e) {
                  throw passThrough(e);
                }
              } catch (Throwable e) {
                error = e;
              }
            }
            Logger logger = (Logger) Invoker.field(8118381301429317520L, identityXor).get(null);
            String message = error.getMessage();
            // The log line places the ticket id, the string and the error message between decoded
            // fragments. The method then reports false.
            logger.info(namespaceDecoder(-970835490 - -(char) -25738, -970835490 - -(char) -20237, (int) identityXor) + ticketId
                + namespaceDecoder(-970835490 - -(char) -25737, 970835490 - (char) -16681, (int) identityXor) + string
                + namespaceDecoder(-970835490 - -(char) -25739, -970835490 - -30655, (int) identityXor) + message);
            return false;
          }
          try {
            // Failures during the key and guard checks are rethrown rather than logged.
            throw passThrough(pending);
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
        }
        try {
          return false;
        } catch (Throwable e) {
          failure = e;
        }
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Pings the server for the given string and returns true only when the reply code matches a code
   * from a static field. Every failure inside the try, including a rejected argument, reaches the
   * outer catch and becomes false. Callers therefore get a boolean and no exception from the ping.
   */
  public boolean isServerAlive(long identityXor, String string) {
    long checkKey = identityXor ^ 0x5627fe394f8L;
    long clientKey = identityXor ^ 0x1d3bcd9b0cedL;
    long pingKey = identityXor ^ 0x58f404756d61L;
    try {
      try {
        Object[] checkArgs = Invoker.args(string, checkKey);
        Method checkMethod = Invoker.method(5428166681577482294L, identityXor);
        try {
          // The static check on the string runs before the client is fetched, so a rejected string
          // gives false without any request.
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object clientSource = Invoker.field(5428329093705357621L, identityXor).get(this);
        Object[] clientArgs = Invoker.args(clientKey);
        Method clientMethod = Invoker.method(5255734439014338917L, identityXor);
        Object client;
        try {
          client = clientMethod.invoke(clientSource, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Built like the release request. The address comes from a method on this, and the static
        // send receives the string, the address, a key from fixed constants and the
        // client-supplied parameters.
        ServerRequest request = (parameters, retry) -> {
          long requestKey = 108140413850248L;
          long addressKey = requestKey ^ 0x21421eac8ef5L;
          long sendKey = requestKey ^ 0xb426da97842L;
          Object[] addressArgs = Invoker.args(addressKey);
          Method addressMethod = Invoker.method(1201666079843194808L, requestKey);
          Object address;
          try {
            address = addressMethod.invoke(this, addressArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] sendArgs = Invoker.args(string, address, sendKey, parameters);
          Method sendMethod = Invoker.method(1641923908540119883L, requestKey);
          try {
            return (PingResponse) sendMethod.invoke(null, sendArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        };
        // The timeout is built from 1000L by a static call, as in isTicketReleased.
        Object[] timeoutArgs = Invoker.args(1000L);
        Method timeoutMethod = Invoker.method(5580534990888631274L, identityXor);
        Object timeout;
        try {
          timeout = timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] executeArgs = Invoker.args(string, request, pingKey, timeout);
        Method executeMethod = Invoker.method(5581783821426657366L, identityXor);
        Object result;
        try {
          result = executeMethod.invoke(client, executeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compares the reply code by identity with the code in the static field.
        return ((PingResponse) result).getResponseCode() == (ResponseCode) Invoker.field(5236067565730021222L, identityXor).get(null);
      } catch (Throwable e) {
        // Handed to the outer catch, which turns it into false.
        throw passThrough(e);
      }
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Requests a new ticket for the given string and returns it, or turns each kind of failure into
   * a specific exception. A plain rejection becomes NotActivatedException. A rejection with
   * details goes through the activation dialog and ends in LicenseException or TrialLicense.
   * Server-side and network problems become TrialLicense, and a RequestException becomes
   * ExpiredLicense. On success, listeners are notified with the new ticket before it is returned.
   */
  @Override
  @NotNull
  protected Ticket obtainTicket(long identityXor, String string, Consumer consumer) throws NotActivatedException, LicenseException, TrialLicense, ExpiredLicense {
    try {
      long checkKey = identityXor ^ 0xad4a5a9f965L;
      long clientKey = identityXor ^ 0x128d17d16170L;
      long obtainKey = identityXor ^ 0x5742de3f00fcL;
      long describeKey = identityXor ^ 0x62cab21f476fL;
      long logKey = identityXor ^ 0x7d2f89265f7cL;
      long createKey = identityXor ^ 0x45a905f30976L;
      long firstDetailKey = identityXor ^ 0x69df8798102bL;
      long secondDetailKey = identityXor ^ 0x4ab76f44f409L;
      long thirdDetailKey = identityXor ^ 0x79068d62b110L;
      long dialogKey = identityXor ^ 0xd2691c6fc6eL;
      long failureKey = identityXor ^ 0x34932479265eL;
      int failureKeyHigh = (int) (failureKey >>> 48);
      int failureKeyMid = (int) (failureKey << 16 >>> 32);
      int failureKeyLow = (int) (failureKey << 48 >>> 48);
      long messageKey = identityXor ^ 0x22ca7b713feaL;
      long retryFlagKey = identityXor ^ 0x45b3ca6c2ae8L;
      long locatorKey = identityXor ^ 0x6de13635e293L;
      long addressKey = identityXor ^ 0x409391264667L;
      int addressKeyHigh = (int) (addressKey >>> 48);
      int addressKeyMid = (int) (addressKey << 16 >>> 32);
      int addressKeyLow = (int) (addressKey << 48 >>> 48);
      long formatKey = identityXor ^ 0x5cb7f1aa7184L;
      int formatKeyHigh = (int) (formatKey >>> 48);
      int formatKeyMid = (int) (formatKey << 16 >>> 32);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long encodeKey = identityXor ^ 0x609ec873d715L;
      Guard[] guards = GuardRegistry.guards();
      Ticket ticket;
      done: {
        try {
          // The string is checked by a static call first. A failure there lands in the handlers
          // below, like any other error.
          Object[] requireArgs = Invoker.args(string, checkKey);
          Method requireMethod = Invoker.method(2794966669108381099L, identityXor);
          try {
            requireMethod.invoke(null, requireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object clientSource = Invoker.field(2794557485178139816L, identityXor).get(this);
          Object[] clientArgs = Invoker.args(clientKey);
          Method clientMethod = Invoker.method(2696830540559351032L, identityXor);
          Object client;
          try {
            client = clientMethod.invoke(clientSource, clientArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request the client executes. It reads a host and an int version from methods on
          // this, plus an int field of this, and sends a static request. It wraps the reply,
          // together with whether the client supplied parameters, in a Verdict.
          Object[] obtainArgs = Invoker.args(string, (ServerRequest<Verdict>) (parameters, retry) -> {
            long requestKey = 22438709375902L;
            long hostKey = requestKey ^ 0x57701315afe3L;
            long versionKey = requestKey ^ 0x45cf920c0260L;
            long sendKey = requestKey ^ 0x3f683e67b00bL;
            int sendKeyHigh = (int) (sendKey >>> 48);
            int sendKeyMid = (int) (sendKey << 16 >>> 32);
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            ObtainTicketResponse obtainResponse;
            boolean hasParameters;
            try {
              Object[] hostArgs = Invoker.args(hostKey);
              Method hostMethod = Invoker.method(3583557833167845038L, requestKey);
              Object host;
              try {
                host = hostMethod.invoke(this, hostArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] versionArgs = Invoker.args(versionKey);
              Method versionMethod = Invoker.method(4025782517874278759L, requestKey);
              int version;
              try {
                version = (Integer) versionMethod.invoke(this, versionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] sendArgs = Invoker.args(string, host, version, Invoker.field(4025821835886638523L, requestKey).getInt(this), false,
                  (char) sendKeyHigh, sendKeyMid, sendKeyLow, parameters);
              Method sendMethod = Invoker.method(4025874730214350824L, requestKey);
              try {
                obtainResponse = (ObtainTicketResponse) sendMethod.invoke(null, sendArgs);
                // hasParameters records whether this attempt received parameters from the client.
                // It later becomes the last LicenseException argument.
                hasParameters = parameters != null;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              throw passThrough(e);
            }
            return new Verdict<>(obtainResponse, hasParameters);
          }, obtainKey, (ResponseValidator<Verdict>) (result, error) -> {
            try {
              long validatorKey = 12925385589510L;
              Guard[] currentGuards = GuardRegistry.guards();
              ResponseValidator validator;
              AbstractFloatingResponse floatingResponse;
              extracted: {
                Object source;
                resolved: {
                  IllegalArgumentException failure;
                  try {
                    Object[] validatorArgs = Invoker.noArgs();
                    Method validatorMethod = Invoker.method(5133256092782946260L, validatorKey);
                    try {
                      validator = (ResponseValidator) validatorMethod.invoke(null, validatorArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    source = result;
                    if (currentGuards == null) {
                      break resolved;
                    }
                    if (source == null) {
                      floatingResponse = null;
                      break extracted;
                    }
                  } catch (IllegalArgumentException raw) {
                    try {
                      throw passThrough(raw);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    source = Invoker.field(4804552659138284430L, validatorKey).get(result);
                    break resolved;
                  } catch (IllegalArgumentException raw) {
                    failure = raw;
                  }
                  throw passThrough(failure);
                }
                floatingResponse = (AbstractFloatingResponse) source;
              }
              Object[] validateArgs = Invoker.args(floatingResponse, error);
              Method validateMethod = Invoker.method(4824315330931348604L, validatorKey);
              try {
                return (Boolean) validateMethod.invoke(validator, validateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method obtainMethod = Invoker.method(2372118792288527819L, identityXor);
          Object obtained;
          try {
            obtained = obtainMethod.invoke(client, obtainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Verdict verdict = (Verdict) obtained;
          // The response and the parameters flag are read back from the Verdict's fields.
          // Boolean.TRUE.equals treats a null flag as false.
          ObtainTicketResponse response = (ObtainTicketResponse) Invoker.field(2700826386566605912L, identityXor).get(verdict);
          boolean hadParameters = Boolean.TRUE.equals(Invoker.field(2700755086793477652L, identityXor).get(verdict));
          rejected: {
            ObtainTicketResponse checkedResponse;
            Object[] firstValueArgs;
            negativeKey: {
              unguarded: {
                ResponseCode responseCode;
                ResponseCode expectedCode;
                compare: {
                  notOk: {
                    try {
                      if (false) {
                        throw (NotActivatedException) null;
                      }
                      responseCode = response.getResponseCode();
                      expectedCode = (ResponseCode) Invoker.field(2681664893924561659L, identityXor).get(null);
                      if (guards == null) {
                        break compare;
                      }
                      // With guards present, any code other than the success code leads to the
                      // rejection checks below.
                      if (responseCode != expectedCode) {
                        break notOk;
                      }
                    } catch (NotActivatedException e) {
                      throw passThrough(e);
                    }
                    Object[] messageArgs = Invoker.noArgs();
                    Method messageMethod = Invoker.method(2799141637538246917L, identityXor);
                    String message;
                    try {
                      // Success path: the reply's message and a static description are logged with
                      // one tag. An empty string replaces a null message when guards exist.
                      message = (String) messageMethod.invoke(response, messageArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String description;
                    String text;
                    try {
                      Object[] describeArgs = Invoker.args(describeKey, response);
                      Method describeMethod = Invoker.method(2799400712886132121L, identityXor);
                      try {
                        description = (String) describeMethod.invoke(null, describeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      text = message;
                      if (guards != null) {
                        text = text == null ? "" : message;
                      }
                    } catch (NotActivatedException e) {
                      throw passThrough(e);
                    }
                    LogTag[] tags = {(LogTag) Invoker.field(2837455276150542438L,
                        identityXor).get(null)};
                    String logText = text;
                    Object[] logArgs = Invoker.args(logKey, description, logText, tags);
                    Method logMethod = Invoker.method(2801202730287883671L, identityXor);
                    try {
                      logMethod.invoke(null, logArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] firstFieldArgs = Invoker.noArgs();
                    Method firstFieldMethod = Invoker.method(2372420976116932079L, identityXor);
                    Object firstField;
                    try {
                      firstField = firstFieldMethod.invoke(response, firstFieldArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] timestampArgs = Invoker.noArgs();
                    Method timestampMethod = Invoker.method(2372647302496672881L, identityXor);
                    long timestamp;
                    try {
                      // The timestamp comes back boxed and is unboxed here, so a null value would
                      // throw NullPointerException.
                      timestamp = (Long) timestampMethod.invoke(response, timestampArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] secondFieldArgs = Invoker.noArgs();
                    Method secondFieldMethod = Invoker.method(2372242298603864860L, identityXor);
                    Object secondField;
                    try {
                      secondField = secondFieldMethod.invoke(response, secondFieldArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] thirdFieldArgs = Invoker.noArgs();
                    Method thirdFieldMethod = Invoker.method(2372572790247560701L, identityXor);
                    Object thirdField;
                    try {
                      thirdField = thirdFieldMethod.invoke(response, thirdFieldArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The new ticket is created on this from the key, the string, the first value,
                    // the timestamp, the second value and the third value, in that order.
                    Object[] createArgs = Invoker.args(createKey, string, firstField, timestamp, secondField, thirdField);
                    Method createMethod = Invoker.method(2795123907894208270L, identityXor);
                    Ticket created;
                    try {
                      created = (Ticket) createMethod.invoke(this, createArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ticket = created;
                    Object holder = Invoker.field(2798842520695016879L, identityXor).get(this);
                    Object[] listenersArgs = Invoker.noArgs();
                    Method listenersMethod = Invoker.method(2801055668475037882L, identityXor);
                    Object listeners;
                    try {
                      listeners = listenersMethod.invoke(holder, listenersArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] notifyArgs = Invoker.args(ticket);
                    Method notifyMethod = Invoker.method(2800994056126574221L, identityXor);
                    try {
                      // Listeners from the holder field are notified of the new ticket. Leaving
                      // the done block then returns that ticket.
                      notifyMethod.invoke(listeners, notifyArgs);
                      break done;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (NotActivatedException) null;
                    }
                    checkedResponse = response;
                    firstValueArgs = guards;
                    if (identityXor <= 0L) {
                      break negativeKey;
                    }
                    if (firstValueArgs == null) {
                      break unguarded;
                    }
                    responseCode = checkedResponse.getResponseCode();
                    // A second code from another static field separates a rejection that carries
                    // details from a plain one.
                    expectedCode = (ResponseCode) Invoker.field(2779650537231945082L, identityXor).get(null);
                  } catch (NotActivatedException e) {
                    throw passThrough(e);
                  }
                }
                // A code that matches neither leaves the rejected block and ends in
                // NotActivatedException with the reply's message.
                if (responseCode != expectedCode) {
                  break rejected;
                }
                checkedResponse = response;
              }
              firstValueArgs = Invoker.noArgs();
            }
            Method firstValueMethod = Invoker.method(2372777063345055804L, identityXor);
            ObtainTicketResponse firstValueSource = checkedResponse;
            Object[] firstValueCallArgs = firstValueArgs;
            String firstValue;
            try {
              firstValue = (String) firstValueMethod.invoke(firstValueSource, firstValueCallArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String firstDetail = firstValue;
            Object[] secondValueArgs = Invoker.noArgs();
            Method secondValueMethod = Invoker.method(2372751391635990607L, identityXor);
            String secondValue;
            try {
              secondValue = (String) secondValueMethod.invoke(response, secondValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String secondDetail = secondValue;
            Object[] thirdValueArgs = Invoker.noArgs();
            Method thirdValueMethod = Invoker.method(2372948541076417893L, identityXor);
            String thirdDetail;
            try {
              thirdDetail = (String) thirdValueMethod.invoke(response, thirdValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String candidate;
            checked: {
              Guard[] activeGuards;
              NotActivatedException failure;
              late: {
                try {
                  if (false) {
                    throw (NotActivatedException) null;
                  }
                  // A LicenseException needs all three detail strings to be non-null. A null first
                  // or second detail leaves the rejected block; a null third falls through to its
                  // end. Both cases lead to NotActivatedException.
                  candidate = firstDetail;
                  activeGuards = guards;
                  if (identityXor < 0L) {
                    break late;
                  }
                  if (activeGuards != null) {
                    if (candidate == null) {
                      break rejected;
                    }
                    candidate = secondDetail;
                  }
                } catch (NotActivatedException raw) {
                  throw passThrough(raw);
                }
                try {
                  if (false) {
                    throw (NotActivatedException) null;
                  }
                  if (identityXor < 0L) {
                    break checked;
                  }
                  activeGuards = guards;
                } catch (NotActivatedException raw) {
                  failure = raw;
                  throw passThrough(failure);
                }
              }
              try {
                if (false) {
                  throw (NotActivatedException) null;
                }
                if (activeGuards == null) {
                  break checked;
                }
                if (candidate == null) {
                  break rejected;
                }
                candidate = thirdDetail;
                break checked;
              } catch (NotActivatedException raw) {
                failure = raw;
              }
              throw passThrough(failure);
            }
            try {
              if (false) {
                throw (NotActivatedException) null;
              }
              if (candidate != null) {
                // The constructor takes the message, then the first, third and second details,
                // then the flag. This exception is caught by the LicenseException handler below,
                // which opens the dialog.
                throw new LicenseException(response.getMessage(), firstDetail, thirdDetail, secondDetail, hadParameters);
              }
            } catch (NotActivatedException e) {
              throw passThrough(e);
            }
          }
          // Caught by the first handler below, which replaces it with a new NotActivatedException
          // carrying only the message.
          throw new NotActivatedException(response.getMessage());
        } catch (NotActivatedException notActivated) {
          // An exception thrown from a handler is not caught by the sibling handlers. It reaches
          // the outermost catch and leaves through rethrow.
          throw new NotActivatedException(notActivated.getMessage());
        } catch (LicenseException licenseError) {
          // The details of the exception, together with the string, the consumer, a static dialog
          // owner and a context from a static factory, go to a dialog method on the client. The
          // ActivationOutcome it returns decides which exception is thrown next.
          Object clientSource = Invoker.field(2794557485178139816L, identityXor).get(this);
          Object[] clientArgs = Invoker.args(clientKey);
          Method clientMethod = Invoker.method(2696830540559351032L, identityXor);
          Object client;
          try {
            client = clientMethod.invoke(clientSource, clientArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstDetailArgs = Invoker.args(firstDetailKey);
          Method firstDetailMethod = Invoker.method(2795854783669316991L, identityXor);
          Object firstDetail;
          try {
            firstDetail = firstDetailMethod.invoke(licenseError, firstDetailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDetailArgs = Invoker.args(secondDetailKey);
          Method secondDetailMethod = Invoker.method(2372867122377152904L, identityXor);
          Object secondDetail;
          try {
            secondDetail = secondDetailMethod.invoke(licenseError, secondDetailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdDetailArgs = Invoker.args(thirdDetailKey);
          Method thirdDetailMethod = Invoker.method(2373058704860411543L, identityXor);
          Object thirdDetail;
          try {
            thirdDetail = thirdDetailMethod.invoke(licenseError, thirdDetailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object dialogOwner = Invoker.field(2677280168180483102L, identityXor).get(null);
          Object[] dialogContextArgs = Invoker.noArgs();
          Method dialogContextMethod = Invoker.method(2751190978939736228L, identityXor);
          Object dialogContext;
          try {
            dialogContext = dialogContextMethod.invoke(null, dialogContextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dialogArgs = Invoker.args(string, firstDetail, secondDetail, thirdDetail, true, null, null, consumer, dialogOwner, dialogContext, dialogKey);
          Method dialogMethod = Invoker.method(2879394526707811504L, identityXor);
          ActivationOutcome outcome;
          try {
            outcome = (ActivationOutcome) dialogMethod.invoke(client, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String reason;
          String checkedReason;
          described: {
            ActivationOutcome current;
            Object[] reasonArgs;
            negativeKey: {
              unguarded: {
                noFailure: {
                  try {
                    current = outcome;
                    reasonArgs = guards;
                    if (identityXor < 0L) {
                      break negativeKey;
                    }
                    if (reasonArgs == null) {
                      break unguarded;
                    }
                    Object[] failedArgs = Invoker.noArgs();
                    Method failedMethod = Invoker.method(2714876817813540609L, identityXor);
                    ActivationOutcome failedTarget = current;
                    boolean failed;
                    try {
                      // A failed outcome with a non-null error text becomes TrialLicense with that
                      // text. A failed outcome with no text continues like one that did not fail.
                      failed = (Boolean) failedMethod.invoke(failedTarget, failedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!failed) {
                      break noFailure;
                    }
                  } catch (NotActivatedException e) {
                    throw passThrough(e);
                  }
                  Object[] errorArgs = Invoker.args((char) failureKeyHigh, failureKeyMid, failureKeyLow);
                  Method errorMethod = Invoker.method(2715532577403328727L, identityXor);
                  Object error;
                  try {
                    error = errorMethod.invoke(outcome, errorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] errorTextArgs = Invoker.noArgs();
                  Method errorTextMethod = Invoker.method(2778620177071430927L, identityXor);
                  try {
                    reason = (String) errorTextMethod.invoke(error, errorTextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  NotActivatedException failure;
                  try {
                    if (false) {
                      throw (NotActivatedException) null;
                    }
                    checkedReason = reason;
                    if (identityXor <= 0L || guards == null) {
                      break described;
                    }
                    if (checkedReason == null) {
                      break noFailure;
                    }
                  } catch (NotActivatedException raw) {
                    try {
                      throw passThrough(raw);
                    } catch (NotActivatedException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (NotActivatedException) null;
                    }
                    throw new TrialLicense(reason);
                  } catch (NotActivatedException raw) {
                    failure = raw;
                  }
                  throw passThrough(failure);
                }
                current = outcome;
              }
              reasonArgs = Invoker.args(messageKey);
            }
            Method reasonMethod = Invoker.method(2372993647917555484L, identityXor);
            ActivationOutcome reasonTarget = current;
            Object[] reasonCallArgs = reasonArgs;
            try {
              // For an outcome that did not fail, the text read with messageKey decides. A
              // non-null text leads to a new LicenseException, a null text to TrialLicense with
              // the original message.
              reason = (String) reasonMethod.invoke(reasonTarget, reasonCallArgs);
              checkedReason = reason;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            if (checkedReason != null) {
              String message = licenseError.getMessage();
              String detail = reason;
              Object[] thirdArgs = Invoker.args(thirdDetailKey);
              Method thirdMethod = Invoker.method(2373058704860411543L, identityXor);
              String third;
              try {
                third = (String) thirdMethod.invoke(licenseError, thirdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] secondArgs = Invoker.args(secondDetailKey);
              Method secondMethod = Invoker.method(2372867122377152904L, identityXor);
              String second;
              try {
                second = (String) secondMethod.invoke(licenseError, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] retryArgs = Invoker.args(retryFlagKey);
              Method retryMethod = Invoker.method(2795776533426778617L, identityXor);
              boolean retry;
              try {
                retry = (Boolean) retryMethod.invoke(licenseError, retryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Rebuilt with the outcome text in the first-detail slot, the original third and
              // second details, and the retry flag read from the original exception.
              throw new LicenseException(message, detail, third, second, retry);
            }
          } catch (NotActivatedException e) {
            throw passThrough(e);
          }
          // The outcome gave no text: TrialLicense with the original message.
          throw new TrialLicense(licenseError.getMessage());
        } catch (TicketServerException serverError) {
          // A TicketServerException supplies its own reason text, which becomes the TrialLicense
          // message.
          Object[] reasonArgs = Invoker.noArgs();
          Method reasonMethod = Invoker.method(2373208365944236260L, identityXor);
          String reason;
          try {
            reason = (String) reasonMethod.invoke(serverError, reasonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new TrialLicense(reason);
        } catch (ServerUnavailableException unavailable) {
          // The char cast turns -2978 into 62558, so stringId is 1898811090 + 62558 = 1898873648.
          int stringId = 1898811090 + (char) -2978;
          Object clientSource = Invoker.field(2794557485178139816L, identityXor).get(this);
          Object[] locatorArgs = Invoker.args(locatorKey);
          Method locatorMethod = Invoker.method(2687471097884473117L, identityXor);
          ServerLocator locator;
          try {
            locator = (ServerLocator) locatorMethod.invoke(clientSource, locatorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ServerLocator foundLocator = locator;
          namespaceDecoder(stringId, -1898942160 - -(char) -6006, (int) identityXor);
          String address;
          located: {
            ServerLocator target;
            Object source;
            negativeKey: {
              try {
                if (false) {
                  throw (NotActivatedException) null;
                }
                target = foundLocator;
                source = guards;
                if (identityXor <= 0L) {
                  break negativeKey;
                }
                // Guards present and no locator: the address stays null and a single decoded text
                // is used.
                if (source != null) {
                  if (target == null) {
                    address = null;
                    break located;
                  }
                  target = foundLocator;
                }
              } catch (NotActivatedException e) {
                throw passThrough(e);
              }
              // The address arguments come from a method on the same holder field used for
              // listeners, called with the split address key.
              Object settings = Invoker.field(2798842520695016879L, identityXor).get(this);
              Object[] addressArgs = Invoker.args((char) addressKeyHigh, addressKeyMid, addressKeyLow);
              Method addressMethod = Invoker.method(2692453144020486677L, identityXor);
              try {
                source = addressMethod.invoke(settings, addressArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The formatter also receives whether the holder field is a TicketManager.
            Object[] formatArgs = Invoker.args((char) formatKeyHigh, source,
                Invoker.field(2798842520695016879L, identityXor).get(this) instanceof TicketManager, formatKeyMid, formatKeyLow);
            Method formatMethod = Invoker.method(2798502552026919730L, identityXor);
            ServerLocator formatTarget = target;
            try {
              address = (String) formatMethod.invoke(formatTarget, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String foundAddress = address;
          String text;
          composed: {
            try {
              if (false) {
                throw (NotActivatedException) null;
              }
              // Without an address, the exception text is a single decoded string. Otherwise the
              // address plus a decoded suffix goes through a static encode call, and the result is
              // wrapped between two decoded fragments.
              if (foundAddress == null) {
                text = namespaceDecoder(1898811090 + (char) -2977, 1898942160 - (char) -26053, (int) identityXor);
                break composed;
              }
            } catch (NotActivatedException e) {
              throw passThrough(e);
            }
            Object[] encodeArgs = Invoker.args(foundAddress + namespaceDecoder(1898811090 + (char) -2964, -1898942160 - -(char) -28162, (int) identityXor),
                encodeKey, namespaceDecoder(1898811090 + (char) -2963, -1898942160 - -(char) -17213, (int) identityXor));
            Method encodeMethod = Invoker.method(2372537419622692044L, identityXor);
            String encoded;
            try {
              encoded = (String) encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            text = namespaceDecoder(1898811090 + (char) -2966, -1898942160 - -(char) -4457, (int) identityXor) + encoded
                + namespaceDecoder(1898811090 + (char) -2965, -1898811090 + -(char) -1574, (int) identityXor);
          }
          throw new TrialLicense(text);
        } catch (RequestException requestError) {
          String message = requestError.getMessage();
          ExpiredLicense expired;
          built: {
            try {
              if (false) {
                throw (NotActivatedException) null;
              }
              // ExpiredLicense keeps the message when there is one and uses its no-argument
              // constructor otherwise.
              if (message != null) {
                expired = new ExpiredLicense(message);
                break built;
              }
            } catch (NotActivatedException e) {
              throw passThrough(e);
            }
            expired = new ExpiredLicense();
          }
          throw expired;
        } catch (IOException ioError) {
          // A hint text is requested from IdeUiService for this I/O error and passed as the second
          // TrialLicense argument.
          String macOsNetworkSolutionMessage = IdeUiService.getInstance()
              .getMacOsNetworkSolutionMessage(ioError, false);
          String details;
          described: {
            try {
              if (false) {
                throw (NotActivatedException) null;
              }
              // For an unknown host, the details are a decoded prefix plus the exception message.
              // For other I/O errors, they are the exception's toString.
              if (ioError instanceof UnknownHostException) {
                String message = ioError.getMessage();
                details = namespaceDecoder(1898811090 + (char) -2968, 1898811090 + (char) -817, (int) identityXor) + message;
                break described;
              }
            } catch (NotActivatedException e) {
              throw passThrough(e);
            }
            details = ioError.toString();
          }
          // initCause returns Throwable, hence the cast back to TrialLicense; the I/O error is
          // kept as the cause.
          throw (TrialLicense) new TrialLicense(namespaceDecoder(1898811090 + (char) -2967, 1898942160 - (char) -22263, (int) identityXor) + string
              + namespaceDecoder(1898811090 + (char) -2970, -1898942160 - -(char) -3397, (int) identityXor) + details,
              macOsNetworkSolutionMessage).initCause(ioError);
        } catch (Throwable error) {
          String message = error.getMessage();
          // Any other failure becomes TrialLicense with decoded fragments around the string and
          // the message, and the exception class name as the second argument.
          throw new TrialLicense(namespaceDecoder(1898811090 + (char) -2969, -1898942160 - -(char) -9511, (int) identityXor) + string
              + namespaceDecoder(1898811090 + (char) -2973, 1898942160 - (char) -22827, (int) identityXor) + message,
              error.getClass().getName());
        }
      }
      return ticket;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rejects a missing response, one with a rejected response code, or one lacking any of three required values.
  private static <R extends AbstractFloatingResponse> ResponseValidator<R> buildResponseValidator() {
    // Each call reads the guards afresh. With no guards, the null and code checks are skipped, and
    // only whether the last value read is non-null decides the result.
    return (response, error) -> {
      try {
        long validatorKey = 41789656147691L;
        Guard[] guards = GuardRegistry.guards();
        AbstractFloatingResponse current;
        try {
          current = response;
          if (guards != null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        codeChecked: {
          IllegalArgumentException failure;
          try {
            if (guards == null) {
              break codeChecked;
            }
            // A response whose code equals the code in the static field is rejected.
            if (current.getResponseCode() == (ResponseCode) Invoker.field(2813744513742229696L, validatorKey).get(null)) {
              return false;
            }
          } catch (IllegalArgumentException raw) {
            try {
              throw passThrough(raw);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            current = response;
            break codeChecked;
          } catch (IllegalArgumentException raw) {
            failure = raw;
          }
          throw passThrough(failure);
        }
        String value;
        firstRead: {
          IllegalArgumentException failure;
          try {
            Object[] firstArgs = Invoker.noArgs();
            Method firstMethod = Invoker.method(2510353905010698759L, validatorKey);
            AbstractFloatingResponse firstTarget = current;
            try {
              // The first value is read from current and the next two from response. One variable
              // holds each value in turn, so each check sees only the latest.
              value = (String) firstMethod.invoke(firstTarget, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guards == null) {
              break firstRead;
            }
            // Returning false on a null value stops before the next value is read.
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException raw) {
            try {
              throw passThrough(raw);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] secondArgs = Invoker.noArgs();
            Method secondMethod = Invoker.method(2510450478841326196L, validatorKey);
            try {
              value = (String) secondMethod.invoke(response, secondArgs);
              break firstRead;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException raw) {
            failure = raw;
          }
          throw passThrough(failure);
        }
        secondRead: {
          IllegalArgumentException failure;
          try {
            if (guards == null) {
              break secondRead;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException raw) {
            try {
              throw passThrough(raw);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] thirdArgs = Invoker.noArgs();
            Method thirdMethod = Invoker.method(2509971299823595358L, validatorKey);
            try {
              value = (String) thirdMethod.invoke(response, thirdArgs);
              break secondRead;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException raw) {
            failure = raw;
          }
          throw passThrough(failure);
        }
        try {
          // Reached after the earlier checks pass; the answer depends only on the third value
          // being non-null.
          if (value != null) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Returns the given throwable unchanged.
  private static Throwable passThrough(Throwable thrown) {
    // Callers write throw passThrough(e), so the throw statement itself raises the exception and
    // the compiler sees that path end.
    return thrown;
  }

  // Decrypts the string stored in the table slot selected by the arguments and caches it.
  private static String namespaceDecoder(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ a constant select the slot, and the result must fall in 0
    // to 23 to fit the tables. The same id and key give the same slot on every call.
    int slot = (id ^ key ^ 0xffffa7e6) & 0xffff;
    // The cache is checked first, so a slot is decoded once and later calls return the stored
    // string.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from a fixed table. Because &
      // 0xff limits it to 0 to 255, cases 0 to 254 plus default cover every byte.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 241;
          break;
        case 1:
          offset = 146;
          break;
        case 2:
          offset = 244;
          break;
        case 3:
          offset = 168;
          break;
        case 4:
          offset = 251;
          break;
        case 5:
          offset = 174;
          break;
        case 6:
          offset = 69;
          break;
        case 7:
          offset = 24;
          break;
        case 8:
          offset = 79;
          break;
        case 9:
          offset = 164;
          break;
        case 10:
          offset = 229;
          break;
        case 11:
          offset = 240;
          break;
        case 12:
          offset = 70;
          break;
        case 13:
          offset = 148;
          break;
        case 14:
          offset = 22;
          break;
        case 15:
          offset = 210;
          break;
        case 16:
          offset = 11;
          break;
        case 17:
          offset = 195;
          break;
        case 18:
          offset = 5;
          break;
        case 19:
          offset = 1;
          break;
        case 20:
          offset = 158;
          break;
        case 21:
          offset = 91;
          break;
        case 22:
          offset = 78;
          break;
        case 23:
          offset = 72;
          break;
        case 24:
          offset = 82;
          break;
        case 25:
          offset = 16;
          break;
        case 26:
          offset = 114;
          break;
        case 27:
          offset = 101;
          break;
        case 28:
          offset = 213;
          break;
        case 29:
          offset = 104;
          break;
        case 30:
          offset = 126;
          break;
        case 31:
          offset = 36;
          break;
        case 32:
          offset = 149;
          break;
        case 33:
          offset = 171;
          break;
        case 34:
          offset = 227;
          break;
        case 35:
          offset = 76;
          break;
        case 36:
          offset = 44;
          break;
        case 37:
          offset = 58;
          break;
        case 38:
          offset = 49;
          break;
        case 39:
          offset = 156;
          break;
        case 40:
          offset = 224;
          break;
        case 41:
          offset = 235;
          break;
        case 42:
          offset = 255;
          break;
        case 43:
          offset = 231;
          break;
        case 44:
          offset = 212;
          break;
        case 45:
          offset = 102;
          break;
        case 46:
          offset = 18;
          break;
        case 47:
          offset = 12;
          break;
        case 48:
          offset = 120;
          break;
        case 49:
          offset = 90;
          break;
        case 50:
          offset = 180;
          break;
        case 51:
          offset = 130;
          break;
        case 52:
          offset = 92;
          break;
        case 53:
          offset = 73;
          break;
        case 54:
          offset = 106;
          break;
        case 55:
          offset = 65;
          break;
        case 56:
          offset = 13;
          break;
        case 57:
          offset = 110;
          break;
        case 58:
          offset = 87;
          break;
        case 59:
          offset = 144;
          break;
        case 60:
          offset = 228;
          break;
        case 61:
          offset = 39;
          break;
        case 62:
          offset = 223;
          break;
        case 63:
          offset = 165;
          break;
        case 64:
          offset = 222;
          break;
        case 65:
          offset = 99;
          break;
        case 66:
          offset = 250;
          break;
        case 67:
          offset = 2;
          break;
        case 68:
          offset = 232;
          break;
        case 69:
          offset = 242;
          break;
        case 70:
          offset = 111;
          break;
        case 71:
          offset = 100;
          break;
        case 72:
          offset = 31;
          break;
        case 73:
          offset = 80;
          break;
        case 74:
          offset = 208;
          break;
        case 75:
          offset = 109;
          break;
        case 76:
          offset = 173;
          break;
        case 77:
          offset = 10;
          break;
        case 78:
          offset = 108;
          break;
        case 79:
          offset = 170;
          break;
        case 80:
          offset = 206;
          break;
        case 81:
          offset = 183;
          break;
        case 82:
          offset = 135;
          break;
        case 83:
          offset = 217;
          break;
        case 84:
          offset = 236;
          break;
        case 85:
          offset = 7;
          break;
        case 86:
          offset = 219;
          break;
        case 87:
          offset = 122;
          break;
        case 88:
          offset = 249;
          break;
        case 89:
          offset = 162;
          break;
        case 90:
          offset = 28;
          break;
        case 91:
          offset = 141;
          break;
        case 92:
          offset = 83;
          break;
        case 93:
          offset = 71;
          break;
        case 94:
          offset = 230;
          break;
        case 95:
          offset = 66;
          break;
        case 96:
          offset = 23;
          break;
        case 97:
          offset = 41;
          break;
        case 98:
          offset = 181;
          break;
        case 99:
          offset = 115;
          break;
        case 100:
          offset = 253;
          break;
        case 101:
          offset = 94;
          break;
        case 102:
          offset = 97;
          break;
        case 103:
          offset = 45;
          break;
        case 104:
          offset = 221;
          break;
        case 105:
          offset = 150;
          break;
        case 106:
          offset = 35;
          break;
        case 107:
          offset = 113;
          break;
        case 108:
          offset = 233;
          break;
        case 109:
          offset = 27;
          break;
        case 110:
          offset = 172;
          break;
        case 111:
          offset = 143;
          break;
        case 112:
          offset = 238;
          break;
        case 113:
          offset = 68;
          break;
        case 114:
          offset = 201;
          break;
        case 115:
          offset = 63;
          break;
        case 116:
          offset = 89;
          break;
        case 117:
          offset = 129;
          break;
        case 118:
          offset = 196;
          break;
        case 119:
          offset = 140;
          break;
        case 120:
          offset = 131;
          break;
        case 121:
          offset = 43;
          break;
        case 122:
          offset = 56;
          break;
        case 123:
          offset = 48;
          break;
        case 124:
          offset = 243;
          break;
        case 125:
          offset = 53;
          break;
        case 126:
          offset = 118;
          break;
        case 127:
          offset = 67;
          break;
        case 128:
          offset = 169;
          break;
        case 129:
          offset = 40;
          break;
        case 130:
          offset = 103;
          break;
        case 131:
          offset = 191;
          break;
        case 132:
          offset = 205;
          break;
        case 133:
          offset = 61;
          break;
        case 134:
          offset = 26;
          break;
        case 135:
          offset = 17;
          break;
        case 136:
          offset = 54;
          break;
        case 137:
          offset = 239;
          break;
        case 138:
          offset = 37;
          break;
        case 139:
          offset = 160;
          break;
        case 140:
          offset = 128;
          break;
        case 141:
          offset = 199;
          break;
        case 142:
          offset = 64;
          break;
        case 143:
          offset = 81;
          break;
        case 144:
          offset = 75;
          break;
        case 145:
          offset = 57;
          break;
        case 146:
          offset = 211;
          break;
        case 147:
          offset = 207;
          break;
        case 148:
          offset = 209;
          break;
        case 149:
          offset = 202;
          break;
        case 150:
          offset = 25;
          break;
        case 151:
          offset = 125;
          break;
        case 152:
          offset = 132;
          break;
        case 153:
          offset = 38;
          break;
        case 154:
          offset = 123;
          break;
        case 155:
          offset = 20;
          break;
        case 156:
          offset = 4;
          break;
        case 157:
          offset = 15;
          break;
        case 158:
          offset = 33;
          break;
        case 159:
          offset = 184;
          break;
        case 160:
          offset = 214;
          break;
        case 161:
          offset = 142;
          break;
        case 162:
          offset = 107;
          break;
        case 163:
          offset = 161;
          break;
        case 164:
          offset = 124;
          break;
        case 165:
          offset = 179;
          break;
        case 166:
          offset = 252;
          break;
        case 167:
          offset = 200;
          break;
        case 168:
          offset = 84;
          break;
        case 169:
          offset = 157;
          break;
        case 170:
          offset = 105;
          break;
        case 171:
          offset = 62;
          break;
        case 172:
          offset = 47;
          break;
        case 173:
          offset = 34;
          break;
        case 174:
          offset = 175;
          break;
        case 175:
          offset = 21;
          break;
        case 176:
          offset = 192;
          break;
        case 177:
          offset = 51;
          break;
        case 178:
          offset = 185;
          break;
        case 179:
          offset = 176;
          break;
        case 180:
          offset = 237;
          break;
        case 181:
          offset = 159;
          break;
        case 182:
          offset = 134;
          break;
        case 183:
          offset = 14;
          break;
        case 184:
          offset = 9;
          break;
        case 185:
          offset = 29;
          break;
        case 186:
          offset = 155;
          break;
        case 187:
          offset = 177;
          break;
        case 188:
          offset = 127;
          break;
        case 189:
          offset = 46;
          break;
        case 190:
          offset = 194;
          break;
        case 191:
          offset = 152;
          break;
        case 192:
          offset = 188;
          break;
        case 193:
          offset = 216;
          break;
        case 194:
          offset = 218;
          break;
        case 195:
          offset = 246;
          break;
        case 196:
          offset = 139;
          break;
        case 197:
          offset = 30;
          break;
        case 198:
          offset = 8;
          break;
        case 199:
          offset = 121;
          break;
        case 200:
          offset = 204;
          break;
        case 201:
          offset = 198;
          break;
        case 202:
          offset = 112;
          break;
        case 203:
          offset = 55;
          break;
        case 204:
          offset = 220;
          break;
        case 205:
          offset = 42;
          break;
        case 206:
          offset = 133;
          break;
        case 207:
          offset = 88;
          break;
        case 208:
          offset = 178;
          break;
        case 209:
          offset = 98;
          break;
        case 210:
          offset = 85;
          break;
        case 211:
          offset = 60;
          break;
        case 212:
          offset = 163;
          break;
        case 213:
          offset = 52;
          break;
        case 214:
          offset = 225;
          break;
        case 215:
          offset = 77;
          break;
        case 216:
          offset = 95;
          break;
        case 217:
          offset = 0;
          break;
        case 218:
          offset = 3;
          break;
        case 219:
          offset = 93;
          break;
        case 220:
          offset = 153;
          break;
        case 221:
          offset = 247;
          break;
        case 222:
          offset = 145;
          break;
        case 223:
          offset = 182;
          break;
        case 224:
          offset = 86;
          break;
        case 225:
          offset = 215;
          break;
        case 226:
          offset = 193;
          break;
        case 227:
          offset = 203;
          break;
        case 228:
          offset = 19;
          break;
        case 229:
          offset = 234;
          break;
        case 230:
          offset = 166;
          break;
        case 231:
          offset = 190;
          break;
        case 232:
          offset = 137;
          break;
        case 233:
          offset = 74;
          break;
        case 234:
          offset = 186;
          break;
        case 235:
          offset = 96;
          break;
        case 236:
          offset = 116;
          break;
        case 237:
          offset = 151;
          break;
        case 238:
          offset = 167;
          break;
        case 239:
          offset = 6;
          break;
        case 240:
          offset = 59;
          break;
        case 241:
          offset = 187;
          break;
        case 242:
          offset = 117;
          break;
        case 243:
          offset = 138;
          break;
        case 244:
          offset = 197;
          break;
        case 245:
          offset = 245;
          break;
        case 246:
          offset = 189;
          break;
        case 247:
          offset = 119;
          break;
        case 248:
          offset = 226;
          break;
        case 249:
          offset = 32;
          break;
        case 250:
          offset = 248;
          break;
        case 251:
          offset = 154;
          break;
        case 252:
          offset = 136;
          break;
        case 253:
          offset = 50;
          break;
        case 254:
          offset = 147;
          break;
        default:
          offset = 254;
          break;
      }
      int shift = offset;
      int mixed;
      // Two starting keys come from seed ^ key: its low byte minus the offset and its second byte
      // minus the offset, each wrapped into 0 to 255. For a low byte of 10 and an offset of 20,
      // evenKey is 10 - 20 + 256 = 246.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate key streams. After each char, its stream's key is
      // rotated right by 3 within 8 bits and XORed with the just-decoded char. Each char's key
      // therefore depends on every earlier char of the same parity.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char) (original ^ evenKey);
          // Rotation example: evenKey 1 gives 1 >>> 3 | 1 << 5 = 32, which is then XORed with the
          // decoded char and masked to 8 bits.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so that equal decoded texts share one instance. The cached value is what every
      // later call for this slot returns.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so no cast happens at run time and the original throwable is thrown
    // unchanged. Callers infer T as RuntimeException and need not declare checked types.
    throw (T) thrown;
  }
}
