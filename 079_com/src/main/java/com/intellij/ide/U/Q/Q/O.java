package com.intellij.ide.U.Q.Q;

import com.intellij.ide.U.Q.U.UA;
import com.intellij.ide.U.Q.U.UX;
import com.intellij.ide.U.b.aq;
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

// Most calls are dispatched through aq, which resolves methods and fields by numeric id and key.
class O extends H<UA> {

  private JButton M;

  O(@NotNull UA u, long s, short i) {
    super(mixKey(s, i), requireOwner(u));
  }

  private static long mixKey(long s, short i) {
    return (s << 16 | (long) i << 48 >>> 48) ^ 0x50ed4bca9d01L;
  }

  private static UA requireOwner(UA u) {
    if (u == null) o(0);
    return u;
  }

  @NotNull
  @Override
  JPanel U_5(long s) {
    try {
      long panelKey = s ^ 0x209894eace70L;
      long panelKeyHigh = panelKey >>> 16;
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long htmlKey = s ^ 0x3498712f6f0dL;
      long messageKey = s ^ 0x596910b687dcL;
      long buttonKey = s ^ 0x99df40c408aL;
      long optionsKey = s ^ 0x180e0dbb111fL;
      long bindKey = s ^ 0x4a6f83101c1bL;
      long bindKeyHigh = bindKey >>> 16;
      int bindKeyLow = (int) (bindKey << 48 >>> 48);
      long listenerKey = s ^ 0x7a5c5551022L;
      long extraButtonKey = s ^ 0x68d444487ee5L;
      long extraButtonKeyHigh = extraButtonKey >>> 16;
      int extraButtonKeyLow = (int) (extraButtonKey << 48 >>> 48);
      long buttonRowKey = s ^ 0x3fe47e40cbfL;
      long buttonRowKeyHigh = buttonRowKey >>> 16;
      int buttonRowKeyLow = (int) (buttonRowKey << 48 >>> 48);
      long checkKey = s ^ 0x4813f2a01f95L;
      long dialogKey = s ^ 0x616f0e0d308fL;
      long fallbackTitleKey = s ^ 0x7d15a6ab486dL;
      long fallbackTitleKeyHigh = fallbackTitleKey >>> 16;
      int fallbackTitleKeyLow = (int) (fallbackTitleKey << 48 >>> 48);
      long fallbackKey = s ^ 0x791860448ccL;

      Object[] args = aq.a(panelKeyHigh, (short) panelKeyLow, new GridBagLayout());
      Method method = aq.d(7990870722530362252L, s);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.U.d[] guard = h.U();
      GridBag gg = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1);

      args = aq.a(htmlKey);
      method = aq.d(8001262636506947380L, s);
      JPanel html;
      try {
        html = (JPanel) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(d(-1672191060 + -(char) -10468, 1672191060 + (char) -31617, (int) s), messageKey, new Object[0]);
      method = aq.d(7875703077548915683L, s);
      Object buttonText;
      try {
        buttonText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = aq.a(d(-1672191060 + -(char) -10469, -1672191060 - 27162, (int) s), messageKey, new Object[0]);
      method = aq.d(7875703077548915683L, s);
      Object buttonDescription;
      try {
        buttonDescription = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      UA da = (UA) aq.c(7990784238500018117L, s).get(this);
      args = aq.a(da);
      method = aq.d(7942974704828476617L, s);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(buttonText, buttonKey, buttonDescription, (Supplier<CompletionStage>) () -> da.b());
      method = aq.d(8055505984609035065L, s);
      Object button;
      try {
        button = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      aq.c(8001311823233912273L, s).set(this, button);

      UD options = new UD(this, optionsKey, (UA) aq.c(7990784238500018117L, s).get(this));
      args = aq.a(bindKeyHigh, (UA) aq.c(7990784238500018117L, s).get(this), (short) bindKeyLow,
          aq.c(8001311823233912273L, s).get(this));
      method = aq.d(8061245944096992503L, s);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = aq.a(panelKeyHigh, (short) panelKeyLow, new BorderLayout());
      method = aq.d(7990870722530362252L, s);
      JBPanel content;
      try {
        content = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(content, gg.nextLine());

      UA target = (UA) aq.c(7990784238500018117L, s).get(this);
      args = aq.a(listenerKey, aq.c(7966623421151917905L, s).get(null), aq.c(7989176256157184810L, s).get(null),
          (Consumer<Pair>) pair -> {
            try {
              long selectionKey = 61752181336691L;
              long stateKey = selectionKey ^ 0x11e6c9c945deL;
              com.intellij.ide.U.d[] selectionGuard = h.U();
              content.removeAll();
              com.intellij.ide.U.Q.U.i selection = (com.intellij.ide.U.Q.U.i) pair.first;
              Boolean showHtml = (Boolean) pair.second;
              Object[] stateArgs = aq.a(stateKey);
              Method getState = aq.d(2948736900468413508L, selectionKey);
              Object stateValue;
              try {
                stateValue = getState.invoke(selection, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              com.intellij.ide.U.U.R state = (com.intellij.ide.U.U.R) stateValue;
              if (selectionGuard == null) {
                return;
              }
              if (state != null) {
                JPanel shown;
                if (state == (com.intellij.ide.U.U.R) aq.c(2883134888108392255L, selectionKey).get(null)) {
                  shown = options;
                } else {
                  shown = showHtml.booleanValue() ? html : null;
                }
                if (shown != null) {
                  content.add(shown, d(858377430 + (char) -530, 858508500 - (char) -9463, (int) selectionKey));
                }
              }

              revalidate();
              repaint();
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      method = aq.d(7990717237362172090L, s);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) aq.c(8001311823233912273L, s).get(this);
      args = aq.a(extraButtonKeyHigh, (short) extraButtonKeyLow);
      method = aq.d(8015717200094249738L, s);
      JButton extraButton;
      try {
        extraButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = extraButton;

      args = aq.a(buttonRowKeyHigh, (short) buttonRowKeyLow, buttons);
      method = aq.d(7996033362438471928L, s);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(buttonRow, gg.nextLine().insetTop(22));

      panel.add(Box.createVerticalGlue(), gg.nextLine().weighty(1).fillCell());

      Object host = this;
      Object source = guard;
      if (s >= 0L) {
        if (guard != null) {
          UA current = (UA) aq.c(7990784238500018117L, s).get(host);
          args = aq.a(checkKey);
          method = aq.d(8061181220963037445L, s);
          boolean enabled;
          try {
            enabled = (Boolean) method.invoke(current, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            UX ux = (UX) aq.c(7990784238500018117L, s).get(this);
            args = aq.a(d(-1672191060 + -(char) -10470, -1672191060 - 27765, (int) s), messageKey, new Object[0]);
            method = aq.d(7875703077548915683L, s);
            Object dialogTitle;
            try {
              dialogTitle = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = aq.a(d(-1672191060 + -(char) -10471, -1672191060 - 31743, (int) s), messageKey, new Object[0]);
            method = aq.d(7875703077548915683L, s);
            Object dialogText;
            try {
              dialogText = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = aq.a(ux, panel, dialogTitle, dialogKey, false, dialogText, false, null, true);
            method = aq.d(7992354096684358885L, s);
            Y result;
            try {
              result = (Y) method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (result == null) {
              args = aq.a(1);
              method = aq.d(8061313483122620547L, s);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return result;
          }
        }
        host = aq.c(7991051752408446323L, s).get(host);
        source = aq.c(7990784238500018117L, s).get(this);
      }

      UX ux = (UX) source;
      args = aq.a(fallbackTitleKeyHigh, (UA) aq.c(7990784238500018117L, s).get(this), (short) fallbackTitleKeyLow);
      method = aq.d(8061404252489004310L, s);
      Object fallbackTitle;
      try {
        fallbackTitle = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = aq.a(host, ux, panel, fallbackKey, panel, fallbackTitle, null, false);
      method = aq.d(8055952874804085885L, s);
      Y result;
      try {
        result = (Y) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (s >= 0L && result == null) {
        args = aq.a(2);
        method = aq.d(8061313483122620547L, s);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent U(@NotNull long s, @NotNull UA da, short s1) {
    try {
      long key = s << 16 | (long) s1 << 48 >>> 48;
      long panelKey = key ^ 0x68f347d07856L;
      long contentKey = key ^ 0x5d243e731db2L;
      Object[] args;
      Method method;
      if (da == null) {
        args = aq.a(3);
        method = aq.d(2860618039428935918L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = aq.a(panelKey);
      method = aq.d(2776580126306880434L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout ll = new GroupLayout(panel);
      panel.setLayout(ll);

      GroupLayout.SequentialGroup h = ll.createSequentialGroup();
      GroupLayout.SequentialGroup v = ll.createSequentialGroup();
      ll.setHorizontalGroup(h);
      ll.setVerticalGroup(v);

      args = aq.a(da, contentKey);
      method = aq.d(2860131254316395274L, key);
      JComponent content;
      try {
        content = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      v.addComponent(content, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);

      if (s > 0L && panel == null) {
        args = aq.a(4);
        method = aq.d(2860618039428935918L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel Q_3(long s) {
    try {
      long panelKey = s ^ 0x1400e5c5a17dL;
      long panelKeyHigh = panelKey >>> 16;
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long listenerKey = s ^ 0x12e431e198c3L;

      Object[] args = aq.a(panelKeyHigh, (short) panelKeyLow, new BorderLayout());
      Method method = aq.d(137485192541678721L, s);
      JPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane browser = new SwingHelper.HtmlViewerBuilder().create();

      UA da = (UA) aq.c(137856175146932424L, s).get(this);
      args = aq.a(aq.c(137750368791773836L, s).get(null), listenerKey, (Consumer<String>) text -> {
        try {
          long textKey = 127862941329980L;
          long providerKey = textKey ^ 0x7ad8247c6d84L;
          long converterKey = textKey ^ 0x23c9aa2fe40aL;
          long convertKey = textKey ^ 0x20e7865f7524L;
          long convertKeyHigh = convertKey >>> 16;
          int convertKeyLow = (int) (convertKey << 48 >>> 48);
          Object[] textArgs = aq.a(providerKey);
          Method textMethod = aq.d(-6063897242854408329L, textKey);
          Object provider;
          try {
            provider = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          textArgs = aq.a(converterKey);
          textMethod = aq.d(-6072887758112980534L, textKey);
          Object converter;
          try {
            converter = textMethod.invoke(provider, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          textArgs = aq.a(convertKeyHigh, text, (short) convertKeyLow);
          textMethod = aq.d(-6214274667143882009L, textKey);
          String converted;
          try {
            converted = (String) textMethod.invoke(converter, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          browser.setText(converted);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      method = aq.d(124214655430071304L, s);
      try {
        method.invoke(da, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(browser, d(-310635900 - -(char) -12011, 310635900 - (char) -12564, (int) s));

      if (s >= 0L && panel == null) {
        args = aq.a(5);
        method = aq.d(59318096283326350L, s);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void o(int x) {

    long s = 71579275493533L;
    com.intellij.ide.U.d[] guard = h.U();

    String message;
    switch(x) {
      case 1:
      case 2:
      case 4:
      case 5:
        message = d(649451850 + 1758, -649451850 - -12307, (int) s);
        break;
      default:
        message = d(649451850 + 1759, -649451850 - 9500, (int) s);
    }

    int l = 3;
    if (guard == null) {
      l = x;
    } else {
      switch(x) {
        case 1:
        case 2:
        case 4:
        case 5:
          l = 2;
      }
    }

    Object[] args = new Object[l];
    if (guard != null) {
      switch(x) {
        case 1:
        case 2:
        case 4:
        case 5:
          args[0] = d(649451850 + 1756, 649451850 - 14499, (int) s);
          break;
        default:
          args[0] = d(649451850 + 1757, -649451850 - 7454, (int) s);
      }
    }

    if (guard == null) {
      args[1] = d(649451850 + 1752, -649451850 - -4929, (int) s);
    } else {
      switch(x) {
        case 1:
        case 2:
          args[1] = d(649451850 + 1754, 649451850 - 9713, (int) s);
          break;
        case 4:
          args[1] = d(649451850 + 1753, 649451850 - 19301, (int) s);
          break;
        case 5:
          args[1] = d(649451850 + 1752, -649451850 - -4929, (int) s);
          break;
        default:
          args[1] = d(649451850 + 1755, 649451850 - 6571, (int) s);
      }
    }

    if (guard == null) {
      args[2] = d(649451850 + 1750, 649451850 - 19766, (int) s);
    } else {
      switch(x) {
        case 1:
        case 2:
        case 4:
        case 5:
          break;
        case 3:
          args[2] = d(649451850 + 1750, 649451850 - 19766, (int) s);
          break;
        default:
          args[2] = d(649451850 + 1751, -649451850 - 1910, (int) s);
      }
    }

    throw x == 1 || x == 2 || x == 4 || x == 5 ? new IllegalStateException(String.format(message, args)) : new IllegalArgumentException(String.format(message, args));
  }

  // Decodes a string table entry on first use and caches it.
  private static String d(int slotKey, int cipherKey, int callerKey) {
    int slot = (slotKey ^ callerKey ^ 0xffffe0b2) & 0xffff;
    if (i[slot] == null) {
      char[] data = h_2[slot].toCharArray();

      int key;
      switch(data[0] & 0xFF) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 237;
          break;
        case 3:
          key = 130;
          break;
        case 4:
          key = 88;
          break;
        case 5:
          key = 221;
          break;
        case 6:
          key = 25;
          break;
        case 7:
          key = 73;
          break;
        case 8:
          key = 101;
          break;
        case 9:
          key = 71;
          break;
        case 10:
          key = 20;
          break;
        case 11:
          key = 154;
          break;
        case 12:
          key = 172;
          break;
        case 13:
          key = 243;
          break;
        case 14:
          key = 96;
          break;
        case 15:
          key = 36;
          break;
        case 16:
          key = 155;
          break;
        case 17:
          key = 87;
          break;
        case 18:
          key = 38;
          break;
        case 19:
          key = 147;
          break;
        case 20:
          key = 253;
          break;
        case 21:
          key = 75;
          break;
        case 22:
          key = 181;
          break;
        case 23:
          key = 251;
          break;
        case 24:
          key = 144;
          break;
        case 25:
          key = 222;
          break;
        case 26:
          key = 18;
          break;
        case 27:
          key = 164;
          break;
        case 28:
          key = 93;
          break;
        case 29:
          key = 223;
          break;
        case 30:
          key = 27;
          break;
        case 31:
          key = 137;
          break;
        case 32:
          key = 151;
          break;
        case 33:
          key = 13;
          break;
        case 34:
          key = 19;
          break;
        case 35:
          key = 68;
          break;
        case 36:
          key = 208;
          break;
        case 37:
          key = 184;
          break;
        case 38:
          key = 10;
          break;
        case 39:
          key = 213;
          break;
        case 40:
          key = 133;
          break;
        case 41:
          key = 249;
          break;
        case 42:
          key = 7;
          break;
        case 43:
          key = 66;
          break;
        case 44:
          key = 110;
          break;
        case 45:
          key = 234;
          break;
        case 46:
          key = 219;
          break;
        case 47:
          key = 105;
          break;
        case 48:
          key = 161;
          break;
        case 49:
          key = 250;
          break;
        case 50:
          key = 115;
          break;
        case 51:
          key = 31;
          break;
        case 52:
          key = 156;
          break;
        case 53:
          key = 188;
          break;
        case 54:
          key = 125;
          break;
        case 55:
          key = 65;
          break;
        case 56:
          key = 83;
          break;
        case 57:
          key = 76;
          break;
        case 58:
          key = 134;
          break;
        case 59:
          key = 185;
          break;
        case 60:
          key = 2;
          break;
        case 61:
          key = 230;
          break;
        case 62:
          key = 89;
          break;
        case 63:
          key = 186;
          break;
        case 64:
          key = 191;
          break;
        case 65:
          key = 118;
          break;
        case 66:
          key = 69;
          break;
        case 67:
          key = 182;
          break;
        case 68:
          key = 104;
          break;
        case 69:
          key = 90;
          break;
        case 70:
          key = 173;
          break;
        case 71:
          key = 141;
          break;
        case 72:
          key = 199;
          break;
        case 73:
          key = 210;
          break;
        case 74:
          key = 49;
          break;
        case 75:
          key = 33;
          break;
        case 76:
          key = 51;
          break;
        case 77:
          key = 102;
          break;
        case 78:
          key = 176;
          break;
        case 79:
          key = 158;
          break;
        case 80:
          key = 254;
          break;
        case 81:
          key = 252;
          break;
        case 82:
          key = 178;
          break;
        case 83:
          key = 99;
          break;
        case 84:
          key = 206;
          break;
        case 85:
          key = 40;
          break;
        case 86:
          key = 150;
          break;
        case 87:
          key = 91;
          break;
        case 88:
          key = 127;
          break;
        case 89:
          key = 60;
          break;
        case 90:
          key = 113;
          break;
        case 91:
          key = 41;
          break;
        case 92:
          key = 152;
          break;
        case 93:
          key = 163;
          break;
        case 94:
          key = 50;
          break;
        case 95:
          key = 246;
          break;
        case 96:
          key = 255;
          break;
        case 97:
          key = 44;
          break;
        case 98:
          key = 232;
          break;
        case 99:
          key = 245;
          break;
        case 100:
          key = 35;
          break;
        case 101:
          key = 200;
          break;
        case 102:
          key = 197;
          break;
        case 103:
          key = 204;
          break;
        case 104:
          key = 177;
          break;
        case 105:
          key = 43;
          break;
        case 106:
          key = 171;
          break;
        case 107:
          key = 97;
          break;
        case 108:
          key = 126;
          break;
        case 109:
          key = 128;
          break;
        case 110:
          key = 86;
          break;
        case 111:
          key = 21;
          break;
        case 112:
          key = 220;
          break;
        case 113:
          key = 129;
          break;
        case 114:
          key = 247;
          break;
        case 115:
          key = 29;
          break;
        case 116:
          key = 192;
          break;
        case 117:
          key = 72;
          break;
        case 118:
          key = 226;
          break;
        case 119:
          key = 123;
          break;
        case 120:
          key = 194;
          break;
        case 121:
          key = 23;
          break;
        case 122:
          key = 39;
          break;
        case 123:
          key = 17;
          break;
        case 124:
          key = 48;
          break;
        case 125:
          key = 85;
          break;
        case 126:
          key = 9;
          break;
        case 127:
          key = 56;
          break;
        case 128:
          key = 146;
          break;
        case 129:
          key = 32;
          break;
        case 130:
          key = 109;
          break;
        case 131:
          key = 106;
          break;
        case 132:
          key = 30;
          break;
        case 133:
          key = 28;
          break;
        case 134:
          key = 159;
          break;
        case 135:
          key = 179;
          break;
        case 136:
          key = 26;
          break;
        case 137:
          key = 135;
          break;
        case 138:
          key = 81;
          break;
        case 139:
          key = 175;
          break;
        case 140:
          key = 122;
          break;
        case 141:
          key = 162;
          break;
        case 142:
          key = 80;
          break;
        case 143:
          key = 180;
          break;
        case 144:
          key = 187;
          break;
        case 145:
          key = 59;
          break;
        case 146:
          key = 45;
          break;
        case 147:
          key = 84;
          break;
        case 148:
          key = 228;
          break;
        case 149:
          key = 231;
          break;
        case 150:
          key = 229;
          break;
        case 151:
          key = 198;
          break;
        case 152:
          key = 3;
          break;
        case 153:
          key = 189;
          break;
        case 154:
          key = 193;
          break;
        case 155:
          key = 218;
          break;
        case 156:
          key = 217;
          break;
        case 157:
          key = 94;
          break;
        case 158:
          key = 169;
          break;
        case 159:
          key = 16;
          break;
        case 160:
          key = 157;
          break;
        case 161:
          key = 47;
          break;
        case 162:
          key = 216;
          break;
        case 163:
          key = 37;
          break;
        case 164:
          key = 132;
          break;
        case 165:
          key = 52;
          break;
        case 166:
          key = 5;
          break;
        case 167:
          key = 211;
          break;
        case 168:
          key = 170;
          break;
        case 169:
          key = 70;
          break;
        case 170:
          key = 6;
          break;
        case 171:
          key = 145;
          break;
        case 172:
          key = 108;
          break;
        case 173:
          key = 57;
          break;
        case 174:
          key = 148;
          break;
        case 175:
          key = 0;
          break;
        case 176:
          key = 195;
          break;
        case 177:
          key = 67;
          break;
        case 178:
          key = 112;
          break;
        case 179:
          key = 117;
          break;
        case 180:
          key = 238;
          break;
        case 181:
          key = 98;
          break;
        case 182:
          key = 240;
          break;
        case 183:
          key = 78;
          break;
        case 184:
          key = 214;
          break;
        case 185:
          key = 34;
          break;
        case 186:
          key = 242;
          break;
        case 187:
          key = 166;
          break;
        case 188:
          key = 139;
          break;
        case 189:
          key = 55;
          break;
        case 190:
          key = 114;
          break;
        case 191:
          key = 142;
          break;
        case 192:
          key = 174;
          break;
        case 193:
          key = 119;
          break;
        case 194:
          key = 212;
          break;
        case 195:
          key = 167;
          break;
        case 196:
          key = 160;
          break;
        case 197:
          key = 74;
          break;
        case 198:
          key = 140;
          break;
        case 199:
          key = 236;
          break;
        case 200:
          key = 121;
          break;
        case 201:
          key = 190;
          break;
        case 202:
          key = 209;
          break;
        case 203:
          key = 1;
          break;
        case 204:
          key = 77;
          break;
        case 205:
          key = 227;
          break;
        case 206:
          key = 24;
          break;
        case 207:
          key = 116;
          break;
        case 208:
          key = 143;
          break;
        case 209:
          key = 100;
          break;
        case 210:
          key = 165;
          break;
        case 211:
          key = 183;
          break;
        case 212:
          key = 14;
          break;
        case 213:
          key = 63;
          break;
        case 214:
          key = 46;
          break;
        case 215:
          key = 244;
          break;
        case 216:
          key = 136;
          break;
        case 217:
          key = 54;
          break;
        case 218:
          key = 203;
          break;
        case 219:
          key = 168;
          break;
        case 220:
          key = 42;
          break;
        case 221:
          key = 239;
          break;
        case 222:
          key = 95;
          break;
        case 223:
          key = 202;
          break;
        case 224:
          key = 92;
          break;
        case 225:
          key = 15;
          break;
        case 226:
          key = 58;
          break;
        case 227:
          key = 201;
          break;
        case 228:
          key = 120;
          break;
        case 229:
          key = 11;
          break;
        case 230:
          key = 207;
          break;
        case 231:
          key = 205;
          break;
        case 232:
          key = 149;
          break;
        case 233:
          key = 61;
          break;
        case 234:
          key = 233;
          break;
        case 235:
          key = 8;
          break;
        case 236:
          key = 53;
          break;
        case 237:
          key = 224;
          break;
        case 238:
          key = 4;
          break;
        case 239:
          key = 107;
          break;
        case 240:
          key = 12;
          break;
        case 241:
          key = 22;
          break;
        case 242:
          key = 153;
          break;
        case 243:
          key = 64;
          break;
        case 244:
          key = 196;
          break;
        case 245:
          key = 248;
          break;
        case 246:
          key = 215;
          break;
        case 247:
          key = 241;
          break;
        case 248:
          key = 79;
          break;
        case 249:
          key = 138;
          break;
        case 250:
          key = 62;
          break;
        case 251:
          key = 103;
          break;
        case 252:
          key = 131;
          break;
        case 253:
          key = 82;
          break;
        case 254:
          key = 225;
          break;
        default:
          key = 235;
          break;
      }

      int mixed = cipherKey ^ callerKey;

      int evenSeed = (mixed & 0xFF) - key;
      if (evenSeed < 0) {
        evenSeed += 256;
      }

      int oddSeed = ((mixed & 0xFFFF) >>> 8) - key;
      if (oddSeed < 0) {
        oddSeed += 256;
      }

      for (int n = 0; n < data.length; n++) {
        if (n % 2 == 0) {
          data[n] = (char) (data[n] ^ evenSeed);
          evenSeed = ((evenSeed >>> 3 | evenSeed << 5) ^ data[n]) & 0xFF;
        } else {
          data[n] = (char) (data[n] ^ oddSeed);
          oddSeed = ((oddSeed >>> 3 | oddSeed << 5) ^ data[n]) & 0xFF;
        }
      }
      i[slot] = new String(data).intern();
    }
    return i[slot];
  }

  private static final String[] h_2;
  private static final String[] i;

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // Decodes the packed string table: two batches of length-prefixed chunks, each with its own key.
  static {

    int num = 16;
    String[] array = new String[num];
    int idx = 0;
    String packed = "";
    int length = "".length();
    char nextLen = '\u000f';
    int pos = -1;
    int key = 37;
    boolean lastBatch = false;

    while(true) {
      pos++;
      char[] chars = packed.substring(pos, pos + nextLen).toCharArray();

      int j = 0;
      do {
        int mask;
        switch(j % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 113;
            break;
          case 2:
            mask = 96;
            break;
          case 3:
            mask = 85;
            break;
          case 4:
            mask = 69;
            break;
          case 5:
            mask = 25;
            break;
          default:
            mask = 51;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);

      array[idx++] = new String(chars).intern();

      pos += nextLen;
      if (pos < length) {
        nextLen = packed.charAt(pos);
        continue;
      }
      if (lastBatch) {
        break;
      }
      packed = "";
      length = "".length();
      nextLen = '\u0006';
      pos = -1;
      key = 106;
      lastBatch = true;
    }

    h_2 = array;
    i = new String[num];
  }
}
