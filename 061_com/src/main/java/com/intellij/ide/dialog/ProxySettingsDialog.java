/*
 * Builds a modal, IDE-wide dialog with one visible OK button, a link that opens the HTTP proxy
 * settings editor, and a gray message label beside that link. Nearly every field read, flag and
 * helper call goes through ReflectionHelper with a pair of numeric keys, and the extra keys a
 * method needs are derived by XORing the key it receives or holds with a constant. The constructor
 * sets two flags, builds the content panel and label, chooses the OK text and calls init(), and
 * DialogWrapper then calls the create* hooks to assemble the window. Confirming runs doOKAction,
 * which may first ask a static check, wraps its request in an Activity and reports the result to
 * the ActionHandler in a finally block. Closing the window and the cancel path call their own
 * reflected methods instead of the normal cancel, and the strings come from a table unpacked once
 * at class load and decoded lazily by decodeString.
 */
package com.intellij.ide.dialog;

import com.intellij.ide.core.ProductInfo;
import com.intellij.ide.core.activity.Activity;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionHelper by numeric keys.
final class ProxySettingsDialog extends DialogWrapper implements DialogActions {

  private final ContentPanel contentPanel;
  private final ActionHandler callback;
  private final JLabel messageLabel;
  private boolean okPressed;
  private boolean closing;
  /**
   * Holds the eight entries unpacked by the static initializer; decodeString reads an entry only
   * when decodedCache has nothing at the same index.
   */
  private static final String[] decodedStrings;
  /**
   * Same size and index as decodedStrings; each slot is filled on first use by decodeString and
   * then returned as is.
   */
  private static final String[] decodedCache;

  static {
    // Unpacks the table in two passes over two packed strings. Each chunk's length is the char
    // just before it, except that the first length is fixed per pass. The offset starts at -1 so
    // that the first increment lands on 0.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\f';
    int offset = -1;
    int xorKey = 62;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with a period of seven and is XORed with the pass key, so for example
        // index 0 in the first pass uses 62 ^ 83 = 109.
        int mask = switch (index % 7) {
          case 0 -> 83;
          case 1 -> 114;
          case 2 -> 77;
          case 3 -> 39;
          case 4 -> 108;
          case 5 -> 127;
          default -> 15;
        };
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Skipping by the chunk length lands on the next length char; the loop reads that char and
      // then steps past it at the top of the loop.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second pass ends the loop; the first pass swaps in the second packed string, its first
      // chunk length and a new XOR key, and starts again.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\u0012';
      offset = -1;
      xorKey = 101;
      secondPart = true;
    }
    decodedStrings = strings;
    decodedCache = new String[8];
  }

  /**
   * Creates a modal dialog with no parent. It derives three keys from the one passed in and splits
   * one of them into high, middle and low parts, so 0x0001_00000002_0003 gives 1, 2 and 3. Those
   * parts are passed as char, int and short to the fallback text method. Any failure, checked or
   * not, is rethrown unchanged through sneakyThrow.
   */
  ProxySettingsDialog(ActionHandler callback, long externalClassLoaderFieldKey) {
    super(null, true, IdeModalityType.IDE);
    long dialogTitleTextFieldKey = externalClassLoaderFieldKey ^ 0x2FC5180E8A82L;
    long okButtonMnemonicFieldKey = externalClassLoaderFieldKey ^ 0x69116F592521L;
    long okButtonTextPropertyKey = externalClassLoaderFieldKey ^ 0x52EA4498E0E7L;
    // The top 16 bits, because the shift drops the lower 48.
    int keyHigh = (int) (okButtonTextPropertyKey >>> 48);
    // Bits 16 to 47: the left shift drops the top 16 bits and the unsigned right shift drops the
    // low 16.
    int keyMiddle = (int) (okButtonTextPropertyKey << 16 >>> 32);
    int keyLow = (int) (okButtonTextPropertyKey << 48 >>> 48);
    try {
      // Two boolean fields of this dialog are set before any text is chosen, because the branch
      // below reads the first one back.
      ReflectionHelper.field(2913987769341659575L, externalClassLoaderFieldKey).setBoolean(this, true);
      ReflectionHelper.field(2914761978512226309L, externalClassLoaderFieldKey).setBoolean(this, false);
      messageLabel = new JLabel();
      ((JLabel) ReflectionHelper.field(2914673619634181105L, externalClassLoaderFieldKey).get(this))
              .setForeground(JBColor.GRAY);

      // The callback is stored before the ContentPanel is built, and the same handler is passed to
      // that panel.
      this.callback = callback;
      contentPanel = new ContentPanel(callback, dialogTitleTextFieldKey, this);
      ((ContentPanel) ReflectionHelper.field(2914952465904598357L, externalClassLoaderFieldKey).get(this))
              .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The key pair is the same as in the first setBoolean above, so the value stored there
      // decides which static method supplies the OK text.
      if (ReflectionHelper.field(2913987769341659575L, externalClassLoaderFieldKey).getBoolean(this)) {
        // Decodes a string-table entry and passes it, together with a derived key and an empty
        // varargs array, to a static method that returns the OK text.
        Object[] args = ReflectionHelper.arguments(
                decodeString(-702928410 + -(char) -18369, -702928410 + -(char) -8394, (int) externalClassLoaderFieldKey),
                okButtonMnemonicFieldKey, new Object[0]);
        Method method = ReflectionHelper.method(3026463557075148291L, externalClassLoaderFieldKey);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflection wrapper so that the caller's catch rethrows the exception that
          // the invoked method actually raised.
          throw e.getTargetException();
        }
      }
      else {
        // The three split parts of the derived key go in as char, int and short, followed by a
        // field read from this dialog.
        Object[] args = ReflectionHelper.arguments((char) keyHigh, keyMiddle, (short) keyLow,
                ReflectionHelper.field(2914880571286493385L, externalClassLoaderFieldKey).get(this));
        Method method = ReflectionHelper.method(2914519593024803505L, externalClassLoaderFieldKey);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // The cancel action is disabled before init() and its button is hidden after it, because
      // init() is what builds the buttons that getButton looks up.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the content panel to the dialog's Disposable, so disposing the dialog also disposes
      // the panel.
      Disposer.register(getDisposable(),
              (ContentPanel) ReflectionHelper.field(2914952465904598357L, externalClassLoaderFieldKey).get(this));
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds the help link. Its text comes from a static method fed a decoded string-table entry and
   * a derived key, and clicking the link runs openProxySettings. The key it receives must be the
   * one that createSouthAdditionalPanel passes, because the key for the string index comes from
   * it.
   */
  private JComponent createHelpLink(long onClickMethodKey) {
    try {
      Object[] args = ReflectionHelper.arguments(
              decodeString(-1714526670 - -(char) -20657, 1714526670 - (char) -19638, (int) onClickMethodKey),
              onClickMethodKey ^ 0x15F208F4106L, new Object[0]);
      Method method = ReflectionHelper.method(5631541188574542372L, onClickMethodKey);
      String linkText;
      try {
        linkText = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method reference binds this dialog, so the link acts on the dialog that created it.
      return new ActionLink(linkText, this::openProxySettings);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reads an object from a field of this dialog and invokes a reflected method on it with the
   * ProductInfo and a derived key. The ProductEntry it returns is passed back as is.
   */
  ProductEntry resolveComponent(ProductInfo productInfo, long productInfoComponentAttribute) {
    try {
      long componentClassFieldKey = productInfoComponentAttribute ^ 0x2F0C76AFEC4FL;
      Object target = ReflectionHelper.field(7082364553459808111L, productInfoComponentAttribute).get(this);
      Object[] args = ReflectionHelper.arguments(productInfo, componentClassFieldKey);
      Method method = ReflectionHelper.method(7081776055437033631L, productInfoComponentAttribute);
      try {
        return (ProductEntry) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Asks an object held in a field for a component to focus. When that returns null, it falls back
   * to DialogWrapper's default choice.
   */
  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long okButton1StableProviderKey = 135264544063236L;
      long okButton1StableProviderAttribute = okButton1StableProviderKey ^ 0x25F618C98D17L;
      Object target = ReflectionHelper.field(9003535758071704020L, okButton1StableProviderKey).get(this);
      Object[] args = ReflectionHelper.arguments(okButton1StableProviderAttribute);
      Method method = ReflectionHelper.method(9006260151603171458L, okButton1StableProviderKey);
      JComponent savedButtonComponent;
      try {
        savedButtonComponent = (JComponent) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return savedButtonComponent != null ? savedButtonComponent : super.getPreferredFocusedComponent();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * DialogWrapper calls this during init(), so the panel read here must already be stored. The
   * constructor ensures that by building its ContentPanel before init().
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ContentPanel) ReflectionHelper.field(6507896682944925558L, 60033049909670L).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returning null leaves the content pane without the default border, so the panel's own bottom
   * line is the only separator.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  /**
   * Replaces the border on the panel that DialogWrapper builds with the default dialog border, so
   * the buttons keep the standard inset.
   */
  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  /**
   * Automatic size adjustment is turned off after the default actions exist, because
   * super.createDefaultActions() runs first.
   */
  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  /**
   * The cancel action is a plain listener that goes to onCancel instead of closing the dialog with
   * the cancel exit code.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    return this::onCancel;
  }

  /**
   * A WINDOW_CLOSING event calls a no-argument method on this dialog and returns without calling
   * super, so closing the frame does not cancel the dialog. Any other source gets the normal
   * cancel.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long exitApp = 26186985754627L;
      if (source instanceof WindowEvent &&
              source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = ReflectionHelper.noArguments();
        Method method = ReflectionHelper.method(-3172111501144482404L, exitApp);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Replaces the whole no-argument cancel with a reflected call on this dialog. Since super is
   * never called here, the dialog stays open unless that method closes it.
   */
  @Override
  public void doCancelAction() {
    try {
      long showDeactivationDialogKey = 79611596457614L;
      Object[] args = ReflectionHelper.noArguments();
      Method method = ReflectionHelper.method(5005534228877445905L, showDeactivationDialogKey);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Confirms the dialog. If the flag is false, a static check on the content pane must return true
   * or the method returns before anything else runs. Otherwise it starts an Activity, sends one of
   * two requests depending on the same flag, applies the result, finishes the Activity and closes
   * the dialog with OK. The finally block reports to the handler even when a step throws, but not
   * after the early return.
   */
  @Override
  protected void doOKAction() {
    try {
      long telemetryBeforeProxyParams = 26830397340703L;
      long telemetryBeforeProxyMethod = telemetryBeforeProxyParams ^ 0x5AB4F21441D5L;
      long logTelemetryBeforeProxyEventsKey = telemetryBeforeProxyParams ^ 0x776B53208E40L;
      long packedKey = telemetryBeforeProxyParams ^ 0x44A7299072D8L;
      // Splits the derived key into 16, 32 and 16 bits in the same way as the constructor, for the
      // char and short arguments of the first request method.
      int keyHigh = (int) (packedKey >>> 48);
      int keyMiddle = (int) (packedKey << 16 >>> 32);
      int keyLow = (int) (packedKey << 48 >>> 48);
      long requestMethodKey = telemetryBeforeProxyParams ^ 0x7DA944C2E9E7L;
      long requestClassFieldKey = telemetryBeforeProxyParams ^ 0x1D24B3D8F453L;
      long logTelemetryBeforeProxyEventsBoolFieldKey = telemetryBeforeProxyParams ^ 0x1F7A4D39A9DFL;
      long handleRequestMethodKey = telemetryBeforeProxyParams ^ 0x2832B413D777L;

      boolean proceed = ReflectionHelper.field(9217446561613946413L, telemetryBeforeProxyParams).getBoolean(this);
      if (!proceed) {
        Object[] args = ReflectionHelper.arguments(telemetryBeforeProxyMethod, getContentPane());
        Method method = ReflectionHelper.method(9216743096268599750L, telemetryBeforeProxyParams);
        try {
          // The result is unboxed to a boolean. A false result leaves the dialog open so that the
          // user can change the input.
          proceed = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!proceed) {
          return;
        }
      }

      try {
        Object[] startArgs = ReflectionHelper.arguments(logTelemetryBeforeProxyEventsKey);
        Method startMethod = ReflectionHelper.method(9058496852756886714L, telemetryBeforeProxyParams);
        Activity activity;
        try {
          // The Activity is started before the request, and the finish call below is invoked on
          // this same object, so the two calls bracket the request and the apply step.
          activity = (Activity) startMethod.invoke(null, startArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag is read again at this point, not taken from the earlier local. It selects a
        // request method that takes the split key parts and a null argument, or one that takes
        // only the handler, a static field and a derived key.
        if (ReflectionHelper.field(9217446561613946413L, telemetryBeforeProxyParams).getBoolean(this)) {
          Object[] requestArgs = ReflectionHelper.arguments((char) keyHigh, keyMiddle,
                  ReflectionHelper.field(9217143095989915475L, telemetryBeforeProxyParams).get(this),
                  ReflectionHelper.field(9117838546075512691L, telemetryBeforeProxyParams).get(null), null, (short) keyLow);
          Method requestMethod = ReflectionHelper.method(9131006026316562677L, telemetryBeforeProxyParams);
          try {
            requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object[] requestArgs = ReflectionHelper.arguments(
                  ReflectionHelper.field(9217143095989915475L, telemetryBeforeProxyParams).get(this),
                  ReflectionHelper.field(9117838546075512691L, telemetryBeforeProxyParams).get(null), requestMethodKey);
          Method requestMethod = ReflectionHelper.method(9130511257934824995L, telemetryBeforeProxyParams);
          try {
            requestMethod.invoke(null, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] applyArgs = ReflectionHelper.arguments(requestClassFieldKey,
                ReflectionHelper.field(9217143095989915475L, telemetryBeforeProxyParams).get(this));
        Method applyMethod = ReflectionHelper.method(9216767425419634381L, telemetryBeforeProxyParams);
        try {
          applyMethod.invoke(null, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] finishArgs = ReflectionHelper.arguments(logTelemetryBeforeProxyEventsBoolFieldKey);
        Method finishMethod = ReflectionHelper.method(9058701075990624598L, telemetryBeforeProxyParams);
        try {
          finishMethod.invoke(activity, finishArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The dialog closes with the OK exit code only after the request, the apply step and the
        // finish call have all returned normally.
        super.doOKAction();
      }
      finally {
        ActionHandler handler = (ActionHandler) ReflectionHelper.field(9217143095989915475L, telemetryBeforeProxyParams).get(this);
        // The flag is negated and read fresh, so the handler sees the state left by the steps
        // above, including when one of them threw.
        boolean requested = !ReflectionHelper.field(9217446561613946413L, telemetryBeforeProxyParams).getBoolean(this);
        Object[] resultArgs = ReflectionHelper.arguments(requested, handleRequestMethodKey);
        Method resultMethod = ReflectionHelper.method(9213522381639808837L, telemetryBeforeProxyParams);
        try {
          resultMethod.invoke(handler, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Hides the splash screen so it does not cover the dialog. It then passes a field value and a
   * derived key to a static method, and only after that calls show(), which blocks until this
   * modal dialog closes.
   */
  @Override
  public void showDialog(long showDeactivationDialogKey) {
    try {
      long panelKey = showDeactivationDialogKey ^ 0x354255C04204L;
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.arguments(
              ReflectionHelper.field(7169926860494295866L, showDeactivationDialogKey).get(this), panelKey);
      Method method = ReflectionHelper.method(7174033291653093261L, showDeactivationDialogKey);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Stores the confirmed flag. A false value also sets a second flag to true, and nothing here
   * resets that flag, so it stays set for later calls. It then invokes a method on this dialog
   * with a derived key.
   */
  @Override
  public void setConfirmed(boolean confirmed, long externalClassLoaderFieldKey) {
    try {
      long refreshKey = externalClassLoaderFieldKey ^ 0x169402B159DL;
      ReflectionHelper.field(-6504160983032609669L, externalClassLoaderFieldKey).setBoolean(this, confirmed);
      if (!confirmed) {
        ReflectionHelper.field(-6503385914832931383L, externalClassLoaderFieldKey).setBoolean(this, true);
      }
      Object[] args = ReflectionHelper.arguments(refreshKey);
      Method method = ReflectionHelper.method(-6503610673480541242L, externalClassLoaderFieldKey);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Recomputes the OK text. When the first flag is set, the second flag picks one of two decoded
   * message keys to pass to a static text method. Otherwise the split key parts and a field value
   * go to another static method. The two decodeString calls differ by one in their first argument,
   * so they pick adjacent table entries.
   */
  private void refreshOkText(long okButtonTextFieldKey) {
    try {
      long textPropertyKey = okButtonTextFieldKey ^ 0x6C1C2461BD70L;
      long buttonTextFieldKey = okButtonTextFieldKey ^ 0x57E70FA078B6L;
      int keyHigh = (int) (buttonTextFieldKey >>> 48);
      int keyMiddle = (int) (buttonTextFieldKey << 16 >>> 32);
      int keyLow = (int) (buttonTextFieldKey << 48 >>> 48);
      String okText;
      // The key pair here is separate from the constructor's, so this flag is read through its own
      // lookup.
      if (ReflectionHelper.field(-5755154597907148314L, okButtonTextFieldKey).getBoolean(this)) {
        String messageKey;
        if (ReflectionHelper.field(-5754943233424514988L, okButtonTextFieldKey).getBoolean(this)) {
          messageKey = decodeString(-1658690850 - 30954, -1658690850 + -(char) -29690, (int) okButtonTextFieldKey);
        }
        else {
          messageKey = decodeString(-1658690850 - 30953, -1658690850 + -(char) -27295, (int) okButtonTextFieldKey);
        }
        Object[] args = ReflectionHelper.arguments(messageKey, textPropertyKey, new Object[0]);
        Method method = ReflectionHelper.method(-5597642710751541678L, okButtonTextFieldKey);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = ReflectionHelper.arguments((char) keyHigh, keyMiddle, (short) keyLow,
                ReflectionHelper.field(-5754833539560341352L, okButtonTextFieldKey).get(this));
        Method method = ReflectionHelper.method(-5754631458579789088L, okButtonTextFieldKey);
        try {
          okText = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void setMessage(@Nullable String text, long messageKey) {
    try {
      JLabel label = (JLabel) ReflectionHelper.field(1642727831177030990L, messageKey).get(this);
      label.setText(text == null ? "" : text);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Looks the button up through DialogWrapper, so it is null until init() has created the buttons.
   */
  @Override
  public JButton getOkButton() {
    return getButton(getOKAction());
  }

  /**
   * DialogWrapper calls this from init() to fill the left side of the button row. It adds the link
   * from a reflected method on this dialog, then a 20-pixel gap, then the label. The label field
   * must already be set when init() runs, which the constructor does before calling init().
   */
  @Override
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long helpKey = 36299805382765L;
      // The XOR with a constant gives the key that the reflected link factory expects as its
      // argument.
      long completionLinkKey = helpKey ^ 0x338B2CCE17CFL;
      JPanel panelWithButtons = new JPanel(new FlowLayout());
      Object[] args = ReflectionHelper.arguments(completionLinkKey);
      Method method = ReflectionHelper.method(6599272905560268853L, helpKey);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panelWithButtons.add(link);
      panelWithButtons.add(Box.createHorizontalStrut(20));
      panelWithButtons.add((JLabel) ReflectionHelper.field(6600970780314902553L, helpKey).get(this));
      return panelWithButtons;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Listener for the cancel button, which the constructor disables and hides. It calls a
   * no-argument method on this dialog instead of cancelling.
   */
  private void onCancel(ActionEvent actionEvent) {
    try {
      long exitActionKey = 59186580772567L;
      Object[] args = ReflectionHelper.noArguments();
      Method method = ReflectionHelper.method(6137921820344359752L, exitActionKey);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Handler for the help link. It gets an object from a static method, invokes a method on it with
   * a static field value and a derived key, and then opens the proxy settings editor with the
   * content panel as its parent component.
   */
  private void openProxySettings(ActionEvent e) {
    try {
      long applicationKey = 110011575542810L;
      long collectApplicationInfoKey = applicationKey ^ 0xB03B38C5645L;
      long showDeactivationDialogKey = applicationKey ^ 0x364C9B223653L;
      Object[] args = ReflectionHelper.arguments(collectApplicationInfoKey);
      Method method = ReflectionHelper.method(-6506783866966135617L, applicationKey);
      Object target;
      try {
        target = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.arguments(
              ReflectionHelper.field(-6445656357371824266L, applicationKey).get(null), showDeactivationDialogKey);
      Method eventMethod = ReflectionHelper.method(-6350242207370881214L, applicationKey);
      try {
        eventMethod.invoke(target, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Runs after the reflected call, so an exception there stops the editor from opening.
      HttpConfigurable.editConfigurable(getContentPanel());
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Decodes an entry of the packed string table and caches the result.
  private static String decodeString(int length, int xRef, int seed) {
    int idx = (length ^ seed ^ 0x5a22) & 0xffff;
    if (decodedCache[idx] == null) {
      char[] chars = decodedStrings[idx].toCharArray();
      // The low byte of the first stored char is mapped through a 256-entry substitution to a base
      // value, which both key bytes are then reduced by.
      int key = switch (chars[0] & 0xff) {
        case 0 -> 219;
        case 1 -> 22;
        case 2 -> 221;
        case 3 -> 35;
        case 4 -> 160;
        case 5 -> 31;
        case 6 -> 70;
        case 7 -> 226;
        case 8 -> 25;
        case 9 -> 197;
        case 10 -> 204;
        case 11 -> 222;
        case 12 -> 47;
        case 13 -> 39;
        case 14 -> 72;
        case 15 -> 240;
        case 16 -> 76;
        case 17 -> 79;
        case 18 -> 29;
        case 19 -> 87;
        case 20 -> 13;
        case 21 -> 143;
        case 22 -> 75;
        case 23 -> 0;
        case 24 -> 185;
        case 25 -> 178;
        case 26 -> 205;
        case 27 -> 53;
        case 28 -> 124;
        case 29 -> 229;
        case 30 -> 127;
        case 31 -> 251;
        case 32 -> 112;
        case 33 -> 101;
        case 34 -> 63;
        case 35 -> 56;
        case 36 -> 238;
        case 37 -> 255;
        case 38 -> 128;
        case 39 -> 64;
        case 40 -> 41;
        case 41 -> 223;
        case 42 -> 189;
        case 43 -> 7;
        case 44 -> 175;
        case 45 -> 111;
        case 46 -> 254;
        case 47 -> 165;
        case 48 -> 248;
        case 49 -> 152;
        case 50 -> 200;
        case 51 -> 173;
        case 52 -> 228;
        case 53 -> 91;
        case 54 -> 19;
        case 55 -> 202;
        case 56 -> 135;
        case 57 -> 141;
        case 58 -> 225;
        case 59 -> 21;
        case 60 -> 48;
        case 61 -> 174;
        case 62 -> 110;
        case 63 -> 186;
        case 64 -> 201;
        case 65 -> 93;
        case 66 -> 58;
        case 67 -> 65;
        case 68 -> 252;
        case 69 -> 153;
        case 70 -> 246;
        case 71 -> 207;
        case 72 -> 206;
        case 73 -> 109;
        case 74 -> 85;
        case 75 -> 114;
        case 76 -> 190;
        case 77 -> 30;
        case 78 -> 54;
        case 79 -> 168;
        case 80 -> 130;
        case 81 -> 20;
        case 82 -> 77;
        case 83 -> 57;
        case 84 -> 133;
        case 85 -> 188;
        case 86 -> 3;
        case 87 -> 232;
        case 88 -> 86;
        case 89 -> 242;
        case 90 -> 119;
        case 91 -> 103;
        case 92 -> 83;
        case 93 -> 243;
        case 94 -> 82;
        case 95 -> 230;
        case 96 -> 92;
        case 97 -> 198;
        case 98 -> 46;
        case 99 -> 8;
        case 100 -> 55;
        case 101 -> 209;
        case 102 -> 33;
        case 103 -> 241;
        case 104 -> 43;
        case 105 -> 107;
        case 106 -> 158;
        case 107 -> 146;
        case 108 -> 81;
        case 109 -> 214;
        case 110 -> 139;
        case 111 -> 50;
        case 112 -> 37;
        case 113 -> 155;
        case 114 -> 236;
        case 115 -> 134;
        case 116 -> 24;
        case 117 -> 49;
        case 118 -> 34;
        case 119 -> 38;
        case 120 -> 231;
        case 121 -> 164;
        case 122 -> 220;
        case 123 -> 61;
        case 124 -> 195;
        case 125 -> 196;
        case 126 -> 122;
        case 127 -> 129;
        case 128 -> 71;
        case 129 -> 18;
        case 130 -> 217;
        case 131 -> 159;
        case 132 -> 142;
        case 133 -> 12;
        case 134 -> 233;
        case 135 -> 106;
        case 136 -> 199;
        case 137 -> 247;
        case 138 -> 191;
        case 139 -> 90;
        case 140 -> 10;
        case 141 -> 99;
        case 142 -> 45;
        case 143 -> 136;
        case 144 -> 42;
        case 145 -> 125;
        case 146 -> 126;
        case 147 -> 161;
        case 148 -> 210;
        case 149 -> 117;
        case 150 -> 96;
        case 151 -> 187;
        case 152 -> 162;
        case 153 -> 74;
        case 154 -> 184;
        case 155 -> 167;
        case 156 -> 44;
        case 157 -> 98;
        case 158 -> 224;
        case 159 -> 15;
        case 160 -> 182;
        case 161 -> 149;
        case 162 -> 156;
        case 163 -> 28;
        case 164 -> 27;
        case 165 -> 105;
        case 166 -> 150;
        case 167 -> 234;
        case 168 -> 140;
        case 169 -> 137;
        case 170 -> 51;
        case 171 -> 208;
        case 172 -> 94;
        case 173 -> 132;
        case 174 -> 17;
        case 175 -> 23;
        case 176 -> 131;
        case 177 -> 123;
        case 178 -> 108;
        case 179 -> 68;
        case 180 -> 157;
        case 181 -> 32;
        case 182 -> 148;
        case 183 -> 67;
        case 184 -> 84;
        case 185 -> 60;
        case 186 -> 6;
        case 187 -> 40;
        case 188 -> 239;
        case 189 -> 66;
        case 190 -> 192;
        case 191 -> 9;
        case 192 -> 138;
        case 193 -> 183;
        case 194 -> 194;
        case 195 -> 212;
        case 196 -> 73;
        case 197 -> 253;
        case 198 -> 235;
        case 199 -> 218;
        case 200 -> 11;
        case 201 -> 145;
        case 202 -> 97;
        case 203 -> 180;
        case 204 -> 88;
        case 205 -> 1;
        case 206 -> 163;
        case 207 -> 249;
        case 208 -> 36;
        case 209 -> 69;
        case 210 -> 245;
        case 211 -> 211;
        case 212 -> 104;
        case 213 -> 2;
        case 214 -> 120;
        case 215 -> 154;
        case 216 -> 171;
        case 217 -> 89;
        case 218 -> 62;
        case 219 -> 52;
        case 220 -> 78;
        case 221 -> 151;
        case 222 -> 237;
        case 223 -> 102;
        case 224 -> 144;
        case 225 -> 95;
        case 226 -> 147;
        case 227 -> 166;
        case 228 -> 216;
        case 229 -> 169;
        case 230 -> 215;
        case 231 -> 118;
        case 232 -> 250;
        case 233 -> 213;
        case 234 -> 121;
        case 235 -> 26;
        case 236 -> 176;
        case 237 -> 179;
        case 238 -> 115;
        case 239 -> 113;
        case 240 -> 170;
        case 241 -> 5;
        case 242 -> 100;
        case 243 -> 116;
        case 244 -> 80;
        case 245 -> 172;
        case 246 -> 16;
        case 247 -> 193;
        case 248 -> 14;
        case 249 -> 203;
        case 250 -> 244;
        case 251 -> 59;
        case 252 -> 4;
        case 253 -> 181;
        case 254 -> 227;
        default -> 177;
      };
      // The low byte of xRef ^ seed gives the key for even positions and the next byte gives the
      // key for odd positions, each reduced modulo 256. For example, a low byte of 16 and a base
      // of 200 give 16 - 200 + 256 = 72.
      int mixed = xRef ^ seed;
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions each keep their own running key. After each char is decoded, that
      // key is rotated right by three bits within a byte and XORed with the decoded char. So 72
      // rotates to 9 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning gives equal decoded strings the same String instance.
      decodedCache[idx] = new String(chars).intern();
    }

    return decodedCache[idx];
  }

  /**
   * Rethrows any Throwable, checked or not, without declaring it, because T is inferred as an
   * unchecked type at each call site. It never returns; the RuntimeException return type only lets
   * callers write "throw sneakyThrow(t)" so that the compiler treats that path as ending.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
