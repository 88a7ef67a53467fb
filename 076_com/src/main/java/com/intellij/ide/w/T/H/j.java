package com.intellij.ide.w.T.H;

import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.w.H4;
import com.intellij.ide.w.T.w.HK;
import com.intellij.ide.w.T.w.HL;
import com.intellij.ide.w.T.w.Hj;
import com.intellij.ide.w.T.w.Hk;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class j extends V<com.intellij.ide.w.T.w.s> {
  private static final String[] g;
  private static final String[] h;

  // Decodes the encrypted string table into g; h caches the decoded values.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u001f';
    int offset = -1;
    outer: while (true) {
      int seed = 77;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] target = chars;
        int key = seed;
        int decodeDone;
        if (charCount <= 1) {
          decodeDone = 0;
        } else {
          decodeDone = 1;
        }
        while (true) {
          if (decodeDone != 0) {
            if (limit <= position) {
              String value = new String(target).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  g = decoded;
                  h = new String[17];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 119;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decodeDone = 0;
            continue;
          }
          int xorSeed = key;
          char[] buffer = target;
          int index = position;
          while (true) {
            char current = buffer[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 20;
                break;
              case 1:
                mask = 13;
                break;
              case 2:
                mask = 122;
                break;
              case 3:
                mask = 9;
                break;
              case 4:
                mask = 38;
                break;
              case 5:
                mask = 18;
                break;
              default:
                mask = 101;
                break;
            }
            buffer[index] = (char) (current ^ (xorSeed ^ mask));
            position++;
            if (key != 0) {
              decodeDone = 1;
              break;
            }
            xorSeed = key;
            buffer = target;
            index = key;
          }
        }
      }
    }
  }

  j(@NotNull long key, @NotNull com.intellij.ide.w.T.w.s model) {
    super(key ^ 0x4653e05201ddL, model);
  }

  @Override
  protected boolean y() {
    return true;
  }

  // Methods and fields used below are resolved at runtime through cq by their keys.
  @Override
  @NotNull
  JPanel H(long key, byte keyByte) {
    try {
      long methodKey = key << 8 | (long) keyByte << 56 >>> 56;
      long panelKey = methodKey ^ 0x4a902ed1ff02L;
      long headerKey = methodKey ^ 0x49de5342bdf2L;
      long headerKeyHigh = headerKey >>> 8;
      int headerKeyLow = (int) (headerKey << 56 >>> 56);
      long buttonsKey = methodKey ^ 0x22283093e459L;
      Object[] args = cq.a(panelKey);
      Method method = cq.d(7731676293737206773L, methodKey);
      JBPanel p;
      try {
        p = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout l = new GroupLayout(p);
      p.setLayout(l);
      GroupLayout.SequentialGroup h = l.createSequentialGroup();
      GroupLayout.SequentialGroup v = l.createSequentialGroup();
      l.setHorizontalGroup(h);
      l.setVerticalGroup(v);
      args = cq.a(headerKeyHigh, (byte) headerKeyLow);
      method = cq.d(7697044429247309820L, methodKey);
      JComponent header;
      try {
        header = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = cq.a(buttonsKey);
      method = cq.d(7697101451673108087L, methodKey);
      JComponent buttons;
      try {
        buttons = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(
        l.createParallelGroup(GroupLayout.Alignment.CENTER)
        .addComponent(header)
        .addComponent(buttons)
      )
        .addGap(0, 0, Short.MAX_VALUE);
      v.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(header)
        .addGap(JBUI.scale(40))
        .addComponent(buttons)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      return p;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  int y(long key) {
    return 0;
  }

  @NotNull
  private JComponent w(long key, byte keyByte) {
    try {
      long methodKey = key << 8 | (long) keyByte << 56 >>> 56;
      long panelKey = methodKey ^ 0x34e7d9342f0L;
      long listenerKey = methodKey ^ 0x7d5929514486L;
      Object[] args = cq.a(panelKey);
      Method method = cq.d(-2972895540976456185L, methodKey);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final com.intellij.ide.w.T.w.s model = (com.intellij.ide.w.T.w.s) cq.c(-2972846114423320952L, methodKey).get(this);
      args = cq.a(cq.c(-2974093698737973756L, methodKey).get(null),
        cq.c(-2944369458283016324L, methodKey).get(null), (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 36476052340677L;
          long titleKey = lambdaKey ^ 0x60c36ecbde38L;
          long descriptionKey = lambdaKey ^ 0x2756deda9a7fL;
          panel.removeAll();
          final int mode = a.w();
          final GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          final GroupLayout.ParallelGroup h = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final GroupLayout.SequentialGroup v = layout.createSequentialGroup();
          layout.setHorizontalGroup(h);
          layout.setVerticalGroup(v);
          final String text = (String) pair.first;
          final HK info = (HK) pair.second;
          if (mode == 0) {
            return;
          }
          if (text != null && info != null) {
            final JLabel titleIcon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            final boolean hasDescription = info instanceof Hk;
            String title;
            if (hasDescription) {
              title = text;
            } else {
              Object[] titleArgs = cq.a(info, titleKey);
              Method titleMethod = cq.d(9005678429429061918L, lambdaKey);
              try {
                title = (String) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            final JLabel titleLabel = new JLabel(title);
            JLabel descriptionLabel;
            if (hasDescription) {
              Object[] descriptionArgs = cq.a(descriptionKey, d(1104920100 + 1740, 1104920100 - 14825, (int) lambdaKey),
                new Object[0]);
              Method descriptionMethod = cq.d(9097326819519569754L, lambdaKey);
              String description;
              try {
                description = (String) descriptionMethod.invoke(null, descriptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              descriptionLabel = new JLabel(description);
            } else {
              descriptionLabel = null;
            }
            titleLabel.setFont(JBFont.regular().biggerOn(hasDescription ? 17.0F : 11.0F).asBold());
            h.addComponent        (titleIcon).addComponent(titleLabel);
            if (descriptionLabel != null) h.addComponent        (descriptionLabel);
            v.addGap(JBUI.scale(8))
              .addComponent       (titleIcon)
              .addGap(JBUI.scale(14))
              .addComponent       (titleLabel);
            if (descriptionLabel != null) v.addGap(JBUI.scale(6))
              .addComponent(descriptionLabel);
          }
          panel.revalidate();
          panel.repaint();
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      }, listenerKey);
      method = cq.d(-2974151050689574321L, methodKey);
      try {
        method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NlsSafe
  private static String H(HK info, long key) {
    try {
      long bundleKey = key ^ 0x4795b0114447L;
      long countKey = key ^ 0x662daac983eeL;
      long countKeyHigh = countKey >>> 8;
      int countKeyLow = (int) (countKey << 56 >>> 56);
      final int mode = a.w();
      boolean matches = info instanceof H4;
      if (mode != 0) {
        if (matches) {
          Object[] args = cq.a(bundleKey, d(789565680 + 18908, 789565680 + 13788, (int) key), new Object[0]);
          Method method = cq.d(-6883661554704531102L, key);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = info instanceof Hj;
      }
      if (!matches) {
        return d(789565680 + 18910, 789565680 + (char) -24847, (int) key);
      }
      final Hj countedStep = (Hj) info;
      final String pattern = d(789565680 + 18909, 789565680 + (char) -20971, (int) key);
      final Object[] params = new Object[1];
      Object[] countArgs = cq.a(countKeyHigh, (byte) countKeyLow);
      Method countMethod = cq.d(-6718772951700042896L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(countedStep, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params[0] = count;
      Object[] args = cq.a(bundleKey, pattern, params);
      Method method = cq.d(-6883661554704531102L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private JComponent H(long key) {
    try {
      long panelKey = key ^ 0x68b81e421b5bL;
      long listenerKey = key ^ 0x63aa31e34898L;
      Object[] args = cq.a(panelKey);
      Method method = cq.d(-8136512799455037524L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final com.intellij.ide.w.T.w.s model = (com.intellij.ide.w.T.w.s) cq.c(-8136527041497098461L, key).get(this);
      args = cq.a(cq.c(-8140525090331677750L, key).get(null), listenerKey, (Consumer<List>) steps -> {
        try {
          long lambdaKey = 72618075664854L;
          long buttonKey = lambdaKey ^ 0x4a7606de84daL;
          long firstButtonKey = lambdaKey ^ 0x5e19939763b4L;
          long secondFirstButtonKey = lambdaKey ^ 0x22097a61fd65L;
          long quitKey = lambdaKey ^ 0x5b1aede144d5L;
          long quitKeyHigh = quitKey >>> 8;
          int quitKeyLow = (int) (quitKey << 56 >>> 56);
          panel.removeAll();
          final int mode = a.w();
          final GroupLayout layout = new GroupLayout            (panel);
          panel.setLayout                                                   (layout);
          final GroupLayout.ParallelGroup   h = layout.createParallelGroup           (GroupLayout.Alignment.CENTER);
          final GroupLayout.SequentialGroup v = layout.createSequentialGroup();
          layout.setHorizontalGroup                                      (h);
          layout.setVerticalGroup                                        (v);
          final ArrayList<JButton> buttons = new ArrayList<>();
          if (mode == 0) {
            return;
          }
          if (steps != null) {
            int i = 0;
            while (true) {
              Object[] sizeArgs = cq.d();
              Method sizeMethod = cq.d(-5712678695720666084L, lambdaKey);
              int size;
              try {
                size = (Integer) sizeMethod.invoke(steps, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i >= size) {
                break;
              }
              Object[] itemArgs = cq.a(i);
              Method itemMethod = cq.d(-5711692822982086422L, lambdaKey);
              Object item;
              try {
                item = itemMethod.invoke(steps, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] buttonArgs = cq.a(buttonKey, (com.intellij.ide.w.T.w.f) item);
              Method buttonMethod = cq.d(-5554934232199435900L, lambdaKey);
              JButton button;
              try {
                button = (JButton) buttonMethod.invoke(this, buttonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // the first button gets extra handling
              if (i == 0) {
                Object[] firstArgs = cq.a(button, firstButtonKey);
                Method firstMethod = cq.d(-5531274675502848549L, lambdaKey);
                try {
                  firstMethod.invoke(this, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = cq.a(button, secondFirstButtonKey);
                Method secondMethod = cq.d(-5555121609888457865L, lambdaKey);
                try {
                  secondMethod.invoke(this, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] addArgs = cq.a(button);
              Method addMethod = cq.d(-5496024900481973652L, lambdaKey);
              try {
                addMethod.invoke(buttons, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final int width = JBUI.scale(286);
              final int height = JBUI.scale(46);
              h.addComponent        (button, GroupLayout.DEFAULT_SIZE, width, width);
              v.addComponent        (button, GroupLayout.DEFAULT_SIZE, height, height);
              Object[] countArgs = cq.d();
              Method countMethod = cq.d(-5712678695720666084L, lambdaKey);
              int count;
              try {
                count = (Integer) countMethod.invoke(steps, countArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i < count - 1) v.addGap(JBUI.scale(6));
              i++;
            }
            v.addGap(JBUI.scale(24));
            Object[] quitArgs = cq.a(quitKeyHigh, (byte) quitKeyLow);
            Method quitMethod = cq.d(-5555034035968477864L, lambdaKey);
            JButton quit;
            try {
              quit = (JButton) quitMethod.invoke(null, quitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            h.addComponent        (quit);
            v.addComponent        (quit);
            v.addGap             (JBUI.scale(8));
          }
          Object[] toArrayArgs = cq.a(new JButton[0]);
          Method toArrayMethod = cq.d(-5554777324708639182L, lambdaKey);
          Object linked;
          try {
            linked = toArrayMethod.invoke(buttons, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (((Component[]) linked).length > 0) {
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);
          }
          panel.revalidate();
          panel.repaint();
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      method = cq.d(-8114761152194231580L, key);
      try {
        method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private JButton H(@NotNull long key, @NotNull com.intellij.ide.w.T.w.f item) {
    try {
      long textKey = key ^ 0x60287fe1684L;
      long actionKey = key ^ 0x626d21994b9bL;
      long actionKeyHigh = actionKey >>> 8;
      int actionKeyLow = (int) (actionKey << 56 >>> 56);
      long descriptionKey = key ^ 0x4aeb3acda4f1L;
      long asyncKey = key ^ 0x4c9fb02f52d6L;
      long linkKey = key ^ 0x2b943c2d7f4cL;
      final int mode = a.w();
      Object[] args = cq.a(textKey);
      Method method = cq.d(3912631712088859805L, key);
      final String text;
      try {
        text = (String) method.invoke(item, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = item instanceof com.intellij.ide.w.T.w.t;
      if (key >= 0L && mode != 0) {
        if (matches) {
          final com.intellij.ide.w.T.w.t capturedItem = (com.intellij.ide.w.T.w.t) item;
          args = cq.a(actionKeyHigh, (byte) actionKeyLow, text);
          method = cq.d(3905702959711062886L, key);
          final JButton button;
          try {
            button = (JButton) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          button.addActionListener(event -> {
            try {
              long lambdaKey = 14758539763212L;
              long runKey = lambdaKey ^ 0x3ca2b8d6ec55L;
              Object[] runArgs = cq.a(runKey >>> 8, (byte) (int) (runKey << 56 >>> 56));
              Method runMethod = cq.d(2111660195174966699L, lambdaKey);
              try {
                runMethod.invoke(capturedItem, runArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
          return button;
        }
        matches = item instanceof com.intellij.ide.w.T.w.p;
      }
      if (mode != 0) {
        if (matches) {
          final com.intellij.ide.w.T.w.p capturedItem = (com.intellij.ide.w.T.w.p) item;
          args = cq.a(descriptionKey);
          method = cq.d(3912708004301044475L, key);
          final String description;
          try {
            description = (String) method.invoke(capturedItem, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = cq.a(capturedItem);
          method = cq.d(3972934107325854548L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = cq.a(text, description, (Supplier<CompletionStage>) () -> capturedItem.H(), asyncKey);
          method = cq.d(3912737227009998676L, key);
          final JButton button;
          try {
            button = (JButton) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return button;
        }
        if (!(item instanceof HL)) {
          throw new IllegalArgumentException(d(1337700420 - 8710, -1337700420 - -493, (int) key) + String.valueOf(item));
        }
      } else if (!matches) {
        throw new IllegalArgumentException(d(1337700420 - 8710, -1337700420 - -493, (int) key) + String.valueOf(item));
      }
      final HL capturedItem = (HL) item;
      args = cq.a(text, cq.c(4022016543840064752L, key).get(this), linkKey);
      method = cq.d(4028509209166739390L, key);
      final JButton button;
      try {
        button = (JButton) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long lambdaKey = 133266400264952L;
          Object[] runArgs = cq.a(lambdaKey ^ 0x20c8973ce707L);
          Method runMethod = cq.d(-4487379415167550880L, lambdaKey);
          try {
            runMethod.invoke(capturedItem, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      return button;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Lazily decodes and caches the string table entry selected by the arguments.
  private static String d(int first, int second, int key) {
    int index = (first ^ key ^ 0xffffbb31) & 0xffff;
    if (h[index] == null) {
      char[] chars = g[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 55; break;
        case 1: shift = 178; break;
        case 2: shift = 11; break;
        case 3: shift = 85; break;
        case 4: shift = 77; break;
        case 5: shift = 31; break;
        case 6: shift = 146; break;
        case 7: shift = 105; break;
        case 8: shift = 112; break;
        case 9: shift = 229; break;
        case 10: shift = 87; break;
        case 11: shift = 197; break;
        case 12: shift = 152; break;
        case 13: shift = 156; break;
        case 14: shift = 236; break;
        case 15: shift = 121; break;
        case 16: shift = 54; break;
        case 17: shift = 180; break;
        case 18: shift = 141; break;
        case 19: shift = 64; break;
        case 20: shift = 72; break;
        case 21: shift = 59; break;
        case 22: shift = 162; break;
        case 23: shift = 165; break;
        case 24: shift = 207; break;
        case 25: shift = 224; break;
        case 26: shift = 16; break;
        case 27: shift = 235; break;
        case 28: shift = 212; break;
        case 29: shift = 143; break;
        case 30: shift = 228; break;
        case 31: shift = 50; break;
        case 32: shift = 56; break;
        case 33: shift = 91; break;
        case 34: shift = 15; break;
        case 35: shift = 125; break;
        case 36: shift = 4; break;
        case 37: shift = 147; break;
        case 38: shift = 70; break;
        case 39: shift = 149; break;
        case 40: shift = 7; break;
        case 41: shift = 140; break;
        case 42: shift = 145; break;
        case 43: shift = 214; break;
        case 44: shift = 203; break;
        case 45: shift = 234; break;
        case 46: shift = 255; break;
        case 47: shift = 78; break;
        case 48: shift = 176; break;
        case 49: shift = 184; break;
        case 50: shift = 108; break;
        case 51: shift = 216; break;
        case 52: shift = 210; break;
        case 53: shift = 221; break;
        case 54: shift = 155; break;
        case 55: shift = 154; break;
        case 56: shift = 127; break;
        case 57: shift = 109; break;
        case 58: shift = 110; break;
        case 59: shift = 226; break;
        case 60: shift = 231; break;
        case 61: shift = 227; break;
        case 62: shift = 101; break;
        case 63: shift = 2; break;
        case 64: shift = 185; break;
        case 65: shift = 219; break;
        case 66: shift = 244; break;
        case 67: shift = 132; break;
        case 68: shift = 245; break;
        case 69: shift = 57; break;
        case 70: shift = 40; break;
        case 71: shift = 248; break;
        case 72: shift = 43; break;
        case 73: shift = 60; break;
        case 74: shift = 254; break;
        case 75: shift = 67; break;
        case 76: shift = 123; break;
        case 77: shift = 100; break;
        case 78: shift = 62; break;
        case 79: shift = 3; break;
        case 80: shift = 52; break;
        case 81: shift = 240; break;
        case 82: shift = 225; break;
        case 83: shift = 34; break;
        case 84: shift = 79; break;
        case 85: shift = 144; break;
        case 86: shift = 22; break;
        case 87: shift = 137; break;
        case 88: shift = 115; break;
        case 89: shift = 84; break;
        case 90: shift = 168; break;
        case 91: shift = 130; break;
        case 92: shift = 200; break;
        case 93: shift = 104; break;
        case 94: shift = 250; break;
        case 95: shift = 251; break;
        case 96: shift = 75; break;
        case 97: shift = 195; break;
        case 98: shift = 249; break;
        case 99: shift = 116; break;
        case 100: shift = 128; break;
        case 101: shift = 74; break;
        case 102: shift = 241; break;
        case 103: shift = 80; break;
        case 104: shift = 252; break;
        case 105: shift = 48; break;
        case 106: shift = 95; break;
        case 107: shift = 163; break;
        case 108: shift = 49; break;
        case 109: shift = 160; break;
        case 110: shift = 82; break;
        case 111: shift = 10; break;
        case 112: shift = 14; break;
        case 113: shift = 230; break;
        case 114: shift = 124; break;
        case 115: shift = 202; break;
        case 116: shift = 253; break;
        case 117: shift = 139; break;
        case 118: shift = 148; break;
        case 119: shift = 142; break;
        case 120: shift = 136; break;
        case 121: shift = 35; break;
        case 122: shift = 21; break;
        case 123: shift = 222; break;
        case 124: shift = 96; break;
        case 125: shift = 174; break;
        case 126: shift = 117; break;
        case 127: shift = 161; break;
        case 128: shift = 9; break;
        case 129: shift = 190; break;
        case 130: shift = 120; break;
        case 131: shift = 166; break;
        case 132: shift = 33; break;
        case 133: shift = 107; break;
        case 134: shift = 29; break;
        case 135: shift = 191; break;
        case 136: shift = 97; break;
        case 137: shift = 26; break;
        case 138: shift = 135; break;
        case 139: shift = 196; break;
        case 140: shift = 199; break;
        case 141: shift = 217; break;
        case 142: shift = 113; break;
        case 143: shift = 167; break;
        case 144: shift = 66; break;
        case 145: shift = 193; break;
        case 146: shift = 41; break;
        case 147: shift = 18; break;
        case 148: shift = 27; break;
        case 149: shift = 28; break;
        case 150: shift = 5; break;
        case 151: shift = 213; break;
        case 152: shift = 223; break;
        case 153: shift = 129; break;
        case 154: shift = 204; break;
        case 155: shift = 39; break;
        case 156: shift = 25; break;
        case 157: shift = 6; break;
        case 158: shift = 177; break;
        case 159: shift = 218; break;
        case 160: shift = 20; break;
        case 161: shift = 81; break;
        case 162: shift = 172; break;
        case 163: shift = 133; break;
        case 164: shift = 68; break;
        case 165: shift = 246; break;
        case 166: shift = 215; break;
        case 167: shift = 13; break;
        case 168: shift = 98; break;
        case 169: shift = 233; break;
        case 170: shift = 181; break;
        case 171: shift = 19; break;
        case 172: shift = 157; break;
        case 173: shift = 118; break;
        case 174: shift = 93; break;
        case 175: shift = 38; break;
        case 176: shift = 187; break;
        case 177: shift = 206; break;
        case 178: shift = 237; break;
        case 179: shift = 192; break;
        case 180: shift = 201; break;
        case 181: shift = 238; break;
        case 182: shift = 83; break;
        case 183: shift = 37; break;
        case 184: shift = 63; break;
        case 185: shift = 205; break;
        case 186: shift = 92; break;
        case 187: shift = 111; break;
        case 188: shift = 114; break;
        case 189: shift = 42; break;
        case 190: shift = 24; break;
        case 191: shift = 183; break;
        case 192: shift = 159; break;
        case 193: shift = 32; break;
        case 194: shift = 122; break;
        case 195: shift = 211; break;
        case 196: shift = 76; break;
        case 197: shift = 99; break;
        case 198: shift = 169; break;
        case 199: shift = 102; break;
        case 200: shift = 242; break;
        case 201: shift = 182; break;
        case 202: shift = 53; break;
        case 203: shift = 51; break;
        case 204: shift = 175; break;
        case 205: shift = 58; break;
        case 206: shift = 134; break;
        case 207: shift = 208; break;
        case 208: shift = 179; break;
        case 209: shift = 131; break;
        case 210: shift = 90; break;
        case 211: shift = 73; break;
        case 212: shift = 164; break;
        case 213: shift = 198; break;
        case 214: shift = 189; break;
        case 215: shift = 186; break;
        case 216: shift = 47; break;
        case 217: shift = 88; break;
        case 218: shift = 173; break;
        case 219: shift = 126; break;
        case 220: shift = 8; break;
        case 221: shift = 247; break;
        case 222: shift = 46; break;
        case 223: shift = 194; break;
        case 224: shift = 138; break;
        case 225: shift = 69; break;
        case 226: shift = 220; break;
        case 227: shift = 36; break;
        case 228: shift = 61; break;
        case 229: shift = 170; break;
        case 230: shift = 12; break;
        case 231: shift = 106; break;
        case 232: shift = 239; break;
        case 233: shift = 232; break;
        case 234: shift = 188; break;
        case 235: shift = 209; break;
        case 236: shift = 71; break;
        case 237: shift = 158; break;
        case 238: shift = 89; break;
        case 239: shift = 30; break;
        case 240: shift = 0; break;
        case 241: shift = 151; break;
        case 242: shift = 171; break;
        case 243: shift = 243; break;
        case 244: shift = 65; break;
        case 245: shift = 153; break;
        case 246: shift = 23; break;
        case 247: shift = 1; break;
        case 248: shift = 103; break;
        case 249: shift = 45; break;
        case 250: shift = 17; break;
        case 251: shift = 94; break;
        case 252: shift = 119; break;
        case 253: shift = 150; break;
        case 254: shift = 44; break;
        default: shift = 86; break;
      }
      int mixed;
      int evenKey = ((mixed = second ^ key) & 0xff) - shift;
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
      h[index] = new String(chars).intern();
    }
    return h[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
