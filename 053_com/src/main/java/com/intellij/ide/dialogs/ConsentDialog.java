/*
 * Builds a modal, IDE-wide dialog whose center is a ContentPanel of rows, whose only visible
 * button is OK, and whose south area carries a proxy settings link and a gray status label. Many
 * collaborators are resolved at run time through ReflectionHelper, which turns a long id and a
 * long key into a Field or Method. Each method derives per-call keys by XORing its key with
 * constants and often passes them split into an int, a short and an int. Whether StateToken.get()
 * returns null selects between alternative branches in many methods. The OK label can come from a
 * small string table that the static initializer fills and decode unpacks on first use; the
 * constructor sets the fields and calls init() before anything is shown, and displayDialog hides
 * the splash before the blocking show().
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.consent.RowModel;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.statistics.StatisticsEventLogger;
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

/**
 * Keeps its cancel button disabled and hidden and sends the cancel listener and the no-argument
 * cancel to reflectively found methods instead of closing; only doCancelAction with an event that
 * is not a window-closing event still falls through to the base class.
 */
@SuppressWarnings("removal")
final class ConsentDialog extends DialogWrapper implements ConsentView {

  /**
   * Settings passed in by the creator; doOKAction hands it to the reflective confirm and store
   * calls and, in its finally block, calls a method on it with the result flag.
   */
  private final AppSettings myAppSettings;
  /**
   * Center component returned by createCenterPanel; it is built with this dialog as a constructor
   * argument and registered with the dialog's disposable so it is disposed together with the
   * dialog.
   */
  private final ContentPanel myContentPanel;
  /**
   * Gray status label filled by setMessage; createSouthAdditionalPanel adds it beside the proxy
   * link only when StateToken.get() is non-null.
   */
  private final JLabel myMessageComponent;

  // read and written through ReflectionHelper.field
  private boolean myOkState;
  private boolean myCancelState;

  /**
   * Strings produced by the static initializer and read by decode through a slot; both arrays hold
   * eight entries, so a slot must be 0 to 7.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, filled lazily; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Fills the encoded string table from its two parts
  static {
    // Each pass takes a chunk of data, XORs every char with seed ^ mask, interns the result and
    // stores it at the next index; the char right after a chunk gives the length of the next
    // chunk.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk length is fixed; later lengths are read from data itself.
    int chunkLength = 12;
    int offset = -1;
    int seed = 115;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so positions 0 and 7 share 100, 1 and
        // 8 share 44, and so on; with seed 115, position 0 is XORed with 115 ^ 100 = 23.
        switch (position % 7) {
          case 0:
            mask = 100;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 113;
            break;
          case 5:
            mask = 14;
            break;
          default:
            mask = 58;
            break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      // offset now points at the length char of the next chunk, and the offset++ at the top of the
      // loop steps past it.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // When the first part runs out, the loop switches once to the second part with its own seed
      // and first length; running out of the second part ends the loop.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 18;
      offset = -1;
      seed = 85;
      lastPart = true;
    }
    // count is not checked against the array size, so both parts together must yield at most eight
    // strings.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * panelKey, messageKey and textKey are derived from key by XOR with fixed constants so that each
   * callee receives its own value.
   */
  ConsentDialog(AppSettings appSettings, long key) {
    // No project parent and IDE-wide modality, so the dialog blocks the whole IDE rather than one
    // project window.
    super(null, true, IdeModalityType.IDE);
    long panelKey = key ^ 0xa260f3414aL;
    long messageKey = key ^ 0x210a3189f8afL;
    long textKey = key ^ 0x74820f3456faL;
    // textKey is split for a callee taking (int, short, int): bits 63 to 32, bits 31 to 16 and
    // bits 15 to 0, so 0x1234ABCD5678 gives 0x1234, 0xABCD and 0x5678.
    int textKeyHigh = (int) (textKey >>> 32);
    int textKeyMiddle = (int) (textKey << 32 >>> 48);
    int textKeyLow = (int) (textKey << 48 >>> 48);
    try {
      // The token is read once; its nullness picks the branch below.
      String token = StateToken.get();
      // Two boolean fields are set to true and false through ReflectionHelper before the OK text
      // is chosen, and the first of them is read back in that choice.
      ReflectionHelper.field(-3336628150851142031L, key).setBoolean(this, true);
      ReflectionHelper.field(-3336573025567444588L, key).setBoolean(this, false);
      // Both components must exist before init(), because init builds the panels through
      // createCenterPanel and the south panel methods, which return or add these fields.
      myMessageComponent = new JLabel();
      myMessageComponent.setForeground(JBColor.GRAY);
      myAppSettings = appSettings;
      myContentPanel = new ContentPanel(panelKey, appSettings, this);
      // A one-pixel line on the bottom edge only separates the content from the button row.
      myContentPanel.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // With a token and the flag set, the text comes from a static method given a decoded table
      // entry, messageKey and no extra arguments; otherwise it comes from another static method
      // given a reflected field value and the split textKey.
      if (token != null && ReflectionHelper.field(-3336628150851142031L, key).getBoolean(this)) {
        Object[] args = ReflectionHelper.args(decode(1360506600 - (char) -1305, -1360506600 - -(char) -19759, (int) key), messageKey,
                                              new Object[0]);
        Method method = ReflectionHelper.method(-3188147822585981529L, key);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(-3336389902144777498L, key).get(this), textKeyHigh,
                                              (short) textKeyMiddle, textKeyLow);
        Method method = ReflectionHelper.method(-3336274076706373142L, key);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(okText);
      // Disabling the cancel action before init and hiding its button after init leaves OK as the
      // only visible button; getButton finds the button only once init has created the button row.
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      // Ties the content panel's disposal to this dialog's disposable.
      Disposer.register(getDisposable(), myContentPanel);
    } catch (Throwable t) {
      // sneakyThrow lets checked exceptions from the reflective calls leave a constructor that
      // declares none.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the link for the south area; its text comes from a reflectively called static method
   * given a decoded table entry and key ^ a constant, and a click runs openProxySettings.
   */
  private JComponent createProxyLink(long key) {
    try {
      Object[] args = ReflectionHelper.args(decode(1719376260 - (char) -20615, 1719376260 - (char) -17635, (int) key),
                                            key ^ 0x1d6906e5a6a4L, new Object[0]);
      Method method = ReflectionHelper.method(-8229677333775152212L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates one row component for a RowModel by invoking a method on the object held in a
   * reflected field of this dialog, passing the model and a derived row key, and casts the result
   * to RowComponent.
   */
  RowComponent createRowPanel(RowModel r, long key) {
    try {
      long rowKey = key ^ 0x159815c7062dL;
      Object target = ReflectionHelper.field(-6425861290970736543L, key).get(this);
      Object[] args = ReflectionHelper.args(r, rowKey);
      Method method = ReflectionHelper.method(-6422989880758925826L, key);
      try {
        return (RowComponent) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks the object in a reflected field for the component to focus; with a token, a null answer
   * falls back to the base class choice, while without one the null is returned as is.
   */
  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      // A fixed literal key resolves this method's members; the other methods with a literal key
      // use theirs the same way.
      long key = 60383222697336L;
      long focusKey = key ^ 0x54d4c414ec71L;
      String token = StateToken.get();
      Object target = ReflectionHelper.field(1048985827289411645L, key).get(this);
      Object[] args = ReflectionHelper.args(focusKey);
      Method method = ReflectionHelper.method(1045084211584989589L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null) {
        return component;
      }
      return component != null ? component : super.getPreferredFocusedComponent();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    // The panel must already be assigned, since init calls this.
    return myContentPanel;
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // No border around the whole content pane; createSouthPanel puts the default border on the
    // button row alone.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off the base class's automatic size adjustment once the default actions are built.
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Replaces the base cancel listener so that it runs onActionClicked rather than closing the
    // dialog.
    return this::onActionClicked;
  }

  /**
   * Without a token the request is ignored and the dialog stays open. A window-closing event runs
   * a reflectively found no-argument method on this dialog and returns; any other source takes the
   * base cancel path.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 69396134382378L;
      String token = StateToken.get();
      if (token == null) {
        return;
      }
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.method(5247666581538586198L, key);
        try {
          method.invoke(this, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      super.doCancelAction(source);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Cancels by invoking a reflectively found no-argument method on this dialog; the base class
   * version is not called here.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 113771445971060L;
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(7749899561583549704L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs when OK is pressed: it first settles ok, then confirms, stores, logs and closes; the
   * finally block reports a result flag to myAppSettings whether or not those steps throw.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 23356580215095L;
      // Seven per-step keys are derived up front; checkKey and loggerKey are split into int, short
      // and int for callees taking that shape.
      long checkKey = key ^ 0x5f157b32f114L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long loggerKey = key ^ 0x59ab1ab7a78eL;
      int loggerKeyHigh = (int) (loggerKey >>> 32);
      int loggerKeyMiddle = (int) (loggerKey << 32 >>> 48);
      int loggerKeyLow = (int) (loggerKey << 48 >>> 48);
      long confirmKey = key ^ 0x3a853f5800a6L;
      long defaultConfirmKey = key ^ 0x1847fb25e1edL;
      long storeKey = key ^ 0x6ea1e07007aeL;
      long logKey = key ^ 0x24999296cc1L;
      long resultKey = key ^ 0x1eb5810b1bc9L;
      String token = StateToken.get();
      // ok starts as a reflected boolean field; with a token and ok false, a static check given
      // the content pane may turn it true.
      boolean ok = ReflectionHelper.field(-4989170266970090238L, key).getBoolean(this);
      if (token != null && !ok) {
        Object[] args = ReflectionHelper.args(checkKeyHigh, (short) checkKeyMiddle, getContentPane(), checkKeyLow);
        Method method = ReflectionHelper.method(-4989909854801476928L, key);
        try {
          ok = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When ok is still false the dialog stays open and nothing below runs, including the finally
      // block, which belongs to the later try.
      if (!ok) {
        return;
      }
      try {
        Object[] loggerArgs = ReflectionHelper.args(loggerKeyHigh, (short) loggerKeyMiddle, loggerKeyLow);
        Method loggerMethod = ReflectionHelper.method(-5143612455467318151L, key);
        StatisticsEventLogger logger;
        try {
          // The logger is obtained before confirmation and used only after the settings are
          // stored.
          logger = (StatisticsEventLogger) loggerMethod.invoke(null, loggerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag is read again; with a token and the flag set, one static confirm method gets
        // confirmKey, the settings, a static field value and null, otherwise a different static
        // method gets the settings, defaultConfirmKey and the same static field value.
        if (token != null && ReflectionHelper.field(-4989170266970090238L, key).getBoolean(this)) {
          Object[] args = ReflectionHelper.args(confirmKey, myAppSettings, ReflectionHelper.field(-4926632231915862717L, key).get(null), null);
          Method method = ReflectionHelper.method(-4926982984807556227L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] args = ReflectionHelper.args(myAppSettings, defaultConfirmKey, ReflectionHelper.field(-4926632231915862717L, key).get(null));
          Method method = ReflectionHelper.method(-4927467204788106594L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Store and log run only after confirmation returned normally; super.doOKAction then
        // closes the dialog with the OK exit code.
        Object[] storeArgs = ReflectionHelper.args(storeKey, myAppSettings);
        Method storeMethod = ReflectionHelper.method(-4989814253885185109L, key);
        try {
          storeMethod.invoke(null, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] logArgs = ReflectionHelper.args(logKey);
        Method logMethod = ReflectionHelper.method(-5143447634952099810L, key);
        try {
          logMethod.invoke(logger, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        super.doOKAction();
      } finally {
        AppSettings settings = myAppSettings;
        // state is the flag as read now, inverted when a token is present; for example a flag of
        // true with a token sends false.
        boolean state = ReflectionHelper.field(-4989170266970090238L, key).getBoolean(this);
        if (token != null) {
          state = !state;
        }
        Object[] args = ReflectionHelper.args(resultKey, state);
        Method method = ReflectionHelper.method(-4975002056856487459L, key);
        try {
          method.invoke(settings, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void displayDialog(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Rejoins the three key parts: 0x1234, (short) 0xABCD and 0x5678 give 0x1234ABCD5678,
      // because the short is sign-extended to 0xFFFFFFFFFFFFABCD but shifting left by 48 and right
      // by 32 keeps only its 16 bits in positions 31 to 16.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long showKey = key ^ 0x514f8bb08846L;
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyMiddle = (int) (showKey << 32 >>> 48);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      // The splash is hidden before the static pre-show call and before show(), which blocks until
      // a modal dialog closes.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = ReflectionHelper.args(showKeyHigh, (short) showKeyMiddle, ReflectionHelper.field(3144316308378298614L, key).get(this),
                                            showKeyLow);
      Method method = ReflectionHelper.method(3147180617755124192L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores pending in a reflected field even without a token; only with a token does it go on,
   * setting a second field to true when pending is false and then invoking an instance method with
   * the split updateKey.
   */
  @Override
  public void setPending(boolean pending, long key) {
    try {
      long updateKey = key ^ 0x56af3b664b22L;
      int updateKeyHigh = (int) (updateKey >>> 32);
      int updateKeyMiddle = (int) (updateKey << 32 >>> 48);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      String token = StateToken.get();
      ReflectionHelper.field(4295844143921828957L, key).setBoolean(this, pending);
      if (token == null) {
        return;
      }
      if (!pending) {
        ReflectionHelper.field(4295890472577211320L, key).setBoolean(this, true);
      }
      Object[] args = ReflectionHelper.args(updateKeyHigh, (short) updateKeyMiddle, updateKeyLow);
      Method method = ReflectionHelper.method(4296404512403042445L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the OK text the same two ways as the constructor, after rejoining the key as
   * displayDialog does.
   */
  private void updateOkButtonText(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x7ab81afa59a1L;
      long textKey = key ^ 0x2f302447f7f4L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMiddle = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      String token = StateToken.get();
      String text;
      if (token != null && ReflectionHelper.field(8124407769030811519L, key).getBoolean(this)) {
        // index is 1 when the second reflected flag is set, else 0.
        int index = ReflectionHelper.field(8123446103389851802L, key).getBoolean(this) ? 1 : 0;
        String bundleKey;
        // With keyLow non-negative, a set flag picks one table entry and a clear flag picks the
        // entry whose index is one lower, decoded with a different seed; with a negative keyLow
        // the raw 0 or 1 is passed as the index.
        if (keyLow >= 0 && index != 0) {
          bundleKey = decode(2053473690 - 28813, 2053473690 - 4974, (int) key);
        } else {
          if (keyLow >= 0) {
            index = 2053473690 - 28814;
          }
          bundleKey = decode(index, -2053473690 - -7544, (int) key);
        }
        Object[] args = ReflectionHelper.args(bundleKey, messageKey, new Object[0]);
        Method method = ReflectionHelper.method(8272892339553334441L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(8123535768355763176L, key).get(this), textKeyHigh,
                                              (short) textKeyMiddle, textKeyLow);
        Method method = ReflectionHelper.method(8123781061636333796L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Both branches end here, so the button text changes only after a lookup returned normally.
      setOKButtonText(text);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setMessage(@Nullable String message, long key) {
    String token = StateToken.get();
    String text = message;
    if (token != null) {
      text = text == null ? "" : message;
    }
    myMessageComponent.setText(text);
  }

  @Override
  public JButton getOkButton() {
    // Looks up the OK action's button in the dialog's button row.
    return getButton(getOKAction());
  }

  /**
   * The link from a reflectively called instance method given linkKey comes first; without a token
   * a static method is called with 20 and the panel is returned with the link alone, otherwise a
   * 20-pixel strut and the message label follow.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 9162711030555L;
      long linkKey = key ^ 0x237b3a585754L;
      String token = StateToken.get();
      JPanel southAdditionalPanel = new JPanel(new FlowLayout());
      Object[] args = ReflectionHelper.args(linkKey);
      Method method = ReflectionHelper.method(-2818336008239711784L, key);
      JComponent proxyLink;
      try {
        proxyLink = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      southAdditionalPanel.add(proxyLink);
      if (token == null) {
        Object[] checkArgs = ReflectionHelper.args(20);
        Method checkMethod = ReflectionHelper.method(-2818346659477166988L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return southAdditionalPanel;
      }
      southAdditionalPanel.add(Box.createHorizontalStrut(20));
      southAdditionalPanel.add(myMessageComponent);
      return southAdditionalPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Target of the cancel listener; its work is a reflectively found no-argument method on this
   * dialog.
   */
  private void onActionClicked(ActionEvent event) {
    try {
      long key = 14261636375864L;
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.method(2792591407460569156L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Click handler of the proxy link: it gets a logger from a static method with the split
   * loggerKey, logs an event given a static field value and eventKey, and only then opens the HTTP
   * proxy editor over the content panel, so a failing reflective call means the editor is not
   * opened.
   */
  private void openProxySettings(ActionEvent event) {
    try {
      long key = 133576881309176L;
      long loggerKey = key ^ 0x35e9f0929b41L;
      int loggerKeyHigh = (int) (loggerKey >>> 32);
      int loggerKeyMiddle = (int) (loggerKey << 32 >>> 48);
      int loggerKeyLow = (int) (loggerKey << 48 >>> 48);
      long eventKey = key ^ 0xf88e7712267L;
      Object[] args = ReflectionHelper.args(loggerKeyHigh, (short) loggerKeyMiddle, loggerKeyLow);
      Method method = ReflectionHelper.method(-8912241051247462218L, key);
      Object logger;
      try {
        logger = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-8687872127546721908L, key).get(null), eventKey);
      Method eventMethod = ReflectionHelper.method(-8773715829884595177L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decode(int index, int seed, int key) {
    // slot mixes index, key and a constant and keeps the low 16 bits, so index 5 with key 0x6645
    // gives slot 5; for the eight-entry arrays each caller's index and key must yield 0 to 7.
    int slot = (index ^ key ^ 0x6645) & 0xffff;
    // A slot is decoded only on its first request; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char selects one of 256 values from the table below, so chars
      // differing only above bit 7 share a value.
      switch (chars[0] & 0xff) {
        case 0: shift = 60; break;
        case 1: shift = 187; break;
        case 2: shift = 63; break;
        case 3: shift = 174; break;
        case 4: shift = 24; break;
        case 5: shift = 99; break;
        case 6: shift = 124; break;
        case 7: shift = 131; break;
        case 8: shift = 113; break;
        case 9: shift = 77; break;
        case 10: shift = 96; break;
        case 11: shift = 48; break;
        case 12: shift = 84; break;
        case 13: shift = 92; break;
        case 14: shift = 211; break;
        case 15: shift = 7; break;
        case 16: shift = 171; break;
        case 17: shift = 106; break;
        case 18: shift = 54; break;
        case 19: shift = 42; break;
        case 20: shift = 101; break;
        case 21: shift = 236; break;
        case 22: shift = 13; break;
        case 23: shift = 175; break;
        case 24: shift = 138; break;
        case 25: shift = 119; break;
        case 26: shift = 232; break;
        case 27: shift = 123; break;
        case 28: shift = 173; break;
        case 29: shift = 194; break;
        case 30: shift = 17; break;
        case 31: shift = 155; break;
        case 32: shift = 249; break;
        case 33: shift = 80; break;
        case 34: shift = 207; break;
        case 35: shift = 231; break;
        case 36: shift = 14; break;
        case 37: shift = 240; break;
        case 38: shift = 252; break;
        case 39: shift = 21; break;
        case 40: shift = 5; break;
        case 41: shift = 210; break;
        case 42: shift = 254; break;
        case 43: shift = 33; break;
        case 44: shift = 91; break;
        case 45: shift = 72; break;
        case 46: shift = 239; break;
        case 47: shift = 220; break;
        case 48: shift = 162; break;
        case 49: shift = 199; break;
        case 50: shift = 150; break;
        case 51: shift = 196; break;
        case 52: shift = 242; break;
        case 53: shift = 182; break;
        case 54: shift = 149; break;
        case 55: shift = 51; break;
        case 56: shift = 128; break;
        case 57: shift = 87; break;
        case 58: shift = 134; break;
        case 59: shift = 30; break;
        case 60: shift = 25; break;
        case 61: shift = 41; break;
        case 62: shift = 136; break;
        case 63: shift = 53; break;
        case 64: shift = 68; break;
        case 65: shift = 83; break;
        case 66: shift = 115; break;
        case 67: shift = 103; break;
        case 68: shift = 114; break;
        case 69: shift = 81; break;
        case 70: shift = 112; break;
        case 71: shift = 88; break;
        case 72: shift = 221; break;
        case 73: shift = 143; break;
        case 74: shift = 237; break;
        case 75: shift = 172; break;
        case 76: shift = 144; break;
        case 77: shift = 226; break;
        case 78: shift = 160; break;
        case 79: shift = 40; break;
        case 80: shift = 153; break;
        case 81: shift = 177; break;
        case 82: shift = 213; break;
        case 83: shift = 245; break;
        case 84: shift = 235; break;
        case 85: shift = 214; break;
        case 86: shift = 200; break;
        case 87: shift = 117; break;
        case 88: shift = 251; break;
        case 89: shift = 26; break;
        case 90: shift = 71; break;
        case 91: shift = 164; break;
        case 92: shift = 28; break;
        case 93: shift = 110; break;
        case 94: shift = 219; break;
        case 95: shift = 244; break;
        case 96: shift = 39; break;
        case 97: shift = 120; break;
        case 98: shift = 224; break;
        case 99: shift = 89; break;
        case 100: shift = 15; break;
        case 101: shift = 85; break;
        case 102: shift = 29; break;
        case 103: shift = 38; break;
        case 104: shift = 201; break;
        case 105: shift = 142; break;
        case 106: shift = 184; break;
        case 107: shift = 2; break;
        case 108: shift = 36; break;
        case 109: shift = 37; break;
        case 110: shift = 79; break;
        case 111: shift = 230; break;
        case 112: shift = 0; break;
        case 113: shift = 97; break;
        case 114: shift = 197; break;
        case 115: shift = 247; break;
        case 116: shift = 1; break;
        case 117: shift = 52; break;
        case 118: shift = 206; break;
        case 119: shift = 151; break;
        case 120: shift = 255; break;
        case 121: shift = 61; break;
        case 122: shift = 217; break;
        case 123: shift = 121; break;
        case 124: shift = 16; break;
        case 125: shift = 20; break;
        case 126: shift = 141; break;
        case 127: shift = 23; break;
        case 128: shift = 64; break;
        case 129: shift = 223; break;
        case 130: shift = 147; break;
        case 131: shift = 90; break;
        case 132: shift = 94; break;
        case 133: shift = 130; break;
        case 134: shift = 145; break;
        case 135: shift = 118; break;
        case 136: shift = 49; break;
        case 137: shift = 105; break;
        case 138: shift = 82; break;
        case 139: shift = 19; break;
        case 140: shift = 62; break;
        case 141: shift = 233; break;
        case 142: shift = 186; break;
        case 143: shift = 32; break;
        case 144: shift = 161; break;
        case 145: shift = 241; break;
        case 146: shift = 246; break;
        case 147: shift = 179; break;
        case 148: shift = 167; break;
        case 149: shift = 227; break;
        case 150: shift = 109; break;
        case 151: shift = 166; break;
        case 152: shift = 102; break;
        case 153: shift = 11; break;
        case 154: shift = 156; break;
        case 155: shift = 170; break;
        case 156: shift = 203; break;
        case 157: shift = 9; break;
        case 158: shift = 154; break;
        case 159: shift = 67; break;
        case 160: shift = 75; break;
        case 161: shift = 190; break;
        case 162: shift = 148; break;
        case 163: shift = 146; break;
        case 164: shift = 185; break;
        case 165: shift = 125; break;
        case 166: shift = 180; break;
        case 167: shift = 6; break;
        case 168: shift = 108; break;
        case 169: shift = 12; break;
        case 170: shift = 215; break;
        case 171: shift = 129; break;
        case 172: shift = 55; break;
        case 173: shift = 22; break;
        case 174: shift = 50; break;
        case 175: shift = 202; break;
        case 176: shift = 140; break;
        case 177: shift = 248; break;
        case 178: shift = 73; break;
        case 179: shift = 4; break;
        case 180: shift = 159; break;
        case 181: shift = 10; break;
        case 182: shift = 47; break;
        case 183: shift = 191; break;
        case 184: shift = 169; break;
        case 185: shift = 152; break;
        case 186: shift = 157; break;
        case 187: shift = 135; break;
        case 188: shift = 86; break;
        case 189: shift = 189; break;
        case 190: shift = 243; break;
        case 191: shift = 98; break;
        case 192: shift = 65; break;
        case 193: shift = 31; break;
        case 194: shift = 122; break;
        case 195: shift = 228; break;
        case 196: shift = 116; break;
        case 197: shift = 195; break;
        case 198: shift = 198; break;
        case 199: shift = 205; break;
        case 200: shift = 74; break;
        case 201: shift = 127; break;
        case 202: shift = 234; break;
        case 203: shift = 93; break;
        case 204: shift = 45; break;
        case 205: shift = 229; break;
        case 206: shift = 132; break;
        case 207: shift = 250; break;
        case 208: shift = 238; break;
        case 209: shift = 76; break;
        case 210: shift = 8; break;
        case 211: shift = 66; break;
        case 212: shift = 35; break;
        case 213: shift = 34; break;
        case 214: shift = 176; break;
        case 215: shift = 43; break;
        case 216: shift = 27; break;
        case 217: shift = 253; break;
        case 218: shift = 3; break;
        case 219: shift = 225; break;
        case 220: shift = 222; break;
        case 221: shift = 56; break;
        case 222: shift = 183; break;
        case 223: shift = 58; break;
        case 224: shift = 69; break;
        case 225: shift = 208; break;
        case 226: shift = 57; break;
        case 227: shift = 193; break;
        case 228: shift = 100; break;
        case 229: shift = 216; break;
        case 230: shift = 107; break;
        case 231: shift = 111; break;
        case 232: shift = 18; break;
        case 233: shift = 158; break;
        case 234: shift = 133; break;
        case 235: shift = 70; break;
        case 236: shift = 59; break;
        case 237: shift = 126; break;
        case 238: shift = 104; break;
        case 239: shift = 44; break;
        case 240: shift = 168; break;
        case 241: shift = 178; break;
        case 242: shift = 209; break;
        case 243: shift = 46; break;
        case 244: shift = 192; break;
        case 245: shift = 137; break;
        case 246: shift = 188; break;
        case 247: shift = 218; break;
        case 248: shift = 204; break;
        case 249: shift = 163; break;
        case 250: shift = 181; break;
        case 251: shift = 95; break;
        case 252: shift = 78; break;
        case 253: shift = 165; break;
        case 254: shift = 139; break;
        default: shift = 212; break;
      }
      // Both running keys are a byte of seed ^ key minus the table value, wrapped into 0..255:
      // with seed ^ key = 0x1234 and a table value of 64, evenKey is 0x34 - 64 = -12 + 256 = 244
      // and oddKey is 0x12 - 64 = -46 + 256 = 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each char is XORed, its key is rotated
      // right by three bits within a byte and XORed with the new char, so a change to one char
      // alters every later char of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At a call written as throw sneakyThrow(t), T is inferred as RuntimeException; the cast is
    // erased at run time, so the original throwable, checked or not, propagates unchanged, and the
    // return type only lets callers write throw so the compiler sees the path end.
    throw (T) thrown;
  }

}
