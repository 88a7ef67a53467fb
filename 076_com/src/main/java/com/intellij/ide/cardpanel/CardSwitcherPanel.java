package com.intellij.ide.cardpanel;

import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.accessibility.ConsentFlags;
import com.intellij.ide.dialogs.ActivationSource;
import com.intellij.ide.about.ConsentOptions2;
import com.intellij.ide.about.ConsentRecord;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardSwitcherPanel<T extends JBPanel<?>> extends BuildFlags<ConsentOptions2> {
  @NotNull private final T panel;
  @NotNull private final JComponent mainComponent;
  @Nullable private final JComponent secondaryComponent;
  @Nullable private final Consumer<ConsentRecord<ConsentFlags>> callback;
  private final boolean showSecondary;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString.
  static {
    String[] strings = new String[17];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    char chunkLength = '\n';
    int position = -1;
    int key = 38;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 103; break;
          case 1: mask = 34; break;
          case 2: mask = 71; break;
          case 3: mask = 71; break;
          case 4: mask = 120; break;
          case 5: mask = 56; break;
          default: mask = 127; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u0006';
      position = -1;
      key = 22;
      secondBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  CardSwitcherPanel(@NotNull ActivationSource activationSource,
                    @NotNull ConsentOptions2 consentOptions,
                    @NotNull T panel,
                    long key,
                    @NotNull JComponent panel2,
                    @Nullable JComponent secondaryComponent2,
                    @Nullable Consumer<ConsentRecord<ConsentFlags>> callback2,
                    boolean timedOut) {
    super(key ^ 0x7a2575fa38d8L, consentOptions);

    if (activationSource == null) {
      raiseError(0);
    }
    if (consentOptions == null) {
      raiseError(1);
    }
    if (panel == null) {
      raiseError(2);
    }
    if (panel2 == null) {
      raiseError(3);
    }

    this.panel = panel;
    this.mainComponent = panel2;
    this.secondaryComponent = secondaryComponent2;
    this.callback = callback2;
    this.showSecondary = timedOut;
  }

  @NotNull
  JBPanel getPanel(long userId, byte keyByte) {
    if (panel == null) {
      raiseError(4);
    }
    return panel;
  }

  @Override
  void setupCards(long key) {
    try {
      long optionsKey = key ^ 0x2d8b051de099L;
      CardLayout cardLayout = new CardLayout();
      setLayout(cardLayout);
      add(((ConsentFlags) ReflectionHelper.field(2832403039403812915L, key).get(null)).name(), panel);

      if (showSecondary && key > 0L) {
        if (mainComponent != panel) {
          add(((ConsentFlags) ReflectionHelper.field(2832598398700047877L, key).get(null)).name(), mainComponent);
        }
        if (secondaryComponent != null) {
          add(decodeString(92666490 + 1395, -92666490 - -13272, (int) key), secondaryComponent);
        }
      }

      ConsentOptions2 consentOptions = (ConsentOptions2) ReflectionHelper.field(2816000886361964322L, key).get(this);
      Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(2813087354393303424L, key).get(null),
          optionsKey, (Consumer<ConsentRecord>) consentRecord -> {
        try {
          long lambdaKey = 127357128219107L;
          long checkKey = lambdaKey ^ 0xa550bbc48c1L;
          long showKey = lambdaKey ^ 0x4eeb6a662444L;
          long stateKey = lambdaKey ^ 0x7ccd90ce029eL;

          Object[] checkArgs = ReflectionHelper.args(checkKey);
          Method checkMethod = ReflectionHelper.method(1969604952322728622L, lambdaKey);
          boolean flagged;
          try {
            flagged = (Boolean) checkMethod.invoke(consentRecord, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (flagged) {
            if (secondaryComponent != null) {
              showCard(this, showKey, cardLayout,
                       decodeString(1537057890 - (char) -8037, 1536926820 + (char) -1566, (int) lambdaKey),
                       secondaryComponent, showSecondary);
            } else {
              showCard(this, showKey, cardLayout,
                       ((ConsentFlags) ReflectionHelper.field(1974155440108504088L, lambdaKey).get(null)).name(),
                       panel, showSecondary);
            }
          } else {
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(1970101202404630427L, lambdaKey);
            ConsentFlags state;
            try {
              state = (ConsentFlags) stateMethod.invoke(consentRecord, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (state != null) {
              switch (((int[]) ReflectionHelper.field(2151326518361897590L, lambdaKey).get(null))[state.ordinal()]) {
                case 1:
                  showCard(this, showKey, cardLayout,
                           ((ConsentFlags) ReflectionHelper.field(1974155440108504088L, lambdaKey).get(null)).name(),
                           panel, showSecondary);
                  break;
                case 2:
                  if (mainComponent != panel) {
                    showCard(this, showKey, cardLayout,
                             ((ConsentFlags) ReflectionHelper.field(1973784597409985070L, lambdaKey).get(null)).name(),
                             mainComponent, showSecondary);
                  } else {
                    showCard(this, showKey, cardLayout,
                             ((ConsentFlags) ReflectionHelper.field(1974155440108504088L, lambdaKey).get(null)).name(),
                             panel, showSecondary);
                  }
                  break;
                default:
                  break;
              }
            }
          }

          if (callback == null) {
            return;
          }
          callback.accept(consentRecord);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method registerMethod = ReflectionHelper.method(2838355838881262309L, key);
      try {
        registerMethod.invoke(consentOptions, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void showCard(@NotNull final JComponent container,
                               @NotNull final long userId,
                               @NotNull final CardLayout cardLayout,
                               @NotNull final String layoutKey,
                               @NotNull final JComponent panel,
                               boolean showFirst) {
    if (userId >= 0 && container == null) {
      raiseError(5);
    }
    if (userId >= 0 && cardLayout == null) {
      raiseError(6);
    }
    if (userId >= 0 && layoutKey == null) {
      raiseError(7);
    }
    if (userId >= 0 && panel == null) {
      raiseError(8);
    }

    if (userId > 0L) {
      if (showFirst) {
        cardLayout.show(container, layoutKey);
      } else {
        container.removeAll();
        container.add(layoutKey, panel);

        container.revalidate();
        container.repaint();
      }
    }
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffda25) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 192; break;
        case 1: offset = 161; break;
        case 2: offset = 63; break;
        case 3: offset = 37; break;
        case 4: offset = 43; break;
        case 5: offset = 82; break;
        case 6: offset = 106; break;
        case 7: offset = 236; break;
        case 8: offset = 65; break;
        case 9: offset = 107; break;
        case 10: offset = 69; break;
        case 11: offset = 160; break;
        case 12: offset = 167; break;
        case 13: offset = 85; break;
        case 14: offset = 99; break;
        case 15: offset = 79; break;
        case 16: offset = 113; break;
        case 17: offset = 193; break;
        case 18: offset = 122; break;
        case 19: offset = 101; break;
        case 20: offset = 134; break;
        case 21: offset = 139; break;
        case 22: offset = 243; break;
        case 23: offset = 216; break;
        case 24: offset = 158; break;
        case 25: offset = 135; break;
        case 26: offset = 91; break;
        case 27: offset = 31; break;
        case 28: offset = 8; break;
        case 29: offset = 197; break;
        case 30: offset = 209; break;
        case 31: offset = 83; break;
        case 32: offset = 68; break;
        case 33: offset = 241; break;
        case 34: offset = 254; break;
        case 35: offset = 20; break;
        case 36: offset = 120; break;
        case 37: offset = 128; break;
        case 38: offset = 44; break;
        case 39: offset = 169; break;
        case 40: offset = 9; break;
        case 41: offset = 218; break;
        case 42: offset = 175; break;
        case 43: offset = 239; break;
        case 44: offset = 1; break;
        case 45: offset = 154; break;
        case 46: offset = 249; break;
        case 47: offset = 149; break;
        case 48: offset = 244; break;
        case 49: offset = 7; break;
        case 50: offset = 46; break;
        case 51: offset = 2; break;
        case 52: offset = 39; break;
        case 53: offset = 60; break;
        case 54: offset = 130; break;
        case 55: offset = 171; break;
        case 56: offset = 21; break;
        case 57: offset = 237; break;
        case 58: offset = 67; break;
        case 59: offset = 231; break;
        case 60: offset = 182; break;
        case 61: offset = 213; break;
        case 62: offset = 144; break;
        case 63: offset = 189; break;
        case 64: offset = 12; break;
        case 65: offset = 22; break;
        case 66: offset = 110; break;
        case 67: offset = 228; break;
        case 68: offset = 221; break;
        case 69: offset = 162; break;
        case 70: offset = 6; break;
        case 71: offset = 117; break;
        case 72: offset = 163; break;
        case 73: offset = 133; break;
        case 74: offset = 153; break;
        case 75: offset = 232; break;
        case 76: offset = 148; break;
        case 77: offset = 59; break;
        case 78: offset = 248; break;
        case 79: offset = 26; break;
        case 80: offset = 198; break;
        case 81: offset = 88; break;
        case 82: offset = 81; break;
        case 83: offset = 220; break;
        case 84: offset = 246; break;
        case 85: offset = 24; break;
        case 86: offset = 168; break;
        case 87: offset = 203; break;
        case 88: offset = 190; break;
        case 89: offset = 93; break;
        case 90: offset = 84; break;
        case 91: offset = 200; break;
        case 92: offset = 129; break;
        case 93: offset = 125; break;
        case 94: offset = 177; break;
        case 95: offset = 14; break;
        case 96: offset = 27; break;
        case 97: offset = 217; break;
        case 98: offset = 245; break;
        case 99: offset = 172; break;
        case 100: offset = 142; break;
        case 101: offset = 95; break;
        case 102: offset = 36; break;
        case 103: offset = 121; break;
        case 104: offset = 13; break;
        case 105: offset = 230; break;
        case 106: offset = 15; break;
        case 107: offset = 56; break;
        case 108: offset = 41; break;
        case 109: offset = 18; break;
        case 110: offset = 212; break;
        case 111: offset = 71; break;
        case 112: offset = 48; break;
        case 113: offset = 111; break;
        case 114: offset = 247; break;
        case 115: offset = 112; break;
        case 116: offset = 214; break;
        case 117: offset = 104; break;
        case 118: offset = 191; break;
        case 119: offset = 253; break;
        case 120: offset = 233; break;
        case 121: offset = 54; break;
        case 122: offset = 155; break;
        case 123: offset = 10; break;
        case 124: offset = 185; break;
        case 125: offset = 140; break;
        case 126: offset = 211; break;
        case 127: offset = 164; break;
        case 128: offset = 25; break;
        case 129: offset = 187; break;
        case 130: offset = 173; break;
        case 131: offset = 225; break;
        case 132: offset = 183; break;
        case 133: offset = 58; break;
        case 134: offset = 157; break;
        case 135: offset = 184; break;
        case 136: offset = 186; break;
        case 137: offset = 92; break;
        case 138: offset = 242; break;
        case 139: offset = 42; break;
        case 140: offset = 49; break;
        case 141: offset = 174; break;
        case 142: offset = 33; break;
        case 143: offset = 97; break;
        case 144: offset = 98; break;
        case 145: offset = 145; break;
        case 146: offset = 215; break;
        case 147: offset = 166; break;
        case 148: offset = 118; break;
        case 149: offset = 152; break;
        case 150: offset = 143; break;
        case 151: offset = 17; break;
        case 152: offset = 16; break;
        case 153: offset = 23; break;
        case 154: offset = 115; break;
        case 155: offset = 176; break;
        case 156: offset = 126; break;
        case 157: offset = 202; break;
        case 158: offset = 147; break;
        case 159: offset = 94; break;
        case 160: offset = 102; break;
        case 161: offset = 57; break;
        case 162: offset = 196; break;
        case 163: offset = 61; break;
        case 164: offset = 195; break;
        case 165: offset = 127; break;
        case 166: offset = 70; break;
        case 167: offset = 87; break;
        case 168: offset = 32; break;
        case 169: offset = 34; break;
        case 170: offset = 199; break;
        case 171: offset = 77; break;
        case 172: offset = 159; break;
        case 173: offset = 138; break;
        case 174: offset = 250; break;
        case 175: offset = 86; break;
        case 176: offset = 178; break;
        case 177: offset = 141; break;
        case 178: offset = 51; break;
        case 179: offset = 72; break;
        case 180: offset = 50; break;
        case 181: offset = 0; break;
        case 182: offset = 123; break;
        case 183: offset = 180; break;
        case 184: offset = 235; break;
        case 185: offset = 66; break;
        case 186: offset = 255; break;
        case 187: offset = 62; break;
        case 188: offset = 252; break;
        case 189: offset = 124; break;
        case 190: offset = 205; break;
        case 191: offset = 194; break;
        case 192: offset = 96; break;
        case 193: offset = 47; break;
        case 194: offset = 103; break;
        case 195: offset = 53; break;
        case 196: offset = 204; break;
        case 197: offset = 119; break;
        case 198: offset = 76; break;
        case 199: offset = 227; break;
        case 200: offset = 55; break;
        case 201: offset = 188; break;
        case 202: offset = 165; break;
        case 203: offset = 116; break;
        case 204: offset = 75; break;
        case 205: offset = 207; break;
        case 206: offset = 29; break;
        case 207: offset = 80; break;
        case 208: offset = 19; break;
        case 209: offset = 74; break;
        case 210: offset = 170; break;
        case 211: offset = 5; break;
        case 212: offset = 30; break;
        case 213: offset = 3; break;
        case 214: offset = 52; break;
        case 215: offset = 73; break;
        case 216: offset = 114; break;
        case 217: offset = 4; break;
        case 218: offset = 210; break;
        case 219: offset = 64; break;
        case 220: offset = 223; break;
        case 221: offset = 219; break;
        case 222: offset = 137; break;
        case 223: offset = 45; break;
        case 224: offset = 224; break;
        case 225: offset = 35; break;
        case 226: offset = 108; break;
        case 227: offset = 38; break;
        case 228: offset = 222; break;
        case 229: offset = 251; break;
        case 230: offset = 181; break;
        case 231: offset = 131; break;
        case 232: offset = 109; break;
        case 233: offset = 150; break;
        case 234: offset = 208; break;
        case 235: offset = 11; break;
        case 236: offset = 201; break;
        case 237: offset = 105; break;
        case 238: offset = 151; break;
        case 239: offset = 156; break;
        case 240: offset = 100; break;
        case 241: offset = 89; break;
        case 242: offset = 206; break;
        case 243: offset = 146; break;
        case 244: offset = 226; break;
        case 245: offset = 78; break;
        case 246: offset = 179; break;
        case 247: offset = 234; break;
        case 248: offset = 40; break;
        case 249: offset = 28; break;
        case 250: offset = 240; break;
        case 251: offset = 136; break;
        case 252: offset = 238; break;
        case 253: offset = 90; break;
        case 254: offset = 132; break;
        default: offset = 229; break;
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
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static void raiseError(int index) {
    long key = 40345648804750L;
    String format;
    switch (index) {
      case 4:
        format = decodeString(1274000400 - 19048, 1274000400 - 25279, (int) key);
        break;
      default:
        format = decodeString(1274000400 - 19047, 1274000400 - 31768, (int) key);
        break;
    }

    Object[] args = new Object[index == 4 ? 2 : 3];
    switch (index) {
      case 1:
        args[0] = decodeString(1274000400 - 19042, 1274000400 - (char) -32713, (int) key);
        break;
      case 2:
        args[0] = decodeString(1274000400 - 19043, -1274000400 - -32477, (int) key);
        break;
      case 3:
        args[0] = decodeString(1274000400 - 19044, -1274000400 - -26812, (int) key);
        break;
      case 4:
        args[0] = decodeString(1274000400 - 19053, 1274000400 - 19905, (int) key);
        break;
      case 5:
        args[0] = decodeString(1274000400 - 19054, 1274000400 - 23808, (int) key);
        break;
      case 6:
        args[0] = decodeString(1274000400 - 19055, -1274000400 - -13452, (int) key);
        break;
      case 7:
        args[0] = decodeString(1274000400 - 19056, -1274000400 - -21846, (int) key);
        break;
      case 8:
        args[0] = decodeString(1274000400 - 19049, -1274000400 - -14882, (int) key);
        break;
      default:
        args[0] = decodeString(1274000400 - 19041, 1274000400 - 17222, (int) key);
        break;
    }

    switch (index) {
      case 4:
        args[1] = decodeString(1274000400 - 19051, 1274000400 - 13383, (int) key);
        break;
      default:
        args[1] = decodeString(1274000400 - 19050, 1274000400 - (char) -25721, (int) key);
        break;
    }

    switch (index) {
      case 4:
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        args[2] = decodeString(1274000400 - 19029, -1274000400 - -24646, (int) key);
        break;
      default:
        args[2] = decodeString(1274000400 - 19052, -1274000400 - -19102, (int) key);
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

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
