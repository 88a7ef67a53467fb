/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser and feeds its
 * objects, field names, scalar values and arrays to a JsonFilter, whose boolean answers decide
 * whether each container is entered or skipped and whether the walk goes on. Each step reaches the
 * next reflectively: MethodLookup.resolveMethod turns a constant and a long key into a Method,
 * MethodLookup.pack builds the argument array, and every InvocationTargetException is unwrapped so
 * the callee's own throwable propagates. Keys pass down by XOR-ing the caller's key with per-call
 * constants, and some are split into int, int and short parts that the callee reassembles. A
 * SkipSignal thrown at any depth ends the walk early and is absorbed by parseDocument, which
 * returns the filter either way. Three public entry points run the same resolve, pack and invoke
 * pattern on caller-supplied payloads.
 */
package com.intellij.ide.reflect;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Has only static members, and its only state is the pair of string arrays set up by the static
 * initializer.
 */
@ApiStatus.Internal
public final class JsonEventDispatcher {

  /**
   * Packs the payload, a key derived from seed, the MethodKey and a trailing null, then invokes
   * the method resolved for this constant and seed and returns its result as is.
   */
  public static Object invokeStaticHandle(byte[] payload, MethodKey key, long seed) throws Throwable {
    // Only the XOR-ed value reaches the callee, never the raw seed, so changing either the seed or
    // the constant changes the key the callee receives.
    Object[] args = MethodLookup.pack(payload, seed ^ 0x2521a286869bL, key, null);
    Method targetMethod = MethodLookup.resolveMethod(5516336101209852833L, seed);
    Object result;
    try {
      // The null receiver treats the resolved method as static, and reflection throws
      // NullPointerException if it turns out to be an instance method.
      result = targetMethod.invoke((Object)null, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target exception lets callers see the callee's real error instead of the
      // reflection wrapper.
      Throwable inner = e.getTargetException();
      throw inner;
    }
    return result;
  }

  /**
   * The string reaches the callee wrapped in an EncodedFieldHolder together with a derived key and
   * the MethodKey, and the callee's answer comes back as a reflectively read field of the holder
   * it returns.
   */
  public static Object invokeForString(byte[] payload, long seed, MethodKey key, String value) throws Throwable {
    Object[] args = MethodLookup.pack(payload,
                                      new EncodedFieldHolder(value, seed ^ 0xc5c31fad27aL, key),
                                      seed ^ 0x5099d4b2c73bL);
    // The factory is static, gets the payload, the new holder and a second derived key, and must
    // return an EncodedFieldHolder.
    Method holderFactory = MethodLookup.resolveMethod(-3614420627989544808L, seed);
    Object fieldHolder;
    try {
      fieldHolder = holderFactory.invoke((Object)null, args);
    } catch (InvocationTargetException e) {
      Throwable inner = e.getTargetException();
      throw inner;
    }
    // A factory result of any other type fails here with ClassCastException.
    EncodedFieldHolder holder = (EncodedFieldHolder)fieldHolder;
    // Field.get reads the resolved field from the returned holder, and the value must be a String
    // or the cast throws ClassCastException.
    return (String)MethodLookup.resolveField(-3614362593092236128L, seed).get(holder);
  }

  /**
   * Runs two reflective calls in sequence: a static factory builds a ChainedKeys object from the
   * extra keys, the main key and a derived key, and then an instance method on that object is
   * called with a third derived key split into three parts.
   */
  public static Object invokeChainedHandles(byte[] payload, long seed, MethodKey key, MethodKey... additionalKeys) throws Throwable {
    long chainKey = seed ^ 0xd0b1abce1bfL;
    long packKey = seed ^ 0x290d86706ae4L;
    long callKey = seed ^ 0x6ccc2488206cL;
    // Splitting: for callKey 0x123456789ABC, callHigh is 0x1234, callMid is 0x5678 and callLow is
    // 0x9ABC, which becomes the negative short -25924 when packed.
    int callHigh = (int)(callKey >>> 32);
    // Shifting left by 32 and then unsigned right by 48 keeps only bits 16 to 31 of the key, so
    // callMid always lies between 0 and 0xFFFF.
    int callMid = (int)(callKey << 32 >>> 48);
    int callLow = (int)(callKey << 48 >>> 48);
    Object[] args = MethodLookup.pack(payload, new ChainedKeys(additionalKeys, chainKey, key), packKey);
    Method chainFactory = MethodLookup.resolveMethod(6920209649557073223L, seed);
    Object chained;
    try {
      chained = chainFactory.invoke((Object)null, args);
    } catch (InvocationTargetException e) {
      Throwable inner = e.getTargetException();
      throw inner;
    }
    ChainedKeys chainedKeys = (ChainedKeys)chained;
    // The short cast lets the packed argument match a short parameter, and the receiver can
    // rebuild the key with high << 32 | mid << 48 >>> 32 | low << 48 >>> 48, where the final shift
    // clears the short's sign extension.
    Object[] callArgs = MethodLookup.pack(callHigh, callMid, (short)callLow);
    Method chainCall = MethodLookup.resolveMethod(6919846186117399500L, seed);
    Object result;
    try {
      // The call targets the object the factory returned, not null, so the resolved method is used
      // as an instance method of ChainedKeys.
      result = chainCall.invoke(chainedKeys, callArgs);
    } catch (InvocationTargetException e) {
      Throwable inner = e.getTargetException();
      throw inner;
    }
    return result;
  }

  // Parses a JSON document from the given byte array and drives the filter.
  // Hands the root value to processObject and closes the parser afterwards.
  private static JsonFilter parseDocument(byte[] jsonBytes, JsonFilter filter, long flags) throws Throwable {
    // The key is split into int, int and short so it fits processObject's first, second and last
    // parameters, and processObject reassembles it into objectKey.
    long objectKey = flags ^ 0x44990b7bafebL;
    int keyHigh = (int)(objectKey >>> 32), keyMid = (int)(objectKey << 32 >>> 48), keyLow = (int)(objectKey << 48 >>> 48);

    // The marker is read once, and the walk runs only while it is null.
    String marker = BuildInfo.marker();
    try {
      // A new parser starts before the first token, so nothing is dispatched until nextToken is
      // called.
      JsonParser parser = new JsonFactory().createParser(jsonBytes);
      try {
        // For empty input nextToken returns null, so no call is made and the filter comes back
        // untouched.
        if (marker == null && parser.nextToken() != null) {
          // The packed order matches processObject's parameters, and the null field name marks the
          // root value, which has no field name.
          Object[] unpacked = MethodLookup.pack(keyHigh, keyMid, null, parser, filter, (short) keyLow);
          Method m = MethodLookup.resolveMethod(787225685203334283L, flags);
          try {
            m.invoke(null, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (Throwable e) {
        // Closes the parser before rethrowing, and a failure from close is attached as suppressed
        // so the original error stays the one thrown; with negative flags this close is not
        // attempted.
        if (flags >= 0L && (marker != null || parser != null)) {
          try {
            parser.close();
          } catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
          }
        }
        // A SkipSignal rethrown here is caught just below, so an early stop by the filter never
        // escapes this method.
        throw e;
      }
      // This close runs only on the normal path, after the dispatch has returned.
      if (marker != null || parser != null) {
        parser.close();
      }
    } catch (SkipSignal skip) {
      // ignore
    }
    // Returned after a full walk and after a SkipSignal stop alike, so the return value alone does
    // not show whether the whole document was read.
    return filter;
  }

  // Processes a single JSON object starting at START_OBJECT token.
  // Asks the filter whether to enter the object and dispatches its entries.
  private static void processObject(int typeHint, int nameHash, String fieldName, JsonParser parser, JsonFilter filter, short valueHash) throws IOException {
    try {
      // Rebuilds the long key from its three parts, for example 0x1234, 0x5678 and (short) 0x9ABC
      // give 0x123456789ABC, since shifting the short by 48 and then unsigned right by 48 drops
      // its sign bits.
      long depthHint = (long) typeHint << 32 | (long) nameHash << 48 >>> 32 | (long) valueHash << 48 >>> 48;
      // Each follow-up call gets its own key, formed by XOR-ing the rebuilt key with a distinct
      // constant.
      long enterKey = depthHint ^ 0x1c19b8b213c0L;
      long entriesKey = depthHint ^ 0x54576a85172eL;
      long leaveKey = depthHint ^ 0x6ad229fc71a0L;
      long reportKey = depthHint ^ 0x42162f179ceeL;
      int reportHigh = (int)(reportKey >>> 32), reportMid = (int)(reportKey << 32 >>> 48), reportLow = (int)(reportKey << 48 >>> 48);

      String marker = BuildInfo.marker();
      JsonToken current = parser.currentToken();
      // Any token other than START_OBJECT, or a non-null marker, skips to the report call at the
      // end of the method.
      if (marker == null && current == JsonToken.START_OBJECT) {
        boolean shouldEnter;
        Object[] unpacked = MethodLookup.pack(fieldName, enterKey);
        Method m = MethodLookup.resolveMethod(-6557034402788542494L, depthHint);
        try {
          // The filter sees the field name (null for the root and for array elements) and decides
          // whether to enter; on false, skipChildren leaves the parser on the matching END_OBJECT.
          shouldEnter = (boolean) m.invoke((Object) filter, unpacked);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (shouldEnter) {
          // Moving past START_OBJECT puts the entries loop on the first FIELD_NAME, or straight on
          // END_OBJECT for an empty object.
          parser.nextToken();
          // The packed arguments match processFieldEntries.
          unpacked = MethodLookup.pack(parser, filter, entriesKey);
          m = MethodLookup.resolveMethod(-6557014790307437831L, depthHint);
          try {
            m.invoke(null, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else {
          parser.skipChildren();
        }
        // After the entries or after skipChildren, the parser is expected to be on the closing
        // END_OBJECT.
        current = parser.currentToken();
        // a positive low key part skips the closing-token check
        if (valueHash > 0) {
          // On this early return the parser still stands on END_OBJECT and has not been advanced.
          return;
        }
        // A true answer from the leave callback moves the parser past END_OBJECT so the caller
        // sees the next token, and false stops the whole walk.
        if (current == JsonToken.END_OBJECT) {
          boolean shouldLeave;
          unpacked = MethodLookup.pack(leaveKey, fieldName);
          m = MethodLookup.resolveMethod(-6556912487011085687L, depthHint);
          try {
            shouldLeave = (boolean) m.invoke((Object) filter, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (shouldLeave) {
            parser.nextToken();
            return;
          }
          // Every catch between here and parseDocument rethrows the same object, so this signal
          // reaches parseDocument's handler unchanged.
          throw new SkipSignal();
        }
        // A current token other than END_OBJECT at this point is reported together with the split
        // report key.
        unpacked = MethodLookup.pack(current, reportHigh, reportMid, (short) reportLow);
        m = MethodLookup.resolveMethod(-6556839846044559102L, depthHint);
        try {
          m.invoke(null, unpacked);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return;
      }
      Object[] unpacked = MethodLookup.pack(current, reportHigh, reportMid, (short) reportLow);
      Method m = MethodLookup.resolveMethod(-6556839846044559102L, depthHint);
      try {
        m.invoke(null, unpacked);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      // sneakyThrow throws by itself, so this throw only satisfies the compiler, and checked
      // throwables from the reflective calls leave the method unwrapped even though only
      // IOException is declared.
      throw sneakyThrow(undeclared);
    }
  }

  // Iterates over field entries within a JSON object.
  // Delegates value dispatch to processValue.
  private static void processFieldEntries(JsonParser parser, JsonFilter filter, long depthHint) throws IOException {
    try {
      long valueKey = depthHint ^ 0x3e6e7d787327L;
      long reportKey = depthHint ^ 0x164145928bc0L;
      int reportHigh = (int)(reportKey >>> 32), reportMid = (int)(reportKey << 32 >>> 48), reportLow = (int)(reportKey << 48 >>> 48);

      String marker = BuildInfo.marker();
      // Each dispatched value call must leave the parser on the token after its value, whether the
      // next FIELD_NAME or END_OBJECT, so the next pass sees fresh input; with a non-null marker
      // the body runs once.
      do {
        JsonToken current = parser.currentToken();
        if (current == JsonToken.FIELD_NAME) {
          // The name is captured first, and the parser is then moved onto the value so the value
          // handler starts on it.
          String name = parser.currentName();
          parser.nextToken();
          // The packed arguments match processValue, with valueKey as its seed.
          Object[] unpacked = MethodLookup.pack(name, parser, filter, valueKey);
          Method m = MethodLookup.resolveMethod(-5607047258915922308L, depthHint);
          try {
            m.invoke(null, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else {
          // END_OBJECT is left unconsumed so processObject can run the leave check on it.
          if (marker == null && current == JsonToken.END_OBJECT) {
            return;
          }
          // END_ARRAY also ends the entries when the key is positive
          if (depthHint > 0L && marker == null && current == JsonToken.END_ARRAY) {
            return;
          }
          // Any other token, including END_ARRAY under a non-positive key, goes to the report
          // call.
          Object[] unpacked = MethodLookup.pack(current, reportHigh, reportMid, (short) reportLow);
          Method m = MethodLookup.resolveMethod(-5607200677556777428L, depthHint);
          try {
            m.invoke(null, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } while (marker == null);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Handles a single value token. Passes scalars to the filter, dispatches
  // nested objects and arrays, or reports unexpected token types.
  private static void processValue(String fieldName, JsonParser parser, JsonFilter filter, long seed) throws IOException {
    try {
      long scalarKey = seed ^ 0x62ac85a92588L;
      long objectKey = seed ^ 0x6a3917fd6409L;
      int objectHigh = (int)(objectKey >>> 32), objectMid = (int)(objectKey << 32 >>> 48), objectLow = (int)(objectKey << 48 >>> 48);
      long arrayKey = seed ^ 0x1bab86525c8aL;
      String marker = BuildInfo.marker();
      JsonToken current = parser.currentToken();
      // Jackson counts strings, numbers, true, false and null as scalar values, so each of these
      // goes to the filter.
      if (marker == null && current.isScalarValue()) {
        boolean skip;
        // getText gives the textual form, for example "42" for the number 42 and "null" for a JSON
        // null.
        Object[] unpacked = MethodLookup.pack(fieldName, parser.getText(), scalarKey);
        Method m = MethodLookup.resolveMethod(-4535489546683041031L, seed);
        try {
          skip = (boolean) m.invoke((Object) filter, unpacked);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // True moves past the scalar and continues, and false stops the walk with SkipSignal.
        if (skip) {
          parser.nextToken();
          return;
        }
        throw new SkipSignal();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // The sign of seed sets what the next test accepts: when positive, objects take the call
      // below and expected becomes START_ARRAY; otherwise expected stays START_OBJECT.
      if (seed > 0L && marker == null) {
        if (current == JsonToken.START_OBJECT) {
          // The packed order matches processObject, with the object key split into int, int and
          // short.
          Object[] unpacked = MethodLookup.pack(objectHigh, objectMid, fieldName, parser, filter, (short) objectLow);
          Method m = MethodLookup.resolveMethod(-4535433551841230999L, seed);
          try {
            m.invoke(null, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (current == expected) {
        // The arguments match processArray, and there elementKey = arrayKey ^ 0x1bab86525c8aL
        // gives back this seed, so array elements are handled with the same key as this value.
        Object[] unpacked = MethodLookup.pack(fieldName, parser, filter, arrayKey);
        Method m = MethodLookup.resolveMethod(-4537012153013233665L, seed);
        try {
          m.invoke(null, unpacked);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // With a null marker a handled array ends here, and otherwise control falls through to the
        // error call.
        if (marker == null) {
          return;
        }
      }
      String tokenString = current.name();
      // The message is a decoded constant prefix plus the token name; the first two decodeString
      // arguments are constants and the third is the low 32 bits of seed, so the slot and key
      // taken depend on the seed.
      Object[] unpacked = MethodLookup.pack(decodeString(27000420 - (char) -16825, 27000420 - (char) -6342, (int) seed) + tokenString);
      Method m = MethodLookup.resolveMethod(-4537087913106872869L, seed);
      try {
        m.invoke(null, unpacked);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Handles a JSON array value. Iterates elements and dispatches each one
  // through processValue, supporting both objects and scalars as elements.
  private static void processArray(String fieldName, JsonParser parser, JsonFilter filter, long depthHint) throws IOException {
    try {
      // Four keys are derived from depthHint, and the report key is split into three parts so it
      // matches reportUnexpectedToken's int, int, short parameters.
      long enterKey = depthHint ^ 0x24877014445bL;
      long elementKey = depthHint ^ 0x1bab86525c8aL;
      long leaveKey = depthHint ^ 0x7b15b7cd38fbL;
      long reportKey = depthHint ^ 0x3384beb8a46dL;
      int reportHigh = (int)(reportKey >>> 32), reportMid = (int)(reportKey << 32 >>> 48), reportLow = (int)(reportKey << 48 >>> 48);
      String marker = BuildInfo.marker();
      JsonToken current = parser.currentToken();
      if (marker == null && current == JsonToken.START_ARRAY) {
        boolean shouldEnter;
        Object[] unpacked = MethodLookup.pack(fieldName, enterKey);
        Method m = MethodLookup.resolveMethod(-7096904640065927095L, depthHint);
        try {
          // On a false answer, skipChildren jumps to the matching END_ARRAY without visiting any
          // element.
          shouldEnter = (boolean) m.invoke((Object) filter, unpacked);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (shouldEnter) {
          // For an empty array this lands directly on END_ARRAY, so the loop body never runs.
          parser.nextToken();
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Elements have no field name, so null is passed, and each call must advance the
            // parser past its element or the loop would see the same token again.
            unpacked = MethodLookup.pack(null, parser, filter, elementKey);
            m = MethodLookup.resolveMethod(-7096861589020134959L, depthHint);
            try {
              m.invoke(null, unpacked);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } else {
          parser.skipChildren();
        }
        current = parser.currentToken();
        // the closing-token check only runs when the key is positive
        if (depthHint <= 0L) {
          return;
        }
        // A true answer consumes END_ARRAY and returns, and a false answer ends the walk with
        // SkipSignal.
        if (current == JsonToken.END_ARRAY) {
          boolean shouldLeave;
          unpacked = MethodLookup.pack(fieldName, leaveKey);
          m = MethodLookup.resolveMethod(-7097294774575633553L, depthHint);
          try {
            shouldLeave = (boolean) m.invoke((Object) filter, unpacked);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (shouldLeave) {
            parser.nextToken();
            return;
          }
          throw new SkipSignal();
        }
        // Reached only when the token after the elements is not END_ARRAY.
        unpacked = MethodLookup.pack(current, reportHigh, reportMid, (short) reportLow);
        m = MethodLookup.resolveMethod(-7097077674991148671L, depthHint);
        try {
          m.invoke(null, unpacked);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return;
      }
      // Reached for a non-null marker or a token other than START_ARRAY.
      Object[] unpacked = MethodLookup.pack(current, reportHigh, reportMid, (short) reportLow);
      Method m = MethodLookup.resolveMethod(-7097077674991148671L, depthHint);
      try {
        m.invoke(null, unpacked);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Reports an unexpected JSON token through the reflectively resolved error handler.
  private static void reportUnexpectedToken(JsonToken token, int currentLine, int currentCol, short expectedId) throws IOException {
    try {
      // Rebuilds the key the same way processObject does, so the three parts packed by a caller
      // give back its original reportKey.
      long key = (long) currentLine << 32 | (long) currentCol << 48 >>> 32 | (long) expectedId << 48 >>> 48;
      String tokenName = token.name();
      // The message is a decoded constant prefix plus the token name, and the packed single string
      // matches throwDecodeError's parameter.
      Object[] unpacked = MethodLookup.pack(decodeString(963757710 - 3475, -963757710 - -1885, (int) key) + tokenName);
      Method m = MethodLookup.resolveMethod(4174325288943033660L, key);
      try {
        m.invoke(null, unpacked);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Throws a decode error with the given message.
  private static void throwDecodeError(String msg) throws IOException {
    // Its one String parameter matches what processValue and reportUnexpectedToken pack for their
    // error calls.
    throw new JsonDecodeException(msg);
  }

  /**
   * Filled once by the static initializer, and every entry is later decoded again by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache with one slot per encoded string; a slot is filled on its first request and
   * reused after that.
   */
  private static final String[] decodedStrings;

  static {
    // Splits the packed text into segments: the first has the fixed length 17, and each later
    // segment is preceded by one char giving its length.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0011';
    int offset = -1;
    while (true) {
      // Starting at -1 and incrementing first means the first segment begins at 0, and each later
      // pass steps over the length char.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      // each character of a segment is unmasked with a position-dependent key
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 22; break;
          case 1: mask = 99; break;
          case 2: mask = 108; break;
          case 3: mask = 122; break;
          case 4: mask = 21; break;
          case 5: mask = 37; break;
          default: mask = 39; break;
        }
        // XOR undoes itself, and positions 0, 7, 14 and so on use 111 ^ 22 = 121, the pattern
        // repeating every seven chars.
        chars[index] = (char) (chars[index] ^ (111 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After a 17-char first segment, offset becomes 17, the char there gives the next length,
      // and the next pass starts at 18.
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = strings;
    decodedStrings = new String[2];
  }

  /**
   * Derives a slot from nLast and nFirst, and on the first request for that slot decodes the
   * encoded string with keys built from normalized ^ nFirst and the first char, caching the
   * interned result.
   */
  private static String decodeString(int nLast, int normalized, int nFirst) {
    // Only the low 16 bits of the XOR survive, so callers must pass values whose combination lands
    // inside the two-element arrays.
    int slot = (nLast ^ nFirst ^ 0xffff85b0) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int key;
      // The low byte of the first encoded char picks a substitution value through this 256-case
      // table, and that char is itself decoded in the loop afterwards.
      switch (chars[0] & 0xFF) {
        case 0: key = 16; break;
        case 1: key = 138; break;
        case 2: key = 85; break;
        case 3: key = 129; break;
        case 4: key = 108; break;
        case 5: key = 122; break;
        case 6: key = 235; break;
        case 7: key = 228; break;
        case 8: key = 79; break;
        case 9: key = 172; break;
        case 10: key = 180; break;
        case 11: key = 22; break;
        case 12: key = 128; break;
        case 13: key = 93; break;
        case 14: key = 26; break;
        case 15: key = 179; break;
        case 16: key = 158; break;
        case 17: key = 9; break;
        case 18: key = 190; break;
        case 19: key = 17; break;
        case 20: key = 30; break;
        case 21: key = 249; break;
        case 22: key = 161; break;
        case 23: key = 36; break;
        case 24: key = 121; break;
        case 25: key = 91; break;
        case 26: key = 2; break;
        case 27: key = 169; break;
        case 28: key = 103; break;
        case 29: key = 29; break;
        case 30: key = 73; break;
        case 31: key = 170; break;
        case 32: key = 106; break;
        case 33: key = 252; break;
        case 34: key = 61; break;
        case 35: key = 150; break;
        case 36: key = 131; break;
        case 37: key = 226; break;
        case 38: key = 201; break;
        case 39: key = 64; break;
        case 40: key = 44; break;
        case 41: key = 95; break;
        case 42: key = 34; break;
        case 43: key = 191; break;
        case 44: key = 144; break;
        case 45: key = 171; break;
        case 46: key = 223; break;
        case 47: key = 86; break;
        case 48: key = 126; break;
        case 49: key = 186; break;
        case 50: key = 7; break;
        case 51: key = 210; break;
        case 52: key = 55; break;
        case 53: key = 76; break;
        case 54: key = 45; break;
        case 55: key = 136; break;
        case 56: key = 165; break;
        case 57: key = 188; break;
        case 58: key = 250; break;
        case 59: key = 25; break;
        case 60: key = 178; break;
        case 61: key = 14; break;
        case 62: key = 49; break;
        case 63: key = 230; break;
        case 64: key = 66; break;
        case 65: key = 134; break;
        case 66: key = 182; break;
        case 67: key = 102; break;
        case 68: key = 92; break;
        case 69: key = 111; break;
        case 70: key = 119; break;
        case 71: key = 173; break;
        case 72: key = 125; break;
        case 73: key = 104; break;
        case 74: key = 51; break;
        case 75: key = 254; break;
        case 76: key = 145; break;
        case 77: key = 142; break;
        case 78: key = 60; break;
        case 79: key = 70; break;
        case 80: key = 114; break;
        case 81: key = 77; break;
        case 82: key = 46; break;
        case 83: key = 67; break;
        case 84: key = 69; break;
        case 85: key = 72; break;
        case 86: key = 202; break;
        case 87: key = 11; break;
        case 88: key = 74; break;
        case 89: key = 97; break;
        case 90: key = 209; break;
        case 91: key = 4; break;
        case 92: key = 110; break;
        case 93: key = 83; break;
        case 94: key = 98; break;
        case 95: key = 222; break;
        case 96: key = 43; break;
        case 97: key = 75; break;
        case 98: key = 63; break;
        case 99: key = 194; break;
        case 100: key = 32; break;
        case 101: key = 13; break;
        case 102: key = 12; break;
        case 103: key = 215; break;
        case 104: key = 62; break;
        case 105: key = 8; break;
        case 106: key = 207; break;
        case 107: key = 100; break;
        case 108: key = 233; break;
        case 109: key = 141; break;
        case 110: key = 84; break;
        case 111: key = 189; break;
        case 112: key = 118; break;
        case 113: key = 176; break;
        case 114: key = 48; break;
        case 115: key = 253; break;
        case 116: key = 88; break;
        case 117: key = 68; break;
        case 118: key = 214; break;
        case 119: key = 3; break;
        case 120: key = 90; break;
        case 121: key = 160; break;
        case 122: key = 248; break;
        case 123: key = 87; break;
        case 124: key = 236; break;
        case 125: key = 185; break;
        case 126: key = 112; break;
        case 127: key = 82; break;
        case 128: key = 239; break;
        case 129: key = 183; break;
        case 130: key = 137; break;
        case 131: key = 139; break;
        case 132: key = 205; break;
        case 133: key = 174; break;
        case 134: key = 59; break;
        case 135: key = 198; break;
        case 136: key = 21; break;
        case 137: key = 54; break;
        case 138: key = 133; break;
        case 139: key = 218; break;
        case 140: key = 246; break;
        case 141: key = 89; break;
        case 142: key = 242; break;
        case 143: key = 245; break;
        case 144: key = 155; break;
        case 145: key = 38; break;
        case 146: key = 199; break;
        case 147: key = 237; break;
        case 148: key = 224; break;
        case 149: key = 149; break;
        case 150: key = 96; break;
        case 151: key = 105; break;
        case 152: key = 154; break;
        case 153: key = 130; break;
        case 154: key = 113; break;
        case 155: key = 146; break;
        case 156: key = 204; break;
        case 157: key = 238; break;
        case 158: key = 147; break;
        case 159: key = 78; break;
        case 160: key = 47; break;
        case 161: key = 227; break;
        case 162: key = 27; break;
        case 163: key = 156; break;
        case 164: key = 53; break;
        case 165: key = 181; break;
        case 166: key = 58; break;
        case 167: key = 20; break;
        case 168: key = 115; break;
        case 169: key = 157; break;
        case 170: key = 213; break;
        case 171: key = 212; break;
        case 172: key = 120; break;
        case 173: key = 167; break;
        case 174: key = 19; break;
        case 175: key = 241; break;
        case 176: key = 99; break;
        case 177: key = 148; break;
        case 178: key = 135; break;
        case 179: key = 206; break;
        case 180: key = 219; break;
        case 181: key = 203; break;
        case 182: key = 240; break;
        case 183: key = 208; break;
        case 184: key = 37; break;
        case 185: key = 33; break;
        case 186: key = 132; break;
        case 187: key = 40; break;
        case 188: key = 177; break;
        case 189: key = 196; break;
        case 190: key = 231; break;
        case 191: key = 42; break;
        case 192: key = 28; break;
        case 193: key = 140; break;
        case 194: key = 52; break;
        case 195: key = 217; break;
        case 196: key = 101; break;
        case 197: key = 123; break;
        case 198: key = 127; break;
        case 199: key = 50; break;
        case 200: key = 109; break;
        case 201: key = 1; break;
        case 202: key = 15; break;
        case 203: key = 187; break;
        case 204: key = 5; break;
        case 205: key = 220; break;
        case 206: key = 65; break;
        case 207: key = 18; break;
        case 208: key = 153; break;
        case 209: key = 197; break;
        case 210: key = 195; break;
        case 211: key = 221; break;
        case 212: key = 234; break;
        case 213: key = 243; break;
        case 214: key = 244; break;
        case 215: key = 184; break;
        case 216: key = 35; break;
        case 217: key = 225; break;
        case 218: key = 247; break;
        case 219: key = 162; break;
        case 220: key = 159; break;
        case 221: key = 23; break;
        case 222: key = 56; break;
        case 223: key = 24; break;
        case 224: key = 124; break;
        case 225: key = 80; break;
        case 226: key = 232; break;
        case 227: key = 175; break;
        case 228: key = 200; break;
        case 229: key = 192; break;
        case 230: key = 166; break;
        case 231: key = 164; break;
        case 232: key = 151; break;
        case 233: key = 116; break;
        case 234: key = 255; break;
        case 235: key = 211; break;
        case 236: key = 143; break;
        case 237: key = 0; break;
        case 238: key = 193; break;
        case 239: key = 229; break;
        case 240: key = 31; break;
        case 241: key = 71; break;
        case 242: key = 10; break;
        case 243: key = 94; break;
        case 244: key = 39; break;
        case 245: key = 6; break;
        case 246: key = 163; break;
        case 247: key = 168; break;
        case 248: key = 41; break;
        case 249: key = 57; break;
        case 250: key = 117; break;
        case 251: key = 216; break;
        case 252: key = 107; break;
        case 253: key = 251; break;
        case 254: key = 81; break;
        default:  key = 152; break;
      }
      int cksum, baseA, baseB;
      // baseA starts as the low byte of normalized ^ nFirst minus the table key, wrapped into 0 to
      // 255; for a low byte of 5 and key 16 it is 5 - 16 + 256 = 245.
      baseA = (cksum = normalized ^ nFirst) & 0xFF;
      baseA -= key;
      if (baseA < 0) baseA += 256;

      // baseB does the same with the second byte of the combined value.
      baseB = ((cksum & 0xFFFF) >>> 8);
      baseB -= key;
      if (baseB < 0) baseB += 256;


      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ baseA);
          // The next key is the current key rotated right by 3 within eight bits, XOR-ed with the
          // just-decoded char; for example 0x10 rotates to 0x02, so decoding has to run front to
          // back.
          baseA = ((baseA >>> 3 | baseA << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ baseB);
          baseB = ((baseB >>> 3 | baseB << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning means a second request for the same slot returns the identical String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generics erase the cast, so it never fails at runtime, and the original throwable is thrown
    // unchanged, checked or not.
    throw (T) thrown;
  }
}
