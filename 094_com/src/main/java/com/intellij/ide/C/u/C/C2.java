/*
 * Builds a composite of handler objects of type b around one component context and connects them
 * to it. The constructor runs a fixed series of reflective steps whose argument shapes match this
 * class's private overloads: a check that the handler list is usable, a grouping of handlers into
 * the map in U, a search for the first R handler stored in X, a binding and loading step, and
 * listener and subscription registration. Almost every call goes the same way: a long key is
 * XOR-ed with a per-step constant, split into int, char and int parts, and passed with the real
 * arguments to a Method looked up by another key. The activation overload C(int, char, int, b)
 * reads a boolean field before it activates a C1 handler and sets it afterwards. Message text
 * comes from a string table that the static block fills and a(int, int, int) decodes and caches
 * slot by slot.
 */
package com.intellij.ide.C.u.C;

import com.intellij.ide.C.q.il;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the grouped handlers in U and the chosen R handler in X. Both fields are final and are
 * assigned only in the constructor. The extra CQ argument for Cg comes from a static field read
 * through a reflective handle, not from the caller.
 */
public class C2 extends Cg implements z {
  /**
   * Handlers keyed by a Cn value. The field holds the map that the grouping call returns; its
   * shape matches C(int, List, char, int), which fills a LinkedHashMap, so iteration follows
   * insertion order.
   */
  private final Map<com.intellij.ide.C.u.Cn, b> U;
  /**
   * First handler in the list whose class is assignable to R. The constructor throws
   * IllegalStateException naming the component context when the search finds none.
   */
  @NotNull
  private final R X;
  private boolean j;
  /**
   * Encoded table of 22 strings set once by the static block. a(int, int, int) decodes copies of
   * its entries, so the entries themselves are never altered.
   */
  private static final String[] a;
  /**
   * Decode cache parallel to a. Slot i stays null until a(int, int, int) first decodes a[i], and
   * after that the slot keeps its text.
   */
  private static final String[] b;

  // Decrypts the string table used by a(int, int, int).
  static {
    String[] table = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Each chunk in data is preceded by one char holding its length. This is the length of the
    // first chunk; each later length is read with data.charAt(offset) after the previous chunk is
    // used up.
    char chunkLength = '\u0012';
    int offset = -1;
    outer:
    while (true) {
      // Seed mixed into every char of a chunk from the first data segment. The second segment uses
      // 44 instead, set where the segments switch.
      int seed = 16;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // mode -1 marks the first segment, whose end switches to the second segment. mode 0 marks
      // the second, whose end publishes the table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int position = 0;
        int chunkSeed = seed;
        int pending;
        if (length <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            // A chunk is finished once position has passed its last char. Its decoded chars are
            // interned and appended to table at the next free index.
            if (length <= position) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  table[count++] = value;
                  // If another length char follows, it is read and the next chunk starts one char
                  // later. Otherwise the table is complete: it is stored in a, and b gets 22 empty
                  // cache slots matching the table size.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = table;
                  b = new String[22];
                  break outer;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  // End of the first segment: data, length, chunk length and offset are reset for
                  // the second segment. Control then drops to the code below, which decodes that
                  // segment's first chunk with seed 44 and mode 0.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              seed = 44;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int index = position;
          int mask = chunkSeed;
          while (true) {
            char current = chars[index];
            int salt;
            // The salt cycles through seven values by position, so chars seven apart share a salt.
            // Each char is XOR-ed with seed ^ salt, and XOR is its own inverse. For example,
            // position 8 gives 8 % 7 = 1, so salt 43; with seed 16 the mask is 16 ^ 43 = 59.
            switch (position % 7) {
              case 0:
                salt = 125;
                break;
              case 1:
                salt = 43;
                break;
              case 2:
                salt = 28;
                break;
              case 3:
                salt = 55;
                break;
              case 4:
                salt = 112;
                break;
              case 5:
                salt = 36;
                break;
              default:
                salt = 48;
                break;
            }
            chars[index] = (char) (current ^ (mask ^ salt));
            position++;
            // With a non-zero seed each pass handles one char and returns to the surrounding loop,
            // which checks whether the chunk is finished.
            if (chunkSeed != 0) {
              pending = 1;
              break;
            }
            mask = chunkSeed;
            index = chunkSeed;
          }
        }
      }
    }
  }

  /**
   * The setup steps run in a fixed order, and later steps read what earlier ones store. The
   * boolean field is cleared first. The handler list is then checked, grouped into U and searched
   * for X. Bindings are configured only after that, because the binding lambda falls back to an
   * R-typed field of this. Listeners and per-handler subscriptions come last, once every field is
   * set. Each reflective failure is unwrapped from InvocationTargetException, so the callee's own
   * exception leaves the constructor.
   */
  public C2(
    @NotNull com.intellij.ide.C.o actionContext,
    @NotNull long key,
    @NotNull com.intellij.ide.C.F componentContext,
    @NotNull com.intellij.ide.C.u.C8 actionBuilder,
    @NotNull List handlers
  ) throws IllegalAccessException {
    // The superclass gets its own derived key (key XOR a constant) and a CQ read from a static
    // field through a reflective handle.
    super(
      actionContext,
      key ^ 0x2c25c1994aa9L,
      componentContext,
      actionBuilder,
      (com.intellij.ide.C.u.CQ) il.c(-1445117502122550873L, key).get(null)
    );
    // Each step gets its own key: key XOR a per-step constant, split into bits 32-63 as an int,
    // bits 16-31 as a char and bits 0-15 as an int. For a derived key 0x0000_0001_0002_0003 the
    // parts are 1, (char) 2 and 3, and the callee rebuilds the same long from them.
    long validateKey = key ^ 0x2823c25ea3adL;
    int validateHigh = (int) (validateKey >>> 32);
    int validateMid = (int) (validateKey << 32 >>> 48);
    int validateLow = (int) (validateKey << 48 >>> 48);
    long groupKey = key ^ 0x28298960bd2aL;
    int groupHigh = (int) (groupKey >>> 32);
    int groupMid = (int) (groupKey << 32 >>> 48);
    int groupLow = (int) (groupKey << 48 >>> 48);
    long findKey = key ^ 0x3a8a7b079c53L;
    int findHigh = (int) (findKey >>> 32);
    int findMid = (int) (findKey << 32 >>> 48);
    int findLow = (int) (findKey << 48 >>> 48);
    long configureKey = key ^ 0x37fcd12f5494L;
    int configureHigh = (int) (configureKey >>> 32);
    int configureMid = (int) (configureKey << 32 >>> 48);
    int configureLow = (int) (configureKey << 48 >>> 48);
    // listenerKey and subscriberKey hold the same value. Each is passed as the trailing argument
    // of a listener or subscription registration.
    long listenerKey = key ^ 0x3a45409bbd31L;
    long subscriberKey = key ^ 0x3a45409bbd31L;
    // The array from c.C() is read once and reused. The subscription loop and several early exits
    // below branch on whether it is null.
    int[] guard = c.C();
    try {
      // Cleared before any other step, so the once-only check in the activation overload starts
      // from false for this instance.
      il.c(-1508661421132126709L, key).setBoolean(this, false);
      // The packed order (int, char, int, List) matches the private C(int, char, int, List). That
      // method throws IllegalStateException when the list fails its emptiness query or lacks an R
      // or a C1 element.
      Object[] validateArgs = il.a(validateHigh, (char) validateMid, validateLow, handlers);
      Method validateMethod = il.d(-1508604015867138205L, key);
      try {
        // InvocationTargetException wraps whatever the reflected method threw. Throwing its target
        // makes the original exception propagate, and the outer catch passes it on unchecked.
        // Every reflective call below follows the same pattern.
        validateMethod.invoke(this, validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The call is invoked with a null receiver, so its target is static. The (int, List, char,
      // int) order matches C(int, List, char, int), which returns a LinkedHashMap with at most one
      // W, one C1 and one M handler.
      Object[] groupArgs = il.a(groupHigh, handlers, (char) groupMid, groupLow);
      Method groupMethod = il.d(-1508507071565050188L, key);
      Map grouped;
      try {
        grouped = (Map) groupMethod.invoke(null, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // U is assigned before configuration runs, because the binding lambda and the key
      // declaration read the handler table through a field of this.
      U = grouped;
      // The (int, char, List, int, Class) order matches C(int, char, List, int, Class), which
      // wraps the first element assignable to R in an Optional. The fallback call below throws
      // when that search found nothing.
      Object[] findArgs = il.a(findHigh, (char) findMid, handlers, findLow, R.class);
      Method findMethod = il.d(-1508434717508837101L, key);
      Object found;
      try {
        found = findMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Supplier builds the exception lazily, so the message is decoded and componentContext
      // is turned into text only when no R handler exists. String.valueOf also turns a null
      // context into text without failing.
      Object[] orElseArgs = il.a((Supplier<IllegalStateException>) () -> {
        long messageKey = 118535100658695L;
        String typeText = String.valueOf(componentContext);
        return new IllegalStateException(a(1701812880 - (char) -23502, -1701812880 - -(char) -2430, (int) messageKey)
          + typeText + a(1701812880 - (char) -23500, -1701812880 - -(char) -6030, (int) messageKey));
      });
      Method orElseMethod = il.d(-1504417326795126058L, key);
      Object rootValue;
      try {
        rootValue = orElseMethod.invoke(found, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // X is assigned from the value returned by the fallback call on the search result; the cast
      // to R fails with ClassCastException for any other type.
      X = (R) rootValue;
      // Configuration runs after U and X are set. The (F, int, char, C8, int) order matches the
      // private C(F, int, char, C8, int).
      Object[] configureArgs = il.a(componentContext, configureHigh, (char) configureMid, actionBuilder, configureLow);
      Method configureMethod = il.d(-1504381673764512604L, key);
      try {
        configureMethod.invoke(this, configureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a Consumer of b with this. For each handler it receives, the consumer derives a
      // key from a constant and calls the method whose (int, char, int, b) shape matches the
      // activation overload C(int, char, int, b).
      Object[] listenArgs = il.a(il.c(-1504326618835377141L, key).get(null), (Consumer<b>) handler -> {
        try {
          long handlerKey = 15148801483287L;
          long callKey = handlerKey ^ 0x15e44078a3a2L;
          Object[] callArgs = il.a((int) (callKey >>> 32), (char) (int) (callKey << 32 >>> 48),
            (int) (callKey << 48 >>> 48), handler);
          Method callMethod = il.d(6975221944825984598L, handlerKey);
          try {
            callMethod.invoke(this, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // A lambda cannot throw checked exceptions directly, so rethrow$ throws the Throwable as
          // it is, without wrapping.
          throw rethrow$(thrown);
        }
      }, listenerKey);
      Method listenMethod = il.d(-1491977680809026672L, key);
      try {
        listenMethod.invoke(this, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Walks handlers through reflectively invoked iterator, hasNext and next calls and
      // subscribes this to each handler in list order.
      Object[] iteratorArgs = il.d();
      Method iteratorMethod = il.d(-1679724451926428583L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = il.d();
        Method hasNextMethod = il.d(-1680470312569196400L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = il.d();
        Method nextMethod = il.d(-1680942961138918990L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast to b throws ClassCastException for an element of any other type, which ends
        // construction.
        b item = (b) next;
        try {
          // Each handler gets a Consumer of z events. The consumer calls a method on this with a
          // static value, the event and a derived key, so events from every subscribed handler
          // reach this instance.
          Object[] subscribeArgs = il.a(il.c(-1482417496007197120L, key).get(null),
            (Consumer<com.intellij.ide.C.Z.z>) event -> {
              try {
                long eventKey = 111689588805649L;
                Object[] eventArgs = il.a(il.c(1349728648661190550L, eventKey).get(null), event,
                  eventKey ^ 0x6bcdf262c942L);
                Method eventMethod = il.d(1307339321343240047L, eventKey);
                try {
                  eventMethod.invoke(this, eventArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            }, subscriberKey);
          Method subscribeMethod = il.d(-1483022582896693498L, key);
          try {
            subscribeMethod.invoke(item, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After each subscription the loop continues only while the guard array is null. With a
          // non-null guard and a non-negative key, the constructor returns at once and skips the
          // forwarding step. With a non-null guard and a negative key, the loop ends after this
          // handler and forwarding still runs.
          int[] check = guard;
          if (key >= 0L) {
            if (check != null) {
              return;
            }
            check = guard;
          }
          if (check == null) {
            continue;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        break;
      }
      // Registers a Consumer of CU updates with this. Each update goes to every element of
      // handlers in list order. The lambda keeps the List object passed to the constructor, not a
      // copy, so later changes to that list change who receives updates.
      Object[] forwardArgs = il.a(il.c(-1482286611540908802L, key).get(null),
        (Consumer<com.intellij.ide.C.u.CU>) update -> handlers.forEach((Consumer<b>) target -> {
          try {
            long updateKey = 29089996707545L;
            Object[] updateArgs = il.a(il.c(-7749580166316024864L, updateKey).get(null), update,
              updateKey ^ 0x142c3acd4f8aL);
            Method updateMethod = il.d(-7749388043419494089L, updateKey);
            try {
              updateMethod.invoke(target, updateArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }), listenerKey);
      Method forwardMethod = il.d(-1491977680809026672L, key);
      try {
        forwardMethod.invoke(this, forwardArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Checks the handler list before it is used. A null list is reported as index 4 through a static
   * one-int method. The component type is read from this only to build the messages. With a
   * positive keyHigh and a null guard array, the list must pass three checks in order, each
   * failing with an IllegalStateException that includes the type: the boolean query on handlers
   * must return false, some element must be an R, and some element must be a C1. A list holding
   * only an R handler passes the first two checks and fails the third.
   */
  private void C(@NotNull int keyHigh, char keyMid, int keyLow, @NotNull List handlers) {
    try {
      // Rebuilds the long from its three parts: keyHigh fills bits 32-63, keyMid bits 16-31 and
      // the low 16 bits of keyLow bits 0-15. Parts 1, (char) 2 and 3 give 0x1_0002_0003. The
      // shifts drop the higher bits of keyLow, and sign-extension bits of keyHigh are shifted out.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long typeKey = key ^ 0x49f287babb9dL;
      int[] guard = c.C();
      Object value;
      resolved: {
        checked: {
          IllegalStateException failure;
          try {
            value = handlers;
            if (guard != null) {
              break resolved;
            }
            if (value != null) {
              break checked;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            // Index 4 is this check's null-argument report. The static method takes one int, like
            // C(int) below, which throws IllegalArgumentException for such indices.
            Object[] reportArgs = il.a(4);
            Method reportMethod = il.d(5238552882652619731L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        // Reads the component type from this using a static selector value and a derived key. The
        // type is used only in the error messages below.
        Object[] typeArgs = il.a(il.c(5248040179642375288L, key).get(null), typeKey);
        Method typeMethod = il.d(5258351406213821259L, key);
        try {
          value = typeMethod.invoke(this, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.C.F type = (com.intellij.ide.C.F) value;
      boolean matches;
      result: {
        IllegalStateException failure;
        IllegalStateException secondary;
        failed: {
          int[] check;
          second: {
            first: {
              fallback: {
                IllegalStateException error;
                try {
                  // A true result from this boolean query on handlers leads to the first
                  // IllegalStateException, but only when keyHigh is positive and the guard array
                  // is null.
                  Object[] emptyArgs = il.d();
                  Method emptyMethod = il.d(5462433960140852079L, key);
                  try {
                    matches = (Boolean) emptyMethod.invoke(handlers, emptyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  check = guard;
                  if (keyHigh <= 0) {
                    break second;
                  }
                  if (check != null) {
                    break first;
                  }
                  if (!matches) {
                    break fallback;
                  }
                } catch (IllegalStateException e) {
                  try {
                    throw a(e);
                  } catch (IllegalStateException rethrown) {
                    error = rethrown;
                    throw a(error);
                  }
                }
                try {
                  String typeText = String.valueOf(type);
                  throw new IllegalStateException(a(-992855250 - 29431, 992855250 + (char) -18911, (int) key)
                    + typeText + a(-992855250 - 29432, -992855250 + -(char) -29122, (int) key));
                } catch (IllegalStateException e) {
                  error = e;
                }
                throw a(error);
              }
              // ContainerUtil.exists stops at the first element that satisfies the predicate. Here
              // the predicate is instanceof R, so subclasses of R count too.
              matches = ContainerUtil.exists(handlers, candidate -> lambda$made$8((b) candidate));
            }
            try {
              if (keyHigh <= 0) {
                break result;
              }
              check = guard;
            } catch (IllegalStateException e) {
              failure = e;
              break failed;
            }
          }
          confirm: {
            try {
              if (check != null) {
                break result;
              }
              if (matches) {
                break confirm;
              }
            } catch (IllegalStateException e) {
              failure = e;
              break failed;
            }
            try {
              String typeText = String.valueOf(type);
              throw new IllegalStateException(a(-992855250 - 29433, -992855250 - 18456, (int) key) + typeText
                + a(-992855250 - 29434, -992855250 - 23757, (int) key));
            } catch (IllegalStateException e) {
              secondary = e;
              throw a(secondary);
            }
          }
          // Second membership check: some element must be a C1. Its result feeds the final test,
          // where false throws.
          matches = ContainerUtil.exists(handlers, candidate -> lambda$made$7((b) candidate));
          break result;
        }
        try {
          throw a(failure);
        } catch (IllegalStateException e) {
          secondary = e;
        }
        throw a(secondary);
      }
      try {
        // On the main path a false result here means no C1 handler was found.
        if (!matches) {
          String typeText = String.valueOf(type);
          throw new IllegalStateException(a(-992855250 - 29435, 992855250 + (char) -24371, (int) key) + typeText
            + a(-992855250 - 29436, 992855250 + (char) -24932, (int) key));
        }
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Configures bindings and loads handlers for one component context. A null componentContext is
   * reported as index 5, and with a non-negative keyHigh a null actionBuilder as index 6, both
   * through a static one-int method. The method then binds a resolver lambda and declares the
   * handler table's keys plus one default pair. Only when the builder reports the very same F
   * object as componentContext does it load a named handler set and link each resulting handler to
   * this in both directions.
   */
  private void C(@NotNull com.intellij.ide.C.F componentContext, @NotNull int keyHigh, char keyMid,
                 @NotNull com.intellij.ide.C.u.C8 actionBuilder, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Per-step derived keys for the bind, add, type, name, load, defaults, attach and register
      // calls. attachKey and registerKey hold the same value.
      long bindKey = key ^ 0xe31e115a2b1L;
      int bindHigh = (int) (bindKey >>> 32);
      int bindMid = (int) (bindKey << 32 >>> 48);
      int bindLow = (int) (bindKey << 48 >>> 48);
      long addKey = key ^ 0xa1b18796400L;
      long typeKey = key ^ 0x64bf924bfeccL;
      long nameKey = key ^ 0x5ee339bc1b4fL;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long loadKey = key ^ 0x338c656601f5L;
      int loadHigh = (int) (loadKey >>> 32);
      int loadMid = (int) (loadKey << 32 >>> 48);
      int loadLow = (int) (loadKey << 48 >>> 48);
      long defaultsKey = key ^ 0x45096765ac33L;
      long attachKey = key ^ 0xdb991b4e9a5L;
      long registerKey = key ^ 0xdb991b4e9a5L;
      int[] guard = c.C();
      try {
        if (componentContext == null) {
          Object[] reportArgs = il.a(5);
          Method reportMethod = il.d(-4644887110297692950L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      bind: {
        try {
          // A negative keyHigh skips both the actionBuilder null check and the whole binding step.
          if (keyHigh < 0) {
            break bind;
          }
          if (actionBuilder == null) {
            Object[] reportArgs = il.a(6);
            Method reportMethod = il.d(-4644887110297692950L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        // The BiFunction maps an owner A and a Cn settings key to a handler. With a null guard
        // array, a null owner lookup makes it answer with the R-typed field of this. Otherwise it
        // tries the table entry for settings, then the table's first value, and only if both are
        // null the R-typed field again. An unknown settings key with a non-empty table therefore
        // yields the table's first value.
        Object[] bindArgs = il.a(bindHigh, (char) bindMid, bindLow, il.c(-4644415087584972641L, key).get(null),
          il.c(-4618517366058989980L, key).get(null), il.c(-4644764020693553578L, key).get(null),
          (BiFunction<A, com.intellij.ide.C.u.Cn, b>) (owner, settings) -> {
            try {
              long lambdaKey = 66835165447016L;
              long lookupKey = lambdaKey ^ 0x13532aac9934L;
              int[] lambdaGuard = c.C();
              Object resolved;
              found: {
                lookup: {
                  IllegalStateException error;
                  try {
                    // The owner is queried with a derived key. A null answer is the one case that
                    // skips the table and goes straight to the R fallback.
                    Object[] lookupArgs = il.a(lookupKey);
                    Method lookupMethod = il.d(-9089142914446499524L, lambdaKey);
                    try {
                      resolved = lookupMethod.invoke(owner, lookupArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (lambdaGuard != null) {
                      break found;
                    }
                    if (resolved == null) {
                      break lookup;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw a(e);
                    } catch (IllegalStateException rethrown) {
                      error = rethrown;
                      throw a(error);
                    }
                  }
                  try {
                    return (R) il.c(-9101058932325943232L, lambdaKey).get(this);
                  } catch (IllegalStateException e) {
                    error = e;
                  }
                  throw a(error);
                }
                // The table is read from a field of this on each call, so the resolver sees the
                // contents of the table at lookup time. A null entry falls through to the
                // first-value step instead of being returned.
                Object handlerTable = il.c(-9101276249171839489L, lambdaKey).get(this);
                Object[] getArgs = il.a(settings);
                Method getMethod = il.d(-9025251486112093387L, lambdaKey);
                try {
                  resolved = getMethod.invoke(handlerTable, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              b mapped = (b) resolved;
              b candidate;
              chosen: {
                fallback: {
                  IllegalStateException error;
                  try {
                    candidate = mapped;
                    if (lambdaGuard != null) {
                      break chosen;
                    }
                    if (candidate == null) {
                      break fallback;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw a(e);
                    } catch (IllegalStateException rethrown) {
                      error = rethrown;
                      throw a(error);
                    }
                  }
                  try {
                    return mapped;
                  } catch (IllegalStateException e) {
                    error = e;
                  }
                  throw a(error);
                }
                // First value of the table in its iteration order. The final call receives null as
                // its fallback argument, used when the table has no values.
                Object handlerTable = il.c(-9101276249171839489L, lambdaKey).get(this);
                Object[] valuesArgs = il.d();
                Method valuesMethod = il.d(-9040517557456025289L, lambdaKey);
                Object values;
                try {
                  values = valuesMethod.invoke(handlerTable, valuesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] streamArgs = il.d();
                Method streamMethod = il.d(-9141073844176453252L, lambdaKey);
                Object stream;
                try {
                  stream = streamMethod.invoke(values, streamArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] firstArgs = il.d();
                Method firstMethod = il.d(-9100957859791332623L, lambdaKey);
                Object first;
                try {
                  first = firstMethod.invoke(stream, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] orElseArgs = il.a(null);
                Method orElseMethod = il.d(-9101126881691812966L, lambdaKey);
                Object fallbackValue;
                try {
                  fallbackValue = orElseMethod.invoke(first, orElseArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                candidate = (b) fallbackValue;
              }
              b chosenHandler = candidate;
              try {
                b result = chosenHandler;
                if (lambdaGuard != null) {
                  return result;
                }
                if (result != null) {
                  return chosenHandler;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
              // Reached when neither the table entry nor a first value exists; the R-typed field
              // read from this is the last resort.
              return (R) il.c(-9101058932325943232L, lambdaKey).get(this);
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
        Method bindMethod = il.d(-4644358779426657498L, key);
        try {
          bindMethod.invoke(this, bindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Declares settings keys to this: first every key of the handler table under a static scope
      // value, then one default pair of static values, both through the same add method and key.
      Object scope = il.c(-4644713979128684283L, key).get(null);
      Object handlerMap = il.c(-4644620842414797884L, key).get(this);
      Object[] keySetArgs = il.d();
      Method keySetMethod = il.d(-4860812694764619654L, key);
      Set settingsKeys;
      try {
        settingsKeys = (Set) keySetMethod.invoke(handlerMap, keySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // new ArrayList copies the key set, so the list passed on is a snapshot that later changes
      // to the table do not touch.
      Object[] addArgs = il.a(scope, new ArrayList(settingsKeys), addKey);
      Method addMethod = il.d(-4654756116842165715L, key);
      try {
        addMethod.invoke(this, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addDefaultArgs = il.a(il.c(-4644764020693553578L, key).get(null),
        il.c(-4844360272315514690L, key).get(null), addKey);
      Method addDefaultMethod = il.d(-4654756116842165715L, key);
      try {
        addDefaultMethod.invoke(this, addDefaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = il.a(typeKey);
      Method typeMethod = il.d(-4667522526831173785L, key);
      com.intellij.ide.C.F builderType;
      try {
        builderType = (com.intellij.ide.C.F) typeMethod.invoke(actionBuilder, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reference comparison: the rest of the method runs only when the builder reports the very
      // same F object as componentContext. An equal but distinct object skips it.
      if (componentContext == builderType) {
        Object[] nameArgs = il.a(nameHigh, (char) nameMid, nameLow);
        Method nameMethod = il.d(-4667894769090373708L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(actionBuilder, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object handlerSource;
        loaded: {
          try {
            handlerSource = name;
            if (keyHigh < 0) {
              break loaded;
            }
            if (handlerSource != null) {
              Object[] loadArgs = il.a(loadHigh, il.c(-4639770247289786721L, key).get(null), (char) loadMid, loadLow,
                name, new I[0]);
              Method loadMethod = il.d(-4616277022381721240L, key);
              try {
                loadMethod.invoke(this, loadArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          Object[] defaultsArgs = il.a(defaultsKey);
          Method defaultsMethod = il.d(-4645147776316295699L, key);
          try {
            handlerSource = defaultsMethod.invoke(this, defaultsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArgs = il.d();
        Method iteratorMethod = il.d(-4889681597515931443L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(handlerSource, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Two links are made for each handler in the collection. The attach call on this gets a
        // Consumer of r that forwards each entry to the handler. The register call on the handler
        // gets a Consumer of r that forwards entries back to this. The loop ends when the iterator
        // has no more elements, or after the first handler when the guard array is non-null.
        do {
          Object[] hasNextArgs = il.d();
          Method hasNextMethod = il.d(-4883605295632849916L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] nextArgs = il.d();
          Method nextMethod = il.d(-4884117835318538970L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          b item = (b) next;
          // The consumer captures item, so each registration forwards to its own handler rather
          // than to the loop variable's later values.
          Object[] attachArgs = il.a(il.c(-4639770247289786721L, key).get(null), (Consumer<r>) entry -> {
            try {
              long entryKey = 25731844116209L;
              Object[] entryArgs = il.a(il.c(-8341182524777587395L, entryKey).get(null), entry,
                entryKey ^ 0x193e194b57a2L);
              Method entryMethod = il.d(-8332598620808003297L, entryKey);
              try {
                entryMethod.invoke(item, entryArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, attachKey);
          Method attachMethod = il.d(-4620875974651785468L, key);
          try {
            attachMethod.invoke(this, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] registerArgs = il.a(il.c(-4639770247289786721L, key).get(null), (Consumer<r>) entry -> {
            try {
              long entryKey = 135217847927683L;
              Object[] entryArgs = il.a(il.c(93527972766093391L, entryKey).get(null), entry,
                entryKey ^ 0x74a3ebeddad0L);
              Method entryMethod = il.d(123432556973487357L, entryKey);
              try {
                entryMethod.invoke(this, entryArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, registerKey);
          Method registerMethod = il.d(-4611957401680069742L, key);
          try {
            registerMethod.invoke(item, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (guard == null);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Collects handlers into a new list. The value of one field of this comes first, then every
   * value of another field's collection, in that collection's order. The capacity is that
   * collection's size plus one, so 3 values give capacity 4 and the list never grows.
   */
  @NotNull
  private List C_3(long key) {
    try {
      Object extras = il.c(1421370544986007543L, key).get(this);
      Object[] sizeArgs = il.d();
      Method sizeMethod = il.d(1382429751873491790L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(extras, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList list = new ArrayList<>(size + 1);
      try {
        // The single field value is added first so it leads the returned list, ahead of the
        // collection values.
        Object[] addArgs = il.a(il.c(1421719785814714952L, key).get(this));
        Method addMethod = il.d(1372649770424194117L, key);
        try {
          addMethod.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The field is read again instead of reusing extras; the values therefore come from
        // whatever the field holds at this point.
        Object currentExtras = il.c(1421370544986007543L, key).get(this);
        Object[] valuesArgs = il.d();
        Method valuesMethod = il.d(1189474408622152511L, key);
        Object values;
        try {
          values = valuesMethod.invoke(currentExtras, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addAllArgs = il.a(values);
        Method addAllMethod = il.d(1421814886229104634L, key);
        try {
          addAllMethod.invoke(list, addAllArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && list == null) {
          Object[] reportArgs = il.a(7);
          Method reportMethod = il.d(1421253748508850393L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Pushes the current component type to a static target. The type is read from this. When it is
   * non-null and the guard array is null, the type is converted through a method on this, and the
   * static target, the converted value and a derived key are passed to an update method on this. A
   * null type ends the call without any update.
   */
  @Override
  public void o(long key) {
    try {
      long typeKey = key ^ 0x2365fb9bf450L;
      long updateKey = key ^ 0x7f537729dcf4L;
      int[] guard = c.C();
      Object[] typeArgs = il.a(il.c(511618340644377525L, key).get(null), typeKey);
      Method typeMethod = il.d(519040033344044166L, key);
      Object typeValue;
      try {
        typeValue = typeMethod.invoke(this, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.C.F type = (com.intellij.ide.C.F) typeValue;
      int[] check = guard;
      present: {
        IllegalStateException error;
        try {
          if (check != null) {
            return;
          }
          if (type != null) {
            break present;
          }
        } catch (IllegalStateException e) {
          try {
            throw a(e);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          return;
        } catch (IllegalStateException e) {
          error = e;
        }
        throw a(error);
      }
      // The target is a static value read through a reflective handle, so every instance sends its
      // update to the same target.
      Object target = il.c(509979488256556688L, key).get(null);
      Object[] convertArgs = il.a(type);
      Method convertMethod = il.d(539519276329325272L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(this, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = il.a(target, converted, updateKey);
      Method updateMethod = il.d(545655396478186201L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Activates a C1 handler at most once per instance while the guard array is null. The call
   * returns early when the boolean field is already set, when the handler is not a C1, when the
   * handler's kind is not the expected H value, when a static eligibility check rejects it, or
   * when its source A is empty or its item list fails a boolean check. The field is set only after
   * the activation call succeeds, so a failed activation can be tried again on a later call.
   */
  private void C(int keyHigh, char keyMid, int keyLow, b handler) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long typeKey = key ^ 0x4a4ce6023042L;
      long eligibleKey = key ^ 0x41cd0dc7eea9L;
      long emptyKey = key ^ 0x60b59bfd1b02L;
      long itemsKey = key ^ 0x37b93671dbe9L;
      long activateKey = key ^ 0xff87ca217d7L;
      int activateHigh = (int) (activateKey >>> 32);
      int activateMid = (int) (activateKey << 32 >>> 48);
      int activateLow = (int) (activateKey << 48 >>> 48);
      int[] guard = c.C();
      b current;
      cast: {
        boolean flag;
        checked: {
          try {
            // The flag is read before any other check, so once a launcher has been activated later
            // calls return without doing anything.
            flag = il.c(-4367924342609981831L, key).getBoolean(this);
            if (guard != null) {
              break checked;
            }
            if (flag) {
              return;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          try {
            current = handler;
            if (guard != null) {
              break cast;
            }
            flag = current instanceof C1;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
        if (!flag) {
          return;
        }
        current = handler;
      }
      C1 launcher = (C1) current;
      Object value;
      resolved: {
        IllegalStateException error;
        IllegalStateException secondary;
        failed: {
          try {
            // Reference comparison with a static H value; any other kind ends the call without
            // activation.
            Object[] kindArgs = il.a(il.c(-4391254509882158990L, key).get(null), typeKey);
            Method kindMethod = il.d(-4387463217249991577L, key);
            Object kind;
            try {
              kind = kindMethod.invoke(handler, kindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (kind != (H) il.c(-4394391822092216248L, key).get(null)) {
              return;
            }
            value = launcher;
            if (guard != null) {
              break resolved;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              break failed;
            }
          }
          try {
            try {
              // Static check on the launcher with a derived key. Its (value, long) shape matches
              // the static C(CH, long), which is true only for a non-null, non-empty source whose
              // kind is a static V value.
              Object[] eligibleArgs = il.a(value, eligibleKey);
              Method eligibleMethod = il.d(-4364445279758403794L, key);
              boolean eligible;
              try {
                eligible = (Boolean) eligibleMethod.invoke(null, eligibleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!eligible) {
                return;
              }
            } catch (IllegalStateException e) {
              error = e;
              break failed;
            }
            // The same method as the kind query, called with a different static selector, returns
            // the handler's source A.
            Object[] sourceArgs = il.a(il.c(-4391198601063935185L, key).get(null), typeKey);
            Method sourceMethod = il.d(-4387463217249991577L, key);
            try {
              value = sourceMethod.invoke(handler, sourceArgs);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            secondary = e;
            throw a(secondary);
          }
        }
        try {
          throw a(error);
        } catch (IllegalStateException e) {
          secondary = e;
        }
        throw a(secondary);
      }
      // The cast to A throws ClassCastException when the source query returns any other type.
      A source = (A) value;
      IllegalStateException error;
      activate: {
        InvocationTargetException invocationError;
        unwrap: {
          Object result;
          evaluated: {
            IllegalStateException stateError;
            IllegalStateException wrapped;
            stateFailure: {
              int[] check;
              direct: {
                queried: {
                  IllegalStateException lookupError;
                  try {
                    result = source;
                    check = guard;
                    // With a positive keyMid and a null guard array, an empty source ends the call
                    // before its items are read.
                    if (keyMid <= '\0') {
                      break direct;
                    }
                    if (check != null) {
                      break queried;
                    }
                    Object[] emptyArgs = il.a(emptyKey);
                    Method emptyMethod = il.d(-4394497316811093465L, key);
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(result, emptyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (empty) {
                      return;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw a(e);
                    } catch (IllegalStateException rethrown) {
                      lookupError = rethrown;
                      throw a(lookupError);
                    }
                  }
                  try {
                    Object[] itemsArgs = il.a(itemsKey);
                    Method itemsMethod = il.d(-4395015952459815967L, key);
                    try {
                      result = itemsMethod.invoke(source, itemsArgs);
                      break queried;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalStateException e) {
                    lookupError = e;
                  }
                  throw a(lookupError);
                }
                try {
                  if (keyLow < 0) {
                    break evaluated;
                  }
                  check = guard;
                } catch (IllegalStateException e) {
                  stateError = e;
                  break stateFailure;
                }
              }
              listed: {
                try {
                  if (check != null) {
                    break listed;
                  }
                  // A null item list leads straight to activation. A non-null list is read again,
                  // and its boolean check decides.
                  if (result == null) {
                    break activate;
                  }
                } catch (IllegalStateException e) {
                  stateError = e;
                  break stateFailure;
                }
                try {
                  Object[] itemsArgs = il.a(itemsKey);
                  Method itemsMethod = il.d(-4395015952459815967L, key);
                  try {
                    result = itemsMethod.invoke(source, itemsArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalStateException e) {
                  wrapped = e;
                  throw a(wrapped);
                }
              }
              try {
                // The boolean result of this check on the item list decides activation: true
                // activates, false returns.
                List items = (List) result;
                Object[] checkArgs = il.d();
                Method checkMethod = il.d(-4606772297833824080L, key);
                try {
                  result = checkMethod.invoke(items, checkArgs);
                  break evaluated;
                } catch (InvocationTargetException e) {
                  invocationError = e;
                  break unwrap;
                }
              } catch (IllegalStateException e) {
                error = e;
                throw a(error);
              }
            }
            try {
              throw a(stateError);
            } catch (IllegalStateException e) {
              wrapped = e;
            }
            throw a(wrapped);
          }
          try {
            boolean proceed;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              proceed = (Boolean) result;
            } catch (InvocationTargetException e) {
              invocationError = e;
              break unwrap;
            }
            if (proceed) {
              break activate;
            }
            return;
          } catch (IllegalStateException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          throw invocationError.getTargetException();
        } catch (IllegalStateException e) {
          error = e;
          throw a(error);
        }
      }
      // The activation key is split into int, char and int like the other derived keys, and the
      // call is invoked on the launcher itself.
      try {
        Object[] activateArgs = il.a(activateHigh, (char) activateMid, activateLow);
        Method activateMethod = il.d(-4360496327591013409L, key);
        try {
          activateMethod.invoke(launcher, activateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Set only after the activation call returns normally. If that call throws, the flag stays
        // false and a later call tries again.
        il.c(-4367924342609981831L, key).setBoolean(this, true);
        return;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw a(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Tells whether a holder's source qualifies. A null holder is reported as index 8 first. With a
   * positive key and a null guard array, the method returns false for a null or empty source.
   * Otherwise it returns true only when the source's kind is the same object as a static V value.
   * A non-empty source of another kind therefore returns false.
   */
  private static boolean C(@NotNull CH holder, long key) {
    try {
      long sourceKey = key ^ 0xb81ebc5deebL;
      long emptyKey = key ^ 0x2178963af5abL;
      long kindKey = key ^ 0x76743bb63540L;
      int[] guard = c.C();
      Object value;
      resolved: {
        checked: {
          IllegalStateException error;
          try {
            value = holder;
            if (guard != null) {
              break resolved;
            }
            if (value != null) {
              break checked;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] reportArgs = il.a(8);
            Method reportMethod = il.d(3298137290016343717L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            error = e;
          }
          throw a(error);
        }
        Object[] sourceArgs = il.a(il.c(3305272539330242270L, key).get(null), sourceKey);
        Method sourceMethod = il.d(3293777013373872846L, key);
        try {
          value = sourceMethod.invoke(holder, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      A source = (A) value;
      IllegalStateException error;
      IllegalStateException secondary;
      failed: {
        Object current;
        Object expected;
        guarded: {
          try {
            current = source;
            expected = guard;
            if (key <= 0L) {
              break guarded;
            }
            if (expected == null) {
              if (current == null) {
                return false;
              }
              current = source;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          try {
            expected = guard;
          } catch (IllegalStateException e) {
            error = e;
            break failed;
          }
        }
        IllegalStateException compareError;
        compare: {
          lookup: {
            try {
              if (key < 0L) {
                break compare;
              }
              if (expected != null) {
                break lookup;
              }
              // The emptiness query runs before the kind is read, so an empty source returns false
              // even when its kind would match.
              Object[] emptyArgs = il.a(emptyKey);
              Method emptyMethod = il.d(3290682395641422990L, key);
              boolean empty;
              try {
                empty = (Boolean) emptyMethod.invoke(current, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                return false;
              }
            } catch (IllegalStateException e) {
              error = e;
              break failed;
            }
            try {
              Object[] kindArgs = il.a(kindKey);
              Method kindMethod = il.d(3290026363711573320L, key);
              try {
                current = kindMethod.invoke(source, kindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              secondary = e;
              throw a(secondary);
            }
          }
          try {
            expected = il.c(3286474665224851477L, key).get(null);
          } catch (IllegalStateException e) {
            compareError = e;
            throw a(compareError);
          }
        }
        try {
          // Identity comparison, not equals: only the exact static V instance counts as a match.
          if (current == (com.intellij.ide.C.K.V) expected) {
            return true;
          }
          return false;
        } catch (IllegalStateException e) {
          compareError = e;
        }
        throw a(compareError);
      }
      try {
        throw a(error);
      } catch (IllegalStateException e) {
        secondary = e;
      }
      throw a(secondary);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Groups handlers by type. For W, C1 and M in that order, the first element whose class is
   * assignable to the type is passed to a consumer that puts it into a new LinkedHashMap under a
   * static key for that type. The map holds at most three entries and iterates in insertion order.
   * A null list is reported as index 9.
   */
  private static Map C(@NotNull int keyHigh, @NotNull List handlers, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long findKey = key ^ 0x12a3f2672179L;
      int findHigh = (int) (findKey >>> 32);
      int findMid = (int) (findKey << 32 >>> 48);
      int findLow = (int) (findKey << 48 >>> 48);
      try {
        if (handlers == null) {
          Object[] reportArgs = il.a(9);
          Method reportMethod = il.d(6211611901653531988L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // LinkedHashMap keeps insertion order, which is the order later users see when they iterate
      // U.
      LinkedHashMap map = new LinkedHashMap<>();
      // The same search overload is used for each of the three types. It returns an Optional, and
      // the call below runs the consumer on the found element.
      Object[] wFindArgs = il.a(findHigh, (char) findMid, handlers, findLow, W.class);
      Method wFindMethod = il.d(6213523502086249529L, key);
      Object wFound;
      try {
        wFound = wFindMethod.invoke(null, wFindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wPutArgs = il.a((Consumer<b>) entry -> {
        try {
          long putKey = 99172626683520L;
          Object[] putArgs = il.a(il.c(6275770188149059424L, putKey).get(null), entry);
          Method putMethod = il.d(6339197315812723541L, putKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method wPresentMethod = il.d(6230308881070834166L, key);
      try {
        wPresentMethod.invoke(wFound, wPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // C1 is searched second, so its entry follows the W entry in iteration order.
      Object[] launcherFindArgs = il.a(findHigh, (char) findMid, handlers, findLow, C1.class);
      Method launcherFindMethod = il.d(6213523502086249529L, key);
      Object launcherFound;
      try {
        launcherFound = launcherFindMethod.invoke(null, launcherFindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] launcherPutArgs = il.a((Consumer<b>) entry -> {
        try {
          long putKey = 54666839556295L;
          Object[] putArgs = il.a(il.c(-9128398397826613974L, putKey).get(null), entry);
          Method putMethod = il.d(-9097779405362406126L, putKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method launcherPresentMethod = il.d(6230308881070834166L, key);
      try {
        launcherPresentMethod.invoke(launcherFound, launcherPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // M is searched last. The map is returned right after this call, and later insertions would
      // follow M.
      Object[] mFindArgs = il.a(findHigh, (char) findMid, handlers, findLow, M.class);
      Method mFindMethod = il.d(6213523502086249529L, key);
      Object mFound;
      try {
        mFound = mFindMethod.invoke(null, mFindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mPutArgs = il.a((Consumer<b>) entry -> {
        try {
          long putKey = 4561389029213L;
          Object[] putArgs = il.a(il.c(496579942137366552L, putKey).get(null), entry);
          Method putMethod = il.d(442483384111258248L, putKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method mPresentMethod = il.d(6230308881070834166L, key);
      try {
        mPresentMethod.invoke(mFound, mPutArgs);
        return map;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the first element of handlers whose class is assignable to type, wrapped into an
   * Optional by a static method. ContainerUtil.find yields null when nothing matches, so in that
   * case the wrapper receives null.
   */
  private static Optional C(int keyHigh, char keyMid, List handlers, int keyLow, Class type) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] wrapArgs = il.a((b) ContainerUtil.find(handlers, candidate -> lambda$made$0(type, (b) candidate)));
      Method wrapMethod = il.d(8579086674681785466L, key);
      try {
        return (Optional) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * isAssignableFrom accepts the class itself and any subclass or implementation, so a subclass of
   * W also matches W.
   */
  private static boolean lambda$made$0(Class type, b handler) {
    return type.isAssignableFrom(handler.getClass());
  }

  private static boolean lambda$made$7(b handler) {
    return handler instanceof C1;
  }

  private static boolean lambda$made$8(b handler) {
    return handler instanceof R;
  }

  // Reports a null parameter, or a null result for index 7.
  private static void C(int index) {
    // Fixed key for the table lookups. The format and up to three arguments are chosen by index
    // and formatted into the exception that is thrown.
    long key = 116309821220751L;
    int[] guard = c.C();
    String format;
    chosen: {
      try {
        // Index 7 takes its own format string; every other index shares one.
        switch (index) {
          case 7:
            break;
          default:
            format = a(-2106819180 - 6079, 2106819180 + 27680, (int) key);
            break chosen;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = a(-2106819180 - 6074, -2106819180 - 12361, (int) key);
    }
    int size;
    sized: {
      IllegalStateException error;
      try {
        size = index;
        if (guard != null) {
          break sized;
        }
        // Index 7 gets a two-element argument array, every other index three.
        switch (size) {
          case 7:
            size = 2;
            break sized;
          default:
            break;
        }
      } catch (IllegalStateException e) {
        try {
          throw a(e);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw a(error);
    }
    Object[] args;
    first: {
      IllegalStateException error;
      eightCase: {
        IllegalStateException outerError;
        sevenFailed: {
          sevenCase: {
            IllegalStateException middleError;
            tripleFailed: {
              tripleCase: {
                IllegalStateException innerError;
                secondFailed: {
                  secondCase: {
                    IllegalStateException deepError;
                    pairFailed: {
                      pairCase: {
                        IllegalStateException deepestError;
                        defaultFailed: {
                          try {
                            args = new Object[size];
                            if (guard != null) {
                              break first;
                            }
                            // First argument: indices 1 and 5 share one string, 2 and 6 another,
                            // and 3, 4 and 9 another. Indices 7 and 8 each have their own string,
                            // and any other index uses a default.
                            switch (index) {
                              case 1:
                              case 5:
                                break pairCase;
                              case 2:
                              case 6:
                                break secondCase;
                              case 3:
                              case 4:
                              case 9:
                                break tripleCase;
                              case 7:
                                break sevenCase;
                              case 8:
                                break eightCase;
                              default:
                                break;
                            }
                          } catch (IllegalStateException e) {
                            try {
                              throw a(e);
                            } catch (IllegalStateException rethrown) {
                              deepestError = rethrown;
                              break defaultFailed;
                            }
                          }
                          try {
                            try {
                              args[0] = a(-2106819180 - 6073, 2106819180 + 16193, (int) key);
                              if (guard != null) {
                                break pairCase;
                              }
                              break first;
                            } catch (IllegalStateException e) {
                              deepestError = e;
                            }
                          } catch (IllegalStateException e) {
                            deepError = e;
                            break pairFailed;
                          }
                        }
                        try {
                          throw a(deepestError);
                        } catch (IllegalStateException e) {
                          deepError = e;
                          break pairFailed;
                        }
                      }
                      try {
                        try {
                          args[0] = a(-2106819180 - 6076, -2106819180 - 5813, (int) key);
                          if (guard != null) {
                            break secondCase;
                          }
                          break first;
                        } catch (IllegalStateException e) {
                          deepError = e;
                        }
                      } catch (IllegalStateException e) {
                        innerError = e;
                        break secondFailed;
                      }
                    }
                    try {
                      throw a(deepError);
                    } catch (IllegalStateException e) {
                      innerError = e;
                      break secondFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = a(-2106819180 - 6075, 2106819180 + 16151, (int) key);
                      if (guard != null) {
                        break tripleCase;
                      }
                      break first;
                    } catch (IllegalStateException e) {
                      innerError = e;
                    }
                  } catch (IllegalStateException e) {
                    middleError = e;
                    break tripleFailed;
                  }
                }
                try {
                  throw a(innerError);
                } catch (IllegalStateException e) {
                  middleError = e;
                  break tripleFailed;
                }
              }
              try {
                try {
                  args[0] = a(-2106819180 - 6070, 2106819180 + 31370, (int) key);
                  if (guard != null) {
                    break sevenCase;
                  }
                  break first;
                } catch (IllegalStateException e) {
                  middleError = e;
                }
              } catch (IllegalStateException e) {
                outerError = e;
                break sevenFailed;
              }
            }
            try {
              throw a(middleError);
            } catch (IllegalStateException e) {
              outerError = e;
              break sevenFailed;
            }
          }
          try {
            try {
              args[0] = a(-2106819180 - 6069, -2106819180 - 3384, (int) key);
              if (guard != null) {
                break eightCase;
              }
              break first;
            } catch (IllegalStateException e) {
              outerError = e;
            }
          } catch (IllegalStateException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          throw a(outerError);
        } catch (IllegalStateException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        args[0] = a(-2106819180 - 6072, 2106819180 + 24815, (int) key);
        break first;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw a(error);
    }
    second: {
      IllegalStateException error;
      try {
        // Second argument: one string for index 7, another for every other index.
        switch (index) {
          case 7:
            break;
          default:
            args[1] = a(-2106819180 - 6071, -2106819180 - 8992, (int) key);
            if (guard != null) {
              break;
            }
            break second;
        }
      } catch (IllegalStateException e) {
        try {
          throw a(e);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        args[1] = a(-2106819180 - 6098, -2106819180 - 8092, (int) key);
        break second;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw a(error);
    }
    third: {
      IllegalStateException error;
      nineCase: {
        IllegalStateException outerError;
        eightFailed: {
          eightCase: {
            IllegalStateException middleError;
            sevenFailed: {
              sevenCase: {
                IllegalStateException innerError;
                pairFailed: {
                  pairCase: {
                    IllegalStateException deepError;
                    fourFailed: {
                      try {
                        // Third argument, skipped for index 7, whose array has two slots. Index 4
                        // has its own string, 5 and 6 share one, 8 and 9 each have their own, and
                        // any other index uses a default.
                        switch (index) {
                          case 4:
                            break;
                          case 5:
                          case 6:
                            break pairCase;
                          case 7:
                            break sevenCase;
                          case 8:
                            break eightCase;
                          case 9:
                            break nineCase;
                          default:
                            args[2] = a(-2106819180 - 6097, -2106819180 - 16320, (int) key);
                            if (guard != null) {
                              break;
                            }
                            break third;
                        }
                      } catch (IllegalStateException e) {
                        try {
                          throw a(e);
                        } catch (IllegalStateException rethrown) {
                          deepError = rethrown;
                          break fourFailed;
                        }
                      }
                      try {
                        try {
                          args[2] = a(-2106819180 - 6100, 2106819180 + 26589, (int) key);
                          if (guard != null) {
                            break pairCase;
                          }
                          break third;
                        } catch (IllegalStateException e) {
                          deepError = e;
                        }
                      } catch (IllegalStateException e) {
                        innerError = e;
                        break pairFailed;
                      }
                    }
                    try {
                      throw a(deepError);
                    } catch (IllegalStateException e) {
                      innerError = e;
                      break pairFailed;
                    }
                  }
                  try {
                    try {
                      args[2] = a(-2106819180 - 6099, 2106819180 + 7969, (int) key);
                      if (guard != null) {
                        break sevenCase;
                      }
                      break third;
                    } catch (IllegalStateException e) {
                      innerError = e;
                    }
                  } catch (IllegalStateException e) {
                    middleError = e;
                    break sevenFailed;
                  }
                }
                try {
                  throw a(innerError);
                } catch (IllegalStateException e) {
                  middleError = e;
                  break sevenFailed;
                }
              }
              try {
                try {
                  if (guard != null) {
                    break eightCase;
                  }
                  break third;
                } catch (IllegalStateException e) {
                  middleError = e;
                }
              } catch (IllegalStateException e) {
                outerError = e;
                break eightFailed;
              }
            }
            try {
              throw a(middleError);
            } catch (IllegalStateException e) {
              outerError = e;
              break eightFailed;
            }
          }
          try {
            try {
              args[2] = a(-2106819180 - 6094, -2106819180 - 31811, (int) key);
              if (guard != null) {
                break nineCase;
              }
              break third;
            } catch (IllegalStateException e) {
              outerError = e;
            }
          } catch (IllegalStateException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          throw a(outerError);
        } catch (IllegalStateException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        args[2] = a(-2106819180 - 6093, 2106819180 + 29908, (int) key);
        break third;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw a(error);
    }
    RuntimeException failure;
    built: {
      String message;
      try {
        // Index 7 becomes an IllegalStateException and every other index an
        // IllegalArgumentException. Every path ends in a throw, so the method never returns
        // normally.
        message = String.format(format, args);
        switch (index) {
          case 7:
            break;
          default:
            failure = new IllegalArgumentException(message);
            break built;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      failure = new IllegalStateException(message);
    }
    throw failure;
  }

  /**
   * Returns its argument unchanged, so each throw a(e) rethrows the very same exception object
   * with its original stack trace.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes a string from the table and caches it.
  private static String a(int id, int seed, int key) {
    // Maps the id to a slot: (id ^ key ^ 0xffff825d) & 0xffff must fall in 0..21, the size of both
    // tables, or the array access throws. The cache is keyed by slot only, so the seed and key of
    // the first call for a slot fix the cached text, and later calls just return it.
    int index = (id ^ key ^ 0xffff825d) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the stored first char picks a shift from a fixed table of 256 values. The
      // first char is then decoded like the others, so an entry must not be empty.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 17;
          break;
        case 1:
          shift = 106;
          break;
        case 2:
          shift = 6;
          break;
        case 3:
          shift = 60;
          break;
        case 4:
          shift = 62;
          break;
        case 5:
          shift = 55;
          break;
        case 6:
          shift = 100;
          break;
        case 7:
          shift = 226;
          break;
        case 8:
          shift = 252;
          break;
        case 9:
          shift = 166;
          break;
        case 10:
          shift = 26;
          break;
        case 11:
          shift = 172;
          break;
        case 12:
          shift = 233;
          break;
        case 13:
          shift = 113;
          break;
        case 14:
          shift = 254;
          break;
        case 15:
          shift = 108;
          break;
        case 16:
          shift = 232;
          break;
        case 17:
          shift = 49;
          break;
        case 18:
          shift = 89;
          break;
        case 19:
          shift = 228;
          break;
        case 20:
          shift = 176;
          break;
        case 21:
          shift = 163;
          break;
        case 22:
          shift = 188;
          break;
        case 23:
          shift = 174;
          break;
        case 24:
          shift = 193;
          break;
        case 25:
          shift = 71;
          break;
        case 26:
          shift = 164;
          break;
        case 27:
          shift = 255;
          break;
        case 28:
          shift = 95;
          break;
        case 29:
          shift = 133;
          break;
        case 30:
          shift = 102;
          break;
        case 31:
          shift = 63;
          break;
        case 32:
          shift = 0;
          break;
        case 33:
          shift = 159;
          break;
        case 34:
          shift = 250;
          break;
        case 35:
          shift = 239;
          break;
        case 36:
          shift = 30;
          break;
        case 37:
          shift = 130;
          break;
        case 38:
          shift = 141;
          break;
        case 39:
          shift = 248;
          break;
        case 40:
          shift = 213;
          break;
        case 41:
          shift = 169;
          break;
        case 42:
          shift = 200;
          break;
        case 43:
          shift = 72;
          break;
        case 44:
          shift = 11;
          break;
        case 45:
          shift = 74;
          break;
        case 46:
          shift = 197;
          break;
        case 47:
          shift = 99;
          break;
        case 48:
          shift = 127;
          break;
        case 49:
          shift = 34;
          break;
        case 50:
          shift = 211;
          break;
        case 51:
          shift = 178;
          break;
        case 52:
          shift = 142;
          break;
        case 53:
          shift = 47;
          break;
        case 54:
          shift = 7;
          break;
        case 55:
          shift = 42;
          break;
        case 56:
          shift = 185;
          break;
        case 57:
          shift = 29;
          break;
        case 58:
          shift = 27;
          break;
        case 59:
          shift = 140;
          break;
        case 60:
          shift = 201;
          break;
        case 61:
          shift = 111;
          break;
        case 62:
          shift = 243;
          break;
        case 63:
          shift = 131;
          break;
        case 64:
          shift = 245;
          break;
        case 65:
          shift = 195;
          break;
        case 66:
          shift = 19;
          break;
        case 67:
          shift = 144;
          break;
        case 68:
          shift = 205;
          break;
        case 69:
          shift = 249;
          break;
        case 70:
          shift = 139;
          break;
        case 71:
          shift = 190;
          break;
        case 72:
          shift = 93;
          break;
        case 73:
          shift = 79;
          break;
        case 74:
          shift = 110;
          break;
        case 75:
          shift = 225;
          break;
        case 76:
          shift = 52;
          break;
        case 77:
          shift = 146;
          break;
        case 78:
          shift = 158;
          break;
        case 79:
          shift = 167;
          break;
        case 80:
          shift = 237;
          break;
        case 81:
          shift = 85;
          break;
        case 82:
          shift = 68;
          break;
        case 83:
          shift = 183;
          break;
        case 84:
          shift = 38;
          break;
        case 85:
          shift = 33;
          break;
        case 86:
          shift = 3;
          break;
        case 87:
          shift = 240;
          break;
        case 88:
          shift = 92;
          break;
        case 89:
          shift = 39;
          break;
        case 90:
          shift = 36;
          break;
        case 91:
          shift = 230;
          break;
        case 92:
          shift = 70;
          break;
        case 93:
          shift = 91;
          break;
        case 94:
          shift = 216;
          break;
        case 95:
          shift = 182;
          break;
        case 96:
          shift = 53;
          break;
        case 97:
          shift = 37;
          break;
        case 98:
          shift = 171;
          break;
        case 99:
          shift = 78;
          break;
        case 100:
          shift = 4;
          break;
        case 101:
          shift = 115;
          break;
        case 102:
          shift = 50;
          break;
        case 103:
          shift = 202;
          break;
        case 104:
          shift = 1;
          break;
        case 105:
          shift = 82;
          break;
        case 106:
          shift = 86;
          break;
        case 107:
          shift = 21;
          break;
        case 108:
          shift = 67;
          break;
        case 109:
          shift = 210;
          break;
        case 110:
          shift = 45;
          break;
        case 111:
          shift = 13;
          break;
        case 112:
          shift = 147;
          break;
        case 113:
          shift = 152;
          break;
        case 114:
          shift = 94;
          break;
        case 115:
          shift = 217;
          break;
        case 116:
          shift = 246;
          break;
        case 117:
          shift = 181;
          break;
        case 118:
          shift = 104;
          break;
        case 119:
          shift = 48;
          break;
        case 120:
          shift = 208;
          break;
        case 121:
          shift = 10;
          break;
        case 122:
          shift = 112;
          break;
        case 123:
          shift = 120;
          break;
        case 124:
          shift = 219;
          break;
        case 125:
          shift = 97;
          break;
        case 126:
          shift = 251;
          break;
        case 127:
          shift = 40;
          break;
        case 128:
          shift = 118;
          break;
        case 129:
          shift = 242;
          break;
        case 130:
          shift = 24;
          break;
        case 131:
          shift = 227;
          break;
        case 132:
          shift = 236;
          break;
        case 133:
          shift = 165;
          break;
        case 134:
          shift = 57;
          break;
        case 135:
          shift = 98;
          break;
        case 136:
          shift = 122;
          break;
        case 137:
          shift = 114;
          break;
        case 138:
          shift = 128;
          break;
        case 139:
          shift = 154;
          break;
        case 140:
          shift = 204;
          break;
        case 141:
          shift = 87;
          break;
        case 142:
          shift = 135;
          break;
        case 143:
          shift = 218;
          break;
        case 144:
          shift = 84;
          break;
        case 145:
          shift = 9;
          break;
        case 146:
          shift = 253;
          break;
        case 147:
          shift = 138;
          break;
        case 148:
          shift = 56;
          break;
        case 149:
          shift = 145;
          break;
        case 150:
          shift = 125;
          break;
        case 151:
          shift = 75;
          break;
        case 152:
          shift = 155;
          break;
        case 153:
          shift = 124;
          break;
        case 154:
          shift = 32;
          break;
        case 155:
          shift = 96;
          break;
        case 156:
          shift = 20;
          break;
        case 157:
          shift = 123;
          break;
        case 158:
          shift = 180;
          break;
        case 159:
          shift = 244;
          break;
        case 160:
          shift = 18;
          break;
        case 161:
          shift = 191;
          break;
        case 162:
          shift = 207;
          break;
        case 163:
          shift = 134;
          break;
        case 164:
          shift = 177;
          break;
        case 165:
          shift = 231;
          break;
        case 166:
          shift = 186;
          break;
        case 167:
          shift = 117;
          break;
        case 168:
          shift = 119;
          break;
        case 169:
          shift = 16;
          break;
        case 170:
          shift = 65;
          break;
        case 171:
          shift = 160;
          break;
        case 172:
          shift = 149;
          break;
        case 173:
          shift = 223;
          break;
        case 174:
          shift = 247;
          break;
        case 175:
          shift = 187;
          break;
        case 176:
          shift = 214;
          break;
        case 177:
          shift = 83;
          break;
        case 178:
          shift = 25;
          break;
        case 179:
          shift = 153;
          break;
        case 180:
          shift = 5;
          break;
        case 181:
          shift = 69;
          break;
        case 182:
          shift = 12;
          break;
        case 183:
          shift = 157;
          break;
        case 184:
          shift = 199;
          break;
        case 185:
          shift = 59;
          break;
        case 186:
          shift = 46;
          break;
        case 187:
          shift = 168;
          break;
        case 188:
          shift = 203;
          break;
        case 189:
          shift = 64;
          break;
        case 190:
          shift = 206;
          break;
        case 191:
          shift = 173;
          break;
        case 192:
          shift = 35;
          break;
        case 193:
          shift = 220;
          break;
        case 194:
          shift = 58;
          break;
        case 195:
          shift = 235;
          break;
        case 196:
          shift = 222;
          break;
        case 197:
          shift = 234;
          break;
        case 198:
          shift = 105;
          break;
        case 199:
          shift = 77;
          break;
        case 200:
          shift = 189;
          break;
        case 201:
          shift = 196;
          break;
        case 202:
          shift = 241;
          break;
        case 203:
          shift = 126;
          break;
        case 204:
          shift = 88;
          break;
        case 205:
          shift = 129;
          break;
        case 206:
          shift = 22;
          break;
        case 207:
          shift = 2;
          break;
        case 208:
          shift = 175;
          break;
        case 209:
          shift = 43;
          break;
        case 210:
          shift = 162;
          break;
        case 211:
          shift = 31;
          break;
        case 212:
          shift = 101;
          break;
        case 213:
          shift = 198;
          break;
        case 214:
          shift = 209;
          break;
        case 215:
          shift = 90;
          break;
        case 216:
          shift = 61;
          break;
        case 217:
          shift = 224;
          break;
        case 218:
          shift = 194;
          break;
        case 219:
          shift = 14;
          break;
        case 220:
          shift = 8;
          break;
        case 221:
          shift = 221;
          break;
        case 222:
          shift = 121;
          break;
        case 223:
          shift = 136;
          break;
        case 224:
          shift = 107;
          break;
        case 225:
          shift = 80;
          break;
        case 226:
          shift = 73;
          break;
        case 227:
          shift = 15;
          break;
        case 228:
          shift = 23;
          break;
        case 229:
          shift = 41;
          break;
        case 230:
          shift = 51;
          break;
        case 231:
          shift = 143;
          break;
        case 232:
          shift = 54;
          break;
        case 233:
          shift = 116;
          break;
        case 234:
          shift = 148;
          break;
        case 235:
          shift = 192;
          break;
        case 236:
          shift = 137;
          break;
        case 237:
          shift = 179;
          break;
        case 238:
          shift = 212;
          break;
        case 239:
          shift = 132;
          break;
        case 240:
          shift = 103;
          break;
        case 241:
          shift = 229;
          break;
        case 242:
          shift = 238;
          break;
        case 243:
          shift = 150;
          break;
        case 244:
          shift = 109;
          break;
        case 245:
          shift = 66;
          break;
        case 246:
          shift = 28;
          break;
        case 247:
          shift = 151;
          break;
        case 248:
          shift = 156;
          break;
        case 249:
          shift = 44;
          break;
        case 250:
          shift = 184;
          break;
        case 251:
          shift = 215;
          break;
        case 252:
          shift = 170;
          break;
        case 253:
          shift = 76;
          break;
        case 254:
          shift = 81;
          break;
        default:
          shift = 161;
          break;
      }
      int mask;
      // mask = seed ^ key. Its low byte minus shift, wrapped into 0..255, starts the key for even
      // positions. A low byte of 16 with a shift of 17 gives -1, which wraps to 255.
      int evenKey = ((mask = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8-15 of the mask, minus the same shift and wrapped the same way, start the key for
      // odd positions.
      int oddKey = ((mask & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so a change at one position alters only
      // the later chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After each XOR the key for this parity is rotated right by 3 within 8 bits and mixed
          // with the decoded char. Each char's key therefore depends on the decoded chars before
          // it at the same parity. Rotating 8 gives 1, since 8 >>> 3 is 1 and 8 << 5 is 256, which
          // the mask drops.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so repeated calls for a slot return the same String object.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * Throws any Throwable without declaring it. T is inferred as RuntimeException at call sites and
   * the cast is erased, so checked exceptions pass out unchanged. The RuntimeException return type
   * lets callers write throw rethrow$(e), which tells the compiler the path ends; the method
   * itself never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
