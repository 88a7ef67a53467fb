package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.collab.AccountInfo;
import com.intellij.ide.remote.proxy.AuthError;
import com.intellij.ide.remote.proxy.AuthOutcome;
import com.intellij.ide.remote.proxy.DerivedFuture;
import com.intellij.ide.remote.proxy.RemoteException;
import com.jetbrains.codeWithMe.model.k;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteCallHandler extends RemoteBase {
  private final @NotNull AuthOutcome<AccountInfo> handlers;
  private final boolean enabled;
  private final @Nullable String tag;

  private boolean initialized;
  private Future<?> pendingTask;

  public RemoteCallHandler(RemoteContext context,
                           @NotNull AuthOutcome outcome,
                           boolean enabled,
                           @Nullable long stamp,
                           @Nullable String tag) {
    super(context);
    handlers = outcome;
    this.enabled = enabled;
    this.tag = tag;
  }

  public @Nullable String readName(long key) {
    try {
      long argsKey = key ^ 0x19df31afd422L;
      Object target = k.c(-7182696958339672596L, key).get(this);
      Object[] args = k.a(argsKey);
      Method method = k.d(-7202730342174838217L, key);
      try {
        return (String)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  @Override
  protected void dispatchEvent(long key, AuthError authError) {
    try {
      Object[] args = k.a(authError, false, key ^ 0x3c7dd94c7609L);
      Method method = k.d(-5545714383160976789L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  private void notifyListeners(AuthError authError, boolean mustUpdate, long key) {
    try {
      long checkKey = key ^ 0x2f682914d1cbL;
      String session = SessionUtil.current();
      Object[] checkArgs = k.a(checkKey);
      Method check = k.d(-4173960355842241912L, key);
      boolean handled;
      try {
        handled = (Boolean)check.invoke(authError, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object observers;
      update:
      {
        if (session == null) {
          if (!handled) {
            ((Collection)k.c(-4191936317392665550L, key).get(this))
              .forEach((Consumer<Dispatcher>)dispatcher -> {
                try {
                  long lambdaKey = 110161162291671L;
                  long accountKey = lambdaKey ^ 0x2255c48b9889L;
                  Object outcome = k.c(5405365857969839278L, lambdaKey).get(this);
                  Object[] accountArgs = k.a(accountKey);
                  Method accountGetter = k.d(5239250220039170741L, lambdaKey);
                  Object account;
                  try {
                    account = accountGetter.invoke(outcome, accountArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] dispatchArgs = k.a(account);
                  Method dispatch = k.d(5463640314811094105L, lambdaKey);
                  try {
                    dispatch.invoke(dispatcher, dispatchArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable t) {
                  throw reviseException(t);
                }
              });
          }

          ((Collection)k.c(-4191975789522879586L, key).get(this))
            .forEach((Consumer<Observer>)observer -> {
              try {
                long lambdaKey = 53921348776882L;
                Object[] errorArgs = k.a(authError, lambdaKey ^ 0x5c44925f2f10L);
                Method changed = k.d(-1050581647303006263L, lambdaKey);
                try {
                  changed.invoke(observer, errorArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw reviseException(t);
              }
            });
          observers = session;
          if (key < 0L) {
            break update;
          }
          checkArgs = k.a(checkKey);
          check = k.d(-4173960355842241912L, key);
          try {
            handled = (Boolean)check.invoke(authError, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (handled) {
          return;
        }
        k.c(-4251136301308739870L, key).setBoolean(this, true);
        observers = k.c(-4191975789522879586L, key).get(this);
      }

      ((Collection)observers)
        .forEach((Consumer<Observer>)observer -> {
          try {
            long lambdaKey = 75973043053503L;
            long updateKey = lambdaKey ^ 0x772a9c88a4c9L;
            Object[] updateArgs = k.a((byte)(updateKey >>> 56), mustUpdate, updateKey << 8 >>> 8);
            Method changedState = k.d(7018305754910586190L, lambdaKey);
            try {
              changedState.invoke(observer, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw reviseException(t);
          }
        });
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  public @NotNull @Nls String getStatusText(byte keyByte, long key) {
    try {
      long combinedKey = (long)keyByte << 56 | key << 8 >>> 8;
      long nameKey = combinedKey ^ 0x537919da7454L;
      long flagKey = combinedKey ^ 0x5096d5813ca7L;
      String session = SessionUtil.current();
      Object[] nameArgs = k.a(nameKey);
      Method nameGetter = k.d(-1726247570604659872L, combinedKey);
      String name;
      try {
        name = (String)nameGetter.invoke(this, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      described:
      {
        if (keyByte >= 0 && session == null && name != null) {
          break described;
        }
        String messageKey = name;
        if (keyByte >= 0 && session == null) {
          messageKey = (String)k.c(-1726199109863751450L, combinedKey).get(this);
        }
        String description;
        if (session != null) {
          description = IdeBundle.message(messageKey);
        }
        else if (messageKey == null) {
          description = IdeBundle.message(decodeString(113506620 + (char) -23729, 113506620 + (char) -20534, (int)combinedKey));
        }
        else {
          description = (String)k.c(-1726199109863751450L, combinedKey).get(this);
        }
        String text = IdeBundle.message(decodeString(113506620 + (char) -23730, -113506620 + -(char) -13059, (int)combinedKey),
                                        description,
                                        decodeString(113506620 + (char) -23731, 113506620 + (char) -4023, (int)combinedKey),
                                        decodeString(113506620 + (char) -23732, -113506620 + -(char) -27479, (int)combinedKey));
        if (keyByte < 0) {
          return session;
        }
        if (session == null) {
          return text;
        }
      }

      Object[] flagArgs = k.a(flagKey);
      Method flagGetter = k.d(-1726144294578234400L, combinedKey);
      boolean flagged;
      try {
        flagged = (Boolean)flagGetter.invoke(this, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flagged) {
        String text = IdeBundle.message(decodeString(113506620 + (char) -23725, 113506620 + (char) -16350, (int)combinedKey), name);
        if (keyByte < 0) {
          return session;
        }
        if (session == null) {
          return text;
        }
      }
      return IdeBundle.message(decodeString(113506620 + (char) -23726, 113506620 + (char) -6030, (int)combinedKey), name);
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  public boolean checkEnabled(byte keyByte, long key) {
    try {
      long combinedKey = (long)keyByte << 56 | key << 8 >>> 8;
      long argsKey = combinedKey ^ 0x9dd947028b6L;
      Object target = k.c(3842016236953943276L, combinedKey).get(this);
      Object[] args = k.a(argsKey);
      Method method = k.d(3875078122757076514L, combinedKey);
      try {
        return (Boolean)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  public void updateValue(@NotNull long key, @NotNull String string) {
    try {
      long queryKey = key ^ 0x63f398c802e1L;
      long scheduleKey = key ^ 0x5c1c23fde9a9L;
      long failureKey = key ^ 0x7e6892955b75L;
      String session = SessionUtil.current();

      // cancel the task that is still running
      if (key > 0L && session == null) {
        Object pending = k.c(-1694360217238662455L, key).get(this);
        if (pending != null) {
          Object[] doneArgs = k.c();
          Method isDone = k.d(-1460087683090193550L, key);
          boolean done;
          try {
            done = (Boolean)isDone.invoke(pending, doneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!done) {
            Object task = k.c(-1694360217238662455L, key).get(this);
            Object[] cancelArgs = k.a(true);
            Method cancel = k.d(-1503793164633664031L, key);
            try {
              cancel.invoke(task, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      RemoteException failure;
      try {
        Object result = this;
        if (key > 0L) {
          Object source = k.c(-1693970275142671936L, key).get(this);
          Object[] queryArgs = k.a(queryKey, string);
          Method query = k.d(-1687112360880714431L, key);
          try {
            result = query.invoke(source, queryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        DerivedFuture derived = (DerivedFuture)result;
        Object[] scheduleArgs = k.a(scheduleKey, derived);
        Method schedule = k.d(-1693597105241767166L, key);
        Object task;
        try {
          task = schedule.invoke(this, scheduleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        k.c(-1694360217238662455L, key).set(this, task);
        return;
      }
      catch (RemoteException e) {
        failure = e;
      }

      // report the failure instead of scheduling a task
      Object[] convertArgs = k.a(failure);
      Method convert = k.d(-1688368741771374993L, key);
      Object authError;
      try {
        authError = convert.invoke(null, convertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = k.a(failureKey, authError);
      Method report = k.d(-1694424502543495288L, key);
      try {
        report.invoke(this, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  public boolean isActive(long key) {
    try {
      return k.c(-3121966324373184754L, key).getBoolean(this);
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  @Override
  public boolean isVisible(byte keyByte, long key) {
    try {
      return k.c(6302179714722557079L, (long)keyByte << 56 | key << 8 >>> 8).getBoolean(this);
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long notifyKey = key ^ 0x5ba0c0c89618L;
      String session = SessionUtil.current();
      Object authError;
      reload:
      {
        if (session == null && k.c(5987665350374599085L, key).get(this) != null) {
          if (key < 0L) {
            authError = session;
            break reload;
          }
          Object pending = k.c(5987665350374599085L, key).get(this);
          Object[] doneArgs = k.c();
          Method isDone = k.d(5825582355534698518L, key);
          boolean done;
          try {
            done = (Boolean)isDone.invoke(pending, doneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!done) {
            Object task = k.c(5987665350374599085L, key).get(this);
            Object[] cancelArgs = k.a(true);
            Method cancel = k.d(5784149830478081669L, key);
            try {
              cancel.invoke(task, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] loadArgs = k.c();
        Method load = k.d(6019296981146717454L, key);
        try {
          authError = load.invoke(null, loadArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] notifyArgs = k.a(authError, true, notifyKey);
      Method notify = k.d(5987762185670933114L, key);
      try {
        notify.invoke(this, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  @Override
  void fireChanged(long key) {
    try {
      ((Collection)k.c(-2546110598399958297L, key).get(this))
        .forEach((Consumer<Observer>)observer -> {
          try {
            long lambdaKey = 71375043158213L;
            Object[] args = k.a(lambdaKey ^ 0x40b3514e9984L, this);
            Method method = k.d(-2153752597190228964L, lambdaKey);
            try {
              method.invoke(observer, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw reviseException(t);
          }
        });
    }
    catch (Throwable t) {
      throw reviseException(t);
    }
  }

  private static String decodeString(int from, int to, int seed) {
    int index = ((from ^ seed) ^ 0x7658) & '\uffff';
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int increment; // offset chosen by the first character
      switch (chars[0] & 255) {
        case 0: increment = 91; break;
        case 1: increment = 104; break;
        case 2: increment = 160; break;
        case 3: increment = 205; break;
        case 4: increment = 225; break;
        case 5: increment = 80; break;
        case 6: increment = 112; break;
        case 7: increment = 146; break;
        case 8: increment = 131; break;
        case 9: increment = 121; break;
        case 10: increment = 233; break;
        case 11: increment = 35; break;
        case 12: increment = 38; break;
        case 13: increment = 202; break;
        case 14: increment = 108; break;
        case 15: increment = 238; break;
        case 16: increment = 163; break;
        case 17: increment = 138; break;
        case 18: increment = 240; break;
        case 19: increment = 52; break;
        case 20: increment = 180; break;
        case 21: increment = 156; break;
        case 22: increment = 17; break;
        case 23: increment = 230; break;
        case 24: increment = 95; break;
        case 25: increment = 99; break;
        case 26: increment = 215; break;
        case 27: increment = 172; break;
        case 28: increment = 213; break;
        case 29: increment = 72; break;
        case 30: increment = 53; break;
        case 31: increment = 111; break;
        case 32: increment = 59; break;
        case 33: increment = 137; break;
        case 34: increment = 106; break;
        case 35: increment = 36; break;
        case 36: increment = 221; break;
        case 37: increment = 13; break;
        case 38: increment = 154; break;
        case 39: increment = 74; break;
        case 40: increment = 23; break;
        case 41: increment = 229; break;
        case 42: increment = 220; break;
        case 43: increment = 25; break;
        case 44: increment = 81; break;
        case 45: increment = 0; break;
        case 46: increment = 130; break;
        case 47: increment = 115; break;
        case 48: increment = 188; break;
        case 49: increment = 96; break;
        case 50: increment = 37; break;
        case 51: increment = 192; break;
        case 52: increment = 15; break;
        case 53: increment = 117; break;
        case 54: increment = 232; break;
        case 55: increment = 28; break;
        case 56: increment = 24; break;
        case 57: increment = 5; break;
        case 58: increment = 139; break;
        case 59: increment = 222; break;
        case 60: increment = 103; break;
        case 61: increment = 254; break;
        case 62: increment = 83; break;
        case 63: increment = 191; break;
        case 64: increment = 63; break;
        case 65: increment = 82; break;
        case 66: increment = 243; break;
        case 67: increment = 168; break;
        case 68: increment = 150; break;
        case 69: increment = 33; break;
        case 70: increment = 132; break;
        case 71: increment = 43; break;
        case 72: increment = 31; break;
        case 73: increment = 9; break;
        case 74: increment = 173; break;
        case 75: increment = 195; break;
        case 76: increment = 227; break;
        case 77: increment = 199; break;
        case 78: increment = 66; break;
        case 79: increment = 85; break;
        case 80: increment = 94; break;
        case 81: increment = 187; break;
        case 82: increment = 253; break;
        case 83: increment = 147; break;
        case 84: increment = 140; break;
        case 85: increment = 184; break;
        case 86: increment = 211; break;
        case 87: increment = 201; break;
        case 88: increment = 11; break;
        case 89: increment = 170; break;
        case 90: increment = 174; break;
        case 91: increment = 235; break;
        case 92: increment = 92; break;
        case 93: increment = 2; break;
        case 94: increment = 39; break;
        case 95: increment = 65; break;
        case 96: increment = 93; break;
        case 97: increment = 148; break;
        case 98: increment = 252; break;
        case 99: increment = 234; break;
        case 100: increment = 212; break;
        case 101: increment = 22; break;
        case 102: increment = 29; break;
        case 103: increment = 141; break;
        case 104: increment = 10; break;
        case 105: increment = 113; break;
        case 106: increment = 169; break;
        case 107: increment = 165; break;
        case 108: increment = 51; break;
        case 109: increment = 155; break;
        case 110: increment = 84; break;
        case 111: increment = 162; break;
        case 112: increment = 237; break;
        case 113: increment = 125; break;
        case 114: increment = 19; break;
        case 115: increment = 244; break;
        case 116: increment = 207; break;
        case 117: increment = 124; break;
        case 118: increment = 87; break;
        case 119: increment = 166; break;
        case 120: increment = 218; break;
        case 121: increment = 105; break;
        case 122: increment = 102; break;
        case 123: increment = 88; break;
        case 124: increment = 126; break;
        case 125: increment = 157; break;
        case 126: increment = 134; break;
        case 127: increment = 242; break;
        case 128: increment = 26; break;
        case 129: increment = 50; break;
        case 130: increment = 167; break;
        case 131: increment = 46; break;
        case 132: increment = 177; break;
        case 133: increment = 116; break;
        case 134: increment = 223; break;
        case 135: increment = 217; break;
        case 136: increment = 101; break;
        case 137: increment = 128; break;
        case 138: increment = 73; break;
        case 139: increment = 45; break;
        case 140: increment = 246; break;
        case 141: increment = 198; break;
        case 142: increment = 178; break;
        case 143: increment = 32; break;
        case 144: increment = 75; break;
        case 145: increment = 210; break;
        case 146: increment = 143; break;
        case 147: increment = 4; break;
        case 148: increment = 58; break;
        case 149: increment = 14; break;
        case 150: increment = 3; break;
        case 151: increment = 142; break;
        case 152: increment = 6; break;
        case 153: increment = 47; break;
        case 154: increment = 206; break;
        case 155: increment = 16; break;
        case 156: increment = 86; break;
        case 157: increment = 97; break;
        case 158: increment = 203; break;
        case 159: increment = 20; break;
        case 160: increment = 34; break;
        case 161: increment = 179; break;
        case 162: increment = 48; break;
        case 163: increment = 145; break;
        case 164: increment = 8; break;
        case 165: increment = 89; break;
        case 166: increment = 57; break;
        case 167: increment = 149; break;
        case 168: increment = 152; break;
        case 169: increment = 161; break;
        case 170: increment = 248; break;
        case 171: increment = 60; break;
        case 172: increment = 77; break;
        case 173: increment = 193; break;
        case 174: increment = 110; break;
        case 175: increment = 209; break;
        case 176: increment = 164; break;
        case 177: increment = 78; break;
        case 178: increment = 183; break;
        case 179: increment = 251; break;
        case 180: increment = 185; break;
        case 181: increment = 194; break;
        case 182: increment = 190; break;
        case 183: increment = 159; break;
        case 184: increment = 204; break;
        case 185: increment = 42; break;
        case 186: increment = 30; break;
        case 187: increment = 236; break;
        case 188: increment = 241; break;
        case 189: increment = 119; break;
        case 190: increment = 21; break;
        case 191: increment = 98; break;
        case 192: increment = 56; break;
        case 193: increment = 231; break;
        case 194: increment = 118; break;
        case 195: increment = 196; break;
        case 196: increment = 41; break;
        case 197: increment = 44; break;
        case 198: increment = 175; break;
        case 199: increment = 181; break;
        case 200: increment = 158; break;
        case 201: increment = 68; break;
        case 202: increment = 135; break;
        case 203: increment = 122; break;
        case 204: increment = 70; break;
        case 205: increment = 49; break;
        case 206: increment = 219; break;
        case 207: increment = 127; break;
        case 208: increment = 120; break;
        case 209: increment = 1; break;
        case 210: increment = 176; break;
        case 211: increment = 54; break;
        case 212: increment = 226; break;
        case 213: increment = 228; break;
        case 214: increment = 245; break;
        case 215: increment = 144; break;
        case 216: increment = 71; break;
        case 217: increment = 64; break;
        case 218: increment = 18; break;
        case 219: increment = 255; break;
        case 220: increment = 100; break;
        case 221: increment = 197; break;
        case 222: increment = 136; break;
        case 223: increment = 67; break;
        case 224: increment = 186; break;
        case 225: increment = 90; break;
        case 226: increment = 171; break;
        case 227: increment = 109; break;
        case 228: increment = 216; break;
        case 229: increment = 208; break;
        case 230: increment = 123; break;
        case 231: increment = 107; break;
        case 232: increment = 151; break;
        case 233: increment = 61; break;
        case 234: increment = 27; break;
        case 235: increment = 129; break;
        case 236: increment = 69; break;
        case 237: increment = 12; break;
        case 238: increment = 250; break;
        case 239: increment = 247; break;
        case 240: increment = 189; break;
        case 241: increment = 133; break;
        case 242: increment = 239; break;
        case 243: increment = 7; break;
        case 244: increment = 62; break;
        case 245: increment = 40; break;
        case 246: increment = 200; break;
        case 247: increment = 182; break;
        case 248: increment = 153; break;
        case 249: increment = 79; break;
        case 250: increment = 214; break;
        case 251: increment = 249; break;
        case 252: increment = 224; break;
        case 253: increment = 114; break;
        case 254: increment = 55; break;
        default: increment = 76; break;
      }
      int low = ((to ^ seed) & 255) - increment; // keep in 0..255
      if (low < 0) low += 256;
      int high = (((to ^ seed) & 0xFFFF) >>> 8) - increment; // keep in 0..255
      if (high < 0) high += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) { // even positions use the low key
          chars[i] = (char)(chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xFF; // ROR(3) ^ decodedChar
        } else { // odd positions use the high key
          chars[i] = (char)(chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xFF; // ROR(3) ^ decodedChar
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // splits the packed text into length-prefixed segments and unmasks each of them
  static {
    String[] decoded = new String[15];
    int idx = 0;
    String s = "";
    int len = "".length();
    char shift = '$';
    int start = -1;
    int key = 59;
    boolean secondPart = false;
    while (true) {
      start++;
      char[] data = s.substring(start, start + shift).toCharArray();
      int pos = 0;
      do {
        int xorKey;
        switch (pos % 7) {
          case 0: xorKey = 92; break;
          case 1: xorKey = 4; break;
          case 2: xorKey = 51; break;
          case 3: xorKey = 115; break;
          case 4: xorKey = 55; break;
          case 5: xorKey = 75; break;
          default: xorKey = 81; break;
        }
        data[pos] = (char)(data[pos] ^ (key ^ xorKey));
        pos++;
      } while (pos < data.length);
      decoded[idx++] = new String(data).intern();
      if ((start += shift) < len) {
        shift = s.charAt(start);
        continue;
      }
      if (secondPart) {
        break;
      }
      s = "";
      len = "".length();
      shift = '\u0006';
      start = -1;
      key = 118;
      secondPart = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[15];
  }

  private static <T extends Throwable> RuntimeException reviseException(Throwable t) throws T {
    throw (T) t;
  }
}
