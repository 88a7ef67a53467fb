/*
 * Receives plugin load and unload events and moves each plugin's ids through a short chain of
 * calls. Each listener method checks its descriptor, turns the plugin id into an ids value through
 * a reflective call, and passes it to w. w looks up a long value and forwards the ids to the
 * five-argument f. That f may schedule the no-argument f as a Runnable, which copies and clears a
 * pending set and gives the copy to the four-argument f. Every call goes through a Method returned
 * by k5.d with a 64-bit key, and instance state is read through k5.c, so the key parts passed
 * between methods must arrive exactly as each caller splits them.
 */
package com.intellij.ide.w.e;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Listens for dynamically loaded and unloaded plugins.
 */
public class wZ implements DynamicPluginListener {
  /**
   * Starts as a new AtomicBoolean holding false. The methods below never use this field, w or f by
   * name; they read instance state through k5.c with a key, so which field a call touches is set
   * by that key.
   */
  private final AtomicBoolean C;
  /**
   * Starts as a new AtomicBoolean holding false, set in the constructor alongside C.
   */
  private final AtomicBoolean w;
  /**
   * Holds the Set returned by the constructor's reflective static call, which is given a new empty
   * HashSet.
   */
  private final Set<PluginId> f;
  /**
   * The enclosing instance, passed as the constructor's last argument.
   */
  final M this$0;
  /**
   * Filled once by the static initializer with five entries; a(int, int, int) reads entries from
   * it by slot.
   */
  private static final String[] a;
  /**
   * A null slot means that entry has not been looked up yet; a(int, int, int) fills a slot on
   * first use and returns the stored string after that.
   */
  private static final String[] b;

  // Decodes the encoded string table into a; b caches decoded lookups
  static {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    // Gives the length of the first chunk. Each later length is the char found right after the
    // chunk just read, and the pos++ before each substring steps past that length char.
    char chunkLength = '>';
    int pos = -1;
    outer: while (true) {
      // The first run over the data uses key 73 and pass -1. When that run ends, the data, first
      // length and position are reset and key 15 with pass 0 is used for the second run.
      int key = 73;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int decoding;
        // Either branch leads to XORing the char at index 0 first. The longer path only adds a
        // length check, which passes while index is below the chunk length.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyAlias = keyCopy;
            limit = limitCopy;
            // Once index reaches the chunk length, every char in the buffer has been XORed, and
            // the buffer becomes one table entry.
            if (limitCopy <= index) {
              // Interning makes equal decoded entries share one String instance.
              String text = new String(buffer).intern();
              int limitAlias = limit;
              // currentPass is -1 during the first run and so takes the default branch. It is 0
              // during the second run, whose end publishes the table.
              switch (currentPass) {
                case 0:
                  decoded[count++] = text;
                  // Moves pos past the chunk. If data remains, the char at pos is the next chunk's
                  // length; otherwise this run is finished.
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  // Only the end of the second run gets here: the collected entries become a, a
                  // fresh five-slot cache becomes b, and break outer ends the initializer.
                  a = decoded;
                  b = new String[5];
                  break outer;
                default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue outer;
                  }
                  // The first run's end switches to the second data string. The switch then falls
                  // through to key 15 and pass 0, and the next chunk is read from position 0.
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\f';
                  pos = -1;
                  break;
              }
              key = 15;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mixKey = keyCopy;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] targetCopy = target;
            int targetIndexCopy = targetIndex;
            int mixKeyCopy = mixKey;
            char original = target[targetIndex];
            int salt;
            // The salt repeats with period 7, so chars at index 0, 7 and 14 all use 124.
            switch (index % 7) {
              case 0: salt = 124; break;
              case 1: salt = 32; break;
              case 2: salt = 57; break;
              case 3: salt = 80; break;
              case 4: salt = 35; break;
              case 5: salt = 114; break;
              default: salt = 96; break;
            }
            // Each char is XORed with the pass key combined with the salt. For example, key 73 at
            // index 1 uses 73 ^ 32 = 105.
            targetCopy[targetIndexCopy] = (char) (original ^ (mixKeyCopy ^ salt));
            index++;
            // keyCopy is 73 or 15 and never zero, so after each char control returns to the length
            // check rather than reaching the reassignments below.
            if (keyCopy != 0) {
              decoding = 1;
              break;
            }
            mixKey = keyCopy;
            target = buffer;
            targetIndex = keyCopy;
          }
        }
      }
    }
  }

  /**
   * The three key parts arrive split as a caller's high 32 bits, middle 16 bits and low 16 bits.
   * For example, keyHigh 1, keyMid 2 and keyLow 3 give 0x0000000100020003. The short is masked
   * with << 48 >>> 48, so a negative keyLow such as -1 contributes 0xFFFF rather than
   * sign-extending into the upper bits.
   */
  protected wZ(int keyHigh, char keyMid, short keyLow, M outer) {
    try {
      // Packs the key parts into one long
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // this$0 and both flags are set before the reflective call, so they already hold values if
      // that call fails.
      this$0 = outer;
      C = new AtomicBoolean(false);
      w = new AtomicBoolean(false);
      // The new empty HashSet is packed as the only argument for the static call below; whatever
      // Set it returns is kept in f.
      Object[] args = k5.a(new HashSet());
      Method method = k5.d(2799957918275423070L, key);
      Set set;
      try {
        // A null target means the Method is invoked as a static method.
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrows the exception the invoked method raised, so callers see the original cause
        // instead of the reflective wrapper.
        throw e.getTargetException();
      }
      f = set;
    } catch (Throwable undeclared$) {
      // Passes any Throwable, including checked ones, to the caller unchanged, although the
      // constructor declares none.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Takes a fixed key, splits a derived key into three parts and passes them to w together with
   * the ids for this plugin. The argument order (int, char, ids, short) matches w's parameter
   * list.
   */
  public void pluginLoaded(@NotNull final IdeaPluginDescriptor pluginDescriptor) {
    try {
      // The XOR below derives the key for w from this fixed key. w then rebuilds the same 64-bit
      // value from the parts, because the split and the packing reverse each other.
      long key = 109094951110244L;
      long callKey = key ^ 0x4d491e9fb851L;
      // The split takes the high 32 bits, then bits 16 to 31, then bits 0 to 15. For example,
      // 0x00001234ABCD5678 gives 0x1234, 0xABCD and 0x5678; a low part of 0x8000 or more becomes a
      // negative short.
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      try {
        // Despite the @NotNull annotation, null is still checked at run time. The reflective call
        // receives 0 here, while pluginUnloaded passes 1.
        if (pluginDescriptor == null) {
          Object[] args = k5.a(0);
          Method method = k5.d(-4202159060726263642L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The plugin id goes to a static reflective call, and that call's result is passed on as the
      // ids argument to w.
      Object[] args = k5.a(pluginDescriptor.getPluginId());
      Method method = k5.d(-4058878564023048133L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = k5.a(callHigh, (char) callMid, pluginIds, (short) callLow);
      Method callMethod = k5.d(-4202862567248796745L, key);
      try {
        // Invoked on this, because the target is an instance method of this class.
        callMethod.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Follows the same steps as pluginLoaded, with its own fixed key and lookup keys and 1 as the
   * argument in the null case. The reloadable flag does not affect anything here.
   */
  public void pluginUnloaded(@NotNull final IdeaPluginDescriptor pluginDescriptor, final boolean reloadable) {
    try {
      long key = 40908292630910L;
      long callKey = key ^ 0xb450f11574bL;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      try {
        // The null case passes 1, so the null report can tell this method's argument apart from
        // pluginLoaded's.
        if (pluginDescriptor == null) {
          Object[] args = k5.a(1);
          Method method = k5.d(3077269804214009788L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The ids for the unloaded plugin are built the same way as on load, so both events feed the
      // same chain through w.
      Object[] args = k5.a(pluginDescriptor.getPluginId());
      Method method = k5.d(2932319993519114017L, key);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = k5.a(callHigh, (char) callMid, pluginIds, (short) callLow);
      Method callMethod = k5.d(3077692266334620845L, key);
      try {
        callMethod.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Rebuilds the 64-bit key from its parts and derives the key for the next call. It then asks an
   * instance-held object for a long value for these ids. It passes the ids, that value and the
   * split parts on in the order f(Set, int, long, char, short) takes.
   */
  void w(int keyHigh, char keyMid, Set pluginIds, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long callKey = key ^ 0x57e3a3daae79L;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      // The object read through k5.c for this instance is the target of the call that produces the
      // long.
      Object target = k5.c(9078538612837484320L, key).get(this);
      Object[] args = k5.a(pluginIds);
      Method method = k5.d(9079217563292238980L, key);
      long result;
      try {
        // The call's Long result is unboxed into the long that the five-argument f receives as
        // delay.
        result = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = k5.a(pluginIds, callHigh, result, (char) callMid, (short) callLow);
      Method callMethod = k5.d(9221904384702152641L, key);
      try {
        callMethod.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Decides whether to schedule the no-argument f. A first call with the ids and a second call
   * with true, each on an object read from this instance, return Booleans. Only a false result
   * from the final call passes delay and the Runnable this::f to a static scheduling call. For
   * example, if the first call returns false, the method returns without scheduling.
   */
  void f(Set pluginIds, int keyHigh, long delay, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Derived from the same key and passed with delay to the static call, alongside the
      // Runnable.
      long scheduleKey = key ^ 0x168814972a37L;
      // Whether M.f_18() returns null picks between the two paths through the check block below.
      int[] guard = M.f_18();
      boolean flag;
      check: {
        IllegalArgumentException error;
        try {
          Object target = k5.c(-3205038959499896060L, key).get(this);
          Object[] args = k5.a(pluginIds);
          Method method = k5.d(-3205132549091974681L, key);
          try {
            flag = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          // With a null guard, the first call's result decides on its own: false then leads to
          // scheduling, and the call given true is skipped.
          if (guard == null) {
            break check;
          }
          // With a non-null guard, a false first result ends the method here without scheduling.
          if (!flag) {
            return;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw a(caught);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          Object target = k5.c(-3204882889915909961L, key).get(this);
          // Only a false result from this call given true leads to scheduling, so a true result
          // leaves the Runnable unscheduled.
          Object[] args = k5.a(true);
          Method method = k5.d(-3321006281773074177L, key);
          try {
            flag = (Boolean) method.invoke(target, args);
            break check;
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw a(error);
      }
      try {
        if (!flag) {
          // this::f with no arguments as a Runnable binds to the private no-argument f, which
          // later drains the pending ids.
          Object[] args = k5.a(delay, scheduleKey, (Runnable) this::f);
          Method method = k5.d(-3346774944429794693L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Handles one snapshot of ids. A first call on the set may end the method early. A call given
   * true on an instance-held object returns the previous state, and a call given false resets it
   * after the work. In between, a check call may lead to a call on the enclosing instance's object
   * with the ids. Depending on the outcome and on the signs of the key parts, the ids may be sent
   * back through the method whose parameters match w's.
   */
  private void f(int keyHigh, char keyMid, short keyLow, Set pluginIds) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x2f43352b68c4L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      // Used only as the first argument of the call on the enclosing instance's object with the
      // ids.
      long reloadKey = key ^ 0x7bf7ade3f4ecL;
      // The parts of this key go to the re-call whose parameter order (int, char, Set, short)
      // matches w.
      long retryKey = key ^ 0x7c3c27326e69L;
      int retryHigh = (int) (retryKey >>> 32);
      int retryMid = (int) (retryKey << 32 >>> 48);
      int retryLow = (int) (retryKey << 48 >>> 48);
      int[] guard = M.f_18();
      boolean result;
      try {
        Object[] args = k5.d();
        Method method = k5.d(1265656486480332386L, key);
        try {
          // The Method is invoked on pluginIds itself with no further inputs.
          result = (Boolean) method.invoke(pluginIds, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-null guard, a true result ends the method at once, and a false one carries
        // over as retry = false.
        if (guard != null) {
          if (result) {
            return;
          }
          result = false;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // retry records whether the ids should be re-sent at the end. It starts from the first
      // call's result and is overwritten by the later steps.
      boolean retry = result;
      guarded: {
        try {
          boolean wasRunning;
          running: {
            IllegalArgumentException error;
            alreadyRunning: {
              try {
                Object state = k5.c(1411032890323075486L, key).get(this);
                // Returns the previous state before applying true. A true result sends control to
                // alreadyRunning, which sets retry to true without doing any work.
                Object[] args = k5.a(true);
                Method method = k5.d(1295138653537564911L, key);
                try {
                  wasRunning = (Boolean) method.invoke(state, args);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                // With a null guard, the call's result becomes retry directly, and the check and
                // reload steps are skipped.
                if (guard == null) {
                  break running;
                }
                if (wasRunning) {
                  break alreadyRunning;
                }
              } catch (IllegalArgumentException caught) {
                throw a(caught);
              }
              afterUnlock: {
                unlock: {
                  try {
                    boolean checkResult;
                    checked: {
                      IllegalArgumentException checkError;
                      skipReload: {
                        nonPositive: {
                          M owner;
                          reload: {
                            IllegalArgumentException reloadError;
                            outerFailure: {
                              IllegalArgumentException ownerError;
                              middleFailure: {
                                IllegalArgumentException callError;
                                try {
                                  // The check is a static call given the three check parts, and
                                  // its Boolean result decides whether the reload step is
                                  // attempted.
                                  Object[] args = k5.a(checkHigh, (char) checkMid, (short) checkLow);
                                  Method method = k5.d(1401798937697650299L, key);
                                  try {
                                    checkResult = (Boolean) method.invoke(null,
                                            args);
                                  } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                  }
                                  // With a null guard, the check result alone becomes retry.
                                  if (guard == null) {
                                    break checked;
                                  }
                                  try {
                                    // A false check takes the skipReload path, which sets
                                    // checkResult, and therefore retry, to true.
                                    if (checkResult) {
                                      try {
                                        // The enclosing-instance object read through k5.c is the
                                        // target of the later call that takes the ids.
                                        owner = (M) k5.c(1410769043986245961L, key).get(this);
                                        // A negative keyHigh skips the state comparison and the
                                        // reload.
                                        if (keyHigh >= 0) {
                                          if (guard != null) {
                                            try {
                                              Object state = k5.c(1292565862843103166L, key).get(owner);
                                              Object[] stateArgs = k5.d();
                                              Method stateMethod = k5.d(1271269399262136609L, key);
                                              Object current;
                                              try {
                                                current = (Object) stateMethod.invoke(state, stateArgs);
                                              } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                              }
                                              // The comparison is by reference: reload proceeds
                                              // only when the current state is the same object as
                                              // the static value, and any other value skips the
                                              // reload.
                                              if (current != (fa) k5.c(1294704043723172691L, key)
                                                      .get(null)) {
                                                break skipReload;
                                              }
                                              owner = (M) k5.c(1410769043986245961L, key).get(this);
                                            } catch (IllegalArgumentException caught) {
                                              reloadError = caught;
                                              break outerFailure;
                                            }
                                          }
                                          break reload;
                                        }
                                        break nonPositive;
                                      } catch (IllegalArgumentException caught) {
                                        ownerError = caught;
                                        break middleFailure;
                                      }
                                    }
                                    break skipReload;
                                  } catch (IllegalArgumentException caught) {
                                    callError = caught;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  try {
                                    throw a(caught);
                                  } catch (IllegalArgumentException rethrown) {
                                    callError = rethrown;
                                  }
                                }
                                try {
                                  throw a(callError);
                                } catch (IllegalArgumentException caught) {
                                  ownerError = caught;
                                }
                              }
                              try {
                                throw a(ownerError);
                              } catch (IllegalArgumentException caught) {
                                reloadError = caught;
                              }
                            }
                            throw a(reloadError);
                          }
                          try {
                            // The call on the owner receives the derived reload key and the same
                            // ids snapshot.
                            Object[] args = k5.a(reloadKey, pluginIds);
                            Method method = k5.d(1410911545359807985L, key);
                            M target = owner;
                            try {
                              method.invoke(target, args);
                            } catch (InvocationTargetException caught) {
                              throw caught.getTargetException();
                            }
                          } catch (IllegalArgumentException caught) {
                            checkError = caught;
                            throw a(checkError);
                          }
                        }
                        try {
                          // For a keyHigh of zero or below, control jumps past the reset below.
                          if (keyHigh <= 0) {
                            break afterUnlock;
                          }
                          // With a non-null guard, control leaves the unlock block and goes
                          // straight to the reset that follows it.
                          if (guard != null) {
                            break unlock;
                          }
                        } catch (IllegalArgumentException caught) {
                          checkError = caught;
                          throw a(checkError);
                        }
                      }
                      try {
                        // Reaching here marks the ids for re-sending, which happens whenever the
                        // check was false or the reload was skipped.
                        checkResult = true;
                        break checked;
                      } catch (IllegalArgumentException caught) {
                        checkError = caught;
                      }
                      throw a(checkError);
                    }
                    retry = checkResult;
                  } catch (Throwable thrown) {
                    // If anything inside the work throws, the state is set back with false before
                    // the throwable is rethrown, so the failure does not leave it set.
                    Object state = k5.c(1411032890323075486L, key).get(this);
                    Object[] args = k5.a(false);
                    Method method = k5.d(1279697260036512664L, key);
                    try {
                      method.invoke(state, args);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    throw thrown;
                  }
                }
                // After the work ends normally and control leaves the unlock block, the same call
                // with false resets the state.
                Object state = k5.c(1411032890323075486L, key).get(this);
                Object[] args = k5.a(false);
                Method method = k5.d(1279697260036512664L, key);
                try {
                  method.invoke(state, args);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              try {
                // A negative keyLow or a non-null guard keeps retry as computed; otherwise control
                // reaches the block that forces retry to true.
                if (keyLow < 0 || guard != null) {
                  break guarded;
                }
              } catch (IllegalArgumentException caught) {
                error = caught;
                throw a(error);
              }
            }
            try {
              wasRunning = true;
              break running;
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw a(error);
          }
          retry = wasRunning;
        } catch (Throwable failure) {
          try {
            // On failure, the ids are re-sent only if keyMid is non-zero and retry is already
            // true; the original throwable is rethrown afterwards.
            if (keyMid > '\0' && retry) {
              Object[] args = k5.a(retryHigh, (char) retryMid, pluginIds, (short) retryLow);
              Method method = k5.d(1410857820692460943L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            }
          } catch (IllegalArgumentException caught) {
            throw a(caught);
          }
          throw failure;
        }
      }
      try {
        // On the normal path, a positive keyHigh with retry true sends the ids back through the
        // call shaped like w. For example, ids found already in progress return here with retry
        // true.
        if (keyHigh > 0 && retry) {
          Object[] args = k5.a(retryHigh, (char) retryMid, pluginIds, (short) retryLow);
          Method method = k5.d(1410857820692460943L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Runs from the Runnable scheduled by the five-argument f. It first applies false to an
   * instance-held object, then copies and clears the pending set. It hands the copy to the
   * four-argument f with key parts derived from its fixed key.
   */
  private void f() {
    try {
      long key = 12789374956656L;
      long callKey = key ^ 0x59ec5e45a42cL;
      int callHigh = (int) (callKey >>> 32);
      int callMid = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      // Applying false before the copy is taken lets a new arrival during the drain start another
      // schedule.
      Object state = k5.c(-5207984373236179829L, key).get(this);
      Object[] args = k5.a(false);
      Method method = k5.d(-5337262482345820236L, key);
      try {
        method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet snapshot;
      // Copies the pending ids and clears them while holding their lock
      synchronized ((Set) k5.c(-5208104831908708552L, key).get(this)) {
        // The copy is what gets processed, so ids added after the lock is released wait in the
        // cleared set for a later run instead of being lost or processed twice.
        snapshot = new HashSet<>((Set) k5.c(-5208104831908708552L, key).get(this));
        Object pending = k5.c(-5208104831908708552L, key).get(this);
        Object[] clearArgs = k5.d();
        Method clearMethod = k5.d(-5207916399288908262L, key);
        try {
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The order (int, char, short, HashSet) matches the private four-argument f.
      Object[] callArgs = k5.a(callHigh, (char) callMid, (short) callLow, snapshot);
      Method callMethod = k5.d(-5207829581302009291L, key);
      try {
        callMethod.invoke(this, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Reports a null argument of the listener methods
  private static void f(int argumentIndex) {
    // The fixed key's low 32 bits, taken with (int) key, are the key for every table lookup in
    // this method.
    long key = 66594531491859L;
    // A null guard leaves the third format argument null, because control jumps straight to
    // formatting.
    int[] guard = M.f_18();
    String format;
    Object[] formatArgs;
    built: {
      IllegalArgumentException error;
      secondArgument: {
        IllegalArgumentException buildError;
        failed: {
          try {
            // The format string and the first two format arguments come from the string table.
            // Each index expression is worked out at run time before the lookup.
            format = a(1063633050 - (char) -9547, -1063633050 - -(char) -15004, (int) key);
            formatArgs = new Object[3];
            formatArgs[0] = a(1063633050 - (char) -9546, -1063633050 - -(char) -15558, (int) key);
            formatArgs[1] = a(1063633050 - (char) -9549, 1063633050 - (char) -138, (int) key);
            if (guard == null) {
              break built;
            }
            // argumentIndex 1, which pluginUnloaded passes, selects the third format argument at
            // the secondArgument path. Any other value, including 0 from pluginLoaded, uses the
            // entry below.
            switch (argumentIndex) {
              case 1:
                break secondArgument;
              default:
                break;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException rethrown) {
              buildError = rethrown;
              break failed;
            }
          }
          try {
            try {
              formatArgs[2] = a(1063633050 - (char) -9548, 1063501980 + (char) -4698, (int) key);
              if (guard == null) {
                break secondArgument;
              }
              break built;
            } catch (IllegalArgumentException caught) {
              buildError = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw a(error);
          }
        }
        try {
          throw a(buildError);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw a(error);
        }
      }
      try {
        formatArgs[2] = a(1063633050 - (char) -9543, 1063501980 + (char) -6329, (int) key);
        break built;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw a(error);
    }
    // Every path that does not throw earlier reaches here, so this method always ends by throwing
    // IllegalArgumentException.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the very same exception.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches one entry of the string table
  private static String a(int index, int salt, int key) {
    // Only the low 16 bits of the combined value are kept, and the result must be a valid index
    // into a and b, which have five slots each.
    int slot = (index ^ key ^ 0x25f6) & 0xffff;
    if (b[slot] == null) {
      char[] data = a[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks the base that is subtracted from both key
      // bytes.
      switch (data[0] & 255) {
        case 0: shift = 101; break;
        case 1: shift = 36; break;
        case 2: shift = 185; break;
        case 3: shift = 205; break;
        case 4: shift = 226; break;
        case 5: shift = 235; break;
        case 6: shift = 122; break;
        case 7: shift = 162; break;
        case 8: shift = 252; break;
        case 9: shift = 79; break;
        case 10: shift = 130; break;
        case 11: shift = 243; break;
        case 12: shift = 229; break;
        case 13: shift = 9; break;
        case 14: shift = 110; break;
        case 15: shift = 193; break;
        case 16: shift = 75; break;
        case 17: shift = 83; break;
        case 18: shift = 3; break;
        case 19: shift = 155; break;
        case 20: shift = 164; break;
        case 21: shift = 167; break;
        case 22: shift = 192; break;
        case 23: shift = 190; break;
        case 24: shift = 105; break;
        case 25: shift = 150; break;
        case 26: shift = 151; break;
        case 27: shift = 220; break;
        case 28: shift = 223; break;
        case 29: shift = 53; break;
        case 30: shift = 106; break;
        case 31: shift = 174; break;
        case 32: shift = 157; break;
        case 33: shift = 68; break;
        case 34: shift = 249; break;
        case 35: shift = 35; break;
        case 36: shift = 76; break;
        case 37: shift = 26; break;
        case 38: shift = 11; break;
        case 39: shift = 165; break;
        case 40: shift = 131; break;
        case 41: shift = 160; break;
        case 42: shift = 19; break;
        case 43: shift = 111; break;
        case 44: shift = 84; break;
        case 45: shift = 121; break;
        case 46: shift = 116; break;
        case 47: shift = 87; break;
        case 48: shift = 104; break;
        case 49: shift = 63; break;
        case 50: shift = 86; break;
        case 51: shift = 177; break;
        case 52: shift = 225; break;
        case 53: shift = 238; break;
        case 54: shift = 181; break;
        case 55: shift = 70; break;
        case 56: shift = 195; break;
        case 57: shift = 69; break;
        case 58: shift = 154; break;
        case 59: shift = 0; break;
        case 60: shift = 242; break;
        case 61: shift = 248; break;
        case 62: shift = 201; break;
        case 63: shift = 40; break;
        case 64: shift = 128; break;
        case 65: shift = 218; break;
        case 66: shift = 112; break;
        case 67: shift = 133; break;
        case 68: shift = 89; break;
        case 69: shift = 234; break;
        case 70: shift = 143; break;
        case 71: shift = 62; break;
        case 72: shift = 5; break;
        case 73: shift = 186; break;
        case 74: shift = 1; break;
        case 75: shift = 44; break;
        case 76: shift = 183; break;
        case 77: shift = 34; break;
        case 78: shift = 219; break;
        case 79: shift = 191; break;
        case 80: shift = 237; break;
        case 81: shift = 212; break;
        case 82: shift = 119; break;
        case 83: shift = 241; break;
        case 84: shift = 64; break;
        case 85: shift = 175; break;
        case 86: shift = 80; break;
        case 87: shift = 67; break;
        case 88: shift = 222; break;
        case 89: shift = 200; break;
        case 90: shift = 48; break;
        case 91: shift = 189; break;
        case 92: shift = 21; break;
        case 93: shift = 17; break;
        case 94: shift = 46; break;
        case 95: shift = 97; break;
        case 96: shift = 214; break;
        case 97: shift = 232; break;
        case 98: shift = 66; break;
        case 99: shift = 224; break;
        case 100: shift = 152; break;
        case 101: shift = 59; break;
        case 102: shift = 254; break;
        case 103: shift = 103; break;
        case 104: shift = 74; break;
        case 105: shift = 148; break;
        case 106: shift = 54; break;
        case 107: shift = 109; break;
        case 108: shift = 42; break;
        case 109: shift = 41; break;
        case 110: shift = 170; break;
        case 111: shift = 91; break;
        case 112: shift = 168; break;
        case 113: shift = 169; break;
        case 114: shift = 52; break;
        case 115: shift = 107; break;
        case 116: shift = 85; break;
        case 117: shift = 32; break;
        case 118: shift = 24; break;
        case 119: shift = 240; break;
        case 120: shift = 211; break;
        case 121: shift = 49; break;
        case 122: shift = 125; break;
        case 123: shift = 236; break;
        case 124: shift = 173; break;
        case 125: shift = 184; break;
        case 126: shift = 138; break;
        case 127: shift = 142; break;
        case 128: shift = 117; break;
        case 129: shift = 228; break;
        case 130: shift = 61; break;
        case 131: shift = 78; break;
        case 132: shift = 216; break;
        case 133: shift = 23; break;
        case 134: shift = 197; break;
        case 135: shift = 113; break;
        case 136: shift = 153; break;
        case 137: shift = 156; break;
        case 138: shift = 172; break;
        case 139: shift = 73; break;
        case 140: shift = 199; break;
        case 141: shift = 6; break;
        case 142: shift = 92; break;
        case 143: shift = 82; break;
        case 144: shift = 230; break;
        case 145: shift = 166; break;
        case 146: shift = 25; break;
        case 147: shift = 124; break;
        case 148: shift = 7; break;
        case 149: shift = 253; break;
        case 150: shift = 108; break;
        case 151: shift = 204; break;
        case 152: shift = 141; break;
        case 153: shift = 2; break;
        case 154: shift = 22; break;
        case 155: shift = 244; break;
        case 156: shift = 99; break;
        case 157: shift = 56; break;
        case 158: shift = 118; break;
        case 159: shift = 246; break;
        case 160: shift = 8; break;
        case 161: shift = 171; break;
        case 162: shift = 33; break;
        case 163: shift = 71; break;
        case 164: shift = 123; break;
        case 165: shift = 250; break;
        case 166: shift = 135; break;
        case 167: shift = 206; break;
        case 168: shift = 209; break;
        case 169: shift = 233; break;
        case 170: shift = 221; break;
        case 171: shift = 182; break;
        case 172: shift = 129; break;
        case 173: shift = 37; break;
        case 174: shift = 161; break;
        case 175: shift = 139; break;
        case 176: shift = 203; break;
        case 177: shift = 29; break;
        case 178: shift = 20; break;
        case 179: shift = 207; break;
        case 180: shift = 55; break;
        case 181: shift = 210; break;
        case 182: shift = 198; break;
        case 183: shift = 90; break;
        case 184: shift = 137; break;
        case 185: shift = 13; break;
        case 186: shift = 132; break;
        case 187: shift = 72; break;
        case 188: shift = 39; break;
        case 189: shift = 247; break;
        case 190: shift = 215; break;
        case 191: shift = 213; break;
        case 192: shift = 144; break;
        case 193: shift = 47; break;
        case 194: shift = 18; break;
        case 195: shift = 147; break;
        case 196: shift = 88; break;
        case 197: shift = 231; break;
        case 198: shift = 57; break;
        case 199: shift = 178; break;
        case 200: shift = 15; break;
        case 201: shift = 196; break;
        case 202: shift = 14; break;
        case 203: shift = 100; break;
        case 204: shift = 45; break;
        case 205: shift = 136; break;
        case 206: shift = 239; break;
        case 207: shift = 51; break;
        case 208: shift = 4; break;
        case 209: shift = 12; break;
        case 210: shift = 202; break;
        case 211: shift = 28; break;
        case 212: shift = 126; break;
        case 213: shift = 251; break;
        case 214: shift = 158; break;
        case 215: shift = 93; break;
        case 216: shift = 227; break;
        case 217: shift = 30; break;
        case 218: shift = 38; break;
        case 219: shift = 43; break;
        case 220: shift = 16; break;
        case 221: shift = 114; break;
        case 222: shift = 127; break;
        case 223: shift = 194; break;
        case 224: shift = 10; break;
        case 225: shift = 149; break;
        case 226: shift = 50; break;
        case 227: shift = 120; break;
        case 228: shift = 31; break;
        case 229: shift = 187; break;
        case 230: shift = 102; break;
        case 231: shift = 179; break;
        case 232: shift = 176; break;
        case 233: shift = 95; break;
        case 234: shift = 255; break;
        case 235: shift = 94; break;
        case 236: shift = 217; break;
        case 237: shift = 188; break;
        case 238: shift = 96; break;
        case 239: shift = 134; break;
        case 240: shift = 81; break;
        case 241: shift = 77; break;
        case 242: shift = 245; break;
        case 243: shift = 163; break;
        case 244: shift = 159; break;
        case 245: shift = 208; break;
        case 246: shift = 146; break;
        case 247: shift = 58; break;
        case 248: shift = 27; break;
        case 249: shift = 98; break;
        case 250: shift = 115; break;
        case 251: shift = 60; break;
        case 252: shift = 140; break;
        case 253: shift = 180; break;
        case 254: shift = 145; break;
        default: shift = 65; break;
      }
      int base = shift;
      int mixed;
      // The even key is the low byte of salt ^ key minus the base, wrapped into 0 to 255. For
      // example, a low byte of 10 with base 20 gives -10 + 256 = 246.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key is computed the same way from bits 8 to 15 of the combined value.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. Each key changes after every char, so
      // each output char depends on the chars before it at the same parity.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] ^= evenKey;
          // Rotates the key right by 3 within 8 bits and then XORs in the char just decoded. For
          // example, key 0x01 rotates to 0x20, and with decoded char 0x41 it becomes 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
        }
        else {
          data[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
        }
      }
      // Caching makes later lookups of the same slot return without decoding again.
      b[slot] = new String(data).intern();
    }
    // A slot that was already filled is returned as stored, whatever salt and key this call
    // passed.
    return b[slot];
  }

  /**
   * The unchecked cast to T lets any Throwable leave methods that declare no checked exceptions.
   * The RuntimeException return type lets callers write throw rethrow$(t), so the compiler treats
   * that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
