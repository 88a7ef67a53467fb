/*
 * Resolves breakpoint checks through reflection: every collaborator method and field is looked up
 * by a numeric id from ReflectionBridge and called with Method.invoke. matchesAny wraps a filtered
 * iterator over locations taken from this object into an Iterable and hands it to a static
 * reflective method that yields the boolean answer. checkAll walks an iterable of
 * BreakpointLocation objects, fetches each one's Breakpoints.Info, logs its description and
 * combines the per-entry checks. fail formats a message and throws IllegalArgumentException or
 * IllegalStateException, and a static tag is kept alongside for setTag and getTag.
 */
package com.intellij.ide.remote.proxy;
import com.intellij.ide.remote.Breakpoints;
import com.intellij.ide.remote.RemoteComponentBase;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;

public abstract class AbstractBreakpointResolver extends RemoteComponentBase {
  protected final ClientSession2 session;
  /**
   * Static, so one tag is shared by every instance and subclass; it stays null until setTag is
   * called, and the latest call wins.
   */
  private static String cachedValue;

  protected boolean matchesAny(Set set, byte b, long l) {
    try {
      // Packs b into the top 8 bits and keeps only the low 56 bits of l, because the left shift
      // followed by the unsigned right shift clears the top byte; for b = 1 and l = 5 this gives
      // 0x0100000000000005.
      long l2 = (long) b << 56 | l << 8 >>> 8;
      // Lazily filtered view of the locations whose key is contained in the given set
      Object[] iterableArgs = ReflectionBridge.args((Iterable<Object>) () -> {
        try {
          long innerKey = 84204341253178L;
          long filterKey = innerKey ^ 0x496618f7a2aaL;
          // Reads an instance field of this object; its value is the receiver on which the source
          // method is invoked next.
          Object owner = ReflectionBridge.field(6137134506441661787L, innerKey).get(this);
          Object[] noArgs = ReflectionBridge.emptyArgs();
          Method sourceMethod = ReflectionBridge.method(6138070352984415242L, innerKey);
          Object source;
          try {
            source = sourceMethod.invoke(owner, noArgs);
          } catch (InvocationTargetException e) {
            // Method.invoke wraps whatever the target throws in InvocationTargetException;
            // rethrowing the target keeps the underlying exception visible to callers, and the
            // same unwrapping follows every reflective call in this class.
            throw e.getTargetException();
          }
          // The predicate is called once per location: it invokes a method on the location with a
          // derived key argument, then passes the returned value to a reflective method invoked on
          // set, whose Boolean becomes the predicate's answer.
          Object[] filterArgs = ReflectionBridge.args(source, (Predicate<BreakpointLocation>) location -> {
            try {
              long predicateKey = 134942715924941L;
              Object[] keyArgs = ReflectionBridge.args(predicateKey ^ 0x2304795e0d46L);
              Method keyMethod = ReflectionBridge.method(-3396087632539527625L, predicateKey);
              Object value;
              try {
                value = keyMethod.invoke(location, keyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] containsArgs = ReflectionBridge.args(value);
              Method containsMethod = ReflectionBridge.method(-3389691255294823097L, predicateKey);
              try {
                return (Boolean) containsMethod.invoke(set, containsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, filterKey);
          Method filterMethod = ReflectionBridge.method(6132734127069566162L, innerKey);
          try {
            // A null receiver means the filter method is static; it receives the source and the
            // predicate, and its result is returned as the iterator.
            return (Iterator) filterMethod.invoke(null, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, l2 ^ 0x3b37e138df53L);
      Method method = ReflectionBridge.method(6211289910100061056L, l2);
      try {
        // The static method receives the Iterable and its Boolean result is the answer of
        // matchesAny; filtering happens only as that method iterates.
        return (Boolean) method.invoke(null, iterableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected static boolean checkAll(Iterable iterable, long l) {
    try {
      long locationKey = l ^ 0x6887ac379e0bL;
      // Splits a derived key into a byte prefix from the top 8 bits and a 56-bit remainder, the
      // reverse of the packing in matchesAny, so it can be passed as a byte and long argument
      // pair.
      int locationPrefix = (int) (locationKey >>> 56);
      long locationRest = locationKey << 8 >>> 8;
      long descriptionKey = l ^ 0xeb2a6d54a16L;
      int descriptionPrefix = (int) (descriptionKey >>> 56);
      long descriptionRest = descriptionKey << 8 >>> 8;
      long checkKey = l ^ 0x1f0fd88107c6L;
      ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
      // Starts true, so an empty iterable yields true.
      boolean result = true;
      Iterator iterator = iterable.iterator();
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.emptyArgs();
        // The loop-control and element methods are resolved and invoked reflectively on each pass;
        // the loop ends once the first returns false.
        Method hasNextMethod = ReflectionBridge.method(-8562395478837526524L, l);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionBridge.emptyArgs();
        Method nextMethod = ReflectionBridge.method(-8562286110845579007L, l);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Elements must be BreakpointLocation, otherwise the cast throws ClassCastException, which
        // the outer catch hands to rethrow.
        BreakpointLocation breakLocation = (BreakpointLocation) next;
        Object[] infoArgs = ReflectionBridge.args((byte) locationPrefix, locationRest);
        Method infoMethod = ReflectionBridge.method(-8567659227406651299L, l);
        Breakpoints.Info info;
        try {
          info = (Breakpoints.Info) infoMethod.invoke(breakLocation, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The logger comes from a static field, hence the null target.
        Logger logger = (Logger) ReflectionBridge.field(-8566067001015362167L, l).get(null);
        Object[] descriptionArgs = ReflectionBridge.args((byte) descriptionPrefix, descriptionRest);
        Method descriptionMethod = ReflectionBridge.method(-8566198424443515423L, l);
        String description;
        try {
          description = (String) descriptionMethod.invoke(info, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The logged line is the description wrapped between two decoded strings.
        logger.info(decodeString(434497050 + 919, 434497050 + 3575, (int) l) + description
            + decodeString(434497050 + 918, -434497050 - -13541, (int) l));
        Object[] checkArgs = ReflectionBridge.args(checkKey);
        Method checkMethod = ReflectionBridge.method(-8566174552336955727L, l);
        boolean valid;
        try {
          // The per-entry result comes from a reflective method on the info object that takes the
          // derived check key.
          valid = (Boolean) checkMethod.invoke(info, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-null type array, the first element's result is returned at once and the
        // remaining elements are neither checked nor logged.
        if (types != null) {
          return valid;
        }
        // Every entry is still checked and logged; one failure makes the whole result false
        if (!valid) {
          result = false;
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void fail(int n) {
    try {
      long l = 69651904046112L;
      ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
      // Codes 2, 9, 10 and 11 select IllegalArgumentException with its own format; every other
      // code yields IllegalStateException.
      boolean illegalArgument = n == 2 || n == 9 || n == 10 || n == 11;
      String format = illegalArgument
          ? decodeString(419424000 - 8521, 419424000 - 4948, (int) l)
          : decodeString(419424000 - 8522, -419424000 - -11957, (int) l);
      // Without the type array, the argument count is 3 for argument errors and 2 otherwise,
      // matching the slots filled below; n = 9 gets three slots, while n = 4 gets two.
      Object[] args = new Object[types != null ? n : illegalArgument ? 3 : 2];
      if (types != null) {
        args[1] = decodeString(419424000 - 8530, 419424000 - 17428, (int) l);
        args[2] = decodeString(419424000 - 8543, 419424000 - 15798, (int) l);
      } else {
        switch (n) {
          case 2:
          case 11:
            args[0] = decodeString(419424000 - 8535, 419424000 - 19250, (int) l);
            break;
          case 9:
            args[0] = decodeString(419424000 - 8534, -419424000 - -11945, (int) l);
            break;
          case 10:
            args[0] = decodeString(419424000 - 8533, 419424000 - 6739, (int) l);
            break;
          default:
            args[0] = decodeString(419424000 - 8536, 419424000 - 21414, (int) l);
            break;
        }
        if (illegalArgument) {
          args[1] = decodeString(419424000 - 8531, -419424000 - -25433, (int) l);
        } else if (n >= 3 && n <= 8) {
          args[1] = decodeString(419424000 - 8530, 419424000 - 17428, (int) l);
        } else {
          args[1] = decodeString(419424000 - 8532, -419424000 - -8530, (int) l);
        }
        // Only argument codes fill a third slot; the default branch leaves state errors with their
        // two arguments.
        switch (n) {
          case 2:
            args[2] = decodeString(419424000 - 8529, 419424000 - 721, (int) l);
            break;
          case 9:
          case 10:
            args[2] = decodeString(419424000 - 8544, -419424000 - -22958, (int) l);
            break;
          case 11:
            args[2] = decodeString(419424000 - 8543, 419424000 - 15798, (int) l);
            break;
          default:
            break;
        }
      }
      String message = String.format(format, args);
      // The method never returns normally; every path ends by throwing.
      throw illegalArgument ? new IllegalArgumentException(message) : new IllegalStateException(message);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Overwrites the shared static tag for all instances; null is accepted and read back unchanged
   * by getTag.
   */
  public static void setTag(String tag) {
    cachedValue = tag;
  }

  public static String getTag() {
    return cachedValue;
  }

  // Returns the given throwable unchanged
  private static Throwable passThrough(Throwable e) {
    return e;
  }
}
