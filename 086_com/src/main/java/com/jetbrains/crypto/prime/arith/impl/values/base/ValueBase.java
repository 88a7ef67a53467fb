/*
 * Gives subclasses equality and hashing built from a Value and two handle lookups, where field
 * reads and most method calls go through ReflectionHelper by numeric id with a key derived from a
 * fixed constant by XOR. equals checks identity and type, then hands off to a comparison method
 * resolved by id. compareValues compares the Value of both objects and, for a positive key, also
 * compares parts taken from two kinds of handle. hashCode XORs the value hash with mixed hashes of
 * the same two handle parts. The comparison, hashing and bucket methods all call
 * Handle.loadCache() first, and a null result is what enables most of their branches.
 */
package com.jetbrains.crypto.prime.arith.impl.values.base;

import com.intellij.account.check.errors.AccessFailure;
import com.intellij.ide.license.Project2;
import com.intellij.ide.license.ReflectionHelper;
import com.jetbrains.crypto.prime.arith.impl.values.data.Value;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Fields and methods are reached reflectively through numeric ids and a key.
public abstract class ValueBase {
  /**
   * Never referenced by name in this class; the getters below reach fields only through
   * ReflectionHelper ids.
   */
  protected Value value;
  protected Handle owner;
  protected Handle parent;

  public Value getValue(long key) throws IllegalAccessException {
    return (Value) ReflectionHelper.field(-4006660695926877469L, key).get(this);
  }

  public Handle getHandle(long key) throws IllegalAccessException {
    return (Handle) ReflectionHelper.field(4822532469824398993L, key).get(this);
  }

  /**
   * The char fills bits 48 to 63, the short fills bits 32 to 47 and the int fills bits 0 to 31.
   * The shift pairs drop sign extension: middle = -1 widens to all ones, << 48 gives
   * 0xFFFF000000000000, and >>> 16 leaves 0x0000FFFF00000000.
   */
  public Handle lookupHandle(char high, short middle, int low) throws IllegalAccessException {
    // the three parts are packed back into one 64-bit key
    return (Handle) ReflectionHelper.field(-7055264486791434034L, (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32).get(this);
  }

  /**
   * @return true if the values of both instances are equal and, for a positive key, their handles as well
   */
  public boolean compareValues(long key, ValueBase other) throws Throwable {
    // Each derived key is the caller's key XORed with its own constant, so one key yields distinct
    // arguments for the value, handle and lookup calls.
    long valueKey = key ^ 0x696abdafc756L;
    long handleKey = key ^ 0x48ac9eed4ddeL;
    long lookupKey = key ^ 0x25a236c29125L;
    // Splits lookupKey into 16, 16 and 32 bits, the inverse of the packing in lookupHandle. The
    // middle part is taken as bits 32 to 47 via << 16 >>> 48.
    int lookupHigh = (int) (lookupKey >>> 48);
    int lookupMiddle = (int) (lookupKey << 16 >>> 48);
    int lookupLow = (int) (lookupKey << 32 >>> 32);
    Project2[] caches = Handle.loadCache();

    try {
      // The identity and null shortcuts run before any reflective call, so comparing an object
      // with itself or with null costs no lookups.
      if (this == other) {
        return true;
      }
      if (null == other) {
        return false;
      }

      // The same getter id and arguments are applied to this and to other, so both Values are read
      // the same way before Value.equals decides the first result.
      Object[] leftArgs = ReflectionHelper.args(valueKey);
      Method leftGetter = ReflectionHelper.method(1094784561339567149L, key);
      Value left;
      try {
        left = (Value) leftGetter.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping rethrows the exception raised inside the invoked method rather than the
        // reflection wrapper, so callers see the original type. Every reflective call below does
        // the same.
        throw e.getTargetException();
      }
      Object[] rightArgs = ReflectionHelper.args(valueKey);
      Method rightGetter = ReflectionHelper.method(1094784561339567149L, key);
      Value right;
      try {
        right = (Value) rightGetter.invoke(other, rightArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equal = left.equals(right);

      // The handle check runs only for a positive key with no cache. Once equal is false it
      // returns early, so handle parts are fetched only when the values already match.
      if (key > 0L && caches == null) {
        if (!equal) {
          return false;
        }
        Object[] thisHandleArgs = ReflectionHelper.args(handleKey);
        Method thisHandleGetter = ReflectionHelper.method(1094988342421253833L, key);
        Object thisHandle;
        try {
          thisHandle = thisHandleGetter.invoke(this, thisHandleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thisPartArgs = ReflectionHelper.noArgs();
        Method thisPartGetter = ReflectionHelper.method(1095100750914111323L, key);
        Object thisPart;
        try {
          thisPart = thisPartGetter.invoke(thisHandle, thisPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] otherHandleArgs = ReflectionHelper.args(handleKey);
        Method otherHandleGetter = ReflectionHelper.method(1094988342421253833L, key);
        Object otherHandle;
        try {
          otherHandle = otherHandleGetter.invoke(other, otherHandleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] otherPartArgs = ReflectionHelper.noArgs();
        Method otherPartGetter = ReflectionHelper.method(1095100750914111323L, key);
        Object otherPart;
        try {
          otherPart = otherPartGetter.invoke(otherHandle, otherPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The comparison runs on this object's handle part with the other's part as its single
        // argument, and its Boolean result replaces equal.
        Object[] compareArgs = ReflectionHelper.args(otherPart);
        Method compare = ReflectionHelper.method(717778738420852083L, key);
        try {
          equal = (Boolean) compare.invoke(thisPart, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // This repeats the check above using handles fetched with the unpacked (char, short, int)
      // triple instead of handleKey. Both stages must pass for true to be returned.
      if (key > 0L && caches == null) {
        if (!equal) {
          return false;
        }
        Object[] thisHandleArgs = ReflectionHelper.args((char) lookupHigh, (short) lookupMiddle, lookupLow);
        Method thisHandleGetter = ReflectionHelper.method(1095064687082027015L, key);
        Object thisHandle;
        try {
          thisHandle = thisHandleGetter.invoke(this, thisHandleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thisPartArgs = ReflectionHelper.noArgs();
        Method thisPartGetter = ReflectionHelper.method(1095100750914111323L, key);
        Object thisPart;
        try {
          thisPart = thisPartGetter.invoke(thisHandle, thisPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] otherHandleArgs = ReflectionHelper.args((char) lookupHigh, (short) lookupMiddle, lookupLow);
        Method otherHandleGetter = ReflectionHelper.method(1095064687082027015L, key);
        Object otherHandle;
        try {
          otherHandle = otherHandleGetter.invoke(other, otherHandleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] otherPartArgs = ReflectionHelper.noArgs();
        Method otherPartGetter = ReflectionHelper.method(1095100750914111323L, key);
        Object otherPart;
        try {
          otherPart = otherPartGetter.invoke(otherHandle, otherPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] compareArgs = ReflectionHelper.args(otherPart);
        Method compare = ReflectionHelper.method(717778738420852083L, key);
        try {
          equal = (Boolean) compare.invoke(thisPart, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return equal;
    } catch (AccessFailure e) {
      // The AccessFailure is rethrown unchanged, since passThrough hands back the same object.
      throw passThrough(e);
    }
  }

  @Override
  public boolean equals(Object other) {
    try {
      // equals cannot take a key argument, so it uses a fixed key and derives the comparison key
      // from it.
      long key = 1741026934644L;
      long compareKey = key ^ 0x21efba2eb5f0L;
      Project2[] caches = Handle.loadCache();

      Object subject = this;
      // With no cache, identity returns true at once and subject is switched to the argument, so
      // the instanceof test below checks other rather than this.
      if (caches == null) {
        if (subject == other) {
          return true;
        }
        subject = other;
      }

      boolean result = subject instanceof ValueBase;
      if (caches == null) {
        if (!result) {
          return false;
        }
        try {
          // A null other never gets here, because instanceof is false for null and the method
          // returns false above.
          Object[] args = ReflectionHelper.args(compareKey, (ValueBase) other);
          Method compare = ReflectionHelper.method(-4988898533113674486L, key);
          try {
            result = (Boolean) compare.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (AccessFailure e) {
          throw passThrough(e);
        }
      }
      return result;
    } catch (Throwable thrown) {
      // Any checked Throwable from the reflective calls leaves through rethrowUnchecked, because
      // equals cannot declare checked exceptions.
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 31850331878993L;
      long valueKey = key ^ 0x55e7e17c7b83L;
      long handleKey = key ^ 0x7421c23ef10bL;
      long lookupKey = key ^ 0x192f6a112df0L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 48);
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      Project2[] caches = Handle.loadCache();

      try {
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        Method valueGetter = ReflectionHelper.method(-5484178940867530504L, key);
        Value current;
        try {
          current = (Value) valueGetter.invoke(this, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The hash is built in three XOR steps: this value's hash, then a mixed hash of the handle
        // part, then a mixed hash of the looked-up part.
        int hash1 = current.hashCode();

        Object[] handleArgs = ReflectionHelper.args(handleKey);
        Method handleGetter = ReflectionHelper.method(-5483393586585808356L, key);
        Object handle;
        try {
          handle = handleGetter.invoke(this, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] handlePartArgs = ReflectionHelper.noArgs();
        Method handlePartGetter = ReflectionHelper.method(-5483228367317861490L, key);
        Object handlePart;
        try {
          handlePart = handlePartGetter.invoke(handle, handlePartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] handleHashArgs = ReflectionHelper.noArgs();
        Method handleHashGetter = ReflectionHelper.method(-5484951434051520876L, key);
        int handleHash;
        try {
          handleHash = (Integer) handleHashGetter.invoke(handlePart, handleHashArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mixing method is static, since it is invoked with a null receiver. It takes the
        // part's hash plus 8 here and 16 for the looked-up part, so the two parts are mixed
        // differently before being XORed in.
        Object[] handleMixArgs = ReflectionHelper.args(handleHash, 8);
        Method handleMix = ReflectionHelper.method(-5483132835595843180L, key);
        int mixedHandleHash;
        try {
          mixedHandleHash = (Integer) handleMix.invoke(null, handleMixArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int hash2 = hash1 ^ mixedHandleHash;

        Object[] lookupArgs = ReflectionHelper.args((char) lookupHigh, (short) lookupMiddle, lookupLow);
        Method lookupGetter = ReflectionHelper.method(-5483327113924016942L, key);
        Object lookedUp;
        try {
          lookedUp = lookupGetter.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookedUpPartArgs = ReflectionHelper.noArgs();
        Method lookedUpPartGetter = ReflectionHelper.method(-5483228367317861490L, key);
        Object lookedUpPart;
        try {
          lookedUpPart = lookedUpPartGetter.invoke(lookedUp, lookedUpPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookedUpHashArgs = ReflectionHelper.noArgs();
        Method lookedUpHashGetter = ReflectionHelper.method(-5484951434051520876L, key);
        int lookedUpHash;
        try {
          lookedUpHash = (Integer) lookedUpHashGetter.invoke(lookedUpPart, lookedUpHashArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookedUpMixArgs = ReflectionHelper.args(lookedUpHash, 16);
        Method lookedUpMix = ReflectionHelper.method(-5483132835595843180L, key);
        int mixedLookedUpHash;
        try {
          mixedLookedUpHash = (Integer) lookedUpMix.invoke(null, lookedUpMixArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int hash3 = hash2 ^ mixedLookedUpHash;

        if (caches != null) {
          Project2.process(new String[4]);
        }
        return hash3;
      } catch (AccessFailure e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Maps a bit length and a certainty to a count by size bands. The traces here assume a positive
   * key and no cache. At 1536 bits or more it gives 3 up to certainty 100, 4 up to 128, and
   * otherwise 4 + (certainty - 127) / 2, so certainty 140 gives 10. From 1024 bits it gives 4,
   * then 5 up to certainty 112. From 512 bits it gives 5, then 7 up to certainty 100, so 768 bits
   * at certainty 120 gives 7 + 21 / 2 = 17.
   */
  private static int computeBucket(int bitLength, int certainty, long key) {
    Project2[] caches = Handle.loadCache();

    int value = bitLength;
    int bound = 1536;
    if (key >= 0L && caches == null) {
      if (value >= bound) {
        int left = certainty;
        int right = 100;
        if (key > 0L) {
          if (left <= right) {
            return 3;
          }
          left = certainty;
          right = 128;
        }
        if (left <= right) {
          return 4;
        }
        return 4 + (certainty - 128 + 1) / 2;
      }
      value = bitLength;
      bound = 1024;
    }

    if (key >= 0L && caches == null) {
      if (value >= bound) {
        if (certainty <= 100) {
          return 4;
        }
        if (certainty <= 112) {
          return 5;
        }
        return 5 + (certainty - 112 + 1) / 2;
      }
      value = bitLength;
      bound = 512;
    }

    if (key >= 0L && caches == null) {
      if (value >= bound) {
        if (certainty <= 80) {
          return 5;
        }
        if (certainty <= 100) {
          return 7;
        }
        return 7 + (certainty - 100 + 1) / 2;
      }
      // Below 512 bits the band test switches from bit length to certainty itself, with 80 as the
      // bound.
      value = certainty;
      bound = 80;
    }

    if (caches == null) {
      if (value <= bound) {
        return 40;
      }
      value = 40;
      // For certainty above 80, value and bound become the two addends of the final sum, so 256
      // bits at certainty 100 gives 40 + 21 / 2 = 50.
      bound = (certainty - 80 + 1) / 2;
    }
    return value + bound;
  }

  /**
   * Takes a bit length and a certainty and passes them, plus an XOR-derived key, to a static
   * method resolved by id. It unwraps invocation failures the same way as the instance methods.
   */
  static int access$000(int bitLength, int certainty) throws Throwable {
    long key = 52853779942957L;
    Object[] args = ReflectionHelper.args(bitLength, certainty, key ^ 0x35bed5853f1dL);
    Method method = ReflectionHelper.method(5446324993306769069L, key);
    try {
      return (Integer) method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static AccessFailure passThrough(AccessFailure failure) {
    return failure;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
