package com.intellij.ide.proxy;

import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.aiLicense.BackgroundTask;
import com.intellij.ide.aiLicense.CancellableTask;
import com.intellij.ide.aiLicense.ConfigurablePluginHandler;
import com.intellij.ide.aiLicense.ConsentHandler;
import com.intellij.ide.aiLicense.Converter;
import com.intellij.ide.aiLicense.DelayedTask;
import com.intellij.ide.aiLicense.ExperimentTask;
import com.intellij.ide.aiLicense.Filter;
import com.intellij.ide.aiLicense.LicenseContext;
import com.intellij.ide.aiLicense.Listener;
import com.intellij.ide.aiLicense.Processor;
import com.intellij.ide.access.ai.license.SimpleTask;
import com.intellij.ide.aiLicense.StackGuard;
import com.intellij.ide.access.ai.license.TaskHandle;
import com.intellij.ide.aiLicense.Wrapper;
import com.intellij.ide.access.cache.ReflectionHelper;
import com.intellij.ide.statistics.EventContext;
import com.intellij.ide.statistics.EventPayload;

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

public abstract class ReflectiveDelegate<M extends ExperimentTask> implements ExperimentTask {
  protected final M delegate;

  private static boolean enabled = true;

  public static void setEnabled(boolean enabled) {
    ReflectiveDelegate.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    if (!isEnabled()) {
      return true;
    }
    return false;
  }

  protected ReflectiveDelegate(M delegate) {
    this.delegate = delegate;
  }

  public ExperimentTask readTarget(long key, short slot) {
    try {
      return (ExperimentTask) ReflectionHelper.fetchField(7471153119742832649L, key << 16 | (long) slot << 48 >>> 48).get(this);
    }
    catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  @Nullable
  protected ActionEvent currentActionEvent(long key) {
    boolean checked = isEnabled();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (checked && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  @Override
  @NotNull
  public LicenseSettings callForValue(long key) {
    try {
      long argumentKey = key ^ 0L;
      try {
        Object target = ReflectionHelper.fetchField(-6671042671138016052L, key).get(this);
        Object[] args = ReflectionHelper.pushArguments(argumentKey);
        Method method = ReflectionHelper.fetchExecutableFor(-6638682921727842531L, key);
        LicenseSettings value;
        try {
          value = (LicenseSettings) method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // a null result is reported through a reflectively resolved static method
        if (key >= 0L && value == null) {
          Object[] reportArgs = ReflectionHelper.pushArguments(0);
          Method reportMethod = ReflectionHelper.fetchExecutableFor(-6716128948105720221L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      }
      catch (MatchException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  protected EventPayload resolveProvider(long key) {
    try {
      long argumentKey = key ^ 0x14d73e69c58fL;
      EventPayload provider;
      try {
        int[] ordinalMap = (int[]) ReflectionHelper.fetchField(7440889738640835477L, key).get(null);
        Object[] args = ReflectionHelper.pushArguments(argumentKey);
        Method method = ReflectionHelper.fetchExecutableFor(7440804699184164362L, key);
        LicenseSettings settings;
        try {
          settings = (LicenseSettings) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        switch (ordinalMap[settings.ordinal()]) {
          case 1:
            provider = (EventPayload) ReflectionHelper.fetchField(7033438048267161517L, key).get(null);
            break;
          case 2:
            provider = (EventPayload) ReflectionHelper.fetchField(6974370991893004187L, key).get(null);
            break;
          default:
            throw new MatchException(null, null);
        }
      }
      catch (MatchException e) {
        throw passThrough(e);
      }
      if (key >= 0L && provider == null) {
        Object[] reportArgs = ReflectionHelper.pushArguments(1);
        Method reportMethod = ReflectionHelper.fetchExecutableFor(7441231471531592684L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return provider;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public EventContext resolveUnit(long key, short slot) {
    try {
      long executionContext = key << 16 | (long) slot << 48 >>> 48;
      Object[] args = ReflectionHelper.pushArguments(
        ReflectionHelper.fetchField(5631452065056921985L, executionContext).get(this), executionContext ^ 0x5fae44919f30L);
      Method method = ReflectionHelper.fetchExecutableFor(5646795314163875886L, executionContext);
      try {
        return (EventContext) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // picks a shared event context by the type of the given task; some types resolve a nested task first
  @Nullable
  protected static EventContext resolveUnitFrom(@Nullable ExperimentTask context, long key) {
    try {
      long lookupKey = key ^ 0x3bc3366bfc25L;
      long unwrapKey = key ^ 0L;
      boolean checked = isEnabled();
      boolean matches = context instanceof SimpleTask;
      if (checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-3405901673243063097L, key).get(null);
        }
        matches = context instanceof LicenseContext;
      }
      if (key >= 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-2895717094520843704L, key).get(null);
        }
        matches = context instanceof CancellableTask;
      }
      if (key > 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-2895560242073874559L, key).get(null);
        }
        matches = context instanceof Filter;
      }
      if (key >= 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-2895560242073874559L, key).get(null);
        }
        matches = context instanceof DelayedTask;
      }
      if (key >= 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-3406067219134778681L, key).get(null);
        }
        matches = context instanceof ConsentHandler;
      }
      if (key > 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-2895787316450926036L, key).get(null);
        }
        matches = context instanceof BackgroundTask;
      }
      if (key > 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-3405965589978186940L, key).get(null);
        }
        matches = context instanceof Wrapper;
      }
      if (key >= 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-2996858869482885991L, key).get(null);
        }
        matches = context instanceof Listener;
      }
      if (key >= 0L && checked) {
        if (matches) {
          return (EventContext) ReflectionHelper.fetchField(-2996858869482885991L, key).get(null);
        }
        matches = context instanceof Processor;
      }
      if (key >= 0L && checked) {
        if (matches) {
          return resolveNestedContext(context, key, lookupKey, unwrapKey, -2924390553557871353L);
        }
        matches = context instanceof Converter;
      }
      if (key != 0L && checked) {
        if (matches) {
          return resolveNestedContext(context, key, lookupKey, unwrapKey, -2984100745633464990L);
        }
        if (key < 0L) {
          return (EventContext) (Object) context;
        }
        matches = context instanceof ConfigurablePluginHandler;
      }
      if (!matches) {
        return null;
      }
      return resolveNestedContext(context, key, lookupKey, unwrapKey, -2921259875001205329L);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // fetches a nested task from the context and resolves the event context for that task
  private static EventContext resolveNestedContext(
    ExperimentTask context,
    long key,
    long lookupKey,
    long unwrapKey,
    long fieldKey
  ) throws Throwable {
    Object[] args = ReflectionHelper.pushArguments(lookupKey, ReflectionHelper.fetchField(fieldKey, key).get(null));
    Method method = ReflectionHelper.fetchExecutableFor(-2953026262995449770L, key);
    Object nested;
    try {
      nested = method.invoke(context, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] unwrapArgs = ReflectionHelper.pushArguments((ExperimentTask) nested, unwrapKey);
    Method unwrapMethod = ReflectionHelper.fetchExecutableFor(-3355975819690926306L, key);
    try {
      return (EventContext) unwrapMethod.invoke(null, unwrapArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static void throwIllegalState(int state) {
    final long key = 41903673781979L;
    final boolean checked = isEnabled();
    String exceptionMessage;
    Object[] exceptionArgs;
    exceptionMessage = decodeString(-1972865640 - -18638, -1972865640 - -19696, (int) key);
    exceptionArgs = new Object[2];
    exceptionArgs[0] = decodeString(-1972865640 - -18639, -1972865640 - -(char) -31390, (int) key);
    if (checked) {
      switch (state) {
        case 1:
          exceptionArgs[1] = decodeString(-1972865640 - -18637, -1972865640 - -20689, (int) key);
          break;
        default:
          exceptionArgs[1] = decodeString(-1972865640 - -18636, 1972865640 - 2962, (int) key);
          break;
      }
    }
    String message = String.format(exceptionMessage, exceptionArgs);
    throw new IllegalStateException(message);
  }

  @Override
  public void invokeVoid(StackGuard guard, Object value, long key) {
    try {
      final long argumentKey = key ^ 0L;
      Object target = ReflectionHelper.fetchField(-2697108580090245834L, key).get(this);
      Object[] args = ReflectionHelper.pushArguments(guard, value, argumentKey);
      Method method = ReflectionHelper.fetchExecutableFor(-2555853448856683198L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object invokeObject(long key, StackGuard guard) {
    try {
      final long argumentKey = key ^ 0L;
      Object target = ReflectionHelper.fetchField(3257100596995553940L, key).get(this);
      Object[] args = ReflectionHelper.pushArguments(argumentKey, guard);
      Method method = ReflectionHelper.fetchExecutableFor(3107912008094856307L, key);
      try {
        return method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public TaskHandle invokeWithFunction(
    StackGuard first,
    StackGuard second,
    long key,
    Function function
  ) {
    try {
      final long argumentKey = key ^ 0L;
      Object target = ReflectionHelper.fetchField(1025594311737661852L, key).get(this);
      Object[] args = ReflectionHelper.pushArguments(first, second, argumentKey, function);
      Method method = ReflectionHelper.fetchExecutableFor(1125006751377892606L, key);
      try {
        return (TaskHandle) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public TaskHandle invokeWithBiFunction(
    StackGuard first, long key,
    StackGuard second, StackGuard third, BiFunction function
  ) {
    try {
      final long argumentKey = key ^ 0L;
      Object target = ReflectionHelper.fetchField(-4254596970018761901L, key).get(this);
      Object[] args = ReflectionHelper.pushArguments(first, argumentKey, second, third, function);
      Method method = ReflectionHelper.fetchExecutableFor(-4227857711705353089L, key);
      try {
        return (TaskHandle) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public TaskHandle invokeWithConsumer(StackGuard guard, Consumer consumer, long key) {
    try {
      final long argumentKey = key ^ 0L;
      Object target = ReflectionHelper.fetchField(-1680217201704550647L, key).get(this);
      Object[] args = ReflectionHelper.pushArguments(guard, consumer, argumentKey);
      Method method = ReflectionHelper.fetchExecutableFor(-1244917487419202588L, key);
      try {
        return (TaskHandle) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public TaskHandle invokeWithTwoArgsConsumer(
    StackGuard first,
    StackGuard second,
    long key,
    Consumer consumer
  ) {
    try {
      final long argumentKey = key ^ 0L;
      Object target = ReflectionHelper.fetchField(640623023821217604L, key).get(this);
      Object[] args = ReflectionHelper.pushArguments(first, second, argumentKey, consumer);
      Method method = ReflectionHelper.fetchExecutableFor(1046110162509778640L, key);
      try {
        return (TaskHandle) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static MatchException passThrough(MatchException exception) {
    return exception;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // decrypts the string table: chunks are length-prefixed and xor-masked per position
  static {
    String[] decoded = new String[4];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '*';
    int position = -1;
    int salt = 19;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 72;
            break;
          case 1:
            mask = 122;
            break;
          case 2:
            mask = 49;
            break;
          case 3:
            mask = 31;
            break;
          case 4:
            mask = 69;
            break;
          case 5:
            mask = 18;
            break;
          default:
            mask = 85;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\t';
      position = -1;
      salt = 14;
      lastBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[4];
  }

  // lazily decrypts one entry of the string table and caches it
  private static String decodeString(int index, int u, int v) {
    final int slot = (index ^ v ^ 0xffff90bd) & 0xffff;
    if (decodedStrings[slot] == null) {
      final char[] charArray = encodedStrings[slot].toCharArray();
      int shift;
      switch (charArray[0] & 0xFF) {
        case 0:
          shift = 8;
          break;
        case 1:
          shift = 230;
          break;
        case 2:
          shift = 232;
          break;
        case 3:
          shift = 51;
          break;
        case 4:
          shift = 182;
          break;
        case 5:
          shift = 228;
          break;
        case 6:
          shift = 150;
          break;
        case 7:
          shift = 144;
          break;
        case 8:
          shift = 45;
          break;
        case 9:
          shift = 63;
          break;
        case 10:
          shift = 138;
          break;
        case 11:
          shift = 130;
          break;
        case 12:
          shift = 175;
          break;
        case 13:
          shift = 131;
          break;
        case 14:
          shift = 64;
          break;
        case 15:
          shift = 56;
          break;
        case 16:
          shift = 48;
          break;
        case 17:
          shift = 116;
          break;
        case 18:
          shift = 192;
          break;
        case 19:
          shift = 105;
          break;
        case 20:
          shift = 198;
          break;
        case 21:
          shift = 0;
          break;
        case 22:
          shift = 234;
          break;
        case 23:
          shift = 210;
          break;
        case 24:
          shift = 226;
          break;
        case 25:
          shift = 6;
          break;
        case 26:
          shift = 53;
          break;
        case 27:
          shift = 221;
          break;
        case 28:
          shift = 245;
          break;
        case 29:
          shift = 170;
          break;
        case 30:
          shift = 96;
          break;
        case 31:
          shift = 41;
          break;
        case 32:
          shift = 216;
          break;
        case 33:
          shift = 139;
          break;
        case 34:
          shift = 24;
          break;
        case 35:
          shift = 40;
          break;
        case 36:
          shift = 212;
          break;
        case 37:
          shift = 46;
          break;
        case 38:
          shift = 193;
          break;
        case 39:
          shift = 148;
          break;
        case 40:
          shift = 118;
          break;
        case 41:
          shift = 250;
          break;
        case 42:
          shift = 164;
          break;
        case 43:
          shift = 252;
          break;
        case 44:
          shift = 90;
          break;
        case 45:
          shift = 83;
          break;
        case 46:
          shift = 128;
          break;
        case 47:
          shift = 67;
          break;
        case 48:
          shift = 241;
          break;
        case 49:
          shift = 87;
          break;
        case 50:
          shift = 26;
          break;
        case 51:
          shift = 73;
          break;
        case 52:
          shift = 178;
          break;
        case 53:
          shift = 180;
          break;
        case 54:
          shift = 115;
          break;
        case 55:
          shift = 58;
          break;
        case 56:
          shift = 117;
          break;
        case 57:
          shift = 12;
          break;
        case 58:
          shift = 222;
          break;
        case 59:
          shift = 171;
          break;
        case 60:
          shift = 25;
          break;
        case 61:
          shift = 33;
          break;
        case 62:
          shift = 194;
          break;
        case 63:
          shift = 249;
          break;
        case 64:
          shift = 152;
          break;
        case 65:
          shift = 229;
          break;
        case 66:
          shift = 120;
          break;
        case 67:
          shift = 174;
          break;
        case 68:
          shift = 85;
          break;
        case 69:
          shift = 218;
          break;
        case 70:
          shift = 197;
          break;
        case 71:
          shift = 154;
          break;
        case 72:
          shift = 114;
          break;
        case 73:
          shift = 214;
          break;
        case 74:
          shift = 55;
          break;
        case 75:
          shift = 183;
          break;
        case 76:
          shift = 255;
          break;
        case 77:
          shift = 236;
          break;
        case 78:
          shift = 196;
          break;
        case 79:
          shift = 69;
          break;
        case 80:
          shift = 159;
          break;
        case 81:
          shift = 207;
          break;
        case 82:
          shift = 248;
          break;
        case 83:
          shift = 80;
          break;
        case 84:
          shift = 156;
          break;
        case 85:
          shift = 239;
          break;
        case 86:
          shift = 201;
          break;
        case 87:
          shift = 246;
          break;
        case 88:
          shift = 119;
          break;
        case 89:
          shift = 88;
          break;
        case 90:
          shift = 57;
          break;
        case 91:
          shift = 129;
          break;
        case 92:
          shift = 199;
          break;
        case 93:
          shift = 81;
          break;
        case 94:
          shift = 211;
          break;
        case 95:
          shift = 202;
          break;
        case 96:
          shift = 54;
          break;
        case 97:
          shift = 155;
          break;
        case 98:
          shift = 34;
          break;
        case 99:
          shift = 243;
          break;
        case 100:
          shift = 106;
          break;
        case 101:
          shift = 93;
          break;
        case 102:
          shift = 74;
          break;
        case 103:
          shift = 72;
          break;
        case 104:
          shift = 113;
          break;
        case 105:
          shift = 39;
          break;
        case 106:
          shift = 92;
          break;
        case 107:
          shift = 166;
          break;
        case 108:
          shift = 122;
          break;
        case 109:
          shift = 231;
          break;
        case 110:
          shift = 213;
          break;
        case 111:
          shift = 9;
          break;
        case 112:
          shift = 195;
          break;
        case 113:
          shift = 177;
          break;
        case 114:
          shift = 65;
          break;
        case 115:
          shift = 191;
          break;
        case 116:
          shift = 172;
          break;
        case 117:
          shift = 134;
          break;
        case 118:
          shift = 173;
          break;
        case 119:
          shift = 102;
          break;
        case 120:
          shift = 77;
          break;
        case 121:
          shift = 247;
          break;
        case 122:
          shift = 161;
          break;
        case 123:
          shift = 2;
          break;
        case 124:
          shift = 76;
          break;
        case 125:
          shift = 20;
          break;
        case 126:
          shift = 38;
          break;
        case 127:
          shift = 75;
          break;
        case 128:
          shift = 167;
          break;
        case 129:
          shift = 44;
          break;
        case 130:
          shift = 160;
          break;
        case 131:
          shift = 32;
          break;
        case 132:
          shift = 240;
          break;
        case 133:
          shift = 86;
          break;
        case 134:
          shift = 225;
          break;
        case 135:
          shift = 43;
          break;
        case 136:
          shift = 251;
          break;
        case 137:
          shift = 237;
          break;
        case 138:
          shift = 133;
          break;
        case 139:
          shift = 28;
          break;
        case 140:
          shift = 91;
          break;
        case 141:
          shift = 111;
          break;
        case 142:
          shift = 158;
          break;
        case 143:
          shift = 233;
          break;
        case 144:
          shift = 4;
          break;
        case 145:
          shift = 215;
          break;
        case 146:
          shift = 52;
          break;
        case 147:
          shift = 242;
          break;
        case 148:
          shift = 11;
          break;
        case 149:
          shift = 123;
          break;
        case 150:
          shift = 190;
          break;
        case 151:
          shift = 224;
          break;
        case 152:
          shift = 227;
          break;
        case 153:
          shift = 108;
          break;
        case 154:
          shift = 137;
          break;
        case 155:
          shift = 189;
          break;
        case 156:
          shift = 145;
          break;
        case 157:
          shift = 135;
          break;
        case 158:
          shift = 68;
          break;
        case 159:
          shift = 125;
          break;
        case 160:
          shift = 200;
          break;
        case 161:
          shift = 16;
          break;
        case 162:
          shift = 206;
          break;
        case 163:
          shift = 17;
          break;
        case 164:
          shift = 61;
          break;
        case 165:
          shift = 30;
          break;
        case 166:
          shift = 66;
          break;
        case 167:
          shift = 70;
          break;
        case 168:
          shift = 244;
          break;
        case 169:
          shift = 7;
          break;
        case 170:
          shift = 132;
          break;
        case 171:
          shift = 162;
          break;
        case 172:
          shift = 176;
          break;
        case 173:
          shift = 103;
          break;
        case 174:
          shift = 84;
          break;
        case 175:
          shift = 209;
          break;
        case 176:
          shift = 14;
          break;
        case 177:
          shift = 95;
          break;
        case 178:
          shift = 186;
          break;
        case 179:
          shift = 18;
          break;
        case 180:
          shift = 143;
          break;
        case 181:
          shift = 169;
          break;
        case 182:
          shift = 1;
          break;
        case 183:
          shift = 60;
          break;
        case 184:
          shift = 140;
          break;
        case 185:
          shift = 142;
          break;
        case 186:
          shift = 89;
          break;
        case 187:
          shift = 97;
          break;
        case 188:
          shift = 163;
          break;
        case 189:
          shift = 35;
          break;
        case 190:
          shift = 79;
          break;
        case 191:
          shift = 37;
          break;
        case 192:
          shift = 21;
          break;
        case 193:
          shift = 104;
          break;
        case 194:
          shift = 185;
          break;
        case 195:
          shift = 99;
          break;
        case 196:
          shift = 22;
          break;
        case 197:
          shift = 217;
          break;
        case 198:
          shift = 238;
          break;
        case 199:
          shift = 94;
          break;
        case 200:
          shift = 126;
          break;
        case 201:
          shift = 187;
          break;
        case 202:
          shift = 47;
          break;
        case 203:
          shift = 136;
          break;
        case 204:
          shift = 31;
          break;
        case 205:
          shift = 205;
          break;
        case 206:
          shift = 157;
          break;
        case 207:
          shift = 208;
          break;
        case 208:
          shift = 184;
          break;
        case 209:
          shift = 62;
          break;
        case 210:
          shift = 220;
          break;
        case 211:
          shift = 179;
          break;
        case 212:
          shift = 219;
          break;
        case 213:
          shift = 188;
          break;
        case 214:
          shift = 42;
          break;
        case 215:
          shift = 124;
          break;
        case 216:
          shift = 235;
          break;
        case 217:
          shift = 50;
          break;
        case 218:
          shift = 165;
          break;
        case 219:
          shift = 5;
          break;
        case 220:
          shift = 13;
          break;
        case 221:
          shift = 101;
          break;
        case 222:
          shift = 100;
          break;
        case 223:
          shift = 127;
          break;
        case 224:
          shift = 78;
          break;
        case 225:
          shift = 3;
          break;
        case 226:
          shift = 15;
          break;
        case 227:
          shift = 10;
          break;
        case 228:
          shift = 181;
          break;
        case 229:
          shift = 109;
          break;
        case 230:
          shift = 253;
          break;
        case 231:
          shift = 141;
          break;
        case 232:
          shift = 82;
          break;
        case 233:
          shift = 147;
          break;
        case 234:
          shift = 19;
          break;
        case 235:
          shift = 149;
          break;
        case 236:
          shift = 121;
          break;
        case 237:
          shift = 107;
          break;
        case 238:
          shift = 168;
          break;
        case 239:
          shift = 49;
          break;
        case 240:
          shift = 27;
          break;
        case 241:
          shift = 59;
          break;
        case 242:
          shift = 203;
          break;
        case 243:
          shift = 23;
          break;
        case 244:
          shift = 36;
          break;
        case 245:
          shift = 71;
          break;
        case 246:
          shift = 110;
          break;
        case 247:
          shift = 254;
          break;
        case 248:
          shift = 146;
          break;
        case 249:
          shift = 204;
          break;
        case 250:
          shift = 112;
          break;
        case 251:
          shift = 151;
          break;
        case 252:
          shift = 223;
          break;
        case 253:
          shift = 29;
          break;
        case 254:
          shift = 98;
          break;
        default:
          shift = 153;
          break;
      }
      final int offset = shift;
      final int seed = u ^ v;
      int evenKey = (seed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; ++i) {
        final char c = charArray[i];
        if (i % 2 == 0) {
          charArray[i] = (char)(c ^ evenKey);
          evenKey = (((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF);
        }
        else {
          charArray[i] = (char)(c ^ oddKey);
          oddKey = (((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF);
        }
      }
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
