package com.intellij.ide.o.u;

import com.intellij.ide.asset.vj;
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

final class iS extends DialogWrapper implements i4 {
  // The fields below are also read and written reflectively through vj.
  private final G u;
  /**
   * The target handed to the constructor. The same reference is passed into the G panel, and
   * doOKAction reads an iv-typed value back to report the final flag to it.
   */
  private final iv i;
  /**
   * Set to a fixed boolean in the constructor by field lookup; it has no direct Java reads or
   * writes here.
   */
  @SuppressWarnings("unused") private boolean o;

  /**
   * The only JLabel-typed field declared in this class. The constructor greys a JLabel read back
   * by field lookup, and i(String, long) and createSouthAdditionalPanel read a JLabel the same
   * way.
   */
  private final JLabel j;
  /**
   * Set to a fixed boolean in the constructor by field lookup, like o; the flags chosen at that
   * point steer which OK-button text branch runs.
   */
  @SuppressWarnings("unused") private boolean w;

  /**
   * variant supplies the top 16 bits and noiseSeed the low 48 bits of the seed that every later
   * lookup in the constructor uses, so a wrong pair makes the vj lookups resolve to other members
   * or fail.
   */
  iS(short variant, long noiseSeed, iv appTarget) {
    // No parent component, allowed to parent other dialogs, and modal across the whole IDE rather
    // than one project window.
    super(null, true, IdeModalityType.IDE);

    // Shifting noiseSeed left then unsigned-right by 16 clears its top 16 bits before the variant
    // is placed there; for example variant 0x0002 and noiseSeed 0xFFFF000000000007 give
    // 0x0002000000000007. A negative variant still works, since its sign-extension bits are pushed
    // out by the 48-bit shift.
    long seedWide = (((long)variant) << 48) | ((noiseSeed << 16) >>> 16);
    // Each key differs from seedWide only in its low 48 bits, so all three keep the same variant
    // in the top 16 bits.
    long key1 = seedWide ^ 0x589E37205264L;
    long key2 = seedWide ^ 0x33E37A134365L;
    long key3 = seedWide ^ 0x516CF04F2D97L;

    try {
      // Both booleans are written before anything reads them; the OK-text choice below reads the
      // first one back.
      vj.c(5563064016477653078L, seedWide).setBoolean(this, true);
      vj.c(5562012550081784587L, seedWide).setBoolean(this, false);

      // C.i() is read once per call here and acts as a switch for which branch runs; zero forces
      // the else branch regardless of the field value.
      int secret = C.i();
      // The label must be assigned before the next line reads a JLabel back through the field
      // lookup, or that read would see null and throw.
      j = new JLabel();
      ((JLabel) vj.c(5562046882761676316L, seedWide).get(this)).setForeground(JBColor.GRAY);

      // The target is stored before G is constructed so the panel and this dialog refer to the
      // same object from the start.
      i = appTarget;
      // G receives this dialog as a collaborator while the constructor is still running, before
      // init() has built the window.
      u = new G(key1, appTarget, this);
      ((G) vj.c(5562116178512831897L, seedWide).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));

      // Both branches get the OK label from a static method found through vj.d; they differ in
      // where the input comes from, a decoded table string or the value of a field.
      String okButtonText;
      if (secret != 0 && vj.c(5563064016477653078L, seedWide).getBoolean(this)) {
        // Decrypt returns an entry from the decoded string table, and vj.a packs it with key2 and
        // an empty argument array for the static call below.
        Object[] args = vj.a(Decrypt(334359570 + 29039, 334359570 + (char) -29917, (int) seedWide), key2,
                             new Object[0]);
        Method method = vj.d(5711527126354965665L, seedWide);
        try {
          okButtonText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Unwrapping the target exception rethrows the real cause instead of the reflection
          // wrapper; rethrow in the outer catch passes it on undeclared.
          throw e.getTargetException();
        }
      } else {
        // Here the input is an object read from a field and is packed with key3 instead of a
        // decoded string.
        Object[] args = vj.a(vj.c(5562166667259369624L, seedWide).get(this), key3);
        Method method = vj.d(5562277683563929251L, seedWide);
        try {
          okButtonText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Set before init() so the OK button is created with this label.
      setOKButtonText(okButtonText);
      // Disabled before init() so the Cancel action starts out unusable once the buttons exist.
      getCancelAction().setEnabled(false);
      // init() builds the centre and south panels by calling createCenterPanel and
      // createSouthPanel, so every field those read must already be set above.
      init();
      // getButton only finds the Cancel button after init() has created it, which is why hiding it
      // comes after init().
      getButton(getCancelAction()).setVisible(false);
      // Ties the G panel's lifetime to the dialog, so Disposer disposes it when the dialog's
      // disposable is disposed.
      Disposer.register(getDisposable(), (G) vj.c(5562116178512831897L, seedWide).get(this));
    } catch (Throwable thrown) {
      // Any throwable from the lookups, the reflective calls or the Swing setup leaves the
      // constructor as is, without a wrapping exception.
      throw rethrow(thrown);
    }
  }

  /**
   * Has no direct caller in this class; it builds a link whose click runs openProxySettings.
   */
  @SuppressWarnings("unused")
  private JComponent createLinkComponent(long seedWide) {
    try {
      // The key is derived from the caller's seed, so the text lookup depends on the seed the
      // caller passes.
      long localKey = seedWide ^ 0x3FEFE97BDC1AL;
      Object[] args = vj.a(Decrypt(-2138669190 - -17285, 2138669190 - 15134, (int) seedWide), localKey,
                           new Object[0]);
      Method method = vj.d(-3441762054702257186L, seedWide);
      String linkText;
      try {
        linkText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method reference binds to this dialog, so the link acts on this instance's content
      // panel when clicked.
      return new ActionLink(linkText, this::openProxySettings);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards the request to an object read from a field and returns its result cast to id; a
   * mismatched parentSeed resolves a different field or method and fails at the cast or the
   * invoke.
   */
  id i(long parentSeed, com.intellij.ide.o.t request) {
    try {
      // The argument key is derived from the parent seed, so the callee receives parentSeed XOR a
      // constant rather than the seed itself.
      long local = parentSeed ^ 0x7A0D624B6DC0L;
      Object panel = vj.c(-2788337171073764892L, parentSeed).get(this);
      Object[] args = vj.a(request, local);
      Method method = vj.d(-2791171689215775782L, parentSeed);
      try {
        // The call is made on the object read from the field, not on this dialog, so that object
        // decides the result.
        return (id) method.invoke(panel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      // This method uses a fixed seed instead of one stored at construction, so it works without
      // any caller-supplied key.
      long encryptedKey = 64060053702184L;
      long seed = encryptedKey ^ 0x20D62A304EC6L;
      // When C.i() returns zero the looked-up result is returned even if null; otherwise a null
      // result falls back to DialogWrapper's own choice of focus.
      int flag = C.i();
      Object panel = vj.c(-4188707091266572937L, encryptedKey).get(this);
      Object[] args = vj.a(seed);
      Method method = vj.d(-4192594598149221968L, encryptedKey);
      JComponent result;
      try {
        result = (JComponent) method.invoke(panel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        return result;
      }
      // Falling back to super keeps a focus target when the panel offers none.
      if (result == null) {
        result = super.getPreferredFocusedComponent();
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // The fixed key picks the field holding the G-typed centre panel, the same kind of value the
      // constructor built and registered for disposal.
      long cipherKey = 68601844019536L;
      return (G) vj.c(3649812563577838095L, cipherKey).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null removes the default border around the content pane, so the G panel's bottom
    // line runs to the dialog edges.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // The south panel is created by DialogWrapper and then given the default border, keeping
    // padding around the buttons even though the content pane itself has none.
    JComponent panel = super.createSouthPanel();
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    // The default actions are created by super first; auto-adjust is then turned off for this
    // dialog.
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Routes the Cancel action to handleCancel instead of DialogWrapper's closing cancel.
    return this::handleCancel;
  }

  @Override
  public void doCancelAction(AWTEvent e) {
    try {
      long salt = 49640350398967L;
      // A zero from C.i() makes this override return at once, so the dialog ignores the cancel
      // request entirely.
      int seedVal = C.i();
      if (seedVal == 0) return;
      // Only a WINDOW_CLOSING window event takes the reflective path and returns without calling
      // super; any other event falls through to DialogWrapper's cancel handling.
      if (e instanceof WindowEvent) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
          // vj.d() with no arguments supplies the empty argument array for a no-argument method
          // call.
          Object[] args = vj.d();
          Method method = vj.d(-5039978783254200660L, salt);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
      }
      super.doCancelAction(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      // Unlike the event overload, this one never reaches DialogWrapper's cancel; all handling
      // comes from the looked-up instance method.
      long seed = 52079034443071L;
      Object[] args = vj.d();
      Method method = vj.d(2794034451427500644L, seed);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      // All keys come from one fixed seed by XOR; the pairs for k2 and k3 are then split into the
      // variant/seed form that the constructor packs.
      long initSeed = 127207671149027L;
      long k1 = initSeed ^ 0x3E799B3595A8L;
      long k2 = initSeed ^ 0x59F5058A98FBL;
      // The inverse of the constructor's packing: the top 16 bits become the short, and shifting
      // left then unsigned-right by 16 keeps the low 48 bits.
      short variant1 = (short)(k2 >>> 48);
      long seed1 = (k2 << 16) >>> 16;
      long k3 = initSeed ^ 0x7B19BC955BEDL;
      short variant2 = (short)(k3 >>> 48);
      long seed2 = (k3 << 16) >>> 16;
      long k4 = initSeed ^ 0x74B20D9D49DL;
      long k5 = initSeed ^ 0x14FC69927CBFL;
      long k6 = initSeed ^ 0x4807589A2674L;
      long key = initSeed ^ 0x3DB8045FA2C6L;
      // The same C.i() result steers three choices below: whether the check runs, which logging
      // call runs, and whether the reported flag is inverted.
      int state = C.i();

      // If the boolean field is already true the check is skipped; otherwise a static method
      // decides from the content pane, but only when state is non-zero.
      boolean result = vj.c(3609233691262056307L, initSeed).getBoolean(this);
      if (state != 0 && !result) {
        Object[] args = vj.a(k1, getContentPane());
        Method method = vj.d(3608575985053800661L, initSeed);
        try {
          result = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A false result returns before the try block, so nothing is logged, the dialog stays open,
      // and the finally report to the target does not run.
      if (!result) {
        return;
      }
      try {
        // The recorder comes from a static call fed the first split pair, and is used at the end
        // of the block for submission.
        Object[] args = vj.a(variant1, seed1);
        Method method = vj.d(3479666451309119889L, initSeed);
        com.intellij.ide.o.o.w recorder;
        try {
          recorder = (com.intellij.ide.o.o.w) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With state non-zero and the flag true the five-argument logging call runs with the
        // second pair and a trailing null; otherwise a three-argument call runs with k4.
        if (state != 0 && vj.c(3609233691262056307L, initSeed).getBoolean(this)) {
          Object[] logArgs = vj.a(variant2, seed2,
                                  vj.c(3608969664679389117L, initSeed).get(this),
                                  vj.c(3707945692477438165L, initSeed).get(null), null);
          Method logMethod = vj.d(3696258615760797675L, initSeed);
          try {
            logMethod.invoke(null, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] logArgs = vj.a(k4, vj.c(3608969664679389117L, initSeed).get(this),
                                  vj.c(3707945692477438165L, initSeed).get(null));
          Method logMethod = vj.d(3695874694239100175L, initSeed);
          try {
            logMethod.invoke(null, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The recording call is separate from the logging call and runs on both logging branches.
        Object[] recordArgs = vj.a(k5, vj.c(3608969664679389117L, initSeed).get(this));
        Method recordMethod = vj.d(3608790114959298072L, initSeed);
        try {
          recordMethod.invoke(null, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] submitArgs = vj.a(k6);
        Method submitMethod = vj.d(3479785547154708533L, initSeed);
        try {
          // Submission is invoked on the recorder instance, so it runs only if obtaining the
          // recorder succeeded.
          submitMethod.invoke(recorder, submitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only after every call above has succeeded does DialogWrapper close the dialog with the
        // OK exit code.
        super.doOKAction();
      } finally {
        // Always reports the outcome to the target, also when the steps above fail.
        iv target = (iv) vj.c(3608969664679389117L, initSeed).get(this);
        // The reported value is the boolean field, inverted when state is non-zero; for example a
        // true field with state 1 reports false.
        boolean flag = vj.c(3609233691262056307L, initSeed).getBoolean(this);
        if (state != 0) {
          flag = !flag;
        }
        Object[] args = vj.a(flag, key);
        Method method = vj.d(3612295552730103678L, initSeed);
        try {
          // If this invoke throws, its exception replaces any exception already leaving the try
          // block, per Java's finally rules.
          method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void i(long lock) {
    try {
      // The key passed on is lock XOR a constant, while lock itself is used for the lookups.
      long enc = lock ^ 0x7547E6F26868L;
      // Runs before show() so that by the time the modal dialog appears the splash has been
      // handled for this window.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = vj.a(enc, vj.c(894236529396423104L, lock).get(this));
      Method method = vj.d(893723335313148264L, lock);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void i(long token, boolean flag) {
    try {
      long tokenKey = token ^ 0x7584A3F9DB2EL;
      // This method gates on C.o() rather than C.i(), and a non-zero value stops it after the
      // store.
      int state = C.o();
      vj.c(-4585837846389848770L, token).setBoolean(this, flag);
      if (state != 0) {
        return;
      }
      // A false flag also sets a second boolean to true; a true flag leaves that field as it was.
      if (!flag) {
        vj.c(-4586897480872941981L, token).setBoolean(this, true);
      }
      // The follow-up instance method gets the token XOR a constant as its only argument.
      Object[] args = vj.a(tokenKey);
      Method method = vj.d(-4586382511657903189L, token);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unused")
  private void o(long keyPart) {
    try {
      long seed = keyPart ^ 0x6B9EF5661523L;
      long localSeed = keyPart ^ 0x9117F3A7BD1L;
      int state = C.i();
      String text;
      // Table strings are used only when C.i() is non-zero and the first boolean field is set;
      // otherwise the label comes from a field's value.
      if (state != 0 && vj.c(1978664916870880784L, keyPart).getBoolean(this)) {
        // The second boolean becomes 0 or 1 and selects between the table entries.
        int selector = vj.c(1978879653843500365L, keyPart).getBoolean(this) ? 1 : 0;
        String messageKey;
        // For a negative keyPart the selector itself feeds Decrypt's first argument; otherwise it
        // picks one of two fixed argument pairs.
        if (keyPart < 0L) {
          messageKey = Decrypt(selector, 1667603610 - (char) -7070, (int) keyPart);
        } else if (selector != 0) {
          messageKey = Decrypt(-1667603610 - -(char) -22433, -1667603610 - -(char) -14466, (int) keyPart);
        } else {
          messageKey = Decrypt(-1667603610 - -(char) -22434, 1667603610 - (char) -7070, (int) keyPart);
        }
        // The chosen string is packed with seed and an empty argument array, the same shape the
        // constructor uses for its first branch.
        Object[] args = vj.a(messageKey, seed, new Object[0]);
        Method method = vj.d(1802904214076154599L, keyPart);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // The fallback packs a field's value with localSeed, mirroring the constructor's else
        // branch.
        Object[] args = vj.a(vj.c(1978928930747715294L, keyPart).get(this), localSeed);
        Method method = vj.d(1979180753281108197L, keyPart);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Sets the label on the existing OK button; the constructor's initial label is replaced.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void i(final @Nullable String message, long seedE) {
    try {
      int secret = C.i();
      JLabel label = (JLabel) vj.c(-1541356790924856912L, seedE).get(this);
      String finalMessage = message;
      // Only when C.i() is non-zero is a null message turned into an empty string; with zero, null
      // is passed to setText unchanged.
      if (secret != 0) {
        finalMessage = finalMessage == null ? "" : message;
      }
      label.setText(finalMessage);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public JButton i() {
    return getButton(getOKAction());
  }

  /**
   * Builds the left part of the south row: a FlowLayout panel holding a component from an instance
   * call and, in the normal case, a gap and the status label.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long seed = 129026756476694L;
      long followup = seed ^ 0x6130E17AAEAFL;
      // C.o() decides whether the label is added; non-zero takes the early-return path.
      int flag = C.o();
      JPanel panelBox = new JPanel(new FlowLayout());
      Object[] args = vj.a(followup);
      Method method = vj.d(9002175081629518224L, seed);
      JComponent centerComponent;
      try {
        // The component comes from an instance method on this dialog called with the follow-up
        // key.
        centerComponent = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panelBox.add(centerComponent);
      // On this path a static method is invoked with 20 and the panel is returned holding only the
      // first component, without the gap or label.
      if (flag != 0) {
        Object[] failArgs = vj.a(20);
        Method failMethod = vj.d(9002220924253187842L, seed);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return panelBox;
      }
      // A 20-pixel strut separates the first component from the status label.
      panelBox.add(Box.createHorizontalStrut(20));
      panelBox.add((JLabel) vj.c(8998246033779992524L, seed).get(this));
      return panelBox;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The event parameter is ignored; every Cancel action press ends up in the same no-argument
   * instance method.
   */
  private void handleCancel(ActionEvent __) {
    try {
      long seed = 90517889463959L;
      Object[] args = vj.d();
      Method method = vj.d(-5373328127655759412L, seed);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openProxySettings(ActionEvent e) {
    try {
      // Both keys come from one fixed seed and are split into a 16-bit short and a 48-bit value,
      // as in doOKAction.
      long skewedKey = 69445435735502L;
      long key = skewedKey ^ 0x156DDB0094D6L;
      short kHigh = (short)(key >>> 48);
      long kLow = (key << 16) >>> 16;

      long key2 = skewedKey ^ 0x1D498B3C88B2L;
      short vHigh2 = (short)(key2 >>> 48);
      long pointer2 = (key2 << 16) >>> 16;

      Object[] args = vj.a(kHigh, kLow);
      Method method = vj.d(4352463693847840188L, skewedKey);
      Object target;
      try {
        // The static call returns the object the second call is invoked on; its type is not known
        // here.
        target = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The second call receives the second short, a static field's value and the second 48-bit
      // part, in that order.
      Object[] args2 = vj.a(vHigh2, vj.c(4564407494772045048L, skewedKey).get(null), pointer2);
      Method method2 = vj.d(4470669568326107480L, skewedKey);
      try {
        method2.invoke(target, args2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Opens the HTTP proxy settings editor with the dialog's content panel as its parent; it
      // runs only if both calls above completed without throwing.
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Filled by the static initializer and indexed by Decrypt; entries are read and converted to
   * chars, never written back.
   */
  private static final String[] encodedStrings;
  /**
   * Decrypt's per-index cache; an entry stays null until its index is first requested, then holds
   * the interned result.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: two blobs of length-prefixed chunks, each char XOR-masked.
  static {
    // Eight slots, so both blobs together must yield at most eight chunks or the store below
    // throws.
    String[] decoded = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk's length is fixed at 12; later chunk lengths are read from the char right
    // after each chunk.
    int chunkLength = 12;
    // pos starts at -1 because the loop increments it before cutting each chunk, so the first
    // chunk starts at 0.
    int pos = -1;
    int key = 70;
    boolean lastBlob = false;
    while (true) {
      pos++;
      char[] chunk = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by position within the chunk, and each char
        // is XORed with the blob key XORed with that mask; for key 70 and position 0 the char is
        // XORed with 70 ^ 20 = 82.
        switch (index % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 116;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 102;
            break;
        }
        chunk[index] = (char) (chunk[index] ^ (key ^ mask));
        index++;
      } while (index < chunk.length);
      // Interning lets equal decoded chunks share one String instance.
      decoded[count++] = new String(chunk).intern();
      // After this pos points at the length char of the next chunk, so the next pass's increment
      // skips it.
      pos += chunkLength;
      // A length char at pos means another chunk follows; past the end the current blob is
      // finished.
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // The second blob resets the state with chunk length 18 and key 41, and lastBlob ends the
      // loop after it.
      blob = "";
      blobLength = blob.length();
      chunkLength = 18;
      pos = -1;
      key = 41;
      lastBlob = true;
    }
    encodedStrings = decoded;
    // The cache starts empty and has the same eight-slot size as the chunk table.
    decodedStrings = new String[8];
  }

	/**
	 * Returns the table entry at an index derived from decoded_len and n, decoding it on first use
	 * and caching it, so later calls with the same index return the cached string whatever
	 * error_chance is.
	 */
	private static String Decrypt(int decoded_len,
                                int error_chance, int n) {
        int
            decrypted_len = (decoded_len ^ n ^ 0x1347) & 0xFFFF;

        if (decodedStrings[decrypted_len] != null
            ) return decodedStrings[decrypted_len];
    	char[]
            byte_decrypted = encodedStrings[decrypted_len]
              .toCharArray();

        int key1, key2;
          int rand = 0;
          // The low 8 bits of the first char select one value from a fixed 256-entry table; that
          // value is subtracted from both starting keys.
          switch ((byte_decrypted[0]
          ) & 0xFF)
          {
              case 0:
                  rand=139;
                  break;
              case 1:
                  rand=185;
                  break;
              case 2:
                  rand=174;
                  break;
              case 3:
                  rand=98;
                  break;
              case 4:
                  rand=122;
                  break;
              case 5:
                  rand=173;
                  break;
              case 6:
                  rand=38;
                  break;
              case 7:
                  rand=182;
                  break;
              case 8:
                  rand=166;
                  break;
              case 9:
                  rand=208;
                  break;
              case 10:
                  rand=181;
                  break;
              case 11:
                  rand=47;
                  break;
              case 12:
                  rand=68;
                  break;
              case 13:
                  rand=17;
                  break;
              case 14:
                  rand=76;
                  break;
              case 15:
                  rand=211;
                  break;
              case 16:
                  rand=10;
                  break;
              case 17:
                  rand=212;
                  break;
              case 18:
                  rand=198;
                  break;
              case 19:
                  rand=187;
                  break;
              case 20:
                  rand=88;
                  break;
              case 21:
                  rand=31;
                  break;
              case 22:
                  rand=119;
                  break;
              case 23:
                  rand=23;
                  break;
              case 24:
                  rand=101;
                  break;
              case 25:
                  rand=48;
                  break;
              case 26:
                  rand=118;
                  break;
              case 27:
                  rand=86;
                  break;
              case 28:
                  rand=117;
                  break;
              case 29:
                  rand=136;
                  break;
              case 30:
                  rand=210;
                  break;
              case 31:
                  rand=123;
                  break;
              case 32:
                  rand=156;
                  break;
              case 33:
                  rand=92;
                  break;
              case 34:
                  rand=27;
                  break;
              case 35:
                  rand=3;
                  break;
              case 36:
                  rand=41;
                  break;
              case 37:
                  rand=225;
                  break;
              case 38:
                  rand=12;
                  break;
              case 39:
                  rand=96;
                  break;
              case 40:
                  rand=217;
                  break;
              case 41:
                  rand=161;
                  break;
              case 42:
                  rand=146;
                  break;
              case 43:
                  rand=189;
                  break;
              case 44:
                  rand=57;
                  break;
              case 45:
                  rand=108;
                  break;
              case 46:
                  rand=140;
                  break;
              case 47:
                  rand=233;
                  break;
              case 48:
                  rand=89;
                  break;
              case 49:
                  rand=203;
                  break;
              case 50:
                  rand=252;
                  break;
              case 51:
                  rand=67;
                  break;
              case 52:
                  rand=22;
                  break;
              case 53:
                  rand=56;
                  break;
              case 54:
                  rand=138;
                  break;
              case 55:
                  rand=42;
                  break;
              case 56:
                  rand=84;
                  break;
              case 57:
                  rand=20;
                  break;
              case 58:
                  rand=195;
                  break;
              case 59:
                  rand=9;
                  break;
              case 60:
                  rand=64;
                  break;
              case 61:
                  rand=37;
                  break;
              case 62:
                  rand=114;
                  break;
              case 63:
                  rand=150;
                  break;
              case 64:
                  rand=66;
                  break;
              case 65:
                  rand=248;
                  break;
              case 66:
                  rand=49;
                  break;
              case 67:
                  rand=167;
                  break;
              case 68:
                  rand=200;
                  break;
              case 69:
                  rand=171;
                  break;
              case 70:
                  rand=7;
                  break;
              case 71:
                  rand=178;
                  break;
              case 72:
                  rand=201;
                  break;
              case 73:
                  rand=131;
                  break;
              case 74:
                  rand=106;
                  break;
              case 75:
                  rand=170;
                  break;
              case 76:
                  rand=199;
                  break;
              case 77:
                  rand=83;
                  break;
              case 78:
                  rand=103;
                  break;
              case 79:
                  rand=237;
                  break;
              case 80:
                  rand=202;
                  break;
              case 81:
                  rand=137;
                  break;
              case 82:
                  rand=71;
                  break;
              case 83:
                  rand=28;
                  break;
              case 84:
                  rand=145;
                  break;
              case 85:
                  rand=183;
                  break;
              case 86:
                  rand=95;
                  break;
              case 87:
                  rand=99;
                  break;
              case 88:
                  rand=107;
                  break;
              case 89:
                  rand=24;
                  break;
              case 90:
                  rand=4;
                  break;
              case 91:
                  rand=224;
                  break;
              case 92:
                  rand=204;
                  break;
              case 93:
                  rand=219;
                  break;
              case 94:
                  rand=245;
                  break;
              case 95:
                  rand=193;
                  break;
              case 96:
                  rand=115;
                  break;
              case 97:
                  rand=148;
                  break;
              case 98:
                  rand=29;
                  break;
              case 99:
                  rand=25;
                  break;
              case 100:
                  rand=51;
                  break;
              case 101:
                  rand=220;
                  break;
              case 102:
                  rand=242;
                  break;
              case 103:
                  rand=253;
                  break;
              case 104:
                  rand=152;
                  break;
              case 105:
                  rand=254;
                  break;
              case 106:
                  rand=132;
                  break;
              case 107:
                  rand=141;
                  break;
              case 108:
                  rand=196;
                  break;
              case 109:
                  rand=228;
                  break;
              case 110:
                  rand=144;
                  break;
              case 111:
                  rand=54;
                  break;
              case 112:
                  rand=177;
                  break;
              case 113:
                  rand=82;
                  break;
              case 114:
                  rand=11;
                  break;
              case 115:
                  rand=251;
                  break;
              case 116:
                  rand=160;
                  break;
              case 117:
                  rand=13;
                  break;
              case 118:
                  rand=127;
                  break;
              case 119:
                  rand=63;
                  break;
              case 120:
                  rand=232;
                  break;
              case 121:
                  rand=126;
                  break;
              case 122:
                  rand=209;
                  break;
              case 123:
                  rand=238;
                  break;
              case 124:
                  rand=158;
                  break;
              case 125:
                  rand=197;
                  break;
              case 126:
                  rand=93;
                  break;
              case 127:
                  rand=44;
                  break;
              case 128:
                  rand=121;
                  break;
              case 129:
                  rand=120;
                  break;
              case 130:
                  rand=45;
                  break;
              case 131:
                  rand=218;
                  break;
              case 132:
                  rand=60;
                  break;
              case 133:
                  rand=176;
                  break;
              case 134:
                  rand=239;
                  break;
              case 135:
                  rand=165;
                  break;
              case 136:
                  rand=191;
                  break;
              case 137:
                  rand=190;
                  break;
              case 138:
                  rand=78;
                  break;
              case 139:
                  rand=236;
                  break;
              case 140:
                  rand=142;
                  break;
              case 141:
                  rand=74;
                  break;
              case 142:
                  rand=186;
                  break;
              case 143:
                  rand=184;
                  break;
              case 144:
                  rand=73;
                  break;
              case 145:
                  rand=125;
                  break;
              case 146:
                  rand=75;
                  break;
              case 147:
                  rand=50;
                  break;
              case 148:
                  rand=129;
                  break;
              case 149:
                  rand=134;
                  break;
              case 150:
                  rand=143;
                  break;
              case 151:
                  rand=113;
                  break;
              case 152:
                  rand=43;
                  break;
              case 153:
                  rand=207;
                  break;
              case 154:
                  rand=39;
                  break;
              case 155:
                  rand=234;
                  break;
              case 156:
                  rand=5;
                  break;
              case 157:
                  rand=172;
                  break;
              case 158:
                  rand=55;
                  break;
              case 159:
                  rand=1;
                  break;
              case 160:
                  rand=151;
                  break;
              case 161:
                  rand=80;
                  break;
              case 162:
                  rand=58;
                  break;
              case 163:
                  rand=215;
                  break;
              case 164:
                  rand=241;
                  break;
              case 165:
                  rand=205;
                  break;
              case 166:
                  rand=149;
                  break;
              case 167:
                  rand=87;
                  break;
              case 168:
                  rand=179;
                  break;
              case 169:
                  rand=223;
                  break;
              case 170:
                  rand=109;
                  break;
              case 171:
                  rand=230;
                  break;
              case 172:
                  rand=255;
                  break;
              case 173:
                  rand=21;
                  break;
              case 174:
                  rand=33;
                  break;
              case 175:
                  rand=155;
                  break;
              case 176:
                  rand=90;
                  break;
              case 177:
                  rand=206;
                  break;
              case 178:
                  rand=111;
                  break;
              case 179:
                  rand=53;
                  break;
              case 180:
                  rand=153;
                  break;
              case 181:
                  rand=2;
                  break;
              case 182:
                  rand=221;
                  break;
              case 183:
                  rand=18;
                  break;
              case 184:
                  rand=100;
                  break;
              case 185:
                  rand=157;
                  break;
              case 186:
                  rand=72;
                  break;
              case 187:
                  rand=192;
                  break;
              case 188:
                  rand=247;
                  break;
              case 189:
                  rand=65;
                  break;
              case 190:
                  rand=169;
                  break;
              case 191:
                  rand=249;
                  break;
              case 192:
                  rand=216;
                  break;
              case 193:
                  rand=61;
                  break;
              case 194:
                  rand=243;
                  break;
              case 195:
                  rand=40;
                  break;
              case 196:
                  rand=162;
                  break;
              case 197:
                  rand=147;
                  break;
              case 198:
                  rand=46;
                  break;
              case 199:
                  rand=19;
                  break;
              case 200:
                  rand=0;
                  break;
              case 201:
                  rand=116;
                  break;
              case 202:
                  rand=154;
                  break;
              case 203:
                  rand=69;
                  break;
              case 204:
                  rand=8;
                  break;
              case 205:
                  rand=105;
                  break;
              case 206:
                  rand=240;
                  break;
              case 207:
                  rand=102;
                  break;
              case 208:
                  rand=32;
                  break;
              case 209:
                  rand=163;
                  break;
              case 210:
                  rand=135;
                  break;
              case 211:
                  rand=97;
                  break;
              case 212:
                  rand=194;
                  break;
              case 213:
                  rand=159;
                  break;
              case 214:
                  rand=214;
                  break;
              case 215:
                  rand=244;
                  break;
              case 216:
                  rand=85;
                  break;
              case 217:
                  rand=104;
                  break;
              case 218:
                  rand=133;
                  break;
              case 219:
                  rand=34;
                  break;
              case 220:
                  rand=30;
                  break;
              case 221:
                  rand=168;
                  break;
              case 222:
                  rand=79;
                  break;
              case 223:
                  rand=222;
                  break;
              case 224:
                  rand=62;
                  break;
              case 225:
                  rand=15;
                  break;
              case 226:
                  rand=124;
                  break;
              case 227:
                  rand=229;
                  break;
              case 228:
                  rand=213;
                  break;
              case 229:
                  rand=231;
                  break;
              case 230:
                  rand=235;
                  break;
              case 231:
                  rand=16;
                  break;
              case 232:
                  rand=91;
                  break;
              case 233:
                  rand=35;
                  break;
              case 234:
                  rand=112;
                  break;
              case 235:
                  rand=26;
                  break;
              case 236:
                  rand=59;
                  break;
              case 237:
                  rand=164;
                  break;
              case 238:
                  rand=128;
                  break;
              case 239:
                  rand=130;
                  break;
              case 240:
                  rand=110;
                  break;
              case 241:
                  rand=36;
                  break;
              case 242:
                  rand=94;
                  break;
              case 243:
                  rand=250;
                  break;
              case 244:
                  rand=14;
                  break;
              case 245:
                  rand=81;
                  break;
              case 246:
                  rand=77;
                  break;
              case 247:
                  rand=227;
                  break;
              case 248:
                  rand=6;
                  break;
              case 249:
                  rand=70;
                  break;
              case 250:
                  rand=52;
                  break;
              case 251:
                  rand=226;
                  break;
              case 252:
                  rand=175;
                  break;
              case 253:
                  rand=246;
                  break;
              case 254:
                  rand=188;
                  break;
              default:
                  rand=180;
          }
        // The first key is the low byte of error_chance ^ n minus the table value, wrapped into
        // 0..255; for example a low byte of 10 and a table value of 30 give -20, then 236.
        key1
            = ((error_chance ^ n) & 255) - rand;
        if (key1 < 0)
        	key1 += 256;
        // The second key works the same way on the second byte of error_chance ^ n.
        key2
            = (((error_chance ^ n) & 65535) >>> 8) - rand;
        if (key2 < 0)
            key2 += 256;
        // Even positions use key1 and odd positions key2, so the two keys form independent streams
        // over alternating chars.
        for (int i = 0; i < byte_decrypted.length; i++) {
            if ((i & 1) == 0)
            {
                byte_decrypted[i] ^= key1;
                // After each char the key is rotated left by 5 within 8 bits and XORed with the
                // decoded char, so each output depends on every earlier char of its stream; for
                // example key 3 rotates to 96 before the XOR.
                key1 = ((key1 << 5) | (key1 >>> 3)) ^ byte_decrypted[i];
                // Masking keeps the key in 0..255, since the decoded char can be wider than a
                // byte.
                key1 = key1 & 255;
            }
            else
            {
                byte_decrypted[i] ^= key2;
                key2 = ((key2 << 5) | (key2 >>> 3)) ^ byte_decrypted[i];
                key2 = key2 & 255;
            }
        }
        // Storing the result means each index is decoded once; the interned string is what every
        // later call gets.
        decodedStrings[decrypted_len]
            = new String(byte_decrypted).intern();
        return decodedStrings[decrypted_len];
    }

  // Lets checked exceptions from reflective calls pass through undeclared.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the cast does nothing at runtime and
    // any Throwable leaves unchanged; the RuntimeException return type lets callers write throw
    // rethrow(...) so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
