/*
 * Reads a JSON byte array with Jackson and feeds each part of it, through reflective calls, to a
 * target object of type R8. The public T overloads package their inputs with om.a, invoke a Method
 * taken from om.d for a constant and the caller's loadKey, and unwrap what that call throws. The
 * private methods form a recursive descent: the byte-array walker opens the parser and calls a
 * method shaped like the object walker; that one calls the field loop, which sends each value to
 * R, which sends nested objects back to the object walker and arrays to n. Each reflective call's
 * argument list matches the parameters of one of these methods, and loadKey is passed down or
 * split into three ints at every step. The message text for bad tokens comes from an encoded
 * two-entry table that the static block fills once, and that a(int, int, int) decodes and caches
 * on first use.
 */
package com.intellij.ide.T.e;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class m {

  /**
   * Encoded table entries as the static block leaves them; a(int, int, int) decodes one entry and
   * does not change this array.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings with one slot per entry of a; a slot stays null until a(int, int,
   * int) first decodes that entry.
   */
  private static final String[] b;

  // Decodes the packed string table; every chunk after the first is prefixed by its length.
  static {
    // The table has room for exactly two entries, so the packed text must hold no more than two
    // chunks or the store at count would go past the end.
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first chunk has a fixed length; each later chunk's length is the char just before
    // it.
    int chunkLength = 17;
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk; on
    // later passes that increment steps over the length char.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int step = pos % 7;
        // The XOR key repeats every seven chars, and each key char is itself XORed with 18; at
        // position 0 the key is 18 ^ '9', which is 43, and at position 6 it is 18 ^ 'e'.
        chars[pos] = (char) (chars[pos] ^ (18 ^ (step != 0 ? step != 1 ? step != 2 ? step != 3 ? step != 4 ? step != 5 ? 'e' : 'm' : 'f' : ';' : 'b' : 'v' : '9')));
        pos++;
      } while (pos < chars.length);
      table[count++] = new String(chars).intern();
      // After the add, offset points at the length char of the next chunk; the loop stops once
      // that index reaches the end of the packed text.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    a = table;
    // Same length as a, so the index that a(int, int, int) uses for a also fits the cache.
    b = new String[2];
  }

  /**
   * Passes data, a key derived from loadKey, source and a null fourth value to one reflective call
   * and returns its result as it comes back.
   */
  public static Object T(byte[] data, long loadKey, T9 source) throws Throwable {
    Object[] args = om.a(data, loadKey ^ 0x255fec1af854L, source, null);
    Method method = om.d(6886003570272762430L, loadKey);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Method.invoke wraps whatever the callee throws in InvocationTargetException; rethrowing
      // the target exception lets callers see the callee's own exception. Every reflective call in
      // this class follows the same pattern.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps name and source in an RR built with a derived key, passes data and that RR to a
   * reflective call, and then reads a String out of the RR the call returns.
   */
  public static Object T(byte[] data, long loadKey, T9 source, String name) throws Throwable {
    Object[] args = om.a(data, loadKey ^ 0x2ae5e0d723ebL, new RR(loadKey ^ 0x411ac29c49c3L, name, source));
    Method method = om.d(-6909665043458099818L, loadKey);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast throws ClassCastException if the invoked method returns anything other than an RR.
    RR rr = (RR) result;
    // The value read from rr is cast to String, so this overload returns a String or fails with
    // ClassCastException.
    return (String) om.c(-6909741625137366428L, loadKey).get(rr);
  }

  /**
   * Uses two reflective calls: the first builds an RX from source and the extra sources, and the
   * second is an instance call on that RX that receives the key in three parts.
   */
  public static Object T(byte[] data, long loadKey, T9 source, T9... sources) throws Throwable {
    long rxKey = loadKey ^ 0x413ae7cb9fdcL;
    long argsKey = loadKey ^ 0x5525c9342f11L;
    long packed = loadKey ^ 0x393813f746cfL;
    // The 64-bit value is split into its top 32 bits, bits 16 to 31, and the low 16 bits. For
    // example, 0x123456789ABC gives keyHigh 0x1234, keyMiddle 0x5678 and keyLow 0x9ABC.
    int keyHigh = (int) (packed >>> 32);
    int keyMiddle = (int) (packed << 32 >>> 48);
    int keyLow = (int) (packed << 48 >>> 48);
    Object[] args = om.a(data, argsKey, new RX(rxKey, sources, source));
    Method method = om.d(-5989348248058463892L, loadKey);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    RX rx = (RX) result;
    // The three parts go in the high, middle, low order that R and n use to put the key back
    // together.
    Object[] args2 = om.a(keyHigh, keyMiddle, keyLow);
    Method method2 = om.d(-5989758884697569229L, loadKey);
    try {
      // Unlike the earlier calls, this one uses rx as the receiver, so the Method from om.d must
      // be an instance method that RX has.
      return method2.invoke(rx, args2);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Parses data into target and returns the same target object, filled as far as the walk got.
   */
  private static R8 T(byte[] data, long loadKey, R8 target) throws Throwable {
    long walkKey = loadKey ^ 0xf74bb4cb9dbL;
    boolean flag = V.s();
    try {
      // JsonFactory.createParser reads the byte array directly and detects the encoding from its
      // leading bytes.
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        // For empty input, nextToken returns null, so nothing is walked and target comes back
        // untouched. Otherwise the parser now sits on the root token, which the object walker
        // expects.
        if (!flag && parser.nextToken() != null) {
          // The null name, parser, key and target line up with T(String, JsonParser, long, R8).
          // The root object therefore has no name.
          Object[] args = om.a(null, parser, walkKey, target);
          Method method = om.d(-8939301240393766939L, loadKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // This mirrors try-with-resources: the parser is closed before the exception leaves, and
        // any failure while closing is attached to the original exception as suppressed.
        if (loadKey >= 0L && (flag || parser != null)) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }
      if (flag || parser != null) {
        parser.close();
      }
    } catch (Ts ignored) {
    }
    return target;
  }

  /**
   * Walks one JSON object. The parser must be on START_OBJECT when this is called, and on success
   * it is left on the token after the matching END_OBJECT.
   */
  private static void T(String name, JsonParser parser, long loadKey, R8 target) throws IOException {
    try {
      long startKey = loadKey ^ 0x1c15abeb01c5L;
      long fieldsKey = loadKey ^ 0x5b57c95b2db6L;
      long endKey = loadKey ^ 0x61b8c1e2b241L;
      long unexpectedKey = loadKey ^ 0x16f2eb20394bL;
      boolean flag = V.W();
      JsonToken token = parser.currentToken();
      // Any token other than START_OBJECT skips to the unexpected-token call at the bottom.
      if (flag && token == JsonToken.START_OBJECT) {
        Object[] startArgs = om.a(startKey, name);
        Method startMethod = om.d(4192042228696135493L, loadKey);
        boolean started;
        try {
          // The begin call runs on target itself with the derived key and the object's name; its
          // Boolean answer decides whether the fields are walked or skipped.
          started = (Boolean) startMethod.invoke(target, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (started) {
          // Moving past START_OBJECT leaves the field loop on the first FIELD_NAME, or on
          // END_OBJECT for an empty object such as {}.
          parser.nextToken();
          // Parser, target and key line up with the field loop T(JsonParser, R8, long), which
          // returns with the parser on this object's END_OBJECT.
          Object[] fieldsArgs = om.a(parser, target, fieldsKey);
          Method fieldsMethod = om.d(4192219501544931459L, loadKey);
          try {
            fieldsMethod.invoke(null, fieldsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!started || !flag) {
          // When target declines the object, skipChildren jumps from START_OBJECT to its matching
          // END_OBJECT, so the close check below sees the same token either way.
          parser.skipChildren();
        }
        token = parser.currentToken();
        if (loadKey >= 0L) {
          if (flag && token == JsonToken.END_OBJECT) {
            // The close call also runs on target and gets this object's name, so target can match
            // it with the earlier begin call.
            Object[] endArgs = om.a(name, endKey);
            Method endMethod = om.d(4192179930501743960L, loadKey);
            boolean ended;
            try {
              ended = (Boolean) endMethod.invoke(target, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ended) {
              // Moving past END_OBJECT hands the caller the next token; for a field value that is
              // the next FIELD_NAME or the parent's closing token.
              parser.nextToken();
              if (flag) {
                return;
              }
            }
            // Target refused the close, so a Ts is thrown; the byte-array walker catches it and
            // stops the walk.
            throw new Ts();
          }
          // Key and token line up with T(long, JsonToken), which turns the token into an error
          // message.
          Object[] unexpectedArgs = om.a(unexpectedKey, token);
          Method unexpectedMethod = om.d(4191857032843882389L, loadKey);
          try {
            unexpectedMethod.invoke(null, unexpectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flag) {
          return;
        }
      }
      Object[] args = om.a(unexpectedKey, token);
      Method method = om.d(4191857032843882389L, loadKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Loops over the fields of the current object. It starts on the first FIELD_NAME or on
   * END_OBJECT, and returns with the parser still on END_OBJECT so the object walker can check it.
   */
  private static void T(JsonParser parser, R8 target, long loadKey) throws IOException {
    try {
      long packed = loadKey ^ 0x5d7030863de7L;
      int keyHigh = (int) (packed >>> 32);
      int keyMiddle = (int) (packed << 32 >>> 48);
      int keyLow = (int) (packed << 48 >>> 48);
      long unexpectedKey = loadKey ^ 0x4da5227b14fdL;
      boolean flag = V.W();
      boolean again;
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          // currentName is read while the parser is still on FIELD_NAME; the next line moves it
          // onto the value.
          String name = parser.currentName();
          parser.nextToken();
          // The key goes down in three parts together with name, parser and target, lining up with
          // R(int, String, int, JsonParser, int, R8). R leaves the parser on the token after the
          // value, which is the next pass's FIELD_NAME or END_OBJECT.
          Object[] args = om.a(keyHigh, name, keyMiddle, parser, keyLow, target);
          Method method = om.d(1700760238482968275L, loadKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (loadKey > 0L && !flag) {
            return;
          }
        } else {
          // END_OBJECT ends the loop without moving past it, because consuming it is the object
          // walker's job.
          JsonToken expected = JsonToken.END_OBJECT;
          if (loadKey > 0L && flag) {
            if (token == expected) {
              return;
            }
            expected = JsonToken.END_ARRAY;
          }
          if (token == expected && flag) {
            return;
          }
          // Any other token in field position, such as a bare value, goes to the unexpected-token
          // call.
          Object[] args = om.a(unexpectedKey, token);
          Method method = om.d(1700720826786693667L, loadKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The loop repeats only while V.W() returned true at entry.
        again = flag;
      } while (again);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Dispatches one JSON value on its current token: scalars go straight to target, objects to the
   * object walker, arrays to n, and anything else becomes an error message. name is the field
   * name, or null for an array element.
   */
  private static void R(int keyHigh, String name, int keyMiddle, JsonParser parser, int keyLow, R8 target) throws IOException {
    try {
      // Reassembles the 64-bit key that the caller split into three ints.
      long loadKey = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long scalarKey = loadKey ^ 0x9f43cc07ab1L;
      long objectKey = loadKey ^ 0x627f9dd1051L;
      long arrayKey = loadKey ^ 0x927ccc94c0L;
      int arrayKeyHigh = (int) (arrayKey >>> 32);
      int arrayKeyMiddle = (int) (arrayKey << 32 >>> 48);
      int arrayKeyLow = (int) (arrayKey << 48 >>> 48);
      boolean flag = V.s();
      JsonToken token = parser.currentToken();
      // isScalarValue is true for strings, numbers, true, false and null, so all of these reach
      // target as text.
      if (!flag && token.isScalarValue()) {
        // getText gives the value's source text, so 12.50 arrives as "12.50" and a JSON null as
        // "null". Target receives the field name, a derived key and this text.
        Object[] args = om.a(name, scalarKey, parser.getText());
        Method method = om.d(3061272317331537490L, loadKey);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Moving past the scalar leaves the caller's loop on the next field or element.
          parser.nextToken();
          if (!flag) {
            return;
          }
        }
        // Target refused the scalar, so a Ts is thrown and caught by the byte-array walker.
        throw new Ts();
      }
      unexpected: {
        JsonToken expected = JsonToken.START_OBJECT;
        if (keyLow >= 0 && !flag) {
          if (token == expected) {
            // Name, parser, key and target line up with T(String, JsonParser, long, R8), so a
            // nested object is walked by the object walker under its field name.
            Object[] args = om.a(name, parser, objectKey, target);
            Method method = om.d(3061095008553619055L, loadKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!flag) {
              return;
            }
          }
          if (keyHigh <= 0) {
            return;
          }
          if (flag) {
            break unexpected;
          }
          expected = JsonToken.START_ARRAY;
        }
        if (token == expected) {
          // The array key is split the same way and passed with name, parser and target in the
          // order of n(int, int, String, JsonParser, int, R8).
          Object[] args = om.a(arrayKeyHigh, arrayKeyMiddle, name, parser, arrayKeyLow, target);
          Method method = om.d(3061199540297927666L, loadKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!flag) {
            return;
          }
        }
      }
      String tokenName = token.name();
      // The error text is a decoded table entry, keyed by the low 32 bits of loadKey, followed by
      // the token's enum name. The single string lines up with T(String).
      Object[] args = om.a(a(-262664280 - 7542, -262664280 - 28741, (int) loadKey) + tokenName);
      Method method = om.d(3061397938112608040L, loadKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Walks one JSON array. It starts on START_ARRAY, sends each element to R with a null name, and
   * on success leaves the parser on the token after the matching END_ARRAY.
   */
  private static void n(int keyHigh, int keyMiddle, String name, JsonParser parser, int keyLow, R8 target) throws IOException {
    try {
      // Reassembles the 64-bit key that the caller split into three ints.
      long loadKey = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long startKey = loadKey ^ 0x47811a51d0a2L;
      long elementKey = loadKey ^ 0x927ccc94c0L;
      int elementKeyHigh = (int) (elementKey >>> 32);
      int elementKeyMiddle = (int) (elementKey << 32 >>> 48);
      int elementKeyLow = (int) (elementKey << 48 >>> 48);
      long endKey = loadKey ^ 0x463429a033ebL;
      long unexpectedKey = loadKey ^ 0x10476e31bddaL;
      boolean flag = V.W();
      JsonToken token = parser.currentToken();
      if (flag && token == JsonToken.START_ARRAY) {
        afterElements: {
          atEnd: {
            // As with objects, target is asked first with the array's name and a derived key, and
            // its answer decides whether the elements are walked or skipped.
            Object[] startArgs = om.a(startKey, name);
            Method startMethod = om.d(-4702340807386997854L, loadKey);
            boolean started;
            try {
              started = (Boolean) startMethod.invoke(target, startArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (started) {
              // Moving past START_ARRAY puts the parser on the first element, or on END_ARRAY for
              // an empty array such as [].
              parser.nextToken();
              elements:
              while (true) {
                // END_ARRAY is checked before each element, so an empty array sends nothing to R.
                if (parser.currentToken() == JsonToken.END_ARRAY) {
                  break atEnd;
                }
                // The name is null because array elements have none. R leaves the parser on the
                // token after each element, which is how the loop moves forward. For [1,[2]], R
                // gets the scalar 1 and then calls n again for the inner array.
                Object[] elementArgs = om.a(elementKeyHigh, null, elementKeyMiddle, parser, elementKeyLow, target);
                Method elementMethod = om.d(-4702587526820894732L, loadKey);
                try {
                  elementMethod.invoke(null, elementArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                while (true) {
                  boolean proceed = flag;
                  if (keyMiddle >= 0) {
                    if (!proceed) {
                      break afterElements;
                    }
                    proceed = flag;
                  }
                  if (proceed) {
                    continue elements;
                  }
                  if (keyHigh >= 0) {
                    break elements;
                  }
                }
              }
            }
            // When target declines the array, skipChildren jumps from START_ARRAY to its matching
            // END_ARRAY.
            parser.skipChildren();
          }
          token = parser.currentToken();
        }
        if (keyLow > 0) {
          if (flag && token == JsonToken.END_ARRAY) {
            // The close call gets the array's name again, so target can match it with the begin
            // call.
            Object[] endArgs = om.a(endKey, name);
            Method endMethod = om.d(-4702392760059068741L, loadKey);
            boolean ended;
            try {
              ended = (Boolean) endMethod.invoke(target, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ended) {
              // Moving past END_ARRAY gives the caller the next token.
              parser.nextToken();
              if (flag) {
                return;
              }
            }
            // Target refused the close, so a Ts is thrown.
            throw new Ts();
          }
          Object[] unexpectedArgs = om.a(unexpectedKey, token);
          Method unexpectedMethod = om.d(-4702477681953838332L, loadKey);
          try {
            unexpectedMethod.invoke(null, unexpectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flag) {
          return;
        }
      }
      Object[] args = om.a(unexpectedKey, token);
      Method method = om.d(-4702477681953838332L, loadKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the error for a token that is not allowed where it appears: a decoded table entry keyed
   * by the low 32 bits of loadKey, followed by the token's enum name. The string goes on as one
   * argument in the shape of T(String).
   */
  private static void T(long loadKey, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = om.a(a(-492167850 - -(char) -16941, 492167850 - (char) -26345, (int) loadKey) + tokenName);
      Method method = om.d(244977656669249074L, loadKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void T(String message) throws IOException {
    // Throws T1 carrying the built message.
    throw new T1(message);
  }

  private static Throwable a(Throwable e) {
    // Returns the throwable it was given, unchanged.
    return e;
  }

  // Decodes a string of the table on first use and caches it.
  private static String a(int slot, int seed, int key) {
    // The low 16 bits of slot ^ key ^ 0xffffdcea pick the entry. Both a and b have two slots, so
    // only 0 or 1 is a valid result; anything else throws ArrayIndexOutOfBoundsException.
    int index = (slot ^ key ^ 0xffffdcea) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      // The low byte of the entry's first char, read before that char is decoded, picks a fixed
      // offset from 0 to 255 from this switch. Byte 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 16;
          break;
        case 1:
          offset = 209;
          break;
        case 2:
          offset = 31;
          break;
        case 3:
          offset = 85;
          break;
        case 4:
          offset = 129;
          break;
        case 5:
          offset = 26;
          break;
        case 6:
          offset = 193;
          break;
        case 7:
          offset = 136;
          break;
        case 8:
          offset = 18;
          break;
        case 9:
          offset = 42;
          break;
        case 10:
          offset = 245;
          break;
        case 11:
          offset = 113;
          break;
        case 12:
          offset = 120;
          break;
        case 13:
          offset = 114;
          break;
        case 14:
          offset = 47;
          break;
        case 15:
          offset = 115;
          break;
        case 16:
          offset = 32;
          break;
        case 17:
          offset = 79;
          break;
        case 18:
          offset = 112;
          break;
        case 19:
          offset = 43;
          break;
        case 20:
          offset = 89;
          break;
        case 21:
          offset = 105;
          break;
        case 22:
          offset = 233;
          break;
        case 23:
          offset = 158;
          break;
        case 24:
          offset = 165;
          break;
        case 25:
          offset = 82;
          break;
        case 26:
          offset = 135;
          break;
        case 27:
          offset = 13;
          break;
        case 28:
          offset = 138;
          break;
        case 29:
          offset = 200;
          break;
        case 30:
          offset = 139;
          break;
        case 31:
          offset = 197;
          break;
        case 32:
          offset = 162;
          break;
        case 33:
          offset = 223;
          break;
        case 34:
          offset = 187;
          break;
        case 35:
          offset = 235;
          break;
        case 36:
          offset = 0;
          break;
        case 37:
          offset = 96;
          break;
        case 38:
          offset = 133;
          break;
        case 39:
          offset = 219;
          break;
        case 40:
          offset = 181;
          break;
        case 41:
          offset = 226;
          break;
        case 42:
          offset = 212;
          break;
        case 43:
          offset = 72;
          break;
        case 44:
          offset = 4;
          break;
        case 45:
          offset = 175;
          break;
        case 46:
          offset = 184;
          break;
        case 47:
          offset = 45;
          break;
        case 48:
          offset = 151;
          break;
        case 49:
          offset = 145;
          break;
        case 50:
          offset = 77;
          break;
        case 51:
          offset = 123;
          break;
        case 52:
          offset = 207;
          break;
        case 53:
          offset = 22;
          break;
        case 54:
          offset = 172;
          break;
        case 55:
          offset = 80;
          break;
        case 56:
          offset = 111;
          break;
        case 57:
          offset = 234;
          break;
        case 58:
          offset = 36;
          break;
        case 59:
          offset = 144;
          break;
        case 60:
          offset = 153;
          break;
        case 61:
          offset = 222;
          break;
        case 62:
          offset = 225;
          break;
        case 63:
          offset = 174;
          break;
        case 64:
          offset = 66;
          break;
        case 65:
          offset = 231;
          break;
        case 66:
          offset = 86;
          break;
        case 67:
          offset = 83;
          break;
        case 68:
          offset = 163;
          break;
        case 69:
          offset = 48;
          break;
        case 70:
          offset = 217;
          break;
        case 71:
          offset = 99;
          break;
        case 72:
          offset = 213;
          break;
        case 73:
          offset = 239;
          break;
        case 74:
          offset = 238;
          break;
        case 75:
          offset = 128;
          break;
        case 76:
          offset = 201;
          break;
        case 77:
          offset = 70;
          break;
        case 78:
          offset = 131;
          break;
        case 79:
          offset = 250;
          break;
        case 80:
          offset = 176;
          break;
        case 81:
          offset = 38;
          break;
        case 82:
          offset = 159;
          break;
        case 83:
          offset = 195;
          break;
        case 84:
          offset = 134;
          break;
        case 85:
          offset = 109;
          break;
        case 86:
          offset = 171;
          break;
        case 87:
          offset = 10;
          break;
        case 88:
          offset = 12;
          break;
        case 89:
          offset = 91;
          break;
        case 90:
          offset = 84;
          break;
        case 91:
          offset = 49;
          break;
        case 92:
          offset = 87;
          break;
        case 93:
          offset = 73;
          break;
        case 94:
          offset = 236;
          break;
        case 95:
          offset = 152;
          break;
        case 96:
          offset = 127;
          break;
        case 97:
          offset = 240;
          break;
        case 98:
          offset = 50;
          break;
        case 99:
          offset = 59;
          break;
        case 100:
          offset = 183;
          break;
        case 101:
          offset = 148;
          break;
        case 102:
          offset = 34;
          break;
        case 103:
          offset = 6;
          break;
        case 104:
          offset = 119;
          break;
        case 105:
          offset = 142;
          break;
        case 106:
          offset = 126;
          break;
        case 107:
          offset = 102;
          break;
        case 108:
          offset = 157;
          break;
        case 109:
          offset = 25;
          break;
        case 110:
          offset = 130;
          break;
        case 111:
          offset = 132;
          break;
        case 112:
          offset = 143;
          break;
        case 113:
          offset = 30;
          break;
        case 114:
          offset = 155;
          break;
        case 115:
          offset = 81;
          break;
        case 116:
          offset = 150;
          break;
        case 117:
          offset = 62;
          break;
        case 118:
          offset = 228;
          break;
        case 119:
          offset = 221;
          break;
        case 120:
          offset = 97;
          break;
        case 121:
          offset = 107;
          break;
        case 122:
          offset = 51;
          break;
        case 123:
          offset = 64;
          break;
        case 124:
          offset = 169;
          break;
        case 125:
          offset = 218;
          break;
        case 126:
          offset = 179;
          break;
        case 127:
          offset = 167;
          break;
        case 128:
          offset = 227;
          break;
        case 129:
          offset = 243;
          break;
        case 130:
          offset = 104;
          break;
        case 131:
          offset = 149;
          break;
        case 132:
          offset = 74;
          break;
        case 133:
          offset = 58;
          break;
        case 134:
          offset = 2;
          break;
        case 135:
          offset = 229;
          break;
        case 136:
          offset = 237;
          break;
        case 137:
          offset = 208;
          break;
        case 138:
          offset = 88;
          break;
        case 139:
          offset = 20;
          break;
        case 140:
          offset = 161;
          break;
        case 141:
          offset = 8;
          break;
        case 142:
          offset = 189;
          break;
        case 143:
          offset = 247;
          break;
        case 144:
          offset = 242;
          break;
        case 145:
          offset = 53;
          break;
        case 146:
          offset = 146;
          break;
        case 147:
          offset = 68;
          break;
        case 148:
          offset = 44;
          break;
        case 149:
          offset = 202;
          break;
        case 150:
          offset = 141;
          break;
        case 151:
          offset = 39;
          break;
        case 152:
          offset = 118;
          break;
        case 153:
          offset = 186;
          break;
        case 154:
          offset = 140;
          break;
        case 155:
          offset = 17;
          break;
        case 156:
          offset = 147;
          break;
        case 157:
          offset = 211;
          break;
        case 158:
          offset = 52;
          break;
        case 159:
          offset = 33;
          break;
        case 160:
          offset = 92;
          break;
        case 161:
          offset = 215;
          break;
        case 162:
          offset = 199;
          break;
        case 163:
          offset = 196;
          break;
        case 164:
          offset = 188;
          break;
        case 165:
          offset = 170;
          break;
        case 166:
          offset = 204;
          break;
        case 167:
          offset = 60;
          break;
        case 168:
          offset = 173;
          break;
        case 169:
          offset = 7;
          break;
        case 170:
          offset = 124;
          break;
        case 171:
          offset = 15;
          break;
        case 172:
          offset = 35;
          break;
        case 173:
          offset = 191;
          break;
        case 174:
          offset = 210;
          break;
        case 175:
          offset = 61;
          break;
        case 176:
          offset = 121;
          break;
        case 177:
          offset = 216;
          break;
        case 178:
          offset = 244;
          break;
        case 179:
          offset = 63;
          break;
        case 180:
          offset = 71;
          break;
        case 181:
          offset = 108;
          break;
        case 182:
          offset = 14;
          break;
        case 183:
          offset = 230;
          break;
        case 184:
          offset = 122;
          break;
        case 185:
          offset = 41;
          break;
        case 186:
          offset = 166;
          break;
        case 187:
          offset = 100;
          break;
        case 188:
          offset = 76;
          break;
        case 189:
          offset = 67;
          break;
        case 190:
          offset = 5;
          break;
        case 191:
          offset = 125;
          break;
        case 192:
          offset = 255;
          break;
        case 193:
          offset = 95;
          break;
        case 194:
          offset = 180;
          break;
        case 195:
          offset = 9;
          break;
        case 196:
          offset = 29;
          break;
        case 197:
          offset = 78;
          break;
        case 198:
          offset = 137;
          break;
        case 199:
          offset = 110;
          break;
        case 200:
          offset = 160;
          break;
        case 201:
          offset = 19;
          break;
        case 202:
          offset = 232;
          break;
        case 203:
          offset = 190;
          break;
        case 204:
          offset = 241;
          break;
        case 205:
          offset = 98;
          break;
        case 206:
          offset = 117;
          break;
        case 207:
          offset = 192;
          break;
        case 208:
          offset = 182;
          break;
        case 209:
          offset = 27;
          break;
        case 210:
          offset = 55;
          break;
        case 211:
          offset = 224;
          break;
        case 212:
          offset = 54;
          break;
        case 213:
          offset = 21;
          break;
        case 214:
          offset = 164;
          break;
        case 215:
          offset = 40;
          break;
        case 216:
          offset = 251;
          break;
        case 217:
          offset = 75;
          break;
        case 218:
          offset = 198;
          break;
        case 219:
          offset = 214;
          break;
        case 220:
          offset = 205;
          break;
        case 221:
          offset = 106;
          break;
        case 222:
          offset = 28;
          break;
        case 223:
          offset = 168;
          break;
        case 224:
          offset = 185;
          break;
        case 225:
          offset = 177;
          break;
        case 226:
          offset = 206;
          break;
        case 227:
          offset = 23;
          break;
        case 228:
          offset = 116;
          break;
        case 229:
          offset = 24;
          break;
        case 230:
          offset = 93;
          break;
        case 231:
          offset = 156;
          break;
        case 232:
          offset = 37;
          break;
        case 233:
          offset = 3;
          break;
        case 234:
          offset = 57;
          break;
        case 235:
          offset = 249;
          break;
        case 236:
          offset = 90;
          break;
        case 237:
          offset = 11;
          break;
        case 238:
          offset = 220;
          break;
        case 239:
          offset = 56;
          break;
        case 240:
          offset = 178;
          break;
        case 241:
          offset = 94;
          break;
        case 242:
          offset = 154;
          break;
        case 243:
          offset = 248;
          break;
        case 244:
          offset = 69;
          break;
        case 245:
          offset = 103;
          break;
        case 246:
          offset = 65;
          break;
        case 247:
          offset = 203;
          break;
        case 248:
          offset = 253;
          break;
        case 249:
          offset = 246;
          break;
        case 250:
          offset = 1;
          break;
        case 251:
          offset = 101;
          break;
        case 252:
          offset = 254;
          break;
        case 253:
          offset = 194;
          break;
        case 254:
          offset = 252;
          break;
        default:
          offset = 46;
          break;
      }
      // The low byte of seed ^ key, minus the offset, starts the even-position mask, and the
      // second byte minus the offset starts the odd-position mask; both wrap into 0 to 255. For
      // example, a low byte of 16 with offset 31 gives -15, which wraps to 241.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions are two separate chains. Each mask depends on the decoded chars
      // before it in its chain, so decoding has to run from left to right.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenMask);
          // The mask is rotated right by 3 within eight bits and XORed with the char just decoded.
          // For example, 241 (11110001) rotates to 62 (00111110) before the XOR, and the final
          // 0xff keeps the result in one byte.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same index return this string without decoding
      // again.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Because of type erasure the cast to T is not checked at run time, so checked exceptions pass
    // through without a throws clause. The RuntimeException return type lets callers write throw
    // rethrow$(thrown) to end the branch, but the method never returns normally.
    throw (T) thrown;
  }
}
