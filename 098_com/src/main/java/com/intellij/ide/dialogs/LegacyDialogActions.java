/*
 * Runs a chain of modal dialogs and checks from a BindingSpec and a 64-bit key, and provides
 * helpers that build those dialogs, compose a product title, pick a DisplayMode and report state.
 * Most calls go through a Method that ReflectionAccessor resolves from a constant and the key,
 * with arguments packed by ReflectionAccessor.packArgs and a sub-key made by XORing the key with a
 * per-call constant. Some sub-keys are split further into a char holding the top 16 bits and two
 * ints holding bits 16 to 47 and the low 16 bits. Shown strings come from a twelve-entry table
 * that the static initializer fills once and decryptString decodes lazily. Branches mostly depend
 * on FeatureFlags.isToggled or FeatureFlags.isEnabled and on the key's sign.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.state.ActionCallback2;
import com.intellij.ide.consent.AbstractRemoteService;
import com.intellij.ide.consent.ComponentModel;
import com.intellij.ide.consent.ConnectionHandle;
import com.intellij.ide.consent.storage.DisplayMode;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Implements ActionHandler.execute and is marked deprecated for removal. Its only state is the two
 * static string arrays; every other method is static or uses only its parameters and the results
 * of the calls it makes.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class LegacyDialogActions implements ActionHandler {
  /**
   * Holds the twelve encoded entries left by the static initializer; decryptString indexes it by a
   * 16-bit slot, so a slot outside 0 to 11 throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] encryptedStrings;
  /**
   * Parallel cache for encryptedStrings: a null slot means not decoded yet, and decryptString
   * fills each slot once with an interned string and returns that same instance afterwards.
   */
  private static final String[] decryptedStrings;

  // Decodes the packed string table used by decryptString.
  static {
    // Entries are stored in the order their chunks finish decoding; index counts them across both
    // packed strings and must stay below 12.
    String[] table = new String[12];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Chunks are length-prefixed: after each chunk, the char at the next offset gives the length
    // of the following chunk, and the first chunk's length is set here as 21.
    char chunkLength = '\u0015';
    // offset starts at -1 because the loop increments it past the length char before each
    // substring is cut.
    int offset = -1;
    outer: while (true) {
      // Chunks of the first packed string are decoded with seed 85; the second packed string,
      // loaded further down, switches to seed 59.
      int seed = 85;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass -1 routes a finished chunk to the default branch of the switch below, which handles
      // the first packed string; pass 0 routes it to case 0, which handles the second and ends
      // initialization.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        // The chunk is copied to a char array and transformed in place; buffer, chars and
        // bufferCopy all refer to that one array.
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int decoding;
        // decoding picks the next step of the loop below: nonzero tests whether every char is
        // done, zero transforms the char at position. A one-char chunk starts by transforming and
        // a longer one starts by testing, which reaches the same sequence of steps.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limit = remaining;
            char[] bufferCopy = buffer;
            int seedCopy = currentSeed;
            remaining = limit;
            // The chunk is complete once position reaches its length; the transformed chars then
            // become an interned string for the table.
            if (limit <= position) {
              String decoded = new String(buffer).intern();
              int remainingCopy = remaining;
              // After storing, case 0 continues or finishes the second packed string, and the
              // default branch continues the first or switches to the second.
              switch (currentPass) {
                case 0:
                  table[index++] = decoded;
                  // Moves offset past the current chunk; if data remains, the char there is the
                  // next chunk's length and control goes on below with the next chunk.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // End of the second packed string: the filled table is published and an empty
                  // cache of the same size is allocated before leaving all loops, so decryptString
                  // never sees a null table.
                  encryptedStrings = table;
                  decryptedStrings = new String[12];
                  break outer;
                default:
                  // Within the first packed string, a further chunk restarts the outer loop, which
                  // resets the seed to 85 and pass to -1.
                  table[index++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // The first packed string is exhausted: the second is loaded with an initial
                  // chunk length of 19 and offset reset, and control falls through to the
                  // reseeding below.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              // Reached when case 0 finds more data and when the first packed string runs out;
              // either way the next chunk is cut at the incremented offset, decoded with seed 59
              // and handled as pass 0.
              seed = 59;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              // Leaves the per-char loop so the chunk loop starts again on the new chunk.
              break;
            }
            decoding = 0;
            continue;
          }
          int mask = currentSeed;
          char[] target = buffer;
          int slot = position;
          while (true) {
            char[] targetCopy = target;
            int slotCopy = slot;
            int maskCopy = mask;
            char original = target[slot];
            int salt;
            // The XOR mask combines the seed with one of seven salts chosen by position % 7; for
            // example with seed 85 at position 9, 9 % 7 is 2, the salt is 57, and the char is
            // XORed with 85 ^ 57 = 108.
            switch (position % 7) {
              case 0:
                salt = 1;
                break;
              case 1:
                salt = 24;
                break;
              case 2:
                salt = 57;
                break;
              case 3:
                salt = 76;
                break;
              case 4:
                salt = 109;
                break;
              case 5:
                salt = 62;
                break;
              default:
                salt = 100;
                break;
            }
            targetCopy[slotCopy] = (char) (original ^ (maskCopy ^ salt));
            position++;
            // With the nonzero seeds used here, each transformed char hands control back to the
            // completion test above.
            if (currentSeed != 0) {
              decoding = 1;
              break;
            }
            mask = currentSeed;
            target = buffer;
            slot = currentSeed;
          }
        }
      }
    }
  }

  // Method targets are resolved reflectively from the key.
  @Override
  public void execute(long key, BindingSpec binding) {
    try {
      // Each keyN is the caller's key XORed with its own constant and goes to one reflective call.
      // key5, key9, key10 and key12 are also split into a 16-bit char, a 32-bit int from bits 16
      // to 47 and a 16-bit int; for example 0x0001000000020003L splits into 1, 2 and 3.
      long key1 = key ^ 0x73b295b1d621L;
      long key2 = key ^ 0x2a5327e639d3L;
      long key3 = key ^ 0x5ae04c5cb854L;
      long key4 = key ^ 0x28efefbbef58L;
      long key5 = key ^ 0x4e635aee7d05L;
      int high5 = (int) (key5 >>> 48);
      int mid5 = (int) (key5 << 16 >>> 32);
      int low5 = (int) (key5 << 48 >>> 48);
      long key6 = key ^ 0x6a5860fa99abL;
      long key7 = key ^ 0x46db6efc30b7L;
      long key8 = key ^ 0x368fde88bbd0L;
      long key9 = key ^ 0x4ca8b32bf0L;
      int high9 = (int) (key9 >>> 48);
      int mid9 = (int) (key9 << 16 >>> 32);
      int low9 = (int) (key9 << 48 >>> 48);
      long key10 = key ^ 0x2c88ed5d0c39L;
      int high10 = (int) (key10 >>> 48);
      int mid10 = (int) (key10 << 16 >>> 32);
      int low10 = (int) (key10 << 48 >>> 48);
      long key11 = key ^ 0x33db73717a43L;
      long key12 = key ^ 0x3e52d157a644L;
      int high12 = (int) (key12 >>> 48);
      int mid12 = (int) (key12 << 16 >>> 32);
      int low12 = (int) (key12 << 48 >>> 48);
      long key13 = key ^ 0xbfb1c6ba470L;
      // isToggled is read once and copied into flag; most branch choices below depend on that
      // single reading.
      int toggled = FeatureFlags.isToggled() ? 1 : 0;
      Object[] args = ReflectionAccessor.packArgs(key1);
      // Invoked with a null receiver, so the resolved method is static; its result, cast to
      // AbstractRemoteService, answers the first check below.
      Method method = ReflectionAccessor.resolveMethod(-683076854549910437L, key);
      AbstractRemoteService fetchedService;
      try {
        fetchedService = (AbstractRemoteService) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractRemoteService service = fetchedService;
      int flag = toggled;
      // consentDialog is obtained from key2 and binding before any check runs, and several exits
      // below call the same key4 method on it.
      Object[] args1 = ReflectionAccessor.packArgs(key2, binding);
      Method method1 = ReflectionAccessor.resolveMethod(-779868441287746473L, key);
      ConsentDialog consentDialog;
      try {
        consentDialog = (ConsentDialog) method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean booleanValue;
      block1: {
        IllegalStateException e;
        block2: {
          IllegalStateException e1;
          block3: {
            try {
              Object[] args2 = ReflectionAccessor.packArgs(key3);
              Method method2 = ReflectionAccessor.resolveMethod(-675862760412149839L, key);
              // First decision. With flag set, the service result is used as it is. With flag
              // clear, true takes the early exit through the key4 call on consentDialog, and false
              // asks a second static method, given the parts of key5, for the value.
              try {
                booleanValue = (Boolean) method2.invoke(service, args2);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (flag != 0) {
                break block1;
              }
              if (!booleanValue) {
                break block2;
              }
            } catch (IllegalStateException e2) {
              // unwrap returns its argument, so these nested catches rethrow the same
              // IllegalStateException that the reflective call raised.
              try {
                throw unwrap(e2);
              } catch (IllegalStateException e3) {
                e1 = e3;
                break block3;
              }
            }
            try {
              try {
                // Early exit for flag clear and a true service result: only the key4 call on
                // consentDialog runs before returning.
                Object[] args2 = ReflectionAccessor.packArgs(key4);
                Method method2 = ReflectionAccessor.resolveMethod(-779821119895063424L, key);
                try {
                  method2.invoke(consentDialog, args2);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (flag != 0) {
                  break block2;
                }
                return;
              } catch (IllegalStateException e2) {
                e1 = e2;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              throw unwrap(e);
            }
          }
          try {
            throw unwrap(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          // Reached when flag is clear and the service answered false; this static result decides
          // whether the result-dialog path below runs.
          Object[] args2 = ReflectionAccessor.packArgs((char) high5, mid5, low5);
          Method method2 = ReflectionAccessor.resolveMethod(-758711474804099130L, key);
          try {
            booleanValue = (Boolean) method2.invoke(null, args2);
            break block1;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw unwrap(e);
      }
      // A false value skips the result-dialog path and goes straight to the connection handling
      // after this block.
      if (booleanValue) {
        // resultDialog comes from a static call with key6 and binding, and receives a call with
        // key7 before its outcome is checked.
        Object[] args2 = ReflectionAccessor.packArgs(key6, binding);
        Method method2 = ReflectionAccessor.resolveMethod(-779745215447178609L, key);
        ResultDialog resultDialog;
        try {
          resultDialog = (ResultDialog) method2.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ResultDialog dialog;
        int marker;
        block4: {
          block5: {
            IllegalStateException e;
            block6: {
              int code;
              int expected;
              block7: {
                block8: {
                  IllegalStateException e1;
                  IllegalStateException e2;
                  block9: {
                    try {
                      Object[] args3 = ReflectionAccessor.packArgs(key7);
                      Method method3 = ReflectionAccessor.resolveMethod(-780231239667662988L, key);
                      try {
                        method3.invoke(resultDialog, args3);
                      } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                      }
                      Object[] args4 = ReflectionAccessor.packArgs(binding, key8);
                      Method method4 = ReflectionAccessor.resolveMethod(-780124955367203551L, key);
                      try {
                        // code is 1 or 0 from a static predicate over binding and key8; the same
                        // predicate is evaluated again later in the acceptance check.
                        code = ((Boolean) method4.invoke(null, args4)).booleanValue() ? 1
                            : 0;
                      } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                      }
                      // Routing by key sign and flag. A negative key compares code with flag
                      // directly and returns when they match. A set flag forces expected to 3,
                      // which a 0 or 1 code never equals, so the selection step runs. Otherwise a
                      // true predicate returns at once.
                      expected = flag;
                      if (key < 0L) {
                        break block7;
                      }
                      if (expected != 0) {
                        break block8;
                      }
                      if (code != 0) {
                        break block6;
                      }
                    } catch (IllegalStateException e3) {
                      try {
                        throw unwrap(e3);
                      } catch (IllegalStateException e4) {
                        e1 = e4;
                        break block9;
                      }
                    }
                    try {
                      try {
                        dialog = resultDialog;
                        marker = flag;
                        // A key of exactly zero reaches the selection step with marker 0 instead
                        // of the high part of key9. A positive key with flag clear replaces code
                        // with the dialog's exit code for the comparison with 3.
                        if (key <= 0L) {
                          break block4;
                        }
                        if (marker != 0) {
                          break block5;
                        }
                      } catch (IllegalStateException e3) {
                        e1 = e3;
                        break block9;
                      }
                      code = dialog.getExitCode();
                      break block8;
                    } catch (IllegalStateException e3) {
                      e2 = e3;
                      throw unwrap(e2);
                    }
                  }
                  try {
                    throw unwrap(e1);
                  } catch (IllegalStateException e3) {
                    e2 = e3;
                  }
                  throw unwrap(e2);
                }
                try {
                  // expected becomes 3 on two routes: flag set, or flag clear with a positive key.
                  // In the second case an exit code of 3 returns without further steps, while for
                  // example exit code 0 goes on to the selection step.
                  expected = 3;
                } catch (IllegalStateException e1) {
                  e = e1;
                  throw unwrap(e);
                }
              }
              try {
                if (code != expected) {
                  dialog = resultDialog;
                  break block5;
                }
              } catch (IllegalStateException e1) {
                e = e1;
                throw unwrap(e);
              }
            }
            try {
              return;
            } catch (IllegalStateException e1) {
              e = e1;
            }
            throw unwrap(e);
          }
          // marker takes the high part of key9, so the selection call receives the full split of
          // key9 on every route except the zero-key one.
          marker = (char) high9;
        }
        Object[] args3 = ReflectionAccessor.packArgs((char) marker, mid9, low9);
        Method method3 = ReflectionAccessor.resolveMethod(-780041802486237277L, key);
        ResultDialog shownDialog = dialog;
        DialogSelection selection;
        try {
          // The call on the result dialog yields a DialogSelection that may be null; null skips
          // the forwarding chain and goes straight to the key4 call on consentDialog.
          selection = (DialogSelection) method3.invoke(shownDialog, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int check;
        block10: {
          block11: {
            block12: {
              IllegalStateException e;
              try {
                // A negative key, a set flag or a zero key skip both the forwarding chain and the
                // key4 call; afterwards the method returns when flag is clear and continues to the
                // connection handling when it is set.
                check = flag;
                if (key < 0L) {
                  break block10;
                }
                if (check != 0 || key <= 0L) {
                  break block11;
                }
                if (selection == null) {
                  break block12;
                }
              } catch (IllegalStateException e1) {
                try {
                  throw unwrap(e1);
                } catch (IllegalStateException e2) {
                  e = e2;
                  throw unwrap(e);
                }
              }
              try {
                // Forwarding chain: a value read from binding with the parts of key10 goes to a
                // static method; the object returned gets a function that maps a ConnectionHandle
                // through consentDialog to FeatureFlags, and the next object gets a consumer that
                // passes selection to the FeatureFlags value it receives.
                Object[] args4 = ReflectionAccessor.packArgs((char) high10, mid10, low10);
                Method method4 = ReflectionAccessor.resolveMethod(-716948373682513020L, key);
                Object result;
                try {
                  result = method4.invoke(binding, args4);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                Object[] args5 = ReflectionAccessor.packArgs(result);
                Method method5 = ReflectionAccessor.resolveMethod(-734757305596156485L, key);
                Object result1;
                try {
                  result1 = method5.invoke(null, args5);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                Object[] args6 = ReflectionAccessor.packArgs((Function<ConnectionHandle, FeatureFlags>) handle -> {
                  try {
                    // The lambda uses a fixed key of its own instead of the outer key, so its
                    // resolved target is the same for every caller.
                    long lambdaKey = 914536338038L;
                    Object[] lambdaArgs = ReflectionAccessor.packArgs(lambdaKey ^ 0x40a6f935c1e4L, handle);
                    Method lambdaMethod = ReflectionAccessor.resolveMethod(1206003636874899585L, lambdaKey);
                    try {
                      return (FeatureFlags) lambdaMethod.invoke(consentDialog, lambdaArgs);
                    } catch (InvocationTargetException e5) {
                      throw e5.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
                Method method6 = ReflectionAccessor.resolveMethod(-734683546816698828L, key);
                Object result2;
                try {
                  result2 = method6.invoke(result1, args6);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                Object[] args7 = ReflectionAccessor.packArgs((Consumer<FeatureFlags>) value -> {
                  try {
                    long lambdaKey = 134136194684091L;
                    Object[] lambdaArgs = ReflectionAccessor.packArgs(selection, lambdaKey ^ 0xc9f716390edL);
                    Method lambdaMethod = ReflectionAccessor.resolveMethod(6228827398264916478L, lambdaKey);
                    try {
                      lambdaMethod.invoke(value, lambdaArgs);
                      return;
                    } catch (InvocationTargetException e5) {
                      throw e5.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
                Method method7 = ReflectionAccessor.resolveMethod(-735203509848759027L, key);
                try {
                  method7.invoke(result2, args7);
                  break block12;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (IllegalStateException e1) {
                e = e1;
              }
              throw unwrap(e);
            }
            // Reached after the forwarding chain and when selection is null; afterwards the method
            // returns unless flag is set.
            Object[] args4 = ReflectionAccessor.packArgs(key4);
            Method method4 = ReflectionAccessor.resolveMethod(-779821119895063424L, key);
            try {
              method4.invoke(consentDialog, args4);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          check = flag;
        }
        if (check == 0) {
          return;
        }
      }
      // Connection handling, reached when the first decision gave false, or with flag set after
      // the result-dialog path. product comes from the same binding call with the parts of key10
      // that the forwarding chain used.
      Object[] args2 = ReflectionAccessor.packArgs((char) high10, mid10, low10);
      Method method2 = ReflectionAccessor.resolveMethod(-716948373682513020L, key);
      ConnectionHandle product;
      try {
        product = (ConnectionHandle) method2.invoke(binding, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      block13: {
        boolean accepted;
        block14: {
          IllegalStateException e;
          try {
            // accepted reuses the key8 predicate. With flag set its value goes straight to the
            // message test; with flag clear, true skips the message and false asks a second static
            // check over product and key11.
            Object[] args3 = ReflectionAccessor.packArgs(binding, key8);
            Method method3 = ReflectionAccessor.resolveMethod(-780124955367203551L, key);
            try {
              accepted = (Boolean) method3.invoke(null, args3);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (flag != 0) {
              break block14;
            }
            if (accepted) {
              break block13;
            }
          } catch (IllegalStateException e1) {
            try {
              throw unwrap(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw unwrap(e);
            }
          }
          try {
            Object[] args3 = ReflectionAccessor.packArgs(product, key11);
            Method method3 = ReflectionAccessor.resolveMethod(-758604580037996124L, key);
            Boolean result;
            try {
              result = (Boolean) method3.invoke(null, args3);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            accepted = result;
            break block14;
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw unwrap(e);
        }
        if (accepted) {
          // The message text comes from a binding method given product and the parts of key12, and
          // is shown in a MessageBox built with key13.
          Object[] args3 = ReflectionAccessor.packArgs((char) high12, product, mid12, low12);
          Method method3 = ReflectionAccessor.resolveMethod(-727636447424829695L, key);
          String message;
          try {
            message = (String) method3.invoke(binding, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          new MessageBox(message, key13).show();
        }
      }
      // Last step of the connection handling: the key4 call on consentDialog runs whether or not a
      // message was shown.
      Object[] args3 = ReflectionAccessor.packArgs(key4);
      Method method3 = ReflectionAccessor.resolveMethod(-779821119895063424L, key);
      try {
        method3.invoke(consentDialog, args3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Computes a boolean from binding through a chain: a value read with the split of key1 goes to a
   * static method, three functions are then applied in turn through the same resolved method, and
   * a final call given Boolean false produces the result. The functions map a ConnectionHandle to
   * a ComponentModel via binding, that model to an ActionCallback2, and that callback to a
   * boolean.
   */
  private static boolean resolveStateFlag(BindingSpec binding, long key) {
    try {
      long key1 = key ^ 0x1a0733d5b7e9L;
      Object[] args = ReflectionAccessor.packArgs((char) (int) (key1 >>> 48), (int) (key1 << 16 >>> 32),
          (int) (key1 << 48 >>> 48));
      Method method = ReflectionAccessor.resolveMethod(5610594322691170388L, key);
      Object result;
      try {
        result = method.invoke(binding, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccessor.packArgs(result);
      Method method1 = ReflectionAccessor.resolveMethod(5628840446875262571L, key);
      Object result1;
      try {
        result1 = method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each lambda builds its arguments from a fixed key of its own, not from the key passed to
      // this method.
      Object[] args2 = ReflectionAccessor.packArgs((Function<ConnectionHandle, ComponentModel>) handle -> {
        try {
          long lambdaKey = 121007929715013L;
          Object[] lambdaArgs = ReflectionAccessor.packArgs(handle, lambdaKey ^ 0x42ea835be226L);
          Method lambdaMethod = ReflectionAccessor.resolveMethod(7543105921514736079L, lambdaKey);
          try {
            return (ComponentModel) lambdaMethod.invoke(binding, lambdaArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The same constant and key resolve the same method for all three function steps, so each
      // step is applied to the object returned by the previous one.
      Method method2 = ReflectionAccessor.resolveMethod(5628892308366826980L, key);
      Object result2;
      try {
        result2 = method2.invoke(result1, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionAccessor.packArgs((Function<ComponentModel, ActionCallback2>) model -> {
        try {
          long lambdaKey = 92803832496472L;
          long lambdaKey2 = lambdaKey ^ 0x48f80163615eL;
          Object[] lambdaArgs = ReflectionAccessor.packArgs((char) (int) (lambdaKey2 >>> 48), (int) (lambdaKey2 << 16 >>> 32),
              (int) (lambdaKey2 << 48 >>> 48));
          Method lambdaMethod = ReflectionAccessor.resolveMethod(4623569047143331156L, lambdaKey);
          try {
            return (ActionCallback2) lambdaMethod.invoke(model, lambdaArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method3 = ReflectionAccessor.resolveMethod(5628892308366826980L, key);
      Object result3;
      try {
        result3 = method3.invoke(result2, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = ReflectionAccessor.packArgs((Function<ActionCallback2, Boolean>) callback -> {
        try {
          long lambdaKey = 33993040402548L;
          long lambdaKey2 = lambdaKey ^ 0x429e2cd021a1L;
          // When FeatureFlags.isToggled is false the callback's answer is inverted, so for example
          // true becomes false.
          boolean toggled = FeatureFlags.isToggled();
          boolean booleanValue;
          try {
            Object[] lambdaArgs = ReflectionAccessor.packArgs(lambdaKey2);
            Method lambdaMethod = ReflectionAccessor.resolveMethod(1803426334074078724L, lambdaKey);
            try {
              booleanValue = (Boolean) lambdaMethod.invoke(callback, lambdaArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (!toggled) {
              booleanValue = !booleanValue;
            }
          } catch (IllegalStateException e1) {
            throw unwrap(e1);
          }
          return booleanValue;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method4 = ReflectionAccessor.resolveMethod(5628892308366826980L, key);
      Object result4;
      try {
        result4 = method4.invoke(result3, args4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last call receives Boolean false; its result is cast to Boolean and unboxed into the
      // return value, so a null there would throw NullPointerException.
      Object[] args5 = ReflectionAccessor.packArgs(Boolean.valueOf(false));
      Method method5 = ReflectionAccessor.resolveMethod(5661405410498486550L, key);
      Object result5;
      try {
        result5 = method5.invoke(result4, args5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result5;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the result dialog from binding and a derived key, packs it, widens it to at least 670
   * while keeping the packed height, and makes it modal and fixed in size; for example a packed
   * 500 by 300 dialog becomes 670 by 300, while 800 by 300 stays unchanged.
   */
  private static ResultDialog createResultDialog(long key, BindingSpec binding) {
    ResultDialog dialog = new ResultDialog(binding, key ^ 0x5eac806aa76L);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Builds the modal ConsentDialog, sets its title from a table entry, and raises its preferred
   * size to at least 800 by 540 scaled pixels. Further sizing depends on FeatureFlags.isEnabled
   * and the key's sign.
   */
  @NotNull
  private static ConsentDialog createConsentDialog(long key, BindingSpec binding) {
    try {
      long key1 = key ^ 0x1467928a6213L;
      long key2 = key ^ 0x2e13c1e2df4eL;
      ConsentDialog dialog = new ConsentDialog(key1, binding);
      dialog.setModal(true);
      // The title comes from a static call given a table entry, key2 and an empty argument array.
      Object[] args = ReflectionAccessor.packArgs(decryptString(1927122210 + 5464, 1927122210 + 23807, (int) key), key2,
          new Object[0]);
      Method method = ReflectionAccessor.resolveMethod(-3501998676604278300L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.setTitle(title);
      // pack runs before the preferred size is read so the minimums apply to the laid-out size; at
      // scale 1 a preferred 700 by 600 becomes 800 by 600, and JBUI.scale raises both minimums on
      // scaled displays.
      dialog.pack();
      Dimension preferredSize = dialog.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      boolean enabled = FeatureFlags.isEnabled();
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      boolean flag = enabled;
      ConsentDialog result;
      int width;
      block1: {
        IllegalStateException e;
        try {
          result = dialog;
          // A negative key returns the dialog packed and titled but without the explicit size.
          if (key < 0L) {
            return result;
          }
          width = preferredSize.width;
          // With the flag set the dialog gets the raised size and a minimum window size of 800 by
          // 540 as a JBDimension, then is returned. With it clear the width goes to a static call
          // and the dialog keeps its packed size.
          if (!flag) {
            break block1;
          }
          result.setSize(width, preferredSize.height);
          dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
          result = dialog;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException e1) {
          try {
            throw unwrap(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          width = 0;
          break block1;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw unwrap(e);
      }
      Object[] args1 = ReflectionAccessor.packArgs(width);
      Method method1 = ReflectionAccessor.resolveMethod(-3679261709930027548L, key);
      try {
        method1.invoke(null, args1);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a title from a product name found through binding and a string-table format. The name
   * comes from a value chain whose last step receives a supplier of ApplicationInfoImpl's version
   * name. With the flag set, names longer than 25 chars are cut to 24 plus a suffix before
   * formatting.
   */
  @Nls
  @NotNull
  static String getProductTitle(long key, BindingSpec binding) {
    try {
      long key1 = key ^ 0x3adcfb8f11b4L;
      int high1 = (int) (key1 >>> 48);
      int mid1 = (int) (key1 << 16 >>> 32);
      int low1 = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x1214f0d6fb10L;
      // enabled is copied into flag and, with the key's sign, selects among the routes below.
      int enabled = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionAccessor.packArgs((char) high1, mid1, low1);
      Method method = ReflectionAccessor.resolveMethod(-1476629733758335479L, key);
      Object result;
      try {
        result = method.invoke(binding, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccessor.packArgs(result);
      Method method1 = ReflectionAccessor.resolveMethod(-1711218000331048906L, key);
      Object result1;
      try {
        result1 = method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps a ConnectionHandle to a String through a binding method, with the parts of a fixed
      // lambda key placed around the handle in the argument list.
      Object[] args2 = ReflectionAccessor.packArgs((Function<ConnectionHandle, String>) handle -> {
        try {
          long lambdaKey = 55700419258528L;
          long lambdaKey2 = lambdaKey ^ 0x170047d87901L;
          Object[] lambdaArgs = ReflectionAccessor.packArgs((char) (int) (lambdaKey2 >>> 48), handle,
              (int) (lambdaKey2 << 16 >>> 32), (int) (lambdaKey2 << 48 >>> 48));
          Method lambdaMethod = ReflectionAccessor.resolveMethod(3072514682055194692L, lambdaKey);
          try {
            return (String) lambdaMethod.invoke(binding, lambdaArgs);
          } catch (InvocationTargetException e5) {
            throw e5.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method2 = ReflectionAccessor.resolveMethod(-1711095862425764935L, key);
      Object result2;
      try {
        result2 = method2.invoke(result1, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The version name is read only when the supplier is invoked by the method it is passed to.
      Object[] args3 = ReflectionAccessor.packArgs((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
          .getVersionName());
      Method method3 = ReflectionAccessor.resolveMethod(-1680182685076773818L, key);
      Object result3;
      try {
        result3 = method3.invoke(result2, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String productName = (String) result3;
      int flag = enabled;
      String title;
      int count;
      block1: {
        block2: {
          int emptyOrSpaces;
          int limit;
          block3: {
            block4: {
              block5: {
                IllegalStateException e;
                IllegalStateException e1;
                block6: {
                  IllegalStateException e2;
                  block7: {
                    try {
                      // Routing: a key of zero or less decodes a table entry using the blank test
                      // and flag as id and seed and returns it. Flag clear skips the length check.
                      // Flag set with a non-blank name takes the truncation path, and a blank name
                      // with flag set uses a fixed entry.
                      emptyOrSpaces = StringUtil.isEmptyOrSpaces(productName) ? 1 : 0;
                      limit = flag;
                      if (key <= 0L) {
                        break block3;
                      }
                      if (limit == 0) {
                        break block4;
                      }
                      if (emptyOrSpaces == 0) {
                        break block5;
                      }
                    } catch (IllegalStateException e3) {
                      try {
                        throw unwrap(e3);
                      } catch (IllegalStateException e4) {
                        e2 = e4;
                        break block7;
                      }
                    }
                    String text;
                    int argCount;
                    block8: {
                      try {
                        try {
                          // Blank name with flag set: a fixed entry goes through the static
                          // formatter with no arguments; a non-null result is returned, otherwise
                          // the static call with 1 runs and null is returned.
                          text = decryptString(1139391510 - 13809, 1139391510 - 3654, (int) key);
                          if (key < 0L) {
                            return text;
                          }
                          argCount = 0;
                          if (flag == 0) {
                            break block8;
                          }
                        } catch (IllegalStateException e3) {
                          e2 = e3;
                          break block7;
                        }
                        Object[] args4 = ReflectionAccessor.packArgs(text, key2,
                            new Object[argCount]);
                        Method method4 = ReflectionAccessor.resolveMethod(-1497347072936309318L,
                            key);
                        try {
                          text = (String) method4.invoke(null, args4);
                        } catch (InvocationTargetException e3) {
                          throw e3.getTargetException();
                        }
                        if (text != null) {
                          return text;
                        }
                      } catch (IllegalStateException e3) {
                        e = e3;
                        break block6;
                      }
                      try {
                        argCount = 1;
                      } catch (IllegalStateException e3) {
                        e1 = e3;
                        throw unwrap(e1);
                      }
                    }
                    Object[] args4 = ReflectionAccessor.packArgs(argCount);
                    Method method4 = ReflectionAccessor.resolveMethod(-1680230853728763462L, key);
                    try {
                      method4.invoke(null, args4);
                      return text;
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  try {
                    throw unwrap(e2);
                  } catch (IllegalStateException e3) {
                    e = e3;
                  }
                }
                try {
                  throw unwrap(e);
                } catch (IllegalStateException e2) {
                  e1 = e2;
                }
                throw unwrap(e1);
              }
              try {
                // Flag set and a non-blank name: emptyOrSpaces is reused to hold the name's length
                // for the limit test below.
                title = productName;
                if (key < 0L || flag == 0) {
                  break block2;
                }
                emptyOrSpaces = title.length();
              } catch (IllegalStateException e) {
                throw unwrap(e);
              }
            }
            // 25 is the longest name kept whole: a 30-char name is cut to its first 24 chars plus
            // a table suffix, while a 25-char name stays as it is. With flag clear, emptyOrSpaces
            // still holds 0 or 1 here, so no cut happens.
            limit = 25;
          }
          IllegalStateException e;
          if (key > 0L) {
            if (emptyOrSpaces > limit) {
              productName = productName.substring(0, 24) + decryptString(1139391510 - 13808, -1139391510 - 13263, (int) key);
            }
            try {
              // The two variables are then reused as the id and seed of the format entry.
              emptyOrSpaces = 1139391510 - 13807;
              limit = 1139391510 + 17207;
            } catch (IllegalStateException e1) {
              e = e1;
              throw unwrap(e);
            }
          }
          try {
            // With flag set, the formatted title gets the possibly shortened name as its single
            // argument. With flag clear, the unformatted entry is returned after the static call
            // with 1.
            title = decryptString(emptyOrSpaces, limit, (int) key);
            if (key > 0L) {
              count = 1;
              if (flag != 0) {
                Object[] formatArgs = new Object[count];
                formatArgs[0] = productName;
                Object[] args5 = ReflectionAccessor.packArgs(title, key2, formatArgs);
                Method method4 = ReflectionAccessor.resolveMethod(-1497347072936309318L, key);
                try {
                  title = (String) method4.invoke(null, args5);
                  break block2;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              break block1;
            }
            return title;
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw unwrap(e);
        }
        // A null formatted title falls through to the static call with 2, and null is returned.
        try {
          if (title != null) {
            return title;
          }
          count = 2;
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
      Object[] args4 = ReflectionAccessor.packArgs(count);
      Method method4 = ReflectionAccessor.resolveMethod(-1680230853728763462L, key);
      try {
        method4.invoke(null, args4);
        return title;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-button message dialog over component and returns true only when the user's choice
   * equals the confirm label. All four texts come from the same static lookup with key1; only the
   * title receives an argument, the full product name from ApplicationNamesInfo. The buttons are
   * ordered with the other label first and the confirm label second.
   */
  private static boolean showConfirmDialog(long key, Component component) {
    try {
      long key1 = key ^ 0xdc320e59faL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] args = ReflectionAccessor.packArgs(decryptString(-2127528240 - -(char) -23046,
          -2127528240 - -(char) -12650, (int) key), key1, new Object[0]);
      Method method = ReflectionAccessor.resolveMethod(5319393334827003728L, key);
      String messageText;
      try {
        messageText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = messageText;
      Object[] args1 = ReflectionAccessor.packArgs(decryptString(-2127528240 - -(char) -23045,
          -2127528240 - -(char) -25637, (int) key), key1, new Object[]{fullProductName});
      Method method1 = ReflectionAccessor.resolveMethod(5319393334827003728L, key);
      String titleText;
      try {
        titleText = (String) method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title = titleText;
      Object[] args2 = ReflectionAccessor.packArgs(decryptString(-2127528240 - -(char) -23048,
          2127528240 - (char) -24031, (int) key), key1, new Object[0]);
      Method method2 = ReflectionAccessor.resolveMethod(5319393334827003728L, key);
      String confirmText;
      try {
        confirmText = (String) method2.invoke(null, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String confirmButton = confirmText;
      Object[] args3 = ReflectionAccessor.packArgs(decryptString(-2127528240 - -(char) -23047, 2127528240 - (char) -6406,
          (int) key), key1, new Object[0]);
      Method method3 = ReflectionAccessor.resolveMethod(5319393334827003728L, key);
      String otherButton;
      try {
        otherButton = (String) method3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on the confirm label, so any other returned value, null included, gives
      // false rather than an exception.
      return confirmButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{otherButton, confirmButton})
          .show(null, component));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks a DisplayMode by moving from a ConnectionHandle to a ComponentModel to an
   * ActionCallback2 and testing along the way; every result is a static DisplayMode field read
   * with get(null). The key is rebuilt from its three parts, for example high 1, mid 2 and low 3
   * give 0x0001000000020003L, and is then split again under other constants for the nested calls.
   */
  static DisplayMode resolveDisplayMode(BindingSpec binding, char high, int mid, int low) {
    try {
      // mid is shifted up and back down with >>> so its sign bits cannot reach the high part, and
      // low is cut to 16 bits the same way.
      long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
      long key1 = key ^ 0x6c2f652fae47L;
      int high1 = (int) (key1 >>> 48);
      int mid1 = (int) (key1 << 16 >>> 32);
      int low1 = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x77b904b8def8L;
      long key3 = key ^ 0x9afd0d569dbL;
      int high3 = (int) (key3 >>> 48);
      int mid3 = (int) (key3 << 16 >>> 32);
      int low3 = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x47c24f52759dL;
      int high4 = (int) (key4 >>> 48);
      int mid4 = (int) (key4 << 16 >>> 32);
      int low4 = (int) (key4 << 48 >>> 48);
      long key5 = key ^ 0x1ea83fd4f1c8L;
      int high5 = (int) (key5 >>> 48);
      int mid5 = (int) (key5 << 16 >>> 32);
      int low5 = (int) (key5 << 48 >>> 48);
      long key6 = key ^ 0x30c1277ac125L;
      int enabled = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] args = ReflectionAccessor.packArgs((char) high1, mid1, low1);
      Method method = ReflectionAccessor.resolveMethod(6085106260006320634L, key);
      ConnectionHandle product;
      int flag;
      try {
        product = (ConnectionHandle) method.invoke(binding, args);
        flag = enabled;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object resolved;
      InvocationTargetException e;
      block1: {
        try {
          resolved = product;
          if (mid <= 0) {
            break block1;
          }
          // A null ConnectionHandle returns the field resolved from 6295034143677206005L; with the
          // flag set, the same field is also returned when the model or the callback state is
          // null.
          if (resolved == null) {
            return (DisplayMode) ReflectionAccessor.resolveField(6295034143677206005L, key)
                .get(null);
          }
        } catch (IllegalStateException e1) {
          throw unwrap(e1);
        }
        Object[] args1 = ReflectionAccessor.packArgs(product, key2);
        Method method1 = ReflectionAccessor.resolveMethod(6084446167098930449L, key);
        try {
          resolved = method1.invoke(binding, args1);
        } catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
      }
      ComponentModel model;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        model = (ComponentModel) resolved;
      } catch (InvocationTargetException e1) {
        e = e1;
        throw e.getTargetException();
      }
      IllegalStateException e1;
      IllegalStateException e2;
      block2: {
        ComponentModel current;
        int marker;
        block3: {
          block4: {
            block5: {
              IllegalStateException e3;
              try {
                current = model;
                marker = flag;
                if (high < '\0') {
                  break block3;
                }
                // With flag clear the null check and the first model test are skipped, and the
                // model goes straight to the call that yields the ActionCallback2.
                if (marker == 0) {
                  break block4;
                }
                if (current != null) {
                  break block5;
                }
              } catch (IllegalStateException e4) {
                try {
                  throw unwrap(e4);
                } catch (IllegalStateException e5) {
                  e3 = e5;
                  throw unwrap(e3);
                }
              }
              try {
                return (DisplayMode) ReflectionAccessor.resolveField(6295034143677206005L,
                    key).get(null);
              } catch (IllegalStateException e4) {
                e3 = e4;
              }
              throw unwrap(e3);
            }
            current = model;
          }
          try {
            marker = flag;
          } catch (IllegalStateException e3) {
            e1 = e3;
            break block2;
          }
        }
        block6: {
          block7: {
            block8: {
              try {
                if (mid < 0) {
                  break block6;
                }
                if (marker == 0) {
                  break block7;
                }
                // First model test, flag set only: true returns the field from
                // 6294961204571829739L, false goes on to the state lookup.
                Object[] args1 = ReflectionAccessor.packArgs((char) high3, mid3, low3);
                Method method1 = ReflectionAccessor.resolveMethod(6116401495091616980L, key);
                ComponentModel target = current;
                boolean booleanValue;
                try {
                  booleanValue = (Boolean) method1.invoke(target, args1);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
                if (!booleanValue) {
                  break block8;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break block2;
              }
              try {
                return (DisplayMode) ReflectionAccessor.resolveField(6294961204571829739L,
                    key).get(null);
              } catch (IllegalStateException e3) {
                e2 = e3;
                throw unwrap(e2);
              }
            }
            current = model;
          }
          marker = (char) high4;
        }
        // This call normally receives the split of key4; with a negative mid, marker still holds
        // flag and is passed in place of the high part.
        Object[] args1 = ReflectionAccessor.packArgs((char) marker, mid4, low4);
        Method method1 = ReflectionAccessor.resolveMethod(6118483929390981527L, key);
        ComponentModel target = current;
        ActionCallback2 state;
        try {
          state = (ActionCallback2) method1.invoke(target, args1);
        } catch (InvocationTargetException e3) {
          throw e3.getTargetException();
        }
        IllegalStateException e3;
        IllegalStateException e4;
        block9: {
          ActionCallback2 currentState;
          int marker2;
          block10: {
            block11: {
              block12: {
                IllegalStateException e5;
                try {
                  currentState = state;
                  marker2 = flag;
                  if (high < '\0') {
                    break block10;
                  }
                  // Flag clear: the state is asked once with the split of key5, and that answer
                  // alone picks between the fields from 6292454605700516735L and
                  // 6295078131567420798L.
                  if (marker2 == 0) {
                    break block11;
                  }
                  if (currentState != null) {
                    break block12;
                  }
                } catch (IllegalStateException e6) {
                  try {
                    throw unwrap(e6);
                  } catch (IllegalStateException e7) {
                    e5 = e7;
                    throw unwrap(e5);
                  }
                }
                try {
                  return (DisplayMode) ReflectionAccessor.resolveField(6295034143677206005L,
                      key).get(null);
                } catch (IllegalStateException e6) {
                  e5 = e6;
                }
                throw unwrap(e5);
              }
              currentState = state;
            }
            try {
              marker2 = (char) high5;
            } catch (IllegalStateException e5) {
              e3 = e5;
              break block9;
            }
          }
          boolean booleanValue;
          block13: {
            block14: {
              try {
                Object[] args2 = ReflectionAccessor.packArgs((char) marker2, mid5, low5);
                Method method2 = ReflectionAccessor.resolveMethod(6086858115561526322L, key);
                ActionCallback2 targetState = currentState;
                try {
                  booleanValue = (Boolean) method2.invoke(targetState, args2);
                } catch (InvocationTargetException e5) {
                  throw e5.getTargetException();
                }
                // Flag set: true returns the field from 6295173887775268162L; false asks the state
                // a second question with key6, and that answer picks between the same two final
                // fields.
                if (flag == 0) {
                  break block13;
                }
                if (!booleanValue) {
                  break block14;
                }
              } catch (IllegalStateException e5) {
                e3 = e5;
                break block9;
              }
              try {
                return (DisplayMode) ReflectionAccessor.resolveField(6295173887775268162L,
                    key).get(null);
              } catch (IllegalStateException e5) {
                e4 = e5;
                throw unwrap(e4);
              }
            }
            Object[] args2 = ReflectionAccessor.packArgs(key6);
            Method method2 = ReflectionAccessor.resolveMethod(6086795913137587197L, key);
            try {
              booleanValue = (Boolean) method2.invoke(state, args2);
            } catch (InvocationTargetException e5) {
              throw e5.getTargetException();
            }
          }
          try {
            if (booleanValue) {
              return (DisplayMode) ReflectionAccessor.resolveField(6292454605700516735L, key)
                  .get(null);
            }
          } catch (IllegalStateException e5) {
            throw unwrap(e5);
          }
          return (DisplayMode) ReflectionAccessor.resolveField(6295078131567420798L, key)
              .get(null);
        }
        try {
          throw unwrap(e3);
        } catch (IllegalStateException e5) {
          e4 = e5;
        }
        throw unwrap(e4);
      }
      try {
        throw unwrap(e1);
      } catch (IllegalStateException e3) {
        e2 = e3;
      }
      throw unwrap(e2);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gathers three booleans and forwards them with key6 to an object from a static call. active
   * comes from a settings object obtained from binding, hasProduct is true when the
   * ConnectionHandle lookup on binding is non-null, and available is a holder's answer to a
   * no-argument query. The key is rebuilt from high, mid and low as in resolveDisplayMode.
   */
  static void reportState(char high, BindingSpec binding, int mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
      long key1 = key ^ 0x6aad32f2667bL;
      long key2 = key ^ 0x7244d75ded3eL;
      long key3 = key ^ 0x604cca3d1ad4L;
      int high3 = (int) (key3 >>> 48);
      int mid3 = (int) (key3 << 16 >>> 32);
      int low3 = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x167ad53bdb66L;
      long key5 = key ^ 0x423a42657f4eL;
      long key6 = key ^ 0x5a5827872a7bL;
      boolean enabled = FeatureFlags.isEnabled();
      Object[] args = ReflectionAccessor.packArgs(key1);
      Method method = ReflectionAccessor.resolveMethod(-2241146615971496154L, key);
      Object settings;
      try {
        settings = method.invoke(binding, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccessor.packArgs(key2);
      Method method1 = ReflectionAccessor.resolveMethod(-2272774289005591740L, key);
      boolean active;
      boolean flag;
      try {
        active = (Boolean) method1.invoke(settings, args1);
        flag = enabled;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean hasProduct;
      try {
        Object[] args2 = ReflectionAccessor.packArgs((char) high3, mid3, low3);
        Method method2 = ReflectionAccessor.resolveMethod(-2242318155445957271L, key);
        try {
          // Only presence matters: the handle is cast, compared with null and then dropped.
          hasProduct = (ConnectionHandle) method2.invoke(binding, args2) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      boolean value;
      try {
        Object[] args2 = ReflectionAccessor.packArgs(key4);
        Method method2 = ReflectionAccessor.resolveMethod(-2235975018834011103L, key);
        Object holder;
        try {
          holder = method2.invoke(binding, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = ReflectionAccessor.emptyArgs();
        Method method3 = ReflectionAccessor.resolveMethod(-2275097493795097319L, key);
        try {
          value = (Boolean) method3.invoke(holder, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The holder's answer is inverted when FeatureFlags.isEnabled is true, so for example true
        // is reported as false.
        if (flag) {
          value = !value;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      boolean available = value;
      Object[] args2 = ReflectionAccessor.packArgs(key5);
      Method method2 = ReflectionAccessor.resolveMethod(-2262100781964821024L, key);
      Object target;
      try {
        target = method2.invoke(null, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order for the final call is active, hasProduct, key6, available.
      Object[] args3 = ReflectionAccessor.packArgs(active, hasProduct, key6, available);
      Method method3 = ReflectionAccessor.resolveMethod(-2031658854263334273L, key);
      try {
        method3.invoke(target, args3);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards key5, the settings' active flag and a computed mode to an object returned by a static
   * call. The mode comes from a static method given binding and the split of key4, the same
   * argument shape as resolveDisplayMode. Unlike reportState, the key arrives whole instead of in
   * parts.
   */
  static void reportDisplayMode(BindingSpec binding, long key) {
    try {
      long key1 = key ^ 0x6c293272b127L;
      long key2 = key ^ 0x74c0d7dd3a62L;
      long key3 = key ^ 0x44be42e5a812L;
      long key4 = key ^ 0xae7af9263cfL;
      int high4 = (int) (key4 >>> 48);
      int mid4 = (int) (key4 << 16 >>> 32);
      int low4 = (int) (key4 << 48 >>> 48);
      long key5 = key ^ 0x26ed51b30475L;
      Object[] args = ReflectionAccessor.packArgs(key1);
      Method method = ReflectionAccessor.resolveMethod(4015486296007108730L, key);
      Object settings;
      try {
        settings = method.invoke(binding, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccessor.packArgs(key2);
      Method method1 = ReflectionAccessor.resolveMethod(3974845960519848984L, key);
      boolean booleanValue;
      try {
        booleanValue = (Boolean) method1.invoke(settings, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean active = booleanValue;
      Object[] args2 = ReflectionAccessor.packArgs(key3);
      Method method2 = ReflectionAccessor.resolveMethod(4019288768167717564L, key);
      Object target;
      try {
        target = method2.invoke(null, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionAccessor.packArgs(binding, (char) high4, mid4, low4);
      Method method3 = ReflectionAccessor.resolveMethod(3791345812256195602L, key);
      Object mode;
      try {
        mode = method3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = ReflectionAccessor.packArgs(key5, active, mode);
      Method method4 = ReflectionAccessor.resolveMethod(3791570095952664250L, key);
      try {
        method4.invoke(target, args4);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: it throws an IllegalStateException whose message is a table entry
   * formatted with two arguments, a fixed first entry and a second chosen by code. Codes 1 and 2
   * share one second entry and any other code gets another; with FeatureFlags.isToggled true the
   * second argument stays null.
   */
  private static void throwInvalidState(int code) {
    // The key is fixed, so every call decodes the same table slots.
    long key = 127236240233534L;
    boolean toggled = FeatureFlags.isToggled();
    String format;
    Object[] formatArgs;
    block1: {
      IllegalStateException e;
      block2: {
        IllegalStateException e1;
        block3: {
          try {
            format = decryptString(2129101080 - (char) -14178, 2129101080 - (char) -27124, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decryptString(2129101080 - (char) -14179, -2129101080 - -(char) -11575, (int) key);
            if (toggled) {
              break block1;
            }
            switch (code) {
              case 1:
              case 2:
                break block2;
              default:
                break;
            }
          } catch (IllegalStateException e2) {
            try {
              throw unwrap(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break block3;
            }
          }
          try {
            try {
              formatArgs[1] = decryptString(2129101080 - (char) -14176, 2129101080 - (char) -7173, (int) key);
              if (toggled) {
                break block2;
              }
              break block1;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          throw unwrap(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw unwrap(e);
        }
      }
      try {
        formatArgs[1] = decryptString(2129101080 - (char) -14177, 2129101080 - (char) -31505, (int) key);
        break block1;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw unwrap(e);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so every throw unwrap(e) in this class rethrows the original
   * exception object.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Decrypts a string table entry on first use and caches it.
  private static String decryptString(int id, int seed, int key) {
    // The id, key and a fixed constant are XORed and cut to 16 bits to pick the slot; for example
    // a combined value of 0x10005 keeps only 0x0005, slot 5.
    int slot = (id ^ key ^ 0x6c4c) & 0xffff;
    // Decoding happens once per slot, and later calls return the cached interned string, so the
    // seed passed by a later call has no effect on an already cached slot.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects an offset from a fixed table of 256 cases,
      // with the default covering 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 187; break;
        case 1: shift = 211; break;
        case 2: shift = 20; break;
        case 3: shift = 64; break;
        case 4: shift = 60; break;
        case 5: shift = 170; break;
        case 6: shift = 16; break;
        case 7: shift = 143; break;
        case 8: shift = 139; break;
        case 9: shift = 122; break;
        case 10: shift = 213; break;
        case 11: shift = 38; break;
        case 12: shift = 164; break;
        case 13: shift = 222; break;
        case 14: shift = 218; break;
        case 15: shift = 37; break;
        case 16: shift = 103; break;
        case 17: shift = 92; break;
        case 18: shift = 251; break;
        case 19: shift = 102; break;
        case 20: shift = 110; break;
        case 21: shift = 217; break;
        case 22: shift = 129; break;
        case 23: shift = 0; break;
        case 24: shift = 177; break;
        case 25: shift = 192; break;
        case 26: shift = 72; break;
        case 27: shift = 178; break;
        case 28: shift = 22; break;
        case 29: shift = 107; break;
        case 30: shift = 220; break;
        case 31: shift = 23; break;
        case 32: shift = 40; break;
        case 33: shift = 85; break;
        case 34: shift = 240; break;
        case 35: shift = 76; break;
        case 36: shift = 88; break;
        case 37: shift = 51; break;
        case 38: shift = 101; break;
        case 39: shift = 142; break;
        case 40: shift = 196; break;
        case 41: shift = 174; break;
        case 42: shift = 132; break;
        case 43: shift = 71; break;
        case 44: shift = 67; break;
        case 45: shift = 204; break;
        case 46: shift = 141; break;
        case 47: shift = 181; break;
        case 48: shift = 116; break;
        case 49: shift = 13; break;
        case 50: shift = 75; break;
        case 51: shift = 90; break;
        case 52: shift = 96; break;
        case 53: shift = 128; break;
        case 54: shift = 246; break;
        case 55: shift = 180; break;
        case 56: shift = 49; break;
        case 57: shift = 112; break;
        case 58: shift = 216; break;
        case 59: shift = 120; break;
        case 60: shift = 232; break;
        case 61: shift = 8; break;
        case 62: shift = 176; break;
        case 63: shift = 59; break;
        case 64: shift = 195; break;
        case 65: shift = 124; break;
        case 66: shift = 235; break;
        case 67: shift = 10; break;
        case 68: shift = 144; break;
        case 69: shift = 173; break;
        case 70: shift = 230; break;
        case 71: shift = 183; break;
        case 72: shift = 127; break;
        case 73: shift = 212; break;
        case 74: shift = 233; break;
        case 75: shift = 190; break;
        case 76: shift = 236; break;
        case 77: shift = 163; break;
        case 78: shift = 25; break;
        case 79: shift = 83; break;
        case 80: shift = 104; break;
        case 81: shift = 225; break;
        case 82: shift = 28; break;
        case 83: shift = 229; break;
        case 84: shift = 89; break;
        case 85: shift = 77; break;
        case 86: shift = 21; break;
        case 87: shift = 7; break;
        case 88: shift = 45; break;
        case 89: shift = 74; break;
        case 90: shift = 35; break;
        case 91: shift = 201; break;
        case 92: shift = 12; break;
        case 93: shift = 231; break;
        case 94: shift = 39; break;
        case 95: shift = 253; break;
        case 96: shift = 47; break;
        case 97: shift = 63; break;
        case 98: shift = 237; break;
        case 99: shift = 238; break;
        case 100: shift = 41; break;
        case 101: shift = 157; break;
        case 102: shift = 167; break;
        case 103: shift = 42; break;
        case 104: shift = 36; break;
        case 105: shift = 186; break;
        case 106: shift = 221; break;
        case 107: shift = 202; break;
        case 108: shift = 224; break;
        case 109: shift = 227; break;
        case 110: shift = 185; break;
        case 111: shift = 194; break;
        case 112: shift = 106; break;
        case 113: shift = 26; break;
        case 114: shift = 153; break;
        case 115: shift = 113; break;
        case 116: shift = 209; break;
        case 117: shift = 3; break;
        case 118: shift = 161; break;
        case 119: shift = 168; break;
        case 120: shift = 219; break;
        case 121: shift = 69; break;
        case 122: shift = 65; break;
        case 123: shift = 117; break;
        case 124: shift = 205; break;
        case 125: shift = 159; break;
        case 126: shift = 53; break;
        case 127: shift = 131; break;
        case 128: shift = 214; break;
        case 129: shift = 93; break;
        case 130: shift = 73; break;
        case 131: shift = 6; break;
        case 132: shift = 172; break;
        case 133: shift = 154; break;
        case 134: shift = 169; break;
        case 135: shift = 193; break;
        case 136: shift = 94; break;
        case 137: shift = 199; break;
        case 138: shift = 108; break;
        case 139: shift = 19; break;
        case 140: shift = 191; break;
        case 141: shift = 166; break;
        case 142: shift = 188; break;
        case 143: shift = 99; break;
        case 144: shift = 247; break;
        case 145: shift = 24; break;
        case 146: shift = 33; break;
        case 147: shift = 50; break;
        case 148: shift = 68; break;
        case 149: shift = 5; break;
        case 150: shift = 86; break;
        case 151: shift = 158; break;
        case 152: shift = 4; break;
        case 153: shift = 1; break;
        case 154: shift = 125; break;
        case 155: shift = 239; break;
        case 156: shift = 56; break;
        case 157: shift = 197; break;
        case 158: shift = 243; break;
        case 159: shift = 136; break;
        case 160: shift = 61; break;
        case 161: shift = 152; break;
        case 162: shift = 148; break;
        case 163: shift = 18; break;
        case 164: shift = 91; break;
        case 165: shift = 43; break;
        case 166: shift = 160; break;
        case 167: shift = 121; break;
        case 168: shift = 234; break;
        case 169: shift = 52; break;
        case 170: shift = 175; break;
        case 171: shift = 155; break;
        case 172: shift = 84; break;
        case 173: shift = 9; break;
        case 174: shift = 254; break;
        case 175: shift = 111; break;
        case 176: shift = 207; break;
        case 177: shift = 189; break;
        case 178: shift = 123; break;
        case 179: shift = 34; break;
        case 180: shift = 255; break;
        case 181: shift = 66; break;
        case 182: shift = 80; break;
        case 183: shift = 184; break;
        case 184: shift = 135; break;
        case 185: shift = 54; break;
        case 186: shift = 31; break;
        case 187: shift = 44; break;
        case 188: shift = 165; break;
        case 189: shift = 252; break;
        case 190: shift = 46; break;
        case 191: shift = 78; break;
        case 192: shift = 140; break;
        case 193: shift = 32; break;
        case 194: shift = 182; break;
        case 195: shift = 147; break;
        case 196: shift = 130; break;
        case 197: shift = 150; break;
        case 198: shift = 109; break;
        case 199: shift = 14; break;
        case 200: shift = 87; break;
        case 201: shift = 57; break;
        case 202: shift = 100; break;
        case 203: shift = 249; break;
        case 204: shift = 138; break;
        case 205: shift = 208; break;
        case 206: shift = 241; break;
        case 207: shift = 79; break;
        case 208: shift = 115; break;
        case 209: shift = 244; break;
        case 210: shift = 162; break;
        case 211: shift = 134; break;
        case 212: shift = 203; break;
        case 213: shift = 30; break;
        case 214: shift = 126; break;
        case 215: shift = 29; break;
        case 216: shift = 151; break;
        case 217: shift = 11; break;
        case 218: shift = 95; break;
        case 219: shift = 215; break;
        case 220: shift = 15; break;
        case 221: shift = 198; break;
        case 222: shift = 149; break;
        case 223: shift = 245; break;
        case 224: shift = 27; break;
        case 225: shift = 17; break;
        case 226: shift = 97; break;
        case 227: shift = 105; break;
        case 228: shift = 118; break;
        case 229: shift = 145; break;
        case 230: shift = 146; break;
        case 231: shift = 242; break;
        case 232: shift = 119; break;
        case 233: shift = 58; break;
        case 234: shift = 250; break;
        case 235: shift = 248; break;
        case 236: shift = 62; break;
        case 237: shift = 200; break;
        case 238: shift = 114; break;
        case 239: shift = 223; break;
        case 240: shift = 133; break;
        case 241: shift = 226; break;
        case 242: shift = 228; break;
        case 243: shift = 210; break;
        case 244: shift = 171; break;
        case 245: shift = 55; break;
        case 246: shift = 70; break;
        case 247: shift = 179; break;
        case 248: shift = 81; break;
        case 249: shift = 156; break;
        case 250: shift = 48; break;
        case 251: shift = 2; break;
        case 252: shift = 206; break;
        case 253: shift = 82; break;
        case 254: shift = 98; break;
        default: shift = 137; break;
      }
      int offset = shift;
      int mixed;
      // Two starting keys come from seed ^ key: its low byte and its second byte, each reduced by
      // the offset modulo 256. For example with seed ^ key ending in 0x1234 and offset 20, evenKey
      // is 0x34 - 20 = 32 and oddKey is 0x12 - 20 = -2, corrected to 254.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each char its key is rotated right
      // by 3 within 8 bits and XORed with that char, so each output char depends on the earlier
      // chars of the same parity. For example a key of 1 rotates to 32 before the XOR.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          // chars[index] here already holds the value just written, so the key chain follows the
          // decoded text rather than the encoded input.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The cast to the type parameter is unchecked and erased, so any Throwable, checked ones
   * included, is rethrown as it is. The RuntimeException return type is never produced; it lets
   * callers write throw sneakyThrow(...) so the compiler treats the branch as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
