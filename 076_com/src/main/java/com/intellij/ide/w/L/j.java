/*
 * Builds and fills an instance of a class named in an encoded string table, each time any method
 * is called on the proxy this handler backs. invoke takes a first context and an iterable of
 * further contexts from its host. It writes values from the first context's data into the new
 * object's declared fields, then passes each context's action and data to the record helper
 * H(action, entry, maps, key), which fills three name-keyed maps that end up in three more fields.
 * After the fields are written it calls one static method of the result class, or a different one
 * before rethrowing on failure, and it returns null if anything throws. Most methods and fields
 * are reached through Method and Field objects that cq.d and cq.c resolve from long ids, with
 * argument arrays built by cq.a, and every InvocationTargetException is unwrapped so the target's
 * own throwable propagates. Names are decoded and cached by a(int, int, int), and H(long)
 * separately builds a hex string of environment flags.
 */
package com.intellij.ide.w.L;

import com.intellij.openapi.util.text.StringHash;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.management.ObjectName;

// Proxy handler that creates an instance of a class loaded by encoded name and fills its fields
// reflectively from the wrapped context.
public final class j implements InvocationHandler {
  /**
   * Host given to the constructor. invoke never names this field directly; it reads a t-typed host
   * from this handler through the Field that cq.c returns, and every host call in invoke goes to
   * that value.
   */
  private final com.intellij.ide.w.t H;
  /**
   * Encoded string table filled once by the static initializer. Entries stay encoded and become
   * readable only through a(int, int, int), which picks a slot from its keys.
   */
  private static final String[] a;
  /**
   * Cache with the same length as a (46 slots). A slot stays null until a(int, int, int) decodes
   * the matching entry of a; the interned text is then stored and returned on every later lookup
   * of that slot.
   */
  private static final String[] b;

  // Decodes the packed string table.
  static {
    // Both passes write into this one array through a shared count, so the chunks of the two
    // packed strings together must not exceed 46, or the store throws and class initialization
    // fails.
    String[] decoded = new String[46];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the very first chunk is fixed here, and every later chunk's length is the single
    // char stored just before it. Trace: cursor starts at -1 and is bumped to 0, so the first
    // chunk is chars 0..30. The cursor then becomes 31, charAt(31) gives the next length L, the
    // cursor is bumped to 32, and the next chunk is chars 32..32+L-1.
    char chunkLength = '\u001f';
    int cursor = -1;
    table: while (true) {
      // Per-pass XOR salt: 19 for the chunks of the first packed string. The second pass switches
      // it to 43 further down and keeps it for all of that pass's chunks.
      int salt = 19;
      cursor++;
      String chunk = packed.substring(cursor, cursor + chunkLength);
      // Stage -1 marks the first pass and sends each finished chunk to the default branch of the
      // switch below; stage 0 marks the second pass and sends chunks to case 0.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = salt;
        int pending;
        // pending selects between the two halves of the loop below: 1 means check whether the
        // chunk is finished, 0 means decode the char at position. Either way the first char is
        // decoded next, because position 0 is below the length of any chunk that has chars.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // The chunk is done once position reaches its length. At that point every char has
            // been XORed in place, so the buffer is turned into an interned string and stored
            // before the cursor moves on.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int remaining = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Skip past the chunk just read; if data remains, the char at the new cursor is
                  // the next chunk's length.
                  if ((cursor += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(cursor);
                    break;
                  }
                  // End of the second pass: the decoded table is published together with an empty
                  // cache of the same size, and the outer loop ends, so a and b are both assigned
                  // exactly once.
                  a = decoded;
                  b = new String[46];
                  break table;
                default:
                  decoded[count++] = value;
                  // Same advance as in the second pass; when data remains, continue table resets
                  // salt to 19 and stage to -1 and bumps the cursor past the length char before
                  // slicing.
                  if ((cursor += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(cursor);
                    continue table;
                  }
                  // First pass exhausted: the source switches to the second packed string, whose
                  // first chunk has length 8. The cursor restarts at -1 so that the increment
                  // below lands on 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\b';
                  cursor = -1;
                  break;
              }
              // Second-pass setup. Salt 43 and stage 0 then apply to every remaining chunk,
              // because case 0 only breaks the switch and never returns to the outer loop, which
              // would reset them.
              salt = 43;
              cursor++;
              chunk = packed.substring(cursor, cursor + chunkLength);
              stage = 0;
              // Leaves the decode loop so the enclosing loop reloads chars, limit and position
              // from the new chunk while keeping stage 0.
              break;
            }
            pending = 0;
            continue;
          }
          int keyMask = mask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int xorMask = keyMask;
            char current = target[index];
            int step;
            // Seven-step key cycle: each char is XORed with salt ^ step, where step is chosen by
            // position % 7. Example: in the first pass, position 0 uses 19 ^ 63 = 44; in the
            // second pass, position 3 uses 43 ^ 100 = 79; position 7 reuses the step of position
            // 0.
            switch (position % 7) {
              case 0: step = 63; break;
              case 1: step = 107; break;
              case 2: step = 79; break;
              case 3: step = 100; break;
              case 4: step = 116; break;
              case 5: step = 105; break;
              default: step = 7; break;
            }
            out[outIndex] = (char) (current ^ (xorMask ^ step));
            position++;
            // mask holds the salt, which is 19 or 43 and never zero, so this branch is taken after
            // every char. Control goes back to the end-of-chunk check, which either emits the
            // chunk or clears pending to decode the next char.
            if (mask != 0) {
              pending = 1;
              break;
            }
            keyMask = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  /**
   * Only stores the host. The string table needs no setup here because the static initializer has
   * already filled it.
   */
  public j(com.intellij.ide.w.t host) {
    H = host;
  }

  /**
   * Ignores proxy, method and args, so every call builds a fresh result object, or returns null
   * when any step throws, including the final callback. The order is: create the result, write
   * fields from the host and the first context's data, record the first action, write the origin
   * value, record every further context, write the three maps and a last value, then call the
   * success method. The paths described below are those taken when the guard from Hw.H_18 is null.
   */
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Per-call key. Each derived key below is this value XORed with its own constant and is passed
    // to the reflective call that needs it, while (int) key is the seed for every a(...) name
    // lookup in this method.
    long key = 95517121833549L;
    long contextKey = key ^ 0x4a256d98048cL;
    long actionsKey = key ^ 0x2bb9dbe262c3L;
    long dataKey = key ^ 0x4e46ab68f54eL;
    long infoKey = key ^ 0x21cfb4524a5eL;
    // Some keys are passed split in two: the high 56 bits as a long and the low 8 bits as a byte.
    // Example: for a key of 0x1234, key >>> 8 gives 0x12 and key << 56 >>> 56 gives 0x34, so the
    // pair (0x12, (byte) 0x34) carries the same bits.
    long infoKeyHigh = infoKey >>> 8;
    int infoKeyLow = (int) (infoKey << 56 >>> 56);
    long infoValueKey = key ^ 0x414785be3856L;
    long hostValueKey = key ^ 0x3987f23f3a03L;
    long hostValueKeyHigh = hostValueKey >>> 8;
    int hostValueKeyLow = (int) (hostValueKey << 56 >>> 56);
    long contextFlagKey = key ^ 0x5c8d51457b79L;
    long contextFlagKeyHigh = contextFlagKey >>> 8;
    int contextFlagKeyLow = (int) (contextFlagKey << 56 >>> 56);
    long hostDetailKey = key ^ 0x36545c488313L;
    long accessorKey = key ^ 0x6b42c56900ffL;
    long accessorKeyHigh = accessorKey >>> 8;
    int accessorKeyLow = (int) (accessorKey << 56 >>> 56);
    long nameKey = key ^ 0x7038413bb05fL;
    long nameKeyHigh = nameKey >>> 8;
    int nameKeyLow = (int) (nameKey << 56 >>> 56);
    long mapperKey = key ^ 0x2a8ead58cdc9L;
    long mapperKeyHigh = mapperKey >>> 8;
    int mapperKeyLow = (int) (mapperKey << 56 >>> 56);
    long mapKey = key ^ 0x181cfa3a4bb3L;
    long dataValueKey = key ^ 0x25953ebb0d56L;
    long dataValueKeyHigh = dataValueKey >>> 8;
    int dataValueKeyLow = (int) (dataValueKey << 56 >>> 56);
    long textValueKey = key ^ 0x3a48dbe0d0e3L;
    long textFlagKey = key ^ 0x10ab5933f97eL;
    long textFlagKeyHigh = textFlagKey >>> 8;
    int textFlagKeyLow = (int) (textFlagKey << 56 >>> 56);
    long textKey = key ^ 0x5d56ea6caff6L;
    long matchKey = key ^ 0x1a4d8b12983bL;
    long describeKey = key ^ 0x127f4202fcd6L;
    long populateKey = key ^ 0x71dc114e2550L;
    long originKey = key ^ 0x1c6eaaf31379L;
    long originKeyHigh = originKey >>> 8;
    int originKeyLow = (int) (originKey << 56 >>> 56);
    long originStepKey = key ^ 0x13b09a3b7b74L;
    long originEndKey = key ^ 0x44e8448ebafaL;
    long lastValueKey = key ^ 0x8773c956ad3L;
    // Read once per call; every later branch on guard compares against this same snapshot, so the
    // value cannot change partway through one invocation.
    String[] guard = Hw.H_18();
    try {
      // Result class, loaded by a name from the string table; a(...) picks the slot from its first
      // argument XOR (int) key. A missing class reaches the outer catch and gives a null return.
      Class resultClass = Class.forName(a(-1344122850 - -1820, 1344122850 - 1679, (int) key));
      // A no-argument constructor is required; without one NoSuchMethodException reaches the outer
      // catch and invoke returns null before any callback runs.
      Constructor constructor = resultClass.getDeclaredConstructor();
      Object[] callArgs = cq.a(new Object[0]);
      Method call = cq.d(-1723528852498195907L, key);
      Object result;
      try {
        // The constructor is the receiver and callArgs the empty argument list, so the call yields
        // the new instance. It is created before the fill block so that the failure handler can
        // still pass it to the failure method.
        result = (Object) call.invoke(constructor, callArgs);
      } catch (InvocationTargetException invocationError) {
        // Unwrapping pattern repeated after every reflective call: the target's own throwable, not
        // the InvocationTargetException wrapper, travels to the surrounding handlers and decides
        // the outcome.
        throw invocationError.getTargetException();
      }
      fill: {
        try {
          // The Field from cq.c is read on this handler and cast to t. Every host call below, for
          // the first context, the further contexts and two field values, goes to this object.
          com.intellij.ide.w.t host = (com.intellij.ide.w.t) cq.c(-1723556888864680083L, key).get(this);
          callArgs = cq.a(contextKey);
          call = cq.d(-1449449184130850259L, key);
          com.intellij.ide.w.K context;
          try {
            // First context, obtained from the host with contextKey. Its data, its first action
            // and one of its flags feed the direct field writes below.
            context = (com.intellij.ide.w.K) call.invoke(host, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          callArgs = cq.a(actionsKey);
          call = cq.d(-1722791032008448898L, key);
          Iterable actions;
          try {
            // Further contexts. Each element is later cast to K, so an element of any other type
            // throws ClassCastException, which runs the failure method and makes invoke return
            // null.
            actions = (Iterable) call.invoke(host, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          callArgs = cq.a(dataKey);
          call = cq.d(-1449359382992408430L, key);
          com.intellij.H.w.w data;
          try {
            // data may be null. In that case every data-dependent field and the first action's
            // record are skipped, and control goes straight to the origin value.
            data = (com.intellij.H.w.w) call.invoke(context, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Three collectors shared by every call of the record helper in this invocation:
          // descriptions, dates, and the records themselves, each keyed by action name. They start
          // empty and are written to the result only after all contexts are processed.
          HashMap catString = new HashMap<>();
          HashMap catDate = new HashMap<>();
          HashMap catEntry = new HashMap<>();
          callArgs = cq.a(infoKeyHigh, (byte) infoKeyLow);
          call = cq.d(-1446287571829312341L, key);
          com.intellij.ide.w.i firstAction;
          try {
            // First action of the context. Its value is written to the first field at once, before
            // data is checked, but its record goes into the maps only when data is non-null.
            firstAction = (com.intellij.ide.w.i) call.invoke(context, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Field targetField;
          Object value;
          // The label nesting decides which steps run. Leaving resultFields jumps to the loop over
          // further contexts, primaryEntry to the origin field, dataFields to the first record,
          // typeFields to the description field, and typeCheck to the text-entry branch.
          resultFields: {
            primaryEntry: {
              dataFields: {
                typeFields: {
                  boolean matches;
                  typeCheck: {
                    Throwable valueFailure;
                    valueRethrow: {
                      Throwable mappedFailure;
                      mappedRethrow: {
                        mappedFields: {
                          detailFields: {
                            Throwable detailFailure;
                            detailRethrow: {
                              Throwable commonFailure;
                              try {
                                // Every result field is found by getDeclaredField with a name from
                                // the table, so a missing field raises NoSuchFieldException, runs
                                // the failure method, and makes the call return null.
                                Field infoField = resultClass.getDeclaredField(a(-1344122850
                                    - -1821, -1344122850 - -3667, (int) key));
                                callArgs = cq.a(infoValueKey);
                                call = cq.d(-1458922583013084549L, key);
                                try {
                                  // Value taken from the first action with infoValueKey; whatever
                                  // object comes back is stored as is.
                                  value = call.invoke(firstAction, callArgs);
                                } catch (InvocationTargetException invocationError) {
                                  throw invocationError.getTargetException();
                                }
                                callArgs = cq.a(result, value);
                                call = cq.d(-1722905791098827610L, key);
                                try {
                                  // The same call id is used for every field write on the result,
                                  // always with the Field as receiver and (result, value) as
                                  // arguments, so changing a field means changing only the name
                                  // and the value.
                                  call.invoke(infoField, callArgs);
                                } catch (InvocationTargetException invocationError) {
                                  throw invocationError.getTargetException();
                                }
                                // A non-null guard skips all data-derived fields, the first record
                                // and the origin value, and goes directly to the loop over further
                                // contexts.
                                if (guard != null) {
                                  break resultFields;
                                }
                                try {
                                  // Null data jumps over the writes below to the origin value; the
                                  // first action's record is not made for it.
                                  if (data != null) {
                                    try {
                                      targetField = resultClass.getDeclaredField(a(-1344122850
                                          - -1818, -1344122850 - 5386, (int) key));
                                      callArgs = cq.a(hostValueKeyHigh, (byte) hostValueKeyLow);
                                      call = cq.d(-1722674624487729162L, key);
                                      try {
                                        // Host value read with the split host key; written into
                                        // the next field unchanged.
                                        value = call.invoke(host, callArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      callArgs = cq.a(result, value);
                                      call = cq.d(-1722905791098827610L, key);
                                      try {
                                        call.invoke(targetField, callArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      targetField = resultClass.getDeclaredField(a(-1344122850
                                          - -1819, 1344122850 + 12841, (int) key));
                                      callArgs = cq.a(contextFlagKeyHigh, (byte) contextFlagKeyLow);
                                      call = cq.d(-1709088552739903952L, key);
                                      boolean contextFlag;
                                      try {
                                        // The Boolean answer is unboxed and then boxed again for
                                        // the write, so a null answer throws NullPointerException
                                        // here and ends in a null return.
                                        contextFlag = (Boolean) call.invoke(context, callArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      callArgs = cq.a(result, Boolean.valueOf(contextFlag));
                                      call = cq.d(-1722905791098827610L, key);
                                      try {
                                        call.invoke(targetField, callArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      targetField = resultClass.getDeclaredField(a(-1344122850
                                          - -1824, -1344122850 - 2282, (int) key));
                                      callArgs = cq.a(hostDetailKey);
                                      call = cq.d(-1722744923269187724L, key);
                                      try {
                                        // A second host value, read with hostDetailKey; the host
                                        // must answer both calls for the fill to continue.
                                        value = call.invoke(host, callArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      callArgs = cq.a(result, value);
                                      call = cq.d(-1722905791098827610L, key);
                                      try {
                                        call.invoke(targetField, callArgs);
                                      } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                      }
                                      // Branches on the runtime type of data: wg goes to the five
                                      // mapped fields after detailFields, and anything else writes
                                      // one data value and is then tested for yv.
                                      matches = data instanceof wg;
                                      if (guard == null) {
                                        if (matches) {
                                          break detailFields;
                                        }
                                        break mappedFields;
                                      }
                                      break typeCheck;
                                    } catch (Throwable thrown) {
                                      detailFailure = thrown;
                                      break detailRethrow;
                                    }
                                  }
                                  break primaryEntry;
                                } catch (Throwable thrown) {
                                  commonFailure = thrown;
                                }
                              } catch (Throwable thrown) {
                                try {
                                  throw a(thrown);
                                } catch (Throwable rethrown) {
                                  commonFailure = rethrown;
                                }
                              }
                              try {
                                throw a(commonFailure);
                              } catch (Throwable thrown) {
                                detailFailure = thrown;
                              }
                            }
                            // Failures from the nested tries pass through a(Throwable), which
                            // returns its argument unchanged, and are rethrown here. Nothing is
                            // swallowed: they reach the fill block's handler.
                            throw a(detailFailure);
                          }
                          // wg branch. Each of the five fields below re-reads the accessor from
                          // the data, then passes mapKey and a selector object (s, wh, n, wO or
                          // wo) to the same accessor call, and the answer is written into that
                          // field.
                          wg mappedData = (wg) data;
                          try {
                            targetField = resultClass.getDeclaredField(a(-1344122850 - -1825,
                                1344122850 - 10570, (int) key));
                            callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
                            call = cq.d(-1445872892985819979L, key);
                            Object accessor;
                            try {
                              accessor = call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            // The data's name is carried into the first two selectors. s also
                            // receives the split mapper key, while wh receives the name alone.
                            callArgs = cq.a(nameKeyHigh, (byte) nameKeyLow);
                            call = cq.d(-1707266316967313756L, key);
                            String name;
                            try {
                              name = (String) call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            // The first selector, s, gets the name and the mapper key pair; the
                            // accessor's answer is stored in the field looked up just above.
                            callArgs = cq.a(mapKey, new s(name, mapperKeyHigh, (byte) mapperKeyLow));
                            call = cq.d(-1445668783738233637L, key);
                            try {
                              value = call.invoke(accessor, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(result, value);
                            call = cq.d(-1722905791098827610L, key);
                            try {
                              call.invoke(targetField, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            // Second mapped field. The accessor and the name are fetched again
                            // rather than reused, so each field reflects a fresh read from the
                            // data.
                            targetField = resultClass.getDeclaredField(a(-1344122850 - -1822,
                                -1344122850 - 6016, (int) key));
                            callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
                            call = cq.d(-1445872892985819979L, key);
                            try {
                              accessor = call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(nameKeyHigh, (byte) nameKeyLow);
                            call = cq.d(-1707266316967313756L, key);
                            try {
                              name = (String) call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(mapKey, new wh(name));
                            call = cq.d(-1445668783738233637L, key);
                            try {
                              value = call.invoke(accessor, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(result, value);
                            call = cq.d(-1722905791098827610L, key);
                            try {
                              call.invoke(targetField, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            targetField = resultClass.getDeclaredField(a(-1344122850 - -1823,
                                -1344122850 - -7120, (int) key));
                            callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
                            call = cq.d(-1445872892985819979L, key);
                            try {
                              accessor = call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            // Third and fourth selectors, n and wO, take no arguments, so those
                            // two answers depend only on the accessor and mapKey.
                            callArgs = cq.a(mapKey, new n());
                            call = cq.d(-1445668783738233637L, key);
                            try {
                              value = call.invoke(accessor, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(result, value);
                            call = cq.d(-1722905791098827610L, key);
                            try {
                              call.invoke(targetField, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            targetField = resultClass.getDeclaredField(a(-1344122850 - -1812,
                                -1344122850 - 2191, (int) key));
                            callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
                            call = cq.d(-1445872892985819979L, key);
                            try {
                              accessor = call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(mapKey, new wO());
                            call = cq.d(-1445668783738233637L, key);
                            try {
                              value = call.invoke(accessor, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(result, value);
                            call = cq.d(-1722905791098827610L, key);
                            try {
                              call.invoke(targetField, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            targetField = resultClass.getDeclaredField(a(-1344122850 - -1813,
                                -1344122850 - 12654, (int) key));
                            // Fifth field stores a boolean: true only when the accessor's answer
                            // equals Boolean.TRUE, so a null or any non-Boolean answer stores
                            // false.
                            Boolean expected = Boolean.TRUE;
                            callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
                            call = cq.d(-1445872892985819979L, key);
                            try {
                              accessor = call.invoke(mappedData, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            // The selector wo is built around a string from the table rather than
                            // the data's name.
                            callArgs = cq.a(mapKey,
                                new wo(a(-1344122850 - -1810, 1344122850 - 8858,
                                (int) key)));
                            call = cq.d(-1445668783738233637L, key);
                            try {
                              value = call.invoke(accessor, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(result, Boolean.valueOf(expected.equals(value)));
                            call = cq.d(-1722905791098827610L, key);
                            try {
                              call.invoke(targetField, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            // Goes to the description field, because the text-entry checks do not
                            // apply to wg data.
                            if (guard == null) {
                              break typeFields;
                            }
                          } catch (Throwable thrown) {
                            mappedFailure = thrown;
                            break mappedRethrow;
                          }
                        }
                        // Non-wg data: one value is read from the data with the split data key and
                        // written to a field, then the yv test decides whether the text fields
                        // follow.
                        try {
                          try {
                            targetField = resultClass.getDeclaredField(a(-1344122850 - -1811,
                                -1344122850 - 7284, (int) key));
                            callArgs = cq.a(dataValueKeyHigh, (byte) dataValueKeyLow);
                            call = cq.d(-1723232520344943922L, key);
                            try {
                              value = call.invoke(data, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            callArgs = cq.a(result, value);
                            call = cq.d(-1722905791098827610L, key);
                            try {
                              call.invoke(targetField, callArgs);
                            } catch (InvocationTargetException invocationError) {
                              throw invocationError.getTargetException();
                            }
                            if (guard == null) {
                              // matches now means data is a yv. typeCheck leads to the text branch
                              // when it is true, and straight to the description field when it is
                              // false.
                              matches = data instanceof yv;
                              break typeCheck;
                            }
                            break dataFields;
                          } catch (Throwable thrown) {
                            valueFailure = thrown;
                            break valueRethrow;
                          }
                        } catch (Throwable thrown) {
                          mappedFailure = thrown;
                        }
                      }
                      try {
                        throw a(mappedFailure);
                      } catch (Throwable thrown) {
                        valueFailure = thrown;
                      }
                    }
                    throw a(valueFailure);
                  }
                  if (matches) {
                    // yv branch: write the text value first, then, only when the text flag is
                    // true, compute a boolean from the text and write it to a second field.
                    yv textData = (yv) data;
                    try {
                      targetField = resultClass.getDeclaredField(a(-1344122850 - -1816,
                          1344122850 + 8129, (int) key));
                      callArgs = cq.a(textValueKey);
                      call = cq.d(-1706094037922294985L, key);
                      try {
                        value = call.invoke(textData, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      callArgs = cq.a(result, value);
                      call = cq.d(-1722905791098827610L, key);
                      try {
                        call.invoke(targetField, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (guard != null) {
                        break dataFields;
                      }
                      callArgs = cq.a(textFlagKeyHigh, (byte) textFlagKeyLow);
                      call = cq.d(-1452150541442795926L, key);
                      boolean textFlag;
                      try {
                        textFlag = (Boolean) call.invoke(textData, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // A false text flag leaves the second text field unwritten and goes to the
                      // description field.
                      if (!textFlag) {
                        break typeFields;
                      }
                    } catch (Throwable thrown) {
                      throw a(thrown);
                    }
                    callArgs = cq.a(textKey);
                    call = cq.d(-1698569629462848977L, key);
                    String text;
                    try {
                      // Text read by a call separate from the earlier text value; its null case is
                      // handled just below.
                      text = (String) call.invoke(textData, callArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    boolean found;
                    textCheck: {
                      textMissing: {
                        String checked;
                        try {
                          targetField = resultClass.getDeclaredField(a(-1344122850 - -1817,
                              1344122850 + 2752, (int) key));
                          checked = text;
                          if (guard == null) {
                            // A null text counts as found: the jump lands on found = true, so the
                            // field receives true without any search.
                            if (checked == null) {
                              break textMissing;
                            }
                            checked = text;
                          }
                        } catch (Throwable thrown) {
                          throw a(thrown);
                        }
                        try {
                          // The pieces are wrapped by a static call, converted by a second call,
                          // and searched by a third static call with a predicate comparing each
                          // piece with a string from the table; a last call turns the search
                          // result into a boolean.
                          callArgs = cq.a(checked.split(""));
                          call = cq.d(-1723649479975185414L, key);
                          Object parts;
                          try {
                            parts = call.invoke(null, callArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          callArgs = cq.d();
                          call = cq.d(-1496817240081549698L, key);
                          Object stream;
                          try {
                            stream = call.invoke(parts, callArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          // Decoded once before the lambda is built, so the predicate compares
                          // against this captured value and does not look up the table once per
                          // piece.
                          String expectedText = a(-1344122850 - -1814, -1344122850 - 723, (int) key);
                          callArgs = cq.a(matchKey, stream,
                              (Predicate<String>) token -> expectedText.equals(token));
                          call = cq.d(-1452523162834215764L, key);
                          Object matchResult;
                          try {
                            matchResult = call.invoke(null, callArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          callArgs = cq.d();
                          call = cq.d(-1502067734734638642L, key);
                          try {
                            found = (Boolean) call.invoke(matchResult, callArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          if (guard != null) {
                            break textCheck;
                          }
                          // Not found leaves found false and writes it; found falls through to
                          // found = true, the same value the null-text shortcut produces.
                          if (!found) {
                            found = false;
                            break textCheck;
                          }
                        } catch (Throwable thrown) {
                          throw a(thrown);
                        }
                      }
                      found = true;
                    }
                    // targetField was looked up before the search, so this write goes to that
                    // field whether found came from the null shortcut or from the search.
                    callArgs = cq.a(result, Boolean.valueOf(found));
                    call = cq.d(-1722905791098827610L, key);
                    try {
                      call.invoke(targetField, callArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  }
                }
                // Description field, written for every non-null data. It is reached after the wg
                // branch, after the text branch, or directly when data is neither type, and its
                // value comes from a static call given data and describeKey.
                targetField = resultClass.getDeclaredField(a(-1344122850 - -1815, 1344122850 - 6015,
                    (int) key));
                callArgs = cq.a(data, describeKey);
                call = cq.d(-1723077572019049943L, key);
                try {
                  value = call.invoke(null, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                callArgs = cq.a(result, value);
                call = cq.d(-1722905791098827610L, key);
                try {
                  call.invoke(targetField, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              // Records the first context's action in the three maps. The arguments line up with
              // the parameters of the private H(action, entry, catEntry, catString, catDate, key)
              // helper below, with populateKey as its key.
              callArgs = cq.a(firstAction, data, catEntry, catString, catDate, populateKey);
              call = cq.d(-1723159901031758001L, key);
              try {
                call.invoke(null, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            // Origin field, written for every context, including one with null data. A static call
            // with the split origin key yields an object, and two chained calls on it produce the
            // value written.
            targetField = resultClass.getDeclaredField(a(-1344122850 - -1804, 1344122850 - 1515, (int) key));
            callArgs = cq.a(originKeyHigh, (byte) originKeyLow);
            call = cq.d(-1445348268384387647L, key);
            Object origin;
            try {
              origin = call.invoke(null, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            callArgs = cq.a(originStepKey);
            call = cq.d(-1451067084106528466L, key);
            Object step;
            try {
              step = call.invoke(origin, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            callArgs = cq.a(originEndKey);
            call = cq.d(-1703604922404975339L, key);
            try {
              value = call.invoke(step, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            callArgs = cq.a(result, value);
            call = cq.d(-1722905791098827610L, key);
            try {
              call.invoke(targetField, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          // Records every further context the same way as the first one: each K gives a data value
          // and, when that is non-null, an action, and both go into the shared maps. Contexts with
          // null data are skipped without error.
          Iterator iterator = actions.iterator();
          while (true) {
            callArgs = cq.d();
            call = cq.d(-1502067734734638642L, key);
            boolean hasNext;
            try {
              // Same hasNext-style call id as the one applied to the search result above; here it
              // decides whether another context remains.
              hasNext = (Boolean) call.invoke(iterator, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            stringMapping: {
              if (hasNext) {
                callArgs = cq.d();
                call = cq.d(-1502430976507907772L, key);
                Object next;
                try {
                  next = call.invoke(iterator, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                com.intellij.ide.w.K nextContext = (com.intellij.ide.w.K) next;
                callArgs = cq.a(dataKey);
                call = cq.d(-1449359382992408430L, key);
                com.intellij.H.w.w nextData;
                try {
                  nextData = (com.intellij.H.w.w) call.invoke(nextContext, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                actionEntry: {
                  Throwable entryFailure;
                  try {
                    // A non-null guard leaves the loop early and goes to the date map step,
                    // skipping the description map write.
                    if (guard != null) {
                      break stringMapping;
                    }
                    try {
                      if (nextData != null) {
                        // The action is read from the same context as its data, so each record
                        // pairs a context's own action and data.
                        callArgs = cq.a(infoKeyHigh, (byte) infoKeyLow);
                        call = cq.d(-1446287571829312341L, key);
                        Object nextAction;
                        try {
                          nextAction = call.invoke(nextContext, callArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        callArgs = cq.a(nextAction, nextData, catEntry, catString, catDate, populateKey);
                        call = cq.d(-1723159901031758001L, key);
                        try {
                          call.invoke(null, callArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      }
                      break actionEntry;
                    } catch (Throwable thrown) {
                      entryFailure = thrown;
                    }
                  } catch (Throwable thrown) {
                    try {
                      throw a(thrown);
                    } catch (Throwable rethrown) {
                      entryFailure = rethrown;
                    }
                  }
                  throw a(entryFailure);
                }
                // With a null guard the loop goes on to the next element; the map writes below run
                // only after the iterator reports no more elements.
                if (guard == null) {
                  continue;
                }
              }
              // Map writes. Each collector becomes the value of its own field: an empty collector
              // is replaced by the answer of a static call with no arguments, and a non-empty one
              // is passed to a static call whose answer is what gets written.
              Map stringMap;
              stringMapReady: {
                HashMap pending;
                stringMapCopy: {
                  stringMapCheck: {
                    Throwable mapFailure;
                    try {
                      targetField = resultClass.getDeclaredField(a(-1344122850 - -1805, 1344122850 + 5765,
                          (int) key));
                      pending = catString;
                      if (guard != null) {
                        break stringMapCopy;
                      }
                      try {
                        callArgs = cq.d();
                        call = cq.d(-1464112598132052453L, key);
                        boolean empty;
                        try {
                          // The call on the collector reports whether it is empty. The answer
                          // chooses between the two static calls, and the same pair of call ids
                          // serves all three collectors.
                          empty = (Boolean) call.invoke(pending, callArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        if (empty) {
                          callArgs = cq.d();
                          call = cq.d(-1722947094977286418L, key);
                          try {
                            stringMap = (Map) call.invoke(null, callArgs);
                            break stringMapReady;
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                        }
                        break stringMapCheck;
                      } catch (Throwable thrown) {
                        mapFailure = thrown;
                      }
                    } catch (Throwable thrown) {
                      try {
                        throw a(thrown);
                      } catch (Throwable rethrown) {
                        mapFailure = rethrown;
                      }
                    }
                    throw a(mapFailure);
                  }
                  pending = catString;
                }
                callArgs = cq.a(pending);
                call = cq.d(-1723708168272658371L, key);
                try {
                  stringMap = (Map) call.invoke(null, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              callArgs = cq.a(result, stringMap);
              call = cq.d(-1722905791098827610L, key);
              try {
                call.invoke(targetField, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            // The date collector follows the same empty-or-pass-through rule. Its field write
            // happens at the start of the entry block below, while targetField still points at the
            // date field.
            Map dateMap;
            dateMapReady: {
              HashMap pending;
              dateMapCopy: {
                dateMapCheck: {
                  Throwable mapFailure;
                  try {
                    targetField = resultClass.getDeclaredField(a(-1344122850 - -1802, 1344122850 + 20041,
                        (int) key));
                    pending = catDate;
                    if (guard != null) {
                      break dateMapCopy;
                    }
                    try {
                      callArgs = cq.d();
                      call = cq.d(-1464112598132052453L, key);
                      boolean empty;
                      try {
                        empty = (Boolean) call.invoke(pending, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (empty) {
                        callArgs = cq.d();
                        call = cq.d(-1722947094977286418L, key);
                        try {
                          dateMap = (Map) call.invoke(null, callArgs);
                          break dateMapReady;
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      }
                      break dateMapCheck;
                    } catch (Throwable thrown) {
                      mapFailure = thrown;
                    }
                  } catch (Throwable thrown) {
                    try {
                      throw a(thrown);
                    } catch (Throwable rethrown) {
                      mapFailure = rethrown;
                    }
                  }
                  throw a(mapFailure);
                }
                pending = catDate;
              }
              callArgs = cq.a(pending);
              call = cq.d(-1723708168272658371L, key);
              try {
                dateMap = (Map) call.invoke(null, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            Map entryMap;
            entryMapReady: {
              HashMap pending;
              entryMapCopy: {
                entryMapCheck: {
                  Throwable mapFailure;
                  try {
                    // Writes the date map into the date field that targetField still holds; the
                    // lookup of the entry field has to come after this line.
                    callArgs = cq.a(result, dateMap);
                    call = cq.d(-1722905791098827610L, key);
                    try {
                      call.invoke(targetField, callArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    targetField = resultClass.getDeclaredField(a(-1344122850 - -1803, 1344122850 + 11799,
                        (int) key));
                    pending = catEntry;
                    if (guard != null) {
                      break entryMapCopy;
                    }
                    try {
                      callArgs = cq.d();
                      call = cq.d(-1464112598132052453L, key);
                      boolean empty;
                      try {
                        empty = (Boolean) call.invoke(pending, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      if (empty) {
                        callArgs = cq.d();
                        call = cq.d(-1722947094977286418L, key);
                        try {
                          entryMap = (Map) call.invoke(null, callArgs);
                          break entryMapReady;
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      }
                      break entryMapCheck;
                    } catch (Throwable thrown) {
                      mapFailure = thrown;
                    }
                  } catch (Throwable thrown) {
                    try {
                      throw a(thrown);
                    } catch (Throwable rethrown) {
                      mapFailure = rethrown;
                    }
                  }
                  throw a(mapFailure);
                }
                pending = catEntry;
              }
              callArgs = cq.a(pending);
              call = cq.d(-1723708168272658371L, key);
              try {
                entryMap = (Map) call.invoke(null, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            // The entry collector, holding one record per recorded name, becomes the third map
            // field.
            callArgs = cq.a(result, entryMap);
            call = cq.d(-1722905791098827610L, key);
            try {
              call.invoke(targetField, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // Last field: a value from a static call given lastValueKey. Its write leaves the fill
            // block and leads to the success call.
            targetField = resultClass.getDeclaredField(a(-1344122850 - -1808, -1344122850 - -4222, (int) key));
            callArgs = cq.a(lastValueKey);
            call = cq.d(-1723001439221457649L, key);
            try {
              value = call.invoke(null, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            callArgs = cq.a(result, value);
            call = cq.d(-1722905791098827610L, key);
            try {
              call.invoke(targetField, callArgs);
              break fill;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } catch (Throwable failure) {
          // Failure path. A static method of the result class taking that class is looked up and
          // called with the partly filled result, then the original failure is rethrown so the
          // outer catch turns it into a null return. If the lookup or the call fails, that newer
          // throwable replaces the original one, with the same null return.
          Method onFailure = resultClass.getDeclaredMethod(a(-1344122850 - -1806, -1344122850 - 7838, (int) key),
              resultClass);
          // The pair passed to the method call: a null receiver, as static methods take, and an
          // argument array holding only the result.
          callArgs = cq.a(null, new Object[]{result});
          call = cq.d(-1723290825404091047L, key);
          try {
            call.invoke(onFailure, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          throw failure;
        }
      }
      // Success path: the matching static method of the result class receives the filled result,
      // and the result is returned only if that call completes.
      Method onSuccess = resultClass.getDeclaredMethod(a(-1344122850 - -1809, -1344122850 - -261, (int) key),
          resultClass);
      callArgs = cq.a(null, new Object[]{result});
      call = cq.d(-1723290825404091047L, key);
      try {
        call.invoke(onSuccess, callArgs);
        return result;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable error) {
      // Any throwable from any step, whether class loading, field lookups, the target methods or
      // either callback, becomes a null return, so callers of the proxy never see an exception
      // from here.
      return null;
    }
  }

  // Builds a short tag for the entry from its type and flags.
  private static String H(com.intellij.H.w.w entry, long key) {
    // The result is prefix plus suffix built from table strings, except for wP entries and for wg
    // entries whose mapped answer is TRUE, which get one fixed table string instead. The
    // walkthrough below assumes key > 0 and a null guard.
    try {
      long accessorKey = key ^ 0x793d876bfc29L;
      long accessorKeyHigh = accessorKey >>> 8;
      int accessorKeyLow = (int) (accessorKey << 56 >>> 56);
      long mapKey = key ^ 0xa63b838b765L;
      long firstFlagKey = key ^ 0x2ba3419de913L;
      long firstFlagKeyHigh = firstFlagKey >>> 8;
      int firstFlagKeyLow = (int) (firstFlagKey << 56 >>> 56);
      long secondFlagKey = key ^ 0x1e1fa1ebe167L;
      long thirdFlagKey = key ^ 0x299835c2c5a6L;
      long fourthFlagKey = key ^ 0x3f2dc89e24f2L;
      long fourthFlagKeyHigh = fourthFlagKey >>> 8;
      int fourthFlagKeyLow = (int) (fourthFlagKey << 56 >>> 56);
      long fifthFlagKey = key ^ 0x7b4cec744d28L;
      String[] guard = Hw.H_18();
      com.intellij.H.s.H.s failure;
      datedEntry: {
        int kind;
        kindCheck: {
          com.intellij.H.s.H.s kindFailure;
          try {
            // A wP entry goes straight to the fixed string returned after datedEntry; no flags are
            // read for it.
            kind = entry instanceof wP ? 1 : 0;
            if (guard != null) {
              break kindCheck;
            }
            if (kind != 0) {
              break datedEntry;
            }
          } catch (com.intellij.H.s.H.s thrown) {
            try {
              throw a(thrown);
            } catch (com.intellij.H.s.H.s rethrown) {
              kindFailure = rethrown;
              throw a(kindFailure);
            }
          }
          try {
            // Not wP: kind records whether the entry is a wg, which decides whether the mapped
            // lookup below runs.
            kind = entry instanceof wg ? 1 : 0;
            break kindCheck;
          } catch (com.intellij.H.s.H.s thrown) {
            kindFailure = thrown;
          }
          throw a(kindFailure);
        }
        prefixReady: {
          mappedCheck: {
            try {
              if (guard != null) {
                break prefixReady;
              }
              if (kind == 0) {
                break mappedCheck;
              }
            } catch (com.intellij.H.s.H.s thrown) {
              throw a(thrown);
            }
            wg mappedEntry = (wg) entry;
            try {
              Boolean expected = Boolean.TRUE;
              Object[] callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
              Method call = cq.d(1673412978687623267L, key);
              Object accessor;
              try {
                accessor = call.invoke(mappedEntry, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // The HY selector is passed to the accessor. Only an answer equal to Boolean.TRUE
              // counts, so null or false go on to the prefix step like any other entry.
              callArgs = cq.a(mapKey, new HY());
              call = cq.d(1673616787287810061L, key);
              Object mapped;
              try {
                mapped = call.invoke(accessor, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              kind = expected.equals(mapped) ? 1 : 0;
              if (key <= 0L || guard != null) {
                break prefixReady;
              }
              // A TRUE answer takes the same fixed-string exit as a wP entry.
              if (kind != 0) {
                break datedEntry;
              }
            } catch (com.intellij.H.s.H.s thrown) {
              try {
                throw a(thrown);
              } catch (com.intellij.H.s.H.s rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
          }
          // kind now means yv: a yv entry gets a prefix from the table, and any other entry gets
          // the empty prefix.
          kind = entry instanceof yv ? 1 : 0;
        }
        String prefix;
        try {
          if (key >= 0L) {
            if (kind == 0) {
              prefix = "";
            } else {
              // kind is reused as the first argument of a(...), which selects the prefix's table
              // slot.
              kind = -304082400 - -(char) -26156;
              prefix = a(kind, -304082400 - -(char) -30860, (int) key);
            }
          } else {
            prefix = a(kind, -304082400 - -(char) -30860, (int) key);
          }
        } catch (com.intellij.H.s.H.s thrown) {
          throw a(thrown);
        }
        // Suffix chain: the entry's boolean flags are read in order, and the first true one picks
        // its own table string. Example: first flag false and second true give the second suffix
        // without reading flags three to five; all five false give a sixth string.
        String suffix;
        suffixReady: {
          com.intellij.H.s.H.s outerFailure;
          com.intellij.H.s.H.s outerRethrown;
          outerRethrow: {
            int flagState;
            String[] guardCopy;
            afterFirst: {
              afterSecondRead: {
                firstUnset: {
                  com.intellij.H.s.H.s firstFailure;
                  try {
                    Object[] callArgs = cq.a(firstFlagKeyHigh, (byte) firstFlagKeyLow);
                    Method call = cq.d(1496694816943287462L, key);
                    try {
                      // The Boolean answer is unboxed, so a null flag throws NullPointerException,
                      // which rethrow$ passes to the caller.
                      flagState = ((Boolean) call.invoke(entry, callArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    guardCopy = guard;
                    if (key < 0L) {
                      break afterFirst;
                    }
                    if (guardCopy != null) {
                      break afterSecondRead;
                    }
                    // False first flag: read the second flag. True: the suffix is the first table
                    // string and no later flag is read.
                    if (flagState == 0) {
                      break firstUnset;
                    }
                  } catch (com.intellij.H.s.H.s thrown) {
                    try {
                      throw a(thrown);
                    } catch (com.intellij.H.s.H.s rethrown) {
                      firstFailure = rethrown;
                      throw a(firstFailure);
                    }
                  }
                  try {
                    suffix = a(-304082400 - -(char) -26155, -304082400 - -(char) -18151, (int) key);
                    break suffixReady;
                  } catch (com.intellij.H.s.H.s thrown) {
                    firstFailure = thrown;
                  }
                  throw a(firstFailure);
                }
                // Second flag, read with a plain key; its value replaces flagState for the next
                // test.
                Object[] callArgs = cq.a(secondFlagKey);
                Method call = cq.d(1497235033596687057L, key);
                try {
                  flagState = ((Boolean) call.invoke(entry, callArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              try {
                guardCopy = guard;
              } catch (com.intellij.H.s.H.s thrown) {
                outerFailure = thrown;
                break outerRethrow;
              }
            }
            com.intellij.H.s.H.s middleFailure;
            com.intellij.H.s.H.s middleRethrown;
            middleRethrow: {
              afterThird: {
                afterThirdRead: {
                  secondUnset: {
                    try {
                      if (key < 0L) {
                        break afterThird;
                      }
                      if (guardCopy != null) {
                        break afterThirdRead;
                      }
                      // Second flag true gives the second suffix; false leads to reading the third
                      // flag.
                      if (flagState == 0) {
                        break secondUnset;
                      }
                    } catch (com.intellij.H.s.H.s thrown) {
                      outerFailure = thrown;
                      break outerRethrow;
                    }
                    try {
                      suffix = a(-304082400 - -(char) -26154, 304082400 - (char) -17018, (int) key);
                      break suffixReady;
                    } catch (com.intellij.H.s.H.s thrown) {
                      outerRethrown = thrown;
                      throw a(outerRethrown);
                    }
                  }
                  Object[] callArgs = cq.a(thirdFlagKey);
                  Method call = cq.d(1496669328949617906L, key);
                  try {
                    flagState = ((Boolean) call.invoke(entry, callArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                try {
                  guardCopy = guard;
                } catch (com.intellij.H.s.H.s thrown) {
                  middleFailure = thrown;
                  break middleRethrow;
                }
              }
              lastChoice: {
                com.intellij.H.s.H.s innerFailure;
                com.intellij.H.s.H.s innerRethrown;
                innerRethrow: {
                  fourthCheck: {
                    afterFourthRead: {
                      thirdUnset: {
                        try {
                          if (key <= 0L) {
                            break fourthCheck;
                          }
                          if (guardCopy != null) {
                            break afterFourthRead;
                          }
                          // Third flag true gives the third suffix; false leads to reading the
                          // fourth flag with its split key.
                          if (flagState == 0) {
                            break thirdUnset;
                          }
                        } catch (com.intellij.H.s.H.s thrown) {
                          middleFailure = thrown;
                          break middleRethrow;
                        }
                        try {
                          suffix = a(-304082400 - -(char) -26153, -304082400 - -(char) -20172,
                              (int) key);
                          break suffixReady;
                        } catch (com.intellij.H.s.H.s thrown) {
                          middleRethrown = thrown;
                          throw a(middleRethrown);
                        }
                      }
                      Object[] callArgs = cq.a(fourthFlagKeyHigh, (byte) fourthFlagKeyLow);
                      Method call = cq.d(1675393258650204203L, key);
                      try {
                        flagState = ((Boolean) call.invoke(entry, callArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                    }
                    try {
                      if (key < 0L) {
                        break lastChoice;
                      }
                      guardCopy = guard;
                    } catch (com.intellij.H.s.H.s thrown) {
                      innerFailure = thrown;
                      break innerRethrow;
                    }
                  }
                  fourthUnset: {
                    try {
                      if (guardCopy != null) {
                        break lastChoice;
                      }
                      // Fourth flag true gives the fourth suffix; false reads the fifth flag and
                      // leaves lastChoice.
                      if (flagState == 0) {
                        break fourthUnset;
                      }
                    } catch (com.intellij.H.s.H.s thrown) {
                      innerFailure = thrown;
                      break innerRethrow;
                    }
                    try {
                      suffix = a(-304082400 - -(char) -26160, 304082400 - (char) -8132, (int) key);
                      break suffixReady;
                    } catch (com.intellij.H.s.H.s thrown) {
                      innerRethrown = thrown;
                      throw a(innerRethrown);
                    }
                  }
                  Object[] callArgs = cq.a(fifthFlagKey);
                  Method call = cq.d(1496816177085872612L, key);
                  try {
                    flagState = ((Boolean) call.invoke(entry, callArgs)).booleanValue() ? 1 : 0;
                    break lastChoice;
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                try {
                  throw a(innerFailure);
                } catch (com.intellij.H.s.H.s thrown) {
                  innerRethrown = thrown;
                }
                throw a(innerRethrown);
              }
              try {
                if (key >= 0L) {
                  // Fifth flag true gives the fifth suffix. Otherwise flagState is reused as the
                  // slot selector for the sixth, default suffix.
                  if (flagState != 0) {
                    suffix = a(-304082400 - -(char) -26159, -304082400 - -30213, (int) key);
                    break suffixReady;
                  }
                  flagState = -304082400 - -(char) -26158;
                }
              } catch (com.intellij.H.s.H.s thrown) {
                throw a(thrown);
              }
              suffix = a(flagState, 304082400 - 29199, (int) key);
              break suffixReady;
            }
            try {
              throw a(middleFailure);
            } catch (com.intellij.H.s.H.s thrown) {
              middleRethrown = thrown;
            }
            throw a(middleRethrown);
          }
          try {
            throw a(outerFailure);
          } catch (com.intellij.H.s.H.s thrown) {
            outerRethrown = thrown;
          }
          throw a(outerRethrown);
        }
        // With the empty prefix of a non-yv entry, the result is just the suffix.
        return prefix + suffix;
      }
      try {
        // Fixed string for wP entries and TRUE-mapped wg entries; neither prefix nor suffix is
        // built for them.
        return a(-304082400 - -(char) -26149, 304082400 - (char) -13754, (int) key);
      } catch (com.intellij.H.s.H.s thrown) {
        failure = thrown;
      }
      throw a(failure);
    } catch (Throwable undeclared) {
      // rethrow$ throws the throwable itself, so checked exceptions leave this method even though
      // it declares none.
      throw rethrow$(undeclared);
    }
  }

  // Creates a record for the entry and adds it, its description and its date to the given maps.
  private static void H(com.intellij.ide.w.i action, com.intellij.H.w.w entry, Map catEntry, Map catString,
      Map catDate, long key) throws ReflectiveOperationException {
    // Makes one record per action and stores it in the entry map under the action's name, plus the
    // description and the date under the same name when they are non-null. Every name in the
    // description or date map therefore also has a record, but a record may have no description or
    // date.
    try {
      long nameKey = key ^ 0x309b94f01d06L;
      long descriptionKey = key ^ 0x54bd9b7acc62L;
      long dateKey = key ^ 0x54492ff52806L;
      long dateKeyHigh = dateKey >>> 8;
      int dateKeyLow = (int) (dateKey << 56 >>> 56);
      long flagKey = key ^ 0x7dbcf2a738e1L;
      String[] guard = Hw.H_18();
      Object[] callArgs = cq.a(nameKey);
      Method call = cq.d(-3562157639930767573L, key);
      String name;
      try {
        // Action name, used as the key in all three maps; two actions with the same name share one
        // key in each map.
        name = (String) call.invoke(action, callArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // Description comes from a static call given descriptionKey, the action and the entry. The
      // argument order matches H(long, i, Object) below, and a null description only skips the
      // description map.
      callArgs = cq.a(descriptionKey, action, entry);
      call = cq.d(-3656457002156156810L, key);
      String description;
      try {
        description = (String) call.invoke(null, callArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      String[] guardCopy = guard;
      callArgs = cq.a(dateKeyHigh, (byte) dateKeyLow);
      call = cq.d(-3655329726312061026L, key);
      Date date;
      try {
        // Date read from the entry with the split date key. It is stored in the record even when
        // null; only the date map skips a null.
        date = (Date) call.invoke(entry, callArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // Record class named by the table; like the result class in invoke, it needs a no-argument
      // constructor.
      Class recordClass = Class.forName(a(-1096007340 - -12577, -1096007340 - 16254, (int) key));
      Constructor constructor = recordClass.getDeclaredConstructor();
      callArgs = cq.a(new Object[0]);
      call = cq.d(-3655591938666823827L, key);
      Object record;
      try {
        record = (Object) call.invoke(constructor, callArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      stored: {
        ReflectiveOperationException failure;
        try {
          // Four record fields are written in order: name, description, date, then a boolean flag
          // read from the entry. All four use the same field-write call id.
          Field field = recordClass.getDeclaredField(a(-1096007340 - -12534, 1096007340 + 13928, (int) key));
          callArgs = cq.a(record, name);
          call = cq.d(-3654825494616380938L, key);
          try {
            call.invoke(field, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          field = recordClass.getDeclaredField(a(-1096007340 - -12535, 1096007340 + 10818, (int) key));
          callArgs = cq.a(record, description);
          call = cq.d(-3654825494616380938L, key);
          try {
            call.invoke(field, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          field = recordClass.getDeclaredField(a(-1096007340 - -12557, -1096007340 - 10842, (int) key));
          callArgs = cq.a(record, date);
          call = cq.d(-3654825494616380938L, key);
          try {
            call.invoke(field, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          field = recordClass.getDeclaredField(a(-1096007340 - -12532, 1096007340 - 16024, (int) key));
          callArgs = cq.a(flagKey);
          call = cq.d(-3656539203275052201L, key);
          boolean flag;
          try {
            // The Boolean flag is unboxed, so a null answer throws NullPointerException before the
            // record reaches any map.
            flag = (Boolean) call.invoke(entry, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          callArgs = cq.a(record, Boolean.valueOf(flag));
          call = cq.d(-3654825494616380938L, key);
          try {
            call.invoke(field, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          callArgs = cq.a(name, record);
          call = cq.d(-3574667974458008250L, key);
          try {
            // The record enters the entry map before the optional maps are touched, keyed by name.
            call.invoke(catEntry, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Null description, or a non-null guard, skips the description map but still reaches the
          // date step.
          if (guardCopy != null || description == null) {
            break stored;
          }
        } catch (ReflectiveOperationException thrown) {
          try {
            throw a(thrown);
          } catch (ReflectiveOperationException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          callArgs = cq.a(name, description);
          call = cq.d(-3574667974458008250L, key);
          try {
            Object previous = (Object) call.invoke(catString, callArgs);
            break stored;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (ReflectiveOperationException thrown) {
          failure = thrown;
        }
        throw a(failure);
      }
      try {
        try {
          // The if (false) never runs; it lets the try body appear to throw the checked
          // ReflectiveOperationException that the catch below names.
          if (false) {
            throw (ReflectiveOperationException) null;
          }
          // Null date, or a non-null guard, returns without touching the date map.
          if (guardCopy != null || date == null) {
            return;
          }
        } catch (ReflectiveOperationException thrown) {
          throw a(thrown);
        }
        callArgs = cq.a(name, date);
        call = cq.d(-3574667974458008250L, key);
        try {
          Object previous = (Object) call.invoke(catDate, callArgs);
          return;
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } catch (ReflectiveOperationException thrown) {
        throw a(thrown);
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Describes the value according to its type; null when there is nothing to show.
  private static String H(long key, com.intellij.ide.w.i action, Object value) {
    // Tests value against five types in order (yc, yR, wg, yv, wP) and returns on the first match;
    // any other type gives null. Each returned string starts with its own table prefix. The
    // walkthrough below assumes key > 0 and a null guard, and action is used only in the yv case.
    try {
      long accessorKey = key ^ 0x4e234f5de9cdL;
      long accessorKeyHigh = accessorKey >>> 8;
      int accessorKeyLow = (int) (accessorKey << 56 >>> 56);
      long mapKey = key ^ 0x3d7d700ea281L;
      long nameKey = key ^ 0x5559cb0f596dL;
      long nameKeyHigh = nameKey >>> 8;
      int nameKeyLow = (int) (nameKey << 56 >>> 56);
      long detailKey = key ^ 0x73856b6ea1eL;
      long mappedAccessorKey = key ^ 0x4e234f5de9cdL;
      long mappedAccessorKeyHigh = mappedAccessorKey >>> 8;
      int mappedAccessorKeyLow = (int) (mappedAccessorKey << 56 >>> 56);
      long textKey = key ^ 0x7ef219ba42bcL;
      long actionKey = key ^ 0x64260f8ad164L;
      long formatKey = key ^ 0x52acc16a2ca3L;
      long textFlagKey = key ^ 0x35cad307104cL;
      long textFlagKeyHigh = textFlagKey >>> 8;
      int textFlagKeyLow = (int) (textFlagKey << 56 >>> 56);
      long textDetailKey = key ^ 0x67f182c416f1L;
      long dateKey = key ^ 0xf4b48fe464L;
      long dateKeyHigh = dateKey >>> 8;
      int dateKeyLow = (int) (dateKey << 56 >>> 56);
      String[] guard = Hw.H_18();
      boolean matches;
      recordCase: {
        Object candidate;
        com.intellij.H.s.H.s failure;
        afterMappedRecord: {
          mappedRecordCheck: {
            try {
              // yc: the accessor is queried with the HQ selector. A non-null answer gives prefix,
              // name and mapped text; a null answer returns null without trying the other types.
              matches = value instanceof yc;
              if (guard != null) {
                break recordCase;
              }
              if (!matches) {
                break mappedRecordCheck;
              }
            } catch (com.intellij.H.s.H.s thrown) {
              throw a(thrown);
            }
            yc mappedRecord = (yc) value;
            Object[] callArgs = cq.a(accessorKeyHigh, (byte) accessorKeyLow);
            Method call = cq.d(81663859044917327L, key);
            Object accessor;
            try {
              accessor = call.invoke(mappedRecord, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            callArgs = cq.a(mapKey, new HQ());
            call = cq.d(206557033646634473L, key);
            Object mapped;
            try {
              mapped = (Object) call.invoke(accessor, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            try {
              if (key >= 0L && mapped != null) {
                callArgs = cq.a(nameKeyHigh, (byte) nameKeyLow);
                call = cq.d(81749487136466011L, key);
                String name;
                try {
                  name = (String) call.invoke(mappedRecord, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                // String.valueOf accepts any object, so the mapped answer need not be a String.
                String mappedText = String.valueOf(mapped);
                return a(634772010 + (char) -7167, -634772010 + -(char) -17891, (int) key) + name + "" + mappedText;
              }
            } catch (com.intellij.H.s.H.s thrown) {
              throw a(thrown);
            }
            try {
              candidate = guard;
              if (key < 0L) {
                break afterMappedRecord;
              }
              // With a null guard, a yc with nothing mapped yields null.
              if (candidate == null) {
                return null;
              }
            } catch (com.intellij.H.s.H.s thrown) {
              failure = thrown;
              throw a(failure);
            }
          }
          try {
            candidate = value;
          } catch (com.intellij.H.s.H.s thrown) {
            failure = thrown;
            throw a(failure);
          }
        }
        try {
          // Not yc: test for yR next.
          matches = candidate instanceof yR;
          break recordCase;
        } catch (com.intellij.H.s.H.s thrown) {
          failure = thrown;
        }
        throw a(failure);
      }
      String[] guardCopy;
      com.intellij.H.s.H.s recordFailure;
      recordDone: {
        recordCheck: {
          namedRecordCase: {
            try {
              guardCopy = guard;
              if (key <= 0L) {
                break recordDone;
              }
              if (guardCopy != null) {
                break recordCheck;
              }
              if (!matches) {
                break namedRecordCase;
              }
            } catch (com.intellij.H.s.H.s thrown) {
              throw a(thrown);
            }
            // yR: prefix, then name, then detail, both strings read from the record. A null name
            // or detail is concatenated as the text null.
            yR namedRecord = (yR) value;
            Object[] callArgs = cq.a(nameKeyHigh, (byte) nameKeyLow);
            Method call = cq.d(81749487136466011L, key);
            String name;
            try {
              name = (String) call.invoke(namedRecord, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            callArgs = cq.a(detailKey);
            call = cq.d(81874935874927679L, key);
            String detail;
            try {
              detail = (String) call.invoke(namedRecord, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            return a(634772010 + (char) -7166, 634772010 + (char) -14205, (int) key) + name + "" + detail;
          }
          // Not yR: test for wg next.
          matches = value instanceof wg;
        }
        try {
          guardCopy = guard;
        } catch (com.intellij.H.s.H.s thrown) {
          recordFailure = thrown;
          throw a(recordFailure);
        }
      }
      com.intellij.H.s.H.s mappedFailure;
      mappedDone: {
        mappedCheck: {
          Object candidate;
          com.intellij.H.s.H.s mappedRethrown;
          mappedFallback: {
            mappedCase: {
              try {
                if (key < 0L) {
                  break mappedDone;
                }
                if (guardCopy != null) {
                  break mappedCheck;
                }
                if (!matches) {
                  break mappedCase;
                }
              } catch (com.intellij.H.s.H.s thrown) {
                recordFailure = thrown;
                throw a(recordFailure);
              }
              // wg: same accessor pattern with the HT selector. A non-null answer is shown after
              // its prefix, and a null answer returns null.
              wg mappedEntry = (wg) value;
              Object[] callArgs = cq.a(mappedAccessorKeyHigh, (byte) mappedAccessorKeyLow);
              Method call = cq.d(206355389439169927L, key);
              Object accessor;
              try {
                accessor = call.invoke(mappedEntry, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              callArgs = cq.a(mapKey, new HT());
              call = cq.d(206557033646634473L, key);
              Object mapped;
              try {
                mapped = (Object) call.invoke(accessor, callArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object shown;
              mappedValue: {
                try {
                  shown = mapped;
                  if (guard != null) {
                    break mappedValue;
                  }
                  if (shown != null) {
                    shown = mapped;
                    break mappedValue;
                  }
                } catch (com.intellij.H.s.H.s thrown) {
                  throw a(thrown);
                }
                try {
                  candidate = guard;
                  if (key > 0L) {
                    if (candidate != null) {
                      break mappedCase;
                    }
                    return null;
                  }
                  break mappedFallback;
                } catch (com.intellij.H.s.H.s thrown) {
                  mappedRethrown = thrown;
                  throw a(mappedRethrown);
                }
              }
              String shownText = String.valueOf(shown);
              return a(634772010 + (char) -7165, 634903080 - (char) -6052, (int) key) + shownText;
            }
            try {
              candidate = value;
            } catch (com.intellij.H.s.H.s thrown) {
              mappedRethrown = thrown;
              throw a(mappedRethrown);
            }
          }
          try {
            // Not wg: test for yv next.
            matches = candidate instanceof yv;
            break mappedCheck;
          } catch (com.intellij.H.s.H.s thrown) {
            mappedRethrown = thrown;
          }
          throw a(mappedRethrown);
        }
        try {
          guardCopy = guard;
        } catch (com.intellij.H.s.H.s thrown) {
          mappedFailure = thrown;
          throw a(mappedFailure);
        }
      }
      Object candidate;
      InvocationTargetException invocationFailure;
      dateLookup: {
        dateCast: {
          dateCheck: {
            com.intellij.H.s.H.s textFailure;
            com.intellij.H.s.H.s textRethrown;
            textRethrow: {
              textFallback: {
                textCase: {
                  try {
                    if (guardCopy != null) {
                      break dateCheck;
                    }
                    if (!matches) {
                      break textCase;
                    }
                  } catch (com.intellij.H.s.H.s thrown) {
                    mappedFailure = thrown;
                    throw a(mappedFailure);
                  }
                  // yv: a non-null text gives prefix, formatted action value, then the text. The
                  // formatted value comes from a static call given a value read from the action
                  // and formatKey.
                  yv textEntry = (yv) value;
                  Object[] callArgs = cq.a(textKey);
                  Method call = cq.d(99381809094600664L, key);
                  String text;
                  try {
                    text = (String) call.invoke(textEntry, callArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  textMissing: {
                    com.intellij.H.s.H.s missingFailure;
                    try {
                      String current = text;
                      if (guard != null) {
                        return current;
                      }
                      // Null text goes on to the flag and detail checks below instead of
                      // returning.
                      if (current == null) {
                        break textMissing;
                      }
                    } catch (com.intellij.H.s.H.s thrown) {
                      try {
                        throw a(thrown);
                      } catch (com.intellij.H.s.H.s rethrown) {
                        missingFailure = rethrown;
                        throw a(missingFailure);
                      }
                    }
                    try {
                      callArgs = cq.a(actionKey);
                      call = cq.d(212505646669585225L, key);
                      Object actionValue;
                      try {
                        actionValue = call.invoke(action, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      callArgs = cq.a(actionValue, formatKey);
                      call = cq.d(82099126448004370L, key);
                      String formatted;
                      try {
                        formatted = (String) call.invoke(null, callArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      return a(634772010 + (char) -7164, -634772010 + -(char) -13171, (int) key)
                          + formatted + "" + text;
                    } catch (com.intellij.H.s.H.s thrown) {
                      missingFailure = thrown;
                    }
                    throw a(missingFailure);
                  }
                  textEmpty: {
                    boolean state;
                    String empty;
                    textCompared: {
                      com.intellij.H.s.H.s compareFailure;
                      com.intellij.H.s.H.s compareRethrown;
                      textFailed: {
                        try {
                          // With null text, a true flag returns null. A false flag compares the
                          // entry's detail with the empty string and returns an empty string on a
                          // match, otherwise null.
                          callArgs = cq.a(textFlagKeyHigh, (byte) textFlagKeyLow);
                          call = cq.d(210202052978925400L, key);
                          try {
                            state = (Boolean) call.invoke(textEntry, callArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          if (guard != null) {
                            break textCompared;
                          }
                          if (state) {
                            break textEmpty;
                          }
                        } catch (com.intellij.H.s.H.s thrown) {
                          try {
                            throw a(thrown);
                          } catch (com.intellij.H.s.H.s rethrown) {
                            compareFailure = rethrown;
                            break textFailed;
                          }
                        }
                        try {
                          try {
                            empty = "";
                            if (guard != null) {
                              return empty;
                            }
                          } catch (com.intellij.H.s.H.s thrown) {
                            compareFailure = thrown;
                            break textFailed;
                          }
                          callArgs = cq.a(textDetailKey);
                          call = cq.d(99510649763363829L, key);
                          String detail;
                          try {
                            detail = (String) call.invoke(textEntry, callArgs);
                          } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                          }
                          state = empty.equals(detail);
                          break textCompared;
                        } catch (com.intellij.H.s.H.s thrown) {
                          compareRethrown = thrown;
                          throw a(compareRethrown);
                        }
                      }
                      try {
                        throw a(compareFailure);
                      } catch (com.intellij.H.s.H.s thrown) {
                        compareRethrown = thrown;
                      }
                      throw a(compareRethrown);
                    }
                    if (state) {
                      empty = "";
                      return empty;
                    }
                  }
                  try {
                    candidate = guard;
                    if (key <= 0L) {
                      break textFallback;
                    }
                    if (candidate == null) {
                      return null;
                    }
                  } catch (com.intellij.H.s.H.s thrown) {
                    textFailure = thrown;
                    break textRethrow;
                  }
                }
                try {
                  try {
                    candidate = value;
                  } catch (com.intellij.H.s.H.s thrown) {
                    textFailure = thrown;
                    break textRethrow;
                  }
                } catch (com.intellij.H.s.H.s thrown) {
                  textRethrown = thrown;
                  throw a(textRethrown);
                }
              }
              try {
                try {
                  if (key <= 0L) {
                    break dateLookup;
                  }
                  if (guard != null) {
                    break dateCast;
                  }
                } catch (com.intellij.H.s.H.s thrown) {
                  textFailure = thrown;
                  break textRethrow;
                }
                // Not yv: only wP is left to try, and anything else returns null.
                matches = candidate instanceof wP;
                break dateCheck;
              } catch (com.intellij.H.s.H.s thrown) {
                textRethrown = thrown;
                throw a(textRethrown);
              }
            }
            try {
              throw a(textFailure);
            } catch (com.intellij.H.s.H.s thrown) {
              textRethrown = thrown;
            }
            throw a(textRethrown);
          }
          if (!matches) {
            return null;
          }
          candidate = value;
        }
        wP datedEntry = (wP) candidate;
        // wP: a Date is read from the entry with the split date key. A null Date makes the next
        // call throw NullPointerException, which rethrow$ passes on.
        Object[] callArgs = cq.a(dateKeyHigh, (byte) dateKeyLow);
        Method call = cq.d(81804545693218007L, key);
        try {
          candidate = call.invoke(datedEntry, callArgs);
        } catch (InvocationTargetException invocationError) {
          invocationFailure = invocationError;
          throw invocationFailure.getTargetException();
        }
      }
      Date date;
      try {
        // The if (false) never runs; it only keeps the checked-exception catch below legal.
        if (false) {
          throw (InvocationTargetException) null;
        }
        date = (Date) candidate;
      } catch (InvocationTargetException invocationError) {
        invocationFailure = invocationError;
        throw invocationFailure.getTargetException();
      }
      Object[] callArgs = cq.d();
      Method call = cq.d(107302504995669299L, key);
      long time;
      try {
        // A long read from the Date by a call with no arguments; it is appended in decimal after
        // the prefix.
        time = (Long) call.invoke(date, callArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      return a(634772010 + (char) -7163, -634772010 + -(char) -8144, (int) key) + time;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Collects flags from the JVM input arguments and a platform MBean call and returns them
  // mixed with a random value as hex.
  private static String H(long key) {
    // Builds a bit set: bits 1 and 2 come from the file name and parent of arguments with the
    // first table prefix, bit 4 from the name before '=' of arguments with the second prefix, bit
    // 8 from the text of a platform MBean operation, and the top bit from any failure during the
    // scan. The bits are then masked with a random int and returned as hex. The walkthrough
    // assumes key > 0 and a null guard.
    try {
      String[] guard = Hw.H_18();
      int flags = 0;
      String[] guardCopy = guard;
      int match;
      scan: {
        try {
          String firstPrefix = a(-1820955510 - -(char) -11977, -1820955510 - -(char) -27690, (int) key);
          String secondPrefix = a(-1820955510 - -(char) -11978, -1820955510 - -(char) -26321, (int) key);
          // JVM input arguments as reported by the runtime MXBean. Each one is tested against the
          // first prefix and, only if that fails, against the second.
          List inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
          Object[] callArgs = cq.d();
          Method call = cq.d(-9085672697973220179L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) call.invoke(inputArguments, callArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          arguments: while (true) {
            callArgs = cq.d();
            call = cq.d(-9082461728712320227L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) call.invoke(iterator, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            argumentsDone: {
              if (hasNext) {
                callArgs = cq.d();
                call = cq.d(-9082279906386732137L, key);
                Object next;
                try {
                  next = call.invoke(iterator, callArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                String argument = (String) next;
                Throwable failure;
                argumentFailed: {
                  String[] guardAfter;
                  argumentChecked: {
                    argumentHandled: {
                      String[] guardBefore;
                      Throwable prefixFailure;
                      secondPrefixCheck: {
                        secondPrefixRead: {
                          Throwable argumentFailure;
                          firstPrefixMissing: {
                            try {
                              match = argument.startsWith(firstPrefix) ? 1 : 0;
                              guardBefore = guardCopy;
                              if (key >= 0L) {
                                if (guardBefore != null) {
                                  break scan;
                                }
                                try {
                                  guardBefore = guardCopy;
                                } catch (Throwable thrown) {
                                  failure = thrown;
                                  break argumentFailed;
                                }
                              }
                              try {
                                if (key < 0L) {
                                  break secondPrefixCheck;
                                }
                                if (guardBefore != null) {
                                  break secondPrefixRead;
                                }
                                if (match == 0) {
                                  break firstPrefixMissing;
                                }
                              } catch (Throwable thrown) {
                                failure = thrown;
                                break argumentFailed;
                              }
                            } catch (Throwable thrown) {
                              try {
                                throw a(thrown);
                              } catch (Throwable rethrown) {
                                failure = rethrown;
                                break argumentFailed;
                              }
                            }
                            // Text after the prefix, cut at the first '=' (char 61) when it
                            // appears after position 0; an '=' at position 0 is ignored and the
                            // whole text is used. Example: x=y gives x, while =y keeps =y.
                            argument = argument.substring(firstPrefix.length());
                            int separator = argument.indexOf(61);
                            String pathText;
                            try {
                              pathText = separator > 0 ? argument.substring(0, separator) : argument;
                            } catch (Throwable thrown) {
                              throw a(thrown);
                            }
                            // Path.of throws on text the file system rejects, and getFileName is
                            // null for a path with no name elements; either failure sets the top
                            // bit and ends the scan.
                            Path path = Path.of(pathText);
                            long fileHash = StringHash.buz(path.getFileName().toString());
                            long parentHash;
                            parentKnown: {
                              Path parent;
                              parentFound: {
                                Throwable pathFailure;
                                try {
                                  parent = path;
                                  if (guardCopy != null) {
                                    break parentFound;
                                  }
                                  try {
                                    // Parent here is the second-to-last name element alone, not
                                    // the full parent path. Example: a/b/c.jar gives b, and a
                                    // single-element path gets parent hash 0.
                                    if (parent.getNameCount() > 1) {
                                      parent = path.getName(path.getNameCount() - 2);
                                      break parentFound;
                                    }
                                    parentHash = 0L;
                                    break parentKnown;
                                  } catch (Throwable thrown) {
                                    pathFailure = thrown;
                                  }
                                } catch (Throwable thrown) {
                                  try {
                                    throw a(thrown);
                                  } catch (Throwable rethrown) {
                                    pathFailure = rethrown;
                                  }
                                }
                                throw a(pathFailure);
                              }
                              parentHash = StringHash.buz(parent.toString());
                            }
                            flagsDone: {
                              flagsSet: {
                                Throwable compareFailure;
                                compareRethrow: {
                                  Throwable fileFailure;
                                  fileRethrow: {
                                    Throwable parentFailure;
                                    parentRethrow: {
                                      Throwable hashFailure;
                                      hashRethrow: {
                                        int comparison;
                                        String[] guardNow;
                                        secondHashCheck: {
                                          parentHashCheck: {
                                            Throwable flagFailure;
                                            firstHashMismatch: {
                                              try {
                                                // A file-name hash equal to the first constant sets
                                                // bit 1 and ends the checks for this argument.
                                                comparison = fileHash < 7766003079132601499L ? -1
                                                    : fileHash == 7766003079132601499L ? 0 : 1;
                                                guardNow = guardCopy;
                                                if (key <= 0L) {
                                                  break secondHashCheck;
                                                }
                                                if (guardNow != null) {
                                                  break parentHashCheck;
                                                }
                                                if (comparison != 0) {
                                                  break firstHashMismatch;
                                                }
                                              } catch (Throwable thrown) {
                                                throw a(thrown);
                                              }
                                              flags |= 1;
                                              try {
                                                guardAfter = guardCopy;
                                                if (key <= 0L) {
                                                  break flagsDone;
                                                }
                                                if (guardAfter == null) {
                                                  break flagsSet;
                                                }
                                              } catch (Throwable thrown) {
                                                flagFailure = thrown;
                                                throw a(flagFailure);
                                              }
                                            }
                                            try {
                                              // Otherwise bit 2 is set when the parent hash equals
                                              // the second constant, or, failing that, when the
                                              // file-name hash equals a third constant. With
                                              // neither match the flags stay unchanged.
                                              comparison = parentHash < -7712552299022364911L ? -1
                                                  : parentHash == -7712552299022364911L ? 0 : 1;
                                              break parentHashCheck;
                                            } catch (Throwable thrown) {
                                              flagFailure = thrown;
                                            }
                                            throw a(flagFailure);
                                          }
                                          try {
                                            guardNow = guardCopy;
                                          } catch (Throwable thrown) {
                                            hashFailure = thrown;
                                            break hashRethrow;
                                          }
                                        }
                                        secondFlag: {
                                          try {
                                            if (guardNow != null) {
                                              break secondFlag;
                                            }
                                            try {
                                              if (comparison != 0) {
                                                try {
                                                  comparison = fileHash < 8824184663884849830L ? -1
                                                      : fileHash == 8824184663884849830L ? 0 : 1;
                                                  if (guardCopy != null) {
                                                    break secondFlag;
                                                  }
                                                  try {
                                                    if (comparison != 0) {
                                                      break flagsSet;
                                                    }
                                                  } catch (Throwable thrown) {
                                                    compareFailure = thrown;
                                                    break compareRethrow;
                                                  }
                                                } catch (Throwable thrown) {
                                                  fileFailure = thrown;
                                                  break fileRethrow;
                                                }
                                              }
                                            } catch (Throwable thrown) {
                                              parentFailure = thrown;
                                              break parentRethrow;
                                            }
                                          } catch (Throwable thrown) {
                                            hashFailure = thrown;
                                            break hashRethrow;
                                          }
                                          try {
                                            comparison = flags | 2;
                                          } catch (Throwable thrown) {
                                            compareFailure = thrown;
                                            break compareRethrow;
                                          }
                                        }
                                        flags = comparison;
                                        break flagsSet;
                                      }
                                      try {
                                        throw a(hashFailure);
                                      } catch (Throwable thrown) {
                                        parentFailure = thrown;
                                      }
                                    }
                                    try {
                                      throw a(parentFailure);
                                    } catch (Throwable thrown) {
                                      fileFailure = thrown;
                                    }
                                  }
                                  try {
                                    throw a(fileFailure);
                                  } catch (Throwable thrown) {
                                    compareFailure = thrown;
                                  }
                                }
                                throw a(compareFailure);
                              }
                              try {
                                guardAfter = guardCopy;
                              } catch (Throwable thrown) {
                                argumentFailure = thrown;
                                throw a(argumentFailure);
                              }
                            }
                            try {
                              if (key <= 0L) {
                                break argumentChecked;
                              }
                              if (guardAfter == null) {
                                break argumentHandled;
                              }
                            } catch (Throwable thrown) {
                              argumentFailure = thrown;
                              throw a(argumentFailure);
                            }
                          }
                          try {
                            // Second prefix, tested only when the first did not match this
                            // argument.
                            match = argument.startsWith(secondPrefix) ? 1 : 0;
                            break secondPrefixRead;
                          } catch (Throwable thrown) {
                            argumentFailure = thrown;
                          }
                          throw a(argumentFailure);
                        }
                        try {
                          guardBefore = guardCopy;
                        } catch (Throwable thrown) {
                          prefixFailure = thrown;
                          throw a(prefixFailure);
                        }
                      }
                      secondPrefixFound: {
                        try {
                          if (guardBefore != null) {
                            break secondPrefixFound;
                          }
                          if (match == 0) {
                            break argumentHandled;
                          }
                        } catch (Throwable thrown) {
                          prefixFailure = thrown;
                          throw a(prefixFailure);
                        }
                        argument = argument.substring(secondPrefix.length());
                        match = argument.indexOf(61);
                      }
                      int separator = match;
                      long valueHash;
                      try {
                        // Hash of the text before the first '='. With no '=' or an '=' at position
                        // 0 the hash is 0, which equals neither constant below, so no bit is set.
                        valueHash = separator > 0 ? StringHash.buz(argument.substring(0, separator)) : 0L;
                      } catch (Throwable thrown) {
                        throw a(thrown);
                      }
                      Throwable valueFailure;
                      valueDone: {
                        int valueComparison;
                        valueFlag: {
                          Throwable checkFailure;
                          checkRethrow: {
                            Throwable valueCompareFailure;
                            try {
                              // Bit 4 is set when the hash equals either of the two constants; any
                              // other hash leaves the flags unchanged and moves on to the next
                              // argument.
                              valueComparison = valueHash < -7061151490744092909L ? -1
                                  : valueHash == -7061151490744092909L ? 0 : 1;
                              if (guardCopy != null) {
                                flags = valueComparison;
                                break argumentHandled;
                              }
                              try {
                                if (valueComparison != 0) {
                                  try {
                                    valueComparison = valueHash < 1543996529466251082L ? -1
                                        : valueHash == 1543996529466251082L ? 0 : 1;
                                    if (guardCopy == null) {
                                      try {
                                        if (valueComparison == 0) {
                                          break valueFlag;
                                        }
                                        break argumentHandled;
                                      } catch (Throwable thrown) {
                                        valueFailure = thrown;
                                        break valueDone;
                                      }
                                    }
                                    flags = valueComparison;
                                    break argumentHandled;
                                  } catch (Throwable thrown) {
                                    checkFailure = thrown;
                                    break checkRethrow;
                                  }
                                }
                                break valueFlag;
                              } catch (Throwable thrown) {
                                valueCompareFailure = thrown;
                              }
                            } catch (Throwable thrown) {
                              try {
                                throw a(thrown);
                              } catch (Throwable rethrown) {
                                valueCompareFailure = rethrown;
                              }
                            }
                            try {
                              throw a(valueCompareFailure);
                            } catch (Throwable thrown) {
                              checkFailure = thrown;
                            }
                          }
                          try {
                            throw a(checkFailure);
                          } catch (Throwable thrown) {
                            valueFailure = thrown;
                            break valueDone;
                          }
                        }
                        try {
                          valueComparison = flags | 4;
                          flags = valueComparison;
                          break argumentHandled;
                        } catch (Throwable thrown) {
                          valueFailure = thrown;
                        }
                      }
                      throw a(valueFailure);
                    }
                    guardAfter = guardCopy;
                  }
                  if (guardAfter != null) {
                    break argumentsDone;
                  }
                  continue;
                }
                // A failure caught while handling one argument is rethrown here and ends in the
                // scan's outer catch, which sets the top bit.
                throw a(failure);
              }
            }
            // Reached once the argument iterator is exhausted. It invokes a platform MBean
            // operation whose object name, operation name and single String[] parameter all come
            // from the table, and keeps the text of its answer.
            ObjectName mbeanName = new ObjectName(a(-1820955510 - -(char) -11975, 1820955510 - (char) -26933,
                (int) key));
            String[][] params = {{a(-1820955510 - -(char) -11976, 1820955510 - (char) -10977, (int) key), ""}};
            String[] signature = {String[].class.getName()};
            String output = String.valueOf(ManagementFactory.getPlatformMBeanServer()
                .invoke(mbeanName, a(-1820955510 - -(char) -11973, 1820955510 - (char) -12454, (int) key), params,
                signature));
            String marker = a(-1820955510 - -(char) -11974, -1820955510 - -(char) -21258, (int) key);
            match = 0;
            if (key >= 0L) {
              int offset = match;
              search: while (true) {
                int state;
                // Only a marker found after index 0 counts; one at index 0 is treated as absent.
                // With key > 0 the scan ends after this first lookup whether or not the marker was
                // found.
                if ((offset = output.indexOf(marker, offset)) > 0) {
                  offset += marker.length();
                  state = 0;
                } else {
                  state = 1;
                }
                while (true) {
                  if (state == 0) {
                    int end = output.indexOf("", offset);
                    segment: {
                      try {
                        match = end;
                        if (guardCopy != null) {
                          break search;
                        }
                        if (match <= offset) {
                          break segment;
                        }
                      } catch (Throwable thrown) {
                        throw a(thrown);
                      }
                      // The segment after the marker is hashed, and bit 8 is set when it equals
                      // the constant, but only when the end index found lies past the start.
                      long segmentHash = StringHash.buz(output.substring(offset, end));
                      int nextOffset;
                      try {
                        nextOffset = segmentHash < 1753525129227842405L ? -1
                            : segmentHash == 1753525129227842405L ? 0 : 1;
                        if (guardCopy == null) {
                          if (nextOffset == 0) {
                            flags |= 8;
                          }
                          nextOffset = end;
                        }
                      } catch (Throwable thrown) {
                        throw a(thrown);
                      }
                      offset = nextOffset;
                    }
                    if (guardCopy != null) {
                      state = 1;
                      continue;
                    }
                    break;
                  }
                  if (key > 0L) {
                    break arguments;
                  }
                  state = 0;
                }
              }
            }
            break scan;
          }
        } catch (Throwable error) {
          // A failure anywhere in the argument scan or the MBean call keeps the bits set so far
          // and adds the top bit, so a caller can tell an interrupted scan from a finished one.
          flags |= 0x80000000;
        }
        match = 0;
      }
      int lastMatch = match;
      SecureRandom random = new SecureRandom();
      while (true) {
        Object[] callArgs = cq.d();
        Method call = cq.d(-9024533375120609393L, key);
        int seed;
        try {
          seed = (Integer) call.invoke(random, callArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        // Seeds are drawn until one has a bit count that is not a multiple of 4, which also
        // excludes 0. Example: seed 7 has 3 bits and rotateLeft(7, 3) = 56; with flags 1 this
        // gives 1 ^ 56 = 57, so mixed is 0x700000039 and the hex is 700000039.
        while (Integer.bitCount(seed) % 4 != 0) {
          // The high word is the seed and the low word is the flags XORed with the seed rotated by
          // its bit count, so low ^ rotateLeft(high, bitCount(high)) gives the flags back. Because
          // the seed is never 0, the hex string has at least nine digits.
          long mixed = (long) seed << 32
              | (flags ^ Integer.rotateLeft(seed, Integer.bitCount(seed))) & 0xffffffffL;
          while (true) {
            long current = mixed;
            if (key <= 0L || guardCopy != null) {
              break;
            }
            mixed = current;
            if (key > 0L) {
              return Long.toHexString(mixed);
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so each throw a(x) rethrows x itself.
   */
  private static Throwable a(Throwable e) {
    return e;
  }

  // Decodes and caches the string table entry selected by the keys.
  private static String a(int key1, int key2, int seed) {
    // The slot is the low 16 bits of key1 ^ seed ^ 0xffffbd77 and must be below 46. Example: key1
    // ^ seed = 0xffffbd7a gives 0xbd7a ^ 0xbd77 = 0xd, so slot 13.
    int address = (key1 ^ seed ^ 0xffffbd77) & 0xffff;
    // Each slot is decoded at most once. Later calls for the same slot return the cached string
    // whatever key2 is.
    if (b[address] == null) {
      char[] array = a[address].toCharArray();
      int code;
      // The low byte of the first encoded char picks an offset from this 256-entry table, and
      // every byte value has an entry.
      switch (array[0] & 0xff) {
        case 0: code = 232; break;
        case 1: code = 167; break;
        case 2: code = 142; break;
        case 3: code = 112; break;
        case 4: code = 227; break;
        case 5: code = 216; break;
        case 6: code = 105; break;
        case 7: code = 165; break;
        case 8: code = 193; break;
        case 9: code = 89; break;
        case 10: code = 90; break;
        case 11: code = 177; break;
        case 12: code = 123; break;
        case 13: code = 222; break;
        case 14: code = 28; break;
        case 15: code = 199; break;
        case 16: code = 92; break;
        case 17: code = 180; break;
        case 18: code = 218; break;
        case 19: code = 38; break;
        case 20: code = 56; break;
        case 21: code = 109; break;
        case 22: code = 238; break;
        case 23: code = 201; break;
        case 24: code = 5; break;
        case 25: code = 75; break;
        case 26: code = 145; break;
        case 27: code = 211; break;
        case 28: code = 70; break;
        case 29: code = 194; break;
        case 30: code = 228; break;
        case 31: code = 91; break;
        case 32: code = 158; break;
        case 33: code = 243; break;
        case 34: code = 220; break;
        case 35: code = 163; break;
        case 36: code = 85; break;
        case 37: code = 229; break;
        case 38: code = 159; break;
        case 39: code = 4; break;
        case 40: code = 166; break;
        case 41: code = 101; break;
        case 42: code = 22; break;
        case 43: code = 99; break;
        case 44: code = 108; break;
        case 45: code = 157; break;
        case 46: code = 54; break;
        case 47: code = 231; break;
        case 48: code = 79; break;
        case 49: code = 42; break;
        case 50: code = 168; break;
        case 51: code = 113; break;
        case 52: code = 152; break;
        case 53: code = 62; break;
        case 54: code = 187; break;
        case 55: code = 68; break;
        case 56: code = 25; break;
        case 57: code = 86; break;
        case 58: code = 137; break;
        case 59: code = 149; break;
        case 60: code = 77; break;
        case 61: code = 67; break;
        case 62: code = 88; break;
        case 63: code = 130; break;
        case 64: code = 207; break;
        case 65: code = 65; break;
        case 66: code = 225; break;
        case 67: code = 148; break;
        case 68: code = 245; break;
        case 69: code = 141; break;
        case 70: code = 126; break;
        case 71: code = 197; break;
        case 72: code = 120; break;
        case 73: code = 251; break;
        case 74: code = 230; break;
        case 75: code = 9; break;
        case 76: code = 132; break;
        case 77: code = 250; break;
        case 78: code = 140; break;
        case 79: code = 10; break;
        case 80: code = 23; break;
        case 81: code = 253; break;
        case 82: code = 17; break;
        case 83: code = 78; break;
        case 84: code = 202; break;
        case 85: code = 189; break;
        case 86: code = 223; break;
        case 87: code = 49; break;
        case 88: code = 3; break;
        case 89: code = 60; break;
        case 90: code = 87; break;
        case 91: code = 18; break;
        case 92: code = 33; break;
        case 93: code = 35; break;
        case 94: code = 93; break;
        case 95: code = 203; break;
        case 96: code = 106; break;
        case 97: code = 13; break;
        case 98: code = 61; break;
        case 99: code = 0; break;
        case 100: code = 173; break;
        case 101: code = 174; break;
        case 102: code = 184; break;
        case 103: code = 198; break;
        case 104: code = 235; break;
        case 105: code = 97; break;
        case 106: code = 160; break;
        case 107: code = 129; break;
        case 108: code = 237; break;
        case 109: code = 94; break;
        case 110: code = 125; break;
        case 111: code = 151; break;
        case 112: code = 40; break;
        case 113: code = 82; break;
        case 114: code = 215; break;
        case 115: code = 59; break;
        case 116: code = 209; break;
        case 117: code = 249; break;
        case 118: code = 43; break;
        case 119: code = 133; break;
        case 120: code = 69; break;
        case 121: code = 252; break;
        case 122: code = 196; break;
        case 123: code = 162; break;
        case 124: code = 119; break;
        case 125: code = 1; break;
        case 126: code = 242; break;
        case 127: code = 51; break;
        case 128: code = 204; break;
        case 129: code = 246; break;
        case 130: code = 115; break;
        case 131: code = 146; break;
        case 132: code = 210; break;
        case 133: code = 44; break;
        case 134: code = 74; break;
        case 135: code = 95; break;
        case 136: code = 46; break;
        case 137: code = 131; break;
        case 138: code = 226; break;
        case 139: code = 111; break;
        case 140: code = 14; break;
        case 141: code = 21; break;
        case 142: code = 164; break;
        case 143: code = 58; break;
        case 144: code = 47; break;
        case 145: code = 122; break;
        case 146: code = 45; break;
        case 147: code = 214; break;
        case 148: code = 217; break;
        case 149: code = 195; break;
        case 150: code = 20; break;
        case 151: code = 143; break;
        case 152: code = 76; break;
        case 153: code = 138; break;
        case 154: code = 156; break;
        case 155: code = 192; break;
        case 156: code = 50; break;
        case 157: code = 205; break;
        case 158: code = 183; break;
        case 159: code = 186; break;
        case 160: code = 103; break;
        case 161: code = 254; break;
        case 162: code = 171; break;
        case 163: code = 107; break;
        case 164: code = 124; break;
        case 165: code = 241; break;
        case 166: code = 8; break;
        case 167: code = 224; break;
        case 168: code = 55; break;
        case 169: code = 172; break;
        case 170: code = 24; break;
        case 171: code = 150; break;
        case 172: code = 84; break;
        case 173: code = 155; break;
        case 174: code = 221; break;
        case 175: code = 212; break;
        case 176: code = 136; break;
        case 177: code = 118; break;
        case 178: code = 247; break;
        case 179: code = 233; break;
        case 180: code = 188; break;
        case 181: code = 57; break;
        case 182: code = 127; break;
        case 183: code = 12; break;
        case 184: code = 121; break;
        case 185: code = 37; break;
        case 186: code = 135; break;
        case 187: code = 139; break;
        case 188: code = 244; break;
        case 189: code = 110; break;
        case 190: code = 190; break;
        case 191: code = 255; break;
        case 192: code = 48; break;
        case 193: code = 181; break;
        case 194: code = 98; break;
        case 195: code = 27; break;
        case 196: code = 32; break;
        case 197: code = 200; break;
        case 198: code = 178; break;
        case 199: code = 206; break;
        case 200: code = 219; break;
        case 201: code = 80; break;
        case 202: code = 71; break;
        case 203: code = 16; break;
        case 204: code = 248; break;
        case 205: code = 239; break;
        case 206: code = 73; break;
        case 207: code = 11; break;
        case 208: code = 213; break;
        case 209: code = 154; break;
        case 210: code = 128; break;
        case 211: code = 26; break;
        case 212: code = 134; break;
        case 213: code = 182; break;
        case 214: code = 15; break;
        case 215: code = 169; break;
        case 216: code = 39; break;
        case 217: code = 72; break;
        case 218: code = 234; break;
        case 219: code = 41; break;
        case 220: code = 2; break;
        case 221: code = 144; break;
        case 222: code = 34; break;
        case 223: code = 102; break;
        case 224: code = 31; break;
        case 225: code = 64; break;
        case 226: code = 153; break;
        case 227: code = 29; break;
        case 228: code = 100; break;
        case 229: code = 53; break;
        case 230: code = 63; break;
        case 231: code = 176; break;
        case 232: code = 147; break;
        case 233: code = 114; break;
        case 234: code = 117; break;
        case 235: code = 191; break;
        case 236: code = 36; break;
        case 237: code = 104; break;
        case 238: code = 161; break;
        case 239: code = 179; break;
        case 240: code = 83; break;
        case 241: code = 52; break;
        case 242: code = 185; break;
        case 243: code = 208; break;
        case 244: code = 96; break;
        case 245: code = 170; break;
        case 246: code = 66; break;
        case 247: code = 240; break;
        case 248: code = 7; break;
        case 249: code = 6; break;
        case 250: code = 19; break;
        case 251: code = 116; break;
        case 252: code = 81; break;
        case 253: code = 30; break;
        case 254: code = 175; break;
        default: code = 236; break;
      }
      int offset = code;
      int mixedKey;
      // Two 8-bit start seeds come from key2 ^ seed: its low byte and its second byte, each minus
      // the offset modulo 256. Example: a low byte of 5 with offset 16 gives 5 - 16 = -11, plus
      // 256 = 245.
      int seed1 = ((mixedKey = key2 ^ seed) & 0xff) - offset;
      if (seed1 < 0) {
        seed1 += 256;
      }
      int seed2 = ((mixedKey & 0xffff) >>> 8) - offset;
      if (seed2 < 0) {
        seed2 += 256;
      }
      // Even positions use seed1 and odd positions seed2. After a char is decoded, its seed
      // becomes its own 8-bit rotate right by 3, XORed with the decoded char and masked to 8 bits.
      // Example: seed 16 with decoded char 0x41 gives 16 >>> 3 = 2 and 16 << 5 = 512; 514 ^ 65 =
      // 579, and 579 & 0xff = 67.
      for (int i = 0; i < array.length; i++) {
        int parity = i % 2;
        int slot = i;
        char current = array[slot];
        if (parity == 0) {
          array[slot] = (char) (current ^ seed1);
          seed1 = ((seed1 >>> 3 | seed1 << 5) ^ array[i]) & 0xff;
        } else {
          array[slot] = (char) (current ^ seed2);
          seed2 = ((seed2 >>> 3 | seed2 << 5) ^ array[i]) & 0xff;
        }
      }
      // Interned, so equal decoded names share one instance; the cache stores that instance for
      // later calls.
      b[address] = new String(array).intern();
    }
    return b[address];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original throwable is thrown as is, checked or
    // not; the RuntimeException return type only lets callers write throw rethrow$(x).
    throw (T) thrown;
  }
}
