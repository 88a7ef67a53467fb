/*
 * Implements a Codec that does its work through methods and fields resolved by ReflectionCache
 * from long identifiers and a per-call key, mainly on a BigIntegerCodec stored by the constructor.
 * exchangeState hands the message to that codec, then records a BigKey taken from the message or
 * from a Channel, plus a random source when the key calls for one. transformBlock turns an input
 * slice into a BigInteger and processes it, either directly or, for a CrtKey with an exponent,
 * inside a masked round trip whose result is checked. It then turns the result back into bytes.
 * readKeyByte and readKeyFlag forward a packed key to the codec, and a static initializer builds
 * the modulus and a string table that decode expands lazily for exception messages.
 */
package com.jetbrains.crypto.bigint;

import com.jetbrains.codeWithMe.model.ReflectionCache;
import com.jetbrains.crypto.bigint.core.block.cipher.params.BigKey;
import com.jetbrains.crypto.bigint.core.block.cipher.params.Channel;
import com.jetbrains.crypto.bigint.core.block.cipher.params.CrtKey;
import com.jetbrains.crypto.bigint.core.block.cipher.Codec;
import com.jetbrains.crypto.bigint.core.block.cipher.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public class KeyExchange implements Codec {
  /**
   * Assigned once in the static initializer from a static method called with the single argument
   * 1L; if that call throws, class initialization fails because the initializer rethrows.
   */
  private static final BigInteger modulus;

  // fields are read and written reflectively through ReflectionCache
  private BigIntegerCodec session;
  private BigKey helper;
  private SecureRandom random;

  /**
   * The IllegalAccessException comes from the reflective Field.set; the declared helper and random
   * fields keep their default null here.
   */
  public KeyExchange() throws IllegalAccessException {
    super();
    long key = 88958803333286L;
    BigIntegerCodec codec = new BigIntegerCodec();
    ReflectionCache.field(5994765071035954334L, key).set(this, codec);
  }

  /**
   * Traced: with the tag null and handshakePhase >= 0, a Channel supplies both key and source and
   * the method returns early; any other message must be a BigKey and gets a source from a static
   * factory only if it is a CrtKey. With the tag set or a negative phase, a Channel gets a factory
   * source, which is kept only when the tag is null; whenever the tag is set, the source field
   * ends null.
   */
  @Override
  public void exchangeState(boolean useFirstGenerator, char keyLength, Message message, char keyIndex, int handshakePhase) {
    try {
      // keyLength fills bits 48–63, keyIndex bits 32–47 and handshakePhase bits 0–31; the
      // <<32>>>32 drops sign extension, so 1, 2, -1 packs to 0x00010002FFFFFFFF, which
      // readKeyByte's split turns back into 1, 2, -1.
      long key = (((long)keyLength) << 48 | ((long)keyIndex) << 48 >>> 16 | ((long)handshakePhase) << 32 >>> 32);
      // Each sub-key is the packed key XORed with its own constant, so every reflective call gets
      // a distinct argument derived from the same inputs.
      long sessionKey = (key ^ 0x33ccd59f3f1aL);
      long parametersKey = (key ^ 0x4f3f4add1273L);
      long channelRandomKey = (key ^ 0x659924bb49a9L);
      long defaultRandomKey = (key ^ 0x75318f1bb6edL);
      // The static tag is copied once, so every branch of this call sees the same value even if
      // setTag runs meanwhile.
      String marker = getTag();
      Object sessionValue = ReflectionCache.field(-3876808940074832483L, key).get(this);
      // Runs on every path before any key field is touched, so the session codec sees the message
      // even when a later BigKey cast throws.
      invoke(ReflectionCache.method(-3873328688507401698L, key), sessionValue, ReflectionCache.pack(sessionKey, useFirstGenerator, message));
      boolean needsRandom = message instanceof Channel;
      if (handshakePhase >= 0 && marker == null) {
        if (needsRandom) {
          Channel channel = (Channel) message;
          // The Channel yields the BigKey through a call keyed with parametersKey, and it is
          // stored before the CrtKey test.
          BigKey bigKey = (BigKey) invoke(ReflectionCache.method(-3844714614678475203L, key), channel, ReflectionCache.pack(parametersKey));
          ReflectionCache.field(-3873907423949857553L, key).set(this, bigKey);
          Object target = this;
          // With phase 0 the instance itself is tested for CrtKey; with a positive phase the
          // BigKey just stored is tested instead.
          if (handshakePhase > 0) {
            target = ReflectionCache.field(-3873907423949857553L, key).get(target);
          }
          if (target instanceof CrtKey) {
            Object source = invoke(ReflectionCache.method(-3844751585631053748L, key), channel, ReflectionCache.pack(channelRandomKey));
            ReflectionCache.field(-3873852200699639263L, key).set(this, source);
          } else {
            ReflectionCache.field(-3873852200699639263L, key).set(this, null);
          }
          // Returning here skips the final assignment, which would otherwise clear the source just
          // stored.
          return;
        }
        // A message that is neither a Channel nor a BigKey fails this cast with
        // ClassCastException, which rethrow passes on unchanged.
        ReflectionCache.field(-3873907423949857553L, key).set(this, (BigKey) message);
        // Reuses needsRandom so the shared block below fetches a source only for CrtKey keys.
        needsRandom = ReflectionCache.field(-3873907423949857553L, key).get(this) instanceof CrtKey;
      }

      if (needsRandom) {
        // The factory is called with a null target, as a static method, and receives only
        // defaultRandomKey.
        Object source = invoke(ReflectionCache.method(-3843974315920386982L, key), null, ReflectionCache.pack(defaultRandomKey));
        ReflectionCache.field(-3873852200699639263L, key).set(this, source);
        // When the tag is set, this test falls through and the source just stored is overwritten
        // with null.
        if (marker == null) {
          return;
        }
      }
      ReflectionCache.field(-3873852200699639263L, key).set(this, null);
    } catch (Throwable thrown) {
      // rethrow raises the caught Throwable itself, checked exceptions included, without wrapping
      // it.
      throw rethrow(thrown);
    }
  }

  /**
   * Undoes the XOR on the already packed key, splits it with the same layout exchangeState uses,
   * and returns the session codec's Integer; a null result would fail on unboxing.
   */
  @Override
  public int readKeyByte(long key) {
    try {
      long unpacked = (key ^ 0x54a666d3ff0eL);
      // Example: unpacked 0x0001000200000003 gives keyLength 1 (top 16 bits), keyIndex 2 (<<16
      // drops keyLength, >>>48 keeps the next 16 bits) and handshakePhase 3 (low 32 bits).
      char keyLength = (char)((unpacked >>> 48));
      char keyIndex = (char)((unpacked << 16 >>> 48));
      int handshakePhase = (int)((unpacked << 32 >>> 32));
      Object sessionValue = ReflectionCache.field(-5938610937357694406L, key).get(this);
      return (Integer) invoke(ReflectionCache.method(-5957580999333546842L, key), sessionValue, ReflectionCache.pack(keyLength, keyIndex, handshakePhase));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Packs the parts exactly as exchangeState does, but passes the session codec only the single
   * XORed long.
   */
  @Override
  public int readKeyFlag(char keyLength, char keyIndex, int handshakePhase) {
    try {
      long key = (((long)keyLength) << 48 | ((long)keyIndex) << 48 >>> 16 | ((long)handshakePhase) << 32 >>> 32);
      Object sessionValue = ReflectionCache.field(1459959079099839469L, key).get(this);
      return (Integer) invoke(ReflectionCache.method(1478414954083040611L, key), sessionValue, ReflectionCache.pack(key ^ 0x417f1662771bL));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The input slice becomes a BigInteger through the session codec, and whichever result is chosen
   * goes back through the same codec with outputKey to become the returned bytes.
   */
  @Override
  public byte[] transformBlock(long key, byte[] input, int offset, int length) {
    try {
      long inputKey = (key ^ 0x3ba171e3b5cdL);
      long exponentKey = (key ^ 0x4471214619adL);
      // exponentKey is split into the three parts that the CrtKey exponent call takes, using the
      // layout readKeyByte uses.
      char keyLength = (char)((exponentKey >>> 48));
      char keyIndex = (char)((exponentKey << 16 >>> 48));
      int handshakePhase = (int)((exponentKey << 32 >>> 32));
      long divisorKey = (key ^ 0x6a537a4d5772L);
      long rangeKey = (key ^ 0x3196a6fcffd7L);
      long processKey = (key ^ 0x7145954dd244L);
      long inverseKey = (key ^ 0x7188c69b3feeL);
      long outputKey = (key ^ 0x1dba6ab8d26aL);
      String marker = getTag();

      // With the tag null, a null key field is rejected before any conversion happens; the message
      // text comes from decode.
      if (marker == null && ReflectionCache.field(-3397323617835530744L, key).get(this) == null) {
        throw new IllegalStateException(decode(729404550 + (char) -16025, 729404550 + (char) -17838, (int) key));
      }

      Object sessionValue = ReflectionCache.field(-3398639518073358470L, key).get(this);
      BigInteger converted = (BigInteger) invoke(ReflectionCache.method(-3397129674252559771L, key), sessionValue, ReflectionCache.pack(inputKey, input, offset, length));
      BigInteger result;

      if (key <= 0L) {
        // only positive keys are valid; this cast always fails
        result = (BigInteger) (Object) this;
      } else if (marker == null && ReflectionCache.field(-3397323617835530744L, key).get(this) instanceof CrtKey) {
        // The masked path runs only when the tag is null, the key field holds a CrtKey and that
        // key returns a non-null exponent; every other case processes the converted value
        // directly.
        CrtKey crtKey = (CrtKey) ReflectionCache.field(-3397323617835530744L, key).get(this);
        BigInteger exponent = (BigInteger) invoke(ReflectionCache.method(-3397202981480196140L, key), crtKey, ReflectionCache.pack(keyLength, keyIndex, handshakePhase));
        if (exponent != null) {
          BigInteger divisor = (BigInteger) invoke(ReflectionCache.method(-3453475684558880379L, key), crtKey, ReflectionCache.pack(divisorKey));
          // lowerBound and the argument passed for upperBound are the same static field, read
          // twice, so the divisor shapes the range only through upperBound.
          Object lowerBound = ReflectionCache.field(-3397016488202306149L, key).get(null);
          Object upperBound = invoke(ReflectionCache.method(-3438698923055431923L, key), divisor,
              ReflectionCache.pack(ReflectionCache.field(-3397016488202306149L, key).get(null)));
          // The random factor also depends on an instance field read reflectively and passed as
          // the last argument.
          BigInteger randomFactor = (BigInteger) invoke(ReflectionCache.method(-3438765345713472219L, key), null,
              ReflectionCache.pack(lowerBound, upperBound, rangeKey, ReflectionCache.field(-3397373965293268794L, key).get(this)));

          // mask the input with the random factor before processing it
          Object masked = invoke(ReflectionCache.method(-3336960924872614221L, key), randomFactor, ReflectionCache.pack(exponent, divisor));
          // The same method id later combines the processed value with the inverse, and the call
          // with divisor that follows is likewise repeated after unmasking.
          masked = invoke(ReflectionCache.method(-3336147082715466088L, key), masked, ReflectionCache.pack(converted));
          BigInteger maskedInput = (BigInteger) invoke(ReflectionCache.method(-3336203331470993562L, key), masked, ReflectionCache.pack(divisor));
          // In this branch the session codec sees only maskedInput, never converted itself.
          BigInteger maskedResult = (BigInteger) invoke(ReflectionCache.method(-3397058901061393609L, key),
              ReflectionCache.field(-3398639518073358470L, key).get(this), ReflectionCache.pack(processKey, maskedInput));

          // remove the mask again
          BigInteger inverse = (BigInteger) invoke(ReflectionCache.method(-3396877857842456143L, key), null, ReflectionCache.pack(divisor, inverseKey, randomFactor));
          Object unmasked = invoke(ReflectionCache.method(-3336147082715466088L, key), maskedResult, ReflectionCache.pack(inverse));
          result = (BigInteger) invoke(ReflectionCache.method(-3336203331470993562L, key), unmasked, ReflectionCache.pack(divisor));

          // the result taken back through the exponent must give the input again
          Object check = invoke(ReflectionCache.method(-3336960924872614221L, key), result, ReflectionCache.pack(exponent, divisor));
          // A mismatch throws, so an unchecked result never reaches the byte conversion below.
          if (!(Boolean) invoke(ReflectionCache.method(-3336375591741039244L, key), converted, ReflectionCache.pack(check))) {
            throw new IllegalStateException(decode(729404550 + (char) -16026, -729535620 - -(char) -5547, (int) key));
          }
        } else {
          result = (BigInteger) invoke(ReflectionCache.method(-3397058901061393609L, key),
              ReflectionCache.field(-3398639518073358470L, key).get(this), ReflectionCache.pack(processKey, converted));
        }
      } else {
        result = (BigInteger) invoke(ReflectionCache.method(-3397058901061393609L, key),
            ReflectionCache.field(-3398639518073358470L, key).get(this), ReflectionCache.pack(processKey, converted));
      }

      // All three processing paths end here with result assigned.
      byte[] finalData = (byte[]) invoke(ReflectionCache.method(-3396917589273471348L, key),
          ReflectionCache.field(-3398639518073358470L, key).get(this), ReflectionCache.pack(outputKey, result));

      return finalData;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sets the one static tag that every instance shares; exchangeState and transformBlock skip the
   * key and masking steps while it is non-null.
   */
  public static void setTag(String value) {
    tag = value;
  }

  public static String getTag() {
    return tag;
  }

  static {
    // Builds the string table chunk by chunk, creates the empty decode cache, then computes
    // modulus; any exception aborts class initialization through rethrow.
    try {
      long key = 91324144001980L;
      String[] table = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first chunk has a fixed length; each later chunk length is read from the character
      // that follows the previous chunk.
      char chunkLength = '\u001a';
      int position = -1;
      setTag(null);
      while (true) {
        position++;
        char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        // each character is XORed with 75 and a key byte picked by its position
        do {
          int mix;
          switch (index % 7) {
            case 0: mix = 117; break;
            case 1: mix = 110; break;
            case 2: mix = 34; break;
            case 3: mix = 49; break;
            case 4: mix = 122; break;
            case 5: mix = 39; break;
            default: mix = 60; break;
          }
          chunk[index] = (char) (chunk[index] ^ (75 ^ mix));
          index++;
        } while (index < chunk.length);
        // Each finished chunk takes the next slot of table, which holds two entries.
        table[count++] = new String(chunk).intern();
        // position moves past the chunk; if text remains, the character there gives the next
        // length, and the increment at the top of the loop steps over it.
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        break;
      }
      strings = table;
      // decoded mirrors strings: slot i caches the result for strings[i] once decode has produced
      // it.
      decoded = new String[2];
      Object[] args = ReflectionCache.pack(1L);
      Method method = ReflectionCache.method(-6814229226956099049L, key);
      modulus = (BigInteger) invoke(method, null, args);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String tag;
  private static final String[] strings;
  private static final String[] decoded;

  /**
   * Unwraps InvocationTargetException so callers see the exception the target method threw; other
   * errors from Method.invoke pass through unchanged.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the cached text for a slot, or derives it once: the low byte of the stored first
   * character selects mask from a 256-entry table, and mask offsets two rolling keys taken from
   * seed ^ key.
   */
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x46af choose the slot.
    int slot = ((id ^ key ^ 0x46af) & 0xffff);
    if (decoded[slot] == null) {
      char[] dst = strings[slot].toCharArray();
      int mask;
      switch (dst[0] & 0xff) {
        case 0: mask = 170; break;
        case 1: mask = 20; break;
        case 2: mask = 146; break;
        case 3: mask = 105; break;
        case 4: mask = 115; break;
        case 5: mask = 103; break;
        case 6: mask = 0; break;
        case 7: mask = 30; break;
        case 8: mask = 26; break;
        case 9: mask = 81; break;
        case 10: mask = 84; break;
        case 11: mask = 163; break;
        case 12: mask = 210; break;
        case 13: mask = 212; break;
        case 14: mask = 190; break;
        case 15: mask = 51; break;
        case 16: mask = 187; break;
        case 17: mask = 60; break;
        case 18: mask = 79; break;
        case 19: mask = 2; break;
        case 20: mask = 33; break;
        case 21: mask = 229; break;
        case 22: mask = 192; break;
        case 23: mask = 76; break;
        case 24: mask = 58; break;
        case 25: mask = 236; break;
        case 26: mask = 107; break;
        case 27: mask = 121; break;
        case 28: mask = 49; break;
        case 29: mask = 244; break;
        case 30: mask = 240; break;
        case 31: mask = 156; break;
        case 32: mask = 155; break;
        case 33: mask = 90; break;
        case 34: mask = 166; break;
        case 35: mask = 152; break;
        case 36: mask = 1; break;
        case 37: mask = 165; break;
        case 38: mask = 216; break;
        case 39: mask = 239; break;
        case 40: mask = 222; break;
        case 41: mask = 54; break;
        case 42: mask = 82; break;
        case 43: mask = 65; break;
        case 44: mask = 176; break;
        case 45: mask = 138; break;
        case 46: mask = 77; break;
        case 47: mask = 191; break;
        case 48: mask = 149; break;
        case 49: mask = 112; break;
        case 50: mask = 80; break;
        case 51: mask = 252; break;
        case 52: mask = 211; break;
        case 53: mask = 4; break;
        case 54: mask = 22; break;
        case 55: mask = 75; break;
        case 56: mask = 172; break;
        case 57: mask = 217; break;
        case 58: mask = 162; break;
        case 59: mask = 167; break;
        case 60: mask = 101; break;
        case 61: mask = 238; break;
        case 62: mask = 68; break;
        case 63: mask = 92; break;
        case 64: mask = 135; break;
        case 65: mask = 129; break;
        case 66: mask = 116; break;
        case 67: mask = 31; break;
        case 68: mask = 100; break;
        case 69: mask = 96; break;
        case 70: mask = 71; break;
        case 71: mask = 234; break;
        case 72: mask = 241; break;
        case 73: mask = 56; break;
        case 74: mask = 231; break;
        case 75: mask = 12; break;
        case 76: mask = 184; break;
        case 77: mask = 44; break;
        case 78: mask = 93; break;
        case 79: mask = 62; break;
        case 80: mask = 46; break;
        case 81: mask = 220; break;
        case 82: mask = 91; break;
        case 83: mask = 175; break;
        case 84: mask = 158; break;
        case 85: mask = 3; break;
        case 86: mask = 132; break;
        case 87: mask = 142; break;
        case 88: mask = 98; break;
        case 89: mask = 225; break;
        case 90: mask = 128; break;
        case 91: mask = 137; break;
        case 92: mask = 174; break;
        case 93: mask = 40; break;
        case 94: mask = 227; break;
        case 95: mask = 131; break;
        case 96: mask = 202; break;
        case 97: mask = 110; break;
        case 98: mask = 226; break;
        case 99: mask = 72; break;
        case 100: mask = 185; break;
        case 101: mask = 242; break;
        case 102: mask = 233; break;
        case 103: mask = 198; break;
        case 104: mask = 145; break;
        case 105: mask = 23; break;
        case 106: mask = 38; break;
        case 107: mask = 144; break;
        case 108: mask = 178; break;
        case 109: mask = 213; break;
        case 110: mask = 179; break;
        case 111: mask = 43; break;
        case 112: mask = 61; break;
        case 113: mask = 130; break;
        case 114: mask = 181; break;
        case 115: mask = 133; break;
        case 116: mask = 228; break;
        case 117: mask = 208; break;
        case 118: mask = 147; break;
        case 119: mask = 95; break;
        case 120: mask = 150; break;
        case 121: mask = 168; break;
        case 122: mask = 151; break;
        case 123: mask = 221; break;
        case 124: mask = 246; break;
        case 125: mask = 8; break;
        case 126: mask = 34; break;
        case 127: mask = 201; break;
        case 128: mask = 118; break;
        case 129: mask = 37; break;
        case 130: mask = 206; break;
        case 131: mask = 143; break;
        case 132: mask = 78; break;
        case 133: mask = 249; break;
        case 134: mask = 83; break;
        case 135: mask = 50; break;
        case 136: mask = 74; break;
        case 137: mask = 230; break;
        case 138: mask = 11; break;
        case 139: mask = 70; break;
        case 140: mask = 214; break;
        case 141: mask = 113; break;
        case 142: mask = 180; break;
        case 143: mask = 215; break;
        case 144: mask = 109; break;
        case 145: mask = 108; break;
        case 146: mask = 207; break;
        case 147: mask = 64; break;
        case 148: mask = 24; break;
        case 149: mask = 195; break;
        case 150: mask = 139; break;
        case 151: mask = 89; break;
        case 152: mask = 6; break;
        case 153: mask = 19; break;
        case 154: mask = 224; break;
        case 155: mask = 9; break;
        case 156: mask = 27; break;
        case 157: mask = 94; break;
        case 158: mask = 223; break;
        case 159: mask = 134; break;
        case 160: mask = 5; break;
        case 161: mask = 205; break;
        case 162: mask = 67; break;
        case 163: mask = 10; break;
        case 164: mask = 18; break;
        case 165: mask = 182; break;
        case 166: mask = 200; break;
        case 167: mask = 55; break;
        case 168: mask = 160; break;
        case 169: mask = 245; break;
        case 170: mask = 28; break;
        case 171: mask = 235; break;
        case 172: mask = 255; break;
        case 173: mask = 218; break;
        case 174: mask = 169; break;
        case 175: mask = 196; break;
        case 176: mask = 171; break;
        case 177: mask = 188; break;
        case 178: mask = 251; break;
        case 179: mask = 88; break;
        case 180: mask = 63; break;
        case 181: mask = 173; break;
        case 182: mask = 104; break;
        case 183: mask = 232; break;
        case 184: mask = 87; break;
        case 185: mask = 73; break;
        case 186: mask = 253; break;
        case 187: mask = 193; break;
        case 188: mask = 126; break;
        case 189: mask = 45; break;
        case 190: mask = 209; break;
        case 191: mask = 97; break;
        case 192: mask = 243; break;
        case 193: mask = 66; break;
        case 194: mask = 7; break;
        case 195: mask = 148; break;
        case 196: mask = 159; break;
        case 197: mask = 42; break;
        case 198: mask = 123; break;
        case 199: mask = 120; break;
        case 200: mask = 141; break;
        case 201: mask = 197; break;
        case 202: mask = 122; break;
        case 203: mask = 36; break;
        case 204: mask = 52; break;
        case 205: mask = 157; break;
        case 206: mask = 15; break;
        case 207: mask = 127; break;
        case 208: mask = 204; break;
        case 209: mask = 69; break;
        case 210: mask = 39; break;
        case 211: mask = 25; break;
        case 212: mask = 237; break;
        case 213: mask = 189; break;
        case 214: mask = 219; break;
        case 215: mask = 17; break;
        case 216: mask = 32; break;
        case 217: mask = 248; break;
        case 218: mask = 47; break;
        case 219: mask = 57; break;
        case 220: mask = 194; break;
        case 221: mask = 186; break;
        case 222: mask = 247; break;
        case 223: mask = 140; break;
        case 224: mask = 154; break;
        case 225: mask = 254; break;
        case 226: mask = 119; break;
        case 227: mask = 13; break;
        case 228: mask = 53; break;
        case 229: mask = 183; break;
        case 230: mask = 41; break;
        case 231: mask = 136; break;
        case 232: mask = 199; break;
        case 233: mask = 106; break;
        case 234: mask = 164; break;
        case 235: mask = 161; break;
        case 236: mask = 250; break;
        case 237: mask = 14; break;
        case 238: mask = 99; break;
        case 239: mask = 125; break;
        case 240: mask = 102; break;
        case 241: mask = 117; break;
        case 242: mask = 59; break;
        case 243: mask = 177; break;
        case 244: mask = 124; break;
        case 245: mask = 153; break;
        case 246: mask = 86; break;
        case 247: mask = 16; break;
        case 248: mask = 29; break;
        case 249: mask = 35; break;
        case 250: mask = 114; break;
        case 251: mask = 85; break;
        case 252: mask = 21; break;
        case 253: mask = 203; break;
        case 254: mask = 48; break;
        default: mask = 111; break;
      }
      int mixed = seed ^ key;
      // The subtraction wraps modulo 256: a low byte of 16 with mask 20 gives -4, which is
      // corrected to 252.
      int even = (mixed & 0xff) - mask;
      if (even < 0) {
        even += 256;
      }
      // The second byte of mixed feeds the odd-position key in the same way.
      int odd = ((mixed & 0xffff) >>> 8) - mask;
      if (odd < 0) {
        odd += 256;
      }

      // even and odd positions use separate rolling keys
      for (int index = 0; index < dst.length; index++) {
        if (index % 2 == 0) {
          dst[index] = (char) (dst[index] ^ even);
          // The key is rotated right by 3 within 8 bits and then XORed with the character just
          // produced, so 0x01 rotates to 0x20 and each key depends on all earlier outputs of the
          // same parity.
          even = ((even >>> 3 | even << 5) ^ dst[index]) & 0xff;
        } else {
          dst[index] = (char) (dst[index] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ dst[index]) & 0xff;
        }
      }
      // Interning and caching let later calls for the same slot return the same String without
      // repeating the loop.
      decoded[slot] = new String(dst).intern();
    }
    return decoded[slot];
  }

  /**
   * The unchecked cast lets T be inferred as RuntimeException at each call site, so any Throwable
   * is thrown as it is; the return type exists only so callers can write throw rethrow(...), and
   * no value is ever returned.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
