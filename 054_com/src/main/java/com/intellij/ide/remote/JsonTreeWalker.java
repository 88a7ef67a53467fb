/*
 * Streams a JSON byte array through a Jackson parser and reports objects, arrays and scalar text
 * to a JsonVisitor, whose Boolean hooks decide whether the walk enters, skips or continues past
 * each node. walkJson opens the parser, reads the first token and hands off through
 * ReflectionBridge. walkObject, walkFields, visitValue and walkArray each expect the parser on
 * their node's first token and pass it and the visitor onward through reflective calls, with keys
 * made by XOR of a long seed with fixed constants. A hook that answers false raises SkipSignal,
 * which unwinds every nested level and is swallowed by walkJson. Tokens a level cannot handle
 * become a message built by decodeString, and target exceptions are rethrown unwrapped through
 * sneakyThrow.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.ApiStatus;

// Walks a JSON payload with Jackson and reports values to a callback.
@ApiStatus.Internal
public final class JsonTreeWalker {
  // Dispatches reflectively with the given bytes and callback.
  public static Object invokeWithBytes(byte[] data, Callback callback, long key) throws Throwable {
    // Packs the bytes, the callback, a null slot, a zero int and a tag into one argument array;
    // the tag is the key XOR a fixed constant, so one key always yields the same tag.
    Object[] args = ReflectionBridge.buildArgs(data, callback, null, 0x2176fbb136daL ^ key);
    try {
      // The method is looked up by a fixed id plus the caller's key and invoked with a null
      // receiver, so the target must be static; its result is returned unchanged.
      return ReflectionBridge.findMethod(-2462161210203332488L, key).invoke(null, args);
    }
    catch (InvocationTargetException ex) {
      // Reflection wraps whatever the target throws in InvocationTargetException; rethrowing the
      // target exception lets callers see the original exception type instead of the reflection
      // wrapper.
      throw ex.getTargetException();
    }
  }

  // Dispatches reflectively with a value box and returns the string stored in it.
  public static Object readStringField(byte[] data, Callback callback, String fieldName, long key) throws Throwable {
    // The ValueBox carries the field name, the callback and a second key-derived tag, and travels
    // as the last argument of the static call.
    Object[] args = ReflectionBridge.buildArgs(0x4bf5b1710940L ^ key, data,
                                               new ValueBox(fieldName, callback, 0x22b4658480d5L ^ key));
    ValueBox box;
    try {
      // The result is cast to ValueBox, so a target returning any other type fails here with
      // ClassCastException.
      box = (ValueBox)ReflectionBridge.findMethod(-1433631568158950438L, key).invoke(null, args);
    }
    catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // Reads one field of the returned box by reflection and casts it to String, so the Object this
    // method returns is a String or null.
    return (String)ReflectionBridge.findField(-1433558802266540047L, key).get(box);
  }

  // Dispatches reflectively with an args holder, then invokes a method on the returned holder.
  public static Object invokeWithVarargs(long key, byte[] data, Callback first, Callback... others) throws Throwable {
    // All three tags come from the one key XORed with different constants, so a single key fixes
    // the walk step, the holder's tag and the follow-up call together.
    long zipTag = 0x79dd93b09ef6L ^ key;
    long walkTag = 0x75d330b8b76dL ^ key;
    long callTag = 0x3d4e0874c2dfL ^ key;
    // others, the tag and first are bundled in an ArgsHolder; if the caller passes no extra
    // callbacks, Java varargs makes others a zero-length array.
    Object[] args = ReflectionBridge.buildArgs(walkTag, data, new ArgsHolder(others, zipTag, first));
    ArgsHolder holder;
    try {
      holder = (ArgsHolder)ReflectionBridge.findMethod(5924355059433391607L, key).invoke(null, args);
    }
    catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // The follow-up call takes only the call tag and uses the returned holder as its receiver, so
    // it is an instance method and runs only after the first call succeeded.
    Object[] call = ReflectionBridge.buildArgs(callTag);
    try {
      return ReflectionBridge.findMethod(5922281506197417161L, key).invoke(holder, call);
    }
    catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
  }

  // Primary entry: streams tokens from the JSON parser and delegates to the callback.
  public static JsonVisitor walkJson(long seed, byte[] data, JsonVisitor callback)
    throws Throwable {
    // Derives the key passed down with the parser; the raw seed, not this key, selects the
    // reflective method below.
    long key = seed ^ 0x54fb45ab268dL;
    // gotoRes gates the whole walk: when it is zero no token is read, and the parser is only
    // opened and closed.
    int gotoRes = ControlFlags.readFlag();
    try {
      // The byte-array parser is closed after the walk on the normal path and, for a positive
      // seed, on the failure path too.
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        // Empty or whitespace-only input makes nextToken return null, so nothing is dispatched and
        // the untouched visitor is returned; otherwise the next level starts on the first token,
        // e.g. START_OBJECT for "{...}".
        if (gotoRes != 0 && parser.nextToken() != null) {
          // Argument order (name, parser, visitor, long) matches walkObject's parameters, with a
          // null name for the top level.
          Object[] args = ReflectionBridge.buildArgs(null, parser, callback, key);
          try {
            ReflectionBridge.findMethod(-1919346382211068448L, seed).invoke(null, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (Throwable ex) {
        // On failure the parser is only closed for a positive seed.
        if (seed > 0L && (gotoRes == 0 || parser != null)) {
          try {
            parser.close();
          }
          catch (Throwable closeEx) {
            // A failure while closing is attached as suppressed, so the first error is the one
            // that propagates.
            ex.addSuppressed(closeEx);
          }
        }
        // A SkipSignal raised anywhere below passes through this handler first and is then caught
        // by the outer handler, so an early stop still closes the parser when the seed is
        // positive.
        throw ex;
      }
      if (gotoRes == 0 || parser != null) {
        // Normal completion closes the parser here, outside the failure handler, so it is not
        // closed twice.
        parser.close();
      }
    }
    catch (SkipSignal ex) {
      // Intentionally swallowed - callback signaled to stop traversal early.
    }
    // The same visitor instance comes back whether the walk finished, stopped early through
    // SkipSignal or never started.
    return callback;
  }

  /**
   * Handles one object whose START_OBJECT is current: asks the visitor whether to enter, walks or
   * skips the members, then for a positive seed reports END_OBJECT and steps past it. Any other
   * current token, or for a positive seed a token other than END_OBJECT after the members, falls
   * through to the unexpected-token dispatch at the end.
   */
  private static void walkObject(String parentName, JsonParser parser, JsonVisitor callback, long seed) throws IOException {
    try {
      // Four keys come from one seed and four constants: key for the start hook, fieldsKey for the
      // member walk, endObjKey for the end hook and unexpectedKey for the error path.
      long key = seed ^ 0x17c79f9bb51eL;
      long fieldsKey = seed ^ 0xd8244a6884aL;
      long endObjKey = seed ^ 0x5b9b46533927L;
      long unexpectedKey = seed ^ 0xd87a0e12db9L;
      // A non-zero secondary flag bypasses the object branch and sends the current token straight
      // to the unexpected-token dispatch.
      int gotoResult = ControlFlags.readSecondaryFlag();
      JsonToken token = parser.currentToken();
      if (gotoResult == 0 && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionBridge.buildArgs(parentName, key);
        boolean proceed;
        try {
          // The start hook runs on the visitor as receiver with the parent name and key; true
          // walks the members, false skips them.
          proceed = (Boolean)ReflectionBridge.findMethod(-4336545788899967194L, seed).invoke(callback, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (proceed) {
          // Steps off START_OBJECT onto the first FIELD_NAME, or onto END_OBJECT for {}, which are
          // the two positions the member walk checks for.
          parser.nextToken();
          // Argument order (parser, visitor, long) matches walkFields' parameters.
          Object[] fieldsArgs = ReflectionBridge.buildArgs(parser, callback, fieldsKey);
          try {
            ReflectionBridge.findMethod(-4336493744928762961L, seed).invoke(null, fieldsArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        else {
          // skipChildren leaves the parser on the matching END_OBJECT, so a declined object
          // reaches the same end check as a walked one.
          parser.skipChildren();
        }

        // Re-read because the member walk or the skip moved the parser; walkFields returns while
        // still sitting on END_OBJECT, so that is the token normally seen here.
        token = parser.currentToken();
        // A non-positive seed ends the walk without checking the closing token.
        if (seed <= 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          Object[] endArgs = ReflectionBridge.buildArgs(parentName, endObjKey);
          boolean proceedEnd;
          try {
            // The end hook gets the same parent name as the start hook plus its own key, so the
            // visitor can pair the two calls.
            proceedEnd = (Boolean)ReflectionBridge.findMethod(-4336457781838314253L, seed).invoke(callback, endArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!proceedEnd) {
            // Declining at the end hook stops the whole walk, not only this object: SkipSignal
            // unwinds every nested level up to walkJson.
            throw new SkipSignal();
          }
          // Steps past END_OBJECT so the caller sees the next FIELD_NAME, the next array element
          // or the parent's closing token.
          parser.nextToken();
          return;
        }
      }

      // Reached for a token other than START_OBJECT, a non-zero flag, or a positive seed whose
      // post-member token is not END_OBJECT; the (long, JsonToken) order matches
      // reportUnexpectedToken's parameters.
      Object[] args = ReflectionBridge.buildArgs(unexpectedKey, token);
      try {
        ReflectionBridge.findMethod(-4336397208872979419L, seed).invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable ex) {
      // Catching Throwable routes checked reflective failures through sneakyThrow, so the method
      // keeps its IOException-only signature while SkipSignal and parse errors propagate as the
      // same objects.
      throw sneakyThrow(ex);
    }
  }

  /**
   * Walks the members of an object starting on the first FIELD_NAME or on END_OBJECT: each name is
   * captured, the parser moved to its value and the value dispatched with that name; with a
   * non-zero flag it returns while still on the closing token, leaving the end report to
   * walkObject.
   */
  private static void walkFields(JsonParser parser, JsonVisitor callback, long seed) throws IOException {
    try {
      long unexpectedKey = seed ^ 0x4718daf902d3L;
      // The key is split into three parts that visitValue reassembles: the top 32 bits, bits 16 to
      // 31, and the low 16 bits; for 0x0000000ABCDE1234 this gives 0xA, 0xBCDE and 0x1234.
      int unexpectedLong = (int)(unexpectedKey >>> 32);
      int unexpectedShort = (int)((unexpectedKey << 32) >>> 48);
      int unexpectedByte = (int)((unexpectedKey << 48) >>> 48);
      long visitKey = seed ^ 0x5e447a5f3L;
      // With a zero flag the do-while body runs exactly once and the end-token branch cannot be
      // taken, so the current token gets a single dispatch.
      int gotoResult = ControlFlags.readFlag();
      // This loop moves the parser itself only by the nextToken after a field name; everything
      // else is moved by the dispatched calls, and the loop ends on a closing token or by an
      // exception.
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          // The name is captured before nextToken, because afterwards the parser sits on the
          // value.
          String fieldName = parser.getCurrentName();
          parser.nextToken();
          // Argument order (int, short, String, JsonParser, int, JsonVisitor) matches visitValue's
          // parameters; the middle part is cast to short, so 0xBCDE arrives as -17186.
          Object[] args = ReflectionBridge.buildArgs(unexpectedLong, (short)unexpectedShort, fieldName, parser,
                                                     unexpectedByte, callback);
          try {
            ReflectionBridge.findMethod(5447188220539863400L, seed).invoke(null, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // END_ARRAY also ends the walk, but only for a positive seed.
        else if (gotoResult != 0 && (token == JsonToken.END_OBJECT || seed > 0L && token == JsonToken.END_ARRAY)) {
          // Returns without advancing, so the caller's own end check still sees the closing token.
          return;
        }
        else {
          // Any other token is dispatched with visitKey; the (long, JsonToken) order matches
          // reportUnexpectedToken's parameters.
          Object[] args = ReflectionBridge.buildArgs(visitKey, token);
          try {
            ReflectionBridge.findMethod(5447112772972706927L, seed).invoke(null, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      while (gotoResult != 0);
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Handles the value under the current token, either for a named member or for an array element
   * whose name is null. Scalars go to the visitor's value hook and are stepped past, objects and
   * arrays are dispatched onward, and anything left over becomes a message built from a decoded
   * prefix and the token name.
   */
  private static void visitValue(int highTag, short shortTag, String parentName, JsonParser parser, int lowTag,
                                 JsonVisitor callback) throws IOException {
    try {
      // Rebuilds the 64-bit key from the three parts, with the shifts stripping the short's sign
      // extension: (long)(short)0xBCDE is 0xFFFFFFFFFFFFBCDE, <<48 gives 0xBCDE000000000000, >>>32
      // gives 0x00000000BCDE0000, so with 0xA and 0x1234 the key is again 0x0000000ABCDE1234.
      long unexpectedKey = (long)highTag << 32 | (long)shortTag << 48 >>> 32 | (long)lowTag << 48 >>> 48;
      // The three branch keys come from the rebuilt key, which also selects each reflective method
      // below.
      long scalarKey = unexpectedKey ^ 0x1d943a63f051L;
      long objKey = unexpectedKey ^ 0x4a9a9e5f8a99L;
      long arrayKey = unexpectedKey ^ 0x7646d8ef8302L;
      int gotoResult = ControlFlags.readSecondaryFlag();
      JsonToken token = parser.currentToken();
      // isScalarValue is true for strings, numbers, booleans and null, so getText yields the
      // literal text, e.g. "42", "true" or "null".
      if (gotoResult == 0 && token.isScalarValue()) {
        Object[] args = ReflectionBridge.buildArgs(scalarKey, parentName, parser.getText());
        boolean proceed;
        try {
          // The value hook runs on the visitor with key, name and text; false stops the whole walk
          // through SkipSignal.
          proceed = (Boolean)ReflectionBridge.findMethod(5280987944994332534L, unexpectedKey).invoke(callback, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!proceed) {
          throw new SkipSignal();
        }
        // Steps past the scalar so walkFields or walkArray sees the next FIELD_NAME, element or
        // closing token.
        parser.nextToken();
        return;
      }

      // Containers take this branch only when the flag is zero and the middle key part is
      // non-negative, i.e. bit 31 of the key is clear; 0xBCDE has its top bit set, so that key
      // takes the else branch instead.
      if (gotoResult == 0 && shortTag >= 0) {
        if (token == JsonToken.START_OBJECT) {
          // Argument order (String, JsonParser, JsonVisitor, long) matches walkObject's
          // parameters, so the nested object keeps the member's name.
          Object[] args = ReflectionBridge.buildArgs(parentName, parser, callback, objKey);
          try {
            ReflectionBridge.findMethod(5280755077640118772L, unexpectedKey).invoke(null, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Returns straight after the dispatch; stepping past END_OBJECT is left to the
          // dispatched walk.
          return;
        }

        // A negative high tag ends the visit silently.
        if (highTag < 0) {
          return;
        }

        if (token == JsonToken.START_ARRAY) {
          // Argument order (String, long, JsonParser, JsonVisitor) matches walkArray's parameters,
          // with arrayKey in the long slot.
          Object[] args = ReflectionBridge.buildArgs(parentName, arrayKey, parser, callback);
          try {
            ReflectionBridge.findMethod(5280942944709713198L, unexpectedKey).invoke(null, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
      }
      else if (token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionBridge.buildArgs(parentName, arrayKey, parser, callback);
        try {
          ReflectionBridge.findMethod(5280942944709713198L, unexpectedKey).invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // With a zero flag this ends the visit; otherwise control falls through to the message
        // dispatch after the container has been handled.
        if (gotoResult == 0) {
          return;
        }
      }

      // Joins a decoded prefix with token.name(), the enum constant name such as START_ARRAY, and
      // hands that one string to a reflective call; the single-String shape matches fail.
      Object[] args = ReflectionBridge.buildArgs(
        decodeString(-136574940 - -(char)-20393, -136574940 - -(char)-31625, (int)unexpectedKey) + token.name());
      try {
        ReflectionBridge.findMethod(5280602771974057087L, unexpectedKey).invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Handles one array whose START_ARRAY is current: asks the visitor whether to enter, then
   * dispatches each element with a null name until END_ARRAY, or skips the array, and for a
   * non-negative seed reports END_ARRAY and steps past it.
   */
  private static void walkArray(String fieldName, long seed, JsonParser parser, JsonVisitor callback)
    throws IOException {
    try {
      long mixed = seed ^ 0xfaee7da2efdL;
      // The start hook's key is split as in walkFields: high 32 bits, bits 16 to 31 passed as a
      // short, low 16 bits.
      int stackHi = (int)(mixed >>> 32);
      int stackNarrow = (int)((mixed << 32) >>> 48);
      int stackLo = (int)((mixed << 48) >>> 48);
      // entryMixed is split the same way for the per-element dispatch, whose argument shape is the
      // one visitValue takes.
      long entryMixed = seed ^ 0x7646d8ef8302L;
      int argHi = (int)(entryMixed >>> 32);
      int argNarrow = (int)((entryMixed << 32) >>> 48);
      int argLo = (int)((entryMixed << 48) >>> 48);
      long elKey = seed ^ 0x56fd7ef83326L;
      long unexpectedKey = seed ^ 0x315be6512422L;
      // A non-zero secondary flag bypasses the array branch and sends the current token to the
      // unexpected-token dispatch.
      int gotoResult = ControlFlags.readSecondaryFlag();
      JsonToken token = parser.currentToken();
      if (gotoResult == 0 && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionBridge.buildArgs(stackHi, (short)stackNarrow, fieldName, stackLo);
        boolean proceed;
        try {
          // The start hook receives the split key parts around the field name; true walks the
          // elements, false skips them.
          proceed = (Boolean)ReflectionBridge.findMethod(-3870362353679975785L, seed).invoke(callback, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (proceed) {
          // Steps onto the first element or, for [], straight onto END_ARRAY, so the loop below
          // runs zero times.
          parser.nextToken();
          // The loop never advances the parser itself; each element dispatch leaves it on the next
          // element or on END_ARRAY.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Elements have no name, so a null fills the name slot and the visitor receives null
            // as the name in each element's value hook.
            Object[] elementArgs = ReflectionBridge.buildArgs(argHi, (short)argNarrow, null, parser,
                                                              argLo, callback);
            try {
              ReflectionBridge.findMethod(-3870424358058065735L, seed).invoke(null, elementArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        else {
          // skipChildren moves to the matching END_ARRAY, so the declined path reaches the same
          // end check.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // A negative seed ends the walk without checking the closing token.
        if (seed < 0L) {
          return;
        }
        // Unlike walkObject, which stops for seed <= 0, a zero seed here still reaches this end
        // check.
        if (token == JsonToken.END_ARRAY) {
          Object[] endArgs = ReflectionBridge.buildArgs(fieldName, elKey);
          boolean proceedEnd;
          try {
            // The end hook gets the same field name as the start hook plus its own key.
            proceedEnd = (Boolean)ReflectionBridge.findMethod(-3870334041496612191L, seed).invoke(callback, endArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!proceedEnd) {
            // Declining at the end of the array stops the entire walk through SkipSignal.
            throw new SkipSignal();
          }
          // Steps past END_ARRAY so the caller sees the next sibling or its own closing token.
          parser.nextToken();
          return;
        }
      }

      // Reached for a token other than START_ARRAY, a non-zero flag, or a non-negative seed whose
      // token after the elements is not END_ARRAY.
      Object[] args = ReflectionBridge.buildArgs(unexpectedKey, token);
      try {
        ReflectionBridge.findMethod(-3870499273047966274L, seed).invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Builds a message from a decoded prefix plus the token's enum name and passes it to a
   * reflective call selected by argKey; the int cast keeps only the low 32 bits of argKey for
   * decoding the prefix.
   */
  private static void reportUnexpectedToken(long argKey, JsonToken token) throws IOException {
    try {
      Object[] args = ReflectionBridge.buildArgs(
        decodeString(-916310370 - 5956, 916310370 + 11959, (int)argKey) + token.name());
      try {
        ReflectionBridge.findMethod(-1267693873505088673L, argKey).invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static void fail(String message) throws IOException {
    // Always throws; since only IOException is declared, DecodeException is either an IOException
    // subtype or unchecked.
    throw new DecodeException(message);
  }

  static {
    // Fills strings with encoded entries, one per slot of a two-slot array, and leaves
    // decodedStrings empty so decodeString decodes each entry lazily on first use.
    String[] data = new String[2];
    int offset = 0;
    String encoded = "";
    int lim = encoded.length();
    // generator holds the length of the block being read; the first block's length is fixed at 17,
    // and each later block is preceded in the encoded text by a char giving its length.
    char generator = '\u0011';
    int counter = -1;
    while (true) {
      ++counter;
      char[] block = encoded.substring(counter, counter + generator).toCharArray();
      int i = 0;
      do {
        int mask;
        // Each char is XORed with a mask chosen by its position modulo 7; the value actually
        // applied is 66 ^ mask.
        switch (i % 7) {
          case 0:
            mask = 86;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 65;
            break;
          case 5:
            mask = 54;
            break;
          default:
            mask = 81;
            break;
        }
        block[i] = (char)(block[i] ^ (66 ^ mask));
        i++;
      }
      while (i < block.length);

      // offset is the next free slot in data; interning makes equal entries share one instance.
      data[offset++] = new String(block).intern();
      // counter moves onto the length char of the next block; the loop ends once that position
      // reaches the end of the encoded text.
      if ((counter += generator) >= lim) {
        break;
      }
      generator = encoded.charAt(counter);
    }

    // decodedStrings starts all null and serves as the cache that decodeString fills.
    strings = data;
    decodedStrings = new String[2];
  }

  /**
   * First-stage entries, still encoded, indexed by the slot that decodeString computes.
   */
  private static final String[] strings;
  /**
   * Per-slot cache of fully decoded, interned strings; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  private static Throwable unwrap(Throwable ex) {
    return ex;
  }

  /**
   * Picks a slot from the keys, decodes that entry once with a keyed running XOR and caches it;
   * the cache is keyed by slot only, so later calls mapping to the same slot get the cached string
   * even with a different charKey.
   */
  private static String decodeString(int indexKey, int charKey, int callerKey) {
    // Only the low 16 bits of indexKey ^ callerKey ^ 0xfffff576 form the slot, which must land on
    // 0 or 1 for the two-slot arrays.
    int cracked = (indexKey ^ callerKey ^ 0xfffff576) & 0xffff;
    if (decodedStrings[cracked] == null) {
      char[] chars = strings[cracked].toCharArray();
      int keySample;
      // The low byte of the entry's first char picks a key byte from a 256-case table; that first
      // char is then decoded like the rest.
      switch (chars[0] & 255) {
        case 0:
          keySample = 81;
          break;
        case 1:
          keySample = 185;
          break;
        case 2:
          keySample = 158;
          break;
        case 3:
          keySample = 68;
          break;
        case 4:
          keySample = 167;
          break;
        case 5:
          keySample = 78;
          break;
        case 6:
          keySample = 126;
          break;
        case 7:
          keySample = 59;
          break;
        case 8:
          keySample = 184;
          break;
        case 9:
          keySample = 49;
          break;
        case 10:
          keySample = 136;
          break;
        case 11:
          keySample = 118;
          break;
        case 12:
          keySample = 17;
          break;
        case 13:
          keySample = 55;
          break;
        case 14:
          keySample = 229;
          break;
        case 15:
          keySample = 18;
          break;
        case 16:
          keySample = 14;
          break;
        case 17:
          keySample = 128;
          break;
        case 18:
          keySample = 39;
          break;
        case 19:
          keySample = 19;
          break;
        case 20:
          keySample = 179;
          break;
        case 21:
          keySample = 53;
          break;
        case 22:
          keySample = 168;
          break;
        case 23:
          keySample = 231;
          break;
        case 24:
          keySample = 195;
          break;
        case 25:
          keySample = 91;
          break;
        case 26:
          keySample = 235;
          break;
        case 27:
          keySample = 196;
          break;
        case 28:
          keySample = 162;
          break;
        case 29:
          keySample = 111;
          break;
        case 30:
          keySample = 45;
          break;
        case 31:
          keySample = 30;
          break;
        case 32:
          keySample = 1;
          break;
        case 33:
          keySample = 234;
          break;
        case 34:
          keySample = 205;
          break;
        case 35:
          keySample = 134;
          break;
        case 36:
          keySample = 77;
          break;
        case 37:
          keySample = 216;
          break;
        case 38:
          keySample = 90;
          break;
        case 39:
          keySample = 101;
          break;
        case 40:
          keySample = 103;
          break;
        case 41:
          keySample = 47;
          break;
        case 42:
          keySample = 40;
          break;
        case 43:
          keySample = 72;
          break;
        case 44:
          keySample = 155;
          break;
        case 45:
          keySample = 142;
          break;
        case 46:
          keySample = 110;
          break;
        case 47:
          keySample = 156;
          break;
        case 48:
          keySample = 206;
          break;
        case 49:
          keySample = 27;
          break;
        case 50:
          keySample = 73;
          break;
        case 51:
          keySample = 25;
          break;
        case 52:
          keySample = 232;
          break;
        case 53:
          keySample = 54;
          break;
        case 54:
          keySample = 6;
          break;
        case 55:
          keySample = 75;
          break;
        case 56:
          keySample = 148;
          break;
        case 57:
          keySample = 76;
          break;
        case 58:
          keySample = 153;
          break;
        case 59:
          keySample = 32;
          break;
        case 60:
          keySample = 214;
          break;
        case 61:
          keySample = 87;
          break;
        case 62:
          keySample = 152;
          break;
        case 63:
          keySample = 33;
          break;
        case 64:
          keySample = 228;
          break;
        case 65:
          keySample = 242;
          break;
        case 66:
          keySample = 70;
          break;
        case 67:
          keySample = 115;
          break;
        case 68:
          keySample = 92;
          break;
        case 69:
          keySample = 124;
          break;
        case 70:
          keySample = 233;
          break;
        case 71:
          keySample = 141;
          break;
        case 72:
          keySample = 207;
          break;
        case 73:
          keySample = 245;
          break;
        case 74:
          keySample = 159;
          break;
        case 75:
          keySample = 24;
          break;
        case 76:
          keySample = 85;
          break;
        case 77:
          keySample = 194;
          break;
        case 78:
          keySample = 251;
          break;
        case 79:
          keySample = 109;
          break;
        case 80:
          keySample = 252;
          break;
        case 81:
          keySample = 212;
          break;
        case 82:
          keySample = 197;
          break;
        case 83:
          keySample = 65;
          break;
        case 84:
          keySample = 165;
          break;
        case 85:
          keySample = 254;
          break;
        case 86:
          keySample = 66;
          break;
        case 87:
          keySample = 46;
          break;
        case 88:
          keySample = 240;
          break;
        case 89:
          keySample = 178;
          break;
        case 90:
          keySample = 79;
          break;
        case 91:
          keySample = 210;
          break;
        case 92:
          keySample = 56;
          break;
        case 93:
          keySample = 253;
          break;
        case 94:
          keySample = 132;
          break;
        case 95:
          keySample = 200;
          break;
        case 96:
          keySample = 121;
          break;
        case 97:
          keySample = 236;
          break;
        case 98:
          keySample = 219;
          break;
        case 99:
          keySample = 58;
          break;
        case 100:
          keySample = 5;
          break;
        case 101:
          keySample = 192;
          break;
        case 102:
          keySample = 237;
          break;
        case 103:
          keySample = 23;
          break;
        case 104:
          keySample = 203;
          break;
        case 105:
          keySample = 100;
          break;
        case 106:
          keySample = 133;
          break;
        case 107:
          keySample = 21;
          break;
        case 108:
          keySample = 239;
          break;
        case 109:
          keySample = 107;
          break;
        case 110:
          keySample = 93;
          break;
        case 111:
          keySample = 186;
          break;
        case 112:
          keySample = 161;
          break;
        case 113:
          keySample = 26;
          break;
        case 114:
          keySample = 170;
          break;
        case 115:
          keySample = 218;
          break;
        case 116:
          keySample = 241;
          break;
        case 117:
          keySample = 2;
          break;
        case 118:
          keySample = 3;
          break;
        case 119:
          keySample = 176;
          break;
        case 120:
          keySample = 249;
          break;
        case 121:
          keySample = 71;
          break;
        case 122:
          keySample = 150;
          break;
        case 123:
          keySample = 157;
          break;
        case 124:
          keySample = 146;
          break;
        case 125:
          keySample = 151;
          break;
        case 126:
          keySample = 106;
          break;
        case 127:
          keySample = 86;
          break;
        case 128:
          keySample = 211;
          break;
        case 129:
          keySample = 16;
          break;
        case 130:
          keySample = 12;
          break;
        case 131:
          keySample = 120;
          break;
        case 132:
          keySample = 137;
          break;
        case 133:
          keySample = 226;
          break;
        case 134:
          keySample = 131;
          break;
        case 135:
          keySample = 35;
          break;
        case 136:
          keySample = 238;
          break;
        case 137:
          keySample = 48;
          break;
        case 138:
          keySample = 164;
          break;
        case 139:
          keySample = 139;
          break;
        case 140:
          keySample = 183;
          break;
        case 141:
          keySample = 104;
          break;
        case 142:
          keySample = 22;
          break;
        case 143:
          keySample = 50;
          break;
        case 144:
          keySample = 4;
          break;
        case 145:
          keySample = 108;
          break;
        case 146:
          keySample = 173;
          break;
        case 147:
          keySample = 175;
          break;
        case 148:
          keySample = 213;
          break;
        case 149:
          keySample = 61;
          break;
        case 150:
          keySample = 9;
          break;
        case 151:
          keySample = 11;
          break;
        case 152:
          keySample = 160;
          break;
        case 153:
          keySample = 248;
          break;
        case 154:
          keySample = 15;
          break;
        case 155:
          keySample = 223;
          break;
        case 156:
          keySample = 199;
          break;
        case 157:
          keySample = 181;
          break;
        case 158:
          keySample = 217;
          break;
        case 159:
          keySample = 52;
          break;
        case 160:
          keySample = 191;
          break;
        case 161:
          keySample = 64;
          break;
        case 162:
          keySample = 202;
          break;
        case 163:
          keySample = 96;
          break;
        case 164:
          keySample = 224;
          break;
        case 165:
          keySample = 230;
          break;
        case 166:
          keySample = 62;
          break;
        case 167:
          keySample = 130;
          break;
        case 168:
          keySample = 31;
          break;
        case 169:
          keySample = 13;
          break;
        case 170:
          keySample = 177;
          break;
        case 171:
          keySample = 190;
          break;
        case 172:
          keySample = 102;
          break;
        case 173:
          keySample = 138;
          break;
        case 174:
          keySample = 180;
          break;
        case 175:
          keySample = 220;
          break;
        case 176:
          keySample = 117;
          break;
        case 177:
          keySample = 95;
          break;
        case 178:
          keySample = 227;
          break;
        case 179:
          keySample = 166;
          break;
        case 180:
          keySample = 63;
          break;
        case 181:
          keySample = 38;
          break;
        case 182:
          keySample = 20;
          break;
        case 183:
          keySample = 83;
          break;
        case 184:
          keySample = 125;
          break;
        case 185:
          keySample = 255;
          break;
        case 186:
          keySample = 8;
          break;
        case 187:
          keySample = 127;
          break;
        case 188:
          keySample = 42;
          break;
        case 189:
          keySample = 201;
          break;
        case 190:
          keySample = 198;
          break;
        case 191:
          keySample = 44;
          break;
        case 192:
          keySample = 105;
          break;
        case 193:
          keySample = 123;
          break;
        case 194:
          keySample = 0;
          break;
        case 195:
          keySample = 250;
          break;
        case 196:
          keySample = 145;
          break;
        case 197:
          keySample = 189;
          break;
        case 198:
          keySample = 225;
          break;
        case 199:
          keySample = 57;
          break;
        case 200:
          keySample = 10;
          break;
        case 201:
          keySample = 149;
          break;
        case 202:
          keySample = 215;
          break;
        case 203:
          keySample = 244;
          break;
        case 204:
          keySample = 80;
          break;
        case 205:
          keySample = 114;
          break;
        case 206:
          keySample = 36;
          break;
        case 207:
          keySample = 122;
          break;
        case 208:
          keySample = 116;
          break;
        case 209:
          keySample = 129;
          break;
        case 210:
          keySample = 88;
          break;
        case 211:
          keySample = 140;
          break;
        case 212:
          keySample = 43;
          break;
        case 213:
          keySample = 169;
          break;
        case 214:
          keySample = 187;
          break;
        case 215:
          keySample = 209;
          break;
        case 216:
          keySample = 147;
          break;
        case 217:
          keySample = 188;
          break;
        case 218:
          keySample = 208;
          break;
        case 219:
          keySample = 247;
          break;
        case 220:
          keySample = 94;
          break;
        case 221:
          keySample = 174;
          break;
        case 222:
          keySample = 82;
          break;
        case 223:
          keySample = 98;
          break;
        case 224:
          keySample = 144;
          break;
        case 225:
          keySample = 163;
          break;
        case 226:
          keySample = 135;
          break;
        case 227:
          keySample = 204;
          break;
        case 228:
          keySample = 246;
          break;
        case 229:
          keySample = 41;
          break;
        case 230:
          keySample = 89;
          break;
        case 231:
          keySample = 37;
          break;
        case 232:
          keySample = 119;
          break;
        case 233:
          keySample = 221;
          break;
        case 234:
          keySample = 154;
          break;
        case 235:
          keySample = 143;
          break;
        case 236:
          keySample = 7;
          break;
        case 237:
          keySample = 34;
          break;
        case 238:
          keySample = 74;
          break;
        case 239:
          keySample = 243;
          break;
        case 240:
          keySample = 113;
          break;
        case 241:
          keySample = 60;
          break;
        case 242:
          keySample = 99;
          break;
        case 243:
          keySample = 193;
          break;
        case 244:
          keySample = 28;
          break;
        case 245:
          keySample = 84;
          break;
        case 246:
          keySample = 171;
          break;
        case 247:
          keySample = 97;
          break;
        case 248:
          keySample = 51;
          break;
        case 249:
          keySample = 172;
          break;
        case 250:
          keySample = 67;
          break;
        case 251:
          keySample = 29;
          break;
        case 252:
          keySample = 69;
          break;
        case 253:
          keySample = 112;
          break;
        case 254:
          keySample = 222;
          break;
        default:
          keySample = 182;
          break;
      }
      // charKey and callerKey combine into one value whose low byte starts the even-position key,
      // minus the table byte modulo 256: low byte 10 with table byte 30 gives 10 - 30 + 256 = 236.
      int mixedKey = charKey ^ callerKey;
      int evenKey = (mixedKey & 255) - keySample;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // (mixedKey & 65535) >>> 8 takes bits 8 to 15, e.g. 0x12AB gives 0x12 = 18, and the same
      // subtraction modulo 256 applies.
      int oddKey = ((mixedKey & 65535) >>> 8) - keySample;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so the two interleaved streams are
      // decoded independently.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // The key is rotated right by 3 within a byte and XORed with the just-decoded char, so
          // each output depends on all earlier ones in its stream: key 1 rotates to 32, and with
          // decoded char 0x41 the next key is 32 ^ 65 = 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      String decoded = new String(chars);
      String interned = decoded.intern();
      // Caching the interned result means repeated calls for this slot return the identical String
      // instance.
      decodedStrings[cracked] = interned;
    }
    return decodedStrings[cracked];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original throwable is thrown as is; callers write throw
    // sneakyThrow(ex) so the compiler sees the path end, and T is inferred as RuntimeException,
    // which keeps checked exceptions off their throws clauses.
    throw (T)thrown;
  }
}
