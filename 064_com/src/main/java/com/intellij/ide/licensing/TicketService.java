/*
 * Runs a license-ticket lifecycle against a license server: obtainTicket requests a ticket for a
 * license key and stores the resulting record, prolongTicket extends a stored record,
 * releaseTicket and pingServer each send one request and report success as a boolean, and
 * renewTicket and cancelTicket act on the current record through further calls. Nearly every step
 * is a reflective call whose Method or Field ReflectionHelper selects from a numeric id and the
 * caller's long key. The same key, XORed with per-call constants, supplies further arguments, and
 * its sign often picks the branch taken. InvocationTargetException is unwrapped so the callee's
 * own exception surfaces, and sneakyThrow rethrows it without a throws clause. Message text comes
 * from a string table that the static initializer partly decodes and flatMap finishes entry by
 * entry, caching each result.
 */
package com.intellij.ide.licensing;

import com.intellij.account.activation.ActivationRecord;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.LicenseCheckException;
import com.intellij.ide.licensing.LicenseServerSettings;
import com.intellij.ide.licensing.ServerInfo;
import com.intellij.ide.licensing.Subscriber;
import com.intellij.ide.product.ProductConfiguration;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.licensing.client.LicenseServerException;
import com.jetbrains.licensing.client.NotificationFlag;
import com.jetbrains.licensing.client.ResponseHolder;
import com.jetbrains.licensing.client.ServerConnectionException;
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
 * Public and overridden operations take a long key, either directly or packed from two ints, and
 * derive every lookup and argument key from it by XOR. A caller must therefore pass the key its
 * callees expect, because a wrong key selects different reflective targets rather than failing
 * early.
 */
public final class TicketService extends ActiveNode implements Subscriber {

  /**
   * Holds the int returned by the second reflective step of the constructor, which converts a
   * setting object obtained from the provider. It is assigned once and never changes afterwards.
   */
  private final int retryCount;
  /**
   * Holds the FileStore that the provider returns during construction, assigned once in the
   * constructor.
   */
  private final FileStore ticketStore;
  // Encoded string table and the cache of its decoded entries, see flatMap
  private static final String[] STRINGS;
  /**
   * Has the same 24 slots as STRINGS. A null slot means flatMap has not yet finished decoding that
   * entry, and a filled slot is returned as is on later calls.
   */
  private static final String[] STRING_CACHE;

  static {
    // count advances once per chunk across both segments, so together the segments may hold at
    // most 24 chunks. A 25th chunk would make the store into decoded throw
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[24];
    int count = 0;
    String[] segments = {"", ""};
    // Gives the length of the first chunk in each segment. Every later chunk length is read from
    // the character that directly follows the previous chunk.
    char[] firstLengths = {'\u0018', '\u0016'};
    // Holds one key per segment. It is combined with a mask that rotates with the character index.
    int[] segmentKeys = {103, 116};
    // Holds seven masks cycled by index % 7, so character 7 of a chunk reuses masks[0], character
    // 8 reuses masks[1], and so on.
    int[] masks = {103, 17, 97, 91, 104, 117, 119};
    // Each segment holds length-prefixed chunks; the first chunk length is given separately
    for (int segment = 0; segment < segments.length; segment++) {
      String data = segments[segment];
      int length = data.length();
      int chunkLength = firstLengths[segment];
      // Starts at -1 because the loop pre-increments. On later passes the same increment steps
      // past the length character that was just read.
      int position = -1;
      while (true) {
        position++;
        // substring throws StringIndexOutOfBoundsException if a declared chunk length runs past
        // the end of the segment, so each length character must match the data that follows it.
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          // Each character is XORed with segmentKey ^ masks[index % 7]. XOR is its own inverse, so
          // applying the same step again would restore the input.
          chars[index] = (char) (chars[index] ^ (segmentKeys[segment] ^ masks[index % 7]));
          index++;
        } while (index < chars.length);
        // The chunk is interned and stored in order, so chunks of segment 0 take the lower indices
        // and chunks of segment 1 follow.
        decoded[count++] = new String(chars).intern();
        // Moves position onto the character after the chunk. Example: with chunkLength 3 starting
        // at 0, characters 0 to 2 are taken and position becomes 3. If 3 is at or past the end,
        // the segment is done; otherwise the char at 3 gives the next length, and the next chunk
        // starts at 4.
        position += chunkLength;
        if (position >= length) {
          break;
        }
        chunkLength = data.charAt(position);
      }
    }
    STRINGS = decoded;
    // Starts all null. flatMap fills one slot at a time on first use, and only that slot.
    STRING_CACHE = new String[24];
  }

  public TicketService(@NotNull long key, @NotNull BuildInfoProvider provider, FeatureFlags features) {
    // Path 0 lies outside the 1..7 range that throwFormattedError treats as known codes.
    if (provider == null) {
      throwFormattedError(0);
    }
    // The caller's key is XORed with different constants here, so one key yields distinct values
    // for the superclass and for the provider's parameter lookup.
    super(key ^ 0x1557c401dec2L, provider, provider.getParameters(key ^ 0x6c8088368a17L), features);
    // Four reflective steps run in order. The provider yields a setting object, a static call
    // turns it into the int kept in retryCount, the provider then yields the FileStore, and a
    // final static call receives a derived key and the product configuration value. Both final
    // fields are assigned before the last step, so any failure there still aborts construction.
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x50a1ac2baf15L);
      Method method = ReflectionHelper.method(8759719031925785532L, key);
      Object setting;
      try {
        // This is the unwrap pattern used throughout the class. Reflection wraps anything the
        // callee throws in InvocationTargetException, and rethrowing the target lets the outer
        // catch pass on the real exception instead of the wrapper.
        setting = method.invoke(provider, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(setting, key ^ 0x4aa9d631243cL);
      method = ReflectionHelper.method(8756185675306025193L, key);
      int count;
      try {
        // The call is static (null receiver). Its result is unboxed to int, so a null return would
        // throw NullPointerException here.
        count = (Integer) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      retryCount = count;
      arguments = ReflectionHelper.args(key ^ 0x73f09f39ee2dL);
      method = ReflectionHelper.method(8756249433600493031L, key);
      FileStore store;
      try {
        store = (FileStore) method.invoke(provider, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ticketStore = store;
      // The (String) cast throws ClassCastException if the configuration value has another type,
      // before the static call is made.
      arguments = ReflectionHelper.args(key ^ 0x7328f031351L, (String) ProductConfiguration.getInstance().getValue());
      method = ReflectionHelper.method(9199997855710083354L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Anything thrown above, checked or not, leaves the constructor as is through sneakyThrow,
      // which rethrows it without declaring it.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected String getHostName(long key) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x36cace193082L);
      Method method = ReflectionHelper.method(5727248845659461996L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String resolveEndpoint(long key) {
    try {
      // Each derived long is split into a high part, the top 32 bits kept as a long, and a low
      // part, the bottom 32 bits as an int. Example: 0x0000000100000002 gives high 1 and low 2.
      // The callees receive the two halves separately.
      long formatKey = key ^ 0x6b3c3070b5b7L;
      long formatKeyHigh = formatKey >>> 32;
      int formatKeyLow = (int) (formatKey << 32 >>> 32);
      long lookupKey = key ^ 0x245bf31ba929L;
      long lookupKeyHigh = lookupKey >>> 32;
      int lookupKeyLow = (int) (lookupKey << 32 >>> 32);
      // The mode flag is read once, so every branch below sees the same value for the whole call.
      boolean flag = FeatureFlags.isPrimaryMode();
      Object[] arguments = ReflectionHelper.noArgs();
      // The first candidate comes from a no-argument instance method of this. A static formatter
      // then turns it into a string, using the split formatKey.
      Method method = ReflectionHelper.method(4662689223948024532L, key);
      Object value;
      try {
        value = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(value, formatKeyHigh, formatKeyLow);
      method = ReflectionHelper.method(5103960300034055720L, key);
      String endpoint;
      try {
        endpoint = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second static lookup runs only when the key is positive, the primary flag is set and the
      // first result is null.
      if (key > 0L && flag && endpoint == null) {
        arguments = ReflectionHelper.args(key ^ 0x195eb3862062L);
        method = ReflectionHelper.method(4692643985076117868L, key);
        try {
          endpoint = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With the flag off, the first result is returned even if it is null. With the flag on, any
      // non-null result from the first two steps returns here.
      if (!flag || endpoint != null) {
        return endpoint;
      }
      // The last resort reads a field of this, asks it for a value using the split lookupKey, and
      // formats that value with the same static formatter and formatKey halves as the first
      // candidate.
      Object source = ReflectionHelper.field(5091597602401578488L, key).get(this);
      arguments = ReflectionHelper.args(lookupKeyHigh, lookupKeyLow);
      method = ReflectionHelper.method(5091499335344195248L, key);
      Object fallback;
      try {
        fallback = method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(fallback, formatKeyHigh, formatKeyLow);
      method = ReflectionHelper.method(5103960300034055720L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void renewTicket(long key) {
    try {
      // recordKey is split into halves only if the fallback lookup below is needed.
      long recordKey = key ^ 0x37f855af7b02L;
      boolean flag = FeatureFlags.isPrimaryMode();
      Object[] arguments = ReflectionHelper.args(key ^ 0xafd1532f249L);
      // Two static calls run in order: the first yields a source object, and the second turns that
      // source plus a derived key into the record to work on.
      Method method = ReflectionHelper.method(-7839485518275333305L, key);
      Object source;
      try {
        source = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(source, key ^ 0x498b1fbae9f9L);
      method = ReflectionHelper.method(-7815384530050135789L, key);
      BuildInfoRecord record;
      try {
        record = (BuildInfoRecord) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With the flag set and no record yet, an object held in a field of this is asked for one,
      // using the split recordKey.
      if (flag && record == null) {
        Object store = ReflectionHelper.field(-7745084523039899693L, key).get(this);
        arguments = ReflectionHelper.args(recordKey >>> 32, (int) (recordKey << 32 >>> 32));
        method = ReflectionHelper.method(-7745153382253276005L, key);
        try {
          record = (BuildInfoRecord) method.invoke(store, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A record still null after both lookups means there is nothing to act on. The method
      // returns without making any of the calls that follow.
      if (record == null) {
        return;
      }
      arguments = ReflectionHelper.args(key ^ 0x5d2c724c9414L);
      method = ReflectionHelper.method(-7987678630884732497L, key);
      boolean shouldRefresh;
      try {
        // A static check decides whether a refresh is attempted. When it returns false, control
        // skips to the final call at the end with the unchanged record.
        shouldRefresh = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (shouldRefresh) {
        try {
          boolean keepCurrent = false;
          // When the key is non-negative and the flag is set, a checker read from a field of this
          // decides whether the current record may be kept. A true answer avoids requesting a new
          // one.
          if (key < 0L || flag) {
            Object verified = this;
            if (key >= 0L) {
              Object checker = ReflectionHelper.field(-7879297220854097765L, key).get(this);
              arguments = ReflectionHelper.args(key ^ 0x1027b1172197L);
              method = ReflectionHelper.method(-7983306672908929249L, key);
              try {
                verified = method.invoke(checker, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if ((Boolean) verified) {
              keepCurrent = true;
            }
          }
          BuildInfoRecord updated;
          if (keepCurrent) {
            updated = record;
          } else {
            // To replace the record, a code is read from the current record. That code, a derived
            // key and a null third argument then go to an instance method of this, which returns
            // the new record.
            arguments = ReflectionHelper.args(key ^ 0x429483f81d55L);
            method = ReflectionHelper.method(-7880839325381047796L, key);
            Object code;
            try {
              code = method.invoke(record, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(code, key ^ 0x38fe04252364L, null);
            method = ReflectionHelper.method(-7881980299198548295L, key);
            try {
              updated = (BuildInfoRecord) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The chosen record, new or kept, goes to the same instance method that the error path
          // and the tail call use. The return after it keeps the tail call from running a second
          // time.
          arguments = ReflectionHelper.args(key ^ 0x48e634699666L, updated);
          method = ReflectionHelper.method(-7991076842245726905L, key);
          try {
            method.invoke(this, arguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseCheckException error) {
          arguments = ReflectionHelper.args(key ^ 0x48e634699666L, record);
          method = ReflectionHelper.method(-7991076842245726905L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key < 0L || flag) {
            return;
          }
        }
      }
      // This is reached when no refresh was needed, or after a LicenseCheckException with a
      // non-negative key and the flag off. In both cases the original record is passed.
      arguments = ReflectionHelper.args(key ^ 0x48e634699666L, record);
      method = ReflectionHelper.method(-7991076842245726905L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void cancelTicket(long key) {
    try {
      long clearKey = key ^ 0x6dd31cb9265cL;
      // This method reads the secondary-mode flag, unlike renewTicket, which reads the primary
      // one.
      boolean flag = FeatureFlags.isSecondaryMode();
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(7785084192832329323L, key);
      BuildInfoRecord record;
      try {
        // The current record comes from a no-argument instance method of this and may be null.
        // Later steps cope with that by passing null values on.
        record = (BuildInfoRecord) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String machineId = null;
      String uid = null;
      // The identity values are read only when the key is negative, the flag is set or a record
      // exists; otherwise machineId and uid both stay null. With a non-negative key, machineId is
      // read through a method of the record.
      if (key < 0L || flag || record != null) {
        Object value = record;
        if (key >= 0L) {
          arguments = ReflectionHelper.args(key ^ 0x4ec18a7de3c1L);
          method = ReflectionHelper.method(7797329878411261080L, key);
          try {
            value = method.invoke(record, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        machineId = (String) value;
        arguments = ReflectionHelper.args(key ^ 0x6d166f15914eL);
        method = ReflectionHelper.method(7796937333552554311L, key);
        try {
          uid = (String) method.invoke(record, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Three instance calls on this follow in a fixed order, whether or not anything was found.
      // The first receives machineId and uid, either possibly null, the second only a derived key,
      // and the third a derived key and null.
      arguments = ReflectionHelper.args(machineId, uid, key ^ 0x45c9aeba9f48L);
      method = ReflectionHelper.method(7668352942768489234L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(key ^ 0x6f07613071acL);
      method = ReflectionHelper.method(7796489789304758836L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(key ^ 0x44b33dec68f2L, null);
      method = ReflectionHelper.method(8038346606746149843L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without the secondary flag, a null machineId ends the method here and skips the cache and
      // store steps. Otherwise an object held in a field of this is called with the split clearKey
      // halves.
      if (!flag) {
        if (machineId == null) {
          return;
        }
        Object cache = ReflectionHelper.field(7644828465808621895L, key).get(this);
        arguments = ReflectionHelper.args(clearKey >>> 32, (int) (clearKey << 32 >>> 32));
        method = ReflectionHelper.method(7798258155281691197L, key);
        try {
          method.invoke(cache, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An object held in a field of this yields a handle, which is then called with a derived key
      // and machineId. With the flag set this runs even when machineId is null.
      Object store = ReflectionHelper.field(7796593769058477583L, key).get(this);
      arguments = ReflectionHelper.args(key ^ 0x4ff96bcc18caL);
      method = ReflectionHelper.method(8040624283672652801L, key);
      Object handle;
      try {
        handle = method.invoke(store, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(key ^ 0x4eb3960e0f3fL, machineId);
      method = ReflectionHelper.method(7668266402818222350L, key);
      try {
        method.invoke(handle, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void addListener(long key, ActivationRecord subscriber) throws DispatchException {
    try {
      long listenerKey = key ^ 0x32ed1d2a1eb8L;
      Object dispatcher = ReflectionHelper.field(-7398324517941169661L, key).get(this);
      Object[] arguments = ReflectionHelper.args(subscriber, listenerKey);
      Method method = ReflectionHelper.method(-6954542963083559751L, key);
      try {
        method.invoke(dispatcher, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  protected TicketResult prolongTicket(BuildInfoRecord ticketRecord, long key) {
    try {
      long titleKey = key ^ 0x14a25bbb5a91L;
      long titleKeyHigh = titleKey >>> 32;
      int titleKeyLow = (int) (titleKey << 32 >>> 32);
      boolean flag = FeatureFlags.isPrimaryMode();
      Object[] arguments = ReflectionHelper.args(key ^ 0x51c9365f3ea9L);
      Method method = ReflectionHelper.method(-5666177872505804304L, key);
      String uid;
      try {
        // uid is read first because it is needed for the pre-check, for the request and callback,
        // and for the log line if the exchange fails.
        uid = (String) method.invoke(ticketRecord, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TicketResult result;
      // Selects the null check that is applied to the result after the exchange
      int resultKind;
      try {
        // A static call with uid and a derived key runs before anything else. If it throws, the
        // catch clauses below handle it like any other failure of the exchange.
        arguments = ReflectionHelper.args(uid, key ^ 0xf7bc2e7b6b0L);
        method = ReflectionHelper.method(-5667414795065361298L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args(key ^ 0x422e43a7bc0bL);
        method = ReflectionHelper.method(-5559975494174152155L, key);
        boolean active;
        try {
          active = (Boolean) method.invoke(ticketRecord, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An inactive record gets a result constant without any server contact, and takes
        // resultKind 1 for the null check.
        if (!active) {
          result = (TicketResult) ReflectionHelper.field(-5706204801588953968L, key).get(null);
          resultKind = 1;
        } else {
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-5226424772618812045L, key);
          ResponseChecker checker;
          try {
            // The checker comes from a static factory. It is passed to the request and is used
            // again below to reassess a response whose code is not the special one.
            checker = (ResponseChecker) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // CryptoService receives this, uid, a derived key and the record. The request uses it as
          // a callback, and its boolean field is read afterwards to learn whether it accepted.
          CryptoService callback = new CryptoService(this, uid, key ^ 0x18bfa24d26ebL, ticketRecord);
          Object client = ReflectionHelper.field(-5666918452378207385L, key).get(this);
          arguments = ReflectionHelper.args(key ^ 0x50f1d7eec5a2L);
          method = ReflectionHelper.method(-5548973330279501463L, key);
          Object connection;
          try {
            // The connection comes from a client object held in a field of this. The request then
            // goes out with uid, a derived key, the callback and the checker, in that order.
            connection = method.invoke(client, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(uid, key ^ 0x757d51d5693fL, callback, checker);
          method = ReflectionHelper.method(-5226201157077455659L, key);
          Object reply;
          try {
            reply = method.invoke(connection, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ProlongTicketResponse response = (ProlongTicketResponse) reply;
          // This branch handles a response whose code differs from one specific constant, and only
          // with a non-negative key and the primary flag. Otherwise the else branch writes the
          // response data into the record and saves it.
          if (key >= 0L && flag
              && response.getResponseCode() != (ResponseCode) ReflectionHelper.field(-5574060204910210919L, key).get(null)) {
            // accepted starts as the callback's field. If that is true, it must also pass the
            // checker for this response with a null error.
            boolean accepted = ReflectionHelper.field(-5226262098625736384L, key).getBoolean(callback);
            if (accepted) {
              arguments = ReflectionHelper.args(response, null);
              method = ReflectionHelper.method(-5569016132150554217L, key);
              try {
                accepted = (Boolean) method.invoke(checker, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // When both agree, one constant is returned with resultKind 2. Otherwise the response
            // code picks the result: one specific code maps to the same constant as the accepted
            // case, and any other code maps to the constant used for inactive records (resultKind
            // 3).
            if (accepted) {
              result = (TicketResult) ReflectionHelper.field(-5706299584782467313L, key).get(null);
              resultKind = 2;
            } else {
              Object code = response.getResponseCode();
              if (key >= 0L) {
                code = code == (ResponseCode) ReflectionHelper.field(-5671303650528953998L, key).get(null)
                       ? ReflectionHelper.field(-5706299584782467313L, key).get(null)
                       : ReflectionHelper.field(-5706204801588953968L, key).get(null);
              }
              result = (TicketResult) code;
              resultKind = 3;
            }
          } else {
            Object details = response;
            if (key >= 0L) {
              // With a non-negative key, the description comes from a no-argument method of the
              // response.
              arguments = ReflectionHelper.noArgs();
              method = ReflectionHelper.method(-5671609238477583587L, key);
              try {
                details = method.invoke(response, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            String description = (String) details;
            // The static title formatter takes its arguments in the order high half, response, low
            // half of titleKey.
            arguments = ReflectionHelper.args(titleKeyHigh, response, titleKeyLow);
            method = ReflectionHelper.method(-5671655845406334728L, key);
            String title;
            try {
              title = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String text = description;
            // Under the primary flag, a null description becomes an empty string before the
            // notification call receives it.
            if (flag) {
              text = text == null ? "" : description;
            }
            // The flags array holds exactly one NotificationFlag constant.
            NotificationFlag[] flags = {(NotificationFlag) ReflectionHelper.field(-5696434967988975798L, key).get(null)};
            arguments = ReflectionHelper.args(key ^ 0x1a8ab5b9fd7bL, title, text, flags);
            method = ReflectionHelper.method(-5670972399828232943L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The response's ticket data is written back into ticketRecord first, and the record
            // is then handed to a storage object obtained from a field of this. This order means
            // the saved record already carries the prolonged data.
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-5224373790762408188L, key);
            Object ticketData;
            try {
              ticketData = method.invoke(response, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(ticketData, key ^ 0x42f6c952fb94L);
            method = ReflectionHelper.method(-5224435898698090175L, key);
            try {
              method.invoke(ticketRecord, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object owner = ReflectionHelper.field(-5673378683870562628L, key).get(this);
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-5671142774835345040L, key);
            Object storage;
            try {
              storage = method.invoke(owner, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(ticketRecord);
            method = ReflectionHelper.method(-5670902903228446289L, key);
            try {
              method.invoke(storage, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This is the outcome of the write-back path. resultKind 4 makes the null check below
            // apply to key >= 0 instead of key > 0.
            result = (TicketResult) ReflectionHelper.field(-5706095979817557121L, key).get(null);
            resultKind = 4;
          }
        }
      } catch (LicenseServerException | ProlongException failure) {
        TicketResult rejected = (TicketResult) ReflectionHelper.field(-5706159666246399788L, key).get(null);
        if (key >= 0L && rejected == null) {
          arguments = ReflectionHelper.args(5);
          method = ReflectionHelper.method(-5226353232882797628L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return rejected;
      } catch (Throwable failure) {
        // Any other failure is reported through a log line built in this order: a prefix, the
        // machine id, a separator, uid, a separator, the exception class name, then an optional
        // separator and the message.
        StringBuilder builder = new StringBuilder();
        StringBuilder prefix = builder.append(flatMap(-1729599720 - -(char) -16088,
                                                      -1729599720 - -(char) -15194, (int) key));
        arguments = ReflectionHelper.args(key ^ 0x721ed3374c26L);
        method = ReflectionHelper.method(-5666559426811429841L, key);
        String machineId;
        try {
          machineId = (String) method.invoke(ticketRecord, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        prefix.append(machineId)
          .append(flatMap(-1729599720 - -(char) -16087, 1729599720 - (char) -15216, (int) key))
          .append(uid)
          .append(flatMap(-1729599720 - -(char) -16086, 1729599720 - (char) -21210, (int) key));
        builder.append(failure.getClass().getName());
        String message = failure.getMessage();
        // The line is written to the logger only with a non-negative key and the flag set. In
        // other cases it is built and then dropped, and the message is not appended.
        if (key >= 0L && flag) {
          if (message != null) {
            builder.append(flatMap(-1729599720 - -(char) -16085, -1729599720 - -(char) -19981,
                                   (int) key)).append(message);
          }
          ((Logger) ReflectionHelper.field(-5665590751340290749L, key).get(null)).info(builder.toString());
        }
        // The failure maps to the same constant used for an accepted response. Note the strict key
        // > 0 before the static call with code 6.
        TicketResult fallback = (TicketResult) ReflectionHelper.field(-5706299584782467313L, key).get(null);
        if (key > 0L && fallback == null) {
          arguments = ReflectionHelper.args(6);
          method = ReflectionHelper.method(-5226353232882797628L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fallback;
      }
      // resultKind chooses the null check: kind 4 applies it for key >= 0, and kinds 1 to 3 only
      // for key > 0. The kind itself is passed as the code. Example: an inactive record, key 5 and
      // a null constant lead to the call with 1; with key 0 no call is made.
      if ((resultKind == 4 ? key >= 0L : key > 0L) && result == null) {
        arguments = ReflectionHelper.args(resultKind);
        method = ReflectionHelper.method(-5226353232882797628L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected boolean releaseTicket(String uid, String macAddress, long key) {
    try {
      // Under the primary flag, these guards return false before any request: a null uid, a null
      // macAddress when the key is positive, or an empty macAddress.
      boolean flag = FeatureFlags.isPrimaryMode();
      Object value = uid;
      if (flag) {
        if (uid == null) {
          return false;
        }
        value = macAddress;
        if (key > 0L && macAddress == null) {
          return false;
        }
        if (macAddress.isEmpty()) {
          return false;
        }
      }
      Throwable failure;
      try {
        // The server is contacted only under the primary flag. The request then goes through a
        // connection from the client object held in a field of this.
        if (flag) {
          Object client = ReflectionHelper.field(-902033360287975097L, key).get(this);
          Object[] arguments = ReflectionHelper.args(key ^ 0xa30c5768782L);
          Method method = ReflectionHelper.method(-1090349504922995895L, key);
          Object connection;
          try {
            connection = method.invoke(client, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The mapper builds the request for each attempt it is called for. It takes a host name
          // from this, then passes uid, macAddress, that host name, a derived key and the
          // attempt's parameters to a static builder. It uses its own fixed key rather than the
          // method's key.
          ResponseMapper<ReleaseTicketResponse> mapper = (parameters, retry) -> {
            long lambdaKey = 84089211373159L;
            Object[] lambdaArguments = ReflectionHelper.args(lambdaKey ^ 0x6afa8d2f046L);
            Method lambdaMethod = ReflectionHelper.method(-4304605845775829943L, lambdaKey);
            Object hostName;
            try {
              hostName = lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            lambdaArguments = ReflectionHelper.args(uid, macAddress, hostName, lambdaKey ^ 0x60343a4ed938L, parameters);
            lambdaMethod = ReflectionHelper.method(-4456729092449059626L, lambdaKey);
            try {
              return (ReleaseTicketResponse) lambdaMethod.invoke(null, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          };
          // The 1000L value goes through a static method, and the result is passed as the last
          // argument of the request.
          arguments = ReflectionHelper.args(1000L);
          method = ReflectionHelper.method(-766465853592665291L, key);
          Object timeout;
          try {
            timeout = method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(uid, key ^ 0x2fbc434d2b1fL, mapper, timeout);
          method = ReflectionHelper.method(-767697170501341451L, key);
          try {
            value = method.invoke(connection, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ReleaseTicketResponse response = (ReleaseTicketResponse) value;
        // Returns true only when the response code equals one constant read through reflection.
        // Any other code gives false without logging.
        return response.getResponseCode() == (ResponseCode) ReflectionHelper.field(-1115574360208846151L, key).get(null);
      } catch (Throwable error) {
        failure = error;
      }
      Logger logger = (Logger) ReflectionHelper.field(-900827695917047965L, key).get(null);
      String message = failure.getMessage();
      // The info line is built as text, macAddress, text, uid, text, message. String concatenation
      // writes any null value as the word null.
      logger.info(flatMap(-1972341360 - -(char) -2860, 1972341360 - (char) -2983, (int) key) + macAddress
                  + flatMap(-1972341360 - -(char) -2859, -1972341360 - -(char) -24995, (int) key) + uid
                  + flatMap(-1972341360 - -(char) -2861, -1972341360 - -(char) -6757, (int) key) + message);
      return false;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean pingServer(long path, String address, int port) {
    // Rebuilds the 64-bit key, with path in the high 32 bits and port in the low 32. Example: path
    // 2 and port 5 give 0x0000000200000005. The << 32 >>> 32 on the widened port removes sign
    // extension, so a negative port cannot overwrite the high half.
    long key = path << 32 | (long) port << 32 >>> 32;
    try {
      // A static call with address and a derived key runs first. If it throws, the catch at the
      // end turns that into false.
      Object[] arguments = ReflectionHelper.args(address, key ^ 0x375583c4c48eL);
      Method method = ReflectionHelper.method(-4366393310123225520L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object client = ReflectionHelper.field(-4367023105684502183L, key).get(this);
      arguments = ReflectionHelper.args(key ^ 0x68df96cdb79cL);
      method = ReflectionHelper.method(-4557592203929484457L, key);
      Object connection;
      try {
        connection = method.invoke(client, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Like releaseTicket's mapper, this one takes a host name from this and passes a derived
      // key, the address, that host name and the attempt's parameters to a static builder, using
      // its own fixed key.
      ResponseMapper<PingResponse> mapper = (parameters, retry) -> {
        long lambdaKey = 82257510387932L;
        Object[] lambdaArguments = ReflectionHelper.args(lambdaKey ^ 0x532efe6fdL);
        Method lambdaMethod = ReflectionHelper.method(-3244296658262220046L, lambdaKey);
        Object hostName;
        try {
          hostName = lambdaMethod.invoke(this, lambdaArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        lambdaArguments = ReflectionHelper.args(lambdaKey ^ 0x2d4162807160L, address, hostName, parameters);
        lambdaMethod = ReflectionHelper.method(-3126068278536493640L, lambdaKey);
        try {
          return (PingResponse) lambdaMethod.invoke(null, lambdaArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      };
      arguments = ReflectionHelper.args(1000L);
      method = ReflectionHelper.method(-4232656105158757589L, key);
      Object timeout;
      try {
        timeout = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sends the ping through the connection with the address, a derived key, the mapper, and the
      // value computed from 1000L.
      arguments = ReflectionHelper.args(address, key ^ 0x4d5310f61b01L, mapper, timeout);
      method = ReflectionHelper.method(-4231424788250566933L, key);
      Object reply;
      try {
        reply = method.invoke(connection, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Returns true only for one response code, read from a static field.
      return ((PingResponse) reply).getResponseCode() == (ResponseCode) ReflectionHelper.field(-4568112471527857497L, key).get(null);
    } catch (Throwable error) {
      return false;
    }
  }

  @Override
  @NotNull
  protected BuildInfoRecord obtainTicket(long path, int type, String licenseKey, Consumer tracing)
    throws LicenseException, TicketConflictException, TicketFailedException, TicketMessageException {
    try {
      // The key is packed the same way as in pingServer: path in the high half, and type with sign
      // extension removed in the low half.
      long key = path << 32 | (long) type << 32 >>> 32;
      // Five derived keys are computed and split in advance. Each pair is passed as high then low,
      // or as high, response, low for the title formatter, to the calls that need it.
      long titleKey = key ^ 0x24bf713a4dd7L;
      long titleKeyHigh = titleKey >>> 32;
      int titleKeyLow = (int) (titleKey << 32 >>> 32);
      long conflictKey = key ^ 0x14a5615918e2L;
      long conflictKeyHigh = conflictKey >>> 32;
      int conflictKeyLow = (int) (conflictKey << 32 >>> 32);
      long serverKey = key ^ 0x78802bb2f5eaL;
      long serverKeyHigh = serverKey >>> 32;
      int serverKeyLow = (int) (serverKey << 32 >>> 32);
      long settingsKey = key ^ 0xc9c813fbaeL;
      long settingsKeyHigh = settingsKey >>> 32;
      int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
      long displayKey = key ^ 0x4b2768c23eecL;
      long displayKeyHigh = displayKey >>> 32;
      int displayKeyLow = (int) (displayKey << 32 >>> 32);
      boolean flag = FeatureFlags.isPrimaryMode();
      Object[] arguments;
      Method method;
      BuildInfoRecord record;
      try {
        // A static call with the license key and a derived key runs before the connection is
        // opened. Its exceptions go to the catch clauses below.
        arguments = ReflectionHelper.args(licenseKey, key ^ 0x3f66e866a1f6L);
        method = ReflectionHelper.method(-6476321020598490328L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The connection comes from the client field with a derived key. The conflict handler
        // repeats this lookup to get a connection of its own.
        Object client = ReflectionHelper.field(-6476950680712844255L, key).get(this);
        arguments = ReflectionHelper.args(key ^ 0x60ecfd6fd2e4L);
        method = ReflectionHelper.method(-6505407627729312209L, key);
        Object connection;
        try {
          connection = method.invoke(client, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request mapper runs per attempt. It gets a host name and an int from instance
        // methods of this, reads an int field, and passes these with the license key, a derived
        // key, false and the attempt's parameters to a static builder. It returns the response
        // wrapped with whether parameters was non-null.
        arguments = ReflectionHelper.args(licenseKey, key ^ 0x45607b547e79L, (ResponseMapper<ResponseHolder>) (parameters, retry) -> {
          long lambdaKey = 60669512228999L;
          ObtainTicketResponse obtained;
          boolean hasParameters;
          Object[] lambdaArguments = ReflectionHelper.args(lambdaKey ^ 0x7df89bf996a6L);
          Method lambdaMethod = ReflectionHelper.method(-6727660285464849751L, lambdaKey);
          Object hostName;
          try {
            hostName = lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lambdaArguments = ReflectionHelper.args(lambdaKey ^ 0x185a134e8aaL);
          lambdaMethod = ReflectionHelper.method(-6573029828921480757L, lambdaKey);
          int attempt;
          try {
            attempt = (Integer) lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lambdaArguments = ReflectionHelper.args(licenseKey, hostName, attempt,
                                                  ReflectionHelper.field(-6573503818998031491L, lambdaKey).getInt(this),
                                                  lambdaKey ^ 0x46e73ccf3a3fL, false, parameters);
          lambdaMethod = ReflectionHelper.method(-6573483424260717121L, lambdaKey);
          try {
            obtained = (ObtainTicketResponse) lambdaMethod.invoke(null, lambdaArguments);
            hasParameters = parameters != null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ResponseHolder<>(obtained, hasParameters);
        }, (ResponseChecker<ResponseHolder>) (responseHolder, error) -> {
          try {
            long lambdaKey = 94092918076932L;
            boolean lambdaFlag = FeatureFlags.isSecondaryMode();
            Object[] lambdaArguments = ReflectionHelper.noArgs();
            Method lambdaMethod = ReflectionHelper.method(3620651971610050612L, lambdaKey);
            ResponseChecker checker;
            try {
              checker = (ResponseChecker) lambdaMethod.invoke(null, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object held = responseHolder;
            if (!lambdaFlag && responseHolder != null) {
              held = ReflectionHelper.field(4012505469235581484L, lambdaKey).get(responseHolder);
            }
            AbstractFloatingResponse floatingResponse = (AbstractFloatingResponse) held;
            lambdaArguments = ReflectionHelper.args(floatingResponse, error);
            lambdaMethod = ReflectionHelper.method(4031215079845041360L, lambdaKey);
            try {
              return (Boolean) lambdaMethod.invoke(checker, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        // arguments still holds the license key, derived key, mapper and checker built above, so
        // only the method needs to be looked up here.
        method = ReflectionHelper.method(-6899798708718093421L, key);
        Object reply;
        try {
          reply = method.invoke(connection, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ResponseHolder holder = (ResponseHolder) reply;
        // The holder's two fields give the response and the parameters flag. Boolean.TRUE.equals
        // treats a missing or null flag as false.
        ObtainTicketResponse response = (ObtainTicketResponse) ReflectionHelper.field(-6508165460113244115L, key).get(holder);
        boolean hasParameters = Boolean.TRUE.equals(ReflectionHelper.field(-6508225992811452599L, key).get(holder));
        ResponseCode responseCode = response.getResponseCode();
        ResponseCode expectedCode = (ResponseCode) ReflectionHelper.field(-6493410165857024033L, key).get(null);
        // Under the primary flag, a response with the expected code becomes a stored ticket. The
        // user is notified, the id, time, properties and signature are read from the response, an
        // instance method builds the record, and a storage object from a field saves it.
        if (flag && responseCode == expectedCode) {
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6481711826966324133L, key);
          String description;
          try {
            description = (String) method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(titleKeyHigh, response, titleKeyLow);
          method = ReflectionHelper.method(-6481793584159213634L, key);
          String title;
          try {
            title = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text = description;
          if (flag) {
            // A null description is replaced by an empty string before the notification, as in
            // prolongTicket.
            text = text == null ? "" : description;
          }
          NotificationFlag[] flags = {(NotificationFlag) ReflectionHelper.field(-6362457560558710772L, key).get(null)};
          arguments = ReflectionHelper.args(key ^ 0x2a979f38ea3dL, title, text, flags);
          method = ReflectionHelper.method(-6482200783987113385L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6901706941022750540L, key);
          Object ticketId;
          try {
            ticketId = method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6901534747236555045L, key);
          long ticketTime;
          try {
            // The time getter's result is unboxed to long, so a null return would throw
            // NullPointerException here.
            ticketTime = (Long) method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6901348980920160190L, key);
          Object ticketProperties;
          try {
            ticketProperties = method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6901573865338225238L, key);
          Object ticketSignature;
          try {
            ticketSignature = method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The record builder receives its arguments in this order: license key, derived key,
          // ticket id, time, properties, signature.
          arguments = ReflectionHelper.args(licenseKey, key ^ 0xf8598da74c0L, ticketId, ticketTime, ticketProperties, ticketSignature);
          method = ReflectionHelper.method(-6476408994881240607L, key);
          try {
            record = (BuildInfoRecord) method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object owner = ReflectionHelper.field(-6484571892331175430L, key).get(this);
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6482300903328342474L, key);
          Object storage;
          try {
            storage = method.invoke(owner, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(record);
          method = ReflectionHelper.method(-6482131460259619095L, key);
          try {
            method.invoke(storage, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Every other response ends in an exception: TicketConflictException when conflict
          // details survive the checks below, and LicenseException otherwise.
          Object details = response;
          // With the flag off or a non-negative type, the code is compared with a second constant,
          // reread under the flag. A mismatch raises LicenseException with the server's message; a
          // match reads the detail from the response.
          if (!flag || type >= 0) {
            if (flag) {
              responseCode = response.getResponseCode();
              expectedCode = (ResponseCode) ReflectionHelper.field(-6465461993578214377L, key).get(null);
            }
            if (responseCode != expectedCode) {
              throw new LicenseException(response.getMessage());
            }
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-6900835239863511321L, key);
            try {
              details = method.invoke(response, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String conflictDetail = (String) details;
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6900873193414064110L, key);
          String conflictSource;
          try {
            conflictSource = (String) method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6900679329219208289L, key);
          String conflictTarget;
          try {
            conflictTarget = (String) method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // pending decides whether a conflict is raised. It starts as the detail; under the flag
          // it may become the source when path is non-negative, then the target when path is
          // negative or type is positive, each only while still non-null. Example: flag set, path
          // 0, type 1 and non-null detail and source leave pending as the target, so a null target
          // gives LicenseException.
          String pending = conflictDetail;
          if (path >= 0L && flag && pending != null) {
            pending = conflictSource;
          }
          if ((path < 0L || type > 0) && flag && pending != null) {
            pending = conflictTarget;
          }
          if (pending != null) {
            // The conflict exception carries the message, detail, target, source and parameters
            // flag, in that order. The handler below catches it.
            throw new TicketConflictException(response.getMessage(), conflictDetail, conflictTarget, conflictSource, hasParameters);
          }
          throw new LicenseException(response.getMessage());
        }
      } catch (LicenseException failure) {
        // The rethrow keeps only the message. The new exception gets no cause, so the original
        // stack trace is not attached.
        throw new LicenseException(failure.getMessage());
      } catch (TicketConflictException conflict) {
        Object client = ReflectionHelper.field(-6476950680712844255L, key).get(this);
        arguments = ReflectionHelper.args(key ^ 0x60ecfd6fd2e4L);
        method = ReflectionHelper.method(-6505407627729312209L, key);
        Object connection;
        try {
          connection = method.invoke(client, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args(key ^ 0x6dbb7bd8043aL);
        method = ReflectionHelper.method(-6477980685042275876L, key);
        Object conflictDetail;
        try {
          conflictDetail = method.invoke(conflict, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args(key ^ 0x6031227b211L);
        method = ReflectionHelper.method(-6900735650494943032L, key);
        Object conflictSource;
        try {
          conflictSource = method.invoke(conflict, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args(conflictKeyHigh, conflictKeyLow);
        method = ReflectionHelper.method(-6901090629619281155L, key);
        Object conflictTarget;
        try {
          conflictTarget = method.invoke(conflict, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object dialogOptions = ReflectionHelper.field(-6485923534539749887L, key).get(null);
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-6414382697154080292L, key);
        Object dialogParent;
        try {
          dialogParent = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The positional order matters to the resolver: license key, detail, derived key, source,
        // target, true, null, null, tracing, options, parent.
        arguments = ReflectionHelper.args(licenseKey, conflictDetail, key ^ 0x2013bf39fd3dL, conflictSource, conflictTarget,
                                          true, null, null, tracing, dialogOptions, dialogParent);
        method = ReflectionHelper.method(-6403232153472766216L, key);
        ConflictResolution resolution;
        try {
          resolution = (ConflictResolution) method.invoke(connection, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object value = resolution;
        String replacement = null;
        boolean resolved = false;
        // Only a non-negative type reads the resolution. Under the flag, an accepted resolution
        // supplies a replacement through its choice. A negative path marks the conflict resolved
        // and keeps the replacement; a non-negative path with a non-null replacement fails with
        // TicketFailedException.
        if (type >= 0) {
          if (flag) {
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-6523405321658535998L, key);
            boolean accepted;
            try {
              accepted = (Boolean) method.invoke(resolution, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accepted) {
              arguments = ReflectionHelper.args(key ^ 0x3483f3234c49L);
              method = ReflectionHelper.method(-6522722027188060116L, key);
              Object choice;
              try {
                choice = method.invoke(resolution, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectionHelper.noArgs();
              method = ReflectionHelper.method(-6456698752341515088L, key);
              try {
                replacement = (String) method.invoke(choice, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (path < 0L) {
                resolved = true;
              } else if (replacement != null) {
                throw new TicketFailedException(replacement);
              }
            }
          }
          // If nothing marked the conflict resolved, the replacement is read from another method
          // of the resolution.
          if (!resolved) {
            arguments = ReflectionHelper.args(key ^ 0x2f0ba8be68edL);
            method = ReflectionHelper.method(-6901154645591418002L, key);
            try {
              value = method.invoke(resolution, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!resolved) {
          replacement = (String) value;
        }
        // A non-null replacement raises the conflict again with the new detail, keeping the
        // message, target, source and flag. Because this throw happens inside a catch clause, the
        // sibling catches do not see it and it leaves through the outer sneakyThrow.
        if (replacement != null) {
          String message = conflict.getMessage();
          arguments = ReflectionHelper.args(conflictKeyHigh, conflictKeyLow);
          method = ReflectionHelper.method(-6901090629619281155L, key);
          String target;
          try {
            target = (String) method.invoke(conflict, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(key ^ 0x6031227b211L);
          method = ReflectionHelper.method(-6900735650494943032L, key);
          String source;
          try {
            source = (String) method.invoke(conflict, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(key ^ 0x249d48d7182dL);
          method = ReflectionHelper.method(-6478307466944943710L, key);
          boolean conflictFlag;
          try {
            conflictFlag = (Boolean) method.invoke(conflict, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new TicketConflictException(message, replacement, target, source, conflictFlag);
        }
        // A null replacement means the conflict was not settled, so only the original message is
        // reported.
        throw new TicketFailedException(conflict.getMessage());
      } catch (FloatingLicenseException failure) {
        // The reason text comes from a no-argument method of the caught exception.
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-6900976502819557897L, key);
        String reason;
        try {
          reason = (String) method.invoke(failure, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new TicketFailedException(reason);
      } catch (ServerConnectionException failure) {
        // A connection failure asks the client for server information using the split serverKey.
        // That information decides whether the message names a server.
        Object client = ReflectionHelper.field(-6476950680712844255L, key).get(this);
        arguments = ReflectionHelper.args(serverKeyHigh, serverKeyLow);
        method = ReflectionHelper.method(-6512497264890550841L, key);
        ServerInfo server;
        try {
          server = (ServerInfo) method.invoke(client, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        flatMap(-1301787240 - 3736, -1301787240 - -3379, (int) key);
        String serverName;
        if (flag && server == null) {
          serverName = null;
        } else {
          // The server description is built from the settings field's server settings, the split
          // display key, and whether that field holds a LicenseServerSettings.
          Object settings = ReflectionHelper.field(-6484571892331175430L, key).get(this);
          arguments = ReflectionHelper.args(settingsKeyHigh, settingsKeyLow);
          method = ReflectionHelper.method(-6518791557768500737L, key);
          Object serverSettings;
          try {
            serverSettings = method.invoke(settings, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(serverSettings, displayKeyHigh,
                                            ReflectionHelper.field(-6484571892331175430L, key).get(this) instanceof LicenseServerSettings,
                                            displayKeyLow);
          method = ReflectionHelper.method(-6484333320963911712L, key);
          try {
            serverName = (String) method.invoke(server, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String message;
        // A null name gives a fixed message. Otherwise a static call builds link text from the
        // name plus a suffix and a second string, and the result is placed between two fixed
        // texts.
        if (serverName == null) {
          message = flatMap(-1301787240 - 3735, -1301787240 - 3045, (int) key);
        } else {
          arguments = ReflectionHelper.args(key ^ 0x7c181193d3a3L,
                                            serverName + flatMap(-1301787240 - 3722, -1301787240 - -11946, (int) key),
                                            flatMap(-1301787240 - 3721, -1301787240 - 15460, (int) key));
          method = ReflectionHelper.method(-6901656894769852360L, key);
          String link;
          try {
            link = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          message = flatMap(-1301787240 - 3724, 1301787240 + 14984, (int) key) + link
                    + flatMap(-1301787240 - 3723, -1301787240 - 9936, (int) key);
        }
        throw new TicketFailedException(message);
      } catch (LicenseServerException failure) {
        // Server errors keep only their message. A null message uses the no-argument constructor,
        // so the exception is still thrown.
        String message = failure.getMessage();
        if (message != null) {
          throw new TicketMessageException(message);
        }
        throw new TicketMessageException();
      } catch (IOException failure) {
        // I/O failures get a network hint from IdeUiService. An unknown host is described by its
        // message with a fixed prefix, and other I/O errors by toString. The license key goes into
        // the message, and the original exception is kept as the cause.
        String networkHint = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(failure, false);
        String reason;
        if (failure instanceof UnknownHostException) {
          String message = failure.getMessage();
          reason = flatMap(-1301787240 - 3726, 1301787240 - 2748, (int) key) + message;
        } else {
          reason = failure.toString();
        }
        throw (TicketFailedException) new TicketFailedException(flatMap(-1301787240 - 3725, -1301787240 - 7209, (int) key) + licenseKey
                                                                + flatMap(-1301787240 - 3728, 1301787240 + 8673, (int) key) + reason,
                                                                networkHint).initCause(failure);
      } catch (Throwable failure) {
        // Any remaining failure becomes TicketFailedException with the license key and message.
        // The exception's class name is passed as the second argument.
        String message = failure.getMessage();
        throw new TicketFailedException(flatMap(-1301787240 - 3727, 1301787240 + 2192, (int) key) + licenseKey
                                        + flatMap(-1301787240 - 3731, -1301787240 - 16203, (int) key) + message,
                                        failure.getClass().getName());
      }
      // Only the success branch reaches this point, because every other branch throws. With a
      // non-negative path, a null record triggers the static call with code 7 before it is
      // returned.
      if (path >= 0L && record == null) {
        arguments = ReflectionHelper.args(7);
        method = ReflectionHelper.method(-6899950645725404030L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return record;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a ResponseChecker whose result depends on the secondary flag. Without the flag, it
   * rejects a null response or one with a particular code and requires three string getters to be
   * non-null. With the flag set, only the first getter's value is tested.
   */
  private static <R extends AbstractFloatingResponse> ResponseChecker<R> successPredicate() {
    return (response, error) -> {
      try {
        long key = 48608399600954L;
        boolean flag = FeatureFlags.isSecondaryMode();
        if (!flag) {
          if (response == null) {
            return false;
          }
          if (response.getResponseCode() == (ResponseCode) ReflectionHelper.field(3232931372496391904L, key).get(null)) {
            return false;
          }
        }
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(2955529889748590552L, key);
        String value;
        try {
          value = (String) method.invoke(response, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!flag) {
          if (value == null) {
            return false;
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(2955562345742041389L, key);
          try {
            value = (String) method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (value == null) {
            return false;
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(2955685828626584224L, key);
          try {
            value = (String) method.invoke(response, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With the flag set, the first getter's value alone decides. Without it, this is the third
        // getter's value, reached only after the first two were non-null.
        return value != null;
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  private static void throwFormattedError(int path) {
    long key = 131503771675125L;
    boolean flag = FeatureFlags.isSecondaryMode();
    // Codes 1 to 7 are known and end in IllegalStateException. Any other code ends in
    // IllegalArgumentException.
    boolean known = path >= 1 && path <= 7;
    String format = known
                    ? flatMap(-462939240 + -(char) -22351, -462939240 + -(char) -14725, (int) key)
                    : flatMap(-462939240 + -(char) -22350, 462939240 + (char) -6161, (int) key);
    // Without the secondary flag, the array has 2 slots for a known code and 3 for an unknown one,
    // matching the formats chosen above.
    Object[] args = new Object[flag ? path : known ? 2 : 3];
    if (!flag) {
      args[0] = known
                ? flatMap(-462939240 + -(char) -22349, 462939240 + (char) -1061, (int) key)
                : flatMap(-462939240 + -(char) -22348, 463070310 - (char) -5846, (int) key);
    }
    // Code 7 gets its own second argument and other known codes share another. Unknown codes get a
    // third one, and slot 2 is filled only for unknown codes.
    if (path == 7) {
      args[1] = flatMap(-462939240 + -(char) -22344, -463070310 - -(char) -164, (int) key);
    }
    else if (known) {
      args[1] = flatMap(-462939240 + -(char) -22347, -463070310 - -(char) -203, (int) key);
      if (flag) {
        args[1] = flatMap(-462939240 + -(char) -22344, -463070310 - -(char) -164, (int) key);
      }
    }
    else {
      args[1] = flatMap(-462939240 + -(char) -22346, 462939240 + (char) -20267, (int) key);
      if (flag) {
        args[1] = flatMap(-462939240 + -(char) -22347, -463070310 - -(char) -203, (int) key);
        args[1] = flatMap(-462939240 + -(char) -22344, -463070310 - -(char) -164, (int) key);
      }
    }
    if (!known) {
      args[2] = flatMap(-462939240 + -(char) -22345, 463070310 - (char) -2194, (int) key);
    }
    // String.format ignores surplus arguments, so the chosen format decides how many of the slots
    // appear in the message.
    String message = String.format(format, args);
    if (known) {
      throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  /**
   * Decodes one STRINGS entry on its first use and caches it. Later calls for the same index
   * return the cached string whatever salt and key they pass, so every call site for an index must
   * agree with the first caller's values.
   */
  private static String flatMap(int id, int salt, int key) {
    // The index is the low 16 bits of id ^ key ^ the constant. It must fall within 0 to 23,
    // because both arrays hold 24 entries.
    int index = (id ^ key ^ 0xffff9b03) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      // The entry's first character, reduced to its low byte, selects the starting offset from
      // this table.
      int[] offsets = {
        13, 141, 42, 14, 38, 58, 50, 173, 202, 255,
        247, 181, 217, 225, 49, 207, 133, 183, 126, 85,
        30, 52, 229, 27, 11, 239, 231, 185, 238, 77,
        106, 237, 174, 250, 12, 150, 122, 95, 145, 21,
        117, 61, 112, 43, 191, 198, 79, 45, 220, 153,
        47, 8, 134, 46, 157, 169, 68, 92, 116, 29,
        156, 149, 56, 135, 219, 63, 31, 83, 251, 123,
        113, 151, 194, 7, 171, 245, 32, 146, 35, 166,
        142, 20, 222, 102, 17, 34, 210, 81, 99, 205,
        131, 241, 143, 66, 164, 162, 242, 199, 136, 39,
        253, 25, 19, 137, 51, 203, 187, 9, 179, 125,
        16, 172, 115, 87, 201, 3, 235, 240, 144, 155,
        110, 120, 165, 147, 55, 97, 100, 226, 176, 57,
        206, 90, 80, 254, 216, 108, 111, 104, 23, 234,
        139, 60, 114, 188, 44, 252, 227, 249, 130, 182,
        236, 93, 105, 170, 138, 197, 186, 24, 209, 154,
        175, 223, 82, 2, 230, 132, 22, 40, 88, 212,
        94, 214, 189, 76, 232, 121, 62, 161, 196, 140,
        74, 192, 64, 243, 167, 124, 1, 208, 184, 86,
        213, 71, 152, 6, 148, 228, 26, 129, 37, 28,
        109, 158, 78, 41, 0, 177, 98, 233, 244, 73,
        75, 96, 190, 4, 215, 72, 59, 163, 33, 211,
        18, 101, 200, 53, 48, 70, 160, 10, 89, 128,
        65, 67, 5, 69, 84, 204, 91, 195, 246, 103,
        224, 218, 248, 36, 178, 127, 15, 54, 221, 119,
        180, 118, 193, 107, 168, 159
      };
      int offset = offsets[chars[0] & 0xff];
      // Two 8-bit starting keys come from the low byte and the second byte of salt ^ key, each
      // reduced by the offset modulo 256. Example: mixed 0x1234 and offset 64 give 0x34 - 64 =
      // -12, so 244, and 0x12 - 64 = -46, so 210.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character. Example: key 0x01 rotates
      // to 0x20, and with a decoded 0x41 the next key is 0x61.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned before it is stored, so repeated lookups return the same
      // String instance.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  /**
   * The cast to the inferred type parameter is erased at run time, which lets checked exceptions
   * escape without a throws clause. The method never returns normally; the RuntimeException return
   * type only lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
