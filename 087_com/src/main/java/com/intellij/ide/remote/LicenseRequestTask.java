/*
 * Requests a license ticket and acts on the result through two listener callbacks, execute and
 * complete. Each callback starts by invoking a method, with the argument false, on an object
 * reached from this instance through two reflective reads. The rest of the work goes through
 * Method objects fetched by numeric id, argument arrays built by g.a, and
 * InvocationTargetException unwrapping. execute decides whether to request a ticket, stores the
 * Descriptor in a Ref and builds a message for the RequestError case at hand. It then either
 * applies the ticket and updates notifications, or passes the message and LicenseSettings to
 * FeatureFlags. complete reads a Descriptor from a Ref and forwards two of its values.
 */
package com.intellij.ide.remote;

import com.intellij.account.internal.flow.ReflectiveCallException;
import com.intellij.ide.license.LicenseSettings;
import com.intellij.ide.license.ManagedLicenseSource;
import com.intellij.ide.consent.ApplicationListener;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.g;
import com.jetbrains.shared.text.TitledMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Every field is final and set once by the constructor, so both callbacks see exactly the values
 * that were captured when the listener was created.
 */
class LicenseRequestTask implements ApplicationListener {
  // Captured values; these fields are resolved reflectively by key, so their names stay as they are.
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final RequestHandler this$0;
  /**
   * Holds the three entries produced by the static initializer; decodeString indexes into it and
   * turns an entry into its final text on first use.
   */
  private static String[] encodedStrings;
  /**
   * Cache of finished strings with the same length as encodedStrings; a slot stays null until
   * decodeString fills it, and after that the slot is never recomputed.
   */
  private static String[] decodedStrings;

  static {
    // There is room for three chunks only; a fourth chunk would overflow this array.
    String[] decoded = new String[3];
    int count = 0;
    String source = "";
    // total bounds the walk: chunks are taken while the running offset stays below the length of
    // source.
    int total = ""
        .length();
    // The length of the first chunk is the constant 'P', whose char value is 80; every later chunk
    // length is read from source itself.
    char chunkLength = 'P';
    // offset starts at -1 so that the first increment lands on index 0; each later increment steps
    // past the length char that came before the chunk.
    int offset = -1;
    decode: while (true) {
      offset++;
      // Copies the chunk into its own array, which is transformed in place and then becomes the
      // interned string.
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int size = chars.length;
      int position = 0;
      int limit = size;
      char[] buffer = chars;
      // A fixed mask of 48, combined below with a salt that depends on the position.
      int seed = 48;
      int phase;
      // Phase 1 checks whether the chunk is finished and phase 0 transforms one char. A chunk of
      // at most one char goes straight to phase 0, so its first char is transformed before the
      // length test runs.
      if (size <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int seedCopy = seed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int mask = seedCopy;
            char current = target[targetIndex];
            int salt;
            // The salt repeats every seven positions, so position 7 uses the same salt as position
            // 0.
            switch (position % 7) {
              case 0:
                salt = 88;
                break;
              case 1:
                salt = 84;
                break;
              case 2:
                salt = 27;
                break;
              case 3:
                salt = 89;
                break;
              case 4:
                salt = 82;
                break;
              case 5:
                salt = 84;
                break;
              default:
                salt = 38;
                break;
            }
            // Each char is XORed with mask ^ salt. At position 0 that value is 48 ^ 88 = 104, and
            // at position 1 it is 48 ^ 84 = 100.
            out[outIndex] = (char) (current ^ (mask ^ salt));
            position++;
            // seed is the constant 48, so this exit is taken every time and exactly one char is
            // handled per visit to phase 0.
            if (seed != 0) {
              break;
            }
            seedCopy = seed;
            target = buffer;
            targetIndex = seed;
          }
          phase = 1;
          continue;
        }
        int limitCopy = limit;
        char[] bufferCopy = buffer;
        int seedValue = seed;
        limit = limitCopy;
        // Once position reaches the chunk length, every char has been transformed and the chunk is
        // stored.
        if (limitCopy <= position) {
          String value = new String(buffer).intern();
          int remaining = limit;
          decoded[count++] = value;
          // Moves offset past the chunk. The char found there is the length of the next chunk, and
          // the increment at the top of the outer loop then skips over it.
          if ((offset += chunkLength) < total) {
            chunkLength = source.charAt(offset);
            break;
          }
          // Assigned only after the last chunk, so decodeString never sees a partly filled table;
          // decodedStrings is sized to match it.
          encodedStrings = decoded;
          decodedStrings = new String[3];
          break decode;
        }
        // The chunk is not finished yet, so control returns to phase 0 for the next char.
        phase = 0;
      }
    }
  }

  /**
   * Stores the handler and the captured values without checking them; a null is kept as given and
   * only matters when execute or complete reads that field.
   */
  LicenseRequestTask(RequestHandler requestHandler, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this$0 = requestHandler;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  /**
   * Runs one pass of the request flow. Whether a new ticket is requested depends on a boolean read
   * from this object and on the type of the stored RequestError. The resulting Descriptor, which
   * may be null, is written to a Ref and read back later, so every later step works from the value
   * held there. Any Throwable, checked or not, leaves through rethrow.
   */
  @Override
  public void execute(Application application) {
    try {
      // Every per-call key below is derived from this one constant by XOR, and each derived key is
      // passed as an extra argument to one specific reflective call.
      long key = 75252515813018L;
      long serverKey = key ^ 0x30222f9de7dL;
      long packedMessageKey = key ^ 0x3c5a482ce2f4L;
      // The 48-bit value is split into three parts. For 0x123456789ABC the high part is 0x1234,
      // the middle part is 0x5678 and the low part is 0x9ABC; the middle part is passed as a
      // short.
      int messageHigh = (int) (packedMessageKey >>> 32);
      int messageMid = (int) (packedMessageKey << 32 >>> 48);
      int messageLow = (int) (packedMessageKey << 48 >>> 48);
      long bundleKey = key ^ 0x3d7f2a3ffd6eL;
      long detailsKey = key ^ 0x6dd5262a7f9eL;
      long formatKey = key ^ 0x5f5c5ac69873L;
      long pendingKey = key ^ 0xde6d8a01972L;
      long startKey = key ^ 0x1bfa46fee3deL;
      long resetKey = key ^ 0x1e241a361bc7L;
      long packedApplyKey = key ^ 0x730fa952fac3L;
      // Split the same way as the message key, for the call that applies a ticket.
      int applyHigh = (int) (packedApplyKey >>> 32);
      int applyMid = (int) (packedApplyKey << 32 >>> 48);
      int applyLow = (int) (packedApplyKey << 48 >>> 48);
      long notifyKey = key ^ 0x16a5c0c8661dL;
      long expireKey = key ^ 0x4af207818467L;
      long sourceKey = key ^ 0x6df0442fcb13L;
      long settingsKey = key ^ 0x2e1c012fac63L;
      long refreshKey = key ^ 0x65c849b0e1beL;
      long firstValueKey = key ^ 0x693450e44e0eL;
      long secondValueKey = key ^ 0x8f4b497597bL;
      long updateKey = key ^ 0x4a5a96a43b44L;
      // Before anything else, a method is invoked with false on an object reached from this
      // through two reads; complete starts with the same pattern.
      Object handler = g.c(3837837163319152016L, key).get(this);
      Object handlerField = g.c(3996753977624669461L, key).get(handler);
      Object[] args = g.a(false);
      Method method = g.d(3970140406119764858L, key);
      try {
        method.invoke(handlerField, args);
      } catch (InvocationTargetException e) {
        // The reflective call wraps the exception thrown by the callee. Unwrapping it here lets
        // the real exception type reach the LicenseException and TicketException handlers and the
        // final catch. The same step follows every invoke in this class.
        throw e.getTargetException();
      }
      // When this flag is true, most of the checks below are bypassed by labeled breaks. The
      // comments that follow describe the path taken when it is false.
      boolean flowFlag = FeatureFlags.isFlowInverted();
      // error may be null. In that case every instanceof test below is false and no message is
      // built from it.
      RequestError error = (RequestError) ((Ref) g.c(3837990694247353626L, key).get(this)).get();
      boolean inverted = flowFlag;
      String errorMessage = null;
      // Decides whether a new ticket is requested. Every way out of this block leaves errorMessage
      // either null or built from the error and the failure text.
      resolveTicket: {
        boolean matched;
        reuseChecked: {
          LicenseException failure;
          try {
            // This throw never runs, because the condition is the constant false; the same pattern
            // recurs throughout the class.
            if (false) {
              throw (LicenseException) null;
            }
            // When this boolean is false, the request is skipped entirely and errorMessage stays
            // null.
            matched = g.c(3837939384400450994L, key).getBoolean(this);
            if (inverted) {
              break reuseChecked;
            }
            try {
              if (false) {
                throw (LicenseException) null;
              }
              if (matched) {
                // With the boolean set, a RecoverableError goes straight to the request; any other
                // error is tested for MessageError next.
                matched = error instanceof RecoverableError;
                break reuseChecked;
              }
              break resolveTicket;
            } catch (LicenseException caughtFailure) {
              failure = caughtFailure;
            }
          } catch (LicenseException caughtFailure) {
            try {
              throw passThrough(caughtFailure);
            } catch (LicenseException innerFailure) {
              failure = innerFailure;
            }
          }
          throw passThrough(failure);
        }
        requestNeeded: {
          errorChecked: {
            LicenseException failure;
            try {
              if (false) {
                throw (LicenseException) null;
              }
              if (inverted) {
                break errorChecked;
              }
              try {
                if (false) {
                  throw (LicenseException) null;
                }
                if (!matched) {
                  // A MessageError also leads to the request. Any other error type, or a null
                  // error, skips it.
                  matched = error instanceof MessageError;
                  break errorChecked;
                }
                break requestNeeded;
              } catch (LicenseException caughtFailure) {
                failure = caughtFailure;
              }
            } catch (LicenseException caughtFailure) {
              try {
                throw passThrough(caughtFailure);
              } catch (LicenseException innerFailure) {
                failure = innerFailure;
              }
            }
            throw passThrough(failure);
          }
          if (!matched) {
            break resolveTicket;
          }
        }
        // Both values stay null unless the request returns a Descriptor or fails with one of the
        // two handled exception types. Any other exception leaves execute.
        Descriptor descriptor = null;
        String failureText = null;
        try {
          Object requestOwner = g.c(3837837163319152016L, key).get(this);
          Object[] callArgs = g.a(serverKey,
              g.c(3838179693817772071L, key).get(this));
          Method callMethod = g.d(3992678555244135148L, key);
          try {
            descriptor = (Descriptor) callMethod.invoke(requestOwner, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseException failure) {
          // On a LicenseException, the failure text comes from a no-argument method invoked on the
          // exception rather than from getMessage.
          Object[] callArgs = g.d();
          Method callMethod = g.d(3838108574131708246L, key);
          try {
            failureText = (String) callMethod.invoke(failure, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (TicketException ticketException) {
          // A TicketException supplies its message directly.
          failureText = ticketException.getMessage();
        }
        RequestError currentError;
        errorSelected: {
          LicenseException failure;
          LicenseException caughtFailure;
          rethrowRequest: {
            try {
              ((Ref) g.c(3837154766287749665L, key).get(this)).set(descriptor);
              // Getting a Descriptor back means success. No message is built in this block, but
              // the type checks further down can still build one from the stored error.
              if (descriptor != null) {
                break resolveTicket;
              }
              currentError = error;
              if (inverted) {
                break errorSelected;
              }
            } catch (LicenseException innerFailure) {
              try {
                throw passThrough(innerFailure);
              } catch (LicenseException nestedFailure) {
                failure = nestedFailure;
                break rethrowRequest;
              }
            }
            try {
              if (false) {
                throw (LicenseException) null;
              }
              try {
                if (false) {
                  throw (LicenseException) null;
                }
                // After a failed request, only a RecoverableError gets a message at this point,
                // combined with the failure text. A MessageError falls through to the later
                // checks.
                if (!(currentError instanceof RecoverableError)) {
                  break resolveTicket;
                }
                currentError = error;
                break errorSelected;
              } catch (LicenseException innerFailure) {
                failure = innerFailure;
              }
            } catch (LicenseException innerFailure) {
              caughtFailure = innerFailure;
              throw passThrough(caughtFailure);
            }
          }
          try {
            throw passThrough(failure);
          } catch (LicenseException innerFailure) {
            caughtFailure = innerFailure;
          }
          throw passThrough(caughtFailure);
        }
        String requestFailure = failureText;
        RequestError reportedError = currentError;
        // The three parts of the split message key surround the error and the failure text. The
        // invoked method is static, which is why the receiver is null.
        Object[] callArgs = g.a(messageHigh, reportedError, requestFailure, (short) messageMid, messageLow);
        Method callMethod = g.d(3992592729035355780L, key);
        try {
          errorMessage = (String) callMethod.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Second stage: if no message exists yet, one is chosen by the type of the error. The types
      // are tried in the order recoverable, service, access, then message.
      Object resolved;
      ticketResolved: {
        messageResolved: {
          LicenseException failure;
          LicenseException caughtFailure;
          rethrowMessage: {
            try {
              if (false) {
                throw (LicenseException) null;
              }
              resolved = errorMessage;
              if (inverted) {
                break ticketResolved;
              }
              // A message that already exists skips every type check and goes straight to reading
              // the Descriptor back from the Ref.
              if (resolved != null) {
                break messageResolved;
              }
            } catch (LicenseException innerFailure) {
              try {
                throw passThrough(innerFailure);
              } catch (LicenseException nestedFailure) {
                failure = nestedFailure;
                break rethrowMessage;
              }
            }
            boolean matched;
            serviceTested: {
              LicenseException innerFailure;
              notRecoverable: {
                try {
                  if (false) {
                    throw (LicenseException) null;
                  }
                  try {
                    if (false) {
                      throw (LicenseException) null;
                    }
                    // A RecoverableError that has no message yet gets one built with a null
                    // detail.
                    matched = error instanceof RecoverableError;
                    if (inverted) {
                      break serviceTested;
                    }
                  } catch (LicenseException nestedFailure) {
                    failure = nestedFailure;
                    break rethrowMessage;
                  }
                  if (!matched) {
                    break notRecoverable;
                  }
                } catch (LicenseException nestedFailure) {
                  caughtFailure = nestedFailure;
                  throw passThrough(caughtFailure);
                }
                Object[] callArgs = g.a(messageHigh, error, null, (short) messageMid, messageLow);
                Method callMethod = g.d(3992592729035355780L, key);
                try {
                  errorMessage = (String) callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (LicenseException) null;
                  }
                  if (!inverted) {
                    break messageResolved;
                  }
                } catch (LicenseException nestedFailure) {
                  innerFailure = nestedFailure;
                  throw passThrough(innerFailure);
                }
              }
              try {
                if (false) {
                  throw (LicenseException) null;
                }
                // Reached only when the error is not a RecoverableError.
                matched = error instanceof ServiceError;
                break serviceTested;
              } catch (LicenseException nestedFailure) {
                innerFailure = nestedFailure;
              }
              throw passThrough(innerFailure);
            }
            accessTested: {
              LicenseException innerFailure;
              notService: {
                try {
                  if (false) {
                    throw (LicenseException) null;
                  }
                  if (inverted) {
                    break accessTested;
                  }
                  if (!matched) {
                    break notService;
                  }
                } catch (LicenseException nestedFailure) {
                  throw passThrough(nestedFailure);
                }
                // The detail text comes from a static call that takes a string from decodeString,
                // bundleKey and an empty argument array. That text is then combined with the error
                // into the message.
                Object[] callArgs = g.a(decodeString(-393865350 - -(char) -13305,
                    393865350 - (char) -12302, (int) key), bundleKey, new Object[0]);
                Method callMethod = g.d(4034670082243210008L, key);
                Object detail;
                try {
                  detail = callMethod.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = g.a(messageHigh, error, detail, (short) messageMid, messageLow);
                Method secondMethod = g.d(3992592729035355780L, key);
                try {
                  errorMessage = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (LicenseException) null;
                  }
                  if (!inverted) {
                    break messageResolved;
                  }
                } catch (LicenseException nestedFailure) {
                  innerFailure = nestedFailure;
                  throw passThrough(innerFailure);
                }
              }
              try {
                if (false) {
                  throw (LicenseException) null;
                }
                // The error is neither recoverable nor a service error, so it is tested for
                // AccessError.
                matched = error instanceof AccessError;
                break accessTested;
              } catch (LicenseException nestedFailure) {
                innerFailure = nestedFailure;
              }
              throw passThrough(innerFailure);
            }
            messageTested: {
              LicenseException innerFailure;
              LicenseException nestedFailure;
              rethrowAccess: {
                notAccess: {
                  try {
                    if (false) {
                      throw (LicenseException) null;
                    }
                    if (inverted) {
                      break messageTested;
                    }
                    if (!matched) {
                      break notAccess;
                    }
                  } catch (LicenseException deepFailure) {
                    throw passThrough(deepFailure);
                  }
                  // Same lookup as in the ServiceError case, but with a different table entry.
                  Object[] callArgs = g.a(decodeString(-393865350 - -(char) -13306,
                      393865350 - (char) -22336, (int) key), bundleKey, new Object[0]);
                  Method callMethod = g.d(4034670082243210008L, key);
                  Object detail;
                  try {
                    detail = callMethod.invoke(null, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] secondArgs = g.a(messageHigh, error, detail, (short) messageMid, messageLow);
                  Method secondMethod = g.d(3992592729035355780L, key);
                  try {
                    errorMessage = (String) secondMethod.invoke(null, secondArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (LicenseException) null;
                    }
                    if (!inverted) {
                      break messageResolved;
                    }
                  } catch (LicenseException deepFailure) {
                    innerFailure = deepFailure;
                    break rethrowAccess;
                  }
                }
                try {
                  if (false) {
                    throw (LicenseException) null;
                  }
                  try {
                    if (false) {
                      throw (LicenseException) null;
                    }
                    // Last case: only a MessageError is left to handle.
                    resolved = error;
                    if (inverted) {
                      break ticketResolved;
                    }
                  } catch (LicenseException deepFailure) {
                    innerFailure = deepFailure;
                    break rethrowAccess;
                  }
                  matched = resolved instanceof MessageError;
                  break messageTested;
                } catch (LicenseException deepFailure) {
                  nestedFailure = deepFailure;
                  throw passThrough(nestedFailure);
                }
              }
              try {
                throw passThrough(innerFailure);
              } catch (LicenseException deepFailure) {
                nestedFailure = deepFailure;
              }
              throw passThrough(nestedFailure);
            }
            if (matched) {
              MessageError messageError = (MessageError) error;
              // A MessageError carries its own text, which is combined with a detail value taken
              // from the error. A MessageError is not shown as an error notification when a ticket
              // is applied later.
              String message = messageError.getMessage();
              Object[] callArgs = g.a(detailsKey);
              Method callMethod = g.d(3993527359599955422L, key);
              Object detail;
              try {
                detail = callMethod.invoke(messageError, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] secondArgs = g.a(message, formatKey, detail);
              Method secondMethod = g.d(3837074628164410873L, key);
              try {
                errorMessage = (String) secondMethod.invoke(null, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Every case ends here. errorMessage stays null when the error matched none of the
            // types.
            break messageResolved;
          }
          try {
            throw passThrough(failure);
          } catch (LicenseException innerFailure) {
            caughtFailure = innerFailure;
          }
          throw passThrough(caughtFailure);
        }
        // The Descriptor is read back from the Ref written above, not from a local variable. When
        // no request was made, this is whatever the Ref already held.
        resolved = ((Ref) g.c(3837154766287749665L, key).get(this)).get();
      }
      Descriptor descriptor = (Descriptor) resolved;
      LicenseException failure;
      LicenseException caughtFailure;
      rethrowFinal: {
        applyTicket: {
          RequestHandler requestHandler;
          handlerReady: {
            LicenseException innerFailure;
            try {
              // The handler is read again from this object. The boolean call below decides whether
              // the ticket-apply path runs at all.
              requestHandler = (RequestHandler) g.c(3837837163319152016L, key).get(this);
              if (inverted) {
                break handlerReady;
              }
              Object[] callArgs = g.a(pendingKey);
              Method callMethod = g.d(3837323835278488096L, key);
              RequestHandler currentHandler = requestHandler;
              boolean booleanValue;
              try {
                booleanValue = (Boolean) callMethod.invoke(currentHandler, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A false result skips the apply and notification steps and goes to the final
              // update. That update still runs when a Descriptor is present.
              if (!booleanValue) {
                break applyTicket;
              }
            } catch (LicenseException nestedFailure) {
              try {
                throw passThrough(nestedFailure);
              } catch (LicenseException deepFailure) {
                innerFailure = deepFailure;
                throw passThrough(innerFailure);
              }
            }
            try {
              Object owner = g.c(3837837163319152016L, key).get(this);
              // Invoked with startKey and the Descriptor, which may be null, before the handler is
              // read again.
              Object[] callArgs = g.a(startKey, descriptor);
              Method callMethod = g.d(3980897169487868294L, key);
              try {
                callMethod.invoke(owner, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              requestHandler = (RequestHandler) g.c(3837837163319152016L, key).get(this);
              break handlerReady;
            } catch (LicenseException nestedFailure) {
              innerFailure = nestedFailure;
            }
            throw passThrough(innerFailure);
          }
          // A FeatureFlags value held by the handler receives a reset call before any notification
          // work starts.
          Object flagsHolder = g.c(3995218104866000527L, key).get(requestHandler);
          Object[] callArgs = g.a(resetKey);
          Method callMethod = g.d(3977385218356910043L, key);
          try {
            callMethod.invoke(flagsHolder, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The notification title is looked up the same way as the error details, from another
          // table entry.
          Object[] secondArgs = g.a(decodeString(-393865350 - -(char) -13303,
              393865350 - (char) -28164, (int) key), bundleKey, new Object[0]);
          Method secondMethod = g.d(4034670082243210008L, key);
          String title;
          try {
            title = (String) secondMethod.invoke(null, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          notified: {
            LicenseException innerFailure;
            LicenseException nestedFailure;
            rethrowSource: {
              LicenseException deepFailure;
              rethrowSourceCheck: {
                LicenseException outerFailure;
                rethrowHandler: {
                  LicenseException pendingFailure;
                  rethrowNotify: {
                    noTicket: {
                      ticketApplied: {
                        LicenseException raisedFailure;
                        try {
                          if (false) {
                            throw (LicenseException) null;
                          }
                          if (inverted) {
                            break ticketApplied;
                          }
                          // Without a Descriptor nothing is applied, and control goes to the
                          // license-source branch instead of the notification step.
                          if (descriptor == null) {
                            break noTicket;
                          }
                        } catch (LicenseException thrownFailure) {
                          try {
                            throw passThrough(thrownFailure);
                          } catch (LicenseException rethrownFailure) {
                            raisedFailure = rethrownFailure;
                            throw passThrough(raisedFailure);
                          }
                        }
                        try {
                          Object owner = g.c(3837837163319152016L,
                              key).get(this);
                          // Applies the Descriptor using the three parts split from
                          // packedApplyKey.
                          Object[] thirdArgs = g.a(descriptor, applyHigh,
                              (short) applyMid, applyLow);
                          Method thirdMethod = g.d(3993814325377772868L,
                              key);
                          try {
                            thirdMethod.invoke(owner, thirdArgs);
                            break ticketApplied;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (LicenseException thrownFailure) {
                          raisedFailure = thrownFailure;
                        }
                        throw passThrough(raisedFailure);
                      }
                      // Every notification shown or expired below uses the ERROR type.
                      NotificationType type = NotificationType.ERROR;
                      notificationShown: {
                        RequestError currentError;
                        errorRead: {
                          LicenseException raisedFailure;
                          errorPending: {
                            LicenseException thrownFailure;
                            rethrowShown: {
                              LicenseException rethrownFailure;
                              rethrowNotification: {
                                try {
                                  if (false) {
                                    throw (LicenseException) null;
                                  }
                                  // With no message there is nothing to show, so control goes to
                                  // the expire step.
                                  if (errorMessage == null) {
                                    break errorPending;
                                  }
                                  currentError = error;
                                  if (inverted) {
                                    break errorRead;
                                  }
                                } catch (LicenseException checkFailure) {
                                  try {
                                    throw passThrough(checkFailure);
                                  } catch (LicenseException finalFailure) {
                                    rethrownFailure = finalFailure;
                                    break rethrowNotification;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (LicenseException) null;
                                    }
                                    // A MessageError is not shown here. It joins the null-message
                                    // path, which expires matching notifications only when the
                                    // error itself is null.
                                    if (currentError instanceof MessageError) {
                                      break errorPending;
                                    }
                                  } catch (LicenseException checkFailure) {
                                    rethrownFailure = checkFailure;
                                    break rethrowNotification;
                                  }
                                  // Shows the message through a static call that takes notifyKey,
                                  // the title, the text and the type.
                                  Object[] thirdArgs = g.a(notifyKey,
                                      title, errorMessage, type);
                                  Method thirdMethod = g.d(3771942915236001986L,
                                      key);
                                  try {
                                    thirdMethod.invoke(null, thirdArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (inverted) {
                                    break errorPending;
                                  }
                                  break notificationShown;
                                } catch (LicenseException checkFailure) {
                                  thrownFailure = checkFailure;
                                  break rethrowShown;
                                }
                              }
                              try {
                                throw passThrough(rethrownFailure);
                              } catch (LicenseException checkFailure) {
                                thrownFailure = checkFailure;
                              }
                            }
                            try {
                              throw passThrough(thrownFailure);
                            } catch (LicenseException rethrownFailure) {
                              raisedFailure = rethrownFailure;
                              throw passThrough(raisedFailure);
                            }
                          }
                          try {
                            if (false) {
                              throw (LicenseException) null;
                            }
                            currentError = error;
                            break errorRead;
                          } catch (LicenseException thrownFailure) {
                            raisedFailure = thrownFailure;
                          }
                          throw passThrough(raisedFailure);
                        }
                        try {
                          // Only a null error clears old notifications. A non-null error whose
                          // message was null leaves the existing notifications in place.
                          if (currentError == null) {
                            // Expire earlier error notifications that carry the same title
                            Object[] thirdArgs = g.a((Predicate<Notification>) notification -> matchesNotification(type,
                                title, notification), expireKey);
                            Method thirdMethod = g.d(3800629710417582934L,
                                key);
                            try {
                              thirdMethod.invoke(null, thirdArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        } catch (LicenseException raisedFailure) {
                          throw passThrough(raisedFailure);
                        }
                      }
                      try {
                        if (false) {
                          throw (LicenseException) null;
                        }
                        // With the flag off, this always leaves the whole block, and execute then
                        // returns at the end of applyTicket.
                        if (!inverted) {
                          break notified;
                        }
                      } catch (LicenseException raisedFailure) {
                        pendingFailure = raisedFailure;
                        break rethrowNotify;
                      }
                    }
                    RequestHandler currentHandler;
                    handlerLoaded: {
                      sourceChecked: {
                        try {
                          if (false) {
                            throw (LicenseException) null;
                          }
                          try {
                            if (false) {
                              throw (LicenseException) null;
                            }
                            // There is no Descriptor, so the handler's license source decides what
                            // happens next.
                            currentHandler = (RequestHandler) g.c(3837837163319152016L,
                                key).get(this);
                            if (inverted) {
                              break handlerLoaded;
                            }
                          } catch (LicenseException raisedFailure) {
                            pendingFailure = raisedFailure;
                            break rethrowNotify;
                          }
                          // Only a ManagedLicenseSource is asked the boolean question below. Any
                          // other source goes straight to FeatureFlags.
                          if (!(g.c(3994992877221491275L, key)
                              .get(currentHandler) instanceof ManagedLicenseSource)) {
                            break sourceChecked;
                          }
                        } catch (LicenseException raisedFailure) {
                          outerFailure = raisedFailure;
                          break rethrowHandler;
                        }
                        try {
                          try {
                            if (false) {
                              throw (LicenseException) null;
                            }
                            currentHandler = (RequestHandler) g.c(3837837163319152016L,
                                key).get(this);
                            if (inverted) {
                              break handlerLoaded;
                            }
                          } catch (LicenseException raisedFailure) {
                            deepFailure = raisedFailure;
                            break rethrowSourceCheck;
                          }
                          ManagedLicenseSource managedSource = (ManagedLicenseSource) g.c(3994992877221491275L,
                              key).get(currentHandler);
                          Object[] thirdArgs = g.a(sourceKey);
                          Method thirdMethod = g.d(3837225966878382669L,
                              key);
                          boolean booleanValue;
                          try {
                            booleanValue = (Boolean) thirdMethod.invoke(managedSource, thirdArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // A true answer ends the flow here, without touching FeatureFlags or the
                          // settings.
                          if (booleanValue) {
                            break notified;
                          }
                        } catch (LicenseException raisedFailure) {
                          innerFailure = raisedFailure;
                          break rethrowSource;
                        }
                      }
                      try {
                        if (false) {
                          throw (LicenseException) null;
                        }
                        currentHandler = (RequestHandler) g.c(3837837163319152016L, key)
                            .get(this);
                      } catch (LicenseException raisedFailure) {
                        nestedFailure = raisedFailure;
                        throw passThrough(nestedFailure);
                      }
                    }
                    FeatureFlags flags;
                    LicenseSettings settings;
                    TitledMessage titledMessage;
                    try {
                      // Reads the FeatureFlags held by the handler and asks the handler's license
                      // source for the current LicenseSettings.
                      flags = (FeatureFlags) g.c(3995218104866000527L, key).get(currentHandler);
                      Object owner = g.c(3837837163319152016L, key)
                          .get(this);
                      Object source = g.c(3994992877221491275L, key)
                          .get(owner);
                      Object[] thirdArgs = g.a(settingsKey);
                      Method thirdMethod = g.d(4030455528949787735L, key);
                      try {
                        settings = (LicenseSettings) thirdMethod.invoke(source, thirdArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // titledMessage is null when no message was built, and it is passed on in
                      // that form.
                      titledMessage = errorMessage != null ? new TitledMessage<>(title, errorMessage) : null;
                    } catch (LicenseException raisedFailure) {
                      throw passThrough(raisedFailure);
                    }
                    // Hands the application, the settings, refreshKey and the optional message to
                    // FeatureFlags; execute returns right after this call.
                    Object[] thirdArgs = g.a(application, settings, refreshKey, titledMessage);
                    Method thirdMethod = g.d(3984332674593146159L, key);
                    try {
                      thirdMethod.invoke(flags, thirdArgs);
                      break notified;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw passThrough(pendingFailure);
                  } catch (LicenseException raisedFailure) {
                    outerFailure = raisedFailure;
                  }
                }
                try {
                  throw passThrough(outerFailure);
                } catch (LicenseException pendingFailure) {
                  deepFailure = pendingFailure;
                }
              }
              try {
                throw passThrough(deepFailure);
              } catch (LicenseException outerFailure) {
                innerFailure = outerFailure;
              }
            }
            try {
              throw passThrough(innerFailure);
            } catch (LicenseException deepFailure) {
              nestedFailure = deepFailure;
            }
            throw passThrough(nestedFailure);
          }
          try {
            if (false) {
              throw (LicenseException) null;
            }
            // On the normal path the flow ends here after the notification handling. The final
            // update below runs only when the boolean gate at the start of applyTicket returned
            // false.
            if (!inverted) {
              return;
            }
          } catch (LicenseException innerFailure) {
            failure = innerFailure;
            break rethrowFinal;
          }
        }
        try {
          try {
            if (false) {
              throw (LicenseException) null;
            }
            // There is no Descriptor, so there is nothing to update.
            if (descriptor == null) {
              return;
            }
          } catch (LicenseException innerFailure) {
            failure = innerFailure;
            break rethrowFinal;
          }
          // Two values are read from the Descriptor and passed, with updateKey between them, to a
          // method on the handler.
          Object owner = g.c(3837837163319152016L, key).get(this);
          Object[] callArgs = g.a(firstValueKey);
          Method callMethod = g.d(3992933696538720502L, key);
          Object firstValue;
          try {
            firstValue = callMethod.invoke(descriptor, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = g.a(secondValueKey);
          Method secondMethod = g.d(3992916980783249401L, key);
          Object secondValue;
          try {
            secondValue = secondMethod.invoke(descriptor, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdArgs = g.a(firstValue, updateKey, secondValue);
          Method thirdMethod = g.d(3991165627888444561L, key);
          try {
            thirdMethod.invoke(owner, thirdArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseException innerFailure) {
          caughtFailure = innerFailure;
          throw passThrough(caughtFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (LicenseException innerFailure) {
        caughtFailure = innerFailure;
      }
      throw passThrough(caughtFailure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a Descriptor from a Ref and forwards two of its values, with updateKey, to another call.
   * The sign of key changes both the null check and the receiver. With key 5, a null Descriptor
   * returns early and the call goes to the object read from this. With key 0 or below there is no
   * null check, and the Descriptor itself is the receiver.
   */
  @Override
  public void complete(long key) {
    try {
      // Each derived key is paired with one of the calls below.
      long firstValueKey = key ^ 0x5ae6e70065ccL;
      long secondValueKey = key ^ 0x3b26037372b9L;
      long updateKey = key ^ 0x798821401086L;
      // Same start as execute: a method is invoked with false on an object reached from this
      // through two reads.
      Object handler = g.c(2197914133105108562L, key).get(this);
      Object handlerField = g.c(2068666546738595543L, key).get(handler);
      Object[] args = g.a(false);
      Method method = g.d(2079245175671339192L, key);
      try {
        method.invoke(handlerField, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Descriptor may be null here; only a positive key checks for that.
      Descriptor descriptor = (Descriptor) ((Ref) g.c(2198456168456874467L, key).get(this)).get();
      try {
        Object target = descriptor;
        if (key > 0L) {
          if (target == null) {
            return;
          }
          target = g.c(2197914133105108562L, key).get(this);
        }
        Object[] callArgs = g.a(firstValueKey);
        Method callMethod = g.d(2066012963487388468L, key);
        Object firstValue;
        try {
          firstValue = callMethod.invoke(descriptor, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = g.a(secondValueKey);
        Method secondMethod = g.d(2065888907397028923L, key);
        Object secondValue;
        try {
          secondValue = secondMethod.invoke(descriptor, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdArgs = g.a(firstValue, updateKey, secondValue);
        Method thirdMethod = g.d(2063005062865489747L, key);
        Object receiver = target;
        try {
          thirdMethod.invoke(receiver, thirdArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (ReflectiveCallException failure) {
        throw passThrough(failure);
      }
    } catch (Throwable thrown) {
      // As in execute, every Throwable leaves through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Tells whether an existing notification matches. The type must be the same constant, and the
   * titles are then compared by a static method applied to title and the notification's title.
   * Both settings of the FeatureFlags check give the same answer; for example, a matching type
   * with a true title comparison returns true either way.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 4717113347401L;
      boolean altered = FeatureFlags.isFlowAltered();
      boolean matches;
      ReflectiveCallException failure;
      try {
        // A different type means no match, and the titles are not compared.
        if (type != notification.getType()) {
          matches = false;
          return matches;
        }
        // Titles are compared only after the types match, and the Boolean result is unboxed.
        Object[] args = g.a(title, notification.getTitle());
        Method method = g.d(-8287242761625388027L, key);
        try {
          matches = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With the flag off, the result of the title comparison is returned directly.
        if (!altered) {
          return matches;
        }
      } catch (ReflectiveCallException caught) {
        try {
          throw passThrough(caught);
        } catch (ReflectiveCallException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      // With the flag on, the same result is returned in expanded form: false stays false and true
      // stays true.
      try {
        if (!matches) {
          matches = false;
          return matches;
        }
        return true;
      } catch (ReflectiveCallException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) throws e itself, with its original
   * type and stack trace.
   */
  private static Exception passThrough(Exception exception) {
    return exception;
  }

  /**
   * Returns the string for one table slot, producing it on first use and caching it. indexKey
   * picks the slot, while charKey and seed set the per-char XOR keys. Once a slot is cached, later
   * calls return it whatever charKey and seed are.
   */
  private static String decodeString(int indexKey, int charKey, int seed) {
    // The slot is the low 16 bits of indexKey ^ seed ^ 0xffffd51b. For example, if indexKey ^ seed
    // is 0xffffd51a, the slot is 1. The slot must be below three, the size of both tables.
    int index = (indexKey ^ seed ^ 0xffffd51b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first stored char picks an offset from this table, and the same offset
      // is subtracted from both key bytes.
      switch (chars[0] & 0xff) {
        case 0: shift = 9; break;
        case 1: shift = 188; break;
        case 2: shift = 145; break;
        case 3: shift = 70; break;
        case 4: shift = 39; break;
        case 5: shift = 21; break;
        case 6: shift = 105; break;
        case 7: shift = 251; break;
        case 8: shift = 43; break;
        case 9: shift = 35; break;
        case 10: shift = 67; break;
        case 11: shift = 13; break;
        case 12: shift = 213; break;
        case 13: shift = 168; break;
        case 14: shift = 139; break;
        case 15: shift = 151; break;
        case 16: shift = 201; break;
        case 17: shift = 65; break;
        case 18: shift = 15; break;
        case 19: shift = 215; break;
        case 20: shift = 190; break;
        case 21: shift = 129; break;
        case 22: shift = 26; break;
        case 23: shift = 121; break;
        case 24: shift = 79; break;
        case 25: shift = 248; break;
        case 26: shift = 64; break;
        case 27: shift = 68; break;
        case 28: shift = 32; break;
        case 29: shift = 89; break;
        case 30: shift = 19; break;
        case 31: shift = 198; break;
        case 32: shift = 110; break;
        case 33: shift = 233; break;
        case 34: shift = 155; break;
        case 35: shift = 221; break;
        case 36: shift = 219; break;
        case 37: shift = 197; break;
        case 38: shift = 80; break;
        case 39: shift = 150; break;
        case 40: shift = 40; break;
        case 41: shift = 205; break;
        case 42: shift = 140; break;
        case 43: shift = 193; break;
        case 44: shift = 184; break;
        case 45: shift = 91; break;
        case 46: shift = 4; break;
        case 47: shift = 255; break;
        case 48: shift = 148; break;
        case 49: shift = 78; break;
        case 50: shift = 77; break;
        case 51: shift = 96; break;
        case 52: shift = 23; break;
        case 53: shift = 94; break;
        case 54: shift = 143; break;
        case 55: shift = 217; break;
        case 56: shift = 31; break;
        case 57: shift = 176; break;
        case 58: shift = 232; break;
        case 59: shift = 83; break;
        case 60: shift = 53; break;
        case 61: shift = 154; break;
        case 62: shift = 90; break;
        case 63: shift = 133; break;
        case 64: shift = 194; break;
        case 65: shift = 28; break;
        case 66: shift = 212; break;
        case 67: shift = 41; break;
        case 68: shift = 226; break;
        case 69: shift = 245; break;
        case 70: shift = 61; break;
        case 71: shift = 48; break;
        case 72: shift = 22; break;
        case 73: shift = 58; break;
        case 74: shift = 216; break;
        case 75: shift = 182; break;
        case 76: shift = 187; break;
        case 77: shift = 160; break;
        case 78: shift = 200; break;
        case 79: shift = 153; break;
        case 80: shift = 2; break;
        case 81: shift = 50; break;
        case 82: shift = 108; break;
        case 83: shift = 87; break;
        case 84: shift = 181; break;
        case 85: shift = 214; break;
        case 86: shift = 170; break;
        case 87: shift = 88; break;
        case 88: shift = 220; break;
        case 89: shift = 37; break;
        case 90: shift = 1; break;
        case 91: shift = 7; break;
        case 92: shift = 92; break;
        case 93: shift = 24; break;
        case 94: shift = 171; break;
        case 95: shift = 158; break;
        case 96: shift = 10; break;
        case 97: shift = 109; break;
        case 98: shift = 253; break;
        case 99: shift = 235; break;
        case 100: shift = 54; break;
        case 101: shift = 127; break;
        case 102: shift = 243; break;
        case 103: shift = 230; break;
        case 104: shift = 134; break;
        case 105: shift = 234; break;
        case 106: shift = 73; break;
        case 107: shift = 29; break;
        case 108: shift = 63; break;
        case 109: shift = 33; break;
        case 110: shift = 97; break;
        case 111: shift = 222; break;
        case 112: shift = 124; break;
        case 113: shift = 162; break;
        case 114: shift = 66; break;
        case 115: shift = 209; break;
        case 116: shift = 17; break;
        case 117: shift = 236; break;
        case 118: shift = 195; break;
        case 119: shift = 57; break;
        case 120: shift = 75; break;
        case 121: shift = 244; break;
        case 122: shift = 20; break;
        case 123: shift = 196; break;
        case 124: shift = 246; break;
        case 125: shift = 119; break;
        case 126: shift = 72; break;
        case 127: shift = 123; break;
        case 128: shift = 16; break;
        case 129: shift = 250; break;
        case 130: shift = 204; break;
        case 131: shift = 147; break;
        case 132: shift = 237; break;
        case 133: shift = 199; break;
        case 134: shift = 104; break;
        case 135: shift = 3; break;
        case 136: shift = 206; break;
        case 137: shift = 98; break;
        case 138: shift = 122; break;
        case 139: shift = 161; break;
        case 140: shift = 247; break;
        case 141: shift = 144; break;
        case 142: shift = 137; break;
        case 143: shift = 138; break;
        case 144: shift = 227; break;
        case 145: shift = 85; break;
        case 146: shift = 38; break;
        case 147: shift = 86; break;
        case 148: shift = 113; break;
        case 149: shift = 111; break;
        case 150: shift = 179; break;
        case 151: shift = 99; break;
        case 152: shift = 159; break;
        case 153: shift = 211; break;
        case 154: shift = 191; break;
        case 155: shift = 30; break;
        case 156: shift = 52; break;
        case 157: shift = 210; break;
        case 158: shift = 42; break;
        case 159: shift = 118; break;
        case 160: shift = 62; break;
        case 161: shift = 172; break;
        case 162: shift = 132; break;
        case 163: shift = 183; break;
        case 164: shift = 163; break;
        case 165: shift = 157; break;
        case 166: shift = 56; break;
        case 167: shift = 141; break;
        case 168: shift = 103; break;
        case 169: shift = 114; break;
        case 170: shift = 106; break;
        case 171: shift = 218; break;
        case 172: shift = 47; break;
        case 173: shift = 11; break;
        case 174: shift = 44; break;
        case 175: shift = 5; break;
        case 176: shift = 115; break;
        case 177: shift = 164; break;
        case 178: shift = 207; break;
        case 179: shift = 112; break;
        case 180: shift = 241; break;
        case 181: shift = 101; break;
        case 182: shift = 177; break;
        case 183: shift = 69; break;
        case 184: shift = 71; break;
        case 185: shift = 169; break;
        case 186: shift = 36; break;
        case 187: shift = 117; break;
        case 188: shift = 49; break;
        case 189: shift = 14; break;
        case 190: shift = 95; break;
        case 191: shift = 84; break;
        case 192: shift = 100; break;
        case 193: shift = 242; break;
        case 194: shift = 203; break;
        case 195: shift = 178; break;
        case 196: shift = 149; break;
        case 197: shift = 185; break;
        case 198: shift = 167; break;
        case 199: shift = 225; break;
        case 200: shift = 156; break;
        case 201: shift = 252; break;
        case 202: shift = 82; break;
        case 203: shift = 120; break;
        case 204: shift = 174; break;
        case 205: shift = 59; break;
        case 206: shift = 74; break;
        case 207: shift = 240; break;
        case 208: shift = 55; break;
        case 209: shift = 60; break;
        case 210: shift = 45; break;
        case 211: shift = 27; break;
        case 212: shift = 165; break;
        case 213: shift = 180; break;
        case 214: shift = 239; break;
        case 215: shift = 18; break;
        case 216: shift = 81; break;
        case 217: shift = 46; break;
        case 218: shift = 173; break;
        case 219: shift = 107; break;
        case 220: shift = 135; break;
        case 221: shift = 34; break;
        case 222: shift = 0; break;
        case 223: shift = 189; break;
        case 224: shift = 93; break;
        case 225: shift = 223; break;
        case 226: shift = 146; break;
        case 227: shift = 126; break;
        case 228: shift = 224; break;
        case 229: shift = 131; break;
        case 230: shift = 142; break;
        case 231: shift = 136; break;
        case 232: shift = 116; break;
        case 233: shift = 125; break;
        case 234: shift = 254; break;
        case 235: shift = 238; break;
        case 236: shift = 6; break;
        case 237: shift = 192; break;
        case 238: shift = 202; break;
        case 239: shift = 175; break;
        case 240: shift = 228; break;
        case 241: shift = 229; break;
        case 242: shift = 76; break;
        case 243: shift = 166; break;
        case 244: shift = 130; break;
        case 245: shift = 231; break;
        case 246: shift = 8; break;
        case 247: shift = 152; break;
        case 248: shift = 12; break;
        case 249: shift = 208; break;
        case 250: shift = 51; break;
        case 251: shift = 25; break;
        case 252: shift = 186; break;
        case 253: shift = 249; break;
        case 254: shift = 128; break;
        default: shift = 102; break;
      }
      int offset = shift;
      int mixed;
      // evenKey is the low byte of charKey ^ seed minus the offset, wrapped into 0..255. For a low
      // byte of 0x34 and an offset of 0x40, the difference is -12, which wraps to 244.
      int evenKey = ((mixed = charKey ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses the second byte in the same way: 0x12 minus 0x40 is -46, which wraps to 210.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey, so the two streams of positions
      // never affect each other.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          // The key is rotated right by three bits within a byte and mixed with the char just
          // produced, so each result depends on every earlier char of the same parity. For evenKey
          // 0xB4, the rotation gives 0x96 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The string is interned and stored, so each slot is worked out at most once.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Casts to the type variable T and throws. At the call sites T is inferred as RuntimeException,
   * so the compiler asks for no throws clause, while the original object is what actually gets
   * thrown. The method never returns normally; callers write throw rethrow(...) so the compiler
   * sees the path end there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
