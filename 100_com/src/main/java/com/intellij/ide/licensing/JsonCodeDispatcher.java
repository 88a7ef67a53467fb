/*
 * Walks a JSON document with a Jackson JsonParser and reports objects, arrays, fields and scalars
 * to a JsonVisitor. Each step from one reader to the next is a reflective call to a Method
 * obtained from CodeWithMeReflection.method with a constant and a long key, and its argument list
 * comes from CodeWithMeReflection.arguments. parseJson opens the parser and starts the walk.
 * readValue, readObject, readFields and readArray then pass the one shared parser down the tree,
 * and on success readValue, readObject and readArray leave it on the token just after the value
 * they consumed. Keys handed to the next reader are the caller's key XORed with a per-call
 * constant, and 64-bit keys are split into char, int and short parts and packed back together
 * where a call needs them. A visitor answer of false raises UnexpectedTokenException, which makes
 * parseJson return the visitor as filled so far.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Reads JSON with Jackson and passes its structure to a {@link JsonVisitor}.
 * <p>
 * All calls go through methods resolved by {@link CodeWithMeReflection} from keys.
 */
@ApiStatus.Internal
public final class JsonCodeDispatcher {

  /**
   * Packs the key parts and invokes the method resolved from them.
   */
  public static Object invokeCodec(final char key2,
                                   final int key, final byte[] signature,
                                   final short key3,
                                   final Invocable proxy) throws Throwable {
    // Packs three parts into one 64-bit key. key2 fills bits 48–63, key's 32 bits go to bits
    // 16–47, and key3's low 16 bits fill bits 0–15. Shifting left by 32 and then unsigned right by
    // 16 drops the sign extension of a negative int. Example: key2 = 0x0001, key = 0x00020003 and
    // key3 = 0x0004 give 0x0001000200030004, while key3 = -1 contributes 0xFFFF and not a run of
    // ones.
    final var realKey = (((long)key2) << 48) | (((long)key) << 32 >>> 16) | (((long)key3) << 48 >>> 48);

    // The argument list gets realKey XORed with a constant, while the lookup on the next line uses
    // realKey itself, so both must come from the same packed value.
    final var arguments = CodeWithMeReflection.arguments(signature, proxy, realKey ^ 0x4360b1ab1a47L, null);
    final var ctor = CodeWithMeReflection.method(2571053094963641620L, realKey);
    try {
      // Invoked with a null receiver, so the resolved method must be static. Its return value is
      // returned unchanged.
      return ctor.invoke(null, arguments);
    }
    catch (InvocationTargetException e) {
      // Rethrows the exception raised inside the invoked method instead of the reflection wrapper,
      // so callers see the same exception type as with a direct call.
      throw e.getTargetException();
    }
  }

  /**
   * Fills a {@link CallbackHolder} through a resolved method and returns the string stored in it.
   */
  public static Object readString(final byte[] signature,
                                  final Invocable proxy,
                                  final long key,
                                  final String caller) throws Throwable {
    // The CallbackHolder is built from caller, proxy and a key of its own, then placed into the
    // argument list for the resolved method.
    final Object[] arguments = CodeWithMeReflection.arguments(signature, key ^ 0x4c5218a9ae37L,
                                         new CallbackHolder(caller, proxy, key ^ 0x5eaa083d2491L));
    final var ctor = CodeWithMeReflection.method(4506009469199429375L, key);
    Object result;
    try {
      result = ctor.invoke(null, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The resolved method must return a CallbackHolder; any other type fails here with
    // ClassCastException.
    final CallbackHolder holder = (CallbackHolder)result;
    // Reads a field of that holder through the Field that CodeWithMeReflection.field returns for
    // the same key, and casts its value to String.
    return (String)CodeWithMeReflection.field(4507929141184296183L, key).get(holder);
  }

  /**
   * Builds a {@link ChainedInvocation} through a resolved method and invokes another resolved method on it.
   */
  public static Object invokeChained(final char key2,
                                     final int key, final byte[] signature,
                                     final short key3,
                                     final Invocable proxy,
                                     final Invocable ... list) throws Throwable {
    // Uses the same packing as invokeCodec, so equal parts give an equal key in both methods.
    final var realKey = (((long)key2) << 48) | (((long)key) << 32 >>> 16) | (((long)key3) << 48 >>> 48);

    final var longKey = realKey;
    // Derives three keys. modKey1 goes into the ChainedInvocation, modKey2 into its argument list
    // and modKey3 into the second call's arguments.
    final var modKey1 = longKey ^ 0x18a582f20df1L;
    final var modKey2 = longKey ^ 0x585bade7ce1aL;
    final var modKey3 = longKey ^ 0x299543b2545L;
    final Object[] arguments = CodeWithMeReflection.arguments(signature, modKey2, new ChainedInvocation(list, proxy, modKey1));
    final var holderCtor = CodeWithMeReflection.method(6820028411128565458L, realKey);
    Object holderProxy;
    try {
      holderProxy = holderCtor.invoke(null, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The first call's result must be a ChainedInvocation, because the second method is invoked on
    // it as receiver.
    final ChainedInvocation chain = (ChainedInvocation)holderProxy;

    Object result;
    final Object[] resultArguments = CodeWithMeReflection.arguments(modKey3);
    final var ctor = CodeWithMeReflection.method(6819075350602220188L, realKey);
    try {
      // Unlike the static calls above, this one passes chain as receiver, so the resolved method
      // must be an instance method of its class.
      result = ctor.invoke(chain, resultArguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return result;
  }

  /**
   * Parses the given bytes and passes the top-level value to the visitor.
   */
  public static JsonVisitor parseJson(final byte[] signature,
                                      final long key,
                                      final JsonVisitor visitor) throws Throwable {
    // try-with-resources closes the parser on every exit, including the UnexpectedTokenException
    // caught below.
    try (final JsonParser parser = new JsonFactory().createParser(signature)) {
      // Positions the parser on the first token. On empty input there is none, so nothing is
      // invoked and the visitor comes back untouched.
      if (parser.nextToken() != null) {
        // The null stands where readValue expects a field name, since the top-level value has
        // none.
        final Object[] arguments = CodeWithMeReflection.arguments(null, parser,
                                             key ^ 0x2434930977a3L, visitor);
        final var ctor = CodeWithMeReflection.method(-8018462595753574130L, key);
        try {
          ctor.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (UnexpectedTokenException exception) {
      // the visitor rejected a value: return it as filled so far
    }
    // Reached after a full walk and also after a rejection. An UnexpectedTokenException reaches
    // the catch above as the same instance: every InvocationTargetException handler rethrows its
    // target, and every reader's catch-all rethrows through sneakyThrow. Any other exception still
    // propagates to the caller.
    return visitor;
  }

  /**
   * Reads an object, which the visitor may accept or skip at its start and must accept at its end.
   */
  private static void readObject(final String name,
                                 final JsonParser parser,
                                 final long key,
                                 final JsonVisitor visitor) throws IOException {
    try {
      final long startKey = key ^ 0x64bb60dfd7c3L;
      final long fieldsKey = key ^ 0x368877279eb6L;
      // Splits fieldsKey into its top 16 bits, bits 16–47 and its low 16 bits, which is the
      // inverse of readFields' packing. Example: 0x0001000200030004 splits into 0x0001, 0x00020003
      // and 0x0004, and readFields packs these back into the same value.
      final int fieldsKey2 = (int)(fieldsKey >>> 48);
      final int fieldsKey1 = (int)(fieldsKey << 16 >>> 32);
      final int fieldsKey3 = (int)(fieldsKey << 48 >>> 48);
      final long endKey = key ^ 0x5229ec1a1b5L;
      final long errorKey = key ^ 0x67fefdbeecfcL;
      // The caller must leave the parser on the object's opening token; any other token is handed
      // to the error method.
      final JsonToken start = parser.currentToken();
      if (start != JsonToken.START_OBJECT) {
        final Object[] errorArguments = CodeWithMeReflection.arguments(errorKey, start);
        final Method error = CodeWithMeReflection.method(-1794275552283822698L, key);
        try {
          error.invoke(null, errorArguments);
          // This return is reached only if the error method returns normally instead of throwing.
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      final Object[] startArguments = CodeWithMeReflection.arguments(name, startKey);
      final Method startCheck = CodeWithMeReflection.method(-1793972432841508253L, key);
      boolean startAccepted;
      try {
        // The visitor is the receiver, so the start check is an instance method of the visitor.
        // Its Boolean result is unboxed, so a null result would fail with NullPointerException.
        startAccepted = (Boolean)startCheck.invoke(visitor, startArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (startAccepted) {
        // Steps past the opening brace, so the fields reader starts on the first field name, or on
        // the closing brace of an empty object.
        parser.nextToken();
        // Passes the split key parts as char, parser, int, visitor, short, the same order as
        // readFields' parameters.
        final Object[] fieldsArguments = CodeWithMeReflection.arguments((char)fieldsKey2, parser, fieldsKey1, visitor,
                                                                        (short)fieldsKey3);
        final Method fieldsReader = CodeWithMeReflection.method(-1793890500514673819L, key);
        try {
          fieldsReader.invoke(null, fieldsArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // On rejection, Jackson's skipChildren moves to the matching END_OBJECT. Nested content is
        // passed over, and the end check below still sees the closing brace.
        parser.skipChildren();
      }

      // After either branch the parser should sit on END_OBJECT, because the fields reader returns
      // on that token without consuming it.
      final JsonToken end = parser.currentToken();
      if (end != JsonToken.END_OBJECT) {
        final Object[] errorArguments = CodeWithMeReflection.arguments(errorKey, end);
        final Method error = CodeWithMeReflection.method(-1794275552283822698L, key);
        try {
          error.invoke(null, errorArguments);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      final Object[] endArguments = CodeWithMeReflection.arguments(name, endKey);
      final Method endCheck = CodeWithMeReflection.method(-1794334808816110511L, key);
      boolean endAccepted;
      try {
        endAccepted = (Boolean)endCheck.invoke(visitor, endArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An end rejection aborts the whole parse, not just this object; parseJson catches the
      // exception and returns the visitor.
      if (!endAccepted) {
        throw new UnexpectedTokenException();
      }
      // Consumes the closing brace, so the caller continues at the token after this object.
      parser.nextToken();
    }
    catch (Throwable undeclared) {
      // sneakyThrow rethrows the same throwable without wrapping. This lets checked exceptions
      // from reflection leave a method that declares only IOException.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Reads the fields of an object until the closing token.
   */
  private static void readFields(final char key2,
                                 final JsonParser parser,
                                 final int key,
                                 final JsonVisitor visitor,
                                 final short key3) throws IOException {
    try {
      // Rebuilds the key that readObject split, so realKey equals readObject's fieldsKey.
      final long realKey = (((long)key2) << 48) | (((long)key) << 32 >>> 16) | (((long)key3) << 48 >>> 48);
      final long valueKey = realKey ^ 0x13f63fe5eb35L;
      final long errorKey = realKey ^ 0x51768a99724aL;
      while (true) {
        final JsonToken token = parser.currentToken();
        // For each field, the name is read first and the parser is advanced to the value, which
        // the value reader consumes. The value reader must leave the parser on the next field name
        // or on a closing token, or this loop makes no progress.
        if (token == JsonToken.FIELD_NAME) {
          final String fieldName = parser.getCurrentName();
          parser.nextToken();
          final Object[] valueArguments = CodeWithMeReflection.arguments(fieldName, valueKey, parser, visitor);
          final Method valueReader = CodeWithMeReflection.method(8768413255064305998L, realKey);
          try {
            valueReader.invoke(null, valueArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          continue;
        }
        // Returns without consuming the closing token, which readObject then checks and consumes.
        // END_ARRAY also ends the loop.
        if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
          return;
        }
        // Any other token, including null at end of input, is handed to the error method.
        final Object[] errorArguments = CodeWithMeReflection.arguments(errorKey, token);
        final Method error = CodeWithMeReflection.method(8768303330541955872L, realKey);
        try {
          error.invoke(null, errorArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Reads a scalar, object or array value.
   */
  private static void readValue(final String name,
                                final long key,
                                final JsonParser parser,
                                final JsonVisitor visitor) throws IOException {
    try {
      final long scalarKey = key ^ 0x4fed36d9c3edL;
      final long objectKey = key ^ 0x257e48c27583L;
      final long arrayKey = key ^ 0x1eb3e75ffde8L;
      // The token is dereferenced below, so it must not be null; the caller positions the parser
      // on the value first.
      final JsonToken token = parser.currentToken();
      if (token.isScalarValue()) {
        // For a scalar, the visitor receives the field name and Jackson's text for the token, for
        // example "42" for a number or "true" for a boolean. The name is null for array elements
        // and for the top-level value.
        final Object[] scalarArguments = CodeWithMeReflection.arguments(name, parser.getText(), scalarKey);
        final Method scalarCheck = CodeWithMeReflection.method(-7883330376111884930L, key);
        boolean accepted;
        try {
          accepted = (Boolean)scalarCheck.invoke(visitor, scalarArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A rejected scalar aborts the whole parse through parseJson's catch.
        if (!accepted) {
          throw new UnexpectedTokenException();
        }
        // Moves past the scalar, so the caller sees the following token.
        parser.nextToken();
        return;
      }
      if (token == JsonToken.START_OBJECT) {
        // Objects and arrays are handed over with the parser still on their opening token, as
        // readObject and readArray require.
        final Object[] objectArguments = CodeWithMeReflection.arguments(name, parser, objectKey, visitor);
        final Method objectReader = CodeWithMeReflection.method(-7883353740603751634L, key);
        try {
          objectReader.invoke(null, objectArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      if (token == JsonToken.START_ARRAY) {
        final Object[] arrayArguments = CodeWithMeReflection.arguments(arrayKey, name, parser, visitor);
        final Method arrayReader = CodeWithMeReflection.method(-7883231140461773399L, key);
        try {
          arrayReader.invoke(null, arrayArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // Tokens that are neither scalars nor opening tokens, such as FIELD_NAME or a closing token,
      // take this failure path.
      final String tokenName = token.name();
      final Object[] failArguments = CodeWithMeReflection.arguments(
        decodeString(-1066516590 + -(char)-27101, 1066516590 + 17211, (int)key) + tokenName);
      final Method failure = CodeWithMeReflection.method(-7883195514962279984L, key);
      try {
        failure.invoke(null, failArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Reads an array, which the visitor may accept or skip at its start and must accept at its end.
   */
  private static void readArray(final long key,
                                final String name,
                                final JsonParser parser,
                                final JsonVisitor visitor) throws IOException {
    try {
      final long startKey = key ^ 0x7e8eebc20385L;
      final long elementKey = key ^ 0x1eb3e75ffde8L;
      final long endKey = key ^ 0x3b1fae04e5e8L;
      final long errorKey = key ^ 0x5c3352236497L;
      // The caller must leave the parser on the opening bracket; any other token goes to the error
      // method.
      final JsonToken start = parser.currentToken();
      if (start != JsonToken.START_ARRAY) {
        final Object[] errorArguments = CodeWithMeReflection.arguments(errorKey, start);
        final Method error = CodeWithMeReflection.method(8030560430435466749L, key);
        try {
          error.invoke(null, errorArguments);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      final Object[] startArguments = CodeWithMeReflection.arguments(name, startKey);
      final Method startCheck = CodeWithMeReflection.method(8030740329847812651L, key);
      boolean startAccepted;
      try {
        // The visitor is the receiver here as well, so a null Boolean result would fail on
        // unboxing.
        startAccepted = (Boolean)startCheck.invoke(visitor, startArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (startAccepted) {
        // Steps past the opening bracket, so an empty array meets END_ARRAY at once and makes no
        // element call.
        parser.nextToken();
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          // Each element is read with a null name and must leave the parser on the next element or
          // on the closing bracket; otherwise this loop makes no progress.
          final Object[] elementArguments = CodeWithMeReflection.arguments(null, elementKey, parser, visitor);
          final Method elementReader = CodeWithMeReflection.method(8030661543560828819L, key);
          try {
            elementReader.invoke(null, elementArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else {
        // skipChildren moves to the matching END_ARRAY, so a rejected array's content is passed
        // over and the end check still runs.
        parser.skipChildren();
      }

      // Either branch should end with the parser on the closing bracket.
      final JsonToken end = parser.currentToken();
      if (end != JsonToken.END_ARRAY) {
        final Object[] errorArguments = CodeWithMeReflection.arguments(errorKey, end);
        final Method error = CodeWithMeReflection.method(8030560430435466749L, key);
        try {
          error.invoke(null, errorArguments);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      final Object[] endArguments = CodeWithMeReflection.arguments(endKey, name);
      final Method endCheck = CodeWithMeReflection.method(8030800009684917816L, key);
      boolean endAccepted;
      try {
        endAccepted = (Boolean)endCheck.invoke(visitor, endArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An end rejection aborts the whole parse, as for objects.
      if (!endAccepted) {
        throw new UnexpectedTokenException();
      }
      // Consumes the closing bracket, so the caller continues after this array.
      parser.nextToken();
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Fails with a message naming the token that was not expected.
   */
  private static void unexpectedToken(final long key, final JsonToken token) throws IOException {
    try {
      final String tokenName = token.name();
      // Builds the message from a string returned by decodeString plus the token's name. The key's
      // low 32 bits take part in choosing that string.
      final Object[] arguments = CodeWithMeReflection.arguments(
        decodeString(1964083950 - 23261, -1964083950 - -14575, (int)key) + tokenName);
      final Method failure = CodeWithMeReflection.method(857374920215369903L, key);
      try {
        failure.invoke(null, arguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Always throws SerializationException with the given message and never returns, so a call to it
   * ends the current read.
   */
  private static void fail(final String message) throws IOException {
    throw new SerializationException(message);
  }

  /**
   * Returns its argument as is.
   */
  @SuppressWarnings("unused")
  private static Throwable unwrap(final Throwable throwable) {
    return throwable;
  }

  /**
   * Filled once by the static block with its first-stage results; decodeString only reads entries
   * from it, by index.
   */
  private static final String[] strings;

  /**
   * Holds decodeString's finished result for each index, filled lazily; a null slot means that
   * index has not been computed yet.
   */
  private static final String[] stringCache;
  static {
    // Both arrays have two slots, so every index decodeString computes must be 0 or 1.
    final String[] decoded = new String[2];
    int count = 0;
    final var packed = "";
    final int packedLength = "".length();
    // Only the first chunk's length is fixed here; each later length is read from packed.
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      // The increment makes the first substring start at 0, and each later one start just past the
      // length char that precedes it.
      offset++;
      final char[] arrayi = packed.substring(offset, offset + chunkLength).toCharArray();

      int i = 0;
      do {
        final int salt;
        // Each char is XORed with 51 XOR a salt chosen by its position modulo 7, so the pattern
        // repeats every seven chars; positions 0 and 7 share a salt.
        switch (i % 7) {
          case 0: salt = 80; break;
          case 1: salt = 90; break;
          case 2: salt = 27; break;
          case 3: salt = 61; break;
          case 4: salt = 115; break;
          case 5: salt = 121; break;
          default: salt = 110; break;
        }
        arrayi[i] = (char)(arrayi[i] ^ (51 ^ salt));
        i++;
      } while (i < arrayi.length);

      // Interned, so equal results share one String instance.
      decoded[count++] = new String(arrayi).intern();
      // each further chunk is preceded by its length
      if ((offset += chunkLength) < packedLength) {
        // offset now points just past the chunk, at the char that holds the next chunk's length.
        // The loop ends once offset reaches packedLength.
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
    stringCache = new String[2];
  }

  private static String decodeString(final int id, final int xor, final int key) {
    // The index is the XOR of id, key and a constant, cut to 16 bits. For example, id ^ key =
    // 0x3fa2 gives index 1.
    var id_key = (id ^ key ^ 0x3fa3) & 0xffff;
    // Each index is computed once; later calls return the cached string.
    if (stringCache[id_key] == null) {
      final var chars = strings[id_key].toCharArray();
      int mask;
      // The low byte of the first char picks mask from a 256-entry table, and the default branch
      // covers 255.
      switch (chars[0] & 0xff) {
        case 0: mask = 0x61; break;
        case 1: mask = 0xab; break;
        case 2: mask = 0xe5; break;
        case 3: mask = 0x95; break;
        case 4: mask = 0x7a; break;
        case 5: mask = 0x21; break;
        case 6: mask = 0x73; break;
        case 7: mask = 0xa7; break;
        case 8: mask = 0x31; break;
        case 9: mask = 0x27; break;
        case 10: mask = 0xb4; break;
        case 11: mask = 0x54; break;
        case 12: mask = 0x11; break;
        case 13: mask = 0x05; break;
        case 14: mask = 0xa8; break;
        case 15: mask = 0xe1; break;
        case 16: mask = 0x15; break;
        case 17: mask = 0x49; break;
        case 18: mask = 0x2d; break;
        case 19: mask = 0x59; break;
        case 20: mask = 0xdd; break;
        case 21: mask = 0x1d; break;
        case 22: mask = 0x7c; break;
        case 23: mask = 0xc4; break;
        case 24: mask = 0x8e; break;
        case 25: mask = 0x5b; break;
        case 26: mask = 0x16; break;
        case 27: mask = 0x22; break;
        case 28: mask = 0xe0; break;
        case 29: mask = 0x0e; break;
        case 30: mask = 0xd3; break;
        case 31: mask = 0x7f; break;
        case 32: mask = 0x67; break;
        case 33: mask = 0x0c; break;
        case 34: mask = 0x9e; break;
        case 35: mask = 0x65; break;
        case 36: mask = 0x0a; break;
        case 37: mask = 0x75; break;
        case 38: mask = 0x10; break;
        case 39: mask = 0xf1; break;
        case 40: mask = 0x99; break;
        case 41: mask = 0x29; break;
        case 42: mask = 0x32; break;
        case 43: mask = 0xf4; break;
        case 44: mask = 0xb8; break;
        case 45: mask = 0xac; break;
        case 46: mask = 0xc0; break;
        case 47: mask = 0xc6; break;
        case 48: mask = 0x20; break;
        case 49: mask = 0x6c; break;
        case 50: mask = 0x40; break;
        case 51: mask = 0xf3; break;
        case 52: mask = 0xa6; break;
        case 53: mask = 0x1f; break;
        case 54: mask = 0x8d; break;
        case 55: mask = 0xf5; break;
        case 56: mask = 0x5f; break;
        case 57: mask = 0x8a; break;
        case 58: mask = 0x94; break;
        case 59: mask = 0xde; break;
        case 60: mask = 0xeb; break;
        case 61: mask = 0x51; break;
        case 62: mask = 0x30; break;
        case 63: mask = 0x2b; break;
        case 64: mask = 0x12; break;
        case 65: mask = 0xb9; break;
        case 66: mask = 0x1e; break;
        case 67: mask = 0xbb; break;
        case 68: mask = 0x25; break;
        case 69: mask = 0x63; break;
        case 70: mask = 0xb2; break;
        case 71: mask = 0x60; break;
        case 72: mask = 0xb7; break;
        case 73: mask = 0x76; break;
        case 74: mask = 0xaa; break;
        case 75: mask = 0xb3; break;
        case 76: mask = 0xd1; break;
        case 77: mask = 0xe6; break;
        case 78: mask = 0xe9; break;
        case 79: mask = 0xff; break;
        case 80: mask = 0x46; break;
        case 81: mask = 0x17; break;
        case 82: mask = 0xa4; break;
        case 83: mask = 0x79; break;
        case 84: mask = 0x39; break;
        case 85: mask = 0xc2; break;
        case 86: mask = 0x55; break;
        case 87: mask = 0x9a; break;
        case 88: mask = 0xd6; break;
        case 89: mask = 0x4b; break;
        case 90: mask = 0xd5; break;
        case 91: mask = 0x18; break;
        case 92: mask = 0x6e; break;
        case 93: mask = 0xc1; break;
        case 94: mask = 0xbd; break;
        case 95: mask = 0xda; break;
        case 96: mask = 0x4c; break;
        case 97: mask = 0x70; break;
        case 98: mask = 0x58; break;
        case 99: mask = 0x87; break;
        case 100: mask = 0x08; break;
        case 101: mask = 0xd0; break;
        case 102: mask = 0x13; break;
        case 103: mask = 0x43; break;
        case 104: mask = 0xe2; break;
        case 105: mask = 0xfb; break;
        case 106: mask = 0x84; break;
        case 107: mask = 0xea; break;
        case 108: mask = 0xc9; break;
        case 109: mask = 0xca; break;
        case 110: mask = 0x56; break;
        case 111: mask = 0x04; break;
        case 112: mask = 0xd8; break;
        case 113: mask = 0xf7; break;
        case 114: mask = 0x7d; break;
        case 115: mask = 0xec; break;
        case 116: mask = 0x03; break;
        case 117: mask = 0x01; break;
        case 118: mask = 0x93; break;
        case 119: mask = 0x66; break;
        case 120: mask = 0xd7; break;
        case 121: mask = 0x89; break;
        case 122: mask = 0x38; break;
        case 123: mask = 0x2f; break;
        case 124: mask = 0xc3; break;
        case 125: mask = 0x3a; break;
        case 126: mask = 0x1a; break;
        case 127: mask = 0x72; break;
        case 128: mask = 0xba; break;
        case 129: mask = 0x3d; break;
        case 130: mask = 0x4d; break;
        case 131: mask = 0x96; break;
        case 132: mask = 0x48; break;
        case 133: mask = 0x34; break;
        case 134: mask = 0x8f; break;
        case 135: mask = 0xdb; break;
        case 136: mask = 0xcc; break;
        case 137: mask = 0x83; break;
        case 138: mask = 0xe4; break;
        case 139: mask = 0x9c; break;
        case 140: mask = 0x77; break;
        case 141: mask = 0xc8; break;
        case 142: mask = 0x86; break;
        case 143: mask = 0xad; break;
        case 144: mask = 0xbe; break;
        case 145: mask = 0xfc; break;
        case 146: mask = 0x9b; break;
        case 147: mask = 0x5d; break;
        case 148: mask = 0xa1; break;
        case 149: mask = 0x37; break;
        case 150: mask = 0xf6; break;
        case 151: mask = 0x8c; break;
        case 152: mask = 0xd9; break;
        case 153: mask = 0x5a; break;
        case 154: mask = 0x97; break;
        case 155: mask = 0x98; break;
        case 156: mask = 0xf8; break;
        case 157: mask = 0xef; break;
        case 158: mask = 0x4a; break;
        case 159: mask = 0x91; break;
        case 160: mask = 0x2a; break;
        case 161: mask = 0x5e; break;
        case 162: mask = 0xcb; break;
        case 163: mask = 0xc5; break;
        case 164: mask = 0x82; break;
        case 165: mask = 0x06; break;
        case 166: mask = 0xe3; break;
        case 167: mask = 0x2e; break;
        case 168: mask = 0x24; break;
        case 169: mask = 0x1c; break;
        case 170: mask = 0x68; break;
        case 171: mask = 0x71; break;
        case 172: mask = 0x5c; break;
        case 173: mask = 0xcd; break;
        case 174: mask = 0xa9; break;
        case 175: mask = 0x4e; break;
        case 176: mask = 0xa0; break;
        case 177: mask = 0xb1; break;
        case 178: mask = 0x1b; break;
        case 179: mask = 0x50; break;
        case 180: mask = 0xce; break;
        case 181: mask = 0x62; break;
        case 182: mask = 0x26; break;
        case 183: mask = 0x00; break;
        case 184: mask = 0xf2; break;
        case 185: mask = 0x8b; break;
        case 186: mask = 0xdf; break;
        case 187: mask = 0x52; break;
        case 188: mask = 0xfd; break;
        case 189: mask = 0x3c; break;
        case 190: mask = 0x45; break;
        case 191: mask = 0x64; break;
        case 192: mask = 0x09; break;
        case 193: mask = 0x33; break;
        case 194: mask = 0xed; break;
        case 195: mask = 0xe8; break;
        case 196: mask = 0x57; break;
        case 197: mask = 0xfa; break;
        case 198: mask = 0x47; break;
        case 199: mask = 0x2c; break;
        case 200: mask = 0x9d; break;
        case 201: mask = 0xa2; break;
        case 202: mask = 0x41; break;
        case 203: mask = 0x0f; break;
        case 204: mask = 0x36; break;
        case 205: mask = 0x35; break;
        case 206: mask = 0x92; break;
        case 207: mask = 0x7b; break;
        case 208: mask = 0x44; break;
        case 209: mask = 0x69; break;
        case 210: mask = 0x85; break;
        case 211: mask = 0x6d; break;
        case 212: mask = 0xd2; break;
        case 213: mask = 0x02; break;
        case 214: mask = 0x4f; break;
        case 215: mask = 0xbf; break;
        case 216: mask = 0x9f; break;
        case 217: mask = 0x78; break;
        case 218: mask = 0x3f; break;
        case 219: mask = 0xc7; break;
        case 220: mask = 0xf0; break;
        case 221: mask = 0xaf; break;
        case 222: mask = 0x07; break;
        case 223: mask = 0x19; break;
        case 224: mask = 0x6b; break;
        case 225: mask = 0x90; break;
        case 226: mask = 0x0b; break;
        case 227: mask = 0xd4; break;
        case 228: mask = 0x3e; break;
        case 229: mask = 0x74; break;
        case 230: mask = 0xe7; break;
        case 231: mask = 0x6a; break;
        case 232: mask = 0xb5; break;
        case 233: mask = 0xcf; break;
        case 234: mask = 0xae; break;
        case 235: mask = 0x81; break;
        case 236: mask = 0xb0; break;
        case 237: mask = 0xee; break;
        case 238: mask = 0x6f; break;
        case 239: mask = 0xb6; break;
        case 240: mask = 0xbc; break;
        case 241: mask = 0x80; break;
        case 242: mask = 0xdc; break;
        case 243: mask = 0xf9; break;
        case 244: mask = 0x3b; break;
        case 245: mask = 0x42; break;
        case 246: mask = 0x0d; break;
        case 247: mask = 0x14; break;
        case 248: mask = 0x23; break;
        case 249: mask = 0x7e; break;
        case 250: mask = 0xa3; break;
        case 251: mask = 0xa5; break;
        case 252: mask = 0x28; break;
        case 253: mask = 0x88; break;
        case 254: mask = 0x53; break;
        default: mask = 0xfe; break;
      }
      var hash_lo = xor ^ key;
      // bl is the low byte of xor ^ key minus mask, wrapped into 0..255. A low byte of 0x10 with
      // mask 0x20 gives 16 - 32 = -16, which becomes 240.
      int bl = (hash_lo & 0xff) - mask; if (bl < 0) { bl += 256; }
      // bh is derived the same way from bits 8–15 of xor ^ key.
      int bh = ((hash_lo & 0xffff) >>> 8) - mask; if (bh < 0) { bh += 256; }
      // Runs two interleaved streams: even positions use bl and odd positions use bh. Each
      // stream's next byte is its previous byte rotated right by 3 within 8 bits, then XORed with
      // the char just produced, so every output char depends on the earlier ones of its parity.
      // Example: bl = 0x01 rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ bl);
          bl = ((((bl >>> 3) | (bl << 5))) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ bh);
          bh = ((((bh >>> 3) | (bh << 5))) ^ chars[i]) & 0xff;
        }
      }
      // Cached and interned, so repeated calls for this index return the same instance.
      stringCache[id_key] = new String(chars).intern();
    }
    return stringCache[id_key];
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is. Callers
    // write throw sneakyThrow(...) only to satisfy the compiler; no RuntimeException is ever
    // returned.
    throw (T)thrown;
  }
}
