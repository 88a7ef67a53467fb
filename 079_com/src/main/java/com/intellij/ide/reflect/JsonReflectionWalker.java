/*
 * Walks a JSON byte array with a Jackson streaming parser and passes each object, array, field and
 * scalar to a visitor, with every step dispatched through methods and fields that ReflectionTable
 * resolves from a constant id and a long key. The public entry points wrap the caller's hooks in a
 * ValueFinder or MultiHookVisitor, run the resolved walk, and then read the result back from that
 * visitor. parseInto owns the parser. The private walk methods take a parser positioned on a token
 * and either call back into the visitor or hand the parser to another resolved method. Each step
 * derives its callees' keys by XOR-ing its own key with fixed constants, so the top-level key
 * decides every nested lookup. A visitor callback that returns false throws SkipSignal, which
 * parseInto catches so the walk ends early and still returns the visitor.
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
 * Holds no instance state: every member is static, and the only mutable state is the
 * decodedStrings cache that lookupString fills.
 */
@ApiStatus.Internal
public final class JsonReflectionWalker {
  /**
   * Returns whatever the resolved static method returns for the content, the hook and the derived
   * key; no visitor is built here, so the hook is passed on as given.
   */
  public static Object parse(byte[] content, long key, ResolverHook hook) throws Throwable {
    // The order of values given to pack must match the parameter order of the method resolved on
    // the next line; the trailing null fills a fourth parameter slot.
    Object[] args = ReflectionTable.pack(content, hook, key ^ 0xf4710703419L, null);
    Method method = ReflectionTable.method(8430199158959755348L, key);
    try {
      // The target is static, so the receiver is null.
      return method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      // Rethrows the exception raised inside the invoked method instead of the reflection wrapper,
      // so callers see the walk's own failure or SkipSignal.
      throw e.getTargetException();
    }
  }

  public static Object findValue(byte[] content, ResolverHook hook, long key, String name) throws Throwable {
    long finderKey = key ^ 0x6d7955c18952L;
    // finderKey is split in two for the ValueFinder constructor: >>> 16 keeps the upper 48 bits,
    // and the cast keeps the low 16 bits as a signed short. For 0x12345678ABCD this gives
    // 0x12345678 and (short) 0xABCD, which is -21555.
    Object[] args = ReflectionTable.pack(content, new ValueFinder(name, hook, finderKey >>> 16, (short) (int) (finderKey << 48 >>> 48)), key ^ 0x8266a8be7d3L);
    Method method = ReflectionTable.method(5141172453618722317L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast requires the invoked method to return a ValueFinder; any other result throws
    // ClassCastException.
    ValueFinder finder = (ValueFinder) result;
    // The answer is read from a finder field resolved by id and key, and must be a String or null;
    // a null field yields null.
    return (String) ReflectionTable.field(5141371018703662036L, key).get(finder);
  }

  public static Object collect(long key, byte[] content, short salt, ResolverHook hook, ResolverHook... hooks) throws Throwable {
    // Packs the 16-bit salt under the shifted key. For key 1 and salt -1, (long) salt is -1, << 48
    // >>> 48 clears the sign bits to 0xFFFF, and fullKey is 0x10000 | 0xFFFF = 0x1FFFF.
    long fullKey = key << 16 | (long) salt << 48 >>> 48;
    long visitorKey = fullKey ^ 0x626ecaaf8fcbL;
    // Splits visitorKey into upper 48 bits and low 16 bits, the same way findValue splits its key.
    long visitorHigh = visitorKey >>> 16;
    int visitorLow = (int) (visitorKey << 48 >>> 48);
    long parseKey = fullKey ^ 0x17c48ad97221L;
    long resultKey = fullKey ^ 0x4e43318d6f02L;
    // The varargs hooks array goes to the visitor as it is; a call with no extra hooks passes an
    // empty array.
    Object[] args = ReflectionTable.pack(content, new MultiHookVisitor(visitorHigh, hooks, (short) visitorLow, hook), parseKey);
    Method method = ReflectionTable.method(-3266513834602056705L, fullKey);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    MultiHookVisitor visitor = (MultiHookVisitor) result;
    // Second phase: an instance method on the visitor is called with resultKey, and its return
    // value becomes the result of collect unchanged.
    Object[] resultArgs = ReflectionTable.pack(resultKey);
    Method resultMethod = ReflectionTable.method(-3266334838703684596L, fullKey);
    try {
      return resultMethod.invoke(visitor, resultArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Opens a parser over the whole byte array, primes it with the first token, hands parser and
   * visitor to the resolved walk method, and closes the parser. It returns the visitor it was
   * given, whether the walk ran to the end or was cut short.
   */
  private static JsonVisitor parseInto(byte[] content, JsonVisitor visitor, long key) throws Throwable {
    long walkKey = key ^ 0x42cf364d255eL;
    // The parser is advanced and walked only when the guard is zero; for any other value it is
    // closed without being read.
    int guard = Guards.parseGuard();
    try {
      JsonParser parser = new JsonFactory().createParser(content);
      if (guard == 0) {
        try {
          // nextToken returns null for input with no tokens, and then the walk is skipped and the
          // visitor is returned untouched.
          if (parser.nextToken() != null) {
            Object[] args = ReflectionTable.pack(null, parser, visitor, walkKey);
            Method method = ReflectionTable.method(-6878271554810874667L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (Throwable e) {
          // On failure with a positive key, the parser is closed before rethrowing; an error from
          // close is attached as suppressed so the original exception stays the one thrown.
          if (key > 0L && parser != null) {
            try {
              parser.close();
            }
            catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }
          }
          throw e;
        }
        if (parser == null) {
          return visitor;
        }
      }
      // Normal completion closes the parser here.
      parser.close();
    }
    catch (SkipSignal ignore) {
    }
    // A SkipSignal from any depth of the walk lands in the catch above, so an early stop requested
    // by the visitor is not an error, and the partly filled visitor is returned.
    return visitor;
  }

  /**
   * Expects the parser on START_OBJECT. It asks the visitor whether to enter, walks or skips the
   * fields, asks the visitor again at END_OBJECT whether to go on, and leaves the parser on the
   * token after the object.
   */
  private static void walkObject(String name, JsonParser parser, JsonVisitor visitor, long key) throws IOException {
    try {
      // All four keys come from this call's key, so callees and the report step get different
      // keys; exitKey is split into 48 and 16 bits like the keys of the public methods.
      long enterKey = key ^ 0x2fe5fc4d50bbL;
      long fieldsKey = key ^ 0x62a0395443c0L;
      long exitKey = key ^ 0x6574360daa95L;
      long exitHigh = exitKey >>> 16;
      int exitLow = (int) (exitKey << 48 >>> 48);
      long reportKey = key ^ 0x7c3d033d66b5L;
      int guard = Guards.walkGuard();
      // The current token is read without advancing, so the caller must leave the parser on the
      // object's opening token.
      JsonToken token = parser.currentToken();
      if (guard != 0 && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionTable.pack(enterKey, name);
        Method method = ReflectionTable.method(-8802840681064889076L, key);
        boolean enter;
        try {
          // The enter callback is an instance method on the visitor and must return a non-null
          // Boolean, or the unboxing fails.
          enter = (Boolean) method.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (enter) {
          // Steps past START_OBJECT so the field walk starts on the first FIELD_NAME, or on
          // END_OBJECT for an empty object.
          parser.nextToken();
          Object[] fieldArgs = ReflectionTable.pack(parser, fieldsKey, visitor);
          Method fieldsMethod = ReflectionTable.method(-8802739334132363085L, key);
          try {
            fieldsMethod.invoke(null, fieldArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // skipChildren leaves the parser on the matching END_OBJECT, so the exit callback below
          // still runs for a skipped object.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // A negative key returns here without the exit callback and without consuming END_OBJECT.
        if (key < 0L) {
          return;
        }
        // Only a parser left on END_OBJECT counts as a finished object; any other token falls
        // through to the report step.
        if (token == JsonToken.END_OBJECT) {
          Object[] exitArgs = ReflectionTable.pack(name, exitHigh, (short) exitLow);
          Method exitMethod = ReflectionTable.method(-8802671717459406243L, key);
          boolean exit;
          try {
            exit = (Boolean) exitMethod.invoke(visitor, exitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!exit) {
            // Ends the whole walk: the catch below passes it on unchanged, and parseInto absorbs
            // it.
            throw new SkipSignal();
          }
          // Consumes END_OBJECT so the caller sees the next sibling token.
          parser.nextToken();
          return;
        }
      }
      // anything else is reported as an unexpected token
      Object[] args = ReflectionTable.pack(token, reportKey);
      Method method = ReflectionTable.method(-8802625535639240410L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // propagate rethrows the original throwable, checked or not, although this method declares
      // only IOException.
      throw propagate(t);
    }
  }

  /**
   * Walks an object's members. For each FIELD_NAME it records the name, steps onto the value, and
   * hands name, parser and visitor to the resolved method, which must leave the parser on the next
   * FIELD_NAME or end token because the loop only re-reads currentToken.
   */
  private static void walkFields(JsonParser parser, long key, JsonVisitor visitor) throws IOException {
    try {
      long valueKey = key ^ 0xa64b1973e70L;
      long reportKey = key ^ 0x1e9d3a692575L;
      int guard = Guards.walkGuard();
      // Repeats while the guard is non-zero, and leaves only by a return on an end token or by an
      // exception.
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          // The name is captured before the parser moves onto the value.
          final String inner = parser.currentName();
          parser.nextToken();
          Object[] args = ReflectionTable.pack(inner, parser, valueKey, visitor);
          Method method = ReflectionTable.method(-4172776486633141233L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a positive key and a zero guard, the walk returns after a single field.
          if (key > 0L && guard == 0) {
            return;
          }
          continue;
        }
        // With a positive key and a non-zero guard, END_OBJECT returns at once and the end token
        // to match becomes END_ARRAY; otherwise it stays END_OBJECT. For key 5, guard 1 and
        // END_ARRAY, the first check fails, end becomes END_ARRAY, and the second check returns.
        JsonToken end = JsonToken.END_OBJECT;
        if (key > 0L && guard != 0) {
          if (token == end) {
            return;
          }
          end = JsonToken.END_ARRAY;
        }
        if (token == end && guard != 0) {
          return;
        }
        // Any other token is handed with reportKey to the resolved report method.
        Object[] args = ReflectionTable.pack(token, reportKey);
        Method method = ReflectionTable.method(-4172963189985344794L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      while (guard != 0);
    }
    catch (Throwable t) {
      throw propagate(t);
    }
  }

  /**
   * Dispatches on the current token: scalars go to a visitor callback, objects and arrays to
   * resolved walk methods, and anything else to a message built from the string table.
   */
  private static void walkValue(String name, JsonParser parser, long key, JsonVisitor visitor) throws IOException {
    try {
      long scalarKey = key ^ 0x18d5ca5ecb64L;
      long objectKey = key ^ 0x68c488c37db0L;
      long arrayKey = key ^ 0x106bac24fa82L;
      int guard = Guards.walkGuard();
      final JsonToken token = parser.currentToken();
      // isScalarValue covers strings, numbers, true, false and null; getText supplies their text,
      // and the visitor's Boolean decides whether the walk continues.
      if (guard != 0 && token.isScalarValue()) {
        Object[] args = ReflectionTable.pack(name, scalarKey, parser.getText());
        Method method = ReflectionTable.method(-548023428443873602L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          throw new SkipSignal();
        }
        // Consumes the scalar so the field walk sees the next FIELD_NAME or end token.
        parser.nextToken();
        return;
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // With a non-negative key and a non-zero guard, START_OBJECT is handed to the object walker;
      // a key of 0 then returns for any other token, and a positive key goes on to test for
      // START_ARRAY. A negative key or zero guard skips this block, so the test below compares
      // against START_OBJECT.
      if (key >= 0L && guard != 0) {
        if (token == expected) {
          Object[] args = ReflectionTable.pack(name, parser, visitor, objectKey);
          Method method = ReflectionTable.method(-547941082489639877L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (key <= 0L) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        Object[] args = ReflectionTable.pack(name, arrayKey, parser, visitor);
        Method method = ReflectionTable.method(-547813946201871407L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a zero guard, the message step below runs even after the call above.
        if (guard != 0) {
          return;
        }
      }
      String tokenName = token.name();
      // The message is the string-table entry chosen by the constant id and salt and the low 32
      // bits of key, followed by the token's enum name.
      Object[] args = ReflectionTable.pack(lookupString(-1533781140 - -28363, -1533781140 - -27926, (int) key) + tokenName);
      Method method = ReflectionTable.method(-547855127752214045L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw propagate(t);
    }
  }

  /**
   * Expects the parser on START_ARRAY. It asks the visitor whether to enter, walks each element or
   * skips them all, runs the exit callback at END_ARRAY, and leaves the parser after the array.
   */
  private static void walkArray(String name, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long enterKey = key ^ 0x19db39d032dL;
      long itemKey = key ^ 0x106bac24fa82L;
      long exitKey = key ^ 0x5ae0d52cc2b1L;
      long reportKey = key ^ 0x49227dae187L;
      int guard = Guards.walkGuard();
      JsonToken token = parser.currentToken();
      if (guard != 0 && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionTable.pack(name, enterKey);
        Method method = ReflectionTable.method(208632402812008156L, key);
        boolean enter;
        try {
          enter = (Boolean) method.invoke(visitor, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (enter) {
          parser.nextToken();
          // Each item call must move the parser past the element it walked, or this loop never
          // reaches END_ARRAY; elements are passed null where a field name would go.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] itemArgs = ReflectionTable.pack(null, parser, itemKey, visitor);
            Method itemMethod = ReflectionTable.method(208656434031937789L, key);
            try {
              itemMethod.invoke(null, itemArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // skipChildren leaves the parser on the matching END_ARRAY, so a skipped array still
          // reaches the exit callback.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // Unlike walkObject, a key of 0 also returns here, before the exit callback and without
        // consuming END_ARRAY.
        if (key <= 0L) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          Object[] exitArgs = ReflectionTable.pack(exitKey, name);
          Method exitMethod = ReflectionTable.method(208837940784558010L, key);
          boolean exit;
          try {
            exit = (Boolean) exitMethod.invoke(visitor, exitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!exit) {
            // A false exit answer stops the whole walk through parseInto's catch.
            throw new SkipSignal();
          }
          parser.nextToken();
          return;
        }
      }
      // anything else is reported as an unexpected token
      Object[] args = ReflectionTable.pack(token, reportKey);
      Method method = ReflectionTable.method(208487305719531028L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw propagate(t);
    }
  }

  /**
   * gid selects the method that receives the message and, narrowed to its low 32 bits, also keys
   * the string lookup; the message is a table entry followed by the token's enum name.
   */
  private static void reportUnexpected(JsonToken t, long gid) throws IOException {
    try {
      String tokenName = t.name();
      Object[] args = ReflectionTable.pack(lookupString(795594900 - (char) -159, 795463830 + (char) -12785, (int) gid) + tokenName);
      Method method = ReflectionTable.method(-2062450371731791130L, gid);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t1) {
      throw propagate(t1);
    }
  }

  /**
   * Always throws, so control never returns to the caller; the message is passed to
   * DecodeException unchanged.
   */
  private static void fail(String message) throws IOException {
    throw new DecodeException(message);
  }

  /**
   * Filled once by the static initializer, one entry per chunk of the packed text; with two slots,
   * lookupString indexes must be 0 or 1.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; each slot stays null until its first lookup.
   */
  private static final String[] decodedStrings;

  // unpacks the masked string table: each chunk is prefixed by its length
  static {
    // Splits the packed text into chunks. The first length is 17, and each later length is the
    // char right after the previous chunk, which the offset++ at the top of each pass steps over.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int key;
        // Each char is XORed with 84 ^ key, where the key cycles through seven values by position:
        // for j = 8, j % 7 is 1, the key is 70, and 84 ^ 70 is 18.
        switch (j % 7) {
          case 0: key = 96; break;
          case 1: key = 70; break;
          case 2: key = 11; break;
          case 3: key = 23; break;
          case 4: key = 42; break;
          case 5: key = 14; break;
          default: key = 8; break;
        }
        chars[j] = (char) (chars[j] ^ (84 ^ key));
        j++;
      }
      while (j < chars.length);
      // Interned, so equal entries share one instance; more than two chunks would overflow the
      // two-slot array.
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      encodedStrings = strings;
      decodedStrings = new String[2];
      break;
    }
  }

  // decodes an entry of the string table once and caches it
  private static String lookupString(int id, int salt, int key) {
    // Maps id, key and a constant to a 16-bit index, which must land inside the two-slot tables.
    // The cache is keyed only by index, so a later call that reaches the same index with another
    // salt or key gets the string decoded first.
    int index = (id ^ key ^ 0x36d3) & 0xFFFF;

    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first char picks the mask from a table of 256 cases.
      int head = chars[0] & 0xFF;

      int mask = 0x00;

      switch(head) {
        case 0: mask = 129; break;
        case 1: mask = 5; break;
        case 2: mask = 160; break;
        case 3: mask = 63; break;
        case 4: mask = 54; break;
        case 5: mask = 150; break;
        case 6: mask = 13; break;
        case 7: mask = 137; break;
        case 8: mask = 121; break;
        case 9: mask = 211; break;
        case 10: mask = 195; break;
        case 11: mask = 202; break;
        case 12: mask = 207; break;
        case 13: mask = 39; break;
        case 14: mask = 85; break;
        case 15: mask = 151; break;
        case 16: mask = 178; break;
        case 17: mask = 42; break;
        case 18: mask = 232; break;
        case 19: mask = 168; break;
        case 20: mask = 88; break;
        case 21: mask = 59; break;
        case 22: mask = 8; break;
        case 23: mask = 132; break;
        case 24: mask = 78; break;
        case 25: mask = 235; break;
        case 26: mask = 124; break;
        case 27: mask = 210; break;
        case 28: mask = 206; break;
        case 29: mask = 209; break;
        case 30: mask = 17; break;
        case 31: mask = 118; break;
        case 32: mask = 74; break;
        case 33: mask = 123; break;
        case 34: mask = 189; break;
        case 35: mask = 221; break;
        case 36: mask = 216; break;
        case 37: mask = 153; break;
        case 38: mask = 184; break;
        case 39: mask = 192; break;
        case 40: mask = 41; break;
        case 41: mask = 127; break;
        case 42: mask = 104; break;
        case 43: mask = 158; break;
        case 44: mask = 71; break;
        case 45: mask = 66; break;
        case 46: mask = 188; break;
        case 47: mask = 141; break;
        case 48: mask = 159; break;
        case 49: mask = 102; break;
        case 50: mask = 199; break;
        case 51: mask = 75; break;
        case 52: mask = 191; break;
        case 53: mask = 2; break;
        case 54: mask = 254; break;
        case 55: mask = 247; break;
        case 56: mask = 164; break;
        case 57: mask = 58; break;
        case 58: mask = 240; break;
        case 59: mask = 200; break;
        case 60: mask = 89; break;
        case 61: mask = 86; break;
        case 62: mask = 181; break;
        case 63: mask = 143; break;
        case 64: mask = 62; break;
        case 65: mask = 147; break;
        case 66: mask = 205; break;
        case 67: mask = 177; break;
        case 68: mask = 190; break;
        case 69: mask = 145; break;
        case 70: mask = 233; break;
        case 71: mask = 50; break;
        case 72: mask = 250; break;
        case 73: mask = 120; break;
        case 74: mask = 29; break;
        case 75: mask = 197; break;
        case 76: mask = 180; break;
        case 77: mask = 231; break;
        case 78: mask = 167; break;
        case 79: mask = 115; break;
        case 80: mask = 110; break;
        case 81: mask = 16; break;
        case 82: mask = 152; break;
        case 83: mask = 10; break;
        case 84: mask = 219; break;
        case 85: mask = 0; break;
        case 86: mask = 35; break;
        case 87: mask = 57; break;
        case 88: mask = 22; break;
        case 89: mask = 97; break;
        case 90: mask = 126; break;
        case 91: mask = 72; break;
        case 92: mask = 136; break;
        case 93: mask = 117; break;
        case 94: mask = 162; break;
        case 95: mask = 37; break;
        case 96: mask = 79; break;
        case 97: mask = 76; break;
        case 98: mask = 130; break;
        case 99: mask = 20; break;
        case 100: mask = 204; break;
        case 101: mask = 208; break;
        case 102: mask = 51; break;
        case 103: mask = 245; break;
        case 104: mask = 214; break;
        case 105: mask = 238; break;
        case 106: mask = 65; break;
        case 107: mask = 255; break;
        case 108: mask = 242; break;
        case 109: mask = 171; break;
        case 110: mask = 251; break;
        case 111: mask = 24; break;
        case 112: mask = 203; break;
        case 113: mask = 113; break;
        case 114: mask = 185; break;
        case 115: mask = 163; break;
        case 116: mask = 26; break;
        case 117: mask = 27; break;
        case 118: mask = 248; break;
        case 119: mask = 194; break;
        case 120: mask = 94; break;
        case 121: mask = 47; break;
        case 122: mask = 25; break;
        case 123: mask = 64; break;
        case 124: mask = 133; break;
        case 125: mask = 18; break;
        case 126: mask = 253; break;
        case 127: mask = 239; break;
        case 128: mask = 81; break;
        case 129: mask = 170; break;
        case 130: mask = 77; break;
        case 131: mask = 166; break;
        case 132: mask = 73; break;
        case 133: mask = 99; break;
        case 134: mask = 14; break;
        case 135: mask = 236; break;
        case 136: mask = 252; break;
        case 137: mask = 87; break;
        case 138: mask = 148; break;
        case 139: mask = 49; break;
        case 140: mask = 60; break;
        case 141: mask = 182; break;
        case 142: mask = 112; break;
        case 143: mask = 134; break;
        case 144: mask = 4; break;
        case 145: mask = 11; break;
        case 146: mask = 138; break;
        case 147: mask = 100; break;
        case 148: mask = 19; break;
        case 149: mask = 109; break;
        case 150: mask = 161; break;
        case 151: mask = 176; break;
        case 152: mask = 217; break;
        case 153: mask = 56; break;
        case 154: mask = 106; break;
        case 155: mask = 146; break;
        case 156: mask = 15; break;
        case 157: mask = 80; break;
        case 158: mask = 91; break;
        case 159: mask = 156; break;
        case 160: mask = 119; break;
        case 161: mask = 84; break;
        case 162: mask = 155; break;
        case 163: mask = 224; break;
        case 164: mask = 201; break;
        case 165: mask = 223; break;
        case 166: mask = 196; break;
        case 167: mask = 107; break;
        case 168: mask = 103; break;
        case 169: mask = 38; break;
        case 170: mask = 28; break;
        case 171: mask = 46; break;
        case 172: mask = 45; break;
        case 173: mask = 116; break;
        case 174: mask = 82; break;
        case 175: mask = 9; break;
        case 176: mask = 144; break;
        case 177: mask = 228; break;
        case 178: mask = 36; break;
        case 179: mask = 213; break;
        case 180: mask = 52; break;
        case 181: mask = 44; break;
        case 182: mask = 70; break;
        case 183: mask = 105; break;
        case 184: mask = 33; break;
        case 185: mask = 12; break;
        case 186: mask = 183; break;
        case 187: mask = 220; break;
        case 188: mask = 55; break;
        case 189: mask = 230; break;
        case 190: mask = 187; break;
        case 191: mask = 90; break;
        case 192: mask = 111; break;
        case 193: mask = 101; break;
        case 194: mask = 234; break;
        case 195: mask = 154; break;
        case 196: mask = 172; break;
        case 197: mask = 173; break;
        case 198: mask = 140; break;
        case 199: mask = 61; break;
        case 200: mask = 175; break;
        case 201: mask = 32; break;
        case 202: mask = 241; break;
        case 203: mask = 7; break;
        case 204: mask = 131; break;
        case 205: mask = 34; break;
        case 206: mask = 135; break;
        case 207: mask = 92; break;
        case 208: mask = 114; break;
        case 209: mask = 227; break;
        case 210: mask = 212; break;
        case 211: mask = 237; break;
        case 212: mask = 149; break;
        case 213: mask = 244; break;
        case 214: mask = 53; break;
        case 215: mask = 69; break;
        case 216: mask = 229; break;
        case 217: mask = 186; break;
        case 218: mask = 95; break;
        case 219: mask = 225; break;
        case 220: mask = 93; break;
        case 221: mask = 139; break;
        case 222: mask = 96; break;
        case 223: mask = 30; break;
        case 224: mask = 243; break;
        case 225: mask = 193; break;
        case 226: mask = 108; break;
        case 227: mask = 48; break;
        case 228: mask = 31; break;
        case 229: mask = 23; break;
        case 230: mask = 1; break;
        case 231: mask = 128; break;
        case 232: mask = 98; break;
        case 233: mask = 246; break;
        case 234: mask = 169; break;
        case 235: mask = 122; break;
        case 236: mask = 222; break;
        case 237: mask = 179; break;
        case 238: mask = 218; break;
        case 239: mask = 157; break;
        case 240: mask = 125; break;
        case 241: mask = 174; break;
        case 242: mask = 198; break;
        case 243: mask = 67; break;
        case 244: mask = 142; break;
        case 245: mask = 165; break;
        case 246: mask = 83; break;
        case 247: mask = 249; break;
        case 248: mask = 21; break;
        case 249: mask = 226; break;
        case 250: mask = 215; break;
        case 251: mask = 3; break;
        case 252: mask = 6; break;
        case 253: mask = 43; break;
        case 254: mask = 40; break;
        case 255: mask = 68; break;
      }

      // Two 8-bit starting values come from the low and high bytes of salt ^ key minus the mask,
      // wrapped into 0..255. For mk 0x1234 and mask 129: 52 - 129 = -77, which becomes 179, and 18
      // - 129 = -111, which becomes 145.
      int mk = salt ^ key;
      int l = (mk & 0xFF) - mask; if (l < 0) l += 256;
      int m = (((mk & 0xFFFF) >>> 8) - mask); if (m < 0) m += 256;

      // Even positions use l and odd positions use m. After each use, a register becomes its 8-bit
      // rotate left by 5, XORed with the char just produced and cut back to 8 bits: l = 0x81
      // rotates to 0x30, and after char 0x41 it is 0x71.
      for (int j = 0; j < chars.length; j++) {
        if ((j & 1) == 0) {
          chars[j] = (char)(chars[j] ^ l);
          l = ((l << 5) | (l >>> 3)) ^ (int)chars[j];
          l &= 0xFF;
        } else {
          chars[j] = (char)(chars[j] ^ m);
          m = ((m << 5) | (m >>> 3)) ^ (int)chars[j];
          m &= 0xFF;
        }
      }

      // Caching the interned result means each index is decoded only once.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so this unchecked cast lets checked
    // exceptions escape undeclared; the method never returns, and its RuntimeException return type
    // only lets callers write throw propagate(t).
    throw (T) thrown;
  }
}
