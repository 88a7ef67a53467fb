/*
 * Builds a component that takes a list of elements, checks it, sorts its elements into a
 * type-keyed map and picks one element of type T as its target, then wires change listeners
 * between itself, that target and the other elements. Almost every call is made through
 * reflection: mj.d turns a constant and a per-call key into a Method, mj.a packs the arguments,
 * and each InvocationTargetException is unwrapped so the callee's own exception propagates. The
 * constructor works in a fixed order: null checks, the superclass call, a boolean reset, then
 * calls whose argument shapes fit validate, groupByType, findFirstOfType and bindTarget, and last
 * the subscriptions. handleNode reads a boolean through a reflective handle and sets it once its
 * apply step has run. Exception messages come from a masked string table that the static
 * initializer unmasks and decode turns into text on demand.
 */
package com.intellij.ide.u.U.u;

import com.intellij.ide.licensing.mj;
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
 * Both final fields are fixed during construction, so later events only read them; j(long) is the
 * one override here and works from a binding looked up at call time, not from the constructor's
 * arguments.
 */
public class f extends F implements lA {
  /**
   * Assigned once in the constructor from the Map returned by the static grouping call, whose
   * argument order (list, derived key) fits groupByType; it is never reassigned.
   */
  private final Map<com.intellij.ide.u.U.l6, lz> handlers;
  /**
   * Set from the value the constructor gets by invoking a method on the Optional from the type
   * search, cast to T; that same call is handed a supplier that builds an IllegalStateException
   * with the binding's text in its message.
   */
  @NotNull
  private final T target;
  private boolean initialized2;
  // masked string table and the cache of its decoded entries, see decode()
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * Every reflective lookup below receives key or a value derived from it, so the same key must
   * reach each step. The four object arguments are checked for null before the superclass
   * constructor runs.
   */
  public f(@NotNull long key,
           @NotNull final com.intellij.ide.u.v settings,
           @NotNull final com.intellij.ide.u.T binding,
           @NotNull final com.intellij.ide.u.U.C component,
           @NotNull final List surveys) throws IllegalAccessException {
    // Each call gets its own key, made by XOR-ing key with a fixed constant. Keys passed in three
    // parts are split into the top 16 bits (char), the next 16 bits (short) and the low 32 bits
    // (int), the layout findFirstOfType puts back together; for example, 0x0001000200000003 gives
    // the parts 1, 2 and 3.
    long superKey = key ^ 0x11eb8d502e4fL;
    long validateKey = key ^ 0x6645b4219da8L;
    long groupKey = key ^ 0x2c94fcf063fbL;
    long findKey = key ^ 0xd69df646ebL;
    int findHigh = (int) (findKey >>> 48);
    int findMiddle = (int) (findKey << 16 >>> 48);
    int findLow = (int) (findKey << 32 >>> 32);
    long bindKey = key ^ 0x1c887f186f0cL;
    long subscribeKey = key ^ 0x68ba9dcea3e5L;
    // Uses the same XOR constant as subscribeKey, so the two values are always equal.
    long childSubscribeKey = key ^ 0x68ba9dcea3e5L;
    // The value from v.u() steers the loop exit further down: a zero and a non-zero value take
    // different paths there.
    int flow = v.u();
    // throwNullArgument always ends by throwing, so none of these checks falls through. The index
    // is the parameter's position among the four object parameters: settings 0, binding 1,
    // component 2, surveys 3.
    if (settings == null) {
      throwNullArgument(0);
    }
    if (binding == null) {
      throwNullArgument(1);
    }
    if (component == null) {
      throwNullArgument(2);
    }
    if (surveys == null) {
      throwNullArgument(3);
    }
    // The superclass receives superKey and a static value read through the handle mj.c returns,
    // with get(null) because the field is static.
    super(settings, binding, component, superKey, (com.intellij.ide.u.U.q) mj.c(5064074203014662386L, key).get(null));
    // Any Throwable from the steps below, checked ones included, leaves the constructor unchanged
    // through rethrow.
    try {
      // Stores false through a reflective handle on this, before any of the reflective calls below
      // run.
      mj.c(5091108516693416871L, key).setBoolean(this, false);
      // The arguments, a derived key followed by the list, fit validate's signature. The call runs
      // on this and returns nothing that is used.
      Object[] validateArgs = mj.a(validateKey, surveys);
      Method validateMethod = mj.d(5091242960495876156L, key);
      try {
        validateMethod.invoke(this, validateArgs);
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the callee throws in InvocationTargetException. Throwing
        // the target restores the original exception type, and every reflective call in this file
        // repeats this pattern.
        throw e.getTargetException();
      }
      // Invoked with a null receiver, so the resolved method is static. The arguments (list, key)
      // fit groupByType, and the returned Map becomes handlers.
      Object[] groupArgs = mj.a(surveys, groupKey);
      Method groupMethod = mj.d(5091282298067898438L, key);
      Map map;
      try {
        map = (Map) groupMethod.invoke(null, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      handlers = map;
      // The arguments (list, char, short, int, T.class) fit findFirstOfType, which rebuilds
      // findKey from the three parts.
      Object[] findArgs = mj.a(surveys, (char) findHigh, (short) findMiddle, findLow, T.class);
      Method findMethod = mj.d(5091377052357915813L, key);
      Object optional;
      try {
        optional = findMethod.invoke(null, findArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The message is a decoded prefix, then String.valueOf(binding), then a decoded suffix. The
      // cast (int) messageKey keeps the low 32 bits of the constant as decode's seed.
      Object[] orElseArgs = mj.a((Supplier<IllegalStateException>) () -> {
        long messageKey = 68308633200639L;
        String name = String.valueOf(binding);
        return new IllegalStateException(decode(-1473357870 - -21840, 1473357870 - 32476, (int) messageKey) + name
            + decode(-1473357870 - -21838, -1473357870 - -31382, (int) messageKey));
      });
      Method orElseMethod = mj.d(5091412427967131149L, key);
      Object found;
      try {
        // Invoked on the Optional-shaped result with the supplier as its only argument. The result
        // is cast to T without any further check.
        found = orElseMethod.invoke(optional, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      target = (T) found;
      // The arguments (binding, key, component) fit bindTarget's parameter order.
      Object[] bindArgs = mj.a(binding, bindKey, component);
      Method bindMethod = mj.d(5091504125149130636L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers on this a consumer of lz values. Each value is forwarded, with a key derived
      // from the lambda's own constant, to a method on this whose argument order (element, key)
      // fits handleNode. Exceptions thrown inside the lambda escape through rethrow, because
      // Consumer cannot declare checked exceptions.
      Object[] subscribeArgs = mj.a(subscribeKey, mj.c(5091553944741464746L, key).get(null), (Consumer<lz>) handler -> {
        try {
          long lambdaKey = 100086202589208L;
          Object[] handleArgs = mj.a(handler, lambdaKey ^ 0x77bf9f5ebb14L);
          Method handleMethod = mj.d(7116899158122431595L, lambdaKey);
          try {
            handleMethod.invoke(this, handleArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Resolved from the same constant as the final subscription call, so both registrations go
      // through one method.
      Method subscribeMethod = mj.d(5115114950137404079L, key);
      try {
        subscribeMethod.invoke(this, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Walks surveys through reflective calls on its iterator. The Method is resolved again on
      // each pass, one lookup per call.
      Object[] iteratorArgs = mj.d();
      Method iteratorMethod = mj.d(4974136743882777686L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(surveys, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = mj.d();
        Method hasNextMethod = mj.d(4979643465142784719L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = mj.d();
        Method nextMethod = mj.d(4979710954950907737L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be an lz, or the cast throws ClassCastException.
        lz child = (lz) next;
        // Each element gets a consumer that forwards every change it reports to a method on this,
        // together with a static value and the split key.
        Object[] childArgs = mj.a(childSubscribeKey, mj.c(5105595240708217571L, key).get(null),
            (Consumer<com.intellij.ide.u.u.u>) change -> {
              try {
                long lambdaKey = 53741233765558L;
                long packedKey = lambdaKey ^ 0x6eedbc2e6d34L;
                // The packed key is split the same way as the outer keys: top 16 bits, middle 16
                // bits, low 32 bits. The static value and the change go between the short part and
                // the int part.
                Object[] changeArgs = mj.a((char) (int) (packedKey >>> 48), (short) (int) (packedKey << 16 >>> 48),
                    mj.c(-136090947057606107L, lambdaKey).get(null), change, (int) (packedKey << 32 >>> 32));
                Method changeMethod = mj.d(-108016612345600120L, lambdaKey);
                try {
                  changeMethod.invoke(this, changeArgs);
                  return;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
        Method childMethod = mj.d(5106066287808534045L, key);
        try {
          childMethod.invoke(child, childArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop goes on only while flow is non-zero. With zero, a non-negative key returns from
        // the constructor at this point, which skips the subscription below, and a negative key
        // leaves the loop after the first element.
        int proceed = flow;
        if (key >= 0L) {
          if (proceed == 0) {
            return;
          }
          proceed = flow;
        }
        if (proceed == 0) {
          break;
        }
      }
      // On each l3 event, the consumer walks surveys as it is at that moment and calls a method on
      // every item with the split key, a static value and the event. The closure holds the list
      // reference, not a copy of it.
      Object[] groupSubscribeArgs = mj.a(subscribeKey, mj.c(5105719692682840137L, key).get(null),
          (Consumer<com.intellij.ide.u.U.l3>) group -> surveys.forEach((Consumer<lz>) item -> {
            try {
              long lambdaKey = 2289465070525L;
              long packedKey = lambdaKey ^ 0x5c1829cb023fL;
              Object[] applyArgs = mj.a((char) (int) (packedKey >>> 48), (short) (int) (packedKey << 16 >>> 48),
                  mj.c(-7992149752896807036L, lambdaKey).get(null), group, (int) (packedKey << 32 >>> 32));
              Method applyMethod = mj.d(-7993615920540896258L, lambdaKey);
              try {
                applyMethod.invoke(item, applyArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }));
      // Uses subscribeKey again with the same method constant as the first subscription, so only
      // the static value and the consumer differ between the two calls.
      Method groupSubscribeMethod = mj.d(5115114950137404079L, key);
      try {
        groupSubscribeMethod.invoke(this, groupSubscribeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Throws IllegalStateException when a check fails; each message is built from two decoded
   * strings with the binding's text between them. The binding is looked up only so it can be named
   * in these messages.
   */
  private void validate(@NotNull long key, @NotNull List surveys) {
    try {
      long typeKey = key ^ 0x11bc330e4817L;
      int typeHigh = (int) (typeKey >>> 48);
      int typeMiddle = (int) (typeKey << 16 >>> 48);
      int typeLow = (int) (typeKey << 32 >>> 32);
      // A non-zero flow skips both the null check and the lookup below.
      int flow = v.l();
      Object source;
      resolved: {
        checked: {
          source = surveys;
          if (flow != 0) {
            break resolved;
          }
          if (source != null) {
            break checked;
          }
          // Passes index 4 to a static method, following the same index scheme that
          // throwNullArgument reads.
          Object[] reportArgs = mj.a(4);
          Method reportMethod = mj.d(-2665795550130982383L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The lookup is invoked on this with the split key and a static value, and its result is
        // used only as text for the messages.
        Object[] lookupArgs = mj.a((char) typeHigh, (short) typeMiddle, mj.c(-2637024119297666365L, key).get(null), typeLow);
        Method lookupMethod = mj.d(-2644739204367870085L, key);
        try {
          source = lookupMethod.invoke(this, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.u.T binding = (com.intellij.ide.u.T) source;
      boolean condition;
      checkedAll: {
        int proceed;
        ordered: {
          typeChecked: {
            nonEmpty: {
              // With zero flow and a positive key, three checks run in order. The Boolean from a
              // no-argument call on the list must be false, the list must hold a T, and it must
              // hold an lg; any failure throws. A key of zero or less jumps straight to the second
              // block and runs a different set of checks.
              Object[] emptyArgs = mj.d();
              Method emptyMethod = mj.d(-2847155043762475148L, key);
              try {
                condition = (Boolean) emptyMethod.invoke(surveys, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              proceed = flow;
              if (key <= 0L) {
                break ordered;
              }
              if (proceed != 0) {
                break typeChecked;
              }
              if (!condition) {
                break nonEmpty;
              }
              // Reached when the no-argument call returned true; String.valueOf writes "null" if
              // the binding is null.
              String name = String.valueOf(binding);
              throw new IllegalStateException(decode(-1026409170 + -(char) -5587, -1026540240 - -(char) -3619, (int) key)
                  + name + decode(-1026409170 + -(char) -5586, -1026540240 - -(char) -814, (int) key));
            }
            // ContainerUtil.exists is true when any element is an instance of T, and false for an
            // empty list.
            condition = ContainerUtil.exists(surveys, element -> element instanceof T);
          }
          // With a key of zero or less the T result goes straight to the final check, and the lg
          // test is skipped.
          if (key <= 0L) {
            break checkedAll;
          }
          proceed = flow;
        }
        hasType: {
          if (proceed != 0) {
            break checkedAll;
          }
          if (condition) {
            break hasType;
          }
          String name = String.valueOf(binding);
          throw new IllegalStateException(decode(-1026409170 + -(char) -5589, 1026409170 + (char) -11981, (int) key)
              + name + decode(-1026409170 + -(char) -5588, 1026409170 + (char) -3001, (int) key));
        }
        // Replaces the earlier result: only whether some element is an lg is left for the final
        // check.
        condition = ContainerUtil.exists(surveys, element -> element instanceof lg);
      }
      // Every path reaches this check, so one final false condition is enough to throw.
      if (!condition) {
        String name = String.valueOf(binding);
        throw new IllegalStateException(decode(-1026409170 + -(char) -5591, 1026540240 - (char) -5285, (int) key)
            + name + decode(-1026409170 + -(char) -5590, 1026409170 + (char) -1455, (int) key));
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wires the target into this component. It sets up the mapper and the key assignments, and when
   * the component reports this target as its owner, it also sets up two-way change forwarding with
   * every child.
   */
  private void bindTarget(@NotNull final com.intellij.ide.u.T target, @NotNull final long key,
                          @NotNull final com.intellij.ide.u.U.C component) {
    try {
      // Each key is made as in the constructor. listenKey and relayKey use the same XOR constant,
      // so they are always equal.
      long mapperKey = key ^ 0x58ad2b8173d4L;
      int mapperHigh = (int) (mapperKey >>> 48);
      int mapperMiddle = (int) (mapperKey << 16 >>> 48);
      int mapperLow = (int) (mapperKey << 32 >>> 32);
      long assignKey = key ^ 0x47b6d11cbafeL;
      int assignHigh = (int) (assignKey >>> 48);
      int assignMiddle = (int) (assignKey << 16 >>> 48);
      int assignLow = (int) (assignKey << 32 >>> 32);
      long ownerKey = key ^ 0x3f0dfef7f250L;
      int ownerHigh = (int) (ownerKey >>> 48);
      int ownerMiddle = (int) (ownerKey << 16 >>> 48);
      int ownerLow = (int) (ownerKey << 32 >>> 32);
      long nameKey = key ^ 0x36ff5fef914cL;
      long namedKey = key ^ 0x130e2c3108d5L;
      long childrenKey = key ^ 0x12b0dbea6d22L;
      long listenKey = key ^ 0x7432e2d6cce9L;
      long relayKey = key ^ 0x7432e2d6cce9L;
      int flow = v.l();
      // Index 5 reports a null target. The component check below uses index 6, and it runs only
      // when key is non-negative, because a negative key skips the whole mapped block.
      if (target == null) {
        Object[] reportArgs = mj.a(5);
        Method reportMethod = mj.d(3000888152116805813L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      mapped: {
        if (key < 0L) {
          break mapped;
        }
        if (component == null) {
          Object[] reportArgs = mj.a(6);
          Method reportMethod = mj.d(3000888152116805813L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Passes a mapper from an (lQ, l6) pair to an lz, along with three static values and the
        // split key. The mapper runs whenever the receiving method calls it, not during this call.
        Object[] mapperArgs = mj.a((char) mapperHigh, mj.c(3000745208533329318L, key).get(null),
            mj.c(3010898982988900305L, key).get(null), (short) mapperMiddle, mj.c(3000962692240477853L, key).get(null),
            (BiFunction<lQ, com.intellij.ide.u.U.l6, lz>) (group, type) -> {
              try {
                long lambdaKey = 84112423804346L;
                long innerKey = lambdaKey ^ 0x5af5bac57e25L;
                // A zero lambdaFlow returns the first call's result as it is, null included. A
                // non-zero lambdaFlow tries the fallbacks in order.
                int lambdaFlow = v.u();
                Object resolved;
                looked: {
                  direct: {
                    Object[] directArgs = mj.a(innerKey);
                    Method directMethod = mj.d(6849793037754710197L, lambdaKey);
                    try {
                      resolved = directMethod.invoke(group, directArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (lambdaFlow == 0) {
                      break looked;
                    }
                    if (resolved == null) {
                      break direct;
                    }
                    // A non-null direct result is not returned itself. The value read from a field
                    // of this, cast to T, is returned in its place.
                    return (T) mj.c(6872684816556620410L, lambdaKey).get(this);
                  }
                  // With no direct result, the l6 argument is used as the key for a lookup in a
                  // map read from this.
                  Object handlerMap = mj.c(6872608528288135505L, lambdaKey).get(this);
                  Object[] getArgs = mj.a(type);
                  Method getMethod = mj.d(6656968293398618847L, lambdaKey);
                  try {
                    resolved = getMethod.invoke(handlerMap, getArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                lz handler = (lz) resolved;
                lz chosen;
                picked: {
                  fallback: {
                    chosen = handler;
                    if (lambdaFlow == 0) {
                      break picked;
                    }
                    if (chosen == null) {
                      break fallback;
                    }
                    // A handler found for the type wins. Otherwise the chain below runs: three
                    // no-argument calls starting from the map, ending in a call with a null
                    // argument.
                    return handler;
                  }
                  Object handlerMap = mj.c(6872608528288135505L, lambdaKey).get(this);
                  Object[] valuesArgs = mj.d();
                  Method valuesMethod = mj.d(6655088649987556074L, lambdaKey);
                  Object values;
                  try {
                    values = valuesMethod.invoke(handlerMap, valuesArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] streamArgs = mj.d();
                  Method streamMethod = mj.d(6914967176659165833L, lambdaKey);
                  Object stream;
                  try {
                    stream = streamMethod.invoke(values, streamArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] firstArgs = mj.d();
                  Method firstMethod = mj.d(6872869676499273137L, lambdaKey);
                  Object first;
                  try {
                    first = firstMethod.invoke(stream, firstArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] orElseArgs = mj.a(null);
                  Method orElseMethod = mj.d(6872751001940038348L, lambdaKey);
                  Object fallbackValue;
                  try {
                    fallbackValue = orElseMethod.invoke(first, orElseArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  chosen = (lz) fallbackValue;
                }
                lz candidate = chosen;
                if (lambdaFlow == 0) {
                  return candidate;
                }
                if (candidate != null) {
                  return candidate;
                }
                // When every lookup comes back null, the mapper still returns the field value read
                // from this rather than null.
                return (T) mj.c(6872684816556620410L, lambdaKey).get(this);
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, mapperLow);
        Method mapperMethod = mj.d(3000808281500108935L, key);
        try {
          mapperMethod.invoke(this, mapperArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      char high = (char) assignHigh;
      short middle = (short) assignMiddle;
      // The key set of a map read from this is copied into a new ArrayList. The copy means later
      // changes to the map leave the list handed over here untouched.
      Object keysField = mj.c(3001071407678392593L, key).get(null);
      Object handlerMap = mj.c(3001153062482759575L, key).get(this);
      Object[] keySetArgs = mj.d();
      Method keySetMethod = mj.d(3073150616784681307L, key);
      Set set;
      try {
        set = (Set) keySetMethod.invoke(handlerMap, keySetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assignArgs = mj.a(high, middle, keysField, new ArrayList(set), assignLow);
      Method assignMethod = mj.d(2975214890429345858L, key);
      try {
        assignMethod.invoke(this, assignArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same method is called again, this time with two static values instead of a list.
      Object[] defaultsArgs = mj.a((char) assignHigh, (short) assignMiddle, mj.c(3000962692240477853L, key).get(null),
          mj.c(3092474488332046765L, key).get(null), assignLow);
      Method defaultsMethod = mj.d(2975214890429345858L, key);
      try {
        defaultsMethod.invoke(this, defaultsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The owner is asked of the component with the split owner key. The identity check below
      // means wiring runs only when it returns this very target object, not merely an equal one.
      Object[] ownerArgs = mj.a((char) ownerHigh, (short) ownerMiddle, ownerLow);
      Method ownerMethod = mj.d(2960795693471856201L, key);
      com.intellij.ide.u.T owner;
      try {
        owner = (com.intellij.ide.u.T) ownerMethod.invoke(component, ownerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (target == owner) {
        Object[] nameArgs = mj.a(nameKey);
        Method nameMethod = mj.d(2960994260875975052L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(component, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object children;
        collected: {
          children = name;
          if (key < 0L) {
            break collected;
          }
          // A null name skips this registration. The call gets the name, a static value and an
          // empty Z array.
          if (children != null) {
            Object[] namedArgs = mj.a(namedKey, mj.c(3004872511887268433L, key).get(null), name, new Z[0]);
            Method namedMethod = mj.d(3008632004874427962L, key);
            try {
              namedMethod.invoke(this, namedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The result is iterated as the set of children. The single argument, a key, fits
          // collectChildren's signature.
          Object[] childrenArgs = mj.a(childrenKey);
          Method childrenMethod = mj.d(3001171688517601065L, key);
          try {
            children = childrenMethod.invoke(this, childrenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArgs = mj.d();
        Method iteratorMethod = mj.d(3029712587345464154L, key);
        Object iterable = children;
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(iterable, iteratorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The method returns once the iterator is exhausted. The do-while repeats only while flow
        // is zero, so a non-zero flow wires only the first child.
        do {
          Object[] hasNextArgs = mj.d();
          Method hasNextMethod = mj.d(3032932256104988099L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] nextArgs = mj.d();
          Method nextMethod = mj.d(3032998644721662037L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lz child = (lz) next;
          // Registered on this: each lU change that this reports is forwarded to the child with a
          // split key and a static value.
          Object[] listenArgs = mj.a(listenKey, mj.c(3004872511887268433L, key).get(null), (Consumer<lU>) change -> {
            try {
              long lambdaKey = 35368063744979L;
              long packedKey = lambdaKey ^ 0x7e27e3ebaa51L;
              Object[] forwardArgs = mj.a((char) (int) (packedKey >>> 48), (short) (int) (packedKey << 16 >>> 48),
                  mj.c(4115245730478115582L, lambdaKey).get(null), change, (int) (packedKey << 32 >>> 32));
              Method forwardMethod = mj.d(4142989035668773776L, lambdaKey);
              try {
                forwardMethod.invoke(child, forwardArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method listenMethod = mj.d(3022079702444717475L, key);
          try {
            listenMethod.invoke(this, listenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Registered on the child: each lU change the child reports is forwarded to a method on
          // this. Together with the listener above, this gives forwarding in both directions.
          Object[] relayArgs = mj.a(relayKey, mj.c(3004872511887268433L, key).get(null), (Consumer<lU>) change -> {
            try {
              long lambdaKey = 16936840765792L;
              long packedKey = lambdaKey ^ 0x516a4d6b30e2L;
              Object[] forwardArgs = mj.a((char) (int) (packedKey >>> 48), (short) (int) (packedKey << 16 >>> 48),
                  mj.c(-6651986534539472819L, lambdaKey).get(null), change, (int) (packedKey << 32 >>> 32));
              Method forwardMethod = mj.d(-6677148360596915618L, lambdaKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method relayMethod = mj.d(3013040865929378065L, key);
          try {
            relayMethod.invoke(child, relayArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flow == 0);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a list with one value read from a field of this first, followed by the values of a
   * registry read from another field of this.
   */
  @NotNull
  private List collectChildren(final long key) {
    try {
      Object registry = mj.c(4937122218362938037L, key).get(this);
      Object[] sizeArgs = mj.d();
      Method sizeMethod = mj.d(4904787643320760004L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(registry, sizeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The capacity is the registry size plus one for the leading value, so a registry of 4 gives
      // room for 5 without growing.
      ArrayList studies = new ArrayList<>(size + 1);
      Object[] addArgs = mj.a(mj.c(4937327387886674334L, key).get(this));
      Method addMethod = mj.d(4914279247813105217L, key);
      try {
        addMethod.invoke(studies, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The registry field is read again, not reused from before.
      Object registryAgain = mj.c(4937122218362938037L, key).get(this);
      Object[] valuesArgs = mj.d();
      Method valuesMethod = mj.d(5170089118375811342L, key);
      Object values;
      try {
        values = valuesMethod.invoke(registryAgain, valuesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addAllArgs = mj.a(values);
      Method addAllMethod = mj.d(4937481478215753669L, key);
      try {
        addAllMethod.invoke(studies, addAllArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && studies == null) {
        Object[] reportArgs = mj.a(7);
        Method reportMethod = mj.d(4938013850356395415L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return studies;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void j(final long key) {
    try {
      long lookupKey = key ^ 0x4f25fb75c2edL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 48);
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      long applyKey = key ^ 0x63e2d25ec2a0L;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMiddle = (int) (applyKey << 16 >>> 48);
      int applyLow = (int) (applyKey << 32 >>> 32);
      int flow = v.l();
      Object[] lookupArgs = mj.a((char) lookupHigh, (short) lookupMiddle, mj.c(5880916135886166073L, key).get(null), lookupLow);
      Method lookupMethod = mj.d(5886663402736131457L, key);
      Object result;
      try {
        result = lookupMethod.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.u.T binding = (com.intellij.ide.u.T) result;
      int proceed = flow;
      if (proceed != 0) {
        return;
      }
      if (binding == null) {
        return;
      }
      char high = (char) applyHigh;
      short middle = (short) applyMiddle;
      Object applyField = mj.c(5879160108367290255L, key).get(null);
      Object[] convertArgs = mj.a(binding);
      Method convertMethod = mj.d(5906977417323038838L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(this, convertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = mj.a(high, middle, applyField, converted, applyLow);
      Method applyMethod = mj.d(5842350115926050844L, key);
      try {
        applyMethod.invoke(this, applyArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs for each handler event the constructor subscribes to. With a non-zero flow it applies a
   * change to an lg container at most once per instance, guarded by a boolean stored after the
   * apply step.
   */
  private void handleNode(final lz item, final long key) {
    try {
      long dataKey = key ^ 0x5e72b3f34ac3L;
      int dataHigh = (int) (dataKey >>> 48);
      int dataMiddle = (int) (dataKey << 16 >>> 48);
      int dataLow = (int) (dataKey << 32 >>> 32);
      long matchKey = key ^ 0x614362d55868L;
      long checkKey = key ^ 0x5e349e6467aaL;
      long listKey = key ^ 0x3a32f432f893L;
      long applyKey = key ^ 0x12d29a6ea505L;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMiddle = (int) (applyKey << 16 >>> 48);
      int applyLow = (int) (applyKey << 32 >>> 32);
      int flow = v.u();
      lz node;
      resolved: {
        boolean flag;
        checked: {
          // Reads a boolean on this through a reflective handle; the same handle is set to true at
          // the end of this method.
          flag = mj.c(-2748486926055602981L, key).getBoolean(this);
          if (flow == 0) {
            break checked;
          }
          // Once the flag is true, a non-zero flow returns here, so later events do nothing.
          if (flag) {
            return;
          }
          node = item;
          if (flow == 0) {
            break resolved;
          }
          // With a non-zero flow, only lg items go on. A zero flow instead skips the type test and
          // goes on only when the flag is already true.
          flag = node instanceof lg;
        }
        if (!flag) {
          return;
        }
        node = item;
      }
      lg container = (lg) node;
      Object source;
      picked: {
        Object[] kindArgs = mj.a((char) dataHigh, (short) dataMiddle, mj.c(-2758919327048040155L, key).get(null), dataLow);
        Method kindMethod = mj.d(-2763525585048306406L, key);
        Object kind;
        try {
          kind = kindMethod.invoke(item, kindArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compared by reference, so the kind must be that exact static lk instance.
        if (kind != (lk) mj.c(-2757548929721033204L, key).get(null)) {
          return;
        }
        source = container;
        if (flow == 0) {
          break picked;
        }
        // The arguments (key, container) fit matches(long, lL). The call is static, and a false
        // result ends the method.
        Object[] matchArgs = mj.a(matchKey, source);
        Method matchMethod = mj.d(-2749558857433676953L, key);
        boolean matched;
        try {
          matched = (Boolean) matchMethod.invoke(null, matchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!matched) {
          return;
        }
        Object[] groupArgs = mj.a((char) dataHigh, (short) dataMiddle, mj.c(-2758816528550741646L, key).get(null), dataLow);
        Method groupMethod = mj.d(-2763525585048306406L, key);
        try {
          source = groupMethod.invoke(item, groupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      lQ group = (lQ) source;
      // On the main path (key non-negative, flow non-zero), the method returns when the skip call
      // on the group is true. It applies when the list from the group is null or when the
      // no-argument Boolean call on that list is true, and returns otherwise. The list is fetched
      // a second time before that call.
      apply: {
        Object value;
        ready: {
          int proceed;
          candidates: {
            loaded: {
              value = group;
              proceed = flow;
              if (key < 0L) {
                break candidates;
              }
              if (proceed == 0) {
                break loaded;
              }
              Object[] skipArgs = mj.a(checkKey);
              Method skipMethod = mj.d(-2757677086121053302L, key);
              Object receiver = value;
              boolean skip;
              try {
                skip = (Boolean) skipMethod.invoke(receiver, skipArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skip) {
                return;
              }
              Object[] listArgs = mj.a(listKey);
              Method listMethod = mj.d(-2758108706139292157L, key);
              try {
                value = listMethod.invoke(group, listArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (key < 0L) {
              break ready;
            }
            proceed = flow;
          }
          reloaded: {
            if (proceed == 0) {
              break reloaded;
            }
            if (value == null) {
              break apply;
            }
            Object[] listArgs = mj.a(listKey);
            Method listMethod = mj.d(-2758108706139292157L, key);
            try {
              value = listMethod.invoke(group, listArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          List list = (List) value;
          Object[] emptyArgs = mj.d();
          Method emptyMethod = mj.d(-2690742052191310432L, key);
          try {
            value = emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean empty = (Boolean) value;
        if (empty) {
          break apply;
        }
        return;
      }
      // Invoked on the container with the split apply key. Only after it returns normally is the
      // flag set, so a throwing apply leaves it false and allows another try.
      Object[] applyArgs = mj.a((char) applyHigh, (short) applyMiddle, applyLow);
      Method applyMethod = mj.d(-2754596272248451326L, key);
      try {
        applyMethod.invoke(container, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mj.c(-2748486926055602981L, key).setBoolean(this, true);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With a non-zero flow and a positive key, it returns false for a null group or when the skip
   * call is true. Otherwise it returns whether the group's value is, by reference, one static z
   * instance.
   */
  private static boolean matches(@NotNull final long key, @NotNull final lL binder) {
    try {
      long groupKey = key ^ 0x3f31d12612abL;
      int groupHigh = (int) (groupKey >>> 48);
      int groupMiddle = (int) (groupKey << 16 >>> 48);
      int groupLow = (int) (groupKey << 32 >>> 32);
      long checkKey = key ^ 0x3f77fcb13fc2L;
      long typeKey = key ^ 0x5b7196e7a0fbL;
      int flow = v.u();
      Object source;
      resolved: {
        checked: {
          source = binder;
          if (flow == 0) {
            break resolved;
          }
          if (source != null) {
            break checked;
          }
          // Index 8 reports a null binder.
          Object[] reportArgs = mj.a(8);
          Method reportMethod = mj.d(-9098080900892563283L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] groupArgs = mj.a((char) groupHigh, (short) groupMiddle, mj.c(-9104213739069626566L, key).get(null), groupLow);
        Method groupMethod = mj.d(-9093439053496801934L, key);
        try {
          source = groupMethod.invoke(binder, groupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      lQ group = (lQ) source;
      Object value;
      decided: {
        int proceed;
        ordered: {
          // With a zero flow, no skip or type call runs at all: for a positive key the group
          // itself is compared with the static instance.
          value = group;
          proceed = flow;
          if (key < 0L) {
            break ordered;
          }
          if (proceed != 0) {
            if (value == null) {
              return false;
            }
            value = group;
          }
          if (key <= 0L) {
            break decided;
          }
          proceed = flow;
        }
        if (proceed == 0) {
          break decided;
        }
        Object[] skipArgs = mj.a(checkKey);
        Method skipMethod = mj.d(-9092026514843603998L, key);
        Object receiver = value;
        boolean skip;
        try {
          skip = (Boolean) skipMethod.invoke(receiver, skipArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (skip) {
          return false;
        }
        Object[] typeArgs = mj.a(typeKey);
        Method typeMethod = mj.d(-9092385027069385109L, key);
        try {
          value = typeMethod.invoke(group, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (value == (com.intellij.ide.u.N.z) mj.c(-9087234556107973589L, key).get(null)) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Collects up to three entries, one each for the first element matching l8, lg and l6, into a
   * map whose keys are static values read through mj.c.
   */
  private static Map groupByType(@NotNull final List items, final long key) {
    try {
      long typeKey = key ^ 0x2c4261062510L;
      int typeHigh = (int) (typeKey >>> 48);
      int typeMiddle = (int) (typeKey << 16 >>> 48);
      int typeLow = (int) (typeKey << 32 >>> 32);
      // Index 9 reports a null list.
      if (items == null) {
        Object[] reportArgs = mj.a(9);
        Method reportMethod = mj.d(2689348007063833666L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A LinkedHashMap keeps insertion order, so iterating it gives l8, lg, l6 in that order. If
      // two keys are equal, the later put replaces the value but the entry keeps its first
      // position.
      LinkedHashMap map = new LinkedHashMap<>();
      // The arguments (list, split key, class) fit findFirstOfType. Each of the three searches
      // uses the same typeKey parts.
      Object[] firstArgs = mj.a(items, (char) typeHigh, (short) typeMiddle, typeLow, l8.class);
      Method firstMethod = mj.d(2689520756373460830L, key);
      Object firstFound;
      try {
        firstFound = firstMethod.invoke(null, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer is handed to a method on the search result. It stores the element it receives
      // under one static key.
      Object[] firstActionArgs = mj.a((Consumer<lz>) handler -> {
        try {
          long lambdaKey = 68074768707786L;
          Object[] putArgs = mj.a(mj.c(3554110239535571678L, lambdaKey).get(null), handler);
          Method putMethod = mj.d(3581324803100515616L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method firstActionMethod = mj.d(2670869108429069759L, key);
      try {
        firstActionMethod.invoke(firstFound, firstActionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = mj.a(items, (char) typeHigh, (short) typeMiddle, typeLow, lg.class);
      Method secondMethod = mj.d(2689520756373460830L, key);
      Object secondFound;
      try {
        secondFound = secondMethod.invoke(null, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondActionArgs = mj.a((Consumer<lz>) handler -> {
        try {
          long lambdaKey = 21826340196080L;
          Object[] putArgs = mj.a(mj.c(1109758301856035873L, lambdaKey).get(null), handler);
          Method putMethod = mj.d(1119502807417955098L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method secondActionMethod = mj.d(2670869108429069759L, key);
      try {
        secondActionMethod.invoke(secondFound, secondActionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = mj.a(items, (char) typeHigh, (short) typeMiddle, typeLow, l6.class);
      Method thirdMethod = mj.d(2689520756373460830L, key);
      Object thirdFound;
      try {
        thirdFound = thirdMethod.invoke(null, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdActionArgs = mj.a((Consumer<lz>) handler -> {
        try {
          long lambdaKey = 65376404258426L;
          Object[] putArgs = mj.a(mj.c(4594640026104385023L, lambdaKey).get(null), handler);
          Method putMethod = mj.d(4540593191336285072L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method thirdActionMethod = mj.d(2670869108429069759L, key);
      try {
        thirdActionMethod.invoke(thirdFound, thirdActionArgs);
        // The map is returned only after the third action has completed.
        return map;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the result of a static reflective call applied to the first element of the class or
   * one of its subclasses, or to null when there is none.
   */
  private static Optional findFirstOfType(final List items, final char keyHigh, final short keyMiddle, final int keyLow,
                                          final Class clazz) {
    try {
      // Reassembles the three parts into one long. The char supplies the top 16 bits, the
      // sign-extended short is masked to bits 32 to 47 by the shift pair, and the int's sign bits
      // are cleared. For example, parts 1, 2, 3 give 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // ContainerUtil.find scans in list order and returns null when nothing matches. A null
      // element would make getClass throw NullPointerException.
      Object[] args = mj.a((lz) ContainerUtil.find(items, element -> clazz.isAssignableFrom(element.getClass())));
      Method method = mj.d(76495907006167L, key);
      try {
        return (Optional) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a null argument at the given parameter index and throws it.
  private static void throwNullArgument(int index) {
    // The key is truncated to int and used as the seed for each decode call below.
    long key = 109330203489392L;
    int flow = v.l();
    String format;
    // Index 7 gets its own format string; all other indexes share one.
    switch (index) {
      case 7:
        format = decode(-1810994190 - -21167, -1810994190 - -6132, (int) key);
        break;
      default:
        format = decode(-1810994190 - -21180, 1810994190 - 9011, (int) key);
        break;
    }
    // With a zero flow, index 7 gets a two-element array and every other index gets three. A
    // non-zero flow sizes the array by the index itself.
    int size;
    if (flow != 0) {
      size = index;
    }
    else if (index == 7) {
      size = 2;
    }
    else {
      size = 3;
    }
    Object[] args = new Object[size];
    if (flow == 0) {
      // Indexes share the first argument in groups: 1 and 5, 2 and 6, then 3, 4 and 9. Index 7 and
      // index 8 each have their own, and all other indexes, 0 included, take the default.
      switch (index) {
        case 1:
        case 5:
          args[0] = decode(-1810994190 - -21169, -1810994190 - -18779, (int) key);
          break;
        case 2:
        case 6:
          args[0] = decode(-1810994190 - -21168, -1810994190 - -30263, (int) key);
          break;
        case 3:
        case 4:
        case 9:
          args[0] = decode(-1810994190 - -21171, -1810994190 - -(char) -32189, (int) key);
          break;
        case 7:
          args[0] = decode(-1810994190 - -21170, -1810994190 - -8018, (int) key);
          break;
        case 8:
          args[0] = decode(-1810994190 - -21173, -1810994190 - -30495, (int) key);
          break;
        default:
          args[0] = decode(-1810994190 - -21166, 1810994190 - 31532, (int) key);
          break;
      }
    }
    // The second argument is one string for index 7 and another for the rest.
    if (index == 7) {
      args[1] = decode(-1810994190 - -21191, 1810994190 - 32235, (int) key);
    }
    else {
      args[1] = decode(-1810994190 - -21172, 1810994190 - 29932, (int) key);
      if (flow != 0) {
        args[1] = decode(-1810994190 - -21191, 1810994190 - 32235, (int) key);
      }
    }
    // a non-zero flow value falls through into the following entries
    switch (index) {
      // With a zero flow, each case breaks after its own assignment, and index 7 writes nothing,
      // which fits its two-element array. For example, index 3 takes the default entry, and index
      // 8 takes its own.
      default:
        args[2] = decode(-1810994190 - -21190, -1810994190 - -27181, (int) key);
        if (flow == 0) {
          break;
        }
      case 4:
        args[2] = decode(-1810994190 - -21193, -1810994190 - -7295, (int) key);
        if (flow == 0) {
          break;
        }
      case 5:
      case 6:
        args[2] = decode(-1810994190 - -21192, -1810994190 - -27869, (int) key);
        if (flow == 0) {
          break;
        }
      case 7:
        if (flow == 0) {
          break;
        }
      case 8:
        args[2] = decode(-1810994190 - -21195, -1810994190 - -27749, (int) key);
        if (flow == 0) {
          break;
        }
      case 9:
        args[2] = decode(-1810994190 - -21194, 1810994190 - 9762, (int) key);
    }
    // String.format fills the format's placeholders from args in order. Arguments the format does
    // not use are ignored.
    String message = String.format(format, args);
    RuntimeException exception;
    // Index 7 gives IllegalStateException; every other index gives IllegalArgumentException.
    switch (index) {
      case 7:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes the string table entry picked by the given parts and caches the result.
  private static String decode(int indexPart, int keyPart, int seed) {
    // The slot is the low 16 bits of indexPart ^ seed ^ 0xffff8ad9. It must fall below the table
    // size of 22, or the array access throws. For example, when indexPart ^ seed equals 0xffff8ad9
    // ^ 5, the slot is 5.
    int slot = (indexPart ^ seed ^ 0xffff8ad9) & 0xffff;
    // Each slot is decoded once; later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first char picks the base through this fixed table, and
      // values above 254 fall to the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 160; break;
        case 1: shift = 158; break;
        case 2: shift = 181; break;
        case 3: shift = 24; break;
        case 4: shift = 191; break;
        case 5: shift = 156; break;
        case 6: shift = 135; break;
        case 7: shift = 183; break;
        case 8: shift = 4; break;
        case 9: shift = 75; break;
        case 10: shift = 95; break;
        case 11: shift = 93; break;
        case 12: shift = 224; break;
        case 13: shift = 19; break;
        case 14: shift = 57; break;
        case 15: shift = 210; break;
        case 16: shift = 36; break;
        case 17: shift = 235; break;
        case 18: shift = 168; break;
        case 19: shift = 137; break;
        case 20: shift = 105; break;
        case 21: shift = 60; break;
        case 22: shift = 226; break;
        case 23: shift = 14; break;
        case 24: shift = 211; break;
        case 25: shift = 196; break;
        case 26: shift = 152; break;
        case 27: shift = 148; break;
        case 28: shift = 84; break;
        case 29: shift = 74; break;
        case 30: shift = 162; break;
        case 31: shift = 103; break;
        case 32: shift = 198; break;
        case 33: shift = 76; break;
        case 34: shift = 59; break;
        case 35: shift = 185; break;
        case 36: shift = 50; break;
        case 37: shift = 180; break;
        case 38: shift = 115; break;
        case 39: shift = 91; break;
        case 40: shift = 213; break;
        case 41: shift = 222; break;
        case 42: shift = 178; break;
        case 43: shift = 144; break;
        case 44: shift = 146; break;
        case 45: shift = 69; break;
        case 46: shift = 116; break;
        case 47: shift = 9; break;
        case 48: shift = 52; break;
        case 49: shift = 204; break;
        case 50: shift = 31; break;
        case 51: shift = 154; break;
        case 52: shift = 98; break;
        case 53: shift = 228; break;
        case 54: shift = 6; break;
        case 55: shift = 216; break;
        case 56: shift = 29; break;
        case 57: shift = 38; break;
        case 58: shift = 18; break;
        case 59: shift = 1; break;
        case 60: shift = 94; break;
        case 61: shift = 254; break;
        case 62: shift = 121; break;
        case 63: shift = 150; break;
        case 64: shift = 120; break;
        case 65: shift = 12; break;
        case 66: shift = 132; break;
        case 67: shift = 64; break;
        case 68: shift = 110; break;
        case 69: shift = 34; break;
        case 70: shift = 15; break;
        case 71: shift = 245; break;
        case 72: shift = 169; break;
        case 73: shift = 186; break;
        case 74: shift = 23; break;
        case 75: shift = 138; break;
        case 76: shift = 151; break;
        case 77: shift = 176; break;
        case 78: shift = 70; break;
        case 79: shift = 26; break;
        case 80: shift = 184; break;
        case 81: shift = 231; break;
        case 82: shift = 193; break;
        case 83: shift = 73; break;
        case 84: shift = 90; break;
        case 85: shift = 159; break;
        case 86: shift = 109; break;
        case 87: shift = 221; break;
        case 88: shift = 2; break;
        case 89: shift = 166; break;
        case 90: shift = 206; break;
        case 91: shift = 99; break;
        case 92: shift = 42; break;
        case 93: shift = 43; break;
        case 94: shift = 240; break;
        case 95: shift = 127; break;
        case 96: shift = 87; break;
        case 97: shift = 32; break;
        case 98: shift = 173; break;
        case 99: shift = 155; break;
        case 100: shift = 83; break;
        case 101: shift = 205; break;
        case 102: shift = 40; break;
        case 103: shift = 147; break;
        case 104: shift = 244; break;
        case 105: shift = 106; break;
        case 106: shift = 72; break;
        case 107: shift = 220; break;
        case 108: shift = 174; break;
        case 109: shift = 131; break;
        case 110: shift = 153; break;
        case 111: shift = 125; break;
        case 112: shift = 118; break;
        case 113: shift = 179; break;
        case 114: shift = 237; break;
        case 115: shift = 234; break;
        case 116: shift = 219; break;
        case 117: shift = 202; break;
        case 118: shift = 35; break;
        case 119: shift = 11; break;
        case 120: shift = 251; break;
        case 121: shift = 199; break;
        case 122: shift = 20; break;
        case 123: shift = 255; break;
        case 124: shift = 68; break;
        case 125: shift = 3; break;
        case 126: shift = 56; break;
        case 127: shift = 123; break;
        case 128: shift = 197; break;
        case 129: shift = 61; break;
        case 130: shift = 51; break;
        case 131: shift = 114; break;
        case 132: shift = 145; break;
        case 133: shift = 71; break;
        case 134: shift = 208; break;
        case 135: shift = 238; break;
        case 136: shift = 22; break;
        case 137: shift = 49; break;
        case 138: shift = 233; break;
        case 139: shift = 21; break;
        case 140: shift = 207; break;
        case 141: shift = 78; break;
        case 142: shift = 149; break;
        case 143: shift = 113; break;
        case 144: shift = 194; break;
        case 145: shift = 44; break;
        case 146: shift = 134; break;
        case 147: shift = 13; break;
        case 148: shift = 0; break;
        case 149: shift = 62; break;
        case 150: shift = 165; break;
        case 151: shift = 209; break;
        case 152: shift = 253; break;
        case 153: shift = 139; break;
        case 154: shift = 171; break;
        case 155: shift = 117; break;
        case 156: shift = 107; break;
        case 157: shift = 25; break;
        case 158: shift = 172; break;
        case 159: shift = 47; break;
        case 160: shift = 157; break;
        case 161: shift = 27; break;
        case 162: shift = 80; break;
        case 163: shift = 104; break;
        case 164: shift = 236; break;
        case 165: shift = 39; break;
        case 166: shift = 215; break;
        case 167: shift = 243; break;
        case 168: shift = 67; break;
        case 169: shift = 77; break;
        case 170: shift = 82; break;
        case 171: shift = 30; break;
        case 172: shift = 126; break;
        case 173: shift = 143; break;
        case 174: shift = 188; break;
        case 175: shift = 128; break;
        case 176: shift = 79; break;
        case 177: shift = 65; break;
        case 178: shift = 63; break;
        case 179: shift = 33; break;
        case 180: shift = 58; break;
        case 181: shift = 192; break;
        case 182: shift = 112; break;
        case 183: shift = 189; break;
        case 184: shift = 41; break;
        case 185: shift = 239; break;
        case 186: shift = 48; break;
        case 187: shift = 232; break;
        case 188: shift = 230; break;
        case 189: shift = 136; break;
        case 190: shift = 161; break;
        case 191: shift = 101; break;
        case 192: shift = 252; break;
        case 193: shift = 85; break;
        case 194: shift = 96; break;
        case 195: shift = 53; break;
        case 196: shift = 46; break;
        case 197: shift = 37; break;
        case 198: shift = 200; break;
        case 199: shift = 86; break;
        case 200: shift = 124; break;
        case 201: shift = 246; break;
        case 202: shift = 141; break;
        case 203: shift = 81; break;
        case 204: shift = 217; break;
        case 205: shift = 7; break;
        case 206: shift = 130; break;
        case 207: shift = 92; break;
        case 208: shift = 203; break;
        case 209: shift = 89; break;
        case 210: shift = 225; break;
        case 211: shift = 241; break;
        case 212: shift = 187; break;
        case 213: shift = 201; break;
        case 214: shift = 163; break;
        case 215: shift = 229; break;
        case 216: shift = 214; break;
        case 217: shift = 142; break;
        case 218: shift = 247; break;
        case 219: shift = 170; break;
        case 220: shift = 250; break;
        case 221: shift = 8; break;
        case 222: shift = 54; break;
        case 223: shift = 5; break;
        case 224: shift = 212; break;
        case 225: shift = 227; break;
        case 226: shift = 55; break;
        case 227: shift = 28; break;
        case 228: shift = 248; break;
        case 229: shift = 66; break;
        case 230: shift = 177; break;
        case 231: shift = 140; break;
        case 232: shift = 218; break;
        case 233: shift = 88; break;
        case 234: shift = 249; break;
        case 235: shift = 17; break;
        case 236: shift = 108; break;
        case 237: shift = 102; break;
        case 238: shift = 10; break;
        case 239: shift = 16; break;
        case 240: shift = 45; break;
        case 241: shift = 223; break;
        case 242: shift = 111; break;
        case 243: shift = 190; break;
        case 244: shift = 175; break;
        case 245: shift = 129; break;
        case 246: shift = 119; break;
        case 247: shift = 164; break;
        case 248: shift = 100; break;
        case 249: shift = 195; break;
        case 250: shift = 97; break;
        case 251: shift = 167; break;
        case 252: shift = 133; break;
        case 253: shift = 242; break;
        case 254: shift = 182; break;
        default: shift = 122; break;
      }
      int base = shift;
      int mixed;
      // The even key is the low byte of keyPart ^ seed minus the base, wrapped into 0..255; for
      // example, a byte of 10 with a base of 20 gives 246.
      int evenKey = ((mixed = keyPart ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key is built the same way from bits 8 to 15 of the same mix.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions are XOR-ed with separate keys, so each key follows only
      // its own half of the string. Because the keys stay within 0..255, only the low byte of each
      // char changes.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the char just decoded; for example, key
          // 0x10 and char 0x41 give 0x202 ^ 0x41, masked to 0x43.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning returns the canonical pooled instance, so equal decoded texts share one String.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to a type parameter is unchecked and erased, so the original Throwable leaves
    // unchanged without being declared. Writing call sites as "throw rethrow(x)" tells the
    // compiler that the statement never completes.
    throw (E) thrown;
  }

  // Unmasks the packed string table chunk by chunk with a position-dependent XOR mask.
  static {
    // Holds 22 masked entries, matching the size of the decode cache.
    String[] table = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Each source begins with a chunk of a known length, 18 for the first source and 10 for the
    // second. After each chunk comes a char that gives the next chunk's length.
    char chunkLength = '\u0012';
    int offset = -1;
    decoding:
    while (true) {
      // The first source is unmasked with seed 67 and the second with seed 85.
      int seed = 67;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int mask;
          // The mask repeats every seven positions. For example, position 8 uses mask 116, so with
          // seed 67 that char is XOR-ed with 67 ^ 116 = 55.
          switch (pos % 7) {
            case 0:
              mask = 16;
              break;
            case 1:
              mask = 116;
              break;
            case 2:
              mask = 38;
              break;
            case 3:
              mask = 95;
              break;
            case 4:
              mask = 7;
              break;
            case 5:
              mask = 32;
              break;
            default:
              mask = 44;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
          pos++;
        } while (pos < chars.length);
        String value = new String(chars).intern();
        // Stage -1 handles the first source and stage 0 the second; only the end of the second
        // source publishes the table.
        switch (stage) {
          case 0:
            table[count++] = value;
            // Moves offset onto the length char. The next pass increments offset before taking the
            // substring, which skips that char.
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            // Both static arrays are assigned only here, after every chunk has been stored.
            encodedStrings = table;
            decodedStrings = new String[22];
            break decoding;
          default:
            table[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue decoding;
            }
            // Switches to the second source, resetting offset to -1 so that the increment before
            // the substring starts at 0.
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\n';
            offset = -1;
            break;
        }
        seed = 85;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }
}
