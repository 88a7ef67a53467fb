package com.intellij.ide.p.s.b;

import com.intellij.ide.p.K.st;
import com.intellij.ide.aiterms.p6;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class I extends f<com.intellij.ide.p.s.p.m> {

  private JButton A;
  private static final String[] a;
  private static final String[] i_2;

  // Unpacks the encoded string table; entries are decoded lazily by d(...).
  static {
    String[] strings = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u000f';
    int position = -1;
    outer:
    while (true) {
      int key = 24;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        boolean checkEnd = chars.length > 1;
        while (true) {
          if (checkEnd) {
            if (chars.length <= index) {
              String decoded = new String(chars).intern();
              strings[count++] = decoded;
              position += chunkLength;
              if (stage == 0) {
                if (position >= sourceLength) {
                  break outer;
                }
                chunkLength = source.charAt(position);
              } else {
                if (position < sourceLength) {
                  chunkLength = source.charAt(position);
                  continue outer;
                }
                source = "";
                sourceLength = "".length();
                chunkLength = '\u0006';
                position = -1;
              }
              key = 89;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int target = index;
          while (true) {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 35;
                break;
              case 1:
                mask = 51;
                break;
              case 2:
                mask = 74;
                break;
              case 3:
                mask = 43;
                break;
              case 4:
                mask = 50;
                break;
              case 5:
                mask = 74;
                break;
              default:
                mask = 28;
                break;
            }
            chars[target] = (char) (chars[target] ^ (key ^ mask));
            index++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            target = key;
          }
        }
      }
    }
    a = strings;
    i_2 = new String[16];
  }

  I(@NotNull long key, @NotNull com.intellij.ide.p.s.p.m settings) {
    super(settings, key ^ 0x2b33a8bb5971L);
  }

  @Override
  @NotNull
  JPanel p_8(long key) {
    try {
      long layoutKey = key ^ 0xf4399116b97L;
      int layoutTag = (int) (layoutKey >>> 56);
      long layoutBits = layoutKey << 8 >>> 8;
      long htmlKey = key ^ 0x45ea20ec2a22L;
      long messageKey = key ^ 0x207ea78cb70eL;
      long buttonKey = key ^ 0x1348a0320025L;
      long collapsibleKey = key ^ 0x28eb2d5e0e1cL;
      long bindKey = key ^ 0x5b6b6adc7f38L;
      long listenerKey = key ^ 0xc4f1a25f848L;
      int listenerTag = (int) (listenerKey >>> 56);
      long listenerBits = listenerKey << 8 >>> 8;
      long extraButtonKey = key ^ 0x3722d127a3eeL;
      long rowKey = key ^ 0x281197a25963L;
      int rowTag = (int) (rowKey >>> 56);
      long rowBits = rowKey << 8 >>> 8;
      long acceptedKey = key ^ 0x1c1a81c49db5L;
      int acceptedTag = (int) (acceptedKey >>> 56);
      long acceptedBits = acceptedKey << 8 >>> 8;
      long dialogKey = key ^ 0x7bee654e25b4L;
      int dialogTag = (int) (dialogKey >>> 56);
      long dialogBits = dialogKey << 8 >>> 8;
      long optionsKey = key ^ 0x1ffef1a90cc3L;
      long wrapperKey = key ^ 0x485297d4351fL;
      int[] flags = i.p();

      Object[] rootArgs = st.a(new GridBagLayout(), (byte) layoutTag, layoutBits);
      Method createRoot = st.d(-1308391696537066924L, key);
      JBPanel root;
      try {
        root = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);

      Object[] htmlArgs = st.a(htmlKey);
      Method createHtml = st.d(-1421062223914608901L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      Object[] buttonMessageArgs = st.a(d(1375841790 + 11557, 1375841790 - 2076, (int) key), messageKey, new Object[0]);
      Method buttonMessageLookup = st.d(-1257012635175431402L, key);
      Object buttonMessage;
      try {
        buttonMessage = buttonMessageLookup.invoke(null, buttonMessageArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] buttonSecondMessageArgs = st.a(d(1375841790 + 11556, 1375841790 + 16730, (int) key), messageKey, new Object[0]);
      Method buttonSecondMessageLookup = st.d(-1257012635175431402L, key);
      Object buttonSecondMessage;
      try {
        buttonSecondMessage = buttonSecondMessageLookup.invoke(null, buttonSecondMessageArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      com.intellij.ide.p.s.p.m settings = (com.intellij.ide.p.s.p.m) st.c(-1308539987180823833L, key).get(this);
      Object[] prepareArgs = st.a(settings);
      Method prepare = st.d(-1358472539720778109L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      Object[] buttonArgs = st.a(buttonMessage, buttonKey, buttonSecondMessage, (Supplier<CompletionStage>) () -> settings.F());
      Method createButton = st.d(-1513006325480274081L, key);
      Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      st.c(-1421003419627170266L, key).set(this, button);

      j collapsible = new j(this, collapsibleKey, (com.intellij.ide.p.s.p.m) st.c(-1308539987180823833L, key).get(this));
      Object[] bindArgs = st.a(bindKey, (com.intellij.ide.p.s.p.m) st.c(-1308539987180823833L, key).get(this),
          st.c(-1421003419627170266L, key).get(this));
      Method bind = st.d(-1501052089361474119L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      Object[] containerArgs = st.a(new BorderLayout(), (byte) layoutTag, layoutBits);
      Method createContainer = st.d(-1308391696537066924L, key);
      JBPanel container;
      try {
        container = (JBPanel) createContainer.invoke(null, containerArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      root.add(container, bag.nextLine());

      // Swaps the container content whenever the selected item or its state changes.
      com.intellij.ide.p.s.p.m listenedSettings = (com.intellij.ide.p.s.p.m) st.c(-1308539987180823833L, key).get(this);
      Object[] listenerArgs = st.a((byte) listenerTag, st.c(-1312443293058224897L, key).get(null), listenerBits,
          st.c(-1429144794051177235L, key).get(null), (Consumer<Pair>) pair -> {
            try {
              long callKey = 77378000684882L;
              long modeKey = callKey ^ 0x6a996bfa8929L;
              int[] currentFlags = i.p();
              container.removeAll();
              com.intellij.ide.p.s.p.s item = (com.intellij.ide.p.s.p.s) pair.first;
              Boolean accepted = (Boolean) pair.second;
              Object[] modeArgs = st.a(modeKey);
              Method getMode = st.d(-8798294236225569488L, callKey);
              Object modeValue;
              try {
                modeValue = getMode.invoke(item, modeArgs);
              } catch (InvocationTargetException modeError) {
                throw modeError.getTargetException();
              }
              com.intellij.ide.p.F.I mode = (com.intellij.ide.p.F.I) modeValue;
              if (currentFlags != null) {
                return;
              }
              if (mode != null) {
                JPanel content;
                if (mode == (com.intellij.ide.p.F.I) st.c(-8803044570968580954L, callKey).get(null)) {
                  content = collapsible;
                } else {
                  content = accepted.booleanValue() ? htmlPanel : null;
                }
                if (content != null) {
                  container.add(content, d(-130152510 - -(char) -21571, 130152510 - (char) -2618, (int) callKey));
                }
              }
              revalidate();
              repaint();
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
      Method listen = st.d(-1310302453570520119L, key);
      try {
        listen.invoke(listenedSettings, listenerArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) st.c(-1421003419627170266L, key).get(this);
      Object[] extraButtonArgs = st.a(extraButtonKey);
      Method createExtraButton = st.d(-1420629134786759001L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      buttons[1] = extraButton;

      Object[] rowArgs = st.a((byte) rowTag, rowBits, buttons);
      Method createRow = st.d(-1305530705566906326L, key);
      JComponent row;
      try {
        row = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      root.add(row, bag.nextLine().insetTop(22));
      root.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

      Object owner = this;
      if (key > 0L) {
        if (flags == null) {
          com.intellij.ide.p.s.p.m currentSettings = (com.intellij.ide.p.s.p.m) st.c(-1308539987180823833L, key).get(this);
          Object[] acceptedArgs = st.a((byte) acceptedTag, acceptedBits);
          Method isAccepted = st.d(-1507344172870331281L, key);
          boolean accepted;
          try {
            accepted = (Boolean) isAccepted.invoke(currentSettings, acceptedArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (accepted) {
            p6 context = (p6) st.c(-1308539987180823833L, key).get(this);
            Object[] dialogMessageArgs = st.a(d(1375841790 + 11555, -1375841790 - 15029, (int) key), messageKey,
                new Object[0]);
            Method dialogMessageLookup = st.d(-1257012635175431402L, key);
            Object dialogMessage;
            try {
              dialogMessage = dialogMessageLookup.invoke(null, dialogMessageArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] dialogSecondMessageArgs = st.a(d(1375841790 + 11554, 1375841790 + 2237, (int) key), messageKey,
                new Object[0]);
            Method dialogSecondMessageLookup = st.d(-1257012635175431402L, key);
            Object dialogSecondMessage;
            try {
              dialogSecondMessage = dialogSecondMessageLookup.invoke(null, dialogSecondMessageArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] dialogArgs = st.a(context, root, dialogMessage, false, dialogSecondMessage, false, null,
                (byte) dialogTag, dialogBits, true);
            Method createDialog = st.d(-1308619716593546536L, key);
            c dialog;
            try {
              dialog = (c) createDialog.invoke(this, dialogArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            return dialog;
          }
        }
        owner = st.c(-1308823660082463674L, key).get(this);
      }

      p6 context = (p6) st.c(-1308539987180823833L, key).get(this);
      Object[] optionsArgs = st.a((com.intellij.ide.p.s.p.m) st.c(-1308539987180823833L, key).get(this), optionsKey);
      Method createOptions = st.d(-1500955083942829269L, key);
      Object options;
      try {
        options = createOptions.invoke(null, optionsArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] wrapperArgs = st.a(wrapperKey, owner, context, root, root, options, null, false);
      Method createWrapper = st.d(-1505878305189783150L, key);
      c wrapper;
      try {
        wrapper = (c) createWrapper.invoke(null, wrapperArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      return wrapper;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JComponent p(@NotNull com.intellij.ide.p.s.p.m settings, long key) {
    try {
      long panelKey = key ^ 0x2893ebee681cL;
      long contentKey = key ^ 0x7ed3836c1083L;
      int contentTag = (int) (contentKey >>> 56);
      long contentBits = contentKey << 8 >>> 8;
      Object[] panelArgs = st.a(panelKey);
      Method createPanel = st.d(-2228036912338819061L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] contentArgs = st.a((byte) contentTag, contentBits, settings);
      Method createContent = st.d(-1735803206289995143L, key);
      JComponent content;
      try {
        content = (JComponent) createContent.invoke(null, contentArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      horizontal.addComponent(content, -1, -1, -2).addGap(0, 0, 32767);
      vertical.addComponent(content, -1, -1, -2).addGap(0, 0, 32767);
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private JPanel b(long key) {
    try {
      long panelKey = key ^ 0x4aa9b9fd41b5L;
      int panelTag = (int) (panelKey >>> 56);
      long panelBits = panelKey << 8 >>> 8;
      long listenerKey = key ^ 0x531efcaf12d8L;
      Object[] panelArgs = st.a(new BorderLayout(), (byte) panelTag, panelBits);
      Method createPanel = st.d(-4038060610188326794L, key);
      JPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      com.intellij.ide.p.s.p.m settings = (com.intellij.ide.p.s.p.m) st.c(-4038211287755427643L, key).get(this);
      // Renders each received text into the HTML viewer.
      Object[] listenerArgs = st.a(st.c(-4038923418928605798L, key).get(null), listenerKey, (Consumer<String>) text -> {
        try {
          long callKey = 25103302594983L;
          long providerKey = callKey ^ 0x472f2ad7240fL;
          long converterKey = callKey ^ 0x6f11628e371L;
          int converterTag = (int) (converterKey >>> 56);
          long converterBits = converterKey << 8 >>> 8;
          long convertKey = callKey ^ 0x6ab4d2ec42e6L;
          Object[] providerArgs = st.a(providerKey);
          Method getProvider = st.d(1179173830341636322L, callKey);
          Object provider;
          try {
            provider = getProvider.invoke(null, providerArgs);
          } catch (InvocationTargetException providerError) {
            throw providerError.getTargetException();
          }
          Object[] converterArgs = st.a((byte) converterTag, converterBits);
          Method getConverter = st.d(1170000940285205886L, callKey);
          Object converter;
          try {
            converter = getConverter.invoke(provider, converterArgs);
          } catch (InvocationTargetException converterError) {
            throw converterError.getTargetException();
          }
          Object[] convertArgs = st.a(convertKey, text);
          Method convert = st.d(1551471897585252383L, callKey);
          String converted;
          try {
            converted = (String) convert.invoke(converter, convertArgs);
          } catch (InvocationTargetException convertError) {
            throw convertError.getTargetException();
          }
          pane.setText(converted);
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      Method listen = st.d(-4070464148604915630L, key);
      try {
        listen.invoke(settings, listenerArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      panel.add(pane, d(1928170770 + 25587, 1928170770 + 15156, (int) key));
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Decodes and caches one entry of the string table.
  private static String d(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x3428) & 0xffff;
    if (i_2[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 228; break;
        case 1: shift = 20; break;
        case 2: shift = 95; break;
        case 3: shift = 180; break;
        case 4: shift = 158; break;
        case 5: shift = 115; break;
        case 6: shift = 79; break;
        case 7: shift = 57; break;
        case 8: shift = 154; break;
        case 9: shift = 189; break;
        case 10: shift = 188; break;
        case 11: shift = 184; break;
        case 12: shift = 16; break;
        case 13: shift = 159; break;
        case 14: shift = 246; break;
        case 15: shift = 125; break;
        case 16: shift = 217; break;
        case 17: shift = 52; break;
        case 18: shift = 100; break;
        case 19: shift = 93; break;
        case 20: shift = 132; break;
        case 21: shift = 25; break;
        case 22: shift = 149; break;
        case 23: shift = 69; break;
        case 24: shift = 122; break;
        case 25: shift = 91; break;
        case 26: shift = 243; break;
        case 27: shift = 250; break;
        case 28: shift = 152; break;
        case 29: shift = 245; break;
        case 30: shift = 113; break;
        case 31: shift = 186; break;
        case 32: shift = 128; break;
        case 33: shift = 10; break;
        case 34: shift = 124; break;
        case 35: shift = 203; break;
        case 36: shift = 177; break;
        case 37: shift = 97; break;
        case 38: shift = 127; break;
        case 39: shift = 143; break;
        case 40: shift = 162; break;
        case 41: shift = 82; break;
        case 42: shift = 161; break;
        case 43: shift = 215; break;
        case 44: shift = 119; break;
        case 45: shift = 102; break;
        case 46: shift = 106; break;
        case 47: shift = 94; break;
        case 48: shift = 255; break;
        case 49: shift = 153; break;
        case 50: shift = 41; break;
        case 51: shift = 238; break;
        case 52: shift = 240; break;
        case 53: shift = 5; break;
        case 54: shift = 178; break;
        case 55: shift = 196; break;
        case 56: shift = 239; break;
        case 57: shift = 140; break;
        case 58: shift = 166; break;
        case 59: shift = 231; break;
        case 60: shift = 23; break;
        case 61: shift = 18; break;
        case 62: shift = 205; break;
        case 63: shift = 96; break;
        case 64: shift = 187; break;
        case 65: shift = 150; break;
        case 66: shift = 148; break;
        case 67: shift = 225; break;
        case 68: shift = 241; break;
        case 69: shift = 37; break;
        case 70: shift = 147; break;
        case 71: shift = 75; break;
        case 72: shift = 170; break;
        case 73: shift = 232; break;
        case 74: shift = 209; break;
        case 75: shift = 0; break;
        case 76: shift = 21; break;
        case 77: shift = 53; break;
        case 78: shift = 87; break;
        case 79: shift = 226; break;
        case 80: shift = 66; break;
        case 81: shift = 145; break;
        case 82: shift = 218; break;
        case 83: shift = 214; break;
        case 84: shift = 123; break;
        case 85: shift = 185; break;
        case 86: shift = 65; break;
        case 87: shift = 78; break;
        case 88: shift = 146; break;
        case 89: shift = 26; break;
        case 90: shift = 233; break;
        case 91: shift = 172; break;
        case 92: shift = 43; break;
        case 93: shift = 77; break;
        case 94: shift = 13; break;
        case 95: shift = 235; break;
        case 96: shift = 169; break;
        case 97: shift = 193; break;
        case 98: shift = 33; break;
        case 99: shift = 92; break;
        case 100: shift = 131; break;
        case 101: shift = 85; break;
        case 102: shift = 202; break;
        case 103: shift = 36; break;
        case 104: shift = 48; break;
        case 105: shift = 133; break;
        case 106: shift = 38; break;
        case 107: shift = 72; break;
        case 108: shift = 137; break;
        case 109: shift = 73; break;
        case 110: shift = 252; break;
        case 111: shift = 219; break;
        case 112: shift = 208; break;
        case 113: shift = 42; break;
        case 114: shift = 45; break;
        case 115: shift = 199; break;
        case 116: shift = 55; break;
        case 117: shift = 224; break;
        case 118: shift = 88; break;
        case 119: shift = 192; break;
        case 120: shift = 84; break;
        case 121: shift = 181; break;
        case 122: shift = 121; break;
        case 123: shift = 103; break;
        case 124: shift = 222; break;
        case 125: shift = 191; break;
        case 126: shift = 163; break;
        case 127: shift = 242; break;
        case 128: shift = 220; break;
        case 129: shift = 157; break;
        case 130: shift = 83; break;
        case 131: shift = 6; break;
        case 132: shift = 135; break;
        case 133: shift = 114; break;
        case 134: shift = 213; break;
        case 135: shift = 230; break;
        case 136: shift = 51; break;
        case 137: shift = 76; break;
        case 138: shift = 204; break;
        case 139: shift = 44; break;
        case 140: shift = 80; break;
        case 141: shift = 120; break;
        case 142: shift = 251; break;
        case 143: shift = 237; break;
        case 144: shift = 176; break;
        case 145: shift = 1; break;
        case 146: shift = 24; break;
        case 147: shift = 198; break;
        case 148: shift = 90; break;
        case 149: shift = 151; break;
        case 150: shift = 17; break;
        case 151: shift = 22; break;
        case 152: shift = 2; break;
        case 153: shift = 194; break;
        case 154: shift = 101; break;
        case 155: shift = 12; break;
        case 156: shift = 49; break;
        case 157: shift = 118; break;
        case 158: shift = 212; break;
        case 159: shift = 236; break;
        case 160: shift = 144; break;
        case 161: shift = 8; break;
        case 162: shift = 47; break;
        case 163: shift = 29; break;
        case 164: shift = 160; break;
        case 165: shift = 109; break;
        case 166: shift = 63; break;
        case 167: shift = 138; break;
        case 168: shift = 14; break;
        case 169: shift = 182; break;
        case 170: shift = 81; break;
        case 171: shift = 117; break;
        case 172: shift = 108; break;
        case 173: shift = 46; break;
        case 174: shift = 249; break;
        case 175: shift = 174; break;
        case 176: shift = 105; break;
        case 177: shift = 70; break;
        case 178: shift = 31; break;
        case 179: shift = 116; break;
        case 180: shift = 167; break;
        case 181: shift = 32; break;
        case 182: shift = 50; break;
        case 183: shift = 27; break;
        case 184: shift = 110; break;
        case 185: shift = 74; break;
        case 186: shift = 34; break;
        case 187: shift = 30; break;
        case 188: shift = 11; break;
        case 189: shift = 223; break;
        case 190: shift = 247; break;
        case 191: shift = 98; break;
        case 192: shift = 107; break;
        case 193: shift = 7; break;
        case 194: shift = 68; break;
        case 195: shift = 112; break;
        case 196: shift = 183; break;
        case 197: shift = 35; break;
        case 198: shift = 59; break;
        case 199: shift = 195; break;
        case 200: shift = 126; break;
        case 201: shift = 216; break;
        case 202: shift = 58; break;
        case 203: shift = 56; break;
        case 204: shift = 190; break;
        case 205: shift = 54; break;
        case 206: shift = 67; break;
        case 207: shift = 99; break;
        case 208: shift = 207; break;
        case 209: shift = 9; break;
        case 210: shift = 221; break;
        case 211: shift = 64; break;
        case 212: shift = 211; break;
        case 213: shift = 201; break;
        case 214: shift = 248; break;
        case 215: shift = 175; break;
        case 216: shift = 130; break;
        case 217: shift = 86; break;
        case 218: shift = 60; break;
        case 219: shift = 15; break;
        case 220: shift = 139; break;
        case 221: shift = 165; break;
        case 222: shift = 71; break;
        case 223: shift = 168; break;
        case 224: shift = 197; break;
        case 225: shift = 19; break;
        case 226: shift = 155; break;
        case 227: shift = 4; break;
        case 228: shift = 171; break;
        case 229: shift = 129; break;
        case 230: shift = 142; break;
        case 231: shift = 136; break;
        case 232: shift = 28; break;
        case 233: shift = 40; break;
        case 234: shift = 3; break;
        case 235: shift = 200; break;
        case 236: shift = 164; break;
        case 237: shift = 156; break;
        case 238: shift = 254; break;
        case 239: shift = 234; break;
        case 240: shift = 104; break;
        case 241: shift = 134; break;
        case 242: shift = 210; break;
        case 243: shift = 253; break;
        case 244: shift = 173; break;
        case 245: shift = 244; break;
        case 246: shift = 141; break;
        case 247: shift = 61; break;
        case 248: shift = 229; break;
        case 249: shift = 62; break;
        case 250: shift = 39; break;
        case 251: shift = 89; break;
        case 252: shift = 111; break;
        case 253: shift = 227; break;
        case 254: shift = 206; break;
        default: shift = 179; break;
      }
      int mixed = seed ^ key;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
        }
      }
      i_2[slot] = new String(chars).intern();
    }
    return i_2[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
