/*
 * Walks a JSON byte array with a Jackson streaming parser and reports each object, array and
 * scalar to a MemberAccessor, whose Boolean answers decide whether a structure is entered or
 * skipped with skipChildren. Each step builds an argument array with Invocations.args, resolves
 * the next method from a numeric id and the current key with Invocations.method, and invokes it
 * reflectively, throwing the target's own exception in place of InvocationTargetException. Every
 * method derives its sub-keys by XOR-ing its key with fixed constants, so the keys handed down
 * must stay consistent across calls. A rejected end or scalar hook throws ParseStopped, which
 * parseTokens catches before returning the accessor.
 */
package com.intellij.ide.model;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * JSON stream traverser. Drives the {@link JsonParser}, dispatching
 * to {@link MemberAccessor} hooks for matched fields, scalars and structures.
 */
@ApiStatus.Internal
public final class JsonTraverser {
  /**
   * Masked string chunks produced by the static initializer, indexed by the hash that decodeString
   * computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded entries, parallel to encodedStrings; each slot stays null until decodeString
   * first fills it.
   */
  private static final String[] decodedStrings;

  static {
    // unpacks the XOR-masked string table, one length-prefixed chunk at a time
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      offset++;
      // The offset++ at the top of the loop steps past the length character, so the chunk starts
      // on the data right after it.
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with a period of seven positions, so the same character at positions 0
        // and 7 is unmasked with the same value.
        switch (pos % 7) {
          case 0: mask = 64; break;
          case 1: mask = 99; break;
          case 2: mask = 37; break;
          case 3: mask = 2; break;
          case 4: mask = 120; break;
          case 5: mask = 53; break;
          default: mask = 109; break;
        }
        // Each character is XOR-ed with the mask XOR 19; XOR is its own inverse, so applying the
        // same cycle again would restore the packed form.
        chunk[pos] = (char)(chunk[pos] ^ (19 ^ mask));
        pos++;
      } while (pos < chunk.length);
      strings[count++] = new String(chunk).intern();
      // Moves the offset past the chunk just unpacked; if text remains, the character there is the
      // next chunk's length and the loop repeats.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = strings;
    decodedStrings = new String[2];
  }

  /**
   * Calls a static method resolved from a fixed id and the key, passing the data, the property, a
   * derived key and a null fourth argument, and returns whatever that call returns.
   */
  public static Object invokeEncoded(long key, byte[] data, ProductProperty property) throws Throwable {
    // The derived key is key XOR a constant; the callee gets this derived value rather than the
    // caller's key.
    Object[] args = Invocations.args(data, property, key ^ 0x6ddacb1d1db6L, null);
    Method method = Invocations.method(4969158762163565663l, key);
    try {
      Object ret = method.invoke(null, args);
      return (Object)ret;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Traverses data with a ValueHolder as the accessor and returns a String read back from that
   * holder after the walk. The key goes three ways: one part keys the holder, one is split for the
   * walk, and the unchanged key resolves both the walk method and the field read at the end.
   */
  public static Object readStringField(byte[] data, ProductProperty property, long key, String name) throws Throwable {
    long holderKey = key ^ 0x78a098781c13l;
    long parseKey = key ^ 0x412adebb9d99l;
    Object[] args = Invocations.args(data, (char)(parseKey >>> 48), (int)((parseKey << 16) >>> 32), (short)((parseKey << 48) >>> 48), new ValueHolder(holderKey, name, property));
    Method method = Invocations.method(6810442277812353174l, key);
    Object ret;
    try {
      ret = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ValueHolder holder = (ValueHolder)ret;
    // The field is resolved by id and key and read reflectively from the holder; the cast to
    // String throws ClassCastException if the field holds anything else.
    return (String)Invocations.field(6810101454679094664l, key).get(holder);
  }

  /**
   * Runs in two steps: a traversal with a ReflectiveMemberProxy built from the varargs properties
   * as accessor, then an instance method on the returned proxy, given resultKey, whose result is
   * returned. Each step resolves its method from its own id and the same key.
   */
  public static Object callWithVarargs(byte[] data, ProductProperty property, long key, ProductProperty... properties) throws Throwable {
    long proxyKey = key ^ 0x12ee0aa5d563l;
    long parseKey = key ^ 0x15da89d969b9l;
    // Splits parseKey for the traversal. For a parseKey of 0x0001000000020003, keyHigh is 1,
    // keyMid is 2 and keyLow is 3.
    char keyHigh = (char)(parseKey >>> 48);
    int keyMid = (int)((parseKey << 16) >>> 32);
    short keyLow = (short)((parseKey << 48) >>> 48);
    long resultKey = key ^ 0x6941fe61d142l;
    Object[] args = Invocations.args(data, keyHigh, keyMid, keyLow, new ReflectiveMemberProxy(properties, proxyKey, property));
    Method method = Invocations.method(-6150833130175705930l, key);
    Object ret;
    try {
      ret = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ReflectiveMemberProxy proxy = (ReflectiveMemberProxy)ret;
    args = Invocations.args(resultKey);
    method = Invocations.method(-6151271746118442778l, key);
    try {
      // The proxy is the receiver here, so the resolved method must be an instance method of the
      // proxy's class, unlike the static calls elsewhere.
      ret = method.invoke(proxy, args);
      return (Object)ret;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Opens a parser over data and dispatches the root value, returning the accessor so callers can
   * read what it gathered. ParseStopped ends the walk early but still returns the accessor; any
   * other exception propagates.
   */
  private static MemberAccessor parseTokens(byte[] data, char keyHigh, int keyMid, short keyLow, MemberAccessor accessor) throws Throwable {
    // Reverses the split used by the callers. The int is shifted up 32 and logically down 16, so
    // its sign extension is cleared; the short is shifted up 48 and down 48 for the same reason.
    // Parts 1, 2, 3 give back 0x0001000000020003.
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long walkKey = key ^ 0x65985597475dl;
    // While this returns true, the parser is opened and closed without reading any token, and the
    // accessor comes back untouched.
    boolean bypassed = FeatureFlags.isBypassed();
    try (JsonParser parser = new JsonFactory().createParser(data)) {
      if (!bypassed) {
        // The parser must stand on the first token before dispatch, because the walk methods start
        // by reading currentToken; empty input yields null here and nothing is dispatched.
        if (parser.nextToken() != null) {
          // The arguments follow walkObject's parameter order, with a null name for the root
          // value.
          Object[] args = Invocations.args(walkKey, null, parser, accessor);
          Method method = Invocations.method(-4387732146259390053l, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (ParseStopped e) {
      // the accessor stopped the traversal
    }
    return accessor;
  }

  /**
   * Handles one object: it reports anything other than START_OBJECT, asks the accessor whether to
   * enter, walks or skips the fields, then checks for END_OBJECT and calls the end hook. On
   * success the parser is left on the token after END_OBJECT, so the enclosing loop sees the next
   * sibling.
   */
  private static void walkObject(long key, String name, JsonParser jsonParser, MemberAccessor accessor) throws IOException {
    try {
      long beginKey = key ^ 0x24b2dffac812l;
      // The begin and fields keys are pre-split into char, int and short parts, because the calls
      // below take the key in that three-part form.
      char beginHigh = (char)(beginKey >>> 48);
      int beginMid = (int)((beginKey << 16) >>> 32);
      short beginLow = (short)((beginKey << 48) >>> 48);
      long fieldsKey = key ^ 0x2bf3c947786cl;
      char fieldsHigh = (char)(fieldsKey >>> 48);
      int fieldsMid = (int)((fieldsKey << 16) >>> 32);
      short fieldsLow = (short)((fieldsKey << 48) >>> 48);
      long endKey = key ^ 0x174352295db4l;
      long reportKey = key ^ 0x79e3a4759c65l;
      boolean bypassed = FeatureFlags.isBypassed();
      JsonToken jsonToken = jsonParser.currentToken();
      // When isBypassed is true, even a real START_OBJECT takes this branch and is reported, and
      // nothing is consumed.
      if (bypassed || jsonToken != JsonToken.START_OBJECT) {
        Object[] args = Invocations.args(jsonToken, reportKey);
        Method method = Invocations.method(-8917071189176908058l, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Object[] args = Invocations.args(beginHigh, beginMid, name, beginLow);
      Method method = Invocations.method(-8916628742997824164l, key);
      boolean accepted;
      try {
        // The begin hook receives the name, which is null for the root and for array elements, and
        // its Boolean answer chooses between walking and skipping.
        accepted = (Boolean)method.invoke(accessor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accepted) {
        // Steps from START_OBJECT onto the first FIELD_NAME, or onto END_OBJECT for an empty
        // object, which is where the field walk expects to start.
        jsonParser.nextToken();
        Object[] args2 = Invocations.args(fieldsHigh, fieldsMid, jsonParser, accessor, fieldsLow);
        Method m2 = Invocations.method(-8916683629806114856l, key);
        try {
          m2.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // On START_OBJECT, Jackson's skipChildren advances to the matching END_OBJECT, so the end
        // check below still finds it and the end hook still runs for a skipped object.
        jsonParser.skipChildren();
      }
      jsonToken = jsonParser.currentToken();
      // With a key of zero or less the method stops here: the parser stays on the current token
      // and the end hook is not called.
      if (key <= 0L) {
        return;
      }
      if (jsonToken != JsonToken.END_OBJECT) {
        args = Invocations.args(jsonToken, reportKey);
        method = Invocations.method(-8917071189176908058l, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      args = Invocations.args(endKey, name);
      method = Invocations.method(-8917011842277322678l, key);
      try {
        accepted = (Boolean)method.invoke(accessor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Advancing past END_OBJECT matters: without it, an enclosing array loop would see this
      // END_OBJECT and the enclosing field walk would stop on it as if it were its own end.
      if (accepted) {
        jsonParser.nextToken();
      } else {
        // A false answer from the end hook aborts the whole traversal; ParseStopped passes
        // unchanged through rethrow up to parseTokens.
        throw new ParseStopped();
      }
    } catch (Throwable e) {
      // Every Throwable, checked or not, is rethrown as the same object, so the wrapping neither
      // changes exception types nor breaks the ParseStopped catch.
      throw rethrow(e);
    }
  }

  /**
   * Walks the fields of an object, starting on its first FIELD_NAME and returning with the parser
   * on the closing END_OBJECT or END_ARRAY. Each field's value is handed on together with the
   * field name.
   */
  private static void walkFields(char keyHigh, int keyMid, JsonParser jsonParser, MemberAccessor accessor, short keyLow) throws IOException {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long fieldKey = key ^ 0x672daad2bc32l;
      long reportKey = key ^ 0x52106d32e409l;
      boolean enabled = FeatureFlags.isEnabled();
      // The loop repeats only while isEnabled was true at entry; otherwise the body runs once.
      do {
        JsonToken jsonToken = jsonParser.currentToken();
        if (jsonToken == JsonToken.FIELD_NAME) {
          String fieldName = jsonParser.currentName();
          // Moves onto the field's value; the dispatched call must leave the parser past the whole
          // value, or the next pass would not find a FIELD_NAME.
          jsonParser.nextToken();
          // dispatch the field's value
          Object[] args = Invocations.args(fieldName, jsonParser, accessor, fieldKey);
          Method method = Invocations.method(-275630320992266105l, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // In a do-while, continue jumps to the condition, so with isEnabled false a nonzero
          // keyLow ends the loop instead of reporting.
          if (enabled || keyLow != 0) {
            continue;
          }
        } else if (enabled && (jsonToken == JsonToken.END_OBJECT || jsonToken == JsonToken.END_ARRAY)) {
          return;
        }
        // Any other token is turned into a report, keyed by reportKey, through a method resolved
        // by id.
        Object[] args = Invocations.args(jsonToken, reportKey);
        Method method = Invocations.method(-275817936546234742l, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (enabled);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Dispatches one value by its current token: scalars go to the accessor's scalar hook, objects
   * and arrays to further calls, and anything else is reported with the token's name. A rejected
   * scalar aborts the traversal with ParseStopped.
   */
  private static void walkScalar(String name, JsonParser jsonParser, MemberAccessor accessor, long key) throws IOException {
    try {
      long scalarKey = key ^ 0x53c003f3ef20l;
      long objectKey = key ^ 0x4cde6395c45el;
      long arrayKey = key ^ 0x76c9783478d9l;
      boolean enabled = FeatureFlags.isEnabled();
      JsonToken jsonToken = jsonParser.currentToken();
      if (enabled && jsonToken.isScalarValue()) {
        // The scalar hook receives the value as raw text from getText, so numbers and booleans
        // arrive as strings, such as "42" or "true".
        Object[] args = Invocations.args(name, scalarKey, jsonParser.getText());
        Method method = Invocations.method(4618693817781887305l, key);
        boolean accepted;
        try {
          accepted = (Boolean)method.invoke(accessor, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Steps past the scalar so the caller's loop sees the next field name, element or
          // closing token.
          jsonParser.nextToken();
          return;
        }
        throw new ParseStopped();
      }
      // expected starts as START_OBJECT and changes to START_ARRAY only inside the branch below,
      // so the later check matches arrays only when key is positive and isEnabled is true.
      JsonToken expected = JsonToken.START_OBJECT;
      if (key > 0L && enabled) {
        if (jsonToken == expected) {
          // The arguments follow walkObject's parameter order, with this value's name passed on.
          Object[] args = Invocations.args(objectKey, name, jsonParser, accessor);
          Method method = Invocations.method(4618597110477427352l, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (jsonToken == expected) {
        // The arguments follow walkArray's parameter order. arrayKey uses the same constant that
        // walkArray XORs into elementKey, so XOR-ing twice hands element calls the very key this
        // method received.
        Object[] args = Invocations.args(name, arrayKey, jsonParser, accessor);
        Method method = Invocations.method(4620433483194403010l, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With isEnabled false the method does not return here and goes on to report the token.
        if (enabled) {
          return;
        }
      }
      String tokenName = jsonToken.name();
      // The message is a string-table entry, picked by an index that mixes in the low 32 bits of
      // the key, followed by the token's enum name.
      Object[] args = Invocations.args(decodeString(318500100 - (char) -795, -318369030 + -(char) -21143, (int) key) + tokenName);
      Method method = Invocations.method(4620518653140900640l, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Handles one array in the same way walkObject handles an object: it checks for START_ARRAY,
   * asks the accessor via the begin hook, then walks or skips the elements, checks for END_ARRAY
   * and calls the end hook. Elements are dispatched one at a time with a null name.
   */
  private static void walkArray(String name, long key, JsonParser jsonParser, MemberAccessor accessor) throws IOException {
    try {
      long beginKey = key ^ 0x725744e413eal;
      long elementKey = key ^ 0x76c9783478d9l;
      long endKey = key ^ 0x176a72b19920l;
      long reportKey = key ^ 0x43f4bfd420e2l;
      boolean bypassed = FeatureFlags.isBypassed();
      JsonToken jsonToken = jsonParser.currentToken();
      // When isBypassed is true, even a real START_ARRAY takes this branch and is reported, and
      // nothing is consumed.
      if (bypassed || jsonToken != JsonToken.START_ARRAY) {
        Object[] args = Invocations.args(jsonToken, reportKey);
        Method method = Invocations.method(4091248581692635745l, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Object[] args = Invocations.args(beginKey, name);
      Method method = Invocations.method(4091423703091924568l, key);
      boolean accepted;
      try {
        accepted = (Boolean)method.invoke(accessor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accepted) {
        // Steps onto the first element, or straight onto END_ARRAY for an empty array, in which
        // case the loop body never runs.
        jsonParser.nextToken();
        // Each element call must consume its whole value, advancing the parser; the loop only
        // checks the current token and never advances on its own.
        while (jsonParser.currentToken() != JsonToken.END_ARRAY) {
          // The arguments follow walkScalar's parameter order; elements have no name, so null is
          // passed.
          Object[] args2 = Invocations.args(null, jsonParser, accessor, elementKey);
          Method m2 = Invocations.method(4091470002313174124l, key);
          try {
            m2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // skipChildren lands on the matching END_ARRAY, so the end hook below still runs for a
        // skipped array.
        jsonParser.skipChildren();
      }
      jsonToken = jsonParser.currentToken();
      // Only a strictly negative key returns early here, while walkObject also returns on zero; a
      // zero key therefore still reaches the END_ARRAY check.
      if (key < 0L) {
        return;
      }
      if (jsonToken != JsonToken.END_ARRAY) {
        args = Invocations.args(jsonToken, reportKey);
        method = Invocations.method(4091248581692635745l, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      args = Invocations.args(endKey, name);
      method = Invocations.method(4090504272994097342l, key);
      try {
        accepted = (Boolean)method.invoke(accessor, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accepted) {
        // Steps past END_ARRAY so the enclosing walk continues with the next sibling.
        jsonParser.nextToken();
      } else {
        throw new ParseStopped();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Builds a message from a string-table entry and the token's enum name and passes it to a static
   * method resolved by id and key. Any exception from that call propagates through rethrow
   * unchanged.
   */
  private static void reportUnexpectedToken(JsonToken jsonToken, long key) throws IOException {
    try {
      String tokenName = jsonToken.name();
      Object[] args = Invocations.args(decodeString(-719705370 - -32063, 719705370 - (char) -17413, (int) key) + tokenName);
      Method method = Invocations.method(1739607722588357403l, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Never returns normally; every call throws a new ParseFailure carrying the message.
   */
  private static void fail(String message) throws IOException {
    throw new ParseFailure(message);
  }

  /**
   * Returns its argument as it is; it does not inspect or follow causes.
   */
  private static Throwable unwrapThrowable(Throwable throwable) {
    return throwable;
  }

  // decodes and caches an entry of the string table
  private static String decodeString(int codeBase, int codeKey, int idx) {
    // The slot is the low 16 bits of codeBase XOR idx XOR a constant, so the same pair of
    // arguments always hits the same slot and is decoded only once.
    int hash = (codeBase ^ idx ^ 0xffffb4a4) & 65535;
    if (decodedStrings[hash] == null) {
      char[] chars = encodedStrings[hash].toCharArray();
      int seedBase;
      // The low byte of the entry's first character picks the seed; the switch has a case for
      // every byte value from 0 to 254, and 255 falls to the default.
      switch (chars[0] & 255) {
        case 0: seedBase = 244; break;
        case 1: seedBase = 146; break;
        case 2: seedBase = 102; break;
        case 3: seedBase = 180; break;
        case 4: seedBase = 85; break;
        case 5: seedBase = 13; break;
        case 6: seedBase = 255; break;
        case 7: seedBase = 167; break;
        case 8: seedBase = 22; break;
        case 9: seedBase = 40; break;
        case 10: seedBase = 153; break;
        case 11: seedBase = 251; break;
        case 12: seedBase = 137; break;
        case 13: seedBase = 18; break;
        case 14: seedBase = 166; break;
        case 15: seedBase = 224; break;
        case 16: seedBase = 223; break;
        case 17: seedBase = 32; break;
        case 18: seedBase = 182; break;
        case 19: seedBase = 6; break;
        case 20: seedBase = 48; break;
        case 21: seedBase = 241; break;
        case 22: seedBase = 73; break;
        case 23: seedBase = 248; break;
        case 24: seedBase = 200; break;
        case 25: seedBase = 125; break;
        case 26: seedBase = 126; break;
        case 27: seedBase = 184; break;
        case 28: seedBase = 58; break;
        case 29: seedBase = 42; break;
        case 30: seedBase = 99; break;
        case 31: seedBase = 144; break;
        case 32: seedBase = 75; break;
        case 33: seedBase = 21; break;
        case 34: seedBase = 205; break;
        case 35: seedBase = 0; break;
        case 36: seedBase = 219; break;
        case 37: seedBase = 103; break;
        case 38: seedBase = 185; break;
        case 39: seedBase = 127; break;
        case 40: seedBase = 195; break;
        case 41: seedBase = 173; break;
        case 42: seedBase = 194; break;
        case 43: seedBase = 76; break;
        case 44: seedBase = 231; break;
        case 45: seedBase = 238; break;
        case 46: seedBase = 243; break;
        case 47: seedBase = 7; break;
        case 48: seedBase = 136; break;
        case 49: seedBase = 151; break;
        case 50: seedBase = 226; break;
        case 51: seedBase = 93; break;
        case 52: seedBase = 132; break;
        case 53: seedBase = 5; break;
        case 54: seedBase = 16; break;
        case 55: seedBase = 148; break;
        case 56: seedBase = 216; break;
        case 57: seedBase = 131; break;
        case 58: seedBase = 149; break;
        case 59: seedBase = 249; break;
        case 60: seedBase = 68; break;
        case 61: seedBase = 106; break;
        case 62: seedBase = 163; break;
        case 63: seedBase = 104; break;
        case 64: seedBase = 109; break;
        case 65: seedBase = 19; break;
        case 66: seedBase = 86; break;
        case 67: seedBase = 217; break;
        case 68: seedBase = 174; break;
        case 69: seedBase = 228; break;
        case 70: seedBase = 28; break;
        case 71: seedBase = 57; break;
        case 72: seedBase = 55; break;
        case 73: seedBase = 222; break;
        case 74: seedBase = 162; break;
        case 75: seedBase = 230; break;
        case 76: seedBase = 199; break;
        case 77: seedBase = 117; break;
        case 78: seedBase = 170; break;
        case 79: seedBase = 239; break;
        case 80: seedBase = 34; break;
        case 81: seedBase = 56; break;
        case 82: seedBase = 192; break;
        case 83: seedBase = 11; break;
        case 84: seedBase = 232; break;
        case 85: seedBase = 196; break;
        case 86: seedBase = 52; break;
        case 87: seedBase = 70; break;
        case 88: seedBase = 227; break;
        case 89: seedBase = 247; break;
        case 90: seedBase = 225; break;
        case 91: seedBase = 250; break;
        case 92: seedBase = 235; break;
        case 93: seedBase = 2; break;
        case 94: seedBase = 190; break;
        case 95: seedBase = 71; break;
        case 96: seedBase = 17; break;
        case 97: seedBase = 122; break;
        case 98: seedBase = 169; break;
        case 99: seedBase = 177; break;
        case 100: seedBase = 120; break;
        case 101: seedBase = 1; break;
        case 102: seedBase = 113; break;
        case 103: seedBase = 253; break;
        case 104: seedBase = 49; break;
        case 105: seedBase = 233; break;
        case 106: seedBase = 54; break;
        case 107: seedBase = 121; break;
        case 108: seedBase = 94; break;
        case 109: seedBase = 25; break;
        case 110: seedBase = 15; break;
        case 111: seedBase = 60; break;
        case 112: seedBase = 179; break;
        case 113: seedBase = 111; break;
        case 114: seedBase = 4; break;
        case 115: seedBase = 168; break;
        case 116: seedBase = 61; break;
        case 117: seedBase = 30; break;
        case 118: seedBase = 105; break;
        case 119: seedBase = 188; break;
        case 120: seedBase = 59; break;
        case 121: seedBase = 143; break;
        case 122: seedBase = 164; break;
        case 123: seedBase = 78; break;
        case 124: seedBase = 101; break;
        case 125: seedBase = 141; break;
        case 126: seedBase = 189; break;
        case 127: seedBase = 210; break;
        case 128: seedBase = 79; break;
        case 129: seedBase = 197; break;
        case 130: seedBase = 124; break;
        case 131: seedBase = 97; break;
        case 132: seedBase = 50; break;
        case 133: seedBase = 150; break;
        case 134: seedBase = 172; break;
        case 135: seedBase = 31; break;
        case 136: seedBase = 181; break;
        case 137: seedBase = 176; break;
        case 138: seedBase = 88; break;
        case 139: seedBase = 129; break;
        case 140: seedBase = 84; break;
        case 141: seedBase = 98; break;
        case 142: seedBase = 83; break;
        case 143: seedBase = 214; break;
        case 144: seedBase = 142; break;
        case 145: seedBase = 198; break;
        case 146: seedBase = 9; break;
        case 147: seedBase = 10; break;
        case 148: seedBase = 202; break;
        case 149: seedBase = 152; break;
        case 150: seedBase = 41; break;
        case 151: seedBase = 27; break;
        case 152: seedBase = 95; break;
        case 153: seedBase = 51; break;
        case 154: seedBase = 29; break;
        case 155: seedBase = 47; break;
        case 156: seedBase = 147; break;
        case 157: seedBase = 211; break;
        case 158: seedBase = 229; break;
        case 159: seedBase = 218; break;
        case 160: seedBase = 193; break;
        case 161: seedBase = 138; break;
        case 162: seedBase = 221; break;
        case 163: seedBase = 115; break;
        case 164: seedBase = 72; break;
        case 165: seedBase = 160; break;
        case 166: seedBase = 204; break;
        case 167: seedBase = 242; break;
        case 168: seedBase = 134; break;
        case 169: seedBase = 254; break;
        case 170: seedBase = 107; break;
        case 171: seedBase = 252; break;
        case 172: seedBase = 64; break;
        case 173: seedBase = 53; break;
        case 174: seedBase = 89; break;
        case 175: seedBase = 209; break;
        case 176: seedBase = 220; break;
        case 177: seedBase = 77; break;
        case 178: seedBase = 187; break;
        case 179: seedBase = 128; break;
        case 180: seedBase = 24; break;
        case 181: seedBase = 62; break;
        case 182: seedBase = 37; break;
        case 183: seedBase = 156; break;
        case 184: seedBase = 212; break;
        case 185: seedBase = 35; break;
        case 186: seedBase = 36; break;
        case 187: seedBase = 183; break;
        case 188: seedBase = 63; break;
        case 189: seedBase = 157; break;
        case 190: seedBase = 178; break;
        case 191: seedBase = 123; break;
        case 192: seedBase = 66; break;
        case 193: seedBase = 20; break;
        case 194: seedBase = 215; break;
        case 195: seedBase = 44; break;
        case 196: seedBase = 96; break;
        case 197: seedBase = 38; break;
        case 198: seedBase = 100; break;
        case 199: seedBase = 69; break;
        case 200: seedBase = 46; break;
        case 201: seedBase = 116; break;
        case 202: seedBase = 145; break;
        case 203: seedBase = 246; break;
        case 204: seedBase = 161; break;
        case 205: seedBase = 12; break;
        case 206: seedBase = 87; break;
        case 207: seedBase = 234; break;
        case 208: seedBase = 175; break;
        case 209: seedBase = 92; break;
        case 210: seedBase = 236; break;
        case 211: seedBase = 67; break;
        case 212: seedBase = 33; break;
        case 213: seedBase = 74; break;
        case 214: seedBase = 110; break;
        case 215: seedBase = 39; break;
        case 216: seedBase = 26; break;
        case 217: seedBase = 171; break;
        case 218: seedBase = 135; break;
        case 219: seedBase = 237; break;
        case 220: seedBase = 208; break;
        case 221: seedBase = 206; break;
        case 222: seedBase = 90; break;
        case 223: seedBase = 139; break;
        case 224: seedBase = 158; break;
        case 225: seedBase = 118; break;
        case 226: seedBase = 213; break;
        case 227: seedBase = 159; break;
        case 228: seedBase = 114; break;
        case 229: seedBase = 108; break;
        case 230: seedBase = 240; break;
        case 231: seedBase = 245; break;
        case 232: seedBase = 14; break;
        case 233: seedBase = 207; break;
        case 234: seedBase = 81; break;
        case 235: seedBase = 65; break;
        case 236: seedBase = 82; break;
        case 237: seedBase = 119; break;
        case 238: seedBase = 45; break;
        case 239: seedBase = 8; break;
        case 240: seedBase = 23; break;
        case 241: seedBase = 203; break;
        case 242: seedBase = 80; break;
        case 243: seedBase = 154; break;
        case 244: seedBase = 3; break;
        case 245: seedBase = 201; break;
        case 246: seedBase = 140; break;
        case 247: seedBase = 112; break;
        case 248: seedBase = 91; break;
        case 249: seedBase = 43; break;
        case 250: seedBase = 130; break;
        case 251: seedBase = 165; break;
        case 252: seedBase = 155; break;
        case 253: seedBase = 191; break;
        case 254: seedBase = 186; break;
        default: seedBase = 133;
      }
      int base = seedBase;
      int mixed = codeKey ^ idx;
      // Two 8-bit running keys come from the low and second bytes of codeKey XOR idx, each minus
      // the seed modulo 256. With mixed 0x1234 and seed 0x40, base1 is 0x34-0x40+256 = 244 and
      // base2 is 0x12-0x40+256 = 210.
      int base1 = (mixed & 255) - base;
      if (base1 < 0) base1 += 256;
      int base2 = ((mixed & 65535) >>> 8) - base;
      if (base2 < 0) base2 += 256;
      // Even positions use base1 and odd positions base2; each decoded character, XOR-ed with its
      // key rotated left by 5 bits within a byte, becomes the next key, so characters must be
      // decoded in order.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ base1);
          base1 = (chars[i] ^ (base1 << 5 | base1 >>> 3)) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ base2);
          base2 = (chars[i] ^ (base2 << 5 | base2 >>> 3)) & 255;
        }
      }
      // The interned result is stored, so later calls return the same String instance without
      // decoding again.
      decodedStrings[hash] = new String(chars).intern();
    }
    return decodedStrings[hash];
  }

  /**
   * The unchecked cast to T is erased and does nothing at run time, so the original Throwable is
   * thrown as it is, checked or not. The RuntimeException return type only lets callers write
   * throw rethrow(e) so the compiler sees the path end; the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
