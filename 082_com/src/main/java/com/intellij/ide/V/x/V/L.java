package com.intellij.ide.V.x.v;

import com.intellij.icons.AllIcons;
import com.intellij.ide.V.G;
import com.intellij.ide.V.x.V.F;
import com.intellij.ide.V.x.V.Vr;
import com.intellij.ide.V.x.V3;
import com.intellij.ide.V.x.Va;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.m;

class L<T extends Vr> extends k<T> implements Vq {
  @NotNull
  private final V3 J;
  @NotNull
  private final JComponent s;
  @NotNull
  private final JComponent N;
  @NotNull
  private final Disposable h;
  private static final String[] packedStrings;
  private static final String[] stringCache;

  static {
    // Splits the packed sources into length-prefixed segments and unmasks each one into the string table
    String[] table = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u000b';
    int position = -1;
    int key = 59;
    boolean lastSource = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 111; break;
          case 1: mask = 92; break;
          case 2: mask = 91; break;
          case 3: mask = 15; break;
          case 4: mask = 120; break;
          case 5: mask = 53; break;
          default: mask = 100; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastSource) {
        break;
      }
      data = "";
      dataLength = "".length();
      segmentLength = '\u0012';
      position = -1;
      key = 4;
      lastSource = true;
    }
    packedStrings = table;
    stringCache = new String[11];
  }

  L(@NotNull Vr resolver,
    @NotNull V3 context,
    long key) throws IllegalAccessException {
    super((Va) m.c(-3283845564562888084L, key).get(null), resolver, 0x1CD08057328BL ^ key);
    try {
      long panelKey = 0x18B4EC51E1CDL ^ key;
      long holderKey = 0x3DAFB85842C0L ^ key;
      long buttonsKey = 0x716C30839A81L ^ key;
      long contentKey = 0x82CC347C722L ^ key;
      Object[] panelArgs = m.a(panelKey);
      Method panelMethod = m.d(-3178667172528407930L, key);
      JComponent panel;
      try {
        panel = (JComponent) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      s = panel;
      Object[] holderArgs = m.a((char) (holderKey >>> 48), (int) (holderKey << 16 >>> 32), (short) (holderKey << 48 >>> 48));
      Method holderMethod = m.d(-3178460167980967033L, key);
      JComponent holder;
      try {
        holder = (JComponent) holderMethod.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N = holder;
      h = Disposer.newDisposable();
      this.J = context;
      ((JComponent) m.c(-3178624216254958414L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) m.c(-3178509483921436518L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] buttonsArgs = m.a((char) (buttonsKey >>> 48), (int) (buttonsKey << 16 >>> 32), (short) (buttonsKey << 48 >>> 48));
      Method buttonsMethod = m.d(-3179409020884439992L, key);
      try {
        buttonsMethod.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = m.a((char) (contentKey >>> 48), (int) (contentKey << 16 >>> 32), (short) (contentKey << 48 >>> 48));
      Method contentMethod = m.d(-3179492977025885574L, key);
      try {
        contentMethod.invoke(this, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(((JComponent) m.c(-3178624216254958414L, key).get(this))).addComponent(((JComponent) m.c(-3178509483921436518L, key).get(this))
      )).addGap(JBUI.scale(4));
      vertical.addComponent(((JComponent) m.c(-3178624216254958414L, key).get(this)), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(((JComponent) m.c(-3178509483921436518L, key).get(this)));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  void v(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) m.c(382672004983250693L, 18035737429693L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void V_5(long key) {
    try {
      Vr resolver = (Vr) m.c(1040465543659213747L, key).get(this);
      Object[] args = m.a(0x6C1BB83D1C15L ^ key);
      Method method = m.d(1100828214781683677L, key);
      try {
        method.invoke(resolver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JComponent v_3(long key) {
    try {
      G[] flags = r.V();
      Object[] args = m.a(0xBD54B1EEE66L ^ key);
      Method method = m.d(3694480543756404109L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && flags == null) {
        panel.setVisible(false);
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void O(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = ((long) keyHigh << 48 | (keyMiddle & 0xFFFFFFFFL) << 16 | (long) (keyLow & 0xffff));
      long callbackKey = 0x5340D611244BL ^ key;
      Vr resolver = (Vr) m.c(5191331870327051720L, key).get(this);
      Object[] args = m.a(m.c(5194530794727840457L, key).get(null), callbackKey, (Consumer<Runnable>) (Runnable runnable) -> {
        try {
          long lambdaKey = 47604746778952L;
          long textKey = 0x476A4F8DA0C9L ^ lambdaKey;
          long buttonKey = 0x3579F7A53284L ^ lambdaKey;
          ((JComponent) m.c(8843132928715693544L, lambdaKey).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent) m.c(8843132928715693544L, lambdaKey).get(this));
          ((JComponent) m.c(8843132928715693544L, lambdaKey).get(this)).setLayout(layout);
          G[] flags = r.V();
          GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          if (flags != null || runnable != null) {
            if (flags == null) {
              ((JComponent) m.c(8843132928715693544L, lambdaKey).get(this)).setVisible(true);
            }
            Object[] textArgs = m.a(decodeString(670816260 - (char) -2238, -670685190 + -(char) -20843, (int) lambdaKey), textKey, new Object[0]);
            Method textMethod = m.d(8659408308996805432L, lambdaKey);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = m.a(buttonKey, text);
            Method buttonMethod = m.d(8824127439999709466L, lambdaKey);
            JButton back;
            try {
              back = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            back.putClientProperty(decodeString(670816260 - (char) -2239, -670816260 - -(char) -6239, (int) lambdaKey), new JBColor(0x28000000, 0x33FFFFFF));
            back.setIcon(AllIcons.Actions.Back);
            back.addActionListener(event -> {
              runnable.run();
            });
            horizontal.addComponent(back);
            vertical.addComponent(back);
          }
          if (flags != null || runnable == null) {
            ((JComponent) m.c(8843132928715693544L, lambdaKey).get(this)).setVisible(false);
          }
          ((JComponent) m.c(8843132928715693544L, lambdaKey).get(this)).revalidate();
          ((JComponent) m.c(8843132928715693544L, lambdaKey).get(this)).repaint();
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method method = m.d(5256847644616753731L, key);
      try {
        method.invoke(resolver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JComponent V(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = ((long) keyHigh << 48 | (keyMiddle & 0xFFFFFFFFL) << 16 | (long) (keyLow & 0xffff));
      Object[] args = m.a(0x2ECE1F174D6BL ^ key);
      Method method = m.d(-8050101451051440512L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void Y(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = ((long) keyHigh << 48 | (keyMiddle & 0xFFFFFFFFL) << 16 | (long) (keyLow & 0xffff));
      long callbackKey = 0x2A0025D579E8L ^ key;
      Vr resolver = (Vr) m.c(1560542987485071467L, key).get(this);
      Object[] args = m.a(m.c(1563396437797133930L, key).get(null), callbackKey, (Consumer<F>) (F item) -> {
        try {
          long lambdaKey = 131112097321106L;
          long componentKey = 0x60CF5CAA5D62L ^ lambdaKey;
          long bannerKey = 0x2BC76E223C05L ^ lambdaKey;
          ((JComponent) m.c(-7826224167554035686L, lambdaKey).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent) m.c(-7826224167554035686L, lambdaKey).get(this));
          G[] flags = r.V();
          ((JComponent) m.c(-7826224167554035686L, lambdaKey).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          if (flags != null) {
            return;
          }
          if (item != null) {
            Object[] componentArgs = m.a(item, m.c(-7827090151675777416L, lambdaKey).get(this), m.c(-7827008278687725270L, lambdaKey).get(this), componentKey);
            Method componentMethod = m.d(-7800197967635467798L, lambdaKey);
            r component;
            try {
              component = (r) componentMethod.invoke(null, componentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (component instanceof D) {
              D banner = (D) component;
              Object[] bannerArgs = m.a(bannerKey, true);
              Method bannerMethod = m.d(-7826851715039036346L, lambdaKey);
              try {
                bannerMethod.invoke(banner, bannerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            horizontal.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            vertical.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          }
          ((JComponent) m.c(-7826224167554035686L, lambdaKey).get(this)).revalidate();
          ((JComponent) m.c(-7826224167554035686L, lambdaKey).get(this)).repaint();
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method method = m.d(1537814708331962336L, key);
      try {
        method.invoke(resolver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Unmasks an entry of the packed string table once and caches the result
  private static String decodeString(int id, int mask, int salt) {
    int index = (id ^ salt ^ 0xffff998a) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = packedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 182; break;
        case 1: seed = 47; break;
        case 2: seed = 214; break;
        case 3: seed = 82; break;
        case 4: seed = 135; break;
        case 5: seed = 8; break;
        case 6: seed = 39; break;
        case 7: seed = 65; break;
        case 8: seed = 139; break;
        case 9: seed = 209; break;
        case 10: seed = 136; break;
        case 11: seed = 250; break;
        case 12: seed = 231; break;
        case 13: seed = 171; break;
        case 14: seed = 194; break;
        case 15: seed = 106; break;
        case 16: seed = 174; break;
        case 17: seed = 175; break;
        case 18: seed = 147; break;
        case 19: seed = 86; break;
        case 20: seed = 29; break;
        case 21: seed = 246; break;
        case 22: seed = 87; break;
        case 23: seed = 77; break;
        case 24: seed = 176; break;
        case 25: seed = 191; break;
        case 26: seed = 76; break;
        case 27: seed = 124; break;
        case 28: seed = 7; break;
        case 29: seed = 114; break;
        case 30: seed = 11; break;
        case 31: seed = 5; break;
        case 32: seed = 62; break;
        case 33: seed = 154; break;
        case 34: seed = 56; break;
        case 35: seed = 40; break;
        case 36: seed = 169; break;
        case 37: seed = 159; break;
        case 38: seed = 95; break;
        case 39: seed = 184; break;
        case 40: seed = 55; break;
        case 41: seed = 143; break;
        case 42: seed = 199; break;
        case 43: seed = 73; break;
        case 44: seed = 180; break;
        case 45: seed = 20; break;
        case 46: seed = 149; break;
        case 47: seed = 188; break;
        case 48: seed = 44; break;
        case 49: seed = 125; break;
        case 50: seed = 112; break;
        case 51: seed = 83; break;
        case 52: seed = 179; break;
        case 53: seed = 88; break;
        case 54: seed = 111; break;
        case 55: seed = 123; break;
        case 56: seed = 70; break;
        case 57: seed = 121; break;
        case 58: seed = 110; break;
        case 59: seed = 101; break;
        case 60: seed = 78; break;
        case 61: seed = 220; break;
        case 62: seed = 200; break;
        case 63: seed = 105; break;
        case 64: seed = 178; break;
        case 65: seed = 17; break;
        case 66: seed = 213; break;
        case 67: seed = 14; break;
        case 68: seed = 242; break;
        case 69: seed = 66; break;
        case 70: seed = 113; break;
        case 71: seed = 109; break;
        case 72: seed = 163; break;
        case 73: seed = 45; break;
        case 74: seed = 122; break;
        case 75: seed = 189; break;
        case 76: seed = 235; break;
        case 77: seed = 151; break;
        case 78: seed = 181; break;
        case 79: seed = 219; break;
        case 80: seed = 134; break;
        case 81: seed = 144; break;
        case 82: seed = 25; break;
        case 83: seed = 16; break;
        case 84: seed = 52; break;
        case 85: seed = 141; break;
        case 86: seed = 128; break;
        case 87: seed = 53; break;
        case 88: seed = 255; break;
        case 89: seed = 168; break;
        case 90: seed = 118; break;
        case 91: seed = 71; break;
        case 92: seed = 31; break;
        case 93: seed = 238; break;
        case 94: seed = 94; break;
        case 95: seed = 127; break;
        case 96: seed = 185; break;
        case 97: seed = 23; break;
        case 98: seed = 60; break;
        case 99: seed = 236; break;
        case 100: seed = 89; break;
        case 101: seed = 84; break;
        case 102: seed = 72; break;
        case 103: seed = 48; break;
        case 104: seed = 237; break;
        case 105: seed = 245; break;
        case 106: seed = 120; break;
        case 107: seed = 229; break;
        case 108: seed = 140; break;
        case 109: seed = 37; break;
        case 110: seed = 28; break;
        case 111: seed = 117; break;
        case 112: seed = 115; break;
        case 113: seed = 195; break;
        case 114: seed = 249; break;
        case 115: seed = 164; break;
        case 116: seed = 142; break;
        case 117: seed = 167; break;
        case 118: seed = 145; break;
        case 119: seed = 201; break;
        case 120: seed = 230; break;
        case 121: seed = 216; break;
        case 122: seed = 130; break;
        case 123: seed = 64; break;
        case 124: seed = 3; break;
        case 125: seed = 158; break;
        case 126: seed = 34; break;
        case 127: seed = 41; break;
        case 128: seed = 177; break;
        case 129: seed = 54; break;
        case 130: seed = 160; break;
        case 131: seed = 129; break;
        case 132: seed = 131; break;
        case 133: seed = 146; break;
        case 134: seed = 69; break;
        case 135: seed = 1; break;
        case 136: seed = 222; break;
        case 137: seed = 187; break;
        case 138: seed = 68; break;
        case 139: seed = 204; break;
        case 140: seed = 98; break;
        case 141: seed = 81; break;
        case 142: seed = 2; break;
        case 143: seed = 4; break;
        case 144: seed = 92; break;
        case 145: seed = 36; break;
        case 146: seed = 253; break;
        case 147: seed = 193; break;
        case 148: seed = 210; break;
        case 149: seed = 233; break;
        case 150: seed = 97; break;
        case 151: seed = 10; break;
        case 152: seed = 192; break;
        case 153: seed = 155; break;
        case 154: seed = 223; break;
        case 155: seed = 75; break;
        case 156: seed = 57; break;
        case 157: seed = 173; break;
        case 158: seed = 156; break;
        case 159: seed = 99; break;
        case 160: seed = 218; break;
        case 161: seed = 221; break;
        case 162: seed = 211; break;
        case 163: seed = 49; break;
        case 164: seed = 116; break;
        case 165: seed = 228; break;
        case 166: seed = 239; break;
        case 167: seed = 12; break;
        case 168: seed = 9; break;
        case 169: seed = 22; break;
        case 170: seed = 183; break;
        case 171: seed = 33; break;
        case 172: seed = 162; break;
        case 173: seed = 58; break;
        case 174: seed = 24; break;
        case 175: seed = 212; break;
        case 176: seed = 18; break;
        case 177: seed = 205; break;
        case 178: seed = 166; break;
        case 179: seed = 206; break;
        case 180: seed = 96; break;
        case 181: seed = 79; break;
        case 182: seed = 165; break;
        case 183: seed = 43; break;
        case 184: seed = 133; break;
        case 185: seed = 50; break;
        case 186: seed = 247; break;
        case 187: seed = 132; break;
        case 188: seed = 63; break;
        case 189: seed = 172; break;
        case 190: seed = 27; break;
        case 191: seed = 19; break;
        case 192: seed = 21; break;
        case 193: seed = 35; break;
        case 194: seed = 137; break;
        case 195: seed = 225; break;
        case 196: seed = 61; break;
        case 197: seed = 150; break;
        case 198: seed = 93; break;
        case 199: seed = 208; break;
        case 200: seed = 104; break;
        case 201: seed = 74; break;
        case 202: seed = 103; break;
        case 203: seed = 67; break;
        case 204: seed = 241; break;
        case 205: seed = 102; break;
        case 206: seed = 59; break;
        case 207: seed = 207; break;
        case 208: seed = 198; break;
        case 209: seed = 254; break;
        case 210: seed = 153; break;
        case 211: seed = 46; break;
        case 212: seed = 32; break;
        case 213: seed = 152; break;
        case 214: seed = 244; break;
        case 215: seed = 161; break;
        case 216: seed = 0; break;
        case 217: seed = 227; break;
        case 218: seed = 91; break;
        case 219: seed = 30; break;
        case 220: seed = 248; break;
        case 221: seed = 252; break;
        case 222: seed = 234; break;
        case 223: seed = 224; break;
        case 224: seed = 170; break;
        case 225: seed = 13; break;
        case 226: seed = 107; break;
        case 227: seed = 232; break;
        case 228: seed = 186; break;
        case 229: seed = 197; break;
        case 230: seed = 85; break;
        case 231: seed = 90; break;
        case 232: seed = 38; break;
        case 233: seed = 80; break;
        case 234: seed = 42; break;
        case 235: seed = 157; break;
        case 236: seed = 203; break;
        case 237: seed = 138; break;
        case 238: seed = 190; break;
        case 239: seed = 26; break;
        case 240: seed = 148; break;
        case 241: seed = 226; break;
        case 242: seed = 243; break;
        case 243: seed = 108; break;
        case 244: seed = 51; break;
        case 245: seed = 240; break;
        case 246: seed = 217; break;
        case 247: seed = 215; break;
        case 248: seed = 100; break;
        case 249: seed = 202; break;
        case 250: seed = 251; break;
        case 251: seed = 15; break;
        case 252: seed = 126; break;
        case 253: seed = 119; break;
        case 254: seed = 196; break;
        default: seed = 6; break;
      }
      int mixed = mask ^ salt;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
