/*
 * Builds a Swing panel with up to two opt-in check boxes and a collapsible HTML details section,
 * and reports which options the user picked. The constructor first decides whether to fill the
 * panel at all: it compares the controller's current context with the given one, then checks the
 * application info or a consent call. Texts and helpers come from methods invoked reflectively on
 * the DialogController or statically, and most of them get a key that is this call's key XORed
 * with a constant. The arrow label and the link pane share an expanded flag that shows or hides
 * the details and notifies listeners registered through addListener. After construction, callers
 * read the choices through isAnySelected, isChecked or getTips; getTips returns null when the
 * panel stayed empty.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ReflectionHelper;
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

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with the subscription tips check boxes and an expandable details text below them.
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * Looks up a named color whose name is returned by decode for this key, with a fixed light-theme
   * color and DarculaColors.BLUE for dark themes as the fallback; createHtmlPane passes it into
   * the CSS font declaration.
   */
  @NotNull
  private static JBColor getColor(long key) {
    // Both constant arguments fold to fixed ints, so the decode slot and unmasking depend only on
    // the low 32 bits of key.
    JBColor color = JBColor.namedColor(decode(-1958841150 - -(char) -21632, 1958841150 - (char) -24210, (int) key),
                                       new JBColor(new Color(2388147), DarculaColors.BLUE));
    // The null check runs only for non-negative keys; reportError always throws, so this path
    // never returns null to the caller.
    if (key >= 0L && color == null) {
      reportError(0);
    }
    return color;
  }

  /**
   * Always created, but added to the layout only after the context checks pass.
   */
  private final JCheckBox remindCheckBox;
  /**
   * Always created, but added to the layout only when tips are available.
   */
  private final JCheckBox subscribeCheckBox;
  /**
   * Set to true only after subscribeCheckBox is added, so isChecked reports false for a box the
   * user never saw.
   */
  private boolean tipsEnabled;
  /**
   * Set to true once remindCheckBox is added; isAnySelected reads the box only when this is set.
   */
  private boolean suppressed;
  /**
   * Stays false when the constructor returns early, which makes getTips return null instead of an
   * empty list.
   */
  private boolean dialogShown;
  /**
   * Run in registration order each time the arrow toggles the details section.
   */
  private final List<Runnable> listeners = new ArrayList<>();

  /**
   * The key must match the one the reflective helpers and decode expect; the derived keys below
   * are handed to separate callees so each receives its own value.
   */
  SubscriptionTipsPanel(DialogController controller, ActionContext context, long key) {
    super(new GridBagLayout());
    // Everything, including checked exceptions from reflection, is caught here and passed on
    // unchanged through rethrow.
    try {
      // keys handed on to the callees are derived from this call's key
      long messageKey = key ^ 0x1c10dcf23b54L;
      long currentContextKey = key ^ 0x5613fa8157baL;
      long appInfoKey = key ^ 0x4901a3abceeeL;
      long consentKey = key ^ 0x34b1ab83d40aL;
      long paneKey = key ^ 0x16321d703bfcL;
      long arrowKey = key ^ 0x483e07cd5bb9L;

      // The ids 1239922200-2795, -2794, -2793 and -2800 differ in their low 16 bits, so with the
      // same key they select different decode slots.
      String subscribeTextKey = decode(1239922200 - 2795, 1239922200 + 7546, (int) key);
      // The product name comes from an instance method on the controller that takes the context;
      // the method object is chosen by a constant id and the key.
      Object[] nameArgs = ReflectionHelper.args(context);
      Method nameMethod = ReflectionHelper.method(-5007309803045203169L, key);
      String productName;
      try {
        productName = (String) nameMethod.invoke(controller, nameArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException lets the callee's own exception reach rethrow
        // and the caller, instead of the reflection wrapper; every reflective call below repeats
        // this.
        throw e.getTargetException();
      }
      // The product name is passed inside an argument array together with messageKey, so the
      // resulting text can embed it.
      Object[] subscribeArgs = ReflectionHelper.args(subscribeTextKey, messageKey, new Object[]{productName});
      Method subscribeMethod = ReflectionHelper.method(-5080232614855327825L, key);
      String subscribeText;
      try {
        // A null receiver means a static method is called; the same id is used for all four text
        // lookups, which differ only in their string argument.
        subscribeText = (String) subscribeMethod.invoke(null, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned before any early return, so both final check boxes are always initialized.
      subscribeCheckBox = new JCheckBox(subscribeText);

      // Same text lookup as above, with an empty argument array.
      Object[] remindArgs = ReflectionHelper.args(decode(1239922200 - 2794, -1239922200 - 10134, (int) key), messageKey, new Object[0]);
      Method remindMethod = ReflectionHelper.method(-5080232614855327825L, key);
      String remindText;
      try {
        remindText = (String) remindMethod.invoke(null, remindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      remindCheckBox = new JCheckBox(remindText);

      // Defaults to true, so on the consent path the subscribe box is always shown.
      boolean tipsAvailable = true;
      Object[] currentArgs = ReflectionHelper.args(currentContextKey);
      // Reads the controller's current context to choose between the application-info check and
      // the consent check.
      Method currentMethod = ReflectionHelper.method(-4999418740158679577L, key);
      ActionContext currentContext;
      try {
        currentContext = (ActionContext) currentMethod.invoke(controller, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (context.equals(currentContext)) {
        // Splits appInfoKey into a high short, a middle short and a low int, the inverse of the
        // packing in getTips; for appInfoKey 0x0001000200000003 the parts are 1, 2 and 3, which
        // getAppInfo does not use.
        ApplicationInfoEx appInfo = getAppInfo((short) (appInfoKey >>> 48), (short) (appInfoKey << 16 >>> 48), (int) (appInfoKey << 32 >>> 32));
        // Without a subscription form id the panel is left with no children and dialogShown false,
        // so getTips returns null.
        if (appInfo.getSubscriptionFormId() == null) {
          return;
        }
        // Here the subscribe box depends on the application info; the reminder box is shown either
        // way.
        tipsAvailable = appInfo.areSubscriptionTipsAvailable();
      }
      else {
        // The consent call receives the context and its own derived key and must return a Boolean;
        // a null result would fail when unboxed.
        Object[] consentArgs = ReflectionHelper.args(context, consentKey);
        Method consentMethod = ReflectionHelper.method(-4911032999001902998L, key);
        boolean consented;
        try {
          consented = (Boolean) consentMethod.invoke(controller, consentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false result leaves the panel empty, the same as the missing form id case.
        if (!consented) {
          return;
        }
      }
      // From here the panel is populated, so getTips returns a list instead of null.
      this.dialogShown = true;

      // Every row anchors top-left and stretches horizontally at full weight.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      if (tipsAvailable) {
        // The 15-pixel bottom inset separates the subscribe box from the reminder box below it.
        add(subscribeCheckBox, bag.nextLine().insetBottom(15));
        tipsEnabled = true;
      }
      add(remindCheckBox, bag.nextLine());
      // Set regardless of tipsAvailable, because the reminder box is always added on this path.
      suppressed = true;

      // The details text is kept as Object and cast to String when the pane is built; a non-String
      // result throws ClassCastException.
      Object[] detailsArgs = ReflectionHelper.args(decode(1239922200 - 2793, -1239922200 - -6224, (int) key), messageKey, new Object[0]);
      Method detailsMethod = ReflectionHelper.method(-5080232614855327825L, key);
      Object detailsText;
      try {
        detailsText = detailsMethod.invoke(null, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both panes use the same paneKey, so they get the same link color from getColor.
      final JEditorPane detailsPane = createHtmlPane((String) detailsText, paneKey);
      // Hyperlink activations in the details text are handled by BrowserHyperlinkListener.
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden until the arrow or link toggles expanded.
      detailsPane.setVisible(false);

      // Shared by the link listener and the arrow runnable, so both see and change the same
      // expanded state.
      final AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] linkArgs = ReflectionHelper.args(decode(1239922200 - 2800, -1239922200 - 12498, (int) key), messageKey, new Object[0]);
      Method linkMethod = ReflectionHelper.method(-5080232614855327825L, key);
      Object linkText;
      try {
        linkText = linkMethod.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final JEditorPane linkPane = createHtmlPane((String) linkText, paneKey);
      // The listener receives this panel, the shared flag and the details pane.
      linkPane.addHyperlinkListener(new ToggleLinkListener(this, expanded, detailsPane));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // The runnable flips expanded, sets the details visibility to match and then runs every
      // registered listener; for example, one click while collapsed sets expanded to true, shows
      // the details and notifies listeners once.
      Object[] arrowArgs = ReflectionHelper.args(null, arrowKey, AllIcons.General.ArrowDown, (Runnable) () -> {
        boolean value = !expanded.get();
        expanded.set(value);
        detailsPane.setVisible(expanded.get());
        listeners.forEach(Runnable::run);
      });
      Method arrowMethod = ReflectionHelper.method(-4920674386407310144L, key);
      final ArrowLabel arrow;
      try {
        // A static call that must return an ArrowLabel built from the down-arrow icon and the
        // toggle runnable.
        arrow = (ArrowLabel) arrowMethod.invoke(null, arrowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arrow and the link share one horizontal row, so they read as a single toggle control.
      Box box = JBBox.createHorizontalBox();
      box.add(arrow);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      // The details pane is the last row, 10 pixels below the toggle row, and takes up no space
      // while hidden.
      add(detailsPane, bag.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      // rethrow never returns; the throw keyword only satisfies the compiler.
      throw rethrow(thrown);
    }
  }

  /**
   * The parameters are ignored; the result is true only when the reminder box was added and is
   * selected.
   */
  boolean isAnySelected(short start, short end, int ch) {
    return suppressed && remindCheckBox.isSelected();
  }

  /**
   * The key is ignored; the result is true only when the subscribe box was shown and is selected.
   */
  boolean isChecked(long key) {
    return tipsEnabled && subscribeCheckBox.isSelected();
  }

  /**
   * The key is ignored; listeners are only ever added, never removed.
   */
  void addListener(long key, Runnable listener) {
    listeners.add(listener);
  }

  @Nullable
  List getTips(short start, short end, int ch) {
    // Packs start into bits 48 to 63, end into bits 32 to 47 and ch into bits 0 to 31; for example
    // start 1, end 2, ch 3 gives 0x0001000200000003, and the shifts drop any sign extension from
    // negative values.
    long key = (long) start << 48 | (long) end << 48 >>> 16 | (long) ch << 32 >>> 32;
    long selectedKey = key ^ 0x6759b59fe3c5L;
    long checkedKey = key ^ 0x68f919903a10L;
    // null means the panel never showed its options, which is different from an empty list, where
    // the options were shown but none were chosen.
    if (!dialogShown) {
      return null;
    }
    ArrayList result = new ArrayList<>();
    // The derived key is split again into the short, short, int form that isAnySelected takes.
    if (isAnySelected((short) (selectedKey >>> 48), (short) (selectedKey << 16 >>> 48), (int) (selectedKey << 32 >>> 32))) {
      // This entry is added when the reminder box is selected; the string is whatever decode
      // yields for this slot and key.
      result.add(decode(-1516873110 + -(char) -16111, 1516873110 + 32242, (int) key));
    }
    if (isChecked(checkedKey)) {
      // This second entry is added when the subscribe box is checked, so the list holds zero, one
      // or two strings in this fixed order.
      result.add(decode(-1516873110 + -(char) -16112, -1516873110 + -(char) -14627, (int) key));
    }
    return result;
  }

  /**
   * Builds an HTML viewer pane and puts a small-font CSS declaration in front of the given markup,
   * so both panes use the disabled label color and the key's link color.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String html, long key) {
    JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder htmlText = new HtmlBuilder();
    // The tag name comes from decode; its content is the CSS from UIUtil for the small font, the
    // disabled foreground and the color from getColor.
    htmlText.append(HtmlChunk.tag(decode(1419225960 - 6801, -1419225960 - 622, (int) key)).addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getColor(key ^ 0x4f33dfa8b092L), null)));
    // The markup is added raw, without escaping, so it must already be valid HTML.
    htmlText.append(HtmlChunk.raw(html).wrapWith(HtmlChunk.body()));
    // The head chunk and the body are wrapped in one html element before being set as the pane's
    // text.
    editorPane.setText(htmlText.wrapWith(HtmlChunk.html()).toString());
    return editorPane;
  }

  /**
   * The parameters are ignored; when an application exists it returns ApplicationInfo.getInstance,
   * and it falls back to the shadow instance when there is none or that call returns null.
   */
  private static ApplicationInfoEx getAppInfo(short startByte, short endByte, int pos) {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) info = ApplicationInfo.getInstance();
    if (info == null) info = ApplicationInfoImpl.getShadowInstance();

    // The cast throws ClassCastException if the instance found does not implement
    // ApplicationInfoEx.
    return (ApplicationInfoEx) info;
  }

  /**
   * Filled once by the static initializer with 11 masked strings, indexed by decode.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; each slot holds the unmasked, interned string
   * after its first decode.
   */
  private static final String[] decodedCache;

  static {
    // The table holds 11 slots, which is the valid index range for decode.
    String[] strings = new String[11];
    int index = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed; each later chunk's length is read from the char just
    // before it.
    char chunkSize = 21;
    int pos = -1;
    int mask = 43;
    boolean lastPart = false;
    while (true) {
      // pos starts at -1 and, after each chunk, points at a length char, so this increment moves
      // to the first char of the next chunk.
      pos++;
      char[] chars = packed.substring(pos, pos + chunkSize).toCharArray();
      int k = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, and each char is
        // XORed with mask XOR salt; for example, k = 8 uses the k % 7 = 1 salt of 45, so with mask
        // 43 the XOR value is 43 ^ 45 = 6.
        switch (k % 7) {
          case 0:
            salt = 93;
            break;
          case 1:
            salt = 45;
            break;
          case 2:
            salt = 127;
            break;
          case 3:
            salt = 30;
            break;
          case 4:
            salt = 120;
            break;
          case 5:
            salt = 25;
            break;
          default:
            salt = 94;
            break;
        }
        chars[k] = (char) (chars[k] ^ (mask ^ salt));
        k++;
      }
      while (k < chars.length);
      // Chunks are stored in order, so the table index equals the chunk's order across both parts.
      strings[index++] = new String(chars).intern();
      // A remaining char means another chunk follows; its length is that char's value.
      if ((pos += chunkSize) < packedLength) {
        chunkSize = packed.charAt(pos);
        continue;
      }
      // The loop ends only after the second part is used up.
      if (lastPart) {
        break;
      }
      // the remaining strings come from a second packed part with another mask
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      // The second part starts with a chunk length of 22 and uses mask 20 in place of 43.
      chunkSize = 22;
      pos = -1;
      mask = 20;
    }
    encodedStrings = strings;
    decodedCache = new String[11];
  }

  /**
   * Returns the cached string for the slot chosen by id and key, unmasking it on first use with
   * rolling keys derived from mix and key.
   */
  private static String decode(int id, int mix, int key) {
    // Only the low 16 bits select the slot; an index outside 0 to 10 throws
    // ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x13D6) & 0xFFFF;
    if (decodedCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first masked char picks a seed from a 256-entry table.
      switch (chars[0] & 0xFF) {
        case 0:
          seed = 80;
          break;
        case 1:
          seed = 48;
          break;
        case 2:
          seed = 26;
          break;
        case 3:
          seed = 113;
          break;
        case 4:
          seed = 53;
          break;
        case 5:
          seed = 209;
          break;
        case 6:
          seed = 150;
          break;
        case 7:
          seed = 127;
          break;
        case 8:
          seed = 207;
          break;
        case 9:
          seed = 211;
          break;
        case 10:
          seed = 110;
          break;
        case 11:
          seed = 101;
          break;
        case 12:
          seed = 89;
          break;
        case 13:
          seed = 35;
          break;
        case 14:
          seed = 151;
          break;
        case 15:
          seed = 125;
          break;
        case 16:
          seed = 25;
          break;
        case 17:
          seed = 103;
          break;
        case 18:
          seed = 43;
          break;
        case 19:
          seed = 171;
          break;
        case 20:
          seed = 138;
          break;
        case 21:
          seed = 20;
          break;
        case 22:
          seed = 232;
          break;
        case 23:
          seed = 248;
          break;
        case 24:
          seed = 159;
          break;
        case 25:
          seed = 239;
          break;
        case 26:
          seed = 45;
          break;
        case 27:
          seed = 32;
          break;
        case 28:
          seed = 108;
          break;
        case 29:
          seed = 174;
          break;
        case 30:
          seed = 5;
          break;
        case 31:
          seed = 70;
          break;
        case 32:
          seed = 4;
          break;
        case 33:
          seed = 72;
          break;
        case 34:
          seed = 181;
          break;
        case 35:
          seed = 154;
          break;
        case 36:
          seed = 50;
          break;
        case 37:
          seed = 237;
          break;
        case 38:
          seed = 253;
          break;
        case 39:
          seed = 178;
          break;
        case 40:
          seed = 42;
          break;
        case 41:
          seed = 68;
          break;
        case 42:
          seed = 133;
          break;
        case 43:
          seed = 146;
          break;
        case 44:
          seed = 55;
          break;
        case 45:
          seed = 137;
          break;
        case 46:
          seed = 41;
          break;
        case 47:
          seed = 247;
          break;
        case 48:
          seed = 142;
          break;
        case 49:
          seed = 122;
          break;
        case 50:
          seed = 179;
          break;
        case 51:
          seed = 241;
          break;
        case 52:
          seed = 172;
          break;
        case 53:
          seed = 164;
          break;
        case 54:
          seed = 160;
          break;
        case 55:
          seed = 143;
          break;
        case 56:
          seed = 106;
          break;
        case 57:
          seed = 186;
          break;
        case 58:
          seed = 109;
          break;
        case 59:
          seed = 170;
          break;
        case 60:
          seed = 231;
          break;
        case 61:
          seed = 202;
          break;
        case 62:
          seed = 157;
          break;
        case 63:
          seed = 14;
          break;
        case 64:
          seed = 215;
          break;
        case 65:
          seed = 85;
          break;
        case 66:
          seed = 162;
          break;
        case 67:
          seed = 227;
          break;
        case 68:
          seed = 100;
          break;
        case 69:
          seed = 49;
          break;
        case 70:
          seed = 190;
          break;
        case 71:
          seed = 165;
          break;
        case 72:
          seed = 52;
          break;
        case 73:
          seed = 57;
          break;
        case 74:
          seed = 34;
          break;
        case 75:
          seed = 217;
          break;
        case 76:
          seed = 46;
          break;
        case 77:
          seed = 115;
          break;
        case 78:
          seed = 196;
          break;
        case 79:
          seed = 74;
          break;
        case 80:
          seed = 188;
          break;
        case 81:
          seed = 245;
          break;
        case 82:
          seed = 126;
          break;
        case 83:
          seed = 120;
          break;
        case 84:
          seed = 221;
          break;
        case 85:
          seed = 12;
          break;
        case 86:
          seed = 15;
          break;
        case 87:
          seed = 140;
          break;
        case 88:
          seed = 173;
          break;
        case 89:
          seed = 223;
          break;
        case 90:
          seed = 147;
          break;
        case 91:
          seed = 63;
          break;
        case 92:
          seed = 139;
          break;
        case 93:
          seed = 121;
          break;
        case 94:
          seed = 91;
          break;
        case 95:
          seed = 251;
          break;
        case 96:
          seed = 134;
          break;
        case 97:
          seed = 77;
          break;
        case 98:
          seed = 228;
          break;
        case 99:
          seed = 213;
          break;
        case 100:
          seed = 130;
          break;
        case 101:
          seed = 28;
          break;
        case 102:
          seed = 168;
          break;
        case 103:
          seed = 62;
          break;
        case 104:
          seed = 203;
          break;
        case 105:
          seed = 0;
          break;
        case 106:
          seed = 37;
          break;
        case 107:
          seed = 191;
          break;
        case 108:
          seed = 83;
          break;
        case 109:
          seed = 116;
          break;
        case 110:
          seed = 21;
          break;
        case 111:
          seed = 252;
          break;
        case 112:
          seed = 19;
          break;
        case 113:
          seed = 87;
          break;
        case 114:
          seed = 234;
          break;
        case 115:
          seed = 64;
          break;
        case 116:
          seed = 161;
          break;
        case 117:
          seed = 75;
          break;
        case 118:
          seed = 238;
          break;
        case 119:
          seed = 166;
          break;
        case 120:
          seed = 246;
          break;
        case 121:
          seed = 98;
          break;
        case 122:
          seed = 88;
          break;
        case 123:
          seed = 200;
          break;
        case 124:
          seed = 224;
          break;
        case 125:
          seed = 197;
          break;
        case 126:
          seed = 131;
          break;
        case 127:
          seed = 249;
          break;
        case 128:
          seed = 233;
          break;
        case 129:
          seed = 51;
          break;
        case 130:
          seed = 56;
          break;
        case 131:
          seed = 212;
          break;
        case 132:
          seed = 90;
          break;
        case 133:
          seed = 210;
          break;
        case 134:
          seed = 47;
          break;
        case 135:
          seed = 148;
          break;
        case 136:
          seed = 201;
          break;
        case 137:
          seed = 135;
          break;
        case 138:
          seed = 60;
          break;
        case 139:
          seed = 206;
          break;
        case 140:
          seed = 36;
          break;
        case 141:
          seed = 226;
          break;
        case 142:
          seed = 123;
          break;
        case 143:
          seed = 105;
          break;
        case 144:
          seed = 183;
          break;
        case 145:
          seed = 6;
          break;
        case 146:
          seed = 92;
          break;
        case 147:
          seed = 30;
          break;
        case 148:
          seed = 69;
          break;
        case 149:
          seed = 13;
          break;
        case 150:
          seed = 59;
          break;
        case 151:
          seed = 145;
          break;
        case 152:
          seed = 76;
          break;
        case 153:
          seed = 112;
          break;
        case 154:
          seed = 236;
          break;
        case 155:
          seed = 205;
          break;
        case 156:
          seed = 193;
          break;
        case 157:
          seed = 104;
          break;
        case 158:
          seed = 81;
          break;
        case 159:
          seed = 152;
          break;
        case 160:
          seed = 163;
          break;
        case 161:
          seed = 18;
          break;
        case 162:
          seed = 66;
          break;
        case 163:
          seed = 11;
          break;
        case 164:
          seed = 149;
          break;
        case 165:
          seed = 243;
          break;
        case 166:
          seed = 3;
          break;
        case 167:
          seed = 255;
          break;
        case 168:
          seed = 180;
          break;
        case 169:
          seed = 7;
          break;
        case 170:
          seed = 244;
          break;
        case 171:
          seed = 16;
          break;
        case 172:
          seed = 158;
          break;
        case 173:
          seed = 128;
          break;
        case 174:
          seed = 67;
          break;
        case 175:
          seed = 117;
          break;
        case 176:
          seed = 86;
          break;
        case 177:
          seed = 229;
          break;
        case 178:
          seed = 82;
          break;
        case 179:
          seed = 95;
          break;
        case 180:
          seed = 204;
          break;
        case 181:
          seed = 187;
          break;
        case 182:
          seed = 78;
          break;
        case 183:
          seed = 240;
          break;
        case 184:
          seed = 136;
          break;
        case 185:
          seed = 9;
          break;
        case 186:
          seed = 254;
          break;
        case 187:
          seed = 61;
          break;
        case 188:
          seed = 39;
          break;
        case 189:
          seed = 17;
          break;
        case 190:
          seed = 71;
          break;
        case 191:
          seed = 219;
          break;
        case 192:
          seed = 79;
          break;
        case 193:
          seed = 153;
          break;
        case 194:
          seed = 155;
          break;
        case 195:
          seed = 93;
          break;
        case 196:
          seed = 119;
          break;
        case 197:
          seed = 24;
          break;
        case 198:
          seed = 31;
          break;
        case 199:
          seed = 220;
          break;
        case 200:
          seed = 182;
          break;
        case 201:
          seed = 23;
          break;
        case 202:
          seed = 156;
          break;
        case 203:
          seed = 97;
          break;
        case 204:
          seed = 107;
          break;
        case 205:
          seed = 44;
          break;
        case 206:
          seed = 167;
          break;
        case 207:
          seed = 169;
          break;
        case 208:
          seed = 222;
          break;
        case 209:
          seed = 84;
          break;
        case 210:
          seed = 185;
          break;
        case 211:
          seed = 132;
          break;
        case 212:
          seed = 184;
          break;
        case 213:
          seed = 195;
          break;
        case 214:
          seed = 1;
          break;
        case 215:
          seed = 194;
          break;
        case 216:
          seed = 129;
          break;
        case 217:
          seed = 216;
          break;
        case 218:
          seed = 144;
          break;
        case 219:
          seed = 208;
          break;
        case 220:
          seed = 199;
          break;
        case 221:
          seed = 141;
          break;
        case 222:
          seed = 242;
          break;
        case 223:
          seed = 22;
          break;
        case 224:
          seed = 58;
          break;
        case 225:
          seed = 33;
          break;
        case 226:
          seed = 214;
          break;
        case 227:
          seed = 40;
          break;
        case 228:
          seed = 2;
          break;
        case 229:
          seed = 198;
          break;
        case 230:
          seed = 10;
          break;
        case 231:
          seed = 225;
          break;
        case 232:
          seed = 175;
          break;
        case 233:
          seed = 176;
          break;
        case 234:
          seed = 118;
          break;
        case 235:
          seed = 114;
          break;
        case 236:
          seed = 29;
          break;
        case 237:
          seed = 27;
          break;
        case 238:
          seed = 235;
          break;
        case 239:
          seed = 96;
          break;
        case 240:
          seed = 230;
          break;
        case 241:
          seed = 177;
          break;
        case 242:
          seed = 124;
          break;
        case 243:
          seed = 8;
          break;
        case 244:
          seed = 99;
          break;
        case 245:
          seed = 250;
          break;
        case 246:
          seed = 38;
          break;
        case 247:
          seed = 94;
          break;
        case 248:
          seed = 111;
          break;
        case 249:
          seed = 218;
          break;
        case 250:
          seed = 102;
          break;
        case 251:
          seed = 65;
          break;
        case 252:
          seed = 73;
          break;
        case 253:
          seed = 54;
          break;
        case 254:
          seed = 192;
          break;
        default:
          seed = 189;
          break;
      }
      // Two starting keys come from the low byte and the second byte of mix XOR key, each reduced
      // by the seed modulo 256; for example, a byte of 10 with seed 20 gives 10 - 20 = -10, then
      // -10 + 256 = 246.
      int mixed = mix ^ key;
      int j = (mixed & 0xFF) - seed;
      j += (j < 0) ? 256 : 0;
      int k = ((mixed & 0xFFFF) >>> 8) - seed;
      k += (k < 0) ? 256 : 0;
      // even and odd positions are unmasked by two separate rolling keys
      for (int i1 = 0; i1 < chars.length; i1++)
        if (i1 % 2 == 0) {
          chars[i1] = (char)(chars[i1] ^ j);
          // Each key rotates left by 5 within 8 bits and is XORed with the char it just produced;
          // for example, 0x81 rotates to 0x30, so every later char depends on the earlier ones.
          j = ((j << 5 | j >>> 3) ^ chars[i1]) & 0xFF;
        } else {
          chars[i1] = (char)(chars[i1] ^ k);
          k = ((k << 5 | k >>> 3) ^ chars[i1]) & 0xFF;
        }
      // The result is interned and cached, so later calls with the same slot return the same
      // instance without unmasking again.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * The parameter is ignored; it builds a message from a format string and two arguments, all
   * taken from decode with a fixed key, and always throws IllegalStateException.
   */
  private static void reportError(int key) {
    long stringKey = 95467151221716L;
    String text = String.format(decode(-1381871010 - -(char) -25172, 1381871010 - (char) -30160, (int) stringKey),
                                decode(-1381871010 - -(char) -25171, -1381871010 - -13568, (int) stringKey),
                                decode(-1381871010 - -(char) -25174, -1381871010 - -25601, (int) stringKey));
    throw new IllegalStateException(text);
  }

  /**
   * The unchecked cast to T is erased at runtime, so the original Throwable, checked or not, is
   * thrown as-is without wrapping; the RuntimeException return type only lets callers write throw
   * rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
