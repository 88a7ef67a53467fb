/*
 * Builds a modal, IDE-wide dialog whose body is a panel of type L and whose south area holds a
 * link that opens the IDE's HTTP proxy settings, plus a gray status label. The OK button is the
 * only button left visible; its text comes from reflective calls, and the Cancel button is
 * disabled and hidden. Nearly every step goes through a handle from k.c or a Method from k.d,
 * selected by a long constant and a key, and any InvocationTargetException is unwrapped so callers
 * see the original exception. Pressing OK validates, runs a sequence of service calls, closes the
 * dialog, and then always reports a boolean result back to the Mi object. Inputs to the callback,
 * label and button go through the M methods.
 */
package com.intellij.ide.M.v;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.k;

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
 * Dialog driven from outside through the methods it implements from m: M(long) shows it,
 * M(boolean, long) records a result flag and refreshes the button text, M(long, String) sets the
 * status text, and M() exposes the OK button.
 */
final class o extends DialogWrapper implements m {
  /**
   * Boolean flag written and read only through reflective handles in this code; the constructor
   * starts it at true or false before anything reads it.
   */
  private boolean i;
  /**
   * Second boolean flag; M(boolean, long) can set a flag to true when it is given false.
   */
  private boolean m;
  /**
   * Object passed in at construction; the L panel is built from it, and doOKAction reports its
   * result to an Mi object.
   */
  private final Mi S;

  /**
   * Status label, created in the constructor before init() so the south panel can add it.
   */
  private final JLabel M;
  /**
   * Panel built in the constructor from the same Mi, a derived key and this dialog.
   */
  private final L A;

  /**
   * The key is combined by XOR with fixed masks to derive the keys that later reflective calls
   * need, so callers must pass the matching value.
   */
  o(Mi mi, long key) {
    // No project, may act as a parent of other dialogs, and blocks the whole IDE while it is open.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    long panelKey = key ^ 0x4ec81137197bL;
    long messageKey = key ^ 0xc74f092cd1fL;
    long fallbackKey = key ^ 0x75a08340448eL;
    // The 64-bit key is split into a 16-bit high part, a 16-bit middle part and a 32-bit low part;
    // for example, 0x0001_0002_0000_0003L gives high 1, middle 2 and low 3.
    int high = (int) (fallbackKey >>> 48);
    int middle = (int) (fallbackKey << 16 >>> 48);
    int low = (int) (fallbackKey << 32 >>> 32);
    // The value of r.m() decides below which of two sources supplies the OK button text.
    boolean flag = r.m();
    try {
      // Both booleans are written before any branch reads them, so the check below always sees a
      // defined value.
      k.c(4014028877970299100L, key).setBoolean(this, true);
      k.c(4014100291177900178L, key).setBoolean(this, false);
      // Fields are assigned before init(), because init() calls createCenterPanel and
      // createSouthAdditionalPanel, which read them back.
      M = new JLabel();
      ((JLabel) k.c(4014733667431187065L, key).get(this)).setForeground(JBColor.GRAY);
      S = mi;
      A = new L(mi, panelKey, this);
      ((L) k.c(4014775022277811619L, key).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      String text;
      // One branch formats a table string through a static call; the other passes the split
      // fallback key and a field value to a different static call.
      if (flag && k.c(4014028877970299100L, key).getBoolean(this)) {
        Object[] args = k.a(decode(1348317090 + (char) -15137, 1348317090 + (char) -20573, (int) key), messageKey, new Object[0]);
        Method method = k.d(3759568820379768274L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // The wrapper is unwrapped, so the outer catch rethrows the real cause unchanged.
          throw e.getTargetException();
        }
      } else {
        Object[] args = k.a((char) high, (char) middle, low, k.c(4014858753818042225L, key).get(this));
        Method method = k.d(4014899919310863386L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The OK text is set before init(), so the button is created with it.
      setOKButtonText(text);
      // The Cancel action is disabled before init(), while the button exists only after init(), so
      // hiding it has to come later.
      getCancelAction().setEnabled(false);
      init();
      // After init() the Cancel button is hidden as well, leaving OK as the only visible dialog
      // button.
      getButton(getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so closing the dialog disposes it as
      // well.
      Disposer.register(getDisposable(), (L) k.c(4014775022277811619L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a clickable link whose label comes from a reflective static call; clicking it runs
   * openProxySettings.
   */
  private JComponent createDetailsLink(long key) {
    try {
      Object[] args = k.a(decode(1229829810 + (char) -10650, -1229960880 - -(char) -13762, (int) key), key ^ 0x58dae9823487L, new Object[0]);
      Method method = k.d(-3623991139745518518L, key);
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
   * Asks the object read from a field for its preferred focus component; unless r.M() is set, a
   * null answer falls back to DialogWrapper's default choice.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 24915538489570L;
      long focusKey = key ^ 0x59b1e1a1bb0bL;
      boolean flag = r.M();
      Object panel = k.c(3629973595879823476L, key).get(this);
      Object[] args = k.a(focusKey);
      Method method = k.d(3631930147049916772L, key);
      JComponent res;
      try {
        res = (JComponent) method.invoke(panel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        return res;
      }
      return res != null ? res : super.getPreferredFocusedComponent();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * DialogWrapper calls this during init(), so the field it reads must already be assigned by
   * then.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (L) k.c(-32929606921808481L, 94402096790793L).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Without the default content border, the panel's bottom line runs to the dialog edges.
   */
  @Override
  protected @Nullable
  Border createContentPaneBorder() {
    return null;
  }

  /**
   * Because the content pane border was removed, the button row gets the default border back here
   * so it keeps its padding.
   */
  @Override
  protected JComponent createSouthPanel() {
    JComponent res = super.createSouthPanel();
    res.setBorder(createDefaultBorder());
    return res;
  }

  /**
   * Auto adjustment is turned off right after the default OK and Cancel actions are created.
   */
  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  /**
   * DialogWrapper uses this listener for the keyboard cancel, so Escape goes to onCancel instead
   * of closing the dialog directly.
   */
  @Override
  protected @NotNull
  ActionListener createCancelAction() {
    return this::onCancel;
  }

  /**
   * When r.M() is set, every cancel request is ignored and the dialog stays open.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long key = 54184159947997L;
      boolean flag = r.M();
      if (flag) {
        return;
      }
      // A window-close event goes to a reflective no-argument instance call and returns without
      // calling super, so that call decides whether the dialog closes.
      if (source instanceof WindowEvent && source.getID() == WindowEvent.WINDOW_CLOSING) {
        Object[] args = k.c();
        Method method = k.d(3339593050468141043L, key);
        try {
          method.invoke(this, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Any other source, including null, gets DialogWrapper's normal cancel handling.
      super.doCancelAction(source);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Replaces the default close-on-cancel with a reflective no-argument call on this dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 11184818205839L;
      Object[] args = k.c();
      Method method = k.d(-5329265493620367455L, key);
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
   * Nothing happens unless the dialog is valid; a valid OK runs the service steps, closes the
   * dialog and then reports to the callback.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 32207941611646L;
      long validationKey = key ^ 0x50b051babd79L;
      long lookupKey = key ^ 0x43f5c6065b1bL;
      int high = (int) (lookupKey >>> 48);
      int middle = (int) (lookupKey << 16 >>> 48);
      int low = (int) (lookupKey << 32 >>> 32);
      long acceptKey = key ^ 0x4a0cd4fdcad6L;
      long declineKey = key ^ 0x521ccb542ccfL;
      long applyKey = key ^ 0x1426257ca857L;
      long finishKey = key ^ 0x36e32cefadb8L;
      long resultKey = key ^ 0x3afbad8ced67L;
      boolean flag = r.m();

      // Starts from a stored flag; only when r.m() is set and the flag is false does a static
      // check on the content pane get a second chance to approve.
      boolean valid = k.c(3674835320041463191L, key).getBoolean(this);
      if (flag && !valid) {
        Object[] args = k.a(validationKey, getContentPane());
        Method method = k.d(3674138978180954911L, key);
        try {
          valid = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // This return comes before the try, so a rejected OK leaves the dialog open and sends no
      // result to the callback.
      if (!valid) {
        return;
      }

      // A static lookup returns the service; the four calls below must run in this order, and
      // super.doOKAction closes the dialog only after all of them succeed.
      try {
        Object[] args = k.a((char) high, (char) middle, low);
        Method method = k.d(3591163590220064648L, key);
        com.intellij.ide.M.A.M service;
        try {
          service = (com.intellij.ide.M.A.M) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same stored flag, together with r.m(), chooses between two service methods, each
        // given its own derived key.
        if (flag && k.c(3674835320041463191L, key).getBoolean(this)) {
          args = k.a(acceptKey);
          method = k.d(3674228676988624994L, key);
        } else {
          args = k.a(declineKey);
          method = k.d(3674288984080552869L, key);
        }
        try {
          method.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A static call receives the value of a field on this dialog together with applyKey.
        args = k.a(k.c(3674012041766771258L, key).get(this), applyKey);
        method = k.d(3674317456053752665L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = k.a(finishKey);
        method = k.d(3591350522554843952L, key);
        try {
          method.invoke(service, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code; an exception thrown before this line leaves it
        // open.
        super.doOKAction();
      } finally {
        // Runs whether the steps above succeed or throw, so the Mi object always hears a result;
        // an exception thrown here replaces any earlier one.
        Mi callback = (Mi) k.c(3674012041766771258L, key).get(this);
        boolean result = k.c(3674835320041463191L, key).getBoolean(this);
        // When r.m() is set, the reported value is the inverse of the stored flag, so true becomes
        // false.
        if (flag) {
          result = !result;
        }
        Object[] args = k.a(resultKey, result);
        Method method = k.d(3536134089882287184L, key);
        try {
          method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Hides the startup splash first so it does not cover the dialog, makes a static call with a
   * field value and the split splash key, and then shows the dialog; being modal, show() returns
   * only after it closes.
   */
  @Override
  public void M(long key) {
    try {
      long splashKey = key ^ 0x6b90ff64459aL;
      int high = (int) (splashKey >>> 48);
      int middle = (int) (splashKey << 16 >>> 48);
      int low = (int) (splashKey << 32 >>> 32);
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = k.a(k.c(7630717070086979875L, key).get(this), (char) high, (char) middle, low);
      Method method = k.d(7629676160745352926L, key);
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
   * The value is stored first, so it is recorded even when r.M() ends the method early.
   */
  @Override
  public void M(boolean value, long key) {
    try {
      long textKey = key ^ 0x46b520a86cc0L;
      int high = (int) (textKey >>> 48);
      int middle = (int) (textKey << 16 >>> 48);
      int low = (int) (textKey << 32 >>> 32);
      boolean flag = r.M();
      k.c(-4019795761048606882L, key).setBoolean(this, value);
      if (flag) return;

      // A false value also sets a second flag to true, and a true value leaves that flag
      // unchanged; afterwards an instance method is called with the three parts of textKey.
      if (!value) {
        k.c(-4019865085849331952L, key).setBoolean(this, true);
      }
      Object[] args = k.a((char) high, (char) middle, low);
      Method method = k.d(-4020844437877740801L, key);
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
   * Rebuilds the OK button text from a key passed as three parts, for a 16-bit, 16-bit and 32-bit
   * split.
   */
  private void m(char code1, char code2, int code3) {
    try {
      // Puts the key back together from its parts: code1 fills bits 48 to 63, code2 bits 32 to 47,
      // and code3 the low 32 bits, where the <<32>>>32 step clears the sign extension of a
      // negative code3. For example, parts 1, 2 and 3 give 0x0001_0002_0000_0003L.
      long key = (long) code1 << 48 | (long) code2 << 48 >>> 16 | (long) code3 << 32 >>> 32;
      long textKey = key ^ 0x2a3304bd5e5dL;
      long fallbackKey = key ^ 0x53e7776fd7ccL;
      int high = (int) (fallbackKey >>> 48);
      int middle = (int) (fallbackKey << 16 >>> 48);
      int low = (int) (fallbackKey << 32 >>> 32);
      boolean flag = r.m();
      String text;
      // The table path is taken only when r.m() is set and a stored flag is true; otherwise a
      // static call builds the text from the split fallback key and a field value.
      if (flag && k.c(-6559888987572679778L, key).getBoolean(this)) {
        int index = k.c(-6559821931076584496L, key).getBoolean(this) ? 1 : 0;
        String name;
        // A negative code3 means bit 31 of the key is set; together with the second flag this
        // picks one table entry, and a negative code3 without the flag picks another by replacing
        // index.
        if (code3 < 0 && index != 0) {
          name = decode(-1536009330 - 29645, 1536009330 + (char) -19074, (int) key);
        } else {
          if (code3 < 0) {
            index = -1536009330 - 29646;
          }
          name = decode(index, 1536009330 + (char) -21151, (int) key);
        }
        Object[] args = k.a(name, textKey, new Object[0]);
        Method method = k.d(-6382007853213727088L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] args = k.a((char) high, (char) middle, low, k.c(-6560193778200703949L, key).get(this));
        Method method = k.d(-6560077300855263400L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Updates the existing OK button's label, so the text can change after the dialog is shown.
      setOKButtonText(text);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a message in a label read from a field on this dialog.
   */
  @Override
  public void M(@Nullable long key, @Nullable String message) {
    try {
      boolean flag = r.M();
      JLabel label = (JLabel) k.c(8191867186890851425L, key).get(this);
      String text = message;
      // Unless r.M() is set, a null message is turned into an empty string so the label is cleared
      // instead of receiving null.
      if (!flag) {
        text = text != null ? text : "";
      }
      label.setText(text);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the OK button; DialogWrapper returns null here until init() has created the buttons.
   */
  @Override
  public JButton M() {
    return getButton(getOKAction());
  }

  /**
   * DialogWrapper places this panel beside the dialog buttons; it holds a link component obtained
   * from an instance method and, normally, a 20-pixel gap followed by a label.
   */
  @NotNull
  @Override
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 81036587110446L;
      long linkKey = key ^ 0x12e885b3dc83L;
      boolean flag = r.M();
      final JPanel jb = new JPanel(new FlowLayout());
      Object[] args = k.a(linkKey);
      Method method = k.d(1345039763326268360L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jb.add(link);
      // When r.M() is set, a static call receives 20 and the panel is returned with only the link
      // in it.
      if (flag) {
        Object[] reportArgs = k.a(20);
        Method report = k.d(1345118508558417170L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return jb;
      }
      jb.add(Box.createHorizontalStrut(20));
      jb.add((JLabel) k.c(1345578728736597858L, key).get(this));
      return jb;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Target of the keyboard cancel; it forwards to a reflective no-argument instance call.
   */
  private void onCancel(ActionEvent actionEvent) {
    try {
      long key = 13229471578337L;
      Object[] args = k.c();
      Method method = k.d(4207667588776022991L, key);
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
   * Runs when the link is clicked: a target comes from a static lookup, one of its methods is
   * called with a static field value and actionKey, and then the IDE's HTTP proxy settings editor
   * opens over the content panel.
   */
  private void openProxySettings(ActionEvent actionEvent) {
    try {
      long key = 90863810737053L;
      long lookupKey = key ^ 0xc1cd9c418f8L;
      int high = (int) (lookupKey >>> 48);
      int middle = (int) (lookupKey << 16 >>> 48);
      int low = (int) (lookupKey << 32 >>> 32);
      long actionKey = key ^ 0x7c0e93730789L;
      Object[] args = k.a((char) high, (char) middle, low);
      Method method = k.d(8229536306424734827L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Because the handle is read with a null receiver, the value it yields comes from a static
      // field.
      Object[] actionArgs = k.a(k.c(8149628681225043447L, key).get(null), actionKey);
      Method action = k.d(8281608472407254876L, key);
      try {
        action.invoke(target, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends in an IllegalStateException built from a format string and two arguments, and
   * never returns normally.
   */
  private static void M(int index) {
    long key = 93445837902707L;
    boolean flag = r.m();
    String format = decode(234484230 - (char) -8381, 234484230 - (char) -31928, (int) key);
    Object[] args = new Object[2];
    args[0] = decode(234484230 - (char) -8380, -234484230 - -(char) -14337, (int) key);
    // The second argument is filled only when r.m() is set: index 1 selects one table entry and
    // any other value selects the other. Otherwise it stays null.
    if (flag) {
      switch (index) {
        case 1:
          args[1] = decode(234484230 - (char) -8378, -234484230 - -30041, (int) key);
          break;
        default:
          args[1] = decode(234484230 - (char) -8379, -234484230 - -(char) -4475, (int) key);
          break;
      }
    }
    throw new IllegalStateException(String.format(format, args));
  }

  // Decrypts the table entry selected by the keys and caches the result.
  private static java.lang.String decode(int mask1, int mask2, int s) {
    // The slot is the low 16 bits of mask1 XOR s XOR 0x41B4, and it indexes both tables, whose 8
    // entries set the valid range.
    int k1 = (mask1 ^ s ^ 0x41B4) & 65535;
    // Each slot is decoded at most once; later calls return the cached interned string.
    if (decodedStrings[k1] == null) {
      char k2[] = encodedStrings[k1].toCharArray();
      int state;
      // The low byte of the first encoded character selects a starting state through a fixed
      // lookup, with a default for the value 255.
      switch (k2[0] & 255) {
        case 0: state = 186; break; case 1: state = 8; break; case 2: state = 39; break; case 3: state = 149; break; case 4: state = 157; break;
        case 5: state = 3; break; case 6: state = 50; break; case 7: state = 142; break; case 8: state = 219; break; case 9: state = 127; break;
        case 10: state = 202; break; case 11: state = 226; break; case 12: state = 123; break; case 13: state = 169; break; case 14: state = 145; break;
        case 15: state = 204; break; case 16: state = 76; break; case 17: state = 125; break; case 18: state = 201; break; case 19: state = 2; break;
        case 20: state = 18; break; case 21: state = 44; break; case 22: state = 91; break; case 23: state = 155; break; case 24: state = 101; break;
        case 25: state = 255; break; case 26: state = 173; break; case 27: state = 213; break; case 28: state = 65; break; case 29: state = 11; break;
        case 30: state = 31; break; case 31: state = 232; break; case 32: state = 85; break; case 33: state = 13; break; case 34: state = 237; break;
        case 35: state = 98; break; case 36: state = 185; break; case 37: state = 100; break; case 38: state = 64; break; case 39: state = 49; break;
        case 40: state = 146; break; case 41: state = 180; break; case 42: state = 23; break; case 43: state = 216; break; case 44: state = 1; break;
        case 45: state = 176; break; case 46: state = 77; break; case 47: state = 69; break; case 48: state = 238; break; case 49: state = 61; break;
        case 50: state = 206; break; case 51: state = 183; break; case 52: state = 190; break; case 53: state = 192; break; case 54: state = 86; break;
        case 55: state = 200; break; case 56: state = 35; break; case 57: state = 19; break; case 58: state = 97; break; case 59: state = 191; break;
        case 60: state = 212; break; case 61: state = 26; break; case 62: state = 89; break; case 63: state = 71; break; case 64: state = 41; break;
        case 65: state = 22; break; case 66: state = 78; break; case 67: state = 131; break; case 68: state = 251; break; case 69: state = 9; break;
        case 70: state = 93; break; case 71: state = 181; break; case 72: state = 42; break; case 73: state = 134; break; case 74: state = 229; break;
        case 75: state = 195; break; case 76: state = 240; break; case 77: state = 54; break; case 78: state = 132; break; case 79: state = 111; break;
        case 80: state = 126; break; case 81: state = 110; break; case 82: state = 20; break; case 83: state = 182; break; case 84: state = 217; break;
        case 85: state = 172; break; case 86: state = 159; break; case 87: state = 73; break; case 88: state = 128; break; case 89: state = 70; break;
        case 90: state = 83; break; case 91: state = 178; break; case 92: state = 171; break; case 93: state = 135; break; case 94: state = 40; break;
        case 95: state = 75; break; case 96: state = 105; break; case 97: state = 32; break; case 98: state = 228; break; case 99: state = 58; break;
        case 100: state = 137; break; case 101: state = 243; break; case 102: state = 56; break; case 103: state = 188; break; case 104: state = 156; break;
        case 105: state = 164; break; case 106: state = 236; break; case 107: state = 113; break; case 108: state = 88; break; case 109: state = 14; break;
        case 110: state = 179; break; case 111: state = 115; break; case 112: state = 51; break; case 113: state = 67; break; case 114: state = 102; break;
        case 115: state = 10; break; case 116: state = 118; break; case 117: state = 116; break; case 118: state = 139; break; case 119: state = 174; break;
        case 120: state = 133; break; case 121: state = 160; break; case 122: state = 210; break; case 123: state = 46; break; case 124: state = 197; break;
        case 125: state = 166; break; case 126: state = 147; break; case 127: state = 62; break; case 128: state = 34; break; case 129: state = 177; break;
        case 130: state = 17; break; case 131: state = 103; break; case 132: state = 74; break; case 133: state = 90; break; case 134: state = 104; break;
        case 135: state = 114; break; case 136: state = 208; break; case 137: state = 30; break; case 138: state = 165; break; case 139: state = 33; break;
        case 140: state = 148; break; case 141: state = 218; break; case 142: state = 141; break; case 143: state = 235; break; case 144: state = 198; break;
        case 145: state = 220; break; case 146: state = 136; break; case 147: state = 55; break; case 148: state = 53; break; case 149: state = 47; break;
        case 150: state = 7; break; case 151: state = 107; break; case 152: state = 143; break; case 153: state = 253; break; case 154: state = 150; break;
        case 155: state = 129; break; case 156: state = 25; break; case 157: state = 162; break; case 158: state = 121; break; case 159: state = 138; break;
        case 160: state = 52; break; case 161: state = 16; break; case 162: state = 37; break; case 163: state = 27; break; case 164: state = 21; break;
        case 165: state = 199; break; case 166: state = 57; break; case 167: state = 72; break; case 168: state = 28; break; case 169: state = 250; break;
        case 170: state = 249; break; case 171: state = 15; break; case 172: state = 242; break; case 173: state = 48; break; case 174: state = 207; break;
        case 175: state = 84; break; case 176: state = 140; break; case 177: state = 36; break; case 178: state = 66; break; case 179: state = 120; break;
        case 180: state = 45; break; case 181: state = 167; break; case 182: state = 96; break; case 183: state = 0; break; case 184: state = 79; break;
        case 185: state = 151; break; case 186: state = 152; break; case 187: state = 82; break; case 188: state = 247; break; case 189: state = 194; break;
        case 190: state = 214; break; case 191: state = 87; break; case 192: state = 117; break; case 193: state = 170; break; case 194: state = 252; break;
        case 195: state = 108; break; case 196: state = 130; break; case 197: state = 221; break; case 198: state = 168; break; case 199: state = 94; break;
        case 200: state = 223; break; case 201: state = 227; break; case 202: state = 24; break; case 203: state = 233; break; case 204: state = 112; break;
        case 205: state = 60; break; case 206: state = 92; break; case 207: state = 119; break; case 208: state = 196; break; case 209: state = 81; break;
        case 210: state = 4; break; case 211: state = 205; break; case 212: state = 234; break; case 213: state = 154; break; case 214: state = 222; break;
        case 215: state = 122; break; case 216: state = 158; break; case 217: state = 106; break; case 218: state = 230; break; case 219: state = 99; break;
        case 220: state = 189; break; case 221: state = 109; break; case 222: state = 248; break; case 223: state = 187; break; case 224: state = 225; break;
        case 225: state = 244; break; case 226: state = 29; break; case 227: state = 43; break; case 228: state = 231; break; case 229: state = 163; break;
        case 230: state = 63; break; case 231: state = 144; break; case 232: state = 209; break; case 233: state = 175; break; case 234: state = 193; break;
        case 235: state = 245; break; case 236: state = 254; break; case 237: state = 153; break; case 238: state = 6; break; case 239: state = 184; break;
        case 240: state = 161; break; case 241: state = 124; break; case 242: state = 224; break; case 243: state = 241; break; case 244: state = 215; break;
        case 245: state = 68; break; case 246: state = 59; break; case 247: state = 38; break; case 248: state = 95; break; case 249: state = 239; break;
        case 250: state = 203; break; case 251: state = 211; break; case 252: state = 246; break; case 253: state = 5; break; case 254: state = 12; break;
        default: state = 80;
      }
      int m2 = state;
      // Two 8-bit stream keys come from the low 16 bits of mask2 XOR s: the low byte minus the
      // state, and the high byte minus the state, each wrapped into 0 to 255. For example, 0x1234
      // with state 0x10 gives 0x24 and 0x02.
      int xorIndex = ((mask2 ^ s) & 255) - m2;
      if (xorIndex < 0) xorIndex += 256;
      int mask2Index = ((0xFFFF & (mask2 ^ s)) >>> 8) - m2;
      if (mask2Index < 0) mask2Index += 256;
      // Characters at even positions use the first stream and those at odd positions the second;
      // after each character its stream is rotated right by 3 bits within a byte and XORed with
      // the decoded character, so each output character depends on the ones before it.
      for (int i = 0; i < k2.length; i++) {
        if (i % 2 == 0) {
          k2[i] = (char)(k2[i] ^ xorIndex);
          xorIndex = (((xorIndex >>> 3) | (xorIndex << 5)) ^ k2[i]) & 255;
        } else {
          k2[i] = (char)(k2[i] ^ mask2Index);
          mask2Index = (((mask2Index >>> 3) | (mask2Index << 5)) ^ k2[i]) & 255;
        }
      }
      // Interning lets repeated lookups of the same slot return the same String instance.
      decodedStrings[k1] = new String(k2).intern();
    }
    return decodedStrings[k1];
  }

  private static final String[] encodedStrings;
  /**
   * Cache with one slot for each encoded entry, filled lazily by decode.
   */
  private static final String[] decodedStrings = new String[8];
  // Unpacks the encrypted string table: two length-prefixed blocks, each XORed with its own mask.
  static {
    // Holds the 8 unpacked entries; the unpacked chunks must not number more than 8.
    String[] allString = new String[8];
    int allStringOffset = 0;
    String suppliedString = "";
    int length = suppliedString.length();
    // The first chunk length is fixed, and each later length is the character that follows the
    // previous chunk.
    int read = 12;
    int offset = -1;
    int mask = 114;
    boolean firstBlock = true;
    while (true) {
      offset++;
      // Because offset starts at -1 and is incremented first, the first chunk begins at 0; after a
      // 12-character chunk, offset 12 holds the next length and that chunk starts at 13.
      char[] chars = suppliedString.substring(offset, offset + read).toCharArray();
      int index = 0;
      do {
        int salt;
        // Each character is XORed with the block mask combined with a salt that cycles through
        // seven values by position.
        switch (index % 7) {
          case 0: salt = 28; break;
          case 1: salt = 36; break;
          case 2: salt = 82; break;
          case 3: salt = 14; break;
          case 4: salt = 49; break;
          case 5: salt = 29; break;
          default: salt = 90; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      allString[allStringOffset++] = new String(chars).intern();
      // When input remains, its next character is read as the next chunk length; otherwise the
      // loop either switches to the second block or stops.
      if ((offset += read) < length) {
        read = suppliedString.charAt(offset);
        continue;
      }
      if (!firstBlock) {
        break;
      }
      // The second block is read with its own initial length and mask, and the loop ends once that
      // block has been read.
      suppliedString = "";
      length = suppliedString.length();
      read = 18;
      offset = -1;
      mask = 119;
      firstBlock = false;
    }
    // Set once here and read by decode; the entries stay encoded until they are first requested.
    encodedStrings = allString;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure turns the cast into a no-op, so checked exceptions pass through undeclared;
    // the RuntimeException return type lets callers write throw sneakyThrow(t), although the
    // method always throws and never returns.
    throw (T) thrown;
  }
}
