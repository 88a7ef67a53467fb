/*
 * Walks a JSON byte payload with a Jackson streaming parser and reports its structure to a
 * JsonVisitor, one token at a time. parseJson opens the parser and starts the walk. Each stage
 * then packs arguments shaped like the parameters of visitObject, visitFields, visitValue,
 * visitArray, reportToken or fail, and invokes a method that MethodLookup resolves from a fixed
 * long id and the running seed. Visitor callbacks return booleans: false on a begin callback skips
 * a subtree, and false on an end or scalar callback throws StopParsing, which parseJson catches to
 * end the walk early. Error messages come from decodeString, which lazily decrypts a static string
 * table.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.intellij.ide.licensing.ActionContext2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Every member shown is static, so callers reach it through the three public invoke methods, while
 * the private visit methods call one another only through reflective lookups.
 */
@ApiStatus.Internal
public final class JsonTokenDispatcher {
  /**
   * Encrypted entries produced by the static initializer; decodeString indexes it by a 16-bit slot
   * id and only ever reads from it.
   */
  private static final String[] stringTable;
  /**
   * Decoded, interned strings, filled lazily by decodeString at the same index as stringTable. A
   * null entry means that slot has not been decoded yet.
   */
  private static final String[] internedCache;

  // Decrypts the packed string table chunk by chunk
  static {
    // Receives one interned string per chunk; index counts the chunks written so far.
    String[] table = new String[2];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Length of the first chunk. Each later chunk's length is read from the character that follows
    // the previous chunk in source.
    char chunkLength = '\u0011';
    // Starts at -1 because the loop increments it before the first substring, so the first chunk
    // begins at 0 and each later chunk begins just past its length character.
    int offset = -1;
    chunks:
    while (true) {
      offset++;
      // Copies the chunk out of source; the XOR below writes into this copy in place, and the copy
      // becomes the table entry.
      char[] chunk = source.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      // Fixed key that is mixed with the per-position salt for every character of every chunk.
      int key = 21;
      int mode;
      // Mode 0 decodes the character at position and mode 1 checks whether the chunk is complete.
      // A one-character chunk decodes before checking and a longer one checks first; either way
      // each character is decoded exactly once.
      if (chunkSize <= 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          int currentKey = key;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] dest = target;
            int destIndex = at;
            int mixKey = currentKey;
            char current = target[at];
            int salt;
            // The salt cycles through seven values by position, so characters 0 and 7 of a chunk
            // share a salt; position restarts at 0 for each chunk.
            switch (position % 7) {
              case 0:
                salt = 103;
                break;
              case 1:
                salt = 79;
                break;
              case 2:
                salt = 47;
                break;
              case 3:
                salt = 40;
                break;
              case 4:
                salt = 62;
                break;
              case 5:
                salt = 65;
                break;
              default:
                salt = 110;
                break;
            }
            // Each character is XORed with key ^ salt; for position 1 that is 21 ^ 79 = 90.
            dest[destIndex] = (char) (current ^ (mixKey ^ salt));
            position++;
            // key is fixed at 21 and never changes, so this exit is always taken and each pass
            // through mode 0 decodes one character before handing back to the limit check.
            if (key != 0) {
              break;
            }
            currentKey = key;
            target = buffer;
            at = key;
          }
          mode = 1;
          continue;
        }
        // Once position reaches the chunk length, the whole chunk is decoded and is interned into
        // the next table slot.
        if (limit <= position) {
          table[index++] = new String(buffer).intern();
          // Skips past the chunk. If source has more characters, the one now at offset gives the
          // next chunk's length, and the outer loop's increment steps over it before the next
          // substring.
          if ((offset += chunkLength) < sourceLength) {
            chunkLength = source.charAt(offset);
            break;
          }
          // With source exhausted, the decoded table is published and a cache of the same size is
          // created; these are the only writes to the two final fields.
          stringTable = table;
          internedCache = new String[2];
          break chunks;
        }
        mode = 0;
      }
    }
  }

  /**
   * Packs the payload, the call key, a derived seed (seed XOR a fixed constant) and a trailing
   * null, then invokes the static method MethodLookup resolves for this id and seed. An
   * InvocationTargetException is unwrapped so the caller sees the target's own exception instead
   * of the reflective wrapper.
   */
  public static Object invokeStatic(byte[] payload, CallKey key, long seed) throws Throwable {
    Object[] args = MethodLookup.pack(payload, key, seed ^ 0x38542024c761L, null);
    // The method id is fixed at this call site, and the caller's seed goes to resolution unchanged
    // while only the packed copy is altered.
    Method method = MethodLookup.resolveMethod(4750387104526100193L, seed);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException err) {
      throw err.getTargetException();
    }
  }

  /**
   * Wraps text, the call key and a second derived seed in a LookupArgs and invokes the resolved
   * static method, which must return a LookupArgs. The String answer is then read reflectively
   * from a field resolved by its own id. Any other return type fails with ClassCastException at
   * the cast below.
   */
  public static Object invokeLookup(byte[] payload, CallKey key, long seed, String text) throws Throwable {
    Object[] args = MethodLookup.pack(payload, seed ^ 0x32eda9558b2cL, new LookupArgs(seed ^ 0x5d5d0c9042cbL, text, key));
    Method method = MethodLookup.resolveMethod(-9129361058259738225L, seed);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException err) {
      throw err.getTargetException();
    }
    LookupArgs lookup = (LookupArgs) result;
    // The field is resolved with the same caller seed as the method, but with a different id, and
    // its value is cast to String.
    return (String) MethodLookup.resolveField(-9129448614358047202L, seed).get(lookup);
  }

  /**
   * Makes two reflective calls in sequence. A static method receives a VarargsHolder built from
   * the head and the remaining keys and must return a holder; a second method is then invoked on
   * that returned holder with only a derived seed. All three derived seeds come from the one
   * caller seed XORed with different constants, and all are computed before either call.
   */
  public static Object invokeVarargs(byte[] payload, long seed, CallKey head, CallKey... rest) throws Throwable {
    long holderSeed = seed ^ 0x135fddac2d9fL;
    long packSeed = seed ^ 0x2fff79e0dafcL;
    long resultSeed = seed ^ 0x10cae72eeb82L;
    Object[] args = MethodLookup.pack(payload, packSeed, new VarargsHolder(rest, head, holderSeed));
    Method method = MethodLookup.resolveMethod(-3414322878868246433L, seed);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException err) {
      throw err.getTargetException();
    }
    VarargsHolder holder = (VarargsHolder) result;
    // The second call's only argument is resultSeed. The receiver is the holder returned by the
    // first call, not the one built above.
    Object[] resultArgs = MethodLookup.pack(resultSeed);
    Method resultMethod = MethodLookup.resolveMethod(-3414714964991217005L, seed);
    try {
      return resultMethod.invoke(holder, resultArgs);
    } catch (InvocationTargetException err) {
      throw err.getTargetException();
    }
  }

  /**
   * Creates a fresh parser over payload and advances to the first token. If there is one, it
   * invokes a method with visitObject's parameter shape: no key, the parser, a derived seed and
   * the visitor. It returns the same visitor it was given, whether the walk completes or a
   * callback stops it with StopParsing. An empty payload yields no first token, so nothing is
   * visited but the parser is still closed.
   */
  private static JsonVisitor parseJson(byte[] payload, long seed, JsonVisitor visitor) throws Throwable {
    long visitSeed = seed ^ 0x132c719bba1eL;
    // The contexts lookup steers control flow. When it returns null, the first token is never read
    // and the method only closes the parser and returns the visitor.
    ActionContext2[] ctx = GuardRegistry.contexts();
    try {
      // A new factory and parser are made per call, so separate calls share no parser state.
      JsonParser parser = new JsonFactory().createParser(payload);
      JsonParser current;
      parsed:
      {
        visited:
        {
          try {
            Throwable failure;
            try {
              current = parser;
              if (ctx == null) {
                break parsed;
              }
              try {
                // nextToken returns null when the input holds no tokens, which skips the walk
                // entirely.
                if (current.nextToken() != null) {
                  Object[] args = MethodLookup.pack(null, parser, visitSeed, visitor);
                  Method method = MethodLookup.resolveMethod(747625252582205459L, seed);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException err) {
                    throw err.getTargetException();
                  }
                }
                break visited;
              } catch (Throwable err) {
                failure = err;
              }
            } catch (Throwable err) {
              try {
                throw unwrap(err);
              } catch (Throwable rethrown) {
                failure = rethrown;
              }
            }
            throw unwrap(failure);
          } catch (Throwable err) {
            closed:
            {
              Throwable closeFailure;
              suppress:
              {
                JsonParser toClose;
                close:
                {
                  try {
                    if (seed <= 0L) {
                      break closed;
                    }
                    toClose = parser;
                    if (ctx == null) {
                      break close;
                    }
                    if (toClose == null) {
                      break closed;
                    }
                  } catch (Throwable inner) {
                    throw unwrap(inner);
                  }
                  try {
                    toClose = parser;
                  } catch (Throwable inner) {
                    closeFailure = inner;
                    break suppress;
                  }
                }
                try {
                  toClose.close();
                  break closed;
                } catch (Throwable inner) {
                  closeFailure = inner;
                }
              }
              // Reached only when close threw; the walk's error stays primary and carries the
              // close failure.
              err.addSuppressed(closeFailure);
            }
            throw err;
          }
        }
        // The walk finished normally, so control falls through to close the parser.
        current = parser;
      }
      try {
        if (ctx != null) {
          if (current == null) {
            return visitor;
          }
          current = parser;
        }
      } catch (Throwable err) {
        throw unwrap(err);
      }
      // Closes the parser after a normal walk. This close runs outside the cleanup handler above,
      // so an IOException from it propagates directly.
      current.close();
    } catch (StopParsing err) {
    }
    return visitor;
  }

  /**
   * Handles one object starting at the current token. It confirms START_OBJECT, asks the visitor's
   * begin callback (key, derived seed) whether to enter, and walks the fields through a method
   * shaped like visitFields. It then requires END_OBJECT and asks the end callback. A token other
   * than START_OBJECT or END_OBJECT at those points is passed to a method shaped like reportToken
   * instead.
   */
  private static void visitObject(String key, JsonParser parser, long seed, JsonVisitor visitor) throws IOException {
    try {
      long beginSeed = seed ^ 0x5b3b1b8e5bfdL;
      long fieldsKey = seed ^ 0x48d9fb0c02c6L;
      // The 64-bit fields key travels as three pieces to fit the char, int, int parameters: the
      // top 16 bits as a char, bits 16 to 47 as an int, and the low 16 bits as an int. A key of
      // 0x0001000000020003 gives 1, 2 and 3, which visitFields shifts back into place.
      int fieldsHigh = (int) (fieldsKey >>> 48);
      int fieldsMiddle = (int) (fieldsKey << 16 >>> 32);
      int fieldsLow = (int) (fieldsKey << 48 >>> 48);
      long endSeed = seed ^ 0x5dc6add0df2bL;
      long reportKey = seed ^ 0x27633ba3a3c1L;
      // The same three-way split, this time for the key handed to the token reporter.
      int reportHigh = (int) (reportKey >>> 48);
      int reportMiddle = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      ActionContext2[] ctx = GuardRegistry.contexts();
      // The token is read once without advancing, so the caller must leave the parser on the
      // object's opening token.
      JsonToken token = parser.currentToken();
      ActionContext2[] guard = ctx;
      JsonToken startToken;
      report:
      {
        IOException reportFailure;
        notStart:
        {
          IOException heldFailure;
          IOException lastFailure;
          rethrowHeld:
          {
            IOException firstFailure;
            rethrowFirst:
            {
              try {
                if (false) {
                  throw (IOException) null;
                }
                startToken = token;
                // A null contexts result bypasses the START_OBJECT check and sends the current
                // token straight to the reporter.
                if (guard == null) {
                  break report;
                }
                // Any other start token skips the whole object path and is reported through the
                // notStart block below.
                if (startToken != JsonToken.START_OBJECT) {
                  break notStart;
                }
              } catch (IOException ex) {
                try {
                  throw unwrap(ex);
                } catch (IOException inner) {
                  firstFailure = inner;
                  break rethrowFirst;
                }
              }
              afterStart:
              {
                skip:
                {
                  try {
                    try {
                      Object[] args = MethodLookup.pack(key, beginSeed);
                      Method method = MethodLookup.resolveMethod(-5730490294262754176L, seed);
                      boolean accepted;
                      try {
                        // The begin callback runs on the visitor with the key (null for the root
                        // object) and beginSeed. Its boolean decides whether the fields are walked
                        // or skipped.
                        accepted = (Boolean) method.invoke(visitor, args);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      if (!accepted) {
                        break skip;
                      }
                    } catch (IOException ex) {
                      firstFailure = ex;
                      break rethrowFirst;
                    }
                    // Moves from START_OBJECT onto the first FIELD_NAME, or onto END_OBJECT for an
                    // empty object, which is where the fields loop expects to start.
                    parser.nextToken();
                    // The char cast of the top piece loses nothing, because the unsigned shift
                    // left fieldsHigh with only 16 bits.
                    Object[] args = MethodLookup.pack((char) fieldsHigh, fieldsMiddle, parser, visitor, fieldsLow);
                    Method method = MethodLookup.resolveMethod(-5730294879386885545L, seed);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (guard != null) {
                      break afterStart;
                    }
                  } catch (IOException ex) {
                    heldFailure = ex;
                    break rethrowHeld;
                  }
                }
                try {
                  // A rejected object is skipped in one step. skipChildren leaves the parser on
                  // the matching END_OBJECT, so the end check below still runs and the end
                  // callback is still asked.
                  parser.skipChildren();
                } catch (IOException ex) {
                  lastFailure = ex;
                  throw unwrap(lastFailure);
                }
              }
              // Re-reads the token after either the fields loop, which returns on END_OBJECT or
              // END_ARRAY, or the skip, which stops on the matching END_OBJECT.
              token = parser.currentToken();
              JsonToken endToken;
              endReport:
              {
                notEnd:
                {
                  IOException endHeld;
                  IOException endLast;
                  endRethrowHeld:
                  {
                    IOException endFirst;
                    endRethrowFirst:
                    {
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        endToken = token;
                        if (guard == null) {
                          break endReport;
                        }
                        // If the fields loop stopped on something else, such as END_ARRAY, that
                        // token goes to the reporter.
                        if (endToken != JsonToken.END_OBJECT) {
                          break notEnd;
                        }
                      } catch (IOException ex) {
                        try {
                          throw unwrap(ex);
                        } catch (IOException inner) {
                          endFirst = inner;
                          break endRethrowFirst;
                        }
                      }
                      rejected:
                      {
                        try {
                          try {
                            Object[] args = MethodLookup.pack(endSeed, key);
                            Method method = MethodLookup.resolveMethod(-5730366598825797269L, seed);
                            boolean accepted;
                            try {
                              // The end callback receives endSeed first and the key second, the
                              // reverse of the begin callback. Keep both orders, since the
                              // arguments are passed by position.
                              accepted = (Boolean) method.invoke(visitor, args);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            if (!accepted) {
                              break rejected;
                            }
                          } catch (IOException ex) {
                            endFirst = ex;
                            break endRethrowFirst;
                          }
                          // Accepted: step past END_OBJECT so the caller sees the token after this
                          // object.
                          parser.nextToken();
                          if (guard != null) {
                            return;
                          }
                        } catch (IOException ex) {
                          endHeld = ex;
                          break endRethrowHeld;
                        }
                      }
                      try {
                        // A rejected end callback aborts the entire walk. StopParsing passes
                        // through this catch and each enclosing stage up to parseJson as the same
                        // object.
                        throw new StopParsing();
                      } catch (IOException ex) {
                        endLast = ex;
                        throw unwrap(endLast);
                      }
                    }
                    try {
                      throw unwrap(endFirst);
                    } catch (IOException ex) {
                      endHeld = ex;
                    }
                  }
                  try {
                    throw unwrap(endHeld);
                  } catch (IOException ex) {
                    endLast = ex;
                  }
                  throw unwrap(endLast);
                }
                endToken = token;
              }
              // The unexpected end token is reported here. If the reporter returns and contexts
              // was non-null, the method returns.
              JsonToken reportedToken = endToken;
              try {
                Object[] args = MethodLookup.pack((char) reportHigh, reportMiddle, reportLow, reportedToken);
                Method method = MethodLookup.resolveMethod(-5730727085948928701L, seed);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (guard == null) {
                  break notStart;
                }
                return;
              } catch (IOException ex) {
                reportFailure = ex;
                throw unwrap(reportFailure);
              }
            }
            try {
              throw unwrap(firstFailure);
            } catch (IOException ex) {
              heldFailure = ex;
            }
          }
          try {
            throw unwrap(heldFailure);
          } catch (IOException ex) {
            lastFailure = ex;
          }
          throw unwrap(lastFailure);
        }
        // notStart lands here, and the start token itself is what gets reported.
        try {
          if (false) {
            throw (IOException) null;
          }
          startToken = token;
          break report;
        } catch (IOException ex) {
          reportFailure = ex;
        }
        throw unwrap(reportFailure);
      }
      JsonToken reportedToken = startToken;
      Object[] args = MethodLookup.pack((char) reportHigh, reportMiddle, reportLow, reportedToken);
      Method method = MethodLookup.resolveMethod(-5730727085948928701L, seed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Loops over the fields of an object, starting on the token after START_OBJECT. For each
   * FIELD_NAME it reads the name, advances to the value and invokes a method shaped like
   * visitValue with that name. It returns on END_OBJECT or END_ARRAY and sends any other token to
   * the reporter. The seed is first rebuilt from the three pieces visitObject split it into.
   */
  private static void visitFields(char type, int middle, JsonParser parser, JsonVisitor visitor, int low) throws IOException {
    try {
      // Reassembles the key. type fills bits 48 to 63; middle is shifted into bits 16 to 47, with
      // the left shift by 32 dropping any sign extension; low keeps only its bottom 16 bits.
      // Pieces 1, 2 and 3 rebuild 0x0001000000020003.
      long seed = (long) type << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long valueSeed = seed ^ 0x63cfef10ecdcL;
      long reportKey = seed ^ 0x6fbac0afa107L;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMiddle = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      ActionContext2[] ctx = GuardRegistry.contexts();
      ActionContext2[] guard;
      do {
        JsonToken token = parser.currentToken();
        next:
        {
          IOException caught;
          IOException pending;
          stageC:
          {
            IOException held;
            stageB:
            {
              IOException first;
              stageA:
              {
                if (token == JsonToken.FIELD_NAME) {
                  // The name must be read before nextToken moves the parser onto the value.
                  String name = parser.currentName();
                  try {
                    parser.nextToken();
                    // A value step that behaves like visitValue advances past what it handles, by
                    // nextToken after a scalar or past the closing token of a nested object or
                    // array. The loop's next currentToken read then sees the following field or
                    // the end.
                    Object[] args = MethodLookup.pack(name, valueSeed, parser, visitor);
                    Method method = MethodLookup.resolveMethod(-5566938630677681969L, seed);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    guard = ctx;
                    // The signs of middle and low and the contexts result choose how the loop
                    // continues. With contexts non-null, every path goes back to the top for the
                    // next token; with contexts null and middle not negative, the method returns.
                    if (middle >= 0) {
                      if (guard == null) {
                        return;
                      }
                      guard = ctx;
                    }
                    if (low <= 0) {
                      continue;
                    }
                    if (guard != null) {
                      break next;
                    }
                  } catch (IOException ex) {
                    try {
                      throw unwrap(ex);
                    } catch (IOException inner) {
                      first = inner;
                      break stageA;
                    }
                  }
                }
                JsonToken current;
                reportUnexpected:
                {
                  JsonToken expected;
                  compare:
                  {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        current = token;
                        // A field list ends on END_OBJECT. END_ARRAY is also accepted below as a
                        // terminator, and in both cases the closing token stays current for the
                        // caller to check.
                        expected = JsonToken.END_OBJECT;
                        if (type < '\0' || ctx == null) {
                          break compare;
                        }
                      } catch (IOException ex) {
                        first = ex;
                        break stageA;
                      }
                      if (current == expected) {
                        return;
                      }
                    } catch (IOException ex) {
                      held = ex;
                      break stageB;
                    }
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        current = token;
                        if (ctx == null) {
                          break reportUnexpected;
                        }
                      } catch (IOException ex) {
                        caught = ex;
                        break stageC;
                      }
                      expected = JsonToken.END_ARRAY;
                    } catch (IOException ex) {
                      pending = ex;
                      throw unwrap(pending);
                    }
                  }
                  try {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      // END_ARRAY ends the loop too. It is left current for visitObject's end
                      // check, which reports it because it is not END_OBJECT.
                      if (current == expected && ctx != null) {
                        return;
                      }
                    } catch (IOException ex) {
                      throw unwrap(ex);
                    }
                    current = token;
                  } catch (IOException ex) {
                    throw unwrap(ex);
                  }
                }
                // A token that is neither a field name nor a closing token is reported, and the
                // loop then re-reads the current token.
                JsonToken reportedToken = current;
                Object[] args = MethodLookup.pack((char) reportHigh, reportMiddle, reportLow, reportedToken);
                Method method = MethodLookup.resolveMethod(-5566987032506269819L, seed);
                try {
                  method.invoke(null, args);
                  break next;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              try {
                throw unwrap(first);
              } catch (IOException ex) {
                held = ex;
              }
            }
            try {
              throw unwrap(held);
            } catch (IOException ex) {
              caught = ex;
            }
          }
          try {
            throw unwrap(caught);
          } catch (IOException ex) {
            pending = ex;
          }
          throw unwrap(pending);
        }
        guard = ctx;
      } while (guard != null);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Dispatches one value by its current token. A scalar goes to the visitor's scalar callback with
   * the key and the token's text; START_OBJECT goes to a method shaped like visitObject and
   * START_ARRAY to one shaped like visitArray, each with its own derived seed. Any other token,
   * such as a stray END_OBJECT, becomes a message from decodeString plus the token name and is
   * passed to a method shaped like fail.
   */
  private static void visitValue(String key, long seed, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      // arraySeed uses the same constant that visitArray XORs into elementSeed, so array elements
      // are visited with the seed this call received: (s ^ c) ^ c = s.
      long scalarSeed = seed ^ 0x7aee17f4cf28L;
      long objectSeed = seed ^ 0x2b16141cee1aL;
      long arraySeed = seed ^ 0x20f2da8166d9L;
      ActionContext2[] ctx = GuardRegistry.contexts();
      // Works from the token already current, so the caller must have advanced onto the value.
      JsonToken token = parser.currentToken();
      ActionContext2[] guard = ctx;
      JsonToken current;
      classify:
      {
        notScalar:
        {
          IOException caught;
          IOException pending;
          rethrowCaught:
          {
            IOException first;
            rethrowFirst:
            {
              try {
                current = token;
                if (guard == null) {
                  break classify;
                }
                // isScalarValue is true for strings, numbers, booleans and null.
                if (!current.isScalarValue()) {
                  break notScalar;
                }
              } catch (IOException ex) {
                try {
                  throw unwrap(ex);
                } catch (IOException inner) {
                  first = inner;
                  break rethrowFirst;
                }
              }
              rejected:
              {
                try {
                  try {
                    // The scalar callback gets the token's raw text from getText, so numbers and
                    // literals such as true or null arrive as strings.
                    Object[] args = MethodLookup.pack(key, parser.getText(), scalarSeed);
                    Method method = MethodLookup.resolveMethod(6801777117402294396L, seed);
                    boolean accepted;
                    try {
                      accepted = (Boolean) method.invoke(visitor, args);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (!accepted) {
                      break rejected;
                    }
                  } catch (IOException ex) {
                    first = ex;
                    break rethrowFirst;
                  }
                  // Accepted scalar: step past it so the enclosing loop sees the next field or
                  // element.
                  parser.nextToken();
                  if (guard != null) {
                    return;
                  }
                } catch (IOException ex) {
                  caught = ex;
                  break rethrowCaught;
                }
              }
              try {
                // A rejected scalar stops the whole walk through StopParsing, just as a rejected
                // end callback does.
                throw new StopParsing();
              } catch (IOException ex) {
                pending = ex;
                throw unwrap(pending);
              }
            }
            try {
              throw unwrap(first);
            } catch (IOException ex) {
              caught = ex;
            }
          }
          try {
            throw unwrap(caught);
          } catch (IOException ex) {
            pending = ex;
          }
          throw unwrap(pending);
        }
        current = token;
      }
      unexpected:
      {
        JsonToken expected;
        matchExpected:
        {
          IOException caught;
          IOException pending;
          rethrowCaught:
          {
            notObject:
            {
              IOException first;
              rethrowFirst:
              {
                try {
                  if (false) {
                    throw (IOException) null;
                  }
                  expected = JsonToken.START_OBJECT;
                  // The seed's sign and the contexts result also gate the object and array tests
                  // below.
                  if (seed < 0L || guard == null) {
                    break matchExpected;
                  }
                  if (current != expected) {
                    break notObject;
                  }
                } catch (IOException ex) {
                  try {
                    throw unwrap(ex);
                  } catch (IOException inner) {
                    first = inner;
                    break rethrowFirst;
                  }
                }
                try {
                  try {
                    // An object under a field gets the field name as its key, and one under an
                    // array element gets null, so its begin and end callbacks see the same key.
                    Object[] args = MethodLookup.pack(key, parser, objectSeed, visitor);
                    Method method = MethodLookup.resolveMethod(6801597683946585111L, seed);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (guard == null) {
                      break notObject;
                    }
                    return;
                  } catch (IOException ex) {
                    first = ex;
                  }
                } catch (IOException ex) {
                  caught = ex;
                  break rethrowCaught;
                }
              }
              try {
                throw unwrap(first);
              } catch (IOException ex) {
                caught = ex;
                break rethrowCaught;
              }
            }
            try {
              if (false) {
                throw (IOException) null;
              }
              try {
                if (false) {
                  throw (IOException) null;
                }
                current = token;
                // A seed of zero or less returns here without testing for an array or reporting
                // the token.
                if (seed <= 0L) {
                  return;
                }
                if (guard == null) {
                  break unexpected;
                }
              } catch (IOException ex) {
                caught = ex;
                break rethrowCaught;
              }
              expected = JsonToken.START_ARRAY;
              break matchExpected;
            } catch (IOException ex) {
              pending = ex;
              throw unwrap(pending);
            }
          }
          try {
            throw unwrap(caught);
          } catch (IOException ex) {
            pending = ex;
          }
          throw unwrap(pending);
        }
        IOException failure;
        try {
          // START_ARRAY goes to the array step with arraySeed first, then the key, parser and
          // visitor.
          if (current == expected) {
            Object[] args = MethodLookup.pack(arraySeed, key, parser, visitor);
            Method method = MethodLookup.resolveMethod(6801748913808313062L, seed);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (guard != null) {
              return;
            }
          }
        } catch (IOException ex) {
          try {
            throw unwrap(ex);
          } catch (IOException inner) {
            failure = inner;
            throw unwrap(failure);
          }
        }
        try {
          if (false) {
            throw (IOException) null;
          }
          current = token;
          break unexpected;
        } catch (IOException ex) {
          failure = ex;
        }
        throw unwrap(failure);
      }
      // Reached for a token none of the branches accepted. Its enum name is appended to a decoded
      // message prefix, and the whole string is the single argument.
      String tokenName = current.name();
      Object[] args = MethodLookup.pack(decodeString(1877839890 - (char) -8546, -1877839890 - -(char) -10536, (int) seed) + tokenName);
      Method method = MethodLookup.resolveMethod(6801358459750380342L, seed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Handles one array. It requires START_ARRAY, asks the begin callback (derived seed, name),
   * visits each element with a null key through a method shaped like visitValue until END_ARRAY,
   * and finally asks the end callback. A rejected begin skips the array with skipChildren but
   * still runs the end check, and a rejected end throws StopParsing. A wrong start or end token
   * goes to a reporter method with reportToken's shape.
   */
  private static void visitArray(long seed, String name, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long beginSeed = seed ^ 0x5f18c9c0489cL;
      // elementSeed undoes the XOR applied by visitValue's arraySeed, so elements see the seed of
      // the value step that dispatched this array.
      long elementSeed = seed ^ 0x20f2da8166d9L;
      long endSeed = seed ^ 0x2bee90ab8f02L;
      long reportKey = seed ^ 0x2c87f53e2b02L;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMiddle = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      ActionContext2[] ctx = GuardRegistry.contexts();
      JsonToken token = parser.currentToken();
      ActionContext2[] guard = ctx;
      JsonToken startToken;
      report:
      {
        IOException reportFailure;
        notStart:
        {
          IOException firstFailure;
          IOException lastFailure;
          rethrowFirst:
          {
            try {
              if (false) {
                throw (IOException) null;
              }
              startToken = token;
              if (guard == null) {
                break report;
              }
              if (startToken != JsonToken.START_ARRAY) {
                break notStart;
              }
            } catch (IOException ex) {
              try {
                throw unwrap(ex);
              } catch (IOException inner) {
                firstFailure = inner;
                break rethrowFirst;
              }
            }
            afterElements:
            {
              finished:
              {
                skip:
                {
                  try {
                    try {
                      // The begin callback takes beginSeed first and the name second;
                      // visitObject's begin callback uses the opposite order.
                      Object[] args = MethodLookup.pack(beginSeed, name);
                      Method method = MethodLookup.resolveMethod(4088084624953814660L, seed);
                      boolean accepted;
                      try {
                        accepted = (Boolean) method.invoke(visitor, args);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      if (!accepted) {
                        break skip;
                      }
                    } catch (IOException ex) {
                      firstFailure = ex;
                      break rethrowFirst;
                    }
                    // Moves onto the first element, or straight onto END_ARRAY for an empty array,
                    // in which case the element loop runs zero times.
                    parser.nextToken();
                  } catch (IOException ex) {
                    lastFailure = ex;
                    throw unwrap(lastFailure);
                  }
                  elements:
                  while (true) {
                    // With contexts non-null, this loop exits only when END_ARRAY becomes current,
                    // so each element step must advance the parser past its element.
                    if (parser.currentToken() != JsonToken.END_ARRAY) {
                      IOException elementFailure;
                      try {
                        // Elements carry no key, so callbacks for values inside an array receive
                        // null where a field would give its name.
                        Object[] args = MethodLookup.pack(null, elementSeed, parser, visitor);
                        Method method = MethodLookup.resolveMethod(4087863226830627530L, seed);
                        try {
                          method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (IOException ex) {
                        elementFailure = ex;
                        throw unwrap(elementFailure);
                      }
                      while (true) {
                        try {
                          if (false) {
                            throw (IOException) null;
                          }
                          // With contexts non-null, the inner loop at once continues the element
                          // loop; the seed test matters only when contexts is null.
                          ActionContext2[] check = guard;
                          if (seed > 0L) {
                            if (check == null) {
                              break afterElements;
                            }
                            check = guard;
                          }
                          if (check != null) {
                            continue elements;
                          }
                        } catch (IOException ex) {
                          elementFailure = ex;
                          break;
                        }
                        if (seed > 0L) {
                          break elements;
                        }
                      }
                      throw unwrap(elementFailure);
                    }
                    // END_ARRAY reached: jump past the skipChildren call meant for rejected arrays
                    // and go straight to reading the closing token.
                    break finished;
                  }
                }
                // Only a rejected begin callback reaches this; skipChildren moves to the matching
                // END_ARRAY.
                parser.skipChildren();
              }
              token = parser.currentToken();
            }
            JsonToken endToken;
            endReport:
            {
              notEnd:
              {
                IOException endHeld;
                IOException endLast;
                endRethrowHeld:
                {
                  IOException endFirst;
                  endRethrowFirst:
                  {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      endToken = token;
                      if (guard == null) {
                        break endReport;
                      }
                      // Anything other than END_ARRAY here is reported instead of being treated as
                      // the end.
                      if (endToken != JsonToken.END_ARRAY) {
                        break notEnd;
                      }
                    } catch (IOException ex) {
                      try {
                        throw unwrap(ex);
                      } catch (IOException inner) {
                        endFirst = inner;
                        break endRethrowFirst;
                      }
                    }
                    rejected:
                    {
                      try {
                        try {
                          // The name comes first and the seed second, the reverse of this method's
                          // begin callback and of visitObject's end callback; the resolved methods
                          // receive them by position.
                          Object[] args = MethodLookup.pack(name, endSeed);
                          Method method = MethodLookup.resolveMethod(4088003595700153542L, seed);
                          boolean accepted;
                          try {
                            accepted = (Boolean) method.invoke(visitor, args);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          if (!accepted) {
                            break rejected;
                          }
                        } catch (IOException ex) {
                          endFirst = ex;
                          break endRethrowFirst;
                        }
                        // Accepted: step past END_ARRAY so the caller sees the token after the
                        // array.
                        parser.nextToken();
                        if (guard != null) {
                          return;
                        }
                      } catch (IOException ex) {
                        endHeld = ex;
                        break endRethrowHeld;
                      }
                    }
                    try {
                      // A rejected end callback aborts the whole walk, as in visitObject.
                      throw new StopParsing();
                    } catch (IOException ex) {
                      endLast = ex;
                      throw unwrap(endLast);
                    }
                  }
                  try {
                    throw unwrap(endFirst);
                  } catch (IOException ex) {
                    endHeld = ex;
                  }
                }
                try {
                  throw unwrap(endHeld);
                } catch (IOException ex) {
                  endLast = ex;
                }
                throw unwrap(endLast);
              }
              endToken = token;
            }
            JsonToken reportedToken = endToken;
            try {
              Object[] args = MethodLookup.pack((char) reportHigh, reportMiddle, reportLow, reportedToken);
              Method method = MethodLookup.resolveMethod(4087955607050548608L, seed);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (guard == null) {
                break notStart;
              }
              return;
            } catch (IOException ex) {
              reportFailure = ex;
              throw unwrap(reportFailure);
            }
          }
          try {
            throw unwrap(firstFailure);
          } catch (IOException ex) {
            lastFailure = ex;
          }
          throw unwrap(lastFailure);
        }
        try {
          if (false) {
            throw (IOException) null;
          }
          startToken = token;
          break report;
        } catch (IOException ex) {
          reportFailure = ex;
        }
        throw unwrap(reportFailure);
      }
      // Reports a start token that was not START_ARRAY, or the current token when contexts was
      // null.
      JsonToken reportedToken = startToken;
      Object[] args = MethodLookup.pack((char) reportHigh, reportMiddle, reportLow, reportedToken);
      Method method = MethodLookup.resolveMethod(4087955607050548608L, seed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Rebuilds the 64-bit seed from its three pieces and prefixes the token's enum name with a
   * decoded message. It hands that single string to a method resolved with the rebuilt seed whose
   * argument shape matches fail. The seed's low 32 bits, as n, also pick and key the decoded
   * string.
   */
  private static void reportToken(char type, int middle, int low, JsonToken token) throws IOException {
    try {
      long methodSeed = (long) type << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      String tokenName = token.name();
      Object[] args = MethodLookup.pack(decodeString(1079230380 + 15618, 1079230380 - 2237, (int) methodSeed) + tokenName);
      Method method = MethodLookup.resolveMethod(1420968209296375533L, methodSeed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException err) {
        throw err.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Always throws, never returns normally; the message is carried by the ParseFailure it creates.
   */
  private static void fail(String message) throws IOException {
    throw new ParseFailure(message);
  }

  /**
   * Returns its argument unchanged, so each throw unwrap(x) in this class rethrows x itself, with
   * its original type and stack trace.
   */
  private static Throwable unwrap(Throwable error) {
    return error;
  }

  // Lazily decrypts one entry of the string table and caches it
  private static String decodeString(int slot, int key, int n) {
    // slot, n and a fixed mask are XORed and cut to 16 bits to pick the entry, and the result must
    // be a valid index into stringTable. n also feeds the key below, so a given n affects both the
    // index and the decryption.
    int sid = (slot ^ n ^ 0xffffebb3) & 0xFFFF;
    // The first call for a slot decodes and stores the result, and later calls return the cached
    // string without decoding again.
    if (internedCache[sid] != null) {
      return internedCache[sid];
    }
    char[] buffer = stringTable[sid].toCharArray();
    int seed;
    // The low byte of the entry's first character selects one of 256 table seeds; bits above that
    // byte are masked off and do not count.
    switch (buffer[0] & 0xFF) {
      case 0: seed = 43; break;
      case 1: seed = 69; break;
      case 2: seed = 148; break;
      case 3: seed = 66; break;
      case 4: seed = 58; break;
      case 5: seed = 78; break;
      case 6: seed = 79; break;
      case 7: seed = 162; break;
      case 8: seed = 153; break;
      case 9: seed = 71; break;
      case 10: seed = 75; break;
      case 11: seed = 161; break;
      case 12: seed = 226; break;
      case 13: seed = 130; break;
      case 14: seed = 90; break;
      case 15: seed = 8; break;
      case 16: seed = 126; break;
      case 17: seed = 156; break;
      case 18: seed = 67; break;
      case 19: seed = 210; break;
      case 20: seed = 32; break;
      case 21: seed = 0; break;
      case 22: seed = 31; break;
      case 23: seed = 59; break;
      case 24: seed = 192; break;
      case 25: seed = 36; break;
      case 26: seed = 57; break;
      case 27: seed = 220; break;
      case 28: seed = 80; break;
      case 29: seed = 30; break;
      case 30: seed = 158; break;
      case 31: seed = 91; break;
      case 32: seed = 184; break;
      case 33: seed = 14; break;
      case 34: seed = 245; break;
      case 35: seed = 119; break;
      case 36: seed = 159; break;
      case 37: seed = 141; break;
      case 38: seed = 151; break;
      case 39: seed = 109; break;
      case 40: seed = 166; break;
      case 41: seed = 137; break;
      case 42: seed = 237; break;
      case 43: seed = 100; break;
      case 44: seed = 47; break;
      case 45: seed = 171; break;
      case 46: seed = 202; break;
      case 47: seed = 183; break;
      case 48: seed = 150; break;
      case 49: seed = 81; break;
      case 50: seed = 182; break;
      case 51: seed = 197; break;
      case 52: seed = 145; break;
      case 53: seed = 11; break;
      case 54: seed = 124; break;
      case 55: seed = 177; break;
      case 56: seed = 122; break;
      case 57: seed = 133; break;
      case 58: seed = 102; break;
      case 59: seed = 198; break;
      case 60: seed = 18; break;
      case 61: seed = 50; break;
      case 62: seed = 23; break;
      case 63: seed = 52; break;
      case 64: seed = 234; break;
      case 65: seed = 16; break;
      case 66: seed = 188; break;
      case 67: seed = 99; break;
      case 68: seed = 113; break;
      case 69: seed = 41; break;
      case 70: seed = 101; break;
      case 71: seed = 105; break;
      case 72: seed = 224; break;
      case 73: seed = 118; break;
      case 74: seed = 128; break;
      case 75: seed = 86; break;
      case 76: seed = 121; break;
      case 77: seed = 244; break;
      case 78: seed = 53; break;
      case 79: seed = 135; break;
      case 80: seed = 200; break;
      case 81: seed = 96; break;
      case 82: seed = 95; break;
      case 83: seed = 206; break;
      case 84: seed = 106; break;
      case 85: seed = 107; break;
      case 86: seed = 157; break;
      case 87: seed = 97; break;
      case 88: seed = 12; break;
      case 89: seed = 203; break;
      case 90: seed = 169; break;
      case 91: seed = 83; break;
      case 92: seed = 209; break;
      case 93: seed = 25; break;
      case 94: seed = 249; break;
      case 95: seed = 186; break;
      case 96: seed = 1; break;
      case 97: seed = 120; break;
      case 98: seed = 250; break;
      case 99: seed = 29; break;
      case 100: seed = 140; break;
      case 101: seed = 139; break;
      case 102: seed = 74; break;
      case 103: seed = 199; break;
      case 104: seed = 216; break;
      case 105: seed = 172; break;
      case 106: seed = 211; break;
      case 107: seed = 27; break;
      case 108: seed = 233; break;
      case 109: seed = 5; break;
      case 110: seed = 2; break;
      case 111: seed = 65; break;
      case 112: seed = 232; break;
      case 113: seed = 70; break;
      case 114: seed = 54; break;
      case 115: seed = 127; break;
      case 116: seed = 164; break;
      case 117: seed = 3; break;
      case 118: seed = 38; break;
      case 119: seed = 6; break;
      case 120: seed = 201; break;
      case 121: seed = 227; break;
      case 122: seed = 87; break;
      case 123: seed = 112; break;
      case 124: seed = 174; break;
      case 125: seed = 212; break;
      case 126: seed = 129; break;
      case 127: seed = 246; break;
      case 128: seed = 154; break;
      case 129: seed = 61; break;
      case 130: seed = 115; break;
      case 131: seed = 77; break;
      case 132: seed = 22; break;
      case 133: seed = 190; break;
      case 134: seed = 56; break;
      case 135: seed = 94; break;
      case 136: seed = 37; break;
      case 137: seed = 111; break;
      case 138: seed = 138; break;
      case 139: seed = 68; break;
      case 140: seed = 251; break;
      case 141: seed = 191; break;
      case 142: seed = 131; break;
      case 143: seed = 114; break;
      case 144: seed = 253; break;
      case 145: seed = 165; break;
      case 146: seed = 221; break;
      case 147: seed = 44; break;
      case 148: seed = 179; break;
      case 149: seed = 26; break;
      case 150: seed = 7; break;
      case 151: seed = 223; break;
      case 152: seed = 117; break;
      case 153: seed = 185; break;
      case 154: seed = 205; break;
      case 155: seed = 243; break;
      case 156: seed = 168; break;
      case 157: seed = 49; break;
      case 158: seed = 176; break;
      case 159: seed = 146; break;
      case 160: seed = 142; break;
      case 161: seed = 214; break;
      case 162: seed = 187; break;
      case 163: seed = 93; break;
      case 164: seed = 207; break;
      case 165: seed = 51; break;
      case 166: seed = 240; break;
      case 167: seed = 123; break;
      case 168: seed = 136; break;
      case 169: seed = 178; break;
      case 170: seed = 241; break;
      case 171: seed = 4; break;
      case 172: seed = 252; break;
      case 173: seed = 62; break;
      case 174: seed = 175; break;
      case 175: seed = 33; break;
      case 176: seed = 24; break;
      case 177: seed = 28; break;
      case 178: seed = 92; break;
      case 179: seed = 34; break;
      case 180: seed = 73; break;
      case 181: seed = 21; break;
      case 182: seed = 193; break;
      case 183: seed = 55; break;
      case 184: seed = 231; break;
      case 185: seed = 229; break;
      case 186: seed = 10; break;
      case 187: seed = 147; break;
      case 188: seed = 163; break;
      case 189: seed = 110; break;
      case 190: seed = 152; break;
      case 191: seed = 215; break;
      case 192: seed = 20; break;
      case 193: seed = 104; break;
      case 194: seed = 254; break;
      case 195: seed = 85; break;
      case 196: seed = 13; break;
      case 197: seed = 116; break;
      case 198: seed = 48; break;
      case 199: seed = 155; break;
      case 200: seed = 228; break;
      case 201: seed = 42; break;
      case 202: seed = 230; break;
      case 203: seed = 144; break;
      case 204: seed = 19; break;
      case 205: seed = 213; break;
      case 206: seed = 103; break;
      case 207: seed = 235; break;
      case 208: seed = 45; break;
      case 209: seed = 63; break;
      case 210: seed = 89; break;
      case 211: seed = 242; break;
      case 212: seed = 84; break;
      case 213: seed = 173; break;
      case 214: seed = 167; break;
      case 215: seed = 204; break;
      case 216: seed = 125; break;
      case 217: seed = 255; break;
      case 218: seed = 15; break;
      case 219: seed = 218; break;
      case 220: seed = 247; break;
      case 221: seed = 160; break;
      case 222: seed = 170; break;
      case 223: seed = 76; break;
      case 224: seed = 108; break;
      case 225: seed = 9; break;
      case 226: seed = 17; break;
      case 227: seed = 208; break;
      case 228: seed = 132; break;
      case 229: seed = 40; break;
      case 230: seed = 149; break;
      case 231: seed = 248; break;
      case 232: seed = 189; break;
      case 233: seed = 239; break;
      case 234: seed = 180; break;
      case 235: seed = 236; break;
      case 236: seed = 238; break;
      case 237: seed = 64; break;
      case 238: seed = 222; break;
      case 239: seed = 219; break;
      case 240: seed = 134; break;
      case 241: seed = 196; break;
      case 242: seed = 143; break;
      case 243: seed = 217; break;
      case 244: seed = 194; break;
      case 245: seed = 181; break;
      case 246: seed = 88; break;
      case 247: seed = 46; break;
      case 248: seed = 195; break;
      case 249: seed = 35; break;
      case 250: seed = 60; break;
      case 251: seed = 82; break;
      case 252: seed = 39; break;
      case 253: seed = 72; break;
      case 254: seed = 98; break;
      default: seed = 225;
    }
    // key and n are combined. The low byte and the second byte, each reduced by the table seed
    // modulo 256, start the two running keys. For a low byte of 10 and a table seed of 30, k0 = 10
    // - 30 + 256 = 236.
    int mixed = key ^ n;
    int k0 = (mixed & 0xFF) - seed;
    if (k0 < 0) k0 += 256;
    int k1 = ((mixed & 0xFFFF) >>> 8) - seed;
    if (k1 < 0) k1 += 256;
    // Even positions use k0 and odd positions k1. The first character is transformed along with
    // the rest, even though it also chose the seed.
    for (int i = 0; i < buffer.length; i++) {
      if (i % 2 == 0) {
        buffer[i] = (char) (buffer[i] ^ k0);
        // The key rotates left by five within eight bits and is then XORed with the character just
        // produced, so each result changes the key for the next character in its lane. For k0 =
        // 0x12 and a result of 0x41: (0x240 | 0x02) ^ 0x41 = 0x203, masked to 0x03.
        k0 = (k0 << 5 | k0 >>> 3) ^ buffer[i];
        k0 &= 0xFF;
      } else {
        buffer[i] = (char) (buffer[i] ^ k1);
        k1 = (k1 << 5 | k1 >>> 3) ^ buffer[i];
        k1 &= 0xFF;
      }
    }
    // Interning makes equal results share one instance, and the cached entry is what later calls
    // for this slot return.
    internedCache[sid] = new String(buffer).intern();
    return internedCache[sid];
  }

  /**
   * Throws any Throwable without a checked-exception declaration. T is inferred as an unchecked
   * type at each call site and the cast is erased, so the original exception leaves unchanged. The
   * RuntimeException return type lets callers write throw rethrow(x), so the compiler treats that
   * path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
