/*
 * Keeps a licence ticket for one connection: it obtains the ticket as an Asset from a session
 * response, prolongs, pings and releases it, and registers a client once a current Asset is known.
 * Almost every step is a reflective call. ReflectionBridge.method or ReflectionBridge.field looks
 * up a member by a numeric ID plus the caller's methodToken, and the arguments carry keys made by
 * XORing that token with constants, some of them split into an int, a byte and a 24-bit int. The
 * array from PluginCacheEntry.getFlags() is read near the start of most methods, and whether it is
 * null picks the branch that runs. Failures mostly reach the caller unchanged through
 * rethrowUnchecked, while pingTicket, releaseTicket, prolongTicket and obtainTicket turn some of
 * them into false, a TicketResult or their own exception types. Text for log lines and exception
 * messages comes from decodeString, which reads the table the static initializer fills.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.CacheListener;
import com.intellij.ide.licensing.ClientContext;
import com.intellij.ide.licensing.Connection;
import com.intellij.ide.licensing.LocalClient;
import com.intellij.ide.licensing.StreamException;
import com.intellij.ide.product.IdeaLicenses;
import com.intellij.licensing.consent.ConsentHandle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.NetUtils;
import com.jetbrains.beanaccess.Channel;
import com.jetbrains.beanaccess.CipherHandler;
import com.jetbrains.beanaccess.CryptoException;
import com.jetbrains.bean.access.ProtocolViolationException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

/// Obtains, prolongs, pings and releases tickets for a connection
public final class TicketService extends ResettableItem implements CacheListener {
  /**
   * Set once in the constructor from the Integer that a reflected static reader returns when given
   * the settings object and the split timeout key. Because it is final, it cannot change after
   * construction.
   */
  private final int timeout;
  /**
   * Holds the AssetSource that a reflected getter returns for the Connection argument, not the
   * Connection object itself. It is assigned once in the constructor.
   */
  private final AssetSource connection;
  /**
   * Encoded string entries, 24 slots, installed by the static initializer when its second pass
   * ends. decodeString picks an entry with the low 16 bits of its index mix, so that mix must land
   * in 0 to 23.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, created with the same 24 slots. A null slot means that entry
   * has not been decoded yet, and decodeString fills each slot the first time it is asked for it.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decodeString
  static {
    // Collects the decoded chunks in order. count is the next free slot and grows by one per chunk
    // across both passes, so the two packed sources together must yield no more than 24 chunks.
    String[] decoded = new String[24];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk of the first pass. Every later chunk length is read from the
    // character right after the previous chunk, and the offset++ before each substring steps over
    // that length character.
    char chunkLength = '\u0018';
    // Starts at -1 so that the offset++ just before the first substring lands on index 0.
    int offset = -1;
    chunks: while (true) {
      // XOR key for this pass: 37 while the first packed source is read, replaced by 56 once the
      // switch below moves to the second source or continues within it.
      int key = 37;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Pass marker: -1 while the first source is read and 0 for the second. After each chunk, the
      // switch on currentStage uses it to decide between moving to the second source and
      // publishing the arrays.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorKey = key;
        int pending;
        // pending decides whether the loop first checks for completion (1) or first XORs a
        // character (0). A one-character chunk starts at 0, so its single character is XORed
        // before the end test runs.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        // Alternates two steps. With pending set, it tests whether every character up to limit has
        // been processed; otherwise it XORs the character at index and sets pending again. Because
        // both pass keys are non-zero, each character is transformed once, from left to right.
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int keyCopy = xorKey;
            limit = remaining;
            // All characters are done: the mutated buffer becomes the chunk's string, interned so
            // that equal chunks share one instance.
            if (remaining <= index) {
              String text = new String(buffer).intern();
              int limitCopy = limit;
              // Chooses what follows a finished chunk from the pass marker. The first pass either
              // restarts with its next chunk or switches sources; the second pass either continues
              // or publishes the result.
              switch (currentStage) {
                case 0:
                  decoded[count++] = text;
                  // Advances past the chunk. If the source has more characters, the one at the new
                  // offset is the length of the next chunk.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Second source exhausted: the collected chunks become the encoded table, an
                  // empty 24-slot cache is created for decodeString, and the outer loop ends.
                  encodedStrings = decoded;
                  decodedStrings = new String[24];
                  break chunks;
                default:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    // More chunks remain in the first source, so the outer loop restarts, which
                    // resets the key to 37 and skips the length character.
                    continue chunks;
                  }
                  // First source exhausted: loads the second source, sets its first chunk length
                  // to 22 and rewinds offset to -1, so the shared steps below land on index 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // Reached both when the second pass has another chunk and right after switching
              // sources. It sets the second-pass key 56, steps over the length character, cuts the
              // next chunk and marks the pass as 0 before the chunk loop restarts.
              key = 56;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = xorKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int mask = keyValue;
            char ch = target[position];
            int salt;
            // The salt cycles through seven fixed values by character position, so characters
            // whose positions differ by a multiple of seven within a chunk get the same mask.
            switch (index % 7) {
              case 0:
                salt = 77;
                break;
              case 1:
                salt = 108;
                break;
              case 2:
                salt = 115;
                break;
              case 3:
                salt = 125;
                break;
              case 4:
                salt = 64;
                break;
              case 5:
                salt = 23;
                break;
              default:
                salt = 34;
                break;
            }
            // Each character is XORed with key ^ salt. For example, in the first pass (key 37) the
            // character at position 0 uses salt 77, so its mask is 37 ^ 77 = 104. Applying the
            // same XOR again restores the input.
            targetCopy[positionCopy] = (char) (ch ^ (mask ^ salt));
            index++;
            // Both pass keys are non-zero, so this branch is taken after every character and
            // control returns to the completion test.
            if (xorKey != 0) {
              pending = 1;
              break;
            }
            keyValue = xorKey;
            target = buffer;
            position = xorKey;
          }
        }
      }
    }
  }

  /**
   * Builds the service for one connection. The superclass receives the checked connection, an
   * endpoint from connection.getEndpoint and two keys derived from methodToken. The body then
   * reads a settings object, the timeout and the AssetSource through reflected members, and last
   * passes the product value from IdeaLicenses to a reflected static registrar. An exception from
   * any reflected call leaves the constructor unchanged.
   */
  public TicketService(@NotNull Connection connection, PluginCacheEntry current, long methodToken) {
    // checkConnection is the first argument, so it runs before connection.getEndpoint. A null
    // connection therefore reaches throwIllegalArgument instead of failing on the getEndpoint
    // dereference.
    super(checkConnection(connection), connection.getEndpoint(methodToken ^ 0x1d680cc26e11L), current,
        methodToken ^ 0x7f213317b666L);
    // Each key is methodToken XORed with a fixed constant; the reflected members receive these
    // keys rather than methodToken itself.
    long settingsKey = methodToken ^ 0x7ae91e7f9eb8L;
    long timeoutKey = methodToken ^ 0x4493bb6d4d53L;
    // The key is split so it can travel as an int, a byte and an int: the top 32 bits, bits 24 to
    // 31, and the low 24 bits. For a key 0x1AB123456 this gives 1, 0xAB and 0x123456, and the
    // shift-and-OR used in readTicketToken puts them back into the same long.
    int timeoutKeyHigh = (int) (timeoutKey >>> 32);
    int timeoutKeyByte = (int) (timeoutKey << 32 >>> 56);
    int timeoutKeyLow = (int) (timeoutKey << 40 >>> 40);
    long sourceKey = methodToken ^ 0x595d4738be68L;
    long productKey = methodToken ^ 0x17e64905db42L;
    try {
      Object[] settingsArgs = ReflectionBridge.pack(settingsKey);
      Method settingsGetter = ReflectionBridge.method(-7438743035913772454L, methodToken);
      Object settings;
      try {
        settings = settingsGetter.invoke(connection, settingsArgs);
      } catch (InvocationTargetException invocationError) {
        // Unwraps the reflective wrapper, so the outer catch sees the exception the reflected
        // method actually threw, not InvocationTargetException.
        throw invocationError.getTargetException();
      }
      // The reader receives the high part, the settings object, the byte part and the low part in
      // that order. The byte cast keeps only the low 8 bits of timeoutKeyByte.
      Object[] timeoutArgs = ReflectionBridge.pack(timeoutKeyHigh, settings, (byte) timeoutKeyByte, timeoutKeyLow);
      Method timeoutReader = ReflectionBridge.method(-7446119073129730012L, methodToken);
      int timeoutValue;
      try {
        timeoutValue = (Integer) timeoutReader.invoke(null, timeoutArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      this.timeout = timeoutValue;
      Object[] sourceArgs = ReflectionBridge.pack(sourceKey);
      Method sourceGetter = ReflectionBridge.method(-7229026989415425794L, methodToken);
      AssetSource source;
      try {
        source = (AssetSource) sourceGetter.invoke(connection, sourceArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      this.connection = source;
      // The String value from IdeaLicenses.getInstance() is passed with productKey to a reflected
      // static method whose result is discarded. This is the last step, so both fields are already
      // set when it runs.
      Object[] productArgs = ReflectionBridge.pack((String) IdeaLicenses.getInstance().getValue(), productKey);
      Method productRegistrar = ReflectionBridge.method(-7119768071541171787L, methodToken);
      try {
        productRegistrar.invoke(null, productArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrowUnchecked lets checked exceptions thrown by the reflected calls pass through a
      // constructor that declares none.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Guards the constructor's connection argument. A null goes to throwIllegalArgument with ID 0,
   * which, with a null flags array, builds and throws an IllegalArgumentException. Otherwise the
   * same reference is returned, so the call can sit inline among the super arguments.
   */
  private static Connection checkConnection(Connection connection) {
    if (connection == null) {
      throwIllegalArgument(0);
    }
    return connection;
  }

  /**
   * Rebuilds the 64-bit token from its three parts and returns the String that a reflected static
   * reader gives for that token XORed with a constant.
   */
  @Override
  protected String readTicketToken(int delay, byte flags, int subjectHandle) {
    try {
      // Inverse of the split used elsewhere: delay fills bits 32 to 63, the low byte of flags
      // fills bits 24 to 31, and the low 24 bits of subjectHandle fill bits 0 to 23. For delay 1,
      // flags (byte) 0xAB and subjectHandle 0x123456, the token is 0x1AB123456. The <<56>>>32 and
      // <<40>>>40 pairs drop the sign-extension bits, so a negative byte does not spill into the
      // higher bits.
      long methodToken = (long) delay << 32 | (long) flags << 56 >>> 32 | (long) subjectHandle << 40 >>> 40;
      Object[] tokenArgs = ReflectionBridge.pack(methodToken ^ 0x15c5f2e397e1L);
      Method tokenReader = ReflectionBridge.method(-5816845311188827468L, methodToken);
      try {
        return (String) tokenReader.invoke(null, tokenArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns a user string: the reflected user of this object, passed through a reflected static
   * formatter with the split format key. If that is null, a non-negative token first tries a
   * reflected static default. If the value is still null, or at once for a negative token, the
   * user of the object in a reflected field of this is formatted the same way and returned. A
   * non-null flags array returns the first formatted value, whether null or not.
   */
  public String getCurrentUser(long methodToken) {
    try {
      long formatKey = methodToken ^ 0x6453e35f0de4L;
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyByte = (int) (formatKey << 32 >>> 56);
      int formatKeyLow = (int) (formatKey << 40 >>> 40);
      long defaultKey = methodToken ^ 0x313e4e0e892dL;
      long ownerKey = methodToken ^ 0x58eabb668d62L;
      // Read once. Every null test on currentGuard and candidateGuard below refers to this array,
      // so the chosen branch is fixed for the whole call.
      int[] guard = PluginCacheEntry.getFlags();
      Object[] userArgs = ReflectionBridge.emptyArgs();
      Method userGetter = ReflectionBridge.method(1230178299396731824L, methodToken);
      Object user;
      try {
        user = userGetter.invoke(this, userArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] formatArgs = ReflectionBridge.pack(formatKeyHigh, (byte) formatKeyByte, user, formatKeyLow);
      Method formatter = ReflectionBridge.method(1499449072960558010L, methodToken);
      String userName;
      int[] currentGuard;
      try {
        userName = (String) formatter.invoke(null, formatArgs);
        currentGuard = guard;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String candidate;
      int[] candidateGuard;
      IllegalArgumentException failure;
      // The nested labels act as jumps. negativeKey skips the default lookup, guarded skips it
      // when the flags array is set, and missing runs it only when the formatted user is null.
      negativeKey: {
        guarded: {
          missing: {
            IllegalArgumentException pending;
            try {
              candidate = userName;
              candidateGuard = currentGuard;
              // A negative token jumps straight to the final checks, skipping the static default.
              if (methodToken < 0L) {
                break negativeKey;
              }
              if (candidateGuard != null) {
                break guarded;
              }
              if (candidate == null) {
                break missing;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw asThrowable(caught);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                throw asThrowable(pending);
              }
            }
            try {
              return userName;
            } catch (IllegalArgumentException caught) {
              pending = caught;
            }
            throw asThrowable(pending);
          }
          // Reached only when the flags array is null, the token is non-negative and the formatted
          // user is null. The static default replaces both userName and candidate.
          Object[] defaultArgs = ReflectionBridge.pack(defaultKey);
          Method defaultGetter = ReflectionBridge.method(1309178554889257662L, methodToken);
          try {
            userName = (String) defaultGetter.invoke(null, defaultArgs);
            candidate = userName;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        try {
          candidateGuard = currentGuard;
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw asThrowable(failure);
        }
      }
      // Final choice: a set flags array returns candidate as it is. Otherwise a non-null value is
      // returned, and only a null one falls through to the owner lookup.
      try {
        if (candidateGuard != null) {
          return candidate;
        }
        if (candidate != null) {
          return userName;
        }
      } catch (IllegalArgumentException caught) {
        failure = caught;
        throw asThrowable(failure);
      }
      // Last fallback: the object stored in a reflected field of this supplies the user through a
      // reflected getter with ownerKey. That user is formatted with the same formatter ID and
      // split key as the first attempt.
      Object owner = ReflectionBridge.field(1496107115880624994L, methodToken).get(this);
      Object[] ownerArgs = ReflectionBridge.pack(ownerKey);
      Method ownerGetter = ReflectionBridge.method(1496254773007309240L, methodToken);
      Object ownerUser;
      try {
        ownerUser = ownerGetter.invoke(owner, ownerArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] ownerFormatArgs = ReflectionBridge.pack(formatKeyHigh, (byte) formatKeyByte, ownerUser, formatKeyLow);
      Method ownerFormatter = ReflectionBridge.method(1499449072960558010L, methodToken);
      try {
        candidate = (String) ownerFormatter.invoke(null, ownerFormatArgs);
        return candidate;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Finds the Asset to refresh, may prolong it, and stores the outcome on this through a reflected
   * store method. The Asset comes from a reflected static lookup followed by a resolver. If that
   * gives null and the flags array is null, a reflected getter on an object in a field of this
   * supplies it instead. A null result ends the call with nothing stored.
   */
  @Override
  public void refreshTicket(long methodToken) {
    try {
      // Seven keys are taken from methodToken. The heartbeat and store keys are also split into
      // int, byte and 24-bit parts, because their reflected targets receive them that way.
      long lookupKey = methodToken ^ 0x384994816dd1L;
      long assetKey = methodToken ^ 0x1b7a38be81c8L;
      long fallbackKey = methodToken ^ 0x519d61e9699eL;
      long forwardingKey = methodToken ^ 0x6d6e9934733aL;
      long heartbeatKey = methodToken ^ 0x5ff03960f91bL;
      int heartbeatKeyHigh = (int) (heartbeatKey >>> 32);
      int heartbeatKeyByte = (int) (heartbeatKey << 32 >>> 56);
      int heartbeatKeyLow = (int) (heartbeatKey << 40 >>> 40);
      long assetDataKey = methodToken ^ 0x543dae4d1ea2L;
      long prolongKey = methodToken ^ 0x31174682e702L;
      long storeKey = methodToken ^ 0x77a2162908c9L;
      int storeKeyHigh = (int) (storeKey >>> 32);
      int storeKeyByte = (int) (storeKey << 32 >>> 56);
      int storeKeyLow = (int) (storeKey << 40 >>> 40);
      int[] guard = PluginCacheEntry.getFlags();
      Object[] lookupArgs = ReflectionBridge.pack(lookupKey);
      Method lookupMethod = ReflectionBridge.method(-660010981745482174L, methodToken);
      Object lookup;
      try {
        lookup = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The lookup result is passed on together with assetKey. The resolver's result is cast to
      // Asset, so a non-Asset return fails here with ClassCastException.
      Object[] assetArgs = ReflectionBridge.pack(assetKey, lookup);
      Method assetResolver = ReflectionBridge.method(-637128487054565733L, methodToken);
      Asset asset;
      int[] currentGuard;
      try {
        asset = (Asset) assetResolver.invoke(null, assetArgs);
        currentGuard = guard;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Asset resolved;
      // resolve is left with the first Asset when the flags array is set or that Asset is
      // non-null. Only a null Asset with a null flags array reaches the cached fallback.
      resolve: {
        found: {
          try {
            if (false) {
              throw (StreamException) null;
            }
            resolved = asset;
            if (currentGuard != null) {
              break resolve;
            }
            if (resolved != null) {
              break found;
            }
          } catch (StreamException streamError) {
            throw asThrowable(streamError);
          }
          Object cacheEntry = ReflectionBridge.field(-1135131367387932770L, methodToken).get(this);
          Object[] cachedArgs = ReflectionBridge.pack(fallbackKey);
          Method cachedAssetGetter = ReflectionBridge.method(-1134965663612617404L, methodToken);
          try {
            asset = (Asset) cachedAssetGetter.invoke(cacheEntry, cachedArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        resolved = asset;
      }
      // Nothing to refresh: returns before any prolong or store call.
      if (resolved == null) {
        return;
      }
      Object[] forwardingArgs = ReflectionBridge.pack(forwardingKey);
      Method forwardingCheck = ReflectionBridge.method(-756119057125895110L, methodToken);
      boolean forwardingEnabled;
      try {
        // A reflected static boolean decides whether prolonging is tried at all. When it is false,
        // the Asset found above is stored as it is.
        forwardingEnabled = (Boolean) forwardingCheck.invoke(null, forwardingArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      StreamException streamFailure;
      if (forwardingEnabled) {
        try {
          Asset prolonged;
          // Chooses the Asset to store. With a non-negative token and a null flags array, a
          // reflected heartbeat check on an object in a field of this decides. True keeps the
          // current Asset; false reads the Asset's data and calls the reflected prolong method on
          // this with that data and a null third argument.
          prolong: {
            TicketService owner;
            Object assetData;
            negativeKey: {
              stale: {
                notAlive: {
                  StreamException failure;
                  try {
                    owner = this;
                    assetData = currentGuard;
                    // A negative token skips both the heartbeat check and the data read and goes
                    // straight to the prolong call.
                    if (methodToken < 0L) {
                      break negativeKey;
                    }
                    // With the flags array set, the heartbeat check is skipped, and the Asset's
                    // data is read and prolonged directly.
                    if (assetData != null) {
                      break stale;
                    }
                    try {
                      Object heartbeatTarget = ReflectionBridge.field(-725068571069205502L, methodToken)
                          .get(owner);
                      Object[] heartbeatArgs = ReflectionBridge.pack(heartbeatKeyHigh, (byte) heartbeatKeyByte, heartbeatKeyLow);
                      Method heartbeatCheck = ReflectionBridge.method(-751522144971214463L, methodToken);
                      boolean alive;
                      try {
                        alive = (Boolean) heartbeatCheck.invoke(heartbeatTarget, heartbeatArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (alive) {
                        prolonged = asset;
                        break prolong;
                      }
                      break notAlive;
                    } catch (StreamException caught) {
                      failure = caught;
                    }
                  } catch (StreamException caught) {
                    try {
                      throw asThrowable(caught);
                    } catch (StreamException rethrown) {
                      failure = rethrown;
                    }
                  }
                  throw asThrowable(failure);
                }
                owner = this;
              }
              Asset current = asset;
              Object[] assetDataArgs = ReflectionBridge.pack(assetDataKey);
              Method assetDataGetter = ReflectionBridge.method(-727268566437842471L, methodToken);
              try {
                assetData = assetDataGetter.invoke(current, assetDataArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            // The prolong call's result, cast to Asset, is what the store call below receives.
            Object[] prolongArgs = ReflectionBridge.pack(prolongKey, assetData, null);
            Method prolongMethod = ReflectionBridge.method(-725708024449214000L, methodToken);
            TicketService prolongTarget = owner;
            try {
              prolonged = (Asset) prolongMethod.invoke(prolongTarget, prolongArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          Asset stored = prolonged;
          Object[] storeArgs = ReflectionBridge.pack(storeKeyHigh, stored, (byte) storeKeyByte, storeKeyLow);
          Method storeMethod = ReflectionBridge.method(-738860430781982704L, methodToken);
          try {
            // Stores the chosen Asset through the reflected store method with the split store key.
            // Returning here skips the unconditional store further down.
            storeMethod.invoke(this, storeArgs);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (StreamException streamError) {
          try {
            Object[] restoreArgs = ReflectionBridge.pack(storeKeyHigh, asset, (byte) storeKeyByte, storeKeyLow);
            Method restoreMethod = ReflectionBridge.method(-738860430781982704L, methodToken);
            try {
              restoreMethod.invoke(this, restoreArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (methodToken <= 0L || currentGuard == null) {
              return;
            }
          } catch (StreamException failure) {
            streamFailure = failure;
            throw asThrowable(streamFailure);
          }
        }
      }
      // Path taken when prolonging is disabled: the found Asset is stored unchanged. A
      // StreamException here goes through asThrowable and rethrowUnchecked, so it reaches the
      // caller unchanged.
      try {
        Object[] storeArgs = ReflectionBridge.pack(storeKeyHigh, asset, (byte) storeKeyByte, storeKeyLow);
        Method storeMethod = ReflectionBridge.method(-738860430781982704L, methodToken);
        try {
          storeMethod.invoke(this, storeArgs);
          return;
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } catch (StreamException failure) {
        streamFailure = failure;
      }
      throw asThrowable(streamFailure);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Registers the ticket held in the current Asset and then hands its ID to a listener. The order
   * is fixed: a reflected register call with the ticket ID and owner, a reset, and an update with
   * a null Asset all run on this before any notification. They therefore happen even when no
   * ticket ID was found.
   */
  @Override
  public void registerClient(int length, int dataSize) {
    try {
      // Unlike the other methods, the low half here is a full 32 bits: (long) dataSize << 32 >>>
      // 32 clears the sign extension, so length 2 and dataSize -1 give 0x2FFFFFFFF.
      long methodToken = (long) length << 32 | (long) dataSize << 32 >>> 32;
      long ticketKey = methodToken ^ 0x768c941b7db2L;
      long ownerKey = methodToken ^ 0x72b83c0b23bcL;
      long registerKey = methodToken ^ 0x5333fd2fefL;
      long resetKey = methodToken ^ 0x6f5925e3e888L;
      int resetKeyHigh = (int) (resetKey >>> 32);
      int resetKeyByte = (int) (resetKey << 32 >>> 56);
      int resetKeyLow = (int) (resetKey << 40 >>> 40);
      long assetKey = methodToken ^ 0x55132c7f6bd9L;
      int assetKeyHigh = (int) (assetKey >>> 32);
      int assetKeyByte = (int) (assetKey << 32 >>> 56);
      int assetKeyLow = (int) (assetKey << 40 >>> 40);
      long notifyKey = methodToken ^ 0x481f5c5e1804L;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyByte = (int) (notifyKey << 32 >>> 56);
      int notifyKeyLow = (int) (notifyKey << 40 >>> 40);
      long listenerKey = methodToken ^ 0x20a00b3d42dfL;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyByte = (int) (listenerKey << 32 >>> 56);
      int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
      long clientKey = methodToken ^ 0x681b8c2f9a0cL;
      Object[] currentArgs = ReflectionBridge.emptyArgs();
      Method currentGetter = ReflectionBridge.method(-7566518636564302756L, methodToken);
      Asset currentAsset;
      try {
        // The current Asset comes from a reflected no-argument getter on this and may be null.
        currentAsset = (Asset) currentGetter.invoke(this, currentArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Asset asset = currentAsset;
      String ticketId = null;
      int[] guard = PluginCacheEntry.getFlags();
      String ticketOwner = null;
      int[] currentGuard = guard;
      // With a null flags array and no current Asset, the reads below are skipped, leaving
      // ticketId and ticketOwner null.
      assetRead: {
        Object assetValue;
        InvocationTargetException invocationFailure;
        valueRead: {
          try {
            assetValue = asset;
            if (dataSize <= 0) {
              break valueRead;
            }
            if (currentGuard == null) {
              if (assetValue == null) {
                break assetRead;
              }
              assetValue = asset;
            }
          } catch (IllegalArgumentException caught) {
            throw asThrowable(caught);
          }
          // The ticket ID and its owner are read from the Asset by two reflected getters, each
          // given its own key.
          Object[] ticketArgs = ReflectionBridge.pack(ticketKey);
          Method ticketGetter = ReflectionBridge.method(-7568268771140545847L, methodToken);
          Object valueTarget = assetValue;
          try {
            assetValue = ticketGetter.invoke(valueTarget, ticketArgs);
          } catch (InvocationTargetException invocationError) {
            invocationFailure = invocationError;
            throw invocationFailure.getTargetException();
          }
        }
        String readTicket;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          readTicket = (String) assetValue;
        } catch (InvocationTargetException invocationError) {
          invocationFailure = invocationError;
          throw invocationFailure.getTargetException();
        }
        ticketId = readTicket;
        Object[] ownerArgs = ReflectionBridge.pack(ownerKey);
        Method ownerGetter = ReflectionBridge.method(-7568070601664362649L, methodToken);
        try {
          ticketOwner = (String) ownerGetter.invoke(asset, ownerArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      Object listener;
      listenerResolved: {
        notified: {
          IllegalArgumentException failure;
          try {
            // Register, reset and the update with a null Asset argument run in this order on this,
            // whatever the ticket ID is.
            Object[] registerArgs = ReflectionBridge.pack(ticketId, ticketOwner, registerKey);
            Method registerMethod = ReflectionBridge.method(-7841735104401149931L, methodToken);
            try {
              registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.pack(resetKeyHigh, (byte) resetKeyByte, resetKeyLow);
            Method resetMethod = ReflectionBridge.method(-7573093837938855510L, methodToken);
            try {
              resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // The second packed argument is null, so the reflected updater receives no Asset.
            Object[] assetArgs = ReflectionBridge.pack(assetKeyHigh, null, (byte) assetKeyByte, assetKeyLow);
            Method assetUpdater = ReflectionBridge.method(-7588801855452103936L, methodToken);
            try {
              assetUpdater.invoke(this, assetArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            listener = currentGuard;
            if (length <= 0) {
              break listenerResolved;
            }
            // A set flags array skips the notification and goes straight to the listener lookup.
            if (listener != null) {
              break notified;
            }
            // With a null flags array and no ticket ID there is nothing to hand on, so the method
            // returns after the three calls above.
            if (ticketId == null) {
              return;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw asThrowable(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw asThrowable(failure);
            }
          }
          try {
            // The notification runs on an object read from a field of this, with the split notify
            // key, before the listener is looked up.
            Object notifier = ReflectionBridge.field(-7841023446109244274L, methodToken).get(this);
            Object[] notifyArgs = ReflectionBridge.pack(notifyKeyHigh, (byte) notifyKeyByte, notifyKeyLow);
            Method notifyMethod = ReflectionBridge.method(-7659316113009045069L, methodToken);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
              break notified;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw asThrowable(failure);
        }
        // The listener comes from a reflected getter on another object held in a field of this.
        // The final reflected registrar on that listener receives clientKey and the ticket ID.
        Object listenerHolder = ReflectionBridge.field(-7575006981278607598L, methodToken).get(this);
        Object[] listenerArgs = ReflectionBridge.pack(listenerKeyHigh, (byte) listenerKeyByte, listenerKeyLow);
        Method listenerGetter = ReflectionBridge.method(-7590956267508311087L, methodToken);
        try {
          listener = listenerGetter.invoke(listenerHolder, listenerArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      Object[] clientArgs = ReflectionBridge.pack(clientKey, ticketId);
      Method clientRegistrar = ReflectionBridge.method(-7844351944698007017L, methodToken);
      Object listenerTarget = listener;
      try {
        clientRegistrar.invoke(listenerTarget, clientArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Passes the ConsentHandle to a reflected method of an object held in a field of this, together
   * with the split forward key. It adds no logic of its own, and any failure, checked or not, is
   * rethrown unchanged even though only AssetWriteException is declared.
   */
  @Override
  public void forwardRequest(long methodToken, ConsentHandle instance) throws AssetWriteException {
    try {
      long forwardKey = methodToken ^ 0x1a525b327c89L;
      int forwardKeyHigh = (int) (forwardKey >>> 32);
      int forwardKeyByte = (int) (forwardKey << 32 >>> 56);
      int forwardKeyLow = (int) (forwardKey << 40 >>> 40);
      Object cacheEntry = ReflectionBridge.field(-927427309791652736L, methodToken).get(this);
      Object[] forwardArgs = ReflectionBridge.pack(forwardKeyHigh, (byte) forwardKeyByte, forwardKeyLow, instance);
      Method forwardMethod = ReflectionBridge.method(-737055331990876057L, methodToken);
      try {
        forwardMethod.invoke(cacheEntry, forwardArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Prolongs the ticket of the given Asset and reports the outcome as one of several TicketResult
   * values read from static fields. An inactive Asset returns at once. Otherwise a prolong request
   * goes through the session with a SessionCallback and a validator, and the response code decides
   * between storing the Asset with its new expiration, a retry result and a rejection result.
   * CryptoException and ReflectionException give a failure result; any other Throwable may be
   * logged and gives the same result as a retry.
   */
  @Override
  @NotNull
  protected TicketResult prolongTicket(int keyHigh, byte keyByte, Asset asset, int keyLow) {
    try {
      // Same layout as readTicketToken: keyHigh in bits 32 to 63, the low byte of keyByte in bits
      // 24 to 31, and the low 24 bits of keyLow in bits 0 to 23.
      long methodToken = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long ticketIdKey = methodToken ^ 0xbfd26082e24L;
      long checkKey = methodToken ^ 0x1f6200c670bdL;
      long activeKey = methodToken ^ 0x5506da288462L;
      long callbackKey = methodToken ^ 0x1bff59edccf7L;
      long sessionKey = methodToken ^ 0x5dd1b92e1149L;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyByte = (int) (sessionKey << 32 >>> 56);
      int sessionKeyLow = (int) (sessionKey << 40 >>> 40);
      long prolongKey = methodToken ^ 0x47b48d22fcc4L;
      long errorKey = methodToken ^ 0x38a405f8baceL;
      long reportKey = methodToken ^ 0x62840292608cL;
      long expirationKey = methodToken ^ 0x21c2e7e84bcbL;
      long describeKey = methodToken ^ 0xfc98e18702aL;
      int[] guard = PluginCacheEntry.getFlags();
      Object[] ticketIdArgs = ReflectionBridge.pack(ticketIdKey);
      Method ticketIdGetter = ReflectionBridge.method(-4220322726768869025L, methodToken);
      String ticketId;
      int[] currentGuard;
      try {
        // The ticket ID read here is used for the static check, the callback, the request and the
        // failure log line.
        ticketId = (String) ticketIdGetter.invoke(asset, ticketIdArgs);
        currentGuard = guard;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      TicketResult inactiveResult;
      inactive: {
        TicketResult retriedResult;
        retried: {
          TicketResult codeResult;
          byCode: {
            TicketResult prolongedResult;
            try {
              Object[] checkArgs = ReflectionBridge.pack(ticketId, checkKey);
              Method ticketIdCheck = ReflectionBridge.method(-4219658307654934377L, methodToken);
              try {
                // A reflected static check on the ticket ID runs first. Its return value is
                // ignored, so only an exception from it changes the flow.
                ticketIdCheck.invoke(null, checkArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] activeArgs = ReflectionBridge.pack(activeKey);
              Method activeCheck = ReflectionBridge.method(-4247207792099970296L, methodToken);
              boolean active;
              try {
                active = (Boolean) activeCheck.invoke(asset, activeArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // An inactive Asset makes no request. The result comes straight from a static field,
              // the same field used when a non-retried response fails the second code check.
              if (!active) {
                inactiveResult = (TicketResult) ReflectionBridge.field(-4156369449720549564L, methodToken).get(null);
                break inactive;
              }
              Object[] validatorArgs = ReflectionBridge.emptyArgs();
              Method validatorFactory = ReflectionBridge.method(-4558156929938086974L, methodToken);
              ResponseValidator createdValidator;
              try {
                // The validator comes from a reflected static no-argument factory. The same
                // instance is passed to the request and later asked whether to retry.
                createdValidator = (ResponseValidator) validatorFactory.invoke(null, validatorArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              ResponseValidator validator = createdValidator;
              // The callback captures this, the ticket ID and the Asset. After the request, its
              // boolean field is read to decide whether a retry is considered.
              SessionCallback callback = new SessionCallback(callbackKey, this, ticketId, asset);
              Object sessionHolder = ReflectionBridge.field(-4218089196296108924L, methodToken).get(this);
              Object[] sessionArgs = ReflectionBridge.pack(sessionKeyHigh, (byte) sessionKeyByte, sessionKeyLow);
              Method sessionGetter = ReflectionBridge.method(-4237328628801140665L, methodToken);
              Object session;
              try {
                session = sessionGetter.invoke(sessionHolder, sessionArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] prolongArgs = ReflectionBridge.pack(ticketId, prolongKey, callback, validator);
              Method prolongRequest = ReflectionBridge.method(-4558104412603816593L, methodToken);
              Object rawResponse;
              try {
                // The prolong request runs on the session object with the ticket ID, key, callback
                // and validator; the result is cast to ProlongTicketResponse.
                rawResponse = prolongRequest.invoke(session, prolongArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) rawResponse;
              Object responseValue;
              InvocationTargetException invocationFailure;
              readValue: {
                unguarded: {
                  failed: {
                    notRetried: {
                      boolean retry;
                      retryDecided: {
                        CryptoException cryptoFailure;
                        cryptoOuter: {
                          CryptoException nestedFailure;
                          cryptoMiddle: {
                            CryptoException innerFailure;
                            try {
                              responseValue = response;
                              if (keyLow < 0) {
                                break readValue;
                              }
                              // A set flags array skips all code checks and goes straight to
                              // reading the response's value, as if the response had been
                              // accepted.
                              if (currentGuard != null) {
                                break unguarded;
                              }
                              try {
                                // With a null flags array, a response code equal to the one in the
                                // first static field counts as success and breaks out to the value
                                // read. Any other code leads to the retry decision.
                                if (((ProlongTicketResponse) responseValue).getResponseCode()
                                    != (ResponseCode) ReflectionBridge.field(-4195999918715872542L,
                                    methodToken).get(null)) {
                                  try {
                                    // The callback's boolean field is read first. Only when it is
                                    // true is the validator asked, with the response and a null
                                    // failure, and its answer replaces retry.
                                    retry = ReflectionBridge.field(-4558019903998701549L,
                                        methodToken).getBoolean(callback);
                                    if (currentGuard == null) {
                                      try {
                                        if (retry) {
                                          Object[] retryArgs = ReflectionBridge.pack(response,
                                              null);
                                          Method retryCheck = ReflectionBridge.method(-4183221025670921607L,
                                              methodToken);
                                          try {
                                            retry = (Boolean) retryCheck.invoke(validator, retryArgs);
                                            break retryDecided;
                                          } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getTargetException();
                                          }
                                        }
                                        break notRetried;
                                      } catch (CryptoException caught) {
                                        cryptoFailure = caught;
                                        break cryptoOuter;
                                      }
                                    }
                                    break retryDecided;
                                  } catch (CryptoException caught) {
                                    nestedFailure = caught;
                                    break cryptoMiddle;
                                  }
                                }
                                break failed;
                              } catch (CryptoException caught) {
                                innerFailure = caught;
                              }
                            } catch (CryptoException caught) {
                              try {
                                throw asThrowable(caught);
                              } catch (CryptoException rethrown) {
                                innerFailure = rethrown;
                              }
                            }
                            try {
                              throw asThrowable(innerFailure);
                            } catch (CryptoException caught) {
                              nestedFailure = caught;
                            }
                          }
                          try {
                            throw asThrowable(nestedFailure);
                          } catch (CryptoException caught) {
                            cryptoFailure = caught;
                          }
                        }
                        throw asThrowable(cryptoFailure);
                      }
                      // A confirmed retry returns the result from the static field that is also
                      // used for an accepted second code and for unexpected errors.
                      if (retry) {
                        retriedResult = (TicketResult) ReflectionBridge.field(-4156280146423484126L, methodToken)
                            .get(null);
                        break retried;
                      }
                    }
                    Object responseCode;
                    codeCheck: {
                      try {
                        if (false) {
                          throw (CryptoException) null;
                        }
                        responseCode = response.getResponseCode();
                        if (keyLow < 0) {
                          break codeCheck;
                        }
                        // A non-retried response whose code equals the second static code yields
                        // that same shared result. Any other code yields the rejection result also
                        // used for an inactive Asset.
                        if (responseCode
                            == (ResponseCode) ReflectionBridge.field(-4153440702360342940L,
                            methodToken).get(null)) {
                          codeResult = (TicketResult) ReflectionBridge.field(-4156280146423484126L,
                              methodToken).get(null);
                          break byCode;
                        }
                      } catch (CryptoException caught) {
                        throw asThrowable(caught);
                      }
                      responseCode = ReflectionBridge.field(-4156369449720549564L, methodToken)
                          .get(null);
                    }
                    codeResult = (TicketResult) responseCode;
                    break byCode;
                  }
                  responseValue = response;
                }
                Object[] valueArgs = ReflectionBridge.emptyArgs();
                // Success path: a reflected no-argument getter on the response supplies the detail
                // string.
                Method valueGetter = ReflectionBridge.method(-4242104433368014837L, methodToken);
                Object responseTarget = responseValue;
                try {
                  responseValue = valueGetter.invoke(responseTarget, valueArgs);
                } catch (InvocationTargetException invocationError) {
                  invocationFailure = invocationError;
                  throw invocationFailure.getTargetException();
                }
              }
              String detail;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                detail = (String) responseValue;
              } catch (InvocationTargetException invocationError) {
                invocationFailure = invocationError;
                throw invocationFailure.getTargetException();
              }
              String errorText;
              String safeDetail;
              try {
                Object[] errorArgs = ReflectionBridge.pack(response, errorKey);
                Method errorDescriber = ReflectionBridge.method(-4242005154479923492L, methodToken);
                try {
                  // errorText comes from a reflected static describer given the response. With a
                  // null flags array, a null detail is replaced by an empty string, so the
                  // reporter receives a non-null detail in that case.
                  errorText = (String) errorDescriber.invoke(null, errorArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                safeDetail = detail;
                if (currentGuard == null) {
                  safeDetail = safeDetail == null ? "" : detail;
                }
              } catch (CryptoException caught) {
                throw asThrowable(caught);
              }
              // The reporter is given an array holding the single CipherHandler from a static
              // field, next to the key, the error text and the detail.
              CipherHandler[] handlers = {(CipherHandler) ReflectionBridge.field(-4144328447231526870L,
                  methodToken).get(null)};
              String reportedDetail = safeDetail;
              Object[] reportArgs = ReflectionBridge.pack(reportKey, errorText, reportedDetail, handlers);
              Method reporter = ReflectionBridge.method(-4240426099967844422L, methodToken);
              try {
                reporter.invoke(null, reportArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] expirationArgs = ReflectionBridge.emptyArgs();
              Method expirationGetter = ReflectionBridge.method(-4557951811501482813L, methodToken);
              Object expiration;
              try {
                // The new expiration read from the response is written into the Asset before it is
                // stored, so the cache receives the updated Asset.
                expiration = expirationGetter.invoke(response, expirationArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] updateArgs = ReflectionBridge.pack(expirationKey, expiration);
              Method expirationSetter = ReflectionBridge.method(-4559562917213586053L, methodToken);
              try {
                expirationSetter.invoke(asset, updateArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object cacheHolder = ReflectionBridge.field(-4218137320152968847L, methodToken).get(this);
              Object[] cacheArgs = ReflectionBridge.emptyArgs();
              Method cacheGetter = ReflectionBridge.method(-4219868797261298579L, methodToken);
              Object cache;
              try {
                cache = cacheGetter.invoke(cacheHolder, cacheArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // The updated Asset is put into the cache object returned by a getter on a field of
              // this. Only after that is the success result read.
              Object[] storeArgs = ReflectionBridge.pack(asset);
              Method storeMethod = ReflectionBridge.method(-4219732941522804601L, methodToken);
              try {
                storeMethod.invoke(cache, storeArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              prolongedResult = (TicketResult) ReflectionBridge.field(-4156766924324986738L, methodToken).get(null);
            } catch (CryptoException | ReflectionException cryptoError) {
              try {
                TicketResult failedResult = (TicketResult) ReflectionBridge.field(-4156744128922733087L, methodToken).get(null);
                if (keyLow > 0 && failedResult == null) {
                  Object[] nullArgs = ReflectionBridge.pack(5);
                  Method nullReporter = ReflectionBridge.method(-4557673708839049166L, methodToken);
                  try {
                    nullReporter.invoke(null, nullArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                return failedResult;
              } catch (CryptoException caught) {
                throw asThrowable(caught);
              }
            } catch (Throwable error) {
              // An unexpected failure builds a log line from decoded fragments, the Asset's name,
              // the ticket ID and the exception class name, plus the exception message after
              // another decoded fragment when there is one.
              StringBuilder report = new StringBuilder();
              StringBuilder reportHead = report.append(decodeString(-332000310 - 7427, -332000310 - 28666, (int) methodToken));
              Object[] assetNameArgs = ReflectionBridge.pack(describeKey);
              Method assetNameGetter = ReflectionBridge.method(-4220239455653767951L, methodToken);
              String assetName;
              try {
                assetName = (String) assetNameGetter.invoke(asset, assetNameArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              reportHead.append(assetName).append(decodeString(-332000310 - 7428, 332000310 + (char) -28131, (int) methodToken))
                  .append(ticketId).append(decodeString(-332000310 - 7429, 332000310 + 21491, (int) methodToken));
              report.append(error.getClass().getName());
              String message = error.getMessage();
              Object outcome;
              CryptoException failure;
              logged: {
                skipLog: {
                  Object sink;
                  withSink: {
                    messageAppended: {
                      CryptoException pending;
                      try {
                        if (false) {
                          throw (CryptoException) null;
                        }
                        outcome = currentGuard;
                        // With keyHigh positive and a null flags array, the line is written at
                        // info level to the Logger from a static field; a set flags array skips
                        // the logging. Both cases then return the shared retry result.
                        if (keyHigh <= 0) {
                          break logged;
                        }
                        if (outcome != null) {
                          break skipLog;
                        }
                        sink = message;
                        if (keyHigh < 0) {
                          break withSink;
                        }
                        if (sink == null) {
                          break messageAppended;
                        }
                      } catch (CryptoException caught) {
                        try {
                          throw asThrowable(caught);
                        } catch (CryptoException rethrown) {
                          pending = rethrown;
                          throw asThrowable(pending);
                        }
                      }
                      try {
                        if (false) {
                          throw (CryptoException) null;
                        }
                        report.append(decodeString(-332000310 - 7430, 332000310 + 23628, (int) methodToken))
                            .append(message);
                        break messageAppended;
                      } catch (CryptoException caught) {
                        pending = caught;
                      }
                      throw asThrowable(pending);
                    }
                    sink = ReflectionBridge.field(-4220950995344708250L, methodToken).get(null);
                  }
                  ((Logger) sink).info(report.toString());
                }
                try {
                  if (false) {
                    throw (CryptoException) null;
                  }
                  outcome = ReflectionBridge.field(-4156280146423484126L, methodToken).get(null);
                } catch (CryptoException caught) {
                  failure = caught;
                  throw asThrowable(failure);
                }
              }
              try {
                TicketResult fallbackResult = (TicketResult) outcome;
                // A null result with a positive keyHigh triggers the reflected static method with
                // 6 before the null is returned.
                if (keyHigh > 0 && fallbackResult == null) {
                  Object[] nullArgs = ReflectionBridge.pack(6);
                  Method nullReporter = ReflectionBridge.method(-4557673708839049166L, methodToken);
                  try {
                    nullReporter.invoke(null, nullArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                return fallbackResult;
              } catch (CryptoException caught) {
                failure = caught;
              }
              throw asThrowable(failure);
            }
            // Each return path checks for a null result and, under its own sign test on keyByte,
            // keyLow or keyHigh, calls the same reflected static method with a distinct number
            // before returning. Inactive uses 1, retry 2, code result 3, success 4, failure 5 and
            // logged error 6.
            if (keyByte <= 0 && prolongedResult == null) {
              Object[] nullArgs = ReflectionBridge.pack(4);
              Method nullReporter = ReflectionBridge.method(-4557673708839049166L, methodToken);
              try {
                nullReporter.invoke(null, nullArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            return prolongedResult;
          }
          try {
            if (keyHigh > 0 && codeResult == null) {
              Object[] nullArgs = ReflectionBridge.pack(3);
              Method nullReporter = ReflectionBridge.method(-4557673708839049166L, methodToken);
              try {
                nullReporter.invoke(null, nullArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            return codeResult;
          } catch (CryptoException caught) {
            throw asThrowable(caught);
          }
        }
        if (keyByte <= 0 && retriedResult == null) {
          Object[] nullArgs = ReflectionBridge.pack(2);
          Method nullReporter = ReflectionBridge.method(-4557673708839049166L, methodToken);
          try {
            nullReporter.invoke(null, nullArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return retriedResult;
      }
      if (keyByte <= 0 && inactiveResult == null) {
        Object[] nullArgs = ReflectionBridge.pack(1);
        Method nullReporter = ReflectionBridge.method(-4557673708839049166L, methodToken);
        try {
          nullReporter.invoke(null, nullArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      return inactiveResult;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Releases a ticket through the session and answers whether the response code matches a static
   * code. With a null flags array, a null token returns false, as does a null soleOwnerToken when
   * methodToken is non-negative. An empty soleOwnerToken also returns false without contacting the
   * session. Errors from the session call or the response check are logged at info level with both
   * tokens and the error message, and the method returns false instead of throwing.
   */
  @Override
  protected boolean releaseTicket(String token, String soleOwnerToken, long methodToken) {
    try {
      long sessionKey = methodToken ^ 0x20f338c06d30L;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyByte = (int) (sessionKey << 32 >>> 56);
      int sessionKeyLow = (int) (sessionKey << 40 >>> 40);
      long releaseKey = methodToken ^ 0x3a960ccc80bdL;
      int[] guard = PluginCacheEntry.getFlags();
      Throwable failure;
      failed: {
        skipped: {
          Object candidate;
          try {
            candidate = token;
            // After this test, candidate holds soleOwnerToken, so the emptiness test further down
            // looks at the owner token, not at token.
            if (guard == null) {
              if (candidate == null) {
                break skipped;
              }
              candidate = soleOwnerToken;
            }
          } catch (Throwable caught) {
            throw asThrowable(caught);
          }
          Throwable pending;
          pendingFailure: {
            int[] currentGuard;
            negativeKey: {
              try {
                currentGuard = guard;
                if (methodToken < 0L) {
                  break negativeKey;
                }
                if (currentGuard == null) {
                  if (candidate == null) {
                    break skipped;
                  }
                  candidate = soleOwnerToken;
                }
              } catch (Throwable caught) {
                throw asThrowable(caught);
              }
              try {
                currentGuard = guard;
              } catch (Throwable caught) {
                pending = caught;
                break pendingFailure;
              }
            }
            Throwable releaseError;
            logged: {
              released: {
                try {
                  if (currentGuard != null) {
                    break released;
                  }
                  try {
                    if (((String) candidate).isEmpty()) {
                      break skipped;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                } catch (Throwable caught) {
                  pending = caught;
                  break pendingFailure;
                }
                try {
                  Object sessionHolder = ReflectionBridge.field(-5111819653081597699L, methodToken).get(this);
                  Object[] sessionArgs = ReflectionBridge.pack(sessionKeyHigh, (byte) sessionKeyByte, sessionKeyLow);
                  Method sessionGetter = ReflectionBridge.method(-5095680946043521986L, methodToken);
                  Object session;
                  try {
                    session = sessionGetter.invoke(sessionHolder, sessionArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  // The request factory is handed to the session rather than called here. Each
                  // time it runs, it reads the user from this and builds a ReleaseTicketResponse
                  // through a reflected static request with both tokens, the user and the map it
                  // receives. It uses a fixed token of its own, not methodToken, and ignores its
                  // second parameter.
                  RequestFactory releaseRequest = (map, retrying) -> {
                    long lambdaToken = 61998257470084L;
                    long userKey = lambdaToken ^ 0x7dbd77875f42L;
                    long requestKey = lambdaToken ^ 0x4934ee46a4c9L;
                    Object[] userArgs = ReflectionBridge.pack(userKey);
                    Method userGetter = ReflectionBridge.method(-325041548255713039L, lambdaToken);
                    Object user;
                    try {
                      user = userGetter.invoke(this, userArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] requestArgs = ReflectionBridge.pack(token, soleOwnerToken, requestKey, user, map);
                    Method requestMethod = ReflectionBridge.method(-95225723679898323L, lambdaToken);
                    try {
                      return (ReleaseTicketResponse) requestMethod.invoke(null, requestArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  };
                  // A reflected static factory makes the retry strategy from 1000L. The session
                  // receives token, releaseKey, the factory and that strategy.
                  Object[] retryArgs = ReflectionBridge.pack(1000L);
                  Method retryFactory = ReflectionBridge.method(-4844782767823842853L, methodToken);
                  Object retryStrategy;
                  try {
                    retryStrategy = retryFactory.invoke(null, retryArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] releaseArgs = ReflectionBridge.pack(token, releaseKey, releaseRequest, retryStrategy);
                  Method releaseMethod = ReflectionBridge.method(-4843866533346830058L, methodToken);
                  try {
                    candidate = (Object) releaseMethod.invoke(session, releaseArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                } catch (Throwable caught) {
                  releaseError = caught;
                  break logged;
                }
              }
              try {
                // Success is a response code equal to the one in a static field. Any other code
                // returns false without logging.
                ReleaseTicketResponse response = (ReleaseTicketResponse) candidate;
                try {
                  return response.getResponseCode()
                      == (ResponseCode) ReflectionBridge.field(-5062699723929868645L,
                      methodToken).get(null);
                } catch (Throwable caught) {
                  throw asThrowable(caught);
                }
              } catch (Throwable caught) {
                releaseError = caught;
              }
            }
            // Failure path: the Logger from a static field records the owner token, the token and
            // the error's message joined by decoded fragments, and false is returned.
            Logger logger = (Logger) ReflectionBridge.field(-5110083315922382561L, methodToken).get(null);
            String message = releaseError.getMessage();
            logger.info(decodeString(1843106340 - 1898, 1843106340 + 15346, (int) methodToken) + soleOwnerToken
                + decodeString(1843106340 - 1897, -1843106340 - 25911, (int) methodToken) + token
                + decodeString(1843106340 - 1895, -1843106340 - 14561, (int) methodToken) + message);
            return false;
          }
          try {
            throw asThrowable(pending);
          } catch (Throwable caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          return false;
        } catch (Throwable caught) {
          failure = caught;
        }
      }
      throw asThrowable(failure);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Pings a ticket and returns true only when the response code equals the one in a static field.
   * Any Throwable, whether from the token check, the session call or the comparison, ends in
   * false, so callers never see an exception from this method.
   */
  public boolean pingTicket(String ticketToken, long methodToken) {
    long validateKey = methodToken ^ 0x53307ed0a5feL;
    long sessionKey = methodToken ^ 0x1183c738c40aL;
    int sessionKeyHigh = (int) (sessionKey >>> 32);
    int sessionKeyByte = (int) (sessionKey << 32 >>> 56);
    int sessionKeyLow = (int) (sessionKey << 40 >>> 40);
    long pingKey = methodToken ^ 0xbe6f3342987L;
    try {
      try {
        Object[] validateArgs = ReflectionBridge.pack(ticketToken, validateKey);
        Method tokenCheck = ReflectionBridge.method(1167434449359828436L, methodToken);
        try {
          tokenCheck.invoke(null, validateArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object sessionHolder = ReflectionBridge.field(1167868725535003079L, methodToken).get(this);
        Object[] sessionArgs = ReflectionBridge.pack(sessionKeyHigh, (byte) sessionKeyByte, sessionKeyLow);
        Method sessionGetter = ReflectionBridge.method(1185203567672286468L, methodToken);
        Object session;
        try {
          session = sessionGetter.invoke(sessionHolder, sessionArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        // Like the release factory, it runs inside the session call with a fixed token of its own.
        // It reads the user from this and builds the PingResponse from the split request key, the
        // ticket token, the user and the map.
        RequestFactory pingRequest = (map, retrying) -> {
          long lambdaToken = 53333300316410L;
          long userKey = lambdaToken ^ 0x755fcff02d3cL;
          long requestKey = lambdaToken ^ 0x29b513c6845fL;
          int requestKeyHigh = (int) (requestKey >>> 32);
          int requestKeyByte = (int) (requestKey << 32 >>> 56);
          int requestKeyLow = (int) (requestKey << 40 >>> 40);
          Object[] userArgs = ReflectionBridge.pack(userKey);
          Method userGetter = ReflectionBridge.method(-8573955880707499377L, lambdaToken);
          Object user;
          try {
            user = userGetter.invoke(this, userArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] requestArgs = ReflectionBridge.pack(requestKeyHigh, ticketToken, (byte) requestKeyByte, user, map, requestKeyLow);
          Method requestMethod = ReflectionBridge.method(-8299178761212594845L, lambdaToken);
          try {
            return (PingResponse) requestMethod.invoke(null, requestArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        };
        Object[] retryArgs = ReflectionBridge.pack(1000L);
        Method retryFactory = ReflectionBridge.method(1583559309073430753L, methodToken);
        Object retryStrategy;
        try {
          retryStrategy = retryFactory.invoke(null, retryArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object[] pingArgs = ReflectionBridge.pack(ticketToken, pingKey, pingRequest, retryStrategy);
        Method pingMethod = ReflectionBridge.method(1584440776107831340L, methodToken);
        Object response;
        try {
          response = pingMethod.invoke(session, pingArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        return ((PingResponse) response).getResponseCode()
            == (ResponseCode) ReflectionBridge.field(1191092272033796001L, methodToken).get(null);
      } catch (Throwable error) {
        // Rethrown only to be caught by the outer handler, which turns it into false.
        throw asThrowable(error);
      }
    } catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * Obtains a new ticket and returns it as an Asset that is already cached. A session call with a
   * request factory and a validator yields a Channel holding the ObtainTicketResponse and a flag.
   * One response code creates and caches the Asset; another turns the response's server, token and
   * signature details into a ServerTicketException that the handlers below process; anything else
   * becomes a TicketException. The catch blocks translate failures into TicketException,
   * ServerTicketException, ConnectionException or ProtocolException.
   */
  @Override
  @NotNull
  protected Asset obtainTicket(int length, String ticketToken, Consumer watcher, byte delay, int flags) throws TicketException, ServerTicketException, ConnectionException, ProtocolException {
    try {
      // Same bit layout as prolongTicket: length in the high half, the low byte of delay in bits
      // 24 to 31, and the low 24 bits of flags at the bottom.
      long methodToken = (long) length << 32 | (long) delay << 56 >>> 32 | (long) flags << 40 >>> 40;
      long validateKey = methodToken ^ 0x519810d99b19L;
      long sessionKey = methodToken ^ 0x132ba931faedL;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyByte = (int) (sessionKey << 32 >>> 56);
      int sessionKeyLow = (int) (sessionKey << 40 >>> 40);
      long obtainKey = methodToken ^ 0x94e9d3d1760L;
      long errorKey = methodToken ^ 0x765e15e7516aL;
      long reportKey = methodToken ^ 0x2c7e128d8b28L;
      long assetKey = methodToken ^ 0x1f6805654d3bL;
      long serverKey = methodToken ^ 0x42bae8460fd9L;
      int serverKeyHigh = (int) (serverKey >>> 32);
      int serverKeyByte = (int) (serverKey << 32 >>> 56);
      int serverKeyLow = (int) (serverKey << 40 >>> 40);
      long tokenKey = methodToken ^ 0x47479a25fc23L;
      int tokenKeyHigh = (int) (tokenKey >>> 32);
      int tokenKeyByte = (int) (tokenKey << 32 >>> 56);
      int tokenKeyLow = (int) (tokenKey << 40 >>> 40);
      long signatureKey = methodToken ^ 0x41735c06b6c5L;
      long callbackKey = methodToken ^ 0x25bae1026c77L;
      long errorHolderKey = methodToken ^ 0x5cd2e6ce38fbL;
      int errorHolderKeyHigh = (int) (errorHolderKey >>> 32);
      int errorHolderKeyByte = (int) (errorHolderKey << 32 >>> 56);
      int errorHolderKeyLow = (int) (errorHolderKey << 40 >>> 40);
      long fallbackMessageKey = methodToken ^ 0x613decf388daL;
      long authorizedKey = methodToken ^ 0x5d327dfb0632L;
      long contextKey = methodToken ^ 0x82db3189cf2L;
      int contextKeyHigh = (int) (contextKey >>> 32);
      int contextKeyByte = (int) (contextKey << 32 >>> 56);
      int contextKeyLow = (int) (contextKey << 40 >>> 40);
      long clientKey = methodToken ^ 0x7fe3d13b6637L;
      int clientKeyHigh = (int) (clientKey >>> 32);
      int clientKeyByte = (int) (clientKey << 32 >>> 56);
      int clientKeyLow = (int) (clientKey << 40 >>> 40);
      long describeKey = methodToken ^ 0x44e8cddc51a8L;
      int describeKeyHigh = (int) (describeKey >>> 32);
      int describeKeyByte = (int) (describeKey << 32 >>> 56);
      int describeKeyLow = (int) (describeKey << 40 >>> 40);
      long escapeKey = methodToken ^ 0x5b87d5bd9f7aL;
      int[] guard = PluginCacheEntry.getFlags();
      Asset obtained;
      obtain: {
        try {
          Object[] validateArgs = ReflectionBridge.pack(ticketToken, validateKey);
          Method tokenCheck = ReflectionBridge.method(3374477988965665587L, methodToken);
          try {
            tokenCheck.invoke(null, validateArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object sessionHolder = ReflectionBridge.field(3373786298795192096L, methodToken).get(this);
          Object[] sessionArgs = ReflectionBridge.pack(sessionKeyHigh, (byte) sessionKeyByte, sessionKeyLow);
          Method sessionGetter = ReflectionBridge.method(3356785866565018595L, methodToken);
          Object session;
          try {
            session = sessionGetter.invoke(sessionHolder, sessionArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // The request factory, run by the session, reads the user ID and an int version from
          // this and adds an int field of this, false and the map. It wraps the
          // ObtainTicketResponse in a Channel whose flag records whether the map was non-null.
          Object[] obtainArgs = ReflectionBridge.pack(ticketToken, obtainKey, (RequestFactory<Channel>) (map, retrying) -> {
            long lambdaToken = 72071907412318L;
            long userKey = lambdaToken ^ 0x452e3eb2c98L;
            long versionKey = lambdaToken ^ 0x351387f5eb4dL;
            long requestKey = lambdaToken ^ 0x2c8406b40e40L;
            ObtainTicketResponse ticketResponse;
            boolean hasExtras;
            try {
              Object[] userArgs = ReflectionBridge.pack(userKey);
              Method userGetter = ReflectionBridge.method(-8599832943036867797L, lambdaToken);
              Object userId;
              try {
                userId = userGetter.invoke(this, userArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] versionArgs = ReflectionBridge.pack(versionKey);
              Method versionGetter = ReflectionBridge.method(-8253169867517062569L, lambdaToken);
              int version;
              try {
                version = (Integer) versionGetter.invoke(this, versionArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] requestArgs = ReflectionBridge.pack(requestKey, ticketToken, userId, version,
                  ReflectionBridge.field(-8253232306375130586L, lambdaToken).getInt(this), false,
                  map);
              Method requestMethod = ReflectionBridge.method(-8252994403412311056L, lambdaToken);
              try {
                ticketResponse = (ObtainTicketResponse) requestMethod.invoke(null, requestArgs);
                hasExtras = map != null;
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            } catch (Throwable failure) {
              throw asThrowable(failure);
            }
            return new Channel<>(ticketResponse, hasExtras);
          }, (ResponseValidator<Channel>) (result, failure) -> {
            try {
              long lambdaToken = 17715844033121L;
              int[] lambdaGuard = PluginCacheEntry.getFlags();
              ResponseValidator defaultValidator;
              AbstractFloatingResponse unwrappedResponse;
              unwrapped: {
                Object candidate;
                fromChannel: {
                  IllegalArgumentException pending;
                  try {
                    Object[] factoryArgs = ReflectionBridge.emptyArgs();
                    Method factoryMethod = ReflectionBridge.method(3333247904334531902L, lambdaToken);
                    try {
                      defaultValidator = (ResponseValidator) factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    candidate = result;
                    if (lambdaGuard != null) {
                      break fromChannel;
                    }
                    if (candidate == null) {
                      unwrappedResponse = null;
                      break unwrapped;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw asThrowable(caught);
                    } catch (IllegalArgumentException rethrown) {
                      pending = rethrown;
                      throw asThrowable(pending);
                    }
                  }
                  try {
                    candidate = (Object) ReflectionBridge.field(3103151359008283661L, lambdaToken)
                        .get(result);
                    break fromChannel;
                  } catch (IllegalArgumentException caught) {
                    pending = caught;
                  }
                  throw asThrowable(pending);
                }
                unwrappedResponse = (AbstractFloatingResponse) candidate;
              }
              Object[] acceptArgs = ReflectionBridge.pack(unwrappedResponse, failure);
              Method acceptMethod = ReflectionBridge.method(3102427669490461829L, lambdaToken);
              try {
                return (Boolean) acceptMethod.invoke(defaultValidator, acceptArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
          Method obtainMethod = ReflectionBridge.method(3105815602644913867L, methodToken);
          Object rawChannel;
          try {
            rawChannel = obtainMethod.invoke(session, obtainArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Channel channel = (Channel) rawChannel;
          // The response and the flag are read back out of the returned Channel by reflected field
          // reads. afterAuthorization is true only when the flag field holds Boolean.TRUE, so null
          // counts as false.
          ObtainTicketResponse response = (ObtainTicketResponse) ReflectionBridge.field(3335173228334717269L,
              methodToken).get(channel);
          boolean afterAuthorization = Boolean.TRUE.equals(ReflectionBridge.field(3335608884214836116L, methodToken)
              .get(channel));
          rejected: {
            Object responseValue;
            InvocationTargetException invocationFailure;
            readValue: {
              unguarded: {
                ResponseCode responseCode;
                ResponseCode code;
                compare: {
                  notOk: {
                    try {
                      if (false) {
                        throw (TicketException) null;
                      }
                      // With a null flags array, a code equal to the first static code creates the
                      // Asset, and anything else moves on to the second code check. A set flags
                      // array skips that step and compares with the same code below, where a match
                      // leads into the server-detail path and a mismatch to rejection.
                      responseCode = response.getResponseCode();
                      code = (ResponseCode) ReflectionBridge.field(3341845420367196486L,
                          methodToken).get(null);
                      if (guard != null) {
                        break compare;
                      }
                      if (responseCode != code) {
                        break notOk;
                      }
                    } catch (TicketException failure) {
                      throw asThrowable(failure);
                    }
                    // Success path: the detail and the error text go to the reflected reporter
                    // just as in prolongTicket, with an empty string for a null detail when the
                    // flags array is null.
                    Object[] detailArgs = ReflectionBridge.emptyArgs();
                    Method detailGetter = ReflectionBridge.method(3352167429599038383L, methodToken);
                    String rawDetail;
                    try {
                      rawDetail = (String) detailGetter.invoke(response, detailArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    String errorText;
                    String safeDetail;
                    try {
                      Object[] errorArgs = ReflectionBridge.pack(response, errorKey);
                      Method errorDescriber = ReflectionBridge.method(3352103310751888760L, methodToken);
                      try {
                        errorText = (String) errorDescriber.invoke(null, errorArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      safeDetail = rawDetail;
                      if (guard == null) {
                        safeDetail = safeDetail == null ? "" : rawDetail;
                      }
                    } catch (TicketException failure) {
                      throw asThrowable(failure);
                    }
                    CipherHandler[] handlers = {(CipherHandler) ReflectionBridge.field(3303440655340540814L,
                        methodToken).get(null)};
                    String reportedDetail = safeDetail;
                    Object[] reportArgs = ReflectionBridge.pack(reportKey, errorText, reportedDetail, handlers);
                    Method reporter = ReflectionBridge.method(3351439087201481758L, methodToken);
                    try {
                      reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    // Four values read from the response (data, a long time, details and a stamp)
                    // are passed with the ticket token and assetKey to a reflected factory on this
                    // that creates the Asset.
                    Object[] ticketDataArgs = ReflectionBridge.emptyArgs();
                    Method ticketDataGetter = ReflectionBridge.method(3106486703521638947L, methodToken);
                    Object ticketData;
                    try {
                      ticketData = ticketDataGetter.invoke(response, ticketDataArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] ticketTimeArgs = ReflectionBridge.emptyArgs();
                    Method ticketTimeGetter = ReflectionBridge.method(3106401923592824950L, methodToken);
                    long ticketTime;
                    try {
                      ticketTime = (Long) ticketTimeGetter.invoke(response, ticketTimeArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] ticketDetailsArgs = ReflectionBridge.emptyArgs();
                    Method ticketDetailsGetter = ReflectionBridge.method(3105979627823495015L, methodToken);
                    Object ticketDetails;
                    try {
                      ticketDetails = ticketDetailsGetter.invoke(response, ticketDetailsArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] ticketStampArgs = ReflectionBridge.emptyArgs();
                    Method ticketStampGetter = ReflectionBridge.method(3106619842566405751L, methodToken);
                    Object ticketStamp;
                    try {
                      ticketStamp = ticketStampGetter.invoke(response, ticketStampArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] createArgs = ReflectionBridge.pack(ticketToken, ticketData, ticketTime, assetKey, ticketDetails, ticketStamp);
                    Method assetFactory = ReflectionBridge.method(3375273468375047285L, methodToken);
                    Asset created;
                    try {
                      created = (Asset) assetFactory.invoke(this, createArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    obtained = created;
                    Object cacheHolder = ReflectionBridge.field(3373869634761079509L, methodToken)
                        .get(this);
                    Object[] cacheArgs = ReflectionBridge.emptyArgs();
                    Method cacheGetter = ReflectionBridge.method(3374407051972423625L, methodToken);
                    Object cache;
                    try {
                      cache = cacheGetter.invoke(cacheHolder, cacheArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    // The new Asset is put in the cache before obtain is left, so a returned Asset
                    // is already cached.
                    Object[] storeArgs = ReflectionBridge.pack(obtained);
                    Method storeMethod = ReflectionBridge.method(3374376744019233571L, methodToken);
                    try {
                      storeMethod.invoke(cache, storeArgs);
                      break obtain;
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    responseValue = response;
                    if (length <= 0) {
                      break readValue;
                    }
                    if (guard != null) {
                      break unguarded;
                    }
                    // Second check with a null flags array: a code equal to the second static
                    // field leads to the server-detail path. Any other code ends in the
                    // TicketException with the response's message.
                    responseCode = ((ObtainTicketResponse) responseValue).getResponseCode();
                    code = (ResponseCode) ReflectionBridge.field(3351328799595376163L,
                        methodToken).get(null);
                  } catch (TicketException failure) {
                    throw asThrowable(failure);
                  }
                }
                if (responseCode != code) {
                  break rejected;
                }
                responseValue = response;
              }
              Object[] valueArgs = ReflectionBridge.emptyArgs();
              // The server detail comes from a reflected no-argument getter on the response; the
              // token and signature details come from two more getters.
              Method valueGetter = ReflectionBridge.method(3106552565767726153L, methodToken);
              Object responseTarget = responseValue;
              try {
                responseValue = valueGetter.invoke(responseTarget, valueArgs);
              } catch (InvocationTargetException invocationError) {
                invocationFailure = invocationError;
                throw invocationFailure.getTargetException();
              }
            }
            String rawServer;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              rawServer = (String) responseValue;
            } catch (InvocationTargetException invocationError) {
              invocationFailure = invocationError;
              throw invocationFailure.getTargetException();
            }
            String serverDetail = rawServer;
            Object[] tokenArgs = ReflectionBridge.emptyArgs();
            Method tokenGetter = ReflectionBridge.method(3107302183678308697L, methodToken);
            String rawToken;
            try {
              rawToken = (String) tokenGetter.invoke(response, tokenArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            String tokenDetail = rawToken;
            Object[] signatureArgs = ReflectionBridge.emptyArgs();
            Method signatureGetter = ReflectionBridge.method(3107241642835587377L, methodToken);
            String signatureDetail;
            try {
              signatureDetail = (String) signatureGetter.invoke(response, signatureArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            String present;
            detailChosen: {
              int[] currentGuard;
              TicketException failure;
              firstCheck: {
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  // Detail checks with a null flags array. A null server detail rejects.
                  // Otherwise, for non-negative flags, the token detail must be non-null, and when
                  // delay is negative the signature detail must be non-null as well. Negative
                  // flags skip the token check and test the signature detail. A surviving non-null
                  // value throws ServerTicketException with all three details and
                  // afterAuthorization.
                  present = serverDetail;
                  currentGuard = guard;
                  if (flags < 0) {
                    break firstCheck;
                  }
                  if (currentGuard == null) {
                    if (present == null) {
                      break rejected;
                    }
                    present = tokenDetail;
                  }
                } catch (TicketException caught) {
                  throw asThrowable(caught);
                }
                try {
                  if (false) {
                    throw (TicketException) null;
                  }
                  if (delay >= 0) {
                    break detailChosen;
                  }
                  currentGuard = guard;
                } catch (TicketException caught) {
                  failure = caught;
                  throw asThrowable(failure);
                }
              }
              try {
                if (false) {
                  throw (TicketException) null;
                }
                if (currentGuard != null) {
                  break detailChosen;
                }
                if (present == null) {
                  break rejected;
                }
                present = signatureDetail;
                break detailChosen;
              } catch (TicketException caught) {
                failure = caught;
              }
              throw asThrowable(failure);
            }
            try {
              if (false) {
                throw (TicketException) null;
              }
              if (present != null) {
                // This exception is handled by the ServerTicketException catch block, not by the
                // TicketException one. A catch of a subclass after its superclass would not
                // compile, so ServerTicketException is not a TicketException.
                throw new ServerTicketException(response.getMessage(), serverDetail, signatureDetail, tokenDetail, afterAuthorization);
              }
            } catch (TicketException failure) {
              throw asThrowable(failure);
            }
          }
          // Rejection: a TicketException with the response's message, which the first handler
          // below replaces.
          throw new TicketException(response.getMessage());
        } catch (TicketException heartbeatException) {
          // Every TicketException from the try block is replaced by a new one built from the
          // message alone.
          throw new TicketException(heartbeatException.getMessage());
        } catch (ServerTicketException serverError) {
          // Server-detail handling: the session is fetched again. A reflected registrar on it
          // receives the ticket token; the server, token and signature values read back from the
          // exception; true; two nulls; the watcher; static defaults; and an environment object.
          // It returns an ItemRegistry.
          Object sessionHolder = ReflectionBridge.field(3373786298795192096L, methodToken).get(this);
          Object[] sessionArgs = ReflectionBridge.pack(sessionKeyHigh, (byte) sessionKeyByte, sessionKeyLow);
          Method sessionGetter = ReflectionBridge.method(3356785866565018595L, methodToken);
          Object session;
          try {
            session = sessionGetter.invoke(sessionHolder, sessionArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] serverArgs = ReflectionBridge.pack(serverKeyHigh, (byte) serverKeyByte, serverKeyLow);
          Method serverGetter = ReflectionBridge.method(3370973571711751798L, methodToken);
          Object serverValue;
          try {
            serverValue = serverGetter.invoke(serverError, serverArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] tokenArgs = ReflectionBridge.pack(tokenKeyHigh, (byte) tokenKeyByte, tokenKeyLow);
          Method tokenGetter = ReflectionBridge.method(3107419617094226187L, methodToken);
          Object tokenValue;
          try {
            tokenValue = tokenGetter.invoke(serverError, tokenArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] signatureArgs = ReflectionBridge.pack(signatureKey);
          Method signatureGetter = ReflectionBridge.method(3107354678580197306L, methodToken);
          Object signatureValue;
          try {
            signatureValue = signatureGetter.invoke(serverError, signatureArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object defaults = ReflectionBridge.field(3335063945183752216L, methodToken).get(null);
          Object[] environmentArgs = ReflectionBridge.emptyArgs();
          Method environmentGetter = ReflectionBridge.method(3184803861918017241L, methodToken);
          Object environment;
          try {
            environment = environmentGetter.invoke(null, environmentArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] callbackArgs = ReflectionBridge.pack(ticketToken, serverValue, callbackKey, tokenValue, signatureValue, true, null, null, watcher,
              defaults, environment);
          Method callbackRegistrar = ReflectionBridge.method(3179456908667810360L, methodToken);
          ItemRegistry registry;
          try {
            registry = (ItemRegistry) callbackRegistrar.invoke(session, callbackArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          String errorMessage;
          String reported;
          messageRead: {
            Object registryValue;
            InvocationTargetException invocationFailure;
            readMessage: {
              errorUnguarded: {
                noError: {
                  try {
                    registryValue = registry;
                    if (delay >= 0) {
                      break readMessage;
                    }
                    if (guard != null) {
                      break errorUnguarded;
                    }
                    // With a negative delay and a null flags array, the registry's error flag is
                    // checked. An error with a non-null message and a positive length throws
                    // ConnectionException with that message.
                    Object[] statusArgs = ReflectionBridge.emptyArgs();
                    Method statusCheck = ReflectionBridge.method(3177806765687034727L, methodToken);
                    Object statusTarget = registryValue;
                    boolean hasError;
                    try {
                      hasError = (Boolean) statusCheck.invoke(statusTarget, statusArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    if (!hasError) {
                      break noError;
                    }
                  } catch (TicketException caught) {
                    throw asThrowable(caught);
                  }
                  Object[] errorHolderArgs = ReflectionBridge.pack(errorHolderKeyHigh, (byte) errorHolderKeyByte, errorHolderKeyLow);
                  Method errorHolderGetter = ReflectionBridge.method(3178290860409693930L, methodToken);
                  Object errorHolder;
                  try {
                    errorHolder = errorHolderGetter.invoke(registry, errorHolderArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] errorMessageArgs = ReflectionBridge.emptyArgs();
                  Method errorMessageGetter = ReflectionBridge.method(3254570169628685714L, methodToken);
                  try {
                    errorMessage = (String) errorMessageGetter.invoke(errorHolder, errorMessageArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  TicketException failure;
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    reported = errorMessage;
                    if (length <= 0 || guard != null) {
                      break messageRead;
                    }
                    if (reported == null) {
                      break noError;
                    }
                  } catch (TicketException caught) {
                    try {
                      throw asThrowable(caught);
                    } catch (TicketException rethrown) {
                      failure = rethrown;
                      throw asThrowable(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketException) null;
                    }
                    throw new ConnectionException(errorMessage);
                  } catch (TicketException caught) {
                    failure = caught;
                  }
                  throw asThrowable(failure);
                }
                registryValue = registry;
              }
              // When no error is reported, the registry's message comes from a reflected getter
              // with the fallback message key.
              Object[] messageArgs = ReflectionBridge.pack(fallbackMessageKey);
              Method messageGetter = ReflectionBridge.method(3107060887893553180L, methodToken);
              Object messageTarget = registryValue;
              try {
                registryValue = messageGetter.invoke(messageTarget, messageArgs);
              } catch (InvocationTargetException invocationError) {
                invocationFailure = invocationError;
                throw invocationFailure.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              errorMessage = (String) registryValue;
              reported = errorMessage;
              break messageRead;
            } catch (InvocationTargetException invocationError) {
              invocationFailure = invocationError;
            }
            throw invocationFailure.getTargetException();
          }
          // A non-null registry message leads to a new ServerTicketException carrying that message
          // plus the signature, token and authorization flag read back from the original
          // exception. A null message gives a ConnectionException with the original message.
          try {
            if (reported != null) {
              String message = serverError.getMessage();
              String registryMessage = errorMessage;
              Object[] signatureTextArgs = ReflectionBridge.pack(signatureKey);
              Method signatureTextGetter = ReflectionBridge.method(3107354678580197306L, methodToken);
              String signatureText;
              try {
                signatureText = (String) signatureTextGetter.invoke(serverError, signatureTextArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] tokenTextArgs = ReflectionBridge.pack(tokenKeyHigh, (byte) tokenKeyByte, tokenKeyLow);
              Method tokenTextGetter = ReflectionBridge.method(3107419617094226187L, methodToken);
              String tokenText;
              try {
                tokenText = (String) tokenTextGetter.invoke(serverError, tokenTextArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] authorizedArgs = ReflectionBridge.pack(authorizedKey);
              Method authorizedCheck = ReflectionBridge.method(3371180013979848115L, methodToken);
              boolean authorized;
              try {
                authorized = (Boolean) authorizedCheck.invoke(serverError, authorizedArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              throw new ServerTicketException(message, registryMessage, signatureText, tokenText, authorized);
            }
          } catch (TicketException failure) {
            throw asThrowable(failure);
          }
          throw new ConnectionException(serverError.getMessage());
        } catch (ResponseFormatException formatError) {
          // A ResponseFormatException is reported as a ConnectionException whose message comes
          // from a reflected getter on that exception.
          Object[] messageArgs = ReflectionBridge.emptyArgs();
          Method messageGetter = ReflectionBridge.method(3106943752065122744L, methodToken);
          String message;
          try {
            message = (String) messageGetter.invoke(formatError, messageArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          throw new ConnectionException(message);
        } catch (ProtocolViolationException violation) {
          int stringId = -64355370 - -6543;
          // A ProtocolViolationException becomes a ConnectionException whose text depends on a
          // description of the client context. The context comes from the object in a field of
          // this. The description also uses a client from the cache holder and whether that holder
          // is a LocalClient.
          Object sessionHolder = ReflectionBridge.field(3373786298795192096L, methodToken).get(this);
          Object[] contextArgs = ReflectionBridge.pack(contextKeyHigh, (byte) contextKeyByte, contextKeyLow);
          Method contextGetter = ReflectionBridge.method(3367970815707663091L, methodToken);
          ClientContext resolvedContext;
          try {
            resolvedContext = (ClientContext) contextGetter.invoke(sessionHolder, contextArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          ClientContext clientContext = resolvedContext;
          decodeString(stringId, -64355370 - -16750, (int) methodToken);
          String description;
          described: {
            ClientContext describedContext;
            Object client;
            clientResolved: {
              try {
                if (false) {
                  throw (TicketException) null;
                }
                describedContext = clientContext;
                client = guard;
                if (length < 0) {
                  break clientResolved;
                }
                if (client == null) {
                  // With a null flags array and no context, the description is null and the
                  // shorter fixed message is used.
                  if (describedContext == null) {
                    description = null;
                    break described;
                  }
                  describedContext = clientContext;
                }
              } catch (TicketException failure) {
                throw asThrowable(failure);
              }
              Object cacheHolder = ReflectionBridge.field(3373869634761079509L, methodToken).get(this);
              Object[] clientArgs = ReflectionBridge.pack(clientKeyHigh, (byte) clientKeyByte, clientKeyLow);
              Method clientGetter = ReflectionBridge.method(3336115607857026381L, methodToken);
              try {
                client = clientGetter.invoke(cacheHolder, clientArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            Object[] describeArgs = ReflectionBridge.pack(client, describeKeyHigh,
                ReflectionBridge.field(3373869634761079509L, methodToken).get(this) instanceof LocalClient,
                (byte) describeKeyByte, describeKeyLow);
            Method describer = ReflectionBridge.method(3368610666801463137L, methodToken);
            ClientContext describeTarget = describedContext;
            try {
              description = (String) describer.invoke(describeTarget, describeArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          String endpoint = description;
          String message;
          messageBuilt: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // No description gives a single decoded message. Otherwise the description plus a
              // decoded suffix is passed, with escapeKey and another decoded string, to a
              // reflected static escaper, and the result is wrapped between two decoded fragments.
              if (endpoint == null) {
                message = decodeString(-64355370 - -6542, 64355370 - 19867, (int) methodToken);
                break messageBuilt;
              }
            } catch (TicketException failure) {
              throw asThrowable(failure);
            }
            Object[] escapeArgs = ReflectionBridge.pack(endpoint
                + decodeString(-64355370 - -6549, -64355370 - -18110, (int) methodToken), escapeKey,
                decodeString(-64355370 - -6548, -64355370 - -12754, (int) methodToken));
            Method escaper = ReflectionBridge.method(3106839392414381520L, methodToken);
            String escaped;
            try {
              escaped = (String) escaper.invoke(null, escapeArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            message = decodeString(-64355370 - -6547, -64355370 - -17895, (int) methodToken) + escaped
                + decodeString(-64355370 - -6546, 64355370 - 29679, (int) methodToken);
          }
          throw new ConnectionException(message);
        } catch (CryptoException cryptoError) {
          String message = cryptoError.getMessage();
          ProtocolException protocolError;
          created: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // A CryptoException becomes a ProtocolException, keeping its message when there is
              // one and using the no-argument constructor otherwise.
              if (message != null) {
                protocolError = new ProtocolException(message);
                break created;
              }
            } catch (TicketException failure) {
              throw asThrowable(failure);
            }
            protocolError = new ProtocolException();
          }
          throw protocolError;
        } catch (IOException ioError) {
          // An IOException becomes a ConnectionException that names the ticket token, carries the
          // solution text from NetUtils as its second argument and keeps the IOException as its
          // cause.
          String networkErrorSolutionMessage = NetUtils.INSTANCE.getNetworkErrorSolutionMessage(ioError, false);
          String reason;
          reasonBuilt: {
            try {
              if (false) {
                throw (TicketException) null;
              }
              // For an unknown host, the reason is a decoded prefix plus the exception message.
              // Any other IOException uses its toString, which includes the class name.
              if (ioError instanceof UnknownHostException) {
                String message = ioError.getMessage();
                reason = decodeString(-64355370 - -6553, 64355370 - 14562, (int) methodToken) + message;
                break reasonBuilt;
              }
            } catch (TicketException failure) {
              throw asThrowable(failure);
            }
            reason = ioError.toString();
          }
          throw (ConnectionException) new ConnectionException(decodeString(-64355370 - -6552, 64355370 - 22747, (int) methodToken) + ticketToken
              + decodeString(-64355370 - -6551, 64355370 - 5050, (int) methodToken) + reason, networkErrorSolutionMessage)
              .initCause(ioError);
        } catch (Throwable error) {
          // Any other Throwable from the try block becomes a ConnectionException naming the ticket
          // token and the message, with the exception's class name as the second argument; no
          // cause is set here.
          String message = error.getMessage();
          throw new ConnectionException(decodeString(-64355370 - -6550, -64355370 - -11973, (int) methodToken) + ticketToken
              + decodeString(-64355370 - -6538, 64355370 - 22788, (int) methodToken) + message, error.getClass().getName());
        }
      }
      // A null Asset with positive flags calls a reflected static method with 7 before null is
      // returned.
      if (flags > 0 && obtained == null) {
        Object[] nullArgs = ReflectionBridge.pack(7);
        Method nullReporter = ReflectionBridge.method(3106266664557937558L, methodToken);
        try {
          nullReporter.invoke(null, nullArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      return obtained;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a validator that, with a null flags array, accepts a response only when it is non-null,
   * its code differs from a static code, and three reflected string getters on it each return
   * non-null. The failure argument is not read. With a set flags array, only the first getter is
   * read, and a non-null result from it accepts.
   */
  private static <R extends AbstractFloatingResponse> ResponseValidator<R> createResponseValidator() {
    return (response, failure) -> {
      try {
        long methodToken = 127174913995399L;
        int[] guard = PluginCacheEntry.getFlags();
        AbstractFloatingResponse current;
        try {
          current = response;
          // A null response is rejected before any getter runs.
          if (guard == null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        } catch (IllegalArgumentException caught) {
          throw asThrowable(caught);
        }
        codeChecked: {
          IllegalArgumentException pending;
          try {
            if (guard != null) {
              break codeChecked;
            }
            // A code equal to the one in the static field rejects the response.
            if (current.getResponseCode()
                == (ResponseCode) ReflectionBridge.field(-5485792419620836104L, methodToken).get(null)) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw asThrowable(caught);
            } catch (IllegalArgumentException rethrown) {
              pending = rethrown;
              throw asThrowable(pending);
            }
          }
          try {
            current = response;
            break codeChecked;
          } catch (IllegalArgumentException caught) {
            pending = caught;
          }
          throw asThrowable(pending);
        }
        String value;
        messageRead: {
          IllegalArgumentException pending;
          try {
            Object[] messageArgs = ReflectionBridge.emptyArgs();
            Method messageGetter = ReflectionBridge.method(-5286483282608686601L, methodToken);
            AbstractFloatingResponse messageSource = current;
            try {
              value = (String) messageGetter.invoke(messageSource, messageArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (guard != null) {
              break messageRead;
            }
            // Each getter result is tested before the next getter overwrites value, so a null from
            // any of the three rejects.
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw asThrowable(caught);
            } catch (IllegalArgumentException rethrown) {
              pending = rethrown;
              throw asThrowable(pending);
            }
          }
          try {
            Object[] valueArgs = ReflectionBridge.emptyArgs();
            Method valueGetter = ReflectionBridge.method(-5286864563713053465L, methodToken);
            try {
              value = (String) valueGetter.invoke(response, valueArgs);
              break messageRead;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
          }
          throw asThrowable(pending);
        }
        extraRead: {
          IllegalArgumentException pending;
          try {
            if (guard != null) {
              break extraRead;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw asThrowable(caught);
            } catch (IllegalArgumentException rethrown) {
              pending = rethrown;
              throw asThrowable(pending);
            }
          }
          try {
            Object[] extraArgs = ReflectionBridge.emptyArgs();
            Method extraGetter = ReflectionBridge.method(-5286889922224149361L, methodToken);
            try {
              value = (String) extraGetter.invoke(response, extraArgs);
              break extraRead;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            pending = caught;
          }
          throw asThrowable(pending);
        }
        try {
          // value holds the third getter's result, or the first one when the flags array is set; a
          // non-null value accepts.
          if (value != null) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          throw asThrowable(caught);
        }
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    };
  }

  /**
   * Always ends by throwing an exception built with String.format from decoded format and argument
   * strings. With a null flags array, ID 0 and any ID outside 1 to 7 give an
   * IllegalArgumentException formatted with three arguments. IDs 1 to 7 give an
   * IllegalStateException with two, and ID 7 differs from 1 to 6 only in its second argument.
   */
  private static void throwIllegalArgument(int id) {
    try {
      long key = 129789802680361L;
      int[] guard = PluginCacheEntry.getFlags();
      String format;
      chooseFormat: {
        try {
          switch (id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              format = decodeString(185988330 - 21127, -185988330 - -13601, (int) key);
              break chooseFormat;
          }
        } catch (IllegalArgumentException caught) {
          throw asThrowable(caught);
        }
        format = decodeString(185988330 - 21128, -185988330 - -13027, (int) key);
      }
      int size;
      chooseSize: {
        IllegalArgumentException failure;
        try {
          // size is the length of formatArgs: 2 for IDs 1 to 7 and 3 otherwise when the flags
          // array is null.
          size = id;
          if (guard != null) {
            break chooseSize;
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
              break chooseSize;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw asThrowable(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw asThrowable(failure);
          }
        }
        try {
          size = 3;
          break chooseSize;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw asThrowable(failure);
      }
      Object[] formatArgs;
      firstArg: {
        IllegalArgumentException failure;
        returnValue: {
          IllegalArgumentException pending;
          argument: {
            try {
              formatArgs = new Object[size];
              if (guard != null) {
                break firstArg;
              }
              switch (id) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                  break returnValue;
                default:
                  break;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw asThrowable(caught);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break argument;
              }
            }
            try {
              try {
                // First argument: IDs 1 to 7 all take one decoded string, every other ID takes
                // another.
                formatArgs[0] = decodeString(185988330 - 21129, 185988330 + 648, (int) key);
                if (guard != null) {
                  break returnValue;
                }
                break firstArg;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw asThrowable(failure);
            }
          }
          try {
            throw asThrowable(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw asThrowable(failure);
          }
        }
        try {
          formatArgs[0] = decodeString(185988330 - 21130, 185988330 - 4905, (int) key);
          break firstArg;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw asThrowable(failure);
      }
      secondArg: {
        IllegalArgumentException failure;
        stateKind: {
          IllegalArgumentException pending;
          secondArgument: {
            try {
              // ID 7 takes its own second argument, IDs 1 to 6 share one, and other IDs take a
              // third string.
              switch (id) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                  break;
                case 7:
                  break stateKind;
                default:
                  formatArgs[1] = decodeString(185988330 - 21123, -185988330 - -15083, (int) key);
                  if (guard != null) {
                    break;
                  }
                  break secondArg;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw asThrowable(caught);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break secondArgument;
              }
            }
            try {
              try {
                formatArgs[1] = decodeString(185988330 - 21124, 185988330 + 1504, (int) key);
                if (guard != null) {
                  break stateKind;
                }
                break secondArg;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw asThrowable(failure);
            }
          }
          try {
            throw asThrowable(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw asThrowable(failure);
          }
        }
        try {
          formatArgs[1] = decodeString(185988330 - 21125, 185988330 - 20079, (int) key);
          break secondArg;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw asThrowable(failure);
      }
      try {
        // Only IDs outside 1 to 7 have a third argument, matching their three-slot array.
        switch (id) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
            break;
          default:
            formatArgs[2] = decodeString(185988330 - 21126, 185988330 - 17426, (int) key);
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw asThrowable(caught);
        } catch (IllegalArgumentException rethrown) {
          throw asThrowable(rethrown);
        }
      }
      RuntimeException exception;
      created: {
        String message;
        try {
          // The message is formatted before the exception type is chosen, so the format and its
          // arguments must agree for every ID.
          message = String.format(format, formatArgs);
          switch (id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break created;
          }
        } catch (IllegalArgumentException caught) {
          throw asThrowable(caught);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Callers write throw asThrowable(x), so the thrown expression
   * has static type Throwable, which the enclosing catch-all then hands to rethrowUnchecked.
   */
  private static Throwable asThrowable(Throwable exception) {
    return exception;
  }

  /// Decodes an entry of the string table once and caches it
  private static String decodeString(int i, int keyA, int keyB) {
    // Only i and keyB pick the entry; keyA serves only as key material. The mix keeps 16 bits and
    // must fall in 0 to 23. For example, i ^ keyB equal to 0x325b gives 0x325b ^ 0x325a = 1, the
    // second entry.
    int flatKey = (i ^ keyB ^ 0x325a) & 0xffff;
    // Decodes only on the first request for an entry; later calls return the cached string.
    if (decodedStrings[flatKey] == null) {
      char[] chars = encodedStrings[flatKey].toCharArray();
      int shift;
      // The low 8 bits of the first encoded character select a base value from a fixed 256-entry
      // table, with the default covering 255. That first character is then decoded in the loop
      // along with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 130; break;
        case 1: shift = 88; break;
        case 2: shift = 8; break;
        case 3: shift = 106; break;
        case 4: shift = 124; break;
        case 5: shift = 2; break;
        case 6: shift = 84; break;
        case 7: shift = 49; break;
        case 8: shift = 21; break;
        case 9: shift = 137; break;
        case 10: shift = 237; break;
        case 11: shift = 26; break;
        case 12: shift = 228; break;
        case 13: shift = 151; break;
        case 14: shift = 145; break;
        case 15: shift = 1; break;
        case 16: shift = 244; break;
        case 17: shift = 35; break;
        case 18: shift = 63; break;
        case 19: shift = 25; break;
        case 20: shift = 65; break;
        case 21: shift = 199; break;
        case 22: shift = 227; break;
        case 23: shift = 111; break;
        case 24: shift = 107; break;
        case 25: shift = 50; break;
        case 26: shift = 206; break;
        case 27: shift = 9; break;
        case 28: shift = 142; break;
        case 29: shift = 114; break;
        case 30: shift = 14; break;
        case 31: shift = 139; break;
        case 32: shift = 203; break;
        case 33: shift = 248; break;
        case 34: shift = 214; break;
        case 35: shift = 38; break;
        case 36: shift = 191; break;
        case 37: shift = 242; break;
        case 38: shift = 94; break;
        case 39: shift = 211; break;
        case 40: shift = 240; break;
        case 41: shift = 115; break;
        case 42: shift = 46; break;
        case 43: shift = 44; break;
        case 44: shift = 155; break;
        case 45: shift = 70; break;
        case 46: shift = 181; break;
        case 47: shift = 30; break;
        case 48: shift = 95; break;
        case 49: shift = 69; break;
        case 50: shift = 230; break;
        case 51: shift = 173; break;
        case 52: shift = 215; break;
        case 53: shift = 24; break;
        case 54: shift = 135; break;
        case 55: shift = 27; break;
        case 56: shift = 39; break;
        case 57: shift = 243; break;
        case 58: shift = 116; break;
        case 59: shift = 68; break;
        case 60: shift = 234; break;
        case 61: shift = 141; break;
        case 62: shift = 255; break;
        case 63: shift = 185; break;
        case 64: shift = 81; break;
        case 65: shift = 229; break;
        case 66: shift = 83; break;
        case 67: shift = 28; break;
        case 68: shift = 134; break;
        case 69: shift = 19; break;
        case 70: shift = 105; break;
        case 71: shift = 209; break;
        case 72: shift = 52; break;
        case 73: shift = 175; break;
        case 74: shift = 161; break;
        case 75: shift = 64; break;
        case 76: shift = 136; break;
        case 77: shift = 220; break;
        case 78: shift = 85; break;
        case 79: shift = 147; break;
        case 80: shift = 178; break;
        case 81: shift = 117; break;
        case 82: shift = 162; break;
        case 83: shift = 249; break;
        case 84: shift = 241; break;
        case 85: shift = 232; break;
        case 86: shift = 231; break;
        case 87: shift = 154; break;
        case 88: shift = 62; break;
        case 89: shift = 143; break;
        case 90: shift = 109; break;
        case 91: shift = 153; break;
        case 92: shift = 51; break;
        case 93: shift = 31; break;
        case 94: shift = 194; break;
        case 95: shift = 133; break;
        case 96: shift = 184; break;
        case 97: shift = 74; break;
        case 98: shift = 129; break;
        case 99: shift = 91; break;
        case 100: shift = 89; break;
        case 101: shift = 213; break;
        case 102: shift = 41; break;
        case 103: shift = 87; break;
        case 104: shift = 224; break;
        case 105: shift = 118; break;
        case 106: shift = 180; break;
        case 107: shift = 252; break;
        case 108: shift = 71; break;
        case 109: shift = 43; break;
        case 110: shift = 235; break;
        case 111: shift = 110; break;
        case 112: shift = 29; break;
        case 113: shift = 159; break;
        case 114: shift = 47; break;
        case 115: shift = 250; break;
        case 116: shift = 128; break;
        case 117: shift = 176; break;
        case 118: shift = 138; break;
        case 119: shift = 33; break;
        case 120: shift = 54; break;
        case 121: shift = 32; break;
        case 122: shift = 195; break;
        case 123: shift = 222; break;
        case 124: shift = 186; break;
        case 125: shift = 254; break;
        case 126: shift = 36; break;
        case 127: shift = 198; break;
        case 128: shift = 126; break;
        case 129: shift = 202; break;
        case 130: shift = 102; break;
        case 131: shift = 56; break;
        case 132: shift = 12; break;
        case 133: shift = 78; break;
        case 134: shift = 158; break;
        case 135: shift = 205; break;
        case 136: shift = 67; break;
        case 137: shift = 113; break;
        case 138: shift = 123; break;
        case 139: shift = 146; break;
        case 140: shift = 196; break;
        case 141: shift = 119; break;
        case 142: shift = 156; break;
        case 143: shift = 127; break;
        case 144: shift = 197; break;
        case 145: shift = 157; break;
        case 146: shift = 223; break;
        case 147: shift = 221; break;
        case 148: shift = 122; break;
        case 149: shift = 152; break;
        case 150: shift = 170; break;
        case 151: shift = 57; break;
        case 152: shift = 245; break;
        case 153: shift = 3; break;
        case 154: shift = 75; break;
        case 155: shift = 238; break;
        case 156: shift = 131; break;
        case 157: shift = 149; break;
        case 158: shift = 121; break;
        case 159: shift = 226; break;
        case 160: shift = 13; break;
        case 161: shift = 98; break;
        case 162: shift = 253; break;
        case 163: shift = 16; break;
        case 164: shift = 108; break;
        case 165: shift = 37; break;
        case 166: shift = 169; break;
        case 167: shift = 42; break;
        case 168: shift = 55; break;
        case 169: shift = 53; break;
        case 170: shift = 82; break;
        case 171: shift = 79; break;
        case 172: shift = 59; break;
        case 173: shift = 15; break;
        case 174: shift = 17; break;
        case 175: shift = 10; break;
        case 176: shift = 103; break;
        case 177: shift = 11; break;
        case 178: shift = 45; break;
        case 179: shift = 217; break;
        case 180: shift = 183; break;
        case 181: shift = 120; break;
        case 182: shift = 99; break;
        case 183: shift = 0; break;
        case 184: shift = 92; break;
        case 185: shift = 76; break;
        case 186: shift = 174; break;
        case 187: shift = 22; break;
        case 188: shift = 165; break;
        case 189: shift = 210; break;
        case 190: shift = 58; break;
        case 191: shift = 193; break;
        case 192: shift = 80; break;
        case 193: shift = 144; break;
        case 194: shift = 192; break;
        case 195: shift = 218; break;
        case 196: shift = 132; break;
        case 197: shift = 112; break;
        case 198: shift = 160; break;
        case 199: shift = 172; break;
        case 200: shift = 125; break;
        case 201: shift = 72; break;
        case 202: shift = 166; break;
        case 203: shift = 187; break;
        case 204: shift = 168; break;
        case 205: shift = 100; break;
        case 206: shift = 73; break;
        case 207: shift = 93; break;
        case 208: shift = 140; break;
        case 209: shift = 171; break;
        case 210: shift = 97; break;
        case 211: shift = 190; break;
        case 212: shift = 208; break;
        case 213: shift = 182; break;
        case 214: shift = 23; break;
        case 215: shift = 216; break;
        case 216: shift = 104; break;
        case 217: shift = 179; break;
        case 218: shift = 239; break;
        case 219: shift = 96; break;
        case 220: shift = 204; break;
        case 221: shift = 61; break;
        case 222: shift = 148; break;
        case 223: shift = 219; break;
        case 224: shift = 77; break;
        case 225: shift = 212; break;
        case 226: shift = 66; break;
        case 227: shift = 225; break;
        case 228: shift = 236; break;
        case 229: shift = 188; break;
        case 230: shift = 4; break;
        case 231: shift = 150; break;
        case 232: shift = 6; break;
        case 233: shift = 20; break;
        case 234: shift = 60; break;
        case 235: shift = 5; break;
        case 236: shift = 7; break;
        case 237: shift = 251; break;
        case 238: shift = 48; break;
        case 239: shift = 163; break;
        case 240: shift = 101; break;
        case 241: shift = 86; break;
        case 242: shift = 200; break;
        case 243: shift = 177; break;
        case 244: shift = 246; break;
        case 245: shift = 233; break;
        case 246: shift = 247; break;
        case 247: shift = 207; break;
        case 248: shift = 34; break;
        case 249: shift = 90; break;
        case 250: shift = 40; break;
        case 251: shift = 189; break;
        case 252: shift = 164; break;
        case 253: shift = 18; break;
        case 254: shift = 201; break;
        default: shift = 167; break;
      }
      int base = shift;
      int mixed;
      // The first key stream is the low byte of keyA ^ keyB minus the base, wrapped into 0 to 255.
      // A low byte of 5 with base 8 gives -3, corrected to 253.
      int keyStreamA = ((mixed = keyA ^ keyB) & 0xff) - base;
      if (keyStreamA < 0) {
        keyStreamA += 256;
      }
      // The second stream uses bits 8 to 15 of the same mix and is wrapped the same way.
      int keyStreamB = ((mixed & 0xffff) >>> 8) - base;
      if (keyStreamB < 0) {
        keyStreamB += 256;
      }
      // Even positions use the first stream and odd positions the second. After each character,
      // the stream used becomes its 8-bit value rotated right by 3, XORed with the just-decoded
      // character; a stream of 0x10 rotates to 0x02. Each character therefore depends on those
      // decoded before it at the same parity, so the loop must run from left to right.
      for (int j = 0; j < chars.length; j++) {
        int parity = j % 2;
        int at = j;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ keyStreamA);
          keyStreamA = ((keyStreamA >>> 3 | keyStreamA << 5) ^ chars[j]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ keyStreamB);
          keyStreamB = ((keyStreamB >>> 3 | keyStreamB << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interned before caching, so every caller gets the same String instance for an entry.
      decodedStrings[flatKey] = new String(chars).intern();
    }
    return decodedStrings[flatKey];
  }

  /**
   * Throws its argument without wrapping. The cast to the type variable is unchecked and erased,
   * and T is inferred as RuntimeException at the call sites, so checked exceptions pass through
   * methods that do not declare them. The RuntimeException return type only lets callers write
   * throw rethrowUnchecked(x); the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
