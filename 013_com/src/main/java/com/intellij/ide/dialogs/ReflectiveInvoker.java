package com.intellij.ide.dialogs;

import com.intellij.ide.core.DialogEntry;
import com.intellij.ide.core.DialogKey;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public final class ReflectiveInvoker {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the masked string table in two parts; decode() finishes each entry on first use.
  static {
    String[] strings = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0019';
    int key = 29;
    boolean secondPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:  mask = 125; break;
          case 1:  mask = 35; break;
          case 2:  mask = 112; break;
          case 3:  mask = 31; break;
          case 4:  mask = 115; break;
          case 5:  mask = 84; break;
          default: mask = 45; break;
        }
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      }
      while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000e';
      pos = -1;
      key = 99;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[10];
  }

  public static void dispatch(long transferType, Callback callback) {
    try {
      long enterKey = transferType ^ 0x6846b8d84588L;
      long showKey = transferType ^ 0x68b44f77204fL;
      long exitKey = transferType ^ 0x3ce6661cdf92L;
      Object[] controllerArgs = MethodLookup.pack(enterKey);
      Method getController = MethodLookup.resolve(-8459374740723610923L, transferType);
      try {
        getController.invoke(null, controllerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] fqnArgs = MethodLookup.pack(decode(-934922310 - 12601, -934922310 - -1061, (int)transferType));
        Method lookupFqn = MethodLookup.resolve(-8547406110890530748L, transferType);
        String legacyImplementationFQN;
        try {
          legacyImplementationFQN = (String)lookupFqn.invoke(null, fqnArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object presenter = legacyImplementationFQN != null ? new LegacyDialogs() : new DialogPresenter();
        Object[] showArgs = MethodLookup.pack(showKey, callback);
        Method showDialog = MethodLookup.resolve(-8623277744365004161L, transferType);
        try {
          showDialog.invoke(presenter, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        Object[] finishControllerArgs = MethodLookup.pack(enterKey);
        Method finishGetController = MethodLookup.resolve(-8459374740723610923L, transferType);
        Object controller;
        try {
          controller = finishGetController.invoke(null, finishControllerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exitArgs = MethodLookup.pack(exitKey);
        Method exit = MethodLookup.resolve(-8459259411744631739L, transferType);
        try {
          exit.invoke(controller, exitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean hasVisibleFrame(long timeout) {
    Window[] windows = Window.getWindows();
    String flag = Environment.lookup();
    int index = 0;
    while (index < windows.length) {
      Window w = windows[index];
      if (timeout > 0L && flag != null) {
        if (w instanceof Frame && w.isVisible()) {
          return true;
        }
        index++;
      }
      if (flag == null) {
        break;
      }
    }
    return false;
  }

  public static boolean isStartupComplete(long timeout) {
    String flag = Environment.lookup();
    CompletableDeferred initialStart = StartupUtil.isInitialStart;
    if (timeout >= 0L && flag != null && initialStart == null) {
      return false;
    }
    boolean completed = initialStart.isCompleted();
    if (flag == null) {
      return completed;
    }
    return !completed;
  }

  public static boolean matchesTarget(@NotNull DialogKey handshake, @NotNull long transferType, @NotNull Callback callback) {
    try {
      long checkKey = transferType ^ 0x12aca581692L;
      String flag = Environment.lookup();
      if (handshake == null) {
        Object[] args = MethodLookup.pack(0);
        Method reportNull = MethodLookup.resolve(3968791365020259447L, transferType);
        try {
          reportNull.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (transferType >= 0L && callback == null) {
        Object[] args = MethodLookup.pack(1);
        Method reportNull = MethodLookup.resolve(3968791365020259447L, transferType);
        try {
          reportNull.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = decode(1495639770 - (char) -4838, 1495639770 - (char) -507, (int)transferType);
      Object[] propertyArgs = MethodLookup.pack(decode(1495639770 - (char) -4841, -1495639770 - -(char) -8816, (int)transferType));
      Method readProperty = MethodLookup.resolve(3900661948684916484L, transferType);
      String actual;
      try {
        actual = (String)readProperty.invoke(null, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (flag == null || matches) {
        return matches;
      }
      Object[] checkArgs = MethodLookup.pack(checkKey, handshake, callback);
      Method check = MethodLookup.resolve(3921334045063741049L, transferType);
      try {
        matches = (Boolean)check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return matches;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean compareRemote(@NotNull long transferType, @NotNull DialogKey handshake, @NotNull Callback callback) {
    try {
      long currentKey = transferType ^ 0x3f8152a6fab9L;
      long swapKey = transferType ^ 0x435d022fbd40L;
      String flag = Environment.lookup();
      if (handshake == null) {
        Object[] args = MethodLookup.pack(2);
        Method reportNull = MethodLookup.resolve(2414487482985054949L, transferType);
        try {
          reportNull.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (transferType >= 0L && callback == null) {
        Object[] args = MethodLookup.pack(3);
        Method reportNull = MethodLookup.resolve(2414487482985054949L, transferType);
        try {
          reportNull.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = MethodLookup.pack(currentKey);
      Method current = MethodLookup.resolve(2536344212119518710L, transferType);
      DialogKey expectedHandshake;
      try {
        expectedHandshake = (DialogKey)current.invoke(callback, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equal = handshake.equals(expectedHandshake);
      if (transferType > 0L && flag != null) {
        if (equal) {
          return false;
        }
        Object[] swapArgs = MethodLookup.pack(handshake, swapKey);
        Method swap = MethodLookup.resolve(2340727294216626912L, transferType);
        try {
          equal = (Boolean)swap.invoke(callback, swapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == null) {
        return equal;
      }
      return !equal;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean checkRemoteState(@NotNull DialogKey token, @NotNull long transferType, @NotNull Callback callback) {
    try {
      long mixedKey = transferType ^ 0x582bd840bb37L;
      int keyPrefix = (int)(mixedKey >>> 48);
      long keySuffix = mixedKey << 16 >>> 16;
      long stateKey = transferType ^ 0x62958f7cf0d0L;
      String flag = Environment.lookup();
      if (token == null) {
        Object[] args = MethodLookup.pack(4);
        Method reportNull = MethodLookup.resolve(-7459763782732268771L, transferType);
        try {
          reportNull.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target = callback;
      if (transferType > 0L) {
        if (flag != null && target == null) {
          Object[] args = MethodLookup.pack(5);
          Method reportNull = MethodLookup.resolve(-7459763782732268771L, transferType);
          try {
            reportNull.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] entryArgs = MethodLookup.pack((char)keyPrefix, token, keySuffix);
        Method findEntry = MethodLookup.resolve(-7293458116530309186L, transferType);
        try {
          target = findEntry.invoke(callback, entryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogEntry localState = (DialogEntry)target;
      Object state = localState;
      if (transferType >= 0L) {
        if (flag != null && localState == null) {
          return false;
        }
        Object[] stateArgs = MethodLookup.pack(stateKey);
        Method readState = MethodLookup.resolve(-7326357031103998130L, transferType);
        try {
          state = readState.invoke(localState, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean)state;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormatted(int offset) {
    long raw = 49452598468671L;
    String flag = Environment.lookup();

    String template = decode(-344976240 + -(char) -6436, -344976240 + -(char) -22858, (int)raw);

    Object[] args = new Object[3];
    if (flag != null) {
      switch (offset) {
        case 1:
        case 3:
        case 5:  args[0] = decode(-344976240 + -(char) -6434, 345107310 - (char) -4932, (int)raw); break;
        default:  args[0] = decode(-344976240 + -(char) -6435, -344976240 + -(char) -8250, (int)raw); break;
      }
    }
    args[1] = decode(-344976240 + -(char) -6433, -345107310 - -(char) -3288, (int)raw);
    if (flag != null) {
      switch (offset) {
        case 2:
        case 3:  args[2] = decode(-344976240 + -(char) -6447, -344976240 + -(char) -27418, (int)raw); break;
        case 4:
        case 5:  args[2] = decode(-344976240 + -(char) -6446, 344976240 + (char) -25731, (int)raw); break;
        default:  args[2] = decode(-344976240 + -(char) -6432, 344976240 + (char) -1966, (int)raw); break;
      }
    }
    throw new IllegalArgumentException(String.format(template, args));
  }

  private static String decode(int source, int token, int n) {
    int index = (source ^ n ^ 0xffff8d88) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] result = encodedStrings[index].toCharArray();
      int value;
      switch (result[0] & 0xff) {
		case 0x00:  value = 0x5c; break;
		case 0x01:  value = 0x77; break;
		case 0x02:  value = 0x76; break;
		case 0x03:  value = 0xf7; break;
		case 0x04:  value = 0xa9; break;
		case 0x05:  value = 0xfb; break;
		case 0x06:  value = 0x3f; break;
		case 0x07:  value = 0x73; break;
		case 0x08:  value = 0xa4; break;
		case 0x09:  value = 0x12; break;
		case 0x0a:  value = 0x23; break;
		case 0x0b:  value = 0xd9; break;
		case 0x0c:  value = 0xa1; break;
		case 0x0d:  value = 0xf4; break;
		case 0x0e:  value = 0x29; break;
		case 0x0f:  value = 0x74; break;
		case 0x10:  value = 0xd5; break;
		case 0x11:  value = 0x64; break;
		case 0x12:  value = 0x97; break;
		case 0x13:  value = 0x6b; break;
		case 0x14:  value = 0x37; break;
		case 0x15:  value = 0xaa; break;
		case 0x16:  value = 0xab; break;
		case 0x17:  value = 0xc8; break;
		case 0x18:  value = 0x0c; break;
		case 0x19:  value = 0x57; break;
		case 0x1a:  value = 0xc9; break;
		case 0x1b:  value = 0x46; break;
		case 0x1c:  value = 0x4b; break;
		case 0x1d:  value = 0x15; break;
		case 0x1e:  value = 0x07; break;
		case 0x1f:  value = 0xc1; break;
		case 0x20:  value = 0x98; break;
		case 0x21:  value = 0x96; break;
		case 0x22:  value = 0x2e; break;
		case 0x23:  value = 0xb5; break;
		case 0x24:  value = 0x25; break;
		case 0x25:  value = 0xbc; break;
		case 0x26:  value = 0x83; break;
		case 0x27:  value = 0x86; break;
		case 0x28:  value = 0x0a; break;
		case 0x29:  value = 0x0b; break;
		case 0x2a:  value = 0xdf; break;
		case 0x2b:  value = 0x62; break;
		case 0x2c:  value = 0x49; break;
		case 0x2d:  value = 0x75; break;
		case 0x2e:  value = 0x82; break;
		case 0x2f:  value = 0x24; break;
		case 0x30:  value = 0x8a; break;
		case 0x31:  value = 0x44; break;
		case 0x32:  value = 0xfc; break;
		case 0x33:  value = 0xd3; break;
		case 0x34:  value = 0x40; break;
		case 0x35:  value = 0x6c; break;
		case 0x36:  value = 0x45; break;
		case 0x37:  value = 0x78; break;
		case 0x38:  value = 0x11; break;
		case 0x39:  value = 0x8b; break;
		case 0x3a:  value = 0xbe; break;
		case 0x3b:  value = 0x32; break;
		case 0x3c:  value = 0x4c; break;
		case 0x3d:  value = 0x5a; break;
		case 0x3e:  value = 0xcf; break;
		case 0x3f:  value = 0x4e; break;
		case 0x40:  value = 0xf3; break;
		case 0x41:  value = 0x88; break;
		case 0x42:  value = 0xa7; break;
		case 0x43:  value = 0xc4; break;
		case 0x44:  value = 0x7d; break;
		case 0x45:  value = 0x38; break;
		case 0x46:  value = 0x63; break;
		case 0x47:  value = 0xf5; break;
		case 0x48:  value = 0xe8; break;
		case 0x49:  value = 0x04; break;
		case 0x4a:  value = 0x3a; break;
		case 0x4b:  value = 0xe2; break;
		case 0x4c:  value = 0xe6; break;
		case 0x4d:  value = 0xe1; break;
		case 0x4e:  value = 0x89; break;
		case 0x4f:  value = 0x58; break;
		case 0x50:  value = 0xde; break;
		case 0x51:  value = 0x51; break;
		case 0x52:  value = 0x1b; break;
		case 0x53:  value = 0xd4; break;
		case 0x54:  value = 0x0d; break;
		case 0x55:  value = 0xb9; break;
		case 0x56:  value = 0xfa; break;
		case 0x57:  value = 0x2a; break;
		case 0x58:  value = 0x81; break;
		case 0x59:  value = 0x59; break;
		case 0x5a:  value = 0x22; break;
		case 0x5b:  value = 0x1e; break;
		case 0x5c:  value = 0xcd; break;
		case 0x5d:  value = 0x99; break;
		case 0x5e:  value = 0xf6; break;
		case 0x5f:  value = 0xb8; break;
		case 0x60:  value = 0x53; break;
		case 0x61:  value = 0x8d; break;
		case 0x62:  value = 0xdd; break;
		case 0x63:  value = 0xf1; break;
		case 0x64:  value = 0x8e; break;
		case 0x65:  value = 0xbf; break;
		case 0x66:  value = 0xc3; break;
		case 0x67:  value = 0x7e; break;
		case 0x68:  value = 0x3d; break;
		case 0x69:  value = 0x95; break;
		case 0x6a:  value = 0xd1; break;
		case 0x6b:  value = 0x2c; break;
		case 0x6c:  value = 0x16; break;
		case 0x6d:  value = 0x61; break;
		case 0x6e:  value = 0x47; break;
		case 0x6f:  value = 0x00; break;
		case 0x70:  value = 0x94; break;
		case 0x71:  value = 0xdb; break;
		case 0x72:  value = 0x1a; break;
		case 0x73:  value = 0xd0; break;
		case 0x74:  value = 0xf9; break;
		case 0x75:  value = 0x9b; break;
		case 0x76:  value = 0x85; break;
		case 0x77:  value = 0xb3; break;
		case 0x78:  value = 0xe5; break;
		case 0x79:  value = 0xaf; break;
		case 0x7a:  value = 0xea; break;
		case 0x7b:  value = 0x72; break;
		case 0x7c:  value = 0xba; break;
		case 0x7d:  value = 0x35; break;
		case 0x7e:  value = 0x26; break;
		case 0x7f:  value = 0xe9; break;
		case 0x80:  value = 0xc2; break;
		case 0x81:  value = 0x60; break;
		case 0x82:  value = 0x9e; break;
		case 0x83:  value = 0x5d; break;
		case 0x84:  value = 0x2b; break;
		case 0x85:  value = 0x55; break;
		case 0x86:  value = 0x8c; break;
		case 0x87:  value = 0x54; break;
		case 0x88:  value = 0x1c; break;
		case 0x89:  value = 0x6e; break;
		case 0x8a:  value = 0xc0; break;
		case 0x8b:  value = 0x10; break;
		case 0x8c:  value = 0x7b; break;
		case 0x8d:  value = 0x52; break;
		case 0x8e:  value = 0x6d; break;
		case 0x8f:  value = 0xe0; break;
		case 0x90:  value = 0xda; break;
		case 0x91:  value = 0xae; break;
		case 0x92:  value = 0xdc; break;
		case 0x93:  value = 0xa2; break;
		case 0x94:  value = 0xf0; break;
		case 0x95:  value = 0x13; break;
		case 0x96:  value = 0x08; break;
		case 0x97:  value = 0xfd; break;
		case 0x98:  value = 0xa6; break;
		case 0x99:  value = 0x33; break;
		case 0x9a:  value = 0x30; break;
		case 0x9b:  value = 0x19; break;
		case 0x9c:  value = 0xc6; break;
		case 0x9d:  value = 0xbb; break;
		case 0x9e:  value = 0xfe; break;
		case 0x9f:  value = 0x09; break;
		case 0xa0:  value = 0x18; break;
		case 0xa1:  value = 0xed; break;
		case 0xa2:  value = 0x71; break;
		case 0xa3:  value = 0x36; break;
		case 0xa4:  value = 0x34; break;
		case 0xa5:  value = 0xc7; break;
		case 0xa6:  value = 0x70; break;
		case 0xa7:  value = 0x6f; break;
		case 0xa8:  value = 0x14; break;
		case 0xa9:  value = 0x9f; break;
		case 0xaa:  value = 0x8f; break;
		case 0xab:  value = 0x79; break;
		case 0xac:  value = 0xf8; break;
		case 0xad:  value = 0x28; break;
		case 0xae:  value = 0x43; break;
		case 0xaf:  value = 0x7f; break;
		case 0xb0:  value = 0xb0; break;
		case 0xb1:  value = 0x3c; break;
		case 0xb2:  value = 0xb4; break;
		case 0xb3:  value = 0x48; break;
		case 0xb4:  value = 0xd8; break;
		case 0xb5:  value = 0xee; break;
		case 0xb6:  value = 0x69; break;
		case 0xb7:  value = 0x3e; break;
		case 0xb8:  value = 0x20; break;
		case 0xb9:  value = 0xb1; break;
		case 0xba:  value = 0x7a; break;
		case 0xbb:  value = 0xef; break;
		case 0xbc:  value = 0x80; break;
		case 0xbd:  value = 0x9a; break;
		case 0xbe:  value = 0x92; break;
		case 0xbf:  value = 0xd7; break;
		case 0xc0:  value = 0x7c; break;
		case 0xc1:  value = 0x9d; break;
		case 0xc2:  value = 0x4a; break;
		case 0xc3:  value = 0x01; break;
		case 0xc4:  value = 0x41; break;
		case 0xc5:  value = 0xbd; break;
		case 0xc6:  value = 0x66; break;
		case 0xc7:  value = 0x1d; break;
		case 0xc8:  value = 0x56; break;
		case 0xc9:  value = 0x91; break;
		case 0xca:  value = 0xa8; break;
		case 0xcb:  value = 0x93; break;
		case 0xcc:  value = 0x27; break;
		case 0xcd:  value = 0xd6; break;
		case 0xce:  value = 0xcb; break;
		case 0xcf:  value = 0x05; break;
		case 0xd0:  value = 0x1f; break;
		case 0xd1:  value = 0xce; break;
		case 0xd2:  value = 0x90; break;
		case 0xd3:  value = 0x06; break;
		case 0xd4:  value = 0x5f; break;
		case 0xd5:  value = 0x2f; break;
		case 0xd6:  value = 0x6a; break;
		case 0xd7:  value = 0xff; break;
		case 0xd8:  value = 0xa3; break;
		case 0xd9:  value = 0x5b; break;
		case 0xda:  value = 0x87; break;
		case 0xdb:  value = 0x68; break;
		case 0xdc:  value = 0x2d; break;
		case 0xdd:  value = 0x4d; break;
		case 0xde:  value = 0xb6; break;
		case 0xdf:  value = 0x9c; break;
		case 0xe0:  value = 0x31; break;
		case 0xe1:  value = 0xca; break;
		case 0xe2:  value = 0xa5; break;
		case 0xe3:  value = 0x02; break;
		case 0xe4:  value = 0x50; break;
		case 0xe5:  value = 0x4f; break;
		case 0xe6:  value = 0xeb; break;
		case 0xe7:  value = 0xb7; break;
		case 0xe8:  value = 0x0e; break;
		case 0xe9:  value = 0xec; break;
		case 0xea:  value = 0xa0; break;
		case 0xeb:  value = 0x5e; break;
		case 0xec:  value = 0x3b; break;
		case 0xed:  value = 0xb2; break;
		case 0xee:  value = 0x17; break;
		case 0xef:  value = 0x0f; break;
		case 0xf0:  value = 0x67; break;
		case 0xf1:  value = 0x42; break;
		case 0xf2:  value = 0xad; break;
		case 0xf3:  value = 0x21; break;
		case 0xf4:  value = 0xe3; break;
		case 0xf5:  value = 0x39; break;
		case 0xf6:  value = 0x84; break;
		case 0xf7:  value = 0x03; break;
		case 0xf8:  value = 0xac; break;
		case 0xf9:  value = 0xf2; break;
		case 0xfa:  value = 0xcc; break;
		case 0xfb:  value = 0xe4; break;
		case 0xfc:  value = 0xc5; break;
		case 0xfd:  value = 0x65; break;
		case 0xfe:  value = 0xd2; break;
		default: value = 0xe7; break;
      }
      int mixed = token ^ n;
      int even = (mixed & 0xff) - value;
      if (even < 0) even += 256;
      int odd = ((mixed & 0xffff) >>> 8) - value;
      if (odd < 0) odd += 256;
      for (int i = 0; i < result.length; i++) {
        if (i % 2 == 0) {
          result[i] ^= even; even = ((even >>> 3) | (even << 5)) ^ result[i]; even &= 0xff;
        } else {
          result[i] ^= odd; odd = ((odd >>> 3) | (odd << 5)) ^ result[i]; odd &= 0xff;
        }
      }
      decodedStrings[index] = new String(result).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
