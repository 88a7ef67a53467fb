package com.intellij.ide.license.ui;

import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.action.dialog.Context;
import com.intellij.ide.action.dialog.Option;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.dialog.DebugFlags;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SameParameterValue", "ConstantConditions"})
class CardPanel<T extends JBPanel<?>> extends Flags<Context> {

  @NotNull
  private final T panel;
  @NotNull
  private final JComponent titleBar;
  @Nullable
  private final JComponent secondary;
  @Nullable
  private final Consumer<Option<DebugFlags>> onChange;
  private final boolean visible;
  private static final String[] encryptedStrings;
  private static final String[] stringCache;

  // Builds the encrypted string table from two length-prefixed blobs.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\n';
    int position = -1;
    int seed = 117;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 97;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 72;
            break;
          default:
            mask = 9;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      seed = 21;
      lastPart = true;
    }
    encryptedStrings = strings;
    stringCache = new String[17];
  }

  CardPanel(@NotNull long key,
            @NotNull ActionRegistry registry,
            @NotNull Context context,
            @NotNull T panel,
            @NotNull @Nullable JComponent titleBar,
            @Nullable JComponent secondary,
            @Nullable Consumer<Option<DebugFlags>> onChange,
            boolean visible) {
    long parentKey = key ^ 0x3c53011e4c8aL;
    if(registry == null) {
      reportNull(0);
    }
    if(context == null) {
      reportNull(1);
    }
    if(panel == null) {
      reportNull(2);
    }
    if(titleBar == null) {
      reportNull(3);
    }
    super(parentKey, context);
    this.panel = panel;
    this.titleBar = titleBar;
    this.secondary = secondary;
    this.onChange = onChange;
    this.visible = visible;
  }

  @NotNull
  JBPanel getPanel(long key) {
    JBPanel result = panel;
    if (key >= 0L && result == null) {
      reportNull(4);
    }
    return result;
  }

  @Override
  void initLayout(long key) {
    try {
      long mixedKey = key ^ 0x50fc97e98c6aL;
      int keyHigh = (int) (mixedKey >>> 48);
      int keyMid = (int) (mixedKey << 16 >>> 32);
      int keyLow = (int) (mixedKey << 48 >>> 48);
      CardLayout layout = new CardLayout();
      setLayout(layout);
      int[] flags = Flags.flags();
      add(((DebugFlags) ReflectionHelper.field(-2829164503296265349L, key).get(null)).name(), panel);
      if (flags == null && visible && key >= 0L) {
        if (titleBar != panel) {
          add(((DebugFlags) ReflectionHelper.field(-2829198915613068936L, key).get(null)).name(), titleBar);
        }
        if (secondary != null) {
          add(decodeString(-543678360 + -(char) -188, -543678360 + -(char) -22506, (int) key), secondary);
        }
      }

      Context context = (Context) ReflectionHelper.field(-2817124784186015879L, key).get(this);
      Object[] callArgs = ReflectionHelper.args((short) keyHigh, ReflectionHelper.field(-2812380043793937087L, key).get(null),
          (Consumer<Option>) option -> {
            try {
              long lambdaKey = 56329355870284L;
              long checkKey = lambdaKey ^ 0x2a51bc1313e3L;
              long showKey = lambdaKey ^ 0x772c5ba8861cL;
              long kindKey = lambdaKey ^ 0xe831c8418e3L;
              int[] lambdaFlags = Flags.flags();
              Object selection = option;
              boolean shown = false;
              if (lambdaFlags == null) {
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method checkMethod = ReflectionHelper.method(4826427372303441493L, lambdaKey);
                boolean matches;
                try {
                  matches = (Boolean) checkMethod.invoke(option, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (matches) {
                  if (secondary != null) {
                    showCard(this, layout, decodeString(-859819200 - -(char) -30702, 859819200 - 29731, (int) lambdaKey),
                        showKey, secondary, visible);
                  } else {
                    showCard(this, layout,
                        ((DebugFlags) ReflectionHelper.field(4813118956547483916L, lambdaKey).get(null)).name(),
                        showKey, panel, visible);
                  }
                  shown = true;
                } else {
                  Object[] kindArgs = ReflectionHelper.args(kindKey);
                  Method kindMethod = ReflectionHelper.method(4825912759802882989L, lambdaKey);
                  try {
                    selection = kindMethod.invoke(option, kindArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              if (!shown) {
                DebugFlags kind = (DebugFlags) selection;
                if (kind != null) {
                  switch (((int[]) ReflectionHelper.field(4932901484867434299L, lambdaKey).get(null))[kind.ordinal()]) {
                    case 1:
                      showCard(this, layout,
                          ((DebugFlags) ReflectionHelper.field(4813118956547483916L, lambdaKey).get(null)).name(),
                          showKey, panel, visible);
                      if (lambdaFlags == null) {
                        break;
                      }
                      // falls through
                    case 2:
                      if (lambdaFlags == null && titleBar != panel) {
                        showCard(this, layout,
                            ((DebugFlags) ReflectionHelper.field(4813153366716836623L, lambdaKey).get(null)).name(),
                            showKey, titleBar, visible);
                      } else {
                        showCard(this, layout,
                            ((DebugFlags) ReflectionHelper.field(4813118956547483916L, lambdaKey).get(null)).name(),
                            showKey, panel, visible);
                      }
                      break;
                    default:
                      break;
                  }
                }
              }
              Consumer consumer = onChange;
              if (lambdaFlags == null && consumer == null) {
                return;
              }
              consumer.accept(option);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, keyMid, (short) keyLow);
      Method method = ReflectionHelper.method(-2839736716265908057L, key);
      try {
        method.invoke(context, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void showCard(@NotNull JComponent container, @NotNull CardLayout layout, @NotNull String name,
                               @NotNull long key, @NotNull JComponent component, boolean useLayout) {
    int[] flags = Flags.flags();
    if (key > 0L && container == null) {
      reportNull(5);
    }
    if (key > 0L && layout == null) {
      reportNull(6);
    }
    if (key > 0L && name == null) {
      reportNull(7);
    }
    if (key >= 0L && component == null) {
      reportNull(8);
    }
    if (key < 0L) {
      return;
    }
    if (useLayout) {
      layout.show(container, name);
      if (flags == null) {
        return;
      }
    }
    container.removeAll();
    container.add(name, component);
    container.revalidate();
    container.repaint();
  }

  private static void reportNull(int index) {
    long key = 68777547567647L;
    int[] flags = Flags.flags();
    String format;
    switch (index) {
      case 4:
        format = decodeString(2058716490 - 7239, -2058716490 - -30927, (int) key);
        break;
      default:
        format = decodeString(2058716490 - 7240, -2058716490 - -23819, (int) key);
        break;
    }
    int argCount;
    if (flags != null) {
      argCount = index;
    } else if (index == 4) {
      argCount = 2;
    } else {
      argCount = 3;
    }
    Object[] args = new Object[argCount];
    if (flags == null) {
      switch (index) {
        case 1:
          args[0] = decodeString(2058716490 - 7237, -2058716490 - -(char) -32290, (int) key);
          break;
        case 2:
          args[0] = decodeString(2058716490 - 7236, -2058716490 - -11588, (int) key);
          break;
        case 3:
          args[0] = decodeString(2058716490 - 7235, 2058716490 - 5697, (int) key);
          break;
        case 4:
          args[0] = decodeString(2058716490 - 7234, 2058716490 - 20401, (int) key);
          break;
        case 5:
          args[0] = decodeString(2058716490 - 7233, -2058716490 - -31917, (int) key);
          break;
        case 6:
          args[0] = decodeString(2058716490 - 7232, -2058716490 - -29025, (int) key);
          break;
        case 7:
          args[0] = decodeString(2058716490 - 7231, 2058716490 - 20433, (int) key);
          break;
        case 8:
          args[0] = decodeString(2058716490 - 7230, -2058716490 - -24383, (int) key);
          break;
        default:
          args[0] = decodeString(2058716490 - 7238, -2058716490 - -5974, (int) key);
          break;
      }
    }
    switch (index) {
      case 4:
        args[1] = decodeString(2058716490 - 7228, -2058716490 - -15349, (int) key);
        break;
      default:
        args[1] = decodeString(2058716490 - 7229, -2058716490 - -21575, (int) key);
        if (flags != null) {
          args[1] = decodeString(2058716490 - 7228, -2058716490 - -15349, (int) key);
        }
        break;
    }
    switch (index) {
      case 4:
        if (flags != null) {
          args[2] = decodeString(2058716490 - 7226, -2058716490 - -13582, (int) key);
        }
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        args[2] = decodeString(2058716490 - 7226, -2058716490 - -13582, (int) key);
        break;
      default:
        args[2] = decodeString(2058716490 - 7227, -2058716490 - -(char) -32403, (int) key);
        if (flags != null) {
          args[2] = decodeString(2058716490 - 7226, -2058716490 - -13582, (int) key);
        }
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decrypts an entry of the string table once and caches the result.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xfffffb1f) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 72; break;
        case 1: offset = 160; break;
        case 2: offset = 32; break;
        case 3: offset = 103; break;
        case 4: offset = 189; break;
        case 5: offset = 81; break;
        case 6: offset = 154; break;
        case 7: offset = 191; break;
        case 8: offset = 214; break;
        case 9: offset = 246; break;
        case 10: offset = 236; break;
        case 11: offset = 172; break;
        case 12: offset = 142; break;
        case 13: offset = 162; break;
        case 14: offset = 101; break;
        case 15: offset = 200; break;
        case 16: offset = 69; break;
        case 17: offset = 45; break;
        case 18: offset = 25; break;
        case 19: offset = 223; break;
        case 20: offset = 164; break;
        case 21: offset = 136; break;
        case 22: offset = 24; break;
        case 23: offset = 116; break;
        case 24: offset = 14; break;
        case 25: offset = 61; break;
        case 26: offset = 117; break;
        case 27: offset = 245; break;
        case 28: offset = 166; break;
        case 29: offset = 238; break;
        case 30: offset = 43; break;
        case 31: offset = 127; break;
        case 32: offset = 151; break;
        case 33: offset = 201; break;
        case 34: offset = 99; break;
        case 35: offset = 47; break;
        case 36: offset = 210; break;
        case 37: offset = 234; break;
        case 38: offset = 82; break;
        case 39: offset = 90; break;
        case 40: offset = 233; break;
        case 41: offset = 168; break;
        case 42: offset = 196; break;
        case 43: offset = 67; break;
        case 44: offset = 132; break;
        case 45: offset = 193; break;
        case 46: offset = 217; break;
        case 47: offset = 89; break;
        case 48: offset = 19; break;
        case 49: offset = 243; break;
        case 50: offset = 70; break;
        case 51: offset = 130; break;
        case 52: offset = 220; break;
        case 53: offset = 209; break;
        case 54: offset = 175; break;
        case 55: offset = 76; break;
        case 56: offset = 121; break;
        case 57: offset = 55; break;
        case 58: offset = 123; break;
        case 59: offset = 11; break;
        case 60: offset = 77; break;
        case 61: offset = 109; break;
        case 62: offset = 10; break;
        case 63: offset = 226; break;
        case 64: offset = 141; break;
        case 65: offset = 53; break;
        case 66: offset = 126; break;
        case 67: offset = 192; break;
        case 68: offset = 18; break;
        case 69: offset = 96; break;
        case 70: offset = 48; break;
        case 71: offset = 237; break;
        case 72: offset = 182; break;
        case 73: offset = 198; break;
        case 74: offset = 225; break;
        case 75: offset = 140; break;
        case 76: offset = 163; break;
        case 77: offset = 180; break;
        case 78: offset = 139; break;
        case 79: offset = 58; break;
        case 80: offset = 231; break;
        case 81: offset = 15; break;
        case 82: offset = 221; break;
        case 83: offset = 106; break;
        case 84: offset = 120; break;
        case 85: offset = 181; break;
        case 86: offset = 171; break;
        case 87: offset = 205; break;
        case 88: offset = 71; break;
        case 89: offset = 149; break;
        case 90: offset = 176; break;
        case 91: offset = 68; break;
        case 92: offset = 197; break;
        case 93: offset = 224; break;
        case 94: offset = 185; break;
        case 95: offset = 187; break;
        case 96: offset = 60; break;
        case 97: offset = 251; break;
        case 98: offset = 62; break;
        case 99: offset = 194; break;
        case 100: offset = 249; break;
        case 101: offset = 88; break;
        case 102: offset = 7; break;
        case 103: offset = 156; break;
        case 104: offset = 174; break;
        case 105: offset = 35; break;
        case 106: offset = 230; break;
        case 107: offset = 83; break;
        case 108: offset = 186; break;
        case 109: offset = 86; break;
        case 110: offset = 108; break;
        case 111: offset = 150; break;
        case 112: offset = 97; break;
        case 113: offset = 100; break;
        case 114: offset = 41; break;
        case 115: offset = 114; break;
        case 116: offset = 44; break;
        case 117: offset = 98; break;
        case 118: offset = 241; break;
        case 119: offset = 204; break;
        case 120: offset = 248; break;
        case 121: offset = 66; break;
        case 122: offset = 143; break;
        case 123: offset = 50; break;
        case 124: offset = 188; break;
        case 125: offset = 113; break;
        case 126: offset = 93; break;
        case 127: offset = 119; break;
        case 128: offset = 79; break;
        case 129: offset = 253; break;
        case 130: offset = 65; break;
        case 131: offset = 2; break;
        case 132: offset = 85; break;
        case 133: offset = 64; break;
        case 134: offset = 131; break;
        case 135: offset = 40; break;
        case 136: offset = 215; break;
        case 137: offset = 153; break;
        case 138: offset = 84; break;
        case 139: offset = 208; break;
        case 140: offset = 222; break;
        case 141: offset = 16; break;
        case 142: offset = 255; break;
        case 143: offset = 22; break;
        case 144: offset = 107; break;
        case 145: offset = 28; break;
        case 146: offset = 157; break;
        case 147: offset = 228; break;
        case 148: offset = 178; break;
        case 149: offset = 207; break;
        case 150: offset = 218; break;
        case 151: offset = 170; break;
        case 152: offset = 0; break;
        case 153: offset = 250; break;
        case 154: offset = 152; break;
        case 155: offset = 216; break;
        case 156: offset = 129; break;
        case 157: offset = 144; break;
        case 158: offset = 167; break;
        case 159: offset = 125; break;
        case 160: offset = 36; break;
        case 161: offset = 247; break;
        case 162: offset = 26; break;
        case 163: offset = 8; break;
        case 164: offset = 37; break;
        case 165: offset = 173; break;
        case 166: offset = 232; break;
        case 167: offset = 158; break;
        case 168: offset = 91; break;
        case 169: offset = 56; break;
        case 170: offset = 122; break;
        case 171: offset = 227; break;
        case 172: offset = 155; break;
        case 173: offset = 13; break;
        case 174: offset = 244; break;
        case 175: offset = 229; break;
        case 176: offset = 148; break;
        case 177: offset = 46; break;
        case 178: offset = 184; break;
        case 179: offset = 73; break;
        case 180: offset = 63; break;
        case 181: offset = 111; break;
        case 182: offset = 202; break;
        case 183: offset = 179; break;
        case 184: offset = 239; break;
        case 185: offset = 6; break;
        case 186: offset = 102; break;
        case 187: offset = 54; break;
        case 188: offset = 4; break;
        case 189: offset = 110; break;
        case 190: offset = 105; break;
        case 191: offset = 147; break;
        case 192: offset = 161; break;
        case 193: offset = 190; break;
        case 194: offset = 78; break;
        case 195: offset = 211; break;
        case 196: offset = 195; break;
        case 197: offset = 177; break;
        case 198: offset = 240; break;
        case 199: offset = 1; break;
        case 200: offset = 128; break;
        case 201: offset = 135; break;
        case 202: offset = 159; break;
        case 203: offset = 138; break;
        case 204: offset = 212; break;
        case 205: offset = 235; break;
        case 206: offset = 183; break;
        case 207: offset = 17; break;
        case 208: offset = 137; break;
        case 209: offset = 9; break;
        case 210: offset = 3; break;
        case 211: offset = 95; break;
        case 212: offset = 254; break;
        case 213: offset = 203; break;
        case 214: offset = 165; break;
        case 215: offset = 31; break;
        case 216: offset = 39; break;
        case 217: offset = 30; break;
        case 218: offset = 134; break;
        case 219: offset = 124; break;
        case 220: offset = 38; break;
        case 221: offset = 87; break;
        case 222: offset = 57; break;
        case 223: offset = 59; break;
        case 224: offset = 252; break;
        case 225: offset = 51; break;
        case 226: offset = 145; break;
        case 227: offset = 20; break;
        case 228: offset = 42; break;
        case 229: offset = 199; break;
        case 230: offset = 92; break;
        case 231: offset = 21; break;
        case 232: offset = 219; break;
        case 233: offset = 169; break;
        case 234: offset = 94; break;
        case 235: offset = 33; break;
        case 236: offset = 49; break;
        case 237: offset = 118; break;
        case 238: offset = 75; break;
        case 239: offset = 112; break;
        case 240: offset = 52; break;
        case 241: offset = 34; break;
        case 242: offset = 27; break;
        case 243: offset = 29; break;
        case 244: offset = 5; break;
        case 245: offset = 213; break;
        case 246: offset = 12; break;
        case 247: offset = 242; break;
        case 248: offset = 74; break;
        case 249: offset = 80; break;
        case 250: offset = 23; break;
        case 251: offset = 115; break;
        case 252: offset = 206; break;
        case 253: offset = 146; break;
        case 254: offset = 104; break;
        default: offset = 133; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
