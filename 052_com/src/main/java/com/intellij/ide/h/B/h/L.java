/*
 * Combines a list of child objects of type C into one object that keeps the children indexed by
 * kind, holds the first child of type p as a fixed fallback, and passes events both ways between
 * itself and the children. The constructor runs a fixed sequence: it checks the children, builds
 * the kind map, resolves the p child, links item and source, and then attaches listeners. Almost
 * every call to another method, field or library object goes through handles from nh.d and nh.c,
 * each chosen by a long id plus a key. Keys travel between methods as int/short/int parts and are
 * joined back on arrival. Message text comes from a string table that the static initializer fills
 * into a and that a(int, int, int) decodes into the c cache on first use.
 */
package com.intellij.ide.h.B.h;

import com.intellij.ide.h.B.hr;
import com.intellij.ide.licensing.nh;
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
 * Extends c and implements V. A and e are assigned once in the constructor, and later methods
 * reach fields of this through nh.c handles rather than by name.
 */
public class L extends c implements V {
  /**
   * Children keyed by g, assigned from h(int, short, int, List) in the constructor; that method
   * builds a LinkedHashMap, so iteration follows the order in which entries were added.
   */
  private final Map<com.intellij.ide.h.B.g, C> A;
  @NotNull
  private final p e;
  private boolean j;
  /**
   * Encoded message strings, one per slot, filled by the static initializer and read by slot in
   * a(int, int, int).
   */
  private static final String[] a;
  /**
   * Decoded-string cache that runs parallel to a; every slot stays null until a(int, int, int)
   * first decodes it.
   */
  private static final String[] c;

  // Decodes the packed string table used by a(int, int, int).
  static {
    // The table has 22 entries, the same size as the c cache, so the slots used by a(int, int,
    // int) must stay within 0..21.
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length is given here; every later length is read as a single char from
    // packed at the position just past the previous chunk.
    char chunkLength = '\u0012';
    int position = -1;
    outer: while (true) {
      // Seed for the first stream. The second stream uses 24, set further down, and each character
      // is XORed with seed ^ mask.
      int seed = 51;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int multiple;
        // A chunk longer than one char starts with the end-of-chunk test, while a one-char chunk
        // goes straight to XORing its only char.
        if (charCount <= 1) {
          multiple = 0;
        } else {
          multiple = 1;
        }
        while (true) {
          if (multiple != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy2 = seedCopy;
            limit = limitCopy;
            // Once charIndex reaches the chunk length, every char of the chunk has been XORed
            // exactly once, so the buffer is interned and stored.
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitCopy2 = limit;
              // mode is -1 while the first stream is read and 0 for the second. The default branch
              // switches to the second stream when the first runs out, and case 0 publishes the
              // table when the second runs out.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // a and the empty cache c are assigned only after the second stream has been
                  // consumed, so both are set before the initializer finishes and before any call
                  // to a(int, int, int).
                  a = decoded;
                  c = new String[22];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // Switches to the second stream with chunk length 10. position is reset to -1 so
                  // that the increment below makes the first substring start at 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\n';
                  position = -1;
                  break;
              }
              seed = 24;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            multiple = 0;
            continue;
          }
          int seedValue = seedCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] current = target;
            int currentIndex = targetIndex;
            int currentSeed = seedValue;
            char ch = target[targetIndex];
            int mask;
            // The mask repeats every 7 characters. For example, index 8 gives 8 % 7 = 1 and mask
            // 50, and with seed 51 that char is XORed with 51 ^ 50 = 1.
            switch (charIndex % 7) {
              case 0:
                mask = 79;
                break;
              case 1:
                mask = 50;
                break;
              case 2:
                mask = 32;
                break;
              case 3:
                mask = 49;
                break;
              case 4:
                mask = 113;
                break;
              case 5:
                mask = 91;
                break;
              default:
                mask = 10;
                break;
            }
            current[currentIndex] = (char) (ch ^ (currentSeed ^ mask));
            charIndex++;
            // Both seeds are nonzero, so after each char control goes back to the end-of-chunk
            // test instead of staying on one position.
            if (seedCopy != 0) {
              multiple = 1;
              break;
            }
            seedValue = seedCopy;
            target = buffer;
            targetIndex = seedCopy;
          }
        }
      }
    }
  }

  /**
   * Null arguments are rejected first. Then the steps run in order: check the children, fill A,
   * set e, link item and source, and attach listeners, so the link step and the listeners see A
   * and e already assigned.
   */
  public L(@NotNull int keyHigh, @NotNull short keyMid, @NotNull com.intellij.ide.h.x ctx, @NotNull com.intellij.ide.h.V item,
           @NotNull hr source, @NotNull List children, int keyLow) throws IllegalAccessException {
    // Joins the key: keyHigh fills bits 32 and up, the low 16 bits of keyMid fill bits 16..31 and
    // the low 16 bits of keyLow fill bits 0..15. For example, keyHigh 1, keyMid -1 and keyLow 2
    // give 0x1FFFF0002.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Each step gets its own derived key, the main key XOR a fixed constant.
    long superKey = key ^ 0x79f8bdb60a69L;
    long validationKey = key ^ 0x3e3a9c801659L;
    // Splitting into high, mid and low parts is the exact inverse of the join above, so a callee
    // that joins the parts the same way gets validationKey back unchanged.
    int validationHigh = (int) (validationKey >>> 32);
    int validationMid = (int) (validationKey << 32 >>> 48);
    int validationLow = (int) (validationKey << 48 >>> 48);
    long mapKey = key ^ 0x491af9cfeb6aL;
    int mapHigh = (int) (mapKey >>> 32);
    int mapMid = (int) (mapKey << 32 >>> 48);
    int mapLow = (int) (mapKey << 48 >>> 48);
    long findKey = key ^ 0x7656f0661f64L;
    long linkKey = key ^ 0x6d7f19c0ab9fL;
    long listenerKey = key ^ 0x6f7f3b01ebe8L;
    // Uses the same constant as listenerKey, so both hold the same value.
    long childListenerKey = key ^ 0x6f7f3b01ebe8L;
    // flag, from hs.h(), decides how far the child loop below runs.
    int flag = hs.h();
    // h(int) always throws, here an IllegalArgumentException for indices 0 to 3, so a null
    // argument stops construction before super is reached.
    if (ctx == null) {
      h(0);
    }
    if (item == null) {
      h(1);
    }
    if (source == null) {
      h(2);
    }
    if (children == null) {
      h(3);
    }
    // The last super argument is a static field value read through a handle with get(null).
    super(ctx, item, superKey, source, (com.intellij.ide.h.B.N) nh.c(8346544249653007590L, key).get(null));
    try {
      // Sets a boolean field of this to false before any listener is attached.
      nh.c(8301516545242112995L, key).setBoolean(this, false);
      // The arguments have the shape of h(int, List, short, int), the children check below. Its
      // exceptions leave the constructor unchanged.
      Object[] validateArgs = nh.a(validationHigh, children, (short) validationMid, validationLow);
      Method validateMethod = nh.d(8301590170267469495L, key);
      try {
        validateMethod.invoke(this, validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments have the shape of h(int, short, int, List), and the call has a null
      // receiver, as for a static method; its Map result becomes A.
      Object[] mapArgs = nh.a(mapHigh, (short) mapMid, mapLow, children);
      Method mapMethod = nh.d(8301674992065267857L, key);
      Map map;
      try {
        map = (Map) mapMethod.invoke(null, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      A = map;
      // The arguments have the shape of h(List, Class, long), which searches the children for the
      // first one whose class is p or a subtype of it.
      Object[] findArgs = nh.a(children, p.class, findKey);
      Method findMethod = nh.d(8301703711804677408L, key);
      Object found;
      try {
        found = findMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The call on found receives a supplier that builds an IllegalStateException with
      // String.valueOf(item) between two table strings, and the result of that call is stored as
      // e.
      Object[] orElseArgs = nh.a((Supplier<IllegalStateException>) () -> {
        // (int) stringKey keeps only the low 32 bits of the constant, and those bits select and
        // decode both table strings.
        long stringKey = 121501545272636L;
        String itemText = String.valueOf(item);
        return new IllegalStateException(a(-1215412110 - 32591, -1215412110 - 26161, (int) stringKey) + itemText
            + a(-1215412110 - 32593, 1215412110 + 27607, (int) stringKey));
      });
      Method orElseMethod = nh.d(8301809194920960265L, key);
      Object resolved;
      try {
        resolved = orElseMethod.invoke(found, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.e = (p) resolved;
      // The arguments have the shape of h(long, V, hr), which registers the child factory and
      // wires selection and events between this object and its children.
      Object[] linkArgs = nh.a(linkKey, item, source);
      Method linkMethod = nh.d(8302994237219712807L, key);
      try {
        linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers on this a consumer of C. For each child it receives, the consumer calls a method
      // on this with the child and three key parts, the shape of B(C, int, short, int).
      Object[] listenerArgs = nh.a(listenerKey, nh.c(8303034575614062426L, key).get(null), (Consumer<C>) child -> {
        try {
          long lambdaKey = 10959850248418L;
          // The consumer rebuilds its key parts from the constant lambdaKey instead of capturing
          // the constructor's key.
          long registerKey = lambdaKey ^ 0x6a74cc29f5afL;
          Object[] registerArgs = nh.a(child, (int) (registerKey >>> 32), (short) (int) (registerKey << 32 >>> 48),
              (int) (registerKey << 48 >>> 48));
          Method registerMethod = nh.d(1889706229171749296L, lambdaKey);
          try {
            registerMethod.invoke(this, registerArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          // rethrow lets a checked Throwable leave the Consumer, whose accept method cannot
          // declare one.
          throw rethrow(thrown);
        }
      });
      Method listenerMethod = nh.d(8317624314042875811L, key);
      try {
        listenerMethod.invoke(this, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = nh.d();
      Method iteratorMethod = nh.d(8112542965644229605L, key);
      Iterator iterator;
      try {
        // Walks the children through handle-resolved calls on the list and on the returned
        // Iterator.
        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = nh.d();
        Method hasNextMethod = nh.d(8109076583230434612L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = nh.d();
        Method nextMethod = nh.d(8109107640274632903L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        C child = (C) next;
        try {
          // Subscribes this to the child. Each event w from the child is forwarded to a method of
          // this together with a static value read through a handle.
          Object[] childArgs = nh.a(childListenerKey, nh.c(8306896317289548676L, key).get(null),
              (Consumer<com.intellij.ide.h.q.w>) event -> {
            try {
              long lambdaKey = 42172333770333L;
              Object[] eventArgs = nh.a(lambdaKey ^ 0x487db2674857L, nh.c(4969490854149979195L, lambdaKey).get(null), event);
              Method eventMethod = nh.d(4929455879473676247L, lambdaKey);
              try {
                eventMethod.invoke(this, eventArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method childMethod = nh.d(8307439874158754848L, key);
          try {
            childMethod.invoke(child, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // If flag is 0 the loop moves on to the next child. Otherwise it stops after the first
          // child: with keyMid >= 0 the constructor returns and the model listener is never
          // registered, and with keyMid < 0 it breaks out to that registration.
          int state = flag;
          if (keyMid >= 0) {
            if (state != 0) {
              return;
            }
            state = flag;
          }
          if (state == 0) {
            continue;
          }
        } catch (IllegalStateException e) {
          // a returns its argument unchanged, so the original IllegalStateException is rethrown.
          throw a(e);
        }
        break;
      }
      // Registers the reverse path with the same handle id and key as the child-consumer
      // registration: each model L that this receives is forwarded to every child in list order.
      Object[] modelArgs = nh.a(listenerKey, nh.c(8307083615032107565L, key).get(null),
          (Consumer<com.intellij.ide.h.B.L>) model -> children.forEach((Consumer<C>) child -> {
        try {
          long lambdaKey = 67376657748108L;
          Object[] forwardArgs = nh.a(lambdaKey ^ 0x5361e95e5e86L, nh.c(5919559767297082179L, lambdaKey).get(null), model);
          Method forwardMethod = nh.d(5918114359482483156L, lambdaKey);
          try {
            forwardMethod.invoke(child, forwardArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }));
      Method modelMethod = nh.d(8317624314042875811L, key);
      try {
        modelMethod.invoke(this, modelArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * On the path where flag from hs.B() is nonzero and keyHigh >= 0: a null list is reported, a
   * list whose no-argument boolean call returns true is rejected, the list must contain a p, and
   * unless keyMid > 0 it must also contain a T. Each rule that fails raises an
   * IllegalStateException whose message names the item.
   */
  private void h(@NotNull int keyHigh, @NotNull List children, short keyMid, int keyLow) {
    try {
      // Uses the same key join as the constructor.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long itemKey = key ^ 0x133560011235L;
      int itemHigh = (int) (itemKey >>> 32);
      int itemMid = (int) (itemKey << 32 >>> 48);
      int itemLow = (int) (itemKey << 48 >>> 48);
      int flag = hs.B();
      Object result;
      resolved: {
        checked: {
          IllegalStateException e;
          try {
            result = children;
            if (flag == 0) {
              break resolved;
            }
            // A null list is reported through a static call with index 4, in the same form as the
            // constructor's direct h(int) calls.
            if (result != null) {
              break checked;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = nh.a(4);
            Method method = nh.d(7305927961364319413L, key);
            try {
              method.invoke(null, args);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        // The item fetched here appears only in the error messages below.
        Object[] args = nh.a(itemHigh, (short) itemMid, nh.c(7279393521606944468L, key).get(null), itemLow);
        Method method = nh.d(7289091238330889769L, key);
        try {
          result = (Object) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.h.V item = (com.intellij.ide.h.V) result;
      boolean found;
      verified: {
        IllegalStateException e;
        IllegalStateException e1;
        failure: {
          int state;
          pStage: {
            pChecked: {
              notEmpty: {
                IllegalStateException e2;
                try {
                  Object[] args = nh.d();
                  Method method = nh.d(7358768878579426794L, key);
                  try {
                    // The list's no-argument boolean call drives the first rule: a true result
                    // means the children are rejected with an exception naming the item.
                    found = (Boolean) method.invoke(children, args);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  state = flag;
                  // A negative keyHigh skips both the first rule and the p search.
                  if (keyHigh < 0) {
                    break pStage;
                  }
                  if (state == 0) {
                    break pChecked;
                  }
                  if (!found) {
                    break notEmpty;
                  }
                } catch (IllegalStateException e3) {
                  try {
                    throw a(e3);
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    throw a(e2);
                  }
                }
                try {
                  String itemText = String.valueOf(item);
                  throw new IllegalStateException(a(128186460 + (char) -15548,
                      -128186460 + -(char) -22659, (int) key) + itemText
                      + a(128186460 + (char) -15547, -128186460 + -(char) -15833, (int) key));
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
                throw a(e2);
              }
              // ContainerUtil.exists is true when any element passes the predicate, here
              // instanceof p, and a null element never passes.
              found = ContainerUtil.exists(children, entry -> isInstanceOfP((C) entry));
            }
            try {
              // keyMid > 0 ends the checks here, so only the p rule applies. Otherwise the T rule
              // follows.
              if (keyMid > 0) {
                break verified;
              }
              state = flag;
            } catch (IllegalStateException e2) {
              e = e2;
              break failure;
            }
          }
          hasP: {
            try {
              if (state == 0) {
                break verified;
              }
              // A list that contains a p is checked for a T next. For example, children [p, T]
              // pass and [p] fails at the final check below.
              if (found) {
                break hasP;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              break failure;
            }
            try {
              String itemText = String.valueOf(item);
              // Raised when the p search found nothing and the T rule was still due.
              throw new IllegalStateException(a(128186460 + (char) -15546, -128186460 + -(char) -5861,
                  (int) key) + itemText + a(128186460 + (char) -15545, -128186460 + -(char) -14442, (int) key));
            } catch (IllegalStateException e2) {
              e1 = e2;
              throw a(e1);
            }
          }
          found = ContainerUtil.exists(children, entry -> isInstanceOfT((C) entry));
          break verified;
        }
        try {
          throw a(e);
        } catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw a(e1);
      }
      try {
        // Reached with found false when the last rule checked failed: the T rule, or the p rule
        // when keyMid > 0.
        if (!found) {
          String itemText = String.valueOf(item);
          throw new IllegalStateException(a(128186460 + (char) -15544, 128186460 + (char) -26518, (int) key)
              + itemText + a(128186460 + (char) -15543, 128317530 - (char) -1114, (int) key));
        }
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Links this object to item and source. It registers a factory that picks a child for a holder
   * and a group key, passes the map's keys and one more static entry to the same method of this,
   * and, when source reports this very item, sets up two-way event forwarding with each element of
   * a collection from this.
   */
  private void h(@NotNull long key, @NotNull com.intellij.ide.h.V item, @NotNull hr source) {
    try {
      long factoryKey = key ^ 0x3261c3d4111bL;
      long addKey = key ^ 0xea8cd85d477L;
      long itemKey = key ^ 0x433f5dcd40c1L;
      long nameKey = key ^ 0x1cdfaa660413L;
      long selectKey = key ^ 0xf7b8177ab9dL;
      long defaultKey = key ^ 0x5a2ba307f6b6L;
      long listenerKey = key ^ 0x20022c14077L;
      // Uses the same constant as listenerKey, so both hold the same value.
      long forwardKey = key ^ 0x20022c14077L;
      int flag = hs.h();
      try {
        // A null item is reported with index 5. A null source is reported with index 6, but only
        // when key >= 0.
        if (item == null) {
          Object[] args = nh.a(5);
          Method method = nh.d(-2835704808408190605L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      registered: {
        try {
          // A negative key skips both the source check and the factory registration.
          if (key < 0L) {
            break registered;
          }
          if (source == null) {
            Object[] args = nh.a(6);
            Method method = nh.d(-2835704808408190605L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        // The factory takes a holder Z and a group key g and returns a C. It is registered on this
        // together with three static values and factoryKey.
        Object[] args = nh.a(nh.c(-2835824606361451323L, key).get(null), nh.c(-2825727135499280274L, key).get(null),
            nh.c(-2836015604226250863L, key).get(null), factoryKey,
            (BiFunction<Z, com.intellij.ide.h.B.g, C>) (holder, groupKey) -> {
          try {
            long lambdaKey = 7085440811357L;
            long partKey = lambdaKey ^ 0x4e19fbade7e0L;
            int partHigh = (int) (partKey >>> 32);
            int partMid = (int) (partKey << 32 >>> 48);
            int partLow = (int) (partKey << 48 >>> 48);
            // State from hs.B() decides which branch of the lookup below is taken.
            int state = hs.B();
            Object found;
            located: {
              missing: {
                IllegalStateException e1;
                try {
                  Object[] lookupArgs = nh.a(partHigh, (short) partMid, partLow);
                  Method lookupMethod = nh.d(-4329752988813714999L, lambdaKey);
                  try {
                    found = (Object) lookupMethod.invoke(holder, lookupArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  // On the nonzero-state path, a non-null lookup result from the holder returns,
                  // straight away, a field of this cast to p.
                  if (state == 0) {
                    break located;
                  }
                  if (found == null) {
                    break missing;
                  }
                } catch (IllegalStateException e2) {
                  try {
                    throw a(e2);
                  } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw a(e1);
                  }
                }
                try {
                  return (p) nh.c(-4357421108227472507L, lambdaKey).get(this);
                } catch (IllegalStateException e2) {
                  e1 = e2;
                }
                throw a(e1);
              }
              // When the holder lookup is null, a call on a field of this with groupKey gives the
              // first candidate.
              Object childMap = nh.c(-4358215021844823021L, lambdaKey).get(this);
              Object[] getArgs = nh.a(groupKey);
              Method getMethod = nh.d(-4572572985666734629L, lambdaKey);
              try {
                found = (Object) getMethod.invoke(childMap, getArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            C child = (C) found;
            C resolvedChild;
            chosen: {
              absent: {
                IllegalStateException e1;
                try {
                  resolvedChild = child;
                  if (state == 0) {
                    break chosen;
                  }
                  // A null candidate falls back to a value taken from the same field through a
                  // chain of no-argument calls that ends in a call with null.
                  if (resolvedChild == null) {
                    break absent;
                  }
                } catch (IllegalStateException e2) {
                  try {
                    throw a(e2);
                  } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw a(e1);
                  }
                }
                try {
                  return child;
                } catch (IllegalStateException e2) {
                  e1 = e2;
                }
                throw a(e1);
              }
              Object childMap = nh.c(-4358215021844823021L, lambdaKey).get(this);
              Object[] valuesArgs = nh.d();
              Method valuesMethod = nh.d(-4558564425305708702L, lambdaKey);
              Object values;
              try {
                values = valuesMethod.invoke(childMap, valuesArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] streamArgs = nh.d();
              Method streamMethod = nh.d(-4390618188341395068L, lambdaKey);
              Object stream;
              try {
                stream = streamMethod.invoke(values, streamArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] firstArgs = nh.d();
              Method firstMethod = nh.d(-4357309410938092060L, lambdaKey);
              Object first;
              try {
                first = firstMethod.invoke(stream, firstArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] orElseArgs = nh.a(null);
              Method orElseMethod = nh.d(-4357496502873345205L, lambdaKey);
              Object fallback;
              try {
                fallback = orElseMethod.invoke(first, orElseArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              resolvedChild = (C) fallback;
            }
            C chosenChild = resolvedChild;
            try {
              C candidate = chosenChild;
              // With state 0 the candidate is returned even if it is null. Otherwise a null
              // candidate gives the p-typed field.
              if (state == 0) {
                return candidate;
              }
              if (candidate != null) {
                return chosenChild;
              }
            } catch (IllegalStateException e1) {
              throw a(e1);
            }
            return (p) nh.c(-4357421108227472507L, lambdaKey).get(this);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method method = nh.d(-2835596834424107564L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The static value passed as the kind in the first call through the add handle.
      Object kind = nh.c(-2836077935354957125L, key).get(null);
      Object childMap = nh.c(-2835890659139903693L, key).get(this);
      Object[] keySetArgs = nh.d();
      Method keySetMethod = nh.d(-2619825967939473237L, key);
      Set keys;
      try {
        keys = (Set) keySetMethod.invoke(childMap, keySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Copies the key set into a new ArrayList, so the callee gets a list that later changes to
      // the set do not touch.
      Object[] addArgs = nh.a(addKey, kind, new ArrayList(keys));
      Method addMethod = nh.d(-2861838739626286089L, key);
      try {
        addMethod.invoke(this, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second call through the same add handle, with the same addKey, passes one more entry
      // built from two static values.
      Object[] addDefaultArgs = nh.a(addKey, nh.c(-2836015604226250863L, key).get(null),
          nh.c(-2599758999279346110L, key).get(null));
      Method addDefaultMethod = nh.d(-2861838739626286089L, key);
      try {
        addDefaultMethod.invoke(this, addDefaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemArgs = nh.a(itemKey);
      Method itemMethod = nh.d(-2875773072738685281L, key);
      com.intellij.ide.h.V current;
      try {
        current = (com.intellij.ide.h.V) itemMethod.invoke(source, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by identity, not equals. Selection and forwarding are set up only when source
      // reports this exact item, and otherwise the method ends.
      if (item == current) {
        Object[] nameArgs = nh.a(nameKey);
        Method nameMethod = nh.d(-2876034816918795949L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(source, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object selected;
        selection: {
          try {
            selected = name;
            // With key >= 0, a non-null name from source is passed on with an empty hf array, and
            // the collection walked below comes from a call on this.
            if (key < 0L) {
              break selection;
            }
            if (selected != null) {
              Object[] selectArgs = nh.a(nh.c(-2831771796169483031L, key).get(null), name, selectKey, new hf[0]);
              Method selectMethod = nh.d(-2827975057355889902L, key);
              try {
                selectMethod.invoke(this, selectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          Object[] defaultArgs = nh.a(defaultKey);
          Method defaultMethod = nh.d(-2835938262629263478L, key);
          try {
            selected = defaultMethod.invoke(this, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArgs = nh.d();
        Method iteratorMethod = nh.d(-2663061524023488390L, key);
        Object collection = selected;
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        do {
          Object[] hasNextArgs = nh.d();
          Method hasNextMethod = nh.d(-2659842531656481109L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] nextArgs = nh.d();
          Method nextMethod = nh.d(-2659873588697797800L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each element gets two listeners. hX events on this go to the element, and hX events
          // from the element come back to this, and both use the same static value as the one
          // passed with the name.
          C child = (C) next;
          Object[] listenerArgs = nh.a(listenerKey, nh.c(-2831771796169483031L, key).get(null), (Consumer<hX>) event -> {
            try {
              long lambdaKey = 127274842766959L;
              Object[] eventArgs = nh.a(lambdaKey ^ 0x1de7cb54b065L, nh.c(-4854434267124958981L, lambdaKey).get(null), event);
              Method eventMethod = nh.d(-4845289213771550921L, lambdaKey);
              try {
                eventMethod.invoke(child, eventArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method listenerMethod = nh.d(-2814382248157129668L, key);
          try {
            listenerMethod.invoke(this, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] childArgs = nh.a(forwardKey, nh.c(-2831771796169483031L, key).get(null), (Consumer<hX>) event -> {
            try {
              long lambdaKey = 54891205493088L;
              Object[] eventArgs = nh.a(lambdaKey ^ 0x5fcaea500f6aL, nh.c(265386837270120436L, lambdaKey).get(null), event);
              Method eventMethod = nh.d(240350725514361066L, lambdaKey);
              try {
                eventMethod.invoke(this, eventArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method childMethod = nh.d(-2821898851338332225L, key);
          try {
            childMethod.invoke(child, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flag == 0);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a new list that holds a field value of this first and then the elements of the
   * collection from a call on another field. The capacity is that field's size plus one. For
   * example, a size of 3 gives capacity 4 and, after the additions, 4 elements.
   */
  @NotNull
  private List h_3(long key) {
    try {
      Object childMap = nh.c(3319925139605940613L, key).get(this);
      Object[] sizeArgs = nh.d();
      Method sizeMethod = nh.d(3351808091456082583L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(childMap, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A fresh list is built on each call, so callers can change it without affecting this
      // object's fields, although the elements themselves are shared.
      ArrayList list = new ArrayList<>(size + 1);
      try {
        Object[] addArgs = nh.a(nh.c(3319549036656258579L, key).get(this));
        Method addMethod = nh.d(3361846150958402836L, key);
        try {
          addMethod.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object sameChildMap = nh.c(3319925139605940613L, key).get(this);
        Object[] valuesArgs = nh.d();
        Method valuesMethod = nh.d(3254560031149476596L, key);
        Object values;
        try {
          values = valuesMethod.invoke(sameChildMap, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addAllArgs = nh.a(values);
        Method addAllMethod = nh.d(3319671744315254134L, key);
        try {
          addAllMethod.invoke(list, addAllArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && list == null) {
          Object[] reportArgs = nh.a(7);
          Method reportMethod = nh.d(3320234482391418821L, key);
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
      throw rethrow(thrown);
    }
  }

  /**
   * Refreshes this from its current item. When flag from hs.B() is nonzero and the item is
   * non-null, a call on this converts the item, and the result goes with a static target to an
   * update call on this.
   */
  @Override
  public void R(long key) {
    try {
      long itemKey = key ^ 0x67e9f066e7c9L;
      int itemHigh = (int) (itemKey >>> 32);
      int itemMid = (int) (itemKey << 32 >>> 48);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long updateKey = key ^ 0x2931d8a29c4dL;
      int flag = hs.B();
      Object[] args = nh.a(itemHigh, (short) itemMid, nh.c(-8000102628932545752L, key).get(null), itemLow);
      Method method = nh.d(-8010644795263810603L, key);
      Object result;
      try {
        result = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.h.V item = (com.intellij.ide.h.V) result;
      int state = flag;
      present: {
        IllegalStateException e;
        try {
          // A flag of 0 ends the method before the item is even checked, and a null item also
          // leaves everything unchanged.
          if (state == 0) {
            return;
          }
          if (item != null) {
            break present;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          return;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      // The static target is read before the conversion, and the update receives updateKey, the
      // target and the converted value, in that order.
      Object target = nh.c(-8002008418774325164L, key).get(null);
      Object[] convertArgs = nh.a(item);
      Method convertMethod = nh.d(-8026495983294255880L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(this, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = nh.a(updateKey, target, converted);
      Method updateMethod = nh.d(-8038200425222444083L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies a child at most once per object on the path where flag is nonzero. The child must be a
   * T, its state must match a static G value, a static check on it must pass, and the Z taken from
   * it must be non-empty when keyMid >= 0. Its list then has to be null or yield true.
   */
  private void B(C child, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x437d9d8898c3L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long checkKey = key ^ 0x7aa76de49690L;
      long emptyKey = key ^ 0x2c6ab7f7e29aL;
      long listKey = key ^ 0x2beb4b51cbf0L;
      int listHigh = (int) (listKey >>> 32);
      int listMid = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);
      long applyKey = key ^ 0x559e9c2c332bL;
      int applyHigh = (int) (applyKey >>> 32);
      int applyMid = (int) (applyKey << 32 >>> 48);
      int applyLow = (int) (applyKey << 48 >>> 48);
      int flag = hs.B();
      C candidate;
      typed: {
        boolean matches;
        checked: {
          try {
            // This handle is the same id and key as the setBoolean at the end, so once an apply
            // has succeeded, every later call with a nonzero flag returns here.
            matches = nh.c(-1181201893244354740L, key).getBoolean(this);
            if (flag == 0) {
              break checked;
            }
            if (matches) {
              return;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          try {
            candidate = child;
            if (flag == 0) {
              break typed;
            }
            // instanceof is false for null, so a null child is never applied.
            matches = candidate instanceof T;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
        if (!matches) {
          return;
        }
        candidate = child;
      }
      T target = (T) candidate;
      Object value;
      resolved: {
        IllegalStateException e;
        IllegalStateException e1;
        failed: {
          try {
            Object[] args = nh.a(stateHigh, (short) stateMid, nh.c(-1156112987993609576L, key).get(null), stateLow);
            Method method = nh.d(-1160786468462084243L, key);
            Object state;
            try {
              state = (Object) method.invoke(child, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            // The state is compared by reference with a static G value, so an equal but distinct
            // object does not match.
            if (state != (G) nh.c(-1154100709834159347L, key).get(null)) {
              return;
            }
            value = target;
            if (flag == 0) {
              break resolved;
            }
          } catch (IllegalStateException e2) {
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e = e3;
              break failed;
            }
          }
          try {
            try {
              // A static check receives the child as a T with checkKey, and a false result ends
              // without applying.
              Object[] args = nh.a(value, checkKey);
              Method method = nh.d(-1182636868499747752L, key);
              boolean accepted;
              try {
                accepted = (Boolean) method.invoke(null, args);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (!accepted) {
                return;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              break failed;
            }
            Object[] args = nh.a(stateHigh, (short) stateMid, nh.c(-1155368182905695287L, key).get(null), stateLow);
            Method method = nh.d(-1160786468462084243L, key);
            try {
              // The same handle as the state lookup, given a different static argument, yields the
              // Z used next.
              value = (Object) method.invoke(child, args);
              break resolved;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalStateException e2) {
            e1 = e2;
            throw a(e1);
          }
        }
        try {
          throw a(e);
        } catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw a(e1);
      }
      Z zone = (Z) value;
      IllegalStateException e;
      proceed: {
        InvocationTargetException e1;
        invocationFailed: {
          Object current;
          flagRead: {
            IllegalStateException e2;
            IllegalStateException e3;
            failed: {
              int state;
              listStage: {
                listFetched: {
                  IllegalStateException e4;
                  try {
                    current = zone;
                    state = flag;
                    // A negative keyMid skips the emptiness check and goes straight to fetching
                    // the list.
                    if (keyMid < 0) {
                      break listStage;
                    }
                    if (state == 0) {
                      break listFetched;
                    }
                    Object[] args = nh.a(emptyKey);
                    Method method = nh.d(-1154296855671247337L, key);
                    Object receiver = current;
                    boolean empty;
                    try {
                      empty = (Boolean) method.invoke(receiver, args);
                    } catch (InvocationTargetException e5) {
                      throw e5.getTargetException();
                    }
                    // An empty Z ends the call without applying.
                    if (empty) {
                      return;
                    }
                  } catch (IllegalStateException e5) {
                    try {
                      throw a(e5);
                    } catch (IllegalStateException e6) {
                      e4 = e6;
                      throw a(e4);
                    }
                  }
                  try {
                    Object[] args = nh.a(listHigh, (short) listMid, listLow);
                    Method method = nh.d(-1154674768500312615L, key);
                    try {
                      current = (Object) method.invoke(zone, args);
                      break listFetched;
                    } catch (InvocationTargetException e5) {
                      throw e5.getTargetException();
                    }
                  } catch (IllegalStateException e5) {
                    e4 = e5;
                  }
                  throw a(e4);
                }
                try {
                  if (keyMid <= 0) {
                    break flagRead;
                  }
                  state = flag;
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break failed;
                }
              }
              listReady: {
                try {
                  if (state == 0) {
                    break listReady;
                  }
                  // A null list from Z skips the boolean test and goes straight to apply.
                  if (current == null) {
                    break proceed;
                  }
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break failed;
                }
                try {
                  // The list is fetched from Z again at this point, and the result of the earlier
                  // fetch is not reused.
                  Object[] args = nh.a(listHigh, (short) listMid, listLow);
                  Method method = nh.d(-1154674768500312615L, key);
                  try {
                    current = (Object) method.invoke(zone, args);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                } catch (IllegalStateException e4) {
                  e3 = e4;
                  throw a(e3);
                }
              }
              try {
                List list = (List) current;
                Object[] args = nh.d();
                Method method = nh.d(-1375347181390352612L, key);
                try {
                  // The list's no-argument call must yield a Boolean: true leads to apply and
                  // false returns.
                  current = method.invoke(list, args);
                  break flagRead;
                } catch (InvocationTargetException e4) {
                  e1 = e4;
                  break invocationFailed;
                }
              } catch (IllegalStateException e4) {
                e = e4;
                throw a(e);
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e4) {
              e3 = e4;
            }
            throw a(e3);
          }
          try {
            boolean enabled;
            try {
              // This branch never runs. It only makes the catch of InvocationTargetException below
              // legal, since Java rejects catching a checked exception that its try block cannot
              // throw.
              if (false) {
                throw (InvocationTargetException) null;
              }
              enabled = (Boolean) current;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              break invocationFailed;
            }
            if (enabled) {
              break proceed;
            }
            return;
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw e1.getTargetException();
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        Object[] args = nh.a(applyHigh, (short) applyMid, applyLow);
        Method method = nh.d(-1187713355321491474L, key);
        try {
          method.invoke(target, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        // The field is set only after the apply call returns, so an apply that throws leaves it
        // false and a later call tries again.
        nh.c(-1181201893244354740L, key).setBoolean(this, true);
        return;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * On the path where hs.h() returns 0 and key >= 0, reports whether the Z from target is
   * non-empty and its kind is, by reference, a static i value. A null Z or an empty one gives
   * false, and a null target is reported with index 8.
   */
  private static boolean h(@NotNull x target, long key) {
    try {
      long zoneKey = key ^ 0x39daf06c0e53L;
      int zoneHigh = (int) (zoneKey >>> 32);
      int zoneMid = (int) (zoneKey << 32 >>> 48);
      int zoneLow = (int) (zoneKey << 48 >>> 48);
      long emptyKey = key ^ 0x56cdda13740aL;
      long kindKey = key ^ 0x514c26b55d60L;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMid = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      int flag = hs.h();
      Object result;
      resolved: {
        checked: {
          IllegalStateException e;
          try {
            result = target;
            if (flag != 0) {
              break resolved;
            }
            if (result != null) {
              break checked;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] args = nh.a(8);
            Method method = nh.d(8720644715434463443L, key);
            try {
              method.invoke(null, args);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        // The Z comes from a call on target with the zone key parts and a static value.
        Object[] args = nh.a(zoneHigh, (short) zoneMid, nh.c(8727845125322264135L, key).get(null), zoneLow);
        Method method = nh.d(8751748051994421757L, key);
        try {
          result = (Object) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Z zone = (Z) result;
      Object current;
      done: {
        IllegalStateException e;
        IllegalStateException e1;
        failed: {
          int state;
          check: {
            try {
              current = zone;
              state = flag;
              if (key < 0L) {
                break check;
              }
              // A null Z returns false before any call is made on it.
              if (state == 0) {
                if (current == null) {
                  return false;
                }
                current = zone;
              }
            } catch (IllegalStateException e2) {
              throw a(e2);
            }
            try {
              if (key < 0L) {
                break done;
              }
              state = flag;
            } catch (IllegalStateException e2) {
              e = e2;
              break failed;
            }
          }
          try {
            if (state != 0) {
              break done;
            }
            // A Z whose emptiness call returns true gives false without reading its kind.
            Object[] args = nh.a(emptyKey);
            Method method = nh.d(8749200531919599751L, key);
            Object receiver = current;
            boolean empty;
            try {
              empty = (Boolean) method.invoke(receiver, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (empty) {
              return false;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            break failed;
          }
          try {
            Object[] args = nh.a(kindHigh, (short) kindMid, kindLow);
            Method method = nh.d(8748734638828692297L, key);
            try {
              current = (Object) method.invoke(zone, args);
              break done;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalStateException e2) {
            e1 = e2;
            throw a(e1);
          }
        }
        try {
          throw a(e);
        } catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw a(e1);
      }
      try {
        // Reference comparison, so only that exact static object counts as a match.
        if (current == (com.intellij.ide.h.b.i) nh.c(8744388104654296442L, key).get(null)) {
          return true;
        }
        return false;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the kind map for the constructor. For R, T and l, in that order, the first child
   * assignable to the class is stored in a new LinkedHashMap under a static key read inside the
   * consumer, and a class with no matching child adds nothing. For example, children [T, x], with
   * x unrelated to all three, give one entry.
   */
  private static Map h(@NotNull int keyHigh, short keyMid, int keyLow, @NotNull List children) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long findKey = key ^ 0x3f4c09a9f40eL;
      try {
        if (children == null) {
          // A null list is reported with index 9.
          Object[] args = nh.a(9);
          Method method = nh.d(-7471284977054174842L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // A LinkedHashMap keeps insertion order, so iteration sees the entry added for R before the
      // one for T, and T's before l's.
      LinkedHashMap map = new LinkedHashMap<>();
      Object[] rFindArgs = nh.a(children, R.class, findKey);
      Method rFindMethod = nh.d(-7467009343579802038L, key);
      Object rFound;
      try {
        rFound = rFindMethod.invoke(null, rFindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each consumer reads its own static key from a handle on every call and passes it with the
      // child to a method of map.
      Object[] rPutArgs = nh.a((Consumer<C>) child -> {
        try {
          long lambdaKey = 19023656225496L;
          Object[] putArgs = nh.a(nh.c(-8412518581190811290L, lambdaKey).get(null), child);
          Method putMethod = nh.d(-8385309484192533283L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The same handle id and key are used for all three results, and each result receives its
      // own consumer.
      Method rIfPresentMethod = nh.d(-7488630662768754703L, key);
      try {
        rIfPresentMethod.invoke(rFound, rPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tFindArgs = nh.a(children, T.class, findKey);
      Method tFindMethod = nh.d(-7467009343579802038L, key);
      Object tFound;
      try {
        tFound = tFindMethod.invoke(null, tFindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tPutArgs = nh.a((Consumer<C>) child -> {
        try {
          long lambdaKey = 30215640894106L;
          Object[] putArgs = nh.a(nh.c(-3815473558499012955L, lambdaKey).get(null), child);
          Method putMethod = nh.d(-3755035318324939617L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method tIfPresentMethod = nh.d(-7488630662768754703L, key);
      try {
        tIfPresentMethod.invoke(tFound, tPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lFindArgs = nh.a(children, l.class, findKey);
      Method lFindMethod = nh.d(-7467009343579802038L, key);
      Object lFound;
      try {
        lFound = lFindMethod.invoke(null, lFindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lPutArgs = nh.a((Consumer<C>) child -> {
        try {
          long lambdaKey = 87111917685689L;
          Object[] putArgs = nh.a(nh.c(-3891108182092056638L, lambdaKey).get(null), child);
          Method putMethod = nh.d(-3837001991631915588L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method lIfPresentMethod = nh.d(-7488630662768754703L, key);
      try {
        lIfPresentMethod.invoke(lFound, lPutArgs);
        return map;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the first element, in list order, whose runtime class is type or a subtype of it, and
   * passes that element, or null when none matches, to a static call whose result is returned as
   * an Optional.
   */
  private static Optional h(List list, Class type, long key) {
    try {
      Object[] args = nh.a((C) ContainerUtil.find(list, entry -> isOfClass(type, (C) entry)));
      Method method = nh.d(7790294400286037586L, key);
      try {
        return (Optional) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isOfClass(Class type, C child) {
    // isAssignableFrom accepts subclasses and implementers of type, and a null element would throw
    // NullPointerException from getClass.
    return type.isAssignableFrom(child.getClass());
  }

  private static boolean isInstanceOfT(C child) {
    // instanceof is false for null, so a null child never counts as a T.
    return child instanceof T;
  }

  private static boolean isInstanceOfP(C child) {
    // instanceof is false for null, so a null child never counts as a p.
    return child instanceof p;
  }

  // Throws for a null argument at the given index, or for a null return value when the index is 7.
  private static void h(int index) {
    // Every table string in this method is selected and decoded with the low 32 bits of this
    // constant.
    long stringKey = 74297434864947L;
    int flag = hs.B();
    String format;
    formatChosen: {
      try {
        // There are two message formats: one for index 7 and one shared by every other index.
        switch (index) {
          case 7:
            break;
          default:
            format = a(1204402230 - 5895, -1204402230 - -3018, (int) stringKey);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = a(1204402230 - 5910, -1204402230 - 5599, (int) stringKey);
    }
    int size;
    sizeChosen: {
      IllegalStateException e;
      try {
        // When flag from hs.B() is nonzero, the argument array has three slots, or two for index
        // 7, whose message takes no third part.
        size = index;
        if (flag == 0) {
          break sizeChosen;
        }
        switch (size) {
          case 7:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    Object[] args;
    firstArgument: {
      IllegalStateException e;
      case8: {
        IllegalStateException e1;
        case7Failure: {
          case7: {
            IllegalStateException e2;
            case3Failure: {
              case3or4or9: {
                IllegalStateException e3;
                case2Failure: {
                  case2or6: {
                    IllegalStateException e4;
                    case1Failure: {
                      case1or5: {
                        IllegalStateException e5;
                        defaultFailure: {
                          try {
                            args = new Object[size];
                            if (flag == 0) {
                              break firstArgument;
                            }
                            // The first format argument is chosen by group. 1 and 5 share one
                            // string, 2 and 6 another, and 3, 4 and 9 a third. 7 and 8 each have
                            // their own, and 0 and any other index get the default.
                            switch (index) {
                              case 1:
                              case 5:
                                break case1or5;
                              case 2:
                              case 6:
                                break case2or6;
                              case 3:
                              case 4:
                              case 9:
                                break case3or4or9;
                              case 7:
                                break case7;
                              case 8:
                                break case8;
                              default:
                                break;
                            }
                          } catch (IllegalStateException e6) {
                            try {
                              throw a(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break defaultFailure;
                            }
                          }
                          try {
                            try {
                              args[0] = a(1204402230 - 5909, 1204402230 + 9226, (int) stringKey);
                              if (flag == 0) {
                                break case1or5;
                              }
                              break firstArgument;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break case1Failure;
                          }
                        }
                        try {
                          throw a(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break case1Failure;
                        }
                      }
                      try {
                        try {
                          args[0] = a(1204402230 - 5908, 1204402230 - 10551, (int) stringKey);
                          if (flag == 0) {
                            break case2or6;
                          }
                          break firstArgument;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break case2Failure;
                      }
                    }
                    try {
                      throw a(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break case2Failure;
                    }
                  }
                  try {
                    try {
                      args[0] = a(1204402230 - 5907, 1204402230 + 8253, (int) stringKey);
                      if (flag == 0) {
                        break case3or4or9;
                      }
                      break firstArgument;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break case3Failure;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break case3Failure;
                }
              }
              try {
                try {
                  args[0] = a(1204402230 - 5906, -1204402230 - -9710, (int) stringKey);
                  if (flag == 0) {
                    break case7;
                  }
                  break firstArgument;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break case7Failure;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break case7Failure;
            }
          }
          try {
            try {
              args[0] = a(1204402230 - 5905, -1204402230 - 9110, (int) stringKey);
              if (flag == 0) {
                break case8;
              }
              break firstArgument;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[0] = a(1204402230 - 5904, -1204402230 - 5313, (int) stringKey);
        break firstArgument;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    secondArgument: {
      IllegalStateException e;
      try {
        // The second argument is one string for index 7 and another shared by all other indices.
        switch (index) {
          case 7:
            break;
          default:
            args[1] = a(1204402230 - 5903, 1204402230 - 4952, (int) stringKey);
            if (flag == 0) {
              break;
            }
            break secondArgument;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[1] = a(1204402230 - 5886, 1204402230 - 13577, (int) stringKey);
        break secondArgument;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    thirdArgument: {
      IllegalStateException e;
      thirdCase9: {
        IllegalStateException e1;
        thirdCase8Failure: {
          thirdCase8: {
            IllegalStateException e2;
            thirdCase7Failure: {
              thirdCase7: {
                IllegalStateException e3;
                thirdCase5Failure: {
                  thirdCase5or6: {
                    IllegalStateException e4;
                    thirdSwitchFailure: {
                      try {
                        // Third-argument groups: 4 alone, 5 and 6 together, 8 and 9 each alone, 7
                        // none, and 0 to 3 the default. For example, index 5 gets the {1,5} first
                        // string, the shared second string and the {5,6} third string.
                        switch (index) {
                          case 4:
                            break;
                          case 5:
                          case 6:
                            break thirdCase5or6;
                          case 7:
                            break thirdCase7;
                          case 8:
                            break thirdCase8;
                          case 9:
                            break thirdCase9;
                          default:
                            args[2] = a(1204402230 - 5885, 1204402230 + 14650, (int) stringKey);
                            if (flag == 0) {
                              break;
                            }
                            break thirdArgument;
                        }
                      } catch (IllegalStateException e5) {
                        try {
                          throw a(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break thirdSwitchFailure;
                        }
                      }
                      try {
                        try {
                          args[2] = a(1204402230 - 5884, -1204402230 - 5638, (int) stringKey);
                          if (flag == 0) {
                            break thirdCase5or6;
                          }
                          break thirdArgument;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break thirdCase5Failure;
                      }
                    }
                    try {
                      throw a(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break thirdCase5Failure;
                    }
                  }
                  try {
                    try {
                      args[2] = a(1204402230 - 5883, -1204402230 - 9498, (int) stringKey);
                      if (flag == 0) {
                        break thirdCase7;
                      }
                      break thirdArgument;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break thirdCase7Failure;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break thirdCase7Failure;
                }
              }
              try {
                try {
                  if (flag == 0) {
                    break thirdCase8;
                  }
                  break thirdArgument;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break thirdCase8Failure;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break thirdCase8Failure;
            }
          }
          try {
            try {
              args[2] = a(1204402230 - 5882, 1204402230 - 5330, (int) stringKey);
              if (flag == 0) {
                break thirdCase9;
              }
              break thirdArgument;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[2] = a(1204402230 - 5881, 1204402230 - 9065, (int) stringKey);
        break thirdArgument;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    RuntimeException e;
    exceptionChosen: {
      String message;
      try {
        // String.format fills the chosen format with args. Index 7 becomes an
        // IllegalStateException and every other index an IllegalArgumentException, and in both
        // cases the method throws instead of returning.
        message = String.format(format, args);
        switch (index) {
          case 7:
            break;
          default:
            e = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalStateException e1) {
        throw a(e1);
      }
      e = new IllegalStateException(message);
    }
    throw e;
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the same exception object with its
   * original stack trace.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts the string table entry selected by the arguments and caches it.
  private static String a(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffdc1b. Both arrays have 22 entries, so only
    // argument combinations that land in 0..21 work.
    int slot = (id ^ key ^ 0xffffdc1b) & 0xffff;
    // The cache is keyed by slot alone. The seed of the first call for a slot therefore decides
    // the cached text, and later calls with another seed get that same string.
    if (c[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects base from a 256-case table, and any other
      // value falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 109;
          break;
        case 1:
          shift = 50;
          break;
        case 2:
          shift = 28;
          break;
        case 3:
          shift = 143;
          break;
        case 4:
          shift = 144;
          break;
        case 5:
          shift = 16;
          break;
        case 6:
          shift = 186;
          break;
        case 7:
          shift = 6;
          break;
        case 8:
          shift = 165;
          break;
        case 9:
          shift = 183;
          break;
        case 10:
          shift = 163;
          break;
        case 11:
          shift = 162;
          break;
        case 12:
          shift = 210;
          break;
        case 13:
          shift = 25;
          break;
        case 14:
          shift = 244;
          break;
        case 15:
          shift = 169;
          break;
        case 16:
          shift = 142;
          break;
        case 17:
          shift = 121;
          break;
        case 18:
          shift = 139;
          break;
        case 19:
          shift = 40;
          break;
        case 20:
          shift = 219;
          break;
        case 21:
          shift = 207;
          break;
        case 22:
          shift = 145;
          break;
        case 23:
          shift = 124;
          break;
        case 24:
          shift = 213;
          break;
        case 25:
          shift = 214;
          break;
        case 26:
          shift = 73;
          break;
        case 27:
          shift = 42;
          break;
        case 28:
          shift = 189;
          break;
        case 29:
          shift = 215;
          break;
        case 30:
          shift = 103;
          break;
        case 31:
          shift = 134;
          break;
        case 32:
          shift = 128;
          break;
        case 33:
          shift = 8;
          break;
        case 34:
          shift = 93;
          break;
        case 35:
          shift = 111;
          break;
        case 36:
          shift = 104;
          break;
        case 37:
          shift = 218;
          break;
        case 38:
          shift = 97;
          break;
        case 39:
          shift = 159;
          break;
        case 40:
          shift = 190;
          break;
        case 41:
          shift = 67;
          break;
        case 42:
          shift = 3;
          break;
        case 43:
          shift = 149;
          break;
        case 44:
          shift = 127;
          break;
        case 45:
          shift = 199;
          break;
        case 46:
          shift = 140;
          break;
        case 47:
          shift = 153;
          break;
        case 48:
          shift = 231;
          break;
        case 49:
          shift = 175;
          break;
        case 50:
          shift = 22;
          break;
        case 51:
          shift = 65;
          break;
        case 52:
          shift = 156;
          break;
        case 53:
          shift = 233;
          break;
        case 54:
          shift = 49;
          break;
        case 55:
          shift = 184;
          break;
        case 56:
          shift = 61;
          break;
        case 57:
          shift = 92;
          break;
        case 58:
          shift = 60;
          break;
        case 59:
          shift = 148;
          break;
        case 60:
          shift = 126;
          break;
        case 61:
          shift = 63;
          break;
        case 62:
          shift = 77;
          break;
        case 63:
          shift = 112;
          break;
        case 64:
          shift = 110;
          break;
        case 65:
          shift = 10;
          break;
        case 66:
          shift = 27;
          break;
        case 67:
          shift = 151;
          break;
        case 68:
          shift = 133;
          break;
        case 69:
          shift = 79;
          break;
        case 70:
          shift = 74;
          break;
        case 71:
          shift = 241;
          break;
        case 72:
          shift = 154;
          break;
        case 73:
          shift = 44;
          break;
        case 74:
          shift = 41;
          break;
        case 75:
          shift = 45;
          break;
        case 76:
          shift = 247;
          break;
        case 77:
          shift = 129;
          break;
        case 78:
          shift = 152;
          break;
        case 79:
          shift = 246;
          break;
        case 80:
          shift = 200;
          break;
        case 81:
          shift = 132;
          break;
        case 82:
          shift = 123;
          break;
        case 83:
          shift = 234;
          break;
        case 84:
          shift = 223;
          break;
        case 85:
          shift = 251;
          break;
        case 86:
          shift = 203;
          break;
        case 87:
          shift = 236;
          break;
        case 88:
          shift = 80;
          break;
        case 89:
          shift = 87;
          break;
        case 90:
          shift = 155;
          break;
        case 91:
          shift = 100;
          break;
        case 92:
          shift = 89;
          break;
        case 93:
          shift = 147;
          break;
        case 94:
          shift = 160;
          break;
        case 95:
          shift = 161;
          break;
        case 96:
          shift = 23;
          break;
        case 97:
          shift = 7;
          break;
        case 98:
          shift = 224;
          break;
        case 99:
          shift = 48;
          break;
        case 100:
          shift = 125;
          break;
        case 101:
          shift = 188;
          break;
        case 102:
          shift = 54;
          break;
        case 103:
          shift = 248;
          break;
        case 104:
          shift = 119;
          break;
        case 105:
          shift = 185;
          break;
        case 106:
          shift = 135;
          break;
        case 107:
          shift = 70;
          break;
        case 108:
          shift = 105;
          break;
        case 109:
          shift = 172;
          break;
        case 110:
          shift = 53;
          break;
        case 111:
          shift = 17;
          break;
        case 112:
          shift = 106;
          break;
        case 113:
          shift = 39;
          break;
        case 114:
          shift = 62;
          break;
        case 115:
          shift = 201;
          break;
        case 116:
          shift = 84;
          break;
        case 117:
          shift = 69;
          break;
        case 118:
          shift = 130;
          break;
        case 119:
          shift = 11;
          break;
        case 120:
          shift = 191;
          break;
        case 121:
          shift = 86;
          break;
        case 122:
          shift = 150;
          break;
        case 123:
          shift = 240;
          break;
        case 124:
          shift = 255;
          break;
        case 125:
          shift = 179;
          break;
        case 126:
          shift = 55;
          break;
        case 127:
          shift = 29;
          break;
        case 128:
          shift = 24;
          break;
        case 129:
          shift = 253;
          break;
        case 130:
          shift = 56;
          break;
        case 131:
          shift = 166;
          break;
        case 132:
          shift = 131;
          break;
        case 133:
          shift = 47;
          break;
        case 134:
          shift = 78;
          break;
        case 135:
          shift = 173;
          break;
        case 136:
          shift = 228;
          break;
        case 137:
          shift = 167;
          break;
        case 138:
          shift = 118;
          break;
        case 139:
          shift = 211;
          break;
        case 140:
          shift = 174;
          break;
        case 141:
          shift = 108;
          break;
        case 142:
          shift = 177;
          break;
        case 143:
          shift = 141;
          break;
        case 144:
          shift = 194;
          break;
        case 145:
          shift = 245;
          break;
        case 146:
          shift = 98;
          break;
        case 147:
          shift = 116;
          break;
        case 148:
          shift = 1;
          break;
        case 149:
          shift = 206;
          break;
        case 150:
          shift = 205;
          break;
        case 151:
          shift = 235;
          break;
        case 152:
          shift = 30;
          break;
        case 153:
          shift = 95;
          break;
        case 154:
          shift = 32;
          break;
        case 155:
          shift = 15;
          break;
        case 156:
          shift = 96;
          break;
        case 157:
          shift = 0;
          break;
        case 158:
          shift = 136;
          break;
        case 159:
          shift = 157;
          break;
        case 160:
          shift = 68;
          break;
        case 161:
          shift = 19;
          break;
        case 162:
          shift = 209;
          break;
        case 163:
          shift = 138;
          break;
        case 164:
          shift = 227;
          break;
        case 165:
          shift = 220;
          break;
        case 166:
          shift = 232;
          break;
        case 167:
          shift = 51;
          break;
        case 168:
          shift = 250;
          break;
        case 169:
          shift = 64;
          break;
        case 170:
          shift = 35;
          break;
        case 171:
          shift = 114;
          break;
        case 172:
          shift = 221;
          break;
        case 173:
          shift = 196;
          break;
        case 174:
          shift = 18;
          break;
        case 175:
          shift = 176;
          break;
        case 176:
          shift = 192;
          break;
        case 177:
          shift = 94;
          break;
        case 178:
          shift = 75;
          break;
        case 179:
          shift = 58;
          break;
        case 180:
          shift = 181;
          break;
        case 181:
          shift = 107;
          break;
        case 182:
          shift = 198;
          break;
        case 183:
          shift = 252;
          break;
        case 184:
          shift = 164;
          break;
        case 185:
          shift = 168;
          break;
        case 186:
          shift = 182;
          break;
        case 187:
          shift = 193;
          break;
        case 188:
          shift = 59;
          break;
        case 189:
          shift = 239;
          break;
        case 190:
          shift = 26;
          break;
        case 191:
          shift = 34;
          break;
        case 192:
          shift = 76;
          break;
        case 193:
          shift = 171;
          break;
        case 194:
          shift = 117;
          break;
        case 195:
          shift = 238;
          break;
        case 196:
          shift = 243;
          break;
        case 197:
          shift = 120;
          break;
        case 198:
          shift = 217;
          break;
        case 199:
          shift = 46;
          break;
        case 200:
          shift = 225;
          break;
        case 201:
          shift = 14;
          break;
        case 202:
          shift = 202;
          break;
        case 203:
          shift = 5;
          break;
        case 204:
          shift = 222;
          break;
        case 205:
          shift = 82;
          break;
        case 206:
          shift = 242;
          break;
        case 207:
          shift = 90;
          break;
        case 208:
          shift = 72;
          break;
        case 209:
          shift = 137;
          break;
        case 210:
          shift = 91;
          break;
        case 211:
          shift = 21;
          break;
        case 212:
          shift = 180;
          break;
        case 213:
          shift = 2;
          break;
        case 214:
          shift = 99;
          break;
        case 215:
          shift = 178;
          break;
        case 216:
          shift = 33;
          break;
        case 217:
          shift = 212;
          break;
        case 218:
          shift = 4;
          break;
        case 219:
          shift = 71;
          break;
        case 220:
          shift = 36;
          break;
        case 221:
          shift = 197;
          break;
        case 222:
          shift = 113;
          break;
        case 223:
          shift = 237;
          break;
        case 224:
          shift = 122;
          break;
        case 225:
          shift = 13;
          break;
        case 226:
          shift = 204;
          break;
        case 227:
          shift = 43;
          break;
        case 228:
          shift = 102;
          break;
        case 229:
          shift = 187;
          break;
        case 230:
          shift = 88;
          break;
        case 231:
          shift = 81;
          break;
        case 232:
          shift = 146;
          break;
        case 233:
          shift = 57;
          break;
        case 234:
          shift = 229;
          break;
        case 235:
          shift = 9;
          break;
        case 236:
          shift = 208;
          break;
        case 237:
          shift = 12;
          break;
        case 238:
          shift = 101;
          break;
        case 239:
          shift = 115;
          break;
        case 240:
          shift = 249;
          break;
        case 241:
          shift = 170;
          break;
        case 242:
          shift = 37;
          break;
        case 243:
          shift = 254;
          break;
        case 244:
          shift = 216;
          break;
        case 245:
          shift = 31;
          break;
        case 246:
          shift = 230;
          break;
        case 247:
          shift = 158;
          break;
        case 248:
          shift = 85;
          break;
        case 249:
          shift = 83;
          break;
        case 250:
          shift = 66;
          break;
        case 251:
          shift = 195;
          break;
        case 252:
          shift = 20;
          break;
        case 253:
          shift = 38;
          break;
        case 254:
          shift = 52;
          break;
        default:
          shift = 226;
          break;
      }
      int base = shift;
      int mixed;
      // evenKey is the low byte of seed ^ key minus base, wrapped into 0..255. For example, a low
      // byte of 16 with base 109 gives 16 - 109 + 256 = 163.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is computed the same way from the second byte of seed ^ key.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just decoded, so each output depends on
      // all earlier chars of the same parity. For example, 163 rotates to 116 before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int charPos = pos;
        char ch = chars[charPos];
        if (parity == 0) {
          chars[charPos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[charPos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is interned and stored, so later calls for the slot return it without decoding
      // again.
      c[slot] = new String(chars).intern();
    }
    return c[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable is thrown as it is, checked or not.
    // The RuntimeException return type only lets callers write throw rethrow(x) and end the path.
    throw (T) thrown;
  }
}
