package com.intellij.ide.license.ui;

import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.license.ui.model.AsyncButtonAction;
import com.intellij.ide.license.ui.model.Branding;
import com.intellij.ide.license.ui.model.ButtonAction;
import com.intellij.ide.license.ui.model.ColoredButtonAction;
import com.intellij.ide.license.ui.model.CountedBranding;
import com.intellij.ide.license.ui.model.FixedBranding;
import com.intellij.ide.license.ui.model.ListenerButtonAction;
import com.intellij.ide.license.ui.model.PanelModel;
import com.intellij.ide.license.ui.model.ProductBranding;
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

class ProductInfoPanel extends BannerPanel<PanelModel> {
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // Splits the encoded data into length-prefixed segments and undoes the per-character XOR of each segment.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char segmentLength = '\u001f';
    int offset = -1;
    int key = 93;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 68;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 6;
            break;
          case 3:
            mask = 64;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 94;
            break;
          default:
            mask = 63;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      }
      while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      segmentLength = '\u0006';
      offset = -1;
      key = 25;
      secondPart = true;
    }
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[17];
  }

  ProductInfoPanel(@NotNull long connection, @NotNull PanelModel model) {
    super(model, connection ^ 0x187ec21dd38aL);
  }

  @Override
  protected boolean isCollapsible() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long connection) {
    try {
      long panelKey = connection ^ 0x1971130deebdL;
      int panelHigh = (int) (panelKey >>> 32);
      int panelMiddle = (int) (panelKey << 32 >>> 56);
      int panelLow = (int) (panelKey << 40 >>> 40);
      long headerKey = connection ^ 0x88a944cd07cL;
      int headerHigh = (int) (headerKey >>> 32);
      int headerMiddle = (int) (headerKey << 32 >>> 56);
      int headerLow = (int) (headerKey << 40 >>> 40);
      long additionalKey = connection ^ 0x48966489f9acL;
      int additionalHigh = (int) (additionalKey >>> 32);
      int additionalMiddle = (int) (additionalKey << 32 >>> 56);
      int additionalLow = (int) (additionalKey << 40 >>> 40);

      Object[] panelArgs = ReflectionHelper.args(panelHigh, (byte) panelMiddle, panelLow);
      Method createPanel = ReflectionHelper.method(-8371021234674856289L, connection);
      JBPanel content;
      try {
        content = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(content);
      content.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] headerArgs = ReflectionHelper.args(headerHigh, (byte) headerMiddle, headerLow);
      Method createHeader = ReflectionHelper.method(-8482211404848872179L, connection);
      JComponent headerComponent;
      try {
        headerComponent = (JComponent) createHeader.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] additionalArgs = ReflectionHelper.args(additionalHigh, (byte) additionalMiddle, additionalLow);
      Method createAdditional = ReflectionHelper.method(-8482001121495711382L, connection);
      JComponent additionalComponent;
      try {
        additionalComponent = (JComponent) createAdditional.invoke(this, additionalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addGap(0, 0, 32767)
        .addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(headerComponent)
            .addComponent(additionalComponent)
        )
        .addGap(0, 0, 32767);

      vertical.addGap(0, 0, 32767)
        .addComponent(headerComponent)
        .addGap(JBUI.scale(40))
        .addComponent(additionalComponent)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, 32767);

      return content;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  int getPosition(long connection) {
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(int k2, byte number, int protocolVersion) {
    try {
      long connection = (long) k2 << 32 | (long) number << 56 >>> 32 | (long) protocolVersion << 40 >>> 40;
      long panelKey = connection ^ 0x11fb87413ec1L;
      int panelHigh = (int) (panelKey >>> 32);
      int panelMiddle = (int) (panelKey << 32 >>> 56);
      int panelLow = (int) (panelKey << 40 >>> 40);
      long listenerKey = connection ^ 0x56a604d6eca6L;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMiddle = (int) (listenerKey << 32 >>> 56);
      int listenerLow = (int) (listenerKey << 40 >>> 40);

      Object[] panelArgs = ReflectionHelper.args(panelHigh, (byte) panelMiddle, panelLow);
      Method createPanel = ReflectionHelper.method(6604564052804427491L, connection);
      JBPanel headerPanel;
      try {
        headerPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      PanelModel model = (PanelModel) ReflectionHelper.field(6604657180490077541L, connection).get(this);
      // Rebuilds the header whenever the model reports a new (product name, branding) pair.
      Object[] listenerArgs = ReflectionHelper.args(listenerHigh, ReflectionHelper.field(6606732736151277927L, connection).get(null),
        (byte) listenerMiddle, ReflectionHelper.field(6500235234949659851L, connection).get(null), listenerLow,
        (Consumer<Pair>) p -> {
          try {
            long lambdaKey = 128037008471553L;
            long labelTextKey = lambdaKey ^ 0x54ffee35fb22L;
            long messageKey = lambdaKey ^ 0x54618e410d09L;
            String[] table = StringTable.current();
            headerPanel.removeAll();
            GroupLayout headerLayout = new GroupLayout(headerPanel);
            headerPanel.setLayout(headerLayout);
            GroupLayout.ParallelGroup horizontalGroup = headerLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = headerLayout.createSequentialGroup();
            headerLayout.setHorizontalGroup(horizontalGroup);
            headerLayout.setVerticalGroup(verticalGroup);

            String product = (String) p.first;
            Branding branding = (Branding) p.second;
            if (table == null) {
              return;
            }
            if (product != null && branding != null) {
              JLabel logo = new JLabel(
                AppUIUtil.loadApplicationIcon(ScaleContext.create(headerPanel), 48)
              );
              boolean isProduct = branding instanceof ProductBranding;
              String nameText;
              if (isProduct) {
                nameText = product;
              } else {
                Object[] textArgs = ReflectionHelper.args(branding, labelTextKey);
                Method getText = ReflectionHelper.method(8448431014570341646L, lambdaKey);
                try {
                  nameText = (String) getText.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              JLabel nameLabel = new JLabel(nameText);
              JLabel authorLabel;
              if (isProduct) {
                Object[] messageArgs = ReflectionHelper.args(messageKey, decrypt(261615720 + 1992, 261615720 + 721, (int) lambdaKey),
                  new Object[0]);
                Method message = ReflectionHelper.method(8612136234400779022L, lambdaKey);
                String authorText;
                try {
                  authorText = (String) message.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                authorLabel = new JLabel(authorText);
              } else {
                authorLabel = null;
              }
              JBFont font = JBFont.regular();
              float fontSize = isProduct ? 17.0F : 11.0F;
              nameLabel.setFont(font.biggerOn(fontSize).asBold());
              horizontalGroup.addComponent(logo)
                .addComponent(nameLabel);
              if (authorLabel != null) {
                horizontalGroup.addComponent(authorLabel);
              }

              verticalGroup.addGap(JBUI.scale(8))
                .addComponent(logo)
                .addGap(JBUI.scale(14))
                .addComponent(nameLabel);
              if (authorLabel != null) {
                verticalGroup.addGap(JBUI.scale(6))
                  .addComponent(authorLabel);
              }
            }

            headerPanel.revalidate();
            headerPanel.repaint();
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });

      Method addListener = ReflectionHelper.method(6606687771822054844L, connection);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return headerPanel;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NlsSafe
  private static String getLabelText(Branding branding, long conn2) {
    try {
      long messageKey = conn2 ^ 0x9e6074f62bL;
      long countKey = conn2 ^ 0x708b0423c080L;
      int countHigh = (int) (countKey >>> 32);
      int countMiddle = (int) (countKey << 32 >>> 56);
      int countLow = (int) (countKey << 40 >>> 40);
      String[] table = StringTable.current();

      boolean matches = branding instanceof FixedBranding;
      if (table != null) {
        if (matches) {
          Object[] messageArgs = ReflectionHelper.args(messageKey, decrypt(-509469090 - 6984, 509469090 - 5365, (int) conn2),
            new Object[0]);
          Method message = ReflectionHelper.method(-8311920081738174420L, conn2);
          try {
            return (String) message.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = branding instanceof CountedBranding;
      }
      if (!matches) {
        return decrypt(-509469090 - 6986, -509469090 - -22996, (int) conn2);
      }

      CountedBranding countedBranding = (CountedBranding) branding;
      String patternText = decrypt(-509469090 - 6983, -509469090 - -17695, (int) conn2);
      Object[] patternArgs = new Object[1];
      Object[] countArgs = ReflectionHelper.args(countHigh, (byte) countMiddle, countLow);
      Method getCount = ReflectionHelper.method(-8206551263342583114L, conn2);
      int count;
      try {
        count = (Integer) getCount.invoke(countedBranding, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      patternArgs[0] = count;
      Object[] formatArgs = ReflectionHelper.args(messageKey, patternText, patternArgs);
      Method format = ReflectionHelper.method(-8311920081738174420L, conn2);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(int k2, byte number, int protocolVersion) {
    try {
      long connection = (long) k2 << 32 | (long) number << 56 >>> 32 | (long) protocolVersion << 40 >>> 40;
      long panelKey = connection ^ 0x51e777841711L;
      int panelHigh = (int) (panelKey >>> 32);
      int panelMiddle = (int) (panelKey << 32 >>> 56);
      int panelLow = (int) (panelKey << 40 >>> 40);
      long listenerKey = connection ^ 0x3c6cb9c5a982L;

      Object[] panelArgs = ReflectionHelper.args(panelHigh, (byte) panelMiddle, panelLow);
      Method createPanel = ReflectionHelper.method(8248448406062495539L, connection);
      JBPanel buttonsPanel;
      try {
        buttonsPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      PanelModel model = (PanelModel) ReflectionHelper.field(8248400624469490869L, connection).get(this);
      // Rebuilds the button column whenever the model reports a new list of actions.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(8244411124133851475L, connection).get(null),
        (Consumer<List>) modelData -> {
          try {
            long lambdaKey = 106477059850733L;
            long buttonKey = lambdaKey ^ 0x36e9db801ae7L;
            long firstButtonKey = lambdaKey ^ 0x4a6c37c4d5a5L;
            long firstButtonExtraKey = lambdaKey ^ 0x257b52ab06fbL;
            long approveKey = lambdaKey ^ 0x1ea11b3400caL;
            buttonsPanel.removeAll();
            String[] table = StringTable.current();

            GroupLayout buttonsLayout = new GroupLayout(buttonsPanel);
            buttonsPanel.setLayout(buttonsLayout);
            GroupLayout.ParallelGroup horizontalGroup = buttonsLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = buttonsLayout.createSequentialGroup();
            buttonsLayout.setHorizontalGroup(horizontalGroup);
            buttonsLayout.setVerticalGroup(verticalGroup);

            List<JButton> buttonGroup = new ArrayList<>();

            if (table == null) {
              return;
            }
            if (modelData != null) {
              int index = 0;
              while (true) {
                Object[] sizeArgs = ReflectionHelper.emptyArgs();
                Method sizeMethod = ReflectionHelper.method(4648666813044651596L, lambdaKey);
                int size;
                try {
                  size = (Integer) sizeMethod.invoke(modelData, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index >= size) {
                  verticalGroup.addGap(JBUI.scale(24));
                  break;
                }

                Object[] getArgs = ReflectionHelper.args(index);
                Method getMethod = ReflectionHelper.method(4647953411733429166L, lambdaKey);
                Object data;
                try {
                  data = getMethod.invoke(modelData, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buttonArgs = ReflectionHelper.args(buttonKey, (ButtonAction) data);
                Method createButtonMethod = ReflectionHelper.method(4815463976816890412L, lambdaKey);
                JButton button;
                try {
                  button = (JButton) createButtonMethod.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                if (index == 0) {
                  Object[] firstArgs = ReflectionHelper.args(firstButtonKey, button);
                  Method firstMethod = ReflectionHelper.method(4830108395715081043L, lambdaKey);
                  try {
                    firstMethod.invoke(this, firstArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] firstExtraArgs = ReflectionHelper.args(firstButtonExtraKey, button);
                  Method firstExtraMethod = ReflectionHelper.method(4815192984088721209L, lambdaKey);
                  try {
                    firstExtraMethod.invoke(this, firstExtraArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                Object[] addArgs = ReflectionHelper.args(button);
                Method addMethod = ReflectionHelper.method(4864202000658664745L, lambdaKey);
                try {
                  addMethod.invoke(buttonGroup, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                int buttonWidth = JBUI.scale(286);
                int buttonHeight = JBUI.scale(46);
                horizontalGroup.addComponent(button, -1, buttonWidth, buttonWidth);
                verticalGroup.addComponent(button, -1, buttonHeight, buttonHeight);

                Object[] sizeArgs1 = ReflectionHelper.emptyArgs();
                Method sizeMethod1 = ReflectionHelper.method(4648666813044651596L, lambdaKey);
                int size1;
                try {
                  size1 = (Integer) sizeMethod1.invoke(modelData, sizeArgs1);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index < size1 - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
                index++;
              }

              Object[] approveArgs = ReflectionHelper.args(approveKey);
              Method createApprove = ReflectionHelper.method(4815396457954637094L, lambdaKey);
              JButton approveButton;
              try {
                approveButton = (JButton) createApprove.invoke(null, approveArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              horizontalGroup.addComponent(approveButton);
              verticalGroup.addComponent(approveButton);
              verticalGroup.addGap(JBUI.scale(8));
            }

            Object[] arrayArgs = ReflectionHelper.args(new JButton[0]);
            Method toArray = ReflectionHelper.method(4815005242572231081L, lambdaKey);
            Object buttons;
            try {
              buttons = toArray.invoke(buttonGroup, arrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttonsLayout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttons);

            buttonsPanel.revalidate();
            buttonsPanel.repaint();
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, listenerKey);

      Method addListener = ReflectionHelper.method(8218971409018013747L, connection);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return buttonsPanel;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JButton createButton(@NotNull long date, @NotNull ButtonAction data) {
    try {
      long titleKey = date ^ 0x5c74e11e6b4aL;
      long listenerButtonKey = date ^ 0x5999afa2b756L;
      long descriptionKey = date ^ 0x21f5d4aacd3L;
      long asyncButtonKey = date ^ 0x1aa170510d56L;
      long coloredButtonKey = date ^ 0x23b33b40bbaeL;
      String[] table = StringTable.current();

      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method getTitle = ReflectionHelper.method(6361940208619832937L, date);
      String title;
      try {
        title = (String) getTitle.invoke(data, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches = data instanceof ListenerButtonAction;
      if (date >= 0L && table != null) {
        if (matches) {
          ListenerButtonAction listener = (ListenerButtonAction) data;
          Object[] buttonArgs = ReflectionHelper.args(title, listenerButtonKey);
          Method createButtonMethod = ReflectionHelper.method(6356171278910422359L, date);
          JButton button;
          try {
            button = (JButton) createButtonMethod.invoke(this, buttonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          button.addActionListener(
            event -> {
              try {
                long actionKey = 46113637386457L;
                Object[] actionArgs = ReflectionHelper.args(actionKey ^ 0xe3fe2c502c0L);
                Method perform = ReflectionHelper.method(-3775411755474609110L, actionKey);
                try {
                  perform.invoke(listener, actionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable e) {
                throw sneakyThrow(e);
              }
            }
          );

          return button;
        }
        matches = data instanceof AsyncButtonAction;
      }

      if (table != null) {
        if (matches) {
          AsyncButtonAction asyncAction = (AsyncButtonAction) data;
          Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
          Method getDescription = ReflectionHelper.method(6362160956004699033L, date);
          String description;
          try {
            description = (String) getDescription.invoke(asyncAction, descriptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] prepareArgs = ReflectionHelper.args(asyncAction);
          Method prepare = ReflectionHelper.method(6423502127299509126L, date);
          try {
            prepare.invoke(null, prepareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] buttonArgs = ReflectionHelper.args(title, description, asyncButtonKey,
            (Supplier<CompletionStage>) () -> asyncAction.start());
          Method createButtonMethod = ReflectionHelper.method(6362041499597690979L, date);
          JButton button;
          try {
            button = (JButton) createButtonMethod.invoke(this, buttonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return button;
        }
        matches = data instanceof ColoredButtonAction;
      }

      if (!matches) {
        String text = String.valueOf(data);
        throw new IllegalArgumentException(decrypt(992724180 + 4200, 992724180 - 2956, (int) date) + text);
      }

      ColoredButtonAction coloredAction = (ColoredButtonAction) data;
      Object[] buttonArgs = ReflectionHelper.args(title, coloredButtonKey,
        ReflectionHelper.field(6473762917096402722L, date).get(this));
      Method createButtonMethod = ReflectionHelper.method(6480232587191936481L, date);
      JButton button;
      try {
        button = (JButton) createButtonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      button.addActionListener(
        event -> {
          try {
            long actionKey = 108460021240157L;
            Object[] actionArgs = ReflectionHelper.args(actionKey ^ 0x7fe10234f204L);
            Method perform = ReflectionHelper.method(-3306576215681030153L, actionKey);
            try {
              perform.invoke(coloredAction, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }
      );

      return button;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes an entry of ENCRYPTED_STRINGS once and caches the result.
  private static String decrypt(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0xffff8e35) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 114;
          break;
        case 1:
          offset = 133;
          break;
        case 2:
          offset = 249;
          break;
        case 3:
          offset = 241;
          break;
        case 4:
          offset = 110;
          break;
        case 5:
          offset = 172;
          break;
        case 6:
          offset = 189;
          break;
        case 7:
          offset = 162;
          break;
        case 8:
          offset = 178;
          break;
        case 9:
          offset = 197;
          break;
        case 10:
          offset = 46;
          break;
        case 11:
          offset = 228;
          break;
        case 12:
          offset = 214;
          break;
        case 13:
          offset = 105;
          break;
        case 14:
          offset = 124;
          break;
        case 15:
          offset = 127;
          break;
        case 16:
          offset = 219;
          break;
        case 17:
          offset = 215;
          break;
        case 18:
          offset = 232;
          break;
        case 19:
          offset = 244;
          break;
        case 20:
          offset = 23;
          break;
        case 21:
          offset = 76;
          break;
        case 22:
          offset = 54;
          break;
        case 23:
          offset = 220;
          break;
        case 24:
          offset = 208;
          break;
        case 25:
          offset = 160;
          break;
        case 26:
          offset = 185;
          break;
        case 27:
          offset = 176;
          break;
        case 28:
          offset = 180;
          break;
        case 29:
          offset = 92;
          break;
        case 30:
          offset = 198;
          break;
        case 31:
          offset = 156;
          break;
        case 32:
          offset = 173;
          break;
        case 33:
          offset = 139;
          break;
        case 34:
          offset = 164;
          break;
        case 35:
          offset = 239;
          break;
        case 36:
          offset = 206;
          break;
        case 37:
          offset = 22;
          break;
        case 38:
          offset = 83;
          break;
        case 39:
          offset = 179;
          break;
        case 40:
          offset = 151;
          break;
        case 41:
          offset = 254;
          break;
        case 42:
          offset = 144;
          break;
        case 43:
          offset = 120;
          break;
        case 44:
          offset = 32;
          break;
        case 45:
          offset = 72;
          break;
        case 46:
          offset = 211;
          break;
        case 47:
          offset = 94;
          break;
        case 48:
          offset = 64;
          break;
        case 49:
          offset = 71;
          break;
        case 50:
          offset = 101;
          break;
        case 51:
          offset = 204;
          break;
        case 52:
          offset = 134;
          break;
        case 53:
          offset = 73;
          break;
        case 54:
          offset = 59;
          break;
        case 55:
          offset = 191;
          break;
        case 56:
          offset = 229;
          break;
        case 57:
          offset = 138;
          break;
        case 58:
          offset = 200;
          break;
        case 59:
          offset = 1;
          break;
        case 60:
          offset = 175;
          break;
        case 61:
          offset = 247;
          break;
        case 62:
          offset = 0;
          break;
        case 63:
          offset = 192;
          break;
        case 64:
          offset = 13;
          break;
        case 65:
          offset = 203;
          break;
        case 66:
          offset = 242;
          break;
        case 67:
          offset = 79;
          break;
        case 68:
          offset = 129;
          break;
        case 69:
          offset = 89;
          break;
        case 70:
          offset = 34;
          break;
        case 71:
          offset = 104;
          break;
        case 72:
          offset = 202;
          break;
        case 73:
          offset = 218;
          break;
        case 74:
          offset = 186;
          break;
        case 75:
          offset = 78;
          break;
        case 76:
          offset = 230;
          break;
        case 77:
          offset = 223;
          break;
        case 78:
          offset = 21;
          break;
        case 79:
          offset = 210;
          break;
        case 80:
          offset = 209;
          break;
        case 81:
          offset = 58;
          break;
        case 82:
          offset = 88;
          break;
        case 83:
          offset = 62;
          break;
        case 84:
          offset = 152;
          break;
        case 85:
          offset = 188;
          break;
        case 86:
          offset = 15;
          break;
        case 87:
          offset = 84;
          break;
        case 88:
          offset = 246;
          break;
        case 89:
          offset = 55;
          break;
        case 90:
          offset = 117;
          break;
        case 91:
          offset = 157;
          break;
        case 92:
          offset = 187;
          break;
        case 93:
          offset = 28;
          break;
        case 94:
          offset = 166;
          break;
        case 95:
          offset = 142;
          break;
        case 96:
          offset = 97;
          break;
        case 97:
          offset = 205;
          break;
        case 98:
          offset = 86;
          break;
        case 99:
          offset = 7;
          break;
        case 100:
          offset = 31;
          break;
        case 101:
          offset = 234;
          break;
        case 102:
          offset = 248;
          break;
        case 103:
          offset = 237;
          break;
        case 104:
          offset = 51;
          break;
        case 105:
          offset = 226;
          break;
        case 106:
          offset = 102;
          break;
        case 107:
          offset = 75;
          break;
        case 108:
          offset = 140;
          break;
        case 109:
          offset = 45;
          break;
        case 110:
          offset = 150;
          break;
        case 111:
          offset = 43;
          break;
        case 112:
          offset = 68;
          break;
        case 113:
          offset = 42;
          break;
        case 114:
          offset = 199;
          break;
        case 115:
          offset = 225;
          break;
        case 116:
          offset = 251;
          break;
        case 117:
          offset = 63;
          break;
        case 118:
          offset = 87;
          break;
        case 119:
          offset = 250;
          break;
        case 120:
          offset = 236;
          break;
        case 121:
          offset = 123;
          break;
        case 122:
          offset = 107;
          break;
        case 123:
          offset = 18;
          break;
        case 124:
          offset = 39;
          break;
        case 125:
          offset = 131;
          break;
        case 126:
          offset = 221;
          break;
        case 127:
          offset = 2;
          break;
        case 128:
          offset = 135;
          break;
        case 129:
          offset = 48;
          break;
        case 130:
          offset = 91;
          break;
        case 131:
          offset = 16;
          break;
        case 132:
          offset = 245;
          break;
        case 133:
          offset = 3;
          break;
        case 134:
          offset = 148;
          break;
        case 135:
          offset = 224;
          break;
        case 136:
          offset = 4;
          break;
        case 137:
          offset = 154;
          break;
        case 138:
          offset = 213;
          break;
        case 139:
          offset = 5;
          break;
        case 140:
          offset = 201;
          break;
        case 141:
          offset = 109;
          break;
        case 142:
          offset = 146;
          break;
        case 143:
          offset = 217;
          break;
        case 144:
          offset = 17;
          break;
        case 145:
          offset = 93;
          break;
        case 146:
          offset = 90;
          break;
        case 147:
          offset = 174;
          break;
        case 148:
          offset = 167;
          break;
        case 149:
          offset = 99;
          break;
        case 150:
          offset = 190;
          break;
        case 151:
          offset = 50;
          break;
        case 152:
          offset = 70;
          break;
        case 153:
          offset = 169;
          break;
        case 154:
          offset = 161;
          break;
        case 155:
          offset = 141;
          break;
        case 156:
          offset = 184;
          break;
        case 157:
          offset = 170;
          break;
        case 158:
          offset = 95;
          break;
        case 159:
          offset = 80;
          break;
        case 160:
          offset = 74;
          break;
        case 161:
          offset = 255;
          break;
        case 162:
          offset = 182;
          break;
        case 163:
          offset = 61;
          break;
        case 164:
          offset = 183;
          break;
        case 165:
          offset = 60;
          break;
        case 166:
          offset = 153;
          break;
        case 167:
          offset = 85;
          break;
        case 168:
          offset = 235;
          break;
        case 169:
          offset = 56;
          break;
        case 170:
          offset = 27;
          break;
        case 171:
          offset = 240;
          break;
        case 172:
          offset = 113;
          break;
        case 173:
          offset = 118;
          break;
        case 174:
          offset = 147;
          break;
        case 175:
          offset = 100;
          break;
        case 176:
          offset = 96;
          break;
        case 177:
          offset = 158;
          break;
        case 178:
          offset = 57;
          break;
        case 179:
          offset = 168;
          break;
        case 180:
          offset = 216;
          break;
        case 181:
          offset = 19;
          break;
        case 182:
          offset = 44;
          break;
        case 183:
          offset = 136;
          break;
        case 184:
          offset = 115;
          break;
        case 185:
          offset = 227;
          break;
        case 186:
          offset = 243;
          break;
        case 187:
          offset = 36;
          break;
        case 188:
          offset = 253;
          break;
        case 189:
          offset = 9;
          break;
        case 190:
          offset = 35;
          break;
        case 191:
          offset = 145;
          break;
        case 192:
          offset = 108;
          break;
        case 193:
          offset = 24;
          break;
        case 194:
          offset = 65;
          break;
        case 195:
          offset = 149;
          break;
        case 196:
          offset = 12;
          break;
        case 197:
          offset = 40;
          break;
        case 198:
          offset = 8;
          break;
        case 199:
          offset = 143;
          break;
        case 200:
          offset = 196;
          break;
        case 201:
          offset = 222;
          break;
        case 202:
          offset = 128;
          break;
        case 203:
          offset = 159;
          break;
        case 204:
          offset = 14;
          break;
        case 205:
          offset = 181;
          break;
        case 206:
          offset = 81;
          break;
        case 207:
          offset = 116;
          break;
        case 208:
          offset = 137;
          break;
        case 209:
          offset = 233;
          break;
        case 210:
          offset = 25;
          break;
        case 211:
          offset = 6;
          break;
        case 212:
          offset = 49;
          break;
        case 213:
          offset = 238;
          break;
        case 214:
          offset = 155;
          break;
        case 215:
          offset = 132;
          break;
        case 216:
          offset = 121;
          break;
        case 217:
          offset = 26;
          break;
        case 218:
          offset = 231;
          break;
        case 219:
          offset = 212;
          break;
        case 220:
          offset = 171;
          break;
        case 221:
          offset = 193;
          break;
        case 222:
          offset = 103;
          break;
        case 223:
          offset = 38;
          break;
        case 224:
          offset = 195;
          break;
        case 225:
          offset = 52;
          break;
        case 226:
          offset = 106;
          break;
        case 227:
          offset = 33;
          break;
        case 228:
          offset = 29;
          break;
        case 229:
          offset = 41;
          break;
        case 230:
          offset = 126;
          break;
        case 231:
          offset = 11;
          break;
        case 232:
          offset = 119;
          break;
        case 233:
          offset = 252;
          break;
        case 234:
          offset = 122;
          break;
        case 235:
          offset = 112;
          break;
        case 236:
          offset = 125;
          break;
        case 237:
          offset = 111;
          break;
        case 238:
          offset = 163;
          break;
        case 239:
          offset = 165;
          break;
        case 240:
          offset = 69;
          break;
        case 241:
          offset = 20;
          break;
        case 242:
          offset = 47;
          break;
        case 243:
          offset = 130;
          break;
        case 244:
          offset = 98;
          break;
        case 245:
          offset = 10;
          break;
        case 246:
          offset = 194;
          break;
        case 247:
          offset = 177;
          break;
        case 248:
          offset = 82;
          break;
        case 249:
          offset = 77;
          break;
        case 250:
          offset = 207;
          break;
        case 251:
          offset = 53;
          break;
        case 252:
          offset = 37;
          break;
        case 253:
          offset = 66;
          break;
        case 254:
          offset = 67;
          break;
        default:
          offset = 30;
          break;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
