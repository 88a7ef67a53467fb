/*
 * Acquires, prolongs, refreshes and releases license-server tickets, and pings servers, as the
 * concrete client behind the AbstractTicketClient hooks. Every operation takes a long key, XORs it
 * with fixed constants to derive per-call keys, and resolves the members it calls at run time
 * through MemberLookup from a numeric id plus that key. Each call goes through Method.invoke,
 * unwraps InvocationTargetException so the callee's own exception propagates, and sends anything
 * escaping the method through rethrow unchecked. The value of OfferingDetector.currentOffering()
 * and the sign of the key pick between branches. Text for log and error messages comes from a
 * 24-entry table that the static initializer splits and that decryptString decodes lazily, entry
 * by entry.
 */
package com.intellij.ide.license;

import com.intellij.ide.agreement.ConsentService;
import com.intellij.ide.license.BuildInfoProvider;
import com.intellij.ide.license.LicenseServerClient;
import com.intellij.ide.license.ServerInfo;
import com.intellij.ide.license.ServerSettings;
import com.intellij.ide.license.TicketException;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.license.model.LicenseData;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.blake2b.CharTable;
import com.jetbrains.blake2b.CryptoProvider;
import com.jetbrains.blake2b.RequestResult;
import com.jetbrains.blake2b.ServerCallException;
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
 * Overrides the hooks of AbstractTicketClient and implements LicenseServerClient; each method
 * receives the caller's key, passes it to every MemberLookup.method or MemberLookup.field lookup
 * along with a fixed id, and derives the extra key arguments it needs by XOR with per-call
 * constants.
 */
public final class TicketClient extends AbstractTicketClient implements LicenseServerClient {
  /**
   * Assigned exactly once, in the constructor, to the AssetCache returned by a reflective call on
   * the build info; being final, it must be set on every path that finishes construction.
   */
  private final AssetCache ticketHolder;
  /**
   * Assigned once in the constructor to the Integer returned by a static reflective call that
   * takes three key parts and the value obtained from the build info just before it.
   */
  private final int ticketId;
  // Encoded string table and the cache of its decoded entries.
  private static final String[] encryptedStrings;
  /**
   * Parallel to the encoded table and with the same 24 slots; a non-null slot holds the decoded
   * text and is returned as-is by decryptString, so each entry is normally decoded only on its
   * first use.
   */
  private static final String[] decryptedStrings;

  static {
    // Splits the two length-prefixed blobs into chunks and XOR-decodes each chunk with its blob key.
    String[] decoded = new String[24];
    // Index of the next slot to fill in decoded; every chunk, from both blobs, takes the next slot
    // in order.
    int count = 0;
    String blob = "";
    // Upper bound for position: once position reaches this length, the current blob is finished.
    int blobLength = "".length();
    // The length of the first chunk comes from this initial value; every later chunk's length is
    // the character stored just before that chunk in the blob.
    char chunkLength = '\u0018';
    // Starts one before the blob because the loop increments first; for later chunks the same
    // increment steps over the length character.
    int position = -1;
    // Blob-wide key, XORed with a per-position key for every character of the chunk.
    int blobKey = 40;
    // Set after the first blob has been switched out, so the loop stops after the second blob
    // instead of starting over.
    boolean secondBlob = false;
    while (true) {
      position++;
      // Copies exactly chunkLength characters beginning at position; the chunk is decoded in place
      // in this array.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int charKey;
        // The per-character key cycles through seven constants by the position inside the chunk,
        // restarting at 0 for each chunk. For index 8, 8 % 7 = 1 selects 110, and with blob key 40
        // that character is XORed with 40 ^ 110 = 70.
        switch (index % 7) {
          case 0:
            charKey = 88;
            break;
          case 1:
            charKey = 110;
            break;
          case 2:
            charKey = 119;
            break;
          case 3:
            charKey = 15;
            break;
          case 4:
            charKey = 104;
            break;
          case 5:
            charKey = 32;
            break;
          default:
            charKey = 27;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ charKey));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance; count advances so the next chunk
      // fills the next slot.
      decoded[count++] = new String(chars).intern();
      // After the skip, position points at the length character of the next chunk; if it is still
      // inside the blob, that character becomes the next chunk length and the loop's increment
      // moves past it.
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Reached when the current blob is exhausted; the second time this happens, both blobs are
      // done.
      if (secondBlob) {
        break;
      }
      // Switches to the second blob with its own first chunk length (22) and blob key (74);
      // position goes back to -1 so the same chunk loop starts at its beginning.
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      blobKey = 74;
      secondBlob = true;
    }
    // The decoded chunks become the lookup table; decryptedStrings starts empty and is filled on
    // demand.
    encryptedStrings = decoded;
    decryptedStrings = new String[24];
  }

  /**
   * Builds the client and then runs four reflective steps in a fixed order: it gets a value from
   * the build info, turns it into ticketId with a static call, gets the AssetCache stored in
   * ticketHolder, and passes the current consent value to a static call. Each step takes keys
   * derived from the same constructor key.
   */
  public TicketClient(@NotNull BuildInfoProvider buildInfo, long key, OfferingDetector offeringDetector) {
    // Every derived key is the argument key XORed with its own constant, so all of them change
    // together with the caller's key. Keys split into three parts feed calls that take (short,
    // short, int).
    long clientKey = key ^ 0x46fe9b194bf7L;
    // For clientKey 0x0001_0002_0000_0003L, the top part (bits 48–63) is 1, the middle part (bits
    // 32–47, isolated by shifting left 16 and then right 48) is 2, and the low part (bits 0–31) is
    // 3.
    int clientKeyHigh = (int) (clientKey >>> 48);
    int clientKeyMiddle = (int) (clientKey << 16 >>> 48);
    int clientKeyLow = (int) (clientKey << 32 >>> 32);
    long superKey = key ^ 0x4fe13d98bdffL;
    long sourceKey = key ^ 0x4695725453f3L;
    long idKey = key ^ 0x6425927ece00L;
    int idKeyHigh = (int) (idKey >>> 48);
    int idKeyMiddle = (int) (idKey << 16 >>> 48);
    int idKeyLow = (int) (idKey << 32 >>> 32);
    long holderKey = key ^ 0x425c05a71259L;
    int holderKeyHigh = (int) (holderKey >>> 48);
    int holderKeyMiddle = (int) (holderKey << 16 >>> 48);
    int holderKeyLow = (int) (holderKey << 32 >>> 32);
    long registerKey = key ^ 0x6a569fb1409fL;
    // The derived keys are computed before super because they are locals built only from the
    // parameters. The client id passed up comes from buildInfo.getClientId with the three
    // client-key parts.
    super(buildInfo, superKey, buildInfo.getClientId((short) clientKeyHigh, (short) clientKeyMiddle, clientKeyLow), offeringDetector);
    // The outer try exists so that any Throwable, checked or not, leaves through rethrow and the
    // constructor needs no throws clause.
    try {
      Object[] args = MemberLookup.args(sourceKey);
      Method target = MemberLookup.method(-4034537410775383835L, key);
      Object source;
      try {
        // Unwrapping InvocationTargetException rethrows the callee's own exception, so callers see
        // the same type a direct call would throw; the same pattern follows every invoke below.
        source = target.invoke(buildInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses the source returned by the previous call, so the two calls cannot be reordered.
      args = MemberLookup.args((short) idKeyHigh, (short) idKeyMiddle, idKeyLow, source);
      target = MemberLookup.method(-4028681719768126392L, key);
      int id;
      try {
        id = (Integer) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ticketId = id;
      // Runs after ticketId is set, so a failure here leaves construction incomplete and no
      // instance is returned.
      args = MemberLookup.args((short) holderKeyHigh, (short) holderKeyMiddle, holderKeyLow);
      target = MemberLookup.method(-4028525204009304662L, key);
      AssetCache holder;
      try {
        holder = (AssetCache) target.invoke(buildInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ticketHolder = holder;
      // The consent value is read from ConsentService at construction time and cast to String
      // before it is passed on with registerKey.
      args = MemberLookup.args(registerKey, (String) ConsentService.getInstance().getValue());
      target = MemberLookup.method(-3585323732315762284L, key);
      try {
        target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // rethrow never returns; the throw keyword only satisfies the compiler's definite-completion
      // rules.
      throw rethrow(undeclared);
    }
  }

  @Override
  protected String readTicketKey(long key) {
    try {
      Object[] args = MemberLookup.args(key ^ 0x314158c041b6L);
      Method target = MemberLookup.method(-8577737635221088368L, key);
      try {
        return (String) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Resolves a token string in up to three stages: it converts a value read from this, then tries
   * a static fallback, then converts a value read from a field of this. It returns the first
   * non-null result, with the key sign and the marker deciding which stages run.
   */
  public String getTicketToken(long key) {
    try {
      long converterKey = key ^ 0x72085edc6365L;
      long fallbackKey = key ^ 0xa47a545ac2bL;
      int fallbackKeyHigh = (int) (fallbackKey >>> 48);
      int fallbackKeyMiddle = (int) (fallbackKey << 16 >>> 48);
      int fallbackKeyLow = (int) (fallbackKey << 32 >>> 32);
      long holderKey = key ^ 0x2c56d3cb789bL;
      // Read once per call; this single snapshot drives every marker-dependent branch below.
      String marker = OfferingDetector.currentOffering();
      Object[] args = MemberLookup.noArgs();
      Method target = MemberLookup.method(-3095510008769075777L, key);
      Object source;
      try {
        source = target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Converter call: the same method id and converterKey are used again in the last stage, so
      // both stages convert their input the same way.
      args = MemberLookup.args(converterKey, source);
      target = MemberLookup.method(-3212196521088856535L, key);
      String token;
      try {
        token = (String) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only for a non-negative key and no marker: a non-null token is returned at once, and
      // otherwise the static fallback supplies a new candidate. A negative key skips the fallback
      // entirely.
      if (key >= 0L && marker == null) {
        if (token != null) {
          return token;
        }
        args = MemberLookup.args((short) fallbackKeyHigh, (short) fallbackKeyMiddle, fallbackKeyLow);
        target = MemberLookup.method(-3123479297708230037L, key);
        try {
          token = (String) target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a marker present, whatever token holds is returned, even null, and the field-based
      // stage never runs.
      if (marker != null) {
        return token;
      }
      if (token != null) {
        return token;
      }
      // Last stage: reads a field of this, calls a method on it with holderKey, and feeds the
      // result through the converter; its result is returned even if null.
      Object holder = MemberLookup.field(-3235850742487775773L, key).get(this);
      args = MemberLookup.args(holderKey);
      target = MemberLookup.method(-3236347863529065628L, key);
      Object value;
      try {
        value = target.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(converterKey, value);
      target = MemberLookup.method(-3212196521088856535L, key);
      try {
        return (String) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void refreshTicket(long key) {
    try {
      // The load and parse steps run before any other lookup, so a missing ticket ends the method
      // before the enabled check or any renewal request.
      long loadKey = key ^ 0x6408288ec14L;
      int loadKeyHigh = (int) (loadKey >>> 48);
      int loadKeyMiddle = (int) (loadKey << 16 >>> 48);
      int loadKeyLow = (int) (loadKey << 32 >>> 32);
      long parseKey = key ^ 0x4926c23e51f2L;
      long storedKey = key ^ 0x2051f40638a4L;
      long enabledKey = key ^ 0x811490a2c17L;
      long validKey = key ^ 0x34e56fff299eL;
      int validKeyHigh = (int) (validKey >>> 48);
      int validKeyMiddle = (int) (validKey << 16 >>> 48);
      int validKeyLow = (int) (validKey << 32 >>> 32);
      long renewKey = key ^ 0x2f6cd1048d7fL;
      long requestKey = key ^ 0x2ffc092afc29L;
      long applyKey = key ^ 0x3ab25156e132L;
      int applyKeyHigh = (int) (applyKey >>> 48);
      int applyKeyMiddle = (int) (applyKey << 16 >>> 48);
      int applyKeyLow = (int) (applyKey << 32 >>> 32);
      String marker = OfferingDetector.currentOffering();
      Object[] args = MemberLookup.args((short) loadKeyHigh, (short) loadKeyMiddle, loadKeyLow);
      Method target = MemberLookup.method(-7739400605426435500L, key);
      Object loaded;
      try {
        loaded = target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Parses the loaded value with parseKey into a ConsentResult; a null result means nothing
      // usable was loaded.
      args = MemberLookup.args(loaded, parseKey);
      target = MemberLookup.method(-7772736264096447887L, key);
      ConsentResult current;
      try {
        current = (ConsentResult) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The stored copy is consulted only when no marker is set; with a marker, a null parse
      // result goes straight to the early return below.
      if (marker == null && current == null) {
        Object store = MemberLookup.field(-7842738495925238308L, key).get(this);
        args = MemberLookup.args(storedKey);
        target = MemberLookup.method(-7842699046601084069L, key);
        try {
          current = (ConsentResult) target.invoke(store, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Nothing to refresh: no renewal request is made and the apply method is not called.
      if (current == null) {
        return;
      }
      args = MemberLookup.args(enabledKey);
      target = MemberLookup.method(-7598209977186400219L, key);
      boolean enabled;
      try {
        enabled = (Boolean) target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When disabled, control skips to the final apply at the end, which re-applies the current
      // result unchanged.
      if (enabled) {
        try {
          ConsentResult renewed;
          // The labelled block lets the validity shortcut jump straight to apply with renewed set
          // to current, skipping the renewal request.
          resolved: {
            Object renewSource;
            // For a positive key with no marker, a holder field is asked whether the current
            // result is still valid; a valid result is re-applied without contacting anything.
            if (key > 0L) {
              if (marker == null) {
                Object holder = MemberLookup.field(-7706590705829430363L, key).get(this);
                args = MemberLookup.args((short) validKeyHigh, (short) validKeyMiddle, validKeyLow);
                target = MemberLookup.method(-7593322905822299634L, key);
                boolean valid;
                try {
                  valid = (Boolean) target.invoke(holder, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (valid) {
                  renewed = current;
                  break resolved;
                }
              }
              // The renewal request is built from a value taken from the current result; for a key
              // of zero or less, the marker string is used as that value instead.
              args = MemberLookup.args(renewKey);
              target = MemberLookup.method(-7707028224399641387L, key);
              try {
                renewSource = target.invoke(current, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              renewSource = marker;
            }
            // The renewal request is a method on this taking the source, requestKey and a null
            // third argument; its ConsentResult becomes the one applied.
            args = MemberLookup.args(renewSource, requestKey, null);
            target = MemberLookup.method(-7694653600384006942L, key);
            try {
              renewed = (ConsentResult) target.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Applies the renewed result and returns, so the final apply below does not also run.
          args = MemberLookup.args(renewed, (short) applyKeyHigh, (short) applyKeyMiddle, applyKeyLow);
          target = MemberLookup.method(-7587770870168562046L, key);
          try {
            target.invoke(this, args);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (TicketException failure) {
          args = MemberLookup.args(current, (short) applyKeyHigh, (short) applyKeyMiddle, applyKeyLow);
          target = MemberLookup.method(-7587770870168562046L, key);
          try {
            target.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key <= 0L || marker == null) {
            return;
          }
        }
      }
      // Reached when renewal is disabled, or after a failed renewal with a positive key and a
      // marker; in both cases the current result is applied.
      args = MemberLookup.args(current, (short) applyKeyHigh, (short) applyKeyMiddle, applyKeyLow);
      target = MemberLookup.method(-7587770870168562046L, key);
      try {
        target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void updateTicketFields(long key) {
    try {
      long valueKey = key ^ 0x708f86848d57L;
      long detailKey = key ^ 0x77666c526adcL;
      long clearKey = key ^ 0x131e06efd348L;
      long resetKey = key ^ 0x47c60c915c89L;
      long storeKey = key ^ 0x655106d6e11aL;
      int storeKeyHigh = (int) (storeKey >>> 48);
      int storeKeyMiddle = (int) (storeKey << 16 >>> 48);
      int storeKeyLow = (int) (storeKey << 32 >>> 32);
      long notifyKey = key ^ 0x797b2cc099aeL;
      int notifyKeyHigh = (int) (notifyKey >>> 48);
      int notifyKeyMiddle = (int) (notifyKey << 16 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
      long serviceKey = key ^ 0x3fd0c61c2e2cL;
      long publishKey = key ^ 0x245d1536c033L;
      int publishKeyHigh = (int) (publishKey >>> 48);
      int publishKeyMiddle = (int) (publishKey << 16 >>> 48);
      int publishKeyLow = (int) (publishKey << 32 >>> 32);
      Object[] args = MemberLookup.noArgs();
      Method target = MemberLookup.method(-7701760196054719064L, key);
      ConsentResult current;
      try {
        // The result is cast to ConsentResult and may be null; the condition below decides whether
        // its fields are read.
        current = (ConsentResult) target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String marker = OfferingDetector.currentOffering();
      String ticketValue = null;
      String ticketDetail = null;
      // Fields are read unless the key is positive, no marker is set and there is no current
      // result; in that case value and detail stay null and are pushed as nulls.
      if (key <= 0L || marker != null || current != null) {
        Object valueSource = current;
        // For a positive key, the value comes from a method on the current result; otherwise the
        // current result object itself is cast to String as the value.
        if (key > 0L) {
          args = MemberLookup.args(valueKey);
          target = MemberLookup.method(-7700173178722585347L, key);
          try {
            valueSource = target.invoke(valueSource, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ticketValue = (String) valueSource;
        args = MemberLookup.args(detailKey);
        target = MemberLookup.method(-7700249183295737569L, key);
        try {
          ticketDetail = (String) target.invoke(current, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The three update calls run in this fixed order with the extracted value and detail, then
      // resetKey, then a null plus the store-key parts; later calls observe the state left by
      // earlier ones.
      args = MemberLookup.args(clearKey, ticketValue, ticketDetail);
      target = MemberLookup.method(-7819327329732343709L, key);
      try {
        target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(resetKey);
      target = MemberLookup.method(-7699390456672754944L, key);
      try {
        target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(null, (short) storeKeyHigh, (short) storeKeyMiddle, storeKeyLow);
      target = MemberLookup.method(-7594602261363566934L, key);
      try {
        target.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Default receiver for the final publish when the key is negative: the marker string itself.
      Object receiver = marker;
      if (key >= 0L) {
        if (marker == null) {
          // With no marker and no value, the method stops after the three updates: there is no
          // listener notification and nothing is published.
          if (ticketValue == null) {
            return;
          }
          // The listener notification happens only for a non-negative key, no marker and a
          // non-null value, before the service lookup.
          Object listener = MemberLookup.field(-7854100725883189772L, key).get(this);
          args = MemberLookup.args((short) notifyKeyHigh, (short) notifyKeyMiddle, notifyKeyLow);
          target = MemberLookup.method(-7696766954248377355L, key);
          try {
            target.invoke(listener, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // For a non-negative key, the publish receiver is the object returned by a service field's
        // method called with serviceKey.
        Object service = MemberLookup.field(-7699766169553224819L, key).get(this);
        args = MemberLookup.args(serviceKey);
        target = MemberLookup.method(-7601547320875987472L, key);
        try {
          receiver = target.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Publishes the extracted value with the publish-key parts; for a non-negative key with no
      // marker, the value is known to be non-null here.
      args = MemberLookup.args((short) publishKeyHigh, ticketValue, (short) publishKeyMiddle, publishKeyLow);
      target = MemberLookup.method(-7819141923586126437L, key);
      try {
        target.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void dispatch(LicenseData data, long key) throws AssetIOException {
    try {
      long dataKey = key ^ 0x6ea413a8ec01L;
      Object handler = MemberLookup.field(578430377268272882L, key).get(this);
      Object[] args = MemberLookup.args(data, dataKey);
      Method target = MemberLookup.method(1021783377592031969L, key);
      try {
        target.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  protected ProlongResult prolongTicket(long key, ConsentResult ticket) {
    try {
      long nameKey = key ^ 0x1920d6dfc17eL;
      long checkKey = key ^ 0x7ce61b290136L;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMiddle = (int) (checkKey << 16 >>> 48);
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      long stateKey = key ^ 0x17e5214c28f1L;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMiddle = (int) (stateKey << 16 >>> 48);
      int stateKeyLow = (int) (stateKey << 32 >>> 32);
      long callbackKey = key ^ 0x5b9a94271ad5L;
      long clientKey = key ^ 0x567f96476205L;
      long prolongKey = key ^ 0x6e2ef07759eaL;
      long titleKey = key ^ 0x640a9b129174L;
      long notifyKey = key ^ 0x317add6a06eeL;
      long updateKey = key ^ 0x2c16c95c1720L;
      long describeKey = key ^ 0x1ec93c0926f5L;
      String marker = OfferingDetector.currentOffering();
      // The ticket name is read before the inner try so that the failure handler can include it in
      // its log message.
      Object[] args = MemberLookup.args(nameKey);
      Method target = MemberLookup.method(-2807408440217650988L, key);
      String ticketName;
      try {
        ticketName = (String) target.invoke(ticket, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // A static check of the ticket name runs first; an exception from it reaches the catch
        // handlers at the end like any other failure.
        args = MemberLookup.args(ticketName, (short) checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
        target = MemberLookup.method(-2805906838196289450L, key);
        try {
          target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args((short) stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
        target = MemberLookup.method(-2701880735030823217L, key);
        boolean active;
        try {
          active = (Boolean) target.invoke(ticket, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An inactive ticket returns a fixed result without contacting the server; the same field
        // id is also returned below for other unexpected response codes.
        if (!active) {
          return (ProlongResult) MemberLookup.field(-2839158480942258844L, key).get(null);
        }
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2364799745134193409L, key);
        RetryPolicy retryPolicy;
        try {
          retryPolicy = (RetryPolicy) target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback gets this, its own key, the name and the ticket; a boolean field it exposes
        // is read after the request to decide on a retry.
        ProlongCallback callback = new ProlongCallback(this, callbackKey, ticketName, ticket);
        Object service = MemberLookup.field(-2806438723759179868L, key).get(this);
        args = MemberLookup.args(clientKey);
        target = MemberLookup.method(-2690749784229805607L, key);
        Object client;
        try {
          client = target.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request call takes the name, callback, retry policy and prolongKey; its result is
        // cast to ProlongTicketResponse.
        args = MemberLookup.args(ticketName, callback, retryPolicy, prolongKey);
        target = MemberLookup.method(-2364713355244950185L, key);
        Object result;
        try {
          result = target.invoke(client, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ProlongTicketResponse response = (ProlongTicketResponse) result;
        Object messageSource = response;
        // For a non-negative key with no marker, a response code different from the success
        // constant never reaches the update steps below: it returns either the retry-style result
        // or the inactive result.
        if (key >= 0L) {
          if (marker == null
              && response.getResponseCode() != (ResponseCode) MemberLookup.field(-2669821515392630553L, key).get(null)) {
            // A retry is requested only if the callback's flag is set and the retry policy, given
            // the response and a null error, also agrees.
            boolean retry = MemberLookup.field(-2366334372426656017L, key).getBoolean(callback);
            if (retry) {
              args = MemberLookup.args(response, null);
              target = MemberLookup.method(-2674858387607835691L, key);
              try {
                retry = (Boolean) target.invoke(retryPolicy, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The retry result and the code-match result come from the same field id, so a caller
            // cannot tell these two cases apart.
            if (retry) {
              return (ProlongResult) MemberLookup.field(-2839052038464235929L, key).get(null);
            }
            Object responseCode = response.getResponseCode();
            if (key >= 0L) {
              if (responseCode == (ResponseCode) MemberLookup.field(-2802010547252559636L, key).get(null)) {
                return (ProlongResult) MemberLookup.field(-2839052038464235929L, key).get(null);
              }
              responseCode = MemberLookup.field(-2839158480942258844L, key).get(null);
            }
            return (ProlongResult) responseCode;
          }
          // Reached with a successful code, or for a negative key; the message is taken from the
          // response by a no-arg call.
          args = MemberLookup.noArgs();
          target = MemberLookup.method(-2802292507016205762L, key);
          try {
            messageSource = target.invoke(messageSource, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String message = (String) messageSource;
        // The title is built statically from the whole response and titleKey; it does not use the
        // message.
        args = MemberLookup.args(response, titleKey);
        target = MemberLookup.method(-2802165419013103344L, key);
        String title;
        try {
          title = (String) target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String text = message;
        // Without a marker, a null message becomes "" so the notification always gets non-null
        // text.
        if (marker == null) {
          text = text == null ? "" : message;
        }
        // The notification call gets the title, notifyKey, the text and a one-element
        // CryptoProvider array read from a static field.
        args = MemberLookup.args(title, notifyKey, text,
            new CryptoProvider[]{(CryptoProvider) MemberLookup.field(-2835967935110792719L, key).get(null)});
        target = MemberLookup.method(-2808776602357389315L, key);
        try {
          target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2366223768434641626L, key);
        Object responseData;
        try {
          responseData = target.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The ticket is updated with the response data before the listener is told, so the
        // listener sees the updated ticket.
        args = MemberLookup.args(updateKey, responseData);
        target = MemberLookup.method(-2366181170662233089L, key);
        try {
          target.invoke(ticket, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The listener comes from a no-arg method on an object held in a field of this, and
        // receives the ticket itself.
        Object store = MemberLookup.field(-2804986889221175022L, key).get(this);
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2802760781106374281L, key);
        Object listener;
        try {
          listener = target.invoke(store, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(ticket);
        target = MemberLookup.method(-2802702108194424678L, key);
        try {
          target.invoke(listener, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (ProlongResult) MemberLookup.field(-2838986339668011123L, key).get(null);
      } catch (CharTable | ProlongException failure) {
        return (ProlongResult) MemberLookup.field(-2839494873975654844L, key).get(null);
      } catch (Throwable failure) {
        StringBuilder builder = new StringBuilder();
        StringBuilder prefix = builder.append(decryptString(-1449634200 - 19984, 1449634200 - 8317, (int) key));
        args = MemberLookup.args(describeKey);
        target = MemberLookup.method(-2807341785839223498L, key);
        String description;
        try {
          description = (String) target.invoke(ticket, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        prefix.append(description).append(decryptString(-1449634200 - 19983, -1449634200 - 3871, (int) key)).append(ticketName)
            .append(decryptString(-1449634200 - 19982, -1449634200 - -10603, (int) key));
        // The exception class name is appended after the prefix fragments, so the order of appends
        // fixes the layout of the log line.
        builder.append(failure.getClass().getName());
        String message = failure.getMessage();
        Object outcome = marker;
        // For a non-negative key, the failure ends with the same retry-style result used above;
        // for a negative key, the marker is returned cast to ProlongResult.
        if (key >= 0L) {
          if (marker == null) {
            Object logger = message;
            if (key > 0L) {
              if (message != null) {
                builder.append(decryptString(-1449634200 - 19981, 1449634200 + 2760, (int) key)).append(message);
              }
              // The logger is a static field value, looked up only after the message text has been
              // appended.
              logger = MemberLookup.field(-2807466279361707338L, key).get(null);
            }
            ((Logger) logger).info(builder.toString());
          }
          outcome = MemberLookup.field(-2839052038464235929L, key).get(null);
        }
        return (ProlongResult) outcome;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected boolean releaseTicket(long key, String server, String ticket) {
    try {
      long clientKey = key ^ 0x2ccec0f3fd64L;
      long releaseKey = key ^ 0x149fa6c3c68bL;
      String marker = OfferingDetector.currentOffering();
      // value is first checked as the server and then reassigned to the ticket, so the null checks
      // and the isEmpty check below all apply to the ticket string.
      Object value = server;
      if (marker == null) {
        if (value == null) {
          return false;
        }
        value = ticket;
      }
      if (key > 0L && marker == null) {
        if (value == null) {
          return false;
        }
        value = ticket;
      }
      if (marker == null && ((String) value).isEmpty()) {
        return false;
      }
      try {
        // With a marker set, no request is sent and value, still the server string, is cast
        // directly to the response type.
        if (marker == null) {
          Object service = MemberLookup.field(5074708407049152709L, key).get(this);
          Object[] args = MemberLookup.args(clientKey);
          Method target = MemberLookup.method(5028818613158715064L, key);
          Object client;
          try {
            client = target.invoke(service, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request lambda captures server, ticket and this; it fetches the client id from
          // this on every invocation, so retries use the current id.
          ServerRequest request = (map, retry) -> {
            // A fixed key independent of the method's key, so the lambda's derived keys are the
            // same on every call.
            long requestKey = 23067407922363L;
            long clientIdKey = requestKey ^ 0x7dee538c0671L;
            long releaseCallKey = requestKey ^ 0x5a42689bde5cL;
            Object[] requestArgs = MemberLookup.args(clientIdKey);
            Method requestTarget = MemberLookup.method(-5287518385652396730L, requestKey);
            Object clientId;
            try {
              clientId = requestTarget.invoke(this, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The release call gets the server, its key, the ticket, the client id and the
            // per-attempt map that the client passes in.
            requestArgs = MemberLookup.args(server, releaseCallKey, ticket, clientId, map);
            requestTarget = MemberLookup.method(-5694476706769891053L, requestKey);
            try {
              return (ReleaseTicketResponse) requestTarget.invoke(null, requestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          };
          // The timeout object is produced by a static call from 1000L and handed to the client
          // with the request.
          args = MemberLookup.args(1000L);
          target = MemberLookup.method(4626424125617383930L, key);
          Object timeout;
          try {
            timeout = target.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MemberLookup.args(server, request, timeout, releaseKey);
          target = MemberLookup.method(4634101805598650934L, key);
          try {
            value = target.invoke(client, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ReleaseTicketResponse response = (ReleaseTicketResponse) value;
        // Success means the response code is the same instance as a static constant, compared by
        // reference.
        return response.getResponseCode() == (ResponseCode) MemberLookup.field(5013519909362556806L, key).get(null);
      } catch (Throwable failure) {
        Logger logger = (Logger) MemberLookup.field(5073475380736073175L, key).get(null);
        String message = failure.getMessage();
        logger.info(decryptString(-13893420 - -(char) -27031, 13893420 - (char) -21162, (int) key) + ticket
            + decryptString(-13893420 - -(char) -27032, 13893420 - (char) -24979, (int) key) + server
            + decryptString(-13893420 - -(char) -27034, 13893420 - (char) -11221, (int) key) + message);
        return false;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Validates the server string, sends a ping through the service's client with a fixed 1000L
   * timeout input, and returns whether the response code matches a constant. Any Throwable,
   * including a failed validation, yields false.
   */
  public boolean pingServer(String server, long key) {
    long checkKey = key ^ 0x6468bcbb7fb1L;
    int checkKeyHigh = (int) (checkKey >>> 48);
    int checkKeyMiddle = (int) (checkKey << 16 >>> 48);
    int checkKeyLow = (int) (checkKey << 32 >>> 32);
    long clientKey = key ^ 0x4ef131d51c82L;
    long pingKey = key ^ 0x76a057e5276dL;
    try {
      // The static validation runs before any client lookup, so an invalid server fails before a
      // network call and ends in the catch that returns false.
      Object[] args = MemberLookup.args(server, (short) checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
      Method target = MemberLookup.method(-6374719831783309615L, key);
      try {
        target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object service = MemberLookup.field(-6374108225184429789L, key).get(this);
      args = MemberLookup.args(clientKey);
      target = MemberLookup.method(-6615908947262668962L, key);
      Object client;
      try {
        client = target.invoke(service, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Like the release request, this lambda fetches the client id from this each time it runs
      // and uses its own fixed key rather than the method key.
      ServerRequest request = (map, retry) -> {
        long requestKey = 25587723165111L;
        long clientIdKey = requestKey ^ 0x7e51040def7dL;
        long pingCallKey = requestKey ^ 0x210cd47cdf92L;
        Object[] requestArgs = MemberLookup.args(clientIdKey);
        Method requestTarget = MemberLookup.method(6886836941033464906L, requestKey);
        Object clientId;
        try {
          clientId = requestTarget.invoke(this, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The ping call gets the server, the client id, its key and the per-attempt map supplied
        // by the client.
        requestArgs = MemberLookup.args(server, clientId, pingCallKey, map);
        requestTarget = MemberLookup.method(6482614720051295674L, requestKey);
        try {
          return (PingResponse) requestTarget.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      };
      args = MemberLookup.args(1000L);
      target = MemberLookup.method(-6786293497120012260L, key);
      Object timeout;
      try {
        timeout = target.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The client runs the request with the server, the timeout and pingKey; any retry handling
      // happens inside that call.
      args = MemberLookup.args(server, request, timeout, pingKey);
      target = MemberLookup.method(-6797689725561678896L, key);
      Object result;
      try {
        result = target.invoke(client, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares the code by reference with a static constant; a null result throws inside the try
      // and becomes false.
      return ((PingResponse) result).getResponseCode() == (ResponseCode) MemberLookup.field(-6596089051562787232L, key).get(null);
    } catch (Throwable failure) {
      return false;
    }
  }

  @Override
  @NotNull
  protected ConsentResult obtainTicket(String server, Consumer consumer, long key)
      throws TicketRejectedException, TicketConflictException, LicenseServerException, TicketUnavailableException {
    try {
      long checkKey = key ^ 0x52c408b8074aL;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMiddle = (int) (checkKey << 16 >>> 48);
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      long clientKey = key ^ 0x785d85d66479L;
      long obtainKey = key ^ 0x400ce3e65f96L;
      long titleKey = key ^ 0x4a2888839708L;
      long notifyKey = key ^ 0x1f58cefb0092L;
      long createKey = key ^ 0x359984ee6503L;
      long conflictKey = key ^ 0x59de4de89cfcL;
      int conflictKeyHigh = (int) (conflictKey >>> 48);
      int conflictKeyMiddle = (int) (conflictKey << 16 >>> 48);
      int conflictKeyLow = (int) (conflictKey << 32 >>> 32);
      long conflictFirstKey = key ^ 0x6906c7fbc6beL;
      long conflictSecondKey = key ^ 0x244058791227L;
      long resolveKey = key ^ 0x38bf5a245f7eL;
      long errorKey = key ^ 0x783d0b5126c5L;
      int errorKeyHigh = (int) (errorKey >>> 48);
      int errorKeyMiddle = (int) (errorKey << 16 >>> 48);
      int errorKeyLow = (int) (errorKey << 32 >>> 32);
      long reasonKey = key ^ 0x2b0d8e24a82dL;
      long conflictFlagKey = key ^ 0x6714bdd96d40L;
      long serverInfoKey = key ^ 0x74d4d74298fbL;
      long settingsKey = key ^ 0x462661332abdL;
      long describeKey = key ^ 0x5cb7a65314ebL;
      long formatKey = key ^ 0x50795d185a0aL;
      // One snapshot of the marker is shared by the main path and by every catch handler below.
      String marker = OfferingDetector.currentOffering();
      Object[] args;
      Method target;
      try {
        // The server string is validated statically before the client is created; a failure here
        // is handled by the catch handlers below.
        args = MemberLookup.args(server, (short) checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
        target = MemberLookup.method(-2345455411921320406L, key);
        try {
          target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object service = MemberLookup.field(-2345908132712025640L, key).get(this);
        args = MemberLookup.args(clientKey);
        target = MemberLookup.method(-2534216583306868827L, key);
        Object client;
        try {
          client = target.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request lambda fetches the client id and a count from this and an int field of this
        // on every attempt, sends the obtain call with a false flag and the attempt map, and wraps
        // the response with whether a map was supplied.
        args = MemberLookup.args(server, (ServerRequest<RequestResult>) (map, retry) -> {
          // A fixed key, so the lambda's lookups use the same derived keys whatever key
          // obtainTicket received.
          long requestKey = 59964619533488L;
          long clientIdKey = requestKey ^ 0x5f9d06f31e7aL;
          long countKey = requestKey ^ 0x631c8729c06cL;
          long obtainCallKey = requestKey ^ 0x3656cb46906L;
          Object[] requestArgs = MemberLookup.args(clientIdKey);
          Method requestTarget = MemberLookup.method(-5866549320292461235L, requestKey);
          Object clientId;
          try {
            clientId = requestTarget.invoke(this, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          requestArgs = MemberLookup.args(countKey);
          requestTarget = MemberLookup.method(-6273200844883174344L, requestKey);
          int count;
          try {
            count = (Integer) requestTarget.invoke(this, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          requestArgs = MemberLookup.args(obtainCallKey, server, clientId, count,
              MemberLookup.field(-6273137441693253157L, requestKey).getInt(this), false, map);
          requestTarget = MemberLookup.method(-6273065076357402609L, requestKey);
          ObtainTicketResponse obtainResponse;
          try {
            obtainResponse = (ObtainTicketResponse) requestTarget.invoke(null, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The second value of the RequestResult records only whether the client supplied a
          // non-null map for this attempt; it is later read as the retried flag.
          boolean withParameters = map != null;
          return new RequestResult<>(obtainResponse, withParameters);
        }, (RetryPolicy<RequestResult>) (requestResult, error) -> {
          try {
            long policyKey = 122348550752505L;
            String policyMarker = OfferingDetector.currentOffering();
            Object[] policyArgs = MemberLookup.noArgs();
            Method policyTarget = MemberLookup.method(919552451128346387L, policyKey);
            RetryPolicy policy;
            try {
              policy = (RetryPolicy) policyTarget.invoke(null, policyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object source = requestResult;
            AbstractFloatingResponse floatingResponse;
            // With no marker, a null RequestResult gives a null response; otherwise the response
            // is read through a field of the result, and with a marker the result itself is cast.
            if (policyMarker == null && source == null) {
              floatingResponse = null;
            } else {
              if (policyMarker == null) {
                source = MemberLookup.field(671603614703026125L, policyKey).get(requestResult);
              }
              floatingResponse = (AbstractFloatingResponse) source;
            }
            policyArgs = MemberLookup.args(floatingResponse, error);
            policyTarget = MemberLookup.method(652068994826041401L, policyKey);
            try {
              return (Boolean) policyTarget.invoke(policy, policyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, obtainKey);
        // The client call receives the server, both lambdas and obtainKey, and returns the
        // RequestResult of the last attempt.
        target = MemberLookup.method(-2786892981233145045L, key);
        Object outcome;
        try {
          outcome = target.invoke(client, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        RequestResult obtained = (RequestResult) outcome;
        // Both the response and the retried flag are read back through fields of the
        // RequestResult; Boolean.TRUE.equals treats null as false.
        ObtainTicketResponse response = (ObtainTicketResponse) MemberLookup.field(-2539380430606226851L, key).get(obtained);
        boolean retried = Boolean.TRUE.equals(MemberLookup.field(-2539326023143621455L, key).get(obtained));
        ResponseCode responseCode = response.getResponseCode();
        ResponseCode code = (ResponseCode) MemberLookup.field(-2553878159980050789L, key).get(null);
        Object messageSource = response;
        // Only without a marker can the first matching code lead straight to building and
        // returning a ticket.
        if (marker == null) {
          if (responseCode == code) {
            args = MemberLookup.noArgs();
            target = MemberLookup.method(-2350755937744163774L, key);
            String message;
            try {
              message = (String) target.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.args(response, titleKey);
            target = MemberLookup.method(-2350708272781711508L, key);
            String title;
            try {
              title = (String) target.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // As in prolongTicket, a null message is replaced by "" before the notification when
            // no marker is set.
            String text = message;
            if (marker == null) {
              text = text == null ? "" : message;
            }
            args = MemberLookup.args(title, notifyKey, text,
                new CryptoProvider[]{(CryptoProvider) MemberLookup.field(-2388966009441370227L, key).get(null)});
            target = MemberLookup.method(-2343817195150237311L, key);
            try {
              target.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.noArgs();
            target = MemberLookup.method(-2786416467961946473L, key);
            Object responseData;
            try {
              responseData = target.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.noArgs();
            target = MemberLookup.method(-2786384768863118200L, key);
            long responseTime;
            try {
              responseTime = (Long) target.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.noArgs();
            target = MemberLookup.method(-2786230467457911974L, key);
            Object responseExtra;
            try {
              responseExtra = target.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.noArgs();
            target = MemberLookup.method(-2785688924208446381L, key);
            Object responseDetails;
            try {
              responseDetails = target.invoke(response, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The ticket is built on this from the server and four values read from the response
            // in a fixed order, each by its own no-arg call.
            args = MemberLookup.args(server, responseData, responseTime, responseExtra, responseDetails, createKey);
            target = MemberLookup.method(-2345342283807847298L, key);
            ConsentResult ticket;
            try {
              ticket = (ConsentResult) target.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The new ticket is handed to a listener obtained from an object in a field of this
            // before it is returned, so listeners see it first.
            Object store = MemberLookup.field(-2346796058316042386L, key).get(this);
            args = MemberLookup.noArgs();
            target = MemberLookup.method(-2348985881608380661L, key);
            Object listener;
            try {
              listener = target.invoke(store, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.args(ticket);
            target = MemberLookup.method(-2348940110176436506L, key);
            try {
              target.invoke(listener, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return ticket;
          }
          // For a positive key, the code is compared next with a second constant; a mismatch with
          // that one is a plain rejection.
          if (key > 0L) {
            responseCode = response.getResponseCode();
            code = (ResponseCode) MemberLookup.field(-2365933777441027213L, key).get(null);
          }
        }
        // A positive key or a marker makes a mismatched code an immediate rejection; otherwise the
        // first string is read from the response by a no-arg call.
        if (key > 0L || marker != null) {
          if (responseCode != code) {
            throw new TicketRejectedException(response.getMessage());
          }
          args = MemberLookup.noArgs();
          target = MemberLookup.method(-2785669814331734555L, key);
          try {
            messageSource = target.invoke(messageSource, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Three strings read from the response decide between a conflict and a rejection.
        String first = (String) messageSource;
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2785549452924588407L, key);
        String second;
        try {
          second = (String) target.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2785492326064913917L, key);
        String third;
        try {
          third = (String) target.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String check = first;
        // With a positive key and no marker, first, second and third must all be non-null, checked
        // in that order, to reach the conflict; the first null one ends in
        // TicketRejectedException. With a marker, only first is checked.
        if (key > 0L && marker == null) {
          if (check == null) {
            throw new TicketRejectedException(response.getMessage());
          }
          check = second;
        }
        if (marker == null) {
          if (check == null) {
            throw new TicketRejectedException(response.getMessage());
          }
          check = third;
        }
        if (check != null) {
          // The constructor receives the values in the order first, third, second, followed by the
          // retried flag.
          throw new TicketConflictException(response.getMessage(), first, third, second, retried);
        }
        throw new TicketRejectedException(response.getMessage());
      } catch (TicketRejectedException rejected) {
        throw new TicketRejectedException(rejected.getMessage());
      } catch (TicketConflictException conflict) {
        Object service = MemberLookup.field(-2345908132712025640L, key).get(this);
        args = MemberLookup.args(clientKey);
        target = MemberLookup.method(-2534216583306868827L, key);
        Object client;
        try {
          client = target.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The conflict is read back through reflective calls for its id and two values, which are
        // passed to the client's resolve call.
        args = MemberLookup.args((short) conflictKeyHigh, (short) conflictKeyMiddle, conflictKeyLow);
        target = MemberLookup.method(-2345191059729183558L, key);
        Object conflictId;
        try {
          conflictId = target.invoke(conflict, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(conflictFirstKey);
        target = MemberLookup.method(-2785972016540863386L, key);
        Object conflictFirst;
        try {
          conflictFirst = target.invoke(conflict, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(conflictSecondKey);
        target = MemberLookup.method(-2785936317680957679L, key);
        Object conflictSecond;
        try {
          conflictSecond = target.invoke(conflict, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object mode = MemberLookup.field(-2553176820824033187L, key).get(null);
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2335620068773581012L, key);
        Object context;
        try {
          context = target.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The resolve call gets the server, the conflict values, resolveKey, true, two nulls, the
        // caller's consumer, a static mode and a context from a static call, and returns an
        // ActivationResult.
        args = MemberLookup.args(server, conflictId, conflictFirst, conflictSecond, resolveKey, true, null, null, consumer, mode, context);
        target = MemberLookup.method(-2427530788880828865L, key);
        ActivationResult activation;
        try {
          activation = (ActivationResult) target.invoke(client, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String reason;
        // The labelled block yields reason. For a non-negative key with no marker, a failed
        // activation takes its reason from an error object; otherwise the reason comes from a
        // method on the activation. A negative key casts the activation itself.
        resolved: {
          Object reasonSource = activation;
          if (key >= 0L) {
            if (marker == null) {
              args = MemberLookup.noArgs();
              target = MemberLookup.method(-2588247952941333698L, key);
              boolean failed;
              try {
                failed = (Boolean) target.invoke(activation, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (failed) {
                args = MemberLookup.args((short) errorKeyHigh, (short) errorKeyMiddle, errorKeyLow);
                target = MemberLookup.method(-2528457040266137752L, key);
                Object error;
                try {
                  error = target.invoke(activation, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = MemberLookup.noArgs();
                target = MemberLookup.method(-2375199425520761304L, key);
                try {
                  reason = (String) target.invoke(error, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With a positive key and no marker, a non-null error reason becomes
                // LicenseServerException; a null error reason falls through to the normal reason
                // lookup.
                if (key < 0L || marker != null) {
                  break resolved;
                }
                if (reason != null) {
                  throw new LicenseServerException(reason);
                }
              }
            }
            args = MemberLookup.args(reasonKey);
            target = MemberLookup.method(-2785859565161314847L, key);
            try {
              reasonSource = target.invoke(activation, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          reason = (String) reasonSource;
        }
        // A non-null reason turns the conflict into a new TicketConflictException carrying the
        // reason, the two conflict values read again, and a flag; without a reason it becomes
        // LicenseServerException with the conflict's message.
        if (reason != null) {
          String message = conflict.getMessage();
          args = MemberLookup.args(conflictSecondKey);
          target = MemberLookup.method(-2785936317680957679L, key);
          String secondValue;
          try {
            secondValue = (String) target.invoke(conflict, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MemberLookup.args(conflictFirstKey);
          target = MemberLookup.method(-2785972016540863386L, key);
          String firstValue;
          try {
            firstValue = (String) target.invoke(conflict, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MemberLookup.args(conflictFlagKey);
          target = MemberLookup.method(-2345136048434129991L, key);
          boolean flag;
          try {
            flag = (Boolean) target.invoke(conflict, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new TicketConflictException(message, reason, secondValue, firstValue, flag);
        }
        throw new LicenseServerException(conflict.getMessage());
      } catch (RequestException failure) {
        args = MemberLookup.noArgs();
        target = MemberLookup.method(-2785768478786945489L, key);
        String message;
        try {
          message = (String) target.invoke(failure, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new LicenseServerException(message);
      } catch (ServerCallException failure) {
        int textId = -1173862920 - -(char) -14294;
        Object service = MemberLookup.field(-2345908132712025640L, key).get(this);
        args = MemberLookup.args(serverInfoKey);
        target = MemberLookup.method(-2525710525863082403L, key);
        ServerInfo serverInfo;
        try {
          serverInfo = (ServerInfo) target.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        decryptString(textId, 1173731850 + (char) -14372, (int) key);
        String serverText;
        describe: {
          // For a positive key with no marker and no server info, serverText stays null and the
          // fixed fallback message is used.
          Object serverSource = marker;
          if (key > 0L) {
            if (marker == null && serverInfo == null) {
              serverText = null;
              break describe;
            }
            Object settings = MemberLookup.field(-2346796058316042386L, key).get(this);
            args = MemberLookup.args(settingsKey);
            target = MemberLookup.method(-2529024213999205333L, key);
            try {
              serverSource = target.invoke(settings, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The description call gets describeKey, the settings-derived value and whether the
          // settings field is a ServerSettings instance; a null serverInfo here reaches the outer
          // catch.
          args = MemberLookup.args(describeKey, serverSource,
              MemberLookup.field(-2346796058316042386L, key).get(this) instanceof ServerSettings);
          target = MemberLookup.method(-2346466255832390166L, key);
          try {
            serverText = (String) target.invoke(serverInfo, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String message;
        if (serverText == null) {
          message = decryptString(-1173862920 - -(char) -14293, -1173862920 - -(char) -16571, (int) key);
        } else {
          // The formatter gets the server text with an appended fragment, a second fragment and
          // formatKey; its result is wrapped in two further fragments.
          args = MemberLookup.args(serverText + decryptString(-1173862920 - -(char) -14284, -1173862920 - -(char) -5513, (int) key),
              decryptString(-1173862920 - -(char) -14283, -1173731850 + -(char) -13506, (int) key), formatKey);
          target = MemberLookup.method(-2786500906792760148L, key);
          String formatted;
          try {
            formatted = (String) target.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          message = decryptString(-1173862920 - -(char) -14282, 1173731850 + (char) -1706, (int) key) + formatted
              + decryptString(-1173862920 - -(char) -14281, 1173731850 + (char) -11001, (int) key);
        }
        throw new LicenseServerException(message);
      } catch (CharTable failure) {
        String message = failure.getMessage();
        TicketUnavailableException unavailable;
        if (message != null) {
          unavailable = new TicketUnavailableException(message);
        } else {
          unavailable = new TicketUnavailableException();
        }
        throw unavailable;
      } catch (IOException failure) {
        String macOsNetworkSolutionMessage = IdeUiService.getInstance()
            .getMacOsNetworkSolutionMessage(failure, false);
        String details;
        // An unknown host contributes only its message after a prefix; any other I/O failure
        // contributes its full toString.
        if (failure instanceof UnknownHostException) {
          String message = failure.getMessage();
          details = decryptString(-1173862920 - -(char) -14288, 1173862920 - (char) -15485, (int) key) + message;
        } else {
          details = failure.toString();
        }
        throw (LicenseServerException) new LicenseServerException(decryptString(-1173862920 - -(char) -14287, -1173862920 - -(char) -390, (int) key) + server
            + decryptString(-1173862920 - -(char) -14286, -1173731850 + -(char) -9272, (int) key) + details,
            macOsNetworkSolutionMessage).initCause(failure);
      } catch (Throwable failure) {
        String message = failure.getMessage();
        throw new LicenseServerException(decryptString(-1173862920 - -(char) -14285, -1173862920 - -(char) -12525, (int) key) + server
            + decryptString(-1173862920 - -(char) -14289, 1173731850 + (char) -2030, (int) key) + message,
            failure.getClass().getName());
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns a policy that, without a marker, refuses retries for a null response or one whose code
   * equals a static constant, and otherwise retries only when three strings read from the response
   * are all non-null. With a marker, only the first string is read and its nullness decides.
   */
  private static <R extends AbstractFloatingResponse> RetryPolicy<R> createRetryPolicy() {
    return (response, error) -> {
      try {
        // A fixed key, so the policy's lookups are the same for every policy instance.
        long policyKey = 27044579805324L;
        String marker = OfferingDetector.currentOffering();
        if (marker == null) {
          if (response == null) {
            return false;
          }
          if (response.getResponseCode() == (ResponseCode) MemberLookup.field(-8544463632683592834L, policyKey).get(null)) {
            return false;
          }
        }
        // The first string is read even with a marker set; with a marker and a null response, this
        // reflective call is made on null.
        Object[] args = MemberLookup.noArgs();
        Method target = MemberLookup.method(-8308460918470160384L, policyKey);
        String value;
        try {
          value = (String) target.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The three strings are checked in order and the first null one returns false, so later
        // reads are skipped.
        if (marker == null) {
          if (value == null) {
            return false;
          }
          args = MemberLookup.noArgs();
          target = MemberLookup.method(-8308429621498397844L, policyKey);
          try {
            value = (String) target.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (value == null) {
            return false;
          }
          args = MemberLookup.noArgs();
          target = MemberLookup.method(-8308354352633391130L, policyKey);
          try {
            value = (String) target.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value != null;
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    };
  }

  // Decodes the table entry selected by the given values and caches the result.
  private static String decryptString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffd34d; callers must pass values whose XOR
    // lands inside the 24-entry table. For example, low bits of 0x0005 select slot 5.
    int slot = (id ^ key ^ 0xffffd34d) & 0xffff;
    // A non-null slot skips all decoding, so the result depends only on the values passed the
    // first time that slot is used.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character picks an offset between 0 and 255 from the
      // switch table; that offset is subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0: offset = 121; break;
        case 1: offset = 153; break;
        case 2: offset = 29; break;
        case 3: offset = 45; break;
        case 4: offset = 27; break;
        case 5: offset = 213; break;
        case 6: offset = 220; break;
        case 7: offset = 105; break;
        case 8: offset = 184; break;
        case 9: offset = 156; break;
        case 10: offset = 120; break;
        case 11: offset = 236; break;
        case 12: offset = 251; break;
        case 13: offset = 130; break;
        case 14: offset = 189; break;
        case 15: offset = 14; break;
        case 16: offset = 90; break;
        case 17: offset = 81; break;
        case 18: offset = 62; break;
        case 19: offset = 106; break;
        case 20: offset = 246; break;
        case 21: offset = 235; break;
        case 22: offset = 149; break;
        case 23: offset = 8; break;
        case 24: offset = 7; break;
        case 25: offset = 1; break;
        case 26: offset = 99; break;
        case 27: offset = 86; break;
        case 28: offset = 148; break;
        case 29: offset = 162; break;
        case 30: offset = 254; break;
        case 31: offset = 91; break;
        case 32: offset = 200; break;
        case 33: offset = 88; break;
        case 34: offset = 248; break;
        case 35: offset = 48; break;
        case 36: offset = 0; break;
        case 37: offset = 145; break;
        case 38: offset = 36; break;
        case 39: offset = 214; break;
        case 40: offset = 180; break;
        case 41: offset = 234; break;
        case 42: offset = 191; break;
        case 43: offset = 192; break;
        case 44: offset = 25; break;
        case 45: offset = 160; break;
        case 46: offset = 243; break;
        case 47: offset = 238; break;
        case 48: offset = 22; break;
        case 49: offset = 66; break;
        case 50: offset = 209; break;
        case 51: offset = 83; break;
        case 52: offset = 211; break;
        case 53: offset = 144; break;
        case 54: offset = 242; break;
        case 55: offset = 143; break;
        case 56: offset = 249; break;
        case 57: offset = 232; break;
        case 58: offset = 6; break;
        case 59: offset = 201; break;
        case 60: offset = 142; break;
        case 61: offset = 152; break;
        case 62: offset = 40; break;
        case 63: offset = 137; break;
        case 64: offset = 68; break;
        case 65: offset = 61; break;
        case 66: offset = 172; break;
        case 67: offset = 117; break;
        case 68: offset = 177; break;
        case 69: offset = 170; break;
        case 70: offset = 225; break;
        case 71: offset = 173; break;
        case 72: offset = 131; break;
        case 73: offset = 2; break;
        case 74: offset = 237; break;
        case 75: offset = 167; break;
        case 76: offset = 12; break;
        case 77: offset = 187; break;
        case 78: offset = 39; break;
        case 79: offset = 9; break;
        case 80: offset = 215; break;
        case 81: offset = 96; break;
        case 82: offset = 28; break;
        case 83: offset = 140; break;
        case 84: offset = 158; break;
        case 85: offset = 207; break;
        case 86: offset = 19; break;
        case 87: offset = 174; break;
        case 88: offset = 245; break;
        case 89: offset = 116; break;
        case 90: offset = 136; break;
        case 91: offset = 98; break;
        case 92: offset = 64; break;
        case 93: offset = 146; break;
        case 94: offset = 112; break;
        case 95: offset = 239; break;
        case 96: offset = 5; break;
        case 97: offset = 63; break;
        case 98: offset = 247; break;
        case 99: offset = 42; break;
        case 100: offset = 49; break;
        case 101: offset = 51; break;
        case 102: offset = 72; break;
        case 103: offset = 190; break;
        case 104: offset = 13; break;
        case 105: offset = 69; break;
        case 106: offset = 240; break;
        case 107: offset = 157; break;
        case 108: offset = 60; break;
        case 109: offset = 123; break;
        case 110: offset = 205; break;
        case 111: offset = 21; break;
        case 112: offset = 104; break;
        case 113: offset = 87; break;
        case 114: offset = 222; break;
        case 115: offset = 26; break;
        case 116: offset = 82; break;
        case 117: offset = 103; break;
        case 118: offset = 255; break;
        case 119: offset = 34; break;
        case 120: offset = 138; break;
        case 121: offset = 44; break;
        case 122: offset = 195; break;
        case 123: offset = 17; break;
        case 124: offset = 147; break;
        case 125: offset = 159; break;
        case 126: offset = 94; break;
        case 127: offset = 141; break;
        case 128: offset = 32; break;
        case 129: offset = 165; break;
        case 130: offset = 217; break;
        case 131: offset = 193; break;
        case 132: offset = 122; break;
        case 133: offset = 216; break;
        case 134: offset = 107; break;
        case 135: offset = 10; break;
        case 136: offset = 171; break;
        case 137: offset = 113; break;
        case 138: offset = 129; break;
        case 139: offset = 33; break;
        case 140: offset = 97; break;
        case 141: offset = 111; break;
        case 142: offset = 126; break;
        case 143: offset = 38; break;
        case 144: offset = 92; break;
        case 145: offset = 166; break;
        case 146: offset = 77; break;
        case 147: offset = 212; break;
        case 148: offset = 128; break;
        case 149: offset = 253; break;
        case 150: offset = 118; break;
        case 151: offset = 252; break;
        case 152: offset = 132; break;
        case 153: offset = 85; break;
        case 154: offset = 155; break;
        case 155: offset = 30; break;
        case 156: offset = 202; break;
        case 157: offset = 53; break;
        case 158: offset = 52; break;
        case 159: offset = 11; break;
        case 160: offset = 169; break;
        case 161: offset = 74; break;
        case 162: offset = 127; break;
        case 163: offset = 241; break;
        case 164: offset = 125; break;
        case 165: offset = 175; break;
        case 166: offset = 93; break;
        case 167: offset = 16; break;
        case 168: offset = 84; break;
        case 169: offset = 197; break;
        case 170: offset = 226; break;
        case 171: offset = 102; break;
        case 172: offset = 204; break;
        case 173: offset = 23; break;
        case 174: offset = 46; break;
        case 175: offset = 41; break;
        case 176: offset = 75; break;
        case 177: offset = 76; break;
        case 178: offset = 73; break;
        case 179: offset = 54; break;
        case 180: offset = 15; break;
        case 181: offset = 185; break;
        case 182: offset = 150; break;
        case 183: offset = 168; break;
        case 184: offset = 134; break;
        case 185: offset = 139; break;
        case 186: offset = 114; break;
        case 187: offset = 70; break;
        case 188: offset = 65; break;
        case 189: offset = 233; break;
        case 190: offset = 218; break;
        case 191: offset = 3; break;
        case 192: offset = 20; break;
        case 193: offset = 188; break;
        case 194: offset = 199; break;
        case 195: offset = 59; break;
        case 196: offset = 221; break;
        case 197: offset = 230; break;
        case 198: offset = 135; break;
        case 199: offset = 176; break;
        case 200: offset = 57; break;
        case 201: offset = 181; break;
        case 202: offset = 196; break;
        case 203: offset = 203; break;
        case 204: offset = 182; break;
        case 205: offset = 67; break;
        case 206: offset = 110; break;
        case 207: offset = 186; break;
        case 208: offset = 119; break;
        case 209: offset = 71; break;
        case 210: offset = 224; break;
        case 211: offset = 228; break;
        case 212: offset = 56; break;
        case 213: offset = 95; break;
        case 214: offset = 161; break;
        case 215: offset = 58; break;
        case 216: offset = 100; break;
        case 217: offset = 183; break;
        case 218: offset = 229; break;
        case 219: offset = 244; break;
        case 220: offset = 78; break;
        case 221: offset = 80; break;
        case 222: offset = 89; break;
        case 223: offset = 79; break;
        case 224: offset = 223; break;
        case 225: offset = 24; break;
        case 226: offset = 194; break;
        case 227: offset = 198; break;
        case 228: offset = 115; break;
        case 229: offset = 151; break;
        case 230: offset = 219; break;
        case 231: offset = 231; break;
        case 232: offset = 179; break;
        case 233: offset = 154; break;
        case 234: offset = 31; break;
        case 235: offset = 124; break;
        case 236: offset = 101; break;
        case 237: offset = 133; break;
        case 238: offset = 50; break;
        case 239: offset = 250; break;
        case 240: offset = 210; break;
        case 241: offset = 178; break;
        case 242: offset = 18; break;
        case 243: offset = 55; break;
        case 244: offset = 47; break;
        case 245: offset = 109; break;
        case 246: offset = 35; break;
        case 247: offset = 208; break;
        case 248: offset = 164; break;
        case 249: offset = 108; break;
        case 250: offset = 37; break;
        case 251: offset = 163; break;
        case 252: offset = 206; break;
        case 253: offset = 43; break;
        case 254: offset = 4; break;
        default: offset = 227; break;
      }
      // The even and odd starting keys come from the low and the second byte of seed ^ key, each
      // reduced by the offset modulo 256.
      int mask = seed ^ key;
      // For a low byte of 10 and an offset of 27, 10 - 27 = -17 and adding 256 gives 239, so the
      // starting key always stays in 0–255.
      int evenKey = (mask & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking to 16 bits and shifting right 8 isolates bits 8–15, the second byte, as the
      // odd-position key.
      int oddKey = ((mask & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, so each character's key depends on the
      // earlier decoded characters of the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then mixed with the just-decoded
          // character; for key 0x01, the rotation gives 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded string is cached in its slot, so every later call for this slot returns it
      // without decoding again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown unchanged. Callers
    // write throw rethrow(x) so the compiler knows the path ends, even though this method never
    // returns normally.
    throw (T) thrown;
  }
}
