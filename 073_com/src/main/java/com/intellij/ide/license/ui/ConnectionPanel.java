package com.intellij.ide.license.ui;

import com.intellij.ide.license.ProjectContext;
import com.intellij.ide.links.ActionEntry;
import com.intellij.ide.license.ui.model.AsyncAction;
import com.intellij.ide.links.CallAction;
import com.intellij.ide.links.ConnectionInfo;
import com.intellij.ide.links.ConnectionModel;
import com.intellij.ide.links.LinkAction;
import com.intellij.ide.links.RemoteInfo;
import com.intellij.ide.links.TextInfo;
import com.intellij.ide.links.UserInfo;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

class ConnectionPanel extends BannerPanel<ConnectionModel> {
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Unmasks the two packed string blocks into the encrypted string table
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u001f';
    int position = -1;
    int key = 120;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 99;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 85;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0006';
      position = -1;
      key = 13;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[17];
  }

  // The key is split into the three parts the super constructor expects
  ConnectionPanel(@NotNull ConnectionModel model, long key) {
    super((int)((key ^ 0x4292745e05a0L) >>> 32),
          (byte)(int)((key ^ 0x4292745e05a0L) << 32 >>> 56),
          (int)((key ^ 0x4292745e05a0L) << 40 >>> 40),
          model);
  }

  @Override
  protected boolean isCollapsible() {
    return true;
  }

  @Override
  @NotNull JPanel createContentPanel(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long panelKey = key ^ 0x37cde739b8bfL;
      long infoKey = key ^ 0x50c10fd34adeL;
      long buttonsKey = key ^ 0x5bbfa4338d10L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method panelMethod = ReflectionBridge.method(-8544387064986694719L, key);
      JBPanel container;
      try {
        container = (JBPanel)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(container);
      container.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] infoArgs = ReflectionBridge.args(infoKey);
      Method infoMethod = ReflectionBridge.method(-8590285310147395547L, key);
      JComponent infoPanel;
      try {
        infoPanel = (JComponent)infoMethod.invoke(this, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonsArgs = ReflectionBridge.args(buttonsKey);
      Method buttonsMethod = ReflectionBridge.method(-8590244359643731667L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent)buttonsMethod.invoke(this, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontal.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
          .addComponent(infoPanel)
          .addComponent(buttonPanel))
        .addGap(0, 0, Short.MAX_VALUE);

      vertical.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(infoPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return container;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  int getPreferredGap(long key) {
    return 0;
  }

  private @NotNull JComponent createInfoPanel(long key) {
    try {
      long panelKey = key ^ 0x670ce8eaf261L;
      long listenKey = key ^ 0x4150a3b890f3L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method panelMethod = ReflectionBridge.method(-4345289756933504737L, key);
      JBPanel container;
      try {
        container = (JBPanel)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ConnectionModel model = (ConnectionModel)ReflectionBridge.field(-4345934351536805710L, key).get(this);
      Object[] listenArgs = ReflectionBridge.args(ReflectionBridge.field(-4345415065262267430L, key).get(null),
                                                  listenKey,
                                                  ReflectionBridge.field(-4461227937160621002L, key).get(null),
                                                  (Consumer<Pair>)data -> {
        try {
          long lambdaKey = 76496533809459L;
          long titleKey = lambdaKey ^ 0x3caf8a7f7e01L;
          long messageKey = lambdaKey ^ 0x35dd809c64a1L;
          int messageHigh = (int)(messageKey >>> 32);
          int messageMid = (int)(messageKey << 32 >>> 56);
          int messageLow = (int)(messageKey << 40 >>> 40);
          ProjectContext[] items = ItemRegistry.items();
          container.removeAll();
          GroupLayout layout = new GroupLayout(container);
          container.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          String text = (String)data.first;
          ConnectionInfo info = (ConnectionInfo)data.second;

          if (items != null) {
            return;
          }

          if (text != null && info != null) {
            JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(container), 48));
            boolean isText = info instanceof TextInfo;
            String title;
            if (isText) {
              title = text;
            }
            else {
              Object[] titleArgs = ReflectionBridge.args(info, titleKey);
              Method titleMethod = ReflectionBridge.method(7642072170634544210L, lambdaKey);
              try {
                title = (String)titleMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            JLabel titleLabel = new JLabel(title);
            JLabel description;
            if (isText) {
              Object[] messageArgs = ReflectionBridge.args(messageHigh, (byte)messageMid, messageLow,
                                                           decodeString(1128774840 - (char)-253, 1128774840 - (char)-12346,
                                                                        (int)lambdaKey),
                                                           new Object[0]);
              Method messageMethod = ReflectionBridge.method(7518565748184814920L, lambdaKey);
              String message;
              try {
                message = (String)messageMethod.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              description = new JLabel(message);
            }
            else {
              description = null;
            }

            JBFont font = JBFont.regular();
            float size = isText ? 17.0F : 11.0F;
            titleLabel.setFont(font.biggerOn(size).asBold());

            horizontal.addComponent(icon)
              .addComponent(titleLabel);

            if (description != null) {
              horizontal.addComponent(description);
            }

            vertical.addGap(JBUI.scale(8))
              .addComponent(icon)
              .addGap(JBUI.scale(14))
              .addComponent(titleLabel);

            if (description != null) {
              vertical.addGap(JBUI.scale(6))
                .addComponent(description);
            }
          }

          container.revalidate();
          container.repaint();
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method listenMethod = ReflectionBridge.method(-4345543872925190884L, key);
      try {
        listenMethod.invoke(model, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return container;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static @NlsSafe String getDescription(ConnectionInfo info, long key) {
    try {
      long messageKey = key ^ 0x9720ae31aa0L;
      int messageHigh = (int)(messageKey >>> 32);
      int messageMid = (int)(messageKey << 32 >>> 56);
      int messageLow = (int)(messageKey << 40 >>> 40);
      long countKey = key ^ 0x4335e113cefbL;
      ProjectContext[] context = ItemRegistry.items();

      boolean matches = info instanceof RemoteInfo;
      if (context == null) {
        if (matches) {
          Object[] remoteArgs = ReflectionBridge.args(messageHigh, (byte)messageMid, messageLow,
                                                      decodeString(-918931770 - 29462, 918931770 + (char)-19690, (int)key),
                                                      new Object[0]);
          Method remoteMethod = ReflectionBridge.method(1609600468219521865L, key);
          try {
            return (String)remoteMethod.invoke(null, remoteArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = info instanceof UserInfo;
      }

      if (!matches) {
        return decodeString(-918931770 - 29460, -918931770 + -(char)-29258, (int)key);
      }

      UserInfo user = (UserInfo)info;
      byte mid = (byte)messageMid;
      String format = decodeString(-918931770 - 29461, 918931770 + (char)-25799, (int)key);
      Object[] formatArgs = new Object[1];
      Object[] countArgs = ReflectionBridge.args(countKey);
      Method countMethod = ReflectionBridge.method(1445514004154527613L, key);
      int count;
      try {
        count = (Integer)countMethod.invoke(user, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = count;
      Object[] userArgs = ReflectionBridge.args(messageHigh, mid, messageLow, format, formatArgs);
      Method userMethod = ReflectionBridge.method(1609600468219521865L, key);
      try {
        return (String)userMethod.invoke(null, userArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private @NotNull JComponent createButtonPanel(long key) {
    try {
      long panelKey = key ^ 0x6c72430a35afL;
      long listenKey = key ^ 0x4a23ba5cdb17L;
      int listenHigh = (int)(listenKey >>> 32);
      int listenMid = (int)(listenKey << 32 >>> 56);
      int listenLow = (int)(listenKey << 40 >>> 40);
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method panelMethod = ReflectionBridge.method(323245988979738321L, key);
      JBPanel container;
      try {
        container = (JBPanel)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ConnectionModel model = (ConnectionModel)ReflectionBridge.field(323741050002468732L, key).get(this);
      Object[] listenArgs = ReflectionBridge.args(listenHigh, (byte)listenMid,
                                                  ReflectionBridge.field(318974469870133090L, key).get(null),
                                                  (Consumer<List>)actions -> {
        try {
          long lambdaKey = 19563349621703L;
          long buttonKey = lambdaKey ^ 0x4a3d0555b23L;
          long primaryMarkKey = lambdaKey ^ 0x47547e6bbddfL;
          long primaryFocusKey = lambdaKey ^ 0x550573ad1dc5L;
          long footerKey = lambdaKey ^ 0x5a9b3caaf8baL;
          ProjectContext[] items = ItemRegistry.items();
          container.removeAll();
          GroupLayout layout = new GroupLayout(container);
          container.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          List<JButton> buttons = new ArrayList<>();

          if (items != null) {
            return;
          }

          if (actions != null) {
            int i = 0;
            while (true) {
              Object[] sizeArgs = ReflectionBridge.emptyArgs();
              Method sizeMethod = ReflectionBridge.method(4170633250567897205L, lambdaKey);
              int size;
              try {
                size = (Integer)sizeMethod.invoke(actions, sizeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i >= size) {
                break;
              }

              Object[] getArgs = ReflectionBridge.args(i);
              Method getMethod = ReflectionBridge.method(4171149190466503780L, lambdaKey);
              Object action;
              try {
                action = getMethod.invoke(actions, getArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] buttonArgs = ReflectionBridge.args(buttonKey, (ActionEntry)action);
              Method buttonMethod = ReflectionBridge.method(4105986834422141805L, lambdaKey);
              JButton button;
              try {
                button = (JButton)buttonMethod.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The first button gets extra treatment
              if (i == 0) {
                Object[] markArgs = ReflectionBridge.args(primaryMarkKey, button);
                Method markMethod = ReflectionBridge.method(4134378871547725409L, lambdaKey);
                try {
                  markMethod.invoke(this, markArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] focusArgs = ReflectionBridge.args(button, primaryFocusKey);
                Method focusMethod = ReflectionBridge.method(4123215629756328783L, lambdaKey);
                try {
                  focusMethod.invoke(this, focusArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] addArgs = ReflectionBridge.args(button);
              Method addMethod = ReflectionBridge.method(4172225545230267984L, lambdaKey);
              try {
                addMethod.invoke(buttons, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              int w = JBUI.scale(286);
              int h = JBUI.scale(46);

              horizontal.addComponent(button, -1, w, w);
              vertical.addComponent(button, -1, h, h);

              Object[] countArgs = ReflectionBridge.emptyArgs();
              Method countMethod = ReflectionBridge.method(4170633250567897205L, lambdaKey);
              int count;
              try {
                count = (Integer)countMethod.invoke(actions, countArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i < count - 1) {
                vertical.addGap(JBUI.scale(6));
              }
              i++;
            }
            vertical.addGap(JBUI.scale(24));

            Object[] footerArgs = ReflectionBridge.args(footerKey);
            Method footerMethod = ReflectionBridge.method(4106021801853807026L, lambdaKey);
            JButton footerButton;
            try {
              footerButton = (JButton)footerMethod.invoke(null, footerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontal.addComponent(footerButton);
            vertical.addComponent(footerButton);

            vertical.addGap(JBUI.scale(8));
          }

          Object[] arrayArgs = ReflectionBridge.args(new JButton[0]);
          Method arrayMethod = ReflectionBridge.method(4106155492304374689L, lambdaKey);
          Object array;
          try {
            array = arrayMethod.invoke(buttons, arrayArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[])array);

          container.revalidate();
          container.repaint();
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, listenLow);
      Method listenMethod = ReflectionBridge.method(324658744758186624L, key);
      try {
        listenMethod.invoke(model, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return container;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private @NotNull JButton createButton(@NotNull long key, @NotNull ActionEntry action) {
    try {
      long titleKey = key ^ 0x302e4343ba01L;
      long linkButtonKey = key ^ 0x3a1912105d1eL;
      long tooltipKey = key ^ 0x37a1aa27b557L;
      int tooltipHigh = (int)(tooltipKey >>> 32);
      int tooltipMid = (int)(tooltipKey << 32 >>> 56);
      int tooltipLow = (int)(tooltipKey << 40 >>> 40);
      long asyncButtonKey = key ^ 0x3b7be93110L;
      long callButtonKey = key ^ 0x6fe9b269cbc8L;
      ProjectContext[] context = ItemRegistry.items();

      Object[] titleArgs = ReflectionBridge.args(titleKey);
      Method titleMethod = ReflectionBridge.method(7195087261847862310L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(action, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches = action instanceof LinkAction;
      if (key > 0L && context == null) {
        if (matches) {
          LinkAction linkAction = (LinkAction)action;
          Object[] linkArgs = ReflectionBridge.args(linkButtonKey, title);
          Method linkMethod = ReflectionBridge.method(7194963792813374360L, key);
          JButton button;
          try {
            button = (JButton)linkMethod.invoke(this, linkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          button.addActionListener(event -> {
            try {
              long lambdaKey = 32819422938848L;
              long openKey = lambdaKey ^ 0x2ce880cd8138L;
              Object[] openArgs = ReflectionBridge.args((int)(openKey >>> 32),
                                                        (byte)(int)(openKey << 32 >>> 56), (int)(openKey << 40 >>> 40));
              Method openMethod = ReflectionBridge.method(-4188397963949481334L, lambdaKey);
              try {
                openMethod.invoke(linkAction, openArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable e) {
              throw sneakyThrow(e);
            }
          });

          return button;
        }
        matches = action instanceof AsyncAction;
      }

      if (context == null) {
        if (matches) {
          AsyncAction asyncAction = (AsyncAction)action;
          Object[] tooltipArgs = ReflectionBridge.args(tooltipHigh, (byte)tooltipMid, tooltipLow);
          Method tooltipMethod = ReflectionBridge.method(7195154890210160970L, key);
          String tooltip;
          try {
            tooltip = (String)tooltipMethod.invoke(asyncAction, tooltipArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] handleArgs = ReflectionBridge.args(asyncAction);
          Method handleMethod = ReflectionBridge.method(7089983132760601538L, key);
          try {
            handleMethod.invoke(null, handleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] asyncArgs = ReflectionBridge.args(title, tooltip, asyncButtonKey,
                                                     (Supplier<CompletionStage>)() -> asyncAction.getAction());
          Method asyncMethod = ReflectionBridge.method(7195237724392527331L, key);
          JButton button;
          try {
            button = (JButton)asyncMethod.invoke(this, asyncArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          return button;
        }
        matches = action instanceof CallAction;
      }

      if (!matches) {
        String actionText = String.valueOf(action);
        throw new IllegalArgumentException(decodeString(-584310060 - 28271, -584310060 + -(char)-32182, (int)key) + actionText);
      }

      CallAction callAction = (CallAction)action;
      Object[] callButtonArgs = ReflectionBridge.args(title, callButtonKey,
                                                      ReflectionBridge.field(7097282546290468189L, key).get(this));
      Method callButtonMethod = ReflectionBridge.method(7081013308710645091L, key);
      JButton button;
      try {
        button = (JButton)callButtonMethod.invoke(null, callButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      button.addActionListener(event -> {
        try {
          long lambdaKey = 105950358248783L;
          long callKey = lambdaKey ^ 0x2bca420ee1f2L;
          Object[] callArgs = ReflectionBridge.args((int)(callKey >>> 32),
                                                    (byte)(int)(callKey << 32 >>> 56), (int)(callKey << 40 >>> 40));
          Method callMethod = ReflectionBridge.method(-7029877889985292868L, lambdaKey);
          try {
            callMethod.invoke(callAction, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });

      return button;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static String decodeString(int indexSeed, int keySeed, int salt) {
    int index = (indexSeed ^ salt ^ 0xffffd482) & 0xFFFF;
    String res = decodedStrings[index];
    if (res == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key = getDecodeKey(chars[0] & 0xFF);
      int lowKey = ((keySeed ^ salt) & 0xFF) - key, highKey = (((keySeed ^ salt) & 0xFFFF) >>> 8) - key;
      if (lowKey < 0) lowKey += 256;
      if (highKey < 0) highKey += 256;
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      res = new String(chars).intern();
      decodedStrings[index] = res;
    }
    return decodedStrings[index];
  }

  private static int getDecodeKey(int index) {
    switch (index) {
      case 0:
        return 84;
      case 1:
        return 165;
      case 2:
        return 172;
      case 3:
        return 243;
      case 4:
        return 123;
      case 5:
        return 198;
      case 6:
        return 106;
      case 7:
        return 77;
      case 8:
        return 249;
      case 9:
        return 34;
      case 10:
        return 102;
      case 11:
        return 182;
      case 12:
        return 130;
      case 13:
        return 148;
      case 14:
        return 90;
      case 15:
        return 12;
      case 16:
        return 222;
      case 17:
        return 239;
      case 18:
        return 8;
      case 19:
        return 74;
      case 20:
        return 11;
      case 21:
        return 129;
      case 22:
        return 51;
      case 23:
        return 223;
      case 24:
        return 183;
      case 25:
        return 161;
      case 26:
        return 126;
      case 27:
        return 47;
      case 28:
        return 178;
      case 29:
        return 231;
      case 30:
        return 15;
      case 31:
        return 247;
      case 32:
        return 209;
      case 33:
        return 23;
      case 34:
        return 30;
      case 35:
        return 72;
      case 36:
        return 71;
      case 37:
        return 0;
      case 38:
        return 97;
      case 39:
        return 81;
      case 40:
        return 18;
      case 41:
        return 76;
      case 42:
        return 188;
      case 43:
        return 37;
      case 44:
        return 124;
      case 45:
        return 75;
      case 46:
        return 116;
      case 47:
        return 180;
      case 48:
        return 177;
      case 49:
        return 56;
      case 50:
        return 101;
      case 51:
        return 22;
      case 52:
        return 36;
      case 53:
        return 113;
      case 54:
        return 153;
      case 55:
        return 166;
      case 56:
        return 230;
      case 57:
        return 65;
      case 58:
        return 117;
      case 59:
        return 57;
      case 60:
        return 31;
      case 61:
        return 19;
      case 62:
        return 55;
      case 63:
        return 187;
      case 64:
        return 61;
      case 65:
        return 193;
      case 66:
        return 224;
      case 67:
        return 248;
      case 68:
        return 195;
      case 69:
        return 32;
      case 70:
        return 26;
      case 71:
        return 43;
      case 72:
        return 241;
      case 73:
        return 215;
      case 74:
        return 80;
      case 75:
        return 253;
      case 76:
        return 79;
      case 77:
        return 191;
      case 78:
        return 85;
      case 79:
        return 252;
      case 80:
        return 91;
      case 81:
        return 173;
      case 82:
        return 143;
      case 83:
        return 238;
      case 84:
        return 50;
      case 85:
        return 168;
      case 86:
        return 114;
      case 87:
        return 194;
      case 88:
        return 217;
      case 89:
        return 38;
      case 90:
        return 229;
      case 91:
        return 128;
      case 92:
        return 184;
      case 93:
        return 185;
      case 94:
        return 64;
      case 95:
        return 2;
      case 96:
        return 149;
      case 97:
        return 4;
      case 98:
        return 213;
      case 99:
        return 60;
      case 100:
        return 192;
      case 101:
        return 39;
      case 102:
        return 228;
      case 103:
        return 131;
      case 104:
        return 73;
      case 105:
        return 134;
      case 106:
        return 29;
      case 107:
        return 202;
      case 108:
        return 48;
      case 109:
        return 109;
      case 110:
        return 174;
      case 111:
        return 10;
      case 112:
        return 92;
      case 113:
        return 205;
      case 114:
        return 196;
      case 115:
        return 108;
      case 116:
        return 201;
      case 117:
        return 216;
      case 118:
        return 208;
      case 119:
        return 45;
      case 120:
        return 206;
      case 121:
        return 221;
      case 122:
        return 170;
      case 123:
        return 146;
      case 124:
        return 164;
      case 125:
        return 137;
      case 126:
        return 7;
      case 127:
        return 94;
      case 128:
        return 189;
      case 129:
        return 66;
      case 130:
        return 235;
      case 131:
        return 218;
      case 132:
        return 6;
      case 133:
        return 175;
      case 134:
        return 197;
      case 135:
        return 171;
      case 136:
        return 87;
      case 137:
        return 207;
      case 138:
        return 62;
      case 139:
        return 152;
      case 140:
        return 234;
      case 141:
        return 246;
      case 142:
        return 167;
      case 143:
        return 40;
      case 144:
        return 107;
      case 145:
        return 17;
      case 146:
        return 59;
      case 147:
        return 118;
      case 148:
        return 119;
      case 149:
        return 103;
      case 150:
        return 125;
      case 151:
        return 44;
      case 152:
        return 190;
      case 153:
        return 151;
      case 154:
        return 237;
      case 155:
        return 140;
      case 156:
        return 41;
      case 157:
        return 176;
      case 158:
        return 233;
      case 159:
        return 13;
      case 160:
        return 133;
      case 161:
        return 236;
      case 162:
        return 99;
      case 163:
        return 67;
      case 164:
        return 155;
      case 165:
        return 95;
      case 166:
        return 204;
      case 167:
        return 245;
      case 168:
        return 105;
      case 169:
        return 93;
      case 170:
        return 158;
      case 171:
        return 86;
      case 172:
        return 104;
      case 173:
        return 147;
      case 174:
        return 16;
      case 175:
        return 100;
      case 176:
        return 115;
      case 177:
        return 179;
      case 178:
        return 89;
      case 179:
        return 53;
      case 180:
        return 240;
      case 181:
        return 145;
      case 182:
        return 33;
      case 183:
        return 242;
      case 184:
        return 3;
      case 185:
        return 35;
      case 186:
        return 255;
      case 187:
        return 162;
      case 188:
        return 98;
      case 189:
        return 251;
      case 190:
        return 20;
      case 191:
        return 70;
      case 192:
        return 14;
      case 193:
        return 122;
      case 194:
        return 121;
      case 195:
        return 212;
      case 196:
        return 27;
      case 197:
        return 156;
      case 198:
        return 210;
      case 199:
        return 160;
      case 200:
        return 132;
      case 201:
        return 200;
      case 202:
        return 78;
      case 203:
        return 110;
      case 204:
        return 159;
      case 205:
        return 25;
      case 206:
        return 214;
      case 207:
        return 211;
      case 208:
        return 5;
      case 209:
        return 154;
      case 210:
        return 135;
      case 211:
        return 232;
      case 212:
        return 42;
      case 213:
        return 181;
      case 214:
        return 28;
      case 215:
        return 88;
      case 216:
        return 203;
      case 217:
        return 24;
      case 218:
        return 225;
      case 219:
        return 254;
      case 220:
        return 46;
      case 221:
        return 138;
      case 222:
        return 141;
      case 223:
        return 136;
      case 224:
        return 49;
      case 225:
        return 226;
      case 226:
        return 63;
      case 227:
        return 68;
      case 228:
        return 142;
      case 229:
        return 58;
      case 230:
        return 52;
      case 231:
        return 169;
      case 232:
        return 139;
      case 233:
        return 21;
      case 234:
        return 219;
      case 235:
        return 1;
      case 236:
        return 186;
      case 237:
        return 82;
      case 238:
        return 150;
      case 239:
        return 199;
      case 240:
        return 111;
      case 241:
        return 69;
      case 242:
        return 9;
      case 243:
        return 250;
      case 244:
        return 96;
      case 245:
        return 157;
      case 246:
        return 120;
      case 247:
        return 163;
      case 248:
        return 83;
      case 249:
        return 127;
      case 250:
        return 54;
      case 251:
        return 227;
      case 252:
        return 244;
      case 253:
        return 220;
      case 254:
        return 112;
      default:
        return 144;
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
