/*
 * Holds a licensing result (name, description, asset and license) and exposes it through accessors
 * that each take a numeric key. Most accessors do not read their values directly. They look up a
 * Field or Method in ReflectiveAccess from a constant combined with the caller's key, call it, and
 * then either return the result or compare a returned char with a value chosen by a FeatureFlags
 * switch. Exceptions thrown inside reflective calls are unwrapped to their target and rethrown
 * unchecked through sneakyThrow. The static string table built at class load feeds decode, which
 * reportNull uses to format its messages.
 */
package com.intellij.ide.licensing;

import com.intellij.licensing.model.LicensingInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract, so it is created only through subclasses; the four instance fields are final and set
 * once in the constructor.
 */
public abstract class EncodedAssetResponse extends LicensingInfo {
  @NotNull
  private final EncodedAsset asset;
  
  @NotNull
  private final License license;
  
  protected final String name;
  
  protected final String description;
  
  /**
   * Twelve entries unmasked by the static initializer; decode uses them as input and never changes
   * them.
   */
  private static final String[] encodedStrings;
  
  /**
   * Lazy cache with one slot per entry of encodedStrings; a slot stays null until decode first
   * asks for it.
   */
  private static final String[] decodedStrings;
  
  /**
   * Stores the four references on this instance as passed; the long argument takes no part in
   * construction.
   */
  public EncodedAssetResponse(@NotNull String name, String description, @NotNull EncodedAsset asset, @NotNull License license, long errorCode) {
    super();
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }
  
  @NotNull
  public EncodedAsset getAsset(long code) {
    try {
      try {
        // The field is found by key and code rather than by name, and read from this instance.
        EncodedAsset returnValue = (EncodedAsset) ReflectiveAccess.field(-555578813394947891L, code).get(this);
        // The fallback runs only when code is positive and the field is null; for code 0 or below,
        // a null is returned as is.
        if (code > 0L && 
          returnValue == null) {
          // Index 4 lies in the 3 to 6 group that reportNull treats as result checks; getLicense
          // uses 5, getName 6 and lookupText 3.
          Object[] args = ReflectiveAccess.indexArguments(4);
          Method method = ReflectiveAccess.method(-555500873288042972L, code);
          try {
            // The invoke target is null, so the resolved method must be static; if it returns
            // normally, the null value is still returned below.
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Rethrows the exception the invoked method itself raised, so callers see it without
            // the reflection wrapper.
            throw e.getTargetException();
          }
        } 
        return returnValue;
      } catch (IllegalArgumentException e) {
        // passThrough returns e unchanged, so the same IllegalArgumentException is rethrown; the
        // outer catch then passes it through sneakyThrow as it is.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only lets the compiler see that this branch
      // ends the method.
      throw sneakyThrow(thrown);
    }
  }
  
  @NotNull
  protected License getLicense(long l) {
    try {
      try {
        // Same pattern as getAsset, but with its own field and method keys and fallback index 5.
        License returnValue = (License) ReflectiveAccess.field(7700751817575148575L, l).get(this);
        if (l > 0L && 
          returnValue == null) {
          Object[] args = ReflectiveAccess.indexArguments(5);
          Method method = ReflectiveAccess.method(7700624490241369264L, l);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } 
        return returnValue;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @NotNull
  public String lookupText(long code, int index) {
    try {
      // Packs code into the high 32 bits and index into the low 32. The shift left then unsigned
      // shift right keeps only the low half of index, so a negative index cannot overwrite code.
      // Example: code 1 with index 2 gives 0x0000000100000002; code 1 with index -1 gives
      // 0x00000001FFFFFFFF.
      long flags = code << 32 | (long) index << 32 >>> 32;
      // The argument array is chosen by the packed key XORed with a fixed constant, while the
      // methods below use the packed key directly.
      long argsKey = flags ^ 0x438B0EC62CF5L;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(4859520203536735992L, flags);
        Object target;
        try {
          // First step: a method called on this returns an intermediate object, which is the
          // target of the second call.
          target = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectiveAccess.emptyArguments();
        Method textMethod = ReflectiveAccess.method(4706153174394507549L, flags);
        String returnValue;
        try {
          // Second step: a no-argument method on that intermediate object yields the text.
          returnValue = (String) textMethod.invoke(target, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unlike getAsset and getLicense, the check also runs for code 0, because the test is code
        // >= 0.
        if (code >= 0L && returnValue == null) {
          Object[] nullArgs = ReflectiveAccess.indexArguments(3);
          Method reportMethod = ReflectiveAccess.method(5056239080543914053L, flags);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } 
        return returnValue;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public Date getDate(long l, int i) {
    // Returns a new Date holding the current time at each call; both arguments are ignored.
    return new Date();
  }
  
  @Nullable
  public String getDescription(long l, int i) {
    try {
      // Packs l and i the same way as lookupText before the field lookup. The result is Nullable,
      // so no fallback call is made when it is null.
      return (String) ReflectiveAccess.field(5871117935078308146L, l << 32 | (long) i << 32 >>> 32).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public char getMarker(long l) {
    // Always the null character; the key is ignored, as it is in getSymbol.
    return Character.MIN_VALUE;
  }
  
  public char getSymbol(long l) {
    return Character.MIN_VALUE;
  }
  
  public boolean isRemote(long l) {
    try {
      long argsKey = l ^ 0x6EDE10E7316L;
      // The flag is read on every call, so its value at call time decides how the returned char is
      // judged.
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(2405877989010523165L, l);
        char value;
        try {
          // The reflective result is cast to Character and unboxed. A null return would raise a
          // NullPointerException, which the outer catch rethrows.
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Three outcomes. With l >= 0 and the flag set, the result is the char's low bit. With l
        // >= 0 and the flag clear, the char must equal 67. With l < 0, the char must equal 1 or 0,
        // following the flag. Example: l 5, flag clear and char 67 gives true; l -1, flag set and
        // char 1 gives true.
        if (l >= 0L) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 67;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isCached(long l) {
    try {
      // Same scheme as isRemote, with its own keys and 65 as the value compared when the flag is
      // clear.
      long argsKey = l ^ 0x546DA588885EL;
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(7749525679900558946L, l);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (l >= 0L) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 65;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public boolean isLocked(long l, int i) {
    try {
      long flags = l << 32 | (long) i << 32 >>> 32;
      long argsKey = flags ^ 0x3CF8255D2811L;
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(8819278825477381914L, flags);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Here the branch depends on the sign of i, not of l, although both are packed into the
        // lookup key.
        if (i >= 0) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 76;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public boolean isVisible(long l) {
    try {
      long argsKey = l ^ 0x6A8BEB1BDD75L;
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(-8142498030127224194L, l);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Uses a strict test, so l 0 skips the branch and compares the char with the flag's 1 or
        // 0.
        if (l > 0L) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 79;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public boolean isHidden(long l) {
    try {
      long argsKey = l ^ 0x6B06293B44F1L;
      // Reads the secondary flag, and the branch below is inverted: the low bit decides when the
      // flag is clear, and 70 is compared when it is set.
      int expected = FeatureFlags.isSecondarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(1622431263876084730L, l);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (l > 0L) {
          // Example: l 3 with the secondary flag clear returns the low bit of the char; with the
          // flag set, it returns whether the char equals 70.
          if (expected == 0) {
            return (value & 0x01) != 0;
          }
          expected = 70;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public boolean isReady(long l, int i) {
    try {
      long flags = l << 32 | (long) i << 32 >>> 32;
      long argsKey = flags ^ 0xA7ADF4DE6FDL;
      // Uses the secondary flag like isHidden, but enters the special branch only for negative i.
      int expected = FeatureFlags.isSecondarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(-5437980141309079050L, flags);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Example: i -2 with the flag set compares the char with 80; i 0 compares it with 1,
        // because the flag gave 1 and the branch is skipped.
        if (i < 0) {
          if (expected == 0) {
            return (value & 0x01) != 0;
          }
          expected = 80;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isDeleted(long l) {
    try {
      long argsKey = l ^ 0x419409180BFFL;
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(-1717334402328099389L, l);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (l > 0L) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 83;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public final String getTitle(long l, int i) {
    // Final and constant: subclasses cannot change the title, and both arguments are ignored.
    return "";
  }
  
  @NotNull
  public String getName(long l) {
    try {
      try {
        String returnValue = (String) ReflectiveAccess.field(-3734060296372794956L, l).get(this);
        // Null check for the stored name, including key 0, with fallback index 6.
        if (l >= 0L && 
          returnValue == null) {
          Object[] args = ReflectiveAccess.indexArguments(6);
          Method method = ReflectiveAccess.method(-3734267682970074557L, l);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } 
        return returnValue;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public boolean isEnabled(long l) {
    try {
      long argsKey = l ^ 0x6AA84C6BF50CL;
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(-6379057445376703993L, l);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compares with 69 when the primary flag is clear and l is at least 0; isValid below uses
        // 68 the same way.
        if (l >= 0L) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 69;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public boolean isValid(long l) {
    try {
      long argsKey = l ^ 0x661DC4CAC3F8L;
      int expected = FeatureFlags.isPrimarySet() ? 1 : 0;
      try {
        Object[] args = ReflectiveAccess.arguments(argsKey);
        Method method = ReflectiveAccess.method(2318767753122532804L, l);
        char value;
        try {
          value = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (l >= 0L) {
          if (expected != 0) {
            return (value & 0x01) != 0;
          }
          expected = 68;
        }
        return value == expected;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  // Builds the message for the given null-check index and throws it as an exception.
  private static void reportNull(int index) {
    // Only the low 32 bits of this seed reach decode, through the int cast at each call.
    long seed = 57492022149648L;
    // The flag is read once here, so the array size and the way it is filled below all follow the
    // same value.
    boolean bool = FeatureFlags.isPrimarySet();
    String format;
    // Only two format entries are used: one for indexes 3 to 6 and one for all others.
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        // The first two arguments are constant expressions that the compiler folds to ints; decode
        // combines them with the seed to pick the table slot and its unmasking key.
        format = decode(-410118030 - -30377, -410118030 - -(char) -25067, (int) seed);
        break;
      default:
        format = decode(-410118030 - -30376, -410118030 - -(char) -25367, (int) seed);
        break;
    } 
    // With the flag set, the array length equals the index itself. With it clear, indexes 3 to 6
    // get two slots and the rest get three. Example: index 4 with the flag clear gives a
    // two-element array.
    int size = index;
    if (!bool)
      switch (size) {
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }  
    Object[] args = new Object[size];
    // The first argument is filled only when the flag is clear; indexes 1 and 2 each get their own
    // entry.
    if (!bool)
      switch (index) {
        case 1:
          args[0] = decode(-410118030 - -30375, -410118030 - -(char) -23134, (int) seed);
          break;
        case 2:
          args[0] = decode(-410118030 - -30380, -410118030 - -(char) -29218, (int) seed);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = decode(-410118030 - -30381, -410118030 - -(char) -10347, (int) seed);
          break;
        default:
          args[0] = decode(-410118030 - -30374, 410118030 - (char) -13608, (int) seed);
          break;
      }  
    // With the flag set, each entry falls through to the next one.
    switch (index) {
      // With the flag clear, each case writes args[1] once and breaks, so the index alone picks
      // the entry.
      default:
        args[1] = decode(-410118030 - -30378, -410118030 - -(char) -27757, (int) seed);
        if (!bool)
          break;
      case 3:
        args[1] = decode(-410118030 - -30379, 410118030 - (char) -23195, (int) seed);
        if (!bool)
          break;
      case 4:
        args[1] = decode(-410118030 - -30368, -410118030 - -(char) -19961, (int) seed);
        if (!bool)
          break;
      case 5:
        args[1] = decode(-410118030 - -30369, 410118030 - (char) -9050, (int) seed);
        if (!bool)
          break;
      case 6:
        args[1] = decode(-410118030 - -30366, 410118030 - (char) -20517, (int) seed);
        break;
    } 
    // A third argument exists only outside 3 to 6, which matches the three slots sized above for
    // the flag-clear case.
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = decode(-410118030 - -30367, -410118030 - -27157, (int) seed);
        break;
    } 
    // String.format ignores any array elements beyond those the format refers to.
    String message = String.format(format, args);
    RuntimeException exception;
    // Indexes 3 to 6 become IllegalStateException and all others IllegalArgumentException; either
    // way, the method never returns normally.
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    } 
    throw exception;
  }
  
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    // Returns e unchanged, so each throw passThrough(e) rethrows the same object.
    return e;
  }
  
  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At call sites, T is inferred as RuntimeException. Generics are erased, so the cast is not
    // checked at run time, and checked exceptions escape methods that do not declare them.
    throw (T) thrown;
  }
  
  // Splits the encoded blobs into length-prefixed chunks and unmasks each one into the string table.
  static {
    String[] strings = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The char constant is read as the length of the first chunk. The length of each later chunk
    // is the blob char just before it.
    char chunkLength = '>';
    int offset = -1;
    // The first blob is unmasked with key 13, and the second with key 46 from the reset below.
    int key = 13;
    boolean secondBlob = false;
    while (true) {
      // Offset starts at -1 and is incremented first, so each chunk begins just after its length
      // character.
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with position modulo 7. Example: position 8 uses case 1, mask 40; with
        // key 13, that char is XORed with 13 ^ 40 = 37.
        switch (pos % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 39;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 18;
            break;
          default:
            mask = 71;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Chunks from both blobs fill one shared array in order, so later slots hold the second
      // blob's strings.
      strings[count++] = new String(chars).intern();
      // Moves the offset past this chunk. If the blob has more data, the char at that offset
      // becomes the next length, and the loop's increment then skips over it.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // Stops after the second blob is used up; the first blob ending switches over to the second
      // instead.
      if (secondBlob)
        break;
      // Resets all chunk state for the second blob: its first length, an offset before the start,
      // and its own key.
      blob = "";
      blobLength = "".length();
      chunkLength = '\t';
      offset = -1;
      key = 46;
      secondBlob = true;
    } 
    // Assigned only after both blobs are processed, so decode always sees the full table.
    encodedStrings = strings;
    decodedStrings = new String[12];
  }
  
  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int id, int mask, int seed) {
    // Only the low 16 bits are kept, so callers must pass an id and seed that map into 0 to 11,
    // the size of both tables; any other value throws an index exception.
    int slot = (id ^ seed ^ 0x4D0A) & 0xFFFF;
    // Each slot is unmasked at most once per stored value; later calls return the cached string
    // without recomputing it.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char picks a shift from a 256-entry table; masking with 0xFF
      // means the default case handles only 255.
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 38;
          break;
        case 1:
          shift = 213;
          break;
        case 2:
          shift = 111;
          break;
        case 3:
          shift = 52;
          break;
        case 4:
          shift = 199;
          break;
        case 5:
          shift = 121;
          break;
        case 6:
          shift = 33;
          break;
        case 7:
          shift = 192;
          break;
        case 8:
          shift = 247;
          break;
        case 9:
          shift = 138;
          break;
        case 10:
          shift = 101;
          break;
        case 11:
          shift = 17;
          break;
        case 12:
          shift = 132;
          break;
        case 13:
          shift = 172;
          break;
        case 14:
          shift = 135;
          break;
        case 15:
          shift = 62;
          break;
        case 16:
          shift = 161;
          break;
        case 17:
          shift = 131;
          break;
        case 18:
          shift = 99;
          break;
        case 19:
          shift = 201;
          break;
        case 20:
          shift = 57;
          break;
        case 21:
          shift = 128;
          break;
        case 22:
          shift = 250;
          break;
        case 23:
          shift = 240;
          break;
        case 24:
          shift = 39;
          break;
        case 25:
          shift = 209;
          break;
        case 26:
          shift = 218;
          break;
        case 27:
          shift = 203;
          break;
        case 28:
          shift = 159;
          break;
        case 29:
          shift = 190;
          break;
        case 30:
          shift = 177;
          break;
        case 31:
          shift = 193;
          break;
        case 32:
          shift = 109;
          break;
        case 33:
          shift = 31;
          break;
        case 34:
          shift = 19;
          break;
        case 35:
          shift = 125;
          break;
        case 36:
          shift = 210;
          break;
        case 37:
          shift = 30;
          break;
        case 38:
          shift = 81;
          break;
        case 39:
          shift = 91;
          break;
        case 40:
          shift = 10;
          break;
        case 41:
          shift = 51;
          break;
        case 42:
          shift = 237;
          break;
        case 43:
          shift = 155;
          break;
        case 44:
          shift = 229;
          break;
        case 45:
          shift = 25;
          break;
        case 46:
          shift = 227;
          break;
        case 47:
          shift = 232;
          break;
        case 48:
          shift = 150;
          break;
        case 49:
          shift = 23;
          break;
        case 50:
          shift = 35;
          break;
        case 51:
          shift = 141;
          break;
        case 52:
          shift = 219;
          break;
        case 53:
          shift = 183;
          break;
        case 54:
          shift = 59;
          break;
        case 55:
          shift = 254;
          break;
        case 56:
          shift = 198;
          break;
        case 57:
          shift = 48;
          break;
        case 58:
          shift = 148;
          break;
        case 59:
          shift = 216;
          break;
        case 60:
          shift = 117;
          break;
        case 61:
          shift = 56;
          break;
        case 62:
          shift = 228;
          break;
        case 63:
          shift = 212;
          break;
        case 64:
          shift = 115;
          break;
        case 65:
          shift = 110;
          break;
        case 66:
          shift = 182;
          break;
        case 67:
          shift = 118;
          break;
        case 68:
          shift = 97;
          break;
        case 69:
          shift = 103;
          break;
        case 70:
          shift = 41;
          break;
        case 71:
          shift = 29;
          break;
        case 72:
          shift = 147;
          break;
        case 73:
          shift = 73;
          break;
        case 74:
          shift = 194;
          break;
        case 75:
          shift = 82;
          break;
        case 76:
          shift = 179;
          break;
        case 77:
          shift = 11;
          break;
        case 78:
          shift = 112;
          break;
        case 79:
          shift = 7;
          break;
        case 80:
          shift = 114;
          break;
        case 81:
          shift = 176;
          break;
        case 82:
          shift = 252;
          break;
        case 83:
          shift = 14;
          break;
        case 84:
          shift = 120;
          break;
        case 85:
          shift = 89;
          break;
        case 86:
          shift = 122;
          break;
        case 87:
          shift = 134;
          break;
        case 88:
          shift = 21;
          break;
        case 89:
          shift = 36;
          break;
        case 90:
          shift = 84;
          break;
        case 91:
          shift = 44;
          break;
        case 92:
          shift = 126;
          break;
        case 93:
          shift = 90;
          break;
        case 94:
          shift = 13;
          break;
        case 95:
          shift = 167;
          break;
        case 96:
          shift = 152;
          break;
        case 97:
          shift = 102;
          break;
        case 98:
          shift = 158;
          break;
        case 99:
          shift = 180;
          break;
        case 100:
          shift = 146;
          break;
        case 101:
          shift = 119;
          break;
        case 102:
          shift = 225;
          break;
        case 103:
          shift = 170;
          break;
        case 104:
          shift = 233;
          break;
        case 105:
          shift = 163;
          break;
        case 106:
          shift = 143;
          break;
        case 107:
          shift = 230;
          break;
        case 108:
          shift = 157;
          break;
        case 109:
          shift = 95;
          break;
        case 110:
          shift = 189;
          break;
        case 111:
          shift = 139;
          break;
        case 112:
          shift = 96;
          break;
        case 113:
          shift = 207;
          break;
        case 114:
          shift = 127;
          break;
        case 115:
          shift = 156;
          break;
        case 116:
          shift = 149;
          break;
        case 117:
          shift = 105;
          break;
        case 118:
          shift = 93;
          break;
        case 119:
          shift = 78;
          break;
        case 120:
          shift = 53;
          break;
        case 121:
          shift = 241;
          break;
        case 122:
          shift = 94;
          break;
        case 123:
          shift = 255;
          break;
        case 124:
          shift = 4;
          break;
        case 125:
          shift = 137;
          break;
        case 126:
          shift = 226;
          break;
        case 127:
          shift = 178;
          break;
        case 128:
          shift = 160;
          break;
        case 129:
          shift = 175;
          break;
        case 130:
          shift = 47;
          break;
        case 131:
          shift = 64;
          break;
        case 132:
          shift = 238;
          break;
        case 133:
          shift = 197;
          break;
        case 134:
          shift = 65;
          break;
        case 135:
          shift = 196;
          break;
        case 136:
          shift = 171;
          break;
        case 137:
          shift = 92;
          break;
        case 138:
          shift = 211;
          break;
        case 139:
          shift = 253;
          break;
        case 140:
          shift = 66;
          break;
        case 141:
          shift = 222;
          break;
        case 142:
          shift = 206;
          break;
        case 143:
          shift = 46;
          break;
        case 144:
          shift = 164;
          break;
        case 145:
          shift = 83;
          break;
        case 146:
          shift = 242;
          break;
        case 147:
          shift = 100;
          break;
        case 148:
          shift = 239;
          break;
        case 149:
          shift = 98;
          break;
        case 150:
          shift = 116;
          break;
        case 151:
          shift = 72;
          break;
        case 152:
          shift = 162;
          break;
        case 153:
          shift = 20;
          break;
        case 154:
          shift = 248;
          break;
        case 155:
          shift = 236;
          break;
        case 156:
          shift = 153;
          break;
        case 157:
          shift = 5;
          break;
        case 158:
          shift = 24;
          break;
        case 159:
          shift = 221;
          break;
        case 160:
          shift = 174;
          break;
        case 161:
          shift = 63;
          break;
        case 162:
          shift = 173;
          break;
        case 163:
          shift = 224;
          break;
        case 164:
          shift = 108;
          break;
        case 165:
          shift = 214;
          break;
        case 166:
          shift = 133;
          break;
        case 167:
          shift = 244;
          break;
        case 168:
          shift = 45;
          break;
        case 169:
          shift = 234;
          break;
        case 170:
          shift = 129;
          break;
        case 171:
          shift = 249;
          break;
        case 172:
          shift = 26;
          break;
        case 173:
          shift = 77;
          break;
        case 174:
          shift = 151;
          break;
        case 175:
          shift = 235;
          break;
        case 176:
          shift = 15;
          break;
        case 177:
          shift = 246;
          break;
        case 178:
          shift = 188;
          break;
        case 179:
          shift = 166;
          break;
        case 180:
          shift = 140;
          break;
        case 181:
          shift = 50;
          break;
        case 182:
          shift = 130;
          break;
        case 183:
          shift = 61;
          break;
        case 184:
          shift = 74;
          break;
        case 185:
          shift = 123;
          break;
        case 186:
          shift = 0;
          break;
        case 187:
          shift = 60;
          break;
        case 188:
          shift = 12;
          break;
        case 189:
          shift = 184;
          break;
        case 190:
          shift = 208;
          break;
        case 191:
          shift = 104;
          break;
        case 192:
          shift = 68;
          break;
        case 193:
          shift = 205;
          break;
        case 194:
          shift = 144;
          break;
        case 195:
          shift = 27;
          break;
        case 196:
          shift = 251;
          break;
        case 197:
          shift = 223;
          break;
        case 198:
          shift = 2;
          break;
        case 199:
          shift = 86;
          break;
        case 200:
          shift = 71;
          break;
        case 201:
          shift = 187;
          break;
        case 202:
          shift = 49;
          break;
        case 203:
          shift = 76;
          break;
        case 204:
          shift = 42;
          break;
        case 205:
          shift = 22;
          break;
        case 206:
          shift = 9;
          break;
        case 207:
          shift = 79;
          break;
        case 208:
          shift = 136;
          break;
        case 209:
          shift = 43;
          break;
        case 210:
          shift = 32;
          break;
        case 211:
          shift = 34;
          break;
        case 212:
          shift = 88;
          break;
        case 213:
          shift = 186;
          break;
        case 214:
          shift = 6;
          break;
        case 215:
          shift = 70;
          break;
        case 216:
          shift = 245;
          break;
        case 217:
          shift = 202;
          break;
        case 218:
          shift = 58;
          break;
        case 219:
          shift = 85;
          break;
        case 220:
          shift = 16;
          break;
        case 221:
          shift = 169;
          break;
        case 222:
          shift = 69;
          break;
        case 223:
          shift = 18;
          break;
        case 224:
          shift = 1;
          break;
        case 225:
          shift = 215;
          break;
        case 226:
          shift = 80;
          break;
        case 227:
          shift = 220;
          break;
        case 228:
          shift = 145;
          break;
        case 229:
          shift = 243;
          break;
        case 230:
          shift = 204;
          break;
        case 231:
          shift = 217;
          break;
        case 232:
          shift = 54;
          break;
        case 233:
          shift = 37;
          break;
        case 234:
          shift = 67;
          break;
        case 235:
          shift = 107;
          break;
        case 236:
          shift = 195;
          break;
        case 237:
          shift = 113;
          break;
        case 238:
          shift = 87;
          break;
        case 239:
          shift = 181;
          break;
        case 240:
          shift = 231;
          break;
        case 241:
          shift = 106;
          break;
        case 242:
          shift = 168;
          break;
        case 243:
          shift = 28;
          break;
        case 244:
          shift = 55;
          break;
        case 245:
          shift = 165;
          break;
        case 246:
          shift = 142;
          break;
        case 247:
          shift = 154;
          break;
        case 248:
          shift = 124;
          break;
        case 249:
          shift = 8;
          break;
        case 250:
          shift = 40;
          break;
        case 251:
          shift = 200;
          break;
        case 252:
          shift = 3;
          break;
        case 253:
          shift = 75;
          break;
        case 254:
          shift = 191;
          break;
        default:
          shift = 185;
          break;
      }  
      // The even and odd keystreams start from the low and high bytes of this 16-bit key.
      int key = (mask ^ seed) & 0xFFFF;
      // Subtracts the shift and wraps into 0 to 255. Example: low byte 10 with shift 38 gives -28,
      // which becomes 228.
      int evenKey = (key & 0xFF) - shift;
      if (evenKey < 0)
        evenKey += 256; 
      // The odd-position key comes from the high byte, wrapped into 0 to 255 the same way.
      int oddKey = (key >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256; 
      // Even and odd positions use separate keys. After each char is unmasked, its key is rotated
      // right by 3 within 8 bits and XORed with the unmasked char, so chars must be processed
      // strictly in order.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // chars[pos] already holds the unmasked value here. Example: key 228 rotates to 156, and
          // the new key is 156 XOR that char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        } 
      } 
      // Interned like the table entries, so equal texts share one instance.
      decodedStrings[slot] = (new String(chars)).intern();
    } 
    return decodedStrings[slot];
  }
}
