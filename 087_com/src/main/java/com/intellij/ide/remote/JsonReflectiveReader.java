/*
 * Reads JSON from a byte array with a Jackson streaming parser and reports its structure to a
 * JsonVisitor; most steps are methods and fields looked up in ReflectionCache by a constant id
 * plus a long call key. The public entry points build or receive that key, derive further keys by
 * XOR with fixed constants, pack arguments and invoke the looked-up method. The private readers
 * each handle one position: a whole read, an object value, a field list, a field value or an array
 * value. The visitor's boolean answers decide whether a subtree is read or skipped, and a false
 * answer ends the read through StopReadException, which parseInto catches. Message text comes from
 * a string table that the static initializer unpacks and decodeString decodes lazily, slot by
 * slot.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Static-only helper: it has no instance state, and its only shared state is the two string tables
 * below.
 */
@ApiStatus.Internal
public final class JsonReflectiveReader {
  /**
   * Per-slot encoded text filled once by the static initializer; decodeString reads it by slot and
   * never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null slot means "not decoded yet", and decodeString
   * fills each slot at most once, then reuses it.
   */
  private static final String[] decodedStrings;

  static {
    // unpack the length-prefixed chunks of the packed text into the encoded string table
    String[] strings = new String[2];
    // Next free position in strings; it advances once per unpacked chunk.
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Each later chunk's length is the character stored right after the
    // previous chunk.
    char chunkLength = '\u0011';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk. On
    // later passes the same increment steps past the length character that was just read.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The XOR salt cycles with period 7 over the chunk's characters. Positions 5 and 6 both
        // use 35, so index 12 (12 % 7 = 5) and index 13 (13 % 7 = 6) get the same mask.
        switch (index % 7) {
          case 0:
            salt = 94;
            break;
          case 1:
            salt = 87;
            break;
          case 2:
            salt = 19;
            break;
          case 3:
            salt = 69;
            break;
          case 4:
            salt = 103;
            break;
          case 5:
            salt = 35;
            break;
          default:
            salt = 35;
            break;
        }
        // XOR with a fixed mask is its own inverse, so this one pass turns each stored character
        // back into the table character.
        chars[index] = (char) (chars[index] ^ (37 ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After a chunk, offset moves to the character just past it. If that is at or past the end
      // of the packed text, unpacking stops; otherwise that character becomes the next chunk
      // length.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    encodedStrings = strings;
    // Same size as encodedStrings so that both arrays use the same slot numbers.
    decodedStrings = new String[2];
  }

  /**
   * Rebuilds a 64-bit call key from three parts, packs data and target with a key derived from it,
   * and invokes the looked-up static method, returning its result unchanged.
   */
  public static Object invokeReflective(int keyHigh, short keyMiddle, byte[] data, Invocable target, int keyLow) throws Throwable {
    // the call key is split into three parts by the callers
    final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(data, target, null, key ^ 0x5ece6f3b0ac6L);
    Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-7261723754723147124L, key);
    try {
      return method.invoke(null, args);
    }
    catch (InvocationTargetException ite) {
      // Unwrapping lets callers see the invoked method's own exception instead of the reflection
      // wrapper. Each reflective call below does the same.
      throw ite.getTargetException();
    }
  }

  /**
   * Wraps text and target in a StringResolver, passes it to the looked-up method, and then reads a
   * looked-up field from the StringResolver that comes back. The returned Object is that field's
   * String value.
   */
  public static Object invokeForString(byte[] data, Invocable target, String text, long key) throws Throwable {
    final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(data, key ^ 0x44546038cd34L,
                                                                                  new StringResolver(text, target, key ^ 0x78fde713ec6eL));
    Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-7624851792514048787L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }

    // The cast fails with ClassCastException if the invoked method returns anything other than a
    // StringResolver; a null result passes the cast.
    StringResolver resolver = (StringResolver) result;
    return ((String) com.jetbrains.codeWithMe.model.ReflectionCache.resolveField(-7624795004051373004L, key).get(resolver));
  }

  /**
   * Two-step call. The first looked-up static method receives an ArgumentBundle built from target
   * and targets and returns a bundle. The second looked-up method is then invoked on that returned
   * bundle, and its result is returned.
   */
  public static Object invokeWithVarargs(int keyHigh, short keyMiddle, byte[] data, Invocable target, int keyLow, Invocable... targets) throws Throwable {
    final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Three keys derived from the same call key: one for the bundle's construction, one for the
    // first call's arguments, and one for the call on the returned bundle.
    long bundleKey = key ^ 0x17f6c5608854L;
    long argsKey = key ^ 0x2db467c33f8dL;
    long resultKey = key ^ 0x633faca8cca4L;

    final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(data, argsKey, new ArgumentBundle(targets, target, bundleKey));
    Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7248117339341254228L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }

    ArgumentBundle bundle = (ArgumentBundle) result;
    final Object[] bundleArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(resultKey);
    Method bundleMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7248223137437155538L, key);
    try {
      // Unlike the other calls in this class, this one is an instance call, so bundle is the
      // receiver; a null bundle makes Method.invoke throw NullPointerException.
      return bundleMethod.invoke(bundle, bundleArgs);
    }
    catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
  }

  /**
   * Parses the whole byte sequence and always returns the same visitor it was given, filled by
   * whatever was read before the end, a stop, or an exception.
   */
  private static JsonVisitor parseInto(byte[] sequence, final long key, JsonVisitor visitor) throws Throwable {
    final long readKey = key ^ 0x54fcb01d39d0L;
    // When suppressed is true, no tokens are read: the parser is created and closed, and the
    // visitor comes back untouched.
    boolean suppressed = FeatureFlags.isSuppressed();

    try {
      JsonParser parser = new JsonFactory().createParser(sequence);
      if (!suppressed) {
        try {
          // An empty input yields no first token, so the reader is never invoked.
          if (parser.nextToken() != null) {
            final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(null, parser, visitor, readKey);
            Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(6565012610415631259L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        }
        catch (Throwable e) {
          // The parser is closed here only for a positive key. A failure while closing is attached
          // to the original error as suppressed, so the first failure is the one rethrown.
          if (key > 0L) {
            try {
              parser.close();
            }
            catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }
          }
          throw e;
        }
      }
      // Normal-path close. It is not reached when an exception leaves the inner block, including
      // StopReadException.
      parser.close();
    }
    catch (StopReadException stop) {
      // reading was stopped early; the visitor keeps what was read so far
    }
    return visitor;
  }

  /**
   * Handles a value that should be an object. The visitor is asked with fieldName whether to
   * enter; the object's fields are read or skipped; and after END_OBJECT the visitor is asked
   * again whether reading may go on.
   */
  private static void readObjectValue(String fieldName, JsonParser parser, JsonVisitor visitor, final long key) throws IOException {
    try {
      // Four keys, one per looked-up method this reader may call.
      final long enterKey = key ^ 0x1e95c8f7a640L;
      final long fieldsKey = key ^ 0x4e7adde61a75L;
      final long exitKey = key ^ 0x4dd94498412cL;
      final long tokenKey = key ^ 0xaae9030df3fL;

      boolean enabled = FeatureFlags.isEnabled();
      JsonToken token = parser.currentToken();

      // Any other token, or a disabled feature flag, skips this block and goes to the token
      // handler at the end.
      if (enabled && token == JsonToken.START_OBJECT) {
        final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(enterKey, fieldName);
        Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7118752089241941185L, key);
        boolean shouldConsume;
        try {
          // The cast to Boolean throws NullPointerException on unboxing if the visitor's method
          // returns null.
          shouldConsume = (Boolean) method.invoke(visitor, args);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }

        if (shouldConsume) {
          // Advancing past START_OBJECT leaves the parser on the first FIELD_NAME, or on
          // END_OBJECT for {}, which is where the field reader expects to start.
          parser.nextToken();
          final Object[] fieldsArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(parser, visitor, fieldsKey);
          Method fieldsMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7118230969572897606L, key);
          try {
            fieldsMethod.invoke(null, fieldsArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        else {
          // skipChildren moves the parser to the matching END_OBJECT, so both branches reach the
          // check below on the same kind of token.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // The END_OBJECT and token checks run only for a positive key; otherwise the method
        // returns after reading or skipping.
        if (key > 0L) {
          if (token == JsonToken.END_OBJECT) {
            final Object[] exitArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(fieldName, exitKey);
            Method exitMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7118338524242171657L, key);
            boolean shouldStop;
            try {
              shouldStop = (Boolean) exitMethod.invoke(visitor, exitArgs);
            }
            catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }

            // True means continue: the parser moves past END_OBJECT to the next sibling token.
            // False stops the whole read through StopReadException.
            if (shouldStop) {
              parser.nextToken();
              return;
            }

            throw new StopReadException();
          }

          // The object's contents left the parser on something other than END_OBJECT, so that
          // token goes to the looked-up token handler.
          final Object[] tokenArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(token, tokenKey);
          Method tokenMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7118375689878614241L, key);
          try {
            tokenMethod.invoke(null, tokenArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return;
      }

      Object[] tokenArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(token, tokenKey);
      Method tokenMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(7118375689878614241L, key);
      try {
        tokenMethod.invoke(null, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow rethrows the same Throwable unchanged, so checked exceptions other than
      // IOException also leave through this method's IOException-only signature.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Walks an object's members, starting on the first FIELD_NAME or on END_OBJECT. For each name it
   * moves to the value and hands it to the looked-up field reader.
   */
  private static void readObjectFields(JsonParser parser, JsonVisitor visitor, final long key) throws IOException {
    try {
      final long valueKey = key ^ 0x32a8ee7c9b97L;
      final long tokenKey = key ^ 0x44d44dd6c54aL;

      boolean enabled = FeatureFlags.isEnabled();
      // The loop repeats only while enabled is true. When it is false the body runs once.
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // The parser must stand on the value, not on the name, when the field reader is called.
          parser.nextToken();

          // The argument order (name, key, parser, visitor) matches readScalarField's parameter
          // list.
          final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(fieldName, valueKey, parser, visitor);
          Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8699978712098239207L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // After a field, a positive key with the flag off ends the walk. With the flag on, or
          // with a negative key, continue jumps to the loop test, which repeats only when enabled.
          if (key > 0L && !enabled) {
            return;
          }
          if (key < 0L || enabled) {
            continue;
          }
        }

        // With the flag on and a key of zero or more, either closing token ends the walk.
        // Otherwise only END_OBJECT does, and only with the flag on.
        if (key >= 0L && enabled) {
          if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
            return;
          }
        }
        else if (token == JsonToken.END_OBJECT && enabled) {
          return;
        }

        // Any other token, such as a stray value, is passed to the looked-up token handler.
        final Object[] tokenArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(token, tokenKey);
        Method tokenMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8700042450101316244L, key);
        try {
          tokenMethod.invoke(null, tokenArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      while (enabled);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dispatches one field value by token kind: a scalar goes straight to the visitor; an object or
   * an array goes to a looked-up reader; anything else becomes a failure message naming the token.
   */
  private static void readScalarField(String fieldName, final long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      final long scalarKey = key ^ 0x25ccba3ae93eL;
      final long objectKey = key ^ 0x7cd2339a81e2L;
      final long arrayKey = key ^ 0x172a3a6e9757L;
      final boolean enabled = FeatureFlags.isEnabled();

      JsonToken token = parser.currentToken();
      // isScalarValue covers strings, numbers, true, false and null. getText gives the raw text,
      // for example "42" for the number 42.
      if (enabled && token.isScalarValue()) {
        final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(fieldName, parser.getText(), scalarKey);
        Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-2078337408149022208L, key);
        boolean shouldStop;
        try {
          shouldStop = (Boolean) method.invoke(visitor, args);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }

        // True moves past the scalar so the field walk sees the next FIELD_NAME or END_OBJECT.
        // False ends the whole read.
        if (shouldStop) {
          parser.nextToken();
          return;
        }

        throw new StopReadException();
      }

      // expected starts as START_OBJECT. It becomes START_ARRAY only on the positive-key, enabled
      // path, after the object case has been tried.
      JsonToken expected = JsonToken.START_OBJECT;
      if (key > 0L && enabled) {
        if (token == JsonToken.START_OBJECT) {
          final Object[] objectArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(fieldName, parser, visitor, objectKey);
          Method objectMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-2077931835889867863L, key);
          try {
            objectMethod.invoke(null, objectArgs);
          }
          catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }

      if (token == expected) {
        // The argument order (name, key, parser, visitor) matches readArrayValue's parameter list.
        final Object[] arrayArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(fieldName, arrayKey, parser, visitor);
        Method arrayMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-2078411072817294851L, key);
        try {
          arrayMethod.invoke(null, arrayArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With the flag on, a handled array returns here. With it off, control falls through to
        // the failure message as well.
        if (enabled) {
          return;
        }
      }

      // Builds the message from table text chosen by the constant pair and the key's low 32 bits,
      // followed by the token's enum name.
      String tokenName = token.name();
      final Object[] failArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(
        decodeString(-765842010 - -3318, -765842010 - -4689, (int) key) + tokenName);
      Method failMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-2078185120961101619L, key);
      try {
        failMethod.invoke(null, failArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles a value that should be an array. The visitor is asked whether to enter; each element
   * is read through a looked-up reader or the array is skipped; and after END_ARRAY the visitor is
   * asked whether reading may go on.
   */
  private static void readArrayValue(String fieldName, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      final long enterKey = key ^ 0x7866e21893f9L;
      // Splits enterKey into the same three parts that invokeReflective joins. Example: enterKey
      // 0x0000000100020003 gives high 1, middle 2, low 3.
      int enterHigh = (int) (enterKey >>> 32);
      int enterMiddle = (int) (enterKey << 32 >>> 48);
      int enterLow = (int) (enterKey << 48 >>> 48);
      final long elementKey = key ^ 0x172a3a6e9757L;
      final long exitKey = key ^ 0x13854927f240L;
      final long tokenKey = key ^ 0x615699c4c98aL;
      final boolean enabled = FeatureFlags.isEnabled();

      JsonToken token = parser.currentToken();
      if (enabled && token == JsonToken.START_ARRAY) {
        // The visitor's enter method gets the split key parts with fieldName between them, in the
        // order packed here.
        final Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(enterHigh, fieldName, (short) enterMiddle, enterLow);
        Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8393940761726644121L, key);
        boolean shouldVisit;
        try {
          shouldVisit = (Boolean) method.invoke(visitor, args);
        }
        catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }

        if (shouldVisit) {
          // Moves onto the first element, or onto END_ARRAY for [], which makes the loop below run
          // zero times.
          parser.nextToken();

          // Each element read must leave the parser past that element, because this loop checks
          // the current token again without advancing it.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Array elements have no field name, so null is passed in the name position.
            final Object[] elementArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(null, elementKey, parser, visitor);
            Method elementMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8393774061892763175L, key);
            try {
              elementMethod.invoke(null, elementArgs);
            }
            catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        }
        else {
          // skipChildren lands on the matching END_ARRAY, so the check below sees the same kind of
          // token on both paths.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // Here a key of zero also takes the check, while readObjectValue requires a strictly
        // positive key.
        if (key >= 0L) {
          if (token == JsonToken.END_ARRAY) {
            final Object[] exitArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(fieldName, exitKey);
            Method exitMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8393898119595201990L, key);
            boolean shouldStop;
            try {
              shouldStop = (Boolean) exitMethod.invoke(visitor, exitArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // True moves past END_ARRAY to the next sibling; false stops the whole read through
            // StopReadException.
            if (shouldStop) {
              parser.nextToken();
              return;
            }
            throw new StopReadException();
          }

          final Object[] tokenArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(token, tokenKey);
          Method tokenMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8393837799895836244L, key);
          try {
            tokenMethod.invoke(null, tokenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }

      // Reached for any token other than START_ARRAY, or when the flag is off.
      Object[] tokenArgs = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(token, tokenKey);
      Method tokenMethod = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(8393837799895836244L, key);
      try {
        tokenMethod.invoke(null, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from table text plus the token's enum name and passes it to a looked-up
   * static method. Any failure it raises leaves this method unchanged.
   */
  private static void reportUnexpectedToken(JsonToken tok, long key) throws IOException {
    try {
      String tokenName = tok.name();
      Object[] args = com.jetbrains.codeWithMe.model.ReflectionCache.packArgs(
        decodeString(1911524880 + (char) -10704, -1911524880 + -(char) -23994, (int) key) + tokenName);
      Method method = com.jetbrains.codeWithMe.model.ReflectionCache.resolveMethod(-4758690894789026288L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws, so callers never continue past it.
   */
  private static void failStructure(String msg) throws IOException {
    throw new JsonStructureException(msg);
  }

  /**
   * Returns the text in one slot, decoding it on first use and caching it. index and key pick the
   * slot; seed and key set the two starting XOR keys.
   */
  private static String decodeString(int index, int seed, int key) {
    // Only the low 16 bits of the combined value are kept, so the slot is always in 0..65535.
    int slot = (index ^ key ^ 0xffffdd3d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] ch = encodedStrings[slot].toCharArray();
      // the first character selects the offset applied to both rolling keys
      int shift;
      // Only the low byte of the first character picks the offset. Values 0 to 254 have their own
      // entries, and 255 falls to the default of 3.
      switch (ch[0] & 0xff) {
        case 0: shift = 68; break;
        case 1: shift = 217; break;
        case 2: shift = 106; break;
        case 3: shift = 77; break;
        case 4: shift = 119; break;
        case 5: shift = 80; break;
        case 6: shift = 235; break;
        case 7: shift = 125; break;
        case 8: shift = 96; break;
        case 9: shift = 61; break;
        case 10: shift = 86; break;
        case 11: shift = 90; break;
        case 12: shift = 164; break;
        case 13: shift = 17; break;
        case 14: shift = 51; break;
        case 15: shift = 165; break;
        case 16: shift = 36; break;
        case 17: shift = 206; break;
        case 18: shift = 184; break;
        case 19: shift = 248; break;
        case 20: shift = 246; break;
        case 21: shift = 38; break;
        case 22: shift = 252; break;
        case 23: shift = 243; break;
        case 24: shift = 74; break;
        case 25: shift = 182; break;
        case 26: shift = 40; break;
        case 27: shift = 31; break;
        case 28: shift = 181; break;
        case 29: shift = 101; break;
        case 30: shift = 178; break;
        case 31: shift = 117; break;
        case 32: shift = 229; break;
        case 33: shift = 194; break;
        case 34: shift = 211; break;
        case 35: shift = 240; break;
        case 36: shift = 75; break;
        case 37: shift = 121; break;
        case 38: shift = 231; break;
        case 39: shift = 116; break;
        case 40: shift = 23; break;
        case 41: shift = 20; break;
        case 42: shift = 204; break;
        case 43: shift = 50; break;
        case 44: shift = 176; break;
        case 45: shift = 41; break;
        case 46: shift = 62; break;
        case 47: shift = 224; break;
        case 48: shift = 99; break;
        case 49: shift = 104; break;
        case 50: shift = 239; break;
        case 51: shift = 33; break;
        case 52: shift = 114; break;
        case 53: shift = 136; break;
        case 54: shift = 146; break;
        case 55: shift = 123; break;
        case 56: shift = 27; break;
        case 57: shift = 158; break;
        case 58: shift = 16; break;
        case 59: shift = 85; break;
        case 60: shift = 139; break;
        case 61: shift = 174; break;
        case 62: shift = 66; break;
        case 63: shift = 103; break;
        case 64: shift = 58; break;
        case 65: shift = 216; break;
        case 66: shift = 2; break;
        case 67: shift = 172; break;
        case 68: shift = 183; break;
        case 69: shift = 43; break;
        case 70: shift = 213; break;
        case 71: shift = 130; break;
        case 72: shift = 34; break;
        case 73: shift = 156; break;
        case 74: shift = 245; break;
        case 75: shift = 155; break;
        case 76: shift = 131; break;
        case 77: shift = 37; break;
        case 78: shift = 195; break;
        case 79: shift = 238; break;
        case 80: shift = 249; break;
        case 81: shift = 63; break;
        case 82: shift = 160; break;
        case 83: shift = 24; break;
        case 84: shift = 108; break;
        case 85: shift = 191; break;
        case 86: shift = 53; break;
        case 87: shift = 57; break;
        case 88: shift = 193; break;
        case 89: shift = 59; break;
        case 90: shift = 221; break;
        case 91: shift = 233; break;
        case 92: shift = 81; break;
        case 93: shift = 170; break;
        case 94: shift = 151; break;
        case 95: shift = 135; break;
        case 96: shift = 171; break;
        case 97: shift = 198; break;
        case 98: shift = 72; break;
        case 99: shift = 247; break;
        case 100: shift = 89; break;
        case 101: shift = 60; break;
        case 102: shift = 150; break;
        case 103: shift = 199; break;
        case 104: shift = 109; break;
        case 105: shift = 197; break;
        case 106: shift = 67; break;
        case 107: shift = 9; break;
        case 108: shift = 14; break;
        case 109: shift = 105; break;
        case 110: shift = 212; break;
        case 111: shift = 161; break;
        case 112: shift = 225; break;
        case 113: shift = 138; break;
        case 114: shift = 71; break;
        case 115: shift = 29; break;
        case 116: shift = 25; break;
        case 117: shift = 208; break;
        case 118: shift = 250; break;
        case 119: shift = 133; break;
        case 120: shift = 10; break;
        case 121: shift = 132; break;
        case 122: shift = 129; break;
        case 123: shift = 73; break;
        case 124: shift = 137; break;
        case 125: shift = 173; break;
        case 126: shift = 251; break;
        case 127: shift = 166; break;
        case 128: shift = 124; break;
        case 129: shift = 18; break;
        case 130: shift = 28; break;
        case 131: shift = 201; break;
        case 132: shift = 54; break;
        case 133: shift = 180; break;
        case 134: shift = 242; break;
        case 135: shift = 209; break;
        case 136: shift = 70; break;
        case 137: shift = 55; break;
        case 138: shift = 35; break;
        case 139: shift = 84; break;
        case 140: shift = 26; break;
        case 141: shift = 190; break;
        case 142: shift = 69; break;
        case 143: shift = 253; break;
        case 144: shift = 113; break;
        case 145: shift = 152; break;
        case 146: shift = 79; break;
        case 147: shift = 187; break;
        case 148: shift = 1; break;
        case 149: shift = 192; break;
        case 150: shift = 203; break;
        case 151: shift = 122; break;
        case 152: shift = 21; break;
        case 153: shift = 118; break;
        case 154: shift = 226; break;
        case 155: shift = 48; break;
        case 156: shift = 189; break;
        case 157: shift = 78; break;
        case 158: shift = 87; break;
        case 159: shift = 207; break;
        case 160: shift = 227; break;
        case 161: shift = 115; break;
        case 162: shift = 142; break;
        case 163: shift = 30; break;
        case 164: shift = 210; break;
        case 165: shift = 107; break;
        case 166: shift = 6; break;
        case 167: shift = 143; break;
        case 168: shift = 98; break;
        case 169: shift = 19; break;
        case 170: shift = 45; break;
        case 171: shift = 241; break;
        case 172: shift = 0; break;
        case 173: shift = 177; break;
        case 174: shift = 112; break;
        case 175: shift = 39; break;
        case 176: shift = 82; break;
        case 177: shift = 163; break;
        case 178: shift = 102; break;
        case 179: shift = 244; break;
        case 180: shift = 223; break;
        case 181: shift = 7; break;
        case 182: shift = 162; break;
        case 183: shift = 188; break;
        case 184: shift = 222; break;
        case 185: shift = 196; break;
        case 186: shift = 12; break;
        case 187: shift = 8; break;
        case 188: shift = 140; break;
        case 189: shift = 92; break;
        case 190: shift = 175; break;
        case 191: shift = 148; break;
        case 192: shift = 15; break;
        case 193: shift = 219; break;
        case 194: shift = 83; break;
        case 195: shift = 215; break;
        case 196: shift = 42; break;
        case 197: shift = 52; break;
        case 198: shift = 232; break;
        case 199: shift = 94; break;
        case 200: shift = 91; break;
        case 201: shift = 154; break;
        case 202: shift = 126; break;
        case 203: shift = 22; break;
        case 204: shift = 5; break;
        case 205: shift = 205; break;
        case 206: shift = 218; break;
        case 207: shift = 220; break;
        case 208: shift = 169; break;
        case 209: shift = 167; break;
        case 210: shift = 186; break;
        case 211: shift = 97; break;
        case 212: shift = 153; break;
        case 213: shift = 230; break;
        case 214: shift = 149; break;
        case 215: shift = 159; break;
        case 216: shift = 76; break;
        case 217: shift = 141; break;
        case 218: shift = 32; break;
        case 219: shift = 144; break;
        case 220: shift = 110; break;
        case 221: shift = 120; break;
        case 222: shift = 147; break;
        case 223: shift = 145; break;
        case 224: shift = 56; break;
        case 225: shift = 13; break;
        case 226: shift = 88; break;
        case 227: shift = 168; break;
        case 228: shift = 202; break;
        case 229: shift = 11; break;
        case 230: shift = 64; break;
        case 231: shift = 100; break;
        case 232: shift = 128; break;
        case 233: shift = 237; break;
        case 234: shift = 236; break;
        case 235: shift = 185; break;
        case 236: shift = 134; break;
        case 237: shift = 214; break;
        case 238: shift = 65; break;
        case 239: shift = 234; break;
        case 240: shift = 254; break;
        case 241: shift = 46; break;
        case 242: shift = 44; break;
        case 243: shift = 4; break;
        case 244: shift = 200; break;
        case 245: shift = 228; break;
        case 246: shift = 47; break;
        case 247: shift = 127; break;
        case 248: shift = 93; break;
        case 249: shift = 49; break;
        case 250: shift = 255; break;
        case 251: shift = 157; break;
        case 252: shift = 95; break;
        case 253: shift = 179; break;
        case 254: shift = 111; break;
        default: shift = 3; break;
      }
      // Even positions use the low byte of seed ^ key and odd positions use the next byte, each
      // reduced by shift modulo 256. Example: mixed 0x1234 and shift 68 give key1 = 52 - 68 + 256
      // = 240 and key2 = 18 - 68 + 256 = 206.
      int mixed = seed ^ key;
      int key1 = (mixed & 0xff) - shift;
      if (key1 < 0) key1 += 256;
      int key2 = ((mixed & 0xffff) >>> 8) - shift;
      if (key2 < 0) key2 += 256;
      for (int j = 0; j < ch.length; j++) {
        if (j % 2 == 0) {
          ch[j] = (char) (ch[j] ^ key1);
          // Rotates the key right by 3 within 8 bits, then mixes in the character just produced,
          // so each key depends on all earlier output at its parity. Example: 240 (11110000)
          // rotates to 30 (00011110) before the XOR.
          key1 = ((key1 >>> 3 | key1 << 5) ^ ch[j]) & 0xff;
        }
        else {
          ch[j] = (char) (ch[j] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ ch[j]) & 0xff;
        }
      }
      // The decoded result is interned and cached; later calls for this slot skip decoding and
      // return the same instance.
      decodedStrings[slot] = new String(ch).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast lets any Throwable, checked or not, leave a method that declares only
   * IOException. The method never returns normally, so writing throw in front of its call only
   * tells the compiler that control ends there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable cause) throws T {
    throw (T) cause;
  }
}
