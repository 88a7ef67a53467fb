/*
 * Collects the remote handlers that a dispatcher returns for one client, keeping the first handler
 * of each of four types, and then offers public operations that each return a CompletableFuture.
 * Every public operation derives working keys from its key argument by XOR and branches on a
 * FlowFlags value. Most then either return the result of a static method given a RemoteFallback,
 * or build a ThrowableComputable that sends a request, applies or restores state, retries a
 * connection or opens browser URLs. Most computables end with a lookup shaped like findComponent,
 * and each is invoked on this with a derived key, matching runAsync, which completes the future
 * from an executor task. The constructor must finish first because the operations read the handler
 * fields it sets.
 */
package com.intellij.ide.bindings;

import com.intellij.channel.api.ClientChannel;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.CallContext;
import com.intellij.ide.remote.ChannelProvider;
import com.intellij.ide.remote.RemoteCallException;
import com.intellij.ide.remote.RemoteFailure;
import com.intellij.ide.remote.RemoteHandler;
import com.intellij.ide.remote.RemoteRequestException;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.remote.context.ContextState;
import com.intellij.ide.remote.handlers.ConnectRequest;
import com.intellij.ide.remote.handlers.ConnectResult;
import com.intellij.ide.remote.handlers.ConnectionInfo;
import com.intellij.ide.remote.DocumentHandler;
import com.intellij.ide.remote.ProjectHandler;
import com.intellij.ide.remote.ProjectRequest;
import com.intellij.ide.remote.handlers.RequestKind;
import com.intellij.ide.remote.handlers.SessionHandler;
import com.intellij.ide.remote.handlers.SessionSettings;
import com.intellij.ide.remote.handlers.StatusChannel;
import com.intellij.ide.remote.handlers.StatusQuery;
import com.intellij.ide.remote.TerminalHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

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

// Members are reached reflectively through keys resolved by ReflectionSupport.
public class RemoteSessionService {
  /**
   * Static logger, assigned last in the static initializer after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * The shared application pool is stored here; nothing in this class shuts it down or replaces
   * it.
   */
  @NotNull private final ExecutorService executor;
  /**
   * Context, dispatcher and client are stored as passed; the dispatcher and client are also the
   * inputs of the handler query in the constructor.
   */
  @NotNull private final ComponentContext context;
  @NotNull private final RemoteDispatcher dispatcher;
  @NotNull private final CallContext client;

  /**
   * Each of these four holds the first element of the dispatcher's handler collection that is an
   * instance of its type, or null when none is; the operations log an error and fall back when the
   * one they need is null, under the flag conditions each one checks.
   */
  @Nullable private final DocumentHandler documentHandler;
  @Nullable private final ProjectHandler projectHandler;
  @Nullable private final TerminalHandler terminalHandler;
  @Nullable private final SessionHandler sessionHandler;

  /**
   * Filled once by the static initializer with 18 unmasked strings; decodeString reads an entry by
   * slot and runs a second decoding step over it.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazy cache, parallel to ENCODED_STRINGS and of the same length 18, whose slots stay null until
   * decodeString first fills them.
   */
  private static final String[] DECODED_STRINGS;

  // Splits the string blobs into length-prefixed chunks and unmasks each chunk.
  static {
    // Holds one string per chunk; the two blobs together have to yield at most 18 chunks, or
    // strings[count++] runs past the array.
    String[] strings = new String[18];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk length is the char '0', which is 48; later lengths are read from the blob
    // itself, one char before each chunk.
    int chunkLength = '0';
    // Starting at -1 lets the index++ at the loop top land on 0 for the first chunk; on later
    // passes the same increment steps over the length char.
    int index = -1;
    // Base key for the first blob; the switch to the second blob sets it to 9.
    int key = 121;
    boolean lastBlob = false;
    while (true) {
      index++;
      char[] chars = blob.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // Picks one of seven masks by position modulo 7, so chars 0 and 7 share mask 4, chars 1
        // and 8 share mask 20, and so on.
        switch (pos % 7) {
          case 0: { mask = 4; break; }
          case 1: { mask = 20; break; }
          case 2: { mask = 21; break; }
          case 3: { mask = 114; break; }
          case 4: { mask = 1; break; }
          case 5: { mask = 48; break; }
          default: { mask = 26; break; }
        }
        // Each char is XORed with the blob key combined with the position mask; with key 121 and
        // mask 4 the char is XORed with 125.
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes equal results share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves index onto the char that holds the next chunk's length: with chunkLength 48 and a
      // chunk starting at 0, index becomes 48 and the next chunk starts at 49.
      index += chunkLength;
      // A length char is read only while index is still inside the current blob; once past its
      // end, control either moves to the second blob or ends the loop.
      if (index < blobLength) {
        chunkLength = blob.charAt(index);
        continue;
      }
      // lastBlob is set when the second blob begins, so the loop ends after that blob's last chunk
      // instead of starting it over.
      if (lastBlob) {
        break;
      }
      // The second blob starts with a fixed chunk length of 16, a fresh index of -1 and key 9, and
      // its chunks follow the same length-prefix layout.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0010';
      index = -1;
      key = 9;
      lastBlob = true;
    }
    // Assigned only after the loop, so the array is complete before any other code in the class
    // reads it.
    ENCODED_STRINGS = strings;
    // Starts with all 18 slots null; decodeString fills them on demand.
    DECODED_STRINGS = new String[18];
    // Set after the tables, at the end of class initialization.
    LOG = Logger.getInstance(RemoteSessionService.class);
  }

  /**
   * Queries the dispatcher for this client's handlers and keeps one handler of each type. The key
   * is mixed with a constant and split into 32-bit halves that travel as arguments, while the
   * unmixed key selects the method to resolve. Any throwable, checked or not, leaves the
   * constructor unchanged through rethrow.
   */
  public RemoteSessionService(@NotNull ComponentContext context,
                              @NotNull RemoteDispatcher dispatcher,
                              @NotNull long key,
                              @NotNull CallContext client) {
    try {
      // Worked split: if mixedKey were 0x0000_0005_0000_0007, keyHigh would be 5 and keyLow 7;
      // shifting left and then unsigned right by 32 clears the high half, so keyLow is never
      // negative.
      long mixedKey = key ^ 0x745334fe9e07L;
      int keyHigh = (int)(mixedKey >>> 32);
      long keyLow = mixedKey << 32 >>> 32;
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.context = context;
      this.dispatcher = dispatcher;
      this.client = client;
      Object[] scopeArgs = ReflectionSupport.args(client, keyHigh, keyLow);
      // The raw key, not the mixed one, selects the method; the mixed halves are passed alongside
      // the client.
      Method getScope = ReflectionSupport.method(-1204599136415214208L, key);
      Collection<RemoteHandler> handlers;
      try {
        // Method.invoke wraps whatever the target throws in InvocationTargetException. Unwrapping
        // it here, as every reflective call in this class does, lets the target's own exception
        // reach callers instead of the wrapper.
        handlers = (Collection<RemoteHandler>) getScope.invoke(dispatcher, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first element the predicate accepts, or null. A collection
      // with two project handlers keeps only the first, and a collection holding none of these
      // types leaves all four fields null.
      this.projectHandler = (ProjectHandler) ContainerUtil.find(handlers, x -> x instanceof ProjectHandler);
      this.documentHandler = (DocumentHandler) ContainerUtil.find(handlers, x -> x instanceof DocumentHandler);
      this.terminalHandler = (TerminalHandler) ContainerUtil.find(handlers, x -> x instanceof TerminalHandler);
      this.sessionHandler = (SessionHandler) ContainerUtil.find(handlers, x -> x instanceof SessionHandler);
    } catch (Throwable t) {
      // rethrow lets checked throwables escape a constructor that declares none; it always throws,
      // and the throw keyword satisfies the compiler's flow analysis.
      throw rethrow(t);
    }
  }

  /**
   * Sends values as a request once two gates pass: a Boolean check on values when key is positive,
   * and a state comparison. A failing gate returns the result of a static method fed an
   * IllegalStateException carrying a formatted message. With a nonzero primary flag, all of this
   * is skipped and the same static method gets a RemoteFallback instead.
   */
  public CompletableFuture sendWithArgs(long key, List values) {
    try {
      // Each reflective step gets its own key, derived from the argument by XOR with a fixed
      // constant; changing a constant changes the value that step receives.
      long messageKey = key ^ 0x2278daaaac11L;
      long stateKey = key ^ 0x5a5c09aa42e0L;
      long endpointKey = key ^ 0x2f090b20cb35L;
      long requestKey = key ^ 0x33378968949aL;
      long runKey = key ^ 0x4627836c9960L;
      // The primary flag decides the whole path: zero enters the gates and the request, and any
      // other value goes straight to the RemoteFallback result.
      int flag = FlowFlags.primary();
      if (flag == 0) {
        // value first holds the document handler itself; when key is positive, the check call
        // below replaces it with its Boolean result.
        Object value = (DocumentHandler) ReflectionSupport.field(-5729595400086850687L, key).get(this);
        boolean available = true;
        // Only a positive key runs the null check and the check call.
        if (key > 0L) {
          // Setting available to false skips the whole request branch, so a missing handler with a
          // positive key ends at the RemoteFallback result.
          if (value == null) {
            ((Logger) ReflectionSupport.field(-5729704356754855082L, key).get(null))
              .error(new IllegalStateException(decodeString(208794510 + (char) -14634, 208925580 - (char) -1006, (int) key)));
            available = false;
          }
          else {
            // The check is invoked on the values list itself with one decoded string argument, and
            // its result becomes the gate's Boolean.
            Object[] checkArgs = ReflectionSupport.args(decodeString(208794510 + (char) -14633, -208794510 + -(char) -25201, (int) key));
            Method check = ReflectionSupport.method(-5702250779365543012L, key);
            try {
              value = check.invoke(values, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (available) {
          // Unboxing: a null result here throws NullPointerException, which rethrow passes on
          // unchanged.
          boolean accepted = (Boolean) value;
          if (!accepted) {
            // The message comes from a static formatting call that takes a decoded string,
            // messageKey and an empty argument array; the state gate below uses the same
            // messageKey.
            Object[] messageArgs = ReflectionSupport.args(decodeString(208794510 + (char) -14632, -208794510 + -(char) -16235, (int) key), messageKey, new Object[0]);
            Method format = ReflectionSupport.method(-5494828775500472078L, key);
            String message;
            try {
              message = (String) format.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = ReflectionSupport.args(new IllegalStateException(message));
            Method fail = ReflectionSupport.method(-5720951011833230619L, key);
            try {
              // Returning here means a rejected check never builds or sends a request.
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object stateSource = ReflectionSupport.field(-5728866134104023073L, key).get(this);
          Object[] stateArgs = ReflectionSupport.args(stateKey);
          Method stateOf = ReflectionSupport.method(-5520085261509363407L, key);
          ContextState state;
          try {
            // The state is read fresh from the field on every call, keyed by stateKey.
            state = (ContextState) stateOf.invoke(stateSource, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The comparison uses != against a static field value, so only that exact instance
          // passes; an equal but distinct object fails the gate.
          if (state != (ContextState) ReflectionSupport.field(-5500561510222516673L, key).get(null)) {
            Object[] messageArgs = ReflectionSupport.args(decodeString(208794510 + (char) -14631, -208794510 + -(char) -11106, (int) key), messageKey, new Object[0]);
            Method format = ReflectionSupport.method(-5494828775500472078L, key);
            String message;
            try {
              message = (String) format.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = ReflectionSupport.args(new IllegalStateException(message));
            Method fail = ReflectionSupport.method(-5720951011833230619L, key);
            try {
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The same field that supplied the state also supplies the endpoint, which becomes the
          // request's target.
          Object endpointSource = ReflectionSupport.field(-5728866134104023073L, key).get(this);
          Object[] endpointArgs = ReflectionSupport.args(endpointKey);
          Method endpointOf = ReflectionSupport.method(-5495517956603290465L, key);
          RemoteEndpoint endpoint;
          try {
            endpoint = (RemoteEndpoint) endpointOf.invoke(endpointSource, endpointArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request bundles the endpoint, a request kind read from a static field, requestKey
          // and the caller's values list.
          ProjectRequest request = new ProjectRequest(endpoint, (RequestKind) ReflectionSupport.field(-5519725355199952940L, key).get(null), requestKey, values);
          // The computable runs later, on whatever thread the run method uses. It captures request
          // and this, and derives its keys from a fixed innerKey rather than from key.
          Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
            long innerKey = 131020049234997L;
            long sendKey = innerKey ^ 0x4aef3c0fc629L;
            // Split example: a sendKey of 0x0000_0002_0000_0003 gives sendHigh 2 and sendLow 3,
            // and the send method receives both halves instead of the whole long.
            int sendHigh = (int)(sendKey >>> 32);
            long sendLow = sendKey << 32 >>> 32;
            long findKey = innerKey ^ 0x216230dcaf7dL;
            Object sender = ReflectionSupport.field(4516654328241519955L, innerKey).get(this);
            Object[] sendArgs = ReflectionSupport.args(request, sendHigh, sendLow);
            Method send = ReflectionSupport.method(4447645211471410205L, innerKey);
            try {
              // The send must succeed before the lookup; a throw here skips the lookup and
              // propagates out of the computable.
              send.invoke(sender, sendArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The lookup is invoked on this with a field value and findKey, the shape of
            // findComponent, and its ClientChannel, possibly null, is the computable's result.
            Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(4516654328241519955L, innerKey).get(this), findKey);
            Method find = ReflectionSupport.method(4517102041341682121L, innerKey);
            try {
              return (ClientChannel) find.invoke(this, findArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }, runKey);
          Method run = ReflectionSupport.method(-5729335470835506692L, key);
          try {
            // The run method receives the computable and runKey; its CompletableFuture is returned
            // as is, and the request goes out only when the computable executes.
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when the primary flag is nonzero, or when a positive key found no document
      // handler.
      Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
      Method fallback = ReflectionSupport.method(-5720951011833230619L, key);
      try {
        return (CompletableFuture) fallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Every throwable, including unwrapped targets and failures of the reflective lookups
      // themselves, leaves through rethrow unchanged.
      throw rethrow(t);
    }
  }

  /**
   * Re-reads a state and writes it back through one field, looks up a channel and binds listeners,
   * all inside a computable. Only a zero primary flag together with a missing project handler
   * takes the logged fallback path; a nonzero flag builds the computable even when the handler is
   * null.
   */
  public CompletableFuture refreshState(long key) {
    try {
      long runKey = key ^ 0x76a433570051L;
      int flag = FlowFlags.primary();
      // Both conditions must hold; with a nonzero flag the field is not even read, because &&
      // short-circuits.
      if (flag == 0 && (ProjectHandler) ReflectionSupport.field(2975791308887795841L, key).get(this) == null) {
        ((Logger) ReflectionSupport.field(2976088517532578407L, key).get(null))
          .error(new IllegalStateException(decodeString(-1136114760 - -(char) -8295, 1135983690 + (char) -1708, (int) key)));
        Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
        Method fallback = ReflectionSupport.method(3002258135768323028L, key);
        try {
          return (CompletableFuture) fallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // innerKey is fixed inside the lambda, so the four derived keys are the same on every call
      // whatever key is.
      Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
        long innerKey = 51941380596238L;
        long readKey = innerKey ^ 0x18934207c283L;
        long writeKey = innerKey ^ 0x159694ec639eL;
        long findKey = innerKey ^ 0x7976c028b146L;
        long bindKey = innerKey ^ 0x15b62a8a21f2L;
        int bindHigh = (int)(bindKey >>> 32);
        long bindLow = bindKey << 32 >>> 32;
        // target and source come from the same field key, so the state is read from and written
        // back to the same object unless the field changes between the two reads.
        Object target = ReflectionSupport.field(2347581037073178969L, innerKey).get(this);
        Object source = ReflectionSupport.field(2347581037073178969L, innerKey).get(this);
        Object[] readArgs = ReflectionSupport.args(readKey);
        Method read = ReflectionSupport.method(2560028207519285988L, innerKey);
        Object state;
        try {
          // The read happens before the write, and the write receives exactly the object read,
          // plus writeKey.
          state = read.invoke(source, readArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] writeArgs = ReflectionSupport.args(state, writeKey);
        Method write = ReflectionSupport.method(2555909341758308316L, innerKey);
        try {
          write.invoke(target, writeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The lookup runs after the write and uses the same field value as its first argument.
        Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(2347581037073178969L, innerKey).get(this), findKey);
        Method find = ReflectionSupport.method(2347677551036006386L, innerKey);
        ClientChannel channel;
        try {
          channel = (ClientChannel) find.invoke(this, findArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Listener binding runs last and matches bindListeners' (handler, int, long) parameters.
        // The channel found before binding is what the computable returns, and a failing bind
        // discards it by throwing.
        Object[] bindArgs = ReflectionSupport.args(ReflectionSupport.field(2347581037073178969L, innerKey).get(this), bindHigh, bindLow);
        Method bind = ReflectionSupport.method(2346956168332955481L, innerKey);
        try {
          bind.invoke(this, bindArgs);
          return channel;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }, runKey);
      Method run = ReflectionSupport.method(2975893354525915341L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Walks the channels of the given project handler, keeps those whose status query answers true,
   * and hands a URL-opening consumer to the result. The steps source, map, filter and forEach are
   * each resolved by key and invoked on the previous step's result, so their order has to stay as
   * written.
   */
  private void bindListeners(ProjectHandler projectHandler, int keyHigh, long keyLow) {
    try {
      // Rejoins the halves: keyHigh 5 and keyLow 7 give 0x0000_0005_0000_0007. keyLow is cut to 32
      // bits first, so a negative value cannot spill into the high half.
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      Object[] sourceArgs = ReflectionSupport.args(projectHandler);
      Method sourceOf = ReflectionSupport.method(176741880670097018L, key);
      Object source;
      try {
        // The source comes from a static call whose only argument is the handler.
        source = sourceOf.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping turns each handler element into its ClientChannel through a call with no
      // arguments, keyed by a constant fixed inside the lambda.
      Object[] mapArgs = ReflectionSupport.args((Function<ProjectHandler, ClientChannel>) handler -> {
        try {
          long innerKey = 108108828933187L;
          Object[] channelArgs = ReflectionSupport.emptyArgs();
          Method channelOf = ReflectionSupport.method(9061245883172449089L, innerKey);
          try {
            return (ClientChannel) channelOf.invoke(handler, channelArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          // Function, Predicate and Consumer cannot throw checked exceptions, so each lambda here
          // catches everything and passes it on unchanged through rethrow.
          throw rethrow(t);
        }
      });
      Method map = ReflectionSupport.method(174527835815167228L, key);
      Object channels;
      try {
        channels = map.invoke(source, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Decides which mapped channels are kept by querying each channel's status with its own
      // fresh StatusQuery.
      Object[] filterArgs = ReflectionSupport.args((Predicate<ClientChannel>) channel -> {
        try {
          long innerKey = 45148815619860L;
          long statusKey = innerKey ^ 0x27f68dbe4cbcL;
          long queryKey = innerKey ^ 0x250eee1be4ccL;
          int queryHigh = (int)(queryKey >>> 32);
          long queryLow = queryKey << 32 >>> 32;
          int innerFlag = FlowFlags.secondary();
          // With a nonzero secondary flag, a channel that is not a StatusChannel is dropped before
          // the cast.
          if (innerFlag != 0 && !(channel instanceof StatusChannel)) {
            return false;
          }
          StatusChannel statusChannel = (StatusChannel) channel;
          Boolean expected = Boolean.TRUE;
          Object[] statusArgs = ReflectionSupport.args(statusKey);
          Method statusOf = ReflectionSupport.method(-699414393400515384L, innerKey);
          Object status;
          try {
            status = statusOf.invoke(statusChannel, statusArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // A new StatusQuery is made for every channel tested and travels with the split query
          // key.
          StatusQuery query = new StatusQuery();
          Object[] queryArgs = ReflectionSupport.args(queryHigh, queryLow, query);
          Method ask = ReflectionSupport.method(-699372120896142045L, innerKey);
          Object answer;
          try {
            answer = ask.invoke(status, queryArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Boolean.TRUE.equals returns false for null and for any non-Boolean answer, so only a
          // literal true keeps the channel.
          return expected.equals(answer);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // Filtering is invoked on the mapped result, not on the original source.
      Method filter = ReflectionSupport.method(174713386074727785L, key);
      Object filtered;
      try {
        filtered = filter.invoke(channels, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer builds one URL from the info number of the projectHandler passed to
      // bindListeners and a name read from a field, then opens it in the browser.
      Object[] openArgs = ReflectionSupport.args((Consumer<ClientChannel>) channel -> {
        try {
          long innerKey = 109276258737945L;
          long infoKey = innerKey ^ 0x14e14cb76b8aL;
          long numberKey = innerKey ^ 0x25cc81609a06L;
          long nameKey = innerKey ^ 0x1631a6a82dd2L;
          int nameHigh = (int)(nameKey >>> 32);
          long nameLow = nameKey << 32 >>> 32;
          long providerKey = innerKey ^ 0x77342006cd6aL;
          long serviceKey = innerKey ^ 0x84e72ec65deL;
          int serviceHigh = (int)(serviceKey >>> 32);
          long serviceLow = serviceKey << 32 >>> 32;
          long builderKey = innerKey ^ 0x2f4f528a3af6L;
          long urlKey = innerKey ^ 0x708704f8a2abL;
          int urlHigh = (int)(urlKey >>> 32);
          long urlLow = urlKey << 32 >>> 32;
          Object[] infoArgs = ReflectionSupport.args(infoKey);
          Method infoOf = ReflectionSupport.method(-7017254268316779136L, innerKey);
          Object info;
          try {
            // Info comes from the method's projectHandler parameter, captured by the lambda.
            info = infoOf.invoke(projectHandler, infoArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] numberArgs = ReflectionSupport.args(numberKey);
          Method numberOf = ReflectionSupport.method(-7017643489824235193L, innerKey);
          int number;
          try {
            number = (Integer) numberOf.invoke(info, numberArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The number becomes decimal text before joining the URL arguments, so 42 becomes "42".
          String numberText = Integer.toString(number);
          Object nameSource = ReflectionSupport.field(-7096933133952705212L, innerKey).get(this);
          Object[] nameArgs = ReflectionSupport.args(nameHigh, nameLow);
          Method nameOf = ReflectionSupport.method(-7017227266513917935L, innerKey);
          String name;
          try {
            name = (String) nameOf.invoke(nameSource, nameArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // This flag is read before the provider chain but tested only once the URL exists.
          int innerFlag = FlowFlags.secondary();
          Object[] providerArgs = ReflectionSupport.args(providerKey);
          Method providerOf = ReflectionSupport.method(-7029252815458263682L, innerKey);
          Object provider;
          try {
            // The provider comes from a static call, a service comes from the provider, and a
            // builder comes from the service; each step feeds the next.
            provider = providerOf.invoke(null, providerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] serviceArgs = ReflectionSupport.args(serviceHigh, serviceLow);
          Method serviceOf = ReflectionSupport.method(-7029015686660849239L, innerKey);
          Object service;
          try {
            service = serviceOf.invoke(provider, serviceArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] builderArgs = ReflectionSupport.args(builderKey);
          Method builderOf = ReflectionSupport.method(-7029451183977916743L, innerKey);
          Object builder;
          try {
            builder = builderOf.invoke(service, builderArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The URL call gets the name, the split key halves, the number text and a trailing null
          // argument.
          Object[] urlArgs = ReflectionSupport.args(name, urlHigh, urlLow, numberText, null);
          Method urlOf = ReflectionSupport.method(-7017672152375192921L, innerKey);
          String url;
          try {
            url = (String) urlOf.invoke(builder, urlArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // A null URL returns early only under a nonzero secondary flag.
          if (innerFlag != 0 && url == null) {
            return;
          }
          // BrowserUtil.browse hands the URL to the platform's browser.
          BrowserUtil.browse(url);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // bindListeners returns nothing, so its only results are the browser openings and whatever
      // the reflective calls change.
      Method forEach = ReflectionSupport.method(174593988303175547L, key);
      try {
        forEach.invoke(filtered, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works like sendWithArgs without its gates. With a zero primary flag and a document handler
   * present, it sends values to the field's endpoint and looks up a channel inside a computable. A
   * missing handler is logged and, like a nonzero flag, ends at the RemoteFallback result.
   */
  public CompletableFuture handleDocuments(List values, long key) {
    try {
      long endpointKey = key ^ 0x7d3f049adb9fL;
      long requestKey = key ^ 0x610186d28430L;
      long runKey = key ^ 0x14118cd689caL;
      int flag = FlowFlags.primary();
      if (flag == 0) {
        // The null branch has no return, so control falls past the else to the fallback call.
        if ((DocumentHandler) ReflectionSupport.field(-6857239089664072917L, key).get(this) == null) {
          ((Logger) ReflectionSupport.field(-6857203185557931012L, key).get(null))
            .error(new IllegalStateException(decodeString(63437880 + (char) -20846, -63437880 + -(char) -14397, (int) key)));
        }
        else {
          Object endpointSource = ReflectionSupport.field(-6857670873318633611L, key).get(this);
          Object[] endpointArgs = ReflectionSupport.args(endpointKey);
          Method endpointOf = ReflectionSupport.method(-6696380135133983691L, key);
          RemoteEndpoint endpoint;
          try {
            endpoint = (RemoteEndpoint) endpointOf.invoke(endpointSource, endpointArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same request layout as in sendWithArgs, with this method's own requestKey and
          // request-kind field.
          ProjectRequest request = new ProjectRequest(endpoint, (RequestKind) ReflectionSupport.field(-6643222840388703787L, key).get(null), requestKey, values);
          Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
            long innerKey = 134428948989093L;
            long sendKey = innerKey ^ 0x47856ab17eb9L;
            int sendHigh = (int)(sendKey >>> 32);
            long sendLow = sendKey << 32 >>> 32;
            long findKey = innerKey ^ 0x2c08666217edL;
            // Send comes before lookup here too, so a throwing send skips the lookup.
            Object sender = ReflectionSupport.field(-8773455983705963069L, innerKey).get(this);
            Object[] sendArgs = ReflectionSupport.args(request, sendHigh, sendLow);
            Method send = ReflectionSupport.method(-8851481285495436147L, innerKey);
            try {
              send.invoke(sender, sendArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(-8773455983705963069L, innerKey).get(this), findKey);
            Method find = ReflectionSupport.method(-8773023937171662503L, innerKey);
            try {
              return (ClientChannel) find.invoke(this, findArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }, runKey);
          Method run = ReflectionSupport.method(-6856979435238198954L, key);
          try {
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached after a logged missing handler, or with a nonzero primary flag.
      Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
      Method fallback = ReflectionSupport.method(-6903653828332168625L, key);
      try {
        return (CompletableFuture) fallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * For a non-negative key, applies settings to a field's target and then looks up a result,
   * inside a computable. The missing-handler fallback here depends on a nonzero secondary flag,
   * whereas the primary checks in the other methods test for zero.
   */
  public CompletableFuture applySettings(@NotNull long key, @NotNull SessionSettings settings) {
    try {
      long runKey = key ^ 0x3c748373cb98L;
      int flag = FlowFlags.secondary();
      // Inside the key >= 0 branch, result is replaced by the run method's value.
      Object result = this;
      if (key >= 0L) {
        // The handler field is read only when the flag is nonzero, because && short-circuits.
        if (flag != 0 && (DocumentHandler) ReflectionSupport.field(-2124545618721169031L, key).get(this) == null) {
          ((Logger) ReflectionSupport.field(-2124438512764634706L, key).get(null))
            .error(new IllegalStateException(decodeString(208532370 - 2810, -208532370 - -29161, (int) key)));
          Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
          Method fallback = ReflectionSupport.method(-2133752884073097187L, key);
          try {
            return (CompletableFuture) fallback.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
          long innerKey = 49894797664674L;
          long applyKey = innerKey ^ 0x3d400c2accddL;
          int applyHigh = (int)(applyKey >>> 32);
          long applyLow = applyKey << 32 >>> 32;
          long findKey = innerKey ^ 0x7b2a421272eaL;
          Object target = ReflectionSupport.field(-2073560843703934780L, innerKey).get(this);
          // The settings object is the last argument, after the split apply key.
          Object[] applyArgs = ReflectionSupport.args(applyHigh, applyLow, settings);
          Method apply = ReflectionSupport.method(-2235647133407835294L, innerKey);
          try {
            apply.invoke(target, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(-2073560843703934780L, innerKey).get(this), findKey);
          Method find = ReflectionSupport.method(-2073729405270475682L, innerKey);
          Object found;
          try {
            found = find.invoke(this, findArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The lookup result is cast to SessionSettings, so a result of any other type throws
          // ClassCastException inside the computable.
          return (SessionSettings) found;
        }, runKey);
        Method run = ReflectionSupport.method(-2124232354563968252L, key);
        try {
          result = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returns the value the run method produced.
      return (CompletableFuture) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Selects a trimmed name on a field's target, then checks whether the channel reports itself
   * connected and, if not, retries a connect with a five-second wait. A RemoteFailure from that
   * connect is thrown out of the computable; otherwise the computable returns a looked-up channel.
   * Only a positive key builds the computable.
   */
  public CompletableFuture connectTo(@NotNull String name, long key) {
    try {
      long runKey = key ^ 0x5720382eb8d1L;
      int flag = FlowFlags.primary();
      Object result = this;
      if (key > 0L) {
        if (flag == 0 && (ProjectHandler) ReflectionSupport.field(-7940967740065837055L, key).get(this) == null) {
          ((Logger) ReflectionSupport.field(-7940671631190635801L, key).get(null))
            .error(new IllegalStateException(decodeString(-1221572400 - -21249, 1221572400 - (char) -21998, (int) key)));
          Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
          Method fallback = ReflectionSupport.method(-7986561805993972908L, key);
          try {
            return (CompletableFuture) fallback.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
          long innerKey = 73625377443118L;
          long selectKey = innerKey ^ 0x785d211e4cbeL;
          long statusKey = innerKey ^ 0x4c10b4dbb686L;
          long queryKey = innerKey ^ 0x4ee8d77e1ef6L;
          int queryHigh = (int)(queryKey >>> 32);
          long queryLow = queryKey << 32 >>> 32;
          long retryKey = innerKey ^ 0x7181b16626a9L;
          long findKey = innerKey ^ 0x14bd75da9e66L;
          int innerFlag = FlowFlags.primary();
          Object target = ReflectionSupport.field(1131570398916415097L, innerKey).get(this);
          // The selection receives the trimmed name, so an input of "  main " arrives as "main".
          Object[] selectArgs = ReflectionSupport.args(name.trim(), selectKey);
          Method select = ReflectionSupport.method(889469493194592508L, innerKey);
          try {
            select.invoke(target, selectArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // failure stays null unless the connect path below produces a RemoteFailure.
          RemoteFailure failure = null;
          try {
            Object source = ReflectionSupport.field(1131570398916415097L, innerKey).get(this);
            Object[] channelArgs = ReflectionSupport.emptyArgs();
            Method channelOf = ReflectionSupport.method(913425583257852460L, innerKey);
            ClientChannel channel;
            try {
              channel = (ClientChannel) channelOf.invoke(source, channelArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // outcome starts as the channel and is replaced by the retry's result only when a
            // retry runs.
            Object outcome = channel;
            boolean connected = false;
            if (innerFlag == 0) {
              // Only a StatusChannel can be found connected; any other channel counts as not
              // connected and goes to the retry.
              if (channel instanceof StatusChannel) {
                StatusChannel statusChannel = (StatusChannel) channel;
                Object[] statusArgs = ReflectionSupport.args(statusKey);
                Method statusOf = ReflectionSupport.method(896574451560537842L, innerKey);
                Object status;
                try {
                  status = statusOf.invoke(statusChannel, statusArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                StatusQuery query = new StatusQuery();
                Object[] queryArgs = ReflectionSupport.args(queryHigh, queryLow, query);
                Method ask = ReflectionSupport.method(896567228051848985L, innerKey);
                Object answer;
                try {
                  answer = ask.invoke(status, queryArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // As in bindListeners, only a literal Boolean true counts as connected.
                connected = Boolean.TRUE.equals(answer);
              }
              if (!connected) {
                // The retry computable catches a RemoteFailure from connect and returns it as its
                // value, so success yields null and that failure comes back as data; any other
                // throwable still escapes.
                Object[] retryArgs = ReflectionSupport.args((ThrowableComputable) () -> {
                  long retryInnerKey = 15274568915307L;
                  long connectKey = retryInnerKey ^ 0xd91af619ef2L;
                  try {
                    Object connector = ReflectionSupport.field(2013507443408738876L, retryInnerKey).get(this);
                    Object[] connectArgs = ReflectionSupport.args(connectKey);
                    Method connect = ReflectionSupport.method(2014803552519233418L, retryInnerKey);
                    try {
                      connect.invoke(connector, connectArgs);
                      return null;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (RemoteFailure retryFailure) {
                    // Returning the failure instead of throwing lets the awaited result carry it
                    // to the caller of the wait.
                    return retryFailure;
                  }
                }, retryKey);
                Method retry = ReflectionSupport.method(1131661453800463925L, innerKey);
                Object pending;
                try {
                  // The retry computable goes to the same kind of run method the public operations
                  // use, and the object returned is then waited on.
                  pending = retry.invoke(this, retryArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The wait is bounded at 5000 ms. A timeout or any other failure of the wait lands
                // in the catch below, so a connect that takes longer than five seconds still
                // reaches the lookup with failure null.
                Object[] waitArgs = ReflectionSupport.args(5000L, TimeUnit.MILLISECONDS);
                Method await = ReflectionSupport.method(1132560364424580882L, innerKey);
                try {
                  outcome = await.invoke(pending, waitArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            // Worked case: a connect that threw RemoteFailure within the wait makes outcome that
            // failure, while a connect that succeeded makes outcome null and leaves failure null.
            if (!connected) {
              failure = (RemoteFailure) outcome;
            }
          } catch (Throwable ignored) {
            // any error while checking or retrying leaves the failure unset
          }
          // With a zero inner flag and no failure, the lookup result is returned; this covers a
          // connected status, a successful retry and an error swallowed above.
          if (innerFlag == 0 && failure == null) {
            Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(1131570398916415097L, innerKey).get(this), findKey);
            Method find = ReflectionSupport.method(1131755360199823570L, innerKey);
            try {
              return (ClientChannel) find.invoke(this, findArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // A RemoteFailure returned by the retry is thrown from here.
          throw failure;
        }, runKey);
        Method run = ReflectionSupport.method(-7940867893652111283L, key);
        try {
          result = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes its key as two halves and rejoins them. Unless a zero primary flag meets a missing
   * document handler, it runs a computable that saves a state, sends a request built from an
   * endpoint, collects a list and restores the saved state. The restore sits in finally, so it
   * runs whether the send and collect succeed or throw.
   */
  public CompletableFuture fetchItems(int keyHigh, long keyLow) {
    try {
      // Same rejoin as in bindListeners: keyHigh 1 and keyLow 0xFFFF_FFFF give
      // 0x0000_0001_FFFF_FFFF.
      long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
      long runKey = key ^ 0x284cf0fec0cL;
      int flag = FlowFlags.primary();
      if (flag == 0 && (DocumentHandler) ReflectionSupport.field(-4246850518284040467L, key).get(this) == null) {
        ((Logger) ReflectionSupport.field(-4246819003617698246L, key).get(null))
          .error(new IllegalStateException(decodeString(1074905070 + 3870, -1074905070 - -6577, (int) key)));
        Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
        Method fallback = ReflectionSupport.method(-4181770379894210679L, key);
        try {
          return (CompletableFuture) fallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
        long innerKey = 34568974300935L;
        long saveKey = innerKey ^ 0x6fa0a476cc83L;
        int saveHigh = (int)(saveKey >>> 32);
        long saveLow = saveKey << 32 >>> 32;
        long endpointKey = innerKey ^ 0x4529b03c8ed5L;
        long requestKey = innerKey ^ 0x29c458831a6fL;
        int requestHigh = (int)(requestKey >>> 32);
        long requestLow = requestKey << 32 >>> 32;
        long sendKey = innerKey ^ 0x22b6f01f0d1bL;
        int sendHigh = (int)(sendKey >>> 32);
        long sendLow = sendKey << 32 >>> 32;
        long collectKey = innerKey ^ 0x1a29a5e71a0eL;
        long restoreKey = innerKey ^ 0xf51b2f4da78L;
        int restoreHigh = (int)(restoreKey >>> 32);
        long restoreLow = restoreKey << 32 >>> 32;
        Object store = ReflectionSupport.field(-748713028593109407L, innerKey).get(this);
        Object[] saveArgs = ReflectionSupport.args(saveHigh, saveLow);
        Method save = ReflectionSupport.method(-683027813752255250L, innerKey);
        SessionSettings saved;
        try {
          // saved is obtained before the try, so a throwing save skips both the request and the
          // restore.
          saved = (SessionSettings) save.invoke(store, saveArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        List items;
        try {
          Object sendTarget = ReflectionSupport.field(-748713028593109407L, innerKey).get(this);
          Object endpointSource = ReflectionSupport.field(-748001358788257217L, innerKey).get(this);
          Object[] endpointArgs = ReflectionSupport.args(endpointKey);
          Method endpointOf = ReflectionSupport.method(-694797167487018625L, innerKey);
          RemoteEndpoint endpoint;
          try {
            endpoint = (RemoteEndpoint) endpointOf.invoke(endpointSource, endpointArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // This request uses a different ProjectRequest constructor, taking the split request key
          // and the endpoint with no values list.
          Object[] sendArgs = ReflectionSupport.args(new ProjectRequest(requestHigh, requestLow, endpoint), sendHigh, sendLow);
          Method send = ReflectionSupport.method(-681348008638890193L, innerKey);
          try {
            send.invoke(sendTarget, sendArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object collectSource = ReflectionSupport.field(-748713028593109407L, innerKey).get(this);
          Object[] collectArgs = ReflectionSupport.args(collectKey);
          Method collect = ReflectionSupport.method(-697737604507380108L, innerKey);
          try {
            // The items are collected from the same field object that received the request.
            items = (List) collect.invoke(collectSource, collectArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } finally {
          // Hands back exactly the saved object whether the request succeeded or threw; by Java
          // finally rules, a throw from the restore itself replaces any exception from the try
          // block.
          Object restoreTarget = ReflectionSupport.field(-748713028593109407L, innerKey).get(this);
          Object[] restoreArgs = ReflectionSupport.args(restoreHigh, restoreLow, saved);
          Method restore = ReflectionSupport.method(-694591356885721657L, innerKey);
          try {
            restore.invoke(restoreTarget, restoreArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Reached only when both the try block and the restore complete.
        return items;
      }, runKey);
      Method run = ReflectionSupport.method(-4246600750933830512L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * For a non-negative key, resets a field's target, submits a ConnectRequest carrying name and a
   * result consumer that runs callback, and returns a looked-up ConnectionInfo, all inside a
   * computable. A RemoteRequestException may release the target before being rethrown; any other
   * throwable always releases it. With a zero primary flag, a missing terminal handler is logged
   * and ends at the RemoteFallback result.
   */
  public CompletableFuture connectWithTimeout(@NotNull String name, @Nullable long key, @Nullable Runnable callback) {
    try {
      long runKey = key ^ 0x328c863639a2L;
      int flag = FlowFlags.primary();
      Object result = this;
      if (key >= 0L) {
        if (flag == 0 && (TerminalHandler) ReflectionSupport.field(1205094262973666517L, key).get(this) == null) {
          ((Logger) ReflectionSupport.field(1206529936412953492L, key).get(null))
            .error(new IllegalStateException(decodeString(153614040 + 9162, -153614040 - 31931, (int) key)));
          Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
          Method fallback = ReflectionSupport.method(1178093683533048359L, key);
          try {
            return (CompletableFuture) fallback.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
          long innerKey = 131014144712123L;
          long resetKey = innerKey ^ 0x422c72f9c8ffL;
          long requestKey = innerKey ^ 0x6d977550e0d1L;
          long submitKey = innerKey ^ 0xc0c7ae5d91bL;
          long findKey = innerKey ^ 0x2163502ccef3L;
          long checkKey = innerKey ^ 0x158fd33b5372L;
          long detailKey = innerKey ^ 0xb1a5366fc1aL;
          int detailHigh = (int)(detailKey >>> 32);
          long detailLow = detailKey << 32 >>> 32;
          long releaseKey = innerKey ^ 0x5a248b52abc2L;
          int releaseHigh = (int)(releaseKey >>> 32);
          // Unlike the other splits, the low half is kept as an int, so a low word of 0xFFFF_FFFF
          // arrives as -1.
          int releaseLow = (int)(releaseKey << 32 >>> 32);
          // Read once before the try, so the catch clauses see the same value the body ran with.
          int innerFlag = FlowFlags.primary();
          try {
            Object target = ReflectionSupport.field(6856497387675736907L, innerKey).get(this);
            Object[] resetArgs = ReflectionSupport.args(resetKey);
            Method reset = ReflectionSupport.method(6644595807301039661L, innerKey);
            try {
              reset.invoke(target, resetArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object submitTarget = ReflectionSupport.field(6856497387675736907L, innerKey).get(this);
            // The consumer is handed to the request as its result handler: it ignores a null
            // result and otherwise runs callback.
            Object[] submitArgs = ReflectionSupport.args(new ConnectRequest(name, requestKey, (Consumer<ConnectResult>) connectResult -> {
              int callbackFlag = FlowFlags.secondary();
              // For a null result nothing runs, so callback fires only for a non-null
              // ConnectResult.
              if (connectResult == null) {
                return;
              }
              // With a nonzero secondary flag, a null callback is skipped rather than run.
              if (callbackFlag != 0 && callback == null) {
                return;
              }
              callback.run();
            }), submitKey);
            Method submit = ReflectionSupport.method(6644565155263294019L, innerKey);
            try {
              submit.invoke(submitTarget, submitArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(6856497387675736907L, innerKey).get(this), findKey);
            Method find = ReflectionSupport.method(6855033194147512391L, innerKey);
            Object info;
            try {
              info = find.invoke(this, findArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Cast to ConnectionInfo; a lookup result of another type throws inside the try and so
            // takes the release path below.
            return (ConnectionInfo) info;
          } catch (RemoteRequestException e) {
            // Java runs at most one catch clause per try, so a RemoteRequestException is handled
            // only in this clause and the Throwable clause below never sees it, even after throw
            // e.
            if (innerFlag == 0) {
              Object[] checkArgs = ReflectionSupport.args(checkKey);
              Method check = ReflectionSupport.method(6685226156440539784L, innerKey);
              boolean release;
              try {
                // release starts as the exception's own Boolean check; when that is false, a null
                // detail string also leads to release.
                release = (Boolean) check.invoke(e, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!release) {
                Object[] detailArgs = ReflectionSupport.args(detailHigh, detailLow);
                Method detailOf = ReflectionSupport.method(6684822422051451595L, innerKey);
                String detail;
                try {
                  detail = (String) detailOf.invoke(e, detailArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // Examples: check false with detail "busy" gives no release, check false with
                // detail null gives release, and check true skips the detail call.
                release = detail == null;
              }
              // The release call passes the split key with its int low half.
              if (release) {
                Object releaseTarget = ReflectionSupport.field(6856497387675736907L, innerKey).get(this);
                Object[] releaseArgs = ReflectionSupport.args(releaseHigh, releaseLow);
                Method releaseMethod = ReflectionSupport.method(6684802833512168280L, innerKey);
                try {
                  releaseMethod.invoke(releaseTarget, releaseArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            // The original exception is rethrown whether or not the release ran, so callers still
            // see it.
            throw e;
          } catch (Throwable t) {
            // Every other throwable, including ClassCastException and reflective failures in the
            // body, releases the target before being rethrown.
            Object releaseTarget = ReflectionSupport.field(6856497387675736907L, innerKey).get(this);
            Object[] releaseArgs = ReflectionSupport.args(releaseHigh, releaseLow);
            Method releaseMethod = ReflectionSupport.method(6684802833512168280L, innerKey);
            try {
              releaseMethod.invoke(releaseTarget, releaseArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // A throw from the release call itself would replace t.
            throw t;
          }
        }, runKey);
        Method run = ReflectionSupport.method(1206748189098983742L, key);
        try {
          result = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With a nonzero secondary flag and no session handler, logs and returns the RemoteFallback
   * result; otherwise it runs a computable whose only step is the channel lookup.
   */
  public CompletableFuture querySession(long key) {
    try {
      long runKey = key ^ 0x7b2ed5835f2dL;
      int flag = FlowFlags.secondary();
      if (flag != 0 && (SessionHandler) ReflectionSupport.field(8518155916331918475L, key).get(this) == null) {
        ((Logger) ReflectionSupport.field(8516655681018899739L, key).get(null))
          .error(new IllegalStateException(decodeString(1520280930 - 10550, 1520280930 - 20990, (int) key)));
        Object[] fallbackArgs = ReflectionSupport.args(new RemoteFallback());
        Method fallback = ReflectionSupport.method(8563071688121191592L, key);
        try {
          return (CompletableFuture) fallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionSupport.args((ThrowableComputable) () -> {
        long innerKey = 5399091354438L;
        // The lookup key is derived inline from the fixed innerKey, so it is the same on every
        // call.
        Object[] findArgs = ReflectionSupport.args(ReflectionSupport.field(1863044512329911143L, innerKey).get(this), innerKey ^ 0x52a2594e880eL);
        Method find = ReflectionSupport.method(1863517864427701946L, innerKey);
        try {
          return (ClientChannel) find.invoke(this, findArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }, runKey);
      Method run = ReflectionSupport.method(8516433029070202801L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Registers a handler with a registry field, fetches a ChannelProvider for a second field's
   * value, and asks that provider for a ClientChannel. Returns null when a non-negative key meets
   * a nonzero secondary flag and no provider. Declares Exception, but rethrow lets any throwable
   * out.
   */
  @Nullable
  private ClientChannel findComponent(RemoteHandler handler, long key) throws Exception {
    try {
      // The register and channel steps receive split keys, while the provider step receives its
      // key whole.
      long registerKey = key ^ 0x52baa9352782L;
      int registerHigh = (int)(registerKey >>> 32);
      long registerLow = registerKey << 32 >>> 32;
      long providerKey = key ^ 0x3d84d19563acL;
      long channelKey = key ^ 0xf1057dd5d5fL;
      int channelHigh = (int)(channelKey >>> 32);
      long channelLow = channelKey << 32 >>> 32;
      int flag = FlowFlags.secondary();
      Object registry = ReflectionSupport.field(-7938766181453879092L, key).get(this);
      // The register arguments are the high half, the second field's value, the handler and the
      // low half, in that order.
      Object[] registerArgs = ReflectionSupport.args(registerHigh, ReflectionSupport.field(-7938837049560559339L, key).get(this), handler, registerLow);
      Method register = ReflectionSupport.method(-7870310976721379391L, key);
      try {
        // Registration happens before the provider lookup on every call, including calls that then
        // return null.
        register.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object lookupSource = ReflectionSupport.field(-7938766181453879092L, key).get(this);
      // The registry field is read again for the lookup, with the second field's value as the
      // lookup input.
      Object[] providerArgs = ReflectionSupport.args(providerKey, ReflectionSupport.field(-7938837049560559339L, key).get(this));
      Method providerOf = ReflectionSupport.method(-7910653159499446463L, key);
      ChannelProvider provider;
      try {
        provider = (ChannelProvider) providerOf.invoke(lookupSource, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // argument defaults to channelHigh. For a negative key it becomes the secondary flag value
      // instead and the provider null check is skipped; for example, key -1 with flag 3 passes 3.
      int argument = channelHigh;
      if (key < 0L) {
        argument = flag;
      }
      else if (flag != 0 && provider == null) {
        // The only branch that returns null without asking the provider.
        return null;
      }
      Object[] channelArgs = ReflectionSupport.args(argument, channelLow);
      Method channelOf = ReflectionSupport.method(-7869717425892858891L, key);
      try {
        // Whatever the provider returns, possibly null, becomes the result.
        return (ClientChannel) channelOf.invoke(provider, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates a CompletableFuture, submits to a field's target a task that runs the computable and
   * then completes or fails the future, and returns the future at once. Exceptions thrown by the
   * computable reach callers only through the future.
   */
  private CompletableFuture runAsync(ThrowableComputable computable, long key) {
    try {
      // Created before submission, so the task and the caller share one instance.
      CompletableFuture future = new CompletableFuture<>();
      Object target = ReflectionSupport.field(2962768301108428318L, key).get(this);
      Object[] taskArgs = ReflectionSupport.args((Runnable) () -> {
        try {
          long innerKey = 49507064363190L;
          long reportKey = innerKey ^ 0x6b5532577974L;
          try {
            // compute runs on the task's thread, and its value, null included, goes to the
            // complete call.
            Object[] completeArgs = ReflectionSupport.args(computable.compute());
            Method complete = ReflectionSupport.method(4118890637170251830L, innerKey);
            try {
              // A throw from the complete call is inside the same try, so it also ends at a fail
              // call below.
              complete.invoke(future, completeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (RemoteCallException e) {
            // This clause is tried before the general one: a RemoteCallException is first reported
            // on an owner field with reportKey and then handed to the fail call.
            Object owner = ReflectionSupport.field(4192748776646530446L, innerKey).get(this);
            Object[] reportArgs = ReflectionSupport.args(reportKey);
            Method report = ReflectionSupport.method(4124995142470177854L, innerKey);
            try {
              report.invoke(owner, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] failArgs = ReflectionSupport.args(e);
            Method fail = ReflectionSupport.method(4192481921445216176L, innerKey);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable e) {
            // Any other throwable goes to the fail call without being reported.
            Object[] failArgs = ReflectionSupport.args(e);
            Method fail = ReflectionSupport.method(4192481921445216176L, innerKey);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (Throwable t) {
          // A throw from the report or fail calls escapes the task itself rather than the future.
          throw rethrow(t);
        }
      });
      Method execute = ReflectionSupport.method(3084243391552126155L, key);
      try {
        // The task is submitted before the future is returned; if submission throws, no future is
        // returned and rethrow passes the failure up.
        execute.invoke(target, taskArgs);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {throw (T)t;}

  // Decodes a table entry once and caches it
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0x883 pick the slot; the tables have 18 entries, so
    // the result has to fall in 0..17 for the lookup to succeed.
    int slot = (index ^ key ^ 0x883) & 0xFFFF;
    // Each slot is decoded once and later calls return the cached string; concurrent first calls
    // may both decode a slot, storing equal interned strings.
    if (DECODED_STRINGS[slot] == null) {
      char[] data = ENCODED_STRINGS[slot].toCharArray();
      int k;
      // The low byte of the first char selects k from a fixed 256-way table.
      switch (data[0] & 0xFF) {
        case 0: { k = 80; break; }
        case 1: { k = 145; break; }
        case 2: { k = 99; break; }
        case 3: { k = 195; break; }
        case 4: { k = 161; break; }
        case 5: { k = 111; break; }
        case 6: { k = 218; break; }
        case 7: { k = 101; break; }
        case 8: { k = 135; break; }
        case 9: { k = 191; break; }
        case 10: { k = 143; break; }
        case 11: { k = 62; break; }
        case 12: { k = 168; break; }
        case 13: { k = 66; break; }
        case 14: { k = 131; break; }
        case 15: { k = 199; break; }
        case 16: { k = 124; break; }
        case 17: { k = 133; break; }
        case 18: { k = 65; break; }
        case 19: { k = 171; break; }
        case 20: { k = 189; break; }
        case 21: { k = 229; break; }
        case 22: { k = 94; break; }
        case 23: { k = 47; break; }
        case 24: { k = 244; break; }
        case 25: { k = 19; break; }
        case 26: { k = 174; break; }
        case 27: { k = 89; break; }
        case 28: { k = 92; break; }
        case 29: { k = 237; break; }
        case 30: { k = 107; break; }
        case 31: { k = 203; break; }
        case 32: { k = 223; break; }
        case 33: { k = 48; break; }
        case 34: { k = 163; break; }
        case 35: { k = 164; break; }
        case 36: { k = 81; break; }
        case 37: { k = 41; break; }
        case 38: { k = 114; break; }
        case 39: { k = 7; break; }
        case 40: { k = 6; break; }
        case 41: { k = 102; break; }
        case 42: { k = 14; break; }
        case 43: { k = 36; break; }
        case 44: { k = 239; break; }
        case 45: { k = 23; break; }
        case 46: { k = 198; break; }
        case 47: { k = 105; break; }
        case 48: { k = 123; break; }
        case 49: { k = 29; break; }
        case 50: { k = 100; break; }
        case 51: { k = 2; break; }
        case 52: { k = 1; break; }
        case 53: { k = 28; break; }
        case 54: { k = 87; break; }
        case 55: { k = 93; break; }
        case 56: { k = 209; break; }
        case 57: { k = 215; break; }
        case 58: { k = 121; break; }
        case 59: { k = 160; break; }
        case 60: { k = 153; break; }
        case 61: { k = 155; break; }
        case 62: { k = 71; break; }
        case 63: { k = 21; break; }
        case 64: { k = 20; break; }
        case 65: { k = 255; break; }
        case 66: { k = 24; break; }
        case 67: { k = 85; break; }
        case 68: { k = 241; break; }
        case 69: { k = 70; break; }
        case 70: { k = 103; break; }
        case 71: { k = 11; break; }
        case 72: { k = 35; break; }
        case 73: { k = 76; break; }
        case 74: { k = 37; break; }
        case 75: { k = 219; break; }
        case 76: { k = 73; break; }
        case 77: { k = 106; break; }
        case 78: { k = 56; break; }
        case 79: { k = 234; break; }
        case 80: { k = 125; break; }
        case 81: { k = 186; break; }
        case 82: { k = 147; break; }
        case 83: { k = 208; break; }
        case 84: { k = 9; break; }
        case 85: { k = 78; break; }
        case 86: { k = 40; break; }
        case 87: { k = 27; break; }
        case 88: { k = 34; break; }
        case 89: { k = 137; break; }
        case 90: { k = 228; break; }
        case 91: { k = 49; break; }
        case 92: { k = 206; break; }
        case 93: { k = 194; break; }
        case 94: { k = 26; break; }
        case 95: { k = 151; break; }
        case 96: { k = 231; break; }
        case 97: { k = 250; break; }
        case 98: { k = 25; break; }
        case 99: { k = 5; break; }
        case 100: { k = 246; break; }
        case 101: { k = 60; break; }
        case 102: { k = 50; break; }
        case 103: { k = 154; break; }
        case 104: { k = 179; break; }
        case 105: { k = 240; break; }
        case 106: { k = 217; break; }
        case 107: { k = 109; break; }
        case 108: { k = 68; break; }
        case 109: { k = 193; break; }
        case 110: { k = 0; break; }
        case 111: { k = 253; break; }
        case 112: { k = 86; break; }
        case 113: { k = 196; break; }
        case 114: { k = 138; break; }
        case 115: { k = 130; break; }
        case 116: { k = 212; break; }
        case 117: { k = 197; break; }
        case 118: { k = 188; break; }
        case 119: { k = 118; break; }
        case 120: { k = 140; break; }
        case 121: { k = 22; break; }
        case 122: { k = 165; break; }
        case 123: { k = 204; break; }
        case 124: { k = 167; break; }
        case 125: { k = 132; break; }
        case 126: { k = 108; break; }
        case 127: { k = 242; break; }
        case 128: { k = 104; break; }
        case 129: { k = 183; break; }
        case 130: { k = 84; break; }
        case 131: { k = 141; break; }
        case 132: { k = 172; break; }
        case 133: { k = 67; break; }
        case 134: { k = 149; break; }
        case 135: { k = 59; break; }
        case 136: { k = 61; break; }
        case 137: { k = 33; break; }
        case 138: { k = 236; break; }
        case 139: { k = 152; break; }
        case 140: { k = 226; break; }
        case 141: { k = 187; break; }
        case 142: { k = 233; break; }
        case 143: { k = 55; break; }
        case 144: { k = 77; break; }
        case 145: { k = 97; break; }
        case 146: { k = 13; break; }
        case 147: { k = 8; break; }
        case 148: { k = 58; break; }
        case 149: { k = 31; break; }
        case 150: { k = 64; break; }
        case 151: { k = 251; break; }
        case 152: { k = 190; break; }
        case 153: { k = 88; break; }
        case 154: { k = 181; break; }
        case 155: { k = 177; break; }
        case 156: { k = 227; break; }
        case 157: { k = 175; break; }
        case 158: { k = 202; break; }
        case 159: { k = 213; break; }
        case 160: { k = 57; break; }
        case 161: { k = 254; break; }
        case 162: { k = 200; break; }
        case 163: { k = 243; break; }
        case 164: { k = 252; break; }
        case 165: { k = 3; break; }
        case 166: { k = 113; break; }
        case 167: { k = 63; break; }
        case 168: { k = 192; break; }
        case 169: { k = 18; break; }
        case 170: { k = 136; break; }
        case 171: { k = 148; break; }
        case 172: { k = 4; break; }
        case 173: { k = 238; break; }
        case 174: { k = 38; break; }
        case 175: { k = 170; break; }
        case 176: { k = 180; break; }
        case 177: { k = 53; break; }
        case 178: { k = 112; break; }
        case 179: { k = 95; break; }
        case 180: { k = 139; break; }
        case 181: { k = 146; break; }
        case 182: { k = 43; break; }
        case 183: { k = 235; break; }
        case 184: { k = 74; break; }
        case 185: { k = 120; break; }
        case 186: { k = 184; break; }
        case 187: { k = 12; break; }
        case 188: { k = 225; break; }
        case 189: { k = 96; break; }
        case 190: { k = 230; break; }
        case 191: { k = 52; break; }
        case 192: { k = 245; break; }
        case 193: { k = 91; break; }
        case 194: { k = 144; break; }
        case 195: { k = 82; break; }
        case 196: { k = 176; break; }
        case 197: { k = 222; break; }
        case 198: { k = 98; break; }
        case 199: { k = 210; break; }
        case 200: { k = 247; break; }
        case 201: { k = 232; break; }
        case 202: { k = 134; break; }
        case 203: { k = 150; break; }
        case 204: { k = 72; break; }
        case 205: { k = 248; break; }
        case 206: { k = 42; break; }
        case 207: { k = 75; break; }
        case 208: { k = 159; break; }
        case 209: { k = 185; break; }
        case 210: { k = 15; break; }
        case 211: { k = 46; break; }
        case 212: { k = 54; break; }
        case 213: { k = 79; break; }
        case 214: { k = 216; break; }
        case 215: { k = 83; break; }
        case 216: { k = 249; break; }
        case 217: { k = 30; break; }
        case 218: { k = 211; break; }
        case 219: { k = 45; break; }
        case 220: { k = 116; break; }
        case 221: { k = 166; break; }
        case 222: { k = 119; break; }
        case 223: { k = 224; break; }
        case 224: { k = 205; break; }
        case 225: { k = 142; break; }
        case 226: { k = 122; break; }
        case 227: { k = 17; break; }
        case 228: { k = 207; break; }
        case 229: { k = 51; break; }
        case 230: { k = 221; break; }
        case 231: { k = 157; break; }
        case 232: { k = 220; break; }
        case 233: { k = 127; break; }
        case 234: { k = 162; break; }
        case 235: { k = 90; break; }
        case 236: { k = 201; break; }
        case 237: { k = 128; break; }
        case 238: { k = 214; break; }
        case 239: { k = 182; break; }
        case 240: { k = 115; break; }
        case 241: { k = 16; break; }
        case 242: { k = 158; break; }
        case 243: { k = 173; break; }
        case 244: { k = 39; break; }
        case 245: { k = 156; break; }
        case 246: { k = 110; break; }
        case 247: { k = 10; break; }
        case 248: { k = 117; break; }
        case 249: { k = 129; break; }
        case 250: { k = 32; break; }
        case 251: { k = 169; break; }
        case 252: { k = 44; break; }
        case 253: { k = 178; break; }
        case 254: { k = 126; break; }
        // Only 255 reaches default, because the switch value is masked to 0..255 and cases 0
        // through 254 are listed.
        default: { k = 69; break; }
      }
      // seed and key are XORed; the low byte and the next byte each have k subtracted modulo 256
      // to start the even and odd running keys.
      int mixed = seed ^ key;
      int even = (mixed & 0xFF) - k;
      // Wraps into 0..255: with a low byte of 0x34 (52) and k = 100, even is 52 - 100 = -48, which
      // becomes 208.
      if (even < 0) {
        even += 256;
      }
      // Same step on bits 8 to 15: mixed 0x1234 gives 0x12 (18), and with k = 100, odd becomes 18
      // - 100 + 256 = 174.
      int odd = ((mixed & 0xFFFF) >>> 8) - k;
      if (odd < 0) {
        odd += 256;
      }
      // Even positions use the even key and odd positions the odd key, and each key evolves
      // separately.
      for (int t = 0; t < data.length; t++) {
        if (t % 2 == 0) {
          data[t] = (char)(data[t] ^ even);
          // The key is rotated right by 3 within 8 bits and XORed with the char just produced;
          // 0b10110001 rotates to 0b00110110, so each even char depends on every earlier even one.
          even = ((even >>> 3 | even << 5) ^ data[t]) & 0xFF;
        } else {
          data[t] = (char)(data[t] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ data[t]) & 0xFF;
        }
      }
      // Stored interned, so equal results in different slots share one instance.
      DECODED_STRINGS[slot] = new String(data).intern();
    }
    // Returns the cached value, whether it was decoded on this call or an earlier one.
    return DECODED_STRINGS[slot];
  }
}
