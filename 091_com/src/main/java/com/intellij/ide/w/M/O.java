/*
 * Holds a w3 source, a flag and optional text, and works almost entirely through values read with
 * f.c and methods looked up with f.d, each selected by a 64-bit key. Public methods take that key
 * either as a long or split into a char and two ints, and rebuild it with shifts. P(char, String,
 * int, int) and P(long) both read a stored Future from this and call a second method on it with
 * true when it has not finished; P(char, String, int, int) then starts new work and stores the
 * result in its place. The private P(wZ, long, boolean) checks a state, feeds collections held by
 * this, and then either returns or sets a boolean and passes a flag to every item. Message text
 * comes from b, which turns entries of the tables filled in the static initializer into cached
 * strings. Null required arguments lead to w(int), which always ends by throwing.
 */
package com.intellij.ide.w.m;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.w.M.w3;
import com.intellij.ide.w.M.wZ;
import com.intellij.ide.w.M.wy;
import com.intellij.ide.w.M.y;
import com.jetbrains.codeWithMe.model.f;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class O extends m {
  @NotNull
  private final w3<com.intellij.ide.w.Y.O> m;
  private final boolean f_2;
  @Nullable
  private final String X;
  private boolean b;
  private Future<?> O;
  /**
   * Filled once by the static initializer with 18 entries; b reads them by index and never writes
   * to it.
   */
  private static final String[] d;
  /**
   * Cache parallel to d, created with the same length of 18; each slot stays null until b first
   * resolves that index.
   */
  private static final String[] e;

  // Decodes the packed string table into d; e caches the strings resolved by b().
  static {
    // One slot per chunk; count advances by exactly one each time a chunk is finished, whichever
    // of the two sources it came from.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; after each chunk, the char that follows it gives the length of
    // the next one.
    char chunkLength = '$';
    // Starts at -1 so that the index++ below moves it to 0 before the first substring is taken.
    int index = -1;
    outer:
    while (true) {
      // Seed for the first source; it is mixed into every position's mask and changes to 88 for
      // the second source.
      int seed = 5;
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int mask;
          // The mask cycles through seven values by position and is XORed with the seed, so the
          // same input char produces different output at positions 0 and 7 only when the seed
          // differs.
          switch (pos % 7) {
            case 0:
              mask = 102;
              break;
            case 1:
              mask = 24;
              break;
            case 2:
              mask = 35;
              break;
            case 3:
              mask = 19;
              break;
            case 4:
              mask = 88;
              break;
            case 5:
              mask = 47;
              break;
            default:
              mask = 98;
              break;
          }
          // XOR with the same value twice restores a char, so this step is its own inverse for a
          // given seed and position.
          chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
          pos++;
        } while (pos < chars.length);
        // Interning makes equal results share one String instance with every other interned copy
        // in the JVM.
        String value = new String(chars).intern();
        // Stage -1 marks the first source and 0 the second; the default branch runs for the first
        // source, and case 0 runs for the second.
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((index += chunkLength) < packedLength) {
              chunkLength = packed.charAt(index);
              break;
            }
            // The second source is used up, so the finished array is published and the cache e is
            // created with the same length before the outer loop ends.
            d = decoded;
            e = new String[18];
            break outer;
          default:
            decoded[count++] = value;
            if ((index += chunkLength) < packedLength) {
              chunkLength = packed.charAt(index);
              continue outer;
            }
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\u0011';
            index = -1;
            break;
        }
        seed = 88;
        index++;
        chunk = packed.substring(index, index + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * A null source is passed to w(0), which always throws, before super(parent) runs, so the field
   * assignments below only happen for a non-null source.
   */
  public O(char keyHigh, @NotNull int keyMid, Y parent, @NotNull @Nullable w3 source, boolean flag, @Nullable String text, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    if (source == null) {
      w(0);
    }
    super(parent);
    m = source;
    this.f_2 = flag;
    X = text;
  }

  @Nullable
  public String P(char keyHigh, int keyMid, int keyLow) {
    try {
      // Packs the three parts into one long: keyHigh fills bits 48 to 63, keyMid bits 16 to 47,
      // and only the low 16 bits of keyLow are kept; for 1, 2, 3 the key is 0x0001000000020003,
      // and keyMid -1 gives 0x0000FFFFFFFF0000.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Argument key for the reflective call, derived by a fixed XOR so it differs from the lookup
      // key.
      long argKey = key ^ 0x391972d7c541L;
      // Reads a value from this with f.c and calls a method from f.d on it, returning that
      // method's result cast to String; null is allowed by the annotation.
      Object target = f.c(1533729054713962100L, key).get(this);
      Object[] args = f.a(argKey);
      Method method = f.d(1481362108225225515L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        // Unwraps the reflective wrapper so the caller sees the exception the called method
        // actually threw.
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      // rethrow$ lets any throwable, checked or not, leave a method that declares none.
      throw rethrow$(undeclared);
    }
  }

  /**
   * Passes state, a key derived from this key, and false to a method on this found with f.d;
   * P(long) makes the same kind of call with true instead.
   */
  @Override
  protected void P(@NotNull long key, @NotNull wZ state) {
    try {
      long argKey = key ^ 0x2e0fb5a6b69eL;
      try {
        // A null state leads to a static call with the single argument 1; if that call returns
        // normally, the null state is still passed on below.
        if (state == null) {
          Object[] args = f.a(1);
          Method method = f.d(-7184194114797108198L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        // a returns its argument, so the same IllegalArgumentException reaches the outer catch and
        // leaves through rethrow$.
        throw a(ex);
      }
      Object[] args = f.a(state, argKey, false);
      Method method = f.d(-7183378496254069992L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * With guard set and a non-negative key: if state is not ready, each item of one collection gets
   * a value read from this; then every item of a second collection gets state, readiness is asked
   * again, and a ready state returns. Otherwise, and with guard null once the first check finds
   * state not ready, a boolean on this is set to true and every item of the second collection gets
   * flag.
   */
  private void P(@NotNull wZ state, long key, boolean flag) {
    try {
      long argKey = key ^ 0x14e5fb432b67L;
      // The guard from x.P_3() picks the branch; when it is null, the null check on state and both
      // feeding loops are skipped.
      String guard = x.P_3();
      try {
        // A null state is rejected only when the guard is set; the static call gets 2 as its only
        // argument.
        if (guard != null && state == null) {
          Object[] args = f.a(2);
          Method method = f.d(3085726107164979844L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      Object listeners;
      collect: {
        fetch: {
          boolean ready;
          check: {
            pending: {
              Object[] args = f.a(argKey);
              Method method = f.d(3167874343093072564L, key);
              try {
                // Readiness comes from a method invoked on state itself, not on this.
                ready = (Boolean) method.invoke(state, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // With no guard, this first answer decides alone: ready returns at once, not ready
              // goes straight to the flag notification.
              if (guard == null) {
                break check;
              }
              if (ready) {
                break pending;
              }
              ((Collection) f.c(3155611350467231522L, key).get(this))
                  .forEach((Consumer<K>) item -> {
                    try {
                      long innerKey = 56542906441809L;
                      long innerArgKey = innerKey ^ 0x1b9ccaac564eL;
                      Object source = f.c(7161310521635084528L, innerKey)
                          .get(this);
                      Object[] sourceArgs = f.a(innerArgKey);
                      Method read = f.d(7044801895486216280L, innerKey);
                      Object value;
                      try {
                        value = read.invoke(source, sourceArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] itemArgs = f.a(value);
                      Method apply = f.d(7096534028444588776L, innerKey);
                      try {
                        apply.invoke(item, itemArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Throwable undeclared) {
                      throw rethrow$(undeclared);
                    }
                  });
            }
            ((Collection) f.c(3155394717534977694L, key).get(this))
                .forEach((Consumer<X>) item -> {
                  try {
                    long innerKey = 23940925913118L;
                    Object[] itemArgs = f.a(innerKey ^ 0x702c24deb3c7L, state);
                    Method apply = f.d(8875126433898186116L, innerKey);
                    try {
                      apply.invoke(item, itemArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                  }
                });
            listeners = guard;
            if (key < 0L) {
              break collect;
            }
            if (listeners == null) {
              break fetch;
            }
            Object[] args = f.a(argKey);
            Method method = f.d(3167874343093072564L, key);
            try {
              // Readiness is asked again after both loops, and when the guard is set only this
              // second answer decides the early return below.
              ready = (Boolean) method.invoke(state, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if (ready) {
            // Returning here leaves the boolean unchanged and skips the flag notification
            // entirely.
            return;
          }
          // The boolean is set before any item is told the flag, so an item that reads it during
          // the loop already sees true.
          f.c(3085478165787755921L, key).setBoolean(this, true);
        }
        // Read through the same f.c id and key as the collection in the state loop, but read again
        // at this point rather than reused.
        listeners = f.c(3155394717534977694L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<X>) item -> {
        try {
          long innerKey = 9234375323619L;
          Object[] itemArgs = f.a(innerKey ^ 0x7a9f7e66e3L, flag);
          Method apply = f.d(3231218515295490290L, innerKey);
          try {
            apply.invoke(item, itemArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Builds a display message around a name taken from this. With guard set and keyLow above zero:
   * a null name uses text read from this, or bundle text, in a three-argument message. A non-null
   * name picks one of two one-argument messages according to a boolean read from this.
   */
  @NotNull
  @Nls
  public String w_3(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x612ec9ca90daL;
      // Splits nameKey back into the three parts, exactly reversing the packing: bits 48 to 63 as
      // a char, bits 16 to 47 as an int, and the low 16 bits.
      int nameHigh = (int) (nameKey >>> 48);
      int nameMid = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long flagKey = key ^ 0x866f9a3c53cL;
      String guard = x.P_3();
      Object[] args = f.a((char) nameHigh, nameMid, nameLow);
      Method method = f.d(-8822477284022488234L, key);
      String name;
      try {
        // The name comes from a method invoked on this with the split parts and may be null.
        name = (String) method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String result;
      done: {
        String message;
        chosen: {
          detailed: {
            String textKey = name;
            // keyHigh is a char and so is never below zero; this test always holds.
            if (keyHigh >= '\0') {
              if (guard != null) {
                // With guard set, a non-null name skips the three-argument message and goes
                // straight to the two name-based messages.
                if (name != null) {
                  break detailed;
                }
                // With guard set and a null name, the lookup key is replaced by a String read from
                // this.
                textKey = (String) f.c(-8822408729291229567L, key).get(this);
              }
            }
            String text;
            // Text is that String when it is present; otherwise it comes from IdeBundle, using a
            // key from b when the guard is set and the name otherwise.
            if (guard != null && textKey != null) {
              text = (String) f.c(-8822408729291229567L, key).get(this);
            } else {
              if (guard != null) {
                textKey = b(1826722590 - (char) -8385, -1826722590 - -(char) -10869, (int) key);
              }
              text = IdeBundle.message(textKey, new Object[0]);
            }
            // The three-argument message combines text with two more strings from b, which are
            // passed as format arguments rather than bundle keys.
            message = IdeBundle.message(b(1826722590 - (char) -8384, 1826722590 - (char) -27214, (int) key),
                new Object[]{text, b(1826722590 - (char) -8383, 1826722590 - (char) -9046, (int) key),
                    b(1826722590 - (char) -8382, 1826722590 - (char) -4331, (int) key)});
            result = guard;
            if (keyLow <= 0) {
              break done;
            }
            if (result != null) {
              break chosen;
            }
          }
          Object[] flagArgs = f.a(flagKey);
          Method flagMethod = f.d(-8822297180214089687L, key);
          boolean enabled;
          try {
            // The choice between the two name-based messages depends on a boolean returned by a
            // method on this.
            enabled = (Boolean) flagMethod.invoke(this, flagArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (enabled) {
            // Used when the boolean is true; it takes the name as its only argument.
            message = IdeBundle.message(b(1826722590 - (char) -8381, 1826722590 - (char) -25005, (int) key),
                new Object[]{name});
            result = guard;
            if (keyLow <= 0) {
              break done;
            }
            if (result != null) {
              break chosen;
            }
          }
          // Reached when the boolean is false, or whenever the guard is null, since every branch
          // above then falls through to here.
          message = IdeBundle.message(b(1826722590 - (char) -8380, 1826722590 - (char) -21119, (int) key),
              new Object[]{name});
        }
        result = message;
      }
      // A null result with keyLow above zero leads to a static call with 3, the code that w(int)
      // turns into an IllegalStateException.
      if (keyLow > 0 && result == null) {
        Object[] errorArgs = f.a(3);
        Method errorMethod = f.d(-8821728083386950204L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns the boolean result of a method from f.d invoked on a value read from this.
   */
  public boolean w(long key) {
    try {
      long argKey = key ^ 0x74d0783019dL;
      Object target = f.c(9100046589311104373L, key).get(this);
      Object[] args = f.a(argKey);
      Method method = f.d(9222115310697640634L, key);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Starts work for text: it reads a stored Future from this and, when it has not finished, calls
   * a second method on it with true. It then asks a target for a y, passes that y to a method on
   * this, and stores what that method returns back into the same place as the Future.
   */
  public void P(@NotNull char keyHigh, @NotNull String text, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Four keys are derived from one, each for exactly one later call.
      long textKey = key ^ 0x3489c78cae28L;
      long taskKey = key ^ 0x38c18f72ba85L;
      long errorKey = key ^ 0x6f0cd8e709b6L;
      long reportKey = key ^ 0x6093286a4ee2L;
      String guard = x.P_3();
      try {
        // A null text leads to a static call with 4; a wy thrown from that call is passed out
        // through a unchanged.
        if (text == null) {
          Object[] args = f.a(4);
          Method method = f.d(-3265394403656905992L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (wy ex) {
        throw a(ex);
      }
      Object target;
      String value;
      direct: {
        lookup: {
          Object current = this;
          // With keyLow non-negative, a null guard skips the Future check entirely; a set guard
          // reads the stored Future through f.c.
          if (keyLow >= 0) {
            if (guard == null) {
              break lookup;
            }
            current = f.c(-3265918810054709994L, key).get(current);
          }
          if ((Future) current != null) {
            target = this;
            value = guard;
            if (keyMid < 0) {
              break direct;
            }
            if (value == null) {
              break lookup;
            }
            // The stored Future is read again here; its first method decides whether it has
            // finished, and only an unfinished one gets the second call with true.
            Object pending = f.c(-3265918810054709994L, key).get(target);
            Object[] checkArgs = f.c();
            Method checkCall = f.d(-3407015874905335441L, key);
            boolean finished;
            try {
              finished = (Boolean) checkCall.invoke(pending, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!finished) {
              Object running = f.c(-3265918810054709994L, key).get(this);
              Object[] cancelArgs = f.a(true);
              Method cancelCall = f.d(-3456366135044197351L, key);
              try {
                cancelCall.invoke(running, cancelArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
        }
        // The target for creating the y is read from a different place on this, and the caller's
        // text becomes the value passed to it.
        target = f.c(-3265506347709884014L, key).get(this);
        value = text;
      }
      try {
        Object[] args = f.a(value, textKey);
        Method method = f.d(-3219618903687675187L, key);
        y task;
        try {
          // The created y and a derived key are passed to a method on this, and whatever it
          // returns is stored below.
          task = (y) method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] startArgs = f.a(task, taskKey);
        Method startCall = f.d(-3265554188828801928L, key);
        Object started;
        try {
          started = startCall.invoke(this, startArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Stored in the same place that is read and checked above, so the next call on that path
        // checks this result first.
        f.c(-3265918810054709994L, key).set(this, started);
      } catch (wy failure) {
        Object[] args = f.a(failure, errorKey);
        Method method = f.d(-3233981393843452119L, key);
        Object report;
        try {
          report = method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] reportArgs = f.a(reportKey, report);
        Method reportCall = f.d(-3265874564028540918L, key);
        try {
          reportCall.invoke(this, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns a boolean read from this through f.c, with no other effect.
   */
  public boolean Y(long key) {
    try {
      return f.c(4659825620399888663L, key).getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns a boolean read from this through f.c, with no other effect; the key picks a different
   * entry than Y does.
   */
  @Override
  public boolean P_3(long key) {
    try {
      return f.c(-5398174978340398507L, key).getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * With guard set and a stored Future present, that Future gets the second call with true if it
   * has not finished. A static call with no arguments then supplies the state, which is passed
   * with a derived key and true to a method on this.
   */
  @Override
  public void P(long key) {
    try {
      long argKey = key ^ 0x76899ca821bcL;
      String guard = x.P_3();
      Object state;
      apply: {
        refresh: {
          // A null guard, or no stored Future, skips straight to fetching the state.
          if (guard != null && (Future) f.c(823340902726038742L, key).get(this) != null) {
            state = guard;
            if (key < 0L) {
              break apply;
            }
            if (state == null) {
              break refresh;
            }
            Object pending = f.c(823340902726038742L, key).get(this);
            Object[] checkArgs = f.c();
            Method checkCall = f.d(682261301254308015L, key);
            boolean finished;
            try {
              finished = (Boolean) checkCall.invoke(pending, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!finished) {
              Object running = f.c(823340902726038742L, key).get(this);
              Object[] cancelArgs = f.a(true);
              Method cancelCall = f.d(705021446042480089L, key);
              try {
                cancelCall.invoke(running, cancelArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
        }
        Object[] args = f.c();
        Method method = f.d(731718755637595106L, key);
        try {
          // The state is whatever the static call returns; it is not checked here before being
          // passed on.
          state = method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] args = f.a(state, argKey, true);
      Method method = f.d(823556024191820858L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Calls a method on every item of a collection read from this, passing three parts split from a
   * fixed key, plus this.
   */
  @Override
  void w(char keyHigh, int keyMid, int keyLow) {
    try {
      ((Collection) f.c(5594992143379241201L,
          (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this))
          .forEach((Consumer<X>) item -> {
            try {
              long innerKey = 30534921235824L;
              long argKey = innerKey ^ 0x36a7968cf994L;
              // The split is the exact reverse of the packing: the high 16 bits as a char, bits 16
              // to 47 as an int, and the low 16 bits.
              Object[] args = f.a((char) (int) (argKey >>> 48), (int) (argKey << 16 >>> 32),
                  (int) (argKey << 48 >>> 48), this);
              Method method = f.d(3333868855536193339L, innerKey);
              try {
                method.invoke(item, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Builds the message for an invalid argument and throws it.
  private static void w(int code) {
    try {
      long key = 98269097529938L;
      String guard = x.P_3();
      String format;
      // Code 3 selects one format string, and every other code selects another.
      if (code == 3) {
        format = b(245756250 + (char) -18993, -245756250 + -(char) -24862, (int) key);
      } else {
        format = b(245756250 + (char) -18994, -245756250 + -(char) -21326, (int) key);
      }
      // With guard set, code 3 gets two arguments and every other code three, matching the slots
      // filled below; without the guard the array length equals the code.
      int size = code;
      if (guard != null) {
        size = code == 3 ? 2 : 3;
      }
      Object[] args = new Object[size];
      if (guard != null) {
        // Codes 1 and 2 share the first argument, while 3, 4 and every other code get one each.
        switch (code) {
          case 1:
          case 2:
            args[0] = b(245756250 + (char) -18995, 245756250 + (char) -4527, (int) key);
            break;
          case 3:
            args[0] = b(245756250 + (char) -18998, -245756250 + -(char) -16399, (int) key);
            break;
          case 4:
            args[0] = b(245756250 + (char) -18997, 245756250 + (char) -2720, (int) key);
            break;
          default:
            args[0] = b(245756250 + (char) -18996, -245756250 + -(char) -15882, (int) key);
            break;
        }
      }
      // Without the guard each case falls through to the next one.
      switch (code) {
        default:
          args[1] = b(245756250 + (char) -19000, -245756250 + -(char) -20479, (int) key);
          if (guard != null) {
            break;
          }
        case 3:
          args[1] = b(245756250 + (char) -18999, -245756250 + -(char) -12411, (int) key);
      }
      // With guard set, codes 1, 2 and 4 and the default each get their own third argument, and
      // code 3 gets none, which matches its two-slot array.
      switch (code) {
        default:
          args[2] = b(245756250 + (char) -19002, -245756250 + -(char) -24991, (int) key);
          if (guard != null) {
            break;
          }
        case 1:
          args[2] = b(245756250 + (char) -19001, 245756250 + (char) -2559, (int) key);
          if (guard != null) {
            break;
          }
        case 2:
          args[2] = b(245756250 + (char) -18972, 245887320 - (char) -1849, (int) key);
          if (guard != null) {
            break;
          }
        case 3:
          if (guard != null) {
            break;
          }
        case 4:
          args[2] = b(245756250 + (char) -18971, 245756250 + (char) -4254, (int) key);
      }
      String message = String.format(format, args);
      RuntimeException failure;
      // Code 3 becomes an IllegalStateException and every other code an IllegalArgumentException;
      // either way it passes through the outer catch and rethrow$ unchanged.
      if (code == 3) {
        failure = new IllegalStateException(message);
      } else {
        failure = new IllegalArgumentException(message);
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so throw a(ex) rethrows the very same exception object.
   */
  private static Exception a(Exception exception) {
    return exception;
  }

  // Decodes the table entry selected by id and key, caching the result.
  private static String b(int id, int seed, int key) {
    // Only the low 16 bits of id XOR key XOR a fixed constant are kept; callers pass the low 32
    // bits of their long key, so the id expressions and the key together pick the entry.
    int index = (id ^ key ^ 0x357c) & 0xffff;
    if (e[index] == null) {
      char[] chars = d[index].toCharArray();
      int offset;
      // The offset depends only on the low byte of the entry's first char, looked up in a table
      // covering 0 to 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 71; break;
        case 1: offset = 15; break;
        case 2: offset = 231; break;
        case 3: offset = 100; break;
        case 4: offset = 87; break;
        case 5: offset = 191; break;
        case 6: offset = 141; break;
        case 7: offset = 120; break;
        case 8: offset = 55; break;
        case 9: offset = 249; break;
        case 10: offset = 177; break;
        case 11: offset = 80; break;
        case 12: offset = 91; break;
        case 13: offset = 20; break;
        case 14: offset = 41; break;
        case 15: offset = 9; break;
        case 16: offset = 210; break;
        case 17: offset = 101; break;
        case 18: offset = 42; break;
        case 19: offset = 155; break;
        case 20: offset = 234; break;
        case 21: offset = 241; break;
        case 22: offset = 119; break;
        case 23: offset = 121; break;
        case 24: offset = 188; break;
        case 25: offset = 204; break;
        case 26: offset = 18; break;
        case 27: offset = 78; break;
        case 28: offset = 168; break;
        case 29: offset = 98; break;
        case 30: offset = 152; break;
        case 31: offset = 96; break;
        case 32: offset = 161; break;
        case 33: offset = 190; break;
        case 34: offset = 50; break;
        case 35: offset = 66; break;
        case 36: offset = 73; break;
        case 37: offset = 135; break;
        case 38: offset = 180; break;
        case 39: offset = 68; break;
        case 40: offset = 136; break;
        case 41: offset = 237; break;
        case 42: offset = 37; break;
        case 43: offset = 187; break;
        case 44: offset = 216; break;
        case 45: offset = 109; break;
        case 46: offset = 27; break;
        case 47: offset = 85; break;
        case 48: offset = 179; break;
        case 49: offset = 12; break;
        case 50: offset = 14; break;
        case 51: offset = 133; break;
        case 52: offset = 245; break;
        case 53: offset = 193; break;
        case 54: offset = 139; break;
        case 55: offset = 240; break;
        case 56: offset = 116; break;
        case 57: offset = 229; break;
        case 58: offset = 208; break;
        case 59: offset = 44; break;
        case 60: offset = 202; break;
        case 61: offset = 154; break;
        case 62: offset = 194; break;
        case 63: offset = 53; break;
        case 64: offset = 108; break;
        case 65: offset = 122; break;
        case 66: offset = 142; break;
        case 67: offset = 192; break;
        case 68: offset = 69; break;
        case 69: offset = 131; break;
        case 70: offset = 102; break;
        case 71: offset = 79; break;
        case 72: offset = 206; break;
        case 73: offset = 186; break;
        case 74: offset = 151; break;
        case 75: offset = 48; break;
        case 76: offset = 33; break;
        case 77: offset = 125; break;
        case 78: offset = 242; break;
        case 79: offset = 225; break;
        case 80: offset = 147; break;
        case 81: offset = 83; break;
        case 82: offset = 46; break;
        case 83: offset = 16; break;
        case 84: offset = 250; break;
        case 85: offset = 39; break;
        case 86: offset = 4; break;
        case 87: offset = 172; break;
        case 88: offset = 110; break;
        case 89: offset = 10; break;
        case 90: offset = 157; break;
        case 91: offset = 47; break;
        case 92: offset = 72; break;
        case 93: offset = 169; break;
        case 94: offset = 81; break;
        case 95: offset = 164; break;
        case 96: offset = 29; break;
        case 97: offset = 196; break;
        case 98: offset = 90; break;
        case 99: offset = 2; break;
        case 100: offset = 219; break;
        case 101: offset = 255; break;
        case 102: offset = 215; break;
        case 103: offset = 30; break;
        case 104: offset = 246; break;
        case 105: offset = 230; break;
        case 106: offset = 138; break;
        case 107: offset = 199; break;
        case 108: offset = 63; break;
        case 109: offset = 117; break;
        case 110: offset = 144; break;
        case 111: offset = 132; break;
        case 112: offset = 95; break;
        case 113: offset = 158; break;
        case 114: offset = 181; break;
        case 115: offset = 35; break;
        case 116: offset = 214; break;
        case 117: offset = 209; break;
        case 118: offset = 182; break;
        case 119: offset = 111; break;
        case 120: offset = 64; break;
        case 121: offset = 251; break;
        case 122: offset = 126; break;
        case 123: offset = 11; break;
        case 124: offset = 113; break;
        case 125: offset = 129; break;
        case 126: offset = 236; break;
        case 127: offset = 174; break;
        case 128: offset = 226; break;
        case 129: offset = 38; break;
        case 130: offset = 176; break;
        case 131: offset = 43; break;
        case 132: offset = 223; break;
        case 133: offset = 84; break;
        case 134: offset = 200; break;
        case 135: offset = 49; break;
        case 136: offset = 166; break;
        case 137: offset = 56; break;
        case 138: offset = 233; break;
        case 139: offset = 36; break;
        case 140: offset = 74; break;
        case 141: offset = 228; break;
        case 142: offset = 153; break;
        case 143: offset = 104; break;
        case 144: offset = 51; break;
        case 145: offset = 94; break;
        case 146: offset = 217; break;
        case 147: offset = 88; break;
        case 148: offset = 173; break;
        case 149: offset = 13; break;
        case 150: offset = 130; break;
        case 151: offset = 0; break;
        case 152: offset = 184; break;
        case 153: offset = 21; break;
        case 154: offset = 106; break;
        case 155: offset = 160; break;
        case 156: offset = 221; break;
        case 157: offset = 211; break;
        case 158: offset = 145; break;
        case 159: offset = 128; break;
        case 160: offset = 65; break;
        case 161: offset = 57; break;
        case 162: offset = 26; break;
        case 163: offset = 212; break;
        case 164: offset = 52; break;
        case 165: offset = 6; break;
        case 166: offset = 149; break;
        case 167: offset = 34; break;
        case 168: offset = 185; break;
        case 169: offset = 167; break;
        case 170: offset = 118; break;
        case 171: offset = 243; break;
        case 172: offset = 146; break;
        case 173: offset = 175; break;
        case 174: offset = 197; break;
        case 175: offset = 25; break;
        case 176: offset = 195; break;
        case 177: offset = 163; break;
        case 178: offset = 205; break;
        case 179: offset = 115; break;
        case 180: offset = 22; break;
        case 181: offset = 213; break;
        case 182: offset = 82; break;
        case 183: offset = 232; break;
        case 184: offset = 248; break;
        case 185: offset = 165; break;
        case 186: offset = 61; break;
        case 187: offset = 31; break;
        case 188: offset = 77; break;
        case 189: offset = 17; break;
        case 190: offset = 198; break;
        case 191: offset = 222; break;
        case 192: offset = 224; break;
        case 193: offset = 32; break;
        case 194: offset = 75; break;
        case 195: offset = 203; break;
        case 196: offset = 93; break;
        case 197: offset = 40; break;
        case 198: offset = 89; break;
        case 199: offset = 148; break;
        case 200: offset = 24; break;
        case 201: offset = 5; break;
        case 202: offset = 76; break;
        case 203: offset = 7; break;
        case 204: offset = 235; break;
        case 205: offset = 140; break;
        case 206: offset = 244; break;
        case 207: offset = 247; break;
        case 208: offset = 239; break;
        case 209: offset = 171; break;
        case 210: offset = 97; break;
        case 211: offset = 3; break;
        case 212: offset = 252; break;
        case 213: offset = 207; break;
        case 214: offset = 254; break;
        case 215: offset = 253; break;
        case 216: offset = 99; break;
        case 217: offset = 218; break;
        case 218: offset = 159; break;
        case 219: offset = 150; break;
        case 220: offset = 8; break;
        case 221: offset = 127; break;
        case 222: offset = 58; break;
        case 223: offset = 134; break;
        case 224: offset = 103; break;
        case 225: offset = 59; break;
        case 226: offset = 62; break;
        case 227: offset = 60; break;
        case 228: offset = 156; break;
        case 229: offset = 201; break;
        case 230: offset = 220; break;
        case 231: offset = 124; break;
        case 232: offset = 28; break;
        case 233: offset = 227; break;
        case 234: offset = 170; break;
        case 235: offset = 123; break;
        case 236: offset = 143; break;
        case 237: offset = 107; break;
        case 238: offset = 183; break;
        case 239: offset = 45; break;
        case 240: offset = 92; break;
        case 241: offset = 114; break;
        case 242: offset = 1; break;
        case 243: offset = 54; break;
        case 244: offset = 178; break;
        case 245: offset = 137; break;
        case 246: offset = 86; break;
        case 247: offset = 23; break;
        case 248: offset = 238; break;
        case 249: offset = 70; break;
        case 250: offset = 19; break;
        case 251: offset = 162; break;
        case 252: offset = 67; break;
        case 253: offset = 112; break;
        case 254: offset = 189; break;
        default: offset = 105; break;
      }
      int mixed;
      // The even-position key is the low byte of seed XOR key minus the offset, wrapped into 0 to
      // 255; a low byte of 10 with offset 60 gives -50, then 206.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key does the same with the second byte of seed XOR key.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each char, that key is rotated
      // right by 3 within 8 bits and XORed with the char just produced, so key 1 rotates to 32
      // before the XOR, and every output depends on the earlier outputs of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Once cached, any later call that maps to the same index gets this string back, even if it
      // passes a different seed.
      e[index] = new String(chars).intern();
    }
    return e[index];
  }

  /**
   * Generic erasure means the cast to T checks nothing, so any throwable, checked or not, is
   * thrown undeclared. The RuntimeException return type only lets callers write throw
   * rethrow$(...); the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
