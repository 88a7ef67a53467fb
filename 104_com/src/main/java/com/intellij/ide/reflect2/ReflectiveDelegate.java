package com.intellij.ide.reflect2;

import com.intellij.ide.fus.events.EventContext;
import com.intellij.ide.fus.events.EventSource;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.settings.model.ActionModel;
import com.intellij.ide.settings.model.Binding;
import com.intellij.ide.settings.model.Callback;
import com.intellij.ide.settings.model.ConfigState;
import com.intellij.ide.settings.model.Dispatchable;
import com.intellij.ide.settings.model.FeatureFlags;
import com.intellij.ide.settings.model.Key2;
import com.intellij.ide.settings.model.LicenseServerModel;
import com.intellij.ide.settings.model.Listener;
import com.intellij.ide.settings.model.Mapper;
import com.intellij.ide.settings.model.Presenter;
import com.intellij.ide.settings.model.Producer;
import com.intellij.ide.settings.model.Receiver;
import com.intellij.ide.settings.model.Source;
import com.intellij.ide.settings.model.Subscription;
import com.intellij.ide.settings.reflect.ReflectionHelper;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveDelegate<M extends Dispatchable> implements Dispatchable {
  protected final M delegate;
  private static int flowState;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  protected ReflectiveDelegate(M delegate) {
    this.delegate = delegate;
  }

  public Dispatchable resolveChild(long key) {
    try {
      return (Dispatchable) ReflectionHelper.field(-5197972176449363512L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  protected @Nullable ActionEvent currentActionEvent(char high, int middle, char low) {
    long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    int guard = flowGuard();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (guard != 0)
      if (!(event instanceof ActionEvent))
        return null;
    return (ActionEvent) event;
  }

  @Override
  public @NotNull ActionPresenter invokeForResult(long key) {
    try {
      long argKey = key ^ 0L;
      Object handler = ReflectionHelper.field(1564176723450889120L, key).get(this);
      Object[] args = ReflectionHelper.args(argKey);
      Method method = ReflectionHelper.method(1513262005497668983L, key);
      ActionPresenter presenter;
      try {
        presenter = (ActionPresenter) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && presenter == null) {
        Object[] nullArgs = ReflectionHelper.args(0);
        Method onNullResult = ReflectionHelper.method(1447090880284182990L, key);
        try {
          onNullResult.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return presenter;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  protected @NotNull EventContext lookupDefault(char high, int middle, char low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long argKey = key ^ 0x5f6d5e09c8dcL;
      EventContext context;
      int[] ordinals = (int[]) ReflectionHelper.field(-2537465440097872257L, key).get(null);
      Object[] args = ReflectionHelper.args(argKey);
      Method method = ReflectionHelper.method(-2537275668229647936L, key);
      ActionPresenter presenter;
      try {
        presenter = (ActionPresenter) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      switch (ordinals[presenter.ordinal()]) {
        case 1:
          context = (EventContext) ReflectionHelper.field(-2733223810790987513L, key).get(null);
          break;
        case 2:
          context = (EventContext) ReflectionHelper.field(-2645979402529910747L, key).get(null);
          break;
        default:
          throw new MatchException(null, null);
      }
      if (low > '\0' && context == null) {
        Object[] nullArgs = ReflectionHelper.args(1);
        Method onNullResult = ReflectionHelper.method(-2537419879254720238L, key);
        try {
          onNullResult.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return context;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public @Nullable EventSource createHandler(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x4909ab420588L,
          ReflectionHelper.field(9066099533171649476L, key).get(this));
      Method method = ReflectionHelper.method(9067400171105864235L, key);
      try {
        return (EventSource) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  protected static @Nullable EventSource adapt(@Nullable long key, @Nullable Dispatchable dispatchable) {
    try {
      long lookupKey = key ^ 0x188dbcc00d9bL;
      long adaptKey = key ^ 0L;
      int guard = flowGuard();
      // Each stage returns for the type found by the previous test, then tests the next type.
      boolean matched = dispatchable instanceof Binding;
      if (guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(8788770655884467752L, key).get(null);
        matched = dispatchable instanceof LicenseServerModel;
      }
      if (key > 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(9123844165289974333L, key).get(null);
        matched = dispatchable instanceof Receiver;
      }
      if (key > 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(9123966845445183041L, key).get(null);
        matched = dispatchable instanceof FeatureFlags;
      }
      if (key >= 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(9123966845445183041L, key).get(null);
        matched = dispatchable instanceof ConfigState;
      }
      if (key > 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(8788639234304522081L, key).get(null);
        matched = dispatchable instanceof Source;
      }
      if (key >= 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(9123894810185942974L, key).get(null);
        matched = dispatchable instanceof Producer;
      }
      if (key > 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(8787674165071131067L, key).get(null);
        matched = dispatchable instanceof Mapper;
      }
      if (key >= 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(9160810444957731037L, key).get(null);
        matched = dispatchable instanceof ActionModel;
      }
      if (key > 0L && guard != 0) {
        if (matched)
          return (EventSource) ReflectionHelper.field(9160810444957731037L, key).get(null);
        matched = dispatchable instanceof Callback;
      }
      if (key > 0L && guard != 0) {
        if (matched) {
          Object[] lookupArgs = ReflectionHelper.args(ReflectionHelper.field(9089489427286412395L, key).get(null),
              lookupKey);
          Method convert = ReflectionHelper.method(9100379595592591187L, key);
          Object converted;
          try {
            converted = convert.invoke(dispatchable, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] adaptArgs = ReflectionHelper.args(adaptKey, (Dispatchable) converted);
          Method wrap = ReflectionHelper.method(8673274703010779043L, key);
          try {
            return (EventSource) wrap.invoke(null, adaptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = dispatchable instanceof Presenter;
      }
      if (guard != 0) {
        if (matched) {
          Object[] lookupArgs = ReflectionHelper.args(ReflectionHelper.field(9212250115908429864L, key).get(null),
              lookupKey);
          Method convert = ReflectionHelper.method(9100379595592591187L, key);
          Object converted;
          try {
            converted = convert.invoke(dispatchable, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] adaptArgs = ReflectionHelper.args(adaptKey, (Dispatchable) converted);
          Method wrap = ReflectionHelper.method(8673274703010779043L, key);
          try {
            return (EventSource) wrap.invoke(null, adaptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key <= 0L) {
          Object unchanged = dispatchable;
          return (EventSource) unchanged;
        }
        matched = dispatchable instanceof Listener;
      }
      if (!matched)
        return null;
      Object[] lookupArgs = ReflectionHelper.args(ReflectionHelper.field(9095615665723045904L, key).get(null),
          lookupKey);
      Method convert = ReflectionHelper.method(9100379595592591187L, key);
      Dispatchable converted;
      try {
        converted = (Dispatchable) convert.invoke(dispatchable, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] adaptArgs = ReflectionHelper.args(adaptKey, converted);
      Method wrap = ReflectionHelper.method(8673274703010779043L, key);
      try {
        return (EventSource) wrap.invoke(null, adaptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void putValue(Key2 property, Object value, long key) {
    try {
      long argKey = key ^ 0L;
      Object handler = ReflectionHelper.field(-1201527159501588154L, key).get(this);
      Object[] args = ReflectionHelper.args(property, value, argKey);
      Method method = ReflectionHelper.method(-1637785765725525660L, key);
      try {
        method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Object getValue(Key2 property, long key) {
    try {
      long argKey = key ^ 0L;
      Object handler = ReflectionHelper.field(8485363312413238231L, key).get(this);
      Object[] args = ReflectionHelper.args(property, argKey);
      Method method = ReflectionHelper.method(8345191597243263688L, key);
      try {
        return method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Subscription transform(
      char high,
      Key2 source,
      int middle,
      Key2 target,
      Function function,
      char low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long argKey = key ^ 0L;
      char argHigh = (char) (argKey >>> 48);
      int argMiddle = (int) (argKey << 16 >>> 32);
      char argLow = (char) (argKey << 48 >>> 48);
      Object handler = ReflectionHelper.field(-6126001556976354071L, key).get(this);
      Object[] args = ReflectionHelper.args(argHigh, source, argMiddle, target, function, argLow);
      Method method = ReflectionHelper.method(-6098720535467400439L, key);
      try {
        return (Subscription) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Subscription combine(
      long key,
      Key2 first,
      Key2 second,
      Key2 result,
      BiFunction function) {
    try {
      long argKey = key ^ 0L;
      Object handler = ReflectionHelper.field(9043241817449556885L, key).get(this);
      Object[] args = ReflectionHelper.args(argKey, first, second, result, function);
      Method method = ReflectionHelper.method(8946139400076309486L, key);
      try {
        return (Subscription) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Subscription consumeItem(char high, Key2 property, int middle, char low, Consumer consumer) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long argKey = key ^ 0L;
      char argHigh = (char) (argKey >>> 48);
      int argMiddle = (int) (argKey << 16 >>> 32);
      char argLow = (char) (argKey << 48 >>> 48);
      Object handler = ReflectionHelper.field(-3554628371515483970L, key).get(this);
      Object[] args = ReflectionHelper.args(argHigh, property, argMiddle, argLow, consumer);
      Method method = ReflectionHelper.method(-3982341645849595256L, key);
      try {
        return (Subscription) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Subscription consumeWith(
      Key2 first,
      Key2 second,
      char high,
      int middle,
      char low,
      Consumer consumer) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long argKey = key ^ 0L;
      char argHigh = (char) (argKey >>> 48);
      int argMiddle = (int) (argKey << 16 >>> 32);
      char argLow = (char) (argKey << 48 >>> 48);
      Object handler = ReflectionHelper.field(-696538574653202368L, key).get(this);
      Object[] args = ReflectionHelper.args(first, second, argHigh, argMiddle, argLow, consumer);
      Method method = ReflectionHelper.method(-1137839928131659925L, key);
      try {
        return (Subscription) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void failState(int kind) {
    long key = 34174554306785L;
    int state = getFlowState();
    String format = decode(500425260 + (char) -4915, -500556330 - -(char) -4201, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decode(500425260 + (char) -4916, -500425260 + -(char) -16565, (int) key);
    if (state == 0) {
      if (kind == 1)
        formatArgs[1] = decode(500425260 + (char) -4914, 500556330 - (char) -4738, (int) key);
      else
        formatArgs[1] = decode(500425260 + (char) -4913, 500425260 + (char) -20701, (int) key);
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  public static void setFlowState(int state) {
    flowState = state;
  }

  public static int getFlowState() {
    return flowState;
  }

  // Non-zero while the flow state is 0; the branches above take their normal path on it.
  public static int flowGuard() {
    int state = getFlowState();
    if (state == 0)
      return 114;
    return 0;
  }

  private static MatchException passThrough(MatchException e) {
    return e;
  }

  // Decodes the table entry picked by the arguments and caches it.
  private static String decode(int selector, int seed, int mask) {
    int index = (selector ^ mask ^ 0xffffb618) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 152; break;
        case 1: offset = 39; break;
        case 2: offset = 78; break;
        case 3: offset = 220; break;
        case 4: offset = 244; break;
        case 5: offset = 207; break;
        case 6: offset = 86; break;
        case 7: offset = 145; break;
        case 8: offset = 151; break;
        case 9: offset = 107; break;
        case 10: offset = 46; break;
        case 11: offset = 89; break;
        case 12: offset = 64; break;
        case 13: offset = 23; break;
        case 14: offset = 30; break;
        case 15: offset = 221; break;
        case 16: offset = 191; break;
        case 17: offset = 121; break;
        case 18: offset = 9; break;
        case 19: offset = 10; break;
        case 20: offset = 154; break;
        case 21: offset = 33; break;
        case 22: offset = 36; break;
        case 23: offset = 219; break;
        case 24: offset = 27; break;
        case 25: offset = 190; break;
        case 26: offset = 242; break;
        case 27: offset = 93; break;
        case 28: offset = 181; break;
        case 29: offset = 66; break;
        case 30: offset = 8; break;
        case 31: offset = 187; break;
        case 32: offset = 215; break;
        case 33: offset = 69; break;
        case 34: offset = 117; break;
        case 35: offset = 99; break;
        case 36: offset = 222; break;
        case 37: offset = 60; break;
        case 38: offset = 123; break;
        case 39: offset = 143; break;
        case 40: offset = 250; break;
        case 41: offset = 171; break;
        case 42: offset = 24; break;
        case 43: offset = 157; break;
        case 44: offset = 185; break;
        case 45: offset = 233; break;
        case 46: offset = 110; break;
        case 47: offset = 167; break;
        case 48: offset = 2; break;
        case 49: offset = 6; break;
        case 50: offset = 163; break;
        case 51: offset = 232; break;
        case 52: offset = 115; break;
        case 53: offset = 195; break;
        case 54: offset = 180; break;
        case 55: offset = 85; break;
        case 56: offset = 146; break;
        case 57: offset = 162; break;
        case 58: offset = 79; break;
        case 59: offset = 249; break;
        case 60: offset = 179; break;
        case 61: offset = 135; break;
        case 62: offset = 192; break;
        case 63: offset = 73; break;
        case 64: offset = 166; break;
        case 65: offset = 77; break;
        case 66: offset = 41; break;
        case 67: offset = 43; break;
        case 68: offset = 127; break;
        case 69: offset = 206; break;
        case 70: offset = 38; break;
        case 71: offset = 237; break;
        case 72: offset = 50; break;
        case 73: offset = 224; break;
        case 74: offset = 21; break;
        case 75: offset = 245; break;
        case 76: offset = 230; break;
        case 77: offset = 144; break;
        case 78: offset = 59; break;
        case 79: offset = 204; break;
        case 80: offset = 58; break;
        case 81: offset = 1; break;
        case 82: offset = 174; break;
        case 83: offset = 113; break;
        case 84: offset = 68; break;
        case 85: offset = 52; break;
        case 86: offset = 241; break;
        case 87: offset = 172; break;
        case 88: offset = 136; break;
        case 89: offset = 112; break;
        case 90: offset = 98; break;
        case 91: offset = 132; break;
        case 92: offset = 199; break;
        case 93: offset = 196; break;
        case 94: offset = 134; break;
        case 95: offset = 137; break;
        case 96: offset = 178; break;
        case 97: offset = 193; break;
        case 98: offset = 254; break;
        case 99: offset = 83; break;
        case 100: offset = 205; break;
        case 101: offset = 139; break;
        case 102: offset = 140; break;
        case 103: offset = 239; break;
        case 104: offset = 42; break;
        case 105: offset = 91; break;
        case 106: offset = 240; break;
        case 107: offset = 156; break;
        case 108: offset = 197; break;
        case 109: offset = 11; break;
        case 110: offset = 155; break;
        case 111: offset = 158; break;
        case 112: offset = 198; break;
        case 113: offset = 227; break;
        case 114: offset = 210; break;
        case 115: offset = 44; break;
        case 116: offset = 102; break;
        case 117: offset = 153; break;
        case 118: offset = 4; break;
        case 119: offset = 71; break;
        case 120: offset = 223; break;
        case 121: offset = 103; break;
        case 122: offset = 118; break;
        case 123: offset = 92; break;
        case 124: offset = 214; break;
        case 125: offset = 82; break;
        case 126: offset = 141; break;
        case 127: offset = 173; break;
        case 128: offset = 226; break;
        case 129: offset = 238; break;
        case 130: offset = 148; break;
        case 131: offset = 53; break;
        case 132: offset = 55; break;
        case 133: offset = 159; break;
        case 134: offset = 209; break;
        case 135: offset = 248; break;
        case 136: offset = 133; break;
        case 137: offset = 200; break;
        case 138: offset = 184; break;
        case 139: offset = 3; break;
        case 140: offset = 80; break;
        case 141: offset = 235; break;
        case 142: offset = 19; break;
        case 143: offset = 122; break;
        case 144: offset = 13; break;
        case 145: offset = 57; break;
        case 146: offset = 51; break;
        case 147: offset = 32; break;
        case 148: offset = 94; break;
        case 149: offset = 253; break;
        case 150: offset = 168; break;
        case 151: offset = 142; break;
        case 152: offset = 160; break;
        case 153: offset = 15; break;
        case 154: offset = 246; break;
        case 155: offset = 108; break;
        case 156: offset = 147; break;
        case 157: offset = 252; break;
        case 158: offset = 176; break;
        case 159: offset = 37; break;
        case 160: offset = 236; break;
        case 161: offset = 67; break;
        case 162: offset = 17; break;
        case 163: offset = 25; break;
        case 164: offset = 149; break;
        case 165: offset = 212; break;
        case 166: offset = 150; break;
        case 167: offset = 87; break;
        case 168: offset = 234; break;
        case 169: offset = 169; break;
        case 170: offset = 228; break;
        case 171: offset = 12; break;
        case 172: offset = 97; break;
        case 173: offset = 72; break;
        case 174: offset = 189; break;
        case 175: offset = 194; break;
        case 176: offset = 247; break;
        case 177: offset = 170; break;
        case 178: offset = 7; break;
        case 179: offset = 84; break;
        case 180: offset = 40; break;
        case 181: offset = 165; break;
        case 182: offset = 229; break;
        case 183: offset = 251; break;
        case 184: offset = 29; break;
        case 185: offset = 18; break;
        case 186: offset = 211; break;
        case 187: offset = 100; break;
        case 188: offset = 90; break;
        case 189: offset = 186; break;
        case 190: offset = 116; break;
        case 191: offset = 96; break;
        case 192: offset = 131; break;
        case 193: offset = 0; break;
        case 194: offset = 243; break;
        case 195: offset = 217; break;
        case 196: offset = 54; break;
        case 197: offset = 22; break;
        case 198: offset = 119; break;
        case 199: offset = 34; break;
        case 200: offset = 124; break;
        case 201: offset = 101; break;
        case 202: offset = 216; break;
        case 203: offset = 45; break;
        case 204: offset = 188; break;
        case 205: offset = 63; break;
        case 206: offset = 203; break;
        case 207: offset = 16; break;
        case 208: offset = 164; break;
        case 209: offset = 175; break;
        case 210: offset = 106; break;
        case 211: offset = 49; break;
        case 212: offset = 31; break;
        case 213: offset = 62; break;
        case 214: offset = 75; break;
        case 215: offset = 28; break;
        case 216: offset = 26; break;
        case 217: offset = 255; break;
        case 218: offset = 70; break;
        case 219: offset = 47; break;
        case 220: offset = 129; break;
        case 221: offset = 218; break;
        case 222: offset = 95; break;
        case 223: offset = 74; break;
        case 224: offset = 61; break;
        case 225: offset = 128; break;
        case 226: offset = 130; break;
        case 227: offset = 65; break;
        case 228: offset = 213; break;
        case 229: offset = 125; break;
        case 230: offset = 182; break;
        case 231: offset = 20; break;
        case 232: offset = 111; break;
        case 233: offset = 202; break;
        case 234: offset = 35; break;
        case 235: offset = 104; break;
        case 236: offset = 76; break;
        case 237: offset = 48; break;
        case 238: offset = 231; break;
        case 239: offset = 208; break;
        case 240: offset = 5; break;
        case 241: offset = 81; break;
        case 242: offset = 161; break;
        case 243: offset = 109; break;
        case 244: offset = 183; break;
        case 245: offset = 177; break;
        case 246: offset = 114; break;
        case 247: offset = 138; break;
        case 248: offset = 14; break;
        case 249: offset = 88; break;
        case 250: offset = 201; break;
        case 251: offset = 105; break;
        case 252: offset = 120; break;
        case 253: offset = 126; break;
        case 254: offset = 56; break;
        default: offset = 225; break;
      }
      int mixed = seed ^ mask;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0)
        oddKey += 256;
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Builds the encoded string table chunk by chunk; the flow state is reset first.
  static {
    String[] values = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '*';
    int position = -1;
    setFlowState(0);
    outer:
    while (true) {
      int key = 52;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0: salt = 41; break;
            case 1: salt = 84; break;
            case 2: salt = 19; break;
            case 3: salt = 45; break;
            case 4: salt = 13; break;
            case 5: salt = 82; break;
            default: salt = 23; break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ salt));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (phase) {
          case 0:
            values[count++] = value;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              break;
            }
            encodedStrings = values;
            decodedStrings = new String[4];
            break outer;
          default:
            values[count++] = value;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            position = -1;
            break;
        }
        key = 102;
        position++;
        chunk = data.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }
}
