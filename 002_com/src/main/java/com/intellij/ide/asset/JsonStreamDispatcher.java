package com.intellij.ide.asset;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.asset.AgreementSettings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * The JetBrains ApiStatus.Internal annotation marks this final, static-only class as outside the
 * public API.
 */
@ApiStatus.Internal
public final class JsonStreamDispatcher {
  /**
   * Strings from the static initializer that still carry a second layer of keying; decryptString
   * selects one by slot and finishes decoding it before use.
   */
  private static final String[] decodedStrings;
  /**
   * Lazy cache that runs parallel to decodedStrings: a slot stays null until decryptString first
   * finishes that string, and every later call for the same slot returns the stored interned
   * result.
   */
  private static final String[] internCache;

  static {
    // count advances once per decoded chunk and indexes this array, so at most two chunks fit.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; after that, each chunk's length is read from the character that
    // follows the previous chunk.
    char chunkLength = '\u0011';
    // Starts at -1 because the outer loop increments before reading: the first pass lands on index
    // 0, and later passes step over the length character.
    int position = -1;
    outer:
    while (true) {
      position++;
      char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
      int length = chunk.length;
      int index = 0;
      int remaining = length;
      char[] chars = chunk;
      // Each character is XORed with base ^ salt, and the salt depends on the character's index
      // modulo 7.
      int base = 116;
      // Phase 0 decodes the character at index and phase 1 checks whether the chunk is finished; a
      // one-character chunk starts by decoding and longer chunks start with the check, and either
      // way every character is decoded exactly once.
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int baseCopy = base;
          char[] target = chars;
          int slot = index;
          while (true) {
            char[] out = target;
            int outIndex = slot;
            int outBase = baseCopy;
            char ch = target[slot];
            int salt;
            // Example: index 9 gives 9 % 7 = 2 and so salt 119; indexes 0 through 6 cycle through
            // the seven salts and then the cycle repeats.
            switch (index % 7) {
              case 0:
                salt = 83;
                break;
              case 1:
                salt = 18;
                break;
              case 2:
                salt = 119;
                break;
              case 3:
                salt = 108;
                break;
              case 4:
                salt = 87;
                break;
              case 5:
                salt = 5;
                break;
              default:
                salt = 88;
                break;
            }
            out[outIndex] = (char) (ch ^ (outBase ^ salt));
            index++;
            // base is fixed at 116, so this break is taken every time and each pass of the inner
            // loop decodes exactly one character.
            if (base != 0) {
              break;
            }
            baseCopy = base;
            target = chars;
            slot = base;
          }
          phase = 1;
          continue;
        }
        // A chunk is done once index reaches its length; it is then interned and stored in the
        // next table slot.
        if (remaining <= index) {
          String value = new String(chars).intern();
          decoded[count++] = value;
          // Moves past this chunk. If data remains, the character there is the next chunk's
          // length, and the outer loop's increment steps over it.
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            break;
          }
          // Both final fields are assigned only here, after the last chunk is stored, and
          // internCache has the same length so that slots line up one to one.
          decodedStrings = decoded;
          internCache = new String[2];
          break outer;
        }
        phase = 0;
      }
    }
  }

  /**
   * Joins initValue as the top 16 bits with the low 48 bits of seed to make one 64-bit key; for
   * example, initValue 1 and seed 5 give 0x0001000000000005. That key selects the target through
   * ReflectionHelper.method. A second key, the same value XORed with a constant, is split back
   * into a short and a 48-bit long for the first two arguments. The target is called statically
   * with no receiver.
   */
  public static Object invokeBytes(byte[] data, short initValue, long seed, CallContext ctx) throws Throwable {
    // seed << 16 >>> 16 clears the top 16 bits of seed, so they never overlap initValue's bits.
    long base = (long) initValue << 48 | seed << 16 >>> 16;
    long seed2 = base ^ 0x2492087e0b88L;
    // (short) (seed2 >>> 48) and seed2 << 16 >>> 16 split the key the same way that
    // reportUnexpectedToken later joins such halves back together.
    Object[] args = ReflectionHelper.args((short) (int) (seed2 >>> 48), seed2 << 16 >>> 16, data, ctx, null);
    Method method = ReflectionHelper.method(2145348204561623167L, base);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
  }

  /**
   * Uses the same key packing as invokeBytes, but the arguments carry a new ReflectiveCall built
   * from fieldName, the split second key and ctx. The reflective call's result is cast to
   * ReflectiveCall, and a field resolved through ReflectionHelper.field is read from it and cast
   * to String. Any other return type from the target therefore ends in a ClassCastException here.
   */
  public static Object invokeAndLookup(short initValue, long seed, byte[] data, CallContext ctx, String fieldName) throws Throwable {
    long base = (long) initValue << 48 | seed << 16 >>> 16;
    long seed2 = base ^ 0x6f063406ebedL;
    Object[] args = ReflectionHelper.args(base ^ 0xe8ecb9f4dddL, data, new ReflectiveCall(fieldName, (short) (int) (seed2 >>> 48), seed2 << 16 >>> 16, ctx));
    Method method = ReflectionHelper.method(1264937795143457474L, base);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
    ReflectiveCall call = (ReflectiveCall) result;
    return (String) ReflectionHelper.field(1264386593879542260L, base).get(call);
  }

  /**
   * Derives three keys from seed by XOR with distinct constants; unlike the other entry points, no
   * short half is mixed in. seedB and a new CallChain holding contexts, seedA and ctx go to a
   * static target chosen by seed. The CallChain that target returns becomes the receiver of a
   * second reflective call that takes only seedC, and that call's result is returned.
   */
  public static Object invokeVarargs(byte[] data, CallContext ctx, long seed, CallContext... contexts) throws Throwable {
    long seedA = seed ^ 0x167245abd696L;
    long seedB = seed ^ 0x7bf19de26430L;
    long seedC = seed ^ 0x61f1202156a1L;
    Object[] args = ReflectionHelper.args(seedB, data, new CallChain(contexts, seedA, ctx));
    Method method = ReflectionHelper.method(4062391201901376303L, seed);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
    CallChain chain = (CallChain) result;
    Object[] chainArgs = ReflectionHelper.args(seedC);
    Method chainMethod = ReflectionHelper.method(4062580517068771677L, seed);
    try {
      return chainMethod.invoke(chain, chainArgs);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
  }

  // Reads the document into the handler; a ParseInterruptedException ends parsing quietly
  // and the handler is returned as it is.
  private static JsonHandler parseDocument(long seedA, byte[] data, JsonHandler handler) throws Throwable {
    // fieldKey is the first argument of the only reflective call in this method, while the method
    // itself is resolved with seedA.
    long fieldKey = seedA ^ 0x359b45bdd2a2L;
    // Read once per call. A non-null value makes this method create the parser and close it again
    // without reading a single token.
    AgreementSettings[] settings = SettingsHolder.current();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      JsonParser current;
      // These labels take the place of try-with-resources: closeParser is left early when settings
      // are present, parsed is left after a normal read, and both paths reach the close near the
      // end.
      closeParser: {
        parsed: {
          try {
            Throwable failure;
            try {
              current = parser;
              if (settings != null) {
                break closeParser;
              }
              try {
                // An empty document yields null here, so the handler comes back untouched after
                // the parser is closed.
                if (current.nextToken() != null) {
                  // The argument order matches parseObjectField (seed, name, parser, handler),
                  // with null as the name of the top-level value.
                  Object[] args = ReflectionHelper.args(fieldKey, null, parser, handler);
                  Method method = ReflectionHelper.method(6652307788811500230L, seedA);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                  }
                }
                break parsed;
              } catch (Throwable error) {
                failure = error;
              }
            } catch (Throwable error) {
              try {
                // propagate returns its argument, so this throw rethrows the error itself, and the
                // catch just below stores it as failure.
                throw propagate(error);
              } catch (Throwable rethrown) {
                failure = rethrown;
              }
            }
            throw propagate(failure);
          } catch (Throwable failure) {
            suppress: {
              Throwable closeError;
              attach: {
                JsonParser toClose;
                closeNow: {
                  try {
                    // With a non-positive seedA the parser is left as it is and the failure is
                    // rethrown at once.
                    if (seedA <= 0L) {
                      break suppress;
                    }
                    toClose = parser;
                    if (settings != null) {
                      break closeNow;
                    }
                    // A null parser leaves nothing to close.
                    if (toClose == null) {
                      break suppress;
                    }
                  } catch (Throwable error) {
                    throw propagate(error);
                  }
                  try {
                    toClose = parser;
                  } catch (Throwable error) {
                    closeError = error;
                    break attach;
                  }
                }
                try {
                  toClose.close();
                  break suppress;
                } catch (Throwable error) {
                  closeError = error;
                }
              }
              // Reached only when close() threw; a clean close leaves through break suppress
              // without touching failure.
              failure.addSuppressed(closeError);
            }
            throw failure;
          }
        }
        current = parser;
      }
      try {
        // On the normal path the parser is closed here. With settings present, current already
        // holds the parser that was assigned at the end of closeParser.
        if (settings == null) {
          if (current == null) {
            return handler;
          }
          current = parser;
        }
      } catch (Throwable error) {
        throw propagate(error);
      }
      current.close();
    } catch (ParseInterruptedException interrupted) {
      // the handler stopped the parse
    }
    // Reached both after a full read and after a ParseInterruptedException from a nested step, so
    // the return value is the same handler either way.
    return handler;
  }

  // Expects START_OBJECT: if the handler accepts the object its entries are walked, otherwise
  // the subtree is skipped; then expects END_OBJECT and lets the handler confirm it.
  private static void parseObjectField(long seedA, String fieldName, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      // Each key is seedA XORed with a fixed constant: beginKey and endKey go to the two handler
      // calls, entriesKey to the entry walk, and reportKey to the mismatch report.
      long beginKey = seedA ^ 0x5a05d8b4a340L;
      long entriesKey = seedA ^ 0x7aa46c896075L;
      long endKey = seedA ^ 0x9a6949a12bfL;
      long reportKey = seedA ^ 0x448df374850bL;
      // reportKey is passed as its top 16 bits and its low 48 bits, in the order
      // reportUnexpectedToken declares, and that method joins them back; for 0x0003000000000007
      // the halves are 3 and 7.
      int reportHigh = (int) (reportKey >>> 48);
      long reportLow = reportKey << 16 >>> 16;
      AgreementSettings[] settings = SettingsHolder.current();
      JsonToken token = parser.currentToken();
      AgreementSettings[] activeSettings = settings;
      JsonToken startToken;
      // These labels replace nested ifs: reportStart receives a token to report, startMismatch
      // covers a first token that is not START_OBJECT, and the relay labels only pass a caught
      // IOException outward unchanged.
      reportStart: {
        IOException failure;
        startMismatch: {
          IOException error;
          IOException fault;
          relaySecond: {
            IOException issue;
            relayFirst: {
              try {
                // if (false) never runs. It only keeps the catch clause for IOException legal in
                // Java, which requires that the try block be able to throw that checked type.
                if (false) {
                  throw (IOException) null;
                }
                startToken = token;
                // With settings present, the current token is reported without any check, whatever
                // it is.
                if (activeSettings != null) {
                  break reportStart;
                }
                if (startToken != JsonToken.START_OBJECT) {
                  break startMismatch;
                }
              } catch (IOException caught) {
                try {
                  throw propagate(caught);
                } catch (IOException rethrown) {
                  issue = rethrown;
                  break relayFirst;
                }
              }
              afterBody: {
                skipBody: {
                  try {
                    try {
                      Object[] args = ReflectionHelper.args(fieldName, beginKey);
                      Method method = ReflectionHelper.method(-8145694535136971967L, seedA);
                      boolean accepted;
                      try {
                        // The handler's answer decides whether the object's contents are visited.
                        // The result is unboxed, so the call must return a non-null Boolean.
                        accepted = (Boolean) method.invoke(handler, args);
                      } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                      }
                      if (!accepted) {
                        break skipBody;
                      }
                    } catch (IOException caught) {
                      issue = caught;
                      break relayFirst;
                    }
                    // Moves past START_OBJECT, so the entry walk starts on the first FIELD_NAME,
                    // or on END_OBJECT for {}.
                    parser.nextToken();
                    // The argument order matches parseObjectEntries (seed, parser, handler).
                    Object[] args = ReflectionHelper.args(entriesKey, parser, handler);
                    Method method = ReflectionHelper.method(-8145651734659976786L, seedA);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (activeSettings == null) {
                      break afterBody;
                    }
                  } catch (IOException caught) {
                    error = caught;
                    break relaySecond;
                  }
                }
                try {
                  // A rejected object is skipped with skipChildren, which leaves the parser on the
                  // matching END_OBJECT, so the end check below still passes and the end callback
                  // still runs.
                  parser.skipChildren();
                } catch (IOException caught) {
                  fault = caught;
                  throw propagate(fault);
                }
              }
              // Re-read because the entry walk or skipChildren has moved the parser; the token
              // read on entry would still be START_OBJECT.
              token = parser.currentToken();
              JsonToken endToken;
              reportEnd: {
                endMismatch: {
                  IOException caught;
                  IOException rethrown;
                  relayEndSecond: {
                    IOException pending;
                    relayEndFirst: {
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        endToken = token;
                        if (activeSettings != null) {
                          break reportEnd;
                        }
                        // Any other token, for example END_ARRAY, on which the entry walk also
                        // stops, goes to the report instead of the end callback.
                        if (endToken != JsonToken.END_OBJECT) {
                          break endMismatch;
                        }
                      } catch (IOException raised) {
                        try {
                          throw propagate(raised);
                        } catch (IOException innerFault) {
                          pending = innerFault;
                          break relayEndFirst;
                        }
                      }
                      endRejected: {
                        try {
                          try {
                            Object[] args = ReflectionHelper.args(fieldName, endKey);
                            Method method = ReflectionHelper.method(-8145545772730963594L, seedA);
                            boolean accepted;
                            try {
                              // Same boolean contract as the begin call, except that false here
                              // stops the whole parse.
                              accepted = (Boolean) method.invoke(handler, args);
                            } catch (InvocationTargetException raised) {
                              throw raised.getTargetException();
                            }
                            if (!accepted) {
                              break endRejected;
                            }
                          } catch (IOException raised) {
                            pending = raised;
                            break relayEndFirst;
                          }
                          // Steps past END_OBJECT so that the caller resumes on the next field
                          // name or closing token.
                          parser.nextToken();
                          if (activeSettings == null) {
                            return;
                          }
                        } catch (IOException raised) {
                          caught = raised;
                          break relayEndSecond;
                        }
                      }
                      try {
                        // ParseInterruptedException is an IOException, so the catch right after it
                        // receives the exception and rethrows it unchanged; parseDocument then
                        // ends the parse quietly.
                        throw new ParseInterruptedException();
                      } catch (IOException raised) {
                        rethrown = raised;
                        throw propagate(rethrown);
                      }
                    }
                    try {
                      throw propagate(pending);
                    } catch (IOException raised) {
                      caught = raised;
                    }
                  }
                  try {
                    throw propagate(caught);
                  } catch (IOException pending) {
                    rethrown = pending;
                  }
                  throw propagate(rethrown);
                }
                endToken = token;
              }
              JsonToken reportedToken = endToken;
              try {
                // Reports the token that stood where END_OBJECT was expected.
                Object[] args = ReflectionHelper.args((short) reportHigh, reportedToken, reportLow);
                Method method = ReflectionHelper.method(-8145473440254035185L, seedA);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                if (activeSettings != null) {
                  break startMismatch;
                }
                return;
              } catch (IOException caught) {
                failure = caught;
                throw propagate(failure);
              }
            }
            try {
              throw propagate(issue);
            } catch (IOException caught) {
              error = caught;
            }
          }
          try {
            throw propagate(error);
          } catch (IOException issue) {
            fault = issue;
          }
          throw propagate(fault);
        }
        try {
          if (false) {
            throw (IOException) null;
          }
          startToken = token;
          break reportStart;
        } catch (IOException error) {
          failure = error;
        }
        throw propagate(failure);
      }
      // Reached when the first token is not START_OBJECT, or when settings are present; the token
      // found on entry is reported.
      JsonToken reportedToken = startToken;
      Object[] args = ReflectionHelper.args((short) reportHigh, reportedToken, reportLow);
      Method method = ReflectionHelper.method(-8145473440254035185L, seedA);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared) {
      // rethrowUnchecked throws the original Throwable unwrapped, so checked exceptions other than
      // IOException also leave this method despite its throws clause.
      throw rethrowUnchecked(undeclared);
    }
  }

  // Walks the entries of an object: each field name is followed by its value, until an
  // END_OBJECT or END_ARRAY token; any other token is reported as unexpected.
  private static void parseObjectEntries(long seedA, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      // valueKey goes to the value step together with each field, and reportKey is split for the
      // mismatch report in the same way as in parseObjectField.
      long valueKey = seedA ^ 0x7ad22a4b2f6fL;
      long reportKey = seedA ^ 0x3e299ffde57eL;
      int reportHigh = (int) (reportKey >>> 48);
      long reportLow = reportKey << 16 >>> 16;
      AgreementSettings[] settings = SettingsHolder.current();
      AgreementSettings[] activeSettings;
      do {
        // Re-read at the top of every pass, so whatever the value call consumed is reflected
        // before the token is tested.
        JsonToken token = parser.currentToken();
        nextEntry: {
          IOException failure;
          IOException error;
          relayThird: {
            IOException fault;
            relaySecond: {
              IOException issue;
              relayFirst: {
                if (token == JsonToken.FIELD_NAME) {
                  // The name is read while the parser is still on FIELD_NAME; nextToken then moves
                  // onto the value, which is the token the value call receives.
                  String fieldName = parser.currentName();
                  try {
                    parser.nextToken();
                    // The argument order matches parseValue (name, parser, seed, handler).
                    Object[] args = ReflectionHelper.args(fieldName, parser, valueKey, handler);
                    Method method = ReflectionHelper.method(-1260744822854149508L, seedA);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    activeSettings = settings;
                    // With a non-negative seedA and settings present, the walk returns after this
                    // one entry. Without settings, the loop goes on to the next token whatever the
                    // sign of seedA.
                    if (seedA >= 0L) {
                      if (activeSettings != null) {
                        return;
                      }
                      activeSettings = settings;
                    }
                    // continue in a do-while jumps to the loop condition, so activeSettings is
                    // still checked before the next pass.
                    if (seedA < 0L) {
                      continue;
                    }
                    if (activeSettings == null) {
                      break nextEntry;
                    }
                  } catch (IOException caught) {
                    try {
                      throw propagate(caught);
                    } catch (IOException rethrown) {
                      issue = rethrown;
                      break relayFirst;
                    }
                  }
                }
                JsonToken checkedToken;
                reportToken: {
                  JsonToken expectedToken;
                  compare: {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        // END_OBJECT is tried first. With a non-negative seedA and no settings,
                        // END_ARRAY is tried next, so either closing token ends the walk and is
                        // left for the caller to consume.
                        checkedToken = token;
                        expectedToken = JsonToken.END_OBJECT;
                        // A negative seedA or present settings jump to the comparison at the end
                        // of compare, where END_OBJECT is the only accepted token.
                        if (seedA < 0L || settings != null) {
                          break compare;
                        }
                      } catch (IOException caught) {
                        issue = caught;
                        break relayFirst;
                      }
                      // Example: for {} the caller has already stepped past START_OBJECT, so the
                      // first token here is END_OBJECT and the walk returns without calling the
                      // handler.
                      if (checkedToken == expectedToken) {
                        return;
                      }
                    } catch (IOException caught) {
                      fault = caught;
                      break relaySecond;
                    }
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        checkedToken = token;
                        if (settings != null) {
                          break reportToken;
                        }
                      } catch (IOException caught) {
                        failure = caught;
                        break relayThird;
                      }
                      expectedToken = JsonToken.END_ARRAY;
                    } catch (IOException caught) {
                      error = caught;
                      throw propagate(error);
                    }
                  }
                  try {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      // With settings present this check never returns, so the token always goes
                      // to the report.
                      if (checkedToken == expectedToken && settings == null) {
                        return;
                      }
                    } catch (IOException caught) {
                      throw propagate(caught);
                    }
                    checkedToken = token;
                  } catch (IOException caught) {
                    throw propagate(caught);
                  }
                }
                // Reached with a token that is neither FIELD_NAME nor an accepted closing token,
                // such as a bare number where a field name should be.
                JsonToken reportedToken = checkedToken;
                Object[] args = ReflectionHelper.args((short) reportHigh, reportedToken, reportLow);
                Method method = ReflectionHelper.method(-1260992827193681030L, seedA);
                try {
                  method.invoke(null, args);
                  // break nextEntry goes back to the loop condition instead of returning.
                  break nextEntry;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              try {
                throw propagate(issue);
              } catch (IOException caught) {
                fault = caught;
              }
            }
            try {
              throw propagate(fault);
            } catch (IOException issue) {
              failure = issue;
            }
          }
          try {
            throw propagate(failure);
          } catch (IOException fault) {
            error = fault;
          }
          throw propagate(error);
        }
        // The loop repeats only while settings are absent; with settings present it makes a single
        // pass.
        activeSettings = settings;
      } while (activeSettings == null);
    } catch (Throwable undeclared) {
      // As in parseObjectField, any Throwable leaves unwrapped through rethrowUnchecked.
      throw rethrowUnchecked(undeclared);
    }
  }

  // Hands a scalar value's text to the handler, recurses into objects and arrays,
  // and fails on any other token.
  private static void parseValue(String propertyName, JsonParser parser, long seedA, JsonHandler handler) throws IOException {
    try {
      // scalarKey is split into a short and a 48-bit long for the handler's scalar call; objectKey
      // and arrayKey are passed whole, and arrayKey uses the same constant as elementKey in
      // parseArray.
      long scalarKey = seedA ^ 0x92fa04376d3L;
      int scalarHigh = (int) (scalarKey >>> 48);
      long scalarLow = scalarKey << 16 >>> 16;
      long objectKey = seedA ^ 0x7646c24f1aL;
      long arrayKey = seedA ^ 0x7d5114fef3baL;
      AgreementSettings[] settings = SettingsHolder.current();
      JsonToken token = parser.currentToken();
      AgreementSettings[] activeSettings = settings;
      JsonToken checkedToken;
      scalarDone: {
        notScalar: {
          IOException failure;
          IOException error;
          relaySecond: {
            IOException fault;
            relayFirst: {
              try {
                if (false) {
                  throw (IOException) null;
                }
                checkedToken = token;
                // With settings present, the scalar test and the scalar callback are skipped and
                // control moves to the object and array dispatch below.
                if (activeSettings != null) {
                  break scalarDone;
                }
                // Jackson's isScalarValue covers strings, numbers, true, false and null, so JSON
                // null also reaches the handler, as the text null.
                if (!checkedToken.isScalarValue()) {
                  break notScalar;
                }
              } catch (IOException issue) {
                try {
                  throw propagate(issue);
                } catch (IOException caught) {
                  fault = caught;
                  break relayFirst;
                }
              }
              scalarRejected: {
                try {
                  try {
                    // getText returns the token's text, so numbers and booleans reach the handler
                    // as strings; for example, 42 arrives as "42".
                    Object[] args = ReflectionHelper.args((short) scalarHigh, propertyName, parser.getText(), scalarLow);
                    Method method = ReflectionHelper.method(-4473788996380032597L, seedA);
                    boolean accepted;
                    try {
                      accepted = (Boolean) method.invoke(handler, args);
                    } catch (InvocationTargetException issue) {
                      throw issue.getTargetException();
                    }
                    // Unlike the object and array steps, rejecting a scalar stops the whole parse
                    // through ParseInterruptedException instead of skipping the value.
                    if (!accepted) {
                      break scalarRejected;
                    }
                  } catch (IOException issue) {
                    fault = issue;
                    break relayFirst;
                  }
                  // Moves past the scalar, which leaves the parser on the next field name or
                  // closing token for the caller's loop.
                  parser.nextToken();
                  if (activeSettings == null) {
                    return;
                  }
                } catch (IOException issue) {
                  failure = issue;
                  break relaySecond;
                }
              }
              try {
                throw new ParseInterruptedException();
              } catch (IOException issue) {
                error = issue;
                throw propagate(error);
              }
            }
            try {
              throw propagate(fault);
            } catch (IOException issue) {
              failure = issue;
            }
          }
          try {
            throw propagate(failure);
          } catch (IOException fault) {
            error = fault;
          }
          throw propagate(error);
        }
        checkedToken = token;
      }
      reportToken: {
        JsonToken expectedToken;
        compare: {
          IOException failure;
          IOException error;
          relaySecond: {
            notObject: {
              IOException fault;
              relayFirst: {
                try {
                  if (false) {
                    throw (IOException) null;
                  }
                  // Start of the object and array dispatch: START_OBJECT is tested first and
                  // START_ARRAY second, and the shared comparison at the end of compare uses
                  // whichever expected token was set last.
                  expectedToken = JsonToken.START_OBJECT;
                  // With a non-positive seedA or settings present, control jumps straight to the
                  // shared comparison with START_OBJECT as the expected token.
                  if (seedA <= 0L || activeSettings != null) {
                    break compare;
                  }
                  if (checkedToken != expectedToken) {
                    break notObject;
                  }
                } catch (IOException issue) {
                  try {
                    throw propagate(issue);
                  } catch (IOException caught) {
                    fault = caught;
                    break relayFirst;
                  }
                }
                try {
                  try {
                    // The argument order (seed, name, parser, handler) matches both
                    // parseObjectField and parseArray.
                    Object[] args = ReflectionHelper.args(objectKey, propertyName, parser, handler);
                    Method method = ReflectionHelper.method(-4473891522129696898L, seedA);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException issue) {
                      throw issue.getTargetException();
                    }
                    if (activeSettings != null) {
                      break notObject;
                    }
                    return;
                  } catch (IOException issue) {
                    fault = issue;
                  }
                } catch (IOException issue) {
                  failure = issue;
                  break relaySecond;
                }
              }
              try {
                throw propagate(fault);
              } catch (IOException issue) {
                failure = issue;
                break relaySecond;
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
                checkedToken = token;
                if (seedA < 0L) {
                  return;
                }
                if (activeSettings != null) {
                  break reportToken;
                }
              } catch (IOException fault) {
                failure = fault;
                break relaySecond;
              }
              expectedToken = JsonToken.START_ARRAY;
              break compare;
            } catch (IOException fault) {
              error = fault;
              throw propagate(error);
            }
          }
          try {
            throw propagate(failure);
          } catch (IOException fault) {
            error = fault;
          }
          throw propagate(error);
        }
        IOException failure;
        try {
          // A matching token is handed on with arrayKey; the return follows only when settings are
          // absent.
          if (checkedToken == expectedToken) {
            Object[] args = ReflectionHelper.args(arrayKey, propertyName, parser, handler);
            Method method = ReflectionHelper.method(-4472615681901183123L, seedA);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            if (activeSettings == null) {
              return;
            }
          }
        } catch (IOException error) {
          try {
            throw propagate(error);
          } catch (IOException fault) {
            failure = fault;
            throw propagate(failure);
          }
        }
        try {
          if (false) {
            throw (IOException) null;
          }
          checkedToken = token;
          break reportToken;
        } catch (IOException error) {
          failure = error;
        }
        throw propagate(failure);
      }
      // Any remaining token, such as END_ARRAY where a value was expected, ends in the error call,
      // whose message is a fixed prefix followed by the token's enum name.
      String tokenName = checkedToken.name();
      // The prefix comes from decryptString. Its third argument is seedA cast to int, so the
      // selected slot depends on the low 16 bits of seedA.
      Object[] args = ReflectionHelper.args(decryptString(1882034130 - (char) -29136, -1882034130 - -31675, (int) seedA) + tokenName);
      // The single String argument matches throwParseError's parameter list.
      Method method = ReflectionHelper.method(-4472548484427885603L, seedA);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared) {
      // Any Throwable leaves unwrapped, as in the other parse steps.
      throw rethrowUnchecked(undeclared);
    }
  }

  // Expects START_ARRAY: if the handler accepts the array each element is parsed as a value,
  // otherwise the subtree is skipped; then expects END_ARRAY and lets the handler confirm it.
  private static void parseArray(long seedA, String arrayName, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      // Keys are built as in parseObjectField; elementKey is passed to the value step with each
      // element.
      long beginKey = seedA ^ 0x4b1130cc71bcL;
      long elementKey = seedA ^ 0x7d5114fef3baL;
      long endKey = seedA ^ 0x9a2c40f6a69L;
      long reportKey = seedA ^ 0x39aaa14839abL;
      int reportHigh = (int) (reportKey >>> 48);
      long reportLow = reportKey << 16 >>> 16;
      AgreementSettings[] settings = SettingsHolder.current();
      JsonToken token = parser.currentToken();
      AgreementSettings[] activeSettings = settings;
      JsonToken startToken;
      reportStart: {
        IOException failure;
        startMismatch: {
          IOException error;
          IOException fault;
          relayFirst: {
            try {
              if (false) {
                throw (IOException) null;
              }
              startToken = token;
              if (activeSettings != null) {
                break reportStart;
              }
              if (startToken != JsonToken.START_ARRAY) {
                break startMismatch;
              }
            } catch (IOException issue) {
              try {
                throw propagate(issue);
              } catch (IOException caught) {
                error = caught;
                break relayFirst;
              }
            }
            afterBody: {
              elementsDone: {
                skipBody: {
                  try {
                    try {
                      // This begin call passes the key before the name, the reverse of the order
                      // in the object step's begin call.
                      Object[] args = ReflectionHelper.args(beginKey, arrayName);
                      Method method = ReflectionHelper.method(3626975414049812073L, seedA);
                      boolean accepted;
                      try {
                        accepted = (Boolean) method.invoke(handler, args);
                      } catch (InvocationTargetException issue) {
                        throw issue.getTargetException();
                      }
                      if (!accepted) {
                        break skipBody;
                      }
                    } catch (IOException issue) {
                      error = issue;
                      break relayFirst;
                    }
                    // Moves onto the first element, or onto END_ARRAY for [].
                    parser.nextToken();
                  } catch (IOException issue) {
                    fault = issue;
                    throw propagate(fault);
                  }
                  elements:
                  while (true) {
                    // Each pass hands the current element to the value step, and the loop ends
                    // once the parser stands on END_ARRAY.
                    if (parser.currentToken() != JsonToken.END_ARRAY) {
                      IOException issue;
                      try {
                        // null fills the name slot because array elements have no field name; the
                        // order matches parseValue (name, parser, seed, handler).
                        Object[] args = ReflectionHelper.args(null, parser, elementKey, handler);
                        Method method = ReflectionHelper.method(3627060987723007657L, seedA);
                        try {
                          method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                          throw caught.getTargetException();
                        }
                      } catch (IOException caught) {
                        issue = caught;
                        throw propagate(issue);
                      }
                      while (true) {
                        try {
                          if (false) {
                            throw (IOException) null;
                          }
                          // Without settings the loop always returns to the END_ARRAY check; with
                          // settings and a positive seedA it jumps to the end check after the
                          // first element.
                          AgreementSettings[] loopSettings = activeSettings;
                          if (seedA > 0L) {
                            if (loopSettings != null) {
                              break afterBody;
                            }
                            loopSettings = activeSettings;
                          }
                          if (loopSettings == null) {
                            continue elements;
                          }
                        } catch (IOException caught) {
                          issue = caught;
                          break;
                        }
                        if (seedA > 0L) {
                          break elements;
                        }
                      }
                      throw propagate(issue);
                    }
                    // END_ARRAY was reached, so skipChildren, which is only for a rejected array,
                    // is skipped.
                    break elementsDone;
                  }
                }
                // For a rejected array, skipChildren leaves the parser on the matching END_ARRAY,
                // so the end callback still runs.
                parser.skipChildren();
              }
              // Re-read so that the end check sees END_ARRAY and not the START_ARRAY read on
              // entry.
              token = parser.currentToken();
            }
            JsonToken endToken;
            reportEnd: {
              endMismatch: {
                IOException issue;
                IOException caught;
                relayEndSecond: {
                  IOException rethrown;
                  relayEndFirst: {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      endToken = token;
                      if (activeSettings != null) {
                        break reportEnd;
                      }
                      if (endToken != JsonToken.END_ARRAY) {
                        break endMismatch;
                      }
                    } catch (IOException pending) {
                      try {
                        throw propagate(pending);
                      } catch (IOException raised) {
                        rethrown = raised;
                        break relayEndFirst;
                      }
                    }
                    endRejected: {
                      try {
                        try {
                          Object[] args = ReflectionHelper.args(arrayName, endKey);
                          Method method = ReflectionHelper.method(3627219675658826959L, seedA);
                          boolean accepted;
                          try {
                            accepted = (Boolean) method.invoke(handler, args);
                          } catch (InvocationTargetException pending) {
                            throw pending.getTargetException();
                          }
                          // false here stops the whole parse through ParseInterruptedException.
                          if (!accepted) {
                            break endRejected;
                          }
                        } catch (IOException pending) {
                          rethrown = pending;
                          break relayEndFirst;
                        }
                        // Steps past END_ARRAY so that the enclosing loop resumes on the next
                        // token.
                        parser.nextToken();
                        if (activeSettings == null) {
                          return;
                        }
                      } catch (IOException pending) {
                        issue = pending;
                        break relayEndSecond;
                      }
                    }
                    try {
                      throw new ParseInterruptedException();
                    } catch (IOException pending) {
                      caught = pending;
                      throw propagate(caught);
                    }
                  }
                  try {
                    throw propagate(rethrown);
                  } catch (IOException pending) {
                    issue = pending;
                  }
                }
                try {
                  throw propagate(issue);
                } catch (IOException rethrown) {
                  caught = rethrown;
                }
                throw propagate(caught);
              }
              endToken = token;
            }
            JsonToken reportedToken = endToken;
            try {
              // Reports the token found where END_ARRAY was expected.
              Object[] args = ReflectionHelper.args((short) reportHigh, reportedToken, reportLow);
              Method method = ReflectionHelper.method(3626816307740788655L, seedA);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException issue) {
                throw issue.getTargetException();
              }
              if (activeSettings != null) {
                break startMismatch;
              }
              return;
            } catch (IOException issue) {
              failure = issue;
              throw propagate(failure);
            }
          }
          try {
            throw propagate(error);
          } catch (IOException issue) {
            fault = issue;
          }
          throw propagate(fault);
        }
        try {
          if (false) {
            throw (IOException) null;
          }
          startToken = token;
          break reportStart;
        } catch (IOException error) {
          failure = error;
        }
        throw propagate(failure);
      }
      // Same as the start report in parseObjectField, with START_ARRAY as the expected first
      // token.
      JsonToken reportedToken = startToken;
      Object[] args = ReflectionHelper.args((short) reportHigh, reportedToken, reportLow);
      Method method = ReflectionHelper.method(3626816307740788655L, seedA);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  // Fails with a message that ends with the name of the unexpected token.
  private static void reportUnexpectedToken(short seedHigh, JsonToken unexpected, long seedLow) throws IOException {
    try {
      // Joins the halves the callers split off: the short fills bits 48 to 63 and the low 48 bits
      // of seedLow fill the rest. A key of 0xFFFF000000000009, split into -1 and 9, comes back
      // unchanged.
      long seed = (long) seedHigh << 48 | seedLow << 16 >>> 16;
      String tokenName = unexpected.name();
      // The message is a decoded prefix followed by the token's enum name; the slot depends on the
      // low 16 bits of the rebuilt seed.
      Object[] args = ReflectionHelper.args(decryptString(-979617180 - 28338, -979617180 + -(char) -18911, (int) seed) + tokenName);
      // The target takes a single String, the same shape as throwParseError.
      Method method = ReflectionHelper.method(864431790499043788L, seed);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * The only place in this class that creates a JsonSyntaxException; it always throws and never
   * returns normally.
   */
  private static void throwParseError(String message) throws IOException {
    throw new JsonSyntaxException(message);
  }

  /**
   * Identity function: every throw propagate(x) rethrows x itself, so the relay catches throughout
   * this class pass the same exception object outward without wrapping it.
   */
  private static Throwable propagate(Throwable error) {
    return error;
  }

  /**
   * Returns the string at a slot of decodedStrings after a second keyed decoding and caches the
   * result in internCache. The slot is the low 16 bits of k0 ^ k2 ^ 0xFFFFC4E8 and must fall
   * inside the two-entry table. k1 ^ k2 supplies two key bytes, and each is reduced by a mask
   * looked up from the low byte of the string's first character. Characters alternate between the
   * even and odd keys, and each key is rotated and mixed with the output after every use.
   */
  @SuppressWarnings("SameParameterValue")
  private static String decryptString(int k0, int k1, int k2) {
    int slot = (k0 ^ k2 ^ 0xFFFFC4E8) & 0xFFFF;
    // Only the first call for a slot does the decoding; later calls return the cached string
    // directly.
    if (internCache[slot] == null) {
      String src = decodedStrings[slot];
      // toCharArray returns a new array, so decoding in place leaves decodedStrings unchanged.
      char[] chars = src.toCharArray();
      // The mask is picked from the first character before that character is decoded, using only
      // its low byte, so the 256 cases cover every input.
      int mask = switch (chars[0] & 0xFF) {
        case 0 -> 221;
        case 1 -> 229;
        case 2 -> 61;
        case 3 -> 23;
        case 4 -> 105;
        case 5 -> 158;
        case 6 -> 225;
        case 7 -> 49;
        case 8 -> 2;
        case 9 -> 223;
        case 10 -> 189;
        case 11 -> 237;
        case 12 -> 212;
        case 13 -> 214;
        case 14 -> 148;
        case 15 -> 153;
        case 16 -> 195;
        case 17 -> 174;
        case 18 -> 65;
        case 19 -> 44;
        case 20 -> 235;
        case 21 -> 112;
        case 22 -> 157;
        case 23 -> 22;
        case 24 -> 224;
        case 25 -> 147;
        case 26 -> 25;
        case 27 -> 40;
        case 28 -> 69;
        case 29 -> 47;
        case 30 -> 218;
        case 31 -> 103;
        case 32 -> 191;
        case 33 -> 145;
        case 34 -> 107;
        case 35 -> 50;
        case 36 -> 206;
        case 37 -> 239;
        case 38 -> 86;
        case 39 -> 181;
        case 40 -> 146;
        case 41 -> 156;
        case 42 -> 144;
        case 43 -> 96;
        case 44 -> 238;
        case 45 -> 122;
        case 46 -> 227;
        case 47 -> 34;
        case 48 -> 16;
        case 49 -> 97;
        case 50 -> 101;
        case 51 -> 52;
        case 52 -> 75;
        case 53 -> 151;
        case 54 -> 254;
        case 55 -> 177;
        case 56 -> 76;
        case 57 -> 248;
        case 58 -> 85;
        case 59 -> 113;
        case 60 -> 90;
        case 61 -> 64;
        case 62 -> 207;
        case 63 -> 21;
        case 64 -> 74;
        case 65 -> 13;
        case 66 -> 141;
        case 67 -> 184;
        case 68 -> 161;
        case 69 -> 176;
        case 70 -> 242;
        case 71 -> 208;
        case 72 -> 10;
        case 73 -> 231;
        case 74 -> 15;
        case 75 -> 253;
        case 76 -> 92;
        case 77 -> 149;
        case 78 -> 178;
        case 79 -> 111;
        case 80 -> 28;
        case 81 -> 139;
        case 82 -> 124;
        case 83 -> 154;
        case 84 -> 63;
        case 85 -> 247;
        case 86 -> 180;
        case 87 -> 18;
        case 88 -> 250;
        case 89 -> 182;
        case 90 -> 89;
        case 91 -> 11;
        case 92 -> 78;
        case 93 -> 138;
        case 94 -> 233;
        case 95 -> 33;
        case 96 -> 114;
        case 97 -> 203;
        case 98 -> 102;
        case 99 -> 201;
        case 100 -> 243;
        case 101 -> 255;
        case 102 -> 165;
        case 103 -> 5;
        case 104 -> 163;
        case 105 -> 20;
        case 106 -> 160;
        case 107 -> 38;
        case 108 -> 192;
        case 109 -> 53;
        case 110 -> 37;
        case 111 -> 236;
        case 112 -> 42;
        case 113 -> 95;
        case 114 -> 241;
        case 115 -> 199;
        case 116 -> 43;
        case 117 -> 55;
        case 118 -> 167;
        case 119 -> 71;
        case 120 -> 150;
        case 121 -> 120;
        case 122 -> 140;
        case 123 -> 8;
        case 124 -> 59;
        case 125 -> 24;
        case 126 -> 134;
        case 127 -> 51;
        case 128 -> 88;
        case 129 -> 196;
        case 130 -> 118;
        case 131 -> 246;
        case 132 -> 135;
        case 133 -> 87;
        case 134 -> 190;
        case 135 -> 1;
        case 136 -> 137;
        case 137 -> 7;
        case 138 -> 202;
        case 139 -> 175;
        case 140 -> 193;
        case 141 -> 179;
        case 142 -> 121;
        case 143 -> 217;
        case 144 -> 57;
        case 145 -> 185;
        case 146 -> 168;
        case 147 -> 3;
        case 148 -> 125;
        case 149 -> 41;
        case 150 -> 230;
        case 151 -> 30;
        case 152 -> 12;
        case 153 -> 116;
        case 154 -> 131;
        case 155 -> 130;
        case 156 -> 198;
        case 157 -> 209;
        case 158 -> 162;
        case 159 -> 115;
        case 160 -> 133;
        case 161 -> 106;
        case 162 -> 234;
        case 163 -> 210;
        case 164 -> 70;
        case 165 -> 93;
        case 166 -> 48;
        case 167 -> 166;
        case 168 -> 39;
        case 169 -> 200;
        case 170 -> 73;
        case 171 -> 72;
        case 172 -> 222;
        case 173 -> 215;
        case 174 -> 54;
        case 175 -> 58;
        case 176 -> 252;
        case 177 -> 66;
        case 178 -> 197;
        case 179 -> 56;
        case 180 -> 142;
        case 181 -> 36;
        case 182 -> 170;
        case 183 -> 187;
        case 184 -> 98;
        case 185 -> 126;
        case 186 -> 152;
        case 187 -> 83;
        case 188 -> 211;
        case 189 -> 27;
        case 190 -> 60;
        case 191 -> 32;
        case 192 -> 26;
        case 193 -> 79;
        case 194 -> 84;
        case 195 -> 205;
        case 196 -> 14;
        case 197 -> 91;
        case 198 -> 186;
        case 199 -> 127;
        case 200 -> 77;
        case 201 -> 62;
        case 202 -> 249;
        case 203 -> 213;
        case 204 -> 6;
        case 205 -> 132;
        case 206 -> 219;
        case 207 -> 188;
        case 208 -> 232;
        case 209 -> 68;
        case 210 -> 94;
        case 211 -> 110;
        case 212 -> 228;
        case 213 -> 19;
        case 214 -> 117;
        case 215 -> 155;
        case 216 -> 0;
        case 217 -> 216;
        case 218 -> 119;
        case 219 -> 171;
        case 220 -> 45;
        case 221 -> 159;
        case 222 -> 194;
        case 223 -> 9;
        case 224 -> 100;
        case 225 -> 109;
        case 226 -> 136;
        case 227 -> 172;
        case 228 -> 35;
        case 229 -> 220;
        case 230 -> 29;
        case 231 -> 251;
        case 232 -> 80;
        case 233 -> 244;
        case 234 -> 169;
        case 235 -> 164;
        case 236 -> 173;
        case 237 -> 99;
        case 238 -> 204;
        case 239 -> 129;
        case 240 -> 240;
        case 241 -> 226;
        case 242 -> 17;
        case 243 -> 104;
        case 244 -> 82;
        case 245 -> 245;
        case 246 -> 183;
        case 247 -> 81;
        case 248 -> 31;
        case 249 -> 4;
        case 250 -> 67;
        case 251 -> 128;
        case 252 -> 123;
        case 253 -> 143;
        case 254 -> 108;
        default -> 46;
      };
      int keyBits = k1 ^ k2;
      // Subtracting the mask and adding 256 to a negative result keeps each key in 0..255; for
      // example, a key byte of 16 with a mask of 20 gives -4, which wraps to 252.
      int evenKey = (keyBits & 0xFF) - mask;
      if (evenKey < 0) evenKey += 256;
      // (keyBits & 0xFFFF) >>> 8 takes the second-lowest byte of k1 ^ k2.
      int oddKey = ((keyBits & 0xFFFF) >>> 8) - mask;
      if (oddKey < 0) oddKey += 256;
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // (k >>> 3 | k << 5) & 0xFF rotates the 8-bit key right by three bits, so 1 becomes 32,
          // and XORing in the decoded character makes the next key at this parity depend on this
          // output.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
        }
      }
      // Interned so that equal strings share one instance, as in the static initializer's first
      // stage.
      internCache[slot] = new String(chars).intern();
    }
    return internCache[slot];
  }

  /**
   * Declared to return RuntimeException so callers can write throw rethrowUnchecked(e) and pass
   * the compiler's flow checks, but it never returns. The cast to T is erased, and T is inferred
   * as an unchecked type at the call sites, so checked exceptions pass through unchanged without a
   * matching throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
    throw (T) e;
  }
}
