package com.intellij.ide.J.w.J;

import com.intellij.ide.J.f.y7;
import com.intellij.ide.J.w.JK;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class r extends j implements Jt {
  private final List<X> N;
  @NotNull
  private final JE W;
  @NotNull
  private final Executor a;
  @NotNull
  private final Deque<X> U_2 = new ArrayDeque<>();
  @NotNull
  private final JK T;
  private static final String[] q;
  private static final String[] s;

  // Unpacks the encoded string table into q and prepares the cache s.
  static {
    String[] decoded = new String[31];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u001b';
    int offset = -1;
    decode: while (true) {
      int seed = 80;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int pass;
        if (charCount <= 1) {
          pass = 0;
        }
        else {
          pass = 1;
        }
        while (true) {
          if (pass != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  q = decoded;
                  s = new String[31];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decode;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\r';
                  offset = -1;
                  break;
              }
              seed = 120;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pass = 0;
            continue;
          }
          int xorKey = key;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int positionRef = position;
            int xorKeyRef = xorKey;
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 106;
                break;
              case 1:
                salt = 117;
                break;
              case 2:
                salt = 111;
                break;
              case 3:
                salt = 30;
                break;
              case 4:
                salt = 126;
                break;
              case 5:
                salt = 116;
                break;
              default:
                salt = 64;
                break;
            }
            targetRef[positionRef] = (char) (current ^ (xorKeyRef ^ salt));
            index++;
            if (key != 0) {
              pass = 1;
              break;
            }
            xorKey = key;
            target = buffer;
            position = key;
          }
        }
      }
    }
  }

  r(@NotNull com.intellij.ide.J.U consentFilter, @NotNull com.intellij.ide.J.T actionContext,
    @NotNull com.intellij.ide.J.w.O actionRegistry, @NotNull com.intellij.ide.J.J.w browserContext,
    @NotNull JE flags, @NotNull long key, @NotNull x step, @NotNull List list,
    @NotNull Executor executor) throws IllegalAccessException {
    long key2 = key ^ 0x7b0d19c09d21L;
    long key3 = key ^ 0x60f36dbcb0efL;
    long key4 = key ^ 0x5b9647b5330fL;
    long key5 = key ^ 0x164b0af86fbcL;
    int ownHigh = (int) (key5 >>> 48);
    int ownMiddle = (int) (key5 << 16 >>> 32);
    int ownLow = (int) (key5 << 48 >>> 48);
    long key6 = key ^ 0x164b0af86fbcL;
    int stepHigh = (int) (key6 >>> 48);
    int stepMiddle = (int) (key6 << 16 >>> 32);
    int stepLow = (int) (key6 << 48 >>> 48);
    long key7 = key ^ 0x3269939d73c2L;
    long key8 = key ^ 0x643ad1adb184L;
    long key9 = key ^ 0x68f778dd8b77L;
    long key10 = key ^ 0x46168f7c58bfL;
    int[] guard = J3.J();
    if (consentFilter == null) {
      f(0);
    }
    if (actionContext == null) {
      f(1);
    }
    if (actionRegistry == null) {
      f(2);
    }
    if (browserContext == null) {
      f(3);
    }
    if (flags == null) {
      f(4);
    }
    if (step == null) {
      f(5);
    }
    if (list == null) {
      f(6);
    }
    if (executor == null) {
      f(7);
    }
    super(consentFilter, actionContext, key2, actionRegistry, browserContext,
          (com.intellij.ide.J.w.M) y7.c(-4515927041866311140L, key).get(null));
    try {
      W = flags;
      this.a = executor;
      Object[] checkArgs = y7.a(key3, list);
      Method checkSteps = y7.d(-4515730432948717612L, key);
      try {
        checkSteps.invoke(null, checkArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      T = new JK(browserContext, actionRegistry, actionContext, key4);
      N = new ArrayList<>();
      Object[] forwardArgs = y7.a(y7.c(-4515802923176468575L, key).get(null), (Consumer<Js>) event -> {
        try {
          long lambdaKey = 112423804081948L;
          Object[] callArgs = y7.a(y7.c(1574279424731351853L, lambdaKey).get(null), lambdaKey ^ 0x37dbd9996508L, event);
          Method callback = y7.d(1563247746360061106L, lambdaKey);
          try {
            callback.invoke(step, callArgs);
            return;
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (char) ownHigh, ownMiddle, (char) ownLow);
      Method addOwnListener = y7.d(-4531620284258346510L, key);
      try {
        addOwnListener.invoke(this, forwardArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] relayArgs = y7.a(y7.c(-4515802923176468575L, key).get(null), (Consumer<Js>) event -> {
        try {
          long lambdaKey = 576645548177L;
          Object[] callArgs = y7.a(y7.c(-3867025884813110112L, lambdaKey).get(null), lambdaKey ^ 0x51622fb1ba85L, event);
          Method callback = y7.d(-3844682421180880420L, lambdaKey);
          try {
            callback.invoke(this, callArgs);
            return;
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (char) stepHigh, stepMiddle, (char) stepLow);
      Method addStepListener = y7.d(-4522738701038865504L, key);
      try {
        addStepListener.invoke(step, relayArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object holder = y7.c(-4515648888615093640L, key).get(this);
      Object[] stepArgs = y7.a(step);
      Method registerStep = y7.d(-4449952232152465658L, key);
      try {
        registerStep.invoke(holder, stepArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object sameHolder = y7.c(-4515648888615093640L, key).get(this);
      Object[] listArgs = y7.a(list);
      Method registerSteps = y7.d(-4444098550116997378L, key);
      try {
        registerSteps.invoke(sameHolder, listArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = y7.a(key7, actionContext);
      Method applyContext = y7.d(-4515623122108190219L, key);
      try {
        applyContext.invoke(this, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = y7.d();
      Method iteratorMethod = y7.d(-4402456378637209066L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object result;
      while (true) {
        Object[] hasNextArgs = y7.d();
        Method hasNextMethod = y7.d(-4396951164801915819L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        finish: {
          if (hasNext) {
            Object[] nextArgs = y7.d();
            Method nextMethod = y7.d(-4396868284644009086L, key);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            X item = (X) next;
            try {
              Object[] disableArgs = y7.a(y7.c(-4515898694499092927L, key).get(null), key8, Boolean.valueOf(false));
              Method disable = y7.d(-4522293060451928002L, key);
              try {
                disable.invoke(item, disableArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] stateArgs = y7.a(y7.c(-4529351313439845987L, key).get(null), (Consumer<J5>) state -> {
                try {
                  long lambdaKey = 118702960483879L;
                  Object[] callArgs = y7.a(y7.c(2059232246060010538L, lambdaKey).get(null),
                                           lambdaKey ^ 0x3a11c2ba6c33L, state);
                  Method callback = y7.d(2022849361433132906L, lambdaKey);
                  try {
                    callback.invoke(this, callArgs);
                    return;
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, (char) stepHigh, stepMiddle, (char) stepLow);
              Method addStateListener = y7.d(-4522738701038865504L, key);
              try {
                addStateListener.invoke(item, stateArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] enabledArgs = y7.a(y7.c(-4515898694499092927L, key).get(null), (Consumer<Boolean>) enabled -> {
                try {
                  long lambdaKey = 81605891323920L;
                  Object[] callArgs = y7.a(y7.c(-372617933608841791L, lambdaKey).get(null),
                                           lambdaKey ^ 0x1bdc37588a04L, enabled);
                  Method callback = y7.d(-421725333570840227L, lambdaKey);
                  try {
                    callback.invoke(this, callArgs);
                    return;
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, (char) stepHigh, stepMiddle, (char) stepLow);
              Method addEnabledListener = y7.d(-4522738701038865504L, key);
              try {
                addEnabledListener.invoke(item, enabledArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] eventArgs = y7.a(y7.c(-4515802923176468575L, key).get(null), (Consumer<Js>) event -> {
                try {
                  long lambdaKey = 26301131881203L;
                  Object[] callArgs = y7.a(y7.c(8662540978724726466L, lambdaKey).get(null),
                                           lambdaKey ^ 0x460fd8ee08e7L, event);
                  Method callback = y7.d(8702897148750764990L, lambdaKey);
                  try {
                    callback.invoke(this, callArgs);
                    return;
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, (char) stepHigh, stepMiddle, (char) stepLow);
              Method addEventListener = y7.d(-4522738701038865504L, key);
              try {
                addEventListener.invoke(item, eventArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] reasonArgs = y7.a(y7.c(-4523211882348385558L, key).get(null),
                                         (Consumer<com.intellij.ide.J.H.d>) reason -> {
                try {
                  long lambdaKey = 128036649652173L;
                  Object[] callArgs = y7.a(y7.c(5577448028485576375L, lambdaKey).get(null),
                                           lambdaKey ^ 0x2596b6743dd9L, reason);
                  Method callback = y7.d(5618387052091846272L, lambdaKey);
                  try {
                    callback.invoke(this, callArgs);
                    return;
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, (char) stepHigh, stepMiddle, (char) stepLow);
              Method addReasonListener = y7.d(-4522738701038865504L, key);
              try {
                addReasonListener.invoke(item, reasonArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              result = guard;
              if (key < 0L) {
                break;
              }
              if (result == null) {
                break finish;
              }
              if (guard != null) {
                continue;
              }
            }
            catch (IllegalArgumentException ex) {
              throw d(ex);
            }
          }
          Object[] actionArgs = y7.a(y7.c(-4523032107149451879L, key).get(null),
                                     (Consumer<com.intellij.ide.J.w.JA>) action -> {
            try {
              long lambdaKey = 18722117333264L;
              long splitKey = lambdaKey ^ 0x6ec8573103f5L;
              int high = (int) (splitKey >>> 48);
              int middle = (int) (splitKey << 16 >>> 32);
              int low = (int) (splitKey << 48 >>> 48);
              long registerKey = lambdaKey ^ 0x40e378564304L;
              Object[] callArgs = y7.a((char) high, middle, (char) low, y7.c(3736635262191817562L, lambdaKey).get(null),
                                       (Supplier<com.intellij.ide.J.w.M>) () -> {
                try {
                  return (com.intellij.ide.J.w.M) y7.c(-1654168750344539581L, 61434072394703L)
                      .get(null);
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
              Method configure = y7.d(3727691261191292338L, lambdaKey);
              try {
                configure.invoke(action, callArgs);
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
              Object[] registerArgs = y7.a(y7.c(3727523202890493721L, lambdaKey).get(null), registerKey, action);
              Method register = y7.d(3728332545590790846L, lambdaKey);
              try {
                register.invoke(step, registerArgs);
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
              list.forEach((Consumer<X>) listed -> {
                try {
                  long innerKey = 57388150300316L;
                  Object[] innerArgs = y7.a(y7.c(2033084600936775829L, innerKey).get(null),
                                            innerKey ^ 0x65d5d5216c88L, action);
                  Method innerCallback = y7.d(2031571504222741810L, innerKey);
                  try {
                    innerCallback.invoke(listed, innerArgs);
                    return;
                  }
                  catch (InvocationTargetException innerFailure) {
                    throw innerFailure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, (char) ownHigh, ownMiddle, (char) ownLow);
          Method addActionListener = y7.d(-4531620284258346510L, key);
          try {
            addActionListener.invoke(this, actionArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] currentArgs = y7.a(y7.c(-4529351313439845987L, key).get(null), key9);
        Method readCurrent = y7.d(-4538668875796302364L, key);
        try {
          result = readCurrent.invoke(this, currentArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        break;
      }
      J5 current = (J5) result;
      com.intellij.J.k.w resolvedMode;
      resolve: {
        Object value;
        read: {
          present: {
            IllegalArgumentException pending;
            try {
              value = current;
              if (guard == null) {
                break read;
              }
              if (value != null) {
                break present;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw d(ex);
              }
              catch (IllegalArgumentException wrapped) {
                pending = wrapped;
                throw d(pending);
              }
            }
            try {
              resolvedMode = null;
              break resolve;
            }
            catch (IllegalArgumentException ex) {
              pending = ex;
            }
            throw d(pending);
          }
          Object[] modeArgs = y7.a(key10);
          Method readMode = y7.d(-4529246937871506099L, key);
          try {
            value = (Object) readMode.invoke(current, modeArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        resolvedMode = (com.intellij.J.k.w) value;
      }
      com.intellij.J.k.w startMode = resolvedMode;
      try {
        Object[] modeListenerArgs = y7.a(y7.c(-4529351313439845987L, key).get(null), (Consumer<J5>) state -> {
          try {
            long lambdaKey = 71758480193835L;
            long currentKey = lambdaKey ^ 0x1c6a56b9f1ccL;
            long splitKey = lambdaKey ^ 0xcb1ee4092baL;
            int high = (int) (splitKey >>> 48);
            int middle = (int) (splitKey << 16 >>> 32);
            int low = (int) (splitKey << 48 >>> 48);
            long modeKey = lambdaKey ^ 0x328ba1182204L;
            long flagKey = lambdaKey ^ 0x10a7ffc9cb3fL;
            int[] innerGuard = J3.J();
            Object[] lookupArgs = y7.a(y7.c(-4905060138576583186L, lambdaKey).get(null), currentKey);
            Method lookup = y7.d(-4920151628345094305L, lambdaKey);
            Object found;
            try {
              found = lookup.invoke(this, lookupArgs);
            }
            catch (InvocationTargetException callFailure) {
              throw callFailure.getTargetException();
            }
            X active = (X) found;
            int[] guardCopy = innerGuard;
            com.intellij.J.k.w mode;
            resolveMode: {
              noMode: {
                Object modeValue;
                try {
                  modeValue = state;
                  if (guardCopy != null) {
                    if (modeValue == null) {
                      break noMode;
                    }
                    modeValue = state;
                  }
                }
                catch (IllegalArgumentException checkFailure) {
                  throw d(checkFailure);
                }
                readMode: {
                  IllegalArgumentException modeFailure;
                  try {
                    if (guardCopy == null) {
                      break readMode;
                    }
                    Object[] testArgs = y7.a((char) high, middle, (char) low);
                    Method test = y7.d(-4927564474295846267L, lambdaKey);
                    Object testTarget = modeValue;
                    boolean matches;
                    try {
                      matches = (Boolean) test.invoke(testTarget, testArgs);
                    }
                    catch (InvocationTargetException callFailure) {
                      throw callFailure.getTargetException();
                    }
                    if (matches) {
                      break noMode;
                    }
                  }
                  catch (IllegalArgumentException checkFailure) {
                    try {
                      throw d(checkFailure);
                    }
                    catch (IllegalArgumentException wrapped) {
                      modeFailure = wrapped;
                      throw d(modeFailure);
                    }
                  }
                  try {
                    Object[] fetchArgs = y7.a(modeKey);
                    Method fetch = y7.d(-4927055137068752906L, lambdaKey);
                    try {
                      modeValue = (Object) fetch.invoke(state, fetchArgs);
                      break readMode;
                    }
                    catch (InvocationTargetException callFailure) {
                      throw callFailure.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException checkFailure) {
                    modeFailure = checkFailure;
                  }
                  throw d(modeFailure);
                }
                mode = (com.intellij.J.k.w) modeValue;
                break resolveMode;
              }
              mode = null;
            }
            com.intellij.J.k.w newMode = mode;
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            report: {
              changed: {
                boolean matching;
                typeCheck: {
                  IllegalArgumentException typeFailure;
                  try {
                    matching = active instanceof d;
                    if (guardCopy == null) {
                      break typeCheck;
                    }
                    if (matching) {
                      break changed;
                    }
                  }
                  catch (IllegalArgumentException checkFailure) {
                    try {
                      throw d(checkFailure);
                    }
                    catch (IllegalArgumentException wrapped) {
                      typeFailure = wrapped;
                      throw d(typeFailure);
                    }
                  }
                  try {
                    matching = active instanceof x;
                    break typeCheck;
                  }
                  catch (IllegalArgumentException checkFailure) {
                    typeFailure = checkFailure;
                  }
                  throw d(typeFailure);
                }
                try {
                  if (!matching) {
                    return;
                  }
                }
                catch (IllegalArgumentException checkFailure) {
                  failure = checkFailure;
                  break report;
                }
              }
              com.intellij.J.k.w compared;
              compare: {
                try {
                  try {
                    compared = newMode;
                    if (guardCopy == null) {
                      break compare;
                    }
                  }
                  catch (IllegalArgumentException checkFailure) {
                    failure = checkFailure;
                    break report;
                  }
                  if (compared == null) {
                    return;
                  }
                }
                catch (IllegalArgumentException checkFailure) {
                  rethrown = checkFailure;
                  throw d(rethrown);
                }
                compared = newMode;
              }
              try {
                if (compared != startMode) {
                  Object[] flagArgs = y7.a(y7.c(-4904637090192470790L, lambdaKey).get(null), flagKey,
                                           Boolean.valueOf(true));
                  Method setFlag = y7.d(-4963335740287395738L, lambdaKey);
                  try {
                    setFlag.invoke(this, flagArgs);
                    return;
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                }
                return;
              }
              catch (IllegalArgumentException checkFailure) {
                throw d(checkFailure);
              }
            }
            try {
              throw d(failure);
            }
            catch (IllegalArgumentException checkFailure) {
              rethrown = checkFailure;
            }
            throw d(rethrown);
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, (char) ownHigh, ownMiddle, (char) ownLow);
        Method addModeListener = y7.d(-4531620284258346510L, key);
        try {
          addModeListener.invoke(this, modeListenerArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key >= 0L && com.intellij.ide.J.U.H_3() == null) {
          J3.J(new int[4]);
        }
        return;
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void J(long key, List list) {
    try {
      int[] guard = J3.J();
      boolean found;
      done: {
        IllegalArgumentException pending;
        IllegalArgumentException rethrown;
        failed: {
          int[] guardCopy;
          second: {
            afterFirst: {
              first: {
                IllegalArgumentException emptyFailure;
                try {
                  Object[] emptyArgs = y7.d();
                  Method isEmpty = y7.d(8276256371654453784L, key);
                  try {
                    found = (Boolean) isEmpty.invoke(list, emptyArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  guardCopy = guard;
                  if (key < 0L) {
                    break second;
                  }
                  if (guardCopy == null) {
                    break afterFirst;
                  }
                  if (!found) {
                    break first;
                  }
                }
                catch (IllegalArgumentException ex) {
                  try {
                    throw d(ex);
                  }
                  catch (IllegalArgumentException wrapped) {
                    emptyFailure = wrapped;
                    throw d(emptyFailure);
                  }
                }
                try {
                  throw new IllegalArgumentException(f(782225760 - 17247, 782225760 + 4622, (int) key));
                }
                catch (IllegalArgumentException ex) {
                  emptyFailure = ex;
                }
                throw d(emptyFailure);
              }
              found = ContainerUtil.exists(list, candidate -> lambda$made$10((X) candidate));
            }
            try {
              if (key <= 0L) {
                break done;
              }
              guardCopy = guard;
            }
            catch (IllegalArgumentException ex) {
              pending = ex;
              break failed;
            }
          }
          third: {
            try {
              if (guardCopy == null) {
                break done;
              }
              if (found) {
                break third;
              }
            }
            catch (IllegalArgumentException ex) {
              pending = ex;
              break failed;
            }
            try {
              throw new IllegalStateException(f(782225760 - 17248, -782225760 - 2932, (int) key));
            }
            catch (IllegalArgumentException ex) {
              rethrown = ex;
              throw d(rethrown);
            }
          }
          found = ContainerUtil.exists(list, candidate -> lambda$made$9((X) candidate));
          break done;
        }
        try {
          throw d(pending);
        }
        catch (IllegalArgumentException ex) {
          rethrown = ex;
        }
        throw d(rethrown);
      }
      try {
        if (!found) {
          throw new IllegalStateException(f(782225760 - 17245, -782225760 - 11107, (int) key));
        }
        return;
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void J(long key, com.intellij.ide.J.T actionContext) {
    try {
      long valueKey = key ^ 0x56534230c246L;
      Object[] flagArgs = y7.a(y7.c(-5578134225642175101L, key).get(null), valueKey, Boolean.valueOf(false));
      Method setFlag = y7.d(-5591229364104441569L, key);
      try {
        setFlag.invoke(this, flagArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = y7.a(y7.c(-5553832189475670545L, key).get(null), valueKey, actionContext);
      Method setContext = y7.d(-5591229364104441569L, key);
      try {
        setContext.invoke(this, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] markerArgs = y7.a(y7.c(-5578553394574922601L, key).get(null), valueKey,
                                 (X) ContainerUtil.find((List) y7.c(-5577986129515722310L, key).get(this),
                                                        candidate -> lambda$made$8((X) candidate)));
      Method setMarker = y7.d(-5591229364104441569L, key);
      try {
        setMarker.invoke(this, markerArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void J(@NotNull long key, @NotNull X actionStep) {
    try {
      long setKey = key ^ 0x68baa663ae2fL;
      long currentKey = key ^ 0x64770f1394dcL;
      int[] guard = J3.J();
      try {
        if (actionStep == null) {
          Object[] failArgs = y7.a(8);
          Method fail = y7.d(-2378275071684634145L, key);
          try {
            fail.invoke(null, failArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      Deque deque;
      Object current;
      push: {
        readCurrent: {
          scheduled: {
            IllegalArgumentException pending;
            try {
              deque = (Deque) y7.c(-2381566916844174216L, key).get(this);
              current = guard;
              if (key < 0L) {
                break push;
              }
              if (current == null) {
                break readCurrent;
              }
              Object[] emptyArgs = y7.d();
              Method isEmpty = y7.d(-2382088080915811831L, key);
              Deque target = deque;
              boolean empty;
              try {
                empty = (Boolean) isEmpty.invoke(target, emptyArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!empty) {
                break scheduled;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw d(ex);
              }
              catch (IllegalArgumentException wrapped) {
                pending = wrapped;
                throw d(pending);
              }
            }
            try {
              Object[] scheduleArgs = y7.a(y7.c(-2382030653977719332L, key).get(null), setKey, (Runnable) () -> {
                try {
                  long lambdaKey = 45279707129340L;
                  long splitKey = lambdaKey ^ 0xab5d0889507L;
                  Object[] callArgs = y7.a((char) (int) (splitKey >>> 48), (int) (splitKey << 16 >>> 32),
                                           (char) (int) (splitKey << 48 >>> 48));
                  Method callback = y7.d(-1785838878480368651L, lambdaKey);
                  try {
                    callback.invoke(this, callArgs);
                    return;
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
              Method schedule = y7.d(-2445797174143795850L, key);
              try {
                schedule.invoke(this, scheduleArgs);
                break scheduled;
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (IllegalArgumentException ex) {
              pending = ex;
            }
            throw d(pending);
          }
          deque = (Deque) y7.c(-2381566916844174216L, key).get(this);
        }
        Object[] currentArgs = y7.a(y7.c(-2378531896341790466L, key).get(null), currentKey);
        Method readCurrentStep = y7.d(-2402560226050692529L, key);
        try {
          current = readCurrentStep.invoke(this, currentArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] pushArgs = y7.a((X) current);
      Method pushMethod = y7.d(-2381948729376496556L, key);
      Deque target = deque;
      try {
        pushMethod.invoke(target, pushArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] setArgs = y7.a(y7.c(-2378531896341790466L, key).get(null), setKey, actionStep);
      Method setCurrent = y7.d(-2445797174143795850L, key);
      try {
        setCurrent.invoke(this, setArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void c(char high, int middle, char low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long updateKey = key ^ 0x727f3d2202efL;
      int[] guard = J3.J();
      Object slot = y7.c(8231976564340632638L, key).get(null);
      Object queue = y7.c(8228889351496394936L, key).get(this);
      Object[] pollArgs = y7.d();
      Method poll = y7.d(8228635658430161303L, key);
      Object polled;
      try {
        polled = poll.invoke(queue, pollArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] currentArgs = y7.a(slot, updateKey, (X) polled);
      Method setCurrent = y7.d(8272781185223004598L, key);
      int[] guardCopy;
      try {
        setCurrent.invoke(this, currentArgs);
        guardCopy = guard;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      r self;
      Object value;
      apply: {
        idle: {
          IllegalArgumentException pending;
          try {
            self = this;
            value = guardCopy;
            if (middle <= 0) {
              break apply;
            }
            if (value == null) {
              break idle;
            }
            Object queueRef = y7.c(8228889351496394936L, key).get(self);
            Object[] emptyArgs = y7.d();
            Method isEmpty = y7.d(8228363798731529929L, key);
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(queueRef, emptyArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!empty) {
              return;
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw d(ex);
            }
            catch (IllegalArgumentException wrapped) {
              pending = wrapped;
              throw d(pending);
            }
          }
          try {
            self = this;
            break idle;
          }
          catch (IllegalArgumentException ex) {
            pending = ex;
          }
          throw d(pending);
        }
        value = y7.c(8228438774914261276L, key).get(null);
      }
      Object[] updateArgs = y7.a(value, updateKey, null);
      Method setValue = y7.d(8272781185223004598L, key);
      r receiver = self;
      try {
        setValue.invoke(receiver, updateArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public CompletionStage<Void> H() {
    try {
      long key = 136243619911968L;
      long splitKey = key ^ 0x78608f6a489dL;
      int high = (int) (splitKey >>> 48);
      int middle = (int) (splitKey << 16 >>> 32);
      int low = (int) (splitKey << 48 >>> 48);
      long resultKey = key ^ 0x2a0ddde02b34L;
      long stateKey = key ^ 0x26c0749011c7L;
      long modeKey = key ^ 0x8218331c20fL;
      long withResultKey = key ^ 0x786f4148ff2dL;
      long plainKey = key ^ 0x3465dae3b88bL;
      int[] guard = J3.J();
      Object mode;
      resolved: {
        readState: {
          IllegalArgumentException pending;
          IllegalArgumentException rethrown;
          failed: {
            try {
              mode = ABExperimentOption.SHOW_TRIAL_SURVEY;
              if (guard == null) {
                break resolved;
              }
              if (!((ABExperimentOption) mode).isEnabled()) {
                break readState;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw d(ex);
              }
              catch (IllegalArgumentException wrapped) {
                pending = wrapped;
                break failed;
              }
            }
            try {
              try {
                Object[] modeArgs = y7.a((char) high, middle, (char) low);
                Method readMode = y7.d(6622400016906102623L, key);
                try {
                  mode = (com.intellij.ide.J.w.M) readMode.invoke(this, modeArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (guard == null) {
                  break resolved;
                }
              }
              catch (IllegalArgumentException ex) {
                pending = ex;
                break failed;
              }
              if (mode != (com.intellij.ide.J.w.M) y7.c(6621552038720815276L, key).get(null)) {
                break readState;
              }
            }
            catch (IllegalArgumentException ex) {
              rethrown = ex;
              throw d(rethrown);
            }
            m surveyStep = (m) ContainerUtil.find((List) y7.c(6621838970625466568L, key).get(this),
                                                  candidate -> lambda$made$6((X) candidate));
            Object[] surveyArgs = y7.a(y7.c(6622124754262230501L, key).get(null), resultKey, surveyStep);
            Method setSurvey = y7.d(6563304704242268269L, key);
            try {
              setSurvey.invoke(this, surveyArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] completedArgs = y7.a(null);
            Method completed = y7.d(6572641288879304869L, key);
            try {
              return (CompletableFuture) completed.invoke(null, completedArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          try {
            throw d(pending);
          }
          catch (IllegalArgumentException ex) {
            rethrown = ex;
          }
          throw d(rethrown);
        }
        Object[] stateArgs = y7.a(y7.c(6621048115286374117L, key).get(null), stateKey);
        Method readStateMethod = y7.d(6607667423930199892L, key);
        Object stateValue;
        try {
          stateValue = readStateMethod.invoke(this, stateArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        J5 state = (J5) stateValue;
        Object[] modeArgs = y7.a(modeKey);
        Method readMode = y7.d(6599092727330717693L, key);
        try {
          mode = (Object) readMode.invoke(state, modeArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      boolean completedState;
      try {
        completedState = mode == (com.intellij.ide.J.J.r) y7.c(6604477538530790826L, key).get(null);
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      CompletableFuture future;
      chosen: {
        r self;
        fallback: {
          unfinished: {
            IllegalArgumentException pending;
            try {
              self = this;
              if (guard == null) {
                break fallback;
              }
              Object recordSlot = y7.c(6599124536308108077L, key).get(null);
              Object[] nowArgs = y7.d();
              Method now = y7.d(6601466835621596117L, key);
              Object nowValue;
              try {
                nowValue = now.invoke(null, nowArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] recordArgs = y7.a(recordSlot, resultKey, nowValue);
              Method record = y7.d(6563304704242268269L, key);
              r receiver = self;
              try {
                record.invoke(receiver, recordArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!completedState) {
                break unfinished;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw d(ex);
              }
              catch (IllegalArgumentException wrapped) {
                pending = wrapped;
                throw d(pending);
              }
            }
            try {
              Object service = y7.c(6622280175799001586L, key).get(this);
              Object[] nowArgs = y7.d();
              Method now = y7.d(6377949728778730678L, key);
              Object nowValue;
              try {
                nowValue = now.invoke(null, nowArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] requestArgs = y7.a(withResultKey, nowValue);
              Method request = y7.d(6622509971654824693L, key);
              try {
                future = (CompletableFuture) request.invoke(service, requestArgs);
                break chosen;
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (IllegalArgumentException ex) {
              pending = ex;
            }
            throw d(pending);
          }
          self = this;
        }
        Object service = y7.c(6622280175799001586L, key).get(self);
        Object[] requestArgs = y7.a(plainKey);
        Method request = y7.d(6622433328398673569L, key);
        try {
          future = (CompletableFuture) request.invoke(service, requestArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      CompletableFuture pendingFuture = future;
      Object[] handlerArgs = y7.a((BiFunction<com.intellij.J.k.w, Throwable, Void>) (outcome, error) -> {
        try {
          long lambdaKey = 44618273385003L;
          long reasonKey = lambdaKey ^ 0x6827d76e218bL;
          long reportKey = lambdaKey ^ 0x7970ed24983fL;
          long resetKey = lambdaKey ^ 0x51d8b1a1c706L;
          long errorKey = lambdaKey ^ 0x1108484e5985L;
          int errorHigh = (int) (errorKey >>> 48);
          int errorMiddle = (int) (errorKey << 16 >>> 32);
          int errorLow = (int) (errorKey << 48 >>> 48);
          int[] innerGuard = J3.J();
          reportError: {
            IllegalArgumentException pending;
            reportEmpty: {
              IllegalArgumentException stepFailure;
              IllegalArgumentException rethrown;
              failure: {
                try {
                  if (innerGuard == null) {
                    break reportError;
                  }
                  if (error != null) {
                    break reportEmpty;
                  }
                }
                catch (IllegalArgumentException ex) {
                  try {
                    throw d(ex);
                  }
                  catch (IllegalArgumentException wrapped) {
                    stepFailure = wrapped;
                    break failure;
                  }
                }
                com.intellij.ide.J.H.d reason;
                chosenReason: {
                  otherReason: {
                    try {
                      try {
                        if (!completedState) {
                          break otherReason;
                        }
                      }
                      catch (IllegalArgumentException ex) {
                        stepFailure = ex;
                        break failure;
                      }
                      reason = (com.intellij.ide.J.H.d) y7.c(-1663493182696770605L, lambdaKey).get(null);
                      break chosenReason;
                    }
                    catch (IllegalArgumentException ex) {
                      rethrown = ex;
                      throw d(rethrown);
                    }
                  }
                  reason = (com.intellij.ide.J.H.d) y7.c(-1665599541477969560L, lambdaKey).get(null);
                }
                try {
                  Object[] reasonArgs = y7.a(reason, reasonKey);
                  Method applyReason = y7.d(-1687653530321684212L, lambdaKey);
                  try {
                    applyReason.invoke(this, reasonArgs);
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                  Object reportSlot = y7.c(-1684452155606353882L, lambdaKey).get(null);
                  Object[] describeArgs = y7.a(outcome);
                  Method describe = y7.d(-1684693395674980694L, lambdaKey);
                  Object description;
                  try {
                    description = describe.invoke(null, describeArgs);
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                  Object[] reportArgs = y7.a(reportSlot, reportKey, description);
                  Method report = y7.d(-1720698692135679130L, lambdaKey);
                  try {
                    report.invoke(this, reportArgs);
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                  Object[] resetArgs = y7.a(resetKey, y7.c(-1688629946218535704L, lambdaKey).get(null), null);
                  Method reset = y7.d(-1687488707802365967L, lambdaKey);
                  try {
                    reset.invoke(this, resetArgs);
                  }
                  catch (InvocationTargetException callFailure) {
                    throw callFailure.getTargetException();
                  }
                  if (innerGuard == null) {
                    break reportEmpty;
                  }
                  return null;
                }
                catch (IllegalArgumentException ex) {
                  pending = ex;
                  throw d(pending);
                }
              }
              try {
                throw d(stepFailure);
              }
              catch (IllegalArgumentException ex) {
                rethrown = ex;
              }
              throw d(rethrown);
            }
            try {
              Object reportSlot = y7.c(-1684452155606353882L, lambdaKey).get(null);
              Object[] describeArgs = y7.a(null);
              Method describe = y7.d(-1684693395674980694L, lambdaKey);
              Object description;
              try {
                description = describe.invoke(null, describeArgs);
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
              Object[] reportArgs = y7.a(reportSlot, reportKey, description);
              Method report = y7.d(-1720698692135679130L, lambdaKey);
              try {
                report.invoke(this, reportArgs);
                break reportError;
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
            }
            catch (IllegalArgumentException ex) {
              pending = ex;
            }
            throw d(pending);
          }
          Object errorSlot = y7.c(-1688629946218535704L, lambdaKey).get(null);
          Object[] errorArgs = y7.a((char) errorHigh, errorMiddle, (char) errorLow, error);
          Method describeError = y7.d(-1687517029976438104L, lambdaKey);
          Object errorDescription;
          try {
            errorDescription = describeError.invoke(null, errorArgs);
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
          Object[] reportArgs = y7.a(errorSlot, reportKey, errorDescription);
          Method report = y7.d(-1720698692135679130L, lambdaKey);
          try {
            report.invoke(this, reportArgs);
            return null;
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, y7.c(6622656285536449310L, key).get(this));
      Method handle = y7.d(6601553271638123817L, key);
      try {
        return (CompletableFuture) handle.invoke(pendingFuture, handlerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void f() {
    try {
      long key = 146508846920L;
      long stepKey = key ^ 0x397cd7894b73L;
      Object[] lookupArgs = y7.a((X) ContainerUtil.find((List) y7.c(-7670469375715774816L, key).get(this),
                                                        candidate -> lambda$made$4((X) candidate)),
                                 f(-479978340 - -19865, 479978340 - 22777, (int) key));
      Method require = y7.d(-7673885194391335877L, key);
      Object found;
      try {
        found = require.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] enqueueArgs = y7.a(stepKey, (X) found);
      Method enqueue = y7.d(-7673843911304939721L, key);
      try {
        enqueue.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void l() {
    try {
      long key = 43456534444374L;
      long stepKey = key ^ 0x1ed8c85ea56dL;
      Object[] lookupArgs = y7.a((X) ContainerUtil.find((List) y7.c(8904499482820149438L, key).get(this),
                                                        candidate -> lambda$made$3((X) candidate)),
                                 f(-55311540 - 32544, 55311540 + 15826, (int) key));
      Method require = y7.d(8907774501731377701L, key);
      Object found;
      try {
        found = require.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] enqueueArgs = y7.a(stepKey, (X) found);
      Method enqueue = y7.d(8907874024848628009L, key);
      try {
        enqueue.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void r() {
    try {
      long key = 74636774403156L;
      long stepKey = key ^ 0x7abf717e306fL;
      Object[] lookupArgs = y7.a((X) ContainerUtil.find((List) y7.c(-1256144215759022660L, key).get(this),
                                                        candidate -> lambda$made$2((X) candidate)),
                                 f(1167309420 - (char) -22211, -1167309420 - -23485, (int) key));
      Method require = y7.d(-1252948675217606873L, key);
      Object found;
      try {
        found = require.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] enqueueArgs = y7.a(stepKey, (X) found);
      Method enqueue = y7.d(-1252769953201222613L, key);
      try {
        enqueue.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void j(long key) {
    try {
      long stepKey = key ^ 0xc3c692a40e9L;
      Object[] lookupArgs = y7.a((X) ContainerUtil.find((List) y7.c(-7055115321554639558L, key).get(this),
                                                        candidate -> lambda$made$1((X) candidate)),
                                 f(1573364280 - 16526, -1573364280 - -(char) -25881, (int) key));
      Method require = y7.d(-7054089117464803423L, key);
      Object found;
      try {
        found = require.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] enqueueArgs = y7.a(stepKey, (X) found);
      Method enqueue = y7.d(-7053988460495045459L, key);
      try {
        enqueue.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void w() {
    try {
      long key = 89732014504983L;
      long contextKey = key ^ 0x666aed40b639L;
      long readKey = key ^ 0xcb598d834f0L;
      long openKey = key ^ 0x118a57e05d2L;
      Object target = y7.c(9142032990283606886L, key).get(this);
      Object source = y7.c(9124619818655174670L, key).get(this);
      Object[] createArgs = y7.a(contextKey);
      Method create = y7.d(9046857509172460450L, key);
      Object created;
      try {
        created = create.invoke(source, createArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = y7.a(y7.c(9126972526280636842L, key).get(null), readKey);
      Method readContext = y7.d(9116425799376800355L, key);
      Object context;
      try {
        context = readContext.invoke(this, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] openArgs = y7.a((com.intellij.ide.J.T) context, false, openKey);
      Method open = y7.d(9097605997339037733L, key);
      Object opened;
      try {
        opened = open.invoke(created, openArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] applyArgs = y7.a(opened);
      Method apply = y7.d(9142237105833221730L, key);
      try {
        apply.invoke(target, applyArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void V(char high, int middle, char low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long enqueueKey = key ^ 0x780f6fb92903L;
      long stateKey = key ^ 0x1c7860aabddfL;
      long modeKey = key ^ 0x3299970b6e17L;
      long finishKey = key ^ 0x20766b9a307aL;
      int[] guard = J3.J();
      Object[] lookupArgs = y7.a((d) ContainerUtil.find((List) y7.c(-577228427648398128L, key).get(this),
                                                        candidate -> lambda$made$0((X) candidate)),
                                 f(1532208300 + 25493, 1532208300 + 29962, (int) key));
      Method require = y7.d(-580784713227260341L, key);
      Object found;
      try {
        found = require.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      d chosen = (d) found;
      int[] guardCopy = guard;
      d target;
      finish: {
        IllegalArgumentException pending;
        try {
          Object[] enqueueArgs = y7.a(enqueueKey, chosen);
          Method enqueue = y7.d(-580604891405249209L, key);
          try {
            enqueue.invoke(this, enqueueArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          target = chosen;
          if (middle <= 0) {
            return;
          }
          if (guardCopy == null) {
            break finish;
          }
          Object[] stateArgs = y7.a(y7.c(-577997224033428739L, key).get(null), stateKey);
          Method readState = y7.d(-607460421355812793L, key);
          d receiver = target;
          Object stateValue;
          try {
            stateValue = readState.invoke(receiver, stateArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          J5 state = (J5) stateValue;
          Object[] modeArgs = y7.a(modeKey);
          Method readMode = y7.d(-608947579311123483L, key);
          Object modeValue;
          try {
            modeValue = (Object) readMode.invoke(state, modeArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (modeValue != (com.intellij.ide.J.J.r) y7.c(-594497225349520974L, key).get(null)) {
            return;
          }
        }
        catch (IllegalArgumentException ex) {
          try {
            throw d(ex);
          }
          catch (IllegalArgumentException wrapped) {
            pending = wrapped;
            throw d(pending);
          }
        }
        try {
          target = chosen;
          break finish;
        }
        catch (IllegalArgumentException ex) {
          pending = ex;
        }
        throw d(pending);
      }
      Object[] finishArgs = y7.a(finishKey);
      Method finishStep = y7.d(-580650888450788854L, key);
      d receiver = target;
      try {
        finishStep.invoke(receiver, finishArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void K(long key) {
    try {
      long viewKey = key ^ 0x29a75e3df4b1L;
      long contextKey = key ^ 0x43782ba57678L;
      long splitKey = key ^ 0x4f81deb2a76L;
      int high = (int) (splitKey >>> 48);
      int middle = (int) (splitKey << 16 >>> 32);
      int low = (int) (splitKey << 48 >>> 48);
      Object provider = y7.c(4335109008631468678L, key).get(this);
      Object[] viewArgs = y7.a(viewKey);
      Method createView = y7.d(4540942569838868778L, key);
      com.intellij.ide.J.V view;
      try {
        view = (com.intellij.ide.J.V) createView.invoke(provider, viewArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.J.V viewCopy = view;
      Object[] contextArgs = y7.a(y7.c(4332967424300792610L, key).get(null), contextKey);
      Method readContext = y7.d(4326907262719412459L, key);
      Object context;
      try {
        context = readContext.invoke(this, contextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] textArgs = y7.a((char) high, (com.intellij.ide.J.T) context, middle, (char) low, false);
      Method render = y7.d(4366592585851225573L, key);
      String rendered;
      try {
        rendered = (String) render.invoke(viewCopy, textArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String text = rendered;
      Object target = y7.c(4348024628455467502L, key).get(this);
      Object[] showArgs = y7.a(text);
      Method show = y7.d(4348102262626245866L, key);
      try {
        show.invoke(target, showArgs);
        return;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  static List J(@NotNull Jt flow, List list, long key) {
    try {
      long messageKey = key ^ 0x3215bc935592L;
      long optionKey = key ^ 0x2aa93eed3b2bL;
      long taskKey = key ^ 0x69849eddf2b3L;
      int[] guard = J3.J();
      try {
        if (flow == null) {
          Object[] failArgs = y7.a(9);
          Method fail = y7.d(115845070670841530L, key);
          try {
            fail.invoke(null, failArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      ArrayList tasks = new ArrayList<>();
      boolean handled = false;
      Object[] iteratorArgs = y7.d();
      Method iteratorMethod = y7.d(155764143794811608L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      IllegalArgumentException loopFailure;
      while (true) {
        Object[] hasNextArgs = y7.d();
        Method hasNextMethod = y7.d(158984572098389147L, key);
        boolean more;
        try {
          more = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        IllegalArgumentException stepFailure;
        failed: {
          boolean matched;
          int[] guardCopy;
          finalCheck: {
            merge: {
              loopEnd: {
                if (more) {
                  Object[] nextArgs = y7.d();
                  Method nextMethod = y7.d(159059755859450700L, key);
                  Object next;
                  try {
                    next = nextMethod.invoke(iterator, nextArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  X item = (X) next;
                  int[] kindGuard;
                  IllegalArgumentException checkFailure;
                  guardReady: {
                    nextKind: {
                      IllegalArgumentException kindFailure;
                      IllegalArgumentException rethrown;
                      firstFailed: {
                        try {
                          matched = item instanceof m;
                          guardCopy = guard;
                          if (key <= 0L) {
                            break finalCheck;
                          }
                          if (guardCopy == null) {
                            break merge;
                          }
                          kindGuard = guard;
                          if (key < 0L) {
                            break guardReady;
                          }
                          if (kindGuard == null) {
                            break nextKind;
                          }
                        }
                        catch (IllegalArgumentException ex) {
                          try {
                            throw d(ex);
                          }
                          catch (IllegalArgumentException wrapped) {
                            kindFailure = wrapped;
                            break firstFailed;
                          }
                        }
                        notFirst: {
                          try {
                            try {
                              if (!matched) {
                                break notFirst;
                              }
                            }
                            catch (IllegalArgumentException ex) {
                              kindFailure = ex;
                              break firstFailed;
                            }
                            Object[] titleArgs = y7.a(messageKey,
                                                      f(749720400 + 10968, 749720400 - 3931, (int) key),
                                                      new Object[0]);
                            Method message = y7.d(205759678278276746L, key);
                            Object title;
                            try {
                              title = message.invoke(null, titleArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] detailArgs = y7.a(messageKey,
                                                       f(749720400 + 10969, -749720400 - -9182, (int) key),
                                                       new Object[0]);
                            Method detailMessage = y7.d(205759678278276746L, key);
                            Object detail;
                            try {
                              detail = detailMessage.invoke(null, detailArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] checkArgs = y7.a(flow);
                            Method checkFlow = y7.d(103843228611254764L, key);
                            try {
                              checkFlow.invoke(null, checkArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] taskArgs = y7.a(title, detail,
                                                     (Supplier<CompletionStage>) () -> flow.H());
                            Method createTask = y7.d(115923426574774155L, key);
                            Object task;
                            try {
                              task = createTask.invoke(null, taskArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] addArgs = y7.a(task);
                            Method add = y7.d(211862232149311432L, key);
                            try {
                              add.invoke(tasks, addArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException ex) {
                            rethrown = ex;
                            throw d(rethrown);
                          }
                        }
                        matched = item instanceof O;
                        break nextKind;
                      }
                      try {
                        throw d(kindFailure);
                      }
                      catch (IllegalArgumentException ex) {
                        rethrown = ex;
                      }
                      throw d(rethrown);
                    }
                    try {
                      kindGuard = guard;
                    }
                    catch (IllegalArgumentException ex) {
                      checkFailure = ex;
                      throw d(checkFailure);
                    }
                  }
                  IllegalArgumentException kindFailure;
                  IllegalArgumentException rethrown;
                  secondFailed: {
                    skipSecond: {
                      secondGuard: {
                        notSecond: {
                          try {
                            if (key < 0L) {
                              break skipSecond;
                            }
                            if (kindGuard == null) {
                              break secondGuard;
                            }
                            if (!matched) {
                              break notSecond;
                            }
                          }
                          catch (IllegalArgumentException ex) {
                            checkFailure = ex;
                            throw d(checkFailure);
                          }
                          O option = (O) item;
                          Object[] labelArgs = y7.a(optionKey);
                          Method readLabel = y7.d(114900302756775484L, key);
                          Object label;
                          try {
                            label = readLabel.invoke(option, labelArgs);
                          }
                          catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          Object[] checkArgs = y7.a(flow);
                          Method checkFlow = y7.d(103843228611254764L, key);
                          try {
                            checkFlow.invoke(null, checkArgs);
                          }
                          catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          Object[] taskArgs = y7.a(label, (Runnable) () -> flow.f(), taskKey);
                          Method createTask = y7.d(114933828380209740L, key);
                          Object task;
                          try {
                            task = createTask.invoke(null, taskArgs);
                          }
                          catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          Object[] addArgs = y7.a(task);
                          Method add = y7.d(211862232149311432L, key);
                          try {
                            add.invoke(tasks, addArgs);
                          }
                          catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                        }
                        matched = item instanceof k;
                      }
                      try {
                        kindGuard = guard;
                      }
                      catch (IllegalArgumentException ex) {
                        kindFailure = ex;
                        break secondFailed;
                      }
                    }
                    IllegalArgumentException lastFailure;
                    IllegalArgumentException lastRethrown;
                    thirdFailed: {
                      skipThird: {
                        thirdGuard: {
                          notThird: {
                            try {
                              if (key <= 0L) {
                                break skipThird;
                              }
                              if (kindGuard == null) {
                                break thirdGuard;
                              }
                              if (!matched) {
                                break notThird;
                              }
                            }
                            catch (IllegalArgumentException ex) {
                              kindFailure = ex;
                              break secondFailed;
                            }
                            try {
                              Object[] titleArgs = y7.a(messageKey,
                                                        f(749720400 + 10970, -749720400 - -11841, (int) key),
                                                        new Object[0]);
                              Method message = y7.d(205759678278276746L, key);
                              Object title;
                              try {
                                title = message.invoke(null, titleArgs);
                              }
                              catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                              Object[] checkArgs = y7.a(flow);
                              Method checkFlow = y7.d(103843228611254764L, key);
                              try {
                                checkFlow.invoke(null, checkArgs);
                              }
                              catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                              Object[] taskArgs = y7.a(title, (Runnable) () -> flow.l(), taskKey);
                              Method createTask = y7.d(114933828380209740L, key);
                              Object task;
                              try {
                                task = createTask.invoke(null, taskArgs);
                              }
                              catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                              Object[] addArgs = y7.a(task);
                              Method add = y7.d(211862232149311432L, key);
                              try {
                                add.invoke(tasks, addArgs);
                              }
                              catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                            }
                            catch (IllegalArgumentException ex) {
                              rethrown = ex;
                              throw d(rethrown);
                            }
                          }
                          matched = item instanceof e;
                        }
                        try {
                          kindGuard = guard;
                        }
                        catch (IllegalArgumentException ex) {
                          lastFailure = ex;
                          break thirdFailed;
                        }
                      }
                      notFourth: {
                        fourthGuard: {
                          try {
                            if (kindGuard == null) {
                              break fourthGuard;
                            }
                            if (!matched) {
                              break notFourth;
                            }
                          }
                          catch (IllegalArgumentException ex) {
                            lastFailure = ex;
                            break thirdFailed;
                          }
                          try {
                            Object[] titleArgs = y7.a(messageKey,
                                                      f(749720400 + 10971, 749720400 + 2556, (int) key),
                                                      new Object[0]);
                            Method message = y7.d(205759678278276746L, key);
                            Object title;
                            try {
                              title = message.invoke(null, titleArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] checkArgs = y7.a(flow);
                            Method checkFlow = y7.d(103843228611254764L, key);
                            try {
                              checkFlow.invoke(null, checkArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] taskArgs = y7.a(title, (Runnable) () -> flow.r(), taskKey);
                            Method createTask = y7.d(114933828380209740L, key);
                            Object task;
                            try {
                              task = createTask.invoke(null, taskArgs);
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] addArgs = y7.a(task);
                            Method add = y7.d(211862232149311432L, key);
                            try {
                              add.invoke(tasks, addArgs);
                              matched = true;
                            }
                            catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException ex) {
                            lastRethrown = ex;
                            throw d(lastRethrown);
                          }
                        }
                        handled = matched;
                      }
                      if (guard == null) {
                        break loopEnd;
                      }
                      continue;
                    }
                    try {
                      throw d(lastFailure);
                    }
                    catch (IllegalArgumentException ex) {
                      lastRethrown = ex;
                    }
                    throw d(lastRethrown);
                  }
                  try {
                    throw d(kindFailure);
                  }
                  catch (IllegalArgumentException ex) {
                    rethrown = ex;
                  }
                  throw d(rethrown);
                }
              }
              if (key <= 0L) {
                return tasks;
              }
              matched = handled;
            }
            try {
              guardCopy = guard;
            }
            catch (IllegalArgumentException ex) {
              stepFailure = ex;
              break failed;
            }
          }
          try {
            try {
              if (guardCopy == null || matched) {
                return tasks;
              }
            }
            catch (IllegalArgumentException ex) {
              stepFailure = ex;
              break failed;
            }
            Object[] titleArgs = y7.a(messageKey, f(749720400 + 10972, 749720400 - 1461, (int) key), new Object[0]);
            Method message = y7.d(205759678278276746L, key);
            Object title;
            try {
              title = message.invoke(null, titleArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] checkArgs = y7.a(flow);
            Method checkFlow = y7.d(103843228611254764L, key);
            try {
              checkFlow.invoke(null, checkArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] taskArgs = y7.a(title, (Runnable) () -> flow.w());
            Method createTask = y7.d(115020593437072026L, key);
            Object task;
            try {
              task = createTask.invoke(null, taskArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] addArgs = y7.a(task);
            Method add = y7.d(211862232149311432L, key);
            try {
              ((Boolean) add.invoke(tasks, addArgs)).booleanValue();
              return tasks;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalArgumentException ex) {
            loopFailure = ex;
            break;
          }
        }
        try {
          throw d(stepFailure);
        }
        catch (IllegalArgumentException ex) {
          loopFailure = ex;
        }
        break;
      }
      throw d(loopFailure);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Ja J(String name, String description, Supplier<CompletionStage<Void>> supplier) {
    return new i(supplier, name, description);
  }

  private static Ja J(@NotNull String name, @NotNull Runnable runnable, long key) {
    try {
      try {
        if (key > 0L && name == null) {
          Object[] failArgs = y7.a(10);
          Method fail = y7.d(-925214850877148151L, key);
          try {
            fail.invoke(null, failArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      try {
        if (key > 0L && runnable == null) {
          Object[] failArgs = y7.a(11);
          Method fail = y7.d(-925214850877148151L, key);
          try {
            fail.invoke(null, failArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      return new u(runnable, name);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Ja H(@Nls String name, Runnable runnable) {
    return new JP(runnable, name);
  }

  private static boolean lambda$made$0(X step) {
    return step instanceof d;
  }

  private static boolean lambda$made$1(X step) {
    return step instanceof J8;
  }

  private static boolean lambda$made$2(X step) {
    return step instanceof e;
  }

  private static boolean lambda$made$3(X step) {
    return step instanceof k;
  }

  private static boolean lambda$made$4(X step) {
    return step instanceof O;
  }

  private static boolean lambda$made$6(X step) {
    return step instanceof m;
  }

  private static boolean lambda$made$8(X step) {
    return step instanceof x;
  }

  private static boolean lambda$made$9(X step) {
    return step instanceof d;
  }

  private static boolean lambda$made$10(X step) {
    return step instanceof O;
  }

  // Throws the null-argument error; the index selects the message arguments.
  private static void f(int index) {
    long key = 100455031924072L;
    int[] guard = J3.J();
    String format;
    Object[] args;
    firstArg: {
      IllegalArgumentException elevenFailure;
      caseEleven: {
        IllegalArgumentException tenFailure;
        tenFailed: {
          caseTen: {
            IllegalArgumentException nineFailure;
            nineFailed: {
              caseNine: {
                IllegalArgumentException eightFailure;
                eightFailed: {
                  caseEight: {
                    IllegalArgumentException sevenFailure;
                    sevenFailed: {
                      caseSeven: {
                        IllegalArgumentException sixFailure;
                        sixFailed: {
                          caseSix: {
                            IllegalArgumentException fiveFailure;
                            fiveFailed: {
                              caseFive: {
                                IllegalArgumentException fourFailure;
                                fourFailed: {
                                  caseFour: {
                                    IllegalArgumentException threeFailure;
                                    threeFailed: {
                                      caseThree: {
                                        IllegalArgumentException twoFailure;
                                        twoFailed: {
                                          caseTwo: {
                                            IllegalArgumentException oneFailure;
                                            oneFailed: {
                                              caseOne: {
                                                IllegalArgumentException defaultFailure;
                                                defaultFailed: {
                                                  try {
                                                    format = f(-41811330 - 27235, -41811330 - 9279, (int) key);
                                                    args = new Object[3];
                                                    if (guard == null) {
                                                      break firstArg;
                                                    }
                                                    switch (index) {
                                                      case 1:
                                                        break caseOne;
                                                      case 2:
                                                        break caseTwo;
                                                      case 3:
                                                        break caseThree;
                                                      case 4:
                                                        break caseFour;
                                                      case 5:
                                                        break caseFive;
                                                      case 6:
                                                        break caseSix;
                                                      case 7:
                                                        break caseSeven;
                                                      case 8:
                                                        break caseEight;
                                                      case 9:
                                                        break caseNine;
                                                      case 10:
                                                        break caseTen;
                                                      case 11:
                                                        break caseEleven;
                                                      default:
                                                        break;
                                                    }
                                                  }
                                                  catch (IllegalArgumentException caught) {
                                                    try {
                                                      throw d(caught);
                                                    }
                                                    catch (IllegalArgumentException rethrown) {
                                                      defaultFailure = rethrown;
                                                      break defaultFailed;
                                                    }
                                                  }
                                                  try {
                                                    try {
                                                      args[0] = f(-41811330 - 27238, -41811330 - 16492, (int) key);
                                                      if (guard == null) {
                                                        break caseOne;
                                                      }
                                                      break firstArg;
                                                    }
                                                    catch (IllegalArgumentException caught) {
                                                      defaultFailure = caught;
                                                    }
                                                  }
                                                  catch (IllegalArgumentException caught) {
                                                    oneFailure = caught;
                                                    break oneFailed;
                                                  }
                                                }
                                                try {
                                                  throw d(defaultFailure);
                                                }
                                                catch (IllegalArgumentException caught) {
                                                  oneFailure = caught;
                                                  break oneFailed;
                                                }
                                              }
                                              try {
                                                try {
                                                  args[0] = f(-41811330 - 27237, -41811330 - 5909, (int) key);
                                                  if (guard == null) {
                                                    break caseTwo;
                                                  }
                                                  break firstArg;
                                                }
                                                catch (IllegalArgumentException caught) {
                                                  oneFailure = caught;
                                                }
                                              }
                                              catch (IllegalArgumentException caught) {
                                                twoFailure = caught;
                                                break twoFailed;
                                              }
                                            }
                                            try {
                                              throw d(oneFailure);
                                            }
                                            catch (IllegalArgumentException caught) {
                                              twoFailure = caught;
                                              break twoFailed;
                                            }
                                          }
                                          try {
                                            try {
                                              args[0] = f(-41811330 - 27256, -41811330 - 1421, (int) key);
                                              if (guard == null) {
                                                break caseThree;
                                              }
                                              break firstArg;
                                            }
                                            catch (IllegalArgumentException caught) {
                                              twoFailure = caught;
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            threeFailure = caught;
                                            break threeFailed;
                                          }
                                        }
                                        try {
                                          throw d(twoFailure);
                                        }
                                        catch (IllegalArgumentException caught) {
                                          threeFailure = caught;
                                          break threeFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          args[0] = f(-41811330 - 27255, -41811330 - 15333, (int) key);
                                          if (guard == null) {
                                            break caseFour;
                                          }
                                          break firstArg;
                                        }
                                        catch (IllegalArgumentException caught) {
                                          threeFailure = caught;
                                        }
                                      }
                                      catch (IllegalArgumentException caught) {
                                        fourFailure = caught;
                                        break fourFailed;
                                      }
                                    }
                                    try {
                                      throw d(threeFailure);
                                    }
                                    catch (IllegalArgumentException caught) {
                                      fourFailure = caught;
                                      break fourFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      args[0] = f(-41811330 - 27258, 41811330 + 9590, (int) key);
                                      if (guard == null) {
                                        break caseFive;
                                      }
                                      break firstArg;
                                    }
                                    catch (IllegalArgumentException caught) {
                                      fourFailure = caught;
                                    }
                                  }
                                  catch (IllegalArgumentException caught) {
                                    fiveFailure = caught;
                                    break fiveFailed;
                                  }
                                }
                                try {
                                  throw d(fourFailure);
                                }
                                catch (IllegalArgumentException caught) {
                                  fiveFailure = caught;
                                  break fiveFailed;
                                }
                              }
                              try {
                                try {
                                  args[0] = f(-41811330 - 27257, 41811330 + 6784, (int) key);
                                  if (guard == null) {
                                    break caseSix;
                                  }
                                  break firstArg;
                                }
                                catch (IllegalArgumentException caught) {
                                  fiveFailure = caught;
                                }
                              }
                              catch (IllegalArgumentException caught) {
                                sixFailure = caught;
                                break sixFailed;
                              }
                            }
                            try {
                              throw d(fiveFailure);
                            }
                            catch (IllegalArgumentException caught) {
                              sixFailure = caught;
                              break sixFailed;
                            }
                          }
                          try {
                            try {
                              args[0] = f(-41811330 - 27260, -41811330 - 18572, (int) key);
                              if (guard == null) {
                                break caseSeven;
                              }
                              break firstArg;
                            }
                            catch (IllegalArgumentException caught) {
                              sixFailure = caught;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            sevenFailure = caught;
                            break sevenFailed;
                          }
                        }
                        try {
                          throw d(sixFailure);
                        }
                        catch (IllegalArgumentException caught) {
                          sevenFailure = caught;
                          break sevenFailed;
                        }
                      }
                      try {
                        try {
                          args[0] = f(-41811330 - 27259, 41811330 + 14125, (int) key);
                          if (guard == null) {
                            break caseEight;
                          }
                          break firstArg;
                        }
                        catch (IllegalArgumentException caught) {
                          sevenFailure = caught;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        eightFailure = caught;
                        break eightFailed;
                      }
                    }
                    try {
                      throw d(sevenFailure);
                    }
                    catch (IllegalArgumentException caught) {
                      eightFailure = caught;
                      break eightFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = f(-41811330 - 27262, -41811330 - 7128, (int) key);
                      if (guard == null) {
                        break caseNine;
                      }
                      break firstArg;
                    }
                    catch (IllegalArgumentException caught) {
                      eightFailure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    nineFailure = caught;
                    break nineFailed;
                  }
                }
                try {
                  throw d(eightFailure);
                }
                catch (IllegalArgumentException caught) {
                  nineFailure = caught;
                  break nineFailed;
                }
              }
              try {
                try {
                  args[0] = f(-41811330 - 27261, 41811330 + 31787, (int) key);
                  if (guard == null) {
                    break caseTen;
                  }
                  break firstArg;
                }
                catch (IllegalArgumentException caught) {
                  nineFailure = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                tenFailure = caught;
                break tenFailed;
              }
            }
            try {
              throw d(nineFailure);
            }
            catch (IllegalArgumentException caught) {
              tenFailure = caught;
              break tenFailed;
            }
          }
          try {
            try {
              args[0] = f(-41811330 - 27248, 41811330 + 18779, (int) key);
              if (guard == null) {
                break caseEleven;
              }
              break firstArg;
            }
            catch (IllegalArgumentException caught) {
              tenFailure = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            elevenFailure = caught;
            throw d(elevenFailure);
          }
        }
        try {
          throw d(tenFailure);
        }
        catch (IllegalArgumentException caught) {
          elevenFailure = caught;
          throw d(elevenFailure);
        }
      }
      try {
        args[0] = f(-41811330 - 27247, 41811330 + 14545, (int) key);
        break firstArg;
      }
      catch (IllegalArgumentException caught) {
        elevenFailure = caught;
      }
      throw d(elevenFailure);
    }
    lastArg: {
      IllegalArgumentException suffixLastFailure;
      suffixTenEleven: {
        IllegalArgumentException suffixNineFailure;
        suffixNineFailed: {
          suffixNine: {
            IllegalArgumentException suffixEightFailure;
            suffixEightFailed: {
              suffixEight: {
                IllegalArgumentException suffixDefaultFailure;
                suffixDefaultFailed: {
                  try {
                    args[1] = f(-41811330 - 27250, 41811330 + 30877, (int) key);
                    if (guard == null) {
                      break lastArg;
                    }
                    switch (index) {
                      case 8:
                        break suffixEight;
                      case 9:
                        break suffixNine;
                      case 10:
                      case 11:
                        break suffixTenEleven;
                      default:
                        break;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw d(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      suffixDefaultFailure = rethrown;
                      break suffixDefaultFailed;
                    }
                  }
                  try {
                    try {
                      args[2] = f(-41811330 - 27249, -41811330 - 16292, (int) key);
                      if (guard == null) {
                        break suffixEight;
                      }
                      break lastArg;
                    }
                    catch (IllegalArgumentException caught) {
                      suffixDefaultFailure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    suffixEightFailure = caught;
                    break suffixEightFailed;
                  }
                }
                try {
                  throw d(suffixDefaultFailure);
                }
                catch (IllegalArgumentException caught) {
                  suffixEightFailure = caught;
                  break suffixEightFailed;
                }
              }
              try {
                try {
                  args[2] = f(-41811330 - 27252, -41811330 - 5259, (int) key);
                  if (guard == null) {
                    break suffixNine;
                  }
                  break lastArg;
                }
                catch (IllegalArgumentException caught) {
                  suffixEightFailure = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                suffixNineFailure = caught;
                break suffixNineFailed;
              }
            }
            try {
              throw d(suffixEightFailure);
            }
            catch (IllegalArgumentException caught) {
              suffixNineFailure = caught;
              break suffixNineFailed;
            }
          }
          try {
            try {
              args[2] = f(-41811330 - 27251, -41811330 - 17229, (int) key);
              if (guard == null) {
                break suffixTenEleven;
              }
              break lastArg;
            }
            catch (IllegalArgumentException caught) {
              suffixNineFailure = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            suffixLastFailure = caught;
            throw d(suffixLastFailure);
          }
        }
        try {
          throw d(suffixNineFailure);
        }
        catch (IllegalArgumentException caught) {
          suffixLastFailure = caught;
          throw d(suffixLastFailure);
        }
      }
      try {
        args[2] = f(-41811330 - 27254, 41811330 + 31376, (int) key);
        break lastArg;
      }
      catch (IllegalArgumentException caught) {
        suffixLastFailure = caught;
      }
      throw d(suffixLastFailure);
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException d(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes the string in the selected slot once and caches it.
  private static String f(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xfffffd7e) & 0xffff;
    if (s[slot] == null) {
      char[] chars = q[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 197; break;
        case 1: base = 106; break;
        case 2: base = 184; break;
        case 3: base = 18; break;
        case 4: base = 23; break;
        case 5: base = 140; break;
        case 6: base = 249; break;
        case 7: base = 27; break;
        case 8: base = 120; break;
        case 9: base = 238; break;
        case 10: base = 12; break;
        case 11: base = 69; break;
        case 12: base = 64; break;
        case 13: base = 119; break;
        case 14: base = 192; break;
        case 15: base = 39; break;
        case 16: base = 16; break;
        case 17: base = 171; break;
        case 18: base = 154; break;
        case 19: base = 124; break;
        case 20: base = 15; break;
        case 21: base = 96; break;
        case 22: base = 25; break;
        case 23: base = 232; break;
        case 24: base = 153; break;
        case 25: base = 36; break;
        case 26: base = 89; break;
        case 27: base = 205; break;
        case 28: base = 41; break;
        case 29: base = 187; break;
        case 30: base = 20; break;
        case 31: base = 122; break;
        case 32: base = 145; break;
        case 33: base = 174; break;
        case 34: base = 67; break;
        case 35: base = 224; break;
        case 36: base = 131; break;
        case 37: base = 204; break;
        case 38: base = 152; break;
        case 39: base = 226; break;
        case 40: base = 165; break;
        case 41: base = 66; break;
        case 42: base = 116; break;
        case 43: base = 52; break;
        case 44: base = 164; break;
        case 45: base = 1; break;
        case 46: base = 42; break;
        case 47: base = 251; break;
        case 48: base = 199; break;
        case 49: base = 40; break;
        case 50: base = 53; break;
        case 51: base = 11; break;
        case 52: base = 217; break;
        case 53: base = 185; break;
        case 54: base = 219; break;
        case 55: base = 92; break;
        case 56: base = 206; break;
        case 57: base = 211; break;
        case 58: base = 85; break;
        case 59: base = 201; break;
        case 60: base = 128; break;
        case 61: base = 75; break;
        case 62: base = 215; break;
        case 63: base = 132; break;
        case 64: base = 213; break;
        case 65: base = 55; break;
        case 66: base = 81; break;
        case 67: base = 193; break;
        case 68: base = 191; break;
        case 69: base = 243; break;
        case 70: base = 100; break;
        case 71: base = 173; break;
        case 72: base = 118; break;
        case 73: base = 62; break;
        case 74: base = 236; break;
        case 75: base = 180; break;
        case 76: base = 3; break;
        case 77: base = 227; break;
        case 78: base = 35; break;
        case 79: base = 114; break;
        case 80: base = 176; break;
        case 81: base = 175; break;
        case 82: base = 231; break;
        case 83: base = 143; break;
        case 84: base = 144; break;
        case 85: base = 105; break;
        case 86: base = 250; break;
        case 87: base = 61; break;
        case 88: base = 161; break;
        case 89: base = 138; break;
        case 90: base = 248; break;
        case 91: base = 141; break;
        case 92: base = 37; break;
        case 93: base = 133; break;
        case 94: base = 111; break;
        case 95: base = 255; break;
        case 96: base = 149; break;
        case 97: base = 242; break;
        case 98: base = 4; break;
        case 99: base = 38; break;
        case 100: base = 103; break;
        case 101: base = 83; break;
        case 102: base = 179; break;
        case 103: base = 17; break;
        case 104: base = 72; break;
        case 105: base = 28; break;
        case 106: base = 241; break;
        case 107: base = 142; break;
        case 108: base = 115; break;
        case 109: base = 108; break;
        case 110: base = 30; break;
        case 111: base = 65; break;
        case 112: base = 70; break;
        case 113: base = 252; break;
        case 114: base = 94; break;
        case 115: base = 207; break;
        case 116: base = 148; break;
        case 117: base = 129; break;
        case 118: base = 86; break;
        case 119: base = 169; break;
        case 120: base = 198; break;
        case 121: base = 45; break;
        case 122: base = 134; break;
        case 123: base = 8; break;
        case 124: base = 209; break;
        case 125: base = 32; break;
        case 126: base = 44; break;
        case 127: base = 29; break;
        case 128: base = 47; break;
        case 129: base = 76; break;
        case 130: base = 253; break;
        case 131: base = 235; break;
        case 132: base = 19; break;
        case 133: base = 237; break;
        case 134: base = 212; break;
        case 135: base = 210; break;
        case 136: base = 14; break;
        case 137: base = 246; break;
        case 138: base = 178; break;
        case 139: base = 13; break;
        case 140: base = 202; break;
        case 141: base = 95; break;
        case 142: base = 78; break;
        case 143: base = 136; break;
        case 144: base = 218; break;
        case 145: base = 186; break;
        case 146: base = 208; break;
        case 147: base = 117; break;
        case 148: base = 0; break;
        case 149: base = 127; break;
        case 150: base = 183; break;
        case 151: base = 135; break;
        case 152: base = 162; break;
        case 153: base = 33; break;
        case 154: base = 24; break;
        case 155: base = 203; break;
        case 156: base = 157; break;
        case 157: base = 139; break;
        case 158: base = 84; break;
        case 159: base = 7; break;
        case 160: base = 90; break;
        case 161: base = 26; break;
        case 162: base = 113; break;
        case 163: base = 182; break;
        case 164: base = 189; break;
        case 165: base = 5; break;
        case 166: base = 130; break;
        case 167: base = 168; break;
        case 168: base = 229; break;
        case 169: base = 87; break;
        case 170: base = 73; break;
        case 171: base = 188; break;
        case 172: base = 82; break;
        case 173: base = 51; break;
        case 174: base = 58; break;
        case 175: base = 97; break;
        case 176: base = 155; break;
        case 177: base = 63; break;
        case 178: base = 10; break;
        case 179: base = 159; break;
        case 180: base = 101; break;
        case 181: base = 123; break;
        case 182: base = 43; break;
        case 183: base = 49; break;
        case 184: base = 137; break;
        case 185: base = 163; break;
        case 186: base = 158; break;
        case 187: base = 59; break;
        case 188: base = 71; break;
        case 189: base = 98; break;
        case 190: base = 48; break;
        case 191: base = 225; break;
        case 192: base = 221; break;
        case 193: base = 194; break;
        case 194: base = 181; break;
        case 195: base = 254; break;
        case 196: base = 112; break;
        case 197: base = 57; break;
        case 198: base = 147; break;
        case 199: base = 121; break;
        case 200: base = 46; break;
        case 201: base = 99; break;
        case 202: base = 222; break;
        case 203: base = 156; break;
        case 204: base = 77; break;
        case 205: base = 102; break;
        case 206: base = 244; break;
        case 207: base = 220; break;
        case 208: base = 68; break;
        case 209: base = 195; break;
        case 210: base = 79; break;
        case 211: base = 166; break;
        case 212: base = 56; break;
        case 213: base = 214; break;
        case 214: base = 22; break;
        case 215: base = 177; break;
        case 216: base = 60; break;
        case 217: base = 6; break;
        case 218: base = 230; break;
        case 219: base = 228; break;
        case 220: base = 74; break;
        case 221: base = 91; break;
        case 222: base = 88; break;
        case 223: base = 151; break;
        case 224: base = 170; break;
        case 225: base = 104; break;
        case 226: base = 190; break;
        case 227: base = 126; break;
        case 228: base = 9; break;
        case 229: base = 80; break;
        case 230: base = 167; break;
        case 231: base = 150; break;
        case 232: base = 2; break;
        case 233: base = 245; break;
        case 234: base = 216; break;
        case 235: base = 239; break;
        case 236: base = 34; break;
        case 237: base = 31; break;
        case 238: base = 172; break;
        case 239: base = 125; break;
        case 240: base = 54; break;
        case 241: base = 200; break;
        case 242: base = 109; break;
        case 243: base = 240; break;
        case 244: base = 21; break;
        case 245: base = 160; break;
        case 246: base = 223; break;
        case 247: base = 50; break;
        case 248: base = 93; break;
        case 249: base = 107; break;
        case 250: base = 234; break;
        case 251: base = 247; break;
        case 252: base = 196; break;
        case 253: base = 146; break;
        case 254: base = 110; break;
        default: base = 233; break;
      }
      int offset = base;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      s[slot] = new String(chars).intern();
    }
    return s[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
