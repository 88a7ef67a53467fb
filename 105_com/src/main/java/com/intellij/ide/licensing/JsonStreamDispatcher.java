/*
 * Walks JSON bytes with a Jackson streaming parser and reports objects, arrays and scalar values
 * to a JsonVisitor, routing most steps through methods and fields that ReflectionAccess resolves
 * at run time from numeric keys. The three public entry points pack or unpack a 64-bit key into an
 * int id, a byte mode and a 24-bit depth, pass the data and a frame or context to a resolved
 * method, and unwrap InvocationTargetException so the callee's own exception reaches the caller.
 * Parsing starts in parseJsonInto, which advances to the first token and dispatches; the object,
 * field, value and array walkers then reach one another through resolved methods. A visitor
 * callback that returns false raises StopParsing, which parseJsonInto swallows before returning
 * the visitor as it stands. Message prefixes come from a two-entry table that the static
 * initializer unpacks once and decodeString decodes lazily, one entry at a time.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members and declares no instance state, so all shared state lives in the two
 * string tables below.
 */
@ApiStatus.Internal
public final class JsonStreamDispatcher {
  /**
   * Entries after the first unpacking layer, filled once by the static initializer; decodeString
   * reads an entry here only the first time its index is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings and of the same length; a null slot means that entry has
   * not been decoded yet, and decodeString fills it on first use.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table in chunks.
  static {
    // Capacity two: the packed text must hold at most two chunks, otherwise loaded[count++] throws
    // ArrayIndexOutOfBoundsException during class initialization.
    String[] loaded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is fixed here at 17; each later chunk's length is read from the
    // single character that precedes it in packed.
    char chunkLength = '\u0011';
    // Starts at -1 because the outer loop increments offset before each read; after a chunk,
    // offset lands on the length character, and the next increment steps past it onto the chunk's
    // first character.
    int offset = -1;
    chunks:
    while (true) {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      // Each character is XORed with 83 ^ mask, where mask cycles through seven values by
      // position, so position 7 uses the same key as position 0.
      int seed = 83;
      // checkDone makes the loop alternate between the end test and decoding one character; for
      // chunks longer than one character the end test runs first, and either way every position is
      // decoded exactly once.
      boolean checkDone = chunkSize > 1;
      while (true) {
        if (!checkDone) {
          int mask;
          switch (position % 7) {
            case 0 -> mask = 13;
            case 1 -> mask = 17;
            case 2 -> mask = 17;
            case 3 -> mask = 35;
            case 4 -> mask = 89;
            case 5 -> mask = 101;
            default -> mask = 59;
          }
          // At position 3, mask is 35, so the key is 83 ^ 35 = 112 (0x53 ^ 0x23 = 0x70).
          chunk[position] = (char)(chunk[position] ^ (seed ^ mask));
          position++;
          checkDone = true;
          continue;
        }
        if (limit <= position) {
          // Interning makes equal table entries share one String instance.
          loaded[count++] = new String(chunk).intern();
          // Adding the chunk length puts offset on the next length prefix; once it reaches the end
          // of packed, all chunks are loaded and the tables are assigned.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            // Leaves only the inner loop; the outer loop then increments offset onto the first
            // character of the next chunk.
            break;
          }
          encodedStrings = loaded;
          // Sized to match encodedStrings so the two arrays share indexes.
          decodedStrings = new String[2];
          break chunks;
        }
        checkDone = false;
      }
    }
  }

  /**
   * Packs keyId into bits 32 to 63, the low byte of mixKey into bits 24 to 31 and the low 24 bits
   * of schema into bits 0 to 23, then calls the method resolved for that key statically with the
   * data and context and returns its result.
   */
  public static Object invokeFromBytes(byte[] data, int keyId, byte mixKey, CallContext context, int schema) throws Throwable {
    // Example: keyId 1, mixKey 2 and schema 3 give 0x0000000102000003. A mixKey of -1 is
    // sign-extended to long, but the shift by 56 keeps only its low eight bits, giving 0xFF in
    // bits 24 to 31; a schema above 0xFFFFFF likewise loses its high bits.
    long invokeKey = (long)keyId << 32 | (long)mixKey << 56 >>> 32 | (long)schema << 40 >>> 40;
    // The first argument is the key XORed with a constant, so the callee receives a value distinct
    // from the one used to resolve it.
    Object[] args = ReflectionAccess.packArgs(invokeKey ^ 0x2ba6f4d463d9L, data, context, null);
    Method method = ReflectionAccess.resolveMethod(-7441921818097932808L, invokeKey);
    try {
      // Invoked with a null receiver, so the resolved method has to be static.
      return method.invoke(null, args);
    } catch (InvocationTargetException invocationError) {
      // Unwrapping the reflective wrapper lets the callee's own exception, checked or not, reach
      // the caller unchanged; the throws Throwable clause permits this.
      throw invocationError.getTargetException();
    }
  }

  /**
   * Derives two keys from invokeKey, passes one as the parse id, mode and depth and builds a
   * ReplayFrame from the other plus nullValue and context, then reads a resolved field from the
   * frame the call returns and casts it to String.
   */
  public static Object invokeForString(long invokeKey, byte[] data, CallContext context, String nullValue) throws Throwable {
    long frameKey = invokeKey ^ 0x6c6ff06d8296L;
    // Unpacking inverts the packing in invokeFromBytes: the id is the top 32 bits, the mode bits
    // 24 to 31 and the depth the low 24 bits, so 0x0000000102000003 yields 1, 2 and 3.
    int frameId = (int)(frameKey >>> 32);
    // Shifting left by 32 then unsigned right by 56 isolates bits 24 to 31 as a value from 0 to
    // 255, which the later byte cast reinterprets, so 0xFF becomes -1.
    int frameMode = (int)(frameKey << 32 >>> 56);
    int frameDepth = (int)(frameKey << 40 >>> 40);
    long invokeParse = invokeKey ^ 0x2a7a16bf7110L;
    Object[] args = ReflectionAccess.packArgs(
      (int)(invokeParse >>> 32), data, (byte)(int)(invokeParse << 32 >>> 56), (int)(invokeParse << 40 >>> 40), new ReplayFrame(nullValue, frameId, (byte)frameMode, context, frameDepth)
    );
    Method method = ReflectionAccess.resolveMethod(-238524841053227018L, invokeKey);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException invocationError) {
      throw invocationError.getTargetException();
    }
    // The resolved method must return a ReplayFrame; any other result fails this cast with
    // ClassCastException.
    ReplayFrame parseFrame = (ReplayFrame)result;
    // The field is resolved against the same invokeKey and read reflectively from the returned
    // frame; a non-String value fails the cast.
    return (String)ReflectionAccess.resolveField(-238278374277111592L, invokeKey).get(parseFrame);
  }

  /**
   * Runs two reflective stages: a static call that builds and returns a ChainFrame from the data,
   * the contexts and a derived key, then an instance call on that frame with a second id, mode and
   * depth, whose result is returned.
   */
  public static Object invokeChained(byte[] data, long chainKey, CallContext context, CallContext... contexts) throws Throwable {
    // Three separate keys come from XORing chainKey with different constants: one stored in the
    // frame, one split for the first call and one split for the second.
    long useKey = chainKey ^ 0x79c9b197da84L;
    long runKey = chainKey ^ 0x63817d6481fdL;
    int runId = (int)(runKey >>> 32);
    int runMode = (int)(runKey << 32 >>> 56);
    int runDepth = (int)(runKey << 40 >>> 40);
    long execKey = chainKey ^ 0x293cbb428fcfL;
    int execId = (int)(execKey >>> 32);
    int execMode = (int)(execKey << 32 >>> 56);
    int execDepth = (int)(execKey << 40 >>> 40);
    // When invokeChained is called with no extra contexts, Java supplies an empty array for
    // contexts here.
    Object[] args = ReflectionAccess.packArgs(runId, data, (byte)runMode, runDepth, new ChainFrame(contexts, context, useKey));
    Method method = ReflectionAccess.resolveMethod(891113564611381019L, chainKey);
    Object parsed;
    try {
      parsed = method.invoke(null, args);
    } catch (InvocationTargetException invocationError) {
      throw invocationError.getTargetException();
    }
    // The first stage must return a ChainFrame, because the second method is invoked with it as
    // receiver.
    ChainFrame chainFrame = (ChainFrame)parsed;
    Object[] execArgs = ReflectionAccess.packArgs(execId, (byte)execMode, execDepth);
    Method execMethod = ReflectionAccess.resolveMethod(890673635868320192L, chainKey);
    try {
      // The receiver here is chainFrame rather than null, so the second resolved method is an
      // instance method.
      return execMethod.invoke(chainFrame, execArgs);
    } catch (InvocationTargetException invocationError) {
      throw invocationError.getTargetException();
    }
  }

  /**
   * Packs its three key parts as invokeFromBytes does, opens a Jackson parser over the bytes and,
   * if a first token exists, hands parser and visitor to the resolved top-level walker; it returns
   * the same visitor it was given, whether the walk finished or a callback stopped it.
   */
  private static JsonVisitor parseJsonInto(int pathId, byte[] data, byte executionId, int depth, JsonVisitor visitor) throws Throwable {
    long traceKey = (long)pathId << 32 | (long)executionId << 56 >>> 32 | (long)depth << 40 >>> 40;
    long consumeKey = traceKey ^ 0x59b5a770d753L;
    int consumeId = (int)(consumeKey >>> 32);
    int consumeMode = (int)(consumeKey << 32 >>> 56);
    int consumeDepth = (int)(consumeKey << 40 >>> 40);
    // The walk runs only when FlowGuard.keys() returns non-null; the close after it runs in either
    // case, since activeParser is not null there.
    int[] walkKeys = FlowGuard.keys();

    try {
      // Jackson detects the byte encoding from the content; an IOException raised while creating
      // the parser propagates before the inner try is entered.
      JsonParser parser = new JsonFactory().createParser(data);
      JsonParser activeParser = parser;
      try {
        // A null first token means the input holds no tokens, in which case no walker is called
        // and the visitor comes back untouched.
        if (walkKeys != null && activeParser.nextToken() != null) {
          // The name slot is null because the top-level value has no field name.
          Object[] args = ReflectionAccess.packArgs(consumeId, null, (byte)consumeMode, consumeDepth, parser, visitor);
          Method method = ReflectionAccess.resolveMethod(-8241040368417584442L, traceKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
      } catch (Throwable parseError) {
        // The parser is only closed on failure for non-positive execution ids.
        if (executionId <= 0 && (walkKeys == null || parser != null)) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            // addSuppressed keeps a close failure attached to the parse error instead of replacing
            // it.
            parseError.addSuppressed(closeError);
          }
        }
        // passThrough returns its argument, so this rethrows the original Throwable; a StopParsing
        // unwrapped from the reflective call is then absorbed by the outer catch.
        throw passThrough(parseError);
      }

      // On the success path the parser is closed here; because activeParser is never null at this
      // point, the condition holds whatever keys returned.
      if (walkKeys == null || activeParser != null) {
        parser.close();
      }
    } catch (StopParsing stop) {
    }

    // Returned both after a complete walk and after StopParsing ended it early; the result alone
    // does not tell the two apart.
    return visitor;
  }

  /**
   * Handles a value that must be an object: asks the visitor whether to enter it under tokenName,
   * then walks its fields through a resolved method or skips them, and for positive mode confirms
   * the closing brace with the visitor; any other token goes to the resolved failure method.
   */
  private static void visitObjectToken(int nodeKey, String tokenName, byte mode, int depth, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      // Packs nodeKey, the low byte of mode and the low 24 bits of depth; each XOR-derived key
      // below feeds a different later call: the enter check, the field walk, the close check and
      // the failure report.
      long nodeTraceKey = (long)nodeKey << 32 | (long)mode << 56 >>> 32 | (long)depth << 40 >>> 40;
      long fieldNameKey = nodeTraceKey ^ 0x196f6622d42dL;
      long objectStartKey = nodeTraceKey ^ 0x6f4863c1dc3eL;
      long arrayStartKey = nodeTraceKey ^ 0xcbfbfe26dfeL;
      int closeId = (int)(arrayStartKey >>> 32);
      int closeMode = (int)(arrayStartKey << 32 >>> 56);
      int closeDepth = (int)(arrayStartKey << 40 >>> 40);
      long finishWalkKey = nodeTraceKey ^ 0x7124df8adc20L;
      int[] keys = FlowGuard.keys();

      try {
        JsonToken token = parser.currentToken();
        if (keys != null && token == JsonToken.START_OBJECT) {
          Object[] args = ReflectionAccess.packArgs(fieldNameKey, tokenName);
          Method method = ReflectionAccess.resolveMethod(6556579988851400525L, nodeTraceKey);
          boolean entered;
          try {
            // The visitor's answer is unboxed from Boolean, so a null result would throw
            // NullPointerException here.
            entered = (Boolean)method.invoke(visitor, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (entered) {
            // Moves from START_OBJECT onto the first field name or END_OBJECT, the token the field
            // walker starts on.
            parser.nextToken();
            args = ReflectionAccess.packArgs(parser, visitor, objectStartKey);
            method = ReflectionAccess.resolveMethod(6556672936402748905L, nodeTraceKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } else {
            // Jackson's skipChildren leaves the parser on the matching END_OBJECT, so the close
            // check below sees the same token as after a full walk.
            parser.skipChildren();
          }

          token = parser.currentToken();
          // For zero or negative mode the close step is skipped and the parser stays on the
          // closing token.
          if (mode > 0) {
            if (token == JsonToken.END_OBJECT) {
              args = ReflectionAccess.packArgs(tokenName, closeId, (byte)closeMode, closeDepth);
              method = ReflectionAccess.resolveMethod(6556159093402434826L, nodeTraceKey);
              boolean closed;
              try {
                closed = (Boolean)method.invoke(visitor, args);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // An accepted close moves past END_OBJECT so the caller resumes on the next token; a
              // false answer ends the whole parse through StopParsing.
              if (closed) {
                parser.nextToken();
                return;
              }

              throw new StopParsing();
            }

            // Reached when the field walk did not stop on END_OBJECT; the failure method receives
            // the token actually found.
            args = ReflectionAccess.packArgs(finishWalkKey, token);
            method = ReflectionAccess.resolveMethod(6556236193484726618L, nodeTraceKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }

          return;
        }

        // Any token other than START_OBJECT, or a null keys result, is reported as unexpected.
        Object[] args = ReflectionAccess.packArgs(finishWalkKey, token);
        Method method = ReflectionAccess.resolveMethod(6556236193484726618L, nodeTraceKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } catch (IOException ioException) {
        // IOExceptions are rethrown unchanged; the outer catch then passes every Throwable through
        // rethrow, so checked exceptions leave without wrapping.
        throw passThrough(ioException);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Loops over an object's members from the current token: for each FIELD_NAME it reads the name,
   * moves onto the value and dispatches the value visitor, and it returns on a closing token; the
   * sign of consumeKey and whether FlowGuard.keys() is null decide which tokens end the loop and
   * when it stops early.
   */
  private static void walkObjectFields(JsonParser parser, JsonVisitor jsonVisitor, long consumeKey) throws IOException {
    try {
      long walkKey = consumeKey ^ 0x424ce5d34677L;
      int walkId = (int)(walkKey >>> 32);
      int walkDepth = (int)(walkKey << 32 >>> 56);
      int walkSchema = (int)(walkKey << 40 >>> 40);
      long finishKey = consumeKey ^ 0x1e6cbc4b001eL;
      int[] keys = FlowGuard.keys();
      int[] activeKeys;

      try {
        do {
          JsonToken token = parser.currentToken();
          handled: {
            if (token == JsonToken.FIELD_NAME) {
              // The name is captured while the parser is on FIELD_NAME; nextToken() then moves
              // onto the value, which the dispatched visitor is left to consume.
              String fieldName = parser.currentName();
              parser.nextToken();
              Object[] args = ReflectionAccess.packArgs(fieldName, parser, jsonVisitor, walkId, (byte)walkDepth, walkSchema);
              Method method = ReflectionAccess.resolveMethod(-8736156048063523392L, consumeKey);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // With positive consumeKey and null keys the walk returns after one field; negative
              // consumeKey jumps to the loop test, which continues only while keys is non-null;
              // otherwise non-null keys move on to the next iteration.
              activeKeys = keys;
              if (consumeKey > 0L && activeKeys == null) {
                return;
              }
              if (consumeKey < 0L) {
                continue;
              }
              if (activeKeys != null) {
                break handled;
              }
            }

            // For non-negative consumeKey with non-null keys, END_OBJECT ends the walk; zero
            // consumeKey loops again on any other token without a failure call, and positive
            // consumeKey also accepts END_ARRAY below.
            JsonToken expected = JsonToken.END_OBJECT;
            if (consumeKey >= 0L && keys != null) {
              if (token == expected) {
                return;
              }
              if (consumeKey <= 0L) {
                break handled;
              }
              expected = JsonToken.END_ARRAY;
            }
            // For negative consumeKey only END_OBJECT with non-null keys returns here; with null
            // keys no token returns, and every non-field token reaches the failure call.
            if (token == expected && keys != null) {
              return;
            }

            // A token that neither starts a field nor ends the walk is passed to the resolved
            // failure method together with its own derived key.
            Object[] args = ReflectionAccess.packArgs(finishKey, token);
            Method method = ReflectionAccess.resolveMethod(-8736418830282736284L, consumeKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          // keys never changes inside the loop, so a null value makes every path run at most once.
          activeKeys = keys;
        } while (activeKeys != null);
      } catch (IOException ioException) {
        throw passThrough(ioException);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Dispatches one value by token kind: scalars go to the visitor with their text, objects and
   * arrays to their resolved walkers, and anything else to a resolved method that receives a
   * message built from a decoded table entry plus the token name.
   */
  private static void visitScalarValue(String fieldName, JsonParser parser, JsonVisitor visitor, int pathId, byte pathHash, int flushSource) throws IOException {
    try {
      long tokenKey = (long)pathId << 32 | (long)pathHash << 56 >>> 32 | (long)flushSource << 40 >>> 40;
      long executeKey = tokenKey ^ 0x659db314dfbbL;
      int executeId = (int)(executeKey >>> 32);
      int executeMode = (int)(executeKey << 32 >>> 56);
      int executeDepth = (int)(executeKey << 40 >>> 40);
      long visitObjectKey = tokenKey ^ 0x2d0486129a49L;
      int objectId = (int)(visitObjectKey >>> 32);
      int objectMode = (int)(visitObjectKey << 32 >>> 56);
      int objectDepth = (int)(visitObjectKey << 40 >>> 40);
      long visitArrayKey = tokenKey ^ 0x32d1a11ffe86L;
      int arrayId = (int)(visitArrayKey >>> 32);
      int arrayMode = (int)(visitArrayKey << 32 >>> 56);
      int arrayDepth = (int)(visitArrayKey << 40 >>> 40);
      int[] activeKeys = FlowGuard.keys();

      try {
        JsonToken token = parser.currentToken();
        // isScalarValue() covers strings, numbers, booleans and null; getText() gives the value's
        // text, such as 42 for a number or the string content without quotes.
        if (activeKeys != null && token.isScalarValue()) {
          Object[] args = ReflectionAccess.packArgs(fieldName, executeId, (byte)executeMode, executeDepth, parser.getText());
          Method method = ReflectionAccess.resolveMethod(-4558824733045036778L, tokenKey);
          boolean accepted;
          try {
            accepted = (Boolean)method.invoke(visitor, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Accepting advances past the value so the field walker next sees a field name or
          // END_OBJECT; rejecting aborts the whole parse.
          if (accepted) {
            parser.nextToken();
            return;
          }

          throw new StopParsing();
        }

        JsonToken expected = JsonToken.START_OBJECT;
        // When pathId is negative or keys is null the object branch is skipped and expected stays
        // START_OBJECT, so the test below compares against START_OBJECT rather than START_ARRAY.
        if (pathId >= 0 && activeKeys != null) {
          if (token == expected) {
            Object[] args = ReflectionAccess.packArgs(objectId, fieldName, (byte)objectMode, objectDepth, parser, visitor);
            Method method = ReflectionAccess.resolveMethod(-4558903122974308388L, tokenKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            return;
          }
          expected = JsonToken.START_ARRAY;
        }

        if (token == expected) {
          Object[] args = ReflectionAccess.packArgs(arrayId, (byte)arrayMode, fieldName, parser, visitor, arrayDepth);
          Method method = ReflectionAccess.resolveMethod(-4560995572520432859L, tokenKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // With non-null keys the array case returns; with null keys execution falls through to
          // the error dispatch even after the array walk.
          if (activeKeys != null) {
            return;
          }
        }

        // name() gives the enum constant's name, such as END_ARRAY, which is appended to the
        // decoded prefix.
        String scalarLabel = token.name();
        // The table index comes from the two constant expressions and the low 32 bits of tokenKey,
        // so it depends on the packed pathId, pathHash and flushSource.
        Object[] args = ReflectionAccess.packArgs(decodeString(-1225766640 + -(char) -27053, 1225766640 + (char) -20190, (int)tokenKey) + scalarLabel);
        Method method = ReflectionAccess.resolveMethod(-4560924948959201621L, tokenKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } catch (IOException ioException) {
        throw passThrough(ioException);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Handles a value that must be an array: asks the visitor whether to open it under arrayName,
   * then dispatches each element through a resolved method or skips them, and for non-negative
   * executionId confirms the closing bracket with the visitor; any other token goes to the failure
   * method.
   */
  private static void visitArrayValues(int arrayId, byte executionId, String arrayName, JsonParser parser, JsonVisitor visitor, int schema) throws IOException {
    try {
      long traceKey = (long)arrayId << 32 | (long)executionId << 56 >>> 32 | (long)schema << 40 >>> 40;
      long openKey = traceKey ^ 0x47da0a0be536L;
      int openId = (int)(openKey >>> 32);
      int openMode = (int)(openKey << 32 >>> 56);
      int openDepth = (int)(openKey << 40 >>> 40);
      long visitKey = traceKey ^ 0x32d1a11ffe86L;
      int visitId = (int)(visitKey >>> 32);
      int visitMode = (int)(visitKey << 32 >>> 56);
      int visitDepth = (int)(visitKey << 40 >>> 40);
      long returnKey = traceKey ^ 0x2469f57a8f9eL;
      long failKey = traceKey ^ 0x6ef1f887b8efL;
      int[] activeKeys = FlowGuard.keys();

      try {
        JsonToken token = parser.currentToken();
        // Only START_ARRAY with non-null keys is walked; everything else goes straight to the
        // failure dispatch at the end.
        if (activeKeys != null && token == JsonToken.START_ARRAY) {
          Object[] args = ReflectionAccess.packArgs(openId, (byte)openMode, arrayName, openDepth);
          Method method = ReflectionAccess.resolveMethod(4482179145113938825L, traceKey);
          boolean opened;
          try {
            opened = (Boolean)method.invoke(visitor, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (opened) {
            // Moves onto the first element, or directly onto END_ARRAY for an empty array, in
            // which case the loop body never runs.
            parser.nextToken();

            // Each element dispatch must move the parser past the element or this loop would see
            // the same token forever; the scalar path does so by calling nextToken() after an
            // accepted value.
            while (parser.currentToken() != JsonToken.END_ARRAY) {
              // Array elements have no field name, so null takes the place of the name a field
              // visit passes.
              args = ReflectionAccess.packArgs(null, parser, visitor, visitId, (byte)visitMode, visitDepth);
              method = ReflectionAccess.resolveMethod(4482067620581322033L, traceKey);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
          } else {
            // skipChildren moves to the matching END_ARRAY, so the close handling below applies to
            // skipped arrays too.
            parser.skipChildren();
          }

          token = parser.currentToken();
          // Unlike visitObjectToken, which needs a positive mode, the close step here also runs
          // when executionId is zero.
          if (executionId >= 0) {
            if (token == JsonToken.END_ARRAY) {
              args = ReflectionAccess.packArgs(returnKey, arrayName);
              method = ReflectionAccess.resolveMethod(4481144685086833063L, traceKey);
              boolean closed;
              try {
                closed = (Boolean)method.invoke(visitor, args);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              if (closed) {
                parser.nextToken();
                return;
              }

              // A rejected close aborts the parse; parseJsonInto catches StopParsing and returns
              // the visitor.
              throw new StopParsing();
            }

            args = ReflectionAccess.packArgs(failKey, token);
            method = ReflectionAccess.resolveMethod(4482051131248870805L, traceKey);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }

          return;
        }

        Object[] args = ReflectionAccess.packArgs(failKey, token);
        Method method = ReflectionAccess.resolveMethod(4482051131248870805L, traceKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } catch (IOException ioException) {
        throw passThrough(ioException);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a message from a decoded table entry and the token's enum name and passes it to the
   * method resolved for traceKey; the low 32 bits of traceKey help select the table entry in
   * decodeString.
   */
  private static void failUnexpectedToken(long traceKey, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionAccess.packArgs(decodeString(-277344120 - 7091, -277344120 - 27492, (int)traceKey) + tokenName);
      Method method = ReflectionAccess.resolveMethod(-8728808630888320830L, traceKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Always throws, carrying the given message into a JsonFormatException.
   */
  private static void throwParseError(String message) throws IOException {
    throw new JsonFormatException(message);
  }

  /**
   * Returns its argument unchanged so a catch block can write throw passThrough(e) and rethrow the
   * same exception instance.
   */
  private static Throwable passThrough(Throwable ex) {
    return ex;
  }

  // Decodes the table entry selected by the keys once and caches it.
  private static String decodeString(int seedHint, int fieldId, int flushSource) {
    // The index is seedHint ^ flushSource ^ 0x7681 masked to 16 bits; only 0 and 1 fit the
    // two-entry tables, and any other value throws ArrayIndexOutOfBoundsException.
    int index = (seedHint ^ flushSource ^ 0x7681) & 0xffff;
    // Once filled, the slot is returned on every later call without decoding again.
    if (decodedStrings[index] == null) {
      // toCharArray returns a new array, so the XOR below never alters the string held in
      // encodedStrings.
      char[] data = encodedStrings[index].toCharArray();
      int branch;
      // The low byte of the first encoded character selects a key through a fixed 256-way mapping;
      // that byte is the mapping's only input.
      switch (data[0] & 0xff) {
        case 0 -> branch = 213;
        case 1 -> branch = 58;
        case 2 -> branch = 14;
        case 3 -> branch = 17;
        case 4 -> branch = 108;
        case 5 -> branch = 83;
        case 6 -> branch = 72;
        case 7 -> branch = 49;
        case 8 -> branch = 12;
        case 9 -> branch = 28;
        case 10 -> branch = 124;
        case 11 -> branch = 97;
        case 12 -> branch = 54;
        case 13 -> branch = 91;
        case 14 -> branch = 252;
        case 15 -> branch = 160;
        case 16 -> branch = 177;
        case 17 -> branch = 231;
        case 18 -> branch = 194;
        case 19 -> branch = 64;
        case 20 -> branch = 113;
        case 21 -> branch = 232;
        case 22 -> branch = 42;
        case 23 -> branch = 234;
        case 24 -> branch = 164;
        case 25 -> branch = 176;
        case 26 -> branch = 249;
        case 27 -> branch = 78;
        case 28 -> branch = 43;
        case 29 -> branch = 146;
        case 30 -> branch = 90;
        case 31 -> branch = 115;
        case 32 -> branch = 247;
        case 33 -> branch = 140;
        case 34 -> branch = 89;
        case 35 -> branch = 106;
        case 36 -> branch = 169;
        case 37 -> branch = 238;
        case 38 -> branch = 100;
        case 39 -> branch = 251;
        case 40 -> branch = 76;
        case 41 -> branch = 21;
        case 42 -> branch = 27;
        case 43 -> branch = 4;
        case 44 -> branch = 226;
        case 45 -> branch = 116;
        case 46 -> branch = 30;
        case 47 -> branch = 19;
        case 48 -> branch = 220;
        case 49 -> branch = 217;
        case 50 -> branch = 237;
        case 51 -> branch = 102;
        case 52 -> branch = 60;
        case 53 -> branch = 13;
        case 54 -> branch = 230;
        case 55 -> branch = 245;
        case 56 -> branch = 77;
        case 57 -> branch = 246;
        case 58 -> branch = 228;
        case 59 -> branch = 187;
        case 60 -> branch = 96;
        case 61 -> branch = 135;
        case 62 -> branch = 26;
        case 63 -> branch = 85;
        case 64 -> branch = 69;
        case 65 -> branch = 104;
        case 66 -> branch = 2;
        case 67 -> branch = 161;
        case 68 -> branch = 94;
        case 69 -> branch = 204;
        case 70 -> branch = 207;
        case 71 -> branch = 155;
        case 72 -> branch = 196;
        case 73 -> branch = 179;
        case 74 -> branch = 189;
        case 75 -> branch = 92;
        case 76 -> branch = 10;
        case 77 -> branch = 236;
        case 78 -> branch = 24;
        case 79 -> branch = 198;
        case 80 -> branch = 44;
        case 81 -> branch = 222;
        case 82 -> branch = 209;
        case 83 -> branch = 218;
        case 84 -> branch = 99;
        case 85 -> branch = 221;
        case 86 -> branch = 79;
        case 87 -> branch = 195;
        case 88 -> branch = 80;
        case 89 -> branch = 186;
        case 90 -> branch = 244;
        case 91 -> branch = 158;
        case 92 -> branch = 150;
        case 93 -> branch = 170;
        case 94 -> branch = 32;
        case 95 -> branch = 18;
        case 96 -> branch = 190;
        case 97 -> branch = 88;
        case 98 -> branch = 29;
        case 99 -> branch = 98;
        case 100 -> branch = 205;
        case 101 -> branch = 149;
        case 102 -> branch = 112;
        case 103 -> branch = 62;
        case 104 -> branch = 68;
        case 105 -> branch = 197;
        case 106 -> branch = 71;
        case 107 -> branch = 206;
        case 108 -> branch = 211;
        case 109 -> branch = 214;
        case 110 -> branch = 233;
        case 111 -> branch = 134;
        case 112 -> branch = 157;
        case 113 -> branch = 248;
        case 114 -> branch = 5;
        case 115 -> branch = 139;
        case 116 -> branch = 86;
        case 117 -> branch = 255;
        case 118 -> branch = 120;
        case 119 -> branch = 36;
        case 120 -> branch = 53;
        case 121 -> branch = 212;
        case 122 -> branch = 75;
        case 123 -> branch = 172;
        case 124 -> branch = 128;
        case 125 -> branch = 56;
        case 126 -> branch = 178;
        case 127 -> branch = 175;
        case 128 -> branch = 67;
        case 129 -> branch = 117;
        case 130 -> branch = 239;
        case 131 -> branch = 203;
        case 132 -> branch = 66;
        case 133 -> branch = 148;
        case 134 -> branch = 122;
        case 135 -> branch = 11;
        case 136 -> branch = 59;
        case 137 -> branch = 145;
        case 138 -> branch = 182;
        case 139 -> branch = 39;
        case 140 -> branch = 254;
        case 141 -> branch = 0;
        case 142 -> branch = 156;
        case 143 -> branch = 163;
        case 144 -> branch = 34;
        case 145 -> branch = 45;
        case 146 -> branch = 70;
        case 147 -> branch = 74;
        case 148 -> branch = 208;
        case 149 -> branch = 6;
        case 150 -> branch = 185;
        case 151 -> branch = 137;
        case 152 -> branch = 109;
        case 153 -> branch = 20;
        case 154 -> branch = 219;
        case 155 -> branch = 215;
        case 156 -> branch = 171;
        case 157 -> branch = 235;
        case 158 -> branch = 241;
        case 159 -> branch = 103;
        case 160 -> branch = 48;
        case 161 -> branch = 87;
        case 162 -> branch = 81;
        case 163 -> branch = 165;
        case 164 -> branch = 174;
        case 165 -> branch = 173;
        case 166 -> branch = 193;
        case 167 -> branch = 143;
        case 168 -> branch = 127;
        case 169 -> branch = 166;
        case 170 -> branch = 168;
        case 171 -> branch = 151;
        case 172 -> branch = 31;
        case 173 -> branch = 141;
        case 174 -> branch = 50;
        case 175 -> branch = 111;
        case 176 -> branch = 240;
        case 177 -> branch = 152;
        case 178 -> branch = 40;
        case 179 -> branch = 199;
        case 180 -> branch = 47;
        case 181 -> branch = 136;
        case 182 -> branch = 229;
        case 183 -> branch = 192;
        case 184 -> branch = 73;
        case 185 -> branch = 37;
        case 186 -> branch = 131;
        case 187 -> branch = 46;
        case 188 -> branch = 129;
        case 189 -> branch = 123;
        case 190 -> branch = 61;
        case 191 -> branch = 227;
        case 192 -> branch = 180;
        case 193 -> branch = 84;
        case 194 -> branch = 119;
        case 195 -> branch = 250;
        case 196 -> branch = 101;
        case 197 -> branch = 105;
        case 198 -> branch = 216;
        case 199 -> branch = 184;
        case 200 -> branch = 33;
        case 201 -> branch = 243;
        case 202 -> branch = 154;
        case 203 -> branch = 15;
        case 204 -> branch = 107;
        case 205 -> branch = 8;
        case 206 -> branch = 138;
        case 207 -> branch = 125;
        case 208 -> branch = 93;
        case 209 -> branch = 159;
        case 210 -> branch = 224;
        case 211 -> branch = 35;
        case 212 -> branch = 1;
        case 213 -> branch = 22;
        case 214 -> branch = 7;
        case 215 -> branch = 82;
        case 216 -> branch = 181;
        case 217 -> branch = 223;
        case 218 -> branch = 132;
        case 219 -> branch = 41;
        case 220 -> branch = 253;
        case 221 -> branch = 65;
        case 222 -> branch = 121;
        case 223 -> branch = 16;
        case 224 -> branch = 9;
        case 225 -> branch = 144;
        case 226 -> branch = 133;
        case 227 -> branch = 63;
        case 228 -> branch = 55;
        case 229 -> branch = 38;
        case 230 -> branch = 210;
        case 231 -> branch = 242;
        case 232 -> branch = 200;
        case 233 -> branch = 188;
        case 234 -> branch = 52;
        case 235 -> branch = 51;
        case 236 -> branch = 110;
        case 237 -> branch = 130;
        case 238 -> branch = 202;
        case 239 -> branch = 225;
        case 240 -> branch = 3;
        case 241 -> branch = 162;
        case 242 -> branch = 25;
        case 243 -> branch = 147;
        case 244 -> branch = 153;
        case 245 -> branch = 114;
        case 246 -> branch = 118;
        case 247 -> branch = 142;
        case 248 -> branch = 167;
        case 249 -> branch = 191;
        case 250 -> branch = 95;
        case 251 -> branch = 201;
        case 252 -> branch = 183;
        case 253 -> branch = 126;
        case 254 -> branch = 23;
        default -> branch = 57;
      }

      int key = branch;
      // Both byte keys come from fieldId ^ flushSource, each with the mapped key subtracted modulo
      // 256: for mixed 0x1234 and key 0x10, keyLow is 0x34 - 0x10 = 0x24 and keyHigh is 0x12 -
      // 0x10 = 0x02, while a low byte of 0x05 gives -11, which wraps to 245.
      int mixed = fieldId ^ flushSource;
      int keyLow = (mixed & 0xff) - key;
      if (keyLow < 0) {
        keyLow += 256;
      }

      int keyHigh = ((mixed & 0xffff) >>> 8) - key;
      if (keyHigh < 0) {
        keyHigh += 256;
      }

      // Even positions use keyLow and odd positions keyHigh, so the two key streams advance
      // independently.
      for (int idx = 0; idx < data.length; ++idx) {
        if (idx % 2 == 0) {
          data[idx] = (char)(data[idx] ^ keyLow);
          // After each character the key rotates right by three bits within a byte and mixes in
          // the decoded character, so each character depends on all earlier ones of the same
          // parity; keyLow 0x24 rotates to 0x84 before that XOR.
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ data[idx]) & 0xff;
        } else {
          data[idx] = (char)(data[idx] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ data[idx]) & 0xff;
        }
      }

      // Interning stores a canonical instance, so repeated lookups return the same String object.
      decodedStrings[index] = new String(data).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Throws the given Throwable without wrapping: the cast to T is erased at run time, so checked
   * exceptions escape methods that do not declare them, and the RuntimeException return type lets
   * callers write throw rethrow(e) so the compiler treats the path as ended.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
    throw (T)error;
  }
}
