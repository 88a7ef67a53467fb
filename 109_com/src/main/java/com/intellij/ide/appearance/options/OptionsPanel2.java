package com.intellij.ide.appearance.options;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.trace.ActionButton;
import com.intellij.ide.about.NodeResult;
import com.intellij.ide.appearance.settings.model.OptionItem;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a set of item check boxes.
 * <p/>
 * <b>Note:</b> the state of a check box is passed on as soon as it is toggled.
 */
class OptionsPanel2 extends JBPanel<OptionsPanel2> {

  @NotNull   private final AtomicBoolean        expanded = new AtomicBoolean(false);
  @Nullable  private       ActionButton      toggleLabel;
  @Nullable  private       JEditorPane    descriptionPane;
  final SettingsDialogPanel owner;
  private static final String[] encodedStrings;
  private static final String[] stringCache;

  // Unpacks the encoded string table.
  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '=';
    int position = -1;
    int key = 82;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 99; break;
          case 1: mask = 103; break;
          case 2: mask = 4; break;
          case 3: mask = 124; break;
          case 4: mask = 32; break;
          case 5: mask = 5; break;
          default: mask = 30; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      position = -1;
      key = 68;
      lastBlock = true;
    }
    encodedStrings = strings;
    stringCache = new String[7];
  }

  OptionsPanel2(@NotNull long key, @NotNull SettingsDialogPanel owner, NodeResult node) {
    super(new GridBagLayout());
    long installKey = key ^ 0x575be87b1f73L;
    long listenerKey = key ^ 0x6c9dd56e6a8dL;
    if (node == null) {
      throwFormattedError(0);
    }
    this.owner = owner;
    try {
      invoke(ReflectionHelper.method(1648196092106937402L, key), null, ReflectionHelper.args(installKey, this));
      Object[] listenerArgs = ReflectionHelper.args(listenerKey,
              ReflectionHelper.field(1666520528767287733L, key).get(null),
              ReflectionHelper.field(1667308541297572904L, key).get(null),
              (Consumer<Pair>) pair -> refresh(node, pair));
      invoke(ReflectionHelper.method(1647499018395801272L, key), node, listenerArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildItems(@NotNull long key, @NotNull NodeResult node, List list, boolean showTitle) {
    try {
      long titlePanelKey = key ^ 0x3362f22c2f59L;
      long componentKey = key ^ 0x1e6eba7eba23L;
      long checkBoxKey = key ^ 0x35463379c0a3L;
      long stateKey = key ^ 0x568cba7be9c5L;
      long messageKey = key ^ 0x38cec212ea6aL;
      long paneKey = key ^ 0x154f3d6ff347L;
      // The pane factory takes its key split into two ints.
      int paneKeyHigh = (int) (paneKey >>> 32);
      int paneKeyLow = (int) (paneKey << 32 >>> 32);
      long arrowKey = key ^ 0x295e3da96ea9L;
      if (node == null) {
        invoke(ReflectionHelper.method(2646507636736716693L, key), null, ReflectionHelper.args(1));
      }

      GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      if (showTitle) {
        Object target = ReflectionHelper.field(2646599038337908521L, key).get(this);
        JPanel titlePanel = (JPanel) invoke(ReflectionHelper.method(2646948448715803081L, key), target, ReflectionHelper.args(titlePanelKey));
        add(titlePanel, constraints.nextLine().insetBottom(20));
      }

      if ((Boolean) invoke(ReflectionHelper.method(2761662056787930775L, key), list, ReflectionHelper.noArgs())) {
        Object target = ReflectionHelper.field(2646599038337908521L, key).get(this);
        Object source = ReflectionHelper.field(2646599038337908521L, key).get(this);
        invoke(ReflectionHelper.method(2650920319154420786L, key), target,
                ReflectionHelper.args(componentKey, ReflectionHelper.field(2646491441929769213L, key).get(source)));
        return;
      }

      for (int row = 0; row < (Integer) invoke(ReflectionHelper.method(2781319763476789351L, key), list, ReflectionHelper.noArgs()); row++) {
        final OptionItem item = (OptionItem) invoke(ReflectionHelper.method(2781713867488906772L, key), list, ReflectionHelper.args(row));
        Object checkBoxText = invoke(ReflectionHelper.method(2646707183275743021L, key), item, ReflectionHelper.noArgs());
        JCheckBox checkBox = (JCheckBox) invoke(ReflectionHelper.method(2674324226782862423L, key), null, ReflectionHelper.args(checkBoxText, checkBoxKey));
        Object itemId = invoke(ReflectionHelper.method(2659454502779095602L, key), item, ReflectionHelper.noArgs());
        checkBox.setSelected((Boolean) invoke(ReflectionHelper.method(2646849403996932022L, key), node, ReflectionHelper.args(itemId, stateKey)));
        checkBox.addActionListener(event -> onItemToggled(node, item, checkBox, event));
        GridBag bag = constraints.nextLine();

        if (row != (Integer) invoke(ReflectionHelper.method(2781319763476789351L, key), list, ReflectionHelper.noArgs()) - 1) {
          bag = bag.insetBottom(4);
        }
        add(checkBox, bag);
        if (row == 0) {
          Object target = ReflectionHelper.field(2646599038337908521L, key).get(this);
          invoke(ReflectionHelper.method(2650920319154420786L, key), target, ReflectionHelper.args(componentKey, checkBox));
        }
      }

      Object description = invoke(ReflectionHelper.method(2770292457665329810L, key), null,
              ReflectionHelper.args(messageKey, decryptString(1613864910 - (char) -5909, 1613733840 + (char) -7491, (int) key), new Object[0]));
      descriptionPane = (JEditorPane) invoke(ReflectionHelper.method(2646909810904937212L, key), null,
              ReflectionHelper.args(paneKeyHigh, description, paneKeyLow, JBUI.Fonts.label()));
      descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
      descriptionPane.setVisible(false);
      Object state = ReflectionHelper.field(2646282245905354303L, key).get(this);
      invoke(ReflectionHelper.method(2768292942515961254L, key), state, ReflectionHelper.args(false));

      Object toggleText = invoke(ReflectionHelper.method(2770292457665329810L, key), null,
              ReflectionHelper.args(messageKey, decryptString(1613864910 - (char) -5908, -1613864910 - -(char) -17031, (int) key), new Object[0]));
      JEditorPane togglePane = (JEditorPane) invoke(ReflectionHelper.method(2646909810904937212L, key), null,
              ReflectionHelper.args(paneKeyHigh, toggleText, paneKeyLow, JBUI.Fonts.label()));
      togglePane.addHyperlinkListener(new PanelHyperlinkListener(this));
      togglePane.setFont(JBUI.Fonts.smallFont());
      toggleLabel = (ActionButton) invoke(ReflectionHelper.method(2646758177369357171L, key), null,
              ReflectionHelper.args(null, AllIcons.General.ArrowRight, (Runnable) this::onArrowClick, arrowKey));
      Box box = JBBox.createHorizontalBox();
      box.add(toggleLabel);
      box.add(togglePane);
      add(box, constraints.nextLine().insetTop(15));
      add(descriptionPane, constraints.nextLine().insetTop(10));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void onArrowClick() {
    long key = 65110279402173L;
    updateExpanded(key ^ 0x3ab37d39141aL);
  }

  private static void onItemToggled(NodeResult node, OptionItem item, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 121223982115051L;
      long stateKey = key ^ 0x609d8d30578bL;
      Object itemId = invoke(ReflectionHelper.method(7778876801381385518L, key), item, ReflectionHelper.noArgs());
      invoke(ReflectionHelper.method(7756762237801827230L, key), node, ReflectionHelper.args(itemId, stateKey, checkBox.isSelected()));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateExpanded(final long key) {
    try {
      boolean value = (Boolean) invoke(ReflectionHelper.method(2835838367279490637L, key), expanded, ReflectionHelper.noArgs());
      invoke(ReflectionHelper.method(2826788306648792310L, key), expanded, ReflectionHelper.args(!value));
      if (descriptionPane != null) {
        descriptionPane.setVisible((Boolean) invoke(ReflectionHelper.method(2835838367279490637L, key), expanded, ReflectionHelper.noArgs()));
      }
      if (toggleLabel != null) {
        toggleLabel.setIcon((Boolean) invoke(ReflectionHelper.method(2835838367279490637L, key), expanded, ReflectionHelper.noArgs())
                ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
      }
      owner.revalidate();
      owner.repaint();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void refresh(NodeResult node, Pair pair) {
    long key = 118987162461121L;
    long buildKey = key ^ 0x5a8c44420436L;
    List items = (List) pair.first;
    Boolean showTitle = (Boolean) pair.second;
    removeAll();
    buildItems(buildKey, node, items, Boolean.TRUE.equals(showTitle));
    owner.revalidate();
    owner.repaint();
  }

  private static void throwFormattedError(int key) {
    long stringKey = 114649638710326L;
    String format = decryptString(218231550 + (char) -13790, -218231550 + -(char) -3811, (int) stringKey);
    Object[] params = new Object[3];
    params[0] = decryptString(218231550 + (char) -13789, -218231550 + -(char) -4196, (int) stringKey);
    params[1] = decryptString(218231550 + (char) -13784, 218231550 + (char) -25272, (int) stringKey);
    switch (key) {
      case 1:
        params[2] = decryptString(218231550 + (char) -13786, 218362620 - (char) -709, (int) stringKey);
        break;
      default:
        params[2] = decryptString(218231550 + (char) -13783, 218231550 + (char) -12921, (int) stringKey);
        break;
    }
    throw new IllegalArgumentException(String.format(format, params));
  }

  // Calls the method and passes on what the called code throws.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes one of the encoded strings and caches the result.
  private static String decryptString(int indexPart, int keyPart, int callerKey) {
    int index = (indexPart ^ callerKey ^ 0xffff9114) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 246; break;
        case 1: seed = 249; break;
        case 2: seed = 8; break;
        case 3: seed = 32; break;
        case 4: seed = 172; break;
        case 5: seed = 150; break;
        case 6: seed = 86; break;
        case 7: seed = 92; break;
        case 8: seed = 137; break;
        case 9: seed = 173; break;
        case 10: seed = 1; break;
        case 11: seed = 70; break;
        case 12: seed = 144; break;
        case 13: seed = 239; break;
        case 14: seed = 84; break;
        case 15: seed = 62; break;
        case 16: seed = 133; break;
        case 17: seed = 74; break;
        case 18: seed = 241; break;
        case 19: seed = 69; break;
        case 20: seed = 195; break;
        case 21: seed = 75; break;
        case 22: seed = 64; break;
        case 23: seed = 76; break;
        case 24: seed = 196; break;
        case 25: seed = 219; break;
        case 26: seed = 13; break;
        case 27: seed = 131; break;
        case 28: seed = 126; break;
        case 29: seed = 29; break;
        case 30: seed = 121; break;
        case 31: seed = 170; break;
        case 32: seed = 161; break;
        case 33: seed = 48; break;
        case 34: seed = 238; break;
        case 35: seed = 185; break;
        case 36: seed = 7; break;
        case 37: seed = 213; break;
        case 38: seed = 201; break;
        case 39: seed = 65; break;
        case 40: seed = 14; break;
        case 41: seed = 141; break;
        case 42: seed = 218; break;
        case 43: seed = 102; break;
        case 44: seed = 124; break;
        case 45: seed = 18; break;
        case 46: seed = 47; break;
        case 47: seed = 217; break;
        case 48: seed = 71; break;
        case 49: seed = 212; break;
        case 50: seed = 207; break;
        case 51: seed = 72; break;
        case 52: seed = 115; break;
        case 53: seed = 105; break;
        case 54: seed = 41; break;
        case 55: seed = 198; break;
        case 56: seed = 248; break;
        case 57: seed = 168; break;
        case 58: seed = 253; break;
        case 59: seed = 0; break;
        case 60: seed = 169; break;
        case 61: seed = 220; break;
        case 62: seed = 104; break;
        case 63: seed = 149; break;
        case 64: seed = 178; break;
        case 65: seed = 79; break;
        case 66: seed = 31; break;
        case 67: seed = 57; break;
        case 68: seed = 39; break;
        case 69: seed = 203; break;
        case 70: seed = 23; break;
        case 71: seed = 22; break;
        case 72: seed = 251; break;
        case 73: seed = 234; break;
        case 74: seed = 166; break;
        case 75: seed = 116; break;
        case 76: seed = 200; break;
        case 77: seed = 232; break;
        case 78: seed = 38; break;
        case 79: seed = 216; break;
        case 80: seed = 26; break;
        case 81: seed = 98; break;
        case 82: seed = 122; break;
        case 83: seed = 94; break;
        case 84: seed = 129; break;
        case 85: seed = 5; break;
        case 86: seed = 77; break;
        case 87: seed = 4; break;
        case 88: seed = 189; break;
        case 89: seed = 153; break;
        case 90: seed = 202; break;
        case 91: seed = 176; break;
        case 92: seed = 44; break;
        case 93: seed = 125; break;
        case 94: seed = 59; break;
        case 95: seed = 215; break;
        case 96: seed = 243; break;
        case 97: seed = 181; break;
        case 98: seed = 101; break;
        case 99: seed = 130; break;
        case 100: seed = 191; break;
        case 101: seed = 229; break;
        case 102: seed = 27; break;
        case 103: seed = 45; break;
        case 104: seed = 87; break;
        case 105: seed = 222; break;
        case 106: seed = 6; break;
        case 107: seed = 165; break;
        case 108: seed = 3; break;
        case 109: seed = 187; break;
        case 110: seed = 43; break;
        case 111: seed = 108; break;
        case 112: seed = 214; break;
        case 113: seed = 226; break;
        case 114: seed = 247; break;
        case 115: seed = 139; break;
        case 116: seed = 28; break;
        case 117: seed = 211; break;
        case 118: seed = 52; break;
        case 119: seed = 231; break;
        case 120: seed = 154; break;
        case 121: seed = 2; break;
        case 122: seed = 244; break;
        case 123: seed = 240; break;
        case 124: seed = 33; break;
        case 125: seed = 106; break;
        case 126: seed = 63; break;
        case 127: seed = 225; break;
        case 128: seed = 148; break;
        case 129: seed = 197; break;
        case 130: seed = 167; break;
        case 131: seed = 242; break;
        case 132: seed = 9; break;
        case 133: seed = 228; break;
        case 134: seed = 252; break;
        case 135: seed = 186; break;
        case 136: seed = 128; break;
        case 137: seed = 145; break;
        case 138: seed = 60; break;
        case 139: seed = 66; break;
        case 140: seed = 40; break;
        case 141: seed = 190; break;
        case 142: seed = 35; break;
        case 143: seed = 175; break;
        case 144: seed = 206; break;
        case 145: seed = 42; break;
        case 146: seed = 159; break;
        case 147: seed = 227; break;
        case 148: seed = 136; break;
        case 149: seed = 236; break;
        case 150: seed = 119; break;
        case 151: seed = 83; break;
        case 152: seed = 184; break;
        case 153: seed = 188; break;
        case 154: seed = 103; break;
        case 155: seed = 204; break;
        case 156: seed = 162; break;
        case 157: seed = 163; break;
        case 158: seed = 99; break;
        case 159: seed = 209; break;
        case 160: seed = 109; break;
        case 161: seed = 93; break;
        case 162: seed = 254; break;
        case 163: seed = 134; break;
        case 164: seed = 113; break;
        case 165: seed = 245; break;
        case 166: seed = 255; break;
        case 167: seed = 205; break;
        case 168: seed = 85; break;
        case 169: seed = 140; break;
        case 170: seed = 34; break;
        case 171: seed = 100; break;
        case 172: seed = 17; break;
        case 173: seed = 155; break;
        case 174: seed = 177; break;
        case 175: seed = 67; break;
        case 176: seed = 233; break;
        case 177: seed = 208; break;
        case 178: seed = 160; break;
        case 179: seed = 80; break;
        case 180: seed = 16; break;
        case 181: seed = 183; break;
        case 182: seed = 19; break;
        case 183: seed = 179; break;
        case 184: seed = 120; break;
        case 185: seed = 164; break;
        case 186: seed = 230; break;
        case 187: seed = 132; break;
        case 188: seed = 82; break;
        case 189: seed = 89; break;
        case 190: seed = 147; break;
        case 191: seed = 24; break;
        case 192: seed = 223; break;
        case 193: seed = 224; break;
        case 194: seed = 199; break;
        case 195: seed = 78; break;
        case 196: seed = 10; break;
        case 197: seed = 142; break;
        case 198: seed = 30; break;
        case 199: seed = 55; break;
        case 200: seed = 123; break;
        case 201: seed = 81; break;
        case 202: seed = 135; break;
        case 203: seed = 50; break;
        case 204: seed = 151; break;
        case 205: seed = 37; break;
        case 206: seed = 193; break;
        case 207: seed = 182; break;
        case 208: seed = 143; break;
        case 209: seed = 58; break;
        case 210: seed = 250; break;
        case 211: seed = 110; break;
        case 212: seed = 112; break;
        case 213: seed = 138; break;
        case 214: seed = 36; break;
        case 215: seed = 118; break;
        case 216: seed = 180; break;
        case 217: seed = 158; break;
        case 218: seed = 20; break;
        case 219: seed = 51; break;
        case 220: seed = 152; break;
        case 221: seed = 157; break;
        case 222: seed = 107; break;
        case 223: seed = 88; break;
        case 224: seed = 156; break;
        case 225: seed = 49; break;
        case 226: seed = 210; break;
        case 227: seed = 61; break;
        case 228: seed = 53; break;
        case 229: seed = 111; break;
        case 230: seed = 56; break;
        case 231: seed = 146; break;
        case 232: seed = 235; break;
        case 233: seed = 114; break;
        case 234: seed = 54; break;
        case 235: seed = 25; break;
        case 236: seed = 12; break;
        case 237: seed = 171; break;
        case 238: seed = 11; break;
        case 239: seed = 90; break;
        case 240: seed = 73; break;
        case 241: seed = 91; break;
        case 242: seed = 194; break;
        case 243: seed = 15; break;
        case 244: seed = 117; break;
        case 245: seed = 68; break;
        case 246: seed = 237; break;
        case 247: seed = 127; break;
        case 248: seed = 95; break;
        case 249: seed = 21; break;
        case 250: seed = 46; break;
        case 251: seed = 192; break;
        case 252: seed = 97; break;
        case 253: seed = 174; break;
        case 254: seed = 96; break;
        default: seed = 221; break;
      }
      int mixedKey = keyPart ^ callerKey;
      int evenKey = (mixedKey & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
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
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
