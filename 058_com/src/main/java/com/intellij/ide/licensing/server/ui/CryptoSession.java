package com.intellij.ide.licensing.server.ui;

import com.intellij.ide.licensing.SecurityGuard;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.async.LicenseContext;
import com.intellij.ide.async.ServerModel;
import com.intellij.ide.actions.focus.Account;
import com.intellij.ide.actions.focus.LicenseDialog;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are resolved at runtime through ReflectionHelper by numeric ids and the passed key.
class CryptoSession extends StateHolder<LicenseDialog> {
  @NotNull
  private final ServerModel model = new ServerModel();

  @NotNull
  private final JButton connectButton;
  @Nullable
  private final JButton stopButton;
  @NotNull
  private final JButton checkButton;
  @NotNull
  private final JButton disconnectButton;

  @NotNull
  private final JBTextField serverAddressField;

  @NotNull private final JButton clearButton;
  @NotNull private final LoadingDecorator loadingDecorator;

  private boolean updating;
  private boolean connected;
  private boolean enabled;
  private boolean checking;
  private boolean visible;
  private boolean serverReady;
  private boolean busy;

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '\u0018';
    int position = -1;
    int segmentKey = 23;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 124;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 28;
            break;
          default:
            mask = 36;
            break;
        }
        chars[index] = (char) (chars[index] ^ (segmentKey ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      // each segment is followed by the length of the next one
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second packed part is decoded with another key
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0018';
      position = -1;
      segmentKey = 95;
      lastPart = true;
    }
    ENCRYPTED_STRINGS = decoded;
    DECODED_STRINGS = new String[16];
  }

  CryptoSession(long key, @NotNull LicenseContext context, @NotNull LicenseDialog parent, @NotNull Disposable disposable) {
    super(parent, key ^ 0x529aa2b950e9L);
    long panelKey = key ^ 0x7dcb66a8f531L;
    long messageKey = key ^ 0x2380e4c4ac9aL;
    int messageKeyHigh = (int) (messageKey >>> 32);
    int messageKeyMid = (int) (messageKey << 32 >>> 48);
    int messageKeyLow = (int) (messageKey << 48 >>> 48);
    long fieldKey = key ^ 0x7bd502594b53L;
    int fieldKeyHigh = (int) (fieldKey >>> 32);
    int fieldKeyMid = (int) (fieldKey << 32 >>> 48);
    int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
    long connectKey = key ^ 0x5b7a5e723f1dL;
    long stopKey = key ^ 0x7fbd878ec3adL;
    long buttonKey = key ^ 0x5fba5799cec8L;
    int buttonKeyHigh = (int) (buttonKey >>> 32);
    int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
    int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
    long clearKey = key ^ 0x3c43ce86b7bfL;
    long lineKey = key ^ 0x17a7beb71d89L;
    int lineKeyHigh = (int) (lineKey >>> 32);
    int lineKeyMid = (int) (lineKey << 32 >>> 48);
    int lineKeyLow = (int) (lineKey << 48 >>> 48);
    long textFieldKey = key ^ 0x4dd454587a70L;
    long accountListenerKey = key ^ 0x4487669f1e7aL;
    long pairListenerKey = key ^ 0x6c3890393faL;
    int[] flowState = StateHolder.flowState();
    try {
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(8037548530051270224L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel buttonPanel = panel;

      setLayout(new GridLayout(1, 1));
      loadingDecorator = new LoadingDecorator(buttonPanel, disposable, 300);
      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(7584418741788563607L, key).get(this);
      Object[] loadingTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-766628430 - -8390, -766628430 - -20559, (int) key), new Object[0]);
      Method message = ReflectionHelper.method(7841668833885770890L, key);
      String loadingText;
      try {
        loadingText = (String) message.invoke(null, loadingTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      add(((LoadingDecorator) ReflectionHelper.field(7584418741788563607L, key).get(this)).getComponent());

      GroupLayout buttonLayout = new GroupLayout(buttonPanel);
      buttonPanel.setLayout(buttonLayout);

      GroupLayout.SequentialGroup horizontalGroup = buttonLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = buttonLayout.createSequentialGroup();

      buttonLayout.setHorizontalGroup(horizontalGroup);
      buttonLayout.setVerticalGroup(verticalGroup);

      Object[] labelTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-766628430 - -8391, -766628430 - -1559, (int) key), new Object[0]);
      message = ReflectionHelper.method(7841668833885770890L, key);
      String labelText;
      try {
        labelText = (String) message.invoke(null, labelTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel serverLabel = new JLabel(labelText);
      serverAddressField = new JBTextField(30);
      Object[] fieldArgs = ReflectionHelper.args(ReflectionHelper.field(7584371825135929726L, key).get(this),
        fieldKeyHigh, (short) fieldKeyMid, fieldKeyLow);
      Method setupField = ReflectionHelper.method(8037089394120562601L, key);
      try {
        setupField.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      StatusText emptyText = ((JBTextField) ReflectionHelper.field(7584371825135929726L, key).get(this)).getEmptyText();
      Object[] emptyTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-766628430 - -8392, -766628430 - -932, (int) key), new Object[0]);
      message = ReflectionHelper.method(7841668833885770890L, key);
      String placeholder;
      try {
        placeholder = (String) message.invoke(null, emptyTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(placeholder);
      serverLabel.setLabelFor((JBTextField) ReflectionHelper.field(7584371825135929726L, key).get(this));

      Object[] connectTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-766628430 - -8393, -766628430 - -10657, (int) key), new Object[0]);
      message = ReflectionHelper.method(7841668833885770890L, key);
      Object connectText;
      try {
        connectText = message.invoke(null, connectTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] connectArgs = ReflectionHelper.args(connectText, connectKey, (Runnable) parent::connect);
      Method createConnectButton = ReflectionHelper.method(7934949449363025792L, key);
      JButton button;
      try {
        button = (JButton) createConnectButton.invoke(this, connectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      connectButton = button;
      ((JButton) ReflectionHelper.field(7584591402468614463L, key).get(this)).setEnabled(false);

      Object[] stopArgs = ReflectionHelper.args(stopKey);
      Method createStopButton = ReflectionHelper.method(7931625970969826727L, key);
      JButton stop;
      try {
        stop = (JButton) createStopButton.invoke(this, stopArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      stopButton = stop;

      Object[] checkTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-766628430 - -8394, -766628430 - 2065, (int) key), new Object[0]);
      message = ReflectionHelper.method(7841668833885770890L, key);
      Object checkText;
      try {
        checkText = message.invoke(null, checkTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(buttonKeyHigh, (short) buttonKeyMid, checkText, buttonKeyLow);
      Method createButton = ReflectionHelper.method(7932800441112290761L, key);
      JButton check;
      try {
        check = (JButton) createButton.invoke(this, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checkButton = check;

      Object[] disconnectTextArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
        decodeString(-766628430 - -8395, -766628430 - 2246, (int) key), new Object[0]);
      message = ReflectionHelper.method(7841668833885770890L, key);
      Object disconnectText;
      try {
        disconnectText = message.invoke(null, disconnectTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] disconnectArgs = ReflectionHelper.args(buttonKeyHigh, (short) buttonKeyMid, disconnectText, buttonKeyLow);
      createButton = ReflectionHelper.method(7932800441112290761L, key);
      JButton disconnect;
      try {
        disconnect = (JButton) createButton.invoke(this, disconnectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      disconnectButton = disconnect;
      ((JButton) ReflectionHelper.field(7584531203512144420L, key).get(this)).setEnabled(false);

      Object[] clearArgs = ReflectionHelper.args(clearKey);
      Method createClearButton = ReflectionHelper.method(7588108331064315370L, key);
      JButton clear;
      try {
        clear = (JButton) createClearButton.invoke(null, clearArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      clearButton = clear;

      Object[] connectLineArgs = ReflectionHelper.args(lineKeyHigh, (short) lineKeyMid, lineKeyLow,
        new JComponent[]{(JButton) ReflectionHelper.field(7584591402468614463L, key).get(this),
          (JButton) ReflectionHelper.field(7588033016109285127L, key).get(this)});
      Method buildLine = ReflectionHelper.method(8051817171618144697L, key);
      JComponent connectLine;
      try {
        connectLine = (JComponent) buildLine.invoke(null, connectLineArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JSeparator lineSeparator = new JSeparator(SwingConstants.HORIZONTAL);
      lineSeparator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] disconnectLineArgs = ReflectionHelper.args(lineKeyHigh, (short) lineKeyMid, lineKeyLow,
        new JComponent[]{(JButton) ReflectionHelper.field(7584531203512144420L, key).get(this),
          (JButton) ReflectionHelper.field(7588216367724771593L, key).get(this),
          (JButton) ReflectionHelper.field(7588150203550883466L, key).get(this)});
      buildLine = ReflectionHelper.method(8051817171618144697L, key);
      JComponent disconnectLine;
      try {
        disconnectLine = (JComponent) buildLine.invoke(null, disconnectLineArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup
        .addComponent(serverLabel)
        .addGap(JBUI.scale(4))
        .addGroup(buttonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) ReflectionHelper.field(7584371825135929726L, key).get(this))
                    .addComponent(connectLine)
                    .addComponent(lineSeparator)
                    .addComponent(disconnectLine)
        );

      verticalGroup
        .addGroup(buttonLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(serverLabel, -1, -1, -2)
                    .addComponent((JBTextField) ReflectionHelper.field(7584371825135929726L, key).get(this), -1, -1,
                                  GroupLayout.PREFERRED_SIZE)
        )
        .addGap(JBUI.scale(8))
        .addComponent(connectLine, -1, -1, -2)
        .addGap(JBUI.scale(8))
        .addComponent(lineSeparator, -1, -1, -2)
        .addGap(JBUI.scale(8))
        .addComponent(disconnectLine, -1, -1, -2);

      buttonLayout.linkSize(0, connectLine, lineSeparator, disconnectLine);

      Object[] textFieldArgs = ReflectionHelper.args(ReflectionHelper.field(7584371825135929726L, key).get(this), textFieldKey);
      Method installTextField = ReflectionHelper.method(7955981093349775893L, key);
      try {
        installTextField.invoke(this, textFieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((JBTextField) ReflectionHelper.field(7584371825135929726L, key).get(this)).getDocument()
        .addDocumentListener(new ServerFieldListener(this));
      ((JButton) ReflectionHelper.field(7588216367724771593L, key).get(this)).addActionListener(event -> {
        try {
          long actionKey = 22307541824706L;
          Object[] actionArgs = ReflectionHelper.args(actionKey ^ 0x5f09431074d9L);
          Method action = ReflectionHelper.method(3520078534869574121L, actionKey);
          try {
            action.invoke(parent, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      ((JButton) ReflectionHelper.field(7584531203512144420L, key).get(this)).addActionListener(event -> {
        try {
          long actionKey = 33787423436698L;
          Object[] actionArgs = ReflectionHelper.args(actionKey ^ 0x4bb4e8d0a515L);
          Method action = ReflectionHelper.method(3136503887564569440L, actionKey);
          try {
            action.invoke(this, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      Object[] accountListenerArgs = ReflectionHelper.args(ReflectionHelper.field(8065027154556424001L, key).get(null),
        accountListenerKey, (Consumer<Account>) account -> {
          try {
            long callbackKey = 91254611856615L;
            long nameKey = callbackKey ^ 0x75efdfa4778eL;
            long matchKey = callbackKey ^ 0x7048696c95c0L;
            long buttonsKey = callbackKey ^ 0x1001195fd209L;
            long addressKey = callbackKey ^ 0x744ebbc613e9L;
            int addressKeyHigh = (int) (addressKey >>> 32);
            int addressKeyMid = (int) (addressKey << 32 >>> 48);
            int addressKeyLow = (int) (addressKey << 48 >>> 48);
            int[] callbackFlow = StateHolder.flowState();
            String address = "";
            if (callbackFlow == null) {
              return;
            }
            if (account != null) {
              Object[] nameArgs = ReflectionHelper.args(nameKey);
              Method getAddress = ReflectionHelper.method(5643646436332456076L, callbackKey);
              String accountAddress;
              try {
                accountAddress = (String) getAddress.invoke(account, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (accountAddress != null) {
                address = accountAddress;
              }
            }
            Object matcher = ReflectionHelper.field(5259404722580461517L, callbackKey).get(this);
            Object[] matchArgs = ReflectionHelper.args(address, matchKey);
            Method matches = ReflectionHelper.method(5259632059926176772L, callbackKey);
            boolean matched;
            try {
              matched = (Boolean) matches.invoke(matcher, matchArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionHelper.field(5259484836229898240L, callbackKey).setBoolean(this, matched);
            Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
            Method refreshButtons = ReflectionHelper.method(5259801412516086852L, callbackKey);
            try {
              refreshButtons.invoke(this, buttonsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addressArgs = ReflectionHelper.args(addressKeyHigh, (short) addressKeyMid, addressKeyLow, address);
            Method applyAddress = ReflectionHelper.method(5259506898923787355L, callbackKey);
            try {
              applyAddress.invoke(this, addressArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method addAccountListener = ReflectionHelper.method(8068790220326520910L, key);
      try {
        addAccountListener.invoke(parent, accountListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] pairListenerArgs = ReflectionHelper.args(ReflectionHelper.field(8062163381346052082L, key).get(null),
        ReflectionHelper.field(8065027154556424001L, key).get(null), pairListenerKey, (Consumer<Pair>) pair -> {
          try {
            long pairKey = 137608127221458L;
            long stateKey = pairKey ^ 0x648f4b332518L;
            long loadingKey = pairKey ^ 0x4e37737d2adfL;
            int loadingKeyHigh = (int) (loadingKey >>> 32);
            int loadingKeyMid = (int) (loadingKey << 32 >>> 48);
            int loadingKeyLow = (int) (loadingKey << 48 >>> 48);
            Account first = (Account) pair.first;
            int[] pairFlow = StateHolder.flowState();
            Account second = (Account) pair.second;
            boolean firstState = false;
            if (pairFlow == null || first != null) {
              Object[] stateArgs = ReflectionHelper.args(stateKey);
              Method readState = ReflectionHelper.method(-8330376546019606909L, pairKey);
              try {
                firstState = (Boolean) readState.invoke(first, stateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-8446161603046776824L, pairKey).setBoolean(this, firstState);
            boolean secondState = false;
            if (pairFlow == null || second != null) {
              Object[] stateArgs = ReflectionHelper.args(stateKey);
              Method readState = ReflectionHelper.method(-8330376546019606909L, pairKey);
              try {
                secondState = (Boolean) readState.invoke(second, stateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-8445994584046183824L, pairKey).setBoolean(this, secondState);
            Object[] loadingArgs = ReflectionHelper.args(loadingKeyHigh, (short) loadingKeyMid, loadingKeyLow);
            Method refreshLoading = ReflectionHelper.method(-8446122185016379084L, pairKey);
            try {
              refreshLoading.invoke(this, loadingArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method addPairListener = ReflectionHelper.method(8037483917426348869L, key);
      try {
        addPairListener.invoke(parent, pairListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int[] state = flowState;
      if (key > 0L) {
        if (state != null) {
          return;
        }
        state = new int[4];
      }
      SecurityGuard.updateFlowState(state);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void checkServerAsync(long key) {
    try {
      long loadingKey = key ^ 0x661e47782e82L;
      int loadingKeyHigh = (int) (loadingKey >>> 32);
      int loadingKeyMid = (int) (loadingKey << 32 >>> 48);
      int loadingKeyLow = (int) (loadingKey << 48 >>> 48);
      long checkKey = key ^ 0x38beb78944e7L;
      ReflectionHelper.field(-8173184500455446995L, key).setBoolean(this, true);
      Object[] loadingArgs = ReflectionHelper.args(loadingKeyHigh, (short) loadingKeyMid, loadingKeyLow);
      Method refreshLoading = ReflectionHelper.method(-8172783494694929047L, key);
      try {
        refreshLoading.invoke(this, loadingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseDialog parent = (LicenseDialog) ReflectionHelper.field(-8623376365181950640L, key).get(this);
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.method(-8173101456061859787L, key);
      Object future;
      try {
        future = check.invoke(parent, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long completionKey = 108239650181197L;
          long refreshKey = completionKey ^ 0x51619111f440L;
          int refreshKeyHigh = (int) (refreshKey >>> 32);
          int refreshKeyMid = (int) (refreshKey << 32 >>> 48);
          int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
          ReflectionHelper.field(6075693996493389039L, completionKey).setBoolean(this, false);
          Object[] refreshArgs = ReflectionHelper.args(refreshKeyHigh, (short) refreshKeyMid, refreshKeyLow);
          Method refresh = ReflectionHelper.method(6077123678663976875L, completionKey);
          try {
            refresh.invoke(this, refreshArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method onCompletion = ReflectionHelper.method(-8599801089664697879L, key);
      try {
        onCompletion.invoke(future, completionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateLoadingState(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long refreshKey = key ^ 0x71efd7113ae3L;
      int[] flowState = StateHolder.flowState();
      boolean loading = ReflectionHelper.field(-6911201394097173801L, key).getBoolean(this);
      if (flowState != null && !loading) {
        loading = ReflectionHelper.field(-6911192972693278545L, key).getBoolean(this);
        if (!loading) {
          loading = ReflectionHelper.field(-6912636070808532817L, key).getBoolean(this);
        }
      }
      boolean shown = ReflectionHelper.field(-6912478294303994205L, key).getBoolean(this);
      if (keyHigh > 0 && flowState != null) {
        if (shown == loading) {
          return;
        }
        ReflectionHelper.field(-6912478294303994205L, key).setBoolean(this, loading);
        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
        Method refresh = ReflectionHelper.method(-6911635187628479314L, key);
        try {
          refresh.invoke(this, refreshArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        shown = loading;
      }
      if (shown) {
        ((LoadingDecorator) ReflectionHelper.field(-6910148428489649716L, key).get(this)).startLoading(false);
        if (flowState != null) {
          return;
        }
      }
      ((LoadingDecorator) ReflectionHelper.field(-6910148428489649716L, key).get(this)).stopLoading();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateButtons(long key) {
    try {
      int[] flowState = StateHolder.flowState();
      JButton firstButton = (JButton) ReflectionHelper.field(-7279527386898017657L, key).get(this);
      boolean firstEnabled = ReflectionHelper.field(-7281087397786897911L, key).getBoolean(this);
      if (flowState != null) {
        if (key > 0L) {
          firstEnabled = firstEnabled && !ReflectionHelper.field(-7281616417546783680L, key).getBoolean(this);
        }
        else {
          firstEnabled = !firstEnabled;
        }
      }
      firstButton.setEnabled(firstEnabled);

      JButton secondButton = (JButton) ReflectionHelper.field(-7280403813672760655L, key).get(this);
      boolean secondEnabled = ReflectionHelper.field(-7281616417546783680L, key).getBoolean(this);
      if (flowState != null) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);

      Object source = this;
      if (key > 0L) {
        if (flowState != null && ReflectionHelper.field(-7280607523436376897L, key).get(this) != null) {
          JButton optionalButton = (JButton) ReflectionHelper.field(-7280607523436376897L, key).get(this);
          optionalButton.setEnabled(!ReflectionHelper.field(-7281616417546783680L, key).getBoolean(this));
        }
        source = ReflectionHelper.field(-7279765165667665210L, key).get(this);
      }
      JBTextField textField = (JBTextField) source;
      boolean fieldEnabled = ReflectionHelper.field(-7281616417546783680L, key).getBoolean(this);
      if (flowState != null) {
        fieldEnabled = !fieldEnabled;
      }
      textField.setEnabled(fieldEnabled);

      JButton thirdButton = (JButton) ReflectionHelper.field(-7279603519666134628L, key).get(this);
      boolean thirdEnabled = ReflectionHelper.field(-7281087397786897911L, key).getBoolean(this);
      if (flowState != null) {
        if (key >= 0L) {
          thirdEnabled = thirdEnabled && !ReflectionHelper.field(-7281616417546783680L, key).getBoolean(this);
        }
        else {
          thirdEnabled = !thirdEnabled;
        }
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton lastButton = (JButton) ReflectionHelper.field(-7280478146189742798L, key).get(this);
      boolean lastEnabled = ReflectionHelper.field(-7281616417546783680L, key).getBoolean(this);
      if (flowState != null) {
        lastEnabled = !lastEnabled;
      }
      lastButton.setEnabled(lastEnabled);
      ((JButton) ReflectionHelper.field(-7280478146189742798L, key).get(this)).setVisible(true);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void connectTo(int keyHigh, short keyMid, @NotNull String serverUrl, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long connectKey = key ^ 0x52ad455ee7b0L;
      int[] flowState = StateHolder.flowState();
      boolean blocked = ReflectionHelper.field(-1362055293767103057L, key).getBoolean(this);
      if (flowState != null) {
        if (blocked || keyLow < 0) {
          return;
        }
        blocked = ReflectionHelper.field(-1361819640922264593L, key).getBoolean(this);
      }
      if (blocked) {
        return;
      }
      ReflectionHelper.field(-1362055293767103057L, key).setBoolean(this, true);
      try {
        LicenseDialog parent = (LicenseDialog) ReflectionHelper.field(-1451077287495809313L, key).get(this);
        Object mode = ReflectionHelper.field(-1460712902442972393L, key).get(null);
        Object[] urlArgs = ReflectionHelper.args(serverUrl);
        Method convertUrl = ReflectionHelper.method(-1461884872296065487L, key);
        Object url;
        try {
          url = convertUrl.invoke(null, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] connectArgs = ReflectionHelper.args(mode, connectKey, url);
        Method connect = ReflectionHelper.method(-1464358402831758996L, key);
        try {
          connect.invoke(parent, connectArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        ReflectionHelper.field(-1362055293767103057L, key).setBoolean(this, false);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void setServerAddress(int keyHigh, short keyMid, int keyLow, @NotNull String address) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] flowState = StateHolder.flowState();
      boolean blocked = ReflectionHelper.field(6563868883506503137L, key).getBoolean(this);
      if (flowState != null) {
        if (blocked || keyMid < 0) {
          return;
        }
        blocked = ReflectionHelper.field(6563805503545867169L, key).getBoolean(this);
      }
      if (blocked) {
        return;
      }
      ReflectionHelper.field(6563868883506503137L, key).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionHelper.field(6564401530131479334L, key).get(this)).setText(address);
      }
      finally {
        ReflectionHelper.field(6563868883506503137L, key).setBoolean(this, false);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void onChanged(long key) {
  }

  void reloadServers(long key) {
    try {
      long reloadKey = key ^ 0x2d85c958fa0aL;
      LicenseDialog parent = (LicenseDialog) ReflectionHelper.field(6040645853409017559L, key).get(this);
      Object[] reloadArgs = ReflectionHelper.args(reloadKey);
      Method reload = ReflectionHelper.method(6130793432761670850L, key);
      try {
        reload.invoke(parent, reloadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x232e) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 153; break;
        case 1: shift = 10; break;
        case 2: shift = 147; break;
        case 3: shift = 154; break;
        case 4: shift = 34; break;
        case 5: shift = 178; break;
        case 6: shift = 78; break;
        case 7: shift = 47; break;
        case 8: shift = 180; break;
        case 9: shift = 231; break;
        case 10: shift = 14; break;
        case 11: shift = 41; break;
        case 12: shift = 223; break;
        case 13: shift = 58; break;
        case 14: shift = 24; break;
        case 15: shift = 42; break;
        case 16: shift = 29; break;
        case 17: shift = 81; break;
        case 18: shift = 151; break;
        case 19: shift = 142; break;
        case 20: shift = 159; break;
        case 21: shift = 173; break;
        case 22: shift = 188; break;
        case 23: shift = 206; break;
        case 24: shift = 65; break;
        case 25: shift = 169; break;
        case 26: shift = 140; break;
        case 27: shift = 111; break;
        case 28: shift = 131; break;
        case 29: shift = 143; break;
        case 30: shift = 109; break;
        case 31: shift = 255; break;
        case 32: shift = 195; break;
        case 33: shift = 218; break;
        case 34: shift = 66; break;
        case 35: shift = 248; break;
        case 36: shift = 46; break;
        case 37: shift = 168; break;
        case 38: shift = 198; break;
        case 39: shift = 204; break;
        case 40: shift = 193; break;
        case 41: shift = 120; break;
        case 42: shift = 208; break;
        case 43: shift = 88; break;
        case 44: shift = 219; break;
        case 45: shift = 87; break;
        case 46: shift = 160; break;
        case 47: shift = 197; break;
        case 48: shift = 171; break;
        case 49: shift = 182; break;
        case 50: shift = 26; break;
        case 51: shift = 13; break;
        case 52: shift = 85; break;
        case 53: shift = 122; break;
        case 54: shift = 253; break;
        case 55: shift = 132; break;
        case 56: shift = 152; break;
        case 57: shift = 97; break;
        case 58: shift = 190; break;
        case 59: shift = 11; break;
        case 60: shift = 221; break;
        case 61: shift = 141; break;
        case 62: shift = 38; break;
        case 63: shift = 239; break;
        case 64: shift = 118; break;
        case 65: shift = 16; break;
        case 66: shift = 20; break;
        case 67: shift = 114; break;
        case 68: shift = 254; break;
        case 69: shift = 165; break;
        case 70: shift = 83; break;
        case 71: shift = 238; break;
        case 72: shift = 55; break;
        case 73: shift = 125; break;
        case 74: shift = 177; break;
        case 75: shift = 106; break;
        case 76: shift = 222; break;
        case 77: shift = 100; break;
        case 78: shift = 72; break;
        case 79: shift = 146; break;
        case 80: shift = 138; break;
        case 81: shift = 161; break;
        case 82: shift = 164; break;
        case 83: shift = 92; break;
        case 84: shift = 136; break;
        case 85: shift = 96; break;
        case 86: shift = 61; break;
        case 87: shift = 242; break;
        case 88: shift = 192; break;
        case 89: shift = 36; break;
        case 90: shift = 212; break;
        case 91: shift = 4; break;
        case 92: shift = 90; break;
        case 93: shift = 30; break;
        case 94: shift = 23; break;
        case 95: shift = 128; break;
        case 96: shift = 119; break;
        case 97: shift = 98; break;
        case 98: shift = 67; break;
        case 99: shift = 89; break;
        case 100: shift = 1; break;
        case 101: shift = 2; break;
        case 102: shift = 52; break;
        case 103: shift = 162; break;
        case 104: shift = 124; break;
        case 105: shift = 64; break;
        case 106: shift = 45; break;
        case 107: shift = 183; break;
        case 108: shift = 84; break;
        case 109: shift = 148; break;
        case 110: shift = 226; break;
        case 111: shift = 8; break;
        case 112: shift = 220; break;
        case 113: shift = 246; break;
        case 114: shift = 163; break;
        case 115: shift = 18; break;
        case 116: shift = 28; break;
        case 117: shift = 43; break;
        case 118: shift = 77; break;
        case 119: shift = 102; break;
        case 120: shift = 245; break;
        case 121: shift = 185; break;
        case 122: shift = 22; break;
        case 123: shift = 3; break;
        case 124: shift = 54; break;
        case 125: shift = 137; break;
        case 126: shift = 31; break;
        case 127: shift = 202; break;
        case 128: shift = 194; break;
        case 129: shift = 176; break;
        case 130: shift = 149; break;
        case 131: shift = 209; break;
        case 132: shift = 135; break;
        case 133: shift = 27; break;
        case 134: shift = 103; break;
        case 135: shift = 108; break;
        case 136: shift = 49; break;
        case 137: shift = 130; break;
        case 138: shift = 129; break;
        case 139: shift = 247; break;
        case 140: shift = 139; break;
        case 141: shift = 63; break;
        case 142: shift = 186; break;
        case 143: shift = 205; break;
        case 144: shift = 25; break;
        case 145: shift = 249; break;
        case 146: shift = 5; break;
        case 147: shift = 91; break;
        case 148: shift = 237; break;
        case 149: shift = 134; break;
        case 150: shift = 17; break;
        case 151: shift = 53; break;
        case 152: shift = 99; break;
        case 153: shift = 191; break;
        case 154: shift = 39; break;
        case 155: shift = 175; break;
        case 156: shift = 33; break;
        case 157: shift = 70; break;
        case 158: shift = 224; break;
        case 159: shift = 95; break;
        case 160: shift = 181; break;
        case 161: shift = 179; break;
        case 162: shift = 250; break;
        case 163: shift = 62; break;
        case 164: shift = 155; break;
        case 165: shift = 184; break;
        case 166: shift = 233; break;
        case 167: shift = 101; break;
        case 168: shift = 251; break;
        case 169: shift = 105; break;
        case 170: shift = 203; break;
        case 171: shift = 214; break;
        case 172: shift = 35; break;
        case 173: shift = 174; break;
        case 174: shift = 32; break;
        case 175: shift = 201; break;
        case 176: shift = 217; break;
        case 177: shift = 127; break;
        case 178: shift = 144; break;
        case 179: shift = 15; break;
        case 180: shift = 210; break;
        case 181: shift = 75; break;
        case 182: shift = 9; break;
        case 183: shift = 199; break;
        case 184: shift = 79; break;
        case 185: shift = 232; break;
        case 186: shift = 80; break;
        case 187: shift = 227; break;
        case 188: shift = 230; break;
        case 189: shift = 158; break;
        case 190: shift = 74; break;
        case 191: shift = 40; break;
        case 192: shift = 6; break;
        case 193: shift = 126; break;
        case 194: shift = 228; break;
        case 195: shift = 59; break;
        case 196: shift = 157; break;
        case 197: shift = 93; break;
        case 198: shift = 86; break;
        case 199: shift = 117; break;
        case 200: shift = 112; break;
        case 201: shift = 71; break;
        case 202: shift = 189; break;
        case 203: shift = 244; break;
        case 204: shift = 211; break;
        case 205: shift = 69; break;
        case 206: shift = 215; break;
        case 207: shift = 170; break;
        case 208: shift = 225; break;
        case 209: shift = 229; break;
        case 210: shift = 234; break;
        case 211: shift = 121; break;
        case 212: shift = 76; break;
        case 213: shift = 167; break;
        case 214: shift = 213; break;
        case 215: shift = 240; break;
        case 216: shift = 172; break;
        case 217: shift = 44; break;
        case 218: shift = 241; break;
        case 219: shift = 133; break;
        case 220: shift = 145; break;
        case 221: shift = 104; break;
        case 222: shift = 0; break;
        case 223: shift = 216; break;
        case 224: shift = 156; break;
        case 225: shift = 82; break;
        case 226: shift = 107; break;
        case 227: shift = 235; break;
        case 228: shift = 207; break;
        case 229: shift = 73; break;
        case 230: shift = 150; break;
        case 231: shift = 7; break;
        case 232: shift = 116; break;
        case 233: shift = 68; break;
        case 234: shift = 56; break;
        case 235: shift = 57; break;
        case 236: shift = 12; break;
        case 237: shift = 51; break;
        case 238: shift = 110; break;
        case 239: shift = 123; break;
        case 240: shift = 252; break;
        case 241: shift = 196; break;
        case 242: shift = 236; break;
        case 243: shift = 21; break;
        case 244: shift = 200; break;
        case 245: shift = 243; break;
        case 246: shift = 113; break;
        case 247: shift = 187; break;
        case 248: shift = 37; break;
        case 249: shift = 50; break;
        case 250: shift = 60; break;
        case 251: shift = 94; break;
        case 252: shift = 48; break;
        case 253: shift = 115; break;
        case 254: shift = 166; break;
        default: shift = 19; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows checked exceptions from reflective calls without wrapping them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
