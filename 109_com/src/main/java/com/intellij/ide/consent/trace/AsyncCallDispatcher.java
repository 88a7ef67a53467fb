/*
 * Routes work from public entry points to up to four optional handlers that the constructor picks
 * out of a controller collection by type. Each public method builds per-call keys by XOR-ing
 * constants into a long, or into two ints packed into a long. It checks, under a global flag from
 * NotificationHelper, that the handler it needs is present; if not, it logs an error and returns a
 * future built around MissingHandlerException. Otherwise it wraps the handler calls in a
 * ThrowableComputable and hands that to an async call. Members are reached through
 * ReflectiveAccess lookups keyed by numeric ids and through invoke. Error strings come from
 * decryptString, which reads the table built in the static initializer.
 */
package com.intellij.ide.consent.trace;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.AbortException;
import com.intellij.ide.consent.ConsentHandler;
import com.intellij.ide.consent.ConsentService;
import com.intellij.ide.consent.OperationException;
import com.intellij.ide.consent.PendingResult;
import com.intellij.ide.consent.QueryException;
import com.intellij.ide.consent.SubscriptionException;
import com.intellij.ide.consent.core.AttributeKey;
import com.intellij.ide.consent.core.AttributedResponse;
import com.intellij.ide.consent.core.BaseHandler;
import com.intellij.ide.consent.core.DataHandler;
import com.intellij.ide.consent.core.NodeHandler;
import com.intellij.ide.consent.core.ReflectiveAccess;
import com.intellij.ide.consent.core.Request;
import com.intellij.ide.consent.core.RequestKind;
import com.intellij.ide.consent.core.RootHandler;
import com.intellij.ide.consent.core.StateSnapshot;
import com.intellij.ide.consent.core.SubscriptionEvent;
import com.intellij.ide.consent.core.SubscriptionRequest;
import com.intellij.ide.consent.core.SubscriptionResult;
import com.intellij.ide.consent.session.SessionContext;
import com.intellij.ide.consent.session.SessionState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.protocol.tree.Node2;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsyncCallDispatcher {
  /**
   * Assigned last in the static initializer, after both string tables exist; it is read
   * reflectively by the error paths, always as a static field with a null receiver.
   */
  private static final Logger LOG;

  /**
   * Taken from the application-wide executor in the constructor, so work scheduled here shares
   * that pool with the rest of the IDE.
   */
  @NotNull private final ExecutorService executor;
  @NotNull private final SessionContext context;
  @NotNull private final DocumentBuilderProvider target;
  /**
   * Passed to the controller lookup in the constructor together with a key derived from the
   * constructor's trace argument.
   */
  @NotNull private final ConsentService service;

  /**
   * Each of the four handler fields is the first controller of its type, or null when the
   * collection has none; public methods check the one they use before scheduling work.
   */
  @Nullable private final DataHandler dataHandler;
  @Nullable private final RootHandler rootHandler;
  @Nullable private final BaseHandler baseHandler;
  @Nullable private final NodeHandler nodeHandler;

  /**
   * Filled by the static initializer with 18 entries; decryptString indexes it and never writes to
   * it.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as the table above and filled lazily: an entry stays null until decryptString first
   * produces it, and later calls return the cached interned string.
   */
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table in two parts with different keys.
  static {
    // Each decoded chunk goes into the next slot of this array, in the order the chunks appear
    // across both parts.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '0';
    int position = -1;
    int key = 119;
    boolean secondPart = false;
    while (true) {
      position++;
      // Position is pre-incremented to skip the length char that precedes each chunk, so the chunk
      // starts just after it.
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk's character positions, and position 0 and
        // position 6 share the value 92.
        switch (index % 7) {
          case 0: mask = 92; break;
          case 1: mask = 25; break;
          case 2: mask = 61; break;
          case 3: mask = 82; break;
          case 4: mask = 10; break;
          case 5: mask = 79; break;
          default: mask = 92; break;
        }
        // Each char is XOR-ed with the part key combined with the positional mask; for example,
        // with key 119 at position 0 the char is XOR-ed with 119 ^ 92 = 43.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes later equality checks against string literals cheap and lets the same
      // instance be shared.
      decoded[count++] = new String(chars).intern();
      // After moving past the chunk, a char still inside the packed string is taken as the next
      // chunk's length; otherwise this part is finished.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop runs over exactly two parts; reaching the end of the second one ends it.
      if (secondPart) {
        break;
      }
      // Resets the cursor for the second part, which uses its own packed data, a starting chunk
      // length of 16 and key 6.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 6;
      secondPart = true;
    }
    encodedStrings = decoded;
    // The decoded cache starts empty and matches the table in size, so an index valid for one is
    // valid for the other.
    decodedStrings = new String[18];
    LOG = Logger.getInstance(AsyncCallDispatcher.class);
  }

  /**
   * The trace argument is not stored; it only feeds the key passed to the controller lookup and
   * selects the reflective member used for that lookup.
   */
  public AsyncCallDispatcher(@NotNull SessionContext context,
                             @NotNull DocumentBuilderProvider target,
                             @NotNull long trace,
                             @NotNull ConsentService service) {
    try {
      // Each key is the caller's trace XOR-ed with a fixed constant, so one trace yields a
      // distinct value per call site.
      long serviceKey = trace ^ 0x61d7d86fa999L;
      executor = AppExecutorUtil.getAppExecutorService();
      this.context = context;
      this.target = target;
      this.service = service;

      // The reflective call runs on target with the service and derived key, and its result is
      // cast to a controller collection that the four lookups below search.
      Collection<ConsentHandler> controllers =
        (Collection<ConsentHandler>)invoke(ReflectiveAccess.method(-4797964529766474841L, trace), target,
                                           ReflectiveAccess.args(service, serviceKey));

      // ContainerUtil.find returns the first element matching the predicate, or null. A controller
      // that implements several handler types can fill more than one field.
      rootHandler = (RootHandler)ContainerUtil.find(controllers, handler -> handler instanceof RootHandler);
      dataHandler = (DataHandler)ContainerUtil.find(controllers, handler -> handler instanceof DataHandler);
      baseHandler = (BaseHandler)ContainerUtil.find(controllers, handler -> handler instanceof BaseHandler);
      nodeHandler = (NodeHandler)ContainerUtil.find(controllers, handler -> handler instanceof NodeHandler);
    } catch(Throwable e) {
      // Any failure, checked or not, leaves the constructor through sneakyThrow, so callers see
      // the original exception type and no checked exception appears in the signature.
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns a future for a request built from payload; it fails early with IllegalStateException
   * when the payload is rejected or the session is in the wrong state.
   */
  public CompletableFuture sendRequest(List payload, long trace) {
    try {
      // All five keys come from trace by XOR with different constants; the lambda below does not
      // use them and builds its own keys from a fixed constant.
      long messageKey = trace ^ 0x6308b62bf0d3L;
      long stateKey = trace ^ 0x2507c4254dd0L;
      // Splits the 64-bit key into two ints for a call that takes halves. For trace 0, stateKey is
      // 0x2507C4254DD0, so the high int is 0x2507 and the low int is 0xC4254DD0.
      int stateHigh = (int)(stateKey >>> 32);
      int stateLow = (int)(stateKey << 32 >>> 32);
      long sessionKey = trace ^ 0x63be4ec9abb7L;
      long requestKey = trace ^ 0x46da8d33f1c0L;
      long asyncKey = trace ^ 0x7565e5464ca6L;
      // When this flag is false, the whole request path is skipped and the method falls through to
      // the MissingHandlerException result at the end.
      boolean enabled = NotificationHelper.isEnabled();

      if(enabled) {
        Object handler = (DataHandler)ReflectiveAccess.field(4503185330932380698L, trace).get(this);
        // With a non-negative trace and no data handler, only an error is logged; control then
        // leaves the if and reaches the MissingHandlerException return below.
        if(trace >= 0L && handler == null) {
          ((Logger)ReflectiveAccess.field(4503432383834975105L, trace).get(null))
            .error(new IllegalStateException(decryptString(336194550 - 3634, 336194550 - 10988, (int)trace)));
        } else {
          Object accepted = handler;
          if(trace >= 0L) {
            // For a non-negative trace, the payload is checked by a reflective call with a string
            // argument, and its Boolean result decides whether the request goes ahead.
            accepted = invoke(ReflectiveAccess.method(4365872312630348573L, trace), payload,
                              ReflectiveAccess.args(decryptString(336194550 - 3633, -336194550 - -2512, (int)trace)));
          }

          // A rejected payload gets a message built from messageKey and a string from the table,
          // returned as a future carrying IllegalStateException rather than thrown.
          if(!((Boolean)accepted)) {
            String message = (String)invoke(ReflectiveAccess.method(4380689167213715499L, trace), null,
                                            ReflectiveAccess.args(messageKey, decryptString(336194550 - 3632, -336194550 - -7462, (int)trace), new Object[0]));
            return (CompletableFuture)invoke(ReflectiveAccess.method(4582527686927729874L, trace), null,
                                             ReflectiveAccess.args(new IllegalStateException(message)));
          }

          // Reads the session state from a field of this, passing the two halves of stateKey, and
          // compares it by identity with a static reference value.
          SessionState state = (SessionState)invoke(ReflectiveAccess.method(4602036846522909114L, trace),
                                                    ReflectiveAccess.field(4503379596465089920L, trace).get(this),
                                                    ReflectiveAccess.args(stateHigh, stateLow));
          // Any state other than the expected one stops the request the same way as a rejected
          // payload, with a different message string.
          if(state != (SessionState)ReflectiveAccess.field(4596464602281028711L, trace).get(null)) {
            String message = (String)invoke(ReflectiveAccess.method(4380689167213715499L, trace), null,
                                            ReflectiveAccess.args(messageKey, decryptString(336194550 - 3631, 336194550 - 25859, (int)trace), new Object[0]));
            return (CompletableFuture)invoke(ReflectiveAccess.method(4582527686927729874L, trace), null,
                                             ReflectiveAccess.args(new IllegalStateException(message)));
          }

          // Session info is fetched before the async step, so the request captures the session
          // current on the calling thread.
          SessionInfo session = (SessionInfo)invoke(ReflectiveAccess.method(4555530648247121282L, trace),
                                                    ReflectiveAccess.field(4503379596465089920L, trace).get(this),
                                                    ReflectiveAccess.args(sessionKey));

          // The request carries requestKey, the session, a request kind read from a static field,
          // and the original payload list.
          Request request = new Request(requestKey, session, (RequestKind)ReflectiveAccess.field(4601969863392985822L, trace).get(null), payload);

          // The arguments are a computable and a long key, the same shape as runAsync's
          // parameters; the future returned here is what the caller receives.
          return (CompletableFuture)invoke(ReflectiveAccess.method(4495032998836471486L, trace), this, ReflectiveAccess.args((ThrowableComputable)() -> {
            // Keys inside the lambda derive from a fixed constant, not from trace, so they are the
            // same on every call.
            long lambdaKey = 72647243905322L;
            long submitKey = lambdaKey ^ 0x1caa8c60224cL;
            long resolveKey = lambdaKey ^ 0x5c11bfe7974cL;
            // First submits the request to the handler held in the field, passing submitKey split
            // into halves; the node is resolved only after that call returns.
            invoke(ReflectiveAccess.method(-5136162030471017152L, lambdaKey),
                   ReflectiveAccess.field(-5036528118070382466L, lambdaKey).get(this),
                   ReflectiveAccess.args((int)(submitKey >>> 32), (int)(submitKey << 32 >>> 32), request));
            // The arguments are an int, the handler and an int, the same shape as resolveNode; its
            // result becomes the value of the future.
            return (Node2)invoke(ReflectiveAccess.method(-5036650550670584536L, lambdaKey), this,
                                 ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(-5036528118070382466L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));
          }, asyncKey));
        }
      }

      // Reached when the flag is off, or when the handler is missing for a non-negative trace.
      return (CompletableFuture)invoke(ReflectiveAccess.method(4582527686927729874L, trace), null,
                                       ReflectiveAccess.args(new MissingHandlerException()));
    } catch(Throwable e) {
      // Checked exceptions thrown synchronously, before any future exists, escape to the caller
      // unchanged through sneakyThrow.
      throw sneakyThrow(e);
    }
  }


  /**
   * The two ints are packed into one key; the returned future yields a node and, as a later step,
   * triggers link handling for the root handler.
   */
  public CompletableFuture startOperation(int keyHigh, int keyLow) {
    try {
      // Joins high and low words without sign extension. For keyHigh 1 and keyLow -1, the shift
      // pair clears the sign-extended upper bits of the low word, giving 0x1FFFFFFFF; without it,
      // the result would be -1.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long asyncKey = key ^ 0x3150b23e3983L;
      boolean enabled = NotificationHelper.isEnabled();

      // The null check applies only while the flag is on; with the flag off, work is scheduled
      // even if the root handler is absent.
      if(enabled && (RootHandler)ReflectiveAccess.field(5429991920292609261L, key).get(this) == null) {
        ((Logger)ReflectiveAccess.field(5429691684575321764L, key).get(null))
          .error(new IllegalStateException(decryptString(1131527310 - 5033, 1131527310 - 828, (int)key)));
        return (CompletableFuture)invoke(ReflectiveAccess.method(5385509742493839863L, key), null,
                                         ReflectiveAccess.args(new MissingHandlerException()));
      }

      // Every step inside runs on the async path, so a failure in any of them reaches the caller
      // through the returned future.
      return (CompletableFuture)invoke(ReflectiveAccess.method(5423693527717966747L, key), this, ReflectiveAccess.args((ThrowableComputable)() -> {
        long lambdaKey = 45288272561955L;
        long rangeKey = lambdaKey ^ 0x307118e459abL;
        long openKey = lambdaKey ^ 0x6ac9f58f7e6bL;
        long resolveKey = lambdaKey ^ 0x373341ab2945L;
        long linkKey = lambdaKey ^ 0x5e4532e8f465L;
        Object handler = ReflectiveAccess.field(293636232806691749L, lambdaKey).get(this);

        // A range is read from the root handler and then passed back to it with openKey's halves,
        // so the handler both supplies and consumes it.
        Object range = invoke(ReflectiveAccess.method(481128465047070915L, lambdaKey),
                              ReflectiveAccess.field(293636232806691749L, lambdaKey).get(this),
                              ReflectiveAccess.args(rangeKey));
        invoke(ReflectiveAccess.method(481226087526504898L, lambdaKey), handler,
               ReflectiveAccess.args(range, (int)(openKey >>> 32), (int)(openKey << 32 >>> 32)));
        // The node is resolved before link handling, so the value returned is fixed even if the
        // later step does more work.
        Node2 node = (Node2)invoke(ReflectiveAccess.method(293668700581374753L, lambdaKey), this,
                                   ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(293636232806691749L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));

        // The arguments are the handler and two ints, the same shape as openLink; it runs after
        // resolution and inside the computable, so a failure there also fails the future.
        invoke(ReflectiveAccess.method(293130514284232013L, lambdaKey), this,
               ReflectiveAccess.args(ReflectiveAccess.field(293636232806691749L, lambdaKey).get(this), (int)(linkKey >>> 32), (int)(linkKey << 32 >>> 32)));

        return node;
      }, asyncKey));
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Takes a value derived from the handler, maps it to a node, keeps it only when the node carries
   * a TRUE flag attribute, and for a kept node opens a URL in the browser.
   */
  private void openLink(RootHandler handler, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      // The three reflective calls below receive a Function, a Predicate and a Consumer in that
      // order, each applied to the result of the previous call.
      Object future = invoke(ReflectiveAccess.method(-1018530088774278077L, key), null, ReflectiveAccess.args(handler));

      // The mapping asks the root handler for its node through a no-argument reflective call.
      Object mapped = invoke(ReflectiveAccess.method(-1018655441221048221L, key), future, ReflectiveAccess.args((Function<RootHandler, Node2>)root -> {
        try {
          long lambdaKey = 93902052780656L;
          return (Node2)invoke(ReflectiveAccess.method(-1441623927087519409L, lambdaKey), root, ReflectiveAccess.noArgs());
        } catch(Throwable e) {
          throw sneakyThrow(e);
        }
      }));

      // The predicate keeps a node only when its attributes report Boolean TRUE for the attribute
      // key.
      Object filtered = invoke(ReflectiveAccess.method(-1018450867375569453L, key), mapped, ReflectiveAccess.args((Predicate<Node2>)node -> {
        try {
          long lambdaKey = 127742914694095L;
          long attributesKey = lambdaKey ^ 0x6242fcaab1edL;
          long flagKey = lambdaKey ^ 0x7ef54fca6954L;
          boolean suppressed = NotificationHelper.getSuppressed();
          // When the flag is off, anything that is not an AttributedResponse is rejected before
          // the cast below.
          if(!suppressed && !(node instanceof AttributedResponse)) {
            return false;
          }

          AttributedResponse response = (AttributedResponse)node;
          Object attributes = invoke(ReflectiveAccess.method(-8472093871605289049L, lambdaKey), response,
                                     ReflectiveAccess.args(attributesKey));
          Object value = invoke(ReflectiveAccess.method(-8471835992602960395L, lambdaKey), attributes,
                                ReflectiveAccess.args(new AttributeKey(), flagKey));
          // Boolean.TRUE.equals treats both a null value and FALSE as not flagged, so a missing
          // attribute drops the node.
          return Boolean.TRUE.equals(value);
        } catch(Throwable e) {
          throw sneakyThrow(e);
        }
      }));

      // The consumer builds the URL from the handler's numeric info and the owner's name, then
      // opens it.
      invoke(ReflectiveAccess.method(-1018408438663547986L, key), filtered, ReflectiveAccess.args((Consumer<Node2>)node -> {
        try {
          long lambdaKey = 110185808483694L;
          long infoKey = lambdaKey ^ 0x1e0c618dc9a9L;
          long numberKey = lambdaKey ^ 0x159cda3a1baaL;
          long nameKey = lambdaKey ^ 0x412cc052ad1bL;
          long builderKey = lambdaKey ^ 0x4b48dffd9398L;
          long firstStepKey = lambdaKey ^ 0x37090343055L;
          long secondStepKey = lambdaKey ^ 0x2f6515e9ecbL;
          long urlKey = lambdaKey ^ 0x718a1d740aa4L;

          // The number comes from the handler captured by openLink, not from the node passed to
          // the consumer.
          Object info = invoke(ReflectiveAccess.method(6296204035268007717L, lambdaKey), handler, ReflectiveAccess.args(infoKey));
          int number = (Integer)invoke(ReflectiveAccess.method(6109331400529302810L, lambdaKey), info, ReflectiveAccess.args(numberKey));
          String numberText = Integer.toString(number);
          Object owner = ReflectiveAccess.field(6223871036343259450L, lambdaKey).get(this);
          String name = (String)invoke(ReflectiveAccess.method(6117014063940874717L, lambdaKey), owner, ReflectiveAccess.args(nameKey));
          boolean suppressed = NotificationHelper.getSuppressed();
          // The URL builder comes from a static call, is configured in two steps with their own
          // keys, and then yields the URL from name, number text, urlKey and a trailing null
          // argument.
          Object builder = invoke(ReflectiveAccess.method(6094725018805319485L, lambdaKey), null,
                                  ReflectiveAccess.args((int)(builderKey >>> 32), (int)(builderKey << 32 >>> 32)));
          Object step = invoke(ReflectiveAccess.method(6122035847872496540L, lambdaKey), builder, ReflectiveAccess.args(firstStepKey));
          Object next = invoke(ReflectiveAccess.method(6274094002821161670L, lambdaKey), step, ReflectiveAccess.args(secondStepKey));
          String url = (String)invoke(ReflectiveAccess.method(6339630006934856739L, lambdaKey), next,
                                      ReflectiveAccess.args(name, numberText, urlKey, null));
          // With the flag off, a null URL ends the consumer quietly and no browser is opened.
          if(!suppressed && url == null) {
            return;
          }
          // BrowserUtil.browse hands the URL to the platform browser.
          BrowserUtil.browse(url);
        } catch(Throwable e) {
          throw sneakyThrow(e);
        }
      }));
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a request from items and the current session and submits it asynchronously to the data
   * handler, following the same submit-then-resolve steps as sendRequest without its payload and
   * state checks.
   */
  public CompletableFuture submitBatch(int keyHigh, List items, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long sessionKey = key ^ 0x6047da05e01aL;
      long requestKey = key ^ 0x452319ffba6dL;
      long asyncKey = key ^ 0x769c718a070bL;
      // Unlike sendRequest, this uses the suppression flag: when it is set, no request is built
      // and the method returns the MissingHandlerException result.
      boolean suppressed = NotificationHelper.getSuppressed();

      // Only the path where the flag is off and the data handler is present submits the batch; the
      // other paths reach the final return.
      if(!suppressed) {
        if((DataHandler)ReflectiveAccess.field(8490275727843082167L, key).get(this) == null) {
          ((Logger)ReflectiveAccess.field(8489958323275505708L, key).get(null))
            .error(new IllegalStateException(decryptString(-2134474950 + -(char)-5939, -2134474950 + -(char)-2208, (int)key)));
        } else {
          SessionInfo session = (SessionInfo)invoke(ReflectiveAccess.method(8400758138493533743L, key),
                                                    ReflectiveAccess.field(8489905540343227949L, key).get(this),
                                                    ReflectiveAccess.args(sessionKey));

          // Items go into the request unchanged, with a request kind read from a static field that
          // differs from the one sendRequest reads.
          Request request = new Request(requestKey, session, (RequestKind)ReflectiveAccess.field(8606695155569341332L, key).get(null), items);
          return (CompletableFuture)invoke(ReflectiveAccess.method(8488321351399165203L, key), this, ReflectiveAccess.args((ThrowableComputable)() -> {
            long lambdaKey = 130557537063601L;
            long submitKey = lambdaKey ^ 0x2805c6d409d7L;
            long resolveKey = lambdaKey ^ 0x68bef553bcd7L;
            invoke(ReflectiveAccess.method(-7844255187285236005L, lambdaKey),
                   ReflectiveAccess.field(-7961910097791034395L, lambdaKey).get(this),
                   ReflectiveAccess.args((int)(submitKey >>> 32), (int)(submitKey << 32 >>> 32), request));
            return (Node2)invoke(ReflectiveAccess.method(-7962067628876022093L, lambdaKey), this,
                                 ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(-7961910097791034395L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));
          }, asyncKey));
        }
      }

      // Shared exit for a set suppression flag and for a missing data handler; in the second case
      // an error has also been logged.
      return (CompletableFuture)invoke(ReflectiveAccess.method(8373717140019351423L, key), null,
                                       ReflectiveAccess.args(new MissingHandlerException()));
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * For a negative keyLow, applies the snapshot to the data handler asynchronously and returns a
   * future of the resulting snapshot.
   */
  public CompletableFuture executeWithCallback(@NotNull int keyHigh, @NotNull StateSnapshot snapshot, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long asyncKey = key ^ 0x3d8c6cf873fL;
      boolean suppressed = NotificationHelper.getSuppressed();

      Object result = this;
      // The branch depends only on the sign of the low int, which the packing above keeps as the
      // low 32 bits of key.
      if(keyLow < 0) {
        if(!suppressed && (DataHandler)ReflectiveAccess.field(-727347221729591421L, key).get(this) == null) {
          ((Logger)ReflectiveAccess.field(-727875212737994728L, key).get(null))
            .error(new IllegalStateException(decryptString(931121280 + 19929, 931121280 + 16238, (int)key)));
          return (CompletableFuture)invoke(ReflectiveAccess.method(-864376548756451509L, key), null,
                                           ReflectiveAccess.args(new MissingHandlerException()));
        }

        // The snapshot is applied inside the computable, so it is not applied when the data
        // handler is missing.
        result = invoke(ReflectiveAccess.method(-722574785967076057L, key), this, ReflectiveAccess.args((ThrowableComputable)() -> {
          long lambdaKey = 76628770008589L;
          long applyKey = lambdaKey ^ 0x18a4fa907f81L;
          long resolveKey = lambdaKey ^ 0x5bb2b850806bL;
          // Hands the caller's snapshot and applyKey to the handler; the value returned from the
          // future comes from the resolve call that follows, not from this call.
          invoke(ReflectiveAccess.method(-5785138703921466310L, lambdaKey),
                 ReflectiveAccess.field(-5963416819760699559L, lambdaKey).get(this),
                 ReflectiveAccess.args(snapshot, applyKey));

          // Uses the same int-handler-int argument shape as resolveNode, but the result is cast to
          // StateSnapshot.
          return (StateSnapshot)invoke(ReflectiveAccess.method(-5963541468576087537L, lambdaKey), this,
                                       ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(-5963416819760699559L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));
        }, asyncKey));
      }

      return (CompletableFuture)result;
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * For a non-negative trace, sends the trimmed text to the root handler, optionally checks the
   * reply, and resolves the node asynchronously.
   */
  public CompletableFuture runTrimmed(@NotNull String text, long trace) {
    try {
      long asyncKey = trace ^ 0x6518d45041c4L;
      boolean enabled = NotificationHelper.isEnabled();

      Object result = this;
      // Handler checks and scheduling happen only for a non-negative trace.
      if(trace >= 0L) {
        if(enabled && (RootHandler)ReflectiveAccess.field(3682924877203260586L, trace).get(this) == null) {
          ((Logger)ReflectiveAccess.field(3683231572048176867L, trace).get(null))
            .error(new IllegalStateException(decryptString(622844640 - 2622, 622844640 - 6603, (int)trace)));
          return (CompletableFuture)invoke(ReflectiveAccess.method(3673381331719309744L, trace), null,
                                           ReflectiveAccess.args(new MissingHandlerException()));
        }

        // Inside the computable, the flag is read again when the work runs, so its value then, not
        // at call time, decides whether the check happens.
        result = invoke(ReflectiveAccess.method(3675923349228784604L, trace), this, ReflectiveAccess.args((ThrowableComputable)() -> {
          long lambdaKey = 113391963727414L;
          long inputKey = lambdaKey ^ 0x24d8955e9f7eL;
          long attributesKey = lambdaKey ^ 0x714d9410dc14L;
          long flagKey = lambdaKey ^ 0x6dfa277004adL;
          long checkKey = lambdaKey ^ 0x7f39110797deL;
          long resolveKey = lambdaKey ^ 0x7922217ac850L;
          boolean checked = NotificationHelper.isEnabled();

          // Leading and trailing whitespace is removed with String.trim before the handler sees
          // the text.
          invoke(ReflectiveAccess.method(-1749395005665249065L, lambdaKey),
                 ReflectiveAccess.field(-1943731462659272016L, lambdaKey).get(this),
                 ReflectiveAccess.args(text.trim(), (int)(inputKey >>> 32), (int)(inputKey << 32 >>> 32)));

          OperationException failure = null;
          // Any error while checking the node is ignored.
          try {
            // Reads the handler's current node through a no-argument call right after the input is
            // sent.
            Node2 node = (Node2)invoke(ReflectiveAccess.method(-1749541890652986103L, lambdaKey),
                                       ReflectiveAccess.field(-1943731462659272016L, lambdaKey).get(this),
                                       ReflectiveAccess.noArgs());
            Object outcome = node;
            // With the check on, a node whose attributes report TRUE for the flag counts as passed
            // and needs no validation.
            if(checked) {
              if(node instanceof AttributedResponse
                 && Boolean.TRUE.equals(invoke(ReflectiveAccess.method(-1759520955086770164L, lambdaKey),
                                               invoke(ReflectiveAccess.method(-1759780945859607970L, lambdaKey), node, ReflectiveAccess.args(attributesKey)),
                                               ReflectiveAccess.args(new AttributeKey(), flagKey)))) {
                outcome = null;
              } else {
                // Validation is scheduled as a second async step under checkKey, nested inside the
                // outer one.
                Object future = invoke(ReflectiveAccess.method(-1938347814777037370L, lambdaKey), this, ReflectiveAccess.args((ThrowableComputable)() -> {
                  long innerKey = 31618549857031L;
                  long validateKey = innerKey ^ 0x66b2a1aa2146L;
                  // An OperationException is returned as the value instead of thrown, so the outer
                  // code receives it as outcome and can rethrow it with its own type.
                  try {
                    invoke(ReflectiveAccess.method(-5173376918915130329L, innerKey),
                           ReflectiveAccess.field(-5172664097893199999L, innerKey).get(this),
                           ReflectiveAccess.args(validateKey));
                    return null;
                  } catch(OperationException error) {
                    return error;
                  }
                }, checkKey));
                // The wait is bounded to 5000 milliseconds; if it throws, control jumps past the
                // assignment below, so failure stays null.
                outcome = invoke(ReflectiveAccess.method(-1779905883906087229L, lambdaKey), future,
                                 ReflectiveAccess.args(5000L, TimeUnit.MILLISECONDS));
              }
            }
            // Holds the error returned by validation, or null when the flagged shortcut was taken
            // or validation passed.
            failure = (OperationException)outcome;
          } catch(Throwable ignored) {
          }

          // A validation error is rethrown from the computable, so it completes the outer future
          // exceptionally.
          if(!checked || failure != null) {
            throw failure;
          }

          // Resolution happens only after the input step and any check have passed.
          return (Node2)invoke(ReflectiveAccess.method(-1943835188306097612L, lambdaKey), this,
                               ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(-1943731462659272016L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));
        }, asyncKey));
      }

      return (CompletableFuture)result;
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The two ints are packed into one id the same way the other methods pack keys. The work takes a
   * snapshot, runs a query, collects the results, and always restores the snapshot.
   */
  public CompletableFuture startTask(int taskId, int delay) {
    try {
      // For taskId 2 and delay -1, id is 0x2FFFFFFFF: the delay's sign bits are cleared before the
      // OR.
      long id = (long)taskId << 32 | (long)delay << 32 >>> 32;
      final long asyncKey = id ^ 0x71627b27ab0cL;
      boolean suppressed = NotificationHelper.getSuppressed();

      // With the suppression flag set, the null check is skipped and the task is scheduled anyway.
      if(!suppressed && (DataHandler)ReflectiveAccess.field(-2750429210746514512L, id).get(this) == null) {
        ((Logger)ReflectiveAccess.field(-2750182170661712853L, id).get(null))
          .error(new IllegalStateException(decryptString(-1972865640 - 15150, -1972865640 - 18875, (int)id)));
        return (CompletableFuture)invoke(ReflectiveAccess.method(-2868110571942075528L, id), null,
                                         ReflectiveAccess.args(new MissingHandlerException()));
      }

      return (CompletableFuture)invoke(ReflectiveAccess.method(-2752943238822272748L, id), this, ReflectiveAccess.args((ThrowableComputable)() -> {
        long lambdaKey = 59662626648805L;
        long snapshotKey = lambdaKey ^ 0x6fc7bd3e8d48L;
        long sessionKey = lambdaKey ^ 0x3880ec95641cL;
        long requestKey = lambdaKey ^ 0x2c9822aac0d3L;
        long queryKey = lambdaKey ^ 0x68fb44e06983L;
        long resultKey = lambdaKey ^ 0x6f7761099038L;
        long restoreKey = lambdaKey ^ 0x6b5635a72369L;
        // The snapshot is taken before the try block, so it is restored only if this step
        // succeeds.
        StateSnapshot snapshot = (StateSnapshot)invoke(ReflectiveAccess.method(-903498306331125298L, lambdaKey),
                                                       ReflectiveAccess.field(-1020667789089326159L, lambdaKey).get(this),
                                                       ReflectiveAccess.args(snapshotKey));

        // Holds either the handler's results or, after a QueryException, the value of a
        // no-argument static call.
        List found;
        try {
          Object handler = ReflectiveAccess.field(-1020667789089326159L, lambdaKey).get(this);
          SessionInfo session = (SessionInfo)invoke(ReflectiveAccess.method(-1111503160789140951L, lambdaKey),
                                                    ReflectiveAccess.field(-1021071520365551061L, lambdaKey).get(this),
                                                    ReflectiveAccess.args(sessionKey));
          // The query request carries only requestKey and the session, using the two-argument
          // Request constructor.
          invoke(ReflectiveAccess.method(-903011817726589297L, lambdaKey), handler,
                 ReflectiveAccess.args((int)(queryKey >>> 32), (int)(queryKey << 32 >>> 32), new Request(requestKey, session)));
          found = (List)invoke(ReflectiveAccess.method(-1111216621867200689L, lambdaKey),
                               ReflectiveAccess.field(-1020667789089326159L, lambdaKey).get(this),
                               ReflectiveAccess.args(resultKey));
        } catch(QueryException e) {
          // A QueryException still yields a list, so the future completes normally; other
          // exceptions propagate after the finally block runs.
          found = (List)invoke(ReflectiveAccess.method(-916923380722769859L, lambdaKey), null, ReflectiveAccess.noArgs());
        } finally {
          // Restoring in finally puts the handler back to its pre-query state on success, on
          // QueryException and on any other failure.
          invoke(ReflectiveAccess.method(-909871103855105838L, lambdaKey),
                 ReflectiveAccess.field(-1020667789089326159L, lambdaKey).get(this),
                 ReflectiveAccess.args(snapshot, restoreKey));
        }

        return found;
      }, asyncKey));
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * For a non-negative trace, opens the base handler, subscribes to topic with an event consumer
   * that runs callback, and resolves a SubscriptionResult asynchronously.
   */
  public CompletableFuture subscribeWithRunnable(@NotNull long trace, @NotNull @Nullable String topic, @Nullable Runnable callback) {
    try {
      long asyncKey = trace ^ 0x4c3f2c43c4c2L;
      boolean enabled = NotificationHelper.isEnabled();

      Object result = this;
      // A negative trace skips everything in this branch.
      if(trace >= 0L) {
        if(enabled && (BaseHandler)ReflectiveAccess.field(-5325276347997652630L, trace).get(this) == null) {
          ((Logger)ReflectiveAccess.field(-5324557962730216475L, trace).get(null))
            .error(new IllegalStateException(decryptString(-586407180 - -12976, -586407180 - -8479, (int)trace)));
          return (CompletableFuture)invoke(ReflectiveAccess.method(-5189182527297958730L, trace), null,
                                           ReflectiveAccess.args(new MissingHandlerException()));
        }

        // The suppression flag is read once per run of the computable and steers the
        // SubscriptionException handling below.
        result = invoke(ReflectiveAccess.method(-5330667767537660198L, trace), this, ReflectiveAccess.args((ThrowableComputable)() -> {
          long lambdaKey = 114658405828247L;
          long openKey = lambdaKey ^ 0x2c131c25ae51L;
          long requestKey = lambdaKey ^ 0x63df80b59e07L;
          long subscribeKey = lambdaKey ^ 0x28706a2169f4L;
          long resolveKey = lambdaKey ^ 0x7644c341e8f1L;
          long retryKey = lambdaKey ^ 0x7dad082cefd7L;
          long messageKey = lambdaKey ^ 0x2ccac0246bd6L;
          long closeKey = lambdaKey ^ 0x6e9278b4dbf2L;
          boolean suppressed = NotificationHelper.getSuppressed();

          try {
            // Opening must come first; a failure here goes to the Throwable branch below, which
            // closes the handler.
            invoke(ReflectiveAccess.method(-4272704787503177008L, lambdaKey),
                   ReflectiveAccess.field(-4204694090179147049L, lambdaKey).get(this),
                   ReflectiveAccess.args(openKey));

            Object handler = ReflectiveAccess.field(-4204694090179147049L, lambdaKey).get(this);
            // Besides the consumer, the subscription request gets the topic and requestKey's
            // halves, and subscribeKey goes with it to the handler.
            invoke(ReflectiveAccess.method(-4273798576750619994L, lambdaKey), handler,
                   ReflectiveAccess.args(new SubscriptionRequest(topic, (Consumer<SubscriptionEvent>)event -> {
                     // The flag is read on each event, so it can differ from the value read when
                     // the subscription was made.
                     boolean eventSuppressed = NotificationHelper.getSuppressed();
                     // Null events are dropped before the callback is considered.
                     if(event == null) {
                       return;
                     }
                     // With the flag off, a missing callback makes events no-ops.
                     if(!eventSuppressed && callback == null) {
                       return;
                     }
                     callback.run();
                   }, (int)(requestKey >>> 32), (int)(requestKey << 32 >>> 32)), subscribeKey));

            // The subscription result comes from the same int-handler-int resolve shape used
            // elsewhere, cast to SubscriptionResult.
            return (SubscriptionResult)invoke(ReflectiveAccess.method(-4204370462456190315L, lambdaKey), this,
                                              ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(-4204694090179147049L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));
          } catch(SubscriptionException failure) {
            // With the flag off, the handler is closed only when the failure reports retryKey's
            // flag as true or has a null message; otherwise it stays open.
            if(!suppressed) {
              boolean flagged = (Boolean)invoke(ReflectiveAccess.method(-4321231363833719877L, lambdaKey), failure,
                                                ReflectiveAccess.args(retryKey));
              if(flagged || (String)invoke(ReflectiveAccess.method(-4321320073382930464L, lambdaKey), failure,
                                           ReflectiveAccess.args(messageKey)) == null) {
                invoke(ReflectiveAccess.method(-4321665137832778188L, lambdaKey),
                       ReflectiveAccess.field(-4204694090179147049L, lambdaKey).get(this),
                       ReflectiveAccess.args(closeKey));
              }
            }
            // This rethrow is not caught by the sibling Throwable clause, so the unconditional
            // close below does not run for a SubscriptionException.
            throw failure;
          } catch(Throwable error) {
            // Every failure other than SubscriptionException closes the handler before rethrowing,
            // so an error after open does not leave it open.
            invoke(ReflectiveAccess.method(-4321665137832778188L, lambdaKey),
                   ReflectiveAccess.field(-4204694090179147049L, lambdaKey).get(this),
                   ReflectiveAccess.args(closeKey));
            throw error;
          }
        }, asyncKey));
      }

      return (CompletableFuture)result;
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Resolves a node from the node handler asynchronously, with no request or submit step before
   * it.
   */
  public CompletableFuture queueTask(long trace) {
    try {
      long asyncKey = trace ^ 0x1c5b732dd224L;
      boolean suppressed = NotificationHelper.getSuppressed();

      // The suppression flag bypasses the null check, so work is scheduled even when no node
      // handler exists.
      if(suppressed || (NodeHandler)ReflectiveAccess.field(-6845687340058272000L, trace).get(this) != null) {
        return (CompletableFuture)invoke(ReflectiveAccess.method(-6853359824828819396L, trace), this, ReflectiveAccess.args((ThrowableComputable)() -> {
          long lambdaKey = 92060885301048L;
          long resolveKey = lambdaKey ^ 0x4db9a690995eL;
          // The only step in the computable is the int-handler-int resolve call, so the future's
          // value is whatever resolve returns.
          return (Node2)invoke(ReflectiveAccess.method(-5474080634497000646L, lambdaKey), this,
                               ReflectiveAccess.args((int)(resolveKey >>> 32), ReflectiveAccess.field(-5473161780925559820L, lambdaKey).get(this), (int)(resolveKey << 32 >>> 32)));
        }, asyncKey));
      } else {
        ((Logger)ReflectiveAccess.field(-6846299529032829693L, trace).get(null))
          .error(new IllegalStateException(decryptString(-2107474530 - 14939, -2107474530 - 20396, (int)trace)));
        return (CompletableFuture)invoke(ReflectiveAccess.method(-6838151329734206896L, trace), null,
                                         ReflectiveAccess.args(new MissingHandlerException()));
      }
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Registers handler against a value read from a field of this, fetches the pending result for
   * that value, and for a non-negative keyHigh returns the node taken from it.
   */
  @Nullable
  private Node2 resolveNode(int keyHigh, ConsentHandler handler, int keyLow) throws Exception {
    try {
      // keyHigh also decides below whether the pending result is unwrapped.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long registerKey = key ^ 0x16f17674eb7L;
      long pendingKey = key ^ 0x6878f4a17b8eL;
      long resultKey = key ^ 0x5a749466d9bbL;
      boolean suppressed = NotificationHelper.getSuppressed();

      // Registration must happen before the lookup, since the lookup uses the same field value as
      // its key.
      invoke(ReflectiveAccess.method(3449435426735404842L, key),
             ReflectiveAccess.field(3267273548957601338L, key).get(this),
             ReflectiveAccess.args((int)(registerKey >>> 32), (int)(registerKey << 32 >>> 32), ReflectiveAccess.field(3267321461741808178L, key).get(this), handler));

      PendingResult pending = (PendingResult)invoke(ReflectiveAccess.method(3171488155511725842L, key),
                                                    ReflectiveAccess.field(3267273548957601338L, key).get(this),
                                                    ReflectiveAccess.args(ReflectiveAccess.field(3267321461741808178L, key).get(this), pendingKey));

      Object result = pending;
      if(keyHigh >= 0) {
        // With the flag off, a missing pending result gives null, which the @Nullable return
        // allows.
        if(!suppressed && pending == null) {
          return null;
        }

        // The node is read from the pending result using resultKey.
        result = invoke(ReflectiveAccess.method(3443471313926860364L, key), pending, ReflectiveAccess.args(resultKey));
      }

      return (Node2)result;
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Creates a future and passes a Runnable that settles it from computable to a reflective call on
   * a field of this. The future is returned as soon as that call returns.
   */
  private CompletableFuture runAsync(ThrowableComputable computable, long trace) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      // The Runnable is the only code that completes the future, so the future's outcome depends
      // on that call running the Runnable.
      invoke(ReflectiveAccess.method(8114042864796923754L, trace),
             ReflectiveAccess.field(8275533348814110625L, trace).get(this),
             ReflectiveAccess.args((Runnable)() -> {
               try {
                 long lambdaKey = 101463135228306L;
                 long abortKey = lambdaKey ^ 0x5a84909f41c6L;

                 // The value of compute(), including null, goes to a reflective call on the
                 // future.
                 try {
                   invoke(ReflectiveAccess.method(1186635460469261535L, lambdaKey), future,
                          ReflectiveAccess.args(computable.compute()));
                 } catch(AbortException abort) {
                   // An AbortException first triggers a call on another field with abortKey and
                   // then fails the future with the abort; the order of the catch clauses ensures
                   // this branch runs before the general one.
                   invoke(ReflectiveAccess.method(1370311452042083119L, lambdaKey),
                          ReflectiveAccess.field(1342924639774376284L, lambdaKey).get(this),
                          ReflectiveAccess.args(abortKey));
                   invoke(ReflectiveAccess.method(1342157910413175909L, lambdaKey), future, ReflectiveAccess.args(abort));
                 } catch(Throwable error) {
                   // Any other failure from compute() or from completion goes to the same
                   // reflective call, so it reaches the future instead of escaping the Runnable.
                   invoke(ReflectiveAccess.method(1342157910413175909L, lambdaKey), future, ReflectiveAccess.args(error));
                 }
               } catch(Throwable e) {
                 throw sneakyThrow(e);
               }
             }));
      // The future is returned whether or not the work has run yet; callers see results only
      // through it.
      return future;
    } catch(Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Calls the method and rethrows what the callee threw instead of the reflective wrapper.
  private static Object invoke(Method method, Object receiver, Object[] args) throws Throwable {
    try {
      return method.invoke(receiver, args);
    } catch(InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the string for the table slot selected by indexKey and id, decoding it on first use
   * with a key derived from seedKey and id.
   */
  private static String decryptString(int indexKey, int seedKey, int id) {
    // Only the low 16 bits are kept. For indexKey ^ id equal to 0x1234E08B, XOR with 0xFFFFE08A
    // gives 0xEDCB0001, so the index is 1.
    int index = (indexKey ^ id ^ 0xffffe08a) & 0xffff;

    // A null slot means the string has not been decoded yet; once decoded, the cached instance is
    // reused.
    if(decodedStrings[index] == null) {
      char[] input = encodedStrings[index].toCharArray();
      // The first char selects the starting byte through the substitution table below, and it is
      // decoded by the loop like every other char.
      int tag = input[0];

      // Only the low 8 bits of the first char are looked up; cases cover 0x00 to 0xFE, so only
      // 0xFF reaches the default of 0xCD.
      switch(tag & 0xFF) {
        case 0x00: tag = 0x38; break;
        case 0x01: tag = 0x34; break;
        case 0x02: tag = 0xE5; break;
        case 0x03: tag = 0xCC; break;
        case 0x04: tag = 0xCA; break;
        case 0x05: tag = 0xB2; break;
        case 0x06: tag = 0x06; break;
        case 0x07: tag = 0x1C; break;
        case 0x08: tag = 0xAC; break;
        case 0x09: tag = 0x71; break;
        case 0x0A: tag = 0x13; break;
        case 0x0B: tag = 0x3F; break;
        case 0x0C: tag = 0xF6; break;
        case 0x0D: tag = 0x6C; break;
        case 0x0E: tag = 0x83; break;
        case 0x0F: tag = 0x8E; break;
        case 0x10: tag = 0x00; break;
        case 0x11: tag = 0x6D; break;
        case 0x12: tag = 0x64; break;
        case 0x13: tag = 0xC7; break;
        case 0x14: tag = 0x51; break;
        case 0x15: tag = 0x40; break;
        case 0x16: tag = 0xB4; break;
        case 0x17: tag = 0xE0; break;
        case 0x18: tag = 0xBD; break;
        case 0x19: tag = 0xDE; break;
        case 0x1A: tag = 0x4B; break;
        case 0x1B: tag = 0x01; break;
        case 0x1C: tag = 0x60; break;
        case 0x1D: tag = 0xBB; break;
        case 0x1E: tag = 0xD6; break;
        case 0x1F: tag = 0xED; break;
        case 0x20: tag = 0xE4; break;
        case 0x21: tag = 0xFC; break;
        case 0x22: tag = 0x88; break;
        case 0x23: tag = 0x6F; break;
        case 0x24: tag = 0xD8; break;
        case 0x25: tag = 0x3B; break;
        case 0x26: tag = 0x12; break;
        case 0x27: tag = 0x25; break;
        case 0x28: tag = 0xE9; break;
        case 0x29: tag = 0x14; break;
        case 0x2A: tag = 0x62; break;
        case 0x2B: tag = 0xEE; break;
        case 0x2C: tag = 0x74; break;
        case 0x2D: tag = 0x50; break;
        case 0x2E: tag = 0x4A; break;
        case 0x2F: tag = 0x75; break;
        case 0x30: tag = 0x7B; break;
        case 0x31: tag = 0x23; break;
        case 0x32: tag = 0xDD; break;
        case 0x33: tag = 0x66; break;
        case 0x34: tag = 0x19; break;
        case 0x35: tag = 0xF5; break;
        case 0x36: tag = 0xC2; break;
        case 0x37: tag = 0x70; break;
        case 0x38: tag = 0x92; break;
        case 0x39: tag = 0x65; break;
        case 0x3A: tag = 0x9F; break;
        case 0x3B: tag = 0x5E; break;
        case 0x3C: tag = 0x2A; break;
        case 0x3D: tag = 0x93; break;
        case 0x3E: tag = 0xBE; break;
        case 0x3F: tag = 0x84; break;
        case 0x40: tag = 0xCE; break;
        case 0x41: tag = 0x48; break;
        case 0x42: tag = 0xE3; break;
        case 0x43: tag = 0x59; break;
        case 0x44: tag = 0x22; break;
        case 0x45: tag = 0x97; break;
        case 0x46: tag = 0xF3; break;
        case 0x47: tag = 0x78; break;
        case 0x48: tag = 0x07; break;
        case 0x49: tag = 0x33; break;
        case 0x4A: tag = 0x57; break;
        case 0x4B: tag = 0x18; break;
        case 0x4C: tag = 0x87; break;
        case 0x4D: tag = 0x9B; break;
        case 0x4E: tag = 0x3A; break;
        case 0x4F: tag = 0x6A; break;
        case 0x50: tag = 0x28; break;
        case 0x51: tag = 0xBA; break;
        case 0x52: tag = 0x7F; break;
        case 0x53: tag = 0x0B; break;
        case 0x54: tag = 0xB1; break;
        case 0x55: tag = 0x81; break;
        case 0x56: tag = 0x94; break;
        case 0x57: tag = 0x5C; break;
        case 0x58: tag = 0x15; break;
        case 0x59: tag = 0x30; break;
        case 0x5A: tag = 0x1A; break;
        case 0x5B: tag = 0xD9; break;
        case 0x5C: tag = 0x72; break;
        case 0x5D: tag = 0x91; break;
        case 0x5E: tag = 0x0F; break;
        case 0x5F: tag = 0x89; break;
        case 0x60: tag = 0xDA; break;
        case 0x61: tag = 0xEA; break;
        case 0x62: tag = 0xAF; break;
        case 0x63: tag = 0x4F; break;
        case 0x64: tag = 0x9D; break;
        case 0x65: tag = 0xEC; break;
        case 0x66: tag = 0x3E; break;
        case 0x67: tag = 0xA1; break;
        case 0x68: tag = 0x0A; break;
        case 0x69: tag = 0x2D; break;
        case 0x6A: tag = 0x7D; break;
        case 0x6B: tag = 0xC4; break;
        case 0x6C: tag = 0x17; break;
        case 0x6D: tag = 0x9A; break;
        case 0x6E: tag = 0xB7; break;
        case 0x6F: tag = 0xD1; break;
        case 0x70: tag = 0x2E; break;
        case 0x71: tag = 0xF8; break;
        case 0x72: tag = 0xFB; break;
        case 0x73: tag = 0x67; break;
        case 0x74: tag = 0xC6; break;
        case 0x75: tag = 0x49; break;
        case 0x76: tag = 0xC9; break;
        case 0x77: tag = 0xFD; break;
        case 0x78: tag = 0x58; break;
        case 0x79: tag = 0xF0; break;
        case 0x7A: tag = 0x80; break;
        case 0x7B: tag = 0x02; break;
        case 0x7C: tag = 0x7C; break;
        case 0x7D: tag = 0x26; break;
        case 0x7E: tag = 0x7A; break;
        case 0x7F: tag = 0xDF; break;
        case 0x80: tag = 0x5F; break;
        case 0x81: tag = 0xF7; break;
        case 0x82: tag = 0xAE; break;
        case 0x83: tag = 0x99; break;
        case 0x84: tag = 0x77; break;
        case 0x85: tag = 0x8A; break;
        case 0x86: tag = 0x68; break;
        case 0x87: tag = 0x79; break;
        case 0x88: tag = 0x69; break;
        case 0x89: tag = 0x76; break;
        case 0x8A: tag = 0x4D; break;
        case 0x8B: tag = 0xB3; break;
        case 0x8C: tag = 0x46; break;
        case 0x8D: tag = 0x47; break;
        case 0x8E: tag = 0xC0; break;
        case 0x8F: tag = 0xF9; break;
        case 0x90: tag = 0x8F; break;
        case 0x91: tag = 0xC5; break;
        case 0x92: tag = 0x5B; break;
        case 0x93: tag = 0x8D; break;
        case 0x94: tag = 0xFA; break;
        case 0x95: tag = 0xAD; break;
        case 0x96: tag = 0xB0; break;
        case 0x97: tag = 0x10; break;
        case 0x98: tag = 0x96; break;
        case 0x99: tag = 0x32; break;
        case 0x9A: tag = 0xD7; break;
        case 0x9B: tag = 0x16; break;
        case 0x9C: tag = 0xE1; break;
        case 0x9D: tag = 0xE8; break;
        case 0x9E: tag = 0x04; break;
        case 0x9F: tag = 0xC8; break;
        case 0xA0: tag = 0xD5; break;
        case 0xA1: tag = 0xD2; break;
        case 0xA2: tag = 0x55; break;
        case 0xA3: tag = 0xEF; break;
        case 0xA4: tag = 0x82; break;
        case 0xA5: tag = 0x98; break;
        case 0xA6: tag = 0x1E; break;
        case 0xA7: tag = 0x1B; break;
        case 0xA8: tag = 0x2B; break;
        case 0xA9: tag = 0xB5; break;
        case 0xAA: tag = 0x36; break;
        case 0xAB: tag = 0xA4; break;
        case 0xAC: tag = 0xAB; break;
        case 0xAD: tag = 0xA5; break;
        case 0xAE: tag = 0xDC; break;
        case 0xAF: tag = 0xBF; break;
        case 0xB0: tag = 0xA8; break;
        case 0xB1: tag = 0xD4; break;
        case 0xB2: tag = 0x63; break;
        case 0xB3: tag = 0x9C; break;
        case 0xB4: tag = 0x9E; break;
        case 0xB5: tag = 0x09; break;
        case 0xB6: tag = 0x4E; break;
        case 0xB7: tag = 0xDB; break;
        case 0xB8: tag = 0xCB; break;
        case 0xB9: tag = 0xBC; break;
        case 0xBA: tag = 0x42; break;
        case 0xBB: tag = 0x2F; break;
        case 0xBC: tag = 0x95; break;
        case 0xBD: tag = 0xAA; break;
        case 0xBE: tag = 0xE7; break;
        case 0xBF: tag = 0xF1; break;
        case 0xC0: tag = 0xB8; break;
        case 0xC1: tag = 0x45; break;
        case 0xC2: tag = 0x85; break;
        case 0xC3: tag = 0x0C; break;
        case 0xC4: tag = 0xE6; break;
        case 0xC5: tag = 0x1D; break;
        case 0xC6: tag = 0x20; break;
        case 0xC7: tag = 0x39; break;
        case 0xC8: tag = 0x29; break;
        case 0xC9: tag = 0x37; break;
        case 0xCA: tag = 0x08; break;
        case 0xCB: tag = 0x44; break;
        case 0xCC: tag = 0x27; break;
        case 0xCD: tag = 0x43; break;
        case 0xCE: tag = 0x73; break;
        case 0xCF: tag = 0xA0; break;
        case 0xD0: tag = 0x56; break;
        case 0xD1: tag = 0xA2; break;
        case 0xD2: tag = 0x3D; break;
        case 0xD3: tag = 0xA9; break;
        case 0xD4: tag = 0x8B; break;
        case 0xD5: tag = 0x0D; break;
        case 0xD6: tag = 0xC1; break;
        case 0xD7: tag = 0x03; break;
        case 0xD8: tag = 0x0E; break;
        case 0xD9: tag = 0x52; break;
        case 0xDA: tag = 0x7E; break;
        case 0xDB: tag = 0x11; break;
        case 0xDC: tag = 0xD3; break;
        case 0xDD: tag = 0x6E; break;
        case 0xDE: tag = 0x6B; break;
        case 0xDF: tag = 0x2C; break;
        case 0xE0: tag = 0x90; break;
        case 0xE1: tag = 0x8C; break;
        case 0xE2: tag = 0x53; break;
        case 0xE3: tag = 0xA3; break;
        case 0xE4: tag = 0xFE; break;
        case 0xE5: tag = 0x5D; break;
        case 0xE6: tag = 0x54; break;
        case 0xE7: tag = 0xCF; break;
        case 0xE8: tag = 0xFF; break;
        case 0xE9: tag = 0x3C; break;
        case 0xEA: tag = 0xB6; break;
        case 0xEB: tag = 0xEB; break;
        case 0xEC: tag = 0x35; break;
        case 0xED: tag = 0xF2; break;
        case 0xEE: tag = 0x41; break;
        case 0xEF: tag = 0x61; break;
        case 0xF0: tag = 0x21; break;
        case 0xF1: tag = 0xD0; break;
        case 0xF2: tag = 0xA6; break;
        case 0xF3: tag = 0x24; break;
        case 0xF4: tag = 0xB9; break;
        case 0xF5: tag = 0xA7; break;
        case 0xF6: tag = 0xE2; break;
        case 0xF7: tag = 0xC3; break;
        case 0xF8: tag = 0x5A; break;
        case 0xF9: tag = 0x86; break;
        case 0xFA: tag = 0x31; break;
        case 0xFB: tag = 0xF4; break;
        case 0xFC: tag = 0x4C; break;
        case 0xFD: tag = 0x05; break;
        case 0xFE: tag = 0x1F; break;
        default: tag = 0xCD;
      }

      // The seed mixes seedKey with id, so one table entry decodes differently depending on the id
      // passed.
      int seed = seedKey ^ id;
      // Takes the seed's low byte minus the tag, wrapped into 0..255. For a low byte of 0x10 and
      // tag 0x38, 16 - 56 = -40, and adding 256 gives 216.
      int evenKey = (seed & 0xFF) - tag;
      if (evenKey < 0) evenKey += 256;
      // Uses bits 8 to 15 of the seed; for a seed of 0x1234, that byte is 0x12, or 18, before the
      // tag is subtracted and the result wrapped.
      int oddKey = ((seed & 0xFFFF) >>> 8) - tag;
      if (oddKey < 0) oddKey += 256;

      // Even and odd positions use two separate running keys, so each chain depends only on its
      // own earlier chars.
      for (int i = 0; i < input.length; i++) {
        if (i % 2 == 0) {
          input[i] ^= evenKey;
          // The key is rotated right by 3 within a byte and mixed with the char just decoded. For
          // evenKey 0x01, the rotation gives 0x20, which is then XOR-ed with that char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ input[i]) & 0xFF;
        } else {
          input[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ input[i]) & 0xFF;
        }
      }

      // The result is interned and cached in the slot checked above.
      decodedStrings[index] = new String(input).intern();
    }

    return decodedStrings[index];
  }

  /**
   * The unchecked cast is what lets a checked exception pass through without a declaration.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At each call site T is inferred as an unchecked type, so any throwable is rethrown as is.
    // The RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
    // sees that the statement does not complete.
    throw (T)thrown;
  }
}
