/*
 * Listens for dynamic plugin load and unload events, turns each plugin's id into a value through a
 * static reflective call, and passes that value along a chain of reflective calls on this
 * instance. Almost every step invokes a java.lang.reflect.Method from vj.d or reads a field
 * through vj.c. Each call unwraps InvocationTargetException so the callee's own exception
 * surfaces, and any Throwable leaves through rethrow$ unchanged. The shared state is two
 * AtomicBoolean flags that start false and a set built in the constructor. One path hands a
 * Runnable bound to i() to a static call, and i() copies that set under its lock and passes the
 * copy on. Constant strings come from a table filled in the static initializer and decoded entry
 * by entry on first use.
 */
package com.intellij.ide.o.i;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Reacts to platform plugin events. The owner q is kept in this$0, and the three instance fields
 * are final, so each is assigned once in the constructor.
 */
public class ow
  implements DynamicPluginListener
{
  /**
   * Both flags are created false. After the constructor, no method here names them directly; any
   * later access goes through reflective field reads.
   */
  private final AtomicBoolean w;
  private final AtomicBoolean o;
  /**
   * The set is built in the constructor from a fresh HashSet. i() locks on the set object it reads
   * before copying it, so a writer that wants to stay consistent with that copy must lock the same
   * object.
   */
  private final Set<PluginId> i;
  final q this$0;
  /**
   * Holds the strings produced by the static initializer; a(int,int,int) decodes its entries a
   * second time on first use.
   */
  private static final String[] a;
  /**
   * Lazy cache with one slot per entry of a; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b;
  
  /**
   * Assigns this$0 and both flags first, then gets the set from a static reflective call that is
   * given a new HashSet, with seed and a fixed id choosing the method. Every failure, checked ones
   * included, leaves through rethrow$, so the constructor needs no throws clause.
   */
  protected ow(long seed, q owner) {
    try {
      this.this$0 = owner;
      this.w = new AtomicBoolean(false);
      this.o = new AtomicBoolean(false);
      Object[] args = vj.a(new HashSet());
      Method method = vj.d(448551850365430560L, seed);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the exception the target itself threw rather than
        // InvocationTargetException; every reflective call in the class follows this pattern.
        throw e.getTargetException();
      } 
      this.i = set;
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Handles the plugin-loaded event. After the null guard, a static reflective call turns the
   * plugin id into a value, and that value goes to a method invoked on this instance together with
   * a derived key. The local key feeds every vj.d lookup here, so changing it changes which
   * methods are resolved.
   */
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      long key = 92811121237923L;
      // Because XOR is its own inverse, the same constant maps callKey back to key; the callee
      // gets a key that differs from the one used for lookups here.
      long callKey = key ^ 0x4fc3ca3acf68L;
      try {
        // Checks the @NotNull contract at run time: a null descriptor triggers a static call
        // passed 0 before getPluginId() would dereference it.
        if (descriptor == null) {
          Object[] args = vj.a(0);
          Method method = vj.d(-7176081258646993399L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          } 
        } 
      } catch (IllegalArgumentException e) {
        // a(IllegalArgumentException) returns its argument, so this rethrows the same exception
        // object unchanged.
        throw a(e);
      } 
      // The plugin id is the only part of the descriptor read here.
      Object[] args = vj.a(descriptor.getPluginId());
      Method method = vj.d(-7031224897634788103L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
      // callKey goes first and the looked-up value second, passed on untouched.
      Object[] callArgs = vj.a(callKey, ids);
      Method callMethod = vj.d(-7177338460919780329L, key);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Follows the same sequence as pluginLoaded (null guard, id lookup, instance call) but with its
   * own key and method ids, so loads and unloads can reach different targets.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      long key = 44050112582089L;
      long callKey = key ^ 0x33bab8834102L;
      try {
        if (descriptor == null) {
          // Passes 1 where pluginLoaded passes 0, which keeps the two events distinguishable to
          // the callee.
          Object[] args = vj.a(1);
          Method method = vj.d(1297894744767826019L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          } 
        } 
      } catch (IllegalArgumentException e) {
        throw a(e);
      } 
      Object[] args = vj.a(descriptor.getPluginId());
      Method method = vj.d(1154731627602055827L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
      Object[] callArgs = vj.a(callKey, ids);
      Method callMethod = vj.d(1301123350283231869L, key);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Reads a field of this reflectively and calls a method on that object with ids to get a long.
   * It then invokes an instance method on this with a derived key, the same ids and that long; the
   * argument shape matches i(long, Set, long).
   */
  void i(long key, Set ids) {
    try {
      long callKey = key ^ 0x455dc057b4fbL;
      Object target = vj.c(5984392050084699410L, key).get(this);
      Object[] args = vj.a(ids);
      Method method = vj.d(5981199535171461864L, key);
      long value;
      try {
        // The unboxing cast needs the invoked method to return a non-null Long; a null would raise
        // NullPointerException here, and rethrow$ passes it on.
        value = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
      Object[] callArgs = vj.a(callKey, ids, value);
      Method callMethod = vj.d(5837937868224429902L, key);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Decides whether to schedule work. It asks one field's object about ids, and if the answer is
   * true it asks a second object, passing true. When the final answer is false, it hands value,
   * the split key and a Runnable bound to i() to a static method.
   */
  void i(long key, Set ids, long value) {
    try {
      long mixed = key ^ 0xc3bc21ca36cL;
      // Splits the derived key into its top 16 bits and its low 48 bits. For example, mixed
      // 0x0003_0000_0000_0007 gives high 3 and low 7; shifting left by 16 and then unsigned right
      // by 16 clears the top bits without a 48-bit mask.
      int high = (int) (mixed >>> 48);
      long low = mixed << 16 >>> 16;
      // Only whether this array is null is tested; a non-null array skips or shortens the checks
      // below.
      com.intellij.ide.o.K[] state = q.i();
      boolean flag;
      check: {
        try {
          Object target = vj.c(-1731402494514919748L, key).get(this);
          Object[] args = vj.a(ids);
          Method method = vj.d(-1731435032921977595L, key);
          try {
            flag = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          } 
          // With a non-null array, the first answer becomes the final flag directly, bypassing
          // both the early return and the second call.
          if (state != null) {
            break check;
          }
          // A false first answer ends the method with nothing scheduled.
          if (!flag) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        } 
        try {
          Object target = vj.c(-1731275408340085963L, key).get(this);
          // The second call is passed true, and its boolean result replaces flag; only a false
          // result leads to scheduling below.
          Object[] args = vj.a(true);
          Method method = vj.d(-1903479996334748269L, key);
          try {
            flag = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          } 
        } catch (IllegalArgumentException e) {
          throw a(e);
        } 
      }
      try {
        if (!flag) {
          // this::i has to fit Runnable, so it binds to the no-argument i(), which copies the
          // shared set. high is cast to short: a value of 0x8000 or more becomes negative, but all
          // 16 bits are kept.
          Object[] args = vj.a(value, (short) high, low, (Runnable) this::i);
          Method method = vj.d(-1877703373760296233L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          } 
        } 
      } catch (IllegalArgumentException e) {
        throw a(e);
      } 
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Handles one set of ids under a flag object. An empty set returns at once; otherwise true is
   * passed to the flag object, and a true answer marks the set for the retry call instead of
   * processing it. If the answer is false, a static check and a holder comparison run; when both
   * pass, a method on the owner gets ids and processKey, and otherwise the set is marked for
   * retry. The flag object then receives false whether that step returned or threw, and the retry
   * call runs last if the set was marked.
   */
  private void o(long key, Set ids) {
    try {
      long checkKey = key ^ 0x60358836cf83L;
      // Split the same way as in i(long, Set, long): the top 16 bits go to checkHigh and the low
      // 48 bits to checkLow, both fed to the static check below.
      int checkHigh = (int) (checkKey >>> 48);
      long checkLow = checkKey << 16 >>> 16;
      long processKey = key ^ 0x1c5b53aa767fL;
      // retryKey is the first argument of the retry call on both the normal path and the failure
      // path.
      long retryKey = key ^ 0x629b020e83b7L;
      com.intellij.ide.o.K[] state = q.i();
      boolean empty;
      try {
        Object[] args = vj.d();
        Method method = vj.d(-3264880985681389508L, key);
        try {
          // Calls a no-argument method on ids itself. With a null state array, a true answer
          // returns at once, and a false answer forces empty to false so that retry starts
          // cleared.
          empty = (Boolean) method.invoke(ids, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        } 
        if (state == null) {
          if (empty) {
            return;
          }
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      } 
      // retry decides whether the retry call runs at the end; on the null-state path it starts
      // false.
      boolean retry = empty;
      done: {
        try {
          boolean busy;
          claimed: {
            alreadyBusy: {
              try {
                Object flag = vj.c(-3407966645467704397L, key).get(this);
                Object[] args = vj.a(true);
                Method method = vj.d(-3253467269530977569L, key);
                try {
                  // The answer to passing true decides the branch: true jumps to busy = true,
                  // which makes retry true and skips processing; false goes on to the static
                  // check.
                  busy = (Boolean) method.invoke(flag, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                } 
                if (state != null) {
                  break claimed;
                }
                if (busy) {
                  break alreadyBusy;
                }
              } catch (IllegalArgumentException e) {
                throw a(e);
              } 
              skipReset: {
                reset: {
                  try {
                    boolean result;
                    decided: {
                      defer: {
                        q owner;
                        Object[] args;
                        invoke: {
                          buildArgs: {
                            try {
                              Object[] checkArgs = vj.a((short) checkHigh, checkLow);
                              Method method = vj.d(-3432982128690338692L, key);
                              try {
                                // A false result from the check jumps to defer, which sets result,
                                // and so retry, to true.
                                result = (Boolean) method.invoke(null, checkArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              } 
                              if (state != null) {
                                break decided;
                              }
                              if (result) {
                                owner = (q) vj.c(-3405928273224999259L, key).get(this);
                                args = state;
                                // Only a positive key builds the ids-and-processKey argument
                                // array; a key of zero or below jumps straight to the invoke.
                                if (key > 0L) {
                                  if (args == null) {
                                    Object holder = vj.c(-3256035375616008790L, key).get(owner);
                                    Object[] noArgs = vj.d();
                                    Method getter = vj.d(-3275342722307792040L, key);
                                    Object current;
                                    try {
                                      current = getter.invoke(holder, noArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    } 
                                    // Compares the holder's current value with a static field by
                                    // reference; a mismatch defers the set to the retry call
                                    // instead of processing it now.
                                    if (current != (ip) vj.c(-3253956048548931874L, key).get(null)) {
                                      break defer;
                                    }
                                    owner = (q) vj.c(-3405928273224999259L, key).get(this);
                                  }
                                  break buildArgs;
                                }
                                break invoke;
                              }
                              break defer;
                            } catch (IllegalArgumentException e) {
                              throw a(e);
                            } 
                          }
                          try {
                            // The processing call receives ids and processKey, in that order.
                            args = vj.a(ids, processKey);
                          } catch (IllegalArgumentException e) {
                            throw a(e);
                          } 
                        }
                        try {
                          Method method = vj.d(-3408075488246525394L, key);
                          try {
                            method.invoke(owner, args);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          } 
                          // A non-positive key skips the flag release. With a positive key and a
                          // null state, the jump to reset bypasses the result assignment, so retry
                          // stays false and the flag is released.
                          if (key <= 0L) {
                            break skipReset;
                          }
                          if (state == null) {
                            break reset;
                          }
                        } catch (IllegalArgumentException e) {
                          throw a(e);
                        } 
                      }
                      // Reached from defer: a failed check or a mismatched holder value sets
                      // result, and so retry, to true.
                      result = true;
                    }
                    retry = result;
                  } catch (Throwable e) {
                    // release the busy flag before passing the failure on
                    Object flag = vj.c(-3407966645467704397L, key).get(this);
                    Object[] args = vj.a(false);
                    Method method = vj.d(-3250911903368328688L, key);
                    try {
                      method.invoke(flag, args);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    } 
                    // The original failure is rethrown after the flag is released, so callers
                    // still see it; the outer catch may then run the retry call.
                    throw e;
                  } 
                }
                // The flag object gets false once processing or deferral has finished on the
                // normal path, matching the release in the catch above.
                Object flag = vj.c(-3407966645467704397L, key).get(this);
                Object[] args = vj.a(false);
                Method method = vj.d(-3250911903368328688L, key);
                try {
                  method.invoke(flag, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                } 
              }
              // With a non-positive key or a null state, control leaves here for the final retry
              // check.
              if (key <= 0L || state == null) {
                break done;
              }
            }
            // Reached when the flag object answered true: the set is not processed now and is
            // marked for the retry call.
            busy = true;
          }
          retry = busy;
        } catch (Throwable e) {
          try {
            // If a failure escapes, the retry call still runs when the set is marked and the key
            // is positive, and then the failure is rethrown; a marked set is handed on even when
            // this call throws.
            if (key > 0L && retry) {
              Object[] args = vj.a(retryKey, ids);
              Method method = vj.d(-3405893489423753016L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              } 
            } 
          } catch (IllegalArgumentException e1) {
            throw a(e1);
          } 
          throw e;
        } 
      }
      try {
        // Final step: with a non-negative key and retry set, ids go to the retry call with
        // retryKey. A set that was processed leaves retry false and skips this.
        if (key >= 0L && retry) {
          Object[] args = vj.a(retryKey, ids);
          Method method = vj.d(-3405893489423753016L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          } 
        } 
      } catch (IllegalArgumentException e) {
        throw a(e);
      } 
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Body of the Runnable scheduled by i(long, Set, long). It sends false to a flag object, copies
   * the shared set, and calls a no-argument method on it while holding the set's lock. It then
   * passes the copy with a derived key to an instance call outside the lock, so the callee's work
   * never runs under that lock.
   */
  private void i() {
    try {
      long key = 2291433513762L;
      long callKey = key ^ 0x7b2409c9705eL;
      // The flag object receives false before the copy is taken, not after the callee finishes.
      Object flag = vj.c(-6851352916216425433L, key).get(this);
      Object[] args = vj.a(false);
      Method method = vj.d(-6720483362245625266L, key);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
      HashSet snapshot;
      // Locks on the set object itself. The copy and the no-argument call happen under one lock,
      // so another thread that locks the same set cannot change it between them.
      synchronized ((Set) vj.c(-6851507236831313490L, key).get(this)) {
        // The new HashSet copy keeps the callee apart from later changes to the shared set.
        snapshot = new HashSet<>((Set) vj.c(-6851507236831313490L, key).get(this));
        Object pending = vj.c(-6851507236831313490L, key).get(this);
        Object[] clearArgs = vj.d();
        Method clearMethod = vj.d(-6851280425470313902L, key);
        try {
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        } 
      } 
      // The callee gets the copy, not the shared set, and runs without the lock held.
      Object[] callArgs = vj.a(callKey, snapshot);
      Method callMethod = vj.d(-6851230444537835091L, key);
      try {
        callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      } 
    } catch (Throwable t) {
      throw rethrow$(t);
    } 
  }
  
  /**
   * Builds an IllegalArgumentException message with String.format from a format string and three
   * arguments, all taken from the string table, and throws it on every path that reaches the end.
   * The third argument depends on argumentIndex: 1 selects one entry and any other value selects
   * another. When q.i() returns non-null, the switch is skipped and formatArgs[2] stays null.
   */
  private static void i(int argumentIndex) {
    long key = 11047341949994L;
    com.intellij.ide.o.K[] state = q.i();
    // Every table lookup here passes (int) key as the third argument of a(int,int,int); the first
    // two arguments are constant int expressions with char casts, fixed at compile time.
    String format = a(686020380+(char)-7064,686020380+(char)-2672,(int)key);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = a(686020380+(char)-7063,686151450-(char)-4521,(int)key);
    formatArgs[1] = a(686020380+(char)-7062,686151450-(char)-7025,(int)key);
    try {
      if (state == null)
        switch (argumentIndex) {
          case 1:
              formatArgs[2] = a(686020380+(char)-7068,-686020380+-(char)-8672,(int)key);
              break;
          default:
              formatArgs[2] = a(686020380+(char)-7061,686151450-(char)-5590,(int)key);
        }  
    } catch (IllegalArgumentException e) {
      throw a(e);
    } 
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }
  
  /**
   * Identity helper: it returns the exception it is given, so throw a(e) rethrows the same object.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) { return 
      e;}
  
  // Decodes the packed string table into a; b caches the fully decoded strings.
  static  { String[] decoded = new String[5];
    // decoded collects one string per chunk, and count is the next free slot; b is later created
    // with the same five slots.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is this constant; every later length is read from the character right
    // after the previous chunk.
    char chunkLength = '>';
    int pos = -1;
    outer:
    while (true) {
      // Key for the first source; the second source uses 83 instead.
      int chunkKey = 45;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The per-character mask cycles through seven constants by index modulo 7 and is
          // combined with chunkKey. For example, with chunkKey 45 the character at index 9 takes
          // mask 55 (9 % 7 = 2), so it is XORed with 45 ^ 55 = 26.
          switch (index % 7) {
            case 0:
              mask = 34;
              break;
            case 1:
              mask = 104;
              break;
            case 2:
              mask = 55;
              break;
            case 3:
              mask = 115;
              break;
            case 4:
              mask = 76;
              break;
            case 5:
              mask = 119;
              break;
            default:
              mask = 111;
              break;
          }
          chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interning lets equal decoded strings share one instance.
        String value = new String(chars).intern();
        // Mode -1 marks the first source; when it runs out, the loop switches to the second source
        // with mode 0. When that one runs out, decoded is published as a and the cache b is
        // created.
        switch (mode) {
          case 0:
            decoded[count++] = value;
            // Moves past the chunk; if data remains, the character at pos is the next chunk's
            // length, and the next round's pos++ steps past it.
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            a = decoded;
            b = new String[5];
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            // Switches to the second source: new data, length 12 for its first chunk, and pos back
            // to -1 so the increment below starts at 0.
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            pos = -1;
            break;
        }
        chunkKey = 83;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        mode = 0;
      }
    }
  }
  
  // Decodes and caches one entry of the string table.
  private static String a(int id, int mask, int key) {
    // The table index is id XOR key XOR 0x3fae, cut to 16 bits; callers must choose id and key so
    // that it lands in 0..4, the length of a and b.
    int index = (id ^ key ^ 0x3fae) & 0xffff;
    // Each slot is decoded once and then cached, so later calls return the same interned string.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      // The low byte of the entry's first character picks an offset from a fixed table covering
      // all 256 byte values, with the default handling 255.
      switch (chars[0] & 0xff) {
          case 0:
            offset=176;
            break;
          case 1:
            offset=220;
            break;
          case 2:
            offset=32;
            break;
          case 3:
            offset=74;
            break;
          case 4:
            offset=28;
            break;
          case 5:
            offset=187;
            break;
          case 6:
            offset=148;
            break;
          case 7:
            offset=183;
            break;
          case 8:
            offset=120;
            break;
          case 9:
            offset=171;
            break;
          case 10:
            offset=210;
            break;
          case 11:
            offset=161;
            break;
          case 12:
            offset=87;
            break;
          case 13:
            offset=185;
            break;
          case 14:
            offset=63;
            break;
          case 15:
            offset=226;
            break;
          case 16:
            offset=227;
            break;
          case 17:
            offset=43;
            break;
          case 18:
            offset=153;
            break;
          case 19:
            offset=19;
            break;
          case 20:
            offset=37;
            break;
          case 21:
            offset=99;
            break;
          case 22:
            offset=47;
            break;
          case 23:
            offset=134;
            break;
          case 24:
            offset=114;
            break;
          case 25:
            offset=243;
            break;
          case 26:
            offset=38;
            break;
          case 27:
            offset=68;
            break;
          case 28:
            offset=51;
            break;
          case 29:
            offset=85;
            break;
          case 30:
            offset=67;
            break;
          case 31:
            offset=237;
            break;
          case 32:
            offset=110;
            break;
          case 33:
            offset=11;
            break;
          case 34:
            offset=193;
            break;
          case 35:
            offset=20;
            break;
          case 36:
            offset=126;
            break;
          case 37:
            offset=88;
            break;
          case 38:
            offset=186;
            break;
          case 39:
            offset=6;
            break;
          case 40:
            offset=239;
            break;
          case 41:
            offset=155;
            break;
          case 42:
            offset=152;
            break;
          case 43:
            offset=50;
            break;
          case 44:
            offset=209;
            break;
          case 45:
            offset=253;
            break;
          case 46:
            offset=13;
            break;
          case 47:
            offset=213;
            break;
          case 48:
            offset=174;
            break;
          case 49:
            offset=3;
            break;
          case 50:
            offset=157;
            break;
          case 51:
            offset=14;
            break;
          case 52:
            offset=56;
            break;
          case 53:
            offset=156;
            break;
          case 54:
            offset=46;
            break;
          case 55:
            offset=167;
            break;
          case 56:
            offset=70;
            break;
          case 57:
            offset=232;
            break;
          case 58:
            offset=103;
            break;
          case 59:
            offset=27;
            break;
          case 60:
            offset=215;
            break;
          case 61:
            offset=173;
            break;
          case 62:
            offset=190;
            break;
          case 63:
            offset=205;
            break;
          case 64:
            offset=78;
            break;
          case 65:
            offset=216;
            break;
          case 66:
            offset=203;
            break;
          case 67:
            offset=94;
            break;
          case 68:
            offset=175;
            break;
          case 69:
            offset=53;
            break;
          case 70:
            offset=79;
            break;
          case 71:
            offset=31;
            break;
          case 72:
            offset=246;
            break;
          case 73:
            offset=168;
            break;
          case 74:
            offset=125;
            break;
          case 75:
            offset=221;
            break;
          case 76:
            offset=108;
            break;
          case 77:
            offset=93;
            break;
          case 78:
            offset=252;
            break;
          case 79:
            offset=195;
            break;
          case 80:
            offset=124;
            break;
          case 81:
            offset=249;
            break;
          case 82:
            offset=162;
            break;
          case 83:
            offset=208;
            break;
          case 84:
            offset=54;
            break;
          case 85:
            offset=102;
            break;
          case 86:
            offset=145;
            break;
          case 87:
            offset=229;
            break;
          case 88:
            offset=178;
            break;
          case 89:
            offset=192;
            break;
          case 90:
            offset=104;
            break;
          case 91:
            offset=16;
            break;
          case 92:
            offset=233;
            break;
          case 93:
            offset=231;
            break;
          case 94:
            offset=158;
            break;
          case 95:
            offset=75;
            break;
          case 96:
            offset=200;
            break;
          case 97:
            offset=255;
            break;
          case 98:
            offset=117;
            break;
          case 99:
            offset=146;
            break;
          case 100:
            offset=84;
            break;
          case 101:
            offset=112;
            break;
          case 102:
            offset=242;
            break;
          case 103:
            offset=61;
            break;
          case 104:
            offset=15;
            break;
          case 105:
            offset=184;
            break;
          case 106:
            offset=40;
            break;
          case 107:
            offset=73;
            break;
          case 108:
            offset=2;
            break;
          case 109:
            offset=224;
            break;
          case 110:
            offset=244;
            break;
          case 111:
            offset=196;
            break;
          case 112:
            offset=49;
            break;
          case 113:
            offset=165;
            break;
          case 114:
            offset=144;
            break;
          case 115:
            offset=41;
            break;
          case 116:
            offset=143;
            break;
          case 117:
            offset=71;
            break;
          case 118:
            offset=34;
            break;
          case 119:
            offset=8;
            break;
          case 120:
            offset=223;
            break;
          case 121:
            offset=135;
            break;
          case 122:
            offset=77;
            break;
          case 123:
            offset=65;
            break;
          case 124:
            offset=182;
            break;
          case 125:
            offset=98;
            break;
          case 126:
            offset=109;
            break;
          case 127:
            offset=83;
            break;
          case 128:
            offset=115;
            break;
          case 129:
            offset=18;
            break;
          case 130:
            offset=163;
            break;
          case 131:
            offset=29;
            break;
          case 132:
            offset=25;
            break;
          case 133:
            offset=122;
            break;
          case 134:
            offset=5;
            break;
          case 135:
            offset=123;
            break;
          case 136:
            offset=0;
            break;
          case 137:
            offset=81;
            break;
          case 138:
            offset=129;
            break;
          case 139:
            offset=235;
            break;
          case 140:
            offset=137;
            break;
          case 141:
            offset=206;
            break;
          case 142:
            offset=133;
            break;
          case 143:
            offset=82;
            break;
          case 144:
            offset=45;
            break;
          case 145:
            offset=177;
            break;
          case 146:
            offset=33;
            break;
          case 147:
            offset=4;
            break;
          case 148:
            offset=101;
            break;
          case 149:
            offset=52;
            break;
          case 150:
            offset=62;
            break;
          case 151:
            offset=138;
            break;
          case 152:
            offset=66;
            break;
          case 153:
            offset=10;
            break;
          case 154:
            offset=181;
            break;
          case 155:
            offset=80;
            break;
          case 156:
            offset=248;
            break;
          case 157:
            offset=106;
            break;
          case 158:
            offset=23;
            break;
          case 159:
            offset=194;
            break;
          case 160:
            offset=212;
            break;
          case 161:
            offset=234;
            break;
          case 162:
            offset=42;
            break;
          case 163:
            offset=140;
            break;
          case 164:
            offset=250;
            break;
          case 165:
            offset=147;
            break;
          case 166:
            offset=240;
            break;
          case 167:
            offset=164;
            break;
          case 168:
            offset=58;
            break;
          case 169:
            offset=245;
            break;
          case 170:
            offset=17;
            break;
          case 171:
            offset=48;
            break;
          case 172:
            offset=39;
            break;
          case 173:
            offset=131;
            break;
          case 174:
            offset=150;
            break;
          case 175:
            offset=105;
            break;
          case 176:
            offset=204;
            break;
          case 177:
            offset=59;
            break;
          case 178:
            offset=89;
            break;
          case 179:
            offset=9;
            break;
          case 180:
            offset=214;
            break;
          case 181:
            offset=170;
            break;
          case 182:
            offset=230;
            break;
          case 183:
            offset=189;
            break;
          case 184:
            offset=254;
            break;
          case 185:
            offset=191;
            break;
          case 186:
            offset=202;
            break;
          case 187:
            offset=236;
            break;
          case 188:
            offset=44;
            break;
          case 189:
            offset=166;
            break;
          case 190:
            offset=76;
            break;
          case 191:
            offset=118;
            break;
          case 192:
            offset=119;
            break;
          case 193:
            offset=97;
            break;
          case 194:
            offset=55;
            break;
          case 195:
            offset=141;
            break;
          case 196:
            offset=132;
            break;
          case 197:
            offset=24;
            break;
          case 198:
            offset=238;
            break;
          case 199:
            offset=21;
            break;
          case 200:
            offset=217;
            break;
          case 201:
            offset=7;
            break;
          case 202:
            offset=251;
            break;
          case 203:
            offset=149;
            break;
          case 204:
            offset=12;
            break;
          case 205:
            offset=207;
            break;
          case 206:
            offset=113;
            break;
          case 207:
            offset=241;
            break;
          case 208:
            offset=1;
            break;
          case 209:
            offset=30;
            break;
          case 210:
            offset=142;
            break;
          case 211:
            offset=197;
            break;
          case 212:
            offset=128;
            break;
          case 213:
            offset=69;
            break;
          case 214:
            offset=121;
            break;
          case 215:
            offset=160;
            break;
          case 216:
            offset=139;
            break;
          case 217:
            offset=228;
            break;
          case 218:
            offset=95;
            break;
          case 219:
            offset=222;
            break;
          case 220:
            offset=159;
            break;
          case 221:
            offset=36;
            break;
          case 222:
            offset=198;
            break;
          case 223:
            offset=86;
            break;
          case 224:
            offset=218;
            break;
          case 225:
            offset=225;
            break;
          case 226:
            offset=64;
            break;
          case 227:
            offset=172;
            break;
          case 228:
            offset=219;
            break;
          case 229:
            offset=188;
            break;
          case 230:
            offset=96;
            break;
          case 231:
            offset=211;
            break;
          case 232:
            offset=151;
            break;
          case 233:
            offset=199;
            break;
          case 234:
            offset=57;
            break;
          case 235:
            offset=136;
            break;
          case 236:
            offset=72;
            break;
          case 237:
            offset=111;
            break;
          case 238:
            offset=35;
            break;
          case 239:
            offset=180;
            break;
          case 240:
            offset=247;
            break;
          case 241:
            offset=91;
            break;
          case 242:
            offset=179;
            break;
          case 243:
            offset=130;
            break;
          case 244:
            offset=127;
            break;
          case 245:
            offset=116;
            break;
          case 246:
            offset=90;
            break;
          case 247:
            offset=100;
            break;
          case 248:
            offset=92;
            break;
          case 249:
            offset=154;
            break;
          case 250:
            offset=169;
            break;
          case 251:
            offset=60;
            break;
          case 252:
            offset=22;
            break;
          case 253:
            offset=26;
            break;
          case 254:
            offset=107;
            break;
          default:
            offset=201;
            break;
      } 
      // Two starting keys come from mask ^ key: its low byte and its second byte, each minus the
      // offset and wrapped into 0..255. For example, a low byte of 52 with offset 60 gives -8, and
      // adding 256 yields 248.
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0)
        oddKey += 256;
      // Even and odd positions use separate rolling keys. After each character is XORed, its key
      // becomes the old key rotated right by 3 bits within a byte, XORed with the decoded
      // character: key 1 rotates to 32, and decoding 'A' (65) gives 32 ^ 65 = 97. Each output
      // therefore depends on every earlier output of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        } 
      } 
      // The first character, which chose the offset, is decoded as well and kept in the result.
      b[index] = new String(chars).intern();
    } 
    return b[index];
  }
  
  /**
   * Throws any Throwable without wrapping it: the cast to the type variable is erased, so checked
   * exceptions pass through without a throws clause. The RuntimeException return type only lets
   * callers write throw rethrow$(t) to satisfy the compiler's flow analysis; the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T { throw (T) thrown; }
}
