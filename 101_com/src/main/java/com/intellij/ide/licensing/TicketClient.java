/*
 * Implements the client side of license tickets: it obtains a ticket for a server URL, checks a
 * held ticket with a prolong request, refreshes and updates the stored ticket, releases a ticket,
 * pings the server and forwards results to a dispatcher. Most steps are reflective:
 * MemberLookup.method resolves a Method from a numeric id plus the caller's key, and
 * MemberLookup.args packs the arguments. Each InvocationTargetException is unwrapped, so the
 * original exception moves upward, and sneakyThrow lets checked exceptions leave methods that do
 * not declare them. Every entry point derives per-call keys by XORing its key with fixed
 * constants, and some split a key into 16-, 32- and 16-bit parts. Branches often depend on whether
 * Child.getFlags() returned null and on the sign of the key, and user and log texts come from
 * decodeStrings over the table the static initializer builds.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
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

import com.intellij.ide.common.IdeInfo;
import com.intellij.ide.licensing.DialogService;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.LicensePolicy;
import com.intellij.ide.licensing.TicketListener;
import com.intellij.licensing.common.Result;
import com.jetbrains.reflect.MessagePair;
import com.jetbrains.reflect.common.ServerConnectionException;
import com.jetbrains.reflect.TicketHeader;
import com.jetbrains.reflect.TicketProtocolException;

/**
 * The client's state is two final instance fields, set once in the constructor, plus two static
 * string tables that every instance shares; no method here reassigns the instance fields after
 * construction.
 */
public final class TicketClient extends AbstractTicketClient implements TicketListener {

  /**
   * Set once by the constructor from the Integer that a static reflective parse returns for a
   * value read from the context.
   */
  private final int mode;
  /**
   * Set once by the constructor from a reflective call on the context whose result is cast to
   * TicketSession, so a result of another type aborts construction with a ClassCastException.
   */
  private final TicketSession session;
  /**
   * Encoded strings produced by the static initializer; decodeStrings reads an entry by slot and
   * leaves the array itself unchanged.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache of 24 entries, allocated together with encodedStrings; a null entry means
   * its slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table used by decodeStrings.
  static {
    // Holds up to 24 unpacked strings; count is the next free index and grows by one for each
    // finished chunk, so the two sources together must not hold more than 24 chunks.
    String[] values = new String[24];
    int count = 0;
    // Each packed source is a run of chunks, each preceded by one char that gives its length; the
    // length of the very first chunk is preset in chunkLength instead of being read from the
    // source.
    String packed = "";
    int length = ""
      .length();
    // Preset length of the first chunk of the first source; position starts at -1 so that the
    // increment at the loop head lands on index 0.
    char chunkLength = '\u0018';
    int position = -1;
    unpack:
    while (true) {
      // Seed 104 is the XOR base for the first source; the second source uses 125, which is set in
      // the shared tail further down.
      int seed = 104;
      position++;
      // The increment has already stepped over the length char, so the chunk spans exactly
      // chunkLength chars right after it.
      String chunk = packed.substring(position, position + chunkLength);
      // pass -1 sends the finished chunk to the default branch of the switch below, which handles
      // the first source; pass 0 selects case 0, which handles the second source.
      int pass = -1;
      while (true) {
        int stage = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int offset = 0;
        int end = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        // ready alternates between an end-of-chunk check (1) and one XOR step (0); a chunk of one
        // char starts with the XOR step because a single step already reaches its end.
        if (charCount <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            // Once offset reaches the chunk length the chunk is interned, stored at count, and the
            // next length char is read at position + chunkLength.
            if (end <= offset) {
              String value = new String(buffer).intern();
              switch (stage) {
                // Second source: after its last chunk the table is published to encodedStrings and
                // a fresh decodedStrings array is allocated, which ends the whole initializer.
                case 0:
                  values[count++] = value;
                  // Worked example: with position 0 and chunkLength 24 the next length char sits
                  // at index 24, and after the increment at the loop head the next chunk starts at
                  // index 25.
                  if ((position += chunkLength) < length) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = values;
                  decodedStrings = new String[24];
                  break unpack;
                // First source: continue unpack goes back to the loop head, which resets the seed
                // to 104 and steps over the length char just read.
                default:
                  values[count++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = packed.charAt(position);
                    continue unpack;
                  }
                  // First source exhausted: the loop switches to the second source with a preset
                  // first chunk length of 22 and resets position to -1.
                  packed = "";
                  length = ""
                    .length();
                  chunkLength = '\u0016';
                  position = -1;
                  break;
              }
              // Shared tail for the second source: seed 125, step over the length char, cut the
              // next chunk and mark stage 0 before the per-chunk loop runs again.
              seed = 125;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int index = offset;
          while (true) {
            char current = target[index];
            int salt;
            // The salt cycles with the char offset modulo 7, so offsets 0 and 7 share salt 71; the
            // char is XORed with seed ^ salt, e.g. seed 104 at offset 0 gives 104 ^ 71 = 47 and at
            // offset 1 gives 104 ^ 91 = 51.
            switch (offset % 7) {
              case 0 -> salt = 71;
              case 1 -> salt = 91;
              case 2 -> salt = 64;
              case 3 -> salt = 61;
              case 4 -> salt = 81;
              case 5 -> salt = 93;
              default -> salt = 72;
            }
            target[index] = (char) (current ^ (currentMask ^ salt));
            offset++;
            // mask holds the seed, 104 or 125, so this test is true and each visit XORs exactly
            // one char before control returns to the end check.
            if (mask != 0) {
              ready = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  /**
   * Passes a derived key, the server URL that the context returns for another derived key, and
   * child to the superclass, then runs four reflective steps in a fixed order: read a value from
   * the context, parse it into mode, read the session from the context, and call a static method
   * with the IDE info value. Both final fields are assigned before the last call, and any
   * throwable from any step, checked or not, leaves through sneakyThrow without a throws clause.
   */
  public TicketClient(@NotNull FeedbackContext context, Child child, long key) {
    super(key ^ 0xb100e9cd449L, context, context.getServerUrl(key ^ 0x242455e2f5f1L), child);
    // Each derived key is the input key XOR a fixed constant, so one caller key yields a distinct
    // key per call; since XOR is its own inverse, key ^ c ^ c gives key back.
    long modeSourceKey = key ^ 0x59525f4f3098L;
    long modeParseKey = key ^ 0x4aa8914e7e03L;
    long sessionKey = key ^ 0x3433084e6c83L;
    long ideValueKey = key ^ 0x6397a147b850L;
    try {
      Object[] modeSourceArgs = MemberLookup.args(modeSourceKey);
      Method modeSourceMethod = MemberLookup.method(-8776269181599018218L, key);
      Object modeSource;
      try {
        // modeSource is whatever the context method returns; it is passed unchanged, together with
        // modeParseKey, to the static parse below.
        modeSource = modeSourceMethod.invoke(context, modeSourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] parseArgs = MemberLookup.args(modeSource, modeParseKey);
      Method parseMethod = MemberLookup.method(-8781679239473864003L, key);
      int parsedMode;
      try {
        // The cast to Integer is unboxed into an int, so a null result from the parse throws
        // NullPointerException and construction stops before mode is assigned.
        parsedMode = (Integer) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      mode = parsedMode;
      Object[] sessionArgs = MemberLookup.args(sessionKey);
      Method sessionMethod = MemberLookup.method(-8781526147055010189L, key);
      TicketSession ticketSession;
      try {
        // The session is read from the context only after mode is set, so a failure here still
        // leaves the object unconstructed.
        ticketSession = (TicketSession) sessionMethod.invoke(context, sessionArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      session = ticketSession;
      // The IDE info value is cast to String before being packed with ideValueKey, and
      // construction finishes as soon as the static call returns.
      Object[] ideValueArgs = MemberLookup.args((String) IdeInfo.getInstance().getValue(), ideValueKey);
      Method ideValueMethod = MemberLookup.method(-9221024942985771542L, key);
      try {
        ideValueMethod.invoke(null, ideValueArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected String getClientName(long key) {
    try {
      long nameKey = key ^ 0x7877d0b14b77L;
      // Split example: nameKey 0x0001_0000_0002_0003 gives high 1, mid 2 and low 3; the left
      // shifts by 16 and 48 drop the higher bits before the unsigned right shifts, so no sign bits
      // leak into mid or low.
      Object[] nameArgs = MemberLookup.args((short) (int) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (short) (int) (nameKey << 48 >>> 48));
      Method nameMethod = MemberLookup.method(-6446176847357229036L, key);
      try {
        return (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a ticket id in up to three tries: a raw id from a no-arg method on this, converted by
   * a static method; when that is null and the key is non-negative, a static fallback method; and
   * when the id is still null, a method on a field of this whose result goes through the same
   * conversion. When Child.getFlags() returns null, the first converted id is returned as it is,
   * even if null.
   */
  public String getTicketId(long key) {
    try {
      long convertKey = key ^ 0x6349da6070d0L;
      long fallbackKey = key ^ 0x7a2c14823f2aL;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long sessionIdKey = key ^ 0xe041e0f7bf0L;
      int sessionIdHigh = (int) (sessionIdKey >>> 48);
      int sessionIdMid = (int) (sessionIdKey << 16 >>> 32);
      int sessionIdLow = (int) (sessionIdKey << 48 >>> 48);
      // In this method only the null state of the flags array matters; its contents are not read.
      int[] flags = Child.getFlags();
      Object[] rawIdArgs = MemberLookup.noArgs();
      Method rawIdMethod = MemberLookup.method(-7571454683920958222L, key);
      Object rawId;
      try {
        rawId = rawIdMethod.invoke(this, rawIdArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] convertArgs = MemberLookup.args(rawId, convertKey);
      // The same conversion id is used again for the session value further down, so both
      // candidates are turned into a String the same way.
      Method convertMethod = MemberLookup.method(-8030619038127850887L, key);
      String ticketId;
      int[] currentFlags;
      try {
        ticketId = (String) convertMethod.invoke(null, convertArgs);
        currentFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String result;
      int[] checkedFlags;
      IllegalArgumentException failure;
      resolved: {
        flagsChecked: {
          missing: {
            IllegalArgumentException inner;
            try {
              result = ticketId;
              checkedFlags = currentFlags;
              // A negative key skips the fallback method and goes straight to the final checks,
              // where a null id with flags present falls through to the session lookup.
              if (key < 0L) {
                break resolved;
              }
              // With no flags array the labelled blocks end in returning the converted id, whether
              // or not it is null.
              if (checkedFlags == null) {
                break flagsChecked;
              }
              if (result == null) {
                break missing;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw propagate(e);
              } catch (IllegalArgumentException rethrown) {
                inner = rethrown;
                throw propagate(inner);
              }
            }
            try {
              return ticketId;
            } catch (IllegalArgumentException e) {
              inner = e;
            }
            throw propagate(inner);
          }
          // Fallback: a static method called with fallbackKey split into short, int and short
          // parts; its result replaces both ticketId and result before the final checks.
          Object[] fallbackArgs = MemberLookup.args((short) fallbackHigh, fallbackMid, (short) fallbackLow);
          Method fallbackMethod = MemberLookup.method(-7547615548955395881L, key);
          try {
            ticketId = (String) fallbackMethod.invoke(null, fallbackArgs);
            result = ticketId;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        try {
          checkedFlags = currentFlags;
        } catch (IllegalArgumentException e) {
          failure = e;
          throw propagate(failure);
        }
      }
      try {
        // Return order: no flags returns result; a non-null id returns it; only a null id with
        // flags present reaches the session lookup below.
        if (checkedFlags == null) {
          return result;
        }
        if (result != null) {
          return ticketId;
        }
      } catch (IllegalArgumentException e) {
        failure = e;
        throw propagate(failure);
      }
      // The holder is an instance field of this read by id; the method on it takes the session key
      // split into three parts, and its raw value goes through the conversion used above.
      Object sessionHolder = MemberLookup.field(-8002419803072418867L, key).get(this);
      Object[] sessionIdArgs = MemberLookup.args((short) sessionIdHigh, sessionIdMid, (short) sessionIdLow);
      Method sessionIdMethod = MemberLookup.method(-8002764448519272924L, key);
      Object rawSessionId;
      try {
        rawSessionId = sessionIdMethod.invoke(sessionHolder, sessionIdArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] convertSessionArgs = MemberLookup.args(rawSessionId, convertKey);
      Method convertSessionMethod = MemberLookup.method(-8030619038127850887L, key);
      try {
        result = (String) convertSessionMethod.invoke(null, convertSessionArgs);
        return result;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refreshTicket(long key) {
    try {
      long sourceKey = key ^ 0x5dbad441def5L;
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMid = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long lookupKey = key ^ 0x57a738d51d6fL;
      long fallbackKey = key ^ 0x2992decc9a2fL;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long allowedKey = key ^ 0x1109ee90c09bL;
      long checkKey = key ^ 0x47b26e8a5dcbL;
      long detailsKey = key ^ 0x913f9975ac6L;
      int detailsHigh = (int) (detailsKey >>> 48);
      int detailsMid = (int) (detailsKey << 16 >>> 32);
      int detailsLow = (int) (detailsKey << 48 >>> 48);
      long acquireKey = key ^ 0x775518be5438L;
      long storeKey = key ^ 0x2bbaaf2cbc61L;
      int[] flags = Child.getFlags();
      Object[] sourceArgs = MemberLookup.args((short) sourceHigh, sourceMid, (short) sourceLow);
      Method sourceMethod = MemberLookup.method(8547370518780549384L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] lookupArgs = MemberLookup.args(lookupKey, source);
      Method lookupMethod = MemberLookup.method(8514023870576143567L, key);
      LicenseTicket ticket;
      int[] currentFlags;
      try {
        // The lookup is static and receives lookupKey first and the source object second; its
        // result is cast to LicenseTicket, so an object of another type aborts the refresh.
        ticket = (LicenseTicket) lookupMethod.invoke(null, lookupArgs);
        currentFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      LicenseTicket found;
      resolved: {
        present: {
          try {
            if (false) {
              throw (LicenseException) null;
            }
            found = ticket;
            // Without a flags array the first lookup's result is used directly and the fallback is
            // skipped, even when that result is null.
            if (currentFlags == null) {
              break resolved;
            }
            if (found != null) {
              break present;
            }
          } catch (LicenseException e) {
            throw propagate(e);
          }
          Object holder = MemberLookup.field(8155620905021786642L, key).get(this);
          Object[] fallbackArgs = MemberLookup.args((short) fallbackHigh, fallbackMid, (short) fallbackLow);
          Method fallbackMethod = MemberLookup.method(8155842679845005307L, key);
          try {
            ticket = (LicenseTicket) fallbackMethod.invoke(holder, fallbackArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        found = ticket;
      }
      // Null here means no lookup produced a ticket, so the store method is not called at all.
      if (found == null) {
        return;
      }
      Object[] allowedArgs = MemberLookup.args(allowedKey);
      Method allowedMethod = MemberLookup.method(8398077729805169813L, key);
      boolean allowed;
      try {
        allowed = (Boolean) allowedMethod.invoke(null, allowedArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      LicenseException failure;
      // Acquisition is attempted only when the static check returns true; otherwise control drops
      // to the plain store of the existing ticket at the end of the method.
      if (allowed) {
        try {
          LicenseTicket refreshed;
          acquired: {
            TicketClient client;
            Object target;
            fetchDetails: {
              useDetails: {
                notChecked: {
                  LicenseException checkFailure;
                  try {
                    client = this;
                    target = currentFlags;
                    // A non-positive key skips both the keep-check and the details call and goes
                    // straight to the acquire step.
                    if (key <= 0L) {
                      break fetchDetails;
                    }
                    // With no flags array the keep-check is skipped, but details are still read
                    // from the ticket before acquiring.
                    if (target == null) {
                      break useDetails;
                    }
                    try {
                      Object tracker = MemberLookup.field(8577893725500309721L, key).get(client);
                      Object[] checkArgs = MemberLookup.args(checkKey);
                      Method checkMethod = MemberLookup.method(8401848362370943465L, key);
                      boolean keep;
                      try {
                        keep = (Boolean) checkMethod.invoke(tracker, checkArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // A true answer from the tracker keeps the current ticket: it becomes the
                      // refreshed value, the acquire call is skipped, and the store below still
                      // runs with it.
                      if (keep) {
                        refreshed = ticket;
                        break acquired;
                      }
                      break notChecked;
                    } catch (LicenseException e) {
                      checkFailure = e;
                    }
                  } catch (LicenseException e) {
                    try {
                      throw propagate(e);
                    } catch (LicenseException rethrown) {
                      checkFailure = rethrown;
                    }
                  }
                  throw propagate(checkFailure);
                }
                client = this;
              }
              // Details come from a method on the found ticket with detailsKey split into three
              // parts; they become the middle argument of the acquire call, whose third argument
              // is null.
              LicenseTicket detailsSource = ticket;
              Object[] detailsArgs = MemberLookup.args((short) detailsHigh, detailsMid, (short) detailsLow);
              Method detailsMethod = MemberLookup.method(8578585594693176096L, key);
              try {
                target = detailsMethod.invoke(detailsSource, detailsArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            Object[] acquireArgs = MemberLookup.args(acquireKey, target, null);
            Method acquireMethod = MemberLookup.method(8588767528891488564L, key);
            TicketClient acquiringClient = client;
            try {
              refreshed = (LicenseTicket) acquireMethod.invoke(acquiringClient, acquireArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          // The store method on this receives the ticket first and storeKey second; the same
          // method id stores the old ticket in both failure paths below.
          Object[] storeArgs = MemberLookup.args(refreshed, storeKey);
          Method storeMethod = MemberLookup.method(8409546184252330199L, key);
          try {
            storeMethod.invoke(this, storeArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (LicenseException e) {
          try {
            Object[] storeArgs = MemberLookup.args(ticket, storeKey);
            Method storeMethod = MemberLookup.method(8409546184252330199L, key);
            try {
              storeMethod.invoke(this, storeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (key <= 0L || currentFlags != null) {
              return;
            }
          } catch (LicenseException rethrown) {
            failure = rethrown;
            throw propagate(failure);
          }
        }
      }
      // Reached when the static check refused, or from the handler above; a LicenseException from
      // this store is passed on through propagate and sneakyThrow.
      try {
        Object[] storeArgs = MemberLookup.args(ticket, storeKey);
        Method storeMethod = MemberLookup.method(8409546184252330199L, key);
        try {
          storeMethod.invoke(this, storeArgs);
          return;
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (LicenseException e) {
        failure = e;
      }
      throw propagate(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void updateTicket(short keyHigh, int keyMid, short keyLow) {
    try {
      // Rebuilding inverts the three-way split: high shifted to bits 48 to 63, mid moved to bits
      // 16 to 47 after the shift pair clears its sign extension, and low masked to 16 bits.
      // Example: high 1, mid 2, low 3 give 0x0001_0000_0002_0003; a negative high makes the key
      // negative, so keyHigh < 0 and key < 0 agree.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long idKey = key ^ 0x7c444f2405c1L;
      int idHigh = (int) (idKey >>> 48);
      int idMid = (int) (idKey << 16 >>> 32);
      int idLow = (int) (idKey << 48 >>> 48);
      long nameKey = key ^ 0x335fd83fe7b3L;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMid = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long resetKey = key ^ 0x2a0033aa494dL;
      long clearKey = key ^ 0x35c68e65e7fbL;
      long assignKey = key ^ 0x5eed199fe366L;
      long notifyKey = key ^ 0x6ac210c01826L;
      long trackerKey = key ^ 0x5cbc09e80410L;
      long reportKey = key ^ 0x61ccb2ea7dbL;
      Object[] ticketArgs = MemberLookup.noArgs();
      Method ticketMethod = MemberLookup.method(2897108505156436522L, key);
      LicenseTicket ticket;
      try {
        ticket = (LicenseTicket) ticketMethod.invoke(this, ticketArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Id and name are both read from this ticket object, before any of the three updating calls
      // below run.
      LicenseTicket oldTicket = ticket;
      int[] flags = Child.getFlags();
      String ticketId = null;
      String userName = null;
      int[] currentFlags = flags;
      read: {
        Object source;
        InvocationTargetException pending;
        convert: {
          try {
            source = oldTicket;
            if (keyHigh < 0) {
              break convert;
            }
            // With flags present, a null ticket leaves ticketId and userName null and skips both
            // reads.
            if (currentFlags != null) {
              if (source == null) {
                break read;
              }
              source = oldTicket;
            }
          } catch (IllegalArgumentException e) {
            throw propagate(e);
          }
          Object[] idArgs = MemberLookup.args((short) idHigh, idMid, (short) idLow);
          Method idMethod = MemberLookup.method(2885179474323379239L, key);
          Object idTarget = source;
          try {
            source = idMethod.invoke(idTarget, idArgs);
          } catch (InvocationTargetException invocation) {
            pending = invocation;
            throw pending.getTargetException();
          }
        }
        String readId;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          readId = (String) source;
        } catch (InvocationTargetException invocation) {
          pending = invocation;
          throw pending.getTargetException();
        }
        ticketId = readId;
        Object[] nameArgs = MemberLookup.args((short) nameHigh, nameMid, (short) nameLow);
        Method nameMethod = MemberLookup.method(2885191740497701514L, key);
        try {
          userName = (String) nameMethod.invoke(oldTicket, nameArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object target;
      notified: {
        tracked: {
          IllegalArgumentException failure;
          try {
            // Every path that leaves the read block gets here; the id and name passed with
            // resetKey may be null when no ticket was found.
            Object[] resetArgs = MemberLookup.args(resetKey, ticketId, userName);
            Method resetMethod = MemberLookup.method(3338706447245214164L, key);
            try {
              resetMethod.invoke(this, resetArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] clearArgs = MemberLookup.args(clearKey);
            Method clearMethod = MemberLookup.method(2886527590969142857L, key);
            try {
              clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // The first argument is a literal null, paired with assignKey.
            Object[] assignArgs = MemberLookup.args(null, assignKey);
            Method assignMethod = MemberLookup.method(3149072655788363728L, key);
            try {
              assignMethod.invoke(this, assignArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            target = currentFlags;
            if (keyHigh < 0) {
              break notified;
            }
            if (target == null) {
              break tracked;
            }
            // With flags present and no id there is nothing to notify or report, so the method
            // returns here.
            if (ticketId == null) {
              return;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw propagate(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw propagate(failure);
            }
          }
          try {
            // The notifier is an instance field of this; after its call control jumps to the
            // tracker step rather than returning.
            Object notifier = MemberLookup.field(3326439762593682709L, key).get(this);
            Object[] notifyArgs = MemberLookup.args(notifyKey);
            Method notifyMethod = MemberLookup.method(2884248063612388039L, key);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
              break tracked;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw propagate(failure);
        }
        // The tracker method's return value becomes the receiver of the report call, which gets
        // reportKey and the ticket id.
        Object tracker = MemberLookup.field(2886167114594181086L, key).get(this);
        Object[] trackerArgs = MemberLookup.args(trackerKey);
        Method trackerMethod = MemberLookup.method(3145912151582982367L, key);
        try {
          target = trackerMethod.invoke(tracker, trackerArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object[] reportArgs = MemberLookup.args(reportKey, ticketId);
      Method reportMethod = MemberLookup.method(3338739212402188656L, key);
      Object reportTarget = target;
      try {
        reportMethod.invoke(reportTarget, reportArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatchRequest(short keyHigh, int keyMid, Result result, short keyLow) throws Callback {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dispatchKey = key ^ 0x7efc23043d48L;
      Object dispatcher = MemberLookup.field(3989853558846426210L, key).get(this);
      Object[] dispatchArgs = MemberLookup.args(result, dispatchKey);
      Method dispatchMethod = MemberLookup.method(3564089768191848687L, key);
      try {
        dispatchMethod.invoke(dispatcher, dispatchArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected TicketResult acquireTicket(LicenseTicket ticket, long key) {
    try {
      long idKey = key ^ 0x2b8aabc7ce2dL;
      int idHigh = (int) (idKey >>> 48);
      int idMid = (int) (idKey << 16 >>> 32);
      int idLow = (int) (idKey << 48 >>> 48);
      long validateKey = key ^ 0x42a02303e9f9L;
      long activeKey = key ^ 0x39cd5e3dffa1L;
      long commandKey = key ^ 0x1a49c2207945L;
      int commandHigh = (int) (commandKey >>> 48);
      int commandMid = (int) (commandKey << 16 >>> 32);
      int commandLow = (int) (commandKey << 48 >>> 48);
      long serverKey = key ^ 0xb72ed0bcffcL;
      long prolongKey = key ^ 0x162e202649edL;
      int prolongHigh = (int) (prolongKey >>> 48);
      int prolongMid = (int) (prolongKey << 16 >>> 32);
      int prolongLow = (int) (prolongKey << 48 >>> 48);
      long titleKey = key ^ 0x6b9930144343L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long reportKey = key ^ 0x6ac55ff4b7dfL;
      long updateKey = key ^ 0x7b076cfe071fL;
      long descriptionKey = key ^ 0x64913cdc2c5fL;
      int descriptionHigh = (int) (descriptionKey >>> 48);
      int descriptionMid = (int) (descriptionKey << 16 >>> 32);
      int descriptionLow = (int) (descriptionKey << 48 >>> 48);
      int[] flags = Child.getFlags();
      Object[] idArgs = MemberLookup.args((short) idHigh, idMid, (short) idLow);
      // The ticket id is read first because both the static check and the prolong request carry
      // it.
      Method idMethod = MemberLookup.method(-2024824617781633077L, key);
      String ticketId;
      int[] currentFlags;
      try {
        ticketId = (String) idMethod.invoke(ticket, idArgs);
        currentFlags = flags;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      TicketResult inactiveResult;
      inactive: {
        TicketResult acceptedResult;
        accepted: {
          TicketResult codeResult;
          byCode: {
            TicketResult prolongedResult;
            try {
              Object[] validateArgs = MemberLookup.args(ticketId, validateKey);
              Method validateMethod = MemberLookup.method(-2025744620641744192L, key);
              try {
                // Any exception from this check, other than the two protocol types, falls into the
                // generic handler at the end, so acquireTicket returns a result instead of
                // throwing for failures inside this block.
                validateMethod.invoke(null, validateArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] activeArgs = MemberLookup.args(activeKey);
              Method activeMethod = MemberLookup.method(-2275259729140806603L, key);
              boolean active;
              try {
                active = (Boolean) activeMethod.invoke(ticket, activeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // The inactive constant is read from a static field here and the server round trip
              // is skipped.
              if (!active) {
                inactiveResult = (TicketResult) MemberLookup.field(-2128735354156151216L, key).get(null);
                break inactive;
              }
              Object[] validatorArgs = MemberLookup.noArgs();
              Method validatorMethod = MemberLookup.method(-1890679642974200976L, key);
              ResponseValidator createdValidator;
              try {
                createdValidator = (ResponseValidator) validatorMethod.invoke(null, validatorArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              ResponseValidator validator = createdValidator;
              // The command is built from commandKey split into three parts, this client, the id
              // and the ticket; after the request a boolean field of the command decides whether
              // the validator is consulted.
              CheckTicketCommand command = new CheckTicketCommand((short) commandHigh, commandMid, this, (short) commandLow, ticketId, ticket);
              Object server = MemberLookup.field(-2026076140473478094L, key).get(this);
              Object[] connectionArgs = MemberLookup.args(serverKey);
              Method connectionMethod = MemberLookup.method(-2286472218066842829L, key);
              Object connection;
              try {
                connection = connectionMethod.invoke(server, connectionArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // Arguments mix key parts and payload: short high part, id, command, int middle
              // part, validator, short low part.
              Object[] prolongArgs = MemberLookup.args((short) prolongHigh, ticketId, command, prolongMid, validator, (short) prolongLow);
              Method prolongMethod = MemberLookup.method(-1890761978583302145L, key);
              Object reply;
              try {
                reply = prolongMethod.invoke(connection, prolongArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) reply;
              Object messageSource;
              InvocationTargetException pending;
              messageRead: {
                messageFetch: {
                  notRejected: {
                    checkCode: {
                      boolean accept;
                      decided: {
                        TicketProtocolException outerFailure;
                        outer: {
                          TicketProtocolException middleFailure;
                          middle: {
                            TicketProtocolException innerFailure;
                            try {
                              messageSource = response;
                              // A negative key leaves this decision block early; a non-negative
                              // key continues to the code comparisons below.
                              if (key < 0L) {
                                break messageRead;
                              }
                              if (currentFlags == null) {
                                break messageFetch;
                              }
                              try {
                                // Trace for a code other than the success code: if the command's
                                // boolean field is true and the validator accepts the response
                                // with a null error, the accept constant is returned; otherwise a
                                // code equal to a second static code also returns the accept
                                // constant, and any other code returns the inactive constant.
                                if (((ProlongTicketResponse) messageSource).getResponseCode()
                                    != (ResponseCode) MemberLookup.field(-2297223352380493429L, key)
                                  .get(null)) {
                                  try {
                                    accept = MemberLookup.field(-1890031453982542735L, key).getBoolean(command);
                                    if (currentFlags != null) {
                                      try {
                                        if (accept) {
                                          Object[] acceptArgs = MemberLookup.args(response, null);
                                          Method acceptMethod = MemberLookup.method(-2302308526419305334L, key);
                                          try {
                                            accept = (Boolean) acceptMethod.invoke(validator, acceptArgs);
                                            break decided;
                                          } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                          }
                                        }
                                        break checkCode;
                                      } catch (TicketProtocolException e) {
                                        outerFailure = e;
                                        break outer;
                                      }
                                    }
                                    break decided;
                                  } catch (TicketProtocolException e) {
                                    middleFailure = e;
                                    break middle;
                                  }
                                }
                                break notRejected;
                              } catch (TicketProtocolException e) {
                                innerFailure = e;
                              }
                            } catch (TicketProtocolException e) {
                              try {
                                throw propagate(e);
                              } catch (TicketProtocolException rethrown) {
                                innerFailure = rethrown;
                              }
                            }
                            try {
                              throw propagate(innerFailure);
                            } catch (TicketProtocolException rethrown) {
                              middleFailure = rethrown;
                            }
                          }
                          try {
                            throw propagate(middleFailure);
                          } catch (TicketProtocolException rethrown) {
                            outerFailure = rethrown;
                          }
                        }
                        throw propagate(outerFailure);
                      }
                      if (accept) {
                        // The accept constant is shared with the second code match below and with
                        // the logging handler at the end.
                        acceptedResult = (TicketResult) MemberLookup.field(-2128546306705535554L, key).get(null);
                        break accepted;
                      }
                    }
                    Object responseCode;
                    codeChecked: {
                      try {
                        if (false) {
                          throw (TicketProtocolException) null;
                        }
                        // Reached when acceptance was refused or not attempted; the code is read
                        // again from the response for the second comparison.
                        responseCode = response.getResponseCode();
                        if (key <= 0L) {
                          break codeChecked;
                        }
                        if (responseCode
                            == (ResponseCode) MemberLookup.field(-2021777806806510904L, key).get(null)) {
                          codeResult = (TicketResult) MemberLookup.field(-2128546306705535554L, key).get(null);
                          break byCode;
                        }
                      } catch (TicketProtocolException e) {
                        throw propagate(e);
                      }
                      // Any code other than the matched one maps to the same constant as an
                      // inactive ticket.
                      responseCode = MemberLookup.field(-2128735354156151216L, key).get(null);
                    }
                    codeResult = (TicketResult) responseCode;
                    break byCode;
                  }
                  messageSource = response;
                }
                // Success path: the response's message is read with a no-arg method before the
                // title is built from the response.
                Object[] messageArgs = MemberLookup.noArgs();
                Method messageMethod = MemberLookup.method(-2022073678970557338L, key);
                Object messageTarget = messageSource;
                try {
                  messageSource = messageMethod.invoke(messageTarget, messageArgs);
                } catch (InvocationTargetException invocation) {
                  pending = invocation;
                  throw pending.getTargetException();
                }
              }
              String message;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                message = (String) messageSource;
              } catch (InvocationTargetException invocation) {
                pending = invocation;
                throw pending.getTargetException();
              }
              String title;
              String text;
              try {
                Object[] titleArgs = MemberLookup.args((short) titleHigh, titleMid, (short) titleLow, response);
                Method titleMethod = MemberLookup.method(-2021892093550181321L, key);
                try {
                  title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                text = message;
                // With flags present a null message becomes an empty string, so the report
                // receives a non-null text on this path.
                if (currentFlags != null) {
                  text = text == null ? "" : message;
                }
              } catch (TicketProtocolException e) {
                throw propagate(e);
              }
              // The report call gets title, text, reportKey and a one-element header array whose
              // element comes from a static field.
              Object[] reportArgs = MemberLookup.args(title, text, reportKey,
                  new TicketHeader[]{(TicketHeader) MemberLookup.field(-2141225027187272498L, key)
                  .get(null)});
              Method reportMethod = MemberLookup.method(-2023989550226300212L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] dataArgs = MemberLookup.noArgs();
              Method dataMethod = MemberLookup.method(-1890084568332526372L, key);
              Object data;
              try {
                // Response data is written into the ticket before the listener is notified, so the
                // listener receives the updated ticket.
                data = dataMethod.invoke(response, dataArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] updateArgs = MemberLookup.args(data, updateKey);
              Method updateMethod = MemberLookup.method(-1889827003172593051L, key);
              try {
                updateMethod.invoke(ticket, updateArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // The listener comes from a no-arg method on a field of this and is called with the
              // ticket itself.
              Object listenerHolder = MemberLookup.field(-2017900203179520186L, key).get(this);
              Object[] listenerArgs = MemberLookup.noArgs();
              Method listenerMethod = MemberLookup.method(-2020160034175572247L, key);
              Object listener;
              try {
                listener = listenerMethod.invoke(listenerHolder, listenerArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] notifyArgs = MemberLookup.args(ticket);
              Method notifyMethod = MemberLookup.method(-2020223660698849903L, key);
              try {
                notifyMethod.invoke(listener, notifyArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              prolongedResult = (TicketResult) MemberLookup.field(-2128616354646078972L, key).get(null);
            } catch (TicketProtocolException | TicketRequestException e) {
              return (TicketResult) MemberLookup.field(-2128978954135814342L, key).get(null);
            } catch (Throwable e) {
              StringBuilder builder = new StringBuilder();
              // prefix is the same StringBuilder as builder because append returns this. The log
              // line reads: decoded prefix, ticket description, decoded separator, ticket id,
              // decoded separator, exception class name and, when the exception has a message,
              // another decoded separator followed by that message.
              StringBuilder prefix = builder.append(decodeStrings(316927260 + 9541, -316927260 - 9717, (int) key));
              Object[] descriptionArgs = MemberLookup.args((short) descriptionHigh, descriptionMid, (short) descriptionLow);
              Method descriptionMethod = MemberLookup.method(-2024907528082398874L, key);
              String description;
              try {
                description = (String) descriptionMethod.invoke(ticket, descriptionArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              prefix.append(description).append(decodeStrings(316927260 + 9540, -316927260 + -(char) -32356, (int) key))
                .append(ticketId).append(decodeStrings(316927260 + 9543, -316927260 + -(char) -32566, (int) key));
              builder.append(e.getClass().getName());
              String message = e.getMessage();
              Object fallback;
              TicketProtocolException failure;
              logged: {
                skipLog: {
                  Object logTarget;
                  withLogger: {
                    withoutMessage: {
                      TicketProtocolException appendFailure;
                      try {
                        if (false) {
                          throw (TicketProtocolException) null;
                        }
                        fallback = currentFlags;
                        if (key < 0L) {
                          break logged;
                        }
                        if (fallback == null) {
                          break skipLog;
                        }
                        logTarget = message;
                        if (key < 0L) {
                          break withLogger;
                        }
                        // A null exception message skips the extra separator and goes straight to
                        // the logger field.
                        if (logTarget == null) {
                          break withoutMessage;
                        }
                      } catch (TicketProtocolException caught) {
                        try {
                          throw propagate(caught);
                        } catch (TicketProtocolException rethrown) {
                          appendFailure = rethrown;
                          throw propagate(appendFailure);
                        }
                      }
                      try {
                        if (false) {
                          throw (TicketProtocolException) null;
                        }
                        builder.append(decodeStrings(316927260 + 9542, -316927260 + -(char) -29505, (int) key))
                          .append(message);
                        break withoutMessage;
                      } catch (TicketProtocolException caught) {
                        appendFailure = caught;
                      }
                      throw propagate(appendFailure);
                    }
                    // The logger is a static field read by id and cast to Logger; info is the only
                    // call made on it here.
                    logTarget = MemberLookup.field(-2025056413527109675L, key).get(null);
                  }
                  ((Logger) logTarget).info(builder.toString());
                }
                try {
                  if (false) {
                    throw (TicketProtocolException) null;
                  }
                  fallback = MemberLookup.field(-2128546306705535554L, key).get(null);
                } catch (TicketProtocolException caught) {
                  failure = caught;
                  throw propagate(failure);
                }
              }
              return (TicketResult) fallback;
            }
            return prolongedResult;
          }
          return codeResult;
        }
        return acceptedResult;
      }
      return inactiveResult;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean releaseTicket(long key, String ticketId, String reason) {
    try {
      long serverKey = key ^ 0x76bc3a424d5dL;
      long requestKey = key ^ 0x6be0f76fcb4cL;
      int requestHigh = (int) (requestKey >>> 48);
      int requestMid = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      int[] flags = Child.getFlags();
      Throwable failure;
      failed: {
        rejected: {
          Object value;
          try {
            value = ticketId;
            // The first guard rejects a null id; value then moves to the reason so the following
            // guards test the reason instead.
            if (flags != null) {
              if (value == null) {
                break rejected;
              }
              value = reason;
            }
          } catch (Throwable caught) {
            throw propagate(caught);
          }
          Throwable checkFailure;
          checkFailed: {
            int[] currentFlags;
            flagsRead: {
              try {
                currentFlags = flags;
                if (key < 0L) {
                  break flagsRead;
                }
                if (currentFlags != null) {
                  if (value == null) {
                    break rejected;
                  }
                  value = reason;
                }
              } catch (Throwable caught) {
                throw propagate(caught);
              }
              try {
                currentFlags = flags;
              } catch (Throwable caught) {
                checkFailure = caught;
                break checkFailed;
              }
            }
            Throwable requestFailure;
            requestFailed: {
              sent: {
                try {
                  if (currentFlags == null) {
                    break sent;
                  }
                  try {
                    // An empty reason is rejected like a null one; a null reason has already been
                    // caught by the guard above before this call.
                    if (((String) value).isEmpty()) {
                      break rejected;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                } catch (Throwable caught) {
                  checkFailure = caught;
                  break checkFailed;
                }
                try {
                  Object server = MemberLookup.field(7007763416264119955L, key).get(this);
                  Object[] connectionArgs = MemberLookup.args(serverKey);
                  Method connectionMethod = MemberLookup.method(7126291578428721554L, key);
                  Object connection;
                  try {
                    connection = connectionMethod.invoke(server, connectionArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  short requestId = (short) requestHigh;
                  // The callback uses only its map argument and a fixed key of its own rather than
                  // the caller's key, so its member lookups do not depend on what releaseTicket
                  // received.
                  RequestCallback request = (map, retry) -> {
                    long callbackKey = 64900803044332L;
                    long clientKey = callbackKey ^ 0x66b2c37507a6L;
                    long releaseKey = callbackKey ^ 0x54c7b4db9339L;
                    int releaseHigh = (int) (releaseKey >>> 48);
                    int releaseMid = (int) (releaseKey << 16 >>> 32);
                    int releaseLow = (int) (releaseKey << 48 >>> 48);
                    short releaseId = (short) releaseHigh;
                    Object[] clientArgs = MemberLookup.args(clientKey);
                    Method clientMethod = MemberLookup.method(-6788676500260086007L, callbackKey);
                    Object client;
                    try {
                      // The client is read from a method on this inside the callback, so it is
                      // taken when the connection runs the callback, not when the request is set
                      // up.
                      client = clientMethod.invoke(this, clientArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                    // Arguments: short id part, ticket id, reason, int middle part, client, short
                    // low part and the map the connection passed in.
                    Object[] releaseArgs = MemberLookup.args(releaseId, ticketId, reason, releaseMid, client, (short) releaseLow, map);
                    Method releaseMethod = MemberLookup.method(-6364096446436915574L, callbackKey);
                    try {
                      return (ReleaseTicketResponse) releaseMethod.invoke(null, releaseArgs);
                    } catch (InvocationTargetException error) {
                      throw error.getTargetException();
                    }
                  };
                  // 1000L goes to a static method whose result is passed to the send call along
                  // with the id, callback and key parts.
                  Object[] timeoutArgs = MemberLookup.args(1000L);
                  Method timeoutMethod = MemberLookup.method(7428716255379845112L, key);
                  Object timeout;
                  try {
                    timeout = timeoutMethod.invoke(null, timeoutArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] sendArgs = MemberLookup.args(requestId, ticketId, request, requestMid, timeout, (short) requestLow);
                  Method sendMethod = MemberLookup.method(7450031516877569374L, key);
                  try {
                    // The reply replaces value, so the cast below reads the response rather than
                    // the reason.
                    value = sendMethod.invoke(connection, sendArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable caught) {
                  requestFailure = caught;
                  break requestFailed;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                try {
                  // True only for the static code; any other code returns false without logging.
                  return response.getResponseCode()
                         == (ResponseCode) MemberLookup.field(7115654730451874602L, key).get(null);
                } catch (Throwable caught) {
                  throw propagate(caught);
                }
              } catch (Throwable caught) {
                requestFailure = caught;
              }
            }
            // Failures of the send or of the cast end here: the message is logged at info level
            // with decoded labels around reason, id and exception message, and false is returned.
            Logger logger = (Logger) MemberLookup.field(7008990962250583412L, key).get(null);
            String message = requestFailure.getMessage();
            logger.info(decodeStrings(-978437550 + -(char) -22130, 978437550 + 15744, (int) key) + reason
                        + decodeStrings(-978437550 + -(char) -22131, -978437550 + -(char) -18508, (int) key) + ticketId
                        + decodeStrings(-978437550 + -(char) -22129, 978437550 + 16086, (int) key) + message);
            return false;
          }
          try {
            throw propagate(checkFailure);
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
      throw propagate(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends a ping carrying token on the server connection and returns true when the reply's code
   * equals a static code. Any throwable, whether from the token check, the connection lookup or
   * the send, is caught by the outer handler and yields false, so callers cannot tell a refused
   * ping from a network error.
   */
  public boolean pingServer(String token, long key) {
    long validateKey = key ^ 0x6bad36236bd8L;
    long serverKey = key ^ 0x227ff82b4dddL;
    long requestKey = key ^ 0x3f233506cbccL;
    int requestHigh = (int) (requestKey >>> 48);
    int requestMid = (int) (requestKey << 16 >>> 32);
    int requestLow = (int) (requestKey << 48 >>> 48);
    try {
      try {
        Object[] validateArgs = MemberLookup.args(token, validateKey);
        Method validateMethod = MemberLookup.method(7044251097344313569L, key);
        try {
          validateMethod.invoke(null, validateArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object server = MemberLookup.field(7043849105521481235L, key).get(this);
        Object[] connectionArgs = MemberLookup.args(serverKey);
        Method connectionMethod = MemberLookup.method(7090346609479977234L, key);
        Object connection;
        try {
          connection = connectionMethod.invoke(server, connectionArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        short requestId = (short) requestHigh;
        // Like the release callback, this one uses a fixed key, reads the client from this and
        // passes token, client, its ping key and the connection's map to a static method returning
        // a PingResponse.
        RequestCallback request = (map, retry) -> {
          long callbackKey = 96788146573601L;
          long clientKey = callbackKey ^ 0x5b31922f56bL;
          long pingKey = callbackKey ^ 0x448a08177369L;
          Object[] clientArgs = MemberLookup.args(clientKey);
          Method clientMethod = MemberLookup.method(5982088385632890308L, callbackKey);
          Object client;
          try {
            client = clientMethod.invoke(this, clientArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          Object[] pingArgs = MemberLookup.args(token, client, pingKey, map);
          Method pingMethod = MemberLookup.method(6152069530105071358L, callbackKey);
          try {
            return (PingResponse) pingMethod.invoke(null, pingArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        };
        Object[] timeoutArgs = MemberLookup.args(1000L);
        Method timeoutMethod = MemberLookup.method(7464803039799209848L, key);
        Object timeout;
        try {
          timeout = timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] sendArgs = MemberLookup.args(requestId, token, request, requestMid, timeout, (short) requestLow);
        Method sendMethod = MemberLookup.method(7485968784949951966L, key);
        Object reply;
        try {
          reply = sendMethod.invoke(connection, sendArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // A reply of another type fails the cast and, like every other failure, ends in false.
        return ((PingResponse) reply).getResponseCode() == (ResponseCode) MemberLookup.field(7079577822309675946L, key).get(null);
      } catch (Throwable e) {
        // propagate returns the throwable unchanged, so this rethrow lands in the outer catch
        // below.
        throw propagate(e);
      }
    }
    catch (Throwable e) {
      return false;
    }
  }

  @Override
  @NotNull
  protected LicenseTicket obtainTicket(short keyHigh, int keyMid, String serverUrl, Consumer consumer, short keyLow) throws ExpiredFailure, ServerFailure, ConnectionFailure, RefusedFailure {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long validateKey = key ^ 0x1980f919cda5L;
      long serverKey = key ^ 0x50523711eba0L;
      long obtainKey = key ^ 0x4d0efa3c6db1L;
      int obtainHigh = (int) (obtainKey >>> 48);
      int obtainMid = (int) (obtainKey << 16 >>> 32);
      int obtainLow = (int) (obtainKey << 48 >>> 48);
      long titleKey = key ^ 0x30b9ea0e671fL;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long reportKey = key ^ 0x31e585ee9383L;
      long createKey = key ^ 0xfdb2c9a71d1L;
      int createHigh = (int) (createKey >>> 48);
      int createMid = (int) (createKey << 16 >>> 32);
      int createLow = (int) (createKey << 48 >>> 48);
      long firstValueKey = key ^ 0x541d09dadf4aL;
      long secondValueKey = key ^ 0x302fa2c87c91L;
      long thirdValueKey = key ^ 0xff7c2399f8eL;
      long dialogKey = key ^ 0x4011b612430dL;
      long detailsKey = key ^ 0x1b543c143344L;
      long messageKey = key ^ 0x95272ac775aL;
      long flagKey = key ^ 0x1f467d676df3L;
      int flagHigh = (int) (flagKey >>> 48);
      int flagMid = (int) (flagKey << 16 >>> 32);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long messagesKey = key ^ 0x7b9aa2b80c64L;
      long proxyKey = key ^ 0x1dbd0c1ba007L;
      long describeKey = key ^ 0x5db66b5d29c4L;
      long escapeKey = key ^ 0x6192f9f156b8L;
      int[] flags = Child.getFlags();
      LicenseTicket ticket;
      obtained: {
        try {
          Object[] validateArgs = MemberLookup.args(serverUrl, validateKey);
          Method validateMethod = MemberLookup.method(-4053442933575668068L, key);
          try {
            validateMethod.invoke(null, validateArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object server = MemberLookup.field(-4053884679513362322L, key).get(this);
          Object[] connectionArgs = MemberLookup.args(serverKey);
          Method connectionMethod = MemberLookup.method(-4316547955654283409L, key);
          Object connection;
          try {
            connection = connectionMethod.invoke(server, connectionArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The request callback reads the client and current mode from methods on this and an int
          // field of this, then calls a static method with the URL, those values, false, the map
          // and its own fixed key; the response is paired with whether the map was non-null.
          Object[] obtainArgs = MemberLookup.args((short) obtainHigh, serverUrl, (RequestCallback<MessagePair>) (map, retry) -> {
            long callbackKey = 135285629731232L;
            long clientKey = callbackKey ^ 0x26be85dde5eaL;
            long modeKey = callbackKey ^ 0x6a6c5b012927L;
            long requestKey = callbackKey ^ 0x53a0e03534b7L;
            ObtainTicketResponse obtainedResponse;
            boolean mapPassed;
            try {
              Object[] clientArgs = MemberLookup.args(clientKey);
              Method clientMethod = MemberLookup.method(4865443117213187397L, callbackKey);
              Object client;
              try {
                client = clientMethod.invoke(this, clientArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              Object[] modeArgs = MemberLookup.args(modeKey);
              Method modeMethod = MemberLookup.method(5035431100928317207L, callbackKey);
              int currentMode;
              try {
                currentMode = (Integer) modeMethod.invoke(this, modeArgs);
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
              Object[] requestArgs = MemberLookup.args(serverUrl, client, currentMode, MemberLookup.field(5035351564359706749L, callbackKey).getInt(this), false,
                  map, requestKey);
              Method requestMethod = MemberLookup.method(5035528426296864365L, callbackKey);
              try {
                obtainedResponse = (ObtainTicketResponse) requestMethod.invoke(null, requestArgs);
                // mapPassed is later read back from the pair and handed to ServerFailure as its
                // last argument.
                mapPassed = map != null;
              } catch (InvocationTargetException error) {
                throw error.getTargetException();
              }
            } catch (Throwable failure) {
              throw propagate(failure);
            }
            return new MessagePair<>(obtainedResponse, mapPassed);
          }, obtainMid, (ResponseValidator<MessagePair>) (value, error) -> {
            try {
              long callbackKey = 60247803308060L;
              int[] callbackFlags = Child.getFlags();
              ResponseValidator validator;
              AbstractFloatingResponse floatingResponse;
              extracted: {
                Object source;
                unwrapped: {
                  IllegalArgumentException failure;
                  try {
                    Object[] validatorArgs = MemberLookup.noArgs();
                    Method validatorMethod = MemberLookup.method(3181658367869588117L, callbackKey);
                    try {
                      validator = (ResponseValidator) validatorMethod.invoke(null, validatorArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    source = value;
                    if (callbackFlags == null) {
                      break unwrapped;
                    }
                    if (source == null) {
                      floatingResponse = null;
                      break extracted;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw propagate(caught);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw propagate(failure);
                    }
                  }
                  try {
                    source = MemberLookup.field(3006008924951289037L, callbackKey).get(value);
                    break unwrapped;
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                  }
                  throw propagate(failure);
                }
                floatingResponse = (AbstractFloatingResponse) source;
              }
              Object[] checkArgs = MemberLookup.args(floatingResponse, error);
              Method checkMethod = MemberLookup.method(3020225518749177199L, callbackKey);
              try {
                return (Boolean) checkMethod.invoke(validator, checkArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (short) obtainLow);
          Method obtainMethod = MemberLookup.method(-4494888336906773597L, key);
          Object reply;
          try {
            reply = obtainMethod.invoke(connection, obtainArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          MessagePair outcome = (MessagePair) reply;
          // Both pair fields are read by id: the first as the response, the second as a Boolean,
          // where Boolean.TRUE.equals turns null into false.
          ObtainTicketResponse response = (ObtainTicketResponse) MemberLookup.field(-4319418663254101644L, key).get(outcome);
          boolean mapUsed = Boolean.TRUE.equals(MemberLookup.field(-4319320795031613876L, key).get(outcome));
          failedCode: {
            Object detailSource;
            InvocationTargetException pending;
            detailRead: {
              detailFetch: {
                ResponseCode responseCode;
                ResponseCode expectedCode;
                compare: {
                  notOk: {
                    try {
                      if (false) {
                        throw (ExpiredFailure) null;
                      }
                      responseCode = response.getResponseCode();
                      expectedCode = (ResponseCode) MemberLookup.field(-4304662064124996137L, key).get(null);
                      if (flags == null) {
                        break compare;
                      }
                      // A matching code is the success path; any other code leads to the failure
                      // checks after the ticket creation block.
                      if (responseCode != expectedCode) {
                        break notOk;
                      }
                    } catch (ExpiredFailure caught) {
                      throw propagate(caught);
                    }
                    Object[] messageArgs = MemberLookup.noArgs();
                    Method messageMethod = MemberLookup.method(-4058731093496379334L, key);
                    String message;
                    try {
                      message = (String) messageMethod.invoke(response, messageArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    String title;
                    String text;
                    try {
                      Object[] titleArgs = MemberLookup.args((short) titleHigh, titleMid, (short) titleLow, response);
                      Method titleMethod = MemberLookup.method(-4058709757800783765L, key);
                      try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      text = message;
                      // With flags present a null message is reported as an empty string.
                      if (flags != null) {
                        text = text == null ? "" : message;
                      }
                    } catch (ExpiredFailure caught) {
                      throw propagate(caught);
                    }
                    Object[] reportArgs = MemberLookup.args(title, text, reportKey,
                        new TicketHeader[]{(TicketHeader) MemberLookup.field(-4173556961091407726L,
                        key).get(null)});
                    Method reportMethod = MemberLookup.method(-4056332476493953392L, key);
                    try {
                      reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    short createId = (short) createHigh;
                    Object[] licenseDataArgs = MemberLookup.noArgs();
                    Method licenseDataMethod = MemberLookup.method(-4496667479371284013L, key);
                    Object licenseData;
                    try {
                      licenseData = licenseDataMethod.invoke(response, licenseDataArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] durationArgs = MemberLookup.noArgs();
                    Method durationMethod = MemberLookup.method(-4496611830535843382L, key);
                    long duration;
                    try {
                      duration = (Long) durationMethod.invoke(response, durationArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] firstDetailArgs = MemberLookup.noArgs();
                    Method firstDetailMethod = MemberLookup.method(-4496482240585418624L, key);
                    Object firstDetail;
                    try {
                      firstDetail = firstDetailMethod.invoke(response, firstDetailArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] secondDetailArgs = MemberLookup.noArgs();
                    Method secondDetailMethod = MemberLookup.method(-4495950828541315678L, key);
                    Object secondDetail;
                    try {
                      secondDetail = secondDetailMethod.invoke(response, secondDetailArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    // The ticket is created by a method on this from the URL, license data,
                    // duration and two more response values, with createKey split around them as
                    // short, int and short.
                    Object[] createArgs = MemberLookup.args(createId, serverUrl, createMid, licenseData, duration, firstDetail, secondDetail, (short) createLow);
                    Method createMethod = MemberLookup.method(-4053318163330553217L, key);
                    LicenseTicket created;
                    try {
                      created = (LicenseTicket) createMethod.invoke(this, createArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    ticket = created;
                    // The new ticket is announced to the listener before it is returned through
                    // the obtained label; the same holder field is tested with instanceof
                    // LicensePolicy in the connection failure handler.
                    Object listenerHolder = MemberLookup.field(-4061506531662632166L, key).get(this);
                    Object[] listenerArgs = MemberLookup.noArgs();
                    Method listenerMethod = MemberLookup.method(-4059247369599057227L, key);
                    Object listener;
                    try {
                      listener = listenerMethod.invoke(listenerHolder, listenerArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] notifyArgs = MemberLookup.args(ticket);
                    Method notifyMethod = MemberLookup.method(-4059183177360569907L, key);
                    try {
                      notifyMethod.invoke(listener, notifyArgs);
                      break obtained;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (ExpiredFailure) null;
                    }
                    detailSource = response;
                    if (keyLow >= 0) {
                      break detailRead;
                    }
                    if (flags == null) {
                      break detailFetch;
                    }
                    // On the failure path the code is compared with a second static code; a
                    // mismatch goes straight to ExpiredFailure with the response's message.
                    responseCode = ((ObtainTicketResponse) detailSource).getResponseCode();
                    expectedCode = (ResponseCode) MemberLookup.field(-4042353377587290980L, key).get(null);
                  } catch (ExpiredFailure caught) {
                    throw propagate(caught);
                  }
                }
                if (responseCode != expectedCode) {
                  break failedCode;
                }
                detailSource = response;
              }
              Object[] firstValueArgs = MemberLookup.noArgs();
              Method firstValueMethod = MemberLookup.method(-4495865074788468485L, key);
              Object firstValueTarget = detailSource;
              try {
                detailSource = firstValueMethod.invoke(firstValueTarget, firstValueArgs);
              } catch (InvocationTargetException invocation) {
                pending = invocation;
                throw pending.getTargetException();
              }
            }
            String readValue;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              readValue = (String) detailSource;
            } catch (InvocationTargetException invocation) {
              pending = invocation;
              throw pending.getTargetException();
            }
            String firstValue = readValue;
            // The three values are read in a fixed order; ServerFailure receives them as first,
            // third, second, which matches the argument order of its constructor call below.
            Object[] secondValueArgs = MemberLookup.noArgs();
            Method secondValueMethod = MemberLookup.method(-4495817712562182032L, key);
            String secondRead;
            try {
              secondRead = (String) secondValueMethod.invoke(response, secondValueArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            String secondValue = secondRead;
            Object[] thirdValueArgs = MemberLookup.noArgs();
            Method thirdValueMethod = MemberLookup.method(-4495774424204046645L, key);
            String thirdValue;
            try {
              thirdValue = (String) thirdValueMethod.invoke(response, thirdValueArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            String checked;
            checkDone: {
              int[] currentFlags;
              ExpiredFailure failure;
              flagsRead: {
                try {
                  if (false) {
                    throw (ExpiredFailure) null;
                  }
                  // Each present value moves checked on to the next one; with flags present a null
                  // value ends in ExpiredFailure, and ServerFailure is thrown only when the last
                  // value checked is non-null.
                  checked = firstValue;
                  currentFlags = flags;
                  if (keyLow >= 0) {
                    break flagsRead;
                  }
                  if (currentFlags != null) {
                    if (checked == null) {
                      break failedCode;
                    }
                    checked = secondValue;
                  }
                } catch (ExpiredFailure caught) {
                  throw propagate(caught);
                }
                try {
                  if (false) {
                    throw (ExpiredFailure) null;
                  }
                  if (keyHigh < 0) {
                    break checkDone;
                  }
                  currentFlags = flags;
                } catch (ExpiredFailure caught) {
                  failure = caught;
                  throw propagate(failure);
                }
              }
              try {
                if (false) {
                  throw (ExpiredFailure) null;
                }
                if (currentFlags == null) {
                  break checkDone;
                }
                if (checked == null) {
                  break failedCode;
                }
                checked = thirdValue;
                break checkDone;
              } catch (ExpiredFailure caught) {
                failure = caught;
              }
              throw propagate(failure);
            }
            try {
              if (false) {
                throw (ExpiredFailure) null;
              }
              if (checked != null) {
                throw new ServerFailure(response.getMessage(), firstValue, thirdValue, secondValue, mapUsed);
              }
            } catch (ExpiredFailure caught) {
              throw propagate(caught);
            }
          }
          // Reached for a non-matching code or a missing value; the response's message becomes the
          // failure text.
          throw new ExpiredFailure(response.getMessage());
        } catch (ExpiredFailure failure) {
          // An ExpiredFailure thrown above is replaced by a fresh one with the same message.
          // Exceptions thrown inside these handlers are not caught by their sibling handlers; they
          // leave through the outer catch and sneakyThrow.
          throw new ExpiredFailure(failure.getMessage());
        } catch (ServerFailure failure) {
          Object server = MemberLookup.field(-4053884679513362322L, key).get(this);
          Object[] connectionArgs = MemberLookup.args(serverKey);
          Method connectionMethod = MemberLookup.method(-4316547955654283409L, key);
          Object connection;
          try {
            connection = connectionMethod.invoke(server, connectionArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] firstArgs = MemberLookup.args(firstValueKey);
          Method firstMethod = MemberLookup.method(-4055472779305915717L, key);
          Object first;
          try {
            first = firstMethod.invoke(failure, firstArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] secondArgs = MemberLookup.args(secondValueKey);
          Method secondMethod = MemberLookup.method(-4496249775740973385L, key);
          Object second;
          try {
            second = secondMethod.invoke(failure, secondArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] thirdArgs = MemberLookup.args(thirdValueKey);
          Method thirdMethod = MemberLookup.method(-4496156630907204930L, key);
          Object third;
          try {
            third = thirdMethod.invoke(failure, thirdArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object dialogKind = MemberLookup.field(-4297206754176433436L, key).get(null);
          Object[] parentArgs = MemberLookup.noArgs();
          Method parentMethod = MemberLookup.method(-4081906362842914803L, key);
          Object parent;
          try {
            parent = parentMethod.invoke(null, parentArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] dialogArgs = MemberLookup.args(serverUrl, first, second, third, true, null, null, consumer, dialogKey, dialogKind, parent);
          Method dialogMethod = MemberLookup.method(-4142265890632880810L, key);
          DialogResult dialogResult;
          try {
            dialogResult = (DialogResult) dialogMethod.invoke(connection, dialogArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          String message;
          String checkedMessage;
          messageRead: {
            Object messageSource;
            InvocationTargetException pending;
            messageFetch: {
              useDefault: {
                notAccepted: {
                  try {
                    messageSource = dialogResult;
                    if (keyHigh < 0) {
                      break messageFetch;
                    }
                    if (flags == null) {
                      break useDefault;
                    }
                    Object[] acceptedArgs = MemberLookup.noArgs();
                    Method acceptedMethod = MemberLookup.method(-4262450405644572711L, key);
                    Object acceptedTarget = messageSource;
                    boolean accepted;
                    try {
                      accepted = (Boolean) acceptedMethod.invoke(acceptedTarget, acceptedArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    // If the dialog was accepted and its details give a non-null text, that text
                    // becomes a ConnectionFailure; otherwise the dialog's default message is read
                    // with messageKey.
                    if (!accepted) {
                      break notAccepted;
                    }
                  } catch (ExpiredFailure caught) {
                    throw propagate(caught);
                  }
                  Object[] detailsArgs = MemberLookup.args(detailsKey);
                  Method detailsMethod = MemberLookup.method(-4312973275437887757L, key);
                  Object details;
                  try {
                    details = detailsMethod.invoke(dialogResult, detailsArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] textArgs = MemberLookup.noArgs();
                  Method textMethod = MemberLookup.method(-4051666891995059460L, key);
                  try {
                    message = (String) textMethod.invoke(details, textArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  ExpiredFailure textFailure;
                  try {
                    if (false) {
                      throw (ExpiredFailure) null;
                    }
                    checkedMessage = message;
                    if (keyHigh < 0 || flags == null) {
                      break messageRead;
                    }
                    if (checkedMessage == null) {
                      break notAccepted;
                    }
                  } catch (ExpiredFailure caught) {
                    try {
                      throw propagate(caught);
                    } catch (ExpiredFailure rethrown) {
                      textFailure = rethrown;
                      throw propagate(textFailure);
                    }
                  }
                  try {
                    if (false) {
                      throw (ExpiredFailure) null;
                    }
                    throw new ConnectionFailure(message);
                  } catch (ExpiredFailure caught) {
                    textFailure = caught;
                  }
                  throw propagate(textFailure);
                }
                messageSource = dialogResult;
              }
              Object[] defaultArgs = MemberLookup.args(messageKey);
              Method defaultMethod = MemberLookup.method(-4496140185888012723L, key);
              Object defaultTarget = messageSource;
              try {
                messageSource = defaultMethod.invoke(defaultTarget, defaultArgs);
              } catch (InvocationTargetException invocation) {
                pending = invocation;
                throw pending.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              message = (String) messageSource;
              checkedMessage = message;
              break messageRead;
            } catch (InvocationTargetException invocation) {
              pending = invocation;
            }
            throw pending.getTargetException();
          }
          try {
            // A non-null default message rebuilds ServerFailure from the original message, the
            // dialog message, the failure's third and second values and a boolean read from the
            // failure; a null one gives ConnectionFailure with the original message.
            if (checkedMessage != null) {
              String failureMessage = failure.getMessage();
              String dialogMessage = message;
              Object[] thirdAgainArgs = MemberLookup.args(thirdValueKey);
              Method thirdAgainMethod = MemberLookup.method(-4496156630907204930L, key);
              String thirdDetail;
              try {
                thirdDetail = (String) thirdAgainMethod.invoke(failure, thirdAgainArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] secondAgainArgs = MemberLookup.args(secondValueKey);
              Method secondAgainMethod = MemberLookup.method(-4496249775740973385L, key);
              String secondDetail;
              try {
                secondDetail = (String) secondAgainMethod.invoke(failure, secondAgainArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] flagArgs = MemberLookup.args((short) flagHigh, flagMid, (short) flagLow);
              Method flagMethod = MemberLookup.method(-4055356732367987649L, key);
              boolean flag;
              try {
                flag = (Boolean) flagMethod.invoke(failure, flagArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              throw new ServerFailure(failureMessage, dialogMessage, thirdDetail, secondDetail, flag);
            }
          } catch (ExpiredFailure caught) {
            throw propagate(caught);
          }
          throw new ConnectionFailure(failure.getMessage());
        } catch (ServerResponseException failure) {
          Object[] messageArgs = MemberLookup.noArgs();
          Method messageMethod = MemberLookup.method(-4496023597100242151L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(failure, messageArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          throw new ConnectionFailure(message);
        } catch (ServerConnectionException failure) {
          int cachedMessageId = -922863870 - 199;
          Object server = MemberLookup.field(-4053884679513362322L, key).get(this);
          Object[] messagesArgs = MemberLookup.args(messagesKey);
          Method messagesMethod = MemberLookup.method(-4305778037260758160L, key);
          DialogService messages;
          try {
            messages = (DialogService) messagesMethod.invoke(server, messagesArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          DialogService service = messages;
          decodeStrings(cachedMessageId, 922863870 - 10571, (int) key);
          String description;
          described: {
            DialogService describer;
            Object proxy;
            proxyRead: {
              try {
                if (false) {
                  throw (ExpiredFailure) null;
                }
                describer = service;
                proxy = flags;
                if (keyLow > 0) {
                  break proxyRead;
                }
                if (proxy != null) {
                  // With flags present and a non-positive low part, a missing DialogService skips
                  // the describe call and leads to the default text.
                  if (describer == null) {
                    description = null;
                    break described;
                  }
                  describer = service;
                }
              } catch (ExpiredFailure caught) {
                throw propagate(caught);
              }
              // The proxy argument is read from a method on the listener holder field with
              // proxyKey.
              Object listenerHolder = MemberLookup.field(-4061506531662632166L, key).get(this);
              Object[] proxyArgs = MemberLookup.args(proxyKey);
              Method proxyMethod = MemberLookup.method(-4311336337425070975L, key);
              try {
                proxy = proxyMethod.invoke(listenerHolder, proxyArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            Object[] describeArgs = MemberLookup.args(describeKey, proxy,
                MemberLookup.field(-4061506531662632166L, key).get(this) instanceof LicensePolicy);
            Method describeMethod = MemberLookup.method(-4061249501969716111L, key);
            DialogService describeTarget = describer;
            try {
              description = (String) describeMethod.invoke(describeTarget, describeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          String details = description;
          String text;
          textBuilt: {
            try {
              if (false) {
                throw (ExpiredFailure) null;
              }
              if (details == null) {
                text = decodeStrings(-922863870 - 200, 922863870 - 8101, (int) key);
                break textBuilt;
              }
            } catch (ExpiredFailure caught) {
              throw propagate(caught);
            }
            Object[] escapeArgs = MemberLookup.args(details + decodeStrings(-922863870 - 205, 922863870 - 17782, (int) key),
                decodeStrings(-922863870 - 206, -922863870 - -6837, (int) key), escapeKey);
            Method escapeMethod = MemberLookup.method(-4496708808355025971L, key);
            String escaped;
            try {
              escaped = (String) escapeMethod.invoke(null, escapeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            text = decodeStrings(-922863870 - 203, -922863870 - 705, (int) key) + escaped
                   + decodeStrings(-922863870 - 204, -922863870 - 11405, (int) key);
          }
          throw new ConnectionFailure(text);
        } catch (TicketProtocolException failure) {
          String message = failure.getMessage();
          RefusedFailure refused;
          created: {
            try {
              if (false) {
                throw (ExpiredFailure) null;
              }
              if (message != null) {
                refused = new RefusedFailure(message);
                break created;
              }
            } catch (ExpiredFailure caught) {
              throw propagate(caught);
            }
            refused = new RefusedFailure();
          }
          throw refused;
        } catch (IOException e) {
          String macOsNetworkSolutionMessage = IdeUiService.getInstance()
            .getMacOsNetworkSolutionMessage(e, false);
          String reasonText;
          described: {
            try {
              if (false) {
                throw (ExpiredFailure) null;
              }
              if (e instanceof UnknownHostException) {
                String message = e.getMessage();
                reasonText = decodeStrings(-922863870 - 209, -922863870 - -12783, (int) key) + message;
                break described;
              }
            } catch (ExpiredFailure caught) {
              throw propagate(caught);
            }
            reasonText = e.toString();
          }
          throw (ConnectionFailure) new ConnectionFailure(decodeStrings(-922863870 - 210, 922863870 - 11304, (int) key) + serverUrl
                                                          + decodeStrings(-922863870 - 207, -922863870 - 7732, (int) key) + reasonText, macOsNetworkSolutionMessage)
            .initCause(e);
        } catch (Throwable e) {
          String message = e.getMessage();
          throw new ConnectionFailure(decodeStrings(-922863870 - 208, 922863870 - 14833, (int) key) + serverUrl
                                      + decodeStrings(-922863870 - 196, 922863870 - 9861, (int) key) + message, e.getClass().getName());
        }
      }
      // Only the success path breaks out of the obtained block; all other paths end in a throw.
      return ticket;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a ResponseValidator lambda. With flags present it returns false for a null response,
   * for a response whose code equals a static code, or when the first or second value read from
   * the response is null, and otherwise returns whether a third value is non-null; the error
   * argument is not consulted. When the flags array is null only the first value is read, and its
   * null state decides the result.
   */
  private static <R extends AbstractFloatingResponse> ResponseValidator<R> responseValidator() {
    return (response, error) -> {
      try {
        // The lambda uses its own fixed key for member lookups, independent of any caller's key.
        long key = 139548546947586L;
        int[] flags = Child.getFlags();
        AbstractFloatingResponse current;
        try {
          current = response;
          if (flags != null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        } catch (IllegalArgumentException caught) {
          throw propagate(caught);
        }
        codeChecked: {
          IllegalArgumentException failure;
          try {
            if (flags == null) {
              break codeChecked;
            }
            // A response whose code equals this static code is rejected before any value is read
            // from it.
            if (current.getResponseCode() == (ResponseCode) MemberLookup.field(-2601490531906565520L, key).get(null)) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw propagate(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw propagate(failure);
            }
          }
          try {
            current = response;
            break codeChecked;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw propagate(failure);
        }
        String value;
        firstRead: {
          IllegalArgumentException failure;
          try {
            Object[] firstArgs = MemberLookup.noArgs();
            Method firstMethod = MemberLookup.method(-2433043289978050724L, key);
            AbstractFloatingResponse firstTarget = current;
            try {
              value = (String) firstMethod.invoke(firstTarget, firstArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (flags == null) {
              break firstRead;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw propagate(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw propagate(failure);
            }
          }
          try {
            Object[] secondArgs = MemberLookup.noArgs();
            Method secondMethod = MemberLookup.method(-2432850826595502121L, key);
            try {
              // The second and third values are read from response rather than current; both
              // variables hold the same object on every path that reaches here.
              value = (String) secondMethod.invoke(response, secondArgs);
              break firstRead;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw propagate(failure);
        }
        secondRead: {
          IllegalArgumentException failure;
          try {
            if (flags == null) {
              break secondRead;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw propagate(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw propagate(failure);
            }
          }
          try {
            Object[] thirdArgs = MemberLookup.noArgs();
            Method thirdMethod = MemberLookup.method(-2432877872334499476L, key);
            try {
              value = (String) thirdMethod.invoke(response, thirdArgs);
              break secondRead;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw propagate(failure);
        }
        try {
          if (value != null) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          throw propagate(caught);
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  // Returns the throwable unchanged so that it can be rethrown.
  private static Throwable propagate(Throwable e) {
    // Because it returns its argument, throw propagate(e) behaves exactly like throw e, including
    // for the catch clause that follows it.
    return e;
  }

  // Decodes and caches the string whose slot is selected by id and key.
  private static String decodeStrings(int id, int mask, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xfffff398 and must fall inside the 24-entry
    // tables; for example, if id ^ key equals 0xfffff398 ^ 3 the slot is 3. The mask argument only
    // seeds the cipher.
    int slot = (id ^ key ^ 0xfffff398) & 0xffff;
    // Decoding happens once per slot; later calls return the cached interned string, so a later
    // call for the same slot with a different mask still returns the first result.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift from a fixed table covering the
      // values 0 to 255.
      switch (chars[0] & 0xff) {
        case 0 -> shift = 211;
        case 1 -> shift = 65;
        case 2 -> shift = 251;
        case 3 -> shift = 190;
        case 4 -> shift = 6;
        case 5 -> shift = 179;
        case 6 -> shift = 160;
        case 7 -> shift = 243;
        case 8 -> shift = 158;
        case 9 -> shift = 174;
        case 10 -> shift = 24;
        case 11 -> shift = 3;
        case 12 -> shift = 70;
        case 13 -> shift = 155;
        case 14 -> shift = 140;
        case 15 -> shift = 113;
        case 16 -> shift = 164;
        case 17 -> shift = 103;
        case 18 -> shift = 255;
        case 19 -> shift = 232;
        case 20 -> shift = 119;
        case 21 -> shift = 170;
        case 22 -> shift = 218;
        case 23 -> shift = 217;
        case 24 -> shift = 237;
        case 25 -> shift = 186;
        case 26 -> shift = 54;
        case 27 -> shift = 203;
        case 28 -> shift = 73;
        case 29 -> shift = 81;
        case 30 -> shift = 30;
        case 31 -> shift = 47;
        case 32 -> shift = 126;
        case 33 -> shift = 40;
        case 34 -> shift = 201;
        case 35 -> shift = 253;
        case 36 -> shift = 39;
        case 37 -> shift = 90;
        case 38 -> shift = 37;
        case 39 -> shift = 195;
        case 40 -> shift = 38;
        case 41 -> shift = 123;
        case 42 -> shift = 210;
        case 43 -> shift = 213;
        case 44 -> shift = 235;
        case 45 -> shift = 117;
        case 46 -> shift = 189;
        case 47 -> shift = 246;
        case 48 -> shift = 191;
        case 49 -> shift = 239;
        case 50 -> shift = 71;
        case 51 -> shift = 26;
        case 52 -> shift = 51;
        case 53 -> shift = 212;
        case 54 -> shift = 166;
        case 55 -> shift = 151;
        case 56 -> shift = 116;
        case 57 -> shift = 196;
        case 58 -> shift = 94;
        case 59 -> shift = 48;
        case 60 -> shift = 85;
        case 61 -> shift = 225;
        case 62 -> shift = 130;
        case 63 -> shift = 223;
        case 64 -> shift = 241;
        case 65 -> shift = 18;
        case 66 -> shift = 102;
        case 67 -> shift = 219;
        case 68 -> shift = 148;
        case 69 -> shift = 72;
        case 70 -> shift = 208;
        case 71 -> shift = 175;
        case 72 -> shift = 254;
        case 73 -> shift = 56;
        case 74 -> shift = 184;
        case 75 -> shift = 216;
        case 76 -> shift = 249;
        case 77 -> shift = 168;
        case 78 -> shift = 121;
        case 79 -> shift = 104;
        case 80 -> shift = 149;
        case 81 -> shift = 66;
        case 82 -> shift = 36;
        case 83 -> shift = 45;
        case 84 -> shift = 114;
        case 85 -> shift = 167;
        case 86 -> shift = 132;
        case 87 -> shift = 10;
        case 88 -> shift = 109;
        case 89 -> shift = 143;
        case 90 -> shift = 147;
        case 91 -> shift = 111;
        case 92 -> shift = 248;
        case 93 -> shift = 233;
        case 94 -> shift = 82;
        case 95 -> shift = 193;
        case 96 -> shift = 62;
        case 97 -> shift = 199;
        case 98 -> shift = 43;
        case 99 -> shift = 220;
        case 100 -> shift = 8;
        case 101 -> shift = 77;
        case 102 -> shift = 165;
        case 103 -> shift = 139;
        case 104 -> shift = 17;
        case 105 -> shift = 245;
        case 106 -> shift = 145;
        case 107 -> shift = 98;
        case 108 -> shift = 142;
        case 109 -> shift = 176;
        case 110 -> shift = 240;
        case 111 -> shift = 44;
        case 112 -> shift = 63;
        case 113 -> shift = 105;
        case 114 -> shift = 13;
        case 115 -> shift = 228;
        case 116 -> shift = 153;
        case 117 -> shift = 112;
        case 118 -> shift = 41;
        case 119 -> shift = 33;
        case 120 -> shift = 64;
        case 121 -> shift = 61;
        case 122 -> shift = 9;
        case 123 -> shift = 97;
        case 124 -> shift = 146;
        case 125 -> shift = 1;
        case 126 -> shift = 99;
        case 127 -> shift = 129;
        case 128 -> shift = 171;
        case 129 -> shift = 169;
        case 130 -> shift = 192;
        case 131 -> shift = 20;
        case 132 -> shift = 87;
        case 133 -> shift = 202;
        case 134 -> shift = 12;
        case 135 -> shift = 198;
        case 136 -> shift = 197;
        case 137 -> shift = 49;
        case 138 -> shift = 108;
        case 139 -> shift = 127;
        case 140 -> shift = 118;
        case 141 -> shift = 234;
        case 142 -> shift = 244;
        case 143 -> shift = 75;
        case 144 -> shift = 135;
        case 145 -> shift = 76;
        case 146 -> shift = 128;
        case 147 -> shift = 86;
        case 148 -> shift = 5;
        case 149 -> shift = 122;
        case 150 -> shift = 21;
        case 151 -> shift = 182;
        case 152 -> shift = 31;
        case 153 -> shift = 154;
        case 154 -> shift = 188;
        case 155 -> shift = 16;
        case 156 -> shift = 230;
        case 157 -> shift = 133;
        case 158 -> shift = 181;
        case 159 -> shift = 106;
        case 160 -> shift = 172;
        case 161 -> shift = 156;
        case 162 -> shift = 200;
        case 163 -> shift = 74;
        case 164 -> shift = 28;
        case 165 -> shift = 214;
        case 166 -> shift = 180;
        case 167 -> shift = 22;
        case 168 -> shift = 88;
        case 169 -> shift = 29;
        case 170 -> shift = 236;
        case 171 -> shift = 185;
        case 172 -> shift = 138;
        case 173 -> shift = 222;
        case 174 -> shift = 247;
        case 175 -> shift = 137;
        case 176 -> shift = 144;
        case 177 -> shift = 89;
        case 178 -> shift = 205;
        case 179 -> shift = 68;
        case 180 -> shift = 0;
        case 181 -> shift = 238;
        case 182 -> shift = 163;
        case 183 -> shift = 224;
        case 184 -> shift = 159;
        case 185 -> shift = 242;
        case 186 -> shift = 23;
        case 187 -> shift = 4;
        case 188 -> shift = 194;
        case 189 -> shift = 80;
        case 190 -> shift = 101;
        case 191 -> shift = 46;
        case 192 -> shift = 95;
        case 193 -> shift = 231;
        case 194 -> shift = 125;
        case 195 -> shift = 84;
        case 196 -> shift = 60;
        case 197 -> shift = 78;
        case 198 -> shift = 93;
        case 199 -> shift = 59;
        case 200 -> shift = 215;
        case 201 -> shift = 67;
        case 202 -> shift = 250;
        case 203 -> shift = 7;
        case 204 -> shift = 58;
        case 205 -> shift = 2;
        case 206 -> shift = 136;
        case 207 -> shift = 50;
        case 208 -> shift = 141;
        case 209 -> shift = 14;
        case 210 -> shift = 183;
        case 211 -> shift = 162;
        case 212 -> shift = 110;
        case 213 -> shift = 161;
        case 214 -> shift = 150;
        case 215 -> shift = 91;
        case 216 -> shift = 206;
        case 217 -> shift = 173;
        case 218 -> shift = 177;
        case 219 -> shift = 107;
        case 220 -> shift = 15;
        case 221 -> shift = 131;
        case 222 -> shift = 55;
        case 223 -> shift = 204;
        case 224 -> shift = 57;
        case 225 -> shift = 27;
        case 226 -> shift = 69;
        case 227 -> shift = 152;
        case 228 -> shift = 209;
        case 229 -> shift = 83;
        case 230 -> shift = 100;
        case 231 -> shift = 96;
        case 232 -> shift = 32;
        case 233 -> shift = 53;
        case 234 -> shift = 187;
        case 235 -> shift = 11;
        case 236 -> shift = 252;
        case 237 -> shift = 42;
        case 238 -> shift = 79;
        case 239 -> shift = 35;
        case 240 -> shift = 226;
        case 241 -> shift = 25;
        case 242 -> shift = 229;
        case 243 -> shift = 34;
        case 244 -> shift = 221;
        case 245 -> shift = 19;
        case 246 -> shift = 124;
        case 247 -> shift = 178;
        case 248 -> shift = 115;
        case 249 -> shift = 207;
        case 250 -> shift = 120;
        case 251 -> shift = 227;
        case 252 -> shift = 157;
        case 253 -> shift = 134;
        case 254 -> shift = 92;
        default -> shift = 52;
      }
      int mixed;
      // Two starting keys: the low byte of mask ^ key minus shift for even positions, and the next
      // byte minus shift for odd positions, each wrapped into 0..255. Example: a low byte of 16
      // with shift 211 gives 16 - 211 = -195, plus 256 = 61.
      int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) oddKey += 256;
      // Each decoded char feeds its own stream's next key: the key is rotated right by 3 within 8
      // bits and XORed with the decoded char, so even and odd positions evolve independently.
      // Example: key 61 (0b00111101) rotates to 0b10100111 = 167 before the XOR.
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned, as in the static initializer, so equal strings share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites, so checked exceptions pass without a
    // throws clause; the cast is unchecked and erased, and the declared return type lets callers
    // write throw sneakyThrow(t) so that code after it counts as unreachable.
    throw (T) thrown;
  }
}
