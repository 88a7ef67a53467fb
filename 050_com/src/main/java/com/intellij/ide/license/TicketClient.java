/*
 * Acts as a client of a floating license server: it obtains tickets, prolongs them in
 * resolveResponse, pings and releases them, and reports outcomes as notifications, log lines or
 * typed ticket exceptions. Nearly every step is a reflective call, where Reflection.method or
 * Reflection.field picks a target from a numeric id and the caller's long key, and call invokes
 * it. The key is XORed with constants per call to make extra arguments, often split into three
 * ints as combineKey expects. Many branches also depend on the key's sign and on whether
 * ClientOptions.flags() is null. Message text comes from lookup, which decodes and caches entries
 * of a table built at class load.
 */
package com.intellij.ide.license;

import com.intellij.ide.agreement.Agreement;
import com.intellij.ide.license.AssetCallback;
import com.intellij.ide.license.AssetException;
import com.intellij.ide.license.LicenseContext;
import com.intellij.ide.license.LicenseSettings;
import com.intellij.ide.license.ResidencyInfo;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.license.agreement.AgreementComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.config.xml.AgreementException;
import com.jetbrains.config.xml.CryptoBase;
import com.jetbrains.config.xml.NotificationLink;
import com.jetbrains.config.xml.ServiceException;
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
 * Client of a floating license server: obtains, prolongs, releases and pings tickets.
 * Most calls are dispatched reflectively through keyed method and field lookups.
 */
public final class TicketClient extends ActionItem implements AssetCallback {

  /**
   * Assigned once in the constructor from the Integer returned by a static reflective call, which
   * receives a value first read from the context.
   */
  private final int timeoutSeconds;
  /**
   * Storage handle obtained from the context during construction; it is final, so it is fixed for
   * the client's lifetime.
   */
  private final AssetStorage session;
  /**
   * Filled by the static initializer; lookup selects an entry by slot and decodes it on first use.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings; a null slot means the entry has not been decoded yet, so
   * each entry is decoded at most once.
   */
  private static final String[] decodedStrings;

  // Builds the table of encrypted strings used by lookup().
  static {
    // The table holds 24 entries, and count advances once per decoded chunk, so the two data runs
    // together must yield no more than 24 chunks.
    String[] table = new String[24];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; each later chunk length is read from the character that precedes
    // that chunk.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments offset before reading, which skips the length
    // character in front of every chunk.
    int offset = -1;
    int seed = 100;
    // -1 marks the first data run; after that run the values are reset and stage becomes 0, which
    // ends the loop once the second run is consumed.
    int stage = -1;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so characters 0 and 7 of a chunk use
        // the same mask, combined with the run's seed.
        switch (index % 7) {
          case 0: mask = 52; break;
          case 1: mask = 117; break;
          case 2: mask = 11; break;
          case 3: mask = 5; break;
          case 4: mask = 104; break;
          case 5: mask = 31; break;
          default: mask = 90; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      table[count++] = new String(chars).intern();
      // Advance past the chunk just read; if data remains, the character at the new offset gives
      // the next chunk length and the increment at the loop top skips it.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Reached when the current run is exhausted; on the second run stage is already 0, so the
      // table is complete.
      if (stage == 0) {
        break;
      }
      // Switch to the second run with its own chunk length and seed; offset returns to -1 for the
      // same skip-ahead reason as before.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      offset = -1;
      seed = 43;
      stage = 0;
    }
    encryptedStrings = table;
    decodedStrings = new String[24];
  }

  /**
   * The three ints rebuild the caller's long key through combineKey. The superclass receives one
   * XOR of that key and a service name obtained from the context with another XOR. The body then
   * resolves the timeout and the session, and finally makes a static call that passes the
   * agreement id together with a second key split into three parts. Any failure from a reflective
   * target is rethrown unchanged through sneakyThrow, so the constructor can throw checked
   * exceptions without declaring them.
   */
  public TicketClient(@NotNull int keyHigh, @NotNull LicenseContext context, int keyMid, int keyLow, ClientOptions options) {
    super(combineKey(keyHigh, keyMid, keyLow) ^ 0x1611826b5cabL, context,
          context.getName(combineKey(keyHigh, keyMid, keyLow) ^ 0x400f21bd7c18L), options);
    long key = combineKey(keyHigh, keyMid, keyLow);
    // Split into high 32 bits, the middle 16 bits and the low 16 bits, which is the inverse of
    // combineKey, so the callee can rebuild this value.
    long registerKey = key ^ 0x66055f081a59L;
    int registerHigh = (int) (registerKey >>> 32);
    int registerMid = (int) (registerKey << 32 >>> 48);
    int registerLow = (int) (registerKey << 48 >>> 48);
    try {
      Object[] args = Reflection.args(key ^ 0x6a2cf184b7c2L);
      Method method = Reflection.method(7706987375852255742L, key);
      // The value read from the context here is passed straight into the next static call, whose
      // Integer result becomes timeoutSeconds.
      Object value = call(method, context, args);
      args = Reflection.args(key ^ 0x43b88e3614e0L, value);
      method = Reflection.method(7702240613856032522L, key);
      timeoutSeconds = (Integer) call(method, null, args);
      args = Reflection.args(key ^ 0x2257995e60f5L);
      method = Reflection.method(7701172814057064801L, key);
      session = (AssetStorage) call(method, context, args);
      // Argument order is high, mid, agreement id, low, so the id sits between the key parts and
      // is not appended after them.
      args = Reflection.args(registerHigh, registerMid, (String) Agreement.getInstance().getId(), registerLow);
      method = Reflection.method(7838638957414772216L, key);
      call(method, null, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected String getServiceName(long key) {
    try {
      // Only the name returned by the static call is used; the returned String is not validated
      // here.
      Object[] args = Reflection.args(key ^ 0x1f727c4faa88L);
      Method method = Reflection.method(2068688031682036902L, key);
      return (String) call(method, null, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Resolves a ticket name in up to three ways: from a source obtained from this object, then
   * through a static fallback, then through a holder field. The fallback is tried only when the
   * key is non-negative and flags is null. The holder path runs only when flags is null and no
   * name was found; for example, with a negative key, null flags and a null first name, the
   * fallback is skipped and the holder path supplies the result.
   */
  public String getTicketName(long key) {
    try {
      long nameKey = key ^ 0x750724e16c67L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long fallbackKey = key ^ 0x1f27bf6b47c9L;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      long sessionKey = key ^ 0x57f2a62598L;
      // Read once and reused for every branch below, so all branches in one call see the same
      // flags value.
      int[] flags = ClientOptions.flags();
      Object[] args = Reflection.noArgs();
      Method method = Reflection.method(-6166472893852132159L, key);
      Object source = call(method, this, args);
      // The source is passed with the three name parts; the same resolver and the same parts are
      // used again in the holder path at the end.
      args = Reflection.args(source, nameHigh, nameMid, nameLow);
      method = Reflection.method(-6049107970904592162L, key);
      String name = (String) call(method, null, args);
      // With a non-negative key and null flags, a non-null name returns at once; otherwise the
      // static fallback is consulted and may still return null.
      if (key >= 0L && flags == null) {
        if (name != null) {
          return name;
        }
        args = Reflection.args(fallbackHigh, fallbackMid, fallbackLow);
        method = Reflection.method(-6069114054917635382L, key);
        name = (String) call(method, null, args);
      }
      // When flags is non-null the method returns whatever name holds, even null, and never
      // reaches the holder path.
      if (flags != null || name != null) {
        return name;
      }
      Object holder = Reflection.field(-6020942306664679463L, key).get(this);
      args = Reflection.args(sessionKey);
      method = Reflection.method(-6020989386825460269L, key);
      // The session key goes to the method on the holder, and its result is the new source for the
      // same name resolver.
      source = call(method, holder, args);
      args = Reflection.args(source, nameHigh, nameMid, nameLow);
      method = Reflection.method(-6049107970904592162L, key);
      return (String) call(method, null, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Loads the current build info by name. It may replace that info through a renewal call and then
   * always hands the resulting info to the apply method on this, unless no info could be found at
   * all. A failed renewal falls back to applying the unrenewed info.
   */
  @Override
  public void checkTicket(long key) {
    try {
      long lookupKey = key ^ 0x1288a83483fcL;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long infoKey = key ^ 0x7e38d03e37d6L;
      int infoHigh = (int) (infoKey >>> 32);
      int infoMid = (int) (infoKey << 32 >>> 48);
      int infoLow = (int) (infoKey << 48 >>> 48);
      long fallbackKey = key ^ 0xdf8e5f9e1adL;
      long enabledKey = key ^ 0x788f183d4d41L;
      long checkKey = key ^ 0x14ae94178ac0L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long sourceKey = key ^ 0x6a303ff18fd4L;
      long renewKey = key ^ 0x32b4f503eca9L;
      long applyKey = key ^ 0x62e81b36e9c1L;
      int[] flags = ClientOptions.flags();
      // The name is produced first because the info lookup that follows needs it as its second
      // argument.
      Object[] args = Reflection.args(lookupHigh, lookupMid, lookupLow);
      Method method = Reflection.method(8066827930137921279L, key);
      Object name = call(method, null, args);
      args = Reflection.args(infoHigh, name, infoMid, infoLow);
      method = Reflection.method(8019981121927573982L, key);
      BuildInfo info = (BuildInfo) call(method, null, args);
      // The holder fallback runs only when flags is null; with non-null flags a missing info ends
      // the method at the next check.
      if (flags == null && info == null) {
        Object holder = Reflection.field(7513232815077372908L, key).get(this);
        args = Reflection.args(fallbackKey);
        method = Reflection.method(7513178056207421926L, key);
        info = (BuildInfo) call(method, holder, args);
      }
      if (info == null) {
        return;
      }
      // When this static check returns false, renewal is skipped and control goes straight to the
      // final apply with the original info.
      args = Reflection.args(enabledKey);
      method = Reflection.method(7917634592249973932L, key);
      boolean enabled = (Boolean) call(method, null, args);
      if (enabled) {
        try {
          BuildInfo renewed;
          // The labeled block lets the checker short-circuit: a passing check keeps the current
          // info as renewed and skips the renewal call.
          select:
          {
            Object source = flags;
            // For a positive key the renewal source comes from the info, unless the checker
            // already accepted it. For a non-positive key the source stays as the flags array and
            // is passed as-is.
            if (key > 0L) {
              if (source == null) {
                Object checker = Reflection.field(7953454081349546983L, key).get(this);
                args = Reflection.args(checkHigh, checkMid, checkLow);
                method = Reflection.method(7922571116484951591L, key);
                if ((Boolean) call(method, checker, args)) {
                  renewed = info;
                  break select;
                }
              }
              args = Reflection.args(sourceKey);
              method = Reflection.method(7955280559354449881L, key);
              source = call(method, info, args);
            }
            // The second argument is always null here; the renewal result replaces the info that
            // is applied.
            args = Reflection.args(source, null, renewKey);
            method = Reflection.method(7951921462069659875L, key);
            renewed = (BuildInfo) call(method, this, args);
          }
          args = Reflection.args(applyKey, renewed);
          method = Reflection.method(7916980613788261176L, key);
          // Returning here prevents the final apply below from running a second time after a
          // successful renewal.
          call(method, this, args);
          return;
        }
        catch (AssetException e) {
          args = Reflection.args(applyKey, info);
          method = Reflection.method(7916980613788261176L, key);
          call(method, this, args);
          // With a negative key or null flags the method stops here; otherwise control continues
          // into the final apply below.
          if (key < 0L || flags == null) {
            return;
          }
        }
      }
      args = Reflection.args(applyKey, info);
      method = Reflection.method(7916980613788261176L, key);
      call(method, this, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Releases the current ticket and resets state in a fixed order: release on the server, reset,
   * clear the stored response by passing null, and only then notify. The notification target is
   * chosen from the key sign and the flags.
   */
  @Override
  public void releaseAll(long key) {
    try {
      long nameKey = key ^ 0x7c55c8be877cL;
      long tokenKey = key ^ 0xceae57d3045L;
      long releaseKey = key ^ 0x42c081b547d2L;
      long resetKey = key ^ 0x1858057a965cL;
      long responseKey = key ^ 0x748dec79e169L;
      long clearKey = key ^ 0x5e9fdd47ee9fL;
      long sessionKey = key ^ 0x20fbd5e07fdL;
      long notifyKey = key ^ 0x3a91e04177a5L;
      int[] flags = ClientOptions.flags();
      Object[] args = Reflection.noArgs();
      Method method = Reflection.method(7417800607434444892L, key);
      // The current info may be null; the labeled block below then leaves both name and token
      // null.
      BuildInfo info = (BuildInfo) call(method, this, args);
      String name = null;
      String token = null;
      read:
      {
        Object value = info;
        // For a non-negative key the name is read from the info through a method call. For a
        // negative key the info value itself is cast and used as the name.
        if (key >= 0L) {
          if (flags == null && value == null) {
            // Exit early with a null name and null token when there is no info, flags is null and
            // the key is non-negative.
            break read;
          }
          args = Reflection.args(nameKey);
          method = Reflection.method(7408073807730804593L, key);
          value = call(method, value, args);
        }
        name = (String) value;
        args = Reflection.args(tokenKey);
        method = Reflection.method(7408060831379073658L, key);
        // The token is always read from info itself, not from value, so it is independent of the
        // name branch above.
        token = (String) call(method, info, args);
      }
      // Release runs before the reset and response-clearing calls, so it still sees the state that
      // those calls clear.
      args = Reflection.args(name, releaseKey, token);
      method = Reflection.method(6985023782669545451L, key);
      call(method, this, args);
      args = Reflection.args(resetKey);
      method = Reflection.method(7406719659307515891L, key);
      call(method, this, args);
      args = Reflection.args(responseKey, null);
      method = Reflection.method(7311265833459635088L, key);
      call(method, this, args);
      Object target = flags;
      // With a non-positive key the flags array itself becomes the notification target and no
      // holder is consulted.
      if (key > 0L) {
        if (flags == null) {
          // With null flags and no ticket name, nothing is notified; the release and reset above
          // have already run.
          if (name == null) {
            return;
          }
          Object holder = Reflection.field(6984039678767905604L, key).get(this);
          args = Reflection.args(clearKey);
          method = Reflection.method(7404824836845375661L, key);
          call(method, holder, args);
        }
        // The notification target for a positive key is whatever this holder returns for the
        // session key.
        Object holder = Reflection.field(7406255611101805391L, key).get(this);
        args = Reflection.args(sessionKey);
        method = Reflection.method(7308532619565534139L, key);
        target = call(method, holder, args);
      }
      args = Reflection.args(name, notifyKey);
      method = Reflection.method(6985004945410358559L, key);
      call(method, target, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void releaseTicket(AgreementComponent component, int keyHigh, int keyMid, int keyLow) throws Callback2 {
    try {
      long key = combineKey(keyHigh, keyMid, keyLow);
      long releaseKey = key ^ 0x122a3792167bL;
      Object holder = Reflection.field(3611944310472042888L, key).get(this);
      Object[] args = Reflection.args(component, releaseKey);
      Method method = Reflection.method(3751376326169708523L, key);
      call(method, holder, args);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  protected ComponentResolver resolveResponse(long key, BuildInfo info) {
    try {
      long ticketIdKey = key ^ 0x64c361a5355bL;
      long logKey = key ^ 0x23c75097fddL;
      long activeKey = key ^ 0x400ca56d13c8L;
      int activeHigh = (int) (activeKey >>> 32);
      int activeMid = (int) (activeKey << 32 >>> 48);
      int activeLow = (int) (activeKey << 48 >>> 48);
      long requestKey = key ^ 0x2b4ea37abe93L;
      int requestHigh = (int) (requestKey >>> 32);
      int requestMid = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long serverKey = key ^ 0x1a991445b5daL;
      long prolongKey = key ^ 0xb735e752e15L;
      long titleKey = key ^ 0x6170bcd7a38aL;
      long notifyKey = key ^ 0x562a18f94314L;
      long expirationKey = key ^ 0x128c51500dbdL;
      long nameKey = key ^ 0x147c4c668262L;
      int[] flags = ClientOptions.flags();
      Object[] args = Reflection.args(ticketIdKey);
      Method method = Reflection.method(-3104709166989560490L, key);
      // The ticket id is read before the inner try so that the catch blocks can include it in the
      // log line.
      String ticketId = (String) call(method, info, args);
      try {
        args = Reflection.args(logKey, ticketId);
        method = Reflection.method(-3103378850580801619L, key);
        call(method, null, args);
        args = Reflection.args(activeHigh, activeMid, activeLow);
        method = Reflection.method(-2926531372645204633L, key);
        // A false result skips the server call entirely and returns without touching the info or
        // the cache.
        boolean active = (Boolean) call(method, info, args);
        if (!active) {
          return (ComponentResolver) Reflection.field(-3063326765075322510L, key).get(null);
        }
        args = Reflection.noArgs();
        method = Reflection.method(-3256768541141474281L, key);
        ResponseHandler handler = (ResponseHandler) call(method, null, args);
        // The request carries the ticket id and info; its retry flag is read reflectively after
        // the server call to decide whether the handler gets a say.
        TicketRequest request = new TicketRequest(this, requestHigh, ticketId, requestMid, info, requestLow);
        Object holder = Reflection.field(-3103166328640583320L, key).get(this);
        args = Reflection.args(serverKey);
        method = Reflection.method(-2933524341791082084L, key);
        Object server = call(method, holder, args);
        args = Reflection.args(ticketId, request, handler, prolongKey);
        method = Reflection.method(-3257145059321553923L, key);
        // The server call receives the ticket id, the request, the handler and a key; the response
        // is then compared against static ResponseCode constants.
        ProlongTicketResponse response = (ProlongTicketResponse) call(method, server, args);
        Object notice = response;
        if (key > 0L) {
          // Only when flags is null and the code differs from the expected constant does the
          // failure mapping below run; otherwise the response text is used for the notification.
          if (flags == null
              && response.getResponseCode() != (ResponseCode) Reflection.field(-2949819697904437191L, key).get(null)) {
            boolean retry = Reflection.field(-3257208884975005479L, key).getBoolean(request);
            if (retry) {
              args = Reflection.args(response, null);
              method = Reflection.method(-2953753964649914868L, key);
              // The handler is consulted only when the request's retry flag is set; its true
              // result returns the same constant that the second code check returns.
              retry = (Boolean) call(method, handler, args);
              if (retry) {
                return (ComponentResolver) Reflection.field(-3063376447093321897L, key).get(null);
              }
            }
            if (response.getResponseCode() == (ResponseCode) Reflection.field(-3102833019078651921L, key).get(null)) {
              return (ComponentResolver) Reflection.field(-3063376447093321897L, key).get(null);
            }
            // Reached when neither the handler nor the second code check asked for a retry.
            return (ComponentResolver) Reflection.field(-3063326765075322510L, key).get(null);
          }
          args = Reflection.noArgs();
          method = Reflection.method(-3098585452338801507L, key);
          notice = call(method, response, args);
        }
        String text = (String) notice;
        args = Reflection.args(response, titleKey);
        method = Reflection.method(-3098946962412202198L, key);
        String title = (String) call(method, null, args);
        String content = text;
        // With null flags a missing response text becomes an empty string, so the notification
        // always receives non-null content.
        if (flags == null) {
          content = content == null ? "" : text;
        }
        // The notification gets exactly one action, read from a static field.
        CryptoBase[] actions = {(CryptoBase) Reflection.field(-3078301301986799639L, key).get(null)};
        args = Reflection.args(notifyKey, title, content, actions);
        method = Reflection.method(-3100471000663200236L, key);
        call(method, null, args);
        args = Reflection.noArgs();
        method = Reflection.method(-3256974303278594208L, key);
        // The expiration comes from the response and is written into the info before the info is
        // cached, so the cache holds the updated expiration.
        Object expiration = call(method, response, args);
        args = Reflection.args(expirationKey, expiration);
        method = Reflection.method(-3257070473195303046L, key);
        call(method, info, args);
        Object tickets = Reflection.field(-3102899895039590500L, key).get(this);
        args = Reflection.noArgs();
        method = Reflection.method(-3100641408642216440L, key);
        Object cache = call(method, tickets, args);
        args = Reflection.args(info);
        method = Reflection.method(-3100710250776029617L, key);
        call(method, cache, args);
        return (ComponentResolver) Reflection.field(-3063774427346983047L, key).get(null);
      }
      catch (ServiceException | TicketAccessException e) {
        return (ComponentResolver) Reflection.field(-3063792652744437758L, key).get(null);
      }
      catch (Throwable e) {
        StringBuilder builder = new StringBuilder();
        // The log line is built from decoded fragments, the info name, the ticket id and the
        // exception class name.
        StringBuilder line = builder.append(lookup(2045478420 + 13717, -2045478420 - 18785, (int) key));
        args = Reflection.args(nameKey);
        method = Reflection.method(-3104773974168561571L, key);
        String name = (String) call(method, info, args);
        line.append(name).append(lookup(2045478420 + 13716, -2045478420 - 24946, (int) key)).append(ticketId)
          .append(lookup(2045478420 + 13719, 2045478420 + 6760, (int) key));
        builder.append(e.getClass().getName());
        String message = e.getMessage();
        Object result = flags;
        // The decoded message suffix and the logger are attached only for a positive key and null
        // flags; with a negative key the flags array itself becomes the return value.
        if (key >= 0L) {
          if (flags == null) {
            Object logger = message;
            if (key > 0L) {
              if (message != null) {
                builder.append(lookup(2045478420 + 13718, -2045478420 - -1280, (int) key)).append(message);
              }
              // The logger comes from a static field, and the built line is logged at info level
              // before the retry constant is returned.
              logger = Reflection.field(-3104384082362460560L, key).get(null);
            }
            ((Logger) logger).info(builder.toString());
          }
          result = Reflection.field(-3063376447093321897L, key).get(null);
        }
        return (ComponentResolver) result;
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected boolean releaseTicket(String username, long key, String ticketId) {
    try {
      long serverKey = key ^ 0x40cf3ceb402fL;
      long releaseKey = key ^ 0x512576dbdbe0L;
      int[] flags = ClientOptions.flags();
      // The same value variable is checked first as the username and then as the ticket id, so the
      // early returns happen in that order.
      Object value = username;
      if (flags == null) {
        if (value == null) {
          return false;
        }
        value = ticketId;
      }
      // This second null check applies only for a non-negative key; the empty-string check after
      // it runs whenever flags is null.
      if (key >= 0L && flags == null) {
        if (value == null) {
          return false;
        }
        value = ticketId;
      }
      if (flags == null && ((String) value).isEmpty()) {
        return false;
      }
      try {
        // With non-null flags the server call is skipped and value is cast to a release response
        // unchanged.
        if (flags == null) {
          Object holder = Reflection.field(2385233231244049565L, key).get(this);
          Object[] args = Reflection.args(serverKey);
          Method method = Reflection.method(2503822659821390953L, key);
          Object server = call(method, holder, args);
          // Its own fixed key, not the method's key, chooses the proxy and release methods, so its
          // behaviour does not depend on the caller's key.
          SurveyHost releaser = (map, ignored) -> {
            long lambdaKey = 80486443936099L;
            long proxyKey = lambdaKey ^ 0x3f32c360b7a4L;
            long requestKey = lambdaKey ^ 0x318903860a1aL;
            Object[] lambdaArgs = Reflection.args(proxyKey);
            Method lambdaMethod = Reflection.method(7729869946928022135L, lambdaKey);
            Object proxy = call(lambdaMethod, this, lambdaArgs);
            // The map supplied by the server call is passed through to the release request; the
            // lambda's second parameter is ignored.
            lambdaArgs = Reflection.args(username, requestKey, ticketId, proxy, map);
            lambdaMethod = Reflection.method(7863899746876811093L, lambdaKey);
            return (ReleaseTicketResponse) call(lambdaMethod, null, lambdaArgs);
          };
          // Converts 1000L through a static call into the timeout object passed to the server
          // together with the releaser.
          args = Reflection.args(1000L);
          method = Reflection.method(2827514891804374355L, key);
          Object timeout = call(method, null, args);
          args = Reflection.args(username, releaser, timeout, releaseKey);
          method = Reflection.method(2826309506052828680L, key);
          value = call(method, server, args);
        }
        ReleaseTicketResponse response = (ReleaseTicketResponse) value;
        // Any other response code counts as a failed release, and the method still returns
        // normally.
        return response.getResponseCode() == (ResponseCode) Reflection.field(2514548781208980940L, key).get(null);
      }
      catch (Throwable e) {
        // Failures inside the release do not propagate; they are logged at info level and reported
        // as false.
        Logger logger = (Logger) Reflection.field(2386443026324415365L, key).get(null);
        String message = e.getMessage();
        logger.info(lookup(1363521210 - 24674, 1363521210 - (char) -21466, (int) key) + ticketId
                    + lookup(1363521210 - 24673, -1363521210 - -(char) -22977, (int) key) + username
                    + lookup(1363521210 - 24667, -1363521210 - -14803, (int) key) + message);
        return false;
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Logs the ping, sends it through the server with a request lambda and a timeout, and returns
   * true only for the expected response code. Every failure, including a null or mismatched
   * response, ends as false, because the catch covers any Throwable.
   */
  public boolean ping(long key, String ticketName) {
    long logKey = key ^ 0x300b820b94ebL;
    long serverKey = key ^ 0x28aee3475eecL;
    long pingKey = key ^ 0x3944a977c523L;
    try {
      Object[] args = Reflection.args(logKey, ticketName);
      Method method = Reflection.method(4600611012547787931L, key);
      call(method, null, args);
      Object holder = Reflection.field(4600819122516664926L, key).get(this);
      args = Reflection.args(serverKey);
      method = Reflection.method(4358416884984861354L, key);
      Object server = call(method, holder, args);
      // Like the releaser, it uses a fixed key of its own and forwards the server-supplied map to
      // the static ping request.
      SurveyHost pinger = (map, ignored) -> {
        long lambdaKey = 92472173861380L;
        long proxyKey = lambdaKey ^ 0x221b2d95c4c3L;
        long requestKey = lambdaKey ^ 0x97055663bacL;
        Object[] lambdaArgs = Reflection.args(proxyKey);
        Method lambdaMethod = Reflection.method(1738704925613469968L, lambdaKey);
        Object proxy = call(lambdaMethod, this, lambdaArgs);
        lambdaArgs = Reflection.args(ticketName, proxy, map, requestKey);
        lambdaMethod = Reflection.method(2181273148616354169L, lambdaKey);
        return (PingResponse) call(lambdaMethod, null, lambdaArgs);
      };
      args = Reflection.args(1000L);
      method = Reflection.method(4178832144493996944L, key);
      Object timeout = call(method, null, args);
      args = Reflection.args(ticketName, pinger, timeout, pingKey);
      method = Reflection.method(4177785627355033803L, key);
      Object response = call(method, server, args);
      return ((PingResponse) response).getResponseCode() == (ResponseCode) Reflection.field(4334170017579291407L, key).get(null);
    }
    catch (Throwable e) {
      return false;
    }
  }

  @Override
  @NotNull
  protected BuildInfo obtainTicket(long key, String ticketName, Consumer consumer)
    throws TicketException, TicketRetryException, TicketFailureException, TicketStateException {
    try {
      long logKey = key ^ 0x4583c6f9a554L;
      long serverKey = key ^ 0x5d26a7b56f53L;
      long obtainKey = key ^ 0x4ccced85f49cL;
      long titleKey = key ^ 0x26cf0f277903L;
      long notifyKey = key ^ 0x1195ab09999dL;
      long createKey = key ^ 0x24c72799908eL;
      long retryFirstKey = key ^ 0x4457f9b62673L;
      long retrySecondKey = key ^ 0x2a8aaaee3c0dL;
      long retryThirdKey = key ^ 0x445ec9fcd408L;
      long holderKey = key ^ 0x37e06a5312d1L;
      long errorKey = key ^ 0x54e930afa723L;
      long fallbackKey = key ^ 0xe23ac282106L;
      long globalKey = key ^ 0x533dcbe79aacL;
      long residencyKey = key ^ 0x198e4d5afee8L;
      long settingsKey = key ^ 0x31799073e1fbL;
      long codeKey = key ^ 0x2879ea906ba0L;
      long formatKey = key ^ 0x635cf98b6df5L;
      int[] flags = ClientOptions.flags();
      try {
        Object[] args = Reflection.args(logKey, ticketName);
        Method method = Reflection.method(1038030094424804644L, key);
        call(method, null, args);
        Object holder = Reflection.field(1037535549899674593L, key).get(this);
        args = Reflection.args(serverKey);
        method = Reflection.method(991707368295523093L, key);
        Object server = call(method, holder, args);
        // The request lambda uses its own fixed key. It gathers a proxy, a count from this, and an
        // int field of this, then calls the static obtain with a false flag and the
        // server-supplied map.
        args = Reflection.args(ticketName, (SurveyHost<NotificationLink>) (map, ignored) -> {
          long lambdaKey = 71844798479916L;
          long proxyKey = lambdaKey ^ 0x3756dd37e0ebL;
          long countKey = lambdaKey ^ 0x3b20be94e5f5L;
          int countHigh = (int) (countKey >>> 32);
          int countMid = (int) (countKey << 32 >>> 48);
          int countLow = (int) (countKey << 48 >>> 48);
          long requestKey = lambdaKey ^ 0x2424eb0f2d13L;
          Object[] lambdaArgs = Reflection.args(proxyKey);
          Method lambdaMethod = Reflection.method(4326001729033966904L, lambdaKey);
          Object proxy = call(lambdaMethod, this, lambdaArgs);
          lambdaArgs = Reflection.args(countHigh, countMid, countLow);
          lambdaMethod = Reflection.method(4209782981700734791L, lambdaKey);
          int count = (Integer) call(lambdaMethod, this, lambdaArgs);
          lambdaArgs = Reflection.args(ticketName, proxy, count, Reflection.field(4209979657453307310L, lambdaKey).getInt(this),
                                       false, map, requestKey);
          lambdaMethod = Reflection.method(4209888402240521190L, lambdaKey);
          ObtainTicketResponse obtained = (ObtainTicketResponse) call(lambdaMethod, null, lambdaArgs);
          // The link records whether the server supplied a map; the caller later reads this flag
          // back from the link as trialRequested.
          boolean retried = map != null;
          return new NotificationLink<>(obtained, retried);
        }, (ResponseHandler<NotificationLink>) (result, failure) -> {
          try {
            long lambdaKey = 115785004778551L;
            int[] lambdaFlags = ClientOptions.flags();
            Object[] lambdaArgs = Reflection.noArgs();
            Method lambdaMethod = Reflection.method(-9219535280822339881L, lambdaKey);
            ResponseHandler predicate = (ResponseHandler) call(lambdaMethod, null, lambdaArgs);
            Object data = result;
            // With non-null flags the link itself is passed on uncast from the link field, so the
            // cast below sees the link object.
            if (lambdaFlags == null && data != null) {
              data = Reflection.field(-8819038035292949756L, lambdaKey).get(result);
            }
            AbstractFloatingResponse floatingResponse = (AbstractFloatingResponse) data;
            lambdaArgs = Reflection.args(floatingResponse, failure);
            lambdaMethod = Reflection.method(-8808429899105923892L, lambdaKey);
            return (Boolean) call(lambdaMethod, predicate, lambdaArgs);
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, obtainKey);
        method = Reflection.method(595896187698577780L, key);
        NotificationLink link = (NotificationLink) call(method, server, args);
        // Both the response and the boolean flag are read from the link's fields, because the
        // server call returns the link rather than the response.
        ObtainTicketResponse response = (ObtainTicketResponse) Reflection.field(996773090882747213L, key).get(link);
        boolean trialRequested = Boolean.TRUE.equals(Reflection.field(996808515914890116L, key).get(link));
        ResponseCode responseCode = response.getResponseCode();
        ResponseCode expectedCode = (ResponseCode) Reflection.field(979925593334506160L, key).get(null);
        // The success branch requires null flags; with non-null flags control always goes on to
        // the second code check.
        if (flags == null && responseCode == expectedCode) {
          args = Reflection.noArgs();
          method = Reflection.method(1042261487623065108L, key);
          String text = (String) call(method, response, args);
          args = Reflection.args(response, titleKey);
          method = Reflection.method(1042323380777635235L, key);
          String title = (String) call(method, null, args);
          // A null response text becomes an empty string before the notification is shown.
          String content = text == null ? "" : text;
          CryptoBase[] actions = {(CryptoBase) Reflection.field(1139106114370311520L, key).get(null)};
          args = Reflection.args(notifyKey, title, content, actions);
          method = Reflection.method(1040803973124142237L, key);
          call(method, null, args);
          args = Reflection.noArgs();
          method = Reflection.method(595305886183817716L, key);
          Object responseId = call(method, response, args);
          args = Reflection.noArgs();
          method = Reflection.method(595389831523604497L, key);
          long responseTime = (Long) call(method, response, args);
          args = Reflection.noArgs();
          method = Reflection.method(596059131152031209L, key);
          Object responseData = call(method, response, args);
          args = Reflection.noArgs();
          method = Reflection.method(595451494942003317L, key);
          Object responseExtra = call(method, response, args);
          // The new info is built on this from the ticket name, three response values, the
          // response time and a key, then added to the same cache used by resolveResponse.
          args = Reflection.args(ticketName, responseId, responseTime, responseData, responseExtra, createKey);
          method = Reflection.method(1036974709499495612L, key);
          BuildInfo info = (BuildInfo) call(method, this, args);
          Object tickets = Reflection.field(1042881571522192661L, key).get(this);
          args = Reflection.noArgs();
          method = Reflection.method(1040622535100814465L, key);
          Object cache = call(method, tickets, args);
          args = Reflection.args(info);
          method = Reflection.method(1040709519176748230L, key);
          call(method, cache, args);
          return info;
        }
        Object value = response;
        // With non-null flags or a positive key the code must match the second expected constant.
        // With null flags that constant is reloaded first, and any mismatch ends in a plain
        // TicketException.
        if (flags != null || key > 0L) {
          if (flags == null) {
            responseCode = response.getResponseCode();
            expectedCode = (ResponseCode) Reflection.field(1026004305361626784L, key).get(null);
          }
          if (responseCode != expectedCode) {
            throw new TicketException(response.getMessage());
          }
          args = Reflection.noArgs();
          method = Reflection.method(595472765715165996L, key);
          value = call(method, response, args);
        }
        String firstValue = (String) value;
        args = Reflection.noArgs();
        method = Reflection.method(595540728440251000L, key);
        String secondValue = (String) call(method, response, args);
        args = Reflection.noArgs();
        method = Reflection.method(594519736349566921L, key);
        String thirdValue = (String) call(method, response, args);
        // With null flags, a non-negative key and a non-zero key, all three values must be
        // non-null. For example, a positive key with firstValue present, secondValue null and
        // thirdValue present throws TicketException at the second check.
        String checked = firstValue;
        if (key >= 0L && flags == null) {
          if (checked == null) {
            throw new TicketException(response.getMessage());
          }
          checked = secondValue;
        }
        if (key != 0L && flags == null) {
          if (checked == null) {
            throw new TicketException(response.getMessage());
          }
          checked = thirdValue;
        }
        if (checked != null) {
          // The constructor order is first, third, second, followed by the trial flag read from
          // the link.
          throw new TicketRetryException(response.getMessage(), firstValue, thirdValue, secondValue, trialRequested);
        }
        throw new TicketException(response.getMessage());
      }
      catch (TicketException e) {
        throw new TicketException(e.getMessage());
      }
      catch (TicketRetryException e) {
        // Repeats the server lookup and reads the three values back from the caught exception,
        // then calls the server again with these values, the caller's consumer, a static option
        // and a state object.
        Object holder = Reflection.field(1037535549899674593L, key).get(this);
        Object[] args = Reflection.args(serverKey);
        Method method = Reflection.method(991707368295523093L, key);
        Object server = call(method, holder, args);
        args = Reflection.args(retryFirstKey);
        method = Reflection.method(1036567295964274134L, key);
        Object firstValue = call(method, e, args);
        args = Reflection.args(retrySecondKey);
        method = Reflection.method(594588189201807862L, key);
        Object secondValue = call(method, e, args);
        args = Reflection.args(retryThirdKey);
        method = Reflection.method(594683606901957579L, key);
        Object thirdValue = call(method, e, args);
        Object option = Reflection.field(975576209663504300L, key).get(null);
        args = Reflection.noArgs();
        method = Reflection.method(1044923359105497155L, key);
        Object state = call(method, null, args);
        args = Reflection.args(ticketName, firstValue, secondValue, thirdValue, true, null, holderKey, null, consumer, option, state);
        method = Reflection.method(1106701654052249986L, key);
        TicketHolder ticketHolder = (TicketHolder) call(method, server, args);
        Object value = ticketHolder;
        // With a positive key and null flags, an error reported by the holder that has text ends
        // the attempt with TicketFailureException. Otherwise the fallback value is read from the
        // holder.
        if (key > 0L) {
          if (flags == null) {
            args = Reflection.noArgs();
            method = Reflection.method(937674577977962302L, key);
            if ((Boolean) call(method, ticketHolder, args)) {
              args = Reflection.args(errorKey);
              method = Reflection.method(937268453072102674L, key);
              Object error = call(method, ticketHolder, args);
              args = Reflection.noArgs();
              method = Reflection.method(1018348741803834537L, key);
              String errorText = (String) call(method, error, args);
              if (errorText != null) {
                throw new TicketFailureException(errorText);
              }
            }
          }
          args = Reflection.args(fallbackKey);
          method = Reflection.method(594705991659565893L, key);
          value = call(method, ticketHolder, args);
        }
        String text = (String) value;
        // A non-null fallback value is rethrown as a fresh retry exception; it escapes this method
        // because sibling catch blocks do not handle it.
        if (text != null) {
          String message = e.getMessage();
          args = Reflection.args(retryThirdKey);
          method = Reflection.method(594683606901957579L, key);
          String thirdText = (String) call(method, e, args);
          args = Reflection.args(retrySecondKey);
          method = Reflection.method(594588189201807862L, key);
          String secondText = (String) call(method, e, args);
          args = Reflection.args(globalKey);
          method = Reflection.method(1036654889307268199L, key);
          boolean global = (Boolean) call(method, e, args);
          throw new TicketRetryException(message, text, thirdText, secondText, global);
        }
        // No fallback value means the retry failed, which is reported with the original retry
        // message.
        throw new TicketFailureException(e.getMessage());
      }
      catch (TicketTimeoutException e) {
        // Only the message obtained through a reflective call survives; the timeout exception
        // itself is not attached as a cause.
        Object[] args = Reflection.noArgs();
        Method method = Reflection.method(594812987375780285L, key);
        String message = (String) call(method, e, args);
        throw new TicketFailureException(message);
      }
      catch (AgreementException e) {
        // The arithmetic yields the table index for lookup; the same base is used for the other
        // indices in this catch and the ones below.
        int index = -904120860 + -(char) -11074;
        Object holder = Reflection.field(1037535549899674593L, key).get(this);
        Object[] args = Reflection.args(residencyKey);
        Method method = Reflection.method(1001363792687775664L, key);
        // The residency info comes from the same holder field as the server; when it is null under
        // null flags and a positive key, code stays null and a fixed decoded message is used.
        ResidencyInfo residency = (ResidencyInfo) call(method, holder, args);
        lookup(index, 904120860 + (char) -15950, (int) key);
        String code;
        resolve:
        {
          Object settings = flags;
          if (key > 0L) {
            if (flags == null && residency == null) {
              code = null;
              break resolve;
            }
            Object tickets = Reflection.field(1042881571522192661L, key).get(this);
            args = Reflection.args(settingsKey);
            method = Reflection.method(1005367132620734726L, key);
            settings = call(method, tickets, args);
          }
          // The second argument reports whether the tickets field currently holds a
          // LicenseSettings instance, so the residency call can tell settings-backed state from
          // other state.
          args = Reflection.args(settings, Reflection.field(1042881571522192661L, key).get(this) instanceof LicenseSettings, codeKey);
          method = Reflection.method(1042603389020684900L, key);
          code = (String) call(method, residency, args);
        }
        String message;
        // A null code gives a fixed message; otherwise the code and two decoded fragments are
        // formatted and wrapped between two more fragments.
        if (code == null) {
          message = lookup(-904120860 + -(char) -11075, 904120860 + (char) -12045, (int) key);
        }
        else {
          args = Reflection.args(formatKey, code + lookup(-904120860 + -(char) -11076, 904251930 - (char) -1522, (int) key),
                                 lookup(-904120860 + -(char) -11077, -904120860 + -(char) -14593, (int) key));
          method = Reflection.method(595193493530081730L, key);
          String formatted = (String) call(method, null, args);
          message = lookup(-904120860 + -(char) -11078, 904120860 + (char) -17053, (int) key) + formatted
                    + lookup(-904120860 + -(char) -11079, 904251930 - (char) -11265, (int) key);
        }
        throw new TicketFailureException(message);
      }
      catch (ServiceException e) {
        // A null message selects the no-arg constructor rather than passing null on.
        String message = e.getMessage();
        TicketStateException failure;
        if (message != null) {
          failure = new TicketStateException(message);
        }
        else {
          failure = new TicketStateException();
        }
        throw failure;
      }
      catch (IOException e) {
        // The platform hint is computed for every IO failure and passed to the exception as its
        // second argument.
        String macOsNetworkSolutionMessage = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(e, false);
        String details;
        // Unknown hosts report only their message after a decoded prefix; other IO failures use
        // the exception's full toString.
        if (e instanceof UnknownHostException) {
          String message = e.getMessage();
          details = lookup(-904120860 + -(char) -11080, -904120860 + -(char) -4014, (int) key) + message;
        }
        else {
          details = e.toString();
        }
        // The cause is attached through initCause, and the cast restores the concrete type that
        // initCause's Throwable return type loses.
        throw (TicketFailureException)new TicketFailureException(
          lookup(-904120860 + -(char) -11081, -904120860 + -(char) -1915, (int) key) + ticketName
          + lookup(-904120860 + -(char) -11082, -904120860 + -(char) -14938, (int) key) + details,
          macOsNetworkSolutionMessage).initCause(e);
      }
      catch (Throwable e) {
        String message = e.getMessage();
        // Any other failure is reported with the ticket name and message, and its class name goes
        // in as the second argument.
        throw new TicketFailureException(lookup(-904120860 + -(char) -11083, 904120860 + (char) -16930, (int) key) + ticketName
                                         + lookup(-904120860 + -(char) -11071, 904120860 + (char) -9655, (int) key) + message,
                                         e.getClass().getName());
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds the ResponseHandler that obtainTicket consults through its response handler. It returns
   * false for a null response or one with a specific rejecting code. It returns true only when the
   * string getters it checks are non-null: three of them with null flags, only the first
   * otherwise. The error argument is never read.
   */
  private static <R extends AbstractFloatingResponse> ResponseHandler<R> successPredicate() {
    return (response, error) -> {
      try {
        long key = 95916836247162L;
        int[] flags = ClientOptions.flags();
        if (flags == null) {
          if (response == null) {
            return false;
          }
          if (response.getResponseCode() == (ResponseCode) Reflection.field(-2910135523057289036L, key).get(null)) {
            return false;
          }
        }
        Object[] args = Reflection.noArgs();
        Method method = Reflection.method(-3294399237924067032L, key);
        // With non-null flags this first value alone decides the result, because the two further
        // getters are skipped.
        String value = (String) call(method, response, args);
        if (flags == null) {
          if (value == null) {
            return false;
          }
          args = Reflection.noArgs();
          method = Reflection.method(-3294467614979540868L, key);
          value = (String) call(method, response, args);
          if (value == null) {
            return false;
          }
          args = Reflection.noArgs();
          method = Reflection.method(-3295418286279492147L, key);
          value = (String) call(method, response, args);
        }
        return value != null;
      }
      catch (Throwable e) {
        throw sneakyThrow(e);
      }
    };
  }

  // Packs the three key parts passed by callers into one long key.
  private static long combineKey(int high, int mid, int low) {
    // Places high in bits 32-63, the low 16 bits of mid in bits 16-31 and the low 16 bits of low
    // in bits 0-15. Shifting left by 48 first drops the sign-extended upper bits of mid and low.
    // For example, high=1, mid=2, low=3 gives 0x0000000100020003, and the splits used elsewhere
    // (key >>> 32, key << 32 >>> 48, key << 48 >>> 48) recover 1, 2 and 3.
    return (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  // Invokes a reflectively resolved method, rethrowing the exception thrown by the target itself.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers catch the target's own exception types, such as AssetException or
      // TicketRetryException, rather than InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // Decrypts the table entry selected by the given values and caches the result.
  private static String lookup(int index, int seed, int key) {
    // The slot combines index, key and a constant and keeps 16 bits; it must fall inside the
    // 24-entry tables, so each caller's index and key pair has to land within range.
    int slot = (index ^ key ^ 0x6d5e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encrypted character picks a value from this fixed 256-entry
      // table; the value is subtracted from both starting stream bytes below.
      switch (chars[0] & 0xff) {
        case 0: shift = 81; break;
        case 1: shift = 136; break;
        case 2: shift = 253; break;
        case 3: shift = 175; break;
        case 4: shift = 0; break;
        case 5: shift = 185; break;
        case 6: shift = 210; break;
        case 7: shift = 220; break;
        case 8: shift = 20; break;
        case 9: shift = 95; break;
        case 10: shift = 161; break;
        case 11: shift = 113; break;
        case 12: shift = 21; break;
        case 13: shift = 202; break;
        case 14: shift = 154; break;
        case 15: shift = 88; break;
        case 16: shift = 143; break;
        case 17: shift = 162; break;
        case 18: shift = 235; break;
        case 19: shift = 173; break;
        case 20: shift = 80; break;
        case 21: shift = 100; break;
        case 22: shift = 219; break;
        case 23: shift = 255; break;
        case 24: shift = 91; break;
        case 25: shift = 221; break;
        case 26: shift = 239; break;
        case 27: shift = 250; break;
        case 28: shift = 120; break;
        case 29: shift = 184; break;
        case 30: shift = 2; break;
        case 31: shift = 93; break;
        case 32: shift = 69; break;
        case 33: shift = 71; break;
        case 34: shift = 116; break;
        case 35: shift = 130; break;
        case 36: shift = 206; break;
        case 37: shift = 232; break;
        case 38: shift = 213; break;
        case 39: shift = 194; break;
        case 40: shift = 144; break;
        case 41: shift = 38; break;
        case 42: shift = 233; break;
        case 43: shift = 103; break;
        case 44: shift = 36; break;
        case 45: shift = 111; break;
        case 46: shift = 94; break;
        case 47: shift = 246; break;
        case 48: shift = 9; break;
        case 49: shift = 46; break;
        case 50: shift = 4; break;
        case 51: shift = 229; break;
        case 52: shift = 13; break;
        case 53: shift = 222; break;
        case 54: shift = 165; break;
        case 55: shift = 169; break;
        case 56: shift = 137; break;
        case 57: shift = 78; break;
        case 58: shift = 67; break;
        case 59: shift = 245; break;
        case 60: shift = 223; break;
        case 61: shift = 118; break;
        case 62: shift = 22; break;
        case 63: shift = 115; break;
        case 64: shift = 108; break;
        case 65: shift = 122; break;
        case 66: shift = 163; break;
        case 67: shift = 237; break;
        case 68: shift = 192; break;
        case 69: shift = 186; break;
        case 70: shift = 131; break;
        case 71: shift = 135; break;
        case 72: shift = 159; break;
        case 73: shift = 23; break;
        case 74: shift = 138; break;
        case 75: shift = 70; break;
        case 76: shift = 119; break;
        case 77: shift = 87; break;
        case 78: shift = 12; break;
        case 79: shift = 92; break;
        case 80: shift = 226; break;
        case 81: shift = 152; break;
        case 82: shift = 102; break;
        case 83: shift = 243; break;
        case 84: shift = 31; break;
        case 85: shift = 158; break;
        case 86: shift = 215; break;
        case 87: shift = 187; break;
        case 88: shift = 101; break;
        case 89: shift = 148; break;
        case 90: shift = 8; break;
        case 91: shift = 29; break;
        case 92: shift = 58; break;
        case 93: shift = 150; break;
        case 94: shift = 59; break;
        case 95: shift = 3; break;
        case 96: shift = 195; break;
        case 97: shift = 180; break;
        case 98: shift = 172; break;
        case 99: shift = 49; break;
        case 100: shift = 47; break;
        case 101: shift = 84; break;
        case 102: shift = 217; break;
        case 103: shift = 182; break;
        case 104: shift = 214; break;
        case 105: shift = 140; break;
        case 106: shift = 73; break;
        case 107: shift = 177; break;
        case 108: shift = 200; break;
        case 109: shift = 228; break;
        case 110: shift = 234; break;
        case 111: shift = 167; break;
        case 112: shift = 6; break;
        case 113: shift = 72; break;
        case 114: shift = 249; break;
        case 115: shift = 41; break;
        case 116: shift = 98; break;
        case 117: shift = 28; break;
        case 118: shift = 166; break;
        case 119: shift = 125; break;
        case 120: shift = 176; break;
        case 121: shift = 64; break;
        case 122: shift = 65; break;
        case 123: shift = 50; break;
        case 124: shift = 52; break;
        case 125: shift = 24; break;
        case 126: shift = 35; break;
        case 127: shift = 204; break;
        case 128: shift = 207; break;
        case 129: shift = 61; break;
        case 130: shift = 248; break;
        case 131: shift = 126; break;
        case 132: shift = 218; break;
        case 133: shift = 157; break;
        case 134: shift = 240; break;
        case 135: shift = 26; break;
        case 136: shift = 168; break;
        case 137: shift = 17; break;
        case 138: shift = 124; break;
        case 139: shift = 75; break;
        case 140: shift = 225; break;
        case 141: shift = 54; break;
        case 142: shift = 25; break;
        case 143: shift = 151; break;
        case 144: shift = 183; break;
        case 145: shift = 85; break;
        case 146: shift = 145; break;
        case 147: shift = 89; break;
        case 148: shift = 39; break;
        case 149: shift = 196; break;
        case 150: shift = 155; break;
        case 151: shift = 117; break;
        case 152: shift = 105; break;
        case 153: shift = 247; break;
        case 154: shift = 55; break;
        case 155: shift = 10; break;
        case 156: shift = 133; break;
        case 157: shift = 77; break;
        case 158: shift = 121; break;
        case 159: shift = 181; break;
        case 160: shift = 190; break;
        case 161: shift = 27; break;
        case 162: shift = 48; break;
        case 163: shift = 149; break;
        case 164: shift = 45; break;
        case 165: shift = 191; break;
        case 166: shift = 83; break;
        case 167: shift = 254; break;
        case 168: shift = 171; break;
        case 169: shift = 129; break;
        case 170: shift = 236; break;
        case 171: shift = 132; break;
        case 172: shift = 198; break;
        case 173: shift = 153; break;
        case 174: shift = 14; break;
        case 175: shift = 107; break;
        case 176: shift = 43; break;
        case 177: shift = 197; break;
        case 178: shift = 205; break;
        case 179: shift = 231; break;
        case 180: shift = 11; break;
        case 181: shift = 211; break;
        case 182: shift = 209; break;
        case 183: shift = 60; break;
        case 184: shift = 53; break;
        case 185: shift = 30; break;
        case 186: shift = 174; break;
        case 187: shift = 230; break;
        case 188: shift = 227; break;
        case 189: shift = 193; break;
        case 190: shift = 199; break;
        case 191: shift = 114; break;
        case 192: shift = 242; break;
        case 193: shift = 57; break;
        case 194: shift = 5; break;
        case 195: shift = 127; break;
        case 196: shift = 90; break;
        case 197: shift = 56; break;
        case 198: shift = 146; break;
        case 199: shift = 74; break;
        case 200: shift = 15; break;
        case 201: shift = 188; break;
        case 202: shift = 123; break;
        case 203: shift = 170; break;
        case 204: shift = 179; break;
        case 205: shift = 62; break;
        case 206: shift = 106; break;
        case 207: shift = 156; break;
        case 208: shift = 252; break;
        case 209: shift = 42; break;
        case 210: shift = 224; break;
        case 211: shift = 44; break;
        case 212: shift = 216; break;
        case 213: shift = 97; break;
        case 214: shift = 104; break;
        case 215: shift = 96; break;
        case 216: shift = 40; break;
        case 217: shift = 76; break;
        case 218: shift = 251; break;
        case 219: shift = 1; break;
        case 220: shift = 139; break;
        case 221: shift = 86; break;
        case 222: shift = 128; break;
        case 223: shift = 201; break;
        case 224: shift = 19; break;
        case 225: shift = 189; break;
        case 226: shift = 238; break;
        case 227: shift = 79; break;
        case 228: shift = 16; break;
        case 229: shift = 99; break;
        case 230: shift = 66; break;
        case 231: shift = 18; break;
        case 232: shift = 110; break;
        case 233: shift = 33; break;
        case 234: shift = 208; break;
        case 235: shift = 109; break;
        case 236: shift = 244; break;
        case 237: shift = 241; break;
        case 238: shift = 32; break;
        case 239: shift = 164; break;
        case 240: shift = 134; break;
        case 241: shift = 63; break;
        case 242: shift = 112; break;
        case 243: shift = 37; break;
        case 244: shift = 147; break;
        case 245: shift = 203; break;
        case 246: shift = 160; break;
        case 247: shift = 142; break;
        case 248: shift = 141; break;
        case 249: shift = 7; break;
        case 250: shift = 51; break;
        case 251: shift = 212; break;
        case 252: shift = 82; break;
        case 253: shift = 34; break;
        case 254: shift = 178; break;
        default: shift = 68; break;
      }
      // Both stream bytes come from seed XOR key: even starts from the low byte and odd from the
      // next byte, each reduced by shift and wrapped into 0..255. For example, with seed ^ key =
      // 0x1234 and shift = 0x10, even starts at 0x24 and odd at 0x02. A low byte of 0x05 would
      // give 5 - 16 + 256 = 245.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate streams. After each character its stream byte is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
      // depends on all earlier characters at the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caches the decoded text so that later lookups of the same slot skip decoding, whatever
      // seed they pass.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The generic type parameter makes the compiler treat the cast as unchecked, so any Throwable,
   * checked or not, is rethrown without being declared or wrapped. The method never returns; its
   * RuntimeException return type only lets callers write throw sneakyThrow(e) so the compiler sees
   * the branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
