/*
 * Builds a Swing panel that offers subscription checkboxes and a collapsible details area, and
 * reports which options the user picked. The constructor asks a SessionListener for session text
 * and the current session through methods looked up by numeric id in ReflectionBridge. It uses the
 * answers to decide whether to lay out anything, then places checkboxes and two HTML panes in a
 * GridBag. Most members take a long key and derive further keys from it; these select reflective
 * members and index the class's string table, so each call depends on receiving the key it was
 * built for. The later queries read flags and checkboxes that the constructor set up, so they only
 * make sense after construction finished.
 */
package com.intellij.ide.connection;

import com.intellij.icons.AllIcons;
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
import com.intellij.ide.licensing.Session;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Color;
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

class SubscriptionPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscribeCheckBox;
  private boolean bannerAdded;
  private boolean checkBoxAdded;
  private boolean detailsShown;
  /**
   * Runnables kept on the panel; created empty in the constructor, so later additions and
   * iteration never meet a null list.
   */
  private final List<Runnable> callbacks;
  /**
   * Entries filled once by the static initializer in chunk order; decodeString reads them by a
   * computed index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes that
   * entry, then holds the interned result for every later call.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table; every chunk after the first is preceded by its length.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk of the first source; each later length is read from the character
    // just before its chunk.
    char chunkLength = '\u0015';
    int mask = 81;
    boolean secondPart = false;
    int pos = -1;
    while (true) {
      // pos starts at -1, so this step lands on 0 for the first chunk; on later passes it skips
      // past the length character that pos was left on.
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        // Each character is XORed with mask ^ salt, where the salt cycles through seven values by
        // position; for example, i = 7 reuses the salt of i = 0.
        final int salt = switch (i % 7) {
          case 0 -> 6;
          case 1 -> 29;
          case 2 -> 52;
          case 3 -> 76;
          case 4 -> 51;
          case 5 -> 45;
          default -> 17;
        };
        chars[i] = (char)(chars[i] ^ (mask ^ salt));
      }
      strings[count++] = new String(chars).intern();
      // Moves pos onto the next length character; while that still lies inside the current source,
      // the loop reads the new length and decodes another chunk.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The two sources are handled in order: when the first runs out, the loop switches once to
      // the second with its own mask and starting length, then stops after that one.
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0017';
      mask = 27;
      pos = -1;
    }
    // Both arrays have 11 slots; the chunks across both sources must not exceed this, or the store
    // at count++ goes out of bounds.
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  // Link color used in the HTML panes.
  @NotNull
  private static JBColor getLinkColor(long key) {
    // Looks up a theme-named color under a decoded key; when the theme defines none, it falls back
    // to a fixed RGB value in light themes and DarculaColors.BLUE in dark ones.
    return JBColor.namedColor(decodeString(1908379200 + (char)-15800, 1908379200 + (char)-18430, (int)key),
            new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Construction ends early, leaving the three reset flags false and nothing added, when the
   * session neither matches nor is accepted, or when app info lacks a form id; otherwise it lays
   * out the rows.
   */
  SubscriptionPanel(SessionListener listener, long key, Session in_session) {
    // Splits a derived key into the high 32 bits, bits 24 to 31 as a byte and the low 24 bits, the
    // three-part form the message lookups take; e.g. 0x1ABCDEF12 gives 1, 0xAB and 0xCDEF12.
    final long messageKey = key ^ 0x220ec2ac1d3dL;
    final int messageHigh = (int)(messageKey >>> 32);
    final int messageMid = (int)(messageKey << 32 >>> 56);
    final int messageLow = (int)(messageKey << 40 >>> 40);
    // Separate derived keys, each handed to one reflective call below.
    final long k0 = key ^ 0x2024febccea7L;
    final long k1 = key ^ 0x6d72e4066406L;
    final long k2 = key ^ 0x414727fb3d87L;
    final long k3 = key ^ 0x623d84dfbacbL;
    final long k4 = key ^ 0x4e68b3df01aL;
    // state gates the branches: only when it is 0 is the listener asked to accept the session and
    // are the checkboxes added.
    final int state = InProductNotificationControllerBridge.getState();
    super(new GridBagLayout());
    try {
      // Resets three boolean fields, looked up by id, to false, so each early return below leaves
      // them cleared.
      ReflectionBridge.field(1400330525951561015L, key).setBoolean(this, false);
      ReflectionBridge.field(1400263550084840069L, key).setBoolean(this, false);
      ReflectionBridge.field(1400079357540708538L, key).setBoolean(this, false);
      this.callbacks = new ArrayList<>();

      byte subscribeMid = (byte)messageMid;
      // The subscribe label is a message fetched under a decoded key; its single argument is the
      // text the listener returns for in_session.
      String subscribeKey = decodeString(24510090 + (char)-14832, 24510090 + (char)-25506, (int)key);
      Object[] subscribeParams = new Object[1];
      Object[] sessionTextArgs = ReflectionBridge.args(in_session);
      Method sessionTextMethod = ReflectionBridge.method(1341313062619445456L, key);
      String sessionText;
      try {
        sessionText = (String)sessionTextMethod.invoke(listener, sessionTextArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper, so the target's own exception reaches the outer catch
        // and leaves through sneakyThrow unchanged.
        throw e.getTargetException();
      }
      subscribeParams[0] = sessionText;
      Object[] subscribeArgs = ReflectionBridge.args(messageHigh, subscribeMid, messageLow, subscribeKey, subscribeParams);
      Method subscribeMessage = ReflectionBridge.method(1282215712999992532L, key);
      String subscribeText;
      try {
        subscribeText = (String)subscribeMessage.invoke(null, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.subscribeCheckBox = new JCheckBox(subscribeText);

      // The tips label uses the same message lookup, with no arguments.
      Object[] tipsArgs = ReflectionBridge.args(messageHigh, (byte)messageMid, messageLow,
              decodeString(24510090 + (char)-14833, 24510090 + (char)-11277, (int)key), new Object[0]);
      Method tipsMessage = ReflectionBridge.method(1282215712999992532L, key);
      String tipsText;
      try {
        tipsText = (String)tipsMessage.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tipsCheckBox = new JCheckBox(tipsText);

      // Stays true unless app info below reports tips unavailable; with a non-positive key it is
      // never changed.
      boolean tipsAvailable = true;
      Object[] currentArgs = ReflectionBridge.args(k0);
      Method currentMethod = ReflectionBridge.method(1348751013824314158L, key);
      Session current;
      try {
        current = (Session)currentMethod.invoke(listener, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Construction goes on only if in_session equals the listener's current session or, failing
      // that, the listener accepts it.
      boolean matches = in_session.equals(current);
      if (state == 0 && matches) {
        Object[] infoArgs = ReflectionBridge.args(k1);
        Method infoMethod = ReflectionBridge.method(1399852567135736358L, key);
        ApplicationInfoEx p1_0;
        try {
          p1_0 = (ApplicationInfoEx)infoMethod.invoke(null, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a positive key, a null subscription form id ends construction; with key 0 this
        // check is skipped but the flag below is still set, and a negative key skips both.
        if (key > 0L) {
          if (p1_0.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = p1_0.areSubscriptionTipsAvailable();
        }
        if (key >= 0L) {
          ReflectionBridge.field(1400079357540708538L, key).setBoolean(this, true);
        }
      }
      else {
        // Acceptance is asked only when state is 0; otherwise the equality result alone decides
        // whether to continue.
        if (state == 0) {
          Object[] acceptArgs = ReflectionBridge.args(k2, in_session);
          Method acceptMethod = ReflectionBridge.method(1330598848663537649L, key);
          try {
            matches = (Boolean)acceptMethod.invoke(listener, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!matches) {
          return;
        }
        ReflectionBridge.field(1400079357540708538L, key).setBoolean(this, true);
      }

      // Anchor 18 and fill 2 are GridBagConstraints.NORTHWEST and HORIZONTAL, so every row sticks
      // to the top-left and stretches across the full width.
      final GridBag bag = new GridBag()
              .setDefaultAnchor(18)
              .setDefaultWeightX(1.0)
              .setDefaultFill(2);

      // High part for the offered-tips message: messageHigh when key is positive, otherwise the
      // value of state.
      int detailsHigh = state;
      if (key > 0L) {
        if (state == 0) {
          if (tipsAvailable) {
            // The tips checkbox comes first, with 15 px below it, and only when tips are
            // available; a flag field is then set true to record that it was added.
            add((JCheckBox)ReflectionBridge.field(1399819487005083260L, key).get(this), bag.nextLine()
                    .insetBottom(15));
            ReflectionBridge.field(1400330525951561015L, key).setBoolean(this, true);
          }
          // The subscribe checkbox is added whenever this branch runs, and its own flag field is
          // set.
          add((JCheckBox)ReflectionBridge.field(1400002453178772107L, key).get(this), bag.nextLine());
          ReflectionBridge.field(1400263550084840069L, key).setBoolean(this, true);
        }
        detailsHigh = messageHigh;
      }

      Object[] offeredTipsArgs = ReflectionBridge.args(detailsHigh, (byte)messageMid, messageLow,
              decodeString(24510090 + (char)-14834, 24510090 + (char)-22546, (int)key), new Object[0]);
      Method offeredTipsMessage = ReflectionBridge.method(1282215712999992532L, key);
      Object offeredTipsSampleText;
      try {
        offeredTipsSampleText = offeredTipsMessage.invoke(null, offeredTipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Turns the offered-tips text into an HTML pane through a static method resolved by id; the
      // pane starts hidden, and the arrow-link action sets its visibility.
      Object[] tipsPaneArgs = ReflectionBridge.args(k3, offeredTipsSampleText);
      Method tipsPaneMethod = ReflectionBridge.method(1399967379237786747L, key);
      final JEditorPane tipsGoodTipsPane;
      try {
        tipsGoodTipsPane = (JEditorPane)tipsPaneMethod.invoke(null, tipsPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsGoodTipsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      tipsGoodTipsPane.setVisible(false);

      // Shared expanded/collapsed flag, starting false; it is handed to both the hyperlink
      // listener and the arrow-link action.
      final AtomicBoolean ab = new AtomicBoolean(false);
      Object[] detailsTextArgs = ReflectionBridge.args(messageHigh, (byte)messageMid, messageLow,
              decodeString(24510090 + (char)-14827, 24510090 + (char)-8565, (int)key), new Object[0]);
      Method detailsTextMessage = ReflectionBridge.method(1282215712999992532L, key);
      Object detailsText;
      try {
        detailsText = detailsTextMessage.invoke(null, detailsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsPaneArgs = ReflectionBridge.args(k3, detailsText);
      Method detailsPaneMethod = ReflectionBridge.method(1399967379237786747L, key);
      final JEditorPane detailsButton;
      try {
        detailsButton = (JEditorPane)detailsPaneMethod.invoke(null, detailsPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details pane uses the small font, the same one createHtmlPane puts into its CSS.
      detailsButton.addHyperlinkListener(new HyperlinkToggleListener(this, ab, tipsGoodTipsPane));
      detailsButton.setFont(JBUI.Fonts.smallFont());

      // The arrow-link action flips the shared flag only when the current state is 0, shows or
      // hides the tips pane to match the flag, and then runs each Runnable in a list field of this
      // panel.
      Object[] linkArgs = ReflectionBridge.args(null, AllIcons.General.ArrowDown, (Runnable)() -> {
        try {
          // Uses a fixed key rather than the constructor's to resolve members on the AtomicBoolean
          // and on the panel.
          long lambdaKey = 69062255097977L;
          int lambdaState = InProductNotificationControllerBridge.getState();
          boolean toggled;
          Object[] getterArgs = ReflectionBridge.noArgs();
          Method getter = ReflectionBridge.method(-5115779411159225609L, lambdaKey);
          try {
            // Reads the shared flag; the call takes no arguments and its result is unboxed from
            // Boolean.
            toggled = (Boolean)getter.invoke(ab, getterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (lambdaState == 0) {
            toggled = !toggled;
          }
          Object[] setterArgs = ReflectionBridge.args(toggled);
          Method setter = ReflectionBridge.method(-5045361416777562781L, lambdaKey);
          try {
            setter.invoke(ab, setterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] visibleArgs = ReflectionBridge.noArgs();
          Method visibleGetter = ReflectionBridge.method(-5115779411159225609L, lambdaKey);
          boolean visible;
          try {
            visible = (Boolean)visibleGetter.invoke(ab, visibleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility is re-read from the flag after the write, so the pane follows the flag even
          // when no flip happened.
          tipsGoodTipsPane.setVisible(visible);
          ((List)ReflectionBridge.field(-4920117925455932341L, lambdaKey).get(this))
                  .forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable t) {
          // A Runnable body cannot throw checked exceptions; sneakyThrow lets them escape anyway.
          throw sneakyThrow(t);
        }
      }, k4);
      Method linkMethod = ReflectionBridge.method(1436117423971580023L, key);
      ActionLinkLabelBase backToComfortLink;
      try {
        backToComfortLink = (ActionLinkLabelBase)linkMethod.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arrow link and the details pane share one horizontal row, 15 px below the checkboxes;
      // the tips pane goes on the next row, 10 px lower.
      Box detailsBox = JBBox.createHorizontalBox();
      detailsBox.add(backToComfortLink);
      detailsBox.add(detailsButton);

      this.add(detailsBox, bag.nextLine().insetTop(15));
      this.add(tipsGoodTipsPane, bag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      // Every failure, including a reflective target's exception, leaves the constructor
      // unchecked.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a boolean field of the panel; with a positive key and a nonzero enabled code, a
   * checkbox must also be selected.
   */
  boolean isSubscriptionSelected(long key) {
    try {
      int state = InProductNotificationControllerBridge.getEnabledCode();
      boolean added = ReflectionBridge.field(5124520038465984836L, key).getBoolean(this);
      if (key <= 0L || state == 0) {
        return added;
      }
      return added && ((JCheckBox)ReflectionBridge.field(5124571408516764175L, key).get(this)).isSelected();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  boolean isCheckedFor(int high, byte low, int tail) {
    try {
      // Rebuilds a long key from three parts: high in bits 32 to 63, low in bits 24 to 31, tail in
      // bits 0 to 23. For example, 1, (byte)0xAB and 0xCDEF12 give 0x1ABCDEF12, since the shifts
      // strip the byte's sign extension.
      long key = (long)high << 32 | (long)low << 56 >>> 32 | (long)tail << 40 >>> 40;
      int state = InProductNotificationControllerBridge.getEnabledCode();
      boolean added = ReflectionBridge.field(-8715350544537587993L, key).getBoolean(this);
      // With enabled code 0 the flag alone decides, and the checkbox is not consulted.
      if (state == 0) {
        return added;
      }
      return added && ((JCheckBox)ReflectionBridge.field(-8714561705691382039L, key).get(this)).isSelected();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Only stores the callback, by appending it to a list field through a reflective call; nothing
   * here runs it.
   */
  void invokeLater(long key, Runnable callback) {
    try {
      Object list = ReflectionBridge.field(5815896833135427397L, key).get(this);
      Object[] addArgs = ReflectionBridge.args(callback);
      Method addMethod = ReflectionBridge.method(5969602776144569632L, key);
      try {
        addMethod.invoke(list, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when a flag field is false; otherwise a list of up to two decoded strings, each
   * added only when its option is found selected.
   */
  @Nullable
  List collectSelectedItems(long key) {
    try {
      final long k0 = key ^ 0x1f7d7b81d114L;
      final long k1 = key ^ 0x730280b61105L;
      final int high = (int)(k1 >>> 32);
      final int mid = (int)(k1 << 32 >>> 56);
      final int tail = (int)(k1 << 40 >>> 40);
      final int state = InProductNotificationControllerBridge.getState();
      if (!ReflectionBridge.field(-7635570182101158435L, key).getBoolean(this)) {
        return null;
      }

      List items = new ArrayList<>();
      Object[] selectedArgs = ReflectionBridge.args(k0);
      Method selectedMethod = ReflectionBridge.method(-7522012352685288308L, key);
      boolean selected;
      try {
        // First query: a method of this panel, called with k0, reports whether the first option is
        // selected.
        selected = (Boolean)selectedMethod.invoke(this, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For example, key at least 0, state 0, first query true and second false give a one-item
      // list holding the first string.
      if (key >= 0L && state == 0) {
        if (selected) {
          Object[] firstArgs = ReflectionBridge.args(decodeString(749720400 - (char)-28329,
                  -749720400 - -(char)-19625, (int)key));
          Method firstAdd = ReflectionBridge.method(-7753159500541484129L, key);
          try {
            firstAdd.invoke(items, firstArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The second query takes the high, mid and tail split from k1, the three-part form that
        // isCheckedFor accepts.
        Object[] checkedArgs = ReflectionBridge.args(high, (byte)mid, tail);
        Method checkedMethod = ReflectionBridge.method(-7522093100079816987L, key);
        try {
          selected = (Boolean)checkedMethod.invoke(this, checkedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a nonzero state, nothing was added above, so an empty list comes back.
      if (state != 0 || !selected) {
        return items;
      }
      Object[] secondArgs = ReflectionBridge.args(decodeString(749720400 - (char)-28330,
              749720400 - (char)-23393, (int)key));
      Method secondAdd = ReflectionBridge.method(-7753159500541484129L, key);
      try {
        secondAdd.invoke(items, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return items;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The text goes into the body as raw markup without escaping, so callers pass ready HTML.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    try {
      final long k0 = key ^ 0x656df4692ed8L;
      final JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();

      HtmlBuilder builder = new HtmlBuilder();
      // The element built from a decoded tag name carries the CSS declaration added below.
      HtmlChunk.Element htmlStyle = HtmlChunk.tag(decodeString(-2052425130 + -(char)-1025, 2052556200 - (char)-28186,
              (int)key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionBridge.args(k0);
      Method colorMethod = ReflectionBridge.method(-6221895512722548725L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor)colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CSS sets the small font, the disabled-label foreground and the link color; the text is
      // then wrapped in body, and the whole result in html, before setText.
      builder
              .append(htmlStyle.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)))
              .append(HtmlChunk
                      .raw(text)
                      .wrapWith(HtmlChunk.body()));
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Falls back to the shadow instance when no application info is available.
  private static ApplicationInfoEx getAppInfo(long key) {
    // With no application, the result is the shadow instance when state is 0, and null otherwise.
    int state = InProductNotificationControllerBridge.getState();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (state == 0 && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)info;
  }

  /**
   * Decodes one table entry and caches it: the index comes from tmp and key, and the starting XOR
   * bytes come from mask and key minus a per-entry offset; repeat calls return the cached string.
   */
  private static String decodeString(int tmp, int mask, int key) {
    // The index is the low 16 bits of tmp ^ key ^ 0xffffd434 and must fall within the 11 slots, so
    // a given tmp only works with its matching key.
    final int index = 0xffff & ((tmp ^ key) ^ 0xffffd434);
    if (decodedStrings[index] == null) {
      final char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the entry's first character picks the offset subtracted from both starting
      // bytes.
      final int hash = switch (chars[0] & 0xff) {
        case 0 -> 75;
        case 1 -> 81;
        case 2 -> 181;
        case 3 -> 135;
        case 4 -> 141;
        case 5 -> 230;
        case 6 -> 24;
        case 7 -> 2;
        case 8 -> 167;
        case 9 -> 216;
        case 10 -> 40;
        case 11 -> 211;
        case 12 -> 104;
        case 13 -> 131;
        case 14 -> 163;
        case 15 -> 192;
        case 16 -> 70;
        case 17 -> 179;
        case 18 -> 53;
        case 19 -> 63;
        case 20 -> 25;
        case 21 -> 55;
        case 22 -> 125;
        case 23 -> 60;
        case 24 -> 88;
        case 25 -> 79;
        case 26 -> 101;
        case 27 -> 240;
        case 28 -> 83;
        case 29 -> 170;
        case 30 -> 20;
        case 31 -> 118;
        case 32 -> 241;
        case 33 -> 111;
        case 34 -> 145;
        case 35 -> 202;
        case 36 -> 191;
        case 37 -> 78;
        case 38 -> 105;
        case 39 -> 168;
        case 40 -> 106;
        case 41 -> 123;
        case 42 -> 205;
        case 43 -> 127;
        case 44 -> 108;
        case 45 -> 224;
        case 46 -> 100;
        case 47 -> 165;
        case 48 -> 133;
        case 49 -> 124;
        case 50 -> 113;
        case 51 -> 91;
        case 52 -> 128;
        case 53 -> 121;
        case 54 -> 197;
        case 55 -> 64;
        case 56 -> 136;
        case 57 -> 203;
        case 58 -> 130;
        case 59 -> 13;
        case 60 -> 73;
        case 61 -> 44;
        case 62 -> 180;
        case 63 -> 229;
        case 64 -> 30;
        case 65 -> 14;
        case 66 -> 26;
        case 67 -> 217;
        case 68 -> 21;
        case 69 -> 195;
        case 70 -> 69;
        case 71 -> 221;
        case 72 -> 244;
        case 73 -> 102;
        case 74 -> 89;
        case 75 -> 188;
        case 76 -> 142;
        case 77 -> 97;
        case 78 -> 49;
        case 79 -> 213;
        case 80 -> 173;
        case 81 -> 43;
        case 82 -> 237;
        case 83 -> 204;
        case 84 -> 250;
        case 85 -> 99;
        case 86 -> 34;
        case 87 -> 178;
        case 88 -> 144;
        case 89 -> 190;
        case 90 -> 231;
        case 91 -> 177;
        case 92 -> 33;
        case 93 -> 59;
        case 94 -> 9;
        case 95 -> 51;
        case 96 -> 219;
        case 97 -> 193;
        case 98 -> 129;
        case 99 -> 146;
        case 100 -> 94;
        case 101 -> 93;
        case 102 -> 29;
        case 103 -> 223;
        case 104 -> 166;
        case 105 -> 201;
        case 106 -> 139;
        case 107 -> 227;
        case 108 -> 160;
        case 109 -> 116;
        case 110 -> 61;
        case 111 -> 242;
        case 112 -> 140;
        case 113 -> 206;
        case 114 -> 152;
        case 115 -> 68;
        case 116 -> 215;
        case 117 -> 238;
        case 118 -> 15;
        case 119 -> 189;
        case 120 -> 82;
        case 121 -> 151;
        case 122 -> 12;
        case 123 -> 42;
        case 124 -> 52;
        case 125 -> 117;
        case 126 -> 243;
        case 127 -> 156;
        case 128 -> 185;
        case 129 -> 67;
        case 130 -> 210;
        case 131 -> 74;
        case 132 -> 186;
        case 133 -> 119;
        case 134 -> 233;
        case 135 -> 183;
        case 136 -> 246;
        case 137 -> 220;
        case 138 -> 47;
        case 139 -> 212;
        case 140 -> 98;
        case 141 -> 58;
        case 142 -> 182;
        case 143 -> 162;
        case 144 -> 236;
        case 145 -> 112;
        case 146 -> 27;
        case 147 -> 122;
        case 148 -> 254;
        case 149 -> 115;
        case 150 -> 103;
        case 151 -> 209;
        case 152 -> 126;
        case 153 -> 218;
        case 154 -> 39;
        case 155 -> 16;
        case 156 -> 120;
        case 157 -> 36;
        case 158 -> 199;
        case 159 -> 137;
        case 160 -> 222;
        case 161 -> 239;
        case 162 -> 225;
        case 163 -> 37;
        case 164 -> 150;
        case 165 -> 155;
        case 166 -> 175;
        case 167 -> 41;
        case 168 -> 84;
        case 169 -> 28;
        case 170 -> 161;
        case 171 -> 253;
        case 172 -> 31;
        case 173 -> 5;
        case 174 -> 87;
        case 175 -> 132;
        case 176 -> 157;
        case 177 -> 72;
        case 178 -> 187;
        case 179 -> 176;
        case 180 -> 57;
        case 181 -> 71;
        case 182 -> 249;
        case 183 -> 255;
        case 184 -> 234;
        case 185 -> 17;
        case 186 -> 148;
        case 187 -> 134;
        case 188 -> 85;
        case 189 -> 56;
        case 190 -> 22;
        case 191 -> 3;
        case 192 -> 198;
        case 193 -> 6;
        case 194 -> 172;
        case 195 -> 90;
        case 196 -> 149;
        case 197 -> 247;
        case 198 -> 174;
        case 199 -> 18;
        case 200 -> 164;
        case 201 -> 226;
        case 202 -> 228;
        case 203 -> 114;
        case 204 -> 11;
        case 205 -> 45;
        case 206 -> 143;
        case 207 -> 110;
        case 208 -> 158;
        case 209 -> 248;
        case 210 -> 196;
        case 211 -> 95;
        case 212 -> 19;
        case 213 -> 207;
        case 214 -> 200;
        case 215 -> 147;
        case 216 -> 86;
        case 217 -> 46;
        case 218 -> 92;
        case 219 -> 245;
        case 220 -> 66;
        case 221 -> 38;
        case 222 -> 194;
        case 223 -> 109;
        case 224 -> 48;
        case 225 -> 107;
        case 226 -> 232;
        case 227 -> 62;
        case 228 -> 252;
        case 229 -> 153;
        case 230 -> 159;
        case 231 -> 0;
        case 232 -> 32;
        case 233 -> 77;
        case 234 -> 35;
        case 235 -> 8;
        case 236 -> 208;
        case 237 -> 65;
        case 238 -> 80;
        case 239 -> 54;
        case 240 -> 169;
        case 241 -> 251;
        case 242 -> 154;
        case 243 -> 171;
        case 244 -> 7;
        case 245 -> 76;
        case 246 -> 10;
        case 247 -> 96;
        case 248 -> 4;
        case 249 -> 235;
        case 250 -> 23;
        case 251 -> 214;
        case 252 -> 138;
        case 253 -> 50;
        case 254 -> 1;
        default -> 184;
      };
      // u comes from the low byte and v from the second byte of mask ^ key, each reduced by the
      // offset modulo 256; for example, low byte 0x10 with offset 0x20 gives -16, corrected to
      // 240.
      int u = (((mask ^ key) & 0xff) - hash);
      int v = (((mask ^ key) & 0xffff) >>> 8) - hash;
      if (u < 0) u += 0x100;
      if (v < 0) v += 0x100;
      // Even positions use u and odd positions use v. After each character, that byte rotates
      // right by 3 within 8 bits (0x01 becomes 0x20) and mixes in the decoded character, so each
      // output depends on all earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ u);
          u = (((u >>> 3) | (u << 5)) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char)(chars[i] ^ v);
          v = (((v >>> 3) | (v << 5)) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables pass without a
   * throws clause; the declared return type lets callers write throw sneakyThrow(t), and the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
