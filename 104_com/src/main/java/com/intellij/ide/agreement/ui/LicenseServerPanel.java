package com.intellij.ide.agreement.ui;

import com.intellij.ide.agreement.AgreementContext;
import com.intellij.ide.agreement.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.consent2.ServerRegistry;
import com.intellij.ide.settings.model.CardEvent;
import com.intellij.ide.settings.model.LicenseServerModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseServerPanel extends FeatureFlags<LicenseServerModel> {

  private final @NotNull ServerRegistry serverRegistry = new ServerRegistry();
  private final @NotNull JButton            applyButton;
  private final @Nullable JButton            removeButton;
  private final @NotNull JButton addButton;
  private final @NotNull JButton       resetButton;
  private final @NotNull JBTextField serverUrlField;
  private final @NotNull JButton testButton;
  private final @NotNull LoadingDecorator loadingDecorator;
  private       boolean  loadingPending;
  private       boolean  updatingText;
  private       boolean  fieldsEnabled;
  private       boolean  listening;
  private       boolean selectionChanged;
  private       boolean              validating;
  private       boolean                     initialized;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table; each entry is finished by decodeString on first use.
  static {
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0018';
    int position = -1;
    int key = 29;
    boolean secondPart = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 18;
          break;
        case 1:
          mask = 47;
          break;
        case 2:
          mask = 37;
          break;
        case 3:
          mask = 75;
          break;
        case 4:
          mask = 24;
          break;
        case 5:
          mask = 47;
          break;
        default:
          mask = 41;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      key = 113;
      secondPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[16];
  }

  LicenseServerPanel(@NotNull ActionPresenter peer, @NotNull long key, @NotNull LicenseServerModel model, @NotNull Disposable parentDisposable) {
    long superKey = key ^ 0x597aa0bcebf7L;
    long panelKey = key ^ 0x24134c76d4d3L;
    long messageKey = key ^ 0x7974bdc2c17bL;
    long fieldSetupKey = key ^ 0x64bfb4ef01abL;
    long applyButtonKey = key ^ 0x14e69cb92424L;
    int applyKeyHigh = (int) (applyButtonKey >>> 48);
    int applyKeyMiddle = (int) (applyButtonKey << 16 >>> 32);
    int applyKeyLow = (int) (applyButtonKey << 48 >>> 48);
    long removeButtonKey = key ^ 0x165615403a4L;
    long buttonKey = key ^ 0x10648055bef7L;
    long testButtonKey = key ^ 0x248e394adc9cL;
    long groupKey = key ^ 0x69037e9df911L;
    int groupKeyHigh = (int) (groupKey >>> 48);
    int groupKeyMiddle = (int) (groupKey << 16 >>> 32);
    int groupKeyLow = (int) (groupKey << 48 >>> 48);
    long listenerKey = key ^ 0x6e1509cda51bL;
    long selectionKey = key ^ 0x1e89723f50dfL;
    int selectionKeyHigh = (int) (selectionKey >>> 48);
    int selectionKeyMiddle = (int) (selectionKey << 16 >>> 32);
    int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
    long pairKey = key ^ 0x170668046821L;
    int pairKeyHigh = (int) (pairKey >>> 48);
    int pairKeyMiddle = (int) (pairKey << 16 >>> 32);
    int pairKeyLow = (int) (pairKey << 48 >>> 48);
    int activeFlag = FeatureFlags.isActive() ? 1 : 0;
    if (peer == null) {
      throwInvalidArgument(0);
    }
    if (model == null) {
      throwInvalidArgument(1);
    }
    if (parentDisposable == null) {
      throwInvalidArgument(2);
    }
    super(superKey, model);
    try {
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(-7488424031674268014L, key);
      JBPanel mainForm;
      try {
        mainForm = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setLayout(new GridLayout(1, 1));
      this.loadingDecorator = new LoadingDecorator(mainForm, parentDisposable, 300);
      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-7000510104650065608L, key).get(this);
      Object[] loadingTextArgs = ReflectionHelper.args(messageKey, decodeString(-1798280400 - -(char) -672, -1798280400 - -(char) -22782, (int) key), new Object[0]);
      Method loadingTextLookup = ReflectionHelper.method(-7256874876013190659L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      add(((LoadingDecorator) ReflectionHelper.field(-7000510104650065608L, key).get(this)).getComponent());
      GroupLayout groupLayout = new GroupLayout(mainForm);
      mainForm.setLayout(groupLayout);
      GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      Object[] labelTextArgs = ReflectionHelper.args(messageKey, decodeString(-1798280400 - -(char) -671, 1798280400 - (char) -6896, (int) key), new Object[0]);
      Method labelTextLookup = ReflectionHelper.method(-7256874876013190659L, key);
      String labelText;
      try {
        labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel urlLabel = new JLabel(labelText);
      this.serverUrlField = new JBTextField(30);
      Object[] fieldSetupArgs = ReflectionHelper.args(fieldSetupKey, ReflectionHelper.field(-7000294578762657007L, key).get(this));
      Method fieldSetup = ReflectionHelper.method(-7489174967030912597L, key);
      try {
        fieldSetup.invoke(null, fieldSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      StatusText emptyText = ((JBTextField) ReflectionHelper.field(-7000294578762657007L, key).get(this)).getEmptyText();
      Object[] emptyTextArgs = ReflectionHelper.args(messageKey, decodeString(-1798280400 - -(char) -670, -1798280400 - -(char) -4862, (int) key), new Object[0]);
      Method emptyTextLookup = ReflectionHelper.method(-7256874876013190659L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      urlLabel.setLabelFor((JBTextField) ReflectionHelper.field(-7000294578762657007L, key).get(this));
      Object[] applyTextArgs = ReflectionHelper.args(messageKey, decodeString(-1798280400 - -(char) -669, 1798149330 + (char) -5247, (int) key), new Object[0]);
      Method applyTextLookup = ReflectionHelper.method(-7256874876013190659L, key);
      Object applyText;
      try {
        applyText = applyTextLookup.invoke(null, applyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelSetupArgs = ReflectionHelper.args(model);
      Method modelSetup = ReflectionHelper.method(-7430407600690531845L, key);
      try {
        modelSetup.invoke(null, modelSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyButtonArgs = ReflectionHelper.args(applyText, (char) applyKeyHigh, new Runnable() {
        public void run() {
          model.apply();
        }
      }, applyKeyMiddle, (char) applyKeyLow);
      Method createApplyButton = ReflectionHelper.method(-7383845052319114783L, key);
      JButton createdApplyButton;
      try {
        createdApplyButton = (JButton) createApplyButton.invoke(this, applyButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.applyButton = createdApplyButton;
      ((JButton) ReflectionHelper.field(-7000391684523491011L, key).get(this)).setEnabled(false);
      Object[] removeButtonArgs = ReflectionHelper.args(removeButtonKey);
      Method createRemoveButton = ReflectionHelper.method(-7382383024549289772L, key);
      JButton createdRemoveButton;
      try {
        createdRemoveButton = (JButton) createRemoveButton.invoke(this, removeButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.removeButton = createdRemoveButton;
      Object[] addTextArgs = ReflectionHelper.args(messageKey, decodeString(-1798280400 - -(char) -668, -1798280400 - -(char) -2683, (int) key), new Object[0]);
      Method addTextLookup = ReflectionHelper.method(-7256874876013190659L, key);
      Object addText;
      try {
        addText = addTextLookup.invoke(null, addTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addButtonArgs = ReflectionHelper.args(buttonKey, addText);
      Method createAddButton = ReflectionHelper.method(-7354214643815810502L, key);
      JButton createdAddButton;
      try {
        createdAddButton = (JButton) createAddButton.invoke(this, addButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.addButton = createdAddButton;
      Object[] resetTextArgs = ReflectionHelper.args(messageKey, decodeString(-1798280400 - -(char) -667, -1798280400 - -(char) -20907, (int) key),
        new Object[0]);
      Method resetTextLookup = ReflectionHelper.method(-7256874876013190659L, key);
      Object resetText;
      try {
        resetText = resetTextLookup.invoke(null, resetTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetButtonArgs = ReflectionHelper.args(buttonKey, resetText);
      Method createResetButton = ReflectionHelper.method(-7354214643815810502L, key);
      JButton createdResetButton;
      try {
        createdResetButton = (JButton) createResetButton.invoke(this, resetButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.resetButton = createdResetButton;
      ((JButton) ReflectionHelper.field(-7000733382840782339L, key).get(this)).setEnabled(false);
      Object[] testButtonArgs = ReflectionHelper.args(testButtonKey);
      Method createTestButton = ReflectionHelper.method(-7000810443368397673L, key);
      JButton createdTestButton;
      try {
        createdTestButton = (JButton) createTestButton.invoke(null, testButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.testButton = createdTestButton;
      Object[] leftGroupArgs = ReflectionHelper.args((char) groupKeyHigh, groupKeyMiddle, (char) groupKeyLow,
        new JComponent[]{(JButton) ReflectionHelper.field(-7000391684523491011L, key).get(this),
          (JButton) ReflectionHelper.field(-7000570993262562952L, key).get(this)});
      Method createLeftGroup = ReflectionHelper.method(-7483389147597139853L, key);
      JComponent leftButtonGroup;
      try {
        leftButtonGroup = (JComponent) createLeftGroup.invoke(null, leftGroupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JSeparator horizontalSeparator = new JSeparator(0);
      horizontalSeparator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] rightGroupArgs = ReflectionHelper.args((char) groupKeyHigh, groupKeyMiddle, (char) groupKeyLow,
        new JComponent[]{(JButton) ReflectionHelper.field(-7000733382840782339L, key).get(this),
          (JButton) ReflectionHelper.field(-7000697114973383580L, key).get(this),
          (JButton) ReflectionHelper.field(-7001017245578780218L, key).get(this)});
      Method createRightGroup = ReflectionHelper.method(-7483389147597139853L, key);
      JComponent rightButtonGroup;
      try {
        rightButtonGroup = (JComponent) createRightGroup.invoke(null, rightGroupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        hGroup.addComponent(urlLabel)
          .addGap(JBUI.scale(4))
          .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addComponent((JBTextField) ReflectionHelper.field(-7000294578762657007L, key).get(this))
                      .addComponent(leftButtonGroup)
                      .addComponent(horizontalSeparator)
                      .addComponent(rightButtonGroup));
        vGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(urlLabel, -1, -1, -2)
                          .addComponent((JBTextField) ReflectionHelper.field(-7000294578762657007L, key).get(this), -1, -1, -2))
          .addGap(JBUI.scale(8))
          .addComponent(leftButtonGroup, -1, -1, -2)
          .addGap(JBUI.scale(8))
          .addComponent(horizontalSeparator, -1, -1, -2)
          .addGap(JBUI.scale(8))
          .addComponent(rightButtonGroup, -1, -1, -2);
        groupLayout.linkSize(0, new Component[] {leftButtonGroup, horizontalSeparator, rightButtonGroup});
        Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-7000294578762657007L, key).get(this), listenerKey);
        Method installListener = ReflectionHelper.method(-7354029258074407338L, key);
        try {
          installListener.invoke(this, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ((JBTextField) ReflectionHelper.field(-7000294578762657007L, key).get(this)).getDocument().addDocumentListener(new DocumentChangeListener(this));
        ((JButton) ReflectionHelper.field(-7000697114973383580L, key).get(this)).addActionListener((ActionEvent event) -> {
          try {
            long lambdaKey = 47070360284301L;
            Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x3521221bd522L);
            Method action = ReflectionHelper.method(-6298786961281554619L, lambdaKey);
            try {
              action.invoke(model, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        ((JButton) ReflectionHelper.field(-7000733382840782339L, key).get(this)).addActionListener((ActionEvent event) -> {
          try {
            long lambdaKey = 42743810901242L;
            Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x1dbfd5f1bc15L);
            Method action = ReflectionHelper.method(4676513902801734132L, lambdaKey);
            try {
              action.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Consumer<CardEvent> onSelectionChanged = (CardEvent card) -> {
          try {
            long lambdaKey = 14693202413750L;
            long urlKey = lambdaKey ^ 0x19b0ee37d962L;
            long applicableKey = lambdaKey ^ 0x70a925a88027L;
            long stateKey = lambdaKey ^ 0x437f8cc1357cL;
            long textKey = lambdaKey ^ 0x2f270d2b99e7L;
            boolean ready = FeatureFlags.isReady();
            String serverUrl = "";
            if (ready) {
              return;
            }
            if (card != null) {
              Object[] urlArgs = ReflectionHelper.args(urlKey);
              Method urlGetter = ReflectionHelper.method(5332949075676998956L, lambdaKey);
              Object url;
              try {
                url = urlGetter.invoke(card, urlArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String cardUrl = (String) url;
              if (cardUrl != null) {
                serverUrl = cardUrl;
              }
            }
            Object registry = ReflectionHelper.field(5525825959067732809L, lambdaKey).get(this);
            Object[] applicableArgs = ReflectionHelper.args(serverUrl, applicableKey);
            Method applicableCheck = ReflectionHelper.method(5525878798737526404L, lambdaKey);
            boolean applicable;
            try {
              applicable = (Boolean) applicableCheck.invoke(registry, applicableArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionHelper.field(5525758937442972636L, lambdaKey).setBoolean(this, applicable);
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateUpdate = ReflectionHelper.method(5525667617653736604L, lambdaKey);
            try {
              stateUpdate.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.args(serverUrl, textKey);
            Method textUpdate = ReflectionHelper.method(5524816320847563953L, lambdaKey);
            try {
              textUpdate.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
        Consumer<Pair> fieldAccessor = (Pair pair) -> {
          try {
            long lambdaKey = 85010700928498L;
            long deletableKey = lambdaKey ^ 0x3112cb65d2b0L;
            long stateKey = lambdaKey ^ 0x3d7476dd426fL;
            boolean active = FeatureFlags.isActive();
            CardEvent oldCard = (CardEvent) pair.first;
            CardEvent newSelection = (CardEvent) pair.second;
            boolean oldRemovable;
            if (active && oldCard == null) {
              oldRemovable = false;
            } else {
              Object[] deletableArgs = ReflectionHelper.args(deletableKey);
              Method deletableCheck = ReflectionHelper.method(-8699731343373626127L, lambdaKey);
              try {
                oldRemovable = (Boolean) deletableCheck.invoke(oldCard, deletableArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-9085787729572339675L, lambdaKey).setBoolean(this, oldRemovable);
            boolean newRemovable;
            if (active && newSelection == null) {
              newRemovable = false;
            } else {
              Object[] deletableArgs = ReflectionHelper.args(deletableKey);
              Method deletableCheck = ReflectionHelper.method(-8699731343373626127L, lambdaKey);
              try {
                newRemovable = (Boolean) deletableCheck.invoke(newSelection, deletableArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-9085869577607848544L, lambdaKey).setBoolean(this, newRemovable);
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateUpdate = ReflectionHelper.method(-9085942984500724847L, lambdaKey);
            try {
              stateUpdate.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
        Object[] selectionArgs = ReflectionHelper.args((char) selectionKeyHigh, ReflectionHelper.field(-7460950164316625270L, key).get(null), selectionKeyMiddle,
          (char) selectionKeyLow, onSelectionChanged);
        Method addSelectionListener = ReflectionHelper.method(-7465560986966252969L, key);
        try {
          addSelectionListener.invoke(model, selectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pairArgs = ReflectionHelper.args(ReflectionHelper.field(-7459238326045425939L, key).get(null), ReflectionHelper.field(-7460950164316625270L, key).get(null),
          (char) pairKeyHigh, pairKeyMiddle, (char) pairKeyLow, fieldAccessor);
        Method addPairListener = ReflectionHelper.method(-7488215577585991862L, key);
        try {
          addPairListener.invoke(model, pairArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int contextCount = activeFlag;
        if (key >= 0L) {
          if (contextCount != 0) {
            return;
          }
          contextCount = 5;
        }
        AgreementContext.register(new AgreementContext[contextCount]);
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void startRefresh(long arg) {
    try {
      long stateKey = arg ^ 0x4b7aaa273f72L;
      long loadKey = arg ^ 0x7adf0ea51e5aL;
      ReflectionHelper.field(-219350262409450421L, arg).setBoolean(this, true);
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateUpdate = ReflectionHelper.method(-219188809422879092L, arg);
      try {
        stateUpdate.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseServerModel model = (LicenseServerModel) ReflectionHelper.field(-417989752682675259L, arg).get(this);
      Object[] loadArgs = ReflectionHelper.args(loadKey);
      Method load = ReflectionHelper.method(-219473667776263675L, arg);
      Object future;
      try {
        future = load.invoke(model, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BiConsumer<Void, Throwable> f = (Void aVoid, Throwable throwable) -> {
        try {
          long lambdaKey = 132960743963158L;
          long stateUpdateKey = lambdaKey ^ 0x8c83b957d8bL;
          ReflectionHelper.field(-4751871914232746318L, lambdaKey).setBoolean(this, false);
          Object[] updateArgs = ReflectionHelper.args(stateUpdateKey);
          Method update = ReflectionHelper.method(-4752411124489943947L, lambdaKey);
          try {
            update.invoke(this, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Object[] completionArgs = ReflectionHelper.args(f);
      Method onCompletion = ReflectionHelper.method(-375845685984581140L, arg);
      try {
        onCompletion.invoke(future, completionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateLoadingState(long arg) {
    try {
      long stateKey = arg ^ 0x3e07e5a1ba57L;
      boolean active = FeatureFlags.isActive();
      try {
        boolean busy = ReflectionHelper.field(-4357248828741410230L, arg).getBoolean(this);
        if (active && !busy) {
          busy = ReflectionHelper.field(-4357306622943780913L, arg).getBoolean(this)
                 || ReflectionHelper.field(-4357516985146993863L, arg).getBoolean(this);
        }
        boolean loading = ReflectionHelper.field(-4359127869819439030L, arg).getBoolean(this);
        if (arg >= 0L && active) {
          if (loading == busy) {
            return;
          }
          ReflectionHelper.field(-4359127869819439030L, arg).setBoolean(this, busy);
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method stateUpdate = ReflectionHelper.method(-4358252898757260361L, arg);
          try {
            stateUpdate.invoke(this, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          loading = busy;
        }
        if (arg > 0L && loading) {
          ((LoadingDecorator) ReflectionHelper.field(-4356324080343939990L, arg).get(this)).startLoading(false);
          loading = active;
        }
        if (loading) {
          return;
        }
        ((LoadingDecorator) ReflectionHelper.field(-4356324080343939990L, arg).get(this)).stopLoading();
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateButtonStates(long time) {
    try {
      boolean ready = FeatureFlags.isReady();
      try {
        JButton firstButton = (JButton) ReflectionHelper.field(8781079945294308920L, time).get(this);
        boolean firstEnabled = ReflectionHelper.field(8778416197801297568L, time).getBoolean(this);
        if (!ready) {
          if (time < 0L) {
            firstEnabled = !firstEnabled;
          } else if (firstEnabled) {
            firstEnabled = !ReflectionHelper.field(8779338988986663453L, time).getBoolean(this);
          }
        }
        firstButton.setEnabled(firstEnabled);
        JButton secondButton = (JButton) ReflectionHelper.field(8781370996664513377L, time).get(this);
        boolean secondEnabled = ReflectionHelper.field(8779338988986663453L, time).getBoolean(this);
        if (!ready) {
          secondEnabled = !secondEnabled;
        }
        secondButton.setEnabled(secondEnabled);
        // A negative key leaves the panel itself here, so the cast below fails.
        Object textFieldSource = this;
        if (time >= 0L) {
          if (!ready && ReflectionHelper.field(8781399906093733501L, time).get(this) != null) {
            JButton optionalButton = (JButton) ReflectionHelper.field(8781399906093733501L, time).get(this);
            boolean optionalEnabled = ReflectionHelper.field(8779338988986663453L, time).getBoolean(this);
            if (!ready) {
              optionalEnabled = !optionalEnabled;
            }
            optionalButton.setEnabled(optionalEnabled);
          }
          textFieldSource = ReflectionHelper.field(8781104885928145940L, time).get(this);
        }
        JBTextField textField = (JBTextField) textFieldSource;
        boolean textEnabled = ReflectionHelper.field(8779338988986663453L, time).getBoolean(this);
        if (!ready) {
          textEnabled = !textEnabled;
        }
        textField.setEnabled(textEnabled);
        JButton thirdButton = (JButton) ReflectionHelper.field(8781266526876309240L, time).get(this);
        boolean thirdEnabled = ReflectionHelper.field(8778416197801297568L, time).getBoolean(this);
        if (!ready) {
          if (time < 0L) {
            thirdEnabled = !thirdEnabled;
          } else if (thirdEnabled) {
            thirdEnabled = !ReflectionHelper.field(8779338988986663453L, time).getBoolean(this);
          }
        }
        thirdButton.setEnabled(thirdEnabled);
        JButton lastButton = (JButton) ReflectionHelper.field(8778173858593588931L, time).get(this);
        boolean lastEnabled = ReflectionHelper.field(8779338988986663453L, time).getBoolean(this);
        if (!ready) {
          lastEnabled = !lastEnabled;
        }
        lastButton.setEnabled(lastEnabled);
        ((JButton) ReflectionHelper.field(8778173858593588931L, time).get(this)).setVisible(true);
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void applyCredentials(@NotNull char childCount, int index, @NotNull String anchor, char x) {
    try {
      long key = (long) childCount << 48 | (long) index << 32 >>> 16 | (long) x << 48 >>> 48;
      long updateKey = key ^ 0x1af7f27b546fL;
      boolean ready = FeatureFlags.isReady();
      try {
        if (anchor == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method report = ReflectionHelper.method(-4927159437109495912L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean busy = ReflectionHelper.field(-4926970932785322273L, key).getBoolean(this);
        if (!ready) {
          if (busy) {
            return;
          }
          if (x <= '\0') {
            ReflectionHelper.field(-4926970932785322273L, key).setBoolean(this, false);
            return;
          }
          busy = ReflectionHelper.field(-4927045657193525531L, key).getBoolean(this);
        }
        if (busy) {
          return;
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      // Guard flag keeps the text field and the model from updating each other in a loop.
      ReflectionHelper.field(-4926970932785322273L, key).setBoolean(this, true);
      try {
        LicenseServerModel model = (LicenseServerModel) ReflectionHelper.field(-4802110709400943443L, key).get(this);
        Object target = ReflectionHelper.field(-4810591957667494974L, key).get(null);
        Object[] convertArgs = ReflectionHelper.args(anchor);
        Method convert = ReflectionHelper.method(-4813759784012883492L, key);
        Object converted;
        try {
          converted = convert.invoke(null, convertArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArgs = ReflectionHelper.args(target, converted, updateKey);
        Method update = ReflectionHelper.method(-4815913216359629557L, key);
        try {
          update.invoke(model, updateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        ReflectionHelper.field(-4926970932785322273L, key).setBoolean(this, false);
        throw e;
      }
      ReflectionHelper.field(-4926970932785322273L, key).setBoolean(this, false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setServerText(@NotNull String serverText, long textToDisplay) {
    try {
      boolean active = FeatureFlags.isActive();
      try {
        if (textToDisplay > 0L && serverText == null) {
          Object[] reportArgs = ReflectionHelper.args(4);
          Method report = ReflectionHelper.method(-3077833258375472818L, textToDisplay);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean busy = ReflectionHelper.field(-3077649070775132109L, textToDisplay).getBoolean(this);
        if (active) {
          if (busy) {
            return;
          }
          if (textToDisplay < 0L) {
            ReflectionHelper.field(-3077649070775132109L, textToDisplay).setBoolean(this, true);
            return;
          }
          busy = ReflectionHelper.field(-3077785487958767607L, textToDisplay).getBoolean(this);
        }
        if (busy) {
          return;
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      ReflectionHelper.field(-3077649070775132109L, textToDisplay).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionHelper.field(-3078302678164760433L, textToDisplay).get(this)).setText(serverText);
      } catch (Throwable e) {
        ReflectionHelper.field(-3077649070775132109L, textToDisplay).setBoolean(this, false);
        throw e;
      }
      ReflectionHelper.field(-3077649070775132109L, textToDisplay).setBoolean(this, false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void activate(long key) {
  }

  void runAction(char seant, int serviceViable, char unused) {
    try {
      long serverX = (long) seant << 48 | (long) serviceViable << 32 >>> 16 | (long) unused << 48 >>> 48;
      long actionKey = serverX ^ 0x11545546df3aL;
      LicenseServerModel model = (LicenseServerModel) ReflectionHelper.field(-1719464980667919915L, serverX).get(this);
      Object[] actionArgs = ReflectionHelper.args(actionKey);
      Method action = ReflectionHelper.method(-1232597119187606752L, serverX);
      try {
        action.invoke(model, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwInvalidArgument(int argumentIndex) {
    long arg = 35070898441313L;
    boolean ready = FeatureFlags.isReady();
    String tmpl;
    Object[] params;
    try {
      tmpl = decodeString(1804440690 + (char) -5690, 1804440690 + (char) -8664, (int) arg);
      params = new Object[3];
      if (!ready) {
        switch (argumentIndex) {
        case 1:
          params[0] = decodeString(1804440690 + (char) -5692, 1804440690 + (char) -11661, (int) arg);
          break;
        case 2:
          params[0] = decodeString(1804440690 + (char) -5691, -1804440690 + -(char) -28761, (int) arg);
          break;
        case 3:
          params[0] = decodeString(1804440690 + (char) -5694, -1804440690 + -(char) -14711, (int) arg);
          break;
        case 4:
          params[0] = decodeString(1804440690 + (char) -5693, 1804440690 + (char) -30779, (int) arg);
          break;
        default:
          params[0] = decodeString(1804440690 + (char) -5689, -1804440690 + -(char) -31442, (int) arg);
          break;
        }
      }
      params[1] = decodeString(1804440690 + (char) -5696, 1804440690 + (char) -12095, (int) arg);
      if (!ready) {
        switch (argumentIndex) {
        case 3:
          params[2] = decodeString(1804440690 + (char) -5698, -1804440690 + -(char) -21418, (int) arg);
          break;
        case 4:
          params[2] = decodeString(1804440690 + (char) -5697, 1804440690 + (char) -23206, (int) arg);
          break;
        default:
          params[2] = decodeString(1804440690 + (char) -5695, 1804440690 + (char) -15067, (int) arg);
          break;
        }
      }
    } catch (IllegalArgumentException e) {
      throw propagate(e);
    }
    String s = String.format(tmpl, params);
    throw new IllegalArgumentException(s);
  }

  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString(int arg, int arg2, int arg3) {
    int index = (arg ^ arg3 ^ 0xfffff25f) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] str = encodedStrings[index].toCharArray();
      int seed;
      switch (str[0] & 0xff) {
      case 0:
        seed = 169;
        break;
      case 1:
        seed = 132;
        break;
      case 2:
        seed = 152;
        break;
      case 3:
        seed = 163;
        break;
      case 4:
        seed = 198;
        break;
      case 5:
        seed = 104;
        break;
      case 6:
        seed = 168;
        break;
      case 7:
        seed = 43;
        break;
      case 8:
        seed = 236;
        break;
      case 9:
        seed = 180;
        break;
      case 10:
        seed = 188;
        break;
      case 11:
        seed = 184;
        break;
      case 12:
        seed = 123;
        break;
      case 13:
        seed = 191;
        break;
      case 14:
        seed = 187;
        break;
      case 15:
        seed = 183;
        break;
      case 16:
        seed = 250;
        break;
      case 17:
        seed = 23;
        break;
      case 18:
        seed = 151;
        break;
      case 19:
        seed = 159;
        break;
      case 20:
        seed = 93;
        break;
      case 21:
        seed = 199;
        break;
      case 22:
        seed = 54;
        break;
      case 23:
        seed = 249;
        break;
      case 24:
        seed = 50;
        break;
      case 25:
        seed = 55;
        break;
      case 26:
        seed = 8;
        break;
      case 27:
        seed = 30;
        break;
      case 28:
        seed = 125;
        break;
      case 29:
        seed = 111;
        break;
      case 30:
        seed = 121;
        break;
      case 31:
        seed = 117;
        break;
      case 32:
        seed = 148;
        break;
      case 33:
        seed = 24;
        break;
      case 34:
        seed = 247;
        break;
      case 35:
        seed = 44;
        break;
      case 36:
        seed = 92;
        break;
      case 37:
        seed = 155;
        break;
      case 38:
        seed = 153;
        break;
      case 39:
        seed = 90;
        break;
      case 40:
        seed = 10;
        break;
      case 41:
        seed = 171;
        break;
      case 42:
        seed = 87;
        break;
      case 43:
        seed = 137;
        break;
      case 44:
        seed = 67;
        break;
      case 45:
        seed = 154;
        break;
      case 46:
        seed = 237;
        break;
      case 47:
        seed = 114;
        break;
      case 48:
        seed = 186;
        break;
      case 49:
        seed = 164;
        break;
      case 50:
        seed = 129;
        break;
      case 51:
        seed = 165;
        break;
      case 52:
        seed = 228;
        break;
      case 53:
        seed = 177;
        break;
      case 54:
        seed = 144;
        break;
      case 55:
        seed = 75;
        break;
      case 56:
        seed = 242;
        break;
      case 57:
        seed = 116;
        break;
      case 58:
        seed = 147;
        break;
      case 59:
        seed = 119;
        break;
      case 60:
        seed = 6;
        break;
      case 61:
        seed = 255;
        break;
      case 62:
        seed = 146;
        break;
      case 63:
        seed = 185;
        break;
      case 64:
        seed = 218;
        break;
      case 65:
        seed = 22;
        break;
      case 66:
        seed = 72;
        break;
      case 67:
        seed = 222;
        break;
      case 68:
        seed = 204;
        break;
      case 69:
        seed = 113;
        break;
      case 70:
        seed = 64;
        break;
      case 71:
        seed = 210;
        break;
      case 72:
        seed = 216;
        break;
      case 73:
        seed = 209;
        break;
      case 74:
        seed = 45;
        break;
      case 75:
        seed = 70;
        break;
      case 76:
        seed = 235;
        break;
      case 77:
        seed = 63;
        break;
      case 78:
        seed = 161;
        break;
      case 79:
        seed = 78;
        break;
      case 80:
        seed = 196;
        break;
      case 81:
        seed = 29;
        break;
      case 82:
        seed = 166;
        break;
      case 83:
        seed = 195;
        break;
      case 84:
        seed = 14;
        break;
      case 85:
        seed = 229;
        break;
      case 86:
        seed = 36;
        break;
      case 87:
        seed = 32;
        break;
      case 88:
        seed = 131;
        break;
      case 89:
        seed = 115;
        break;
      case 90:
        seed = 9;
        break;
      case 91:
        seed = 140;
        break;
      case 92:
        seed = 202;
        break;
      case 93:
        seed = 94;
        break;
      case 94:
        seed = 101;
        break;
      case 95:
        seed = 170;
        break;
      case 96:
        seed = 143;
        break;
      case 97:
        seed = 25;
        break;
      case 98:
        seed = 200;
        break;
      case 99:
        seed = 172;
        break;
      case 100:
        seed = 46;
        break;
      case 101:
        seed = 28;
        break;
      case 102:
        seed = 230;
        break;
      case 103:
        seed = 61;
        break;
      case 104:
        seed = 120;
        break;
      case 105:
        seed = 7;
        break;
      case 106:
        seed = 203;
        break;
      case 107:
        seed = 126;
        break;
      case 108:
        seed = 60;
        break;
      case 109:
        seed = 254;
        break;
      case 110:
        seed = 225;
        break;
      case 111:
        seed = 217;
        break;
      case 112:
        seed = 68;
        break;
      case 113:
        seed = 226;
        break;
      case 114:
        seed = 69;
        break;
      case 115:
        seed = 176;
        break;
      case 116:
        seed = 223;
        break;
      case 117:
        seed = 42;
        break;
      case 118:
        seed = 49;
        break;
      case 119:
        seed = 162;
        break;
      case 120:
        seed = 136;
        break;
      case 121:
        seed = 241;
        break;
      case 122:
        seed = 0;
        break;
      case 123:
        seed = 167;
        break;
      case 124:
        seed = 48;
        break;
      case 125:
        seed = 201;
        break;
      case 126:
        seed = 91;
        break;
      case 127:
        seed = 139;
        break;
      case 128:
        seed = 157;
        break;
      case 129:
        seed = 112;
        break;
      case 130:
        seed = 160;
        break;
      case 131:
        seed = 135;
        break;
      case 132:
        seed = 248;
        break;
      case 133:
        seed = 231;
        break;
      case 134:
        seed = 145;
        break;
      case 135:
        seed = 53;
        break;
      case 136:
        seed = 127;
        break;
      case 137:
        seed = 174;
        break;
      case 138:
        seed = 234;
        break;
      case 139:
        seed = 102;
        break;
      case 140:
        seed = 52;
        break;
      case 141:
        seed = 95;
        break;
      case 142:
        seed = 175;
        break;
      case 143:
        seed = 156;
        break;
      case 144:
        seed = 224;
        break;
      case 145:
        seed = 215;
        break;
      case 146:
        seed = 107;
        break;
      case 147:
        seed = 83;
        break;
      case 148:
        seed = 243;
        break;
      case 149:
        seed = 39;
        break;
      case 150:
        seed = 21;
        break;
      case 151:
        seed = 253;
        break;
      case 152:
        seed = 37;
        break;
      case 153:
        seed = 238;
        break;
      case 154:
        seed = 105;
        break;
      case 155:
        seed = 207;
        break;
      case 156:
        seed = 205;
        break;
      case 157:
        seed = 214;
        break;
      case 158:
        seed = 77;
        break;
      case 159:
        seed = 96;
        break;
      case 160:
        seed = 19;
        break;
      case 161:
        seed = 133;
        break;
      case 162:
        seed = 221;
        break;
      case 163:
        seed = 246;
        break;
      case 164:
        seed = 41;
        break;
      case 165:
        seed = 179;
        break;
      case 166:
        seed = 27;
        break;
      case 167:
        seed = 85;
        break;
      case 168:
        seed = 38;
        break;
      case 169:
        seed = 26;
        break;
      case 170:
        seed = 73;
        break;
      case 171:
        seed = 219;
        break;
      case 172:
        seed = 110;
        break;
      case 173:
        seed = 5;
        break;
      case 174:
        seed = 20;
        break;
      case 175:
        seed = 56;
        break;
      case 176:
        seed = 194;
        break;
      case 177:
        seed = 103;
        break;
      case 178:
        seed = 122;
        break;
      case 179:
        seed = 89;
        break;
      case 180:
        seed = 220;
        break;
      case 181:
        seed = 18;
        break;
      case 182:
        seed = 182;
        break;
      case 183:
        seed = 142;
        break;
      case 184:
        seed = 11;
        break;
      case 185:
        seed = 193;
        break;
      case 186:
        seed = 190;
        break;
      case 187:
        seed = 79;
        break;
      case 188:
        seed = 74;
        break;
      case 189:
        seed = 57;
        break;
      case 190:
        seed = 233;
        break;
      case 191:
        seed = 100;
        break;
      case 192:
        seed = 86;
        break;
      case 193:
        seed = 98;
        break;
      case 194:
        seed = 13;
        break;
      case 195:
        seed = 118;
        break;
      case 196:
        seed = 138;
        break;
      case 197:
        seed = 65;
        break;
      case 198:
        seed = 1;
        break;
      case 199:
        seed = 81;
        break;
      case 200:
        seed = 33;
        break;
      case 201:
        seed = 99;
        break;
      case 202:
        seed = 3;
        break;
      case 203:
        seed = 252;
        break;
      case 204:
        seed = 35;
        break;
      case 205:
        seed = 251;
        break;
      case 206:
        seed = 17;
        break;
      case 207:
        seed = 150;
        break;
      case 208:
        seed = 88;
        break;
      case 209:
        seed = 71;
        break;
      case 210:
        seed = 213;
        break;
      case 211:
        seed = 244;
        break;
      case 212:
        seed = 97;
        break;
      case 213:
        seed = 59;
        break;
      case 214:
        seed = 4;
        break;
      case 215:
        seed = 62;
        break;
      case 216:
        seed = 128;
        break;
      case 217:
        seed = 124;
        break;
      case 218:
        seed = 134;
        break;
      case 219:
        seed = 108;
        break;
      case 220:
        seed = 109;
        break;
      case 221:
        seed = 12;
        break;
      case 222:
        seed = 34;
        break;
      case 223:
        seed = 158;
        break;
      case 224:
        seed = 239;
        break;
      case 225:
        seed = 208;
        break;
      case 226:
        seed = 149;
        break;
      case 227:
        seed = 232;
        break;
      case 228:
        seed = 212;
        break;
      case 229:
        seed = 51;
        break;
      case 230:
        seed = 240;
        break;
      case 231:
        seed = 206;
        break;
      case 232:
        seed = 173;
        break;
      case 233:
        seed = 82;
        break;
      case 234:
        seed = 40;
        break;
      case 235:
        seed = 197;
        break;
      case 236:
        seed = 211;
        break;
      case 237:
        seed = 58;
        break;
      case 238:
        seed = 192;
        break;
      case 239:
        seed = 47;
        break;
      case 240:
        seed = 178;
        break;
      case 241:
        seed = 66;
        break;
      case 242:
        seed = 80;
        break;
      case 243:
        seed = 2;
        break;
      case 244:
        seed = 227;
        break;
      case 245:
        seed = 106;
        break;
      case 246:
        seed = 130;
        break;
      case 247:
        seed = 76;
        break;
      case 248:
        seed = 16;
        break;
      case 249:
        seed = 31;
        break;
      case 250:
        seed = 189;
        break;
      case 251:
        seed = 245;
        break;
      case 252:
        seed = 15;
        break;
      case 253:
        seed = 181;
        break;
      case 254:
        seed = 84;
        break;
      default:
        seed = 141;
        break;
      }

      int size = seed;
      int mixed = arg2 ^ arg3;
      int key1 = (mixed & 0xff) - size;
      if (key1 < 0) {
        key1 += 256;
      }

      int key2 = ((mixed & 0xffff) >>> 8) - size;
      if (key2 < 0) {
        key2 += 256;
      }

      // Even and odd positions use separate rolling keys.
      for (int i = 0; i < str.length; ++i) {
        if (i % 2 == 0) {
          str[i] = (char) (str[i] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ str[i]) & 0xff;
        } else {
          str[i] = (char) (str[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ str[i]) & 0xff;
        }
      }

      decodedStrings[index] = new String(str).intern();
    }

    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
