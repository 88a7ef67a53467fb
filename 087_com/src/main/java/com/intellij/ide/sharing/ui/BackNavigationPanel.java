package com.intellij.ide.sharing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.AbstractSessionHandler;
import com.intellij.ide.sharing.ui.PanelKind;
import com.intellij.ide.remote.session.ModelHost;
import com.intellij.ide.remote.session.RemoteChannel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Panel with a back navigation row above a content area. Both parts are rebuilt from
 * callbacks registered on the remote channel. Fields and methods are reached through
 * keyed reflective lookups.
 */
class BackNavigationPanel<T extends RemoteChannel> extends BasePanel2<T> implements ItemsView {
  @NotNull
  private final AbstractSessionHandler context;
  @NotNull
  private final JComponent headerPanel;
  @NotNull
  private final JComponent contentPanel;
  @NotNull
  private final Disposable disposable;
  private static final String[] encodedStrings;
  private static final String[] stringCache;

  // Builds the encoded string table from two packed blobs
  static {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '\u000b';
    int position = -1;
    int key = 84;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 95;
            break;
          case 1:
            salt = 10;
            break;
          case 2:
            salt = 76;
            break;
          case 3:
            salt = 109;
            break;
          case 4:
            salt = 15;
            break;
          case 5:
            salt = 54;
            break;
          default:
            salt = 91;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
      } else if (secondBlob) {
        break;
      } else {
        blob = "";
        blobLength = "".length();
        chunkLength = '\u0012';
        position = -1;
        key = 51;
        secondBlob = true;
      }
    }
    encodedStrings = decoded;
    stringCache = new String[11];
  }

  BackNavigationPanel(long key, @NotNull RemoteChannel protocol, @NotNull AbstractSessionHandler handler)
      throws IllegalAccessException {
    super((PanelKind) g.c(6768929516304415732L, key).get(null), key ^ 0x7acc2084e6a7L, protocol);
    try {
      long m = key ^ 0x322a333111d7L;
      long m2 = key ^ 0x751677856e67L;
      long m3 = key ^ 0x134cd420478bL;
      long m4 = key ^ 0x65b041c97a0bL;
      Object[] headerArgs = g.a(m);
      Method headerFactory = g.d(6664929165107703397L, key);
      JComponent header;
      try {
        header = (JComponent) headerFactory.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.headerPanel = header;
      Object[] contentArgs = g.a(m2);
      Method contentFactory = g.d(6664616888454131072L, key);
      JComponent content;
      try {
        content = (JComponent) contentFactory.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.contentPanel = content;
      this.disposable = Disposer.newDisposable();
      this.context = handler;
      ((JComponent) g.c(6665014132894870652L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) g.c(6664520736207811441L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
      GroupLayout groupLayout = new GroupLayout(this);
      setLayout(groupLayout);
      GroupLayout.SequentialGroup createSequentialGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup createSequentialGroup2 = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(createSequentialGroup);
      groupLayout.setVerticalGroup(createSequentialGroup2);
      Object[] firstArgs = g.a(m3);
      Method firstStep = g.d(6664720282023683140L, key);
      try {
        firstStep.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = g.a(m4);
      Method secondStep = g.d(6664645993739921959L, key);
      try {
        secondStep.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      createSequentialGroup.addGap(JBUI.scale(4)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JComponent) g.c(6665014132894870652L, key).get(this)).addComponent((JComponent) g.c(6664520736207811441L, key).get(this))).addGap(JBUI.scale(4));
      createSequentialGroup2.addComponent((JComponent) g.c(6665014132894870652L, key).get(this), -1, -1, -2).addComponent((JComponent) g.c(6664520736207811441L, key).get(this));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  void onInit(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) g.c(7933699201486124573L, 20097112305129L).get(this));
      super.removeNotify();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void applyChanges(long key) {
    try {
      long m = key ^ 0x1f923e47d11fL;
      RemoteChannel channel = (RemoteChannel) g.c(-2742154525486782189L, key).get(this);
      Object[] args = g.a(m);
      Method method = g.d(-2826435695872767244L, key);
      try {
        method.invoke(channel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JComponent createPanel(long key) {
    try {
      long m = key ^ 0x1482115c9cb3L;
      Object[] args = g.a(m);
      Method factory = g.d(5530989726510216201L, key);
      JBPanel jBPanel;
      try {
        jBPanel = (JBPanel) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jBPanel.setVisible(false);
      return jBPanel;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void rebuildBackButton(long key) {
    try {
      long m = key ^ 0x4dca95589cacL;
      RemoteChannel channel = (RemoteChannel) g.c(1917683996093426302L, key).get(this);
      Object[] args = g.a(g.c(1909958042348968440L, key).get(null), m, (Consumer<Runnable>) event -> {
        try {
          long lambdaKey = 98785126397271L;
          long textKey = lambdaKey ^ 0x20d60918fea3L;
          long buttonKey = lambdaKey ^ 0x7d2604467140L;
          ((JComponent) g.c(3938097780209108644L, lambdaKey).get(this)).removeAll();
          GroupLayout groupLayout = new GroupLayout((JComponent) g.c(3938097780209108644L, lambdaKey).get(this));
          ((JComponent) g.c(3938097780209108644L, lambdaKey).get(this)).setLayout(groupLayout);
          GroupLayout.SequentialGroup createSequentialGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup createSequentialGroup2 = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(createSequentialGroup);
          groupLayout.setVerticalGroup(createSequentialGroup2);
          if (event != null) {
            ((JComponent) g.c(3938097780209108644L, lambdaKey).get(this)).setVisible(true);
            Object[] textArgs = g.a(decodeString(878562210 + 19847, 878562210 + 14267, (int) lambdaKey), textKey, new Object[0]);
            Method textLookup = g.d(3761379495876470997L, lambdaKey);
            Object text;
            try {
              text = textLookup.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = g.a(buttonKey, text);
            Method buttonFactory = g.d(3921146711968220418L, lambdaKey);
            JButton jButton;
            try {
              jButton = (JButton) buttonFactory.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            jButton.putClientProperty(decodeString(878562210 + 19846, -878562210 + -(char) -23523, (int) lambdaKey), new JBColor(671088640, 872415231));
            jButton.setIcon(AllIcons.Actions.Back);
            jButton.addActionListener(actionEvent -> event.run());
            createSequentialGroup.addComponent(jButton);
            createSequentialGroup2.addComponent(jButton);
          } else {
            ((JComponent) g.c(3938097780209108644L, lambdaKey).get(this)).setVisible(false);
          }
          ((JComponent) g.c(3938097780209108644L, lambdaKey).get(this)).revalidate();
          ((JComponent) g.c(3938097780209108644L, lambdaKey).get(this)).repaint();
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      Method method = g.d(1901411106188509763L, key);
      try {
        method.invoke(channel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JComponent createHeaderPanel(long key) {
    try {
      long m = key ^ 0x53be55e8e303L;
      Object[] args = g.a(m);
      Method factory = g.d(3707099000303619001L, key);
      JBPanel jBPanel;
      try {
        jBPanel = (JBPanel) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return jBPanel;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void populateRows(long key) {
    try {
      long m = key ^ 0x3b3600b1a12cL;
      RemoteChannel channel = (RemoteChannel) g.c(2818283132404406270L, key).get(this);
      Object[] args = g.a(g.c(2812051725330217479L, key).get(null), m, (Consumer<ModelHost>) modelHost -> {
        try {
          long lambdaKey = 28811100092340L;
          long factoryKey = lambdaKey ^ 0xf7842fb92a7L;
          long packed = lambdaKey ^ 0x19d3b47d960fL;
          int high = (int) (packed >>> 32);
          int middle = (int) (packed << 32 >>> 48);
          int low = (int) (packed << 48 >>> 48);
          ((JComponent) g.c(-844867230176994486L, lambdaKey).get(this)).removeAll();
          GroupLayout groupLayout = new GroupLayout((JComponent) g.c(-844867230176994486L, lambdaKey).get(this));
          ((JComponent) g.c(-844867230176994486L, lambdaKey).get(this)).setLayout(groupLayout);
          GroupLayout.SequentialGroup createSequentialGroup = groupLayout.createSequentialGroup();
          GroupLayout.SequentialGroup createSequentialGroup2 = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(createSequentialGroup);
          groupLayout.setVerticalGroup(createSequentialGroup2);
          if (modelHost != null) {
            Object[] cardArgs = g.a(modelHost, factoryKey, g.c(-844575189956378095L, lambdaKey).get(this), g.c(-844670050337100736L, lambdaKey).get(this));
            Method cardFactory = g.d(-799768815117278596L, lambdaKey);
            BaseCardPanel baseCardPanel;
            try {
              baseCardPanel = (BaseCardPanel) cardFactory.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (baseCardPanel instanceof AbstractBannerPanel) {
              AbstractBannerPanel bannerPanel = (AbstractBannerPanel) baseCardPanel;
              Object[] bannerArgs = g.a(high, (short) middle, true, low);
              Method bannerSetup = g.d(-844528027648949218L, lambdaKey);
              try {
                bannerSetup.invoke(bannerPanel, bannerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            createSequentialGroup.addComponent(baseCardPanel, -1, -1, 32767);
            createSequentialGroup2.addComponent(baseCardPanel, -1, -1, 32767);
          }
          ((JComponent) g.c(-844867230176994486L, lambdaKey).get(this)).revalidate();
          ((JComponent) g.c(-844867230176994486L, lambdaKey).get(this)).repaint();
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      Method method = g.d(2874243993958383555L, key);
      try {
        method.invoke(channel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decrypts an entry of the string table once and caches the result
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x2c7e) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 178; break;
        case 1: shift = 164; break;
        case 2: shift = 220; break;
        case 3: shift = 41; break;
        case 4: shift = 28; break;
        case 5: shift = 236; break;
        case 6: shift = 173; break;
        case 7: shift = 68; break;
        case 8: shift = 252; break;
        case 9: shift = 155; break;
        case 10: shift = 232; break;
        case 11: shift = 165; break;
        case 12: shift = 137; break;
        case 13: shift = 73; break;
        case 14: shift = 2; break;
        case 15: shift = 163; break;
        case 16: shift = 247; break;
        case 17: shift = 177; break;
        case 18: shift = 217; break;
        case 19: shift = 214; break;
        case 20: shift = 170; break;
        case 21: shift = 149; break;
        case 22: shift = 126; break;
        case 23: shift = 37; break;
        case 24: shift = 87; break;
        case 25: shift = 4; break;
        case 26: shift = 174; break;
        case 27: shift = 221; break;
        case 28: shift = 12; break;
        case 29: shift = 71; break;
        case 30: shift = 150; break;
        case 31: shift = 70; break;
        case 32: shift = 56; break;
        case 33: shift = 225; break;
        case 34: shift = 77; break;
        case 35: shift = 212; break;
        case 36: shift = 154; break;
        case 37: shift = 5; break;
        case 38: shift = 64; break;
        case 39: shift = 145; break;
        case 40: shift = 94; break;
        case 41: shift = 60; break;
        case 42: shift = 114; break;
        case 43: shift = 74; break;
        case 44: shift = 187; break;
        case 45: shift = 100; break;
        case 46: shift = 133; break;
        case 47: shift = 102; break;
        case 48: shift = 243; break;
        case 49: shift = 79; break;
        case 50: shift = 197; break;
        case 51: shift = 89; break;
        case 52: shift = 112; break;
        case 53: shift = 224; break;
        case 54: shift = 97; break;
        case 55: shift = 138; break;
        case 56: shift = 209; break;
        case 57: shift = 253; break;
        case 58: shift = 3; break;
        case 59: shift = 157; break;
        case 60: shift = 148; break;
        case 61: shift = 23; break;
        case 62: shift = 75; break;
        case 63: shift = 201; break;
        case 64: shift = 216; break;
        case 65: shift = 123; break;
        case 66: shift = 98; break;
        case 67: shift = 175; break;
        case 68: shift = 188; break;
        case 69: shift = 42; break;
        case 70: shift = 31; break;
        case 71: shift = 230; break;
        case 72: shift = 205; break;
        case 73: shift = 198; break;
        case 74: shift = 85; break;
        case 75: shift = 151; break;
        case 76: shift = 229; break;
        case 77: shift = 67; break;
        case 78: shift = 80; break;
        case 79: shift = 166; break;
        case 80: shift = 128; break;
        case 81: shift = 29; break;
        case 82: shift = 16; break;
        case 83: shift = 251; break;
        case 84: shift = 36; break;
        case 85: shift = 50; break;
        case 86: shift = 110; break;
        case 87: shift = 240; break;
        case 88: shift = 199; break;
        case 89: shift = 206; break;
        case 90: shift = 139; break;
        case 91: shift = 59; break;
        case 92: shift = 101; break;
        case 93: shift = 186; break;
        case 94: shift = 58; break;
        case 95: shift = 222; break;
        case 96: shift = 249; break;
        case 97: shift = 129; break;
        case 98: shift = 196; break;
        case 99: shift = 208; break;
        case 100: shift = 7; break;
        case 101: shift = 63; break;
        case 102: shift = 160; break;
        case 103: shift = 142; break;
        case 104: shift = 10; break;
        case 105: shift = 171; break;
        case 106: shift = 6; break;
        case 107: shift = 192; break;
        case 108: shift = 125; break;
        case 109: shift = 107; break;
        case 110: shift = 153; break;
        case 111: shift = 15; break;
        case 112: shift = 233; break;
        case 113: shift = 223; break;
        case 114: shift = 47; break;
        case 115: shift = 93; break;
        case 116: shift = 72; break;
        case 117: shift = 168; break;
        case 118: shift = 226; break;
        case 119: shift = 130; break;
        case 120: shift = 108; break;
        case 121: shift = 1; break;
        case 122: shift = 113; break;
        case 123: shift = 91; break;
        case 124: shift = 83; break;
        case 125: shift = 135; break;
        case 126: shift = 111; break;
        case 127: shift = 237; break;
        case 128: shift = 203; break;
        case 129: shift = 21; break;
        case 130: shift = 43; break;
        case 131: shift = 18; break;
        case 132: shift = 161; break;
        case 133: shift = 14; break;
        case 134: shift = 255; break;
        case 135: shift = 156; break;
        case 136: shift = 24; break;
        case 137: shift = 57; break;
        case 138: shift = 45; break;
        case 139: shift = 211; break;
        case 140: shift = 62; break;
        case 141: shift = 152; break;
        case 142: shift = 136; break;
        case 143: shift = 116; break;
        case 144: shift = 17; break;
        case 145: shift = 179; break;
        case 146: shift = 244; break;
        case 147: shift = 144; break;
        case 148: shift = 210; break;
        case 149: shift = 104; break;
        case 150: shift = 52; break;
        case 151: shift = 121; break;
        case 152: shift = 40; break;
        case 153: shift = 119; break;
        case 154: shift = 76; break;
        case 155: shift = 190; break;
        case 156: shift = 35; break;
        case 157: shift = 195; break;
        case 158: shift = 183; break;
        case 159: shift = 241; break;
        case 160: shift = 39; break;
        case 161: shift = 213; break;
        case 162: shift = 147; break;
        case 163: shift = 234; break;
        case 164: shift = 8; break;
        case 165: shift = 218; break;
        case 166: shift = 245; break;
        case 167: shift = 159; break;
        case 168: shift = 189; break;
        case 169: shift = 34; break;
        case 170: shift = 246; break;
        case 171: shift = 127; break;
        case 172: shift = 134; break;
        case 173: shift = 53; break;
        case 174: shift = 169; break;
        case 175: shift = 55; break;
        case 176: shift = 11; break;
        case 177: shift = 185; break;
        case 178: shift = 228; break;
        case 179: shift = 30; break;
        case 180: shift = 0; break;
        case 181: shift = 131; break;
        case 182: shift = 66; break;
        case 183: shift = 235; break;
        case 184: shift = 176; break;
        case 185: shift = 48; break;
        case 186: shift = 92; break;
        case 187: shift = 90; break;
        case 188: shift = 132; break;
        case 189: shift = 54; break;
        case 190: shift = 124; break;
        case 191: shift = 106; break;
        case 192: shift = 204; break;
        case 193: shift = 158; break;
        case 194: shift = 86; break;
        case 195: shift = 120; break;
        case 196: shift = 38; break;
        case 197: shift = 254; break;
        case 198: shift = 180; break;
        case 199: shift = 32; break;
        case 200: shift = 13; break;
        case 201: shift = 191; break;
        case 202: shift = 51; break;
        case 203: shift = 19; break;
        case 204: shift = 25; break;
        case 205: shift = 65; break;
        case 206: shift = 115; break;
        case 207: shift = 81; break;
        case 208: shift = 227; break;
        case 209: shift = 26; break;
        case 210: shift = 146; break;
        case 211: shift = 33; break;
        case 212: shift = 69; break;
        case 213: shift = 105; break;
        case 214: shift = 84; break;
        case 215: shift = 78; break;
        case 216: shift = 27; break;
        case 217: shift = 141; break;
        case 218: shift = 88; break;
        case 219: shift = 238; break;
        case 220: shift = 61; break;
        case 221: shift = 82; break;
        case 222: shift = 46; break;
        case 223: shift = 117; break;
        case 224: shift = 231; break;
        case 225: shift = 44; break;
        case 226: shift = 194; break;
        case 227: shift = 202; break;
        case 228: shift = 172; break;
        case 229: shift = 143; break;
        case 230: shift = 184; break;
        case 231: shift = 122; break;
        case 232: shift = 103; break;
        case 233: shift = 22; break;
        case 234: shift = 49; break;
        case 235: shift = 215; break;
        case 236: shift = 162; break;
        case 237: shift = 239; break;
        case 238: shift = 20; break;
        case 239: shift = 207; break;
        case 240: shift = 109; break;
        case 241: shift = 200; break;
        case 242: shift = 219; break;
        case 243: shift = 182; break;
        case 244: shift = 167; break;
        case 245: shift = 9; break;
        case 246: shift = 250; break;
        case 247: shift = 118; break;
        case 248: shift = 140; break;
        case 249: shift = 242; break;
        case 250: shift = 181; break;
        case 251: shift = 95; break;
        case 252: shift = 96; break;
        case 253: shift = 99; break;
        case 254: shift = 193; break;
        default: shift = 248; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows a checked exception without declaring it
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
