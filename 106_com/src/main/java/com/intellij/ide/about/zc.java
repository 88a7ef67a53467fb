/*
 * Connects a list of A observers to the about-popup component set up by the superclass. The
 * constructor first checks that the list holds the needed kinds of observer. It then keys one
 * observer per handler type into the map C, picks one B observer as the fallback root x, and
 * registers consumers that route events between this object and every observer. Most member calls
 * go through methods looked up by kp.d from a number and a key, and are invoked by reflection.
 * Each call unwraps InvocationTargetException so the callee's own exception reaches the outer
 * catch, which rethrows it unchanged through rethrow. Error-message text comes from
 * a(int,int,int), which decodes entries of table a the first time they are asked for and caches
 * them in b.
 */
package com.intellij.ide.about;

import com.intellij.ide.z.W.kp;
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

public class zc extends h implements a {
  /**
   * Handler map taken from the value returned by the static map-building call in the constructor.
   * The shown builder creates a LinkedHashMap, so iterating it follows the order in which
   * observers were added; the resolver and z_3 read handlers back from an object that kp.c
   * returns.
   */
  private final Map<com.intellij.ide.z.D.zy, A> C;
  @NotNull
  private final B x;
  private boolean Z;
  /**
   * Decoded table of 22 entries, filled only by the static initializer; a(int,int,int) indexes it
   * by slot and never writes to it.
   */
  private static final String[] a;
  /**
   * Lazily filled cache parallel to a, sized 22; a slot stays null until a(int,int,int) first
   * decodes that entry, and later calls return the interned string stored there.
   */
  private static final String[] b;

  // Decodes the packed string table into a; b caches the decrypted strings.
  static {
    // Holds the 22 decoded entries; count is the next free index, and the finished array is
    // published to a only when the second section runs out.
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk is 18 characters long; each later chunk length is read from the character
    // just after the previous chunk, so chunk lengths and contents are stored interleaved in one
    // string.
    char chunkLength = '\u0012';
    int offset = -1;
    outer:
    while (true) {
      // The first section is transformed with salt 59 and mode -1; when it is used up, the loop
      // reloads with salt 13, mode 0 and a first chunk length of 10.
      int salt = 59;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] target = chars;
        int currentSalt = salt;
        int checkEnd;
        // For chunks longer than one character, the end-of-chunk check runs before each character
        // is transformed; a one-character chunk skips that first check and has its character
        // transformed at once.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= pos) {
              String value = new String(target).intern();
              // The mode tells which section just finished a chunk: the default branch loads the
              // second section once the first is used up, while case 0 ends the whole loop after
              // storing the last entry.
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  // Moving offset past the chunk puts it on the length character of the next
                  // chunk, which becomes the new chunkLength; the next outer pass increments
                  // offset again to reach the chunk's first character.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[22];
                  break outer;
                // First-section branch: if chunks remain it restarts the outer loop with salt 59;
                // otherwise it clears the source and falls through to set up the second section.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // The second section's packed data and length replace the first section's, and
                  // offset returns to -1 so that the increment below starts reading at index 0.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              // Setting mode to 0 makes the end of the next section finish the initializer instead
              // of reloading again.
              salt = 13;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          // Each character is XORed with salt XOR a mask chosen by pos % 7, so the masks repeat
          // every seven characters; for example, at pos 0 with salt 59 the mask is 74 and the
          // character is XORed with 59 ^ 74 = 113.
          int xorSalt = currentSalt;
          char[] buffer = target;
          int bufferPos = pos;
          while (true) {
            char current = buffer[bufferPos];
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 74;
                break;
              case 1:
                mask = 78;
                break;
              case 2:
                mask = 40;
                break;
              case 3:
                mask = 56;
                break;
              case 4:
                mask = 62;
                break;
              case 5:
                mask = 62;
                break;
              default:
                mask = 109;
                break;
            }
            buffer[bufferPos] = (char) (current ^ (xorSalt ^ mask));
            pos++;
            // Both salts used here are nonzero, so the inner loop exits after a single character
            // and control returns to the end check before the next one is transformed.
            if (currentSalt != 0) {
              checkEnd = 1;
              break;
            }
            xorSalt = currentSalt;
            buffer = target;
            bufferPos = currentSalt;
          }
        }
      }
    }
  }

  /**
   * Takes the settings, the popup, a call key, the show predicate and the observer list. The
   * numbered steps run in a set order: validation, map building, root selection, setup and then
   * listener registration, and each later step reads state that an earlier one stored.
   */
  public zc(@NotNull com.intellij.ide.z.C aboutPopupSettings, @NotNull com.intellij.ide.z.H aboutPopup, @NotNull long key,
      @NotNull com.intellij.ide.z.D.X shouldShowPopup, @NotNull List<A> observers) throws IllegalAccessException {
    // The superclass receives the key XORed with a fixed constant, together with a static value
    // read by reflection, so it is fully built before this class touches any of its own fields.
    super(aboutPopupSettings, aboutPopup, shouldShowPopup, key ^ 0x43cdc3ddcfaaL,
        (com.intellij.ide.z.D.Y) kp.c(5961357968702204508L, key).get(null));
    // Each call site uses its own key, made by XORing the incoming key with a fixed constant, so
    // every reflective lookup below gets the value it expects.
    long validateKey = key ^ 0x18112efa399L;
    long handlersKey = key ^ 0x54105afc89b7L;
    // The 64-bit key is split into its upper 32 bits, bits 16 to 31 and bits 0 to 15, so that it
    // can be passed as an int, int, short triple; the static map builder rebuilds the long from
    // those three parts.
    int handlersKeyHigh = (int) (handlersKey >>> 32);
    int handlersKeyMid = (int) (handlersKey << 32 >>> 48);
    int handlersKeyLow = (int) (handlersKey << 48 >>> 48);
    long rootKey = key ^ 0x66170bf25909L;
    long setupKey = key ^ 0x5bce1a16730L;
    long listenerKey = key ^ 0x512a16a148e2L;
    int listenerKeyHigh = (int) (listenerKey >>> 32);
    int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
    int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
    // Uses the same constant as listenerKey, so its three parts are the same as listenerKey's.
    long itemListenerKey = key ^ 0x512a16a148e2L;
    int itemListenerKeyHigh = (int) (itemListenerKey >>> 32);
    int itemListenerKeyMid = (int) (itemListenerKey << 32 >>> 48);
    int itemListenerKeyLow = (int) (itemListenerKey << 48 >>> 48);
    // The value from d.D() only decides whether the observer loop below keeps going or stops
    // early.
    int flag = d.D();
    try {
      // Resets a boolean field on this to false before any observer is validated or registered.
      kp.c(5934282816022508817L, key).setBoolean(this, false);
      Object[] args = kp.a(observers, validateKey);
      Method method = kp.d(5934343580535152478L, key);
      // Unwrapping InvocationTargetException rethrows what the reflected method itself threw, such
      // as an IllegalStateException from validation, instead of the reflection wrapper; the outer
      // catch passes it on unchanged.
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument shape (three key parts and the observer list, called with no receiver) is the
      // same as the static map builder's, and the returned Map becomes the handler map C.
      args = kp.a(handlersKeyHigh, handlersKeyMid, (short) handlersKeyLow, observers);
      method = kp.d(5934412003991678506L, key);
      Map handlers;
      try {
        handlers = (Map) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      C = handlers;
      // The key, the observer list and B.class are passed to a static call with the same shape as
      // the static Optional finder, which looks for the first observer whose runtime class can be
      // assigned to the given type.
      args = kp.a(rootKey, observers, B.class);
      method = kp.d(5934478746098010304L, key);
      Object rootCandidate;
      try {
        rootCandidate = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier builds the exception message around the popup's String.valueOf text, which
      // also handles a null popup; it is passed to the call made on the candidate returned by the
      // finder.
      args = kp.a((Supplier<IllegalStateException>) () -> {
        long messageKey = 106675072509893L;
        String popupText = String.valueOf(aboutPopup);
        return new IllegalStateException(a(969786930 + 7161, -969786930 - 5150, (int) messageKey) + popupText
            + a(969786930 + 7159, 969786930 - 8517, (int) messageKey));
      });
      method = kp.d(5934612554876272776L, key);
      Object root;
      try {
        root = method.invoke(rootCandidate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast to B fails with ClassCastException if the call returned anything else, so x
      // always holds a B once the constructor has finished.
      x = (B) root;
      // Passes the popup, the predicate and a key, the same shape as the private setup method; it
      // runs after C and x are set because the resolver it registers reads both.
      args = kp.a(aboutPopup, shouldShowPopup, setupKey);
      method = kp.d(5932368750707480479L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers, on this, a consumer that passes each received observer to a per-observer method
      // on this along with a derived key; the key is passed as split parts with the static value
      // placed between the high and middle parts.
      args = kp.a(listenerKeyHigh, kp.c(5932448536563811317L, key).get(null), listenerKeyMid, (Consumer<A>) observer -> {
        try {
          long lambdaKey = 19703915620009L;
          Object[] callArgs = kp.a(observer, lambdaKey ^ 0x31f84823295dL);
          Method callMethod = kp.d(2626330841708214407L, lambdaKey);
          try {
            callMethod.invoke(this, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }, (short) listenerKeyLow);
      method = kp.d(5908779023714393529L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Walks the observer list through a reflectively obtained iterator, calling the has-next and
      // next methods by reflection on each pass.
      args = kp.d();
      method = kp.d(5907513672951813684L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(observers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        args = kp.d();
        method = kp.d(5901703517751981244L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        args = kp.d();
        method = kp.d(5901766998460618727L, key);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        A observer = (A) next;
        try {
          // Attaches a consumer to each observer; the consumer sends every event it gets back to a
          // method on this, together with a static value.
          args = kp.a(itemListenerKeyHigh, kp.c(5919440803224906599L, key).get(null), itemListenerKeyMid,
              (Consumer<com.intellij.ide.z.T.x>) event -> {
                try {
                  long lambdaKey = 67407124070130L;
                  Object[] callArgs = kp.a(lambdaKey ^ 0x5cdc19e9c93L, kp.c(8959941783541925145L, lambdaKey).get(null), event);
                  Method callMethod = kp.d(8991377016894764778L, lambdaKey);
                  try {
                    callMethod.invoke(this, callArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable throwable) {
                  throw rethrow(throwable);
                }
              }, (short) itemListenerKeyLow);
          method = kp.d(5919923446082957441L, key);
          try {
            method.invoke(observer, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When flag is zero the loop moves on to the next observer; a nonzero flag stops the
          // loop, and if the key is also non-negative it returns from the constructor before the
          // last registration.
          int flagCopy = flag;
          if (key >= 0L) {
            if (flagCopy != 0) {
              return;
            }
            flagCopy = flag;
          }
          if (flagCopy == 0) {
            continue;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        break;
      }
      // The last listener is registered on this; each value it receives is handed to every
      // observer in list order, so one call reaches all of them.
      args = kp.a(listenerKeyHigh, kp.c(5919609151745213671L, key).get(null), listenerKeyMid,
          (Consumer<com.intellij.ide.z.D.l>) licenseAction -> observers.forEach((Consumer<A>) observer -> {
            try {
              long lambdaKey = 60606118449590L;
              Object[] callArgs = kp.a(lambdaKey ^ 0xf9d4618b3d7L, kp.c(5988847287281173981L, lambdaKey).get(null), licenseAction);
              Method callMethod = kp.d(5988505598960853758L, lambdaKey);
              try {
                callMethod.invoke(observer, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable throwable) {
              throw rethrow(throwable);
            }
          }), (short) listenerKeyLow);
      method = kp.d(5908779023714393529L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Validates the observer list before anything is built from it, and throws IllegalStateException
   * naming the owner popup when a rule fails. With a positive key and a nonzero flag, the list
   * must give false to its no-argument boolean call, must contain a B and must contain an x.
   */
  private void z(@NotNull List<A> observers, long key) {
    try {
      long ownerKey = key ^ 0x2a4c7dfc8207L;
      int flag = d.z();
      Object result;
      // When the flag is zero the owner is taken from the list itself rather than from the
      // reflective call on this.
      readOwner: {
        try {
          result = observers;
          if (flag == 0) {
            break readOwner;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] args = kp.a(ownerKey, kp.c(-1032535538267657731L, key).get(null));
        Method method = kp.d(-1043087585099170832L, key);
        try {
          result = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.z.H owner = (com.intellij.ide.z.H) result;
      boolean found;
      // The nested labels put the three checks in order; a key of zero or less leaves out some of
      // them by jumping straight to a later block.
      checks: {
        int flagCopy;
        checkTypes: {
          checkRoot: {
            notEmpty: {
              try {
                Object[] args = kp.d();
                Method method = kp.d(-958833248778041416L, key);
                try {
                  found = (Boolean) method.invoke(observers, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                flagCopy = flag;
                if (key <= 0L) {
                  break checkTypes;
                }
                if (flagCopy == 0) {
                  break checkRoot;
                }
                // A true result from the no-argument call on the list falls through to the throw,
                // so validation only goes on when that call returns false.
                if (!found) {
                  break notEmpty;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
              String ownerText = String.valueOf(owner);
              throw new IllegalStateException(a(-1168226910 - -29021, 1168226910 - (char) -17986, (int) key)
                  + ownerText + a(-1168226910 - -29020, 1168226910 - 15246, (int) key));
            }
            // ContainerUtil.exists returns true as soon as one element matches, so one B observer
            // anywhere in the list is enough.
            found = ContainerUtil.exists(observers, observer -> observer instanceof B);
          }
          if (key <= 0L) {
            break checks;
          }
          flagCopy = flag;
        }
        try {
          if (flagCopy == 0) {
            break checks;
          }
          // With no B observer, validation stops here, before the x check below.
          if (!found) {
            String ownerText = String.valueOf(owner);
            throw new IllegalStateException(a(-1168226910 - -29019, 1168226910 - 30496, (int) key) + ownerText
                + a(-1168226910 - -29018, -1168226910 - -(char) -29927, (int) key));
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        // The last rule asks for at least one observer of type x; when none is found, the block
        // below throws with the owner's text in the message.
        found = ContainerUtil.exists(observers, observer -> observer instanceof x);
      }
      try {
        if (!found) {
          String ownerText = String.valueOf(owner);
          throw new IllegalStateException(a(-1168226910 - -29017, 1168226910 - 18686, (int) key) + ownerText
              + a(-1168226910 - -29016, 1168226910 - 15745, (int) key));
        }
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Sets up the popup. It may register a handler resolver, then passes the handler keys and a
   * fixed pair of static values to the same method on this. If the predicate names this same
   * popup, it shows the text taken from the predicate and links each target observer to this
   * object both ways.
   */
  private void z(@NotNull com.intellij.ide.z.H aboutPopup, @NotNull com.intellij.ide.z.D.X shouldShowPopup, long key) {
    try {
      long resolverKey = key ^ 0x48b0b2e8f5a9L;
      int resolverKeyHigh = (int) (resolverKey >>> 32);
      int resolverKeyMid = (int) (resolverKey << 32 >>> 48);
      int resolverKeyLow = (int) (resolverKey << 48 >>> 48);
      long keysKey = key ^ 0xfe9f921d5ddL;
      long popupKey = key ^ 0x688b86f3feL;
      long textKey = key ^ 0x2f6013aa9b92L;
      long textOptionsKey = key ^ 0x302a32231c52L;
      long defaultsKey = key ^ 0x7aab170ecfd4L;
      long listenerKey = key ^ 0x5496f7002fd2L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long callbackKey = key ^ 0x5496f7002fd2L;
      int callbackKeyHigh = (int) (callbackKey >>> 32);
      int callbackKeyMid = (int) (callbackKey << 32 >>> 48);
      int callbackKeyLow = (int) (callbackKey << 48 >>> 48);
      int flag = d.z();
      // The resolver is registered only for a non-negative key; with a negative key, setup starts
      // with the handler keys.
      if (key >= 0L) {
        Object[] args = kp.a(kp.c(3847287117299147973L, key).get(null), kp.c(3821436518236790779L, key).get(null),
            resolverKeyHigh, kp.c(3847550687208875349L, key).get(null),
            (BiFunction<z2, com.intellij.ide.z.D.zy, A>) (observable, handlerKey) -> {
              try {
                long lambdaKey = 21256516852468L;
                long ownerKey = lambdaKey ^ 0x462d6c11f52eL;
                // The resolver takes an observable and a handler key, and answers with the first
                // non-null choice in this order: the B field when the observable's lookup finds
                // something, the handler stored under the key, the handler from the chain of calls
                // on the handlers object, and finally the B field.
                int lambdaFlag = d.D();
                Object found;
                resolve: {
                  lookup: {
                    try {
                      Object[] callArgs = kp.a(ownerKey);
                      Method callMethod = kp.d(-2864093777794795522L, lambdaKey);
                      try {
                        found = callMethod.invoke(observable, callArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // When lambdaFlag is nonzero, whatever the observable's lookup returned is
                      // used as the handler as it is, with no null check and no map lookup.
                      if (lambdaFlag != 0) {
                        break resolve;
                      }
                      if (found == null) {
                        break lookup;
                      }
                    } catch (IllegalStateException e) {
                      throw a(e);
                    }
                    // A non-null result from the observable sends the resolver straight to the
                    // B-typed field, without looking at the handler map.
                    return (B) kp.c(-2869221500504120281L, lambdaKey).get(this);
                  }
                  // Looks up the handler for the given key in the handlers object read from this.
                  Object handlers = kp.c(-2869479420344784752L, lambdaKey).get(this);
                  Object[] callArgs = kp.a(handlerKey);
                  Method callMethod = kp.d(-2656008248841880430L, lambdaKey);
                  try {
                    found = callMethod.invoke(handlers, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                A handler = (A) found;
                A result;
                pick: {
                  fallback: {
                    try {
                      result = handler;
                      if (lambdaFlag != 0) {
                        break pick;
                      }
                      if (result == null) {
                        break fallback;
                      }
                    } catch (IllegalStateException e) {
                      throw a(e);
                    }
                    return handler;
                  }
                  // When the key has no handler, three calls with no arguments are chained on the
                  // handlers object, and the last step is given null; its result is cast to A.
                  Object handlers = kp.c(-2869479420344784752L, lambdaKey).get(this);
                  Object[] callArgs = kp.d();
                  Method callMethod = kp.d(-2660061834579597832L, lambdaKey);
                  Object handlerValues;
                  try {
                    handlerValues = callMethod.invoke(handlers, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  callArgs = kp.d();
                  callMethod = kp.d(-2830414673009429034L, lambdaKey);
                  Object valueStream;
                  try {
                    valueStream = callMethod.invoke(handlerValues, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  callArgs = kp.d();
                  callMethod = kp.d(-2869201043952266574L, lambdaKey);
                  Object firstValue;
                  try {
                    firstValue = callMethod.invoke(valueStream, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  callArgs = kp.a(null);
                  callMethod = kp.d(-2869324519329238541L, lambdaKey);
                  Object fallbackValue;
                  try {
                    fallbackValue = callMethod.invoke(firstValue, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  result = (A) fallbackValue;
                }
                // If the fallback chain also gives null, the resolver ends with the B-typed field,
                // so with lambdaFlag zero it never returns null unless that field is null.
                A chosen = result;
                try {
                  if (lambdaFlag != 0) {
                    return chosen;
                  }
                  if (chosen != null) {
                    return chosen;
                  }
                } catch (IllegalStateException e) {
                  throw a(e);
                }
                return (B) kp.c(-2869221500504120281L, lambdaKey).get(this);
              } catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            }, resolverKeyMid, (short) resolverKeyLow);
        Method method = kp.d(3847377439383129245L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The handler keys are copied into a new ArrayList before being handed on, so the receiver
      // gets its own list rather than the handlers object's live key set.
      Object context = kp.c(3847580197857401988L, key).get(null);
      Object handlers = kp.c(3847670113066862040L, key).get(this);
      Object[] args = kp.d();
      Method method = kp.d(3919789540859078433L, key);
      Set handlerKeys;
      try {
        handlerKeys = (Set) method.invoke(handlers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = kp.a(keysKey, context, new ArrayList(handlerKeys));
      method = kp.d(3857829948783919012L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same method on this is called a second time, with two static values in place of the
      // context and key list.
      args = kp.a(keysKey, kp.c(3847550687208875349L, key).get(null), kp.c(3903102985787809915L, key).get(null));
      method = kp.d(3857829948783919012L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = kp.a(popupKey);
      method = kp.d(3879390496137344677L, key);
      com.intellij.ide.z.H configuredPopup;
      try {
        configuredPopup = (com.intellij.ide.z.H) method.invoke(shouldShowPopup, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by reference: the text and targets are processed only when the predicate gives
      // back this exact popup object.
      if (aboutPopup == configuredPopup) {
        args = kp.a(textKey);
        method = kp.d(3879633411350332602L, key);
        String text;
        try {
          text = (String) method.invoke(shouldShowPopup, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object targets;
        resolveTargets: {
          try {
            targets = text;
            // For a negative key the text itself becomes the targets and the show and defaults
            // calls are skipped.
            if (key < 0L) {
              break resolveTargets;
            }
            if (targets != null) {
              // The text is shown only when it is not null, with a static value, its own key and
              // an empty g array.
              Object[] showArgs = kp.a(kp.c(3851376906317186694L, key).get(null), text, textOptionsKey, new g[0]);
              Method showMethod = kp.d(3819131330659085853L, key);
              try {
                showMethod.invoke(this, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          // The targets to walk are taken from a method on this that receives the defaults key.
          args = kp.a(defaultsKey);
          method = kp.d(3847714487167021791L, key);
          try {
            targets = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = kp.d();
        method = kp.d(3948445066429673732L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) method.invoke(targets, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For each target observer, two consumers are registered: one forwards entries to the
        // observer, and one forwards entries back to this. The do-while goes on while flag is
        // nonzero; with flag zero only the first target is handled, and the method returns as soon
        // as the iterator is exhausted.
        do {
          args = kp.d();
          method = kp.d(3951651010696893324L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          args = kp.d();
          method = kp.d(3951711225116569815L, key);
          Object next;
          try {
            next = method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          A observer = (A) next;
          // This consumer is registered on this and passes each entry on to the observer.
          args = kp.a(listenerKeyHigh, kp.c(3851376906317186694L, key).get(null), listenerKeyMid, (Consumer<M>) entry -> {
            try {
              long lambdaKey = 64728565607665L;
              Object[] callArgs = kp.a(lambdaKey ^ 0x25d7b190e90L, kp.c(-1279062630105539125L, lambdaKey).get(null), entry);
              Method callMethod = kp.d(-1271000407182778439L, lambdaKey);
              try {
                callMethod.invoke(observer, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable throwable) {
              throw rethrow(throwable);
            }
          }, (short) listenerKeyLow);
          method = kp.d(3832623256429918857L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This second consumer is registered on the observer and passes each entry back to a
          // method on this, so entries flow both ways.
          args = kp.a(callbackKeyHigh, kp.c(3851376906317186694L, key).get(null), callbackKeyMid, (Consumer<M>) entry -> {
            try {
              long lambdaKey = 58459785391277L;
              Object[] callArgs = kp.a(lambdaKey ^ 0xda88a8c0eccL, kp.c(-1268936862731330153L, lambdaKey).get(null), entry);
              Method callMethod = kp.d(-1254039571498457931L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable throwable) {
              throw rethrow(throwable);
            }
          }, (short) callbackKeyLow);
          method = kp.d(3825753726948644785L, key);
          try {
            method.invoke(observer, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flag != 0);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds a new list that starts with one element read from a field on this, followed by all
   * values of the handlers object. The capacity is the handler count plus one for that leading
   * element; for example, three handlers give a capacity of 4, so adding everything never makes
   * the list grow.
   */
  @NotNull
  private List<A> z_3(long key) {
    try {
      Object handlers = kp.c(-382294420924265972L, key).get(this);
      Object[] args = kp.d();
      Method method = kp.d(-421229389173602410L, key);
      int size;
      try {
        size = (Integer) method.invoke(handlers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList<A> list = new ArrayList<>(size + 1);
      try {
        args = kp.a(kp.c(-382202700613957957L, key).get(this));
        method = kp.d(-431001958559144739L, key);
        try {
          method.invoke(list, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handlers object is read again instead of reusing the earlier reference; its values
        // are added after the leading element, keeping that element in front.
        handlers = kp.c(-382294420924265972L, key).get(this);
        args = kp.d();
        method = kp.d(-465610951095023772L, key);
        Object values;
        try {
          values = method.invoke(handlers, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = kp.a(values);
        method = kp.d(-382093930152987054L, key);
        try {
          method.invoke(list, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return list;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Shows content for the popup that a method on this returns. It does nothing when flag is zero
   * or when no popup is returned; otherwise it builds content from the popup and passes it to a
   * show call together with a static value.
   */
  @Override
  public void R(long key) {
    try {
      long popupKey = key ^ 0x7901ae6739aL;
      long showKey = key ^ 0x26086d75e0e9L;
      int flag = d.z();
      Object[] args = kp.a(popupKey, kp.c(15375271574902880L, key).get(null));
      Method method = kp.d(7626772263848557L, key);
      Object result;
      try {
        result = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.z.H popup = (com.intellij.ide.z.H) result;
      try {
        if (flag == 0) {
          return;
        }
        if (popup == null) {
          return;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object target = kp.c(16978270622952143L, key).get(null);
      args = kp.a(popup);
      method = kp.d(23486583710113374L, key);
      Object content;
      try {
        content = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = kp.a(showKey, target, content);
      method = kp.d(53456088555899536L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Handles one x observer and performs its action at most once per instance. It returns early
   * when the guard field is already true, when the observer is not an x, when the kind it reports
   * differs from the expected static constant, or when the static check rejects it. Otherwise it
   * reads the observer's observable and acts only when that observable's item list is missing or
   * its boolean result is true.
   */
  private void z(A observer, long key) {
    try {
      long typeKey = key ^ 0x390823657ee6L;
      long checkKey = key ^ 0x2f20bc6bf325L;
      long stateKey = key ^ 0x577f00459f23L;
      long itemsKey = key ^ 0x756ba3f4202eL;
      long actionKey = key ^ 0x289e14cb09a4L;
      int actionKeyHigh = (int) (actionKey >>> 32);
      int actionKeyMid = (int) (actionKey << 32 >>> 48);
      int actionKeyLow = (int) (actionKey << 48 >>> 48);
      int flag = d.z();
      A candidate;
      pickProbe: {
        boolean matches;
        checkType: {
          try {
            // Guard read: once the action below has run, this boolean field is true and every
            // later call returns here.
            matches = kp.c(946560776637753961L, key).getBoolean(this);
            if (flag == 0) {
              break checkType;
            }
            if (matches) {
              return;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          // With flag zero the type check is skipped and the observer is cast to x without it.
          try {
            candidate = observer;
            if (flag == 0) {
              break pickProbe;
            }
            matches = candidate instanceof x;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
        if (!matches) {
          return;
        }
        candidate = observer;
      }
      x probe = (x) candidate;
      Object state;
      readState: {
        try {
          Object[] args = kp.a(typeKey, kp.c(958702294187195459L, key).get(null));
          Method method = kp.d(963012568892873551L, key);
          Object kind;
          try {
            kind = method.invoke(observer, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Compares by reference with a static constant, so only that exact instance passes.
          if (kind != (n) kp.c(955517267634982229L, key).get(null)) {
            return;
          }
          state = probe;
          if (flag == 0) {
            break readState;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        try {
          Object[] args = kp.a(checkKey, state);
          Method method = kp.d(949996500290469176L, key);
          boolean accepted;
          try {
            // The static check is given the probe itself; a false result skips the observer.
            accepted = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!accepted) {
            return;
          }
          args = kp.a(typeKey, kp.c(958706341193095524L, key).get(null));
          method = kp.d(963012568892873551L, key);
          try {
            state = method.invoke(observer, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      // The observer is asked again with a different static value, and the result is used as the
      // observable whose state decides whether the action runs.
      z2 observable = (z2) state;
      checkItems: {
        Object value;
        decide: {
          int flagCopy;
          readItems: {
            skipState: {
              try {
                value = observable;
                flagCopy = flag;
                if (key <= 0L) {
                  break readItems;
                }
                if (flagCopy == 0) {
                  break skipState;
                }
                // A true result from the observable's boolean call means nothing needs to be done,
                // so the method returns without acting.
                Object[] args = kp.a(stateKey);
                Method method = kp.d(955447968173849349L, key);
                boolean handled;
                try {
                  handled = (Boolean) method.invoke(value, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (handled) {
                  return;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
              Object[] args = kp.a(itemsKey);
              Method method = kp.d(954906765995516670L, key);
              try {
                value = method.invoke(observable, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (key < 0L) {
              break decide;
            }
            flagCopy = flag;
          }
          fetch: {
            // With key and flag both positive, the item list is fetched once more before it is
            // checked; a null list sends control straight to the action.
            if (flagCopy == 0) {
              break fetch;
            }
            if (value == null) {
              break checkItems;
            }
            Object[] args = kp.a(itemsKey);
            Method method = kp.d(954906765995516670L, key);
            try {
              value = method.invoke(observable, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          List items = (List) value;
          Object[] args = kp.d();
          Method method = kp.d(1031493063284472665L, key);
          try {
            value = method.invoke(items, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The boolean from the list's no-argument call decides: true goes on to the action, false
        // returns without acting.
        boolean empty = (Boolean) value;
        if (empty) {
          break checkItems;
        }
        return;
      }
      // Runs the probe's action with a split key and only then sets the guard to true; if the
      // action throws, the guard stays false and a later call can try again.
      Object[] args = kp.a(actionKeyHigh, actionKeyMid, (short) actionKeyLow);
      Method method = kp.d(953939146063606593L, key);
      try {
        method.invoke(probe, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      kp.c(946560776637753961L, key).setBoolean(this, true);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Static check on a settings object. It returns false when the observable read from settings is
   * null or its boolean call returns true. Otherwise it returns true only when the value read from
   * the observable is, by reference, the static U constant.
   */
  private static boolean z(@NotNull long key, @NotNull p settings) {
    try {
      long sourceKey = key ^ 0x16289f0e8dc3L;
      long stateKey = key ^ 0x785fbc2e6c06L;
      long valueKey = key ^ 0x5a4b1f9fd30bL;
      int flag = d.z();
      Object result;
      // When the flag is zero the settings object itself takes the place of the observable.
      read: {
        try {
          result = settings;
          if (flag == 0) {
            break read;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] args = kp.a(sourceKey, kp.c(-138605615057154822L, key).get(null));
        Method method = kp.d(-110230485984909206L, key);
        try {
          result = method.invoke(settings, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      z2 observable = (z2) result;
      Object value;
      evaluate: {
        int flagCopy;
        check: {
          // A negative key skips the null check and goes straight to reading the value, so the
          // null check happens only for a non-negative key.
          try {
            value = observable;
            flagCopy = flag;
            if (key < 0L) {
              break check;
            }
            if (flagCopy != 0) {
              if (value == null) {
                return false;
              }
              value = observable;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          try {
            if (key < 0L) {
              break evaluate;
            }
            flagCopy = flag;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
        try {
          if (flagCopy == 0) {
            break evaluate;
          }
          // A true result here gives false at once; for example, when this call returns true, the
          // comparison with the U constant below is never made.
          Object[] args = kp.a(stateKey);
          Method method = kp.d(-115050707031881696L, key);
          boolean handled;
          try {
            handled = (Boolean) method.invoke(value, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (handled) {
            return false;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] args = kp.a(valueKey);
        Method method = kp.d(-115495431761538597L, key);
        try {
          value = method.invoke(observable, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // Reference equality means only that exact constant instance gives true; any other value,
        // null included, gives false.
        if (value == (com.intellij.ide.consent.U) kp.c(-119823207182512808L, key).get(null)) {
          return true;
        }
        return false;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds an ordered map holding at most one observer per handler type. It looks for the first
   * observer of each of the types zA, x and z_ in that order, and gives each one found, together
   * with a static key, to a call on the map. A type with no matching observer adds nothing, so the
   * map has between zero and three entries.
   */
  private static Map z(@NotNull int keyHigh, int keyMid, short keyLow, @NotNull List<A> observers) {
    try {
      // Rebuilds the 64-bit key from its three parts: for example, parts 0x1234, 0x5678 and 0x9ABC
      // give 0x123456789ABC. The shifts on the middle and low parts remove the sign extension that
      // casting a negative int or short to long would add.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long findKey = key ^ 0x3207510ed0beL;
      LinkedHashMap map = new LinkedHashMap<>();
      // Each lookup uses the static Optional finder, so a subclass of the type also counts as a
      // match, and only the first match in list order is taken.
      Object[] args = kp.a(findKey, observers, zA.class);
      Method method = kp.d(-2599468781554400905L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Called only when an observer was found; it gives the map that observer together with a
      // static key that depends on the type.
      args = kp.a((Consumer<A>) observer -> {
        try {
          long lambdaKey = 83380071165576L;
          Object[] callArgs = kp.a(kp.c(-1220219141184333562L, lambdaKey).get(null), observer);
          Method callMethod = kp.d(-1157129633851965420L, lambdaKey);
          try {
            callMethod.invoke(map, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      method = kp.d(-2621069269817844596L, key);
      try {
        method.invoke(found, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // x is looked up after zA, so if one observer is both kinds it is found on both passes and
      // given to the map twice, once with each key.
      args = kp.a(findKey, observers, x.class);
      method = kp.d(-2599468781554400905L, key);
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = kp.a((Consumer<A>) observer -> {
        try {
          long lambdaKey = 44334355176505L;
          Object[] callArgs = kp.a(kp.c(-2472612241706595330L, lambdaKey).get(null), observer);
          Method callMethod = kp.d(-2503879082788965723L, lambdaKey);
          try {
            callMethod.invoke(map, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      method = kp.d(-2621069269817844596L, key);
      try {
        method.invoke(found, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // z_ is looked up last; its entry comes after the other two in the map's order.
      args = kp.a(findKey, observers, z_.class);
      method = kp.d(-2599468781554400905L, key);
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = kp.a((Consumer<A>) observer -> {
        try {
          long lambdaKey = 84819826931492L;
          Object[] callArgs = kp.a(kp.c(8547054414378405083L, lambdaKey).get(null), observer);
          Method callMethod = kp.d(8528984587740617144L, lambdaKey);
          try {
            callMethod.invoke(map, callArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      method = kp.d(-2621069269817844596L, key);
      try {
        method.invoke(found, args);
        return map;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Finds the first observer whose runtime class can be assigned to the given type, and wraps the
   * result, which may be null, through a static call that returns Optional. isAssignableFrom
   * counts subclasses and implementations, so an observer of a subclass of the type matches.
   */
  private static Optional z(long key, List<A> observers, Class type) {
    try {
      // ContainerUtil.find returns the first element that matches, or null when none does.
      Object[] args = kp.a((A) ContainerUtil.find(observers, observer -> type.isAssignableFrom(observer.getClass())));
      Method method = kp.d(801552951749983702L, key);
      try {
        return (Optional) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns the exception it was given, so each throw a(e) rethrows the original
   * IllegalStateException unchanged, with its stack trace.
   */
  private static IllegalStateException a(IllegalStateException exception) {
    return exception;
  }

  /**
   * Decodes one entry of table a when it is first needed and caches the result in b. index and key
   * choose the slot, and salt and key set the two starting XOR keys. The slot is not range-checked
   * here, so callers must pass values that map into 0 to 21.
   */
  private static String a(int index, int salt, int key) {
    // The slot is index XOR key XOR 0x45EA, cut to 16 bits; for example, if index XOR key equals
    // 0x45EB, the slot is 1.
    int slot = (index ^ key ^ 0x45EA) & 0xFFFF;
    if (b[slot] == null) {
      int j = 0;
      char[] chars = a[slot].toCharArray();
      // The base value is picked by the low byte of the entry's first character, through a fixed
      // table that covers every byte value from 0 to 255.
      switch (chars[0] & 0xFF) {
        case 0:
          j = 39;
          break;
        case 1:
          j = 120;
          break;
        case 2:
          j = 14;
          break;
        case 3:
          j = 203;
          break;
        case 4:
          j = 97;
          break;
        case 5:
          j = 147;
          break;
        case 6:
          j = 32;
          break;
        case 7:
          j = 202;
          break;
        case 8:
          j = 70;
          break;
        case 9:
          j = 101;
          break;
        case 10:
          j = 204;
          break;
        case 11:
          j = 0;
          break;
        case 12:
          j = 93;
          break;
        case 13:
          j = 105;
          break;
        case 14:
          j = 3;
          break;
        case 15:
          j = 151;
          break;
        case 16:
          j = 44;
          break;
        case 17:
          j = 250;
          break;
        case 18:
          j = 102;
          break;
        case 19:
          j = 239;
          break;
        case 20:
          j = 217;
          break;
        case 21:
          j = 109;
          break;
        case 22:
          j = 68;
          break;
        case 23:
          j = 15;
          break;
        case 24:
          j = 57;
          break;
        case 25:
          j = 178;
          break;
        case 26:
          j = 41;
          break;
        case 27:
          j = 236;
          break;
        case 28:
          j = 91;
          break;
        case 29:
          j = 209;
          break;
        case 30:
          j = 38;
          break;
        case 31:
          j = 77;
          break;
        case 32:
          j = 4;
          break;
        case 33:
          j = 10;
          break;
        case 34:
          j = 54;
          break;
        case 35:
          j = 232;
          break;
        case 36:
          j = 182;
          break;
        case 37:
          j = 127;
          break;
        case 38:
          j = 71;
          break;
        case 39:
          j = 170;
          break;
        case 40:
          j = 11;
          break;
        case 41:
          j = 155;
          break;
        case 42:
          j = 190;
          break;
        case 43:
          j = 193;
          break;
        case 44:
          j = 106;
          break;
        case 45:
          j = 30;
          break;
        case 46:
          j = 130;
          break;
        case 47:
          j = 53;
          break;
        case 48:
          j = 172;
          break;
        case 49:
          j = 177;
          break;
        case 50:
          j = 7;
          break;
        case 51:
          j = 131;
          break;
        case 52:
          j = 118;
          break;
        case 53:
          j = 195;
          break;
        case 54:
          j = 192;
          break;
        case 55:
          j = 176;
          break;
        case 56:
          j = 224;
          break;
        case 57:
          j = 65;
          break;
        case 58:
          j = 119;
          break;
        case 59:
          j = 55;
          break;
        case 60:
          j = 187;
          break;
        case 61:
          j = 36;
          break;
        case 62:
          j = 152;
          break;
        case 63:
          j = 98;
          break;
        case 64:
          j = 194;
          break;
        case 65:
          j = 116;
          break;
        case 66:
          j = 96;
          break;
        case 67:
          j = 225;
          break;
        case 68:
          j = 173;
          break;
        case 69:
          j = 80;
          break;
        case 70:
          j = 87;
          break;
        case 71:
          j = 171;
          break;
        case 72:
          j = 111;
          break;
        case 73:
          j = 99;
          break;
        case 74:
          j = 90;
          break;
        case 75:
          j = 179;
          break;
        case 76:
          j = 72;
          break;
        case 77:
          j = 169;
          break;
        case 78:
          j = 208;
          break;
        case 79:
          j = 161;
          break;
        case 80:
          j = 175;
          break;
        case 81:
          j = 104;
          break;
        case 82:
          j = 81;
          break;
        case 83:
          j = 126;
          break;
        case 84:
          j = 137;
          break;
        case 85:
          j = 229;
          break;
        case 86:
          j = 88;
          break;
        case 87:
          j = 211;
          break;
        case 88:
          j = 183;
          break;
        case 89:
          j = 22;
          break;
        case 90:
          j = 212;
          break;
        case 91:
          j = 138;
          break;
        case 92:
          j = 121;
          break;
        case 93:
          j = 35;
          break;
        case 94:
          j = 240;
          break;
        case 95:
          j = 29;
          break;
        case 96:
          j = 149;
          break;
        case 97:
          j = 207;
          break;
        case 98:
          j = 136;
          break;
        case 99:
          j = 110;
          break;
        case 100:
          j = 142;
          break;
        case 101:
          j = 56;
          break;
        case 102:
          j = 216;
          break;
        case 103:
          j = 95;
          break;
        case 104:
          j = 26;
          break;
        case 105:
          j = 19;
          break;
        case 106:
          j = 9;
          break;
        case 107:
          j = 27;
          break;
        case 108:
          j = 228;
          break;
        case 109:
          j = 166;
          break;
        case 110:
          j = 220;
          break;
        case 111:
          j = 218;
          break;
        case 112:
          j = 132;
          break;
        case 113:
          j = 42;
          break;
        case 114:
          j = 233;
          break;
        case 115:
          j = 199;
          break;
        case 116:
          j = 143;
          break;
        case 117:
          j = 188;
          break;
        case 118:
          j = 201;
          break;
        case 119:
          j = 148;
          break;
        case 120:
          j = 186;
          break;
        case 121:
          j = 5;
          break;
        case 122:
          j = 213;
          break;
        case 123:
          j = 205;
          break;
        case 124:
          j = 122;
          break;
        case 125:
          j = 247;
          break;
        case 126:
          j = 123;
          break;
        case 127:
          j = 125;
          break;
        case 128:
          j = 253;
          break;
        case 129:
          j = 248;
          break;
        case 130:
          j = 37;
          break;
        case 131:
          j = 61;
          break;
        case 132:
          j = 154;
          break;
        case 133:
          j = 135;
          break;
        case 134:
          j = 184;
          break;
        case 135:
          j = 8;
          break;
        case 136:
          j = 128;
          break;
        case 137:
          j = 238;
          break;
        case 138:
          j = 113;
          break;
        case 139:
          j = 141;
          break;
        case 140:
          j = 85;
          break;
        case 141:
          j = 255;
          break;
        case 142:
          j = 235;
          break;
        case 143:
          j = 76;
          break;
        case 144:
          j = 117;
          break;
        case 145:
          j = 52;
          break;
        case 146:
          j = 185;
          break;
        case 147:
          j = 167;
          break;
        case 148:
          j = 79;
          break;
        case 149:
          j = 200;
          break;
        case 150:
          j = 82;
          break;
        case 151:
          j = 74;
          break;
        case 152:
          j = 162;
          break;
        case 153:
          j = 242;
          break;
        case 154:
          j = 78;
          break;
        case 155:
          j = 23;
          break;
        case 156:
          j = 12;
          break;
        case 157:
          j = 50;
          break;
        case 158:
          j = 107;
          break;
        case 159:
          j = 156;
          break;
        case 160:
          j = 47;
          break;
        case 161:
          j = 94;
          break;
        case 162:
          j = 168;
          break;
        case 163:
          j = 16;
          break;
        case 164:
          j = 221;
          break;
        case 165:
          j = 124;
          break;
        case 166:
          j = 40;
          break;
        case 167:
          j = 160;
          break;
        case 168:
          j = 206;
          break;
        case 169:
          j = 43;
          break;
        case 170:
          j = 159;
          break;
        case 171:
          j = 226;
          break;
        case 172:
          j = 134;
          break;
        case 173:
          j = 227;
          break;
        case 174:
          j = 1;
          break;
        case 175:
          j = 100;
          break;
        case 176:
          j = 67;
          break;
        case 177:
          j = 165;
          break;
        case 178:
          j = 191;
          break;
        case 179:
          j = 112;
          break;
        case 180:
          j = 25;
          break;
        case 181:
          j = 144;
          break;
        case 182:
          j = 174;
          break;
        case 183:
          j = 115;
          break;
        case 184:
          j = 45;
          break;
        case 185:
          j = 89;
          break;
        case 186:
          j = 196;
          break;
        case 187:
          j = 180;
          break;
        case 188:
          j = 241;
          break;
        case 189:
          j = 140;
          break;
        case 190:
          j = 145;
          break;
        case 191:
          j = 215;
          break;
        case 192:
          j = 92;
          break;
        case 193:
          j = 13;
          break;
        case 194:
          j = 31;
          break;
        case 195:
          j = 198;
          break;
        case 196:
          j = 254;
          break;
        case 197:
          j = 60;
          break;
        case 198:
          j = 58;
          break;
        case 199:
          j = 157;
          break;
        case 200:
          j = 243;
          break;
        case 201:
          j = 59;
          break;
        case 202:
          j = 20;
          break;
        case 203:
          j = 181;
          break;
        case 204:
          j = 223;
          break;
        case 205:
          j = 33;
          break;
        case 206:
          j = 49;
          break;
        case 207:
          j = 214;
          break;
        case 208:
          j = 64;
          break;
        case 209:
          j = 46;
          break;
        case 210:
          j = 164;
          break;
        case 211:
          j = 21;
          break;
        case 212:
          j = 28;
          break;
        case 213:
          j = 246;
          break;
        case 214:
          j = 244;
          break;
        case 215:
          j = 6;
          break;
        case 216:
          j = 17;
          break;
        case 217:
          j = 48;
          break;
        case 218:
          j = 62;
          break;
        case 219:
          j = 84;
          break;
        case 220:
          j = 139;
          break;
        case 221:
          j = 86;
          break;
        case 222:
          j = 73;
          break;
        case 223:
          j = 189;
          break;
        case 224:
          j = 66;
          break;
        case 225:
          j = 249;
          break;
        case 226:
          j = 2;
          break;
        case 227:
          j = 210;
          break;
        case 228:
          j = 75;
          break;
        case 229:
          j = 234;
          break;
        case 230:
          j = 146;
          break;
        case 231:
          j = 153;
          break;
        case 232:
          j = 114;
          break;
        case 233:
          j = 219;
          break;
        case 234:
          j = 222;
          break;
        case 235:
          j = 133;
          break;
        case 236:
          j = 245;
          break;
        case 237:
          j = 197;
          break;
        case 238:
          j = 129;
          break;
        case 239:
          j = 252;
          break;
        case 240:
          j = 63;
          break;
        case 241:
          j = 108;
          break;
        case 242:
          j = 231;
          break;
        case 243:
          j = 18;
          break;
        case 244:
          j = 163;
          break;
        case 245:
          j = 103;
          break;
        case 246:
          j = 251;
          break;
        case 247:
          j = 230;
          break;
        case 248:
          j = 158;
          break;
        case 249:
          j = 237;
          break;
        case 250:
          j = 150;
          break;
        case 251:
          j = 51;
          break;
        case 252:
          j = 69;
          break;
        case 253:
          j = 34;
          break;
        case 254:
          j = 83;
          break;
        default:
          j = 24;
          break;
      }
      int base = j;
      int mixed;
      // The even-position key is the low byte of salt XOR key minus the base, and the odd-position
      // key is the next byte minus the base, each wrapped into 0 to 255. For example, 0x1234 with
      // base 24 gives 0x34 - 24 = 28 and 0x12 - 24 = -6, which wraps to 250.
      int evenKey = ((mixed = salt ^ key) & 0xFF) - base;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0)
        oddKey += 256;
      // Even and odd positions use separate key streams; after each character, that position's key
      // is rotated right by three bits within eight bits and XORed with the newly decoded
      // character, so every output depends on the ones before it.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      // The decoded string is interned and stored, so later calls for the same slot return the
      // cached string without decoding again.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Throws any Throwable without declaring it: the cast to the type variable is not checked at run
   * time, so checked exceptions escape too. The RuntimeException return type lets callers write
   * throw rethrow(t), which the compiler accepts as ending the path; the method itself never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
