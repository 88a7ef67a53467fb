/*
 * Parses JSON bytes with Jackson's streaming parser by recursive descent and reports each object,
 * array and scalar value to a handler. Nearly every call goes through reflection:
 * ReflectiveCalls.args builds an argument array, ReflectiveCalls.method resolves a Method from a
 * fixed numeric id and the current key, and InvocationTargetException is unwrapped so the callee's
 * own exception propagates. The argument lists match the shapes of the private readers, so
 * parseDocument, readScalarValue, readObjectValue, readObjectFields and readArrayElements appear
 * to hand the parser to one another this way. Each passes on a long key xored with a per-site
 * constant. A false answer from a handler callback raises StopParsingException, which
 * parseDocument absorbs before returning the handler. Strings built for error messages are cached
 * in a static array that every call shares.
 */
package com.intellij.ide.assets;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonReflectiveParser {
  /**
   * Holds each table segment after the first xor pass in the static block; decodeString reads it
   * by index as the input to its second pass.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as encodedStrings and filled lazily: a slot stays null until decodeString first
   * resolves that index, and later calls return the stored string.
   */
  private static final String[] decodedStrings;

  static {
    // Only two slots, so the table must split into at most two segments; a third would overflow
    // stringArray[n++].
    String[] stringArray = new String[2];
    int n = 0;
    String string = "";
    int n2 = "".length();
    char n4 = '\u0011';
    // n3 starts one before the table, so the first increment lands on offset 0 and the first
    // segment's length comes from n4's starting value rather than from a prefix character.
    int n3 = -1;
    // the table is a sequence of length-prefixed segments
    while (true) {
      // On later passes this skips the length character read at the end of the previous pass.
      ++n3;
      // Copies n4 characters from the current offset into a fresh array that the inner loop
      // rewrites in place.
      char[] cArray = string.substring(n3, n3 + n4).toCharArray();
      int n5 = 0;
      // every character is xored with 18 and a seven-entry key
      do {
        int n6;
        // The key cycles with period seven, so position 8 takes the same case as position 1, since
        // 8 % 7 = 1.
        switch (n5 % 7) {
          case 0: {
            n6 = 33;
            break;
          }
          case 1: {
            n6 = 24;
            break;
          }
          case 2: {
            n6 = 114;
            break;
          }
          case 3: {
            n6 = 47;
            break;
          }
          case 4: {
            n6 = 76;
            break;
          }
          case 5: {
            n6 = 9;
            break;
          }
          default: {
            n6 = 13;
          }
        }
        cArray[n5] = (char) (cArray[n5] ^ (18 ^ n6));
        ++n5;
      } while (n5 < cArray.length);
      // Interning makes equal segments share one String instance.
      stringArray[n++] = new String(cArray).intern();
      // Moves the offset past the segment just handled; once it reaches the table length n2 no
      // further length prefix remains and the loop ends.
      if ((n3 += n4) >= n2) {
        break;
      }
      // The character right after a segment is read by its char code as the next segment's length.
      n4 = string.charAt(n3);
    }
    encodedStrings = stringArray;
    decodedStrings = new String[2];
  }

  /**
   * Forwards data, listener, a null and a key derived from key to the static method that
   * ReflectiveCalls.method resolves from a fixed id, and returns what that method returns.
   * Unwrapping InvocationTargetException lets the callee's own exception, checked or not, reach
   * the caller as if the call were direct, which is why the method declares Throwable.
   */
  public static Object invokeDecoded(long key, byte[] data, Listener listener) throws Throwable {
    // Argument lists in this class carry keys xored with a per-site constant, while
    // ReflectiveCalls.method receives the key as it came in.
    Object[] objectArray = ReflectiveCalls.args(data, listener, null, key ^ 0x38744168499eL);
    Method method = ReflectiveCalls.method(-8587365545017760369L, key);
    try {
      return method.invoke(null, objectArray);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
  }

  /**
   * Runs a parse with a new StringHolder built from name, a derived key and listener, through a
   * static method whose argument list matches parseDocument. It then reads one field from the
   * holder that call returns and returns that field as a String. The casts throw
   * ClassCastException if the call returns something other than a StringHolder or the field does
   * not hold a String.
   */
  public static Object readStringField(byte[] data, Listener listener, String name, long key) throws Throwable {
    Object[] objectArray = ReflectiveCalls.args(data, new StringHolder(name, key ^ 0x69c5105bdd38L, listener), key ^ 0x3e63194a9b05L);
    Method method = ReflectiveCalls.method(-4139473028095146027L, key);
    Object h;
    try {
      h = method.invoke(null, objectArray);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    StringHolder stringHolder = (StringHolder) h;
    // The field is resolved by id and key and read only after the reflective parse call has
    // returned, so it shows the holder's state at the end of parsing.
    return (String) ReflectiveCalls.field(-4139385378444734266L, key).get(stringHolder);
  }

  /**
   * Works in two stages. It first parses data into a new ReflectiveParsingHandler that wraps the
   * listener array, a derived key and the single listener. It then calls a method on the handler
   * that the parse returned, passing only a third derived key, and returns that method's result.
   */
  public static Object invokeWithVarargs(long key, byte[] data, Listener listener, Listener ... listenerArray) throws Throwable {
    // All three derived keys come from the same incoming key with different constants and are
    // computed before either call, so each stage gets its own value.
    long l = key ^ 0x3a622ee76934L;
    long l2 = key ^ 0x60d011f078b0L;
    long l3 = key ^ 0x17ba96be8e48L;
    Object[] objectArray = ReflectiveCalls.args(data, new ReflectiveParsingHandler(listenerArray, l, listener), l2);
    Method method = ReflectiveCalls.method(2682172327712449632L, key);
    Object h;
    try {
      h = method.invoke(null, objectArray);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
    // The cast assumes the first call hands back a ReflectiveParsingHandler, as parseDocument does
    // when it returns the handler it was given.
    ReflectiveParsingHandler reflectiveParsingHandler = (ReflectiveParsingHandler) h;
    Object[] objectArray2 = ReflectiveCalls.args(l3);
    Method method2 = ReflectiveCalls.method(2682308351228559416L, key);
    try {
      // The parse result is the receiver here, so the second call works on the handler after the
      // whole document has been read.
      return method2.invoke(reflectiveParsingHandler, objectArray2);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
  }

  /**
   * Creates a Jackson parser over the whole byte array and moves it to the first token. If there
   * is a token, it passes a null name, the parser, the handler and a derived key to a static
   * method whose argument list matches readScalarValue. It returns the handler it was given,
   * whether the parse ran to the end, found no tokens or was stopped early by a callback.
   */
  private static JsonHandler parseDocument(byte[] data, JsonHandler handler, long key) throws Throwable {
    long l = key ^ 0x717ac22f61a4L;
    // The code only compares this value with null; when it is null, no value is read and the
    // parser is simply closed.
    String string = BuildStrings.flag();
    try {
      // A failure from createParser is outside the inner try, so it propagates at once with no
      // close attempt, since no parser exists yet.
      JsonParser jsonParser = new JsonFactory().createParser(data);
      try {
        // nextToken returns null when the input holds no token at all, so nothing is reported and
        // the handler comes back unchanged by this method.
        if (string != null && jsonParser.nextToken() != null) {
          Object[] objectArray = ReflectiveCalls.args(null, jsonParser, handler, l);
          Method method = ReflectiveCalls.method(6740017558180241607L, key);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            // The unwrap matters here: without it, a StopParsingException thrown deep in the
            // reflective calls would arrive as InvocationTargetException and miss the outer catch.
            throw invocationTargetException.getTargetException();
          }
        }
      }
      catch (Throwable throwable) {
        // For a non-negative key, a failed parse still closes the parser, and a second failure
        // from close is attached as suppressed so that the original exception is the one rethrown.
        if (key >= 0L && (string == null || jsonParser != null)) {
          try {
            jsonParser.close();
          }
          catch (Throwable suppressed) {
            throwable.addSuppressed(suppressed);
          }
        }
        // This also rethrows StopParsingException, which the outer catch then turns into a normal
        // return after the parser has been closed.
        throw throwable;
      }
      // On the normal path the parser is closed here, and an IOException from close propagates to
      // the caller instead of being suppressed.
      if (string == null || jsonParser != null) {
        jsonParser.close();
      }
    }
    catch (StopParsingException stopParsingException) {
      // the handler asked to stop parsing
    }
    return handler;
  }

  /**
   * Reads a value that is expected to be an object. A boolean instance callback receives a derived
   * key and the field name and decides whether to enter the object. On false, skipChildren jumps
   * to the matching END_OBJECT; on true, the parser steps to the first field and control passes to
   * a static method whose argument list matches readObjectFields. Either way END_OBJECT is then
   * reported through a second boolean callback and consumed, so the caller sees the token after
   * the object.
   */
  private static void readObjectValue(String name, JsonParser parser, JsonHandler handler, long l) throws IOException {
    try {
      long l2 = l ^ 0x58c7dfca1574L;
      long l3 = l ^ 0x22167e39010cL;
      long l4 = l ^ 0x137a06881b78L;
      long l5 = l ^ 0x1440d8c7f18dL;
      String string = BuildStrings.flag();
      JsonToken jsonToken = parser.currentToken();
      // Any token other than START_OBJECT goes to the call at the bottom, whose argument list
      // matches throwUnexpectedToken.
      if (string != null && jsonToken == JsonToken.START_OBJECT) {
        boolean bl;
        Object[] objectArray = ReflectiveCalls.args(l2, name);
        Method method = ReflectiveCalls.method(4335319374339325791L, l);
        try {
          bl = (Boolean) method.invoke(handler, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (!bl) {
          // skipChildren leaves the matching END_OBJECT current, so the end check below also
          // covers objects the handler declined.
          parser.skipChildren();
        } else {
          // Moves onto the first FIELD_NAME, or straight to END_OBJECT for an empty object, a case
          // the field reader returns from at once.
          parser.nextToken();
          Object[] objectArray2 = ReflectiveCalls.args(parser, l3, handler);
          Method method2 = ReflectiveCalls.method(4335500591208537451L, l);
          try {
            method2.invoke(null, objectArray2);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        // Read again because the field reader has moved the parser; it should now rest on this
        // object's END_OBJECT.
        jsonToken = parser.currentToken();
        // The end check and its callback run only for a positive key; otherwise the method returns
        // with whatever token the body left current.
        if (l > 0L) {
          if (jsonToken == JsonToken.END_OBJECT) {
            boolean bl2;
            Object[] objectArray3 = ReflectiveCalls.args(name, l4);
            Method method3 = ReflectiveCalls.method(4335473067576028386L, l);
            try {
              bl2 = (Boolean) method3.invoke(handler, objectArray3);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (!bl2) {
              // A false answer ends the whole parse, not just this object: the exception passes up
              // through every reader to parseDocument.
              throw new StopParsingException();
            }
            // Steps past END_OBJECT so that the enclosing field or element loop finds its next
            // token.
            parser.nextToken();
            return;
          }
          Object[] objectArray4 = ReflectiveCalls.args(jsonToken, l5);
          Method method4 = ReflectiveCalls.method(4335679072861892949L, l);
          try {
            method4.invoke(null, objectArray4);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        return;
      }
      Object[] objectArray = ReflectiveCalls.args(jsonToken, l5);
      Method method = ReflectiveCalls.method(4335679072861892949L, l);
      try {
        method.invoke(null, objectArray);
        return;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // sneakyThrow lets checked exceptions from the reflective calls leave a method that declares
      // only IOException, without wrapping them.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Walks the fields of an object whose parser rests on the first FIELD_NAME or on the closing
   * END_OBJECT. For each field it keeps the name, steps onto the value and passes the name,
   * parser, handler and a derived key to a static method whose argument list matches
   * readScalarValue. That reader must leave the parser past the value so that the next pass finds
   * the next FIELD_NAME or END_OBJECT. Any other token is sent to the unexpected-token call.
   */
  private static void readObjectFields(JsonParser parser, long l, JsonHandler handler) throws IOException {
    try {
      long l2 = l ^ 0x255f5378e8e4L;
      long l3 = l ^ 0x3656a6fef081L;
      String string = BuildStrings.flag();
      do {
        JsonToken jsonToken = parser.currentToken();
        if (jsonToken == JsonToken.FIELD_NAME) {
          String string2 = parser.currentName();
          // After this step the value's first token is current, which is what the value reader
          // expects on entry.
          parser.nextToken();
          Object[] objectArray = ReflectiveCalls.args(string2, parser, handler, l2);
          Method method = ReflectiveCalls.method(4406504873043357358L, l);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (l >= 0L && string == null) {
            return;
          }
        } else if (jsonToken == JsonToken.END_OBJECT && string != null
            || l >= 0L && string != null && jsonToken == JsonToken.END_ARRAY) {
          // Returns without advancing, leaving END_OBJECT current (or END_ARRAY when the key is
          // non-negative) for the caller to check and consume.
          return;
        } else {
          // A token that is neither a field name nor a closing token, such as a value appearing
          // where a name belongs, is passed with a derived key to the call whose argument list
          // matches throwUnexpectedToken.
          Object[] objectArray = ReflectiveCalls.args(jsonToken, l3);
          Method method = ReflectiveCalls.method(4406577842079281241L, l);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      } while (string != null);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Dispatches on the current token, which must not be null because methods are called on it
   * directly. A scalar is reported to the handler with the field name (null for array elements)
   * and its text, then skipped. START_OBJECT and START_ARRAY go to callees whose argument lists
   * match readObjectValue and readArrayElements. Any other token builds a message from a cached
   * string and the token name and passes it to a one-String callee shaped like fail.
   */
  private static void readScalarValue(String name, JsonParser parser, JsonHandler handler, long l) throws IOException {
    try {
      long l2 = l ^ 0x155e62ccc7d9L;
      // The derived key is split into its high 32 bits as an int and the two 16-bit halves of its
      // low word; for 0x00001234ABCD5678 this gives 0x1234, 0xABCD and 0x5678.
      int n = (int) (l2 >>> 32);
      int n2 = (int) (l2 << 32 >>> 48);
      int n3 = (int) (l2 << 48 >>> 48);
      long l3 = l ^ 0x7492d41e9e8L;
      long l4 = l ^ 0xb88d5ee94ccL;
      // The same split is made for the key handed to the array reader, which rebuilds the long
      // from the three parts.
      int n4 = (int) (l4 >>> 32);
      int n5 = (int) (l4 << 32 >>> 48);
      int n6 = (int) (l4 << 48 >>> 48);
      String string = BuildStrings.flag();
      JsonToken jsonToken = parser.currentToken();
      // In Jackson, isScalarValue is true for strings, numbers, true, false, null and embedded
      // objects, but never for structure tokens or field names.
      if (string != null && jsonToken.isScalarValue()) {
        boolean bl;
        // getText returns the token's textual form, so numbers, booleans and null reach the
        // handler as strings.
        Object[] objectArray = ReflectiveCalls.args(n, (char) n2, (char) n3, name, parser.getText());
        Method method = ReflectiveCalls.method(-3042776235859065296L, l);
        try {
          bl = (Boolean) method.invoke(handler, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (!bl) {
          // A false answer from the scalar callback aborts the whole parse through parseDocument's
          // catch.
          throw new StopParsingException();
        }
        // Advancing past the scalar leaves the next field name, element or closing token current
        // for the loop that called this reader.
        parser.nextToken();
        return;
      }
      // expected starts as START_OBJECT and becomes START_ARRAY only when the key is non-negative
      // and the flag is non-null, once the object branch has been ruled out.
      JsonToken expected = JsonToken.START_OBJECT;
      if (l >= 0L && string != null) {
        if (jsonToken == JsonToken.START_OBJECT) {
          Object[] objectArray = ReflectiveCalls.args(name, parser, handler, l3);
          Method method = ReflectiveCalls.method(-3042977106686105461L, l);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (jsonToken == expected) {
        Object[] objectArray = ReflectiveCalls.args(n4, name, parser, (char) n5, (char) n6, handler);
        Method method = ReflectiveCalls.method(-3042865349164990782L, l);
        try {
          method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (string != null) {
          return;
        }
      }
      String tokenName = jsonToken.name();
      // The message is the cached string at an index derived from two constants and the low 32
      // bits of the key, followed by the token's enum name.
      Object[] objectArray = ReflectiveCalls.args(decodeString(-1854247290 - 31077, -1854247290 + -(char) -7479, (int) l) + tokenName);
      Method method = ReflectiveCalls.method(-3043776612291613890L, l);
      try {
        method.invoke(null, objectArray);
        return;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Reads a value that is expected to be an array, in the same way readObjectValue reads objects.
   * After a boolean start callback with a derived key and the name, it either skips the array with
   * skipChildren or reads each element through a static method whose argument list matches
   * readScalarValue, giving each element a null name. The closing END_ARRAY is reported with the
   * split key parts and the name, then consumed.
   */
  private static void readArrayElements(int n, String name, JsonParser parser, char c, char c2, JsonHandler handler) throws IOException {
    try {
      // the key arrives split into an int and two chars
      long l = (long) n << 32 | (long) c << 48 >>> 32 | (long) c2 << 48 >>> 48;
      long l1 = l ^ 0x232708bc1e16L;
      long l2 = l ^ 0xb88d5ee94ccL;
      // Split again for the end callback, which takes the key as an int and two chars, like the
      // scalar callback.
      long l3 = l ^ 0x1b2c994ea7baL;
      int n3 = (int) (l3 >>> 32);
      int n4 = (int) (l3 << 32 >>> 48);
      int n5 = (int) (l3 << 48 >>> 48);
      long l4 = l ^ 0x188120688ca9L;
      String string = BuildStrings.flag();
      JsonToken jsonToken = parser.currentToken();
      if (string != null && jsonToken == JsonToken.START_ARRAY) {
        boolean bl;
        Object[] objectArray = ReflectiveCalls.args(l1, name);
        Method method = ReflectiveCalls.method(4688193589651515396L, l);
        try {
          bl = (Boolean) method.invoke(handler, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (!bl) {
          // skipChildren leaves the matching END_ARRAY current, so the end callback also runs for
          // arrays the handler declined.
          parser.skipChildren();
        } else {
          // Moves onto the first element, or straight to END_ARRAY for an empty array, in which
          // case the loop body never runs.
          parser.nextToken();
          // Each pass relies on the element reader leaving the parser past its element; the loop
          // stops once END_ARRAY becomes current.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] objectArray2 = ReflectiveCalls.args(null, parser, handler, l2);
            Method method2 = ReflectiveCalls.method(4688003130650038918L, l);
            try {
              method2.invoke(null, objectArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
        }
        jsonToken = parser.currentToken();
        if (jsonToken == JsonToken.END_ARRAY) {
          boolean bl2;
          Object[] objectArray3 = ReflectiveCalls.args(n3, (char) n4, (char) n5, name);
          Method method3 = ReflectiveCalls.method(4688117051116681233L, l);
          try {
            bl2 = (Boolean) method3.invoke(handler, objectArray3);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (!bl2) {
            // A false answer stops the whole parse, just as for objects and scalars.
            throw new StopParsingException();
          }
          // Steps past END_ARRAY so the caller sees the token after the array.
          parser.nextToken();
          return;
        }
      }
      // Reached for any token other than START_ARRAY, and whenever the flag is null.
      Object[] objectArray = ReflectiveCalls.args(jsonToken, l4);
      Method method = ReflectiveCalls.method(4688073372463549553L, l);
      try {
        method.invoke(null, objectArray);
        return;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds a message from a cached string and the token's enum name and passes it to a static
   * one-String method resolved by id, whose argument list matches fail. It returns normally only
   * if that method returns. The token must not be null, since name() is called on it.
   */
  private static void throwUnexpectedToken(JsonToken token, long key) throws IOException {
    try {
      String tokenName = token.name();
      Object[] objectArray = ReflectiveCalls.args(decodeString(1694472960 + 21061, 1694472960 + 14533, (int) key) + tokenName);
      Method method = ReflectiveCalls.method(-3627853709214387365L, key);
      try {
        method.invoke(null, objectArray);
        return;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Always throws, and carries the message its caller composed.
   */
  private static void fail(String message) throws IOException {
    throw new DecodeException(message);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable asThrowable(Throwable e) {
    return e;
  }

  /**
   * Resolves one string lazily and caches it. The index is formed from first, key and a constant,
   * cut to 16 bits, and must fall within encodedStrings. The low byte of the first character picks
   * n4 from the switch, the low 16 bits of second ^ key give two starting bytes, and the
   * characters are xored with two rolling keys. The interned result is stored, so later calls with
   * the same index return it without repeating the work.
   */
  private static String decodeString(int first, int second, int key) {
    int n3 = (first ^ key ^ 0x2447) & 0xffff;
    if (decodedStrings[n3] == null) {
      char[] cArray = encodedStrings[n3].toCharArray();
      int n;
      // The cases cover low bytes 0 to 254 one by one, and 255 falls to the default.
      switch (cArray[0] & 255) {
        default: {
          n = 43;
          break;
        }
        case 0: {
          n = 69;
          break;
        }
        case 1: {
          n = 228;
          break;
        }
        case 2: {
          n = 115;
          break;
        }
        case 3: {
          n = 121;
          break;
        }
        case 4: {
          n = 42;
          break;
        }
        case 5: {
          n = 22;
          break;
        }
        case 6: {
          n = 58;
          break;
        }
        case 7: {
          n = 84;
          break;
        }
        case 8: {
          n = 83;
          break;
        }
        case 9: {
          n = 102;
          break;
        }
        case 10: {
          n = 216;
          break;
        }
        case 11: {
          n = 193;
          break;
        }
        case 12: {
          n = 241;
          break;
        }
        case 13: {
          n = 187;
          break;
        }
        case 14: {
          n = 111;
          break;
        }
        case 15: {
          n = 184;
          break;
        }
        case 16: {
          n = 130;
          break;
        }
        case 17: {
          n = 39;
          break;
        }
        case 18: {
          n = 38;
          break;
        }
        case 19: {
          n = 174;
          break;
        }
        case 20: {
          n = 176;
          break;
        }
        case 21: {
          n = 55;
          break;
        }
        case 22: {
          n = 82;
          break;
        }
        case 23: {
          n = 172;
          break;
        }
        case 24: {
          n = 210;
          break;
        }
        case 25: {
          n = 112;
          break;
        }
        case 26: {
          n = 235;
          break;
        }
        case 27: {
          n = 182;
          break;
        }
        case 28: {
          n = 47;
          break;
        }
        case 29: {
          n = 19;
          break;
        }
        case 30: {
          n = 91;
          break;
        }
        case 31: {
          n = 248;
          break;
        }
        case 32: {
          n = 133;
          break;
        }
        case 33: {
          n = 96;
          break;
        }
        case 34: {
          n = 145;
          break;
        }
        case 35: {
          n = 68;
          break;
        }
        case 36: {
          n = 177;
          break;
        }
        case 37: {
          n = 222;
          break;
        }
        case 38: {
          n = 255;
          break;
        }
        case 39: {
          n = 79;
          break;
        }
        case 40: {
          n = 33;
          break;
        }
        case 41: {
          n = 11;
          break;
        }
        case 42: {
          n = 190;
          break;
        }
        case 43: {
          n = 8;
          break;
        }
        case 44: {
          n = 252;
          break;
        }
        case 45: {
          n = 253;
          break;
        }
        case 46: {
          n = 160;
          break;
        }
        case 47: {
          n = 170;
          break;
        }
        case 48: {
          n = 67;
          break;
        }
        case 49: {
          n = 218;
          break;
        }
        case 50: {
          n = 41;
          break;
        }
        case 51: {
          n = 171;
          break;
        }
        case 52: {
          n = 31;
          break;
        }
        case 53: {
          n = 128;
          break;
        }
        case 54: {
          n = 107;
          break;
        }
        case 55: {
          n = 150;
          break;
        }
        case 56: {
          n = 5;
          break;
        }
        case 57: {
          n = 53;
          break;
        }
        case 58: {
          n = 251;
          break;
        }
        case 59: {
          n = 153;
          break;
        }
        case 60: {
          n = 50;
          break;
        }
        case 61: {
          n = 18;
          break;
        }
        case 62: {
          n = 242;
          break;
        }
        case 63: {
          n = 209;
          break;
        }
        case 64: {
          n = 197;
          break;
        }
        case 65: {
          n = 78;
          break;
        }
        case 66: {
          n = 134;
          break;
        }
        case 67: {
          n = 186;
          break;
        }
        case 68: {
          n = 199;
          break;
        }
        case 69: {
          n = 6;
          break;
        }
        case 70: {
          n = 191;
          break;
        }
        case 71: {
          n = 87;
          break;
        }
        case 72: {
          n = 21;
          break;
        }
        case 73: {
          n = 23;
          break;
        }
        case 74: {
          n = 110;
          break;
        }
        case 75: {
          n = 165;
          break;
        }
        case 76: {
          n = 203;
          break;
        }
        case 77: {
          n = 63;
          break;
        }
        case 78: {
          n = 229;
          break;
        }
        case 79: {
          n = 16;
          break;
        }
        case 80: {
          n = 76;
          break;
        }
        case 81: {
          n = 72;
          break;
        }
        case 82: {
          n = 149;
          break;
        }
        case 83: {
          n = 124;
          break;
        }
        case 84: {
          n = 17;
          break;
        }
        case 85: {
          n = 93;
          break;
        }
        case 86: {
          n = 113;
          break;
        }
        case 87: {
          n = 140;
          break;
        }
        case 88: {
          n = 120;
          break;
        }
        case 89: {
          n = 122;
          break;
        }
        case 90: {
          n = 77;
          break;
        }
        case 91: {
          n = 155;
          break;
        }
        case 92: {
          n = 129;
          break;
        }
        case 93: {
          n = 175;
          break;
        }
        case 94: {
          n = 73;
          break;
        }
        case 95: {
          n = 86;
          break;
        }
        case 96: {
          n = 207;
          break;
        }
        case 97: {
          n = 132;
          break;
        }
        case 98: {
          n = 192;
          break;
        }
        case 99: {
          n = 215;
          break;
        }
        case 100: {
          n = 202;
          break;
        }
        case 101: {
          n = 240;
          break;
        }
        case 102: {
          n = 46;
          break;
        }
        case 103: {
          n = 239;
          break;
        }
        case 104: {
          n = 137;
          break;
        }
        case 105: {
          n = 206;
          break;
        }
        case 106: {
          n = 167;
          break;
        }
        case 107: {
          n = 225;
          break;
        }
        case 108: {
          n = 15;
          break;
        }
        case 109: {
          n = 245;
          break;
        }
        case 110: {
          n = 148;
          break;
        }
        case 111: {
          n = 219;
          break;
        }
        case 112: {
          n = 70;
          break;
        }
        case 113: {
          n = 56;
          break;
        }
        case 114: {
          n = 4;
          break;
        }
        case 115: {
          n = 62;
          break;
        }
        case 116: {
          n = 44;
          break;
        }
        case 117: {
          n = 104;
          break;
        }
        case 118: {
          n = 233;
          break;
        }
        case 119: {
          n = 75;
          break;
        }
        case 120: {
          n = 249;
          break;
        }
        case 121: {
          n = 26;
          break;
        }
        case 122: {
          n = 1;
          break;
        }
        case 123: {
          n = 188;
          break;
        }
        case 124: {
          n = 200;
          break;
        }
        case 125: {
          n = 173;
          break;
        }
        case 126: {
          n = 105;
          break;
        }
        case 127: {
          n = 205;
          break;
        }
        case 128: {
          n = 254;
          break;
        }
        case 129: {
          n = 74;
          break;
        }
        case 130: {
          n = 161;
          break;
        }
        case 131: {
          n = 232;
          break;
        }
        case 132: {
          n = 85;
          break;
        }
        case 133: {
          n = 109;
          break;
        }
        case 134: {
          n = 9;
          break;
        }
        case 135: {
          n = 236;
          break;
        }
        case 136: {
          n = 178;
          break;
        }
        case 137: {
          n = 25;
          break;
        }
        case 138: {
          n = 48;
          break;
        }
        case 139: {
          n = 201;
          break;
        }
        case 140: {
          n = 246;
          break;
        }
        case 141: {
          n = 230;
          break;
        }
        case 142: {
          n = 139;
          break;
        }
        case 143: {
          n = 159;
          break;
        }
        case 144: {
          n = 64;
          break;
        }
        case 145: {
          n = 189;
          break;
        }
        case 146: {
          n = 208;
          break;
        }
        case 147: {
          n = 94;
          break;
        }
        case 148: {
          n = 168;
          break;
        }
        case 149: {
          n = 204;
          break;
        }
        case 150: {
          n = 158;
          break;
        }
        case 151: {
          n = 60;
          break;
        }
        case 152: {
          n = 211;
          break;
        }
        case 153: {
          n = 223;
          break;
        }
        case 154: {
          n = 98;
          break;
        }
        case 155: {
          n = 156;
          break;
        }
        case 156: {
          n = 126;
          break;
        }
        case 157: {
          n = 212;
          break;
        }
        case 158: {
          n = 66;
          break;
        }
        case 159: {
          n = 196;
          break;
        }
        case 160: {
          n = 89;
          break;
        }
        case 161: {
          n = 59;
          break;
        }
        case 162: {
          n = 244;
          break;
        }
        case 163: {
          n = 136;
          break;
        }
        case 164: {
          n = 27;
          break;
        }
        case 165: {
          n = 117;
          break;
        }
        case 166: {
          n = 65;
          break;
        }
        case 167: {
          n = 125;
          break;
        }
        case 168: {
          n = 127;
          break;
        }
        case 169: {
          n = 143;
          break;
        }
        case 170: {
          n = 179;
          break;
        }
        case 171: {
          n = 52;
          break;
        }
        case 172: {
          n = 146;
          break;
        }
        case 173: {
          n = 119;
          break;
        }
        case 174: {
          n = 57;
          break;
        }
        case 175: {
          n = 71;
          break;
        }
        case 176: {
          n = 81;
          break;
        }
        case 177: {
          n = 194;
          break;
        }
        case 178: {
          n = 166;
          break;
        }
        case 179: {
          n = 90;
          break;
        }
        case 180: {
          n = 24;
          break;
        }
        case 181: {
          n = 151;
          break;
        }
        case 182: {
          n = 157;
          break;
        }
        case 183: {
          n = 108;
          break;
        }
        case 184: {
          n = 2;
          break;
        }
        case 185: {
          n = 142;
          break;
        }
        case 186: {
          n = 92;
          break;
        }
        case 187: {
          n = 221;
          break;
        }
        case 188: {
          n = 152;
          break;
        }
        case 189: {
          n = 97;
          break;
        }
        case 190: {
          n = 147;
          break;
        }
        case 191: {
          n = 247;
          break;
        }
        case 192: {
          n = 30;
          break;
        }
        case 193: {
          n = 0;
          break;
        }
        case 194: {
          n = 114;
          break;
        }
        case 195: {
          n = 95;
          break;
        }
        case 196: {
          n = 35;
          break;
        }
        case 197: {
          n = 99;
          break;
        }
        case 198: {
          n = 180;
          break;
        }
        case 199: {
          n = 32;
          break;
        }
        case 200: {
          n = 226;
          break;
        }
        case 201: {
          n = 169;
          break;
        }
        case 202: {
          n = 238;
          break;
        }
        case 203: {
          n = 198;
          break;
        }
        case 204: {
          n = 123;
          break;
        }
        case 205: {
          n = 250;
          break;
        }
        case 206: {
          n = 141;
          break;
        }
        case 207: {
          n = 34;
          break;
        }
        case 208: {
          n = 185;
          break;
        }
        case 209: {
          n = 106;
          break;
        }
        case 210: {
          n = 162;
          break;
        }
        case 211: {
          n = 214;
          break;
        }
        case 212: {
          n = 116;
          break;
        }
        case 213: {
          n = 231;
          break;
        }
        case 214: {
          n = 3;
          break;
        }
        case 215: {
          n = 37;
          break;
        }
        case 216: {
          n = 138;
          break;
        }
        case 217: {
          n = 183;
          break;
        }
        case 218: {
          n = 100;
          break;
        }
        case 219: {
          n = 10;
          break;
        }
        case 220: {
          n = 36;
          break;
        }
        case 221: {
          n = 144;
          break;
        }
        case 222: {
          n = 213;
          break;
        }
        case 223: {
          n = 20;
          break;
        }
        case 224: {
          n = 195;
          break;
        }
        case 225: {
          n = 217;
          break;
        }
        case 226: {
          n = 14;
          break;
        }
        case 227: {
          n = 80;
          break;
        }
        case 228: {
          n = 220;
          break;
        }
        case 229: {
          n = 61;
          break;
        }
        case 230: {
          n = 28;
          break;
        }
        case 231: {
          n = 154;
          break;
        }
        case 232: {
          n = 237;
          break;
        }
        case 233: {
          n = 163;
          break;
        }
        case 234: {
          n = 29;
          break;
        }
        case 235: {
          n = 234;
          break;
        }
        case 236: {
          n = 54;
          break;
        }
        case 237: {
          n = 51;
          break;
        }
        case 238: {
          n = 49;
          break;
        }
        case 239: {
          n = 224;
          break;
        }
        case 240: {
          n = 101;
          break;
        }
        case 241: {
          n = 40;
          break;
        }
        case 242: {
          n = 227;
          break;
        }
        case 243: {
          n = 88;
          break;
        }
        case 244: {
          n = 181;
          break;
        }
        case 245: {
          n = 118;
          break;
        }
        case 246: {
          n = 164;
          break;
        }
        case 247: {
          n = 45;
          break;
        }
        case 248: {
          n = 7;
          break;
        }
        case 249: {
          n = 243;
          break;
        }
        case 250: {
          n = 13;
          break;
        }
        case 251: {
          n = 103;
          break;
        }
        case 252: {
          n = 131;
          break;
        }
        case 253: {
          n = 135;
          break;
        }
        case 254: {
          n = 12;
        }
      }
      int n4 = n;
      // second and key combine here into the 16 bits that supply both starting bytes.
      int n5 = second ^ key;
      // Subtracting n4 and adding 256 on underflow keeps each start in 0 to 255: with a low byte
      // of 16 and an n4 of 40, 16 - 40 = -24 becomes 232.
      int n6 = (n5 & 255) - n4;
      if (n6 < 0) {
        n6 += 256;
      }
      // The same is done for the upper byte of the low 16 bits, which starts the key for odd
      // positions.
      int n7 = ((n5 & 65535) >>> 8) - n4;
      if (n7 < 0) {
        n7 += 256;
      }
      // even and odd positions use separate rolling keys
      for (int n8 = 0; n8 < cArray.length; n8++) {
        if (n8 % 2 == 0) {
          cArray[n8] = (char) (cArray[n8] ^ n6);
          // Each key moves on by an 8-bit rotate right by 3, xored with the character just
          // produced: a key of 0x01 rotates to 0x20 before the xor, so a change to one character
          // alters every later character of the same parity.
          n6 = ((n6 >>> 3 | n6 << 5) ^ cArray[n8]) & 255;
        } else {
          cArray[n8] = (char) (cArray[n8] ^ n7);
          n7 = ((n7 >>> 3 | n7 << 5) ^ cArray[n8]) & 255;
        }
      }
      // Interning lets equal results share one instance; the slot is filled only once per index.
      decodedStrings[n3] = new String(cArray).intern();
    }
    return decodedStrings[n3];
  }

  /**
   * Rethrows any Throwable through an unchecked generic cast. At call sites written as throw
   * sneakyThrow(e), Java infers T as RuntimeException, so checked exceptions pass through methods
   * that do not declare them. The RuntimeException return type only lets callers write throw,
   * which ends the path for the compiler; the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
