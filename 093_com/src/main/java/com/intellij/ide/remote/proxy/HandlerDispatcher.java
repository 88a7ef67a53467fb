/*
 * Builds a dispatcher over a list of item actions and routes session changes, proxy updates and
 * registrations between those items and itself. The constructor checks its arguments, groups the
 * list into the handlers3 map, resolves the first ClientSession2 in the list into target, binds
 * the session to the context, and then subscribes listeners on itself and on each item. Nearly
 * every call goes through CallDispatcher, which resolves a Method or Field from a numeric id plus
 * a long key; each caller derives sub-keys by XOR and passes them split into a high long and a low
 * int, which the callee rejoins. refresh reads the current event and hands a result built from it
 * to an apply call. applyHandler applies an ActionItem only when its state, match test, config and
 * readiness all pass, then sets a boolean field that makes later calls return early. Reflective
 * failures are unwrapped from InvocationTargetException and rethrown unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.ActionEvent2;
import com.intellij.ide.remote.ApplicationServices;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.PluginRegistry;
import com.intellij.ide.remote.proxy.ProxyKind;
import com.intellij.ide.remote.proxy.ProxyUpdate;
import com.intellij.ide.remote.session.SessionChange;
import com.intellij.ide.remote.state.MatchState;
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

import com.jetbrains.codeWithMe.model.CallDispatcher;
import org.jetbrains.annotations.NotNull;

/**
 * refresh is the one overridden method; everything else is the constructor and private helpers, so
 * all wiring to the items happens while the object is being constructed.
 */
public class HandlerDispatcher extends AbstractProxyBridge implements DispatchListener {
  /**
   * Assigned once in the constructor from the Map returned by the group call; groupByType, whose
   * parameters match that call, builds a LinkedHashMap, so iteration follows insertion order.
   */
  private final Map<PluginRegistry, ItemAction> handlers3;
  /**
   * Assigned in the constructor from the session lookup result, which is cast to ClientSession2;
   * the call that yields it also receives a supplier of IllegalStateException whose message embeds
   * the event's text.
   */
  private final ClientSession2 target;
  private boolean busy;
  /**
   * Encoded entries, 22 slots, filled by the static initializer; decrypt reads an entry only while
   * the matching stringCache slot is still null.
   */
  private static final String[] stringTable;
  /**
   * Decoded strings in the same 22 slots, filled lazily by decrypt so later calls for a slot skip
   * the transform.
   */
  private static final String[] stringCache;

  // Fills the encoded string table; entries are decoded lazily by decrypt.
  static {
    // Both sources write into this one array through index, so together they must yield at most 22
    // chunks or the store throws ArrayIndexOutOfBoundsException.
    String[] table = new String[22];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Length of the first chunk; after that, each chunk length is read from the character that
    // follows the previous chunk in source.
    char chunkLength = '\u0012';
    // Starts at -1 because each pass pre-increments offset to step over a length character; for
    // the first chunk there is none, so the first chunk starts at 0.
    int offset = -1;
    decode: while (true) {
      // Seed for the first source; the second source uses 93, set when the first runs out.
      int seed = 122;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // -1 marks the first source and 0 the second; the switch below uses it to decide whether
      // finishing a source moves on to the next source or publishes the tables.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        // Works on the chunk's own char array, so each character is transformed in place before
        // the buffer is wrapped in a new String.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int pending;
        // A chunk of at most one character goes straight to the transform step, and a longer chunk
        // checks bounds first; in both cases each character is transformed once before the bounds
        // check ends the chunk.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = chunkSeed;
            limit = limitCopy;
            // position reaching limit means every character of the chunk has been transformed, so
            // the buffer becomes an interned String and is stored at the next table index.
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentMode) {
                // Second source: after its last chunk the finished table and a fresh 22-slot cache
                // are published and the whole decode loop ends.
                case 0:
                  table[index++] = decoded;
                  // offset now points at the length character of the next chunk; reading it there
                  // gives the next chunkLength before the loop pre-increments past it.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  stringTable = table;
                  stringCache = new String[22];
                  break decode;
                // First source: more chunks continue the outer loop; when it runs out, the state
                // switches to the second source, whose first chunk (length 10) is cut below with
                // seed 93 and mode 0.
                default:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue decode;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              seed = 93;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              // mode 0 sends the next completed chunk into the publishing branch of the switch.
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outSeed = xorSeed;
            char ch = target[targetIndex];
            int mask;
            // The mask cycles with position modulo 7, so characters 0 and 7 of a chunk share mask
            // 106; each character is XORed with seed ^ mask, so with seed 122 at position 1 the
            // key is 122 ^ 1 = 123.
            switch (position % 7) {
              case 0:
                mask = 106;
                break;
              case 1:
                mask = 1;
                break;
              case 2:
                mask = 24;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 57;
                break;
              case 5:
                mask = 119;
                break;
              default:
                mask = 118;
                break;
            }
            out[outIndex] = (char) (ch ^ (outSeed ^ mask));
            position++;
            // Both seeds, 122 and 93, are nonzero, so this branch ends the step after one
            // character and returns to the bounds check.
            if (chunkSeed != 0) {
              pending = 1;
              break;
            }
            xorSeed = chunkSeed;
            target = buffer;
            targetIndex = chunkSeed;
          }
        }
      }
    }
  }

  /**
   * Takes four object arguments and a key from which every CallDispatcher lookup in the body is
   * resolved. Steps run in a fixed order: list check, grouping into handlers3, session lookup into
   * target, session binding, listener registration on this instance, per-item subscriptions, and
   * finally the ProxyUpdate registration; an exception at any step stops the rest.
   */
  public HandlerDispatcher(@NotNull ApplicationServices window, @NotNull ActionEvent2 event, @NotNull Context context,
                           @NotNull long key, @NotNull List trays) throws IllegalAccessException {
    // Java allows no statements before super(...), so the null checks are folded into the first
    // argument expression; a failing check throws before the superclass constructor runs. The
    // superclass also gets a ProxyKind read from a static field and its own XOR-derived sub-key.
    super(requireArguments(window, event, context, trays), event, context,
          (ProxyKind) CallDispatcher.field(-832092786791365402L, key).get(null), key ^ 0x6aab042757e7L);
    // Each later call gets a distinct sub-key derived from key by XOR with a fixed constant.
    long checkKey = key ^ 0x4c13ff8c4fe4L;
    long groupKey = key ^ 0x1135429a364L;
    long findKey = key ^ 0x250bc00fb207L;
    long bindKey = key ^ 0x130d0cdd273cL;
    long listenerKey = key ^ 0x2b039884c17bL;
    // Split form for callees taking (long high, ..., int low): for a listenerKey of 0x1_8000_0000
    // the high part is 1 and the low part is the int -2147483648; the callee's keyHigh << 32 |
    // (long) keyLow << 32 >>> 32 rebuilds 0x1_8000_0000, the shift pair clearing the sign
    // extension of the negative int.
    long listenerHigh = listenerKey >>> 32;
    int listenerLow = (int) (listenerKey << 32 >>> 32);
    // Same constant as listenerKey, so changeHigh and changeLow equal listenerHigh and
    // listenerLow; they are used for the per-item subscriptions.
    long changeKey = key ^ 0x2b039884c17bL;
    long changeHigh = changeKey >>> 32;
    int changeLow = (int) (changeKey << 32 >>> 32);
    // Branches below test this value; with a non-null guard the loop over items visits every item.
    ApplicationServices[] guard = ServiceGuard.current();
    try {
      // Sets a boolean instance field to false before any other step; applyHandler returns early
      // while a boolean field of this instance is true and sets one after a successful apply.
      CallDispatcher.field(-833205269667146524L, key).setBoolean(this, false);
      // Called with (checkKey, trays), the same parameter shape as requireMatching. An
      // InvocationTargetException is unwrapped so the caller sees the callee's own exception
      // rather than the reflection wrapper.
      Object[] checkArgs = CallDispatcher.args(checkKey, trays);
      Method checkMethod = CallDispatcher.method(-833659750512975888L, key);
      try {
        checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments match groupByType(long, List); the returned Map reference is stored directly as
      // handlers3.
      Object[] groupArgs = CallDispatcher.args(groupKey, trays);
      Method groupMethod = CallDispatcher.method(-833644774009516876L, key);
      Map grouped;
      try {
        grouped = (Map) groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      handlers3 = grouped;
      // Arguments match findFirstOfType(List, Class, long), asking for the first list element
      // assignable to ClientSession2.
      Object[] findArgs = CallDispatcher.args(trays, ClientSession2.class, findKey);
      Method findMethod = CallDispatcher.method(-833565640560695225L, key);
      Object found;
      try {
        found = findMethod.invoke(this, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier builds an IllegalStateException whose message is String.valueOf(event)
      // between two table strings; it does nothing until the method it is passed to calls it.
      Object[] orElseArgs = CallDispatcher.args((Supplier<IllegalStateException>) () -> {
        // Fixed key for both decrypt calls; only its low 32 bits reach decrypt through the int
        // cast.
        long stringKey = 71459110537382L;
        String eventText = String.valueOf(event);
        return new IllegalStateException(decrypt(-555343590 - -20650, -555343590 - -1061, (int) stringKey) + eventText
            + decrypt(-555343590 - -20652, 555343590 - 14411, (int) stringKey));
      });
      // The lookup result is the receiver of this call, not this instance.
      Method orElseMethod = CallDispatcher.method(-833492051388093103L, key);
      Object session;
      try {
        session = orElseMethod.invoke(found, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The result is cast to ClientSession2; a result of another type fails here with
      // ClassCastException.
      target = (ClientSession2) session;
      // Arguments match bindSession(ActionEvent2, long, Context).
      Object[] bindArgs = CallDispatcher.args(event, bindKey, context);
      Method bindMethod = CallDispatcher.method(-833964486090320007L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers on this instance a consumer of ItemAction; each handler it receives is forwarded
      // to a method of this instance, together with the lambda's own fixed key split into high and
      // low halves.
      Object[] listenArgs = CallDispatcher.args(listenerHigh,
          CallDispatcher.field(-833883710630001925L, key).get(null), listenerLow, (Consumer<ItemAction>) handler -> {
        try {
          // Lambdas use fixed keys rather than the constructor key, so their lookups do not depend
          // on the key given at construction.
          long lambdaKey = 114750676371852L;
          long mixedKey = lambdaKey ^ 0x30ff46981f3fL;
          Object[] handleArgs = CallDispatcher.args(mixedKey >>> 32, handler, (int) (mixedKey << 32 >>> 32));
          Method handleMethod = CallDispatcher.method(-8424693537718996749L, lambdaKey);
          try {
            handleMethod.invoke(this, handleArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          // Checked exceptions from the reflective call leave the Consumer through sneakyThrow,
          // because Consumer.accept declares none.
          throw sneakyThrow(thrown);
        }
      });
      // Registration happens after bindSession returns, so the consumer is installed only once the
      // session binding has finished without throwing.
      Method listenMethod = CallDispatcher.method(-612729706538670899L, key);
      try {
        listenMethod.invoke(this, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // trays is walked with iterator, hasNext and next calls resolved reflectively; the lookups
      // are repeated on every pass with the same id and key.
      Object[] iteratorArgs = CallDispatcher.noArgs();
      Method iteratorMethod = CallDispatcher.method(-605430996815778747L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(trays, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Ends when hasNext is false; with a null guard it also stops after the first item,
      // returning from the constructor for a positive key and breaking out otherwise.
      while (true) {
        Object[] hasNextArgs = CallDispatcher.noArgs();
        Method hasNextMethod = CallDispatcher.method(-601307209244132934L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = CallDispatcher.noArgs();
        Method nextMethod = CallDispatcher.method(-601299563510122793L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is cast to ItemAction; an element of another type fails with
        // ClassCastException.
        ItemAction item = (ItemAction) next;
        try {
          // Each item gets its own SessionChange consumer, which forwards the change, together
          // with a static field value, to a method of this instance.
          Object[] subscribeArgs = CallDispatcher.args(changeHigh,
              CallDispatcher.field(-820371098986224337L, key).get(null), changeLow,
              (Consumer<SessionChange>) change -> {
            try {
              long lambdaKey = 45995626595769L;
              long mixedKey = lambdaKey ^ 0x838b9c9d71L;
              Object[] handleArgs = CallDispatcher.args(mixedKey >>> 32,
                  CallDispatcher.field(567307942807803501L, lambdaKey).get(null), change,
                  (int) (mixedKey << 32 >>> 32));
              Method handleMethod = CallDispatcher.method(350935103614407871L, lambdaKey);
              try {
                handleMethod.invoke(this, handleArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method subscribeMethod = CallDispatcher.method(-823254540306588245L, key);
          try {
            // The subscription is made on the item itself, so every element of trays, not only
            // target, reports its session changes to this instance.
            subscribeMethod.invoke(item, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ApplicationServices[] currentGuard = guard;
          // A null guard with a positive key returns here, which also skips the ProxyUpdate
          // registration below.
          if (key > 0L) {
            if (currentGuard == null) {
              return;
            }
            currentGuard = guard;
          }
          if (currentGuard != null) {
            continue;
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        break;
      }
      // Registers a ProxyUpdate consumer through the same method id and key as the ItemAction
      // consumer above. Each update is forwarded to every element of trays in list order through
      // List.forEach; the lambda holds the list itself, so elements added to trays after
      // construction also receive updates.
      Object[] updateArgs = CallDispatcher.args(listenerHigh,
          CallDispatcher.field(-820245340698592616L, key).get(null), listenerLow,
          (Consumer<ProxyUpdate>) update -> trays.forEach((Consumer<ItemAction>) handler -> {
        try {
          long lambdaKey = 18397372682806L;
          long mixedKey = lambdaKey ^ 0x39edc3bd8afeL;
          Object[] handleArgs = CallDispatcher.args(mixedKey >>> 32,
              CallDispatcher.field(1175669431995489877L, lambdaKey).get(null), update,
              (int) (mixedKey << 32 >>> 32));
          Method handleMethod = CallDispatcher.method(1179820979161727613L, lambdaKey);
          try {
            handleMethod.invoke(handler, handleArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
      Method updateMethod = CallDispatcher.method(-612729706538670899L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Null checks on the constructor arguments, run before the superclass constructor.
  private static ApplicationServices requireArguments(ApplicationServices window, ActionEvent2 event, Context context,
                                                      List trays) {
    // Codes 0 to 3 identify window, event, context and trays in that order; failWithMessage2
    // throws for each, so a later check runs only when the earlier argument was non-null.
    if (window == null) {
      failWithMessage2(0);
    }
    if (event == null) {
      failWithMessage2(1);
    }
    if (context == null) {
      failWithMessage2(2);
    }
    if (trays == null) {
      failWithMessage2(3);
    }
    // Returning window lets the call sit directly in the super(...) argument list.
    return window;
  }

  /**
   * Checks the list before anything is built from it. With a positive key and a non-null guard it
   * throws IllegalStateException when trays is empty, when no element is a ClientSession2, or when
   * no element is an ActionItem, each message embedding the event's text. Example: a list holding
   * only a ClientSession2 passes the first two checks and fails the third.
   */
  private void requireMatching(@NotNull long key, @NotNull List trays) {
    try {
      long eventKey = key ^ 0x66fef1cf8dc8L;
      long eventHigh = eventKey >>> 32;
      int eventLow = (int) (eventKey << 32 >>> 32);
      ApplicationServices[] guard = ServiceGuard.current();
      Object value;
      resolved: {
        checked: {
          IllegalStateException error;
          try {
            value = trays;
            if (guard == null) {
              break resolved;
            }
            // A null list goes on to failWithMessage2 with code 4, which throws
            // IllegalArgumentException.
            if (value != null) {
              break checked;
            }
          } catch (IllegalStateException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] failArgs = CallDispatcher.args(4);
            Method failMethod = CallDispatcher.method(-4933238781359797623L, key);
            try {
              failMethod.invoke(null, failArgs);
              break checked;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            error = ex;
          }
          throw passThrough(error);
        }
        // Reads the event from this instance through a method called with the split key and a
        // static field value; the event is used only for message text.
        Object[] eventArgs = CallDispatcher.args(eventHigh, eventLow,
            CallDispatcher.field(-4943376172084420835L, key).get(null));
        Method eventMethod = CallDispatcher.method(-5147001557915721154L, key);
        try {
          value = (Object) eventMethod.invoke(this, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionEvent2 event = (ActionEvent2) value;
      boolean check;
      typesChecked: {
        IllegalStateException error;
        IllegalStateException lastError;
        failed: {
          ApplicationServices[] currentGuard;
          afterEmptyCheck: {
            afterSessionCheck: {
              sessionCheck: {
                IllegalStateException pending;
                try {
                  // Emptiness of trays is read reflectively; a true result leads to the first
                  // IllegalStateException below.
                  Object[] emptyArgs = CallDispatcher.noArgs();
                  Method emptyMethod = CallDispatcher.method(-5169499053497330053L, key);
                  try {
                    check = (Boolean) emptyMethod.invoke(trays, emptyArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  currentGuard = guard;
                  if (key < 0L) {
                    break afterEmptyCheck;
                  }
                  if (currentGuard == null) {
                    break afterSessionCheck;
                  }
                  if (!check) {
                    break sessionCheck;
                  }
                } catch (IllegalStateException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalStateException rethrown) {
                    pending = rethrown;
                    throw passThrough(pending);
                  }
                }
                try {
                  String eventText = String.valueOf(event);
                  throw new IllegalStateException(decrypt(1254864180 + (char) -13499,
                      1254995250 - (char) -12797, (int) key) + eventText
                      + decrypt(1254864180 + (char) -13500, -1254864180 + -(char) -9760, (int) key));
                } catch (IllegalStateException ex) {
                  pending = ex;
                }
                throw passThrough(pending);
              }
              // ContainerUtil.exists stops at the first element for which the predicate holds; the
              // result becomes check for the next decision.
              check = ContainerUtil.exists(trays, given -> isClientSession((ItemAction) given));
            }
            try {
              if (key <= 0L) {
                break typesChecked;
              }
              currentGuard = guard;
            } catch (IllegalStateException ex) {
              error = ex;
              break failed;
            }
          }
          actionCheck: {
            try {
              if (currentGuard == null) {
                break typesChecked;
              }
              // With a session present the code goes on to look for an ActionItem; without one it
              // throws the second IllegalStateException.
              if (check) {
                break actionCheck;
              }
            } catch (IllegalStateException ex) {
              error = ex;
              break failed;
            }
            try {
              String eventText = String.valueOf(event);
              throw new IllegalStateException(decrypt(1254864180 + (char) -13497, -1254995250 - -(char) -37,
                  (int) key) + eventText
                  + decrypt(1254864180 + (char) -13498, -1254995250 - -(char) -16023, (int) key));
            } catch (IllegalStateException ex) {
              lastError = ex;
              throw passThrough(lastError);
            }
          }
          check = ContainerUtil.exists(trays, given -> isActionItem((ItemAction) given));
          break typesChecked;
        }
        try {
          throw passThrough(error);
        } catch (IllegalStateException ex) {
          lastError = ex;
        }
        throw passThrough(lastError);
      }
      try {
        // Final decision: a false result from the ActionItem search throws the third
        // IllegalStateException.
        if (!check) {
          String eventText = String.valueOf(event);
          throw new IllegalStateException(decrypt(1254864180 + (char) -13495, 1254995250 - (char) -8020, (int) key)
              + eventText + decrypt(1254864180 + (char) -13496, -1254995250 - -(char) -16882, (int) key));
        }
        return;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers the config-to-handler function, publishes handler groups, and, when event is the
   * context's current event, links registration listeners between this instance and each listed
   * item. The event test uses ==, so an equal but distinct event object skips the item wiring.
   */
  private void bindSession(@NotNull ActionEvent2 event, @NotNull long key, @NotNull Context context) {
    try {
      long registerKey = key ^ 0x103913dca638L;
      long registerHigh = registerKey >>> 32;
      int registerLow = (int) (registerKey << 32 >>> 32);
      long addKey = key ^ 0x1ccb02fd490fL;
      long addHigh = addKey >>> 32;
      int addLow = (int) (addKey << 32 >>> 32);
      long eventKey = key ^ 0x1a8e35e50324L;
      long nameKey = key ^ 0x1c064a42a1fbL;
      long nameHigh = nameKey >>> 32;
      int nameLow = (int) (nameKey << 32 >>> 32);
      long optionKey = key ^ 0x41d31dcf02ebL;
      long listKey = key ^ 0x9f7f8dab44cL;
      long listHigh = listKey >>> 32;
      int listLow = (int) (listKey << 32 >>> 32);
      long subscribeKey = key ^ 0x380e9459e647L;
      long subscribeHigh = subscribeKey >>> 32;
      int subscribeLow = (int) (subscribeKey << 32 >>> 32);
      long attachKey = key ^ 0x380e9459e647L;
      long attachHigh = attachKey >>> 32;
      int attachLow = (int) (attachKey << 32 >>> 32);
      ApplicationServices[] guard = ServiceGuard.current();
      try {
        // A null event throws through code 5; context is checked with code 6 only for a
        // non-negative key.
        if (event == null) {
          Object[] failArgs = CallDispatcher.args(5);
          Method failMethod = CallDispatcher.method(-3219578498883575215L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      registered: {
        try {
          // A negative key skips both the context check and the function registration, going
          // straight to the group publishing.
          if (key < 0L) {
            break registered;
          }
          if (context == null) {
            Object[] failArgs = CallDispatcher.args(6);
            Method failMethod = CallDispatcher.method(-3219578498883575215L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        // The BiFunction maps a config and a registry to the ItemAction that handles them: with a
        // non-null guard, a non-null result from the config's lookup selects a ClientSession2 read
        // from a field of this instance, and a null result selects the entry that a map field of
        // this instance holds for the registry.
        Object[] registerArgs = CallDispatcher.args(CallDispatcher.field(-3219686551273921081L,
            key).get(null), registerHigh, CallDispatcher.field(-3190897196107379865L, key).get(null), registerLow,
            CallDispatcher.field(-3220054862906475471L, key).get(null),
            (BiFunction<HandlerConfig, PluginRegistry, ItemAction>) (config, registry) -> {
          try {
            long lambdaKey = 129686270062402L;
            long mixedKey = lambdaKey ^ 0x7156228c94f9L;
            long mixedHigh = mixedKey >>> 32;
            int mixedLow = (int) (mixedKey << 32 >>> 32);
            // The lambda reads its own guard at call time, not the one read when bindSession ran.
            ApplicationServices[] lambdaGuard = ServiceGuard.current();
            Object handler;
            handlerResolved: {
              handlerLookup: {
                IllegalStateException error;
                try {
                  Object[] sessionArgs = CallDispatcher.args(mixedHigh, mixedLow);
                  Method sessionMethod = CallDispatcher.method(3256811604162146024L, lambdaKey);
                  try {
                    handler = (Object) sessionMethod.invoke(config, sessionArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (lambdaGuard == null) {
                    break handlerResolved;
                  }
                  if (handler == null) {
                    break handlerLookup;
                  }
                } catch (IllegalStateException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalStateException rethrown) {
                    error = rethrown;
                    throw passThrough(error);
                  }
                }
                try {
                  // The lookup result only chooses the branch; what is returned is the session
                  // field's value, not that result.
                  return (ClientSession2) CallDispatcher.field(3304040157756796317L, lambdaKey).get(this);
                } catch (IllegalStateException ex) {
                  error = ex;
                }
                throw passThrough(error);
              }
              Object handlers = CallDispatcher.field(3302757591820571279L, lambdaKey).get(this);
              Object[] getArgs = CallDispatcher.args(registry);
              Method getMethod = CallDispatcher.method(3382303030023509168L, lambdaKey);
              try {
                handler = (Object) getMethod.invoke(handlers, getArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return (ItemAction) handler;
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method registerMethod = CallDispatcher.method(-3219617385556785505L, key);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Publishes the handler map's key set as one group; the keys are copied into a new
      // ArrayList, so the group does not follow later changes to the map.
      Object group = CallDispatcher.field(-3219969399373970035L, key).get(null);
      Object handlers = CallDispatcher.field(-3219931996861862902L, key).get(this);
      Object[] keySetArgs = CallDispatcher.noArgs();
      Method keySetMethod = CallDispatcher.method(-3443223050107106043L, key);
      Set set;
      try {
        set = (Set) keySetMethod.invoke(handlers, keySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments run high, group, list, low; the second add call uses the same method id and
      // split key with two static field values, one of them the field also read for the
      // registration above.
      Object[] addArgs = CallDispatcher.args(addHigh, group, new ArrayList(set), addLow);
      Method addMethod = CallDispatcher.method(-3413489002131029823L, key);
      try {
        addMethod.invoke(this, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addDefaultArgs = CallDispatcher.args(addHigh,
          CallDispatcher.field(-3220054862906475471L, key).get(null),
          CallDispatcher.field(-3410953636304306204L, key).get(null), addLow);
      Method addDefaultMethod = CallDispatcher.method(-3413489002131029823L, key);
      try {
        addDefaultMethod.invoke(this, addDefaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Asks the context for its current event; only the very same object as event lets the item
      // wiring run.
      Object[] eventArgs = CallDispatcher.args(eventKey);
      Method eventMethod = CallDispatcher.method(-3197913744501195623L, key);
      ActionEvent2 current;
      try {
        current = (ActionEvent2) eventMethod.invoke(context, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reference comparison: on a mismatch the method ends here without touching any item.
      if (event == current) {
        Object[] nameArgs = CallDispatcher.args(nameHigh, nameLow);
        Method nameMethod = CallDispatcher.method(-3198614612067311669L, key);
        String name;
        try {
          // A name read from the context; when non-null it is passed on with an empty
          // HandlerOption array, while a null name skips that call but not the listing below.
          name = (String) nameMethod.invoke(context, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object source;
        sourceResolved: {
          try {
            source = name;
            if (key < 0L) {
              break sourceResolved;
            }
            if (source != null) {
              Object[] optionArgs = CallDispatcher.args(optionKey,
                  CallDispatcher.field(-3221256904269722212L, key).get(null), name,
                  new HandlerOption[0]);
              Method optionMethod = CallDispatcher.method(-3188674864643416939L, key);
              try {
                optionMethod.invoke(this, optionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          // The items to wire come from a list method of this instance, not from the constructor's
          // trays argument.
          Object[] listArgs = CallDispatcher.args(listHigh, listLow);
          Method listMethod = CallDispatcher.method(-3219827924508968461L, key);
          try {
            source = listMethod.invoke(this, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArgs = CallDispatcher.noArgs();
        Method iteratorMethod = CallDispatcher.method(-3412320342220878983L, key);
        Object iterable = source;
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(iterable, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each listed item gets two Registration consumers: one registered on this instance that
        // forwards to the item, and one attached to the item that forwards to this instance, so
        // registrations flow both ways.
        do {
          Object[] hasNextArgs = CallDispatcher.noArgs();
          Method hasNextMethod = CallDispatcher.method(-3414949755044618618L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            // The usual exit: the method returns once the iterator is exhausted.
            return;
          }
          Object[] nextArgs = CallDispatcher.noArgs();
          Method nextMethod = CallDispatcher.method(-3414904760548158997L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ItemAction item = (ItemAction) next;
          // The lambda captures item, which is effectively final within each pass, so every
          // consumer forwards to the item of its own pass.
          Object[] subscribeArgs = CallDispatcher.args(subscribeHigh,
              CallDispatcher.field(-3221256904269722212L, key).get(null), subscribeLow,
              (Consumer<Registration>) registration -> {
            try {
              long lambdaKey = 131110059715004L;
              long mixedKey = lambdaKey ^ 0x5e68cbe9b174L;
              Object[] handleArgs = CallDispatcher.args(mixedKey >>> 32,
                  CallDispatcher.field(3112138294837540327L, lambdaKey).get(null), registration,
                  (int) (mixedKey << 32 >>> 32));
              Method handleMethod = CallDispatcher.method(3158702743764941303L, lambdaKey);
              try {
                handleMethod.invoke(item, handleArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method subscribeMethod = CallDispatcher.method(-3439845659510586383L, key);
          try {
            subscribeMethod.invoke(this, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Attach goes the other way: it is called on the item and its consumer forwards to this
          // instance.
          Object[] attachArgs = CallDispatcher.args(attachHigh,
              CallDispatcher.field(-3221256904269722212L, key).get(null), attachLow,
              (Consumer<Registration>) registration -> {
            try {
              long lambdaKey = 2707419032072L;
              long mixedKey = lambdaKey ^ 0x2b20e5df72c0L;
              Object[] handleArgs = CallDispatcher.args(mixedKey >>> 32,
                  CallDispatcher.field(-1691950472357169581L, lambdaKey).get(null), registration,
                  (int) (mixedKey << 32 >>> 32));
              Method handleMethod = CallDispatcher.method(-1481703805003941106L, lambdaKey);
              try {
                handleMethod.invoke(this, handleArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method attachMethod = CallDispatcher.method(-3193292557579617641L, key);
          try {
            attachMethod.invoke(item, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (guard != null);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private List collectHandlers(long keyHigh, int keyLow) {
    try {
      // Rejoins the split key: keyLow << 32 >>> 32 turns the int into its unsigned 32-bit value
      // before the OR, so a negative low half does not fill the high bits with ones.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // The map field is read twice, once for its size and once for its values, both through the
      // same field id and key.
      Object handlers = CallDispatcher.field(7429964253084833862L, key).get(this);
      Object[] sizeArgs = CallDispatcher.noArgs();
      Method sizeMethod = CallDispatcher.method(7462910061469698393L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(handlers, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList list = new ArrayList<>(size + 1);
      try {
        Object[] addArgs = CallDispatcher.args(CallDispatcher.field(7427287478218811220L,
            key).get(this));
        Method addMethod = CallDispatcher.method(7482569583367726386L, key);
        try {
          // The leading element is added first so it precedes all map values.
          addMethod.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object currentHandlers = CallDispatcher.field(7429964253084833862L, key).get(this);
        Object[] valuesArgs = CallDispatcher.noArgs();
        Method valuesMethod = CallDispatcher.method(7218904147370491942L, key);
        Object values;
        try {
          values = valuesMethod.invoke(currentHandlers, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addAllArgs = CallDispatcher.args(values);
        Method addAllMethod = CallDispatcher.method(7427436762365319593L, key);
        try {
          addAllMethod.invoke(list, addAllArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow >= 0 && list == null) {
          Object[] failArgs = CallDispatcher.args(7);
          Method failMethod = CallDispatcher.method(7430318840624813597L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long eventKey = key ^ 0x79ff965c1c26L;
      long eventHigh = eventKey >>> 32;
      int eventLow = (int) (eventKey << 32 >>> 32);
      long applyKey = key ^ 0x5cd4963fb039L;
      long applyHigh = applyKey >>> 32;
      int applyLow = (int) (applyKey << 32 >>> 32);
      ApplicationServices[] guard = ServiceGuard.current();
      Object[] eventArgs = CallDispatcher.args(eventHigh, eventLow,
          CallDispatcher.field(3065691930300288755L, key).get(null));
      Method eventMethod = CallDispatcher.method(2989319619184866256L, key);
      Object value;
      try {
        value = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionEvent2 event = (ActionEvent2) value;
      ApplicationServices[] currentGuard = guard;
      present: {
        IllegalStateException error;
        try {
          // A null guard or a null event ends refresh silently; no exception is raised for a
          // missing event.
          if (currentGuard == null) {
            return;
          }
          if (event != null) {
            break present;
          }
        } catch (IllegalStateException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          return;
        } catch (IllegalStateException ex) {
          error = ex;
        }
        throw passThrough(error);
      }
      // The group is a static field read on every call.
      Object group = CallDispatcher.field(3062984275737981521L, key).get(null);
      Object[] collectArgs = CallDispatcher.args(event);
      Method collectMethod = CallDispatcher.method(3056178832279719271L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments run high, group, collected, low, the same shape as the add calls in bindSession.
      Object[] applyArgs = CallDispatcher.args(applyHigh, group, collected, applyLow);
      Method applyMethod = CallDispatcher.method(2996751690956667383L, key);
      try {
        applyMethod.invoke(this, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies an ActionItem until a boolean instance field is set. It returns early when that field
   * is already true, when item is not an ActionItem, when the item's state is not the expected
   * static HandlerState, when the static match test rejects it, when its config reports empty, or
   * when the config's list is not ready. The field is set only after the apply call returns, so a
   * failing apply leaves it false and a later call can try again.
   */
  private void applyHandler(long keyHigh, ItemAction item, int keyLow) {
    try {
      // Rejoins the split key the same way as collectHandlers.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x54df84d6a264L;
      long stateHigh = stateKey >>> 32;
      int stateLow = (int) (stateKey << 32 >>> 32);
      long matchKey = key ^ 0x5a1b0c7d2c99L;
      long matchHigh = matchKey >>> 32;
      int matchLow = (int) (matchKey << 32 >>> 32);
      long emptyKey = key ^ 0x1473999e2c2eL;
      long listKey = key ^ 0x5c06ed562d08L;
      long listHigh = listKey >>> 32;
      int listLow = (int) (listKey << 32 >>> 32);
      long applyKey = key ^ 0x57ab4ffee1a2L;
      long applyHigh = applyKey >>> 32;
      int applyLow = (int) (applyKey << 32 >>> 32);
      ApplicationServices[] guard = ServiceGuard.current();
      ItemAction candidate;
      typeChecked: {
        boolean flag;
        busyChecked: {
          try {
            // Read first, so a true value ends the method before any lookup on item.
            flag = CallDispatcher.field(-7771064466861132628L, key).getBoolean(this);
            if (guard == null) {
              break busyChecked;
            }
            if (flag) {
              return;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          try {
            candidate = item;
            if (guard == null) {
              break typeChecked;
            }
            // instanceof is false for a null item, which also returns without work.
            flag = candidate instanceof ActionItem;
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
        }
        if (!flag) {
          return;
        }
        candidate = item;
      }
      ActionItem action = (ActionItem) candidate;
      Object value;
      configResolved: {
        IllegalStateException error;
        IllegalStateException lastError;
        configFailed: {
          try {
            Object[] stateArgs = CallDispatcher.args(stateHigh, stateLow,
                CallDispatcher.field(-7726641169198843244L, key).get(null));
            Method stateMethod = CallDispatcher.method(-7721733163527871401L, key);
            Object state;
            try {
              state = (Object) stateMethod.invoke(item, stateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Identity comparison with a static HandlerState constant; any other state, including
            // null, ends the method.
            if (state != (HandlerState) CallDispatcher.field(-7727710418050657896L, key).get(null)) {
              return;
            }
            value = action;
            if (guard == null) {
              break configResolved;
            }
          } catch (IllegalStateException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              break configFailed;
            }
          }
          try {
            try {
              // Static match test called with the item as its source; the arguments fit
              // isMatching(ConfigSource, long, int).
              Object[] matchArgs = CallDispatcher.args(value, matchHigh, matchLow);
              Method matchMethod = CallDispatcher.method(-7770057834811342989L, key);
              boolean matches;
              try {
                matches = (Boolean) matchMethod.invoke(null, matchArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!matches) {
                return;
              }
            } catch (IllegalStateException ex) {
              error = ex;
              break configFailed;
            }
            // The config is read through the same method id as the state lookup; only the static
            // field argument differs.
            Object[] configArgs = CallDispatcher.args(stateHigh, stateLow,
                CallDispatcher.field(-7726761479182412491L, key).get(null));
            Method configMethod = CallDispatcher.method(-7721733163527871401L, key);
            try {
              value = (Object) configMethod.invoke(item, configArgs);
              break configResolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            lastError = ex;
            throw passThrough(lastError);
          }
        }
        try {
          throw passThrough(error);
        } catch (IllegalStateException ex) {
          lastError = ex;
        }
        throw passThrough(lastError);
      }
      // A result that is not a HandlerConfig fails here with ClassCastException.
      HandlerConfig config = (HandlerConfig) value;
      IllegalStateException error;
      applyReady: {
        InvocationTargetException invocationError;
        invocationFailed: {
          Object result;
          resultReady: {
            IllegalStateException stateError;
            IllegalStateException lastError;
            resultFailed: {
              ApplicationServices[] currentGuard;
              guardChecked: {
                listLoaded: {
                  IllegalStateException pending;
                  try {
                    result = config;
                    currentGuard = guard;
                    // On the main path, with non-negative keyHigh and a non-null guard, the empty
                    // check runs first and the config's list is loaded only for a non-empty
                    // config.
                    if (keyHigh < 0L) {
                      break guardChecked;
                    }
                    if (currentGuard == null) {
                      break listLoaded;
                    }
                    Object[] emptyArgs = CallDispatcher.args(emptyKey);
                    Method emptyMethod = CallDispatcher.method(-7727620856702624837L, key);
                    Object target = result;
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (empty) {
                      return;
                    }
                  } catch (IllegalStateException ex) {
                    try {
                      throw passThrough(ex);
                    } catch (IllegalStateException rethrown) {
                      pending = rethrown;
                      throw passThrough(pending);
                    }
                  }
                  try {
                    Object[] listArgs = CallDispatcher.args(listHigh, listLow);
                    Method listMethod = CallDispatcher.method(-7727145933239036135L, key);
                    try {
                      result = (Object) listMethod.invoke(config, listArgs);
                      break listLoaded;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (IllegalStateException ex) {
                    pending = ex;
                  }
                  throw passThrough(pending);
                }
                try {
                  if (keyLow <= 0) {
                    break resultReady;
                  }
                  currentGuard = guard;
                } catch (IllegalStateException ex) {
                  stateError = ex;
                  break resultFailed;
                }
              }
              listChecked: {
                try {
                  if (currentGuard == null) {
                    break listChecked;
                  }
                  if (result == null) {
                    break applyReady;
                  }
                } catch (IllegalStateException ex) {
                  stateError = ex;
                  break resultFailed;
                }
                try {
                  Object[] listArgs = CallDispatcher.args(listHigh, listLow);
                  Method listMethod = CallDispatcher.method(-7727145933239036135L, key);
                  try {
                    result = (Object) listMethod.invoke(config, listArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalStateException ex) {
                  lastError = ex;
                  throw passThrough(lastError);
                }
              }
              // The config's list is asked for readiness; its Boolean result decides whether to
              // apply.
              try {
                List list = (List) result;
                Object[] readyArgs = CallDispatcher.noArgs();
                Method readyMethod = CallDispatcher.method(-7498930841510479401L, key);
                try {
                  result = readyMethod.invoke(list, readyArgs);
                  break resultReady;
                } catch (InvocationTargetException ex) {
                  invocationError = ex;
                  break invocationFailed;
                }
              } catch (IllegalStateException ex) {
                error = ex;
                throw passThrough(error);
              }
            }
            try {
              throw passThrough(stateError);
            } catch (IllegalStateException ex) {
              lastError = ex;
            }
            throw passThrough(lastError);
          }
          try {
            boolean ready;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              ready = (Boolean) result;
            } catch (InvocationTargetException ex) {
              invocationError = ex;
              break invocationFailed;
            }
            // A false result returns with the field unchanged.
            if (ready) {
              break applyReady;
            }
            return;
          } catch (IllegalStateException ex) {
            error = ex;
            throw passThrough(error);
          }
        }
        try {
          throw invocationError.getTargetException();
        } catch (IllegalStateException ex) {
          error = ex;
          throw passThrough(error);
        }
      }
      try {
        // The apply call receives only the split key; the field is set after it returns, so an
        // exception from apply leaves it false.
        Object[] applyArgs = CallDispatcher.args(applyHigh, applyLow);
        Method applyMethod = CallDispatcher.method(-7766806059917397849L, key);
        try {
          applyMethod.invoke(action, applyArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        CallDispatcher.field(-7771064466861132628L, key).setBoolean(this, true);
        return;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw passThrough(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports whether a source's config is in one specific static MatchState. A null source throws
   * through code 8, a null or empty config gives false, and otherwise the config's state is
   * compared by identity with a static MatchState field.
   */
  private static boolean isMatching(@NotNull ConfigSource source, long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long configKey = key ^ 0xec488ab8efdL;
      long configHigh = configKey >>> 32;
      int configLow = (int) (configKey << 32 >>> 32);
      long emptyKey = key ^ 0x4e6895e300b7L;
      long stateKey = key ^ 0x61de12b0191L;
      long stateHigh = stateKey >>> 32;
      int stateLow = (int) (stateKey << 32 >>> 32);
      ApplicationServices[] guard = ServiceGuard.current();
      Object value;
      resolved: {
        checked: {
          IllegalStateException error;
          try {
            value = source;
            if (guard == null) {
              break resolved;
            }
            if (value != null) {
              break checked;
            }
          } catch (IllegalStateException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] failArgs = CallDispatcher.args(8);
            Method failMethod = CallDispatcher.method(-5134959762878084676L, key);
            try {
              failMethod.invoke(null, failArgs);
              break checked;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            error = ex;
          }
          throw passThrough(error);
        }
        // The config is read from the source with a static field value as the selector.
        Object[] configArgs = CallDispatcher.args(configHigh, configLow,
            CallDispatcher.field(-5164222320718412480L, key).get(null));
        Method configMethod = CallDispatcher.method(-5165700780305659698L, key);
        try {
          value = (Object) configMethod.invoke(source, configArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      HandlerConfig config = (HandlerConfig) value;
      IllegalStateException error;
      IllegalStateException lastError;
      failed: {
        Object current;
        Object marker;
        guardRead: {
          try {
            current = config;
            marker = guard;
            if (keyLow < 0) {
              break guardRead;
            }
            if (marker != null) {
              if (current == null) {
                return false;
              }
              current = config;
            }
          } catch (IllegalStateException ex) {
            throw passThrough(ex);
          }
          try {
            marker = guard;
          } catch (IllegalStateException ex) {
            error = ex;
            break failed;
          }
        }
        IllegalStateException pending;
        compared: {
          stateLoaded: {
            try {
              if (keyLow < 0) {
                break compared;
              }
              if (marker == null) {
                break stateLoaded;
              }
              // Emptiness is checked before the state is read, so an empty config returns false
              // without touching its state.
              Object[] emptyArgs = CallDispatcher.args(emptyKey);
              Method emptyMethod = CallDispatcher.method(-5163196803043412190L, key);
              Object target = current;
              boolean empty;
              try {
                empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (empty) {
                return false;
              }
            } catch (IllegalStateException ex) {
              error = ex;
              break failed;
            }
            try {
              Object[] stateArgs = CallDispatcher.args(stateHigh, stateLow);
              Method stateMethod = CallDispatcher.method(-5162546095018738816L, key);
              try {
                current = (Object) stateMethod.invoke(config, stateArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalStateException ex) {
              lastError = ex;
              throw passThrough(lastError);
            }
          }
          try {
            marker = CallDispatcher.field(-4936543128377647382L, key).get(null);
          } catch (IllegalStateException ex) {
            pending = ex;
            throw passThrough(pending);
          }
        }
        try {
          // == rather than equals: only that very MatchState instance counts as a match.
          if (current == (MatchState) marker) {
            return true;
          }
          return false;
        } catch (IllegalStateException ex) {
          pending = ex;
        }
        throw passThrough(pending);
      }
      try {
        throw passThrough(error);
      } catch (IllegalStateException ex) {
        lastError = ex;
      }
      throw passThrough(lastError);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a LinkedHashMap from up to three puts: the first LinksListener, the first ActionItem
   * and the first ReadyTask found in trays, each stored under a key read from a static field. A
   * kind with no match adds nothing, and insertion order is links, actions, then tasks. Example:
   * with distinct key values, [ActionItem a, LinksListener l] gives the order l, a, because
   * lookups run by kind, not by list position.
   */
  private Map groupByType(@NotNull long key, @NotNull List trays) {
    try {
      long findKey = key ^ 0x241894261163L;
      try {
        // A null list throws through code 9.
        if (trays == null) {
          Object[] failArgs = CallDispatcher.args(9);
          Method failMethod = CallDispatcher.method(6271773168151275017L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      LinkedHashMap map = new LinkedHashMap<>();
      // The same lookup method id serves all three kinds, with findFirstOfType's argument shape of
      // list, class and key.
      Object[] linksArgs = CallDispatcher.args(trays, LinksListener.class, findKey);
      Method linksMethod = CallDispatcher.method(6271989688689560355L, key);
      Object links;
      try {
        links = linksMethod.invoke(this, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer puts the found handler into map under a static key; it runs only if the
      // method it is passed to calls it.
      Object[] putLinksArgs = CallDispatcher.args((Consumer<ItemAction>) handler -> {
        try {
          long lambdaKey = 130000932764716L;
          Object[] putArgs = CallDispatcher.args(CallDispatcher.field(-197191256167105338L,
              lambdaKey).get(null), handler);
          Method putMethod = CallDispatcher.method(-178498150646177933L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method ifPresentLinksMethod = CallDispatcher.method(6054456340659969347L, key);
      try {
        ifPresentLinksMethod.invoke(links, putLinksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionsArgs = CallDispatcher.args(trays, ActionItem.class, findKey);
      Method actionsMethod = CallDispatcher.method(6271989688689560355L, key);
      Object actions;
      try {
        actions = actionsMethod.invoke(this, actionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putActionsArgs = CallDispatcher.args((Consumer<ItemAction>) handler -> {
        try {
          long lambdaKey = 82411884149095L;
          Object[] putArgs = CallDispatcher.args(CallDispatcher.field(8649625793410406212L,
              lambdaKey).get(null), handler);
          Method putMethod = CallDispatcher.method(8705145992381798968L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method ifPresentActionsMethod = CallDispatcher.method(6054456340659969347L, key);
      try {
        ifPresentActionsMethod.invoke(actions, putActionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tasksArgs = CallDispatcher.args(trays, ReadyTask.class, findKey);
      Method tasksMethod = CallDispatcher.method(6271989688689560355L, key);
      Object tasks;
      try {
        tasks = tasksMethod.invoke(this, tasksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putTasksArgs = CallDispatcher.args((Consumer<ItemAction>) handler -> {
        try {
          long lambdaKey = 3711313816336L;
          Object[] putArgs = CallDispatcher.args(CallDispatcher.field(-6161074596832733498L,
              lambdaKey).get(null), handler);
          Method putMethod = CallDispatcher.method(-6144689191032993713L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method ifPresentTasksMethod = CallDispatcher.method(6054456340659969347L, key);
      try {
        ifPresentTasksMethod.invoke(tasks, putTasksArgs);
        // The map is returned after the third kind is handled.
        return map;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * ContainerUtil.find returns the first element whose class is type or a subtype, or null when
   * none matches; that value goes to a static reflective method whose result is returned as an
   * Optional. Example: with type ClientSession2 and the list [ActionItem, ClientSession2 s1,
   * ClientSession2 s2], s1 is chosen.
   */
  private Optional findFirstOfType(List trays, Class type, long key) {
    try {
      Object[] ofArgs = CallDispatcher.args((ItemAction) ContainerUtil.find(trays,
          given -> isInstanceOf(type, (ItemAction) given)));
      Method ofMethod = CallDispatcher.method(5000714379140109867L, key);
      try {
        return (Optional) ofMethod.invoke(null, ofArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isInstanceOf(Class type, ItemAction item) {
    // isAssignableFrom on the runtime class lets a subclass of type match; a null item throws
    // NullPointerException at getClass.
    return type.isAssignableFrom(item.getClass());
  }

  private static boolean isActionItem(ItemAction item) {
    // instanceof is false for null, so null elements do not count.
    return item instanceof ActionItem;
  }

  private static boolean isClientSession(ItemAction item) {
    // Predicate for ContainerUtil.exists in requireMatching; false for null.
    return item instanceof ClientSession2;
  }

  // Always throws; the code selects the message and the exception type.
  private static void failWithMessage2(int code) {
    // Fixed key for every decrypt call in this method.
    long stringKey = 75217089593118L;
    ApplicationServices[] guard = ServiceGuard.current();
    String format;
    formatChosen: {
      try {
        // Code 7 takes its own format string; every other code shares one.
        switch (code) {
          case 7:
            break;
          default:
            format = decrypt(-672651240 - 24985, -672651240 - 29270, (int) stringKey);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      format = decrypt(-672651240 - 25000, -672651240 - 20203, (int) stringKey);
    }
    int argCount;
    countChosen: {
      IllegalStateException error;
      try {
        // With a non-null guard, code 7 formats with two arguments and every other code with
        // three, matching how many format arguments each path fills.
        argCount = code;
        if (guard == null) {
          break countChosen;
        }
        switch (argCount) {
          case 7:
            argCount = 2;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalStateException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw passThrough(error);
        }
      }
      try {
        argCount = 3;
        break countChosen;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw passThrough(error);
    }
    Object[] formatArgs;
    firstSet: {
      IllegalStateException caseEightError;
      caseEight: {
        IllegalStateException caseSevenError;
        caseSevenFailed: {
          caseSeven: {
            IllegalStateException caseThreeError;
            caseThreeFailed: {
              caseThree: {
                IllegalStateException caseTwoError;
                caseTwoFailed: {
                  caseTwo: {
                    IllegalStateException caseOneError;
                    caseOneFailed: {
                      caseOne: {
                        IllegalStateException defaultError;
                        defaultFailed: {
                          try {
                            formatArgs = new Object[argCount];
                            if (guard == null) {
                              break firstSet;
                            }
                            // First argument, chosen by code: codes raised by checks on the same
                            // parameter share a text, so 1 and 5 (event checks) share one, 2 and 6
                            // (context checks) another, and 3, 4 and 9 (list checks) a third,
                            // while 0, 7 and 8 each have their own.
                            switch (code) {
                              case 1:
                              case 5:
                                break caseOne;
                              case 2:
                              case 6:
                                break caseTwo;
                              case 3:
                              case 4:
                              case 9:
                                break caseThree;
                              case 7:
                                break caseSeven;
                              case 8:
                                break caseEight;
                              default:
                                break;
                            }
                          } catch (IllegalStateException ex) {
                            try {
                              throw passThrough(ex);
                            } catch (IllegalStateException rethrown) {
                              defaultError = rethrown;
                              break defaultFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decrypt(-672651240 - 24999, 672651240 + 27869, (int) stringKey);
                              if (guard == null) {
                                break caseOne;
                              }
                              break firstSet;
                            } catch (IllegalStateException ex) {
                              defaultError = ex;
                            }
                          } catch (IllegalStateException ex) {
                            caseOneError = ex;
                            break caseOneFailed;
                          }
                        }
                        try {
                          throw passThrough(defaultError);
                        } catch (IllegalStateException ex) {
                          caseOneError = ex;
                          break caseOneFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decrypt(-672651240 - 24998, -672651240 - 10586, (int) stringKey);
                          if (guard == null) {
                            break caseTwo;
                          }
                          break firstSet;
                        } catch (IllegalStateException ex) {
                          caseOneError = ex;
                        }
                      } catch (IllegalStateException ex) {
                        caseTwoError = ex;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      throw passThrough(caseOneError);
                    } catch (IllegalStateException ex) {
                      caseTwoError = ex;
                      break caseTwoFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decrypt(-672651240 - 24997, -672651240 - 10579, (int) stringKey);
                      if (guard == null) {
                        break caseThree;
                      }
                      break firstSet;
                    } catch (IllegalStateException ex) {
                      caseTwoError = ex;
                    }
                  } catch (IllegalStateException ex) {
                    caseThreeError = ex;
                    break caseThreeFailed;
                  }
                }
                try {
                  throw passThrough(caseTwoError);
                } catch (IllegalStateException ex) {
                  caseThreeError = ex;
                  break caseThreeFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decrypt(-672651240 - 24996, -672651240 - 20636, (int) stringKey);
                  if (guard == null) {
                    break caseSeven;
                  }
                  break firstSet;
                } catch (IllegalStateException ex) {
                  caseThreeError = ex;
                }
              } catch (IllegalStateException ex) {
                caseSevenError = ex;
                break caseSevenFailed;
              }
            }
            try {
              throw passThrough(caseThreeError);
            } catch (IllegalStateException ex) {
              caseSevenError = ex;
              break caseSevenFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decrypt(-672651240 - 24995, 672651240 + (char) -29118, (int) stringKey);
              if (guard == null) {
                break caseEight;
              }
              break firstSet;
            } catch (IllegalStateException ex) {
              caseSevenError = ex;
            }
          } catch (IllegalStateException ex) {
            caseEightError = ex;
            throw passThrough(caseEightError);
          }
        }
        try {
          throw passThrough(caseSevenError);
        } catch (IllegalStateException ex) {
          caseEightError = ex;
          throw passThrough(caseEightError);
        }
      }
      try {
        formatArgs[0] = decrypt(-672651240 - 24994, 672651240 + 29065, (int) stringKey);
        break firstSet;
      } catch (IllegalStateException ex) {
        caseEightError = ex;
      }
      throw passThrough(caseEightError);
    }
    secondSet: {
      IllegalStateException error;
      try {
        // Second argument: one text for code 7 and another for every other code.
        switch (code) {
          case 7:
            break;
          default:
            formatArgs[1] = decrypt(-672651240 - 24993, -672651240 + -(char) -25487, (int) stringKey);
            if (guard == null) {
              break;
            }
            break secondSet;
        }
      } catch (IllegalStateException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalStateException rethrown) {
          error = rethrown;
          throw passThrough(error);
        }
      }
      try {
        formatArgs[1] = decrypt(-672651240 - 25008, -672651240 + -(char) -26982, (int) stringKey);
        break secondSet;
      } catch (IllegalStateException ex) {
        error = ex;
      }
      throw passThrough(error);
    }
    thirdSet: {
      IllegalStateException thirdNineError;
      thirdCaseNine: {
        IllegalStateException thirdEightError;
        thirdEightFailed: {
          thirdCaseEight: {
            IllegalStateException thirdSevenError;
            thirdSevenFailed: {
              thirdCaseSeven: {
                IllegalStateException thirdFiveError;
                thirdFiveFailed: {
                  thirdCaseFive: {
                    IllegalStateException thirdFourError;
                    thirdFourFailed: {
                      try {
                        // Third argument, one text per calling method: 0 to 3 from
                        // requireArguments, 4 from requireMatching, 5 and 6 from bindSession, 8
                        // from isMatching and 9 from groupByType; code 7 writes nothing because
                        // its array has only two slots. Codes outside 0 to 9 share the default
                        // with 0 to 3.
                        switch (code) {
                          case 4:
                            break;
                          case 5:
                          case 6:
                            break thirdCaseFive;
                          case 7:
                            break thirdCaseSeven;
                          case 8:
                            break thirdCaseEight;
                          case 9:
                            break thirdCaseNine;
                          default:
                            formatArgs[2] = decrypt(-672651240 - 25007, -672651240 - 26136, (int) stringKey);
                            if (guard == null) {
                              break;
                            }
                            break thirdSet;
                        }
                      } catch (IllegalStateException ex) {
                        try {
                          throw passThrough(ex);
                        } catch (IllegalStateException rethrown) {
                          thirdFourError = rethrown;
                          break thirdFourFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[2] = decrypt(-672651240 - 25006, -672651240 + -(char) -25531, (int) stringKey);
                          if (guard == null) {
                            break thirdCaseFive;
                          }
                          break thirdSet;
                        } catch (IllegalStateException ex) {
                          thirdFourError = ex;
                        }
                      } catch (IllegalStateException ex) {
                        thirdFiveError = ex;
                        break thirdFiveFailed;
                      }
                    }
                    try {
                      throw passThrough(thirdFourError);
                    } catch (IllegalStateException ex) {
                      thirdFiveError = ex;
                      break thirdFiveFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[2] = decrypt(-672651240 - 25005, -672651240 - 22761, (int) stringKey);
                      if (guard == null) {
                        break thirdCaseSeven;
                      }
                      break thirdSet;
                    } catch (IllegalStateException ex) {
                      thirdFiveError = ex;
                    }
                  } catch (IllegalStateException ex) {
                    thirdSevenError = ex;
                    break thirdSevenFailed;
                  }
                }
                try {
                  throw passThrough(thirdFiveError);
                } catch (IllegalStateException ex) {
                  thirdSevenError = ex;
                  break thirdSevenFailed;
                }
              }
              try {
                try {
                  if (guard == null) {
                    break thirdCaseEight;
                  }
                  break thirdSet;
                } catch (IllegalStateException ex) {
                  thirdSevenError = ex;
                }
              } catch (IllegalStateException ex) {
                thirdEightError = ex;
                break thirdEightFailed;
              }
            }
            try {
              throw passThrough(thirdSevenError);
            } catch (IllegalStateException ex) {
              thirdEightError = ex;
              break thirdEightFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decrypt(-672651240 - 25004, 672651240 + 24777, (int) stringKey);
              if (guard == null) {
                break thirdCaseNine;
              }
              break thirdSet;
            } catch (IllegalStateException ex) {
              thirdEightError = ex;
            }
          } catch (IllegalStateException ex) {
            thirdNineError = ex;
            throw passThrough(thirdNineError);
          }
        }
        try {
          throw passThrough(thirdEightError);
        } catch (IllegalStateException ex) {
          thirdNineError = ex;
          throw passThrough(thirdNineError);
        }
      }
      try {
        formatArgs[2] = decrypt(-672651240 - 25003, 672651240 + 23107, (int) stringKey);
        break thirdSet;
      } catch (IllegalStateException ex) {
        thirdNineError = ex;
      }
      throw passThrough(thirdNineError);
    }
    RuntimeException failure;
    exceptionChosen: {
      String message;
      try {
        // Code 7 becomes an IllegalStateException and every other code an
        // IllegalArgumentException, both carrying the formatted message.
        message = String.format(format, formatArgs);
        switch (code) {
          case 7:
            break;
          default:
            failure = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalStateException ex) {
        throw passThrough(ex);
      }
      failure = new IllegalStateException(message);
    }
    throw failure;
  }

  // Returns the given exception unchanged.
  private static IllegalStateException passThrough(IllegalStateException e) {
    // Lets catch blocks write throw passThrough(e) while throwing the same exception object with
    // its original stack trace.
    return e;
  }

  // Decodes a string table entry on first use and caches it.
  private static String decrypt(int id, int salt, int key) {
    // The slot is id XOR key XOR 0x3966, masked to 16 bits, and must fall below 22 to index the
    // tables; for example id ^ key = 0x3963 gives slot 5.
    int slot = (id ^ key ^ 0x3966) & 0xffff;
    // A cached slot skips the transform, so each slot's text is built once and then reused.
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a base from a fixed table of cases;
      // bytes 0 to 254 each have a case and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 134; break;
        case 1: shift = 194; break;
        case 2: shift = 249; break;
        case 3: shift = 96; break;
        case 4: shift = 183; break;
        case 5: shift = 18; break;
        case 6: shift = 254; break;
        case 7: shift = 88; break;
        case 8: shift = 64; break;
        case 9: shift = 128; break;
        case 10: shift = 46; break;
        case 11: shift = 150; break;
        case 12: shift = 204; break;
        case 13: shift = 4; break;
        case 14: shift = 104; break;
        case 15: shift = 6; break;
        case 16: shift = 122; break;
        case 17: shift = 68; break;
        case 18: shift = 132; break;
        case 19: shift = 149; break;
        case 20: shift = 32; break;
        case 21: shift = 236; break;
        case 22: shift = 227; break;
        case 23: shift = 243; break;
        case 24: shift = 242; break;
        case 25: shift = 110; break;
        case 26: shift = 171; break;
        case 27: shift = 219; break;
        case 28: shift = 211; break;
        case 29: shift = 237; break;
        case 30: shift = 187; break;
        case 31: shift = 197; break;
        case 32: shift = 49; break;
        case 33: shift = 206; break;
        case 34: shift = 159; break;
        case 35: shift = 99; break;
        case 36: shift = 210; break;
        case 37: shift = 147; break;
        case 38: shift = 9; break;
        case 39: shift = 239; break;
        case 40: shift = 177; break;
        case 41: shift = 214; break;
        case 42: shift = 81; break;
        case 43: shift = 160; break;
        case 44: shift = 38; break;
        case 45: shift = 157; break;
        case 46: shift = 48; break;
        case 47: shift = 101; break;
        case 48: shift = 23; break;
        case 49: shift = 180; break;
        case 50: shift = 208; break;
        case 51: shift = 164; break;
        case 52: shift = 91; break;
        case 53: shift = 69; break;
        case 54: shift = 205; break;
        case 55: shift = 172; break;
        case 56: shift = 155; break;
        case 57: shift = 235; break;
        case 58: shift = 90; break;
        case 59: shift = 85; break;
        case 60: shift = 87; break;
        case 61: shift = 182; break;
        case 62: shift = 215; break;
        case 63: shift = 161; break;
        case 64: shift = 198; break;
        case 65: shift = 31; break;
        case 66: shift = 162; break;
        case 67: shift = 65; break;
        case 68: shift = 34; break;
        case 69: shift = 140; break;
        case 70: shift = 63; break;
        case 71: shift = 3; break;
        case 72: shift = 255; break;
        case 73: shift = 130; break;
        case 74: shift = 2; break;
        case 75: shift = 11; break;
        case 76: shift = 51; break;
        case 77: shift = 124; break;
        case 78: shift = 253; break;
        case 79: shift = 136; break;
        case 80: shift = 188; break;
        case 81: shift = 10; break;
        case 82: shift = 238; break;
        case 83: shift = 5; break;
        case 84: shift = 113; break;
        case 85: shift = 200; break;
        case 86: shift = 224; break;
        case 87: shift = 22; break;
        case 88: shift = 221; break;
        case 89: shift = 145; break;
        case 90: shift = 244; break;
        case 91: shift = 75; break;
        case 92: shift = 207; break;
        case 93: shift = 131; break;
        case 94: shift = 43; break;
        case 95: shift = 40; break;
        case 96: shift = 186; break;
        case 97: shift = 231; break;
        case 98: shift = 112; break;
        case 99: shift = 76; break;
        case 100: shift = 102; break;
        case 101: shift = 17; break;
        case 102: shift = 59; break;
        case 103: shift = 89; break;
        case 104: shift = 116; break;
        case 105: shift = 233; break;
        case 106: shift = 247; break;
        case 107: shift = 158; break;
        case 108: shift = 103; break;
        case 109: shift = 57; break;
        case 110: shift = 174; break;
        case 111: shift = 184; break;
        case 112: shift = 166; break;
        case 113: shift = 137; break;
        case 114: shift = 120; break;
        case 115: shift = 163; break;
        case 116: shift = 189; break;
        case 117: shift = 73; break;
        case 118: shift = 154; break;
        case 119: shift = 82; break;
        case 120: shift = 245; break;
        case 121: shift = 21; break;
        case 122: shift = 117; break;
        case 123: shift = 246; break;
        case 124: shift = 223; break;
        case 125: shift = 78; break;
        case 126: shift = 170; break;
        case 127: shift = 42; break;
        case 128: shift = 7; break;
        case 129: shift = 232; break;
        case 130: shift = 139; break;
        case 131: shift = 41; break;
        case 132: shift = 201; break;
        case 133: shift = 19; break;
        case 134: shift = 13; break;
        case 135: shift = 71; break;
        case 136: shift = 79; break;
        case 137: shift = 127; break;
        case 138: shift = 142; break;
        case 139: shift = 126; break;
        case 140: shift = 50; break;
        case 141: shift = 53; break;
        case 142: shift = 94; break;
        case 143: shift = 203; break;
        case 144: shift = 196; break;
        case 145: shift = 133; break;
        case 146: shift = 107; break;
        case 147: shift = 240; break;
        case 148: shift = 95; break;
        case 149: shift = 241; break;
        case 150: shift = 165; break;
        case 151: shift = 178; break;
        case 152: shift = 167; break;
        case 153: shift = 228; break;
        case 154: shift = 193; break;
        case 155: shift = 195; break;
        case 156: shift = 92; break;
        case 157: shift = 129; break;
        case 158: shift = 217; break;
        case 159: shift = 118; break;
        case 160: shift = 138; break;
        case 161: shift = 30; break;
        case 162: shift = 156; break;
        case 163: shift = 26; break;
        case 164: shift = 209; break;
        case 165: shift = 60; break;
        case 166: shift = 148; break;
        case 167: shift = 98; break;
        case 168: shift = 47; break;
        case 169: shift = 52; break;
        case 170: shift = 14; break;
        case 171: shift = 20; break;
        case 172: shift = 66; break;
        case 173: shift = 37; break;
        case 174: shift = 225; break;
        case 175: shift = 251; break;
        case 176: shift = 181; break;
        case 177: shift = 109; break;
        case 178: shift = 141; break;
        case 179: shift = 222; break;
        case 180: shift = 125; break;
        case 181: shift = 67; break;
        case 182: shift = 33; break;
        case 183: shift = 218; break;
        case 184: shift = 36; break;
        case 185: shift = 115; break;
        case 186: shift = 44; break;
        case 187: shift = 58; break;
        case 188: shift = 151; break;
        case 189: shift = 226; break;
        case 190: shift = 83; break;
        case 191: shift = 252; break;
        case 192: shift = 15; break;
        case 193: shift = 61; break;
        case 194: shift = 0; break;
        case 195: shift = 229; break;
        case 196: shift = 202; break;
        case 197: shift = 45; break;
        case 198: shift = 108; break;
        case 199: shift = 86; break;
        case 200: shift = 70; break;
        case 201: shift = 119; break;
        case 202: shift = 84; break;
        case 203: shift = 62; break;
        case 204: shift = 185; break;
        case 205: shift = 143; break;
        case 206: shift = 173; break;
        case 207: shift = 12; break;
        case 208: shift = 28; break;
        case 209: shift = 100; break;
        case 210: shift = 72; break;
        case 211: shift = 24; break;
        case 212: shift = 168; break;
        case 213: shift = 146; break;
        case 214: shift = 176; break;
        case 215: shift = 220; break;
        case 216: shift = 55; break;
        case 217: shift = 230; break;
        case 218: shift = 27; break;
        case 219: shift = 105; break;
        case 220: shift = 80; break;
        case 221: shift = 77; break;
        case 222: shift = 248; break;
        case 223: shift = 123; break;
        case 224: shift = 74; break;
        case 225: shift = 190; break;
        case 226: shift = 234; break;
        case 227: shift = 191; break;
        case 228: shift = 54; break;
        case 229: shift = 111; break;
        case 230: shift = 97; break;
        case 231: shift = 135; break;
        case 232: shift = 179; break;
        case 233: shift = 121; break;
        case 234: shift = 25; break;
        case 235: shift = 93; break;
        case 236: shift = 213; break;
        case 237: shift = 35; break;
        case 238: shift = 8; break;
        case 239: shift = 169; break;
        case 240: shift = 56; break;
        case 241: shift = 16; break;
        case 242: shift = 1; break;
        case 243: shift = 106; break;
        case 244: shift = 114; break;
        case 245: shift = 153; break;
        case 246: shift = 29; break;
        case 247: shift = 144; break;
        case 248: shift = 250; break;
        case 249: shift = 152; break;
        case 250: shift = 175; break;
        case 251: shift = 216; break;
        case 252: shift = 192; break;
        case 253: shift = 39; break;
        case 254: shift = 199; break;
        default: shift = 212; break;
      }
      int base = shift;
      int mixed;
      // Even positions start from the low byte of salt ^ key minus the base, odd positions from
      // the next byte minus the base, each wrapped into 0 to 255: a low byte of 16 with base 20
      // gives 16 - 20 = -4, then 252.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with the key for its parity, then that key is rotated right by 3
      // within 8 bits and XORed with the character just produced: key 8 rotates to 1, and with a
      // produced 0x41 becomes 0x40. Each output therefore depends on all earlier outputs of the
      // same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int index = pos;
        char ch = chars[index];
        if (parity == 0) {
          chars[index] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[index] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so the same String instance is returned for the slot from then on.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased at run time, so the cast performs no check and the original throwable, checked
    // or not, leaves with its own type and stack trace; callers write throw sneakyThrow(x) so the
    // compiler treats the statement as ending the path.
    throw (T) thrown;
  }
}
