/*
 * Sets named values on this instance, installs callbacks on a panel and on groups, picks a
 * selected product from a list with fallbacks, opens URLs in the browser and checks installed
 * plugins against a product's code. Almost every member access goes through tp: tp.d returns a
 * Method that is invoked, tp.a builds its argument array, and tp.c(...).get reads a value, each
 * keyed by a long passed in or derived from a parameter. The constructor stores its four
 * collaborators and then invokes two follow-up methods in a fixed order. In M, Y, P and several
 * callbacks, the result of XO.X() decides which branches run. Strings come from a table that the
 * static initializer decodes once and that a(int, int, int) decodes again, lazily and per entry.
 */
package com.intellij.ide.Y.F.Y;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.Y.F.X3;
import com.intellij.ide.Y.F.XE;
import com.intellij.ide.Y.X.tp;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class i extends S implements XC {
  /**
   * Assigned at the very end of the static initializer, after both string arrays exist.
   */
  private static final Logger H;
  /**
   * This field and the next three are set once in the constructor from its parameters, before
   * either reflective call on this, and being final they are never reassigned.
   */
  @NotNull private final com.intellij.ide.Y.Q b;
  /**
   * Holds the caller's map reference as passed, so later changes the caller makes to that map are
   * visible through this field.
   */
  private final Map<com.intellij.ide.Y.m, Xs> W;
  private final com.intellij.ide.Y.F.Xk h;
  private final com.intellij.ide.Y.Y.B o;
  private final Executor B = AppExecutorUtil.getAppExecutorService();
  /**
   * Holds the twelve strings produced by the static initializer, still in the form that a(int,
   * int, int) decodes further; it is indexed by the slot that method computes.
   */
  private static final String[] a;
  /**
   * Same length as a and filled lazily by a(int, int, int); a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] c;

  // Decodes the packed string table; the decoded strings are read through a(int, int, int).
  static {
    // Twelve slots; count advances once per chunk, so both passes together must supply at most
    // twelve chunks.
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk; after each chunk, the next length is read from the character that
    // follows it.
    char chunkLength = '+';
    // Starts at -1 because the loop increments before reading; the same increment later steps over
    // the length character between chunks.
    int position = -1;
    int salt = 69;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with salt ^ mask, where mask cycles through seven values by
        // character index modulo 7, so the eighth character reuses the first mask.
        switch (index % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 65;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 87;
            break;
          default:
            mask = 52;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal strings share one instance.
      decoded[count++] = new String(chars).intern();
      // More data remains in this pass: take the next chunk length from the data and continue.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second pass is exhausted, so the table is complete.
      if (lastPart) {
        break;
      }
      // Switches to the second pass with its own data, first chunk length and salt; lastPart makes
      // the end of this pass end the loop.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0010';
      position = -1;
      salt = 17;
      lastPart = true;
    }
    a = decoded;
    c = new String[12];
    H = Logger.getInstance(i.class);
  }

  /**
   * Runs in a fixed order: super receives two values, the four collaborators are stored, and then
   * two methods are invoked on this. Each of those calls gets an (int, char, char) triple, the
   * same parameter shape as the private X and Y methods. The second call runs only if the first
   * returns normally.
   */
  i(@NotNull com.intellij.ide.Y.Q registry,
    @NotNull com.intellij.ide.Y.Y.B appCtx,
    @NotNull com.intellij.ide.Y.F.Xk stateManager,
    @NotNull Map xs,
    long buildDate) throws IllegalAccessException {
    // The first argument is buildDate with a constant XORed in; the second is a static value,
    // hence get(null), cast to XH.
    super(buildDate ^ 0x148aea800da4L, (com.intellij.ide.Y.F.XH) tp.c(3563616604234325497L, buildDate).get(null));
    try {
      this.b = registry;
      W = xs;
      this.h = stateManager;
      o = appCtx;
      // members are reached through tp by numeric id; the keys are split into (int, char, char) arguments
      long initKey = buildDate ^ 0x74864e813ae6L;
      // Splits the 64-bit key into bits 32 to 63, bits 16 to 31 and bits 0 to 15; a key of
      // 0x0000000100020003 gives 1, 2 and 3. This is the reverse of the packing that X, Y and P do
      // at their start.
      Object[] args = tp.a((int) (initKey >>> 32), (char) (initKey << 32 >>> 48), (char) (initKey << 48 >>> 48));
      Method method = tp.d(3494521501843798170L, buildDate);
      try {
        // Invoked on this, so the method runs before the constructor returns, with the four fields
        // already assigned.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception thrown by the invoked method
        // itself rather than InvocationTargetException.
        throw e.getTargetException();
      }
      long buildKey = buildDate ^ 0xa5f239b66e1L;
      args = tp.a((int) (buildKey >>> 32), (char) (buildKey << 32 >>> 48), (char) (buildKey << 48 >>> 48));
      method = tp.d(3494609713986986492L, buildDate);
      try {
        // Any throwable from the first invocation has already left the constructor, so this call
        // never runs after a failed first one.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every throwable, checked or not, propagates unchanged through rethrow$, despite the
      // narrower throws clause.
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwards to a method on an object held by this instance, passing a key derived from buildDate
   * and null; no result is read.
   */
  @Override
  public void q(long buildDate) {
    try {
      Object target = tp.c(-5630969635898340646L, buildDate).get(this);
      Object[] args = tp.a(buildDate ^ 0x2206b5448b98L, null);
      Method method = tp.d(-5731398845797952481L, buildDate);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Calls a static method (receiver null) with a value read from this instance, true, null and a
   * key derived from switchInv.
   */
  @Override
  public void Q(long switchInv) {
    try {
      Object[] args = tp.a(tp.c(-5237202328985678767L, switchInv).get(this), true, null, switchInv ^ 0x6fa2809374ceL);
      Method method = tp.d(-5264604918040319779L, switchInv);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * When XO.X() returns non-null, first asks the held state object for a boolean and returns at
   * once on false; on true, it runs a call on a second held object. Every path that is not cut
   * short ends with a call on the state object that receives an (int, char, char) triple split
   * from updateKey.
   */
  @Override
  public void M(long switchInv) {
    try {
      long updateKey = switchInv ^ 0x63adbef0a277L;
      // the XO.X() result selects which of the branches below run
      int[] guard = XO.X();
      com.intellij.ide.Y.F.Xk state = (com.intellij.ide.Y.F.Xk) tp.c(5857433410671852353L, switchInv).get(this);
      Object[] args;
      Method method;
      if (guard != null) {
        args = tp.a(switchInv ^ 0x2fc0571843abL);
        method = tp.d(5858498589785830341L, switchInv);
        boolean ready;
        try {
          ready = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false answer skips both the intermediate call and the final update.
        if (!ready) {
          return;
        }
        Object target = tp.c(5857391872092940873L, switchInv).get(this);
        args = tp.a(switchInv ^ 0x787a687f22bfL);
        method = tp.d(5829236695837629349L, switchInv);
        try {
          method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Read again after the intermediate call, so the final call goes to the object held at
        // this point rather than the earlier reference.
        state = (com.intellij.ide.Y.F.Xk) tp.c(5857433410671852353L, switchInv).get(this);
      }
      args = tp.a((int) (updateKey >>> 32), (char) (updateKey << 32 >>> 48), (char) (updateKey << 48 >>> 48));
      method = tp.d(5858560147291996745L, switchInv);
      try {
        method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Hands a Runnable to a method of a held object; j itself neither runs it nor opens anything.
   */
  @Override
  public void j(long switchInv) {
    try {
      Object target = tp.c(-8341691760517169572L, switchInv).get(this);
      Object[] args = tp.a((Runnable) () -> {
        try {
          // The Runnable uses its own fixed key and static lookups only, so it captures nothing
          // from j or from this.
          long helpKey = 51611949223989L;
          try {
            Object[] urlArgs = tp.a(helpKey ^ 0x58c64825f148L);
            Method urlGetter = tp.d(5958056256377453007L, helpKey);
            String url;
            try {
              url = (String) urlGetter.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Opens the URL returned by the static getter in the system browser through
            // BrowserUtil.
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) tp.c(5983494990324310024L, helpKey).get(null)).error(e);
          }
        } catch (Throwable thrown) {
          // The inner catch logs any Exception from the getter or from the browse call, so it does
          // not escape. An Error thrown by the getter bypasses that catch and leaves here through
          // rethrow$.
          throw rethrow$(thrown);
        }
      });
      Method method = tp.d(-8232221402270612313L, switchInv);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Validates a product read from a held source and throws IllegalStateException unless the check
   * yields true.
   */
  private void X(int i, char switchInv, char groupByInv) {
    try {
      // Packs i into bits 32 to 63, switchInv into bits 16 to 31 and groupByInv into bits 0 to 15;
      // 1, 2 and 3 give 0x0000000100020003. The shifts on the chars keep only their 16 bits.
      long key = (long) i << 32 | (long) switchInv << 48 >>> 32 | (long) groupByInv << 48 >>> 48;
      Object source = tp.c(764933993503252629L, key).get(this);
      Object[] args = tp.a(key ^ 0x1fab95c71826L);
      Method method = tp.d(848912131389860744L, key);
      com.intellij.ide.Y.m product;
      try {
        product = (com.intellij.ide.Y.m) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object accepted = product;
      // For a non-zero switchInv, a null product returns quietly. A non-null product is passed to
      // a second held object, and that object's boolean answer replaces it.
      if (switchInv > '\0') {
        if (accepted == null) {
          return;
        }
        Object checker = tp.c(765167900024138281L, key).get(this);
        args = tp.a(product);
        method = tp.d(837925159968676170L, key);
        try {
          accepted = method.invoke(checker, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // True ends the method normally; false falls through to the exception.
      if ((Boolean) accepted) {
        return;
      }
      // The message comes from the string table through a(int, int, int), with key narrowed to its
      // low 32 bits as the third argument.
      throw new IllegalStateException(a(1206499350 - 2230, 1206499350 + 6697, (int) key));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds up this object's state in order: two named values, an item-to-binder function, panel
   * callbacks, the product list, the selected product and a component. When XO.X() is non-null, it
   * goes on to install group callbacks and make a closing static call. Later steps read values
   * stored by earlier ones, so the order matters.
   */
  private void Y(int i, char switchInv, char groupByInv) {
    try {
      long key = (long) i << 32 | (long) switchInv << 48 >>> 32 | (long) groupByInv << 48 >>> 48;
      // propertyKey goes with every name-and-value call below; all of them use the same method id,
      // 6311382180748457424.
      long propertyKey = key ^ 0x4e612f6f0b68L;
      long pairKey = key ^ 0x44e6f7f31dccL;
      // optionKey and actionKey hold the same value; each is split into an (int, char, char)
      // triple for a different callback registration.
      long optionKey = key ^ 0xd50188c8582L;
      long componentKey = key ^ 0x404bcda5dfdaL;
      long actionKey = key ^ 0xd50188c8582L;
      Object[] args;
      Method method;

      // First value: read raw from the held source, converted by a static method, then stored on
      // this under a statically read name.
      Object firstName = tp.c(6296408428523239495L, key).get(null);
      Object source = tp.c(6240445145850719642L, key).get(this);
      args = tp.a(key ^ 0x562d2d7a2bffL);
      method = tp.d(6282607452637704981L, key);
      Object rawValue;
      try {
        rawValue = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a(rawValue);
      method = tp.d(6275334688750370381L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a(firstName, value, propertyKey);
      method = tp.d(6311382180748457424L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second value follows the same three steps with a different getter, sharing the
      // conversion method and the setter.
      Object secondName = tp.c(6275658167631922077L, key).get(null);
      source = tp.c(6240445145850719642L, key).get(this);
      args = tp.a(key ^ 0xc82eb0724ffL);
      method = tp.d(6329430658901273801L, key);
      try {
        rawValue = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a(rawValue);
      method = tp.d(6275334688750370381L, key);
      try {
        value = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a(secondName, value, propertyKey);
      method = tp.d(6311382180748457424L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // the XO.X() result selects which of the branches below run
      int[] guard = XO.X();
      // Registers a function that maps each m item to an Xs created by a held factory. The
      // function calls XO.X() itself on each call instead of using the guard read here.
      args = tp.a(tp.c(6240122808353321180L, key).get(null), tp.c(6240195957950642532L, key).get(null), key ^ 0x1411f94c71a9L,
          (Function<com.intellij.ide.Y.m, Xs>) item -> {
            try {
              long itemKey = 79695558950962L;
              int[] itemGuard = XO.X();
              Object factory = tp.c(4830229663342470079L, itemKey).get(this);
              Object[] itemArgs = tp.a(item);
              Method create = tp.d(4748466793094525645L, itemKey);
              Object created;
              try {
                created = create.invoke(factory, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Xs binder = (Xs) created;
              // A null item guard returns the binder as created; otherwise an x binder gets one
              // extra call before it is returned.
              if (itemGuard == null) {
                return binder;
              }
              if (binder instanceof x) {
                itemArgs = tp.a(itemKey ^ 0x7d8075d2c339L);
                create = tp.d(4830588853625231755L, itemKey);
                try {
                  create.invoke((x) binder, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return binder;
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
      method = tp.d(6302018524077959250L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // primary is read once and reused by both the panel setup and the selection fallback further
      // down.
      Object productSource = tp.c(6240557190335937682L, key).get(this);
      args = tp.a(key ^ 0x6172f8dd4421L);
      method = tp.d(6323211985716082575L, key);
      com.intellij.ide.Y.m primary;
      try {
        primary = (com.intellij.ide.Y.m) method.invoke(productSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object items;
      createItems:
      {
        requestItems:
        {
          addDefault:
          {
            Object panelSource = primary;
            // With a non-null guard, a null primary skips panel setup and goes straight to the
            // default flag. A non-null primary is replaced by the panel that the panels holder
            // returns for it.
            if (guard != null) {
              if (panelSource == null) {
                break addDefault;
              }
              Object panels = tp.c(6240039648469595694L, key).get(this);
              args = tp.a(primary);
              method = tp.d(6085647143795959644L, key);
              try {
                panelSource = method.invoke(panels, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            x panel = (x) panelSource;
            // Installs a pair callback on the panel; the pair key is split with its int part first
            // and its two char parts around the names and the callback.
            args = tp.a((int) (pairKey >>> 32), tp.c(6275510491746083010L, key).get(null),
                tp.c(6277318064063808249L, key).get(null), (char) (pairKey << 32 >>> 48), (Consumer<Pair>) pair -> {
                  try {
                    long pairCallKey = 57019095547761L;
                    long checkKey = pairCallKey ^ 0x55a82a57063eL;
                    int[] pairGuard = XO.X();
                    W first = (W) pair.first;
                    com.intellij.X.O.f second = (com.intellij.X.O.f) pair.second;
                    XO property = (XO) tp.c(9068184711717470453L, pairCallKey).get(null);
                    Object[] pairArgs;
                    Method check;
                    Object firstValue = first;
                    boolean checkFirst = true;
                    // Without a pair guard, the first object is tested as it is. With a guard, a
                    // true skip answer ignores it; otherwise its value comes from a further call.
                    if (pairGuard != null) {
                      pairArgs = tp.a((int) (checkKey >>> 32), (char) (checkKey << 32 >>> 48), (char) (checkKey << 48 >>> 48));
                      check = tp.d(9063262193977850195L, pairCallKey);
                      boolean skip;
                      try {
                        skip = (Boolean) check.invoke(first, pairArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (skip) {
                        checkFirst = false;
                      } else {
                        pairArgs = tp.a(pairCallKey ^ 0x43d93262ccadL);
                        check = tp.d(9062762221385847386L, pairCallKey);
                        try {
                          firstValue = check.invoke(first, pairArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                    }
                    // && binds before ||, so the flag is true when the second value is present, or
                    // when the first was not skipped and is non-null. For example, a skipped first
                    // with a null second gives false, and a present second gives true whatever the
                    // first is.
                    boolean enabled = checkFirst && firstValue != null || second != null;
                    // The flag is boxed and stored on this under the name read at the start of the
                    // callback.
                    pairArgs = tp.a(property, Boolean.valueOf(enabled), pairCallKey ^ 0x4b77308c21baL);
                    check = tp.d(9026495346164817666L, pairCallKey);
                    try {
                      check.invoke(this, pairArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                }, (char) (pairKey << 48 >>> 48));
            method = tp.d(6303056324257049577L, key);
            try {
              method.invoke(panel, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Installs an option callback that forwards each option to a method on this, together
            // with a static value.
            args = tp.a(tp.c(6272100620148923889L, key).get(null), (int) (optionKey >>> 32), (char) (optionKey << 32 >>> 48),
                (char) (optionKey << 48 >>> 48), (Consumer<com.intellij.ide.Y.Z.o>) option -> {
                  try {
                    long optionCallKey = 41813612414695L;
                    Object[] optionArgs = tp.a(tp.c(-4301242746335375691L, optionCallKey).get(null), option,
                        optionCallKey ^ 0x5eab87e0982cL);
                    Method apply = tp.d(-4264178299662342508L, optionCallKey);
                    try {
                      apply.invoke(this, optionArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                });
            method = tp.d(6271433027011920853L, key);
            try {
              method.invoke(panel, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // items briefly holds the guard only to pick the next block: a non-null guard skips
            // the default flag, while a null one falls through to it.
            items = guard;
            if (switchInv < '\0') {
              break createItems;
            }
            if (items != null) {
              break requestItems;
            }
          }
          // Reached when the guard is null or primary was null; stores true under a static name
          // before the items are requested.
          args = tp.a(tp.c(6272015531359824423L, key).get(null), Boolean.valueOf(true), propertyKey);
          method = tp.d(6311382180748457424L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Asks the panels holder for the items with no arguments; every path that stays inside
        // createItems reaches this request.
        Object panels = tp.c(6240039648469595694L, key).get(this);
        args = tp.d();
        method = tp.d(6087387336512994098L, key);
        try {
          items = method.invoke(panels, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A static method turns the items into the product list, which is then stored on this
      // through the shared setter.
      args = tp.a(items);
      method = tp.d(6240267142428151050L, key);
      List products;
      try {
        products = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a(tp.c(6239785384816052860L, key).get(null), products, propertyKey);
      method = tp.d(6311382180748457424L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // chosen is the current selection as the product source reports it, tested below against the
      // list and the fallbacks.
      productSource = tp.c(6240557190335937682L, key).get(this);
      args = tp.a(key ^ 0x15664793072aL);
      method = tp.d(6325621940539242729L, key);
      com.intellij.ide.Y.m chosen;
      try {
        chosen = (com.intellij.ide.Y.m) method.invoke(productSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // picks the selected product, falling back to the primary one or the first of the list
      applySelection:
      {
        setSelection:
        {
          verifySelection:
          {
            // With a guard, a non-null chosen goes to the list check. A null one becomes primary,
            // which is stored only for a non-zero switchInv; a null primary leads on to the first
            // list element.
            com.intellij.ide.Y.m candidate = chosen;
            if (switchInv >= '\0' && guard != null) {
              if (candidate != null) {
                break verifySelection;
              }
              candidate = primary;
            }
            useFirst:
            {
              if (guard != null) {
                if (candidate == null) {
                  break useFirst;
                }
                candidate = primary;
              }
              chosen = candidate;
              if (switchInv <= '\0') {
                break applySelection;
              }
              if (guard != null) {
                break setSelection;
              }
            }
            takeFirst:
            {
              Object firstItem;
              readFirst:
              {
                // With a guard, the first element is considered only for i greater than zero. An
                // empty list stores chosen unchanged, and chosen is null on this path.
                if (i <= 0) {
                  break takeFirst;
                }
                firstItem = products;
                if (guard == null) {
                  break readFirst;
                }
                args = tp.d();
                method = tp.d(6054897522180230223L, key);
                boolean empty;
                try {
                  empty = (Boolean) method.invoke(firstItem, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break setSelection;
                }
                args = tp.a(0);
                method = tp.d(6111000637509579543L, key);
                try {
                  firstItem = method.invoke(products, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              chosen = (com.intellij.ide.Y.m) firstItem;
            }
            // After the first-element step, i greater than zero stores the result; otherwise
            // nothing is stored.
            if (i > 0) {
              if (guard == null) {
                break verifySelection;
              }
              break setSelection;
            }
            break applySelection;
          }
          com.intellij.ide.Y.m replacement;
          replace:
          {
            boolean matches;
            check:
            {
              // Tests chosen against the product list; with a guard, a match keeps chosen as it
              // is.
              args = tp.a(chosen);
              method = tp.d(6087617871196086748L, key);
              try {
                matches = (Boolean) method.invoke(products, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (guard == null) {
                break check;
              }
              if (matches) {
                break setSelection;
              }
              replacement = chosen;
              if (guard == null) {
                break replace;
              }
              // For a chosen product that fails the list check, a static test decides: true
              // replaces it with a statically read default, and false keeps it.
              args = tp.a(key ^ 0x12df25133394L, replacement);
              method = tp.d(6239856833502184212L, key);
              try {
                matches = (Boolean) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!matches) {
              break setSelection;
            }
            replacement = (com.intellij.ide.Y.m) tp.c(6326324111857602922L, key).get(null);
          }
          chosen = replacement;
        }
        // Stores the final choice under a static name, the same name the binder registration
        // received as its second argument.
        args = tp.a(tp.c(6240195957950642532L, key).get(null), chosen, propertyKey);
        method = tp.d(6311382180748457424L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // context is read after the selection has been stored and is later handed to an x view.
      productSource = tp.c(6240557190335937682L, key).get(this);
      args = tp.a(key ^ 0x723c4c2c0adL);
      method = tp.d(6239884365303137334L, key);
      XE context;
      try {
        context = (XE) method.invoke(productSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Creates the component through a method on this, passing the component key split around a
      // static value.
      args = tp.a((int) (componentKey >>> 32), (char) (componentKey << 32 >>> 48), tp.c(6240122808353321180L, key).get(null),
          (char) (componentKey << 48 >>> 48));
      method = tp.d(6283077888209813979L, key);
      Object component;
      try {
        component = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Xs view = (Xs) component;
      // A null guard ends the method here, so the group callbacks and the closing static call run
      // only when a guard is present.
      if (guard == null) {
        return;
      }
      if (i > 0) {
        if (view instanceof x) {
          // The key argument equals propertyKey, since both XOR key with the same constant.
          args = tp.a(tp.c(6303875639957471269L, key).get(null), context, key ^ 0x4e612f6f0b68L);
          method = tp.d(6273002525853289691L, key);
          try {
            method.invoke((x) view, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Registers a group callback; for each X3 group, it installs a supplier and then attaches
        // the group to every binder in a held collection.
        args = tp.a(tp.c(6271635790895870252L, key).get(null), (int) (actionKey >>> 32), (char) (actionKey << 32 >>> 48),
            (char) (actionKey << 48 >>> 48), (Consumer<X3>) group -> {
              try {
                long groupKey = 13166161274699L;
                Object[] groupArgs = tp.a(groupKey ^ 0x49ce65ecf4f9L, tp.c(-6520741362606279485L, groupKey).get(null),
                    (Supplier<com.intellij.ide.Y.F.XH>) () -> {
                      try {
                        return (com.intellij.ide.Y.F.XH) tp.c(-6942975798105754840L, 42560043130259L).get(null);
                      } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                      }
                    });
                Method register = tp.d(-6493691972626893661L, groupKey);
                try {
                  register.invoke(group, groupArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The binder collection is fetched on each callback call, so it reflects the
                // holder's contents at that moment.
                Object holder = tp.c(-6597439428347312954L, groupKey).get(this);
                groupArgs = tp.d();
                register = tp.d(-6437246238218438435L, groupKey);
                Collection binders;
                try {
                  binders = (Collection) register.invoke(holder, groupArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                binders.forEach((Consumer<Xs>) entry -> {
                  try {
                    long entryKey = 130011448616679L;
                    Object[] entryArgs = tp.a(tp.c(2615768358376899176L, entryKey).get(null), group,
                        entryKey ^ 0xe925c55782cL);
                    Method attach = tp.d(2615024015980855199L, entryKey);
                    try {
                      attach.invoke(entry, entryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                });
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
        method = tp.d(6280527717465290936L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The closing static call receives this, the held source and a derived key.
      args = tp.a(this, tp.c(6240445145850719642L, key).get(this), key ^ 0x4a67805c7819L);
      method = tp.d(6240391307041350598L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns true when any plugin in the list from a static getter matches the product's code. An
   * empty list gives false, as ContainerUtil.exists does.
   */
  private static boolean Y(@NotNull long bitsToString9, @NotNull com.intellij.ide.Y.m determineZoomLabelTranslation3D) {
    try {
      Object[] args = tp.a(bitsToString9 ^ 0x7d214778d871L);
      Method method = tp.d(7228383858725272277L, bitsToString9);
      List plugins;
      try {
        plugins = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The per-descriptor match is done by lambda$made$0, with the product captured by the
      // predicate.
      return ContainerUtil.exists(plugins, plugin -> lambda$made$0(determineZoomLabelTranslation3D, (IdeaPluginDescriptor) plugin));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Opens a URL for the product returned by a method on this. A held link source builds the URL
   * from that product, a boolean flag and a derived key.
   */
  @Override
  public void P(int delayMs, char skipFeatures, char bitsToString9) {
    try {
      long key = (long) delayMs << 32 | (long) skipFeatures << 48 >>> 32 | (long) bitsToString9 << 48 >>> 48;
      long codeKey = key ^ 0x630b0478f0daL;
      int[] guard = XO.X();
      Object source = tp.c(8763786135925376725L, key).get(this);
      Object[] args = tp.a(key ^ 0x6f2ccec3ffcbL);
      Method method = tp.d(8879028988289638940L, key);
      com.intellij.ide.Y.P links;
      try {
        links = (com.intellij.ide.Y.P) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a((int) (codeKey >>> 32), (char) (codeKey << 32 >>> 48), tp.c(8762177940254676580L, key).get(null),
          (char) (codeKey << 48 >>> 48));
      method = tp.d(8660942479371448027L, key);
      Object value;
      try {
        value = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.Y.m product = (com.intellij.ide.Y.m) value;
      // Same argument shape as X(m, long): the product and a derived key.
      args = tp.a(product, key ^ 0x5dd85cee45beL);
      method = tp.d(8763818911430456544L, key);
      boolean flag;
      try {
        flag = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The flag from the product check is inverted when XO.X() returns non-null, so the same
      // product can lead to a different URL.
      if (guard != null) {
        flag = !flag;
      }
      args = tp.a(product, flag, key ^ 0x15dc2c2e995fL);
      method = tp.d(8693357266743591805L, key);
      String url;
      try {
        url = (String) method.invoke(links, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The URL is opened directly in the system browser through BrowserUtil.
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Compares the given product with the one a held source currently reports, using the given
   * product's equals; the parameter is the receiver, which is why it must not be null.
   */
  private boolean X(@NotNull com.intellij.ide.Y.m countdown25Interval1, long bitsToString9) {
    try {
      Object source = tp.c(4333754956525393452L, bitsToString9).get(this);
      Object[] args = tp.a(bitsToString9 ^ 0x1fea6dee2e9fL);
      Method method = tp.d(4431244426679557425L, bitsToString9);
      com.intellij.ide.Y.m current;
      try {
        current = (com.intellij.ide.Y.m) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return countdown25Interval1.equals(current);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Matches one plugin descriptor against a product: the descriptor's product code and the
   * product's code go to a static two-argument test, whose boolean is returned.
   */
  private static boolean lambda$made$0(com.intellij.ide.Y.m product, IdeaPluginDescriptor descriptor) {
    try {
      // Uses a fixed key, since this static helper receives none from its caller.
      long key = 9816465550669L;
      String productCode = descriptor.getProductCode();
      Object[] args = tp.a(key ^ 0x2f5d3791369fL);
      Method method = tp.d(3224750377136403440L, key);
      Object code;
      try {
        code = method.invoke(product, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = tp.a(productCode, code);
      method = tp.d(3233593974389225214L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes and caches entry number id of the string table.
  private static String a(int id, int salt, int key) {
    // The slot is chosen by XORing id, key and a constant and keeping the low 16 bits; the result
    // must fall within the twelve entries of a and c.
    int index = (id ^ key ^ 0xffffa6c4) & 0xffff;
    // Decoding runs once per slot; later calls return the cached string directly.
    if (c[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      // The low byte of the first encoded character selects an offset from a fixed table covering
      // all 256 byte values.
      switch (chars[0] & 0xff) {
        case 0: offset = 185; break;
        case 1: offset = 224; break;
        case 2: offset = 133; break;
        case 3: offset = 69; break;
        case 4: offset = 92; break;
        case 5: offset = 77; break;
        case 6: offset = 76; break;
        case 7: offset = 34; break;
        case 8: offset = 230; break;
        case 9: offset = 70; break;
        case 10: offset = 213; break;
        case 11: offset = 150; break;
        case 12: offset = 179; break;
        case 13: offset = 109; break;
        case 14: offset = 220; break;
        case 15: offset = 210; break;
        case 16: offset = 97; break;
        case 17: offset = 149; break;
        case 18: offset = 112; break;
        case 19: offset = 245; break;
        case 20: offset = 157; break;
        case 21: offset = 4; break;
        case 22: offset = 154; break;
        case 23: offset = 86; break;
        case 24: offset = 141; break;
        case 25: offset = 80; break;
        case 26: offset = 247; break;
        case 27: offset = 180; break;
        case 28: offset = 160; break;
        case 29: offset = 100; break;
        case 30: offset = 140; break;
        case 31: offset = 126; break;
        case 32: offset = 177; break;
        case 33: offset = 139; break;
        case 34: offset = 189; break;
        case 35: offset = 106; break;
        case 36: offset = 48; break;
        case 37: offset = 211; break;
        case 38: offset = 23; break;
        case 39: offset = 1; break;
        case 40: offset = 53; break;
        case 41: offset = 118; break;
        case 42: offset = 57; break;
        case 43: offset = 117; break;
        case 44: offset = 55; break;
        case 45: offset = 142; break;
        case 46: offset = 60; break;
        case 47: offset = 44; break;
        case 48: offset = 144; break;
        case 49: offset = 101; break;
        case 50: offset = 81; break;
        case 51: offset = 242; break;
        case 52: offset = 249; break;
        case 53: offset = 78; break;
        case 54: offset = 182; break;
        case 55: offset = 167; break;
        case 56: offset = 20; break;
        case 57: offset = 132; break;
        case 58: offset = 30; break;
        case 59: offset = 94; break;
        case 60: offset = 24; break;
        case 61: offset = 250; break;
        case 62: offset = 223; break;
        case 63: offset = 137; break;
        case 64: offset = 135; break;
        case 65: offset = 9; break;
        case 66: offset = 143; break;
        case 67: offset = 128; break;
        case 68: offset = 221; break;
        case 69: offset = 199; break;
        case 70: offset = 158; break;
        case 71: offset = 99; break;
        case 72: offset = 74; break;
        case 73: offset = 73; break;
        case 74: offset = 18; break;
        case 75: offset = 205; break;
        case 76: offset = 243; break;
        case 77: offset = 63; break;
        case 78: offset = 62; break;
        case 79: offset = 228; break;
        case 80: offset = 66; break;
        case 81: offset = 28; break;
        case 82: offset = 93; break;
        case 83: offset = 175; break;
        case 84: offset = 254; break;
        case 85: offset = 15; break;
        case 86: offset = 3; break;
        case 87: offset = 214; break;
        case 88: offset = 19; break;
        case 89: offset = 61; break;
        case 90: offset = 151; break;
        case 91: offset = 232; break;
        case 92: offset = 217; break;
        case 93: offset = 35; break;
        case 94: offset = 172; break;
        case 95: offset = 163; break;
        case 96: offset = 87; break;
        case 97: offset = 33; break;
        case 98: offset = 47; break;
        case 99: offset = 45; break;
        case 100: offset = 59; break;
        case 101: offset = 84; break;
        case 102: offset = 192; break;
        case 103: offset = 11; break;
        case 104: offset = 159; break;
        case 105: offset = 13; break;
        case 106: offset = 194; break;
        case 107: offset = 85; break;
        case 108: offset = 244; break;
        case 109: offset = 202; break;
        case 110: offset = 31; break;
        case 111: offset = 246; break;
        case 112: offset = 116; break;
        case 113: offset = 231; break;
        case 114: offset = 123; break;
        case 115: offset = 7; break;
        case 116: offset = 25; break;
        case 117: offset = 64; break;
        case 118: offset = 111; break;
        case 119: offset = 197; break;
        case 120: offset = 95; break;
        case 121: offset = 29; break;
        case 122: offset = 186; break;
        case 123: offset = 124; break;
        case 124: offset = 56; break;
        case 125: offset = 120; break;
        case 126: offset = 110; break;
        case 127: offset = 222; break;
        case 128: offset = 195; break;
        case 129: offset = 181; break;
        case 130: offset = 203; break;
        case 131: offset = 21; break;
        case 132: offset = 26; break;
        case 133: offset = 198; break;
        case 134: offset = 216; break;
        case 135: offset = 65; break;
        case 136: offset = 72; break;
        case 137: offset = 68; break;
        case 138: offset = 52; break;
        case 139: offset = 225; break;
        case 140: offset = 38; break;
        case 141: offset = 58; break;
        case 142: offset = 212; break;
        case 143: offset = 5; break;
        case 144: offset = 215; break;
        case 145: offset = 170; break;
        case 146: offset = 96; break;
        case 147: offset = 209; break;
        case 148: offset = 130; break;
        case 149: offset = 83; break;
        case 150: offset = 207; break;
        case 151: offset = 184; break;
        case 152: offset = 162; break;
        case 153: offset = 166; break;
        case 154: offset = 238; break;
        case 155: offset = 121; break;
        case 156: offset = 178; break;
        case 157: offset = 134; break;
        case 158: offset = 252; break;
        case 159: offset = 103; break;
        case 160: offset = 218; break;
        case 161: offset = 115; break;
        case 162: offset = 75; break;
        case 163: offset = 102; break;
        case 164: offset = 27; break;
        case 165: offset = 248; break;
        case 166: offset = 98; break;
        case 167: offset = 105; break;
        case 168: offset = 37; break;
        case 169: offset = 148; break;
        case 170: offset = 125; break;
        case 171: offset = 138; break;
        case 172: offset = 191; break;
        case 173: offset = 136; break;
        case 174: offset = 89; break;
        case 175: offset = 153; break;
        case 176: offset = 183; break;
        case 177: offset = 226; break;
        case 178: offset = 114; break;
        case 179: offset = 165; break;
        case 180: offset = 161; break;
        case 181: offset = 6; break;
        case 182: offset = 54; break;
        case 183: offset = 49; break;
        case 184: offset = 91; break;
        case 185: offset = 236; break;
        case 186: offset = 201; break;
        case 187: offset = 235; break;
        case 188: offset = 131; break;
        case 189: offset = 174; break;
        case 190: offset = 127; break;
        case 191: offset = 208; break;
        case 192: offset = 237; break;
        case 193: offset = 193; break;
        case 194: offset = 234; break;
        case 195: offset = 113; break;
        case 196: offset = 239; break;
        case 197: offset = 155; break;
        case 198: offset = 240; break;
        case 199: offset = 40; break;
        case 200: offset = 227; break;
        case 201: offset = 2; break;
        case 202: offset = 67; break;
        case 203: offset = 51; break;
        case 204: offset = 168; break;
        case 205: offset = 204; break;
        case 206: offset = 187; break;
        case 207: offset = 251; break;
        case 208: offset = 219; break;
        case 209: offset = 119; break;
        case 210: offset = 206; break;
        case 211: offset = 108; break;
        case 212: offset = 46; break;
        case 213: offset = 0; break;
        case 214: offset = 188; break;
        case 215: offset = 156; break;
        case 216: offset = 122; break;
        case 217: offset = 164; break;
        case 218: offset = 82; break;
        case 219: offset = 71; break;
        case 220: offset = 196; break;
        case 221: offset = 147; break;
        case 222: offset = 253; break;
        case 223: offset = 14; break;
        case 224: offset = 173; break;
        case 225: offset = 176; break;
        case 226: offset = 241; break;
        case 227: offset = 10; break;
        case 228: offset = 88; break;
        case 229: offset = 17; break;
        case 230: offset = 233; break;
        case 231: offset = 42; break;
        case 232: offset = 41; break;
        case 233: offset = 107; break;
        case 234: offset = 152; break;
        case 235: offset = 145; break;
        case 236: offset = 8; break;
        case 237: offset = 16; break;
        case 238: offset = 146; break;
        case 239: offset = 50; break;
        case 240: offset = 22; break;
        case 241: offset = 12; break;
        case 242: offset = 169; break;
        case 243: offset = 129; break;
        case 244: offset = 36; break;
        case 245: offset = 229; break;
        case 246: offset = 39; break;
        case 247: offset = 200; break;
        case 248: offset = 32; break;
        case 249: offset = 255; break;
        case 250: offset = 190; break;
        case 251: offset = 79; break;
        case 252: offset = 104; break;
        case 253: offset = 90; break;
        case 254: offset = 171; break;
        default: offset = 43; break;
      }
      // Both starting masks come from salt ^ key: the low byte and the next byte, each minus
      // offset and wrapped into 0 to 255. A byte of 10 with an offset of 20 gives -10, which
      // becomes 246.
      int seed = salt ^ key;
      int evenMask = (seed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each character, its mask is rotated right
      // by three bits within a byte and XORed with the decoded character, so each output depends
      // on every earlier one of the same parity; rotating 0x01 gives 0x20.
      for (int position = 0; position < chars.length; position++) {
        char ch = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so the next call for the same slot skips decoding.
      c[index] = new String(chars).intern();
    }
    return c[index];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Declared to return RuntimeException so call sites can write throw rethrow$(t) and satisfy
    // the compiler, but it always throws. The cast to T is unchecked and erased, so the original
    // throwable propagates without any wrapper.
    throw (T) thrown;
  }
}
