package com.intellij.ide.sharing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.errors.ExpandableLabel;
import com.intellij.ide.about.MenuEntry;
import com.intellij.ide.about.OptionItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.GridBagConstraints;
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

class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {
  // the instance fields are read and written reflectively through encoded ids
  @NotNull private final AtomicBoolean expanded = new AtomicBoolean(false);
  @Nullable private ExpandableLabel expandLabel;
  @Nullable private JEditorPane detailsPane;

  final ParticipantPanel participantPanel;

  private static final String[] stringTable;
  private static final String[] decodedCache;

  static {
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '=';
    int position = -1;
    int key = 6;
    boolean lastTable = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int i = 0;
      // every character is masked with the table key and a seven-step pattern
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 4;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 64;
            break;
          case 5:
            mask = 57;
            break;
          default:
            mask = 19;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0006';
      position = -1;
      key = 21;
      lastTable = true;
    }
    stringTable = strings;
    decodedCache = new String[7];
  }

  ExpandableOptionsPanel(@NotNull char keyHigh, @NotNull ParticipantPanel participantPanel, int keyMiddle, int keyLow, @NotNull final MenuEntry entry) {
    super(new GridBagLayout());

    this.participantPanel = participantPanel;
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long setupKey = key ^ 0x6bbceaaf641eL;
      long listenerKey = key ^ 0x6074e0401d6dL;
      invoke(CodeWithMeReflection.findMethod(-1523745701140342269L, key), null,
             CodeWithMeReflection.args((char) (int) (setupKey >>> 48), (int) (setupKey << 16 >>> 32), this,
                                       (int) (setupKey << 48 >>> 48)));
      Object[] listenerArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(-1489400229562368345L, key).get(null),
                                                        CodeWithMeReflection.findField(-1489154388818531393L, key).get(null),
                                                        listenerKey,
                                                        (Consumer<Pair>) pair -> onModelChanged(entry, pair));
      invoke(CodeWithMeReflection.findMethod(-1523186713199061265L, key), entry, listenerArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildOptions(@NotNull final MenuEntry entry, List list, long key, final boolean isExpanded) {
    try {
      long headerKey = key ^ 0x1a6de0c85c2cL;
      long registerKey = key ^ 0x64bfa05ee26dL;
      long checkBoxKey = key ^ 0x13c6bbca404L;
      long enabledKey = key ^ 0x5c0568594630L;
      long messageKey = key ^ 0x642c8416a474L;
      long paneKey = key ^ 0x64926528d08cL;
      int paneKeyHigh = (int) (paneKey >>> 48);
      int paneKeyMiddle = (int) (paneKey << 16 >>> 32);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long labelKey = key ^ 0x72051266efb7L;
      int labelKeyHigh = (int) (labelKey >>> 48);
      int labelKeyMiddle = (int) (labelKey << 16 >>> 32);
      int labelKeyLow = (int) (labelKey << 48 >>> 48);
      int flag = ControlFlags.getPrimary();

      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      boolean noOptions = isExpanded;
      if (key > 0L && flag != 0) {
        if (isExpanded) {
          Object outer = CodeWithMeReflection.findField(2856584299006085936L, key).get(this);
          JPanel header = (JPanel) invoke(CodeWithMeReflection.findMethod(2856952937423383954L, key), outer,
                                          CodeWithMeReflection.args(headerKey));
          add(header, bag.nextLine().insetBottom(20));
        }
        noOptions = (Boolean) invoke(CodeWithMeReflection.findMethod(2721349870180339517L, key), list,
                                     CodeWithMeReflection.noArgs());
      }

      int index;
      if (flag != 0) {
        if (noOptions) {
          Object outer = CodeWithMeReflection.findField(2856584299006085936L, key).get(this);
          invoke(CodeWithMeReflection.findMethod(2853493427991321805L, key), outer,
                 CodeWithMeReflection.args(registerKey, CodeWithMeReflection.findField(2856476203853294626L, key).get(outer)));
          return;
        }
        index = 0;
      }
      else {
        index = noOptions ? 1 : 0;
      }

      int messageIndex;
      rows:
      while (true) {
        int size = (Integer) invoke(CodeWithMeReflection.findMethod(2736627775800323109L, key), list,
                                    CodeWithMeReflection.noArgs());
        Object item = null;
        boolean atEnd;
        if (index < size) {
          item = invoke(CodeWithMeReflection.findMethod(2737099722937095214L, key), list, CodeWithMeReflection.args(index));
          atEnd = false;
        }
        else {
          atEnd = true;
        }
        while (true) {
          if (!atEnd) {
            OptionItem option = (OptionItem) item;
            Object name = invoke(CodeWithMeReflection.findMethod(2856678628740343965L, key), option,
                                 CodeWithMeReflection.noArgs());
            final JCheckBox checkBox = (JCheckBox) invoke(CodeWithMeReflection.findMethod(2755761715957079432L, key), null,
                                                          CodeWithMeReflection.args(checkBoxKey, name));
            Object optionId = invoke(CodeWithMeReflection.findMethod(2848933874650978016L, key), option,
                                     CodeWithMeReflection.noArgs());
            boolean enabled = (Boolean) invoke(CodeWithMeReflection.findMethod(2856807631080189998L, key), entry,
                                               CodeWithMeReflection.args(optionId, enabledKey));
            checkBox.setSelected(enabled);
            checkBox.addActionListener(e -> onOptionToggled(entry, option, checkBox, e));
            GridBag bag1 = bag.nextLine();
            if (key < 0L) {
              messageIndex = flag;
              break rows;
            }
            if (flag == 0) {
              messageIndex = -219804390 - -(char) -22974;
              break rows;
            }
            if (key > 0L) {
              int count = (Integer) invoke(CodeWithMeReflection.findMethod(2736627775800323109L, key), list,
                                           CodeWithMeReflection.noArgs());
              if (index != count - 1) bag1 = bag1.insetBottom(4);
              add(checkBox, bag1);
            }
            if (index == 0) {
              Object outer = CodeWithMeReflection.findField(2856584299006085936L, key).get(this);
              invoke(CodeWithMeReflection.findMethod(2853493427991321805L, key), outer,
                     CodeWithMeReflection.args(registerKey, checkBox));
            }
            index++;
            continue rows;
          }
          if (key < 0L) {
            item = this;
            atEnd = false;
            continue;
          }
          Object detailsText = invoke(CodeWithMeReflection.findMethod(2736700786706914819L, key), null,
                                      CodeWithMeReflection.args(decode(-219804390 - -(char) -22973, 219804390 - (char) -28802, (int) key),
                                                                messageKey, new Object[0]));
          Object details = invoke(CodeWithMeReflection.findMethod(2856841044657738102L, key), null,
                                  CodeWithMeReflection.args(detailsText, (char) paneKeyHigh, paneKeyMiddle, JBUI.Fonts.label(), paneKeyLow));
          CodeWithMeReflection.findField(2857285168070581144L, key).set(this, details);
          ((JEditorPane) CodeWithMeReflection.findField(2857285168070581144L, key).get(this))
            .addHyperlinkListener(new BrowserHyperlinkListener());
          ((JEditorPane) CodeWithMeReflection.findField(2857285168070581144L, key).get(this)).setVisible(false);
          Object expandedState = CodeWithMeReflection.findField(2857354972466862773L, key).get(this);
          invoke(CodeWithMeReflection.findMethod(2670842670134569926L, key), expandedState, CodeWithMeReflection.args(false));
          messageIndex = -219804390 - -(char) -22974;
          break rows;
        }
      }

      Object linkText = invoke(CodeWithMeReflection.findMethod(2736700786706914819L, key), null,
                               CodeWithMeReflection.args(decode(messageIndex, -219804390 - -(char) -9105, (int) key), messageKey,
                                                         new Object[0]));
      JEditorPane details = (JEditorPane) invoke(CodeWithMeReflection.findMethod(2856841044657738102L, key), null,
                                                 CodeWithMeReflection.args(linkText, (char) paneKeyHigh, paneKeyMiddle, JBUI.Fonts.label(),
                                                                           paneKeyLow));
      details.addHyperlinkListener(new DetailsLinkListener(this));
      details.setFont(JBUI.Fonts.smallFont());
      Object label = invoke(CodeWithMeReflection.findMethod(2856703612402469444L, key), null,
                            CodeWithMeReflection.args((char) labelKeyHigh, null, labelKeyMiddle, AllIcons.General.ArrowRight,
                                                      labelKeyLow, (Runnable) this::createDetailsLink));
      CodeWithMeReflection.findField(2857453195772849570L, key).set(this, label);
      Box statusLine = JBBox.createHorizontalBox();
      statusLine.add((ExpandableLabel) CodeWithMeReflection.findField(2857453195772849570L, key).get(this));
      statusLine.add(details);
      add(statusLine, bag.nextLine().insetTop(15));
      add((JEditorPane) CodeWithMeReflection.findField(2857285168070581144L, key).get(this), bag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateExpansion(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      int flag = ControlFlags.getSecondary();

      AtomicBoolean state = (AtomicBoolean) CodeWithMeReflection.findField(2024143532538552581L, key).get(this);
      boolean value = (Boolean) invoke(CodeWithMeReflection.findMethod(2228348471463869857L, key),
                                       CodeWithMeReflection.findField(2024143532538552581L, key).get(this),
                                       CodeWithMeReflection.noArgs());
      if (flag == 0) {
        value = !value;
      }
      invoke(CodeWithMeReflection.findMethod(2206996523439067254L, key), state, CodeWithMeReflection.args(value));

      if (keyLow > 0 && flag == 0 && CodeWithMeReflection.findField(2024213397249122344L, key).get(this) != null) {
        JEditorPane pane = (JEditorPane) CodeWithMeReflection.findField(2024213397249122344L, key).get(this);
        boolean visible = (Boolean) invoke(CodeWithMeReflection.findMethod(2228348471463869857L, key),
                                           CodeWithMeReflection.findField(2024143532538552581L, key).get(this),
                                           CodeWithMeReflection.noArgs());
        pane.setVisible(visible);
      }
      if (flag == 0) {
        if (CodeWithMeReflection.findField(2024324525223597586L, key).get(this) != null) {
          ExpandableLabel label = (ExpandableLabel) CodeWithMeReflection.findField(2024324525223597586L, key).get(this);
          boolean isOpen = (Boolean) invoke(CodeWithMeReflection.findMethod(2228348471463869857L, key),
                                            CodeWithMeReflection.findField(2024143532538552581L, key).get(this),
                                            CodeWithMeReflection.noArgs());
          Icon icon = isOpen ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
          label.setIcon(icon);
        }
        ((ParticipantPanel) CodeWithMeReflection.findField(2023469371153674368L, key).get(this)).revalidate();
      }
      ((ParticipantPanel) CodeWithMeReflection.findField(2023469371153674368L, key).get(this)).repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void createDetailsLink() {
    try {
      long key = 6587674536636L;
      long toggleKey = key ^ 0x50bd39513595L;
      invoke(CodeWithMeReflection.findMethod(2991352126735703175L, key), this,
             CodeWithMeReflection.args((char) (int) (toggleKey >>> 48), (int) (toggleKey << 16 >>> 32), (int) (toggleKey << 48 >>> 48)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void onOptionToggled(final MenuEntry entry, final OptionItem option, final JCheckBox checkBox, final ActionEvent e) {
    try {
      long key = 98740796861884L;
      long toggleKey = key ^ 0x2a761e8f0c18L;
      Object optionId = invoke(CodeWithMeReflection.findMethod(3363080795053891525L, key), option, CodeWithMeReflection.noArgs());
      invoke(CodeWithMeReflection.findMethod(3351391660005818561L, key), entry,
             CodeWithMeReflection.args(optionId, (char) (int) (toggleKey >>> 48), checkBox.isSelected(), (int) (toggleKey << 16 >>> 32),
                                       (int) (toggleKey << 48 >>> 48)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void onModelChanged(final MenuEntry entry, final Pair pair) {
    try {
      long key = 96523780155099L;
      long buildKey = key ^ 0x6c6dbcb9c242L;
      final List options = (List) pair.first;
      final Boolean second = (Boolean) pair.second;
      removeAll();
      invoke(CodeWithMeReflection.findMethod(-1881243118668259925L, key), this,
             CodeWithMeReflection.args(entry, options, buildKey, Boolean.TRUE.equals(second)));
      ((ParticipantPanel) CodeWithMeReflection.findField(-1880591333994886798L, key).get(this)).revalidate();
      ((ParticipantPanel) CodeWithMeReflection.findField(-1880591333994886798L, key).get(this)).repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // unwraps the exception thrown by the reflectively called member
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff97c4) & 0xffff;
    if (decodedCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 96; break;
        case 1: shift = 69; break;
        case 2: shift = 135; break;
        case 3: shift = 186; break;
        case 4: shift = 108; break;
        case 5: shift = 252; break;
        case 6: shift = 86; break;
        case 7: shift = 109; break;
        case 8: shift = 149; break;
        case 9: shift = 147; break;
        case 10: shift = 127; break;
        case 11: shift = 198; break;
        case 12: shift = 247; break;
        case 13: shift = 254; break;
        case 14: shift = 19; break;
        case 15: shift = 107; break;
        case 16: shift = 84; break;
        case 17: shift = 148; break;
        case 18: shift = 165; break;
        case 19: shift = 251; break;
        case 20: shift = 185; break;
        case 21: shift = 136; break;
        case 22: shift = 24; break;
        case 23: shift = 81; break;
        case 24: shift = 106; break;
        case 25: shift = 151; break;
        case 26: shift = 31; break;
        case 27: shift = 231; break;
        case 28: shift = 166; break;
        case 29: shift = 124; break;
        case 30: shift = 72; break;
        case 31: shift = 245; break;
        case 32: shift = 105; break;
        case 33: shift = 61; break;
        case 34: shift = 21; break;
        case 35: shift = 226; break;
        case 36: shift = 18; break;
        case 37: shift = 162; break;
        case 38: shift = 199; break;
        case 39: shift = 125; break;
        case 40: shift = 128; break;
        case 41: shift = 172; break;
        case 42: shift = 208; break;
        case 43: shift = 221; break;
        case 44: shift = 243; break;
        case 45: shift = 246; break;
        case 46: shift = 65; break;
        case 47: shift = 195; break;
        case 48: shift = 56; break;
        case 49: shift = 236; break;
        case 50: shift = 142; break;
        case 51: shift = 6; break;
        case 52: shift = 158; break;
        case 53: shift = 223; break;
        case 54: shift = 129; break;
        case 55: shift = 54; break;
        case 56: shift = 77; break;
        case 57: shift = 160; break;
        case 58: shift = 255; break;
        case 59: shift = 111; break;
        case 60: shift = 58; break;
        case 61: shift = 140; break;
        case 62: shift = 152; break;
        case 63: shift = 183; break;
        case 64: shift = 250; break;
        case 65: shift = 182; break;
        case 66: shift = 222; break;
        case 67: shift = 115; break;
        case 68: shift = 91; break;
        case 69: shift = 79; break;
        case 70: shift = 28; break;
        case 71: shift = 50; break;
        case 72: shift = 209; break;
        case 73: shift = 130; break;
        case 74: shift = 138; break;
        case 75: shift = 179; break;
        case 76: shift = 141; break;
        case 77: shift = 59; break;
        case 78: shift = 234; break;
        case 79: shift = 39; break;
        case 80: shift = 49; break;
        case 81: shift = 214; break;
        case 82: shift = 66; break;
        case 83: shift = 74; break;
        case 84: shift = 87; break;
        case 85: shift = 224; break;
        case 86: shift = 216; break;
        case 87: shift = 193; break;
        case 88: shift = 137; break;
        case 89: shift = 80; break;
        case 90: shift = 9; break;
        case 91: shift = 94; break;
        case 92: shift = 230; break;
        case 93: shift = 42; break;
        case 94: shift = 253; break;
        case 95: shift = 219; break;
        case 96: shift = 170; break;
        case 97: shift = 90; break;
        case 98: shift = 188; break;
        case 99: shift = 47; break;
        case 100: shift = 0; break;
        case 101: shift = 190; break;
        case 102: shift = 113; break;
        case 103: shift = 132; break;
        case 104: shift = 93; break;
        case 105: shift = 201; break;
        case 106: shift = 1; break;
        case 107: shift = 33; break;
        case 108: shift = 150; break;
        case 109: shift = 38; break;
        case 110: shift = 213; break;
        case 111: shift = 122; break;
        case 112: shift = 227; break;
        case 113: shift = 241; break;
        case 114: shift = 215; break;
        case 115: shift = 89; break;
        case 116: shift = 211; break;
        case 117: shift = 145; break;
        case 118: shift = 238; break;
        case 119: shift = 22; break;
        case 120: shift = 41; break;
        case 121: shift = 3; break;
        case 122: shift = 103; break;
        case 123: shift = 14; break;
        case 124: shift = 181; break;
        case 125: shift = 192; break;
        case 126: shift = 203; break;
        case 127: shift = 70; break;
        case 128: shift = 202; break;
        case 129: shift = 131; break;
        case 130: shift = 139; break;
        case 131: shift = 217; break;
        case 132: shift = 44; break;
        case 133: shift = 16; break;
        case 134: shift = 110; break;
        case 135: shift = 218; break;
        case 136: shift = 200; break;
        case 137: shift = 153; break;
        case 138: shift = 116; break;
        case 139: shift = 68; break;
        case 140: shift = 240; break;
        case 141: shift = 62; break;
        case 142: shift = 76; break;
        case 143: shift = 32; break;
        case 144: shift = 82; break;
        case 145: shift = 64; break;
        case 146: shift = 121; break;
        case 147: shift = 55; break;
        case 148: shift = 34; break;
        case 149: shift = 163; break;
        case 150: shift = 171; break;
        case 151: shift = 63; break;
        case 152: shift = 210; break;
        case 153: shift = 159; break;
        case 154: shift = 205; break;
        case 155: shift = 8; break;
        case 156: shift = 112; break;
        case 157: shift = 176; break;
        case 158: shift = 146; break;
        case 159: shift = 30; break;
        case 160: shift = 161; break;
        case 161: shift = 52; break;
        case 162: shift = 248; break;
        case 163: shift = 29; break;
        case 164: shift = 244; break;
        case 165: shift = 51; break;
        case 166: shift = 85; break;
        case 167: shift = 229; break;
        case 168: shift = 123; break;
        case 169: shift = 175; break;
        case 170: shift = 119; break;
        case 171: shift = 114; break;
        case 172: shift = 46; break;
        case 173: shift = 97; break;
        case 174: shift = 169; break;
        case 175: shift = 174; break;
        case 176: shift = 99; break;
        case 177: shift = 189; break;
        case 178: shift = 207; break;
        case 179: shift = 2; break;
        case 180: shift = 78; break;
        case 181: shift = 43; break;
        case 182: shift = 75; break;
        case 183: shift = 167; break;
        case 184: shift = 57; break;
        case 185: shift = 60; break;
        case 186: shift = 197; break;
        case 187: shift = 25; break;
        case 188: shift = 7; break;
        case 189: shift = 92; break;
        case 190: shift = 168; break;
        case 191: shift = 95; break;
        case 192: shift = 191; break;
        case 193: shift = 144; break;
        case 194: shift = 100; break;
        case 195: shift = 20; break;
        case 196: shift = 120; break;
        case 197: shift = 232; break;
        case 198: shift = 187; break;
        case 199: shift = 184; break;
        case 200: shift = 204; break;
        case 201: shift = 4; break;
        case 202: shift = 237; break;
        case 203: shift = 35; break;
        case 204: shift = 239; break;
        case 205: shift = 53; break;
        case 206: shift = 180; break;
        case 207: shift = 173; break;
        case 208: shift = 48; break;
        case 209: shift = 10; break;
        case 210: shift = 11; break;
        case 211: shift = 104; break;
        case 212: shift = 177; break;
        case 213: shift = 17; break;
        case 214: shift = 5; break;
        case 215: shift = 27; break;
        case 216: shift = 73; break;
        case 217: shift = 98; break;
        case 218: shift = 13; break;
        case 219: shift = 242; break;
        case 220: shift = 220; break;
        case 221: shift = 83; break;
        case 222: shift = 126; break;
        case 223: shift = 23; break;
        case 224: shift = 101; break;
        case 225: shift = 249; break;
        case 226: shift = 212; break;
        case 227: shift = 88; break;
        case 228: shift = 15; break;
        case 229: shift = 196; break;
        case 230: shift = 154; break;
        case 231: shift = 67; break;
        case 232: shift = 178; break;
        case 233: shift = 228; break;
        case 234: shift = 225; break;
        case 235: shift = 156; break;
        case 236: shift = 26; break;
        case 237: shift = 157; break;
        case 238: shift = 12; break;
        case 239: shift = 233; break;
        case 240: shift = 194; break;
        case 241: shift = 117; break;
        case 242: shift = 134; break;
        case 243: shift = 45; break;
        case 244: shift = 235; break;
        case 245: shift = 118; break;
        case 246: shift = 102; break;
        case 247: shift = 143; break;
        case 248: shift = 133; break;
        case 249: shift = 164; break;
        case 250: shift = 71; break;
        case 251: shift = 37; break;
        case 252: shift = 36; break;
        case 253: shift = 155; break;
        case 254: shift = 40; break;
        default: shift = 206; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) evenMask += 256;
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) oddMask += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  // lets a checked throwable pass through methods that do not declare it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
