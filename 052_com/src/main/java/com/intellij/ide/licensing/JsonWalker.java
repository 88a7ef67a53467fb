/*
 * Walks a JSON document token by token with Jackson and reports what it finds to a JsonSink, while
 * dispatch, readString and dispatchAll are public entry points that turn a long argument into keys
 * and call out reflectively. parseDocument opens a parser on the byte array and hands it,
 * positioned on the first token, to a reflectively found target. walkValue handles objects,
 * walkFields loops over their fields, walkScalar routes each value by token kind and walkArray
 * handles arrays. reportToken builds a message naming an unexpected token, and fail throws a
 * message as a DecodeException. Each key passed down is the caller's key XORed with a constant,
 * several branches depend on its sign, and a sink method answering false raises SkipSignal, which
 * parseDocument catches to end the walk early.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * No walker calls another walker directly: each callee is resolved through ReflectionHelper from a
 * constant and a long, so the pairing between methods shows only in the argument order each call
 * builds.
 */
@ApiStatus.Internal
public final class JsonWalker {
  /**
   * Holds the strings decoded in the static block, indexed 0 or 1; decryptString transforms copies
   * of their chars and never writes back to this array.
   */
  private static final String[] strings;

  /**
   * Lazily filled results of decryptString, parallel to strings; a slot stays null until its index
   * is first requested, and after that the stored value is returned whatever masks later calls
   * pass.
   */
  private static final String[] cache;

  static {
    // Two slots, so the encoded text must split into exactly two chunks; a third chunk would run
    // past the end of the array.
    String[] data = new String[2];
    int index = 0;
    String encoded = "";
    int i = encoded.length();
    // The first chunk is 17 chars long; each later chunk's length is read from the single char
    // that follows the previous chunk.
    int off = 17;
    // r starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and
    // steps over the length char before every later chunk.
    int r = -1;
    while (true) {
      r += 1;
      char[] ca = encoded.substring(r, r + off).toCharArray();
      // m stays 127, so each char is XORed with 127 combined with one of seven masks chosen by the
      // char's position within its chunk, and the cycle restarts with every chunk.
      int n = ca.length, m = 127, k = 0;
      // every chunk gets at least its first char decoded
      do {
        int mask;
        switch (k % 7) {
          case 0:
            mask = '\\';
            break;
          case 1:
            mask = ':';
            break;
          case 2:
            mask = 'f';
            break;
          case 3:
            mask = '\\';
            break;
          case 4:
            mask = '\023';
            break;
          case 5:
            mask = 'K';
            break;
          default:
            mask = ';';
            break;
        }
        // XOR is its own inverse, so applying the same mask a second time would give back the
        // input char.
        ca[k] = (char) (ca[k] ^ (m ^ mask));
        k += 1;
      } while (k < n);
      // Interning makes equal decoded strings share one instance.
      data[index++] = new String(ca).intern();
      // r now points at the length char after this chunk; reaching or passing the end of the
      // encoded text ends the loop.
      if ((r += off) >= i) {
        break;
      }
      off = encoded.charAt(r);
    }
    strings = data;
    // Same size as strings, so decryptString can only serve indexes 0 and 1.
    cache = new String[2];
  }

  /**
   * Folds flow into one key and splits it into bits 32 to 63 as an int, bits 16 to 31 as a short
   * and bits 0 to 15 as an int; key 0x000000010002FFFF gives 1, 2 and 65535, while a middle field
   * of 0xFFFF would become short -1. These, with payload, fid and a null, are the arguments of a
   * static method that flow itself selects.
   */
  public static Object dispatch(byte[] payload, long flow, ParseContext fid) throws Throwable {
    long key = flow ^ 0x16e6b6cb1029L;
    Object[] args = ReflectionHelper.buildArgs(
        payload,
        (int) (key >>> 32),
        fid,
        null,
        (short) (int) (key << 32 >>> 48),
        (int) (key << 48 >>> 48));
    // The lookup uses the raw flow rather than the derived key.
    Method method = ReflectionHelper.findMethod(-2728457486476459413L, flow);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException ite) {
      // Unwrapping InvocationTargetException lets the callee's own exception reach the caller as
      // if the call were direct; every reflective call in this class follows the same pattern.
      throw ite.getTargetException();
    }
  }

  /**
   * Wraps key and fileId in a new StringHolder, lets a reflectively chosen static method process
   * data against it, then reads one field of the returned holder reflectively and returns it as a
   * String.
   */
  public static Object readString(byte[] data, int off, ParseContext fileId, String key, short fileType, int flow) throws Throwable {
    // Packs the three numbers in the layout dispatch unpacks: off in bits 32 to 63, the low 16
    // bits of fileType in bits 16 to 31 and the low 16 bits of flow in bits 0 to 15, so off 1,
    // fileType 2, flow 3 give 0x0000000100020003. Shifting left by 48 first drops any sign
    // extension, so fileType -1 adds only 0xFFFF0000.
    long keyLL = ((long) (off) << 32) | ((long) fileType << 48 >>> 32) | ((long) flow << 48 >>> 48);
    Object[] args = ReflectionHelper.buildArgs(
        keyLL ^ 0x3a0b288494eL,
        data,
        new StringHolder(key, keyLL ^ 0x4f3f3314d2daL, fileId));
    // The packed value, not the separate inputs, selects both the callee and the field read below,
    // so the three numbers only work as a set.
    Method method = ReflectionHelper.findMethod(-3617617412791010646L, keyLL);
    Object sink;
    try {
      sink = method.invoke(null, args);
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
    // The callee's result must be a StringHolder, and the field is read from that returned object,
    // which need not be the holder built above.
    StringHolder holder = (StringHolder) sink;
    return (String) ReflectionHelper.findField(-3617968371869053591L, keyLL).get(holder);
  }

  /**
   * Works in two reflective steps: a static method receives the bytes and a new HandlerChain built
   * from fileId, one derived key and allSink, then the chain it returns is the receiver of a
   * second method whose result is returned. All three keys are fid XORed with distinct constants,
   * and fid alone selects both methods.
   */
  public static Object dispatchAll(long fid, byte[] file, ParseContext allSink, ParseContext... fileId) throws Throwable {
    long classnFileReader = fid ^ 0x28d22e2e42aL;
    long chainReaderInit = fid ^ 0x41b081695811L;
    long readerDig = fid ^ 0x10c0eb0a4704L;
    // fileId is the varargs array, empty when no ParseContext follows allSink.
    Object[] args = ReflectionHelper.buildArgs(chainReaderInit, file, new HandlerChain(fileId, classnFileReader, allSink));
    Method method = ReflectionHelper.findMethod(-2552161988625830923L, fid);
    Object reader;
    try {
      reader = method.invoke(null, args);
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
    // The first call's result must be a HandlerChain; it need not be the instance created in the
    // arguments.
    HandlerChain chain = (HandlerChain) reader;
    Object[] readerArgs = ReflectionHelper.buildArgs(readerDig);
    // A second constant with the same fid picks the method run on the chain instance rather than
    // statically.
    Method readerMethod = ReflectionHelper.findMethod(-2552024343408098425L, fid);
    try {
      return readerMethod.invoke(chain, readerArgs);
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
  }

  /**
   * Parses the whole byte array with a fresh Jackson parser and, when the document has a first
   * token, passes a null path, the parser, the sink and a derived key to a static target in
   * walkValue's argument order. The sink passed in is returned both when the walk finishes and
   * when a handler cuts it short.
   */
  private static JsonSink parseDocument(long flowDom, byte[] file, JsonSink sink) throws Throwable {
    long keyLoad = flowDom ^ 0x28f15da7345bL;
    String[] ks = Keys.keys();
    try {
      // Jackson detects the character encoding of a byte array from its first bytes.
      JsonParser parser = new JsonFactory().createParser(file);
      try {
        // Runs only when Keys.keys() returns null and the input holds at least one token; empty
        // input skips it and the sink comes back untouched.
        if (ks == null && parser.nextToken() != null) {
          Object[] args = ReflectionHelper.buildArgs(null, parser, sink, keyLoad);
          Method method = ReflectionHelper.findMethod(-8897768843133549920L, flowDom);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
      } catch (Throwable failure) {
        // on failure the parser is closed only for a positive key
        if (flowDom > 0L) {
          try {
            parser.close();
          } catch (Throwable closeFailure) {
            // A failing close must not hide the walk's own error, so it is attached as suppressed.
            failure.addSuppressed(closeFailure);
          }
        }
        throw failure;
      }
      // Reached only after the walk returned normally.
      parser.close();
    } catch (SkipSignal skipSignal) {
      // a handler declined a value; the sink is returned as it is
    }
    return sink;
  }

  /**
   * Handles an object: a handler method is asked with the path whether to enter it; on true the
   * fields are passed on in walkFields' argument order, and on false the whole object is skipped.
   * Afterwards, for a positive stkey, the parser must sit on END_OBJECT, where a second handler
   * method may veto with false, which raises SkipSignal; any other token there, and any token that
   * does not start an object, is reported.
   */
  private static void walkValue(String path, JsonParser parser, JsonSink handler, long stkey) throws IOException {
    try {
      long objectStart = stkey ^ 0x677d919a71baL;
      long fieldStart = stkey ^ 0x1276df5e8a58L;
      long anyValue = stkey ^ 0x29121b6150eeL;
      long jiraRef = stkey ^ 0x9d4d900bbabL;
      String[] jql = Keys.keys();
      JsonToken token = parser.currentToken();
      if (jql == null && token == JsonToken.START_OBJECT) {
        Object[] startArgs = ReflectionHelper.buildArgs(objectStart, path);
        Method startMethod = ReflectionHelper.findMethod(-5703588609562094738L, stkey);
        boolean queryText;
        try {
          // The answer is unboxed, so the handler method must return a non-null Boolean.
          queryText = (Boolean) startMethod.invoke(handler, startArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }

        if (queryText) {
          // Steps from START_OBJECT onto the first FIELD_NAME, or onto END_OBJECT for an empty
          // object, which is where the field loop starts.
          parser.nextToken();
          Object[] fieldArgs = ReflectionHelper.buildArgs(fieldStart, parser, handler);
          Method fieldMethod = ReflectionHelper.findMethod(-5703644379398250709L, stkey);
          try {
            fieldMethod.invoke(null, fieldArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, the same token a complete
          // field walk stops on.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // With a zero or negative stkey the closing token is neither checked nor consumed, so the
        // caller resumes on END_OBJECT itself.
        if (stkey > 0L) {
          if (token == JsonToken.END_OBJECT) {
            Object[] endArgs = ReflectionHelper.buildArgs(path, anyValue);
            Method endMethod = ReflectionHelper.findMethod(-5703420696935701301L, stkey);
            boolean jsonVisitor;
            try {
              jsonVisitor = (Boolean) endMethod.invoke(handler, endArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            // A false answer ends the entire walk, not just this object, since in this class
            // SkipSignal is caught only in parseDocument.
            if (!jsonVisitor) {
              throw new SkipSignal();
            }
            // Moving past END_OBJECT leaves the parser on the token after the object, where the
            // enclosing loop expects it.
            parser.nextToken();
            return;
          }
          Object[] reportArgs = ReflectionHelper.buildArgs(token, jiraRef);
          Method reportMethod = ReflectionHelper.findMethod(-5703500506824910893L, stkey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return;
      }

      // The token and key go in reportToken's argument order; the object branch above always
      // returns, so this runs only for other tokens or when keys are present.
      Object[] reportArgs = ReflectionHelper.buildArgs(token, jiraRef);
      Method reportMethod = ReflectionHelper.findMethod(-5703500506824910893L, stkey);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the same Throwable, so checked exceptions other than IOException, and
      // SkipSignal, leave a method that declares only IOException.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Loops over an object's fields: at each FIELD_NAME the parser steps onto the value, and the
   * bare name, the parser, a derived key and the sink go to a static target in walkScalar's
   * argument order, so no parent path is joined into the value's path. The loop advances only
   * through that callee, which must leave the parser on the token after the value. END_OBJECT ends
   * the walk without being consumed, and other tokens are reported.
   */
  private static void walkFields(long flowVals, JsonParser parser, JsonSink consumerBytes) throws IOException {
    try {
      long stackParGot = flowVals ^ 0x39b0b42c69d8L;
      long anyValue = flowVals ^ 0x1ba2065e31f3L;
      String[] jql = Keys.keys();
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String name = parser.currentName();
          // Steps from the name onto its value, where the value walker expects to start.
          parser.nextToken();
          Object[] fieldArgs = ReflectionHelper.buildArgs(name, parser, stackParGot, consumerBytes);
          Method fieldMethod = ReflectionHelper.findMethod(4215920472637292039L, flowVals);
          try {
            fieldMethod.invoke(null, fieldArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } else {
          // an end of array only closes the walk for a positive key
          if (jql == null
              && (token == JsonToken.END_OBJECT || flowVals > 0L && token == JsonToken.END_ARRAY)) {
            return;
          }
          Object[] reportArgs = ReflectionHelper.buildArgs(token, anyValue);
          Method reportMethod = ReflectionHelper.findMethod(4215662783060925835L, flowVals);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
      } while (jql == null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Routes one value by its token: a scalar's text goes with the path to a sink method, whose
   * false answer raises SkipSignal. When keys are absent and fileLow is non-negative, an object is
   * passed on in walkValue's argument order and an array in walkArray's. Anything else becomes a
   * message naming the token, passed to a static target in fail's argument order.
   */
  private static void walkScalar(String path, JsonParser p, long fileLow, JsonSink sink) throws IOException {
    try {
      long data = fileLow ^ 0x1b10733ac7faL;
      long fileType = fileLow ^ 0x2bc66b72e380L;
      // ref uses the same constant as walkArray's set, so if this key arrives there as flowLoad,
      // the array's elements get this call's fileLow back, since (fileLow ^ C) ^ C equals fileLow.
      long ref = fileLow ^ 0x2349c29f019aL;
      String[] jql = Keys.keys();
      JsonToken token = p.currentToken();
      // When keys are absent the current token must be non-null, since isScalarValue is called on
      // it. Scalars include strings, numbers, booleans and null, and getText gives their source
      // text, so the number 42 arrives as "42".
      if (jql == null && token.isScalarValue()) {
        Object[] scalarArgs = ReflectionHelper.buildArgs(data, path, p.getText());
        Method scalarMethod = ReflectionHelper.findMethod(6007715799328823713L, fileLow);
        boolean matched;
        try {
          matched = (Boolean) scalarMethod.invoke(sink, scalarArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (!matched) {
          throw new SkipSignal();
        }
        // Moves past the scalar so the enclosing field or element loop sees the next token.
        p.nextToken();
        return;
      }

      if (jql == null && fileLow >= 0L) {
        if (token == JsonToken.START_OBJECT) {
          Object[] objectArgs = ReflectionHelper.buildArgs(path, p, sink, fileType);
          Method objectMethod = ReflectionHelper.findMethod(6007737401591027067L, fileLow);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return;
        }
        if (token == JsonToken.START_ARRAY) {
          Object[] arrayArgs = ReflectionHelper.buildArgs(path, p, ref, sink);
          Method arrayMethod = ReflectionHelper.findMethod(6005652466991801769L, fileLow);
          try {
            arrayMethod.invoke(null, arrayArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return;
        }
      } else if (token == JsonToken.START_OBJECT) {
        // for a negative key, or when keys are present, an object goes to the array target
        Object[] arrayArgs = ReflectionHelper.buildArgs(path, p, ref, sink);
        Method arrayMethod = ReflectionHelper.findMethod(6005652466991801769L, fileLow);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        // With keys present the method goes on, so the object is also reported as unexpected after
        // the array target returns.
        if (jql == null) {
          return;
        }
      }

      // Reached for tokens no branch handled, such as END_ARRAY, or START_ARRAY when fileLow is
      // negative; a null current token throws NullPointerException here.
      String name = token.name();
      Object[] failArgs = ReflectionHelper.buildArgs(
          decryptString(2136309930 - 13648, -2136309930 - -11795, (int) fileLow) + name);
      Method failMethod = ReflectionHelper.findMethod(6005608505143361098L, fileLow);
      try {
        failMethod.invoke(null, failArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles an array: a handler method is asked with the path whether to enter it; on true each
   * element goes, with a null path and a derived key, to a static target in walkScalar's argument
   * order until END_ARRAY, and on false the array is skipped. For a non-negative flowLoad the
   * parser must then sit on END_ARRAY, where a second handler method may veto with false and raise
   * SkipSignal; other tokens are reported.
   */
  private static void walkArray(String val, JsonParser parser, long flowLoad, JsonSink contentHandler) throws IOException {
    try {
      long val2 = flowLoad ^ 0x29c4ba397a62L;
      long set = flowLoad ^ 0x2349c29f019aL;
      long path = flowLoad ^ 0x433e0a0ed4a2L;
      // The three pieces follow the layout dispatch and readString use: bits 32 to 63, bits 16 to
      // 31 and bits 0 to 15 of path, the last two zero-extended into ints and the middle one cast
      // to short at the call below.
      int max = (int) (path >>> 32);
      int set2 = (int) (path << 32 >>> 48);
      int low = (int) (path << 48 >>> 48);
      long reportKey = flowLoad ^ 0x15b70ed59b1L;
      String[] jql = Keys.keys();
      JsonToken token = parser.currentToken();
      if (jql == null && token == JsonToken.START_ARRAY) {
        Object[] startArgs = ReflectionHelper.buildArgs(val2, val);
        Method startMethod = ReflectionHelper.findMethod(5963778566295265490L, flowLoad);
        boolean nodetype;
        try {
          nodetype = (Boolean) startMethod.invoke(contentHandler, startArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }

        if (nodetype) {
          parser.nextToken();
          // Elements get a null path, so an element's path carries no index or parent; the loop
          // ends only after an element callee has moved the parser onto END_ARRAY.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] elementArgs = ReflectionHelper.buildArgs(null, parser, set, contentHandler);
            Method elementMethod = ReflectionHelper.findMethod(5963873854830204485L, flowLoad);
            try {
              elementMethod.invoke(null, elementArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        } else {
          // Leaves the parser on the matching END_ARRAY, so the end check below runs whether or
          // not elements were walked.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // Unlike walkValue's stkey > 0, this test admits zero, so a zero key still has its closing
        // token checked and consumed here.
        if (flowLoad >= 0L) {
          if (token == JsonToken.END_ARRAY) {
            Object[] endArgs = ReflectionHelper.buildArgs(max, (short) set2, low, val);
            Method endMethod = ReflectionHelper.findMethod(5962840196794716007L, flowLoad);
            boolean matched;
            try {
              matched = (Boolean) endMethod.invoke(contentHandler, endArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!matched) {
              throw new SkipSignal();
            }
            parser.nextToken();
            return;
          }
          Object[] reportArgs = ReflectionHelper.buildArgs(token, reportKey);
          Method reportMethod = ReflectionHelper.findMethod(5963627985018631625L, flowLoad);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        return;
      }

      Object[] reportArgs = ReflectionHelper.buildArgs(token, reportKey);
      Method reportMethod = ReflectionHelper.findMethod(5963627985018631625L, flowLoad);
      try {
        reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decryptString result followed by the token's constant name, such as
   * START_ARRAY, and passes it to a static target in fail's argument order. Only the low 32 bits
   * of flow reach decryptString as keyIndex.
   */
  private static void reportToken(JsonToken token, long flow) throws IOException {
    try {
      String name = token.name();
      Object[] args = ReflectionHelper.buildArgs(
          decryptString(-853134630 - -(char) -8042, -853003560 + -(char) -10783, (int) flow) + name);
      Method method = ReflectionHelper.findMethod(825028511999731297L, flow);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws; callers reach it reflectively, so the DecodeException arrives wrapped and is
   * unwrapped at the call site.
   */
  private static void fail(String message) throws IOException {
    throw new DecodeException(message);
  }

  /**
   * Returns the cached result for an index when present; otherwise transforms strings[index] once
   * and stores it. The index is the low 16 bits of mask1 ^ keyIndex ^ 7334 and must be 0 or 1, the
   * size of both arrays. The low byte of the first char picks a mask from a fixed 256-entry table,
   * and mask2 ^ keyIndex seeds two byte-sized rolling keys.
   */
  private static String decryptString(int mask1, int mask2, int keyIndex) {
    int index = (mask1 ^ keyIndex ^ 7334) & 65535;
    if (cache[index] == null) {
      // The stored string must be non-empty, since chars[0] is read to choose the mask.
      char[] chars = strings[index].toCharArray();
      int mask;
      switch (chars[0] & 255) {
        case 0:
          mask = 188;
          break;

        case 1:
          mask = 162;
          break;

        case 2:
          mask = 156;
          break;

        case 3:
          mask = 157;
          break;

        case 4:
          mask = 69;
          break;

        case 5:
          mask = 216;
          break;

        case 6:
          mask = 165;
          break;

        case 7:
          mask = 249;
          break;

        case 8:
          mask = 52;
          break;

        case 9:
          mask = 87;
          break;

        case 10:
          mask = 133;
          break;

        case 11:
          mask = 134;
          break;

        case 12:
          mask = 83;
          break;

        case 13:
          mask = 5;
          break;

        case 14:
          mask = 59;
          break;

        case 15:
          mask = 244;
          break;

        case 16:
          mask = 91;
          break;

        case 17:
          mask = 110;
          break;

        case 18:
          mask = 70;
          break;

        case 19:
          mask = 96;
          break;

        case 20:
          mask = 1;
          break;

        case 21:
          mask = 60;
          break;

        case 22:
          mask = 245;
          break;

        case 23:
          mask = 145;
          break;

        case 24:
          mask = 102;
          break;

        case 25:
          mask = 115;
          break;

        case 26:
          mask = 235;
          break;

        case 27:
          mask = 25;
          break;

        case 28:
          mask = 77;
          break;

        case 29:
          mask = 194;
          break;

        case 30:
          mask = 152;
          break;

        case 31:
          mask = 154;
          break;

        case 32:
          mask = 108;
          break;

        case 33:
          mask = 6;
          break;

        case 34:
          mask = 111;
          break;

        case 35:
          mask = 112;
          break;

        case 36:
          mask = 82;
          break;

        case 37:
          mask = 34;
          break;

        case 38:
          mask = 254;
          break;

        case 39:
          mask = 78;
          break;

        case 40:
          mask = 193;
          break;

        case 41:
          mask = 181;
          break;

        case 42:
          mask = 223;
          break;

        case 43:
          mask = 11;
          break;

        case 44:
          mask = 224;
          break;

        case 45:
          mask = 13;
          break;

        case 46:
          mask = 21;
          break;

        case 47:
          mask = 32;
          break;

        case 48:
          mask = 89;
          break;

        case 49:
          mask = 236;
          break;

        case 50:
          mask = 130;
          break;

        case 51:
          mask = 218;
          break;

        case 52:
          mask = 95;
          break;

        case 53:
          mask = 175;
          break;

        case 54:
          mask = 205;
          break;

        case 55:
          mask = 163;
          break;

        case 56:
          mask = 125;
          break;

        case 57:
          mask = 227;
          break;

        case 58:
          mask = 93;
          break;

        case 59:
          mask = 28;
          break;

        case 60:
          mask = 114;
          break;

        case 61:
          mask = 141;
          break;

        case 62:
          mask = 73;
          break;

        case 63:
          mask = 147;
          break;

        case 64:
          mask = 113;
          break;

        case 65:
          mask = 99;
          break;

        case 66:
          mask = 182;
          break;

        case 67:
          mask = 208;
          break;

        case 68:
          mask = 79;
          break;

        case 69:
          mask = 64;
          break;

        case 70:
          mask = 228;
          break;

        case 71:
          mask = 123;
          break;

        case 72:
          mask = 8;
          break;

        case 73:
          mask = 119;
          break;

        case 74:
          mask = 169;
          break;

        case 75:
          mask = 255;
          break;

        case 76:
          mask = 50;
          break;

        case 77:
          mask = 234;
          break;

        case 78:
          mask = 128;
          break;

        case 79:
          mask = 226;
          break;

        case 80:
          mask = 43;
          break;

        case 81:
          mask = 210;
          break;

        case 82:
          mask = 71;
          break;

        case 83:
          mask = 185;
          break;

        case 84:
          mask = 211;
          break;

        case 85:
          mask = 107;
          break;

        case 86:
          mask = 26;
          break;

        case 87:
          mask = 195;
          break;

        case 88:
          mask = 44;
          break;

        case 89:
          mask = 56;
          break;

        case 90:
          mask = 153;
          break;

        case 91:
          mask = 7;
          break;

        case 92:
          mask = 84;
          break;

        case 93:
          mask = 53;
          break;

        case 94:
          mask = 155;
          break;

        case 95:
          mask = 159;
          break;

        case 96:
          mask = 173;
          break;

        case 97:
          mask = 243;
          break;

        case 98:
          mask = 54;
          break;

        case 99:
          mask = 100;
          break;

        case 100:
          mask = 127;
          break;

        case 101:
          mask = 176;
          break;

        case 102:
          mask = 220;
          break;

        case 103:
          mask = 12;
          break;

        case 104:
          mask = 75;
          break;

        case 105:
          mask = 67;
          break;

        case 106:
          mask = 138;
          break;

        case 107:
          mask = 248;
          break;

        case 108:
          mask = 172;
          break;

        case 109:
          mask = 16;
          break;

        case 110:
          mask = 62;
          break;

        case 111:
          mask = 121;
          break;

        case 112:
          mask = 140;
          break;

        case 113:
          mask = 92;
          break;

        case 114:
          mask = 198;
          break;

        case 115:
          mask = 242;
          break;

        case 116:
          mask = 202;
          break;

        case 117:
          mask = 72;
          break;

        case 118:
          mask = 118;
          break;

        case 119:
          mask = 120;
          break;

        case 120:
          mask = 46;
          break;

        case 121:
          mask = 15;
          break;

        case 122:
          mask = 63;
          break;

        case 123:
          mask = 167;
          break;

        case 124:
          mask = 97;
          break;

        case 125:
          mask = 76;
          break;

        case 126:
          mask = 48;
          break;

        case 127:
          mask = 139;
          break;

        case 128:
          mask = 170;
          break;

        case 129:
          mask = 217;
          break;

        case 130:
          mask = 251;
          break;

        case 131:
          mask = 3;
          break;

        case 132:
          mask = 35;
          break;

        case 133:
          mask = 184;
          break;

        case 134:
          mask = 14;
          break;

        case 135:
          mask = 57;
          break;

        case 136:
          mask = 166;
          break;

        case 137:
          mask = 149;
          break;

        case 138:
          mask = 212;
          break;

        case 139:
          mask = 225;
          break;

        case 140:
          mask = 197;
          break;

        case 141:
          mask = 104;
          break;

        case 142:
          mask = 18;
          break;

        case 143:
          mask = 29;
          break;

        case 144:
          mask = 239;
          break;

        case 145:
          mask = 90;
          break;

        case 146:
          mask = 45;
          break;

        case 147:
          mask = 151;
          break;

        case 148:
          mask = 47;
          break;

        case 149:
          mask = 49;
          break;

        case 150:
          mask = 221;
          break;

        case 151:
          mask = 164;
          break;

        case 152:
          mask = 190;
          break;

        case 153:
          mask = 142;
          break;

        case 154:
          mask = 61;
          break;

        case 155:
          mask = 232;
          break;

        case 156:
          mask = 189;
          break;

        case 157:
          mask = 33;
          break;

        case 158:
          mask = 132;
          break;

        case 159:
          mask = 247;
          break;

        case 160:
          mask = 66;
          break;

        case 161:
          mask = 183;
          break;

        case 162:
          mask = 105;
          break;

        case 163:
          mask = 65;
          break;

        case 164:
          mask = 55;
          break;

        case 165:
          mask = 58;
          break;

        case 166:
          mask = 126;
          break;

        case 167:
          mask = 74;
          break;

        case 168:
          mask = 158;
          break;

        case 169:
          mask = 109;
          break;

        case 170:
          mask = 9;
          break;

        case 171:
          mask = 246;
          break;

        case 172:
          mask = 103;
          break;

        case 173:
          mask = 180;
          break;

        case 174:
          mask = 20;
          break;

        case 175:
          mask = 171;
          break;

        case 176:
          mask = 201;
          break;

        case 177:
          mask = 253;
          break;

        case 178:
          mask = 116;
          break;

        case 179:
          mask = 203;
          break;

        case 180:
          mask = 187;
          break;

        case 181:
          mask = 209;
          break;

        case 182:
          mask = 94;
          break;

        case 183:
          mask = 51;
          break;

        case 184:
          mask = 85;
          break;

        case 185:
          mask = 98;
          break;

        case 186:
          mask = 241;
          break;

        case 187:
          mask = 200;
          break;

        case 188:
          mask = 68;
          break;

        case 189:
          mask = 143;
          break;

        case 190:
          mask = 117;
          break;

        case 191:
          mask = 86;
          break;

        case 192:
          mask = 161;
          break;

        case 193:
          mask = 42;
          break;

        case 194:
          mask = 124;
          break;

        case 195:
          mask = 19;
          break;

        case 196:
          mask = 38;
          break;

        case 197:
          mask = 160;
          break;

        case 198:
          mask = 30;
          break;

        case 199:
          mask = 237;
          break;

        case 200:
          mask = 146;
          break;

        case 201:
          mask = 250;
          break;

        case 202:
          mask = 40;
          break;

        case 203:
          mask = 206;
          break;

        case 204:
          mask = 168;
          break;

        case 205:
          mask = 88;
          break;

        case 206:
          mask = 22;
          break;

        case 207:
          mask = 37;
          break;

        case 208:
          mask = 136;
          break;

        case 209:
          mask = 41;
          break;

        case 210:
          mask = 81;
          break;

        case 211:
          mask = 122;
          break;

        case 212:
          mask = 27;
          break;

        case 213:
          mask = 252;
          break;

        case 214:
          mask = 80;
          break;

        case 215:
          mask = 150;
          break;

        case 216:
          mask = 222;
          break;

        case 217:
          mask = 4;
          break;

        case 218:
          mask = 240;
          break;

        case 219:
          mask = 213;
          break;

        case 220:
          mask = 231;
          break;

        case 221:
          mask = 230;
          break;

        case 222:
          mask = 129;
          break;

        case 223:
          mask = 186;
          break;

        case 224:
          mask = 39;
          break;

        case 225:
          mask = 214;
          break;

        case 226:
          mask = 199;
          break;

        case 227:
          mask = 238;
          break;

        case 228:
          mask = 192;
          break;

        case 229:
          mask = 101;
          break;

        case 230:
          mask = 215;
          break;

        case 231:
          mask = 2;
          break;

        case 232:
          mask = 106;
          break;

        case 233:
          mask = 135;
          break;

        case 234:
          mask = 207;
          break;

        case 235:
          mask = 229;
          break;

        case 236:
          mask = 0;
          break;

        case 237:
          mask = 36;
          break;

        case 238:
          mask = 144;
          break;

        case 239:
          mask = 23;
          break;

        case 240:
          mask = 148;
          break;

        case 241:
          mask = 233;
          break;

        case 242:
          mask = 191;
          break;

        case 243:
          mask = 10;
          break;

        case 244:
          mask = 31;
          break;

        case 245:
          mask = 17;
          break;

        case 246:
          mask = 219;
          break;

        case 247:
          mask = 131;
          break;

        case 248:
          mask = 24;
          break;

        case 249:
          mask = 177;
          break;

        case 250:
          mask = 204;
          break;

        case 251:
          mask = 137;
          break;

        case 252:
          mask = 179;
          break;

        case 253:
          mask = 178;
          break;

        case 254:
          mask = 174;
          break;

        default:
          mask = 196;
          break;
      }
      // even starts as the low byte of seed minus mask and odd as the next byte minus mask, both
      // wrapped into 0 to 255; a low byte of 10 with mask 20 gives even = 10 - 20 + 256 = 246.
      int seed = mask2 ^ keyIndex;
      int even = (seed & 255) - mask;
      if (even < 0) {
        even += 256;
      }
      int odd = ((seed & 65535) >>> 8) - mask;
      if (odd < 0) {
        odd += 256;
      }
      // even and odd positions use separate rolling keys, each fed by the decoded char
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] ^= even;
          // The shift pair masked with 255 rotates the byte right by three, so 246 (11110110)
          // becomes 222 (11011110) before the XOR; the keys stay within 0 to 255, so only the low
          // byte of each char changes.
          even = ((even >>> 3 | even << 5) ^ chars[n]) & 255;
        } else {
          chars[n] ^= odd;
          odd = ((odd >>> 3 | odd << 5) ^ chars[n]) & 255;
        }
      }
      // Kept, so later calls for the same index return this value even when they pass other masks.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  /**
   * The cast to T is erased at run time, so the original Throwable is rethrown unchanged with no
   * check or wrapping, and Java infers T as RuntimeException at each call site, so callers need
   * not declare it. The return type never yields a value; it only lets callers write throw
   * sneakyThrow(x).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
