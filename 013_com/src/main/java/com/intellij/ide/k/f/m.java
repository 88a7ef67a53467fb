/*
 * Records usage-statistics events by routing each step through reflection. Each event method
 * derives several keys from its clk argument by XOR with fixed constants, and resolves Method
 * objects and handles from k.d and k.c using a constant id plus clk. It then invokes them in a
 * fixed order: a create call on this, one or more add calls that each run on the previous result,
 * a build call, and finally a log call on this that receives an event id and the built data. Other
 * methods store, invoke on, and clear an x-typed or P-typed object held by this through handles.
 * The static int array read by x() is shared by all instances, and when it is non-null several
 * methods take alternative branches. Strings for the private message builder come from a table
 * filled in the static initializer and decoded lazily by decodeString.
 */
package com.intellij.ide.k.f;

import com.intellij.ide.k.r;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class m {
  /**
   * Created with value 0 as the final step of the static initializer's second pass, after the
   * string table is published.
   */
  private static final AtomicInteger f;
  /**
   * Set once in the constructor to the long returned by a reflected static no-argument call;
   * final, so it never changes after construction.
   */
  private final long v;
  /**
   * Set once in the constructor to the int returned by a reflected call on a value read through a
   * static handle.
   */
  protected final int x;
  /**
   * Volatile, so a value stored on one thread is seen by later reads on another thread without
   * extra locking.
   */
  protected volatile x k_2;
  /**
   * Volatile for the same cross-thread visibility as the x-typed field above.
   */
  protected volatile P N;
  /**
   * Shared by every instance and assigned only through x(int[]): null in the static initializer,
   * and a fresh int[4] after certain successful logging calls. Methods that read it treat non-null
   * as a switch to their alternative branch.
   */
  private static int[] sharedIds;
  /**
   * Thirteen entries filled by the static initializer; decodeString indexes it by a 16-bit id and
   * decodes an entry the first time that id is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet, and a
   * filled slot is returned as is.
   */
  private static final String[] decodedStrings;

  // Decodes the packed string table that decodeString reads from.
  static {
    // Entries from both passes land here in order through count, so together the two sources must
    // hold exactly thirteen chunks; a fourteenth would overrun the array.
    String[] strings = new String[13];
    int count = 0;
    // Clears the shared array before any instance exists, so every guard check starts on its
    // primary branch.
    x(null);
    String source = "";
    int sourceLength = ""
      .length();
    // The first chunk's length is this char's numeric value. Every later chunk is preceded in the
    // source by a char giving its length, read at the offset just past the previous chunk.
    char chunkLength = '*';
    // Starts at -1 because each chunk read first increments offset, which steps it past the length
    // char onto the chunk's first char.
    int offset = -1;
    outer:
    while (true) {
      // The first pass always restarts with seed 96 on each chunk; the second pass uses 17, set
      // further down.
      int seed = 96;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // -1 marks the first pass and routes a finished string to the default branch; the second
      // pass sets stage to 0 and uses case 0.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = seed;
        // For chunks longer than one char, the first check finds work left and clears the flag. A
        // single-char chunk goes straight to the transform. Either way each char is transformed
        // exactly once before the end test succeeds.
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= index) {
              // Interned so equal entries share one String instance with any equal literal
              // elsewhere in the program.
              String decoded = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  // offset now points at the next length char; reaching sourceLength means this
                  // pass has no chunks left.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // Second pass finished: publish the table, allocate a cache of the same size,
                  // create the counter, then leave the initializer entirely.
                  encodedStrings = strings;
                  decodedStrings = new String[13];
                  f = new AtomicInteger(0);
                  break outer;
                default:
                  // First-pass entries occupy the leading slots, so second-pass entries follow
                  // them in the same array.
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    // More first-pass chunks remain, so the outer loop restarts with seed 96 on
                    // the chunk that begins just after the length char.
                    continue outer;
                  }
                  // First pass finished: switch to the second source, whose first chunk length is
                  // 0x13 (19), and restart offset at -1 so the next increment lands on its first
                  // char.
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              // Reached both after switching sources and after any non-final second-pass chunk, so
              // every second-pass chunk is transformed with seed 17.
              seed = 17;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int mask = key;
          int position = index;
          while (true) {
            char current = chars[position];
            int step;
            // The step cycles with period 7 over the char index and is combined with the seed. For
            // example, index 0 with seed 96 gives 96 ^ 27 = 123, index 7 reuses step 27, and index
            // 8 reuses 66.
            switch (index % 7) {
              case 0:
                step = 27;
                break;
              case 1:
                step = 66;
                break;
              case 2:
                step = 40;
                break;
              case 3:
                step = 101;
                break;
              case 4:
                step = 7;
                break;
              case 5:
                step = 103;
                break;
              default:
                step = 22;
                break;
            }
            // Each char is replaced in place, so the array already holds the finished text when
            // the end test builds the String.
            chars[position] = (char) (current ^ (mask ^ step));
            index++;
            // Both seeds are non-zero, so this leaves after transforming one char and hands
            // control back to the end test.
            if (key != 0) {
              checkDone = true;
              break;
            }
            mask = key;
            position = key;
          }
        }
      }
    }
  }

  /**
   * Captures two values at construction: a long from one reflected static call, and an int from a
   * reflected call on a value read through a static handle. Both are resolved with the same fixed
   * key.
   */
  m() {
    try {
      long key = 71225152477325L;
      Object[] timeArgs = com.jetbrains.codeWithMe.model.k.d();
      Method time = com.jetbrains.codeWithMe.model.k.d(-7353447952487583984L, key);
      long startTime;
      try {
        // Method.invoke wraps whatever the callee throws in InvocationTargetException. Rethrowing
        // the target gives callers the callee's own exception type rather than the wrapper.
        startTime = (Long) time.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      v = startTime;
      // Read with a null receiver; the next reflected call runs on the value obtained here.
      Object sequence = com.jetbrains.codeWithMe.model.k.c(-7320291541336222259L, key).get(null);
      Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
      Method next = com.jetbrains.codeWithMe.model.k.d(-7320187351254098792L, key);
      int nextValue;
      try {
        // The cast unboxes the Integer result; a null result would fail here with
        // NullPointerException before x is assigned.
        nextValue = (Integer) next.invoke(sequence, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      x = nextValue;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Hands a Runnable that calls eventId.log(data) to a reflected static method, together with a
   * key derived from clk. Whether and when the Runnable runs is decided by that method, not here.
   */
  protected void x(long clk, VarargEventId eventId, List data) {
    try {
      // The key is clk ^ 0x3ae429c92169. The constant fits in 48 bits, so the top 16 bits of clk
      // pass through unchanged; for clk 0 the key is the constant itself.
      Object[] args = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> eventId.log(data), clk ^ 0x3ae429c92169L);
      Method method = com.jetbrains.codeWithMe.model.k.d(299926923246799057L, clk);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Produces an f carrying two values. One is an int read from this. The other is the long from a
   * reflected no-argument call minus a long read from this.
   */
  @NotNull
  protected f x(long clk) {
    try {
      // Both add calls below receive this same key as their leading argument.
      long addKey = clk ^ 0x6d795854983cL;
      try {
        // Starts from a new f. Each add call is invoked on the previous call's result, so the
        // steps must stay in this order.
        f builder = new f();
        // The arguments are the derived key, a value read from a static handle, and the int read
        // from this through another handle, boxed so it can travel in the Object array.
        Object[] counterArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
          com.jetbrains.codeWithMe.model.k.c(1644536609773191435L, clk).get(null),
          Integer.valueOf(com.jetbrains.codeWithMe.model.k.c(1644685035024048171L, clk).getInt(this)));
        Method addCounter = com.jetbrains.codeWithMe.model.k.d(1644781771276538143L, clk);
        Object withCounter;
        try {
          withCounter = addCounter.invoke(builder, counterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Cast to EventField, so the handle must yield an EventField (or null); any other type
        // raises ClassCastException before the clock is read.
        EventField field = (EventField) com.jetbrains.codeWithMe.model.k.c(1644649305193382158L, clk).get(null);
        Object[] timeArgs = com.jetbrains.codeWithMe.model.k.d();
        Method time = com.jetbrains.codeWithMe.model.k.d(1533544896266036139L, clk);
        long now;
        try {
          now = (Long) time.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The second value is now minus a long read from this; for example, now 1500 and stored
        // 1000 give 500. A stored value above now gives a negative result, which is passed on
        // unchanged.
        Object[] elapsedArgs = com.jetbrains.codeWithMe.model.k.a(addKey, field,
          Long.valueOf(now
            - com.jetbrains.codeWithMe.model.k.c(1644826086485749644L, clk).getLong(this)));
        // Resolved with the same id and clk as the first add, and invoked on that call's result
        // rather than on the fresh f.
        Method addElapsed = com.jetbrains.codeWithMe.model.k.d(1644781771276538143L, clk);
        f result;
        try {
          result = (f) addElapsed.invoke(withCounter, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For non-negative clk, a null result is reported with kind 0. Negative clk skips the
        // check, and null is returned as is.
        if (clk >= 0L && result == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(0);
          Method report = com.jetbrains.codeWithMe.model.k.d(1644907149900314897L, clk);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Forwards a single key derived from clk to a reflected static method. No instance state is read
   * or written here.
   */
  public void f(long clk) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.k.a(clk ^ 0x4713a24e6880L);
      Method method = com.jetbrains.codeWithMe.model.k.d(6230440820715560168L, clk);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs one event whose data are three booleans. Each boolean is paired with a value read from
   * its own static handle and added in the order at, bt, ct.
   */
  public void x(boolean at, boolean bt, long clk, boolean ct) {
    try {
      // All four keys come from clk by XOR with 48-bit constants, so they differ only in their low
      // 48 bits. The create, add, build and log steps each receive their own key as the leading
      // argument.
      long createKey = clk ^ 0x2edab6baf5c6L;
      long addKey = clk ^ 0x43a3eeee6dfaL;
      long buildKey = clk ^ 0x57c1590fd66aL;
      long logKey = clk ^ 0x45b56b1de42cL;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-2083197514178582472L, clk);
      Object builder;
      try {
        // create is invoked on this, so whatever it resolves to must accept this as its receiver;
        // its result starts the add chain.
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-2083461593906434797L, clk).get(null), Boolean.valueOf(at));
      // All three add calls resolve the same id with the same clk, and each runs on the object
      // returned by the call before it.
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-2083655259363531559L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-2083403716839568185L, clk).get(null), Boolean.valueOf(bt));
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-2083655259363531559L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-2083325916297930585L, clk).get(null), Boolean.valueOf(ct));
      Method addThird = com.jetbrains.codeWithMe.model.k.d(-2083655259363531559L, clk);
      Object withThird;
      try {
        withThird = addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-2083166206644641643L, clk);
      List pairs;
      try {
        // The build result is cast to List, so it must be a List or null; any other type stops the
        // method here, before logging.
        pairs = (List) build.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id is read from a static handle and passed ahead of the list. log runs on this,
      // so it is an instance method reachable from this.
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey,
        com.jetbrains.codeWithMe.model.k.c(-2083095775074775711L, clk).get(null), pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-2083030448734129870L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Two-flag form of the create, add, build and log chain: at is added first, then bt. Its ids and
   * key constants are separate from every other overload's.
   */
  public void k(long clk, boolean at, boolean bt) {
    try {
      long createKey = clk ^ 0x4e705a0bedf1L;
      long addKey = clk ^ 0x2309025f75cdL;
      long buildKey = clk ^ 0x376bb5bece5dL;
      long logKey = clk ^ 0x251f87acfc1bL;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-350825233703653361L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-347211816672356388L, clk).get(null), Boolean.valueOf(at));
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-350649384369505042L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-347319136862192359L, clk).get(null), Boolean.valueOf(bt));
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-350649384369505042L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-351144475912292190L, clk);
      List pairs;
      try {
        // Same List cast as the three-flag form; the list is handed to log without being examined
        // here.
        pairs = (List) build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey,
        com.jetbrains.codeWithMe.model.k.c(-347110558996490119L, clk).get(null), pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-351009753359439611L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs an event built from ft and fv. The event id is read before the chain starts, so a failing
   * read stops the method before create is invoked.
   */
  public void x(boolean ft, long clk, boolean fv) {
    try {
      long createKey = clk ^ 0x300d43a68110L;
      long addKey = clk ^ 0x5d741bf2192cL;
      long buildKey = clk ^ 0x4916ac13a2bcL;
      long logKey = clk ^ 0x5b629e0190faL;
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-7508525587876211664L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-7511757672573248274L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ft is added first and fv second; each add call receives the same add key.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-7507521276940575859L, clk).get(null), Boolean.valueOf(ft));
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-7511089096037543921L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-7508560644466018067L, clk).get(null), Boolean.valueOf(fv));
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-7511089096037543921L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-7511716618821086141L, clk);
      Object pairs;
      try {
        // The build result stays untyped and is passed to log as is, unlike the overloads that
        // cast it to List.
        pairs = build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id read at the top is used only here, as the first value after the key.
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-7511573169157880348L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Single-flag form of the chain: one add call pairs f with a static handle value before build
   * and log.
   */
  public void k(long clk, boolean f) {
    try {
      long createKey = clk ^ 0xe2aea99d0b4L;
      long addKey = clk ^ 0x6353b2cd4888L;
      long buildKey = clk ^ 0x7731052cf318L;
      long logKey = clk ^ 0x6545373ec15eL;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-4150948771694670518L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The only add step, invoked on the object create returned.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-4151142068478375839L, clk).get(null), Boolean.valueOf(f));
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-4150209561164250709L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-4150845858327689753L, clk);
      List pairs;
      try {
        pairs = (List) build.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey,
        com.jetbrains.codeWithMe.model.k.c(-4150678206644877216L, clk).get(null), pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-4150711200738307008L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs an event from eventgroup and eventcontext. A null eventgroup is first reported with kind
   * 1, and the chain continues only if that report call returns normally.
   */
  public void k(@NotNull h eventgroup, @Nullable long clk, @Nullable N eventcontext) {
    try {
      long createKey = clk ^ 0x9fecbbcc54aL;
      long addKey = clk ^ 0x648793e85d76L;
      long buildKey = clk ^ 0x70e52409e6e6L;
      long logKey = clk ^ 0x6291161bd4a0L;
      try {
        // The null check runs before the event id is read or create is invoked, so a missing group
        // is reported before any object is made.
        if (eventgroup == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(1);
          Method report = com.jetbrains.codeWithMe.model.k.d(-3199266950296224677L, clk);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // Read after the group check, so a null group that makes the report throw never reaches this
      // handle.
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-3200130659414389979L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-3199005159800792908L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // eventgroup is added first and eventcontext second. eventcontext may be null and is passed
      // to the add call as null.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-3200206054434527163L, clk).get(null), eventgroup);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-3199392260457950123L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-3200783211228412767L, clk).get(null), eventcontext);
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-3199392260457950123L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-3198896610367041511L, clk);
      Object pairs;
      try {
        pairs = build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-3198767450331610690L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * One-value form: reports a null eventgroup with kind 2, then logs an event carrying only the
   * group.
   */
  public void x(@NotNull h eventgroup, long clk) {
    try {
      long createKey = clk ^ 0x77b4516aa1b0L;
      long addKey = clk ^ 0x1acd093e398cL;
      long buildKey = clk ^ 0xeafbedf821cL;
      long logKey = clk ^ 0x1cdb8ccdb05aL;
      try {
        // The report uses the same pattern as the other group checks but passes kind 2, so each
        // overload can be told apart in the resulting message.
        if (eventgroup == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(2);
          Method report = com.jetbrains.codeWithMe.model.k.d(-5232173543522543455L, clk);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-5229427678768253920L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-5232998551331996594L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-5229545831115895617L, clk).get(null), eventgroup);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-5232329571070414673L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-5232828511071669021L, clk);
      Object pairs;
      try {
        pairs = build.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-5232672897592367804L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Same steps as the k overload taking h, clk and N, but it reports a null group with kind 3 and
   * resolves every target with its own ids.
   */
  public void x(@NotNull h eventgroup, @Nullable long clk, @Nullable N eventcontext) {
    try {
      long createKey = clk ^ 0x2adbe328b2b2L;
      long addKey = clk ^ 0x47a2bb7c2a8eL;
      long buildKey = clk ^ 0x53c00c9d911eL;
      long logKey = clk ^ 0x41b43e8fa358L;
      try {
        if (eventgroup == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(3);
          Method report = com.jetbrains.codeWithMe.model.k.d(-6601775068325983325L, clk);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-6597921133238725931L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-6601438243391344820L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-6598135564166996035L, clk).get(null), eventgroup);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-6601895980154395731L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The context is added after the group, matching the order in the k overload with the same
      // parameters.
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-6598710763816864935L, clk).get(null), eventcontext);
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-6601895980154395731L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-6601398139917473823L, clk);
      Object pairs;
      try {
        pairs = build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-6601271178634758586L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs an event from an input event, a context and a group, in that order, after reporting a
   * null group with kind 4.
   */
  public void x(@Nullable FusInputEvent fi, @Nullable char state, @Nullable @NotNull N ec, @NotNull h eg, long clk0) {
    try {
      // Rebuilds clk from two parts: state fills the top 16 bits, and clk0 supplies its low 48
      // bits, whose own top 16 bits are shifted out. For state 0x0002 and clk0 -1 the result is
      // 0x0002FFFFFFFFFFFF.
      long clk = (long) state << 48 | clk0 << 16 >>> 16;
      long createKey = clk ^ 0x413a0b5699abL;
      long addKey = clk ^ 0x2c4353020197L;
      long buildKey = clk ^ 0x3821e4e3ba07L;
      long logKey = clk ^ 0x2a55d6f18841L;
      try {
        if (eg == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(4);
          Method report = com.jetbrains.codeWithMe.model.k.d(-8108551442730032966L, clk);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-8109148278849519964L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-8107727252021263275L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // fi may be null and is added as null; only eg is checked before the chain starts.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-8109080624315308967L, clk).get(null), fi);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-8108676752870520652L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-8109364016212076480L, clk).get(null), ec);
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-8108676752870520652L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-8108769301583203164L, clk).get(null), eg);
      Method addThird = com.jetbrains.codeWithMe.model.k.d(-8108676752870520652L, clk);
      Object withThird;
      try {
        withThird = addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-8108039811258561288L, clk);
      Object pairs;
      try {
        pairs = build.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-8107894162846818977L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Invokes a keyed method on the x-typed value held by this. It does nothing when that value is
   * null and the shared array is unset.
   */
  public void m(char state, long clk0) {
    try {
      // Same 16-bit and 48-bit recombination as the other char overloads; the derived key depends
      // on the rebuilt value, not on clk0 alone.
      long clk = (long) state << 48 | clk0 << 16 >>> 16;
      long disposeKey = clk ^ 0x8380e059055L;
      // Read once at entry, so a change made by another thread afterwards does not change the
      // branch taken in this call.
      int[] guard = x();
      x current;
      resolved: {
        IllegalStateException error;
        try {
          current = (x) com.jetbrains.codeWithMe.model.k.c(-6308047125275604316L, clk).get(this);
          // With the shared array set, the null test is skipped and the value just read is used
          // directly as the receiver.
          if (guard != null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            // The caught IllegalStateException is passed through twice and rethrown as the same
            // object, so the catch adds no handling of its own.
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          // Reached only when the shared array is unset and the value was non-null. The handle is
          // read a second time, so a store by another thread in between is what gets invoked.
          current = (x) com.jetbrains.codeWithMe.model.k.c(-6308047125275604316L, clk).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      Object[] args = com.jetbrains.codeWithMe.model.k.a(disposeKey);
      Method method = com.jetbrains.codeWithMe.model.k.d(-6307853089312817221L, clk);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Opens a new x scope for a group and a context and stores it on this. It then logs an event
   * with context, string, input event and group, in that order.
   */
  public void x(@NotNull h eventgroup, @NotNull N eventcontext, @Nullable long clk, @Nullable String string, @Nullable FusInputEvent fusinputevent) {
    try {
      // Five keys are derived here: one for the new scope and four for the chain steps.
      long scopeKey = clk ^ 0x3f5543bbf606L;
      long createKey = clk ^ 0x291e7a7846ecL;
      long addKey = clk ^ 0x4467222cded0L;
      long buildKey = clk ^ 0x500595cd6540L;
      long logKey = clk ^ 0x4271a7df5706L;
      x();
      try {
        // The group is checked first with kind 5; the context check further down uses kind 6.
        if (eventgroup == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(5);
          Method report = com.jetbrains.codeWithMe.model.k.d(5782563956870004733L, clk);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object builder;
      created: {
        try {
          builder = eventcontext;
          // Negative clk leaves the block at once. No scope is stored, no create runs, and the add
          // chain below starts from eventcontext itself.
          if (clk < 0L) {
            break created;
          }
          // Only for non-negative clk is a null context reported; its report uses the same
          // reflected target as the group check.
          if (builder == null) {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(6);
            Method report = com.jetbrains.codeWithMe.model.k.d(5782563956870004733L, clk);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        // The new scope receives this, a derived key, and all four event values.
        x scope = new x(this, scopeKey, eventgroup, eventcontext, string, fusinputevent);
        // set overwrites whatever the field held before, and it runs before create, so the new
        // scope is in place by the time create and log run.
        com.jetbrains.codeWithMe.model.k.c(5779915899933029095L, clk).set(this, scope);
        Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
        Method create = com.jetbrains.codeWithMe.model.k.d(5781769942414793490L, clk);
        try {
          builder = create.invoke(this, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The add chain's order here is context, string, input event, then group; the build step
      // sees the fields in that order.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(5778866264876697351L, clk).get(null), eventcontext);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(5782438646758086643L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(5779849601331470993L, clk).get(null), string);
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(5782438646758086643L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(5778586742818880286L, clk).get(null), fusinputevent);
      Method addThird = com.jetbrains.codeWithMe.model.k.d(5782438646758086643L, clk);
      Object withThird;
      try {
        withThird = addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fourthArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(5778317798260648931L, clk).get(null), eventgroup);
      Method addFourth = com.jetbrains.codeWithMe.model.k.d(5782438646758086643L, clk);
      Object withFourth;
      try {
        withFourth = addFourth.invoke(withThird, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(5781808950942602175L, clk);
      List pairs;
      try {
        pairs = (List) build.invoke(withFourth, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey,
          com.jetbrains.codeWithMe.model.k.c(5780016330086329049L, clk).get(null), pairs);
        Method log = com.jetbrains.codeWithMe.model.k.d(5781937007708307992L, clk);
        try {
          log.invoke(this, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // After a successful log with non-negative clk, a non-null r.x() installs a fresh int[4]
        // in the shared array. That switches later guard checks in every instance to their
        // alternative branches.
        if (clk >= 0L && r.x() != null) {
          x(new int[4]);
        }
        return;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Ends the current x scope. When one is stored, a reflected method is invoked on it with b and a
   * derived key, and the field is then cleared.
   */
  public void v(long clk, boolean b) {
    try {
      long clearKey = clk ^ 0x426244afef0L;
      // Read once; its value decides for the rest of the call whether the scope is invoked at all.
      int[] guard = x();
      m owner;
      reset: {
        cleared: {
          IllegalStateException error;
          try {
            owner = this;
            // With the shared array set, the scope is not invoked; control jumps straight to
            // clearing the field.
            if (guard != null) {
              break reset;
            }
            // A null scope skips the invocation but still reaches the clear below.
            if ((x) com.jetbrains.codeWithMe.model.k.c(-9079214231500349231L, clk).get(owner) == null) {
              break cleared;
            }
          } catch (IllegalStateException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            // Read again rather than reusing the earlier value, so the receiver is whatever the
            // field holds at this moment.
            Object current = com.jetbrains.codeWithMe.model.k.c(-9079214231500349231L, clk).get(this);
            // The argument order is flag first and key second, the reverse of most reflected calls
            // in this class.
            Object[] args = com.jetbrains.codeWithMe.model.k.a(b, clearKey);
            Method method = com.jetbrains.codeWithMe.model.k.d(-9078397877289738375L, clk);
            try {
              method.invoke(current, args);
              break cleared;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (IllegalStateException caught) {
            error = caught;
          }
          throw passThrough(error);
        }
        owner = this;
      }
      // Reached on every path that does not throw, so the field is null after any normal return,
      // whether or not anything was invoked.
      com.jetbrains.codeWithMe.model.k.c(-9079214231500349231L, clk).set(owner, null);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Invokes a keyed method on the P-typed value held by this. With the shared array unset, a null
   * value means nothing happens.
   */
  public void h(long clk) {
    try {
      long disposeKey = clk ^ 0x228a97ae8dcdL;
      int[] guard = x();
      P current;
      resolved: {
        IllegalStateException error;
        try {
          // Read before the guard test, so when the shared array is set this single read is the
          // receiver used.
          current = (P) com.jetbrains.codeWithMe.model.k.c(4911705586885728958L, clk).get(this);
          if (guard != null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          // Second read used on the unguarded path, picking up any store made since the null
          // check.
          current = (P) com.jetbrains.codeWithMe.model.k.c(4911705586885728958L, clk).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      Object[] args = com.jetbrains.codeWithMe.model.k.a(disposeKey);
      Method method = com.jetbrains.codeWithMe.model.k.d(4911601099780625520L, clk);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Same lookup as h(long), but ft is passed after the derived key to the method invoked on the
   * P-typed value.
   */
  public void x(boolean ft, long clk) {
    try {
      long flagKey = clk ^ 0x105d57a629faL;
      int[] guard = x();
      P current;
      resolved: {
        IllegalStateException error;
        try {
          current = (P) com.jetbrains.codeWithMe.model.k.c(7951010730887950528L, clk).get(this);
          if (guard != null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          current = (P) com.jetbrains.codeWithMe.model.k.c(7951010730887950528L, clk).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      // The key comes first and the flag second here, unlike the clear methods, which take the
      // flag first.
      Object[] args = com.jetbrains.codeWithMe.model.k.a(flagKey, ft);
      Method method = com.jetbrains.codeWithMe.model.k.d(7946660529220211573L, clk);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Recombines state and clk0 into clk as in the other char overloads, then invokes a keyed method
   * on the P-typed value held by this.
   */
  public void u(char state, long clk0) {
    try {
      long clk = (long) state << 48 | clk0 << 16 >>> 16;
      long resetKey = clk ^ 0x767684a6ae90L;
      int[] guard = x();
      P current;
      resolved: {
        IllegalStateException error;
        try {
          current = (P) com.jetbrains.codeWithMe.model.k.c(3318197972830810267L, clk).get(this);
          if (guard != null) {
            break resolved;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          current = (P) com.jetbrains.codeWithMe.model.k.c(3318197972830810267L, clk).get(this);
          break resolved;
        } catch (IllegalStateException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      // Only the derived key is passed; the receiver is the P-typed value read above.
      Object[] args = com.jetbrains.codeWithMe.model.k.a(resetKey);
      Method method = com.jetbrains.codeWithMe.model.k.d(3320107354721061547L, clk);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Creates a new P bound to this and a key derived from clk, and stores it through a handle,
   * replacing any value held before.
   */
  public void N(long clk) {
    try {
      // The constructor receives this, so the new object is tied to this instance from the start.
      P recorder = new P(this, clk ^ 0x663748f56b36L);
      com.jetbrains.codeWithMe.model.k.c(7943662119313485994L, clk).set(this, recorder);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Counterpart of v(long, boolean) for a P-typed field. On a non-null value it invokes a method
   * with b and a derived key, then clears the field.
   */
  public void m(long clk, boolean b) {
    try {
      long clearKey = clk ^ 0x7f00edcb9f09L;
      int[] guard = x();
      m owner;
      reset: {
        cleared: {
          IllegalStateException error;
          try {
            owner = this;
            // As in v(long, boolean), a set shared array skips the invocation and goes straight to
            // the clear.
            if (guard != null) {
              break reset;
            }
            if ((P) com.jetbrains.codeWithMe.model.k.c(-6368658974264264438L, clk).get(owner) == null) {
              break cleared;
            }
          } catch (IllegalStateException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object current = com.jetbrains.codeWithMe.model.k.c(-6368658974264264438L, clk).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.k.a(b, clearKey);
            Method method = com.jetbrains.codeWithMe.model.k.d(-6376264468915586459L, clk);
            try {
              method.invoke(current, args);
              break cleared;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (IllegalStateException caught) {
            error = caught;
          }
          throw passThrough(error);
        }
        owner = this;
      }
      // Runs after either branch, so the field ends null whenever the method returns normally.
      com.jetbrains.codeWithMe.model.k.c(-6368658974264264438L, clk).set(owner, null);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs an event with no data fields: create, then build directly on create's result, then log
   * with an event id read at the start.
   */
  public void C(long clk) {
    try {
      long createKey = clk ^ 0x36f3690ecbdeL;
      long buildKey = clk ^ 0x4fe886bbe872L;
      long logKey = clk ^ 0x5d9cb4a9da34L;
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-2520344939491016278L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-2517821376902162912L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // No add step runs, so build receives create's result untouched.
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-2517789858728173939L, clk);
      Object pairs;
      try {
        pairs = build.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-2517636445081628886L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Field-free event like C(long), with its own ids and key constants; the event id is read before
   * create.
   */
  public void k(long clk) {
    try {
      long createKey = clk ^ 0x11a5e5b639a6L;
      long buildKey = clk ^ 0x68be0a031a0aL;
      long logKey = clk ^ 0x7aca3811284cL;
      Object eventId = com.jetbrains.codeWithMe.model.k.c(3422239539240416644L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(3420133837313959000L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(3420242162268630261L, clk);
      Object pairs;
      try {
        // The result is passed on untyped, so build may return any type log accepts.
        pairs = build.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(3420388983411965266L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs value and options as two fields. The second add result is cast to f before build, and the
   * event id is read only after both adds.
   */
  public void x(boolean value, long clk, k options) {
    try {
      long createKey = clk ^ 0x322cfce4abf8L;
      long addKey = clk ^ 0x5f55a4b033c4L;
      long buildKey = clk ^ 0x4b3713518854L;
      long logKey = clk ^ 0x59432143ba12L;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-4816351227552532986L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-4816579673740283091L, clk).get(null), Boolean.valueOf(value));
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-4815682385635083545L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // options is added as given, with no null check, after value has been added.
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-4817098341599548686L, clk).get(null), options);
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-4815682385635083545L, clk);
      f withSecond;
      try {
        // The cast requires the add chain to return an f; a different type fails here, before the
        // event id is read.
        withSecond = (f) addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-4817058149317734528L, clk).get(null);
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-4816309903821406549L, clk);
      Object pairs;
      try {
        pairs = build.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-4816166449661907188L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Three-field form with value, options and context. clk is rebuilt from state and clk0 before
   * any key is derived.
   */
  public void x(boolean value, k options, @Nullable char state, @Nullable N context, long clk0) {
    try {
      // All four keys below depend on the rebuilt clk, so state changes the top 16 bits of every
      // key.
      long clk = (long) state << 48 | clk0 << 16 >>> 16;
      long createKey = clk ^ 0x5db7370cbb0bL;
      long addKey = clk ^ 0x30ce6f582337L;
      long buildKey = clk ^ 0x24acd8b998a7L;
      long logKey = clk ^ 0x36d8eaabaae1L;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-5918981668183546123L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-5918998929021606946L, clk).get(null), Boolean.valueOf(value));
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-5919931161383704044L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-5920732610597881343L, clk).get(null), options);
      Method addSecond = com.jetbrains.codeWithMe.model.k.d(-5919931161383704044L, clk);
      Object withSecond;
      try {
        withSecond = addSecond.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-5920583240631829792L, clk).get(null), context);
      Method addThird = com.jetbrains.codeWithMe.model.k.d(-5919931161383704044L, clk);
      f withThird;
      try {
        // As in the two-field form, the last add result must be an f for the cast to pass.
        withThird = (f) addThird.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-5920685114892769229L, clk).get(null);
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-5919304192955027880L, clk);
      Object pairs;
      try {
        pairs = build.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-5919166171598848001L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Another field-free event: create, build and log, with the event id read first.
   */
  public void P(long clk) {
    try {
      long createKey = clk ^ 0x2223653d9220L;
      long buildKey = clk ^ 0x5b388a88b18cL;
      long logKey = clk ^ 0x494cb89a83caL;
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-8865229779536565894L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-8867321463247482914L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-8867280187044247693L, clk);
      Object pairs;
      try {
        pairs = build.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The key comes first, then the event id, then the build result, the same layout as the
      // other log calls.
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-8867136668731812140L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Field-free event following the same create, build and log steps as P(long), under separate
   * ids.
   */
  public void logCounter(long clk) {
    try {
      long createKey = clk ^ 0x1434eeadb1bL;
      long buildKey = clk ^ 0x7858a15ff8b7L;
      long logKey = clk ^ 0x6a2c934dcaf1L;
      Object eventId = com.jetbrains.codeWithMe.model.k.c(-3619889910027051378L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-3617567544850217243L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-3618021322467504568L, clk);
      Object pairs;
      try {
        pairs = build.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-3617875605331042321L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Field-free event; like the others, it passes create's result straight to build.
   */
  public void v(long clk) {
    try {
      long createKey = clk ^ 0x79bf4a732021L;
      long buildKey = clk ^ 0xa4a5c6038dL;
      long logKey = clk ^ 0x12d097d431cbL;
      Object eventId = com.jetbrains.codeWithMe.model.k.c(3961346572312937576L, clk).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(3959131915035966943L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(3958747887538599282L, clk);
      Object pairs;
      try {
        pairs = build.invoke(builder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey, eventId, pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(3958877043280110805L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs a single payload field. The build result is cast to List, and the event id is read only
   * at the log step.
   */
  public void x(long clk, C payload) {
    try {
      long createKey = clk ^ 0x3e2a4773e01dL;
      long addKey = clk ^ 0x53531f277821L;
      long buildKey = clk ^ 0x4731a8c6c3b1L;
      long logKey = clk ^ 0x55459ad4f1f7L;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-662611795728286237L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // payload is added without a null check and paired with a static handle value.
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-664783200500369774L, clk).get(null), payload);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-662505902723944190L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-663142195845384882L, clk);
      List pairs;
      try {
        pairs = (List) build.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey,
        com.jetbrains.codeWithMe.model.k.c(-664743450041784980L, clk).get(null), pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-663007542277298967L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Logs the context as the only data field; the context may be null and is added as null.
   */
  public void x(@Nullable N context, long clk) {
    try {
      long createKey = clk ^ 0x6063c064dc1aL;
      long addKey = clk ^ 0xd1a98304426L;
      long buildKey = clk ^ 0x19782fd1ffb6L;
      long logKey = clk ^ 0xb0c1dc3cdf0L;
      Object[] createArgs = com.jetbrains.codeWithMe.model.k.a(createKey);
      Method create = com.jetbrains.codeWithMe.model.k.d(-3834058220939869724L, clk);
      Object builder;
      try {
        builder = create.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.k.a(addKey,
        com.jetbrains.codeWithMe.model.k.c(-3835693327543804431L, clk).get(null), context);
      Method addFirst = com.jetbrains.codeWithMe.model.k.d(-3834515819155616507L, clk);
      Object withFirst;
      try {
        withFirst = addFirst.invoke(builder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
      Method build = com.jetbrains.codeWithMe.model.k.d(-3833876210605684407L, clk);
      List pairs;
      try {
        pairs = (List) build.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The event id handle is read at the log step, after build has already run.
      Object[] logArgs = com.jetbrains.codeWithMe.model.k.a(logKey,
        com.jetbrains.codeWithMe.model.k.c(-3836856045669000581L, clk).get(null), pairs);
      Method log = com.jetbrains.codeWithMe.model.k.d(-3833732687995135762L, clk);
      try {
        log.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Builds the message for a failed argument check and throws it.
  private static void x(int kind) {
    // Supplies the salt for every decodeString call below; the (int) casts keep only its low 32
    // bits.
    long seed = 123760991813769L;
    // Read once, so all later branch choices in this method see the same value.
    int[] guard = x();
    String format;
    pickFormat: {
      try {
        // Kinds 1 to 6 share one format string; any other kind, such as 0, gets the other.
        switch (kind) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          default:
            format = decodeString(1509139980 + 31884, 1509139980 + 28519, (int) seed);
            break pickFormat;
        }
      } catch (IllegalStateException caught) {
        throw passThrough(caught);
      }
      format = decodeString(1509139980 + 31885, -1509139980 + -(char) -20880, (int) seed);
    }
    int argCount;
    pickCount: {
      IllegalStateException error;
      try {
        // With the shared array unset, kinds 1 to 6 need three format arguments and any other kind
        // needs two. With it set, argCount is kind itself.
        argCount = kind;
        if (guard != null) {
          break pickCount;
        }
        switch (argCount) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            argCount = 3;
            break pickCount;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw passThrough(error);
        }
      }
      try {
        argCount = 2;
        break pickCount;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    Object[] args;
    firstArg: {
      IllegalStateException outerError;
      firstCaseSix: {
        IllegalStateException middleError;
        firstRetryMiddle: {
          firstCaseTwoThree: {
            IllegalStateException innerError;
            firstRetryInner: {
              firstCaseOneFourFive: {
                IllegalStateException deepError;
                firstRetryDeep: {
                  try {
                    // Sized to argCount before any slot is filled; unfilled slots stay null.
                    args = new Object[argCount];
                    if (guard != null) {
                      break firstArg;
                    }
                    // The labelled blocks act as a jump table: each kind breaks out to the block
                    // that holds its string, and the default falls through to the first one. Kinds
                    // 1, 4 and 5 share one first argument, 2 and 3 a second, 6 a third, and other
                    // kinds a fourth.
                    switch (kind) {
                      case 1:
                      case 4:
                      case 5:
                        break firstCaseOneFourFive;
                      case 2:
                      case 3:
                        break firstCaseTwoThree;
                      case 6:
                        break firstCaseSix;
                      default:
                        break;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalStateException rethrown) {
                      deepError = rethrown;
                      break firstRetryDeep;
                    }
                  }
                  try {
                    try {
                      args[0] = decodeString(1509139980 + 31886, 1509139980 + (char) -26141, (int) seed);
                      if (guard != null) {
                        break firstCaseOneFourFive;
                      }
                      break firstArg;
                    } catch (IllegalStateException caught) {
                      deepError = caught;
                    }
                  } catch (IllegalStateException caught) {
                    innerError = caught;
                    break firstRetryInner;
                  }
                }
                try {
                  throw passThrough(deepError);
                } catch (IllegalStateException caught) {
                  innerError = caught;
                  break firstRetryInner;
                }
              }
              try {
                try {
                  args[0] = decodeString(1509139980 + 31887, -1509139980 - 29161, (int) seed);
                  if (guard != null) {
                    break firstCaseTwoThree;
                  }
                  break firstArg;
                } catch (IllegalStateException caught) {
                  innerError = caught;
                }
              } catch (IllegalStateException caught) {
                middleError = caught;
                break firstRetryMiddle;
              }
            }
            try {
              throw passThrough(innerError);
            } catch (IllegalStateException caught) {
              middleError = caught;
              break firstRetryMiddle;
            }
          }
          try {
            try {
              args[0] = decodeString(1509139980 + 31888, 1509139980 + 30804, (int) seed);
              if (guard != null) {
                break firstCaseSix;
              }
              break firstArg;
            } catch (IllegalStateException caught) {
              middleError = caught;
            }
          } catch (IllegalStateException caught) {
            outerError = caught;
            throw passThrough(outerError);
          }
        }
        try {
          throw passThrough(middleError);
        } catch (IllegalStateException caught) {
          outerError = caught;
          throw passThrough(outerError);
        }
      }
      try {
        args[0] = decodeString(1509139980 + 31889, 1509139980 + (char) -22702, (int) seed);
        break firstArg;
      } catch (IllegalStateException caught) {
        outerError = caught;
      }
      throw passThrough(outerError);
    }
    secondArg: {
      IllegalStateException error;
      try {
        // Kinds 1 to 6 take the second argument from the block after the switch; other kinds store
        // theirs inside the default branch.
        switch (kind) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          default:
            args[1] = decodeString(1509139980 + 31890, -1509139980 + -(char) -25716, (int) seed);
            if (guard != null) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw passThrough(error);
        }
      }
      try {
        args[1] = decodeString(1509139980 + 31891, -1509139980 - 30861, (int) seed);
        break secondArg;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    thirdArg: {
      IllegalStateException outerError;
      thirdCaseFiveSix: {
        IllegalStateException middleError;
        thirdRetryMiddle: {
          thirdCaseFour: {
            IllegalStateException innerError;
            thirdRetryInner: {
              thirdCaseThree: {
                IllegalStateException deepError;
                thirdRetryDeep: {
                  thirdCaseTwo: {
                    IllegalStateException deepestError;
                    thirdRetryDeepest: {
                      try {
                        // Each of kinds 1 to 4 gets its own third argument, and 5 and 6 share one.
                        // Other kinds have only two slots and skip this step.
                        switch (kind) {
                          case 1:
                            break;
                          case 2:
                            break thirdCaseTwo;
                          case 3:
                            break thirdCaseThree;
                          case 4:
                            break thirdCaseFour;
                          case 5:
                          case 6:
                            break thirdCaseFiveSix;
                          default:
                            if (guard != null) {
                              break;
                            }
                            break thirdArg;
                        }
                      } catch (IllegalStateException caught) {
                        try {
                          throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                          deepestError = rethrown;
                          break thirdRetryDeepest;
                        }
                      }
                      try {
                        try {
                          args[2] = decodeString(1509139980 + 31876, -1509139980 - 27436, (int) seed);
                          if (guard != null) {
                            break thirdCaseTwo;
                          }
                          break thirdArg;
                        } catch (IllegalStateException caught) {
                          deepestError = caught;
                        }
                      } catch (IllegalStateException caught) {
                        deepError = caught;
                        break thirdRetryDeep;
                      }
                    }
                    try {
                      throw passThrough(deepestError);
                    } catch (IllegalStateException caught) {
                      deepError = caught;
                      break thirdRetryDeep;
                    }
                  }
                  try {
                    try {
                      args[2] = decodeString(1509139980 + 31877, -1509139980 + -(char) -21016, (int) seed);
                      if (guard != null) {
                        break thirdCaseThree;
                      }
                      break thirdArg;
                    } catch (IllegalStateException caught) {
                      deepError = caught;
                    }
                  } catch (IllegalStateException caught) {
                    innerError = caught;
                    break thirdRetryInner;
                  }
                }
                try {
                  throw passThrough(deepError);
                } catch (IllegalStateException caught) {
                  innerError = caught;
                  break thirdRetryInner;
                }
              }
              try {
                try {
                  args[2] = decodeString(1509139980 + 31878, 1509139980 + 23285, (int) seed);
                  if (guard != null) {
                    break thirdCaseFour;
                  }
                  break thirdArg;
                } catch (IllegalStateException caught) {
                  innerError = caught;
                }
              } catch (IllegalStateException caught) {
                middleError = caught;
                break thirdRetryMiddle;
              }
            }
            try {
              throw passThrough(innerError);
            } catch (IllegalStateException caught) {
              middleError = caught;
              break thirdRetryMiddle;
            }
          }
          try {
            try {
              args[2] = decodeString(1509139980 + 31879, -1509139980 + -(char) -29690, (int) seed);
              if (guard != null) {
                break thirdCaseFiveSix;
              }
              break thirdArg;
            } catch (IllegalStateException caught) {
              middleError = caught;
            }
          } catch (IllegalStateException caught) {
            outerError = caught;
            throw passThrough(outerError);
          }
        }
        try {
          throw passThrough(middleError);
        } catch (IllegalStateException caught) {
          outerError = caught;
          throw passThrough(outerError);
        }
      }
      try {
        args[2] = decodeString(1509139980 + 31880, 1509139980 + (char) -17680, (int) seed);
        break thirdArg;
      } catch (IllegalStateException caught) {
        outerError = caught;
      }
      throw passThrough(outerError);
    }
    RuntimeException failure;
    pickException: {
      String error;
      try {
        // String.format fills the format's specifiers from args in order; an argument that is
        // never referenced is ignored.
        error = String.format(format, args);
        // Kinds 1 to 6 raise IllegalArgumentException. Any other kind, for example 0, raises
        // IllegalStateException with the same formatted text.
        switch (kind) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          default:
            failure = new IllegalStateException(error);
            break pickException;
        }
      } catch (IllegalStateException caught) {
        throw passThrough(caught);
      }
      failure = new IllegalArgumentException(error);
    }
    // Every path through the method ends by throwing, so it never returns normally.
    throw failure;
  }

  /**
   * Replaces the array shared by all instances; passing null returns the guarded methods to their
   * primary branches.
   */
  public static void x(int[] ids) {
    sharedIds = ids;
  }

  /**
   * Returns the array last stored by x(int[]), which is null until a non-null array is stored.
   */
  public static int[] x() {
    return sharedIds;
  }

  /**
   * Identity: returns its argument, so throw passThrough(e) rethrows e itself.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Lazily decodes and caches one entry of the string table.
  private static String decodeString(int baseId, int pos, int salt) {
    // The id combines baseId and salt with a fixed mask and keeps 16 bits. The result must fall
    // within the thirteen slots, or the array access throws.
    int id = (baseId ^ salt ^ 0x6211) & 0xffff;
    // Threads that see null may each decode the same slot, but they all store equal interned
    // strings, so callers still get one instance.
    if (decodedStrings[id] == null) {
      // toCharArray returns a new array, so decoding in place leaves the encoded table untouched
      // for later decodes.
      char[] data = encodedStrings[id].toCharArray();
      int magic;
      // Only the low byte of the first char picks the table entry, so chars that differ only in
      // the high byte select the same magic value.
      switch (data[0] & 0xff) {
        case 0: magic = 179; break;
        case 1: magic = 209; break;
        case 2: magic = 207; break;
        case 3: magic = 188; break;
        case 4: magic = 189; break;
        case 5: magic = 50; break;
        case 6: magic = 100; break;
        case 7: magic = 199; break;
        case 8: magic = 105; break;
        case 9: magic = 217; break;
        case 10: magic = 31; break;
        case 11: magic = 183; break;
        case 12: magic = 48; break;
        case 13: magic = 237; break;
        case 14: magic = 150; break;
        case 15: magic = 2; break;
        case 16: magic = 19; break;
        case 17: magic = 129; break;
        case 18: magic = 187; break;
        case 19: magic = 108; break;
        case 20: magic = 18; break;
        case 21: magic = 3; break;
        case 22: magic = 241; break;
        case 23: magic = 222; break;
        case 24: magic = 228; break;
        case 25: magic = 81; break;
        case 26: magic = 221; break;
        case 27: magic = 61; break;
        case 28: magic = 47; break;
        case 29: magic = 110; break;
        case 30: magic = 121; break;
        case 31: magic = 247; break;
        case 32: magic = 118; break;
        case 33: magic = 116; break;
        case 34: magic = 106; break;
        case 35: magic = 163; break;
        case 36: magic = 35; break;
        case 37: magic = 23; break;
        case 38: magic = 84; break;
        case 39: magic = 229; break;
        case 40: magic = 13; break;
        case 41: magic = 44; break;
        case 42: magic = 78; break;
        case 43: magic = 175; break;
        case 44: magic = 136; break;
        case 45: magic = 164; break;
        case 46: magic = 64; break;
        case 47: magic = 130; break;
        case 48: magic = 71; break;
        case 49: magic = 11; break;
        case 50: magic = 151; break;
        case 51: magic = 232; break;
        case 52: magic = 155; break;
        case 53: magic = 202; break;
        case 54: magic = 227; break;
        case 55: magic = 56; break;
        case 56: magic = 239; break;
        case 57: magic = 253; break;
        case 58: magic = 185; break;
        case 59: magic = 27; break;
        case 60: magic = 55; break;
        case 61: magic = 8; break;
        case 62: magic = 249; break;
        case 63: magic = 97; break;
        case 64: magic = 58; break;
        case 65: magic = 38; break;
        case 66: magic = 117; break;
        case 67: magic = 224; break;
        case 68: magic = 0; break;
        case 69: magic = 12; break;
        case 70: magic = 196; break;
        case 71: magic = 128; break;
        case 72: magic = 4; break;
        case 73: magic = 5; break;
        case 74: magic = 218; break;
        case 75: magic = 145; break;
        case 76: magic = 166; break;
        case 77: magic = 149; break;
        case 78: magic = 57; break;
        case 79: magic = 103; break;
        case 80: magic = 67; break;
        case 81: magic = 200; break;
        case 82: magic = 142; break;
        case 83: magic = 139; break;
        case 84: magic = 68; break;
        case 85: magic = 14; break;
        case 86: magic = 98; break;
        case 87: magic = 73; break;
        case 88: magic = 53; break;
        case 89: magic = 59; break;
        case 90: magic = 26; break;
        case 91: magic = 91; break;
        case 92: magic = 135; break;
        case 93: magic = 169; break;
        case 94: magic = 140; break;
        case 95: magic = 219; break;
        case 96: magic = 254; break;
        case 97: magic = 212; break;
        case 98: magic = 63; break;
        case 99: magic = 22; break;
        case 100: magic = 33; break;
        case 101: magic = 37; break;
        case 102: magic = 131; break;
        case 103: magic = 32; break;
        case 104: magic = 213; break;
        case 105: magic = 36; break;
        case 106: magic = 251; break;
        case 107: magic = 43; break;
        case 108: magic = 216; break;
        case 109: magic = 101; break;
        case 110: magic = 176; break;
        case 111: magic = 74; break;
        case 112: magic = 82; break;
        case 113: magic = 180; break;
        case 114: magic = 226; break;
        case 115: magic = 225; break;
        case 116: magic = 184; break;
        case 117: magic = 255; break;
        case 118: magic = 144; break;
        case 119: magic = 252; break;
        case 120: magic = 204; break;
        case 121: magic = 181; break;
        case 122: magic = 30; break;
        case 123: magic = 124; break;
        case 124: magic = 75; break;
        case 125: magic = 17; break;
        case 126: magic = 83; break;
        case 127: magic = 156; break;
        case 128: magic = 206; break;
        case 129: magic = 41; break;
        case 130: magic = 16; break;
        case 131: magic = 102; break;
        case 132: magic = 177; break;
        case 133: magic = 10; break;
        case 134: magic = 93; break;
        case 135: magic = 122; break;
        case 136: magic = 96; break;
        case 137: magic = 191; break;
        case 138: magic = 238; break;
        case 139: magic = 153; break;
        case 140: magic = 52; break;
        case 141: magic = 109; break;
        case 142: magic = 236; break;
        case 143: magic = 205; break;
        case 144: magic = 208; break;
        case 145: magic = 134; break;
        case 146: magic = 168; break;
        case 147: magic = 95; break;
        case 148: magic = 190; break;
        case 149: magic = 173; break;
        case 150: magic = 115; break;
        case 151: magic = 186; break;
        case 152: magic = 244; break;
        case 153: magic = 167; break;
        case 154: magic = 80; break;
        case 155: magic = 51; break;
        case 156: magic = 127; break;
        case 157: magic = 125; break;
        case 158: magic = 141; break;
        case 159: magic = 40; break;
        case 160: magic = 143; break;
        case 161: magic = 87; break;
        case 162: magic = 152; break;
        case 163: magic = 46; break;
        case 164: magic = 233; break;
        case 165: magic = 132; break;
        case 166: magic = 223; break;
        case 167: magic = 197; break;
        case 168: magic = 148; break;
        case 169: magic = 29; break;
        case 170: magic = 170; break;
        case 171: magic = 162; break;
        case 172: magic = 107; break;
        case 173: magic = 15; break;
        case 174: magic = 137; break;
        case 175: magic = 42; break;
        case 176: magic = 45; break;
        case 177: magic = 201; break;
        case 178: magic = 39; break;
        case 179: magic = 89; break;
        case 180: magic = 94; break;
        case 181: magic = 86; break;
        case 182: magic = 138; break;
        case 183: magic = 231; break;
        case 184: magic = 243; break;
        case 185: magic = 172; break;
        case 186: magic = 85; break;
        case 187: magic = 123; break;
        case 188: magic = 77; break;
        case 189: magic = 1; break;
        case 190: magic = 157; break;
        case 191: magic = 112; break;
        case 192: magic = 234; break;
        case 193: magic = 7; break;
        case 194: magic = 6; break;
        case 195: magic = 72; break;
        case 196: magic = 79; break;
        case 197: magic = 159; break;
        case 198: magic = 70; break;
        case 199: magic = 245; break;
        case 200: magic = 54; break;
        case 201: magic = 178; break;
        case 202: magic = 158; break;
        case 203: magic = 220; break;
        case 204: magic = 76; break;
        case 205: magic = 174; break;
        case 206: magic = 113; break;
        case 207: magic = 25; break;
        case 208: magic = 246; break;
        case 209: magic = 114; break;
        case 210: magic = 165; break;
        case 211: magic = 24; break;
        case 212: magic = 49; break;
        case 213: magic = 126; break;
        case 214: magic = 60; break;
        case 215: magic = 147; break;
        case 216: magic = 230; break;
        case 217: magic = 21; break;
        case 218: magic = 146; break;
        case 219: magic = 111; break;
        case 220: magic = 203; break;
        case 221: magic = 214; break;
        case 222: magic = 154; break;
        case 223: magic = 133; break;
        case 224: magic = 9; break;
        case 225: magic = 182; break;
        case 226: magic = 119; break;
        case 227: magic = 90; break;
        case 228: magic = 242; break;
        case 229: magic = 195; break;
        case 230: magic = 250; break;
        case 231: magic = 240; break;
        case 232: magic = 65; break;
        case 233: magic = 104; break;
        case 234: magic = 198; break;
        case 235: magic = 171; break;
        case 236: magic = 193; break;
        case 237: magic = 161; break;
        case 238: magic = 99; break;
        case 239: magic = 34; break;
        case 240: magic = 66; break;
        case 241: magic = 210; break;
        case 242: magic = 28; break;
        case 243: magic = 20; break;
        case 244: magic = 120; break;
        case 245: magic = 215; break;
        case 246: magic = 235; break;
        case 247: magic = 62; break;
        case 248: magic = 88; break;
        case 249: magic = 194; break;
        case 250: magic = 192; break;
        case 251: magic = 160; break;
        case 252: magic = 248; break;
        case 253: magic = 211; break;
        case 254: magic = 92; break;
        default: magic = 69; break;
      }
      // pos and salt are combined. The low byte seeds the key for even positions, and the next
      // byte seeds the key for odd positions; each is reduced by magic modulo 256. For a low byte
      // of 16 and magic 40, evenKey is 16 - 40 + 256 = 232.
      int mixed = pos ^ salt;
      int evenKey = (mixed & 0xff) - magic;
      // magic is at most 255 and the byte at least 0, so one addition of 256 brings any negative
      // difference into the range 0 to 255.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - magic;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars alternate between the two keys. After each char, its key is rotated and mixed with
      // the decoded char, so each output depends on every earlier char at the same parity.
      for (int p = 0; p < data.length; p++) {
        char c = data[p];
        if (p % 2 == 0) {
          data[p] = (char) (c ^ evenKey);
          // A right rotation by 3 within 8 bits: for key 1, 1 >>> 3 is 0 and 1 << 5 is 32, giving
          // 32 before the XOR with the decoded char. The & 0xff keeps the key a single byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[p]) & 0xff;
        } else {
          data[p] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[p]) & 0xff;
        }
      }
      // Interning means repeated calls for the same id return the identical String instance.
      decodedStrings[id] = new String(data).intern();
    }
    return decodedStrings[id];
  }

  /**
   * Throws its argument unchanged. The unchecked cast to T lets checked exceptions escape without
   * a throws clause, and the RuntimeException return type lets callers write throw rethrow$(e), so
   * the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
