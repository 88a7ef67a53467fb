package com.intellij.ide.license.dispatch.binding.handlers;

import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.license.ActionGuard;
import com.intellij.ide.license.AiTermsAware;
import com.intellij.ide.license.Applier;
import com.intellij.ide.license.Binder;
import com.intellij.ide.license.Binding;
import com.intellij.ide.license.BrowserTask;
import com.intellij.ide.license.Cursor2;
import com.intellij.ide.license.Holder;
import com.intellij.ide.license.Leaf;
import com.intellij.ide.license.ListenerSource;
import com.intellij.ide.license.Observer;
import com.intellij.ide.license.PageOwner;
import com.intellij.ide.license.Reader;
import com.intellij.ide.license.Result;
import com.intellij.ide.license.Selector;
import com.intellij.ide.usage.events.EventContext;
import com.intellij.ide.usage.events.EventGroup;
import com.intellij.ide.dynamicplugins.ReflectionHelper;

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

public abstract class EqualityMatcher<M extends Binding> implements Binding {
  protected final M target;

  protected EqualityMatcher(M target) {
    this.target = target;
  }

  public Binding resolveDelegate(long key) {
    try {
      return (Binding) ReflectionHelper.field(6758357752139734013L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  protected ActionEvent currentActionEvent(long key) {
    int[] keys = getKeys();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (keys != null && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  @Override
  public @NotNull LicenseSettings invokeTarget(long key) {
    try {
      long delegateKey = key ^ 0L;
      Object delegate = ReflectionHelper.field(-7009644493058140017L, key).get(this);
      Object[] args = ReflectionHelper.arguments(delegateKey);
      Method method = ReflectionHelper.method(-7057784046036116592L, key);
      LicenseSettings settings;
      try {
        settings = (LicenseSettings) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && settings == null) {
        Object[] failArgs = ReflectionHelper.arguments(0);
        Method fail = ReflectionHelper.method(-6982628671656208003L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return settings;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Static block start
  private static int[] keys;

  public static void setKeys(int[] keys) {
    EqualityMatcher.keys = keys;
  }

  public static int[] getKeys() {
    return EqualityMatcher.keys;
  }

  // Decodes the string table: chunks of the first source, then of the second one.
  static {
    String[] strings = new String[4];
    int stringIndex = 0;
    String key = "";
    int keyLength = "".length();
    char nextKeyCharacter = '*';
    int[] keys = new int[4];
    int keyIndex = -1;
    EqualityMatcher.setKeys(keys);
    mainLoop:
    while (true) {
      keyIndex++;
      String string = key.substring(keyIndex, keyIndex + nextKeyCharacter);
      int state = -1;
      while (true) {
        char[] chars = string.toCharArray();
        int i = 0;
        do {
          chars[i] = (char) (chars[i] ^ (90 ^ ((i % 7) == 0 ? 121 : ((i % 7) == 1 ? 3 : ((i % 7) == 2 ? 16 : ((i % 7) == 3 ? 41 : ((i % 7) == 4 ? 64 : ((i % 7) == 5 ? 105 : 109))))))));
          i++;
        } while (i < chars.length);
        strings[stringIndex++] = new String(chars).intern();
        if (state == 0) {
          if ((keyIndex += nextKeyCharacter) >= keyLength) {
            break mainLoop;
          }
          nextKeyCharacter = key.charAt(keyIndex);
        } else {
          if ((keyIndex += nextKeyCharacter) < keyLength) {
            nextKeyCharacter = key.charAt(keyIndex);
            continue mainLoop;
          }
          key = "";
          keyLength = "".length();
          nextKeyCharacter = '\u0009';
          keyIndex = -1;
        }
        keyIndex++;
        string = key.substring(keyIndex, keyIndex + nextKeyCharacter);
        state = 0;
      }
    }
    decodedStrings = strings;
    stringCache = new String[4];
  }

  private static final String[] decodedStrings;
  private static final String[] stringCache;

  private static String decodeString(int arg1, int arg2, int arg3) {
    int localId = ((arg1 ^ arg3) ^ 0x1F53) & 0xFFFF;
    return stringCache[localId] != null ? stringCache[localId] : (stringCache[localId] = new String(decodeChars(
      decodedStrings[localId].toCharArray(), arg2 ^ arg3)).intern());
  }

  private static char[] decodeChars(char[] chars, int number) {
    int shift;
    switch (chars[0] & 0xFF) {
      case 0: shift = 158; break;
      case 1: shift = 253; break;
      case 2: shift = 218; break;
      case 3: shift = 196; break;
      case 4: shift = 114; break;
      case 5: shift = 132; break;
      case 6: shift = 3; break;
      case 7: shift = 235; break;
      case 8: shift = 68; break;
      case 9: shift = 30; break;
      case 10: shift = 182; break;
      case 11: shift = 116; break;
      case 12: shift = 124; break;
      case 13: shift = 28; break;
      case 14: shift = 103; break;
      case 15: shift = 248; break;
      case 16: shift = 42; break;
      case 17: shift = 98; break;
      case 18: shift = 112; break;
      case 19: shift = 214; break;
      case 20: shift = 70; break;
      case 21: shift = 8; break;
      case 22: shift = 188; break;
      case 23: shift = 60; break;
      case 24: shift = 203; break;
      case 25: shift = 50; break;
      case 26: shift = 164; break;
      case 27: shift = 9; break;
      case 28: shift = 1; break;
      case 29: shift = 162; break;
      case 30: shift = 101; break;
      case 31: shift = 14; break;
      case 32: shift = 109; break;
      case 33: shift = 178; break;
      case 34: shift = 255; break;
      case 35: shift = 24; break;
      case 36: shift = 97; break;
      case 37: shift = 110; break;
      case 38: shift = 102; break;
      case 39: shift = 125; break;
      case 40: shift = 29; break;
      case 41: shift = 247; break;
      case 42: shift = 213; break;
      case 43: shift = 240; break;
      case 44: shift = 40; break;
      case 45: shift = 144; break;
      case 46: shift = 65; break;
      case 47: shift = 39; break;
      case 48: shift = 25; break;
      case 49: shift = 95; break;
      case 50: shift = 46; break;
      case 51: shift = 133; break;
      case 52: shift = 13; break;
      case 53: shift = 187; break;
      case 54: shift = 181; break;
      case 55: shift = 77; break;
      case 56: shift = 90; break;
      case 57: shift = 117; break;
      case 58: shift = 71; break;
      case 59: shift = 82; break;
      case 60: shift = 80; break;
      case 61: shift = 228; break;
      case 62: shift = 161; break;
      case 63: shift = 92; break;
      case 64: shift = 226; break;
      case 65: shift = 6; break;
      case 66: shift = 154; break;
      case 67: shift = 108; break;
      case 68: shift = 174; break;
      case 69: shift = 173; break;
      case 70: shift = 239; break;
      case 71: shift = 74; break;
      case 72: shift = 198; break;
      case 73: shift = 157; break;
      case 74: shift = 222; break;
      case 75: shift = 159; break;
      case 76: shift = 85; break;
      case 77: shift = 118; break;
      case 78: shift = 43; break;
      case 79: shift = 126; break;
      case 80: shift = 4; break;
      case 81: shift = 197; break;
      case 82: shift = 211; break;
      case 83: shift = 223; break;
      case 84: shift = 129; break;
      case 85: shift = 48; break;
      case 86: shift = 86; break;
      case 87: shift = 145; break;
      case 88: shift = 15; break;
      case 89: shift = 202; break;
      case 90: shift = 22; break;
      case 91: shift = 20; break;
      case 92: shift = 193; break;
      case 93: shift = 227; break;
      case 94: shift = 147; break;
      case 95: shift = 192; break;
      case 96: shift = 45; break;
      case 97: shift = 216; break;
      case 98: shift = 67; break;
      case 99: shift = 130; break;
      case 100: shift = 83; break;
      case 101: shift = 36; break;
      case 102: shift = 237; break;
      case 103: shift = 206; break;
      case 104: shift = 201; break;
      case 105: shift = 234; break;
      case 106: shift = 252; break;
      case 107: shift = 232; break;
      case 108: shift = 185; break;
      case 109: shift = 106; break;
      case 110: shift = 99; break;
      case 111: shift = 63; break;
      case 112: shift = 27; break;
      case 113: shift = 35; break;
      case 114: shift = 177; break;
      case 115: shift = 0; break;
      case 116: shift = 31; break;
      case 117: shift = 51; break;
      case 118: shift = 104; break;
      case 119: shift = 96; break;
      case 120: shift = 62; break;
      case 121: shift = 243; break;
      case 122: shift = 195; break;
      case 123: shift = 94; break;
      case 124: shift = 23; break;
      case 125: shift = 251; break;
      case 126: shift = 47; break;
      case 127: shift = 143; break;
      case 128: shift = 137; break;
      case 129: shift = 163; break;
      case 130: shift = 11; break;
      case 131: shift = 17; break;
      case 132: shift = 210; break;
      case 133: shift = 219; break;
      case 134: shift = 122; break;
      case 135: shift = 57; break;
      case 136: shift = 75; break;
      case 137: shift = 229; break;
      case 138: shift = 221; break;
      case 139: shift = 10; break;
      case 140: shift = 217; break;
      case 141: shift = 167; break;
      case 142: shift = 127; break;
      case 143: shift = 191; break;
      case 144: shift = 170; break;
      case 145: shift = 131; break;
      case 146: shift = 84; break;
      case 147: shift = 184; break;
      case 148: shift = 81; break;
      case 149: shift = 105; break;
      case 150: shift = 66; break;
      case 151: shift = 7; break;
      case 152: shift = 128; break;
      case 153: shift = 175; break;
      case 154: shift = 238; break;
      case 155: shift = 183; break;
      case 156: shift = 49; break;
      case 157: shift = 150; break;
      case 158: shift = 220; break;
      case 159: shift = 204; break;
      case 160: shift = 19; break;
      case 161: shift = 34; break;
      case 162: shift = 209; break;
      case 163: shift = 88; break;
      case 164: shift = 18; break;
      case 165: shift = 91; break;
      case 166: shift = 69; break;
      case 167: shift = 172; break;
      case 168: shift = 169; break;
      case 169: shift = 55; break;
      case 170: shift = 231; break;
      case 171: shift = 250; break;
      case 172: shift = 41; break;
      case 173: shift = 153; break;
      case 174: shift = 52; break;
      case 175: shift = 236; break;
      case 176: shift = 168; break;
      case 177: shift = 76; break;
      case 178: shift = 61; break;
      case 179: shift = 165; break;
      case 180: shift = 212; break;
      case 181: shift = 2; break;
      case 182: shift = 87; break;
      case 183: shift = 58; break;
      case 184: shift = 149; break;
      case 185: shift = 5; break;
      case 186: shift = 225; break;
      case 187: shift = 151; break;
      case 188: shift = 242; break;
      case 189: shift = 166; break;
      case 190: shift = 254; break;
      case 191: shift = 53; break;
      case 192: shift = 179; break;
      case 193: shift = 246; break;
      case 194: shift = 156; break;
      case 195: shift = 44; break;
      case 196: shift = 190; break;
      case 197: shift = 134; break;
      case 198: shift = 142; break;
      case 199: shift = 146; break;
      case 200: shift = 89; break;
      case 201: shift = 199; break;
      case 202: shift = 59; break;
      case 203: shift = 120; break;
      case 204: shift = 121; break;
      case 205: shift = 139; break;
      case 206: shift = 72; break;
      case 207: shift = 207; break;
      case 208: shift = 215; break;
      case 209: shift = 38; break;
      case 210: shift = 194; break;
      case 211: shift = 107; break;
      case 212: shift = 141; break;
      case 213: shift = 241; break;
      case 214: shift = 113; break;
      case 215: shift = 205; break;
      case 216: shift = 33; break;
      case 217: shift = 160; break;
      case 218: shift = 152; break;
      case 219: shift = 186; break;
      case 220: shift = 16; break;
      case 221: shift = 100; break;
      case 222: shift = 180; break;
      case 223: shift = 148; break;
      case 224: shift = 230; break;
      case 225: shift = 249; break;
      case 226: shift = 208; break;
      case 227: shift = 233; break;
      case 228: shift = 37; break;
      case 229: shift = 26; break;
      case 230: shift = 200; break;
      case 231: shift = 138; break;
      case 232: shift = 111; break;
      case 233: shift = 56; break;
      case 234: shift = 32; break;
      case 235: shift = 78; break;
      case 236: shift = 123; break;
      case 237: shift = 189; break;
      case 238: shift = 136; break;
      case 239: shift = 140; break;
      case 240: shift = 79; break;
      case 241: shift = 171; break;
      case 242: shift = 135; break;
      case 243: shift = 64; break;
      case 244: shift = 12; break;
      case 245: shift = 176; break;
      case 246: shift = 93; break;
      case 247: shift = 244; break;
      case 248: shift = 54; break;
      case 249: shift = 224; break;
      case 250: shift = 21; break;
      case 251: shift = 115; break;
      case 252: shift = 245; break;
      case 253: shift = 119; break;
      case 254: shift = 73; break;
      default: shift = 155; break;
    }
    int data = (number & 0xFF) - shift;
    if (data < 0) {
      data += 256;
    }
    int checksum = ((number & 0xFFFF) >>> 8) - shift;
    if (checksum < 0) {
      checksum += 256;
    }
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ data);
        data = ((data >>> 3 | data << 5) ^ chars[i]) & 0xFF;
      }
      else {
        chars[i] = (char) (chars[i] ^ checksum);
        checksum = ((checksum >>> 3 | checksum << 5) ^ chars[i]) & 0xFF;
      }
    }
    return chars;
  }
  // Static block end

  // Picks the context by the binding's type; the last three types are resolved from a binding they return.
  protected static @Nullable EventContext resolveSubject(@Nullable Binding binding, long key) {
    try {
      long nestedKey = key ^ 0x15c43859f227L;
      long recursionKey = key ^ 0L;
      int[] keys = getKeys();
      boolean matched = binding instanceof Reader;
      if (keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-9057354944931038756L, key).get(null);
        }
        matched = binding instanceof Leaf;
      }
      if (key >= 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-8852254442516423953L, key).get(null);
        }
        matched = binding instanceof AiTermsAware;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-8852167843201009437L, key).get(null);
        }
        matched = binding instanceof Applier;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-8852167843201009437L, key).get(null);
        }
        matched = binding instanceof ListenerSource;
      }
      if (key >= 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-9057520672840840826L, key).get(null);
        }
        matched = binding instanceof Binder;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-8852376001649395985L, key).get(null);
        }
        matched = binding instanceof Observer;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-9057429911081075165L, key).get(null);
        }
        matched = binding instanceof PageOwner;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-8890328073956656871L, key).get(null);
        }
        matched = binding instanceof Cursor2;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          return (EventContext) ReflectionHelper.field(-8890328073956656871L, key).get(null);
        }
        matched = binding instanceof Selector;
      }
      if (key > 0L && keys != null) {
        if (matched) {
          Object[] args = ReflectionHelper.arguments(ReflectionHelper.field(-8819088873095388462L, key).get(null), nestedKey);
          Method method = ReflectionHelper.method(-8794757850897972775L, key);
          Object nested;
          try {
            nested = method.invoke(binding, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nestedArgs = ReflectionHelper.arguments((Binding) nested, recursionKey);
          Method resolve = ReflectionHelper.method(-8963561594779481588L, key);
          try {
            return (EventContext) resolve.invoke(null, nestedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = binding instanceof BrowserTask;
      }
      if (keys != null) {
        if (matched) {
          Object[] args = ReflectionHelper.arguments(ReflectionHelper.field(-8908005299082746547L, key).get(null), nestedKey);
          Method method = ReflectionHelper.method(-8794757850897972775L, key);
          Object nested;
          try {
            nested = method.invoke(binding, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nestedArgs = ReflectionHelper.arguments((Binding) nested, recursionKey);
          Method resolve = ReflectionHelper.method(-8963561594779481588L, key);
          try {
            return (EventContext) resolve.invoke(null, nestedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key < 0L) {
          Object self = binding;
          return (EventContext) self;
        }
        matched = binding instanceof Holder;
      }
      if (!matched) {
        return null;
      }
      Object[] args = ReflectionHelper.arguments(ReflectionHelper.field(-8826066715555568424L, key).get(null), nestedKey);
      Method method = ReflectionHelper.method(-8794757850897972775L, key);
      Object nested;
      try {
        nested = method.invoke(binding, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nestedArgs = ReflectionHelper.arguments((Binding) nested, recursionKey);
      Method resolve = ReflectionHelper.method(-8963561594779481588L, key);
      try {
        return (EventContext) resolve.invoke(null, nestedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @Nullable EventContext resolveHandler(long key) {
    try {
      Object[] args = ReflectionHelper.arguments(ReflectionHelper.field(3514494513742395122L, key).get(this), key ^ 0x58c7165cb325L);
      Method method = ReflectionHelper.method(3512333817195624745L, key);
      try {
        return (EventContext) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result transformWith(ActionGuard incoming, char guard, short m, ActionGuard outgoing,
                              int tolerance,
                              Function mediator) {
    try {
      long key = (long) guard << 48 | (long) m << 48 >>> 16 | (long) tolerance << 32 >>> 32;
      int slot = (int) ((key ^ 0L) >>> 48), slot2 = (int) ((key ^ 0L) << 16 >>> 48), slot3 = (int) (
        (key ^ 0L) << 32 >>> 32);
      Object delegate = ReflectionHelper.field(360236269745701576L, key).get(this);
      Object[] args = ReflectionHelper.arguments(incoming, (char) slot, (short) slot2, outgoing, slot3, mediator);
      Method method = ReflectionHelper.method(385202192307726545L, key);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result combineWith(ActionGuard incoming, ActionGuard e, ActionGuard metallic,
                            long fail,
                            BiFunction combinator) {
    try {
      long delegateKey = fail ^ 0L;
      Object delegate = ReflectionHelper.field(-4798935523137406127L, fail).get(this);
      Object[] args = ReflectionHelper.arguments(incoming, e, metallic, delegateKey, combinator);
      Method method = ReflectionHelper.method(-4845361131393052162L, fail);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result bindWithConsumer(ActionGuard msg, ActionGuard aggregate, long duration,
                                 Consumer sub) {
    try {
      long delegateKey = duration ^ 0L;
      Object delegate = ReflectionHelper.field(6242529710694518934L, duration).get(this);
      Object[] args = ReflectionHelper.arguments(msg, aggregate, delegateKey, sub);
      Method method = ReflectionHelper.method(5820489014495415874L, duration);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result bindConsumer(ActionGuard msg, Consumer guard, long id) {
    try {
      long delegateKey = id ^ 0L;
      Object delegate = ReflectionHelper.field(-1938841379374079200L, id).get(this);
      Object[] args = ReflectionHelper.arguments(msg, guard, delegateKey);
      Method method = ReflectionHelper.method(-2089581708633661463L, id);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void setMember(ActionGuard outgoing, long number, Object stuff) {
    try {
      long delegateKey = number ^ 0L;
      Object delegate = ReflectionHelper.field(957723088862677885L, number).get(this);
      Object[] args = ReflectionHelper.arguments(outgoing, delegateKey, stuff);
      Method method = ReflectionHelper.method(818736630284627993L, number);
      try {
        method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Object getMember(ActionGuard outgoing, long amount) {
    try {
      long delegateKey = amount ^ 0L;
      Object delegate = ReflectionHelper.field(8198718600675719152L, amount).get(this);
      Object[] args = ReflectionHelper.arguments(outgoing, delegateKey);
      Method method = ReflectionHelper.method(8634996499610072062L, amount);
      try {
        return (Object) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected @NotNull EventGroup resolveProvider(long key) {
    try {
      long settingsKey = key ^ 0x17ef1305f0c3L;
      EventGroup group;
      int[] switchMap = (int[]) ReflectionHelper.field(8060458120867769790L, key).get(null);
      Object[] args = ReflectionHelper.arguments(settingsKey);
      Method method = ReflectionHelper.method(8060335541764068930L, key);
      LicenseSettings settings;
      try {
        settings = (LicenseSettings) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      switch (switchMap[settings.ordinal()]) {
        case 1:
          group = (EventGroup) ReflectionHelper.field(7567433923258245827L, key).get(null);
          break;
        case 2:
          group = (EventGroup) ReflectionHelper.field(7518455654621120299L, key).get(null);
          break;
        default:
          throw new MatchException(null, null);
      }
      if (key >= 0L && group == null) {
        Object[] failArgs = ReflectionHelper.arguments(1);
        Method fail = ReflectionHelper.method(8060229304257915326L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return group;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void failWith(int number) {
    long key = 17554066309125L;
    int[] keys = getKeys();
    String format = decodeString(535027740 - (char) -16186, 535027740 - (char) -25318, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(535027740 - (char) -16187, 535027740 - (char) -27966, (int) key);
    if (keys != null) {
      switch (number) {
        case 1:
          args[1] = decodeString(535027740 - (char) -16185, -535027740 - -(char) -30360, (int) key);
          break;
        default:
          args[1] = decodeString(535027740 - (char) -16184, 535027740 - (char) -10395, (int) key);
          break;
      }
    }
    IllegalStateException exception = new IllegalStateException(String.format(format, args));
    throw exception;
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
