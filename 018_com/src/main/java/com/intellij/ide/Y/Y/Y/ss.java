/*
 * Builds a component whose constructor and methods reach their state only through reflective
 * calls. Each method derives secondary long keys by XOR-ing its key argument with fixed constants.
 * It uses s.c for handles read with get or setBoolean and s.d for a Method, packs arguments with
 * s.a, then invokes. The constructor stores the owner and resolver, then runs a fixed series of
 * invocations: value writes, a combining function, two listeners and three mapping functions, one
 * of them this::s. Every InvocationTargetException is unwrapped to its target, and every throwable
 * leaves through rethrow, so checked exceptions escape undeclared.
 */
package com.intellij.ide.Y.Y.Y;

import com.jetbrains.codeWithMe.model.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base component whose properties, fields and methods are reached through keyed reflective lookups.
 * Every {@code long} key parameter selects the members that are resolved.
 */
public abstract class ss extends sE {
  @NotNull
  protected final com.intellij.ide.Y.p x;
  /**
   * Resolver passed to the constructor; the last mapping lambda also captures the constructor
   * parameter itself, so both refer to the same object.
   */
  protected final com.intellij.ide.Y.Y.sV T;
  private boolean a;

  protected ss(@NotNull com.intellij.ide.Y.p owner, @NotNull com.intellij.ide.Y.q initialValue,
               @NotNull com.intellij.ide.Y.Y.sV resolver, @NotNull com.intellij.ide.Y.Y.A config, long key) {
    // The XOR-ed key is split into three parts: bits 32 and up as an int, bits 16–31 as an int,
    // and the low 16 bits as a char. For example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
    super((int) ((key ^ 0x35d7b4b5633fL) >>> 32), (int) ((key ^ 0x35d7b4b5633fL) << 32 >>> 48), config,
          (char) ((key ^ 0x35d7b4b5633fL) << 48 >>> 48));
    try {
      // Each derived key is the constructor key XOR a fixed constant, so a given key always yields
      // the same set of derived keys.
      long resetKey = key ^ 0x374e612c7659L;
      long valueKey = key ^ 0x72ef3be3e625L;
      long combineKey = key ^ 0x1c17f9207d43L;
      long listenerKey = key ^ 0x873ee3a0f82L;
      long mapKey = key ^ 0x52093bbe6ad2L;
      // mapKey is split the same way as the super call's key and passed as int, int, char to each
      // of the three mapping registrations.
      int mapHigh = (int) (mapKey >>> 32);
      int mapMid = (int) (mapKey << 32 >>> 48);
      int mapLow = (int) (mapKey << 48 >>> 48);
      this.x = owner;
      T = resolver;

      // The same Method and resetKey are applied, with a null third argument, to two different
      // static handles; the combiner registered below takes exactly these two handles as its
      // inputs.
      Object[] args = s.a(s.c(-1373934928586092416L, key).get(null), resetKey, null);
      Method method = s.d(-1377312854192685259L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping hands the caller the exception thrown inside the invoked method instead of
        // the reflective wrapper.
        throw e.getTargetException();
      }

      args = s.a(s.c(-1435588471266908703L, key).get(null), resetKey, null);
      method = s.d(-1377312854192685259L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This Method with valueKey is used three times: with null here and for a second handle, and
      // with initialValue for a third handle last.
      args = s.a(s.c(-1375753309559976106L, key).get(null), valueKey, null);
      method = s.d(-1393738915844938822L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Combines two properties: the preferred value wins when present, and a flag records which one was used.
      args = s.a(s.c(-1375930038392177026L, key).get(null), combineKey, s.c(-1435588471266908703L, key).get(null),
                 s.c(-1373934928586092416L, key).get(null), (BiFunction<O, O, O>) (fallback, preferred) -> {
          try {
            // Lambda keys are fixed constants, not derived from the constructor key, so the
            // lookups inside do not vary with it.
            long lambdaKey = 111025084293477L;
            String[] flags = r.s();
            // When r.s() returns null, preferred is returned as is and the boolean handle is not
            // written, so it keeps its earlier value.
            if (flags == null) {
              return preferred;
            }
            // Trace: preferred null sets the boolean to false and yields fallback; preferred
            // non-null sets it to true and yields preferred.
            if (preferred == null) {
              s.c(-1922781457145557990L, lambdaKey).setBoolean(this, false);
              return fallback;
            }
            s.c(-1922781457145557990L, lambdaKey).setBoolean(this, true);
            return preferred;
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      method = s.d(-1437339096502063476L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = s.a(s.c(-1375930038392177026L, key).get(null), (Consumer<O>) value -> {
        try {
          long lambdaKey = 42584912053506L;
          long callKey = lambdaKey ^ 0x315845eeddc3L;
          // Only a null value does any work; every non-null value returns at once.
          if (value != null) {
            return;
          }
          r state;
          // The boolean read here selects which of two static r values is forwarded, with callKey,
          // to a method on this.
          if (s.c(4699411870629111933L, lambdaKey).getBoolean(this)) {
            state = (r) s.c(5148963887602563866L, lambdaKey).get(null);
          }
          else {
            state = (r) s.c(5154868891989560955L, lambdaKey).get(null);
          }
          Object[] callArgs = s.a(state, callKey, null);
          Method call = s.d(5150089750593492143L, lambdaKey);
          try {
            call.invoke(this, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, listenerKey);
      method = s.d(-1382439729329390071L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers this::s as the mapping from the handle that later receives initialValue; the
      // registration happens before that value is stored.
      args = s.a(s.c(-1371450910342893741L, key).get(null), mapHigh, mapMid, (char) mapLow,
                 s.c(-1377582099227520207L, key).get(null), (Function<com.intellij.ide.Y.q, F>) this::s);
      method = s.d(-1437873633847115428L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = s.a(s.c(-1377481101321795869L, key).get(null), valueKey, null);
      method = s.d(-1393738915844938822L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = s.a(s.c(-1371450910342893741L, key).get(null), (Consumer<F>) item -> {
        try {
          long lambdaKey = 135030383458434L;
          long checkKey = lambdaKey ^ 0x71ec1b6bb126L;
          long extractKey = lambdaKey ^ 0x4f96511ddccL;
          int extractHigh = (int) (extractKey >>> 32);
          int extractMid = (int) (extractKey << 32 >>> 48);
          int extractLow = (int) (extractKey << 48 >>> 48);
          long refreshKey = lambdaKey ^ 0x288d3ba5303fL;
          String[] flags = r.s();
          Object current = item;
          // With flags null, the item itself is current; otherwise a check on the item can stop
          // processing, and if it does not, current becomes a value extracted from the item.
          if (flags != null) {
            Object[] callArgs = s.a(checkKey);
            Method call = s.d(4248019260983251302L, lambdaKey);
            boolean skip;
            try {
              skip = (Boolean) call.invoke(current, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A true result ends the listener without the refresh call.
            if (skip) {
              return;
            }
            callArgs = s.a(extractHigh, extractMid, (char) extractLow);
            call = s.d(4246257771261860423L, lambdaKey);
            try {
              current = call.invoke(item, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The refresh runs only for a non-null current. For example, with flags non-null, a
          // false check and a null extraction result, nothing is refreshed.
          if (current != null) {
            Object[] callArgs = s.a(s.c(4249267600822915321L, lambdaKey).get(null), refreshKey, null);
            Method call = s.d(4229491057033377184L, lambdaKey);
            try {
              call.invoke(this, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, listenerKey);
      method = s.d(-1382439729329390071L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = s.a(s.c(-1338104334854976292L, key).get(null), mapHigh, mapMid, (char) mapLow,
                 s.c(-1377481101321795869L, key).get(null), (Function<com.intellij.license.T.C, Runnable>) element -> {
          // A null element maps to a null Runnable; for any other element nothing is invoked now,
          // and the returned Runnable makes its reflective call on this each time it runs.
          if (element == null) {
            return null;
          }
          return () -> {
            try {
              long lambdaKey = 90155886470230L;
              Object[] callArgs = s.a(lambdaKey ^ 0x263a24b3c6fbL);
              Method call = s.d(6944674776746689050L, lambdaKey);
              try {
                call.invoke(this, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          };
        });
      method = s.d(-1437873633847115428L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // initialValue is stored into the handle that the mappings registered at the this::s step
      // and in the final step read from.
      args = s.a(s.c(-1377582099227520207L, key).get(null), valueKey, initialValue);
      method = s.d(-1393738915844938822L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = s.a(s.c(-1440676386576015885L, key).get(null), mapHigh, mapMid, (char) mapLow,
                 s.c(-1377582099227520207L, key).get(null), (Function<com.intellij.ide.Y.q, String>) entry -> {
          try {
            long lambdaKey = 22863798249843L;
            // The entry, a key derived from the lambda's constant and the captured resolver are
            // passed to a static method whose String result is the mapped value.
            Object[] callArgs = s.a(entry, lambdaKey ^ 0x5607570ccce1L, resolver);
            Method call = s.d(-5960851119814063037L, lambdaKey);
            try {
              return (String) call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      method = s.d(-1437873633847115428L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Converts value in two static steps: first with a key and the value of one of this instance's
   * handles, then by wrapping that result, which is cast to F and returned.
   */
  protected final F<com.intellij.license.T.C> s(@NotNull com.intellij.ide.Y.q value) {
    try {
      long key = 114599775723119L;
      long convertKey = key ^ 0x2b44b2f40bb6L;
      // The handle is read with get(this), so the converted result depends on this instance's
      // current state.
      Object[] args = s.a(value, convertKey, s.c(6638262264896427459L, key).get(this));
      Method method = s.d(6750696120384469834L, key);
      Object converted;
      try {
        converted = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = s.a(converted);
      method = s.d(6638216599382866463L, key);
      try {
        return (F) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public static com.intellij.license.T.C s(@NotNull com.intellij.ide.Y.q value, @NotNull long key,
                                     @NotNull com.intellij.ide.Y.Y.sV resolver) {
    try {
      long lookupKey = key ^ 0x2aa9bc61e062L;
      String[] flags = r.s();
      // found starts as the resolver and is replaced only when r.s() returns non-null.
      Object found = resolver;
      if (flags != null) {
        // The lookup runs on the resolver with lookupKey and the value; its result is wrapped by a
        // static call.
        Object[] args = s.a(lookupKey, value);
        Method method = s.d(6324019337704256987L, key);
        Object match;
        try {
          match = method.invoke(resolver, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = s.a(match);
        method = s.d(6309119948846571865L, key);
        Object wrapped;
        try {
          wrapped = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each entry of the wrapped result is mapped by invoking a method on the entry with a key
        // derived from the lambda's constant.
        args = s.a((Function<com.intellij.ide.Y.k, com.intellij.license.T.C>) entry -> {
          try {
            long lambdaKey = 99567262604982L;
            Object[] callArgs = s.a(lambdaKey ^ 0x6529a5e71c53L);
            Method call = s.d(-6931160534668675133L, lambdaKey);
            try {
              return (com.intellij.license.T.C) call.invoke(entry, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
        method = s.d(6309008198760180511L, key);
        Object mapped;
        try {
          mapped = method.invoke(wrapped, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The final call on the mapped object takes a single null argument, and its result becomes
        // the return value.
        args = s.a(null);
        method = s.d(6253988973865549502L, key);
        try {
          found = method.invoke(mapped, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.license.T.C) found;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected static String s_6(com.intellij.ide.Y.q value, @NotNull long key, @NotNull com.intellij.ide.Y.Y.sV resolver) {
    try {
      // For key 0 or below, the array from r.s() itself is the argument list; only a positive key
      // replaces it with the single value.
      Object[] args = r.s();
      if (key > 0L) {
        args = s.a(value);
      }
      Method method = s.d(7467067346753938021L, key);
      try {
        return (String) method.invoke(resolver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Moves a value between handles: it reads the current value, converts it statically, writes the
   * result into the target handle and then writes null into the source. The clearing comes last so
   * the read sees the old value.
   */
  private void R(long key) {
    try {
      long readKey = key ^ 0x588456ed7e6fL;
      long updateKey = key ^ 0x2587248aaa10L;
      Object target = s.c(-6862650470347218074L, key).get(null);
      Object[] args = s.a(readKey, s.c(-6856902692777768234L, key).get(null));
      Method method = s.d(-6853803793391578350L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast to C happens before the conversion call, so a value of another type fails with
      // ClassCastException, which rethrow passes on.
      args = s.a((com.intellij.license.T.C) current);
      method = s.d(-6855128251164473635L, key);
      Object converted;
      try {
        converted = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = s.a(target, updateKey, converted);
      method = s.d(-6873294853509877873L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = s.a(s.c(-6856902692777768234L, key).get(null), updateKey, null);
      method = s.d(-6873294853509877873L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Compares the value read through a static handle with the value produced by an instance-held
   * object under sourceKey.
   */
  boolean C(long key) {
    try {
      long readKey = key ^ 0x9c897dcfd38L;
      long sourceKey = key ^ 0x79b9b7741f27L;
      Object[] args = s.a(readKey, s.c(2559133405384252499L, key).get(null));
      Method method = s.d(2573020553306312773L, key);
      Object read;
      try {
        read = method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.Y.q current = (com.intellij.ide.Y.q) read;
      Object source = s.c(2561025262899718742L, key).get(this);
      args = s.a(sourceKey);
      method = s.d(2585841659190877488L, key);
      com.intellij.ide.Y.q expected;
      try {
        expected = (com.intellij.ide.Y.q) method.invoke(source, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on the read value, so a null read throws NullPointerException instead of
      // returning false; a null expected value gives false.
      return current.equals(expected);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean Y_4(long key) {
    try {
      long checkKey = key ^ 0x4be26f9f8370L;
      // flags is fetched before the first check but used only to decide whether the second check
      // runs.
      String[] flags = r.s();
      Object[] args = s.a(checkKey);
      Method method = s.d(-6846746517957206381L, key);
      boolean ready;
      try {
        ready = (Boolean) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second check only runs when the first one passed.
      if (key > 0L && flags != null && ready) {
        Object target = s.c(-6846862649782429890L, key).get(this);
        args = s.d();
        method = s.d(-6852133104028645613L, key);
        try {
          ready = (Boolean) method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When key is 0 or below, or flags is null, the result is the first check alone; otherwise
      // it is true only when both checks return true.
      return ready;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void s(@NotNull long key, @NotNull com.intellij.ide.Y.s.Y value) {
    try {
      long checkKey = key ^ 0x73b076199dacL;
      long updateKey = key ^ 0x77b93a2b4ebL;
      String[] flags = r.s();
      // args starts as the flags array; for a negative key it is passed unchanged, value is never
      // forwarded and no readiness check runs.
      Object[] args = flags;
      // For key 0 or above, a non-null flags array adds a readiness check first. A false result
      // returns without any update; otherwise, and whenever flags is null, the handle, updateKey
      // and value become the arguments.
      if (key >= 0L) {
        if (flags != null) {
          Object[] checkArgs = s.a(checkKey);
          Method check = s.d(-4744753299381387185L, key);
          boolean ready;
          try {
            ready = (Boolean) check.invoke(this, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            return;
          }
        }
        args = s.a(s.c(-4741393946118946544L, key).get(null), updateKey, value);
      }
      Method method = s.d(-4727086070734392972L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to E is unchecked and erased, so the original throwable is thrown unchanged. At
    // each throw rethrow(t) call site E is inferred as RuntimeException, and the return type only
    // lets callers write throw.
    throw (E) thrown;
  }
}
