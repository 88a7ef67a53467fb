package com.intellij.ide.dialogs;

import com.intellij.collab.protocol.Node;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.collab.AssetException;
import com.intellij.ide.collab.BridgeContext;
import com.intellij.ide.collab.ClientToken;
import com.intellij.ide.collab.Item;
import com.intellij.ide.collab.Realm;
import com.intellij.ide.collab.RemoteCallException;
import com.intellij.ide.collab.TaskException;
import com.intellij.ide.cache.AssetRequest;
import com.intellij.ide.cache.CacheEntry;
import com.intellij.ide.cache.CacheMarker;
import com.intellij.ide.cache.Collector;
import com.intellij.ide.cache.Group;
import com.intellij.ide.collab.cache.LockHandle;
import com.intellij.ide.collab.cache.ProjectHandle;
import com.intellij.ide.cache.RemoteAssetCache;
import com.intellij.ide.collab.cache.RequestKind;
import com.intellij.ide.collab.cache.TaskHandle;
import com.intellij.ide.collab.cache.TaskResult;
import com.intellij.ide.cache.TicketClient;
import com.intellij.ide.consent.EventSource;
import com.intellij.ide.collab.consent.SessionState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the session, callback and context for the object's lifetime; the four handles are fixed at
 * construction, so a handle missing then stays missing for every later call.
 */
public class CodeWithMeBridge {
  /**
   * Class logger, created at the end of the static initializer after the string table has been
   * filled.
   */
  private static final Logger LOG;

  /**
   * Shared application pool from AppExecutorUtil, fetched once in the constructor; the bridge
   * creates no threads of its own.
   */
  @NotNull
  private final ExecutorService executorService;

  /**
   * Event source given by the caller; onBrowse and openWith have parameters of the same name that
   * shadow this field inside their bodies and lambdas.
   */
  @NotNull
  private final EventSource session;
  /**
   * Source of the handle collection: the constructor invokes a table-resolved method on it with
   * the context and a derived key, and keeps the result only through the four handle fields below.
   */
  @NotNull
  private final Callback callback;
  /**
   * Passed to the callback when the handles are fetched, and kept for the bridge's lifetime.
   */
  @NotNull
  private final BridgeContext context;
  /**
   * First RemoteAssetCache in the callback's handle collection, or null when there is none;
   * runOnClient, queryRemote, openWith and loadTabs check for a missing cache before using it.
   */
  @Nullable
  private final RemoteAssetCache terminalHandle;
  /**
   * First ProjectHandle in the handle collection, or null; connect and resolveLocalPath check for
   * it before doing any work.
   */
  @Nullable
  private final ProjectHandle projectHandle;
  /**
   * First TicketClient in the handle collection, or null; submitTask checks for it before
   * scheduling anything.
   */
  @Nullable
  private final TicketClient fileHandle;
  /**
   * First LockHandle in the handle collection, or null; getRemoteValue checks for it before
   * scheduling its read.
   */
  @Nullable
  private final LockHandle lockHandle;

  /**
   * Raw entries of the 22-slot string table, filled by the static initializer; decodeString reads
   * an entry only the first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings: a null slot means the entry has not been decoded
   * yet, and once a slot is set it is returned as is.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table in two passes with different salts.
  static {
    // Collects every unpacked chunk in the order it is read; count is the next free slot and has
    // to stay below 22, the array size.
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; each later length is read from the packed text itself, as one
    // char placed just before its chunk.
    char chunkLength = '0';
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at index 0 and each later chunk begins right after its length char.
    int position = -1;
    // XORed into every mask value; it is 1 in the first pass and 105 in the second, so the same
    // chars unpack differently in each pass.
    int salt = 1;
    // Set when the second pass starts; the loop ends once that pass has no chunks left.
    boolean lastPack = false;
    while (true) {
      position++;
      // Takes exactly chunkLength chars; the length char is used as a count, so one chunk can hold
      // up to 65535 chars.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 across a chunk's chars and restarts at index 0 for each
        // new chunk.
        switch (index % 7) {
          case 0: mask = 120; break;
          case 1: mask = 113; break;
          case 2: mask = 53; break;
          case 3: mask = 57; break;
          case 4: mask = 69; break;
          case 5: mask = 116; break;
          default: mask = 93; break;
        }
        // Each char is XORed with salt ^ mask; in the first pass index 0 uses 1 ^ 120 = 121, and
        // index 7 uses the same 121 again.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal unpacked strings share one instance.
      strings[count++] = new String(chars).intern();
      // Steps past the chunk; if text remains, the char at the new position is the next chunk's
      // length, and the increment at the top of the loop steps over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // A run out of text during the second pass ends the loop; during the first pass control
      // falls through and the second pass is set up.
      if (lastPack) {
        break;
      }
      // The second pass restarts the scan on new text with a first chunk length of 16 and salt
      // 105, and appends after the first pass's entries in the same array.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0010';
      position = -1;
      salt = 105;
      lastPack = true;
    }
    // The unpacked chunks become the encoded table; decodedStrings starts with every slot null and
    // is filled by decodeString on demand.
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(CodeWithMeBridge.class);
  }

  /**
   * Builds a bridge for one session and fetches its handles from the callback at once; keyPart and
   * key are joined into the 64-bit seed that selects the reflective method and the key passed to
   * it.
   */
  public CodeWithMeBridge(@NotNull EventSource session, @NotNull Callback callback, @NotNull BridgeContext context,
                          char keyPart, long key) {
    try {
      // Joins the 16-bit keyPart, as the top bits, with the low 48 bits of key; for keyPart 1 and
      // key 5 the seed is 0x0001000000000005, and any bits of key above bit 47 are dropped.
      long seed = (long) keyPart << 48 | key << 16 >>> 16;
      long handlesKey = seed ^ 0xa7027c8618bL;
      // Splits the derived key back into its top 16 bits and its low 48 bits, the (char, long)
      // pair form the callee takes; for 0x0001000000000005 this gives 1 and 5.
      int handlesKeyHigh = (int) (handlesKey >>> 48);
      long handlesKeyLow = handlesKey << 16 >>> 16;
      // Each null check throws an IllegalArgumentException from reportNullArgument with position
      // 0, 1 or 2, so no field is assigned when an argument is null.
      if (session == null) {
        reportNullArgument(0);
      }
      if (callback == null) {
        reportNullArgument(1);
      }
      if (context == null) {
        reportNullArgument(2);
      }

      executorService = AppExecutorUtil.getAppExecutorService();
      this.session = session;
      this.callback = callback;
      this.context = context;

      // Asks the callback, through a table-resolved method, for the handles that belong to this
      // context; the raw Collection is then searched by type.
      Collection handles = (Collection) invoke(callback,
                                               ReflectionTable.args(context, (char) handlesKeyHigh, handlesKeyLow),
                                               ReflectionTable.method(-9025240210206174986L, seed));
      // ContainerUtil.find returns the first element that passes the condition, or null; a missing
      // handle type therefore leaves its field null, and a second handle of the same type is
      // ignored.
      this.projectHandle = (ProjectHandle) ContainerUtil.find(handles, handle -> handle instanceof ProjectHandle);
      this.terminalHandle = (RemoteAssetCache) ContainerUtil.find(handles, handle -> handle instanceof RemoteAssetCache);
      this.fileHandle = (TicketClient) ContainerUtil.find(handles, handle -> handle instanceof TicketClient);
      this.lockHandle = (LockHandle) ContainerUtil.find(handles, handle -> handle instanceof LockHandle);
    }
    catch (Throwable t) {
      // Rethrows the original failure unwrapped, checked exceptions included, instead of wrapping
      // it in a RuntimeException.
      throw sneakyThrow(t);
    }
  }

  /**
   * Sends args as a request to the cache handle and completes with the Node read afterwards; a
   * failed args check or a wrong session state returns a future built from an
   * IllegalStateException instead.
   */
  public CompletableFuture runOnClient(List args, long key) {
    try {
      // Each derived key is key XORed with a fixed constant; the split ones are passed as a 16-bit
      // char plus a 48-bit long.
      long messageKey = key ^ 0x49c0ad8794d3L;
      long stateKey = key ^ 0x6eff9fec5fdeL;
      long tokenKey = key ^ 0x114d0038e2c9L;
      int tokenKeyHigh = (int) (tokenKey >>> 48);
      long tokenKeyLow = tokenKey << 16 >>> 16;
      long requestKey = key ^ 0x59ac50bf21edL;
      int requestKeyHigh = (int) (requestKey >>> 48);
      long requestKeyLow = requestKey << 16 >>> 16;
      long wrapKey = key ^ 0x643fff6fc2c7L;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;

      // When Environment.marker() returns null the whole branch is skipped and the unavailable
      // result at the end is returned.
      String marker = Environment.marker();
      if (marker != null) {
        // Reads the cache handle; the same variable is later reused to hold the Boolean answer of
        // the args check.
        Object accepted = (RemoteAssetCache) ReflectionTable.field(4837098816158472737L, key).get(this);
        // A missing cache with a non-negative key is only logged; control then leaves the branch
        // and reaches the BridgeUnavailableException result at the end.
        if (key >= 0L && accepted == null) {
          ((Logger) ReflectionTable.field(4837059443625751443L, key).get(null))
            .error(new IllegalStateException(decodeString(-2025948990 - 17735, -2025948990 - 20018, (int) key)));
        }
        else {
          if (key >= 0L) {
            // Asks the args list, through a table-resolved method that takes one decoded string,
            // whether the request may proceed; the answer is cast to Boolean below.
            accepted = invoke(args,
                              ReflectionTable.args(decodeString(-2025948990 - 17736, 2025948990 + 22693, (int) key)),
                              ReflectionTable.method(4856101397490363188L, key));
          }
          if (!((Boolean) accepted)) {
            // Builds the failure message from a decoded text, messageKey and an empty argument
            // array, then returns a future made from an IllegalStateException carrying it rather
            // than throwing.
            String message = (String) invoke(null,
                                             ReflectionTable.args(decodeString(-2025948990 - 17737, -2025948990 - 15682, (int) key),
                                                                  messageKey, new Object[0]),
                                             ReflectionTable.method(4664923290230207699L, key));
            return (CompletableFuture) invoke(null, ReflectionTable.args(new IllegalStateException(message)),
                                              ReflectionTable.method(4881540254116207079L, key));
          }

          // Reads the current SessionState from a handle field and compares it by identity with a
          // state constant held in a static field; any other state ends the call with an
          // IllegalStateException future, and no request is sent.
          SessionState state = (SessionState) invoke(ReflectionTable.field(4837788607286242252L, key).get(this),
                                                     ReflectionTable.args(stateKey),
                                                     ReflectionTable.method(4885776684275794712L, key));
          if (state != (SessionState) ReflectionTable.field(4897941256107991098L, key).get(null)) {
            String message = (String) invoke(null,
                                             ReflectionTable.args(decodeString(-2025948990 - 17738, 2025948990 + 9958, (int) key),
                                                                  messageKey, new Object[0]),
                                             ReflectionTable.method(4664923290230207699L, key));
            return (CompletableFuture) invoke(null, ReflectionTable.args(new IllegalStateException(message)),
                                              ReflectionTable.method(4881540254116207079L, key));
          }

          // The token is obtained only after both checks pass; it goes into the request together
          // with a RequestKind read from a static field and the caller's args.
          SessionToken token = (SessionToken) invoke(ReflectionTable.field(4837788607286242252L, key).get(this),
                                                     ReflectionTable.args((char) tokenKeyHigh, tokenKeyLow),
                                                     ReflectionTable.method(4616796576787536625L, key));
          // The request is built on the calling thread, so a failure in the token call or in this
          // constructor is thrown to the caller and does not reach the future.
          AssetRequest request = new AssetRequest((char) requestKeyHigh, requestKeyLow, token,
                                                  (RequestKind) ReflectionTable.field(4896226256904940829L, key).get(null),
                                                  args);
          // wrapArgs follows wrapCompletable's (char, ThrowableComputable, long) parameter order;
          // the computable only sends the ready request and reads the reply.
          Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
            // The computable derives its keys from its own fixed seed, independent of the caller's
            // key.
            long computeSeed = 20149835297015L;
            long sendKey = computeSeed ^ 0x243e07e4f654L;
            int sendKeyHigh = (int) (sendKey >>> 48);
            long sendKeyLow = sendKey << 16 >>> 16;
            long eventKey = computeSeed ^ 0x55eeda7d5a70L;
            // Sending has to come before the read below, which takes the same handle field with
            // eventKey, in the parameter order of handleEvent(long, Item).
            invoke(ReflectionTable.field(8231050711856491323L, computeSeed).get(this),
                   ReflectionTable.args((char) sendKeyHigh, sendKeyLow, request),
                   ReflectionTable.method(8160532186784428356L, computeSeed));
            return (Node) invoke(this,
                                 ReflectionTable.args(eventKey, ReflectionTable.field(8231050711856491323L, computeSeed).get(this)),
                                 ReflectionTable.method(8230463113261706896L, computeSeed));
          }, wrapKeyLow);
          // The returned future is whatever the table-resolved method on this instance produces
          // from wrapArgs.
          return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(4837736638989876503L, key));
        }
      }
      // Reached when marker is null or when a missing cache was logged: the caller gets the result
      // of passing a new BridgeUnavailableException to a static table-resolved method, not an
      // exception.
      return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                        ReflectionTable.method(4881540254116207079L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Connects the project handle to a target it looks up, reads the resulting Node and then runs
   * the browse step; the future completes with that Node.
   */
  public CompletableFuture connect(long key) {
    try {
      long wrapKey = key ^ 0x1662b8b66a1eL;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;
      String marker = Environment.marker();

      // A missing project handle is detected only when marker is non-null; it is then logged, and
      // the unavailable result is returned without scheduling anything.
      if (marker != null && (ProjectHandle) ReflectionTable.field(-1442592359796627494L, key).get(this) == null) {
        ((Logger) ReflectionTable.field(-1442878445244949686L, key).get(null))
          .error(new IllegalStateException(decodeString(-1058521320 + -(char) -23694,
                                                        -1058521320 + -(char) -30345, (int) key)));
        return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                          ReflectionTable.method(-1484001351518883522L, key));
      }

      Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
        long computeSeed = 133787844674066L;
        long lookupKey = computeSeed ^ 0xf3ccb6e9ee2L;
        long connectKey = computeSeed ^ 0x31d354886483L;
        long eventKey = computeSeed ^ 0x3e104d4e2895L;
        long browseKey = computeSeed ^ 0x72a29c4ffb74L;
        // handle and lookupSource are read from the same table entry, so the lookup and the
        // connect call go to the same object.
        Object handle = ReflectionTable.field(62130079906647292L, computeSeed).get(this);
        Object lookupSource = ReflectionTable.field(62130079906647292L, computeSeed).get(this);
        // The target has to be looked up first, since it is an argument of the connect call.
        Object target = invoke(lookupSource, ReflectionTable.args(lookupKey),
                               ReflectionTable.method(13903430667161914L, computeSeed));
        invoke(handle, ReflectionTable.args(target, connectKey), ReflectionTable.method(1174741334691027L, computeSeed));
        // The Node is read only after connecting; the browse step then runs last with browseKey
        // and the same handle, in the parameter order of onBrowse(long, ProjectHandle).
        Node node = (Node) invoke(this,
                                  ReflectionTable.args(eventKey, ReflectionTable.field(62130079906647292L, computeSeed).get(this)),
                                  ReflectionTable.method(62225102554012789L, computeSeed));
        invoke(this,
               ReflectionTable.args(browseKey, ReflectionTable.field(62130079906647292L, computeSeed).get(this)),
               ReflectionTable.method(54619200835215166L, computeSeed));
        // A failure in the browse step propagates out of compute, so the node already read is not
        // returned in that case.
        return node;
      }, wrapKeyLow);
      return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(-1442729086228392498L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Opens a browser page for each node derived from the given handle that passes the collector
   * check; the three chained calls take a Function, a Predicate and a Consumer, in that order.
   */
  private void onBrowse(long key, ProjectHandle session) {
    try {
      // Starts the chain from a static table-resolved method applied to the handle; the parameter
      // named session here is this ProjectHandle, not the session field.
      Object source = invoke(null, ReflectionTable.args(session), ReflectionTable.method(-338131464620482811L, key));
      // Maps each handle to a Node through a no-argument call on it.
      Object mapped = invoke(source, ReflectionTable.args((Function<ProjectHandle, Node>) handle -> {
        try {
          long computeSeed = 88121322270640L;
          return (Node) invoke(handle, ReflectionTable.noArgs(), ReflectionTable.method(7935380993567528737L, computeSeed));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectionTable.method(-338083645433140142L, key));

      // Keeps a node only when its collector pass returns exactly Boolean.TRUE; because equals is
      // used, a null or non-Boolean result counts as false.
      Object filtered = invoke(mapped, ReflectionTable.args((Predicate<Node>) node -> {
        try {
          long computeSeed = 90661566497990L;
          long markerKey = computeSeed ^ 0x2439a3d6ed5eL;
          long collectKey = computeSeed ^ 0x4c4bba8f1808L;
          int collectKeyHigh = (int) (collectKey >>> 48);
          long collectKeyLow = collectKey << 16 >>> 16;
          String marker = Environment.marker();
          // With a non-null marker, nodes that are not CacheMarker instances are dropped before
          // the cast below.
          if (marker != null && !(node instanceof CacheMarker)) {
            return false;
          }
          CacheMarker cacheMarker = (CacheMarker) node;
          Boolean expected = Boolean.TRUE;
          Object collected = invoke(cacheMarker, ReflectionTable.args(markerKey),
                                    ReflectionTable.method(5022898338005394411L, computeSeed));
          // A fresh Collector for each node, so the results gathered for one node never mix with
          // another node's check.
          Collector collector = new Collector();
          Object result = invoke(collected, ReflectionTable.args((char) collectKeyHigh, collectKeyLow, collector),
                                 ReflectionTable.method(5022829079939235591L, computeSeed));
          return expected.equals(result);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectionTable.method(-337922206537148248L, key));

      // For each kept node, builds a page address from the handle's project and opens it.
      invoke(filtered, ReflectionTable.args((Consumer<Node>) node -> {
        try {
          long computeSeed = 19397400474975L;
          long projectKey = computeSeed ^ 0x515ac043658dL;
          long numberKey = computeSeed ^ 0x5a8ea137db31L;
          long baseKey = computeSeed ^ 0x75d6b6c83b7fL;
          int baseKeyHigh = (int) (baseKey >>> 48);
          long baseKeyLow = baseKey << 16 >>> 16;
          long sourceKey = computeSeed ^ 0x6b23057484c7L;
          int sourceKeyHigh = (int) (sourceKey >>> 48);
          long sourceKeyLow = sourceKey << 16 >>> 16;
          long builderKey = computeSeed ^ 0x158ba26ee31aL;
          long formatterKey = computeSeed ^ 0x7cde2bf87f26L;
          long buildKey = computeSeed ^ 0x720f6983fa4bL;
          String marker = Environment.marker();
          // Reads the project from the outer handle and then its number as an Integer; unboxing to
          // int throws NullPointerException if that call returns null.
          Object project = invoke(session, ReflectionTable.args(projectKey),
                                  ReflectionTable.method(3998755170888761474L, computeSeed));
          int number = (Integer) invoke(project, ReflectionTable.args(numberKey),
                                        ReflectionTable.method(3805263215964512055L, computeSeed));
          // The number is passed as decimal text; for example 42 becomes "42".
          String numberText = Integer.toString(number);
          // The base text comes from a handle field and is the first of the format arguments.
          String base = (String) invoke(ReflectionTable.field(4003480015026298554L, computeSeed).get(this),
                                        ReflectionTable.args((char) baseKeyHigh, baseKeyLow),
                                        ReflectionTable.method(3747140053331526989L, computeSeed));
          // A static call yields the source, the source yields a builder, and the builder yields
          // the formatter; each result is the target of the next call.
          Object urlSource = invoke(null, ReflectionTable.args((char) sourceKeyHigh, sourceKeyLow),
                                    ReflectionTable.method(3764764949833525250L, computeSeed));
          Object builder = invoke(urlSource, ReflectionTable.args(builderKey),
                                  ReflectionTable.method(3758657953535415111L, computeSeed));
          Object formatter = invoke(builder, ReflectionTable.args(formatterKey),
                                    ReflectionTable.method(3986878879384487338L, computeSeed));
          // Formats the address from base, buildKey, the number text and a trailing null.
          String url = (String) invoke(formatter, ReflectionTable.args(base, buildKey, numberText, null),
                                       ReflectionTable.method(3998815379419932895L, computeSeed));
          // With a non-null marker, a null address skips the browser for this node only, and the
          // remaining nodes are still handled.
          if (marker != null && url == null) {
            return;
          }
          // BrowserUtil.browse opens the address in the system's default browser.
          BrowserUtil.browse(url);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), ReflectionTable.method(-338000959244247701L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sends args as a request to the cache handle and completes with the resulting Node; it works
   * like runOnClient but has no args check or session state check.
   */
  public CompletableFuture queryRemote(char keyPart, List args, long key) {
    try {
      // Same joining as in the constructor: keyPart supplies bits 48 to 63 and key the low 48
      // bits.
      long seed = (long) keyPart << 48 | key << 16 >>> 16;
      long tokenKey = seed ^ 0x4306e90cd294L;
      int tokenKeyHigh = (int) (tokenKey >>> 48);
      long tokenKeyLow = tokenKey << 16 >>> 16;
      long requestKey = seed ^ 0xbe7b98b11b0L;
      int requestKeyHigh = (int) (requestKey >>> 48);
      long requestKeyLow = requestKey << 16 >>> 16;
      long wrapKey = seed ^ 0x3674165bf29aL;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;

      String marker = Environment.marker();
      // With a null marker nothing is checked or sent, and the unavailable result below is
      // returned.
      if (marker != null) {
        // A missing cache is logged and then falls through to the unavailable result.
        if ((RemoteAssetCache) ReflectionTable.field(8321950576281823868L, seed).get(this) == null) {
          ((Logger) ReflectionTable.field(8322086568608580558L, seed).get(null))
            .error(new IllegalStateException(decodeString(1846120950 + 28972, 1846120950 + (char) -25809, (int) seed)));
        }
        else {
          // The token and the request are created on the calling thread before wrapping, so a
          // failure here is thrown to the caller rather than delivered through the future.
          SessionToken token = (SessionToken) invoke(ReflectionTable.field(8322112597496060817L, seed).get(this),
                                                     ReflectionTable.args((char) tokenKeyHigh, tokenKeyLow),
                                                     ReflectionTable.method(8092821528663370412L, seed));
          AssetRequest request = new AssetRequest((char) requestKeyHigh, requestKeyLow, token,
                                                  (RequestKind) ReflectionTable.field(8327275789048090540L, seed).get(null),
                                                  args);
          Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
            long computeSeed = 64541615873637L;
            long sendKey = computeSeed ^ 0xcde3c34d8c6L;
            int sendKeyHigh = (int) (sendKey >>> 48);
            long sendKeyLow = sendKey << 16 >>> 16;
            long eventKey = computeSeed ^ 0x7d0ee1ad74e2L;
            // Sends first, then reads the reply from the same field in handleEvent's parameter
            // order.
            invoke(ReflectionTable.field(6676790832382510505L, computeSeed).get(this),
                   ReflectionTable.args((char) sendKeyHigh, sendKeyLow, request),
                   ReflectionTable.method(6904616541874905046L, computeSeed));
            return (Node) invoke(this,
                                 ReflectionTable.args(eventKey, ReflectionTable.field(6676790832382510505L, computeSeed).get(this)),
                                 ReflectionTable.method(6677240072900395010L, computeSeed));
          }, wrapKeyLow);
          return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(8322165700207971658L, seed));
        }
      }
      return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                        ReflectionTable.method(8350769598142474682L, seed));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Opens the given cache entry through a handle field and completes with the CacheEntry returned
   * by the event step; the parameter named session is that entry and shadows the field inside the
   * computable.
   */
  public CompletableFuture openWith(@NotNull CacheEntry session, long key) {
    try {
      long wrapKey = key ^ 0x5a0ee49ea547L;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;
      String marker = Environment.marker();
      // A null entry passes position 3 to a table-resolved static method, the same int parameter
      // that reportNullArgument takes.
      if (session == null) {
        invoke(null, ReflectionTable.args(3), ReflectionTable.method(2639770319743621232L, key));
      }

      if (key <= 0L) {
        return (CompletableFuture) (Object) this;
      }

      // Checked only for a non-null marker; a missing cache is logged and the unavailable result
      // is returned.
      if (marker != null && (RemoteAssetCache) ReflectionTable.field(2639370583622024609L, key).get(this) == null) {
        ((Logger) ReflectionTable.field(2639269767482151955L, key).get(null))
          .error(new IllegalStateException(decodeString(-1664195790 - -(char) -3635,
                                                        -1664064720 + -(char) -6088, (int) key)));
        return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                          ReflectionTable.method(2611675254290693735L, key));
      }

      Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
        long computeSeed = 63366628779641L;
        long openKey = computeSeed ^ 0x383fabc95ccfL;
        long eventKey = computeSeed ^ 0x7e1c14dd0cfeL;
        // The entry is opened first; the event step then reads from the same field, using the
        // parameter order of handleEvent.
        invoke(ReflectionTable.field(2644944429698186677L, computeSeed).get(this),
               ReflectionTable.args(session, openKey),
               ReflectionTable.method(2864738046004589584L, computeSeed));
        Object entry = invoke(this,
                              ReflectionTable.args(eventKey, ReflectionTable.field(2644944429698186677L, computeSeed).get(this)),
                              ReflectionTable.method(2645391350933698590L, computeSeed));
        // The cast makes a result of any other type throw ClassCastException inside the
        // computable.
        return (CacheEntry) entry;
      }, wrapKeyLow);
      return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(2639999876000340631L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up the trimmed hostname in a realm and, when the realm reports it available, applies it
   * to the project handle; unlike the other operations it does this on the calling thread and
   * returns most failures through the future.
   */
  public CompletableFuture resolveLocalPath(@NotNull long key, @NotNull String hostname) {
    try {
      long realmKey = key ^ 0x641ffe599927L;
      long lookupKey = key ^ 0x660c3534bff7L;
      int lookupKeyHigh = (int) (lookupKey >>> 48);
      long lookupKeyLow = lookupKey << 16 >>> 16;
      long messageKey = key ^ 0x3dcf5b891ccbL;
      long errorKey = key ^ 0x3d700bea483aL;
      int errorKeyHigh = (int) (errorKey >>> 48);
      long errorKeyLow = errorKey << 16 >>> 16;
      long failureKey = key ^ 0x1f70629b815eL;
      long closeKey = key ^ 0x257f6b9fb343L;
      long eventKey = key ^ 0x635cd48be372L;

      // Position 4 identifies hostname in the null-argument report.
      if (hostname == null) {
        invoke(null, ReflectionTable.args(4), ReflectionTable.method(-3802705905975298072L, key));
      }

      // With a non-negative key, a missing project handle is logged and the unavailable result is
      // returned.
      if (key >= 0L && (ProjectHandle) ReflectionTable.field(-3802190687630915813L, key).get(this) == null) {
        ((Logger) ReflectionTable.field(-3803048128839648373L, key).get(null))
          .error(new IllegalStateException(decodeString(1899073230 - (char) -11417, 1899073230 - (char) -1682, (int) key)));
        return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                          ReflectionTable.method(-3772113299323006465L, key));
      }

      // Blank input becomes a future built from an IllegalStateException;
      // StringUtil.isEmptyOrSpaces is true for "" and "   " alike, so whitespace alone never
      // reaches the lookup.
      if (key > 0L && StringUtil.isEmptyOrSpaces(hostname)) {
        return (CompletableFuture) invoke(null,
                                          ReflectionTable.args(new IllegalStateException(
                                            decodeString(1899073230 - (char) -11416, 1898942160 + (char) -2838, (int) key))),
                                          ReflectionTable.method(-3772113299323006465L, key));
      }

      try {
        try {
          // realmSource starts as the hostname and is replaced, when key is positive, by the realm
          // obtained from the project handle; the cast to Realm follows.
          Object realmSource = hostname;
          if (key > 0L) {
            realmSource = invoke(ReflectionTable.field(-3802190687630915813L, key).get(this),
                                 ReflectionTable.args(realmKey),
                                 ReflectionTable.method(-3759278764898501592L, key));
          }
          Realm realm = (Realm) realmSource;
          // The lookup gets the trimmed name, so " host " is looked up as "host".
          Node node = (Node) invoke(realm, ReflectionTable.args((char) lookupKeyHigh, lookupKeyLow, hostname.trim()),
                                    ReflectionTable.method(-3758258757818225946L, key));
          // checker starts as the node; for a non-negative key, a null node raises AssetException,
          // and otherwise checker becomes what the realm's no-argument call returns.
          Object checker = node;
          if (key >= 0L) {
            if (checker == null) {
              String message = (String) invoke(null,
                                               ReflectionTable.args(decodeString(1899073230 - (char) -11415,
                                                                                 1899073230 - (char) -6355, (int) key),
                                                                    messageKey, new Object[0]),
                                               ReflectionTable.method(-3988686187181065013L, key));
              // The AssetException carries the formatted message and a decoded text, with the
              // split errorKey parts as its first and last arguments.
              throw new AssetException((char) errorKeyHigh, message, null,
                                       decodeString(1899073230 - (char) -11414, 1899073230 - (char) -7459, (int) key),
                                       errorKeyLow);
            }
            checker = invoke(realm, ReflectionTable.noArgs(), ReflectionTable.method(-4024676963677125674L, key));
          }
          // The checker decides whether the node is available; false raises an AssetException that
          // carries only failureKey and a second formatted message.
          boolean available = (Boolean) invoke(checker, ReflectionTable.args(node),
                                               ReflectionTable.method(-4024642421697880021L, key));
          if (!available) {
            String message = (String) invoke(null,
                                             ReflectionTable.args(decodeString(1899073230 - (char) -11421,
                                                                               -1899073230 - -(char) -3647, (int) key),
                                                                  messageKey, new Object[0]),
                                             ReflectionTable.method(-3988686187181065013L, key));
            throw new AssetException(failureKey, message);
          }
          // Only an available node reaches the project handle, passed together with closeKey.
          invoke(ReflectionTable.field(-3802190687630915813L, key).get(this), ReflectionTable.args(node, closeKey),
                 ReflectionTable.method(-4000645833010049919L, key));
        }
        catch (AssetException e) {
          // AssetException is rethrown as is, so its message survives; the next clause wraps any
          // other failure in a new AssetException carrying only the original message, which may be
          // null.
          throw e;
        }
        catch (Throwable e) {
          throw new AssetException(failureKey, e.getMessage());
        }

        // The event step sits outside the inner try, so its failures skip the AssetException
        // wrapping and go straight to the Exception handler below.
        Object result = invoke(this,
                               ReflectionTable.args(eventKey, ReflectionTable.field(-3802190687630915813L, key).get(this)),
                               ReflectionTable.method(-3802643191214254190L, key));
        // The result is passed to a static table-resolved method that takes one argument; nothing
        // is scheduled on an executor here.
        return (CompletableFuture) invoke(null, ReflectionTable.args(result),
                                          ReflectionTable.method(-4030211621030174114L, key));
      }
      catch (Exception e) {
        // Any Exception thrown above goes to the same static method as the blank-hostname case, so
        // it arrives inside a future; Errors reach the outer handler and are rethrown.
        return (CompletableFuture) invoke(null, ReflectionTable.args(e),
                                          ReflectionTable.method(-3772113299323006465L, key));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the tab list from the cache handle after processing a tab request, saving the cache's
   * current entry first and restoring it once the tabs are read.
   */
  public CompletableFuture loadTabs(long key) {
    try {
      long wrapKey = key ^ 0x3aa6009c047cL;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;
      String marker = Environment.marker();

      // A missing cache is detected only for a non-null marker; it is logged and the unavailable
      // result is returned.
      if (marker != null && (RemoteAssetCache) ReflectionTable.field(-8819300245702353766L, key).get(this) == null) {
        ((Logger) ReflectionTable.field(-8819189954670152408L, key).get(null))
          .error(new IllegalStateException(decodeString(2026735410 + 28306, 2026735410 + 21649, (int) key)));
        return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                          ReflectionTable.method(-8861421164368617636L, key));
      }

      Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
        long computeSeed = 17000655682391L;
        long entryKey = computeSeed ^ 0x1f9f1774b15aL;
        int entryKeyHigh = (int) (entryKey >>> 48);
        long entryKeyLow = entryKey << 16 >>> 16;
        long tokenKey = computeSeed ^ 0x4ed5c10c5873L;
        int tokenKeyHigh = (int) (tokenKey >>> 48);
        long tokenKeyLow = tokenKey << 16 >>> 16;
        long requestKey = computeSeed ^ 0x2ba35943cb00L;
        int requestKeyHigh = (int) (requestKey >>> 48);
        long requestKeyLow = requestKey << 16 >>> 16;
        long processKey = computeSeed ^ 0x391b3e287df4L;
        int processKeyHigh = (int) (processKey >>> 48);
        long processKeyLow = processKey << 16 >>> 16;
        long tabsKey = computeSeed ^ 0x60098c44d9f0L;
        int tabsKeyHigh = (int) (tabsKey >>> 48);
        long tabsKeyLow = tabsKey << 16 >>> 16;
        long restoreKey = computeSeed ^ 0xee85ca581e1L;

        // Saves the current entry so that the last call can put it back after the tabs have been
        // read.
        CacheEntry entry = (CacheEntry) invoke(ReflectionTable.field(-460901916853788517L, computeSeed).get(this),
                                               ReflectionTable.args((char) entryKeyHigh, entryKeyLow),
                                               ReflectionTable.method(-367765826610038400L, computeSeed));
        // cache, the tab read and the restore all use the same table entry, so they act on one
        // object.
        Object cache = ReflectionTable.field(-460901916853788517L, computeSeed).get(this);
        SessionToken token = (SessionToken) invoke(ReflectionTable.field(-461310533584367242L, computeSeed).get(this),
                                                   ReflectionTable.args((char) tokenKeyHigh, tokenKeyLow),
                                                   ReflectionTable.method(-384926246198468533L, computeSeed));
        // This AssetRequest overload takes the char part, the token and the long part, with no
        // kind and no args.
        invoke(cache,
               ReflectionTable.args((char) processKeyHigh, processKeyLow,
                                    new AssetRequest((char) requestKeyHigh, token, requestKeyLow)),
               ReflectionTable.method(-369271063359391004L, computeSeed));
        // The tabs are read after processing and before the restore; the restore runs only if the
        // processing and the read both return normally.
        List tabs = (List) invoke(ReflectionTable.field(-460901916853788517L, computeSeed).get(this),
                                  ReflectionTable.args((char) tabsKeyHigh, tabsKeyLow),
                                  ReflectionTable.method(-383492745907371399L, computeSeed));
        invoke(ReflectionTable.field(-460901916853788517L, computeSeed).get(this),
               ReflectionTable.args(entry, restoreKey),
               ReflectionTable.method(-364880884437178050L, computeSeed));
        return tabs;
      }, wrapKeyLow);
      return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(-8820219268633068628L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Submits a Group for taskId to the ticket client, running then when a non-null result arrives,
   * and completes with the TaskHandle from the event step; failures can reset the client before
   * they are rethrown.
   */
  public CompletableFuture submitTask(@NotNull String taskId, @Nullable Runnable then, long key) {
    try {
      long wrapKey = key ^ 0x31c2567df9d9L;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;
      String marker = Environment.marker();
      // Position 5 identifies taskId in the null-argument report.
      if (taskId == null) {
        invoke(null, ReflectionTable.args(5), ReflectionTable.method(8663855661048874222L, key));
      }

      if (key < 0L) {
        return (CompletableFuture) (Object) this;
      }

      // A missing ticket client is detected only for a non-null marker; it is logged and the
      // unavailable result is returned.
      if (marker != null && (TicketClient) ReflectionTable.field(8656956123831618415L, key).get(this) == null) {
        ((Logger) ReflectionTable.field(8664637688589109389L, key).get(null))
          .error(new IllegalStateException(decodeString(774623700 + 13965, 774623700 + 21650, (int) key)));
        return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                          ReflectionTable.method(8692196881948730105L, key));
      }

      Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
        long computeSeed = 25099973921086L;
        long prepareKey = computeSeed ^ 0x44d2798b65fbL;
        long groupKey = computeSeed ^ 0x5d362e3c9538L;
        long submitKey = computeSeed ^ 0x1026dd9db51aL;
        long eventKey = computeSeed ^ 0x5169aebca3b9L;
        long resetCheckKey = computeSeed ^ 0x4502a688e6c5L;
        long messageKey = computeSeed ^ 0x41d9482335a5L;
        long resetKey = computeSeed ^ 0x51647285a534L;
        int resetKeyHigh = (int) (resetKey >>> 48);
        long resetKeyLow = resetKey << 16 >>> 16;
        String computeMarker = Environment.marker();
        try {
          // Prepare has to come before submit; both calls go to the same ticket field.
          invoke(ReflectionTable.field(-8363540211848988510L, computeSeed).get(this), ReflectionTable.args(prepareKey),
                 ReflectionTable.method(-8575103524468718857L, computeSeed));
          invoke(ReflectionTable.field(-8363540211848988510L, computeSeed).get(this),
                 ReflectionTable.args(submitKey, new Group(groupKey, taskId, (Consumer<TaskResult>) result -> {
                   String resultMarker = Environment.marker();
                   if (result == null) {
                     return;
                   }
                   // then is optional: with a non-null marker, a null then is skipped before the
                   // call to run.
                   if (resultMarker != null && then == null) {
                     return;
                   }
                   then.run();
                 })),
                 ReflectionTable.method(-8582764143469810445L, computeSeed));
          // The handle is read after submitting, in handleEvent's parameter order, and then cast
          // to TaskHandle.
          Object handle = invoke(this,
                                 ReflectionTable.args(eventKey, ReflectionTable.field(-8363540211848988510L, computeSeed).get(this)),
                                 ReflectionTable.method(-8362764360129800359L, computeSeed));
          return (TaskHandle) handle;
        }
        catch (TaskException e) {
          // A TaskException leads to a reset only under a non-null marker, and only when the
          // exception's own check returns true or its message is null; either way it is rethrown
          // unchanged.
          if (computeMarker != null) {
            boolean reset = (Boolean) invoke(e, ReflectionTable.args(resetCheckKey),
                                             ReflectionTable.method(-8420794990936331340L, computeSeed));
            if (!reset) {
              String message = (String) invoke(e, ReflectionTable.args(messageKey),
                                               ReflectionTable.method(-8420676606183317842L, computeSeed));
              // For example, a TaskException whose check returns false but whose message is null
              // still causes a reset.
              reset = message == null;
            }
            if (reset) {
              invoke(ReflectionTable.field(-8363540211848988510L, computeSeed).get(this),
                     ReflectionTable.args((char) resetKeyHigh, resetKeyLow),
                     ReflectionTable.method(-8420635195375778517L, computeSeed));
            }
          }
          throw e;
        }
        catch (Throwable t) {
          // Any other failure always resets the ticket client, with the split resetKey parts,
          // before it propagates.
          invoke(ReflectionTable.field(-8363540211848988510L, computeSeed).get(this),
                 ReflectionTable.args((char) resetKeyHigh, resetKeyLow),
                 ReflectionTable.method(-8420635195375778517L, computeSeed));
          throw t;
        }
      }, wrapKeyLow);
      return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(8664154009825707529L, key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Completes with the Node from the event step on a handle field, provided the lock handle
   * exists; keyPart and key form the seed as in the constructor.
   */
  public CompletableFuture getRemoteValue(char keyPart, long key) {
    try {
      long seed = (long) keyPart << 48 | key << 16 >>> 16;
      long wrapKey = seed ^ 0x634668e7cde2L;
      int wrapKeyHigh = (int) (wrapKey >>> 48);
      long wrapKeyLow = wrapKey << 16 >>> 16;
      String marker = Environment.marker();

      // A missing lock handle is detected only for a non-null marker; it is logged and the
      // unavailable result is returned.
      if (marker != null && (LockHandle) ReflectionTable.field(5483342629352412104L, seed).get(this) == null) {
        ((Logger) ReflectionTable.field(5477969884791635126L, seed).get(null))
          .error(new IllegalStateException(decodeString(280358730 + 19725, -280358730 + -(char) -30256, (int) seed)));
        return (CompletableFuture) invoke(null, ReflectionTable.args(new BridgeUnavailableException()),
                                          ReflectionTable.method(5520200961464063682L, seed));
      }

      Object[] wrapArgs = ReflectionTable.args((char) wrapKeyHigh, (ThrowableComputable) () -> {
        long computeSeed = 28486800523448L;
        // The only work is the event read, with a key derived from the computable's fixed seed.
        return (Node) invoke(this,
                             ReflectionTable.args(computeSeed ^ 0x5e553c1b6a3fL,
                                                  ReflectionTable.field(4785340060127501752L, computeSeed).get(this)),
                             ReflectionTable.method(4789421127569858271L, computeSeed));
      }, wrapKeyLow);
      return (CompletableFuture) invoke(this, wrapArgs, ReflectionTable.method(5478084340219523634L, seed));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Notifies a handle field of item, then asks it for a ClientToken and, for a positive key,
   * delivers that token to obtain the Node.
   */
  @Nullable
  private Node handleEvent(long key, Item item) throws Exception {
    try {
      long notifyKey = key ^ 0x26e91793ce40L;
      long tokenKey = key ^ 0x773f25600a93L;
      int tokenKeyHigh = (int) (tokenKey >>> 48);
      long tokenKeyLow = tokenKey << 16 >>> 16;
      long deliverKey = key ^ 0x160bb34245ceL;
      String marker = Environment.marker();

      // The notification passes a second field, the item and notifyKey; the token is requested
      // from the same pair of fields only after the notification returns.
      invoke(ReflectionTable.field(2902726103189297304L, key).get(this),
             ReflectionTable.args(ReflectionTable.field(2906899583958614370L, key).get(this), item, notifyKey),
             ReflectionTable.method(3112158063198776864L, key));
      ClientToken token = (ClientToken) invoke(ReflectionTable.field(2902726103189297304L, key).get(this),
                                               ReflectionTable.args((char) tokenKeyHigh,
                                                                    ReflectionTable.field(2906899583958614370L, key).get(this),
                                                                    tokenKeyLow),
                                               ReflectionTable.method(3128947759154316826L, key));
      // result starts as the token and, for a positive key, is replaced by what delivering the
      // token returns.
      Object result = token;
      if (key > 0L) {
        // With a non-null marker, a missing token yields null, which is why the method is
        // @Nullable.
        if (marker != null && token == null) {
          return null;
        }
        result = invoke(token, ReflectionTable.args(deliverKey), ReflectionTable.method(3167446670114326915L, key));
      }
      return (Node) result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates a future, schedules computable through a table-resolved method on an executor held in
   * a field, and returns the future at once; the Runnable settles the future with the computed
   * value or with the failure.
   */
  private CompletableFuture wrapCompletable(char keyPart, ThrowableComputable computable, long key) {
    try {
      // Same joining as in the constructor: keyPart supplies the top 16 bits of the seed.
      long seed = (long) keyPart << 48 | key << 16 >>> 16;
      CompletableFuture future = new CompletableFuture<>();
      // The executor field is read on the calling thread, before any work is scheduled.
      Object executor = ReflectionTable.field(-9086692078047789994L, seed).get(this);
      invoke(executor, ReflectionTable.args((Runnable) () -> {
        try {
          long computeSeed = 46745118842354L;
          long resetKey = computeSeed ^ 0x6a77e37e3d6aL;
          try {
            // compute runs inside the Runnable, so its value or exception is produced on whichever
            // thread the executor uses; invoke unwraps reflective errors, so the catch clauses
            // below see the real type.
            invoke(future, ReflectionTable.args(computable.compute()),
                   ReflectionTable.method(2068302782685198914L, computeSeed));
          }
          catch (RemoteCallException e) {
            // A RemoteCallException first triggers a reset call on another field with resetKey,
            // and is then passed to the future like any other failure.
            invoke(ReflectionTable.field(2250741492919318483L, computeSeed).get(this), ReflectionTable.args(resetKey),
                   ReflectionTable.method(2292872437679971167L, computeSeed));
            invoke(future, ReflectionTable.args(e), ReflectionTable.method(2250873982579173016L, computeSeed));
          }
          catch (Throwable e) {
            // Every other Throwable, Errors included, goes to the future without a reset.
            invoke(future, ReflectionTable.args(e), ReflectionTable.method(2250873982579173016L, computeSeed));
          }
        }
        catch (Throwable t) {
          // Reached only if a completion call itself throws.
          throw sneakyThrow(t);
        }
      }), ReflectionTable.method(-9036113355409713013L, seed));
      // Returned before the Runnable has necessarily run, so callers have to wait on the future
      // rather than expect a value now.
      return future;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Builds the message for a null @NotNull argument at the given position and throws it.
  private static void reportNullArgument(int index) {
    // The seed is fixed, so a given index always decodes the same slots.
    long seed = 70727115582285L;
    String marker = Environment.marker();
    // The format gets three arguments: a text that depends on the position, a fixed text, and a
    // second text that depends on the position.
    String format = decodeString(1889111910 + 19051, 1889111910 + 8981, (int) seed);
    Object[] formatArgs = new Object[3];
    // Both position-dependent texts are filled only for a non-null marker and otherwise stay null;
    // index 0 has no case of its own and takes the default branch in both switches.
    if (marker != null) {
      switch (index) {
        case 1:
          formatArgs[0] = decodeString(1889111910 + 19057, 1889111910 + 23972, (int) seed);
          break;
        case 2:
          formatArgs[0] = decodeString(1889111910 + 19056, 1889111910 + 394, (int) seed);
          break;
        case 3:
          formatArgs[0] = decodeString(1889111910 + 19055, -1889111910 - 21535, (int) seed);
          break;
        case 4:
          formatArgs[0] = decodeString(1889111910 + 19054, 1889111910 + 3692, (int) seed);
          break;
        case 5:
          formatArgs[0] = decodeString(1889111910 + 19045, -1889111910 - 18306, (int) seed);
          break;
        default:
          formatArgs[0] = decodeString(1889111910 + 19050, -1889111910 - 25619, (int) seed);
          break;
      }
    }
    // The middle argument is the same for every index.
    formatArgs[1] = decodeString(1889111910 + 19044, -1889111910 - 16867, (int) seed);
    // Indexes 1 and 2 share the default text here, unlike in the first switch.
    if (marker != null) {
      switch (index) {
        case 3:
          formatArgs[2] = decodeString(1889111910 + 19042, 1889111910 - 2321, (int) seed);
          break;
        case 4:
          formatArgs[2] = decodeString(1889111910 + 19049, -1889111910 - 10337, (int) seed);
          break;
        case 5:
          formatArgs[2] = decodeString(1889111910 + 19048, 1889111910 + 8962, (int) seed);
          break;
        default:
          formatArgs[2] = decodeString(1889111910 + 19043, 1889111910 + 26091, (int) seed);
          break;
      }
    }
    // Always throws, so a caller never continues past the call.
    throw new IllegalArgumentException(String.format(format, formatArgs));
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(int index, int key, int seed) {
    // Folds index and seed with a constant into a 16-bit slot; the slot has to be below 22, the
    // table size, or the array access throws, and key plays no part in choosing it.
    int slot = (index ^ seed ^ 0x7296) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string whatever key they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // A 256-entry table, selected by the low byte of the first encoded char, supplies the shift;
      // the value 255 has no case and uses the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 245; break;
        case 1: shift = 195; break;
        case 2: shift = 181; break;
        case 3: shift = 209; break;
        case 4: shift = 57; break;
        case 5: shift = 169; break;
        case 6: shift = 74; break;
        case 7: shift = 44; break;
        case 8: shift = 197; break;
        case 9: shift = 247; break;
        case 10: shift = 141; break;
        case 11: shift = 242; break;
        case 12: shift = 7; break;
        case 13: shift = 3; break;
        case 14: shift = 129; break;
        case 15: shift = 199; break;
        case 16: shift = 202; break;
        case 17: shift = 50; break;
        case 18: shift = 250; break;
        case 19: shift = 125; break;
        case 20: shift = 82; break;
        case 21: shift = 40; break;
        case 22: shift = 187; break;
        case 23: shift = 55; break;
        case 24: shift = 190; break;
        case 25: shift = 193; break;
        case 26: shift = 224; break;
        case 27: shift = 25; break;
        case 28: shift = 198; break;
        case 29: shift = 46; break;
        case 30: shift = 39; break;
        case 31: shift = 102; break;
        case 32: shift = 54; break;
        case 33: shift = 93; break;
        case 34: shift = 4; break;
        case 35: shift = 145; break;
        case 36: shift = 65; break;
        case 37: shift = 77; break;
        case 38: shift = 103; break;
        case 39: shift = 160; break;
        case 40: shift = 45; break;
        case 41: shift = 227; break;
        case 42: shift = 130; break;
        case 43: shift = 155; break;
        case 44: shift = 106; break;
        case 45: shift = 61; break;
        case 46: shift = 37; break;
        case 47: shift = 237; break;
        case 48: shift = 222; break;
        case 49: shift = 18; break;
        case 50: shift = 14; break;
        case 51: shift = 29; break;
        case 52: shift = 113; break;
        case 53: shift = 62; break;
        case 54: shift = 137; break;
        case 55: shift = 119; break;
        case 56: shift = 189; break;
        case 57: shift = 194; break;
        case 58: shift = 238; break;
        case 59: shift = 95; break;
        case 60: shift = 109; break;
        case 61: shift = 174; break;
        case 62: shift = 154; break;
        case 63: shift = 35; break;
        case 64: shift = 68; break;
        case 65: shift = 153; break;
        case 66: shift = 32; break;
        case 67: shift = 200; break;
        case 68: shift = 42; break;
        case 69: shift = 244; break;
        case 70: shift = 170; break;
        case 71: shift = 234; break;
        case 72: shift = 122; break;
        case 73: shift = 89; break;
        case 74: shift = 81; break;
        case 75: shift = 207; break;
        case 76: shift = 225; break;
        case 77: shift = 151; break;
        case 78: shift = 105; break;
        case 79: shift = 128; break;
        case 80: shift = 252; break;
        case 81: shift = 114; break;
        case 82: shift = 67; break;
        case 83: shift = 229; break;
        case 84: shift = 241; break;
        case 85: shift = 28; break;
        case 86: shift = 205; break;
        case 87: shift = 159; break;
        case 88: shift = 34; break;
        case 89: shift = 219; break;
        case 90: shift = 147; break;
        case 91: shift = 164; break;
        case 92: shift = 100; break;
        case 93: shift = 111; break;
        case 94: shift = 146; break;
        case 95: shift = 115; break;
        case 96: shift = 33; break;
        case 97: shift = 156; break;
        case 98: shift = 127; break;
        case 99: shift = 132; break;
        case 100: shift = 23; break;
        case 101: shift = 208; break;
        case 102: shift = 239; break;
        case 103: shift = 235; break;
        case 104: shift = 56; break;
        case 105: shift = 120; break;
        case 106: shift = 182; break;
        case 107: shift = 192; break;
        case 108: shift = 144; break;
        case 109: shift = 117; break;
        case 110: shift = 91; break;
        case 111: shift = 76; break;
        case 112: shift = 230; break;
        case 113: shift = 30; break;
        case 114: shift = 36; break;
        case 115: shift = 157; break;
        case 116: shift = 223; break;
        case 117: shift = 108; break;
        case 118: shift = 191; break;
        case 119: shift = 123; break;
        case 120: shift = 12; break;
        case 121: shift = 214; break;
        case 122: shift = 88; break;
        case 123: shift = 75; break;
        case 124: shift = 15; break;
        case 125: shift = 133; break;
        case 126: shift = 126; break;
        case 127: shift = 107; break;
        case 128: shift = 167; break;
        case 129: shift = 104; break;
        case 130: shift = 218; break;
        case 131: shift = 176; break;
        case 132: shift = 51; break;
        case 133: shift = 20; break;
        case 134: shift = 90; break;
        case 135: shift = 206; break;
        case 136: shift = 131; break;
        case 137: shift = 204; break;
        case 138: shift = 48; break;
        case 139: shift = 1; break;
        case 140: shift = 143; break;
        case 141: shift = 255; break;
        case 142: shift = 19; break;
        case 143: shift = 66; break;
        case 144: shift = 201; break;
        case 145: shift = 22; break;
        case 146: shift = 139; break;
        case 147: shift = 71; break;
        case 148: shift = 152; break;
        case 149: shift = 98; break;
        case 150: shift = 5; break;
        case 151: shift = 86; break;
        case 152: shift = 11; break;
        case 153: shift = 161; break;
        case 154: shift = 58; break;
        case 155: shift = 150; break;
        case 156: shift = 99; break;
        case 157: shift = 149; break;
        case 158: shift = 79; break;
        case 159: shift = 232; break;
        case 160: shift = 80; break;
        case 161: shift = 59; break;
        case 162: shift = 166; break;
        case 163: shift = 0; break;
        case 164: shift = 38; break;
        case 165: shift = 72; break;
        case 166: shift = 85; break;
        case 167: shift = 84; break;
        case 168: shift = 53; break;
        case 169: shift = 240; break;
        case 170: shift = 163; break;
        case 171: shift = 168; break;
        case 172: shift = 140; break;
        case 173: shift = 185; break;
        case 174: shift = 236; break;
        case 175: shift = 249; break;
        case 176: shift = 158; break;
        case 177: shift = 21; break;
        case 178: shift = 175; break;
        case 179: shift = 254; break;
        case 180: shift = 41; break;
        case 181: shift = 226; break;
        case 182: shift = 10; break;
        case 183: shift = 124; break;
        case 184: shift = 47; break;
        case 185: shift = 73; break;
        case 186: shift = 64; break;
        case 187: shift = 228; break;
        case 188: shift = 196; break;
        case 189: shift = 178; break;
        case 190: shift = 136; break;
        case 191: shift = 217; break;
        case 192: shift = 135; break;
        case 193: shift = 27; break;
        case 194: shift = 220; break;
        case 195: shift = 165; break;
        case 196: shift = 43; break;
        case 197: shift = 13; break;
        case 198: shift = 92; break;
        case 199: shift = 101; break;
        case 200: shift = 253; break;
        case 201: shift = 213; break;
        case 202: shift = 248; break;
        case 203: shift = 243; break;
        case 204: shift = 180; break;
        case 205: shift = 142; break;
        case 206: shift = 188; break;
        case 207: shift = 60; break;
        case 208: shift = 221; break;
        case 209: shift = 121; break;
        case 210: shift = 210; break;
        case 211: shift = 215; break;
        case 212: shift = 31; break;
        case 213: shift = 246; break;
        case 214: shift = 251; break;
        case 215: shift = 96; break;
        case 216: shift = 148; break;
        case 217: shift = 179; break;
        case 218: shift = 70; break;
        case 219: shift = 97; break;
        case 220: shift = 9; break;
        case 221: shift = 162; break;
        case 222: shift = 186; break;
        case 223: shift = 134; break;
        case 224: shift = 24; break;
        case 225: shift = 8; break;
        case 226: shift = 17; break;
        case 227: shift = 231; break;
        case 228: shift = 138; break;
        case 229: shift = 16; break;
        case 230: shift = 87; break;
        case 231: shift = 211; break;
        case 232: shift = 6; break;
        case 233: shift = 233; break;
        case 234: shift = 2; break;
        case 235: shift = 203; break;
        case 236: shift = 69; break;
        case 237: shift = 116; break;
        case 238: shift = 183; break;
        case 239: shift = 216; break;
        case 240: shift = 177; break;
        case 241: shift = 171; break;
        case 242: shift = 184; break;
        case 243: shift = 78; break;
        case 244: shift = 110; break;
        case 245: shift = 212; break;
        case 246: shift = 63; break;
        case 247: shift = 94; break;
        case 248: shift = 172; break;
        case 249: shift = 52; break;
        case 250: shift = 26; break;
        case 251: shift = 173; break;
        case 252: shift = 49; break;
        case 253: shift = 83; break;
        case 254: shift = 118; break;
        default: shift = 112; break;
      }

      // The low byte and the next byte of key ^ seed, each minus the shift and wrapped into
      // 0..255, start the two streams; with mixed 0x1234 and shift 0x40, even starts at 0xF4 and
      // odd at 0xD2.
      int mixed = key ^ seed;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      // (mixed & 0xffff) >>> 8 isolates bits 8 to 15.
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }

      // Even positions use one stream and odd positions the other, so chars 0, 2, 4 share a key
      // that changes after each use.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // After each char the stream is rotated right by 3 within 8 bits and XORed with the
          // decoded char; for example 0x10 rotates to 0x02, and with a decoded 'A' (0x41) it
          // becomes 0x43.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored before returning, so later calls reuse it; interning keeps one instance per text.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Invokes the method reflectively and rethrows the exception thrown by the invoked method itself.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      // Static targets are called with a null target; unwrapping matters because callers catch
      // RemoteCallException, TaskException and AssetException by type, while exceptions from
      // Method.invoke itself pass through unchanged.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred at each call site, so the compiler accepts a checked throwable here; the
    // declared RuntimeException return only lets callers write throw sneakyThrow(t), and the
    // method never returns.
    throw (T) thrown;
  }
}
