/*
 * Runs work in the background and passes its progress and completion to listeners and observers.
 * Most field reads and method calls are looked up at run time through ReflectionHelper, from a
 * numeric id plus the caller's long key, and each call also gets a derived key made by XORing that
 * key with a fixed constant. The constructor stores the listener list, the flag and the message.
 * schedule and setProgress deal with a stored Future before starting new work, and notifyListeners
 * and notifyProgress walk a listener collection read by id. Display and error text comes from
 * IdeBundle and String.format, using strings that decodeString reads from the table the static
 * initializer builds. A failure inside a looked-up call is unwrapped from
 * InvocationTargetException and rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.asset.ListenerList;
import com.intellij.ide.asset.ProcessCanceledError;
import com.intellij.ide.asset.ReflectionHelper;
import com.intellij.ide.asset.Task;
import com.intellij.ide.asset.TaskToken;
import com.intellij.ide.consent.AccountService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BackgroundTask extends BaseTask {
   /**
    * Set once from the constructor argument and never reassigned by name in this class.
    */
   private final boolean daemon;
   /**
    * A Java boolean field, so it starts false; no statement in this class assigns it by name.
    */
   private boolean done;
   /**
    * Non-null once construction finishes: a null argument sends the constructor into formatError,
    * which never returns normally, so the assignment below is never reached with null.
    */
   @NotNull
   private final ListenerList<AccountService> listeners;
   /**
    * Optional text stored as given; null is allowed and kept.
    */
   @Nullable
   private final String message;
   /**
    * Declared as a Future of any type. schedule and setProgress read a field by id and cast it to
    * Future, so any value stored under those ids has to be a Future or null.
    */
   private Future<?> future;
   /**
    * Encoded entries produced once by the static initializer; decodeString indexes it by slot and
    * never writes to it.
    */
   private static final String[] encryptedStrings;
   /**
    * Per-slot cache of decoded text with the same 18 slots; a null slot means that entry has not
    * been decoded yet.
    */
   private static final String[] decryptedStrings;

   // Builds the encrypted string table that decodeString reads from.
   static {
      // Entries are collected in read order and count is the next free slot, so the two sources
      // together may yield at most 18 chunks before decoded[count++] runs past the end.
      String[] decoded = new String[18];
      int count = 0;
      // Each chunk in a source is preceded by one char that holds its length, and position walks
      // the source from one length char to the next.
      String source = "";
      int sourceLength = ""
         .length();
      // Length of the first chunk of the first source, given as a char literal whose value is 36;
      // later lengths are read from the source itself.
      char chunkLength = '$';
      // Starts at -1 because the loop increments before each cut, which for every later chunk also
      // steps over the length char that precedes it.
      int position = -1;
      chunks:
      while (true) {
         // XOR seed for chunks of the first source; chunks of the second source use 50, set before
         // they are cut.
         int seed = 45;
         position++;
         // Cuts the next chunk of chunkLength chars starting right after the current position.
         String chunk = source.substring(position, position + chunkLength);
         // pass -1 marks the first source and 0 the second; the switch below uses it to decide
         // what to do when a source runs out.
         int pass = -1;
         while (true) {
            int currentPass = pass;
            // The chunk is transformed in place in this array; target and current refer to the
            // same array, so the String built from target sees every change.
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] target = chars;
            int mask = seed;
            int pending;
            // pending 1 means check the bound first and 0 means transform the char at index first;
            // on both routes each char from 0 to limit - 1 is transformed exactly once before the
            // chunk is stored.
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  // Every char of the chunk has been transformed: build the String, store it and
                  // decide whether the current source has more chunks.
                  if (limit <= index) {
                     // intern makes equal entries share one String instance, which decodeString
                     // later copies out through toCharArray.
                     String value = new String(target).intern();
                     // Second source (pass 0): more chunks continue with seed 50, and after its
                     // last chunk the table is published and the whole loop ends.
                     switch (currentPass) {
                        case 0:
                           decoded[count++] = value;
                           // Moves position onto the length char of the next chunk; if that is
                           // past the end, the current source is used up.
                           if ((position += chunkLength) < sourceLength) {
                              chunkLength = source.charAt(position);
                              break;
                           }
                           // Publishing happens only here, after both sources have been consumed,
                           // so decodeString never sees a partly filled table; the cache is
                           // allocated with the same 18 slots.
                           encryptedStrings = decoded;
                           decryptedStrings = new String[18];
                           break chunks;
                        // First source (pass -1): more chunks restart the outer loop, which resets
                        // the seed to 45; when the source is used up the state is reset to read
                        // the second source from position -1 with a first chunk length of 17.
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < sourceLength) {
                              chunkLength = source.charAt(position);
                              continue chunks;
                           }
                           source = "";
                           sourceLength = ""
                              .length();
                           chunkLength = '\u0011';
                           position = -1;
                           break;
                     }
                     // Reached when the second source starts or continues: seed 50 and pass 0 are
                     // set, the next chunk is cut, and the loop starts over with that chunk.
                     seed = 50;
                     position++;
                     chunk = source.substring(position, position + chunkLength);
                     pass = 0;
                     break;
                  }
                  // Index is still inside the chunk, so the next iteration transforms the char at
                  // index.
                  pending = 0;
                  continue;
               }
               // Transforms one char by XORing it with seed ^ salt. Example: with seed 45 the char
               // at index 9 has index % 7 = 2, salt 77, so it is XORed with 45 ^ 77 = 96.
               int xorKey = mask;
               char[] current = target;
               int at = index;
               while (true) {
                  char original = current[at];
                  int salt;
                  // The salt cycles with period 7 over the char index, so positions 0, 7, 14 and
                  // so on share one salt.
                  switch (index % 7) {
                     case 0:
                        salt = 8;
                        break;
                     case 1:
                        salt = 77;
                        break;
                     case 2:
                        salt = 77;
                        break;
                     case 3:
                        salt = 123;
                        break;
                     case 4:
                        salt = 107;
                        break;
                     case 5:
                        salt = 111;
                        break;
                     default:
                        salt = 107;
                        break;
                  }
                  // XOR is its own inverse, so applying the same seed and salt to the output would
                  // restore the input.
                  current[at] = (char)(original ^ (xorKey ^ salt));
                  index++;
                  // mask holds the seed, 45 or 50, so it is never zero here: each visit transforms
                  // exactly one char and goes back to the bound check.
                  if (mask != 0) {
                     pending = 1;
                     break;
                  }
                  xorKey = mask;
                  current = target;
                  at = mask;
               }
            }
         }
      }
   }

   /**
    * Hands context to BaseTask first, as Java requires of a super call, then rejects a null
    * listener list before any field of this class is assigned.
    */
   public BackgroundTask(ProjectContext context, @NotNull ListenerList listeners, boolean daemon, @Nullable String message, long key) {
      super(context);
      // formatError never returns normally, so a null list ends construction with an exception;
      // kind 0 is not 3, so the exception it builds at the end is an IllegalArgumentException.
      if (listeners == null) {
         formatError(0);
      }

      this.listeners = listeners;
      this.daemon = daemon;
      this.message = message;
   }

   /**
    * Reads an object from a field of this, looked up by id and key, invokes a looked-up method on
    * it with arguments built from key ^ 0xb28cd8ab44f, and returns the result cast to String; a
    * null result is passed through as is.
    */
   @Nullable
   public String getDescription(long key) {
      try {
         long argKey = key ^ 0xb28cd8ab44fL;
         // The id picks the field and the caller's key is passed along with it; the same pair of
         // inputs is used for every lookup in this method.
         Object target = ReflectionHelper.field(7980573043947169135L, key).get(this);
         Object[] args = ReflectionHelper.args(argKey);
         Method method = ReflectionHelper.method(7961060198015202833L, key);
         try {
            return (String)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            // Unwrapping makes callers see the invoked method's own exception rather than the
            // reflection wrapper.
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Checked reflection failures such as an access error also leave this way, unwrapped and
         // undeclared.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Implements the BaseTask hook. A null task is first passed, as index 1, to a static method
    * looked up by id, and then a method on this is invoked with the task, a derived key and false.
    */
   @Override
   protected void attach(@NotNull long key, @NotNull Task task) {
      try {
         // The derived key XORs the caller's key with a constant unique to this method, so the
         // same caller key yields different argument keys in different methods.
         long argKey = key ^ 0x53405ee308adL;
         try {
            if (task == null) {
               // Index 1 marks this null check for the static method; the null checks in
               // notifyListeners, getPresentableName and schedule pass 2, 3 and 4, while the
               // constructor calls formatError with 0 directly.
               Object[] args = ReflectionHelper.args(1);
               Method method = ReflectionHelper.method(-8536887116013000365L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         Object[] args = ReflectionHelper.args(task, argKey, false);
         // Invoked on this rather than on a field value, so the call goes to a method of this
         // object.
         Method method = ReflectionHelper.method(-8536635025669109068L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reports the outcome of task. With a positive key and a zero CardId.checkFlag() it asks task
    * for a boolean, notifies each observer only when that answer is false, passes task to every
    * listener, asks again, and if the second answer is false sets a boolean field of this to true
    * and then passes success to every listener. A null task is first passed, as index 2, to a
    * static method.
    */
   private void notifyListeners(@NotNull Task task, long key, boolean success) {
      try {
         long argKey = key ^ 0x35add181b67fL;
         // A nonzero flag skips the null check, the observer pass and the pass of task to the
         // listeners, and uses the first boolean answer alone to decide between returning and the
         // success pass.
         int flag = CardId.checkFlag();
         Task checkedTask;
         nullChecked: {
            nonNull: {
               IllegalArgumentException error;
               try {
                  // checkedTask is the receiver of the state query below, so both branches of the
                  // null check assign it.
                  checkedTask = task;
                  if (flag != 0) {
                     break nullChecked;
                  }

                  // A non-null task skips the static call.
                  if (checkedTask != null) {
                     break nonNull;
                  }
               } catch (IllegalArgumentException e) {
                  try {
                     throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                     error = rethrown;
                     throw passThrough(error);
                  }
               }

               try {
                  // Index 2 marks this null check for the static method invoked with a null
                  // target.
                  Object[] args = ReflectionHelper.args(2);
                  Method method = ReflectionHelper.method(-9139016243585703426L, key);
                  try {
                     method.invoke(null, args);
                     break nonNull;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (IllegalArgumentException e) {
                  error = e;
               }

               throw passThrough(error);
            }

            checkedTask = task;
         }

         Collection collection;
         Consumer consumer;
         dispatch: {
            finishing: {
               boolean finished;
               stateRead: {
                  observersDone: {
                     IllegalArgumentException error;
                     try {
                        // First state query on the task, made through a method looked up by id
                        // with arguments built from argKey.
                        Object[] args = ReflectionHelper.args(argKey);
                        Method method = ReflectionHelper.method(-8875576656155481952L, key);
                        Task target = checkedTask;
                        try {
                           finished = (Boolean)method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        if (flag != 0) {
                           break stateRead;
                        }

                        // A true answer skips the observer pass and goes on to the listeners.
                        if (finished) {
                           break observersDone;
                        }
                     } catch (IllegalArgumentException e) {
                        try {
                           throw passThrough(e);
                        } catch (IllegalArgumentException rethrown) {
                           error = rethrown;
                           throw passThrough(error);
                        }
                     }

                     try {
                        ((Collection)ReflectionHelper.field(-8741581028473294632L, key).get(this)).forEach((Consumer<TaskObserver>)observer -> {
                           try {
                              long lambdaKey = 96709953013407L;
                              long lambdaArgKey = lambdaKey ^ 0x411a993ef19L;
                              Object source = ReflectionHelper.field(4762965494321040488L, lambdaKey).get(this);
                              Object[] sourceArgs = ReflectionHelper.args(lambdaArgKey);
                              Method getter = ReflectionHelper.method(4903448904912739186L, lambdaKey);
                              Object value;
                              try {
                                 value = getter.invoke(source, sourceArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              // The getter's result is the only argument handed to each observer.
                              Object[] observerArgs = ReflectionHelper.args(value);
                              Method notifier = ReflectionHelper.method(5015949598652558762L, lambdaKey);
                              try {
                                 notifier.invoke(observer, observerArgs);
                                 return;
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (Throwable thrown) {
                              throw sneakyThrow(thrown);
                           }
                        });
                        break observersDone;
                     } catch (IllegalArgumentException e) {
                        error = e;
                     }

                     throw passThrough(error);
                  }

                  try {
                     // The listener collection is read again by id, and the consumer forwards task
                     // to each listener with a key derived from that lambda's own fixed key.
                     collection = (Collection)ReflectionHelper.field(-8741509218147185435L, key).get(this);
                     consumer = (Consumer<TaskListener>)listener -> {
                        try {
                           long lambdaKey = 99489175046365L;
                           Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0x451f20a25b77L, task);
                           Method handler = ReflectionHelper.method(890180363611637253L, lambdaKey);
                           try {
                              handler.invoke(listener, listenerArgs);
                              return;
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        } catch (Throwable thrown) {
                           throw sneakyThrow(thrown);
                        }
                     };
                     // A key of zero or less stops here: the task consumer is handed to the
                     // forEach at the end, and the second query, the field write and the success
                     // pass are all skipped.
                     if (key <= 0L) {
                        break dispatch;
                     }

                     collection.forEach(consumer);
                     // A nonzero flag jumps straight to the success pass without asking again or
                     // writing the field.
                     if (flag != 0) {
                        break finishing;
                     }

                     // Second state query, made after the listener pass, so any change made while
                     // listeners ran shows up in this answer.
                     Object[] args = ReflectionHelper.args(argKey);
                     Method method = ReflectionHelper.method(-8875576656155481952L, key);
                     try {
                        finished = (Boolean)method.invoke(task, args);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (IllegalArgumentException e) {
                     throw passThrough(e);
                  }
               }

               try {
                  // A true answer returns at once, with no field write and no success pass.
                  if (finished) {
                     return;
                  }

                  // The boolean field of this is written before the success pass starts, so a
                  // listener that reads that field during the pass sees true.
                  ReflectionHelper.field(-9139230584335312219L, key).setBoolean(this, true);
               } catch (IllegalArgumentException e) {
                  throw passThrough(e);
               }
            }

            // Read again here because the flag shortcut reaches this point without passing through
            // the earlier read.
            collection = (Collection)ReflectionHelper.field(-8741509218147185435L, key).get(this);
            // Success consumer: each listener receives the success argument with a key derived
            // from this lambda's own fixed key.
            consumer = (Consumer<TaskListener>)listener -> {
               try {
                  long lambdaKey = 137641586847868L;
                  Object[] listenerArgs = ReflectionHelper.args(lambdaKey ^ 0x74086c6a281fL, success);
                  Method handler = ReflectionHelper.method(-793796814113651443L, lambdaKey);
                  try {
                     handler.invoke(listener, listenerArgs);
                     return;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            };
         }

         // Runs whichever consumer the branches left: the task consumer for a key of zero or less,
         // otherwise the success consumer.
         collection.forEach(consumer);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds display text from IdeBundle templates whose keys come from decodeString. It first
    * takes a description from a method on this, then picks a template by the key's sign, the
    * CardId.stateFlag() value, whether the description is null, and a boolean query on this. With
    * a positive key and a zero flag, both answers of that query end at the last template with the
    * description as its one argument. A null result under a positive key is passed, as index 3, to
    * a static method before being returned.
    */
   @NotNull
   @Nls
   public String getPresentableName(long key) {
      try {
         // Two derived keys: one for the description call and one for the boolean query in the
         // check further down.
         long descriptionKey = key ^ 0x5ed7ce889002L;
         long cancelKey = key ^ 0x19297959f0a3L;
         // The flag is copied into mode, which both later branch points read.
         int flag = CardId.stateFlag();
         Object[] args = ReflectionHelper.args(descriptionKey);
         Method method = ReflectionHelper.method(-90049011281041123L, key);
         String description;
         int mode;
         try {
            // Source of the description; it may be null, and null selects the fallback field
            // further down.
            description = (String)method.invoke(this, args);
            mode = flag;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String result;
         resolved: {
            IllegalArgumentException error;
            named: {
               IllegalArgumentException pending;
               IllegalArgumentException failure;
               failed: {
                  String name;
                  int argCount;
                  keyChecked: {
                     defaulted: {
                        IllegalArgumentException caught;
                        try {
                           name = description;
                           argCount = mode;
                           if (key < 0L) {
                              break keyChecked;
                           }

                           // A zero mode goes straight to the lookup of the description as a
                           // bundle key with no arguments.
                           if (argCount == 0) {
                              break defaulted;
                           }

                           // With a nonzero mode a present description skips all formatting and
                           // goes to the boolean query.
                           if (name != null) {
                              break named;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw passThrough(e);
                           } catch (IllegalArgumentException rethrown) {
                              caught = rethrown;
                              throw passThrough(caught);
                           }
                        }

                        try {
                           // Null description: falls back to a String field of this read by id.
                           name = (String)ReflectionHelper.field(-89848876217620430L, key).get(this);
                           break defaulted;
                        } catch (IllegalArgumentException e) {
                           caught = e;
                        }

                        throw passThrough(caught);
                     }

                     try {
                        // Reached on the zero-mode path, which keeps the argument count at 0.
                        argCount = mode;
                     } catch (IllegalArgumentException e) {
                        pending = e;
                        break failed;
                     }
                  }

                  String formatted;
                  formattedName: {
                     noArgs: {
                        keyLookup: {
                           fallback: {
                              try {
                                 // A negative key uses name as a bundle key, with mode as the
                                 // length of its argument array.
                                 if (key < 0L) {
                                    break noArgs;
                                 }

                                 if (argCount == 0) {
                                    break keyLookup;
                                 }

                                 // If the fallback field is also null, a decoded default key is
                                 // used; otherwise the field's text is used as it is, without a
                                 // bundle lookup.
                                 if (name == null) {
                                    break fallback;
                                 }
                              } catch (IllegalArgumentException e) {
                                 pending = e;
                                 break failed;
                              }

                              try {
                                 formatted = (String)ReflectionHelper.field(-89848876217620430L, key).get(this);
                                 break formattedName;
                              } catch (IllegalArgumentException e) {
                                 failure = e;
                                 throw passThrough(failure);
                              }
                           }

                           // The cast turns -22062 into the char 43474, so the first argument is
                           // 26082930 - 43474 = 26039456, and only its low 16 bits, XORed with the
                           // key's low 16 bits and a constant, choose the slot.
                           name = decodeString(26082930 - (char) -22062, 26082930 - (char) -8456, (int)key);
                        }

                        argCount = 0;
                     }

                     // Looks up name as a bundle key. argCount is 0 here on the zero-mode and
                     // default-key paths, and equals mode on the negative-key path, which skips
                     // the reset.
                     formatted = IdeBundle.message(name, new Object[argCount]);
                  }

                  String nameText = formatted;
                  // Three-argument template: the resolved name text plus two more decoded strings.
                  result = IdeBundle.message(decodeString(26082930 - (char) -22063, 26082930 - (char) -18968, (int)key),
                     new Object[]{nameText, decodeString(26082930 - (char) -22064, -26082930 - -(char) -3713, (int)key),
                     decodeString(26082930 - (char) -22065, 26082930 - (char) -11679, (int)key)});
                  try {
                     // A positive key with a zero mode goes on to the boolean query; every other
                     // combination keeps this result.
                     if (key > 0L && mode == 0) {
                        break named;
                     }

                     break resolved;
                  } catch (IllegalArgumentException e) {
                     error = e;
                     throw passThrough(error);
                  }
               }

               try {
                  throw passThrough(pending);
               } catch (IllegalArgumentException e) {
                  failure = e;
               }

               throw passThrough(failure);
            }

            cancelCheck: {
               try {
                  Object[] cancelArgs = ReflectionHelper.args(cancelKey);
                  // Boolean query on this, looked up by id with arguments built from cancelKey.
                  Method cancelMethod = ReflectionHelper.method(-89903293887953162L, key);
                  boolean cancelled;
                  try {
                     cancelled = (Boolean)cancelMethod.invoke(this, cancelArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // A false answer goes straight to the last template.
                  if (!cancelled) {
                     break cancelCheck;
                  }
               } catch (IllegalArgumentException e) {
                  error = e;
                  throw passThrough(error);
               }

               // Template for a true answer with the description as its argument. It is kept only
               // when the key is negative or mode is nonzero; otherwise control falls through and
               // the last template replaces it.
               result = IdeBundle.message(decodeString(26082930 - (char) -22066, 26082930 - (char) -2866, (int)key),
                  new Object[]{description});
               if (key < 0L || mode != 0) {
                  break resolved;
               }
            }

            // Last template, also filled with the description; it is the result for a false answer
            // and, with a positive key and zero mode, for a true one too.
            result = IdeBundle.message(decodeString(26082930 - (char) -22067, 26082930 - (char) -20828, (int)key), new Object[]{description});
         }

         try {
            String value = result;
            // A null result under a positive key is passed, as index 3, to a static method; if
            // that returns normally, null is returned.
            if (key > 0L && value == null) {
               Object[] errorArgs = ReflectionHelper.args(3);
               Method reporter = ReflectionHelper.method(-89311057576075753L, key);
               try {
                  reporter.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return value;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads an object from a field of this by id, invokes a looked-up method on it with arguments
    * built from a derived key, and unboxes the Boolean it returns.
    */
   public boolean isRunning(long key) {
      try {
         long argKey = key ^ 0x15ac0c5a3e68L;
         Object target = ReflectionHelper.field(633468350595793765L, key).get(this);
         Object[] args = ReflectionHelper.args(argKey);
         Method method = ReflectionHelper.method(1110363858617357375L, key);
         try {
            return (Boolean)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Replaces the stored work with a new submission for workspaceId. With a positive key and a
    * zero CardId.checkFlag() it reads the stored Future and, if that is non-null, asks it for a
    * boolean; on false it invokes a second method on it with true. It then invokes a method on an
    * object read from another field with workspaceId and submitKey, casts the result to TaskToken,
    * wraps it through a method on this and stores the wrapped value in the Future field. A
    * ProcessCanceledError on the way is converted and reported instead of propagating.
    */
   public void schedule(@NotNull String workspaceId, long key) {
      try {
         // Four derived keys, one each for the submission, the wrapping, the error conversion and
         // the report.
         long submitKey = key ^ 0x5f784f12242cL;
         long wrapKey = key ^ 0x5dc5c16b56c0L;
         long errorKey = key ^ 0x7276e685fa2L;
         long reportKey = key ^ 0x50a6219591f6L;
         int flag = CardId.checkFlag();
         try {
            if (workspaceId == null) {
               // Index 4 marks this null check for the static method.
               Object[] args = ReflectionHelper.args(4);
               Method method = ReflectionHelper.method(1761104008580839589L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (ProcessCanceledError e) {
            throw passThrough(e);
         }

         ProcessCanceledError failure;
         failed: {
            InvocationTargetException invocationError;
            invoked: {
               Object current;
               submitted: {
                  submit: {
                     ProcessCanceledError cancelError;
                     cancelFailed: {
                        ProcessCanceledError checkError;
                        checkFailed: {
                           ProcessCanceledError readError;
                           readFailed: {
                              try {
                                 current = this;
                                 // With a positive key a nonzero flag jumps straight to submission
                                 // without touching the stored Future; a zero flag reads it first.
                                 if (key > 0L) {
                                    if (flag != 0) {
                                       break submit;
                                    }

                                    try {
                                       if (false) {
                                          throw (ProcessCanceledError)null;
                                       }

                                       // The same id and key are used for this read, the state
                                       // query, the call with true and the final store.
                                       current = ReflectionHelper.field(1761282900459436211L, key).get(current);
                                    } catch (ProcessCanceledError e) {
                                       readError = e;
                                       break readFailed;
                                    }
                                 }

                                 try {
                                    // No stored Future means nothing needs stopping before
                                    // submission.
                                    if ((Future)current != null) {
                                       try {
                                          current = this;
                                          if (key < 0L) {
                                             break submitted;
                                          }

                                          if (flag != 0) {
                                             break submit;
                                          }

                                          try {
                                             Object pending = ReflectionHelper.field(1761282900459436211L, key).get(current);
                                             Object[] args = ReflectionHelper.noArgs();
                                             Method method = ReflectionHelper.method(2122139749087945454L, key);
                                             boolean finished;
                                             try {
                                                // State query on the stored Future, made with an
                                                // empty argument list.
                                                finished = (Boolean)method.invoke(pending, args);
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }

                                             // On a false answer the stored Future receives a call
                                             // with true before the new submission replaces the
                                             // field.
                                             if (!finished) {
                                                Object running = ReflectionHelper.field(1761282900459436211L, key).get(this);
                                                Object[] cancelArgs = ReflectionHelper.args(true);
                                                Method cancelMethod = ReflectionHelper.method(2095357026449923165L, key);
                                                try {
                                                   cancelMethod.invoke(running, cancelArgs);
                                                } catch (InvocationTargetException e) {
                                                   throw e.getTargetException();
                                                }
                                             }
                                          } catch (ProcessCanceledError e) {
                                             cancelError = e;
                                             break cancelFailed;
                                          }
                                       } catch (ProcessCanceledError e) {
                                          checkError = e;
                                          break checkFailed;
                                       }
                                    }
                                 } catch (ProcessCanceledError e) {
                                    readError = e;
                                    break readFailed;
                                 }
                              } catch (ProcessCanceledError e) {
                                 try {
                                    throw passThrough(e);
                                 } catch (ProcessCanceledError rethrown) {
                                    readError = rethrown;
                                    break readFailed;
                                 }
                              }

                              // After the check, submission starts from this instance on every
                              // path that gets here.
                              try {
                                 if (false) {
                                    throw (ProcessCanceledError)null;
                                 }

                                 current = this;
                                 break submit;
                              } catch (ProcessCanceledError e) {
                                 failure = e;
                                 break failed;
                              }
                           }

                           try {
                              throw passThrough(readError);
                           } catch (ProcessCanceledError e) {
                              checkError = e;
                           }
                        }

                        try {
                           throw passThrough(checkError);
                        } catch (ProcessCanceledError e) {
                           cancelError = e;
                        }
                     }

                     throw passThrough(cancelError);
                  }

                  try {
                     if (false) {
                        throw (ProcessCanceledError)null;
                     }

                     // Submits through an object read from a different field; its
                     // InvocationTargetException is kept so the cause can be sorted below.
                     Object executor = ReflectionHelper.field(1761163513329095647L, key).get(current);
                     Object[] args = ReflectionHelper.args(workspaceId, submitKey);
                     Method method = ReflectionHelper.method(2122444806957502799L, key);
                     try {
                        current = method.invoke(executor, args);
                     } catch (InvocationTargetException e) {
                        invocationError = e;
                        break invoked;
                     }
                  } catch (ProcessCanceledError e) {
                     failure = e;
                     break failed;
                  }
               }

               try {
                  TaskToken token;
                  try {
                     if (false) {
                        throw (InvocationTargetException)null;
                     }

                     // The submission must return a TaskToken or the cast throws
                     // ClassCastException, which is not caught here and leaves through
                     // sneakyThrow.
                     token = (TaskToken)current;
                  } catch (InvocationTargetException e) {
                     invocationError = e;
                     break invoked;
                  }

                  // The token is wrapped by a method on this, with wrapKey as its second argument.
                  Object[] args = ReflectionHelper.args(token, wrapKey);
                  Method method = ReflectionHelper.method(1760967893686457606L, key);
                  Object wrapped;
                  try {
                     wrapped = method.invoke(this, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // The wrapped value becomes the new stored Future, so the next schedule reads it
                  // back through the same id.
                  ReflectionHelper.field(1761282900459436211L, key).set(this, wrapped);
                  return;
               } catch (ProcessCanceledError e) {
                  failure = e;
                  break failed;
               }
            }

            try {
               // Unwraps the submission failure: a ProcessCanceledError is reported below, and any
               // other cause leaves through the outer catch unchanged.
               throw invocationError.getTargetException();
            } catch (ProcessCanceledError e) {
               failure = e;
            }
         }

         // Failure path: a static method converts the error using errorKey, its result goes to a
         // method on this together with reportKey, and schedule then returns normally.
         Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
         Method errorMethod = ReflectionHelper.method(2292544985637658201L, key);
         Object errorValue;
         try {
            errorValue = errorMethod.invoke(null, errorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] reportArgs = ReflectionHelper.args(reportKey, errorValue);
         Method reportMethod = ReflectionHelper.method(1761250192517881172L, key);
         try {
            reportMethod.invoke(this, reportArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public boolean isDone(long key) {
      try {
         // A direct boolean read of a field chosen by id, with no method call.
         return ReflectionHelper.field(1036514128119707992L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isCancellable(long key) {
      try {
         // Same kind of direct boolean read as isDone, with a different id and so possibly a
         // different field.
         return ReflectionHelper.field(-4462612702305740386L, key).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Stops unfinished stored work and restarts with a fresh indicator. With a zero
    * CardId.checkFlag() it reads a Future field; if that is present and a query on it returns
    * false, it invokes a method on it with true. Then a static no-argument method supplies an
    * indicator, which is passed to a method on this together with restartKey and true.
    */
   @Override
   public void setProgress(long key, int additionalSteps) {
      try {
         // Packs key into the high 32 bits and additionalSteps into the low 32; the shift pair
         // clears the int's sign extension. Example: key 1 and additionalSteps -1 give
         // 0x1_FFFF_FFFF, and only the low 32 bits of key survive the left shift.
         long fullKey = key << 32 | (long)additionalSteps << 32 >>> 32;
         // Every lookup in this method uses fullKey, so both arguments affect which fields and
         // methods are reached.
         long restartKey = fullKey ^ 0x2b1907d490c6L;
         int flag = CardId.checkFlag();
         BackgroundTask owner;
         ready: {
            stopped: {
               IllegalArgumentException error;
               IllegalArgumentException failure;
               rethrow: {
                  IllegalArgumentException caught;
                  readFailed: {
                     try {
                        owner = this;
                        // A nonzero flag skips the Future check and goes straight to the restart.
                        if (flag != 0) {
                           break ready;
                        }

                        // No stored Future means nothing needs stopping.
                        if ((Future)ReflectionHelper.field(1291545216862957870L, fullKey).get(owner) == null) {
                           break stopped;
                        }
                     } catch (IllegalArgumentException e) {
                        try {
                           throw passThrough(e);
                        } catch (IllegalArgumentException rethrown) {
                           caught = rethrown;
                           break readFailed;
                        }
                     }

                     try {
                        try {
                           owner = this;
                           if (flag != 0) {
                              break ready;
                           }
                        } catch (IllegalArgumentException e) {
                           caught = e;
                           break readFailed;
                        }

                        Object running = ReflectionHelper.field(1291545216862957870L, fullKey).get(owner);
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(1508268427595066227L, fullKey);
                        boolean finished;
                        try {
                           finished = (Boolean)method.invoke(running, args);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        // A true answer leaves the Future alone and goes to the restart.
                        if (finished) {
                           break stopped;
                        }
                     } catch (IllegalArgumentException e) {
                        error = e;
                        break rethrow;
                     }

                     try {
                        Object running = ReflectionHelper.field(1291545216862957870L, fullKey).get(this);
                        // A false answer first invokes a method on the Future with true.
                        Object[] args = ReflectionHelper.args(true);
                        Method method = ReflectionHelper.method(1479745711158891968L, fullKey);
                        try {
                           method.invoke(running, args);
                           break stopped;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (IllegalArgumentException e) {
                        failure = e;
                        throw passThrough(failure);
                     }
                  }

                  try {
                     throw passThrough(caught);
                  } catch (IllegalArgumentException e) {
                     error = e;
                  }
               }

               try {
                  throw passThrough(error);
               } catch (IllegalArgumentException e) {
                  failure = e;
               }

               throw passThrough(failure);
            }

            owner = this;
         }

         // The indicator comes from a static method with no arguments, looked up with fullKey.
         Object[] indicatorArgs = ReflectionHelper.noArgs();
         Method indicatorMethod = ReflectionHelper.method(1604555506146078303L, fullKey);
         Object indicator;
         try {
            indicator = indicatorMethod.invoke(null, indicatorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The restart call receives the new indicator, restartKey and true, and is invoked on
         // owner, which is this on every path.
         Object[] restartArgs = ReflectionHelper.args(indicator, restartKey, true);
         Method restartMethod = ReflectionHelper.method(1291618252352541407L, fullKey);
         BackgroundTask target = owner;
         try {
            restartMethod.invoke(target, restartArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Passes this instance to every listener in a collection field. The field id is looked up with
    * the same 64-bit packing of key and additionalSteps as setProgress, while each listener call
    * uses the lambda's fixed key.
    */
   @Override
   void notifyProgress(long key, int additionalSteps) {
      try {
         ((Collection)ReflectionHelper.field(-4996469500538261278L, key << 32 | (long)additionalSteps << 32 >>> 32).get(this))
            .forEach((Consumer<TaskListener>)listener -> {
               try {
                  long lambdaKey = 79454457765111L;
                  // The listener receives this instance plus a key derived from the lambda's fixed
                  // key.
                  Object[] args = ReflectionHelper.args(this, lambdaKey ^ 0x3969955df68bL);
                  Method method = ReflectionHelper.method(1760953752709902910L, lambdaKey);
                  try {
                     method.invoke(listener, args);
                     return;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds a message with String.format and throws it, so it never returns normally. The format
    * and its arguments are decoded under the fixed key 88549898719727, so the text depends only on
    * kind. Kind 3 uses its own format and throws IllegalStateException, and every other kind
    * throws IllegalArgumentException.
    */
   private static void formatError(int kind) {
      try {
         long key = 88549898719727L;
         // A nonzero flag gives kind 3 two slots and fills them by kind; a zero flag sizes the
         // array by kind itself and changes which branches write.
         int flag = CardId.stateFlag();
         String format;
         formatChosen: {
            try {
               // Kind 3 takes the alternative format and every other kind takes the default one.
               switch (kind) {
                  case 3:
                     break;
                  default:
                     format = decodeString(-557964990 - 25139, 557964990 + 8643, (int)key);
                     break formatChosen;
               }
            } catch (IllegalArgumentException e) {
               throw passThrough(e);
            }

            format = decodeString(-557964990 - 25140, 557964990 + 11866, (int)key);
         }

         int size;
         sized: {
            IllegalArgumentException error;
            try {
               // With a zero flag the array length is kind itself; with a nonzero flag kind 3 gets
               // 2 slots and every other kind gets 3.
               size = kind;
               if (flag == 0) {
                  break sized;
               }

               switch (size) {
                  case 3:
                     size = 2;
                     break sized;
                  default:
                     break;
               }
            } catch (IllegalArgumentException e) {
               try {
                  throw passThrough(e);
               } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  throw passThrough(error);
               }
            }

            try {
               size = 3;
               break sized;
            } catch (IllegalArgumentException e) {
               error = e;
            }

            throw passThrough(error);
         }

         Object[] values;
         firstSet: {
            IllegalArgumentException failure;
            firstCaseFour: {
               IllegalArgumentException failureFour;
               firstCaseFourFailed: {
                  firstCaseThree: {
                     IllegalArgumentException failureThree;
                     firstCaseThreeFailed: {
                        firstCaseOneTwo: {
                           IllegalArgumentException failureOneTwo;
                           firstCaseOneTwoFailed: {
                              try {
                                 // With a zero flag the first slot is left unset and filling goes
                                 // on with the second slot.
                                 values = new Object[size];
                                 if (flag == 0) {
                                    break firstSet;
                                 }

                                 // First argument by kind: 1 and 2 share one entry, 3 and 4 each
                                 // have their own, and 0 or any other value takes the default
                                 // entry written just below.
                                 switch (kind) {
                                    case 1:
                                    case 2:
                                       break firstCaseOneTwo;
                                    case 3:
                                       break firstCaseThree;
                                    case 4:
                                       break firstCaseFour;
                                    default:
                                       break;
                                 }
                              } catch (IllegalArgumentException e) {
                                 try {
                                    throw passThrough(e);
                                 } catch (IllegalArgumentException rethrown) {
                                    failureOneTwo = rethrown;
                                    break firstCaseOneTwoFailed;
                                 }
                              }

                              try {
                                 try {
                                    values[0] = decodeString(-557964990 - 25153, 557964990 + (char) -31735, (int)key);
                                    if (flag == 0) {
                                       break firstCaseOneTwo;
                                    }

                                    break firstSet;
                                 } catch (IllegalArgumentException e) {
                                    failureOneTwo = e;
                                 }
                              } catch (IllegalArgumentException e) {
                                 failureThree = e;
                                 break firstCaseThreeFailed;
                              }
                           }

                           try {
                              throw passThrough(failureOneTwo);
                           } catch (IllegalArgumentException e) {
                              failureThree = e;
                              break firstCaseThreeFailed;
                           }
                        }

                        try {
                           try {
                              values[0] = decodeString(-557964990 - 25154, 557964990 + (char) -29820, (int)key);
                              if (flag == 0) {
                                 break firstCaseThree;
                              }

                              break firstSet;
                           } catch (IllegalArgumentException e) {
                              failureThree = e;
                           }
                        } catch (IllegalArgumentException e) {
                           failureFour = e;
                           break firstCaseFourFailed;
                        }
                     }

                     try {
                        throw passThrough(failureThree);
                     } catch (IllegalArgumentException e) {
                        failureFour = e;
                        break firstCaseFourFailed;
                     }
                  }

                  try {
                     try {
                        values[0] = decodeString(-557964990 - 25151, 557964990 + 16952, (int)key);
                        if (flag == 0) {
                           break firstCaseFour;
                        }

                        break firstSet;
                     } catch (IllegalArgumentException e) {
                        failureFour = e;
                     }
                  } catch (IllegalArgumentException e) {
                     failure = e;
                     throw passThrough(failure);
                  }
               }

               try {
                  throw passThrough(failureFour);
               } catch (IllegalArgumentException e) {
                  failure = e;
                  throw passThrough(failure);
               }
            }

            try {
               values[0] = decodeString(-557964990 - 25152, 557964990 + 15734, (int)key);
               break firstSet;
            } catch (IllegalArgumentException e) {
               failure = e;
            }

            throw passThrough(failure);
         }

         secondSet: {
            IllegalArgumentException failure;
            try {
               // Second argument: kind 3 gets one entry and every other kind another. With a zero
               // flag the default branch falls through, so the kind-3 entry is written last and
               // kept.
               switch (kind) {
                  case 3:
                     break;
                  default:
                     values[1] = decodeString(-557964990 - 25149, -557964990 - 15109, (int)key);
                     if (flag == 0) {
                        break;
                     }

                     break secondSet;
               }
            } catch (IllegalArgumentException e) {
               try {
                  throw passThrough(e);
               } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
               }
            }

            try {
               values[1] = decodeString(-557964990 - 25150, -557964990 - 9239, (int)key);
               break secondSet;
            } catch (IllegalArgumentException e) {
               failure = e;
            }

            throw passThrough(failure);
         }

         thirdSet: {
            IllegalArgumentException failure;
            thirdCaseFour: {
               IllegalArgumentException failureFour;
               thirdCaseFourFailed: {
                  thirdCaseThree: {
                     IllegalArgumentException failureThree;
                     thirdCaseThreeFailed: {
                        thirdCaseTwo: {
                           IllegalArgumentException failureTwo;
                           thirdCaseTwoFailed: {
                              try {
                                 // Third argument: kinds 1, 2 and 4 and the default each have
                                 // their own entry; with a nonzero flag kind 3 writes none, which
                                 // fits its two-slot array.
                                 switch (kind) {
                                    case 1:
                                       break;
                                    case 2:
                                       break thirdCaseTwo;
                                    case 3:
                                       break thirdCaseThree;
                                    case 4:
                                       break thirdCaseFour;
                                    default:
                                       values[2] = decodeString(-557964990 - 25147, -557964990 + -(char) -30493, (int)key);
                                       if (flag == 0) {
                                          break;
                                       }

                                       break thirdSet;
                                 }
                              } catch (IllegalArgumentException e) {
                                 try {
                                    throw passThrough(e);
                                 } catch (IllegalArgumentException rethrown) {
                                    failureTwo = rethrown;
                                    break thirdCaseTwoFailed;
                                 }
                              }

                              try {
                                 try {
                                    values[2] = decodeString(-557964990 - 25148, -557964990 - 32229, (int)key);
                                    if (flag == 0) {
                                       break thirdCaseTwo;
                                    }

                                    break thirdSet;
                                 } catch (IllegalArgumentException e) {
                                    failureTwo = e;
                                 }
                              } catch (IllegalArgumentException e) {
                                 failureThree = e;
                                 break thirdCaseThreeFailed;
                              }
                           }

                           try {
                              throw passThrough(failureTwo);
                           } catch (IllegalArgumentException e) {
                              failureThree = e;
                              break thirdCaseThreeFailed;
                           }
                        }

                        try {
                           try {
                              values[2] = decodeString(-557964990 - 25129, -557964990 - 29843, (int)key);
                              if (flag == 0) {
                                 break thirdCaseThree;
                              }

                              break thirdSet;
                           } catch (IllegalArgumentException e) {
                              failureThree = e;
                           }
                        } catch (IllegalArgumentException e) {
                           failureFour = e;
                           break thirdCaseFourFailed;
                        }
                     }

                     try {
                        throw passThrough(failureThree);
                     } catch (IllegalArgumentException e) {
                        failureFour = e;
                        break thirdCaseFourFailed;
                     }
                  }

                  try {
                     try {
                        if (flag == 0) {
                           break thirdCaseFour;
                        }

                        break thirdSet;
                     } catch (IllegalArgumentException e) {
                        failureFour = e;
                     }
                  } catch (IllegalArgumentException e) {
                     failure = e;
                     throw passThrough(failure);
                  }
               }

               try {
                  throw passThrough(failureFour);
               } catch (IllegalArgumentException e) {
                  failure = e;
                  throw passThrough(failure);
               }
            }

            try {
               values[2] = decodeString(-557964990 - 25130, 557964990 + 9500, (int)key);
               break thirdSet;
            } catch (IllegalArgumentException e) {
               failure = e;
            }

            throw passThrough(failure);
         }

         RuntimeException exception;
         created: {
            String text;
            try {
               // String.format takes values as its varargs array, so the slots fill the format's
               // specifiers in order.
               text = String.format(format, values);
               // Only the exception type depends on kind here; the text is the same formatted
               // string.
               switch (kind) {
                  case 3:
                     break;
                  default:
                     exception = new IllegalArgumentException(text);
                     break created;
               }
            } catch (IllegalArgumentException e) {
               throw passThrough(e);
            }

            exception = new IllegalStateException(text);
         }

         // The throw is caught by the catch below and rethrown unchanged through sneakyThrow.
         throw exception;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Returns the given exception unchanged.
   private static Exception passThrough(Exception e) {
      return e;
   }

   // Decrypts one entry of the string table and caches the result.
   private static String decodeString(int slotKey, int charKey, int key) {
      // The slot is the low 16 bits of slotKey ^ key ^ 0xffffaee6 and must fall in 0..17, the size
      // of both tables.
      int slot = (slotKey ^ key ^ 0xffffaee6) & 0xffff;
      // A cached slot skips decoding; the cache and the encoded table share the slot index.
      if (decryptedStrings[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         int offset;
         // The low byte of the entry's first char selects a base offset from a fixed 256-entry
         // table, and that base is subtracted from both starting keys.
         switch (chars[0] & 0xff) {
            case 0:
               offset = 136;
               break;
            case 1:
               offset = 35;
               break;
            case 2:
               offset = 146;
               break;
            case 3:
               offset = 254;
               break;
            case 4:
               offset = 62;
               break;
            case 5:
               offset = 129;
               break;
            case 6:
               offset = 98;
               break;
            case 7:
               offset = 149;
               break;
            case 8:
               offset = 101;
               break;
            case 9:
               offset = 134;
               break;
            case 10:
               offset = 6;
               break;
            case 11:
               offset = 106;
               break;
            case 12:
               offset = 8;
               break;
            case 13:
               offset = 50;
               break;
            case 14:
               offset = 81;
               break;
            case 15:
               offset = 114;
               break;
            case 16:
               offset = 92;
               break;
            case 17:
               offset = 51;
               break;
            case 18:
               offset = 242;
               break;
            case 19:
               offset = 34;
               break;
            case 20:
               offset = 255;
               break;
            case 21:
               offset = 124;
               break;
            case 22:
               offset = 221;
               break;
            case 23:
               offset = 230;
               break;
            case 24:
               offset = 179;
               break;
            case 25:
               offset = 240;
               break;
            case 26:
               offset = 19;
               break;
            case 27:
               offset = 197;
               break;
            case 28:
               offset = 64;
               break;
            case 29:
               offset = 207;
               break;
            case 30:
               offset = 65;
               break;
            case 31:
               offset = 140;
               break;
            case 32:
               offset = 82;
               break;
            case 33:
               offset = 71;
               break;
            case 34:
               offset = 4;
               break;
            case 35:
               offset = 247;
               break;
            case 36:
               offset = 164;
               break;
            case 37:
               offset = 203;
               break;
            case 38:
               offset = 243;
               break;
            case 39:
               offset = 68;
               break;
            case 40:
               offset = 250;
               break;
            case 41:
               offset = 118;
               break;
            case 42:
               offset = 14;
               break;
            case 43:
               offset = 37;
               break;
            case 44:
               offset = 249;
               break;
            case 45:
               offset = 219;
               break;
            case 46:
               offset = 160;
               break;
            case 47:
               offset = 198;
               break;
            case 48:
               offset = 137;
               break;
            case 49:
               offset = 9;
               break;
            case 50:
               offset = 42;
               break;
            case 51:
               offset = 216;
               break;
            case 52:
               offset = 182;
               break;
            case 53:
               offset = 18;
               break;
            case 54:
               offset = 220;
               break;
            case 55:
               offset = 31;
               break;
            case 56:
               offset = 99;
               break;
            case 57:
               offset = 192;
               break;
            case 58:
               offset = 121;
               break;
            case 59:
               offset = 206;
               break;
            case 60:
               offset = 168;
               break;
            case 61:
               offset = 44;
               break;
            case 62:
               offset = 159;
               break;
            case 63:
               offset = 183;
               break;
            case 64:
               offset = 100;
               break;
            case 65:
               offset = 172;
               break;
            case 66:
               offset = 45;
               break;
            case 67:
               offset = 162;
               break;
            case 68:
               offset = 36;
               break;
            case 69:
               offset = 184;
               break;
            case 70:
               offset = 225;
               break;
            case 71:
               offset = 153;
               break;
            case 72:
               offset = 166;
               break;
            case 73:
               offset = 236;
               break;
            case 74:
               offset = 208;
               break;
            case 75:
               offset = 205;
               break;
            case 76:
               offset = 151;
               break;
            case 77:
               offset = 70;
               break;
            case 78:
               offset = 76;
               break;
            case 79:
               offset = 142;
               break;
            case 80:
               offset = 204;
               break;
            case 81:
               offset = 214;
               break;
            case 82:
               offset = 86;
               break;
            case 83:
               offset = 130;
               break;
            case 84:
               offset = 234;
               break;
            case 85:
               offset = 27;
               break;
            case 86:
               offset = 52;
               break;
            case 87:
               offset = 235;
               break;
            case 88:
               offset = 161;
               break;
            case 89:
               offset = 54;
               break;
            case 90:
               offset = 41;
               break;
            case 91:
               offset = 171;
               break;
            case 92:
               offset = 79;
               break;
            case 93:
               offset = 194;
               break;
            case 94:
               offset = 141;
               break;
            case 95:
               offset = 107;
               break;
            case 96:
               offset = 167;
               break;
            case 97:
               offset = 253;
               break;
            case 98:
               offset = 125;
               break;
            case 99:
               offset = 212;
               break;
            case 100:
               offset = 55;
               break;
            case 101:
               offset = 229;
               break;
            case 102:
               offset = 39;
               break;
            case 103:
               offset = 33;
               break;
            case 104:
               offset = 109;
               break;
            case 105:
               offset = 122;
               break;
            case 106:
               offset = 195;
               break;
            case 107:
               offset = 72;
               break;
            case 108:
               offset = 188;
               break;
            case 109:
               offset = 233;
               break;
            case 110:
               offset = 154;
               break;
            case 111:
               offset = 173;
               break;
            case 112:
               offset = 60;
               break;
            case 113:
               offset = 5;
               break;
            case 114:
               offset = 218;
               break;
            case 115:
               offset = 238;
               break;
            case 116:
               offset = 66;
               break;
            case 117:
               offset = 157;
               break;
            case 118:
               offset = 180;
               break;
            case 119:
               offset = 77;
               break;
            case 120:
               offset = 133;
               break;
            case 121:
               offset = 63;
               break;
            case 122:
               offset = 0;
               break;
            case 123:
               offset = 112;
               break;
            case 124:
               offset = 110;
               break;
            case 125:
               offset = 174;
               break;
            case 126:
               offset = 158;
               break;
            case 127:
               offset = 38;
               break;
            case 128:
               offset = 217;
               break;
            case 129:
               offset = 111;
               break;
            case 130:
               offset = 126;
               break;
            case 131:
               offset = 15;
               break;
            case 132:
               offset = 193;
               break;
            case 133:
               offset = 80;
               break;
            case 134:
               offset = 156;
               break;
            case 135:
               offset = 23;
               break;
            case 136:
               offset = 12;
               break;
            case 137:
               offset = 252;
               break;
            case 138:
               offset = 138;
               break;
            case 139:
               offset = 104;
               break;
            case 140:
               offset = 73;
               break;
            case 141:
               offset = 89;
               break;
            case 142:
               offset = 177;
               break;
            case 143:
               offset = 224;
               break;
            case 144:
               offset = 155;
               break;
            case 145:
               offset = 144;
               break;
            case 146:
               offset = 169;
               break;
            case 147:
               offset = 43;
               break;
            case 148:
               offset = 246;
               break;
            case 149:
               offset = 46;
               break;
            case 150:
               offset = 113;
               break;
            case 151:
               offset = 226;
               break;
            case 152:
               offset = 147;
               break;
            case 153:
               offset = 244;
               break;
            case 154:
               offset = 170;
               break;
            case 155:
               offset = 78;
               break;
            case 156:
               offset = 21;
               break;
            case 157:
               offset = 11;
               break;
            case 158:
               offset = 248;
               break;
            case 159:
               offset = 95;
               break;
            case 160:
               offset = 75;
               break;
            case 161:
               offset = 16;
               break;
            case 162:
               offset = 58;
               break;
            case 163:
               offset = 3;
               break;
            case 164:
               offset = 127;
               break;
            case 165:
               offset = 231;
               break;
            case 166:
               offset = 10;
               break;
            case 167:
               offset = 228;
               break;
            case 168:
               offset = 56;
               break;
            case 169:
               offset = 57;
               break;
            case 170:
               offset = 120;
               break;
            case 171:
               offset = 59;
               break;
            case 172:
               offset = 47;
               break;
            case 173:
               offset = 91;
               break;
            case 174:
               offset = 7;
               break;
            case 175:
               offset = 117;
               break;
            case 176:
               offset = 1;
               break;
            case 177:
               offset = 108;
               break;
            case 178:
               offset = 17;
               break;
            case 179:
               offset = 26;
               break;
            case 180:
               offset = 131;
               break;
            case 181:
               offset = 128;
               break;
            case 182:
               offset = 181;
               break;
            case 183:
               offset = 186;
               break;
            case 184:
               offset = 200;
               break;
            case 185:
               offset = 215;
               break;
            case 186:
               offset = 102;
               break;
            case 187:
               offset = 148;
               break;
            case 188:
               offset = 178;
               break;
            case 189:
               offset = 69;
               break;
            case 190:
               offset = 232;
               break;
            case 191:
               offset = 152;
               break;
            case 192:
               offset = 199;
               break;
            case 193:
               offset = 237;
               break;
            case 194:
               offset = 222;
               break;
            case 195:
               offset = 29;
               break;
            case 196:
               offset = 32;
               break;
            case 197:
               offset = 85;
               break;
            case 198:
               offset = 96;
               break;
            case 199:
               offset = 103;
               break;
            case 200:
               offset = 93;
               break;
            case 201:
               offset = 150;
               break;
            case 202:
               offset = 227;
               break;
            case 203:
               offset = 139;
               break;
            case 204:
               offset = 20;
               break;
            case 205:
               offset = 241;
               break;
            case 206:
               offset = 223;
               break;
            case 207:
               offset = 28;
               break;
            case 208:
               offset = 123;
               break;
            case 209:
               offset = 185;
               break;
            case 210:
               offset = 105;
               break;
            case 211:
               offset = 187;
               break;
            case 212:
               offset = 191;
               break;
            case 213:
               offset = 143;
               break;
            case 214:
               offset = 25;
               break;
            case 215:
               offset = 22;
               break;
            case 216:
               offset = 213;
               break;
            case 217:
               offset = 24;
               break;
            case 218:
               offset = 202;
               break;
            case 219:
               offset = 210;
               break;
            case 220:
               offset = 190;
               break;
            case 221:
               offset = 119;
               break;
            case 222:
               offset = 132;
               break;
            case 223:
               offset = 239;
               break;
            case 224:
               offset = 67;
               break;
            case 225:
               offset = 201;
               break;
            case 226:
               offset = 97;
               break;
            case 227:
               offset = 94;
               break;
            case 228:
               offset = 40;
               break;
            case 229:
               offset = 145;
               break;
            case 230:
               offset = 13;
               break;
            case 231:
               offset = 176;
               break;
            case 232:
               offset = 211;
               break;
            case 233:
               offset = 61;
               break;
            case 234:
               offset = 175;
               break;
            case 235:
               offset = 30;
               break;
            case 236:
               offset = 245;
               break;
            case 237:
               offset = 87;
               break;
            case 238:
               offset = 189;
               break;
            case 239:
               offset = 53;
               break;
            case 240:
               offset = 115;
               break;
            case 241:
               offset = 165;
               break;
            case 242:
               offset = 2;
               break;
            case 243:
               offset = 196;
               break;
            case 244:
               offset = 49;
               break;
            case 245:
               offset = 163;
               break;
            case 246:
               offset = 84;
               break;
            case 247:
               offset = 88;
               break;
            case 248:
               offset = 83;
               break;
            case 249:
               offset = 90;
               break;
            case 250:
               offset = 74;
               break;
            case 251:
               offset = 116;
               break;
            case 252:
               offset = 135;
               break;
            case 253:
               offset = 48;
               break;
            case 254:
               offset = 209;
               break;
            default:
               offset = 251;
               break;
         }

         int base = offset;
         int mixed;
         // Even positions start from the low byte of charKey ^ key minus the base, and odd
         // positions from the next byte minus the base. Each value is wrapped into 0..255: a low
         // byte of 0x10 with base 0x20 gives -16, wrapped to 240.
         int evenKey = ((mixed = charKey ^ key) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The mask keeps bits 0..15 of mixed, so the shift leaves just the second byte.
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions keep separate running keys, so each parity forms its own chain.
         for (int i = 0; i < chars.length; i++) {
            int parity = i % 2;
            int at = i;
            char original = chars[at];
            if (parity == 0) {
               chars[at] = (char)(original ^ evenKey);
               // After each char its key is rotated right by 3 within 8 bits and XORed with the
               // decoded char, so each output depends on every earlier char of the same parity.
               // Example: key 0x10 rotates to 0x02 and key 0x01 to 0x20.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[at] = (char)(original ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         // The entry is interned and cached, so later calls for this slot return the same String
         // instance.
         decryptedStrings[slot] = new String(chars).intern();
      }

      return decryptedStrings[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable goes out as it is. At call sites T is inferred
      // as RuntimeException, so no throws clause is needed, and the RuntimeException return type
      // lets callers write throw sneakyThrow(...) to end a branch.
      throw (T)thrown;
   }
}
