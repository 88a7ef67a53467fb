/*
 * Runs a family of asynchronous actions against handler nodes that a DialogValidator yields for
 * the given settings, and each public method returns a CompletableFuture. The constructor keeps
 * the first node of each of four handler types. Each public method first checks FeatureFlags or
 * one of those nullable handlers, and some paths log an error and return a future built from an
 * UnavailableException by a reflected static call. Otherwise the method wraps its work in a
 * ThrowableComputable and hands it, with a key and a short salt split from a derived seed, to a
 * reflected call on this whose argument shape matches supplyAsync. Calls to other types go through
 * ReflectionHelper with numeric keys; InvocationTargetException is unwrapped and the original
 * throwable is rethrown through sneakyThrow. Strings for log messages and lookups come from a
 * table unpacked in the static initializer and decoded lazily by decodeString.
 */
package com.intellij.ide.consent2;

import com.intellij.account.model.ActionResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.access.ActionNode;
import com.intellij.ide.access.CheckFailedException;
import com.intellij.ide.access.Context2;
import com.intellij.ide.access.HandledException;
import com.intellij.ide.access.MissingDataException;
import com.intellij.ide.access.RequestException;
import com.intellij.ide.access.ResultHolder;
import com.intellij.ide.access.cache.ActionDescriptor;
import com.intellij.ide.access.cache.ActionIcon;
import com.intellij.ide.access.cache.ActionLeafNode;
import com.intellij.ide.access.cache.CacheEntry;
import com.intellij.ide.access.cache.ComponentHolder;
import com.intellij.ide.access.cache.ConsentRequest;
import com.intellij.ide.access.cache.EmptyMarker;
import com.intellij.ide.access.cache.LicensedAssetResponse;
import com.intellij.ide.access.cache.LinkHandler;
import com.intellij.ide.access.cache.PrefsAssetCache;
import com.intellij.ide.access.cache.ReflectionHelper;
import com.intellij.ide.access.cache.RequestResult;
import com.intellij.ide.access.cache.TicketClient;
import com.intellij.ide.consent.ActionContext2;
import com.intellij.ide.access.consent.ContextState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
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

/**
 * Every instance field is final, so the handler lookups done once in the constructor stay fixed
 * for every later call on the same instance.
 */
public class AsyncTaskRunner {
  /**
   * Assigned as the last step of the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Taken from AppExecutorUtil.getAppExecutorService in the constructor, so instances use the
   * shared application pool rather than creating their own.
   */
  @NotNull private final ExecutorService executor;
  @NotNull private final ActionContext2 context;
  /**
   * Besides being stored, the validator is the object the constructor queries reflectively for the
   * handler nodes, using arguments built from settings.
   */
  @NotNull private final DialogValidator validator;
  @NotNull private final Context2 settings;

  /**
   * Each of the four handler fields below holds the first node of its type from the collection the
   * validator returned, or null when there is none. The run methods test the one they need before
   * scheduling work.
   */
  @Nullable private final PrefsAssetCache pageHandler;
  @Nullable private final ActionLeafNode sourceHandler;
  @Nullable private final TicketClient targetHandler;
  @Nullable private final LinkHandler actionHandler;
  /**
   * Packed string table filled by the static initializer; decodeString reads its 18 slots by
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded strings. A slot stays null until decodeString first fills it, and
   * after that it is returned as is.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString.
  static {
    // Slots are filled in order through count, and the strings from both packed blocks share these
    // 18 slots.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '0';
    // Starts at -1 because the loop increments before reading, so the first segment begins at
    // index 0. Later, that same increment steps past the length character that precedes each
    // following segment.
    int position = -1;
    // Base XOR key for the first block; the second block switches to a different key when its
    // state is reset below.
    int key = 99;
    boolean secondBlock = false;
    while (true) {
      position++;
      // Takes the next segmentLength characters as one encoded string; the char value of
      // segmentLength is used directly as the count.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-character mask repeats with period 7, so character i uses the mask chosen by i %
        // 7. For example, index 9 uses the case 2 mask.
        switch (index % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 2;
            break;
          case 4:
            mask = 2;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 92;
            break;
        }
        // Each character is XORed with the block key combined with the cycling mask. Because XOR
        // is its own inverse, this single step undoes the packing.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance with any other interned equal
      // string.
      strings[count++] = new String(chars).intern();
      // Moves past the segment just read. If packed text remains, the character at the new
      // position gives the next segment's length, and the loop's leading increment skips over it.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // When the first block runs out, the loop reloads state for the second block; when the
      // second runs out, it stops. Exactly two blocks are read.
      if (secondBlock) {
        break;
      }
      // Resets for the second block: new packed text, a first-segment length of 16, a fresh
      // position and a different base key.
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0010';
      position = -1;
      key = 24;
      secondBlock = true;
    }
    // Publishes the table together with an empty cache of the same size, which decodeString fills
    // on demand.
    encodedStrings = strings;
    decodedStrings = new String[18];
    LOG = Logger.getInstance(AsyncTaskRunner.class);
  }

  /**
   * Resolves the handler nodes once. A reflected call on the validator, with arguments built from
   * settings and a key derived from the key parameter, yields a collection. The first node of each
   * handler type is kept from it.
   */
  @SuppressWarnings("unchecked")
  public AsyncTaskRunner(@NotNull ActionContext2 context,
                         @NotNull DialogValidator validator,
                         @NotNull Context2 settings, long key) {
    try {
      // XOR with a fixed constant derives a separate key for building the arguments, so the
      // argument step and the method lookup each get their own key from one input.
      long nodesKey = key ^ 0x12036731d1c9L;
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.context = context;
      this.validator = validator;
      this.settings = settings;
      Object[] nodesArgs = ReflectionHelper.args(settings, nodesKey);
      Method nodesMethod = ReflectionHelper.getMethod(6038204119186212699L, key);
      Collection<ActionNode> nodes;
      try {
        // The unchecked cast accepts whatever the reflected method returns as a Collection of
        // ActionNode. A non-collection result fails here with ClassCastException.
        nodes = (Collection<ActionNode>) nodesMethod.invoke(validator, nodesArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception strips the reflection wrapper, so a failure inside the
        // validator reaches the caller as its own type via sneakyThrow.
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first element matching the predicate, or null. Later nodes
      // of the same type are ignored, and a type that is absent leaves its field null.
      sourceHandler = (ActionLeafNode) ContainerUtil.find(nodes, node -> node instanceof ActionLeafNode);
      pageHandler = (PrefsAssetCache) ContainerUtil.find(nodes, node -> node instanceof PrefsAssetCache);
      targetHandler = (TicketClient) ContainerUtil.find(nodes, node -> node instanceof TicketClient);
      actionHandler = (LinkHandler) ContainerUtil.find(nodes, node -> node instanceof LinkHandler);
    } catch (Throwable thrown) {
      // The catch also covers checked throwables from reflection; sneakyThrow rethrows them
      // unchanged rather than wrapping them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks preconditions, then schedules work that builds an ActionDescriptor for the list and
   * returns a looked-up result. Each failed check returns a failure future instead of throwing.
   */
  public CompletableFuture runWithList(List list, long key, short salt) {
    try {
      // Packs key and salt into one seed: key moves up 16 bits and the salt fills the low 16. For
      // example, key 3 with salt 5 gives 0x30005. The shift pair drops sign extension, so salt -2
      // contributes 0xFFFE and the seed is 0x3FFFE.
      long seed = key << 16 | (long) salt << 48 >>> 48;
      // Each derived key is the seed XORed with its own constant, so every reflected call gets a
      // distinct key from the same seed.
      long messageKey = seed ^ 0x6104e437719fL;
      long stateKey = seed ^ 0x98a92f4932aL;
      long sessionKey = seed ^ 0x7636af1c904bL;
      long descriptorSeed = seed ^ 0x4ca8b0b5142aL;
      // Splits a derived seed back into a long key (upper bits) and a 16-bit salt (low bits). For
      // example, 0x12345678 gives key 0x1234 and salt 0x5678, and the later short cast turns
      // 0xFFFE back into -2.
      long descriptorKey = descriptorSeed >>> 16;
      int descriptorSalt = (int) (descriptorSeed << 48 >>> 48);
      long runSeed = seed ^ 0x70c477d47ad0L;
      long runKey = runSeed >>> 16;
      int runSalt = (int) (runSeed << 48 >>> 48);
      // When FeatureFlags.isActive is true, the method returns a future built from an
      // UnavailableException at once, before any handler is read.
      boolean active = FeatureFlags.isActive();
      if (active) {
        Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
        Method failMethod = ReflectionHelper.getMethod(-2775852366869757005L, seed);
        try {
          return (CompletableFuture) failMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reads a PrefsAssetCache from this instance. The same local is reused below to hold the
      // Boolean answer from the list call.
      Object value = (PrefsAssetCache) ReflectionHelper.getField(-2838019302113457146L, seed).get(this);
      if (key >= 0L) {
        // A missing cache is logged as an error with a decoded message and turned into a failure
        // future, so callers see a failed future rather than a NullPointerException.
        if (value == null) {
          ((Logger) ReflectionHelper.getField(-2838109985568507648L, seed).get(null))
            .error(new IllegalStateException(decodeString(900975180 + (char) -14098,
                                                          900975180 + (char) -11839, (int) seed)));
          Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
          Method failMethod = ReflectionHelper.getMethod(-2775852366869757005L, seed);
          try {
            return (CompletableFuture) failMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A reflected call on the list with one decoded string argument. Its result replaces value
        // and is read as a Boolean below.
        Object[] containsArgs = ReflectionHelper.args(decodeString(900975180 + (char) -14097, -900975180 + -(char) -17966,
                                                                   (int) seed));
        Method containsMethod = ReflectionHelper.getMethod(-2705128018996150714L, seed);
        try {
          value = containsMethod.invoke(list, containsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing requires value to be a Boolean at this point; a null or non-Boolean here throws
      // and leaves through sneakyThrow instead of producing a future.
      boolean permitted = (Boolean) value;
      // A false answer becomes an IllegalStateException. Its text comes from a reflected static
      // message lookup that takes a key, a decoded string and an empty argument array.
      if (!permitted) {
        Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(900975180 + (char) -14100,
                                                                              901106250 - (char) -190, (int) seed),
                                                     new Object[0]);
        Method messageMethod = ReflectionHelper.getMethod(-2726620949601851126L, seed);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] failureArgs = ReflectionHelper.args(new IllegalStateException(message));
        Method failMethod = ReflectionHelper.getMethod(-2775852366869757005L, seed);
        try {
          return (CompletableFuture) failMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The state reported by a field of this instance is compared by reference with a static
      // ContextState constant. Any other state, including null, fails the future the same way as
      // the false check above, with its own decoded message.
      Object sessionOwner = ReflectionHelper.getField(-2837880832869431460L, seed).get(this);
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.getMethod(-2794343672379376592L, seed);
      ContextState state;
      try {
        state = (ContextState) stateMethod.invoke(sessionOwner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state != (ContextState) ReflectionHelper.getField(-2797955812018519189L, seed).get(null)) {
        Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(900975180 + (char) -14099,
                                                                              901106250 - (char) -6137, (int) seed),
                                                     new Object[0]);
        Method messageMethod = ReflectionHelper.getMethod(-2726620949601851126L, seed);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] failureArgs = ReflectionHelper.args(new IllegalStateException(message));
        Method failMethod = ReflectionHelper.getMethod(-2775852366869757005L, seed);
        try {
          return (CompletableFuture) failMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The ActionSession is obtained only after both checks pass, so a failing check never
      // creates one.
      Object sessionSource = ReflectionHelper.getField(-2837880832869431460L, seed).get(this);
      Object[] sessionArgs = ReflectionHelper.args(sessionKey);
      Method sessionMethod = ReflectionHelper.getMethod(-2748840955788480207L, seed);
      ActionSession session;
      try {
        session = (ActionSession) sessionMethod.invoke(sessionSource, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The descriptor captures the session, a key and salt split from the seed, a static
      // ActionIcon and the caller's list. It is built before scheduling, so the background work
      // sees a fixed value.
      ActionDescriptor descriptor = new ActionDescriptor(session, descriptorKey,
                                                         (ActionIcon) ReflectionHelper.getField(-2792502055645005946L, seed).get(null),
                                                         (short) descriptorSalt, list);
      // The computable applies the descriptor to a handler field. It then returns a result from a
      // reflected call on this whose arguments, a key and a field value, match findResult.
      Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
        // Lambda bodies derive their keys from a fixed seed of their own rather than from the
        // method's seed, so they do not depend on the caller's key.
        long lambdaSeed = 122266066532085L;
        long applySeed = lambdaSeed ^ 0x7bdb03d9924fL;
        long applyKey = applySeed >>> 16;
        int applySalt = (int) (applySeed << 48 >>> 48);
        long resultKey = lambdaSeed ^ 0x546818e93bd9L;
        Object target = ReflectionHelper.getField(-5349026636403498657L, lambdaSeed).get(this);
        Object[] applyArgs = ReflectionHelper.args(applyKey, descriptor, (short) applySalt);
        Method applyMethod = ReflectionHelper.getMethod(-5231377375775243325L, lambdaSeed);
        try {
          applyMethod.invoke(target, applyArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object[] resultArgs = ReflectionHelper.args(resultKey,
                                                    ReflectionHelper.getField(-5349026636403498657L, lambdaSeed).get(this));
        Method resultMethod = ReflectionHelper.getMethod(-5348608716585577953L, lambdaSeed);
        try {
          return (ActionResult) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }, (short) runSalt);
      // The run call receives the key, the computable and the short salt, the same argument shape
      // as supplyAsync. Its future is returned unchanged.
      Method runMethod = ReflectionHelper.getMethod(-2838284489335228619L, seed);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a read-then-write round trip on one handler field, followed by a result lookup and
   * the link step. Here the seed comes from key by XOR alone, with no salt parameter.
   */
  public CompletableFuture prepareAsync(long key) {
    try {
      // Unlike the salted methods, the whole key is XORed directly, so all 64 bits of key affect
      // the seed.
      long seed = key ^ 0x5247605d4db8L;
      // runKey keeps the bits above the low 16 and runSalt keeps the low 16. For example, seed
      // 0xABCD1234 gives runKey 0xABCD and runSalt 0x1234.
      long runKey = seed >>> 16;
      int runSalt = (int) (seed << 48 >>> 48);
      boolean active = FeatureFlags.isActive();
      // The ActionLeafNode check applies only when FeatureFlags.isActive is false; in the active
      // case, work is scheduled without it.
      if (!active && ((ActionLeafNode) ReflectionHelper.getField(-1156280081425553413L, key).get(this)) == null) {
        ((Logger) ReflectionHelper.getField(-1155981985102295448L, key).get(null))
          .error(new IllegalStateException(decodeString(574479810 - 14700, 574479810 - 13794, (int) key)));
        Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
        Method failMethod = ReflectionHelper.getMethod(-1291949829311417125L, key);
        try {
          return (CompletableFuture) failMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Everything inside runs later on the executor. Field reads happen at that time, not when
      // prepareAsync is called.
      Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
        long lambdaSeed = 39201178067121L;
        long readSeed = lambdaSeed ^ 0x2d8f8a47ff51L;
        long readKey = readSeed >>> 16;
        int readSalt = (int) (readSeed << 48 >>> 48);
        long writeSeed = lambdaSeed ^ 0x1d0ea1ea97deL;
        long writeKey = writeSeed >>> 16;
        int writeSalt = (int) (writeSeed << 48 >>> 48);
        long resultKey = lambdaSeed ^ 0x18fc6dd4ad9dL;
        long linksKey = lambdaSeed ^ 0x107644292b94L;
        // target and source are read from the same field, so the value read from that object is
        // written back into the same object.
        Object target = ReflectionHelper.getField(2558426760906795918L, lambdaSeed).get(this);
        Object source = ReflectionHelper.getField(2558426760906795918L, lambdaSeed).get(this);
        Object[] readArgs = ReflectionHelper.args(readKey, (short) readSalt);
        Method readMethod = ReflectionHelper.getMethod(2395821937668804165L, lambdaSeed);
        Object current;
        try {
          current = readMethod.invoke(source, readArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        // The write takes the value just read plus a key and salt, so the read has to complete
        // first to supply its argument.
        Object[] writeArgs = ReflectionHelper.args(current, writeKey, (short) writeSalt);
        Method writeMethod = ReflectionHelper.getMethod(2395902114618886676L, lambdaSeed);
        try {
          writeMethod.invoke(target, writeArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object[] resultArgs = ReflectionHelper.args(resultKey,
                                                    ReflectionHelper.getField(2558426760906795918L, lambdaSeed).get(this));
        Method resultMethod = ReflectionHelper.getMethod(2558502129742791771L, lambdaSeed);
        ActionResult result;
        try {
          result = (ActionResult) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        // The link step gets the field value and a key, matching openLinks(ActionLeafNode, long),
        // and runs after the result is computed. result is returned only if that step does not
        // throw.
        Object[] linksArgs = ReflectionHelper.args(ReflectionHelper.getField(2558426760906795918L, lambdaSeed).get(this),
                                                   linksKey);
        Method linksMethod = ReflectionHelper.getMethod(2559078699756918720L, lambdaSeed);
        try {
          linksMethod.invoke(this, linksArgs);
          return result;
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }, (short) runSalt);
      Method runMethod = ReflectionHelper.getMethod(-1156226875230191523L, key);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes items derived from the handler through a map step, a filter step and a per-item action,
   * each applied by a reflected call on the previous call's result. A browser is opened for each
   * surviving item when a URL is formed.
   */
  private void openLinks(ActionLeafNode handler, long key) {
    try {
      // The first reflected call is static and takes the handler alone. Its return value is the
      // object the map call is invoked on.
      Object[] streamArgs = ReflectionHelper.args(handler);
      Method streamMethod = ReflectionHelper.getMethod(702083635507685400L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Map step: each node becomes an ActionResult through a reflected no-argument call on it.
      // Failures inside are rethrown unchecked, because Function cannot throw checked exceptions.
      Object[] mapArgs = ReflectionHelper.args((Function<ActionLeafNode, ActionResult>) node -> {
        try {
          long lambdaSeed = 72575964131763L;
          Object[] computeArgs = ReflectionHelper.noArgs();
          Method computeMethod = ReflectionHelper.getMethod(-5747409062867520388L, lambdaSeed);
          try {
            return (ActionResult) computeMethod.invoke(node, computeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.getMethod(702202729835031504L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Filter step: keeps only results whose marker, compared through a reflected call against a
      // fresh EmptyMarker, reports Boolean.TRUE.
      Object[] filterArgs = ReflectionHelper.args((Predicate<ActionResult>) result -> {
        try {
          long lambdaSeed = 104656791882545L;
          long markerSeed = lambdaSeed ^ 0x434c05194eb2L;
          long markerKey = markerSeed >>> 16;
          int markerSalt = (int) (markerSeed << 48 >>> 48);
          long matchKey = lambdaSeed ^ 0x2ca28dbbe16bL;
          boolean active = FeatureFlags.isActive();
          // With FeatureFlags.isActive false, a result that is not a ComponentHolder is dropped
          // before the cast. That includes null, since instanceof is false for null.
          if (!active && !(result instanceof ComponentHolder)) {
            return false;
          }
          ComponentHolder holder = (ComponentHolder) result;
          Boolean expected = Boolean.TRUE;
          Object[] markerArgs = ReflectionHelper.args(markerKey, (short) markerSalt);
          Method markerMethod = ReflectionHelper.getMethod(5373882882162677015L, lambdaSeed);
          Object marker;
          try {
            marker = markerMethod.invoke(holder, markerArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] matchArgs = ReflectionHelper.args(matchKey, new EmptyMarker());
          Method matchMethod = ReflectionHelper.getMethod(5373807748217787889L, lambdaSeed);
          Object match;
          try {
            match = matchMethod.invoke(marker, matchArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Boolean.TRUE.equals is false for null or any non-Boolean match, so only an exact
          // Boolean true keeps the item.
          return expected.equals(match);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.getMethod(700630142133307420L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Per-item action: the URL parts come from the handler's owner number and from a target id
      // read from a field of this instance, not from the item passed in.
      Object[] browseArgs = ReflectionHelper.args((Consumer<ActionResult>) result -> {
        try {
          long lambdaSeed = 64192079996178L;
          long ownerKey = lambdaSeed ^ 0x2a2e5e94ef38L;
          long numberKey = lambdaSeed ^ 0x32c24a6cd9cdL;
          long targetIdKey = lambdaSeed ^ 0x6aade915af62L;
          long instanceKey = lambdaSeed ^ 0x58c4f81d161eL;
          long builderKey = lambdaSeed ^ 0x350382cf8858L;
          long formatterKey = lambdaSeed ^ 0x5c2bae303348L;
          long urlKey = lambdaSeed ^ 0x1936b08f374aL;
          Object[] ownerArgs = ReflectionHelper.args(ownerKey);
          Method ownerMethod = ReflectionHelper.getMethod(2818433156805896804L, lambdaSeed);
          Object owner;
          try {
            owner = ownerMethod.invoke(handler, ownerArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] numberArgs = ReflectionHelper.args(numberKey);
          Method numberMethod = ReflectionHelper.getMethod(2645028022073900464L, lambdaSeed);
          int number;
          try {
            number = (Integer) numberMethod.invoke(owner, numberArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // The number becomes decimal text before it joins the URL arguments; for example, 42
          // becomes "42" and -7 becomes "-7".
          String numberText = Integer.toString(number);
          boolean enabled = FeatureFlags.isEnabled();
          Object targetClient = ReflectionHelper.getField(2747259712449979477L, lambdaSeed).get(this);
          Object[] targetIdArgs = ReflectionHelper.args(targetIdKey);
          Method targetIdMethod = ReflectionHelper.getMethod(2639047045184611318L, lambdaSeed);
          String targetId;
          try {
            targetId = (String) targetIdMethod.invoke(targetClient, targetIdArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // A static reflected call yields an instance. Two chained calls on it then yield a
          // builder and a formatter, each step with its own key.
          Object[] instanceArgs = ReflectionHelper.args(instanceKey);
          Method instanceMethod = ReflectionHelper.getMethod(2659656908025208523L, lambdaSeed);
          Object instance;
          try {
            instance = instanceMethod.invoke(null, instanceArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] builderArgs = ReflectionHelper.args(builderKey);
          Method builderMethod = ReflectionHelper.getMethod(2632853721345045304L, lambdaSeed);
          Object builder;
          try {
            builder = builderMethod.invoke(instance, builderArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] formatterArgs = ReflectionHelper.args(formatterKey);
          Method formatterMethod = ReflectionHelper.getMethod(2841368501312421417L, lambdaSeed);
          Object formatter;
          try {
            formatter = formatterMethod.invoke(builder, formatterArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // The formatter call gets the target id, the number text, a key and a null fourth
          // argument, and must return a String.
          Object[] urlArgs = ReflectionHelper.args(targetId, numberText, urlKey, null);
          Method urlMethod = ReflectionHelper.getMethod(2848231225372428619L, lambdaSeed);
          String url;
          try {
            url = (String) urlMethod.invoke(formatter, urlArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // With FeatureFlags.isEnabled true, a null URL skips the browser; every other outcome
          // reaches BrowserUtil.browse.
          if (enabled && url == null) {
            return;
          }
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The terminal call applies the browse action and returns nothing, so failures surface only
      // as exceptions rethrown through sneakyThrow.
      Method forEachMethod = ReflectionHelper.getMethod(702259686067160507L, key);
      try {
        forEachMethod.invoke(filtered, browseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same descriptor-and-result scheduling as runWithList, but without the list check or the state
   * check. Work is scheduled only when FeatureFlags.isEnabled is true and a PrefsAssetCache is
   * present.
   */
  public CompletableFuture runBatch(long key, short salt, List list) {
    try {
      long seed = key << 16 | (long) salt << 48 >>> 48;
      long sessionKey = seed ^ 0x39eacdfc85ffL;
      long descriptorSeed = seed ^ 0x374d255019eL;
      long descriptorKey = descriptorSeed >>> 16;
      int descriptorSalt = (int) (descriptorSeed << 48 >>> 48);
      long runSeed = seed ^ 0x3f1815346f64L;
      long runKey = runSeed >>> 16;
      int runSalt = (int) (runSeed << 48 >>> 48);
      // There are three outcomes. Enabled with a cache schedules the work. Enabled without one
      // logs an error and falls through to the failure future. Not enabled goes straight to the
      // failure future with no log.
      boolean enabled = FeatureFlags.isEnabled();
      if (enabled) {
        if (((PrefsAssetCache) ReflectionHelper.getField(-3663366416520488526L, seed).get(this)) == null) {
          ((Logger) ReflectionHelper.getField(-3663311209528873804L, seed).get(null))
            .error(new IllegalStateException(decodeString(1465100460 + (char) -8738, 1465100460 + (char) -9072,
                                                          (int) seed)));
        } else {
          Object sessionSource = ReflectionHelper.getField(-3663223410654342424L, seed).get(this);
          Object[] sessionArgs = ReflectionHelper.args(sessionKey);
          Method sessionMethod = ReflectionHelper.getMethod(-3715917835561687931L, seed);
          ActionSession session;
          try {
            session = (ActionSession) sessionMethod.invoke(sessionSource, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Built from the session, a key and salt split from the seed, a static ActionIcon and
          // the caller's list, as in runWithList.
          ActionDescriptor descriptor = new ActionDescriptor(session, descriptorKey,
                                                             (ActionIcon) ReflectionHelper.getField(-3491777791752482219L, seed).get(null),
                                                             (short) descriptorSalt, list);
          Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
            long lambdaSeed = 108011089788022L;
            long applySeed = lambdaSeed ^ 0x76d4000c58ccL;
            long applyKey = applySeed >>> 16;
            int applySalt = (int) (applySeed << 48 >>> 48);
            long resultKey = lambdaSeed ^ 0x59671b3cf15aL;
            Object target = ReflectionHelper.getField(9171437233537084380L, lambdaSeed).get(this);
            Object[] applyArgs = ReflectionHelper.args(applyKey, descriptor, (short) applySalt);
            Method applyMethod = ReflectionHelper.getMethod(9071768012355471680L, lambdaSeed);
            try {
              applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(resultKey,
                                                        ReflectionHelper.getField(9171437233537084380L, lambdaSeed).get(this));
            Method resultMethod = ReflectionHelper.getMethod(9171265883900614812L, lambdaSeed);
            try {
              return (ActionResult) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }, (short) runSalt);
          Method runMethod = ReflectionHelper.getMethod(-3663629269356240255L, seed);
          try {
            return (CompletableFuture) runMethod.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached on every path that did not schedule work. It returns a future built from an
      // UnavailableException by a reflected static call.
      Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
      Method failMethod = ReflectionHelper.getMethod(-3688871239940762105L, seed);
      try {
        return (CompletableFuture) failMethod.invoke(null, failureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules work that passes the given response to a handler and completes with a
   * LicensedAssetResponse read back by the result call.
   */
  public CompletableFuture runWithHandler(long key, @NotNull LicensedAssetResponse response) {
    try {
      long seed = key ^ 0x5431b848f2caL;
      long runKey = seed >>> 16;
      int runSalt = (int) (seed << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();
      Object result = this;
      // Work is scheduled only when key is strictly greater than zero, unlike runNamed, which also
      // accepts zero.
      if (key > 0L) {
        // The cache check applies only when FeatureFlags.isEnabled is true; when it is false, a
        // missing cache is not tested here.
        if (enabled && ((PrefsAssetCache) ReflectionHelper.getField(5802730403841164316L, key).get(this)) == null) {
          ((Logger) ReflectionHelper.getField(5802649476504989978L, key).get(null))
            .error(new IllegalStateException(decodeString(-98040360 - -5452, -98040360 - -4794, (int) key)));
          Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
          Method failMethod = ReflectionHelper.getMethod(5863708771444951977L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
          long lambdaSeed = 106193691976222L;
          long applySeed = lambdaSeed ^ 0x3c93e7ae1218L;
          long applyKey = applySeed >>> 16;
          int applySalt = (int) (applySeed << 48 >>> 48);
          long resultKey = lambdaSeed ^ 0x5bce74d62f32L;
          Object target = ReflectionHelper.getField(-6832102217257962060L, lambdaSeed).get(this);
          // Unlike the other apply calls, the salt comes before the payload: key, then salt, then
          // the response.
          Object[] applyArgs = ReflectionHelper.args(applyKey, (short) applySalt, response);
          Method applyMethod = ReflectionHelper.getMethod(-6654918877346469085L, lambdaSeed);
          try {
            applyMethod.invoke(target, applyArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.args(resultKey,
                                                      ReflectionHelper.getField(-6832102217257962060L, lambdaSeed).get(this));
          Method resultMethod = ReflectionHelper.getMethod(-6832273910954408204L, lambdaSeed);
          Object value;
          try {
            value = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // The result must be a LicensedAssetResponse, so the future completes with that type
          // rather than an ActionResult.
          return (LicensedAssetResponse) value;
        }, (short) runSalt);
        Method runMethod = ReflectionHelper.getMethod(5802404054339469103L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules work that passes the trimmed name to a handler and runs a verification unless a
   * marker already confirms the current result. It fails with the CheckFailedException the
   * verification reports.
   */
  public CompletableFuture runNamed(@NotNull String name, long key, short salt) {
    try {
      long seed = key << 16 | (long) salt << 48 >>> 48;
      long runSeed = seed ^ 0x66a38bccb28eL;
      long runKey = runSeed >>> 16;
      int runSalt = (int) (runSeed << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();
      Object result = this;
      // A key of zero or more schedules work. The ActionLeafNode check is applied only when
      // FeatureFlags.isEnabled is true.
      if (key >= 0L) {
        if (enabled && ((ActionLeafNode) ReflectionHelper.getField(1207568884162681037L, seed).get(this)) == null) {
          ((Logger) ReflectionHelper.getField(1207831556348703070L, seed).get(null))
            .error(new IllegalStateException(decodeString(-911460780 - -9484, -911460780 - -8834, (int) seed)));
          Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
          Method failMethod = ReflectionHelper.getMethod(1235154654763273197L, seed);
          try {
            return (CompletableFuture) failMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
          long lambdaSeed = 76483831478579L;
          long nameSeed = lambdaSeed ^ 0x7b265a3a8e5cL;
          long nameKey = nameSeed >>> 16;
          int nameSalt = (int) (nameSeed << 48 >>> 48);
          long markerSeed = lambdaSeed ^ 0x59ec8c653cb0L;
          long markerKey = markerSeed >>> 16;
          int markerSalt = (int) (markerSeed << 48 >>> 48);
          long matchKey = lambdaSeed ^ 0x360204c79369L;
          long checkSeed = lambdaSeed ^ 0x7e9e85fb984fL;
          long checkKey = checkSeed >>> 16;
          int checkSalt = (int) (checkSeed << 48 >>> 48);
          long resultKey = lambdaSeed ^ 0x7ed49604b41fL;
          // Read inside the background work, so the flag's value at run time, not at call time,
          // decides whether the check branch runs.
          boolean active = FeatureFlags.isActive();
          Object handler = ReflectionHelper.getField(4180252763242099212L, lambdaSeed).get(this);
          // The name is trimmed before use, so " abc " and "abc" reach the handler the same way.
          Object[] nameArgs = ReflectionHelper.args(name.trim(), nameKey, (short) nameSalt);
          Method nameMethod = ReflectionHelper.getMethod(4088585044336530326L, lambdaSeed);
          try {
            nameMethod.invoke(handler, nameArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Stays null unless the verification hands back a CheckFailedException. Its value after
          // the try decides whether the work fails.
          CheckFailedException failure = null;
          try {
            Object source = ReflectionHelper.getField(4180252763242099212L, lambdaSeed).get(this);
            Object[] currentArgs = ReflectionHelper.noArgs();
            Method currentMethod = ReflectionHelper.getMethod(4088457462909189372L, lambdaSeed);
            ActionResult current;
            try {
              current = (ActionResult) currentMethod.invoke(source, currentArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object outcome = current;
            if (!active) {
              boolean confirmed = false;
              // A current result that is a ComponentHolder is tested against its marker. outcome
              // is set to Boolean.TRUE so that it serves as the value compared with the match.
              if (current instanceof ComponentHolder) {
                ComponentHolder holder = (ComponentHolder) current;
                outcome = Boolean.TRUE;
                if (active) {
                  failure = (CheckFailedException) outcome;
                }
                Object[] markerArgs = ReflectionHelper.args(markerKey, (short) markerSalt);
                Method markerMethod = ReflectionHelper.getMethod(4076255341412067093L, lambdaSeed);
                Object marker;
                try {
                  marker = markerMethod.invoke(holder, markerArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] matchArgs = ReflectionHelper.args(matchKey, new EmptyMarker());
                Method matchMethod = ReflectionHelper.getMethod(4076183227100768243L, lambdaSeed);
                Object match;
                try {
                  match = matchMethod.invoke(marker, matchArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                // confirmed is true only when match equals Boolean.TRUE. Any other current result
                // leaves it false and leads to the verification.
                confirmed = ((Boolean) outcome).equals(match);
              }
              if (confirmed) {
                // A confirmed result clears outcome, so failure stays null and the work moves on
                // to the result lookup.
                outcome = null;
              } else {
                // The inner computable returns a CheckFailedException as its value, or null on
                // success, so the waiting code receives the failure as data rather than an
                // exception.
                Object[] checkArgs = ReflectionHelper.args(checkKey, (ThrowableComputable) () -> {
                  long innerSeed = 117739300707382L;
                  long verifyKey = innerSeed ^ 0x4a44ccd2c22eL;
                  try {
                    Object verifier = ReflectionHelper.getField(-2376190694784428279L, innerSeed).get(this);
                    Object[] verifyArgs = ReflectionHelper.args(verifyKey);
                    Method verifyMethod = ReflectionHelper.getMethod(-2376231154544815822L, innerSeed);
                    try {
                      verifyMethod.invoke(verifier, verifyArgs);
                      return null;
                    } catch (InvocationTargetException innerError) {
                      throw innerError.getTargetException();
                    }
                  } catch (CheckFailedException checkFailure) {
                    return checkFailure;
                  }
                }, (short) checkSalt);
                // The verification is scheduled through a reflected call on this with a key, the
                // computable and a salt, the supplyAsync argument shape.
                Method checkMethod = ReflectionHelper.getMethod(4180304801252496810L, lambdaSeed);
                Object pending;
                try {
                  pending = checkMethod.invoke(this, checkArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                // The wait is bounded by 5000 milliseconds, passed to a reflected call on the
                // pending object. Any exception from that call goes to the catch below, leaving
                // failure null.
                Object[] waitArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
                Method waitMethod = ReflectionHelper.getMethod(4055609058678866449L, lambdaSeed);
                try {
                  outcome = waitMethod.invoke(pending, waitArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
            }
            // outcome is null or whatever the wait returned; the cast passes null through.
            failure = (CheckFailedException) outcome;
          } catch (Throwable ignored) {
            // Failures while running the check are ignored.
          }
          // A recorded failure is thrown from the background work, which fails the future with
          // that exception.
          if (active || failure != null) {
            throw failure;
          }
          Object[] resultArgs = ReflectionHelper.args(resultKey,
                                                      ReflectionHelper.getField(4180252763242099212L, lambdaSeed).get(this));
          Method resultMethod = ReflectionHelper.getMethod(4180402622491418073L, lambdaSeed);
          try {
            return (ActionResult) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }, (short) runSalt);
        Method runMethod = ReflectionHelper.getMethod(1207656484170956651L, seed);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules work that saves a cache state, applies a fresh descriptor, reads back a list and
   * then restores the saved state.
   */
  public CompletableFuture runLatest(long key, short salt) {
    try {
      long seed = key << 16 | (long) salt << 48 >>> 48;
      long runSeed = seed ^ 0x62554e6c6732L;
      long runKey = runSeed >>> 16;
      int runSalt = (int) (runSeed << 48 >>> 48);
      boolean active = FeatureFlags.isActive();
      // The PrefsAssetCache check applies only when FeatureFlags.isActive is false.
      if (!active && ((PrefsAssetCache) ReflectionHelper.getField(-4215572754983071260L, seed).get(this)) == null) {
        ((Logger) ReflectionHelper.getField(-4215632513570495262L, seed).get(null))
          .error(new IllegalStateException(decodeString(202109940 + (char) -25880, 202109940 + (char) -26250,
                                                        (int) seed)));
        Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
        Method failMethod = ReflectionHelper.getMethod(-4280633600670097839L, seed);
        try {
          return (CompletableFuture) failMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
        long lambdaSeed = 44569607320880L;
        long stateKey = lambdaSeed ^ 0x5baa8cac71a3L;
        long sessionKey = lambdaSeed ^ 0x156ab134fed7L;
        long descriptorKey = lambdaSeed ^ 0x40fe1719410dL;
        long applySeed = lambdaSeed ^ 0x3c616133918aL;
        long applyKey = applySeed >>> 16;
        int applySalt = (int) (applySeed << 48 >>> 48);
        long listSeed = lambdaSeed ^ 0x26162db9d336L;
        long listKey = listSeed >>> 16;
        int listSalt = (int) (listSeed << 48 >>> 48);
        long restoreSeed = lambdaSeed ^ 0x748fe97b0536L;
        long restoreKey = restoreSeed >>> 16;
        int restoreSalt = (int) (restoreSeed << 48 >>> 48);
        Object cache = ReflectionHelper.getField(-5331919842348162406L, lambdaSeed).get(this);
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.getMethod(-5430381133719288711L, lambdaSeed);
        // The state is captured before any change, so the finally block can put it back.
        LicensedAssetResponse previous;
        try {
          previous = (LicensedAssetResponse) stateMethod.invoke(cache, stateArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        try {
          try {
            Object target = ReflectionHelper.getField(-5331919842348162406L, lambdaSeed).get(this);
            Object sessionSource = ReflectionHelper.getField(-5331785633784010304L, lambdaSeed).get(this);
            Object[] sessionArgs = ReflectionHelper.args(sessionKey);
            Method sessionMethod = ReflectionHelper.getMethod(-5240425340693192787L, lambdaSeed);
            ActionSession session;
            try {
              session = (ActionSession) sessionMethod.invoke(sessionSource, sessionArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // This descriptor carries only a session and a key, unlike the list-bearing one built
            // in runWithList and runBatch.
            Object[] applyArgs = ReflectionHelper.args(applyKey, new ActionDescriptor(session, descriptorKey),
                                                       (short) applySalt);
            Method applyMethod = ReflectionHelper.getMethod(-5430445856018087930L, lambdaSeed);
            try {
              applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // The list is read from the same field the descriptor was applied to, after the apply
            // call returns.
            Object listSource = ReflectionHelper.getField(-5331919842348162406L, lambdaSeed).get(this);
            Object[] listArgs = ReflectionHelper.args(listKey, (short) listSalt);
            Method listMethod = ReflectionHelper.getMethod(-5241790203341001195L, lambdaSeed);
            try {
              return (List) listMethod.invoke(listSource, listArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (MissingDataException missing) {
            // A MissingDataException from the session, apply or list step yields the list from a
            // reflected no-argument static call instead of failing the future.
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.getMethod(-5434855688202133976L, lambdaSeed);
            try {
              return (List) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } finally {
          // The restore runs on every exit from the try: success, missing data or any other
          // throwable. It hands the captured state back with a key and salt, and an exception from
          // it replaces the try's outcome.
          Object restoreTarget = ReflectionHelper.getField(-5331919842348162406L, lambdaSeed).get(this);
          Object[] restoreArgs = ReflectionHelper.args(restoreKey, (short) restoreSalt, previous);
          Method restoreMethod = ReflectionHelper.getMethod(-5437337241230902259L, lambdaSeed);
          try {
            restoreMethod.invoke(restoreTarget, restoreArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
      }, (short) runSalt);
      Method runMethod = ReflectionHelper.getMethod(-4215807018980332841L, seed);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a request carrying name and a callback through a handler field and completes with a
   * RequestResult. A cleanup call on the same handler runs on failure.
   */
  public CompletableFuture runWithFallback(@NotNull String name, long key, @Nullable Runnable callback) {
    try {
      long seed = key ^ 0x7405fd73508fL;
      long runKey = seed >>> 16;
      int runSalt = (int) (seed << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();
      Object result = this;
      // Only a positive key schedules work. The TicketClient check applies only when
      // FeatureFlags.isEnabled is true.
      if (key > 0L) {
        if (enabled && ((TicketClient) ReflectionHelper.getField(-954296071476319189L, key).get(this)) == null) {
          ((Logger) ReflectionHelper.getField(-954192746022431905L, key).get(null))
            .error(new IllegalStateException(decodeString(-1089191700 + -(char) -30837,
                                                          -1089191700 + -(char) -31211, (int) key)));
          Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
          Method failMethod = ReflectionHelper.getMethod(-926276719518012948L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
          long lambdaSeed = 134791598953947L;
          long startSeed = lambdaSeed ^ 0x651eb3393777L;
          long startKey = startSeed >>> 16;
          int startSalt = (int) (startSeed << 48 >>> 48);
          long requestKey = lambdaSeed ^ 0x3fef86f6b377L;
          long sendKey = lambdaSeed ^ 0x4c72a5d8334eL;
          long resultKey = lambdaSeed ^ 0x41ccccc058f7L;
          long retryKey = lambdaSeed ^ 0x7da1a14c7f03L;
          long messageKey = lambdaSeed ^ 0x275020a3507aL;
          // The cleanup key is split into two ints, the upper and lower 32 bits. For example,
          // 0x12340000ABCD gives high 0x1234 and low 0xABCD.
          long cleanupSeed = lambdaSeed ^ 0x3b77ac3e07daL;
          int cleanupHigh = (int) (cleanupSeed >>> 32);
          int cleanupLow = (int) (cleanupSeed << 32 >>> 32);
          boolean active = FeatureFlags.isActive();
          try {
            Object client = ReflectionHelper.getField(-2960662363237890045L, lambdaSeed).get(this);
            Object[] startArgs = ReflectionHelper.args(startKey, (short) startSalt);
            Method startMethod = ReflectionHelper.getMethod(-2884520758344207124L, lambdaSeed);
            try {
              // The start call precedes the send, and both act on the same field value.
              startMethod.invoke(client, startArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object sender = ReflectionHelper.getField(-2960662363237890045L, lambdaSeed).get(this);
            // The ConsentRequest's consumer ignores a null entry and otherwise runs callback. With
            // FeatureFlags.isEnabled true, a null callback is also skipped.
            Object[] sendArgs = ReflectionHelper.args(new ConsentRequest(name, requestKey, (Consumer<CacheEntry>) entry -> {
              boolean checkCallback = FeatureFlags.isEnabled();
              if (entry == null) {
                return;
              }
              if (checkCallback && callback == null) {
                return;
              }
              callback.run();
            }), sendKey);
            Method sendMethod = ReflectionHelper.getMethod(-2883398531588659772L, lambdaSeed);
            try {
              sendMethod.invoke(sender, sendArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(resultKey,
                                                        ReflectionHelper.getField(-2960662363237890045L, lambdaSeed).get(this));
            Method resultMethod = ReflectionHelper.getMethod(-2959998478497697487L, lambdaSeed);
            Object value;
            try {
              value = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // The value from the result call must be a RequestResult, and it becomes the future's
            // value.
            return (RequestResult) value;
          } catch (RequestException failure) {
            // With FeatureFlags.isActive false, cleanup runs when the first Boolean call on the
            // exception returns true, or otherwise when its message call returns null. The
            // exception is rethrown either way.
            if (!active) {
              Object[] retryArgs = ReflectionHelper.args(retryKey);
              Method retryMethod = ReflectionHelper.getMethod(-2933070972950461040L, lambdaSeed);
              boolean retry;
              try {
                retry = (Boolean) retryMethod.invoke(failure, retryArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              boolean cleanup = retry;
              if (!retry) {
                Object[] messageArgs = ReflectionHelper.args(messageKey);
                Method messageMethod = ReflectionHelper.getMethod(-2933392756419644346L, lambdaSeed);
                String message;
                try {
                  message = (String) messageMethod.invoke(failure, messageArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                cleanup = message == null;
              }
              if (cleanup) {
                Object cleanupTarget = ReflectionHelper.getField(-2960662363237890045L, lambdaSeed).get(this);
                Object[] cleanupArgs = ReflectionHelper.args(cleanupHigh, cleanupLow);
                Method cleanupMethod = ReflectionHelper.getMethod(-2933465731506076954L, lambdaSeed);
                try {
                  cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
            }
            // A throw from inside a catch clause is not caught by the sibling Throwable clause
            // below, so a RequestException gets at most the one cleanup above.
            throw failure;
          } catch (Throwable error) {
            // Any other throwable gets the cleanup call unconditionally and is then rethrown,
            // failing the future.
            Object cleanupTarget = ReflectionHelper.getField(-2960662363237890045L, lambdaSeed).get(this);
            Object[] cleanupArgs = ReflectionHelper.args(cleanupHigh, cleanupLow);
            Method cleanupMethod = ReflectionHelper.getMethod(-2933465731506076954L, lambdaSeed);
            try {
              cleanupMethod.invoke(cleanupTarget, cleanupArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            throw error;
          }
        }, (short) runSalt);
        Method runMethod = ReflectionHelper.getMethod(-953804849591673494L, key);
        try {
          result = runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules only the result lookup, with no apply step.
   */
  public CompletableFuture runCompleted(long key, short salt) {
    try {
      long seed = key << 16 | (long) salt << 48 >>> 48;
      long runSeed = seed ^ 0x1ca2e788300dL;
      long runKey = runSeed >>> 16;
      int runSalt = (int) (runSeed << 48 >>> 48);
      boolean enabled = FeatureFlags.isEnabled();
      // The LinkHandler check runs only when FeatureFlags.isEnabled is true; a missing handler
      // then logs an error and returns the failure future.
      if (enabled && ((LinkHandler) ReflectionHelper.getField(-7907620615187981057L, seed).get(this)) == null) {
        ((Logger) ReflectionHelper.getField(-7908199553295223843L, seed).get(null))
          .error(new IllegalStateException(decodeString(-1511499240 - -32714, 1511499240 - 22870, (int) seed)));
        Object[] failureArgs = ReflectionHelper.args(new UnavailableException());
        Method failMethod = ReflectionHelper.getMethod(-7807169603207870098L, seed);
        try {
          return (CompletableFuture) failMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
        long lambdaSeed = 6928395707914L;
        // The key is the lambda seed XORed with a constant. It is passed with a field value, which
        // is the findResult argument order.
        Object[] resultArgs = ReflectionHelper.args(lambdaSeed ^ 0x3d16750f2b26L,
                                                    ReflectionHelper.getField(-6541094673827353724L, lambdaSeed).get(this));
        Method resultMethod = ReflectionHelper.getMethod(-6540768398912142624L, lambdaSeed);
        try {
          return (ActionResult) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }, (short) runSalt);
      Method runMethod = ReflectionHelper.getMethod(-7908022780813083160L, seed);
      try {
        return (CompletableFuture) runMethod.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers the node under a field value in a registry, looks up a ResultHolder under that same
   * field value, and asks the holder for its result.
   */
  @Nullable
  private ActionResult findResult(long key, ActionNode node) throws Exception {
    try {
      long registerKey = key ^ 0x372c2a26f38fL;
      long holderKey = key ^ 0x2e10fa9c4573L;
      long resultKey = key ^ 0x2d0735c5ff1aL;
      Object registry = ReflectionHelper.getField(-8206154510542617424L, key).get(this);
      // Arguments are the field value, the node and a key. The lookup below uses the same field
      // value and runs after this registration.
      Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.getField(-8206056472834143125L, key).get(this),
                                                    node, registerKey);
      Method registerMethod = ReflectionHelper.getMethod(-8316680396889376301L, key);
      try {
        registerMethod.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean enabled = FeatureFlags.isEnabled();
      Object lookup = ReflectionHelper.getField(-8206154510542617424L, key).get(this);
      Object[] holderArgs = ReflectionHelper.args(holderKey,
                                                  ReflectionHelper.getField(-8206056472834143125L, key).get(this));
      Method holderMethod = ReflectionHelper.getMethod(-8121779397350201582L, key);
      ResultHolder holder;
      try {
        holder = (ResultHolder) holderMethod.invoke(lookup, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = holder;
      if (key > 0L) {
        // For a positive key with FeatureFlags.isEnabled true, a missing holder returns null,
        // which is one case behind the @Nullable return.
        if (enabled && holder == null) {
          return null;
        }
        Object[] resultArgs = ReflectionHelper.args(resultKey);
        Method resultMethod = ReflectionHelper.getMethod(-8321534499322557241L, key);
        try {
          // Otherwise the holder's reflected call supplies the ActionResult, with its own derived
          // key.
          result = resultMethod.invoke(holder, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ActionResult) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Hands the computation to a reflected executor call and completes the returned future with its outcome.
  private CompletableFuture supplyAsync(long key, ThrowableComputable computable, short salt) {
    try {
      long seed = key << 16 | (long) salt << 48 >>> 48;
      // A fresh future is created per call. It is returned right after the executor call, before
      // the computation has necessarily run.
      CompletableFuture future = new CompletableFuture<>();
      Object executorTarget = ReflectionHelper.getField(-6751761305839873983L, seed).get(this);
      // The Runnable completes the future with compute's value, or fails it with the throwable
      // compute raised.
      Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaSeed = 22769485545074L;
          long reportKey = lambdaSeed ^ 0x193dcfa5fe76L;
          try {
            Object[] completeArgs = ReflectionHelper.args(computable.compute());
            Method completeMethod = ReflectionHelper.getMethod(-29315553594639266L, lambdaSeed);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (HandledException handled) {
            // A HandledException first triggers a reflected report call on a field of this
            // instance, then fails the future with that same exception.
            Object reporter = ReflectionHelper.getField(-197158879027420542L, lambdaSeed).get(this);
            Object[] reportArgs = ReflectionHelper.args(reportKey);
            Method reportMethod = ReflectionHelper.getMethod(-223923558356822597L, lambdaSeed);
            try {
              reportMethod.invoke(reporter, reportArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] failArgs = ReflectionHelper.args(handled);
            Method failMethod = ReflectionHelper.getMethod(-198026715990120108L, lambdaSeed);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Throwable error) {
            // Any other throwable fails the future directly, without the report.
            Object[] failArgs = ReflectionHelper.args(error);
            Method failMethod = ReflectionHelper.getMethod(-198026715990120108L, lambdaSeed);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          // Only errors from the completion or report calls themselves get here, and they escape
          // the Runnable into the executor.
          throw sneakyThrow(thrown);
        }
      });
      Method executeMethod = ReflectionHelper.getMethod(-6913285354969188579L, seed);
      try {
        // The executor call receives only the Runnable, and the method does not wait for it to
        // run.
        executeMethod.invoke(executorTarget, executeArgs);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int mask, int salt) {
    // The slot index mixes id and salt with a constant and keeps the low 16 bits; for example, id
    // 0x4897 with salt 0 gives index 1.
    int index = (id ^ salt ^ 0x4896) & 0xffff;
    // Each slot is decoded once, and later calls return the cached string without recomputing it.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // The low byte of the first encoded character picks a base key from a fixed switch. The mask
      // keeps it in 0 to 255, with the explicit cases covering 0 to 254 and the default covering
      // 255.
      switch (chars[0] & 0xff) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 50;
          break;
        case 4:
          key = 166;
          break;
        case 5:
          key = 151;
          break;
        case 6:
          key = 109;
          break;
        case 7:
          key = 206;
          break;
        case 8:
          key = 95;
          break;
        case 9:
          key = 240;
          break;
        case 10:
          key = 8;
          break;
        case 11:
          key = 123;
          break;
        case 12:
          key = 17;
          break;
        case 13:
          key = 47;
          break;
        case 14:
          key = 249;
          break;
        case 15:
          key = 247;
          break;
        case 16:
          key = 245;
          break;
        case 17:
          key = 37;
          break;
        case 18:
          key = 204;
          break;
        case 19:
          key = 99;
          break;
        case 20:
          key = 219;
          break;
        case 21:
          key = 104;
          break;
        case 22:
          key = 146;
          break;
        case 23:
          key = 1;
          break;
        case 24:
          key = 223;
          break;
        case 25:
          key = 225;
          break;
        case 26:
          key = 11;
          break;
        case 27:
          key = 202;
          break;
        case 28:
          key = 81;
          break;
        case 29:
          key = 83;
          break;
        case 30:
          key = 15;
          break;
        case 31:
          key = 127;
          break;
        case 32:
          key = 177;
          break;
        case 33:
          key = 40;
          break;
        case 34:
          key = 88;
          break;
        case 35:
          key = 187;
          break;
        case 36:
          key = 113;
          break;
        case 37:
          key = 30;
          break;
        case 38:
          key = 80;
          break;
        case 39:
          key = 222;
          break;
        case 40:
          key = 214;
          break;
        case 41:
          key = 64;
          break;
        case 42:
          key = 156;
          break;
        case 43:
          key = 237;
          break;
        case 44:
          key = 216;
          break;
        case 45:
          key = 143;
          break;
        case 46:
          key = 108;
          break;
        case 47:
          key = 117;
          break;
        case 48:
          key = 133;
          break;
        case 49:
          key = 252;
          break;
        case 50:
          key = 31;
          break;
        case 51:
          key = 227;
          break;
        case 52:
          key = 90;
          break;
        case 53:
          key = 162;
          break;
        case 54:
          key = 231;
          break;
        case 55:
          key = 130;
          break;
        case 56:
          key = 163;
          break;
        case 57:
          key = 84;
          break;
        case 58:
          key = 135;
          break;
        case 59:
          key = 22;
          break;
        case 60:
          key = 119;
          break;
        case 61:
          key = 56;
          break;
        case 62:
          key = 209;
          break;
        case 63:
          key = 102;
          break;
        case 64:
          key = 150;
          break;
        case 65:
          key = 239;
          break;
        case 66:
          key = 218;
          break;
        case 67:
          key = 197;
          break;
        case 68:
          key = 27;
          break;
        case 69:
          key = 58;
          break;
        case 70:
          key = 60;
          break;
        case 71:
          key = 255;
          break;
        case 72:
          key = 165;
          break;
        case 73:
          key = 10;
          break;
        case 74:
          key = 169;
          break;
        case 75:
          key = 45;
          break;
        case 76:
          key = 142;
          break;
        case 77:
          key = 159;
          break;
        case 78:
          key = 55;
          break;
        case 79:
          key = 111;
          break;
        case 80:
          key = 178;
          break;
        case 81:
          key = 232;
          break;
        case 82:
          key = 212;
          break;
        case 83:
          key = 49;
          break;
        case 84:
          key = 62;
          break;
        case 85:
          key = 21;
          break;
        case 86:
          key = 73;
          break;
        case 87:
          key = 124;
          break;
        case 88:
          key = 234;
          break;
        case 89:
          key = 3;
          break;
        case 90:
          key = 126;
          break;
        case 91:
          key = 35;
          break;
        case 92:
          key = 251;
          break;
        case 93:
          key = 23;
          break;
        case 94:
          key = 192;
          break;
        case 95:
          key = 42;
          break;
        case 96:
          key = 189;
          break;
        case 97:
          key = 201;
          break;
        case 98:
          key = 116;
          break;
        case 99:
          key = 110;
          break;
        case 100:
          key = 70;
          break;
        case 101:
          key = 72;
          break;
        case 102:
          key = 246;
          break;
        case 103:
          key = 174;
          break;
        case 104:
          key = 176;
          break;
        case 105:
          key = 41;
          break;
        case 106:
          key = 184;
          break;
        case 107:
          key = 101;
          break;
        case 108:
          key = 198;
          break;
        case 109:
          key = 154;
          break;
        case 110:
          key = 145;
          break;
        case 111:
          key = 0;
          break;
        case 112:
          key = 4;
          break;
        case 113:
          key = 122;
          break;
        case 114:
          key = 215;
          break;
        case 115:
          key = 172;
          break;
        case 116:
          key = 74;
          break;
        case 117:
          key = 125;
          break;
        case 118:
          key = 71;
          break;
        case 119:
          key = 175;
          break;
        case 120:
          key = 235;
          break;
        case 121:
          key = 131;
          break;
        case 122:
          key = 183;
          break;
        case 123:
          key = 140;
          break;
        case 124:
          key = 93;
          break;
        case 125:
          key = 82;
          break;
        case 126:
          key = 188;
          break;
        case 127:
          key = 236;
          break;
        case 128:
          key = 254;
          break;
        case 129:
          key = 14;
          break;
        case 130:
          key = 196;
          break;
        case 131:
          key = 244;
          break;
        case 132:
          key = 129;
          break;
        case 133:
          key = 149;
          break;
        case 134:
          key = 233;
          break;
        case 135:
          key = 44;
          break;
        case 136:
          key = 185;
          break;
        case 137:
          key = 12;
          break;
        case 138:
          key = 53;
          break;
        case 139:
          key = 171;
          break;
        case 140:
          key = 193;
          break;
        case 141:
          key = 191;
          break;
        case 142:
          key = 96;
          break;
        case 143:
          key = 115;
          break;
        case 144:
          key = 199;
          break;
        case 145:
          key = 68;
          break;
        case 146:
          key = 205;
          break;
        case 147:
          key = 77;
          break;
        case 148:
          key = 87;
          break;
        case 149:
          key = 238;
          break;
        case 150:
          key = 103;
          break;
        case 151:
          key = 243;
          break;
        case 152:
          key = 158;
          break;
        case 153:
          key = 167;
          break;
        case 154:
          key = 92;
          break;
        case 155:
          key = 203;
          break;
        case 156:
          key = 217;
          break;
        case 157:
          key = 141;
          break;
        case 158:
          key = 26;
          break;
        case 159:
          key = 38;
          break;
        case 160:
          key = 118;
          break;
        case 161:
          key = 186;
          break;
        case 162:
          key = 86;
          break;
        case 163:
          key = 230;
          break;
        case 164:
          key = 182;
          break;
        case 165:
          key = 194;
          break;
        case 166:
          key = 6;
          break;
        case 167:
          key = 57;
          break;
        case 168:
          key = 181;
          break;
        case 169:
          key = 220;
          break;
        case 170:
          key = 228;
          break;
        case 171:
          key = 75;
          break;
        case 172:
          key = 134;
          break;
        case 173:
          key = 120;
          break;
        case 174:
          key = 94;
          break;
        case 175:
          key = 52;
          break;
        case 176:
          key = 147;
          break;
        case 177:
          key = 155;
          break;
        case 178:
          key = 152;
          break;
        case 179:
          key = 211;
          break;
        case 180:
          key = 136;
          break;
        case 181:
          key = 170;
          break;
        case 182:
          key = 106;
          break;
        case 183:
          key = 69;
          break;
        case 184:
          key = 248;
          break;
        case 185:
          key = 19;
          break;
        case 186:
          key = 213;
          break;
        case 187:
          key = 173;
          break;
        case 188:
          key = 139;
          break;
        case 189:
          key = 114;
          break;
        case 190:
          key = 137;
          break;
        case 191:
          key = 224;
          break;
        case 192:
          key = 25;
          break;
        case 193:
          key = 5;
          break;
        case 194:
          key = 32;
          break;
        case 195:
          key = 157;
          break;
        case 196:
          key = 79;
          break;
        case 197:
          key = 59;
          break;
        case 198:
          key = 76;
          break;
        case 199:
          key = 33;
          break;
        case 200:
          key = 98;
          break;
        case 201:
          key = 210;
          break;
        case 202:
          key = 18;
          break;
        case 203:
          key = 43;
          break;
        case 204:
          key = 105;
          break;
        case 205:
          key = 253;
          break;
        case 206:
          key = 29;
          break;
        case 207:
          key = 16;
          break;
        case 208:
          key = 221;
          break;
        case 209:
          key = 63;
          break;
        case 210:
          key = 138;
          break;
        case 211:
          key = 132;
          break;
        case 212:
          key = 153;
          break;
        case 213:
          key = 51;
          break;
        case 214:
          key = 78;
          break;
        case 215:
          key = 161;
          break;
        case 216:
          key = 61;
          break;
        case 217:
          key = 207;
          break;
        case 218:
          key = 208;
          break;
        case 219:
          key = 164;
          break;
        case 220:
          key = 54;
          break;
        case 221:
          key = 91;
          break;
        case 222:
          key = 168;
          break;
        case 223:
          key = 226;
          break;
        case 224:
          key = 89;
          break;
        case 225:
          key = 28;
          break;
        case 226:
          key = 148;
          break;
        case 227:
          key = 97;
          break;
        case 228:
          key = 107;
          break;
        case 229:
          key = 144;
          break;
        case 230:
          key = 195;
          break;
        case 231:
          key = 160;
          break;
        case 232:
          key = 190;
          break;
        case 233:
          key = 24;
          break;
        case 234:
          key = 121;
          break;
        case 235:
          key = 229;
          break;
        case 236:
          key = 2;
          break;
        case 237:
          key = 20;
          break;
        case 238:
          key = 200;
          break;
        case 239:
          key = 65;
          break;
        case 240:
          key = 241;
          break;
        case 241:
          key = 250;
          break;
        case 242:
          key = 128;
          break;
        case 243:
          key = 34;
          break;
        case 244:
          key = 13;
          break;
        case 245:
          key = 179;
          break;
        case 246:
          key = 85;
          break;
        case 247:
          key = 66;
          break;
        case 248:
          key = 100;
          break;
        case 249:
          key = 48;
          break;
        case 250:
          key = 46;
          break;
        case 251:
          key = 180;
          break;
        case 252:
          key = 242;
          break;
        case 253:
          key = 67;
          break;
        case 254:
          key = 9;
          break;
        default:
          key = 36;
          break;
      }
      // mask and salt together give two starting keys, one per parity: the low byte for even
      // positions and the second byte for odd ones.
      int combined = mask ^ salt;
      // Subtraction wraps into 0 to 255; for example, a low byte of 16 with base key 37 gives -21,
      // corrected to 235.
      int evenKey = (combined & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        // Even and odd positions keep separate running keys, so the two interleaved halves decode
        // independently.
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // The update rotates the 8-bit key right by 3 and XORs in the decoded character, so each
          // character depends on every earlier decoded character of the same parity. For example,
          // a key of 9 rotates to 33 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so repeated requests for the same slot return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Call sites write throw sneakyThrow(e). The type variable is inferred as RuntimeException, so
   * checked throwables leave without a throws clause, and the declared return type lets the
   * compiler treat the call as a throw; the method itself never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
