/*
 * Implements a client that asks a server to obtain, prolong, release and ping tickets for a client
 * id, and that renews, disposes and forwards events for the ticket it holds. Almost every step is
 * a reflective call. CodeWithMeReflection.method picks a Method from a numeric id plus the
 * caller's long key, CodeWithMeReflection.args packs the arguments, and each per-call key argument
 * is the caller's key XORed with a fixed constant, sometimes split into a char, int and short
 * part. Failures from these calls are unwrapped from InvocationTargetException, and are then
 * either turned into ticket, conflict, server or protocol exceptions or rethrown unchecked through
 * sneakyThrow. Log and error text comes from a string table that the static initializer unpacks
 * once and lookupString decodes on first use. In most methods, whether StringTable.entries() is
 * null and the sign of the key choose between branches.
 */
package com.intellij.ide.licensing;

import com.intellij.account.actions.ActionResult;
import com.intellij.ide.agreement.AgreementHolder;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.ChannelHandler;
import com.intellij.ide.licensing.LicenseResult;
import com.intellij.ide.licensing.SerialSet;
import com.intellij.ide.licensing.ServerInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.NetUtils;
import com.jetbrains.codec.CertAuthority;
import com.jetbrains.codec.protocol.CodecException;
import com.jetbrains.codec.MessageAuthenticator;
import com.jetbrains.codec.protocol.ProtocolFailure;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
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
 * Keeps the ticket id and the service context it computes once at construction. Each instance
 * method takes a long key and derives its own per-call keys from it by XOR with fixed constants,
 * so callers must pass the key that the reflective lookups expect.
 */
public final class TicketClient extends AbstractRpcClient implements ChannelHandler {
  /**
   * Assigned once in the constructor from a static reflective call whose input is the object
   * produced from the build-info provider; being final, it cannot change after construction.
   */
  private final int ticketId;
  /**
   * ClientContext returned by a reflective call on the build-info provider during construction,
   * stored before the final agreement call runs.
   */
  private final ClientContext serviceHandle;
  /**
   * Still-encoded entries produced by the static initializer; lookupString reads one entry by slot
   * and decodes a copy of its chars, leaving this array untouched.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with 24 slots that start null; lookupString fills a slot on
   * its first read and returns the cached interned string on every later read.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by lookupString.
  static {
    // Receives each decoded chunk in order through count; with room for 24 entries, more chunks
    // than that would raise ArrayIndexOutOfBoundsException during class initialization.
    String[] table = new String[24];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; every later chunk's length is read from the char that sits right
    // after the previous chunk, so lengths and contents alternate in the packed string.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments it before the first substring, so the first chunk
    // begins at index 0.
    int position = -1;
    outer:
    while (true) {
      // XOR salt for the first packed string; the second pass replaces it with 54.
      int salt = 35;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // A stage of -1 selects the default case below (first packed string), while 0 marks the
      // second packed string, whose end publishes both arrays.
      int stage = -1;
      while (true) {
        // Copies of the loop state are taken per chunk so that the decode loop can rewrite its own
        // locals without touching the outer chunk bookkeeping.
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int pending;
        // Selects whether the loop first tests for the end of the chunk (pending 1) or XORs a char
        // straight away (pending 0); chunks longer than one char start with the end test.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        // Alternates between an end-of-chunk test and an XOR of one char until cursor reaches the
        // chunk length.
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = saltValue;
            limit = limitCopy;
            // Once cursor has reached the length, every char of the chunk has been XORed and the
            // chunk is turned into an interned string.
            if (limitCopy <= cursor) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              // The stage decides what happens when the current packed string runs out: the first
              // pass moves on to the second packed string, the second pass publishes the tables.
              switch (currentStage) {
                // Second pass: after storing the chunk, either reads the next chunk length and
                // keeps going, or, when position passes the end, assigns both static arrays and
                // leaves the outer loop.
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[24];
                  break outer;
                // First pass: after storing the chunk, continues with the next chunk if one
                // remains; otherwise it switches to the second packed string with a first chunk
                // length of 22.
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0016';
                  position = -1;
                  break;
              }
              // Prepares the next chunk of the second pass with salt 54 and stage 0, then leaves
              // the inner loops so decoding starts over on the fresh chunk.
              salt = 54;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            // After the end test fails, the next round XORs one char.
            pending = 0;
            continue;
          }
          // Fresh aliases of the salt, buffer and index for the XOR step; only the char at cursor
          // is changed each round.
          int mixSalt = saltValue;
          char[] target = buffer;
          int targetIndex = cursor;
          while (true) {
            char[] targetChars = target;
            int charIndex = targetIndex;
            int saltMix = mixSalt;
            char original = target[targetIndex];
            int mask;
            // The mask cycles through seven values by char position. For cursor 9, 9 % 7 is 2, so
            // the mask is 117 and the char is XORed with salt ^ 117, which is 35 ^ 117 = 86 in the
            // first pass.
            switch (cursor % 7) {
              case 0:
                mask = 19;
                break;
              case 1:
                mask = 11;
                break;
              case 2:
                mask = 117;
                break;
              case 3:
                mask = 99;
                break;
              case 4:
                mask = 40;
                break;
              case 5:
                mask = 42;
                break;
              default:
                mask = 26;
                break;
            }
            // XOR with salt ^ mask changes the char in place in the chunk's own char array.
            targetChars[charIndex] = (char) (original ^ (saltMix ^ mask));
            cursor++;
            // With a nonzero salt, control returns to the end test after every single char, so one
            // char is decoded per round.
            if (saltValue != 0) {
              pending = 1;
              break;
            }
            mixSalt = saltValue;
            target = buffer;
            targetIndex = saltValue;
          }
        }
      }
    }
  }

  /**
   * Builds the client from three key parts that joinKey packs into one long. The superclass
   * receives a server resolved by the build-info provider, the string table and another split key.
   * The body then derives the ticket id, the service context and finally makes a static call that
   * receives the current agreement text. Any Throwable, checked or not, leaves through
   * sneakyThrow.
   */
  public TicketClient(char port, @NotNull BuildInfoProvider buildInfoProvider, int pingInterval, short statusChecker, StringTable stringTable) {
    // joinKey is recomputed inline for every argument because a constructor cannot declare locals
    // before its super call. resolveServer gets the parts of the joined key XORed with one
    // constant, and the superclass gets the parts of the key XORed with another.
    super(buildInfoProvider,
          buildInfoProvider.resolveServer(keyHigh(joinKey(port, pingInterval, statusChecker) ^ 0x114d999ea853L),
                                          keyMiddle(joinKey(port, pingInterval, statusChecker) ^ 0x114d999ea853L),
                                          keyLow(joinKey(port, pingInterval, statusChecker) ^ 0x114d999ea853L)),
          stringTable,
          keyHigh(joinKey(port, pingInterval, statusChecker) ^ 0x7102728ca79bL),
          keyMiddle(joinKey(port, pingInterval, statusChecker) ^ 0x7102728ca79bL),
          keyLow(joinKey(port, pingInterval, statusChecker) ^ 0x7102728ca79bL));
    // Everything after the super call sits in one try so that checked exceptions unwrapped from
    // the reflective calls can be rethrown without a throws clause.
    try {
      // The same joined key as in the super call, now kept in a local so that each XOR below is
      // computed once.
      long key = joinKey(port, pingInterval, statusChecker);
      long providerKey = key ^ 0x4a06d665ca22L;
      long ticketIdKey = key ^ 0x56fd9e4b2b4eL;
      long contextKey = key ^ 0x490b0538aaefL;
      long agreementKey = key ^ 0x2a7736d997c2L;
      // Splits a 64-bit key into three parts. Bits 48 to 63 give the high part, bits 16 to 47 the
      // middle part, and bits 0 to 15 the low part. For 0x0001000000020003 this yields high 1,
      // middle 2 and low 3. This is the inverse of joinKey and matches keyHigh, keyMiddle and
      // keyLow.
      int agreementHigh = (int) (agreementKey >>> 48);
      int agreementMiddle = (int) (agreementKey << 16 >>> 32);
      int agreementLow = (int) (agreementKey << 48 >>> 48);
      // The first call runs on the build-info provider; its result feeds the ticket id call right
      // after, which fixes the order of these two steps.
      Object[] providerArgs = CodeWithMeReflection.args(providerKey);
      Method providerMethod = CodeWithMeReflection.method(-8383318887972044620L, key);
      Object provided;
      try {
        // Method.invoke wraps anything the target throws in InvocationTargetException;
        // getTargetException recovers the original so that the outer catch and callers see its
        // real type.
        provided = providerMethod.invoke(buildInfoProvider, providerArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] ticketIdArgs = CodeWithMeReflection.args(provided, ticketIdKey);
      Method ticketIdMethod = CodeWithMeReflection.method(-8622730378194924879L, key);
      int nextTicketId;
      try {
        // The result is unboxed to int, so a null return would end construction with a
        // NullPointerException.
        nextTicketId = (Integer) ticketIdMethod.invoke(null, ticketIdArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      ticketId = nextTicketId;
      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.method(-8429812957587633169L, key);
      ClientContext context;
      try {
        // The provider call returns the ClientContext kept in serviceHandle; it needs no input
        // from the earlier calls.
        context = (ClientContext) contextMethod.invoke(buildInfoProvider, contextArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      serviceHandle = context;
      // The char and short casts restore the widths of joinKey's parameters, so the agreement call
      // receives the same three-part key form as the constructor itself, with the current
      // agreement text between them.
      Object[] agreementArgs = CodeWithMeReflection.args((char) agreementHigh, (String) AgreementHolder.current().text(),
                                                         agreementMiddle, (short) agreementLow);
      Method agreementMethod = CodeWithMeReflection.method(-8482351160180601752L, key);
      try {
        agreementMethod.invoke(null, agreementArgs);
        // The agreement call is the last step; returning here ends construction once it succeeds.
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow always throws, and its RuntimeException return type only lets the compiler
      // treat this line as the end of the path.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Produces a description string through a single static reflective call, passing the key XORed
   * with a constant; any failure is rethrown unchecked.
   */
  @Override
  protected String describe(long key) {
    try {
      Object[] describeArgs = CodeWithMeReflection.args(key ^ 0x735670cdfa45L);
      Method describeMethod = CodeWithMeReflection.method(1503896017051069615L, key);
      try {
        return (String) describeMethod.invoke(null, describeArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the first non-null text among up to three sources. The first is a formatted value of a
   * no-argument call on this client. The second is a static fallback call, used only when the key
   * is positive and StringTable.entries() is null. The third is a formatted value taken from an
   * object held in a field of this client. When StringTable.entries() is non-null, the first
   * formatted value is returned as is, even when it is null.
   */
  public String resolveTicket(long key) {
    try {
      // The format key is split into char, int and short parts; the two format calls below reuse
      // the same three parts.
      long formatKey = key ^ 0x5d0d9dbfa3b9L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long fallbackKey = key ^ 0x244951cc2664L;
      long contextKey = key ^ 0x4f17fc4b58adL;
      // The null-ness of this array, together with the key's sign, steers the branches below; the
      // array itself is also kept in resultFlags and currentFlags for the same tests.
      String[] flags = StringTable.entries();
      Object[] sourceArgs = CodeWithMeReflection.emptyArgs();
      Method sourceMethod = CodeWithMeReflection.method(3304812001466507909L, key);
      Object source;
      try {
        // A no-argument call on this object gives the first value to format.
        source = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] formatArgs = CodeWithMeReflection.args((char) formatHigh, formatMiddle, (short) formatLow, source);
      Method formatMethod = CodeWithMeReflection.method(3432781239600323110L, key);
      String result;
      String[] resultFlags;
      try {
        // Static formatting call that combines the split format key with the source value; its
        // result is the first candidate answer.
        result = (String) formatMethod.invoke(null, formatArgs);
        resultFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String current;
      String[] currentFlags;
      IllegalArgumentException failure;
      checked: {
        flagged: {
          missing: {
            IllegalArgumentException problem;
            try {
              current = result;
              currentFlags = resultFlags;
              // A key of zero or less skips both the flag test and the fallback call and goes
              // straight to the final checks with the first result.
              if (key <= 0L) {
                break checked;
              }
              // A non-null table also skips the fallback; the final checks then return the first
              // result unchanged.
              if (currentFlags != null) {
                break flagged;
              }
              // Only a positive key, a null table and a null first result reach the static
              // fallback call.
              if (current == null) {
                break missing;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                problem = rethrown;
                throw passThrough(problem);
              }
            }
            try {
              // A positive key, a null table and a non-null first result return that result
              // directly.
              return result;
            } catch (IllegalArgumentException caught) {
              problem = caught;
            }
            throw passThrough(problem);
          }
          // Fallback: a static call with its own key, whose result replaces both result and
          // current before the final checks.
          Object[] fallbackArgs = CodeWithMeReflection.args(fallbackKey);
          Method fallbackMethod = CodeWithMeReflection.method(3378640430086113469L, key);
          try {
            result = (String) fallbackMethod.invoke(null, fallbackArgs);
            current = result;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        try {
          currentFlags = resultFlags;
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      // Final checks: a non-null table returns current; otherwise a non-null current returns
      // result, which holds the same string at this point.
      try {
        if (currentFlags != null) {
          return current;
        }
        if (current != null) {
          return result;
        }
      } catch (IllegalArgumentException caught) {
        failure = caught;
        throw passThrough(failure);
      }
      // Last resort when every earlier candidate is null: a value obtained from an object in one
      // of this client's fields, formatted with the same split key as the first candidate.
      Object context = CodeWithMeReflection.field(3440644677100698002L, key).get(this);
      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.method(3440688345689215047L, key);
      Object contextValue;
      try {
        contextValue = contextMethod.invoke(context, contextArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] contextFormatArgs = CodeWithMeReflection.args((char) formatHigh, formatMiddle, (short) formatLow, contextValue);
      Method contextFormatMethod = CodeWithMeReflection.method(3432781239600323110L, key);
      try {
        current = (String) contextFormatMethod.invoke(null, contextFormatArgs);
        return current;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Refreshes the held value. It looks one up through two static calls, falling back to a
   * reflective call on an object in a field when the lookup gives null and StringTable.entries()
   * is null. A null value ends the method at once. Otherwise a static check decides whether to
   * refresh. The refreshed or the existing value is then handed to a store call on this client. A
   * LicenseResult from the refresh is caught, and the existing value is stored instead.
   */
  @Override
  public void renew(long key) {
    try {
      // Eight per-call keys are derived up front; the verify key is also split into three parts
      // for the verifier call.
      long lookupKey = key ^ 0x3126216144f8L;
      long existingKey = key ^ 0x1abac006cc10L;
      long fallbackKey = key ^ 0x5a788ce63a31L;
      long refreshCheckKey = key ^ 0x360ee45243e2L;
      long verifyKey = key ^ 0x6380b1ad72feL;
      int verifyHigh = (int) (verifyKey >>> 48);
      int verifyMiddle = (int) (verifyKey << 16 >>> 32);
      int verifyLow = (int) (verifyKey << 48 >>> 48);
      long sourceKey = key ^ 0x21582ec5d292L;
      long refreshKey = key ^ 0x35081c9d5abeL;
      long storeKey = key ^ 0x736831b6316fL;
      String[] flags = StringTable.entries();
      Object[] lookupArgs = CodeWithMeReflection.args(lookupKey);
      Method lookupMethod = CodeWithMeReflection.method(5512198125259008545L, key);
      Object lookup;
      try {
        // Static lookup whose result is the input of the static call that yields the existing
        // value.
        lookup = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] existingArgs = CodeWithMeReflection.args(lookup, existingKey);
      Method existingMethod = CodeWithMeReflection.method(5610472394574453976L, key);
      IdentifiedValue existing;
      String[] existingFlags;
      try {
        // existingFlags keeps the StringTable.entries() result for the branch tests further down.
        existing = (IdentifiedValue) existingMethod.invoke(null, existingArgs);
        existingFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      IdentifiedValue current;
      found: {
        present: {
          try {
            // The branch can never run; it only gives the try block a statement that throws
            // LicenseResult, so the catch below has something it can catch.
            if (false) {
              throw (LicenseResult) null;
            }
            current = existing;
            // A non-null table takes the existing value as is, even when it is null.
            if (existingFlags != null) {
              break found;
            }
            // With a null table, a non-null value is also used as is; only a null one falls
            // through to the field-based fallback below.
            if (current != null) {
              break present;
            }
          } catch (LicenseResult caught) {
            throw passThrough(caught);
          }
          // Fallback: a reflective call on the object held in one of this client's fields; its
          // result overwrites existing, so the later store calls use it too.
          Object holder = CodeWithMeReflection.field(5558485882178214670L, key).get(this);
          Object[] fallbackArgs = CodeWithMeReflection.args(fallbackKey);
          Method fallbackMethod = CodeWithMeReflection.method(5558518075689317083L, key);
          try {
            existing = (IdentifiedValue) fallbackMethod.invoke(holder, fallbackArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        current = existing;
      }
      // With no value at all there is nothing to refresh or store.
      if (current == null) {
        return;
      }
      Object[] refreshCheckArgs = CodeWithMeReflection.args(refreshCheckKey);
      Method refreshCheckMethod = CodeWithMeReflection.method(5699799411092281978L, key);
      boolean shouldRefresh;
      try {
        // Static yes or no check that decides whether a refresh is attempted; false goes straight
        // to storing the existing value.
        shouldRefresh = (Boolean) refreshCheckMethod.invoke(null, refreshCheckArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      LicenseResult failure;
      if (shouldRefresh) {
        try {
          IdentifiedValue refreshed;
          refreshedReady: {
            TicketClient client;
            Object source;
            sourceReady: {
              notFlagged: {
                notVerified: {
                  LicenseResult problem;
                  try {
                    client = this;
                    source = existingFlags;
                    // A key of zero or less skips both verification and the source lookup and goes
                    // directly to the refresh call.
                    if (key <= 0L) {
                      break sourceReady;
                    }
                    // A non-null table skips verification but still derives the refresh source
                    // from the existing value.
                    if (source != null) {
                      break notFlagged;
                    }
                    try {
                      // With a positive key and a null table, a verifier taken from a field on
                      // this client is asked first; a true answer reuses the existing value and
                      // skips the refresh call.
                      Object verifier = CodeWithMeReflection.field(5535752515864890437L, key)
                          .get(client);
                      Object[] verifyArgs = CodeWithMeReflection.args((char) verifyHigh, verifyMiddle, (short) verifyLow);
                      Method verifyMethod = CodeWithMeReflection.method(5714032922340520401L,
                          key);
                      boolean verified;
                      try {
                        verified = (Boolean) verifyMethod.invoke(verifier, verifyArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (verified) {
                        refreshed = existing;
                        break refreshedReady;
                      }
                      // A false verification falls through to the normal refresh path.
                      break notVerified;
                    } catch (LicenseResult caught) {
                      problem = caught;
                    }
                  } catch (LicenseResult caught) {
                    try {
                      throw passThrough(caught);
                    } catch (LicenseResult rethrown) {
                      problem = rethrown;
                    }
                  }
                  throw passThrough(problem);
                }
                client = this;
              }
              // The refresh source is produced by a call on the existing value itself.
              IdentifiedValue sourceValue = existing;
              Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
              Method sourceMethod = CodeWithMeReflection.method(5542284072730346900L, key);
              try {
                source = sourceMethod.invoke(sourceValue, sourceArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            // The refresh call on this client gets the refresh key, the source and a null third
            // argument; its result is the value that gets stored.
            Object[] refreshArgs = CodeWithMeReflection.args(refreshKey, source, null);
            Method refreshMethod = CodeWithMeReflection.method(5540859845214272191L, key);
            TicketClient refreshTarget = client;
            try {
              refreshed = (IdentifiedValue) refreshMethod.invoke(refreshTarget, refreshArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          // On success, the refreshed or reused value is stored, and the method returns.
          Object[] storeArgs = CodeWithMeReflection.args(storeKey, refreshed);
          Method storeMethod = CodeWithMeReflection.method(5714085792720641950L, key);
          try {
            storeMethod.invoke(this, storeArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (LicenseResult refreshError) {
          try {
            Object[] storeArgs = CodeWithMeReflection.args(storeKey, existing);
            Method storeMethod = CodeWithMeReflection.method(5714085792720641950L, key);
            try {
              storeMethod.invoke(this, storeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // After that store, a negative key or a null table ends the method; otherwise control
            // continues to the unconditional store below.
            if (key < 0L || existingFlags == null) {
              return;
            }
          } catch (LicenseResult storeError) {
            failure = storeError;
            throw passThrough(failure);
          }
        }
      }
      // Reached when no refresh was wanted, or after a failed refresh with a non-negative key and
      // a non-null table. It stores the existing value, and a LicenseResult from the store is
      // rethrown.
      try {
        Object[] storeArgs = CodeWithMeReflection.args(storeKey, existing);
        Method storeMethod = CodeWithMeReflection.method(5714085792720641950L, key);
        try {
          storeMethod.invoke(this, storeArgs);
          return;
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (LicenseResult storeError) {
        failure = storeError;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tears down the held value. It reads two ids from it, calls release with both ids, then a reset
   * and a clear call on this client. It then notifies an object in a field and closes a handler
   * obtained from another field, passing the first id. When StringTable.entries() is null and the
   * held value is null, both ids stay null. When StringTable.entries() is null and the first id is
   * null, the method returns after the clear call, with no notification and no close.
   */
  @Override
  public void dispose(long key) {
    try {
      // Seven keys are derived up front; only the notify key is split into char, int and short
      // parts.
      long firstIdKey = key ^ 0xd3ef38e9a7dL;
      long secondIdKey = key ^ 0x71d38a215cc8L;
      long releaseKey = key ^ 0x6d6d985340a4L;
      long resetKey = key ^ 0xe8c645b3545L;
      long clearKey = key ^ 0x5f0eecfd7980L;
      long notifyKey = key ^ 0x7ed434259f6dL;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMiddle = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long handlerKey = key ^ 0xd8f789a3c41L;
      long closeKey = key ^ 0x2f4da127a29bL;
      String[] flags = StringTable.entries();
      Object[] currentArgs = CodeWithMeReflection.emptyArgs();
      Method currentMethod = CodeWithMeReflection.method(553437016822237430L, key);
      IdentifiedValue current;
      String firstId;
      String[] currentFlags;
      String secondId;
      try {
        // No-argument call on this client giving the value whose ids are released; both ids start
        // null so that a skipped lookup leaves them null.
        current = (IdentifiedValue) currentMethod.invoke(this, currentArgs);
        firstId = null;
        currentFlags = flags;
        secondId = null;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      loaded: {
        IdentifiedValue target;
        Object[] firstIdArgs;
        argsReady: {
          try {
            target = current;
            firstIdArgs = currentFlags;
            // A negative key uses the table itself as the argument array of the first id call
            // instead of building one from the first id key.
            if (key < 0L) {
              break argsReady;
            }
            // A null table together with a null held value skips both id calls, so release below
            // receives two null ids.
            if (firstIdArgs == null) {
              if (target == null) {
                break loaded;
              }
              target = current;
            }
          } catch (IllegalArgumentException caught) {
            throw passThrough(caught);
          }
          firstIdArgs = CodeWithMeReflection.args(firstIdKey);
        }
        Method firstIdMethod = CodeWithMeReflection.method(289648304477605243L, key);
        IdentifiedValue firstIdTarget = target;
        Object[] firstIdCallArgs = firstIdArgs;
        String firstIdValue;
        try {
          // The first id comes from the held value and is later passed to the close call as well.
          firstIdValue = (String) firstIdMethod.invoke(firstIdTarget, firstIdCallArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        firstId = firstIdValue;
        Object[] secondIdArgs = CodeWithMeReflection.args(secondIdKey);
        Method secondIdMethod = CodeWithMeReflection.method(289725400382805398L, key);
        try {
          // The second id is read from the held value too; it is only passed to release.
          secondId = (String) secondIdMethod.invoke(current, secondIdArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object handler;
      resolved: {
        notified: {
          IllegalArgumentException failure;
          try {
            // Release, reset and clear always run in this order once the ids are known, whatever
            // the id values.
            Object[] releaseArgs = CodeWithMeReflection.args(firstId, secondId, releaseKey);
            Method releaseMethod = CodeWithMeReflection.method(418857748398815045L, key);
            try {
              releaseMethod.invoke(this, releaseArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] resetArgs = CodeWithMeReflection.args(resetKey);
            Method resetMethod = CodeWithMeReflection.method(289151078831011795L, key);
            try {
              resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // The clear call receives an explicit null as its second argument.
            Object[] clearArgs = CodeWithMeReflection.args(clearKey, null);
            Method clearMethod = CodeWithMeReflection.method(550475615484188529L, key);
            try {
              clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            handler = currentFlags;
            // A key of zero or less goes directly to the close call, with handler set to the
            // table.
            if (key <= 0L) {
              break resolved;
            }
            // A non-null table skips the notification but still fetches the handler from its
            // field.
            if (handler != null) {
              break notified;
            }
            // With a null table, a null first id ends dispose here, so neither notification nor
            // close happens.
            if (firstId == null) {
              return;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            // Notification on an object read from a field of this client, using only the split
            // notify key; afterwards the handler is fetched.
            Object notifier = CodeWithMeReflection.field(417877174151468001L, key).get(this);
            Object[] notifyArgs = CodeWithMeReflection.args((char) notifyHigh, notifyMiddle, (short) notifyLow);
            Method notifyMethod = CodeWithMeReflection.method(325584540040777432L, key);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
              break notified;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        // The handler comes from a call on an object in another field; the close call below runs
        // on it.
        Object handlerSource = CodeWithMeReflection.field(305644388662461610L, key).get(this);
        Object[] handlerArgs = CodeWithMeReflection.args(handlerKey);
        Method handlerMethod = CodeWithMeReflection.method(560343768161310218L, key);
        try {
          handler = handlerMethod.invoke(handlerSource, handlerArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      // The close call receives the first id, which may be null when the id lookup was skipped.
      Object[] closeArgs = CodeWithMeReflection.args(closeKey, firstId);
      Method closeMethod = CodeWithMeReflection.method(418929835336011171L, key);
      Object closeTarget = handler;
      try {
        closeMethod.invoke(closeTarget, closeArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards an event to an object read from one of this client's fields. The event sits between
   * the int and short parts of the split event key in the argument list. Any failure is rethrown
   * unchecked, without wrapping.
   */
  @Override
  public void handleEvent(long key, ActionResult event) throws ClientException {
    try {
      long eventKey = key ^ 0x3a15ab428574L;
      int eventHigh = (int) (eventKey >>> 48);
      int eventMiddle = (int) (eventKey << 16 >>> 32);
      int eventLow = (int) (eventKey << 48 >>> 48);
      Object handler = CodeWithMeReflection.field(4801112492449830029L, key).get(this);
      Object[] eventArgs = CodeWithMeReflection.args((char) eventHigh, eventMiddle, event, (short) eventLow);
      Method eventMethod = CodeWithMeReflection.method(4893362766532346598L, key);
      try {
        eventMethod.invoke(handler, eventArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prolongs the ticket of a record and maps the outcome to a TicketResult constant read from a
   * static field. An inactive record gives one constant without contacting the service. A response
   * with the expected code is signature-checked, copied into the record and registered, and gives
   * the success constant. Other codes give a rejected or answered constant. A CodecException or
   * LicenseException gives an error constant. Any other Throwable is logged, and the same constant
   * as the rejected branch is returned.
   */
  @Override
  @NotNull
  protected TicketResult acquireTicket(IdentifiedValue addressBookRecord, long key) {
    try {
      // Ten keys are derived up front; the check and prolong keys are also split into char, int
      // and short parts.
      long recordIdKey = key ^ 0x4694d4a74d5eL;
      long checkKey = key ^ 0x19f3f7f81258L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long activeKey = key ^ 0x38df8ac26463L;
      long callbackKey = key ^ 0x5e9a1554c3f4L;
      long serviceKey = key ^ 0x46255fb3eb62L;
      long prolongKey = key ^ 0x7f2bbd195d4aL;
      int prolongHigh = (int) (prolongKey >>> 48);
      int prolongMiddle = (int) (prolongKey << 16 >>> 32);
      int prolongLow = (int) (prolongKey << 48 >>> 48);
      long signatureKey = key ^ 0x58f6c6f9774cL;
      long verifyKey = key ^ 0x5a311367164eL;
      long updateKey = key ^ 0x850564c2a7dL;
      long describeKey = key ^ 0x3a79ad088bebL;
      String[] flags = StringTable.entries();
      Object[] recordIdArgs = CodeWithMeReflection.args(recordIdKey);
      Method recordIdMethod = CodeWithMeReflection.method(-3231822895562401192L, key);
      String recordId;
      String[] recordFlags;
      try {
        // The record id is read once and reused for the check, the callback, the prolong call and
        // the log message.
        recordId = (String) recordIdMethod.invoke(addressBookRecord, recordIdArgs);
        recordFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      TicketResult inactiveResult;
      inactive: {
        TicketResult rejectedResult;
        rejected: {
          TicketResult answeredResult;
          answered: {
            TicketResult acquiredResult;
            try {
              Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMiddle, recordId, (short) checkLow);
              Method checkMethod = CodeWithMeReflection.method(-3233344977379737048L, key);
              try {
                // Static check of the record id; an exception it throws reaches the catch clauses
                // at the end of the outer try.
                checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] activeArgs = CodeWithMeReflection.args(activeKey);
              Method activeMethod = CodeWithMeReflection.method(-3400253645819383894L, key);
              boolean active;
              try {
                active = (Boolean) activeMethod.invoke(addressBookRecord, activeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // An inactive record returns at once with the constant from the static field, before
              // any service call.
              if (!active) {
                inactiveResult = (TicketResult) CodeWithMeReflection.field(-3191951073011139710L, key).get(null);
                break inactive;
              }
              Object[] validatorArgs = CodeWithMeReflection.emptyArgs();
              Method validatorMethod = CodeWithMeReflection.method(-3247599342989623671L, key);
              ResponseValidator validator;
              try {
                // A validator from a static factory is shared by the prolong call and the later
                // validation of its response.
                validator = (ResponseValidator) validatorMethod.invoke(null, validatorArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              ResponseValidator ticketValidator = validator;
              // The callback carries this client, the record id, the record and the callback key;
              // one of its boolean fields is read after the prolong call.
              ProtocolRtmpCallback callback = new ProtocolRtmpCallback(this, recordId, addressBookRecord, callbackKey);
              Object serviceSource = CodeWithMeReflection.field(-3233982170809199735L, key).get(this);
              Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
              Method serviceMethod = CodeWithMeReflection.method(-3394036152314756823L, key);
              Object service;
              try {
                service = serviceMethod.invoke(serviceSource, serviceArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // The prolong call runs on a service object produced from a field of this client.
              // Its argument order is record id, char, int and short parts of the prolong key,
              // callback, validator.
              Object[] prolongArgs = CodeWithMeReflection.args(recordId, (char) prolongHigh, prolongMiddle, (short) prolongLow, callback, ticketValidator);
              Method prolongMethod = CodeWithMeReflection.method(-3247381492713320439L, key);
              Object prolongResult;
              try {
                prolongResult = prolongMethod.invoke(service, prolongArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) prolongResult;
              ProlongTicketResponse currentResponse;
              Object[] messageArgs;
              codeChecked: {
                flagged: {
                  accepted: {
                    notAborted: {
                      boolean valid;
                      validated: {
                        CodecException validationError;
                        validationFailed: {
                          CodecException abortError;
                          abortFailed: {
                            CodecException codeError;
                            try {
                              currentResponse = response;
                              messageArgs = recordFlags;
                              // A negative key uses the table as the argument list of the message
                              // call and skips all code checks.
                              if (key < 0L) {
                                break codeChecked;
                              }
                              // A non-null table also skips the code checks, but reads the message
                              // with an empty argument list.
                              if (messageArgs != null) {
                                break flagged;
                              }
                              try {
                                // Any code other than the one in the static field is treated as
                                // not accepted. The callback's boolean field then decides whether
                                // the validator is asked again.
                                if (currentResponse.getResponseCode()
                                    != (ResponseCode) CodeWithMeReflection.field(-3413092752296261035L,
                                    key).get(null)) {
                                  try {
                                    valid = CodeWithMeReflection.field(-3247476872972519041L,
                                        key).getBoolean(callback);
                                    if (recordFlags == null) {
                                      try {
                                        // When the callback flag is set, the validator gets the
                                        // response and a null error. Its answer decides between
                                        // the rejected constant (true) and the code-based answer
                                        // below (false).
                                        if (valid) {
                                          Object[] validateArgs = CodeWithMeReflection.args(response,
                                              null);
                                          Method validateMethod = CodeWithMeReflection.method(-3408306887334405817L,
                                              key);
                                          try {
                                            valid = (Boolean) validateMethod.invoke(ticketValidator, validateArgs);
                                            break validated;
                                          } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                          }
                                        }
                                        break notAborted;
                                      } catch (CodecException caught) {
                                        validationError = caught;
                                        break validationFailed;
                                      }
                                    }
                                    break validated;
                                  } catch (CodecException caught) {
                                    abortError = caught;
                                    break abortFailed;
                                  }
                                }
                                // The expected code goes on to the signature check and
                                // registration path.
                                break accepted;
                              } catch (CodecException caught) {
                                codeError = caught;
                              }
                            } catch (CodecException caught) {
                              try {
                                throw passThrough(caught);
                              } catch (CodecException rethrown) {
                                codeError = rethrown;
                              }
                            }
                            try {
                              throw passThrough(codeError);
                            } catch (CodecException rethrown) {
                              abortError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(abortError);
                          } catch (CodecException rethrown) {
                            validationError = rethrown;
                          }
                        }
                        throw passThrough(validationError);
                      }
                      // A positive validation returns the constant read from the rejected field.
                      if (valid) {
                        rejectedResult = (TicketResult) CodeWithMeReflection.field(-3191998323829606327L, key)
                            .get(null);
                        break rejected;
                      }
                    }
                    Object responseCode;
                    codeResolved: {
                      try {
                        if (false) {
                          throw (CodecException) null;
                        }
                        // For codes that were not accepted, a key of zero or less casts the
                        // response code itself to TicketResult.
                        responseCode = response.getResponseCode();
                        if (key <= 0L) {
                          break codeResolved;
                        }
                        // A positive key compares the code with a second static code; a match
                        // returns the same constant as the rejected branch, while any other code
                        // returns the inactive constant.
                        if (responseCode
                            == (ResponseCode) CodeWithMeReflection.field(-3195099031189556182L,
                            key).get(null)) {
                          answeredResult = (TicketResult) CodeWithMeReflection.field(-3191998323829606327L,
                              key).get(null);
                          break answered;
                        }
                      } catch (CodecException caught) {
                        throw passThrough(caught);
                      }
                      responseCode = CodeWithMeReflection.field(-3191951073011139710L, key)
                          .get(null);
                    }
                    answeredResult = (TicketResult) responseCode;
                    break answered;
                  }
                  currentResponse = response;
                }
                messageArgs = CodeWithMeReflection.emptyArgs();
              }
              Method messageMethod = CodeWithMeReflection.method(-3390308134543764516L, key);
              ProlongTicketResponse messageTarget = currentResponse;
              Object[] messageCallArgs = messageArgs;
              String responseMessage;
              try {
                // The message text is what the signature is checked against.
                responseMessage = (String) messageMethod.invoke(messageTarget, messageCallArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              String signature;
              String text;
              try {
                Object[] signatureArgs = CodeWithMeReflection.args(signatureKey, response);
                Method signatureMethod = CodeWithMeReflection.method(-3390120929214150082L, key);
                try {
                  // A static call extracts the signature from the response; with a null table, a
                  // null message is checked as the empty string.
                  signature = (String) signatureMethod.invoke(null, signatureArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                text = responseMessage;
                if (recordFlags == null) {
                  text = text == null ? "" : responseMessage;
                }
              } catch (CodecException caught) {
                throw passThrough(caught);
              }
              // The authenticator array holds exactly one element, read from a static field.
              MessageAuthenticator[] authenticators = {(MessageAuthenticator) CodeWithMeReflection.field(-3186226397186092541L,
                  key).get(null)};
              String verifiedText = text;
              Object[] verifyArgs = CodeWithMeReflection.args(verifyKey, signature, verifiedText, authenticators);
              Method verifyMethod = CodeWithMeReflection.method(-3390249052663978064L, key);
              try {
                // Static verification of signature, text and authenticators; its CodecException or
                // LicenseException is mapped to the error constant by the first catch below.
                verifyMethod.invoke(null, verifyArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] updateSourceArgs = CodeWithMeReflection.emptyArgs();
              Method updateSourceMethod = CodeWithMeReflection.method(-3247238814529654851L, key);
              Object update;
              try {
                // Data taken from the response is written into the record before it is registered,
                // so the registry sees the updated record.
                update = updateSourceMethod.invoke(response, updateSourceArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] updateArgs = CodeWithMeReflection.args(update, updateKey);
              Method updateMethod = CodeWithMeReflection.method(-3247376771751490297L, key);
              try {
                updateMethod.invoke(addressBookRecord, updateArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // The registry comes from a call on an object in a field, and the record is added to
              // it.
              Object registrySource = CodeWithMeReflection.field(-3233909293510928659L, key).get(this);
              Object[] registryArgs = CodeWithMeReflection.emptyArgs();
              Method registryMethod = CodeWithMeReflection.method(-3420413090139210048L, key);
              Object registry;
              try {
                registry = registryMethod.invoke(registrySource, registryArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] registerArgs = CodeWithMeReflection.args(addressBookRecord);
              Method registerMethod = CodeWithMeReflection.method(-3420431241188788764L, key);
              try {
                registerMethod.invoke(registry, registerArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // Success constant; returned only when every step above completed without throwing.
              acquiredResult = (TicketResult) CodeWithMeReflection.field(-3191838579553705276L, key).get(null);
            } catch (CodecException | LicenseException e) {
              return (TicketResult) CodeWithMeReflection.field(-3191880991602561927L, key).get(null);
            } catch (Throwable e) {
              // Builds a log line from several decoded fragments, the record's description, the
              // record id and the exception class name. The message text is added only when the
              // key is positive, the table is null and the message is non-null.
              StringBuilder info = new StringBuilder();
              StringBuilder prefix = info.append(lookupString(-391637160 - 20098, -391637160 - 32258, (int) key));
              Object[] describeArgs = CodeWithMeReflection.args(describeKey);
              Method describeMethod = CodeWithMeReflection.method(-3231891158597614923L, key);
              String description;
              try {
                description = (String) describeMethod.invoke(addressBookRecord, describeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              prefix.append(description).append(lookupString(-391637160 - 20097, 391637160 + 25213, (int) key)).append(recordId)
                  .append(lookupString(-391637160 - 20100, -391637160 - 24529, (int) key));
              info.append(e.getClass().getName());
              String message = e.getMessage();
              Object fallback;
              CodecException logFailure;
              logged: {
                skipLog: {
                  Object target;
                  loggerReady: {
                    messageAppended: {
                      CodecException appendError;
                      try {
                        if (false) {
                          throw (CodecException) null;
                        }
                        fallback = recordFlags;
                        // A key of zero or less skips logging and returns the table cast to
                        // TicketResult.
                        if (key <= 0L) {
                          break logged;
                        }
                        // A non-null table skips logging but still returns the constant read by
                        // the last lookup below.
                        if (fallback != null) {
                          break skipLog;
                        }
                        target = message;
                        if (key < 0L) {
                          break loggerReady;
                        }
                        if (target == null) {
                          break messageAppended;
                        }
                      } catch (CodecException caught) {
                        try {
                          throw passThrough(caught);
                        } catch (CodecException rethrown) {
                          appendError = rethrown;
                          throw passThrough(appendError);
                        }
                      }
                      try {
                        if (false) {
                          throw (CodecException) null;
                        }
                        info.append(lookupString(-391637160 - 20099, -391637160 - 16969, (int) key))
                            .append(message);
                        break messageAppended;
                      } catch (CodecException caught) {
                        appendError = caught;
                      }
                      throw passThrough(appendError);
                    }
                    // The logger is read from a static field; the line is written at info level.
                    target = CodeWithMeReflection.field(-3232552159075677270L, key).get(null);
                  }
                  ((Logger) target).info(info.toString());
                }
                try {
                  if (false) {
                    throw (CodecException) null;
                  }
                  // After logging, the constant from the rejected field is returned, so an
                  // unexpected failure reads to callers like a rejection.
                  fallback = CodeWithMeReflection.field(-3191998323829606327L, key).get(null);
                } catch (CodecException caught) {
                  logFailure = caught;
                  throw passThrough(logFailure);
                }
              }
              return (TicketResult) fallback;
            }
            return acquiredResult;
          }
          return answeredResult;
        }
        return rejectedResult;
      }
      return inactiveResult;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Releases a ticket for a client. It returns true only when the release response code equals the
   * code held in a static field. A null ticket id, a null client id (checked when the key is
   * non-negative) or an empty client id returns false without any call. Any failure during the
   * release is logged with the client id, the ticket id and the message, and gives false.
   */
  @Override
  protected boolean tryRelease(String ticketId, String clientId, long key) {
    try {
      long serviceKey = key ^ 0x60e2e0c97ce5L;
      long releaseKey = key ^ 0x59ec0263cacdL;
      int releaseHigh = (int) (releaseKey >>> 48);
      int releaseMiddle = (int) (releaseKey << 16 >>> 32);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      String[] flags = StringTable.entries();
      Throwable failure;
      failed: {
        rejected: {
          Object value;
          try {
            value = ticketId;
            // With a null table, a null ticket id rejects at once; value then moves on to the
            // client id.
            if (flags == null) {
              if (value == null) {
                break rejected;
              }
              value = clientId;
            }
          } catch (Throwable caught) {
            throw passThrough(caught);
          }
          Throwable problem;
          problemFound: {
            String[] currentFlags;
            flagsRead: {
              try {
                currentFlags = flags;
                // A negative key skips the second null test, so a null client id reaches isEmpty
                // below and fails with a NullPointerException that is rethrown unchecked.
                if (key < 0L) {
                  break flagsRead;
                }
                if (currentFlags == null) {
                  if (value == null) {
                    break rejected;
                  }
                  value = clientId;
                }
              } catch (Throwable caught) {
                throw passThrough(caught);
              }
              try {
                currentFlags = flags;
              } catch (Throwable caught) {
                problem = caught;
                break problemFound;
              }
            }
            Throwable releaseError;
            releaseFailed: {
              released: {
                try {
                  // A non-null table skips the empty test and the service call and tries to read
                  // value as the response directly.
                  if (currentFlags != null) {
                    break released;
                  }
                  try {
                    // An empty client id is rejected like a null one and returns false.
                    if (((String) value).isEmpty()) {
                      break rejected;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                } catch (Throwable caught) {
                  problem = caught;
                  break problemFound;
                }
                try {
                  // The release service comes from a call on an object in a field, made with its
                  // own service key.
                  Object serviceSource = CodeWithMeReflection.field(4943176259296429070L, key).get(this);
                  Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
                  Method serviceMethod = CodeWithMeReflection.method(5143903374919898798L, key);
                  Object service;
                  try {
                    service = serviceMethod.invoke(serviceSource, serviceArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  // The request factory gets its own fixed key instead of the method's key. It
                  // builds the release response from the ticket id, the client id, a context read
                  // from this client and the map the service passes in.
                  RequestFactory releaseRequest = (map, flag) -> {
                    long requestKey = 109333292135730L;
                    long contextKey = requestKey ^ 0x6f68cd53801dL;
                    long responseKey = requestKey ^ 0x373515ed1900L;
                    Object[] contextArgs = CodeWithMeReflection.args(contextKey);
                    Method contextMethod = CodeWithMeReflection.method(3970460288950392818L, requestKey);
                    Object context;
                    try {
                      context = contextMethod.invoke(this, contextArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] responseArgs = CodeWithMeReflection.args(responseKey, ticketId, clientId, context, map);
                    Method responseMethod = CodeWithMeReflection.method(3946984834112100348L, requestKey);
                    try {
                      return (ReleaseTicketResponse) responseMethod.invoke(null, responseArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  };
                  char releaseChar = (char) releaseHigh;
                  short releaseShort = (short) releaseLow;
                  // The value 1000L goes through a static call whose result is passed as the last
                  // argument of the release call.
                  Object[] timeoutArgs = CodeWithMeReflection.args(1000L);
                  Method timeoutMethod = CodeWithMeReflection.method(5005064447402537992L, key);
                  Object timeout;
                  try {
                    timeout = timeoutMethod.invoke(null, timeoutArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] releaseArgs = CodeWithMeReflection.args(ticketId, releaseChar, releaseMiddle, releaseShort, releaseRequest, timeout);
                  Method releaseMethod = CodeWithMeReflection.method(5001772383197955982L, key);
                  try {
                    // value now holds the service's answer, which is cast to ReleaseTicketResponse
                    // below.
                    value = (Object) releaseMethod.invoke(service, releaseArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable caught) {
                  releaseError = caught;
                  break releaseFailed;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                try {
                  // True only for the exact response code constant read from the static field;
                  // every other code gives false without logging.
                  return response.getResponseCode()
                      == (ResponseCode) CodeWithMeReflection.field(5126614793428491730L,
                      key).get(null);
                } catch (Throwable caught) {
                  throw passThrough(caught);
                }
              } catch (Throwable caught) {
                releaseError = caught;
              }
            }
            // Any Throwable from the service call or from reading the response code ends here; it
            // is logged at info level, and the method gives false instead of throwing.
            Logger logger = (Logger) CodeWithMeReflection.field(4946232461146577965L, key).get(null);
            String message = releaseError.getMessage();
            logger.info(lookupString(1474144290 - 18637, 1474144290 - 23217, (int) key) + clientId
                + lookupString(1474144290 - 18638, -1474144290 - -19210, (int) key) + ticketId
                + lookupString(1474144290 - 18640, 1474144290 - 26010, (int) key) + message);
            return false;
          }
          try {
            throw passThrough(problem);
          } catch (Throwable caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          // Reached from the rejected branches: a missing or empty id gives false.
          return false;
        } catch (Throwable caught) {
          failure = caught;
        }
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends a ping to the destination and returns true only when the response code equals a code
   * held in a static field. Every Throwable, including the check of the destination, gives false,
   * so this method never throws.
   */
  public boolean pingServer(long key, String destination) {
    long checkKey = key ^ 0x4af3c489a6a0L;
    int checkHigh = (int) (checkKey >>> 48);
    int checkMiddle = (int) (checkKey << 16 >>> 32);
    int checkLow = (int) (checkKey << 48 >>> 48);
    long serviceKey = key ^ 0x15256cc25f9aL;
    long pingKey = key ^ 0x2c2b8e68e9b2L;
    int pingHigh = (int) (pingKey >>> 48);
    int pingMiddle = (int) (pingKey << 16 >>> 32);
    int pingLow = (int) (pingKey << 48 >>> 48);
    try {
      try {
        Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMiddle, destination, (short) checkLow);
        Method checkMethod = CodeWithMeReflection.method(7482883475310999248L, key);
        try {
          // A static check of the destination; its exception is caught by the catch below and
          // turned into false.
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object serviceSource = CodeWithMeReflection.field(7486888419437127537L, key).get(this);
        Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
        Method serviceMethod = CodeWithMeReflection.method(7214103709759026641L, key);
        Object service;
        try {
          service = serviceMethod.invoke(serviceSource, serviceArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // The ping request factory uses a fixed key of its own. It builds the ping response from
        // the destination, a context read from this client and the service's map.
        RequestFactory pingRequest = (map, flag) -> {
          long requestKey = 98575464618867L;
          long contextKey = requestKey ^ 0x55bf8ad4ee5cL;
          long responseKey = requestKey ^ 0x3f4dbfacb810L;
          Object[] contextArgs = CodeWithMeReflection.args(contextKey);
          Method contextMethod = CodeWithMeReflection.method(6438126907998976435L, requestKey);
          Object context;
          try {
            context = contextMethod.invoke(this, contextArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] responseArgs = CodeWithMeReflection.args(responseKey, destination, context, map);
          Method responseMethod = CodeWithMeReflection.method(6379335611575481833L, requestKey);
          try {
            return (PingResponse) responseMethod.invoke(null, responseArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        };
        char pingChar = (char) pingHigh;
        short pingShort = (short) pingLow;
        // The same 1000L value as in tryRelease goes through a static call whose result is the
        // last ping argument.
        Object[] timeoutArgs = CodeWithMeReflection.args(1000L);
        Method timeoutMethod = CodeWithMeReflection.method(7352964629130532727L, key);
        Object timeout;
        try {
          timeout = timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] pingArgs = CodeWithMeReflection.args(destination, pingChar, pingMiddle, pingShort, pingRequest, timeout);
        Method pingMethod = CodeWithMeReflection.method(7356252570787292401L, key);
        Object response;
        try {
          response = pingMethod.invoke(service, pingArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // Only the single expected code counts as success; a null response would throw and give
        // false through the outer catch.
        return ((PingResponse) response).getResponseCode()
            == (ResponseCode) CodeWithMeReflection.field(7231111090667159213L, key).get(null);
      } catch (Throwable e) {
        // The inner catch only rethrows; the outer catch converts any Throwable into false.
        throw passThrough(e);
      }
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Obtains a new ticket for a client id. One service call sends the request and validates the
   * answer. An accepted code is signature-checked, turned into a ticket by a create call and
   * registered. A conflict code with three non-null values throws ConflictException, which is
   * retried once through a connect call that may give a new ConflictException or a
   * ServerException. Other codes give TicketException. Connection, protocol, codec, I/O and other
   * failures become ServerException or ProtocolException with a readable message.
   */
  @Override
  @NotNull
  protected IdentifiedValue obtainTicket(String clientId, long key, Consumer agreement) throws TicketException, ConflictException, ServerException, ProtocolException {
    try {
      // Nineteen keys are derived up front; check, obtain, first detail and format keys are also
      // split into char, int and short parts.
      long checkKey = key ^ 0x4852ced555e9L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long serviceKey = key ^ 0x1784669eacd3L;
      long obtainKey = key ^ 0x2e8a84341afbL;
      int obtainHigh = (int) (obtainKey >>> 48);
      int obtainMiddle = (int) (obtainKey << 16 >>> 32);
      int obtainLow = (int) (obtainKey << 48 >>> 48);
      long signatureKey = key ^ 0x957ffd430fdL;
      long verifyKey = key ^ 0xb902a4a51ffL;
      long createKey = key ^ 0x7a2425fab3e1L;
      long firstDetailKey = key ^ 0x181fbe561fb8L;
      int firstDetailHigh = (int) (firstDetailKey >>> 48);
      int firstDetailMiddle = (int) (firstDetailKey << 16 >>> 32);
      int firstDetailLow = (int) (firstDetailKey << 48 >>> 48);
      long thirdDetailKey = key ^ 0x1d10660a2816L;
      long secondDetailKey = key ^ 0x6d7453257d1bL;
      long connectKey = key ^ 0x96944cad0b9L;
      long errorKey = key ^ 0x2ef9b4ab72eL;
      long detailKey = key ^ 0x3ef43b38cb1cL;
      long sharedKey = key ^ 0x2a0f7ee23588L;
      long serverInfoKey = key ^ 0x769c63962d65L;
      long contextKey = key ^ 0x60f06b50dda9L;
      long describeKey = key ^ 0x81f7b4fe0e9L;
      long formatKey = key ^ 0x35c01baeb556L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      String[] flags = StringTable.entries();
      IdentifiedValue ticket;
      obtained: {
        try {
          Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMiddle, clientId, (short) checkLow);
          Method checkMethod = CodeWithMeReflection.method(-7741256205501102695L, key);
          try {
            // Static check of the client id; what it throws lands in the typed catch clauses of
            // this try.
            checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object serviceSource = CodeWithMeReflection.field(-7732742164457335752L, key).get(this);
          Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
          Method serviceMethod = CodeWithMeReflection.method(-7542219053610350952L, key);
          Object service;
          try {
            service = serviceMethod.invoke(serviceSource, serviceArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The request factory uses a fixed key of its own. It reads a value and a count from
          // this client, adds an int field of this client, false and the service's map, and wraps
          // the resulting response in a CertAuthority. That wrapper also records whether a map was
          // given.
          Object[] obtainArgs = CodeWithMeReflection.args(clientId, (char) obtainHigh, obtainMiddle, (short) obtainLow,
              (RequestFactory<CertAuthority>) (map, flag) -> {
            long requestKey = 138321085451616L;
            long machineKey = requestKey ^ 0x71d58a70784fL;
            long countKey = requestKey ^ 0x11cd95a6e7a3L;
            int countHigh = (int) (countKey >>> 48);
            int countMiddle = (int) (countKey << 16 >>> 32);
            int countLow = (int) (countKey << 48 >>> 48);
            long ticketKey = requestKey ^ 0x3ef79e37269cL;
            ObtainTicketResponse obtainResponse;
            boolean withMap;
            try {
              Object[] machineArgs = CodeWithMeReflection.args(machineKey);
              Method machineMethod = CodeWithMeReflection.method(-3509440841895825504L, requestKey);
              Object machine;
              try {
                machine = machineMethod.invoke(this, machineArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] countArgs = CodeWithMeReflection.args((char) countHigh, countMiddle, (short) countLow);
              Method countMethod = CodeWithMeReflection.method(-3561298297832729812L, requestKey);
              int count;
              try {
                count = (Integer) countMethod.invoke(this, countArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] requestArgs = CodeWithMeReflection.args(clientId, machine, count,
                  CodeWithMeReflection.field(-3561128476570108141L, requestKey).getInt(this), false,
                  map, ticketKey);
              Method requestMethod = CodeWithMeReflection.method(-3561161403938192073L, requestKey);
              try {
                obtainResponse = (ObtainTicketResponse) requestMethod.invoke(null, requestArgs);
                // withMap records whether the service supplied a map; it is stored in the
                // CertAuthority next to the response.
                withMap = map != null;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable requestError) {
              throw passThrough(requestError);
            }
            return new CertAuthority<>(obtainResponse, withMap);
          }, (ResponseValidator<CertAuthority>) (result, error) -> {
            try {
              long validatorKey = 121009493594122L;
              String[] lambdaFlags = StringTable.entries();
              ResponseValidator validator;
              AbstractFloatingResponse floatingResponse;
              extracted: {
                Object value;
                loaded: {
                  IllegalArgumentException failure;
                  try {
                    Object[] validatorArgs = CodeWithMeReflection.emptyArgs();
                    Method validatorMethod = CodeWithMeReflection.method(6044961152420102019L, validatorKey);
                    try {
                      validator = (ResponseValidator) validatorMethod.invoke(null, validatorArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    value = result;
                    // A non-null table skips the field read and casts the result object itself to
                    // AbstractFloatingResponse.
                    if (lambdaFlags != null) {
                      break loaded;
                    }
                    // A null result, with a null table, is passed on as a null response rather
                    // than rejected here.
                    if (value == null) {
                      floatingResponse = null;
                      break extracted;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    value = (Object) CodeWithMeReflection.field(5890694048687962373L, validatorKey)
                        .get(result);
                    break loaded;
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                  }
                  throw passThrough(failure);
                }
                floatingResponse = (AbstractFloatingResponse) value;
              }
              Object[] validateArgs = CodeWithMeReflection.args(floatingResponse, error);
              Method validateMethod = CodeWithMeReflection.method(5888864745027328077L, validatorKey);
              try {
                return (Boolean) validateMethod.invoke(validator, validateArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method obtainMethod = CodeWithMeReflection.method(-7683235393889085512L, key);
          Object obtainResult;
          try {
            obtainResult = obtainMethod.invoke(service, obtainArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Both the response and the confirmation flag are read from fields of the returned
          // CertAuthority; the flag is true only for a stored Boolean.TRUE.
          CertAuthority certAuthority = (CertAuthority) obtainResult;
          ObtainTicketResponse response = (ObtainTicketResponse) CodeWithMeReflection.field(-7564759714686926914L,
              key).get(certAuthority);
          boolean confirmed = Boolean.TRUE.equals(CodeWithMeReflection.field(-7564337689204813723L, key)
              .get(certAuthority));
          failed: {
            ObtainTicketResponse currentResponse;
            Object[] currentArgs;
            ready: {
              conflictChecked: {
                ResponseCode responseCode;
                ResponseCode expectedCode;
                codeLoaded: {
                  notAccepted: {
                    try {
                      // The branch can never run; it only gives the try block a statement that
                      // throws TicketException, so the catch below has something it can catch.
                      if (false) {
                        throw (TicketException) null;
                      }
                      responseCode = response.getResponseCode();
                      expectedCode = (ResponseCode) CodeWithMeReflection.field(-7560677803305824796L,
                          key).get(null);
                      // A non-null table skips the accepted path and compares the code with the
                      // accepted code on the conflict path instead.
                      if (flags != null) {
                        break codeLoaded;
                      }
                      // With a null table, the accepted code goes on to the signature check and
                      // the ticket creation just below.
                      if (responseCode != expectedCode) {
                        break notAccepted;
                      }
                    } catch (TicketException caught) {
                      throw passThrough(caught);
                    }
                    Object[] messageArgs = CodeWithMeReflection.emptyArgs();
                    Method messageMethod = CodeWithMeReflection.method(-7547358872297827219L, key);
                    String responseMessage;
                    try {
                      responseMessage = (String) messageMethod.invoke(response, messageArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    String signature;
                    String text;
                    try {
                      Object[] signatureArgs = CodeWithMeReflection.args(signatureKey, response);
                      Method signatureMethod = CodeWithMeReflection.method(-7547312414081970801L,
                          key);
                      try {
                        signature = (String) signatureMethod.invoke(null, signatureArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // With a null table, a null message is checked as the empty string, as in
                      // acquireTicket.
                      text = responseMessage;
                      if (flags == null) {
                        text = text == null ? "" : responseMessage;
                      }
                    } catch (TicketException caught) {
                      throw passThrough(caught);
                    }
                    MessageAuthenticator[] authenticators = {(MessageAuthenticator) CodeWithMeReflection.field(-7748040359058516558L,
                        key).get(null)};
                    String verifiedText = text;
                    Object[] verifyArgs = CodeWithMeReflection.args(verifyKey, signature, verifiedText, authenticators);
                    Method verifyMethod = CodeWithMeReflection.method(-7547404244556013567L, key);
                    try {
                      // Signature verification runs before any ticket data is read, so a failing
                      // check throws before anything is created or registered.
                      verifyMethod.invoke(null, verifyArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] ticketDataArgs = CodeWithMeReflection.emptyArgs();
                    Method ticketDataMethod = CodeWithMeReflection.method(-7691792436507720416L, key);
                    Object ticketData;
                    try {
                      // Ticket data, a long time value, an extra value and a payload are read from
                      // the response, in that order, for the create call.
                      ticketData = ticketDataMethod.invoke(response, ticketDataArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] timeArgs = CodeWithMeReflection.emptyArgs();
                    Method timeMethod = CodeWithMeReflection.method(-7691701424018916199L, key);
                    long time;
                    try {
                      time = (Long) timeMethod.invoke(response, timeArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] extraArgs = CodeWithMeReflection.emptyArgs();
                    Method extraMethod = CodeWithMeReflection.method(-7683655391616161780L, key);
                    Object extra;
                    try {
                      extra = extraMethod.invoke(response, extraArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] payloadArgs = CodeWithMeReflection.emptyArgs();
                    Method payloadMethod = CodeWithMeReflection.method(-7691610858133604675L, key);
                    Object payload;
                    try {
                      payload = payloadMethod.invoke(response, payloadArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] createArgs = CodeWithMeReflection.args(clientId, createKey, ticketData, time, extra, payload);
                    Method createMethod = CodeWithMeReflection.method(-7741164311229685318L, key);
                    IdentifiedValue created;
                    try {
                      // The create call on this client builds the ticket from the client id, the
                      // create key and the four response values.
                      created = (IdentifiedValue) createMethod.invoke(this, createArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    ticket = created;
                    Object registrySource = CodeWithMeReflection.field(-7732811399572811428L, key)
                        .get(this);
                    Object[] registryArgs = CodeWithMeReflection.emptyArgs();
                    Method registryMethod = CodeWithMeReflection.method(-7549983734317270671L, key);
                    Object registry;
                    try {
                      registry = registryMethod.invoke(registrySource, registryArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] registerArgs = CodeWithMeReflection.args(ticket);
                    Method registerMethod = CodeWithMeReflection.method(-7549864445302377899L, key);
                    try {
                      // Registering the new ticket is the last step; breaking out of obtained
                      // returns it.
                      registerMethod.invoke(registry, registerArgs);
                      break obtained;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    currentResponse = response;
                    currentArgs = flags;
                    // For codes other than the accepted one, a key of zero or less reads conflict
                    // details with the table as argument list. A non-null table reads them with no
                    // arguments.
                    if (key <= 0L) {
                      break ready;
                    }
                    if (currentArgs != null) {
                      break conflictChecked;
                    }
                    // With a positive key and a null table, the code is compared with a second
                    // static code; any other code ends in TicketException.
                    responseCode = currentResponse.getResponseCode();
                    expectedCode = (ResponseCode) CodeWithMeReflection.field(-7547063299703735553L,
                        key).get(null);
                  } catch (TicketException caught) {
                    throw passThrough(caught);
                  }
                }
                // For a non-null table, this compares the response code with the accepted code
                // from above; a mismatch throws TicketException.
                if (responseCode != expectedCode) {
                  break failed;
                }
                currentResponse = response;
              }
              currentArgs = CodeWithMeReflection.emptyArgs();
            }
            Method firstMethod = CodeWithMeReflection.method(-7692121998325154856L, key);
            ObtainTicketResponse firstTarget = currentResponse;
            Object[] firstArgs = currentArgs;
            String firstValue;
            try {
              // Conflict details: three strings read from the response, kept as first, second and
              // third.
              firstValue = (String) firstMethod.invoke(firstTarget, firstArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            String first = firstValue;
            Object[] secondArgs = CodeWithMeReflection.emptyArgs();
            Method secondMethod = CodeWithMeReflection.method(-7692076603475053885L, key);
            String secondValue;
            try {
              secondValue = (String) secondMethod.invoke(response, secondArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            String second = secondValue;
            Object[] thirdArgs = CodeWithMeReflection.emptyArgs();
            Method thirdMethod = CodeWithMeReflection.method(-7691968167585706706L, key);
            String third;
            try {
              third = (String) thirdMethod.invoke(response, thirdArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            String current;
            checked: {
              String[] currentFlags;
              TicketException failure;
              flagsRead: {
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  current = first;
                  currentFlags = flags;
                  if (key < 0L) {
                    break flagsRead;
                  }
                  // With a non-negative key and a null table, a null first value ends in
                  // TicketException; otherwise the second value is checked next.
                  if (currentFlags == null) {
                    if (current == null) {
                      break failed;
                    }
                    current = second;
                  }
                } catch (TicketException caught) {
                  throw passThrough(caught);
                }
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  if (key < 0L) {
                    break checked;
                  }
                  currentFlags = flags;
                } catch (TicketException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              try {
                if (false) {
                  throw (TicketException) null;
                }
                if (currentFlags != null) {
                  break checked;
                }
                // A null second value also ends in TicketException; otherwise the third value
                // decides.
                if (current == null) {
                  break failed;
                }
                current = third;
                break checked;
              } catch (TicketException caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            try {
              if (false) {
                throw (TicketException) null;
              }
              // All three values present: ConflictException carries the response message, the
              // first and third values, then the second, and the confirmation flag from the
              // CertAuthority.
              if (current != null) {
                throw new ConflictException(response.getMessage(), first, third, second, confirmed);
              }
            } catch (TicketException caught) {
              throw passThrough(caught);
            }
          }
          // Every path that leaves the failed block throws TicketException with the response's
          // message.
          throw new TicketException(response.getMessage());
        } catch (TicketException e) {
          throw new TicketException(e.getMessage());
        } catch (ConflictException conflict) {
          Object serviceSource = CodeWithMeReflection.field(-7732742164457335752L, key).get(this);
          Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
          Method serviceMethod = CodeWithMeReflection.method(-7542219053610350952L, key);
          Object service;
          try {
            service = serviceMethod.invoke(serviceSource, serviceArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Details are read back from the conflict: the first one with the split first-detail
          // key, the other two with plain keys.
          Object[] firstDetailArgs = CodeWithMeReflection.args((char) firstDetailHigh, firstDetailMiddle, (short) firstDetailLow);
          Method firstDetailMethod = CodeWithMeReflection.method(-7740276973472987224L, key);
          Object firstDetail;
          try {
            firstDetail = firstDetailMethod.invoke(conflict, firstDetailArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] thirdDetailArgs = CodeWithMeReflection.args(thirdDetailKey);
          Method thirdDetailMethod = CodeWithMeReflection.method(-7691894849970251194L, key);
          Object thirdDetail;
          try {
            thirdDetail = thirdDetailMethod.invoke(conflict, thirdDetailArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] secondDetailArgs = CodeWithMeReflection.args(secondDetailKey);
          Method secondDetailMethod = CodeWithMeReflection.method(-7691285478345728537L, key);
          Object secondDetail;
          try {
            secondDetail = secondDetailMethod.invoke(conflict, secondDetailArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object defaults = CodeWithMeReflection.field(-7564669817308989917L, key).get(null);
          Object[] settingsArgs = CodeWithMeReflection.emptyArgs();
          Method settingsMethod = CodeWithMeReflection.method(-7495547781029099550L, key);
          Object settings;
          try {
            settings = settingsMethod.invoke(null, settingsArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The connect call gets the client id, the three details, the connect key, true, two
          // nulls, the agreement consumer, a default value from a static field and a value from a
          // static factory.
          Object[] connectArgs = CodeWithMeReflection.args(clientId, firstDetail, thirdDetail, secondDetail, connectKey, true, null, null, agreement,
              defaults, settings);
          Method connectMethod = CodeWithMeReflection.method(-7659145812479808373L, key);
          ClientResult connection;
          try {
            connection = (ClientResult) connectMethod.invoke(service, connectArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          String errorText;
          String resultText;
          resolved: {
            ClientResult currentConnection;
            Object[] detailArgs;
            argsReady: {
              flagged: {
                noError: {
                  try {
                    currentConnection = connection;
                    detailArgs = flags;
                    // A key of zero or less reads the detail with the table as argument list,
                    // without checking for an error first.
                    if (key <= 0L) {
                      break argsReady;
                    }
                    // A non-null table skips the error check and reads the detail directly.
                    if (detailArgs != null) {
                      break flagged;
                    }
                    Object[] hasErrorArgs = CodeWithMeReflection.emptyArgs();
                    Method hasErrorMethod = CodeWithMeReflection.method(-7760558376610326733L, key);
                    ClientResult hasErrorTarget = currentConnection;
                    boolean hasError;
                    try {
                      hasError = (Boolean) hasErrorMethod.invoke(hasErrorTarget, hasErrorArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    // Without an error, the detail text is read from the connection.
                    if (!hasError) {
                      break noError;
                    }
                  } catch (TicketException caught) {
                    throw passThrough(caught);
                  }
                  Object[] errorArgs = CodeWithMeReflection.args(errorKey);
                  Method errorMethod = CodeWithMeReflection.method(-7660278218826965844L, key);
                  Object error;
                  try {
                    error = errorMethod.invoke(connection, errorArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] textArgs = CodeWithMeReflection.emptyArgs();
                  Method textMethod = CodeWithMeReflection.method(-7713153947793522205L, key);
                  try {
                    // The error text comes from an object the connection returns for the error
                    // key.
                    errorText = (String) textMethod.invoke(error, textArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  TicketException failure;
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    resultText = errorText;
                    if (key < 0L || flags != null) {
                      break resolved;
                    }
                    // A null error text falls back to reading the detail text; a non-null one
                    // throws ServerException with that text.
                    if (resultText == null) {
                      break noError;
                    }
                  } catch (TicketException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (TicketException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    throw new ServerException(errorText);
                  } catch (TicketException caught) {
                    failure = caught;
                  }
                  throw passThrough(failure);
                }
                currentConnection = connection;
              }
              detailArgs = CodeWithMeReflection.args(detailKey);
            }
            Method detailMethod = CodeWithMeReflection.method(-7691211785412275767L, key);
            ClientResult detailTarget = currentConnection;
            Object[] detailCallArgs = detailArgs;
            try {
              errorText = (String) detailMethod.invoke(detailTarget, detailCallArgs);
              resultText = errorText;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          try {
            // A non-null text from the connection throws a new ConflictException: the conflict's
            // message, that text, its second and third details, and a boolean read from the
            // conflict.
            if (resultText != null) {
              String message = conflict.getMessage();
              String text = errorText;
              Object[] secondArgs = CodeWithMeReflection.args(secondDetailKey);
              Method secondMethod = CodeWithMeReflection.method(-7691285478345728537L, key);
              String secondValue;
              try {
                secondValue = (String) secondMethod.invoke(conflict, secondArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] thirdArgs = CodeWithMeReflection.args(thirdDetailKey);
              Method thirdMethod = CodeWithMeReflection.method(-7691894849970251194L, key);
              String thirdValue;
              try {
                thirdValue = (String) thirdMethod.invoke(conflict, thirdArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] sharedArgs = CodeWithMeReflection.args(sharedKey);
              Method sharedMethod = CodeWithMeReflection.method(-7740174342499138661L, key);
              boolean shared;
              try {
                shared = (Boolean) sharedMethod.invoke(conflict, sharedArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              throw new ConflictException(message, text, secondValue, thirdValue, shared);
            }
          } catch (TicketException caught) {
            throw passThrough(caught);
          }
          // When the connection gives no text, the conflict ends as a ServerException with the
          // conflict's message.
          throw new ServerException(conflict.getMessage());
        } catch (ConnectionException failure) {
          Object[] reasonArgs = CodeWithMeReflection.emptyArgs();
          Method reasonMethod = CodeWithMeReflection.method(-7691133252517736651L, key);
          String reason;
          try {
            // A connection failure becomes a ServerException carrying the reason read from the
            // exception.
            reason = (String) reasonMethod.invoke(failure, reasonArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          throw new ServerException(reason);
        } catch (ProtocolFailure failure) {
          // For a protocol failure, the message is built from a description of the server info
          // when one is available, and from a fixed decoded text otherwise.
          int stringId = -779473290 - -24811;
          Object serviceSource = CodeWithMeReflection.field(-7732742164457335752L, key).get(this);
          Object[] serverInfoArgs = CodeWithMeReflection.args(serverInfoKey);
          Method serverInfoMethod = CodeWithMeReflection.method(-7504151061070090492L, key);
          ServerInfo serverInfo;
          try {
            serverInfo = (ServerInfo) serverInfoMethod.invoke(serviceSource, serverInfoArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          ServerInfo info = serverInfo;
          // The looked-up string is discarded; the call only fills its cache slot.
          lookupString(stringId, -779473290 - -(char) -25195, (int) key);
          String description;
          described: {
            ServerInfo currentInfo;
            Object context;
            contextReady: {
              try {
                if (false) {
                  throw (TicketException) null;
                }
                currentInfo = info;
                context = flags;
                if (key < 0L) {
                  break contextReady;
                }
                // With a non-negative key and a null table, missing server info skips the
                // description and takes the fixed text.
                if (context == null) {
                  if (currentInfo == null) {
                    description = null;
                    break described;
                  }
                  currentInfo = info;
                }
              } catch (TicketException caught) {
                throw passThrough(caught);
              }
              // The context for the description comes from a call on an object in a field of this
              // client.
              Object contextSource = CodeWithMeReflection.field(-7732811399572811428L, key).get(this);
              Object[] contextArgs = CodeWithMeReflection.args(contextKey);
              Method contextMethod = CodeWithMeReflection.method(-7563420384200063308L, key);
              try {
                context = contextMethod.invoke(contextSource, contextArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            // The description also gets a boolean that is true when that same field currently
            // holds a SerialSet.
            Object[] describeArgs = CodeWithMeReflection.args(describeKey, context,
                CodeWithMeReflection.field(-7732811399572811428L, key).get(this) instanceof SerialSet);
            Method describeMethod = CodeWithMeReflection.method(-7504626872357061380L, key);
            ServerInfo describeTarget = currentInfo;
            try {
              description = (String) describeMethod.invoke(describeTarget, describeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          String descriptionText = description;
          String errorMessage;
          composed: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // A null description selects a single decoded message; otherwise the description is
              // formatted and wrapped between two decoded fragments.
              if (descriptionText == null) {
                errorMessage = lookupString(-779473290 - -24810, 779473290 - (char) -18665, (int) key);
                break composed;
              }
            } catch (TicketException caught) {
              throw passThrough(caught);
            }
            Object[] formatArgs = CodeWithMeReflection.args((char) formatHigh, formatMiddle,
                descriptionText + lookupString(-779473290 - -24825, 779473290 - (char) -28993, (int) key), (short) formatLow,
                lookupString(-779473290 - -24824, 779473290 - (char) -14230, (int) key));
            Method formatMethod = CodeWithMeReflection.method(-7691862153192367472L, key);
            String formatted;
            try {
              formatted = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            errorMessage = lookupString(-779473290 - -24823, 779473290 - (char) -30418, (int) key) + formatted
                + lookupString(-779473290 - -24822, -779473290 - -(char) -24616, (int) key);
          }
          throw new ServerException(errorMessage);
        } catch (CodecException failure) {
          String message = failure.getMessage();
          ProtocolException error;
          created: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // ProtocolException keeps the codec message when there is one, and the no-argument
              // constructor is used otherwise.
              if (message != null) {
                error = new ProtocolException(message);
                break created;
              }
            } catch (TicketException caught) {
              throw passThrough(caught);
            }
            error = new ProtocolException();
          }
          throw error;
        } catch (IOException e) {
          // The solution hint comes from NetUtils for this IOException. It is passed as the second
          // ServerException argument, and the IOException becomes the cause.
          String networkErrorSolutionMessage = NetUtils.INSTANCE.getNetworkErrorSolutionMessage(e, false);
          String reason;
          explained: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // An unknown host is reported with a decoded prefix and the exception message; any
              // other IOException is reported through its toString.
              if (e instanceof UnknownHostException) {
                String message = e.getMessage();
                reason = lookupString(-779473290 - -24821, -779473290 - -30690, (int) key) + message;
                break explained;
              }
            } catch (TicketException caught) {
              throw passThrough(caught);
            }
            reason = e.toString();
          }
          throw (ServerException) new ServerException(lookupString(-779473290 - -24820, 779473290 - (char) -18406, (int) key) + clientId
              + lookupString(-779473290 - -24819, -779473290 - -(char) -17140, (int) key) + reason,
              networkErrorSolutionMessage).initCause(e);
        } catch (Throwable e) {
          // Any remaining Throwable becomes a ServerException naming the client id and the
          // message, with the exception class name as the second argument.
          String message = e.getMessage();
          throw new ServerException(lookupString(-779473290 - -24818, -779473290 - -(char) -21413, (int) key) + clientId
              + lookupString(-779473290 - -24814, -779473290 - -25672, (int) key) + message, e.getClass().getName());
        }
      }
      // Only the accepted path breaks out of obtained normally, so ticket is always the freshly
      // created and registered value here.
      return ticket;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a validator that accepts a response only when its data is complete. With a null table,
   * a null response or a code equal to one held in a static field is rejected. After that, three
   * getters are read in order: each null value rejects, and the third value decides. With a
   * non-null table, only the first getter counts, and the result is true exactly when its value is
   * non-null.
   */
  private static <R extends AbstractFloatingResponse> ResponseValidator<R> responseChecker() {
    return (response, error) -> {
      try {
        // Fixed key used for every reflective lookup inside the validator, independent of any
        // caller key.
        long key = 108636168508059L;
        String[] flags = StringTable.entries();
        AbstractFloatingResponse current;
        try {
          current = response;
          if (flags == null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        } catch (IllegalArgumentException caught) {
          throw passThrough(caught);
        }
        codeChecked: {
          IllegalArgumentException failure;
          try {
            if (flags != null) {
              break codeChecked;
            }
            // A response whose code equals the static code is rejected before any getter runs.
            if (current.getResponseCode()
                == (ResponseCode) CodeWithMeReflection.field(-3226407729652839986L, key)
                .get(null)) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            current = response;
            break codeChecked;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        String value;
        firstLoaded: {
          IllegalArgumentException failure;
          try {
            Object[] firstArgs = CodeWithMeReflection.emptyArgs();
            Method firstMethod = CodeWithMeReflection.method(-3356735233177337870L, key);
            AbstractFloatingResponse firstTarget = current;
            try {
              value = (String) firstMethod.invoke(firstTarget, firstArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // With a non-null table, the first value is final, and the second check block below is
            // skipped.
            if (flags != null) {
              break firstLoaded;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] secondArgs = CodeWithMeReflection.emptyArgs();
            Method secondMethod = CodeWithMeReflection.method(-3356820207762409751L, key);
            try {
              // The second value overwrites the first and is checked in the same way as the first.
              value = (String) secondMethod.invoke(response, secondArgs);
              break firstLoaded;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        secondLoaded: {
          IllegalArgumentException failure;
          try {
            if (flags != null) {
              break secondLoaded;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] thirdArgs = CodeWithMeReflection.emptyArgs();
            Method thirdMethod = CodeWithMeReflection.method(-3356642494073779964L, key);
            try {
              // The third value overwrites the second; its presence alone decides the final
              // answer.
              value = (String) thirdMethod.invoke(response, thirdArgs);
              break secondLoaded;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        try {
          if (value != null) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          throw passThrough(caught);
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  /**
   * Identity function: it returns the same exception, so throw passThrough(e) rethrows the
   * original object with its stack trace unchanged.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String lookupString(int index, int seed, int salt) {
    // The slot mixes index, salt and a fixed constant and keeps the low 16 bits. It must fall
    // within 0 to 23, or the array reads fail. Since callers pass the runtime key as salt, the
    // slot depends on that key.
    int slot = (index ^ salt ^ 0x19d6) & 0xffff;
    if (decodedStrings[slot] == null) {
      // Only a copy of the encoded chars is changed, and the result is interned into the cache
      // slot.
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks one of 256 offsets, and that offset is
      // subtracted from both starting XOR keys below.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 83;
          break;
        case 1:
          shift = 32;
          break;
        case 2:
          shift = 146;
          break;
        case 3:
          shift = 65;
          break;
        case 4:
          shift = 92;
          break;
        case 5:
          shift = 253;
          break;
        case 6:
          shift = 189;
          break;
        case 7:
          shift = 89;
          break;
        case 8:
          shift = 242;
          break;
        case 9:
          shift = 204;
          break;
        case 10:
          shift = 176;
          break;
        case 11:
          shift = 20;
          break;
        case 12:
          shift = 108;
          break;
        case 13:
          shift = 4;
          break;
        case 14:
          shift = 202;
          break;
        case 15:
          shift = 8;
          break;
        case 16:
          shift = 12;
          break;
        case 17:
          shift = 155;
          break;
        case 18:
          shift = 11;
          break;
        case 19:
          shift = 117;
          break;
        case 20:
          shift = 3;
          break;
        case 21:
          shift = 162;
          break;
        case 22:
          shift = 70;
          break;
        case 23:
          shift = 199;
          break;
        case 24:
          shift = 99;
          break;
        case 25:
          shift = 29;
          break;
        case 26:
          shift = 66;
          break;
        case 27:
          shift = 53;
          break;
        case 28:
          shift = 218;
          break;
        case 29:
          shift = 180;
          break;
        case 30:
          shift = 5;
          break;
        case 31:
          shift = 135;
          break;
        case 32:
          shift = 193;
          break;
        case 33:
          shift = 106;
          break;
        case 34:
          shift = 203;
          break;
        case 35:
          shift = 186;
          break;
        case 36:
          shift = 14;
          break;
        case 37:
          shift = 133;
          break;
        case 38:
          shift = 217;
          break;
        case 39:
          shift = 76;
          break;
        case 40:
          shift = 43;
          break;
        case 41:
          shift = 195;
          break;
        case 42:
          shift = 91;
          break;
        case 43:
          shift = 233;
          break;
        case 44:
          shift = 188;
          break;
        case 45:
          shift = 121;
          break;
        case 46:
          shift = 214;
          break;
        case 47:
          shift = 7;
          break;
        case 48:
          shift = 95;
          break;
        case 49:
          shift = 101;
          break;
        case 50:
          shift = 111;
          break;
        case 51:
          shift = 224;
          break;
        case 52:
          shift = 216;
          break;
        case 53:
          shift = 205;
          break;
        case 54:
          shift = 31;
          break;
        case 55:
          shift = 254;
          break;
        case 56:
          shift = 40;
          break;
        case 57:
          shift = 190;
          break;
        case 58:
          shift = 122;
          break;
        case 59:
          shift = 16;
          break;
        case 60:
          shift = 74;
          break;
        case 61:
          shift = 44;
          break;
        case 62:
          shift = 75;
          break;
        case 63:
          shift = 213;
          break;
        case 64:
          shift = 141;
          break;
        case 65:
          shift = 42;
          break;
        case 66:
          shift = 15;
          break;
        case 67:
          shift = 231;
          break;
        case 68:
          shift = 26;
          break;
        case 69:
          shift = 143;
          break;
        case 70:
          shift = 235;
          break;
        case 71:
          shift = 223;
          break;
        case 72:
          shift = 57;
          break;
        case 73:
          shift = 250;
          break;
        case 74:
          shift = 49;
          break;
        case 75:
          shift = 68;
          break;
        case 76:
          shift = 252;
          break;
        case 77:
          shift = 88;
          break;
        case 78:
          shift = 104;
          break;
        case 79:
          shift = 255;
          break;
        case 80:
          shift = 237;
          break;
        case 81:
          shift = 229;
          break;
        case 82:
          shift = 118;
          break;
        case 83:
          shift = 119;
          break;
        case 84:
          shift = 2;
          break;
        case 85:
          shift = 239;
          break;
        case 86:
          shift = 245;
          break;
        case 87:
          shift = 10;
          break;
        case 88:
          shift = 200;
          break;
        case 89:
          shift = 183;
          break;
        case 90:
          shift = 170;
          break;
        case 91:
          shift = 249;
          break;
        case 92:
          shift = 197;
          break;
        case 93:
          shift = 179;
          break;
        case 94:
          shift = 166;
          break;
        case 95:
          shift = 30;
          break;
        case 96:
          shift = 243;
          break;
        case 97:
          shift = 212;
          break;
        case 98:
          shift = 236;
          break;
        case 99:
          shift = 172;
          break;
        case 100:
          shift = 45;
          break;
        case 101:
          shift = 56;
          break;
        case 102:
          shift = 127;
          break;
        case 103:
          shift = 145;
          break;
        case 104:
          shift = 185;
          break;
        case 105:
          shift = 25;
          break;
        case 106:
          shift = 87;
          break;
        case 107:
          shift = 241;
          break;
        case 108:
          shift = 158;
          break;
        case 109:
          shift = 139;
          break;
        case 110:
          shift = 90;
          break;
        case 111:
          shift = 159;
          break;
        case 112:
          shift = 206;
          break;
        case 113:
          shift = 244;
          break;
        case 114:
          shift = 78;
          break;
        case 115:
          shift = 251;
          break;
        case 116:
          shift = 120;
          break;
        case 117:
          shift = 102;
          break;
        case 118:
          shift = 227;
          break;
        case 119:
          shift = 54;
          break;
        case 120:
          shift = 37;
          break;
        case 121:
          shift = 181;
          break;
        case 122:
          shift = 77;
          break;
        case 123:
          shift = 24;
          break;
        case 124:
          shift = 33;
          break;
        case 125:
          shift = 192;
          break;
        case 126:
          shift = 28;
          break;
        case 127:
          shift = 58;
          break;
        case 128:
          shift = 177;
          break;
        case 129:
          shift = 50;
          break;
        case 130:
          shift = 157;
          break;
        case 131:
          shift = 174;
          break;
        case 132:
          shift = 134;
          break;
        case 133:
          shift = 144;
          break;
        case 134:
          shift = 19;
          break;
        case 135:
          shift = 140;
          break;
        case 136:
          shift = 234;
          break;
        case 137:
          shift = 35;
          break;
        case 138:
          shift = 27;
          break;
        case 139:
          shift = 196;
          break;
        case 140:
          shift = 209;
          break;
        case 141:
          shift = 9;
          break;
        case 142:
          shift = 132;
          break;
        case 143:
          shift = 22;
          break;
        case 144:
          shift = 153;
          break;
        case 145:
          shift = 247;
          break;
        case 146:
          shift = 39;
          break;
        case 147:
          shift = 105;
          break;
        case 148:
          shift = 115;
          break;
        case 149:
          shift = 219;
          break;
        case 150:
          shift = 38;
          break;
        case 151:
          shift = 230;
          break;
        case 152:
          shift = 110;
          break;
        case 153:
          shift = 161;
          break;
        case 154:
          shift = 86;
          break;
        case 155:
          shift = 211;
          break;
        case 156:
          shift = 109;
          break;
        case 157:
          shift = 175;
          break;
        case 158:
          shift = 150;
          break;
        case 159:
          shift = 228;
          break;
        case 160:
          shift = 208;
          break;
        case 161:
          shift = 114;
          break;
        case 162:
          shift = 1;
          break;
        case 163:
          shift = 225;
          break;
        case 164:
          shift = 246;
          break;
        case 165:
          shift = 137;
          break;
        case 166:
          shift = 167;
          break;
        case 167:
          shift = 72;
          break;
        case 168:
          shift = 160;
          break;
        case 169:
          shift = 128;
          break;
        case 170:
          shift = 207;
          break;
        case 171:
          shift = 84;
          break;
        case 172:
          shift = 0;
          break;
        case 173:
          shift = 41;
          break;
        case 174:
          shift = 129;
          break;
        case 175:
          shift = 124;
          break;
        case 176:
          shift = 148;
          break;
        case 177:
          shift = 210;
          break;
        case 178:
          shift = 187;
          break;
        case 179:
          shift = 82;
          break;
        case 180:
          shift = 152;
          break;
        case 181:
          shift = 17;
          break;
        case 182:
          shift = 96;
          break;
        case 183:
          shift = 21;
          break;
        case 184:
          shift = 94;
          break;
        case 185:
          shift = 215;
          break;
        case 186:
          shift = 69;
          break;
        case 187:
          shift = 103;
          break;
        case 188:
          shift = 81;
          break;
        case 189:
          shift = 222;
          break;
        case 190:
          shift = 136;
          break;
        case 191:
          shift = 169;
          break;
        case 192:
          shift = 156;
          break;
        case 193:
          shift = 46;
          break;
        case 194:
          shift = 67;
          break;
        case 195:
          shift = 163;
          break;
        case 196:
          shift = 165;
          break;
        case 197:
          shift = 93;
          break;
        case 198:
          shift = 184;
          break;
        case 199:
          shift = 85;
          break;
        case 200:
          shift = 47;
          break;
        case 201:
          shift = 112;
          break;
        case 202:
          shift = 149;
          break;
        case 203:
          shift = 126;
          break;
        case 204:
          shift = 116;
          break;
        case 205:
          shift = 52;
          break;
        case 206:
          shift = 107;
          break;
        case 207:
          shift = 34;
          break;
        case 208:
          shift = 178;
          break;
        case 209:
          shift = 36;
          break;
        case 210:
          shift = 182;
          break;
        case 211:
          shift = 23;
          break;
        case 212:
          shift = 98;
          break;
        case 213:
          shift = 100;
          break;
        case 214:
          shift = 194;
          break;
        case 215:
          shift = 221;
          break;
        case 216:
          shift = 18;
          break;
        case 217:
          shift = 73;
          break;
        case 218:
          shift = 240;
          break;
        case 219:
          shift = 238;
          break;
        case 220:
          shift = 201;
          break;
        case 221:
          shift = 64;
          break;
        case 222:
          shift = 130;
          break;
        case 223:
          shift = 13;
          break;
        case 224:
          shift = 63;
          break;
        case 225:
          shift = 48;
          break;
        case 226:
          shift = 131;
          break;
        case 227:
          shift = 60;
          break;
        case 228:
          shift = 51;
          break;
        case 229:
          shift = 62;
          break;
        case 230:
          shift = 220;
          break;
        case 231:
          shift = 125;
          break;
        case 232:
          shift = 55;
          break;
        case 233:
          shift = 171;
          break;
        case 234:
          shift = 164;
          break;
        case 235:
          shift = 79;
          break;
        case 236:
          shift = 191;
          break;
        case 237:
          shift = 248;
          break;
        case 238:
          shift = 198;
          break;
        case 239:
          shift = 147;
          break;
        case 240:
          shift = 173;
          break;
        case 241:
          shift = 232;
          break;
        case 242:
          shift = 80;
          break;
        case 243:
          shift = 226;
          break;
        case 244:
          shift = 168;
          break;
        case 245:
          shift = 59;
          break;
        case 246:
          shift = 142;
          break;
        case 247:
          shift = 61;
          break;
        case 248:
          shift = 138;
          break;
        case 249:
          shift = 71;
          break;
        case 250:
          shift = 97;
          break;
        case 251:
          shift = 6;
          break;
        case 252:
          shift = 113;
          break;
        case 253:
          shift = 123;
          break;
        case 254:
          shift = 154;
          break;
        default:
          shift = 151;
          break;
      }
      int offset = shift;
      int mixed;
      // The starting even key is the low byte of seed ^ salt minus the offset, wrapped into 0 to
      // 255. For a low byte of 10 and an offset of 83, 10 - 83 = -73 becomes 183.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key is built the same way from bits 8 to 15 of seed ^ salt; for 200 and an offset
      // of 83 it is 117.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each key only advances on its own
      // half of the chars.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          // After each decoded char, its key rotates right by 3 within 8 bits and is XORed with
          // that decoded char. 183 (10110111) rotates to 246 (11110110) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Packs the three constructor key parts into one 48-bit key.
  private static long joinKey(char high, int middle, short low) {
    // Each part is masked to its own bits. Without the shifts, a negative middle or low value
    // would sign-extend over the other parts. For high 1, middle 2 and low 3 the result is
    // 0x0001000000020003, and a low of -1 contributes only 0xFFFF.
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  /**
   * Top 16 bits of the key, the inverse of the high part in joinKey.
   */
  private static char keyHigh(long key) {
    return (char) (int) (key >>> 48);
  }

  /**
   * Bits 16 to 47 of the key as an int, the inverse of the middle part in joinKey.
   */
  private static int keyMiddle(long key) {
    return (int) (key << 16 >>> 32);
  }

  /**
   * Bottom 16 bits of the key as a short, the inverse of the low part in joinKey.
   */
  private static short keyLow(long key) {
    return (short) (int) (key << 48 >>> 48);
  }

  /**
   * The cast to the type variable is erased at run time, so a checked Throwable leaves without a
   * throws clause. The method always throws, and its RuntimeException return type only lets
   * callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
