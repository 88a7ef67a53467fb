package com.intellij.ide.banner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.LicenseScope;
import com.intellij.ide.dialogs.Options;
import com.intellij.ide.content.dialogs.about.ContentItem;
import com.intellij.ide.about.Wrapper;
import com.intellij.ide.reflect.ReflectionHelper;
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

class NavigationPanel<T extends Wrapper> extends BasePanel<T> implements TickListener {
  @NotNull
  private final LicenseScope handler;
  @NotNull private final JComponent topComponent;
  @NotNull private final JComponent bottomComponent;
  @NotNull private final Disposable disposable;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Chunks are length-delimited and XOR-encoded with a per-table key
  static {
    String[] strings = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    int key = 51;
    boolean secondTable = false;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 41;
            break;
          case 2:
            mask = 6;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 41;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      if (secondTable) {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 45;
      secondTable = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[11];
  }

  NavigationPanel(@NotNull Wrapper wrapper, @NotNull long l, @NotNull LicenseScope handler) throws IllegalAccessException {
    super((Options) ReflectionHelper.field(5579580376970755510L, l).get(null), wrapper, l ^ 0x18abc1678dc3L);
    try {
      long topKey = l ^ 0x606b3b7fc58L;
      int topHigh = (int) (topKey >>> 32);
      int topMiddle = (int) (topKey << 32 >>> 48);
      int topLow = (int) (topKey << 48 >>> 48);
      long bottomKey = l ^ 0x3c6bdf4f9317L;
      long backKey = l ^ 0xb470970bdaL;
      long itemsKey = l ^ 0x7d0f807b55d1L;
      int itemsHigh = (int) (itemsKey >>> 32);
      int itemsMiddle = (int) (itemsKey << 32 >>> 48);
      int itemsLow = (int) (itemsKey << 48 >>> 48);
      Object[] topArgs = ReflectionHelper.args(topHigh, topMiddle, (short) topLow);
      Method topMethod = ReflectionHelper.method(5450713180446934384L, l);
      JComponent top;
      try {
        top = (JComponent) topMethod.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      topComponent = top;
      Object[] bottomArgs = ReflectionHelper.args(bottomKey);
      Method bottomMethod = ReflectionHelper.method(5450637757986461430L, l);
      JComponent bottom;
      try {
        bottom = (JComponent) bottomMethod.invoke(null, bottomArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bottomComponent = bottom;
      disposable = Disposer.newDisposable();
      this.handler = handler;
      ((JComponent) ReflectionHelper.field(5450492680871328745L, l).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) ReflectionHelper.field(5451451785790635172L, l).get(this)).setBorder(JBUI.Borders.empty(0, 4));
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      Object[] backArgs = ReflectionHelper.args(backKey);
      Method backMethod = ReflectionHelper.method(5451362825247218690L, l);
      try {
        backMethod.invoke(this, backArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsArgs = ReflectionHelper.args(itemsHigh, itemsMiddle, (short) itemsLow);
      Method itemsMethod = ReflectionHelper.method(5451557611478060788L, l);
      try {
        itemsMethod.invoke(this, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hGroup.addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent((JComponent) ReflectionHelper.field(5450492680871328745L, l).get(this))
          .addComponent((JComponent) ReflectionHelper.field(5451451785790635172L, l).get(this))).addGap(JBUI.scale(4));
      vGroup.addComponent((JComponent) ReflectionHelper.field(5450492680871328745L, l).get(this), -1, -1, -2)
        .addComponent((JComponent) ReflectionHelper.field(5451451785790635172L, l).get(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void update(long l) {}

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(-5808835260154515860L, 50970297936744L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void onTick(long l) {
    try {
      long wrapperKey = l ^ 0x1148e1515fefL;
      Wrapper wrapper = (Wrapper) ReflectionHelper.field(-6438958850285184918L, l).get(this);
      Object[] args = ReflectionHelper.args(wrapperKey);
      Method method = ReflectionHelper.method(-6365417077527192523L, l);
      try {
        method.invoke(wrapper, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createPanel(int high, int middle, short low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long panelKey = key ^ 0x55dd2de843cL;
      String marker = ContentView.marker();
      Object[] args = ReflectionHelper.args(panelKey);
      Method method = ReflectionHelper.method(-5680785285926492887L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (high < 0) {
        return panel;
      }
      int code = 0;
      if (marker == null) {
        panel.setVisible(false);
        if (panel != null) {
          return panel;
        }
        code = 2;
      }
      Object[] reportArgs = ReflectionHelper.args(code);
      Method reportMethod = ReflectionHelper.method(-5188464210775414600L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void addBackButton(long l) {
    try {
      long callbackKey = l ^ 0x68d67095c19L;
      int callbackHigh = (int) (callbackKey >>> 32);
      int callbackMiddle = (int) (callbackKey << 32 >>> 48);
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      Wrapper wrapper = (Wrapper) ReflectionHelper.field(5092217415047395429L, l).get(this);
      Object[] args = ReflectionHelper.args(callbackHigh, ReflectionHelper.field(5097360800612023074L, l).get(null), callbackMiddle, (Consumer<Runnable>) runnable -> {
        try {
          long key = 101960555993433L;
          long textKey = key ^ 0x38eeb19dbb85L;
          long buttonKey = key ^ 0x55d72834eb4eL;
          int buttonHigh = (int) (buttonKey >>> 32);
          int buttonMiddle = (int) (buttonKey << 32 >>> 48);
          int buttonLow = (int) (buttonKey << 48 >>> 48);
          String marker = ContentView.marker();
          ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).removeAll();
          GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this));
          ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).setLayout(layout);
          GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);
          if (marker != null || runnable != null) {
            if (marker == null) {
              ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).setVisible(true);
            }
            Object[] textArgs = ReflectionHelper.args(textKey, decode(-1967622840 - -29366, 1967622840 - 5901, (int) key), new Object[0]);
            Method textMethod = ReflectionHelper.method(-7432040766599432656L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args(text, buttonHigh, buttonMiddle, (short) buttonLow);
            Method buttonMethod = ReflectionHelper.method(-7342707388602936520L, key);
            JButton button;
            try {
              button = (JButton) buttonMethod.invoke(this, buttonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            button.putClientProperty(decode(-1967622840 - -29367, 1967622840 - 24156, (int) key),
              new JBColor(671088640, 872415231));
            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener(event -> runnable.run());
            hGroup.addComponent(button);
            vGroup.addComponent(button);
            if (marker != null) {
              ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).setVisible(false);
            }
          }
          else {
            ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).setVisible(false);
          }
          ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).revalidate();
          ((JComponent) ReflectionHelper.field(-7111127421968618211L, key).get(this)).repaint();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (short) callbackLow);
      Method method = ReflectionHelper.method(5106128310634538106L, l);
      try {
        method.invoke(wrapper, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createContentPanel(long l) {
    try {
      long panelKey = l ^ 0x3f30be26eb73L;
      try {
        Object[] args = ReflectionHelper.args(panelKey);
        Method method = ReflectionHelper.method(-2420982165934339482L, l);
        JBPanel panel;
        try {
          panel = (JBPanel) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (l > 0L && panel == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.method(-2832230733527971849L, l);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void buildItems(int high, int middle, short low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long callbackKey = key ^ 0x7b3697e50212L;
      int callbackHigh = (int) (callbackKey >>> 32);
      int callbackMiddle = (int) (callbackKey << 32 >>> 48);
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      Wrapper wrapper = (Wrapper) ReflectionHelper.field(1774503438191257198L, key).get(this);
      Object[] args = ReflectionHelper.args(callbackHigh, ReflectionHelper.field(1781904614291852872L, key).get(null), callbackMiddle,
        (Consumer<ContentItem>) item -> {
          try {
            long contentKey = 2708836372088L;
            long viewKey = contentKey ^ 0xbfbc5a64908L;
            long expandKey = contentKey ^ 0xc777a97a32fL;
            String marker = ContentView.marker();
            ((JComponent) ReflectionHelper.field(-3858998603786961551L, contentKey).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(-3858998603786961551L, contentKey).get(this));
            ((JComponent) ReflectionHelper.field(-3858998603786961551L, contentKey).get(this)).setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
            if (marker != null) {
              return;
            }
            if (item != null) {
              Object[] viewArgs = ReflectionHelper.args(item, viewKey, ReflectionHelper.field(-3858737693019482986L, contentKey).get(this),
                ReflectionHelper.field(-3858754514261406852L, contentKey).get(this));
              Method viewMethod = ReflectionHelper.method(-3664510552109832588L, contentKey);
              ContentView view;
              try {
                view = (ContentView) viewMethod.invoke(null, viewArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (view instanceof ExpandableContentView) {
                ExpandableContentView expandableView = (ExpandableContentView) view;
                Object[] expandArgs = ReflectionHelper.args(expandKey, true);
                Method expandMethod = ReflectionHelper.method(-3858625738858235656L, contentKey);
                try {
                  expandMethod.invoke(expandableView, expandArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              hGroup.addComponent(view, -1, -1, 32767);
              vGroup.addComponent(view, -1, -1, 32767);
            }
            ((JComponent) ReflectionHelper.field(-3858998603786961551L, contentKey).get(this)).revalidate();
            ((JComponent) ReflectionHelper.field(-3858998603786961551L, contentKey).get(this)).repaint();
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, (short) callbackLow);
      Method method = ReflectionHelper.method(1790146899425344113L, key);
      try {
        method.invoke(wrapper, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the error message for the given check and throws it
  private static void reportNull(int i) {
    long key = 132442923679702L;
    String marker = ContentView.marker();
    String format;
    switch (i) {
      case 2:
      case 3:
        format = decode(-982762860 + -(char) -1758, -982762860 + -(char) -8247, (int) key);
        break;
      default:
        format = decode(-982762860 + -(char) -1759, -982893930 - -(char) -12454, (int) key);
        break;
    }
    int size = i;
    if (marker == null) {
      switch (i) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] arguments = new Object[size];
    if (marker == null) {
      switch (i) {
        case 1:
          arguments[0] = decode(-982762860 + -(char) -1760, 982893930 - (char) -10343, (int) key);
          break;
        case 2:
        case 3:
          arguments[0] = decode(-982762860 + -(char) -1763, 982762860 + (char) -2728, (int) key);
          break;
        default:
          arguments[0] = decode(-982762860 + -(char) -1761, -982893930 - -(char) -4064, (int) key);
          break;
      }
    }
    switch (i) {
      case 2:
        arguments[1] = decode(-982762860 + -(char) -1765, 982762860 + (char) -17209, (int) key);
        if (marker != null) {
          arguments[1] = decode(-982762860 + -(char) -1764, 982762860 + (char) -11676, (int) key);
        }
        break;
      case 3:
        arguments[1] = decode(-982762860 + -(char) -1764, 982762860 + (char) -11676, (int) key);
        break;
      default:
        arguments[1] = decode(-982762860 + -(char) -1762, 982762860 + (char) -6889, (int) key);
        if (marker != null) {
          arguments[1] = decode(-982762860 + -(char) -1765, 982762860 + (char) -17209, (int) key);
          arguments[1] = decode(-982762860 + -(char) -1764, 982762860 + (char) -11676, (int) key);
        }
        break;
    }
    switch (i) {
      case 2:
      case 3:
        break;
      default:
        arguments[2] = decode(-982762860 + -(char) -1767, 982762860 + (char) -15365, (int) key);
        break;
    }
    String message = String.format(format, arguments);
    RuntimeException exception;
    switch (i) {
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Looks up a string in the table and decrypts it on first use
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 0x7ea7) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 250;
          break;
        case 1:
          offset = 197;
          break;
        case 2:
          offset = 104;
          break;
        case 3:
          offset = 169;
          break;
        case 4:
          offset = 71;
          break;
        case 5:
          offset = 180;
          break;
        case 6:
          offset = 42;
          break;
        case 7:
          offset = 162;
          break;
        case 8:
          offset = 151;
          break;
        case 9:
          offset = 232;
          break;
        case 10:
          offset = 99;
          break;
        case 11:
          offset = 159;
          break;
        case 12:
          offset = 255;
          break;
        case 13:
          offset = 51;
          break;
        case 14:
          offset = 153;
          break;
        case 15:
          offset = 46;
          break;
        case 16:
          offset = 243;
          break;
        case 17:
          offset = 39;
          break;
        case 18:
          offset = 152;
          break;
        case 19:
          offset = 157;
          break;
        case 20:
          offset = 84;
          break;
        case 21:
          offset = 103;
          break;
        case 22:
          offset = 111;
          break;
        case 23:
          offset = 80;
          break;
        case 24:
          offset = 200;
          break;
        case 25:
          offset = 44;
          break;
        case 26:
          offset = 203;
          break;
        case 27:
          offset = 70;
          break;
        case 28:
          offset = 38;
          break;
        case 29:
          offset = 47;
          break;
        case 30:
          offset = 101;
          break;
        case 31:
          offset = 135;
          break;
        case 32:
          offset = 241;
          break;
        case 33:
          offset = 59;
          break;
        case 34:
          offset = 68;
          break;
        case 35:
          offset = 13;
          break;
        case 36:
          offset = 69;
          break;
        case 37:
          offset = 98;
          break;
        case 38:
          offset = 89;
          break;
        case 39:
          offset = 127;
          break;
        case 40:
          offset = 125;
          break;
        case 41:
          offset = 97;
          break;
        case 42:
          offset = 129;
          break;
        case 43:
          offset = 216;
          break;
        case 44:
          offset = 173;
          break;
        case 45:
          offset = 209;
          break;
        case 46:
          offset = 50;
          break;
        case 47:
          offset = 253;
          break;
        case 48:
          offset = 158;
          break;
        case 49:
          offset = 5;
          break;
        case 50:
          offset = 236;
          break;
        case 51:
          offset = 86;
          break;
        case 52:
          offset = 110;
          break;
        case 53:
          offset = 201;
          break;
        case 54:
          offset = 105;
          break;
        case 55:
          offset = 96;
          break;
        case 56:
          offset = 120;
          break;
        case 57:
          offset = 53;
          break;
        case 58:
          offset = 175;
          break;
        case 59:
          offset = 176;
          break;
        case 60:
          offset = 251;
          break;
        case 61:
          offset = 31;
          break;
        case 62:
          offset = 45;
          break;
        case 63:
          offset = 118;
          break;
        case 64:
          offset = 195;
          break;
        case 65:
          offset = 137;
          break;
        case 66:
          offset = 228;
          break;
        case 67:
          offset = 247;
          break;
        case 68:
          offset = 60;
          break;
        case 69:
          offset = 242;
          break;
        case 70:
          offset = 194;
          break;
        case 71:
          offset = 231;
          break;
        case 72:
          offset = 22;
          break;
        case 73:
          offset = 225;
          break;
        case 74:
          offset = 148;
          break;
        case 75:
          offset = 207;
          break;
        case 76:
          offset = 132;
          break;
        case 77:
          offset = 52;
          break;
        case 78:
          offset = 49;
          break;
        case 79:
          offset = 161;
          break;
        case 80:
          offset = 81;
          break;
        case 81:
          offset = 181;
          break;
        case 82:
          offset = 117;
          break;
        case 83:
          offset = 11;
          break;
        case 84:
          offset = 188;
          break;
        case 85:
          offset = 149;
          break;
        case 86:
          offset = 223;
          break;
        case 87:
          offset = 25;
          break;
        case 88:
          offset = 73;
          break;
        case 89:
          offset = 41;
          break;
        case 90:
          offset = 145;
          break;
        case 91:
          offset = 167;
          break;
        case 92:
          offset = 205;
          break;
        case 93:
          offset = 238;
          break;
        case 94:
          offset = 245;
          break;
        case 95:
          offset = 214;
          break;
        case 96:
          offset = 108;
          break;
        case 97:
          offset = 54;
          break;
        case 98:
          offset = 221;
          break;
        case 99:
          offset = 30;
          break;
        case 100:
          offset = 237;
          break;
        case 101:
          offset = 192;
          break;
        case 102:
          offset = 48;
          break;
        case 103:
          offset = 163;
          break;
        case 104:
          offset = 58;
          break;
        case 105:
          offset = 183;
          break;
        case 106:
          offset = 165;
          break;
        case 107:
          offset = 115;
          break;
        case 108:
          offset = 177;
          break;
        case 109:
          offset = 144;
          break;
        case 110:
          offset = 6;
          break;
        case 111:
          offset = 170;
          break;
        case 112:
          offset = 186;
          break;
        case 113:
          offset = 185;
          break;
        case 114:
          offset = 3;
          break;
        case 115:
          offset = 182;
          break;
        case 116:
          offset = 206;
          break;
        case 117:
          offset = 119;
          break;
        case 118:
          offset = 75;
          break;
        case 119:
          offset = 249;
          break;
        case 120:
          offset = 234;
          break;
        case 121:
          offset = 27;
          break;
        case 122:
          offset = 174;
          break;
        case 123:
          offset = 21;
          break;
        case 124:
          offset = 191;
          break;
        case 125:
          offset = 87;
          break;
        case 126:
          offset = 222;
          break;
        case 127:
          offset = 204;
          break;
        case 128:
          offset = 61;
          break;
        case 129:
          offset = 109;
          break;
        case 130:
          offset = 196;
          break;
        case 131:
          offset = 10;
          break;
        case 132:
          offset = 219;
          break;
        case 133:
          offset = 93;
          break;
        case 134:
          offset = 239;
          break;
        case 135:
          offset = 130;
          break;
        case 136:
          offset = 19;
          break;
        case 137:
          offset = 2;
          break;
        case 138:
          offset = 34;
          break;
        case 139:
          offset = 229;
          break;
        case 140:
          offset = 224;
          break;
        case 141:
          offset = 36;
          break;
        case 142:
          offset = 40;
          break;
        case 143:
          offset = 113;
          break;
        case 144:
          offset = 43;
          break;
        case 145:
          offset = 164;
          break;
        case 146:
          offset = 254;
          break;
        case 147:
          offset = 7;
          break;
        case 148:
          offset = 128;
          break;
        case 149:
          offset = 12;
          break;
        case 150:
          offset = 123;
          break;
        case 151:
          offset = 252;
          break;
        case 152:
          offset = 63;
          break;
        case 153:
          offset = 189;
          break;
        case 154:
          offset = 210;
          break;
        case 155:
          offset = 193;
          break;
        case 156:
          offset = 140;
          break;
        case 157:
          offset = 136;
          break;
        case 158:
          offset = 121;
          break;
        case 159:
          offset = 100;
          break;
        case 160:
          offset = 26;
          break;
        case 161:
          offset = 168;
          break;
        case 162:
          offset = 172;
          break;
        case 163:
          offset = 107;
          break;
        case 164:
          offset = 106;
          break;
        case 165:
          offset = 143;
          break;
        case 166:
          offset = 55;
          break;
        case 167:
          offset = 218;
          break;
        case 168:
          offset = 16;
          break;
        case 169:
          offset = 178;
          break;
        case 170:
          offset = 138;
          break;
        case 171:
          offset = 90;
          break;
        case 172:
          offset = 29;
          break;
        case 173:
          offset = 83;
          break;
        case 174:
          offset = 14;
          break;
        case 175:
          offset = 8;
          break;
        case 176:
          offset = 212;
          break;
        case 177:
          offset = 199;
          break;
        case 178:
          offset = 217;
          break;
        case 179:
          offset = 213;
          break;
        case 180:
          offset = 248;
          break;
        case 181:
          offset = 1;
          break;
        case 182:
          offset = 220;
          break;
        case 183:
          offset = 79;
          break;
        case 184:
          offset = 122;
          break;
        case 185:
          offset = 62;
          break;
        case 186:
          offset = 156;
          break;
        case 187:
          offset = 141;
          break;
        case 188:
          offset = 198;
          break;
        case 189:
          offset = 82;
          break;
        case 190:
          offset = 102;
          break;
        case 191:
          offset = 124;
          break;
        case 192:
          offset = 28;
          break;
        case 193:
          offset = 92;
          break;
        case 194:
          offset = 179;
          break;
        case 195:
          offset = 20;
          break;
        case 196:
          offset = 72;
          break;
        case 197:
          offset = 65;
          break;
        case 198:
          offset = 226;
          break;
        case 199:
          offset = 67;
          break;
        case 200:
          offset = 139;
          break;
        case 201:
          offset = 77;
          break;
        case 202:
          offset = 57;
          break;
        case 203:
          offset = 116;
          break;
        case 204:
          offset = 37;
          break;
        case 205:
          offset = 23;
          break;
        case 206:
          offset = 155;
          break;
        case 207:
          offset = 147;
          break;
        case 208:
          offset = 9;
          break;
        case 209:
          offset = 211;
          break;
        case 210:
          offset = 76;
          break;
        case 211:
          offset = 64;
          break;
        case 212:
          offset = 88;
          break;
        case 213:
          offset = 235;
          break;
        case 214:
          offset = 146;
          break;
        case 215:
          offset = 166;
          break;
        case 216:
          offset = 133;
          break;
        case 217:
          offset = 94;
          break;
        case 218:
          offset = 66;
          break;
        case 219:
          offset = 246;
          break;
        case 220:
          offset = 32;
          break;
        case 221:
          offset = 187;
          break;
        case 222:
          offset = 227;
          break;
        case 223:
          offset = 95;
          break;
        case 224:
          offset = 131;
          break;
        case 225:
          offset = 171;
          break;
        case 226:
          offset = 202;
          break;
        case 227:
          offset = 74;
          break;
        case 228:
          offset = 18;
          break;
        case 229:
          offset = 150;
          break;
        case 230:
          offset = 240;
          break;
        case 231:
          offset = 233;
          break;
        case 232:
          offset = 190;
          break;
        case 233:
          offset = 154;
          break;
        case 234:
          offset = 91;
          break;
        case 235:
          offset = 33;
          break;
        case 236:
          offset = 114;
          break;
        case 237:
          offset = 142;
          break;
        case 238:
          offset = 134;
          break;
        case 239:
          offset = 112;
          break;
        case 240:
          offset = 56;
          break;
        case 241:
          offset = 160;
          break;
        case 242:
          offset = 0;
          break;
        case 243:
          offset = 244;
          break;
        case 244:
          offset = 78;
          break;
        case 245:
          offset = 208;
          break;
        case 246:
          offset = 215;
          break;
        case 247:
          offset = 17;
          break;
        case 248:
          offset = 24;
          break;
        case 249:
          offset = 85;
          break;
        case 250:
          offset = 184;
          break;
        case 251:
          offset = 35;
          break;
        case 252:
          offset = 230;
          break;
        case 253:
          offset = 15;
          break;
        case 254:
          offset = 4;
          break;
        default:
          offset = 126;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
    throw (T) value;
  }
}
