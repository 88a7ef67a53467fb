/*
 * Holds a byte array whose first byte is read as a count of unused low bits in the last byte, and
 * provides hashing, equality, hex formatting and copying over it. Most operations don't touch the
 * array by name: they resolve a field or method through ReflectionHelper from a numeric id plus a
 * long key, then invoke it. That key is often assembled from an int, a short and an int by one
 * shared packing. Messages for thrown exceptions come from decodeString, which reads a string
 * table filled in the static initializer and caches each decoded entry. In the constructors, input
 * checks run only when FlowFlags.current() returns null, and exceptions from reflective calls
 * leave unchanged through rethrow.
 */
package com.jetbrains.codec;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract holder of the data array; duplicate and rekeyed hand back new ByteBlobCopy and
 * SealedCopy objects built on this same array rather than on a copy made here.
 */
public abstract class SealedBytes
  extends BlobBase
  implements BlobSource, HexFormattable
{
  /**
   * Package-private; hashCode and contentEquals treat the first byte as a pad-bit count and the
   * rest as content. The methods below read it through ReflectionHelper.resolveField rather than
   * directly.
   */
  byte[] data;
  /**
   * Built once in the static initializer from this class, the number 3 and a long derived from two
   * XORed constants.
   */
  static final Lookup lookup;
  
  // Decrypts the packed string table in two passes, then sets up the static state.
  static
  {
    // Key handed to SeedLookup at the end of the block.
    long l = 0x6C4997A39AC3L ^ 0x560C1B90796L;
    // Eight slots, matching stringCache; j counts filled slots, so the two sources together may
    // yield at most eight segments.
    String[] arrayOfString = new String[8];
    int j = 0;
    String str1 = "";
    int k = "".length();
    // Length of the first segment; each later length is read from the character that directly
    // follows the previous segment.
    char c2 = '\025';
    // Starts at -1 because it is incremented before each substring, so the first segment starts at
    // index 0 and later ones skip their length character.
    int m = -1;
    // Part of the XOR key: 70 for the first source, 88 for the second.
    int mask = 70;
    boolean lastPart = false;
    for (;;)
    {
      m++;
      char[] arrayOfChar = str1.substring(m, m + c2).toCharArray();
      int n = 0;
      do
      {
        int i2;
        // The per-character key cycles through seven values by position modulo 7, each XORed with
        // mask; e.g. with mask 70, position 0 uses 70 ^ 7 = 65 and position 8 uses 70 ^ 115 = 53.
        switch (n % 7)
        {
        case 0: 
          i2 = 7;
          break;
        case 1: 
          i2 = 115;
          break;
        case 2: 
          i2 = 48;
          break;
        case 3: 
          i2 = 91;
          break;
        case 4: 
          i2 = 49;
          break;
        case 5: 
          i2 = 48;
          break;
        default: 
          i2 = 73;
        }
        arrayOfChar[n] = ((char)(arrayOfChar[n] ^ (mask ^ i2)));
        n++;
      } while (n < arrayOfChar.length);
      // Decoded segments are interned and stored in order, so a segment's position across the
      // sources fixes its index for decodeString.
      arrayOfString[(j++)] = new String(arrayOfChar).intern();
      // Moves past the segment; if characters remain, the one there gives the next segment's
      // length.
      if ((m += c2) < k)
      {
        c2 = str1.charAt(m);
      }
      else
      {
        // Second source also consumed, so the table is complete.
        if (lastPart) {
          break;
        }
        // Switches to the second source with its own first length, mask and start index; lastPart
        // makes the next exhaustion end the loop.
        str1 = "";
        k = "".length();
        c2 = '0';
        m = -1;
        mask = 88;
        lastPart = true;
      }
    }
    stringTable = arrayOfString;
    // Starts all null, so decodeString decodes each entry only on its first request.
    stringCache = new String[8];
    lookup = new SeedLookup(SealedBytes.class, 3, l);
    emptyChars = new char[0];
  }
  
  /**
   * Fills data from a resolved static method given the bytes and a small count, after range checks
   * that run only when the flags are null.
   */
  SealedBytes(int paramInt1, short paramShort, int paramInt2, byte[] paramArrayOfByte, int paramInt3)
  {
    // Packs the arguments into one key: paramInt1 fills the high 32 bits, the low 16 bits of
    // paramShort the next 16, and the low 16 bits of paramInt2 the bottom 16; e.g. (1, 2, 3) gives
    // 0x0000000100020003. The shift pairs drop sign extension, so a short of -1 adds 0xFFFF0000
    // rather than all ones.
    long l1 = (long)paramInt1 << 32 | (long)paramShort << 48 >>> 32 | (long)paramInt2 << 48 >>> 48;
    // Second key, given to packKeyedBytes; l1 itself selects the method and feeds decodeString.
    long l2 = l1 ^ 0x196E097EC36AL;
    String[] flags = FlowFlags.current();
    try
    {
      // Null bytes get a decoded message only on the null-flags path; otherwise reading length
      // below throws a plain NullPointerException.
      if ((flags == null) && (paramArrayOfByte == null)) {
        throw new NullPointerException(decodeString(-1988856180 - 21385, -1988856180 - 10497, (int)l1));
      }
      int length = paramArrayOfByte.length;
      if (flags == null)
      {
        // Rejects empty bytes combined with a nonpositive short and a nonzero count, e.g. an empty
        // array, short 0 and count 3.
        if ((length == 0) && (paramShort <= 0) && (paramInt3 != 0)) {
          throw new IllegalArgumentException(decodeString(-1988856180 - 21386, 1988856180 - 720, (int)l1));
        }
        // Together with the check above, a count above 7 gets through only when paramInt1 is at
        // most 0 and the bytes are nonempty; e.g. paramInt1 = 1 with count 8 fails here.
        if ((((length == 0) && (paramShort > 0)) || (paramInt1 > 0)) && (paramInt3 > 7)) {
          throw new IllegalArgumentException(decodeString(-1988856180 - 21387, 1988856180 + 18779, (int)l1));
        }
        // Negative counts fail whatever the other arguments are.
        if (paramInt3 < 0) {
          throw new IllegalArgumentException(decodeString(-1988856180 - 21387, 1988856180 + 18779, (int)l1));
        }
      }
      // The count is narrowed to a byte, so only its low 8 bits reach the resolved method.
      Object[] arrayOfObject = ReflectionHelper.packKeyedBytes(l2, paramArrayOfByte, (byte)paramInt3);
      Method method = ReflectionHelper.resolveMethod(8367379958476504472L, l1);
      try
      {
        // Static call with a null receiver; the returned array becomes data.
        this.data = ((byte[])method.invoke(null, arrayOfObject));
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        // Unwraps the reflective wrapper so callers see the resolved method's own exception.
        throw localInvocationTargetException.getTargetException();
      }
    }
    catch (Throwable localThrowable)
    {
      // Every failure, checked or not, leaves through rethrow without being wrapped.
      throw rethrow(localThrowable);
    }
  }
  
  /**
   * Stores the given array as data; when paramBoolean is true it first validates it, with rules
   * chosen by the sign of paramLong.
   */
  SealedBytes(byte[] paramArrayOfByte, long paramLong, boolean paramBoolean)
  {
    String[] flags = FlowFlags.current();
    if (flags != null) {
      // With flags set it returns before assigning, so data stays null.
      return;
    }
    if (paramBoolean)
    {
      if (paramArrayOfByte == null) {
        throw new NullPointerException(decodeString(24116880 + 10789, -24116880 - 4071, (int)paramLong));
      }
      int padBits;
      // A negative key takes the whole array length as the pad count instead of the first byte.
      if (paramLong < 0L)
      {
        padBits = paramArrayOfByte.length;
      }
      else
      {
        if (paramArrayOfByte.length < 1) {
          throw new IllegalArgumentException(decodeString(24116880 + 10786, -24116880 - 15054, (int)paramLong));
        }
        // Unsigned read: a first byte of 0xFF yields 255, not -1.
        padBits = paramArrayOfByte[0] & 0xFF;
      }
      if (padBits > 0) {
        // A positive key needs a pad byte plus at least one content byte and a count of 0..7; e.g.
        // {3, 0xA8} passes, while {3} and {9, 0} fail.
        if (paramLong > 0L)
        {
          if (paramArrayOfByte.length < 2) {
            throw new IllegalArgumentException(decodeString(24116880 + 10787, 24116880 + 25300, (int)paramLong));
          }
          if (padBits > 7) {
            throw new IllegalArgumentException(decodeString(24116880 + 10784, 24116880 + 1794, (int)paramLong));
          }
        }
        else if (paramArrayOfByte.length > 2)
        {
          // A key of zero or below with a nonzero count refuses arrays longer than two bytes.
          throw new IllegalArgumentException(decodeString(24116880 + 10784, 24116880 + 1794, (int)paramLong));
        }
      }
    }
    // Keeps the caller's array itself, so later changes to that array show through this object.
    this.data = paramArrayOfByte;
  }
  
  /**
   * Renders the bytes returned by a resolved instance method as '#' followed by two table
   * characters per byte.
   */
  @Override
  public String toHexString(long paramLong)
    throws IllegalAccessException
  {
    try
    {
      long l1 = paramLong ^ 0x738B574828E4L;
      long l2 = paramLong ^ 0x773BCACCEE96L;
      // Splits l2 into the three parts the constructors pack (high 32 bits, middle 16, low 16);
      // they are used only to build the CodecException.
      int i = (int)(l2 >>> 32);int j = (int)(l2 << 32 >>> 48);int k = (int)(l2 << 48 >>> 48);
      String[] flags = FlowFlags.current();
      byte[] arrayOfByte;
      try
      {
        Object[] arrayOfObject = ReflectionHelper.packKey(l1);
        Method method = ReflectionHelper.resolveMethod(-4780996717637533545L, paramLong);
        try
        {
          // The result of this instance call is what gets formatted, not data read directly.
          arrayOfByte = (byte[])method.invoke(this, arrayOfObject);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          throw localInvocationTargetException.getTargetException();
        }
      }
      catch (IOException localIOException)
      {
        // An IOException becomes a CodecException whose message is a decoded prefix plus the
        // original message, with the cause kept.
        String str = decodeString(1395633360 + 15851, -1395633360 - 8019, (int)paramLong) + localIOException.getMessage();
        throw new CodecException(i, (short)j, str, k, localIOException);
      }
      // A capacity of 1 + 2n holds the '#' and two characters per byte exactly.
      StringBuffer localStringBuffer1 = new StringBuffer(1 + arrayOfByte.length * 2);
      localStringBuffer1.append('#');
      int m = 0;
      while (m != arrayOfByte.length)
      {
        byte b1 = arrayOfByte[m];
        // The high nibble indexes a static char[] resolved by id; for byte 0xAD (-83), -83 >>> 4
        // is 0x0FFFFFFA and & 0xF leaves 10. The field is resolved again for each character.
        localStringBuffer1.append(((char[])ReflectionHelper.resolveField(-4781110631627849816L, paramLong).get(null))[(b1 >>> 4 & 0xF)]);
        if (paramLong >= 0L)
        {
          // The low nibble, 13 for 0xAD, picks the second character.
          localStringBuffer1.append(((char[])ReflectionHelper.resolveField(-4781110631627849816L, paramLong).get(null))[(b1 & 0xF)]);
          if (flags != null) {
            break;
          }
          m++;
        }
        else if (flags != null)
        {
          for (;;) {}
        }
      }
      return localStringBuffer1.toString();
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  /**
   * Delegates to a resolved instance method with a fixed key and returns its String unchanged.
   */
  @Override
  public String toString()
  {
    try
    {
      long l = 4074082167621L;
      Object[] arrayOfObject = ReflectionHelper.packKey(l ^ 0x5E0FC117D30FL);
      Method method = ReflectionHelper.resolveMethod(7974075862761631244L, l);
      try
      {
        return (String)method.invoke(this, arrayOfObject);
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        throw localInvocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  @Override
  public int hashCode()
  {
    try
    {
      long l1 = 37780092306794L;
      long l2 = l1 ^ 0x1C4A1D2ED75AL;
      String[] flags = FlowFlags.current();
      int i;
      if (flags != null)
      {
        i = ((byte[])ReflectionHelper.resolveField(4649656914255509140L, l1).get(this)).length & 2;
      }
      else
      {
        // Fewer than two bytes means there is no content byte, and every such value hashes to 1.
        if (((byte[])ReflectionHelper.resolveField(4649656914255509140L, l1).get(this)).length < 2) {
          return 1;
        }
        // Pad count from the unsigned first byte.
        i = ((byte[])ReflectionHelper.resolveField(4649656914255509140L, l1).get(this))[0] & 0xFF;
      }
      int j = ((byte[])ReflectionHelper.resolveField(4649656914255509140L, l1).get(this)).length - 1;
      // Clears the last byte's low i bits. Because & binds looser than <<, the mask is 0xFF << i;
      // e.g. i = 3 turns 0xAD into 0xA8, so values that differ only in pad bits hash alike.
      byte k = (byte)(((byte[])ReflectionHelper.resolveField(4649656914255509140L, l1).get(this))[j] & 0xFF << i);
      // Hashes bytes 0..j-1, pad byte included, through a static method resolved by id; the last
      // byte is mixed in separately below.
      Object[] arrayOfObject = ReflectionHelper.packRange((byte[])ReflectionHelper.resolveField(4649656914255509140L, l1).get(this), 0, j, l2);
      Method method = ReflectionHelper.resolveMethod(4649710419037307778L, l1);
      int intValue;
      try
      {
        intValue = ((Integer)method.invoke(null, arrayOfObject)).intValue();
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        throw localInvocationTargetException.getTargetException();
      }
      // Combines the hash times 257 with the masked last byte; k is a signed byte, so 0xA8 enters
      // the XOR as -88, sign-extended.
      return intValue * 257 ^ k;
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  /**
   * Compares this object's data array with another SealedBytes's, both read through a field
   * resolved with paramLong; the key's sign selects the rules.
   */
  @Override
  boolean contentEquals(long paramLong, BlobBase paramBlobBase)
  {
    try
    {
      String[] flags = FlowFlags.current();
      // On the null-flags path, any other BlobBase type is unequal.
      if ((flags == null) && (!(paramBlobBase instanceof SealedBytes))) {
        return false;
      }
      SealedBytes localSealedBytes = (SealedBytes)paramBlobBase;
      byte[] abyte0 = (byte[])ReflectionHelper.resolveField(2783651112561807539L, paramLong).get(this);
      byte[] abyte1 = (byte[])ReflectionHelper.resolveField(2783651112561807539L, paramLong).get(localSealedBytes);
      int i = abyte0.length;
      int j;
      if (flags != null)
      {
        j = abyte1.length - i;
      }
      else if (paramLong < 0L)
      {
        // A negative key treats equal lengths as equal without reading any bytes.
        if (abyte1.length == i) {
          return true;
        }
        j = i - 1;
      }
      else
      {
        // A non-negative key requires matching lengths, and a lone pad byte counts as equal
        // outright.
        if (abyte1.length != i) {
          return false;
        }
        if (i == 1) {
          return true;
        }
        // j indexes the last byte; every byte before it, the pad byte included, must match
        // exactly.
        j = i - 1;
      }
      if (flags != null)
      {
        if (0 < j) {
          return (abyte0[0] & 0x1) != 0;
        }
        int padBits = abyte0[0] & 0xFF;
        byte byte0 = abyte0[j];
        int mask = 255;
        if (paramLong > 0L) {
          mask <<= padBits;
        }
        byte byte2 = (byte)(byte0 & mask);
        return (byte2 & 0x1) != 0;
      }
      for (int n = 0; n < j; n++) {
        if (abyte0[n] != abyte1[n]) {
          return false;
        }
      }
      int padBits = abyte0[0] & 0xFF;
      byte byte0 = abyte0[j];
      // A key of zero or below ends here with false.
      if (paramLong <= 0L) {
        return false;
      }
      // Both last bytes lose their low padBits bits before comparing, using this object's pad
      // count; so {3, 0xAD} equals {3, 0xA8}.
      byte byte2 = (byte)(byte0 & 0xFF << padBits);
      byte byte1 = (byte)(abyte1[j] & 0xFF << padBits);
      return byte2 == byte1;
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  /**
   * Packs the three arguments as the first constructor does and passes this object's data array,
   * not a copy, to a new ByteBlobCopy keyed from the packed value.
   */
  @Override
  BlobBase duplicate(int paramInt1, short paramShort, int paramInt2)
  {
    try
    {
      long l = (long)paramInt1 << 32 | (long)paramShort << 48 >>> 32 | (long)paramInt2 << 48 >>> 48;
      return new ByteBlobCopy((byte[])ReflectionHelper.resolveField(1700537393387610507L, l).get(this), false, l ^ 0x20C23628B8C5L);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  /**
   * Builds a SealedCopy over the same array, read through a field resolved with paramLong, passing
   * a key derived from it.
   */
  @Override
  BlobBase rekeyed(long paramLong)
  {
    try
    {
      return new SealedCopy((byte[])ReflectionHelper.resolveField(7909061304561261520L, paramLong).get(this), paramLong ^ 0x64A061035081L, false);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }
  
  /**
   * Returns its argument unchanged.
   */
  private static Exception identityException(Exception paramException)
  {
    return paramException;
  }
  
  /**
   * Throws its argument as-is; the unchecked cast to T lets a checked exception escape without a
   * throws clause. The RuntimeException return type lets callers write throw rethrow(t), and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
  
  /**
   * Filled once by the static initializer with eight interned segments; decodeString only reads
   * it, by index.
   */
  private static final String[] stringTable;
  
  // Decodes and caches an entry of the string table.
  private static String decodeString(int paramInt1, int paramInt2, int paramInt3)
  {
    // The slot index comes from the low 16 bits of paramInt1 ^ paramInt2 ^ 0x52F6 and must fall in
    // 0..7 for the eight-entry tables.
    int j = (paramInt1 ^ paramInt2 ^ 0x52F6) & 0xFFFF;
    if (stringCache[j] == null)
    {
      char[] arrayOfChar = stringTable[j].toCharArray();
      int m;
      // The low byte of the entry's first character picks a start value m from this table; after &
      // 0xFF the default case only covers 255.
      switch (arrayOfChar[0] & 0xFF)
      {
      case 0: 
        m = 114;
        break;
      case 1: 
        m = 6;
        break;
      case 2: 
        m = 219;
        break;
      case 3: 
        m = 7;
        break;
      case 4: 
        m = 181;
        break;
      case 5: 
        m = 132;
        break;
      case 6: 
        m = 186;
        break;
      case 7: 
        m = 210;
        break;
      case 8: 
        m = 107;
        break;
      case 9: 
        m = 216;
        break;
      case 10: 
        m = 46;
        break;
      case 11: 
        m = 111;
        break;
      case 12: 
        m = 149;
        break;
      case 13: 
        m = 18;
        break;
      case 14: 
        m = 236;
        break;
      case 15: 
        m = 66;
        break;
      case 16: 
        m = 146;
        break;
      case 17: 
        m = 193;
        break;
      case 18: 
        m = 238;
        break;
      case 19: 
        m = 84;
        break;
      case 20: 
        m = 120;
        break;
      case 21: 
        m = 202;
        break;
      case 22: 
        m = 162;
        break;
      case 23: 
        m = 45;
        break;
      case 24: 
        m = 195;
        break;
      case 25: 
        m = 29;
        break;
      case 26: 
        m = 104;
        break;
      case 27: 
        m = 21;
        break;
      case 28: 
        m = 91;
        break;
      case 29: 
        m = 150;
        break;
      case 30: 
        m = 199;
        break;
      case 31: 
        m = 74;
        break;
      case 32: 
        m = 34;
        break;
      case 33: 
        m = 131;
        break;
      case 34: 
        m = 141;
        break;
      case 35: 
        m = 73;
        break;
      case 36: 
        m = 250;
        break;
      case 37: 
        m = 173;
        break;
      case 38: 
        m = 170;
        break;
      case 39: 
        m = 12;
        break;
      case 40: 
        m = 253;
        break;
      case 41: 
        m = 32;
        break;
      case 42: 
        m = 174;
        break;
      case 43: 
        m = 156;
        break;
      case 44: 
        m = 35;
        break;
      case 45: 
        m = 211;
        break;
      case 46: 
        m = 231;
        break;
      case 47: 
        m = 155;
        break;
      case 48: 
        m = 130;
        break;
      case 49: 
        m = 94;
        break;
      case 50: 
        m = 100;
        break;
      case 51: 
        m = 128;
        break;
      case 52: 
        m = 9;
        break;
      case 53: 
        m = 40;
        break;
      case 54: 
        m = 189;
        break;
      case 55: 
        m = 127;
        break;
      case 56: 
        m = 71;
        break;
      case 57: 
        m = 153;
        break;
      case 58: 
        m = 197;
        break;
      case 59: 
        m = 205;
        break;
      case 60: 
        m = 62;
        break;
      case 61: 
        m = 33;
        break;
      case 62: 
        m = 44;
        break;
      case 63: 
        m = 24;
        break;
      case 64: 
        m = 125;
        break;
      case 65: 
        m = 42;
        break;
      case 66: 
        m = 23;
        break;
      case 67: 
        m = 72;
        break;
      case 68: 
        m = 54;
        break;
      case 69: 
        m = 167;
        break;
      case 70: 
        m = 69;
        break;
      case 71: 
        m = 88;
        break;
      case 72: 
        m = 142;
        break;
      case 73: 
        m = 246;
        break;
      case 74: 
        m = 177;
        break;
      case 75: 
        m = 244;
        break;
      case 76: 
        m = 117;
        break;
      case 77: 
        m = 230;
        break;
      case 78: 
        m = 53;
        break;
      case 79: 
        m = 182;
        break;
      case 80: 
        m = 176;
        break;
      case 81: 
        m = 25;
        break;
      case 82: 
        m = 140;
        break;
      case 83: 
        m = 10;
        break;
      case 84: 
        m = 254;
        break;
      case 85: 
        m = 56;
        break;
      case 86: 
        m = 209;
        break;
      case 87: 
        m = 172;
        break;
      case 88: 
        m = 235;
        break;
      case 89: 
        m = 89;
        break;
      case 90: 
        m = 118;
        break;
      case 91: 
        m = 157;
        break;
      case 92: 
        m = 163;
        break;
      case 93: 
        m = 93;
        break;
      case 94: 
        m = 206;
        break;
      case 95: 
        m = 90;
        break;
      case 96: 
        m = 158;
        break;
      case 97: 
        m = 27;
        break;
      case 98: 
        m = 110;
        break;
      case 99: 
        m = 196;
        break;
      case 100: 
        m = 139;
        break;
      case 101: 
        m = 50;
        break;
      case 102: 
        m = 165;
        break;
      case 103: 
        m = 76;
        break;
      case 104: 
        m = 13;
        break;
      case 105: 
        m = 86;
        break;
      case 106: 
        m = 61;
        break;
      case 107: 
        m = 161;
        break;
      case 108: 
        m = 109;
        break;
      case 109: 
        m = 201;
        break;
      case 110: 
        m = 148;
        break;
      case 111: 
        m = 68;
        break;
      case 112: 
        m = 207;
        break;
      case 113: 
        m = 175;
        break;
      case 114: 
        m = 57;
        break;
      case 115: 
        m = 243;
        break;
      case 116: 
        m = 0;
        break;
      case 117: 
        m = 49;
        break;
      case 118: 
        m = 183;
        break;
      case 119: 
        m = 237;
        break;
      case 120: 
        m = 22;
        break;
      case 121: 
        m = 108;
        break;
      case 122: 
        m = 143;
        break;
      case 123: 
        m = 113;
        break;
      case 124: 
        m = 59;
        break;
      case 125: 
        m = 240;
        break;
      case 126: 
        m = 242;
        break;
      case 127: 
        m = 98;
        break;
      case 128: 
        m = 78;
        break;
      case 129: 
        m = 227;
        break;
      case 130: 
        m = 221;
        break;
      case 131: 
        m = 19;
        break;
      case 132: 
        m = 123;
        break;
      case 133: 
        m = 16;
        break;
      case 134: 
        m = 239;
        break;
      case 135: 
        m = 97;
        break;
      case 136: 
        m = 214;
        break;
      case 137: 
        m = 188;
        break;
      case 138: 
        m = 217;
        break;
      case 139: 
        m = 64;
        break;
      case 140: 
        m = 184;
        break;
      case 141: 
        m = 8;
        break;
      case 142: 
        m = 28;
        break;
      case 143: 
        m = 67;
        break;
      case 144: 
        m = 60;
        break;
      case 145: 
        m = 75;
        break;
      case 146: 
        m = 179;
        break;
      case 147: 
        m = 121;
        break;
      case 148: 
        m = 51;
        break;
      case 149: 
        m = 31;
        break;
      case 150: 
        m = 14;
        break;
      case 151: 
        m = 185;
        break;
      case 152: 
        m = 136;
        break;
      case 153: 
        m = 124;
        break;
      case 154: 
        m = 11;
        break;
      case 155: 
        m = 83;
        break;
      case 156: 
        m = 226;
        break;
      case 157: 
        m = 223;
        break;
      case 158: 
        m = 220;
        break;
      case 159: 
        m = 106;
        break;
      case 160: 
        m = 134;
        break;
      case 161: 
        m = 252;
        break;
      case 162: 
        m = 190;
        break;
      case 163: 
        m = 85;
        break;
      case 164: 
        m = 4;
        break;
      case 165: 
        m = 38;
        break;
      case 166: 
        m = 168;
        break;
      case 167: 
        m = 65;
        break;
      case 168: 
        m = 133;
        break;
      case 169: 
        m = 137;
        break;
      case 170: 
        m = 101;
        break;
      case 171: 
        m = 151;
        break;
      case 172: 
        m = 81;
        break;
      case 173: 
        m = 77;
        break;
      case 174: 
        m = 255;
        break;
      case 175: 
        m = 215;
        break;
      case 176: 
        m = 159;
        break;
      case 177: 
        m = 247;
        break;
      case 178: 
        m = 87;
        break;
      case 179: 
        m = 2;
        break;
      case 180: 
        m = 43;
        break;
      case 181: 
        m = 198;
        break;
      case 182: 
        m = 191;
        break;
      case 183: 
        m = 225;
        break;
      case 184: 
        m = 115;
        break;
      case 185: 
        m = 222;
        break;
      case 186: 
        m = 126;
        break;
      case 187: 
        m = 154;
        break;
      case 188: 
        m = 129;
        break;
      case 189: 
        m = 37;
        break;
      case 190: 
        m = 95;
        break;
      case 191: 
        m = 212;
        break;
      case 192: 
        m = 122;
        break;
      case 193: 
        m = 228;
        break;
      case 194: 
        m = 102;
        break;
      case 195: 
        m = 248;
        break;
      case 196: 
        m = 178;
        break;
      case 197: 
        m = 79;
        break;
      case 198: 
        m = 171;
        break;
      case 199: 
        m = 241;
        break;
      case 200: 
        m = 82;
        break;
      case 201: 
        m = 5;
        break;
      case 202: 
        m = 229;
        break;
      case 203: 
        m = 135;
        break;
      case 204: 
        m = 213;
        break;
      case 205: 
        m = 39;
        break;
      case 206: 
        m = 3;
        break;
      case 207: 
        m = 30;
        break;
      case 208: 
        m = 192;
        break;
      case 209: 
        m = 47;
        break;
      case 210: 
        m = 119;
        break;
      case 211: 
        m = 63;
        break;
      case 212: 
        m = 166;
        break;
      case 213: 
        m = 80;
        break;
      case 214: 
        m = 41;
        break;
      case 215: 
        m = 55;
        break;
      case 216: 
        m = 224;
        break;
      case 217: 
        m = 208;
        break;
      case 218: 
        m = 249;
        break;
      case 219: 
        m = 234;
        break;
      case 220: 
        m = 251;
        break;
      case 221: 
        m = 203;
        break;
      case 222: 
        m = 160;
        break;
      case 223: 
        m = 138;
        break;
      case 224: 
        m = 20;
        break;
      case 225: 
        m = 36;
        break;
      case 226: 
        m = 96;
        break;
      case 227: 
        m = 105;
        break;
      case 228: 
        m = 187;
        break;
      case 229: 
        m = 116;
        break;
      case 230: 
        m = 58;
        break;
      case 231: 
        m = 218;
        break;
      case 232: 
        m = 233;
        break;
      case 233: 
        m = 103;
        break;
      case 234: 
        m = 145;
        break;
      case 235: 
        m = 15;
        break;
      case 236: 
        m = 200;
        break;
      case 237: 
        m = 1;
        break;
      case 238: 
        m = 48;
        break;
      case 239: 
        m = 99;
        break;
      case 240: 
        m = 17;
        break;
      case 241: 
        m = 204;
        break;
      case 242: 
        m = 152;
        break;
      case 243: 
        m = 144;
        break;
      case 244: 
        m = 164;
        break;
      case 245: 
        m = 245;
        break;
      case 246: 
        m = 232;
        break;
      case 247: 
        m = 147;
        break;
      case 248: 
        m = 180;
        break;
      case 249: 
        m = 26;
        break;
      case 250: 
        m = 92;
        break;
      case 251: 
        m = 70;
        break;
      case 252: 
        m = 169;
        break;
      case 253: 
        m = 112;
        break;
      case 254: 
        m = 52;
        break;
      default: 
        m = 194;
      }
      // Derives two seeds from paramInt2 ^ paramInt3, its low byte and its second byte, each minus
      // m modulo 256; e.g. a low byte of 16 with m = 114 gives 16 - 114 + 256 = 158.
      int i1 = paramInt2 ^ paramInt3;
      int n = (i1 & 0xFF) - m;
      if (n < 0) {
        n += 256;
      }
      int i3 = ((i1 & 0xFFFF) >>> 8) - m;
      if (i3 < 0) {
        i3 += 256;
      }
      // Even positions use one running key and odd positions the other. After each XOR the key is
      // rotated right 3 within 8 bits and mixed with the just-decoded character, so each character
      // depends on earlier ones; e.g. key 158 rotates to 211 before that XOR.
      for (int i2 = 0; i2 < arrayOfChar.length; i2++) {
        if (i2 % 2 == 0)
        {
          arrayOfChar[i2] = ((char)(arrayOfChar[i2] ^ n));
          n = ((n >>> 3 | n << 5) ^ arrayOfChar[i2]) & 0xFF;
        }
        else
        {
          arrayOfChar[i2] = ((char)(arrayOfChar[i2] ^ i3));
          i3 = ((i3 >>> 3 | i3 << 5) ^ arrayOfChar[i2]) & 0xFF;
        }
      }
      // Later calls with the same index return this cached string, whatever paramInt2 and
      // paramInt3 are then.
      stringCache[j] = new String(arrayOfChar).intern();
    }
    return stringCache[j];
  }
  
  /**
   * Decoded copies stored lazily by index; each slot stays null until first requested.
   */
  private static final String[] stringCache;
  private static final char[] emptyChars;
}
