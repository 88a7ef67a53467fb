/*
 * Offers asynchronous operations that return CompletableFuture. The constructor picks up to four
 * optional handlers from a collection it fetches reflectively from its source. Each public
 * operation, depending on HD flags, checks the value it needs before wrapping a chain of
 * reflective calls in a ThrowableComputable, which a method of this object runs. Methods come from
 * _m.d and value holders from _m.c, both chosen by long constants plus a caller key. Keys travel
 * either as one long or as an int, a byte and an int. Reflective failures are unwrapped and
 * rethrown unchanged through rethrow$. Messages come from a static table decoded on demand.
 */
package com.intellij.ide.H.z;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.H.x.Vm;
import com.intellij.ide.H.x.Vy;
import com.intellij.ide.H.x._m;
import com.intellij.ide.H.x.lr;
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
 * All instance fields are final and assigned only in the constructor, and nothing here reassigns
 * them later, so a handler that is absent at construction stays absent for the life of the object.
 */
public class D {

  /**
   * Created at the very end of the static initializer, after the string tables are assigned, so it
   * exists before any instance method can run.
   */
  private static final Logger z;
  /**
   * Shared application executor from AppExecutorUtil, assigned before any reflective call in the
   * constructor.
   */
  @NotNull
  private final ExecutorService V;
  /**
   * First constructor argument, stored as given.
   */
  @NotNull
  private final com.intellij.ide.H.l.Q R;
  /**
   * The object the constructor queries reflectively for the handler collection; it is stored as
   * given.
   */
  @NotNull
  private final H0 E;
  /**
   * Constructor argument that is also placed in the argument array for the reflective query on the
   * source.
   */
  @NotNull
  private final com.intellij.ide.H.v n;
  /**
   * First element of the handler collection that is an instance of com.intellij.ide.H.x.n, or null
   * when the collection holds none.
   */
  @Nullable
  private final com.intellij.ide.H.x.n x;
  /**
   * First element of the handler collection that is an instance of com.intellij.ide.H.x.R, or null
   * when none is present.
   */
  @Nullable
  private final com.intellij.ide.H.x.R H;
  /**
   * First element of the handler collection that is an instance of com.intellij.ide.H.x.k, or null
   * when none is present.
   */
  @Nullable
  private final com.intellij.ide.H.x.k l;
  /**
   * First element of the handler collection that is an instance of com.intellij.ide.H.x.x, or null
   * when none is present.
   */
  @Nullable
  private final com.intellij.ide.H.x.x w;
  /**
   * Encoded message strings, one per slot, assigned once by the static initializer after all 18
   * entries have been read.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings with the same length as a; a slot stays null until a(int, int, int)
   * decodes it for the first time.
   */
  private static final String[] b;

  // Decodes the string table and creates the logger
  static {
    // Collects the decoded entries in order. The 18 slots must equal the number of chunks across
    // both data passes, or the store at count++ runs past the end of the array.
    String[] table = new String[18];
    int count = 0;
    // Packed input for the current pass. The characters of each chunk follow a one-char length
    // prefix, except the first chunk, whose length is preset in chunkLength.
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk as a char value. '0' is 48, so the first chunk spans indexes 0 to
    // 47, the next length char sits at index 48 and the next chunk starts at index 49.
    char chunkLength = '0';
    // Starts at -1 because every chunk read first increments offset. That increment skips a length
    // prefix and, for the first chunk, lands on index 0.
    int offset = -1;
    // Each turn reads one chunk from data and decodes it in place. The label lets the first-pass
    // branch jump straight to the next chunk.
    outer:
    while (true) {
      // XOR seed for the first pass; the second pass switches to 71 before it reads its first
      // chunk.
      int seed = 16;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 marks the first pass and routes stored strings through the default branch below; the
      // second pass sets this to 0.
      int mode = -1;
      while (true) {
        int pass = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        // The seeds used here are 16 and 71, both nonzero, so the loop below decodes exactly one
        // char per turn before it checks for the end again.
        int xorSeed = seed;
        int checkEnd;
        // A chunk longer than one char tests the limit before its first decode, while a one-char
        // chunk decodes at once. Both orders give the same decoded text.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= position) {
              // The chunk is fully decoded once position reaches its length. Interning lets equal
              // entries share one instance.
              String decoded = new String(buffer).intern();
              // pass is -1 for the first data set and 0 for the second, which decides whether the
              // loop moves to the next chunk or hands over to the next pass.
              switch (pass) {
                case 0:
                  // Second pass: store the entry, then either read the next length prefix and
                  // decode that chunk with seed 71, or, when data is used up, publish the tables.
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Assigned only after every entry has been stored. b starts empty and is filled
                  // lazily by a(int, int, int).
                  a = table;
                  b = new String[18];
                  // Created last, after the tables are set; the labelled break then leaves all the
                  // loops.
                  z = Logger.getInstance(D.class);
                  break outer;
                default:
                  // First pass: store the entry and, while data remains, continue the outer loop
                  // with the next chunk.
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  // First data set exhausted: switch to the second set, whose first chunk has a
                  // fixed length of 16 chars, and reset offset so the read below lands on index 0.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // The second-pass seed and mode take effect when the inner loop restarts, because
              // pass is read from mode at the top of that loop.
              seed = 71;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              // Leaves the per-char loop so the enclosing loop reloads chars, limit and seed for
              // the new chunk.
              break;
            }
            // Not finished: clear the flag so the next turn decodes the char at position.
            checkEnd = 0;
            continue;
          }
          int currentSeed = xorSeed;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] output = target;
            int outIndex = index;
            int seedValue = currentSeed;
            char original = target[index];
            int mask;
            // The mask repeats every 7 positions and combines with the seed. Under seed 16,
            // position 0 is XORed with 16 ^ 86 = 70 and position 1 with 16 ^ 41 = 57.
            switch (position % 7) {
              case 0:
                mask = 86;
                break;
              case 1:
                mask = 41;
                break;
              case 2:
                mask = 28;
                break;
              case 3:
                mask = 5;
                break;
              case 4:
                mask = 74;
                break;
              case 5:
                mask = 29;
                break;
              default:
                mask = 89;
                break;
            }
            // Decodes in place. buffer, target and output are the same array, so the string built
            // from buffer sees the change.
            output[outIndex] = (char) (original ^ (seedValue ^ mask));
            position++;
            // The seed is never zero here, so each decoded char is followed by an end check; the
            // reassignments below run only for a zero seed.
            if (xorSeed != 0) {
              checkEnd = 1;
              break;
            }
            currentSeed = xorSeed;
            target = buffer;
            index = xorSeed;
          }
        }
      }
    }
  }

  /**
   * Fetches the handler collection from source and keeps the first handler of each of four types.
   * If the reflective call does not return a Collection, the cast fails. Any failure, including
   * the target of a reflective call, reaches the caller unwrapped through rethrow$. The key must
   * be the one the _m lookups expect, since it selects the method and, in derived form, the
   * argument array.
   */
  public D(@NotNull com.intellij.ide.H.l.Q channel, @NotNull H0 source, @NotNull com.intellij.ide.H.v session, long key) {
    try {
      // Derived key used only to build the argument array; the raw key selects the method itself.
      long lookupKey = key ^ 0x29c1c8d82d63L;
      V = AppExecutorUtil.getAppExecutorService();
      R = channel;
      E = source;
      n = session;
      Object[] args = _m.a(lookupKey, session);
      // The method to call on source is chosen by a fixed constant together with the caller's key,
      // so a different key may resolve to a different method.
      Method method = _m.d(3763591014793807351L, key);
      Collection handlers;
      try {
        // Reflective call on source. Its result is treated as an untyped collection and scanned
        // four times below.
        handlers = (Collection) method.invoke(source, args);
      } catch (InvocationTargetException failure) {
        // Unwraps the underlying exception so callers get the original throwable instead of the
        // reflection wrapper.
        throw failure.getTargetException();
      }
      // ContainerUtil.find returns the first element that matches or null. If two handlers share a
      // type, only the earlier one is kept, and an empty collection leaves all four fields null.
      // An element that passes several instanceof tests fills several fields.
      H = (com.intellij.ide.H.x.R) ContainerUtil.find(handlers,
        given -> given instanceof com.intellij.ide.H.x.R);
      x = (com.intellij.ide.H.x.n) ContainerUtil.find(handlers,
        given -> given instanceof com.intellij.ide.H.x.n);
      this.l = (com.intellij.ide.H.x.k) ContainerUtil.find(handlers,
        given -> given instanceof com.intellij.ide.H.x.k);
      w = (com.intellij.ide.H.x.x) ContainerUtil.find(handlers,
        given -> given instanceof com.intellij.ide.H.x.x);
    } catch (Throwable undeclared$) {
      // rethrow$ throws the original throwable as it is. The throw keyword only marks this path as
      // one that does not return normally.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Checks the list through a reflective call that must answer TRUE and checks a state against a
   * static value. If both pass, it queues a request built from the list and returns the future for
   * its result. A failed check returns a future made from an IllegalStateException with a
   * formatted message. A missing gate value is logged and answered with a future built from a new
   * I.
   */
  public CompletableFuture V(List list, long key) {
    try {
      long formatKey = key ^ 0x6854791b5d71L;
      long stateKey = key ^ 0x1efcf5721be6L;
      long contextKey = key ^ 0x4f9716f9b4ecL;
      // Splits contextKey into its top 32 bits, bits 24 to 31 and bits 0 to 23. For 0x123456789ABC
      // this gives 0x1234, 0x56 and 0x789ABC, which the receiver can join again with shifts.
      int contextHigh = (int) (contextKey >>> 32);
      int contextByte = (int) (contextKey << 32 >>> 56);
      int contextLow = (int) (contextKey << 40 >>> 40);
      long requestKey = key ^ 0x46d80e23b9d4L;
      long runKey = key ^ 0x7890a924c3b6L;
      // When HD.H() returns nonzero, every check is skipped and the method goes straight to the
      // I-based future at the end.
      int flag = HD.H();
      unavailable: {
        InvocationTargetException invocationError;
        IllegalStateException stateError;
        invoked: {
          Object value;
          checked: {
            present: {
              IllegalStateException pending;
              try {
                if (flag != 0) {
                  break unavailable;
                }
                // Reads a value typed as com.intellij.ide.H.x.n from this object; whether it is
                // null decides the rest of the method.
                value = (com.intellij.ide.H.x.n) _m.c(2686712890319534238L, key).get(this);
                if (key <= 0L) {
                  break checked;
                }
                // A present value sends control to the list check. A null value falls through,
                // logs an error and takes the I-based future path.
                if (value != null) {
                  break present;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw a(caught);
                } catch (IllegalStateException rethrown) {
                  pending = rethrown;
                  throw a(pending);
                }
              }
              // The log message is decoded from the string table at a slot derived from the
              // constants and the low 32 bits of key, so a different key selects a different slot.
              try {
                ((Logger) _m.c(2686920898158120039L, key).get(null))
                  .error(new IllegalStateException(a(-120715470 - 28964, -120715470 - 6145,
                                                     (int) key)));
                break unavailable;
              } catch (IllegalStateException caught) {
                pending = caught;
              }
              throw a(pending);
            }
            try {
              // Calls a method on the list itself with a decoded string as its argument. The
              // result must be a Boolean, because it is cast right after.
              Object[] args = _m.a(a(-120715470 - 28963, -120715470 - 6071, (int) key));
              Method method = _m.d(2855812149851174242L, key);
              try {
                value = method.invoke(list, args);
              } catch (InvocationTargetException failure) {
                // Kept in invocationError and unwrapped at the bottom of the invoked block, so a
                // failure in the list call is rethrown as its original exception.
                invocationError = failure;
                break invoked;
              }
            } catch (IllegalStateException caught) {
              stateError = caught;
              throw a(stateError);
            }
          }
          try {
            boolean accepted;
            try {
              // This branch never runs; it only makes the catch clause below legal.
              if (false) {
                throw (InvocationTargetException) null;
              }
              accepted = (Boolean) value;
            } catch (InvocationTargetException failure) {
              invocationError = failure;
              break invoked;
            }
            // A false answer does not throw. The method returns a future from a static call given
            // an IllegalStateException whose message is formatted with an empty argument array.
            if (!accepted) {
              Object[] formatArgs = _m.a(formatKey, a(-120715470 - 28966, -120715470 - 21199, (int) key), new Object[0]);
              Method formatMethod = _m.d(2881257521574632310L, key);
              String message;
              try {
                message = (String) formatMethod.invoke(null, formatArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] failArgs = _m.a(new IllegalStateException(message));
              Method failMethod = _m.d(2642724464103273644L, key);
              try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
          } catch (IllegalStateException caught) {
            stateError = caught;
            throw a(stateError);
          }
          try {
            // Second check: reads a state of type com.intellij.ide.H.l.y from a holder on this
            // object and compares it by identity with a static value. Any other state leads to the
            // same kind of IllegalStateException future as a failed list check.
            Object holder = _m.c(2686854873059928093L, key).get(this);
            Object[] args = _m.a(stateKey);
            Method method = _m.d(2659948975387104616L, key);
            com.intellij.ide.H.l.y state;
            try {
              state = (com.intellij.ide.H.l.y) method.invoke(holder, args);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (state != (com.intellij.ide.H.l.y) _m.c(2665682440855379703L, key).get(null)) {
              Object[] formatArgs = _m.a(formatKey, a(-120715470 - 28965, 120715470 + 16745, (int) key), new Object[0]);
              Method formatMethod = _m.d(2881257521574632310L, key);
              String message;
              try {
                message = (String) formatMethod.invoke(null, formatArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] failArgs = _m.a(new IllegalStateException(message));
              Method failMethod = _m.d(2642724464103273644L, key);
              try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
          } catch (IllegalStateException caught) {
            throw a(caught);
          }
          // Both checks passed: get a context of type o from the same holder, passing the split
          // context key.
          Object holder = _m.c(2686854873059928093L, key).get(this);
          Object[] args = _m.a(contextHigh, (byte) contextByte, contextLow);
          Method method = _m.d(2597692120323825893L, key);
          o context;
          try {
            context = (o) method.invoke(holder, args);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // The request bundles the context, a derived key, a static value of type
          // com.intellij.ide.H.x.M and the caller's list.
          Vm request = new Vm(context, requestKey, (com.intellij.ide.H.x.M) _m.c(2660491125747681119L, key).get(null), list);
          // The computation is built here but not run here. It is passed with runKey to a method
          // invoked on this object, and that method's CompletableFuture goes back to the caller.
          Object[] runArgs = _m.a(runKey, (ThrowableComputable) () -> {
            // Keys inside the lambda are fixed constants rather than values derived from the
            // caller's key, so they do not depend on what the outer call received.
            long innerKey = 56670097364370L;
            long submitKey = innerKey ^ 0x23c0d4836047L;
            long resultKey = innerKey ^ 0x5fbbb2c45249L;
            Object target = _m.c(-2980709029484786827L, innerKey).get(this);
            Object[] submitArgs = _m.a(request, submitKey);
            Method submitMethod = _m.d(-3170283092865244113L, innerKey);
            try {
              // Submits the request to a target read from this object. Only then is a method of
              // this object asked for the result, with that same holder value, so the read follows
              // the submission.
              submitMethod.invoke(target, submitArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] resultArgs = _m.a(resultKey, _m.c(-2980709029484786827L, innerKey).get(this));
            Method resultMethod = _m.d(-2972972263359435522L, innerKey);
            try {
              return (com.intellij.H.E.E) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          });
          // The runner is found with the outer key and invoked on this object, so the
          // computation's steps run wherever that method schedules them.
          Method runMethod = _m.d(2690393666864700613L, key);
          try {
            return (CompletableFuture) runMethod.invoke(this, runArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        // Rethrows the list call's own exception. The IllegalStateException catch only rethrows
        // the same object, so every exception type reaches the caller unchanged.
        try {
          throw invocationError.getTargetException();
        } catch (IllegalStateException caught) {
          stateError = caught;
        }
        throw a(stateError);
      }
      Object[] args = _m.a(new I());
      Method method = _m.d(2642724464103273644L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a future for a computation that gets a context, submits it, reads the result and runs
   * a finishing call before handing the result back. When HD.V() is nonzero, it first requires a
   * value of type com.intellij.ide.H.x.R on this object; otherwise it logs an error and returns an
   * I-based future.
   */
  public CompletableFuture V(long key) {
    try {
      long runKey = key ^ 0x55d1c5ad3aabL;
      // The flag sense is the reverse of the HD.H() methods: here a zero flag skips the null check
      // and goes straight to scheduling.
      int flag = HD.V();
      D self;
      ready: {
        present: {
          IllegalStateException pending;
          try {
            self = this;
            if (flag == 0) {
              break ready;
            }
            // A non-null value goes to scheduling. A null one falls through to the error log and
            // the early return below.
            if ((com.intellij.ide.H.x.R) _m.c(-2572690649652765669L, key).get(self) != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              throw a(pending);
            }
          }
          try {
            ((Logger) _m.c(-2570164422228036230L, key).get(null))
              .error(new IllegalStateException(a(-1807455300 - -859, -1807455300 - 7532, (int) key)));
            Object[] args = _m.a(new I());
            Method method = _m.d(-2471919135641711183L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (IllegalStateException caught) {
            pending = caught;
          }
          throw a(pending);
        }
        self = this;
      }
      // Runs later through the method invoked with runKey. The steps inside happen in a fixed
      // order: context, submit, result, finish.
      Object[] args = _m.a(runKey, (ThrowableComputable) () -> {
        long innerKey = 122369933460395L;
        long contextKey = innerKey ^ 0x65db3db079L;
        int contextHigh = (int) (contextKey >>> 32);
        int contextByte = (int) (contextKey << 32 >>> 56);
        int contextLow = (int) (contextKey << 40 >>> 40);
        long submitKey = innerKey ^ 0x5b189ce79a9dL;
        long resultKey = innerKey ^ 0x37a43abc470L;
        long finishKey = innerKey ^ 0x783ee9819c97L;
        int finishHigh = (int) (finishKey >>> 32);
        int finishByte = (int) (finishKey << 32 >>> 56);
        int finishLow = (int) (finishKey << 40 >>> 40);
        // target and source come from the same accessor but are read separately, once for each
        // use.
        Object target = _m.c(4649119102477779156L, innerKey).get(this);
        Object source = _m.c(4649119102477779156L, innerKey).get(this);
        Object[] contextArgs = _m.a(contextHigh, (byte) contextByte, contextLow);
        Method contextMethod = _m.d(4766231306866094625L, innerKey);
        Object context;
        try {
          context = contextMethod.invoke(source, contextArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The context returned above is submitted together with its derived key; the result read
        // below depends on this call having completed.
        Object[] submitArgs = _m.a(submitKey, context);
        Method submitMethod = _m.d(4766446897189857468L, innerKey);
        try {
          submitMethod.invoke(target, submitArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The result is read only after the submit call returns, using the holder value read again
        // at this point.
        Object[] resultArgs = _m.a(resultKey, _m.c(4649119102477779156L, innerKey).get(this));
        Method resultMethod = _m.d(4649049329065048775L, innerKey);
        com.intellij.H.E.E result;
        try {
          result = (com.intellij.H.E.E) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The finishing call gets the split finish key and the holder value. It runs after the
        // result has been computed, so if it throws, the computation throws instead of returning
        // that result.
        Object[] finishArgs = _m.a(finishHigh, (byte) finishByte, _m.c(4649119102477779156L, innerKey).get(this), finishLow);
        Method finishMethod = _m.d(4655185799793650485L, innerKey);
        try {
          finishMethod.invoke(this, finishArgs);
          return result;
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      });
      Method method = _m.d(-2572928091795511848L, key);
      try {
        // Invoked on self, which is this in every branch that reaches this line.
        return (CompletableFuture) method.invoke(self, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Runs a chain of reflective calls on provider that take a Function, a Predicate and a Consumer
   * in turn. Each item is mapped to a com.intellij.H.E.E. Only com.intellij.ide.H.x.t values with
   * a TRUE verdict are kept. For each kept value a URL is built and opened with
   * BrowserUtil.browse. Every step of the chain is chosen with the rebuilt key.
   */
  private void H(int keyHigh, byte keyByte, com.intellij.ide.H.x.R provider, int keyLow) {
    try {
      // Rebuilds the long from its three parts: keyHigh fills bits 32 to 63, keyByte bits 24 to 31
      // and keyLow bits 0 to 23; 1, 2 and 3 give 0x102000003. Shifting the byte up to bit 56 and
      // back down with >>> drops its sign, so a negative byte such as -1 adds only 0xFF000000.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] args = _m.a(provider);
      // First step: a static call with provider as its only argument produces the object that the
      // next steps are called on.
      Method method = _m.d(-2475107119535063447L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Mapping function: asks each item for its com.intellij.H.E.E value through a method with no
      // arguments.
      Object[] mapArgs = _m.a((Function<com.intellij.ide.H.x.R, com.intellij.H.E.E>) item -> {
        try {
          long innerKey = 81321868060532L;
          Object[] itemArgs = _m.d();
          Method itemMethod = _m.d(-1803001049566850547L, innerKey);
          try {
            return (com.intellij.H.E.E) itemMethod.invoke(item, itemArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      // The mapped object receives the predicate next, so filtering sees only mapped values.
      Method mapMethod = _m.d(-2475059657486219985L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Filter predicate. With HD.V() nonzero, values that are not t are rejected outright. For t
      // values, the flags object is asked for a verdict against a new Vy and the split check key,
      // and only a verdict equal to TRUE keeps the value. With the flag zero, the instanceof test
      // is skipped and the verdict is returned as is.
      Object[] filterArgs = _m.a((Predicate<com.intellij.H.E.E>) element -> {
        try {
          long innerKey = 41692194626506L;
          long flagKey = innerKey ^ 0x18f8ec42e36aL;
          long checkKey = innerKey ^ 0x450b0567239L;
          int checkHigh = (int) (checkKey >>> 32);
          int checkByte = (int) (checkKey << 32 >>> 56);
          int checkLow = (int) (checkKey << 40 >>> 40);
          int flag = HD.V();
          boolean matches;
          rejected: {
            com.intellij.H.E.E candidate;
            matched: {
              IllegalStateException pending;
              try {
                candidate = element;
                if (flag == 0) {
                  break matched;
                }
                if (!(candidate instanceof com.intellij.ide.H.x.t)) {
                  break rejected;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw a(caught);
                } catch (IllegalStateException rethrown) {
                  pending = rethrown;
                  throw a(pending);
                }
              }
              try {
                candidate = element;
                break matched;
              } catch (IllegalStateException caught) {
                pending = caught;
              }
              throw a(pending);
            }
            com.intellij.ide.H.x.t entry = (com.intellij.ide.H.x.t) candidate;
            try {
              Boolean expected = Boolean.TRUE;
              Object[] flagArgs = _m.a(flagKey);
              Method flagMethod = _m.d(6514588425314835563L, innerKey);
              Object flags;
              try {
                flags = flagMethod.invoke(entry, flagArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] checkArgs = _m.a(new Vy(), checkHigh, (byte) checkByte, checkLow);
              Method checkMethod = _m.d(6514603369444091813L, innerKey);
              Object verdict;
              try {
                verdict = checkMethod.invoke(flags, checkArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // Uses equals rather than a cast, so a null or non-Boolean verdict counts as false
              // instead of throwing.
              matches = expected.equals(verdict);
              if (flag == 0) {
                return matches;
              }
              if (matches) {
                return true;
              }
            } catch (IllegalStateException caught) {
              throw a(caught);
            }
          }
          // Reached for rejected values, and for a false verdict when the flag is nonzero.
          matches = false;
          return matches;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      // Applies the predicate to the mapped object; the consumer below is then given to the
      // result.
      Method filterMethod = _m.d(-2474917009536768429L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Action for each kept value. It reads an int from the provider's settings, a name from a
      // holder on this object and a builder through an application and service lookup. It then
      // builds a URL from the name, the int as text and a null third argument, and opens it. The
      // URL depends on provider and this object, not on the element itself.
      Object[] actionArgs = _m.a((Consumer<com.intellij.H.E.E>) element -> {
        try {
          long innerKey = 68301537519690L;
          long settingsKey = innerKey ^ 0x7ddaef442fafL;
          long valueKey = innerKey ^ 0x3ed2c7049fafL;
          long nameKey = innerKey ^ 0x30e2ee21dfb3L;
          int nameHigh = (int) (nameKey >>> 32);
          int nameByte = (int) (nameKey << 32 >>> 56);
          int nameLow = (int) (nameKey << 40 >>> 40);
          long appKey = innerKey ^ 0x348e4092255fL;
          long serviceKey = innerKey ^ 0x2f5f16a35561L;
          long builderKey = innerKey ^ 0x1f707e6da0e4L;
          long urlKey = innerKey ^ 0x4857c4ec7090L;
          int flag = HD.V();
          Object[] settingsArgs = _m.a(settingsKey);
          Method settingsMethod = _m.d(-6177654234731472555L, innerKey);
          Object settings;
          try {
            // Settings are read from the outer provider captured by the lambda, not from the
            // element being consumed.
            settings = settingsMethod.invoke(provider, settingsArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] valueArgs = _m.a(valueKey);
          Method valueMethod = _m.d(-6202327323481044644L, innerKey);
          int value;
          try {
            value = (Integer) valueMethod.invoke(settings, valueArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // Integer.toString gives decimal text, so 42 becomes 42 and -7 keeps its minus sign as
          // -7.
          String valueText = Integer.toString(value);
          Object holder = _m.c(-6090134309826608073L, innerKey).get(this);
          Object[] nameArgs = _m.a(nameHigh, (byte) nameByte, nameLow);
          Method nameMethod = _m.d(-6212849871364141272L, innerKey);
          String name;
          try {
            name = (String) nameMethod.invoke(holder, nameArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] appArgs = _m.a(appKey);
          Method appMethod = _m.d(-6219362143621598983L, innerKey);
          Object application;
          try {
            // Static call that returns the object the service is then requested from; each of
            // these steps is reflective and unwraps its failure.
            application = appMethod.invoke(null, appArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] serviceArgs = _m.a(serviceKey);
          Method serviceMethod = _m.d(-6209993248287926289L, innerKey);
          Object service;
          try {
            service = serviceMethod.invoke(application, serviceArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] builderArgs = _m.a(builderKey);
          Method builderMethod = _m.d(-6182890590777747218L, innerKey);
          Object builder;
          try {
            builder = builderMethod.invoke(service, builderArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // The URL is built from the derived key, the name, the numeric text and null, in that
          // order.
          Object[] urlArgs = _m.a(urlKey, name, valueText, null);
          Method urlMethod = _m.d(-6134428190043478453L, innerKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          String target;
          try {
            target = url;
            // With HD.V() nonzero, a null URL ends the action quietly. With it zero, the URL goes
            // to BrowserUtil.browse without a null test.
            if (flag != 0) {
              if (target == null) {
                return;
              }
              target = url;
            }
          } catch (IllegalStateException caught) {
            throw a(caught);
          }
          BrowserUtil.browse(target);
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method actionMethod = _m.d(-2474988495615951973L, key);
      try {
        // Runs the action over the filtered values. Errors from any step, including browse,
        // surface unwrapped through rethrow$.
        actionMethod.invoke(filtered, actionArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Follows the same scheduling path as V(List, long) but without the list and state checks. Once
   * a value of type com.intellij.ide.H.x.n is present, it builds a request from a context and the
   * list and returns the future from the method invoked with runKey. The key arrives split and is
   * rebuilt first, which is why the parameters interleave an int, the list, a byte and an int.
   */
  public CompletableFuture H(int keyHigh, List list, byte keyByte, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long contextKey = key ^ 0x5c373ac4c342L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextByte = (int) (contextKey << 32 >>> 56);
      int contextLow = (int) (contextKey << 40 >>> 40);
      long requestKey = key ^ 0x5578221ece7aL;
      long runKey = key ^ 0x6b308519b418L;
      // A nonzero HD.H() skips both the null check and the scheduling, and returns the I-based
      // future below.
      int flag = HD.H();
      unavailable: {
        present: {
          IllegalStateException pending;
          try {
            if (flag != 0) {
              break unavailable;
            }
            // A present value goes to scheduling; a null one logs an error and then takes the
            // I-based exit.
            if ((com.intellij.ide.H.x.n) _m.c(5973757190677729072L, key).get(this) != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              throw a(pending);
            }
          }
          try {
            ((Logger) _m.c(5973972069127601097L, key).get(null))
              .error(new IllegalStateException(a(-722457840 - -(char) -18796,
                                                 -722457840 - -(char) -27181, (int) key)));
            break unavailable;
          } catch (IllegalStateException caught) {
            pending = caught;
          }
          throw a(pending);
        }
        // Gets a context of type o from a holder on this object, using the split context key.
        Object holder = _m.c(5973941228268347315L, key).get(this);
        Object[] args = _m.a(contextHigh, (byte) contextByte, contextLow);
        Method method = _m.d(6026599807869966155L, key);
        o context;
        try {
          context = (o) method.invoke(holder, args);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The request binds the caller's list with the context, a derived key and a static value;
        // the computation below submits it.
        Vm request = new Vm(context, requestKey, (com.intellij.ide.H.x.M) _m.c(5784050390673695054L, key).get(null), list);
        Object[] runArgs = _m.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 54457057199222L;
          long submitKey = innerKey ^ 0x21cd180a71a3L;
          long resultKey = innerKey ^ 0x5db67e4d43adL;
          // Reads the submission target when the computation runs, not when the future is
          // requested.
          Object target = _m.c(-4087466483120366959L, innerKey).get(this);
          Object[] submitArgs = _m.a(request, submitKey);
          Method submitMethod = _m.d(-4186968457300003381L, innerKey);
          try {
            submitMethod.invoke(target, submitArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // Reads the result through a method of this object, passing the derived key and the same
          // holder value used for the submission.
          Object[] resultArgs = _m.a(resultKey, _m.c(-4087466483120366959L, innerKey).get(this));
          Method resultMethod = _m.d(-4081981484446630630L, innerKey);
          try {
            return (com.intellij.H.E.E) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        });
        Method runMethod = _m.d(5978565240446724971L, key);
        try {
          return (CompletableFuture) runMethod.invoke(this, runArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      // Exit for a nonzero flag or a missing value: a future from a static call given a new I,
      // with no exception.
      Object[] args = _m.a(new I());
      Method method = _m.d(5981559059325731586L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Submits the given object to a target held by this object inside a computation, and returns the
   * future for the value read back, cast to com.intellij.ide.H.x.HR. With HD.H() zero, it first
   * requires a value of type com.intellij.ide.H.x.n, logging an error and returning the I-based
   * future when that value is null.
   */
  public CompletableFuture H(@NotNull com.intellij.ide.H.x.HR license, long key) {
    try {
      long runKey = key ^ 0x354864ff1b0dL;
      int flag = HD.H();
      Object result;
      InvocationTargetException invocationError;
      done: {
        ready: {
          present: {
            IllegalStateException pending;
            try {
              result = this;
              if (key < 0L) {
                break done;
              }
              if (flag != 0) {
                break ready;
              }
              // The presence check reads through result, which still holds this at this point.
              if ((com.intellij.ide.H.x.n) _m.c(-147964598196199387L, key).get(result) != null) {
                break present;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                throw a(pending);
              }
            }
            try {
              ((Logger) _m.c(-147895811973180196L, key).get(null))
                .error(new IllegalStateException(a(890620650 + (char) -31801,
                                                   890620650 + (char) -23284, (int) key)));
              // Missing value: after logging, return a future from a static call given a new I, so
              // nothing is submitted.
              Object[] args = _m.a(new I());
              Method method = _m.d(-281586863967835113L, key);
              try {
                return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (IllegalStateException caught) {
              pending = caught;
            }
            throw a(pending);
          }
          result = this;
        }
        // The license argument is captured by the lambda and used when the computation runs, not
        // at call time.
        Object[] args = _m.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 81274641750045L;
          long submitKey = innerKey ^ 0x1e267095baadL;
          long resultKey = innerKey ^ 0x25da01e71fc6L;
          // The target is read when the computation runs, so it reflects this object's state at
          // that moment.
          Object target = _m.c(-7265117021432330502L, innerKey).get(this);
          Object[] submitArgs = _m.a(license, submitKey);
          Method submitMethod = _m.d(-7374868313066133676L, innerKey);
          try {
            submitMethod.invoke(target, submitArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] resultArgs = _m.a(resultKey, _m.c(-7265117021432330502L, innerKey).get(this));
          Method resultMethod = _m.d(-7263572704828300943L, innerKey);
          Object value;
          try {
            value = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // The cast at the end means a result of another type makes the computation fail with
          // ClassCastException.
          return (com.intellij.ide.H.x.HR) value;
        });
        Method method = _m.d(-149323497637313410L, key);
        Object receiver = result;
        try {
          // The method invoked on this with runKey and the computation supplies the future
          // returned to the caller.
          result = method.invoke(receiver, args);
        } catch (InvocationTargetException failure) {
          invocationError = failure;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (CompletableFuture) result;
      } catch (InvocationTargetException failure) {
        invocationError = failure;
      }
      throw invocationError.getTargetException();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Submits the trimmed name and then decides whether to wait. If the current value is a
   * com.intellij.ide.H.x.t whose flags give a TRUE verdict, the result is read at once. Otherwise
   * a refresh computation is started and its future is queried with 5000 milliseconds. A refresh
   * that reports a com.intellij.ide.H.Q makes the computation throw that error; other failures in
   * this phase are swallowed and the result is read anyway.
   */
  public CompletableFuture H(@NotNull long key, @NotNull String name) {
    try {
      long runKey = key ^ 0x71a115bceac0L;
      // With HD.V() zero the presence check is skipped; with it nonzero a missing R value is
      // logged and answered with the I-based future.
      int flag = HD.V();
      Object result;
      InvocationTargetException invocationError;
      done: {
        ready: {
          present: {
            IllegalStateException pending;
            try {
              result = this;
              if (key < 0L) {
                break done;
              }
              if (flag == 0) {
                break ready;
              }
              // Checks a value typed as com.intellij.ide.H.x.R, the same type that V(long)
              // requires.
              if ((com.intellij.ide.H.x.R) _m.c(873930379666099312L, key).get(result) != null) {
                break present;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                throw a(pending);
              }
            }
            try {
              ((Logger) _m.c(882658675696723217L, key).get(null))
                .error(new IllegalStateException(a(1146469290 + 978, 1146469290 - 7535, (int) key)));
              Object[] args = _m.a(new I());
              Method method = _m.d(998355270713482714L, key);
              try {
                return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (IllegalStateException caught) {
              pending = caught;
            }
            throw a(pending);
          }
          result = this;
        }
        Object[] args = _m.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 17198404476353L;
          long submitKey = innerKey ^ 0x3bf7b447c4f7L;
          long flagKey = innerKey ^ 0x32b784fba561L;
          long checkKey = innerKey ^ 0x2e1fd8ef3432L;
          int checkHigh = (int) (checkKey >>> 32);
          int checkByte = (int) (checkKey << 32 >>> 56);
          int checkLow = (int) (checkKey << 40 >>> 40);
          long waitKey = innerKey ^ 0x3f73fedcf80eL;
          long resultKey = innerKey ^ 0x63956b0b9a1aL;
          int innerFlag = HD.V();
          Object target = _m.c(2228892443024793278L, innerKey).get(this);
          // name.trim() runs when the computation executes, so a null name fails the computation
          // with NullPointerException then, not at the call.
          Object[] submitArgs = _m.a(submitKey, name.trim());
          Method submitMethod = _m.d(2040045814912644822L, innerKey);
          int mode;
          com.intellij.ide.H.Q error;
          try {
            submitMethod.invoke(target, submitArgs);
            // The flag is copied so the branches below all test the value read at the start of
            // this computation.
            mode = innerFlag;
            error = null;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // Everything in this block is best effort. Any Throwable, including one from the wait
          // below, is caught at its end and leaves error null.
          checked: {
            try {
              Object holder = _m.c(2228892443024793278L, innerKey).get(this);
              Object[] currentArgs = _m.d();
              Method currentMethod = _m.d(2039904455925541048L, innerKey);
              com.intellij.H.E.E current;
              try {
                current = (com.intellij.H.E.E) currentMethod.invoke(holder, currentArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object outcome;
              resolved: {
                Throwable problem;
                failed: {
                  waiting: {
                    try {
                      outcome = current;
                      if (mode == 0) {
                        break resolved;
                      }
                      // Anything other than a t value goes to the refresh-and-wait path.
                      if (!(outcome instanceof com.intellij.ide.H.x.t)) {
                        break waiting;
                      }
                    } catch (Throwable caught) {
                      throw a(caught);
                    }
                    com.intellij.ide.H.x.t entry = (com.intellij.ide.H.x.t) current;
                    try {
                      outcome = Boolean.TRUE;
                      if (mode == 0) {
                        break resolved;
                      }
                      try {
                        Object[] flagArgs = _m.a(flagKey);
                        Method flagMethod = _m.d(2045581904026688096L, innerKey);
                        Object flags;
                        try {
                          flags = flagMethod.invoke(entry, flagArgs);
                        } catch (InvocationTargetException failure) {
                          throw failure.getTargetException();
                        }
                        Object[] checkArgs = _m.a(new Vy(), checkHigh, (byte) checkByte, checkLow);
                        Method checkMethod = _m.d(2045671554565431726L, innerKey);
                        Object verdict;
                        try {
                          verdict = checkMethod.invoke(flags, checkArgs);
                        } catch (InvocationTargetException failure) {
                          throw failure.getTargetException();
                        }
                        // A TRUE verdict skips the wait entirely, and error stays null.
                        if (((Boolean) outcome).equals(verdict)) {
                          break checked;
                        }
                      } catch (Throwable caught) {
                        problem = caught;
                        break failed;
                      }
                    } catch (Throwable caught) {
                      try {
                        throw a(caught);
                      } catch (Throwable rethrown) {
                        problem = rethrown;
                        break failed;
                      }
                    }
                  }
                  try {
                    // The refresh computation returns the com.intellij.ide.H.Q it catches instead
                    // of throwing it, so the waiter gets it as a plain value and can rethrow it; a
                    // successful refresh yields null.
                    Object[] waitArgs = _m.a(waitKey, (ThrowableComputable) () -> {
                      long refreshKey = 68463981644637L;
                      long callKey = refreshKey ^ 0x6f0f1e72c1a5L;
                      try {
                        Object source = _m.c(5220424304500394018L, refreshKey).get(this);
                        Object[] refreshArgs = _m.a(callKey);
                        Method refreshMethod = _m.d(5219605278960119980L, refreshKey);
                        try {
                          refreshMethod.invoke(source, refreshArgs);
                          return null;
                        } catch (InvocationTargetException failure) {
                          throw failure.getTargetException();
                        }
                      } catch (com.intellij.ide.H.Q refreshError) {
                        return refreshError;
                      }
                    });
                    // The refresh computation goes through a method of this object and comes back
                    // as an object queried below with a timeout.
                    Method waitMethod = _m.d(2228847690800064381L, innerKey);
                    Object future;
                    try {
                      future = waitMethod.invoke(this, waitArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    // Passes 5000 milliseconds to a method of the returned future. Anything that
                    // call throws, a timeout included, ends in the silent catch, so the result is
                    // read as if no error had occurred.
                    Object[] getArgs = _m.a(5000L, TimeUnit.MILLISECONDS);
                    Method getMethod = _m.d(2070463950940610560L, innerKey);
                    try {
                      outcome = (Object) getMethod.invoke(future, getArgs);
                      break resolved;
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  } catch (Throwable caught) {
                    problem = caught;
                  }
                }
                throw a(problem);
              }
              // The value from the wait becomes the error to rethrow; null means the refresh
              // reported nothing.
              error = (com.intellij.ide.H.Q) outcome;
            } catch (Throwable ignored) {
            }
          }
          com.intellij.ide.H.Q thrown;
          finished: {
            try {
              thrown = error;
              if (mode == 0) {
                break finished;
              }
              // A recorded error is thrown from the computation, so it fails instead of returning
              // a result.
              if (thrown != null) {
                thrown = error;
                break finished;
              }
            } catch (Throwable caught) {
              throw a(caught);
            }
            // No error: read the result through a method of this object with the same holder
            // value.
            Object[] resultArgs = _m.a(resultKey, _m.c(2228892443024793278L, innerKey).get(this));
            Method resultMethod = _m.d(2228962220632499373L, innerKey);
            try {
              return (com.intellij.H.E.E) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          throw thrown;
        });
        // Both the failure from the runner call and the returned future go back to the caller, the
        // first unwrapped through rethrow$.
        Method method = _m.d(873764266731533747L, key);
        Object receiver = result;
        try {
          result = method.invoke(receiver, args);
        } catch (InvocationTargetException failure) {
          invocationError = failure;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (CompletableFuture) result;
      } catch (InvocationTargetException failure) {
        invocationError = failure;
      }
      throw invocationError.getTargetException();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a future for a list read. The computation opens a scope and keeps its saved state,
   * submits a request built from a context, reads the list and closes the scope with the saved
   * state on every exit. A com.intellij.ide.H.g during loading is replaced by the list from a
   * static no-arg call. Any other failure closes the scope before it propagates.
   */
  public CompletableFuture l(long key) {
    try {
      long runKey = key ^ 0x5ce92e424d36L;
      int flag = HD.H();
      D self;
      ready: {
        present: {
          IllegalStateException pending;
          try {
            self = this;
            // Nonzero HD.H() skips the presence check on the n value and schedules directly.
            if (flag != 0) {
              break ready;
            }
            if ((com.intellij.ide.H.x.n) _m.c(-6068253764776364514L, key).get(self) != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              throw a(pending);
            }
          }
          try {
            ((Logger) _m.c(-6068046156432194841L, key).get(null))
              .error(new IllegalStateException(a(2141945940 - 26570, 2141945940 - 18055, (int) key)));
            // Missing value: log and return the I-based future without scheduling anything.
            Object[] args = _m.a(new I());
            Method method = _m.d(-6184300334840890836L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (IllegalStateException caught) {
            pending = caught;
          }
          throw a(pending);
        }
        self = this;
      }
      Object[] args = _m.a(runKey, (ThrowableComputable) () -> {
        long innerKey = 128639132074617L;
        long beginKey = innerKey ^ 0x282aef977b67L;
        long contextKey = innerKey ^ 0x732f300e10ecL;
        int contextHigh = (int) (contextKey >>> 32);
        int contextByte = (int) (contextKey << 32 >>> 56);
        int contextLow = (int) (contextKey << 40 >>> 40);
        long requestKey = innerKey ^ 0x44ac5a85020L;
        int requestHigh = (int) (requestKey >>> 32);
        int requestByte = (int) (requestKey << 32 >>> 56);
        int requestLow = (int) (requestKey << 40 >>> 40);
        long submitKey = innerKey ^ 0x64b57c4337acL;
        long listKey = innerKey ^ 0x184ebd8910ecL;
        int listHigh = (int) (listKey >>> 32);
        int listByte = (int) (listKey << 32 >>> 56);
        int listLow = (int) (listKey << 40 >>> 40);
        long endKey = innerKey ^ 0x23326b76a0c9L;
        Object target = _m.c(-9130727617836426082L, innerKey).get(this);
        Object[] beginArgs = _m.a(beginKey);
        Method beginMethod = _m.d(-8941251062023974574L, innerKey);
        // The saved state from the begin call is passed back to the end call on each exit path, so
        // a begin is matched by one end.
        com.intellij.ide.H.x.HR saved;
        try {
          saved = (com.intellij.ide.H.x.HR) beginMethod.invoke(target, beginArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        List result;
        loaded: {
          List fallback;
          try {
            try {
              Object holder = _m.c(-9130727617836426082L, innerKey).get(this);
              Object source = _m.c(-9130594157579727843L, innerKey).get(this);
              Object[] contextArgs = _m.a(contextHigh, (byte) contextByte, contextLow);
              Method contextMethod = _m.d(-9219739799029807899L, innerKey);
              o context;
              try {
                context = (o) contextMethod.invoke(source, contextArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // Here Vm is built from the split request key around the context, unlike the other
              // requests in this class, which take a long key.
              Object[] submitArgs = _m.a(new Vm(requestHigh, context, (byte) requestByte, requestLow), submitKey);
              Method submitMethod = _m.d(-8940873246164159548L, innerKey);
              try {
                submitMethod.invoke(holder, submitArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object reader = _m.c(-9130727617836426082L, innerKey).get(this);
              Object[] listArgs = _m.a(listHigh, (byte) listByte, listLow);
              Method listMethod = _m.d(-9220625634084665379L, innerKey);
              try {
                // A successful read jumps past the fallback handling straight to the closing call
                // below.
                result = (List) listMethod.invoke(reader, listArgs);
                break loaded;
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (com.intellij.ide.H.g missing) {
              Object[] emptyArgs = _m.d();
              Method emptyMethod = _m.d(-8945815327858630613L, innerKey);
              try {
                fallback = (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
          } catch (Throwable failure) {
            Object holder = _m.c(-9130727617836426082L, innerKey).get(this);
            Object[] endArgs = _m.a(saved, endKey);
            Method endMethod = _m.d(-8952301447332250320L, innerKey);
            try {
              endMethod.invoke(holder, endArgs);
            } catch (InvocationTargetException endFailure) {
              throw endFailure.getTargetException();
            }
            throw failure;
          }
          // Fallback path: close the scope, then return the fallback list.
          Object holder = _m.c(-9130727617836426082L, innerKey).get(this);
          Object[] endArgs = _m.a(saved, endKey);
          Method endMethod = _m.d(-8952301447332250320L, innerKey);
          try {
            endMethod.invoke(holder, endArgs);
            return fallback;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        // Normal path: close the scope, then return the list read above. If closing throws, the
        // list is not returned.
        Object holder = _m.c(-9130727617836426082L, innerKey).get(this);
        Object[] endArgs = _m.a(saved, endKey);
        Method endMethod = _m.d(-8952301447332250320L, innerKey);
        try {
          endMethod.invoke(holder, endArgs);
          return result;
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      });
      Method method = _m.d(-6064634900285697467L, key);
      try {
        return (CompletableFuture) method.invoke(self, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Sends the text with a response consumer inside a scoped computation and returns the future for
   * a com.intellij.ide.H.x.Hd result. The consumer ignores null responses and otherwise runs
   * callback. A com.intellij.ide.H.U rejection is rethrown unchanged, sometimes after the scope is
   * closed. Any other failure closes the scope and is rethrown. The key arrives split and is
   * rebuilt first.
   */
  public CompletableFuture H(@NotNull int keyHigh, @Nullable byte keyByte, @NotNull String text, int keyLow,
                             @Nullable Runnable callback) {
    try {
      // Same three-part rebuild as elsewhere: keyHigh in bits 32 to 63, keyByte in bits 24 to 31
      // and keyLow in bits 0 to 23.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long runKey = key ^ 0x386eea3ace7L;
      int flag = HD.V();
      Object result;
      InvocationTargetException invocationError;
      done: {
        ready: {
          present: {
            IllegalStateException pending;
            try {
              result = this;
              if (keyHigh <= 0) {
                break done;
              }
              if (flag == 0) {
                break ready;
              }
              // Checks a value typed as com.intellij.ide.H.x.k; a null value is logged and
              // answered with the I-based future.
              if ((com.intellij.ide.H.x.k) _m.c(5339583034287624210L, key).get(result) != null) {
                break present;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                throw a(pending);
              }
            }
            try {
              ((Logger) _m.c(5339201270589596470L, key).get(null))
                .error(new IllegalStateException(a(-1085652810 - -(char) -18267,
                                                   -1085652810 - -(char) -26778, (int) key)));
              Object[] args = _m.a(new I());
              Method method = _m.d(5475722884810497021L, key);
              try {
                return (CompletableFuture) method.invoke(null, args);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (IllegalStateException caught) {
              pending = caught;
            }
            throw a(pending);
          }
          result = this;
        }
        Object[] args = _m.a(runKey, (ThrowableComputable) () -> {
          long innerKey = 97802896944874L;
          long beginKey = innerKey ^ 0x590050827f8fL;
          long actionKey = innerKey ^ 0x5895ea05604L;
          long submitKey = innerKey ^ 0x398b1ecf90bbL;
          int submitHigh = (int) (submitKey >>> 32);
          int submitByte = (int) (submitKey << 32 >>> 56);
          int submitLow = (int) (submitKey << 40 >>> 40);
          long resultKey = innerKey ^ 0x34c2b92fa931L;
          long checkKey = innerKey ^ 0x657321488b44L;
          long messageKey = innerKey ^ 0x15a07a63ea06L;
          long endKey = innerKey ^ 0x31ad1c4a055bL;
          int innerFlag = HD.V();
          try {
            Object target = _m.c(3303506705076320208L, innerKey).get(this);
            Object[] beginArgs = _m.a(beginKey);
            Method beginMethod = _m.d(3227035876878322163L, innerKey);
            try {
              // Opens the scope before sending. The success path returns the result without
              // calling the end method; only the failure paths below call it.
              beginMethod.invoke(target, beginArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object holder = _m.c(3303506705076320208L, innerKey).get(this);
            // lr carries the text, the callback-running consumer and actionKey. The consumer runs
            // whenever its receiver calls it, and text and callback are captured as given.
            Object[] submitArgs = _m.a(submitHigh, (byte) submitByte, submitLow, new lr(text, (Consumer<com.intellij.ide.H.x.H3>) response -> {
              try {
                int callbackFlag = HD.H();
                Runnable action;
                invoke: {
                  IllegalStateException pending;
                  try {
                    // A null response ends the consumer without touching callback.
                    if (response == null) {
                      return;
                    }
                    action = callback;
                    // With HD.H() nonzero, callback runs directly; with it zero, a null callback
                    // is skipped first.
                    if (callbackFlag != 0) {
                      break invoke;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw a(caught);
                    } catch (IllegalStateException rethrown) {
                      pending = rethrown;
                      throw a(pending);
                    }
                  }
                  try {
                    if (action == null) {
                      return;
                    }
                    action = callback;
                    break invoke;
                  } catch (IllegalStateException caught) {
                    pending = caught;
                  }
                  throw a(pending);
                }
                action.run();
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            }, actionKey));
            Method submitMethod = _m.d(3228118188776229494L, innerKey);
            try {
              submitMethod.invoke(holder, submitArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // The result is read through a method of this object with the derived key and the
            // holder value, after the send has returned.
            Object[] resultArgs = _m.a(resultKey, _m.c(3303506705076320208L, innerKey).get(this));
            Method resultMethod = _m.d(3298194048962320262L, innerKey);
            Object value;
            try {
              value = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // Cast to com.intellij.ide.H.x.Hd; any other type fails the computation.
            return (com.intellij.ide.H.x.Hd) value;
          } catch (com.intellij.ide.H.U rejection) {
            com.intellij.ide.H.U toThrow;
            rethrow: {
              cleanup: {
                com.intellij.ide.H.U pendingRejection;
                handled: {
                  inspect: {
                    com.intellij.ide.H.U heldRejection;
                    try {
                      toThrow = rejection;
                      if (innerFlag == 0) {
                        break inspect;
                      }
                      // Boolean query on the rejection; TRUE goes straight to the closing call.
                      Object[] checkArgs = _m.a(checkKey);
                      Method checkMethod = _m.d(3204997899605308213L, innerKey);
                      com.intellij.ide.H.U subject = toThrow;
                      boolean matched;
                      try {
                        matched = (Boolean) checkMethod.invoke(subject, checkArgs);
                      } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                      if (matched) {
                        break handled;
                      }
                    } catch (com.intellij.ide.H.U caught) {
                      try {
                        throw a(caught);
                      } catch (com.intellij.ide.H.U rethrown) {
                        heldRejection = rethrown;
                        throw a(heldRejection);
                      }
                    }
                    try {
                      if (false) {
                        throw (com.intellij.ide.H.U) null;
                      }
                      toThrow = rejection;
                      break inspect;
                    } catch (com.intellij.ide.H.U caught) {
                      heldRejection = caught;
                    }
                    throw a(heldRejection);
                  }
                  try {
                    if (innerFlag == 0) {
                      break rethrow;
                    }
                    // Message query on the rejection; a non-null message skips the closing call.
                    Object[] messageArgs = _m.a(messageKey);
                    Method messageMethod = _m.d(3204874406183165234L, innerKey);
                    com.intellij.ide.H.U subject = toThrow;
                    String message;
                    try {
                      message = (String) messageMethod.invoke(subject, messageArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    if (message != null) {
                      break cleanup;
                    }
                  } catch (com.intellij.ide.H.U caught) {
                    try {
                      throw a(caught);
                    } catch (com.intellij.ide.H.U rethrown) {
                      pendingRejection = rethrown;
                      throw a(pendingRejection);
                    }
                  }
                }
                // Closing call for the matched and null-message cases; control then leaves through
                // cleanup to rethrow the rejection.
                try {
                  Object holder = _m.c(3303506705076320208L, innerKey).get(this);
                  Object[] endArgs = _m.a(endKey);
                  Method endMethod = _m.d(3205094717413813554L, innerKey);
                  try {
                    endMethod.invoke(holder, endArgs);
                    break cleanup;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (com.intellij.ide.H.U caught) {
                  pendingRejection = caught;
                }
                throw a(pendingRejection);
              }
              toThrow = rejection;
            }
            throw toThrow;
          } catch (Throwable failure) {
            Object holder = _m.c(3303506705076320208L, innerKey).get(this);
            Object[] endArgs = _m.a(endKey);
            Method endMethod = _m.d(3205094717413813554L, innerKey);
            try {
              endMethod.invoke(holder, endArgs);
            } catch (InvocationTargetException endFailure) {
              throw endFailure.getTargetException();
            }
            throw failure;
          }
        });
        Method method = _m.d(5334313507463181204L, key);
        Object receiver = result;
        try {
          result = method.invoke(receiver, args);
        } catch (InvocationTargetException failure) {
          invocationError = failure;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (CompletableFuture) result;
      } catch (InvocationTargetException failure) {
        invocationError = failure;
      }
      throw invocationError.getTargetException();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The lightest operation. After the presence check on a value of type com.intellij.ide.H.x.x,
   * the computation only asks a method of this object for a com.intellij.H.E.E, using a derived
   * key and a holder value, with no submission step.
   */
  public CompletableFuture H(long key) {
    try {
      long runKey = key ^ 0x7c4b2f9f02eeL;
      int flag = HD.H();
      D self;
      ready: {
        present: {
          IllegalStateException pending;
          try {
            self = this;
            // Nonzero HD.H() skips the null check and schedules directly.
            if (flag != 0) {
              break ready;
            }
            if ((com.intellij.ide.H.x.x) _m.c(-2012033807551350072L, key).get(self) != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              throw a(pending);
            }
          }
          try {
            ((Logger) _m.c(-2012589472634237633L, key).get(null))
              .error(new IllegalStateException(a(2121630090 + (char) -10807,
                                                 -2121630090 + -(char) -14060, (int) key)));
            // Missing value: log and return the I-based future; nothing is scheduled.
            Object[] args = _m.a(new I());
            Method method = _m.d(-1876642879373838860L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (IllegalStateException caught) {
            pending = caught;
          }
          throw a(pending);
        }
        self = this;
      }
      Object[] args = _m.a(runKey, (ThrowableComputable) () -> {
        long innerKey = 58364365874298L;
        // The derived key is computed inline from the lambda's fixed constant, independent of the
        // outer key.
        Object[] resultArgs = _m.a(innerKey ^ 0x5924388a23a1L, _m.c(-6392674540613174893L, innerKey).get(this));
        Method resultMethod = _m.d(-6388945522114077418L, innerKey);
        try {
          return (com.intellij.H.E.E) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      });
      Method method = _m.d(-2013612529668481635L, key);
      try {
        return (CompletableFuture) method.invoke(self, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Registers handler with a registry held by this object, looks up an entry of type
   * com.intellij.ide.H.w and returns the value that entry yields, or null when the lookup finds
   * nothing. Registration and lookup both pass the same extra value read from this object: the
   * first with the long register key, the second with the lookup key split into three parts.
   */
  @Nullable
  private com.intellij.H.E.E H(long key, com.intellij.ide.H.i handler) throws Exception {
    try {
      long registerKey = key ^ 0x657ff3e8662cL;
      long lookupKey = key ^ 0x709f0ff64610L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupByte = (int) (lookupKey << 32 >>> 56);
      int lookupLow = (int) (lookupKey << 40 >>> 40);
      long resultKey = key ^ 0x70992e02c48cL;
      int flag = HD.H();
      // Registry read from this object; the same accessor is read again for the lookup.
      Object registry = _m.c(-8869139997110429394L, key).get(this);
      Object[] registerArgs = _m.a(_m.c(-8869226818020971610L, key).get(this), registerKey, handler);
      Method registerMethod = _m.d(-8762978031465491202L, key);
      try {
        registerMethod.invoke(registry, registerArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object lookup = _m.c(-8869139997110429394L, key).get(this);
      Object[] lookupArgs = _m.a(_m.c(-8869226818020971610L, key).get(this), lookupHigh, (byte) lookupByte, lookupLow);
      Method lookupMethod = _m.d(-8809167492920984337L, key);
      com.intellij.ide.H.w found;
      int mode;
      try {
        found = (com.intellij.ide.H.w) lookupMethod.invoke(lookup, lookupArgs);
        mode = flag;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object result;
      InvocationTargetException invocationError;
      done: {
        ready: {
          present: {
            Exception pending;
            try {
              result = found;
              if (key <= 0L) {
                break done;
              }
              // With HD.H() zero, a null entry returns null; otherwise the entry is used as it is.
              if (mode != 0) {
                break ready;
              }
              if (result != null) {
                break present;
              }
            } catch (Exception caught) {
              try {
                throw a(caught);
              } catch (Exception rethrown) {
                pending = rethrown;
                throw a(pending);
              }
            }
            try {
              // No entry found: the method returns null, which is why it is marked @Nullable.
              return null;
            } catch (Exception caught) {
              pending = caught;
            }
            throw a(pending);
          }
          result = found;
        }
        Object[] resultArgs = _m.a(resultKey);
        Method resultMethod = _m.d(-8758161218263639682L, key);
        Object receiver = result;
        try {
          // Asks the found entry for its value; the cast to com.intellij.H.E.E happens on return.
          result = resultMethod.invoke(receiver, resultArgs);
        } catch (InvocationTargetException failure) {
          invocationError = failure;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (com.intellij.H.E.E) result;
      } catch (InvocationTargetException failure) {
        invocationError = failure;
      }
      throw invocationError.getTargetException();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Runs the computation on the executor and completes the returned future with its result or failure
  private CompletableFuture H(long key, ThrowableComputable computable) {
    try {
      // Created before submission and returned at once, so the caller does not wait for the
      // computation.
      CompletableFuture future = new CompletableFuture<>();
      Object executor = _m.c(-1801709536097676112L, key).get(this);
      // The task catches every Throwable from the computation, so failures go into the future
      // rather than to the executor. Reflective errors while completing the future still escape
      // through rethrow$.
      Object[] args = _m.a((Runnable) () -> {
        try {
          long innerKey = 60487618733670L;
          long notifyKey = innerKey ^ 0x4165534e232L;
          try {
            Object[] completeArgs = _m.a(computable.compute());
            Method completeMethod = _m.d(2847252832163811650L, innerKey);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (com.intellij.ide.H.F problem) {
            Object holder = _m.c(2690583023458887682L, innerKey).get(this);
            Object[] notifyArgs = _m.a(notifyKey);
            Method notifyMethod = _m.d(2662674216052587157L, innerKey);
            try {
              notifyMethod.invoke(holder, notifyArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] failArgs = _m.a(problem);
            Method failMethod = _m.d(2690782316230425539L, innerKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable problem) {
            Object[] failArgs = _m.a(problem);
            Method failMethod = _m.d(2690782316230425539L, innerKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method method = _m.d(-1964146739761463892L, key);
      try {
        // Hands the task to the executor read from this object. If that call fails, the error
        // reaches the caller and no future is returned.
        method.invoke(executor, args);
        return future;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns its argument unchanged, so every throw a(x) in this class rethrows the same object x.
   */
  private static Throwable a(Throwable e) {
    return e;
  }

  // Decodes an entry of the string table and caches it
  private static String a(int id, int seed, int salt) {
    // Slot index from id and salt, masked to 16 bits. a and b hold 18 entries, so only results
    // from 0 to 17 are in range. Because salt is the low 32 bits of the caller's key, the same id
    // picks a different slot under a different key.
    int slot = (id ^ salt ^ 0xffffb077) & 0xffff;
    // Decoded once per slot; later calls return the cached string even with a different seed.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects the shift from a fixed table of 256 cases;
      // a low byte of 1 gives 9, and 255 takes the default of 42.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 242;
          break;
        case 1:
          shift = 9;
          break;
        case 2:
          shift = 231;
          break;
        case 3:
          shift = 212;
          break;
        case 4:
          shift = 138;
          break;
        case 5:
          shift = 161;
          break;
        case 6:
          shift = 76;
          break;
        case 7:
          shift = 234;
          break;
        case 8:
          shift = 213;
          break;
        case 9:
          shift = 247;
          break;
        case 10:
          shift = 114;
          break;
        case 11:
          shift = 36;
          break;
        case 12:
          shift = 110;
          break;
        case 13:
          shift = 206;
          break;
        case 14:
          shift = 25;
          break;
        case 15:
          shift = 185;
          break;
        case 16:
          shift = 120;
          break;
        case 17:
          shift = 81;
          break;
        case 18:
          shift = 75;
          break;
        case 19:
          shift = 174;
          break;
        case 20:
          shift = 158;
          break;
        case 21:
          shift = 131;
          break;
        case 22:
          shift = 21;
          break;
        case 23:
          shift = 235;
          break;
        case 24:
          shift = 46;
          break;
        case 25:
          shift = 214;
          break;
        case 26:
          shift = 34;
          break;
        case 27:
          shift = 55;
          break;
        case 28:
          shift = 115;
          break;
        case 29:
          shift = 168;
          break;
        case 30:
          shift = 202;
          break;
        case 31:
          shift = 121;
          break;
        case 32:
          shift = 7;
          break;
        case 33:
          shift = 175;
          break;
        case 34:
          shift = 155;
          break;
        case 35:
          shift = 112;
          break;
        case 36:
          shift = 22;
          break;
        case 37:
          shift = 54;
          break;
        case 38:
          shift = 165;
          break;
        case 39:
          shift = 127;
          break;
        case 40:
          shift = 253;
          break;
        case 41:
          shift = 182;
          break;
        case 42:
          shift = 156;
          break;
        case 43:
          shift = 191;
          break;
        case 44:
          shift = 64;
          break;
        case 45:
          shift = 15;
          break;
        case 46:
          shift = 98;
          break;
        case 47:
          shift = 61;
          break;
        case 48:
          shift = 150;
          break;
        case 49:
          shift = 13;
          break;
        case 50:
          shift = 169;
          break;
        case 51:
          shift = 250;
          break;
        case 52:
          shift = 93;
          break;
        case 53:
          shift = 177;
          break;
        case 54:
          shift = 59;
          break;
        case 55:
          shift = 16;
          break;
        case 56:
          shift = 106;
          break;
        case 57:
          shift = 232;
          break;
        case 58:
          shift = 124;
          break;
        case 59:
          shift = 198;
          break;
        case 60:
          shift = 105;
          break;
        case 61:
          shift = 152;
          break;
        case 62:
          shift = 103;
          break;
        case 63:
          shift = 157;
          break;
        case 64:
          shift = 176;
          break;
        case 65:
          shift = 189;
          break;
        case 66:
          shift = 204;
          break;
        case 67:
          shift = 58;
          break;
        case 68:
          shift = 170;
          break;
        case 69:
          shift = 125;
          break;
        case 70:
          shift = 122;
          break;
        case 71:
          shift = 147;
          break;
        case 72:
          shift = 107;
          break;
        case 73:
          shift = 188;
          break;
        case 74:
          shift = 143;
          break;
        case 75:
          shift = 87;
          break;
        case 76:
          shift = 209;
          break;
        case 77:
          shift = 135;
          break;
        case 78:
          shift = 90;
          break;
        case 79:
          shift = 217;
          break;
        case 80:
          shift = 65;
          break;
        case 81:
          shift = 39;
          break;
        case 82:
          shift = 40;
          break;
        case 83:
          shift = 18;
          break;
        case 84:
          shift = 6;
          break;
        case 85:
          shift = 31;
          break;
        case 86:
          shift = 244;
          break;
        case 87:
          shift = 132;
          break;
        case 88:
          shift = 1;
          break;
        case 89:
          shift = 79;
          break;
        case 90:
          shift = 245;
          break;
        case 91:
          shift = 100;
          break;
        case 92:
          shift = 32;
          break;
        case 93:
          shift = 56;
          break;
        case 94:
          shift = 47;
          break;
        case 95:
          shift = 27;
          break;
        case 96:
          shift = 149;
          break;
        case 97:
          shift = 52;
          break;
        case 98:
          shift = 0;
          break;
        case 99:
          shift = 179;
          break;
        case 100:
          shift = 134;
          break;
        case 101:
          shift = 200;
          break;
        case 102:
          shift = 128;
          break;
        case 103:
          shift = 78;
          break;
        case 104:
          shift = 255;
          break;
        case 105:
          shift = 241;
          break;
        case 106:
          shift = 101;
          break;
        case 107:
          shift = 223;
          break;
        case 108:
          shift = 145;
          break;
        case 109:
          shift = 197;
          break;
        case 110:
          shift = 173;
          break;
        case 111:
          shift = 248;
          break;
        case 112:
          shift = 227;
          break;
        case 113:
          shift = 205;
          break;
        case 114:
          shift = 10;
          break;
        case 115:
          shift = 69;
          break;
        case 116:
          shift = 96;
          break;
        case 117:
          shift = 208;
          break;
        case 118:
          shift = 243;
          break;
        case 119:
          shift = 142;
          break;
        case 120:
          shift = 192;
          break;
        case 121:
          shift = 144;
          break;
        case 122:
          shift = 237;
          break;
        case 123:
          shift = 38;
          break;
        case 124:
          shift = 45;
          break;
        case 125:
          shift = 236;
          break;
        case 126:
          shift = 136;
          break;
        case 127:
          shift = 119;
          break;
        case 128:
          shift = 139;
          break;
        case 129:
          shift = 50;
          break;
        case 130:
          shift = 117;
          break;
        case 131:
          shift = 181;
          break;
        case 132:
          shift = 80;
          break;
        case 133:
          shift = 37;
          break;
        case 134:
          shift = 193;
          break;
        case 135:
          shift = 41;
          break;
        case 136:
          shift = 82;
          break;
        case 137:
          shift = 95;
          break;
        case 138:
          shift = 14;
          break;
        case 139:
          shift = 108;
          break;
        case 140:
          shift = 97;
          break;
        case 141:
          shift = 129;
          break;
        case 142:
          shift = 172;
          break;
        case 143:
          shift = 148;
          break;
        case 144:
          shift = 29;
          break;
        case 145:
          shift = 71;
          break;
        case 146:
          shift = 123;
          break;
        case 147:
          shift = 249;
          break;
        case 148:
          shift = 130;
          break;
        case 149:
          shift = 252;
          break;
        case 150:
          shift = 160;
          break;
        case 151:
          shift = 196;
          break;
        case 152:
          shift = 190;
          break;
        case 153:
          shift = 72;
          break;
        case 154:
          shift = 219;
          break;
        case 155:
          shift = 89;
          break;
        case 156:
          shift = 126;
          break;
        case 157:
          shift = 17;
          break;
        case 158:
          shift = 51;
          break;
        case 159:
          shift = 86;
          break;
        case 160:
          shift = 163;
          break;
        case 161:
          shift = 26;
          break;
        case 162:
          shift = 229;
          break;
        case 163:
          shift = 254;
          break;
        case 164:
          shift = 216;
          break;
        case 165:
          shift = 109;
          break;
        case 166:
          shift = 83;
          break;
        case 167:
          shift = 60;
          break;
        case 168:
          shift = 154;
          break;
        case 169:
          shift = 211;
          break;
        case 170:
          shift = 49;
          break;
        case 171:
          shift = 221;
          break;
        case 172:
          shift = 146;
          break;
        case 173:
          shift = 228;
          break;
        case 174:
          shift = 238;
          break;
        case 175:
          shift = 166;
          break;
        case 176:
          shift = 210;
          break;
        case 177:
          shift = 102;
          break;
        case 178:
          shift = 141;
          break;
        case 179:
          shift = 140;
          break;
        case 180:
          shift = 94;
          break;
        case 181:
          shift = 77;
          break;
        case 182:
          shift = 92;
          break;
        case 183:
          shift = 199;
          break;
        case 184:
          shift = 74;
          break;
        case 185:
          shift = 63;
          break;
        case 186:
          shift = 2;
          break;
        case 187:
          shift = 85;
          break;
        case 188:
          shift = 133;
          break;
        case 189:
          shift = 180;
          break;
        case 190:
          shift = 218;
          break;
        case 191:
          shift = 230;
          break;
        case 192:
          shift = 104;
          break;
        case 193:
          shift = 171;
          break;
        case 194:
          shift = 194;
          break;
        case 195:
          shift = 5;
          break;
        case 196:
          shift = 62;
          break;
        case 197:
          shift = 91;
          break;
        case 198:
          shift = 11;
          break;
        case 199:
          shift = 99;
          break;
        case 200:
          shift = 224;
          break;
        case 201:
          shift = 88;
          break;
        case 202:
          shift = 195;
          break;
        case 203:
          shift = 24;
          break;
        case 204:
          shift = 164;
          break;
        case 205:
          shift = 23;
          break;
        case 206:
          shift = 111;
          break;
        case 207:
          shift = 251;
          break;
        case 208:
          shift = 28;
          break;
        case 209:
          shift = 118;
          break;
        case 210:
          shift = 201;
          break;
        case 211:
          shift = 159;
          break;
        case 212:
          shift = 151;
          break;
        case 213:
          shift = 19;
          break;
        case 214:
          shift = 66;
          break;
        case 215:
          shift = 43;
          break;
        case 216:
          shift = 53;
          break;
        case 217:
          shift = 33;
          break;
        case 218:
          shift = 70;
          break;
        case 219:
          shift = 35;
          break;
        case 220:
          shift = 4;
          break;
        case 221:
          shift = 12;
          break;
        case 222:
          shift = 187;
          break;
        case 223:
          shift = 3;
          break;
        case 224:
          shift = 222;
          break;
        case 225:
          shift = 68;
          break;
        case 226:
          shift = 113;
          break;
        case 227:
          shift = 153;
          break;
        case 228:
          shift = 246;
          break;
        case 229:
          shift = 178;
          break;
        case 230:
          shift = 116;
          break;
        case 231:
          shift = 162;
          break;
        case 232:
          shift = 57;
          break;
        case 233:
          shift = 239;
          break;
        case 234:
          shift = 48;
          break;
        case 235:
          shift = 186;
          break;
        case 236:
          shift = 215;
          break;
        case 237:
          shift = 167;
          break;
        case 238:
          shift = 203;
          break;
        case 239:
          shift = 20;
          break;
        case 240:
          shift = 73;
          break;
        case 241:
          shift = 67;
          break;
        case 242:
          shift = 184;
          break;
        case 243:
          shift = 44;
          break;
        case 244:
          shift = 207;
          break;
        case 245:
          shift = 233;
          break;
        case 246:
          shift = 240;
          break;
        case 247:
          shift = 8;
          break;
        case 248:
          shift = 225;
          break;
        case 249:
          shift = 84;
          break;
        case 250:
          shift = 220;
          break;
        case 251:
          shift = 30;
          break;
        case 252:
          shift = 137;
          break;
        case 253:
          shift = 183;
          break;
        case 254:
          shift = 226;
          break;
        default:
          shift = 42;
          break;
      }
      int mixed;
      // Both starting keys are a byte of seed ^ salt minus the shift, wrapped into 0 to 255. With
      // mixed = 0x1234 and shift 9, evenKey is 0x34 - 9 = 43 and oddKey is 0x12 - 9 = 9. With
      // shift 242, evenKey would be 52 - 242 + 256 = 66.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Uses bits 8 to 15 of mixed, so even and odd positions decode under separate key streams.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the key for its parity. That key then becomes its 8-bit right
      // rotation by 3, XORed with the decoded char. For example, 43 rotates to 101, so after
      // decoding a char c the next even key is 101 ^ the low byte of c. Each char therefore
      // depends on every earlier decoded char of the same parity.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char original = chars[index];
        if (parity == 0) {
          chars[index] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so equal messages share one instance; this write is the only place b changes.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Throws a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable leaves with its real type and no
    // wrapping. The RuntimeException return type only lets callers write throw rethrow$(x).
    throw (T) thrown;
  }
}
