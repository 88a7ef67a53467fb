/*
 * Keeps a current value holder and a listener list per A1 property key, and lets callers read,
 * write and subscribe to properties, or derive one property from others. Most work goes through
 * Method objects returned by b2.d for a numeric key and the caller's long token; each
 * InvocationTargetException is unwrapped and the original throwable is rethrown unchecked through
 * rethrow. A write replaces the property's holder and notifies its listeners unless the old and
 * new values compare as the same. A subscription adds a listener to a list made as a
 * CopyOnWriteArrayList when absent, and returns an N whose call removes it again. The pair, map
 * and combine methods subscribe listeners that read sibling properties and publish results, and
 * return an N that closes both of their inner subscriptions.
 */
package com.intellij.ide.A.a.A;

import com.intellij.ide.A.O;
import com.intellij.ide.A.R.b2;
import com.intellij.ide.A.a.V;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class L implements K {

  /**
   * Owner given to the constructor; the constructor rejects null before this is assigned.
   */
  private final @NotNull V g;
  /**
   * Listener lists per property. The subscribe method adds to a list here and its returned N
   * removes from that same list object.
   */
  private final Map<A1<?>, List<Consumer<?>>> A;
  /**
   * Current value holder per property. A write stores a fresh Ai rather than changing the old one,
   * so the previous holder is still at hand for the comparison.
   */
  private final Map<A1<?>, Ai<?>> R;
  /**
   * Static, so every L instance sees the same array; set by A(O[]) during class initialisation and
   * returned unchanged by A().
   */
  private static O[] shared;
  /**
   * Filled once by the static block with seven entries; decodeString reads entry i and caches its
   * result in decodedStrings at the same index i.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null slot means the entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString.
  static {
    // Seven slots, one per unpacked entry; count is the next free slot and rises by one per
    // finished chunk.
    String[] decoded = new String[7];
    int count = 0;
    // A(markers) stores this one-slot array in the static field, so A() returns it from then on.
    O[] markers = new O[1];
    String packed = "";
    int packedLength = ""
        .length();
    A(markers);
    // Length of the first chunk. Each later chunk's length is the single char that follows the
    // previous chunk, read at offset before offset is advanced past it.
    char chunkLength = '>';
    int offset = -1;
    outer:
    while (true) {
      // Key for chunks of the first packed string; chunks of the second use 94, set after the
      // switch below.
      int key = 82;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int phase = pass;
        int phaseCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seed = key;
        int done;
        // The flag only chooses whether the limit test or the XOR step runs first; after that the
        // two alternate, one char per step.
        if (charCount <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seed;
            limit = limitCopy;
            // Index has reached the chunk length, so every char has been transformed once; the
            // interned string is stored in the next slot.
            if (limitCopy <= index) {
              String result = new String(buffer).intern();
              int finalLimit = limit;
              // Phase -1 means the first packed string is being read, phase 0 the second. When the
              // first runs out, the default case resets to the second string with a starting chunk
              // length of 9; when the second runs out, the finished array is published and the
              // loop ends.
              switch (phase) {
                case 0:
                  decoded[count++] = result;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[7];
                  break outer;
                default:
                  decoded[count++] = result;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\t';
                  offset = -1;
                  break;
              }
              // Reached from case 0 with more chunks left, or after switching strings; offset++
              // skips the length char before the next chunk is cut out.
              key = 94;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            done = 0;
            continue;
          }
          int mask = seed;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int at = position;
            int maskValue = mask;
            char current = target[position];
            int salt;
            // Salt repeats on a seven-step cycle of the char index. For example, at index 8 the
            // salt is 92 (8 % 7 = 1), so with key 82 that char is XORed with 82 ^ 92 = 14.
            switch (index % 7) {
              case 0:
                salt = 117;
                break;
              case 1:
                salt = 92;
                break;
              case 2:
                salt = 55;
                break;
              case 3:
                salt = 87;
                break;
              case 4:
                salt = 87;
                break;
              case 5:
                salt = 51;
                break;
              default:
                salt = 60;
                break;
            }
            targetRef[at] = (char) (current ^ (maskValue ^ salt));
            index++;
            // Both keys used here are nonzero, so after one char control goes back to the limit
            // test; the reassignments below run only for a zero seed.
            if (seed != 0) {
              done = 1;
              break;
            }
            mask = seed;
            target = buffer;
            position = seed;
          }
        }
      }
    }
  }

  /**
   * The token is not read in this body. Annotations do not check at runtime by themselves, so the
   * explicit test is what rejects a null owner; g never returns normally, so the maps are never
   * built in that case.
   */
  public L(@NotNull long token, @NotNull V owner) {
    if (owner == null) {
      g(0);
    }
    A = new HashMap<>();
    R = new HashMap<>();
    this.g = owner;
  }

  /**
   * Reads a V through the member b2.c gives for the key and token, and returns it. When the value
   * is null and the token is not negative, it first calls the method b2.d gives, with an argument
   * array built from 1; a negative token lets null come back silently.
   */
  @Override
  public @NotNull V A(long token) {
    // The inner catch passes an IllegalArgumentException through unwrap, which returns it
    // unchanged. The outer catch sends every throwable through rethrow, so checked exceptions from
    // the reflective calls escape without being declared.
    try {
      try {
        V value = (V) b2.c(-6571053133831217412L, token).get(this);
        if (token >= 0L && value == null) {
          Object[] reportArgs = b2.a(1);
          Method reportMethod = b2.d(-6571155036966065146L, token);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            // Method.invoke wraps whatever the target throws in InvocationTargetException;
            // rethrowing the target keeps the caller's view of the original exception. The same
            // pattern follows every invoke in this class.
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Subscribes a listener to one property: it gets or creates the property's list, appends the
   * consumer, may hand it the current value at once, and returns an N that takes the consumer out
   * of that list again.
   */
  @Override
  public N A(A1 property, Consumer consumer, long token) {
    try {
      Object listenerMap = b2.c(-1222607421655766884L, token).get(this);
      // The factory ignores its key and makes a new CopyOnWriteArrayList each time it runs.
      // Whatever the looked-up call returns is cast to List and used as this property's listener
      // list.
      Object[] computeArgs = b2.a(property, (Function<A1, List>) absentKey -> new CopyOnWriteArrayList<>());
      Method computeMethod = b2.d(-1221777540491804672L, token);
      Object listResult;
      try {
        listResult = computeMethod.invoke(listenerMap, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List list = (List) listResult;
      Object[] addArgs = b2.a(consumer);
      Method addMethod = b2.d(-1316305458354071310L, token);
      try {
        // The listener is added before the current value is read, so a write that lands between
        // the two steps still reaches it.
        addMethod.invoke(list, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object valueMap = b2.c(-1222666528686694353L, token).get(this);
      Object[] getArgs = b2.a(property);
      Method getMethod = b2.d(-1311262591349845931L, token);
      Object current;
      try {
        current = getMethod.invoke(valueMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ai holder = (Ai) current;
      try {
        // Replay runs only for a positive token and an existing holder. For example, with token 5
        // on a property already written, the consumer runs once now with the holder's value and
        // again on each later change; with token 0 it waits for the next write.
        if (token > 0L && holder != null) {
          Object[] acceptArgs = b2.a(b2.c(-1222491660152717521L, token).get(holder));
          Method acceptMethod = b2.d(-1301805542463308239L, token);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The returned N keeps the list and consumer captured here, and uses its own fixed token
      // rather than the caller's, so closing does not depend on the token given at subscribe time.
      return () -> {
        try {
          long lambdaToken = 71956715916267L;
          Object[] removeArgs = b2.a(consumer);
          Method removeMethod = b2.d(-3876765754551666828L, lambdaToken);
          try {
            removeMethod.invoke(list, removeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Pairs two properties: whenever either changes, the consumer receives a Pair of both current
   * values, always in (first, second) order.
   */
  @Override
  public N A(A1 first, A1 second, long token, Consumer consumer) {
    try {
      // Both inner subscriptions get this same derived token, not the caller's token.
      long innerToken = token ^ 0x58658b2ae04dL;
      // Runs when first changes. It asks this object for second's current value, with arguments
      // shaped like A(long, A1), before building the Pair.
      Consumer firstListener = value -> {
        try {
          long lambdaToken = 9597118172062L;
          Object[] readArgs = b2.a(lambdaToken ^ 0x7fe93330e216L, second);
          Method readMethod = b2.d(-3959316962680618586L, lambdaToken);
          Object other;
          try {
            other = (Object) readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = b2.a(new Pair(value, other));
          Method acceptMethod = b2.d(-3862872628416882246L, lambdaToken);
          try {
            acceptMethod.invoke(consumer, pairArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      Consumer secondListener = value -> {
        try {
          long lambdaToken = 54077480744838L;
          Object[] readArgs = b2.a(lambdaToken ^ 0x467d56e69e0eL, first);
          Method readMethod = b2.d(-5398241833679045186L, lambdaToken);
          Object other;
          try {
            other = (Object) readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The other value goes on the left here, so the Pair stays (first, second) whichever
          // property fired.
          Object[] pairArgs = b2.a(new Pair(other, value));
          Method acceptMethod = b2.d(-5297244317491419742L, lambdaToken);
          try {
            acceptMethod.invoke(consumer, pairArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      Object[] firstArgs = b2.a(first, firstListener, innerToken);
      // Both subscriptions use the same key and token, so they go through the same method; the
      // argument order (property, listener, token) matches A(A1, Consumer, long).
      Method firstMethod = b2.d(1068641339408096260L, token);
      N subscription;
      try {
        subscription = (N) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N firstSubscription = subscription;
      Object[] secondArgs = b2.a(second, secondListener, innerToken);
      Method secondMethod = b2.d(1068641339408096260L, token);
      N secondSubscription;
      try {
        secondSubscription = (N) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Closing the returned N calls the first subscription's N, then the second's, with the same
      // key for both.
      return () -> {
        try {
          long lambdaToken = 87246210429368L;
          Object[] firstCloseArgs = b2.d();
          Method firstCloseMethod = b2.d(8261653434692551201L, lambdaToken);
          try {
            firstCloseMethod.invoke(firstSubscription, firstCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondCloseArgs = b2.d();
          Method secondCloseMethod = b2.d(8261653434692551201L, lambdaToken);
          try {
            secondCloseMethod.invoke(secondSubscription, secondCloseArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Writes a value. The new holder is stored first; listeners are then notified unless an old
   * holder exists and the comparison reports old and new as the same.
   */
  @Override
  public void A(A1 property, Object value, long token) {
    try {
      // Every later test of flags against null sends control straight to delivery; the comments
      // below follow the path taken when A1.A() returns null.
      int[] flags = A1.A();
      Object valueMap = b2.c(-2506413622022335984L, token).get(this);
      // The value is wrapped in a fresh Ai and stored before any comparison, so the stored holder
      // is replaced even when no listener is told.
      Object[] putArgs = b2.a(property, new Ai(value));
      Method putMethod = b2.d(-2354437144695498239L, token);
      Object putResult;
      try {
        putResult = putMethod.invoke(valueMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ai previous = (Ai) putResult;
      int[] flagsCopy = flags;
      Object target;
      deliver:
      {
        IllegalArgumentException failure;
        collect:
        {
          IllegalArgumentException innerFailure;
          wrapInner:
          {
            IllegalArgumentException deepFailure;
            wrapDeep:
            {
              try {
                target = previous;
                if (flagsCopy != null) {
                  break deliver;
                }
                // No previous holder means the first write to this property, which skips the
                // comparison and always goes on to notify.
                if (target == null) {
                  break collect;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw unwrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  deepFailure = rethrown;
                  break wrapDeep;
                }
              }
              try {
                try {
                  // Reads the old value out of the previous holder, with the same key pattern used
                  // by the replay step in subscribe.
                  target = (Object) b2.c(-2506377309161911024L, token).get(previous);
                  if (flagsCopy != null) {
                    break deliver;
                  }
                } catch (IllegalArgumentException caught) {
                  deepFailure = caught;
                  break wrapDeep;
                }
                Object[] compareArgs = b2.a(target, value);
                Method compareMethod = b2.d(-2339776415575768874L, token);
                boolean same;
                try {
                  // A static method receives (old, new). When it returns true the write ends here.
                  // For example, writing "x" twice: the first call notifies because nothing was
                  // stored, and the second returns early if this method reports the two as the
                  // same.
                  same = (Boolean) compareMethod.invoke(null, compareArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                if (!same) {
                  break collect;
                }
                return;
              } catch (IllegalArgumentException caught) {
                innerFailure = caught;
                break wrapInner;
              }
            }
            // The nested labels only route exceptions. Every path goes through unwrap, which
            // returns its argument, so the same IllegalArgumentException that was caught is the
            // one finally thrown.
            try {
              throw unwrap(deepFailure);
            } catch (IllegalArgumentException caught) {
              innerFailure = caught;
            }
          }
          try {
            throw unwrap(innerFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          // The listener lookup receives the property together with a value from a no-argument
          // static method; whatever it returns is cast to List and notified.
          Object listenerMap = b2.c(-2506477127167796573L, token).get(this);
          Object[] fallbackArgs = b2.d();
          Method fallbackMethod = b2.d(-2339156131395455694L, token);
          Object fallback;
          try {
            fallback = fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          Object[] lookupArgs = b2.a(property, fallback);
          Method lookupMethod = b2.d(-2506257861248757640L, token);
          try {
            target = (Object) lookupMethod.invoke(listenerMap, lookupArgs);
            break deliver;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      ((List) target).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaToken = 22378586483571L;
          Object[] acceptArgs = b2.a(value);
          Method acceptMethod = b2.d(-6158306149150836393L, lambdaToken);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a property's current value: it fetches the holder, wraps it, maps it through Ai::A, and
   * finishes with a call whose argument is built from null.
   */
  @Override
  public Object A(long token, A1 property) {
    try {
      Object valueMap = b2.c(3068384706305811890L, token).get(this);
      Object[] getArgs = b2.a(property);
      Method getMethod = b2.d(2904915741458453960L, token);
      Object holder;
      try {
        holder = getMethod.invoke(valueMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The holder is null for a property that was never written; casting null to Ai succeeds, so
      // the chain still runs.
      Object[] wrapArgs = b2.a((Ai) holder);
      Method wrapMethod = b2.d(3103835400273119925L, token);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Ai::A takes the value out of a holder; it only runs on what the wrapping call passes on.
      Object[] mapArgs = b2.a((Function<Ai<Object>, Object>) Ai::A);
      Method mapMethod = b2.d(3104102930851252605L, token);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = b2.a(null);
      Method fallbackMethod = b2.d(3121771062811579584L, token);
      try {
        return (Object) fallbackMethod.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Derives target from source: each value of source goes through function, and the result is
   * published to target with arguments shaped like A(A1, Object, long). The returned N is the
   * source subscription's.
   */
  @Override
  public N A(A1 target, A1 source, long token, Function function) {
    try {
      Object[] subscribeArgs = b2.a(source, (Consumer<Object>) value -> {
        try {
          long lambdaToken = 112303883809508L;
          // The publish call gets its own token, derived by XOR with a constant from this lambda's
          // fixed token, not from the caller's.
          long publishToken = lambdaToken ^ 0x68c540492cceL;
          Object[] applyArgs = b2.a(value);
          Method applyMethod = b2.d(-893287374993458188L, lambdaToken);
          Object mapped;
          try {
            mapped = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Publishing runs inside source's listener call, so any work it starts, such as target's
          // own listeners, finishes before source's delivery moves to its next listener.
          Object[] publishArgs = b2.a(target, mapped, publishToken);
          Method publishMethod = b2.d(-1093708048111539938L, lambdaToken);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, token ^ 0xfccc82ee695L);
      Method subscribeMethod = b2.d(580054006243760860L, token);
      try {
        return (N) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Combines two properties into target: whenever left or right changes, function gets (left,
   * right) current values and its result is published to target. The returned N closes both
   * subscriptions.
   */
  @Override
  public N A(A1 target, long token, A1 left, A1 right, BiFunction function) {
    try {
      long innerToken = token ^ 0x9c389722c5aL;
      Consumer leftListener = value -> {
        try {
          long lambdaToken = 36338963437615L;
          long readToken = lambdaToken ^ 0x565f60e0f1a7L;
          long publishToken = lambdaToken ^ 0x2fea5a510605L;
          Object[] readArgs = b2.a(readToken, right);
          Method readMethod = b2.d(-2685122270540705257L, lambdaToken);
          Object other;
          try {
            other = (Object) readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The new left value goes first. The right listener swaps the order, so function always
          // sees (left, right); for example, with left 2, right 3 and subtraction, either listener
          // publishes -1.
          Object[] applyArgs = b2.a(value, other);
          Method applyMethod = b2.d(-2652214701373687351L, lambdaToken);
          Object combined;
          try {
            combined = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = b2.a(target, combined, publishToken);
          Method publishMethod = b2.d(-2731123677947280427L, lambdaToken);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      Consumer rightListener = value -> {
        try {
          long lambdaToken = 110174188036194L;
          long readToken = lambdaToken ^ 0x13605eb649eaL;
          long publishToken = lambdaToken ^ 0x6ad56407be48L;
          // Reads left's current value with the same argument shape as the left listener's read of
          // right.
          Object[] readArgs = b2.a(readToken, left);
          Method readMethod = b2.d(7129693790494321242L, lambdaToken);
          Object other;
          try {
            other = (Object) readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = b2.a(other, value);
          Method applyMethod = b2.d(7168664049471439236L, lambdaToken);
          Object combined;
          try {
            combined = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] publishArgs = b2.a(target, combined, publishToken);
          Method publishMethod = b2.d(7085389556930706328L, lambdaToken);
          try {
            publishMethod.invoke(this, publishArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
      // Left is subscribed before right, and both use the same key and derived token.
      Object[] leftArgs = b2.a(left, leftListener, innerToken);
      Method leftMethod = b2.d(-4412469883666739181L, token);
      N subscription;
      try {
        subscription = (N) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N leftSubscription = subscription;
      Object[] rightArgs = b2.a(right, rightListener, innerToken);
      Method rightMethod = b2.d(-4412469883666739181L, token);
      N rightSubscription;
      try {
        rightSubscription = (N) rightMethod.invoke(this, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Closes the left subscription first, then the right, with one fixed token shared by both
      // calls.
      return () -> {
        try {
          long lambdaToken = 130643515036284L;
          Object[] leftCloseArgs = b2.d();
          Method leftCloseMethod = b2.d(5864658196157915621L, lambdaToken);
          try {
            leftCloseMethod.invoke(leftSubscription, leftCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] rightCloseArgs = b2.d();
          Method rightCloseMethod = b2.d(5864658196157915621L, lambdaToken);
          try {
            rightCloseMethod.invoke(rightSubscription, rightCloseArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      };
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Reports a null argument (kind 0) or a null result (kind 1).
  private static void g(int kind) {
    // Its int cast is the third argument to every decodeString call below, so together with each
    // call's first argument it picks the table entry.
    long key = 51512459249907L;
    int[] flags = A1.A();
    String pattern;
    selectPattern:
    {
      try {
        switch (kind) {
          case 1:
            break;
          default:
            pattern = decodeString(-1378463190 + -(char) -26333, -1378463190 + -(char) -14163, (int) key);
            break selectPattern;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      pattern = decodeString(-1378463190 + -(char) -26332, -1378463190 + -(char) -31906, (int) key);
    }
    // With A1.A() returning null, kind 1 gets two format arguments and any other kind three.
    int argCount;
    countArgs:
    {
      IllegalArgumentException failure;
      try {
        argCount = kind;
        if (flags != null) {
          break countArgs;
        }
        switch (argCount) {
          case 1:
            argCount = 2;
            break countArgs;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw unwrap(failure);
        }
      }
      try {
        argCount = 3;
        break countArgs;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw unwrap(failure);
    }
    Object[] args;
    // Fills the first argument from a different table entry for kind 1 than for other kinds; as
    // before, the nested labels only route IllegalArgumentException through unwrap unchanged.
    fillFirst:
    {
      IllegalArgumentException failure;
      fillFirstAlternative:
      {
        IllegalArgumentException innerFailure;
        wrapFailure:
        {
          try {
            args = new Object[argCount];
            if (flags != null) {
              break fillFirst;
            }
            switch (kind) {
              case 1:
                break fillFirstAlternative;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException rethrown) {
              innerFailure = rethrown;
              break wrapFailure;
            }
          }
          try {
            try {
              args[0] = decodeString(-1378463190 + -(char) -26331, 1378463190 + 27836, (int) key);
              if (flags != null) {
                break fillFirstAlternative;
              }
              break fillFirst;
            } catch (IllegalArgumentException caught) {
              innerFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          throw unwrap(innerFailure);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw unwrap(failure);
        }
      }
      try {
        args[0] = decodeString(-1378463190 + -(char) -26330, -1378463190 - 22530, (int) key);
        break fillFirst;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw unwrap(failure);
    }
    // Second argument, again chosen by kind; with A1.A() returning null, both branches end by
    // leaving this block.
    fillSecond:
    {
      IllegalArgumentException failure;
      try {
        switch (kind) {
          case 1:
            break;
          default:
            args[1] = decodeString(-1378463190 + -(char) -26329, -1378463190 + -(char) -18876, (int) key);
            if (flags != null) {
              break;
            }
            break fillSecond;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw unwrap(failure);
        }
      }
      try {
        args[1] = decodeString(-1378463190 + -(char) -26328, 1378463190 + (char) -12269, (int) key);
        break fillSecond;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw unwrap(failure);
    }
    // Only kinds other than 1 get a third argument, matching the three-slot array made for them.
    try {
      switch (kind) {
        case 1:
          break;
        default:
          args[2] = decodeString(-1378463190 + -(char) -26327, -1378463190 - 25155, (int) key);
          break;
      }
    } catch (IllegalArgumentException caught) {
      try {
        throw unwrap(caught);
      } catch (IllegalArgumentException rethrown) {
        throw unwrap(rethrown);
      }
    }
    RuntimeException error;
    buildError:
    {
      String message;
      try {
        // String.format fills the chosen pattern; kind 1 becomes an IllegalStateException and any
        // other kind an IllegalArgumentException. Every path through this method ends in a throw,
        // so it never returns normally.
        message = String.format(pattern, args);
        switch (kind) {
          case 1:
            break;
          default:
            error = new IllegalArgumentException(message);
            break buildError;
        }
      } catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Stores the given array reference as is; callers of A() get that same array.
   */
  public static void A(O[] markers) {
    shared = markers;
  }

  public static O[] A() {
    return shared;
  }

  /**
   * Returns its argument unchanged. Catch blocks throw its result, so the original
   * IllegalArgumentException propagates with its own stack trace.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes one entry of the string table and caches it.
  private static String decodeString(int first, int second, int third) {
    // Only the low 16 bits count. Callers must pass first and third whose XOR with 0x71f4 falls in
    // 0 to 6, since both tables have seven slots; anything else throws
    // ArrayIndexOutOfBoundsException.
    int index = (first ^ third ^ 0x71f4) & 0xffff;
    // Each entry is decoded at most once per slot; later calls return the cached interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int keyByte;
      // The low byte of the first char picks a base from a fixed table with one outcome for each
      // of 0 to 254 plus default for 255. An empty entry would throw here, so every entry must
      // have at least one char.
      switch (chars[0] & 0xff) {
        case 0:
          keyByte = 74;
          break;
        case 1:
          keyByte = 34;
          break;
        case 2:
          keyByte = 63;
          break;
        case 3:
          keyByte = 206;
          break;
        case 4:
          keyByte = 160;
          break;
        case 5:
          keyByte = 8;
          break;
        case 6:
          keyByte = 250;
          break;
        case 7:
          keyByte = 144;
          break;
        case 8:
          keyByte = 33;
          break;
        case 9:
          keyByte = 194;
          break;
        case 10:
          keyByte = 252;
          break;
        case 11:
          keyByte = 101;
          break;
        case 12:
          keyByte = 195;
          break;
        case 13:
          keyByte = 247;
          break;
        case 14:
          keyByte = 62;
          break;
        case 15:
          keyByte = 128;
          break;
        case 16:
          keyByte = 104;
          break;
        case 17:
          keyByte = 89;
          break;
        case 18:
          keyByte = 139;
          break;
        case 19:
          keyByte = 114;
          break;
        case 20:
          keyByte = 191;
          break;
        case 21:
          keyByte = 30;
          break;
        case 22:
          keyByte = 56;
          break;
        case 23:
          keyByte = 167;
          break;
        case 24:
          keyByte = 212;
          break;
        case 25:
          keyByte = 38;
          break;
        case 26:
          keyByte = 82;
          break;
        case 27:
          keyByte = 166;
          break;
        case 28:
          keyByte = 241;
          break;
        case 29:
          keyByte = 237;
          break;
        case 30:
          keyByte = 225;
          break;
        case 31:
          keyByte = 255;
          break;
        case 32:
          keyByte = 174;
          break;
        case 33:
          keyByte = 214;
          break;
        case 34:
          keyByte = 202;
          break;
        case 35:
          keyByte = 92;
          break;
        case 36:
          keyByte = 173;
          break;
        case 37:
          keyByte = 220;
          break;
        case 38:
          keyByte = 140;
          break;
        case 39:
          keyByte = 226;
          break;
        case 40:
          keyByte = 234;
          break;
        case 41:
          keyByte = 91;
          break;
        case 42:
          keyByte = 154;
          break;
        case 43:
          keyByte = 95;
          break;
        case 44:
          keyByte = 239;
          break;
        case 45:
          keyByte = 209;
          break;
        case 46:
          keyByte = 135;
          break;
        case 47:
          keyByte = 223;
          break;
        case 48:
          keyByte = 159;
          break;
        case 49:
          keyByte = 121;
          break;
        case 50:
          keyByte = 163;
          break;
        case 51:
          keyByte = 185;
          break;
        case 52:
          keyByte = 66;
          break;
        case 53:
          keyByte = 243;
          break;
        case 54:
          keyByte = 54;
          break;
        case 55:
          keyByte = 94;
          break;
        case 56:
          keyByte = 1;
          break;
        case 57:
          keyByte = 231;
          break;
        case 58:
          keyByte = 105;
          break;
        case 59:
          keyByte = 125;
          break;
        case 60:
          keyByte = 99;
          break;
        case 61:
          keyByte = 47;
          break;
        case 62:
          keyByte = 199;
          break;
        case 63:
          keyByte = 248;
          break;
        case 64:
          keyByte = 142;
          break;
        case 65:
          keyByte = 145;
          break;
        case 66:
          keyByte = 19;
          break;
        case 67:
          keyByte = 45;
          break;
        case 68:
          keyByte = 192;
          break;
        case 69:
          keyByte = 18;
          break;
        case 70:
          keyByte = 150;
          break;
        case 71:
          keyByte = 9;
          break;
        case 72:
          keyByte = 17;
          break;
        case 73:
          keyByte = 58;
          break;
        case 74:
          keyByte = 213;
          break;
        case 75:
          keyByte = 187;
          break;
        case 76:
          keyByte = 156;
          break;
        case 77:
          keyByte = 165;
          break;
        case 78:
          keyByte = 131;
          break;
        case 79:
          keyByte = 246;
          break;
        case 80:
          keyByte = 60;
          break;
        case 81:
          keyByte = 86;
          break;
        case 82:
          keyByte = 224;
          break;
        case 83:
          keyByte = 75;
          break;
        case 84:
          keyByte = 116;
          break;
        case 85:
          keyByte = 141;
          break;
        case 86:
          keyByte = 51;
          break;
        case 87:
          keyByte = 48;
          break;
        case 88:
          keyByte = 204;
          break;
        case 89:
          keyByte = 215;
          break;
        case 90:
          keyByte = 148;
          break;
        case 91:
          keyByte = 88;
          break;
        case 92:
          keyByte = 182;
          break;
        case 93:
          keyByte = 198;
          break;
        case 94:
          keyByte = 228;
          break;
        case 95:
          keyByte = 0;
          break;
        case 96:
          keyByte = 169;
          break;
        case 97:
          keyByte = 176;
          break;
        case 98:
          keyByte = 244;
          break;
        case 99:
          keyByte = 208;
          break;
        case 100:
          keyByte = 155;
          break;
        case 101:
          keyByte = 233;
          break;
        case 102:
          keyByte = 102;
          break;
        case 103:
          keyByte = 32;
          break;
        case 104:
          keyByte = 81;
          break;
        case 105:
          keyByte = 115;
          break;
        case 106:
          keyByte = 70;
          break;
        case 107:
          keyByte = 49;
          break;
        case 108:
          keyByte = 158;
          break;
        case 109:
          keyByte = 90;
          break;
        case 110:
          keyByte = 189;
          break;
        case 111:
          keyByte = 197;
          break;
        case 112:
          keyByte = 41;
          break;
        case 113:
          keyByte = 170;
          break;
        case 114:
          keyByte = 207;
          break;
        case 115:
          keyByte = 179;
          break;
        case 116:
          keyByte = 219;
          break;
        case 117:
          keyByte = 230;
          break;
        case 118:
          keyByte = 87;
          break;
        case 119:
          keyByte = 201;
          break;
        case 120:
          keyByte = 172;
          break;
        case 121:
          keyByte = 28;
          break;
        case 122:
          keyByte = 14;
          break;
        case 123:
          keyByte = 217;
          break;
        case 124:
          keyByte = 200;
          break;
        case 125:
          keyByte = 107;
          break;
        case 126:
          keyByte = 177;
          break;
        case 127:
          keyByte = 68;
          break;
        case 128:
          keyByte = 130;
          break;
        case 129:
          keyByte = 242;
          break;
        case 130:
          keyByte = 44;
          break;
        case 131:
          keyByte = 186;
          break;
        case 132:
          keyByte = 168;
          break;
        case 133:
          keyByte = 97;
          break;
        case 134:
          keyByte = 20;
          break;
        case 135:
          keyByte = 119;
          break;
        case 136:
          keyByte = 42;
          break;
        case 137:
          keyByte = 181;
          break;
        case 138:
          keyByte = 108;
          break;
        case 139:
          keyByte = 55;
          break;
        case 140:
          keyByte = 24;
          break;
        case 141:
          keyByte = 210;
          break;
        case 142:
          keyByte = 36;
          break;
        case 143:
          keyByte = 112;
          break;
        case 144:
          keyByte = 157;
          break;
        case 145:
          keyByte = 7;
          break;
        case 146:
          keyByte = 254;
          break;
        case 147:
          keyByte = 109;
          break;
        case 148:
          keyByte = 16;
          break;
        case 149:
          keyByte = 65;
          break;
        case 150:
          keyByte = 50;
          break;
        case 151:
          keyByte = 76;
          break;
        case 152:
          keyByte = 171;
          break;
        case 153:
          keyByte = 245;
          break;
        case 154:
          keyByte = 106;
          break;
        case 155:
          keyByte = 23;
          break;
        case 156:
          keyByte = 31;
          break;
        case 157:
          keyByte = 57;
          break;
        case 158:
          keyByte = 164;
          break;
        case 159:
          keyByte = 27;
          break;
        case 160:
          keyByte = 110;
          break;
        case 161:
          keyByte = 3;
          break;
        case 162:
          keyByte = 43;
          break;
        case 163:
          keyByte = 221;
          break;
        case 164:
          keyByte = 67;
          break;
        case 165:
          keyByte = 11;
          break;
        case 166:
          keyByte = 137;
          break;
        case 167:
          keyByte = 184;
          break;
        case 168:
          keyByte = 21;
          break;
        case 169:
          keyByte = 100;
          break;
        case 170:
          keyByte = 73;
          break;
        case 171:
          keyByte = 6;
          break;
        case 172:
          keyByte = 98;
          break;
        case 173:
          keyByte = 69;
          break;
        case 174:
          keyByte = 46;
          break;
        case 175:
          keyByte = 59;
          break;
        case 176:
          keyByte = 26;
          break;
        case 177:
          keyByte = 96;
          break;
        case 178:
          keyByte = 229;
          break;
        case 179:
          keyByte = 80;
          break;
        case 180:
          keyByte = 77;
          break;
        case 181:
          keyByte = 216;
          break;
        case 182:
          keyByte = 147;
          break;
        case 183:
          keyByte = 85;
          break;
        case 184:
          keyByte = 15;
          break;
        case 185:
          keyByte = 232;
          break;
        case 186:
          keyByte = 149;
          break;
        case 187:
          keyByte = 240;
          break;
        case 188:
          keyByte = 227;
          break;
        case 189:
          keyByte = 84;
          break;
        case 190:
          keyByte = 146;
          break;
        case 191:
          keyByte = 83;
          break;
        case 192:
          keyByte = 79;
          break;
        case 193:
          keyByte = 71;
          break;
        case 194:
          keyByte = 151;
          break;
        case 195:
          keyByte = 93;
          break;
        case 196:
          keyByte = 249;
          break;
        case 197:
          keyByte = 37;
          break;
        case 198:
          keyByte = 129;
          break;
        case 199:
          keyByte = 211;
          break;
        case 200:
          keyByte = 132;
          break;
        case 201:
          keyByte = 238;
          break;
        case 202:
          keyByte = 203;
          break;
        case 203:
          keyByte = 120;
          break;
        case 204:
          keyByte = 222;
          break;
        case 205:
          keyByte = 40;
          break;
        case 206:
          keyByte = 134;
          break;
        case 207:
          keyByte = 117;
          break;
        case 208:
          keyByte = 10;
          break;
        case 209:
          keyByte = 196;
          break;
        case 210:
          keyByte = 13;
          break;
        case 211:
          keyByte = 111;
          break;
        case 212:
          keyByte = 193;
          break;
        case 213:
          keyByte = 253;
          break;
        case 214:
          keyByte = 4;
          break;
        case 215:
          keyByte = 162;
          break;
        case 216:
          keyByte = 133;
          break;
        case 217:
          keyByte = 103;
          break;
        case 218:
          keyByte = 2;
          break;
        case 219:
          keyByte = 205;
          break;
        case 220:
          keyByte = 35;
          break;
        case 221:
          keyByte = 235;
          break;
        case 222:
          keyByte = 52;
          break;
        case 223:
          keyByte = 53;
          break;
        case 224:
          keyByte = 190;
          break;
        case 225:
          keyByte = 127;
          break;
        case 226:
          keyByte = 118;
          break;
        case 227:
          keyByte = 22;
          break;
        case 228:
          keyByte = 29;
          break;
        case 229:
          keyByte = 61;
          break;
        case 230:
          keyByte = 113;
          break;
        case 231:
          keyByte = 153;
          break;
        case 232:
          keyByte = 64;
          break;
        case 233:
          keyByte = 5;
          break;
        case 234:
          keyByte = 39;
          break;
        case 235:
          keyByte = 72;
          break;
        case 236:
          keyByte = 12;
          break;
        case 237:
          keyByte = 143;
          break;
        case 238:
          keyByte = 236;
          break;
        case 239:
          keyByte = 152;
          break;
        case 240:
          keyByte = 188;
          break;
        case 241:
          keyByte = 218;
          break;
        case 242:
          keyByte = 183;
          break;
        case 243:
          keyByte = 124;
          break;
        case 244:
          keyByte = 122;
          break;
        case 245:
          keyByte = 126;
          break;
        case 246:
          keyByte = 123;
          break;
        case 247:
          keyByte = 175;
          break;
        case 248:
          keyByte = 178;
          break;
        case 249:
          keyByte = 251;
          break;
        case 250:
          keyByte = 138;
          break;
        case 251:
          keyByte = 180;
          break;
        case 252:
          keyByte = 161;
          break;
        case 253:
          keyByte = 136;
          break;
        case 254:
          keyByte = 25;
          break;
        default:
          keyByte = 78;
          break;
      }
      int base = keyByte;
      int mixed;
      // Even positions start from the low byte of second ^ third minus the base, wrapped into
      // 0..255. For example, with low 16 bits 0x1234 and base 0x20 it starts at 0x34 - 0x20 = 20.
      int evenKey = ((mixed = second ^ third) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd positions start from the next byte up, with the same wrap; in the same example 0x12 -
      // 0x20 = -14, which becomes 242.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd chars each use their own running key. After each char the key is rotated
      // right by 3 within 8 bits and XORed with the char just produced; for example, key 1 rotates
      // to 32. A change to one char therefore alters every later char of the same parity.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes equal decoded entries share one String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
