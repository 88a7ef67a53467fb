/*
 * Wires a list of Q handlers into an hP-based component: the constructor validates the list,
 * builds a handler map for b, selects an hO into v, then registers consumers so events reach this
 * object and each handler. Nearly every call runs through a java.lang.reflect.Method from qz.d,
 * with an Object[] from qz.a as its arguments and a long key XORed from the method's own long
 * parameter. InvocationTargetException is always unwrapped so the callee's exception surfaces, and
 * any Throwable leaves through rethrow$ unchecked. Messages come from a 22-entry string table that
 * a(int,int,int) decodes lazily and caches in c.
 */
package com.intellij.ide.h.h.h;

import com.intellij.ide.h.W.qz;
import com.intellij.ide.dialogs.hF;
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

public class hD extends hP implements F {
  /**
   * Handler lookup keyed by h9 descriptor, assigned once in the constructor from the Map returned
   * by the reflected static call over items.
   */
  private final Map<com.intellij.ide.h.h.h9, Q> b;
  /**
   * Set once in the constructor from the cast result of the call that was handed an
   * IllegalStateException supplier, before the host and context call runs.
   */
  @NotNull private final hO v;
  private boolean X;
  /**
   * Raw table filled by the static initializer, 22 slots; entries stay encoded here and are
   * decoded on demand by a(int,int,int).
   */
  private static final String[] a;
  /**
   * Decoded-string cache parallel to a, with the same 22 slots; a null slot means not decoded yet,
   * and once filled, later calls return the cached interned string.
   */
  private static final String[] c;

  // Unpacks the encrypted string table.
  static {
    // count is the next free slot; every decoded chunk of both sources lands here in order, so
    // more than 22 chunks in total would overrun the array.
    String[] strings = new String[22];
    int count = 0;
    // packed supplies the chunks; the first chunk's length comes from the char literal below (18),
    // and each later chunk is preceded by a char giving its length.
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0012';
    // Starts at -1 because every pass increments offset first, so the first chunk begins at index
    // 0; later increments step past the length char that sits between chunks.
    int offset = -1;
    outer:
    while (true) {
      // XOR base for chunks of the first source; the second source uses 110, set further down.
      int key = 101;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks the first source; after the switch to the second source stage becomes 0, which
      // selects the branch that publishes the table once chunks run out.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int decoded;
        // A one-char chunk skips the end test and goes straight to decoding its only char; longer
        // chunks start in the end-test branch, which sees position 0 below limit and then drops
        // into decoding.
        if (charCount <= 1) {
          decoded = 0;
        } else {
          decoded = 1;
        }
        // Alternates between decoding one char and testing whether position has reached limit;
        // when it has, the finished chunk is interned and stored.
        while (true) {
          if (decoded != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              // Stage 0 is the second source: when its chunks run out the table is published to a
              // and c is allocated. The default stage handles the first source and, when its
              // chunks run out, resets packed, offset, length and key for the second source
              // instead of finishing.
              switch (currentStage) {
                case 0:
                  strings[count++] = value;
                  // offset now points at the next chunk's length char; while it is still inside
                  // packed, that char sets the next chunk length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // a and c are assigned only here, after every chunk of both sources has been
                  // stored.
                  a = strings;
                  c = new String[22];
                  break outer;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    // Restarts the outer loop, which resets key to 101 for the next chunk of the
                    // first source.
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  // The second source's first chunk has no length prefix; its length is this
                  // literal (10).
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              // The move to the second source and every later chunk of it decode with key 110.
              key = 110;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decoded = 0;
            continue;
          }
          int mixKey = currentKey;
          char[] source = buffer;
          int index = position;
          while (true) {
            char[] target = source;
            int targetIndex = index;
            int charKey = mixKey;
            char original = source[index];
            int salt;
            // The salt cycles with period 7 over the char position, so chars 0 and 7 of a chunk
            // share salt 51; each char is XORed with key ^ salt. For key 101 at position 0 the
            // mask is 101 ^ 51 = 86.
            switch (position % 7) {
              case 0:
                salt = 51;
                break;
              case 1:
                salt = 50;
                break;
              case 2:
                salt = 96;
                break;
              case 3:
                salt = 74;
                break;
              case 4:
                salt = 9;
                break;
              case 5:
                salt = 74;
                break;
              default:
                salt = 110;
                break;
            }
            target[targetIndex] = (char) (original ^ (charKey ^ salt));
            position++;
            // The key here is 101 or 110, never 0, so each pass decodes exactly one char and
            // returns to the end test.
            if (currentKey != 0) {
              decoded = 1;
              break;
            }
            mixKey = currentKey;
            source = buffer;
            index = currentKey;
          }
        }
      }
    }
  }

  /**
   * model is split into per-step keys. The super call gets model ^ 0x336608ea0b57L cut into its
   * high 16 bits as a char, middle 16 bits as a short and low 32 bits as an int. Example: a mixed
   * value of 0x0001_0002_00000003 gives char 1, short 2 and int 3.
   */
  public hD(@NotNull long model, @NotNull com.intellij.ide.h.C project, @NotNull com.intellij.ide.h.r host, @NotNull hF context, @NotNull List items) throws IllegalAccessException {
    super(project, host, context, (char) ((model ^ 0x336608ea0b57L) >>> 48), (short) ((model ^ 0x336608ea0b57L) << 16 >>> 48), (int) ((model ^ 0x336608ea0b57L) << 32 >>> 32), (com.intellij.ide.dialogs.X) qz.c(-7744133847223321242L, model).get(null));
    // Each step XORs model with its own constant; listenerKey and handlerKey use the same
    // constant, so they are equal.
    long checkKey = model ^ 0x384c8f1b9820L;
    long mapKey = model ^ 0x4cfb929c9ee8L;
    long findKey = model ^ 0x5f72642c168eL;
    long bindKey = model ^ 0x55be6dcb8f6cL;
    long listenerKey = model ^ 0x48d91973dce6L;
    long handlerKey = model ^ 0x48d91973dce6L;
    // marker steers several branches below; with a null marker the handler loop visits every item.
    com.intellij.ide.h.C[] marker = N.h();
    // These null checks run after super has already received the arguments; codes 0 to 3 go to a
    // static method with the shape of h(int), where any code other than 7 becomes an
    // IllegalArgumentException.
    if (project == null) {
      h(0);
    }
    if (host == null) {
      h(1);
    }
    if (context == null) {
      h(2);
    }
    if (items == null) {
      h(3);
    }
    try {
      // Clears a boolean instance field through the Field from qz.c before any handler is wired.
      qz.c(-7753205600253638628L, model).setBoolean(this, false);
      // Validates items first: the packed arguments have the char, List, short, int shape of the
      // instance method h that throws IllegalStateException for unusable lists, and this runs
      // before the map and v are built.
      Object[] arr = qz.a((char) (checkKey >>> 48), items, (short) (checkKey << 16 >>> 48), (int) (checkKey << 32 >>> 32));
      Method method = qz.d(-7752988406492706813L, model);
      try {
        method.invoke(this, arr);
      } catch (InvocationTargetException ex) {
        // Unwrapping the InvocationTargetException lets the callee's own exception reach the outer
        // catch and leave through rethrow$ unchanged; every reflected call below does the same.
        throw ex.getTargetException();
      }
      // Builds the handler map from items through a static method with the shape of h_3; the
      // returned Map is stored in b as is.
      Object[] arr2 = qz.a((char) (mapKey >>> 48), items, (short) (mapKey << 16 >>> 48), (int) (mapKey << 32 >>> 32));
      Method method2 = qz.d(-7753068585272010896L, model);
      Map map;
      try {
        map = (Map) method2.invoke(null, arr2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      b = map;
      // Packs findKey, items and hO.class, the argument shape of the static Optional-returning
      // lookup h(long, List, Class).
      Object[] arr3 = qz.a(findKey, items, hO.class);
      Method method3 = qz.d(-7752835740334795143L, model);
      Object object;
      try {
        object = method3.invoke(null, arr3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The supplier runs only if the callee calls it; when it does, construction ends with an
      // IllegalStateException whose text embeds String.valueOf(host), which yields "null" for a
      // null host.
      Object[] arr4 = qz.a((Supplier<IllegalStateException>) () -> {
        long seed = 19755736962798L;
        String text = String.valueOf(host);
        return new IllegalStateException(a(1112653230 - (char) -946, 1112653230 - (char) -15576, (int) seed) + text
            + a(1112653230 - (char) -948, -1112522160 + -(char) -2067, (int) seed));
      });
      Method method4 = qz.d(-7752883713599687108L, model);
      Object object2;
      try {
        object2 = method4.invoke(object, arr4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      v = (hO) object2;
      // Hands host, context and bindKey to an instance method with the shape of h(r, hF, long),
      // which registers the resolver and, when host is the context's current host, the per-handler
      // listeners.
      Object[] arr5 = qz.a(host, context, bindKey);
      Method method5 = qz.d(-7752718060328897265L, model);
      try {
        method5.invoke(this, arr5);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Registers on this a Consumer of Q that forwards each delivered handler back into an
      // instance method; the inner call uses its own fixed seed, not model.
      Object[] arr6 = qz.a((char) (listenerKey >>> 48), (short) (listenerKey << 16 >>> 48), qz.c(-7752761608261253619L, model).get(null), (int) (listenerKey << 32 >>> 32), (Consumer<Q>) item -> {
        try {
          long seed = 12715250343277L;
          Object[] innerArgs = qz.a(seed ^ 0x439cad68d8c9L, item);
          Method innerMethod = qz.d(-2328041857597620001L, seed);
          try {
            innerMethod.invoke(this, innerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable ex) {
          // A lambda cannot throw checked exceptions, so any Throwable from the reflected call is
          // rethrown unchecked.
          throw rethrow$(ex);
        }
      });
      Method method6 = qz.d(-7765054779463376960L, model);
      try {
        method6.invoke(this, arr6);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Walks items with a reflected iterator; the Boolean from the first no-argument call ends
      // the loop when false, and the second call yields the next element.
      Object[] arr7 = qz.d();
      Method method7 = qz.d(-7509790237415235300L, model);
      Iterator iterator;
      try {
        iterator = (Iterator) method7.invoke(items, arr7);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        boolean hasNext;
        Object[] arr8 = qz.d();
        Method method8 = qz.d(-7504290048307856511L, model);
        try {
          hasNext = (Boolean) method8.invoke(iterator, arr8);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] arr9 = qz.d();
        Method method9 = qz.d(-7504366575358192686L, model);
        Object next;
        try {
          next = method9.invoke(iterator, arr9);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Each element is cast to Q, so a non-Q element fails here with ClassCastException.
        Q handler = (Q) next;
        try {
          // Gives each handler a Consumer of eventlog.W that routes the value back into this, so
          // events from every handler arrive at one place.
          Object[] arr10 = qz.a((char) (handlerKey >>> 48), (short) (handlerKey << 16 >>> 48), qz.c(-7774659420292197961L, model).get(null), (int) (handlerKey << 32 >>> 32), (Consumer<com.intellij.ide.eventlog.W>) value -> {
            try {
              long seed = 122487855796995L;
              Object[] innerArgs = qz.a(qz.c(5884487618661389316L, seed).get(null), value, seed ^ 0x460b4ac0fa72L);
              Method innerMethod = qz.d(5851715284739957657L, seed);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable ex) {
              throw rethrow$(ex);
            }
          });
          Method method10 = qz.d(-7774287773212422615L, model);
          try {
            method10.invoke(handler, arr10);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // With a null marker the loop moves to the next item. Otherwise the constructor returns
          // when model is non-negative, or leaves the loop when model is negative, and the
          // remaining items are skipped.
          if (marker == null) {
            continue;
          }
          if (model >= 0L) {
            return;
          }
        } catch (IllegalStateException e2) {
          // a(IllegalStateException) returns its argument, so this rethrows the same exception
          // object.
          throw a(e2);
        }
        break;
      }
      // Registers a Consumer of J that, when called, passes the holder to every element of the
      // captured items list in order; because the list reference is captured, changes made to that
      // list after construction are seen.
      Object[] arr11 = qz.a((char) (listenerKey >>> 48), (short) (listenerKey << 16 >>> 48), qz.c(-7774526609486789957L, model).get(null), (int) (listenerKey << 32 >>> 32), (Consumer<com.intellij.ide.dialogs.J>) holder -> items.forEach((Consumer<Q>) item -> {
        try {
          long seed = 66090059321128L;
          Object[] innerArgs = qz.a(qz.c(5585374472178637603L, seed).get(null), holder, seed ^ 0x15766d60e659L);
          Method innerMethod = qz.d(5586091528264940912L, seed);
          try {
            innerMethod.invoke(item, innerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable ex) {
          throw rethrow$(ex);
        }
      }));
      Method method11 = qz.d(-7765054779463376960L, model);
      try {
        method11.invoke(this, arr11);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Checks items. It rebuilds the 64-bit key from its parts; then, with a null marker, it requires
   * a non-null list, a false result from a no-argument boolean call on items, at least one hO
   * element and at least one f element. Otherwise it throws IllegalStateException with the host in
   * the message.
   */
  private void h(@NotNull char keyHigh, @NotNull List items, short keyMid, int keyLow) {
    try {
      // Reverses the split done by callers: keyHigh fills bits 48-63, keyMid bits 32-47 (<<48 then
      // >>>16 drops its sign extension) and keyLow bits 0-31 (<<32 >>>32 drops its sign
      // extension). Example: char 1, short -1 and int 3 give 0x0001_FFFF_00000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long hostKey = key ^ 0x47548b5fcbfaL;
      com.intellij.ide.h.C[] marker = N.h();
      // found starts as items and is replaced by the host lookup only when marker is null.
      Object found = items;
      if (marker == null) {
        if (items == null) {
          // Code 4 goes to a static method with the shape of h(int) when items is null.
          Object[] arr = qz.a(4);
          Method method = qz.d(885290365710037591L, key);
          try {
            method.invoke(null, arr);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] arr = qz.a(hostKey, qz.c(877994203145174206L, key).get(null));
        Method method = qz.d(865787517465414390L, key);
        try {
          found = method.invoke(this, arr);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.ide.h.r host = (com.intellij.ide.h.r) found;
      boolean matches;
      Object[] arr = qz.d();
      Method method = qz.d(1095765436184324953L, key);
      try {
        matches = (Boolean) method.invoke(items, arr);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (marker == null) {
        if (matches) {
          // Thrown when the no-argument check on items returns true; the host is concatenated into
          // the message so the failing host is named.
          throw new IllegalStateException(a(-1250932080 - 29046, 1250932080 + (char) -18500, (int) key) + host
              + a(-1250932080 - 29045, -1250932080 - 28753, (int) key));
        }
        // The predicate casts each element to Q before the instanceof test, so elements must be Q
        // instances; at least one hO is required.
        matches = ContainerUtil.exists(items, item -> (Q) item instanceof hO);
        if (!matches) {
          throw new IllegalStateException(a(-1250932080 - 29048, 1250932080 + (char) -19595, (int) key) + host
              + a(-1250932080 - 29047, -1250932080 + -(char) -15127, (int) key));
        }
        // An f element is also required; with a non-null marker both scans are skipped and only
        // the earlier boolean decides.
        matches = ContainerUtil.exists(items, item -> (Q) item instanceof f);
      }
      if (!matches) {
        throw new IllegalStateException(a(-1250932080 - 29042, -1250932080 - 26520, (int) key) + host
            + a(-1250932080 - 29041, 1250932080 + 21763, (int) key));
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Binds this component to host and context. It validates both and registers a resolver that maps
   * a card and an h9 descriptor to a handler. It then passes two groups of values into this and,
   * when the context's current host is host itself, wires each handler to this in both directions.
   */
  private void h(@NotNull com.intellij.ide.h.r host, @NotNull hF context, long l) {
    try {
      long bindKey = l ^ 0x6366bb63a875L;
      long groupKey = l ^ 0x29880fa2b0adL;
      long hostKey = l ^ 0x61f30f93d19aL;
      long nameKey = l ^ 0xd6bbfd68029L;
      long actionKey = l ^ 0x54dffe383247L;
      long handlersKey = l ^ 0x3552b159f743L;
      long listenerKey = l ^ 0x1d6774b8538aL;
      // listenerKey and attachKey share a constant, so the two registrations below split the same
      // key.
      long attachKey = l ^ 0x1d6774b8538aL;
      com.intellij.ide.h.C[] marker = N.h();
      try {
        // Code 5 reports a null host; code 6 below reports a null context and, like the resolver
        // registration, runs only when l is positive.
        if (host == null) {
          Object[] arr = qz.a(5);
          Method method = qz.d(1947036181210916123L, l);
          try {
            method.invoke(null, arr);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException e2) {
        throw a(e2);
      }
      if (l > 0L) {
        try {
          if (context == null) {
            Object[] arr = qz.a(6);
            Method method = qz.d(1947036181210916123L, l);
            try {
              method.invoke(null, arr);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalStateException e3) {
          throw a(e3);
        }
        // Resolver order: if the card's reflected lookup returns non-null, the hO held in an
        // instance field is returned. Otherwise the descriptor is looked up in an instance map,
        // and if that is null too, a chain of three no-argument calls on the map ends in a call
        // with null whose result is used. Only when all of these are null is the hO field
        // returned.
        Object[] arr = qz.a(qz.c(1946960055073425761L, l).get(null), bindKey, qz.c(1975109326541565872L, l).get(null), qz.c(1947148620068251728L, l).get(null), (BiFunction<c, com.intellij.ide.h.h.h9, Q>) (card, descriptor) -> {
          try {
            long seed = 115208926870409L;
            long argKey = seed ^ 0x4093426a1c4aL;
            com.intellij.ide.h.C[] innerMarker = N.h();
            Object[] innerArgs = qz.a(argKey);
            Method innerMethod = qz.d(4124276841711893616L, seed);
            Object lookup;
            try {
              lookup = innerMethod.invoke(card, innerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // With a non-null marker the card's own lookup result is returned directly as the
            // handler.
            if (innerMarker == null) {
              if (lookup != null) {
                return (hO) qz.c(4130792151218144887L, seed).get(this);
              }
              Object handlerMap = qz.c(4130749493894405859L, seed).get(this);
              Object[] lookupArgs = qz.a(descriptor);
              Method lookupMethod = qz.d(4202265047216204888L, seed);
              try {
                lookup = lookupMethod.invoke(handlerMap, lookupArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            Q found = (Q) lookup;
            if (innerMarker == null && found == null) {
              Object handlerMap = qz.c(4130749493894405859L, seed).get(this);
              Object[] mappedArgs = qz.d();
              Method mappedMethod = qz.d(4208804887165884370L, seed);
              Object mapped;
              try {
                mapped = mappedMethod.invoke(handlerMap, mappedArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] traversalArgs = qz.d();
              Method traversalMethod = qz.d(4163000474316409258L, seed);
              Object traversal;
              try {
                traversal = traversalMethod.invoke(mapped, traversalArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] firstArgs = qz.d();
              Method firstMethod = qz.d(4130455872025848463L, seed);
              Object first;
              try {
                first = firstMethod.invoke(traversal, firstArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] fallbackArgs = qz.a(null);
              Method fallbackMethod = qz.d(4130867473009760758L, seed);
              Object fallback;
              try {
                fallback = fallbackMethod.invoke(first, fallbackArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              found = (Q) fallback;
            }
            // Falls back to the hO field, so with a null marker the resolver returns null only if
            // that field is null.
            if (innerMarker != null || found != null) {
              return found;
            }
            return (hO) qz.c(4130792151218144887L, seed).get(this);
          } catch (Throwable ex) {
            throw rethrow$(ex);
          }
        });
        Method method = qz.d(1946982927188640317L, l);
        try {
          method.invoke(this, arr);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The Set from the source field is copied into a new ArrayList before it is passed on, so
      // later changes to the set do not alter the passed list.
      Object group = qz.c(1947192477036254341L, l).get(null);
      Object source = qz.c(1947304271508307126L, l).get(this);
      Object[] arr = qz.d();
      Method method = qz.d(1731095141877157118L, l);
      Set set;
      try {
        set = (Set) method.invoke(source, arr);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] arr2 = qz.a(group, new ArrayList(set), groupKey);
      Method method2 = qz.d(2011446088615356742L, l);
      try {
        method2.invoke(this, arr2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A second call to the same method, this time with two static field values.
      Object[] arr3 = qz.a(qz.c(1947148620068251728L, l).get(null), qz.c(1750357654368386593L, l).get(null), groupKey);
      Method method3 = qz.d(2011446088615356742L, l);
      try {
        method3.invoke(this, arr3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Asks the context for its current host with the split hostKey; the identity test below (==,
      // not equals) decides whether handler wiring happens at all.
      Object[] arr4 = qz.a((char) (hostKey >>> 48), (short) (hostKey << 16 >>> 48), (int) (hostKey << 32 >>> 32));
      Method method4 = qz.d(1997057676503534574L, l);
      com.intellij.ide.h.r current;
      try {
        current = (com.intellij.ide.h.r) method4.invoke(context, arr4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (host == current) {
        Object[] arr5 = qz.a(nameKey);
        Method method5 = qz.d(1997215968380782002L, l);
        String name;
        try {
          name = (String) method5.invoke(context, arr5);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // handlers first holds the name; when l is non-negative it is replaced by the list from an
        // instance method, and the iteration below runs over that list.
        Object handlers = name;
        if (l >= 0L) {
          try {
            // A non-null name is registered with an empty H array; a null name skips the
            // registration, but handler wiring still proceeds.
            if (handlers != null) {
              Object[] arr6 = qz.a(actionKey, qz.c(1950999896383538920L, l).get(null), name, new H[0]);
              Method method6 = qz.d(1972809358682572084L, l);
              try {
                method6.invoke(this, arr6);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          } catch (IllegalStateException e4) {
            throw a(e4);
          }
          // The call has the shape of h(long), which builds its list from an instance field value
          // followed by the map field's values.
          Object[] arr7 = qz.a(handlersKey);
          Method method7 = qz.d(1947325655758936355L, l);
          try {
            handlers = method7.invoke(this, arr7);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] arr8 = qz.d();
        Method method8 = qz.d(1777664214393990768L, l);
        Iterator iterator;
        try {
          iterator = (Iterator) method8.invoke(handlers, arr8);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Each pass takes one handler; the method returns when the iterator is exhausted, and with
        // a non-null marker the loop ends after the first handler.
        do {
          boolean hasNext;
          Object[] arr9 = qz.d();
          Method method9 = qz.d(1780947477748774125L, l);
          try {
            hasNext = (Boolean) method9.invoke(iterator, arr9);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] arr10 = qz.d();
          Method method10 = qz.d(1781023991918386366L, l);
          Object next;
          try {
            next = method10.invoke(iterator, arr10);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Q handler = (Q) next;
          // Subscribes on this: entries of type L delivered to this are forwarded to the handler.
          Object[] arr11 = qz.a((char) (listenerKey >>> 48), (short) (listenerKey << 16 >>> 48), qz.c(1950999896383538920L, l).get(null), (int) (listenerKey << 32 >>> 32), (Consumer<L>) entry -> {
            try {
              long seed = 55576118963121L;
              Object[] innerArgs = qz.a(qz.c(2989944300044285061L, seed).get(null), entry, seed ^ 0x1be6753682c0L);
              Method innerMethod = qz.d(2962460590424627689L, seed);
              try {
                innerMethod.invoke(handler, innerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable ex) {
              throw rethrow$(ex);
            }
          });
          Method method11 = qz.d(1968264832640176300L, l);
          try {
            method11.invoke(this, arr11);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Subscribes on the handler: entries of type L from the handler are forwarded back to
          // this, so traffic flows both ways; both registrations pass the same static field value
          // as their first argument.
          Object[] arr12 = qz.a((char) (attachKey >>> 48), (short) (attachKey << 16 >>> 48), qz.c(1950999896383538920L, l).get(null), (int) (attachKey << 32 >>> 32), (Consumer<L>) entry -> {
            try {
              long seed = 77158213937494L;
              Object[] innerArgs = qz.a(qz.c(-1470109886952163742L, seed).get(null), entry, seed ^ 0x6f416c0c4027L);
              Method innerMethod = qz.d(-1486098515415623220L, seed);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable ex) {
              throw rethrow$(ex);
            }
          });
          Method method12 = qz.d(1977216351408308549L, l);
          try {
            method12.invoke(handler, arr12);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } while (marker == null);
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  @NotNull
  private List h(long l) {
    try {
      Object handlers = qz.c(-1421726016987755531L, l).get(this);
      Object[] arr = qz.d();
      Method method = qz.d(-1382499970865149537L, l);
      int size;
      try {
        size = (Integer) method.invoke(handlers, arr);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Capacity is the map size plus one, leaving room for the leading value; three map entries
      // give capacity 4.
      ArrayList list = new ArrayList<>(size + 1);
      try {
        Object[] arr2 = qz.a(qz.c(-1421491597423111327L, l).get(this));
        Method method2 = qz.d(-1372999885255553557L, l);
        try {
          method2.invoke(list, arr2);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object handlers2 = qz.c(-1421726016987755531L, l).get(this);
        Object[] arr3 = qz.d();
        Method method3 = qz.d(-1189248536265129276L, l);
        Object values;
        try {
          values = method3.invoke(handlers2, arr3);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] arr4 = qz.a(values);
        Method method4 = qz.d(-1421888718514244952L, l);
        try {
          method4.invoke(list, arr4);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (l >= 0L && list == null) {
          Object[] arr5 = qz.a(7);
          Method method5 = qz.d(-1421318589491637672L, l);
          try {
            method5.invoke(null, arr5);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  @Override
  public void T(long model) {
    try {
      long hostKey = model ^ 0x102fd811594dL;
      long updateKey = model ^ 0x1301be3c3556L;
      com.intellij.ide.h.C[] marker = N.h();
      Object[] arr = qz.a(hostKey, qz.c(-7018837581775278583L, model).get(null));
      Method method = qz.d(-7010782647568771007L, model);
      Object object;
      try {
        object = method.invoke(this, arr);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.h.r host = (com.intellij.ide.h.r) object;
      if (marker != null || host == null) {
        return;
      }
      Object object2 = qz.c(-7020049697405621685L, model).get(null);
      Object[] arr2 = qz.a(host);
      Method method2 = qz.d(-6990487952488982479L, model);
      Object object3;
      try {
        object3 = method2.invoke(this, arr2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] arr3 = qz.a(object2, object3, updateKey);
      Method method3 = qz.d(-7056809633874514755L, model);
      try {
        method3.invoke(this, arr3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Applies an f handler at most once. It returns early when the flag field is already true or the
   * handler is not an f, and requires the handler's state to be the same object as a fixed h3
   * constant. It also requires the static check on the filter, then reads the handler's card and
   * proceeds only when the card's list allows it; the flag is set after the apply call.
   */
  private void z(long l, Q handler) {
    try {
      long stateKey = l ^ 0x624f135dc0ceL;
      long matchKey = l ^ 0x4d83ccb11b5dL;
      long checkKey = l ^ 0x2b1afc84ba85L;
      long itemsKey = l ^ 0x6057bbd12267L;
      long applyKey = l ^ 0x45d9dfffe9eeL;
      com.intellij.ide.h.C[] marker = N.h();
      boolean done = qz.c(536783512121481992L, l).getBoolean(this);
      if (marker == null) {
        if (done) {
          return;
        }
        // With a null marker, done becomes the f test; with a non-null marker the flag value
        // itself decides whether to continue.
        done = handler instanceof f;
      }
      if (!done) {
        return;
      }
      f filter = (f) handler;
      Object[] arr = qz.a(stateKey, qz.c(512897703269866660L, l).get(null));
      Method method = qz.d(508214810555114467L, l);
      Object state;
      try {
        state = method.invoke(handler, arr);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Identity comparison: only the exact h3 constant passes, so an equal but distinct object
      // returns early.
      if (state != (h3) qz.c(509854138993502424L, l).get(null)) {
        return;
      }
      Object source = filter;
      if (marker == null) {
        // A static check on the filter with matchKey, in the shape of the static h(long, ha).
        Object[] arr2 = qz.a(matchKey, source);
        Method method2 = qz.d(540423883356509498L, l);
        boolean matching;
        try {
          matching = (Boolean) method2.invoke(null, arr2);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!matching) {
          return;
        }
        Object[] arr3 = qz.a(stateKey, qz.c(513106907955942382L, l).get(null));
        Method method3 = qz.d(508214810555114467L, l);
        try {
          source = method3.invoke(handler, arr3);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      c card = (c) source;
      Object result = card;
      // A true result from the card's check means skip; otherwise the card's list is fetched.
      if (l >= 0L && marker == null) {
        Object[] arr4 = qz.a(checkKey);
        Method method4 = qz.d(509636492049107083L, l);
        boolean skip;
        try {
          skip = (Boolean) method4.invoke(result, arr4);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (skip) {
          return;
        }
        Object[] arr5 = qz.a(itemsKey);
        Method method5 = qz.d(509328056874189405L, l);
        try {
          result = method5.invoke(card, arr5);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      boolean proceed;
      // A missing list means proceed; otherwise the list is fetched again and a no-argument
      // boolean call on it decides. Example: a null list proceeds, while a list whose call returns
      // false stops here.
      if (marker == null && result == null) {
        proceed = true;
      } else {
        if (marker == null) {
          Object[] arr6 = qz.a(itemsKey);
          Method method6 = qz.d(509328056874189405L, l);
          try {
            result = method6.invoke(card, arr6);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        List value = (List) result;
        Object[] arr7 = qz.d();
        Method method7 = qz.d(288465398186696813L, l);
        try {
          result = method7.invoke(value, arr7);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        proceed = (Boolean) result;
      }
      if (!proceed) {
        return;
      }
      Object[] arr8 = qz.a((char) (applyKey >>> 48), (short) (applyKey << 16 >>> 48), (int) (applyKey << 32 >>> 32));
      Method method8 = qz.d(535339233311888553L, l);
      try {
        method8.invoke(filter, arr8);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The flag is set only after the apply call returns; if apply throws, the flag stays false
      // and the next call tries again.
      qz.c(536783512121481992L, l).setBoolean(this, true);
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Decides whether source's card is of a required kind. A null source is rejected with code 8,
   * and a missing or excluded card gives false; otherwise the card's kind must be the same object
   * as a static z.t constant.
   */
  private static boolean h(@NotNull long l, @NotNull ha source) {
    try {
      long cardKey = l ^ 0x2fccdfecdb93L;
      long hiddenKey = l ^ 0x66993035a1d8L;
      long kindKey = l ^ 0x2dd47760393aL;
      com.intellij.ide.h.C[] marker = N.h();
      Object found = source;
      if (marker == null) {
        try {
          if (source == null) {
            Object[] arr = qz.a(8);
            Method method = qz.d(2026697339288937022L, l);
            try {
              method.invoke(null, arr);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] arr = qz.a(cardKey, qz.c(2033990619614424417L, l).get(null));
        Method method = qz.d(2040349634669050046L, l);
        try {
          found = method.invoke(source, arr);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      c card = (c) found;
      Object value = card;
      Object expected = marker;
      // Only for positive l does the card path run and expected receive the static constant;
      // otherwise the card itself is compared with marker.
      if (l > 0L) {
        if (marker == null) {
          if (card == null) {
            return false;
          }
          Object[] arr2 = qz.a(hiddenKey);
          Method method2 = qz.d(2040089071847003094L, l);
          boolean excluded;
          try {
            excluded = (Boolean) method2.invoke(value, arr2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (excluded) {
            return false;
          }
          Object[] arr3 = qz.a(kindKey);
          Method method3 = qz.d(2039060431054657792L, l);
          try {
            value = method3.invoke(card, arr3);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        expected = qz.c(2053341860751392296L, l).get(null);
      }
      // Reference comparison, so only the exact constant instance matches.
      return value == (com.intellij.ide.h.z.t) expected;
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  private static Map h_3(@NotNull char keyHigh, @NotNull List items, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long findKey = key ^ 0x1389f6b08866L;
      try {
        if (items == null) {
          Object[] arr = qz.a(9);
          Method method = qz.d(756985523674805407L, key);
          try {
            method.invoke(null, arr);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      LinkedHashMap map = new LinkedHashMap<>();
      Object[] arr2 = qz.a(findKey, items, O.class);
      Method method2 = qz.d(756648735009196177L, key);
      Object object;
      try {
        object = method2.invoke(null, arr2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The consumer is passed to a method of the lookup result; an entry is added only when that
      // result calls it.
      Object[] arr3 = qz.a((Consumer<Q>) handler -> {
        try {
          long seed = 15987632477390L;
          Object[] innerArgs = qz.a(qz.c(-7685767300548635696L, seed).get(null), handler);
          Method innerMethod = qz.d(-7658515196771780000L, seed);
          try {
            innerMethod.invoke(map, innerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable ex) {
          throw rethrow$(ex);
        }
      });
      Method method3 = qz.d(775711546477135334L, key);
      try {
        method3.invoke(object, arr3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] arr4 = qz.a(findKey, items, f.class);
      Method method4 = qz.d(756648735009196177L, key);
      Object object2;
      try {
        object2 = method4.invoke(null, arr4);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] arr5 = qz.a((Consumer<Q>) handler -> {
        try {
          long seed = 106195728711455L;
          Object[] innerArgs = qz.a(qz.c(-4716986850522375966L, seed).get(null), handler);
          Method innerMethod = qz.d(-4727069736172219983L, seed);
          try {
            innerMethod.invoke(map, innerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable ex) {
          throw rethrow$(ex);
        }
      });
      Method method5 = qz.d(775711546477135334L, key);
      try {
        method5.invoke(object2, arr5);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] arr6 = qz.a(findKey, items, I.class);
      Method method6 = qz.d(756648735009196177L, key);
      Object object3;
      try {
        object3 = method6.invoke(null, arr6);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] arr7 = qz.a((Consumer<Q>) handler -> {
        try {
          long seed = 30173971738237L;
          Object[] innerArgs = qz.a(qz.c(-1169672034711980357L, seed).get(null), handler);
          Method innerMethod = qz.d(-1223737774570028845L, seed);
          try {
            innerMethod.invoke(map, innerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable ex) {
          throw rethrow$(ex);
        }
      });
      Method method7 = qz.d(775711546477135334L, key);
      try {
        method7.invoke(object3, arr7);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Returned as built here; the constructor stores this same map in b.
      return map;
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Finds the first element whose runtime class is type or a subtype of it (isAssignableFrom), or
   * null when none matches, and passes it to a static method that returns the Optional. Example:
   * with type f, an instance of a subclass of f matches.
   */
  private static Optional h(long l, List list, Class type) {
    try {
      Object[] arr = qz.a((Q) ContainerUtil.find(list, item -> type.isAssignableFrom(((Q) item).getClass())));
      Method method = qz.d(-9032722885429696189L, l);
      try {
        return (Optional) method.invoke(null, arr);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  // Builds and throws the error for a null argument (IllegalArgumentException) or a null result (IllegalStateException).
  private static void h(int code) {
    // A fixed seed, so each code always selects the same template and parameters.
    long key = 27623722780588L;
    com.intellij.ide.h.C[] marker = N.h();
    String template;
    // Code 7 (a null result) gets its own template; every other code uses the argument template.
    switch (code) {
      case 7:
        template = a(1506911790 - (char) -10752, -1506780720 + -(char) -335, (int) key);
        break;
      default:
        template = a(1506911790 - (char) -10739, -1506911790 - -(char) -21654, (int) key);
        break;
    }
    // With a null marker the array holds 2 parameters for code 7 and 3 for every other code.
    int size = code;
    if (marker == null) {
      switch (code) {
        case 7:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] params = new Object[size];
    if (marker == null) {
      // params[0] is chosen by code: 1 and 5 share one entry, 2 and 6 another, and 3, 4 and 9 a
      // third; 7 and 8 each have their own, and 0 or any unlisted code takes the default.
      switch (code) {
        case 1:
        case 5:
          params[0] = a(1506911790 - (char) -10750, -1506911790 - -(char) -4272, (int) key);
          break;
        case 2:
        case 6:
          params[0] = a(1506911790 - (char) -10751, -1506911790 - -(char) -20802, (int) key);
          break;
        case 3:
        case 4:
        case 9:
          params[0] = a(1506911790 - (char) -10748, -1506911790 - -(char) -18385, (int) key);
          break;
        case 7:
          params[0] = a(1506911790 - (char) -10749, -1506911790 - -(char) -17992, (int) key);
          break;
        case 8:
          params[0] = a(1506911790 - (char) -10746, -1506911790 - -(char) -8991, (int) key);
          break;
        default:
          params[0] = a(1506911790 - (char) -10753, -1506780720 + -(char) -1438, (int) key);
          break;
      }
    }
    // With a null marker each case breaks after one assignment; with a non-null marker cases fall
    // through and later assignments overwrite earlier ones.
    switch (code) {
      default:
        params[1] = a(1506911790 - (char) -10747, -1506780720 + -(char) -2207, (int) key);
        if (marker == null) {
          break;
        }
      case 7:
        params[1] = a(1506911790 - (char) -10760, -1506911790 - -(char) -17522, (int) key);
        break;
    }
    // params[2] depends on code: 4, 5 or 6, 8 and 9 have their own entries, 7 assigns nothing
    // since it has only two slots, and other codes use the default.
    switch (code) {
      default:
        params[2] = a(1506911790 - (char) -10761, 1506911790 - (char) -13344, (int) key);
        if (marker == null) {
          break;
        }
      case 4:
        params[2] = a(1506911790 - (char) -10758, -1506911790 - -(char) -8894, (int) key);
        if (marker == null) {
          break;
        }
      case 5:
      case 6:
        params[2] = a(1506911790 - (char) -10759, 1506911790 - (char) -21623, (int) key);
        if (marker == null) {
          break;
        }
      case 7:
        if (marker == null) {
          break;
        }
      case 8:
        params[2] = a(1506911790 - (char) -10756, -1506911790 - -(char) -9590, (int) key);
        if (marker == null) {
          break;
        }
      case 9:
        params[2] = a(1506911790 - (char) -10757, 1506780720 + (char) -9347, (int) key);
        break;
    }
    // If the template needs more arguments than params supplies, String.format throws instead of
    // producing the message.
    String message = String.format(template, params);
    RuntimeException error;
    switch (code) {
      case 7:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    // Always throws, so callers treat h(int) as never returning.
    throw error;
  }

  /**
   * Identity helper used in catch blocks: it returns the same exception, so the exception is
   * rethrown unchanged.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String a(int constant, int mask, int key) {
    // The low 16 bits of constant ^ key ^ 0xffffd78a select the slot; callers must pass values
    // that land in 0-21, since both arrays hold 22 entries.
    int index = (constant ^ key ^ 0xffffd78a) & 0xffff;
    // Decoding happens only on a cache miss and works on a copy of the chars, so a keeps its
    // encoded form.
    if (c[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the first char picks a base from a 256-way switch; the default case
      // handles 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 79;
          break;
        case 1:
          shift = 22;
          break;
        case 2:
          shift = 199;
          break;
        case 3:
          shift = 44;
          break;
        case 4:
          shift = 197;
          break;
        case 5:
          shift = 183;
          break;
        case 6:
          shift = 20;
          break;
        case 7:
          shift = 133;
          break;
        case 8:
          shift = 145;
          break;
        case 9:
          shift = 131;
          break;
        case 10:
          shift = 89;
          break;
        case 11:
          shift = 120;
          break;
        case 12:
          shift = 46;
          break;
        case 13:
          shift = 230;
          break;
        case 14:
          shift = 59;
          break;
        case 15:
          shift = 19;
          break;
        case 16:
          shift = 67;
          break;
        case 17:
          shift = 66;
          break;
        case 18:
          shift = 117;
          break;
        case 19:
          shift = 185;
          break;
        case 20:
          shift = 213;
          break;
        case 21:
          shift = 30;
          break;
        case 22:
          shift = 250;
          break;
        case 23:
          shift = 225;
          break;
        case 24:
          shift = 25;
          break;
        case 25:
          shift = 195;
          break;
        case 26:
          shift = 1;
          break;
        case 27:
          shift = 127;
          break;
        case 28:
          shift = 6;
          break;
        case 29:
          shift = 210;
          break;
        case 30:
          shift = 70;
          break;
        case 31:
          shift = 33;
          break;
        case 32:
          shift = 231;
          break;
        case 33:
          shift = 201;
          break;
        case 34:
          shift = 60;
          break;
        case 35:
          shift = 168;
          break;
        case 36:
          shift = 137;
          break;
        case 37:
          shift = 252;
          break;
        case 38:
          shift = 138;
          break;
        case 39:
          shift = 249;
          break;
        case 40:
          shift = 55;
          break;
        case 41:
          shift = 192;
          break;
        case 42:
          shift = 11;
          break;
        case 43:
          shift = 174;
          break;
        case 44:
          shift = 128;
          break;
        case 45:
          shift = 80;
          break;
        case 46:
          shift = 35;
          break;
        case 47:
          shift = 54;
          break;
        case 48:
          shift = 170;
          break;
        case 49:
          shift = 94;
          break;
        case 50:
          shift = 40;
          break;
        case 51:
          shift = 221;
          break;
        case 52:
          shift = 68;
          break;
        case 53:
          shift = 124;
          break;
        case 54:
          shift = 228;
          break;
        case 55:
          shift = 204;
          break;
        case 56:
          shift = 121;
          break;
        case 57:
          shift = 63;
          break;
        case 58:
          shift = 14;
          break;
        case 59:
          shift = 141;
          break;
        case 60:
          shift = 61;
          break;
        case 61:
          shift = 180;
          break;
        case 62:
          shift = 21;
          break;
        case 63:
          shift = 86;
          break;
        case 64:
          shift = 122;
          break;
        case 65:
          shift = 200;
          break;
        case 66:
          shift = 5;
          break;
        case 67:
          shift = 211;
          break;
        case 68:
          shift = 205;
          break;
        case 69:
          shift = 36;
          break;
        case 70:
          shift = 83;
          break;
        case 71:
          shift = 207;
          break;
        case 72:
          shift = 106;
          break;
        case 73:
          shift = 110;
          break;
        case 74:
          shift = 161;
          break;
        case 75:
          shift = 206;
          break;
        case 76:
          shift = 24;
          break;
        case 77:
          shift = 15;
          break;
        case 78:
          shift = 175;
          break;
        case 79:
          shift = 95;
          break;
        case 80:
          shift = 134;
          break;
        case 81:
          shift = 179;
          break;
        case 82:
          shift = 4;
          break;
        case 83:
          shift = 52;
          break;
        case 84:
          shift = 140;
          break;
        case 85:
          shift = 103;
          break;
        case 86:
          shift = 239;
          break;
        case 87:
          shift = 113;
          break;
        case 88:
          shift = 198;
          break;
        case 89:
          shift = 92;
          break;
        case 90:
          shift = 214;
          break;
        case 91:
          shift = 43;
          break;
        case 92:
          shift = 240;
          break;
        case 93:
          shift = 253;
          break;
        case 94:
          shift = 123;
          break;
        case 95:
          shift = 254;
          break;
        case 96:
          shift = 107;
          break;
        case 97:
          shift = 184;
          break;
        case 98:
          shift = 154;
          break;
        case 99:
          shift = 217;
          break;
        case 100:
          shift = 32;
          break;
        case 101:
          shift = 223;
          break;
        case 102:
          shift = 26;
          break;
        case 103:
          shift = 196;
          break;
        case 104:
          shift = 2;
          break;
        case 105:
          shift = 39;
          break;
        case 106:
          shift = 23;
          break;
        case 107:
          shift = 64;
          break;
        case 108:
          shift = 188;
          break;
        case 109:
          shift = 159;
          break;
        case 110:
          shift = 56;
          break;
        case 111:
          shift = 130;
          break;
        case 112:
          shift = 247;
          break;
        case 113:
          shift = 255;
          break;
        case 114:
          shift = 7;
          break;
        case 115:
          shift = 109;
          break;
        case 116:
          shift = 165;
          break;
        case 117:
          shift = 136;
          break;
        case 118:
          shift = 31;
          break;
        case 119:
          shift = 65;
          break;
        case 120:
          shift = 182;
          break;
        case 121:
          shift = 42;
          break;
        case 122:
          shift = 176;
          break;
        case 123:
          shift = 163;
          break;
        case 124:
          shift = 0;
          break;
        case 125:
          shift = 57;
          break;
        case 126:
          shift = 38;
          break;
        case 127:
          shift = 112;
          break;
        case 128:
          shift = 3;
          break;
        case 129:
          shift = 16;
          break;
        case 130:
          shift = 147;
          break;
        case 131:
          shift = 114;
          break;
        case 132:
          shift = 105;
          break;
        case 133:
          shift = 116;
          break;
        case 134:
          shift = 222;
          break;
        case 135:
          shift = 251;
          break;
        case 136:
          shift = 13;
          break;
        case 137:
          shift = 101;
          break;
        case 138:
          shift = 29;
          break;
        case 139:
          shift = 166;
          break;
        case 140:
          shift = 148;
          break;
        case 141:
          shift = 245;
          break;
        case 142:
          shift = 151;
          break;
        case 143:
          shift = 111;
          break;
        case 144:
          shift = 9;
          break;
        case 145:
          shift = 76;
          break;
        case 146:
          shift = 173;
          break;
        case 147:
          shift = 51;
          break;
        case 148:
          shift = 125;
          break;
        case 149:
          shift = 28;
          break;
        case 150:
          shift = 215;
          break;
        case 151:
          shift = 189;
          break;
        case 152:
          shift = 234;
          break;
        case 153:
          shift = 73;
          break;
        case 154:
          shift = 169;
          break;
        case 155:
          shift = 96;
          break;
        case 156:
          shift = 119;
          break;
        case 157:
          shift = 53;
          break;
        case 158:
          shift = 142;
          break;
        case 159:
          shift = 143;
          break;
        case 160:
          shift = 203;
          break;
        case 161:
          shift = 34;
          break;
        case 162:
          shift = 155;
          break;
        case 163:
          shift = 87;
          break;
        case 164:
          shift = 218;
          break;
        case 165:
          shift = 190;
          break;
        case 166:
          shift = 37;
          break;
        case 167:
          shift = 172;
          break;
        case 168:
          shift = 248;
          break;
        case 169:
          shift = 93;
          break;
        case 170:
          shift = 91;
          break;
        case 171:
          shift = 209;
          break;
        case 172:
          shift = 158;
          break;
        case 173:
          shift = 50;
          break;
        case 174:
          shift = 97;
          break;
        case 175:
          shift = 17;
          break;
        case 176:
          shift = 156;
          break;
        case 177:
          shift = 12;
          break;
        case 178:
          shift = 78;
          break;
        case 179:
          shift = 98;
          break;
        case 180:
          shift = 45;
          break;
        case 181:
          shift = 162;
          break;
        case 182:
          shift = 126;
          break;
        case 183:
          shift = 100;
          break;
        case 184:
          shift = 71;
          break;
        case 185:
          shift = 236;
          break;
        case 186:
          shift = 104;
          break;
        case 187:
          shift = 220;
          break;
        case 188:
          shift = 241;
          break;
        case 189:
          shift = 187;
          break;
        case 190:
          shift = 115;
          break;
        case 191:
          shift = 202;
          break;
        case 192:
          shift = 69;
          break;
        case 193:
          shift = 72;
          break;
        case 194:
          shift = 226;
          break;
        case 195:
          shift = 216;
          break;
        case 196:
          shift = 224;
          break;
        case 197:
          shift = 167;
          break;
        case 198:
          shift = 246;
          break;
        case 199:
          shift = 171;
          break;
        case 200:
          shift = 82;
          break;
        case 201:
          shift = 194;
          break;
        case 202:
          shift = 150;
          break;
        case 203:
          shift = 177;
          break;
        case 204:
          shift = 178;
          break;
        case 205:
          shift = 146;
          break;
        case 206:
          shift = 153;
          break;
        case 207:
          shift = 84;
          break;
        case 208:
          shift = 139;
          break;
        case 209:
          shift = 164;
          break;
        case 210:
          shift = 88;
          break;
        case 211:
          shift = 62;
          break;
        case 212:
          shift = 243;
          break;
        case 213:
          shift = 74;
          break;
        case 214:
          shift = 118;
          break;
        case 215:
          shift = 47;
          break;
        case 216:
          shift = 191;
          break;
        case 217:
          shift = 244;
          break;
        case 218:
          shift = 233;
          break;
        case 219:
          shift = 41;
          break;
        case 220:
          shift = 193;
          break;
        case 221:
          shift = 144;
          break;
        case 222:
          shift = 99;
          break;
        case 223:
          shift = 157;
          break;
        case 224:
          shift = 152;
          break;
        case 225:
          shift = 238;
          break;
        case 226:
          shift = 49;
          break;
        case 227:
          shift = 18;
          break;
        case 228:
          shift = 212;
          break;
        case 229:
          shift = 186;
          break;
        case 230:
          shift = 135;
          break;
        case 231:
          shift = 229;
          break;
        case 232:
          shift = 129;
          break;
        case 233:
          shift = 85;
          break;
        case 234:
          shift = 90;
          break;
        case 235:
          shift = 8;
          break;
        case 236:
          shift = 227;
          break;
        case 237:
          shift = 219;
          break;
        case 238:
          shift = 237;
          break;
        case 239:
          shift = 181;
          break;
        case 240:
          shift = 81;
          break;
        case 241:
          shift = 160;
          break;
        case 242:
          shift = 149;
          break;
        case 243:
          shift = 27;
          break;
        case 244:
          shift = 232;
          break;
        case 245:
          shift = 58;
          break;
        case 246:
          shift = 108;
          break;
        case 247:
          shift = 208;
          break;
        case 248:
          shift = 102;
          break;
        case 249:
          shift = 132;
          break;
        case 250:
          shift = 10;
          break;
        case 251:
          shift = 77;
          break;
        case 252:
          shift = 242;
          break;
        case 253:
          shift = 235;
          break;
        case 254:
          shift = 48;
          break;
        default:
          shift = 75;
          break;
      }
      int base = shift;
      int seed;
      // Two rolling keys start from the low and high bytes of (mask ^ key) minus base, wrapped
      // into 0-255. Example: a low byte of 10 with base 79 gives 10 - 79 = -69, plus 256 = 187.
      int evenKey = ((seed = mask ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After a char is decoded, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on every
      // earlier char of the same parity. Example: 187 (10111011) rotates to 01110111 = 119.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int pos = i;
        char ch = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the same String instance.
      c[index] = new String(chars).intern();
    }
    return c[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites, so checked throwables pass without a throws
    // clause; the declared return type only lets callers write throw rethrow$(ex), and the method
    // never returns normally.
    throw (T) thrown;
  }
}
