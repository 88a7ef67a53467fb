package com.intellij.ide.licensing.auth;

import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.statistics.eventLog.writer.FusEventLogger;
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

final class AuthDialog extends DialogWrapper implements DialogCallbacks {

  private final ContentPanel contentPanel;
  private final Provider controller;

  private final JLabel messageLabel;

  private boolean accepted;
  private boolean checked;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table; each character is XOR-masked with a block key.
  static {
    String[] parts = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\f';
    int offset = -1;
    int key = 40;
    boolean secondBlock = false;
    while (true) {
      offset++;
      String part = packed.substring(offset, offset + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 77;
            break;
          }
          case 1: {
            mask = 100;
            break;
          }
          case 2: {
            mask = 23;
            break;
          }
          case 3: {
            mask = 87;
            break;
          }
          case 4: {
            mask = 49;
            break;
          }
          case 5: {
            mask = 33;
            break;
          }
          default: {
            mask = 49;
          }
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      parts[count++] = new String(chars).intern();
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0012';
      offset = -1;
      key = 41;
      secondBlock = true;
    }
    encodedStrings = parts;
    decodedStrings = new String[8];
  }

  AuthDialog(Provider controller, long l) {
    super(null, true, IdeModalityType.IDE);
    long l2 = 0xCDAF3E47B8AL ^ l;
    long l3 = 0x36680B60C35DL ^ l;
    int n = (int)(l3 >>> 32);
    int n2 = (int)(l3 << 32 >>> 48);
    int n3 = (int)(l3 << 48 >>> 48);
    long l4 = 0x58AD055925CL ^ l;
    int n4 = NotificationHelper.getStatusCode();
    try {
      ReflectionHelper.field(5066348595603485282L, l).setBoolean(this, true);
      int n5 = n4;
      String string;
      try {
        ReflectionHelper.field(5066435693281088090L, l).setBoolean(this, false);
        this.messageLabel = new JLabel();
        ((JLabel)ReflectionHelper.field(5066490732375952661L, l).get(this)).setForeground(JBColor.GRAY);
        this.controller = controller;
        this.contentPanel = new ContentPanel(l2, controller, this);
        ((ContentPanel)ReflectionHelper.field(5066049025645741714L, l).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
        AuthDialog authDialog = this;
        if (n5 != 0 && ReflectionHelper.field(5066348595603485282L, l).getBoolean(authDialog)) {
          Object[] arguments = ReflectionHelper.args(n, (char)n2, AuthDialog.decodeString(-232780320 - -(char)-25358, 232780320 - (char)-25702, (int)l), (short)n3, new Object[0]);
          Method method = ReflectionHelper.method(4916878031638358543L, l);
          try {
            string = (String)method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        else {
          Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(5066068340629515725L, l).get(authDialog), l4);
          Method method = ReflectionHelper.method(5066174818718039138L, l);
          try {
            string = (String)method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      this.setOKButtonText(string);
      this.getCancelAction().setEnabled(false);
      this.init();
      this.getButton(this.getCancelAction()).setVisible(false);
      Disposer.register(this.getDisposable(), (ContentPanel)ReflectionHelper.field(5066049025645741714L, l).get(this));
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  private JComponent createHelpLink(int n, char c, short s) {
    try {
      long l = (long)n << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
      long l2 = 0x64A9B78AC46FL ^ l;
      int n2 = (int)(l2 >>> 32);
      int n3 = (int)(l2 << 32 >>> 48);
      int n4 = (int)(l2 << 48 >>> 48);
      Object[] arguments = ReflectionHelper.args(n2, (char)n3, AuthDialog.decodeString(1321840950 + (char)-853, 1321972020 - (char)-3002, (int)l), (short)n4, new Object[0]);
      Method method = ReflectionHelper.method(4831817340420353341L, l);
      String string;
      try {
        string = (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return new ActionLink(string, this::openProxySettings);
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  LinkHandler onLinkClicked(long l, ConsentSettings consentSettings) {
    try {
      long l2 = 0x60E547551875L ^ l;
      Object object = ReflectionHelper.field(4175424049583651118L, l).get(this);
      Object[] arguments = ReflectionHelper.args(l2, consentSettings);
      Method method = ReflectionHelper.method(4178281018030373659L, l);
      try {
        return (LinkHandler)method.invoke(object, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    try {
      JComponent jComponent;
      JComponent jComponent2;
      long l = 105766521301998L;
      long l2 = 0x6CC100D50377L ^ l;
      int n = (int)(l2 >>> 32);
      int n2 = (int)(l2 << 32 >>> 48);
      int n3 = (int)(l2 << 48 >>> 48);
      int n4 = NotificationHelper.getState();
      Object object = ReflectionHelper.field(7501150206854244549L, l).get(this);
      Object[] arguments = ReflectionHelper.args(n, (char)n2, (short)n3);
      Method method = ReflectionHelper.method(7500502684339995180L, l);
      try {
        jComponent = (JComponent)method.invoke(object, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      try {
        jComponent2 = jComponent;
        if (n4 != 0) return jComponent2;
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      jComponent2 = jComponent2 != null ? jComponent : super.getPreferredFocusedComponent();
      return jComponent2;
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ContentPanel)ReflectionHelper.field(-8216770613703226076L, 64622628605455L).get(this);
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent jComponent = super.createSouthPanel();
    jComponent.setBorder(this.createDefaultBorder());
    return jComponent;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    this.setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    try {
      long l = 60056967242480L;
      try {
        ActionListener actionListener = this::handleCancelClick;
        if (actionListener == null) {
          Object[] arguments = ReflectionHelper.args(0);
          Method method = ReflectionHelper.method(-2231355252195178252L, l);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        return actionListener;
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  public void doCancelAction(AWTEvent aWTEvent) {
    try {
      long l = 11241515955025L;
      int n = NotificationHelper.getStatusCode();
      try {
        if (n == 0) return;
        // 201 is WindowEvent.WINDOW_CLOSING
        if (aWTEvent instanceof WindowEvent && aWTEvent.getID() == 201) {
          Object[] arguments = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(-5717079062748767067L, l);
          try {
            method.invoke(this, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          return;
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      super.doCancelAction(aWTEvent);
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long l = 39485906799408L;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-3978381396075141948L, l);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long l = 96871713971205L;
      long l2 = 0x732CC4AAB3F5L ^ l;
      long l3 = 0x21480A844792L ^ l;
      long l4 = 0x1EC511F076E8L ^ l;
      long l5 = 0x2818769B0138L ^ l;
      long l6 = 0x31FC64E7FB69L ^ l;
      long l7 = 0x533FC68A2D3EL ^ l;
      long l8 = 0x15B0B7D6B157L ^ l;
      int n = NotificationHelper.getState();
      boolean bl;
      try {
        bl = ReflectionHelper.field(-6921124435949229090L, l).getBoolean(this);
        if (n == 0 && !bl) {
          Object[] arguments = ReflectionHelper.args(this.getContentPane(), l2);
          Method method = ReflectionHelper.method(-6921302495962458767L, l);
          try {
            bl = (Boolean)method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      if (!bl) {
        return;
      }
      try {
        Object[] arguments = ReflectionHelper.args(l3);
        Method method = ReflectionHelper.method(-7085188812039114813L, l);
        FusEventLogger fusEventLogger;
        try {
          fusEventLogger = (FusEventLogger)method.invoke(null, arguments);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        try {
          if (n == 0 && ReflectionHelper.field(-6921124435949229090L, l).getBoolean(this)) {
            Object[] arguments2 = ReflectionHelper.args(ReflectionHelper.field(-6921405243362773903L, l).get(this), ReflectionHelper.field(-7020045479645160396L, l).get(null), l4, null);
            Method method2 = ReflectionHelper.method(-7013178879954037457L, l);
            try {
              method2.invoke(null, arguments2);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          else {
            Object[] arguments2 = ReflectionHelper.args(l5, ReflectionHelper.field(-6921405243362773903L, l).get(this), ReflectionHelper.field(-7020045479645160396L, l).get(null));
            Method method2 = ReflectionHelper.method(-7012955662156766809L, l);
            try {
              method2.invoke(null, arguments2);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
        }
        catch (IllegalStateException illegalStateException) {
          throw AuthDialog.unwrapError(illegalStateException);
        }
        Object[] arguments3 = ReflectionHelper.args(ReflectionHelper.field(-6921405243362773903L, l).get(this), l6);
        Method method3 = ReflectionHelper.method(-6918259183618719786L, l);
        try {
          method3.invoke(null, arguments3);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] arguments4 = ReflectionHelper.args(l7);
        Method method4 = ReflectionHelper.method(-7085102637756547601L, l);
        try {
          method4.invoke(fusEventLogger, arguments4);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        super.doOKAction();
      }
      catch (Throwable throwable) {
        Provider provider;
        boolean bl2;
        try {
          provider = (Provider)ReflectionHelper.field(-6921405243362773903L, l).get(this);
          bl2 = ReflectionHelper.field(-6921124435949229090L, l).getBoolean(this);
          if (n == 0) {
            bl2 = !bl2;
          }
        }
        catch (IllegalStateException illegalStateException) {
          throw AuthDialog.unwrapError(illegalStateException);
        }
        Object[] arguments = ReflectionHelper.args(l8, bl2);
        Method method = ReflectionHelper.method(-6933308872911337947L, l);
        try {
          method.invoke(provider, arguments);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        throw throwable;
      }
      Provider provider = (Provider)ReflectionHelper.field(-6921405243362773903L, l).get(this);
      boolean bl2 = ReflectionHelper.field(-6921124435949229090L, l).getBoolean(this);
      if (n == 0) {
        bl2 = !bl2;
      }
      Object[] arguments = ReflectionHelper.args(l8, bl2);
      Method method = ReflectionHelper.method(-6933308872911337947L, l);
      try {
        method.invoke(provider, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  public void showDialog(int n, char c, short s) {
    try {
      long l = (long)n << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
      long l2 = 0x5A63E4B39651L ^ l;
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] arguments = ReflectionHelper.args(l2, ReflectionHelper.field(-4224555879949619492L, l).get(this));
      Method method = ReflectionHelper.method(-4228390063795589961L, l);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.show();
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  public void setEnabledState(long l, boolean bl) {
    try {
      long l2 = 0x5C15DAB4F7BBL ^ l;
      int n = (int)(l2 >>> 32);
      int n2 = (int)(l2 << 32 >>> 48);
      int n3 = (int)(l2 << 48 >>> 48);
      int n4 = NotificationHelper.getStatusCode();
      ReflectionHelper.field(3081444541319208686L, l).setBoolean(this, bl);
      int n5 = n4;
      try {
        if (n5 == 0) return;
        if (!bl) {
          ReflectionHelper.field(3081495844734271190L, l).setBoolean(this, true);
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      Object[] arguments = ReflectionHelper.args(n, (char)n2, (short)n3);
      Method method = ReflectionHelper.method(3084232495184094987L, l);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  private void updateOkText(int n, char c, short s) {
    try {
      String string;
      long l = (long)n << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
      long l2 = 0x5E325C8F586AL ^ l;
      int n2 = (int)(l2 >>> 32);
      int n3 = (int)(l2 << 32 >>> 48);
      int n4 = (int)(l2 << 48 >>> 48);
      long l3 = 0x6DD087BA096BL ^ l;
      int n5 = NotificationHelper.getState();
      try {
        if (n5 == 0 && ReflectionHelper.field(-2488202037073729195L, l).getBoolean(this)) {
          int n6 = ReflectionHelper.field(-2487974700197705363L, l).getBoolean(this) ? 1 : 0;
          if (c >= '\u0000' && n6 != 0) {
            Object[] arguments = ReflectionHelper.args(n2, (char)n3, AuthDialog.decodeString(-1513203150 - -(char)-10315, 1513203150 - (char)-17492, (int)l), (short)n4, new Object[0]);
            Method method = ReflectionHelper.method(-2374757243249331912L, l);
            try {
              string = (String)method.invoke(null, arguments);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          else {
            if (c >= '\u0000') {
              n6 = n2;
            }
            Object[] arguments = ReflectionHelper.args(n6, (char)n3, AuthDialog.decodeString(-1513203150 - -(char)-10316, -1513203150 - -(char)-8644, (int)l), (short)n4, new Object[0]);
            Method method = ReflectionHelper.method(-2374757243249331912L, l);
            try {
              string = (String)method.invoke(null, arguments);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
        }
        else {
          Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-2487919889092921606L, l).get(this), l3);
          Method method = ReflectionHelper.method(-2487742374548592811L, l);
          try {
            string = (String)method.invoke(null, arguments);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      this.setOKButtonText(string);
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  public void setMessageText(@Nullable long l, @Nullable String string) {
    try {
      int n = NotificationHelper.getStatusCode();
      JLabel jLabel;
      String string2;
      try {
        jLabel = (JLabel)ReflectionHelper.field(-4739528594726505117L, l).get(this);
        string2 = string;
        if (n != 0) {
          string2 = string2 == null ? "" : string;
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      jLabel.setText(string2);
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  @Override
  public JButton getOkButton() {
    return this.getButton(this.getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long l = 86988487478845L;
      long l2 = 0x350C24D00CB6L ^ l;
      int n = (int)(l2 >>> 32);
      int n2 = (int)(l2 << 32 >>> 48);
      int n3 = (int)(l2 << 48 >>> 48);
      int n4 = NotificationHelper.getState();
      JPanel jPanel2 = new JPanel(new FlowLayout());
      int n5 = n4;
      JPanel jPanel;
      int n6;
      try {
        Object[] arguments = ReflectionHelper.args(n, (char)n2, (short)n3);
        Method method = ReflectionHelper.method(5604029905327539762L, l);
        JComponent jComponent;
        try {
          jComponent = (JComponent)method.invoke(this, arguments);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        jPanel2.add(jComponent);
        jPanel = jPanel2;
        n6 = 20;
        if (n5 == 0) {
          jPanel.add(Box.createHorizontalStrut(n6));
          jPanel2.add((JLabel)ReflectionHelper.field(5605765166192510609L, l).get(this));
          jPanel = jPanel2;
          if (jPanel != null) {
            return jPanel;
          }
          n6 = 1;
        }
      }
      catch (IllegalStateException illegalStateException) {
        throw AuthDialog.unwrapError(illegalStateException);
      }
      Object[] arguments = ReflectionHelper.args(n6);
      Method method = ReflectionHelper.method(5604126907116545081L, l);
      try {
        method.invoke(null, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return jPanel;
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  private void handleCancelClick(ActionEvent actionEvent) {
    try {
      long l = 14679344599233L;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-3226585580120359115L, l);
      try {
        method.invoke(this, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  private void openProxySettings(ActionEvent actionEvent) {
    try {
      long l = 21567833271576L;
      long l2 = 0x6ACF1997B68FL ^ l;
      long l3 = 0x1B597AB8F648L ^ l;
      Object[] arguments = ReflectionHelper.args(l2);
      Method method = ReflectionHelper.method(7832060843847442142L, l);
      Object object;
      try {
        object = method.invoke(null, arguments);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] arguments2 = ReflectionHelper.args(l3, ReflectionHelper.field(8038505679737728297L, l).get(null));
      Method method2 = ReflectionHelper.method(7988719217811912286L, l);
      try {
        method2.invoke(object, arguments2);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      HttpConfigurable.editConfigurable(this.getContentPanel());
    }
    catch (Throwable throwable) {
      throw AuthDialog.rethrowUnchecked(throwable);
    }
  }

  private static void throwBadState(int n) {
    long l = 129264720104837L;
    int n2 = NotificationHelper.getState();
    try {
      String string = AuthDialog.decodeString(910543290 + (char)-9936, -910674360 - -(char)-7591, (int)l);
      Object[] arrobject = new Object[2];
      arrobject[0] = AuthDialog.decodeString(910543290 + (char)-9935, 910543290 + (char)-16507, (int)l);
      if (n2 == 0) {
        switch (n) {
          default: {
            arrobject[1] = AuthDialog.decodeString(910543290 + (char)-9938, 910543290 + (char)-4113, (int)l);
            if (n2 == 0) break;
          }
          case 1: {
            arrobject[1] = AuthDialog.decodeString(910543290 + (char)-9937, -910543290 + -(char)-4967, (int)l);
          }
        }
      }
      String string2 = String.format(string, arrobject);
      throw new IllegalStateException(string2);
    }
    catch (IllegalStateException illegalStateException) {
      throw AuthDialog.unwrapError(illegalStateException);
    }
  }

  private static IllegalStateException unwrapError(IllegalStateException illegalStateException) {
    return illegalStateException;
  }

  // Lazily decodes and caches an entry of the string table.
  private static String decodeString(int n, int n2, int n3) {
    int n4 = (n ^ n3 ^ 0xFFFFEF6B) & 0xFFFF;
    if (decodedStrings[n4] == null) {
      char[] arrc = encodedStrings[n4].toCharArray();
      int n5;
      switch (arrc[0] & 0xFF) {
        case 0: {
          n5 = 68;
          break;
        }
        case 1: {
          n5 = 48;
          break;
        }
        case 2: {
          n5 = 91;
          break;
        }
        case 3: {
          n5 = 222;
          break;
        }
        case 4: {
          n5 = 134;
          break;
        }
        case 5: {
          n5 = 186;
          break;
        }
        case 6: {
          n5 = 214;
          break;
        }
        case 7: {
          n5 = 3;
          break;
        }
        case 8: {
          n5 = 223;
          break;
        }
        case 9: {
          n5 = 125;
          break;
        }
        case 10: {
          n5 = 30;
          break;
        }
        case 11: {
          n5 = 143;
          break;
        }
        case 12: {
          n5 = 133;
          break;
        }
        case 13: {
          n5 = 148;
          break;
        }
        case 14: {
          n5 = 101;
          break;
        }
        case 15: {
          n5 = 2;
          break;
        }
        case 16: {
          n5 = 193;
          break;
        }
        case 17: {
          n5 = 231;
          break;
        }
        case 18: {
          n5 = 161;
          break;
        }
        case 19: {
          n5 = 61;
          break;
        }
        case 20: {
          n5 = 104;
          break;
        }
        case 21: {
          n5 = 87;
          break;
        }
        case 22: {
          n5 = 243;
          break;
        }
        case 23: {
          n5 = 127;
          break;
        }
        case 24: {
          n5 = 16;
          break;
        }
        case 25: {
          n5 = 226;
          break;
        }
        case 26: {
          n5 = 49;
          break;
        }
        case 27: {
          n5 = 98;
          break;
        }
        case 28: {
          n5 = 69;
          break;
        }
        case 29: {
          n5 = 97;
          break;
        }
        case 30: {
          n5 = 8;
          break;
        }
        case 31: {
          n5 = 165;
          break;
        }
        case 32: {
          n5 = 132;
          break;
        }
        case 33: {
          n5 = 85;
          break;
        }
        case 34: {
          n5 = 58;
          break;
        }
        case 35: {
          n5 = 7;
          break;
        }
        case 36: {
          n5 = 23;
          break;
        }
        case 37: {
          n5 = 164;
          break;
        }
        case 38: {
          n5 = 82;
          break;
        }
        case 39: {
          n5 = 253;
          break;
        }
        case 40: {
          n5 = 35;
          break;
        }
        case 41: {
          n5 = 209;
          break;
        }
        case 42: {
          n5 = 18;
          break;
        }
        case 43: {
          n5 = 177;
          break;
        }
        case 44: {
          n5 = 52;
          break;
        }
        case 45: {
          n5 = 160;
          break;
        }
        case 46: {
          n5 = 64;
          break;
        }
        case 47: {
          n5 = 129;
          break;
        }
        case 48: {
          n5 = 192;
          break;
        }
        case 49: {
          n5 = 152;
          break;
        }
        case 50: {
          n5 = 144;
          break;
        }
        case 51: {
          n5 = 153;
          break;
        }
        case 52: {
          n5 = 13;
          break;
        }
        case 53: {
          n5 = 92;
          break;
        }
        case 54: {
          n5 = 93;
          break;
        }
        case 55: {
          n5 = 246;
          break;
        }
        case 56: {
          n5 = 211;
          break;
        }
        case 57: {
          n5 = 218;
          break;
        }
        case 58: {
          n5 = 135;
          break;
        }
        case 59: {
          n5 = 131;
          break;
        }
        case 60: {
          n5 = 140;
          break;
        }
        case 61: {
          n5 = 60;
          break;
        }
        case 62: {
          n5 = 242;
          break;
        }
        case 63: {
          n5 = 20;
          break;
        }
        case 64: {
          n5 = 81;
          break;
        }
        case 65: {
          n5 = 138;
          break;
        }
        case 66: {
          n5 = 183;
          break;
        }
        case 67: {
          n5 = 80;
          break;
        }
        case 68: {
          n5 = 100;
          break;
        }
        case 69: {
          n5 = 241;
          break;
        }
        case 70: {
          n5 = 47;
          break;
        }
        case 71: {
          n5 = 29;
          break;
        }
        case 72: {
          n5 = 103;
          break;
        }
        case 73: {
          n5 = 201;
          break;
        }
        case 74: {
          n5 = 147;
          break;
        }
        case 75: {
          n5 = 105;
          break;
        }
        case 76: {
          n5 = 173;
          break;
        }
        case 77: {
          n5 = 10;
          break;
        }
        case 78: {
          n5 = 107;
          break;
        }
        case 79: {
          n5 = 252;
          break;
        }
        case 80: {
          n5 = 212;
          break;
        }
        case 81: {
          n5 = 171;
          break;
        }
        case 82: {
          n5 = 208;
          break;
        }
        case 83: {
          n5 = 71;
          break;
        }
        case 84: {
          n5 = 0;
          break;
        }
        case 85: {
          n5 = 141;
          break;
        }
        case 86: {
          n5 = 247;
          break;
        }
        case 87: {
          n5 = 248;
          break;
        }
        case 88: {
          n5 = 182;
          break;
        }
        case 89: {
          n5 = 17;
          break;
        }
        case 90: {
          n5 = 27;
          break;
        }
        case 91: {
          n5 = 149;
          break;
        }
        case 92: {
          n5 = 84;
          break;
        }
        case 93: {
          n5 = 234;
          break;
        }
        case 94: {
          n5 = 56;
          break;
        }
        case 95: {
          n5 = 151;
          break;
        }
        case 96: {
          n5 = 124;
          break;
        }
        case 97: {
          n5 = 187;
          break;
        }
        case 98: {
          n5 = 6;
          break;
        }
        case 99: {
          n5 = 166;
          break;
        }
        case 100: {
          n5 = 126;
          break;
        }
        case 101: {
          n5 = 5;
          break;
        }
        case 102: {
          n5 = 172;
          break;
        }
        case 103: {
          n5 = 175;
          break;
        }
        case 104: {
          n5 = 245;
          break;
        }
        case 105: {
          n5 = 189;
          break;
        }
        case 106: {
          n5 = 206;
          break;
        }
        case 107: {
          n5 = 90;
          break;
        }
        case 108: {
          n5 = 76;
          break;
        }
        case 109: {
          n5 = 232;
          break;
        }
        case 110: {
          n5 = 24;
          break;
        }
        case 111: {
          n5 = 112;
          break;
        }
        case 112: {
          n5 = 254;
          break;
        }
        case 113: {
          n5 = 46;
          break;
        }
        case 114: {
          n5 = 169;
          break;
        }
        case 115: {
          n5 = 217;
          break;
        }
        case 116: {
          n5 = 25;
          break;
        }
        case 117: {
          n5 = 72;
          break;
        }
        case 118: {
          n5 = 11;
          break;
        }
        case 119: {
          n5 = 185;
          break;
        }
        case 120: {
          n5 = 14;
          break;
        }
        case 121: {
          n5 = 216;
          break;
        }
        case 122: {
          n5 = 136;
          break;
        }
        case 123: {
          n5 = 179;
          break;
        }
        case 124: {
          n5 = 9;
          break;
        }
        case 125: {
          n5 = 200;
          break;
        }
        case 126: {
          n5 = 4;
          break;
        }
        case 127: {
          n5 = 102;
          break;
        }
        case 128: {
          n5 = 115;
          break;
        }
        case 129: {
          n5 = 122;
          break;
        }
        case 130: {
          n5 = 137;
          break;
        }
        case 131: {
          n5 = 162;
          break;
        }
        case 132: {
          n5 = 73;
          break;
        }
        case 133: {
          n5 = 167;
          break;
        }
        case 134: {
          n5 = 204;
          break;
        }
        case 135: {
          n5 = 180;
          break;
        }
        case 136: {
          n5 = 197;
          break;
        }
        case 137: {
          n5 = 207;
          break;
        }
        case 138: {
          n5 = 119;
          break;
        }
        case 139: {
          n5 = 155;
          break;
        }
        case 140: {
          n5 = 145;
          break;
        }
        case 141: {
          n5 = 40;
          break;
        }
        case 142: {
          n5 = 114;
          break;
        }
        case 143: {
          n5 = 156;
          break;
        }
        case 144: {
          n5 = 108;
          break;
        }
        case 145: {
          n5 = 251;
          break;
        }
        case 146: {
          n5 = 163;
          break;
        }
        case 147: {
          n5 = 42;
          break;
        }
        case 148: {
          n5 = 196;
          break;
        }
        case 149: {
          n5 = 174;
          break;
        }
        case 150: {
          n5 = 150;
          break;
        }
        case 151: {
          n5 = 188;
          break;
        }
        case 152: {
          n5 = 123;
          break;
        }
        case 153: {
          n5 = 157;
          break;
        }
        case 154: {
          n5 = 88;
          break;
        }
        case 155: {
          n5 = 230;
          break;
        }
        case 156: {
          n5 = 120;
          break;
        }
        case 157: {
          n5 = 113;
          break;
        }
        case 158: {
          n5 = 53;
          break;
        }
        case 159: {
          n5 = 154;
          break;
        }
        case 160: {
          n5 = 36;
          break;
        }
        case 161: {
          n5 = 96;
          break;
        }
        case 162: {
          n5 = 205;
          break;
        }
        case 163: {
          n5 = 75;
          break;
        }
        case 164: {
          n5 = 190;
          break;
        }
        case 165: {
          n5 = 45;
          break;
        }
        case 166: {
          n5 = 28;
          break;
        }
        case 167: {
          n5 = 77;
          break;
        }
        case 168: {
          n5 = 210;
          break;
        }
        case 169: {
          n5 = 250;
          break;
        }
        case 170: {
          n5 = 89;
          break;
        }
        case 171: {
          n5 = 240;
          break;
        }
        case 172: {
          n5 = 146;
          break;
        }
        case 173: {
          n5 = 237;
          break;
        }
        case 174: {
          n5 = 74;
          break;
        }
        case 175: {
          n5 = 235;
          break;
        }
        case 176: {
          n5 = 32;
          break;
        }
        case 177: {
          n5 = 39;
          break;
        }
        case 178: {
          n5 = 158;
          break;
        }
        case 179: {
          n5 = 238;
          break;
        }
        case 180: {
          n5 = 38;
          break;
        }
        case 181: {
          n5 = 110;
          break;
        }
        case 182: {
          n5 = 159;
          break;
        }
        case 183: {
          n5 = 215;
          break;
        }
        case 184: {
          n5 = 12;
          break;
        }
        case 185: {
          n5 = 239;
          break;
        }
        case 186: {
          n5 = 57;
          break;
        }
        case 187: {
          n5 = 1;
          break;
        }
        case 188: {
          n5 = 26;
          break;
        }
        case 189: {
          n5 = 233;
          break;
        }
        case 190: {
          n5 = 51;
          break;
        }
        case 191: {
          n5 = 116;
          break;
        }
        case 192: {
          n5 = 78;
          break;
        }
        case 193: {
          n5 = 249;
          break;
        }
        case 194: {
          n5 = 198;
          break;
        }
        case 195: {
          n5 = 128;
          break;
        }
        case 196: {
          n5 = 244;
          break;
        }
        case 197: {
          n5 = 219;
          break;
        }
        case 198: {
          n5 = 221;
          break;
        }
        case 199: {
          n5 = 66;
          break;
        }
        case 200: {
          n5 = 170;
          break;
        }
        case 201: {
          n5 = 34;
          break;
        }
        case 202: {
          n5 = 255;
          break;
        }
        case 203: {
          n5 = 118;
          break;
        }
        case 204: {
          n5 = 139;
          break;
        }
        case 205: {
          n5 = 130;
          break;
        }
        case 206: {
          n5 = 225;
          break;
        }
        case 207: {
          n5 = 22;
          break;
        }
        case 208: {
          n5 = 54;
          break;
        }
        case 209: {
          n5 = 70;
          break;
        }
        case 210: {
          n5 = 95;
          break;
        }
        case 211: {
          n5 = 142;
          break;
        }
        case 212: {
          n5 = 121;
          break;
        }
        case 213: {
          n5 = 176;
          break;
        }
        case 214: {
          n5 = 111;
          break;
        }
        case 215: {
          n5 = 94;
          break;
        }
        case 216: {
          n5 = 227;
          break;
        }
        case 217: {
          n5 = 106;
          break;
        }
        case 218: {
          n5 = 19;
          break;
        }
        case 219: {
          n5 = 79;
          break;
        }
        case 220: {
          n5 = 178;
          break;
        }
        case 221: {
          n5 = 41;
          break;
        }
        case 222: {
          n5 = 44;
          break;
        }
        case 223: {
          n5 = 67;
          break;
        }
        case 224: {
          n5 = 228;
          break;
        }
        case 225: {
          n5 = 99;
          break;
        }
        case 226: {
          n5 = 109;
          break;
        }
        case 227: {
          n5 = 168;
          break;
        }
        case 228: {
          n5 = 86;
          break;
        }
        case 229: {
          n5 = 202;
          break;
        }
        case 230: {
          n5 = 191;
          break;
        }
        case 231: {
          n5 = 31;
          break;
        }
        case 232: {
          n5 = 224;
          break;
        }
        case 233: {
          n5 = 63;
          break;
        }
        case 234: {
          n5 = 117;
          break;
        }
        case 235: {
          n5 = 15;
          break;
        }
        case 236: {
          n5 = 229;
          break;
        }
        case 237: {
          n5 = 199;
          break;
        }
        case 238: {
          n5 = 83;
          break;
        }
        case 239: {
          n5 = 184;
          break;
        }
        case 240: {
          n5 = 213;
          break;
        }
        case 241: {
          n5 = 37;
          break;
        }
        case 242: {
          n5 = 195;
          break;
        }
        case 243: {
          n5 = 50;
          break;
        }
        case 244: {
          n5 = 55;
          break;
        }
        case 245: {
          n5 = 203;
          break;
        }
        case 246: {
          n5 = 21;
          break;
        }
        case 247: {
          n5 = 236;
          break;
        }
        case 248: {
          n5 = 194;
          break;
        }
        case 249: {
          n5 = 181;
          break;
        }
        case 250: {
          n5 = 59;
          break;
        }
        case 251: {
          n5 = 62;
          break;
        }
        case 252: {
          n5 = 43;
          break;
        }
        case 253: {
          n5 = 65;
          break;
        }
        case 254: {
          n5 = 220;
          break;
        }
        default: {
          n5 = 33;
        }
      }
      int n263 = n2 ^ n3;
      int n6 = (n263 & 0xFF) - n5;
      if (n6 < 0) {
        n6 += 256;
      }
      int n7 = ((n263 & 0xFFFF) >>> 8) - n5;
      if (n7 < 0) {
        n7 += 256;
      }
      for (int i = 0; i < arrc.length; ++i) {
        char c = arrc[i];
        if (i % 2 == 0) {
          arrc[i] = (char)(c ^ n6);
          n6 = ((n6 >>> 3 | n6 << 5) ^ arrc[i]) & 0xFF;
        }
        else {
          arrc[i] = (char)(c ^ n7);
          n7 = ((n7 >>> 3 | n7 << 5) ^ arrc[i]) & 0xFF;
        }
      }
      decodedStrings[n4] = new String(arrc).intern();
    }
    return decodedStrings[n4];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
