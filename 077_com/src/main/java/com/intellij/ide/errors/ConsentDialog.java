/*
 * Builds an IDE-modal dialog whose body is a SessionPanel, whose button row shows only an OK
 * button, and whose extra south panel holds an action link that opens the HTTP proxy settings,
 * plus a gray hint label. Most field reads, writes and method calls go through
 * CodeWithMeReflection, which resolves a Field or Method from a numeric id and a 64-bit seed.
 * Seeds are constants or are derived by XOR from the caller's seed, and are often passed split
 * into a char and two ints that the callee rebuilds. Reflective calls pass through
 * invokeUnwrapped, and the catch blocks rethrow through sneakyThrow without wrapping. Many
 * branches depend on a flag read from NotificationUtil at the moment of the call, and text
 * constants come from decodeString, which decodes entries prepared by the static initializer and
 * caches them.
 */
package com.intellij.ide.errors;

import com.intellij.ide.session.CacheKey;
import com.intellij.ide.remote.model.EventLogProxy;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Implements DialogHandler so a caller can show the dialog, push the consent state and hint text,
 * and reach the OK button. Both doCancelAction overrides and the cancel listener send most closing
 * requests to reflective calls on this dialog instead of DialogWrapper's own cancel handling.
 */
final class ConsentDialog extends DialogWrapper implements DialogHandler {
  /**
   * The SessionPanel built in the constructor from the owner, a derived seed and this dialog.
   */
  private final SessionPanel panel;
  private final NodeSource owner;
  private final JLabel hintLabel;
  private boolean accepted;
  private boolean pending;
  /**
   * Encoded text entries built by the static initializer; decodeString reads the entry at an index
   * it computes from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same eight slots; a slot stays null until
   * decodeString first decodes that index, then holds the interned result.
   */
  private static final String[] decodedStrings;

  /**
   * Builds the dialog with no parent project and IDE-wide modality. The reflective boolean writes,
   * the label and panel setup and the OK text all happen before init(), because init() builds the
   * dialog's UI from createCenterPanel and the south panel.
   */
  ConsentDialog(NodeSource owner, long sessionSeed) {
    super((Project)null, true, DialogWrapper.IdeModalityType.IDE);
    try {
      // Three seeds derived from the caller's seed by XOR with fixed constants: one for the
      // SessionPanel and one for each of the two ways of looking up the OK button text.
      long panelSeed = sessionSeed ^ 0x1e0bf4bdec70L;
      long textSeed = sessionSeed ^ 0x3f643ff0c58aL;
      long defaultTextSeed = sessionSeed ^ 0x5ba457acb2d0L;
      // One boolean field is set true and another false before anything reads them; the branch
      // that chooses the OK text reads the first one back.
      CodeWithMeReflection.field(5097636442538823997L, sessionSeed).setBoolean(this, true);
      boolean isInactive = NotificationUtil.isInactive();
      CodeWithMeReflection.field(5097550359866021467L, sessionSeed).setBoolean(this, false);
      // The label is assigned before the next line reads a JLabel field reflectively and colors
      // its text gray, so that read does not run ahead of the assignment.
      this.hintLabel = new JLabel();
      ((JLabel)CodeWithMeReflection.field(5097751480011245634L, sessionSeed).get(this)).setForeground(JBColor.GRAY);
      this.owner = owner;

      // The panel then gets a one-pixel line along its bottom edge only, in the standard border
      // color; createContentPaneBorder returns no border, so this line is what divides the body
      // from the button row.
      this.panel = new SessionPanel(owner, panelSeed, this);
      ((SessionPanel)CodeWithMeReflection.field(5097683732056187673L, sessionSeed).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okString;
      // Chooses between two text lookups. With the NotificationUtil flag set and the boolean
      // written true above, a decoded key is resolved by a static method with textSeed and an
      // empty argument array. Otherwise a static method gets defaultTextSeed and a field value.
      if (isInactive && CodeWithMeReflection.field(5097636442538823997L, sessionSeed).getBoolean(this)) {
        Object[] arguments = CodeWithMeReflection.args(decodeString(-1224849150 - -(char) -215, 1224849150 - (char) -13876, (int) sessionSeed), textSeed, new Object[0]);
        okString = (String)invokeUnwrapped(CodeWithMeReflection.method(4901303519024578557L, sessionSeed), null, arguments);
      } else {
        Object[] arguments = CodeWithMeReflection.args(defaultTextSeed, CodeWithMeReflection.field(5097311255509332137L, sessionSeed).get(this));
        okString = (String)invokeUnwrapped(CodeWithMeReflection.method(5097241720832555096L, sessionSeed), null, arguments);
      }

      this.setOKButtonText(okString);
      // Cancel is disabled before init() and its button hidden after it, since getButton can find
      // the button only once init() has built the button row; the dialog then offers OK alone.
      this.getCancelAction().setEnabled(false);
      this.init();
      this.getButton(this.getCancelAction()).setVisible(false);
      // Ties the SessionPanel's disposal to the dialog's Disposable, so disposing the dialog also
      // disposes the panel.
      Disposer.register(this.getDisposable(), (SessionPanel)CodeWithMeReflection.field(5097683732056187673L, sessionSeed).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the action link: a decoded key is resolved to the link text by a static method with a
   * derived seed and no format arguments, and clicking the link runs openProxySettings.
   */
  private JComponent createLinkComponent(long sessionSeed) {
    try {
      Object[] arguments = CodeWithMeReflection.args(decodeString(629791350 - 1228, 629791350 + 1068, (int) sessionSeed), sessionSeed ^ 0x71f0ac86580aL, new Object[0]);
      String linkText = (String)invokeUnwrapped(CodeWithMeReflection.method(-2772912243704962435L, sessionSeed), null, arguments);
      return new ActionLink(linkText, this::openProxySettings);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit seed from three parts, then calls a reflectively resolved method on the
   * object held in a reflectively read field, passing a derived seed and the CacheKey, and returns
   * the result as a SessionEntry.
   */
  SessionEntry createPanel(char seedHigh, int seedMiddle, CacheKey key, int seedLow) {
    try {
      // seedHigh fills bits 48 to 63, seedMiddle bits 16 to 47 and seedLow bits 0 to 15; the
      // paired shifts drop sign extension so negative ints don't spill into other bits. Example:
      // parts 0x1, 0x2 and 0x3 give 0x0001000000020003, which the splitting code turns back into
      // those same parts.
      long sessionSeed = (long)seedHigh << 48 | (long)seedMiddle << 32 >>> 16 | (long)seedLow << 48 >>> 48;
      long keySeed = sessionSeed ^ 0x5bec8fc93302L;
      Object target = CodeWithMeReflection.field(1778062248865004811L, sessionSeed).get(this);
      Object[] arguments = CodeWithMeReflection.args(keySeed, key);
      return (SessionEntry)invokeUnwrapped(CodeWithMeReflection.method(1778621353310185117L, sessionSeed), target, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a reflectively resolved method, called on the object in a reflectively read field, for
   * the component to focus, passing a constant seed split into three parts. With the
   * NotificationUtil flag set the answer is returned as it is, even null; otherwise a null answer
   * falls back to DialogWrapper's default choice.
   */
  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long sessionSeed = 20940639054981L;
      long focusSeed = sessionSeed ^ 0x36c7d4fd6d91L;
      // Matches what the receivers rebuild: the top 16 bits as a char, the next 32 bits as an int
      // and the lowest 16 bits as an int.
      int seedHigh = (int)(focusSeed >>> 48);
      int seedMiddle = (int)(focusSeed << 16 >>> 32);
      int seedLow = (int)(focusSeed << 48 >>> 48);
      // Read on each call, so the branch follows the flag's value at the moment focus is
      // requested.
      boolean isInactive = NotificationUtil.getFlag();
      Object target = CodeWithMeReflection.field(3412866222664600315L, sessionSeed).get(this);
      Object[] arguments = CodeWithMeReflection.args((char) seedHigh, seedMiddle, seedLow);
      JComponent component = (JComponent)invokeUnwrapped(CodeWithMeReflection.method(3411786948024544888L, sessionSeed), target, arguments);
      if (isInactive) {
        return component;
      } else {
        return component != null ? component : super.getPreferredFocusedComponent();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Supplies the dialog body that init() places in the center: the SessionPanel read reflectively
   * with a fixed id and seed.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (SessionPanel)CodeWithMeReflection.field(4756920144108922788L, 5627380449754L).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returning null removes the content pane's default border, so the body is not inset;
   * createSouthPanel puts the default border back on the button row alone.
   */
  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    return null;
  }

  /**
   * Gives the button row the default border, the spacing the content pane no longer has.
   */
  @Override
  protected JComponent createSouthPanel() {
    JComponent panel = super.createSouthPanel();
    panel.setBorder(this.createDefaultBorder());
    return panel;
  }

  /**
   * Keeps DialogWrapper's default OK and Cancel actions but turns off the dialog's auto-adjustable
   * setting.
   */
  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    this.setAutoAdjustable(false);
  }

  /**
   * The listener DialogWrapper uses for cancel requests points to onCancelAction, so those
   * requests take the reflective path rather than the default cancel handling.
   */
  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    return this::onCancelAction;
  }

  /**
   * Handles a cancel that arrives with an event. With the NotificationUtil flag set the call
   * returns without doing anything. A window-closing event goes to a reflectively resolved
   * no-argument method on this dialog and skips the base handling; any other event goes to
   * DialogWrapper.
   */
  @Override
  public void doCancelAction(AWTEvent source) {
    try {
      long sessionSeed = 6887201666292L;
      boolean isInactive = NotificationUtil.getFlag();
      if (isInactive) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (source instanceof WindowEvent && source.getID() == 201) {
        Object[] arguments = CodeWithMeReflection.noArgs();
        invokeUnwrapped(CodeWithMeReflection.method(8586280682637238925L, sessionSeed), this, arguments);
        return;
      }
      super.doCancelAction(source);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The cancel without an event never reaches DialogWrapper's implementation; it only invokes a
   * reflectively resolved no-argument method on this dialog.
   */
  @Override
  public void doCancelAction() {
    try {
      long sessionSeed = 118738291238690L;
      Object[] arguments = CodeWithMeReflection.noArgs();
      invokeUnwrapped(CodeWithMeReflection.method(-6557534113623248549L, sessionSeed), this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Accepts the dialog in stages. A boolean field says whether the input is already processed; if
   * it is not and the NotificationUtil flag is clear, a static method given the content pane
   * decides. Without a true answer the method returns and the dialog stays open. Otherwise it gets
   * a log proxy, calls one of two static methods, records, fires an event and closes with OK, and
   * in every case past that point reports a result to the NodeSource.
   */
  @Override
  protected void doOKAction() {
    try {
      long sessionSeed = 43564228216798L;
      // Seven seeds derived from the constant by XOR, one per reflective call below; the accept
      // and result seeds are also split into a char and two ints for receivers that take them in
      // that form.
      long contentSeed = sessionSeed ^ 0x140979b57942L;
      long logSeed = sessionSeed ^ 0x28deac799479L;
      long acceptSeed = sessionSeed ^ 0x5327e54111ecL;
      int acceptHigh = (int)(acceptSeed >>> 48);
      int acceptMiddle = (int)(acceptSeed << 16 >>> 32);
      int acceptLow = (int)(acceptSeed << 48 >>> 48);
      long declineSeed = sessionSeed ^ 0x53b99a687aebL;
      long recordSeed = sessionSeed ^ 0x65ebdb357276L;
      long eventSeed = sessionSeed ^ 0x1cfbfd09ddd7L;
      long resultSeed = sessionSeed ^ 0xa088950af0dL;
      int resultHigh = (int)(resultSeed >>> 48);
      int resultMiddle = (int)(resultSeed << 16 >>> 32);
      int resultLow = (int)(resultSeed << 48 >>> 48);
      boolean isInactive = NotificationUtil.getFlag();
      boolean processed = CodeWithMeReflection.field(290260236336010116L, sessionSeed).getBoolean(this);
      if (!isInactive && !processed) {
        Object[] arguments = CodeWithMeReflection.args(this.getContentPane(), contentSeed);
        processed = (Boolean)invokeUnwrapped(CodeWithMeReflection.method(289562652487522516L, sessionSeed), null, arguments);
      }

      // The early return comes before the try, so the finally block does not run and the
      // NodeSource gets no result for this attempt.
      if (!processed) {
        return;
      }

      try {
        Object[] logArguments = CodeWithMeReflection.args(logSeed);
        // The proxy returned here becomes the receiver of the event call after the record step.
        EventLogProxy logProxy = (EventLogProxy)invokeUnwrapped(CodeWithMeReflection.method(454172444581217842L, sessionSeed), null, logArguments);
        // With the flag clear and the boolean field true, one static method gets the accept seed
        // parts, the NodeSource-typed field, a static field and a null; otherwise another static
        // method gets the same field and static value with declineSeed.
        if (!isInactive && CodeWithMeReflection.field(290260236336010116L, sessionSeed).getBoolean(this)) {
          Object[] arguments = CodeWithMeReflection.args((char) acceptHigh, CodeWithMeReflection.field(289372662006657552L, sessionSeed).get(this), CodeWithMeReflection.field(454235946159055530L, sessionSeed).get(null), null, acceptMiddle, acceptLow);
          invokeUnwrapped(CodeWithMeReflection.method(412951269210372123L, sessionSeed), null, arguments);
        } else {
          Object[] arguments = CodeWithMeReflection.args(CodeWithMeReflection.field(289372662006657552L, sessionSeed).get(this), declineSeed, CodeWithMeReflection.field(454235946159055530L, sessionSeed).get(null));
          invokeUnwrapped(CodeWithMeReflection.method(413014760095108566L, sessionSeed), null, arguments);
        }

        // Record call, then the event call on the log proxy, then DialogWrapper's OK handling; an
        // exception in any step skips the rest but still reaches the finally block.
        Object[] recordArguments = CodeWithMeReflection.args(CodeWithMeReflection.field(289372662006657552L, sessionSeed).get(this), recordSeed);
        invokeUnwrapped(CodeWithMeReflection.method(289625023070268475L, sessionSeed), null, recordArguments);
        Object[] eventArguments = CodeWithMeReflection.args(eventSeed);
        invokeUnwrapped(CodeWithMeReflection.method(447400624217700922L, sessionSeed), logProxy, eventArguments);
        super.doOKAction();
      } finally {
        // Runs after success or failure of the steps above and reports to the NodeSource the
        // boolean field, inverted when the NotificationUtil flag is clear. Example: flag clear and
        // field true send false; flag set and field true send true.
        NodeSource source = (NodeSource)CodeWithMeReflection.field(289372662006657552L, sessionSeed).get(this);
        boolean result = CodeWithMeReflection.field(290260236336010116L, sessionSeed).getBoolean(this);
        if (!isInactive) {
          result = !result;
        }

        Object[] resultArguments = CodeWithMeReflection.args((char) resultHigh, result, resultMiddle, resultLow);
        invokeUnwrapped(CodeWithMeReflection.method(308430185478305131L, sessionSeed), source, resultArguments);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls the platform's hideSplashBeforeShow for this dialog's window, passes the split seed
   * parts and a field value to a static method, and only then calls show().
   */
  @Override
  public void showDialog(long sessionSeed) {
    try {
      long seed = sessionSeed ^ 0x33108a9292adL;
      int seedHigh = (int)(seed >>> 48);
      int seedMiddle = (int)(seed << 16 >>> 32);
      int seedLow = (int)(seed << 48 >>> 48);
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] arguments = CodeWithMeReflection.args((char) seedHigh, seedMiddle, CodeWithMeReflection.field(4096874819028553423L, sessionSeed).get(this), seedLow);
      invokeUnwrapped(CodeWithMeReflection.method(4097561473206239755L, sessionSeed), null, arguments);
      this.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores the consent value in a boolean field on every call, even when the NotificationUtil flag
   * is clear and the method returns right after. With the flag set, a false consent also sets a
   * second boolean field true, which this method never resets, and then a reflectively resolved
   * method on this dialog gets the split seed parts.
   */
  @Override
  public void setConsent(long sessionSeed, boolean consent) {
    try {
      long seed = sessionSeed ^ 0x22bbb64cce88L;
      int seedHigh = (int)(seed >>> 48);
      int seedMiddle = (int)(seed << 16 >>> 32);
      int seedLow = (int)(seed << 48 >>> 48);
      boolean flag = NotificationUtil.isInactive();
      CodeWithMeReflection.field(-1273258702868874793L, sessionSeed).setBoolean(this, consent);
      if (!flag) {
        return;
      }

      if (!consent) {
        CodeWithMeReflection.field(-1273344785700798799L, sessionSeed).setBoolean(this, true);
      }

      Object[] arguments = CodeWithMeReflection.args((char) seedHigh, seedMiddle, seedLow);
      invokeUnwrapped(CodeWithMeReflection.method(-1272720233675981544L, sessionSeed), this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Recomputes the OK button text. When the NotificationUtil flag is clear and one boolean field
   * is true, the text comes from a decoded key chosen by a second boolean and by the sign of
   * seedMiddle; otherwise a static method gets defaultTextSeed and a field value, as in the
   * constructor's fallback.
   */
  private void updateOkText(char seedHigh, int seedMiddle, int seedLow) {
    try {
      long sessionSeed = (long)seedHigh << 48 | (long)seedMiddle << 32 >>> 16 | (long)seedLow << 48 >>> 48;
      long textSeed = sessionSeed ^ 0x157d2273a3e8L;
      long defaultTextSeed = sessionSeed ^ 0x71bd4a2fd4b2L;
      boolean isInactive = NotificationUtil.getFlag();
      String okString;
      if (!isInactive && CodeWithMeReflection.field(2367867899388868447L, sessionSeed).getBoolean(this)) {
        // stringId is 1 when the second boolean is true and 0 otherwise, and serves directly as
        // the decodeString id unless seedMiddle is positive. Cases: positive seedMiddle with
        // stringId 1 takes the first decoded key; positive seedMiddle with stringId 0 switches to
        // a fixed id; zero or negative seedMiddle decodes with id 0 or 1 as it stands.
        int stringId = CodeWithMeReflection.field(2367777478178107449L, sessionSeed).getBoolean(this) ? 1 : 0;
        if (seedMiddle > 0 && stringId != 0) {
          Object[] arguments = CodeWithMeReflection.args(decodeString(-1417915260 - 9785, -1417915260 - 11539, (int) sessionSeed), textSeed, new Object[0]);
          okString = (String)invokeUnwrapped(CodeWithMeReflection.method(2478888049264007583L, sessionSeed), null, arguments);
        } else {
          if (seedMiddle > 0) {
            stringId = -1417915260 - 9786;
          }

          Object[] arguments = CodeWithMeReflection.args(decodeString(stringId, -1417915260 - -2497, (int) sessionSeed), textSeed, new Object[0]);
          okString = (String)invokeUnwrapped(CodeWithMeReflection.method(2478888049264007583L, sessionSeed), null, arguments);
        }
      } else {
        Object[] arguments = CodeWithMeReflection.args(defaultTextSeed, CodeWithMeReflection.field(2368721388874274507L, sessionSeed).get(this));
        okString = (String)invokeUnwrapped(CodeWithMeReflection.method(2368647455463251514L, sessionSeed), null, arguments);
      }

      this.setOKButtonText(okString);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the seed only to resolve the label field. With the NotificationUtil flag clear a null
   * hint becomes an empty string; with the flag set null goes to setText unchanged.
   */
  @Override
  public void setHintText(@Nullable char seedHigh, int seedMiddle, int seedLow, @Nullable String hintString) {
    try {
      long sessionSeed = (long)seedHigh << 48 | (long)seedMiddle << 32 >>> 16 | (long)seedLow << 48 >>> 48;
      boolean isInactive = NotificationUtil.getFlag();
      JLabel label = (JLabel)CodeWithMeReflection.field(-7062549120589294848L, sessionSeed).get(this);
      if (!isInactive && hintString == null) {
        hintString = "";
      }

      label.setText(hintString);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The OK button exists only after init(), which the constructor runs.
   */
  @Override
  public JButton getOkButton() {
    return this.getButton(this.getOKAction());
  }

  /**
   * Builds the extra south panel: a flow panel holding the component from a reflectively resolved
   * method on this dialog. With the flag from NotificationUtil.isInactive() set, a 20-pixel
   * horizontal gap and the label field follow; otherwise a static method is called with the value
   * 20 and the panel holds only the first component.
   */
  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long sessionSeed = 19286595032267L;
      long linkSeed = sessionSeed ^ 0x3ff2a72c8c2cL;
      boolean isInactive = NotificationUtil.isInactive();
      JPanel panel = new JPanel(new FlowLayout());
      Object[] arguments = CodeWithMeReflection.args(linkSeed);
      panel.add((JComponent)invokeUnwrapped(CodeWithMeReflection.method(6273692860289717966L, sessionSeed), this, arguments));
      if (isInactive) {
        panel.add(Box.createHorizontalStrut(20));
        panel.add((JLabel)CodeWithMeReflection.field(6274262569239763438L, sessionSeed).get(this));
      } else {
        Object[] failureArguments = CodeWithMeReflection.args(20);
        invokeUnwrapped(CodeWithMeReflection.method(6273588907000005687L, sessionSeed), null, failureArguments);
      }

      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Target of the cancel listener from createCancelAction; the event is ignored and a reflectively
   * resolved no-argument method is called on this dialog.
   */
  private void onCancelAction(ActionEvent e) {
    try {
      long sessionSeed = 8108157572755L;
      Object[] arguments = CodeWithMeReflection.noArgs();
      invokeUnwrapped(CodeWithMeReflection.method(1535615141025628394L, sessionSeed), this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs when the link is clicked: a static method returns an object, a method on it is called
   * with a static field value and a seed, and then the IDE's HTTP proxy settings editor opens over
   * the dialog's content panel.
   */
  private void openProxySettings(ActionEvent e) {
    try {
      long sessionSeed = 30877141264768L;
      long addonSeed = sessionSeed ^ 0x13549f29fa27L;
      long eventSeed = sessionSeed ^ 0x3bc1843780d4L;
      Object[] arguments = CodeWithMeReflection.args(addonSeed);
      Object addon = invokeUnwrapped(CodeWithMeReflection.method(7499532300642199660L, sessionSeed), null, arguments);
      Object[] eventArguments = CodeWithMeReflection.args(CodeWithMeReflection.field(7499617791345315060L, sessionSeed).get(null), eventSeed);
      invokeUnwrapped(CodeWithMeReflection.method(7646241051255153233L, sessionSeed), addon, eventArguments);
      HttpConfigurable.editConfigurable(this.getContentPanel());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the message for a method that returned null and throws it.
  private static void reportNullResult(int index) {
    // One decoded string serves as the format and another as its first argument. The second
    // argument depends on index only when the NotificationUtil flag is clear, and any index other
    // than 1 takes the default branch; with the flag set it stays null.
    long sessionSeed = 75698454765706L;
    boolean isInactive = NotificationUtil.getFlag();
    String format = decodeString(-343796610 - 26300, -343796610 + -(char) -30040, (int) sessionSeed);
    Object[] formatArguments = new Object[2];
    formatArguments[0] = decodeString(-343796610 - 26299, -343796610 - 19426, (int) sessionSeed);
    if (!isInactive) {
      switch (index) {
        case 1:
          formatArguments[1] = decodeString(-343796610 - 26301, 343796610 + 14461, (int) sessionSeed);
          break;
        default:
          formatArguments[1] = decodeString(-343796610 - 26302, -343796610 + -(char) -27861, (int) sessionSeed);
          break;
      }
    }

    throw new IllegalStateException(String.format(format, formatArguments));
  }

  // Calls the method and rethrows whatever the called method threw.
  private static Object invokeUnwrapped(Method method, Object target, Object[] arguments) throws Throwable {
    // Method.invoke wraps whatever the target throws in InvocationTargetException; unwrapping lets
    // callers see the target's own exception, while other reflection failures propagate as they
    // are. A null target is used for static methods.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an encoded string constant once and caches it.
  private static String decodeString(int id, int key, int seed) {
    // The slot is the low 16 bits of id ^ seed ^ 0xd4c and must fall within the eight entries of
    // the arrays. Both id and seed take part, so the same id with another seed selects another
    // slot.
    int index = (id ^ seed ^ 0xd4c) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from a fixed 256-way table, with 255
      // taking the default; the shift then offsets both starting keys.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 183;
          break;
        case 1:
          shift = 207;
          break;
        case 2:
          shift = 36;
          break;
        case 3:
          shift = 223;
          break;
        case 4:
          shift = 144;
          break;
        case 5:
          shift = 162;
          break;
        case 6:
          shift = 104;
          break;
        case 7:
          shift = 95;
          break;
        case 8:
          shift = 156;
          break;
        case 9:
          shift = 55;
          break;
        case 10:
          shift = 195;
          break;
        case 11:
          shift = 31;
          break;
        case 12:
          shift = 139;
          break;
        case 13:
          shift = 164;
          break;
        case 14:
          shift = 26;
          break;
        case 15:
          shift = 2;
          break;
        case 16:
          shift = 99;
          break;
        case 17:
          shift = 112;
          break;
        case 18:
          shift = 234;
          break;
        case 19:
          shift = 35;
          break;
        case 20:
          shift = 57;
          break;
        case 21:
          shift = 174;
          break;
        case 22:
          shift = 64;
          break;
        case 23:
          shift = 224;
          break;
        case 24:
          shift = 193;
          break;
        case 25:
          shift = 235;
          break;
        case 26:
          shift = 56;
          break;
        case 27:
          shift = 30;
          break;
        case 28:
          shift = 24;
          break;
        case 29:
          shift = 51;
          break;
        case 30:
          shift = 189;
          break;
        case 31:
          shift = 101;
          break;
        case 32:
          shift = 44;
          break;
        case 33:
          shift = 73;
          break;
        case 34:
          shift = 232;
          break;
        case 35:
          shift = 102;
          break;
        case 36:
          shift = 245;
          break;
        case 37:
          shift = 153;
          break;
        case 38:
          shift = 87;
          break;
        case 39:
          shift = 15;
          break;
        case 40:
          shift = 152;
          break;
        case 41:
          shift = 202;
          break;
        case 42:
          shift = 196;
          break;
        case 43:
          shift = 68;
          break;
        case 44:
          shift = 90;
          break;
        case 45:
          shift = 4;
          break;
        case 46:
          shift = 148;
          break;
        case 47:
          shift = 11;
          break;
        case 48:
          shift = 47;
          break;
        case 49:
          shift = 128;
          break;
        case 50:
          shift = 83;
          break;
        case 51:
          shift = 100;
          break;
        case 52:
          shift = 5;
          break;
        case 53:
          shift = 74;
          break;
        case 54:
          shift = 254;
          break;
        case 55:
          shift = 121;
          break;
        case 56:
          shift = 126;
          break;
        case 57:
          shift = 159;
          break;
        case 58:
          shift = 28;
          break;
        case 59:
          shift = 62;
          break;
        case 60:
          shift = 147;
          break;
        case 61:
          shift = 39;
          break;
        case 62:
          shift = 7;
          break;
        case 63:
          shift = 134;
          break;
        case 64:
          shift = 211;
          break;
        case 65:
          shift = 25;
          break;
        case 66:
          shift = 230;
          break;
        case 67:
          shift = 225;
          break;
        case 68:
          shift = 18;
          break;
        case 69:
          shift = 133;
          break;
        case 70:
          shift = 180;
          break;
        case 71:
          shift = 219;
          break;
        case 72:
          shift = 171;
          break;
        case 73:
          shift = 3;
          break;
        case 74:
          shift = 77;
          break;
        case 75:
          shift = 143;
          break;
        case 76:
          shift = 229;
          break;
        case 77:
          shift = 125;
          break;
        case 78:
          shift = 27;
          break;
        case 79:
          shift = 176;
          break;
        case 80:
          shift = 38;
          break;
        case 81:
          shift = 177;
          break;
        case 82:
          shift = 255;
          break;
        case 83:
          shift = 172;
          break;
        case 84:
          shift = 124;
          break;
        case 85:
          shift = 129;
          break;
        case 86:
          shift = 227;
          break;
        case 87:
          shift = 80;
          break;
        case 88:
          shift = 61;
          break;
        case 89:
          shift = 79;
          break;
        case 90:
          shift = 204;
          break;
        case 91:
          shift = 237;
          break;
        case 92:
          shift = 29;
          break;
        case 93:
          shift = 188;
          break;
        case 94:
          shift = 182;
          break;
        case 95:
          shift = 76;
          break;
        case 96:
          shift = 106;
          break;
        case 97:
          shift = 206;
          break;
        case 98:
          shift = 179;
          break;
        case 99:
          shift = 41;
          break;
        case 100:
          shift = 113;
          break;
        case 101:
          shift = 200;
          break;
        case 102:
          shift = 114;
          break;
        case 103:
          shift = 58;
          break;
        case 104:
          shift = 166;
          break;
        case 105:
          shift = 9;
          break;
        case 106:
          shift = 118;
          break;
        case 107:
          shift = 249;
          break;
        case 108:
          shift = 137;
          break;
        case 109:
          shift = 161;
          break;
        case 110:
          shift = 184;
          break;
        case 111:
          shift = 185;
          break;
        case 112:
          shift = 201;
          break;
        case 113:
          shift = 42;
          break;
        case 114:
          shift = 48;
          break;
        case 115:
          shift = 19;
          break;
        case 116:
          shift = 21;
          break;
        case 117:
          shift = 115;
          break;
        case 118:
          shift = 43;
          break;
        case 119:
          shift = 107;
          break;
        case 120:
          shift = 82;
          break;
        case 121:
          shift = 140;
          break;
        case 122:
          shift = 186;
          break;
        case 123:
          shift = 222;
          break;
        case 124:
          shift = 53;
          break;
        case 125:
          shift = 243;
          break;
        case 126:
          shift = 92;
          break;
        case 127:
          shift = 119;
          break;
        case 128:
          shift = 242;
          break;
        case 129:
          shift = 208;
          break;
        case 130:
          shift = 149;
          break;
        case 131:
          shift = 94;
          break;
        case 132:
          shift = 32;
          break;
        case 133:
          shift = 50;
          break;
        case 134:
          shift = 98;
          break;
        case 135:
          shift = 120;
          break;
        case 136:
          shift = 252;
          break;
        case 137:
          shift = 37;
          break;
        case 138:
          shift = 135;
          break;
        case 139:
          shift = 23;
          break;
        case 140:
          shift = 199;
          break;
        case 141:
          shift = 198;
          break;
        case 142:
          shift = 12;
          break;
        case 143:
          shift = 247;
          break;
        case 144:
          shift = 151;
          break;
        case 145:
          shift = 191;
          break;
        case 146:
          shift = 239;
          break;
        case 147:
          shift = 70;
          break;
        case 148:
          shift = 181;
          break;
        case 149:
          shift = 231;
          break;
        case 150:
          shift = 45;
          break;
        case 151:
          shift = 197;
          break;
        case 152:
          shift = 88;
          break;
        case 153:
          shift = 14;
          break;
        case 154:
          shift = 111;
          break;
        case 155:
          shift = 123;
          break;
        case 156:
          shift = 86;
          break;
        case 157:
          shift = 250;
          break;
        case 158:
          shift = 10;
          break;
        case 159:
          shift = 218;
          break;
        case 160:
          shift = 145;
          break;
        case 161:
          shift = 96;
          break;
        case 162:
          shift = 241;
          break;
        case 163:
          shift = 54;
          break;
        case 164:
          shift = 160;
          break;
        case 165:
          shift = 122;
          break;
        case 166:
          shift = 178;
          break;
        case 167:
          shift = 213;
          break;
        case 168:
          shift = 236;
          break;
        case 169:
          shift = 67;
          break;
        case 170:
          shift = 253;
          break;
        case 171:
          shift = 69;
          break;
        case 172:
          shift = 214;
          break;
        case 173:
          shift = 141;
          break;
        case 174:
          shift = 246;
          break;
        case 175:
          shift = 8;
          break;
        case 176:
          shift = 248;
          break;
        case 177:
          shift = 46;
          break;
        case 178:
          shift = 154;
          break;
        case 179:
          shift = 22;
          break;
        case 180:
          shift = 16;
          break;
        case 181:
          shift = 63;
          break;
        case 182:
          shift = 216;
          break;
        case 183:
          shift = 117;
          break;
        case 184:
          shift = 132;
          break;
        case 185:
          shift = 131;
          break;
        case 186:
          shift = 59;
          break;
        case 187:
          shift = 108;
          break;
        case 188:
          shift = 89;
          break;
        case 189:
          shift = 97;
          break;
        case 190:
          shift = 240;
          break;
        case 191:
          shift = 13;
          break;
        case 192:
          shift = 209;
          break;
        case 193:
          shift = 136;
          break;
        case 194:
          shift = 17;
          break;
        case 195:
          shift = 66;
          break;
        case 196:
          shift = 71;
          break;
        case 197:
          shift = 215;
          break;
        case 198:
          shift = 146;
          break;
        case 199:
          shift = 81;
          break;
        case 200:
          shift = 65;
          break;
        case 201:
          shift = 49;
          break;
        case 202:
          shift = 109;
          break;
        case 203:
          shift = 169;
          break;
        case 204:
          shift = 1;
          break;
        case 205:
          shift = 187;
          break;
        case 206:
          shift = 93;
          break;
        case 207:
          shift = 52;
          break;
        case 208:
          shift = 163;
          break;
        case 209:
          shift = 33;
          break;
        case 210:
          shift = 165;
          break;
        case 211:
          shift = 226;
          break;
        case 212:
          shift = 110;
          break;
        case 213:
          shift = 220;
          break;
        case 214:
          shift = 244;
          break;
        case 215:
          shift = 91;
          break;
        case 216:
          shift = 105;
          break;
        case 217:
          shift = 20;
          break;
        case 218:
          shift = 155;
          break;
        case 219:
          shift = 78;
          break;
        case 220:
          shift = 192;
          break;
        case 221:
          shift = 40;
          break;
        case 222:
          shift = 210;
          break;
        case 223:
          shift = 75;
          break;
        case 224:
          shift = 251;
          break;
        case 225:
          shift = 170;
          break;
        case 226:
          shift = 168;
          break;
        case 227:
          shift = 205;
          break;
        case 228:
          shift = 142;
          break;
        case 229:
          shift = 173;
          break;
        case 230:
          shift = 85;
          break;
        case 231:
          shift = 116;
          break;
        case 232:
          shift = 130;
          break;
        case 233:
          shift = 194;
          break;
        case 234:
          shift = 72;
          break;
        case 235:
          shift = 167;
          break;
        case 236:
          shift = 157;
          break;
        case 237:
          shift = 158;
          break;
        case 238:
          shift = 6;
          break;
        case 239:
          shift = 203;
          break;
        case 240:
          shift = 150;
          break;
        case 241:
          shift = 190;
          break;
        case 242:
          shift = 238;
          break;
        case 243:
          shift = 212;
          break;
        case 244:
          shift = 103;
          break;
        case 245:
          shift = 34;
          break;
        case 246:
          shift = 0;
          break;
        case 247:
          shift = 138;
          break;
        case 248:
          shift = 221;
          break;
        case 249:
          shift = 175;
          break;
        case 250:
          shift = 228;
          break;
        case 251:
          shift = 84;
          break;
        case 252:
          shift = 217;
          break;
        case 253:
          shift = 60;
          break;
        case 254:
          shift = 233;
          break;
        default:
          shift = 127;
          break;
      }

      // The two starting keys come from the low byte and the second byte of key ^ seed, each minus
      // the shift and wrapped into 0 to 255. Example: a low byte of 10 with shift 183 gives 10 -
      // 183 = -173, plus 256 = 83.
      int combinedKey = key ^ seed;
      int evenKey = (combinedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((combinedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even positions use one running key and odd positions the other. After a char is XORed, its
      // key is rotated right by three within a byte and XORed with the decoded char, so each
      // output char depends on the earlier ones of the same parity. Example: key 0x01 rotates to
      // 0x20 before the mix.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // Interned so equal decoded texts share one instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Rethrows any Throwable, checked or not, without wrapping or declaring it, since the cast to T
   * is unchecked. The RuntimeException return type lets call sites write throw sneakyThrow(t), so
   * each catch block ends in a throw and needs no return after it; the method itself never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Fills the eight encoded slots from two blocks of data. Each chunk's length is stored in the
    // char that follows the previous chunk, except for the first chunk of a block, whose length is
    // set in code.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\f';
    // position starts at -1 because the loop increments it first; after each chunk it points at
    // the length char, and the next increment steps past that char to the next chunk.
    int position = -1;
    int key = 15;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with key ^ mask, where the mask cycles through seven fixed values by
        // its position within the chunk.
        switch (index % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 66;
            break;
          case 2:
            mask = 90;
            break;
          case 3:
            mask = 35;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 2;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      // count has no bound here, so the two blocks together must hold at most eight chunks.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // While data remains, the char at position gives the next chunk's length; at the end of the
      // first block the loop switches to the second, and at the end of the second it stops.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
      } else if (lastBlock) {
        break;
      } else {
        // switch to the second block of encoded data
        data = "";
        dataLength = "".length();
        // The second block starts with its own chunk length and key, and lastBlock makes the next
        // end of data stop the loop.
        chunkLength = '\u0012';
        position = -1;
        key = 45;
        lastBlock = true;
      }
    }

    // Published at the end of class initialization, with an empty decode cache of the same length
    // as the encoded table.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }
}
