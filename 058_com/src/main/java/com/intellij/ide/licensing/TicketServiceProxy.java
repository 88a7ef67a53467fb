/*
 * Talks to a license server on behalf of the ticket service: it obtains, prolongs, releases and
 * pings tickets, and refreshes or clears the ticket record kept locally. Almost every step
 * resolves a Method or Field through ReflectionHelper from a fixed constant plus a long key
 * derived from the caller's numeric arguments, invokes it, and rethrows the callee's own exception
 * instead of the InvocationTargetException wrapper. Checked failures leave the methods undeclared
 * through sneakyThrow, while pingServer and parts of checkTicket turn failures into false. Texts
 * for logs and exception messages come from decodeString, which reads a table that the static
 * initializer fills once and caches each decoded entry. The constructor must finish its reflective
 * calls in order, because the session code it stores depends on an earlier result and both final
 * fields are assigned there.
 */
package com.intellij.ide.licensing;

import com.intellij.common.license.ConfirmResult;
import com.intellij.ide.agreement.AgreementStore;
import com.intellij.ide.licensing.AlternateStore;
import com.intellij.ide.licensing.DispatchContext;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.LicenseServerInfo;
import com.intellij.ide.licensing.MutableDispatchEvent;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.cache.AgreementException;
import com.jetbrains.beans.cache.ResponseFlag;
import com.jetbrains.beans.cache.ServerLookupException;
import com.jetbrains.beans.cache.TicketResult;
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
 * Most entry points follow one shape: split or XOR the numeric arguments into keys, resolve each
 * callee by constant and key, invoke it with those keys as extra arguments, and wrap the whole
 * body in a catch of Throwable that passes the failure to sneakyThrow unchanged.
 */
public final class TicketServiceProxy extends AbstractTicketService implements MutableDispatchEvent {

  /**
   * Integer returned by the static session call in the constructor, which feeds it a value
   * obtained from the DispatchContext; assigned once and never changed afterwards.
   */
  private final int sessionCode;
  /**
   * FileStore returned by a reflective call on the DispatchContext during construction; final, so
   * every later use sees the same instance.
   */
  private final FileStore ticketStore;
  /**
   * Holds the 24 encoded entries produced by the static initializer, in the order their chunks
   * were read; decodeString indexes it by the slot it computes.
   */
  private static final String[] stringTable;
  /**
   * Cache parallel to stringTable: a null slot means that entry has not been decoded yet, and a
   * filled slot is returned as is on later calls.
   */
  private static final String[] decodedStrings;

  // Decrypts the packed string table that decodeString reads from
  static {
    // Twenty-four slots, matching the cache allocated at the end; count is the next free slot and
    // grows by one for each chunk decoded, across both sources.
    String[] table = new String[24];
    int count = 0;
    // encoded, encodedLength and offset describe the source being read; after each chunk comes one
    // char giving the length of the next chunk, while the first chunk's length is preset in
    // chunkLength.
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0018';
    // Starting at -1 lets the increment before each substring land on 0 for the first chunk and,
    // later on, step past each length char to the start of the chunk it announces.
    int offset = -1;
    outer:
    while (true) {
      // XOR seed for chunks of the first source; chunks of the second source use 85 instead.
      int seed = 26;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      // pass -1 marks chunks of the first source and 0 those of the second; the switch at the end
      // of a chunk uses it to decide where the next chunk comes from and when the table is
      // complete.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] work = chars;
        int key = seed;
        int checkEnd;
        // checkEnd tells whether the end-of-chunk test runs before the next char is decoded;
        // either way each char is XORed exactly once, and a chunk of one char is decoded before
        // its first test.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            limit = limitCopy;
            // index reaching limit means every char of the chunk has already been XORed in place
            // inside work, so the chunk can be turned into a String.
            if (limitCopy <= index) {
              // Interning lets equal decoded entries share one String instance.
              String decoded = new String(work).intern();
              // For the second source (case 0) running out of input completes the table and leaves
              // the initializer; for the first source (default) running out of input switches to
              // the second source, whose first chunk has a preset length of 22.
              switch (currentPass) {
                case 0:
                  table[count++] = decoded;
                  // After adding the chunk length, offset points at the char that gives the next
                  // chunk's length; it is read here and skipped by the increment before the next
                  // substring.
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  // The two static arrays are assigned only here, once every chunk of both sources
                  // has been stored, so decodeString reads a finished table.
                  stringTable = table;
                  decodedStrings = new String[24];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  // Switch to the second source; control then falls to the code below, which loads
                  // its first chunk with seed 85 and pass 0.
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // Reached after a second-source chunk that still has input after it, or right after
              // the switch of sources: load the next chunk with seed 85 and mark it as pass 0
              // before the char loop restarts.
              seed = 85;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyCopy = key;
          char[] buffer = work;
          int position = index;
          while (true) {
            char[] target = buffer;
            int slot = position;
            int keyValue = keyCopy;
            char current = buffer[position];
            int mask;
            // The mask cycles with period 7 over the char position and is combined with the seed:
            // for index 9 and seed 26, 9 % 7 = 2 selects mask 12, so that char is XORed with 26 ^
            // 12 = 22.
            switch (index % 7) {
              case 0:
                mask = 57;
                break;
              case 1:
                mask = 106;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 48;
                break;
              case 4:
                mask = 67;
                break;
              case 5:
                mask = 28;
                break;
              default:
                mask = 98;
                break;
            }
            target[slot] = (char) (current ^ (keyValue ^ mask));
            index++;
            // Both seeds used here, 26 and 85, are non-zero, so after each char control goes back
            // to the end-of-chunk test instead of staying in this loop.
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            keyCopy = key;
            buffer = work;
            position = key;
          }
        }
      }
    }
  }

  /**
   * The three parameters are packed into one 64-bit key by packKey; every other key in the
   * constructor, including the two handed to the superclass, is that key XORed with a fixed
   * constant, so changing one argument changes all of them.
   */
  public TicketServiceProxy(@NotNull DispatchContext context, int port, short knownTypes,
                            BuildStrings staticStrings, int flags) {
    super(context, context.getHandler(packKey(port, knownTypes, flags) ^ 0xb14e4b30e59L),
          packKey(port, knownTypes, flags) ^ 0x2716027f16f4L, staticStrings);
    long key = packKey(port, knownTypes, flags);
    long sessionArgKey = key ^ 0x2fdf8beb000bL;
    long sessionKey = key ^ 0x2ddb6aa29051L;
    long storeKey = key ^ 0x79b8b07a07a5L;
    // Each derived key is split into its top 32 bits, bits 16 to 31 and bits 0 to 15, the form the
    // callees take: 0x0000000123456789 gives high 1, mid 0x2345 (passed as a short) and low
    // 0x6789.
    int storeKeyHigh = (int) (storeKey >>> 32);
    int storeKeyMid = (int) (storeKey << 32 >>> 48);
    int storeKeyLow = (int) (storeKey << 48 >>> 48);
    long registerKey = key ^ 0x36f8c532c217L;
    int registerKeyHigh = (int) (registerKey >>> 32);
    int registerKeyMid = (int) (registerKey << 32 >>> 48);
    int registerKeyLow = (int) (registerKey << 48 >>> 48);
    try {
      // First a method invoked on the context yields a value, then a static call turns that value
      // into the session code; this order is fixed because sessionArgs is built from contextValue.
      Object[] contextArgs = ReflectionHelper.args(sessionArgKey);
      Method contextMethod = ReflectionHelper.method(-4202982209540897223L, key);
      Object contextValue;
      try {
        contextValue = contextMethod.invoke(context, contextArgs);
      } catch (InvocationTargetException ite) {
        // Rethrowing the target exception surfaces the callee's own failure rather than the
        // reflection wrapper; the outer catch then passes it on unchanged through sneakyThrow.
        throw ite.getTargetException();
      }
      Object[] sessionArgs = ReflectionHelper.args(contextValue, sessionKey);
      Method sessionMethod = ReflectionHelper.method(-4199227588222380686L, key);
      int session;
      try {
        session = (Integer) sessionMethod.invoke(null, sessionArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      // Both final fields must be assigned on every normal path through the constructor; a failure
      // in any reflective call ends construction through the outer catch instead.
      sessionCode = session;
      Object[] storeArgs = ReflectionHelper.args(storeKeyHigh, (short) storeKeyMid, storeKeyLow);
      Method storeMethod = ReflectionHelper.method(-4199125624070957293L, key);
      FileStore store;
      try {
        store = (FileStore) storeMethod.invoke(context, storeArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      ticketStore = store;
      // The last call passes the text held by AgreementStore together with the split register key
      // to a static method; its return value is not kept.
      Object[] registerArgs = ReflectionHelper.args(registerKeyHigh, (short) registerKeyMid, registerKeyLow,
                                                    (String) AgreementStore.getInstance().getText());
      Method registerMethod = ReflectionHelper.method(-4354957044077131181L, key);
      try {
        registerMethod.invoke(null, registerArgs);
        return;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns normally; writing throw here only tells the compiler that the
      // constructor ends at this point.
      throw sneakyThrow(thrown);
    }
  }

  // Combines the split key parameters into the single key used for the reflective lookups
  private static long packKey(int high, short middle, int low) {
    // Inverse of the three-way split used throughout: high fills bits 32 to 63, and the shift by
    // 48 strips the sign extension of middle and low. middle (short) 0x8000 becomes
    // 0xFFFFFFFFFFFF8000 as a long, 0x8000000000000000 after << 48 and 0x80000000 after >>> 32, so
    // it lands only in bits 16 to 31.
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  /**
   * Packs bp, localCode and envCode exactly as packKey does, then returns the String produced by a
   * static method resolved with that key, passing the key XORed with a constant as its only
   * argument.
   */
  @Override
  protected String lookupString(int bp, short localCode, int envCode) {
    try {
      long key = (long) bp << 32 | (long) localCode << 48 >>> 32 | (long) envCode << 48 >>> 48;
      Object[] args = ReflectionHelper.args(key ^ 0x35d028b196f5L);
      Method method = ReflectionHelper.method(5255279422712419515L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * lineCount is used only as the key for every lookup here, and its sign also steers which
   * fallbacks run. The result comes from formatting a status read from this instance; if that text
   * is null, a static fallback is tried and then a status read from a store field.
   */
  public String getStatusMessage(long lineCount) {
    try {
      // formatKey and lookupKey are split into high, mid and low parts for their callees, while
      // fallbackKey is passed whole.
      long formatKey = lineCount ^ 0xeadfabe7485L;
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyMid = (int) (formatKey << 32 >>> 48);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long fallbackKey = lineCount ^ 0x5bf6239c7a35L;
      long lookupKey = lineCount ^ 0x23bb6bd3d504L;
      int lookupKeyHigh = (int) (lookupKey >>> 32);
      int lookupKeyMid = (int) (lookupKey << 32 >>> 48);
      int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
      // The marker from BuildStrings.marker() decides the branches below: when it is null, the
      // first formatted text is returned as it is, even if it is null.
      String marker = BuildStrings.marker();
      Object[] statusArgs = ReflectionHelper.emptyArgs();
      Method statusMethod = ReflectionHelper.method(2100357305807040417L, lineCount);
      Object status;
      try {
        status = statusMethod.invoke(this, statusArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      // The formatter takes the high key part, the status, the mid part as a short and the low
      // part; the same formatter constant is used again below for the status read from the store.
      Object[] formatArgs = ReflectionHelper.args(formatKeyHigh, status, (short) formatKeyMid, formatKeyLow);
      Method formatMethod = ReflectionHelper.method(1964883874358905226L, lineCount);
      String message;
      String markerCopy;
      try {
        message = (String) formatMethod.invoke(null, formatArgs);
        markerCopy = marker;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      String result;
      String flag;
      IllegalArgumentException failure;
      // Three labelled blocks route control: leaving checked skips straight to the final test,
      // markerRead skips the fallback call, and fallback runs the static fallback when the first
      // text is null.
      checked: {
        markerRead: {
          fallback: {
            IllegalArgumentException pending;
            try {
              result = message;
              flag = markerCopy;
              // With lineCount zero or negative the static fallback is never tried, so a null
              // first text leads straight to the store lookup, unless the marker is null.
              if (lineCount <= 0L) {
                break checked;
              }
              if (flag == null) {
                break markerRead;
              }
              // Only a null text reaches the fallback; a non-null text with a non-null marker
              // returns at once.
              if (result == null) {
                break fallback;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw unwrapException(ex);
              } catch (IllegalArgumentException nested) {
                pending = nested;
                throw unwrapException(pending);
              }
            }
            try {
              return message;
            } catch (IllegalArgumentException ex) {
              pending = ex;
            }
            throw unwrapException(pending);
          }
          // The fallback result replaces both message and result, so the final test below sees it.
          Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
          Method fallbackMethod = ReflectionHelper.method(2055970390116369068L, lineCount);
          try {
            message = (String) fallbackMethod.invoke(null, fallbackArgs);
            result = message;
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        try {
          flag = markerCopy;
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw unwrapException(failure);
        }
      }
      // A null marker returns the current text unchanged; otherwise any non-null text is returned,
      // and only a text still null after the fallback goes on to the store lookup.
      try {
        if (flag == null) {
          return result;
        }
        if (result != null) {
          return message;
        }
      } catch (IllegalArgumentException ex) {
        failure = ex;
        throw unwrapException(failure);
      }
      // The status is read again through a method on an object held in a field of this instance,
      // using the split lookupKey, and then formatted by the same formatter as before.
      Object store = ReflectionHelper.field(1961490544987160101L, lineCount).get(this);
      Object[] lookupArgs = ReflectionHelper.args(lookupKeyHigh, (short) lookupKeyMid, lookupKeyLow);
      Method lookupMethod = ReflectionHelper.method(1961717483785475661L, lineCount);
      Object storedStatus;
      try {
        storedStatus = lookupMethod.invoke(store, lookupArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] storedFormatArgs = ReflectionHelper.args(formatKeyHigh, storedStatus, (short) formatKeyMid, formatKeyLow);
      Method storedFormatMethod = ReflectionHelper.method(1964883874358905226L, lineCount);
      try {
        result = (String) storedFormatMethod.invoke(null, storedFormatArgs);
        return result;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Refreshes the stored ticket record. appCode and refreshPeriod form the key; refreshPeriod also
   * selects whether the record's own id is sent for updating. With no record available, nothing
   * else happens.
   */
  @Override
  public void refreshLicense(int appCode, int refreshPeriod) {
    try {
      // appCode fills the top 32 bits and refreshPeriod the low 32, zero-extended by the shift
      // pair: appCode 1 with refreshPeriod -1 gives 0x00000001FFFFFFFF.
      long key = (long) appCode << 32 | (long) refreshPeriod << 32 >>> 32;
      long nameKey = key ^ 0x41980fca865fL;
      long parseKey = key ^ 0x23c2ea2f8f7fL;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMid = (int) (parseKey << 32 >>> 48);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long readKey = key ^ 0x39d54785296eL;
      int readKeyHigh = (int) (readKey >>> 32);
      int readKeyMid = (int) (readKey << 32 >>> 48);
      int readKeyLow = (int) (readKey << 48 >>> 48);
      long propertyKey = key ^ 0x24a55f29d097L;
      long checkKey = key ^ 0x69c33f3d4524L;
      long idKey = key ^ 0x7ef2ae285770L;
      long updateKey = key ^ 0x35498cd2d9a7L;
      long applyKey = key ^ 0x55810bbaf412L;
      int applyKeyHigh = (int) (applyKey >>> 32);
      int applyKeyMid = (int) (applyKey << 32 >>> 48);
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      String marker = BuildStrings.marker();
      // A static call produces a name that is passed, with the split parseKey, to a static parser
      // whose result is the candidate BuildInfoRecord.
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-2242128219768783162L, key);
      Object name;
      try {
        name = nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] parseArgs = ReflectionHelper.args(parseKeyHigh, (short) parseKeyMid, name, parseKeyLow);
      Method parseMethod = ReflectionHelper.method(-2280016882744966606L, key);
      BuildInfoRecord ticket;
      String markerCopy;
      try {
        ticket = (BuildInfoRecord) parseMethod.invoke(null, parseArgs);
        markerCopy = marker;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      // resolved and found pick the record: a null marker keeps the parsed value as it is, a
      // non-null parsed record is kept, and only a null one triggers the read below.
      BuildInfoRecord current;
      resolved: {
        found: {
          try {
            if (false) {
              throw (LicenseException) null;
            }
            current = ticket;
            if (markerCopy == null) {
              break resolved;
            }
            if (current != null) {
              break found;
            }
          } catch (LicenseException ex) {
            throw unwrapException(ex);
          }
          // Reads the record from an object held in a field of this instance, using the split
          // readKey, when parsing gave nothing.
          Object store = ReflectionHelper.field(-1778210278997376433L, key).get(this);
          Object[] readArgs = ReflectionHelper.args(readKeyHigh, (short) readKeyMid, readKeyLow);
          Method readMethod = ReflectionHelper.method(-1777952331474523609L, key);
          try {
            ticket = (BuildInfoRecord) readMethod.invoke(store, readArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        current = ticket;
      }
      // Without any record there is nothing to refresh, so the method returns without calling the
      // apply step.
      if (current == null) {
        return;
      }
      // A static flag selects between the update path and simply applying the record; when it is
      // false, control skips to the last apply block.
      Object[] propertyArgs = ReflectionHelper.args(propertyKey);
      Method propertyMethod = ReflectionHelper.method(-2091956645204219457L, key);
      boolean enabled;
      try {
        enabled = (Boolean) propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      LicenseException failure;
      // On the update path the record to apply is either the current one, when a check on a stored
      // object matches, or the result of an update call fed with a source value chosen below.
      if (enabled) {
        try {
          BuildInfoRecord chosenTicket;
          chosen: {
            TicketServiceProxy self;
            Object source;
            sourceReady: {
              fromTicket: {
                notMatched: {
                  LicenseException nested;
                  try {
                    self = this;
                    source = markerCopy;
                    // With refreshPeriod zero or negative the source passed to the update call
                    // stays the marker value and neither the check nor the id read runs.
                    if (refreshPeriod <= 0) {
                      break sourceReady;
                    }
                    if (source == null) {
                      break fromTicket;
                    }
                    try {
                      // The check runs on an object held in a field of this instance; a match
                      // means the current record is applied without calling update.
                      Object checkStore = ReflectionHelper.field(-2200351588681893671L, key).get(self);
                      Object[] checkArgs = ReflectionHelper.args(checkKey);
                      Method checkMethod = ReflectionHelper.method(-2097190972225219333L, key);
                      boolean matches;
                      try {
                        matches = (Boolean) checkMethod.invoke(checkStore, checkArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      if (matches) {
                        chosenTicket = ticket;
                        break chosen;
                      }
                      break notMatched;
                    } catch (LicenseException ex) {
                      nested = ex;
                    }
                  } catch (LicenseException ex) {
                    try {
                      throw unwrapException(ex);
                    } catch (LicenseException rethrown) {
                      nested = rethrown;
                    }
                  }
                  throw unwrapException(nested);
                }
                self = this;
              }
              // A mismatch, or a null marker, makes the record's own id the source for the update
              // call.
              BuildInfoRecord ticketCopy = ticket;
              Object[] idArgs = ReflectionHelper.args(idKey);
              Method idMethod = ReflectionHelper.method(-2201863170890687107L, key);
              try {
                source = idMethod.invoke(ticketCopy, idArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            }
            // The update call is invoked on this with the source, a null second argument and
            // updateKey, and returns the record that the apply step then uses.
            Object[] updateArgs = ReflectionHelper.args(source, null, updateKey);
            Method updateMethod = ReflectionHelper.method(-2211994454701003267L, key);
            TicketServiceProxy target = self;
            try {
              chosenTicket = (BuildInfoRecord) updateMethod.invoke(target, updateArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
          // The apply step is invoked on this with the chosen record and the split applyKey; a
          // normal finish returns here.
          Object[] applyArgs = ReflectionHelper.args(chosenTicket, applyKeyHigh, (short) applyKeyMid, applyKeyLow);
          Method applyMethod = ReflectionHelper.method(-2105259457431028659L, key);
          try {
            applyMethod.invoke(this, applyArgs);
            return;
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } catch (LicenseException ex) {
          try {
            // If anything on the update path throws LicenseException, the original record is
            // applied instead.
            Object[] applyArgs = ReflectionHelper.args(ticket, applyKeyHigh, (short) applyKeyMid, applyKeyLow);
            Method applyMethod = ReflectionHelper.method(-2105259457431028659L, key);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            // After that fallback apply, the method returns when refreshPeriod is not positive or
            // the marker is non-null; otherwise control falls to the final apply block below.
            if (refreshPeriod <= 0 || markerCopy != null) {
              return;
            }
          } catch (LicenseException again) {
            failure = again;
            throw unwrapException(failure);
          }
        }
      }
      // Reached when the flag is false or from the fallback above; a LicenseException here is
      // rethrown as the same object.
      try {
        Object[] applyArgs = ReflectionHelper.args(ticket, applyKeyHigh, (short) applyKeyMid, applyKeyLow);
        Method applyMethod = ReflectionHelper.method(-2105259457431028659L, key);
        try {
          applyMethod.invoke(this, applyArgs);
          return;
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      } catch (LicenseException ex) {
        failure = ex;
      }
      throw unwrapException(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Clears the current ticket: releases it with its id and token, resets local state, then deletes
   * and removes its stored entry. The order matters because the id and token must be read from the
   * record before the clear and reset calls run.
   */
  @Override
  public void resetState(long nConnections) {
    try {
      // Every key here is nConnections XORed with its own constant; the release, clear, reset and
      // remove keys are split into high, mid and low parts.
      long idKey = nConnections ^ 0x6b13f334f1a4L;
      long tokenKey = nConnections ^ 0x5ea7b06b3b7dL;
      long releaseKey = nConnections ^ 0x6ec438fc7a2cL;
      int releaseKeyHigh = (int) (releaseKey >>> 32);
      int releaseKeyMid = (int) (releaseKey << 32 >>> 48);
      int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
      long clearKey = nConnections ^ 0x107019b24585L;
      int clearKeyHigh = (int) (clearKey >>> 32);
      int clearKeyMid = (int) (clearKey << 32 >>> 48);
      int clearKeyLow = (int) (clearKey << 48 >>> 48);
      long resetKey = nConnections ^ 0x406056a652c6L;
      int resetKeyHigh = (int) (resetKey >>> 32);
      int resetKeyMid = (int) (resetKey << 32 >>> 48);
      int resetKeyLow = (int) (resetKey << 48 >>> 48);
      long deleteKey = nConnections ^ 0x4bd49e2bae3fL;
      long openKey = nConnections ^ 0x7d1eb30e6c66L;
      long removeKey = nConnections ^ 0x3345d0f7587cL;
      int removeKeyHigh = (int) (removeKey >>> 32);
      int removeKeyMid = (int) (removeKey << 32 >>> 48);
      int removeKeyLow = (int) (removeKey << 48 >>> 48);
      String marker = BuildStrings.marker();
      Object[] ticketArgs = ReflectionHelper.emptyArgs();
      // The current record comes from a no-argument method on this; ticketId and token start as
      // null and stay null when there is no record.
      Method ticketMethod = ReflectionHelper.method(5159990855381824799L, nConnections);
      BuildInfoRecord ticket;
      String ticketId;
      String token;
      String markerCopy;
      try {
        ticket = (BuildInfoRecord) ticketMethod.invoke(this, ticketArgs);
        ticketId = null;
        token = null;
        markerCopy = marker;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      // With a non-null marker and no record, the id and token reads are skipped, so release is
      // called with null id and token and no stored entry is removed later.
      loaded: {
        Object value;
        InvocationTargetException invocationFailure;
        idRead: {
          try {
            value = ticket;
            if (nConnections < 0L) {
              break idRead;
            }
            if (markerCopy != null) {
              if (value == null) {
                break loaded;
              }
              value = ticket;
            }
          } catch (IllegalArgumentException ex) {
            throw unwrapException(ex);
          }
          // The id and then the token are read from the record through reflective getters; the
          // token getter is always invoked on the record itself.
          Object[] idArgs = ReflectionHelper.args(idKey);
          Method idMethod = ReflectionHelper.method(5162669977980320681L, nConnections);
          Object target = value;
          try {
            value = idMethod.invoke(target, idArgs);
          } catch (InvocationTargetException ite) {
            invocationFailure = ite;
            throw invocationFailure.getTargetException();
          }
        }
        String id;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          id = (String) value;
        } catch (InvocationTargetException ite) {
          invocationFailure = ite;
          throw invocationFailure.getTargetException();
        }
        ticketId = id;
        Object[] tokenArgs = ReflectionHelper.args(tokenKey);
        Method tokenMethod = ReflectionHelper.method(5162563748815904337L, nConnections);
        try {
          token = (String) tokenMethod.invoke(ticket, tokenArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      Object store;
      stored: {
        deleted: {
          IllegalArgumentException failure;
          try {
            // Release is called first, while the id and token are still available; the clear call
            // and then the reset with a null first argument follow on this instance.
            Object[] releaseArgs = ReflectionHelper.args(ticketId, releaseKeyHigh, (short) releaseKeyMid, token, releaseKeyLow);
            Method releaseMethod = ReflectionHelper.method(4754148753470726293L, nConnections);
            try {
              releaseMethod.invoke(this, releaseArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] clearArgs = ReflectionHelper.args(clearKeyHigh, (short) clearKeyMid, clearKeyLow);
            Method clearMethod = ReflectionHelper.method(5161256314724795904L, nConnections);
            try {
              clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object[] resetArgs = ReflectionHelper.args(null, resetKeyHigh, (short) resetKeyMid, resetKeyLow);
            Method resetMethod = ReflectionHelper.method(4907947554644564633L, nConnections);
            try {
              resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            store = markerCopy;
            // After release and reset, the labelled blocks decide the store step: a non-positive
            // nConnections skips the open call, a null marker skips the delete and opens the
            // store, and a null id returns without touching the store.
            if (nConnections <= 0L) {
              break stored;
            }
            if (store == null) {
              break deleted;
            }
            if (ticketId == null) {
              return;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw unwrapException(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw unwrapException(failure);
            }
          }
          try {
            // Deletion runs on an object held in a field of this instance, with deleteKey only; it
            // does not receive the ticket id.
            Object deleter = ReflectionHelper.field(4721622670346904731L, nConnections).get(this);
            Object[] deleteArgs = ReflectionHelper.args(deleteKey);
            Method deleteMethod = ReflectionHelper.method(5163858450233540026L, nConnections);
            try {
              deleteMethod.invoke(deleter, deleteArgs);
              break deleted;
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw unwrapException(failure);
        }
        // The store is obtained by invoking a method on another object held in a field, with
        // openKey, and becomes the target of the removal.
        Object opener = ReflectionHelper.field(5161919029131779597L, nConnections).get(this);
        Object[] openArgs = ReflectionHelper.args(openKey);
        Method openMethod = ReflectionHelper.method(4902123708963254020L, nConnections);
        try {
          store = openMethod.invoke(opener, openArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      // The stored entry is removed by ticket id, with the id placed between the mid and low key
      // parts as the callee expects.
      Object[] removeArgs = ReflectionHelper.args(removeKeyHigh, (short) removeKeyMid, ticketId, removeKeyLow);
      Method removeMethod = ReflectionHelper.method(4754331862644493200L, nConnections);
      Object storeTarget = store;
      try {
        removeMethod.invoke(storeTarget, removeArgs);
        return;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers callback on an object held in a field of this instance; len serves only as the
   * lookup key, and callbackKey is passed ahead of the callback.
   */
  @Override
  public void setCallback(ConfirmResult callback, long len) throws Config {
    try {
      long callbackKey = len ^ 0x5a1297d8be97L;
      Object store = ReflectionHelper.field(6963391208200619455L, len).get(this);
      Object[] args = ReflectionHelper.args(callbackKey, callback);
      Method method = ReflectionHelper.method(7388750051876586061L, len);
      try {
        method.invoke(store, args);
        return;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prolongs the ticket described by len against its server and maps the outcome to a TicketStatus
   * read from static fields. Agreement and license-check failures map to one status; any other
   * failure is logged and mapped to the same status used when a retry is accepted.
   */
  @Override
  @NotNull
  protected TicketStatus requestLicense(BuildInfoRecord len, long connections) {
    try {
      long urlKey = connections ^ 0x7a207073a4cL;
      long validateKey = connections ^ 0x2caef36bd89eL;
      long activeKey = connections ^ 0x46633bbee690L;
      long callbackKey = connections ^ 0x70eed4b11847L;
      long clientKey = connections ^ 0x11af473da78eL;
      long prolongKey = connections ^ 0x3301aef5824L;
      long describeKey = connections ^ 0x262995277043L;
      long reportKey = connections ^ 0x5f82a6c2523L;
      long updateKey = connections ^ 0x73eee91f47e3L;
      long nameKey = connections ^ 0x32164458f095L;
      String marker = BuildStrings.marker();
      // The server URL is read from the record and validated by a static call before any request
      // is made; a validation failure reaches the catch clauses below.
      Object[] urlArgs = ReflectionHelper.args(urlKey);
      Method urlMethod = ReflectionHelper.method(-8336989416486277055L, connections);
      String serverUrl;
      String markerCopy;
      try {
        serverUrl = (String) urlMethod.invoke(len, urlArgs);
        markerCopy = marker;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      TicketStatus inactiveStatus;
      inactive: {
        TicketStatus acceptedStatus;
        accepted: {
          TicketStatus codeStatus;
          resolved: {
            TicketStatus prolongedStatus;
            try {
              Object[] validateArgs = ReflectionHelper.args(serverUrl, validateKey);
              Method validateMethod = ReflectionHelper.method(-8338301544318420378L, connections);
              try {
                validateMethod.invoke(null, validateArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] activeArgs = ReflectionHelper.args(activeKey);
              Method activeMethod = ReflectionHelper.method(-8086270133752305013L, connections);
              boolean active;
              try {
                active = (Boolean) activeMethod.invoke(len, activeArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // An inactive record returns a status from a static field at once, without
              // contacting the server.
              if (!active) {
                inactiveStatus = (TicketStatus) ReflectionHelper.field(-8224045280842672824L, connections).get(null);
                break inactive;
              }
              // The response check comes from a static factory method with no arguments and is
              // shared by the prolong call and the retry test below.
              Object[] checkArgs = ReflectionHelper.emptyArgs();
              Method checkMethod = ReflectionHelper.method(-8473050785309149210L, connections);
              ResponseCheck check;
              try {
                check = (ResponseCheck) checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              ResponseCheck responseCheck = check;
              // The callback carries this service, the URL, its key and the record; its boolean
              // field is read after the request to see whether a retry is wanted.
              ResponseCallback callback = new ResponseCallback(this, serverUrl, callbackKey, len);
              Object connector = ReflectionHelper.field(-8337642079844215323L, connections).get(this);
              Object[] clientArgs = ReflectionHelper.args(clientKey);
              Method clientMethod = ReflectionHelper.method(-8075029742191532820L, connections);
              Object client;
              try {
                client = clientMethod.invoke(connector, clientArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // The client comes from a method on a connector object held in a field; prolong
              // sends the URL, prolongKey, the callback and the check, and its result is cast to
              // ProlongTicketResponse.
              Object[] prolongArgs = ReflectionHelper.args(serverUrl, prolongKey, callback, responseCheck);
              Method prolongMethod = ReflectionHelper.method(-8472978631195688754L, connections);
              Object prolonged;
              try {
                prolonged = prolongMethod.invoke(client, prolongArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) prolonged;
              Object value;
              InvocationTargetException invocationFailure;
              messageLoaded: {
                readMessage: {
                  failed: {
                    checkCode: {
                      boolean retry;
                      decided: {
                        AgreementException outerFailure;
                        outerRethrow: {
                          AgreementException middleFailure;
                          innerRethrow: {
                            AgreementException innerFailure;
                            try {
                              value = response;
                              if (connections <= 0L) {
                                break messageLoaded;
                              }
                              if (markerCopy == null) {
                                break readMessage;
                              }
                              try {
                                // A response whose code differs from the first static code goes to
                                // the retry decision; a matching code is handled as success
                                // further down.
                                if (((ProlongTicketResponse) value).getResponseCode()
                                    != (ResponseCode) ReflectionHelper.field(-8091348353926242866L, connections).get(null)) {
                                  try {
                                    // The retry flag is read from the callback; when it is set and
                                    // the marker is non-null, the final decision comes from
                                    // testing the response with the shared check and a null error.
                                    retry = ReflectionHelper.field(-8471816338280072033L, connections).getBoolean(callback);
                                    if (markerCopy != null) {
                                      try {
                                        if (retry) {
                                          Object[] retryArgs = ReflectionHelper.args(response, null);
                                          Method retryMethod = ReflectionHelper.method(-8095258365692299446L, connections);
                                          try {
                                            retry = (Boolean) retryMethod.invoke(responseCheck, retryArgs);
                                            break decided;
                                          } catch (InvocationTargetException ite) {
                                            throw ite.getTargetException();
                                          }
                                        }
                                        break checkCode;
                                      } catch (AgreementException ex) {
                                        outerFailure = ex;
                                        break outerRethrow;
                                      }
                                    }
                                    break decided;
                                  } catch (AgreementException ex) {
                                    middleFailure = ex;
                                    break innerRethrow;
                                  }
                                }
                                break failed;
                              } catch (AgreementException ex) {
                                innerFailure = ex;
                              }
                            } catch (AgreementException ex) {
                              try {
                                throw unwrapException(ex);
                              } catch (AgreementException rethrown) {
                                innerFailure = rethrown;
                              }
                            }
                            try {
                              throw unwrapException(innerFailure);
                            } catch (AgreementException ex) {
                              middleFailure = ex;
                            }
                          }
                          try {
                            throw unwrapException(middleFailure);
                          } catch (AgreementException ex) {
                            outerFailure = ex;
                          }
                        }
                        throw unwrapException(outerFailure);
                      }
                      // A positive retry decision returns the accepted status; otherwise the code
                      // is compared with a second static code below.
                      if (retry) {
                        acceptedStatus = (TicketStatus) ReflectionHelper.field(-8223927518463055836L, connections).get(null);
                        break accepted;
                      }
                    }
                    Object responseCode;
                    codeChosen: {
                      try {
                        if (false) {
                          throw (AgreementException) null;
                        }
                        responseCode = response.getResponseCode();
                        if (connections < 0L) {
                          break codeChosen;
                        }
                        // Matching the second code gives the same accepted status; any other code
                        // gives the status also used for inactive records.
                        if (responseCode
                            == (ResponseCode) ReflectionHelper.field(-8333258247316788619L, connections).get(null)) {
                          codeStatus = (TicketStatus) ReflectionHelper.field(-8223927518463055836L, connections).get(null);
                          break resolved;
                        }
                      } catch (AgreementException ex) {
                        throw unwrapException(ex);
                      }
                      responseCode = ReflectionHelper.field(-8224045280842672824L, connections).get(null);
                    }
                    codeStatus = (TicketStatus) responseCode;
                    break resolved;
                  }
                  // The success path continues here: the response message is read through a
                  // no-argument getter.
                  value = response;
                }
                Object[] messageArgs = ReflectionHelper.emptyArgs();
                Method messageMethod = ReflectionHelper.method(-8332943920485682381L, connections);
                Object holder = value;
                try {
                  value = messageMethod.invoke(holder, messageArgs);
                } catch (InvocationTargetException ite) {
                  invocationFailure = ite;
                  throw invocationFailure.getTargetException();
                }
              }
              String message;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                message = (String) value;
              } catch (InvocationTargetException ite) {
                invocationFailure = ite;
                throw invocationFailure.getTargetException();
              }
              // A static call builds a description from the response; with a non-null marker a
              // null message becomes an empty string before reporting.
              String description;
              String text;
              try {
                Object[] describeArgs = ReflectionHelper.args(response, describeKey);
                Method describeMethod = ReflectionHelper.method(-8332884519513534635L, connections);
                try {
                  description = (String) describeMethod.invoke(null, describeArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                text = message;
                if (markerCopy != null) {
                  text = text == null ? "" : message;
                }
              } catch (AgreementException ex) {
                throw unwrapException(ex);
              }
              // The report call takes reportKey, the description, the text and a one-element array
              // holding a flag from a static field.
              ResponseFlag[] flags = {(ResponseFlag) ReflectionHelper.field(-8222567353177766062L, connections).get(null)};
              String reportText = text;
              Object[] reportArgs = ReflectionHelper.args(reportKey, description, reportText, flags);
              Method reportMethod = ReflectionHelper.method(-8340047505415425794L, connections);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // The id carried by the response is written back into the record through an update
              // method invoked on len.
              Object[] idArgs = ReflectionHelper.emptyArgs();
              Method idMethod = ReflectionHelper.method(-8471732431128482762L, connections);
              Object id;
              try {
                id = idMethod.invoke(response, idArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] updateArgs = ReflectionHelper.args(updateKey, id);
              Method updateMethod = ReflectionHelper.method(-8471647223753991887L, connections);
              try {
                updateMethod.invoke(len, updateArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              // A listener obtained from an object in a field of this instance is notified with
              // the updated record before the prolonged status is returned.
              Object registry = ReflectionHelper.field(-8334561306629152518L, connections).get(this);
              Object[] listenerArgs = ReflectionHelper.emptyArgs();
              Method listenerMethod = ReflectionHelper.method(-8332348245443259061L, connections);
              Object listener;
              try {
                listener = listenerMethod.invoke(registry, listenerArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] notifyArgs = ReflectionHelper.args(len);
              Method notifyMethod = ReflectionHelper.method(-8332276479595601939L, connections);
              try {
                notifyMethod.invoke(listener, notifyArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              prolongedStatus = (TicketStatus) ReflectionHelper.field(-8223872097285463968L, connections).get(null);
            } catch (AgreementException | LicenseCheckException e) {
              // AgreementException and LicenseCheckException are expected outcomes and return a
              // dedicated status from a static field without logging.
              TicketStatus status = (TicketStatus) ReflectionHelper.field(-8223791902127238368L, connections).get(null);
              return status;
            } catch (Throwable e) {
              // Any other failure builds an info log line from decoded texts, the record's name,
              // the server URL and the exception class name.
              StringBuilder builder = new StringBuilder();
              StringBuilder prefix = builder.append(decodeString(1946913780 + (char) -4639,
                  1946913780 + (char) -16888, (int) connections));
              Object[] nameArgs = ReflectionHelper.args(nameKey);
              Method nameMethod = ReflectionHelper.method(-8336883290123741767L, connections);
              String ticketName;
              try {
                ticketName = (String) nameMethod.invoke(len, nameArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              prefix.append(ticketName)
                  .append(decodeString(1946913780 + (char) -4640, -1946913780 + -(char) -30918, (int) connections))
                  .append(serverUrl).append(decodeString(1946913780 + (char) -4637, 1946913780 + (char) -7467, (int) connections));
              builder.append(e.getClass().getName());
              String message = e.getMessage();
              Object fallback;
              AgreementException failure;
              fallbackChosen: {
                logged: {
                  Object loggerValue;
                  loggerChosen: {
                    detailAppended: {
                      AgreementException nested;
                      try {
                        if (false) {
                          throw (AgreementException) null;
                        }
                        // With a non-null marker and a non-null exception message, the message is
                        // appended after another decoded text; a null marker skips the log call
                        // entirely.
                        fallback = markerCopy;
                        if (connections <= 0L) {
                          break fallbackChosen;
                        }
                        if (fallback == null) {
                          break logged;
                        }
                        loggerValue = message;
                        if (connections <= 0L) {
                          break loggerChosen;
                        }
                        if (loggerValue == null) {
                          break detailAppended;
                        }
                      } catch (AgreementException ex) {
                        try {
                          throw unwrapException(ex);
                        } catch (AgreementException rethrown) {
                          nested = rethrown;
                          throw unwrapException(nested);
                        }
                      }
                      try {
                        if (false) {
                          throw (AgreementException) null;
                        }
                        builder.append(decodeString(1946913780 + (char) -4638, -1946913780 + -(char) -6761,
                            (int) connections)).append(message);
                        break detailAppended;
                      } catch (AgreementException ex) {
                        nested = ex;
                      }
                      throw unwrapException(nested);
                    }
                    // The Logger comes from a static field and logs at info level.
                    loggerValue = ReflectionHelper.field(-8336467418725935767L, connections).get(null);
                  }
                  ((Logger) loggerValue).info(builder.toString());
                }
                try {
                  if (false) {
                    throw (AgreementException) null;
                  }
                  // After logging, the failure is reported as the same status used for an accepted
                  // retry, not as an error.
                  fallback = ReflectionHelper.field(-8223927518463055836L, connections).get(null);
                } catch (AgreementException ex) {
                  failure = ex;
                  throw unwrapException(failure);
                }
              }
              TicketStatus status = (TicketStatus) fallback;
              return status;
            }
            return prolongedStatus;
          }
          return codeStatus;
        }
        return acceptedStatus;
      }
      return inactiveStatus;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Releases the ticket keyed by ticketStoreKey on the server named by licenseMessage and returns
   * true only for a response carrying the expected code. A null licenseMessage, or a null or empty
   * ticketStoreKey, returns false with no request made.
   */
  @Override
  protected boolean checkTicket(String licenseMessage, int connections, short appID, String ticketStoreKey, int refreshPeriod) {
    try {
      // connections, appID and refreshPeriod are packed as in packKey; clientKey and releaseKey
      // are XORed from that key.
      long key = (long) connections << 32 | (long) appID << 48 >>> 32 | (long) refreshPeriod << 48 >>> 48;
      long clientKey = key ^ 0x13da8bf2164aL;
      long releaseKey = key ^ 0x145d620e9e0L;
      String marker = BuildStrings.marker();
      Throwable failure;
      failed: {
        skipped: {
          Object value;
          try {
            value = licenseMessage;
            // With a non-null marker a null licenseMessage skips the request, and value switches
            // to ticketStoreKey for the following checks.
            if (marker != null) {
              if (value == null) {
                break skipped;
              }
              value = ticketStoreKey;
            }
          } catch (Throwable ex) {
            throw unwrapException(ex);
          }
          Throwable pending;
          rethrow: {
            String flag;
            flagRead: {
              try {
                flag = marker;
                // A negative refreshPeriod skips the second null check on ticketStoreKey, but the
                // emptiness check below still runs.
                if (refreshPeriod < 0) {
                  break flagRead;
                }
                if (flag != null) {
                  if (value == null) {
                    break skipped;
                  }
                  value = ticketStoreKey;
                }
              } catch (Throwable ex) {
                throw unwrapException(ex);
              }
              try {
                flag = marker;
              } catch (Throwable ex) {
                pending = ex;
                break rethrow;
              }
            }
            Throwable error;
            errored: {
              released: {
                try {
                  if (flag == null) {
                    break released;
                  }
                  try {
                    // An empty ticketStoreKey is treated like a missing one: the skipped block
                    // returns false.
                    if (((String) value).isEmpty()) {
                      break skipped;
                    }
                  } catch (Throwable ex) {
                    failure = ex;
                    break failed;
                  }
                } catch (Throwable ex) {
                  pending = ex;
                  break rethrow;
                }
                try {
                  Object connector = ReflectionHelper.field(4435690242439570465L, key).get(this);
                  Object[] clientArgs = ReflectionHelper.args(clientKey);
                  Method clientMethod = ReflectionHelper.method(4479878000438547752L, key);
                  Object client;
                  try {
                    client = clientMethod.invoke(connector, clientArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  // The factory builds the release request; its own fixed key resolves a source
                  // read from this, and map is passed through to the static request builder, while
                  // the second lambda parameter is not used.
                  ResponseFactory factory = (map, repeated) -> {
                    long innerKey = 89068424749832L;
                    long sourceKey = innerKey ^ 0x7518a30db060L;
                    int sourceKeyHigh = (int) (sourceKey >>> 32);
                    int sourceKeyMid = (int) (sourceKey << 32 >>> 48);
                    int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
                    long requestKey = innerKey ^ 0x57bee85b1933L;
                    Object[] sourceArgs = ReflectionHelper.args(sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
                    Method sourceMethod = ReflectionHelper.method(7002418660513670213L, innerKey);
                    Object source;
                    try {
                      source = sourceMethod.invoke(this, sourceArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] requestArgs = ReflectionHelper.args(licenseMessage, ticketStoreKey, source, requestKey, map);
                    Method requestMethod = ReflectionHelper.method(7442891848472285859L, innerKey);
                    try {
                      return (ReleaseTicketResponse) requestMethod.invoke(null, requestArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                  };
                  // A static call builds a timeout object from 1000L; it is passed with the
                  // factory to the client's release call.
                  Object[] timeoutArgs = ReflectionHelper.args(1000L);
                  Method timeoutMethod = ReflectionHelper.method(4311671067042120671L, key);
                  Object timeout;
                  try {
                    timeout = timeoutMethod.invoke(null, timeoutArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  // Failures of any kind from the client lookup, the factory or the release call
                  // are caught below, logged and turned into false.
                  Object[] releaseArgs = ReflectionHelper.args(licenseMessage, releaseKey, factory, timeout);
                  Method releaseMethod = ReflectionHelper.method(4300353418776850698L, key);
                  try {
                    value = releaseMethod.invoke(client, releaseArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                } catch (Throwable ex) {
                  error = ex;
                  break errored;
                }
              }
              try {
                // The result must be a ReleaseTicketResponse; true only when its code is the same
                // object as the code in a static field, since codes are compared with ==.
                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                try {
                  return response.getResponseCode()
                         == (ResponseCode) ReflectionHelper.field(4499593004692499466L, key).get(null);
                } catch (Throwable ex) {
                  throw unwrapException(ex);
                }
              } catch (Throwable ex) {
                error = ex;
              }
            }
            // The log line joins decoded texts with ticketStoreKey, licenseMessage and the
            // exception message, which may be null.
            Logger logger = (Logger) ReflectionHelper.field(4434613488294732973L, key).get(null);
            String message = error.getMessage();
            logger.info(decodeString(-1195096260 - 32551, -1195096260 + -(char) -27158, (int) key) + ticketStoreKey
                        + decodeString(-1195096260 - 32552, -1195096260 - 31648, (int) key) + licenseMessage
                        + decodeString(-1195096260 - 32554, 1195096260 + (char) -30995, (int) key) + message);
            return false;
          }
          try {
            throw unwrapException(pending);
          } catch (Throwable ex) {
            failure = ex;
            break failed;
          }
        }
        // Reached only through the skipped block, which means a missing or empty input.
        try {
          return false;
        } catch (Throwable ex) {
          failure = ex;
        }
      }
      throw unwrapException(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks that the server at serverUrl answers a ping with the expected code. Validation, the
   * client lookup, the request and the comparison share one try, so every failure, including a bad
   * URL, yields false.
   */
  public boolean pingServer(long key, String serverUrl) {
    long validateKey = key ^ 0x70903581be64L;
    long clientKey = key ^ 0x4d9181d7c174L;
    long pingKey = key ^ 0x5f0edc053edeL;
    try {
      try {
        Object[] validateArgs = ReflectionHelper.args(serverUrl, validateKey);
        Method validateMethod = ReflectionHelper.method(-1535099846373581668L, key);
        try {
          validateMethod.invoke(null, validateArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object connector = ReflectionHelper.field(-1535478376769047777L, key).get(this);
        Object[] clientArgs = ReflectionHelper.args(clientKey);
        Method clientMethod = ReflectionHelper.method(-1651159678104649194L, key);
        Object client;
        try {
          client = clientMethod.invoke(connector, clientArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // The factory's own fixed key resolves a source read from this; it sends serverUrl, that
        // source, requestKey and the map given by the client to a static builder returning a
        // PingResponse.
        ResponseFactory factory = (map, repeated) -> {
          long innerKey = 58949318761584L;
          long sourceKey = innerKey ^ 0x11844de88f18L;
          int sourceKeyHigh = (int) (sourceKey >>> 32);
          int sourceKeyMid = (int) (sourceKey << 32 >>> 48);
          int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
          long requestKey = innerKey ^ 0x3b57e19c3daeL;
          Object[] sourceArgs = ReflectionHelper.args(sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
          Method sourceMethod = ReflectionHelper.method(6797605531472026429L, innerKey);
          Object source;
          try {
            source = sourceMethod.invoke(this, sourceArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] requestArgs = ReflectionHelper.args(serverUrl, source, requestKey, map);
          Method requestMethod = ReflectionHelper.method(6355127609184428351L, innerKey);
          try {
            return (PingResponse) requestMethod.invoke(null, requestArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        };
        Object[] timeoutArgs = ReflectionHelper.args(1000L);
        Method timeoutMethod = ReflectionHelper.method(-1375709263124114207L, key);
        Object timeout;
        try {
          timeout = timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] pingArgs = ReflectionHelper.args(serverUrl, pingKey, factory, timeout);
        Method pingMethod = ReflectionHelper.method(-1399578326511557068L, key);
        Object pinged;
        try {
          pinged = pingMethod.invoke(client, pingArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // == compares the code with the one held in a static field, so only that exact instance
        // counts as success.
        return ((PingResponse) pinged).getResponseCode() == (ResponseCode) ReflectionHelper.field(-1634914741201487052L, key).get(null);
      } catch (Throwable e) {
        throw unwrapException(e);
      }
    } catch (Throwable e) {
      // Every Throwable is swallowed here, so callers cannot tell an unreachable server from one
      // that answered with another code.
      return false;
    }
  }

  /**
   * Requests a new ticket from brokerServer and builds the record from the response on success.
   * Rejections with full detail open a dialog through the client and may be rethrown with its
   * answer; lookup, network, agreement and other failures are mapped to LicenseServerException or
   * ValidationException with composed messages.
   */
  @Override
  @NotNull
  protected BuildInfoRecord obtainTicket(long type, String brokerServer, Consumer sendUsageData)
    throws TicketException, TicketRejectedException, LicenseServerException, ValidationException {
    try {
      long validateKey = type ^ 0x1b0df7d8153L;
      long clientKey = type ^ 0x3cb16b2bfe43L;
      long obtainKey = type ^ 0x2e2e36f901e9L;
      long describeKey = type ^ 0xb37b931298eL;
      long reportKey = type ^ 0x28e6067a7ceeL;
      long createKey = type ^ 0x64b59abc3284L;
      long detailKey = type ^ 0x7d6494ab6eaaL;
      long hintKey = type ^ 0x60f6d9c4d3c0L;
      long noteKey = type ^ 0x2c3ef3ec2949L;
      long dialogKey = type ^ 0x6f169ebc47f1L;
      long errorKey = type ^ 0x558e254714c7L;
      long answerKey = type ^ 0x5eb385608dbeL;
      long flagKey = type ^ 0x643067889ffbL;
      long serverInfoKey = type ^ 0x2510859a8df8L;
      long settingsKey = type ^ 0x45ab82bddbfaL;
      long serverNameKey = type ^ 0x12559126c5e2L;
      long formatKey = type ^ 0x77e7b4032e82L;
      String marker = BuildStrings.marker();
      BuildInfoRecord ticket;
      obtained: {
        try {
          Object[] validateArgs = ReflectionHelper.args(brokerServer, validateKey);
          Method validateMethod = ReflectionHelper.method(-3060956867483573333L, type);
          try {
            validateMethod.invoke(null, validateArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object connector = ReflectionHelper.field(-3060315047002698712L, type).get(this);
          Object[] clientArgs = ReflectionHelper.args(clientKey);
          Method clientMethod = ReflectionHelper.method(-3016683711675237087L, type);
          Object client;
          try {
            client = clientMethod.invoke(connector, clientArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          // The request factory reads a source and the session code through this instance, and an
          // int field of this, then sends them with brokerServer, requestKey, false and the map.
          // The result records whether a non-null map was supplied.
          Object[] obtainArgs = ReflectionHelper.args(brokerServer, obtainKey, (ResponseFactory<TicketResult>) (map, repeated) -> {
            long factoryKey = 5727139053051L;
            long sourceKey = factoryKey ^ 0x212c0cca6e93L;
            int sourceKeyHigh = (int) (sourceKey >>> 32);
            int sourceKeyMid = (int) (sourceKey << 32 >>> 48);
            int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
            long sessionKey = factoryKey ^ 0x39e2d2b79f87L;
            long requestKey = factoryKey ^ 0x76dd506801a1L;
            ObtainTicketResponse obtainedResponse;
            boolean withParameters;
            try {
              Object[] sourceArgs = ReflectionHelper.args(sourceKeyHigh, (short) sourceKeyMid, sourceKeyLow);
              Method sourceMethod = ReflectionHelper.method(-4621042177538245962L, factoryKey);
              Object source;
              try {
                source = sourceMethod.invoke(this, sourceArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] sessionArgs = ReflectionHelper.args(sessionKey);
              Method sessionMethod = ReflectionHelper.method(-5063676142075034184L, factoryKey);
              int session;
              try {
                session = (Integer) sessionMethod.invoke(this, sessionArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] requestArgs = ReflectionHelper.args(brokerServer, requestKey, source, session,
                  ReflectionHelper.field(-5063662799760550740L, factoryKey).getInt(this), false, map);
              Method requestMethod = ReflectionHelper.method(-5063550400249987649L, factoryKey);
              try {
                obtainedResponse = (ObtainTicketResponse) requestMethod.invoke(null, requestArgs);
                withParameters = map != null;
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            } catch (Throwable ex) {
              throw unwrapException(ex);
            }
            return new TicketResult<>(obtainedResponse, withParameters);
          }, (ResponseCheck<TicketResult>) (candidate, error) -> {
            try {
              long checkKey = 118817714912785L;
              String checkMarker = BuildStrings.marker();
              ResponseCheck check;
              AbstractFloatingResponse candidateResponse;
              extracted: {
                Object content;
                unwrapped: {
                  IllegalArgumentException failure;
                  try {
                    Object[] checkArgs = ReflectionHelper.emptyArgs();
                    Method checkMethod = ReflectionHelper.method(-5031950638019344475L, checkKey);
                    try {
                      check = (ResponseCheck) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    content = candidate;
                    if (checkMarker == null) {
                      break unwrapped;
                    }
                    if (content == null) {
                      candidateResponse = null;
                      break extracted;
                    }
                  } catch (IllegalArgumentException ex) {
                    try {
                      throw unwrapException(ex);
                    } catch (IllegalArgumentException nested) {
                      failure = nested;
                      throw unwrapException(failure);
                    }
                  }
                  try {
                    // The response is read from a field of the TicketResult, so the check sees the
                    // ObtainTicketResponse rather than the wrapper.
                    content = ReflectionHelper.field(-4631331306617144961L, checkKey).get(candidate);
                    break unwrapped;
                  } catch (IllegalArgumentException ex) {
                    failure = ex;
                  }
                  throw unwrapException(failure);
                }
                candidateResponse = (AbstractFloatingResponse) content;
              }
              Object[] testArgs = ReflectionHelper.args(candidateResponse, error);
              Method testMethod = ReflectionHelper.method(-4619395975295432951L, checkKey);
              try {
                return (Boolean) testMethod.invoke(check, testArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method obtainMethod = ReflectionHelper.method(-3196214547907258109L, type);
          Object obtainedValue;
          try {
            obtainedValue = obtainMethod.invoke(client, obtainArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          // The client's obtain call returns the wrapper built by the factory; its two fields give
          // the response and whether parameters were sent.
          TicketResult ticketResult = (TicketResult) obtainedValue;
          ObtainTicketResponse response = (ObtainTicketResponse) ReflectionHelper.field(-3011677706339938063L, type).get(ticketResult);
          // Boolean.TRUE.equals treats a null field as false, so a missing value never fails the
          // unboxing.
          boolean retried = Boolean.TRUE.equals(ReflectionHelper.field(-3011582790577051676L, type).get(ticketResult));
          rejected: {
            Object value;
            InvocationTargetException invocationFailure;
            detailRead: {
              readDetail: {
                ResponseCode responseCode;
                ResponseCode expected;
                compared: {
                  notOk: {
                    try {
                      if (false) {
                        throw (TicketException) null;
                      }
                      // The code is compared by identity with the success code in a static field;
                      // any other code leaves through notOk.
                      responseCode = response.getResponseCode();
                      expected = (ResponseCode) ReflectionHelper.field(-2992381829465603069L, type).get(null);
                      if (marker == null) {
                        break compared;
                      }
                      if (responseCode != expected) {
                        break notOk;
                      }
                    } catch (TicketException ex) {
                      throw unwrapException(ex);
                    }
                    // On success the message is read, described and reported in the same way as in
                    // requestLicense, with a null message reported as empty text.
                    Object[] messageArgs = ReflectionHelper.emptyArgs();
                    Method messageMethod = ReflectionHelper.method(-3056181933275518210L, type);
                    String responseMessage;
                    try {
                      responseMessage = (String) messageMethod.invoke(response, messageArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    String description;
                    String text;
                    try {
                      Object[] describeArgs = ReflectionHelper.args(response, describeKey);
                      Method describeMethod = ReflectionHelper.method(-3056104990581123432L, type);
                      try {
                        description = (String) describeMethod.invoke(null, describeArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      text = responseMessage;
                      if (marker != null) {
                        text = text == null ? "" : responseMessage;
                      }
                    } catch (TicketException ex) {
                      throw unwrapException(ex);
                    }
                    ResponseFlag[] flags = {(ResponseFlag) ReflectionHelper.field(-3157375661395681633L, type).get(null)};
                    String reportText = text;
                    Object[] reportArgs = ReflectionHelper.args(reportKey, description, reportText, flags);
                    Method reportMethod = ReflectionHelper.method(-3058190553121101517L, type);
                    try {
                      reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] ticketIdArgs = ReflectionHelper.emptyArgs();
                    Method ticketIdMethod = ReflectionHelper.method(-3196850797719812941L, type);
                    Object ticketId;
                    try {
                      ticketId = ticketIdMethod.invoke(response, ticketIdArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] expiryArgs = ReflectionHelper.emptyArgs();
                    Method expiryMethod = ReflectionHelper.method(-3196771024263048802L, type);
                    long expiry;
                    try {
                      expiry = (Long) expiryMethod.invoke(response, expiryArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] propertiesArgs = ReflectionHelper.emptyArgs();
                    Method propertiesMethod = ReflectionHelper.method(-3196586914853915141L, type);
                    Object properties;
                    try {
                      properties = propertiesMethod.invoke(response, propertiesArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] dataArgs = ReflectionHelper.emptyArgs();
                    Method dataMethod = ReflectionHelper.method(-3197262931153697852L, type);
                    Object data;
                    try {
                      data = dataMethod.invoke(response, dataArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    // The record is built on this from brokerServer and the response's ticket id,
                    // expiry, properties and data; expiry is unboxed from Long, so a null expiry
                    // would throw.
                    Object[] createArgs = ReflectionHelper.args(brokerServer, ticketId, expiry, properties, data, createKey);
                    Method createMethod = ReflectionHelper.method(-3060839906844874269L, type);
                    BuildInfoRecord created;
                    try {
                      created = (BuildInfoRecord) createMethod.invoke(this, createArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    ticket = created;
                    // Listeners are told about the new record before control leaves through
                    // obtained and the record is returned.
                    Object registry = ReflectionHelper.field(-3055518932301432521L, type).get(this);
                    Object[] listenerArgs = ReflectionHelper.emptyArgs();
                    Method listenerMethod = ReflectionHelper.method(-3057767722854708090L, type);
                    Object listener;
                    try {
                      listener = listenerMethod.invoke(registry, listenerArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] notifyArgs = ReflectionHelper.args(ticket);
                    Method notifyMethod = ReflectionHelper.method(-3057693810331302368L, type);
                    try {
                      notifyMethod.invoke(listener, notifyArgs);
                      break obtained;
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                  }
                  // A failed response is checked against a second static code; if it differs, the
                  // plain TicketException with the response message is thrown below.
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    value = response;
                    if (type <= 0L) {
                      break detailRead;
                    }
                    if (marker == null) {
                      break readDetail;
                    }
                    responseCode = ((ObtainTicketResponse) value).getResponseCode();
                    expected = (ResponseCode) ReflectionHelper.field(-3036402199824365788L, type).get(null);
                  } catch (TicketException ex) {
                    throw unwrapException(ex);
                  }
                }
                if (responseCode != expected) {
                  break rejected;
                }
                value = response;
              }
              // For the second code, the detail, hint and note texts are read from the response
              // through their no-argument getters.
              Object[] detailArgs = ReflectionHelper.emptyArgs();
              Method detailMethod = ReflectionHelper.method(-3197192174823941431L, type);
              Object holder = value;
              try {
                value = detailMethod.invoke(holder, detailArgs);
              } catch (InvocationTargetException ite) {
                invocationFailure = ite;
                throw invocationFailure.getTargetException();
              }
            }
            String detailText;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              detailText = (String) value;
            } catch (InvocationTargetException ite) {
              invocationFailure = ite;
              throw invocationFailure.getTargetException();
            }
            String detail = detailText;
            Object[] hintArgs = ReflectionHelper.emptyArgs();
            Method hintMethod = ReflectionHelper.method(-3197132958323716493L, type);
            String hintText;
            try {
              hintText = (String) hintMethod.invoke(response, hintArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            String hint = hintText;
            Object[] noteArgs = ReflectionHelper.emptyArgs();
            Method noteMethod = ReflectionHelper.method(-3197030247860365359L, type);
            String note;
            try {
              note = (String) noteMethod.invoke(response, noteArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            // The chain requires detail, then hint, then note to be non-null; the first null one
            // leaves through rejected and yields a plain TicketException instead of a rejection.
            String chosen;
            chosenSet: {
              String markerCheck;
              TicketException failure;
              markerRead: {
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  chosen = detail;
                  markerCheck = marker;
                  if (type < 0L) {
                    break markerRead;
                  }
                  if (markerCheck != null) {
                    if (chosen == null) {
                      break rejected;
                    }
                    chosen = hint;
                  }
                } catch (TicketException ex) {
                  throw unwrapException(ex);
                }
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  if (type <= 0L) {
                    break chosenSet;
                  }
                  markerCheck = marker;
                } catch (TicketException ex) {
                  failure = ex;
                  throw unwrapException(failure);
                }
              }
              try {
                if (false) {
                  throw (TicketException) null;
                }
                if (markerCheck == null) {
                  break chosenSet;
                }
                if (chosen == null) {
                  break rejected;
                }
                chosen = note;
                break chosenSet;
              } catch (TicketException ex) {
                failure = ex;
              }
              throw unwrapException(failure);
            }
            try {
              if (false) {
                throw (TicketException) null;
              }
              // All three texts present: the rejection carries the message, detail, note, hint and
              // the retried flag, and is handled by the TicketRejectedException clause below.
              if (chosen != null) {
                throw new TicketRejectedException(response.getMessage(), detail, note, hint, retried);
              }
            } catch (TicketException ex) {
              throw unwrapException(ex);
            }
          }
          // Reached for any non-success response that does not qualify as a full rejection.
          throw new TicketException(response.getMessage());
        } catch (TicketException e) {
          throw new TicketException(e.getMessage());
        } catch (TicketRejectedException rejection) {
          Object connector = ReflectionHelper.field(-3060315047002698712L, type).get(this);
          Object[] clientArgs = ReflectionHelper.args(clientKey);
          Method clientMethod = ReflectionHelper.method(-3016683711675237087L, type);
          Object client;
          try {
            client = clientMethod.invoke(connector, clientArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] detailArgs = ReflectionHelper.args(detailKey);
          Method detailMethod = ReflectionHelper.method(-3061856218191472312L, type);
          Object detail;
          try {
            detail = detailMethod.invoke(rejection, detailArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] hintArgs = ReflectionHelper.args(hintKey);
          Method hintMethod = ReflectionHelper.method(-3197551641735681757L, type);
          Object hint;
          try {
            hint = hintMethod.invoke(rejection, hintArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] noteArgs = ReflectionHelper.args(noteKey);
          Method noteMethod = ReflectionHelper.method(-3197459567341352143L, type);
          Object note;
          try {
            note = noteMethod.invoke(rejection, noteArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object mode = ReflectionHelper.field(-2997317949566517425L, type).get(null);
          Object[] parentArgs = ReflectionHelper.emptyArgs();
          Method parentMethod = ReflectionHelper.method(-3071435079500373062L, type);
          Object parent;
          try {
            parent = parentMethod.invoke(null, parentArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] dialogArgs = ReflectionHelper.args(brokerServer, detail, hint, note, true, dialogKey, null, null,
                                                      sendUsageData, mode, parent);
          Method dialogMethod = ReflectionHelper.method(-3118289879464756388L, type);
          RejectionResult outcome;
          try {
            outcome = (RejectionResult) dialogMethod.invoke(client, dialogArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          String answer;
          String answerCopy;
          answered: {
            Object value;
            InvocationTargetException invocationFailure;
            answerLoaded: {
              loadAnswer: {
                noError: {
                  try {
                    value = outcome;
                    if (type <= 0L) {
                      break answerLoaded;
                    }
                    if (marker == null) {
                      break loadAnswer;
                    }
                    // If the dialog result reports a failure, its error text becomes a
                    // LicenseServerException; a null error text falls back to reading the answer
                    // from the result.
                    Object[] failedArgs = ReflectionHelper.emptyArgs();
                    Method failedMethod = ReflectionHelper.method(-2962631450321173841L, type);
                    Object target = value;
                    boolean failed;
                    try {
                      failed = (Boolean) failedMethod.invoke(target, failedArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    if (!failed) {
                      break noError;
                    }
                  } catch (TicketException ex) {
                    throw unwrapException(ex);
                  }
                  Object[] errorArgs = ReflectionHelper.args(errorKey);
                  Method errorMethod = ReflectionHelper.method(-3017644897127904337L, type);
                  Object error;
                  try {
                    error = errorMethod.invoke(outcome, errorArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  Object[] errorTextArgs = ReflectionHelper.emptyArgs();
                  Method errorTextMethod = ReflectionHelper.method(-3026524440998105236L, type);
                  try {
                    answer = (String) errorTextMethod.invoke(error, errorTextArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  TicketException failure;
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    answerCopy = answer;
                    if (type <= 0L || marker == null) {
                      break answered;
                    }
                    if (answerCopy == null) {
                      break noError;
                    }
                  } catch (TicketException ex) {
                    try {
                      throw unwrapException(ex);
                    } catch (TicketException rethrown) {
                      failure = rethrown;
                      throw unwrapException(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    throw new LicenseServerException(answer);
                  } catch (TicketException ex) {
                    failure = ex;
                  }
                  throw unwrapException(failure);
                }
                value = outcome;
              }
              // The answer is read from the dialog result with answerKey when no failure was
              // reported.
              Object[] answerArgs = ReflectionHelper.args(answerKey);
              Method answerMethod = ReflectionHelper.method(-3197373364690248154L, type);
              Object holder = value;
              try {
                value = answerMethod.invoke(holder, answerArgs);
              } catch (InvocationTargetException ite) {
                invocationFailure = ite;
                throw invocationFailure.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              answer = (String) value;
              answerCopy = answer;
              break answered;
            } catch (InvocationTargetException ite) {
              invocationFailure = ite;
            }
            throw invocationFailure.getTargetException();
          }
          try {
            // A non-null answer turns into a new rejection whose detail is the answer, with note,
            // hint and a flag read from the original rejection; a null answer leads to a
            // LicenseServerException with the rejection's message.
            if (answerCopy != null) {
              String message = rejection.getMessage();
              String answerText = answer;
              Object[] noteTextArgs = ReflectionHelper.args(noteKey);
              Method noteTextMethod = ReflectionHelper.method(-3197459567341352143L, type);
              String noteText;
              try {
                noteText = (String) noteTextMethod.invoke(rejection, noteTextArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] hintTextArgs = ReflectionHelper.args(hintKey);
              Method hintTextMethod = ReflectionHelper.method(-3197551641735681757L, type);
              String hintText;
              try {
                hintText = (String) hintTextMethod.invoke(rejection, hintTextArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] flagArgs = ReflectionHelper.args(flagKey);
              Method flagMethod = ReflectionHelper.method(-3061812708098661895L, type);
              boolean flag;
              try {
                flag = (Boolean) flagMethod.invoke(rejection, flagArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              throw new TicketRejectedException(message, answerText, noteText, hintText, flag);
            }
          } catch (TicketException ex) {
            throw unwrapException(ex);
          }
          throw new LicenseServerException(rejection.getMessage());
        } catch (RequestFailedException requestError) {
          Object[] messageArgs = ReflectionHelper.emptyArgs();
          Method messageMethod = ReflectionHelper.method(-3197317718155476717L, type);
          String message;
          try {
            message = (String) messageMethod.invoke(requestError, messageArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          throw new LicenseServerException(message);
        } catch (ServerLookupException lookupError) {
          int stringId = 1478076390 + 30776;
          Object connector = ReflectionHelper.field(-3060315047002698712L, type).get(this);
          Object[] infoArgs = ReflectionHelper.args(serverInfoKey);
          Method infoMethod = ReflectionHelper.method(-3025047237771433646L, type);
          LicenseServerInfo info;
          try {
            info = (LicenseServerInfo) infoMethod.invoke(connector, infoArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          LicenseServerInfo serverInfo = info;
          decodeString(stringId, 1478076390 + 25774, (int) type);
          String serverName;
          named: {
            LicenseServerInfo infoCopy;
            Object source;
            sourceChosen: {
              try {
                if (false) {
                  throw (TicketException) null;
                }
                // With a non-null marker and no server info, the name stays null and the decoded
                // default text is used.
                infoCopy = serverInfo;
                source = marker;
                if (type <= 0L) {
                  break sourceChosen;
                }
                if (source != null) {
                  if (infoCopy == null) {
                    serverName = null;
                    break named;
                  }
                  infoCopy = serverInfo;
                }
              } catch (TicketException ex) {
                throw unwrapException(ex);
              }
              // The settings passed to the name lookup come from an object in a field of this
              // instance, together with whether that object is an AlternateStore.
              Object registry = ReflectionHelper.field(-3055518932301432521L, type).get(this);
              Object[] settingsArgs = ReflectionHelper.args(settingsKey);
              Method settingsMethod = ReflectionHelper.method(-3021601890945328034L, type);
              try {
                source = settingsMethod.invoke(registry, settingsArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            }
            Object[] nameArgs = ReflectionHelper.args(source,
                ReflectionHelper.field(-3055518932301432521L, type).get(this) instanceof AlternateStore, serverNameKey);
            Method nameMethod = ReflectionHelper.method(-3055244328687358306L, type);
            LicenseServerInfo target = infoCopy;
            try {
              serverName = (String) nameMethod.invoke(target, nameArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
          String name = serverName;
          String text;
          composed: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // A null name uses one decoded text; otherwise the name plus a decoded suffix is
              // formatted by a static call and wrapped between two more decoded texts.
              if (name == null) {
                text = decodeString(1478076390 + 30777, 1478076390 + 26927, (int) type);
                break composed;
              }
            } catch (TicketException ex) {
              throw unwrapException(ex);
            }
            Object[] formatArgs = ReflectionHelper.args(name + decodeString(1478076390 + 30762, -1478076390 + -(char) -15675, (int) type),
                decodeString(1478076390 + 30763, -1478076390 + -(char) -14257, (int) type), formatKey);
            Method formatMethod = ReflectionHelper.method(-3196914921436455890L, type);
            String formatted;
            try {
              formatted = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            text = decodeString(1478076390 + 30764, 1478076390 + (char) -26156, (int) type) + formatted
                   + decodeString(1478076390 + 30765, -1478076390 - 28306, (int) type);
          }
          throw new LicenseServerException(text);
        } catch (AgreementException agreementError) {
          String message = agreementError.getMessage();
          ValidationException exception;
          created: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              if (message != null) {
                exception = new ValidationException(message);
                break created;
              }
            } catch (TicketException ex) {
              throw unwrapException(ex);
            }
            exception = new ValidationException();
          }
          throw exception;
        } catch (IOException e) {
          String macOsNetworkSolutionMessage = IdeUiService.getInstance()
            .getMacOsNetworkSolutionMessage(e, false);
          String reason;
          described: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // UnknownHostException gets a decoded prefix plus its message; other IOExceptions
              // are described by toString.
              if (e instanceof UnknownHostException) {
                String message = e.getMessage();
                reason = decodeString(1478076390 + 30766, 1478076390 + (char) -12979, (int) type) + message;
                break described;
              }
            } catch (TicketException ex) {
              throw unwrapException(ex);
            }
            reason = e.toString();
          }
          throw (LicenseServerException) new LicenseServerException(decodeString(1478076390 + 30767, -1478076390 + -(char) -19392, (int) type) + brokerServer
                                                                    + decodeString(1478076390 + 30768, 1478076390 + (char) -12774, (int) type) + reason,
                                                                    macOsNetworkSolutionMessage).initCause(e);
        } catch (Throwable e) {
          String message = e.getMessage();
          throw new LicenseServerException(decodeString(1478076390 + 30769, 1478076390 + (char) -30212, (int) type) + brokerServer
                                           + decodeString(1478076390 + 30773, -1478076390 + -(char) -32670, (int) type) + message,
                                           e.getClass().getName());
        }
      }
      // Reached only through the obtained label, after a successful response has been turned into
      // a record.
      return ticket;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a check that accepts a response only if it is non-null, its code differs from a code in
   * a static field, and three successive string getters each return non-null. When the marker is
   * null, the code test and the later getters are skipped and only the first getter's result
   * decides.
   */
  private static <R extends AbstractFloatingResponse> ResponseCheck<R> successPredicate() {
    return (response, error) -> {
      try {
        long key = 98361002121721L;
        String marker = BuildStrings.marker();
        AbstractFloatingResponse current;
        try {
          current = response;
          // A null response is rejected at once while the marker is non-null.
          if (marker != null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        } catch (IllegalArgumentException ex) {
          throw unwrapException(ex);
        }
        codeChecked: {
          IllegalArgumentException failure;
          try {
            if (marker == null) {
              break codeChecked;
            }
            // A response carrying the code from the static field is rejected before any text is
            // read.
            if (current.getResponseCode() == (ResponseCode) ReflectionHelper.field(6349708591056554597L, key).get(null)) {
              return false;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw unwrapException(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw unwrapException(failure);
            }
          }
          try {
            current = response;
            break codeChecked;
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw unwrapException(failure);
        }
        String text;
        primaryRead: {
          IllegalArgumentException failure;
          try {
            Object[] primaryArgs = ReflectionHelper.emptyArgs();
            // The first getter runs on the response; a null result is rejected, otherwise a second
            // getter replaces the text.
            Method primaryMethod = ReflectionHelper.method(6757392232321864879L, key);
            AbstractFloatingResponse target = current;
            try {
              text = (String) primaryMethod.invoke(target, primaryArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (marker == null) {
              break primaryRead;
            }
            if (text == null) {
              return false;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw unwrapException(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw unwrapException(failure);
            }
          }
          try {
            Object[] recheckArgs = ReflectionHelper.emptyArgs();
            Method recheckMethod = ReflectionHelper.method(6757614156579946517L, key);
            try {
              text = (String) recheckMethod.invoke(response, recheckArgs);
              break primaryRead;
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw unwrapException(failure);
        }
        detailRead: {
          IllegalArgumentException failure;
          try {
            if (marker == null) {
              break detailRead;
            }
            // The second text must be non-null as well before the third getter runs; its result
            // alone decides the return value.
            if (text == null) {
              return false;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw unwrapException(ex);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw unwrapException(failure);
            }
          }
          try {
            Object[] detailArgs = ReflectionHelper.emptyArgs();
            Method detailMethod = ReflectionHelper.method(6757513987931773367L, key);
            try {
              text = (String) detailMethod.invoke(response, detailArgs);
              break detailRead;
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw unwrapException(failure);
        }
        try {
          if (text != null) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException ex) {
          throw unwrapException(ex);
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  /**
   * Returns its argument unchanged, so throw unwrapException(x) rethrows x itself with the static
   * type Throwable, letting the enclosing catch clauses and sneakyThrow handle it.
   */
  private static Throwable unwrapException(Throwable th) {
    return th;
  }

  // Decodes an entry of the encrypted string table and caches the result
  private static String decodeString(int len, int lineIdx, int index) {
    // The slot is the low 16 bits of len ^ index ^ 0xf787 and must lie in 0 to 23: if len ^ index
    // ends in 0xf785, the slot is 0xf785 ^ 0xf787 = 2. Callers pass their own numeric argument as
    // index, so the constants they use have to match that value.
    int slot = (len ^ index ^ 0xfffff787) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects a fixed offset from this table; every byte
      // value has its own case, with 255 using the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 23; break;
        case 1: shift = 255; break;
        case 2: shift = 173; break;
        case 3: shift = 169; break;
        case 4: shift = 123; break;
        case 5: shift = 104; break;
        case 6: shift = 229; break;
        case 7: shift = 131; break;
        case 8: shift = 247; break;
        case 9: shift = 5; break;
        case 10: shift = 55; break;
        case 11: shift = 167; break;
        case 12: shift = 19; break;
        case 13: shift = 218; break;
        case 14: shift = 199; break;
        case 15: shift = 201; break;
        case 16: shift = 29; break;
        case 17: shift = 16; break;
        case 18: shift = 63; break;
        case 19: shift = 160; break;
        case 20: shift = 252; break;
        case 21: shift = 98; break;
        case 22: shift = 138; break;
        case 23: shift = 28; break;
        case 24: shift = 47; break;
        case 25: shift = 231; break;
        case 26: shift = 79; break;
        case 27: shift = 213; break;
        case 28: shift = 117; break;
        case 29: shift = 152; break;
        case 30: shift = 0; break;
        case 31: shift = 191; break;
        case 32: shift = 220; break;
        case 33: shift = 168; break;
        case 34: shift = 174; break;
        case 35: shift = 125; break;
        case 36: shift = 216; break;
        case 37: shift = 140; break;
        case 38: shift = 50; break;
        case 39: shift = 130; break;
        case 40: shift = 70; break;
        case 41: shift = 195; break;
        case 42: shift = 221; break;
        case 43: shift = 181; break;
        case 44: shift = 212; break;
        case 45: shift = 106; break;
        case 46: shift = 179; break;
        case 47: shift = 64; break;
        case 48: shift = 200; break;
        case 49: shift = 132; break;
        case 50: shift = 192; break;
        case 51: shift = 184; break;
        case 52: shift = 210; break;
        case 53: shift = 224; break;
        case 54: shift = 156; break;
        case 55: shift = 139; break;
        case 56: shift = 146; break;
        case 57: shift = 203; break;
        case 58: shift = 226; break;
        case 59: shift = 153; break;
        case 60: shift = 208; break;
        case 61: shift = 253; break;
        case 62: shift = 219; break;
        case 63: shift = 31; break;
        case 64: shift = 37; break;
        case 65: shift = 149; break;
        case 66: shift = 204; break;
        case 67: shift = 38; break;
        case 68: shift = 244; break;
        case 69: shift = 158; break;
        case 70: shift = 249; break;
        case 71: shift = 20; break;
        case 72: shift = 45; break;
        case 73: shift = 176; break;
        case 74: shift = 115; break;
        case 75: shift = 48; break;
        case 76: shift = 96; break;
        case 77: shift = 60; break;
        case 78: shift = 114; break;
        case 79: shift = 105; break;
        case 80: shift = 228; break;
        case 81: shift = 217; break;
        case 82: shift = 108; break;
        case 83: shift = 85; break;
        case 84: shift = 103; break;
        case 85: shift = 128; break;
        case 86: shift = 145; break;
        case 87: shift = 241; break;
        case 88: shift = 243; break;
        case 89: shift = 93; break;
        case 90: shift = 7; break;
        case 91: shift = 99; break;
        case 92: shift = 150; break;
        case 93: shift = 58; break;
        case 94: shift = 89; break;
        case 95: shift = 24; break;
        case 96: shift = 84; break;
        case 97: shift = 90; break;
        case 98: shift = 190; break;
        case 99: shift = 27; break;
        case 100: shift = 109; break;
        case 101: shift = 198; break;
        case 102: shift = 102; break;
        case 103: shift = 214; break;
        case 104: shift = 77; break;
        case 105: shift = 6; break;
        case 106: shift = 143; break;
        case 107: shift = 119; break;
        case 108: shift = 163; break;
        case 109: shift = 206; break;
        case 110: shift = 248; break;
        case 111: shift = 180; break;
        case 112: shift = 1; break;
        case 113: shift = 46; break;
        case 114: shift = 35; break;
        case 115: shift = 134; break;
        case 116: shift = 186; break;
        case 117: shift = 68; break;
        case 118: shift = 91; break;
        case 119: shift = 251; break;
        case 120: shift = 82; break;
        case 121: shift = 246; break;
        case 122: shift = 155; break;
        case 123: shift = 75; break;
        case 124: shift = 42; break;
        case 125: shift = 56; break;
        case 126: shift = 254; break;
        case 127: shift = 66; break;
        case 128: shift = 233; break;
        case 129: shift = 57; break;
        case 130: shift = 250; break;
        case 131: shift = 44; break;
        case 132: shift = 100; break;
        case 133: shift = 166; break;
        case 134: shift = 71; break;
        case 135: shift = 36; break;
        case 136: shift = 159; break;
        case 137: shift = 230; break;
        case 138: shift = 26; break;
        case 139: shift = 162; break;
        case 140: shift = 112; break;
        case 141: shift = 30; break;
        case 142: shift = 59; break;
        case 143: shift = 88; break;
        case 144: shift = 69; break;
        case 145: shift = 234; break;
        case 146: shift = 170; break;
        case 147: shift = 67; break;
        case 148: shift = 182; break;
        case 149: shift = 4; break;
        case 150: shift = 147; break;
        case 151: shift = 171; break;
        case 152: shift = 15; break;
        case 153: shift = 197; break;
        case 154: shift = 41; break;
        case 155: shift = 92; break;
        case 156: shift = 144; break;
        case 157: shift = 51; break;
        case 158: shift = 49; break;
        case 159: shift = 13; break;
        case 160: shift = 211; break;
        case 161: shift = 2; break;
        case 162: shift = 11; break;
        case 163: shift = 122; break;
        case 164: shift = 121; break;
        case 165: shift = 62; break;
        case 166: shift = 227; break;
        case 167: shift = 73; break;
        case 168: shift = 101; break;
        case 169: shift = 164; break;
        case 170: shift = 40; break;
        case 171: shift = 3; break;
        case 172: shift = 151; break;
        case 173: shift = 18; break;
        case 174: shift = 9; break;
        case 175: shift = 202; break;
        case 176: shift = 78; break;
        case 177: shift = 178; break;
        case 178: shift = 136; break;
        case 179: shift = 165; break;
        case 180: shift = 127; break;
        case 181: shift = 209; break;
        case 182: shift = 21; break;
        case 183: shift = 116; break;
        case 184: shift = 34; break;
        case 185: shift = 239; break;
        case 186: shift = 54; break;
        case 187: shift = 22; break;
        case 188: shift = 110; break;
        case 189: shift = 185; break;
        case 190: shift = 120; break;
        case 191: shift = 25; break;
        case 192: shift = 242; break;
        case 193: shift = 205; break;
        case 194: shift = 80; break;
        case 195: shift = 95; break;
        case 196: shift = 126; break;
        case 197: shift = 215; break;
        case 198: shift = 33; break;
        case 199: shift = 10; break;
        case 200: shift = 86; break;
        case 201: shift = 124; break;
        case 202: shift = 189; break;
        case 203: shift = 74; break;
        case 204: shift = 65; break;
        case 205: shift = 94; break;
        case 206: shift = 194; break;
        case 207: shift = 107; break;
        case 208: shift = 177; break;
        case 209: shift = 135; break;
        case 210: shift = 133; break;
        case 211: shift = 223; break;
        case 212: shift = 238; break;
        case 213: shift = 232; break;
        case 214: shift = 154; break;
        case 215: shift = 97; break;
        case 216: shift = 188; break;
        case 217: shift = 235; break;
        case 218: shift = 52; break;
        case 219: shift = 137; break;
        case 220: shift = 222; break;
        case 221: shift = 187; break;
        case 222: shift = 43; break;
        case 223: shift = 240; break;
        case 224: shift = 129; break;
        case 225: shift = 76; break;
        case 226: shift = 39; break;
        case 227: shift = 148; break;
        case 228: shift = 83; break;
        case 229: shift = 87; break;
        case 230: shift = 172; break;
        case 231: shift = 141; break;
        case 232: shift = 175; break;
        case 233: shift = 183; break;
        case 234: shift = 53; break;
        case 235: shift = 72; break;
        case 236: shift = 8; break;
        case 237: shift = 111; break;
        case 238: shift = 81; break;
        case 239: shift = 17; break;
        case 240: shift = 12; break;
        case 241: shift = 237; break;
        case 242: shift = 207; break;
        case 243: shift = 14; break;
        case 244: shift = 142; break;
        case 245: shift = 245; break;
        case 246: shift = 161; break;
        case 247: shift = 157; break;
        case 248: shift = 61; break;
        case 249: shift = 196; break;
        case 250: shift = 236; break;
        case 251: shift = 113; break;
        case 252: shift = 118; break;
        case 253: shift = 32; break;
        case 254: shift = 193; break;
        default: shift = 225; break;
      }
      int offset = shift;
      int mixed;
      // Each key is one byte of lineIdx ^ index minus the offset, wrapped into 0 to 255: a low
      // byte of 16 with offset 23 gives 16 - 23 = -7, and adding 256 gives 249.
      int evenKey = ((mixed = lineIdx ^ index) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8 to 15 of the same mix, reduced the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After each char the key for its parity is rotated right by three within eight bits and
          // XORed with the char just decoded: key 0x01 rotates to 0x20. Decoding therefore depends
          // on every earlier char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result is cached in its slot, so each entry is decoded once and later calls
      // return the cached String.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets any Throwable, checked or not, leave a method that does not declare
    // it; callers write throw sneakyThrow(x) so the compiler sees the path end, while the declared
    // RuntimeException return never happens.
    throw (T) thrown;
  }
}
