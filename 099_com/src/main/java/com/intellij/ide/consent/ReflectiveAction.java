/*
 * Implements a consent action that does nearly all of its work through reflective calls: each
 * method packs or derives a long key, asks ReflectionHelper for a field or Method by a numeric id
 * together with that key, and invokes it, unwrapping InvocationTargetException so the invoked
 * method's own exception surfaces. handleResult passes a ConsentResult to the callbacks and
 * listeners held in collection fields, buildMessage assembles a localized IdeBundle message, and
 * setTitle and update query and possibly call into the Future held in a field before scheduling or
 * handing on new work. Message keys and error formats come from a table built once in the static
 * initializer and decoded lazily by decrypt, using a slot mixed from the caller's key. Argument
 * checks go through fail, which never returns normally, and the public, overriding and failing
 * methods pass any Throwable through rethrow so checked exceptions leave undeclared.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialog.AccountInfo;
import com.intellij.ide.reflect.ConsentResult;
import com.intellij.ide.reflect.ConsentTask;
import com.intellij.ide.core.reflect.ReflectionException;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ResponseParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through keyed reflective lookups in ReflectionHelper.
public class ReflectiveAction extends ConsentAction {
  /**
   * Set from the constructor's responseParser; a null parser makes the constructor call fail(0)
   * before this assignment, and fail never returns normally, so a constructed instance always
   * holds a non-null parser here.
   */
  @NotNull
  private final ResponseParser<AccountInfo> owner;
  /**
   * Final flag fixed at construction from the constructor's strict argument.
   */
  private final boolean strict;
  /**
   * Nullable text taken from the constructor as given; null is stored without any check.
   */
  @Nullable
  private final String label;
  /**
   * Starts false by Java default; being non-final, it can change after construction.
   */
  private boolean initialized;
  /**
   * Starts null by Java default; being a non-final Future reference, it can be replaced after
   * construction.
   */
  private Future<?> pendingTask;
  /**
   * Assigned once, at the end of the static initializer, to the array of chunks it produced;
   * decrypt reads a slot's characters from here.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with one entry per slot, allocated with 18 entries by the static initializer;
   * decrypt fills an entry the first time its slot is asked for and returns the stored String on
   * every later call.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table used by decrypt.
  static {
    // Results are appended in order; count is the next free index and grows by one per chunk, so
    // the inputs together must yield no more than 18 chunks.
    String[] decoded = new String[18];
    int count = 0;
    // source, sourceLength, chunkLength and offset describe the current input: a chunk is
    // chunkLength characters starting just after offset, and the character right after a chunk
    // gives the next chunk's length.
    String source = "";
    int sourceLength = ""
        .length();
    // The first chunk's length is a constant; every later length is read from the input itself.
    char chunkLength = '$';
    // Starts at -1 because each chunk step increments offset before taking the substring, so the
    // first chunk begins at index 0.
    int offset = -1;
    // Each round of this loop handles one chunk of the first input; once the second input starts,
    // its chunks loop inside and control only comes back here to finish.
    outer: while (true) {
      // Seed used for the first input; the switch to the second input sets a different seed before
      // its first chunk.
      int seed = 82;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // stage -1 marks the first input and 0 the second; the switch below uses it to decide
      // whether running out of input means switching inputs or finishing.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        // The chunk is decoded in place in its own char array, so source itself is never modified.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int looping;
        // looping selects between two steps: 1 checks whether index has reached the chunk length,
        // 0 decodes the character at index. A chunk longer than one character starts with the
        // check, a shorter one starts by decoding.
        if (charCount <= 1) {
          looping = 0;
        } else {
          looping = 1;
        }
        while (true) {
          if (looping != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedValue = seedCopy;
            limit = limitCopy;
            // Every character of the chunk is decoded: the buffer becomes an interned String and
            // is appended to decoded.
            if (limitCopy <= index) {
              String decodedString = new String(buffer).intern();
              int limitValue = limit;
              // Second input: append, then either read the next length and keep going with the
              // second input, or publish the array, allocate the cache and leave the initializer.
              switch (currentStage) {
                case 0:
                  decoded[count++] = decodedString;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[18];
                  break outer;
                // First input: append, then either read the next length and continue via the outer
                // loop, which resets the seed and skips past the length character, or switch
                // inputs.
                default:
                  decoded[count++] = decodedString;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  // First input exhausted: the second input replaces it, offset is reset to -1 and
                  // its first chunk length is a constant; control then falls through to start that
                  // chunk.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0011';
                  offset = -1;
                  break;
              }
              // Reached after switching inputs or after reading a new length for the second input:
              // move past the length character and start the next chunk with the second input's
              // seed and stage 0.
              seed = 23;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            // Not finished, so the next round decodes the character at index.
            looping = 0;
            continue;
          }
          int mask = seedCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetChars = target;
            int targetIndex = position;
            int maskValue = mask;
            char current = target[position];
            int salt;
            // The salt cycles with period seven over the position within the chunk, so positions 0
            // and 7 use the same salt.
            switch (index % 7) {
              case 0:
                salt = 23;
                break;
              case 1:
                salt = 125;
                break;
              case 2:
                salt = 21;
                break;
              case 3:
                salt = 54;
                break;
              case 4:
                salt = 86;
                break;
              case 5:
                salt = 86;
                break;
              default:
                salt = 54;
                break;
            }
            // Each character is XORed with the input's seed combined with the positional salt;
            // applying the same XOR again would restore the original character.
            targetChars[targetIndex] = (char) (current ^ (maskValue ^ salt));
            index++;
            // Both input seeds are non-zero, so every decoded character hands control back to the
            // completion check.
            if (seedCopy != 0) {
              looping = 1;
              break;
            }
            mask = seedCopy;
            target = buffer;
            position = seedCopy;
          }
        }
      }
    }
  }

  public ReflectiveAction(int keyHigh, @NotNull ConsentContext context, short keyMid, @NotNull ResponseParser<AccountInfo> responseParser, boolean strict, int keyLow, @Nullable String label) {
    super(context);
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // A null parser goes to fail(0), which never returns normally, so the assignments below are
    // never reached with a null parser.
    if (responseParser == null) {
      fail(0);
    }
    this.owner = responseParser;
    this.strict = strict;
    this.label = label;
  }

  /**
   * Splits key ^ constant back into three parts and hands them, as int, short and int, to a method
   * resolved by id, called on the object held in a field of this; the String it returns, possibly
   * null, is returned unchanged.
   */
  @Nullable
  public String resolveText(long key) {
    try {
      long derived = key ^ 0x1c5173fcca45L;
      // derived >>> 32 takes bits 32-63, derived << 32 >>> 48 takes bits 16-31 and derived << 48
      // >>> 48 takes bits 0-15; for 0x0000000100020003 these give 1, 2 and 3, the inverse of the
      // packing done by the int/short/int entry points.
      int keyHigh = (int) (derived >>> 32);
      int keyMid = (int) (derived << 32 >>> 48);
      int keyLow = (int) (derived << 48 >>> 48);
      Object receiver = ReflectionHelper.field(3037946477866638630L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(keyHigh, (short) keyMid, keyLow);
      Method target = ReflectionHelper.method(3067943049216926794L, key);
      try {
        return (String) target.invoke(receiver, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves unchanged through rethrow, so callers never see it
      // wrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void invokeWithOwner(@NotNull int keyHigh, @NotNull ConsentResult result, short keyMid, int keyLow) {
    try {
      // keyHigh fills bits 32-63, the low 16 bits of keyMid fill bits 16-31 and the low 16 bits of
      // keyLow fill bits 0-15; the << 48 shifts drop sign extension first, so keyMid = -1
      // contributes only 0xffff0000. Example: 1, 2, 3 pack to 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The derived key, not key itself, travels as the last argument of the delegated call.
      long derived = key ^ 0x793ab9de72a8L;
      try {
        // A null result is reported as check number 1 through a static method resolved by id with
        // no receiver, before result is used anywhere.
        if (result == null) {
          Object[] callArgs = ReflectionHelper.args(1);
          Method target = ReflectionHelper.method(5117536881612138166L, key);
          try {
            target.invoke(null, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw propagate(caught);
      }
      // The work is delegated to a method of this with the result, the flag false and the derived
      // key; update makes a call with the same argument shape but true.
      Object[] callArgs = ReflectionHelper.args(result, false, derived);
      Method target = ReflectionHelper.method(5117790216911096456L, key);
      try {
        target.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks that the result is non-null, asks it for a boolean, and notifies the contents of
   * collection fields in an order chosen by that answer; the answer is asked for twice, once
   * before and once after the first listener round.
   */
  private void handleResult(@NotNull ConsentResult result, boolean confirmed, long key) {
    try {
      // derived is the argument for both boolean queries on the result.
      long derived = key ^ 0x41f60a542ceL;
      // flowKeys is only ever compared with null; the traces in the comments below assume it is
      // non-null, and a null value routes around some checks.
      int[] flowKeys = ControlFlowKeys.current();
      ConsentResult current;
      checked: {
        validated: {
          IllegalArgumentException failure;
          try {
            current = result;
            // With a null flowKeys the null check on result is skipped entirely.
            if (flowKeys == null) {
              break checked;
            }
            // A non-null result goes straight on; a null result falls through to check number 2.
            if (current != null) {
              break validated;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw propagate(caught);
            } catch (IllegalArgumentException nested) {
              failure = nested;
              throw propagate(failure);
            }
          }
          try {
            // Check number 2 through a static method resolved by id, this method's counterpart of
            // check number 1 in invokeWithOwner.
            Object[] callArgs = ReflectionHelper.args(2);
            Method target = ReflectionHelper.method(3867850548047631390L, key);
            try {
              target.invoke(null, callArgs);
              break validated;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw propagate(failure);
        }
        current = result;
      }
      Object value;
      forwardAll: {
        markInitialized: {
          boolean booleanValue;
          recheck: {
            listenersNotified: {
              IllegalArgumentException failure;
              try {
                // The boolean method is called on the result itself with the derived key; its
                // answer decides whether the callbacks run.
                Object[] callArgs = ReflectionHelper.args(derived);
                Method target = ReflectionHelper.method(3482815430904320204L, key);
                ConsentResult receiver = current;
                try {
                  booleanValue = (Boolean) target.invoke(receiver, callArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flowKeys == null) {
                  break recheck;
                }
                // A true answer skips the callbacks and goes straight to the listener round; false
                // runs every callback first.
                if (booleanValue) {
                  break listenersNotified;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw propagate(caught);
                } catch (IllegalArgumentException nested) {
                  failure = nested;
                  throw propagate(failure);
                }
              }
              // False answer: for each callback in a collection field of this, a payload is
              // fetched from the object in another field and passed to the callback; the payload
              // is fetched again for every callback, not once for all.
              try {
                ((Collection) ReflectionHelper.field(3614497529940375877L, key).get(this)).forEach((Consumer<ConsentCallback>) callback -> {
                  try {
                    // Inside the lambda the lookups use this fixed key instead of the method's key
                    // argument, so they resolve the same way whatever key the caller passed.
                    long lambdaKey = 6867965320618L;
                    long lambdaDerived = lambdaKey ^ 0x2659f337cac4L;
                    Object holder = ReflectionHelper.field(1813923213892357245L, lambdaKey).get(this);
                    Object[] holderArgs = ReflectionHelper.args(lambdaDerived);
                    Method getter = ReflectionHelper.method(2251276318328678620L, lambdaKey);
                    Object payload;
                    try {
                      payload = getter.invoke(holder, holderArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] callbackArgs = ReflectionHelper.args(payload);
                    Method callbackMethod = ReflectionHelper.method(2209502596426126095L, lambdaKey);
                    try {
                      callbackMethod.invoke(callback, callbackArgs);
                      return;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                });
                // After every callback has run, control joins the listener round; an exception
                // from one callback stops the iteration and leaves through rethrow.
                break listenersNotified;
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw propagate(failure);
            }
            // Every listener in a collection field of this is called with the original result and
            // a key derived from the lambda's constant.
            try {
              ((Collection) ReflectionHelper.field(3614301704482736591L, key).get(this)).forEach((Consumer<ConsentListener>) listener -> {
                try {
                  long lambdaKey = 106043391951131L;
                  Object[] listenerArgs = ReflectionHelper.args(result, lambdaKey ^ 0x56bf844a100bL);
                  Method listenerMethod = ReflectionHelper.method(5013482579233531734L, lambdaKey);
                  try {
                    listenerMethod.invoke(listener, listenerArgs);
                    return;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              value = flowKeys;
              if (key <= 0L) {
                break forwardAll;
              }
              if (value == null) {
                break markInitialized;
              }
              // Second query of the same boolean on the result after the listeners ran; its answer
              // replaces the first, so a change made during notification is seen here.
              Object[] callArgs = ReflectionHelper.args(derived);
              Method target = ReflectionHelper.method(3482815430904320204L, key);
              try {
                booleanValue = (Boolean) target.invoke(result, callArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              throw propagate(caught);
            }
          }
          try {
            // True now: return without setting the flag or notifying a second time.
            if (booleanValue) {
              return;
            }
            // False: a boolean field of this is set to true, and the same listener collection is
            // then notified again, this time with the confirmed flag.
            ReflectionHelper.field(3867908272672474060L, key).setBoolean(this, true);
          } catch (IllegalArgumentException caught) {
            throw propagate(caught);
          }
        }
        // The listener collection is read from its field again rather than reusing the earlier
        // reference.
        value = ReflectionHelper.field(3614301704482736591L, key).get(this);
      }
      ((Collection) value).forEach((Consumer<ConsentListener>) listener -> {
        try {
          long lambdaKey = 19871341709091L;
          long lambdaDerived = lambdaKey ^ 0x7689fadc5cd3L;
          // Each listener gets confirmed followed by the three parts of lambdaDerived, split with
          // the same bit layout that the int/short/int entry points pack.
          Object[] listenerArgs = ReflectionHelper.args(confirmed, (int) (lambdaDerived >>> 32), (short) (int) (lambdaDerived << 32 >>> 48), (int) (lambdaDerived << 48 >>> 48));
          Method listenerMethod = ReflectionHelper.method(-8960780563218702926L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String buildMessage(long key) {
    try {
      // Two keys derive from the argument: textKey fetches the text, and checkKey, split into
      // three parts, drives the boolean check in the text branch.
      long textKey = key ^ 0x42864fcfc536L;
      long checkKey = key ^ 0xe1463ce6eabL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      int[] flowKeys = ControlFlowKeys.current();
      Object[] callArgs = ReflectionHelper.args(textKey);
      // The text comes from a method of this called with textKey; null is allowed and selects the
      // title branch below.
      Method target = ReflectionHelper.method(-1216854937657773880L, key);
      String text;
      int[] flowCheck;
      try {
        text = (String) target.invoke(this, callArgs);
        flowCheck = flowKeys;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String message;
      done: {
        IllegalArgumentException failure;
        withText: {
          IllegalArgumentException pending;
          IllegalArgumentException rethrown;
          rethrowPending: {
            String name;
            int[] nameCheck;
            resolveName: {
              useLabel: {
                IllegalArgumentException inner;
                try {
                  name = text;
                  nameCheck = flowCheck;
                  if (key < 0L) {
                    break resolveName;
                  }
                  if (nameCheck == null) {
                    break useLabel;
                  }
                  // Non-null text leaves for the text branch; null text falls into the title
                  // branch.
                  if (name != null) {
                    break withText;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw propagate(caught);
                  } catch (IllegalArgumentException nested) {
                    inner = nested;
                    throw propagate(inner);
                  }
                }
                try {
                  // Null text: a String field of this, read by id, supplies a name, which may
                  // itself be null.
                  name = (String) ReflectionHelper.field(-1216941597875708543L, key).get(this);
                  break useLabel;
                } catch (IllegalArgumentException caught) {
                  inner = caught;
                }
                throw propagate(inner);
              }
              try {
                nameCheck = flowCheck;
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break rethrowPending;
              }
            }
            String title;
            titleResolved: {
              fromBundle: {
                fallbackKey: {
                  try {
                    if (nameCheck == null) {
                      break fromBundle;
                    }
                    // A null name from the field is replaced by a bundle key taken from the string
                    // table and resolved through IdeBundle; a non-null field value is read again
                    // and used directly as the title, with no bundle lookup.
                    if (name == null) {
                      break fallbackKey;
                    }
                  } catch (IllegalArgumentException caught) {
                    pending = caught;
                    break rethrowPending;
                  }
                  try {
                    title = (String) ReflectionHelper.field(-1216941597875708543L, key).get(this);
                    break titleResolved;
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    throw propagate(rethrown);
                  }
                }
                // decrypt gets two constant expressions and the low 32 bits of key, so which table
                // slot is read depends on the caller's key as well.
                name = decrypt(-1658559780 + -(char) -14739, 1658559780 + (char) -27988, (int) key);
              }
              title = IdeBundle.message(name, new Object[0]);
            }
            String formattedTitle = title;
            // The title branch formats a bundle pattern, itself a table entry, with three
            // arguments: the title followed by two more table entries.
            message = IdeBundle.message(decrypt(-1658559780 + -(char) -14738, -1658559780 + -(char) -20934, (int) key),
                new Object[]{formattedTitle, decrypt(-1658559780 + -(char) -14737, -1658559780 - 31880, (int) key),
                decrypt(-1658559780 + -(char) -14736, 1658559780 + (char) -10037, (int) key)});
            try {
              if (key > 0L && flowCheck == null) {
                break withText;
              }
              break done;
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw propagate(failure);
            }
          }
          try {
            throw propagate(pending);
          } catch (IllegalArgumentException caught) {
            rethrown = caught;
          }
          throw propagate(rethrown);
        }
        strictCheck: {
          try {
            // Text branch: a boolean method of this, called with the three parts of checkKey,
            // picks between two bundle patterns, each formatted with the text as its only
            // argument.
            Object[] checkArgs = ReflectionHelper.args(checkHigh, (short) checkMid, checkLow);
            Method checkMethod = ReflectionHelper.method(-1216679667266363146L, key);
            boolean booleanValue;
            try {
              booleanValue = (Boolean) checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!booleanValue) {
              break strictCheck;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw propagate(failure);
          }
          // Pattern for a true answer; with key >= 0 and a non-null flowKeys control then goes to
          // the return step.
          message = IdeBundle.message(decrypt(-1658559780 + -(char) -14735, 1658559780 + (char) -16702, (int) key),
              new Object[]{text});
          if (key < 0L || flowCheck != null) {
            break done;
          }
        }
        // Pattern for a false answer.
        message = IdeBundle.message(decrypt(-1658559780 + -(char) -14734, -1658559780 + -(char) -30646, (int) key),
            new Object[]{text});
      }
      try {
        String result = message;
        // The method is declared to return a non-null String; a null message with key >= 0 is
        // reported as check number 3, the number that fail turns into an IllegalStateException
        // with a two-argument format.
        if (key >= 0L && result == null) {
          Object[] failArgs = ReflectionHelper.args(3);
          Method failMethod = ReflectionHelper.method(-1216152395570540884L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException caught) {
        throw propagate(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Packs the three parts into a key, then asks the object held in a field of this for a boolean
   * through a method resolved by id, called with the derived key; the Boolean is unboxed, so a
   * null return would throw NullPointerException.
   */
  public boolean checkEnabled(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long derived = key ^ 0x177de9e0da4aL;
      Object receiver = ReflectionHelper.field(8062206232066627820L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(derived);
      Method target = ReflectionHelper.method(7512385086411965772L, key);
      try {
        return (Boolean) target.invoke(receiver, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setTitle(@NotNull String title, long key) {
    try {
      // Four keys derive from the argument: taskKey goes to the task factory, scheduleKey to the
      // scheduling call, errorKey to the error wrapper, and reportKey, split into three parts, to
      // the report call.
      long taskKey = key ^ 0x6d432a892cb0L;
      long scheduleKey = key ^ 0x7f710e8760ddL;
      long errorKey = key ^ 0x1e98149bcb71L;
      long reportKey = key ^ 0x2080235601ffL;
      int reportHigh = (int) (reportKey >>> 32);
      int reportMid = (int) (reportKey << 32 >>> 48);
      int reportLow = (int) (reportKey << 48 >>> 48);
      int[] flowKeys = ControlFlowKeys.current();
      try {
        // A null title is reported as check number 4 before anything else; a ReflectionException
        // from that check leaves as the same object.
        if (title == null) {
          Object[] callArgs = ReflectionHelper.args(4);
          Method target = ReflectionHelper.method(5114404923288954697L, key);
          try {
            target.invoke(null, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (ReflectionException caught) {
        throw propagate(caught);
      }
      ReflectionException failure;
      failed: {
        InvocationTargetException invocationFailure;
        invocationFailed: {
          Object value;
          taskReady: {
            createTask: {
              ReflectionException taskFailure;
              taskFailed: {
                ReflectionException cancelFailure;
                cancelFailed: {
                  ReflectionException lookupFailure;
                  lookupFailed: {
                    try {
                      // With key >= 0 and a non-null flowKeys, the current Future is read from a
                      // field of this; a ReflectionException from this lookup is passed along the
                      // handler chain below and then leaves the method instead of being reported.
                      value = this;
                      if (key >= 0L) {
                        if (flowKeys == null) {
                          break createTask;
                        }
                        try {
                          if (false) {
                            throw (ReflectionException) null;
                          }
                          value = ReflectionHelper.field(5114493311978124136L, key).get(value);
                        } catch (ReflectionException caught) {
                          lookupFailure = caught;
                          break lookupFailed;
                        }
                      }
                      try {
                        // An existing Future is queried through a no-argument boolean method; when
                        // the answer is false, it is passed true through a second method resolved
                        // by id, all before the field is overwritten below.
                        if ((Future) value != null) {
                          try {
                            value = this;
                            if (key < 0L) {
                              break taskReady;
                            }
                            if (flowKeys == null) {
                              break createTask;
                            }
                            try {
                              Object runningFuture = ReflectionHelper.field(5114493311978124136L, key).get(value);
                              Object[] callArgs = ReflectionHelper.noArgs();
                              Method target = ReflectionHelper.method(4897749382281836963L, key);
                              boolean booleanValue;
                              try {
                                booleanValue = (Boolean) target.invoke(runningFuture, callArgs);
                              } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                              if (!booleanValue) {
                                Object pendingFuture = ReflectionHelper.field(5114493311978124136L, key).get(this);
                                Object[] cancelArgs = ReflectionHelper.args(true);
                                Method cancel = ReflectionHelper.method(4872798187804022343L, key);
                                try {
                                  cancel.invoke(pendingFuture, cancelArgs);
                                } catch (InvocationTargetException ex) {
                                  throw ex.getTargetException();
                                }
                              }
                            } catch (ReflectionException caught) {
                              taskFailure = caught;
                              break taskFailed;
                            }
                          } catch (ReflectionException caught) {
                            cancelFailure = caught;
                            break cancelFailed;
                          }
                        }
                      } catch (ReflectionException caught) {
                        lookupFailure = caught;
                        break lookupFailed;
                      }
                    } catch (ReflectionException caught) {
                      try {
                        throw propagate(caught);
                      } catch (ReflectionException nested) {
                        lookupFailure = nested;
                        break lookupFailed;
                      }
                    }
                    try {
                      if (false) {
                        throw (ReflectionException) null;
                      }
                      // Whether or not a Future was present, control reaches task creation with
                      // this as the holder of the factory field.
                      value = this;
                      break createTask;
                    } catch (ReflectionException caught) {
                      failure = caught;
                      break failed;
                    }
                  }
                  try {
                    throw propagate(lookupFailure);
                  } catch (ReflectionException caught) {
                    cancelFailure = caught;
                  }
                }
                try {
                  throw propagate(cancelFailure);
                } catch (ReflectionException caught) {
                  taskFailure = caught;
                }
              }
              throw propagate(taskFailure);
            }
            try {
              if (false) {
                throw (ReflectionException) null;
              }
              // Task creation: the object in a factory field of this is called with the title and
              // taskKey, and its result is taken as a ConsentTask.
              Object factory = ReflectionHelper.field(5114938294493164021L, key).get(value);
              Object[] callArgs = ReflectionHelper.args(title, taskKey);
              Method target = ReflectionHelper.method(4899758394886029026L, key);
              try {
                value = target.invoke(factory, callArgs);
              } catch (InvocationTargetException ex) {
                // An exception thrown by the factory is kept aside; below, only a
                // ReflectionException cause is reported, any other cause leaves through rethrow.
                invocationFailure = ex;
                break invocationFailed;
              }
            } catch (ReflectionException caught) {
              failure = caught;
              break failed;
            }
          }
          try {
            ConsentTask task;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              task = (ConsentTask) value;
            } catch (InvocationTargetException ex) {
              invocationFailure = ex;
              break invocationFailed;
            }
            // The task and scheduleKey go to a method of this, and whatever it returns is stored
            // in the Future field, replacing the earlier reference.
            Object[] callArgs = ReflectionHelper.args(task, scheduleKey);
            Method target = ReflectionHelper.method(5114869155685846771L, key);
            Object future;
            try {
              future = target.invoke(this, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The field is written only after scheduling returns, so a failed scheduling call
            // leaves the earlier reference in place.
            ReflectionHelper.field(5114493311978124136L, key).set(this, future);
            return;
          } catch (ReflectionException caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          // Unwraps the factory's exception; a ReflectionException joins the reporting path,
          // anything else leaves the method.
          throw invocationFailure.getTargetException();
        } catch (ReflectionException caught) {
          failure = caught;
        }
      }
      // Reporting path: the ReflectionException is wrapped by a static method together with
      // errorKey, and the result goes, between the first and the last two parts of reportKey, to a
      // report method of this; the method then returns normally instead of throwing.
      Object[] errorArgs = ReflectionHelper.args(errorKey, failure);
      Method wrapError = ReflectionHelper.method(4709631249081246017L, key);
      Object error;
      try {
        error = wrapError.invoke(null, errorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.args(reportHigh, error, (short) reportMid, reportLow);
      Method report = ReflectionHelper.method(5114601376456303549L, key);
      try {
        report.invoke(this, reportArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean field of this located by id and the key packed from the three parts, with
   * the same layout as invokeWithOwner.
   */
  public boolean isActive(int keyHigh, short keyMid, int keyLow) {
    try {
      return ReflectionHelper.field(-9100060185230538207L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean field of this located by another id with the long key as passed, with no
   * packing step.
   */
  @Override
  public boolean isVisible(long key) {
    try {
      return ReflectionHelper.field(-4410453872700099413L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void update(long key) {
    try {
      // derived is passed on as the last argument of the final call.
      long derived = key ^ 0x1b30ab704f1dL;
      int[] flowKeys = ControlFlowKeys.current();
      ReflectiveAction self;
      Object value;
      resolved: {
        lookupDefault: {
          taskHandled: {
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            checkFailed: {
              IllegalArgumentException pending;
              pendingFailed: {
                try {
                  self = this;
                  if (flowKeys == null) {
                    break lookupDefault;
                  }
                  // If the Future field of this holds null, nothing is queried and control goes
                  // straight to fetching a fresh value.
                  if ((Future) ReflectionHelper.field(8840590377966178082L, key).get(self) == null) {
                    break taskHandled;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw propagate(caught);
                  } catch (IllegalArgumentException nested) {
                    pending = nested;
                    break pendingFailed;
                  }
                }
                try {
                  try {
                    self = this;
                    value = flowKeys;
                    if (key < 0L) {
                      break resolved;
                    }
                    if (value == null) {
                      break lookupDefault;
                    }
                  } catch (IllegalArgumentException caught) {
                    pending = caught;
                    break pendingFailed;
                  }
                  // Otherwise the Future is queried through a no-argument boolean method; a true
                  // answer leaves it alone.
                  Object runningFuture = ReflectionHelper.field(8840590377966178082L, key).get(self);
                  Object[] callArgs = ReflectionHelper.noArgs();
                  Method target = ReflectionHelper.method(9201434130157667817L, key);
                  boolean booleanValue;
                  try {
                    booleanValue = (Boolean) target.invoke(runningFuture, callArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (booleanValue) {
                    break taskHandled;
                  }
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  break checkFailed;
                }
                try {
                  // A false answer passes true to the Future through a second method resolved by
                  // id; unlike setTitle, update never writes the Future field, so the Future stays
                  // referenced afterwards.
                  Object pendingFuture = ReflectionHelper.field(8840590377966178082L, key).get(this);
                  Object[] callArgs = ReflectionHelper.args(true);
                  Method target = ReflectionHelper.method(9211526621335513613L, key);
                  try {
                    target.invoke(pendingFuture, callArgs);
                    break taskHandled;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                  throw propagate(rethrown);
                }
              }
              try {
                throw propagate(pending);
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
            }
            try {
              throw propagate(failure);
            } catch (IllegalArgumentException caught) {
              rethrown = caught;
            }
            throw propagate(rethrown);
          }
          self = this;
        }
        // A static no-argument method resolved by id supplies the value handed on below.
        Object[] callArgs = ReflectionHelper.noArgs();
        Method target = ReflectionHelper.method(9014939710773225965L, key);
        try {
          value = target.invoke(null, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The value, the flag true and derived go to a method of this; invokeWithOwner makes a call
      // of the same shape with its result and false.
      Object[] callArgs = ReflectionHelper.args(value, true, derived);
      Method target = ReflectionHelper.method(8841526063971088189L, key);
      ReflectiveAction invoker = self;
      try {
        target.invoke(invoker, callArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls every listener in a collection field of this, located through the packed key, with this
   * action and a key derived from the lambda's constant; an exception from one listener stops the
   * iteration and leaves through rethrow.
   */
  @Override
  void dispatchToListeners(int keyHigh, short keyMid, int keyLow) {
    try {
      ((Collection) ReflectionHelper.field(-2009576444901154821L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
          .get(this)).forEach((Consumer<ConsentListener>) listener -> {
        try {
          long lambdaKey = 108039075587362L;
          Object[] listenerArgs = ReflectionHelper.args(this, lambdaKey ^ 0x749a6652867cL);
          Method listenerMethod = ReflectionHelper.method(-2187095331510455804L, lambdaKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the argument or state error for the given check number.
  private static void fail(int argument) {
    try {
      // Uses a fixed key for its table lookups, so a given check number always picks the same
      // slots.
      long key = 104296766430558L;
      int[] flowKeys = ControlFlowKeys.current();
      String format;
      formatChosen: {
        try {
          // Check number 3 selects its own format pattern; every other number shares one.
          switch (argument) {
            case 3:
              break;
            default:
              format = decrypt(2075624520 - (char) -9829, -2075624520 - -(char) -2834, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException caught) {
          throw propagate(caught);
        }
        format = decrypt(2075624520 - (char) -9828, 2075624520 - (char) -31265, (int) key);
      }
      int argCount;
      sized: {
        IllegalArgumentException failure;
        try {
          // With a non-null flowKeys the argument list has two entries for check 3 and three for
          // every other number; String.format ignores extra entries but throws
          // MissingFormatArgumentException if the pattern refers to more than exist.
          argCount = argument;
          if (flowKeys == null) {
            break sized;
          }
          switch (argCount) {
            case 3:
              argCount = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw propagate(caught);
          } catch (IllegalArgumentException nested) {
            failure = nested;
            throw propagate(failure);
          }
        }
        try {
          argCount = 3;
          break sized;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      Object[] formatArgs;
      firstArgSet: {
        IllegalArgumentException failure;
        fourthCase: {
          IllegalArgumentException pending;
          pendingFailed: {
            thirdCase: {
              IllegalArgumentException rethrown;
              rethrownFailed: {
                secondCase: {
                  IllegalArgumentException inner;
                  innerFailed: {
                    try {
                      formatArgs = new Object[argCount];
                      if (flowKeys == null) {
                        break firstArgSet;
                      }
                      // First argument, by check number: 1 and 2 share one table entry, 3 and 4
                      // each have their own, and 0 or any other number uses a default entry.
                      switch (argument) {
                        case 1:
                        case 2:
                          break secondCase;
                        case 3:
                          break thirdCase;
                        case 4:
                          break fourthCase;
                        default:
                          break;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw propagate(caught);
                      } catch (IllegalArgumentException nested) {
                        inner = nested;
                        break innerFailed;
                      }
                    }
                    try {
                      try {
                        formatArgs[0] = decrypt(2075624520 - (char) -9819, -2075624520 - -(char) -5775,
                            (int) key);
                        if (flowKeys == null) {
                          break secondCase;
                        }
                        break firstArgSet;
                      } catch (IllegalArgumentException caught) {
                        inner = caught;
                      }
                    } catch (IllegalArgumentException caught) {
                      rethrown = caught;
                      break rethrownFailed;
                    }
                  }
                  try {
                    throw propagate(inner);
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    break rethrownFailed;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decrypt(2075624520 - (char) -9818, 2075624520 - (char) -30033, (int) key);
                    if (flowKeys == null) {
                      break thirdCase;
                    }
                    break firstArgSet;
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  pending = caught;
                  break pendingFailed;
                }
              }
              try {
                throw propagate(rethrown);
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break pendingFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decrypt(2075624520 - (char) -9817, 2075624520 - (char) -12510, (int) key);
                if (flowKeys == null) {
                  break fourthCase;
                }
                break firstArgSet;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw propagate(failure);
            }
          }
          try {
            throw propagate(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw propagate(failure);
          }
        }
        try {
          formatArgs[0] = decrypt(2075624520 - (char) -9816, 2075624520 - (char) -6514, (int) key);
          break firstArgSet;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      secondArgSet: {
        IllegalArgumentException failure;
        try {
          // Second argument: check 3 has its own entry, and every other number shares one.
          switch (argument) {
            case 3:
              break;
            default:
              formatArgs[1] = decrypt(2075624520 - (char) -9823, 2075624520 - (char) -15930, (int) key);
              if (flowKeys == null) {
                break;
              }
              break secondArgSet;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw propagate(caught);
          } catch (IllegalArgumentException nested) {
            failure = nested;
            throw propagate(failure);
          }
        }
        try {
          formatArgs[1] = decrypt(2075624520 - (char) -9822, 2075624520 - (char) -834, (int) key);
          break secondArgSet;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      thirdArgSet: {
        IllegalArgumentException failure;
        fourthCaseArg: {
          IllegalArgumentException pending;
          pendingFailed: {
            thirdCaseArg: {
              IllegalArgumentException rethrown;
              rethrownFailed: {
                secondCaseArg: {
                  IllegalArgumentException inner;
                  innerFailed: {
                    try {
                      // Third argument: 1, 2 and 4 each get their own entry and other numbers a
                      // default; check 3 writes nothing, which matches its two-entry array.
                      switch (argument) {
                        case 1:
                          break;
                        case 2:
                          break secondCaseArg;
                        case 3:
                          break thirdCaseArg;
                        case 4:
                          break fourthCaseArg;
                        default:
                          formatArgs[2] = decrypt(2075624520 - (char) -9821, -2075624520 - -(char) -27288,
                              (int) key);
                          if (flowKeys == null) {
                            break;
                          }
                          break thirdArgSet;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw propagate(caught);
                      } catch (IllegalArgumentException nested) {
                        inner = nested;
                        break innerFailed;
                      }
                    }
                    try {
                      try {
                        formatArgs[2] = decrypt(2075624520 - (char) -9820, 2075624520 - (char) -17946,
                            (int) key);
                        if (flowKeys == null) {
                          break secondCaseArg;
                        }
                        break thirdArgSet;
                      } catch (IllegalArgumentException caught) {
                        inner = caught;
                      }
                    } catch (IllegalArgumentException caught) {
                      rethrown = caught;
                      break rethrownFailed;
                    }
                  }
                  try {
                    throw propagate(inner);
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    break rethrownFailed;
                  }
                }
                try {
                  try {
                    formatArgs[2] = decrypt(2075624520 - (char) -9843, 2075624520 - (char) -4239, (int) key);
                    if (flowKeys == null) {
                      break thirdCaseArg;
                    }
                    break thirdArgSet;
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  pending = caught;
                  break pendingFailed;
                }
              }
              try {
                throw propagate(rethrown);
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break pendingFailed;
              }
            }
            try {
              try {
                if (flowKeys == null) {
                  break fourthCaseArg;
                }
                break thirdArgSet;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw propagate(failure);
            }
          }
          try {
            throw propagate(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw propagate(failure);
          }
        }
        try {
          formatArgs[2] = decrypt(2075624520 - (char) -9842, 2075624520 - (char) -8752, (int) key);
          break thirdArgSet;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      RuntimeException error;
      built: {
        String text;
        try {
          // Example: fail(0) from the constructor takes the shared pattern with the default first
          // entry, the shared second entry and the default third entry, and ends as an
          // IllegalArgumentException.
          text = String.format(format, formatArgs);
          // Only check number 3 becomes an IllegalStateException; every other number becomes an
          // IllegalArgumentException carrying the formatted text.
          switch (argument) {
            case 3:
              break;
            default:
              error = new IllegalArgumentException(text);
              break built;
          }
        } catch (IllegalArgumentException caught) {
          throw propagate(caught);
        }
        error = new IllegalStateException(text);
      }
      // Every path that gets this far ends in this throw, and any earlier failure leaves through
      // rethrow, so fail never returns normally.
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw propagate(e) throws the very same exception object
   * with its original stack trace.
   */
  private static Exception propagate(Exception exception) {
    return exception;
  }

  // Decodes and caches one entry of the string table.
  private static String decrypt(int id, int mix, int salt) {
    // The slot mixes id with salt and a constant and keeps 16 bits; it must fall in 0..17, the
    // size of both arrays, or the array access throws. Because salt is the caller's key, the same
    // id reaches different slots for different keys.
    int slot = (id ^ salt ^ 0x77f5) & 0xffff;
    // The cache is keyed only by slot, so once a slot is filled, later calls with a different mix
    // still get the string decoded with the first call's mix.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The low byte of the first encoded character selects the seed from this fixed 256-way
      // table; that character is decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0: seed = 214; break;
        case 1: seed = 66; break;
        case 2: seed = 152; break;
        case 3: seed = 183; break;
        case 4: seed = 83; break;
        case 5: seed = 243; break;
        case 6: seed = 228; break;
        case 7: seed = 191; break;
        case 8: seed = 168; break;
        case 9: seed = 111; break;
        case 10: seed = 28; break;
        case 11: seed = 52; break;
        case 12: seed = 147; break;
        case 13: seed = 167; break;
        case 14: seed = 82; break;
        case 15: seed = 181; break;
        case 16: seed = 92; break;
        case 17: seed = 79; break;
        case 18: seed = 202; break;
        case 19: seed = 238; break;
        case 20: seed = 44; break;
        case 21: seed = 48; break;
        case 22: seed = 206; break;
        case 23: seed = 246; break;
        case 24: seed = 193; break;
        case 25: seed = 245; break;
        case 26: seed = 36; break;
        case 27: seed = 99; break;
        case 28: seed = 209; break;
        case 29: seed = 204; break;
        case 30: seed = 21; break;
        case 31: seed = 171; break;
        case 32: seed = 233; break;
        case 33: seed = 62; break;
        case 34: seed = 135; break;
        case 35: seed = 19; break;
        case 36: seed = 103; break;
        case 37: seed = 42; break;
        case 38: seed = 178; break;
        case 39: seed = 141; break;
        case 40: seed = 35; break;
        case 41: seed = 64; break;
        case 42: seed = 211; break;
        case 43: seed = 97; break;
        case 44: seed = 210; break;
        case 45: seed = 43; break;
        case 46: seed = 56; break;
        case 47: seed = 109; break;
        case 48: seed = 93; break;
        case 49: seed = 8; break;
        case 50: seed = 203; break;
        case 51: seed = 118; break;
        case 52: seed = 6; break;
        case 53: seed = 151; break;
        case 54: seed = 182; break;
        case 55: seed = 108; break;
        case 56: seed = 255; break;
        case 57: seed = 20; break;
        case 58: seed = 12; break;
        case 59: seed = 184; break;
        case 60: seed = 1; break;
        case 61: seed = 101; break;
        case 62: seed = 0; break;
        case 63: seed = 235; break;
        case 64: seed = 130; break;
        case 65: seed = 115; break;
        case 66: seed = 69; break;
        case 67: seed = 251; break;
        case 68: seed = 156; break;
        case 69: seed = 232; break;
        case 70: seed = 63; break;
        case 71: seed = 57; break;
        case 72: seed = 84; break;
        case 73: seed = 227; break;
        case 74: seed = 148; break;
        case 75: seed = 170; break;
        case 76: seed = 65; break;
        case 77: seed = 67; break;
        case 78: seed = 125; break;
        case 79: seed = 218; break;
        case 80: seed = 150; break;
        case 81: seed = 95; break;
        case 82: seed = 9; break;
        case 83: seed = 239; break;
        case 84: seed = 53; break;
        case 85: seed = 158; break;
        case 86: seed = 54; break;
        case 87: seed = 253; break;
        case 88: seed = 25; break;
        case 89: seed = 23; break;
        case 90: seed = 140; break;
        case 91: seed = 190; break;
        case 92: seed = 161; break;
        case 93: seed = 176; break;
        case 94: seed = 173; break;
        case 95: seed = 137; break;
        case 96: seed = 154; break;
        case 97: seed = 126; break;
        case 98: seed = 207; break;
        case 99: seed = 231; break;
        case 100: seed = 129; break;
        case 101: seed = 162; break;
        case 102: seed = 78; break;
        case 103: seed = 15; break;
        case 104: seed = 87; break;
        case 105: seed = 124; break;
        case 106: seed = 160; break;
        case 107: seed = 149; break;
        case 108: seed = 179; break;
        case 109: seed = 226; break;
        case 110: seed = 14; break;
        case 111: seed = 155; break;
        case 112: seed = 241; break;
        case 113: seed = 219; break;
        case 114: seed = 127; break;
        case 115: seed = 11; break;
        case 116: seed = 58; break;
        case 117: seed = 188; break;
        case 118: seed = 86; break;
        case 119: seed = 223; break;
        case 120: seed = 4; break;
        case 121: seed = 119; break;
        case 122: seed = 76; break;
        case 123: seed = 128; break;
        case 124: seed = 222; break;
        case 125: seed = 18; break;
        case 126: seed = 106; break;
        case 127: seed = 136; break;
        case 128: seed = 237; break;
        case 129: seed = 73; break;
        case 130: seed = 40; break;
        case 131: seed = 244; break;
        case 132: seed = 88; break;
        case 133: seed = 169; break;
        case 134: seed = 252; break;
        case 135: seed = 224; break;
        case 136: seed = 216; break;
        case 137: seed = 89; break;
        case 138: seed = 60; break;
        case 139: seed = 45; break;
        case 140: seed = 180; break;
        case 141: seed = 185; break;
        case 142: seed = 133; break;
        case 143: seed = 194; break;
        case 144: seed = 24; break;
        case 145: seed = 236; break;
        case 146: seed = 55; break;
        case 147: seed = 29; break;
        case 148: seed = 98; break;
        case 149: seed = 120; break;
        case 150: seed = 33; break;
        case 151: seed = 213; break;
        case 152: seed = 13; break;
        case 153: seed = 221; break;
        case 154: seed = 153; break;
        case 155: seed = 32; break;
        case 156: seed = 31; break;
        case 157: seed = 165; break;
        case 158: seed = 5; break;
        case 159: seed = 107; break;
        case 160: seed = 16; break;
        case 161: seed = 2; break;
        case 162: seed = 70; break;
        case 163: seed = 51; break;
        case 164: seed = 234; break;
        case 165: seed = 186; break;
        case 166: seed = 49; break;
        case 167: seed = 96; break;
        case 168: seed = 166; break;
        case 169: seed = 94; break;
        case 170: seed = 116; break;
        case 171: seed = 10; break;
        case 172: seed = 189; break;
        case 173: seed = 192; break;
        case 174: seed = 104; break;
        case 175: seed = 27; break;
        case 176: seed = 74; break;
        case 177: seed = 247; break;
        case 178: seed = 199; break;
        case 179: seed = 30; break;
        case 180: seed = 114; break;
        case 181: seed = 172; break;
        case 182: seed = 200; break;
        case 183: seed = 230; break;
        case 184: seed = 229; break;
        case 185: seed = 110; break;
        case 186: seed = 72; break;
        case 187: seed = 142; break;
        case 188: seed = 197; break;
        case 189: seed = 105; break;
        case 190: seed = 102; break;
        case 191: seed = 250; break;
        case 192: seed = 205; break;
        case 193: seed = 131; break;
        case 194: seed = 143; break;
        case 195: seed = 196; break;
        case 196: seed = 122; break;
        case 197: seed = 157; break;
        case 198: seed = 17; break;
        case 199: seed = 68; break;
        case 200: seed = 121; break;
        case 201: seed = 100; break;
        case 202: seed = 59; break;
        case 203: seed = 215; break;
        case 204: seed = 3; break;
        case 205: seed = 34; break;
        case 206: seed = 90; break;
        case 207: seed = 177; break;
        case 208: seed = 46; break;
        case 209: seed = 22; break;
        case 210: seed = 144; break;
        case 211: seed = 77; break;
        case 212: seed = 163; break;
        case 213: seed = 159; break;
        case 214: seed = 47; break;
        case 215: seed = 7; break;
        case 216: seed = 61; break;
        case 217: seed = 50; break;
        case 218: seed = 187; break;
        case 219: seed = 217; break;
        case 220: seed = 138; break;
        case 221: seed = 112; break;
        case 222: seed = 26; break;
        case 223: seed = 201; break;
        case 224: seed = 175; break;
        case 225: seed = 139; break;
        case 226: seed = 164; break;
        case 227: seed = 248; break;
        case 228: seed = 85; break;
        case 229: seed = 38; break;
        case 230: seed = 225; break;
        case 231: seed = 195; break;
        case 232: seed = 249; break;
        case 233: seed = 81; break;
        case 234: seed = 132; break;
        case 235: seed = 254; break;
        case 236: seed = 212; break;
        case 237: seed = 134; break;
        case 238: seed = 240; break;
        case 239: seed = 75; break;
        case 240: seed = 80; break;
        case 241: seed = 39; break;
        case 242: seed = 91; break;
        case 243: seed = 123; break;
        case 244: seed = 41; break;
        case 245: seed = 242; break;
        case 246: seed = 37; break;
        case 247: seed = 146; break;
        case 248: seed = 113; break;
        case 249: seed = 208; break;
        case 250: seed = 220; break;
        case 251: seed = 145; break;
        case 252: seed = 117; break;
        case 253: seed = 198; break;
        case 254: seed = 71; break;
        default: seed = 174; break;
      }
      int seedValue = seed;
      int combined;
      // The two starting keys are the low and high byte of the low 16 bits of mix ^ salt, each
      // minus the seed and wrapped into 0..255. Example: mix ^ salt = 0x1234 and seed 32 give
      // evenKey 0x34 - 32 = 20 and oddKey 0x12 - 32 = -14, wrapped to 242.
      int evenKey = ((combined = mix ^ salt) & 0xff) - seedValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seedValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey; both keys stay in 0..255, so only the
      // low byte of each 16-bit char changes.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After each step the key is rotated right by three within eight bits and XORed with the
          // decoded character, so each key depends on every earlier character of the same parity.
          // Example: key 0x10 rotates to 0x02, and with decoded character 0x41 the next key is
          // 0x43.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned so that equal strings share one instance; the cache write is a plain array store.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws the given Throwable unchanged: the cast to the type variable T is erased at run time,
   * so a checked exception passes through without being declared or wrapped. It never returns;
   * callers write throw rethrow(...) so the compiler treats the statement as ending the path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
