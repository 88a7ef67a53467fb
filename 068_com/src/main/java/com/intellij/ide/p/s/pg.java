/*
 * Shows an IDE-modal dialog built around a pY panel, with an OK button, a cancel button that is
 * disabled and hidden, a link that opens the HTTP proxy settings, and a gray status label. Nearly
 * every field access and call goes through st, keyed by long values: st.c returns a field handle,
 * st.d returns a Method and st.a packs an argument array. InvocationTargetException is unwrapped,
 * and every failure is rethrown unchecked through rethrow. Most methods first read X.p(), and
 * whether that result is null decides which branch runs. Pressing OK checks a ready flag, then
 * applies, stores and commits settings and closes the dialog, and finally always reports a boolean
 * back to a p2 owner. Other code shows the dialog with p(byte, long), updates its state and OK
 * text with p(long, boolean), sets the label with p(String, byte, long) and gets the OK button
 * with p().
 */
package com.intellij.ide.p.s;

import com.intellij.ide.p.K.st;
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

// Fields and methods are mostly reached through st's keyed reflective lookups.
final class pg extends DialogWrapper implements z{

  /**
   * Assigned once in the constructor before init(), because init() calls createCenterPanel, which
   * reads a pY field back through st; if it were unset there, the dialog would get no center
   * content.
   */
  private final pY centerPanel;
  private final p2 callback;
  private final JLabel infoLabel;
  private boolean accepted;
  private boolean confirmed;

  /**
   * The order of steps matters: fields are assigned before init(), and init() runs before the
   * cancel button is hidden. The initialkey argument seeds every lookup key used here.
   */
  pg(p2 owner,long initialkey) {
    // No project and canBeParent set to true, with IDE-wide modality, so the dialog blocks the
    // whole IDE rather than one project frame.
    super(null,true,IdeModalityType.IDE
    );
    // Each derived key is the caller's key XORed with a fixed constant, so all three change
    // together when initialkey changes; panelKey goes to pY, textKey and nameKey to the two title
    // lookups below.
    long panelKey = initialkey ^ 0x29e87a2cd47aL;
    long textKey = initialkey ^ 0x4024266d1cbdL;
    long nameKey = initialkey ^ 0x89daa60cbefL;
    try {
      // This boolean field is set true here and read again at the title branch below, where it
      // helps pick the first title source when X.p() is not null.
      st.c(5138017112859544233L, initialkey).setBoolean(this, true);
      String flag = X.p();
      st.c(5137961875446822978L, initialkey).setBoolean(this, false);
      // Assigned directly before the reflective get on the next line casts a field to JLabel and
      // colors it; read before this assignment, it would still be null.
      infoLabel = new JLabel();
      ((JLabel) st.c(5138151530658522539L, initialkey).get(this)).setForeground(JBColor.GRAY);
      this.callback = owner;
      this.centerPanel = new pY(panelKey, owner, this);
      ((pY) st.c(5138053205233614096L, initialkey).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String title;
      // Both conditions must hold to use the decrypted-string title source; otherwise the title
      // comes from a static method that gets a field value and nameKey.
      if (flag != null && st.c(5138017112859544233L, initialkey).getBoolean(this)) {
        Object[] args = st.a(decryptString(740283360 - 4281, -740283360 - 1141, (int) initialkey), textKey,
          new Object[0]);
        Method method = st.d(4989234060205324453L, initialkey);
        try {
          title = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Unwrapping passes the method's own exception on to the outer catch, instead of the
          // reflection wrapper.
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = st.a(st.c(5138280292161090503L, initialkey).get(this), nameKey);
        Method method = st.d(5138222068304347019L, initialkey);
        try {
          title = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Set before init() builds the buttons, so the OK button is created with this text.
      setOKButtonText(title);
      // Disabling the action comes first, and init() then builds the buttons.
      getCancelAction().setEnabled(false);
      init();
      // getButton can return the cancel button only after init() has created the button row, so
      // this call must follow init().
      getButton(getCancelAction()).setVisible(false);
      // Ties the pY's disposal to the dialog's disposable, so closing and disposing the dialog
      // also disposes the panel.
      Disposer.register(getDisposable(), (pY) st.c(5138053205233614096L, initialkey).get(this));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Returns an ActionLink whose text comes from a static method called with a decrypted string and
   * a derived key.
   */
  private JComponent createActionLink(byte keyPart,long initialKey){
    try {
      // Puts keyPart in the top byte and keeps the low 56 bits of initialKey: keyPart 0x12 with
      // initialKey 0xAB00000000000001 gives 0x1200000000000001.
      long key = (long) keyPart << 56 | initialKey << 8 >>> 8;
      Object[] args = st.a(decryptString(670816260 - (char) -15865, -670816260 - -(char) -32547, (int) key),
        key ^ 0x18462d89ca66L, new Object[0]);
      Method method = st.d(-7789527975972196738L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clicking the link runs openProxySettings with the click event.
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Reads an object from a field, calls a method on it with the context and a key derived from the
   * combined key, and returns the result cast to y; any failure inside that call is passed on
   * unwrapped.
   */
  y invokeOnDelegate(byte keyPart,com.intellij.ide.p.A context,long initialKey){
    try {
      long key = (long) keyPart << 56 | initialKey << 8 >>> 8;
      long contextKey = key ^ 0x647496b66742L;
      Object delegate = st.c(-6769430462623950768L, key).get(this);
      Object[] args = st.a(context, contextKey);
      Method method = st.d(-6773357648733253079L, key);
      try {
        return (y) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent(){
    try {
      // The key is fixed here, not passed in, so this lookup path is the same every time.
      long key = 82625896841159L;
      long focusKey = key ^ 0x106c4156b13bL;
      // Splits the key into its top byte and its low 56 bits, the reverse of the combining step in
      // createActionLink, because the called method takes them as a separate byte and long.
      int focusKeyPart = (int) (focusKey >>> 56);
      long focusKeyRest = focusKey << 8 >>> 8;
      String flag = X.p();
      Object delegate = st.c(-274371973153618321L, key).get(this);
      Object[] args = st.a((byte) focusKeyPart, focusKeyRest);
      Method method = st.d(-270243628611868043L, key);
      JComponent ret;
      try {
        ret = (JComponent) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When X.p() is null the delegate's answer is returned even if it is null; otherwise a null
      // answer falls back to DialogWrapper's default focus choice.
      if (flag == null) {
        return ret;
      }
      return ret!=null ? ret : super.getPreferredFocusedComponent();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected JComponent createCenterPanel(){
    try {
      // Called by DialogWrapper.init(); it returns the pY read from a field with a fixed key pair,
      // so that field must be set before init().
      return (pY) st.c(-3882609712735309760L, 74804137806312L).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder(){
    // Removes DialogWrapper's default padding around the whole content pane, so the center panel's
    // bottom border reaches the dialog edges.
    return null;
  }
    @Override
    protected JComponent createSouthPanel(){
      JComponent southPanel = super.createSouthPanel();
      // Because the content pane has no border, the button row gets the default border here to
      // keep its own spacing.
      southPanel.setBorder(createDefaultBorder());
      return southPanel;
    }

    @Override
    protected void createDefaultActions(){
      super.createDefaultActions();
      // Turns off auto-adjusting right after the base class has created the default actions.
      setAutoAdjustable(false);
    }

    @Override
    protected @NotNull ActionListener createCancelAction(){
      // Routes the cancel action to onCancelAction rather than to DialogWrapper's default cancel
      // handling.
      return this::onCancelAction;
    }

    @Override
    public void doCancelAction(AWTEvent source){
      try {
        long key = 112779995421855L;
        String flag = X.p();
        // When X.p() is null, cancel requests of any kind are ignored and the dialog stays open.
        if (flag == null) {
          return;
        }
        // 201 is the window-closing event id
        if (source instanceof WindowEvent && source.getID()==201) {
          // st.d() with no arguments supplies the argument array for a method that takes none.
          Object[] args = st.d();
          Method method = st.d(-6960785825431895283L, key);
          try {
            // Closing the window runs this dialog's own method, found by key; other events take
            // the base class cancel path below.
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else super.doCancelAction(source);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    @Override
    public void doCancelAction(){
      try {
        long key = 22584566910354L;
        Object[] args = st.d();
        Method method = st.d(-8184412493611216384L, key);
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
    protected void doOKAction(){
      try {
        long key = 108177161232483L;
        // Each step gets its own key from the fixed base key; the settings and apply keys are
        // split into a top byte and a 56-bit rest for methods that take them apart.
        long validateKey = key ^ 0x2baa0bba4f73L;
        long settingsKey = key ^ 0x4f12868f949fL;
        int settingsKeyPart = (int) (settingsKey >>> 56);
        long settingsKeyRest = settingsKey << 8 >>> 8;
        long applyKey = key ^ 0x4120ea6fbe4L;
        int applyKeyPart = (int) (applyKey >>> 56);
        long applyKeyRest = applyKey << 8 >>> 8;
        long fallbackApplyKey = key ^ 0x5fd787c2da65L;
        long storeKey = key ^ 0x55134b306319L;
        long commitKey = key ^ 0x52e2b8d3699fL;
        long continuationKey = key ^ 0x1ee961b57720L;
        String flag = X.p();
        // The ready flag is read from a field first; only when it is false and X.p() is not null
        // is a static check on the content pane asked to decide.
        boolean ready = st.c(-6658859990729888142L, key).getBoolean(this);
        if (flag != null && !ready) {
          Object[] args = st.a(validateKey, getContentPane());
          Method method = st.d(-6659568420587368826L, key);
          try {
            ready = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Returning here comes before the try, so the finally report to the owner does not run
        // when the dialog is not ready.
        if (!ready) return;
        try{
          Object[] settingsArgs = st.a((byte) settingsKeyPart, settingsKeyRest);
          Method settingsMethod = st.d(-6788150934821430719L, key);
          com.intellij.ide.p.p.o settings;
          try {
            // The settings object is fetched first because the commit call below is made on it.
            settings = (com.intellij.ide.p.p.o) settingsMethod.invoke(null, settingsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This reads the field again instead of the local ready, so a true result from the
          // static check above does not by itself pick this branch.
          if (flag != null && st.c(-6658859990729888142L, key).getBoolean(this)) {
            // This apply path passes the split key first and ends with a null argument; the other
            // path puts the full fallback key last.
            Object[] applyArgs = st.a((byte) applyKeyPart, applyKeyRest,
              st.c(-6659192196911982820L, key).get(this),
              st.c(-6703975946738094855L, key).get(null), null);
            Method applyMethod = st.d(-6716040689262813611L, key);
            try {
              applyMethod.invoke(null, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // Both apply paths pass the same instance field and static field; only the method, key
            // form and argument order differ.
            Object[] applyArgs = st.a(st.c(-6659192196911982820L, key).get(this),
              st.c(-6703975946738094855L, key).get(null), fallbackApplyKey);
            Method applyMethod = st.d(-6716069308234605849L, key);
            try {
              applyMethod.invoke(null, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Storing comes after applying and before the commit on the settings object; these steps
          // run in this order and stop at the first exception.
          Object[] storeArgs = st.a(st.c(-6659192196911982820L, key).get(this), storeKey);
          Method storeMethod = st.d(-6659632178471046592L, key);
          try {
            storeMethod.invoke(null, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] commitArgs = st.a(commitKey);
          Method commitMethod = st.d(-6788397821607410427L, key);
          try {
            commitMethod.invoke(settings, commitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only reached when apply, store and commit all succeeded; it closes the dialog with the
          // OK exit code.
          super.doOKAction();
        }
        finally{
          // Runs after success and after any exception from the steps above, so the owner is
          // notified either way; an exception thrown here would replace the earlier one.
          p2 owner = (p2) st.c(-6659192196911982820L, key).get(this);
          // The flag is read from the field at this point, so it reflects any change made by the
          // calls above; when X.p() is not null, the value reported is its negation.
          boolean state = st.c(-6658859990729888142L, key).getBoolean(this);
          if (flag != null) {
            state = !state;
          }
          Object[] args = st.a(state, continuationKey);
          Method method = st.d(-6655567840423822565L, key);
          try {
            method.invoke(owner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }


  @Override
  public void p(byte keyPart,long initialKey){
    try {
      long key = (long) keyPart << 56 | initialKey << 8 >>> 8;
      long showKey = key ^ 0x3d5c1b378959L;
      int showKeyPart = (int) (showKey >>> 56);
      long showKeyRest = showKey << 8 >>> 8;
      // Hiding the splash before show() keeps it from staying on top of the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = st.a((byte) showKeyPart, showKeyRest, st.c(180054985434576630L, key).get(this));
      Method method = st.d(176146993752562397L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show() on this modal dialog returns only after the dialog closes, so callers of p resume
      // after OK or close.
      show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Stores value in one boolean field. When X.p() is not null it may also set a second field and
   * then refreshes through an instance method that takes a key.
   */
  @Override public void p(long initialKey,boolean value){
    try {
      long textKey = initialKey ^ 0x4bd444e87a8eL;
      String flag = X.p();
      // This write happens before the X.p() check, so the field is updated even when the rest is
      // skipped.
      st.c(5816008052927634770L, initialKey).setBoolean(this, value);
      if (flag == null) {
        return;
      }
      // Only a false value sets the second field to true; a true value leaves it as it was.
      if(value==false){
        st.c(5816063359661830073L, initialKey).setBoolean(this, true);
      }
      Object[] args = st.a(textKey);
      Method method = st.d(5815427819658665857L, initialKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Picks the OK button text the same two ways as the constructor and applies it; after init() the
   * existing button is updated.
   */
  private void updateOKButtonText(long initialKey){
    try {
      long textKey = initialKey ^ 0x70256aca71c8L;
      long nameKey = initialKey ^ 0x389ce6c7a69aL;
      String flag = X.p();
      String name;
      if (flag != null && st.c(3042418313485903836L, initialKey).getBoolean(this)) {
        // The second boolean field turns into 0 or 1 here; that value becomes the string id when
        // the key is not positive.
        int index = st.c(3042327902707684663L, initialKey).getBoolean(this) ? 1 : 0;
        Object[] args;
        // With a positive key and the flag set, a fixed id is used; with a positive key and the
        // flag clear, index is replaced by another fixed id; with a key of zero or less, index
        // stays 0 or 1.
        if (initialKey > 0L && index != 0) {
          args = st.a(decryptString(1622777670 - (char) -3850, -1622646600 + -(char) -1477, (int) initialKey),
            textKey, new Object[0]);
        }
        else {
          if (initialKey > 0L) {
            index = 1622777670 - (char) -3851;
          }
          args = st.a(decryptString(index, 1622777670 - (char) -18074, (int) initialKey), textKey,
            new Object[0]);
        }
        Method method = st.d(2902677647009387984L, initialKey);
        try {
          name = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // Fallback text source: a static method gets a field value and nameKey, as in the
        // constructor's else branch.
        Object[] args = st.a(st.c(3043279629658988210L, initialKey).get(this), nameKey);
        Method method = st.d(3043186219169944318L, initialKey);
        try {
          name = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      setOKButtonText(name);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  @Override
  public void p(@Nullable String msg,byte initialValue,long initialKey){
    try {
      long key = (long) initialValue << 56 | initialKey << 8 >>> 8;
      String flag = X.p();
      JLabel label = (JLabel) st.c(-4973050499746228199L, key).get(this);
      String text = msg;
      // When X.p() is not null a null message becomes the empty string; when it is null the
      // message passes through as given, null included.
      if (flag != null) {
        text = text == null ? "" : msg;
      }
      label.setText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  @Override
  public JButton p(){
    return getButton(getOKAction());
  }
  /**
   * Builds the row to the left of the dialog buttons: the link comes first, then a 20-pixel gap
   * and the status label when X.p() is not null.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 29551132802036L;
      long linkKey = key ^ 0x3da9b0c16997L;
      int linkKeyPart = (int) (linkKey >>> 56);
      long linkKeyRest = linkKey << 8 >>> 8;
      JPanel panel=new JPanel(new FlowLayout());
      String flag = X.p();
      // The link comes from an instance method on this dialog that takes a split key as a byte and
      // a long.
      Object[] linkArgs = st.a((byte) linkKeyPart, linkKeyRest);
      Method linkMethod = st.d(-573056423578722438L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(link);
      // With X.p() not null the panel holds link, gap and label; otherwise the label is never
      // added.
      if(flag!=null){
        panel.add(Box.createHorizontalStrut(20));
        panel.add((JLabel) st.c(-575893045000381721L, key).get(this));
        return panel;
      }
      // In the other branch a static method is called with 20 and its result is discarded, so the
      // panel holds only the link.
      Object[] args = st.a(20);
      Method method = st.d(-575385559381465316L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * The event is ignored; the work is done by an instance method with no arguments, found by key.
   */
  private void onCancelAction(ActionEvent actionEvent){
    try {
      long key = 42322992982445L;
      Object[] args = st.d();
      Method method = st.d(7661769513463461439L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Runs a static lookup to get a target object and calls a method on it with a static field
   * value, then opens the IDE's HTTP proxy settings.
   */
  private void openProxySettings(ActionEvent event){
    try {
      long key = 95416254957721L;
      long targetKey = key ^ 0x7bb7a030bc65L;
      int targetKeyPart = (int) (targetKey >>> 56);
      long targetKeyRest = targetKey << 8 >>> 8;
      long callKey = key ^ 0x231492e2b688L;
      int callKeyPart = (int) (callKey >>> 56);
      long callKeyRest = callKey << 8 >>> 8;
      Object[] targetArgs = st.a((byte) targetKeyPart, targetKeyRest);
      Method targetMethod = st.d(-8560902994529045829L, key);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = st.a((byte) callKeyPart, st.c(-8499271335441693693L, key).get(null), callKeyRest);
      Method callMethod = st.d(-8404391862618186171L, key);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses the dialog's content panel as the parent, so the settings window opens over this
      // dialog.
      HttpConfigurable.editConfigurable(getContentPanel());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  /**
   * Builds a two-argument message from decrypted strings and ends by throwing
   * IllegalStateException; it does not return normally.
   */
  private static void throwFormattedError(int errorCode){
    long key = 52016180818607L;
    String flag = X.p();
    String format = decryptString(168162810 - (char) -32570, -168162810 - -(char) -21821, (int) key);
    Object[] args = new Object[2];
    args[0] = decryptString(168162810 - (char) -32571, -168162810 - -(char) -29120, (int) key);
    // When X.p() is null, args[1] stays null and String.format fills in that slot as null.
    if (flag != null) {
      // An errorCode of 1 chooses one second argument; any other value chooses the other.
      if (errorCode == 1) {
        args[1] = decryptString(168162810 - (char) -32573, -168162810 - -(char) -22735, (int) key);
      } else {
        args[1] = decryptString(168162810 - (char) -32572, -168162810 - -(char) -16912, (int) key);
      }
    }
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * Filled by the static initializer; decryptString reads one entry each time it fills a cache
   * slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache with the same eight slots; a null slot means that string has not been decoded yet.
   */
  private static final String[] decryptedStrings;


  // Splits the two packed tables into length-prefixed parts and unmasks each part.
  static {
    // Decoded entries are written in order into eight slots, first those from the first table,
    // then those from the second.
    String[] decoded = new String[8];
    int i = 0;
    String data = "";
    int copySize = "".length();
    // The first record's length is given here; each later record's length is read from the
    // character just after the previous record.
    char fieldLength = '\f';
    // Starts at -1 because the loop increments start before each read, so the first record begins
    // at index 0.
    int start = -1;
    int mask = 8;
    boolean lastTable = false;

    while (true) {
      start++;
      // Takes exactly fieldLength characters; records are length-prefixed with no separators.
      char[] chars = data.substring(start, start + fieldLength).toCharArray();
      int j = 0;
      do {
        int salt;
        // The salt cycles through seven values by position: position 8 gives 8 % 7 = 1, salt 114,
        // and with mask 8 the character is XORed with 8 ^ 114 = 122.
        switch (j % 7) {
          case 0:
            salt = 97;
            break;
          case 1:
            salt = 114;
            break;
          case 2:
            salt = 113;
            break;
          case 3:
            salt = 79;
            break;
          case 4:
            salt = 43;
            break;
          case 5:
            salt = 1;
            break;
          default:
            salt = 68;
            break;
        }
        chars[j] = (char) (chars[j] ^ (mask ^ salt));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[i++] = new String(chars).intern();

      // Moves past the record; if data remains, the next character is the next record's length and
      // the loop continues after the increment at the top.
      if ((start += fieldLength) < copySize) {
        fieldLength = data.charAt(start);
        continue;
      }
      // After the second table is done the loop ends; it runs at most two tables.
      if (lastTable) {
        break;
      }
      // Switches to the second table with its own first-record length and a different mask, then
      // marks it as the last.
      data = "";
      copySize = "".length();
      fieldLength = '\u0012';
      start = -1;
      mask = 88;
      lastTable = true;
    }
    encryptedStrings = decoded;
    // The cache starts empty; decryptString fills it one slot at a time on demand.
    decryptedStrings = new String[8];
  }



/**
 * Returns the cached string for the slot chosen from id and key, decoding it on first use with two
 * 8-bit key streams seeded from seed and key.
 */
private static String decryptString(int id, int seed, int key) {
  // The slot index is id XOR key XOR a constant, cut to 16 bits; only results from 0 to 7 fit the
  // arrays, and any other value throws ArrayIndexOutOfBoundsException.
  final int index = (id ^ key ^ 34719) & 0xffff;
  if (decryptedStrings[index] == null) {
    char[] it = encryptedStrings[index].toCharArray();

    int shift = 0;

    // The low byte of the first encoded character picks a shift from a 256-entry table; that shift
    // lowers both seed bytes.
    switch ((int)it[0] & 255) {
      case 0:
        shift = 175;
        break;
      case 1:
        shift = 9;
        break;
      case 2:
        shift = 74;
        break;
      case 3:
        shift = 82;
        break;
      case 4:
        shift = 196;
        break;
      case 5:
        shift = 167;
        break;
      case 6:
        shift = 29;
        break;
      case 7:
        shift = 34;
        break;
      case 8:
        shift = 197;
        break;
      case 9:
        shift = 191;
        break;
      case 10:
        shift = 64;
        break;
      case 11:
        shift = 111;
        break;
      case 12:
        shift = 36;
        break;
      case 13:
        shift = 106;
        break;
      case 14:
        shift = 87;
        break;
      case 15:
        shift = 100;
        break;
      case 16:
        shift = 42;
        break;
      case 17:
        shift = 35;
        break;
      case 18:
        shift = 151;
        break;
      case 19:
        shift = 25;
        break;
      case 20:
        shift = 66;
        break;
      case 21:
        shift = 182;
        break;
      case 22:
        shift = 220;
        break;
      case 23:
        shift = 101;
        break;
      case 24:
        shift = 115;
        break;
      case 25:
        shift = 179;
        break;
      case 26:
        shift = 148;
        break;
      case 27:
        shift = 164;
        break;
      case 28:
        shift = 240;
        break;
      case 29:
        shift = 251;
        break;
      case 30:
        shift = 17;
        break;
      case 31:
        shift = 39;
        break;
      case 32:
        shift = 119;
        break;
      case 33:
        shift = 255;
        break;
      case 34:
        shift = 3;
        break;
      case 35:
        shift = 201;
        break;
      case 36:
        shift = 59;
        break;
      case 37:
        shift = 52;
        break;
      case 38:
        shift = 140;
        break;
      case 39:
        shift = 239;
        break;
      case 40:
        shift = 128;
        break;
      case 41:
        shift = 50;
        break;
      case 42:
        shift = 159;
        break;
      case 43:
        shift = 70;
        break;
      case 44:
        shift = 234;
        break;
      case 45:
        shift = 81;
        break;
      case 46:
        shift = 139;
        break;
      case 47:
        shift = 90;
        break;
      case 48:
        shift = 1;
        break;
      case 49:
        shift = 93;
        break;
      case 50:
        shift = 88;
        break;
      case 51:
        shift = 210;
        break;
      case 52:
        shift = 131;
        break;
      case 53:
        shift = 184;
        break;
      case 54:
        shift = 126;
        break;
      case 55:
        shift = 161;
        break;
      case 56:
        shift = 156;
        break;
      case 57:
        shift = 51;
        break;
      case 58:
        shift = 127;
        break;
      case 59:
        shift = 223;
        break;
      case 60:
        shift = 6;
        break;
      case 61:
        shift = 152;
        break;
      case 62:
        shift = 233;
        break;
      case 63:
        shift = 53;
        break;
      case 64:
        shift = 192;
        break;
      case 65:
        shift = 136;
        break;
      case 66:
        shift = 2;
        break;
      case 67:
        shift = 252;
        break;
      case 68:
        shift = 94;
        break;
      case 69:
        shift = 137;
        break;
      case 70:
        shift = 254;
        break;
      case 71:
        shift = 118;
        break;
      case 72:
        shift = 243;
        break;
      case 73:
        shift = 158;
        break;
      case 74:
        shift = 181;
        break;
      case 75:
        shift = 60;
        break;
      case 76:
        shift = 145;
        break;
      case 77:
        shift = 72;
        break;
      case 78:
        shift = 61;
        break;
      case 79:
        shift = 138;
        break;
      case 80:
        shift = 222;
        break;
      case 81:
        shift = 141;
        break;
      case 82:
        shift = 15;
        break;
      case 83:
        shift = 176;
        break;
      case 84:
        shift = 86;
        break;
      case 85:
        shift = 129;
        break;
      case 86:
        shift = 169;
        break;
      case 87:
        shift = 46;
        break;
      case 88:
        shift = 225;
        break;
      case 89:
        shift = 208;
        break;
      case 90:
        shift = 247;
        break;
      case 91:
        shift = 238;
        break;
      case 92:
        shift = 79;
        break;
      case 93:
        shift = 43;
        break;
      case 94:
        shift = 212;
        break;
      case 95:
        shift = 230;
        break;
      case 96:
        shift = 22;
        break;
      case 97:
        shift = 231;
        break;
      case 98:
        shift = 185;
        break;
      case 99:
        shift = 108;
        break;
      case 100:
        shift = 96;
        break;
      case 101:
        shift = 123;
        break;
      case 102:
        shift = 18;
        break;
      case 103:
        shift = 130;
        break;
      case 104:
        shift = 171;
        break;
      case 105:
        shift = 211;
        break;
      case 106:
        shift = 250;
        break;
      case 107:
        shift = 107;
        break;
      case 108:
        shift = 113;
        break;
      case 109:
        shift = 77;
        break;
      case 110:
        shift = 91;
        break;
      case 111:
        shift = 153;
        break;
      case 112:
        shift = 31;
        break;
      case 113:
        shift = 117;
        break;
      case 114:
        shift = 202;
        break;
      case 115:
        shift = 23;
        break;
      case 116:
        shift = 30;
        break;
      case 117:
        shift = 112;
        break;
      case 118:
        shift = 144;
        break;
      case 119:
        shift = 26;
        break;
      case 120:
        shift = 0;
        break;
      case 121:
        shift = 188;
        break;
      case 122:
        shift = 12;
        break;
      case 123:
        shift = 199;
        break;
      case 124:
        shift = 166;
        break;
      case 125:
        shift = 180;
        break;
      case 126:
        shift = 206;
        break;
      case 127:
        shift = 4;
        break;
      case 128:
        shift = 122;
        break;
      case 129:
        shift = 216;
        break;
      case 130:
        shift = 125;
        break;
      case 131:
        shift = 21;
        break;
      case 132:
        shift = 80;
        break;
      case 133:
        shift = 174;
        break;
      case 134:
        shift = 47;
        break;
      case 135:
        shift = 178;
        break;
      case 136:
        shift = 67;
        break;
      case 137:
        shift = 49;
        break;
      case 138:
        shift = 48;
        break;
      case 139:
        shift = 229;
        break;
      case 140:
        shift = 215;
        break;
      case 141:
        shift = 89;
        break;
      case 142:
        shift = 33;
        break;
      case 143:
        shift = 10;
        break;
      case 144:
        shift = 104;
        break;
      case 145:
        shift = 71;
        break;
      case 146:
        shift = 62;
        break;
      case 147:
        shift = 7;
        break;
      case 148:
        shift = 249;
        break;
      case 149:
        shift = 172;
        break;
      case 150:
        shift = 132;
        break;
      case 151:
        shift = 32;
        break;
      case 152:
        shift = 194;
        break;
      case 153:
        shift = 44;
        break;
      case 154:
        shift = 217;
        break;
      case 155:
        shift = 193;
        break;
      case 156:
        shift = 41;
        break;
      case 157:
        shift = 214;
        break;
      case 158:
        shift = 165;
        break;
      case 159:
        shift = 16;
        break;
      case 160:
        shift = 190;
        break;
      case 161:
        shift = 248;
        break;
      case 162:
        shift = 183;
        break;
      case 163:
        shift = 14;
        break;
      case 164:
        shift = 177;
        break;
      case 165:
        shift = 65;
        break;
      case 166:
        shift = 236;
        break;
      case 167:
        shift = 40;
        break;
      case 168:
        shift = 245;
        break;
      case 169:
        shift = 28;
        break;
      case 170:
        shift = 246;
        break;
      case 171:
        shift = 19;
        break;
      case 172:
        shift = 27;
        break;
      case 173:
        shift = 154;
        break;
      case 174:
        shift = 114;
        break;
      case 175:
        shift = 133;
        break;
      case 176:
        shift = 56;
        break;
      case 177:
        shift = 162;
        break;
      case 178:
        shift = 99;
        break;
      case 179:
        shift = 121;
        break;
      case 180:
        shift = 163;
        break;
      case 181:
        shift = 218;
        break;
      case 182:
        shift = 168;
        break;
      case 183:
        shift = 205;
        break;
      case 184:
        shift = 102;
        break;
      case 185:
        shift = 109;
        break;
      case 186:
        shift = 5;
        break;
      case 187:
        shift = 209;
        break;
      case 188:
        shift = 224;
        break;
      case 189:
        shift = 213;
        break;
      case 190:
        shift = 195;
        break;
      case 191:
        shift = 73;
        break;
      case 192:
        shift = 75;
        break;
      case 193:
        shift = 207;
        break;
      case 194:
        shift = 11;
        break;
      case 195:
        shift = 95;
        break;
      case 196:
        shift = 57;
        break;
      case 197:
        shift = 142;
        break;
      case 198:
        shift = 150;
        break;
      case 199:
        shift = 241;
        break;
      case 200:
        shift = 124;
        break;
      case 201:
        shift = 92;
        break;
      case 202:
        shift = 78;
        break;
      case 203:
        shift = 173;
        break;
      case 204:
        shift = 116;
        break;
      case 205:
        shift = 170;
        break;
      case 206:
        shift = 135;
        break;
      case 207:
        shift = 237;
        break;
      case 208:
        shift = 63;
        break;
      case 209:
        shift = 157;
        break;
      case 210:
        shift = 228;
        break;
      case 211:
        shift = 8;
        break;
      case 212:
        shift = 20;
        break;
      case 213:
        shift = 226;
        break;
      case 214:
        shift = 105;
        break;
      case 215:
        shift = 45;
        break;
      case 216:
        shift = 83;
        break;
      case 217:
        shift = 85;
        break;
      case 218:
        shift = 244;
        break;
      case 219:
        shift = 24;
        break;
      case 220:
        shift = 37;
        break;
      case 221:
        shift = 155;
        break;
      case 222:
        shift = 221;
        break;
      case 223:
        shift = 58;
        break;
      case 224:
        shift = 134;
        break;
      case 225:
        shift = 253;
        break;
      case 226:
        shift = 232;
        break;
      case 227:
        shift = 242;
        break;
      case 228:
        shift = 110;
        break;
      case 229:
        shift = 198;
        break;
      case 230:
        shift = 54;
        break;
      case 231:
        shift = 235;
        break;
      case 232:
        shift = 143;
        break;
      case 233:
        shift = 84;
        break;
      case 234:
        shift = 98;
        break;
      case 235:
        shift = 13;
        break;
      case 236:
        shift = 200;
        break;
      case 237:
        shift = 203;
        break;
      case 238:
        shift = 76;
        break;
      case 239:
        shift = 38;
        break;
      case 240:
        shift = 146;
        break;
      case 241:
        shift = 103;
        break;
      case 242:
        shift = 219;
        break;
      case 243:
        shift = 120;
        break;
      case 244:
        shift = 227;
        break;
      case 245:
        shift = 204;
        break;
      case 246:
        shift = 68;
        break;
      case 247:
        shift = 189;
        break;
      case 248:
        shift = 97;
        break;
      case 249:
        shift = 149;
        break;
      case 250:
        shift = 69;
        break;
      case 251:
        shift = 160;
        break;
      case 252:
        shift = 187;
        break;
      case 253:
        shift = 186;
        break;
      case 254:
        shift = 147;
        break;
      case 255:
        shift = 55;
        break;
    }


    int c = shift;
    // Both seeds come from the low 16 bits of seed XOR key.
    int temp1 = (seed ^ key) & 0xffff;
    // For example, temp1 0x1234 with shift 60: val1 = 52 - 60 = -8, wrapped to 248, and val2 = 18
    // - 60 = -42, wrapped to 214.
    int val1 = ((temp1 & 255) - c);
    // Adding 256 keeps the value in 0 to 255, so it acts like byte subtraction.
    if (val1 < 0) {
      val1 += 256;
    }
    int val2 = ((temp1 >>> 8) - c);
    if (val2 < 0) {
      val2 += 256;
    }

    for (int ind = 0; ind < it.length; ind++) {
      // Even positions use the first stream and odd positions the second, so the two streams
      // advance on their own.
      if (ind % 2 == 0) {
        it[ind] = (char) (it[ind] ^ val1);
        // Rotates the 8-bit value right by 3 and mixes in the character just decoded, so each
        // output depends on all earlier characters in the same stream.
        val1 = ((val1 >>> 3 | val1 << 5) ^ it[ind]) & 255;
      } else {
        it[ind] = (char) (it[ind] ^ val2);
        val2 = ((val2 >>> 3 | val2 << 5) ^ it[ind]) & 255;
      }
    }


    // Caches the interned result; later calls for the same slot skip decoding and return the same
    // instance.
    String result = new String(it).intern();
    decryptedStrings[index] = result;
  }
  return decryptedStrings[index];
}

  // Lets checked throwables from reflective calls pass without being declared.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is; since
    // it never returns, the RuntimeException return type only lets callers write throw
    // rethrow(thrown) and end the path.
    throw (T) thrown;
  }

}
