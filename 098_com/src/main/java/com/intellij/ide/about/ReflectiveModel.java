/*
 * Keeps a map of values and a map of listener lists, both keyed by CallGuard, and runs each map,
 * list and callback operation through a member that ReflectionAccessor looks up from a constant id
 * paired with a caller-supplied long key. fire wraps a value in a new Holder and stores it; when
 * CallGuard.mode() returns 0, it stops early if a compared previous value is unchanged and
 * otherwise passes the new value to each listener registered for the key. addListener registers a
 * consumer, hands it any stored value at once when its key is positive, and returns a Builder that
 * removes that consumer again. bindPair and combineProperties put one listener on each of two keys
 * and read the other key's value back through readValue; mapProperty feeds a transformed value
 * from one key into fire on another. Failures, including the target of an
 * InvocationTargetException, leave through sneakyThrow unwrapped.
 */
package com.intellij.ide.about;

import com.intellij.ide.dialogs.LicenseContext;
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

import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import org.jetbrains.annotations.NotNull;

public class ReflectiveModel implements ActionTarget
{
  /**
   * The context handed in at construction; the constructor turns a null argument into fail(0),
   * which throws IllegalArgumentException, so this field is non-null once an instance exists.
   */
  private final @NotNull LicenseContext target;
  /**
   * One listener list per key; the factory that addListener passes along with the key creates a
   * CopyOnWriteArrayList, so a Builder can remove a consumer while fire is iterating that same
   * list.
   */
  private final Map<CallGuard<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Latest value per key, kept in a Holder; fire creates a fresh Holder for every value it is
   * given rather than updating an existing one.
   */
  private final Map<CallGuard<?>, Holder<?>> properties = new HashMap<>();

  /**
   * Rejects a null target before the field is set; the three numeric parameters are only combined
   * into a local key and play no part in the check.
   */
  public ReflectiveModel(@NotNull char bITMASK, int oFFSET_MASK, @NotNull LicenseContext target, int sIZE_BITS)
  {
    // the three parts form one 64-bit lookup key
    long typeId = (long) bITMASK << 48 | (long) oFFSET_MASK << 32 >>> 16 | (long) sIZE_BITS << 48 >>> 48;
    // fail(0) takes the default branch of fail and throws IllegalArgumentException, so the
    // assignment below runs only for a non-null target.
    if(target == null) fail(0);
    this.target = target;
  }

  @Override
  public @NotNull LicenseContext resolve(long typeId)
  {
    try
    {
      LicenseContext result = (LicenseContext) ReflectionAccessor.field(-1145016382068538166L, typeId)
                                                                 .get(this);
      if(typeId > 0L && result == null)
      {
        // The argument array holds just the int 1 and is passed to a static method, hence the null
        // receiver in the invoke below.
        Object[] failArgs = ReflectionAccessor.args(1);
        Method failMethod = ReflectionAccessor.method(-1144901652385712932L, typeId);
        try
        {
          failMethod.invoke(null, failArgs);
        }
        catch(InvocationTargetException e)
        {
          // Reflection wraps whatever the invoked method throws; rethrowing the target lets
          // callers see the original exception, and every reflective call in this class follows
          // the same pattern.
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch(Throwable thrown)
    {
      // sneakyThrow never returns normally; writing throw in front of it lets the method end
      // without a return value on this path.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Builder addListener(CallGuard key, long typeId, Consumer fire)
  {
    try
    {
      Object listenerMap = ReflectionAccessor.field(-480178767342425446L, typeId).get(this);
      // The factory ignores its argument and always yields a new CopyOnWriteArrayList, so keys of
      // any kind can be given a fresh list.
      Object[] listArgs = ReflectionAccessor.args(key, (Function<CallGuard, List>) newKey -> new CopyOnWriteArrayList<>());
      Method listMethod = ReflectionAccessor.method(-480071543531075498L, typeId);
      Object listObject;
      try
      {
        listObject = listMethod.invoke(listenerMap, listArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The result is used as the per-key list both for the add below and for removal later in the
      // returned Builder.
      List list = (List) listObject;
      Object[] addArgs = ReflectionAccessor.args(fire);
      Method addMethod = ReflectionAccessor.method(-391781928627084442L, typeId);
      try
      {
        // Adding happens before the stored value is replayed, so a fire on the same key that runs
        // in between would already reach this consumer.
        addMethod.invoke(list, addArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object propertyMap = ReflectionAccessor.field(-480026013658728518L, typeId).get(this);
      Object[] getArgs = ReflectionAccessor.args(key);
      Method getMethod = ReflectionAccessor.method(-379523572639419236L, typeId);
      Object initObject;
      try
      {
        initObject = getMethod.invoke(propertyMap, getArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Holder init = (Holder) initObject;
      // The replay needs both a positive typeId and an existing Holder; a key that has never been
      // fired, or a non-positive typeId, registers the consumer without calling it.
      if(typeId > 0L && init != null)
      {
        // The value is read from a field of the Holder and becomes the only argument passed to
        // fire.
        Object[] initArgs = ReflectionAccessor.args(ReflectionAccessor.field(-479956949998173783L, typeId)
                                                                      .get(init));
        Method acceptMethod = ReflectionAccessor.method(-384398143828099738L, typeId);
        try
        {
          acceptMethod.invoke(fire, initArgs);
        }
        catch(InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      // Builder is used as a functional interface here; disposing it invokes a removal method on
      // the captured list with the captured consumer.
      return () ->
      {
        try
        {
          // Removal uses its own constant key rather than the typeId given at registration, so it
          // does not depend on that argument.
          long removeKey = 84622085123352L;
          Object[] removeArgs = ReflectionAccessor.args(fire);
          Method removeMethod = ReflectionAccessor.method(-1171832843125774092L, removeKey);
          try
          {
            removeMethod.invoke(list, removeArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Builder bindPair(CallGuard a, CallGuard b, Consumer initApply, long typeId)
  {
    try
    {
      // Derived once from typeId and shared by both registrations below, so a and b are registered
      // under the same key.
      final long bITMASK = typeId ^ 0x59b271c3813dL;

      Consumer aApplyListener = aVal ->
      {
        try
        {
          long lambdaKey = 14210335620968L;
          // The first argument is a long and the second the other key, matching readValue(long,
          // CallGuard); the value read is b's current one.
          Object[] readArgs = ReflectionAccessor.args(lambdaKey ^ 0x25d7130e6917L, b);
          Method readMethod = ReflectionAccessor.method(-4794106371756615553L, lambdaKey);
          Object bVal;
          try
          {
            bVal = readMethod.invoke(this, readArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          // The freshly delivered a value goes first and the value read for b second, so initApply
          // always sees the pair in (a, b) order whichever side changed.
          Object[] applyArgs = ReflectionAccessor.args(new Pair(aVal, bVal));
          Method applyMethod = ReflectionAccessor.method(-4740234542748845573L, lambdaKey);
          try
          {
            applyMethod.invoke(initApply, applyArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };

      Consumer bApplyListener = bVal ->
      {
        try
        {
          long lambdaKey = 13146572800036L;
          // Mirror of the a listener: here the current a value is read, so the Pair keeps the same
          // (a, b) order.
          Object[] readArgs = ReflectionAccessor.args(lambdaKey ^ 0x22cf65c2965bL, a);
          Method readMethod = ReflectionAccessor.method(4772670737704970035L, lambdaKey);
          Object aVal;
          try
          {
            aVal = readMethod.invoke(this, readArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionAccessor.args(new Pair(aVal, bVal));
          Method applyMethod = ReflectionAccessor.method(4718447309558892215L, lambdaKey);
          try
          {
            applyMethod.invoke(initApply, applyArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };

      // Arguments of a key, a long and a consumer match addListener's shape; a is registered
      // first, so if that call throws, b is never registered.
      Object[] aArgs = ReflectionAccessor.args(a, bITMASK, aApplyListener);
      Method aMethod = ReflectionAccessor.method(8706003883646915186L, typeId);
      Builder aToken;
      try
      {
        // The token is kept for disposal; if addListener is what runs here, a stored a value
        // reaches aApplyListener immediately, which already reads b.
        aToken = (Builder) aMethod.invoke(this, aArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] bArgs = ReflectionAccessor.args(b, bITMASK, bApplyListener);
      Method bMethod = ReflectionAccessor.method(8706003883646915186L, typeId);
      Builder bToken;
      try
      {
        bToken = (Builder) bMethod.invoke(this, bArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // Disposes a's registration before b's; an exception from the first dispose leaves through
      // sneakyThrow before the second runs.
      return () ->
      {
        try
        {
          long disposeKey = 109555565151252L;
          Object[] aDisposeArgs = ReflectionAccessor.noArgs();
          Method aDisposeMethod = ReflectionAccessor.method(5094108935216194051L, disposeKey);
          try
          {
            aDisposeMethod.invoke(aToken, aDisposeArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          Object[] bDisposeArgs = ReflectionAccessor.noArgs();
          Method bDisposeMethod = ReflectionAccessor.method(5094108935216194051L, disposeKey);
          try
          {
            bDisposeMethod.invoke(bToken, bDisposeArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void fire(CallGuard key, char bITMASK, int oFFSET_MASK, int sIZE_BITS, Object sAFE_BITS)
  {
    try
    {
      // Same packing as the constructor: the char fills bits 48 to 63, the int bits 16 to 47 and
      // the low 16 bits of sIZE_BITS bits 0 to 15; for example (1, 2, 3) gives 0x0001000000020003.
      long typeId = (long) bITMASK << 48 | (long) oFFSET_MASK << 32 >>> 16 | (long) sIZE_BITS << 48 >>> 48;
      // Read once so that every branch of this call sees the same mode.
      int releaseBypass = CallGuard.mode();

      Object propertyMap = ReflectionAccessor.field(2657648636843551245L, typeId).get(this);
      // A new Holder is built for every call, even when the value turns out to be unchanged.
      Object[] putArgs = ReflectionAccessor.args(key, new Holder(sAFE_BITS));
      Method putMethod = ReflectionAccessor.method(2812407722503328768L, typeId);
      Object previousObject;
      try
      {
        previousObject = putMethod.invoke(propertyMap, putArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The object returned by the store step is treated as the previous Holder, and null means
      // the key had no value before.
      Holder h = (Holder) previousObject;
      Object current = h;
      if(releaseBypass == 0)
      {
        if(h != null)
        {
          // The previous value is read out of the Holder so that it, not the Holder, is compared
          // with the new value.
          Object prev = ReflectionAccessor.field(2657579023526386718L, typeId).get(h);
          Object[] compareArgs = ReflectionAccessor.args(prev, sAFE_BITS);
          Method compareMethod = ReflectionAccessor.method(2873045363983467993L, typeId);
          boolean unchanged;
          try
          {
            // The comparison is a static method with two arguments, hence the null receiver; a
            // true result ends the call without notifying anyone.
            unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          // The new Holder has already been stored by this point, so an early return still leaves
          // the latest value in place.
          if(unchanged) return;
        }
        Object listenerMap = ReflectionAccessor.field(2657484748459243309L, typeId).get(this);
        Object[] emptyArgs = ReflectionAccessor.noArgs();
        // A no-arg static method supplies the default list used by the lookup below when the key
        // has no listeners.
        Method emptyMethod = ReflectionAccessor.method(2821367207144963866L, typeId);
        Object emptyList;
        try
        {
          emptyList = emptyMethod.invoke(null, emptyArgs);
        }
        catch(InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        Object[] lookupArgs = ReflectionAccessor.args(key, emptyList);
        Method lookupMethod = ReflectionAccessor.method(2658942837930880017L, typeId);
        try
        {
          // Passing that default alongside the key means a key nobody listens to yields the
          // supplied list instead of null, so the loop below needs no null check.
          current = lookupMethod.invoke(listenerMap, lookupArgs);
        }
        catch(InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }

      ((List) current).forEach((Consumer<Consumer>) consumer ->
      {
        try
        {
          // Each listener receives the raw new value, not its Holder; an exception from one
          // listener leaves through sneakyThrow and the listeners after it are not called.
          long notifyKey = 6285990831333L;
          Object[] notifyArgs = ReflectionAccessor.args(sAFE_BITS);
          Method notifyMethod = ReflectionAccessor.method(2718560741998895734L, notifyKey);
          try
          {
            notifyMethod.invoke(consumer, notifyArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Object readValue(long aId, CallGuard bId)
  {
    try
    {
      Object propertyMap = ReflectionAccessor.field(-3108428129953670608L, aId).get(this);
      Object[] getArgs = ReflectionAccessor.args(bId);
      Method getMethod = ReflectionAccessor.method(-2940403442921006826L, aId);
      Object holder;
      try
      {
        holder = getMethod.invoke(propertyMap, getArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The Holder may be null for a key that was never fired; that case is passed on to the
      // wrapping step rather than handled here.
      Object[] wrapArgs = ReflectionAccessor.args((Holder) holder);
      Method wrapMethod = ReflectionAccessor.method(-3145855744006077407L, aId);
      Object wrapped;
      try
      {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionAccessor.args((Function<Holder<Object>, Object>) Holder::getValue);
      Method mapMethod = ReflectionAccessor.method(-3145812764574971986L, aId);
      Object mapped;
      try
      {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      // The single null argument is given to the last step in the chain, whose result is returned
      // as is.
      Object[] fallbackArgs = ReflectionAccessor.args(null);
      Method fallbackMethod = ReflectionAccessor.method(-3108787249546773668L, aId);
      try
      {
        return fallbackMethod.invoke(mapped, fallbackArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Builder mapProperty(CallGuard from, CallGuard when, long typeId2, Function transform)
  {
    try
    {
      Object[] listenArgs = ReflectionAccessor.args(when, typeId2 ^ 0x4cb73b03b7a0L, (Consumer<Object>) vFrom ->
      {
        try
        {
          long mapKey = 138341981973249L;
          // The packed long is split into the char, int and int that fire takes and then repacks;
          // for example 0x0001000000020003 gives high 1, mid 2 and low 3, which fire turns back
          // into the same long.
          long packed = mapKey ^ 0x2ca6b1254d43L;
          int high = (int) (packed >>> 48);
          // Shifting left 16 drops the top field and the unsigned shift right 32 drops the bottom
          // one, leaving bits 16 to 47 as mid.
          int mid = (int) (packed << 16 >>> 32);
          int low = (int) (packed << 48 >>> 48);
          Object[] applyArgs = ReflectionAccessor.args(vFrom);
          Method applyMethod = ReflectionAccessor.method(7681624401250197142L, mapKey);
          Object mapped;
          try
          {
            mapped = applyMethod.invoke(transform, applyArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          // The argument shape (CallGuard, char, int, int, Object) matches fire, with from as the
          // target key and the transformed value as payload.
          Object[] fireArgs = ReflectionAccessor.args(from, (char) high, mid, low, mapped);
          Method fireMethod = ReflectionAccessor.method(7566452468013247657L, mapKey);
          try
          {
            fireMethod.invoke(this, fireArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      });
      Method listenMethod = ReflectionAccessor.method(5642136645130134767L, typeId2);
      try
      {
        // The registration is invoked on this with the when key, a long and the consumer, and its
        // Builder result is returned unchanged.
        return (Builder) listenMethod.invoke(this, listenArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Builder combineProperties(CallGuard first, long bothType, CallGuard a, CallGuard b, BiFunction combine)
  {
    try
    {
      // Computed once and used for both registrations below, so a and b listen under the same
      // derived key.
      final long oFFSET_MASK = bothType ^ 0x5fa870ac9659L;
      Consumer aListener = aAny ->
      {
        try
        {
          long lambdaKey = 116578090827825L;
          // readKey becomes the long argument of the readValue-shaped call, and packed is split
          // into the three numbers that fire repacks into its key.
          long readKey = lambdaKey ^ 0x433d7abe964eL;
          long packed = lambdaKey ^ 0x3b7202256673L;
          int high = (int) (packed >>> 48);
          int mid = (int) (packed << 16 >>> 32);
          int low = (int) (packed << 48 >>> 48);
          Object[] readArgs = ReflectionAccessor.args(readKey, b);
          Method readMethod = ReflectionAccessor.method(4768906619825317670L, lambdaKey);
          Object b2;
          try
          {
            b2 = readMethod.invoke(this, readArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          // The delivered a value goes first and the value read for b second, matching the
          // BiFunction's parameter order.
          Object[] combineArgs = ReflectionAccessor.args(aAny, b2);
          Method combineMethod = ReflectionAccessor.method(4797889466969659399L, lambdaKey);
          Object out;
          try
          {
            out = combineMethod.invoke(combine, combineArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          // The combined result goes to first under the unpacked key; because fire may skip
          // unchanged values, a combine that returns an equal result can notify nobody.
          Object[] fireArgs = ReflectionAccessor.args(first, (char) high, mid, low, out);
          Method fireMethod = ReflectionAccessor.method(4769707533198591897L, lambdaKey);
          try
          {
            fireMethod.invoke(this, fireArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };

      Consumer bListener = bAny ->
      {
        try
        {
          long lambdaKey = 128868934906499L;
          long readKey = lambdaKey ^ 0x5c0f2a19a4fcL;
          long packed = lambdaKey ^ 0x2440528254c1L;
          int high = (int) (packed >>> 48);
          int mid = (int) (packed << 16 >>> 32);
          int low = (int) (packed << 48 >>> 48);
          Object[] readArgs = ReflectionAccessor.args(readKey, a);
          Method readMethod = ReflectionAccessor.method(8114519505915696532L, lambdaKey);
          Object a2;
          try
          {
            a2 = readMethod.invoke(this, readArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          // Here the current a value is read and placed first, so combine always receives (a, b)
          // whichever side changed.
          Object[] combineArgs = ReflectionAccessor.args(a2, bAny);
          Method combineMethod = ReflectionAccessor.method(8081595450927852213L, lambdaKey);
          Object out;
          try
          {
            out = combineMethod.invoke(combine, combineArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          Object[] fireArgs = ReflectionAccessor.args(first, (char) high, mid, low, out);
          Method fireMethod = ReflectionAccessor.method(8107456282634073387L, lambdaKey);
          try
          {
            fireMethod.invoke(this, fireArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };

      // a is registered before b; an exception in the first registration skips the second.
      Object[] aArgs = ReflectionAccessor.args(a, oFFSET_MASK, aListener);
      Method aMethod = ReflectionAccessor.method(8049610929494361366L, bothType);
      Builder aToken;
      try
      {
        aToken = (Builder) aMethod.invoke(this, aArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] bArgs = ReflectionAccessor.args(b, oFFSET_MASK, bListener);
      Method bMethod = ReflectionAccessor.method(8049610929494361366L, bothType);
      Builder bToken;
      try
      {
        bToken = (Builder) bMethod.invoke(this, bArgs);
      }
      catch(InvocationTargetException e)
      {
        throw e.getTargetException();
      }

      // Disposes a's registration, then b's; an exception from the first leaves before the second
      // runs.
      return () ->
      {
        try
        {
          long disposeKey = 48854836202507L;
          Object[] aDisposeArgs = ReflectionAccessor.noArgs();
          Method aDisposeMethod = ReflectionAccessor.method(5669652441391917596L, disposeKey);
          try
          {
            aDisposeMethod.invoke(aToken, aDisposeArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
          Object[] bDisposeArgs = ReflectionAccessor.noArgs();
          Method bDisposeMethod = ReflectionAccessor.method(5669652441391917596L, disposeKey);
          try
          {
            bDisposeMethod.invoke(bToken, bDisposeArgs);
          }
          catch(InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        catch(Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      };
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message with String.format from strings taken out of the decoded table and throws it:
   * IllegalStateException for code 1 and IllegalArgumentException for any other code. The method
   * never returns normally.
   */
  private static void fail(final int UNIQUE)
  {
    final long bITMASK = 64166005970914L;
    // When this returns 0, the format argument array is sized and filled by code; otherwise its
    // length is taken from UNIQUE itself.
    int releaseBypass = CallGuard.mode();
    String m;
    switch(UNIQUE)
    {
      case 1:
        // The template and each argument are picked from the table by code: the first decodeString
        // argument chooses the table slot and the second feeds the key bytes used to unmask it.
        m = decodeString(-805425150 - -8852, -805425150 - -19554, (int) bITMASK);
        break;
      default:
        m = decodeString(-805425150 - -8853, -805425150 - -3441, (int) bITMASK);
    }
    int length = UNIQUE;
    if(releaseBypass == 0)
    {
      switch(UNIQUE)
      {
        case 1:
          // With mode 0, code 1 uses a template with two arguments and every other code one with
          // three.
          length = 2;
          break;
        default:
          length = 3;
      }
    }
    Object[] formatArgs = new Object[length];
    if(releaseBypass == 0)
    {
      switch(UNIQUE)
      {
        case 1:
          formatArgs[0] = decodeString(-805425150 - -8850, -805425150 - -11860, (int) bITMASK);
          break;
        default:
          formatArgs[0] = decodeString(-805425150 - -8851, 805425150 - 12382, (int) bITMASK);
      }
    }
    switch(UNIQUE)
    {
      case 1:
        formatArgs[1] = decodeString(-805425150 - -8848, -805425150 - 7178, (int) bITMASK);
        break;
      default:
        formatArgs[1] = decodeString(-805425150 - -8849, -805425150 - 3937, (int) bITMASK);
        // When the mode is nonzero, the default branch replaces its second argument with the one
        // code 1 uses.
        if(releaseBypass != 0)
          formatArgs[1] = decodeString(-805425150 - -8848, -805425150 - 7178, (int) bITMASK);
    }
    switch(UNIQUE)
    {
      case 1:
        break;
      default:
        // Only codes other than 1 fill a third slot, matching the three-slot array built for them.
        formatArgs[2] = decodeString(-805425150 - -8847, 805425150 - 17379, (int) bITMASK);
    }
    String s = String.format(m, formatArgs);
    switch(UNIQUE)
    {
      case 1:
        // Code 1 is the only case that throws IllegalStateException; control for every other code
        // falls through to the IllegalArgumentException below.
        throw new IllegalStateException(s);
    }
    throw new IllegalArgumentException(s);
  }

  /**
   * Seven strings produced by the static block, each still masked and holding a leading byte that
   * selects its decoding offset.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Splits the packed literals into length-prefixed chunks and unmasks each one.
  static
  {
    String correct = "";
    int length = "".length();
    // Receives one chunk per pass; the loop writes entries in order through count.
    String[] CacheDec12 = new String[7];
    int count = 0;
    // Length of the first chunk; after that each chunk's length is read from the character that
    // precedes it.
    int current = '>';
    int offset = -1;
    int DEV = 111;
    int bound = -1;
    while(true)
    {
      // Steps over the length character so the chunk starts right after it.
      offset++;
      char[] buffer = correct.substring(offset, offset + current).toCharArray();
      int counter = 0;
      do
      {
        int mix;
        // The XOR mask for a character depends on its position modulo 7 and on DEV, which changes
        // between the two passes.
        switch(counter % 7)
        {
        case 0:
          mix = 115;
          break;
        case 1:
          mix = 54;
          break;
        case 2:
          mix = 82;
          break;
        case 3:
          mix = 86;
          break;
        case 4:
          mix = 98;
          break;
        case 5:
          mix = 50;
          break;
        default:
          mix = 54;
        }
        buffer[counter] ^= DEV ^ mix;
        counter++;
      }
      while(counter < buffer.length);
      CacheDec12[count++] = new String(buffer).intern();
      // Advancing by the chunk length lands on the next length character; if that is still inside
      // the input, its value becomes the next chunk length and the offset++ at the top skips it.
      if((offset += current) < length)
      {
        current = correct.charAt(offset);
        continue;
      }
      // bound starts at -1, so the first time the input runs out, a second pass starts with fresh
      // input, a new first length and DEV; setting bound to 0 stops the loop when that pass ends.
      if(bound == 0) break;
      correct = "";
      length = "".length();
      current = '\t';
      offset = -1;
      DEV = 6;
      bound = 0;
    }

    encodedStrings = CacheDec12;
    // Same size as encodedStrings, so a slot index chosen in decodeString is valid for both
    // arrays.
    decodedStrings = new String[7];
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int start, int end, int mask)
  {
    // The slot comes from XORing start, mask and a constant and keeping the low 16 bits; callers
    // must pass values whose result falls within the seven slots.
    int index = (start ^ mask ^ 0x4575) & 0xffff;
    if(decodedStrings[index] == null)
    {
      char[] cs = encodedStrings[index].toCharArray();
      int delta;
      // The first character's low byte selects an offset that is subtracted from both key bytes;
      // the character itself is then decoded like the rest.
      switch(cs[0] & 0xff)
      {
      case 0:
        delta = 56;
        break;
      case 1:
        delta = 21;
        break;
      case 2:
        delta = 84;
        break;
      case 3:
        delta = 251;
        break;
      case 4:
        delta = 149;
        break;
      case 5:
        delta = 244;
        break;
      case 6:
        delta = 158;
        break;
      case 7:
        delta = 63;
        break;
      case 8:
        delta = 83;
        break;
      case 9:
        delta = 255;
        break;
      case 10:
        delta = 43;
        break;
      case 11:
        delta = 196;
        break;
      case 12:
        delta = 81;
        break;
      case 13:
        delta = 115;
        break;
      case 14:
        delta = 38;
        break;
      case 15:
        delta = 135;
        break;
      case 16:
        delta = 211;
        break;
      case 17:
        delta = 186;
        break;
      case 18:
        delta = 194;
        break;
      case 19:
        delta = 123;
        break;
      case 20:
        delta = 188;
        break;
      case 21:
        delta = 7;
        break;
      case 22:
        delta = 143;
        break;
      case 23:
        delta = 184;
        break;
      case 24:
        delta = 128;
        break;
      case 25:
        delta = 14;
        break;
      case 26:
        delta = 195;
        break;
      case 27:
        delta = 102;
        break;
      case 28:
        delta = 173;
        break;
      case 29:
        delta = 249;
        break;
      case 30:
        delta = 75;
        break;
      case 31:
        delta = 44;
        break;
      case 32:
        delta = 235;
        break;
      case 33:
        delta = 22;
        break;
      case 34:
        delta = 200;
        break;
      case 35:
        delta = 214;
        break;
      case 36:
        delta = 71;
        break;
      case 37:
        delta = 190;
        break;
      case 38:
        delta = 157;
        break;
      case 39:
        delta = 248;
        break;
      case 40:
        delta = 30;
        break;
      case 41:
        delta = 48;
        break;
      case 42:
        delta = 28;
        break;
      case 43:
        delta = 239;
        break;
      case 44:
        delta = 240;
        break;
      case 45:
        delta = 101;
        break;
      case 46:
        delta = 27;
        break;
      case 47:
        delta = 223;
        break;
      case 48:
        delta = 229;
        break;
      case 49:
        delta = 181;
        break;
      case 50:
        delta = 100;
        break;
      case 51:
        delta = 18;
        break;
      case 52:
        delta = 124;
        break;
      case 53:
        delta = 66;
        break;
      case 54:
        delta = 152;
        break;
      case 55:
        delta = 148;
        break;
      case 56:
        delta = 26;
        break;
      case 57:
        delta = 80;
        break;
      case 58:
        delta = 151;
        break;
      case 59:
        delta = 236;
        break;
      case 60:
        delta = 119;
        break;
      case 61:
        delta = 253;
        break;
      case 62:
        delta = 216;
        break;
      case 63:
        delta = 15;
        break;
      case 64:
        delta = 168;
        break;
      case 65:
        delta = 37;
        break;
      case 66:
        delta = 118;
        break;
      case 67:
        delta = 164;
        break;
      case 68:
        delta = 126;
        break;
      case 69:
        delta = 142;
        break;
      case 70:
        delta = 51;
        break;
      case 71:
        delta = 187;
        break;
      case 72:
        delta = 175;
        break;
      case 73:
        delta = 121;
        break;
      case 74:
        delta = 109;
        break;
      case 75:
        delta = 46;
        break;
      case 76:
        delta = 227;
        break;
      case 77:
        delta = 138;
        break;
      case 78:
        delta = 136;
        break;
      case 79:
        delta = 1;
        break;
      case 80:
        delta = 10;
        break;
      case 81:
        delta = 32;
        break;
      case 82:
        delta = 13;
        break;
      case 83:
        delta = 254;
        break;
      case 84:
        delta = 210;
        break;
      case 85:
        delta = 34;
        break;
      case 86:
        delta = 197;
        break;
      case 87:
        delta = 52;
        break;
      case 88:
        delta = 60;
        break;
      case 89:
        delta = 218;
        break;
      case 90:
        delta = 104;
        break;
      case 91:
        delta = 177;
        break;
      case 92:
        delta = 192;
        break;
      case 93:
        delta = 96;
        break;
      case 94:
        delta = 250;
        break;
      case 95:
        delta = 204;
        break;
      case 96:
        delta = 50;
        break;
      case 97:
        delta = 5;
        break;
      case 98:
        delta = 191;
        break;
      case 99:
        delta = 120;
        break;
      case 100:
        delta = 241;
        break;
      case 101:
        delta = 132;
        break;
      case 102:
        delta = 237;
        break;
      case 103:
        delta = 146;
        break;
      case 104:
        delta = 19;
        break;
      case 105:
        delta = 207;
        break;
      case 106:
        delta = 180;
        break;
      case 107:
        delta = 185;
        break;
      case 108:
        delta = 54;
        break;
      case 109:
        delta = 217;
        break;
      case 110:
        delta = 116;
        break;
      case 111:
        delta = 77;
        break;
      case 112:
        delta = 113;
        break;
      case 113:
        delta = 9;
        break;
      case 114:
        delta = 2;
        break;
      case 115:
        delta = 4;
        break;
      case 116:
        delta = 144;
        break;
      case 117:
        delta = 174;
        break;
      case 118:
        delta = 155;
        break;
      case 119:
        delta = 3;
        break;
      case 120:
        delta = 25;
        break;
      case 121:
        delta = 111;
        break;
      case 122:
        delta = 205;
        break;
      case 123:
        delta = 6;
        break;
      case 124:
        delta = 172;
        break;
      case 125:
        delta = 230;
        break;
      case 126:
        delta = 183;
        break;
      case 127:
        delta = 65;
        break;
      case 128:
        delta = 58;
        break;
      case 129:
        delta = 53;
        break;
      case 130:
        delta = 41;
        break;
      case 131:
        delta = 86;
        break;
      case 132:
        delta = 153;
        break;
      case 133:
        delta = 125;
        break;
      case 134:
        delta = 12;
        break;
      case 135:
        delta = 246;
        break;
      case 136:
        delta = 57;
        break;
      case 137:
        delta = 122;
        break;
      case 138:
        delta = 90;
        break;
      case 139:
        delta = 72;
        break;
      case 140:
        delta = 64;
        break;
      case 141:
        delta = 29;
        break;
      case 142:
        delta = 17;
        break;
      case 143:
        delta = 202;
        break;
      case 144:
        delta = 69;
        break;
      case 145:
        delta = 160;
        break;
      case 146:
        delta = 137;
        break;
      case 147:
        delta = 110;
        break;
      case 148:
        delta = 163;
        break;
      case 149:
        delta = 213;
        break;
      case 150:
        delta = 130;
        break;
      case 151:
        delta = 89;
        break;
      case 152:
        delta = 162;
        break;
      case 153:
        delta = 47;
        break;
      case 154:
        delta = 67;
        break;
      case 155:
        delta = 112;
        break;
      case 156:
        delta = 129;
        break;
      case 157:
        delta = 105;
        break;
      case 158:
        delta = 117;
        break;
      case 159:
        delta = 78;
        break;
      case 160:
        delta = 243;
        break;
      case 161:
        delta = 76;
        break;
      case 162:
        delta = 94;
        break;
      case 163:
        delta = 176;
        break;
      case 164:
        delta = 62;
        break;
      case 165:
        delta = 133;
        break;
      case 166:
        delta = 215;
        break;
      case 167:
        delta = 131;
        break;
      case 168:
        delta = 189;
        break;
      case 169:
        delta = 127;
        break;
      case 170:
        delta = 140;
        break;
      case 171:
        delta = 154;
        break;
      case 172:
        delta = 252;
        break;
      case 173:
        delta = 103;
        break;
      case 174:
        delta = 139;
        break;
      case 175:
        delta = 106;
        break;
      case 176:
        delta = 39;
        break;
      case 177:
        delta = 82;
        break;
      case 178:
        delta = 88;
        break;
      case 179:
        delta = 99;
        break;
      case 180:
        delta = 20;
        break;
      case 181:
        delta = 206;
        break;
      case 182:
        delta = 182;
        break;
      case 183:
        delta = 212;
        break;
      case 184:
        delta = 42;
        break;
      case 185:
        delta = 87;
        break;
      case 186:
        delta = 93;
        break;
      case 187:
        delta = 222;
        break;
      case 188:
        delta = 73;
        break;
      case 189:
        delta = 40;
        break;
      case 190:
        delta = 224;
        break;
      case 191:
        delta = 23;
        break;
      case 192:
        delta = 231;
        break;
      case 193:
        delta = 178;
        break;
      case 194:
        delta = 225;
        break;
      case 195:
        delta = 95;
        break;
      case 196:
        delta = 242;
        break;
      case 197:
        delta = 107;
        break;
      case 198:
        delta = 198;
        break;
      case 199:
        delta = 68;
        break;
      case 200:
        delta = 45;
        break;
      case 201:
        delta = 203;
        break;
      case 202:
        delta = 150;
        break;
      case 203:
        delta = 156;
        break;
      case 204:
        delta = 70;
        break;
      case 205:
        delta = 170;
        break;
      case 206:
        delta = 31;
        break;
      case 207:
        delta = 179;
        break;
      case 208:
        delta = 134;
        break;
      case 209:
        delta = 219;
        break;
      case 210:
        delta = 24;
        break;
      case 211:
        delta = 147;
        break;
      case 212:
        delta = 33;
        break;
      case 213:
        delta = 238;
        break;
      case 214:
        delta = 245;
        break;
      case 215:
        delta = 201;
        break;
      case 216:
        delta = 141;
        break;
      case 217:
        delta = 79;
        break;
      case 218:
        delta = 234;
        break;
      case 219:
        delta = 247;
        break;
      case 220:
        delta = 114;
        break;
      case 221:
        delta = 0;
        break;
      case 222:
        delta = 108;
        break;
      case 223:
        delta = 221;
        break;
      case 224:
        delta = 92;
        break;
      case 225:
        delta = 97;
        break;
      case 226:
        delta = 233;
        break;
      case 227:
        delta = 59;
        break;
      case 228:
        delta = 226;
        break;
      case 229:
        delta = 49;
        break;
      case 230:
        delta = 91;
        break;
      case 231:
        delta = 193;
        break;
      case 232:
        delta = 61;
        break;
      case 233:
        delta = 159;
        break;
      case 234:
        delta = 165;
        break;
      case 235:
        delta = 74;
        break;
      case 236:
        delta = 169;
        break;
      case 237:
        delta = 228;
        break;
      case 238:
        delta = 85;
        break;
      case 239:
        delta = 199;
        break;
      case 240:
        delta = 36;
        break;
      case 241:
        delta = 145;
        break;
      case 242:
        delta = 16;
        break;
      case 243:
        delta = 55;
        break;
      case 244:
        delta = 35;
        break;
      case 245:
        delta = 98;
        break;
      case 246:
        delta = 209;
        break;
      case 247:
        delta = 11;
        break;
      case 248:
        delta = 8;
        break;
      case 249:
        delta = 166;
        break;
      case 250:
        delta = 208;
        break;
      case 251:
        delta = 220;
        break;
      case 252:
        delta = 161;
        break;
      case 253:
        delta = 167;
        break;
      case 254:
        delta = 232;
        break;
      default:
        delta = 171;
      }

      int mixed = end ^ mask;
      // The subtraction wraps modulo 256: for example a key byte of 16 minus an offset of 40 gives
      // -24, which becomes 232.
      int low = (mixed & 0xff) - delta;
      if(low < 0) low += 256;
      // The second key byte is bits 8 to 15 of end XOR mask, put through the same wraparound.
      int high = ((mixed & 0xffff) >>> 8) - delta;
      if(high < 0) high += 256;

      for(int idx = 0; idx < cs.length; idx++)
      {
        // Even positions use the low key and odd positions the high key, so the two keys advance
        // independently.
        if(idx % 2 == 0)
        {
          cs[idx] = (char) (cs[idx] ^ low);
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character; for example a key of 1 rotates to 32 before that XOR, so every
          // later character depends on those before it.
          low = ((low >>> 3 | low << 5) ^ cs[idx]) & 0xff;
        }
        else
        {
          cs[idx] = (char) (cs[idx] ^ high);
          high = ((high >>> 3 | high << 5) ^ cs[idx]) & 0xff;
        }
      }
      // Interning means the cached result is the canonical instance, so repeated calls return the
      // same object.
      decodedStrings[index] = new String(cs).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the throwable is thrown as it is; call sites infer
    // T as RuntimeException, which lets checked exceptions pass without being declared.
    throw (T) thrown;
  }
}
