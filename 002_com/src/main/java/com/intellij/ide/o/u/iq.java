/*
 * Runs a modal dialog flow for an iv target. It obtains a state object and an iS dialog, then uses
 * state checks and mode flags to decide whether to show an iF frame and read the user's answer.
 * Depending on that answer it either applies a result to every mapped request or validates a
 * request and shows a J message, and it finishes the dialog on most paths. Almost every call to
 * another member goes through reflection: vj.a packs the arguments, vj.d resolves a Method from a
 * numeric id plus the caller's key, and an InvocationTargetException is unwrapped so the callee's
 * own exception propagates. Text comes from the table a, filled at class load, and the cache b,
 * filled one slot at a time by a(int, int, int); checked exceptions escape through rethrow$.
 */
package com.intellij.ide.o.u;

import com.intellij.i.w.o;
import com.intellij.ide.asset.vj;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * @deprecated Do not use
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class iq implements iI {
  /**
   * Encoded entries filled once by the static initializer; a(int, int, int) reads a slot's entry
   * only the first time that slot is requested, after which the cache b answers.
   */
  private static final String[] a;
  /**
   * Cache parallel to a, allocated empty at the end of the initializer; once a slot holds interned
   * text it is returned as is on every later call, even when the seed or key arguments differ from
   * the first call.
   */
  private static final String[] b;

  static {
    // Collects results in order; count is the next free index, so the chunks of both passes
    // together may not exceed nine entries.
    String[] values = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // In data each chunk is preceded by one char giving its length; the first length is supplied
    // here instead, so position starts at -1 and the increment below lands on index 0.
    char chunkLength = '\u0015';
    int position = -1;
    outer:
    while (true) {
      // Seed of the first pass; the second pass uses 44, set at the reload point, and every char
      // of a chunk is XORed with the seed of its pass.
      int seed = 117;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // -1 marks the first pass and 0 the second; the switch uses it to decide whether running out
      // of data means moving to the second source or finishing.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int decoding;
        // A one-char chunk goes straight to the XOR step, while longer chunks check the bound
        // first; either way each char is XORed exactly once, because after every XOR decoding is
        // set back to 1 and the bound is rechecked.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            // cursor reaching limit means every char of the chunk has been XORed, so the finished
            // text is interned and stored.
            if (limit <= cursor) {
              String value = new String(buffer).intern();
              switch (currentPass) {
                // Second pass: store the value and, while data remains, read the next length char
                // and fall through to the reload below; when data is used up, publish values as a,
                // allocate the empty cache b and leave the initializer.
                case 0:
                  values[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  a = values;
                  b = new String[9];
                  break outer;
                // First pass: while chunks remain, restart the outer loop, which resets the seed
                // to 117; once done, switch data, its length and the first chunk length to the
                // second source and reset position for the reload below.
                default:
                  values[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0013';
                  position = -1;
                  break;
              }
              // Reload point for the second pass: step past the length char, cut the next chunk
              // and mark it as pass 0 with seed 44.
              seed = 44;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            // Bound not reached yet, so the loop goes around again into the XOR step for the char
            // at cursor.
            decoding = 0;
            continue;
          }
          int mask = xorSeed;
          char[] target = buffer;
          int offset = cursor;
          // XOR each character with the seed and a position-dependent table value
          while (true) {
            char current = target[offset];
            int tableValue;
            // The table value repeats every seven chars, so a char's key depends on both the pass
            // seed and its index modulo 7; with seed 117 the char at index 8 (8 % 7 = 1) is XORed
            // with 117 ^ 79 = 58.
            switch (cursor % 7) {
              case 0:
                tableValue = 112;
                break;
              case 1:
                tableValue = 79;
                break;
              case 2:
                tableValue = 99;
                break;
              case 3:
                tableValue = 31;
                break;
              case 4:
                tableValue = 82;
                break;
              case 5:
                tableValue = 41;
                break;
              default:
                tableValue = 18;
                break;
            }
            target[offset] = (char) (current ^ (mask ^ tableValue));
            cursor++;
            // Both seeds used, 117 and 44, are nonzero, so after one char control always returns
            // to the bound check.
            if (xorSeed != 0) {
              decoding = 1;
              break;
            }
            mask = xorSeed;
            target = buffer;
            offset = xorSeed;
          }
        }
      }
    }
  }

  /**
   * Entry point of the flow. With a nonzero C.o() flag, enabled is the state check itself; with
   * flag 0, a true check finishes the dialog and returns, and a false check is replaced by a
   * second static query. When enabled, a frame is shown and consent or the frame's exit code
   * decides whether a result is built and applied to every mapped request. The closing part reads
   * consent again, may validate a request and show a J message, then finishes the dialog.
   */
  @Override
  public void i(long key, iv target) {
    try {
      // Each derived key is the caller's key XORed with a fixed constant, so each callee gets a
      // distinct value that the same input key always reproduces.
      long stateKey = key ^ 0x473607c9b91fL;
      long dialogKey = key ^ 0x1249860d47a4L;
      long stateCheckKey = key ^ 0x33dee87c073L;
      long finishKey = key ^ 0x52f967eb9893L;
      // A packed key carries two values: >>> 48 keeps the top 16 bits as a short prefix, and << 16
      // >>> 16 clears them to leave a 48-bit key; for example 0x0001_0000_0000_0005 gives prefix 1
      // and key 5.
      long packedFallbackKey = key ^ 0x796c26c02a3cL;
      int fallbackPrefix = (int) (packedFallbackKey >>> 48);
      long fallbackKey = packedFallbackKey << 16 >>> 16;
      long frameKey = key ^ 0x495e682c8969L;
      long frameShowKey = key ^ 0x32e414c09d30L;
      long consentKey = key ^ 0x11fa19bfffb3L;
      long packedResultKey = key ^ 0x2082e84ed7f3L;
      int resultPrefix = (int) (packedResultKey >>> 48);
      long resultKey = packedResultKey << 16 >>> 16;
      long requestsKey = key ^ 0x3353e95c90ffL;
      long validationKey = key ^ 0x3e50689b2507L;
      long messageKey = key ^ 0x394d2518b627L;
      // Reflective pattern used throughout: vj.a builds the argument array, vj.d resolves the
      // Method from an id and key, and a null receiver marks a static call.
      Object[] args = vj.a(stateKey);
      Method method = vj.d(-7568322766626437484L, key);
      com.intellij.ide.o.K state;
      try {
        state = (com.intellij.ide.o.K) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.o.K currentState = state;
      // The flag is read once and copied into flag; every later branch tests this one value, so
      // the path is fixed for the whole call.
      int mode = C.o();
      Object[] dialogArgs = vj.a(target, dialogKey);
      Method dialogMethod = vj.d(-7710517881450422791L, key);
      iS dialog;
      int flag;
      try {
        dialog = (iS) dialogMethod.invoke(null, dialogArgs);
        flag = mode;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean enabled;
      // The labelled blocks encode the branches: breaking checked keeps the current enabled value,
      // fallback replaces it with the second static query, and failed rethrows a captured
      // IllegalStateException.
      checked: {
        IllegalStateException error;
        fallback: {
          IllegalStateException pending;
          failed: {
            try {
              Object[] checkArgs = vj.a(stateCheckKey);
              Method checkMethod = vj.d(-7600268120413711657L, key);
              try {
                enabled = (Boolean) checkMethod.invoke(currentState, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With a nonzero flag the state check alone decides; the finish-and-return step
              // below is reached only with flag 0 and a true check.
              if (flag != 0) {
                break checked;
              }
              if (!enabled) {
                break fallback;
              }
            } catch (IllegalStateException e) {
              try {
                throw a(e);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                break failed;
              }
            }
            // Finishing the dialog ends the call; the flag test after it cannot succeed, since
            // this branch is entered only with flag 0.
            try {
              try {
                Object[] finishArgs = vj.a(finishKey);
                Method finishMethod = vj.d(-7712027266960915504L, key);
                try {
                  finishMethod.invoke(dialog, finishArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag != 0) {
                  break fallback;
                }
                return;
              } catch (IllegalStateException e) {
                pending = e;
              }
            } catch (IllegalStateException e) {
              error = e;
              throw a(error);
            }
          }
          try {
            throw a(pending);
          } catch (IllegalStateException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          // The fallback query receives the prefix and 48-bit key unpacked from packedFallbackKey,
          // and its boolean becomes enabled.
          Object[] fallbackArgs = vj.a((short) fallbackPrefix, fallbackKey);
          Method fallbackMethod = vj.d(-7581615993245156148L, key);
          try {
            enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
            break checked;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalStateException e) {
          error = e;
        }
        throw a(error);
      }
      // Only an enabled outcome shows the frame; otherwise control goes straight to the request
      // and message part at the end.
      if (enabled) {
        Object[] frameArgs = vj.a(frameKey, target);
        Method frameMethod = vj.d(-7712086574562786210L, key);
        iF frame;
        try {
          frame = (iF) frameMethod.invoke(null, frameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        iF shownFrame;
        int exitFlag;
        // Nested labels route the frame outcome: done returns at once, rejected sets the result
        // code to resultPrefix, resolved keeps flag as the code, and compare tests consent against
        // expected.
        resolved: {
          rejected: {
            IllegalStateException error;
            done: {
              int consent;
              int expected;
              compare: {
                exitCode: {
                  IllegalStateException pending;
                  IllegalStateException failure;
                  failed: {
                    try {
                      Object[] showArgs = vj.a(frameShowKey);
                      Method showMethod = vj.d(-7711911920016389522L, key);
                      try {
                        showMethod.invoke(frame, showArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] consentArgs = vj.a(target, consentKey);
                      Method consentMethod = vj.d(-7711988990620844358L, key);
                      try {
                        // The boolean answer becomes 1 or 0 so it can be compared with the int
                        // expected.
                        consent = ((Boolean) consentMethod.invoke(null, consentArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      expected = flag;
                      // A negative key compares consent with flag directly. A nonzero flag with a
                      // non-negative key sets expected to 3, and since consent is only 0 or 1 that
                      // always ends in rejected. With flag 0, a positive consent returns
                      // immediately.
                      if (key < 0L) {
                        break compare;
                      }
                      if (expected != 0) {
                        break exitCode;
                      }
                      if (consent != 0) {
                        break done;
                      }
                    } catch (IllegalStateException e) {
                      try {
                        throw a(e);
                      } catch (IllegalStateException rethrown) {
                        pending = rethrown;
                        break failed;
                      }
                    }
                    // Reached only with flag 0, a non-negative key and consent 0; a key of exactly
                    // 0 goes to resolved with code 0, otherwise the frame's exit code replaces
                    // consent and is compared with 3.
                    try {
                      try {
                        shownFrame = frame;
                        exitFlag = flag;
                        if (key <= 0L) {
                          break resolved;
                        }
                        if (exitFlag != 0) {
                          break rejected;
                        }
                      } catch (IllegalStateException e) {
                        pending = e;
                        break failed;
                      }
                      // For example, an exit code of 3 matches expected and the call returns
                      // without building a result, while an exit code of 1 differs from 3 and goes
                      // to rejected.
                      consent = shownFrame.getExitCode();
                      break exitCode;
                    } catch (IllegalStateException e) {
                      failure = e;
                      throw a(failure);
                    }
                  }
                  try {
                    throw a(pending);
                  } catch (IllegalStateException e) {
                    failure = e;
                  }
                  throw a(failure);
                }
                try {
                  expected = 3;
                } catch (IllegalStateException e) {
                  error = e;
                  throw a(error);
                }
              }
              try {
                // A mismatch keeps the shown frame for the result call and, after the block,
                // replaces the code with resultPrefix.
                if (consent != expected) {
                  shownFrame = frame;
                  break rejected;
                }
              } catch (IllegalStateException e) {
                error = e;
                throw a(error);
              }
            }
            try {
              return;
            } catch (IllegalStateException e) {
              error = e;
            }
            throw a(error);
          }
          // The short prefix unpacked from packedResultKey becomes the code handed to the frame.
          exitFlag = (short) resultPrefix;
        }
        // The frame builds a v result from the code; a null result skips the per-request step, but
        // the dialog is still finished.
        Object[] resultArgs = vj.a((short) exitFlag, resultKey);
        Method resultMethod = vj.d(-7712276957961886121L, key);
        iF resultFrame = shownFrame;
        v result;
        try {
          result = (v) resultMethod.invoke(resultFrame, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int finalFlag;
        handled: {
          finished: {
            apply: {
              IllegalStateException error;
              try {
                finalFlag = flag;
                // A key of 0 or less skips both applying the result and finishing the dialog; a
                // nonzero flag also skips both, then sets finalFlag from flag so the validation
                // part below runs.
                if (key <= 0L) {
                  break handled;
                }
                if (finalFlag != 0 || key < 0L) {
                  break finished;
                }
                if (result == null) {
                  break apply;
                }
              } catch (IllegalStateException e) {
                try {
                  throw a(e);
                } catch (IllegalStateException rethrown) {
                  error = rethrown;
                  throw a(error);
                }
              }
              // Per-request step: the target's requests are streamed, each entry is mapped through
              // the dialog to an id, and every id receives the result; break apply then finishes
              // the dialog.
              try {
                Object[] requestArgs = vj.a(requestsKey);
                Method requestMethod = vj.d(-7679057436789106655L, key);
                Object requests;
                try {
                  requests = requestMethod.invoke(target, requestArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] streamArgs = vj.a(requests);
                Method streamMethod = vj.d(-7667497547013675807L, key);
                Object stream;
                try {
                  stream = streamMethod.invoke(null, streamArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Each lambda derives its own key from a fixed literal because the outer key is
                // not passed into it; its reflective call receives the dialog captured from the
                // enclosing method.
                Object[] mapArgs = vj.a((Function<com.intellij.ide.o.t, id>) entry -> {
                  try {
                    long lambdaKey = 98167256719804L;
                    Object[] lambdaArgs = vj.a(lambdaKey ^ 0xc011c0dfb07L, entry);
                    Method lambdaMethod = vj.d(2470728124396290252L, lambdaKey);
                    try {
                      return (id) lambdaMethod.invoke(dialog, lambdaArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                  }
                });
                Method mapMethod = vj.d(-7667823484547574114L, key);
                Object mapped;
                try {
                  mapped = mapMethod.invoke(stream, mapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Every id gets the same captured result; reflective failures inside the lambda
                // leave through rethrow$, since Consumer cannot declare checked exceptions.
                Object[] eachArgs = vj.a((Consumer<id>) item -> {
                  try {
                    long lambdaKey = 24312430796302L;
                    Object[] lambdaArgs = vj.a(result, lambdaKey ^ 0x20576c486ab0L);
                    Method lambdaMethod = vj.d(2160455656842074812L, lambdaKey);
                    try {
                      lambdaMethod.invoke(item, lambdaArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                  }
                });
                Method eachMethod = vj.d(-7667878095869823009L, key);
                try {
                  eachMethod.invoke(mapped, eachArgs);
                  break apply;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                error = e;
              }
              throw a(error);
            }
            Object[] finishArgs = vj.a(finishKey);
            Method finishMethod = vj.d(-7712027266960915504L, key);
            try {
              finishMethod.invoke(dialog, finishArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          finalFlag = flag;
        }
        // With flag 0 the flow ends here; a nonzero flag falls through to the request validation
        // and message below.
        if (finalFlag == 0) {
          return;
        }
      }
      // Also reached directly when enabled is false; the request comes from the same method id
      // that supplied the streamed requests above.
      Object[] requestArgs = vj.a(requestsKey);
      Method requestMethod = vj.d(-7679057436789106655L, key);
      com.intellij.ide.o.t request;
      try {
        request = (com.intellij.ide.o.t) requestMethod.invoke(target, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      shown: {
        boolean accepted;
        evaluated: {
          IllegalStateException error;
          try {
            Object[] consentArgs = vj.a(target, consentKey);
            Method consentMethod = vj.d(-7711988990620844358L, key);
            try {
              accepted = (Boolean) consentMethod.invoke(null, consentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a nonzero flag the consent answer itself decides whether the message is shown;
            // with flag 0 a positive consent skips the message, and a negative one defers to the
            // static validation of request.
            if (flag != 0) {
              break evaluated;
            }
            if (accepted) {
              break shown;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] validationArgs = vj.a(validationKey, request);
            Method validationMethod = vj.d(-7722957542347655394L, key);
            Boolean valid;
            try {
              valid = (Boolean) validationMethod.invoke(null, validationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            accepted = valid;
            break evaluated;
          } catch (IllegalStateException e) {
            error = e;
          }
          throw a(error);
        }
        // The message text comes from the target for this request and is shown in a J built with
        // messageKey.
        if (accepted) {
          Object[] messageArgs = vj.a(request);
          Method messageMethod = vj.d(-7675630882007754733L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(target, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          new J(messageKey, message).show();
        }
      }
      // Finishing the dialog is the last step of this path, whether or not a message was shown.
      Object[] finishArgs = vj.a(finishKey);
      Method finishMethod = vj.d(-7712027266960915504L, key);
      try {
        finishMethod.invoke(dialog, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Answers a boolean about the target's requests. They are streamed, each entry is mapped through
   * the target to an M, each M to an o, and each o to a Boolean check. The last resolved method is
   * then invoked on the mapped values with false as its only argument, and its return is the
   * answer.
   */
  private static boolean i(iv target, long key) {
    try {
      Object[] args = vj.a(key ^ 0x22a9f0e36f4cL);
      Method method = vj.d(7700469303247824786L, key);
      Object requests;
      try {
        requests = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = vj.a(requests);
      Method streamMethod = vj.d(7648381420098673490L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = vj.a((Function<com.intellij.ide.o.t, com.intellij.ide.o.M>) entry -> {
        try {
          long lambdaKey = 29784936442499L;
          Object[] lambdaArgs = vj.a(entry, lambdaKey ^ 0x46c62694e818L);
          Method lambdaMethod = vj.d(7558744970266749672L, lambdaKey);
          try {
            return (com.intellij.ide.o.M) lambdaMethod.invoke(target, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      // All three mapping steps resolve the same method id; each applies a different function to
      // the previous step's output.
      Method stateMethod = vj.d(7648654578926954797L, key);
      Object states;
      try {
        states = stateMethod.invoke(stream, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = vj.a((Function<com.intellij.ide.o.M, o>) state -> {
        try {
          long lambdaKey = 124599455323208L;
          Object[] lambdaArgs = vj.a(lambdaKey ^ 0x5508ddae5537L);
          Method lambdaMethod = vj.d(1578390303587114446L, lambdaKey);
          try {
            return (o) lambdaMethod.invoke(state, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method storeMethod = vj.d(7648654578926954797L, key);
      Object stores;
      try {
        stores = storeMethod.invoke(states, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = vj.a((Function<o, Boolean>) store -> {
        try {
          long lambdaKey = 2116048600079L;
          long checkKey = lambdaKey ^ 0x7953e4dac8cfL;
          // C.o() is read again for every element; when it returns 0 the store's check is
          // inverted, so true becomes false.
          int mode = C.o();
          boolean booleanValue;
          try {
            Object[] lambdaArgs = vj.a(checkKey);
            Method lambdaMethod = vj.d(4449421493680794699L, lambdaKey);
            try {
              booleanValue = (Boolean) lambdaMethod.invoke(store, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (mode == 0) {
              booleanValue = !booleanValue;
            }
          } catch (IllegalStateException e) {
            throw a(e);
          }
          return booleanValue;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method flagMethod = vj.d(7648654578926954797L, key);
      Object flags;
      try {
        flags = flagMethod.invoke(stores, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The boxed return is unboxed when the method returns, so a null from the final call would
      // throw NullPointerException rather than yield false.
      Object[] defaultArgs = vj.a(Boolean.valueOf(false));
      Method defaultMethod = vj.d(7666330057607918798L, key);
      Object outcome;
      try {
        outcome = defaultMethod.invoke(flags, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) outcome;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds the modal iF frame without showing it. After pack the width is raised to at least 670
   * and the packed height is kept, so 520×300 becomes 670×300 while 900×300 is unchanged. The
   * frame is modal and cannot be resized.
   */
  private static iF i_3(long key, iv target) {
    iF frame = new iF(target, key ^ 0x42c6e5ab0a1aL);
    frame.pack();
    Dimension size = frame.getSize();
    frame.setSize(Math.max(size.width, 670), size.height);
    frame.setModal(true);
    frame.setResizable(false);
    return frame;
  }

  /**
   * Creates the modal iS dialog with a localized title and a minimum size. The preferred size is
   * raised to at least 800×540 scaled by JBUI.scale; at scale 1.0 a 640×600 preferred size becomes
   * 800×600. A negative key returns right after that without setting a size. A nonzero C.i() flag
   * applies that size plus a JBDimension minimum of 800×540. Flag 0 instead passes the width to a
   * static reporting call before returning the dialog.
   */
  @NotNull
  private static iS i_4(iv target, long key) {
    try {
      long packedKey = key ^ 0x7ecf69bf9e6fL;
      int prefix = (int) (packedKey >>> 48);
      long dialogKey = packedKey << 16 >>> 16;
      long titleKey = key ^ 0x4d2c13acdd0aL;
      // The short prefix and 48-bit key are unpacked from packedKey the same way as in the entry
      // method.
      iS dialog = new iS((short) prefix, dialogKey, target);
      dialog.setModal(true);
      int mode = C.i();
      // The sums pick a table slot and seed for a(int, int, int); because (int) key is the third
      // argument, the slot depends on the caller's key and must come out in 0..8.
      Object[] args = vj.a(a(2052162990 + 3302, 2052162990 + 3700, (int) key), titleKey, new Object[0]);
      Method method = vj.d(-3374298490915345714L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      // pack runs before the preferred size is read, so the minimums below compare against the
      // laid-out content size.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      int flag = mode;
      iS result;
      int width;
      sized: {
        IllegalStateException error;
        try {
          preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
          preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
          result = dialog;
          if (key < 0L) {
            return result;
          }
          width = preferredSize.width;
          if (flag == 0) {
            break sized;
          }
          result.setSize(width, preferredSize.height);
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = dialog;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException e) {
          try {
            throw a(e);
          } catch (IllegalStateException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          width = 0;
          break sized;
        } catch (IllegalStateException e) {
          error = e;
        }
        throw a(error);
      }
      Object[] reportArgs = vj.a(width);
      Method reportMethod = vj.d(-3217034854142094458L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the message text for the target from a reflective static call. For a non-negative key,
   * a null message triggers a further static call with argument 1 before the value is returned.
   * IllegalStateException is rethrown unchanged.
   */
  @Nls
  @NotNull
  static String i_5(iv target, long key) {
    try {
      long messageKey = key ^ 0x211ab4273620L;
      try {
        Object[] args = vj.a(target, messageKey);
        Method method = vj.d(7058850264157056141L, key);
        String message;
        try {
          message = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && message == null) {
          Object[] reportArgs = vj.a(1);
          Method reportMethod = vj.d(6963379194445160574L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return message;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Asks a two-button question with the platform MessageDialogBuilder. Message, title, accept
   * label and other label all come from the same reflective lookup, using table strings and
   * textKey. The buttons are ordered other, then accept. The method returns true only when the
   * returned button text equals the accept label, so any other outcome gives false; if both labels
   * had the same text, either button would count as accept.
   */
  private static boolean i(long key, Component parent) {
    try {
      long textKey = key ^ 0x664e2ac5a9e8L;
      // Read once so the title can be formatted with the product name.
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = vj.a(a(1127857350 - (char) -10673, 1127857350 - (char) -15496, (int) key), textKey, new Object[0]);
      Method messageMethod = vj.d(-6499189024212394452L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the title gets a format argument, the product name; message and button labels are
      // looked up with an empty argument array.
      Object[] titleArgs = vj.a(a(1127857350 - (char) -10670, 1127726280 + (char) -9034, (int) key), textKey,
          new Object[]{fullProductName});
      Method titleMethod = vj.d(-6499189024212394452L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = vj.a(a(1127857350 - (char) -10671, 1127726280 + (char) -10763, (int) key), textKey, new Object[0]);
      Method acceptMethod = vj.d(-6499189024212394452L, key);
      String acceptButton;
      try {
        acceptButton = (String) acceptMethod.invoke(null, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherArgs = vj.a(a(1127857350 - (char) -10668, 1127857350 - (char) -13623, (int) key), textKey, new Object[0]);
      Method otherMethod = vj.d(-6499189024212394452L, key);
      String otherButton;
      try {
        otherButton = (String) otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show is given no project and the supplied parent component, and equals is called on the
      // accept label so a null answer still compares safely.
      return acceptButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{otherButton, acceptButton})
          .show(null, parent));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a p for the target from one reflective static call, passing the short prefix and
   * 48-bit key unpacked from packedKey.
   */
  static com.intellij.ide.o.o.p i_6(iv target, long key) {
    try {
      long packedKey = key ^ 0x7eea7c65dae6L;
      Object[] args = vj.a(target, (short) (int) (packedKey >>> 48), packedKey << 16 >>> 16);
      Method method = vj.d(702940770007564718L, key);
      try {
        return (com.intellij.ide.o.o.p) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Forwards the target and a derived key to one reflective static call and returns nothing.
   */
  static void w(long key, iv target) {
    try {
      Object[] args = vj.a(target, key ^ 0x56515cb5cc02L);
      Method method = vj.d(7303772382197734281L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Same shape as w with its own method id and key constant; any failure of the callee propagates
   * unchanged.
   */
  static void o(long key, iv target) {
    try {
      Object[] args = vj.a(target, key ^ 0x27917c3ffc22L);
      Method method = vj.d(5761464140824172838L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Always ends by throwing an IllegalStateException whose message is format filled with two
   * arguments from the string table. The first argument is fixed. The second depends on C.i() and
   * code: with mode 0 it is left null, code 1 selects one string, and any other code selects
   * another.
   */
  private static void i(int code) {
    // A fixed key means the slots and seeds here depend only on the literal sums.
    long key = 7187556418282L;
    int mode = C.i();
    String format;
    Object[] formatArgs;
    built: {
      IllegalStateException error;
      alternate: {
        IllegalStateException pending;
        failed: {
          try {
            format = a(2076148800 - (char) -31890, 2076148800 - 13477, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = a(2076148800 - (char) -31889, -2076148800 - -6076, (int) key);
            if (mode == 0) {
              break built;
            }
            switch (code) {
              case 1:
                break alternate;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              pending = rethrown;
              break failed;
            }
          }
          try {
            try {
              formatArgs[1] = a(2076148800 - (char) -31888, 2076148800 - 32254, (int) key);
              if (mode == 0) {
                break alternate;
              }
              break built;
            } catch (IllegalStateException e) {
              pending = e;
            }
          } catch (IllegalStateException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalStateException e) {
          error = e;
          throw a(error);
        }
      }
      try {
        formatArgs[1] = a(2076148800 - (char) -31903, -2076148800 - -23535, (int) key);
        break built;
      } catch (IllegalStateException e) {
        error = e;
      }
      throw a(error);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Identity: returns the same exception, so throw a(e) rethrows e with its original stack trace.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  /**
   * Returns the text for one table slot, decoding it on first use and serving the cache b
   * afterwards. Each char is XORed with one of two rolling byte keys, chosen by index parity. Both
   * keys start from seed ^ key reduced by a shift, and the shift is picked by the first char's low
   * byte.
   */
  private static String a(int id, int seed, int key) {
    // The slot is masked to 0..65535, but only 0..8 index the tables; any other value throws
    // ArrayIndexOutOfBoundsException before anything is decoded.
    int slot = (id ^ key ^ 0x423d) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The shift is chosen from the still-encoded first char, before the loop overwrites
      // chars[0].
      switch (chars[0] & 0xff) {
        case 0:
          shift = 145;
          break;
        case 1:
          shift = 40;
          break;
        case 2:
          shift = 105;
          break;
        case 3:
          shift = 206;
          break;
        case 4:
          shift = 228;
          break;
        case 5:
          shift = 169;
          break;
        case 6:
          shift = 133;
          break;
        case 7:
          shift = 192;
          break;
        case 8:
          shift = 186;
          break;
        case 9:
          shift = 139;
          break;
        case 10:
          shift = 100;
          break;
        case 11:
          shift = 83;
          break;
        case 12:
          shift = 51;
          break;
        case 13:
          shift = 5;
          break;
        case 14:
          shift = 178;
          break;
        case 15:
          shift = 50;
          break;
        case 16:
          shift = 242;
          break;
        case 17:
          shift = 226;
          break;
        case 18:
          shift = 119;
          break;
        case 19:
          shift = 112;
          break;
        case 20:
          shift = 171;
          break;
        case 21:
          shift = 58;
          break;
        case 22:
          shift = 99;
          break;
        case 23:
          shift = 153;
          break;
        case 24:
          shift = 110;
          break;
        case 25:
          shift = 208;
          break;
        case 26:
          shift = 227;
          break;
        case 27:
          shift = 138;
          break;
        case 28:
          shift = 213;
          break;
        case 29:
          shift = 187;
          break;
        case 30:
          shift = 92;
          break;
        case 31:
          shift = 166;
          break;
        case 32:
          shift = 1;
          break;
        case 33:
          shift = 130;
          break;
        case 34:
          shift = 19;
          break;
        case 35:
          shift = 207;
          break;
        case 36:
          shift = 196;
          break;
        case 37:
          shift = 31;
          break;
        case 38:
          shift = 170;
          break;
        case 39:
          shift = 61;
          break;
        case 40:
          shift = 255;
          break;
        case 41:
          shift = 232;
          break;
        case 42:
          shift = 198;
          break;
        case 43:
          shift = 224;
          break;
        case 44:
          shift = 104;
          break;
        case 45:
          shift = 135;
          break;
        case 46:
          shift = 97;
          break;
        case 47:
          shift = 245;
          break;
        case 48:
          shift = 235;
          break;
        case 49:
          shift = 185;
          break;
        case 50:
          shift = 160;
          break;
        case 51:
          shift = 221;
          break;
        case 52:
          shift = 219;
          break;
        case 53:
          shift = 202;
          break;
        case 54:
          shift = 32;
          break;
        case 55:
          shift = 172;
          break;
        case 56:
          shift = 231;
          break;
        case 57:
          shift = 142;
          break;
        case 58:
          shift = 184;
          break;
        case 59:
          shift = 215;
          break;
        case 60:
          shift = 156;
          break;
        case 61:
          shift = 244;
          break;
        case 62:
          shift = 132;
          break;
        case 63:
          shift = 118;
          break;
        case 64:
          shift = 164;
          break;
        case 65:
          shift = 124;
          break;
        case 66:
          shift = 30;
          break;
        case 67:
          shift = 236;
          break;
        case 68:
          shift = 71;
          break;
        case 69:
          shift = 59;
          break;
        case 70:
          shift = 45;
          break;
        case 71:
          shift = 9;
          break;
        case 72:
          shift = 194;
          break;
        case 73:
          shift = 180;
          break;
        case 74:
          shift = 57;
          break;
        case 75:
          shift = 237;
          break;
        case 76:
          shift = 122;
          break;
        case 77:
          shift = 16;
          break;
        case 78:
          shift = 177;
          break;
        case 79:
          shift = 147;
          break;
        case 80:
          shift = 35;
          break;
        case 81:
          shift = 250;
          break;
        case 82:
          shift = 120;
          break;
        case 83:
          shift = 163;
          break;
        case 84:
          shift = 106;
          break;
        case 85:
          shift = 39;
          break;
        case 86:
          shift = 115;
          break;
        case 87:
          shift = 36;
          break;
        case 88:
          shift = 64;
          break;
        case 89:
          shift = 94;
          break;
        case 90:
          shift = 24;
          break;
        case 91:
          shift = 155;
          break;
        case 92:
          shift = 121;
          break;
        case 93:
          shift = 70;
          break;
        case 94:
          shift = 140;
          break;
        case 95:
          shift = 103;
          break;
        case 96:
          shift = 3;
          break;
        case 97:
          shift = 46;
          break;
        case 98:
          shift = 217;
          break;
        case 99:
          shift = 76;
          break;
        case 100:
          shift = 146;
          break;
        case 101:
          shift = 91;
          break;
        case 102:
          shift = 8;
          break;
        case 103:
          shift = 102;
          break;
        case 104:
          shift = 75;
          break;
        case 105:
          shift = 212;
          break;
        case 106:
          shift = 98;
          break;
        case 107:
          shift = 20;
          break;
        case 108:
          shift = 209;
          break;
        case 109:
          shift = 117;
          break;
        case 110:
          shift = 149;
          break;
        case 111:
          shift = 128;
          break;
        case 112:
          shift = 152;
          break;
        case 113:
          shift = 175;
          break;
        case 114:
          shift = 200;
          break;
        case 115:
          shift = 167;
          break;
        case 116:
          shift = 47;
          break;
        case 117:
          shift = 158;
          break;
        case 118:
          shift = 2;
          break;
        case 119:
          shift = 107;
          break;
        case 120:
          shift = 243;
          break;
        case 121:
          shift = 248;
          break;
        case 122:
          shift = 162;
          break;
        case 123:
          shift = 41;
          break;
        case 124:
          shift = 15;
          break;
        case 125:
          shift = 126;
          break;
        case 126:
          shift = 74;
          break;
        case 127:
          shift = 123;
          break;
        case 128:
          shift = 150;
          break;
        case 129:
          shift = 134;
          break;
        case 130:
          shift = 42;
          break;
        case 131:
          shift = 34;
          break;
        case 132:
          shift = 233;
          break;
        case 133:
          shift = 14;
          break;
        case 134:
          shift = 67;
          break;
        case 135:
          shift = 77;
          break;
        case 136:
          shift = 168;
          break;
        case 137:
          shift = 84;
          break;
        case 138:
          shift = 65;
          break;
        case 139:
          shift = 254;
          break;
        case 140:
          shift = 38;
          break;
        case 141:
          shift = 205;
          break;
        case 142:
          shift = 28;
          break;
        case 143:
          shift = 55;
          break;
        case 144:
          shift = 238;
          break;
        case 145:
          shift = 18;
          break;
        case 146:
          shift = 80;
          break;
        case 147:
          shift = 72;
          break;
        case 148:
          shift = 136;
          break;
        case 149:
          shift = 181;
          break;
        case 150:
          shift = 23;
          break;
        case 151:
          shift = 96;
          break;
        case 152:
          shift = 12;
          break;
        case 153:
          shift = 188;
          break;
        case 154:
          shift = 53;
          break;
        case 155:
          shift = 193;
          break;
        case 156:
          shift = 189;
          break;
        case 157:
          shift = 13;
          break;
        case 158:
          shift = 56;
          break;
        case 159:
          shift = 214;
          break;
        case 160:
          shift = 11;
          break;
        case 161:
          shift = 247;
          break;
        case 162:
          shift = 141;
          break;
        case 163:
          shift = 37;
          break;
        case 164:
          shift = 49;
          break;
        case 165:
          shift = 182;
          break;
        case 166:
          shift = 109;
          break;
        case 167:
          shift = 249;
          break;
        case 168:
          shift = 144;
          break;
        case 169:
          shift = 125;
          break;
        case 170:
          shift = 22;
          break;
        case 171:
          shift = 220;
          break;
        case 172:
          shift = 108;
          break;
        case 173:
          shift = 69;
          break;
        case 174:
          shift = 6;
          break;
        case 175:
          shift = 66;
          break;
        case 176:
          shift = 43;
          break;
        case 177:
          shift = 230;
          break;
        case 178:
          shift = 131;
          break;
        case 179:
          shift = 197;
          break;
        case 180:
          shift = 195;
          break;
        case 181:
          shift = 157;
          break;
        case 182:
          shift = 176;
          break;
        case 183:
          shift = 240;
          break;
        case 184:
          shift = 174;
          break;
        case 185:
          shift = 241;
          break;
        case 186:
          shift = 127;
          break;
        case 187:
          shift = 82;
          break;
        case 188:
          shift = 234;
          break;
        case 189:
          shift = 26;
          break;
        case 190:
          shift = 81;
          break;
        case 191:
          shift = 210;
          break;
        case 192:
          shift = 68;
          break;
        case 193:
          shift = 10;
          break;
        case 194:
          shift = 159;
          break;
        case 195:
          shift = 90;
          break;
        case 196:
          shift = 95;
          break;
        case 197:
          shift = 252;
          break;
        case 198:
          shift = 148;
          break;
        case 199:
          shift = 21;
          break;
        case 200:
          shift = 62;
          break;
        case 201:
          shift = 93;
          break;
        case 202:
          shift = 114;
          break;
        case 203:
          shift = 86;
          break;
        case 204:
          shift = 143;
          break;
        case 205:
          shift = 137;
          break;
        case 206:
          shift = 173;
          break;
        case 207:
          shift = 85;
          break;
        case 208:
          shift = 218;
          break;
        case 209:
          shift = 78;
          break;
        case 210:
          shift = 129;
          break;
        case 211:
          shift = 161;
          break;
        case 212:
          shift = 179;
          break;
        case 213:
          shift = 151;
          break;
        case 214:
          shift = 201;
          break;
        case 215:
          shift = 25;
          break;
        case 216:
          shift = 52;
          break;
        case 217:
          shift = 253;
          break;
        case 218:
          shift = 87;
          break;
        case 219:
          shift = 89;
          break;
        case 220:
          shift = 154;
          break;
        case 221:
          shift = 116;
          break;
        case 222:
          shift = 113;
          break;
        case 223:
          shift = 27;
          break;
        case 224:
          shift = 48;
          break;
        case 225:
          shift = 239;
          break;
        case 226:
          shift = 199;
          break;
        case 227:
          shift = 101;
          break;
        case 228:
          shift = 111;
          break;
        case 229:
          shift = 191;
          break;
        case 230:
          shift = 183;
          break;
        case 231:
          shift = 246;
          break;
        case 232:
          shift = 17;
          break;
        case 233:
          shift = 165;
          break;
        case 234:
          shift = 203;
          break;
        case 235:
          shift = 54;
          break;
        case 236:
          shift = 7;
          break;
        case 237:
          shift = 222;
          break;
        case 238:
          shift = 4;
          break;
        case 239:
          shift = 29;
          break;
        case 240:
          shift = 33;
          break;
        case 241:
          shift = 73;
          break;
        case 242:
          shift = 44;
          break;
        case 243:
          shift = 229;
          break;
        case 244:
          shift = 0;
          break;
        case 245:
          shift = 225;
          break;
        case 246:
          shift = 79;
          break;
        case 247:
          shift = 204;
          break;
        case 248:
          shift = 223;
          break;
        case 249:
          shift = 211;
          break;
        case 250:
          shift = 88;
          break;
        case 251:
          shift = 190;
          break;
        case 252:
          shift = 251;
          break;
        case 253:
          shift = 60;
          break;
        case 254:
          shift = 63;
          break;
        default:
          shift = 216;
          break;
      }
      int mixed;
      // mixed = seed ^ key. Its low byte minus shift becomes evenKey, and its second byte minus
      // shift becomes oddKey, each wrapped into 0..255. For example, a low byte of 10 with a first
      // char whose low byte is 1 (shift 40) gives 10 − 40 = −30, wrapped to 226.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters
      for (int index = 0; index < chars.length; index++) {
        // Even indexes use evenKey and odd ones oddKey, so chars 0, 2, 4 form one chain and 1, 3,
        // 5 another.
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenKey);
          // The key rotates right by 3 within 8 bits and absorbs the char just produced, so each
          // char's key depends on every earlier char of the same parity; for example evenKey 0x01
          // rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot skip decoding and ignore their seed and
      // key.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Throws any Throwable without declaring it: the cast to T is erased at run time, and T is
   * inferred as unchecked at call sites, so the compiler accepts it. The RuntimeException return
   * type lets callers write throw rethrow$(x) to end a path; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
