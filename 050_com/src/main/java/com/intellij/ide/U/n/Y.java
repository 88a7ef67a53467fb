/*
 * Coordinates four kinds of handler objects chosen when the instance is built, and turns each
 * public request into a CompletableFuture. The constructor asks the resolver once, passing the
 * context, for a handler collection. It keeps the first U7, U6, UG and jW found, and any of these
 * may stay null. The public methods test the handler value they need and, on a failed test, answer
 * with a future built from an m or an IllegalStateException. Otherwise they wrap their work in a
 * ThrowableComputable and pass it, with three key parts, to a call whose arguments match the
 * private executor helper. Member calls go through Method objects from q1.d, keyed by longs
 * derived from the caller's key by XOR. Any throw is rethrown through sneakyThrow, and messages
 * come from a string table that is unpacked once and decoded lazily into a cache.
 */
package com.intellij.ide.U.n;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.U.U.U2;
import com.intellij.ide.U.U.U6;
import com.intellij.ide.U.U.U7;
import com.intellij.ide.U.U.UG;
import com.intellij.ide.U.U.UV;
import com.intellij.ide.U.U.Uh;
import com.intellij.ide.U.U.Uq;
import com.intellij.ide.U.U.h6;
import com.intellij.ide.U.U.j;
import com.intellij.ide.U.U.jW;
import com.intellij.ide.U.U.q1;
import com.intellij.j.n.U;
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

public class Y
{
  /**
   * Class-wide logger, created at the very end of the static block once both string tables exist.
   * The error paths below obtain the Logger they write to through a q1.c lookup, cast to Logger.
   */
  private static final Logger l;

  /**
   * Pooled application executor taken from AppExecutorUtil in the constructor. This class never
   * creates or shuts down threads of its own; work that leaves the calling thread goes to this
   * shared pool.
   */
  @NotNull private final ExecutorService i;

  /**
   * Connector argument of the constructor. A null argument is rejected with index 0 before any
   * field is assigned, so an instance never holds null here.
   */
  @NotNull private final com.intellij.ide.U.i.P n;
  /**
   * Resolver argument of the constructor. A Method is invoked on it exactly once, with the context
   * and three key parts, to produce the handler collection that the four nullable fields below are
   * picked from.
   */
  @NotNull private final f j;
  /**
   * Context argument of the constructor, passed into that single handler lookup and then kept
   * unchanged for the life of the instance.
   */
  @NotNull private final com.intellij.ide.U.L X;

  /**
   * First element of the handler collection that is a U6, or null if the collection holds none.
   * The methods that cast a looked-up value to U6 and test it for null log an error and return
   * early in that case.
   */
  @Nullable
  private final U6 U;

  /**
   * First U7 in the handler collection, or null. The page-opening, name-query and prepare flows
   * test a U7-typed value for null before queuing any work.
   */
  @Nullable
  private final U7 J;

  /**
   * First UG in the handler collection, or null. The name-and-callback flow logs an error and
   * returns early when the UG-typed value it reads is null.
   */
  @Nullable
  private final UG h;

  /**
   * First jW in the handler collection, or null. It is the value that the result-only method
   * U(long) tests before it queues its computation.
   */
  @Nullable
  private final jW M;

  /**
   * Encoded entries that the static block unpacks, 18 slots in all. Only decode reads them, and it
   * never changes this array.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded-string cache with the same 18 slots as the encoded table. A slot stays null until
   * decode first fills it; after that, decode returns the cached interned String for that slot.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decode().
  static {
    // Holds the 18 unpacked entries; count advances by one for each chunk stored.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '0';
    int position = -1;
    // Each pass has its own seed. A character's key is the seed XOR one of seven masks, picked by
    // the character's index within its chunk.
    int seed = 77;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters. For a character at index 9, 9 % 7 is 2, so mask
        // 76 is used, as it is for indices 2 and 16.
        switch (index % 7) {
          case 0:
            mask = 110;
            break;
          case 1:
            mask = 51;
            break;
          case 2:
            mask = 76;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 94;
            break;
        }
        // XOR with seed ^ mask is applied in place on the chunk's char array. A chunk therefore
        // keeps its length, since each char maps to exactly one char.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Each transformed chunk takes the next table slot and is interned, so entries with equal
      // text share one String instance.
      table[count++] = new String(chars).intern();
      // After a chunk, position points at the character that holds the next chunk's length. The
      // position++ at the top of the loop then steps past that length character before the next
      // substring is taken.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // There are exactly two passes. At the end of the first, the source, the seed (49) and the
      // first chunk length (16) are reset; the end of the second pass leaves the loop.
      if (lastPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      seed = 49;
      lastPass = true;
    }
    // The logger is assigned only after both tables are in place, so any later use of decode finds
    // its arrays ready.
    encodedStrings = table;
    decodedStrings = new String[18];
    l = Logger.getInstance(Y.class);
  }

  /**
   * Builds the instance from three required arguments plus a long key, and selects the four
   * handlers from one resolver call.
   */
  public Y(@NotNull long arg, @NotNull com.intellij.ide.U.i.P connector, @NotNull f resolver, @NotNull com.intellij.ide.U.L context) {
    try {
      // The handler-lookup key is the caller's arg XOR a fixed constant; its three parts are cut
      // out below.
      long lookupKey = arg ^ 0x25b78d8ebbafL;
      // The split is the inverse of the join used elsewhere. For a key of 0x000A_000B_000C, high
      // is everything from bit 32 up (0xA), middle is bits 16 to 31 (0xB) and low is bits 0 to 15
      // (0xC).
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMiddle = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      // Each null argument goes to j(int) with its parameter index, 0, 1 or 2. That method never
      // returns normally, so no field is ever assigned from a null argument.
      if (connector == null) {
        j(0);
      }
      if (resolver == null) {
        j(1);
      }
      if (context == null) {
        j(2);
      }
      // The executor is the shared application pool, fetched here rather than passed in, so all
      // instances queue onto the same threads.
      this.i = AppExecutorUtil.getAppExecutorService();
      this.n = connector;
      j = resolver;
      X = context;
      // The argument array mixes the three key parts with the context. The Method comes from q1.d
      // with a constant and the raw arg, not the derived lookup key.
      Object[] lookupArgs = q1.a(lookupHigh, lookupMiddle, context, lookupLow);
      Method lookup = q1.d(-4840036514335045890L, arg);
      Collection<com.intellij.ide.U.F> handlers;
      try {
        // Unwrapping InvocationTargetException lets the resolver's own exception leave the
        // constructor instead of the reflective wrapper. Every invoke below follows the same
        // pattern for the same reason.
        handlers = (Collection<com.intellij.ide.U.F>) lookup.invoke(resolver, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first element that matches, or null. If the collection
      // holds two U7 handlers, only the first is kept; a type absent from the collection leaves
      // its field null for the later checks.
      J = (U7) ContainerUtil.find(handlers, handler -> handler instanceof U7);
      U = (U6) ContainerUtil.find(handlers, handler -> handler instanceof U6);
      h = (UG) ContainerUtil.find(handlers, handler -> handler instanceof UG);
      M = (jW) ContainerUtil.find(handlers, handler -> handler instanceof jW);
    } catch (Throwable t) {
      // Any Throwable, including a checked exception from the resolver, leaves the constructor
      // unchanged through sneakyThrow, even though no throws clause is declared.
      throw sneakyThrow(t);
    }
  }

  /**
   * Checks a U6-typed value, a Boolean test on the list and a status value, then submits a request
   * built from the list. A failed check is answered with a future, not thrown at the caller.
   */
  public CompletableFuture j(int keyHigh, int keyMiddle, int keyLow, List list) {
    try {
      // Joins the three parts back into one key. High goes to bit 32 and up, the low 16 bits of
      // middle to bits 16 to 31, and the low 16 bits of low to bits 0 to 15. Parts 1, 2 and 3 give
      // 0x1_0002_0003. The shift pairs drop any sign bits of middle and low.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each sub-key is the joined key XOR its own constant, one for each later call. The status,
      // request and async keys are split again into three ints for callees that take that shape.
      long messageKey = key ^ 0x467c6a38e826L;
      long statusKey = key ^ 0x1c3109ad62cfL;
      int statusHigh = (int) (statusKey >>> 32);
      int statusMiddle = (int) (statusKey << 32 >>> 48);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long descriptorKey = key ^ 0x6f0f25aa436fL;
      long requestKey = key ^ 0x53163e86955cL;
      int requestHigh = (int) (requestKey >>> 32);
      int requestMiddle = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long asyncKey = key ^ 0x24dcafed11a9L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      // When flag is zero, every check and the submit are skipped, and control drops straight to
      // the m-based future at the end of the method.
      int flag = x.U();
      if (flag != 0) {
        // Reads a U6-typed value from this instance. With a positive keyHigh, a null value logs an
        // error and then falls through to the m-based future at the end.
        Object state = (U6) q1.c(3764268032921097365L, key).get(this);
        if (keyHigh > 0 && state == null) {
          ((Logger) q1.c(3764330434116951258L, key).get(null))
              .error(new IllegalStateException(decode(2107867740 + (char) -13913,
                  2107867740 + (char) -14848, (int) key)));
        } else {
          if (keyHigh > 0) {
            // For a positive keyHigh, state is replaced by the result of a method invoked on the
            // caller's list with a decoded string. That result is then read as a Boolean.
            Object[] checkArgs = q1.a(decode(2107867740 + (char) -13914, -2107867740 + -(char) -21662, (int) key));
            Method check = q1.d(3951266419080553416L, key);
            try {
              state = check.invoke(list, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A false test ends the call with a future built from an IllegalStateException. Its
          // message is formatted from a decoded template, messageKey and an empty argument array.
          if (!(Boolean) state) {
            Object[] formatArgs = q1.a(decode(2107867740 + (char) -13915, 2107867740 + (char) -19445, (int) key),
                messageKey, new Object[0]);
            Method format = q1.d(3929451554479222616L, key);
            String message;
            try {
              message = (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = q1.a(new IllegalStateException(message));
            Method fail = q1.d(3880047087321436180L, key);
            try {
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A status object is fetched from an instance value and compared by reference with a
          // static value. Any other status gives a second IllegalStateException future with its
          // own decoded template.
          Object statusSource = q1.c(3764434909761229177L, key).get(this);
          Object[] statusArgs = q1.a(statusHigh, statusMiddle, statusLow);
          Method statusMethod = q1.d(3863641105520595489L, key);
          com.intellij.ide.U.i.u status;
          try {
            status = (com.intellij.ide.U.i.u) statusMethod.invoke(statusSource, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (status != (com.intellij.ide.U.i.u) q1.c(3857954051925612334L, key).get(null)) {
            Object[] formatArgs = q1.a(decode(2107867740 + (char) -13916, -2107867740 + -(char) -32266, (int) key),
                messageKey, new Object[0]);
            Method format = q1.d(3929451554479222616L, key);
            String message;
            try {
              message = (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = q1.a(new IllegalStateException(message));
            Method fail = q1.d(3880047087321436180L, key);
            try {
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // With both checks passed, a jm descriptor is fetched. It is combined with the request
          // key parts, a static h6 value and the caller's list into a single Uq request.
          Object descriptorSource = q1.c(3764434909761229177L, key).get(this);
          Object[] descriptorArgs = q1.a(descriptorKey);
          Method descriptorMethod = q1.d(3853010984337343989L, key);
          jm descriptor;
          try {
            descriptor = (jm) descriptorMethod.invoke(descriptorSource, descriptorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Uq request = new Uq(descriptor, requestHigh, requestMiddle, (h6) q1.c(3863948652485263644L, key).get(null),
              requestLow, list);
          // Building the lambda runs none of its body. The submit and the result read happen only
          // when compute is called on this computable, and it captures request and this.
          Object[] runArgs = q1.a((ThrowableComputable) () -> {
            // Inside the computation the key is a fixed constant, so these lookups do not depend
            // on the caller's key.
            long lambdaKey = 10156577958069L;
            long submitKey = lambdaKey ^ 0x4ab3047a0d1L;
            long resultKey = lambdaKey ^ 0x11e81f3a0177L;
            Object target = q1.c(-6087351125675979987L, lambdaKey).get(this);
            Object[] submitArgs = q1.a(submitKey, request);
            Method submit = q1.d(-6257770211329341755L, lambdaKey);
            try {
              // The submit comes first; if it throws, the result read never runs and the throw
              // ends the computation.
              submit.invoke(target, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = q1.a(q1.c(-6087351125675979987L, lambdaKey).get(this), resultKey);
            Method resultMethod = q1.d(-6081284694054917871L, lambdaKey);
            try {
              // The (object, long) argument pair has the shape of the private j(F, long) below,
              // which loads a response for a handler and returns its value or null.
              return (U) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, asyncHigh, asyncMiddle, asyncLow);
          // The (computable, int, int, int) arguments match the private executor helper below. The
          // future from that call is what this method returns.
          Method run = q1.d(3756676139038927947L, key);
          try {
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached when flag is zero, or when the U6 value was null after a positive keyHigh. The
      // future comes from a static call given a new m.
      Object[] failArgs = q1.a(new m());
      Method fail = q1.d(3880047087321436180L, key);
      try {
        return (CompletableFuture) fail.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Requires a U7-typed value, then queues a prepare step, a result read and a finish step that
   * must run in that order.
   */
  public CompletableFuture h(long key) {
    try {
      long asyncKey = key ^ 0x6969adf0e4cbL;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      int flag = x.U();
      // A null U7 value, with flag nonzero, logs an error and returns the m-based future without
      // queuing any work.
      if (flag != 0 && (U7) q1.c(-4521335417821359419L, key).get(this) == null) {
        ((Logger) q1.c(-4512647367280399944L, key).get(null))
            .error(new IllegalStateException(decode(2142863430 + 14623, -2142863430 - 32066, (int) key)));
        Object[] failArgs = q1.a(new m());
        Method fail = q1.d(-4559050259027155594L, key);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The three steps run in sequence within one computation, so a throw from prepare stops both
      // the result read and finish.
      Object[] runArgs = q1.a((ThrowableComputable) () -> {
        long lambdaKey = 20732427592308L;
        long contextKey = lambdaKey ^ 0x591a1d369dbfL;
        long prepareKey = lambdaKey ^ 0x7aefa56721d2L;
        int prepareHigh = (int) (prepareKey >>> 32);
        int prepareMiddle = (int) (prepareKey << 32 >>> 48);
        int prepareLow = (int) (prepareKey << 48 >>> 48);
        long resultKey = lambdaKey ^ 0xa0ff8f9cbb6L;
        long finishKey = lambdaKey ^ 0x2d1ba1cf3b5fL;
        Object target = q1.c(7015364144134042334L, lambdaKey).get(this);
        // Both target and source come from the same lookup constant and key. The context read from
        // source is handed straight to prepare on target.
        Object source = q1.c(7015364144134042334L, lambdaKey).get(this);
        Object[] contextArgs = q1.a(contextKey);
        Method contextMethod = q1.d(7204189849977265907L, lambdaKey);
        Object context;
        try {
          context = contextMethod.invoke(source, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The argument order interleaves the key parts around the context; it must stay aligned
        // with the invoked method's parameters.
        Object[] prepareArgs = q1.a(prepareHigh, context, prepareMiddle, prepareLow);
        Method prepare = q1.d(7204238543091788726L, lambdaKey);
        try {
          prepare.invoke(target, prepareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = q1.a(q1.c(7015364144134042334L, lambdaKey).get(this), resultKey);
        Method resultMethod = q1.d(7015469321205179344L, lambdaKey);
        U result;
        try {
          result = (U) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // finish receives an (object, long) pair, the shape of the private j(U7, long) below that
        // opens browser pages. It runs after the result is read, and the result is returned only
        // if finish does not throw.
        Object[] finishArgs = q1.a(q1.c(7015364144134042334L, lambdaKey).get(this), finishKey);
        Method finish = q1.d(7009254339838471154L, lambdaKey);
        try {
          finish.invoke(this, finishArgs);
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, asyncHigh, asyncMiddle, asyncLow);
      Method run = q1.d(-4521569227466598103L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Opens a browser page for each element of the provider's sequence that passes a TRUE option
   * test.
   */
  private void j(U7 provider, long key) {
    try {
      // The value called stream comes from a static call given the provider. The map, filter and
      // forEach Methods are then looked up and invoked on each successive result, chaining one
      // pipeline.
      Object[] streamArgs = q1.a(provider);
      Method streamMethod = q1.d(6607251415753939882L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each element to a U by calling a no-argument method on the element itself.
      Object[] mapArgs = q1.a((Function<U7, U>) item -> {
        try {
          long lambdaKey = 133897475205417L;
          Object[] noArgs = q1.d();
          Method method = q1.d(2929398729206173514L, lambdaKey);
          try {
            return (U) method.invoke(item, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method mapMethod = q1.d(6607332273858428522L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps an element only when it is an A whose option lookup yields exactly Boolean.TRUE. A
      // null or Boolean.FALSE value drops the element.
      Object[] filterArgs = q1.a((Predicate<U>) item -> {
        try {
          long lambdaKey = 93743855193314L;
          long optionKey = lambdaKey ^ 0x187d17f82421L;
          int optionHigh = (int) (optionKey >>> 32);
          int optionMiddle = (int) (optionKey << 32 >>> 48);
          int optionLow = (int) (optionKey << 48 >>> 48);
          long valueKey = lambdaKey ^ 0x4bba8f9e674cL;
          int flag = x.U();
          // With a nonzero flag, an element that is not an A is dropped at once, before any option
          // lookup.
          if (flag != 0 && !(item instanceof com.intellij.ide.U.U.A)) {
            return false;
          }
          com.intellij.ide.U.U.A node = (com.intellij.ide.U.U.A) item;
          Object[] optionArgs = q1.a(optionHigh, optionMiddle, optionLow);
          Method optionMethod = q1.d(5566452886666556137L, lambdaKey);
          Object option;
          try {
            option = optionMethod.invoke(node, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A new j instance goes with valueKey into every value lookup, so no state is shared
          // between tests.
          Object[] valueArgs = q1.a(valueKey, new j());
          Method valueMethod = q1.d(5566687199161854868L, lambdaKey);
          Object value;
          try {
            value = valueMethod.invoke(option, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return Boolean.TRUE.equals(value);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method filterMethod = q1.d(6606873322056403427L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The element handed to this consumer is never read. Each passing element leads to one
      // browse built from the provider, this instance and static lookups, so two passing elements
      // repeat the same steps.
      Object[] forEachArgs = q1.a((Consumer<U>) item -> {
        try {
          long lambdaKey = 135359150394221L;
          long sourceKey = lambdaKey ^ 0x42fc8c67660bL;
          int sourceHigh = (int) (sourceKey >>> 32);
          int sourceMiddle = (int) (sourceKey << 32 >>> 48);
          int sourceLow = (int) (sourceKey << 48 >>> 48);
          long countKey = lambdaKey ^ 0x2302d5e09f87L;
          long nameKey = lambdaKey ^ 0x12b75aa14a18L;
          int nameHigh = (int) (nameKey >>> 32);
          int nameMiddle = (int) (nameKey << 32 >>> 48);
          int nameLow = (int) (nameKey << 48 >>> 48);
          long factoryKey = lambdaKey ^ 0x1ea27659c5ffL;
          int factoryHigh = (int) (factoryKey >>> 32);
          int factoryMiddle = (int) (factoryKey << 32 >>> 48);
          int factoryLow = (int) (factoryKey << 48 >>> 48);
          long configKey = lambdaKey ^ 0x4fa2455279fbL;
          long builderKey = lambdaKey ^ 0x8b57285c45dL;
          long urlKey = lambdaKey ^ 0x6fbc8bbe0e9dL;
          Object[] sourceArgs = q1.a(sourceHigh, sourceMiddle, sourceLow);
          Method sourceMethod = q1.d(-8546759534359615713L, lambdaKey);
          Object source;
          try {
            // The source object is obtained from the captured provider, not from the element.
            source = sourceMethod.invoke(provider, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] countArgs = q1.a(countKey);
          Method countMethod = q1.d(-8445495613862871341L, lambdaKey);
          int count;
          try {
            count = (Integer) countMethod.invoke(source, countArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The count is written as decimal text, so 12 becomes the two characters 1 and 2.
          String countText = Integer.toString(count);
          int flag = x.U();
          Object nameSource = q1.c(-8620981989001085475L, lambdaKey).get(this);
          Object[] nameArgs = q1.a(nameHigh, nameMiddle, nameLow);
          Method nameMethod = q1.d(-8439506469699849237L, lambdaKey);
          String nameText;
          try {
            nameText = (String) nameMethod.invoke(nameSource, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // factory comes from a static call; config is derived from factory, and builder from
          // config, in that order.
          Object[] factoryArgs = q1.a(factoryHigh, factoryMiddle, factoryLow);
          Method factoryMethod = q1.d(-8460223963256141214L, lambdaKey);
          Object factory;
          try {
            factory = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] configArgs = q1.a(configKey);
          Method configMethod = q1.d(-8433314398702978909L, lambdaKey);
          Object config;
          try {
            config = configMethod.invoke(factory, configArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArgs = q1.a(builderKey);
          Method builderMethod = q1.d(-8568452062263643211L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(config, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The builder receives the name text, urlKey, the count text and a null fourth argument,
          // and its String result is the page to open.
          Object[] urlArgs = q1.a(nameText, urlKey, countText, null);
          Method urlMethod = q1.d(-8504655317193191640L, lambdaKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a nonzero flag, a null URL returns before browsing. Otherwise BrowserUtil.browse
          // hands the URL to the platform's browser support.
          if (flag != 0 && url == null) {
            return;
          }
          BrowserUtil.browse(url);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method forEachMethod = q1.d(6606801091932074463L, key);
      try {
        forEachMethod.invoke(filtered, forEachArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same request flow as the list-checking method above, but tests only the U6 value:
   * there is no list test and no status comparison.
   */
  public CompletableFuture U(List list, long key) {
    try {
      long descriptorKey = key ^ 0x2cc1e5a85e55L;
      long requestKey = key ^ 0x10d8fe848866L;
      int requestHigh = (int) (requestKey >>> 32);
      int requestMiddle = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long asyncKey = key ^ 0x67126fef0c93L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      int flag = x.U();
      // With flag zero, or a null U6 value after its error log, the method ends with the m-based
      // future.
      if (flag != 0) {
        if ((U6) q1.c(2956364778443688367L, key).get(this) == null) {
          ((Logger) q1.c(2956566267860451808L, key).get(null))
              .error(new IllegalStateException(decode(-1113177510 - -3811, 1113177510 + 11386, (int) key)));
        } else {
          Object descriptorSource = q1.c(2956532159942741059L, key).get(this);
          Object[] descriptorArgs = q1.a(descriptorKey);
          Method descriptorMethod = q1.d(2901134950014720207L, key);
          jm descriptor;
          try {
            descriptor = (jm) descriptorMethod.invoke(descriptorSource, descriptorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request carries the descriptor, the request key parts, a static h6 value and the
          // caller's list, in the same argument order as the other list request.
          Uq request = new Uq(descriptor, requestHigh, requestMiddle, (h6) q1.c(3144943270342764139L, key).get(null),
              requestLow, list);
          Object[] runArgs = q1.a((ThrowableComputable) () -> {
            long lambdaKey = 37400646880517L;
            long submitKey = lambdaKey ^ 0x2f93f73a8561L;
            long resultKey = lambdaKey ^ 0x3ad0d84724c7L;
            Object target = q1.c(-8199566871964455267L, lambdaKey).get(this);
            // The submit receives submitKey and the captured request; the result read afterwards
            // has the (object, long) shape of j(F, long).
            Object[] submitArgs = q1.a(submitKey, request);
            Method submit = q1.d(-8315962557600062603L, lambdaKey);
            try {
              submit.invoke(target, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = q1.a(q1.c(-8199566871964455267L, lambdaKey).get(this), resultKey);
            Method resultMethod = q1.d(-8202527224559367007L, lambdaKey);
            try {
              return (U) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, asyncHigh, asyncMiddle, asyncLow);
          Method run = q1.d(2961159385559855473L, key);
          try {
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] failArgs = q1.a(new m());
      Method fail = q1.d(2946182683402128686L, key);
      try {
        return (CompletableFuture) fail.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Submits the given UV, then returns a future for a UV read afterwards.
   */
  public CompletableFuture j(@NotNull long key, @NotNull UV value) {
    try {
      long asyncKey = key ^ 0x4f4e12d87a69L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      // Here flag comes from x.j(), and the test below uses flag == 0, the reverse sense of the
      // methods that read x.U().
      int flag = x.j();
      // A null value is reported through a static call given index 3, the index that the
      // int-taking reporter j(int) gives this parameter.
      if (value == null) {
        Object[] reportArgs = q1.a(3);
        Method report = q1.d(6917261406665087965L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = this;
      // Work is queued only for a non-negative key; the U6 test and the computation both sit
      // inside this branch.
      if (key >= 0L) {
        if (flag == 0 && (U6) q1.c(6916744278071557973L, key).get(this) == null) {
          ((Logger) q1.c(6916962810753644314L, key).get(null))
              .error(new IllegalStateException(decode(-1064288400 - -(char) -6057,
                  1064157330 + (char) -9144, (int) key)));
          Object[] failArgs = q1.a(new m());
          Method fail = q1.d(6780408752196565972L, key);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = q1.a((ThrowableComputable) () -> {
          long lambdaKey = 92686740428395L;
          long submitKey = lambdaKey ^ 0x52df6cb493d2L;
          long resultKey = lambdaKey ^ 0x4c988c3fbfa9L;
          Object target = q1.c(1538893069184136691L, lambdaKey).get(this);
          // The submit receives submitKey and the caller's value, captured by the lambda.
          Object[] submitArgs = q1.a(submitKey, value);
          Method submit = q1.d(1716159186752416987L, lambdaKey);
          try {
            submit.invoke(target, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = q1.a(q1.c(1538893069184136691L, lambdaKey).get(this), resultKey);
          Method resultMethod = q1.d(1532546288968767439L, lambdaKey);
          Object outcome;
          try {
            outcome = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The result is cast to UV. If it is anything other than a UV or null, the cast throws
          // ClassCastException inside the computation.
          return (UV) outcome;
        }, asyncHigh, asyncMiddle, asyncLow);
        Method run = q1.d(6909100832099960715L, key);
        try {
          result = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Queries with the trimmed name, then either accepts at once, waits up to 5000 ms for a check,
   * or throws the rejection that check returned.
   */
  public CompletableFuture j(@NotNull long key, @NotNull String name) {
    try {
      long asyncKey = key ^ 0x5caace223214L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      int flag = x.U();
      // A null name is reported with index 4 through a static call of the reporter's shape.
      if (name == null) {
        Object[] reportArgs = q1.a(4);
        Method report = q1.d(1693951033693229984L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = this;
      // The test here is strictly positive, so a key of 0 queues no work, unlike the non-negative
      // tests in the sibling methods.
      if (key > 0L) {
        if (flag != 0 && (U7) q1.c(1702299804250358810L, key).get(this) == null) {
          ((Logger) q1.c(1693616120888868711L, key).get(null))
              .error(new IllegalStateException(decode(476832660 - 29658, -476832660 - -(char) -18373,
                  (int) key)));
          Object[] failArgs = q1.a(new m());
          Method fail = q1.d(1613918361309836201L, key);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = q1.a((ThrowableComputable) () -> {
          long lambdaKey = 110555719045563L;
          long queryKey = lambdaKey ^ 0xcb843c0d21dL;
          int queryHigh = (int) (queryKey >>> 32);
          int queryMiddle = (int) (queryKey << 32 >>> 48);
          int queryLow = (int) (queryKey << 48 >>> 48);
          long optionKey = lambdaKey ^ 0x29b3a494f978L;
          int optionHigh = (int) (optionKey >>> 32);
          int optionMiddle = (int) (optionKey << 32 >>> 48);
          int optionLow = (int) (optionKey << 48 >>> 48);
          long valueKey = lambdaKey ^ 0x7a743cf2ba15L;
          long waitKey = lambdaKey ^ 0x76df1015b71fL;
          int waitHigh = (int) (waitKey >>> 32);
          int waitMiddle = (int) (waitKey << 32 >>> 48);
          int waitLow = (int) (waitKey << 48 >>> 48);
          long resultKey = lambdaKey ^ 0x7c581e5e3879L;
          int lambdaFlag = x.j();
          Object target = q1.c(-7884427652764221167L, lambdaKey).get(this);
          // name.trim() removes leading and trailing whitespace, so padded input is queried in its
          // bare form.
          Object[] queryArgs = q1.a(queryHigh, name.trim(), queryMiddle, queryLow);
          Method query = q1.d(-8055269992342611847L, lambdaKey);
          try {
            query.invoke(target, queryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // failure holds a g rejection produced by the wait, and stays null in every other case.
          com.intellij.ide.U.g failure = null;
          try {
            Object source = q1.c(-7884427652764221167L, lambdaKey).get(this);
            Object[] noArgs = q1.d();
            Method currentMethod = q1.d(-8055446785302317096L, lambdaKey);
            U current;
            try {
              current = (U) currentMethod.invoke(source, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object outcome = current;
            if (lambdaFlag == 0) {
              boolean confirmed = false;
              // A current value that is an A whose option yields TRUE counts as confirmed: outcome
              // becomes null and no wait is started.
              if (current instanceof com.intellij.ide.U.U.A) {
                com.intellij.ide.U.U.A node = (com.intellij.ide.U.U.A) current;
                Object[] optionArgs = q1.a(optionHigh, optionMiddle, optionLow);
                Method optionMethod = q1.d(-8063357965864144976L, lambdaKey);
                Object option;
                try {
                  option = optionMethod.invoke(node, optionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] valueArgs = q1.a(valueKey, new j());
                Method valueMethod = q1.d(-8063157140192397619L, lambdaKey);
                Object value;
                try {
                  value = valueMethod.invoke(option, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                confirmed = Boolean.TRUE.equals(value);
              }
              if (confirmed) {
                outcome = null;
              } else {
                // The inner computation returns null when check completes normally. It returns a
                // caught g rejection as its value instead of throwing it, so the rejection can
                // travel back as data.
                Object[] waitArgs = q1.a((ThrowableComputable) () -> {
                  long innerKey = 92938938367857L;
                  long checkKey = innerKey ^ 0x40e49d6f935L;
                  int checkHigh = (int) (checkKey >>> 32);
                  int checkMiddle = (int) (checkKey << 32 >>> 48);
                  int checkLow = (int) (checkKey << 48 >>> 48);
                  try {
                    Object checker = q1.c(4350146119696412635L, innerKey).get(this);
                    Object[] checkArgs = q1.a(checkHigh, checkMiddle, checkLow);
                    Method check = q1.d(4342503341001962130L, innerKey);
                    try {
                      check.invoke(checker, checkArgs);
                      return null;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (com.intellij.ide.U.g rejection) {
                    return rejection;
                  }
                }, waitHigh, waitMiddle, waitLow);
                // The (computable, int, int, int) arguments match the executor helper, so pending
                // is the future for the check.
                Method waitMethod = q1.d(-7884616536690701571L, lambdaKey);
                Object pending;
                try {
                  pending = waitMethod.invoke(this, waitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // This timed call waits at most 5000 ms. A throw from it, as from the check
                // lookups or the cast below, is absorbed by the empty catch, which leaves failure
                // null.
                Object[] timeoutArgs = q1.a(5000L, TimeUnit.MILLISECONDS);
                Method getMethod = q1.d(-8015954905848324410L, lambdaKey);
                try {
                  outcome = getMethod.invoke(pending, timeoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // With lambdaFlag nonzero, outcome is still current, so this cast succeeds only when
            // current is a g or null.
            failure = (com.intellij.ide.U.g) outcome;
          } catch (Throwable ignored) {
            // a failed check or wait leaves no failure recorded
          }
          // Only with lambdaFlag zero and no rejection is the result read and returned; in every
          // other case the recorded failure is thrown out of the computation.
          if (lambdaFlag == 0 && failure == null) {
            Object[] resultArgs = q1.a(q1.c(-7884427652764221167L, lambdaKey).get(this), resultKey);
            Method resultMethod = q1.d(-7884533585213779937L, lambdaKey);
            try {
              return (U) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw failure;
        }, asyncHigh, asyncMiddle, asyncLow);
        Method run = q1.d(1702111607185133558L, key);
        try {
          result = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Holds a UV lease around a submit and a list read, and uses a static fallback list when an m is
   * raised.
   */
  public CompletableFuture j(long key) {
    try {
      long asyncKey = key ^ 0x1edfd732b099L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      int flag = x.j();
      // With flag zero and a null U6 value, the method logs an error and returns the m-based
      // future without queuing work.
      if (flag == 0 && (U6) q1.c(-7706389212009761371L, key).get(this) == null) {
        ((Logger) q1.c(-7706313624458609174L, key).get(null))
            .error(new IllegalStateException(decode(92011140 - 3405, -92011140 - -20654, (int) key)));
        Object[] failArgs = q1.a(new m());
        Method fail = q1.d(-7716768119631711964L, key);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = q1.a((ThrowableComputable) () -> {
        long lambdaKey = 19348103698094L;
        long acquireKey = lambdaKey ^ 0x40fca6fbac5L;
        int acquireHigh = (int) (acquireKey >>> 32);
        int acquireMiddle = (int) (acquireKey << 32 >>> 48);
        int acquireLow = (int) (acquireKey << 48 >>> 48);
        long descriptorKey = lambdaKey ^ 0x48188cd762ccL;
        long requestKey = lambdaKey ^ 0x47d3d3f38f9eL;
        int requestHigh = (int) (requestKey >>> 32);
        int requestMiddle = (int) (requestKey << 32 >>> 48);
        int requestLow = (int) (requestKey << 48 >>> 48);
        long submitKey = lambdaKey ^ 0x1c0f27a61ecaL;
        long listKey = lambdaKey ^ 0x61ade6385bf4L;
        long releaseKey = lambdaKey ^ 0x170be8509317L;
        Object owner = q1.c(1557817500478207286L, lambdaKey).get(this);
        Object[] acquireArgs = q1.a(acquireHigh, acquireMiddle, acquireLow);
        Method acquire = q1.d(1674523755633605078L, lambdaKey);
        UV lease;
        try {
          // The lease is acquired before the try, so if acquiring throws, the finally never runs
          // and nothing is released.
          lease = (UV) acquire.invoke(owner, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          try {
            Object target = q1.c(1557817500478207286L, lambdaKey).get(this);
            Object source = q1.c(1557914022556791002L, lambdaKey).get(this);
            Object[] descriptorArgs = q1.a(descriptorKey);
            Method descriptorMethod = q1.d(1502937857913136214L, lambdaKey);
            jm descriptor;
            try {
              descriptor = (jm) descriptorMethod.invoke(source, descriptorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This Uq is built only from the request key parts and the descriptor; unlike the list
            // requests, it carries no list.
            Object[] submitArgs = q1.a(submitKey, new Uq(requestHigh, requestMiddle, requestLow, descriptor));
            Method submit = q1.d(1674485298325633246L, lambdaKey);
            try {
              submit.invoke(target, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object holder = q1.c(1557817500478207286L, lambdaKey).get(this);
            Object[] listArgs = q1.a(listKey);
            Method listMethod = q1.d(1503788532103556726L, lambdaKey);
            try {
              return (List) listMethod.invoke(holder, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.U.m unavailable) {
            Object[] noArgs = q1.d();
            Method emptyMethod = q1.d(1661067732787639268L, lambdaKey);
            try {
              return (List) emptyMethod.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } finally {
          // finally releases the lease on every exit from the inner block: a normal return, the m
          // fallback or any other throw. A throw from release itself replaces the pending result.
          Object holder = q1.c(1557817500478207286L, lambdaKey).get(this);
          Object[] releaseArgs = q1.a(releaseKey, lease);
          Method release = q1.d(1663024963139054622L, lambdaKey);
          try {
            release.invoke(holder, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }, asyncHigh, asyncMiddle, asyncLow);
      Method run = q1.d(-7704991524323963525L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts an operation, registers a U2 that carries the name and a callback adapter, and returns
   * the Uh result. A release step runs on certain failures.
   */
  public CompletableFuture j(@NotNull long key, @NotNull @Nullable String name, @Nullable Runnable callback) {
    try {
      long asyncKey = key ^ 0x11fdba3d05f2L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      int flag = x.j();
      // A null name is reported with index 5 through a static call of the reporter's shape.
      if (name == null) {
        Object[] reportArgs = q1.a(5);
        Method report = q1.d(2334080847397774406L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = this;
      if (key >= 0L) {
        // With flag zero, a null UG value logs an error and returns the m-based future.
        if (flag == 0 && (UG) q1.c(2334055536102505954L, key).get(this) == null) {
          ((Logger) q1.c(2334733454411532417L, key).get(null))
              .error(new IllegalStateException(decode(1752405900 + (char) -16176,
                  -1752405900 + -(char) -31437, (int) key)));
          Object[] failArgs = q1.a(new m());
          Method fail = q1.d(2414922695918830671L, key);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = q1.a((ThrowableComputable) () -> {
          long lambdaKey = 47605843551052L;
          long startKey = lambdaKey ^ 0x381b9cb9e50aL;
          long callbackKey = lambdaKey ^ 0x30b34052c5efL;
          long registerKey = lambdaKey ^ 0x1d88ff6e4dcfL;
          long resultKey = lambdaKey ^ 0x3398c5664a8eL;
          long cancelKey = lambdaKey ^ 0x71150786e44cL;
          long detailKey = lambdaKey ^ 0x5176c36a1b32L;
          long releaseKey = lambdaKey ^ 0x4f373edb8f34L;
          int lambdaFlag = x.U();
          try {
            Object target = q1.c(-2270355417894961672L, lambdaKey).get(this);
            Object[] startArgs = q1.a(startKey);
            Method start = q1.d(-2202571228086514074L, lambdaKey);
            try {
              // start must run before the U2 is registered on the same lookup target, and the
              // result read comes after both.
              start.invoke(target, startArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object registry = q1.c(-2270355417894961672L, lambdaKey).get(this);
            // The U2 gets the name, a consumer and callbackKey. The consumer does nothing for a
            // null outcome and runs callback otherwise, unless callbackFlag is zero and callback
            // is null.
            Object[] registerArgs = q1.a(registerKey, new U2(name, (Consumer<com.intellij.ide.U.U.jG>) outcome -> {
              try {
                int callbackFlag = x.j();
                if (outcome == null) {
                  return;
                }
                if (callbackFlag == 0 && callback == null) {
                  return;
                }
                callback.run();
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, callbackKey));
            Method register = q1.d(-2203731177670883937L, lambdaKey);
            try {
              register.invoke(registry, registerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = q1.a(q1.c(-2270355417894961672L, lambdaKey).get(this), resultKey);
            Method resultMethod = q1.d(-2277750784910531864L, lambdaKey);
            Object resultValue;
            try {
              resultValue = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The value read after registration is cast to Uh and becomes the computation's
            // result.
            return (Uh) resultValue;
          } catch (com.intellij.ide.U.z failure) {
            // Only with lambdaFlag nonzero can a z lead to a release. That happens when its cancel
            // test is true, or otherwise when its detail string is null; a false cancel with a
            // non-null detail is rethrown without release.
            if (lambdaFlag != 0) {
              Object[] cancelArgs = q1.a(cancelKey);
              Method cancelCheck = q1.d(-2171804529182905168L, lambdaKey);
              boolean release;
              try {
                release = (Boolean) cancelCheck.invoke(failure, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!release) {
                Object[] detailArgs = q1.a(detailKey);
                Method detailMethod = q1.d(-2171765593422771545L, lambdaKey);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(failure, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                release = detail == null;
              }
              if (release) {
                Object holder = q1.c(-2270355417894961672L, lambdaKey).get(this);
                Object[] releaseArgs = q1.a(releaseKey);
                Method releaseMethod = q1.d(-2171710606518171453L, lambdaKey);
                try {
                  releaseMethod.invoke(holder, releaseArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            throw failure;
          } catch (Throwable t) {
            // Any throw other than a z always triggers the release call, and then leaves the
            // computation unchanged.
            Object holder = q1.c(-2270355417894961672L, lambdaKey).get(this);
            Object[] releaseArgs = q1.a(releaseKey);
            Method releaseMethod = q1.d(-2171710606518171453L, lambdaKey);
            try {
              releaseMethod.invoke(holder, releaseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw t;
          }
        }, asyncHigh, asyncMiddle, asyncLow);
        Method run = q1.d(2339989624430655504L, key);
        try {
          result = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Requires a jW-typed value, then queues a computation that only reads a result.
   */
  public CompletableFuture U(long key) {
    try {
      long asyncKey = key ^ 0x35116362e652L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      int flag = x.j();
      // With flag zero and a null jW value, the method logs an error and returns the m-based
      // future.
      if (flag == 0 && (jW) q1.c(-4340195966610466690L, key).get(this) == null) {
        ((Logger) q1.c(-4339632378189944031L, key).get(null))
            .error(new IllegalStateException(decode(-1322496300 + -(char) -27945,
                -1322496300 + -(char) -18851, (int) key)));
        Object[] failArgs = q1.a(new m());
        Method fail = q1.d(-4457539395429685265L, key);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = q1.a((ThrowableComputable) () -> {
        long lambdaKey = 7927637194464L;
        // The sub-key is computed inline as lambdaKey XOR a constant; the (object, long) pair has
        // the shape of j(F, long).
        Object[] resultArgs = q1.a(q1.c(-5345026511545176472L, lambdaKey).get(this), lambdaKey ^ 0x1fe117fd1f22L);
        Method resultMethod = q1.d(-5345806003016222908L, lambdaKey);
        try {
          return (U) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, asyncHigh, asyncMiddle, asyncLow);
      Method run = q1.d(-4334304769409147984L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Loads data for the given handler, reads a W response, and returns that response's value, or
   * null when no response came back.
   */
  @Nullable
  private U j(com.intellij.ide.U.F handler, long key) throws Exception {
    try {
      long loadKey = key ^ 0x1ed6b8dee8b4L;
      int loadHigh = (int) (loadKey >>> 32);
      int loadMiddle = (int) (loadKey << 32 >>> 48);
      int loadLow = (int) (loadKey << 48 >>> 48);
      long responseKey = key ^ 0x629e23c1146L;
      int responseHigh = (int) (responseKey >>> 32);
      int responseMiddle = (int) (responseKey << 32 >>> 48);
      int responseLow = (int) (responseKey << 48 >>> 48);
      long valueKey = key ^ 0x19a81b430093L;
      int flag = x.j();
      Object target = q1.c(-6128542722795542840L, key).get(this);
      // load receives the key parts interleaved with an instance value and the handler. The array
      // order must stay aligned with the invoked method's parameters.
      Object[] loadArgs = q1.a(loadHigh, loadMiddle, q1.c(-6128416947435626638L, key).get(this), handler, loadLow);
      Method load = q1.d(-6306480352123024592L, key);
      try {
        load.invoke(target, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = q1.c(-6128542722795542840L, key).get(this);
      // The response lookup passes the three key parts first and the instance value last, a
      // different order from load.
      Object[] responseArgs = q1.a(responseHigh, responseMiddle, responseLow,
          q1.c(-6128416947435626638L, key).get(this));
      Method responseMethod = q1.d(-6077932072196547249L, key);
      com.intellij.ide.U.W response;
      try {
        response = (com.intellij.ide.U.W) responseMethod.invoke(source, responseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = response;
      if (key >= 0L) {
        // With flag zero, a null response returns null before the value call, which the @Nullable
        // return permits.
        if (flag == 0 && response == null) {
          return null;
        }
        Object[] valueArgs = q1.a(valueKey);
        Method valueMethod = q1.d(-6310194279122423540L, key);
        try {
          result = valueMethod.invoke(response, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (U) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Runs the computation on the executor and completes the returned future with its outcome.
  private CompletableFuture j(ThrowableComputable computable, int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // A new future is created for each call and completed only inside the task. It is returned
      // right after the task is handed over, so it may still be pending.
      CompletableFuture future = new CompletableFuture<>();
      Object executor = q1.c(2707825812529473235L, key).get(this);
      Object[] taskArgs = q1.a((Runnable) () -> {
        try {
          long lambdaKey = 38427230180893L;
          long releaseKey = lambdaKey ^ 0x6b5739fbea9dL;
          try {
            // compute is called inside the task, so the computable's exceptions arrive in the
            // catches below rather than at the caller of this helper.
            Object[] completeArgs = q1.a(computable.compute());
            Method complete = q1.d(-7496115883531379967L, lambdaKey);
            try {
              complete.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.U.P rejected) {
            Object holder = q1.c(-7697247803761332119L, lambdaKey).get(this);
            Object[] releaseArgs = q1.a(releaseKey);
            Method releaseMethod = q1.d(-7743752800719604540L, lambdaKey);
            try {
              releaseMethod.invoke(holder, releaseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = q1.a(rejected);
            Method fail = q1.d(-7697632377377838227L, lambdaKey);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failArgs = q1.a(failure);
            Method fail = q1.d(-7697632377377838227L, lambdaKey);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          // Only a throw from the completion, release or fail calls themselves escapes the task.
          throw sneakyThrow(t);
        }
      });
      Method submit = q1.d(2870707071981578013L, key);
      try {
        // The Runnable is passed to a method invoked on the executor value, and the future is
        // returned once that call completes.
        submit.invoke(executor, taskArgs);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reports a null value passed for a @NotNull parameter.
  private static void j(int index) {
    try {
      long key = 119254953099457L;
      int flag = x.U();
      // The format template is decoded first; the three arguments are then chosen by index.
      String format = decode(891144930 + (char) -20249, -891144930 - 14296, (int) key);
      Object[] args = new Object[3];
      // With a nonzero flag, index picks the first argument: 1 to 5 each have an entry, and 0 or
      // any other value takes the default. Indices 0 to 2 come from the constructor's checks, and
      // 3 to 5 are the values passed by the UV and name checks.
      if (flag != 0) {
        switch (index) {
          case 1:
            args[0] = decode(891144930 + (char) -20251, 891144930 + (char) -23606, (int) key);
            break;
          case 2:
            args[0] = decode(891144930 + (char) -20252, 891144930 + (char) -25416, (int) key);
            break;
          case 3:
            args[0] = decode(891144930 + (char) -20253, -891144930 + -(char) -32497, (int) key);
            break;
          case 4:
            args[0] = decode(891144930 + (char) -20254, 891144930 + 29109, (int) key);
            break;
          case 5:
            args[0] = decode(891144930 + (char) -20255, 891144930 + 32354, (int) key);
            break;
          default:
            args[0] = decode(891144930 + (char) -20250, 891144930 + (char) -22245, (int) key);
            break;
        }
      }
      // The middle argument is the same for every index.
      args[1] = decode(891144930 + (char) -20256, -891144930 - 28781, (int) key);
      // The third argument has entries for 3, 4 and 5, and a shared default that covers 0 to 2.
      if (flag != 0) {
        switch (index) {
          case 3:
            args[2] = decode(891144930 + (char) -20258, -891144930 + -(char) -29931, (int) key);
            break;
          case 4:
            args[2] = decode(891144930 + (char) -20227, 891144930 + 18092, (int) key);
            break;
          case 5:
            args[2] = decode(891144930 + (char) -20228, -891144930 + -(char) -29706, (int) key);
            break;
          default:
            args[2] = decode(891144930 + (char) -20257, -891144930 - 26273, (int) key);
            break;
        }
      }
      // With flag zero, args[0] and args[2] stay null when the template is formatted.
      String message = String.format(format, args);
      // The method always ends in a throw; the outer catch passes the IllegalArgumentException on
      // unchanged through sneakyThrow.
      throw new IllegalArgumentException(message);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches an entry of the encoded string table.
  private static String decode(int index, int mask, int key) {
    // slot is index XOR key XOR 0x7b0e, kept to 16 bits. Only results from 0 to 17 fit the tables,
    // so every call site's index and key pair must land in that range.
    int slot = (index ^ key ^ 0x7b0e) & 0xffff;
    // The work below runs once per slot; later calls skip straight to the cached String.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a shift from a fixed table. The cases
      // cover 0 to 254, and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 207; break;
        case 1: shift = 34; break;
        case 2: shift = 185; break;
        case 3: shift = 122; break;
        case 4: shift = 164; break;
        case 5: shift = 168; break;
        case 6: shift = 181; break;
        case 7: shift = 35; break;
        case 8: shift = 139; break;
        case 9: shift = 77; break;
        case 10: shift = 116; break;
        case 11: shift = 214; break;
        case 12: shift = 110; break;
        case 13: shift = 152; break;
        case 14: shift = 41; break;
        case 15: shift = 144; break;
        case 16: shift = 125; break;
        case 17: shift = 153; break;
        case 18: shift = 213; break;
        case 19: shift = 236; break;
        case 20: shift = 80; break;
        case 21: shift = 169; break;
        case 22: shift = 216; break;
        case 23: shift = 228; break;
        case 24: shift = 18; break;
        case 25: shift = 45; break;
        case 26: shift = 244; break;
        case 27: shift = 65; break;
        case 28: shift = 219; break;
        case 29: shift = 160; break;
        case 30: shift = 19; break;
        case 31: shift = 27; break;
        case 32: shift = 120; break;
        case 33: shift = 48; break;
        case 34: shift = 127; break;
        case 35: shift = 47; break;
        case 36: shift = 59; break;
        case 37: shift = 42; break;
        case 38: shift = 206; break;
        case 39: shift = 230; break;
        case 40: shift = 60; break;
        case 41: shift = 68; break;
        case 42: shift = 73; break;
        case 43: shift = 218; break;
        case 44: shift = 255; break;
        case 45: shift = 208; break;
        case 46: shift = 5; break;
        case 47: shift = 118; break;
        case 48: shift = 223; break;
        case 49: shift = 4; break;
        case 50: shift = 13; break;
        case 51: shift = 92; break;
        case 52: shift = 246; break;
        case 53: shift = 67; break;
        case 54: shift = 157; break;
        case 55: shift = 11; break;
        case 56: shift = 170; break;
        case 57: shift = 62; break;
        case 58: shift = 193; break;
        case 59: shift = 192; break;
        case 60: shift = 74; break;
        case 61: shift = 252; break;
        case 62: shift = 7; break;
        case 63: shift = 98; break;
        case 64: shift = 31; break;
        case 65: shift = 38; break;
        case 66: shift = 165; break;
        case 67: shift = 166; break;
        case 68: shift = 190; break;
        case 69: shift = 50; break;
        case 70: shift = 146; break;
        case 71: shift = 53; break;
        case 72: shift = 224; break;
        case 73: shift = 136; break;
        case 74: shift = 6; break;
        case 75: shift = 187; break;
        case 76: shift = 220; break;
        case 77: shift = 148; break;
        case 78: shift = 72; break;
        case 79: shift = 85; break;
        case 80: shift = 150; break;
        case 81: shift = 174; break;
        case 82: shift = 178; break;
        case 83: shift = 58; break;
        case 84: shift = 57; break;
        case 85: shift = 100; break;
        case 86: shift = 30; break;
        case 87: shift = 97; break;
        case 88: shift = 175; break;
        case 89: shift = 8; break;
        case 90: shift = 143; break;
        case 91: shift = 55; break;
        case 92: shift = 142; break;
        case 93: shift = 102; break;
        case 94: shift = 28; break;
        case 95: shift = 201; break;
        case 96: shift = 79; break;
        case 97: shift = 86; break;
        case 98: shift = 128; break;
        case 99: shift = 52; break;
        case 100: shift = 96; break;
        case 101: shift = 191; break;
        case 102: shift = 233; break;
        case 103: shift = 188; break;
        case 104: shift = 23; break;
        case 105: shift = 107; break;
        case 106: shift = 251; break;
        case 107: shift = 25; break;
        case 108: shift = 24; break;
        case 109: shift = 183; break;
        case 110: shift = 32; break;
        case 111: shift = 195; break;
        case 112: shift = 46; break;
        case 113: shift = 205; break;
        case 114: shift = 248; break;
        case 115: shift = 114; break;
        case 116: shift = 49; break;
        case 117: shift = 229; break;
        case 118: shift = 39; break;
        case 119: shift = 91; break;
        case 120: shift = 56; break;
        case 121: shift = 135; break;
        case 122: shift = 158; break;
        case 123: shift = 105; break;
        case 124: shift = 140; break;
        case 125: shift = 235; break;
        case 126: shift = 212; break;
        case 127: shift = 2; break;
        case 128: shift = 151; break;
        case 129: shift = 217; break;
        case 130: shift = 161; break;
        case 131: shift = 112; break;
        case 132: shift = 173; break;
        case 133: shift = 149; break;
        case 134: shift = 109; break;
        case 135: shift = 221; break;
        case 136: shift = 197; break;
        case 137: shift = 70; break;
        case 138: shift = 17; break;
        case 139: shift = 121; break;
        case 140: shift = 194; break;
        case 141: shift = 196; break;
        case 142: shift = 64; break;
        case 143: shift = 117; break;
        case 144: shift = 215; break;
        case 145: shift = 209; break;
        case 146: shift = 43; break;
        case 147: shift = 33; break;
        case 148: shift = 126; break;
        case 149: shift = 239; break;
        case 150: shift = 132; break;
        case 151: shift = 101; break;
        case 152: shift = 88; break;
        case 153: shift = 81; break;
        case 154: shift = 180; break;
        case 155: shift = 130; break;
        case 156: shift = 203; break;
        case 157: shift = 172; break;
        case 158: shift = 129; break;
        case 159: shift = 75; break;
        case 160: shift = 0; break;
        case 161: shift = 167; break;
        case 162: shift = 245; break;
        case 163: shift = 94; break;
        case 164: shift = 9; break;
        case 165: shift = 176; break;
        case 166: shift = 243; break;
        case 167: shift = 93; break;
        case 168: shift = 240; break;
        case 169: shift = 225; break;
        case 170: shift = 253; break;
        case 171: shift = 54; break;
        case 172: shift = 37; break;
        case 173: shift = 155; break;
        case 174: shift = 89; break;
        case 175: shift = 44; break;
        case 176: shift = 1; break;
        case 177: shift = 211; break;
        case 178: shift = 147; break;
        case 179: shift = 84; break;
        case 180: shift = 171; break;
        case 181: shift = 26; break;
        case 182: shift = 226; break;
        case 183: shift = 16; break;
        case 184: shift = 154; break;
        case 185: shift = 227; break;
        case 186: shift = 241; break;
        case 187: shift = 22; break;
        case 188: shift = 87; break;
        case 189: shift = 247; break;
        case 190: shift = 249; break;
        case 191: shift = 29; break;
        case 192: shift = 254; break;
        case 193: shift = 179; break;
        case 194: shift = 145; break;
        case 195: shift = 21; break;
        case 196: shift = 131; break;
        case 197: shift = 3; break;
        case 198: shift = 69; break;
        case 199: shift = 82; break;
        case 200: shift = 210; break;
        case 201: shift = 182; break;
        case 202: shift = 99; break;
        case 203: shift = 250; break;
        case 204: shift = 184; break;
        case 205: shift = 113; break;
        case 206: shift = 204; break;
        case 207: shift = 133; break;
        case 208: shift = 138; break;
        case 209: shift = 20; break;
        case 210: shift = 78; break;
        case 211: shift = 71; break;
        case 212: shift = 134; break;
        case 213: shift = 10; break;
        case 214: shift = 232; break;
        case 215: shift = 137; break;
        case 216: shift = 103; break;
        case 217: shift = 199; break;
        case 218: shift = 119; break;
        case 219: shift = 189; break;
        case 220: shift = 95; break;
        case 221: shift = 162; break;
        case 222: shift = 63; break;
        case 223: shift = 200; break;
        case 224: shift = 12; break;
        case 225: shift = 238; break;
        case 226: shift = 222; break;
        case 227: shift = 163; break;
        case 228: shift = 177; break;
        case 229: shift = 115; break;
        case 230: shift = 231; break;
        case 231: shift = 186; break;
        case 232: shift = 198; break;
        case 233: shift = 76; break;
        case 234: shift = 108; break;
        case 235: shift = 51; break;
        case 236: shift = 15; break;
        case 237: shift = 104; break;
        case 238: shift = 106; break;
        case 239: shift = 141; break;
        case 240: shift = 66; break;
        case 241: shift = 61; break;
        case 242: shift = 237; break;
        case 243: shift = 14; break;
        case 244: shift = 36; break;
        case 245: shift = 156; break;
        case 246: shift = 242; break;
        case 247: shift = 83; break;
        case 248: shift = 111; break;
        case 249: shift = 234; break;
        case 250: shift = 40; break;
        case 251: shift = 123; break;
        case 252: shift = 159; break;
        case 253: shift = 90; break;
        case 254: shift = 124; break;
        default: shift = 202; break;
      }
      int mixed;
      // evenKey starts as the low byte of mask ^ key minus shift, wrapped into 0 to 255. With mask
      // ^ key of 0x1234 and a shift of 0x10, it is 0x24; a low byte of 0x05 would give 0x05 - 0x10
      // + 256 = 245.
      int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses the second byte of the same mixed value. For 0x1234 and a shift of 0x10, that
      // is 0x12 - 0x10 = 0x02.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        // Even positions use evenKey and odd ones oddKey. After each character, its key becomes an
        // 8-bit rotate right by 3, XOR the decoded character; for evenKey 0x24 the rotate gives
        // 0x84 before that XOR. Each output therefore depends on all earlier outputs in its lane.
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored, so every later call for this slot returns the identical String.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast to T is erased at run time, so the original Throwable is thrown as it is. At a throw
   * sneakyThrow(t) call site, T is inferred as RuntimeException, so no throws clause is needed,
   * and the declared return is never reached.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
