package com.intellij.ide.license.view;

import com.intellij.ide.license.common.OptionKind;
import com.intellij.ide.license.ui.model.OptionItem;
import com.intellij.ide.actionwrap.OptionsModel;
import com.intellij.ide.license.ui.model.PanelModel;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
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

class SettingsPanel extends BannerPanel<OptionsModel> {
  private JButton button;
  private static final String[] encodedStrings2;
  private static final String[] decodeCache;

  // Unpacks the masked string table read by decode().
  static {
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000f';
    int offset = -1;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 1;
            break;
          case 1:
            mask = 15;
            break;
          case 2:
            mask = 17;
            break;
          case 3:
            mask = 77;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 69;
            break;
        }
        chars[index] = (char) (chars[index] ^ (36 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      lastPart = true;
    }
    encodedStrings2 = decoded;
    decodeCache = new String[16];
  }

  SettingsPanel(@NotNull OptionsModel optionsModel, int keyHigh, int keyMid, int keyLow) {
    super(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x745df931ba2bL, optionsModel);
    if (optionsModel == null) { throwFormatted(0); }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x39d9f9692c0dL;
      long htmlPanelKey = key ^ 0x34819ef73fc3L;
      long messageKey = key ^ 0x7dce2849d7f3L;
      long buttonKey = key ^ 0x80d81dcb9f9L;
      long detailsKey = key ^ 0x49a87deef738L;
      long bindKey = key ^ 0x709b1d2017b0L;
      long listenKey = key ^ 0x796dae28d1b8L;
      long secondButtonKey = key ^ 0x4bcfe85c86b4L;
      long buttonRowKey = key ^ 0x79d833f6aae6L;
      long checkKey = key ^ 0x646463d08929L;
      long wrapKey = key ^ 0x7e4ca1ef0779L;
      long descriptorKey = key ^ 0xa097e63fa4eL;
      long layoutKey = key ^ 0x11f5a3b6126aL;

      // members are resolved through ReflectionHelper by numeric keys
      Object[] rootArgs = ReflectionHelper.pack(new GridBagLayout(), panelKey);
      Method createRoot = ReflectionHelper.method(721857902214747165L, key);
      JBPanel root;
      try {
        root = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel rootPanel = root;
      GridBag grid = new GridBag().
          setDefaultFill(GridBagConstraints.BOTH).
          setDefaultAnchor(GridBagConstraints.NORTHWEST).
          setDefaultWeightX(1.0D);
      String[] flags = ControlFlags.flags();

      Object[] htmlArgs = ReflectionHelper.pack(htmlPanelKey);
      Method createHtml = ReflectionHelper.method(834387388574879251L, key);
      JPanel html;
      try {
        html = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel htmlPanel = html;

      Object[] textArgs = ReflectionHelper.pack(decode(-1070972970 - -(char) -22965, -1070972970 - -28489, (int) key),
          messageKey, new Object[0]);
      Method textMessage = ReflectionHelper.method(674709730696237197L, key);
      Object buttonText;
      try {
        buttonText = textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsTextArgs = ReflectionHelper.pack(decode(-1070972970 - -(char) -22966, 1070972970 - (char) -16370, (int) key),
          messageKey, new Object[0]);
      Method detailsMessage = ReflectionHelper.method(674709730696237197L, key);
      Object buttonDetails;
      try {
        buttonDetails = detailsMessage.invoke(null, detailsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      OptionsModel optionsModel = (OptionsModel) ReflectionHelper.field(721764751803719081L, key).get(this);
      Object[] prepareArgs = ReflectionHelper.pack(optionsModel);
      Method prepare = ReflectionHelper.method(790000636015951674L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.pack(buttonText, buttonDetails, buttonKey,
          (Supplier<CompletionStage>) () -> optionsModel.runAction());
      Method createButton = ReflectionHelper.method(924258933647094916L, key);
      Object createdButton;
      try {
        createdButton = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(834496803329188539L, key).set(this, createdButton);

      DetailsPanel detailsPanel = new DetailsPanel(detailsKey, this,
          (OptionsModel) ReflectionHelper.field(721764751803719081L, key).get(this));
      Object[] bindArgs = ReflectionHelper.pack(bindKey, (OptionsModel) ReflectionHelper.field(721764751803719081L, key).get(this),
          ReflectionHelper.field(834496803329188539L, key).get(this));
      Method bind = ReflectionHelper.method(934555286406956394L, key);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptionArgs = ReflectionHelper.pack(new BorderLayout(), panelKey);
      Method createDescription = ReflectionHelper.method(721857902214747165L, key);
      JBPanel description;
      try {
        description = (JBPanel) createDescription.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel dPanel = description;
      rootPanel.add(dPanel, grid.nextLine());

      OptionsModel listenedModel = (OptionsModel) ReflectionHelper.field(721764751803719081L, key).get(this);
      Object[] listenArgs = ReflectionHelper.pack(listenKey, ReflectionHelper.field(728018032261808334L, key).get(null),
          ReflectionHelper.field(862902940820157437L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 114391206698743L;
          long kindKey = lambdaKey ^ 0x2818765ae467L;
          String[] lambdaFlags = ControlFlags.flags();
          dPanel.removeAll();
          OptionItem first = (OptionItem) pair.first;
          Boolean second = (Boolean) pair.second;
          Object[] kindArgs = ReflectionHelper.pack(kindKey);
          Method getKind = ReflectionHelper.method(-7186835681845239611L, lambdaKey);
          Object kindValue;
          try {
            kindValue = getKind.invoke(first, kindArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          OptionKind kind = (OptionKind) kindValue;
          if (lambdaFlags != null) {
            return;
          }
          if (kind != null) {
            JPanel shown;
            if (kind == (OptionKind) ReflectionHelper.field(-7174117367682187564L, lambdaKey).get(null)) {
              shown = detailsPanel;
            } else {
              shown = second.booleanValue() ? htmlPanel : null;
            }
            if (shown != null) {
              dPanel.add(shown, decode(952223550 + (char) -22323, 952223550 + 29973, (int) lambdaKey));
            }
          }

          this.revalidate();
          this.repaint();
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method listen = ReflectionHelper.method(721686114423602984L, key);
      try {
        listen.invoke(listenedModel, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) ReflectionHelper.field(834496803329188539L, key).get(this);
      Object[] secondButtonArgs = ReflectionHelper.pack(secondButtonKey);
      Method createSecondButton = ReflectionHelper.method(836496176358168353L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] rowArgs = ReflectionHelper.pack(buttonRowKey, components);
      Method createRow = ReflectionHelper.method(734891872810532476L, key);
      JComponent joinedBindingAndButtons;
      try {
        joinedBindingAndButtons = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      rootPanel.add(joinedBindingAndButtons, grid.nextLine().insetTop(22));
      rootPanel.add(Box.createVerticalGlue(), grid.nextLine().weighty(1.0D).fillCell());

      Object owner = this;
      Object source = flags;
      if (key >= 0L) {
        if (source == null) {
          OptionsModel checkedModel = (OptionsModel) ReflectionHelper.field(721764751803719081L, key).get(owner);
          Object[] checkArgs = ReflectionHelper.pack(checkKey);
          Method check = ReflectionHelper.method(920955399701065800L, key);
          boolean enabled;
          try {
            enabled = (Boolean) check.invoke(checkedModel, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            PanelModel panelModel = (PanelModel) ReflectionHelper.field(721764751803719081L, key).get(this);
            Object[] titleArgs = ReflectionHelper.pack(decode(-1070972970 - -(char) -22963, -1070972970 - -31225, (int) key),
                messageKey, new Object[0]);
            Method titleMessage = ReflectionHelper.method(674709730696237197L, key);
            Object title;
            try {
              title = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] subtitleArgs = ReflectionHelper.pack(decode(-1070972970 - -(char) -22964, -1070972970 - -(char) -31972,
                (int) key), messageKey, new Object[0]);
            Method subtitleMessage = ReflectionHelper.method(674709730696237197L, key);
            Object subtitle;
            try {
              subtitle = subtitleMessage.invoke(null, subtitleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.pack(panelModel, rootPanel, title, false, wrapKey, subtitle, false, null, true);
            Method wrap = ReflectionHelper.method(722239310742432775L, key);
            ContentPanel wrapped;
            try {
              wrapped = (ContentPanel) wrap.invoke(this, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (wrapped != null) {
              return wrapped;
            }
            Object[] reportArgs = ReflectionHelper.pack(1);
            Method report = ReflectionHelper.method(934634348951562114L, key);
            try {
              report.invoke(null, reportArgs);
              return wrapped;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        owner = ReflectionHelper.field(722010684659423728L, key).get(owner);
        source = ReflectionHelper.field(721764751803719081L, key).get(this);
      }

      PanelModel panelModel = (PanelModel) source;
      Object[] descriptorArgs = ReflectionHelper.pack(descriptorKey,
          (OptionsModel) ReflectionHelper.field(721764751803719081L, key).get(this));
      Method createDescriptor = ReflectionHelper.method(934684792701666499L, key);
      Object descriptor;
      try {
        descriptor = createDescriptor.invoke(null, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] layoutArgs = ReflectionHelper.pack(owner, layoutKey, panelModel, rootPanel, rootPanel, descriptor, null, false);
      Method layout = ReflectionHelper.method(921269017406561869L, key);
      ContentPanel result;
      try {
        result = (ContentPanel) layout.invoke(null, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null) {
        Object[] reportArgs = ReflectionHelper.pack(2);
        Method report = ReflectionHelper.method(934634348951562114L, key);
        try {
          report.invoke(null, reportArgs);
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
  private static JComponent createStackedPanel(@NotNull long key, @NotNull OptionsModel optionsModel) {
    try {
      long panelKey = key ^ 0x6eede6253787L;
      long contentKey = key ^ 0x1d3d498aa276L;
      if (optionsModel == null) {
        Object[] reportArgs = ReflectionHelper.pack(3);
        Method report = ReflectionHelper.method(-669216702356972084L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] panelArgs = ReflectionHelper.pack(panelKey);
      Method createPanel = ReflectionHelper.method(-1131966109743340695L, key);
      JBPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel p = created;
      GroupLayout groupLayout = new GroupLayout(p);
      p.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      Object[] componentArgs = ReflectionHelper.pack(optionsModel, contentKey);
      Method createComponent = ReflectionHelper.method(-669021591086988604L, key);
      JComponent panel;
      try {
        panel = (JComponent) createComponent.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addComponent(panel, -1, -1, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(panel, -1, -1, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      if (key > 0L && p == null) {
        Object[] reportArgs = ReflectionHelper.pack(4);
        Method report = ReflectionHelper.method(-669216702356972084L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return p;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0xd58679e13ceL;
      long listenKey = key ^ 0x113587c10d2fL;
      Object[] panelArgs = ReflectionHelper.pack(new BorderLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(3875269888103066590L, key);
      JPanel created;
      try {
        created = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel panel = created;
      JEditorPane htmlPanel = new SwingHelper.HtmlViewerBuilder().create();
      OptionsModel optionsModel = (OptionsModel) ReflectionHelper.field(3875081080321057386L, key).get(this);
      Object[] listenArgs = ReflectionHelper.pack(ReflectionHelper.field(3873285777032938037L, key).get(null), (Consumer<String>) html -> {
        try {
          long lambdaKey = 59518195988766L;
          long instanceKey = lambdaKey ^ 0x53981ca7b78cL;
          int keyHigh = (int) (instanceKey >>> 32);
          int keyMid = (int) (instanceKey << 32 >>> 48);
          int keyLow = (int) (instanceKey << 48 >>> 48);
          long processorKey = lambdaKey ^ 0x2982fac0b88L;
          long renderKey = lambdaKey ^ 0x73c1504c7d1L;
          Object[] instanceArgs = ReflectionHelper.pack(keyHigh, keyMid, keyLow);
          Method getInstance = ReflectionHelper.method(-512158996130383855L, lambdaKey);
          Object instance;
          try {
            instance = getInstance.invoke(null, instanceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] processorArgs = ReflectionHelper.pack(processorKey);
          Method getProcessor = ReflectionHelper.method(-538861826895426864L, lambdaKey);
          Object processor;
          try {
            processor = getProcessor.invoke(instance, processorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] renderArgs = ReflectionHelper.pack(html, renderKey);
          Method render = ReflectionHelper.method(-198480213047081081L, lambdaKey);
          String text;
          try {
            text = (String) render.invoke(processor, renderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          htmlPanel.setText(text);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, listenKey);
      Method listen = ReflectionHelper.method(3868780319215867140L, key);
      try {
        listen.invoke(optionsModel, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(htmlPanel, decode(1591583010 + 14532, 1591583010 + 12546, (int) key));
      if (key > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.pack(5);
        Method report = ReflectionHelper.method(3691624019436886081L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds the message for a violated @NotNull contract and throws it.
  private static void throwFormatted(int n) {
    long key = 63051613571889L;
    String[] flags = ControlFlags.flags();
    String s;
    switch (n) {
      case 1:
      case 2:
      case 4:
      case 5:
        s = decode(-1493673720 - -3271, 1493673720 + 21355, (int) key);
        break;
      default:
        s = decode(-1493673720 - -3270, 1493673720 + 7785, (int) key);
        break;
    }

    int size;
    if (flags != null) {
      size = n;
    } else {
      switch (n) {
        case 1:
        case 2:
        case 4:
        case 5:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];
    if (flags == null) {
      switch (n) {
        case 1:
        case 2:
        case 4:
        case 5:
          args[0] = decode(-1493673720 - -3257, -1493673720 - -2849, (int) key);
          break;
        default:
          args[0] = decode(-1493673720 - -3256, -1493673720 - 11098, (int) key);
          break;
      }
    }

    switch (n) {
      default:
        args[1] = decode(-1493673720 - -3258, 1493673720 - 5428, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 1:
      case 2:
        args[1] = decode(-1493673720 - -3259, -1493673720 - -8649, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 4:
        args[1] = decode(-1493673720 - -3260, -1493673720 - 22468, (int) key);
        if (flags == null) {
          break;
        }
        // fall through
      case 5:
        args[1] = decode(-1493673720 - -3261, -1493673720 - -877, (int) key);
        break;
    }

    switch (n) {
      default:
        args[2] = decode(-1493673720 - -3262, 1493673720 + 19722, (int) key);
        // fall through
      case 1:
      case 2:
      case 4:
      case 5:
        if (flags == null) {
          break;
        }
        // fall through
      case 3:
        args[2] = decode(-1493673720 - -3263, 1493673720 - 5774, (int) key);
        break;
    }

    String str = String.format(s, args);
    switch (n) {
      case 1:
      case 2:
      case 4:
      case 5:
        throw new IllegalStateException(str);
    }
    throw new IllegalArgumentException(str);
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  private static String decode(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xFFFFEEF9) & 0xFFFF;
    if (decodeCache[slot] == null) {
      char[] chars = encodedStrings2[slot].toCharArray();
      int base;

      switch (chars[0] & 0xFF) {
      case 0:
        base = 163; break;
      case 1:
        base = 218; break;
      case 2:
        base = 162; break;
      case 3:
        base = 138; break;
      case 4:
        base = 221; break;
      case 5:
        base = 215; break;
      case 6:
        base = 69; break;
      case 7:
        base = 21; break;
      case 8:
        base = 141; break;
      case 9:
        base = 139; break;
      case 10:
        base = 240; break;
      case 11:
        base = 59; break;
      case 12:
        base = 152; break;
      case 13:
        base = 22; break;
      case 14:
        base = 223; break;
      case 15:
        base = 48; break;
      case 16:
        base = 53; break;
      case 17:
        base = 246; break;
      case 18:
        base = 158; break;
      case 19:
        base = 85; break;
      case 20:
        base = 38; break;
      case 21:
        base = 252; break;
      case 22:
        base = 98; break;
      case 23:
        base = 191; break;
      case 24:
        base = 179; break;
      case 25:
        base = 6; break;
      case 26:
        base = 56; break;
      case 27:
        base = 104; break;
      case 28:
        base = 251; break;
      case 29:
        base = 119; break;
      case 30:
        base = 124; break;
      case 31:
        base = 153; break;
      case 32:
        base = 57; break;
      case 33:
        base = 217; break;
      case 34:
        base = 227; break;
      case 35:
        base = 181; break;
      case 36:
        base = 46; break;
      case 37:
        base = 180; break;
      case 38:
        base = 198; break;
      case 39:
        base = 177; break;
      case 40:
        base = 234; break;
      case 41:
        base = 62; break;
      case 42:
        base = 103; break;
      case 43:
        base = 125; break;
      case 44:
        base = 28; break;
      case 45:
        base = 93; break;
      case 46:
        base = 142; break;
      case 47:
        base = 118; break;
      case 48:
        base = 39; break;
      case 49:
        base = 255; break;
      case 50:
        base = 132; break;
      case 51:
        base = 230; break;
      case 52:
        base = 213; break;
      case 53:
        base = 250; break;
      case 54:
        base = 170; break;
      case 55:
        base = 80; break;
      case 56:
        base = 237; break;
      case 57:
        base = 42; break;
      case 58:
        base = 144; break;
      case 59:
        base = 11; break;
      case 60:
        base = 205; break;
      case 61:
        base = 220; break;
      case 62:
        base = 202; break;
      case 63:
        base = 123; break;
      case 64:
        base = 24; break;
      case 65:
        base = 13; break;
      case 66:
        base = 88; break;
      case 67:
        base = 238; break;
      case 68:
        base = 29; break;
      case 69:
        base = 242; break;
      case 70:
        base = 47; break;
      case 71:
        base = 36; break;
      case 72:
        base = 145; break;
      case 73:
        base = 178; break;
      case 74:
        base = 110; break;
      case 75:
        base = 30; break;
      case 76:
        base = 31; break;
      case 77:
        base = 161; break;
      case 78:
        base = 182; break;
      case 79:
        base = 235; break;
      case 80:
        base = 4; break;
      case 81:
        base = 8; break;
      case 82:
        base = 209; break;
      case 83:
        base = 50; break;
      case 84:
        base = 249; break;
      case 85:
        base = 77; break;
      case 86:
        base = 12; break;
      case 87:
        base = 122; break;
      case 88:
        base = 112; break;
      case 89:
        base = 34; break;
      case 90:
        base = 136; break;
      case 91:
        base = 224; break;
      case 92:
        base = 17; break;
      case 93:
        base = 176; break;
      case 94:
        base = 225; break;
      case 95:
        base = 44; break;
      case 96:
        base = 89; break;
      case 97:
        base = 254; break;
      case 98:
        base = 111; break;
      case 99:
        base = 33; break;
      case 100:
        base = 23; break;
      case 101:
        base = 61; break;
      case 102:
        base = 71; break;
      case 103:
        base = 76; break;
      case 104:
        base = 60; break;
      case 105:
        base = 49; break;
      case 106:
        base = 247; break;
      case 107:
        base = 126; break;
      case 108:
        base = 175; break;
      case 109:
        base = 75; break;
      case 110:
        base = 233; break;
      case 111:
        base = 164; break;
      case 112:
        base = 5; break;
      case 113:
        base = 154; break;
      case 114:
        base = 94; break;
      case 115:
        base = 192; break;
      case 116:
        base = 2; break;
      case 117:
        base = 25; break;
      case 118:
        base = 52; break;
      case 119:
        base = 185; break;
      case 120:
        base = 87; break;
      case 121:
        base = 148; break;
      case 122:
        base = 156; break;
      case 123:
        base = 68; break;
      case 124:
        base = 82; break;
      case 125:
        base = 26; break;
      case 126:
        base = 130; break;
      case 127:
        base = 96; break;
      case 128:
        base = 143; break;
      case 129:
        base = 219; break;
      case 130:
        base = 222; break;
      case 131:
        base = 155; break;
      case 132:
        base = 116; break;
      case 133:
        base = 206; break;
      case 134:
        base = 228; break;
      case 135:
        base = 226; break;
      case 136:
        base = 137; break;
      case 137:
        base = 70; break;
      case 138:
        base = 199; break;
      case 139:
        base = 248; break;
      case 140:
        base = 195; break;
      case 141:
        base = 168; break;
      case 142:
        base = 201; break;
      case 143:
        base = 83; break;
      case 144:
        base = 78; break;
      case 145:
        base = 106; break;
      case 146:
        base = 241; break;
      case 147:
        base = 140; break;
      case 148:
        base = 229; break;
      case 149:
        base = 197; break;
      case 150:
        base = 27; break;
      case 151:
        base = 127; break;
      case 152:
        base = 58; break;
      case 153:
        base = 95; break;
      case 154:
        base = 92; break;
      case 155:
        base = 79; break;
      case 156:
        base = 37; break;
      case 157:
        base = 196; break;
      case 158:
        base = 41; break;
      case 159:
        base = 115; break;
      case 160:
        base = 200; break;
      case 161:
        base = 97; break;
      case 162:
        base = 129; break;
      case 163:
        base = 167; break;
      case 164:
        base = 84; break;
      case 165:
        base = 109; break;
      case 166:
        base = 32; break;
      case 167:
        base = 102; break;
      case 168:
        base = 15; break;
      case 169:
        base = 207; break;
      case 170:
        base = 204; break;
      case 171:
        base = 245; break;
      case 172:
        base = 105; break;
      case 173:
        base = 239; break;
      case 174:
        base = 40; break;
      case 175:
        base = 135; break;
      case 176:
        base = 212; break;
      case 177:
        base = 7; break;
      case 178:
        base = 190; break;
      case 179:
        base = 113; break;
      case 180:
        base = 72; break;
      case 181:
        base = 0; break;
      case 182:
        base = 193; break;
      case 183:
        base = 128; break;
      case 184:
        base = 65; break;
      case 185:
        base = 171; break;
      case 186:
        base = 188; break;
      case 187:
        base = 133; break;
      case 188:
        base = 186; break;
      case 189:
        base = 208; break;
      case 190:
        base = 107; break;
      case 191:
        base = 51; break;
      case 192:
        base = 55; break;
      case 193:
        base = 166; break;
      case 194:
        base = 187; break;
      case 195:
        base = 243; break;
      case 196:
        base = 194; break;
      case 197:
        base = 81; break;
      case 198:
        base = 121; break;
      case 199:
        base = 160; break;
      case 200:
        base = 253; break;
      case 201:
        base = 189; break;
      case 202:
        base = 99; break;
      case 203:
        base = 210; break;
      case 204:
        base = 73; break;
      case 205:
        base = 157; break;
      case 206:
        base = 1; break;
      case 207:
        base = 14; break;
      case 208:
        base = 183; break;
      case 209:
        base = 18; break;
      case 210:
        base = 64; break;
      case 211:
        base = 231; break;
      case 212:
        base = 91; break;
      case 213:
        base = 211; break;
      case 214:
        base = 54; break;
      case 215:
        base = 174; break;
      case 216:
        base = 169; break;
      case 217:
        base = 74; break;
      case 218:
        base = 90; break;
      case 219:
        base = 117; break;
      case 220:
        base = 66; break;
      case 221:
        base = 114; break;
      case 222:
        base = 173; break;
      case 223:
        base = 108; break;
      case 224:
        base = 232; break;
      case 225:
        base = 20; break;
      case 226:
        base = 19; break;
      case 227:
        base = 147; break;
      case 228:
        base = 100; break;
      case 229:
        base = 216; break;
      case 230:
        base = 9; break;
      case 231:
        base = 150; break;
      case 232:
        base = 16; break;
      case 233:
        base = 10; break;
      case 234:
        base = 165; break;
      case 235:
        base = 184; break;
      case 236:
        base = 120; break;
      case 237:
        base = 67; break;
      case 238:
        base = 244; break;
      case 239:
        base = 3; break;
      case 240:
        base = 134; break;
      case 241:
        base = 35; break;
      case 242:
        base = 86; break;
      case 243:
        base = 151; break;
      case 244:
        base = 45; break;
      case 245:
        base = 236; break;
      case 246:
        base = 63; break;
      case 247:
        base = 214; break;
      case 248:
        base = 149; break;
      case 249:
        base = 203; break;
      case 250:
        base = 146; break;
      case 251:
        base = 101; break;
      case 252:
        base = 43; break;
      case 253:
        base = 131; break;
      case 254:
        base = 159; break;
      default:
        base = 172;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xFF;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xFF;
        }
      }
      decodeCache[slot] = new String(chars).intern();
    }
    return decodeCache[slot];
  }
}
