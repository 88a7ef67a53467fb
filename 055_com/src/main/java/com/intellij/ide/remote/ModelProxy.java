/*
 * Answers each ComponentNode query indirectly: a method obtains values by calling get on handles
 * from ReflectionHelper.c and calls methods on handles from ReflectionHelper.d. Each handle is
 * looked up with a fixed constant plus the caller's seed, and the method then casts or compares
 * what comes back. Entry points that take (int, int, char) pack the three values into one long
 * seed, while outgoing calls split derived longs back into an int, an int and a char in the mirror
 * layout. Several checks read an int from StatusRegistry at entry and use it afterwards to pick
 * which comparison decides the boolean result. Static setup fills encodedStrings, decodeString
 * decodes and caches entries on demand, and throwError turns those entries into a formatted
 * exception.
 */
package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

public class ModelProxy extends RemoteObjectBase implements ComponentNode {
  private MethodResult session;
  private @NotNull Date createdAt;
  private @NotNull Date updatedAt;

  /**
   * Fills encodedStrings by walking up to two packed blobs chunk by chunk, unmasking each chunk
   * and interning it into the next slot of a fixed ten-entry array, so more than ten chunks in
   * total would overflow that array.
   */
  private static void _clinit_() {
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Only the first chunk's length comes from this constant; every later length is read from the
    // blob itself.
    char chunkLength = '>';
    // Starts at -1 because the loop pre-increments, so the first chunk begins at offset 0 and each
    // later chunk begins just past its length character.
    int position = -1;
    int key = 80;
    // Marks that the second blob is in use, so the loop ends once that blob is exhausted instead
    // of switching again.
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      // Each chunk is xored with the blob key and a seven-entry mask
      int index = 0;
      // Runs at least once, so a chunk of length zero would throw ArrayIndexOutOfBoundsException
      // at chars[index].
      do {
        int mask;
        // The mask repeats with period seven, so positions 0 and 7 get the same mask; combined
        // with key it gives the xor value for each character.
        switch (index % 7) {
        case 0:
          mask = 96;
          break;
        case 1:
          mask = 57;
          break;
        case 2:
          mask = 78;
          break;
        case 3:
          mask = 105;
          break;
        case 4:
          mask = 51;
          break;
        case 5:
          mask = 22;
          break;
        default:
          mask = 122;
          break;
        }
        // Example: with key 80 at index 0 the applied value is 80 ^ 96 = 48.
        chars[index] ^= key ^ mask;
        index++;
      } while (index < chars.length);
      // count advances once per chunk; interning lets equal strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk so position now points at the length character of the next chunk, if
      // there is one.
      position += chunkLength;
      if (position < blobLength) {
        // The character after a chunk holds the length of the next chunk
        chunkLength = blob.charAt(position);
        continue;
      }
      // Reached when the current blob is used up; after the second blob the loop stops here.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob with its own first-chunk length and key, resetting position to
      // -1 for the same pre-increment reason as before.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0015';
      position = -1;
      key = 46;
      lastBlob = true;
    }
    // Assigned only after the loop, and the static initializer sizes decodedStrings from this
    // array, so the two stay the same length.
    encodedStrings = strings;
  }

  @Override
  public @NotNull MethodResult getSession(int i, int j, char c) {
    try {
      Object result;
      // Puts i in bits 32 to 63, the low 16 bits of j in bits 16 to 31 and c in bits 0 to 15; for
      // example i=1, j=2, c=3 gives 0x0000000100020003.
      long seed = (((long) i) << 32L) | (((((long) j) << 48L) >>> 32L) | ((((long) c) << 48L) >>> 48L));
      try {
        // The same seed goes to every handle lookup in this call, paired with a different constant
        // each time.
        result = ReflectionHelper.c(7272635209852900075L, seed).get(this);
        if (result == null) {
          Object[] args = ReflectionHelper.a(3);
          try {
            // The target is null, so the handle is used as a static call; an exception it throws
            // is unwrapped from InvocationTargetException, so callers see the original.
            ReflectionHelper.d(7269468910712250015L, seed).invoke(null, args);
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getTargetException();
          }
        }
      } catch (IllegalArgumentException argEx) {
        // wrapException returns its argument, so this throws the same IllegalArgumentException
        // again.
        throw wrapException(argEx);
      }
      return (MethodResult) result;
    } catch (Throwable cause) {
      // Any throwable, checked or not, leaves unchanged via rethrow; the throw keyword only
      // satisfies the compiler, since rethrow does not return.
      throw rethrow(cause);
    }
  }

  @Override
  public boolean isActive(int i, int j, char c) {
    try {
      boolean result;
      long seed = (((long) i) << 32L) | (((((long) j) << 48L) >>> 32L) | ((((long) c) << 48L) >>> 48L));
      // The argument array is built from a seed derived by xor with a constant, plus the literal
      // true.
      Object[] args = ReflectionHelper.a(seed ^ 0x81af227c070L, true);
      try {
        // A null result would fail at unboxing with NullPointerException, which then leaves
        // through rethrow.
        result = ((Boolean) ReflectionHelper.d(-5788376538623844967L, seed).invoke(this, args)).booleanValue();
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public @NotNull Date getDateAt(long seed) {
    try {
      Object result;
      try {
        result = ReflectionHelper.c(-4642177880272841498L, seed).get(this);
        if (seed >= 0L && result == null) {
          Object[] args = ReflectionHelper.a(4);
          try {
            ReflectionHelper.d(-4639830910149917215L, seed).invoke(null, args);
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getTargetException();
          }
        }
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      }
      return (Date) result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public boolean isChanged(long seed, boolean b) {
    try {
      boolean result;
      // Each derived seed uses its own xor constant, so the name call, the record and the store
      // call each receive a distinct value from the single input seed.
      long nameSeed = seed ^ 0x406a44810c5cL;
      long recordSeed = seed ^ 0x76774ec60014L;
      long callSeed = seed ^ 0x6e04d1671e1bL;
      // Splits callSeed in the reverse of the packing used by the (int, int, char) entry points:
      // bits 32 to 63, bits 16 to 31 and bits 0 to 15; for example 0x0000000100020003 yields 1, 2
      // and 3.
      int callHigh = (int) (callSeed >>> 32L);
      int callMiddle = (int) ((callSeed << 32L) >>> 48L);
      int callLow = (int) ((callSeed << 48L) >>> 48L);
      // Read before any reflective work, so the later inversion depends on the state at entry, not
      // on the state after the store call.
      int registryState = StatusRegistry.J();
      Object expected = Boolean.TRUE;
      // The store is obtained before the name, so a failing lookup here stops the method before
      // any invocation.
      Object store = ReflectionHelper.c(8058266520015002066L, seed).get(this);
      String argValue;
      Object[] nameArgs = ReflectionHelper.a(nameSeed);
      try {
        argValue = (String) ReflectionHelper.d(7980920346328576085L, seed).invoke(this, nameArgs);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      // The two Date arguments are fetched through their handles right here; recordSeed and the
      // caller's flag b are passed through unchanged.
      Object record = new StatusRecord(argValue, (Date) ReflectionHelper.c(8058311371950425249L, seed).get(this), (Date) ReflectionHelper.c(8060082429885432900L, seed).get(this), recordSeed, b);
      Object[] callArgs;
      try {
        callArgs = ReflectionHelper.a(callHigh, record, callMiddle, (char) callLow);
        Object returned;
        try {
          returned = ReflectionHelper.d(7919054617778879717L, seed).invoke(store, callArgs);
        } catch (InvocationTargetException invocationEx) {
          throw invocationEx.getTargetException();
        }
        // Calling equals on Boolean.TRUE makes a null or non-Boolean return count as false instead
        // of failing.
        result = expected.equals(returned);
        // With registry state zero the answer flips, so a null return then yields true.
        if (registryState == 0) {
          result = !result;
        }
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public Date getExpiry(long seed) {
    try {
      Date result;
      long nameSeed = seed ^ 0x3c66bef624cfL;
      long argumentSeed = seed ^ 0x79a970e3a5c6L;
      long callSeed = seed ^ 0x12082b103688L;
      int callHigh = (int) (callSeed >>> 32L);
      int callMiddle = (int) ((callSeed << 32L) >>> 48L);
      int callLow = (int) ((callSeed << 48L) >>> 48L);
      Object store = ReflectionHelper.c(5136296793484423489L, seed).get(this);
      String argValue;
      Object[] nameArgs = ReflectionHelper.a(nameSeed);
      try {
        argValue = (String) ReflectionHelper.d(5067271727297140934L, seed).invoke(this, nameArgs);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      Object argument = new DateArgument(argValue, argumentSeed);
      Object[] callArgs;
      try {
        callArgs = ReflectionHelper.a(callHigh, argument, callMiddle, (char) callLow);
        // An IllegalArgumentException from building the arguments or from the call is not caught
        // here and leaves through the outer rethrow.
        result = (Date) ReflectionHelper.d(5005010169258005622L, seed).invoke(store, callArgs);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public String getName(long seed) {
    try {
      String result;
      Object[] args = ReflectionHelper.a(seed ^ 0xae633743d1aL);
      try {
        result = (String) ReflectionHelper.d(314118944476419130L, seed).invoke(this, args);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public boolean isValid(int i, int j, char c) {
    try {
      boolean result;
      // Same packing as getSession, so the three arguments become one long before the derived
      // seeds are computed.
      long seed = (((long) i) << 32L) | (((((long) j) << 48L) >>> 32L) | ((((long) c) << 48L) >>> 48L));
      long sourceSeed = seed ^ 0x2d99f987c6a7L;
      int sourceHigh = (int) (sourceSeed >>> 32L);
      int sourceMiddle = (int) ((sourceSeed << 32L) >>> 48L);
      int sourceLow = (int) ((sourceSeed << 48L) >>> 48L);
      long callbackSeed = seed ^ 0x6219464dd385L;
      int callbackHigh = (int) (callbackSeed >>> 32L);
      int callbackMiddle = (int) ((callbackSeed << 32L) >>> 48L);
      int callbackLow = (int) ((callbackSeed << 48L) >>> 48L);
      long textSeed = seed ^ 0x95ca122add3L;
      long checkSeed = seed ^ 0x2d876aab4a26L;
      int checkHigh = (int) (checkSeed >>> 32L);
      int checkMiddle = (int) ((checkSeed << 32L) >>> 48L);
      int checkLow = (int) ((checkSeed << 48L) >>> 48L);
      // Read at entry; after the chain it supplies the expected code.
      int registryState = StatusRegistry.A();
      Object source;
      Object callback;
      Object callbackResult;
      Object[] sourceArgs;
      Object[] callbackArgs;
      Object converted;
      Object[] checkArgs;
      char code;
      try {
        // Calls without a payload pass the split seed parts as int, int, char; calls with a
        // payload pass int, payload, int, char.
        sourceArgs = ReflectionHelper.a(sourceHigh, sourceMiddle, (char) sourceLow);
        source = ReflectionHelper.d(-6674848199151063481L, seed).invoke(this, sourceArgs);
        callback = new ProxyCallback();
        callbackArgs = ReflectionHelper.a(callbackHigh, callback, callbackMiddle, (char) callbackLow);
        callbackResult = ReflectionHelper.d(-6883701270926151301L, seed).invoke(source, callbackArgs);
        // String.valueOf turns a null result into the text "null" instead of failing.
        String text = String.valueOf(callbackResult);
        Object[] textArgs = ReflectionHelper.a(textSeed, text);
        converted = ReflectionHelper.d(-6700827572373880712L, seed).invoke(null, textArgs);
        checkArgs = ReflectionHelper.a(checkHigh, converted, checkMiddle, (char) checkLow);
        // A null char result would fail at unboxing and leave through rethrow.
        code = (Character) ReflectionHelper.d(-6701320399110748362L, seed).invoke(null, checkArgs);
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      // With j > 0 and registry state zero, the result is the lowest bit of code; with j > 0 and
      // any other state, the code must equal 69; with j <= 0, the code must equal the registry
      // state itself. For example, j=1, state 0 and code 0x43 give true because the low bit is
      // set.
      try {
        int expected = registryState;
        if (j > 0) {
          if (expected == 0) {
            return (code & 1) != 0;
          }
          expected = 69;
        }
        result = code == expected;
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public boolean isConnected(long seed) {
    try {
      boolean result;
      long callSeed = seed ^ 0x285306c22be7L;
      int callHigh = (int) (callSeed >>> 32L);
      int callMiddle = (int) ((callSeed << 32L) >>> 48L);
      int callLow = (int) ((callSeed << 48L) >>> 48L);
      Object expected = Boolean.TRUE;
      Object store = ReflectionHelper.c(6496707321325939758L, seed).get(this);
      Object[] callArgs = ReflectionHelper.a(callHigh, new NullCallback(), callMiddle, (char) callLow);
      try {
        // A null return compares unequal to Boolean.TRUE and so yields false.
        result = expected.equals(ReflectionHelper.d(6348496988715436313L, seed).invoke(store, callArgs));
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public boolean isLocked(long seed) {
    try {
      boolean result;
      long sourceSeed = seed ^ 0x692e0571b621L;
      int sourceHigh = (int) (sourceSeed >>> 32L);
      int sourceMiddle = (int) ((sourceSeed << 32L) >>> 48L);
      int sourceLow = (int) ((sourceSeed << 48L) >>> 48L);
      long callbackSeed = seed ^ 0x26aebabba303L;
      int callbackHigh = (int) (callbackSeed >>> 32L);
      int callbackMiddle = (int) ((callbackSeed << 32L) >>> 48L);
      int callbackLow = (int) ((callbackSeed << 48L) >>> 48L);
      long textSeed = seed ^ 0x4deb5dd4dd55L;
      long checkSeed = seed ^ 0x6930965d3aa0L;
      int checkHigh = (int) (checkSeed >>> 32L);
      int checkMiddle = (int) ((checkSeed << 32L) >>> 48L);
      int checkLow = (int) ((checkSeed << 48L) >>> 48L);
      int registryState = StatusRegistry.A();
      Object source;
      Object callback;
      Object callbackResult;
      Object[] callbackArgs;
      Object[] sourceArgs;
      Object converted;
      Object[] checkArgs;
      char code;
      try {
        sourceArgs = ReflectionHelper.a(sourceHigh, sourceMiddle, (char) sourceLow);
        source = ReflectionHelper.d(-3181678398782595391L, seed).invoke(this, sourceArgs);
        callback = new ProxyCallback();
        callbackArgs = ReflectionHelper.a(callbackHigh, callback, callbackMiddle, (char) callbackLow);
        callbackResult = ReflectionHelper.d(-3387152644467539459L, seed).invoke(source, callbackArgs);
        String text = String.valueOf(callbackResult);
        Object[] textArgs = ReflectionHelper.a(textSeed, text);
        converted = ReflectionHelper.d(-3204411857436315394L, seed).invoke(null, textArgs);
        checkArgs = ReflectionHelper.a(checkHigh, converted, checkMiddle, (char) checkLow);
        code = (Character) ReflectionHelper.d(-3204763936765593680L, seed).invoke(null, checkArgs);
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      // With seed > 0 and registry state zero, the result is the lowest bit of code; with seed > 0
      // and any other state, the code must equal 80; with seed <= 0, it must equal the registry
      // state. For example, seed=5, state 2 and code 80 give true.
      try {
        int expected = registryState;
        // Zero falls with the negative seeds here, unlike getDateAt, where zero takes the
        // non-negative branch.
        if (seed > 0L) {
          if (expected == 0) {
            return (code & 1) != 0;
          }
          expected = 80;
        }
        result = code == expected;
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public boolean isVisible(long seed) {
    try {
      boolean result;
      long sourceSeed = seed ^ 0x57a597f432d7L;
      int sourceHigh = (int) (sourceSeed >>> 32L);
      int sourceMiddle = (int) ((sourceSeed << 32L) >>> 48L);
      int sourceLow = (int) ((sourceSeed << 48L) >>> 48L);
      long callbackSeed = seed ^ 0x1825283e27f5L;
      int callbackHigh = (int) (callbackSeed >>> 32L);
      int callbackMiddle = (int) ((callbackSeed << 32L) >>> 48L);
      int callbackLow = (int) ((callbackSeed << 48L) >>> 48L);
      long textSeed = seed ^ 0x55abad9eb932L;
      int registryState = StatusRegistry.J();
      Object source;
      Object callback;
      Object callbackResult;
      Object[] callbackArgs;
      Object[] sourceArgs;
      char code;
      try {
        sourceArgs = ReflectionHelper.a(sourceHigh, sourceMiddle, (char) sourceLow);
        source = ReflectionHelper.d(6282053986170313271L, seed).invoke(this, sourceArgs);
        callback = new ProxyCallback();
        callbackArgs = ReflectionHelper.a(callbackHigh, callback, callbackMiddle, (char) callbackLow);
        callbackResult = ReflectionHelper.d(6055182153287288075L, seed).invoke(source, callbackArgs);
        String text = String.valueOf(callbackResult);
        Object[] textArgs = ReflectionHelper.a(textSeed, text);
        code = (Character) ReflectionHelper.d(6320533259499581000L, seed).invoke(null, textArgs);
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      // The state test is reversed from isValid and isLocked. With seed > 0 and a nonzero state,
      // the low bit of code decides; with seed > 0 and state zero, the code must equal 79; with
      // seed <= 0, it must equal the state. For example, seed=1, state 3 and code 0x30 give false
      // because the low bit is clear.
      try {
        int expected = registryState;
        if (seed > 0L) {
          if (expected != 0) {
            return (code & 1) != 0;
          }
          expected = 79;
        }
        result = code == expected;
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      }
      return result;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public Date parseDate(long value) {
    try {
      Date date;
      long callSeed = (value ^ 0x60523f30ad4aL);
      int callHigh = (int) (callSeed >>> 32L);
      int callMiddle = (int) ((callSeed << 32L) >>> 48L);
      int callLow = (int) ((callSeed << 48L) >>> 48L);
      long dateSeed = value ^ 0x335f5563f31dL;
      int registryState = StatusRegistry.J();
      Object store = ReflectionHelper.c(-2556433930635089277L, value).get(this);
      Object[] callArgs = ReflectionHelper.a(callHigh, new ProxyCallback(), callMiddle, (char) callLow);
      Object text;
      try {
        text = ReflectionHelper.d(-2398399480757497932L, value).invoke(store, callArgs);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      // The text comes first and the derived seed second here, the reverse of the order in
      // isValid's conversion call.
      Object[] dateArgs = ReflectionHelper.a(String.valueOf(text), dateSeed);
      try {
        date = (Date) ReflectionHelper.d(-2517883731004644642L, value).invoke(null, dateArgs);
        // Only with registry state zero is a null Date replaced; with any other state, a null from
        // the static call is returned as is.
        if (registryState == 0) {
          // Fall back to the current time when no date was returned
          return date != null ? date : new Date();
        }
      } catch (IllegalArgumentException argEx) {
        throw wrapException(argEx);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getTargetException();
      }
      return date;
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }


  /**
   * Returns the exception it is given, so every throw wrapException(e) in this class throws the
   * same object again.
   */
  private static IllegalArgumentException wrapException(IllegalArgumentException ae) {
    return ae;
  }

  /**
   * Holds the masked entries built by _clinit_; decodeString reads them by index.
   */
  static private String[] encodedStrings;
  /**
   * Same length as encodedStrings; a null slot means that entry has not been decoded yet.
   */
  static private String[] decodedStrings;

  static {
    // Initialize encoded strings
    _clinit_();

    // Initialize runtime arrays
    decodedStrings = new String[encodedStrings.length];
  }

  /**
   * Decodes the entry chosen by data and modifier, using hash and modifier to seed two byte-wide
   * keys, and caches the result. A later call with the same selector returns the cached string,
   * whatever hash it passes.
   */
  private static String decodeString(int data, int hash, int modifier) {
    String result;
    // Only the low 16 bits pick the slot; an index at or past the table length throws
    // ArrayIndexOutOfBoundsException.
    int index = (data ^ modifier ^ 0xffffbe6c) & 65535;
    String encodedString = decodedStrings[index];
    if (encodedString == null) {
      // toCharArray gives a fresh array, so decoding never alters the stored masked entry.
      char[] chars = encodedStrings[index].toCharArray();
      // Calculate initial value for decoding
      int encodingHash = 0;
      // The low byte of the first character picks a starting value from a fixed 256-entry table,
      // with 255 handled by the default branch.
      switch (chars[0] & 255) {
      case 0:
        encodingHash = 117;
        break;
      case 1:
        encodingHash = 243;
        break;
      case 2:
        encodingHash = 59;
        break;
      case 3:
        encodingHash = 241;
        break;
      case 4:
        encodingHash = 75;
        break;
      case 5:
        encodingHash = 163;
        break;
      case 6:
        encodingHash = 191;
        break;
      case 7:
        encodingHash = 150;
        break;
      case 8:
        encodingHash = 175;
        break;
      case 9:
        encodingHash = 1;
        break;
      case 10:
        encodingHash = 25;
        break;
      case 11:
        encodingHash = 231;
        break;
      case 12:
        encodingHash = 64;
        break;
      case 13:
        encodingHash = 218;
        break;
      case 14:
        encodingHash = 222;
        break;
      case 15:
        encodingHash = 202;
        break;
      case 16:
        encodingHash = 194;
        break;
      case 17:
        encodingHash = 149;
        break;
      case 18:
        encodingHash = 8;
        break;
      case 19:
        encodingHash = 182;
        break;
      case 20:
        encodingHash = 6;
        break;
      case 21:
        encodingHash = 3;
        break;
      case 22:
        encodingHash = 186;
        break;
      case 23:
        encodingHash = 220;
        break;
      case 24:
        encodingHash = 139;
        break;
      case 25:
        encodingHash = 184;
        break;
      case 26:
        encodingHash = 143;
        break;
      case 27:
        encodingHash = 166;
        break;
      case 28:
        encodingHash = 249;
        break;
      case 29:
        encodingHash = 90;
        break;
      case 30:
        encodingHash = 147;
        break;
      case 31:
        encodingHash = 88;
        break;
      case 32:
        encodingHash = 148;
        break;
      case 33:
        encodingHash = 0;
        break;
      case 34:
        encodingHash = 22;
        break;
      case 35:
        encodingHash = 200;
        break;
      case 36:
        encodingHash = 10;
        break;
      case 37:
        encodingHash = 159;
        break;
      case 38:
        encodingHash = 124;
        break;
      case 39:
        encodingHash = 137;
        break;
      case 40:
        encodingHash = 101;
        break;
      case 41:
        encodingHash = 154;
        break;
      case 42:
        encodingHash = 250;
        break;
      case 43:
        encodingHash = 141;
        break;
      case 44:
        encodingHash = 173;
        break;
      case 45:
        encodingHash = 114;
        break;
      case 46:
        encodingHash = 79;
        break;
      case 47:
        encodingHash = 78;
        break;
      case 48:
        encodingHash = 92;
        break;
      case 49:
        encodingHash = 125;
        break;
      case 50:
        encodingHash = 181;
        break;
      case 51:
        encodingHash = 19;
        break;
      case 52:
        encodingHash = 34;
        break;
      case 53:
        encodingHash = 199;
        break;
      case 54:
        encodingHash = 76;
        break;
      case 55:
        encodingHash = 207;
        break;
      case 56:
        encodingHash = 68;
        break;
      case 57:
        encodingHash = 29;
        break;
      case 58:
        encodingHash = 155;
        break;
      case 59:
        encodingHash = 170;
        break;
      case 60:
        encodingHash = 109;
        break;
      case 61:
        encodingHash = 94;
        break;
      case 62:
        encodingHash = 226;
        break;
      case 63:
        encodingHash = 219;
        break;
      case 64:
        encodingHash = 210;
        break;
      case 65:
        encodingHash = 196;
        break;
      case 66:
        encodingHash = 21;
        break;
      case 67:
        encodingHash = 131;
        break;
      case 68:
        encodingHash = 63;
        break;
      case 69:
        encodingHash = 178;
        break;
      case 70:
        encodingHash = 183;
        break;
      case 71:
        encodingHash = 7;
        break;
      case 72:
        encodingHash = 11;
        break;
      case 73:
        encodingHash = 176;
        break;
      case 74:
        encodingHash = 214;
        break;
      case 75:
        encodingHash = 238;
        break;
      case 76:
        encodingHash = 229;
        break;
      case 77:
        encodingHash = 146;
        break;
      case 78:
        encodingHash = 15;
        break;
      case 79:
        encodingHash = 244;
        break;
      case 80:
        encodingHash = 230;
        break;
      case 81:
        encodingHash = 72;
        break;
      case 82:
        encodingHash = 203;
        break;
      case 83:
        encodingHash = 246;
        break;
      case 84:
        encodingHash = 208;
        break;
      case 85:
        encodingHash = 12;
        break;
      case 86:
        encodingHash = 84;
        break;
      case 87:
        encodingHash = 205;
        break;
      case 88:
        encodingHash = 85;
        break;
      case 89:
        encodingHash = 37;
        break;
      case 90:
        encodingHash = 168;
        break;
      case 91:
        encodingHash = 126;
        break;
      case 92:
        encodingHash = 111;
        break;
      case 93:
        encodingHash = 127;
        break;
      case 94:
        encodingHash = 187;
        break;
      case 95:
        encodingHash = 87;
        break;
      case 96:
        encodingHash = 235;
        break;
      case 97:
        encodingHash = 60;
        break;
      case 98:
        encodingHash = 105;
        break;
      case 99:
        encodingHash = 106;
        break;
      case 100:
        encodingHash = 136;
        break;
      case 101:
        encodingHash = 255;
        break;
      case 102:
        encodingHash = 67;
        break;
      case 103:
        encodingHash = 96;
        break;
      case 104:
        encodingHash = 204;
        break;
      case 105:
        encodingHash = 233;
        break;
      case 106:
        encodingHash = 115;
        break;
      case 107:
        encodingHash = 188;
        break;
      case 108:
        encodingHash = 224;
        break;
      case 109:
        encodingHash = 164;
        break;
      case 110:
        encodingHash = 248;
        break;
      case 111:
        encodingHash = 55;
        break;
      case 112:
        encodingHash = 70;
        break;
      case 113:
        encodingHash = 69;
        break;
      case 114:
        encodingHash = 157;
        break;
      case 115:
        encodingHash = 71;
        break;
      case 116:
        encodingHash = 26;
        break;
      case 117:
        encodingHash = 82;
        break;
      case 118:
        encodingHash = 42;
        break;
      case 119:
        encodingHash = 86;
        break;
      case 120:
        encodingHash = 54;
        break;
      case 121:
        encodingHash = 23;
        break;
      case 122:
        encodingHash = 221;
        break;
      case 123:
        encodingHash = 151;
        break;
      case 124:
        encodingHash = 189;
        break;
      case 125:
        encodingHash = 198;
        break;
      case 126:
        encodingHash = 56;
        break;
      case 127:
        encodingHash = 73;
        break;
      case 128:
        encodingHash = 119;
        break;
      case 129:
        encodingHash = 134;
        break;
      case 130:
        encodingHash = 236;
        break;
      case 131:
        encodingHash = 89;
        break;
      case 132:
        encodingHash = 215;
        break;
      case 133:
        encodingHash = 95;
        break;
      case 134:
        encodingHash = 144;
        break;
      case 135:
        encodingHash = 50;
        break;
      case 136:
        encodingHash = 49;
        break;
      case 137:
        encodingHash = 122;
        break;
      case 138:
        encodingHash = 46;
        break;
      case 139:
        encodingHash = 251;
        break;
      case 140:
        encodingHash = 177;
        break;
      case 141:
        encodingHash = 31;
        break;
      case 142:
        encodingHash = 185;
        break;
      case 143:
        encodingHash = 232;
        break;
      case 144:
        encodingHash = 253;
        break;
      case 145:
        encodingHash = 234;
        break;
      case 146:
        encodingHash = 145;
        break;
      case 147:
        encodingHash = 36;
        break;
      case 148:
        encodingHash = 53;
        break;
      case 149:
        encodingHash = 45;
        break;
      case 150:
        encodingHash = 32;
        break;
      case 151:
        encodingHash = 118;
        break;
      case 152:
        encodingHash = 81;
        break;
      case 153:
        encodingHash = 120;
        break;
      case 154:
        encodingHash = 104;
        break;
      case 155:
        encodingHash = 209;
        break;
      case 156:
        encodingHash = 16;
        break;
      case 157:
        encodingHash = 174;
        break;
      case 158:
        encodingHash = 160;
        break;
      case 159:
        encodingHash = 116;
        break;
      case 160:
        encodingHash = 167;
        break;
      case 161:
        encodingHash = 62;
        break;
      case 162:
        encodingHash = 102;
        break;
      case 163:
        encodingHash = 156;
        break;
      case 164:
        encodingHash = 195;
        break;
      case 165:
        encodingHash = 52;
        break;
      case 166:
        encodingHash = 39;
        break;
      case 167:
        encodingHash = 123;
        break;
      case 168:
        encodingHash = 133;
        break;
      case 169:
        encodingHash = 201;
        break;
      case 170:
        encodingHash = 43;
        break;
      case 171:
        encodingHash = 65;
        break;
      case 172:
        encodingHash = 153;
        break;
      case 173:
        encodingHash = 35;
        break;
      case 174:
        encodingHash = 77;
        break;
      case 175:
        encodingHash = 97;
        break;
      case 176:
        encodingHash = 138;
        break;
      case 177:
        encodingHash = 33;
        break;
      case 178:
        encodingHash = 17;
        break;
      case 179:
        encodingHash = 27;
        break;
      case 180:
        encodingHash = 237;
        break;
      case 181:
        encodingHash = 169;
        break;
      case 182:
        encodingHash = 5;
        break;
      case 183:
        encodingHash = 162;
        break;
      case 184:
        encodingHash = 213;
        break;
      case 185:
        encodingHash = 158;
        break;
      case 186:
        encodingHash = 9;
        break;
      case 187:
        encodingHash = 216;
        break;
      case 188:
        encodingHash = 4;
        break;
      case 189:
        encodingHash = 58;
        break;
      case 190:
        encodingHash = 38;
        break;
      case 191:
        encodingHash = 212;
        break;
      case 192:
        encodingHash = 108;
        break;
      case 193:
        encodingHash = 225;
        break;
      case 194:
        encodingHash = 211;
        break;
      case 195:
        encodingHash = 242;
        break;
      case 196:
        encodingHash = 20;
        break;
      case 197:
        encodingHash = 41;
        break;
      case 198:
        encodingHash = 180;
        break;
      case 199:
        encodingHash = 13;
        break;
      case 200:
        encodingHash = 228;
        break;
      case 201:
        encodingHash = 217;
        break;
      case 202:
        encodingHash = 113;
        break;
      case 203:
        encodingHash = 135;
        break;
      case 204:
        encodingHash = 18;
        break;
      case 205:
        encodingHash = 192;
        break;
      case 206:
        encodingHash = 197;
        break;
      case 207:
        encodingHash = 140;
        break;
      case 208:
        encodingHash = 24;
        break;
      case 209:
        encodingHash = 61;
        break;
      case 210:
        encodingHash = 44;
        break;
      case 211:
        encodingHash = 128;
        break;
      case 212:
        encodingHash = 190;
        break;
      case 213:
        encodingHash = 99;
        break;
      case 214:
        encodingHash = 66;
        break;
      case 215:
        encodingHash = 165;
        break;
      case 216:
        encodingHash = 130;
        break;
      case 217:
        encodingHash = 48;
        break;
      case 218:
        encodingHash = 74;
        break;
      case 219:
        encodingHash = 245;
        break;
      case 220:
        encodingHash = 107;
        break;
      case 221:
        encodingHash = 98;
        break;
      case 222:
        encodingHash = 14;
        break;
      case 223:
        encodingHash = 171;
        break;
      case 224:
        encodingHash = 161;
        break;
      case 225:
        encodingHash = 2;
        break;
      case 226:
        encodingHash = 152;
        break;
      case 227:
        encodingHash = 121;
        break;
      case 228:
        encodingHash = 227;
        break;
      case 229:
        encodingHash = 93;
        break;
      case 230:
        encodingHash = 47;
        break;
      case 231:
        encodingHash = 254;
        break;
      case 232:
        encodingHash = 100;
        break;
      case 233:
        encodingHash = 129;
        break;
      case 234:
        encodingHash = 239;
        break;
      case 235:
        encodingHash = 112;
        break;
      case 236:
        encodingHash = 57;
        break;
      case 237:
        encodingHash = 30;
        break;
      case 238:
        encodingHash = 40;
        break;
      case 239:
        encodingHash = 223;
        break;
      case 240:
        encodingHash = 28;
        break;
      case 241:
        encodingHash = 206;
        break;
      case 242:
        encodingHash = 110;
        break;
      case 243:
        encodingHash = 83;
        break;
      case 244:
        encodingHash = 80;
        break;
      case 245:
        encodingHash = 179;
        break;
      case 246:
        encodingHash = 91;
        break;
      case 247:
        encodingHash = 132;
        break;
      case 248:
        encodingHash = 172;
        break;
      case 249:
        encodingHash = 247;
        break;
      case 250:
        encodingHash = 103;
        break;
      case 251:
        encodingHash = 142;
        break;
      case 252:
        encodingHash = 252;
        break;
      case 253:
        encodingHash = 51;
        break;
      case 254:
        encodingHash = 240;
        break;
      default:
        encodingHash = 193;
        break;
      }
      // Derive the keys for even and odd positions from the hash and modifier
      int mixed = hash ^ modifier;
      // The low byte of hash ^ modifier minus the table value, taken mod 256, keys the even
      // positions; for example, a low byte of 0x34 with table value 80 gives 52 - 80 = -28,
      // adjusted to 228.
      int init1 = (mixed & 255) - encodingHash;
      if (init1 < 0) {
        init1 += 256;
      }
      // The next byte keys the odd positions the same way; a byte of 0x12 with table value 80
      // gives 18 - 80 = -62, adjusted to 194.
      int init2 = ((mixed & 65535) >>> 8) - encodingHash;
      if (init2 < 0) {
        init2 += 256;
      }
      // Decode string and add new entry to array
      for (int i = 0; i < chars.length; ++i) {
        // Even and odd positions keep separate running keys, so each key depends only on
        // characters in its own half.
        if (i % 2 == 0) {
          chars[i] ^= init1;
          // Rotates the 8-bit key left by five, so 1 becomes 32, then mixes in the just-decoded
          // character, so each later key depends on every earlier character in that half.
          init1 = (init1 << 5 | init1 >>> 3);
          init1 &= 255;
          init1 ^= chars[i];
          init1 &= 255;
        } else {
          chars[i] ^= init2;
          init2 = (init2 << 5 | init2 >>> 3);
          init2 &= 255;
          init2 ^= chars[i];
          init2 &= 255;
        }
      }
      result = new String(chars).intern();
      // Stored so the next call with the same selector skips decoding.
      decodedStrings[index] = result;
    } else {
      result = encodedString;
    }
    return result;
  }

  /**
   * Always throws. It builds a format string and up to three arguments from decoded entries,
   * formats them, and throws IllegalStateException for error ids 3 and 4 and
   * IllegalArgumentException for any other id.
   */
  private static void throwError(int errorId) {
    // Only its low 32 bits reach decodeString, through the int cast at each call.
    long stampedCode = 137160143480791L;
    int registryState = StatusRegistry.A();
    String format;
    try {
      switch (errorId) {
      case 3:
      case 4:
        format = decodeString(-362932830 - -(char) -31720, 362932830 - (char) -18550, (int) stampedCode);
        break;
      default:
        format = decodeString(-362932830 - -(char) -31719, 362932830 - (char) -31903, (int) stampedCode);
        break;
      }
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    int capacity;
    try {
      // With a nonzero state, the array holds two slots for ids 3 and 4 and three slots otherwise,
      // matching the later writes to indexes 0 to 2; with state zero, the size is the error id
      // itself.
      if (registryState == 0) {
        capacity = errorId;
      } else {
        capacity = errorId == 3 || errorId == 4 ? 2 : 3;
      }
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    Object[] arguments;
    try {
      arguments = new Object[capacity];
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    // Slot 0 is filled only when the state is nonzero, with a different entry for id 1, id 2, ids
    // 3 and 4, and any other id.
    if (registryState != 0) {
      switch (errorId) {
      case 1:
        try {
          arguments[0] = decodeString(-362932830 - -(char) -31722, -362932830 - -(char) -9381, (int) stampedCode);
        } catch (IllegalArgumentException uae) {
          throw wrapException(uae);
        }
        break;
      case 2:
        try {
          arguments[0] = decodeString(-362932830 - -(char) -31715, -362932830 - -(char) -14362, (int) stampedCode);
        } catch (IllegalArgumentException uae) {
          throw wrapException(uae);
        }
        break;
      case 3:
      case 4:
        try {
          arguments[0] = decodeString(-362932830 - -(char) -31716, -362932830 - -(char) -28629, (int) stampedCode);
        } catch (IllegalArgumentException uae) {
          throw wrapException(uae);
        }
        break;
      default:
        try {
          arguments[0] = decodeString(-362932830 - -(char) -31721, -362932830 - -(char) -25592, (int) stampedCode);
        } catch (IllegalArgumentException uae) {
          throw wrapException(uae);
        }
      }
    }
    try {
      // With a nonzero state, each case writes slot 1 once and stops; with state zero, the cases
      // fall through, so every id ends up with the entry written under case 4.
      switch (errorId) {
      default:
        arguments[1] = decodeString(-362932830 - -(char) -31717, 362932830 - (char) -20587, (int) stampedCode);
        if (registryState != 0) {
          break;
        }
        // falls through
      case 3:
        arguments[1] = decodeString(-362932830 - -(char) -31718, 362932830 - (char) -25350, (int) stampedCode);
        if (registryState != 0) {
          break;
        }
        // falls through
      case 4:
        arguments[1] = decodeString(-362932830 - -(char) -31727, -362932830 - -(char) -14379, (int) stampedCode);
      }
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    try {
      // Ids 3 and 4 get no third argument, which is why their array has only two slots when the
      // state is nonzero.
      switch (errorId) {
      case 3:
      case 4:
        break;
      default:
        arguments[2] = decodeString(-362932830 - -(char) -31728, -362932830 - -(char) -13365, (int) stampedCode);
      }
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    String message;
    try {
      // A mismatch between format and arguments raises an IllegalFormatException, a subclass of
      // IllegalArgumentException, which the catch passes on unchanged.
      message = String.format(format, arguments);
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    RuntimeException error;
    try {
      // The exception type depends only on the id, not on the registry state.
      error = errorId == 3 || errorId == 4 ? new IllegalStateException(message) : new IllegalArgumentException(message);
    } catch (IllegalArgumentException uae) {
      throw wrapException(uae);
    }
    throw error;
  }

  /**
   * The unchecked cast to an inferred type parameter is erased, so a checked throwable propagates
   * as the same object without being declared. The RuntimeException return type lets callers write
   * throw rethrow(e), though the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
    throw (T) cause;
  }
}
