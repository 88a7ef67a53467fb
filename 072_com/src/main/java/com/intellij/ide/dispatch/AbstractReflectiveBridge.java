package com.intellij.ide.dispatch;

import com.intellij.ide.statistics.eventlog.EventGroup;
import com.intellij.ide.statistics.eventlog.EventTarget;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.about.BridgeApi;
import com.intellij.ide.about.Chain;
import com.intellij.ide.about.ComponentNode;
import com.intellij.ide.about.ComponentOwner;
import com.intellij.ide.about.ConfigModel;
import com.intellij.ide.about.Configurable2;
import com.intellij.ide.about.ConsentModel;
import com.intellij.ide.core.model.node.FeatureFlags;
import com.intellij.ide.about.Group;
import com.intellij.ide.about.ListNode;
import com.intellij.ide.about.Marker;
import com.intellij.ide.about.OnboardingStep;
import com.intellij.ide.about.PageState;
import com.intellij.ide.about.Presenter;
import com.intellij.ide.about.TreeNode;
import com.intellij.ide.core.reflect.ReflectionHelper;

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

public abstract class AbstractReflectiveBridge<M extends ComponentOwner> implements ComponentOwner {
  protected final M delegate;

  // a non-null token switches the lookups below to their alternative paths
  private static String token;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    AbstractReflectiveBridge.setToken(null);
    char partLength = '*';
    int position = -1;
    outer:
    while (true) {
      int seed = 53;
      position++;
      String part = data.substring(position, position + partLength);
      int mode = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        // the first character is always decoded, even for an empty part
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 91;
              break;
            case 1:
              mask = 69;
              break;
            case 2:
              mask = 94;
              break;
            case 3:
              mask = 38;
              break;
            case 4:
              mask = 100;
              break;
            case 5:
              mask = 87;
              break;
            default:
              mask = 124;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        }
        while (index < chars.length);

        String decoded = new String(chars).intern();
        switch (mode) {
          case 0:
            strings[count++] = decoded;
            if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[4];
            break outer;
          default:
            strings[count++] = decoded;
            if ((position += partLength) < dataLength) {
              partLength = data.charAt(position);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            partLength = '\t';
            position = -1;
            break;
        }
        seed = 47;
        position++;
        part = data.substring(position, position + partLength);
        mode = 0;
      }
    }
  }

  protected AbstractReflectiveBridge(M delegate) {
    this.delegate = delegate;
  }

  public ComponentOwner resolveField(long key) {
    try {
      return (ComponentOwner) ReflectionHelper.findField(1069029842491878910L, key).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected @Nullable ActionEvent currentActionEvent(long key) {
    String currentToken = getToken();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (currentToken == null && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  @Override
  public @NotNull ActionHandler invokeAndEnsure(long key) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(-1687766126054749256L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(innerKey);
      Method method = ReflectionHelper.findMethod(-1718457277352790591L, key);
      ActionHandler handler;
      try {
        handler = (ActionHandler) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && handler == null) {
        Object[] reportArguments = ReflectionHelper.arguments(0);
        Method report = ReflectionHelper.findMethod(-1642743038138461271L, key);
        try {
          report.invoke(null, reportArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handler;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected @NotNull EventGroup lookupState(long key) {
    try {
      long innerKey = key ^ 0x339d37e3ed5dL;
      EventGroup group;
      int[] switchMap = (int[]) ReflectionHelper.findField(319345310916989445L, key).get(null);
      Object[] arguments = ReflectionHelper.arguments(innerKey);
      Method method = ReflectionHelper.findMethod(317896741996969604L, key);
      ActionHandler handler;
      try {
        handler = (ActionHandler) method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      switch (switchMap[handler.ordinal()]) {
        case 1:
          group = (EventGroup) ReflectionHelper.findField(193976040526302976L, key).get(null);
          break;

        case 2:
          group = (EventGroup) ReflectionHelper.findField(280137314148037928L, key).get(null);
          break;

        default:
          throw new MatchException(null, null);
      }
      if (key > 0L && group == null) {
        Object[] reportArguments = ReflectionHelper.arguments(1);
        Method report = ReflectionHelper.findMethod(319472398386675444L, key);
        try {
          report.invoke(null, reportArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return group;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public @Nullable EventTarget lookupStatic(long key) {
    try {
      Object[] arguments = ReflectionHelper.arguments(ReflectionHelper.findField(-4959360187817748473L, key).get(this),
                                                      key ^ 0x3d8b0f9603f4L);
      Method method = ReflectionHelper.findMethod(-4947354635846726632L, key);
      try {
        return (EventTarget) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected static @Nullable EventTarget resolveHandler(@Nullable ComponentOwner owner, long key) {
    try {
      long lookupKey = key ^ 0x1cd3294a7cb2L;
      long innerKey = key ^ 0L;
      String currentToken = getToken();
      boolean matches = owner instanceof ComponentNode;
      if (currentToken == null) {
        if (matches) {
          return (EventTarget) ReflectionHelper.findField(-5083099821978130292L, key).get(null);
        }
        matches = owner instanceof Marker;
        if (key > 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-4746930809605234491L, key).get(null);
          }
          matches = owner instanceof Configurable2;
        }
        if (key > 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-4747321383785235103L, key).get(null);
          }
          matches = owner instanceof ConsentModel;
        }
        if (key > 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-4747321383785235103L, key).get(null);
          }
          matches = owner instanceof Group;
        }
        if (key > 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-5083077816200892753L, key).get(null);
          }
          matches = owner instanceof OnboardingStep;
        }
        if (key >= 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-4747226248445375090L, key).get(null);
          }
          matches = owner instanceof PageState;
        }
        if (key >= 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-5082904448796198550L, key).get(null);
          }
          matches = owner instanceof ListNode;
        }
        if (key > 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-4636640374430347878L, key).get(null);
          }
          matches = owner instanceof BridgeApi;
        }
        if (key > 0L) {
          if (matches) {
            return (EventTarget) ReflectionHelper.findField(-4636640374430347878L, key).get(null);
          }
          matches = owner instanceof Presenter;
        }
        if (key > 0L) {
          if (matches) {
            Object[] arguments = ReflectionHelper.arguments(ReflectionHelper.findField(-4709164969755581266L, key).get(null),
                                                            lookupKey);
            Method method = ReflectionHelper.findMethod(-4698667683595619600L, key);
            Object nested;
            try {
              nested = method.invoke(owner, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nestedArguments = ReflectionHelper.arguments((ComponentOwner) nested, innerKey);
            Method resolve = ReflectionHelper.findMethod(-5142184294983184404L, key);
            try {
              return (EventTarget) resolve.invoke(null, nestedArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = owner instanceof ConfigModel;
        }
        if (matches) {
          Object[] arguments = ReflectionHelper.arguments(ReflectionHelper.findField(-4658550149216743047L, key).get(null),
                                                          lookupKey);
          Method method = ReflectionHelper.findMethod(-4698667683595619600L, key);
          Object nested;
          try {
            nested = method.invoke(owner, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nestedArguments = ReflectionHelper.arguments((ComponentOwner) nested, innerKey);
          Method resolve = ReflectionHelper.findMethod(-5142184294983184404L, key);
          try {
            return (EventTarget) resolve.invoke(null, nestedArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (key < 0L) {
          return (EventTarget) (Object) owner;
        }
        matches = owner instanceof TreeNode;
      }
      if (!matches) {
        return null;
      }
      Object[] arguments = ReflectionHelper.arguments(ReflectionHelper.findField(-4702940592658071912L, key).get(null),
                                                      lookupKey);
      Method method = ReflectionHelper.findMethod(-4698667683595619600L, key);
      Object nested;
      try {
        nested = method.invoke(owner, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nestedArguments = ReflectionHelper.arguments((ComponentOwner) nested, innerKey);
      Method resolve = ReflectionHelper.findMethod(-5142184294983184404L, key);
      try {
        return (EventTarget) resolve.invoke(null, nestedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatchSet(FeatureFlags flag, Object value, long key) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(4913137003474544389L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(flag, value, innerKey);
      Method method = ReflectionHelper.findMethod(4771825758393336138L, key);
      try {
        method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Object dispatchGet(FeatureFlags flag, long key) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(-4293353799240325311L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(flag, innerKey);
      Method method = ReflectionHelper.findMethod(-4433540456904225214L, key);
      try {
        return method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Chain dispatchWithFunction(FeatureFlags flag, FeatureFlags flag2, long key, Function function) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(3413902621566831691L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(flag, flag2, innerKey, function);
      Method method = ReflectionHelper.findMethod(3370792248616781133L, key);
      try {
        return (Chain) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Chain dispatchWithBiFunction(long key,
                                      FeatureFlags first,
                                      FeatureFlags second,
                                      FeatureFlags third,
                                      BiFunction function) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(-1290062311239856845L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(innerKey, first, second, third, function);
      Method method = ReflectionHelper.findMethod(-1170943716375941928L, key);
      try {
        return (Chain) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Chain dispatchWithConsumer(FeatureFlags flags, Consumer consumer, long key) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(-4705247833907290728L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(flags, consumer, innerKey);
      Method method = ReflectionHelper.findMethod(-5141968108964972151L, key);
      try {
        return (Chain) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Chain dispatchConsumerLast(long key, FeatureFlags first, FeatureFlags second, Consumer consumer) {
    try {
      long innerKey = key ^ 0L;
      Object target = ReflectionHelper.findField(7180906475796578444L, key).get(this);
      Object[] arguments = ReflectionHelper.arguments(innerKey, first, second, consumer);
      Method method = ReflectionHelper.findMethod(7331998559768714662L, key);
      try {
        return (Chain) method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void fail(int variant) {
    long key = 136302521372727L;
    String currentToken = getToken();
    String format = decodeString(-1734187170 + -(char) -10208, -1734187170 + -(char) -19449, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(-1734187170 + -(char) -10209, -1734187170 + -(char) -30310, (int) key);
    if (currentToken == null) {
      switch (variant) {
        case 1:
          args[1] = decodeString(-1734187170 + -(char) -10207, 1734187170 + (char) -12936, (int) key);
          break;

        default:
          args[1] = decodeString(-1734187170 + -(char) -10206, -1734187170 + -(char) -19461, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  public static void setToken(String value) {
    AbstractReflectiveBridge.token = value;
  }

  public static String getToken() {
    return AbstractReflectiveBridge.token;
  }

  private static String decodeString(int index, int mix, int key) {
    int slot = (index ^ key ^ 0xFFFFDF09) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 113;
          break;
        case 1:
          seed = 51;
          break;
        case 2:
          seed = 153;
          break;
        case 3:
          seed = 161;
          break;
        case 4:
          seed = 11;
          break;
        case 5:
          seed = 103;
          break;
        case 6:
          seed = 71;
          break;
        case 7:
          seed = 82;
          break;
        case 8:
          seed = 210;
          break;
        case 9:
          seed = 91;
          break;
        case 10:
          seed = 136;
          break;
        case 11:
          seed = 178;
          break;
        case 12:
          seed = 156;
          break;
        case 13:
          seed = 202;
          break;
        case 14:
          seed = 214;
          break;
        case 15:
          seed = 45;
          break;
        case 16:
          seed = 227;
          break;
        case 17:
          seed = 143;
          break;
        case 18:
          seed = 243;
          break;
        case 19:
          seed = 225;
          break;
        case 20:
          seed = 38;
          break;
        case 21:
          seed = 209;
          break;
        case 22:
          seed = 235;
          break;
        case 23:
          seed = 5;
          break;
        case 24:
          seed = 249;
          break;
        case 25:
          seed = 96;
          break;
        case 26:
          seed = 8;
          break;
        case 27:
          seed = 207;
          break;
        case 28:
          seed = 168;
          break;
        case 29:
          seed = 255;
          break;
        case 30:
          seed = 180;
          break;
        case 31:
          seed = 234;
          break;
        case 32:
          seed = 40;
          break;
        case 33:
          seed = 127;
          break;
        case 34:
          seed = 254;
          break;
        case 35:
          seed = 99;
          break;
        case 36:
          seed = 74;
          break;
        case 37:
          seed = 200;
          break;
        case 38:
          seed = 48;
          break;
        case 39:
          seed = 138;
          break;
        case 40:
          seed = 15;
          break;
        case 41:
          seed = 61;
          break;
        case 42:
          seed = 44;
          break;
        case 43:
          seed = 147;
          break;
        case 44:
          seed = 72;
          break;
        case 45:
          seed = 137;
          break;
        case 46:
          seed = 159;
          break;
        case 47:
          seed = 30;
          break;
        case 48:
          seed = 253;
          break;
        case 49:
          seed = 16;
          break;
        case 50:
          seed = 162;
          break;
        case 51:
          seed = 64;
          break;
        case 52:
          seed = 6;
          break;
        case 53:
          seed = 193;
          break;
        case 54:
          seed = 191;
          break;
        case 55:
          seed = 192;
          break;
        case 56:
          seed = 57;
          break;
        case 57:
          seed = 135;
          break;
        case 58:
          seed = 66;
          break;
        case 59:
          seed = 154;
          break;
        case 60:
          seed = 19;
          break;
        case 61:
          seed = 3;
          break;
        case 62:
          seed = 166;
          break;
        case 63:
          seed = 201;
          break;
        case 64:
          seed = 197;
          break;
        case 65:
          seed = 205;
          break;
        case 66:
          seed = 92;
          break;
        case 67:
          seed = 104;
          break;
        case 68:
          seed = 89;
          break;
        case 69:
          seed = 245;
          break;
        case 70:
          seed = 247;
          break;
        case 71:
          seed = 195;
          break;
        case 72:
          seed = 188;
          break;
        case 73:
          seed = 29;
          break;
        case 74:
          seed = 17;
          break;
        case 75:
          seed = 88;
          break;
        case 76:
          seed = 80;
          break;
        case 77:
          seed = 31;
          break;
        case 78:
          seed = 79;
          break;
        case 79:
          seed = 216;
          break;
        case 80:
          seed = 42;
          break;
        case 81:
          seed = 50;
          break;
        case 82:
          seed = 85;
          break;
        case 83:
          seed = 182;
          break;
        case 84:
          seed = 167;
          break;
        case 85:
          seed = 183;
          break;
        case 86:
          seed = 170;
          break;
        case 87:
          seed = 231;
          break;
        case 88:
          seed = 131;
          break;
        case 89:
          seed = 144;
          break;
        case 90:
          seed = 24;
          break;
        case 91:
          seed = 69;
          break;
        case 92:
          seed = 152;
          break;
        case 93:
          seed = 70;
          break;
        case 94:
          seed = 118;
          break;
        case 95:
          seed = 148;
          break;
        case 96:
          seed = 25;
          break;
        case 97:
          seed = 133;
          break;
        case 98:
          seed = 146;
          break;
        case 99:
          seed = 107;
          break;
        case 100:
          seed = 94;
          break;
        case 101:
          seed = 87;
          break;
        case 102:
          seed = 1;
          break;
        case 103:
          seed = 21;
          break;
        case 104:
          seed = 242;
          break;
        case 105:
          seed = 33;
          break;
        case 106:
          seed = 123;
          break;
        case 107:
          seed = 100;
          break;
        case 108:
          seed = 204;
          break;
        case 109:
          seed = 237;
          break;
        case 110:
          seed = 110;
          break;
        case 111:
          seed = 172;
          break;
        case 112:
          seed = 54;
          break;
        case 113:
          seed = 77;
          break;
        case 114:
          seed = 174;
          break;
        case 115:
          seed = 81;
          break;
        case 116:
          seed = 4;
          break;
        case 117:
          seed = 139;
          break;
        case 118:
          seed = 212;
          break;
        case 119:
          seed = 203;
          break;
        case 120:
          seed = 177;
          break;
        case 121:
          seed = 52;
          break;
        case 122:
          seed = 55;
          break;
        case 123:
          seed = 150;
          break;
        case 124:
          seed = 219;
          break;
        case 125:
          seed = 105;
          break;
        case 126:
          seed = 47;
          break;
        case 127:
          seed = 226;
          break;
        case 128:
          seed = 65;
          break;
        case 129:
          seed = 60;
          break;
        case 130:
          seed = 106;
          break;
        case 131:
          seed = 160;
          break;
        case 132:
          seed = 176;
          break;
        case 133:
          seed = 134;
          break;
        case 134:
          seed = 28;
          break;
        case 135:
          seed = 23;
          break;
        case 136:
          seed = 223;
          break;
        case 137:
          seed = 67;
          break;
        case 138:
          seed = 122;
          break;
        case 139:
          seed = 117;
          break;
        case 140:
          seed = 73;
          break;
        case 141:
          seed = 93;
          break;
        case 142:
          seed = 186;
          break;
        case 143:
          seed = 124;
          break;
        case 144:
          seed = 184;
          break;
        case 145:
          seed = 129;
          break;
        case 146:
          seed = 58;
          break;
        case 147:
          seed = 140;
          break;
        case 148:
          seed = 26;
          break;
        case 149:
          seed = 233;
          break;
        case 150:
          seed = 2;
          break;
        case 151:
          seed = 236;
          break;
        case 152:
          seed = 220;
          break;
        case 153:
          seed = 248;
          break;
        case 154:
          seed = 97;
          break;
        case 155:
          seed = 199;
          break;
        case 156:
          seed = 95;
          break;
        case 157:
          seed = 62;
          break;
        case 158:
          seed = 230;
          break;
        case 159:
          seed = 171;
          break;
        case 160:
          seed = 43;
          break;
        case 161:
          seed = 246;
          break;
        case 162:
          seed = 119;
          break;
        case 163:
          seed = 116;
          break;
        case 164:
          seed = 98;
          break;
        case 165:
          seed = 32;
          break;
        case 166:
          seed = 222;
          break;
        case 167:
          seed = 165;
          break;
        case 168:
          seed = 155;
          break;
        case 169:
          seed = 240;
          break;
        case 170:
          seed = 169;
          break;
        case 171:
          seed = 208;
          break;
        case 172:
          seed = 221;
          break;
        case 173:
          seed = 244;
          break;
        case 174:
          seed = 158;
          break;
        case 175:
          seed = 18;
          break;
        case 176:
          seed = 218;
          break;
        case 177:
          seed = 36;
          break;
        case 178:
          seed = 125;
          break;
        case 179:
          seed = 229;
          break;
        case 180:
          seed = 46;
          break;
        case 181:
          seed = 39;
          break;
        case 182:
          seed = 12;
          break;
        case 183:
          seed = 37;
          break;
        case 184:
          seed = 35;
          break;
        case 185:
          seed = 115;
          break;
        case 186:
          seed = 114;
          break;
        case 187:
          seed = 78;
          break;
        case 188:
          seed = 20;
          break;
        case 189:
          seed = 196;
          break;
        case 190:
          seed = 75;
          break;
        case 191:
          seed = 187;
          break;
        case 192:
          seed = 142;
          break;
        case 193:
          seed = 141;
          break;
        case 194:
          seed = 76;
          break;
        case 195:
          seed = 121;
          break;
        case 196:
          seed = 157;
          break;
        case 197:
          seed = 194;
          break;
        case 198:
          seed = 175;
          break;
        case 199:
          seed = 238;
          break;
        case 200:
          seed = 250;
          break;
        case 201:
          seed = 90;
          break;
        case 202:
          seed = 132;
          break;
        case 203:
          seed = 10;
          break;
        case 204:
          seed = 63;
          break;
        case 205:
          seed = 145;
          break;
        case 206:
          seed = 34;
          break;
        case 207:
          seed = 14;
          break;
        case 208:
          seed = 102;
          break;
        case 209:
          seed = 190;
          break;
        case 210:
          seed = 228;
          break;
        case 211:
          seed = 198;
          break;
        case 212:
          seed = 68;
          break;
        case 213:
          seed = 189;
          break;
        case 214:
          seed = 232;
          break;
        case 215:
          seed = 149;
          break;
        case 216:
          seed = 239;
          break;
        case 217:
          seed = 215;
          break;
        case 218:
          seed = 251;
          break;
        case 219:
          seed = 56;
          break;
        case 220:
          seed = 241;
          break;
        case 221:
          seed = 206;
          break;
        case 222:
          seed = 83;
          break;
        case 223:
          seed = 213;
          break;
        case 224:
          seed = 181;
          break;
        case 225:
          seed = 86;
          break;
        case 226:
          seed = 41;
          break;
        case 227:
          seed = 27;
          break;
        case 228:
          seed = 185;
          break;
        case 229:
          seed = 13;
          break;
        case 230:
          seed = 126;
          break;
        case 231:
          seed = 101;
          break;
        case 232:
          seed = 252;
          break;
        case 233:
          seed = 211;
          break;
        case 234:
          seed = 163;
          break;
        case 235:
          seed = 53;
          break;
        case 236:
          seed = 130;
          break;
        case 237:
          seed = 111;
          break;
        case 238:
          seed = 179;
          break;
        case 239:
          seed = 173;
          break;
        case 240:
          seed = 151;
          break;
        case 241:
          seed = 109;
          break;
        case 242:
          seed = 164;
          break;
        case 243:
          seed = 108;
          break;
        case 244:
          seed = 7;
          break;
        case 245:
          seed = 128;
          break;
        case 246:
          seed = 120;
          break;
        case 247:
          seed = 0;
          break;
        case 248:
          seed = 49;
          break;
        case 249:
          seed = 217;
          break;
        case 250:
          seed = 59;
          break;
        case 251:
          seed = 84;
          break;
        case 252:
          seed = 112;
          break;
        case 253:
          seed = 22;
          break;
        case 254:
          seed = 9;
          break;
        default:
          seed = 224;
          break;
      }
      int even = ((key ^ mix) & 255) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = (((key ^ mix) & 65535) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      // even and odd positions use separate rolling keys
      for (int position = 0; position < chars.length; position++) {
        switch (position % 2) {
          case 0:
            chars[position] ^= even;
            even = ((even >>> 3 | (even << 5)) ^ chars[position]) & 255;
            break;
          default:
            chars[position] ^= odd;
            odd = ((odd >>> 3 | (odd << 5)) ^ chars[position]) & 255;
            break;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
