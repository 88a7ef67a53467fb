package com.intellij.ide.cardpanel;

import com.intellij.icons.AllIcons;
import com.intellij.ide.support.dialogs.about.OptionsModel;
import com.intellij.ide.about.OptionItem;
import com.intellij.ide.dialogs.IconLabel;
import com.intellij.ide.support.license.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SettingsPanel extends JBPanel<SettingsPanel> {
  final ContainerPanel  container;
  @NotNull private final AtomicBoolean expanded = new AtomicBoolean(false);
  @Nullable private      IconLabel     arrowLabel;
  @Nullable private      JEditorPane   hintPane;
  private static final String[] encodedTable;
  private static final String[] decodedTable;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '=';
    int pos = -1;
    int mask = 47;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int shift;
        switch (index % 7) {
          case 0: shift = 21; break;
          case 1: shift = 31; break;
          case 2: shift = 11; break;
          case 3: shift = 110; break;
          case 4: shift = 23; break;
          case 5: shift = 9; break;
          default: shift = 107; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ shift));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // the second block uses its own data, chunk length and mask
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0006';
      pos = -1;
      mask = 96;
      lastBlock = true;
    }
    encodedTable = decoded;
    decodedTable = new String[7];
  }

  SettingsPanel(@NotNull final ContainerPanel container,
                @NotNull final OptionsModel model,
                final long key) {
    super(new GridBagLayout());
    this.container = container;
    try {
      long registerKey = key ^ 0x40e36a792172L;
      long subscribeKey = key ^ 0x464cf7fae0faL;
      Object[] registerArgs = ReflectionHelper.args(this, registerKey);
      invoke(ReflectionHelper.method(8268657931940133801L, key), null, registerArgs);
      Object[] subscribeArgs = ReflectionHelper.args(
          ReflectionHelper.field(8304384373930683227L, key).get(null),
          ReflectionHelper.field(8304597631532848855L, key).get(null),
          (Consumer<Pair>) pair -> refresh(model, pair),
          subscribeKey);
      invoke(ReflectionHelper.method(8270168527292378675L, key), model, subscribeArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildRows(@NotNull final OptionsModel model,
                         final long key,
                         List options,
                         boolean withHeader) {
    try {
      long headerKey = key ^ 0x4b2b3f79baabL;
      long containerKey = key ^ 0x6ae15b4bc0edL;
      long checkBoxKey = key ^ 0x4aa18a5cf56fL;
      long selectionKey = key ^ 0x3662018b154cL;
      long messageKey = key ^ 0xc99f74e69e4L;
      long paneKey = key ^ 0x6012e93b1662L;
      long arrowKey = key ^ 0x7d719041575aL;
      int variant = LayoutFlags.primaryFlag();
      GridBag bag = new GridBag().setDefaultAnchor(18)
          .setDefaultWeightX(1.0)
          .setDefaultFill(2);
      boolean noRows = withHeader;
      if (key >= 0L && variant == 0) {
        if (withHeader) {
          Object[] headerArgs = ReflectionHelper.args(headerKey);
          JPanel header = (JPanel) invoke(ReflectionHelper.method(-8137351490515452789L, key), container, headerArgs);
          add(header, bag.nextLine().insetBottom(20));
        }
        noRows = options.isEmpty();
      }
      if (variant == 0) {
        if (noRows) {
          // without options the container is handed one of its own components
          Object[] emptyArgs = ReflectionHelper.args(
              ReflectionHelper.field(-8137296088310624884L, key).get(container), containerKey);
          invoke(ReflectionHelper.method(-8115355979238168833L, key), container, emptyArgs);
          return;
        }
        noRows = false;
      }
      int index = noRows ? 1 : 0;
      Object linkText;
      while (true) {
        Object entry = null;
        boolean done = index >= options.size();
        if (!done) {
          entry = options.get(index);
        } else if (key < 0L) {
          // this panel is no option item, so the cast below fails
          entry = this;
          done = false;
        }
        if (!done) {
          final OptionItem item = (OptionItem) entry;
          Object[] labelArgs = ReflectionHelper.emptyArgs();
          Object label = invoke(ReflectionHelper.method(-8137069392454063819L, key), item, labelArgs);
          Object[] boxArgs = ReflectionHelper.args(label, checkBoxKey);
          final JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.method(-8162876812740132702L, key), null, boxArgs);
          Object[] idArgs = ReflectionHelper.emptyArgs();
          Object optionId = invoke(ReflectionHelper.method(-8124271625967903949L, key), item, idArgs);
          Object[] selectedArgs = ReflectionHelper.args(optionId, selectionKey);
          boolean selected = (Boolean) invoke(ReflectionHelper.method(-8136320148900020361L, key), model, selectedArgs);
          checkBox.setSelected(selected);
          checkBox.addActionListener(event -> applyCheckBox(model, item, checkBox, event));
          GridBag constraints = bag.nextLine();
          if (key < 0L) {
            linkText = constraints;
            break;
          }
          if (variant == 0) {
            if (index != options.size() - 1) {
              constraints = constraints.insetBottom(4);
            }
            add(checkBox, constraints);
            if (index == 0) {
              Object[] firstArgs = ReflectionHelper.args(checkBox, containerKey);
              invoke(ReflectionHelper.method(-8115355979238168833L, key), container, firstArgs);
            }
            index++;
            continue;
          }
        } else {
          Object[] hintTextArgs = ReflectionHelper.args(messageKey,
              unwrapFlags(1750046640 - 9951, -1750046640 - -8913, (int) key), new Object[0]);
          Object hintText = invoke(ReflectionHelper.method(-8224952507054560063L, key), null, hintTextArgs);
          Object[] hintPaneArgs = ReflectionHelper.args(hintText, paneKey, JBUI.Fonts.label());
          hintPane = (JEditorPane) invoke(ReflectionHelper.method(-8137395062817435854L, key), null, hintPaneArgs);
          hintPane.addHyperlinkListener(new BrowserHyperlinkListener());
          hintPane.setVisible(false);
          expanded.set(false);
        }
        Object[] linkTextArgs = ReflectionHelper.args(messageKey,
            unwrapFlags(1750046640 - 9952, 1750046640 - 10692, (int) key), new Object[0]);
        linkText = invoke(ReflectionHelper.method(-8224952507054560063L, key), null, linkTextArgs);
        break;
      }
      Object[] linkPaneArgs = ReflectionHelper.args(linkText, paneKey, JBUI.Fonts.label());
      JEditorPane linkPane = (JEditorPane) invoke(ReflectionHelper.method(-8137395062817435854L, key), null, linkPaneArgs);
      linkPane.addHyperlinkListener(new HeaderLinkListener(this));
      linkPane.setFont(JBUI.Fonts.smallFont());
      Object[] arrowArgs = ReflectionHelper.args(null, AllIcons.General.ArrowRight, arrowKey, (Runnable) this::onHeaderClick);
      arrowLabel = (IconLabel) invoke(ReflectionHelper.method(-8136394493508745374L, key), null, arrowArgs);
      Box linkRow = JBBox.createHorizontalBox();
      linkRow.add(arrowLabel);
      linkRow.add(linkPane);
      add(linkRow, bag.nextLine()
          .insetTop(15));
      add(hintPane, bag.nextLine()
          .insetTop(10));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void toggle(long key) {
    int variant = LayoutFlags.secondaryFlag();
    boolean next = expanded.get();
    if (variant != 0) {
      next = !next;
    }
    expanded.set(next);
    if (variant != 0) {
      if (key >= 0L) {
        if (hintPane != null)
          hintPane.setVisible(expanded.get());
        if (arrowLabel != null) {
          Icon icon = expanded.get() ?
              AllIcons.General.ArrowDown :
              AllIcons.General.ArrowRight;
          arrowLabel.setIcon(icon);
        }
        container.revalidate();
      } else {
        // a negative key revalidates the arrow label as a container, which fails
        ((ContainerPanel) (Object) arrowLabel).revalidate();
      }
    }
    container.repaint();
  }

  private void onHeaderClick() {

    toggle(66535204560198L ^ 0x799b24d41958L);
  }

  private static void applyCheckBox(OptionsModel model, OptionItem item, JCheckBox cb, ActionEvent e) {
    try {
      long key = 107697358827128L;
      long valueKey = key ^ 0x64cd1b7bcf67L;
      Object[] idArgs = ReflectionHelper.emptyArgs();
      Object optionId = invoke(ReflectionHelper.method(-1340206746017875691L, key), item, idArgs);
      Object[] valueArgs = ReflectionHelper.args(optionId, valueKey, cb.isSelected());
      invoke(ReflectionHelper.method(-1353850378391328639L, key), model, valueArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void refresh(OptionsModel model, Pair pair) {

    long key = 43786040047375L;
    List options = (List) pair.first;
    Boolean valid = (Boolean) pair.second;
    removeAll();
    buildRows(model, key ^ 0x2d312cec7b51L, options, Boolean.TRUE.equals(valid));
    container.revalidate();
    container.repaint();
  }

  private static String unwrapFlags(int k, int salt, int x) {
    int v = x ^ k ^ 0xFFFFFC8F;
    int idx = v & 0xFFFF;
    if (decodedTable[idx] == null) {
      char[] chars = encodedTable[idx].toCharArray();
      int key2 = salt ^ x;
      int seed = chars[0] & 0xFF;
      switch (seed) {
        case 0: seed = 104; break;
        case 1: seed = 92; break;
        case 2: seed = 248; break;
        case 3: seed = 236; break;
        case 4: seed = 254; break;
        case 5: seed = 144; break;
        case 6: seed = 109; break;
        case 7: seed = 21; break;
        case 8: seed = 64; break;
        case 9: seed = 63; break;
        case 10: seed = 10; break;
        case 11: seed = 124; break;
        case 12: seed = 65; break;
        case 13: seed = 26; break;
        case 14: seed = 60; break;
        case 15: seed = 72; break;
        case 16: seed = 81; break;
        case 17: seed = 86; break;
        case 18: seed = 132; break;
        case 19: seed = 36; break;
        case 20: seed = 118; break;
        case 21: seed = 67; break;
        case 22: seed = 131; break;
        case 23: seed = 35; break;
        case 24: seed = 43; break;
        case 25: seed = 17; break;
        case 26: seed = 117; break;
        case 27: seed = 160; break;
        case 28: seed = 217; break;
        case 29: seed = 61; break;
        case 30: seed = 110; break;
        case 31: seed = 193; break;
        case 32: seed = 127; break;
        case 33: seed = 237; break;
        case 34: seed = 91; break;
        case 35: seed = 128; break;
        case 36: seed = 209; break;
        case 37: seed = 222; break;
        case 38: seed = 196; break;
        case 39: seed = 252; break;
        case 40: seed = 5; break;
        case 41: seed = 142; break;
        case 42: seed = 183; break;
        case 43: seed = 208; break;
        case 44: seed = 187; break;
        case 45: seed = 59; break;
        case 46: seed = 167; break;
        case 47: seed = 115; break;
        case 48: seed = 163; break;
        case 49: seed = 66; break;
        case 50: seed = 189; break;
        case 51: seed = 206; break;
        case 52: seed = 76; break;
        case 53: seed = 107; break;
        case 54: seed = 213; break;
        case 55: seed = 157; break;
        case 56: seed = 162; break;
        case 57: seed = 31; break;
        case 58: seed = 100; break;
        case 59: seed = 243; break;
        case 60: seed = 225; break;
        case 61: seed = 4; break;
        case 62: seed = 151; break;
        case 63: seed = 164; break;
        case 64: seed = 154; break;
        case 65: seed = 195; break;
        case 66: seed = 58; break;
        case 67: seed = 52; break;
        case 68: seed = 174; break;
        case 69: seed = 178; break;
        case 70: seed = 114; break;
        case 71: seed = 245; break;
        case 72: seed = 159; break;
        case 73: seed = 224; break;
        case 74: seed = 129; break;
        case 75: seed = 88; break;
        case 76: seed = 197; break;
        case 77: seed = 177; break;
        case 78: seed = 44; break;
        case 79: seed = 143; break;
        case 80: seed = 190; break;
        case 81: seed = 249; break;
        case 82: seed = 15; break;
        case 83: seed = 83; break;
        case 84: seed = 12; break;
        case 85: seed = 165; break;
        case 86: seed = 231; break;
        case 87: seed = 161; break;
        case 88: seed = 146; break;
        case 89: seed = 205; break;
        case 90: seed = 23; break;
        case 91: seed = 228; break;
        case 92: seed = 214; break;
        case 93: seed = 103; break;
        case 94: seed = 171; break;
        case 95: seed = 102; break;
        case 96: seed = 40; break;
        case 97: seed = 125; break;
        case 98: seed = 13; break;
        case 99: seed = 170; break;
        case 100: seed = 106; break;
        case 101: seed = 239; break;
        case 102: seed = 204; break;
        case 103: seed = 242; break;
        case 104: seed = 7; break;
        case 105: seed = 14; break;
        case 106: seed = 250; break;
        case 107: seed = 200; break;
        case 108: seed = 38; break;
        case 109: seed = 80; break;
        case 110: seed = 238; break;
        case 111: seed = 199; break;
        case 112: seed = 207; break;
        case 113: seed = 89; break;
        case 114: seed = 70; break;
        case 115: seed = 79; break;
        case 116: seed = 152; break;
        case 117: seed = 108; break;
        case 118: seed = 227; break;
        case 119: seed = 219; break;
        case 120: seed = 75; break;
        case 121: seed = 220; break;
        case 122: seed = 169; break;
        case 123: seed = 176; break;
        case 124: seed = 192; break;
        case 125: seed = 134; break;
        case 126: seed = 57; break;
        case 127: seed = 101; break;
        case 128: seed = 73; break;
        case 129: seed = 97; break;
        case 130: seed = 32; break;
        case 131: seed = 181; break;
        case 132: seed = 28; break;
        case 133: seed = 182; break;
        case 134: seed = 130; break;
        case 135: seed = 71; break;
        case 136: seed = 155; break;
        case 137: seed = 149; break;
        case 138: seed = 221; break;
        case 139: seed = 18; break;
        case 140: seed = 112; break;
        case 141: seed = 113; break;
        case 142: seed = 51; break;
        case 143: seed = 87; break;
        case 144: seed = 11; break;
        case 145: seed = 233; break;
        case 146: seed = 240; break;
        case 147: seed = 241; break;
        case 148: seed = 1; break;
        case 149: seed = 53; break;
        case 150: seed = 84; break;
        case 151: seed = 39; break;
        case 152: seed = 235; break;
        case 153: seed = 137; break;
        case 154: seed = 168; break;
        case 155: seed = 136; break;
        case 156: seed = 45; break;
        case 157: seed = 234; break;
        case 158: seed = 90; break;
        case 159: seed = 123; break;
        case 160: seed = 202; break;
        case 161: seed = 50; break;
        case 162: seed = 210; break;
        case 163: seed = 111; break;
        case 164: seed = 153; break;
        case 165: seed = 229; break;
        case 166: seed = 247; break;
        case 167: seed = 194; break;
        case 168: seed = 85; break;
        case 169: seed = 179; break;
        case 170: seed = 19; break;
        case 171: seed = 185; break;
        case 172: seed = 139; break;
        case 173: seed = 41; break;
        case 174: seed = 9; break;
        case 175: seed = 188; break;
        case 176: seed = 201; break;
        case 177: seed = 148; break;
        case 178: seed = 122; break;
        case 179: seed = 156; break;
        case 180: seed = 94; break;
        case 181: seed = 16; break;
        case 182: seed = 74; break;
        case 183: seed = 78; break;
        case 184: seed = 69; break;
        case 185: seed = 121; break;
        case 186: seed = 212; break;
        case 187: seed = 232; break;
        case 188: seed = 30; break;
        case 189: seed = 55; break;
        case 190: seed = 147; break;
        case 191: seed = 133; break;
        case 192: seed = 119; break;
        case 193: seed = 27; break;
        case 194: seed = 120; break;
        case 195: seed = 172; break;
        case 196: seed = 6; break;
        case 197: seed = 158; break;
        case 198: seed = 253; break;
        case 199: seed = 24; break;
        case 200: seed = 25; break;
        case 201: seed = 82; break;
        case 202: seed = 0; break;
        case 203: seed = 140; break;
        case 204: seed = 49; break;
        case 205: seed = 33; break;
        case 206: seed = 42; break;
        case 207: seed = 226; break;
        case 208: seed = 95; break;
        case 209: seed = 230; break;
        case 210: seed = 166; break;
        case 211: seed = 93; break;
        case 212: seed = 34; break;
        case 213: seed = 218; break;
        case 214: seed = 173; break;
        case 215: seed = 186; break;
        case 216: seed = 255; break;
        case 217: seed = 145; break;
        case 218: seed = 180; break;
        case 219: seed = 2; break;
        case 220: seed = 184; break;
        case 221: seed = 62; break;
        case 222: seed = 116; break;
        case 223: seed = 215; break;
        case 224: seed = 138; break;
        case 225: seed = 68; break;
        case 226: seed = 198; break;
        case 227: seed = 175; break;
        case 228: seed = 211; break;
        case 229: seed = 54; break;
        case 230: seed = 135; break;
        case 231: seed = 99; break;
        case 232: seed = 141; break;
        case 233: seed = 47; break;
        case 234: seed = 150; break;
        case 235: seed = 56; break;
        case 236: seed = 246; break;
        case 237: seed = 8; break;
        case 238: seed = 251; break;
        case 239: seed = 77; break;
        case 240: seed = 20; break;
        case 241: seed = 203; break;
        case 242: seed = 244; break;
        case 243: seed = 29; break;
        case 244: seed = 223; break;
        case 245: seed = 37; break;
        case 246: seed = 22; break;
        case 247: seed = 191; break;
        case 248: seed = 98; break;
        case 249: seed = 48; break;
        case 250: seed = 96; break;
        case 251: seed = 105; break;
        case 252: seed = 3; break;
        case 253: seed = 126; break;
        case 254: seed = 216; break;
        default: seed = 46; break;
      }

      int keyLo = (key2 & 0xFF) - seed;
      if (keyLo < 0) {
        keyLo += 256;
      }
      int keyHi = ((key2 & 0xFFFF) >>> 8) - seed;
      if (keyHi < 0) {
        keyHi += 256;
      }
      // even positions use the low key, odd positions the high key; each key rolls on with the decoded char
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyLo);
          keyLo = ((keyLo >>> 3 | keyLo << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ keyHi);
          keyHi = ((keyHi >>> 3 | keyHi << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedTable[idx] = new String(chars).intern();
    }
    return decodedTable[idx];
  }

  // Runs a reflectively resolved method and rethrows what the method itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
