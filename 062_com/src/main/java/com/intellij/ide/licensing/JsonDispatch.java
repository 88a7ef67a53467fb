/*
 * Parses a byte array as JSON with Jackson's streaming parser and walks it recursively, asking a
 * JsonHandler at each object, array and scalar whether to go on. The private dispatchers never
 * call each other directly: each looks up its next method through ReflectionBridge.findMethod from
 * a constant and a long key, and passes on a new key made by XORing its own with a per-call
 * constant. The shared JsonParser is the only cursor. On success, the object, array and scalar
 * steps leave it past the token they handled. A false answer from the handler raises ParseAbort,
 * which unwinds to parseAndDispatch, while unexpected tokens go to a rejecting method together
 * with the token's name.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Walks a JSON document with Jackson's streaming parser and hands objects, arrays, fields
 * and scalar values to a {@link JsonHandler} through reflectively resolved methods.
 * A {@link ParseAbort} raised during the walk ends it and the handler is returned.
 */
final class JsonDispatch {
  /**
   * Holds the interned segments unpacked by the static block; decodeString reads them by index, so
   * its computed index must be 0 or 1.
   */
  private static final String[] decodedStrings;
  /**
   * Lazily filled cache of decodeString results, parallel to decodedStrings. A null slot means
   * that index has not been decoded yet.
   */
  private static final String[] stringCache;

  // Unpacks length-prefixed segments; each character is masked with 66 and a 7-entry key.
  static {
    // Both arrays have two slots, so the packed text must hold at most two segments, or the
    // assignment to strings[count++] overflows.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment's length comes from this literal (17). Each later length is the character
    // that follows the previous segment.
    char segmentLength = '\u0011';
    int offset = -1;
    while (true) {
      // Starting at -1 and incrementing first makes the first segment begin at 0, and on later
      // passes it steps past the length character just read.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask = switch (pos % 7) {
          case 0 -> 22; case 1 -> 25; case 2 -> 29; case 3 -> 112; case 4 -> 11; case 5 -> 68;
          default -> 101;
        };
        // Each character is XORed with 66 combined with the key entry for its position. For
        // example, position 0 uses 66 ^ 22 = 84, and position 7 wraps back to the same value.
        chars[pos] = (char) (chars[pos] ^ (66 ^ mask));
      }
      strings[count++] = new String(chars).intern();
      // The offset moves past the segment just read. If text remains, the character there becomes
      // the next segment's length.
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    decodedStrings = strings;
    stringCache = new String[2];
  }

  // Merges the key with the salt and calls the resolved static method.
  public static Object invokeByKey(byte[] data, long key, RemoteVm vm, char salt) throws Throwable {
    // Packs key into the upper bits and the 16-bit salt into the low bits, so key 0x1 with salt
    // 0x2 gives 0x10002. The other methods split such a value back with >>> 16 and << 48 >>> 48.
    long mixedKey = (long) salt << 48 >>> 48 | key << 16;
    Object[] args = ReflectionBridge.buildArgs(data, vm, mixedKey ^ 0x57178E5B4CDFL, null);
    Method m = ReflectionBridge.findMethod(-268570531587175825L, mixedKey);
    try {
      return m.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target exception makes the reflective call fail with the callee's own
      // exception instead of the reflection wrapper. Every reflective call in this class follows
      // the same pattern.
      throw e.getTargetException();
    }
  }

  // Runs a context holding the name through the resolved method and reads its string field back.
  public static Object invokeByName(byte[] data, RemoteVm vm, long key, String name) throws Throwable {
    Object[] args = ReflectionBridge.buildArgs(data, new CallContext(key ^ 0x3DDF28113BBDL, name, vm), key ^ 0x680848CED2A5L);
    Method m = ReflectionBridge.findMethod(-5628886533056813133L, key);
    CallContext context;
    try {
      // The resolved method must return a CallContext, or the cast throws ClassCastException. Its
      // result is read back through a reflectively found field rather than through a getter.
      context = (CallContext) m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The field's value is cast to String, so a non-string value fails here with
    // ClassCastException.
    return (String) ReflectionBridge.findField(-5628664215613293897L, key).get(context);
  }

  // Wraps the VMs in a holder, runs it through the resolved method and calls a method on the result.
  public static Object invokeWithVarargs(long key, byte[] data, RemoteVm vm, RemoteVm... vms) throws Throwable {
    long holderKey = (key ^ 0xDB2FC634D79L) >>> 16;
    // Shift binds tighter than XOR, so only the constant's low 16 bits are XORed in. After the
    // cast to char this equals the low 16 bits of key ^ 0xDB2FC634D79L, matching the split done
    // for resultSalt below.
    char holderSalt = (char) ((int) (key ^ 0xDB2FC634D79L << 48 >>> 48));
    long argsKey = key ^ 0x69947F7D7C1DL;
    long resultMixed = key ^ 0x73B8BC7AECCAL;
    long resultKey = resultMixed >>> 16;
    char resultSalt = (char) ((int) (resultMixed << 48 >>> 48));
    // The holder receives the varargs array vms as it stands, along with the separate vm and the
    // split key and salt.
    Object[] args = ReflectionBridge.buildArgs(data, new PropertyHolder(holderKey, vms, holderSalt, vm), argsKey);
    Method build = ReflectionBridge.findMethod(2259166650099599627L, key);
    PropertyHolder holder;
    try {
      holder = (PropertyHolder) build.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] resultArgs = ReflectionBridge.buildArgs(resultKey, resultSalt);
    Method read = ReflectionBridge.findMethod(2259301200665672518L, key);
    try {
      // The second method is invoked on the holder returned by the first, so the first call must
      // return a PropertyHolder.
      return read.invoke(holder, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the same handler instance it was given, which holds whatever it collected before the
   * walk ended or aborted.
   */
  public static JsonHandler parseAndDispatch(byte[] data, JsonHandler handler, long key) throws Throwable {
    long b = key ^ 0x784C68E9D19BL;
    // The walk starts only when FeatureFlags.isActive() is false. Otherwise the parser is opened
    // and closed with nothing dispatched.
    boolean g = FeatureFlags.isActive();
    try {
      JsonParser p = new JsonFactory().createParser(data);
      try {
        // nextToken() moves onto the first token. A null result means there was no token, so
        // nothing is dispatched.
        if (!g && p.nextToken() != null) {
          // The root value is dispatched with a null path and the derived key b.
          Object[] a = ReflectionBridge.buildArgs(null, p, handler, b);
          Method dispatch = ReflectionBridge.findMethod(7153423794838000779L, key);
          try {
            dispatch.invoke(null, a);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // on failure the parser is only closed for a positive key
        if (key > 0L && p != null) {
          try {
            p.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        // Rethrowing lets a ParseAbort reach the outer catch, while any other failure leaves the
        // method.
        throw e;
      }
      // Reached only when dispatch finished without throwing. After a ParseAbort this close is
      // skipped, and the parser is closed only by the positive-key branch above.
      p.close();
    } catch (ParseAbort a) {
      // a handler aborted the walk; the partially-filled handler is returned
    }
    return handler;
  }

  /**
   * Expects the parser on START_OBJECT. Its result depends on the handler's enter and exit answers
   * and on the sign of up.
   */
  private static void dispatchObject(
      String prefixPath, JsonParser p, JsonHandler handler, long up) throws IOException {
    try {
      long tokenStart = (up ^ 0x79974E36FCFEL) >>> 16;
      // As in invokeWithVarargs, the cast keeps the low 16 bits of up ^ 0x79974E36FCFEL, which
      // become the salt paired with tokenStart.
      char validKey = (char) ((int) (up ^ 0x79974E36FCFEL << 48 >>> 48));
      long include = up ^ 0x420EEF78EEAL;
      long recurse = up ^ 0x6DF89ED09ABCL;
      long name = up ^ 0x1B9DBD4A4E60L;
      boolean enabled = FeatureFlags.isEnabled();
      JsonToken t = p.currentToken();
      if (enabled && t == JsonToken.START_OBJECT) {
        Object[] enterArgs = ReflectionBridge.buildArgs(prefixPath, tokenStart, validKey);
        Method enter = ReflectionBridge.findMethod(-5561280150822808522L, up);
        boolean decision;
        try {
          // The handler's answer decides whether the object's fields are consumed or skipped. The
          // boolean is unboxed, so a null return throws NullPointerException.
          decision = (Boolean) enter.invoke(handler, enterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (decision) {
          // Moves from START_OBJECT onto the first FIELD_NAME, or onto END_OBJECT for an empty
          // object, before the fields are consumed.
          p.nextToken();
          Object[] consumeArgs = ReflectionBridge.buildArgs(p, handler, include);
          Method consume = ReflectionBridge.findMethod(-5561329571828568250L, up);
          try {
            consume.invoke(null, consumeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren() leaves the parser on the matching END_OBJECT, so the exit check below
          // still runs for a skipped object.
          p.skipChildren();
        }
        t = p.currentToken();
        // With a non-positive up, the method returns here without the exit check and without
        // advancing past END_OBJECT.
        if (up <= 0L) {
          return;
        }
        if (t == JsonToken.END_OBJECT) {
          Object[] exitArgs = ReflectionBridge.buildArgs(prefixPath, recurse);
          Method exit = ReflectionBridge.findMethod(-5561136573860527418L, up);
          boolean accepted;
          try {
            accepted = (Boolean) exit.invoke(handler, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            // Advancing past END_OBJECT hands the caller the token that follows this object.
            p.nextToken();
            return;
          } else {
            throw new ParseAbort();
          }
        }
      }
      // Reached when the flag is off, the token is not START_OBJECT, or the field consumer stopped
      // on something other than END_OBJECT. The current token is passed to the rejecting method.
      Object[] rejectArgs = ReflectionBridge.buildArgs(t, name);
      Method reject = ReflectionBridge.findMethod(-5561237249747517357L, up);
      try {
        reject.invoke(null, rejectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // rethrowUnchecked throws its argument itself. The surrounding throw only tells the compiler
      // that control stops here.
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Loops over an object's members with the parser on a FIELD_NAME or a closing token. Each value
   * is handed to a reflectively resolved decoder.
   */
  private static void dispatchFields(JsonParser p, JsonHandler handler, long bitFlags) throws IOException {
    try {
      long fieldKey = bitFlags ^ 0x4B3C0BDD42FCL;
      long rejectKey = bitFlags ^ 0x1FBD53BDC08AL;
      boolean enabled = FeatureFlags.isEnabled();
      do {
        JsonToken t = p.currentToken();
        if (t == JsonToken.FIELD_NAME) {
          // The field name is read before nextToken(), because afterwards the parser sits on the
          // value.
          String alias = p.getCurrentName();
          p.nextToken();
          Object[] params = ReflectionBridge.buildArgs(alias, p, fieldKey, handler);
          Method decode = ReflectionBridge.findMethod(4339614809229641957L, bitFlags);
          try {
            // The decoder is expected to consume the whole value so that the next pass finds the
            // next FIELD_NAME or the closing token.
            decode.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With the flag off, only one field is processed. A continue in this do-while jumps to
          // the enabled check, so the loop also ends there.
          if (!enabled) {
            return;
          }
          continue;
        }
        // With a non-negative key, both END_OBJECT and END_ARRAY end the loop. A negative key
        // accepts only END_OBJECT, and any other token is rejected.
        if (bitFlags >= 0L && enabled) {
          if (t == JsonToken.END_OBJECT) {
            return;
          }
          // a zero key re-reads the current token without rejecting it
          if (bitFlags == 0L) {
            continue;
          }
          if (t == JsonToken.END_ARRAY) {
            return;
          }
        } else if (t == JsonToken.END_OBJECT && enabled) {
          return;
        }
        Object[] args = ReflectionBridge.buildArgs(t, rejectKey);
        Method reject = ReflectionBridge.findMethod(4339359044223798969L, bitFlags);
        try {
          reject.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (enabled);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Dispatches one value by its current token: scalars go to the handler, objects and arrays go to
   * their dispatchers, and anything else is rejected with the token name.
   */
  private static void dispatchValue(String s, JsonParser p, long initialProgress, JsonHandler core) throws IOException {
    try {
      long scalarKey = (initialProgress ^ 0x4A22BFAAE07L) >>> 16;
      char scalarSalt = (char) ((int) (initialProgress ^ 0x4A22BFAAE07L << 48 >>> 48));
      // objectKey keeps the full mixed value, while the scalar and array keys are split into a key
      // and a 16-bit salt to fit their callees' parameters.
      long objectKey = initialProgress ^ 0x4F1CE52ACC16L;
      long arrayMixed = initialProgress ^ 0x6AF2CDB466E8L;
      char arraySalt = (char) ((int) (arrayMixed << 48 >>> 48));
      long arrayKey = arrayMixed >>> 16;
      boolean o = FeatureFlags.isEnabled();
      JsonToken t = p.currentToken();
      if (o && t.isScalarValue()) {
        // The scalar's text from getText() is passed together with the path s. The handler's
        // boolean answer decides whether the walk goes on.
        Object[] scalarArgs = ReflectionBridge.buildArgs(scalarKey, s, scalarSalt, p.getText());
        Method accept = ReflectionBridge.findMethod(9136504669259580439L, initialProgress);
        boolean continueSearch;
        try {
          continueSearch = (Boolean) accept.invoke(core, scalarArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (continueSearch) {
          // Moves past the scalar so that the caller sees the next field name, element or closing
          // token.
          p.nextToken();
          if (o) {
            return;
          }
        }
        // Reached when the handler returns false, aborting the whole walk.
        throw new ParseAbort();
      } else if (initialProgress >= 0 && o && t == JsonToken.START_OBJECT) {
        // The object dispatcher is static, so it is invoked with a null target and given the path,
        // parser, handler and derived key.
        Object[] args = ReflectionBridge.buildArgs(s, p, core, objectKey);
        Method object = ReflectionBridge.findMethod(9136438441182382342L, initialProgress);
        try {
          object.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (o) {
          return;
        }
      } else if (initialProgress >= 0 && o ? t == JsonToken.START_ARRAY : t == JsonToken.START_OBJECT) {
        // off the main path a START_OBJECT token is handed to the array reader as well
        Object[] arrayArgs = ReflectionBridge.buildArgs(arrayKey, s, p, core, arraySalt);
        Method array = ReflectionBridge.findMethod(9136576578810481320L, initialProgress);
        try {
          array.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (o) {
          return;
        }
      }
      String name = t.name();
      // The rejection message is a decoded string followed by the token's enum name. The string
      // index is derived from the two constants and the low 32 bits of initialProgress.
      Object[] args1 = ReflectionBridge.buildArgs(decodeString(-1145682870 - -915, 1145682870 + 7844, (int) initialProgress) + name);
      Method fail = ReflectionBridge.findMethod(9136622858113470391L, initialProgress);
      try {
        fail.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Recombines limit and salt into one key, then expects the parser on START_ARRAY and walks its
   * elements.
   */
  private static void dispatchArray(
      long limit, String key, JsonParser p, JsonHandler handler, char salt) throws IOException {
    try {
      // Builds the same layout as invokeByKey, with limit in the upper bits and salt in the low
      // 16.
      long up = limit << 16 | (long) salt << 48 >>> 48;
      long enterKey = up ^ 0x6ADC3404BADBL;
      // This is the constant dispatchValue XORs into arrayMixed. If up came from that split, this
      // XOR undoes it, and elements receive dispatchValue's own initialProgress.
      long elementKey = up ^ 0x6AF2CDB466E8L;
      long exitMixed = up ^ 0x31D69CACA37L;
      long exitKey = exitMixed >>> 16;
      char exitSalt = (char) ((int) (exitMixed << 48 >>> 48));
      long rejectKey = up ^ 0x3E7395D4E49EL;
      boolean g = FeatureFlags.isActive();
      JsonToken t = p.currentToken();
      // Unlike the other dispatchers, this one checks FeatureFlags.isActive() and proceeds only
      // when it is false.
      if (!g && t == JsonToken.START_ARRAY) {
        Object[] args = ReflectionBridge.buildArgs(enterKey, key);
        Method enter = ReflectionBridge.findMethod(1742117103488081735L, up);
        boolean haveMore;
        try {
          haveMore = (Boolean) enter.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (haveMore) {
          p.nextToken();
          // Each element call must advance the parser, because this loop stops only when the
          // current token is END_ARRAY. Elements are dispatched with a null path.
          while (p.currentToken() != JsonToken.END_ARRAY) {
            Object[] elementArgs = ReflectionBridge.buildArgs(null, p, elementKey, handler);
            Method element = ReflectionBridge.findMethod(1742129324577877233L, up);
            try {
              element.invoke(null, elementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren() leaves the parser on the matching END_ARRAY, so the exit check still
          // runs.
          p.skipChildren();
        }
        t = p.currentToken();
        if (t == JsonToken.END_ARRAY) {
          Object[] exitArgs = ReflectionBridge.buildArgs(key, exitKey, exitSalt);
          Method exitCheck = ReflectionBridge.findMethod(1742319520652328169L, up);
          boolean stillInteresting;
          try {
            stillInteresting = (Boolean) exitCheck.invoke(handler, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (stillInteresting) {
            // Advancing past END_ARRAY leaves the caller on the token after the array.
            p.nextToken();
            return;
          }
          throw new ParseAbort();
        }
      }
      // Reached when the flag is set, the token is not START_ARRAY, or the element loop ended off
      // END_ARRAY.
      Object[] rejectArgs = ReflectionBridge.buildArgs(t, rejectKey);
      Method reject = ReflectionBridge.findMethod(1741945008497339053L, up);
      try {
        reject.invoke(null, rejectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Builds a message from a decoded string plus the token's enum name and hands it to a
   * reflectively resolved failing method, with the string index drawn from the low 32 bits of
   * context.
   */
  private static void rejectToken(JsonToken token, long context) throws IOException {
    try {
      String name = token.name();
      Object[] args = ReflectionBridge.buildArgs(decodeString(-472507350 - -(char) -22144, 472507350 - 29710, (int) context) + name);
      Method fail = ReflectionBridge.findMethod(-234861637709738559L, context);
      try {
        fail.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  private static void raiseParseError(String msg) throws IOException {
    // Throws ParseException2 carrying the given message. The method never returns normally.
    throw new ParseException2(msg);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable unwrap(Throwable t) { return t; }

  private static String decodeString(int cid, int iv, int mac) {
    // Only the low 16 bits of cid ^ mac ^ 0x3A01 form the index. Since both arrays have two slots,
    // any result other than 0 or 1 throws ArrayIndexOutOfBoundsException.
    int idx = (cid ^ mac ^ 0x3A01) & 0xFFFF;
    if (stringCache[idx] == null) {
      char[] data = decodedStrings[idx].toCharArray();
      // The seed is chosen by the low 8 bits of the segment's first character, and every value
      // from 0 to 255 maps to some seed.
      int seed = switch (data[0] & 0xFF) {
        case 0 -> 158; case 1 -> 208; case 2 -> 13; case 3 -> 180; case 4 -> 251; case 5 -> 192;
        case 6 -> 127; case 7 -> 186; case 8 -> 54; case 9 -> 217; case 10 -> 110; case 11 -> 96;
        case 12 -> 229; case 13 -> 113; case 14 -> 9; case 15 -> 61; case 16 -> 126; case 17 -> 77;
        case 18 -> 237; case 19 -> 238; case 20 -> 16; case 21 -> 64; case 22 -> 17; case 23 -> 25;
        case 24 -> 34; case 25 -> 46; case 26 -> 55; case 27 -> 48; case 28 -> 21; case 29 -> 0;
        case 30 -> 232; case 31 -> 4; case 32 -> 68; case 33 -> 222; case 34 -> 190; case 35 -> 116;
        case 36 -> 108; case 37 -> 174; case 38 -> 157; case 39 -> 121; case 40 -> 93; case 41 -> 1;
        case 42 -> 194; case 43 -> 101; case 44 -> 209; case 45 -> 20; case 46 -> 181; case 47 -> 231;
        case 48 -> 98; case 49 -> 71; case 50 -> 38; case 51 -> 137; case 52 -> 239; case 53 -> 177;
        case 54 -> 149; case 55 -> 112; case 56 -> 253; case 57 -> 176; case 58 -> 154; case 59 -> 220;
        case 60 -> 12; case 61 -> 53; case 62 -> 182; case 63 -> 203; case 64 -> 83; case 65 -> 32;
        case 66 -> 228; case 67 -> 142; case 68 -> 136; case 69 -> 173; case 70 -> 155; case 71 -> 143;
        case 72 -> 31; case 73 -> 18; case 74 -> 244; case 75 -> 29; case 76 -> 105; case 77 -> 76;
        case 78 -> 33; case 79 -> 114; case 80 -> 79; case 81 -> 172; case 82 -> 62; case 83 -> 235;
        case 84 -> 85; case 85 -> 146; case 86 -> 74; case 87 -> 140; case 88 -> 75; case 89 -> 128;
        case 90 -> 8; case 91 -> 63; case 92 -> 42; case 93 -> 106; case 94 -> 23; case 95 -> 92;
        case 96 -> 147; case 97 -> 40; case 98 -> 166; case 99 -> 129; case 100 -> 80; case 101 -> 169;
        case 102 -> 60; case 103 -> 135; case 104 -> 247; case 105 -> 200; case 106 -> 24; case 107 -> 242;
        case 108 -> 133; case 109 -> 72; case 110 -> 41; case 111 -> 56; case 112 -> 161; case 113 -> 171;
        case 114 -> 227; case 115 -> 51; case 116 -> 215; case 117 -> 97; case 118 -> 150; case 119 -> 47;
        case 120 -> 254; case 121 -> 196; case 122 -> 188; case 123 -> 246; case 124 -> 115; case 125 -> 151;
        case 126 -> 35; case 127 -> 26; case 128 -> 66; case 129 -> 236; case 130 -> 211; case 131 -> 240;
        case 132 -> 95; case 133 -> 159; case 134 -> 165; case 135 -> 70; case 136 -> 15; case 137 -> 36;
        case 138 -> 11; case 139 -> 2; case 140 -> 178; case 141 -> 255; case 142 -> 107; case 143 -> 148;
        case 144 -> 99; case 145 -> 183; case 146 -> 52; case 147 -> 202; case 148 -> 210; case 149 -> 78;
        case 150 -> 225; case 151 -> 50; case 152 -> 212; case 153 -> 206; case 154 -> 144; case 155 -> 204;
        case 156 -> 249; case 157 -> 153; case 158 -> 134; case 159 -> 245; case 160 -> 3; case 161 -> 27;
        case 162 -> 160; case 163 -> 197; case 164 -> 88; case 165 -> 191; case 166 -> 248; case 167 -> 230;
        case 168 -> 117; case 169 -> 6; case 170 -> 152; case 171 -> 193; case 172 -> 218; case 173 -> 22;
        case 174 -> 14; case 175 -> 57; case 176 -> 82; case 177 -> 45; case 178 -> 19; case 179 -> 234;
        case 180 -> 184; case 181 -> 84; case 182 -> 156; case 183 -> 10; case 184 -> 163; case 185 -> 102;
        case 186 -> 167; case 187 -> 87; case 188 -> 39; case 189 -> 185; case 190 -> 30; case 191 -> 241;
        case 192 -> 89; case 193 -> 175; case 194 -> 28; case 195 -> 59; case 196 -> 252; case 197 -> 223;
        case 198 -> 123; case 199 -> 214; case 200 -> 69; case 201 -> 119; case 202 -> 122; case 203 -> 5;
        case 204 -> 49; case 205 -> 124; case 206 -> 145; case 207 -> 250; case 208 -> 37; case 209 -> 195;
        case 210 -> 118; case 211 -> 207; case 212 -> 170; case 213 -> 109; case 214 -> 43; case 215 -> 65;
        case 216 -> 164; case 217 -> 139; case 218 -> 141; case 219 -> 104; case 220 -> 224; case 221 -> 130;
        case 222 -> 100; case 223 -> 221; case 224 -> 86; case 225 -> 94; case 226 -> 44; case 227 -> 219;
        case 228 -> 58; case 229 -> 111; case 230 -> 132; case 231 -> 81; case 232 -> 198; case 233 -> 233;
        case 234 -> 120; case 235 -> 103; case 236 -> 201; case 237 -> 162; case 238 -> 199; case 239 -> 205;
        case 240 -> 67; case 241 -> 91; case 242 -> 168; case 243 -> 226; case 244 -> 7; case 245 -> 187;
        case 246 -> 125; case 247 -> 131; case 248 -> 179; case 249 -> 216; case 250 -> 243; case 251 -> 189;
        case 252 -> 213; case 253 -> 90; case 254 -> 73; default -> 138;
      };
      // Both running keys come from iv ^ mac minus the seed, taken modulo 256. For example, a low
      // byte of 0x10 with seed 0x30 gives -0x20, corrected to 0xE0 below.
      int base = ((iv ^ mac) & 0xFF) - seed;
      int shift = (((iv ^ mac) & 0xFFFF) >>> 8) - seed;
      if (base < 0) base += 256;
      if (shift < 0) shift += 256;
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated left by 5 within 8 bits and XORed with the decoded character, so 0x01 rotates
      // to 0x20.
      for (int pos = 0; pos < data.length; pos++) {
        if ((pos % 2) == 0) {
          data[pos] ^= base;
          base = (((base << 5) | (base >>> 3)) ^ data[pos]) & 0xFF;
        } else {
          data[pos] ^= shift;
          shift = (((shift << 5) | (shift >>> 3)) ^ data[pos]) & 0xFF;
        }
      }
      // Interning and caching mean the decoding runs once per index, and later calls return the
      // same instance.
      stringCache[idx] = new String(data).intern();
    }
    return stringCache[idx];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    // The cast to T is unchecked and erased, so the original Throwable, checked or not, propagates
    // unchanged from a method that declares only IOException.
    throw (T) t;
  }
}
