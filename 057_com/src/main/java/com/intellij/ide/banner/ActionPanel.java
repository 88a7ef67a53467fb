package com.intellij.ide.banner;

import com.intellij.account.status.Condition;
import com.intellij.ide.recent.ErrorReporter;
import com.intellij.ide.recent.Guard;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.remote.Host;
import com.intellij.ide.remote.ui.LicenseEntry;
import com.intellij.ide.recent.remote.ui.Presenter;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.MethodAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields, methods and components are reached through MethodAccessor by numeric id and key.
class ActionPanel extends AbstractBannerPanel<Presenter> {
  private final @NotNull Host context;
  private final @NotNull ErrorReporter reporter;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the length-prefixed, xor-masked string table.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\r';
    int position = -1;
    int xorKey = 45;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 47;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 75;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 62;
            break;
          default:
            mask = 115;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      xorKey = 115;
      secondPart = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[11];
  }

  ActionPanel(@NotNull Presenter presenter, @NotNull Host context, long key) {
    super(presenter, key ^ 0x7452a6df8f21L);
    try {
      long factoryKey = key ^ 0x74a274b217b1L;
      int factoryKeyHigh = (int) (factoryKey >>> 48);
      int factoryKeyMiddle = (int) (factoryKey << 16 >>> 32);
      int factoryKeyLow = (int) (factoryKey << 48 >>> 48);
      long reporterKey = key ^ 0x770726ed3e3L;
      int reporterKeyHigh = (int) (reporterKey >>> 48);
      int reporterKeyMiddle = (int) (reporterKey << 16 >>> 32);
      int reporterKeyLow = (int) (reporterKey << 48 >>> 48);
      this.context = context;
      Object[] factoryArgs = MethodAccessor.args((char) factoryKeyHigh, factoryKeyMiddle, factoryKeyLow);
      Method factoryMethod = MethodAccessor.method(-9117674302981938115L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reporterArgs = MethodAccessor.args((char) reporterKeyHigh, reporterKeyMiddle, reporterKeyLow);
      Method reporterMethod = MethodAccessor.method(-9113234294931467682L, key);
      ErrorReporter createdReporter;
      try {
        createdReporter = (ErrorReporter) reporterMethod.invoke(factory, reporterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.reporter = createdReporter;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x300d6d325a9bL;
      long listenerKey = key ^ 0xfcaf7121981L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      Object[] panelArgs = MethodAccessor.args(panelKey);
      Method createPanel = MethodAccessor.method(2136036750351187549L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Presenter presenter = (Presenter) MethodAccessor.field(2137792362587101016L, key).get(this);
      Object[] issueArgs = MethodAccessor.args(MethodAccessor.field(2112786171348967651L, key).get(null),
        (char) listenerKeyHigh, (Consumer<LicenseEntry>) issue -> {
          try {
            long lambdaKey = 32299415324828L;
            Object[] refreshArgs = MethodAccessor.args(panel, lambdaKey ^ 0x1c553de38773L);
            Method refresh = MethodAccessor.method(5433466042404382311L, lambdaKey);
            try {
              refresh.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKeyMiddle, listenerKeyLow);
      Method subscribeIssue = MethodAccessor.method(2115457460517680179L, key);
      try {
        subscribeIssue.invoke(presenter, issueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Presenter contextPresenter = (Presenter) MethodAccessor.field(2137792362587101016L, key).get(this);
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(2108944675303625616L, key).get(null),
        (char) listenerKeyHigh, (Consumer<RemoteContext>) remoteContext -> {
          try {
            long lambdaKey = 14053502137359L;
            Object[] refreshArgs = MethodAccessor.args(panel, lambdaKey ^ 0xdfd60ce7be0L);
            Method refresh = MethodAccessor.method(-5191351590744433932L, lambdaKey);
            try {
              refresh.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKeyMiddle, listenerKeyLow);
      Method subscribeContext = MethodAccessor.method(2115457460517680179L, key);
      try {
        subscribeContext.invoke(contextPresenter, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Presenter proceedPresenter = (Presenter) MethodAccessor.field(2137792362587101016L, key).get(this);
      Object[] proceedArgs = MethodAccessor.args(MethodAccessor.field(2078882803785241737L, key).get(null),
        (char) listenerKeyHigh, (Consumer<Boolean>) canProceed -> {
          try {
            long lambdaKey = 17171624067840L;
            Object[] refreshArgs = MethodAccessor.args(panel, lambdaKey ^ 0xeab62434cefL);
            Method refresh = MethodAccessor.method(-9152547623708004869L, lambdaKey);
            try {
              refresh.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKeyMiddle, listenerKeyLow);
      Method subscribeProceed = MethodAccessor.method(2115457460517680179L, key);
      try {
        subscribeProceed.invoke(proceedPresenter, proceedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void addActionPanel(@NotNull JPanel panel, long key) {
    try {
      long askKey = key ^ 0x1b6f0723cab0L;
      long typeKey = key ^ 0x48c9b333a0a0L;
      long rowKey = key ^ 0x230e61faffaaL;
      long buttonKey = key ^ 0x6ee68e70791bL;
      long fontKey = key ^ 0x3ae520fcb1b9L;
      long alignmentKey = key ^ 0x23314a54019eL;
      int alignmentKeyHigh = (int) (alignmentKey >>> 48);
      int alignmentKeyMiddle = (int) (alignmentKey << 16 >>> 32);
      int alignmentKeyLow = (int) (alignmentKey << 48 >>> 48);
      long componentKey = key ^ 0x469139d6ac1cL;
      long displayKey = key ^ 0x6c0e882187d2L;
      long cancelTextKey = key ^ 0xf205826d5d2L;
      int cancelTextKeyHigh = (int) (cancelTextKey >>> 48);
      int cancelTextKeyMiddle = (int) (cancelTextKey << 16 >>> 32);
      int cancelTextKeyLow = (int) (cancelTextKey << 48 >>> 48);
      long buttonFactoryKey = key ^ 0x3abea6acbf92L;
      int buttonFactoryKeyHigh = (int) (buttonFactoryKey >>> 48);
      int buttonFactoryKeyMiddle = (int) (buttonFactoryKey << 16 >>> 32);
      int buttonFactoryKeyLow = (int) (buttonFactoryKey << 48 >>> 48);
      long feedbackTextKey = key ^ 0x5bdb98b0a68bL;
      Guard[] guards = GuardState.guards();
      Object entry = panel;
      if (guards == null) {
        Presenter entryPresenter = (Presenter) MethodAccessor.field(-3640919655372306550L, key).get(this);
        Object[] entryArgs = MethodAccessor.args(MethodAccessor.field(-3638851484032225231L, key).get(null), askKey);
        Method askEntry = MethodAccessor.method(-3635762106596100355L, key);
        try {
          entry = askEntry.invoke(entryPresenter, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseEntry issue = (LicenseEntry) entry;
      Presenter contextPresenter = (Presenter) MethodAccessor.field(-3640919655372306550L, key).get(this);
      Object[] contextArgs = MethodAccessor.args(MethodAccessor.field(-3632621436462742718L, key).get(null), askKey);
      Method askContext = MethodAccessor.method(-3635762106596100355L, key);
      Object contextValue;
      try {
        contextValue = askContext.invoke(contextPresenter, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteContext context = (RemoteContext) contextValue;
      Presenter proceedPresenter = (Presenter) MethodAccessor.field(-3640919655372306550L, key).get(this);
      Object[] proceedArgs = MethodAccessor.args(MethodAccessor.field(-3743756915552926629L, key).get(null), askKey);
      Method askProceed = MethodAccessor.method(-3635762106596100355L, key);
      Object proceedValue;
      try {
        proceedValue = askProceed.invoke(proceedPresenter, proceedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean canProceed = (Boolean) proceedValue;
      Object[] typeArgs = MethodAccessor.args(typeKey);
      Method typeMethod = MethodAccessor.method(-3638810303994429615L, key);
      Object typeValue;
      try {
        typeValue = typeMethod.invoke(issue, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Condition type = (Condition) typeValue;
      if (guards == null) {
        if (type == null) {
          return;
        }

        panel.removeAll();
      }

      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      ButtonRow row = new ButtonRow(rowKey, (Host) MethodAccessor.field(-3741078277677387986L, key).get(this));
      Object[] buttonArgs = MethodAccessor.args(buttonKey, context);
      Method createButton = MethodAccessor.method(-3679441209804337889L, key);
      Object button;
      try {
        button = createButton.invoke(row, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = MethodAccessor.args(fontKey, JBFont.regular().biggerOn(7.0F));
      Method withFont = MethodAccessor.method(-3740958578204215800L, key);
      Object withFontResult;
      try {
        withFontResult = withFont.invoke(button, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] alignmentArgs = MethodAccessor.args((char) alignmentKeyHigh, alignmentKeyMiddle, alignmentKeyLow);
      Method withAlignment = MethodAccessor.method(-3740928147698426594L, key);
      Object withAlignmentResult;
      try {
        withAlignmentResult = withAlignment.invoke(withFontResult, alignmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = MethodAccessor.args(componentKey);
      Method prepareComponent = MethodAccessor.method(-3740868634304432239L, key);
      Object prepared;
      try {
        prepared = prepareComponent.invoke(withAlignmentResult, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] displayArgs = MethodAccessor.args(type, displayKey, true);
      Method display = MethodAccessor.method(-3679525248074810417L, key);
      JComponent primaryButton;
      try {
        primaryButton = (JComponent) display.invoke(prepared, displayArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(primaryButton);
      verticalGroup.addComponent(primaryButton).addGap(JBUI.scale(18));
      if (guards != null) {
        return;
      }
      if (canProceed) {
        Object cancelTexts = MethodAccessor.field(-3740274955304606861L, key).get(this);
        Object[] cancelTextArgs = MethodAccessor.args((char) cancelTextKeyHigh, cancelTextKeyMiddle, cancelTextKeyLow, context);
        Method cancelTextMethod = MethodAccessor.method(-3599194756192659167L, key);
        Object cancelText;
        try {
          cancelText = cancelTextMethod.invoke(cancelTexts, cancelTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] cancelButtonArgs = MethodAccessor.args(cancelText, (char) buttonFactoryKeyHigh, buttonFactoryKeyMiddle,
          buttonFactoryKeyLow);
        Method createCancelButton = MethodAccessor.method(-3687497467604261213L, key);
        JButton cancelButton;
        try {
          cancelButton = (JButton) createCancelButton.invoke(this, cancelButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cancelButton.addActionListener(event -> {
          try {
            long lambdaKey = 6732177056016L;
            long cancelKey = lambdaKey ^ 0x348d4949497bL;
            Presenter listenerPresenter = (Presenter) MethodAccessor.field(-6663113070107121291L, lambdaKey).get(this);
            Object[] cancelArgs = MethodAccessor.args(cancelKey);
            Method sendCancel = MethodAccessor.method(-6707259533008584272L, lambdaKey);
            try {
              sendCancel.invoke(listenerPresenter, cancelArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object feedbackTexts = MethodAccessor.field(-3740274955304606861L, key).get(this);
        Object[] feedbackTextArgs = MethodAccessor.args(feedbackTextKey, context);
        Method feedbackTextMethod = MethodAccessor.method(-3599061312575921511L, key);
        Object feedbackText;
        try {
          feedbackText = feedbackTextMethod.invoke(feedbackTexts, feedbackTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] feedbackButtonArgs = MethodAccessor.args(feedbackText, (char) buttonFactoryKeyHigh, buttonFactoryKeyMiddle,
          buttonFactoryKeyLow);
        Method createFeedbackButton = MethodAccessor.method(-3687497467604261213L, key);
        JButton feedbackButton;
        try {
          feedbackButton = (JButton) createFeedbackButton.invoke(this, feedbackButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        feedbackButton.addActionListener(event -> {
          try {
            long lambdaKey = 106384610507886L;
            Object[] confirmArgs = MethodAccessor.args(context, lambdaKey ^ 0x42cd773f2bfL);
            Method askConfirm = MethodAccessor.method(4581597987226540096L, lambdaKey);
            try {
              askConfirm.invoke(this, confirmArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        horizontalGroup.addGroup(
          layout.createSequentialGroup().addComponent(cancelButton).addGap(JBUI.scale(16)).addComponent(feedbackButton)
        );
        verticalGroup.addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(feedbackButton)
        );
      }
      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askConfirm(@Nullable RemoteContext context, long key) {
    try {
      long askKey = key ^ 0x7eb73e75cb8eL;
      long yesTextKey = key ^ 0x6c24d9b1ca0cL;
      long noTextKey = key ^ 0x45eb237fbd16L;
      int noTextKeyHigh = (int) (noTextKey >>> 48);
      int noTextKeyMiddle = (int) (noTextKey << 16 >>> 32);
      int noTextKeyLow = (int) (noTextKey << 48 >>> 48);
      long titleKey = key ^ 0x806f7e5d0f1L;
      long messageKey = key ^ 0x6ed822603af4L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long defaultYesKey = key ^ 0x3e03a1e6a7b5L;
      long defaultNoKey = key ^ 0x585e062c7f4dL;
      long confirmKey = key ^ 0x2ef7335160feL;
      Guard[] guards = GuardState.guards();
      Presenter presenter = (Presenter) MethodAccessor.field(-3727081612926662988L, key).get(this);
      Object[] nameArgs = MethodAccessor.args(MethodAccessor.field(-3726612696111749966L, key).get(null), askKey);
      Method askName = MethodAccessor.method(-3695968235903682621L, key);
      Object nameValue;
      try {
        nameValue = askName.invoke(presenter, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name = (String) nameValue;
      Object yesTexts = MethodAccessor.field(-3663191872231087539L, key).get(this);
      Object[] yesTextArgs = MethodAccessor.args(yesTextKey, context);
      Method yesTextMethod = MethodAccessor.method(-3663545630684928287L, key);
      String yesText;
      try {
        yesText = (String) yesTextMethod.invoke(yesTexts, yesTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object noTexts = MethodAccessor.field(-3663191872231087539L, key).get(this);
      Object[] noTextArgs = MethodAccessor.args(context, (char) noTextKeyHigh, noTextKeyMiddle, noTextKeyLow);
      Method noTextMethod = MethodAccessor.method(-3663617186749891152L, key);
      String noText;
      try {
        noText = (String) noTextMethod.invoke(noTexts, noTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object titles = MethodAccessor.field(-3663191872231087539L, key).get(this);
      Object[] titleArgs = MethodAccessor.args(titleKey, context);
      Method titleMethod = MethodAccessor.method(-3516321298265282255L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(titles, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object messages = MethodAccessor.field(-3663191872231087539L, key).get(this);
      Object[] messageArgs = MethodAccessor.args(context, (char) messageKeyHigh, name, messageKeyMiddle, messageKeyLow);
      Method messageMethod = MethodAccessor.method(-3516648179135205524L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(messages, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo builder = MessageDialogBuilder.yesNo(title, message);
      String yesLabel = yesText;
      if (guards == null && yesLabel == null) {
        Object defaultTexts = MethodAccessor.field(-3663191872231087539L, key).get(this);
        Object[] defaultYesArgs = MethodAccessor.args(defaultYesKey, context);
        Method defaultYesMethod = MethodAccessor.method(-3516197408363404377L, key);
        try {
          yesLabel = (String) defaultYesMethod.invoke(defaultTexts, defaultYesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      builder = builder.yesText(yesLabel);
      String noLabel = noText;
      if (guards == null && noLabel == null) {
        Object[] defaultNoArgs = MethodAccessor.args(decrypt(1335472230 - (char) -17819,
          1335341160 + (char) -9196, (int) key), defaultNoKey, new Object[0]);
        Method defaultNoMethod = MethodAccessor.method(-3479741857360118645L, key);
        try {
          noLabel = (String) defaultNoMethod.invoke(null, defaultNoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      builder = builder.noText(noLabel);
      if (key >= 0L && builder.ask(this)) {
        Presenter confirmPresenter = (Presenter) MethodAccessor.field(-3727081612926662988L, key).get(this);
        Object[] confirmArgs = MethodAccessor.args(confirmKey);
        Method sendConfirm = MethodAccessor.method(-3663414355615396614L, key);
        try {
          sendConfirm.invoke(confirmPresenter, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x38d0) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 64;
          break;
        case 1:
          shift = 60;
          break;
        case 2:
          shift = 16;
          break;
        case 3:
          shift = 38;
          break;
        case 4:
          shift = 37;
          break;
        case 5:
          shift = 98;
          break;
        case 6:
          shift = 250;
          break;
        case 7:
          shift = 58;
          break;
        case 8:
          shift = 159;
          break;
        case 9:
          shift = 219;
          break;
        case 10:
          shift = 228;
          break;
        case 11:
          shift = 227;
          break;
        case 12:
          shift = 28;
          break;
        case 13:
          shift = 21;
          break;
        case 14:
          shift = 189;
          break;
        case 15:
          shift = 211;
          break;
        case 16:
          shift = 91;
          break;
        case 17:
          shift = 169;
          break;
        case 18:
          shift = 251;
          break;
        case 19:
          shift = 208;
          break;
        case 20:
          shift = 195;
          break;
        case 21:
          shift = 19;
          break;
        case 22:
          shift = 141;
          break;
        case 23:
          shift = 126;
          break;
        case 24:
          shift = 210;
          break;
        case 25:
          shift = 52;
          break;
        case 26:
          shift = 104;
          break;
        case 27:
          shift = 112;
          break;
        case 28:
          shift = 127;
          break;
        case 29:
          shift = 238;
          break;
        case 30:
          shift = 129;
          break;
        case 31:
          shift = 254;
          break;
        case 32:
          shift = 90;
          break;
        case 33:
          shift = 102;
          break;
        case 34:
          shift = 218;
          break;
        case 35:
          shift = 107;
          break;
        case 36:
          shift = 70;
          break;
        case 37:
          shift = 77;
          break;
        case 38:
          shift = 181;
          break;
        case 39:
          shift = 125;
          break;
        case 40:
          shift = 120;
          break;
        case 41:
          shift = 229;
          break;
        case 42:
          shift = 84;
          break;
        case 43:
          shift = 174;
          break;
        case 44:
          shift = 237;
          break;
        case 45:
          shift = 88;
          break;
        case 46:
          shift = 242;
          break;
        case 47:
          shift = 123;
          break;
        case 48:
          shift = 33;
          break;
        case 49:
          shift = 214;
          break;
        case 50:
          shift = 39;
          break;
        case 51:
          shift = 194;
          break;
        case 52:
          shift = 118;
          break;
        case 53:
          shift = 190;
          break;
        case 54:
          shift = 220;
          break;
        case 55:
          shift = 234;
          break;
        case 56:
          shift = 74;
          break;
        case 57:
          shift = 15;
          break;
        case 58:
          shift = 161;
          break;
        case 59:
          shift = 93;
          break;
        case 60:
          shift = 132;
          break;
        case 61:
          shift = 223;
          break;
        case 62:
          shift = 89;
          break;
        case 63:
          shift = 231;
          break;
        case 64:
          shift = 115;
          break;
        case 65:
          shift = 85;
          break;
        case 66:
          shift = 32;
          break;
        case 67:
          shift = 30;
          break;
        case 68:
          shift = 139;
          break;
        case 69:
          shift = 94;
          break;
        case 70:
          shift = 150;
          break;
        case 71:
          shift = 203;
          break;
        case 72:
          shift = 35;
          break;
        case 73:
          shift = 155;
          break;
        case 74:
          shift = 11;
          break;
        case 75:
          shift = 147;
          break;
        case 76:
          shift = 183;
          break;
        case 77:
          shift = 73;
          break;
        case 78:
          shift = 67;
          break;
        case 79:
          shift = 225;
          break;
        case 80:
          shift = 26;
          break;
        case 81:
          shift = 63;
          break;
        case 82:
          shift = 204;
          break;
        case 83:
          shift = 83;
          break;
        case 84:
          shift = 34;
          break;
        case 85:
          shift = 56;
          break;
        case 86:
          shift = 236;
          break;
        case 87:
          shift = 25;
          break;
        case 88:
          shift = 20;
          break;
        case 89:
          shift = 106;
          break;
        case 90:
          shift = 216;
          break;
        case 91:
          shift = 61;
          break;
        case 92:
          shift = 162;
          break;
        case 93:
          shift = 154;
          break;
        case 94:
          shift = 185;
          break;
        case 95:
          shift = 149;
          break;
        case 96:
          shift = 59;
          break;
        case 97:
          shift = 192;
          break;
        case 98:
          shift = 8;
          break;
        case 99:
          shift = 205;
          break;
        case 100:
          shift = 135;
          break;
        case 101:
          shift = 130;
          break;
        case 102:
          shift = 160;
          break;
        case 103:
          shift = 17;
          break;
        case 104:
          shift = 143;
          break;
        case 105:
          shift = 180;
          break;
        case 106:
          shift = 249;
          break;
        case 107:
          shift = 134;
          break;
        case 108:
          shift = 199;
          break;
        case 109:
          shift = 122;
          break;
        case 110:
          shift = 131;
          break;
        case 111:
          shift = 5;
          break;
        case 112:
          shift = 113;
          break;
        case 113:
          shift = 96;
          break;
        case 114:
          shift = 43;
          break;
        case 115:
          shift = 212;
          break;
        case 116:
          shift = 97;
          break;
        case 117:
          shift = 47;
          break;
        case 118:
          shift = 78;
          break;
        case 119:
          shift = 124;
          break;
        case 120:
          shift = 178;
          break;
        case 121:
          shift = 0;
          break;
        case 122:
          shift = 163;
          break;
        case 123:
          shift = 243;
          break;
        case 124:
          shift = 10;
          break;
        case 125:
          shift = 80;
          break;
        case 126:
          shift = 172;
          break;
        case 127:
          shift = 184;
          break;
        case 128:
          shift = 114;
          break;
        case 129:
          shift = 71;
          break;
        case 130:
          shift = 41;
          break;
        case 131:
          shift = 4;
          break;
        case 132:
          shift = 68;
          break;
        case 133:
          shift = 232;
          break;
        case 134:
          shift = 7;
          break;
        case 135:
          shift = 165;
          break;
        case 136:
          shift = 245;
          break;
        case 137:
          shift = 198;
          break;
        case 138:
          shift = 50;
          break;
        case 139:
          shift = 200;
          break;
        case 140:
          shift = 100;
          break;
        case 141:
          shift = 46;
          break;
        case 142:
          shift = 241;
          break;
        case 143:
          shift = 2;
          break;
        case 144:
          shift = 22;
          break;
        case 145:
          shift = 248;
          break;
        case 146:
          shift = 144;
          break;
        case 147:
          shift = 76;
          break;
        case 148:
          shift = 92;
          break;
        case 149:
          shift = 53;
          break;
        case 150:
          shift = 235;
          break;
        case 151:
          shift = 55;
          break;
        case 152:
          shift = 75;
          break;
        case 153:
          shift = 175;
          break;
        case 154:
          shift = 239;
          break;
        case 155:
          shift = 42;
          break;
        case 156:
          shift = 54;
          break;
        case 157:
          shift = 1;
          break;
        case 158:
          shift = 110;
          break;
        case 159:
          shift = 18;
          break;
        case 160:
          shift = 65;
          break;
        case 161:
          shift = 246;
          break;
        case 162:
          shift = 49;
          break;
        case 163:
          shift = 27;
          break;
        case 164:
          shift = 193;
          break;
        case 165:
          shift = 111;
          break;
        case 166:
          shift = 188;
          break;
        case 167:
          shift = 207;
          break;
        case 168:
          shift = 153;
          break;
        case 169:
          shift = 182;
          break;
        case 170:
          shift = 146;
          break;
        case 171:
          shift = 136;
          break;
        case 172:
          shift = 221;
          break;
        case 173:
          shift = 128;
          break;
        case 174:
          shift = 173;
          break;
        case 175:
          shift = 177;
          break;
        case 176:
          shift = 158;
          break;
        case 177:
          shift = 202;
          break;
        case 178:
          shift = 179;
          break;
        case 179:
          shift = 117;
          break;
        case 180:
          shift = 157;
          break;
        case 181:
          shift = 148;
          break;
        case 182:
          shift = 244;
          break;
        case 183:
          shift = 140;
          break;
        case 184:
          shift = 151;
          break;
        case 185:
          shift = 66;
          break;
        case 186:
          shift = 45;
          break;
        case 187:
          shift = 206;
          break;
        case 188:
          shift = 121;
          break;
        case 189:
          shift = 13;
          break;
        case 190:
          shift = 72;
          break;
        case 191:
          shift = 170;
          break;
        case 192:
          shift = 226;
          break;
        case 193:
          shift = 224;
          break;
        case 194:
          shift = 176;
          break;
        case 195:
          shift = 14;
          break;
        case 196:
          shift = 108;
          break;
        case 197:
          shift = 12;
          break;
        case 198:
          shift = 201;
          break;
        case 199:
          shift = 3;
          break;
        case 200:
          shift = 142;
          break;
        case 201:
          shift = 57;
          break;
        case 202:
          shift = 36;
          break;
        case 203:
          shift = 99;
          break;
        case 204:
          shift = 187;
          break;
        case 205:
          shift = 240;
          break;
        case 206:
          shift = 186;
          break;
        case 207:
          shift = 86;
          break;
        case 208:
          shift = 252;
          break;
        case 209:
          shift = 31;
          break;
        case 210:
          shift = 253;
          break;
        case 211:
          shift = 197;
          break;
        case 212:
          shift = 40;
          break;
        case 213:
          shift = 209;
          break;
        case 214:
          shift = 69;
          break;
        case 215:
          shift = 109;
          break;
        case 216:
          shift = 116;
          break;
        case 217:
          shift = 215;
          break;
        case 218:
          shift = 156;
          break;
        case 219:
          shift = 79;
          break;
        case 220:
          shift = 101;
          break;
        case 221:
          shift = 103;
          break;
        case 222:
          shift = 24;
          break;
        case 223:
          shift = 217;
          break;
        case 224:
          shift = 137;
          break;
        case 225:
          shift = 167;
          break;
        case 226:
          shift = 145;
          break;
        case 227:
          shift = 81;
          break;
        case 228:
          shift = 95;
          break;
        case 229:
          shift = 255;
          break;
        case 230:
          shift = 9;
          break;
        case 231:
          shift = 82;
          break;
        case 232:
          shift = 171;
          break;
        case 233:
          shift = 196;
          break;
        case 234:
          shift = 23;
          break;
        case 235:
          shift = 213;
          break;
        case 236:
          shift = 105;
          break;
        case 237:
          shift = 119;
          break;
        case 238:
          shift = 168;
          break;
        case 239:
          shift = 247;
          break;
        case 240:
          shift = 230;
          break;
        case 241:
          shift = 222;
          break;
        case 242:
          shift = 6;
          break;
        case 243:
          shift = 87;
          break;
        case 244:
          shift = 48;
          break;
        case 245:
          shift = 152;
          break;
        case 246:
          shift = 29;
          break;
        case 247:
          shift = 133;
          break;
        case 248:
          shift = 191;
          break;
        case 249:
          shift = 51;
          break;
        case 250:
          shift = 44;
          break;
        case 251:
          shift = 138;
          break;
        case 252:
          shift = 233;
          break;
        case 253:
          shift = 62;
          break;
        case 254:
          shift = 166;
          break;
        default:
          shift = 164;
          break;
      }

      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
