/*
 * Holds one license record (an EncodedAsset, a License response, a name and a description) as a
 * LicenseInfo subclass and answers status queries about it. Most accessors do not read fields
 * directly: they look up a Field or Method through ReflectionHelper from a fixed id plus a
 * caller-supplied long key, run it on this object, and turn a returned char into a boolean.
 * Methods that take three split parameters first join them into that key with packKey. Errors from
 * reflective calls are unwrapped and rethrown unchecked through rethrow. Null failures go through
 * fail, whose message text comes from decrypt, which reads tables built once by the static
 * initializer and caches each decoded entry.
 */
package com.intellij.ide.reflect;

import com.intellij.licensing.core.LicenseInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractAssetLicense extends LicenseInfo {
  /**
   * Checked non-null by the constructor; getAsset returns it through a reflective field lookup
   * rather than by direct access.
   */
  @NotNull private final EncodedAsset asset;
  @NotNull private final License license;
  /**
   * Protected, so subclasses can read it directly without the keyed lookup that getName uses.
   */
  protected final String name;
  protected final String description;
  /**
   * Filled once by the static initializer, one entry per unpacked chunk; decrypt indexes into it
   * and never changes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Same size as encryptedStrings; an entry stays null until decrypt first decodes that index, and
   * is then reused for every later call with that index.
   */
  private static final String[] decryptCache;

  // Unpacks the two packed string tables; each chunk is prefixed by its length.
  static {
    // Both packed strings write into this one array in order, so its size must cover the chunks of
    // the first and second string together.
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Only the first chunk's length is set here; each later length is the single char stored just
    // before that chunk in the packed string.
    char chunkLength = '>';
    // Starts at -1 because the loop increments offset before each read, so the first chunk begins
    // at 0 and later increments step past the length char.
    int offset = -1;
    int chunkKey = 19;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every seven positions, so position 9 uses the same mask as position 2
        // because 9 % 7 == 2.
        switch (pos % 7) {
          case 0:
            mask = 7;
            break;
          case 1:
            mask = 88;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 89;
            break;
        }
        // XOR with (chunkKey ^ mask) undoes the same XOR applied when the data was packed, so each
        // char is restored independently of its neighbours.
        chars[pos] = (char) (chars[pos] ^ (chunkKey ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes equal strings from different chunks share one instance.
      strings[count++] = new String(chars).intern();
      // Moves offset to the char after the chunk; if data remains, that char is the next chunk's
      // length and the loop continues with it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Ends only after the second packed string is used up; the first time the data runs out, the
      // loop instead switches tables below.
      if (lastPart) {
        break;
      }
      // The second table uses its own first length and key, and lastPart makes its end the end of
      // the whole loop.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\t';
      offset = -1;
      chunkKey = 60;
      lastPart = true;
    }
    encryptedStrings = strings;
    // Created empty so decrypt can decode entries lazily on first use.
    decryptCache = new String[12];
  }

  /**
   * Rejects a null name, asset or license through fail with codes 0, 1 and 2, which fall in fail's
   * default branch and raise IllegalArgumentException; since fail always throws, a null never
   * reaches those fields. The description is stored without a check.
   */
  public AbstractAssetLicense(@NotNull long key, @NotNull String name, @NotNull String description, @NotNull EncodedAsset asset, @NotNull License license) {
    super();
    if (name == null) {
      fail(0);
    }
    if (asset == null) {
      fail(1);
    }
    if (license == null) {
      fail(2);
    }
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }

  /**
   * Joins the three parts into a key, reads a field chosen by that key and a fixed id, and returns
   * it. When the value is null, a static method found the same way is invoked with
   * ReflectionHelper.args(4); this check runs for every key, unlike getLicense and getDescription.
   */
  @NotNull
  public EncodedAsset getAsset(char high, int middle, char low) {
    try {
      long key = packKey(high, middle, low);
      try {
        EncodedAsset asset = (EncodedAsset) ReflectionHelper.field(5549336457222415855L, key).get(this);
        if (asset == null) {
          Object[] failArgs = ReflectionHelper.args(4);
          Method failMethod = ReflectionHelper.method(5549369400615096756L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping makes callers see the exception the invoked method threw, not the
            // InvocationTargetException around it.
            throw e.getTargetException();
          }
        }
        return asset;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      // rethrow lets any Throwable, checked ones included, leave this method without a throws
      // clause.
      throw rethrow(t);
    }
  }

  /**
   * Reads a License through a keyed field lookup; the null check and the call to the static
   * failure method with args(5) run only when key is positive, so a zero or negative key returns
   * whatever the field holds, null included.
   */
  @NotNull
  protected License getLicense(long key) {
    try {
      try {
        License license = (License) ReflectionHelper.field(-7595140896766289949L, key).get(this);
        if (key > 0L && license == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          Method failMethod = ReflectionHelper.method(-7595260824783680977L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return license;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getName(long key) {
    String name;
    try {
      name = (String) ReflectionHelper.field(-8835701365049283089L, key).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
    return name;
  }

  /**
   * Works like getLicense: a keyed field read, with the failure method run with args(6) only when
   * key is positive and the value is null.
   */
  @NotNull
  public String getDescription(long key) {
    try {
      try {
        String description = (String) ReflectionHelper.field(-2669615224164088718L, key).get(this);
        if (key > 0L && description == null) {
          Object[] failArgs = ReflectionHelper.args(6);
          Method failMethod = ReflectionHelper.method(-2669665710685534652L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return description;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public final String getPlaceholder(long key) {
    return "";
  }

  /**
   * Returns the zero char for every key.
   */
  public char getMarker(long key) {
    return 0;
  }

  /**
   * Calls a keyed method on this object with arguments built from key ^ 0x245299f26df1L and reads
   * its Character result. With a positive key and Flags.alternate() true, the answer is the
   * result's low bit; with a positive key and the flag false, it is whether the result equals 'C'.
   * With key of zero or less, the result is compared against the flag value 0 or 1.
   */
  public boolean isConfirmed(long key) {
    try {
      long argKey = key ^ 0x245299f26df1L;
      int flag = Flags.alternate() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(1499176165551416095L, key);
        char result;
        try {
          // Unboxing the Character assumes the invoked method never returns null for this key.
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            // Example: key 5, flag on, result 'C' (0x43, odd) gives true, while 'D' (0x44, even)
            // gives false.
            return (result & 1) != 0;
          }
          expected = 'C';
        }
        // Turns the comparison into 1 or 0 so both paths can end with the same low-bit test; for
        // key 5 with the flag off, 'C' gives true and any other char gives false.
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as isConfirmed with its own argument constant and method id, except that the
   * letter 'S' is used when key >= 0, so a zero key takes the letter path here instead of
   * comparing against the flag value.
   */
  public boolean isLocked(long key) {
    try {
      long argKey = key ^ 0x5e7876da2c3bL;
      int flag = Flags.alternate() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(-4009109392338460541L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key >= 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 'S';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Makes two reflective calls: the first keyed method, run on this with arguments from key ^
   * 0x11e1ae936d5fL, returns an object, and a second keyed no-argument method run on that object
   * returns the String. A null String with a positive key runs the failure method with args(3).
   */
  @NotNull
  public String resolveName(long key) {
    try {
      long argKey = key ^ 0x11e1ae936d5fL;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(-100142422668489712L, key);
        Object receiver;
        try {
          receiver = method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        // This lookup uses the same key as the first, so the two calls must agree on it for the
        // getter to match the receiver's type.
        Method getter = ReflectionHelper.method(-242068556742165603L, key);
        String result;
        try {
          result = (String) getter.invoke(receiver, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failArgs = ReflectionHelper.args(3);
          Method failMethod = ReflectionHelper.method(-304231135669950608L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as isConfirmed with its own constants; the letter 'D' applies only when key is
   * positive and the alternate flag is off.
   */
  public boolean isValid(long key) {
    try {
      long argKey = key ^ 0x6d6053d056a9L;
      int flag = Flags.alternate() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(-5562232342301271535L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 'D';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Date getDate(long key) {
    return new Date();
  }

  @Override
  public boolean isExpired(long key) {
    try {
      long argKey = key ^ 0x7fb4977603b7L;
      int flag = Flags.alternate() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(8829446851819785561L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key >= 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 'F';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the zero char for every key.
   */
  public char getDefaultChar(long key) {
    return 0;
  }

  /**
   * Same pattern as isConfirmed; with a positive key and the alternate flag off, true means the
   * keyed method returned 'A'.
   */
  public boolean isPermitted(long key) {
    try {
      long argKey = key ^ 0x36f9c3846010L;
      int flag = Flags.alternate() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(-8901469400458744664L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 'A';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isAccepted(char high, int middle, char low) {
    try {
      long key = packKey(high, middle, low);
      long argKey = key ^ 0x7d4b096fe3a2L;
      int flag = Flags.standard() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(-7305544628022727348L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (low > '\0') {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 'P';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isAvailable(char high, int middle, char low) {
    try {
      long key = packKey(high, middle, low);
      long argKey = key ^ 0x224650c8175fL;
      int flag = Flags.standard() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(7953395233085381041L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (low >= '\0') {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 'O';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isSupported(char high, int middle, char low) {
    try {
      long key = packKey(high, middle, low);
      long argKey = key ^ 0x322d3e686714L;
      int flag = Flags.standard() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(2173887011880348154L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (high >= '\0') {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 'L';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isEnabledFor(char high, int middle, char low) {
    try {
      long key = packKey(high, middle, low);
      long argKey = key ^ 0x75a5f863a40L;
      int flag = Flags.alternate() ? 1 : 0;
      try {
        Object[] args = ReflectionHelper.args(argKey);
        Method method = ReflectionHelper.method(4863614709650748590L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (low > '\0') {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 'E';
        }
        result = result == expected ? (char) 1 : (char) 0;
        return (result & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Combines the three split parts into the 64-bit lookup key.
  private static long packKey(char high, int middle, char low) {
    // high fills bits 48 to 63; middle is shifted up 32 then unsigned-shifted down 16 so its 32
    // bits land in bits 16 to 47 with no sign extension; low keeps only its 16 bits. Example: high
    // 1, middle 2, low 3 gives 0x0001000000020003, and middle -1 fills bits 16 to 47 only.
    return (long)high << 48 | ((long)middle << 32 >>> 16) | ((long)low << 48 >>> 48);
  }

  // Throws for a null value; codes 3 to 6 raise IllegalStateException, all others IllegalArgumentException.
  private static void fail(int code) {
    // Cast to int before each decrypt call, so only its low 32 bits take part in choosing and
    // decoding strings.
    long key = 136552975718132L;
    boolean flag = Flags.standard();
    String msg;
    try {
      // The format string is picked by category: codes 3 to 6 share one, all other codes share the
      // other.
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          msg = decrypt(-1214494620 - -13746, 1214494620 - 2887, (int)key);
          break;
        default:
          msg = decrypt(-1214494620 - -13747, 1214494620 + 245, (int)key);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw wrapError(e);
    }
    // len starts as the code and, when the flag is set, is replaced by 2 for codes 3 to 6 and 3
    // for the rest, which is one slot per argument filled below.
    int len = code;
    if (flag) {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          len = 2;
          break;
        default:
          len = 3;
          break;
      }
    }
    Object[] args;
    try {
      args = new Object[len];
      // args[0] is filled only when the flag is set, with a string that depends on the exact code.
      if (flag) {
        switch (code) {
          case 1:
            args[0] = decrypt(-1214494620 - -13744, 1214494620 + 17001, (int)key);
            break;
          case 2:
            args[0] = decrypt(-1214494620 - -13743, -1214494620 - -8943, (int)key);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
            args[0] = decrypt(-1214494620 - -13742, 1214494620 - 13023, (int)key);
            break;
          default:
            args[0] = decrypt(-1214494620 - -13745, 1214494620 + 691, (int)key);
            break;
        }
      }
    }
    catch (IllegalArgumentException e) {
      throw wrapError(e);
    }
    try {
      // With the flag set, each case stores one string in args[1] and breaks; with it clear,
      // control falls through the later cases, so the last assignment reached decides args[1].
      switch (code) {
        default:
          args[1] = decrypt(-1214494620 - -13741, 1214494620 - 10867, (int)key);
          if (flag) {
            break;
          }
        case 3:
          args[1] = decrypt(-1214494620 - -13740, 1214494620 + 16348, (int)key);
          if (flag) {
            break;
          }
        case 4:
          args[1] = decrypt(-1214494620 - -13755, -1214494620 - 2745, (int)key);
          if (flag) {
            break;
          }
        case 5:
          args[1] = decrypt(-1214494620 - -13754, 1214494620 - 5397, (int)key);
          if (flag) {
            break;
          }
        case 6:
          args[1] = decrypt(-1214494620 - -13753, -1214494620 - 4611, (int)key);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw wrapError(e);
    }
    try {
      // The third argument is only for codes outside 3 to 6, matching the three-slot array those
      // codes get when the flag is set.
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          args[2] = decrypt(-1214494620 - -13752, 1214494620 + 13062, (int)key);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw wrapError(e);
    }
    String s;
    try {
      // String.format throws IllegalArgumentException on a mismatched format, which reaches the
      // same wrapError path as the decoding steps.
      s = String.format(msg, args);
    }
    catch (IllegalArgumentException e) {
      throw wrapError(e);
    }
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalStateException(s);
      default:
        throw new IllegalArgumentException(s);
    }
  }

  /**
   * Returns the given exception unchanged, so callers throw the original exception itself.
   */
  private static IllegalArgumentException wrapError(IllegalArgumentException e) {
    return e;
  }

  /**
   * Picks an entry by (id ^ key ^ 10467) & 65535 and decodes it once; the result is cached under
   * that index alone, so later calls reaching the same index get the cached string whatever salt
   * they pass.
   */
  private static String decrypt(int id, int salt, int key) {
    String s;
    int index = (id ^ key ^ 10467) & 65535;
    if (decryptCache[index] == null) {
      int seed;
      // The low byte of the first stored char selects a seed from the fixed table below, one case
      // for each byte value 0 to 254 with default covering 255.
      char[] chars = encryptedStrings[index].toCharArray();
      switch (chars[0] & 255) {
        case 0:
          seed = 63;
          break;
        case 1:
          seed = 49;
          break;
        case 2:
          seed = 100;
          break;
        case 3:
          seed = 162;
          break;
        case 4:
          seed = 51;
          break;
        case 5:
          seed = 102;
          break;
        case 6:
          seed = 243;
          break;
        case 7:
          seed = 111;
          break;
        case 8:
          seed = 24;
          break;
        case 9:
          seed = 31;
          break;
        case 10:
          seed = 165;
          break;
        case 11:
          seed = 207;
          break;
        case 12:
          seed = 52;
          break;
        case 13:
          seed = 12;
          break;
        case 14:
          seed = 64;
          break;
        case 15:
          seed = 174;
          break;
        case 16:
          seed = 201;
          break;
        case 17:
          seed = 215;
          break;
        case 18:
          seed = 140;
          break;
        case 19:
          seed = 192;
          break;
        case 20:
          seed = 25;
          break;
        case 21:
          seed = 55;
          break;
        case 22:
          seed = 89;
          break;
        case 23:
          seed = 235;
          break;
        case 24:
          seed = 253;
          break;
        case 25:
          seed = 183;
          break;
        case 26:
          seed = 65;
          break;
        case 27:
          seed = 0;
          break;
        case 28:
          seed = 195;
          break;
        case 29:
          seed = 39;
          break;
        case 30:
          seed = 90;
          break;
        case 31:
          seed = 104;
          break;
        case 32:
          seed = 78;
          break;
        case 33:
          seed = 9;
          break;
        case 34:
          seed = 186;
          break;
        case 35:
          seed = 236;
          break;
        case 36:
          seed = 36;
          break;
        case 37:
          seed = 145;
          break;
        case 38:
          seed = 187;
          break;
        case 39:
          seed = 109;
          break;
        case 40:
          seed = 135;
          break;
        case 41:
          seed = 6;
          break;
        case 42:
          seed = 216;
          break;
        case 43:
          seed = 50;
          break;
        case 44:
          seed = 73;
          break;
        case 45:
          seed = 62;
          break;
        case 46:
          seed = 59;
          break;
        case 47:
          seed = 168;
          break;
        case 48:
          seed = 34;
          break;
        case 49:
          seed = 76;
          break;
        case 50:
          seed = 159;
          break;
        case 51:
          seed = 95;
          break;
        case 52:
          seed = 85;
          break;
        case 53:
          seed = 112;
          break;
        case 54:
          seed = 14;
          break;
        case 55:
          seed = 116;
          break;
        case 56:
          seed = 72;
          break;
        case 57:
          seed = 211;
          break;
        case 58:
          seed = 233;
          break;
        case 59:
          seed = 69;
          break;
        case 60:
          seed = 144;
          break;
        case 61:
          seed = 198;
          break;
        case 62:
          seed = 106;
          break;
        case 63:
          seed = 252;
          break;
        case 64:
          seed = 206;
          break;
        case 65:
          seed = 119;
          break;
        case 66:
          seed = 152;
          break;
        case 67:
          seed = 71;
          break;
        case 68:
          seed = 110;
          break;
        case 69:
          seed = 251;
          break;
        case 70:
          seed = 197;
          break;
        case 71:
          seed = 245;
          break;
        case 72:
          seed = 221;
          break;
        case 73:
          seed = 239;
          break;
        case 74:
          seed = 5;
          break;
        case 75:
          seed = 30;
          break;
        case 76:
          seed = 178;
          break;
        case 77:
          seed = 18;
          break;
        case 78:
          seed = 227;
          break;
        case 79:
          seed = 7;
          break;
        case 80:
          seed = 139;
          break;
        case 81:
          seed = 130;
          break;
        case 82:
          seed = 43;
          break;
        case 83:
          seed = 175;
          break;
        case 84:
          seed = 164;
          break;
        case 85:
          seed = 15;
          break;
        case 86:
          seed = 67;
          break;
        case 87:
          seed = 194;
          break;
        case 88:
          seed = 48;
          break;
        case 89:
          seed = 185;
          break;
        case 90:
          seed = 33;
          break;
        case 91:
          seed = 210;
          break;
        case 92:
          seed = 58;
          break;
        case 93:
          seed = 128;
          break;
        case 94:
          seed = 21;
          break;
        case 95:
          seed = 248;
          break;
        case 96:
          seed = 202;
          break;
        case 97:
          seed = 134;
          break;
        case 98:
          seed = 158;
          break;
        case 99:
          seed = 124;
          break;
        case 100:
          seed = 226;
          break;
        case 101:
          seed = 4;
          break;
        case 102:
          seed = 68;
          break;
        case 103:
          seed = 205;
          break;
        case 104:
          seed = 189;
          break;
        case 105:
          seed = 91;
          break;
        case 106:
          seed = 255;
          break;
        case 107:
          seed = 171;
          break;
        case 108:
          seed = 53;
          break;
        case 109:
          seed = 66;
          break;
        case 110:
          seed = 153;
          break;
        case 111:
          seed = 244;
          break;
        case 112:
          seed = 37;
          break;
        case 113:
          seed = 93;
          break;
        case 114:
          seed = 122;
          break;
        case 115:
          seed = 1;
          break;
        case 116:
          seed = 82;
          break;
        case 117:
          seed = 250;
          break;
        case 118:
          seed = 155;
          break;
        case 119:
          seed = 136;
          break;
        case 120:
          seed = 10;
          break;
        case 121:
          seed = 170;
          break;
        case 122:
          seed = 3;
          break;
        case 123:
          seed = 200;
          break;
        case 124:
          seed = 38;
          break;
        case 125:
          seed = 23;
          break;
        case 126:
          seed = 163;
          break;
        case 127:
          seed = 99;
          break;
        case 128:
          seed = 114;
          break;
        case 129:
          seed = 2;
          break;
        case 130:
          seed = 223;
          break;
        case 131:
          seed = 123;
          break;
        case 132:
          seed = 199;
          break;
        case 133:
          seed = 156;
          break;
        case 134:
          seed = 249;
          break;
        case 135:
          seed = 193;
          break;
        case 136:
          seed = 232;
          break;
        case 137:
          seed = 241;
          break;
        case 138:
          seed = 126;
          break;
        case 139:
          seed = 231;
          break;
        case 140:
          seed = 222;
          break;
        case 141:
          seed = 217;
          break;
        case 142:
          seed = 229;
          break;
        case 143:
          seed = 151;
          break;
        case 144:
          seed = 176;
          break;
        case 145:
          seed = 246;
          break;
        case 146:
          seed = 146;
          break;
        case 147:
          seed = 113;
          break;
        case 148:
          seed = 228;
          break;
        case 149:
          seed = 180;
          break;
        case 150:
          seed = 70;
          break;
        case 151:
          seed = 220;
          break;
        case 152:
          seed = 237;
          break;
        case 153:
          seed = 219;
          break;
        case 154:
          seed = 209;
          break;
        case 155:
          seed = 191;
          break;
        case 156:
          seed = 101;
          break;
        case 157:
          seed = 142;
          break;
        case 158:
          seed = 254;
          break;
        case 159:
          seed = 161;
          break;
        case 160:
          seed = 46;
          break;
        case 161:
          seed = 61;
          break;
        case 162:
          seed = 247;
          break;
        case 163:
          seed = 105;
          break;
        case 164:
          seed = 212;
          break;
        case 165:
          seed = 75;
          break;
        case 166:
          seed = 97;
          break;
        case 167:
          seed = 8;
          break;
        case 168:
          seed = 16;
          break;
        case 169:
          seed = 29;
          break;
        case 170:
          seed = 208;
          break;
        case 171:
          seed = 125;
          break;
        case 172:
          seed = 11;
          break;
        case 173:
          seed = 204;
          break;
        case 174:
          seed = 150;
          break;
        case 175:
          seed = 94;
          break;
        case 176:
          seed = 149;
          break;
        case 177:
          seed = 127;
          break;
        case 178:
          seed = 132;
          break;
        case 179:
          seed = 60;
          break;
        case 180:
          seed = 20;
          break;
        case 181:
          seed = 86;
          break;
        case 182:
          seed = 240;
          break;
        case 183:
          seed = 129;
          break;
        case 184:
          seed = 184;
          break;
        case 185:
          seed = 79;
          break;
        case 186:
          seed = 115;
          break;
        case 187:
          seed = 32;
          break;
        case 188:
          seed = 148;
          break;
        case 189:
          seed = 77;
          break;
        case 190:
          seed = 172;
          break;
        case 191:
          seed = 238;
          break;
        case 192:
          seed = 41;
          break;
        case 193:
          seed = 40;
          break;
        case 194:
          seed = 35;
          break;
        case 195:
          seed = 117;
          break;
        case 196:
          seed = 225;
          break;
        case 197:
          seed = 13;
          break;
        case 198:
          seed = 177;
          break;
        case 199:
          seed = 160;
          break;
        case 200:
          seed = 54;
          break;
        case 201:
          seed = 22;
          break;
        case 202:
          seed = 137;
          break;
        case 203:
          seed = 147;
          break;
        case 204:
          seed = 96;
          break;
        case 205:
          seed = 141;
          break;
        case 206:
          seed = 218;
          break;
        case 207:
          seed = 181;
          break;
        case 208:
          seed = 92;
          break;
        case 209:
          seed = 154;
          break;
        case 210:
          seed = 224;
          break;
        case 211:
          seed = 27;
          break;
        case 212:
          seed = 88;
          break;
        case 213:
          seed = 84;
          break;
        case 214:
          seed = 133;
          break;
        case 215:
          seed = 188;
          break;
        case 216:
          seed = 80;
          break;
        case 217:
          seed = 120;
          break;
        case 218:
          seed = 242;
          break;
        case 219:
          seed = 166;
          break;
        case 220:
          seed = 26;
          break;
        case 221:
          seed = 28;
          break;
        case 222:
          seed = 103;
          break;
        case 223:
          seed = 196;
          break;
        case 224:
          seed = 98;
          break;
        case 225:
          seed = 107;
          break;
        case 226:
          seed = 108;
          break;
        case 227:
          seed = 230;
          break;
        case 228:
          seed = 45;
          break;
        case 229:
          seed = 213;
          break;
        case 230:
          seed = 138;
          break;
        case 231:
          seed = 131;
          break;
        case 232:
          seed = 157;
          break;
        case 233:
          seed = 83;
          break;
        case 234:
          seed = 19;
          break;
        case 235:
          seed = 57;
          break;
        case 236:
          seed = 173;
          break;
        case 237:
          seed = 42;
          break;
        case 238:
          seed = 44;
          break;
        case 239:
          seed = 121;
          break;
        case 240:
          seed = 74;
          break;
        case 241:
          seed = 169;
          break;
        case 242:
          seed = 182;
          break;
        case 243:
          seed = 81;
          break;
        case 244:
          seed = 190;
          break;
        case 245:
          seed = 234;
          break;
        case 246:
          seed = 87;
          break;
        case 247:
          seed = 17;
          break;
        case 248:
          seed = 214;
          break;
        case 249:
          seed = 167;
          break;
        case 250:
          seed = 179;
          break;
        case 251:
          seed = 143;
          break;
        case 252:
          seed = 56;
          break;
        case 253:
          seed = 47;
          break;
        case 254:
          seed = 203;
          break;
        default:
          seed = 118;
      }
      // salt and key together give two 8-bit starting keys: the low byte for even positions and
      // the second byte for odd ones, each minus the seed and kept in 0 to 255. Example: a low
      // byte of 10 with seed 30 gives -20, corrected to 236.
      int mixed = salt ^ key;
      int evenKey = (mixed & 255) - seed;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 65535) >>> 8) - seed;
      if (oddKey < 0)
        oddKey += 256;
      // Each key is rotated and mixed with the decoded character after use.
      for (int pos = 0; pos < chars.length; pos++) {
        // Each key is rotated right by 3 within 8 bits and XORed with the char just decoded, so
        // chars must be processed in order. Example: evenKey 1 rotates to 32 before the XOR.
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
        } else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
        }
      }
      // The first char, which chose the seed, is decoded and kept too; interning lets equal
      // results share one instance.
      decryptCache[index] = new String(chars).intern();
    }
    s = decryptCache[index];
    return s;
  }

  /**
   * T is inferred as an unchecked type at each call site, so the compiler accepts throwing any
   * Throwable, checked ones included, without a declaration. The RuntimeException return type lets
   * callers write throw rethrow(t), which tells the compiler control ends there; the method itself
   * never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
