/*
 * Walks JSON bytes with a Jackson streaming parser and reports what it finds to a JsonHandler,
 * with each step reaching the next routine through a Method that ReflectionUtil.findMethod looks
 * up from a constant and a long key. parseJson opens the parser, moves to the first token and
 * hands parser, handler and a derived key to a looked-up static method. The object and array
 * visitors ask the handler, through a looked-up boolean method, whether to enter a container, then
 * either step into it or skip it, and at the closing token ask again before stepping past it. A
 * false answer at a scalar or a closing token throws StopParsing, which parseJson catches so that
 * it returns the handler. Every routine derives its per-call keys by XOR-ing its seed with
 * constants, and several branches depend on the seed's sign and on whether ConfigKeys.flags()
 * returned null.
 */
package com.intellij.ide.session;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * All members are static, so the string tables filled below are shared by every caller in the JVM.
 */
final class JsonDispatcher {
  // Decodes the packed string table; every char is XOR-ed with 33 and a 7-step key
  static {
    // The table holds two entries, and decodeString later indexes it by a 16-bit value that must
    // fall in 0..1.
    String[] _decodedStrings = new String[2];
    int _stringCount = 0;

    String _raw = "";
    int _rawLength = _raw.length();
    // _offset starts at -1 so that the increment at the top of the loop points it at index 0 for
    // the first entry.
    int _offset = -1;
    // The first entry's length is fixed here, and each later entry's length is read from the char
    // just before that entry.
    int _decodedLen = 17;

    while (true) {
      _offset += 1;
      char[] _chars = _raw.substring(_offset, _offset + _decodedLen).toCharArray();
      int _l = _chars.length;
      int _stringIndex = 0;

      do {
        _chars[_stringIndex] = (char)(
          _chars[_stringIndex] ^ 33 ^
          (
            (_stringIndex % 7) == 0 ? 42 :
            (_stringIndex % 7) == 1 ? 20 :
            (_stringIndex % 7) == 2 ? 24 :
            (_stringIndex % 7) == 3 ? 110 :
            (_stringIndex % 7) == 4 ? 109 :
            (_stringIndex % 7) == 5 ? 88 :
            (_stringIndex % 7) == 6 ? 1 :
            0
          )
        );
        _stringIndex ++;
      } while (_stringIndex < _l);

      // Interning lets equal decoded values share one instance with matching string literals.
      _decodedStrings[_stringCount++] = new String(_chars).intern();

      // Moves _offset to the next entry's length char: with a first length of 17, _offset goes
      // from 0 to 17, the char at 17 gives the next length, and the loop's increment then moves to
      // 18, where that entry's chars begin.
      _offset += _decodedLen;
      if (_offset < _rawLength) {
        _decodedLen = _raw.charAt(_offset);
        continue;
      }
      break;
    }

    // decodedStrings holds the output of this first pass; internCache starts empty and
    // decodeString fills it one index at a time.
    decodedStrings = _decodedStrings;
    internCache = new String[2];
  }

  /**
   * Output of the static pass, read by decodeString as input to its second, key-dependent pass.
   */
  private static final String[] decodedStrings;

  /**
   * Lazily filled results of decodeString, with one slot per index of decodedStrings.
   */
  private static final String[] internCache;

  /**
   * Packs the three key parts into one long, derives a second long from it, and splits that long
   * back into three parts to pass with data and target to a looked-up static method, returning
   * that method's result.
   */
  public static Object invokeTarget(
    byte[] data, short keyHigh, int keyMid, CallTarget target, char keyLow
  ) throws Throwable {
    // Puts keyHigh in bits 48..63, keyMid in bits 16..47 and keyLow in bits 0..15. For example,
    // keyHigh 1, keyMid 2 and keyLow 3 give 0x0001000000020003. The shifts drop sign-extension
    // bits, so negative parts do not spill into other fields.
    long l = (long)keyHigh << 48 | ((long)keyMid << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    long r = l ^ 0x6bfd98ef2148L;
    // Reverses the packing from the line above, with r>>>48 as the high 16 bits, (r<<16)>>>32 as
    // the middle 32 bits and (r<<48)>>>48 as the low 16 bits, so the callee gets the XOR-ed key in
    // the same three-part shape.
    Object[] args = ReflectionUtil.args(data, (short) (r >>> 48), (int) ((r << 16) >>> 32), (char) ((r << 48) >>> 48), target, null);
    Method m = ReflectionUtil.findMethod(2503118281246637828L, l);
    try {
      return m.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Rethrows the callee's own exception rather than the reflective wrapper, so callers see the
      // original type.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps name and target in a NamedTarget that carries its own derived key, passes it and data to
   * a looked-up static method, and then reads one field of the returned object reflectively.
   */
  public static Object readNamedField(
    byte[] data, short keyHigh, int keyMid, char keyLow, CallTarget target, String name
  ) throws Throwable {
    long l = (long)keyHigh << 48 | ((long)keyMid << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    Object[] args = ReflectionUtil.args(data, new NamedTarget(name, target, l ^ 0x23540cfddc1dL), l ^ 0x6b619df64698L);
    Method m = ReflectionUtil.findMethod(235242055278964976L, l);
    Object inner;
    try {
      inner = m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    NamedTarget nt = (NamedTarget) inner;
    Field f = ReflectionUtil.findField(235396713428473414L, l);
    // A ClassCastException results if the method returned something other than a NamedTarget or
    // the field holds a non-String.
    return (String) f.get(nt);
  }

  /**
   * Runs in two stages: a static method builds or transforms a ChainedCall from the target list,
   * then an instance method is invoked on the returned ChainedCall with a third derived key, and
   * its result is returned.
   */
  public static Object invokeChained(
    byte[] data, short keyHigh, int keyMid, char keyLow, CallTarget target, CallTarget... targets
  ) throws Throwable {
    long l = (long)keyHigh << 48 | ((long)keyMid << 32) >>> 16 | ((long)keyLow << 48) >>> 48;
    long r1 = l ^ 0x26711b601af9L;
    long r2 = l ^ 0x225ae1881fa7L;
    long r3 = l ^ 0x38b1e41734b9L;

    // r1 goes into the ChainedCall, r2 goes to the first call and r3 goes to the second, so each
    // stage sees a different key derived from the same packed value.
    Object[] args = ReflectionUtil.args(data, new ChainedCall(targets, r1, target), r2);
    Method m1 = ReflectionUtil.findMethod(6520357237022321103L, l);
    Object inner;
    try {
      inner = m1.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    ChainedCall cc = (ChainedCall) inner;
    Object[] args2 = ReflectionUtil.args(r3);
    Method m2 = ReflectionUtil.findMethod(6519915001344306174L, l);
    try {
      return m2.invoke(cc, args2);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }


  /**
   * Returns the same handler it was given, whether parsing finished, stopped through StopParsing
   * or never started.
   */
  public static JsonHandler parseJson(
      byte[] data, JsonHandler handler, long key
  ) throws Throwable {
    long r = key ^ 0x5e4ace6bc1ffL;
    Object[] args;
    Method m;
    // Most branches below run only when this is null, and when it is not null no handler dispatch
    // happens here.
    String[] _check = ConfigKeys.flags();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        // For empty input nextToken returns null, nothing is dispatched and the handler is
        // returned unchanged. Otherwise the callee receives the parser already positioned on the
        // first token.
        if (_check == null && parser.nextToken() != null) {
          args = ReflectionUtil.args(null, parser, handler, r);
          m = ReflectionUtil.findMethod(5034097170961665577L, key);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable t) {
        // on failure the parser is only closed for a positive key
        if (key > 0L && (_check != null || parser != null)) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            // Keeps the original failure as the thrown exception, with any close failure attached
            // to it rather than replacing it.
            t.addSuppressed(closeError);
          }
        }
        throw t;
      }
      // createParser never returns null, so on normal completion this condition holds and the
      // parser is closed.
      if (_check != null || parser != null) {
        parser.close();
      }
    } catch (StopParsing e) {}
    return handler;
  }


  /**
   * Handles a value already current under a field named key. When it is an object the handler
   * decides whether to enter it, its fields are dispatched, and the handler is asked to accept the
   * closing brace. Any other token, or an unexpected token after the body, goes to a reporting
   * call.
   */
  private static void visitObjectEntry(
      String key, JsonParser parser, JsonHandler handler, long seed
  ) throws IOException {
    try {
      // Split into 16/32/16-bit parts with the same layout as invokeTarget, then passed to the
      // handler as separate arguments beside key.
      long r = seed ^ 0x4b697dc320edL;
      int high = (int) (r >>> 48);
      int mid = (int) ((r << 16) >>> 32);
      int low = (int) ((r << 48) >>> 48);
      long r2 = seed ^ 0x1a5b570789b2L;
      long r3 = seed ^ 0x72485317f4acL;
      long r4 = seed ^ 0x68341bc8b810L;
      Object[] args;
      Method m;
      String[] _check = ConfigKeys.flags();
      JsonToken token = parser.currentToken();
      if (_check == null && token == JsonToken.START_OBJECT) {
        args = ReflectionUtil.args(
            (short) high,
            key,
            mid,
            (char) low);
        m = ReflectionUtil.findMethod(-8925358456425862422L, seed);
        boolean sawStart;
        try {
          sawStart = (boolean) m.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (sawStart) {
          // Moves from START_OBJECT to the first FIELD_NAME or to END_OBJECT before the body is
          // dispatched.
          parser.nextToken();
          args = ReflectionUtil.args(parser, handler, r2);
          m = ReflectionUtil.findMethod(-8925382111397624419L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Leaves the parser on the matching END_OBJECT, so the closing check below still
          // applies.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // With a negative seed the method returns here without checking or consuming the closing
        // token.
        if (seed < 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          // The handler's answer decides the outcome: true steps past the brace, and false aborts
          // the whole parse through StopParsing.
          args = ReflectionUtil.args(r3, key);
          m = ReflectionUtil.findMethod(-8925714678461930959L, seed);
          boolean matched;
          try {
            matched = (boolean) m.invoke(handler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matched) {
            parser.nextToken();
            return;
          }
          throw new StopParsing();
        }
      }
      // Reached for any non-object token, when flags() is not null, or when the body did not end
      // on END_OBJECT. The token is passed on so it can be reported.
      args = ReflectionUtil.args(r4, token);
      m = ReflectionUtil.findMethod(-8925797731340842728L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // Each visitor wraps its body this way so that checked exceptions from reflective calls
      // leave unchanged despite the narrower throws clause.
      throw sneakyThrow(undeclared);
    }
  }


  /**
   * Loops over the fields of the current object, dispatching each name and value, and returns at
   * the closing token.
   */
  private static void visitFields(
      JsonParser parser,
      JsonHandler handler, long seed
  ) throws IOException {
    try {
      long r = seed ^ 0x647f083c2376L;
      long r2 = seed ^ 0x726f4ccf31a2L;
      Object[] args;
      Method m;
      String[] _check = ConfigKeys.flags();
      // The loop repeats only while flags() returned null. A continue jumps to this same
      // condition, so it does not skip the check.
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String key = parser.getCurrentName();
          // Moves from the name to its value, so the dispatched call sees the value as the current
          // token.
          parser.nextToken();
          args = ReflectionUtil.args(
              r,
              key,
              parser,
              handler);
          m = ReflectionUtil.findMethod(978368879661769810L, seed);
          try {
            // This loop never advances the parser after the call, so it makes progress only if the
            // invoked method moves the parser past the value.
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With flags() not null and a non-negative seed, only the first field is handled.
          if (seed >= 0L && _check != null) {
            return;
          }
          continue;
        }
        if (_check == null && token == JsonToken.END_OBJECT) {
          return;
        }
        // END_ARRAY ends the loop only for a positive seed, and for other seeds it falls through
        // to the reporting call.
        if ((seed > 0L && _check == null)
            && token == JsonToken.END_ARRAY) {
          return;
        }
        // Any other token, such as a second START_OBJECT, is passed on to be reported.
        args = ReflectionUtil.args(r2, token);
        m = ReflectionUtil.findMethod(978169637302075562L, seed);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (_check == null);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Dispatches one value under name by its token: scalars go to the handler, objects and arrays go
   * to looked-up methods depending on the seed, and anything else produces a message built from a
   * table string and the token name.
   */
  private static void visitScalarValue(
      long seed, String name, JsonParser parser,
      JsonHandler handler
  ) throws IOException {
    try {
      long hashPart1 = seed ^ 0x2b95882a2e3cL;
      long hashPart2 = seed ^ 0x7e245f3baac4L;
      long hashPart3 = seed ^ 0x7107f617eaf9L;
      Object[] args;
      Method m;
      String[] _check = ConfigKeys.flags();
      JsonToken token = parser.currentToken();
      // The handler gets the scalar's text, so numbers and booleans arrive as strings.
      if (_check == null && token.isScalarValue()) {
        args = ReflectionUtil.args(hashPart1, name, parser.getText());
        m = ReflectionUtil.findMethod(3379915248981560863L, seed);
        boolean sawScalar;
        try {
          sawScalar = (boolean) m.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (sawScalar) {
          parser.nextToken();
          return;
        }
        // A false answer from the handler ends the whole parse, not just this value.
        throw new StopParsing();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // With a positive seed an object goes to one method and an array to another, a zero seed
      // accepts only objects, and a negative seed falls through with START_OBJECT as the token
      // expected below.
      if (seed >= 0L && _check == null) {
        if (token == JsonToken.START_OBJECT) {
          args = ReflectionUtil.args(name, parser, handler, hashPart2);
          m = ReflectionUtil.findMethod(3379833709768762642L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // Inside this block the seed is at least 0, so this return fires only for a seed of
        // exactly 0.
        if (seed <= 0L) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        args = ReflectionUtil.args(name, hashPart3, parser, handler);
        m = ReflectionUtil.findMethod(3379457641032042045L, seed);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When flags() is not null, a matching token is also reported as an error after being
        // dispatched.
        if (_check == null) {
          return;
        }
      }
      String tokenName = token.name();
      // The first two arguments are constant expressions and the third is the low 32 bits of seed,
      // so which table entry is used and how it decodes both depend on the seed.
      args = ReflectionUtil.args(decodeString(-1685429130 + -(char) -23181,
          -1685429130 - 31025,
          (int) seed) + tokenName);
      m = ReflectionUtil.findMethod(3379471385734170379L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }


  /**
   * Mirrors visitObjectEntry for arrays: the handler decides whether to enter, the elements are
   * dispatched one by one, and the handler must accept the closing bracket.
   */
  private static void visitArrayElements(
      String name, long key, JsonParser parser, JsonHandler handler
  ) throws IOException {
    try {
      long h1 = key ^ 0x5399d98be36L;
      // Uses the same XOR constant as hashPart3 in visitScalarValue.
      long h2 = key ^ 0x7107f617eaf9L;
      long h3 = key ^ 0x7c556056a514L;
      long h4 = key ^ 0x6717b2e4f82dL;
      Object[] args;
      Method m;
      String[] _check = ConfigKeys.flags();
      JsonToken token = parser.currentToken();
      if (_check == null && token == JsonToken.START_ARRAY) {
        args = ReflectionUtil.args(name, h1);
        m = ReflectionUtil.findMethod(-4315421840047156179L, key);
        boolean sawStart;
        try {
          sawStart = (boolean) m.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (sawStart) {
          parser.nextToken();
          // The loop itself never advances the parser, so each dispatched call must consume one
          // whole element or the loop will not end.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Elements are passed with a null name, which tells them apart from object fields.
            args = ReflectionUtil.args(h2, null, parser, handler);
            m = ReflectionUtil.findMethod(-4315354204284473891L, key);
            try {
              m.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // Leaves the parser on the matching END_ARRAY, so the closing check still runs.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // A negative key returns without checking or consuming the closing bracket.
        if (key < 0L) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          args = ReflectionUtil.args(h3, name);
          m = ReflectionUtil.findMethod(-4315180810126183179L, key);
          boolean matched;
          try {
            matched = (boolean) m.invoke(handler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matched) {
            parser.nextToken();
            return;
          }
          // The handler refused the closing bracket, so parsing stops through StopParsing.
          throw new StopParsing();
        }
      }
      // Handles a non-array token, flags() not being null, or a body that did not end on
      // END_ARRAY.
      args = ReflectionUtil.args(h4, token);
      m = ReflectionUtil.findMethod(-4315506848601126619L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }


  /**
   * Builds a message from a table string chosen by the seed plus the token's enum name, and passes
   * it to a looked-up static method.
   */
  private static void reportTokenType(
      long seed, JsonToken token
  ) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionUtil.args(decodeString(-545644410 - -(char) -29360, -545644410 - -(char) -19191,
          (int) seed) + tokenName);
      Method m = ReflectionUtil.findMethod(4337631927947974111L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }


  /**
   * Always throws, and never returns normally.
   */
  private static void throwParseError(String message) throws IOException {
    throw new JsonInputException(message);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable unwrapThrowable(Throwable t) {
    return t;
  }


  // Decodes one entry of the string table on first use and caches it
  private static String decodeString(int key,
      int hashPart1, int hashPart2) {
    // Only the low 16 bits are kept, and with two-slot tables the result must be 0 or 1 or the
    // array access throws.
    int cacheKey = (key ^ hashPart2 ^ 0xffff9318) & 0xffff;

    if (internCache[cacheKey] == null) {
      char[] _chars = decodedStrings[cacheKey].toCharArray();
      // The low byte of the entry's first char selects the base used for both starting keys.
      int _key = _chars[0] & 0xff;

      // Fixed lookup from selector byte to base. A selector of 255 falls through to the final
      // default.
      int _base =
        _key == 0 ? 253 :
        _key == 1 ? 205 :
        _key == 2 ? 34 :
        _key == 3 ? 222 :
        _key == 4 ? 132 :
        _key == 5 ? 53 :
        _key == 6 ? 91 :
        _key == 7 ? 137 :
        _key == 8 ? 129 :
        _key == 9 ? 68 :
        _key == 10 ? 131 :
        _key == 11 ? 103 :
        _key == 12 ? 148 :
        _key == 13 ? 128 :
        _key == 14 ? 155 :
        _key == 15 ? 120 :
        _key == 16 ? 7 :
        _key == 17 ? 210 :
        _key == 18 ? 194 :
        _key == 19 ? 38 :
        _key == 20 ? 8 :
        _key == 21 ? 139 :
        _key == 22 ? 113 :
        _key == 23 ? 186 :
        _key == 24 ? 69 :
        _key == 25 ? 119 :
        _key == 26 ? 123 :
        _key == 27 ? 221 :
        _key == 28 ? 247 :
        _key == 29 ? 166 :
        _key == 30 ? 172 :
        _key == 31 ? 212 :
        _key == 32 ? 192 :
        _key == 33 ? 74 :
        _key == 34 ? 213 :
        _key == 35 ? 201 :
        _key == 36 ? 98 :
        _key == 37 ? 208 :
        _key == 38 ? 245 :
        _key == 39 ? 254 :
        _key == 40 ? 24 :
        _key == 41 ? 138 :
        _key == 42 ? 80 :
        _key == 43 ? 3 :
        _key == 44 ? 60 :
        _key == 45 ? 41 :
        _key == 46 ? 187 :
        _key == 47 ? 199 :
        _key == 48 ? 71 :
        _key == 49 ? 246 :
        _key == 50 ? 178 :
        _key == 51 ? 18 :
        _key == 52 ? 64 :
        _key == 53 ? 240 :
        _key == 54 ? 49 :
        _key == 55 ? 216 :
        _key == 56 ? 239 :
        _key == 57 ? 126 :
        _key == 58 ? 121 :
        _key == 59 ? 22 :
        _key == 60 ? 9 :
        _key == 61 ? 156 :
        _key == 62 ? 54 :
        _key == 63 ? 162 :
        _key == 64 ? 234 :
        _key == 65 ? 42 :
        _key == 66 ? 87 :
        _key == 67 ? 52 :
        _key == 68 ? 45 :
        _key == 69 ? 232 :
        _key == 70 ? 19 :
        _key == 71 ? 14 :
        _key == 72 ? 39 :
        _key == 73 ? 93 :
        _key == 74 ? 230 :
        _key == 75 ? 31 :
        _key == 76 ? 114 :
        _key == 77 ? 1 :
        _key == 78 ? 227 :
        _key == 79 ? 125 :
        _key == 80 ? 241 :
        _key == 81 ? 140 :
        _key == 82 ? 197 :
        _key == 83 ? 134 :
        _key == 84 ? 158 :
        _key == 85 ? 235 :
        _key == 86 ? 161 :
        _key == 87 ? 146 :
        _key == 88 ? 171 :
        _key == 89 ? 223 :
        _key == 90 ? 226 :
        _key == 91 ? 229 :
        _key == 92 ? 214 :
        _key == 93 ? 72 :
        _key == 94 ? 163 :
        _key == 95 ? 142 :
        _key == 96 ? 242 :
        _key == 97 ? 27 :
        _key == 98 ? 236 :
        _key == 99 ? 16 :
        _key == 100 ? 209 :
        _key == 101 ? 202 :
        _key == 102 ? 173 :
        _key == 103 ? 179 :
        _key == 104 ? 150 :
        _key == 105 ? 58 :
        _key == 106 ? 211 :
        _key == 107 ? 218 :
        _key == 108 ? 92 :
        _key == 109 ? 190 :
        _key == 110 ? 145 :
        _key == 111 ? 57 :
        _key == 112 ? 21 :
        _key == 113 ? 154 :
        _key == 114 ? 182 :
        _key == 115 ? 33 :
        _key == 116 ? 26 :
        _key == 117 ? 116 :
        _key == 118 ? 36 :
        _key == 119 ? 191 :
        _key == 120 ? 185 :
        _key == 121 ? 75 :
        _key == 122 ? 206 :
        _key == 123 ? 165 :
        _key == 124 ? 233 :
        _key == 125 ? 180 :
        _key == 126 ? 250 :
        _key == 127 ? 40 :
        _key == 128 ? 101 :
        _key == 129 ? 109 :
        _key == 130 ? 10 :
        _key == 131 ? 59 :
        _key == 132 ? 159 :
        _key == 133 ? 141 :
        _key == 134 ? 77 :
        _key == 135 ? 160 :
        _key == 136 ? 65 :
        _key == 137 ? 135 :
        _key == 138 ? 133 :
        _key == 139 ? 70 :
        _key == 140 ? 100 :
        _key == 141 ? 61 :
        _key == 142 ? 204 :
        _key == 143 ? 122 :
        _key == 144 ? 198 :
        _key == 145 ? 50 :
        _key == 146 ? 189 :
        _key == 147 ? 35 :
        _key == 148 ? 20 :
        _key == 149 ? 55 :
        _key == 150 ? 47 :
        _key == 151 ? 85 :
        _key == 152 ? 96 :
        _key == 153 ? 176 :
        _key == 154 ? 51 :
        _key == 155 ? 203 :
        _key == 156 ? 249 :
        _key == 157 ? 110 :
        _key == 158 ? 243 :
        _key == 159 ? 151 :
        _key == 160 ? 238 :
        _key == 161 ? 56 :
        _key == 162 ? 164 :
        _key == 163 ? 107 :
        _key == 164 ? 143 :
        _key == 165 ? 136 :
        _key == 166 ? 104 :
        _key == 167 ? 108 :
        _key == 168 ? 220 :
        _key == 169 ? 157 :
        _key == 170 ? 48 :
        _key == 171 ? 30 :
        _key == 172 ? 177 :
        _key == 173 ? 94 :
        _key == 174 ? 88 :
        _key == 175 ? 81 :
        _key == 176 ? 32 :
        _key == 177 ? 183 :
        _key == 178 ? 117 :
        _key == 179 ? 207 :
        _key == 180 ? 193 :
        _key == 181 ? 106 :
        _key == 182 ? 127 :
        _key == 183 ? 112 :
        _key == 184 ? 99 :
        _key == 185 ? 153 :
        _key == 186 ? 252 :
        _key == 187 ? 200 :
        _key == 188 ? 76 :
        _key == 189 ? 5 :
        _key == 190 ? 79 :
        _key == 191 ? 0 :
        _key == 192 ? 175 :
        _key == 193 ? 2 :
        _key == 194 ? 184 :
        _key == 195 ? 174 :
        _key == 196 ? 248 :
        _key == 197 ? 225 :
        _key == 198 ? 90 :
        _key == 199 ? 63 :
        _key == 200 ? 167 :
        _key == 201 ? 102 :
        _key == 202 ? 152 :
        _key == 203 ? 44 :
        _key == 204 ? 6 :
        _key == 205 ? 196 :
        _key == 206 ? 130 :
        _key == 207 ? 215 :
        _key == 208 ? 251 :
        _key == 209 ? 97 :
        _key == 210 ? 17 :
        _key == 211 ? 219 :
        _key == 212 ? 43 :
        _key == 213 ? 195 :
        _key == 214 ? 224 :
        _key == 215 ? 11 :
        _key == 216 ? 62 :
        _key == 217 ? 84 :
        _key == 218 ? 89 :
        _key == 219 ? 168 :
        _key == 220 ? 231 :
        _key == 221 ? 124 :
        _key == 222 ? 118 :
        _key == 223 ? 217 :
        _key == 224 ? 95 :
        _key == 225 ? 25 :
        _key == 226 ? 255 :
        _key == 227 ? 37 :
        _key == 228 ? 244 :
        _key == 229 ? 147 :
        _key == 230 ? 144 :
        _key == 231 ? 66 :
        _key == 232 ? 73 :
        _key == 233 ? 13 :
        _key == 234 ? 82 :
        _key == 235 ? 169 :
        _key == 236 ? 170 :
        _key == 237 ? 181 :
        _key == 238 ? 12 :
        _key == 239 ? 83 :
        _key == 240 ? 188 :
        _key == 241 ? 29 :
        _key == 242 ? 115 :
        _key == 243 ? 4 :
        _key == 244 ? 78 :
        _key == 245 ? 46 :
        _key == 246 ? 86 :
        _key == 247 ? 28 :
        _key == 248 ? 111 :
        _key == 249 ? 23 :
        _key == 250 ? 228 :
        _key == 251 ? 237 :
        _key == 252 ? 149 :
        _key == 253 ? 105 :
        _key == 254 ? 15 :
        67;

      int _mixed = hashPart1 ^ hashPart2;
      // Subtraction modulo 256: a low byte of 16 with base 20 gives -4, which the next line
      // corrects to 252.
      int _initialKey = (_mixed & 0xff) - _base;
      if (_initialKey < 0) _initialKey += 256;

      // The second starting key comes from bits 8..15 of _mixed, reduced by the same base.
      int _reverseKey = ((_mixed & 0xffff) >>> 8) - _base;
      if (_reverseKey < 0) _reverseKey += 256;

      // Even positions use one key chain and odd positions the other, and each key is updated from
      // the char just decoded, so chars must be decoded in order from index 0.
      for (int _i = 0; _i < _chars.length; _i++) {
        if (_i % 2 == 0) {
          _chars[_i] = (char) (_chars[_i] ^ _initialKey);
          // (k << 5) | (k >>> 3) masked to 8 bits rotates the 8-bit key left by 5 before it is
          // mixed with the decoded char.
          _initialKey = (_chars[_i] ^ ((_initialKey << 5) | (_initialKey >>> 3))) & 0xff;
        } else {
          _chars[_i] = (char) (_chars[_i] ^ _reverseKey);
          _reverseKey = (_chars[_i] ^ ((_reverseKey << 5) | (_reverseKey >>> 3))) & 0xff;
        }
      }

      // Once a slot is filled, later calls with the same cacheKey return it whatever their
      // hashPart1, so the first call's key bytes fix the result.
      internCache[cacheKey] = new String(_chars).intern();
    }

    return internCache[cacheKey];
  }


  /**
   * Casting to the erased type variable skips the checked-exception check, so any Throwable
   * escapes unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t) to
   * satisfy flow analysis, even though the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

}
