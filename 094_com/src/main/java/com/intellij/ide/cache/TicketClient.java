/*
 * Client side of a license-server ticket exchange. It obtains, prolongs, refreshes and releases
 * tickets, and it pings a host; each of these sends a RequestAction through a server object taken
 * from a connection field and compares the reply's ResponseCode with one read from a static field.
 * Most member calls are resolved at run time through MemberTable, using a long key that callers
 * pass down and that each method mixes with constants. The invoke helper unwraps reflective
 * exceptions, and sneakyThrow rethrows anything unchanged. Log and error texts come from
 * decodeString, which decodes entries of the static table on first use and caches them.
 */
package com.intellij.ide.cache;

import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.ConfigMarker;
import com.intellij.ide.licensing.LicenseServerInfo;
import com.intellij.ide.licensing.TicketService;
import com.intellij.ide.licensing.ValidationException;
import com.intellij.ide.product.ProductProperties;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.licensing.config.LicenseSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.annotations.CipherHandle;
import com.jetbrains.licensing.core.MessageFlag;
import com.jetbrains.licensing.core.ResponseException;
import com.jetbrains.annotations.TicketMissingException;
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
 * The two final instance fields are fixed once construction succeeds. The two static arrays are
 * shared by every instance: one holds the encoded table and the other holds its lazily decoded
 * copies.
 */
public final class TicketClient extends AbstractTicketClient implements TicketService {
  /**
   * Set only in the constructor, by unboxing the Integer returned from a reflective call; a null
   * return would throw there and abort construction.
   */
  private final int protocolVersion;
  private final TicketFactory ticketFactory;
  /**
   * Filled by the static initializer with 24 entries that are still encoded for decodeString's
   * second pass; decodeString picks an entry by an index derived from its seed.
   */
  private static final String[] decodedStrings;
  /**
   * A slot here stays null until decodeString first decodes the entry with the same index; after
   * that the cached string is returned for every later call with that index.
   */
  private static final String[] internedStrings;

  static {
    // The encoded table is stored in two sections; every chunk after the first one is preceded by its length
    String[] table = new String[24];
    int count = 0;
    String data = "";
    // The first chunk's length is given here rather than read from the data; only later chunks
    // carry a length char in front.
    int chunkLength = 24;
    int sectionKey = 16;
    boolean lastSection = false;
    // Starts one below zero because the loop increments before reading, so the first substring
    // starts at index 0.
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars, so char 0 and char 7 are XORed with the same value;
        // the effective key per char is sectionKey ^ mask.
        switch (index % 7) {
          case 0: mask = 89; break;
          case 1: mask = 110; break;
          case 2: mask = 120; break;
          case 3: mask = 109; break;
          case 4: mask = 94; break;
          case 5: mask = 28; break;
          default: mask = 52; break;
        }
        // XOR with the same value is its own inverse, so applying it once restores each char of
        // the chunk.
        chars[index] = (char) (chars[index] ^ (sectionKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded chunks share a single String instance.
      table[count++] = new String(chars).intern();
      // After this step position points at the char that follows the chunk; if it is inside the
      // data, it is the next chunk's length, and the loop's increment then skips past it.
      position += chunkLength;
      if (position < data.length()) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Both sections are now exhausted, so the table is complete.
      if (lastSection) {
        break;
      }
      // Switches to the second section, which uses its own first-chunk length and section key;
      // position goes back to -1 so its first substring again starts at 0.
      data = "";
      chunkLength = 22;
      sectionKey = 125;
      lastSection = true;
      position = -1;
    }
    decodedStrings = table;
    // Cache parallel to decodedStrings; all slots start null, and decodeString fills them on
    // demand.
    internedStrings = new String[24];
  }

  /**
   * The server passed to super is resolved from buildInfo, and both it and the super key are
   * derived from the caller's key by XOR. versionSource must be fetched before protocolVersion
   * because it is an argument to that call. Any failure is rethrown through sneakyThrow, so the
   * final fields are either assigned or construction fails.
   */
  public TicketClient(@NotNull BuildInfoSource buildInfo, long key, ClientDelegate delegate) {
    super(buildInfo, buildInfo.resolveServer(key ^ 0x4006e9841ddbL), delegate, key ^ 0x469431f9d4afL);
    try {
      Object versionSource = invoke(MemberTable.method(-7504724645980616453L, key), buildInfo,
          MemberTable.args(key ^ 0x57e7735ec680L));
      protocolVersion = (Integer) invoke(MemberTable.method(-7508322440829595816L, key), null,
          MemberTable.args(versionSource, key ^ 0x73f73bcefa2aL));
      ticketFactory = (TicketFactory) invoke(MemberTable.method(-7508273030504344113L, key), buildInfo,
          MemberTable.args(key ^ 0x146de5b82373L));
      // The product property value is cast to String; a non-String value raises
      // ClassCastException, which the catch rethrows.
      invoke(MemberTable.method(-7933668530102956832L, key), null,
          MemberTable.args(key ^ 0x51a699c447ccL, (String) ProductProperties.getInstance().getValue()));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected String resolveLabel(long key) {
    try {
      long labelKey = key ^ 0x6f24cbba7804L;
      return (String) invoke(MemberTable.method(-1520390993322510340L, key), null,
          MemberTable.args((int) (labelKey >>> 32), (char) (int) (labelKey << 32 >>> 48), (int) (labelKey << 48 >>> 48)));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Tries three sources in order and returns the first non-null one: a value formatted from a
   * source that this object supplies, then a static lookup with the split labelKey, then the same
   * formatter applied to a value from a provider field. The last result is returned without a null
   * check, so the result can still be null.
   */
  public String describe(long key) {
    try {
      long labelKey = key ^ 0x70e9fc9517bbL;
      Object source = invoke(MemberTable.method(-8047523446113678570L, key), this, MemberTable.noArgs());
      String description = (String) invoke(MemberTable.method(-7624449134008243398L, key), null,
          MemberTable.args(source, key ^ 0x470810a69f2dL));
      if (description != null) return description;
      description = (String) invoke(MemberTable.method(-7927483783979676214L, key), null,
          MemberTable.args((int) (labelKey >>> 32), (char) (int) (labelKey << 32 >>> 48), (int) (labelKey << 48 >>> 48)));
      if (description != null) return description;
      Object provider = MemberTable.field(-7616551468677484976L, key).get(this);
      Object latest = invoke(MemberTable.method(-7616460457646251531L, key), provider,
          MemberTable.args(key ^ 0x51270123641bL));
      return (String) invoke(MemberTable.method(-7624449134008243398L, key), null,
          MemberTable.args(latest, key ^ 0x470810a69f2dL));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void refreshTicket(long key) {
    try {
      long lookupKey = key ^ 0x6a95a5696beL;
      long storedKey = key ^ 0x6f30bc531e24L;
      long checkKey = key ^ 0x5e1905d41c34L;
      long renewKey = key ^ 0x36e5dd179054L;
      long applyKey = key ^ 0x1a1d290c1b07L;
      Object source = invoke(MemberTable.method(1224589599401790671L, key), null,
          MemberTable.args((int) (lookupKey >>> 32), (char) (int) (lookupKey << 32 >>> 48), (int) (lookupKey << 48 >>> 48)));
      // The static source is passed between the high and low key parts, so the argument order
      // differs from the other split-key calls.
      Ticket t = (Ticket) invoke(MemberTable.method(1170985563727511909L, key), null,
          MemberTable.args((int) (storedKey >>> 32), (char) (int) (storedKey << 32 >>> 48), source, (int) (storedKey << 48 >>> 48)));
      // Falls back to the provider field only when the static lookup found no ticket.
      if (t == null) {
        Object provider = MemberTable.field(1678123624931536725L, key).get(this);
        t = (Ticket) invoke(MemberTable.method(1678034866038120688L, key), provider, MemberTable.args(key ^ 0x2767a7e0e51eL));
      }
      // No ticket from either source: return without applying anything.
      if (t == null) return;
      // When this flag is false, the whole validation block is skipped and the ticket found above
      // is applied unchanged at the end.
      boolean refreshable = (Boolean) invoke(MemberTable.method(1363533713875276586L, key), null,
          MemberTable.args(key ^ 0xd025001db22L));
      if (refreshable) {
        try {
          Ticket target;
          Object validator = MemberTable.field(1255725462215113614L, key).get(this);
          // A passing check keeps the existing ticket; a failing one builds a replacement from
          // data taken from the ticket itself.
          boolean valid = (Boolean) invoke(MemberTable.method(1369021156077664342L, key), validator,
              MemberTable.args((int) (checkKey >>> 32), (char) (int) (checkKey << 32 >>> 48), (int) (checkKey << 48 >>> 48)));
          if (valid) {
            target = t;
          }
          else {
            Object data = invoke(MemberTable.method(1255293894226457197L, key), t, MemberTable.args(key ^ 0x78521a74517fL));
            // The trailing null is passed as the last argument of the renewal call.
            target = (Ticket) invoke(MemberTable.method(1249631798905870005L, key), this,
                MemberTable.args(data, (int) (renewKey >>> 32), (char) (int) (renewKey << 32 >>> 48), (int) (renewKey << 48 >>> 48), null));
          }
          // A ValidationException thrown here or in the check or renewal above lands in the catch,
          // which applies the original ticket instead. Any other throwable reaches the outer catch
          // and is rethrown.
          invoke(MemberTable.method(1356688207237174542L, key), this,
              MemberTable.args((int) (applyKey >>> 32), (char) (int) (applyKey << 32 >>> 48), target, (int) (applyKey << 48 >>> 48)));
        }
        catch (ValidationException e) {
          // we can't refresh the ticket, let's keep it unchanged
          invoke(MemberTable.method(1356688207237174542L, key), this,
              MemberTable.args((int) (applyKey >>> 32), (char) (int) (applyKey << 32 >>> 48), t, (int) (applyKey << 48 >>> 48)));
        }
        // Returning here keeps the plain apply below from running a second time for refreshable
        // tickets.
        return;
      }

      invoke(MemberTable.method(1356688207237174542L, key), this,
          MemberTable.args((int) (applyKey >>> 32), (char) (int) (applyKey << 32 >>> 48), t, (int) (applyKey << 48 >>> 48)));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void releaseCurrentTicket(int keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long releaseKey = key ^ 0x5286fa15a15L;
      long resetKey = key ^ 0x4cf10e3afeb6L;
      Ticket ticket = (Ticket) invoke(MemberTable.method(-800140189250801758L, key), this, MemberTable.noArgs());
      String ticketName = null;
      String ticketData = null;
      // Without a current ticket, name and data stay null; the call below still runs with these
      // null values.
      if (ticket != null) {
        ticketName = (String) invoke(MemberTable.method(-803076930048665636L, key), ticket, MemberTable.args(key ^ 0x2ebe3d42b4ceL));
        ticketData = (String) invoke(MemberTable.method(-803029931463346225L, key), ticket, MemberTable.args(key ^ 0x49a1e431f984L));
      }
      // The arguments follow releaseTicket's parameter order: high int, name, data, middle char,
      // low int.
      invoke(MemberTable.method(-971647342504199499L, key), this,
          MemberTable.args((int) (releaseKey >>> 32), ticketName, ticketData, (char) (int) (releaseKey << 32 >>> 48),
              (int) (releaseKey << 48 >>> 48)));
      invoke(MemberTable.method(-802220993804269510L, key), this, MemberTable.args(key ^ 0x128b998c15c9L));
      // The null here is passed between the key parts of the reset call, after the release call
      // and the call just before it.
      invoke(MemberTable.method(-620728943172669249L, key), this,
          MemberTable.args((int) (resetKey >>> 32), (char) (int) (resetKey << 32 >>> 48), null, (int) (resetKey << 48 >>> 48)));
      // A null name means there was no ticket, so there is nothing to report to the store or the
      // registry.
      if (ticketName == null) return;
      Object store = MemberTable.field(-938804364203865372L, key).get(this);
      invoke(MemberTable.method(-803985585007398161L, key), store, MemberTable.args(key ^ 0x3eceb0b7915L));
      Object registry = MemberTable.field(-802646461576094145L, key).get(this);
      Object target = invoke(MemberTable.method(-614341158694763269L, key), registry, MemberTable.args(key ^ 0x212ba50e654fL));
      // The registry lookup yields the object that receives the released ticket's name.
      invoke(MemberTable.method(-971511043299884932L, key), target, MemberTable.args(ticketName, key ^ 0xa4994e4fbe2L));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void applySettings(long key, LicenseSettings settings) throws UpdateException {
    try {
      Object target = MemberTable.field(1559281566768901567L, key).get(this);
      invoke(MemberTable.method(1408763984096776243L, key), target, MemberTable.args(key ^ 0x226f4c0adae5L, settings));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  protected Session acquireSession(long key, Ticket ticket) {
    try {
      String ticketId = (String) invoke(MemberTable.method(3502285375096001436L, key), ticket, MemberTable.args(key ^ 0x568960c5708eL));
      try {
        invoke(MemberTable.method(3503313994944619725L, key), null, MemberTable.args(ticketId, key ^ 0x3724e627c874L));
        boolean prolongable = (Boolean) invoke(MemberTable.method(3679967022066695257L, key), ticket,
            MemberTable.args(key ^ 0x390aa08e1f60L));
        if (!prolongable) {
          // A ticket that is not prolongable never contacts the server.
          return (Session) MemberTable.field(3533144400820252312L, key).get(null);
        }
        ResponseMatcher matcher = (ResponseMatcher) invoke(MemberTable.method(3944889714569190645L, key), null, MemberTable.noArgs());
        ProlongRequest request = new ProlongRequest(this, ticketId, key ^ 0x3b0fb044f511L, ticket);
        Object connection = MemberTable.field(3502698236333759103L, key).get(this);
        Object server = invoke(MemberTable.method(3691003152684744891L, key), connection, MemberTable.args(key ^ 0x591cf889a10fL));
        ProlongTicketResponse response = (ProlongTicketResponse) invoke(MemberTable.method(3945121688487996965L, key), server,
            MemberTable.args(ticketId, request, matcher, key ^ 0x56daa2f36a5eL));
        // Any code other than the expected one ends here without touching the ticket. The retry
        // flag is read back from the request after the call, and the matcher is consulted only
        // when that flag is set.
        if (response.getResponseCode() != (ResponseCode) MemberTable.field(3703029431682127196L, key).get(null)) {
          boolean retry = MemberTable.field(3945025142658726165L, key).getBoolean(request);
          if (retry) {
            retry = (Boolean) invoke(MemberTable.method(3707000261029268633L, key), matcher, MemberTable.args(response, null));
          }
          if (retry) {
            return (Session) MemberTable.field(3533134130710591788L, key).get(null);
          }
          // Even without a retry, this specific code maps to the same Session as the retry case;
          // any other code gets the value used for tickets that are not prolongable.
          if (response.getResponseCode() == (ResponseCode) MemberTable.field(3498278530129775858L, key).get(null)) {
            return (Session) MemberTable.field(3533134130710591788L, key).get(null);
          }
          return (Session) MemberTable.field(3533144400820252312L, key).get(null);
        }

        // Success path: a null server message is shown as an empty string, then the response
        // metadata is copied into the ticket, and only after that are listeners told about the
        // updated ticket.
        String message = (String) invoke(MemberTable.method(3498572226326434604L, key), response, MemberTable.noArgs());
        String text = (String) invoke(MemberTable.method(3498503142857512825L, key), null,
            MemberTable.args(key ^ 0x5fb511177914L, response));
        invoke(MemberTable.method(3498061415940847764L, key), null,
            MemberTable.args(text, key ^ 0x4e359ab9d42eL, message == null ? "" : message,
                new MessageFlag[]{(MessageFlag) MemberTable.field(3545756217319720122L, key).get(null)}));
        Object metadata = invoke(MemberTable.method(3943021785967570545L, key), response, MemberTable.noArgs());
        invoke(MemberTable.method(3942965684952034435L, key), ticket, MemberTable.args(metadata, key ^ 0x4d045bbbe412L));
        Object holder = MemberTable.field(3495676807436575569L, key).get(this);
        Object listeners = invoke(MemberTable.method(3497953193413278204L, key), holder, MemberTable.noArgs());
        invoke(MemberTable.method(3498170487345985840L, key), listeners, MemberTable.args(ticket));
        return (Session) MemberTable.field(3533307517420075359L, key).get(null);
      }
      catch (ResponseException | ProlongException e) {
        // Protocol-level failures map to their own Session value and are not logged.
        return (Session) MemberTable.field(3533280948422357448L, key).get(null);
      }
      catch (Throwable e) {
        // Builds a one-line log entry from decoded text, the ticket name, the id, the exception
        // class and, when one is present, the message. The message separator is appended only with
        // a message, so a missing message leaves no trailing text.
        StringBuilder builder = new StringBuilder();
        builder.append(decodeString(-1397730480 - -4334, -1397730480 - -3054, (int) key));
        String ticketName = (String) invoke(MemberTable.method(3502508306681377679L, key), ticket,
            MemberTable.args(key ^ 0x3196b9b63dc4L));
        builder.append(ticketName).append(decodeString(-1397730480 - -4335, -1397730480 - -1062, (int) key)).append(ticketId)
            .append(decodeString(-1397730480 - -4332, -1397730480 - 10416, (int) key));
        builder.append(e.getClass().getName());
        String message = e.getMessage();
        if (message != null) {
          builder.append(decodeString(-1397730480 - -4333, -1397730480 - -1996, (int) key)).append(message);
        }
        ((Logger) MemberTable.field(3501812588376491175L, key).get(null)).info(builder.toString());
        // After logging, an unexpected error returns the same Session as the retry case instead of
        // propagating.
        return (Session) MemberTable.field(3533134130710591788L, key).get(null);
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  protected boolean releaseTicket(int keyHigh, String ticketName, String ticketData, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // A null name, a null data value or empty data returns false before any server call.
      if (ticketName == null || ticketData == null || ticketData.isEmpty()) {
        return false;
      }
      try {
        Object connection = MemberTable.field(-5852031462787185622L, key).get(this);
        Object server = invoke(MemberTable.method(-5950259163891654930L, key), connection, MemberTable.args(key ^ 0x2403caaf3f5aL));
        // The action uses its own fixed key instead of the caller's, so it resolves its members
        // the same way whichever key the caller passed.
        RequestAction action = (map, flag) -> {
          long actionKey = 112733684290743L;
          Object context = invoke(MemberTable.method(-2985062556831523652L, actionKey), this,
              MemberTable.args(actionKey ^ 0x2a9a98410f5aL));
          return (ReleaseTicketResponse) invoke(MemberTable.method(-3389345443154855837L, actionKey), null,
              MemberTable.args(ticketName, ticketData, context, map, actionKey ^ 0x6e2ab93065aeL));
        };
        // The timeout object is built by a static call from the literal 1000L.
        Object timeout = invoke(MemberTable.method(-6273807547385415231L, key), null, MemberTable.args(1000L));
        ReleaseTicketResponse response = (ReleaseTicketResponse) invoke(MemberTable.method(-6275029024823398288L, key), server,
            MemberTable.args(ticketName, action, timeout, key ^ 0x2bc590d5f40bL));
        return response.getResponseCode() == (ResponseCode) MemberTable.field(-5965386346748163319L, key).get(null);
      }
      catch (Throwable e) {
        Logger logger = (Logger) MemberTable.field(-5850858842160981262L, key).get(null);
        String message = e.getMessage();
        // The log line holds the ticket data, the name and the exception message, each preceded by
        // a decoded separator; a null message appears as the text null.
        logger.info(decodeString(-1634311830 - -(char) -26363, 1634311830 - 29964, (int) key) + ticketData
            + decodeString(-1634311830 - -(char) -26364, -1634311830 - -17407, (int) key) + ticketName
            + decodeString(-1634311830 - -(char) -26370, -1634311830 - -25567, (int) key) + message);
        return false;
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Any throwable, whether from reflection, from the server call or from a cast, makes the result
   * false; true needs the ping's code to equal the static success code.
   */
  public boolean pingHost(String host, int keyHigh, char keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    try {
      invoke(MemberTable.method(-3815850333937148072L, key), null, MemberTable.args(host, key ^ 0x12f612ed33e1L));
      Object connection = MemberTable.field(-3816465685055970838L, key).get(this);
      Object server = invoke(MemberTable.method(-3986752071136838866L, key), connection, MemberTable.args(key ^ 0x7cce0c435a9aL));
      RequestAction action = (map, flag) -> {
        long actionKey = 25154443649108L;
        Object context = invoke(MemberTable.method(-6741434488420194209L, actionKey), this,
            MemberTable.args(actionKey ^ 0x5afdfad87bb9L));
        return (PingResponse) invoke(MemberTable.method(-6623193646452268403L, actionKey), null,
            MemberTable.args(host, context, map, actionKey ^ 0x66524867425L));
      };
      Object timeout = invoke(MemberTable.method(-3661798633117770751L, key), null, MemberTable.args(1000L));
      Object response = invoke(MemberTable.method(-3662897003881376336L, key), server,
          MemberTable.args(host, action, timeout, key ^ 0x7308563991cbL));
      return ((PingResponse) response).getResponseCode() == (ResponseCode) MemberTable.field(-3965726832762802487L, key).get(null);
    }
    catch (Throwable connected) {
      return false;
    }
  }

  @Override
  @NotNull
  protected Ticket obtainTicket(long key, String ticketId, Consumer consumer)
      throws ServerException, RetryableException, ConnectionException, AuthException {
    try {
      long retryKey = key ^ 0x7694a4bf58aaL;
      long requestKey = key ^ 0x7d1a6b8df883L;
      try {
        invoke(MemberTable.method(3739237097566250935L, key), null, MemberTable.args(ticketId, key ^ 0x2f48815cb0eL));
        Object connection = MemberTable.field(3739712466003532037L, key).get(this);
        Object server = invoke(MemberTable.method(3477665254709461953L, key), connection, MemberTable.args(key ^ 0x6ccc96bba275L));
        // The arguments are the id, an action that wraps the response in a CipherHandle, a matcher
        // and a derived key. The handle's flag is true only when the action received a non-null
        // map.
        Object[] requestArguments = MemberTable.args(ticketId, (RequestAction<CipherHandle>) (map, flag) -> {
          long actionKey = 110496728678832L;
          Object context = invoke(MemberTable.method(258375969739049403L, actionKey), this,
              MemberTable.args(actionKey ^ 0x28624536da5dL));
          int version = (Integer) invoke(MemberTable.method(428028743152487312L, actionKey), this,
              MemberTable.args(actionKey ^ 0x2a1fd45f929aL));
          ObtainTicketResponse obtained = (ObtainTicketResponse) invoke(MemberTable.method(428130315488623568L, actionKey), null,
              MemberTable.args(ticketId, actionKey ^ 0x7c6307e8b33cL, context, version,
                  MemberTable.field(428232743799959573L, actionKey).getInt(this), false, map));
          boolean withContext = map != null;
          return new CipherHandle<>(obtained, withContext);
        }, (ResponseMatcher<CipherHandle>) (handle, error) -> {
          try {
            long matcherKey = 118798094051469L;
            ResponseMatcher matcher = (ResponseMatcher) invoke(MemberTable.method(3221810339582510844L, matcherKey), null,
                MemberTable.noArgs());
            AbstractFloatingResponse floatingResponse = handle == null
                ? null
                : (AbstractFloatingResponse) MemberTable.field(2965195244575268810L, matcherKey).get(handle);
            return (Boolean) invoke(MemberTable.method(2988369510960731792L, matcherKey), matcher,
                MemberTable.args(floatingResponse, error));
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, key ^ 0x630accc16924L);
        CipherHandle handle = (CipherHandle) invoke(MemberTable.method(3874738995903999327L, key), server, requestArguments);
        ObtainTicketResponse response = (ObtainTicketResponse) MemberTable.field(3482817057838728889L, key).get(handle);
        // Boolean.TRUE.equals treats a null field value as false, so a missing flag means the
        // reply was not redirected.
        boolean redirected = Boolean.TRUE.equals(MemberTable.field(3482703791445467954L, key).get(handle));
        // A null response reaches getResponseCode as NullPointerException and ends in the
        // catch-all clause as ConnectionException.
        if (response.getResponseCode() == (ResponseCode) MemberTable.field(3466074575572882982L, key).get(null)) {
          String message = (String) invoke(MemberTable.method(3744559708964261974L, key), response, MemberTable.noArgs());
          String text = (String) invoke(MemberTable.method(3744492139475506179L, key), null,
              MemberTable.args(key ^ 0x6a657f257a6eL, response));
          invoke(MemberTable.method(3742959147265915886L, key), null,
              MemberTable.args(text, key ^ 0x7be5f48bd754L, message == null ? "" : message,
                  new MessageFlag[]{(MessageFlag) MemberTable.field(3625181844628801472L, key).get(null)}));
          // The four values read from the success response, together with the id, build the
          // returned Ticket; listeners are notified before it is returned.
          Object licenseData = invoke(MemberTable.method(3873960082736316086L, key), response, MemberTable.noArgs());
          long validity = (Long) invoke(MemberTable.method(3874152728462820780L, key), response, MemberTable.noArgs());
          Object licenseKey = invoke(MemberTable.method(3873756194775182603L, key), response, MemberTable.noArgs());
          Object licensee = invoke(MemberTable.method(3874089116858922847L, key), response, MemberTable.noArgs());
          Ticket t = (Ticket) invoke(MemberTable.method(3739172690489831099L, key), this,
              MemberTable.args(ticketId, key ^ 0x3c753bef89aaL, licenseData, validity, licenseKey, licensee));
          Object holder = MemberTable.field(3745049138705080363L, key).get(this);
          Object listeners = invoke(MemberTable.method(3742786187369478790L, key), holder, MemberTable.noArgs());
          invoke(MemberTable.method(3742995237114559050L, key), listeners, MemberTable.args(t));
          return t;
        }
        if (response.getResponseCode() == (ResponseCode) MemberTable.field(3728186702870790748L, key).get(null)) {
          String code = (String) invoke(MemberTable.method(3873172230595359862L, key), response, MemberTable.noArgs());
          String token = (String) invoke(MemberTable.method(3873098406065539962L, key), response, MemberTable.noArgs());
          String origin = (String) invoke(MemberTable.method(3873325180916144032L, key), response, MemberTable.noArgs());
          // All three values must be present for a retry; if any is null, the code falls through
          // to ServerException.
          if (code != null && token != null && origin != null) {
            throw new RetryableException(response.getMessage(), code, origin, token, redirected);
          }
        }
        throw new ServerException(response.getMessage());
      }
      catch (ServerException e) {
        // Rebuilt with the message only, so the original cause and stack trace are not carried
        // over.
        throw new ServerException(e.getMessage());
      }
      catch (RetryableException e2) {
        // retry the request with the data provided by the server
        Object connection = MemberTable.field(3739712466003532037L, key).get(this);
        Object server = invoke(MemberTable.method(3477665254709461953L, key), connection, MemberTable.args(key ^ 0x6ccc96bba275L));
        Object goal = invoke(MemberTable.method(3738701193116014557L, key), e2,
            MemberTable.args((int) (retryKey >>> 32), (char) (int) (retryKey << 32 >>> 48), (int) (retryKey << 48 >>> 48)));
        Object retryToken = invoke(MemberTable.method(3873297832041555806L, key), e2, MemberTable.args(key ^ 0x74f7d1cd45b1L));
        Object retryOrigin = invoke(MemberTable.method(3873502900990036002L, key), e2, MemberTable.args(key ^ 0x5a15b25002f2L));
        Object defaults = MemberTable.field(3460525938615020457L, key).get(null);
        Object context = invoke(MemberTable.method(3675121703589927661L, key), null, MemberTable.noArgs());
        // The retry passes the id, the goal, token and origin from the exception, a true flag, two
        // nulls, the caller's consumer, static defaults and a fresh context, interleaved with the
        // parts of requestKey.
        ObtainResult result = (ObtainResult) invoke(MemberTable.method(3663684351331365650L, key), server,
            MemberTable.args(ticketId, goal, retryToken, retryOrigin, true, (int) (requestKey >>> 32), null, null, consumer, defaults,
                (char) (int) (requestKey << 32 >>> 48), context, (int) (requestKey << 48 >>> 48)));
        boolean failed = (Boolean) invoke(MemberTable.method(3495676916568790580L, key), result, MemberTable.noArgs());
        // A failed result with a null failure message does not throw here; it falls through to the
        // result-code check.
        if (failed) {
          Object failure = invoke(MemberTable.method(3495266334784977252L, key), result, MemberTable.args(key ^ 0x43d662aec130L));
          String failureMessage = (String) invoke(MemberTable.method(3719432108509918795L, key), failure, MemberTable.noArgs());
          if (failureMessage != null) {
            throw new ConnectionException(failureMessage);
          }
        }
        String resultCode = (String) invoke(MemberTable.method(3873404248867681803L, key), result,
            MemberTable.args(key ^ 0x2f921dd44c4aL));
        // A new code from the result produces another RetryableException carrying the first one's
        // message, origin, token and redirect flag. Because it is thrown inside a catch clause, it
        // reaches the caller instead of being retried again.
        if (resultCode != null) {
          String message = e2.getMessage();
          String origin = (String) invoke(MemberTable.method(3873502900990036002L, key), e2, MemberTable.args(key ^ 0x5a15b25002f2L));
          String token = (String) invoke(MemberTable.method(3873297832041555806L, key), e2, MemberTable.args(key ^ 0x74f7d1cd45b1L));
          boolean redirect = (Boolean) invoke(MemberTable.method(3738958109025723323L, key), e2, MemberTable.args(key ^ 0x5013d60c72b1L));
          throw new RetryableException(message, resultCode, origin, token, redirect);
        }
        throw new ConnectionException(e2.getMessage());
      }
      catch (ErrorCodeException cu) {
        // The exception's own description becomes the ConnectionException message.
        String description = (String) invoke(MemberTable.method(3873641986124647897L, key), cu, MemberTable.noArgs());
        throw new ConnectionException(description);
      }
      catch (TicketMissingException w) {
        int messageIndex = -1031651970 - -10692;
        Object connection = MemberTable.field(3739712466003532037L, key).get(this);
        LicenseServerInfo serverInfo = (LicenseServerInfo) invoke(MemberTable.method(3487418645760714254L, key), connection,
            MemberTable.args(key ^ 0x211b22799ee9L));
        decodeString(messageIndex, 1031651970 + 5597, (int) key);
        String details = null;
        // Details are looked up only when the connection reports server info; otherwise a fixed
        // decoded message is used.
        if (serverInfo != null) {
          Object holder = MemberTable.field(3745049138705080363L, key).get(this);
          Object info = invoke(MemberTable.method(3491329457484565417L, key), holder, MemberTable.args(key ^ 0x7e306d47f9f7L));
          details = (String) invoke(MemberTable.method(3744789737624565069L, key), serverInfo,
              MemberTable.args(info, MemberTable.field(3745049138705080363L, key).get(this) instanceof ConfigMarker,
                  key ^ 0x6b47f897635eL));
        }
        String code;
        if (details == null) {
          code = decodeString(-1031651970 - -10693, 1031651970 + 7179, (int) key);
        }
        else {
          // The details plus a decoded suffix are formatted with another decoded text, and the
          // result is wrapped in a decoded prefix and suffix.
          String formatted = (String) invoke(MemberTable.method(3874042319893173302L, key), null,
              MemberTable.args(details + decodeString(-1031651970 - -10702, -1031651970 - 987, (int) key), key ^ 0x5fb857899bd9L,
                  decodeString(-1031651970 - -10703, -1031651970 - -6520, (int) key)));
          code = decodeString(-1031651970 - -10704, 1031651970 - 6448, (int) key) + formatted
              + decodeString(-1031651970 - -10705, 1031651970 + 2728, (int) key);
        }
        throw new ConnectionException(code);
      }
      catch (ResponseException r) {
        String message = r.getMessage();
        // Uses the no-argument constructor when the message is null, so null is never passed on as
        // a message.
        throw message != null ? new AuthException(message) : new AuthException();
      }
      catch (IOException e) {
        // A network hint from the UI service is attached as the second argument of the resulting
        // ConnectionException.
        String messageDescription = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(e, false);
        // Unknown hosts get a decoded prefix followed by the host message; other IO errors use
        // toString, which includes the exception class.
        String message = e instanceof UnknownHostException
            ? decodeString(-1031651970 - -10698, 1031651970 - 2457, (int) key) + e.getMessage()
            : e.toString();
        // The cast is needed because initCause returns Throwable; it keeps the IOException as the
        // cause.
        throw (ConnectionException) new ConnectionException(decodeString(-1031651970 - -10699, 1031651970 - 16857, (int) key) + ticketId
            + decodeString(-1031651970 - -10700, 1031651970 - 6543, (int) key) + message, messageDescription).initCause(e);
      }
      catch (Throwable e) {
        String message = e.getMessage();
        // The catch-all also receives runtime errors from reflection and casts; the exception
        // class name is passed as the second argument.
        throw new ConnectionException(decodeString(-1031651970 - -10701, 1031651970 - 13835, (int) key) + ticketId
            + decodeString(-1031651970 - -10697, -1031651970 - -6888, (int) key) + message, e.getClass().getName());
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The returned matcher answers false for a null response, and false when the code equals one
   * static value. Otherwise it reads three string getters in turn and returns true only if all
   * three are non-null, stopping at the first null. The error argument is not examined.
   */
  private static <R extends AbstractFloatingResponse> ResponseMatcher<R> responseMatcher() {
    return (response, error) -> {
      try {
        long key = 136549190032659L;
        if (response == null) return false;
        if (response.getResponseCode() == (ResponseCode) MemberTable.field(6698232230021282507L, key).get(null)) return false;
        String value = (String) invoke(MemberTable.method(6425892644529789083L, key), response, MemberTable.noArgs());
        if (value == null) return false;
        value = (String) invoke(MemberTable.method(6425823810378688407L, key), response, MemberTable.noArgs());
        if (value == null) return false;
        value = (String) invoke(MemberTable.method(6426019249048812365L, key), response, MemberTable.noArgs());
        return value != null;
      }
      catch (Throwable e) {
        throw sneakyThrow(e);
      }
    };
  }

  // Calls a reflectively resolved member and rethrows the exception raised by the member itself
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers' typed catch clauses, such as ValidationException or
      // ResponseException, match the member's own exception instead of InvocationTargetException.
      // Access errors from Method.invoke propagate as they are.
      throw e.getTargetException();
    }
  }

  /**
   * The index is (seed ^ seedOffset ^ 0x56BA) & 0xFFFF and must land in 0 to 23, or the array
   * access throws. The low byte of the entry's first char selects a start byte from the switch.
   * Even and odd positions then use separate rolling keys. The cache is keyed only by index, so a
   * later call with the same index but different dataLength gets the string decoded the first
   * time.
   */
  private static String decodeString(int seedOffset, int dataLength, int seed) {
    int index = (seed ^ seedOffset ^ 0x56BA) & 65535;
    if (internedStrings[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int keyByte;
      switch (chars[0] & 255) {
        case 0: keyByte = 117; break;
        case 1: keyByte = 114; break;
        case 2: keyByte = 127; break;
        case 3: keyByte = 180; break;
        case 4: keyByte = 105; break;
        case 5: keyByte = 251; break;
        case 6: keyByte = 24; break;
        case 7: keyByte = 151; break;
        case 8: keyByte = 50; break;
        case 9: keyByte = 112; break;
        case 10: keyByte = 54; break;
        case 11: keyByte = 228; break;
        case 12: keyByte = 14; break;
        case 13: keyByte = 77; break;
        case 14: keyByte = 104; break;
        case 15: keyByte = 222; break;
        case 16: keyByte = 52; break;
        case 17: keyByte = 111; break;
        case 18: keyByte = 91; break;
        case 19: keyByte = 78; break;
        case 20: keyByte = 144; break;
        case 21: keyByte = 141; break;
        case 22: keyByte = 216; break;
        case 23: keyByte = 59; break;
        case 24: keyByte = 137; break;
        case 25: keyByte = 148; break;
        case 26: keyByte = 208; break;
        case 27: keyByte = 227; break;
        case 28: keyByte = 118; break;
        case 29: keyByte = 109; break;
        case 30: keyByte = 122; break;
        case 31: keyByte = 206; break;
        case 32: keyByte = 235; break;
        case 33: keyByte = 84; break;
        case 34: keyByte = 209; break;
        case 35: keyByte = 61; break;
        case 36: keyByte = 135; break;
        case 37: keyByte = 40; break;
        case 38: keyByte = 134; break;
        case 39: keyByte = 211; break;
        case 40: keyByte = 172; break;
        case 41: keyByte = 153; break;
        case 42: keyByte = 69; break;
        case 43: keyByte = 31; break;
        case 44: keyByte = 30; break;
        case 45: keyByte = 81; break;
        case 46: keyByte = 174; break;
        case 47: keyByte = 97; break;
        case 48: keyByte = 106; break;
        case 49: keyByte = 23; break;
        case 50: keyByte = 164; break;
        case 51: keyByte = 99; break;
        case 52: keyByte = 72; break;
        case 53: keyByte = 32; break;
        case 54: keyByte = 11; break;
        case 55: keyByte = 125; break;
        case 56: keyByte = 230; break;
        case 57: keyByte = 244; break;
        case 58: keyByte = 165; break;
        case 59: keyByte = 128; break;
        case 60: keyByte = 252; break;
        case 61: keyByte = 177; break;
        case 62: keyByte = 149; break;
        case 63: keyByte = 57; break;
        case 64: keyByte = 17; break;
        case 65: keyByte = 85; break;
        case 66: keyByte = 238; break;
        case 67: keyByte = 124; break;
        case 68: keyByte = 15; break;
        case 69: keyByte = 168; break;
        case 70: keyByte = 25; break;
        case 71: keyByte = 142; break;
        case 72: keyByte = 19; break;
        case 73: keyByte = 90; break;
        case 74: keyByte = 207; break;
        case 75: keyByte = 231; break;
        case 76: keyByte = 229; break;
        case 77: keyByte = 198; break;
        case 78: keyByte = 226; break;
        case 79: keyByte = 200; break;
        case 80: keyByte = 225; break;
        case 81: keyByte = 33; break;
        case 82: keyByte = 107; break;
        case 83: keyByte = 239; break;
        case 84: keyByte = 179; break;
        case 85: keyByte = 181; break;
        case 86: keyByte = 192; break;
        case 87: keyByte = 75; break;
        case 88: keyByte = 223; break;
        case 89: keyByte = 42; break;
        case 90: keyByte = 35; break;
        case 91: keyByte = 246; break;
        case 92: keyByte = 157; break;
        case 93: keyByte = 220; break;
        case 94: keyByte = 108; break;
        case 95: keyByte = 182; break;
        case 96: keyByte = 221; break;
        case 97: keyByte = 0; break;
        case 98: keyByte = 64; break;
        case 99: keyByte = 242; break;
        case 100: keyByte = 255; break;
        case 101: keyByte = 130; break;
        case 102: keyByte = 156; break;
        case 103: keyByte = 101; break;
        case 104: keyByte = 185; break;
        case 105: keyByte = 68; break;
        case 106: keyByte = 10; break;
        case 107: keyByte = 116; break;
        case 108: keyByte = 139; break;
        case 109: keyByte = 193; break;
        case 110: keyByte = 43; break;
        case 111: keyByte = 224; break;
        case 112: keyByte = 194; break;
        case 113: keyByte = 6; break;
        case 114: keyByte = 12; break;
        case 115: keyByte = 51; break;
        case 116: keyByte = 253; break;
        case 117: keyByte = 234; break;
        case 118: keyByte = 76; break;
        case 119: keyByte = 155; break;
        case 120: keyByte = 55; break;
        case 121: keyByte = 233; break;
        case 122: keyByte = 154; break;
        case 123: keyByte = 188; break;
        case 124: keyByte = 189; break;
        case 125: keyByte = 113; break;
        case 126: keyByte = 170; break;
        case 127: keyByte = 49; break;
        case 128: keyByte = 161; break;
        case 129: keyByte = 45; break;
        case 130: keyByte = 95; break;
        case 131: keyByte = 13; break;
        case 132: keyByte = 232; break;
        case 133: keyByte = 53; break;
        case 134: keyByte = 103; break;
        case 135: keyByte = 243; break;
        case 136: keyByte = 138; break;
        case 137: keyByte = 73; break;
        case 138: keyByte = 197; break;
        case 139: keyByte = 16; break;
        case 140: keyByte = 212; break;
        case 141: keyByte = 199; break;
        case 142: keyByte = 27; break;
        case 143: keyByte = 119; break;
        case 144: keyByte = 147; break;
        case 145: keyByte = 93; break;
        case 146: keyByte = 18; break;
        case 147: keyByte = 58; break;
        case 148: keyByte = 145; break;
        case 149: keyByte = 92; break;
        case 150: keyByte = 254; break;
        case 151: keyByte = 184; break;
        case 152: keyByte = 186; break;
        case 153: keyByte = 87; break;
        case 154: keyByte = 152; break;
        case 155: keyByte = 191; break;
        case 156: keyByte = 71; break;
        case 157: keyByte = 187; break;
        case 158: keyByte = 74; break;
        case 159: keyByte = 203; break;
        case 160: keyByte = 236; break;
        case 161: keyByte = 102; break;
        case 162: keyByte = 70; break;
        case 163: keyByte = 247; break;
        case 164: keyByte = 21; break;
        case 165: keyByte = 39; break;
        case 166: keyByte = 210; break;
        case 167: keyByte = 196; break;
        case 168: keyByte = 160; break;
        case 169: keyByte = 20; break;
        case 170: keyByte = 215; break;
        case 171: keyByte = 110; break;
        case 172: keyByte = 213; break;
        case 173: keyByte = 175; break;
        case 174: keyByte = 8; break;
        case 175: keyByte = 158; break;
        case 176: keyByte = 79; break;
        case 177: keyByte = 96; break;
        case 178: keyByte = 66; break;
        case 179: keyByte = 143; break;
        case 180: keyByte = 88; break;
        case 181: keyByte = 48; break;
        case 182: keyByte = 26; break;
        case 183: keyByte = 98; break;
        case 184: keyByte = 5; break;
        case 185: keyByte = 190; break;
        case 186: keyByte = 167; break;
        case 187: keyByte = 29; break;
        case 188: keyByte = 162; break;
        case 189: keyByte = 241; break;
        case 190: keyByte = 37; break;
        case 191: keyByte = 65; break;
        case 192: keyByte = 171; break;
        case 193: keyByte = 163; break;
        case 194: keyByte = 214; break;
        case 195: keyByte = 94; break;
        case 196: keyByte = 131; break;
        case 197: keyByte = 38; break;
        case 198: keyByte = 176; break;
        case 199: keyByte = 7; break;
        case 200: keyByte = 36; break;
        case 201: keyByte = 201; break;
        case 202: keyByte = 250; break;
        case 203: keyByte = 146; break;
        case 204: keyByte = 219; break;
        case 205: keyByte = 245; break;
        case 206: keyByte = 133; break;
        case 207: keyByte = 195; break;
        case 208: keyByte = 2; break;
        case 209: keyByte = 80; break;
        case 210: keyByte = 28; break;
        case 211: keyByte = 166; break;
        case 212: keyByte = 132; break;
        case 213: keyByte = 83; break;
        case 214: keyByte = 9; break;
        case 215: keyByte = 4; break;
        case 216: keyByte = 41; break;
        case 217: keyByte = 150; break;
        case 218: keyByte = 205; break;
        case 219: keyByte = 121; break;
        case 220: keyByte = 248; break;
        case 221: keyByte = 217; break;
        case 222: keyByte = 123; break;
        case 223: keyByte = 44; break;
        case 224: keyByte = 183; break;
        case 225: keyByte = 129; break;
        case 226: keyByte = 47; break;
        case 227: keyByte = 100; break;
        case 228: keyByte = 89; break;
        case 229: keyByte = 62; break;
        case 230: keyByte = 173; break;
        case 231: keyByte = 126; break;
        case 232: keyByte = 115; break;
        case 233: keyByte = 136; break;
        case 234: keyByte = 178; break;
        case 235: keyByte = 202; break;
        case 236: keyByte = 46; break;
        case 237: keyByte = 249; break;
        case 238: keyByte = 218; break;
        case 239: keyByte = 240; break;
        case 240: keyByte = 82; break;
        case 241: keyByte = 140; break;
        case 242: keyByte = 159; break;
        case 243: keyByte = 86; break;
        case 244: keyByte = 3; break;
        case 245: keyByte = 34; break;
        case 246: keyByte = 56; break;
        case 247: keyByte = 63; break;
        case 248: keyByte = 120; break;
        case 249: keyByte = 204; break;
        case 250: keyByte = 60; break;
        case 251: keyByte = 67; break;
        case 252: keyByte = 237; break;
        case 253: keyByte = 1; break;
        case 254: keyByte = 169; break;
        default: keyByte = 22; break;
      }
      // Both start keys subtract the table byte from one byte of dataLength ^ seed and wrap below
      // zero by adding 256. For example, if that value is 0x1234 and the table byte is 117, the
      // even key is 52 - 117 + 256 = 191 and the odd key is 18 - 117 + 256 = 157.
      int rollingKey = keyByte;
      int a = (dataLength ^ seed) & 255;
      keyByte = a - rollingKey;
      if (keyByte < 0) {
        keyByte += 256;
      }
      a = ((dataLength ^ seed) & 65535) >>> 8;
      rollingKey = a - rollingKey;
      if (rollingKey < 0) {
        rollingKey += 256;
      }
      // After each XOR, the key for that parity is rotated right by 3 within 8 bits and mixed with
      // the char just decoded. For example, 191 (10111111) rotates to 247 (11110111) before the
      // XOR. The first char is decoded as well, even though it chose the table byte.
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ keyByte);
          keyByte = ((keyByte >>> 3 | keyByte << 5) ^ chars[position]) & 255;
          continue;
        }
        chars[position] = (char)(chars[position] ^ rollingKey);
        rollingKey = ((rollingKey >>> 3 | rollingKey << 5) ^ chars[position]) & 255;
      }
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so a checked throwable is rethrown
   * without being declared. The method never returns, but its return type lets callers write throw
   * sneakyThrow(e), which tells the compiler that the block ends there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
