/*
 * Builds a consent panel with up to two check boxes, a hidden HTML description, and a row holding
 * an arrow button and a link that can show or hide that description. The constructor asks
 * SettingsStore for source-specific text and acceptance state, may return early and leave the
 * panel with no children, and sets boolean fields as it adds parts. isSubscribed, isTipsAvailable
 * and getTips later combine boolean fields with check box selection and Flags. Most members are
 * reached through ReflectionHelper, which resolves a Field or Method from two long keys, and every
 * method that uses such lookups passes any Throwable on through rethrow. Text comes from
 * decodeString, which decodes and caches entries of a table that the static initializer fills.
 */
package com.intellij.ide.consent.trace;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ErrorSource;
import com.intellij.ide.consent.licensing.ReflectionHelper;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionTipsPanel extends JPanel {
  private boolean subscriptionEnabled, autoSelect;
  /**
   * Both boxes are assigned in the constructor before either early return, so they are never null,
   * even when the panel ends up empty.
   */
  private final JCheckBox subscribeCheckBox, tipsCheckBox;
  private boolean tipsShown;
  /**
   * A plain, unsynchronized ArrayList created in the constructor. It keeps insertion order and
   * keeps duplicates.
   */
  private final List<Runnable> updateListeners;

  /**
   * Returns a theme color looked up by a name from decodeString. If the theme does not define that
   * name, the fallback pair is used: 0x2470B3 in light themes and DarculaColors.BLUE in dark ones.
   * The (int) cast passes only the low 32 bits of param to decodeString.
   */
  @NotNull
  private static JBColor getThemeColor(long param) {
    try {
      JBColor color = JBColor.namedColor(decodeString(-1505151591, 1505141898, (int)param), new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
      if (param >= 0L && color == null) {
        Object[] arguments = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(4730869270310826885L, param);
        try {
          method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          // Method.invoke wraps whatever the target throws. Unwrapping it here lets the caller's
          // catch see the original exception and not the reflection wrapper.
          throw e.getTargetException();
        }
      }
      return color;
    }
    catch (Throwable t) {
      // rethrow lets checked exceptions leave this method without a throws clause. Writing it as
      // "throw rethrow(t)" tells the compiler that this path ends here.
      throw rethrow(t);
    }
  }

  /**
   * Works in three stages: build the localized check box texts, run an acceptance check that can
   * return early with no children, then lay out the check boxes, the hidden description and its
   * toggle row. A caller must treat an empty panel as a valid result.
   */
  SubscriptionTipsPanel(SettingsStore settings, long setKey, ErrorSource source) {
    super(new GridBagLayout());
    // Each lookup site gets its own key by XOR-ing setKey with a fixed constant. Changing setKey
    // therefore changes every derived key together.
    long messageKey = setKey ^ 0x678f517c24feL;
    long sourceKey = setKey ^ 0x39e82fe9c279L;
    // Some reflected methods take the derived key as two int halves. "<< 32 >>> 32" clears the
    // high half before the cast. For example, 0x0000000100000002L gives high 1 and low 2.
    int sourceKeyHigh = (int)(sourceKey >>> 32);
    int sourceKeyLow = (int)(sourceKey << 32 >>> 32);
    long appInfoKey = setKey ^ 0x1b1bdc340df4L;
    long acceptKey = setKey ^ 0x694cbd34a259L;
    int acceptKeyHigh = (int)(acceptKey >>> 32);
    int acceptKeyLow = (int)(acceptKey << 32 >>> 32);
    long paneKey = setKey ^ 0x21f8656bee36L;
    long buttonKey = setKey ^ 0x761faec7a03dL;
    try {
      // Starts three boolean fields at false. The third is set to true after the acceptance check
      // succeeds. The first and second are set to true when their check boxes are added, because
      // the set calls further down use the same keys.
      ReflectionHelper.field(-1549092076993114818L, setKey).setBoolean(this, false);
      ReflectionHelper.field(-1547144439689147471L, setKey).setBoolean(this, false);
      ReflectionHelper.field(-1549011641920677416L, setKey).setBoolean(this, false);
      // Read once, so a change to Flags while the constructor runs does not switch paths halfway
      // through.
      boolean suppressed = Flags.isEnabled();
      updateListeners = new ArrayList<>();
      String subscribeKey = decodeString(211918521, -211911489, (int)setKey);
      Object[] subscribeParams = new Object[1];
      // Asks settings for a string derived from source. It becomes the only format argument of the
      // subscribe message.
      Object[] arguments = ReflectionHelper.args(source);
      Method method = ReflectionHelper.method(-1505477018295719449L, setKey);
      try {
        subscribeParams[0] = (String)method.invoke(settings, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Localized text is fetched through one static method resolved from the same key pair each
      // time. It takes messageKey, a message key and a parameter array, and the tips text below
      // passes an empty array.
      arguments = ReflectionHelper.args(messageKey, subscribeKey, subscribeParams);
      method = ReflectionHelper.method(-1664553876319423482L, setKey);
      String subscribeText;
      try {
        subscribeText = (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscribeCheckBox = new JCheckBox(subscribeText);
      arguments = ReflectionHelper.args(messageKey, decodeString(211918522, 211943221, (int)setKey), new Object[0]);
      method = ReflectionHelper.method(-1664553876319423482L, setKey);
      String tipsText;
      try {
        tipsText = (String)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);
      // Starts as true, so the paths that never read application info still add the tips check box
      // when their other conditions allow it.
      boolean isTipsAvailable = true;
      arguments = ReflectionHelper.args(sourceKeyHigh, sourceKeyLow);
      method = ReflectionHelper.method(-1511152453830881669L, setKey);
      ErrorSource currentSource;
      try {
        // Fetches the source currently stored in settings. It is compared with the source passed
        // in to decide whether consent already exists.
        currentSource = (ErrorSource)method.invoke(settings, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // source must not be null, or this throws NullPointerException. A null currentSource just
      // makes accepted false.
      boolean accepted = source.equals(currentSource);
      // Three outcomes. First, suppressed and already matching consults application info. Second,
      // suppressed without a match asks settings again. Third, when not suppressed, the equality
      // result alone decides.
      if (suppressed && accepted) {
        arguments = ReflectionHelper.args(appInfoKey);
        method = ReflectionHelper.method(-1547228412496513154L, setKey);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx)method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Application info is used only for a positive setKey. With setKey of zero or less, this
        // branch leaves the third flag false but still goes on to build the layout.
        if (setKey > 0L) {
          // without a subscription form the panel stays empty
          if (appInfo.getSubscriptionFormId() == null) return;
          isTipsAvailable = appInfo.areSubscriptionTipsAvailable();
          ReflectionHelper.field(-1549011641920677416L, setKey).setBoolean(this, true);
        }
      }
      else {
        // Only in suppressed mode does settings get a second chance to accept the source, with the
        // split acceptKey. Otherwise accepted stays as computed by equals.
        if (suppressed) {
          arguments = ReflectionHelper.args(source, acceptKeyHigh, acceptKeyLow);
          method = ReflectionHelper.method(-1566912508427560906L, setKey);
          try {
            accepted = (Boolean)method.invoke(settings, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Leaves the panel with no children and the third flag false. The check boxes exist but
        // are never added.
        if (!accepted) return;
        ReflectionHelper.field(-1549011641920677416L, setKey).setBoolean(this, true);
      }
      // Every nextLine() starts a new grid row. The defaults anchor each row north-west, stretch
      // it horizontally and give it weight 1.0, so rows fill the panel's width.
      GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      // The outer test enters for any setKey of zero or less, and for a positive setKey only when
      // suppressed. The inner test uses isTipsAvailable for a positive setKey and suppressed
      // otherwise. Example: setKey -3 and suppressed false enter the outer block, the inner test
      // fails, and only the second check box is added.
      if (setKey <= 0L || suppressed) {
        if (setKey > 0L ? isTipsAvailable : suppressed) {
          // The check box stored under this key gets its own row with a 15-pixel bottom gap. The
          // first flag then records that it was added.
          add((JCheckBox)ReflectionHelper.field(-1546993443715249331L, setKey).get(this), constraints.nextLine().insetBottom(15));
          ReflectionHelper.field(-1549092076993114818L, setKey).setBoolean(this, true);
        }
        // The other check box is always added once the outer test passes. The second flag records
        // that.
        add((JCheckBox)ReflectionHelper.field(-1547107384197315577L, setKey).get(this), constraints.nextLine());
        ReflectionHelper.field(-1547144439689147471L, setKey).setBoolean(this, true);
      }
      arguments = ReflectionHelper.args(messageKey, decodeString(211918523, 211937174, (int)setKey), new Object[0]);
      method = ReflectionHelper.method(-1664553876319423482L, setKey);
      Object descriptionText;
      try {
        descriptionText = method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Builds a read-only editor pane from the description text. The same static method makes the
      // link pane below.
      arguments = ReflectionHelper.args(paneKey, descriptionText);
      method = ReflectionHelper.method(-1547470975424618442L, setKey);
      JEditorPane description;
      try {
        description = (JEditorPane)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hyperlinks inside the description open through the platform browser.
      description.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden until the arrow button or the link listener changes toggleState and visibility.
      description.setVisible(false);

      // One AtomicBoolean is shared by the link listener and the button action. Both see and
      // change the same expanded state, so the arrow and the link stay in step.
      AtomicBoolean toggleState = new AtomicBoolean(false);
      arguments = ReflectionHelper.args(messageKey, decodeString(211918524, -211930203, (int)setKey), new Object[0]);
      method = ReflectionHelper.method(-1664553876319423482L, setKey);
      Object linkText;
      try {
        linkText = method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.args(paneKey, linkText);
      method = ReflectionHelper.method(-1547470975424618442L, setKey);
      JEditorPane privacyPolicyLink;
      try {
        privacyPolicyLink = (JEditorPane)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listener gets the panel, the shared state and the description pane, so a link click
      // can act on the same state as the button.
      privacyPolicyLink.addHyperlinkListener(new SubscriptionLinkListener(this, toggleState, description));
      privacyPolicyLink.setFont(JBUI.Fonts.smallFont());

      // toggles the description and notifies the update listeners
      arguments = ReflectionHelper.args(null, AllIcons.General.ArrowDown, (Runnable)() -> {
        try {
          // Uses a fixed key and not setKey, because this action runs long after the constructor
          // has returned and cannot reach its parameter.
          long listenerKey = 56482376421499L;
          // Read on every click. While it is true, the stored state is written back unchanged, so
          // clicks do not toggle the description.
          boolean isSuppressed = Flags.getSuppressed();
          Object[] getArguments = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(-7960436549671219055L, listenerKey);
          boolean isVisible;
          try {
            isVisible = (Boolean)getMethod.invoke(toggleState, getArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Example: the description is hidden (false) and not suppressed, so it becomes true and
          // the pane will be shown.
          if (!isSuppressed) {
            isVisible = !isVisible;
          }
          Object[] setArguments = ReflectionHelper.args(isVisible);
          Method setMethod = ReflectionHelper.method(-7933383046523860438L, listenerKey);
          try {
            setMethod.invoke(toggleState, setArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state is read back after the write, so the pane shows exactly what toggleState now
          // holds.
          Object[] readArguments = ReflectionHelper.noArgs();
          Method readMethod = ReflectionHelper.method(-7960436549671219055L, listenerKey);
          boolean visible;
          try {
            visible = (Boolean)readMethod.invoke(toggleState, readArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After the visibility change, each Runnable in the list read from this panel's field
          // runs in list order on the same thread. Here "this" is the panel, because a lambda has
          // no "this" of its own.
          description.setVisible(visible);
          ((List)ReflectionHelper.field(-7811379586228794402L, listenerKey).get(this)).forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable error) {
          // Any failure inside the action reaches the event dispatcher unchanged through rethrow.
          throw rethrow(error);
        }
      }, buttonKey);
      // Creates the ActionButton from the arguments built above: null, the ArrowDown icon, the
      // toggle action and buttonKey.
      method = ReflectionHelper.method(-1571910426611206681L, setKey);
      ActionButton button;
      try {
        button = (ActionButton)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button sits to the left of the link in one horizontal row.
      Box horizontalBox = JBBox.createHorizontalBox();
      horizontalBox.add(button);
      horizontalBox.add(privacyPolicyLink);
      // The toggle row comes 15 pixels below the check boxes. The description, hidden at first,
      // takes the last row, 10 pixels lower.
      add(horizontalBox, constraints.nextLine().insetTop(15));
      add(description, constraints.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads Flags.getSuppressed on each call, not the value the constructor saw. The result is false
   * whenever the boolean field read first is false. Otherwise a negative setKey or suppressed mode
   * returns true without looking at the check box. Example: setKey 5, not suppressed and the field
   * true returns the check box's selection.
   */
  boolean isSubscribed(long setKey) {
    try {
      boolean suppressed = Flags.getSuppressed();
      boolean shown = ReflectionHelper.field(1685451566602383581L, setKey).getBoolean(this);
      return shown && (setKey < 0L || suppressed || ((JCheckBox)ReflectionHelper.field(1685630608304207534L, setKey).get(this)).isSelected());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads Flags.isEnabled on each call. The result is false when the boolean field read first is
   * false. Otherwise a setKey of zero or less, or not being suppressed, returns true, and only a
   * positive setKey in suppressed mode depends on the check box's selection.
   */
  boolean isTipsAvailable(long setKey) {
    try {
      boolean suppressed = Flags.isEnabled();
      boolean shown = ReflectionHelper.field(-1814818587226765338L, setKey).getBoolean(this);
      return shown && (setKey <= 0L || !suppressed || ((JCheckBox)ReflectionHelper.field(-1814780983069636528L, setKey).get(this)).isSelected());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a field of this panel and a method, then calls that method on the field's value with
   * the listener as the only argument.
   */
  void addListener(Runnable listener, long setKey) {
    try {
      Object listeners = ReflectionHelper.field(-1769629301484798153L, setKey).get(this);
      Object[] arguments = ReflectionHelper.args(listener);
      Method method = ReflectionHelper.method(-1928453061386225712L, setKey);
      try {
        method.invoke(listeners, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when the flag read first is false. An empty list and null are different results
   * here, so callers must check for both.
   */
  @Nullable
  List getTips(long setKey) {
    try {
      // key1 and key2 are passed to two methods of this panel, resolved from different key pairs,
      // whose boolean results decide which entries are added.
      long key1 = setKey ^ 0x7da72539d6L;
      long key2 = setKey ^ 0x61866cadc862L;
      boolean suppressed = Flags.isEnabled();
      if (!ReflectionHelper.field(3365780810446364141L, setKey).getBoolean(this)) return null;
      ArrayList tips = new ArrayList<>();
      Object[] arguments = ReflectionHelper.args(key1);
      Method method = ReflectionHelper.method(3441288582408652261L, setKey);
      boolean enabled;
      try {
        enabled = (Boolean)method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-negative setKey and not suppressed, the list returns empty before the second
      // query. Otherwise the first result may add an entry, and the second query's result replaces
      // enabled.
      if (setKey >= 0L) {
        if (!suppressed) return tips;
        if (enabled) {
          arguments = ReflectionHelper.args(decodeString(277174920, -277161043, (int)setKey));
          method = ReflectionHelper.method(3240504184806178324L, setKey);
          try {
            method.invoke(tips, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        arguments = ReflectionHelper.args(key2);
        method = ReflectionHelper.method(3444705342248952938L, setKey);
        try {
          enabled = (Boolean)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Adds at most one more entry, so the list holds zero, one or two strings. With a negative
      // setKey, only the first query's result matters here.
      if (suppressed && enabled) {
        arguments = ReflectionHelper.args(decodeString(277174923, -277174236, (int)setKey));
        method = ReflectionHelper.method(3240504184806178324L, setKey);
        try {
          method.invoke(tips, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return tips;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Wraps htmlText in an html document whose style tag sets the small label font, the disabled
   * label foreground and a link color. htmlText is inserted raw, so any markup in it is rendered.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long setKey,
                                            @NlsContexts.DetailedDescription String htmlText) {
    try {
      // The link color comes from a static method resolved with a key derived from setKey.
      long key = setKey ^ 0x7089cf834517L;
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element style = HtmlChunk.tag(decodeString(1774874761, 1774856949, (int)setKey));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] arguments = ReflectionHelper.args(key);
      Method method = ReflectionHelper.method(338024546695919157L, setKey);
      JBColor linkColor;
      try {
        linkColor = (JBColor)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The style element holds only the CSS font declaration. null is passed as the last argument
      // of getCssFontDeclaration.
      builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      builder.append(HtmlChunk.raw(htmlText).wrapWith(HtmlChunk.body()));
      // The result has a style element followed by a body holding the raw text, all inside an html
      // element. The whole string replaces the pane's content.
      String text = builder.wrapWith(HtmlChunk.html()).toString();
      htmlPane.setText(text);
      return htmlPane;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Gives the running application's info when an Application exists. Otherwise, only in suppressed
   * mode, it gives the shadow instance. Outside suppressed mode, with no application, it returns
   * null.
   */
  private static ApplicationInfoEx getApplicationInfo(long setKey) {
    boolean suppressed = Flags.isEnabled();
    ApplicationInfo info = ApplicationManager.getApplication() != null ? ApplicationInfo.getInstance() : null;
    if (suppressed && info == null)
      info = ApplicationInfoImpl.getShadowInstance();
    // The cast assumes whichever instance is found implements ApplicationInfoEx. If it does not,
    // this throws ClassCastException.
    return (ApplicationInfoEx)info;
  }

  /**
   * Always throws IllegalStateException. Its message is built with String.format from three
   * decoded table entries.
   */
  private static void reportError(int code) {
    long key = 79935043840108L;
    String param1 = String.format(decodeString(1407508415, -1407493620, (int)key), decodeString(1407508414, 1407500589, (int)key), decodeString(1407508413, -1407486780, (int)key));
    throw new IllegalStateException(param1);
  }

  // Decodes an entry of the encoded string table once and caches it.
  private static String decodeString(int base, int key, int id) {
    // The index depends only on base, id and a constant, masked to 16 bits. It must come out below
    // 11, the length of both tables, or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (base ^ id ^ 0x77db) & 0xffff;
    // Decodes each index only on first use, then serves the cached string. Repeat calls with the
    // same index return the same interned instance.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int tableValue = 0;
      // The low byte of the entry's first char selects an offset through this table, so the
      // encoded entry must have at least one char. The first char is decoded along with the
      // others.
      switch (chars[0] & 0xff) {
        case 0:
          tableValue = 85;
          break;
        case 1:
          tableValue = 52;
          break;
        case 2:
          tableValue = 206;
          break;
        case 3:
          tableValue = 38;
          break;
        case 4:
          tableValue = 137;
          break;
        case 5:
          tableValue = 252;
          break;
        case 6:
          tableValue = 241;
          break;
        case 7:
          tableValue = 211;
          break;
        case 8:
          tableValue = 102;
          break;
        case 9:
          tableValue = 122;
          break;
        case 10:
          tableValue = 210;
          break;
        case 11:
          tableValue = 31;
          break;
        case 12:
          tableValue = 95;
          break;
        case 13:
          tableValue = 182;
          break;
        case 14:
          tableValue = 225;
          break;
        case 15:
          tableValue = 132;
          break;
        case 16:
          tableValue = 151;
          break;
        case 17:
          tableValue = 39;
          break;
        case 18:
          tableValue = 76;
          break;
        case 19:
          tableValue = 20;
          break;
        case 20:
          tableValue = 84;
          break;
        case 21:
          tableValue = 173;
          break;
        case 22:
          tableValue = 134;
          break;
        case 23:
          tableValue = 147;
          break;
        case 24:
          tableValue = 99;
          break;
        case 25:
          tableValue = 163;
          break;
        case 26:
          tableValue = 154;
          break;
        case 27:
          tableValue = 119;
          break;
        case 28:
          tableValue = 46;
          break;
        case 29:
          tableValue = 170;
          break;
        case 30:
          tableValue = 42;
          break;
        case 31:
          tableValue = 247;
          break;
        case 32:
          tableValue = 157;
          break;
        case 33:
          tableValue = 174;
          break;
        case 34:
          tableValue = 106;
          break;
        case 35:
          tableValue = 128;
          break;
        case 36:
          tableValue = 125;
          break;
        case 37:
          tableValue = 156;
          break;
        case 38:
          tableValue = 213;
          break;
        case 39:
          tableValue = 58;
          break;
        case 40:
          tableValue = 64;
          break;
        case 41:
          tableValue = 63;
          break;
        case 42:
          tableValue = 25;
          break;
        case 43:
          tableValue = 7;
          break;
        case 44:
          tableValue = 150;
          break;
        case 45:
          tableValue = 243;
          break;
        case 46:
          tableValue = 183;
          break;
        case 47:
          tableValue = 54;
          break;
        case 48:
          tableValue = 120;
          break;
        case 49:
          tableValue = 248;
          break;
        case 50:
          tableValue = 240;
          break;
        case 51:
          tableValue = 149;
          break;
        case 52:
          tableValue = 93;
          break;
        case 53:
          tableValue = 143;
          break;
        case 54:
          tableValue = 48;
          break;
        case 55:
          tableValue = 47;
          break;
        case 56:
          tableValue = 158;
          break;
        case 57:
          tableValue = 171;
          break;
        case 58:
          tableValue = 140;
          break;
        case 59:
          tableValue = 187;
          break;
        case 60:
          tableValue = 228;
          break;
        case 61:
          tableValue = 1;
          break;
        case 62:
          tableValue = 229;
          break;
        case 63:
          tableValue = 212;
          break;
        case 64:
          tableValue = 19;
          break;
        case 65:
          tableValue = 69;
          break;
        case 66:
          tableValue = 67;
          break;
        case 67:
          tableValue = 116;
          break;
        case 68:
          tableValue = 2;
          break;
        case 69:
          tableValue = 103;
          break;
        case 70:
          tableValue = 3;
          break;
        case 71:
          tableValue = 43;
          break;
        case 72:
          tableValue = 177;
          break;
        case 73:
          tableValue = 8;
          break;
        case 74:
          tableValue = 5;
          break;
        case 75:
          tableValue = 216;
          break;
        case 76:
          tableValue = 135;
          break;
        case 77:
          tableValue = 186;
          break;
        case 78:
          tableValue = 123;
          break;
        case 79:
          tableValue = 249;
          break;
        case 80:
          tableValue = 34;
          break;
        case 81:
          tableValue = 178;
          break;
        case 82:
          tableValue = 208;
          break;
        case 83:
          tableValue = 197;
          break;
        case 84:
          tableValue = 204;
          break;
        case 85:
          tableValue = 114;
          break;
        case 86:
          tableValue = 159;
          break;
        case 87:
          tableValue = 224;
          break;
        case 88:
          tableValue = 196;
          break;
        case 89:
          tableValue = 138;
          break;
        case 90:
          tableValue = 145;
          break;
        case 91:
          tableValue = 218;
          break;
        case 92:
          tableValue = 87;
          break;
        case 93:
          tableValue = 148;
          break;
        case 94:
          tableValue = 0;
          break;
        case 95:
          tableValue = 190;
          break;
        case 96:
          tableValue = 30;
          break;
        case 97:
          tableValue = 28;
          break;
        case 98:
          tableValue = 126;
          break;
        case 99:
          tableValue = 88;
          break;
        case 100:
          tableValue = 155;
          break;
        case 101:
          tableValue = 111;
          break;
        case 102:
          tableValue = 167;
          break;
        case 103:
          tableValue = 112;
          break;
        case 104:
          tableValue = 115;
          break;
        case 105:
          tableValue = 184;
          break;
        case 106:
          tableValue = 162;
          break;
        case 107:
          tableValue = 110;
          break;
        case 108:
          tableValue = 109;
          break;
        case 109:
          tableValue = 57;
          break;
        case 110:
          tableValue = 203;
          break;
        case 111:
          tableValue = 192;
          break;
        case 112:
          tableValue = 12;
          break;
        case 113:
          tableValue = 136;
          break;
        case 114:
          tableValue = 13;
          break;
        case 115:
          tableValue = 9;
          break;
        case 116:
          tableValue = 74;
          break;
        case 117:
          tableValue = 131;
          break;
        case 118:
          tableValue = 33;
          break;
        case 119:
          tableValue = 21;
          break;
        case 120:
          tableValue = 4;
          break;
        case 121:
          tableValue = 141;
          break;
        case 122:
          tableValue = 96;
          break;
        case 123:
          tableValue = 234;
          break;
        case 124:
          tableValue = 222;
          break;
        case 125:
          tableValue = 75;
          break;
        case 126:
          tableValue = 16;
          break;
        case 127:
          tableValue = 86;
          break;
        case 128:
          tableValue = 117;
          break;
        case 129:
          tableValue = 61;
          break;
        case 130:
          tableValue = 80;
          break;
        case 131:
          tableValue = 108;
          break;
        case 132:
          tableValue = 10;
          break;
        case 133:
          tableValue = 246;
          break;
        case 134:
          tableValue = 107;
          break;
        case 135:
          tableValue = 124;
          break;
        case 136:
          tableValue = 169;
          break;
        case 137:
          tableValue = 230;
          break;
        case 138:
          tableValue = 221;
          break;
        case 139:
          tableValue = 91;
          break;
        case 140:
          tableValue = 29;
          break;
        case 141:
          tableValue = 104;
          break;
        case 142:
          tableValue = 11;
          break;
        case 143:
          tableValue = 62;
          break;
        case 144:
          tableValue = 133;
          break;
        case 145:
          tableValue = 6;
          break;
        case 146:
          tableValue = 193;
          break;
        case 147:
          tableValue = 144;
          break;
        case 148:
          tableValue = 92;
          break;
        case 149:
          tableValue = 113;
          break;
        case 150:
          tableValue = 101;
          break;
        case 151:
          tableValue = 89;
          break;
        case 152:
          tableValue = 198;
          break;
        case 153:
          tableValue = 35;
          break;
        case 154:
          tableValue = 51;
          break;
        case 155:
          tableValue = 129;
          break;
        case 156:
          tableValue = 217;
          break;
        case 157:
          tableValue = 118;
          break;
        case 158:
          tableValue = 130;
          break;
        case 159:
          tableValue = 18;
          break;
        case 160:
          tableValue = 223;
          break;
        case 161:
          tableValue = 22;
          break;
        case 162:
          tableValue = 172;
          break;
        case 163:
          tableValue = 121;
          break;
        case 164:
          tableValue = 205;
          break;
        case 165:
          tableValue = 55;
          break;
        case 166:
          tableValue = 50;
          break;
        case 167:
          tableValue = 15;
          break;
        case 168:
          tableValue = 41;
          break;
        case 169:
          tableValue = 83;
          break;
        case 170:
          tableValue = 176;
          break;
        case 171:
          tableValue = 179;
          break;
        case 172:
          tableValue = 165;
          break;
        case 173:
          tableValue = 79;
          break;
        case 174:
          tableValue = 254;
          break;
        case 175:
          tableValue = 98;
          break;
        case 176:
          tableValue = 185;
          break;
        case 177:
          tableValue = 164;
          break;
        case 178:
          tableValue = 37;
          break;
        case 179:
          tableValue = 175;
          break;
        case 180:
          tableValue = 220;
          break;
        case 181:
          tableValue = 195;
          break;
        case 182:
          tableValue = 244;
          break;
        case 183:
          tableValue = 78;
          break;
        case 184:
          tableValue = 201;
          break;
        case 185:
          tableValue = 60;
          break;
        case 186:
          tableValue = 215;
          break;
        case 187:
          tableValue = 146;
          break;
        case 188:
          tableValue = 32;
          break;
        case 189:
          tableValue = 160;
          break;
        case 190:
          tableValue = 180;
          break;
        case 191:
          tableValue = 142;
          break;
        case 192:
          tableValue = 23;
          break;
        case 193:
          tableValue = 250;
          break;
        case 194:
          tableValue = 242;
          break;
        case 195:
          tableValue = 71;
          break;
        case 196:
          tableValue = 36;
          break;
        case 197:
          tableValue = 253;
          break;
        case 198:
          tableValue = 59;
          break;
        case 199:
          tableValue = 207;
          break;
        case 200:
          tableValue = 236;
          break;
        case 201:
          tableValue = 82;
          break;
        case 202:
          tableValue = 68;
          break;
        case 203:
          tableValue = 81;
          break;
        case 204:
          tableValue = 17;
          break;
        case 205:
          tableValue = 251;
          break;
        case 206:
          tableValue = 72;
          break;
        case 207:
          tableValue = 65;
          break;
        case 208:
          tableValue = 209;
          break;
        case 209:
          tableValue = 237;
          break;
        case 210:
          tableValue = 94;
          break;
        case 211:
          tableValue = 226;
          break;
        case 212:
          tableValue = 77;
          break;
        case 213:
          tableValue = 238;
          break;
        case 214:
          tableValue = 44;
          break;
        case 215:
          tableValue = 199;
          break;
        case 216:
          tableValue = 24;
          break;
        case 217:
          tableValue = 153;
          break;
        case 218:
          tableValue = 70;
          break;
        case 219:
          tableValue = 231;
          break;
        case 220:
          tableValue = 168;
          break;
        case 221:
          tableValue = 194;
          break;
        case 222:
          tableValue = 152;
          break;
        case 223:
          tableValue = 232;
          break;
        case 224:
          tableValue = 139;
          break;
        case 225:
          tableValue = 49;
          break;
        case 226:
          tableValue = 245;
          break;
        case 227:
          tableValue = 127;
          break;
        case 228:
          tableValue = 235;
          break;
        case 229:
          tableValue = 26;
          break;
        case 230:
          tableValue = 27;
          break;
        case 231:
          tableValue = 14;
          break;
        case 232:
          tableValue = 202;
          break;
        case 233:
          tableValue = 97;
          break;
        case 234:
          tableValue = 181;
          break;
        case 235:
          tableValue = 56;
          break;
        case 236:
          tableValue = 227;
          break;
        case 237:
          tableValue = 239;
          break;
        case 238:
          tableValue = 200;
          break;
        case 239:
          tableValue = 53;
          break;
        case 240:
          tableValue = 255;
          break;
        case 241:
          tableValue = 191;
          break;
        case 242:
          tableValue = 189;
          break;
        case 243:
          tableValue = 233;
          break;
        case 244:
          tableValue = 105;
          break;
        case 245:
          tableValue = 214;
          break;
        case 246:
          tableValue = 219;
          break;
        case 247:
          tableValue = 90;
          break;
        case 248:
          tableValue = 188;
          break;
        case 249:
          tableValue = 166;
          break;
        case 250:
          tableValue = 45;
          break;
        case 251:
          tableValue = 40;
          break;
        case 252:
          tableValue = 100;
          break;
        case 253:
          tableValue = 161;
          break;
        case 254:
          tableValue = 73;
          break;
        default:
          tableValue = 66;
      }
      int offset = tableValue;
      int evenKey = 0;
      // key is XOR-ed with id here. Its low byte seeds the key for even positions and its second
      // byte the key for odd positions. Example: key ^ id = 0x1234 gives part 0x34 (52) here and
      // 0x12 (18) below.
      int part = (key ^= id) & 0xff;
      // Subtraction wraps into 0–255. With part 52 and offset 30, evenKey is 22. With part 18 and
      // offset 30, oddKey is -12 + 256 = 244.
      if ((evenKey = part - offset) < 0) evenKey += 256;
      int oddKey = ((part = (key & 0xffff) >>> 8) - offset);
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate running keys, so each char depends only on earlier
      // chars at the same parity.
      for (int i = 0; i < chars.length; i++) {
        switch (i % 2) {
          case 0: {
            chars[i] = (char)(chars[i] ^ evenKey);
            // Rotates the 8-bit key right by 3 and mixes in the decoded char. Example: 1 becomes
            // 32 before the XOR. So a change to one char changes every later char of the same
            // parity.
            evenKey = ((evenKey >>> 3 | (evenKey << 5)) ^ chars[i]) & 0xff;
            break;
          }
          default: {
            chars[i] = (char)(chars[i] ^ oddKey);
            oddKey = ((oddKey >>> 3 | (oddKey << 5)) ^ chars[i]) & 0xff;
          }
        }
      }
      // Interning lets equal decoded text share one String instance across the program.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws the given throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original throwable, checked or not, is thrown as
    // is. The declared RuntimeException return is never reached.
    throw (T)thrown;
  }

  /**
   * Holds the masked entries filled by the static initializer, indexed by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache of decoded strings, the same length as the encoded table.
   */
  private static final String[] decodedStrings;

  // Splits the packed sources into length-prefixed chunks and unmasks each one.
  static {
    // Receives exactly 11 chunks. A twelfth chunk would throw ArrayIndexOutOfBoundsException.
    final String[] table = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // The first chunk's length is given here. After that, the char that follows each chunk in the
    // source holds the next chunk's length.
    char shift = '\u0015';
    int pos = -1;
    int salt = 29;
    boolean lastSource = false;
    while (true) {
      // pre-increment skips past the length char, so each chunk starts right after it and spans
      // shift chars.
      String chunk = source.substring(++pos, pos + shift);
      final char[] chars = chunk.toCharArray();
      int idx = 0;
      do {
        int g;
        // The mask cycles through seven values by position within the chunk, combined with the
        // current source's salt.
        switch (idx % 7) {
          case 0:
            g = 115;
            break;
          case 1:
            g = 28;
            break;
          case 2:
            g = 57;
            break;
          case 3:
            g = 60;
            break;
          case 4:
            g = 49;
            break;
          case 5:
            g = 67;
            break;
          default:
            g = 46;
            break;
        }
        // XOR is its own inverse, so applying the same mask again would restore the stored chars.
        chars[idx] = (char)(chars[idx] ^ (salt ^ g));
        idx++;
      }
      while (idx < chars.length);
      // count advances once per chunk, which keeps the table order identical to the order of
      // chunks in the sources.
      table[count++] = new String(chars).intern();
      // Stops reading the current source once pos reaches its length. Otherwise the next length
      // char is read and the loop continues.
      if ((pos += shift) < sourceLength) {
        shift = source.charAt(pos);
        continue;
      }
      // Two sources are read in turn. The second sets lastSource, so reaching its end leaves the
      // loop.
      if (lastSource) {
        break;
      }
      // The second source starts with its own first length, a reset position and a different salt.
      source = "";
      sourceLength = "".length();
      shift = '\u0016';
      pos = -1;
      salt = 57;
      lastSource = true;
    }
    // Assigned once here. decodeString then reads entries only by index and never changes this
    // array.
    encodedStrings = table;
    // Every entry starts null, which makes decodeString decode each index on its first request.
    decodedStrings = new String[11];
  }

}
