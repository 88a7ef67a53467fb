package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.connection.ActionLinkLabelBase;
import com.intellij.ide.license.common.links.LinkItem;
import com.intellij.ide.links.PanelModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.j;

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

class ConsentOptionsPanel extends JBPanel<ConsentOptionsPanel> {
  @NotNull
  private final AtomicBoolean expanded = new AtomicBoolean(false);
  @Nullable
  private ActionLinkLabelBase expandLink;
  @Nullable
  private JEditorPane detailsPane;
  final HelpPanel helpPanel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from its packed chunks
  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '=';
    int offset = -1;
    int key = 39;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 48;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 93;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 101;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      offset = -1;
      key = 6;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[7];
  }

  ConsentOptionsPanel(@NotNull HelpPanel helpPanel, long projectSalt, PanelModel panelModel) {
    super(
      new GridBagLayout()
    );
    this.helpPanel = helpPanel;
    try {
      long setupKey = projectSalt ^ 0x733dcfe3440L;
      long listenerKey = projectSalt ^ 0x356d0a2b151cL;
      // Members of other classes are resolved reflectively by key
      Object[] setupArgs = j.a(setupKey, this);
      Method setupMethod = j.d(5070164952011250015L, projectSalt);
      try {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = j.a(j.c(5174914003943545541L, projectSalt).get(null),
                                  listenerKey,
                                  j.c(5178878002344990192L, projectSalt).get(null),
                                  (Consumer<Pair<List<LinkItem>, Boolean>>)pair -> rebuildOptions(panelModel, pair));
      Method listenerMethod = j.d(5070757285693272307L, projectSalt);
      try {
        listenerMethod.invoke(panelModel, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildOptionList(@NotNull PanelModel panelModel, List<LinkItem> options, long projectSalt, boolean defaultPortal) {
    try {
      long headerKey = projectSalt ^ 0x64b05a2ec9cbL;
      long focusKey = projectSalt ^ 0x2101070aebcdL;
      long checkBoxKey = projectSalt ^ 0x6fd6a12ca748L;
      int checkBoxKeyHigh = (int)(checkBoxKey >>> 32);
      int checkBoxKeyByte = (int)(checkBoxKey << 32 >>> 56);
      int checkBoxKeyLow = (int)(checkBoxKey << 40 >>> 40);
      long selectionKey = projectSalt ^ 0x4279c237e317L;
      long messageKey = projectSalt ^ 0x1581ba03c05dL;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyByte = (int)(messageKey << 32 >>> 56);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long paneKey = projectSalt ^ 0x46d2855bc160L;
      long linkKey = projectSalt ^ 0x3369f3922d7aL;

      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1d).setDefaultFill(GridBagConstraints.HORIZONTAL);
      if (defaultPortal) {
        Object[] headerArgs = j.a(headerKey);
        Method headerMethod = j.d(-3563095735205067935L, projectSalt);
        JPanel header;
        try {
          header = (JPanel)headerMethod.invoke(this.helpPanel, headerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        add(
          header,
          gb.nextLine().insetBottom(20)
        );
      }
      if (options.isEmpty()) {
        Object[] focusArgs = j.a(j.c(-3563127544538795191L, projectSalt).get(this.helpPanel), focusKey);
        Method focusMethod = j.d(-3517048798237876921L, projectSalt);
        try {
          focusMethod.invoke(this.helpPanel, focusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      for (int idx = 0; idx < options.size(); idx++) {
        LinkItem item = options.get(idx);
        Object[] labelArgs = j.d();
        Method labelMethod = j.d(-3563351376490908300L, projectSalt);
        Object label;
        try {
          label = labelMethod.invoke(item, labelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkBoxArgs = j.a(label, checkBoxKeyHigh, (byte)checkBoxKeyByte, checkBoxKeyLow);
        Method checkBoxMethod = j.d(-3501211328042322174L, projectSalt);
        JCheckBox cb;
        try {
          cb = (JCheckBox)checkBoxMethod.invoke(null, checkBoxArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] idArgs = j.d();
        Method idMethod = j.d(-3541476825983888827L, projectSalt);
        Object itemId;
        try {
          itemId = idMethod.invoke(item, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] selectedArgs = j.a(itemId, selectionKey);
        Method selectedMethod = j.d(-3562659167300785104L, projectSalt);
        boolean selected;
        try {
          selected = (Boolean)selectedMethod.invoke(panelModel, selectedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cb.setSelected(selected);
        cb.addActionListener(
          event -> onOptionToggled(panelModel, item, cb, event)
        );
        GridBag constraints = gb.nextLine();
        if (idx != options.size() - 1) {
          constraints = constraints.insetBottom(4);
        }
        add(cb, constraints);
        if (idx == 0) {
          Object[] focusArgs = j.a(cb, focusKey);
          Method focusMethod = j.d(-3517048798237876921L, projectSalt);
          try {
            focusMethod.invoke(this.helpPanel, focusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] detailsTextArgs = j.a(messageKeyHigh, (byte)messageKeyByte, messageKeyLow,
                                     decode(-2044298790 - -3950, -2044298790 - -30010, (int)projectSalt), new Object[0]);
      Method messageMethod = j.d(-3698739615014440524L, projectSalt);
      Object detailsText;
      try {
        detailsText = messageMethod.invoke(null, detailsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsPaneArgs = j.a(paneKey, detailsText, JBUI.Fonts.label());
      Method paneMethod = j.d(-3562743325310062360L, projectSalt);
      try {
        this.detailsPane = (JEditorPane)paneMethod.invoke(null, detailsPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      this.detailsPane.setVisible(false);
      this.expanded.set(false);

      Object[] linkTextArgs = j.a(messageKeyHigh, (byte)messageKeyByte, messageKeyLow,
                                  decode(-2044298790 - -3951, 2044298790 - 8973, (int)projectSalt), new Object[0]);
      Object linkText;
      try {
        linkText = messageMethod.invoke(null, linkTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textItemArgs = j.a(paneKey, linkText, JBUI.Fonts.label());
      JEditorPane textItem;
      try {
        textItem = (JEditorPane)paneMethod.invoke(null, textItemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textItem.addHyperlinkListener(new ExpandLinkListener(this));
      textItem.setFont(JBUI.Fonts.smallFont());
      Object[] expandLinkArgs = j.a(null, AllIcons.General.ArrowRight, (Runnable)this::toggleDetails, linkKey);
      Method expandLinkMethod = j.d(-3562863253912754921L, projectSalt);
      try {
        this.expandLink = (ActionLinkLabelBase)expandLinkMethod.invoke(null, expandLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Box expandableBox = JBBox.createHorizontalBox();
      expandableBox.add(this.expandLink);
      expandableBox.add(textItem);
      add(
        expandableBox,
        gb.nextLine().insetTop(15)
      );
      add(this.detailsPane, gb.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void toggleDetails() {
    boolean newValue = !this.expanded.get();
    this.expanded.set(newValue);
    if (this.detailsPane != null) {
      this.detailsPane.setVisible(this.expanded.get());
    }
    if (this.expandLink != null) {
      this.expandLink.setIcon(newValue ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
    }
    this.helpPanel.revalidate();
    this.helpPanel.repaint();
  }

  private static void onOptionToggled(PanelModel panelModel, LinkItem item, JCheckBox cb, ActionEvent e) {
    try {
      long key = 105733948234436L;
      long toggleKey = key ^ 0x5f67a58534aL;
      int toggleKeyHigh = (int)(toggleKey >>> 32);
      int toggleKeyByte = (int)(toggleKey << 32 >>> 56);
      int toggleKeyLow = (int)(toggleKey << 40 >>> 40);
      Object[] idArgs = j.d();
      Method idMethod = j.d(-2751382216860121778L, key);
      Object itemId;
      try {
        itemId = idMethod.invoke(item, idArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] toggleArgs = j.a(toggleKeyHigh, itemId, (byte)toggleKeyByte, cb.isSelected(), toggleKeyLow);
      Method toggleMethod = j.d(-2774110706969398679L, key);
      try {
        toggleMethod.invoke(panelModel, toggleArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuildOptions(PanelModel panelModel, Pair<List<LinkItem>, Boolean> listBooleanPair) {
    long optionsKey = 80925874077881L ^ 0x2c5483dc8d76L;
    List<LinkItem> input = listBooleanPair.first;
    Boolean useDefaultPanel = listBooleanPair.second;
    removeAll();
    this.buildOptionList(panelModel, input, optionsKey, Boolean.TRUE.equals(useDefaultPanel));
    this.helpPanel.revalidate();
    this.helpPanel.repaint();
  }

  // Decodes an entry of the string table once and caches it
  private static String decode(int index, int mix, int key) {
    int slot = (index ^ key ^ 0x4487) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 33; break;
        case 1: seed = 56; break;
        case 2: seed = 136; break;
        case 3: seed = 14; break;
        case 4: seed = 27; break;
        case 5: seed = 168; break;
        case 6: seed = 189; break;
        case 7: seed = 74; break;
        case 8: seed = 15; break;
        case 9: seed = 31; break;
        case 10: seed = 230; break;
        case 11: seed = 50; break;
        case 12: seed = 134; break;
        case 13: seed = 195; break;
        case 14: seed = 97; break;
        case 15: seed = 235; break;
        case 16: seed = 208; break;
        case 17: seed = 107; break;
        case 18: seed = 35; break;
        case 19: seed = 53; break;
        case 20: seed = 201; break;
        case 21: seed = 200; break;
        case 22: seed = 108; break;
        case 23: seed = 22; break;
        case 24: seed = 116; break;
        case 25: seed = 203; break;
        case 26: seed = 174; break;
        case 27: seed = 232; break;
        case 28: seed = 72; break;
        case 29: seed = 92; break;
        case 30: seed = 25; break;
        case 31: seed = 5; break;
        case 32: seed = 175; break;
        case 33: seed = 144; break;
        case 34: seed = 130; break;
        case 35: seed = 171; break;
        case 36: seed = 142; break;
        case 37: seed = 122; break;
        case 38: seed = 55; break;
        case 39: seed = 119; break;
        case 40: seed = 66; break;
        case 41: seed = 241; break;
        case 42: seed = 112; break;
        case 43: seed = 223; break;
        case 44: seed = 140; break;
        case 45: seed = 115; break;
        case 46: seed = 236; break;
        case 47: seed = 100; break;
        case 48: seed = 70; break;
        case 49: seed = 67; break;
        case 50: seed = 177; break;
        case 51: seed = 43; break;
        case 52: seed = 24; break;
        case 53: seed = 52; break;
        case 54: seed = 4; break;
        case 55: seed = 79; break;
        case 56: seed = 103; break;
        case 57: seed = 84; break;
        case 58: seed = 220; break;
        case 59: seed = 60; break;
        case 60: seed = 73; break;
        case 61: seed = 169; break;
        case 62: seed = 133; break;
        case 63: seed = 95; break;
        case 64: seed = 85; break;
        case 65: seed = 106; break;
        case 66: seed = 16; break;
        case 67: seed = 199; break;
        case 68: seed = 211; break;
        case 69: seed = 18; break;
        case 70: seed = 227; break;
        case 71: seed = 126; break;
        case 72: seed = 143; break;
        case 73: seed = 228; break;
        case 74: seed = 181; break;
        case 75: seed = 90; break;
        case 76: seed = 9; break;
        case 77: seed = 99; break;
        case 78: seed = 38; break;
        case 79: seed = 165; break;
        case 80: seed = 141; break;
        case 81: seed = 49; break;
        case 82: seed = 62; break;
        case 83: seed = 39; break;
        case 84: seed = 148; break;
        case 85: seed = 88; break;
        case 86: seed = 161; break;
        case 87: seed = 172; break;
        case 88: seed = 11; break;
        case 89: seed = 75; break;
        case 90: seed = 111; break;
        case 91: seed = 192; break;
        case 92: seed = 164; break;
        case 93: seed = 154; break;
        case 94: seed = 32; break;
        case 95: seed = 249; break;
        case 96: seed = 238; break;
        case 97: seed = 125; break;
        case 98: seed = 81; break;
        case 99: seed = 198; break;
        case 100: seed = 173; break;
        case 101: seed = 251; break;
        case 102: seed = 157; break;
        case 103: seed = 44; break;
        case 104: seed = 150; break;
        case 105: seed = 182; break;
        case 106: seed = 68; break;
        case 107: seed = 240; break;
        case 108: seed = 93; break;
        case 109: seed = 187; break;
        case 110: seed = 124; break;
        case 111: seed = 254; break;
        case 112: seed = 135; break;
        case 113: seed = 6; break;
        case 114: seed = 138; break;
        case 115: seed = 12; break;
        case 116: seed = 36; break;
        case 117: seed = 127; break;
        case 118: seed = 78; break;
        case 119: seed = 21; break;
        case 120: seed = 179; break;
        case 121: seed = 247; break;
        case 122: seed = 186; break;
        case 123: seed = 234; break;
        case 124: seed = 229; break;
        case 125: seed = 166; break;
        case 126: seed = 239; break;
        case 127: seed = 105; break;
        case 128: seed = 13; break;
        case 129: seed = 196; break;
        case 130: seed = 101; break;
        case 131: seed = 244; break;
        case 132: seed = 170; break;
        case 133: seed = 237; break;
        case 134: seed = 205; break;
        case 135: seed = 151; break;
        case 136: seed = 61; break;
        case 137: seed = 20; break;
        case 138: seed = 252; break;
        case 139: seed = 120; break;
        case 140: seed = 155; break;
        case 141: seed = 183; break;
        case 142: seed = 197; break;
        case 143: seed = 113; break;
        case 144: seed = 23; break;
        case 145: seed = 250; break;
        case 146: seed = 246; break;
        case 147: seed = 30; break;
        case 148: seed = 184; break;
        case 149: seed = 8; break;
        case 150: seed = 128; break;
        case 151: seed = 110; break;
        case 152: seed = 153; break;
        case 153: seed = 214; break;
        case 154: seed = 64; break;
        case 155: seed = 233; break;
        case 156: seed = 89; break;
        case 157: seed = 162; break;
        case 158: seed = 59; break;
        case 159: seed = 42; break;
        case 160: seed = 2; break;
        case 161: seed = 131; break;
        case 162: seed = 212; break;
        case 163: seed = 98; break;
        case 164: seed = 137; break;
        case 165: seed = 102; break;
        case 166: seed = 82; break;
        case 167: seed = 19; break;
        case 168: seed = 145; break;
        case 169: seed = 69; break;
        case 170: seed = 139; break;
        case 171: seed = 10; break;
        case 172: seed = 163; break;
        case 173: seed = 226; break;
        case 174: seed = 218; break;
        case 175: seed = 121; break;
        case 176: seed = 194; break;
        case 177: seed = 80; break;
        case 178: seed = 77; break;
        case 179: seed = 45; break;
        case 180: seed = 193; break;
        case 181: seed = 245; break;
        case 182: seed = 114; break;
        case 183: seed = 46; break;
        case 184: seed = 58; break;
        case 185: seed = 217; break;
        case 186: seed = 215; break;
        case 187: seed = 180; break;
        case 188: seed = 225; break;
        case 189: seed = 1; break;
        case 190: seed = 17; break;
        case 191: seed = 118; break;
        case 192: seed = 156; break;
        case 193: seed = 29; break;
        case 194: seed = 231; break;
        case 195: seed = 149; break;
        case 196: seed = 26; break;
        case 197: seed = 7; break;
        case 198: seed = 94; break;
        case 199: seed = 63; break;
        case 200: seed = 159; break;
        case 201: seed = 191; break;
        case 202: seed = 132; break;
        case 203: seed = 57; break;
        case 204: seed = 176; break;
        case 205: seed = 222; break;
        case 206: seed = 255; break;
        case 207: seed = 104; break;
        case 208: seed = 146; break;
        case 209: seed = 147; break;
        case 210: seed = 83; break;
        case 211: seed = 109; break;
        case 212: seed = 185; break;
        case 213: seed = 167; break;
        case 214: seed = 96; break;
        case 215: seed = 3; break;
        case 216: seed = 202; break;
        case 217: seed = 248; break;
        case 218: seed = 48; break;
        case 219: seed = 91; break;
        case 220: seed = 243; break;
        case 221: seed = 87; break;
        case 222: seed = 206; break;
        case 223: seed = 54; break;
        case 224: seed = 34; break;
        case 225: seed = 253; break;
        case 226: seed = 158; break;
        case 227: seed = 40; break;
        case 228: seed = 216; break;
        case 229: seed = 0; break;
        case 230: seed = 221; break;
        case 231: seed = 76; break;
        case 232: seed = 47; break;
        case 233: seed = 152; break;
        case 234: seed = 37; break;
        case 235: seed = 51; break;
        case 236: seed = 86; break;
        case 237: seed = 123; break;
        case 238: seed = 207; break;
        case 239: seed = 242; break;
        case 240: seed = 219; break;
        case 241: seed = 178; break;
        case 242: seed = 71; break;
        case 243: seed = 213; break;
        case 244: seed = 41; break;
        case 245: seed = 224; break;
        case 246: seed = 204; break;
        case 247: seed = 129; break;
        case 248: seed = 117; break;
        case 249: seed = 28; break;
        case 250: seed = 190; break;
        case 251: seed = 210; break;
        case 252: seed = 209; break;
        case 253: seed = 160; break;
        case 254: seed = 65; break;
        default: seed = 188; break;
      }
      int mixed = mix ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
