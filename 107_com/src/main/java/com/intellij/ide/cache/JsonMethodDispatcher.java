/*
 * Walks a JSON byte array with a Jackson streaming parser and reports each object, array and
 * scalar value to a JsonHandler. Any handler callback can stop the walk by returning false. Each
 * step between the walkers, and each handler callback, is looked up through ReflectionHelper by a
 * numeric key plus a seed. Each step gets a new seed made by XORing its caller's seed with a
 * constant. The walkers read the parser's current token instead of pulling a new one, so each
 * relies on the step before it having moved the shared parser. Walking goes on only while
 * markers() returns null, and messages for unexpected tokens take a prefix that decodeString
 * builds from the strings unpacked in the static initializer.
 */
package com.intellij.ide.cache;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.intellij.ide.internal.Marker;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Walks JSON documents and hands their objects, arrays and scalar values to a {@link JsonHandler}.
 * Walking steps and handler callbacks are resolved reflectively by key.
 */
@ApiStatus.Internal
public final class JsonMethodDispatcher {

  /**
   * First-stage strings unpacked by the static initializer. decodeString turns each one into its
   * final text.
   */
  private static final String[] decodedStrings;
  /**
   * Lazily filled second-stage results. A slot uses the same index as decodedStrings, and a null
   * slot means that index has not been decoded yet.
   */
  private static final String[] decodeCache;

  static {
    // Has room for two entries, matching decodeCache, because decodeString uses one index for both
    // arrays.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk is 17 chars long. Each later chunk's length is stored as the single char
    // right after the previous chunk.
    char chunkLength = '\u0011';
    // Starting at -1 makes the first increment land on 0. Every later increment steps over the
    // length char that the previous pass read.
    int offset = -1;
    while (true) {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // the first character is decoded even when the chunk is empty
      do {
        int key;
        // The key cycles with period seven, so positions 0, 7, 14 and so on share one key. The
        // effective mask is 109 XOR that key.
        switch (index % 7) {
          case 0: key = 52; break;
          case 1: key = 66; break;
          case 2: key = 13; break;
          case 3: key = 20; break;
          case 4: key = 65; break;
          case 5: key = 103; break;
          default: key = 92; break;
        }
        chunk[index] = (char)(chunk[index] ^ (109 ^ key));
        index++;
      } while (index < chunk.length);
      strings[count++] = new String(chunk).intern();
      // Moves offset onto the length char of the next chunk. If that position is at or past the
      // end of the packed text, unpacking stops.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      }
      else {
        break;
      }
    }
    decodedStrings = strings;
    // Starts with every slot null. decodeString fills a slot the first time its index is asked
    // for.
    decodeCache = new String[2];
  }

  public static Object invokeStatic(byte[] data, MethodKey key, long seed) throws Throwable {
    // The callee's seed is the caller's seed XOR a constant, so each step sees a different but
    // repeatable seed.
    long arg0 = seed ^ 0x7b5c3d322e83L;
    Object[] args = ReflectionHelper.buildArgs(arg0, data, key, null);
    // The target is found from the constant key together with the seed. A different seed may
    // resolve to a different method.
    Method m = ReflectionHelper.findMethod(4095537075134665792L, seed);
    try { 
      return (Object)m.invoke(null, args);
    }
    catch (InvocationTargetException ex) {
      // Unwrapping lets the callee's own exception reach the caller instead of the reflection
      // wrapper.
      throw ex.getTargetException();
    }
  }

  public static Object invokeForString(long seed, byte[] data, MethodKey key, String arg0) throws Throwable {
    long arg1 = seed ^ 0x3ff0e6bd3817L;
    long arg2 = seed ^ 0x60da2635938aL;
    // The call gets its input wrapped in a SingleArgBinding. Its result is read back from a
    // binding below.
    Object[] args = ReflectionHelper.buildArgs(data, arg1, new SingleArgBinding(arg0, key, arg2));
    Method m = ReflectionHelper.findMethod(1266982777476590768L, seed);
    Object result;
    try { 
      result = m.invoke(null, args);
    }
    catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // The step's result is cast to SingleArgBinding, so any other return type fails here with a
    // ClassCastException. The string is then read from a field of the binding that is resolved by
    // key.
    SingleArgBinding binding = (SingleArgBinding)result;
    return (String)ReflectionHelper.findField(1267144025673163700L, seed).get(binding);
  }

  public static Object invokeWithKeys(byte[] data, MethodKey key, long seed, MethodKey... keys) throws Throwable {
    long bindingSeed = seed ^ 0xc098d2d1582L;
    long argsSeed = seed ^ 0x3f63036970efL;
    long callSeed = seed ^ 0x43f4edce461dL;
    // Three seeds come from the one seed: one for the binding, one for the first call and one for
    // the follow-up call.
    Object[] args = ReflectionHelper.buildArgs(data, argsSeed, new MultiKeyBinding(keys, bindingSeed, key));
    Method m = ReflectionHelper.findMethod(6443871016716592200L, seed);
    Object result;
    try {
      result = m.invoke(null, args);
    }
    catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // Works in two steps. A static call must return a MultiKeyBinding, and a method resolved by a
    // second key is then invoked on that instance.
    MultiKeyBinding binding = (MultiKeyBinding)result;
    Object[] callArgs = ReflectionHelper.buildArgs(callSeed);
    Method call = ReflectionHelper.findMethod(6443956429424976799L, seed);
    try {
      return (Object)call.invoke(binding, callArgs);
    }
    catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
  }

  private static JsonHandler parseJson(byte[] data, long seed, JsonHandler dataHandler) throws Throwable {
    long arg0 = seed ^ 0x25febc8fdf6dL;
    // The 64-bit seed is split into 16, 32 and 16 bits so it fits walkObject's short, int, short
    // parameters. For example, 0x0001000200030004 becomes hi 0x0001, mid 0x00020003 and lo 0x0004.
    int arg0hi = (int)(arg0 >>> 48);
    int arg0mid = (int)((arg0 << 16) >>> 32);
    int arg0lo = (int)((arg0 << 48) >>> 48);
    // A non-null result skips the walk completely. The parser is still closed below and the
    // handler is returned untouched.
    Marker[] markers = LicenseTaskBase.markers();
    try {
      JsonParser p = new JsonFactory().createParser(data);
      if (markers == null) {
        try {
          // Empty input yields no first token, so nothing is walked and the handler is returned as
          // passed in.
          if (p.nextToken() != null) {
            // The root value is walked with a null name, so callbacks for the outermost object get
            // null where a field name would go.
            Object[] args = ReflectionHelper.buildArgs((short) arg0hi, null, p, (int) arg0mid, (short) arg0lo, dataHandler);
            Method m = ReflectionHelper.findMethod(2991901916552455795L, seed);
            try {
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        catch (Throwable t) {
          // on failure the parser is closed only for positive seeds
          if (seed > 0) {
            try {
              p.close();
            }
            catch (Throwable closeError) {
              t.addSuppressed(closeError);
            }
          }
          // Any failure inside the walk, including a SkipSignal from a handler that declined,
          // leaves here after the parser has been closed (when the seed is positive).
          throw unwrapThrowable(t);
        }
      }
      // Reached after a walk that finished normally, or directly when markers() is non-null.
      // Either way the parser is released before the handler is returned.
      p.close();
    }
    catch (SkipSignal ignored) {
    }
    return dataHandler;
  }

  /**
   * Walks a JSON object. The seed is passed split into three parts and joined back here.
   */
  @SuppressWarnings("unused")
  private static void walkObject(short arg0hi, String closure_1, JsonParser closure_0, int closure_3, short closure_2, JsonHandler dataHandler) throws IOException {
    try {
      // Rebuilds the seed from its three parts. The int is shifted into bits 16 to 47 and the low
      // short is masked to 16 bits, so sign extension cannot spill into other bits. For example,
      // 0x0001, 0x00020003, 0x0004 gives back 0x0001000200030004.
      long arg0 = (long)arg0hi << 48 | (long)closure_3 << 32 >>> 16 | (long) closure_2 << 48 >>> 48;
      long startSeed = arg0 ^ 0x2ec176b76585L;
      long fieldsSeed = arg0 ^ 0x4259315e2c1fL;
      long endSeed = arg0 ^ 0x1035fac3e0e6L;
      long errorSeed = arg0 ^ 0x4d6a06f2df8L;
      Marker[] markers = LicenseTaskBase.markers();
      JsonToken token = closure_0.currentToken();
      if (markers == null && token == JsonToken.START_OBJECT) {
        // the handler decides whether the object is read or skipped
        boolean accepted;
        {
          // The start callback receives the field name this object belongs to, or null for the
          // root or an array element. Its boolean answer picks which branch runs.
          Object[] args = ReflectionHelper.buildArgs(startSeed, closure_1);
          Method m = ReflectionHelper.findMethod(-654852075167699822L, arg0);
          try {
            accepted = (Boolean) m.invoke(dataHandler, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (accepted) {
          // Steps past START_OBJECT so the field walker begins on the first FIELD_NAME, or on
          // END_OBJECT for an empty object.
          closure_0.nextToken();
          {
            Object[] args = ReflectionHelper.buildArgs(closure_0, fieldsSeed, dataHandler);
            Method m = ReflectionHelper.findMethod(-654923503782199861L, arg0);
            try {
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        else {
          // skipChildren leaves the parser on the matching END_OBJECT, the same place the field
          // walker stops. The end check below therefore works for both branches.
          closure_0.skipChildren();
        }
        token = closure_0.currentToken();
        // The closing token is checked and consumed only when the middle part of the seed is
        // positive. Otherwise the method returns with the parser still on the closing token.
        if (closure_3 > 0) {
          if (token == JsonToken.END_OBJECT) {
            boolean closed;
            {
              Object[] args = ReflectionHelper.buildArgs(closure_1, endSeed);
              Method m = ReflectionHelper.findMethod(-654773112604801523L, arg0);
              try {
                closed = (Boolean) m.invoke(dataHandler, args);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            if (!closed) {
              // A false from the end callback stops the entire parse, not just this object.
              // parseJson catches the signal.
              throw new SkipSignal();
            }
            // Moves past END_OBJECT so the caller sees the token after this object.
            closure_0.nextToken();
            return;
          }
          {
            // Any token other than END_OBJECT at this point goes to the error step, together with
            // a seed derived for it.
            Object[] args = ReflectionHelper.buildArgs(token, errorSeed);
            Method m = ReflectionHelper.findMethod(-654814769837502498L, arg0);
            try {
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        return;
      }
      {
        // Reached when markers() is non-null or the current token is not START_OBJECT. The token
        // is reported as unexpected.
        Object[] args = ReflectionHelper.buildArgs(token, errorSeed);
        Method m = ReflectionHelper.findMethod(-654814769837502498L, arg0);
        try {
          m.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @SuppressWarnings("unused")
  private static void walkFields(JsonParser arg0, long closure_0, JsonHandler dataHandler) throws IOException {
    try {
      // Two seeds are derived: one passed to each field's value step and one for reporting a bad
      // token.
      long valueSeed = closure_0 ^ 0x349e8e764aeaL;
      long errorSeed = closure_0 ^ 0x468f913101e7L;
      Marker[] markers = LicenseTaskBase.markers();
      // Repeats while markers() is null. Otherwise the body runs at most once.
      do {
        JsonToken token = arg0.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = arg0.currentName();
          // The name is read before advancing, because after nextToken the parser sits on the
          // field's value, which is where the value step expects to start.
          arg0.nextToken();
          {
            Object[] args = ReflectionHelper.buildArgs(fieldName, valueSeed, arg0, dataHandler);
            Method m = ReflectionHelper.findMethod(-2669204547856182862L, closure_0);
            try {
              // The value step is expected to leave the parser after the value. If it does not,
              // the next pass finds a value token instead of FIELD_NAME and reports it as
              // unexpected.
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // With a positive seed and non-null markers, the walk stops after the first field.
          if (closure_0 > 0 && markers != null) {
            return;
          }
        }
        else {
          if (markers == null) {
            // END_OBJECT ends the field list and is left for walkObject to check and consume.
            if (token == JsonToken.END_OBJECT) {
              return;
            }
            // For a non-negative seed, END_ARRAY also ends the loop without being reported.
            if (closure_0 >= 0 && token == JsonToken.END_ARRAY) {
              return;
            }
          }
          {
            // Any other token, such as a value with no field name before it, goes to the error
            // step.
            Object[] args = ReflectionHelper.buildArgs(token, errorSeed);
            Method m = ReflectionHelper.findMethod(-2668695905494490175L, closure_0);
            try {
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
      } while (markers == null);
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @SuppressWarnings("unused")
  private static void walkScalar(String arg1, long closure_0, JsonParser closure_1, JsonHandler closure_3) throws IOException {
    try {
      long scalarSeed = closure_0 ^ 0x7bcf926552f4L;
      long arg0 = closure_0 ^ 0x76c7bf2866f5L;
      // Splits the derived seed into 16, 32 and 16 bits in the same way as parseJson, to call the
      // object walker when the value is an object.
      int arg0hi = (int)(arg0 >>> 48);
      int arg0mid = (int)((arg0 << 16) >>> 32);
      int arg0lo = (int)((arg0 << 48) >>> 48);
      long arraySeed = closure_0 ^ 0x33751b49e087L;
      Marker[] markers = LicenseTaskBase.markers();
      JsonToken token = closure_1.currentToken();
      // isScalarValue covers strings, numbers, true, false and null. The handler gets every one of
      // them as text from getText.
      if (markers == null && token.isScalarValue()) {
        boolean accepted;
        {
          Object[] args = ReflectionHelper.buildArgs(scalarSeed, arg1, closure_1.getText());
          Method m = ReflectionHelper.findMethod(-8062165524001236756L, closure_0);
          try {
            accepted = (Boolean) m.invoke(closure_3, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (!accepted) {
          // A declined scalar ends the whole parse through parseJson's SkipSignal catch.
          throw new SkipSignal();
        }
        // Consumes the scalar so the caller's loop sees the next field name or closing token.
        closure_1.nextToken();
        return;
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // For a non-negative seed with null markers, an object is tried first. A seed of exactly
      // zero then returns without handling anything else. A positive seed goes on to test
      // START_ARRAY.
      if (closure_0 >= 0 && markers == null) {
        if (token == expected) {
          Object[] args = ReflectionHelper.buildArgs((short) arg0hi, arg1, closure_1, (int) arg0mid, (short) arg0lo, closure_3);
          Method m = ReflectionHelper.findMethod(-8062272596801167381L, closure_0);
          try {
            m.invoke(null, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
        if (closure_0 <= 0) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      // Compares against START_ARRAY when the branch above changed the expected token. Otherwise
      // it compares against START_OBJECT.
      if (token == expected) {
        Object[] args = ReflectionHelper.buildArgs(arg1, closure_1, arraySeed, closure_3);
        Method m = ReflectionHelper.findMethod(-8062128015120432536L, closure_0);
        try {
          m.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // After an array the method returns only while markers() is null. Otherwise execution
        // falls through to the error report.
        if (markers == null) {
          return;
        }
      }
      String tokenName = token.name();
      {
        // The message is a prefix from decodeString, selected by the seed, followed by the token's
        // name. It is passed to the step resolved by key.
        Object[] args = ReflectionHelper.buildArgs(decodeString(1804833900 - (char) -6590, -1804833900 - -(char) -25376, (int) closure_0) + tokenName);
        Method m = ReflectionHelper.findMethod(-8062074739997027333L, closure_0);
        try {
          m.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @SuppressWarnings("unused")
  private static void walkArray(String arg2, JsonParser closure_1, long closure_0, JsonHandler dataHandler) throws IOException {
    try {
      // Four seeds come from the one seed: one for the start callback, one for each element step,
      // one for the end callback and one for error reporting.
      long startSeed = closure_0 ^ 0x4d0f4ccdce9bL;
      long arg1 = closure_0 ^ 0x33751b49e087L;
      long arg0 = closure_0 ^ 0x6e85f34db123L;
      long errorSeed = closure_0 ^ 0x4164040eab8aL;
      Marker[] markers = LicenseTaskBase.markers();
      JsonToken token = closure_1.currentToken();
      if (markers == null && token == JsonToken.START_ARRAY) {
        // the handler decides whether the array is read or skipped
        boolean accepted;
        {
          // The array's own name, or null for a nested element, goes to the start callback. Its
          // answer decides between reading and skipping.
          Object[] args = ReflectionHelper.buildArgs(arg2, startSeed);
          Method m = ReflectionHelper.findMethod(8113312901831140728L, closure_0);
          try {
            accepted = (Boolean) m.invoke(dataHandler, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        if (accepted) {
          // Steps past START_ARRAY so the loop begins on the first element, or on END_ARRAY for an
          // empty array.
          closure_1.nextToken();
          // Each element step must advance the parser. An element step that left the token
          // unchanged would make this loop repeat forever on it.
          while (closure_1.currentToken() != JsonToken.END_ARRAY) {
            // Elements have no field name, so the element step gets null as the name.
            Object[] args = ReflectionHelper.buildArgs(null, arg1, closure_1, dataHandler);
            Method m = ReflectionHelper.findMethod(8113256102630751199L, closure_0);
            try {
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        else {
          // skipChildren stops on the matching END_ARRAY, the same place the element loop ends.
          closure_1.skipChildren();
        }
        token = closure_1.currentToken();
        // The closing token is checked and consumed only when the seed is positive. Otherwise the
        // parser stays on END_ARRAY.
        if (closure_0 > 0) {
          if (token == JsonToken.END_ARRAY) {
            boolean closed;
            {
              Object[] args = ReflectionHelper.buildArgs(arg0, arg2);
              Method m = ReflectionHelper.findMethod(8113405514755135316L, closure_0);
              try {
                closed = (Boolean) m.invoke(dataHandler, args);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            if (!closed) {
              // A false from the end callback stops the entire parse through parseJson's
              // SkipSignal catch.
              throw new SkipSignal();
            }
            // Moves past END_ARRAY so the caller continues with the token after this array.
            closure_1.nextToken();
            return;
          }
          {
            Object[] args = ReflectionHelper.buildArgs(token, errorSeed);
            Method m = ReflectionHelper.findMethod(8114330791716686252L, closure_0);
            try {
              m.invoke(null, args);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        return;
      }
      {
        // Reached when markers() is non-null or the token is not START_ARRAY. The token is
        // reported as unexpected.
        Object[] args = ReflectionHelper.buildArgs(token, errorSeed);
        Method m = ReflectionHelper.findMethod(8114330791716686252L, closure_0);
        try {
          m.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Builds a message from a decoded prefix and the token's name, then hands it to the step
   * resolved by key with the same seed.
   */
  private static void reportUnexpectedToken(JsonToken arg0, long closure_0) throws IOException {
    try {
      String tokenName = arg0.name();
      Object[] args = ReflectionHelper.buildArgs(decodeString(1960151850 + 23036, -1960151850 - 14273, (int) closure_0) + tokenName);
      Method m = ReflectionHelper.findMethod(-2661429828349814538L, closure_0);
      try {
        m.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Turns a message into a ParseFailure. Since it always throws, a call to it never returns.
   */
  private static void failParse(String message) throws IOException {
    throw new ParseFailure(message);
  }

  /**
   * Returns the throwable unchanged, so parseJson rethrows exactly what the walk threw.
   */
  private static Throwable unwrapThrowable(Throwable t) {
    return t;
  }

  private static String decodeString(int indexSalt, int keySalt, int seed) {
    // The slot comes from indexSalt XOR seed XOR a constant, kept to 16 bits. Callers pick their
    // string through this mix, not through a plain index.
    int index = ((indexSalt ^ seed) ^ 14995) & 0xFFFF;
    // The cache is keyed by index alone. Once a slot is filled, later calls get that text whatever
    // keySalt they pass, so each index must always come with the same key mix.
    if (decodeCache[index] == null) {
      char[] data = decodedStrings[index].toCharArray();
      int key;
      // The low byte of the first char selects one of 256 table keys. Every byte value 0 to 255
      // has its own entry, and default covers 255.
      switch (data[0] & 0xFF) {
        case 0:   key = 28;  break;
        case 1:   key = 253; break;
        case 2:   key = 139; break;
        case 3:   key = 153; break;
        case 4:   key = 115; break;
        case 5:   key = 230; break;
        case 6:   key = 98;  break;
        case 7:   key = 207; break;
        case 8:   key = 239; break;
        case 9:   key = 255; break;
        case 10:  key = 56;  break;
        case 11:  key = 204; break;
        case 12:  key = 181; break;
        case 13:  key = 199; break;
        case 14:  key = 51;  break;
        case 15:  key = 232; break;
        case 16:  key = 224; break;
        case 17:  key = 80;  break;
        case 18:  key = 217; break;
        case 19:  key = 227; break;
        case 20:  key = 149; break;
        case 21:  key = 243; break;
        case 22:  key = 117; break;
        case 23:  key = 16;  break;
        case 24:  key = 11;  break;
        case 25:  key = 241; break;
        case 26:  key = 94;  break;
        case 27:  key = 195; break;
        case 28:  key = 245; break;
        case 29:  key = 222; break;
        case 30:  key = 168; break;
        case 31:  key = 169; break;
        case 32:  key = 8;   break;
        case 33:  key = 183; break;
        case 34:  key = 231; break;
        case 35:  key = 198; break;
        case 36:  key = 210; break;
        case 37:  key = 249; break;
        case 38:  key = 106; break;
        case 39:  key = 138; break;
        case 40:  key = 48;  break;
        case 41:  key = 113; break;
        case 42:  key = 212; break;
        case 43:  key = 179; break;
        case 44:  key = 141; break;
        case 45:  key = 95;  break;
        case 46:  key = 22;  break;
        case 47:  key = 136; break;
        case 48:  key = 219; break;
        case 49:  key = 74;  break;
        case 50:  key = 116; break;
        case 51:  key = 14;  break;
        case 52:  key = 121; break;
        case 53:  key = 171; break;
        case 54:  key = 79;  break;
        case 55:  key = 214; break;
        case 56:  key = 223; break;
        case 57:  key = 90;  break;
        case 58:  key = 164; break;
        case 59:  key = 86;  break;
        case 60:  key = 46;  break;
        case 61:  key = 144; break;
        case 62:  key = 192; break;
        case 63:  key = 160; break;
        case 64:  key = 213; break;
        case 65:  key = 184; break;
        case 66:  key = 197; break;
        case 67:  key = 118; break;
        case 68:  key = 37;  break;
        case 69:  key = 47;  break;
        case 70:  key = 234; break;
        case 71:  key = 36;  break;
        case 72:  key = 58;  break;
        case 73:  key = 53;  break;
        case 74:  key = 167; break;
        case 75:  key = 102; break;
        case 76:  key = 101; break;
        case 77:  key = 109; break;
        case 78:  key = 5;   break;
        case 79:  key = 50;  break;
        case 80:  key = 233; break;
        case 81:  key = 220; break;
        case 82:  key = 66;  break;
        case 83:  key = 170; break;
        case 84:  key = 87;  break;
        case 85:  key = 100; break;
        case 86:  key = 39;  break;
        case 87:  key = 196; break;
        case 88:  key = 200; break;
        case 89:  key = 151; break;
        case 90:  key = 226; break;
        case 91:  key = 236; break;
        case 92:  key = 17;  break;
        case 93:  key = 111; break;
        case 94:  key = 228; break;
        case 95:  key = 185; break;
        case 96:  key = 6;   break;
        case 97:  key = 178; break;
        case 98:  key = 19;  break;
        case 99:  key = 83;  break;
        case 100: key = 158; break;
        case 101: key = 77;  break;
        case 102: key = 91;  break;
        case 103: key = 20;  break;
        case 104: key = 54;  break;
        case 105: key = 108; break;
        case 106: key = 41;  break;
        case 107: key = 218; break;
        case 108: key = 120; break;
        case 109: key = 238; break;
        case 110: key = 92;  break;
        case 111: key = 194; break;
        case 112: key = 152; break;
        case 113: key = 71;  break;
        case 114: key = 26;  break;
        case 115: key = 248; break;
        case 116: key = 147; break;
        case 117: key = 191; break;
        case 118: key = 78;  break;
        case 119: key = 172; break;
        case 120: key = 103; break;
        case 121: key = 49;  break;
        case 122: key = 59;  break;
        case 123: key = 190; break;
        case 124: key = 229; break;
        case 125: key = 150; break;
        case 126: key = 209; break;
        case 127: key = 208; break;
        case 128: key = 10;  break;
        case 129: key = 127; break;
        case 130: key = 157; break;
        case 131: key = 68;  break;
        case 132: key = 188; break;
        case 133: key = 174; break;
        case 134: key = 89;  break;
        case 135: key = 175; break;
        case 136: key = 193; break;
        case 137: key = 104; break;
        case 138: key = 24;  break;
        case 139: key = 216; break;
        case 140: key = 119; break;
        case 141: key = 21;  break;
        case 142: key = 137; break;
        case 143: key = 33;  break;
        case 144: key = 252; break;
        case 145: key = 206; break;
        case 146: key = 31;  break;
        case 147: key = 25;  break;
        case 148: key = 13;  break;
        case 149: key = 4;   break;
        case 150: key = 135; break;
        case 151: key = 52;  break;
        case 152: key = 40;  break;
        case 153: key = 42;  break;
        case 154: key = 64;  break;
        case 155: key = 43;  break;
        case 156: key = 7;   break;
        case 157: key = 32;  break;
        case 158: key = 254; break;
        case 159: key = 122; break;
        case 160: key = 186; break;
        case 161: key = 205; break;
        case 162: key = 97;  break;
        case 163: key = 247; break;
        case 164: key = 55;  break;
        case 165: key = 35;  break;
        case 166: key = 23;  break;
        case 167: key = 29;  break;
        case 168: key = 63;  break;
        case 169: key = 15;  break;
        case 170: key = 176; break;
        case 171: key = 85;  break;
        case 172: key = 237; break;
        case 173: key = 154; break;
        case 174: key = 251; break;
        case 175: key = 145; break;
        case 176: key = 81;  break;
        case 177: key = 189; break;
        case 178: key = 69;  break;
        case 179: key = 84;  break;
        case 180: key = 162; break;
        case 181: key = 235; break;
        case 182: key = 96;  break;
        case 183: key = 129; break;
        case 184: key = 2;   break;
        case 185: key = 142; break;
        case 186: key = 161; break;
        case 187: key = 75;  break;
        case 188: key = 143; break;
        case 189: key = 211; break;
        case 190: key = 155; break;
        case 191: key = 246; break;
        case 192: key = 60;  break;
        case 193: key = 128; break;
        case 194: key = 203; break;
        case 195: key = 93;  break;
        case 196: key = 99;  break;
        case 197: key = 27;  break;
        case 198: key = 242; break;
        case 199: key = 88;  break;
        case 200: key = 62;  break;
        case 201: key = 140; break;
        case 202: key = 201; break;
        case 203: key = 240; break;
        case 204: key = 76;  break;
        case 205: key = 215; break;
        case 206: key = 177; break;
        case 207: key = 187; break;
        case 208: key = 57;  break;
        case 209: key = 82;  break;
        case 210: key = 221; break;
        case 211: key = 67;  break;
        case 212: key = 70;  break;
        case 213: key = 165; break;
        case 214: key = 202; break;
        case 215: key = 44;  break;
        case 216: key = 123; break;
        case 217: key = 114; break;
        case 218: key = 65;  break;
        case 219: key = 45;  break;
        case 220: key = 182; break;
        case 221: key = 244; break;
        case 222: key = 1;   break;
        case 223: key = 146; break;
        case 224: key = 156; break;
        case 225: key = 132; break;
        case 226: key = 105; break;
        case 227: key = 0;   break;
        case 228: key = 9;   break;
        case 229: key = 180; break;
        case 230: key = 30;  break;
        case 231: key = 126; break;
        case 232: key = 73;  break;
        case 233: key = 250; break;
        case 234: key = 148; break;
        case 235: key = 134; break;
        case 236: key = 110; break;
        case 237: key = 72;  break;
        case 238: key = 61;  break;
        case 239: key = 124; break;
        case 240: key = 173; break;
        case 241: key = 12;  break;
        case 242: key = 130; break;
        case 243: key = 18;  break;
        case 244: key = 107; break;
        case 245: key = 225; break;
        case 246: key = 38;  break;
        case 247: key = 112; break;
        case 248: key = 159; break;
        case 249: key = 133; break;
        case 250: key = 163; break;
        case 251: key = 131; break;
        case 252: key = 34;  break;
        case 253: key = 125; break;
        case 254: key = 166; break;
        default:  key = 3;   break;
      }
      int mixed = keySalt ^ seed;
      // Even positions start from the low byte of keySalt XOR seed, odd positions from the second
      // byte, each minus the table key and wrapped into 0 to 255. For example, a low byte of 16
      // with table key 28 gives -12, which wraps to 244.
      int evenKey = (mixed & 0xFF) - key;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - key;
      if (oddKey < 0) oddKey += 256;
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ evenKey);
          // The running key is rotated right by three within eight bits and XORed with the char
          // just decoded. For example, 244 rotates to 158 before the XOR, so each output depends
          // on the chars before it at the same parity.
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ data[i]) & 0xFF;
        } else {
          data[i] = (char)(data[i] ^ oddKey);
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ data[i]) & 0xFF;
        }
      }
      // The decoded text is stored so that every later call with this index skips decoding.
      decodeCache[index] = new String(data).intern();
    }
    return decodeCache[index];
  }

  /**
   * Throws any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable pass without being declared. The
    // RuntimeException return type lets callers write throw rethrow(t), so the compiler sees the
    // path end there.
    throw (T) thrown;
  }
}
