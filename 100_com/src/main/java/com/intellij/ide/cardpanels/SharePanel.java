package com.intellij.ide.cardpanels;

import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.codewithme.ui.session.ConsentHolder;
import com.intellij.ide.codewithme.session.HostParticipant;
import com.intellij.ide.codewithme.ui.session.SessionModel;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;

// Methods and fields are reached through CodeWithMeReflection lookups by id and the caller's key.
class SharePanel extends AbstractNotificationPanel<HostParticipant> {
  private JButton actionButton;
  private static final String[] encodedStrings5;
  private static final String[] decodedStrings6;

  static {
    String[] strings = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000f';
    int position = -1;
    int chunkKey = 10;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 68;
            break;
          case 2:
            mask = 67;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 95;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second packed part is read with another key
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      chunkKey = 61;
      lastPart = true;
    }
    encodedStrings5 = strings;
    decodedStrings6 = new String[15];
  }

  SharePanel(@NotNull HostParticipant model, long key) {
    long mixedKey = key ^ 0x1b6808bda6aL;
    int keyHigh = (int) (mixedKey >>> 48);
    int keyMiddle = (int) (mixedKey << 16 >>> 32);
    int keyLow = (int) (mixedKey << 48 >>> 48);
    if (model == null) {
      reportError(0);
    }
    super(model, (char) keyHigh, keyMiddle, (short) keyLow);
  }

  @Override
  @NotNull JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x1721c797b4e5L;
      long htmlPanelKey = key ^ 0x1fc17cb942feL;
      long messageKey = key ^ 0x3a40659aeec2L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long actionButtonKey = key ^ 0x676a812b5ab4L;
      long optionsPanelKey = key ^ 0x374c4bc26ac0L;
      long initStateKey = key ^ 0x5367d6398996L;
      long listenerKey = key ^ 0x3cb9dc7e58c4L;
      long logoButtonKey = key ^ 0x1c43d6229170L;
      long buttonPanelKey = key ^ 0x2de2a42288f4L;
      int buttonPanelKeyHigh = (int) (buttonPanelKey >>> 48);
      int buttonPanelKeyMiddle = (int) (buttonPanelKey << 16 >>> 32);
      int buttonPanelKeyLow = (int) (buttonPanelKey << 48 >>> 48);
      long availabilityKey = key ^ 0xd41ad80fd12L;
      long extraContentKey = key ^ 0x1be8ba5de54aL;
      long headerKey = key ^ 0x4563794c38a7L;
      int headerKeyHigh = (int) (headerKey >>> 48);
      int headerKeyMiddle = (int) (headerKey << 16 >>> 32);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      long stagePanelKey = key ^ 0x1b2148b6cc2fL;

      Object[] rootArgs = CodeWithMeReflection.args(new GridBagLayout(), panelKey);
      Method createRoot = CodeWithMeReflection.method(-2318243390611545675L, key);
      JBPanel root;
      try {
        root = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1);

      Object[] htmlPanelArgs = CodeWithMeReflection.args(htmlPanelKey);
      Method createHtml = CodeWithMeReflection.method(-2428490260003944172L, key);
      JPanel contentPane;
      try {
        contentPane = (JPanel) createHtml.invoke(this, htmlPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] actionTextArgs = CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
                                                          decryptString(-2064614640 - 16079, -2064614640 - 15494, (int) key),
                                                          (short) messageKeyLow, new Object[0]);
      Method actionTextMethod = CodeWithMeReflection.method(-2591494000919905827L, key);
      Object actionText;
      try {
        actionText = actionTextMethod.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] progressTextArgs = CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
                                                            decryptString(-2064614640 - 16080, -2064614640 - 26487, (int) key),
                                                            (short) messageKeyLow, new Object[0]);
      Method progressTextMethod = CodeWithMeReflection.method(-2591494000919905827L, key);
      Object progressText;
      try {
        progressText = progressTextMethod.invoke(null, progressTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      HostParticipant model = (HostParticipant) CodeWithMeReflection.field(-2318304558434674330L, key).get(this);
      Object[] modelArgs = CodeWithMeReflection.args(model);
      Method modelHook = CodeWithMeReflection.method(-2365687111537368281L, key);
      try {
        modelHook.invoke(null, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] actionButtonArgs = CodeWithMeReflection.args(actionText, progressText,
                                                            (Supplier<CompletionStage>) () -> model.runAction(),
                                                            actionButtonKey);
      Method createActionButton = CodeWithMeReflection.method(-2408816449787376103L, key);
      Object button;
      try {
        button = createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodeWithMeReflection.field(-2428563485477633000L, key).set(this, button);

      CollapsibleOptionsPanel optionsPanel = new CollapsibleOptionsPanel(this, optionsPanelKey,
        (HostParticipant) CodeWithMeReflection.field(-2318304558434674330L, key).get(this));
      Object[] initStateArgs = CodeWithMeReflection.args(initStateKey,
        (HostParticipant) CodeWithMeReflection.field(-2318304558434674330L, key).get(this),
        CodeWithMeReflection.field(-2428563485477633000L, key).get(this));
      Method initState = CodeWithMeReflection.method(-2411463525842664107L, key);
      try {
        initState.invoke(null, initStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] containerArgs = CodeWithMeReflection.args(new BorderLayout(), panelKey);
      Method createContainer = CodeWithMeReflection.method(-2318243390611545675L, key);
      JBPanel htmlContainerPanel;
      try {
        htmlContainerPanel = (JBPanel) createContainer.invoke(null, containerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(htmlContainerPanel, bag.nextLine());

      int flag = ControlFlag.value();
      HostParticipant listenedModel = (HostParticipant) CodeWithMeReflection.field(-2318304558434674330L, key).get(this);
      Object[] listenerArgs = CodeWithMeReflection.args(
        CodeWithMeReflection.field(-2368058389453277697L, key).get(null), listenerKey,
        CodeWithMeReflection.field(-2331389734814327859L, key).get(null), (Consumer<Pair>) p -> {
          try {
            long lambdaKey = 19428250524398L;
            long choiceKey = lambdaKey ^ 0x1ad57a5b5a7cL;
            int choiceKeyHigh = (int) (choiceKey >>> 48);
            int choiceKeyMiddle = (int) (choiceKey << 16 >>> 32);
            int choiceKeyLow = (int) (choiceKey << 48 >>> 48);
            htmlContainerPanel.removeAll();
            ConsentHolder holder = (ConsentHolder) p.first;
            int currentFlag = ControlFlag.value();
            Boolean visible = (Boolean) p.second;
            Object[] choiceArgs = CodeWithMeReflection.args((char) choiceKeyHigh, choiceKeyMiddle, (short) choiceKeyLow);
            Method getChoice = CodeWithMeReflection.method(-7454805658766710221L, lambdaKey);
            Object choice;
            try {
              choice = getChoice.invoke(holder, choiceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ConsentChoice state = (ConsentChoice) choice;
            if (currentFlag == 0) {
              return;
            }

            if (state != null) {
              JPanel panel2add;
              if (state == (ConsentChoice) CodeWithMeReflection.field(-7231763338077180432L, lambdaKey).get(null)) {
                panel2add = optionsPanel;
              } else {
                panel2add = visible ? contentPane : null;
              }

              if (panel2add != null) {
                htmlContainerPanel.add(panel2add, decryptString(-2113503750 - -(char) -511, 2113503750 - (char) -30586, (int) lambdaKey));
              }
            }

            revalidate();
            repaint();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method addListener = CodeWithMeReflection.method(-2317820880236541550L, key);
      try {
        addListener.invoke(listenedModel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) CodeWithMeReflection.field(-2428563485477633000L, key).get(this);
      Object[] logoButtonArgs = CodeWithMeReflection.args(logoButtonKey);
      Method createLogoButton = CodeWithMeReflection.method(-2341804979440110573L, key);
      JButton logoButton;
      try {
        logoButton = (JButton) createLogoButton.invoke(this, logoButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = logoButton;
      Object[] buttonPanelArgs = CodeWithMeReflection.args((char) buttonPanelKeyHigh, buttonPanelKeyMiddle,
                                                           (short) buttonPanelKeyLow, buttons);
      Method createButtonPanel = CodeWithMeReflection.method(-2341679380061034507L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) createButtonPanel.invoke(null, buttonPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(buttonPanel, bag.nextLine().insetTop(22));

      root.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.).fillCell());

      Object stageOwner = this;
      if (key > 0L) {
        if (flag != 0) {
          HostParticipant availabilityModel = (HostParticipant) CodeWithMeReflection.field(-2318304558434674330L, key).get(this);
          Object[] availabilityArgs = CodeWithMeReflection.args(availabilityKey);
          Method isAvailable = CodeWithMeReflection.method(-2411659477588995877L, key);
          boolean available;
          try {
            available = (Boolean) isAvailable.invoke(availabilityModel, availabilityArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (available) {
            SessionModel sessionModel = (SessionModel) CodeWithMeReflection.field(-2318304558434674330L, key).get(this);
            Object[] extraTextArgs = CodeWithMeReflection.args((char) messageKeyHigh, messageKeyMiddle,
                                                               decryptString(-2064614640 - 16077, 2064614640 + 11619, (int) key),
                                                               (short) messageKeyLow, new Object[0]);
            Method extraTextMethod = CodeWithMeReflection.method(-2591494000919905827L, key);
            Object extraText;
            try {
              extraText = extraTextMethod.invoke(null, extraTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] extraContentArgs = CodeWithMeReflection.args(sessionModel, root, extraText, null, true, extraContentKey);
            Method createExtraContent = CodeWithMeReflection.method(-2317606638637511370L, key);
            CardPanel extraContentPanel;
            try {
              extraContentPanel = (CardPanel) createExtraContent.invoke(this, extraContentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (extraContentPanel != null) {
              return extraContentPanel;
            }
            Object[] nullReportArgs = CodeWithMeReflection.args(1);
            Method reportNull = CodeWithMeReflection.method(-2411468665072163660L, key);
            try {
              reportNull.invoke(null, nullReportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return extraContentPanel;
          }
        }
        stageOwner = CodeWithMeReflection.field(-2317679334943778626L, key).get(stageOwner);
      }

      SessionModel stageModel = (SessionModel) CodeWithMeReflection.field(-2318304558434674330L, key).get(this);
      Object[] headerArgs = CodeWithMeReflection.args(
        (HostParticipant) CodeWithMeReflection.field(-2318304558434674330L, key).get(this),
        (char) headerKeyHigh, headerKeyMiddle, (short) headerKeyLow);
      Method createHeader = CodeWithMeReflection.method(-2411280615159601846L, key);
      Object stageHeader;
      try {
        stageHeader = createHeader.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stageArgs = CodeWithMeReflection.args(stageOwner, stageModel, root, root, stagePanelKey, stageHeader, null, false);
      Method mkStagePanel = CodeWithMeReflection.method(-2407470157433570111L, key);
      CardPanel cardPanel;
      try {
        cardPanel = (CardPanel) mkStagePanel.invoke(null, stageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && cardPanel == null) {
        Object[] nullReportArgs = CodeWithMeReflection.args(2);
        Method reportNull = CodeWithMeReflection.method(-2411468665072163660L, key);
        try {
          reportNull.invoke(null, nullReportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return cardPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createHeaderPanel(@NotNull HostParticipant model, char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x2210f098701dL;
      long labelKey = key ^ 0x4f8ccdb1f4caL;
      if (model == null) {
        Object[] errorArgs = CodeWithMeReflection.args(3);
        Method reportNull = CodeWithMeReflection.method(-1859991705740157933L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] rootArgs = CodeWithMeReflection.args(panelKey);
      Method createRoot = CodeWithMeReflection.method(-1769823934530712937L, key);
      JBPanel root;
      try {
        root = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(root);
      root.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] labelArgs = CodeWithMeReflection.args(labelKey, model);
      Method createTopLabel = CodeWithMeReflection.method(-1860249244313008272L, key);
      JComponent label;
      try {
        label = (JComponent) createTopLabel.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);

      if (keyMiddle > 0 && root == null) {
        Object[] errorArgs = CodeWithMeReflection.args(4);
        Method reportNull = CodeWithMeReflection.method(-1859991705740157933L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x8e0bb2ef61bL;
      long listenerKey = key ^ 0x77edd548db5eL;
      Object[] rootArgs = CodeWithMeReflection.args(new BorderLayout(), panelKey);
      Method createRoot = CodeWithMeReflection.method(-7120773570387844277L, key);
      JPanel root;
      try {
        root = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      HostParticipant model = (HostParticipant) CodeWithMeReflection.field(-7120853432169374824L, key).get(this);
      Object[] listenerArgs = CodeWithMeReflection.args(
        CodeWithMeReflection.field(-7121689381935104803L, key).get(null), listenerKey, (Consumer<String>) text -> {
          try {
            long lambdaKey = 59281044918729L;
            long providerKey = lambdaKey ^ 0x58dcfbcc5448L;
            long rendererKey = lambdaKey ^ 0x4d60c3836a1dL;
            long textKey = lambdaKey ^ 0x1b6b0b5ae6a5L;
            Object[] providerArgs = CodeWithMeReflection.args(providerKey);
            Method getProvider = CodeWithMeReflection.method(-3412687962007397995L, lambdaKey);
            Object provider;
            try {
              provider = getProvider.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] rendererArgs = CodeWithMeReflection.args(rendererKey);
            Method getRenderer = CodeWithMeReflection.method(-3412640401539028868L, lambdaKey);
            Object renderer;
            try {
              renderer = getRenderer.invoke(provider, rendererArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] htmlArgs = CodeWithMeReflection.args(text, textKey);
            Method buildHtml = CodeWithMeReflection.method(-3310070773435567052L, lambdaKey);
            String constructHtmlText;
            try {
              constructHtmlText = (String) buildHtml.invoke(renderer, htmlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            htmlPane.setText(constructHtmlText);
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method addListener = CodeWithMeReflection.method(-7065549632978607652L, key);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root.add(htmlPane, decryptString(-129366090 + -(char) -30470, -129366090 + -(char) -18460, (int) key));
      if (key >= 0L && root == null) {
        Object[] errorArgs = CodeWithMeReflection.args(5);
        Method reportNull = CodeWithMeReflection.method(-7172367476379212214L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void reportError(int code) {
    long key = 19015487758936L;
    int flag = ControlFlag.value();
    String format;
    switch (code) {
      case 1:
      case 2:
      case 4:
      case 5:
        format = decryptString(-1667603610 - -(char) -8215, 1667603610 - (char) -18036, (int) key);
        break;
      default:
        format = decryptString(-1667603610 - -(char) -8218, -1667603610 - -(char) -20775, (int) key);
    }

    int size = code;
    if (flag != 0) {
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 5:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] args = new Object[size];
    if (flag != 0) {
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 5:
          args[0] = decryptString(-1667603610 - -(char) -8229, 1667603610 - (char) -6427, (int) key);
          break;
        default:
          args[0] = decryptString(-1667603610 - -(char) -8216, 1667603610 - (char) -2042, (int) key);
      }
    }

    // with the flag cleared each case falls through to the next one
    switch (code) {
      default:
        args[1] = decryptString(-1667603610 - -(char) -8230, -1667472540 + -(char) -6668, (int) key);
        if (flag != 0) {
          break;
        }
      case 1:
      case 2:
        args[1] = decryptString(-1667603610 - -(char) -8227, 1667603610 - (char) -5392, (int) key);
        if (flag != 0) {
          break;
        }
      case 4:
        args[1] = decryptString(-1667603610 - -(char) -8228, 1667603610 - (char) -6303, (int) key);
        if (flag != 0) {
          break;
        }
      case 5:
        args[1] = decryptString(-1667603610 - -(char) -8225, 1667472540 + (char) -846, (int) key);
    }

    switch (code) {
      default:
        args[2] = decryptString(-1667603610 - -(char) -8226, -1667603610 - -(char) -1017, (int) key);
        if (flag != 0) {
          break;
        }
      case 1:
      case 2:
      case 4:
      case 5:
        if (flag != 0) {
          break;
        }
      case 3:
        args[2] = decryptString(-1667603610 - -(char) -8223, 1667603610 - (char) -18415, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (code) {
      case 1:
      case 2:
      case 4:
      case 5:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe111) & 0xffff;
    if (decodedStrings6[slot] == null) {
      char[] chars = encodedStrings5[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 111;
          break;
        case 1:
          shift = 63;
          break;
        case 2:
          shift = 154;
          break;
        case 3:
          shift = 80;
          break;
        case 4:
          shift = 212;
          break;
        case 5:
          shift = 241;
          break;
        case 6:
          shift = 179;
          break;
        case 7:
          shift = 33;
          break;
        case 8:
          shift = 167;
          break;
        case 9:
          shift = 198;
          break;
        case 10:
          shift = 31;
          break;
        case 11:
          shift = 96;
          break;
        case 12:
          shift = 95;
          break;
        case 13:
          shift = 116;
          break;
        case 14:
          shift = 102;
          break;
        case 15:
          shift = 66;
          break;
        case 16:
          shift = 233;
          break;
        case 17:
          shift = 122;
          break;
        case 18:
          shift = 49;
          break;
        case 19:
          shift = 71;
          break;
        case 20:
          shift = 196;
          break;
        case 21:
          shift = 152;
          break;
        case 22:
          shift = 239;
          break;
        case 23:
          shift = 176;
          break;
        case 24:
          shift = 150;
          break;
        case 25:
          shift = 20;
          break;
        case 26:
          shift = 168;
          break;
        case 27:
          shift = 163;
          break;
        case 28:
          shift = 21;
          break;
        case 29:
          shift = 166;
          break;
        case 30:
          shift = 172;
          break;
        case 31:
          shift = 104;
          break;
        case 32:
          shift = 40;
          break;
        case 33:
          shift = 17;
          break;
        case 34:
          shift = 175;
          break;
        case 35:
          shift = 182;
          break;
        case 36:
          shift = 118;
          break;
        case 37:
          shift = 232;
          break;
        case 38:
          shift = 143;
          break;
        case 39:
          shift = 149;
          break;
        case 40:
          shift = 207;
          break;
        case 41:
          shift = 74;
          break;
        case 42:
          shift = 134;
          break;
        case 43:
          shift = 211;
          break;
        case 44:
          shift = 141;
          break;
        case 45:
          shift = 219;
          break;
        case 46:
          shift = 144;
          break;
        case 47:
          shift = 126;
          break;
        case 48:
          shift = 12;
          break;
        case 49:
          shift = 70;
          break;
        case 50:
          shift = 181;
          break;
        case 51:
          shift = 77;
          break;
        case 52:
          shift = 54;
          break;
        case 53:
          shift = 53;
          break;
        case 54:
          shift = 254;
          break;
        case 55:
          shift = 240;
          break;
        case 56:
          shift = 119;
          break;
        case 57:
          shift = 190;
          break;
        case 58:
          shift = 50;
          break;
        case 59:
          shift = 72;
          break;
        case 60:
          shift = 87;
          break;
        case 61:
          shift = 89;
          break;
        case 62:
          shift = 193;
          break;
        case 63:
          shift = 76;
          break;
        case 64:
          shift = 115;
          break;
        case 65:
          shift = 251;
          break;
        case 66:
          shift = 139;
          break;
        case 67:
          shift = 86;
          break;
        case 68:
          shift = 199;
          break;
        case 69:
          shift = 132;
          break;
        case 70:
          shift = 37;
          break;
        case 71:
          shift = 228;
          break;
        case 72:
          shift = 44;
          break;
        case 73:
          shift = 25;
          break;
        case 74:
          shift = 255;
          break;
        case 75:
          shift = 129;
          break;
        case 76:
          shift = 162;
          break;
        case 77:
          shift = 3;
          break;
        case 78:
          shift = 61;
          break;
        case 79:
          shift = 189;
          break;
        case 80:
          shift = 64;
          break;
        case 81:
          shift = 109;
          break;
        case 82:
          shift = 164;
          break;
        case 83:
          shift = 140;
          break;
        case 84:
          shift = 106;
          break;
        case 85:
          shift = 245;
          break;
        case 86:
          shift = 136;
          break;
        case 87:
          shift = 142;
          break;
        case 88:
          shift = 62;
          break;
        case 89:
          shift = 157;
          break;
        case 90:
          shift = 120;
          break;
        case 91:
          shift = 55;
          break;
        case 92:
          shift = 103;
          break;
        case 93:
          shift = 84;
          break;
        case 94:
          shift = 252;
          break;
        case 95:
          shift = 16;
          break;
        case 96:
          shift = 227;
          break;
        case 97:
          shift = 188;
          break;
        case 98:
          shift = 34;
          break;
        case 99:
          shift = 15;
          break;
        case 100:
          shift = 110;
          break;
        case 101:
          shift = 215;
          break;
        case 102:
          shift = 100;
          break;
        case 103:
          shift = 47;
          break;
        case 104:
          shift = 46;
          break;
        case 105:
          shift = 194;
          break;
        case 106:
          shift = 11;
          break;
        case 107:
          shift = 178;
          break;
        case 108:
          shift = 88;
          break;
        case 109:
          shift = 137;
          break;
        case 110:
          shift = 173;
          break;
        case 111:
          shift = 23;
          break;
        case 112:
          shift = 135;
          break;
        case 113:
          shift = 237;
          break;
        case 114:
          shift = 210;
          break;
        case 115:
          shift = 231;
          break;
        case 116:
          shift = 73;
          break;
        case 117:
          shift = 124;
          break;
        case 118:
          shift = 229;
          break;
        case 119:
          shift = 67;
          break;
        case 120:
          shift = 223;
          break;
        case 121:
          shift = 195;
          break;
        case 122:
          shift = 197;
          break;
        case 123:
          shift = 185;
          break;
        case 124:
          shift = 8;
          break;
        case 125:
          shift = 117;
          break;
        case 126:
          shift = 249;
          break;
        case 127:
          shift = 170;
          break;
        case 128:
          shift = 97;
          break;
        case 129:
          shift = 186;
          break;
        case 130:
          shift = 131;
          break;
        case 131:
          shift = 5;
          break;
        case 132:
          shift = 248;
          break;
        case 133:
          shift = 221;
          break;
        case 134:
          shift = 45;
          break;
        case 135:
          shift = 28;
          break;
        case 136:
          shift = 206;
          break;
        case 137:
          shift = 127;
          break;
        case 138:
          shift = 148;
          break;
        case 139:
          shift = 60;
          break;
        case 140:
          shift = 56;
          break;
        case 141:
          shift = 253;
          break;
        case 142:
          shift = 204;
          break;
        case 143:
          shift = 153;
          break;
        case 144:
          shift = 79;
          break;
        case 145:
          shift = 187;
          break;
        case 146:
          shift = 113;
          break;
        case 147:
          shift = 247;
          break;
        case 148:
          shift = 114;
          break;
        case 149:
          shift = 224;
          break;
        case 150:
          shift = 42;
          break;
        case 151:
          shift = 171;
          break;
        case 152:
          shift = 65;
          break;
        case 153:
          shift = 220;
          break;
        case 154:
          shift = 94;
          break;
        case 155:
          shift = 1;
          break;
        case 156:
          shift = 24;
          break;
        case 157:
          shift = 107;
          break;
        case 158:
          shift = 36;
          break;
        case 159:
          shift = 146;
          break;
        case 160:
          shift = 68;
          break;
        case 161:
          shift = 217;
          break;
        case 162:
          shift = 201;
          break;
        case 163:
          shift = 69;
          break;
        case 164:
          shift = 4;
          break;
        case 165:
          shift = 38;
          break;
        case 166:
          shift = 130;
          break;
        case 167:
          shift = 202;
          break;
        case 168:
          shift = 39;
          break;
        case 169:
          shift = 138;
          break;
        case 170:
          shift = 158;
          break;
        case 171:
          shift = 155;
          break;
        case 172:
          shift = 213;
          break;
        case 173:
          shift = 203;
          break;
        case 174:
          shift = 90;
          break;
        case 175:
          shift = 184;
          break;
        case 176:
          shift = 235;
          break;
        case 177:
          shift = 51;
          break;
        case 178:
          shift = 165;
          break;
        case 179:
          shift = 13;
          break;
        case 180:
          shift = 9;
          break;
        case 181:
          shift = 125;
          break;
        case 182:
          shift = 222;
          break;
        case 183:
          shift = 214;
          break;
        case 184:
          shift = 75;
          break;
        case 185:
          shift = 244;
          break;
        case 186:
          shift = 108;
          break;
        case 187:
          shift = 216;
          break;
        case 188:
          shift = 27;
          break;
        case 189:
          shift = 10;
          break;
        case 190:
          shift = 145;
          break;
        case 191:
          shift = 234;
          break;
        case 192:
          shift = 58;
          break;
        case 193:
          shift = 209;
          break;
        case 194:
          shift = 112;
          break;
        case 195:
          shift = 218;
          break;
        case 196:
          shift = 29;
          break;
        case 197:
          shift = 41;
          break;
        case 198:
          shift = 128;
          break;
        case 199:
          shift = 159;
          break;
        case 200:
          shift = 169;
          break;
        case 201:
          shift = 22;
          break;
        case 202:
          shift = 192;
          break;
        case 203:
          shift = 48;
          break;
        case 204:
          shift = 225;
          break;
        case 205:
          shift = 191;
          break;
        case 206:
          shift = 52;
          break;
        case 207:
          shift = 26;
          break;
        case 208:
          shift = 14;
          break;
        case 209:
          shift = 98;
          break;
        case 210:
          shift = 85;
          break;
        case 211:
          shift = 43;
          break;
        case 212:
          shift = 133;
          break;
        case 213:
          shift = 200;
          break;
        case 214:
          shift = 7;
          break;
        case 215:
          shift = 57;
          break;
        case 216:
          shift = 82;
          break;
        case 217:
          shift = 93;
          break;
        case 218:
          shift = 180;
          break;
        case 219:
          shift = 81;
          break;
        case 220:
          shift = 105;
          break;
        case 221:
          shift = 246;
          break;
        case 222:
          shift = 183;
          break;
        case 223:
          shift = 208;
          break;
        case 224:
          shift = 161;
          break;
        case 225:
          shift = 230;
          break;
        case 226:
          shift = 151;
          break;
        case 227:
          shift = 121;
          break;
        case 228:
          shift = 32;
          break;
        case 229:
          shift = 123;
          break;
        case 230:
          shift = 156;
          break;
        case 231:
          shift = 243;
          break;
        case 232:
          shift = 242;
          break;
        case 233:
          shift = 226;
          break;
        case 234:
          shift = 99;
          break;
        case 235:
          shift = 205;
          break;
        case 236:
          shift = 0;
          break;
        case 237:
          shift = 238;
          break;
        case 238:
          shift = 174;
          break;
        case 239:
          shift = 19;
          break;
        case 240:
          shift = 78;
          break;
        case 241:
          shift = 250;
          break;
        case 242:
          shift = 83;
          break;
        case 243:
          shift = 101;
          break;
        case 244:
          shift = 236;
          break;
        case 245:
          shift = 18;
          break;
        case 246:
          shift = 160;
          break;
        case 247:
          shift = 35;
          break;
        case 248:
          shift = 59;
          break;
        case 249:
          shift = 6;
          break;
        case 250:
          shift = 30;
          break;
        case 251:
          shift = 92;
          break;
        case 252:
          shift = 147;
          break;
        case 253:
          shift = 91;
          break;
        case 254:
          shift = 177;
          break;
        default:
          shift = 2;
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

      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings6[slot] = new String(chars).intern();
    }

    return decodedStrings6[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
