package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.cache.ActionHandle;
import com.intellij.ide.licensing.cache.CacheEntry;
import com.intellij.ide.licensing.cache.CacheException;
import com.intellij.ide.licensing.cache.CacheRef;
import com.intellij.ide.dialogs.LicenseSection;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskRunner extends AbstractTask {
  private void notifyListeners(@NotNull CacheEntry entry, long key, boolean flag) {
    try {
      long argKey = key ^ 0x5929d05c381dL;
      int[] counters = OnboardingTheme.getCounters();
      if (counters == null && entry == null) {
        Object[] failArgs = MethodLookup.args(2);
        Method failMethod = MethodLookup.method(4035450304231803752L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] checkArgs = MethodLookup.args(argKey);
      Method checkMethod = MethodLookup.method(4182648702563465985L, key);
      boolean handled;
      try {
        handled = (Boolean) checkMethod.invoke(entry, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skipState = false;
      if (counters == null) {
        if (!handled) {
          ((Collection) MethodLookup.field(4138417495340985534L, key).get(this))
              .forEach((Consumer<SourceListener>) listener -> {
                try {
                  long lambdaKey = 39533966360109L;
                  long stateKey = lambdaKey ^ 0x1de5a0d7601eL;
                  Object holder = MethodLookup.field(9062319868619100695L, lambdaKey).get(this);
                  Object[] stateArgs = MethodLookup.args(stateKey);
                  Method stateMethod = MethodLookup.method(8939002149528812760L, lambdaKey);
                  Object state;
                  try {
                    state = stateMethod.invoke(holder, stateArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] listenerArgs = MethodLookup.args(state);
                  Method listenerMethod = MethodLookup.method(8983370493313513282L, lambdaKey);
                  try {
                    listenerMethod.invoke(listener, listenerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw sneakyThrow(undeclared);
                }
              });
        }
        ((Collection) MethodLookup.field(4138486790357398485L, key).get(this))
            .forEach((Consumer<TaskListener>) listener -> {
              try {
                long lambdaKey = 26211637993068L;
                Object[] attachArgs = MethodLookup.args(entry, lambdaKey ^ 0x248d0b0d6cb6L);
                Method attachMethod = MethodLookup.method(2133729582694715997L, lambdaKey);
                try {
                  attachMethod.invoke(listener, attachArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
              }
            });
        skipState = key < 0L;
        if (!skipState) {
          checkArgs = MethodLookup.args(argKey);
          checkMethod = MethodLookup.method(4182648702563465985L, key);
          try {
            handled = (Boolean) checkMethod.invoke(entry, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object listeners = null;
      if (!skipState) {
        if (handled) {
          return;
        }
        MethodLookup.field(4036116231451599020L, key).setBoolean(this, true);
        listeners = MethodLookup.field(4138486790357398485L, key).get(this);
      }
      ((Collection) listeners).forEach((Consumer<TaskListener>) listener -> {
        try {
          long lambdaKey = 17663382644581L;
          Object[] notifyArgs = MethodLookup.args(lambdaKey ^ 0x1f54f687df44L, flag);
          Method notifyMethod = MethodLookup.method(-1975554783007730477L, lambdaKey);
          try {
            notifyMethod.invoke(listener, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  public String lookupLabel(char keyChar, long keyBits) {
    try {
      long key = (long) keyChar << 48 | keyBits << 16 >>> 16;
      long argKey = key ^ 0x22ce07b89da7L;
      Object holder = MethodLookup.field(-8783100408858168724L, key).get(this);
      Object[] labelArgs = MethodLookup.args(argKey);
      Method labelMethod = MethodLookup.method(-8764655437770749550L, key);
      try {
        return (String) labelMethod.invoke(holder, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  @Nls
  public String buildMessage(char keyChar, long keyBits) {
    try {
      long key = (long) keyChar << 48 | keyBits << 16 >>> 16;
      long labelKey = key ^ 0x50d4cc9d4bc2L;
      int labelChar = (int) (labelKey >>> 48);
      long labelBits = labelKey << 16 >>> 16;
      long activeKey = key ^ 0x58ee04c078dL;
      int[] counters = OnboardingTheme.getCounters();
      Object[] labelArgs = MethodLookup.args((char) labelChar, labelBits);
      Method labelMethod = MethodLookup.method(-3612969026447799934L, key);
      String label;
      try {
        label = (String) labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message = null;
      boolean checkActive;
      if (keyBits >= 0L && counters == null && label != null) {
        checkActive = true;
      } else {
        String name = label;
        if (keyBits >= 0L && counters == null) {
          name = (String) MethodLookup.field(-3612914338412483322L, key).get(this);
        }
        String subject;
        if (counters != null) {
          subject = IdeBundle.message(name, new Object[0]);
        } else if (name == null) {
          subject = IdeBundle.message(TaskRunner.decodeString(-1285141350 - 11138, 1285141350 + 2156, (int) key), new Object[0]);
        } else {
          subject = (String) MethodLookup.field(-3612914338412483322L, key).get(this);
        }
        message = IdeBundle.message(TaskRunner.decodeString(-1285141350 - 11137, 1285141350 - 8166, (int) key),
            new Object[]{subject, TaskRunner.decodeString(-1285141350 - 11136, 1285141350 - 2860, (int) key),
                TaskRunner.decodeString(-1285141350 - 11135, -1285141350 - -8845, (int) key)});
        checkActive = keyChar >= '\u0000' && counters != null;
      }
      if (checkActive) {
        Object[] activeArgs = MethodLookup.args(activeKey);
        Method activeMethod = MethodLookup.method(-3612805200785510090L, key);
        boolean active;
        try {
          active = (Boolean) activeMethod.invoke(this, activeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (active) {
          message = IdeBundle.message(TaskRunner.decodeString(-1285141350 - 11134, 1285141350 + 10540, (int) key), new Object[]{label});
        }
        if (!active || keyChar >= '\u0000' && counters != null) {
          message = IdeBundle.message(TaskRunner.decodeString(-1285141350 - 11133, -1285141350 - 401, (int) key), new Object[]{label});
        }
      }
      if (keyBits > 0L && message == null) {
        Object[] failArgs = MethodLookup.args(3);
        Method failMethod = MethodLookup.method(-3612271540551975242L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void start(@NotNull String id, char keyChar, long keyBits) {
    try {
      long key = (long) keyChar << 48 | keyBits << 16 >>> 16;
      long startKey = key ^ 0x390d00cb1765L;
      int startChar = (int) (startKey >>> 48);
      long startBits = startKey << 16 >>> 16;
      long trackKey = key ^ 0x6c20b5a5e855L;
      long errorKey = key ^ 0x1b7933eca26bL;
      int errorChar = (int) (errorKey >>> 48);
      long errorBits = errorKey << 16 >>> 16;
      long reportKey = key ^ 0x5e4ba575b067L;
      int reportChar = (int) (reportKey >>> 48);
      long reportBits = reportKey << 16 >>> 16;
      int[] counters = OnboardingTheme.getCounters();
      if (id == null) {
        Object[] failArgs = MethodLookup.args(4);
        Method failMethod = MethodLookup.method(8482514469114398431L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object started = this;
      boolean startNeeded = true;
      if (keyChar < '\u0000' || counters == null) {
        Object previous = this;
        if (keyChar >= '\u0000') {
          previous = MethodLookup.field(8482436939660972255L, key).get(previous);
        }
        if ((Future) previous != null) {
          if (keyChar < '\u0000') {
            startNeeded = false;
          } else {
            // a previous run that is still going gets cancelled
            Object current = MethodLookup.field(8482436939660972255L, key).get(this);
            Object[] doneArgs = MethodLookup.noArgs();
            Method doneMethod = MethodLookup.method(8580912431731919081L, key);
            boolean done;
            try {
              done = (Boolean) doneMethod.invoke(current, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!done) {
              Object pending = MethodLookup.field(8482436939660972255L, key).get(this);
              Object[] cancelArgs = MethodLookup.args(true);
              Method cancelMethod = MethodLookup.method(8575060677366570660L, key);
              try {
                cancelMethod.invoke(pending, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      try {
        if (startNeeded) {
          Object starter = MethodLookup.field(8482296500091568583L, key).get(this);
          Object[] startArgs = MethodLookup.args(id, (char) startChar, startBits);
          Method startMethod = MethodLookup.method(8445039239290756316L, key);
          try {
            started = startMethod.invoke(starter, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] trackArgs = MethodLookup.args((CacheRef) started, trackKey);
        Method trackMethod = MethodLookup.method(8482366609621553851L, key);
        Object tracked;
        try {
          tracked = trackMethod.invoke(this, trackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        MethodLookup.field(8482436939660972255L, key).set(this, tracked);
      } catch (CacheException exception) {
        Object[] errorArgs = MethodLookup.args((char) errorChar, exception, errorBits);
        Method errorMethod = MethodLookup.method(8454483089531387026L, key);
        Object error;
        try {
          error = errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = MethodLookup.args(error, (char) reportChar, reportBits);
        Method reportMethod = MethodLookup.method(8481514457147696814L, key);
        try {
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isReady(long key) {
    try {
      long argKey = key ^ 0x18ec1b870798L;
      Object holder = MethodLookup.field(8134930465973159061L, key).get(this);
      Object[] readyArgs = MethodLookup.args(argKey);
      Method readyMethod = MethodLookup.method(8077427519286271450L, key);
      try {
        return (Boolean) readyMethod.invoke(holder, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isInterrupted(long key) {
    try {
      return MethodLookup.field(-3868073158042827573L, key).getBoolean(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isActive(char keyChar, long keyBits) {
    try {
      return MethodLookup.field(8151631737226799503L, (long) keyChar << 48 | keyBits << 16 >>> 16).getBoolean(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void cancel(long key) {
    try {
      long argKey = key ^ 0x21eac9aae2a2L;
      int[] counters = OnboardingTheme.getCounters();
      Object replacement = null;
      boolean replace = true;
      if (counters == null && (Future) MethodLookup.field(-2692387580102017078L, key).get(this) != null) {
        if (key <= 0L) {
          replace = false;
        } else {
          Object current = MethodLookup.field(-2692387580102017078L, key).get(this);
          Object[] doneArgs = MethodLookup.noArgs();
          Method doneMethod = MethodLookup.method(-2882133533870921732L, key);
          boolean done;
          try {
            done = (Boolean) doneMethod.invoke(current, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!done) {
            Object pending = MethodLookup.field(-2692387580102017078L, key).get(this);
            Object[] cancelArgs = MethodLookup.args(true);
            Method cancelMethod = MethodLookup.method(-2876215807348149839L, key);
            try {
              cancelMethod.invoke(pending, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      if (replace) {
        Object[] createArgs = MethodLookup.noArgs();
        Method createMethod = MethodLookup.method(-2717298522816133712L, key);
        try {
          replacement = createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] updateArgs = MethodLookup.args(replacement, argKey, true);
      Method updateMethod = MethodLookup.method(-2692654209088360851L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void fail(int code) {
    long key = 7476721801510L;
    int[] counters = OnboardingTheme.getCounters();
    String format = code != 3 ? TaskRunner.decodeString(816303960 - (char)-26291, 816303960 - (char)-21444, (int)key) : TaskRunner.decodeString(816303960 - (char)-26290, 816303960 - (char)-14148, (int)key);
    int size = code;
    if (counters == null) {
      size = code == 3 ? 2 : 3;
    }
    Object[] formatArgs = new Object[size];
    if (counters == null) {
      switch (code) {
        case 1:
        case 2: {
          formatArgs[0] = TaskRunner.decodeString(816303960 - (char)-26284, -816303960 - -(char)-14780, (int)key);
          break;
        }
        case 3: {
          formatArgs[0] = TaskRunner.decodeString(816303960 - (char)-26287, -816303960 - -27440, (int)key);
          break;
        }
        case 4: {
          formatArgs[0] = TaskRunner.decodeString(816303960 - (char)-26286, -816303960 - -(char)-31614, (int)key);
          break;
        }
        default: {
          formatArgs[0] = TaskRunner.decodeString(816303960 - (char)-26285, -816303960 - -(char)-12492, (int)key);
        }
      }
    }
    switch (code) {
      default: {
        formatArgs[1] = TaskRunner.decodeString(816303960 - (char)-26281, 816303960 - (char)-19006, (int)key);
        if (counters == null) break;
      }
      case 3: {
        formatArgs[1] = TaskRunner.decodeString(816303960 - (char)-26280, 816303960 - 23916, (int)key);
      }
    }
    switch (code) {
      default: {
        formatArgs[2] = TaskRunner.decodeString(816303960 - (char)-26283, 816303960 - (char)-28842, (int)key);
        if (counters == null) break;
      }
      case 1: {
        formatArgs[2] = TaskRunner.decodeString(816303960 - (char)-26282, 816303960 - (char)-27636, (int)key);
        if (counters == null) break;
      }
      case 2: {
        formatArgs[2] = TaskRunner.decodeString(816303960 - (char)-26309, -816303960 - -(char)-12610, (int)key);
        if (counters == null) break;
      }
      case 3: {
        if (counters == null) break;
      }
      case 4: {
        formatArgs[2] = TaskRunner.decodeString(816303960 - (char)-26308, -816303960 - -21360, (int)key);
      }
    }
    String message = String.format(format, formatArgs);
    RuntimeException runtimeException = code != 3 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    throw runtimeException;
  }

  @Override
  protected void attachTo(@NotNull CacheEntry cacheEntry, char keyChar, long keyBits) {
    try {
      long key = (long) keyChar << 48 | keyBits << 16 >>> 16;
      long notifyKey = key ^ 0x6317c4a3fdd0L;
      if (cacheEntry == null) {
        Object[] failArgs = MethodLookup.args(1);
        Method failMethod = MethodLookup.method(-4192658031078967624L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] notifyArgs = MethodLookup.args(cacheEntry, notifyKey, false);
      Method notifyMethod = MethodLookup.method(-4191857576673349345L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  void dispatchEvent(char keyChar, long keyBits) {
    try {
      ((Collection) MethodLookup.field(8504164114882723007L, (long) keyChar << 48 | keyBits << 16 >>> 16).get(this))
          .forEach((Consumer<TaskListener>) listener -> {
            try {
              long lambdaKey = 21627411500491L;
              Object[] eventArgs = MethodLookup.args(lambdaKey ^ 0x65e9dc5990d6L, this);
              Method eventMethod = MethodLookup.method(1025476515225817014L, lambdaKey);
              try {
                eventMethod.invoke(listener, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public TaskRunner(RemoteSession remoteSession, @NotNull ActionHandle actionHandle, boolean enabled, @Nullable String title, long key) {
    if (actionHandle == null) {
      TaskRunner.fail(0);
    }
    super(remoteSession);
    this.source = actionHandle;
    this.enabled = enabled;
    this.title = title;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decodeString(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0xffffef2b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset = 113;
      switch (chars[0] & 0xFF) {
        case 0: {
          offset = 144;
          break;
        }
        case 1: {
          offset = 142;
          break;
        }
        case 2: {
          offset = 35;
          break;
        }
        case 3: {
          offset = 127;
          break;
        }
        case 4: {
          offset = 80;
          break;
        }
        case 5: {
          offset = 6;
          break;
        }
        case 6: {
          offset = 231;
          break;
        }
        case 7: {
          offset = 58;
          break;
        }
        case 8: {
          offset = 137;
          break;
        }
        case 9: {
          offset = 40;
          break;
        }
        case 10: {
          offset = 217;
          break;
        }
        case 11: {
          offset = 59;
          break;
        }
        case 12: {
          offset = 104;
          break;
        }
        case 13: {
          offset = 39;
          break;
        }
        case 14: {
          offset = 20;
          break;
        }
        case 15: {
          offset = 147;
          break;
        }
        case 16: {
          offset = 106;
          break;
        }
        case 17: {
          offset = 143;
          break;
        }
        case 18: {
          offset = 233;
          break;
        }
        case 19: {
          offset = 204;
          break;
        }
        case 20: {
          offset = 239;
          break;
        }
        case 21: {
          offset = 197;
          break;
        }
        case 22: {
          offset = 177;
          break;
        }
        case 23: {
          offset = 86;
          break;
        }
        case 24: {
          offset = 43;
          break;
        }
        case 25: {
          offset = 223;
          break;
        }
        case 26: {
          offset = 119;
          break;
        }
        case 27: {
          offset = 61;
          break;
        }
        case 28: {
          offset = 154;
          break;
        }
        case 29: {
          offset = 186;
          break;
        }
        case 30: {
          offset = 170;
          break;
        }
        case 31: {
          offset = 157;
          break;
        }
        case 32: {
          offset = 60;
          break;
        }
        case 33: {
          offset = 112;
          break;
        }
        case 34: {
          offset = 240;
          break;
        }
        case 35: {
          offset = 72;
          break;
        }
        case 36: {
          offset = 182;
          break;
        }
        case 37: {
          offset = 66;
          break;
        }
        case 38: {
          offset = 115;
          break;
        }
        case 39: {
          offset = 225;
          break;
        }
        case 40: {
          offset = 216;
          break;
        }
        case 41: {
          offset = 221;
          break;
        }
        case 42: {
          offset = 125;
          break;
        }
        case 43: {
          offset = 29;
          break;
        }
        case 44: {
          offset = 161;
          break;
        }
        case 45: {
          offset = 37;
          break;
        }
        case 46: {
          offset = 206;
          break;
        }
        case 47: {
          offset = 149;
          break;
        }
        case 48: {
          offset = 21;
          break;
        }
        case 49: {
          offset = 99;
          break;
        }
        case 50: {
          offset = 132;
          break;
        }
        case 51: {
          offset = 18;
          break;
        }
        case 52: {
          offset = 64;
          break;
        }
        case 53: {
          offset = 8;
          break;
        }
        case 54: {
          offset = 95;
          break;
        }
        case 55: {
          offset = 44;
          break;
        }
        case 56: {
          offset = 68;
          break;
        }
        case 57: {
          offset = 187;
          break;
        }
        case 58: {
          offset = 49;
          break;
        }
        case 59: {
          offset = 123;
          break;
        }
        case 60: {
          offset = 224;
          break;
        }
        case 61: {
          offset = 57;
          break;
        }
        case 62: {
          offset = 93;
          break;
        }
        case 63: {
          offset = 42;
          break;
        }
        case 64: {
          offset = 156;
          break;
        }
        case 65: {
          offset = 255;
          break;
        }
        case 66: {
          offset = 134;
          break;
        }
        case 67: {
          offset = 16;
          break;
        }
        case 68: {
          offset = 151;
          break;
        }
        case 69: {
          offset = 247;
          break;
        }
        case 70: {
          offset = 219;
          break;
        }
        case 71: {
          offset = 133;
          break;
        }
        case 72: {
          offset = 83;
          break;
        }
        case 73: {
          offset = 100;
          break;
        }
        case 74: {
          offset = 198;
          break;
        }
        case 75: {
          offset = 222;
          break;
        }
        case 76: {
          offset = 1;
          break;
        }
        case 77: {
          offset = 17;
          break;
        }
        case 78: {
          offset = 22;
          break;
        }
        case 79: {
          offset = 211;
          break;
        }
        case 80: {
          offset = 249;
          break;
        }
        case 81: {
          offset = 71;
          break;
        }
        case 82: {
          offset = 191;
          break;
        }
        case 83: {
          offset = 67;
          break;
        }
        case 84: {
          offset = 213;
          break;
        }
        case 85: {
          offset = 227;
          break;
        }
        case 86: {
          offset = 159;
          break;
        }
        case 87: {
          offset = 196;
          break;
        }
        case 88: {
          offset = 172;
          break;
        }
        case 89: {
          offset = 163;
          break;
        }
        case 90: {
          offset = 171;
          break;
        }
        case 91: {
          offset = 243;
          break;
        }
        case 92: {
          offset = 230;
          break;
        }
        case 93: {
          offset = 103;
          break;
        }
        case 94: {
          offset = 167;
          break;
        }
        case 95: {
          offset = 242;
          break;
        }
        case 96: {
          offset = 201;
          break;
        }
        case 97: {
          offset = 244;
          break;
        }
        case 98: {
          offset = 4;
          break;
        }
        case 99: {
          offset = 45;
          break;
        }
        case 100: {
          offset = 47;
          break;
        }
        case 101: {
          offset = 212;
          break;
        }
        case 102: {
          offset = 202;
          break;
        }
        case 103: {
          offset = 130;
          break;
        }
        case 104: {
          offset = 241;
          break;
        }
        case 105: {
          offset = 15;
          break;
        }
        case 106: {
          offset = 87;
          break;
        }
        case 107: {
          offset = 146;
          break;
        }
        case 108: {
          offset = 81;
          break;
        }
        case 109: {
          offset = 91;
          break;
        }
        case 110: {
          offset = 92;
          break;
        }
        case 111: {
          offset = 0;
          break;
        }
        case 112: {
          offset = 229;
          break;
        }
        case 113: {
          offset = 63;
          break;
        }
        case 114: {
          offset = 250;
          break;
        }
        case 115: {
          offset = 238;
          break;
        }
        case 116: {
          offset = 193;
          break;
        }
        case 117: {
          offset = 203;
          break;
        }
        case 118: {
          offset = 96;
          break;
        }
        case 119: {
          offset = 62;
          break;
        }
        case 120: {
          offset = 248;
          break;
        }
        case 121: {
          offset = 2;
          break;
        }
        case 122: {
          offset = 136;
          break;
        }
        case 123: {
          offset = 73;
          break;
        }
        case 124: {
          offset = 75;
          break;
        }
        case 125: {
          offset = 141;
          break;
        }
        case 126: {
          offset = 102;
          break;
        }
        case 127: {
          offset = 153;
          break;
        }
        case 128: {
          offset = 26;
          break;
        }
        case 129: {
          offset = 77;
          break;
        }
        case 130: {
          offset = 218;
          break;
        }
        case 131: {
          offset = 33;
          break;
        }
        case 132: {
          offset = 200;
          break;
        }
        case 133: {
          offset = 226;
          break;
        }
        case 134: {
          offset = 168;
          break;
        }
        case 135: {
          offset = 234;
          break;
        }
        case 136: {
          offset = 165;
          break;
        }
        case 137: {
          offset = 52;
          break;
        }
        case 138: {
          offset = 131;
          break;
        }
        case 139: {
          offset = 128;
          break;
        }
        case 140: {
          offset = 173;
          break;
        }
        case 141: {
          offset = 94;
          break;
        }
        case 142: {
          offset = 183;
          break;
        }
        case 143: {
          offset = 14;
          break;
        }
        case 144: {
          offset = 148;
          break;
        }
        case 145: {
          offset = 25;
          break;
        }
        case 146: {
          offset = 179;
          break;
        }
        case 147: {
          offset = 162;
          break;
        }
        case 148: {
          offset = 254;
          break;
        }
        case 149: {
          offset = 138;
          break;
        }
        case 150: {
          offset = 90;
          break;
        }
        case 151: {
          offset = 192;
          break;
        }
        case 152: {
          offset = 208;
          break;
        }
        case 153: {
          offset = 88;
          break;
        }
        case 154: {
          offset = 36;
          break;
        }
        case 155: {
          offset = 246;
          break;
        }
        case 156: {
          offset = 105;
          break;
        }
        case 157: {
          offset = 121;
          break;
        }
        case 158: {
          offset = 180;
          break;
        }
        case 159: {
          offset = 5;
          break;
        }
        case 160: {
          offset = 124;
          break;
        }
        case 161: {
          offset = 245;
          break;
        }
        case 162: {
          offset = 129;
          break;
        }
        case 163: {
          offset = 38;
          break;
        }
        case 164: {
          offset = 140;
          break;
        }
        case 165: {
          offset = 126;
          break;
        }
        case 166: {
          offset = 166;
          break;
        }
        case 167: {
          offset = 152;
          break;
        }
        case 168: {
          offset = 78;
          break;
        }
        case 169: {
          offset = 12;
          break;
        }
        case 170: {
          offset = 178;
          break;
        }
        case 171: {
          offset = 210;
          break;
        }
        case 172: {
          offset = 194;
          break;
        }
        case 173: {
          offset = 11;
          break;
        }
        case 174: {
          offset = 76;
          break;
        }
        case 175: {
          offset = 65;
          break;
        }
        case 176: {
          offset = 28;
          break;
        }
        case 177: {
          offset = 214;
          break;
        }
        case 178: {
          offset = 74;
          break;
        }
        case 179: {
          offset = 215;
          break;
        }
        case 180: {
          offset = 116;
          break;
        }
        case 181: {
          offset = 190;
          break;
        }
        case 182: {
          offset = 188;
          break;
        }
        case 183: {
          offset = 84;
          break;
        }
        case 184: {
          offset = 118;
          break;
        }
        case 185: {
          offset = 98;
          break;
        }
        case 186: {
          offset = 220;
          break;
        }
        case 187: {
          offset = 79;
          break;
        }
        case 188: {
          offset = 207;
          break;
        }
        case 189: {
          offset = 135;
          break;
        }
        case 190: {
          offset = 195;
          break;
        }
        case 191: {
          offset = 56;
          break;
        }
        case 192: {
          offset = 205;
          break;
        }
        case 193: {
          offset = 55;
          break;
        }
        case 194: {
          offset = 174;
          break;
        }
        case 195: {
          offset = 85;
          break;
        }
        case 196: {
          offset = 122;
          break;
        }
        case 197: {
          offset = 120;
          break;
        }
        case 198: {
          offset = 24;
          break;
        }
        case 199: {
          offset = 53;
          break;
        }
        case 200: {
          offset = 48;
          break;
        }
        case 201: {
          offset = 107;
          break;
        }
        case 202: {
          offset = 101;
          break;
        }
        case 203: {
          offset = 251;
          break;
        }
        case 204: {
          offset = 46;
          break;
        }
        case 205: {
          offset = 7;
          break;
        }
        case 206: {
          offset = 110;
          break;
        }
        case 207: {
          offset = 3;
          break;
        }
        case 208: {
          offset = 109;
          break;
        }
        case 209: {
          offset = 209;
          break;
        }
        case 210: {
          offset = 199;
          break;
        }
        case 211: {
          offset = 232;
          break;
        }
        case 212: {
          offset = 164;
          break;
        }
        case 213: {
          offset = 9;
          break;
        }
        case 214: {
          offset = 155;
          break;
        }
        case 215: {
          offset = 184;
          break;
        }
        case 216: {
          offset = 117;
          break;
        }
        case 217: {
          offset = 114;
          break;
        }
        case 218: {
          offset = 13;
          break;
        }
        case 219: {
          offset = 237;
          break;
        }
        case 220: {
          offset = 189;
          break;
        }
        case 221: {
          offset = 158;
          break;
        }
        case 222: {
          offset = 181;
          break;
        }
        case 223: {
          offset = 185;
          break;
        }
        case 224: {
          offset = 50;
          break;
        }
        case 225: {
          offset = 54;
          break;
        }
        case 226: {
          offset = 228;
          break;
        }
        case 227: {
          offset = 82;
          break;
        }
        case 228: {
          offset = 32;
          break;
        }
        case 229: {
          offset = 236;
          break;
        }
        case 230: {
          offset = 108;
          break;
        }
        case 231: {
          offset = 175;
          break;
        }
        case 232: {
          offset = 253;
          break;
        }
        case 233: {
          offset = 30;
          break;
        }
        case 234: {
          offset = 160;
          break;
        }
        case 235: {
          offset = 41;
          break;
        }
        case 236: {
          offset = 51;
          break;
        }
        case 237: {
          offset = 97;
          break;
        }
        case 238: {
          offset = 89;
          break;
        }
        case 239: {
          offset = 34;
          break;
        }
        case 240: {
          offset = 145;
          break;
        }
        case 241: {
          offset = 235;
          break;
        }
        case 242: {
          offset = 150;
          break;
        }
        case 243: {
          offset = 31;
          break;
        }
        case 244: {
          offset = 169;
          break;
        }
        case 245: {
          offset = 10;
          break;
        }
        case 246: {
          offset = 27;
          break;
        }
        case 247: {
          offset = 176;
          break;
        }
        case 248: {
          offset = 23;
          break;
        }
        case 249: {
          offset = 70;
          break;
        }
        case 250: {
          offset = 69;
          break;
        }
        case 251: {
          offset = 252;
          break;
        }
        case 252: {
          offset = 111;
          break;
        }
        case 253: {
          offset = 139;
          break;
        }
        case 254: {
          offset = 19;
        }
      }
      int base = offset;
      int mask = seed ^ key;
      int evenKey = (mask & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int position = 0;
      while (position < chars.length) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
        ++position;
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @NotNull
  private final ActionHandle<LicenseSection> source;
  private final boolean enabled;
  @Nullable
  private final String title;
  private boolean running;
  private Future<?> future;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table: the first packed part is decrypted with key 107, the second with key 42.
  static {
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '$';
    int position = -1;
    int key = 107;
    boolean lastPart = false;
    while (true) {
      char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 84;
            break;
          case 1:
            mask = 109;
            break;
          case 2:
            mask = 84;
            break;
          case 3:
            mask = 39;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 110;
            break;
          default:
            mask = 8;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      } while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      key = 42;
      lastPart = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[18];
  }
}
