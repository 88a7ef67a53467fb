/*
 * Handles the outcome of a license request through the two callbacks of the f interface.
 * H(Application) reads a response object, may ask the outer C object for a license, and builds an
 * error text from the failure or from the response type. It stores the license in a Ref and then
 * either confirms, applies and accepts it with an error notification, or hands an info object and
 * an optional notice to the owner's Hw view. H(long, byte) re-reads a stored license and pushes
 * two of its values into an update method. Nearly every member access goes through cq: cq.c(id,
 * key) yields a field accessor, cq.d(id, key) a Method, and cq.a packs the arguments passed to
 * Method.invoke, with the static tables a and b supplying strings decoded by a(int, int, int).
 */
package com.intellij.ide.w.L;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Instances are created by C with the values it captured, and each public H method is a separate
 * entry point with no state carried between calls beyond what the Ref objects hold.
 */
class we implements com.intellij.ide.w.T.f {
  /**
   * Values captured by the creating C; after the constructor sets them, the methods never name
   * these fields directly and reach state only through cq.c accessors.
   */
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final C this$0;
  /**
   * Chunk strings produced by the static block, still encoded per character for a(int, int, int)
   * and indexed by the slot that method computes.
   */
  private static final String[] a;
  /**
   * Lazy cache parallel to a; a null slot means that entry has not been decoded yet.
   */
  private static final String[] b;

  // Unpacks the encoded string table used by a(int, int, int).
  static {
    // Three slots, one per chunk, so the packed data can yield at most three entries before table
    // overflows.
    String[] table = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk ('P' is 80); each later length is read from the character that
    // follows the previous chunk.
    char chunkLength = 'P';
    int offset = -1;
    decode:
    while (true) {
      // offset starts at -1, so the first increment lands on 0; after each chunk offset sits on
      // the next length character, and this increment steps past it to the chunk's first
      // character.
      offset++;
      // Copies exactly chunkLength characters starting at offset; the packed data must hold that
      // many or substring throws.
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int index = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      // Fixed seed combined with the position-dependent mix below; because it is non-zero, the
      // inner decode loop handles one character per pass.
      int seed = 66;
      int phase;
      // Phase 0 decodes the character at index and phase 1 checks whether the chunk is finished; a
      // chunk longer than one character starts with the check, which for index 0 falls through to
      // decoding anyway.
      if (chunkSize <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int seedCopy = seed;
          char[] current = buffer;
          int position = index;
          while (true) {
            char[] target = current;
            int targetIndex = position;
            int targetSeed = seedCopy;
            char original = current[position];
            int mix;
            // The mix value cycles with period 7 over the chunk position and the character is
            // XORed with seed ^ mix; index 0 uses 66 ^ 29 = 95, index 2 uses 66 ^ 68 = 6, and
            // index 9 reuses the index-2 value.
            switch (index % 7) {
              case 0:
                mix = 29;
                break;
              case 1:
                mix = 38;
                break;
              case 2:
                mix = 68;
                break;
              case 3:
                mix = 31;
                break;
              case 4:
                mix = 63;
                break;
              case 5:
                mix = 14;
                break;
              default:
                mix = 46;
                break;
            }
            target[targetIndex] = (char) (original ^ (targetSeed ^ mix));
            index++;
            // seed is the constant 66, so this break is taken after every character and control
            // returns to the phase loop, which alternates one decode step with one end check.
            if (seed != 0) {
              break;
            }
            seedCopy = seed;
            current = buffer;
            position = seed;
          }
          phase = 1;
          continue;
        }
        int remaining = limit;
        char[] bufferAlias = buffer;
        int seedAlias = seed;
        limit = remaining;
        // Once index reaches the chunk length every character has been decoded, and the chunk
        // becomes the next table entry.
        if (remaining <= index) {
          // Interning lets equal strings produced later share one instance.
          String decoded = new String(buffer).intern();
          int limitAlias = limit;
          table[count++] = decoded;
          // Moves offset past the decoded chunk; while data remains, the character there gives the
          // next chunk length and the break restarts the outer loop, whose increment then skips
          // that length character.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // Decoding ends here: the table is published as a and the three-slot cache b is
          // allocated for a(int, int, int) to fill on demand.
          a = table;
          b = new String[3];
          break decode;
        }
        phase = 0;
      }
    }
  }

  /**
   * Keeps the creating C instance and the captured values for the callbacks; no argument is
   * checked for null here.
   */
  we(C owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this$0 = owner;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  /**
   * Resolves an error text and a license, then either completes an accepted license or reports the
   * failure, as traced below. Branch comments describe the path taken when Hw.H_18() returns null;
   * a non-null array sends each activeFlags test down its other branch. Any Throwable, including
   * checked exceptions unwrapped from InvocationTargetException, leaves through rethrow$
   * unchanged.
   */
  @Override
  public void H(Application application) {
    try {
      // Base key for every cq lookup in this method; each derived key below is this value XORed
      // with a constant, and is handed to cq wherever an argument list needs one.
      long key = 5763453608506L;
      long requestKey = key ^ 0x1db093a29e3eL;
      long describeKeyPacked = key ^ 0x16eda7d7885L;
      // The packed value carries two parts: the bits above the low byte form a long key and the
      // low byte an unsigned salt, passed together to the format method. A packed 0x1234, for
      // example, splits into key 0x12 and salt 0x34, the reverse of the seed << 8 | salt packing
      // in H(long, byte).
      long describeKey = describeKeyPacked >>> 8;
      int describeSalt = (int) (describeKeyPacked << 56 >>> 56);
      long bundleKey = key ^ 0x34788640780L;
      long detailKey = key ^ 0x6b5a322c00b9L;
      long joinKey = key ^ 0x3647361fe40fL;
      long checkKeyPacked = key ^ 0x639e66205204L;
      // Split the same way as describeKeyPacked; the two parts feed the confirmation check on the
      // owner further down.
      long checkKey = checkKeyPacked >>> 8;
      int checkSalt = (int) (checkKeyPacked << 56 >>> 56);
      long applyKey = key ^ 0x1af58ca2382bL;
      long progressKey = key ^ 0x5b588c3ee2f4L;
      long acceptKey = key ^ 0x43b990a41fa4L;
      long notifyKey = key ^ 0x17fee807a8b5L;
      long expireKey = key ^ 0x714747f2a812L;
      long stateKey = key ^ 0x6ec969e418f5L;
      long infoKey = key ^ 0x34d1c30b028fL;
      long showKey = key ^ 0x645f3adfb5c4L;
      long firstFieldKey = key ^ 0x550162d67ab0L;
      long secondFieldKey = key ^ 0x1172b077f7b4L;
      long updateKey = key ^ 0x2d8eaa401caaL;
      // Read once; every activeFlags test below depends only on whether this array is null.
      String[] flags = Hw.H_18();
      // Reads the outer object through a field accessor, then an object held by it, and invokes a
      // method on that object with the argument list cq.a builds from false;
      // InvocationTargetException is unwrapped so the callee's own exception propagates.
      Object outer = cq.c(-2176821433382479146L, key).get(this);
      Object outerState = cq.c(-2293005411088244810L, key).get(outer);
      Object[] resetArgs = cq.a(false);
      Method resetMethod = cq.d(-2042402377075215239L, key);
      try {
        resetMethod.invoke(outerState, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The response to be handled comes from a Ref reached through a field of this; its runtime
      // type among HC, H_, H5 and Hu decides the branches below.
      Hy response = (Hy) ((Ref) cq.c(-2176730760390533218L, key).get(this)).get();
      String errorText = null;
      String[] activeFlags = flags;
      // Block that may build errorText from a license request; leaving it with break
      // describeFailure keeps errorText null.
      describeFailure:
      {
        boolean matches;
        checkReuse:
        {
          Hz failure;
          try {
            if (false) {
              throw (Hz) null;
            }
            // A boolean field of this gates the request: when it is false the whole block is
            // skipped, and when it is true the request runs only for an HC response or, tested
            // second, an H_ response.
            matches = cq.c(-2176647068652883904L, key).getBoolean(this);
            if (activeFlags != null) {
              break checkReuse;
            }
            try {
              if (false) {
                throw (Hz) null;
              }
              if (matches) {
                matches = response instanceof HC;
                break checkReuse;
              }
              break describeFailure;
            } catch (Hz firstFailure) {
              failure = firstFailure;
            }
          } catch (Hz firstFailure) {
            try {
              throw a(firstFailure);
            } catch (Hz secondFailure) {
              failure = secondFailure;
            }
          }
          // a(Exception) returns its argument unchanged, so each throw a(x) in this method
          // rethrows the same Hz object.
          throw a(failure);
        }
        fetchTicket:
        {
          checkPending:
          {
            Hz failure;
            try {
              if (false) {
                throw (Hz) null;
              }
              if (activeFlags != null) {
                break checkPending;
              }
              try {
                if (false) {
                  throw (Hz) null;
                }
                // Reached only when the HC test failed, so the H_ test decides alone.
                if (!matches) {
                  matches = response instanceof H_;
                  break checkPending;
                }
                break fetchTicket;
              } catch (Hz firstFailure) {
                failure = firstFailure;
              }
            } catch (Hz firstFailure) {
              try {
                throw a(firstFailure);
              } catch (Hz secondFailure) {
                failure = secondFailure;
              }
            }
            throw a(failure);
          }
          // Neither HC nor H_ matched: no request is made and errorText stays null.
          if (!matches) {
            break describeFailure;
          }
        }
        yv license = null;
        String failureText = null;
        try {
          // Asks the outer object for a license, passing a value read from a field of this
          // together with requestKey; a null result is allowed and leads to the error text below.
          Object requester = cq.c(-2176821433382479146L, key).get(this);
          Object[] requestArgs = cq.a(cq.c(-2176584130829493561L, key).get(this), requestKey);
          Method requestMethod = cq.d(-2294686094042615348L, key);
          try {
            license = (yv) requestMethod.invoke(requester, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Hz failure) {
          Object[] messageArgs = cq.d();
          Method messageMethod = cq.d(-2176570192114019948L, key);
          try {
            failureText = (String) messageMethod.invoke(failure, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Hc serverFailure) {
          failureText = serverFailure.getMessage();
        }
        Hy shown;
        formatMessage:
        {
          Hz failure;
          Hz firstFailure;
          rethrowFormat:
          {
            try {
              ((Ref) cq.c(-2176451632197946210L, key).get(this)).set(license);
              // A license was obtained, so no error text is built here.
              if (license != null) {
                break describeFailure;
              }
              shown = response;
              if (activeFlags != null) {
                break formatMessage;
              }
            } catch (Hz secondFailure) {
              try {
                throw a(secondFailure);
              } catch (Hz thirdFailure) {
                failure = thirdFailure;
                break rethrowFormat;
              }
            }
            try {
              if (false) {
                throw (Hz) null;
              }
              try {
                if (false) {
                  throw (Hz) null;
                }
                // Only an HC response gets an error text from a failed request; an H_ response
                // leaves errorText null here and gets its text later from the H_ object itself.
                if (!(shown instanceof HC)) {
                  break describeFailure;
                }
                shown = response;
                break formatMessage;
              } catch (Hz secondFailure) {
                failure = secondFailure;
              }
            } catch (Hz secondFailure) {
              firstFailure = secondFailure;
              throw a(firstFailure);
            }
          }
          try {
            throw a(failure);
          } catch (Hz secondFailure) {
            firstFailure = secondFailure;
          }
          throw a(firstFailure);
        }
        String failureCopy = failureText;
        Hy shownCopy = shown;
        // Formats the error text with a static method from the response, the failure message (null
        // when the request returned null without throwing) and the salt split off
        // describeKeyPacked.
        Object[] formatArgs = cq.a(describeKey, shownCopy, failureCopy, (byte) describeSalt);
        Method formatMethod = cq.d(-2294600081063103427L, key);
        try {
          errorText = (String) formatMethod.invoke(null, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When errorText is already set the type checks are skipped; otherwise the response type
      // decides which error text to build, trying HC, H5, Hu and H_ in that order. With a null
      // flags array every path ends at loadStored, which replaces current with the stored license.
      Object current;
      resolved:
      {
        loadStored:
        {
          Hz failure;
          Hz firstFailure;
          rethrowResolve:
          {
            try {
              if (false) {
                throw (Hz) null;
              }
              current = errorText;
              if (activeFlags != null) {
                break resolved;
              }
              if (current != null) {
                break loadStored;
              }
            } catch (Hz secondFailure) {
              try {
                throw a(secondFailure);
              } catch (Hz thirdFailure) {
                failure = thirdFailure;
                break rethrowResolve;
              }
            }
            boolean matches;
            firstChecked:
            {
              Hz secondFailure;
              checkSecond:
              {
                try {
                  if (false) {
                    throw (Hz) null;
                  }
                  try {
                    if (false) {
                      throw (Hz) null;
                    }
                    // An HC response reaches this point when its request produced a license or was
                    // never made; it gets a text formatted from the response alone, with a null
                    // message part.
                    matches = response instanceof HC;
                    if (activeFlags != null) {
                      break firstChecked;
                    }
                  } catch (Hz thirdFailure) {
                    failure = thirdFailure;
                    break rethrowResolve;
                  }
                  if (!matches) {
                    break checkSecond;
                  }
                } catch (Hz thirdFailure) {
                  firstFailure = thirdFailure;
                  throw a(firstFailure);
                }
                Object[] formatArgs = cq.a(describeKey, response, null, (byte) describeSalt);
                Method formatMethod = cq.d(-2294600081063103427L, key);
                try {
                  errorText = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (Hz) null;
                  }
                  if (activeFlags == null) {
                    break loadStored;
                  }
                } catch (Hz thirdFailure) {
                  secondFailure = thirdFailure;
                  throw a(secondFailure);
                }
              }
              try {
                if (false) {
                  throw (Hz) null;
                }
                // Not HC: an H5 response gets a text whose message part comes from the lookup
                // below.
                matches = response instanceof H5;
                break firstChecked;
              } catch (Hz thirdFailure) {
                secondFailure = thirdFailure;
              }
              throw a(secondFailure);
            }
            secondChecked:
            {
              Hz secondFailure;
              checkThird:
              {
                try {
                  if (false) {
                    throw (Hz) null;
                  }
                  if (activeFlags != null) {
                    break secondChecked;
                  }
                  if (!matches) {
                    break checkThird;
                  }
                } catch (Hz thirdFailure) {
                  throw a(thirdFailure);
                }
                // A static lookup method receives bundleKey, a string decoded by a(int, int, int)
                // and an empty argument array; its result becomes the message part of the
                // formatted text.
                Object[] lookupArgs = cq.a(bundleKey,
                                           a(-392554650 - -(char) -22449, 392554650 - (char) -16058, (int) key),
                                           new Object[0]);
                Method lookupMethod = cq.d(-2035883648390561115L, key);
                Object localized;
                try {
                  localized = lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] formatArgs = cq.a(describeKey, response, localized, (byte) describeSalt);
                Method formatMethod = cq.d(-2294600081063103427L, key);
                try {
                  errorText = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (Hz) null;
                  }
                  if (activeFlags == null) {
                    break loadStored;
                  }
                } catch (Hz thirdFailure) {
                  secondFailure = thirdFailure;
                  throw a(secondFailure);
                }
              }
              try {
                if (false) {
                  throw (Hz) null;
                }
                // Not H5: an Hu response is handled like H5 but with a different decoded string.
                matches = response instanceof Hu;
                break secondChecked;
              } catch (Hz thirdFailure) {
                secondFailure = thirdFailure;
              }
              throw a(secondFailure);
            }
            thirdChecked:
            {
              Hz secondFailure;
              Hz thirdFailure;
              rethrowThird:
              {
                checkFourth:
                {
                  try {
                    if (false) {
                      throw (Hz) null;
                    }
                    if (activeFlags != null) {
                      break thirdChecked;
                    }
                    if (!matches) {
                      break checkFourth;
                    }
                  } catch (Hz fourthFailure) {
                    throw a(fourthFailure);
                  }
                  // The ids here differ from the H5 branch, so with the same key a(int, int, int)
                  // maps them to a different table slot.
                  Object[] lookupArgs = cq.a(bundleKey,
                                             a(-392554650 - -(char) -22450, -392554650 - -(char) -28374, (int) key),
                                             new Object[0]);
                  Method lookupMethod = cq.d(-2035883648390561115L, key);
                  Object localized;
                  try {
                    localized = lookupMethod.invoke(null, lookupArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] formatArgs = cq.a(describeKey, response, localized, (byte) describeSalt);
                  Method formatMethod = cq.d(-2294600081063103427L, key);
                  try {
                    errorText = (String) formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (Hz) null;
                    }
                    if (activeFlags == null) {
                      break loadStored;
                    }
                  } catch (Hz fourthFailure) {
                    secondFailure = fourthFailure;
                    break rethrowThird;
                  }
                }
                try {
                  if (false) {
                    throw (Hz) null;
                  }
                  try {
                    if (false) {
                      throw (Hz) null;
                    }
                    // Not Hu: for an H_ response the error text joins H_.getMessage() with a
                    // detail value read from the same object; any other type leaves errorText
                    // null.
                    current = response;
                    if (activeFlags != null) {
                      break resolved;
                    }
                  } catch (Hz fourthFailure) {
                    secondFailure = fourthFailure;
                    break rethrowThird;
                  }
                  matches = current instanceof H_;
                  break thirdChecked;
                } catch (Hz fourthFailure) {
                  thirdFailure = fourthFailure;
                  throw a(thirdFailure);
                }
              }
              try {
                throw a(secondFailure);
              } catch (Hz fourthFailure) {
                thirdFailure = fourthFailure;
              }
              throw a(thirdFailure);
            }
            if (matches) {
              H_ errorResponse = (H_) response;
              String message = errorResponse.getMessage();
              Object[] detailArgs = cq.a(detailKey);
              Method detailMethod = cq.d(-2294965965294303355L, key);
              Object detail;
              try {
                detail = detailMethod.invoke(errorResponse, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The join is a static method taking the message, joinKey and the detail value in
              // that order, and its String result replaces errorText.
              Object[] joinArgs = cq.a(message, joinKey, detail);
              Method joinMethod = cq.d(-2176370103442629309L, key);
              try {
                errorText = (String) joinMethod.invoke(null, joinArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break loadStored;
          }
          try {
            throw a(failure);
          } catch (Hz secondFailure) {
            firstFailure = secondFailure;
          }
          throw a(firstFailure);
        }
        // current becomes the license stored earlier in this method, or whatever the Ref already
        // held when no request was made.
        current = ((Ref) cq.c(-2176451632197946210L, key).get(this)).get();
      }
      // Drives the rest of the method; null means no license is available.
      yv license = (yv) current;
      Hz failure;
      Hz firstFailure;
      rethrowFinish:
      {
        finish:
        {
          C owner;
          applied:
          {
            Hz secondFailure;
            try {
              // Confirms with the owner before applying: the check method runs on the outer C with
              // checkKey and checkSalt and must return a Boolean.
              owner = (C) cq.c(-2176821433382479146L, key).get(this);
              if (activeFlags != null) {
                break applied;
              }
              Object[] checkArgs = cq.a(checkKey, (byte) checkSalt);
              Method checkMethod = cq.d(-2177444028296172204L, key);
              C checkTarget = owner;
              boolean confirmed;
              try {
                confirmed = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // An unconfirmed result skips the apply, progress and reporting steps and goes
              // straight to the update at the end of the method.
              if (!confirmed) {
                break finish;
              }
            } catch (Hz thirdFailure) {
              try {
                throw a(thirdFailure);
              } catch (Hz fourthFailure) {
                secondFailure = fourthFailure;
                throw a(secondFailure);
              }
            }
            try {
              // Applies the license, possibly null, on the outer object, then re-reads the owner
              // so the steps below use the field's current value.
              Object applier = cq.c(-2176821433382479146L, key).get(this);
              Object[] applyArgs = cq.a(applyKey, license);
              Method applyMethod = cq.d(-2045562825125538938L, key);
              try {
                applyMethod.invoke(applier, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              owner = (C) cq.c(-2176821433382479146L, key).get(this);
              break applied;
            } catch (Hz thirdFailure) {
              secondFailure = thirdFailure;
            }
            throw a(secondFailure);
          }
          // Invokes a method on a view object read from the owner, with progressKey as the only
          // packed argument.
          Object progressView = cq.c(-2296226646279643902L, key).get(owner);
          Object[] progressArgs = cq.a(progressKey);
          Method progressMethod = cq.d(-2050491741075422110L, key);
          try {
            progressMethod.invoke(progressView, progressArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The title used for the error notification, the expiry match and the notice passed to
          // the view comes from the same static lookup with another decoded string.
          Object[] titleArgs = cq.a(bundleKey, a(-392554650 - -(char) -22447, -392554650 - -(char) -8597, (int) key),
                                    new Object[0]);
          Method titleMethod = cq.d(-2035883648390561115L, key);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          reported:
          {
            Hz secondFailure;
            Hz thirdFailure;
            storeFailed:
            {
              Hz fourthFailure;
              holderFailed:
              {
                Hz fifthFailure;
                lookupFailed:
                {
                  Hz sixthFailure;
                  noticeFailed:
                  {
                    noLicense:
                    {
                      accepted:
                      {
                        Hz seventhFailure;
                        try {
                          if (false) {
                            throw (Hz) null;
                          }
                          if (activeFlags != null) {
                            break accepted;
                          }
                          // A null license skips acceptance and notification and goes to the store
                          // and view handling in the noLicense branch.
                          if (license == null) {
                            break noLicense;
                          }
                        } catch (Hz eighthFailure) {
                          try {
                            throw a(eighthFailure);
                          } catch (Hz ninthFailure) {
                            seventhFailure = ninthFailure;
                            throw a(seventhFailure);
                          }
                        }
                        try {
                          // With a license, the accept method on the outer object receives the
                          // license and acceptKey before any error notification is considered.
                          Object acceptor = cq.c(-2176821433382479146L, key).get(this);
                          Object[] acceptArgs = cq.a(license, acceptKey);
                          Method acceptMethod = cq.d(-2298991599762729135L, key);
                          try {
                            acceptMethod.invoke(acceptor, acceptArgs);
                            break accepted;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Hz eighthFailure) {
                          seventhFailure = eighthFailure;
                        }
                        throw a(seventhFailure);
                      }
                      // Errors are reported with the platform's ERROR notification type, and the
                      // same type is used to match earlier notifications for expiry.
                      NotificationType type = NotificationType.ERROR;
                      notifiedError:
                      {
                        Hy shown;
                        expireOld:
                        {
                          Hz seventhFailure;
                          skipNotify:
                          {
                            Hz eighthFailure;
                            notifyFailed:
                            {
                              Hz ninthFailure;
                              checkFailed:
                              {
                                try {
                                  if (false) {
                                    throw (Hz) null;
                                  }
                                  // Without error text nothing is notified.
                                  if (errorText == null) {
                                    break skipNotify;
                                  }
                                  shown = response;
                                  if (activeFlags != null) {
                                    break expireOld;
                                  }
                                } catch (Hz tenthFailure) {
                                  try {
                                    throw a(tenthFailure);
                                  } catch (Hz eleventhFailure) {
                                    ninthFailure = eleventhFailure;
                                    break checkFailed;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (Hz) null;
                                    }
                                    // An H_ response is not notified here even when it produced
                                    // error text.
                                    if (shown instanceof H_) {
                                      break skipNotify;
                                    }
                                  } catch (Hz tenthFailure) {
                                    ninthFailure = tenthFailure;
                                    break checkFailed;
                                  }
                                  // A static method posts the notification from the title,
                                  // notifyKey, the error text and the type.
                                  Object[] notifyArgs = cq.a(title, notifyKey, errorText, type);
                                  Method notifyMethod = cq.d(-2290203812180981395L, key);
                                  try {
                                    notifyMethod.invoke(null, notifyArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  // After a posted notification the expiry step below is skipped.
                                  if (activeFlags != null) {
                                    break skipNotify;
                                  }
                                  break notifiedError;
                                } catch (Hz tenthFailure) {
                                  eighthFailure = tenthFailure;
                                  break notifyFailed;
                                }
                              }
                              try {
                                throw a(ninthFailure);
                              } catch (Hz tenthFailure) {
                                eighthFailure = tenthFailure;
                              }
                            }
                            try {
                              throw a(eighthFailure);
                            } catch (Hz ninthFailure) {
                              seventhFailure = ninthFailure;
                              throw a(seventhFailure);
                            }
                          }
                          try {
                            if (false) {
                              throw (Hz) null;
                            }
                            // On the skip path the expiry below runs only when the response itself
                            // is null.
                            shown = response;
                            break expireOld;
                          } catch (Hz eighthFailure) {
                            seventhFailure = eighthFailure;
                          }
                          throw a(seventhFailure);
                        }
                        try {
                          if (shown == null) {
                            // Expires earlier notifications of the same type and title.
                            Object[] expireArgs = cq.a((Predicate<Notification>) notification -> H(type,
                                                                                                  title, notification), expireKey);
                            // The predicate delegates to the private static H with the captured
                            // type and title, so which notifications match follows that method's
                            // rules.
                            Method expireMethod = cq.d(-2025401609554267665L, key);
                            try {
                              expireMethod.invoke(null, expireArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        } catch (Hz seventhFailure) {
                          throw a(seventhFailure);
                        }
                      }
                      try {
                        if (false) {
                          throw (Hz) null;
                        }
                        // With a license, handling is complete once acceptance and notification
                        // are done.
                        if (activeFlags == null) {
                          break reported;
                        }
                      } catch (Hz seventhFailure) {
                        sixthFailure = seventhFailure;
                        break noticeFailed;
                      }
                    }
                    C holder;
                    showDialog:
                    {
                      checkStore:
                      {
                        try {
                          if (false) {
                            throw (Hz) null;
                          }
                          try {
                            if (false) {
                              throw (Hz) null;
                            }
                            // No license: when the owner's store field holds a
                            // com.intellij.ide.w.D, that object is asked first.
                            holder = (C) cq.c(-2176821433382479146L, key).get(this);
                            if (activeFlags != null) {
                              break showDialog;
                            }
                          } catch (Hz seventhFailure) {
                            sixthFailure = seventhFailure;
                            break noticeFailed;
                          }
                          // A store of any other type goes straight to the view step.
                          if (!(cq.c(-2288644744989086716L, key).get(holder) instanceof com.intellij.ide.w.D)) {
                            break checkStore;
                          }
                        } catch (Hz seventhFailure) {
                          fifthFailure = seventhFailure;
                          break lookupFailed;
                        }
                        try {
                          try {
                            if (false) {
                              throw (Hz) null;
                            }
                            holder = (C) cq.c(-2176821433382479146L, key).get(this);
                            if (activeFlags != null) {
                              break showDialog;
                            }
                          } catch (Hz seventhFailure) {
                            fourthFailure = seventhFailure;
                            break holderFailed;
                          }
                          com.intellij.ide.w.D store = (com.intellij.ide.w.D) cq.c(-2288644744989086716L,
                                                                                    key).get(holder);
                          Object[] stateArgs = cq.a(stateKey);
                          Method stateMethod = cq.d(-2177359398173076422L, key);
                          boolean handled;
                          try {
                            handled = (Boolean) stateMethod.invoke(store, stateArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // A true answer ends the handling without showing anything; false falls
                          // through to the view step like a store of another type.
                          if (handled) {
                            break reported;
                          }
                        } catch (Hz seventhFailure) {
                          secondFailure = seventhFailure;
                          break storeFailed;
                        }
                      }
                      try {
                        if (false) {
                          throw (Hz) null;
                        }
                        holder = (C) cq.c(-2176821433382479146L, key).get(this);
                      } catch (Hz seventhFailure) {
                        thirdFailure = seventhFailure;
                        throw a(thirdFailure);
                      }
                    }
                    Hw view;
                    com.intellij.ide.w.i info;
                    com.jetbrains.w.H.s notice;
                    try {
                      // The view comes from a field of the owner and the info object from a method
                      // on the owner's store field; a notice carrying the title and error text is
                      // created only when errorText is non-null.
                      view = (Hw) cq.c(-2296226646279643902L, key).get(holder);
                      Object holderInstance = cq.c(-2176821433382479146L, key).get(this);
                      Object storeInstance = cq.c(-2288644744989086716L, key).get(holderInstance);
                      Object[] infoArgs = cq.a(infoKey);
                      Method infoMethod = cq.d(-2037902235585204040L, key);
                      try {
                        info = (com.intellij.ide.w.i) infoMethod.invoke(storeInstance, infoArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      notice = errorText != null ? new com.jetbrains.w.H.s<>(title, errorText) : null;
                    } catch (Hz seventhFailure) {
                      throw a(seventhFailure);
                    }
                    // The view receives the application given to this method, the info, showKey
                    // and the notice, which may be null.
                    Object[] showArgs = cq.a(application, info, showKey, notice);
                    Method showMethod = cq.d(-2039211448147741316L, key);
                    try {
                      showMethod.invoke(view, showArgs);
                      break reported;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw a(sixthFailure);
                  } catch (Hz seventhFailure) {
                    fifthFailure = seventhFailure;
                  }
                }
                try {
                  throw a(fifthFailure);
                } catch (Hz sixthFailure) {
                  fourthFailure = sixthFailure;
                }
              }
              try {
                throw a(fourthFailure);
              } catch (Hz fifthFailure) {
                secondFailure = fifthFailure;
              }
            }
            try {
              throw a(secondFailure);
            } catch (Hz fourthFailure) {
              thirdFailure = fourthFailure;
            }
            throw a(thirdFailure);
          }
          try {
            if (false) {
              throw (Hz) null;
            }
            // After the reporting steps the method ends here; only the unconfirmed path reaches
            // the update below.
            if (activeFlags == null) {
              return;
            }
          } catch (Hz secondFailure) {
            failure = secondFailure;
            break rethrowFinish;
          }
        }
        try {
          try {
            if (false) {
              throw (Hz) null;
            }
            // Unconfirmed and without a license, there is nothing to push.
            if (license == null) {
              return;
            }
          } catch (Hz secondFailure) {
            failure = secondFailure;
            break rethrowFinish;
          }
          // Two values are read from the license by two getters and handed, with updateKey between
          // them, to an update method on the outer object.
          Object outerInstance = cq.c(-2176821433382479146L, key).get(this);
          Object[] firstArgs = cq.a(firstFieldKey);
          Method firstGetter = cq.d(-2295553867259922564L, key);
          Object firstValue;
          try {
            firstValue = firstGetter.invoke(license, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = cq.a(secondFieldKey);
          Method secondGetter = cq.d(-2295429622362236240L, key);
          Object secondValue;
          try {
            secondValue = secondGetter.invoke(license, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = cq.a(firstValue, updateKey, secondValue);
          Method updateMethod = cq.d(-2297079869809875856L, key);
          try {
            updateMethod.invoke(outerInstance, updateArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Hz secondFailure) {
          firstFailure = secondFailure;
          throw a(firstFailure);
        }
      }
      // Reached only from a caught Hz, which is rethrown unchanged.
      try {
        throw a(failure);
      } catch (Hz secondFailure) {
        firstFailure = secondFailure;
      }
      throw a(firstFailure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Repeats the reset step of H(Application), reads the stored license from a Ref field and pushes
   * the license's two values into an update method; the sign of salt picks the receiver of that
   * update.
   */
  @Override
  public void H(long seed, byte salt) {
    try {
      // Rebuilds the long key from seed and salt: seed moves up one byte and the salt, masked to
      // its unsigned low byte, fills the bottom. For seed 1 and salt -1 the salt becomes 0xFF and
      // key is 0x100 | 0xFF = 0x1FF.
      long key = seed << 8 | (long) salt << 56 >>> 56;
      long firstFieldKey = key ^ 0x4bce6fd83715L;
      long secondFieldKey = key ^ 0xfbdbd79ba11L;
      long updateKey = key ^ 0x3341a74e510fL;
      // Same reset step as in H(Application): an object reached through the outer object is given
      // the argument list built from false.
      Object outer = cq.c(-6021454815705852045L, key).get(this);
      Object outerState = cq.c(-5942352969935154669L, key).get(outer);
      Object[] resetArgs = cq.a(false);
      Method resetMethod = cq.d(-5907892489652864548L, key);
      try {
        resetMethod.invoke(outerState, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license comes from a Ref field and may be null.
      yv license = (yv) ((Ref) cq.c(-6021684291274278597L, key).get(this)).get();
      try {
        Object receiver = license;
        // A negative salt returns early when no license is stored and otherwise aims the update at
        // the outer object; with a salt of zero or more the update is invoked on the license
        // itself.
        if (salt < 0) {
          if (receiver == null) {
            return;
          }
          receiver = cq.c(-6021454815705852045L, key).get(this);
        }
        // Both getters run on the license whichever receiver was chosen, and their results are
        // packed around updateKey in the same order as at the end of H(Application).
        Object[] firstArgs = cq.a(firstFieldKey);
        Method firstGetter = cq.d(-5944308248072095015L, key);
        Object firstValue;
        try {
          firstValue = firstGetter.invoke(license, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = cq.a(secondFieldKey);
        Method secondGetter = cq.d(-5944223585290758379L, key);
        Object secondValue;
        try {
          secondValue = secondGetter.invoke(license, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArgs = cq.a(firstValue, updateKey, secondValue);
        Method updateMethod = cq.d(-5928359127938602539L, key);
        Object target = receiver;
        try {
          updateMethod.invoke(target, updateArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (com.intellij.H.s.H.s failure) {
        throw a(failure);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Tells whether a notification has the given type and a matching title.
  private static boolean H(NotificationType type, String title, Notification notification) {
    // Uses a fixed key for its own cq lookup. The type check compares enum constants by identity
    // and returns false on a mismatch before any title is read; the title check is delegated to a
    // static method that receives the expected title first and the notification's title second and
    // returns a Boolean.
    try {
      long key = 18873914708322L;
      String[] flags = Hw.H_18();
      boolean matches;
      com.intellij.H.s.H.s failure;
      try {
        if (type != notification.getType()) {
          matches = false;
          return matches;
        }
        Object[] args = cq.a(title, notification.getTitle());
        Method compareMethod = cq.d(5822882218177038993L, key);
        try {
          matches = (Boolean) compareMethod.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Whatever flags holds, the result equals the title comparison once the types match.
        if (flags != null) {
          return matches;
        }
      } catch (com.intellij.H.s.H.s caught) {
        try {
          throw a(caught);
        } catch (com.intellij.H.s.H.s rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        if (!matches) {
          matches = false;
          return matches;
        }
        return true;
      } catch (com.intellij.H.s.H.s caught) {
        failure = caught;
      }
      throw a(failure);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns its argument untouched, so throw a(x) rethrows x with the stack trace recorded when it
   * was created.
   */
  private static Exception a(Exception e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String a(int id, int salt, int key) {
    // Maps the caller's id and key to a slot by XOR with 0x5d8f, keeping 16 bits; the result must
    // be 0, 1 or 2 because a and b hold three entries, and a[slot] must be non-empty because its
    // first character is read.
    int slot = (id ^ key ^ 0x5d8f) & 0xffff;
    // Each slot is decoded at most once per cache fill; later calls return the cached, interned
    // string without touching a.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first character selects a base value from this table;
      // byte 255 takes the default, and the first character is itself decoded by the loop below
      // like every other.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 98;
          break;
        case 1:
          shift = 2;
          break;
        case 2:
          shift = 37;
          break;
        case 3:
          shift = 20;
          break;
        case 4:
          shift = 131;
          break;
        case 5:
          shift = 185;
          break;
        case 6:
          shift = 146;
          break;
        case 7:
          shift = 194;
          break;
        case 8:
          shift = 67;
          break;
        case 9:
          shift = 121;
          break;
        case 10:
          shift = 255;
          break;
        case 11:
          shift = 171;
          break;
        case 12:
          shift = 53;
          break;
        case 13:
          shift = 128;
          break;
        case 14:
          shift = 28;
          break;
        case 15:
          shift = 219;
          break;
        case 16:
          shift = 100;
          break;
        case 17:
          shift = 204;
          break;
        case 18:
          shift = 96;
          break;
        case 19:
          shift = 135;
          break;
        case 20:
          shift = 88;
          break;
        case 21:
          shift = 234;
          break;
        case 22:
          shift = 159;
          break;
        case 23:
          shift = 79;
          break;
        case 24:
          shift = 232;
          break;
        case 25:
          shift = 172;
          break;
        case 26:
          shift = 163;
          break;
        case 27:
          shift = 144;
          break;
        case 28:
          shift = 236;
          break;
        case 29:
          shift = 29;
          break;
        case 30:
          shift = 9;
          break;
        case 31:
          shift = 169;
          break;
        case 32:
          shift = 145;
          break;
        case 33:
          shift = 10;
          break;
        case 34:
          shift = 224;
          break;
        case 35:
          shift = 110;
          break;
        case 36:
          shift = 239;
          break;
        case 37:
          shift = 153;
          break;
        case 38:
          shift = 41;
          break;
        case 39:
          shift = 107;
          break;
        case 40:
          shift = 218;
          break;
        case 41:
          shift = 66;
          break;
        case 42:
          shift = 161;
          break;
        case 43:
          shift = 139;
          break;
        case 44:
          shift = 137;
          break;
        case 45:
          shift = 8;
          break;
        case 46:
          shift = 126;
          break;
        case 47:
          shift = 157;
          break;
        case 48:
          shift = 114;
          break;
        case 49:
          shift = 101;
          break;
        case 50:
          shift = 44;
          break;
        case 51:
          shift = 60;
          break;
        case 52:
          shift = 132;
          break;
        case 53:
          shift = 69;
          break;
        case 54:
          shift = 105;
          break;
        case 55:
          shift = 229;
          break;
        case 56:
          shift = 97;
          break;
        case 57:
          shift = 147;
          break;
        case 58:
          shift = 51;
          break;
        case 59:
          shift = 249;
          break;
        case 60:
          shift = 84;
          break;
        case 61:
          shift = 19;
          break;
        case 62:
          shift = 1;
          break;
        case 63:
          shift = 213;
          break;
        case 64:
          shift = 90;
          break;
        case 65:
          shift = 24;
          break;
        case 66:
          shift = 165;
          break;
        case 67:
          shift = 34;
          break;
        case 68:
          shift = 80;
          break;
        case 69:
          shift = 72;
          break;
        case 70:
          shift = 63;
          break;
        case 71:
          shift = 210;
          break;
        case 72:
          shift = 173;
          break;
        case 73:
          shift = 116;
          break;
        case 74:
          shift = 56;
          break;
        case 75:
          shift = 227;
          break;
        case 76:
          shift = 191;
          break;
        case 77:
          shift = 250;
          break;
        case 78:
          shift = 14;
          break;
        case 79:
          shift = 198;
          break;
        case 80:
          shift = 182;
          break;
        case 81:
          shift = 4;
          break;
        case 82:
          shift = 48;
          break;
        case 83:
          shift = 228;
          break;
        case 84:
          shift = 200;
          break;
        case 85:
          shift = 184;
          break;
        case 86:
          shift = 50;
          break;
        case 87:
          shift = 120;
          break;
        case 88:
          shift = 215;
          break;
        case 89:
          shift = 30;
          break;
        case 90:
          shift = 134;
          break;
        case 91:
          shift = 179;
          break;
        case 92:
          shift = 89;
          break;
        case 93:
          shift = 16;
          break;
        case 94:
          shift = 192;
          break;
        case 95:
          shift = 212;
          break;
        case 96:
          shift = 178;
          break;
        case 97:
          shift = 183;
          break;
        case 98:
          shift = 104;
          break;
        case 99:
          shift = 86;
          break;
        case 100:
          shift = 244;
          break;
        case 101:
          shift = 231;
          break;
        case 102:
          shift = 112;
          break;
        case 103:
          shift = 252;
          break;
        case 104:
          shift = 92;
          break;
        case 105:
          shift = 138;
          break;
        case 106:
          shift = 119;
          break;
        case 107:
          shift = 11;
          break;
        case 108:
          shift = 254;
          break;
        case 109:
          shift = 242;
          break;
        case 110:
          shift = 15;
          break;
        case 111:
          shift = 25;
          break;
        case 112:
          shift = 205;
          break;
        case 113:
          shift = 175;
          break;
        case 114:
          shift = 160;
          break;
        case 115:
          shift = 164;
          break;
        case 116:
          shift = 83;
          break;
        case 117:
          shift = 49;
          break;
        case 118:
          shift = 117;
          break;
        case 119:
          shift = 47;
          break;
        case 120:
          shift = 43;
          break;
        case 121:
          shift = 18;
          break;
        case 122:
          shift = 118;
          break;
        case 123:
          shift = 158;
          break;
        case 124:
          shift = 123;
          break;
        case 125:
          shift = 207;
          break;
        case 126:
          shift = 77;
          break;
        case 127:
          shift = 235;
          break;
        case 128:
          shift = 223;
          break;
        case 129:
          shift = 93;
          break;
        case 130:
          shift = 103;
          break;
        case 131:
          shift = 181;
          break;
        case 132:
          shift = 209;
          break;
        case 133:
          shift = 122;
          break;
        case 134:
          shift = 54;
          break;
        case 135:
          shift = 220;
          break;
        case 136:
          shift = 127;
          break;
        case 137:
          shift = 237;
          break;
        case 138:
          shift = 233;
          break;
        case 139:
          shift = 143;
          break;
        case 140:
          shift = 217;
          break;
        case 141:
          shift = 61;
          break;
        case 142:
          shift = 187;
          break;
        case 143:
          shift = 57;
          break;
        case 144:
          shift = 17;
          break;
        case 145:
          shift = 196;
          break;
        case 146:
          shift = 73;
          break;
        case 147:
          shift = 180;
          break;
        case 148:
          shift = 46;
          break;
        case 149:
          shift = 32;
          break;
        case 150:
          shift = 195;
          break;
        case 151:
          shift = 81;
          break;
        case 152:
          shift = 154;
          break;
        case 153:
          shift = 190;
          break;
        case 154:
          shift = 0;
          break;
        case 155:
          shift = 39;
          break;
        case 156:
          shift = 85;
          break;
        case 157:
          shift = 70;
          break;
        case 158:
          shift = 35;
          break;
        case 159:
          shift = 170;
          break;
        case 160:
          shift = 226;
          break;
        case 161:
          shift = 55;
          break;
        case 162:
          shift = 36;
          break;
        case 163:
          shift = 141;
          break;
        case 164:
          shift = 106;
          break;
        case 165:
          shift = 6;
          break;
        case 166:
          shift = 167;
          break;
        case 167:
          shift = 26;
          break;
        case 168:
          shift = 245;
          break;
        case 169:
          shift = 203;
          break;
        case 170:
          shift = 162;
          break;
        case 171:
          shift = 142;
          break;
        case 172:
          shift = 124;
          break;
        case 173:
          shift = 75;
          break;
        case 174:
          shift = 156;
          break;
        case 175:
          shift = 91;
          break;
        case 176:
          shift = 87;
          break;
        case 177:
          shift = 27;
          break;
        case 178:
          shift = 230;
          break;
        case 179:
          shift = 40;
          break;
        case 180:
          shift = 193;
          break;
        case 181:
          shift = 225;
          break;
        case 182:
          shift = 113;
          break;
        case 183:
          shift = 202;
          break;
        case 184:
          shift = 22;
          break;
        case 185:
          shift = 38;
          break;
        case 186:
          shift = 102;
          break;
        case 187:
          shift = 214;
          break;
        case 188:
          shift = 7;
          break;
        case 189:
          shift = 129;
          break;
        case 190:
          shift = 76;
          break;
        case 191:
          shift = 82;
          break;
        case 192:
          shift = 221;
          break;
        case 193:
          shift = 68;
          break;
        case 194:
          shift = 115;
          break;
        case 195:
          shift = 251;
          break;
        case 196:
          shift = 31;
          break;
        case 197:
          shift = 59;
          break;
        case 198:
          shift = 64;
          break;
        case 199:
          shift = 5;
          break;
        case 200:
          shift = 12;
          break;
        case 201:
          shift = 3;
          break;
        case 202:
          shift = 140;
          break;
        case 203:
          shift = 78;
          break;
        case 204:
          shift = 155;
          break;
        case 205:
          shift = 177;
          break;
        case 206:
          shift = 94;
          break;
        case 207:
          shift = 108;
          break;
        case 208:
          shift = 149;
          break;
        case 209:
          shift = 246;
          break;
        case 210:
          shift = 95;
          break;
        case 211:
          shift = 238;
          break;
        case 212:
          shift = 243;
          break;
        case 213:
          shift = 33;
          break;
        case 214:
          shift = 222;
          break;
        case 215:
          shift = 197;
          break;
        case 216:
          shift = 130;
          break;
        case 217:
          shift = 45;
          break;
        case 218:
          shift = 42;
          break;
        case 219:
          shift = 74;
          break;
        case 220:
          shift = 188;
          break;
        case 221:
          shift = 247;
          break;
        case 222:
          shift = 148;
          break;
        case 223:
          shift = 13;
          break;
        case 224:
          shift = 151;
          break;
        case 225:
          shift = 150;
          break;
        case 226:
          shift = 176;
          break;
        case 227:
          shift = 52;
          break;
        case 228:
          shift = 62;
          break;
        case 229:
          shift = 241;
          break;
        case 230:
          shift = 125;
          break;
        case 231:
          shift = 99;
          break;
        case 232:
          shift = 199;
          break;
        case 233:
          shift = 136;
          break;
        case 234:
          shift = 168;
          break;
        case 235:
          shift = 201;
          break;
        case 236:
          shift = 109;
          break;
        case 237:
          shift = 133;
          break;
        case 238:
          shift = 186;
          break;
        case 239:
          shift = 253;
          break;
        case 240:
          shift = 71;
          break;
        case 241:
          shift = 65;
          break;
        case 242:
          shift = 166;
          break;
        case 243:
          shift = 206;
          break;
        case 244:
          shift = 208;
          break;
        case 245:
          shift = 21;
          break;
        case 246:
          shift = 58;
          break;
        case 247:
          shift = 248;
          break;
        case 248:
          shift = 240;
          break;
        case 249:
          shift = 174;
          break;
        case 250:
          shift = 211;
          break;
        case 251:
          shift = 189;
          break;
        case 252:
          shift = 23;
          break;
        case 253:
          shift = 152;
          break;
        case 254:
          shift = 216;
          break;
        default:
          shift = 111;
          break;
      }
      int base = shift;
      int mixed;
      // Two starting keys come from salt ^ key: its low byte and its second byte, each reduced by
      // base and wrapped into 0 to 255. A low byte of 10 with base 98 gives 10 - 98 = -88, wrapped
      // to 168.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even positions use evenKey and those at odd positions oddKey, so the two key
      // streams advance independently.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // After each character its key is rotated right by three bits within a byte and XORed
          // with the just-decoded character, so each later character depends on the earlier plain
          // text; a key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Stores the decoded, interned string in the slot so the decoding above runs once per slot.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable leaves unchanged even when it is
    // checked; the method never returns, and its RuntimeException return type only lets callers
    // write throw rethrow$(...).
    throw (T) thrown;
  }
}
