package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.Component2;
import com.intellij.ide.licensing.model.ActionDescriptor;
import com.intellij.ide.codewithme.ActionKind;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.shared.component.ComponentInfo;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Remote model proxy whose collaborators are reached through keyed reflection
 * lookups. Two text checks are evaluated once at construction.
 */
final class AppRunnerBridge extends RemoteModelProxy {
  private final boolean enabledFlag;
  private final boolean activeFlag;
  final @NotNull ProjectSession projectSession;

  AppRunnerBridge(
    ProjectSession projectSession,
    String groupId,
    ActionInfo actionInfo,
    int keyHigh,
    int keyMiddle,
    @NotNull ActionDescriptor actionDescriptor,
    char keyLow,
    @NotNull ActionKind actionKind,
    ActionContext actionContext,
    String text) {
    super(
      projectSession,
      packKey(keyHigh, keyMiddle, keyLow) ^ 0x6638ee02f6a8L,
      groupId,
      actionInfo,
      actionDescriptor,
      actionKind,
      actionContext,
      isFeatureEnabled(
        (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x62d54bd1014L) >>> 32),
        (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x62d54bd1014L) << 32 >>> 48),
        text,
        (char) (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x62d54bd1014L) << 48 >>> 48))
        ? null
        : text);

    this.projectSession = projectSession;
    try {
      long key = packKey(keyHigh, keyMiddle, keyLow);
      long enabledKey = key ^ 0x6662ef8a1af4L;
      long activeKey = key ^ 0x23f1fbf2f3e2L;
      int activeHigh = (int) (activeKey >>> 32);
      int activeMiddle = (int) (activeKey << 32 >>> 48);
      int activeLow = (int) (activeKey << 48 >>> 48);
      Object[] enabledArgs = CodeWithMeReflection.args(text, enabledKey);
      Method enabledCheck = CodeWithMeReflection.method(-5838820009077549187L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledCheck.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.enabledFlag = enabled;
      Object[] activeArgs = CodeWithMeReflection.args(text, activeHigh, activeMiddle, (char) activeLow);
      Method activeCheck = CodeWithMeReflection.method(-5838879719201630862L, key);
      boolean active;
      try {
        active = (Boolean) activeCheck.invoke(null, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.activeFlag = active;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Packs the three key parts into the single long key they were split from.
  private static long packKey(int high, int middle, char low) {
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  @Override
  public void scheduleInit(boolean warmUpOnly, long clientId) {
    try {
      long serviceKey = clientId ^ 0x2e28c2ec5d1fL;
      long stateKey = clientId ^ 0x3267df6ff415L;
      long sessionKey = clientId ^ 0x375fe382c7d5L;
      long checkKey = clientId ^ 0x76e16dc9400aL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long superKey = clientId ^ 0L;
      if (FeatureFlags.isDisabled()) {
        return;
      }
      if (!warmUpOnly) {
        Object source = this;
        if (clientId >= 0L) {
          // Without either flag set, the base implementation handles the call.
          if (clientId > 0L
              && !CodeWithMeReflection.field(8769422098045810186L, clientId).getBoolean(this)
              && !CodeWithMeReflection.field(8769609882038785254L, clientId).getBoolean(this)) {
            super.scheduleInit(warmUpOnly, superKey);
            return;
          }
          Object outer = CodeWithMeReflection.field(8769545120691762456L, clientId).get(this);
          Object service = CodeWithMeReflection.field(8845885888868249100L, clientId).get(outer);
          Object[] serviceArgs = CodeWithMeReflection.args(serviceKey);
          Method componentGetter = CodeWithMeReflection.method(8856623088383613899L, clientId);
          try {
            source = componentGetter.invoke(service, serviceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Component2 component2 = (Component2) source;
        Object info = component2;
        if (clientId > 0L && component2 != null) {
          Object[] infoArgs = CodeWithMeReflection.noArgs();
          Method infoGetter = CodeWithMeReflection.method(8847163342179188691L, clientId);
          try {
            info = infoGetter.invoke(component2, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        SessionState sessionState;
        ComponentInfo componentInfo = (ComponentInfo) info;
        if (componentInfo != null) {
          Object outer = CodeWithMeReflection.field(8769545120691762456L, clientId).get(this);
          Object outerForService = CodeWithMeReflection.field(8769545120691762456L, clientId).get(this);
          Object service = CodeWithMeReflection.field(8845885888868249100L, clientId).get(outerForService);
          Object[] stateArgs = CodeWithMeReflection.args(stateKey);
          Method stateGetter = CodeWithMeReflection.method(8858298626704790119L, clientId);
          Object currentState;
          try {
            currentState = stateGetter.invoke(service, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] sessionArgs = CodeWithMeReflection.args(sessionKey, currentState, component2);
          Method sessionFactory = CodeWithMeReflection.method(8846308658575930972L, clientId);
          try {
            sessionState = (SessionState) sessionFactory.invoke(outer, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          sessionState = (SessionState) CodeWithMeReflection.field(8846597357147465414L, clientId).get(null);
        }
        boolean handled = false;
        if (clientId > 0L) {
          Object[] checkArgs = CodeWithMeReflection.args(checkHigh, checkMiddle, (char) checkLow);
          Method check = CodeWithMeReflection.method(8845394635225895229L, clientId);
          try {
            handled = (Boolean) check.invoke(sessionState, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!handled) {
          // The state refresh is handed to the application instead of the base implementation.
          Application application = ApplicationManager.getApplication();
          Object[] runArgs = CodeWithMeReflection.args((Runnable) this::refreshState);
          Method schedule = CodeWithMeReflection.method(8840557073516519166L, clientId);
          try {
            schedule.invoke(application, runArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      super.scheduleInit(warmUpOnly, superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs the two text checks; outside legacy mode only the first one decides.
   */
  private static boolean isFeatureEnabled(int keyHigh, int keyMiddle, String text, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstCheckKey = key ^ 0x604fbb370ae0L;
      long secondCheckKey = key ^ 0x25dcaf4fe3f6L;
      int secondHigh = (int) (secondCheckKey >>> 32);
      int secondMiddle = (int) (secondCheckKey << 32 >>> 48);
      int secondLow = (int) (secondCheckKey << 48 >>> 48);
      boolean useLegacyFlow = FeatureFlags.isLegacyMode();
      boolean matches;
      Object[] firstArgs = CodeWithMeReflection.args(text, firstCheckKey);
      Method firstCheck = CodeWithMeReflection.method(-4689269696438974615L, key);
      try {
        matches = (Boolean) firstCheck.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!useLegacyFlow) {
        return matches;
      }
      if (matches) {
        return true;
      }
      Object[] secondArgs = CodeWithMeReflection.args(text, secondHigh, secondMiddle, (char) secondLow);
      Method secondCheck = CodeWithMeReflection.method(-4689329159074478746L, key);
      try {
        matches = (Boolean) secondCheck.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!useLegacyFlow) {
        return matches;
      }
      if (matches) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Tests the text against a decoded pattern through a reflectively resolved static predicate.
   */
  private static boolean matchesName(String text, long key) {
    try {
      Object[] args = CodeWithMeReflection.args(closeModal(-658233540 - -31657, -658233540 - -(char) -20439,
        (int) key), text);
      Method method = CodeWithMeReflection.method(-5241748254516360418L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Tests the text against a decoded pattern through a reflectively resolved static predicate.
   */
  private static boolean checkPermission(String text, int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = CodeWithMeReflection.args(closeModal(-860081340 - -6318, 860081340 + 10217, (int) key), text);
      Method method = CodeWithMeReflection.method(6798135461203124744L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Pushes the current state of the outer object's service to its target.
   */
  private void refreshState() {
    try {
      long key = 94581463203821L;
      long targetKey = key ^ 0x5f184981fe69L;
      long stateKey = key ^ 0x469862d1ddeaL;
      long updateKey = key ^ 0x259f1ae94cf7L;
      int updateHigh = (int) (updateKey >>> 32);
      int updateMiddle = (int) (updateKey << 32 >>> 48);
      int updateLow = (int) (updateKey << 48 >>> 48);
      Object outer = CodeWithMeReflection.field(4401598605707112894L, key).get(this);
      Object[] targetArgs = CodeWithMeReflection.args(targetKey);
      Method targetGetter = CodeWithMeReflection.method(4468719923164000608L, key);
      Object target;
      try {
        target = targetGetter.invoke(outer, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object outerForService = CodeWithMeReflection.field(4401598605707112894L, key).get(this);
      Object service = CodeWithMeReflection.field(4495953719211371178L, key).get(outerForService);
      Object[] stateArgs = CodeWithMeReflection.args(stateKey);
      Method stateGetter = CodeWithMeReflection.method(4501657644577949185L, key);
      Object currentState;
      try {
        currentState = stateGetter.invoke(service, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = CodeWithMeReflection.args(currentState, updateHigh, updateMiddle, (char) updateLow, false,
        CodeWithMeReflection.field(4401663861749190720L, key).getBoolean(this));
      Method update = CodeWithMeReflection.method(4497456888152332635L, key);
      try {
        update.invoke(target, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decodes one entry of the encoded string table and caches the result by slot.
   */
  private static String closeModal(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x1410) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = encodedConfig[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 93; break;
        case 1: mask = 0; break;
        case 2: mask = 106; break;
        case 3: mask = 10; break;
        case 4: mask = 137; break;
        case 5: mask = 17; break;
        case 6: mask = 82; break;
        case 7: mask = 236; break;
        case 8: mask = 124; break;
        case 9: mask = 77; break;
        case 10: mask = 136; break;
        case 11: mask = 97; break;
        case 12: mask = 78; break;
        case 13: mask = 201; break;
        case 14: mask = 34; break;
        case 15: mask = 215; break;
        case 16: mask = 246; break;
        case 17: mask = 247; break;
        case 18: mask = 117; break;
        case 19: mask = 141; break;
        case 20: mask = 127; break;
        case 21: mask = 168; break;
        case 22: mask = 217; break;
        case 23: mask = 53; break;
        case 24: mask = 43; break;
        case 25: mask = 191; break;
        case 26: mask = 11; break;
        case 27: mask = 216; break;
        case 28: mask = 114; break;
        case 29: mask = 18; break;
        case 30: mask = 56; break;
        case 31: mask = 212; break;
        case 32: mask = 140; break;
        case 33: mask = 91; break;
        case 34: mask = 132; break;
        case 35: mask = 30; break;
        case 36: mask = 158; break;
        case 37: mask = 33; break;
        case 38: mask = 240; break;
        case 39: mask = 242; break;
        case 40: mask = 75; break;
        case 41: mask = 235; break;
        case 42: mask = 12; break;
        case 43: mask = 155; break;
        case 44: mask = 71; break;
        case 45: mask = 81; break;
        case 46: mask = 223; break;
        case 47: mask = 128; break;
        case 48: mask = 52; break;
        case 49: mask = 176; break;
        case 50: mask = 184; break;
        case 51: mask = 59; break;
        case 52: mask = 26; break;
        case 53: mask = 7; break;
        case 54: mask = 190; break;
        case 55: mask = 76; break;
        case 56: mask = 110; break;
        case 57: mask = 100; break;
        case 58: mask = 96; break;
        case 59: mask = 134; break;
        case 60: mask = 221; break;
        case 61: mask = 189; break;
        case 62: mask = 147; break;
        case 63: mask = 182; break;
        case 64: mask = 74; break;
        case 65: mask = 80; break;
        case 66: mask = 164; break;
        case 67: mask = 115; break;
        case 68: mask = 220; break;
        case 69: mask = 238; break;
        case 70: mask = 94; break;
        case 71: mask = 55; break;
        case 72: mask = 169; break;
        case 73: mask = 253; break;
        case 74: mask = 116; break;
        case 75: mask = 95; break;
        case 76: mask = 193; break;
        case 77: mask = 67; break;
        case 78: mask = 135; break;
        case 79: mask = 249; break;
        case 80: mask = 38; break;
        case 81: mask = 157; break;
        case 82: mask = 46; break;
        case 83: mask = 208; break;
        case 84: mask = 69; break;
        case 85: mask = 2; break;
        case 86: mask = 48; break;
        case 87: mask = 187; break;
        case 88: mask = 194; break;
        case 89: mask = 209; break;
        case 90: mask = 171; break;
        case 91: mask = 89; break;
        case 92: mask = 61; break;
        case 93: mask = 32; break;
        case 94: mask = 4; break;
        case 95: mask = 60; break;
        case 96: mask = 19; break;
        case 97: mask = 192; break;
        case 98: mask = 203; break;
        case 99: mask = 98; break;
        case 100: mask = 120; break;
        case 101: mask = 181; break;
        case 102: mask = 15; break;
        case 103: mask = 144; break;
        case 104: mask = 252; break;
        case 105: mask = 154; break;
        case 106: mask = 234; break;
        case 107: mask = 119; break;
        case 108: mask = 241; break;
        case 109: mask = 167; break;
        case 110: mask = 37; break;
        case 111: mask = 251; break;
        case 112: mask = 20; break;
        case 113: mask = 83; break;
        case 114: mask = 139; break;
        case 115: mask = 24; break;
        case 116: mask = 92; break;
        case 117: mask = 45; break;
        case 118: mask = 131; break;
        case 119: mask = 198; break;
        case 120: mask = 57; break;
        case 121: mask = 245; break;
        case 122: mask = 47; break;
        case 123: mask = 40; break;
        case 124: mask = 180; break;
        case 125: mask = 178; break;
        case 126: mask = 73; break;
        case 127: mask = 49; break;
        case 128: mask = 255; break;
        case 129: mask = 152; break;
        case 130: mask = 200; break;
        case 131: mask = 211; break;
        case 132: mask = 145; break;
        case 133: mask = 143; break;
        case 134: mask = 179; break;
        case 135: mask = 87; break;
        case 136: mask = 130; break;
        case 137: mask = 9; break;
        case 138: mask = 204; break;
        case 139: mask = 177; break;
        case 140: mask = 44; break;
        case 141: mask = 31; break;
        case 142: mask = 23; break;
        case 143: mask = 122; break;
        case 144: mask = 166; break;
        case 145: mask = 88; break;
        case 146: mask = 108; break;
        case 147: mask = 148; break;
        case 148: mask = 36; break;
        case 149: mask = 162; break;
        case 150: mask = 112; break;
        case 151: mask = 90; break;
        case 152: mask = 13; break;
        case 153: mask = 243; break;
        case 154: mask = 84; break;
        case 155: mask = 129; break;
        case 156: mask = 149; break;
        case 157: mask = 65; break;
        case 158: mask = 185; break;
        case 159: mask = 172; break;
        case 160: mask = 68; break;
        case 161: mask = 28; break;
        case 162: mask = 224; break;
        case 163: mask = 126; break;
        case 164: mask = 165; break;
        case 165: mask = 103; break;
        case 166: mask = 151; break;
        case 167: mask = 195; break;
        case 168: mask = 218; break;
        case 169: mask = 202; break;
        case 170: mask = 186; break;
        case 171: mask = 159; break;
        case 172: mask = 29; break;
        case 173: mask = 188; break;
        case 174: mask = 138; break;
        case 175: mask = 205; break;
        case 176: mask = 254; break;
        case 177: mask = 229; break;
        case 178: mask = 79; break;
        case 179: mask = 107; break;
        case 180: mask = 21; break;
        case 181: mask = 99; break;
        case 182: mask = 219; break;
        case 183: mask = 199; break;
        case 184: mask = 222; break;
        case 185: mask = 133; break;
        case 186: mask = 175; break;
        case 187: mask = 210; break;
        case 188: mask = 1; break;
        case 189: mask = 183; break;
        case 190: mask = 64; break;
        case 191: mask = 170; break;
        case 192: mask = 207; break;
        case 193: mask = 227; break;
        case 194: mask = 86; break;
        case 195: mask = 232; break;
        case 196: mask = 196; break;
        case 197: mask = 70; break;
        case 198: mask = 197; break;
        case 199: mask = 41; break;
        case 200: mask = 63; break;
        case 201: mask = 206; break;
        case 202: mask = 42; break;
        case 203: mask = 173; break;
        case 204: mask = 118; break;
        case 205: mask = 102; break;
        case 206: mask = 225; break;
        case 207: mask = 16; break;
        case 208: mask = 233; break;
        case 209: mask = 104; break;
        case 210: mask = 160; break;
        case 211: mask = 105; break;
        case 212: mask = 123; break;
        case 213: mask = 230; break;
        case 214: mask = 3; break;
        case 215: mask = 121; break;
        case 216: mask = 25; break;
        case 217: mask = 244; break;
        case 218: mask = 146; break;
        case 219: mask = 156; break;
        case 220: mask = 14; break;
        case 221: mask = 226; break;
        case 222: mask = 213; break;
        case 223: mask = 250; break;
        case 224: mask = 214; break;
        case 225: mask = 54; break;
        case 226: mask = 237; break;
        case 227: mask = 5; break;
        case 228: mask = 72; break;
        case 229: mask = 101; break;
        case 230: mask = 231; break;
        case 231: mask = 150; break;
        case 232: mask = 163; break;
        case 233: mask = 153; break;
        case 234: mask = 239; break;
        case 235: mask = 35; break;
        case 236: mask = 248; break;
        case 237: mask = 161; break;
        case 238: mask = 8; break;
        case 239: mask = 51; break;
        case 240: mask = 125; break;
        case 241: mask = 39; break;
        case 242: mask = 85; break;
        case 243: mask = 142; break;
        case 244: mask = 62; break;
        case 245: mask = 6; break;
        case 246: mask = 113; break;
        case 247: mask = 174; break;
        case 248: mask = 22; break;
        case 249: mask = 109; break;
        case 250: mask = 27; break;
        case 251: mask = 111; break;
        case 252: mask = 58; break;
        case 253: mask = 50; break;
        case 254: mask = 228; break;
        default: mask = 66; break;
      }

      int seed = salt ^ key;
      int keyA = (seed & 0xff) - mask;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((seed & 0xffff) >>> 8) - mask;
      if (keyB < 0) {
        keyB += 256;
      }

      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyA);
          keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedCache[slot] = new String(chars).intern();
    }

    return decodedCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }


  private static final String[] encodedConfig;
  private static final String[] decodedCache;

  // Splits two packed blobs into length-prefixed segments and unmasks each of them.
  static {
    String[] segments = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = ')';
    int position = -1;
    int xorKey = 116;
    boolean lastBlob = false;

    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 63;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 118;
            break;
          case 5:
            mask = 28;
            break;
          default:
            mask = 11;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);

      segments[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0017';
      position = -1;
      xorKey = 96;
      lastBlob = true;
    }

    encodedConfig = segments;
    decodedCache = new String[7];
  }

}
