/*
 * Obtains, prolongs and releases tickets and pings a target, turning each response code into a
 * build info, a ticket state, a boolean or a typed exception. Nearly every step calls a member
 * resolved at run time from a numeric id and a key, run through invoke, and most methods wrap
 * their bodies so that any Throwable is rethrown unchanged by sneakyThrow. Each local key is the
 * caller's seed XOR-ed with its own constant. Where a resolved method takes a long and a short,
 * the key is split with >>> 16 and a 48-bit shift, which combine reverses exactly. Log and error
 * texts come from decodeString, which decodes entries of the table filled by the static
 * initializer and caches each one.
 */
package com.intellij.ide.access.cache;

import com.intellij.account.events.Callback;
import com.intellij.ide.access.BuildInfoSource;
import com.intellij.ide.access.ErrorDescriber;
import com.intellij.ide.access.Host;
import com.intellij.ide.access.RefreshException;
import com.intellij.ide.access.Sink;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.ide.useragreement.UserAgreementManager;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.licensing.client.MessageFlag;
import com.jetbrains.licensing.client.RequestException;
import com.jetbrains.licensing.client.ResponseHolder;
import com.jetbrains.licensing.client.ServerException;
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

public final class TicketClient extends ChildHandler implements Sink {
  /**
   * Assigned once in the constructor from an Integer computed by a resolved static call on state
   * read from the source.
   */
  private final int retries;
  /**
   * Assigned once in the constructor from a resolved call on the source, cast to LicenseDetails2.
   */
  private final LicenseDetails2 session;
  /**
   * Masked table entries filled by the static initializer; decodeString reads an entry only the
   * first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded texts, the same length (24) as the raw table; a null slot means it
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the masked string table; the second part uses another key.
    String[] strings = new String[24];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk has a fixed length of 24; each later length is read from the packed text
    // itself.
    int chunkLength = 24;
    // Starts at -1 because the loop increments before each read, so the first chunk begins at 0
    // and every later chunk begins just after its length char.
    int position = -1;
    int key = 82;
    boolean secondPart = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      strings[count++] = unmask(chunk, key);
      // After skipping the chunk, any remaining text starts with one char holding the next chunk's
      // length, read at the new position.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second pass ends the loop. The first pass switches to the second packed part, with
      // first length 22 and key 123, and keeps filling the same array from where count stopped.
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = 22;
      position = -1;
      key = 123;
    }
    encodedStrings = strings;
    // Decoded entries start as null and are filled lazily by decodeString.
    decodedStrings = new String[24];
  }

  public TicketClient(@NotNull BuildInfoSource source, long seed, short index, Guard handler) {
    // The id for the superclass and the key for the source's build info are both combine(seed,
    // index) XOR-ed with different constants, so one caller key yields several distinct derived
    // keys.
    super(combine(seed, index) ^ 0x1ff96aaa5788L, source, source.getBuildInfo(combine(seed, index) ^ 0x46b464fb83d9L), handler);
    long key = combine(seed, index);
    try {
      // Order matters: the state read from the source here is the argument from which retries is
      // computed on the next line.
      Object state = invoke(Invoker.method(9007589619609884758L, key), source, Invoker.args(key ^ 0xf61f23793b5L));
      retries = (Integer) invoke(Invoker.method(9012883740492325843L, key), null, Invoker.args(key ^ 0x7ba4f8d972a8L, state));
      session = (LicenseDetails2) invoke(Invoker.method(9013068065916366701L, key), source, Invoker.args(key ^ 0x3988d77bcc5bL));
      // The agreement text is passed with this key split into its upper 48 bits and low 16 bits;
      // for example 0x12345678 splits into 0x1234 and (short) 0x5678.
      long textKey = key ^ 0x254b106cc24dL;
      invoke(Invoker.method(8880384464781124135L, key), null,
             Invoker.args(textKey >>> 16, (short) (textKey << 48 >>> 48), (String) UserAgreementManager.getInstance().getText()));
    }
    catch (Throwable t) {
      // The catch is needed because invoke declares Throwable; rethrowing through sneakyThrow lets
      // the callee's own exception reach the caller unwrapped.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected String describe(long seed, short index) {
    try {
      // A single resolved static call produces the text; the split argument key lets that call
      // rebuild the same long with combine.
      long key = combine(seed, index);
      long argumentKey = key ^ 0x4a16c9268e9L;
      return (String) invoke(Invoker.method(-3169993523184141277L, key), null,
                             Invoker.args(argumentKey >>> 16, (short) (argumentKey << 48 >>> 48)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public String getLabel(long seed, short index) {
    try {
      long key = combine(seed, index);
      long formatKey = key ^ 0x70aaa4983d5fL;
      long fallbackKey = key ^ 0x14bd4f8d9234L;
      // First source: a value read from this instance and formatted with formatKey; a non-null
      // result ends the search.
      Object value = invoke(Invoker.method(-570874046469927409L, key), this, Invoker.noArgs());
      String label = (String) invoke(Invoker.method(-111858957704021168L, key), null, Invoker.args(formatKey, value));
      if (label != null) {
        return label;
      }
      // Second source, tried only when formatting the first value gave null: a resolved static
      // lookup with its own key.
      label = (String) invoke(Invoker.method(-450840035148646598L, key), null, Invoker.args(key ^ 0x6afd1daca942L));
      if (label != null) {
        return label;
      }
      // Last resort: a value from an object held in a field of this instance, formatted with the
      // same formatKey as the first step, so the returned label can still be null.
      Object holder = Invoker.field(-140027174250056106L, key).get(this);
      Object fallback = invoke(Invoker.method(-139758051464509981L, key), holder,
                               Invoker.args(fallbackKey >>> 16, (short) (fallbackKey << 48 >>> 48)));
      return (String) invoke(Invoker.method(-111858957704021168L, key), null, Invoker.args(formatKey, fallback));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refresh(int seed, int index) {
    try {
      // Packs the two ints into one long; the <<32>>>32 keeps a negative index from sign-extending
      // over the seed bits. For example seed 1 and index -1 give 0x1FFFFFFFF.
      long key = (long) seed << 32 | (long) index << 32 >>> 32;
      long lookupKey = key ^ 0x1d43c6dd5281L;
      long fallbackKey = key ^ 0x118ae451ba07L;
      long checkKey = key ^ 0x20969f258c52L;
      long sourceKey = key ^ 0x5b87778df3d4L;
      long applyKey = key ^ 0x1de6f3866207L;
      // The state read here feeds the first build info lookup on the next line.
      Object state = invoke(Invoker.method(-3346932809180864759L, key), null, Invoker.args(key ^ 0x6fcab6708171L));
      BuildInfo info = (BuildInfo) invoke(Invoker.method(-3371822207949107270L, key), null,
                                          Invoker.args(lookupKey >>> 16, (short) (lookupKey << 48 >>> 48), state));
      // Falls back to a lookup on a field-held object when the state-based lookup finds nothing.
      if (info == null) {
        Object holder = Invoker.field(-3009104728325857691L, key).get(this);
        info = (BuildInfo) invoke(Invoker.method(-3009389725310439984L, key), holder,
                                  Invoker.args(fallbackKey >>> 16, (short) (fallbackKey << 48 >>> 48)));
      }
      // With neither source giving a build info, nothing is applied and the current one stays in
      // place.
      if (info == null) {
        return;
      }
      // Only when this flag is true is the build info checked or rebuilt before it is applied.
      boolean flag = (Boolean) invoke(Invoker.method(-3199564895285028336L, key), null, Invoker.args(key ^ 0x2aa5e98d37f8L));
      if (flag) {
        try {
          BuildInfo updated;
          Object validator = Invoker.field(-3451450381031918967L, key).get(this);
          // When the validator's check passes, the found build info is applied unchanged.
          if ((Boolean) invoke(Invoker.method(-3203610131286849174L, key), validator,
                               Invoker.args(checkKey >>> 16, (short) (checkKey << 48 >>> 48)))) {
            updated = info;
          }
          else {
            // Otherwise a source object taken from the build info is used to derive a replacement,
            // with null as the last argument.
            Object infoSource = invoke(Invoker.method(-3450232917361482257L, key), info,
                                       Invoker.args(sourceKey >>> 16, (short) (sourceKey << 48 >>> 48)));
            updated = (BuildInfo) invoke(Invoker.method(-3449094372725604490L, key), this,
                                         Invoker.args(infoSource, key ^ 0x279794008699L, null));
          }
          // Applying inside the try means a RefreshException from the derivation or from this
          // apply falls back to applying the original info.
          invoke(Invoker.method(-3195431160791670217L, key), this,
                 Invoker.args(applyKey >>> 16, (short) (applyKey << 48 >>> 48), updated));
          return;
        }
        catch (RefreshException e) {
          // keep the current build info when the update fails
          invoke(Invoker.method(-3195431160791670217L, key), this,
                 Invoker.args(applyKey >>> 16, (short) (applyKey << 48 >>> 48), info));
          // Returning here keeps the unflagged path below from applying info a second time.
          return;
        }
      }
      // Unflagged path: the found build info is applied as it is, with no validator check.
      invoke(Invoker.method(-3195431160791670217L, key), this,
             Invoker.args(applyKey >>> 16, (short) (applyKey << 48 >>> 48), info));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void updateTicket(long seed) {
    try {
      long scopeKey = seed ^ 0x6b15c05e476cL;
      long resetKey = seed ^ 0x2d744455d6bfL;
      long notifyKey = seed ^ 0x451c6f8f7e7L;
      // The current build info may be null; the lines below then run with scope and version both
      // null.
      BuildInfo source = (BuildInfo) invoke(Invoker.method(7248803846492000900L, seed), this, Invoker.noArgs());
      String scope = null;
      String version = null;
      if (source != null) {
        scope = (String) invoke(Invoker.method(7252624865807339863L, seed), source,
                                Invoker.args(scopeKey >>> 16, (short) (scopeKey << 48 >>> 48)));
        version = (String) invoke(Invoker.method(7252494445279344846L, seed), source, Invoker.args(seed ^ 0xf69c2b44d35L));
      }
      // Scope and version are passed on even when both are null, so this call and the two after it
      // run on every path.
      invoke(Invoker.method(7131736885245344649L, seed), this, Invoker.args(scope, seed ^ 0x1acc85415fd0L, version));
      invoke(Invoker.method(7251726805518632402L, seed), this, Invoker.args(seed ^ 0x2d7e226e478L));
      // The third argument is null on every call from here.
      invoke(Invoker.method(7430865548820338319L, seed), this,
             Invoker.args(resetKey >>> 16, (short) (resetKey << 48 >>> 48), null));
      // Without a scope the two notifications below are skipped; the calls above have already run
      // either way.
      if (scope == null) {
        return;
      }
      // The first field-held object gets a keyed call; the second yields the target that then
      // receives the scope.
      Object first = Invoker.field(7099277904573623005L, seed).get(this);
      invoke(Invoker.method(7253805958039670216L, seed), first, Invoker.args(seed ^ 0x177d5c236657L));
      Object second = Invoker.field(7251301967994488369L, seed).get(this);
      Object target = invoke(Invoker.method(7423315951720760075L, seed), second, Invoker.args(seed ^ 0x50e831c82f8L));
      invoke(Invoker.method(7132010377086294578L, seed), target,
             Invoker.args(notifyKey >>> 16, (short) (notifyKey << 48 >>> 48), scope));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setCallback(long seed, Callback callback) throws DispatchException {
    try {
      Object target = Invoker.field(3352864688580044511L, seed).get(this);
      // Forwards the callback to an object held in a field; nothing is stored on this instance
      // itself.
      invoke(Invoker.method(2931572392356358065L, seed), target, Invoker.args(seed ^ 0x184113fd117L, callback));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  protected TicketState obtainResult(BuildInfo source, long seed) {
    try {
      long idKey = seed ^ 0x2e05f434b51dL;
      long callbackKey = seed ^ 0x4d961325b3bdL;
      long noticeKey = seed ^ 0x395cc3b75747L;
      // Read before the inner try, so a failure here is not mapped to a ticket state but rethrown
      // by the outer catch.
      String ticketId = (String) invoke(Invoker.method(-7577523030059490522L, seed), source,
                                        Invoker.args(idKey >>> 16, (short) (idKey << 48 >>> 48)));
      try {
        invoke(Invoker.method(-7578874903064914352L, seed), null, Invoker.args(seed ^ 0x59ed777367f5L, ticketId));
        boolean active = (Boolean) invoke(Invoker.method(-7683716289280105447L, seed), source, Invoker.args(seed ^ 0x3ef0e5d40da5L));
        // An inactive source gets a fixed state at once, without any prolong request.
        if (!active) {
          return (TicketState) Invoker.field(-7546802426848598830L, seed).get(null);
        }
        ResponseChecker checker = (ResponseChecker) invoke(Invoker.method(-8001898661972600896L, seed), null, Invoker.noArgs());
        // The callback receives this client, the ticket id, the split key and the source; one of
        // its boolean fields is read after the request returns.
        ProlongCallback callback = new ProlongCallback(this, ticketId, callbackKey >>> 16, (short) (callbackKey << 48 >>> 48), source);
        Object connector = Invoker.field(-7579406815045225408L, seed).get(this);
        Object client = invoke(Invoker.method(-7677036926143794822L, seed), connector, Invoker.args(seed ^ 0x401eb7767089L));
        // The checker goes with the request and is used again below to judge a response whose code
        // does not match.
        ProlongTicketResponse response = (ProlongTicketResponse) invoke(Invoker.method(-8001791756895378242L, seed), client,
                                                                        Invoker.args(ticketId, callback, seed ^ 0x26ca46da3d94L, checker));
        // A code other than the expected one is a non-success path, resolved to one of two states
        // below.
        if (response.getResponseCode() != (ResponseCode) Invoker.field(-7696718777593687850L, seed).get(null)) {
          // The response counts as confirmed only when both the callback's flag is set and the
          // checker accepts the response with a null error.
          boolean confirmed = Invoker.field(-8001758166456255336L, seed).getBoolean(callback);
          if (confirmed) {
            confirmed = (Boolean) invoke(Invoker.method(-7692774700403650590L, seed), checker, Invoker.args(response, null));
            if (confirmed) {
              return (TicketState) Invoker.field(-7546717727570153668L, seed).get(null);
            }
          }
          // A second specific code gives the same state as a confirmed response, even when the
          // confirmation check failed.
          if (response.getResponseCode() == (ResponseCode) Invoker.field(-7583981610540795889L, seed).get(null)) {
            return (TicketState) Invoker.field(-7546717727570153668L, seed).get(null);
          }
          // Any other code gives the same state as an inactive source.
          return (TicketState) Invoker.field(-7546802426848598830L, seed).get(null);
        }
        String message = (String) invoke(Invoker.method(-7583703949760384957L, seed), response, Invoker.noArgs());
        String title = (String) invoke(Invoker.method(-7583613884147602708L, seed), null, Invoker.args(seed ^ 0x5958a0eb854fL, response));
        // A null response message becomes an empty text, so the notice always receives a non-null
        // string.
        String text = message == null ? "" : message;
        // The notice is shown with exactly one flag, read from a static field.
        MessageFlag[] flags = {(MessageFlag) Invoker.field(-7531837920865770255L, seed).get(null)};
        invoke(Invoker.method(-7577250175034797710L, seed), null,
               Invoker.args(title, noticeKey >>> 16, text, (short) (noticeKey << 48 >>> 48), flags));
        Object details = invoke(Invoker.method(-8001661317442203631L, seed), response, Invoker.noArgs());
        // Details from the response are stored on the source before the listener is called, so the
        // listener receives the updated source.
        invoke(Invoker.method(-8001560317709081612L, seed), source, Invoker.args(seed ^ 0x67b930247f34L, details));
        Object owner = Invoker.field(-7579655862135731831L, seed).get(this);
        Object listener = invoke(Invoker.method(-7581923472125704750L, seed), owner, Invoker.noArgs());
        invoke(Invoker.method(-7581838656562835479L, seed), listener, Invoker.args(source));
        // Success path: a state distinct from the failure and inactive results.
        return (TicketState) Invoker.field(-7546625723810439419L, seed).get(null);
      }
      catch (RequestException | TicketException e) {
        // Request and ticket failures map to their own state and are not logged.
        return (TicketState) Invoker.field(-7546611308948021183L, seed).get(null);
      }
      catch (Throwable e) {
        // prefix and builder are the same object, since append returns its receiver; the log line
        // reads prefix text, source name, text, ticket id, text, exception class name, and then
        // the message only when it is not null.
        StringBuilder builder = new StringBuilder();
        StringBuilder prefix = builder.append(decodeString(1294447320 - 26193, 1294447320 - 29957, (int) seed));
        String name = (String) invoke(Invoker.method(-7577503915806782785L, seed), source, Invoker.args(seed ^ 0x4a79f6debf44L));
        prefix.append(name).append(decodeString(1294447320 - 26194, -1294447320 - -(char) -30166, (int) seed))
          .append(ticketId).append(decodeString(1294447320 - 26195, -1294447320 - -(char) -26976, (int) seed));
        builder.append(e.getClass().getName());
        String message = e.getMessage();
        if (message != null) {
          builder.append(decodeString(1294447320 - 26196, -1294447320 - -24242, (int) seed)).append(message);
        }
        ((Logger) Invoker.field(-7578155016425086988L, seed).get(null)).info(builder.toString());
        // Any other failure is logged at info level and returns the same state as a confirmed
        // response, not the inactive-source state.
        return (TicketState) Invoker.field(-7546717727570153668L, seed).get(null);
      }
    }
    catch (Throwable t) {
      // Reached only by failures outside the inner try, such as reading the ticket id, or by
      // failures thrown from inside a catch clause.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected boolean releaseSafely(String source, long from, String address) {
    try {
      // Missing input gives false without any request: a null source, a null address or an empty
      // address.
      if (source == null || address == null || address.isEmpty()) {
        return false;
      }
      try {
        Object registry = Invoker.field(4283440514514442721L, from).get(this);
        // The registry yields the request sender used below; the same lookup id is used in ping
        // and obtainTicket with different keys.
        Object requests = invoke(Invoker.method(4095162168525184219L, from), registry, Invoker.args(from ^ 0x1fc2065ddd28L));
        // The builder ignores its flag argument and uses a fixed key of its own instead of from;
        // each call resolves the server and builds the release request from source, address,
        // server and params.
        RequestBuilder builder = (params, flag) -> {
          try {
            long lambdaKey = 77591618999759L;
            Object server = invoke(Invoker.method(6335048238754718886L, lambdaKey), this, Invoker.args(lambdaKey ^ 0x45265b7ff969L));
            return (ReleaseTicketResponse) invoke(Invoker.method(5876437246051250694L, lambdaKey), null,
                                                  Invoker.args(source, address, lambdaKey ^ 0x4f37f7a071c3L, server, params));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        };
        // The wait limit is built from the value 1000 by a resolved static call; the unit is set
        // by that call.
        Object timeout = invoke(Invoker.method(4407166267765677441L, from), null, Invoker.args(1000L));
        Object result = invoke(Invoker.method(4418791093264550175L, from), requests,
                               Invoker.args(source, builder, from ^ 0x7916f7f19035L, timeout));
        ReleaseTicketResponse response = (ReleaseTicketResponse) result;
        // True only for one specific response code; every other code gives false without logging.
        return response.getResponseCode() == (ResponseCode) Invoker.field(4075367131264892279L, from).get(null);
      }
      catch (Throwable e) {
        Logger logger = (Logger) Invoker.field(4284510894786409045L, from).get(null);
        String message = e.getMessage();
        // The log line joins address, source and the exception message; a null message is written
        // as the text null by string concatenation.
        logger.info(decodeString(-66321420 - -(char) -8914, -66321420 - -(char) -4164, (int) from) + address
                    + decodeString(-66321420 - -(char) -8913, -66321420 - -(char) -14206, (int) from) + source
                    + decodeString(-66321420 - -(char) -8911, 66321420 - (char) -2671, (int) from) + message);
        return false;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean ping(String target, long flag) {
    try {
      // This first call gets the target before the request; its failure, like any other, ends in
      // false.
      invoke(Invoker.method(-384162597942052311L, flag), null, Invoker.args(flag ^ 0x1aa45f6e0b8cL, target));
      Object registry = Invoker.field(-384553222946121671L, flag).get(this);
      Object requests = invoke(Invoker.method(-500765020154946301L, flag), registry, Invoker.args(flag ^ 0x3579f6b1cf0L));
      // The retry argument is not used; params from the sender are passed into the ping request
      // built on each call.
      RequestBuilder builder = (params, retry) -> {
        try {
          long lambdaKey = 42978845957843L;
          Object server = invoke(Invoker.method(-7136238071698444358L, lambdaKey), this, Invoker.args(lambdaKey ^ 0x24a125443275L));
          return (PingResponse) invoke(Invoker.method(-7308529290548759009L, lambdaKey), null,
                                       Invoker.args(target, server, params, lambdaKey ^ 0x2831c840e98bL));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Object timeout = invoke(Invoker.method(-220259893234951079L, flag), null, Invoker.args(1000L));
      Object result = invoke(Invoker.method(-249193848104335161L, flag), requests,
                             Invoker.args(target, builder, flag ^ 0x65836ec751edL, timeout));
      // True only when the ping response carries one specific code.
      return ((PingResponse) result).getResponseCode() == (ResponseCode) Invoker.field(-480055272846492497L, flag).get(null);
    }
    catch (Throwable e) {
      // Every failure, including a failed lookup or a bad cast, gives false, so ping never throws.
      return false;
    }
  }

  @Override
  @NotNull
  protected BuildInfo obtainTicket(String code, Consumer callback, long level)
    throws AssetNotFoundException, ExpiredLicense, TrialLicense, LicenseBase {
    try {
      long noticeKey = level ^ 0x6d4a80fabd62L;
      long ticketKey = level ^ 0x358b301db2f3L;
      long promptKey = level ^ 0x50f2e2d60c9cL;
      long answerKey = level ^ 0x3001909cb6a7L;
      try {
        // Runs first with the code; a failure here goes through the same exception mapping as a
        // failed request.
        invoke(Invoker.method(9004729169237294197L, level), null, Invoker.args(level ^ 0xdfb343e8dd0L, code));
        Object registry = Invoker.field(9004346842376314469L, level).get(this);
        Object requests = invoke(Invoker.method(9174108974082530143L, level), registry, Invoker.args(level ^ 0x1408f43b9aacL));
        // The sender receives the code, a builder that makes the obtain request, a key and a
        // checker, in that order.
        Object[] requestArguments = Invoker.args(code, (RequestBuilder<ResponseHolder>) (params, flag) -> {
          long lambdaKey = 64484413113487L;
          long countKey = lambdaKey ^ 0x14fadfd51ba8L;
          ObtainTicketResponse obtained;
          boolean withParams;
          try {
            Object server = invoke(Invoker.method(-8742928356743662106L, lambdaKey), this, Invoker.args(lambdaKey ^ 0x39121d152829L));
            // The count and the int field read from this instance are passed with false into each
            // obtain request.
            int count = (Integer) invoke(Invoker.method(-9165332257086862428L, lambdaKey), this,
                                         Invoker.args(countKey >>> 16, (short) (countKey << 48 >>> 48)));
            obtained = (ObtainTicketResponse) invoke(Invoker.method(-9165242402872860263L, lambdaKey), null,
                                                     Invoker.args(code, server, count, Invoker.field(-9165291370964625619L, lambdaKey).getInt(this),
                                                                  false, lambdaKey ^ 0x76affe282beaL, params));
            // Records whether the sender supplied params, so the holder can report it after the
            // request.
            withParams = params != null;
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
          return new ResponseHolder<>(obtained, withParams);
        }, level ^ 0x72dc0597d7b1L, (ResponseChecker<ResponseHolder>) (holder, error) -> {
          try {
            long lambdaKey = 97300710023553L;
            ResponseChecker checker = (ResponseChecker) invoke(Invoker.method(-1892946104053767543L, lambdaKey), null, Invoker.noArgs());
            // A null holder is passed to the checker as a null response rather than being
            // dereferenced.
            AbstractFloatingResponse held = holder == null
                                            ? null
                                            : (AbstractFloatingResponse) Invoker.field(-2293957325497150332L, lambdaKey).get(holder);
            return (Boolean) invoke(Invoker.method(-2273004758148220245L, lambdaKey), checker, Invoker.args(held, error));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        // The argument array built above is passed as is, so its order must match what the send
        // method expects.
        ResponseHolder holder = (ResponseHolder) invoke(Invoker.method(8851465375239884443L, level), requests, requestArguments);
        ObtainTicketResponse response = (ObtainTicketResponse) Invoker.field(9171019877392239592L, level).get(holder);
        // Boolean.TRUE.equals treats a null field value as false.
        boolean equals = Boolean.TRUE.equals(Invoker.field(9171282777023551719L, level).get(holder));
        if (response.getResponseCode() == (ResponseCode) Invoker.field(9154295333700696819L, level).get(null)) {
          String message = (String) invoke(Invoker.method(8999337086712797798L, level), response, Invoker.noArgs());
          String title = (String) invoke(Invoker.method(8999532688237166793L, level), null, Invoker.args(level ^ 0xd4ee3a66f6aL, response));
          // A null message becomes an empty text for the notice.
          String text = message == null ? "" : message;
          MessageFlag[] flags = {(MessageFlag) Invoker.field(9033338248532283092L, level).get(null)};
          invoke(Invoker.method(9006468126174690135L, level), null,
                 Invoker.args(title, noticeKey >>> 16, text, (short) (noticeKey << 48 >>> 48), flags));
          Object ticket = invoke(Invoker.method(8849805530745415966L, level), response, Invoker.noArgs());
          long period = (Long) invoke(Invoker.method(8849751487967341854L, level), response, Invoker.noArgs());
          Object details = invoke(Invoker.method(8849915745985002036L, level), response, Invoker.noArgs());
          Object properties = invoke(Invoker.method(8850556166266702752L, level), response, Invoker.noArgs());
          // The new build info is built from the code, the ticket, the period, the details and the
          // properties, with the split key placed around them.
          BuildInfo info = (BuildInfo) invoke(Invoker.method(9004882543634811276L, level), this,
                                              Invoker.args(code, ticketKey >>> 16, ticket, period, details, properties,
                                                           (short) (ticketKey << 48 >>> 48)));
          Object connector = Invoker.field(9001274195740238764L, level).get(this);
          Object listener = invoke(Invoker.method(8998980214642814967L, level), connector, Invoker.noArgs());
          // The listener is told about the new build info before it is returned.
          invoke(Invoker.method(8998950717443188172L, level), listener, Invoker.args(info));
          return info;
        }
        // A second specific code can mean an expired license, but only when all three strings from
        // the response are present.
        if (response.getResponseCode() == (ResponseCode) Invoker.field(8984372820795417955L, level).get(null)) {
          String first = (String) invoke(Invoker.method(8850460321662317495L, level), response, Invoker.noArgs());
          String second = (String) invoke(Invoker.method(8850629850659281843L, level), response, Invoker.noArgs());
          String third = (String) invoke(Invoker.method(8850598672432283364L, level), response, Invoker.noArgs());
          if (first != null && second != null && third != null) {
            // Note the argument order: the third string comes before the second. This exception is
            // handled by the ExpiredLicense clause below.
            throw new ExpiredLicense(response.getMessage(), first, third, second, equals);
          }
        }
        // Any other code, or the second code with a missing string, ends as
        // AssetNotFoundException.
        throw new AssetNotFoundException(response.getMessage());
      }
      catch (AssetNotFoundException e) {
        // Rethrown as a new instance carrying only the message, so the original cause is not
        // attached.
        throw new AssetNotFoundException(e.getMessage());
      }
      catch (ExpiredLicense e) {
        // Handles the ExpiredLicense thrown above, re-fetching the request sender exactly as the
        // try block did.
        Object registry = Invoker.field(9004346842376314469L, level).get(this);
        Object requests = invoke(Invoker.method(9174108974082530143L, level), registry, Invoker.args(level ^ 0x1408f43b9aacL));
        Object first = invoke(Invoker.method(9002830783861756731L, level), e, Invoker.args(level ^ 0x3b2b80d17cdcL));
        Object second = invoke(Invoker.method(8850272530357675327L, level), e, Invoker.args(level ^ 0x9feacdaeb40L));
        Object third = invoke(Invoker.method(8850194991682891827L, level), e, Invoker.args(level ^ 0x70db5259b561L));
        short promptIndex = (short) (promptKey << 48 >>> 48);
        Object defaults = Invoker.field(9157262130661080720L, level).get(null);
        Object options = invoke(Invoker.method(8940281850526898334L, level), null, Invoker.noArgs());
        // The prompt receives the code, the three values read from the exception, the split key,
        // true, two nulls, the caller's callback, defaults and options.
        PromptResult result = (PromptResult) invoke(Invoker.method(9064598460386248203L, level), requests,
                                                    Invoker.args(code, first, second, third, promptKey >>> 16, promptIndex, true,
                                                                 null, null, callback, defaults, options));
        String answer;
        boolean selected = (Boolean) invoke(Invoker.method(9192098808896355676L, level), result, Invoker.noArgs());
        // When the prompt reports a selection whose text is non-null, that text becomes a
        // TrialLicense.
        if (selected) {
          Object selection = invoke(Invoker.method(9182074777529348364L, level), result, Invoker.args(level ^ 0x7b38bff14cd2L));
          answer = (String) invoke(Invoker.method(8975100162618988483L, level), selection, Invoker.noArgs());
          if (answer != null) {
            throw new TrialLicense(answer);
          }
        }
        // Otherwise a keyed answer is read from the prompt result; a null answer falls through to
        // the plain TrialLicense at the end of this clause.
        answer = (String) invoke(Invoker.method(8850389690214259383L, level), result,
                                 Invoker.args(answerKey >>> 16, (short) (answerKey << 48 >>> 48)));
        if (answer != null) {
          String message = e.getMessage();
          String expired = (String) invoke(Invoker.method(8850194991682891827L, level), e, Invoker.args(level ^ 0x70db5259b561L));
          String renewal = (String) invoke(Invoker.method(8850272530357675327L, level), e, Invoker.args(level ^ 0x9feacdaeb40L));
          boolean retried = (Boolean) invoke(Invoker.method(9002751105776603211L, level), e, Invoker.args(level ^ 0x2e5fb67b5c9L));
          // Thrown from inside a catch clause, so the sibling clauses do not catch it again; it
          // passes through the outer catch unchanged and leaves the method.
          throw new ExpiredLicense(message, answer, expired, renewal, retried);
        }
        // Without any answer the expired case is reported as a TrialLicense carrying the original
        // message.
        throw new TrialLicense(e.getMessage());
      }
      catch (ServiceException e) {
        // The message comes from a resolved accessor on the exception, not from getMessage.
        String message = (String) invoke(Invoker.method(8850279926075218404L, level), e, Invoker.noArgs());
        throw new TrialLicense(message);
      }
      catch (ServerException e) {
        int stringId = 241824150 + (char) -19186;
        Object registry = Invoker.field(9004346842376314469L, level).get(this);
        // A describer may be absent; the text then falls back to a fixed decoded text.
        ErrorDescriber describer = (ErrorDescriber) invoke(Invoker.method(9184700664668973255L, level), registry,
                                                           Invoker.args(level ^ 0x6f16917ad3a7L));
        decodeString(stringId, 241824150 + (char) -28369, (int) level);
        String description;
        if (describer == null) {
          description = null;
        }
        else {
          Object connector = Invoker.field(9001274195740238764L, level).get(this);
          // The address comes from the connector field, and the describer is also told whether
          // that connector is a Host.
          Object address = invoke(Invoker.method(9179310303857197582L, level), connector, Invoker.args(level ^ 0x5ceb0efdb3abL));
          description = (String) invoke(Invoker.method(9001522242323648489L, level), describer,
                                        Invoker.args(level ^ 0x4829cd743491L, address,
                                                     Invoker.field(9001274195740238764L, level).get(this) instanceof Host));
        }
        String text;
        if (description == null) {
          text = decodeString(241824150 + (char) -19185, 241824150 + (char) -24683, (int) level);
        }
        else {
          // The description and two decoded texts go through a resolved static formatter, and the
          // result is wrapped between two more decoded texts.
          String formatted = (String) invoke(Invoker.method(8849622067598692502L, level), null,
                                             Invoker.args(description + decodeString(241824150 + (char) -19180, 241955220 - (char) -374, (int) level),
                                                          level ^ 0x7d35927632fL,
                                                          decodeString(241824150 + (char) -19179, -241824150 + -(char) -24575, (int) level)));
          text = decodeString(241824150 + (char) -19182, 241824150 + (char) -142, (int) level) + formatted
                 + decodeString(241824150 + (char) -19181, 241824150 + (char) -22980, (int) level);
        }
        throw new TrialLicense(text);
      }
      catch (RequestException e) {
        String message = e.getMessage();
        LicenseBase failure;
        if (message != null) {
          // Keeps the request's message when there is one; otherwise the no-argument constructor
          // is used.
          failure = new LicenseBase(message);
        }
        else {
          failure = new LicenseBase();
        }
        throw failure;
      }
      catch (IOException e) {
        // An extra platform text is computed for every IOException and passed as the second
        // argument of the TrialLicense below.
        String macOsNetworkSolutionMessage = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(e, false);
        String reason;
        // An unknown host gets a decoded prefix plus the exception message; other I/O failures use
        // toString, which includes the class name.
        if (e instanceof UnknownHostException) {
          String message = e.getMessage();
          reason = decodeString(241824150 + (char) -19176, -241824150 + -(char) -28940, (int) level) + message;
        }
        else {
          reason = e.toString();
        }
        // The cast is needed because initCause returns Throwable; the original IOException stays
        // attached as the cause.
        throw (TrialLicense) new TrialLicense(decodeString(241824150 + (char) -19175, 241824150 + (char) -16970, (int) level) + code
                                              + decodeString(241824150 + (char) -19178, -241824150 + -(char) -18076, (int) level) + reason,
                                              macOsNetworkSolutionMessage).initCause(e);
      }
      catch (Throwable e) {
        String message = e.getMessage();
        // Any other failure becomes a TrialLicense naming the code and the message, with the
        // exception class name as its second argument.
        throw new TrialLicense(decodeString(241824150 + (char) -19177, 241824150 + (char) -15476, (int) level) + code
                               + decodeString(241824150 + (char) -19189, -241824150 + -(char) -13205, (int) level) + message,
                               e.getClass().getName());
      }
    }
    catch (Throwable t) {
      // Passes on the typed exceptions thrown by the clauses above unchanged.
      throw sneakyThrow(t);
    }
  }

  private static <R extends AbstractFloatingResponse> ResponseChecker<R> responseChecker() {
    // The error argument is never read; the verdict depends only on the response.
    return (response, error) -> {
      try {
        long key = 12009567668857L;
        // A missing response, or one carrying one specific code, is rejected at once.
        if (response == null) {
          return false;
        }
        if (response.getResponseCode() == (ResponseCode) Invoker.field(-3774300700794139033L, key).get(null)) {
          return false;
        }
        // Three accessors are checked in turn, and the response is accepted only when none of them
        // returns null.
        String value = (String) invoke(Invoker.method(-3582811013805144285L, key), response, Invoker.noArgs());
        if (value == null) {
          return false;
        }
        value = (String) invoke(Invoker.method(-3582707597237194969L, key), response, Invoker.noArgs());
        if (value == null) {
          return false;
        }
        value = (String) invoke(Invoker.method(-3582668473311425936L, key), response, Invoker.noArgs());
        return value != null;
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  private static long combine(long seed, short index) {
    // Seed in the upper 48 bits, index as an unsigned 16-bit value in the low bits. For example
    // seed 1 and index -1 give 0x1FFFF, and splitting that with >>> 16 and a 48-bit shift gives
    // back 1 and (short) -1.
    return seed << 16 | (long) index << 48 >>> 48;
  }

  // Calls a member resolved at run time and rethrows what the call itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets typed catch clauses such as RefreshException in refresh or
      // RequestException in obtainResult match the real exception; without it they would only see
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  private static String unmask(String chunk, int key) {
    // Each char is XOR-ed with key ^ mask, where the mask cycles through seven values by index;
    // XOR is its own inverse, so the same routine both masks and unmasks.
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0: mask = 95; break;
        case 1: mask = 13; break;
        case 2: mask = 58; break;
        case 3: mask = 103; break;
        case 4: mask = 90; break;
        case 5: mask = 101; break;
        default: mask = 53; break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    // Interning makes equal table texts share one String instance.
    return new String(chars).intern();
  }

  // Decodes a table entry once and caches it.
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0xd84f pick the slot, which must fall in 0..23. For
    // example, if id ^ key has low bits 0xd85c, the slot is 0x13, that is 19.
    int slot = (id ^ key ^ 0xffffd84f) & 0xffff;
    // Decoding happens once per slot; later calls for the same slot return the cached text
    // whatever salt they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects one of 256 shift values from this switch.
      switch (chars[0] & 0xff) {
        case 0: shift = 41; break;
        case 1: shift = 71; break;
        case 2: shift = 213; break;
        case 3: shift = 4; break;
        case 4: shift = 65; break;
        case 5: shift = 115; break;
        case 6: shift = 209; break;
        case 7: shift = 181; break;
        case 8: shift = 91; break;
        case 9: shift = 105; break;
        case 10: shift = 214; break;
        case 11: shift = 194; break;
        case 12: shift = 39; break;
        case 13: shift = 178; break;
        case 14: shift = 233; break;
        case 15: shift = 200; break;
        case 16: shift = 25; break;
        case 17: shift = 192; break;
        case 18: shift = 60; break;
        case 19: shift = 180; break;
        case 20: shift = 70; break;
        case 21: shift = 116; break;
        case 22: shift = 161; break;
        case 23: shift = 198; break;
        case 24: shift = 179; break;
        case 25: shift = 126; break;
        case 26: shift = 242; break;
        case 27: shift = 96; break;
        case 28: shift = 82; break;
        case 29: shift = 245; break;
        case 30: shift = 114; break;
        case 31: shift = 221; break;
        case 32: shift = 253; break;
        case 33: shift = 104; break;
        case 34: shift = 62; break;
        case 35: shift = 27; break;
        case 36: shift = 106; break;
        case 37: shift = 66; break;
        case 38: shift = 243; break;
        case 39: shift = 185; break;
        case 40: shift = 76; break;
        case 41: shift = 109; break;
        case 42: shift = 197; break;
        case 43: shift = 10; break;
        case 44: shift = 81; break;
        case 45: shift = 203; break;
        case 46: shift = 177; break;
        case 47: shift = 47; break;
        case 48: shift = 46; break;
        case 49: shift = 166; break;
        case 50: shift = 11; break;
        case 51: shift = 184; break;
        case 52: shift = 12; break;
        case 53: shift = 248; break;
        case 54: shift = 101; break;
        case 55: shift = 133; break;
        case 56: shift = 63; break;
        case 57: shift = 149; break;
        case 58: shift = 20; break;
        case 59: shift = 168; break;
        case 60: shift = 212; break;
        case 61: shift = 176; break;
        case 62: shift = 183; break;
        case 63: shift = 51; break;
        case 64: shift = 58; break;
        case 65: shift = 205; break;
        case 66: shift = 119; break;
        case 67: shift = 7; break;
        case 68: shift = 100; break;
        case 69: shift = 215; break;
        case 70: shift = 36; break;
        case 71: shift = 190; break;
        case 72: shift = 1; break;
        case 73: shift = 52; break;
        case 74: shift = 121; break;
        case 75: shift = 0; break;
        case 76: shift = 50; break;
        case 77: shift = 59; break;
        case 78: shift = 147; break;
        case 79: shift = 13; break;
        case 80: shift = 211; break;
        case 81: shift = 74; break;
        case 82: shift = 206; break;
        case 83: shift = 40; break;
        case 84: shift = 249; break;
        case 85: shift = 84; break;
        case 86: shift = 72; break;
        case 87: shift = 165; break;
        case 88: shift = 223; break;
        case 89: shift = 57; break;
        case 90: shift = 170; break;
        case 91: shift = 15; break;
        case 92: shift = 56; break;
        case 93: shift = 148; break;
        case 94: shift = 14; break;
        case 95: shift = 156; break;
        case 96: shift = 188; break;
        case 97: shift = 125; break;
        case 98: shift = 88; break;
        case 99: shift = 32; break;
        case 100: shift = 172; break;
        case 101: shift = 220; break;
        case 102: shift = 103; break;
        case 103: shift = 61; break;
        case 104: shift = 9; break;
        case 105: shift = 73; break;
        case 106: shift = 251; break;
        case 107: shift = 21; break;
        case 108: shift = 2; break;
        case 109: shift = 143; break;
        case 110: shift = 241; break;
        case 111: shift = 164; break;
        case 112: shift = 128; break;
        case 113: shift = 207; break;
        case 114: shift = 152; break;
        case 115: shift = 174; break;
        case 116: shift = 187; break;
        case 117: shift = 252; break;
        case 118: shift = 79; break;
        case 119: shift = 254; break;
        case 120: shift = 117; break;
        case 121: shift = 87; break;
        case 122: shift = 45; break;
        case 123: shift = 246; break;
        case 124: shift = 111; break;
        case 125: shift = 158; break;
        case 126: shift = 129; break;
        case 127: shift = 19; break;
        case 128: shift = 232; break;
        case 129: shift = 201; break;
        case 130: shift = 28; break;
        case 131: shift = 191; break;
        case 132: shift = 67; break;
        case 133: shift = 54; break;
        case 134: shift = 86; break;
        case 135: shift = 240; break;
        case 136: shift = 75; break;
        case 137: shift = 196; break;
        case 138: shift = 16; break;
        case 139: shift = 153; break;
        case 140: shift = 83; break;
        case 141: shift = 189; break;
        case 142: shift = 216; break;
        case 143: shift = 42; break;
        case 144: shift = 120; break;
        case 145: shift = 151; break;
        case 146: shift = 244; break;
        case 147: shift = 69; break;
        case 148: shift = 218; break;
        case 149: shift = 226; break;
        case 150: shift = 231; break;
        case 151: shift = 85; break;
        case 152: shift = 94; break;
        case 153: shift = 227; break;
        case 154: shift = 135; break;
        case 155: shift = 31; break;
        case 156: shift = 144; break;
        case 157: shift = 210; break;
        case 158: shift = 173; break;
        case 159: shift = 132; break;
        case 160: shift = 141; break;
        case 161: shift = 160; break;
        case 162: shift = 208; break;
        case 163: shift = 78; break;
        case 164: shift = 18; break;
        case 165: shift = 239; break;
        case 166: shift = 139; break;
        case 167: shift = 219; break;
        case 168: shift = 44; break;
        case 169: shift = 247; break;
        case 170: shift = 122; break;
        case 171: shift = 199; break;
        case 172: shift = 136; break;
        case 173: shift = 92; break;
        case 174: shift = 204; break;
        case 175: shift = 113; break;
        case 176: shift = 17; break;
        case 177: shift = 255; break;
        case 178: shift = 124; break;
        case 179: shift = 43; break;
        case 180: shift = 102; break;
        case 181: shift = 130; break;
        case 182: shift = 24; break;
        case 183: shift = 90; break;
        case 184: shift = 195; break;
        case 185: shift = 5; break;
        case 186: shift = 49; break;
        case 187: shift = 237; break;
        case 188: shift = 193; break;
        case 189: shift = 123; break;
        case 190: shift = 134; break;
        case 191: shift = 97; break;
        case 192: shift = 118; break;
        case 193: shift = 89; break;
        case 194: shift = 48; break;
        case 195: shift = 202; break;
        case 196: shift = 157; break;
        case 197: shift = 23; break;
        case 198: shift = 159; break;
        case 199: shift = 175; break;
        case 200: shift = 155; break;
        case 201: shift = 8; break;
        case 202: shift = 55; break;
        case 203: shift = 112; break;
        case 204: shift = 234; break;
        case 205: shift = 229; break;
        case 206: shift = 145; break;
        case 207: shift = 163; break;
        case 208: shift = 30; break;
        case 209: shift = 80; break;
        case 210: shift = 131; break;
        case 211: shift = 127; break;
        case 212: shift = 222; break;
        case 213: shift = 99; break;
        case 214: shift = 171; break;
        case 215: shift = 217; break;
        case 216: shift = 225; break;
        case 217: shift = 138; break;
        case 218: shift = 35; break;
        case 219: shift = 68; break;
        case 220: shift = 29; break;
        case 221: shift = 34; break;
        case 222: shift = 108; break;
        case 223: shift = 6; break;
        case 224: shift = 150; break;
        case 225: shift = 110; break;
        case 226: shift = 228; break;
        case 227: shift = 77; break;
        case 228: shift = 236; break;
        case 229: shift = 182; break;
        case 230: shift = 154; break;
        case 231: shift = 26; break;
        case 232: shift = 224; break;
        case 233: shift = 238; break;
        case 234: shift = 33; break;
        case 235: shift = 162; break;
        case 236: shift = 107; break;
        case 237: shift = 167; break;
        case 238: shift = 142; break;
        case 239: shift = 235; break;
        case 240: shift = 53; break;
        case 241: shift = 38; break;
        case 242: shift = 98; break;
        case 243: shift = 169; break;
        case 244: shift = 3; break;
        case 245: shift = 186; break;
        case 246: shift = 250; break;
        case 247: shift = 95; break;
        case 248: shift = 37; break;
        case 249: shift = 140; break;
        case 250: shift = 137; break;
        case 251: shift = 22; break;
        case 252: shift = 230; break;
        case 253: shift = 146; break;
        case 254: shift = 93; break;
        default: shift = 64; break;
      }
      // Two starting keys come from salt ^ key: the low byte for even positions and bits 8 to 15
      // for odd positions, each minus the shift and wrapped into 0..255.
      int mixed = salt ^ key;
      // For example, a low byte of 10 and a shift of 41 give 10 - 41 = -31, which wraps to 225.
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate running keys. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XOR-ed with the decoded char; for example 0x81
      // rotates to 0x30 before that XOR.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls return the same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked Throwable escape without a declaration; T is inferred as
    // RuntimeException at each call site, and the return type lets callers write throw
    // sneakyThrow(t) so the compiler sees the path end.
    throw (T) thrown;
  }
}
