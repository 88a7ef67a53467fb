/*
 * Keeps a value and a list of listeners for each Flags key and notifies those listeners when a
 * value is stored. Most of its own state is reached through CodeWithMeReflection field and method
 * lookups chosen by numeric ids and a long key, not through direct member access. addListener
 * registers a consumer on one key and can replay the current value to it at once. putValue stores
 * a Holder and, when Flags.current() is null, skips notification for an unchanged value and
 * otherwise calls each listener in the list it fetches. subscribePair, mapListener and
 * combineListener build derived subscriptions from addListener-shaped registrations,
 * getValue-shaped reads and putValue-shaped writes, and each returns a handle that undoes what it
 * registered. Error messages come from a small string table that the static initializer unpacks
 * and decodeString decodes on first use.
 */
package com.intellij.ide.about;

import com.intellij.ide.errors.ClientConfig;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;

/**
 * Implements StateHolder around one ClientConfig fixed at construction and two maps that each
 * instance creates empty for itself.
 */
public class ListenerBus implements StateHolder{
    /**
     * Non-null by contract: the constructor rejects a null argument before this field is assigned,
     * and throwError never returns normally, so no constructed instance holds null here.
     */
    @NotNull
    private final ClientConfig lifetime;
    /**
     * Listener lists keyed by Flags. As a HashMap it relies on the equals and hashCode of Flags,
     * so two equal Flags instances share one entry and one list.
     */
    private final Map<Flags<?>, List<Consumer<?>>> listeners;
    /**
     * Current values keyed by Flags, each stored wrapped in a Holder rather than bare.
     */
    private final Map<Flags<?>, Holder<?>> values;

    /**
     * The null check runs before any field is written, so a null lifetime ends construction
     * through throwError(0), whose non-1 branch raises an IllegalArgumentException, and no
     * half-built bus is ever returned.
     */
    public ListenerBus(@NotNull ClientConfig lifetime, long key) {
        if (lifetime == null) {
            throwError(0);
        }
        // Each instance gets its own pair of maps, so listeners and values added to one bus are
        // kept apart from every other bus.
        this.listeners = new HashMap<>();
        this.values = new HashMap<>();
        this.lifetime = lifetime;
    }

    @NotNull
    @Override
    public ClientConfig resolveLifetime(long key) {
        // Reads a field of this instance through a reflective lookup chosen by the given key, then
        // casts the field's value to ClientConfig.
        try {
            ClientConfig field = (ClientConfig) CodeWithMeReflection.findField(
                        -616585284962779162L,
                        key).get((Object) this);
            // The extra step runs only for a positive key whose field read gave null: a static
            // method found for that key is then invoked with the single argument 1, the same shape
            // as throwError's int parameter. A non-positive key skips the step whatever the field
            // holds.
            if (key > 0 && field == null) {
                Object[] args = CodeWithMeReflection.arguments(1);
                Method method =
                                CodeWithMeReflection.findMethod(-616525970842496008L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Rethrowing the target exception means callers see the exception the invoked
                    // method raised, not the InvocationTargetException wrapper that reflection
                    // adds; every reflective call in this class follows the same pattern.
                    throw e.getTargetException();
                }
            }
            return field;
        } catch (Throwable t) {
            // Any Throwable, checked exceptions included, leaves through sneakyThrow as the same
            // object, so the method needs no throws clause and callers can still catch the
            // original type.
            throw sneakyThrow(t);
        }
    }

    /**
     * Registers consumer on flags, may hand it the current value at once, and returns a handle
     * that removes it again. The char and the two ints only choose the reflective lookups and the
     * replay rule; they are not stored.
     */
    @Override
      public RemoteResult addListener(char code, Flags flags, int second, int third, Consumer consumer) {
        try {
            // Packs three parts into one long: the char fills bits 48 to 63, the low 32 bits of
            // second fill bits 16 to 47, and the low 16 bits of third fill bits 0 to 15. For
            // example code 1, second 2 and third 3 give 0x0001_0000_0002_0003. A negative third
            // keeps only its low 16 bits here, so -1 packs as 0xFFFF.
            long key = ((long) code << 48) | ((long) second << 32) >>> 16 | ((long) third << 48) >>> 48;
            // Reads a field of this and invokes a keyed method on it with the flags and a factory
            // that builds a new CopyOnWriteArrayList; the object returned is the list the consumer
            // is added to below.
            Object field =
                            CodeWithMeReflection.findField(-7304030125094849791L, key).get((Object) this);
            Object[] arg =
                            CodeWithMeReflection.arguments(
                                    flags,
                                    (Function<Flags, List>) k -> new CopyOnWriteArrayList<>());
            Method method =
                            CodeWithMeReflection.findMethod(-7304319649052767951L, key);
            Object result;
            try {
                result = method.invoke(field, arg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The same list object is captured by the handle returned at the end, so removal later
            // acts on exactly the list this consumer was added to.
            List list = (List) result;
            Object[] arg1 =
                            CodeWithMeReflection.arguments(consumer);
            Method method1 =
                            CodeWithMeReflection.findMethod(-7439417984837729472L, key);
            try {
                method1.invoke(list, arg1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads a second field and asks it, through another keyed call, for the Holder of
            // flags; a null Holder skips the replay below.
            Object field1 =
                            CodeWithMeReflection.findField(-7304114841177175157L, key).get((Object) this);
            Object[] arg2 =
                            CodeWithMeReflection.arguments(flags);
            Method method2 =
                            CodeWithMeReflection.findMethod(-7485697340831020022L, key);
            Holder holder;
            try {
                holder = (Holder) method2.invoke(field1, arg2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            try {
                // Replay needs both conditions: third must be non-negative and a Holder must
                // exist. The Holder's inner field is read reflectively and passed to the new
                // consumer before this method returns, so a caller that passes third as -1 only
                // hears about later changes.
                if (third >= 0 && holder != null) {
                    Object[] arg4 =
                                    CodeWithMeReflection.arguments(CodeWithMeReflection.
                                            findField(-7304475960674299970L, key).get(holder));
                    Method method3 =
                                    CodeWithMeReflection.findMethod(-7483238871319510756L, key);
                    try {
                        method3.invoke(consumer, arg4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                }
            } catch (IllegalArgumentException e) {
                // unwrap returns the same exception, so an IllegalArgumentException raised by the
                // replay's field read or call is rethrown as is.
                throw unwrap(e);
            }
            // The returned handle removes this registration: when invoked it makes a one-argument
            // call on the captured list with the same consumer. Its lookup ids are fixed, so it
            // does not depend on the key built from this call's arguments.
            return () -> {
                try {
                    Object[] arg3 =
                                    CodeWithMeReflection.arguments(consumer);
                    Method method4 =
                                    CodeWithMeReflection.findMethod(368241176376013933L, 103327937988443L);
                    try {
                        method4.invoke(list, arg3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        }

        /**
         * Subscribes one consumer to two flags keys and hands it a Pair each time either key
         * reports a value. The long key carries, after masking, the char and two ints that both
         * registrations receive.
         */
        @Override
        public RemoteResult subscribePair(Flags first, Flags second, long key, Consumer consumer) {
          try {
            // Reverses the packing used by addListener after XOR with a fixed mask: bits 48 to 63
            // become the char code, bits 16 to 47 the middle int, bits 0 to 15 the last int. A
            // masked value of 0x0001_0000_0002_0003 gives 1, 2 and 3.
            int first2 = (int) ((key ^ 0x54b649e56c84L) >>> 48);
            int second2 = (int) (((key ^ 0x54b649e56c84L) << 16) >>> 32);
            int third2 = (int) (((key ^ 0x54b649e56c84L) << 48) >>> 48);
            // Fires when first reports a value: it reads second's current value through a
            // getValue-shaped call on this (a long and a Flags) and passes Pair(new value,
            // second's value) to the consumer, so first's value is on the left.
            Consumer consumer1 = (value) -> {
                try {
                    Object[] resolved1 =
                                    CodeWithMeReflection.arguments(99228555218003L ^ 0x3bfbf150df7aL, second);
                    Method method =
                                    CodeWithMeReflection.findMethod(999279578590302111L, 99228555218003L);
                    Object result1;
                    try {
                        result1 = (Object) method.invoke(this, resolved1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] resolved2 =
                                    CodeWithMeReflection.arguments(new Pair(value, result1));
                    Method method2 =
                                    CodeWithMeReflection.findMethod(998111647535699168L, 99228555218003L);
                    try {
                        method2.invoke(consumer, resolved2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // Fires when second reports a value: it reads first's current value the same way and
            // passes Pair(first's value, new value), so the Pair order matches consumer1 and the
            // consumer can rely on first being on the left in both cases.
            Consumer consumer2 = (value) -> {
                try {
                    Object[] arg1 =
                                    CodeWithMeReflection.arguments(31311330866463L ^ 0x7dbebf592636L, first);
                    Method method3 =
                                    CodeWithMeReflection.findMethod(-823488862014359853L, 31311330866463L);
                    Object result2;
                    try {
                        result2 = (Object) method3.invoke(this, arg1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] arg2 =
                                    CodeWithMeReflection.arguments(new Pair(result2, value));
                    Method method4 =
                                    CodeWithMeReflection.findMethod(-822391798981562964L, 31311330866463L);
                    try {
                        method4.invoke(consumer, arg2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // The argument list has addListener's shape (char, Flags, int, int, Consumer);
            // consumer1 is registered on first.
            Object[] arg =
                            CodeWithMeReflection.arguments(
                                    (char) first2,
                                    first,
                                    second2,
                                    third2,
                                    consumer1
                            );

            Method method =
                            CodeWithMeReflection.findMethod(-815410858280070253L, key);
            RemoteResult handle1;
            try {
                // The result of this call is kept as handle1, used by the combined handle below.
                handle1 = (RemoteResult) method.invoke(this, arg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }


            // The second registration reuses the same three unpacked parts and differs only in the
            // flags (second) and the consumer (consumer2).
            Object[] arg2 =
                            CodeWithMeReflection.arguments(
                                    (char) first2,
                                    second,
                                    second2,
                                    third2,
                                    consumer2);
            Method method2 =
                            CodeWithMeReflection.findMethod(-815410858280070253L, key);
            RemoteResult handle2;
            try {
                handle2 = (RemoteResult) method2.invoke(this, arg2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }


            // The combined handle calls the same no-argument method on handle1 and then on
            // handle2. If the call on handle1 throws, the exception leaves at once and handle2 is
            // not called.
            return () -> {
                try {
                    Object[] arg3 =
                                    CodeWithMeReflection.noArguments();
                    Method method3 =
                                    CodeWithMeReflection.findMethod(-2334036010965770255L, 35923095248020L);
                    try {
                        method3.invoke(handle1, arg3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] arg4 =
                                    CodeWithMeReflection.noArguments();
                    Method method4 =
                                    CodeWithMeReflection.findMethod(-2334036010965770255L, 35923095248020L);
                    try {
                        method4.invoke(handle2, arg4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
          } catch (Throwable t) {
              throw sneakyThrow(t);
          }
        }

        /**
         * Stores value for flags and, on the path where Flags.current() is null, notifies the
         * listeners of that key with the new value.
         */
        @Override
        public void putValue(Flags flags, long key, Object value) {
          try {
            // Flags.current() chooses the path: the comparison and the listener lookup below run
            // only when it returns null.
            int[] second = Flags.current();
            // A keyed call on a field of this receives the flags and a fresh Holder wrapping
            // value; the Holder it returns is read below as the key's earlier entry, and a null
            // return skips the comparison.
            Object field =
                            CodeWithMeReflection.findField(340444519245763984L, key).get((Object) this);
            Object[] arg2 =
                            CodeWithMeReflection.arguments(flags, new Holder(value));
            Method method =
                            CodeWithMeReflection.findMethod(440728088322132636L, key);
            Holder holder;
            try {
                holder = (Holder) method.invoke(field, arg2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }


            // field1 starts out as that Holder and is replaced by the listener list when the null
            // branch below runs.
            Object field1 = holder;
            try {
                if (second == null) {
                    if (holder != null) {
                        // Nothing to notify when the stored value did not change.
                        Object previous = CodeWithMeReflection.
                                findField(340685791963795877L, key).get(holder);
                        // The comparison is a static keyed call on (earlier value, new value) that
                        // returns a Boolean; a true result returns before any listener list is
                        // fetched, so a repeated store that it judges unchanged notifies no
                        // listener.
                        Object[] arg4 =
                                        CodeWithMeReflection.arguments(previous, value);
                        Method method3 =
                                        CodeWithMeReflection.findMethod(442582009091277735L, key);
                        boolean unchanged;
                        try {
                            unchanged = (Boolean) method3.invoke(null, arg4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (unchanged) {
                            return;
                        }
                    }
                    // Reads another field of this and invokes a keyed method on it with the flags
                    // and an object made by a static no-argument call; the result becomes field1
                    // and is then used as the listener list.
                    Object field2 =
                                    CodeWithMeReflection.findField(340529127953968410L, key).get((Object) this);
                    Object[] arg1 =
                                    CodeWithMeReflection.noArguments();
                    Object makeConstant;
                    try {
                        makeConstant = CodeWithMeReflection.findMethod(448237493466628494L, key).
                                invoke(null, arg1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object field4 = makeConstant;
                    Object[] arg3 =
                                    CodeWithMeReflection.arguments(flags, field4);
                    Method method1 =
                                    CodeWithMeReflection.findMethod(340609458161091436L, key);
                    try {
                        field1 = method1.invoke(field2, arg3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            // Each listener gets the new value through a one-argument keyed call, in list order.
            // An exception from one listener escapes forEach through sneakyThrow, and listeners
            // after it are not called.
            List listeners = (List) field1;
            listeners.forEach((Consumer<Consumer>) (consumer) -> {
                try {
                    Object[] arg =
                                    CodeWithMeReflection.arguments(value);
                    Method method2 =
                                    CodeWithMeReflection.findMethod(7275398831645326797L, 56963761202558L);
                    try {
                        method2.invoke(consumer, arg);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
          } catch (Throwable t) {
              throw sneakyThrow(t);
          }
        }

        /**
         * Returns the value currently held for flags, built from a chain of four keyed calls whose
         * result is passed along step by step.
         */
        @Override
        public Object getValue(long key, Flags flags) {
          try {
            // First asks a field of this for the entry of flags; the result is cast to Holder and
            // may be null.
            Object field =
                            CodeWithMeReflection.findField(-3448463058757123827L, key).get((Object) this);
            Object[] arg =
                            CodeWithMeReflection.arguments(flags);
            Method method =
                            CodeWithMeReflection.findMethod(-3270881394088343924L, key);
            Object result;
            try {
                result = method.invoke(field, arg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // A static keyed call receives that Holder and returns an intermediate object for the
            // next step.
            Object[] arg1 =
                            CodeWithMeReflection.arguments(
                                    (Holder) result);
            Method method1 =
                            CodeWithMeReflection.findMethod(-3264135036694522586L, key);
            Object field2;
            try {
                field2 = method1.invoke(null, arg1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The intermediate object is given the function Holder::value, so the value is taken
            // out of the Holder inside that call rather than by this method.
            Object[] arg2 =
                            CodeWithMeReflection.arguments(
                                    (Function<Holder<Object>, Object>) (
                                            Holder::value));
            Method method2 =
                            CodeWithMeReflection.findMethod(-3264231422093499845L, key);
            Object field3;
            try {
                field3 = method2.invoke(field2, arg2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The last call on that result takes a single null argument, and whatever it returns
            // is the method's return value.
            Object[] arg3 =
                            CodeWithMeReflection.arguments(null);
            Method method3 =
                            CodeWithMeReflection.findMethod(-3447591135453673831L, key);
            Object result1;
            try {
                result1 = (Object) method3.invoke(field3, arg3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return result1;
          } catch (Throwable t) {
              throw sneakyThrow(t);
          }
        }

        /**
         * Keeps destination fed with mapper applied to each value reported for source, and returns
         * the handle of the one registration it makes.
         */
        @Override
        public RemoteResult mapListener(Flags destination, char code, Flags source, Function mapper, int second, int third) {
          try {
            // Same packing as addListener; for example code 1, second 2 and third 3 give
            // 0x0001_0000_0002_0003. That key picks the registration lookup, while the value after
            // XOR with a fixed mask supplies the parts passed on.
            long key = ((long) code << 48) | ((long) second << 32) >>> 16 | ((long) third << 48) >>> 48;
            long resolved = key ^ 0x3847865bd5b6L;
            // For each value from source: mapper is applied through a keyed one-argument call,
            // then the result is written to destination through a call on this shaped like
            // putValue (Flags, long, Object).
            Consumer<Object> consumer = (value) -> {
                try {
                    Object[] arg3 =
                                    CodeWithMeReflection.arguments(value);
                    Method method =
                                    CodeWithMeReflection.findMethod(-4973604650952799916L, 18799863839501L);
                    Object result4;
                    try {
                        result4 = (Object) method.invoke(mapper, arg3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] resolved2 =
                                    CodeWithMeReflection.arguments(destination, 18799863839501L ^ 0x69bf4e4bbcb9L, result4);
                    Method method2 =
                                    CodeWithMeReflection.findMethod(-5013920784314196233L, 18799863839501L);
                    try {
                        method2.invoke(this, resolved2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // Unpacks the masked key into a char from bits 48 to 63, an int from bits 16 to 47 and
            // an int from bits 0 to 15, and passes them with source and the consumer in
            // addListener's argument shape.
            Object[] args = CodeWithMeReflection.
                    arguments(
                            (char) ((int) (resolved >>> 48)),
                            source, (int) ((resolved << 16) >>> 32), (int) ((resolved << 48) >>> 48),
                            consumer
                    );
            Method method =
                            CodeWithMeReflection.findMethod(5592759167573486241L, key);
            Object result;
            try {
                result = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The handle from that single registration is returned directly, so invoking it
            // removes only the source subscription.
            return (RemoteResult) result;
          } catch (Throwable t) {
              throw sneakyThrow(t);
          }
        }

          /**
           * Recomputes target from combiner each time either first or second reports a value, and
           * returns one handle for both registrations.
           */
          @Override
          public RemoteResult combineListener(Flags target, Flags first, Flags second, char code,
                                              BiFunction combiner, int third, int fourth) {
            try {
              // Packs code, third and fourth exactly as addListener packs its arguments, then
              // masks the result with a fixed XOR value before unpacking it into the three parts
              // for the inner registrations.
              long key = ((long) code << 48) | ((long) third << 32) >>> 16 | ((long) fourth << 48) >>> 48;
              long resolved = key ^ 0x3fdeb05a4e7bL;
              int key2 = (int) (resolved >>> 48);
              int second2 = (int) ((resolved << 16) >>> 32);
              int third2 = (int) ((resolved << 48) >>> 48);

              // Runs when the first source changes and combines it with the current second value.
              Consumer consumer1 = (value) -> {
                  try {
                      Object[] resolved1 =
                                      CodeWithMeReflection.arguments(58476583052270L ^ 0x54eba06c30c7L, second);
                      Method method2 =
                                      CodeWithMeReflection.findMethod(-2133782173372538846L, 58476583052270L);
                      Object result5;
                      try {
                          result5 = (Object) method2.invoke(this, resolved1);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }

                      Object result6 = result5;
                      Object[] resolved2 =
                                      CodeWithMeReflection.arguments(value, result6);
                      Method method3 =
                                      CodeWithMeReflection.findMethod(-2242452224709455043L, 58476583052270L);
                      Object result7;
                      try {
                          result7 = (Object) method3.invoke(combiner, resolved2);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }
                      // Writes the combined result to target through a putValue-shaped call
                      // (Flags, long, Object) on this.
                      Object[] resolved3 =
                                      CodeWithMeReflection.arguments(target, 58476583052270L ^ 0x4d89428ae45aL, result7);
                      Method method4 =
                                      CodeWithMeReflection.findMethod(-2122922024903883244L, 58476583052270L);
                      try {
                          method4.invoke(this, resolved3);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }
                  } catch (Throwable t) {
                      throw sneakyThrow(t);
                  }
              };
              // Runs when the second source changes and combines the current first value with it.
              Consumer consumer2 = (value) -> {
                  try {
                      Object[] arg1 =
                                      CodeWithMeReflection.arguments(106665033471888L ^ 0xc660f7c4b9L, first);
                      Method method =
                                      CodeWithMeReflection.findMethod(1593460934033691740L, 106665033471888L);
                      Object invoke5;
                      try {
                          invoke5 = (Object) method.invoke(this, arg1);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }
                      Object result5 = invoke5;
                      Object[] resolved2 =
                                      CodeWithMeReflection.arguments(result5, value);
                      Method method2 =
                                      CodeWithMeReflection.findMethod(1486013848865695555L, 106665033471888L);
                      Object result6;
                      try {
                          result6 = (Object) method2.invoke(combiner, resolved2);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }

                      // Writes this side's combined result to target with the same putValue-shaped
                      // call as the other consumer.
                      Object[] arg6 =
                                      CodeWithMeReflection.arguments(target, 106665033471888L ^ 0x19a482111024L, result6);
                      Method method3 =
                                      CodeWithMeReflection.findMethod(1654942602125619818L, 106665033471888L);
                      try {
                          method3.invoke(this, arg6);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }
                  } catch (Throwable t) {
                      throw sneakyThrow(t);
                  }
              };
              // Registers consumer1 on first with the unpacked parts in addListener's argument
              // shape; the second registration below uses the same parts with second and
              // consumer2.
              Object[] resolved1 =
                              CodeWithMeReflection.
                                      arguments(
                                              (char) key2,
                                              first, second2,
                                              third2,
                                              consumer1);
              Method method =
                              CodeWithMeReflection.findMethod(-3003760978479845012L, key);
              RemoteResult handle1;
              try {
                  handle1 = (RemoteResult) method.invoke(this, resolved1);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }

              Object[] resolved2 =
                              CodeWithMeReflection.arguments(
                                      (char) key2, second, second2, third2, consumer2
                              );
              Method method2 =
                              CodeWithMeReflection.findMethod(-3003760978479845012L, key);
              RemoteResult handle2;
              try {
                  handle2 = (RemoteResult) method2.invoke(this, resolved2);
              } catch (InvocationTargetException e) {
                  throw e.getTargetException();
              }
              // Cancels both registrations in order, handle1 first; if cancelling handle1 throws,
              // handle2 stays registered because its call is never reached.
              return () -> {
                  try {
                      Object[] arg1 =
                                      CodeWithMeReflection.noArguments();
                      Method method3 =
                                      CodeWithMeReflection.findMethod(-699220674006845919L, 44765706515780L);
                      try {
                          method3.invoke(handle1, arg1);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }

                      Object[] arg2 =
                                      CodeWithMeReflection.noArguments();
                      Method method4 =
                                      CodeWithMeReflection.findMethod(-699220674006845919L, 44765706515780L);
                      try {
                          method4.invoke(handle2, arg2);
                      } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                      }
                  } catch (Throwable t) {
                      throw sneakyThrow(t);
                  }
              };
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
          }

    // Decodes and caches an entry of the string table.
    private static String decodeString(int initial, int key, int local) {
        // The slot is initial XOR local XOR a fixed mask, kept to its low 16 bits; it must fall
        // inside the seven-entry tables, or the array access throws.
        int slot = (initial ^ local ^ 0xFFFF8ACA) & 0xFFFF;
        // Only a slot that is still null gets decoded; once it is filled, later calls return the
        // cached string without touching the encoded text.
        if (decodedStrings[slot] == null) {
            char[] buffer = encodedStrings[slot].toCharArray();
            // The low byte of the first encoded char selects a value from the table below, and
            // that value offsets both running keys.
            int seed = buffer[0] & 0xFF;
            int mod;
            switch (seed) {
                case 0:
                    mod = 0xC7;
                    break;
                case 1:
                    mod = 0xDC;
                    break;
                case 2:
                    mod = 0xBA;
                    break;
                case 3:
                    mod = 0x59;
                    break;
                case 4:
                    mod = 0x9E;
                    break;
                case 5:
                    mod = 0x9B;
                    break;
                case 6:
                    mod = 0x22;
                    break;
                case 7:
                    mod = 0x4B;
                    break;
                case 8:
                    mod = 0x04;
                    break;
                case 9:
                    mod = 0xB4;
                    break;
                case 10:
                    mod = 0x29;
                    break;
                case 11:
                    mod = 0x92;
                    break;
                case 12:
                    mod = 0xCF;
                    break;
                case 13:
                    mod = 0x3A;
                    break;
                case 14:
                    mod = 0x3F;
                    break;
                case 15:
                    mod = 0x0D;
                    break;
                case 16:
                    mod = 0x84;
                    break;
                case 17:
                    mod = 0x85;
                    break;
                case 18:
                    mod = 0x90;
                    break;
                case 19:
                    mod = 0xA4;
                    break;
                case 20:
                    mod = 0x1E;
                    break;
                case 21:
                    mod = 0xAE;
                    break;
                case 22:
                    mod = 0x56;
                    break;
                case 23:
                    mod = 0xD2;
                    break;
                case 24:
                    mod = 0x0C;
                    break;
                case 25:
                    mod = 0x08;
                    break;
                case 26:
                    mod = 0xDD;
                    break;
                case 27:
                    mod = 0x38;
                    break;
                case 28:
                    mod = 0x48;
                    break;
                case 29:
                    mod = 0x3B;
                    break;
                case 30:
                    mod = 0xE9;
                    break;
                case 31:
                    mod = 0xD0;
                    break;
                case 32:
                    mod = 0x82;
                    break;
                case 33:
                    mod = 0xD8;
                    break;
                case 34:
                    mod = 0x52;
                    break;
                case 35:
                    mod = 0x1C;
                    break;
                case 36:
                    mod = 0x8C;
                    break;
                case 37:
                    mod = 0x5F;
                    break;
                case 38:
                    mod = 0xB8;
                    break;
                case 39:
                    mod = 0x60;
                    break;
                case 40:
                    mod = 0xC6;
                    break;
                case 41:
                    mod = 0x07;
                    break;
                case 42:
                    mod = 0x30;
                    break;
                case 43:
                    mod = 0xCD;
                    break;
                case 44:
                    mod = 0xAB;
                    break;
                case 45:
                    mod = 0x99;
                    break;
                case 46:
                    mod = 0x21;
                    break;
                case 47:
                    mod = 0x2D;
                    break;
                case 48:
                    mod = 0x36;
                    break;
                case 49:
                    mod = 0xF0;
                    break;
                case 50:
                    mod = 0x1A;
                    break;
                case 51:
                    mod = 0x51;
                    break;
                case 52:
                    mod = 0x49;
                    break;
                case 53:
                    mod = 0xB3;
                    break;
                case 54:
                    mod = 0x46;
                    break;
                case 55:
                    mod = 0xBE;
                    break;
                case 56:
                    mod = 0x05;
                    break;
                case 57:
                    mod = 0xE5;
                    break;
                case 58:
                    mod = 0x9A;
                    break;
                case 59:
                    mod = 0x03;
                    break;
                case 60:
                    mod = 0x78;
                    break;
                case 61:
                    mod = 0x35;
                    break;
                case 62:
                    mod = 0xA0;
                    break;
                case 63:
                    mod = 0x15;
                    break;
                case 64:
                    mod = 0xFB;
                    break;
                case 65:
                    mod = 0x76;
                    break;
                case 66:
                    mod = 0xE2;
                    break;
                case 67:
                    mod = 0xD7;
                    break;
                case 68:
                    mod = 0xBF;
                    break;
                case 69:
                    mod = 0x39;
                    break;
                case 70:
                    mod = 0x40;
                    break;
                case 71:
                    mod = 0xF3;
                    break;
                case 72:
                    mod = 0x41;
                    break;
                case 73:
                    mod = 0x2B;
                    break;
                case 74:
                    mod = 0x31;
                    break;
                case 75:
                    mod = 0xF6;
                    break;
                case 76:
                    mod = 0x89;
                    break;
                case 77:
                    mod = 0xC0;
                    break;
                case 78:
                    mod = 0x64;
                    break;
                case 79:
                    mod = 0x2E;
                    break;
                case 80:
                    mod = 0x18;
                    break;
                case 81:
                    mod = 0x2A;
                    break;
                case 82:
                    mod = 0xA1;
                    break;
                case 83:
                    mod = 0xE8;
                    break;
                case 84:
                    mod = 0x2C;
                    break;
                case 85:
                    mod = 0x8B;
                    break;
                case 86:
                    mod = 0xEF;
                    break;
                case 87:
                    mod = 0xEA;
                    break;
                case 88:
                    mod = 0x67;
                    break;
                case 89:
                    mod = 0xA8;
                    break;
                case 90:
                    mod = 0xFA;
                    break;
                case 91:
                    mod = 0x95;
                    break;
                case 92:
                    mod = 0x65;
                    break;
                case 93:
                    mod = 0xCA;
                    break;
                case 94:
                    mod = 0xE4;
                    break;
                case 95:
                    mod = 0xC3;
                    break;
                case 96:
                    mod = 0xEE;
                    break;
                case 97:
                    mod = 0x61;
                    break;
                case 98:
                    mod = 0x7D;
                    break;
                case 99:
                    mod = 0x00;
                    break;
                case 100:
                    mod = 0x6F;
                    break;
                case 101:
                    mod = 0xAA;
                    break;
                case 102:
                    mod = 0x86;
                    break;
                case 103:
                    mod = 0xEC;
                    break;
                case 104:
                    mod = 0x7C;
                    break;
                case 105:
                    mod = 0xA2;
                    break;
                case 106:
                    mod = 0x87;
                    break;
                case 107:
                    mod = 0xAC;
                    break;
                case 108:
                    mod = 0x5E;
                    break;
                case 109:
                    mod = 0xF7;
                    break;
                case 110:
                    mod = 0x73;
                    break;
                case 111:
                    mod = 0x58;
                    break;
                case 112:
                    mod = 0x97;
                    break;
                case 113:
                    mod = 0xC8;
                    break;
                case 114:
                    mod = 0x7E;
                    break;
                case 115:
                    mod = 0xF8;
                    break;
                case 116:
                    mod = 0x9D;
                    break;
                case 117:
                    mod = 0xDB;
                    break;
                case 118:
                    mod = 0x71;
                    break;
                case 119:
                    mod = 0x72;
                    break;
                case 120:
                    mod = 0x42;
                    break;
                case 121:
                    mod = 0x27;
                    break;
                case 122:
                    mod = 0x01;
                    break;
                case 123:
                    mod = 0x74;
                    break;
                case 124:
                    mod = 0x83;
                    break;
                case 125:
                    mod = 0xFC;
                    break;
                case 126:
                    mod = 0x19;
                    break;
                case 127:
                    mod = 0x75;
                    break;
                case 128:
                    mod = 0xD5;
                    break;
                case 129:
                    mod = 0xCB;
                    break;
                case 130:
                    mod = 0x2F;
                    break;
                case 131:
                    mod = 0x7B;
                    break;
                case 132:
                    mod = 0xBC;
                    break;
                case 133:
                    mod = 0xC5;
                    break;
                case 134:
                    mod = 0x11;
                    break;
                case 135:
                    mod = 0x44;
                    break;
                case 136:
                    mod = 0x26;
                    break;
                case 137:
                    mod = 0x91;
                    break;
                case 138:
                    mod = 0x66;
                    break;
                case 139:
                    mod = 0x8A;
                    break;
                case 140:
                    mod = 0x6D;
                    break;
                case 141:
                    mod = 0x24;
                    break;
                case 142:
                    mod = 0x68;
                    break;
                case 143:
                    mod = 0x69;
                    break;
                case 144:
                    mod = 0x8E;
                    break;
                case 145:
                    mod = 0x6B;
                    break;
                case 146:
                    mod = 0x34;
                    break;
                case 147:
                    mod = 0xB6;
                    break;
                case 148:
                    mod = 0x88;
                    break;
                case 149:
                    mod = 0x77;
                    break;
                case 150:
                    mod = 0x94;
                    break;
                case 151:
                    mod = 0xA5;
                    break;
                case 152:
                    mod = 0xA7;
                    break;
                case 153:
                    mod = 0x93;
                    break;
                case 154:
                    mod = 0x09;
                    break;
                case 155:
                    mod = 0xD3;
                    break;
                case 156:
                    mod = 0x16;
                    break;
                case 157:
                    mod = 0xE7;
                    break;
                case 158:
                    mod = 0xB1;
                    break;
                case 159:
                    mod = 0x06;
                    break;
                case 160:
                    mod = 0x7F;
                    break;
                case 161:
                    mod = 0xB5;
                    break;
                case 162:
                    mod = 0xBB;
                    break;
                case 163:
                    mod = 0xFE;
                    break;
                case 164:
                    mod = 0xF5;
                    break;
                case 165:
                    mod = 0xD1;
                    break;
                case 166:
                    mod = 0x1D;
                    break;
                case 167:
                    mod = 0x3E;
                    break;
                case 168:
                    mod = 0x54;
                    break;
                case 169:
                    mod = 0x13;
                    break;
                case 170:
                    mod = 0xCC;
                    break;
                case 171:
                    mod = 0xF4;
                    break;
                case 172:
                    mod = 0x5B;
                    break;
                case 173:
                    mod = 0x28;
                    break;
                case 174:
                    mod = 0x79;
                    break;
                case 175:
                    mod = 0x0B;
                    break;
                case 176:
                    mod = 0x9C;
                    break;
                case 177:
                    mod = 0x5A;
                    break;
                case 178:
                    mod = 0xB0;
                    break;
                case 179:
                    mod = 0x10;
                    break;
                case 180:
                    mod = 0x17;
                    break;
                case 181:
                    mod = 0xAD;
                    break;
                case 182:
                    mod = 0xB9;
                    break;
                case 183:
                    mod = 0x3D;
                    break;
                case 184:
                    mod = 0x6E;
                    break;
                case 185:
                    mod = 0x5C;
                    break;
                case 186:
                    mod = 0xB7;
                    break;
                case 187:
                    mod = 0x32;
                    break;
                case 188:
                    mod = 0x4E;
                    break;
                case 189:
                    mod = 0x98;
                    break;
                case 190:
                    mod = 0x0A;
                    break;
                case 191:
                    mod = 0x57;
                    break;
                case 192:
                    mod = 0x50;
                    break;
                case 193:
                    mod = 0x25;
                    break;
                case 194:
                    mod = 0xD4;
                    break;
                case 195:
                    mod = 0x9F;
                    break;
                case 196:
                    mod = 0x1B;
                    break;
                case 197:
                    mod = 0x02;
                    break;
                case 198:
                    mod = 0xDA;
                    break;
                case 199:
                    mod = 0x37;
                    break;
                case 200:
                    mod = 0xE0;
                    break;
                case 201:
                    mod = 0x20;
                    break;
                case 202:
                    mod = 0xE3;
                    break;
                case 203:
                    mod = 0x4C;
                    break;
                case 204:
                    mod = 0xDF;
                    break;
                case 205:
                    mod = 0xAF;
                    break;
                case 206:
                    mod = 0xED;
                    break;
                case 207:
                    mod = 0xD6;
                    break;
                case 208:
                    mod = 0x4F;
                    break;
                case 209:
                    mod = 0x53;
                    break;
                case 210:
                    mod = 0xF2;
                    break;
                case 211:
                    mod = 0x0E;
                    break;
                case 212:
                    mod = 0xA9;
                    break;
                case 213:
                    mod = 0x96;
                    break;
                case 214:
                    mod = 0x7A;
                    break;
                case 215:
                    mod = 0xA3;
                    break;
                case 216:
                    mod = 0xE1;
                    break;
                case 217:
                    mod = 0xEB;
                    break;
                case 218:
                    mod = 0x63;
                    break;
                case 219:
                    mod = 0xC9;
                    break;
                case 220:
                    mod = 0x81;
                    break;
                case 221:
                    mod = 0xD9;
                    break;
                case 222:
                    mod = 0x23;
                    break;
                case 223:
                    mod = 0xF1;
                    break;
                case 224:
                    mod = 0x5D;
                    break;
                case 225:
                    mod = 0x47;
                    break;
                case 226:
                    mod = 0x0F;
                    break;
                case 227:
                    mod = 0x3C;
                    break;
                case 228:
                    mod = 0xC2;
                    break;
                case 229:
                    mod = 0x43;
                    break;
                case 230:
                    mod = 0x4D;
                    break;
                case 231:
                    mod = 0xFF;
                    break;
                case 232:
                    mod = 0x1F;
                    break;
                case 233:
                    mod = 0x6A;
                    break;
                case 234:
                    mod = 0xC1;
                    break;
                case 235:
                    mod = 0xB2;
                    break;
                case 236:
                    mod = 0xE6;
                    break;
                case 237:
                    mod = 0xBD;
                    break;
                case 238:
                    mod = 0x70;
                    break;
                case 239:
                    mod = 0x14;
                    break;
                case 240:
                    mod = 0xFD;
                    break;
                case 241:
                    mod = 0xC4;
                    break;
                case 242:
                    mod = 0x6C;
                    break;
                case 243:
                    mod = 0x8D;
                    break;
                case 244:
                    mod = 0xCE;
                    break;
                case 245:
                    mod = 0xA6;
                    break;
                case 246:
                    mod = 0x80;
                    break;
                case 247:
                    mod = 0x33;
                    break;
                case 248:
                    mod = 0x55;
                    break;
                case 249:
                    mod = 0x12;
                    break;
                case 250:
                    mod = 0x8F;
                    break;
                case 251:
                    mod = 0xF9;
                    break;
                case 252:
                    mod = 0x45;
                    break;
                case 253:
                    mod = 0xDE;
                    break;
                case 254:
                    mod = 0x4A;
                    break;
                default:
                    mod = 0x62;
                    break;
            }
            int arg2 = mod;
            // mixed is key XOR local. Its low byte minus the table value, wrapped into 0 to 255,
            // seeds the key for even positions; for example a low byte of 0x10 with a table value
            // of 0x20 gives -16, which becomes 240.
            int mixed = key ^ local;
            int max = (mixed & 0xFF) - arg2;
            if (max < 0) {
                max += 256;
            }
            // The second byte of mixed, offset and wrapped the same way, seeds the key for odd
            // positions.
            int seed2 = ((mixed & 0xFFFF) >>> 8) - arg2;
            if (seed2 < 0) {
                seed2 += 256;
            }
            // Each char is XORed with its position's key, and that key then moves on: it is
            // rotated right by three bits within one byte and XORed with the char just decoded. A
            // key of 0x01 rotates to 0x20 before that XOR. Because each key depends on the chars
            // already decoded, decoding has to run from the first char forward.
            for (int arg4 = 0; arg4 < buffer.length; arg4++) {
                char arg5 = buffer[arg4];
                if (arg4 % 2 == 0) {
                    buffer[arg4] = (char) (arg5 ^ max);
                    max = ((max >>> 3 | max << 5) ^ buffer[arg4]) & 0xFF;
                } else {
                    buffer[arg4] = (char) (arg5 ^ seed2);
                    seed2 = ((seed2 >>> 3 | seed2 << 5) ^ buffer[arg4]) & 0xFF;
                }
            }
            // The decoded text is interned before it is cached, so equal decoded strings share one
            // String instance.
            decodedStrings[slot] = new String(buffer).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Filled once by the static initializer with one encoded entry per slot; decodeString reads it
     * by slot index.
     */
    private static final String[] encodedStrings;
        /**
         * Lazily filled cache parallel to encodedStrings, with the same seven slots; a null entry
         * means the slot has not been decoded yet.
         */
        private static final String[] decodedStrings;
        /**
         * Shared by the whole class rather than held per instance; setState writes it and getState
         * and getCode read it.
         */
        private static int state;

        // Unpacks the two packed blobs into the encoded string table.
        static {
            // The packed text is a run of length-prefixed chunks: the loop cuts one chunk, reads
            // the char after it as the next chunk's length, and repeats. The first chunk's length
            // comes from the initial value of next instead of from the text.
            String[] array = new String[7];
            int count = 0;
            // Resets the shared state before any string is unpacked, so getCode reports 98 from
            // class load until setState is called with another value.
            setState(0);
            String resolved = "";
            int charactersCount = "".length();
            char next = '>';
            int codeIndex = -1;
            int salt = 77;
            boolean lastPart = false;
            while (true) {
                codeIndex++;
                char[] code = resolved.substring(codeIndex, codeIndex + next).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles through seven values by position within the chunk, so
                    // position 7 reuses position 0's mask, and each char is XORed with salt XOR
                    // mask.
                    switch (index % 7) {
                        case 0:
                            mask = 4;
                            break;
                        case 1:
                            mask = 84;
                            break;
                        case 2:
                            mask = 107;
                            break;
                        case 3:
                            mask = 32;
                            break;
                        case 4:
                            mask = 79;
                            break;
                        case 5:
                            mask = 40;
                            break;
                        default:
                            mask = 74;
                            break;
                    }
                    code[index] = (char) (code[index] ^ (salt ^ mask));
                } while (++index < code.length);
                // Chunks are stored in the order they are read across both parts, so a chunk's
                // running count is its slot number in encodedStrings.
                array[count++] = new String(code).intern();
                codeIndex += next;
                if (codeIndex < charactersCount) {
                    next = resolved.charAt(codeIndex);
                    continue;
                }
                // Both tables are published only after the second part is done, and decodedStrings
                // is created with the same length as the encoded table so the slots line up.
                if (lastPart) {
                    encodedStrings = array;
                    decodedStrings = new String[7];
                    break;
                }
                // Switches to the second packed part with its own salt and first length, and
                // resets the position to -1 because the loop increments it before the first cut.
                resolved = "";
                charactersCount = "".length();
                next = '\t';
                codeIndex = -1;
                salt = 74;
                lastPart = true;
            }
        }

    /**
     * Builds a message from decoded strings and throws it, never returning normally: mode 1
     * produces an IllegalStateException and any other mode an IllegalArgumentException.
     */
    private static void throwError(int second) {
        long second2 = 90436451326245L;
        // Flags.current() decides the argument layout below: when it is null the array has two
        // entries for mode 1 and three otherwise, with slot 0 filled; when it is non-null the
        // length equals the mode value.
        int[] flagState = Flags.current();
        String format;
        // The format string depends only on the mode, so a given mode always uses the same format
        // whatever Flags.current() returns.
        if (second == 1) {
            format = decodeString(-1619894130 + -(char) -29536, 1619894130 + (char) -24704, (int) second2);
        } else {
            format = decodeString(-1619894130 + -(char) -29537, -1619894130 - 24964, (int) second2);
        }
        int size;
        if (flagState != null) {
            size = second;
        } else if (second == 1) {
            size = 2;
        } else {
            size = 3;
        }
        Object[] args = new Object[size];
        if (flagState == null) {
            if (second == 1) {
                args[0] = decodeString(-1619894130 + -(char) -29534, 1619894130 + (char) -18631, (int) second2);
            } else {
                args[0] = decodeString(-1619894130 + -(char) -29535, -1619894130 + -(char) -26106, (int) second2);
            }
        }
        // Slot 1 depends on the mode; for modes other than 1 it is overwritten with the mode-1
        // string when Flags.current() is non-null.
        if (second == 1) {
            args[1] = decodeString(-1619894130 + -(char) -29532, -1619894130 + -(char) -30877, (int) second2);
        } else {
            args[1] = decodeString(-1619894130 + -(char) -29533, 1619894130 + (char) -32746, (int) second2);
            if (flagState != null) {
                args[1] = decodeString(-1619894130 + -(char) -29532, -1619894130 + -(char) -30877, (int) second2);
            }
        }
        // Slot 2 is filled only for modes other than 1, matching the three-entry array those modes
        // get when Flags.current() is null.
        if (second != 1) {
            args[2] = decodeString(-1619894130 + -(char) -29531, -1619894130 + -(char) -9261, (int) second2);
        }
        // String.format fills the placeholders from args in order and ignores any extra arguments.
        String message = String.format(format, args);
        RuntimeException error;
        if (second == 1) {
            error = new IllegalStateException(message);
        } else {
            error = new IllegalArgumentException(message);
        }
        throw error;
    }

    /**
     * Writes the class-wide value that getState returns and getCode maps to a code.
     */
    public static void setState(int index) {
        state = index;
    }

    public static int getState() {
        return state;
    }

    /**
     * Maps the shared state to a code: 0 gives 98 and any other value gives 0; after setState(5),
     * for instance, getCode returns 0.
     */
    public static int getCode() {
        int index = getState();
        return (index == 0 ? 98 : 0);
    }

    /**
     * Returns its argument unchanged, so the catch blocks that call it rethrow the very exception
     * they caught.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    /**
     * The unchecked cast to T lets the compiler treat any Throwable as unchecked, so checked
     * exceptions leave without a throws clause. It never returns; the RuntimeException return type
     * only lets callers write throw sneakyThrow(t) so the compiler sees every path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }

}
