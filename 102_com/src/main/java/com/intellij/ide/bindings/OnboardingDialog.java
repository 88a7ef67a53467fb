package com.intellij.ide.bindings;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.proxy.BannerModel;
import com.intellij.ide.proxy.CardListener;
import com.intellij.ide.proxy.CustomTitleEvent;
import com.intellij.ide.proxy.OnboardingContext;
import com.intellij.ide.onboarding.bindings.ui.ActionBar;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.statistics.events.ClientRole;
import com.intellij.ide.statistics.events.EventLogger;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

public class OnboardingDialog extends DialogWrapper {

  private final OnboardingContext context;
  private final Context panelProvider;
  private final RemoteDispatcher state;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Decodes the encrypted string table.
  static {
    String[] table = new String[7];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer:
    while (true) {
      int seed = 69;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int position = 0;
        int limit = chars.length;
        char[] buffer = chars;
        int mixKey = seed;
        int done;
        if (limit <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            if (limit <= position) {
              String decoded = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[7];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              seed = 78;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            done = 0;
            continue;
          }
          int xorKey = mixKey;
          char[] target = buffer;
          int index = position;
          while (true) {
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 16;
                break;
              case 1:
                salt = 89;
                break;
              case 2:
                salt = 62;
                break;
              case 3:
                salt = 55;
                break;
              case 4:
                salt = 124;
                break;
              case 5:
                salt = 62;
                break;
              default:
                salt = 126;
                break;
            }
            target[index] = (char) (original ^ (xorKey ^ salt));
            position++;
            if (mixKey != 0) {
              done = 1;
              break;
            }
            xorKey = mixKey;
            target = buffer;
            index = mixKey;
          }
        }
      }
    }
  }

  protected OnboardingDialog(OnboardingContext context, long callIndex, RemoteDispatcher state) {
    this(context, state, new RemoteCallProxy(callIndex ^ 0x67f810d63565L, state), callIndex ^ 0x7d57e5f6e3d5L);
  }

  protected OnboardingDialog(OnboardingContext context, RemoteDispatcher state, Context panelProvider, long callIndex) {
    super(true);
    try {
      this.context = context;
      this.state = state;
      this.panelProvider = panelProvider;
      Object[] args = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.method(7840831152764547846L, callIndex);
      try {
        method.invoke(this, args);
        return;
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
      long key = 120703858090103L;
      long listenerKey = key ^ 0x3094d780e02aL;
      super.init();
      Object titleSource = ReflectionSupport.field(-6616367150535943669L, key).get(this);
      Object[] titleArgs = ReflectionSupport.args(listenerKey,
          ReflectionSupport.field(-6769849650046385129L, key).get(null),
          (Consumer<BannerModel>) this::updateTitle);
      Method titleMethod = ReflectionSupport.method(-6761193813062930017L, key);
      try {
        titleMethod.invoke(titleSource, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stepSource = ReflectionSupport.field(-6616367150535943669L, key).get(this);
      Object[] stepArgs = ReflectionSupport.args(listenerKey,
          ReflectionSupport.field(-6767843528702996461L, key).get(null),
          (Consumer<CardListener>) this::onStepChanged);
      Method stepMethod = ReflectionSupport.method(-6761193813062930017L, key);
      try {
        stepMethod.invoke(stepSource, stepArgs);
        return;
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
      long key = 39605270388486L;
      Object[] args = ReflectionSupport.args(key ^ 0x77819a4cced7L,
          ReflectionSupport.field(-7251718013060455046L, key).get(this),
          ReflectionSupport.field(-7251480090448825563L, key).get(this));
      Method method = ReflectionSupport.method(-7251378766027192738L, key);
      try {
        return (JPanel) method.invoke(null, args);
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
      long key = 65964048577904L;
      long treeKey = key ^ 0x74ead2346a78L;
      long loggerKey = key ^ 0x426ca2757195L;
      long cardKeys = key ^ 0x7fe5a59093a5L;
      int cardIndex = (int) (cardKeys >>> 32);
      long cardKey = cardKeys << 32 >>> 32;
      long kindKeys = key ^ 0x678d60b855f3L;
      int kindIndex = (int) (kindKeys >>> 32);
      long kindKey = kindKeys << 32 >>> 32;
      long logKey = key ^ 0x21b167a6f251L;
      Object[] treeArgs = ReflectionSupport.args(getContentPane(), treeKey);
      Method treeMethod = ReflectionSupport.method(-1069023652960118838L, key);
      try {
        treeMethod.invoke(null, treeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OnboardingBackgroundImageProvider instance = OnboardingBackgroundImageProvider.getInstance();
      int flag = ObfuscationGuard.getFlag();
      UIThemeLookAndFeelInfo currentUIThemeLookAndFeel = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
      boolean dark;
      try {
        if (flag != 0 && currentUIThemeLookAndFeel == null) {
          dark = true;
        } else {
          dark = currentUIThemeLookAndFeel.isDark();
        }
      } catch (RuntimeException e) {
        throw forward(e);
      }
      EventLogger eventLogger;
      boolean cardMatches;
      try {
        instance.setBackgroundImageToDialog(this, instance.getImage(dark));
        Object[] loggerArgs = ReflectionSupport.args(loggerKey);
        Method loggerMethod = ReflectionSupport.method(-794499833748700347L, key);
        try {
          eventLogger = (EventLogger) loggerMethod.invoke(null, loggerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object cardSource = ReflectionSupport.field(-1068858238725353716L, key).get(this);
        Object[] cardArgs = ReflectionSupport.args(ReflectionSupport.field(-647866332873907668L,
            key).get(null), cardIndex, cardKey);
        Method cardMethod = ReflectionSupport.method(-636727749499310471L, key);
        Object cardResult;
        try {
          cardResult = cardMethod.invoke(cardSource, cardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CardListener card = (CardListener) cardResult;
        Object[] kindArgs = ReflectionSupport.args(kindIndex, kindKey);
        Method kindMethod = ReflectionSupport.method(-642661666232915194L, key);
        Object kind;
        try {
          kind = kindMethod.invoke(card, kindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cardMatches = kind == (CardKind) ReflectionSupport.field(-847421247999678040L, key)
            .get(null);
      } catch (RuntimeException e) {
        throw forward(e);
      }
      Object[] logArgs = ReflectionSupport.args(logKey, cardMatches);
      Method logMethod = ReflectionSupport.method(-663656959651260028L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes a PanelUI-typed method found by its encoded name, then recurses into child JPanels that are not JBPanels.
  private static void updateComponentTree(@NotNull Component component, long key) {
    try {
      long childKey = key ^ 0L;
      int mode = ObfuscationGuard.getMode();
      if (mode == 0 && component == null) {
        Object[] args = ReflectionSupport.args(0);
        Method method = ReflectionSupport.method(-7254735158852416432L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Method uiMethod = component.getClass()
            .getMethod(decode(1583718810 - (char) -27895, -1583718810 - -(char) -32461, (int) key),
                PanelUI.class);
        Object[] accessArgs = ReflectionSupport.args(true);
        Method accessMethod = ReflectionSupport.method(-7271116500679141047L, key);
        try {
          accessMethod.invoke(uiMethod, accessArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = ReflectionSupport.args(component, new Object[]{});
        Method invokeMethod = ReflectionSupport.method(-7118742633073964696L, key);
        try {
          invokeMethod.invoke(uiMethod, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException(e);
      }
      if (mode == 0 && !(component instanceof Container)) {
        return;
      }
      Component[] children = ((Container) component).getComponents();
      int length = children.length;
      int index = 0;
      while (index < length) {
        Component child = children[index];
        if (key >= 0L && mode == 0) {
          if (child instanceof JPanel && !(child instanceof JBPanel)) {
            Object[] args = ReflectionSupport.args(child, childKey);
            Method method = ReflectionSupport.method(-7254625771641750094L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          index++;
        }
        if (mode != 0) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected JComponent createSouthPanel() {
    try {
      long key = 104305952965100L;
      long descriptorKeys = key ^ 0x1ac649782739L;
      int descriptorIndex = (int) (descriptorKeys >>> 32);
      long descriptorKey = descriptorKeys << 32 >>> 32;
      long closeKey = key ^ 0x4f8ea0be9fbcL;
      long actionsKey = key ^ 0x4a65dac6da9L;
      long buttonsKeys = key ^ 0x307b44c1b3c4L;
      int buttonsIndex = (int) (buttonsKeys >>> 32);
      long buttonsKey = buttonsKeys << 32 >>> 32;
      long trackingKey = key ^ 0x3fbce67f6cb9L;
      long statusKey = key ^ 0x3a0a5182edc3L;
      long listenerKey = key ^ 0x38ec65301b1L;
      JPanel panel = new JPanel(new BorderLayout());
      Object descriptorSource = ReflectionSupport.field(5023415995745581968L, key).get(this);
      Object[] descriptorArgs = ReflectionSupport.args(ReflectionSupport.field(4879236298150086950L, key)
          .get(null), descriptorIndex, descriptorKey);
      Method descriptorMethod = ReflectionSupport.method(4878953516801792741L, key);
      Object descriptorResult;
      try {
        descriptorResult = descriptorMethod.invoke(descriptorSource, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionDescriptor actionDescriptor = (ActionDescriptor) descriptorResult;
      Object[] closeArgs = ReflectionSupport.args(closeKey,
          ReflectionSupport.field(4879506885428660873L, key).get(null),
          (Supplier<Runnable>) this::createCloseAction);
      Method closeMethod = ReflectionSupport.method(4879386448513505874L, key);
      try {
        closeMethod.invoke(actionDescriptor, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionsArgs = ReflectionSupport.args(actionsKey, actionDescriptor);
      Method actionsMethod = ReflectionSupport.method(4879590704725061429L, key);
      ActionBar actionBar;
      try {
        actionBar = (ActionBar) actionsMethod.invoke(null, actionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = ReflectionSupport.args(buttonsIndex,
          ReflectionSupport.field(5023415995745581968L, key).get(this), actionBar, buttonsKey);
      Method buttonsMethod = ReflectionSupport.method(5023561498592104290L, key);
      JBPanel actionPanel;
      try {
        actionPanel = (JBPanel) buttonsMethod.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(actionPanel, decode(1622777670 + 12590, -1622777670 - 9523, (int) key));
      Object[] trackingArgs = ReflectionSupport.args(trackingKey, (Runnable) this::setupTracking);
      Method trackingMethod = ReflectionSupport.method(4879523602254253827L, key);
      try {
        trackingMethod.invoke(actionBar, trackingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OnboardingStatusPanel onboardingStatusPanel = new OnboardingStatusPanel(
          (OnboardingContext) ReflectionSupport.field(5023415995745581968L, key).get(this), statusKey);
      panel.add(onboardingStatusPanel, decode(1622777670 + 12593, -1622777670 - -875, (int) key));
      Object listenerSource = ReflectionSupport.field(5023415995745581968L, key).get(this);
      Object[] listenerArgs = ReflectionSupport.args(listenerKey,
          ReflectionSupport.field(4872389173332743856L, key).get(null),
          (Consumer<CardListener>) card -> updateVisibility(onboardingStatusPanel, card));
      Method listenerMethod = ReflectionSupport.method(4877496350469738500L, key);
      try {
        listenerMethod.invoke(listenerSource, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(createDefaultBorder());
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 111055076762872L;
      Object[] args = ReflectionSupport.args(key ^ 0x5b310b104e62L, 1);
      Method method = ReflectionSupport.method(-6871256444236819674L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void runPostShow(long key, int exitCode) {
    try {
      long checkKeys = key ^ 0x4b3d2673fa9fL;
      int checkIndex = (int) (checkKeys >>> 32);
      long checkKey = checkKeys << 32 >>> 32;
      long optionKey = key ^ 0x617672cc3070L;
      long flagKey = key ^ 0x6547b8689cc2L;
      long reporterKey = key ^ 0x47a2dcad6e7fL;
      long stateKeys = key ^ 0x2cbee301e427L;
      int stateIndex = (int) (stateKeys >>> 32);
      long stateKey = stateKeys << 32 >>> 32;
      long contextKey = key ^ 0x257814aa190aL;
      long reportKey = key ^ 0x7dcd728ff49dL;
      long pendingKey = key ^ 0x515913a7eb40L;
      long finishKeys = key ^ 0x7645fe5c4f5fL;
      int finishIndex = (int) (finishKeys >>> 32);
      long finishKey = finishKeys << 32 >>> 32;
      long notifyKey = key ^ 0x31a596734073L;
      int mode = ObfuscationGuard.getMode();
      boolean confirmed;
      try {
        Object[] args = ReflectionSupport.args(checkIndex, checkKey,
            ReflectionSupport.field(-1242747438930692175L, key).get(this), getRootPane());
        Method method = ReflectionSupport.method(-1675294452910334337L, key);
        try {
          confirmed = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == 0 && !confirmed) {
          return;
        }
      } catch (RuntimeException e) {
        throw forward(e);
      }
      if (mode == 0) {
        Object dispatcherValue = ReflectionSupport.field(-1242747438930692175L, key).get(this);
        Object[] optionArgs = ReflectionSupport.args(optionKey);
        Method optionMethod = ReflectionSupport.method(-1668903785345276099L, key);
        Object option;
        try {
          option = optionMethod.invoke(dispatcherValue, optionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = ReflectionSupport.args(flagKey);
        Method flagMethod = ReflectionSupport.method(-1489861368937628795L, key);
        try {
          confirmed = (Boolean) flagMethod.invoke(option, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean enabled = confirmed;
      Object[] reporterArgs = ReflectionSupport.args(reporterKey);
      Method reporterMethod = ReflectionSupport.method(-1507761041728774993L, key);
      Object reporter;
      try {
        reporter = reporterMethod.invoke(null, reporterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionSupport.args(stateIndex,
          ReflectionSupport.field(-1242747438930692175L, key).get(this), stateKey);
      Method stateMethod = ReflectionSupport.method(-1705492653269005023L, key);
      Object stateInfo;
      try {
        stateInfo = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionSupport.args(ReflectionSupport.field(-1242814456285720346L,
          key).get(this), contextKey);
      Method contextMethod = ReflectionSupport.method(-1674703189551215770L, key);
      Object contextInfo;
      try {
        contextInfo = contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionSupport.args(reportKey, enabled, stateInfo, contextInfo);
      Method reportMethod = ReflectionSupport.method(-1648205701171812134L, key);
      try {
        reportMethod.invoke(reporter, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteDispatcher dispatcher = (RemoteDispatcher) ReflectionSupport.field(-1242747438930692175L, key).get(this);
      if (key > 0L) {
        boolean pending = false;
        if (mode == 0) {
          Object[] pendingArgs = ReflectionSupport.args(pendingKey);
          Method pendingMethod = ReflectionSupport.method(-1671462569658509468L, key);
          try {
            pending = (Boolean) pendingMethod.invoke(dispatcher, pendingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (pending) {
          Object[] finishArgs = ReflectionSupport.args(finishIndex, finishKey,
              ReflectionSupport.field(-1242747438930692175L, key).get(this),
              ReflectionSupport.field(-1594116501603215317L, key).get(null),
              null);
          Method finishMethod = ReflectionSupport.method(-1674426836546692648L, key);
          try {
            finishMethod.invoke(null, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] notifyArgs = ReflectionSupport.args(notifyKey, dispatcher,
              ReflectionSupport.field(-1594116501603215317L, key).get(null));
          Method notifyMethod = ReflectionSupport.method(-1674389328036637353L, key);
          try {
            notifyMethod.invoke(null, notifyArgs);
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

  private static void updateVisibility(OnboardingStatusPanel statusPanel, CardListener card) {
    try {
      long key = 69401445910988L;
      long kindKeys = key ^ 0x636ddb91694fL;
      int kindIndex = (int) (kindKeys >>> 32);
      long kindKey = kindKeys << 32 >>> 32;
      int flag = ObfuscationGuard.getFlag();
      boolean visible;
      Object kind = card;
      if (flag != 0 && card == null) {
        visible = false;
      } else {
        if (flag != 0) {
          Object[] args = ReflectionSupport.args(kindIndex, kindKey);
          Method method = ReflectionSupport.method(-3771542044833212486L, key);
          try {
            kind = method.invoke(card, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        visible = kind == (CardKind) ReflectionSupport.field(-3998811374368762604L, key)
            .get(null);
      }
      statusPanel.setVisible(visible);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setupTracking() {
    try {
      long key = 42048578651246L;
      long collectorKey = key ^ 0x5face343808bL;
      long ownerKey = key ^ 0x3d762b44f7feL;
      long trackKey = key ^ 0x6f464e6c4e0eL;
      Object[] collectorArgs = ReflectionSupport.args(collectorKey);
      Method collectorMethod = ReflectionSupport.method(425382752535949915L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object event = ReflectionSupport.field(510199177451730655L, key).get(null);
      Object[] ownerArgs = ReflectionSupport.args(ReflectionSupport.field(14842135877549586L, key)
          .get(this), ownerKey);
      Method ownerMethod = ReflectionSupport.method(447644565453202834L, key);
      Object owner;
      try {
        owner = ownerMethod.invoke(null, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] trackArgs = ReflectionSupport.args(event, trackKey, owner);
      Method trackMethod = ReflectionSupport.method(447751752727335917L, key);
      try {
        trackMethod.invoke(collector, trackArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable createCloseAction() {
    return this::closeDialog;
  }

  private void closeDialog() {
    try {
      long key = 21654739851298L;
      Object[] args = ReflectionSupport.args(key ^ 0x2d81ee6572b8L, 0);
      Method method = ReflectionSupport.method(-7170273647308591108L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void onStepChanged(CardListener card) {
    try {
      long key = 25352594146803L;
      long stepKeys = key ^ 0x4b7dcf48e570L;
      int stepIndex = (int) (stepKeys >>> 32);
      long stepKey = stepKeys << 32 >>> 32;
      long roleKeys = key ^ 0x53150a602326L;
      int roleIndex = (int) (roleKeys >>> 32);
      long roleKey = roleKeys << 32 >>> 32;
      long trackKeys = key ^ 0x5f7b2f74e036L;
      int trackIndex = (int) (trackKeys >>> 32);
      long trackKey = trackKeys << 32 >>> 32;
      int flag = ObfuscationGuard.getFlag();
      if (flag != 0) {
        Object[] stepArgs = ReflectionSupport.args(stepIndex, stepKey);
        Method stepMethod = ReflectionSupport.method(5158840861166771077L, key);
        Object step;
        try {
          step = stepMethod.invoke(card, stepArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (step == null) {
          return;
        }
        Object owner = ReflectionSupport.field(4731584425121994968L, key).get(this);
        Object scenario = ReflectionSupport.field(5082776457104766786L, key).get(null);
        Object roleSource = ReflectionSupport.field(4731466715877490575L, key).get(this);
        Object[] roleArgs = ReflectionSupport.args(ReflectionSupport.field(5163757560218484429L,
            key).get(null), roleIndex, roleKey);
        Method roleMethod = ReflectionSupport.method(5164168126954544890L, key);
        Object role;
        try {
          role = roleMethod.invoke(roleSource, roleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] trackArgs = ReflectionSupport.args(trackIndex, trackKey, owner, scenario, (ClientRole) role);
        Method trackMethod = ReflectionSupport.method(5163962562385573553L, key);
        try {
          trackMethod.invoke(null, trackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      close(0);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateTitle(BannerModel model) {
    try {
      long key = 61154567310784L;
      long titleKeys = key ^ 0x73857e7cab15L;
      int titleIndex = (int) (titleKeys >>> 32);
      long titleKey = titleKeys << 32 >>> 32;
      int mode = ObfuscationGuard.getMode();
      Object title = model;
      String text;
      if (mode == 0 && model instanceof CustomTitleEvent) {
        text = null;
      } else {
        if (mode == 0) {
          Object titleSource = ReflectionSupport.field(-3919631991264593988L, key).get(this);
          Object[] args = ReflectionSupport.args(ReflectionSupport.field(-3511534426442731511L,
              key).get(null), titleIndex, titleKey);
          Method method = ReflectionSupport.method(-3487493530273081655L, key);
          try {
            title = method.invoke(titleSource, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        text = (String) title;
      }
      setTitle(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void reportNullArgument(int index) {
    long key = 101117666446476L;
    String message = String.format(decode(-1251325290 + -(char) -4736, 1251456360 - (char) -322, (int) key),
        decode(-1251325290 + -(char) -4731, -1251456360 - -(char) -11019, (int) key),
        decode(-1251325290 + -(char) -4730, -1251456360 - -(char) -4202, (int) key),
        decode(-1251325290 + -(char) -4733, -1251325290 + -(char) -11364, (int) key));
    throw new IllegalArgumentException(message);
  }

  private static Exception forward(Exception exc) {
    return exc;
  }

  // Decodes and caches the string at the slot selected by the given keys.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff9199) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 155;
          break;
        case 1:
          offset = 68;
          break;
        case 2:
          offset = 82;
          break;
        case 3:
          offset = 177;
          break;
        case 4:
          offset = 167;
          break;
        case 5:
          offset = 221;
          break;
        case 6:
          offset = 17;
          break;
        case 7:
          offset = 169;
          break;
        case 8:
          offset = 184;
          break;
        case 9:
          offset = 213;
          break;
        case 10:
          offset = 168;
          break;
        case 11:
          offset = 249;
          break;
        case 12:
          offset = 231;
          break;
        case 13:
          offset = 188;
          break;
        case 14:
          offset = 32;
          break;
        case 15:
          offset = 52;
          break;
        case 16:
          offset = 80;
          break;
        case 17:
          offset = 180;
          break;
        case 18:
          offset = 73;
          break;
        case 19:
          offset = 138;
          break;
        case 20:
          offset = 28;
          break;
        case 21:
          offset = 63;
          break;
        case 22:
          offset = 205;
          break;
        case 23:
          offset = 38;
          break;
        case 24:
          offset = 143;
          break;
        case 25:
          offset = 153;
          break;
        case 26:
          offset = 245;
          break;
        case 27:
          offset = 215;
          break;
        case 28:
          offset = 25;
          break;
        case 29:
          offset = 54;
          break;
        case 30:
          offset = 79;
          break;
        case 31:
          offset = 45;
          break;
        case 32:
          offset = 71;
          break;
        case 33:
          offset = 72;
          break;
        case 34:
          offset = 84;
          break;
        case 35:
          offset = 166;
          break;
        case 36:
          offset = 0;
          break;
        case 37:
          offset = 77;
          break;
        case 38:
          offset = 201;
          break;
        case 39:
          offset = 173;
          break;
        case 40:
          offset = 86;
          break;
        case 41:
          offset = 216;
          break;
        case 42:
          offset = 10;
          break;
        case 43:
          offset = 244;
          break;
        case 44:
          offset = 142;
          break;
        case 45:
          offset = 179;
          break;
        case 46:
          offset = 60;
          break;
        case 47:
          offset = 22;
          break;
        case 48:
          offset = 131;
          break;
        case 49:
          offset = 253;
          break;
        case 50:
          offset = 112;
          break;
        case 51:
          offset = 95;
          break;
        case 52:
          offset = 37;
          break;
        case 53:
          offset = 98;
          break;
        case 54:
          offset = 29;
          break;
        case 55:
          offset = 238;
          break;
        case 56:
          offset = 224;
          break;
        case 57:
          offset = 208;
          break;
        case 58:
          offset = 61;
          break;
        case 59:
          offset = 97;
          break;
        case 60:
          offset = 192;
          break;
        case 61:
          offset = 200;
          break;
        case 62:
          offset = 8;
          break;
        case 63:
          offset = 139;
          break;
        case 64:
          offset = 236;
          break;
        case 65:
          offset = 140;
          break;
        case 66:
          offset = 181;
          break;
        case 67:
          offset = 9;
          break;
        case 68:
          offset = 114;
          break;
        case 69:
          offset = 248;
          break;
        case 70:
          offset = 101;
          break;
        case 71:
          offset = 132;
          break;
        case 72:
          offset = 48;
          break;
        case 73:
          offset = 147;
          break;
        case 74:
          offset = 255;
          break;
        case 75:
          offset = 223;
          break;
        case 76:
          offset = 158;
          break;
        case 77:
          offset = 46;
          break;
        case 78:
          offset = 189;
          break;
        case 79:
          offset = 109;
          break;
        case 80:
          offset = 214;
          break;
        case 81:
          offset = 164;
          break;
        case 82:
          offset = 225;
          break;
        case 83:
          offset = 43;
          break;
        case 84:
          offset = 78;
          break;
        case 85:
          offset = 193;
          break;
        case 86:
          offset = 178;
          break;
        case 87:
          offset = 103;
          break;
        case 88:
          offset = 197;
          break;
        case 89:
          offset = 58;
          break;
        case 90:
          offset = 146;
          break;
        case 91:
          offset = 93;
          break;
        case 92:
          offset = 157;
          break;
        case 93:
          offset = 20;
          break;
        case 94:
          offset = 100;
          break;
        case 95:
          offset = 174;
          break;
        case 96:
          offset = 120;
          break;
        case 97:
          offset = 105;
          break;
        case 98:
          offset = 202;
          break;
        case 99:
          offset = 69;
          break;
        case 100:
          offset = 124;
          break;
        case 101:
          offset = 151;
          break;
        case 102:
          offset = 156;
          break;
        case 103:
          offset = 59;
          break;
        case 104:
          offset = 64;
          break;
        case 105:
          offset = 76;
          break;
        case 106:
          offset = 74;
          break;
        case 107:
          offset = 242;
          break;
        case 108:
          offset = 47;
          break;
        case 109:
          offset = 250;
          break;
        case 110:
          offset = 117;
          break;
        case 111:
          offset = 220;
          break;
        case 112:
          offset = 111;
          break;
        case 113:
          offset = 118;
          break;
        case 114:
          offset = 152;
          break;
        case 115:
          offset = 34;
          break;
        case 116:
          offset = 251;
          break;
        case 117:
          offset = 171;
          break;
        case 118:
          offset = 254;
          break;
        case 119:
          offset = 31;
          break;
        case 120:
          offset = 252;
          break;
        case 121:
          offset = 133;
          break;
        case 122:
          offset = 230;
          break;
        case 123:
          offset = 123;
          break;
        case 124:
          offset = 187;
          break;
        case 125:
          offset = 56;
          break;
        case 126:
          offset = 218;
          break;
        case 127:
          offset = 14;
          break;
        case 128:
          offset = 247;
          break;
        case 129:
          offset = 159;
          break;
        case 130:
          offset = 81;
          break;
        case 131:
          offset = 194;
          break;
        case 132:
          offset = 26;
          break;
        case 133:
          offset = 128;
          break;
        case 134:
          offset = 87;
          break;
        case 135:
          offset = 175;
          break;
        case 136:
          offset = 55;
          break;
        case 137:
          offset = 210;
          break;
        case 138:
          offset = 237;
          break;
        case 139:
          offset = 160;
          break;
        case 140:
          offset = 125;
          break;
        case 141:
          offset = 57;
          break;
        case 142:
          offset = 67;
          break;
        case 143:
          offset = 7;
          break;
        case 144:
          offset = 83;
          break;
        case 145:
          offset = 217;
          break;
        case 146:
          offset = 102;
          break;
        case 147:
          offset = 176;
          break;
        case 148:
          offset = 4;
          break;
        case 149:
          offset = 212;
          break;
        case 150:
          offset = 232;
          break;
        case 151:
          offset = 148;
          break;
        case 152:
          offset = 39;
          break;
        case 153:
          offset = 222;
          break;
        case 154:
          offset = 33;
          break;
        case 155:
          offset = 49;
          break;
        case 156:
          offset = 163;
          break;
        case 157:
          offset = 90;
          break;
        case 158:
          offset = 144;
          break;
        case 159:
          offset = 161;
          break;
        case 160:
          offset = 44;
          break;
        case 161:
          offset = 115;
          break;
        case 162:
          offset = 126;
          break;
        case 163:
          offset = 229;
          break;
        case 164:
          offset = 119;
          break;
        case 165:
          offset = 185;
          break;
        case 166:
          offset = 53;
          break;
        case 167:
          offset = 227;
          break;
        case 168:
          offset = 41;
          break;
        case 169:
          offset = 3;
          break;
        case 170:
          offset = 182;
          break;
        case 171:
          offset = 35;
          break;
        case 172:
          offset = 240;
          break;
        case 173:
          offset = 88;
          break;
        case 174:
          offset = 191;
          break;
        case 175:
          offset = 195;
          break;
        case 176:
          offset = 209;
          break;
        case 177:
          offset = 1;
          break;
        case 178:
          offset = 183;
          break;
        case 179:
          offset = 219;
          break;
        case 180:
          offset = 121;
          break;
        case 181:
          offset = 21;
          break;
        case 182:
          offset = 99;
          break;
        case 183:
          offset = 135;
          break;
        case 184:
          offset = 207;
          break;
        case 185:
          offset = 150;
          break;
        case 186:
          offset = 89;
          break;
        case 187:
          offset = 141;
          break;
        case 188:
          offset = 40;
          break;
        case 189:
          offset = 172;
          break;
        case 190:
          offset = 206;
          break;
        case 191:
          offset = 127;
          break;
        case 192:
          offset = 94;
          break;
        case 193:
          offset = 137;
          break;
        case 194:
          offset = 51;
          break;
        case 195:
          offset = 70;
          break;
        case 196:
          offset = 104;
          break;
        case 197:
          offset = 16;
          break;
        case 198:
          offset = 190;
          break;
        case 199:
          offset = 110;
          break;
        case 200:
          offset = 196;
          break;
        case 201:
          offset = 12;
          break;
        case 202:
          offset = 50;
          break;
        case 203:
          offset = 107;
          break;
        case 204:
          offset = 116;
          break;
        case 205:
          offset = 42;
          break;
        case 206:
          offset = 27;
          break;
        case 207:
          offset = 235;
          break;
        case 208:
          offset = 199;
          break;
        case 209:
          offset = 186;
          break;
        case 210:
          offset = 62;
          break;
        case 211:
          offset = 234;
          break;
        case 212:
          offset = 149;
          break;
        case 213:
          offset = 66;
          break;
        case 214:
          offset = 239;
          break;
        case 215:
          offset = 122;
          break;
        case 216:
          offset = 136;
          break;
        case 217:
          offset = 75;
          break;
        case 218:
          offset = 30;
          break;
        case 219:
          offset = 11;
          break;
        case 220:
          offset = 2;
          break;
        case 221:
          offset = 92;
          break;
        case 222:
          offset = 5;
          break;
        case 223:
          offset = 23;
          break;
        case 224:
          offset = 19;
          break;
        case 225:
          offset = 18;
          break;
        case 226:
          offset = 228;
          break;
        case 227:
          offset = 96;
          break;
        case 228:
          offset = 85;
          break;
        case 229:
          offset = 243;
          break;
        case 230:
          offset = 134;
          break;
        case 231:
          offset = 226;
          break;
        case 232:
          offset = 106;
          break;
        case 233:
          offset = 65;
          break;
        case 234:
          offset = 113;
          break;
        case 235:
          offset = 91;
          break;
        case 236:
          offset = 129;
          break;
        case 237:
          offset = 108;
          break;
        case 238:
          offset = 198;
          break;
        case 239:
          offset = 246;
          break;
        case 240:
          offset = 170;
          break;
        case 241:
          offset = 13;
          break;
        case 242:
          offset = 241;
          break;
        case 243:
          offset = 162;
          break;
        case 244:
          offset = 203;
          break;
        case 245:
          offset = 211;
          break;
        case 246:
          offset = 130;
          break;
        case 247:
          offset = 154;
          break;
        case 248:
          offset = 6;
          break;
        case 249:
          offset = 165;
          break;
        case 250:
          offset = 145;
          break;
        case 251:
          offset = 36;
          break;
        case 252:
          offset = 15;
          break;
        case 253:
          offset = 233;
          break;
        case 254:
          offset = 204;
          break;
        default:
          offset = 24;
          break;
      }
      int base = offset;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
