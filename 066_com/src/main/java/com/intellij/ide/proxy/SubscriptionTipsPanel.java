/*
 * Builds a Swing panel with two option checkboxes and a collapsible HTML description, choosing
 * which parts to show from the callback, the client ids, the application info and the packed key
 * arguments. The constructor gets its label texts and the toggle button by invoking methods
 * obtained from CallHelper through reflection, and each InvocationTargetException is unwrapped so
 * the underlying error reaches the caller. Flags set while the layout is built (tipsChecked,
 * tipsPending, subscriptionAvailable) are read later by isCheckboxSelected, isTipsAvailable and
 * collectTips, so those queries reflect the layout chosen at construction. Runnables passed to
 * invokeLater are stored and run each time the description toggle fires. Fixed strings come from a
 * table decoded lazily, one slot at a time, by decode.
 */
package com.intellij.ide.proxy;

import com.intellij.icons.AllIcons;
import com.intellij.ide.services.ClientId2;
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
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the checkbox state and the flags recording which widgets the constructor placed, so the
 * query methods can tell an absent checkbox from an unselected one.
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * Always created by the constructor, but only added to the layout on the null-state path with
   * keyHigh above zero.
   */
  private final JCheckBox showOnStartupBox;
  /**
   * Created before any early return, so it is non-null even when the panel stays empty;
   * tipsChecked records whether it is actually shown.
   */
  private final JCheckBox showTipsBox;
  /**
   * Set only when showTipsBox is added to the layout; isCheckboxSelected treats a false value as
   * an unselected box.
   */
  private boolean tipsChecked = false;
  /**
   * Stays false when the constructor returns early, which makes collectTips return null.
   */
  private boolean subscriptionAvailable = false;
  /**
   * Set only when showOnStartupBox is added; isTipsAvailable checks it before reading that box.
   */
  private boolean tipsPending = false;
  /**
   * Entries are only appended, so every registered runnable runs, in registration order, on each
   * later toggle of the description.
   */
  private final List<Runnable> actions = new ArrayList<>();

  /**
   * The key arguments are combined into one long from which per-purpose keys are derived; keyHigh
   * and keyLow also steer the layout through their signs.
   */
  SubscriptionTipsPanel(Callback callback, int keyHigh, short keyMiddle, int keyLow, ClientId2 ideClientId) {
    super(new GridBagLayout());
    try {
      // the three key parts are packed into one long and mixed into the derived keys below
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each derived key is the packed key XOR a fixed constant; for example keyHigh 1, keyMiddle
      // 2, keyLow 3 pack to 0x0000_0001_0002_0003 before the XOR.
      long messageKey = key ^ 0x6b0bc57a83a3L;
      long clientKey = key ^ 0x25f4fffe2659L;
      long appInfoKey = key ^ 0x3dab167e4e79L;
      long matchKey = key ^ 0x297df4b49f8dL;
      long paneKey = key ^ 0x6f53a3ba57baL;
      // paneKey is split into the same three parts createHtmlPane expects: bits 32 to 63, bits 16
      // to 31 and bits 0 to 15, so repacking there reproduces paneKey exactly.
      int paneKeyHigh = (int) (paneKey >>> 32);
      int paneKeyMiddle = (int) (paneKey << 32 >>> 48);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long buttonKey = key ^ 0x5881833213d2L;
      // Read once for the whole constructor; a null state selects the path that shows checkboxes,
      // while a non-null state skips them and, when keyHigh is not positive, becomes the
      // description text itself.
      String guard = FlowGuard.state();

      // The first decode argument selects the table slot and the second seeds the character keys,
      // both mixed with the low 32 bits of key.
      String tipsMessageKey = decode(900319830 - 25778, 900319830 - (char) -19844, (int) key);
      Object[] productNameArgs = CallHelper.args(ideClientId);
      Method productNameGetter = CallHelper.method(-7140444499105228204L, key);
      String productName;
      try {
        // Invoked on the callback with the IDE client id; the result is only used as the format
        // argument of the tips title.
        productName = (String) productNameGetter.invoke(callback, productNameArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping exposes the exception thrown by the target method; the outer catch then
        // rethrows it unchanged through sneakyThrow.
        throw e.getTargetException();
      }
      Object[] tipsTitleArgs = CallHelper.args(tipsMessageKey, messageKey, new Object[]{productName});
      Method tipsTitleMessage = CallHelper.method(-6936095250287464409L, key);
      String tipsTitle;
      try {
        // A null target means the located method is static; the trailing Object array holds the
        // message format arguments.
        tipsTitle = (String) tipsTitleMessage.invoke(null, tipsTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      showTipsBox = new JCheckBox(tipsTitle);

      // Same static message lookup as the tips title, with an empty argument array because this
      // label has no placeholders.
      Object[] startupTitleArgs = CallHelper.args(decode(900319830 - 25775, -900319830 - -(char) -31574, (int) key),
                                                  messageKey, new Object[0]);
      Method startupTitleMessage = CallHelper.method(-6936095250287464409L, key);
      String startupTitle;
      try {
        startupTitle = (String) startupTitleMessage.invoke(null, startupTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      showOnStartupBox = new JCheckBox(startupTitle);

      // Defaults to true, so the tips box stays eligible unless the application info is consulted
      // and reports otherwise.
      boolean tipsAvailable = true;
      Object[] clientArgs = CallHelper.args(clientKey);
      Method clientGetter = CallHelper.method(-7150775903281138566L, key);
      ClientId2 currentClient;
      try {
        // Asks the callback for its current client so it can be compared with the id this panel
        // was built for.
        currentClient = (ClientId2) clientGetter.invoke(callback, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = ideClientId.equals(currentClient);
      // Ordinary path: with no guard state and matching ids the application info decides
      // availability; keyLow of zero or more requires a subscription form id and returns early
      // without one, leaving the panel empty.
      if (guard == null && matches) {
        ApplicationInfoEx appInfo = getAppInfo(appInfoKey);
        if (keyLow >= 0) {
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = appInfo.areSubscriptionTipsAvailable();
        }
        // A negative keyHigh leaves subscriptionAvailable false here, so collectTips later returns
        // null even though widgets are laid out.
        if (keyHigh >= 0) {
          subscriptionAvailable = true;
        }
      }
      else {
        // Reached when a guard state exists or the ids differ; only with no guard state does the
        // callback get a second chance to accept the client id, otherwise the earlier equals
        // result stands.
        if (guard == null) {
          Object[] matchArgs = CallHelper.args(matchKey, ideClientId);
          Method matchCheck = CallHelper.method(-7204955165014772177L, key);
          try {
            matches = (Boolean) matchCheck.invoke(callback, matchArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A rejected client leaves the panel empty and subscriptionAvailable false, so collectTips
        // returns null.
        if (!matches) {
          return;
        }
        subscriptionAvailable = true;
      }

      // Every row added below is anchored to the top left and stretched across the full width.
      GridBag grid = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      String description;
      // With keyHigh not positive no checkbox is added, both selection flags stay false and the
      // guard state string is rendered as the description.
      if (keyHigh <= 0) {
        description = guard;
      }
      else {
        // Checkboxes appear only on the null-state path; the tips box comes first with 15 pixels
        // below it, and only when tipsAvailable is still true.
        if (guard == null) {
          if (tipsAvailable) {
            add(showTipsBox, grid.nextLine().insetBottom(15));
            tipsChecked = true;
          }
          add(showOnStartupBox, grid.nextLine());
          tipsPending = true;
        }
        Object[] descriptionArgs = CallHelper.args(decode(900319830 - 25776, 900319830 - (char) -24708, (int) key),
                                                   messageKey, new Object[0]);
        Method descriptionMessage = CallHelper.method(-6936095250287464409L, key);
        try {
          description = (String) descriptionMessage.invoke(null, descriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The description pane starts hidden; the link listener opens hyperlinks in it, and the
      // toggle controls its visibility.
      JEditorPane info = createHtmlPane(description, paneKeyHigh, (short) paneKeyMiddle, paneKeyLow);
      info.addHyperlinkListener(new BrowserHyperlinkListener());
      info.setVisible(false);

      // A shared mutable holder lets both the link listener and the toggle runnable read and
      // change the same expanded state, since lambdas can capture only effectively final
      // variables.
      AtomicBoolean descriptionVisible = new AtomicBoolean(false);
      Object[] titleArgs = CallHelper.args(decode(900319830 - 25781, -900319830 - -28924, (int) key), messageKey,
                                           new Object[0]);
      Method titleMessage = CallHelper.method(-6936095250287464409L, key);
      String titleText;
      try {
        titleText = (String) titleMessage.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane title = createHtmlPane(titleText, paneKeyHigh, (short) paneKeyMiddle, paneKeyLow);
      // The title pane's link listener gets this panel, the shared visibility holder and the
      // description pane, the same objects the toggle button works on.
      title.addHyperlinkListener(new ToggleLinkListener(this, descriptionVisible, info));
      title.setFont(JBUI.Fonts.smallFont());
      // The toggle flips visibility only when the guard state is null at click time; it then
      // applies the value and runs every registered action either way, so with a non-null state
      // actions run without a change.
      Object[] toggleArgs = CallHelper.args(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        String toggleGuard = FlowGuard.state();
        // Example: starting hidden with a null state, visible becomes true, the description pane
        // is shown and each stored runnable runs once.
        boolean visible = descriptionVisible.get();
        if (toggleGuard == null) {
          visible = !visible;
        }
        descriptionVisible.set(visible);
        info.setVisible(descriptionVisible.get());
        actions.forEach(Runnable::run);
      }, buttonKey);
      Method toggleFactory = CallHelper.method(-7089814542555860462L, key);
      ActionButton toggle;
      try {
        // The button comes from a static factory reached through reflection, with a null first
        // argument, the down-arrow icon, the toggle runnable and buttonKey.
        toggle = (ActionButton) toggleFactory.invoke(null, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arrow button sits left of the title text in one horizontal row.
      Box titlePane = JBBox.createHorizontalBox();
      titlePane.add(toggle);
      titlePane.add(title);

      // Added after any checkboxes, so the title row and then the description pane appear beneath
      // them, spaced 15 and 10 pixels from the row above.
      add(titlePane, grid.nextLine().insetTop(15));
      add(info, grid.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      // Rethrows checked and unchecked throwables alike without wrapping; the throw form also
      // tells the compiler that construction ends here.
      throw sneakyThrow(t);
    }
  }

  /**
   * The result depends only on tipsChecked, the guard state and the tips box: with a non-null
   * state it returns tipsChecked alone, otherwise it also requires the box to be selected.
   */
  boolean isCheckboxSelected(int keyHigh, short keyMiddle, int keyLow) {
    String guard = FlowGuard.state();
    boolean selected = tipsChecked;
    if (guard != null) {
      return selected;
    }
    // Because tipsChecked is true only when the box was added, a box that was never shown counts
    // as unselected.
    return selected && showTipsBox.isSelected();
  }

  /**
   * With key at zero or above and no guard state, the start-up box's selection decides, or false
   * if that box was never added; otherwise tipsPending is returned without reading the box, so key
   * -1 yields tipsPending directly.
   */
  boolean isTipsAvailable(long key) {
    String guard = FlowGuard.state();
    boolean selected = tipsPending;
    if (key >= 0L && guard == null) {
      if (!selected) {
        return false;
      }
      selected = showOnStartupBox.isSelected();
    }
    return selected;
  }

  void invokeLater(long key, Runnable runnable) {
    // The runnable is not run here; it is kept and runs on each toggle of the description, after
    // the pane's visibility is updated.
    actions.add(runnable);
  }

  @Nullable
  List collectTips(long key) {
    // selectionKey is split into the three parts isCheckboxSelected takes; tipsKey has the same
    // sign as key because the XOR constant only touches bits below 48.
    long selectionKey = key ^ 0xa5bf88d728aL;
    int keyHigh = (int) (selectionKey >>> 32);
    int keyMiddle = (int) (selectionKey << 32 >>> 48);
    int keyLow = (int) (selectionKey << 48 >>> 48);
    long tipsKey = key ^ 0x259b199ba138L;
    String guard = FlowGuard.state();
    // Null marks a panel that was rejected or returned early during construction, as distinct from
    // an empty selection.
    if (!subscriptionAvailable)
      return null;
    List<String> selectedTips = new ArrayList<>();
    boolean selected = isCheckboxSelected(keyHigh, (short) keyMiddle, keyLow);
    // With key positive and no guard state the tips checkbox adds the first entry, then the
    // start-up checkbox decides the second; for example both selected yields two entries in that
    // order.
    if (key > 0L && guard == null) {
      if (selected)
        selectedTips.add(decode(-105773490 + -(char) -18384, -105773490 + -(char) -20150, (int) key));
      selected = isTipsAvailable(tipsKey);
    }
    // With a guard state the list is returned empty; with key not positive and no guard state, the
    // tips checkbox result alone decides whether the second entry is added.
    if (guard != null || !selected)
      return selectedTips;
    selectedTips.add(decode(-105773490 + -(char) -18383, 105773490 + (char) -29191, (int) key));
    return selectedTips;
  }

  /**
   * The three key parts are repacked as in the constructor, and colorKey is derived from the
   * result for findColor.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String contentText, int keyHigh, short keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long colorKey = key ^ 0x17b4453e99a6L;

    // The content is inserted raw inside the body element, so contentText must already be an HTML
    // fragment; the element created from the decoded tag name receives CSS built from the small
    // font, the disabled-label foreground and the link color.
    JEditorPane info = new SwingHelper.HtmlViewerBuilder().create();

    HtmlBuilder builder = new HtmlBuilder();
    HtmlChunk.Element styleTag = HtmlChunk.tag(decode(-1777178130 - -(char) -14294, 1777178130 - (char) -7318, (int) key));
    JBFont smallFont = JBUI.Fonts.smallFont();
    Color contrastColor = UIUtil.getLabelDisabledForeground();
    JBColor linkColor = findColor(colorKey);
    builder.append(styleTag.addRaw(UIUtil.getCssFontDeclaration(smallFont, contrastColor, linkColor, null)));
    builder.append(HtmlChunk.raw(contentText).wrapWith(HtmlChunk.body()));
    info.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return info;
  }

  @NotNull
  private static JBColor findColor(long key) {
    // The named theme color is used when the current theme defines it; otherwise the fallback
    // gives 0x2470B3 in light themes and DarculaColors.BLUE in dark ones.
    return JBColor.namedColor(decode(-751948590 + -(char) -32487, -751948590 - 32198, (int) key),
                              new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  private static ApplicationInfoEx getAppInfo(long key) {
    String guard = FlowGuard.state();
    ApplicationInfo info = null;
    // ApplicationInfo.getInstance is only asked once an application exists; before that, the
    // shadow instance is used when the guard state is null, and otherwise the result stays null.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (guard == null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site, so this cast lets checked exceptions
    // leave without a throws clause, and the RuntimeException return type lets callers write throw
    // sneakyThrow(t).
    throw (T) thrown;
  }

  private static String decode(int elementIndex, int len, int filterVal) {
    // Only the low 16 bits of the mixed value are kept as the slot index, which must fall inside
    // the 11-slot tables.
    int index = (elementIndex ^ filterVal ^ 0xfffffb7f) & 0xffff;
    // Each slot is decoded once and cached, so later calls with the same index return the stored
    // string regardless of their len value.
    if (decodedStrings[index] == null) {
      char[] encChars = encodedStrings[index].toCharArray();
      int key1;
      // The low byte of the first encoded character picks the base offset from a fixed 256-entry
      // table, with 255 falling to the default entry.
      switch (encChars[0] & 0xFF) {
      case 0:
                key1 = 163;
                break;
      case 1:
                key1 = 186;
                break;
      case 2:
                key1 = 93;
                break;
      case 3:
                key1 = 140;
                break;
      case 4:
                key1 = 205;
                break;
      case 5:
                key1 = 91;
                break;
      case 6:
                key1 = 73;
                break;
      case 7:
                key1 = 4;
                break;
      case 8:
                key1 = 17;
                break;
      case 9:
                key1 = 130;
                break;
      case 10:
                key1 = 33;
                break;
      case 11:
                key1 = 6;
                break;
      case 12:
                key1 = 68;
                break;
      case 13:
                key1 = 221;
                break;
      case 14:
                key1 = 219;
                break;
      case 15:
                key1 = 96;
                break;
      case 16:
                key1 = 119;
                break;
      case 17:
                key1 = 100;
                break;
      case 18:
                key1 = 185;
                break;
      case 19:
                key1 = 171;
                break;
      case 20:
                key1 = 122;
                break;
      case 21:
                key1 = 183;
                break;
      case 22:
                key1 = 160;
                break;
      case 23:
                key1 = 120;
                break;
      case 24:
                key1 = 63;
                break;
      case 25:
                key1 = 147;
                break;
      case 26:
                key1 = 97;
                break;
      case 27:
                key1 = 143;
                break;
      case 28:
                key1 = 131;
                break;
      case 29:
                key1 = 207;
                break;
      case 30:
                key1 = 168;
                break;
      case 31:
                key1 = 32;
                break;
      case 32:
                key1 = 248;
                break;
      case 33:
                key1 = 164;
                break;
      case 34:
                key1 = 251;
                break;
      case 35:
                key1 = 64;
                break;
      case 36:
                key1 = 169;
                break;
      case 37:
                key1 = 99;
                break;
      case 38:
                key1 = 19;
                break;
      case 39:
                key1 = 95;
                break;
      case 40:
                key1 = 200;
                break;
      case 41:
                key1 = 7;
                break;
      case 42:
                key1 = 170;
                break;
      case 43:
                key1 = 152;
                break;
      case 44:
                key1 = 174;
                break;
      case 45:
                key1 = 22;
                break;
      case 46:
                key1 = 103;
                break;
      case 47:
                key1 = 46;
                break;
      case 48:
                key1 = 193;
                break;
      case 49:
                key1 = 8;
                break;
      case 50:
                key1 = 166;
                break;
      case 51:
                key1 = 28;
                break;
      case 52:
                key1 = 35;
                break;
      case 53:
                key1 = 238;
                break;
      case 54:
                key1 = 5;
                break;
      case 55:
                key1 = 188;
                break;
      case 56:
                key1 = 154;
                break;
      case 57:
                key1 = 123;
                break;
      case 58:
                key1 = 252;
                break;
      case 59:
                key1 = 85;
                break;
      case 60:
                key1 = 78;
                break;
      case 61:
                key1 = 142;
                break;
      case 62:
                key1 = 31;
                break;
      case 63:
                key1 = 43;
                break;
      case 64:
                key1 = 144;
                break;
      case 65:
                key1 = 92;
                break;
      case 66:
                key1 = 59;
                break;
      case 67:
                key1 = 25;
                break;
      case 68:
                key1 = 228;
                break;
      case 69:
                key1 = 231;
                break;
      case 70:
                key1 = 105;
                break;
      case 71:
                key1 = 15;
                break;
      case 72:
                key1 = 162;
                break;
      case 73:
                key1 = 209;
                break;
      case 74:
                key1 = 253;
                break;
      case 75:
                key1 = 161;
                break;
      case 76:
                key1 = 182;
                break;
      case 77:
                key1 = 62;
                break;
      case 78:
                key1 = 229;
                break;
      case 79:
                key1 = 65;
                break;
      case 80:
                key1 = 108;
                break;
      case 81:
                key1 = 111;
                break;
      case 82:
                key1 = 223;
                break;
      case 83:
                key1 = 150;
                break;
      case 84:
                key1 = 159;
                break;
      case 85:
                key1 = 190;
                break;
      case 86:
                key1 = 176;
                break;
      case 87:
                key1 = 235;
                break;
      case 88:
                key1 = 26;
                break;
      case 89:
                key1 = 54;
                break;
      case 90:
                key1 = 61;
                break;
      case 91:
                key1 = 9;
                break;
      case 92:
                key1 = 197;
                break;
      case 93:
                key1 = 84;
                break;
      case 94:
                key1 = 217;
                break;
      case 95:
                key1 = 38;
                break;
      case 96:
                key1 = 211;
                break;
      case 97:
                key1 = 102;
                break;
      case 98:
                key1 = 29;
                break;
      case 99:
                key1 = 39;
                break;
      case 100:
               key1 = 67;
               break;
      case 101:
               key1 = 158;
               break;
      case 102:
               key1 = 30;
               break;
      case 103:
               key1 = 215;
               break;
      case 104:
               key1 = 133;
               break;
      case 105:
               key1 = 18;
               break;
      case 106:
               key1 = 88;
               break;
      case 107:
               key1 = 210;
               break;
      case 108:
               key1 = 156;
               break;
      case 109:
               key1 = 81;
               break;
      case 110:
               key1 = 0;
               break;
      case 111:
               key1 = 249;
               break;
      case 112:
               key1 = 191;
               break;
      case 113:
               key1 = 244;
               break;
      case 114:
               key1 = 77;
               break;
      case 115:
               key1 = 114;
               break;
      case 116:
               key1 = 246;
               break;
      case 117:
               key1 = 86;
               break;
      case 118:
               key1 = 255;
               break;
      case 119:
               key1 = 1;
               break;
      case 120:
               key1 = 79;
               break;
      case 121:
               key1 = 195;
               break;
      case 122:
               key1 = 124;
               break;
      case 123:
               key1 = 113;
               break;
      case 124:
               key1 = 42;
               break;
      case 125:
               key1 = 218;
               break;
      case 126:
               key1 = 153;
               break;
      case 127:
               key1 = 50;
               break;
      case 128:
               key1 = 51;
               break;
      case 129:
               key1 = 225;
               break;
      case 130:
               key1 = 196;
               break;
      case 131:
               key1 = 128;
               break;
      case 132:
               key1 = 179;
               break;
      case 133:
               key1 = 213;
               break;
      case 134:
               key1 = 10;
               break;
      case 135:
               key1 = 115;
               break;
      case 136:
               key1 = 107;
               break;
      case 137:
               key1 = 89;
               break;
      case 138:
               key1 = 23;
               break;
      case 139:
               key1 = 129;
               break;
      case 140:
               key1 = 83;
               break;
      case 141:
               key1 = 11;
               break;
      case 142:
               key1 = 75;
               break;
      case 143:
               key1 = 233;
               break;
      case 144:
               key1 = 44;
               break;
      case 145:
               key1 = 204;
               break;
      case 146:
               key1 = 172;
               break;
      case 147:
               key1 = 36;
               break;
      case 148:
               key1 = 203;
               break;
      case 149:
               key1 = 181;
               break;
      case 150:
               key1 = 136;
               break;
      case 151:
               key1 = 41;
               break;
      case 152:
               key1 = 72;
               break;
      case 153:
               key1 = 242;
               break;
      case 154:
               key1 = 145;
               break;
      case 155:
               key1 = 47;
               break;
      case 156:
               key1 = 49;
               break;
      case 157:
               key1 = 87;
               break;
      case 158:
               key1 = 2;
               break;
      case 159:
               key1 = 184;
               break;
      case 160:
               key1 = 58;
               break;
      case 161:
               key1 = 98;
               break;
      case 162:
               key1 = 16;
               break;
      case 163:
               key1 = 146;
               break;
      case 164:
               key1 = 118;
               break;
      case 165:
               key1 = 71;
               break;
      case 166:
               key1 = 151;
               break;
      case 167:
               key1 = 37;
               break;
      case 168:
               key1 = 55;
               break;
      case 169:
               key1 = 247;
               break;
      case 170:
               key1 = 212;
               break;
      case 171:
               key1 = 175;
               break;
      case 172:
               key1 = 180;
               break;
      case 173:
               key1 = 165;
               break;
      case 174:
               key1 = 155;
               break;
      case 175:
               key1 = 52;
               break;
      case 176:
               key1 = 237;
               break;
      case 177:
               key1 = 13;
               break;
      case 178:
               key1 = 53;
               break;
      case 179:
               key1 = 80;
               break;
      case 180:
               key1 = 74;
               break;
      case 181:
               key1 = 56;
               break;
      case 182:
               key1 = 241;
               break;
      case 183:
               key1 = 24;
               break;
      case 184:
               key1 = 57;
               break;
      case 185:
               key1 = 21;
               break;
      case 186:
               key1 = 121;
               break;
      case 187:
               key1 = 134;
               break;
      case 188:
               key1 = 110;
               break;
      case 189:
               key1 = 117;
               break;
      case 190:
               key1 = 132;
               break;
      case 191:
               key1 = 12;
               break;
      case 192:
               key1 = 201;
               break;
      case 193:
               key1 = 173;
               break;
      case 194:
               key1 = 178;
               break;
      case 195:
               key1 = 112;
               break;
      case 196:
               key1 = 236;
               break;
      case 197:
               key1 = 127;
               break;
      case 198:
               key1 = 45;
               break;
      case 199:
               key1 = 232;
               break;
      case 200:
               key1 = 224;
               break;
      case 201:
               key1 = 230;
               break;
      case 202:
               key1 = 34;
               break;
      case 203:
               key1 = 194;
               break;
      case 204:
               key1 = 14;
               break;
      case 205:
               key1 = 137;
               break;
      case 206:
               key1 = 106;
               break;
      case 207:
               key1 = 177;
               break;
      case 208:
               key1 = 141;
               break;
      case 209:
               key1 = 199;
               break;
      case 210:
               key1 = 116;
               break;
      case 211:
               key1 = 135;
               break;
      case 212:
               key1 = 206;
               break;
      case 213:
               key1 = 216;
               break;
      case 214:
               key1 = 138;
               break;
      case 215:
               key1 = 239;
               break;
      case 216:
               key1 = 243;
               break;
      case 217:
               key1 = 189;
               break;
      case 218:
               key1 = 202;
               break;
      case 219:
               key1 = 227;
               break;
      case 220:
               key1 = 245;
               break;
      case 221:
               key1 = 126;
               break;
      case 222:
               key1 = 60;
               break;
      case 223:
               key1 = 214;
               break;
      case 224:
               key1 = 208;
               break;
      case 225:
               key1 = 66;
               break;
      case 226:
               key1 = 226;
               break;
      case 227:
               key1 = 70;
               break;
      case 228:
               key1 = 187;
               break;
      case 229:
               key1 = 109;
               break;
      case 230:
               key1 = 3;
               break;
      case 231:
               key1 = 198;
               break;
      case 232:
               key1 = 69;
               break;
      case 233:
               key1 = 104;
               break;
      case 234:
               key1 = 192;
               break;
      case 235:
               key1 = 167;
               break;
      case 236:
               key1 = 76;
               break;
      case 237:
               key1 = 148;
               break;
      case 238:
               key1 = 20;
               break;
      case 239:
               key1 = 254;
               break;
      case 240:
               key1 = 82;
               break;
      case 241:
               key1 = 250;
               break;
      case 242:
               key1 = 234;
               break;
      case 243:
               key1 = 40;
               break;
      case 244:
               key1 = 220;
               break;
      case 245:
               key1 = 149;
               break;
      case 246:
               key1 = 240;
               break;
      case 247:
               key1 = 222;
               break;
      case 248:
               key1 = 94;
               break;
      case 249:
               key1 = 48;
               break;
      case 250:
               key1 = 101;
               break;
      case 251:
               key1 = 27;
               break;
      case 252:
               key1 = 157;
               break;
      case 253:
               key1 = 125;
               break;
      case 254:
               key1 = 139;
               break;
      default:
               key1 = 90;
               break;
      }
      int specSym = key1;

      // The two low bytes of len XOR filterVal each have the base offset subtracted modulo 256;
      // for example 0x1234 with offset 0x40 gives 244 for even positions and 210 for odd
      // positions.
      int incSeed = len ^ filterVal;
      int lastKey1 = (incSeed & 0xff) - specSym;
      if (lastKey1 < 0)
        lastKey1 += 0x100;
      int key2 = ((incSeed & 0xffff) >>> 8) - specSym;
      if (key2 < 0)
        key2 += 0x100;
      // even and odd positions each use their own rolling key
      for (int i = 0; i < encChars.length; i++) {
        if (i % 2 == 0) {
          encChars[i] = (char) (encChars[i] ^ lastKey1);
          // The key is rotated right by 3 within 8 bits and then mixed with the just-decoded
          // character, so each output character depends on all earlier characters of the same
          // parity.
          lastKey1 = ((lastKey1 >>> 3 | lastKey1 << 5) ^ encChars[i]) & 0xff;
        }
        else {
          encChars[i] = (char) (encChars[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ encChars[i]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance across calls.
      decodedStrings[index] = new String(encChars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Filled once by the static initializer; the decoded cache beside it has the same 11 slots and
   * the same indices.
   */
  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    // The chunk is read as consecutive segments, each prefixed by a character holding its length,
    // except the first, whose length is given directly as 21.
    String[] encStrings = new String[11];
    int nextIndex = 0;
    String encStringChunk = "";
    int total = encStringChunk.length();
    char length = '\u0015';
    int x = -1;
    int xorKey = 92;
    boolean secondPart = false;
    while (true) {
      // x starts at -1 so the first increment lands on 0; after a segment, x points at the next
      // length character and this increment steps past it.
      x++;
      char[] charArray = encStringChunk.substring(x, x + length).toCharArray();
      int letterCount = 0;
      do {
        int val;
        // Each position is XORed with one of seven values cycling by position and with the block
        // key; for example position 0 in the first block uses 66 XOR 92, which is 30.
        switch (letterCount % 7) {
        case 0: val = 66;
          break;
        case 1: val = 119;
          break;
        case 2: val = 31;
          break;
        case 3: val = 46;
          break;
        case 4: val = 50;
          break;
        case 5: val = 99;
          break;
        default: val = 83;
          break;
        }
        charArray[letterCount] ^= val ^ xorKey;
        letterCount++;
      }
      while (letterCount < charArray.length);
      // nextIndex counts across both blocks, so the two chunks together fill the 11 slots in
      // order.
      encStrings[nextIndex++] = new String(charArray).intern();
      if ((x += length) < total) {
        length = encStringChunk.charAt(x);
        continue;
      }
      // The loop ends once the second block's chunk is used up; the first block's end instead
      // switches to the second chunk.
      if (secondPart) {
        break;
      }
      // the second block of strings uses another chunk length and key
      secondPart = true;
      encStringChunk = "";
      total = encStringChunk.length();
      // The second block starts with a 23-character segment and key 110, and x is reset so its
      // first increment lands on 0 again.
      length = '\u0017';
      x = -1;
      xorKey = 110;
    }
    encodedStrings = encStrings;
    // All slots start null, and decode fills each one the first time it is asked for.
    decodedStrings = new String[11];
  }
}
