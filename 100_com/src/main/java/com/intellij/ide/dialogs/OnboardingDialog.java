package com.intellij.ide.dialogs;

import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.cardpanels.ActionButton;
import com.intellij.ide.codewithme.session.Component_Model;
import com.intellij.ide.codewithme.session.Deferred2;
import com.intellij.ide.codewithme.session.LocalParticipant;
import com.intellij.ide.codewithme.dialogs.session.Participant;
import com.intellij.ide.statistics.EventLogger;
import com.intellij.ide.statistics.EventOptions;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.OnboardingBackgroundImageProvider;
import com.intellij.ui.components.JBPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most members and calls are resolved at runtime by id and key through CodeWithMeReflection.
public class OnboardingDialog extends DialogWrapper {

  private final Component_Model context;
  private final Context presenter;
  private final Callback state;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the string table that strOD reads from.
  static {
    String[] table = new String[7];
    int counter = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '\u0005';
    int pos = -1;
    int magic = 74;
    boolean secondPart = false;

    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 110;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 85;
            break;
          case 3:
            mask = 42;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 96;
            break;
        }
        chars[index] = (char) (chars[index] ^ (magic ^ mask));
        index++;
      } while (index < chars.length);
      table[counter++] = new String(chars).intern();
      if ((pos += chunkLength) < length) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      encoded = "";
      length = encoded.length();
      chunkLength = '\u0016';
      pos = -1;
      magic = 106;
    }
    stringTable = table;
    stringCache = new String[7];
  }

  protected OnboardingDialog(Component_Model context, char key1, int key2, short key3, Callback state) {
    this(context, state,
      new MessageProvider(
        (char) (int) ((packKey(key1, key2, key3) ^ 0x68889e77cb53L) >>> 48),
        (int) ((packKey(key1, key2, key3) ^ 0x68889e77cb53L) << 16 >>> 32),
        state,
        (short) (int) ((packKey(key1, key2, key3) ^ 0x68889e77cb53L) << 48 >>> 48)),
      packKey(key1, key2, key3) ^ 0x70daa8760a8dL);
  }

  protected OnboardingDialog(Component_Model context, Callback state, Context presenter, long key) {
    super(true);
    this.context = context;
    this.state = state;
    this.presenter = presenter;
    try {
      Object[] arguments = CodeWithMeReflection.noArgs();
      Method method = CodeWithMeReflection.findMethod(4202373343602434454L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 80103126751355L;
      long listenerKey = key ^ 0x429fa4941c8bL;
      super.init();

      Object titleSource = CodeWithMeReflection.findField(6638791399590739729L, key).get(this);
      Object[] titleArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(6487243414801048609L, key).get(null), listenerKey,
        (Consumer<Participant>) this::updateTitle);
      Method titleMethod = CodeWithMeReflection.findMethod(6496184598529566217L, key);
      try {
        titleMethod.invoke(titleSource, titleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object consentSource = CodeWithMeReflection.findField(6638791399590739729L, key).get(this);
      Object[] consentArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(6494113666733888400L, key).get(null), listenerKey,
        (Consumer<Deferred2>) this::handleChoice);
      Method consentMethod = CodeWithMeReflection.findMethod(6496184598529566217L, key);
      try {
        consentMethod.invoke(consentSource, consentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 5878436993971L;
      Object[] arguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(2299637470792940761L, key).get(this), key ^ 0x482079d9610bL,
        CodeWithMeReflection.findField(2299299504501202681L, key).get(this));
      Method method = CodeWithMeReflection.findMethod(2301087685594336299L, key);
      try {
        return (JPanel) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 78812945057198L;
      long contentPaneKey = key ^ 0x27d826b86fd0L;
      long loggerKey = key ^ 0x28e241ea0f09L;
      long consentKey = key ^ 0x42dc7891cd72L;
      long choiceKey = key ^ 0x4cd0163bc53cL;
      int choiceKeyHigh = (int) (choiceKey >>> 48);
      int choiceKeyMiddle = (int) (choiceKey << 16 >>> 32);
      int choiceKeyLow = (int) (choiceKey << 48 >>> 48);
      long eventKey = key ^ 0x2950a298633dL;

      Object[] styleArguments = CodeWithMeReflection.args(contentPaneKey, getContentPane());
      Method styleMethod = CodeWithMeReflection.findMethod(140773213916428467L, key);
      try {
        styleMethod.invoke(null, styleArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean relaxed = FeatureFlags.isRelaxed();
      OnboardingBackgroundImageProvider imageProvider = OnboardingBackgroundImageProvider.getInstance();
      UIThemeLookAndFeelInfo currentLaf = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
      boolean isDark = relaxed ? currentLaf.isDark() : currentLaf == null || currentLaf.isDark();
      imageProvider.setBackgroundImageToDialog(this, imageProvider.getImage(isDark));

      Object[] loggerArguments = CodeWithMeReflection.args(loggerKey);
      Method loggerMethod = CodeWithMeReflection.findMethod(299469084202467556L, key);
      EventLogger logger;
      try {
        logger = (EventLogger) loggerMethod.invoke(null, loggerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object consentSource = CodeWithMeReflection.findField(140938624919429828L, key).get(this);
      Object[] consentArguments = CodeWithMeReflection.args(consentKey,
        CodeWithMeReflection.findField(566559339043040513L, key).get(null));
      Method consentMethod = CodeWithMeReflection.findMethod(573223036113009250L, key);
      Object consentResult;
      try {
        consentResult = consentMethod.invoke(consentSource, consentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Deferred2 consent = (Deferred2) consentResult;

      Object[] choiceArguments = CodeWithMeReflection.args((char) choiceKeyHigh, choiceKeyMiddle, (short) choiceKeyLow);
      Method choiceMethod = CodeWithMeReflection.findMethod(561652277568599411L, key);
      Object choice;
      try {
        choice = choiceMethod.invoke(consent, choiceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean accepted = choice == (ConsentChoice) CodeWithMeReflection.findField(352348990812451504L, key).get(null);

      Object[] eventArguments = CodeWithMeReflection.args(accepted, eventKey);
      Method eventMethod = CodeWithMeReflection.findMethod(437976455545458874L, key);
      try {
        eventMethod.invoke(logger, eventArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void styleComponents(long key, @NotNull Component component) {
    try {
      long childKey = key ^ 0L;
      boolean strict = FeatureFlags.isStrict();
      if (strict && component == null) {
        Object[] nullArguments = CodeWithMeReflection.args(0);
        Method nullMethod = CodeWithMeReflection.findMethod(7936681957103318727L, key);
        try {
          nullMethod.invoke(null, nullArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        Method setUI = component.getClass()
          .getMethod(strOD(924829920 + 17292, -924829920 - 28748, (int) key), PanelUI.class);
        Object[] accessArguments = CodeWithMeReflection.args(true);
        Method accessMethod = CodeWithMeReflection.findMethod(7953806475380314244L, key);
        try {
          accessMethod.invoke(setUI, accessArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArguments = CodeWithMeReflection.args(component, new Object[]{});
        Method invokeMethod = CodeWithMeReflection.findMethod(7513112313417182045L, key);
        try {
          invokeMethod.invoke(setUI, invokeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException(e);
      }

      if (strict && !(component instanceof Container)) {
        return;
      }
      Component[] children = ((Container) component).getComponents();
      int length = children.length;
      int index = 0;
      while (index < length) {
        Component child = children[index];
        if (!strict) {
          break;
        }
        if (key >= 0L) {
          if (child instanceof JPanel && key > 0L && !(child instanceof JBPanel)) {
            Object[] childArguments = CodeWithMeReflection.args(childKey, child);
            Method childMethod = CodeWithMeReflection.findMethod(7936476853548128099L, key);
            try {
              childMethod.invoke(null, childArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          index++;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createSouthPanel() {
    try {
      long key = 97764758395236L;
      long handlerKey = key ^ 0x5d98c8bbd1b8L;
      long okActionKey = key ^ 0x7bf9a0db7116L;
      long buttonKey = key ^ 0x1169e6661301L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long centerPanelKey = key ^ 0x2a66e9e83595L;
      long actionKey = key ^ 0x1085c40c034aL;
      int actionKeyHigh = (int) (actionKey >>> 48);
      int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
      int actionKeyLow = (int) (actionKey << 48 >>> 48);
      long settingsKey = key ^ 0x80dc36286e3L;
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 32);
      int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
      long consentKey = key ^ 0x52af734c5d94L;

      JPanel result = new JPanel(new BorderLayout());

      Object handlerSource = CodeWithMeReflection.findField(2107308225167523342L, key).get(this);
      Object[] handlerArguments = CodeWithMeReflection.args(handlerKey,
        CodeWithMeReflection.findField(1963374426357762475L, key).get(null));
      Method handlerMethod = CodeWithMeReflection.findMethod(1963112129896392360L, key);
      Object handlerResult;
      try {
        handlerResult = handlerMethod.invoke(handlerSource, handlerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionHandler actionHandler = (ActionHandler) handlerResult;

      Object[] okArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(1963340543368221820L, key).get(null),
        (Supplier<Runnable>) this::createOkAction, okActionKey);
      Method okMethod = CodeWithMeReflection.findMethod(1963529223819973286L, key);
      try {
        okMethod.invoke(actionHandler, okArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArguments = CodeWithMeReflection.args((char) buttonKeyHigh, buttonKeyMiddle, (short) buttonKeyLow,
        actionHandler);
      Method buttonMethod = CodeWithMeReflection.findMethod(1963461213226442696L, key);
      ActionButton actionButton;
      try {
        actionButton = (ActionButton) buttonMethod.invoke(null, buttonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] centerArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(2107308225167523342L, key).get(this), actionButton, centerPanelKey);
      Method centerMethod = CodeWithMeReflection.findMethod(2107408628818739907L, key);
      JBPanel centerPanel;
      try {
        centerPanel = (JBPanel) centerMethod.invoke(null, centerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      result.add(centerPanel, strOD(-1582145970 - -8489, 1582145970 + 8068, (int) key));

      Object[] actionArguments = CodeWithMeReflection.args((char) actionKeyHigh, actionKeyMiddle,
        (Runnable) this::runButtonAction, (short) actionKeyLow);
      Method actionMethod = CodeWithMeReflection.findMethod(1961411143553010853L, key);
      try {
        actionMethod.invoke(actionButton, actionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ConsentSettingsPanel settings = new ConsentSettingsPanel((char) settingsKeyHigh,
        (Component_Model) CodeWithMeReflection.findField(2107308225167523342L, key).get(this),
        settingsKeyMiddle, (short) settingsKeyLow);
      result.add(settings, strOD(-1582145970 - -8486, 1582145970 + 14529, (int) key));

      Object consentSource = CodeWithMeReflection.findField(2107308225167523342L, key).get(this);
      Object[] consentArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(1951973932676231627L, key).get(null), consentKey,
        (Consumer<Deferred2>) choice -> updateSettingsVisibility(settings, choice));
      Method consentMethod = CodeWithMeReflection.findMethod(1961323451116398358L, key);
      try {
        consentMethod.invoke(consentSource, consentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      result.setBorder(createDefaultBorder());

      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 12267773201112L;
      Object[] arguments = CodeWithMeReflection.args(key ^ 0x5aec3f3da055L, 1);
      Method method = CodeWithMeReflection.findMethod(-8177313817636944728L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void closeDialog(long key, int exitCode) {
    try {
      long rootPaneKey = key ^ 0x35f3a16c003bL;
      long stateKey = key ^ 0x742ad57bdcc8L;
      long stateFlagKey = key ^ 0x4cd291e35dbeL;
      long reporterKey = key ^ 0x3e883f0c202aL;
      long stateArgumentKey = key ^ 0x16400960282cL;
      long fieldArgumentKey = key ^ 0xc68e829e056L;
      long reportKey = key ^ 0x5c584b5379bL;
      long finishedCheckKey = key ^ 0x2fbc5afd5519L;
      long finishKey = key ^ 0x578e712c2e8bL;
      long fallbackKey = key ^ 0x5b7218a2f5f9L;
      boolean strict = FeatureFlags.isStrict();

      Object[] checkArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(3374991980365577689L, key).get(this), getRootPane(), rootPaneKey);
      Method checkMethod = CodeWithMeReflection.findMethod(2942863963491921859L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) checkMethod.invoke(null, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (strict) {
        if (!confirmed) {
          return;
        }
        Object stateValue = CodeWithMeReflection.findField(3374991980365577689L, key).get(this);
        Object[] stateArguments = CodeWithMeReflection.args(stateKey);
        Method stateMethod = CodeWithMeReflection.findMethod(2936471998854175592L, key);
        Object stateResult;
        try {
          stateResult = stateMethod.invoke(stateValue, stateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArguments = CodeWithMeReflection.args(stateFlagKey);
        Method flagMethod = CodeWithMeReflection.findMethod(3117744240478115839L, key);
        try {
          confirmed = (Boolean) flagMethod.invoke(stateResult, flagArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean confirmedValue = confirmed;

      Object[] reporterArguments = CodeWithMeReflection.args(reporterKey);
      Method reporterMethod = CodeWithMeReflection.findMethod(3099879391082033095L, key);
      Object reporter;
      try {
        reporter = reporterMethod.invoke(null, reporterArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgumentArguments = CodeWithMeReflection.args(stateArgumentKey,
        CodeWithMeReflection.findField(3374991980365577689L, key).get(this));
      Method stateArgumentMethod = CodeWithMeReflection.findMethod(2900989084716498576L, key);
      Object stateArgument;
      try {
        stateArgument = stateArgumentMethod.invoke(null, stateArgumentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fieldArgumentArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(3375342937747639783L, key).get(this), fieldArgumentKey);
      Method fieldArgumentMethod = CodeWithMeReflection.findMethod(2942511167025987584L, key);
      Object fieldArgument;
      try {
        fieldArgument = fieldArgumentMethod.invoke(null, fieldArgumentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArguments = CodeWithMeReflection.args(reportKey, confirmedValue, stateArgument, fieldArgument);
      Method reportMethod = CodeWithMeReflection.findMethod(2970069624977836117L, key);
      try {
        reportMethod.invoke(reporter, reportArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Callback callback = (Callback) CodeWithMeReflection.findField(3374991980365577689L, key).get(this);
      if (key >= 0L) {
        boolean finished = false;
        if (strict) {
          Object[] finishedArguments = CodeWithMeReflection.args(finishedCheckKey);
          Method finishedMethod = CodeWithMeReflection.findMethod(2942393137285110586L, key);
          boolean alreadyFinished;
          try {
            alreadyFinished = (Boolean) finishedMethod.invoke(callback, finishedArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (alreadyFinished) {
            Object[] finishArguments = CodeWithMeReflection.args(finishKey,
              CodeWithMeReflection.findField(3374991980365577689L, key).get(this),
              CodeWithMeReflection.findField(3024050559372635014L, key).get(null), null);
            Method finishMethod = CodeWithMeReflection.findMethod(2941990564467946120L, key);
            try {
              finishMethod.invoke(null, finishArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            finished = true;
          } else {
            callback = (Callback) CodeWithMeReflection.findField(3374991980365577689L, key).get(this);
          }
        }
        if (!finished) {
          Object[] fallbackArguments = CodeWithMeReflection.args(fallbackKey, callback,
            CodeWithMeReflection.findField(3024050559372635014L, key).get(null));
          Method fallbackMethod = CodeWithMeReflection.findMethod(2942245816161503856L, key);
          try {
            fallbackMethod.invoke(null, fallbackArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      close(exitCode);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void updateSettingsVisibility(ConsentSettingsPanel settings, Deferred2 consent) {
    try {
      long key = 3114744571013L;
      long choiceKey = key ^ 0x9ab329da417L;
      int choiceKeyHigh = (int) (choiceKey >>> 48);
      int choiceKeyMiddle = (int) (choiceKey << 16 >>> 32);
      int choiceKeyLow = (int) (choiceKey << 48 >>> 48);
      boolean relaxed = FeatureFlags.isRelaxed();
      boolean visible;
      Object choice = consent;
      if (!relaxed && choice == null) {
        visible = false;
      } else {
        if (!relaxed) {
          Object[] choiceArguments = CodeWithMeReflection.args((char) choiceKeyHigh, choiceKeyMiddle, (short) choiceKeyLow);
          Method choiceMethod = CodeWithMeReflection.findMethod(7412967586006406232L, key);
          try {
            choice = choiceMethod.invoke(consent, choiceArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        visible = choice == (ConsentChoice) CodeWithMeReflection.findField(7334269160906658715L, key).get(null);
      }
      settings.setVisible(visible);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void runButtonAction() {
    try {
      long key = 120462680971879L;
      long targetKey = key ^ 0x2c3373cd0c0L;
      long valueKey = key ^ 0x3023e01910bcL;
      long callKey = key ^ 0x7765074c446aL;
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 32);
      int callKeyLow = (int) (callKey << 48 >>> 48);

      Object[] targetArguments = CodeWithMeReflection.args(targetKey);
      Method targetMethod = CodeWithMeReflection.findMethod(-2598920398367138003L, key);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char callKeyChar = (char) callKeyHigh;
      Object constant = CodeWithMeReflection.findField(-2801896763302421652L, key).get(null);
      Object[] valueArguments = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(-2432615807757140723L, key).get(this), valueKey);
      Method valueMethod = CodeWithMeReflection.findMethod(-2864331024424980246L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArguments = CodeWithMeReflection.args(callKeyChar, constant, callKeyMiddle, (short) callKeyLow, value);
      Method callMethod = CodeWithMeReflection.findMethod(-2864372526029484703L, key);
      try {
        callMethod.invoke(target, callArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable createOkAction() {
    return this::closeWithOk;
  }

  private void closeWithOk() {
    try {
      long key = 50775294026098L;
      Object[] arguments = CodeWithMeReflection.args(key ^ 0x7fea64230bffL, 0);
      Method method = CodeWithMeReflection.findMethod(2679216740298518274L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void handleChoice(Deferred2 choice) {
    try {
      long key = 34516389199039L;
      long choiceKey = key ^ 0x141a7ebe3c2dL;
      int choiceKeyHigh = (int) (choiceKey >>> 48);
      int choiceKeyMiddle = (int) (choiceKey << 16 >>> 32);
      int choiceKeyLow = (int) (choiceKey << 48 >>> 48);
      long optionsKey = key ^ 0x1a1610143463L;
      long eventKey = key ^ 0x192e674ff8b9L;
      boolean strict = FeatureFlags.isStrict();
      if (strict) {
        Object[] choiceArguments = CodeWithMeReflection.args((char) choiceKeyHigh, choiceKeyMiddle, (short) choiceKeyLow);
        Method choiceMethod = CodeWithMeReflection.findMethod(-82688706950591390L, key);
        Object result;
        try {
          result = choiceMethod.invoke(choice, choiceArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (result == null) {
          return;
        }

        Object eventTarget = CodeWithMeReflection.findField(-512231736703669269L, key).get(this);
        Object eventType = CodeWithMeReflection.findField(-16365860266836556L, key).get(null);
        Object optionsSource = CodeWithMeReflection.findField(-511741141399266347L, key).get(this);
        Object[] optionsArguments = CodeWithMeReflection.args(optionsKey,
          CodeWithMeReflection.findField(-79480202939999449L, key).get(null));
        Method optionsMethod = CodeWithMeReflection.findMethod(-79613875559611533L, key);
        Object options;
        try {
          options = optionsMethod.invoke(optionsSource, optionsArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] eventArguments = CodeWithMeReflection.args(eventKey, eventTarget, eventType, (EventOptions) options);
        Method eventMethod = CodeWithMeReflection.findMethod(-79302874600151878L, key);
        try {
          eventMethod.invoke(null, eventArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      close(0);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateTitle(Participant client) {
    try {
      long key = 16994080071568L;
      long titleKey = key ^ 0xa06d712d74cL;
      boolean relaxed = FeatureFlags.isRelaxed();
      String title;
      // Local participants don't need self-introduction
      if (!relaxed && client instanceof LocalParticipant) {
        title = null;
      } else {
        Object value = client;
        if (!relaxed) {
          Object titleSource = CodeWithMeReflection.findField(2002692485473073402L, key).get(this);
          Object[] titleArguments = CodeWithMeReflection.args(titleKey,
            CodeWithMeReflection.findField(2095545888200703203L, key).get(null));
          Method titleMethod = CodeWithMeReflection.findMethod(2146589241916072028L, key);
          try {
            value = titleMethod.invoke(titleSource, titleArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        title = (String) value;
      }
      setTitle(title);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void reportNullArgument(int parameterIndex) {
    long key = 44169482484238L;
    String message = String.format(strOD(38796720 + 24175, -38796720 - 1319, (int) key),
      strOD(38796720 + 24168, 38796720 + 6522, (int) key), strOD(38796720 + 24169, -38796720 - 11545, (int) key),
      strOD(38796720 + 24170, -38796720 - 14577, (int) key));
    throw new IllegalArgumentException(message);
  }

  private static Exception unwrap(Exception e) {
    return e;
  }

    private static String strOD(int slot, int seed, int salt) {
      int index = (slot ^ salt ^ 0x6612) & 0xFFFF;

      if (stringCache[index] == null) {
        char[] value = stringTable[index].toCharArray();
        int baseResolve;

        switch (value[0] & 255) {
            case 0:
                baseResolve = 0xd7;
                break;
            case 1:
                baseResolve = 0x4b;
                break;
            case 2:
                baseResolve = 0x5e;
                break;
            case 3:
                baseResolve = 0xec;
                break;
            case 4:
                baseResolve = 0x10;
                break;
            case 5:
                baseResolve = 0x08;
                break;
            case 6:
                baseResolve = 0x40;
                break;
            case 7:
                baseResolve = 0xc0;
                break;
            case 8:
                baseResolve = 0x89;
                break;
            case 9:
                baseResolve = 0xc4;
                break;
            case 10:
                baseResolve = 0x27;
                break;
            case 11:
                baseResolve = 0x0a;
                break;
            case 12:
                baseResolve = 0x96;
                break;
            case 13:
                baseResolve = 0xd9;
                break;
            case 14:
                baseResolve = 0x04;
                break;
            case 15:
                baseResolve = 0xd0;
                break;
            case 16:
                baseResolve = 0x81;
                break;
            case 17:
                baseResolve = 0xef;
                break;
            case 18:
                baseResolve = 0x0b;
                break;
            case 19:
                baseResolve = 0x8d;
                break;
            case 20:
                baseResolve = 0x06;
                break;
            case 21:
                baseResolve = 0x53;
                break;
            case 22:
                baseResolve = 0xd6;
                break;
            case 23:
                baseResolve = 0x21;
                break;
            case 24:
                baseResolve = 0xcc;
                break;
            case 25:
                baseResolve = 0xe1;
                break;
            case 26:
                baseResolve = 0xb3;
                break;
            case 27:
                baseResolve = 0xa4;
                break;
            case 28:
                baseResolve = 0xe7;
                break;
            case 29:
                baseResolve = 0xcf;
                break;
            case 30:
                baseResolve = 0xe4;
                break;
            case 31:
                baseResolve = 0xe5;
                break;
            case 32:
                baseResolve = 0x14;
                break;
            case 33:
                baseResolve = 0xb2;
                break;
            case 34:
                baseResolve = 0x8a;
                break;
            case 35:
                baseResolve = 0x8c;
                break;
            case 36:
                baseResolve = 0xa0;
                break;
            case 37:
                baseResolve = 0xce;
                break;
            case 38:
                baseResolve = 0xf7;
                break;
            case 39:
                baseResolve = 0xf0;
                break;
            case 40:
                baseResolve = 0x88;
                break;
            case 41:
                baseResolve = 0x43;
                break;
            case 42:
                baseResolve = 0x2f;
                break;
            case 43:
                baseResolve = 0x36;
                break;
            case 44:
                baseResolve = 0x44;
                break;
            case 45:
                baseResolve = 0x58;
                break;
            case 46:
                baseResolve = 0xe6;
                break;
            case 47:
                baseResolve = 0xc2;
                break;
            case 48:
                baseResolve = 0x82;
                break;
            case 49:
                baseResolve = 0xf2;
                break;
            case 50:
                baseResolve = 0xdf;
                break;
            case 51:
                baseResolve = 0x5c;
                break;
            case 52:
                baseResolve = 0x7c;
                break;
            case 53:
                baseResolve = 0x8b;
                break;
            case 54:
                baseResolve = 0xda;
                break;
            case 55:
                baseResolve = 0x9a;
                break;
            case 56:
                baseResolve = 0xad;
                break;
            case 57:
                baseResolve = 0xaf;
                break;
            case 58:
                baseResolve = 0x61;
                break;
            case 59:
                baseResolve = 0x20;
                break;
            case 60:
                baseResolve = 0xfe;
                break;
            case 61:
                baseResolve = 0xdc;
                break;
            case 62:
                baseResolve = 0x74;
                break;
            case 63:
                baseResolve = 0x2c;
                break;
            case 64:
                baseResolve = 0x5a;
                break;
            case 65:
                baseResolve = 0x22;
                break;
            case 66:
                baseResolve = 0xab;
                break;
            case 67:
                baseResolve = 0x54;
                break;
            case 68:
                baseResolve = 0x7b;
                break;
            case 69:
                baseResolve = 0xf4;
                break;
            case 70:
                baseResolve = 0xbe;
                break;
            case 71:
                baseResolve = 0xc3;
                break;
            case 72:
                baseResolve = 0x80;
                break;
            case 73:
                baseResolve = 0x09;
                break;
            case 74:
                baseResolve = 0x02;
                break;
            case 75:
                baseResolve = 0x0e;
                break;
            case 76:
                baseResolve = 0xb9;
                break;
            case 77:
                baseResolve = 0x03;
                break;
            case 78:
                baseResolve = 0x47;
                break;
            case 79:
                baseResolve = 0x63;
                break;
            case 80:
                baseResolve = 0x00;
                break;
            case 81:
                baseResolve = 0x01;
                break;
            case 82:
                baseResolve = 0x3d;
                break;
            case 83:
                baseResolve = 0xae;
                break;
            case 84:
                baseResolve = 0xe9;
                break;
            case 85:
                baseResolve = 0x23;
                break;
            case 86:
                baseResolve = 0x95;
                break;
            case 87:
                baseResolve = 0x1a;
                break;
            case 88:
                baseResolve = 0xd8;
                break;
            case 89:
                baseResolve = 0x0f;
                break;
            case 90:
                baseResolve = 0xa2;
                break;
            case 91:
                baseResolve = 0xb0;
                break;
            case 92:
                baseResolve = 0x39;
                break;
            case 93:
                baseResolve = 0x07;
                break;
            case 94:
                baseResolve = 0xc1;
                break;
            case 95:
                baseResolve = 0xbf;
                break;
            case 96:
                baseResolve = 0xcb;
                break;
            case 97:
                baseResolve = 0xbd;
                break;
            case 98:
                baseResolve = 0xee;
                break;
            case 99:
                baseResolve = 0x46;
                break;
            case 100:
                baseResolve = 0x29;
                break;
            case 101:
                baseResolve = 0xa1;
                break;
            case 102:
                baseResolve = 0xf3;
                break;
            case 103:
                baseResolve = 0xc7;
                break;
            case 104:
                baseResolve = 0x1b;
                break;
            case 105:
                baseResolve = 0x75;
                break;
            case 106:
                baseResolve = 0x99;
                break;
            case 107:
                baseResolve = 0x5d;
                break;
            case 108:
                baseResolve = 0xff;
                break;
            case 109:
                baseResolve = 0x70;
                break;
            case 110:
                baseResolve = 0xf6;
                break;
            case 111:
                baseResolve = 0x30;
                break;
            case 112:
                baseResolve = 0x73;
                break;
            case 113:
                baseResolve = 0x98;
                break;
            case 114:
                baseResolve = 0xb5;
                break;
            case 115:
                baseResolve = 0x5f;
                break;
            case 116:
                baseResolve = 0x4d;
                break;
            case 117:
                baseResolve = 0x79;
                break;
            case 118:
                baseResolve = 0x1c;
                break;
            case 119:
                baseResolve = 0x05;
                break;
            case 120:
                baseResolve = 0x13;
                break;
            case 121:
                baseResolve = 0xd3;
                break;
            case 122:
                baseResolve = 0x64;
                break;
            case 123:
                baseResolve = 0xb4;
                break;
            case 124:
                baseResolve = 0x41;
                break;
            case 125:
                baseResolve = 0x5b;
                break;
            case 126:
                baseResolve = 0x3e;
                break;
            case 127:
                baseResolve = 0x1e;
                break;
            case 128:
                baseResolve = 0x57;
                break;
            case 129:
                baseResolve = 0x69;
                break;
            case 130:
                baseResolve = 0x11;
                break;
            case 131:
                baseResolve = 0x45;
                break;
            case 132:
                baseResolve = 0xfb;
                break;
            case 133:
                baseResolve = 0x51;
                break;
            case 134:
                baseResolve = 0x65;
                break;
            case 135:
                baseResolve = 0xe8;
                break;
            case 136:
                baseResolve = 0x12;
                break;
            case 137:
                baseResolve = 0x0c;
                break;
            case 138:
                baseResolve = 0xc9;
                break;
            case 139:
                baseResolve = 0x6e;
                break;
            case 140:
                baseResolve = 0x68;
                break;
            case 141:
                baseResolve = 0x4e;
                break;
            case 142:
                baseResolve = 0xbb;
                break;
            case 143:
                baseResolve = 0x84;
                break;
            case 144:
                baseResolve = 0x7a;
                break;
            case 145:
                baseResolve = 0x32;
                break;
            case 146:
                baseResolve = 0x35;
                break;
            case 147:
                baseResolve = 0x38;
                break;
            case 148:
                baseResolve = 0xf9;
                break;
            case 149:
                baseResolve = 0x71;
                break;
            case 150:
                baseResolve = 0x0d;
                break;
            case 151:
                baseResolve = 0x91;
                break;
            case 152:
                baseResolve = 0x59;
                break;
            case 153:
                baseResolve = 0x6c;
                break;
            case 154:
                baseResolve = 0x7e;
                break;
            case 155:
                baseResolve = 0x3b;
                break;
            case 156:
                baseResolve = 0x33;
                break;
            case 157:
                baseResolve = 0x15;
                break;
            case 158:
                baseResolve = 0x6b;
                break;
            case 159:
                baseResolve = 0x4a;
                break;
            case 160:
                baseResolve = 0xa7;
                break;
            case 161:
                baseResolve = 0x92;
                break;
            case 162:
                baseResolve = 0xb8;
                break;
            case 163:
                baseResolve = 0xd4;
                break;
            case 164:
                baseResolve = 0xfd;
                break;
            case 165:
                baseResolve = 0x9b;
                break;
            case 166:
                baseResolve = 0x78;
                break;
            case 167:
                baseResolve = 0x16;
                break;
            case 168:
                baseResolve = 0x8f;
                break;
            case 169:
                baseResolve = 0xa6;
                break;
            case 170:
                baseResolve = 0x83;
                break;
            case 171:
                baseResolve = 0x1d;
                break;
            case 172:
                baseResolve = 0x50;
                break;
            case 173:
                baseResolve = 0x55;
                break;
            case 174:
                baseResolve = 0x9f;
                break;
            case 175:
                baseResolve = 0x6d;
                break;
            case 176:
                baseResolve = 0xa9;
                break;
            case 177:
                baseResolve = 0x62;
                break;
            case 178:
                baseResolve = 0xb1;
                break;
            case 179:
                baseResolve = 0x93;
                break;
            case 180:
                baseResolve = 0xe3;
                break;
            case 181:
                baseResolve = 0x67;
                break;
            case 182:
                baseResolve = 0x25;
                break;
            case 183:
                baseResolve = 0x60;
                break;
            case 184:
                baseResolve = 0xbc;
                break;
            case 185:
                baseResolve = 0xd2;
                break;
            case 186:
                baseResolve = 0x3a;
                break;
            case 187:
                baseResolve = 0xfa;
                break;
            case 188:
                baseResolve = 0x66;
                break;
            case 189:
                baseResolve = 0x56;
                break;
            case 190:
                baseResolve = 0x94;
                break;
            case 191:
                baseResolve = 0x34;
                break;
            case 192:
                baseResolve = 0xa3;
                break;
            case 193:
                baseResolve = 0xb6;
                break;
            case 194:
                baseResolve = 0xe2;
                break;
            case 195:
                baseResolve = 0x7d;
                break;
            case 196:
                baseResolve = 0xc8;
                break;
            case 197:
                baseResolve = 0x72;
                break;
            case 198:
                baseResolve = 0xf8;
                break;
            case 199:
                baseResolve = 0xc6;
                break;
            case 200:
                baseResolve = 0x77;
                break;
            case 201:
                baseResolve = 0xca;
                break;
            case 202:
                baseResolve = 0x9c;
                break;
            case 203:
                baseResolve = 0x49;
                break;
            case 204:
                baseResolve = 0x6a;
                break;
            case 205:
                baseResolve = 0xea;
                break;
            case 206:
                baseResolve = 0x37;
                break;
            case 207:
                baseResolve = 0x17;
                break;
            case 208:
                baseResolve = 0xed;
                break;
            case 209:
                baseResolve = 0xde;
                break;
            case 210:
                baseResolve = 0xdb;
                break;
            case 211:
                baseResolve = 0x42;
                break;
            case 212:
                baseResolve = 0xe0;
                break;
            case 213:
                baseResolve = 0xd1;
                break;
            case 214:
                baseResolve = 0xd5;
                break;
            case 215:
                baseResolve = 0xa8;
                break;
            case 216:
                baseResolve = 0xa5;
                break;
            case 217:
                baseResolve = 0x9e;
                break;
            case 218:
                baseResolve = 0x3f;
                break;
            case 219:
                baseResolve = 0xeb;
                break;
            case 220:
                baseResolve = 0xaa;
                break;
            case 221:
                baseResolve = 0x26;
                break;
            case 222:
                baseResolve = 0x90;
                break;
            case 223:
                baseResolve = 0xf1;
                break;
            case 224:
                baseResolve = 0x48;
                break;
            case 225:
                baseResolve = 0x97;
                break;
            case 226:
                baseResolve = 0x19;
                break;
            case 227:
                baseResolve = 0x9d;
                break;
            case 228:
                baseResolve = 0xcd;
                break;
            case 229:
                baseResolve = 0x1f;
                break;
            case 230:
                baseResolve = 0xf5;
                break;
            case 231:
                baseResolve = 0xdd;
                break;
            case 232:
                baseResolve = 0xb7;
                break;
            case 233:
                baseResolve = 0xfc;
                break;
            case 234:
                baseResolve = 0x4f;
                break;
            case 235:
                baseResolve = 0x2b;
                break;
            case 236:
                baseResolve = 0xba;
                break;
            case 237:
                baseResolve = 0x31;
                break;
            case 238:
                baseResolve = 0x4c;
                break;
            case 239:
                baseResolve = 0x7f;
                break;
            case 240:
                baseResolve = 0x52;
                break;
            case 241:
                baseResolve = 0x8e;
                break;
            case 242:
                baseResolve = 0x87;
                break;
            case 243:
                baseResolve = 0x86;
                break;
            case 244:
                baseResolve = 0x2e;
                break;
            case 245:
                baseResolve = 0x3c;
                break;
            case 246:
                baseResolve = 0x76;
                break;
            case 247:
                baseResolve = 0xac;
                break;
            case 248:
                baseResolve = 0x28;
                break;
            case 249:
                baseResolve = 0xc5;
                break;
            case 250:
                baseResolve = 0x85;
                break;
            case 251:
                baseResolve = 0x18;
                break;
            case 252:
                baseResolve = 0x2d;
                break;
            case 253:
                baseResolve = 0x2a;
                break;
            case 254:
                baseResolve = 0x24;
                break;
            default:
                baseResolve = 0x6f;
                break;
        }

        int mixed = seed ^ salt;
        int base = (mixed & 0x00FF) - baseResolve;

        if (base < 0) {
            base += 256;
        }

        int baseBoth = ((mixed & 0xFFFF) >>> 8) - baseResolve;

        if (baseBoth < 0) {
            baseBoth += 256;
        }

        for (int i = 0; i < value.length; i++) {
            if (i % 2 == 0) {
                value[i] ^= base;
                base = ((base >>> 3) | (base << 5)) ^ value[i];

                base = base & 0xFF;
            }
            else {
                value[i] ^= baseBoth;
                baseBoth = ((baseBoth >>> 3) | (baseBoth << 5)) ^ value[i];

                baseBoth = baseBoth & 0xFF;
            }
        }

        stringCache[index] = (new String(value)).intern();
      }

      return stringCache[index];
    }

    private static long packKey(char packedInitKey, int l1, short s) {
        return (((long) packedInitKey) << 48) | (((long) l1 << 32) >>> 16) | (
                ((long) s << 48) >>> 48);
    }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
