/*
 * Builds a Swing panel that offers two opt-in checkboxes, one of them optional, plus an expandable
 * HTML description, and reports which options the user ticked. The constructor fetches every label
 * and several availability answers through methods resolved by ReflectionHelper from constant ids
 * and a seed built from key and keyPart. It may return early with an empty panel. getTipLines
 * tells the two outcomes apart through the flags the constructor leaves behind. Encoded strings
 * are unpacked once in the static initializer; decode decrypts one of them on first use and caches
 * it.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
 * Laid out with GridBagLayout, one component per row; rows exist only when the constructor gets
 * past both availability checks.
 */
class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * True only when the subscription checkbox was actually added to the panel, so its selection
   * counts only then.
   */
  private boolean subscriptionPending;
  /**
   * Set once the tips checkbox is added; stays false when the constructor returns early.
   */
  private boolean tipsAdded;
  /**
   * Marks that the constructor reached the layout stage; getTipLines returns null while this is
   * false.
   */
  private boolean listenersAttached;
  /**
   * Callbacks run, in registration order, after each toggle of the description pane's visibility;
   * duplicates are kept and run once per registration.
   */
  private final List<Runnable> listeners = new ArrayList<>();
  /**
   * Holds the encoded entries unpacked by the static initializer, indexed by decode.
   */
  private static final String[] encryptedStrs;
  /**
   * Cache with the same length as encryptedStrs; a null slot means that entry has not been
   * decrypted yet.
   */
  private static final String[] decryptedStrs;

  static {
    // Unpacks two encoded blocks into 11 entries; each chunk is preceded by a length char, except
    // the first chunk of each block, whose length is the constant set below.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk in the first block is 21 chars; every later length is read from
    // the data.
    char chunkLength = '\u0015';
    // Starts at -1 so the increment at the loop top lands on index 0 for the first chunk and skips
    // the length char for each later chunk.
    int position = -1;
    int chunkKey = 11;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      // the first character is always processed, even for chunks shorter than two characters
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 40;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 65;
            break;
        }
        // Per-char key is chunkKey XOR one of seven masks picked by i mod 7; with chunkKey 11 and
        // i 0 that is 11 ^ 40 = 35.
        chars[i] = (char) (chars[i] ^ (chunkKey ^ mask));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      // After this, position points at the next chunk's length char; e.g. a 21-char first chunk
      // leaves position at 21, and the loop moves to 22 before reading.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The first block's end switches to the second block once; the second block's end finishes
      // the loop.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = data.length();
      // The second block restarts with its own first-chunk length of 22 and a different chunk key
      // of 66.
      chunkLength = '\u0016';
      position = -1;
      chunkKey = 66;
    }
    encryptedStrs = strings;
    decryptedStrs = new String[11];
  }

  private static @NotNull JBColor getNamedColor(long key, int keyPart) {
    // Packs key into the high 32 bits and keyPart, taken as unsigned, into the low 32; key 1 and
    // keyPart -1 give 0x1_FFFFFFFF.
    long seed = key << 32 | (long) keyPart << 32 >>> 32;
    // Looks up a theme color by a decoded name, falling back to a light 0x2470B3 and a dark
    // DarculaColors.BLUE pair.
    return JBColor.namedColor(decode(-770560530 - -31478, -770560530 - -31377, (int) seed), new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  /**
   * Any exception from a reflective call or from building the UI escapes unwrapped and unchecked,
   * so callers see the callee's own exception type.
   */
  SubscriptionTipsPanel(ActionRegistry actionRegistry, Context context, long key, int keyPart) {
    super(new GridBagLayout());

    // key and keyPart form the seed from which the keys handed to other members are derived
    long seed = key << 32 | (long) keyPart << 32 >>> 32;
    // Each per-purpose key is the seed XORed with its own constant, so one key/keyPart pair drives
    // every lookup below.
    long messageKey = seed ^ 0x3adb37d48f5bL;
    long contextKey = seed ^ 0x1458c685fbcL;
    long appInfoKey = seed ^ 0x2566e025286dL;
    long availabilityKey = seed ^ 0x4004b2c2a929L;
    long paneKey = seed ^ 0x6fd47dce757bL;
    // Split back into high and low halves because createHtmlPane takes the key in the same
    // two-part form and recombines it.
    long paneKeyHigh = paneKey >>> 32;
    int paneKeyLow = (int) (paneKey << 32 >>> 32);
    long iconKey = seed ^ 0x33123689ac51L;
    try {
      subscriptionPending = false;
      tipsAdded = false;
      listenersAttached = false;

      String subscriptionMessageKey = decode(1881640920 - 31667, -1881640920 - -12810, (int) seed);
      Object[] nameArgs = ReflectionHelper.args(context);
      Method nameMethod = ReflectionHelper.method(-3459873242645411694L, seed);
      String contextName;
      try {
        // The reflected method gets the registry as receiver and context as argument; its String
        // result is formatted into the subscription label.
        contextName = (String) nameMethod.invoke(actionRegistry, nameArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the exception thrown inside the called method is the
        // one rethrown.
        throw e.getTargetException();
      }
      Object[] subscriptionArgs = ReflectionHelper.args(messageKey, subscriptionMessageKey, new Object[]{contextName});
      Method subscriptionMessage = ReflectionHelper.method(-3746695114521101725L, seed);
      String subscriptionText;
      try {
        // Null receiver means the resolved method is static; it receives messageKey, a decoded key
        // and format arguments, and returns display text.
        subscriptionText = (String) subscriptionMessage.invoke(null, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both final checkboxes are created before either early return below, as Java requires every
      // final field to be assigned on each exit.
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      Object[] tipsArgs = ReflectionHelper.args(messageKey, decode(1881640920 - 31666, -1881640920 - -6187, (int) seed), new Object[0]);
      Method tipsMessage = ReflectionHelper.method(-3746695114521101725L, seed);
      String tipsText;
      try {
        tipsText = (String) tipsMessage.invoke(null, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Stays true on the branch that asks the registry, so there the subscription checkbox is
      // always shown once availability passes.
      boolean subscriptionTipsAvailable = true;
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-3467715791273329289L, seed);
      Context currentContext;
      try {
        currentContext = (Context) contextMethod.invoke(actionRegistry, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When context matches the registry's current one, availability comes from the application
      // info; otherwise the registry is asked directly.
      if (context.equals(currentContext)) {
        ApplicationInfoEx info = getApplicationInfo(appInfoKey);
        if (info.getSubscriptionFormId() == null) {
          // No subscription form id: the panel stays empty and getTipLines will return null.
          return;
        }
        subscriptionTipsAvailable = info.areSubscriptionTipsAvailable();
      }
      else {
        Object[] availabilityArgs = ReflectionHelper.args(context, availabilityKey);
        Method availabilityMethod = ReflectionHelper.method(-3556022223040304016L, seed);
        boolean available;
        try {
          available = (Boolean) availabilityMethod.invoke(actionRegistry, availabilityArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unavailable context: same empty-panel outcome as the missing form id above.
        if (!available) {
          return;
        }
      }
      // Set before any component is added, marking that the panel has content and its answers
      // should be reported.
      listenersAttached = true;

      // Defaults make each row top-left anchored and stretched horizontally to full width.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      if (subscriptionTipsAvailable) {
        // Bottom inset of 15 separates the optional subscription row from the tips row.
        add(subscriptionCheckBox, bag.nextLine().insetBottom(15));
        subscriptionPending = true;
      }
      add(tipsCheckBox, bag.nextLine());
      tipsAdded = true;

      Object[] descriptionArgs = ReflectionHelper.args(messageKey, decode(1881640920 - 31665, -1881640920 - -24220, (int) seed), new Object[0]);
      Method descriptionMessage = ReflectionHelper.method(-3746695114521101725L, seed);
      String description;
      try {
        description = (String) descriptionMessage.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both panes share the pane key, so they render with the same style block and link color.
      JEditorPane subscriptionPane = createHtmlPane(paneKeyHigh, paneKeyLow, description);
      subscriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden until toggled; expanded starts false to match.
      subscriptionPane.setVisible(false);
      // Shared by the icon's toggle and the tips pane's link listener, so both read and flip one
      // expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] linkArgs = ReflectionHelper.args(messageKey, decode(1881640920 - 31672, -1881640920 - -14190, (int) seed), new Object[0]);
      Method linkMessage = ReflectionHelper.method(-3746695114521101725L, seed);
      String description2;
      try {
        description2 = (String) linkMessage.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane tipsPane = createHtmlPane(paneKeyHigh, paneKeyLow, description2);
      tipsPane.addHyperlinkListener(new TipLinkListener(this, expanded, subscriptionPane));
      tipsPane.setFont(JBUI.Fonts.smallFont());
      // The toggle flips expanded, makes the description pane's visibility match, then notifies
      // every listener registered through addListener.
      Object[] iconArgs = ReflectionHelper.args(iconKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        boolean opened = !expanded.get();
        expanded.set(opened);
        subscriptionPane.setVisible(expanded.get());
        listeners.forEach(Runnable::run);
      });
      Method iconMethod = ReflectionHelper.method(-3546537998685606720L, seed);
      IconLabel icon;
      try {
        icon = (IconLabel) iconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Box tipsBox = JBBox.createHorizontalBox();
      tipsBox.add(icon);
      tipsBox.add(tipsPane);
      // Icon and tips text share one horizontal row; the hidden description pane sits in the row
      // under it.
      add(tipsBox, bag.nextLine().insetTop(15));
      add(subscriptionPane, bag.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only lets the compiler see that the
      // constructor ends here.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Selection is ignored unless the checkbox was added, so a panel without that row never reports
   * true.
   */
  boolean isSubscriptionChecked(long key) {
    return subscriptionPending && subscriptionCheckBox.isSelected();
  }

  /**
   * Returns false when the constructor returned early, even though the checkbox object exists.
   */
  boolean isTipsChecked(long key) {
    return tipsAdded && tipsCheckBox.isSelected();
  }

  /**
   * Listeners added after a toggle are only called on later toggles.
   */
  void addListener(long key, int keyPart, Runnable listener) {
    SubscriptionTipsPanel.this.listeners.add(listener);
  }

  /**
   * Returns null when the panel has no content, or a list, possibly empty, of one decoded line per
   * ticked option, subscription first.
   */
  @Nullable List<String> getTipLines(long key) {
    long subscriptionKey = key ^ 0xf92d9380a76L;
    long tipsKey = key ^ 0x395e1e01fec2L;
    if (!listenersAttached) {
      return null;
    }
    List<String> lines = new ArrayList<>();
    // The keys passed here are derived from key by fixed XORs, matching how the constructor
    // derives its keys from the seed.
    if (isSubscriptionChecked(subscriptionKey)) {
      lines.add(decode(-1367322240 - 6247, 1367322240 + 14029, (int) key));
    }
    if (isTipsChecked(tipsKey)) {
      lines.add(decode(-1367322240 - 6246, 1367322240 + 583, (int) key));
    }
    return lines;
  }

  /**
   * Recombines key and keyPart into the seed the same way as getNamedColor, then derives the color
   * key from it.
   */
  private static JEditorPane createHtmlPane(long key, int keyPart, @NlsContexts.DetailedDescription String htmlText) {
    long seed = key << 32 | (long) keyPart << 32 >>> 32;
    long colorKey = seed ^ 0x6528dffbc9bbL;
    JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder builder = new HtmlBuilder();
    HtmlChunk.Element style = HtmlChunk.tag(decode(233435670 - (char) -28482, 233435670 - (char) -5070, (int) seed));
    // Adds a style element whose CSS sets the small font, the disabled label color for text and
    // the named color for links.
    builder.append(style.addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getNamedColor(colorKey >>> 32, (int) (colorKey << 32 >>> 32)), null)));
    // htmlText is inserted as markup inside the body, so callers pass HTML rather than plain text.
    builder.append(HtmlChunk.raw(htmlText).wrapWith(HtmlChunk.body()));
    // The whole document is wrapped in an html element before being set as the pane's text.
    editorPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return editorPane;
  }

  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationInfo info = null;
    // Before the application exists, ApplicationInfo.getInstance is skipped and the shadow
    // instance is used instead.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    // Also falls back when getInstance yields null, so a non-null info is passed to the cast.
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    // The callers need the extended interface for the subscription form id and tips availability
    // checks.
    return (ApplicationInfoEx) info;
  }

  // Decrypts the string selected by indexPart and seed, caching the result
  private static String decode(int indexPart, int keyPart, int seed) {
    // Only the low 16 bits choose the slot, and the result must be under 11, the array length, or
    // the access throws.
    int index = (indexPart ^ seed ^ 0xffffd9a0) & 0xffff;
    // Decrypts at most once per slot; later calls return the cached interned string.
    if (decryptedStrs[index] == null) {
      char[] chars = encryptedStrs[index].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from a 256-entry table; every byte
      // value maps to its own shift.
      switch (chars[0] & 0xff) {
        case 0: shift = 215; break;
        case 1: shift = 3; break;
        case 2: shift = 111; break;
        case 3: shift = 126; break;
        case 4: shift = 239; break;
        case 5: shift = 148; break;
        case 6: shift = 218; break;
        case 7: shift = 252; break;
        case 8: shift = 171; break;
        case 9: shift = 146; break;
        case 10: shift = 253; break;
        case 11: shift = 183; break;
        case 12: shift = 91; break;
        case 13: shift = 228; break;
        case 14: shift = 59; break;
        case 15: shift = 166; break;
        case 16: shift = 70; break;
        case 17: shift = 202; break;
        case 18: shift = 134; break;
        case 19: shift = 34; break;
        case 20: shift = 143; break;
        case 21: shift = 103; break;
        case 22: shift = 190; break;
        case 23: shift = 136; break;
        case 24: shift = 107; break;
        case 25: shift = 235; break;
        case 26: shift = 155; break;
        case 27: shift = 44; break;
        case 28: shift = 167; break;
        case 29: shift = 21; break;
        case 30: shift = 226; break;
        case 31: shift = 83; break;
        case 32: shift = 113; break;
        case 33: shift = 76; break;
        case 34: shift = 84; break;
        case 35: shift = 233; break;
        case 36: shift = 128; break;
        case 37: shift = 151; break;
        case 38: shift = 161; break;
        case 39: shift = 254; break;
        case 40: shift = 160; break;
        case 41: shift = 147; break;
        case 42: shift = 237; break;
        case 43: shift = 174; break;
        case 44: shift = 229; break;
        case 45: shift = 49; break;
        case 46: shift = 32; break;
        case 47: shift = 142; break;
        case 48: shift = 145; break;
        case 49: shift = 105; break;
        case 50: shift = 164; break;
        case 51: shift = 132; break;
        case 52: shift = 74; break;
        case 53: shift = 197; break;
        case 54: shift = 26; break;
        case 55: shift = 110; break;
        case 56: shift = 196; break;
        case 57: shift = 73; break;
        case 58: shift = 211; break;
        case 59: shift = 31; break;
        case 60: shift = 39; break;
        case 61: shift = 203; break;
        case 62: shift = 123; break;
        case 63: shift = 80; break;
        case 64: shift = 6; break;
        case 65: shift = 27; break;
        case 66: shift = 242; break;
        case 67: shift = 99; break;
        case 68: shift = 75; break;
        case 69: shift = 1; break;
        case 70: shift = 141; break;
        case 71: shift = 220; break;
        case 72: shift = 68; break;
        case 73: shift = 137; break;
        case 74: shift = 46; break;
        case 75: shift = 191; break;
        case 76: shift = 86; break;
        case 77: shift = 124; break;
        case 78: shift = 159; break;
        case 79: shift = 119; break;
        case 80: shift = 112; break;
        case 81: shift = 163; break;
        case 82: shift = 176; break;
        case 83: shift = 245; break;
        case 84: shift = 168; break;
        case 85: shift = 209; break;
        case 86: shift = 249; break;
        case 87: shift = 131; break;
        case 88: shift = 69; break;
        case 89: shift = 130; break;
        case 90: shift = 47; break;
        case 91: shift = 205; break;
        case 92: shift = 17; break;
        case 93: shift = 11; break;
        case 94: shift = 38; break;
        case 95: shift = 79; break;
        case 96: shift = 108; break;
        case 97: shift = 225; break;
        case 98: shift = 0; break;
        case 99: shift = 210; break;
        case 100: shift = 63; break;
        case 101: shift = 188; break;
        case 102: shift = 24; break;
        case 103: shift = 90; break;
        case 104: shift = 181; break;
        case 105: shift = 194; break;
        case 106: shift = 7; break;
        case 107: shift = 71; break;
        case 108: shift = 60; break;
        case 109: shift = 216; break;
        case 110: shift = 94; break;
        case 111: shift = 20; break;
        case 112: shift = 139; break;
        case 113: shift = 116; break;
        case 114: shift = 42; break;
        case 115: shift = 67; break;
        case 116: shift = 224; break;
        case 117: shift = 117; break;
        case 118: shift = 104; break;
        case 119: shift = 182; break;
        case 120: shift = 184; break;
        case 121: shift = 40; break;
        case 122: shift = 56; break;
        case 123: shift = 246; break;
        case 124: shift = 77; break;
        case 125: shift = 179; break;
        case 126: shift = 204; break;
        case 127: shift = 87; break;
        case 128: shift = 199; break;
        case 129: shift = 72; break;
        case 130: shift = 213; break;
        case 131: shift = 65; break;
        case 132: shift = 187; break;
        case 133: shift = 114; break;
        case 134: shift = 118; break;
        case 135: shift = 8; break;
        case 136: shift = 50; break;
        case 137: shift = 221; break;
        case 138: shift = 48; break;
        case 139: shift = 207; break;
        case 140: shift = 78; break;
        case 141: shift = 186; break;
        case 142: shift = 53; break;
        case 143: shift = 93; break;
        case 144: shift = 43; break;
        case 145: shift = 10; break;
        case 146: shift = 5; break;
        case 147: shift = 231; break;
        case 148: shift = 52; break;
        case 149: shift = 29; break;
        case 150: shift = 170; break;
        case 151: shift = 222; break;
        case 152: shift = 162; break;
        case 153: shift = 33; break;
        case 154: shift = 101; break;
        case 155: shift = 22; break;
        case 156: shift = 15; break;
        case 157: shift = 198; break;
        case 158: shift = 35; break;
        case 159: shift = 13; break;
        case 160: shift = 97; break;
        case 161: shift = 18; break;
        case 162: shift = 135; break;
        case 163: shift = 62; break;
        case 164: shift = 19; break;
        case 165: shift = 234; break;
        case 166: shift = 173; break;
        case 167: shift = 157; break;
        case 168: shift = 230; break;
        case 169: shift = 115; break;
        case 170: shift = 175; break;
        case 171: shift = 223; break;
        case 172: shift = 14; break;
        case 173: shift = 36; break;
        case 174: shift = 241; break;
        case 175: shift = 144; break;
        case 176: shift = 247; break;
        case 177: shift = 85; break;
        case 178: shift = 55; break;
        case 179: shift = 192; break;
        case 180: shift = 236; break;
        case 181: shift = 95; break;
        case 182: shift = 152; break;
        case 183: shift = 214; break;
        case 184: shift = 165; break;
        case 185: shift = 54; break;
        case 186: shift = 51; break;
        case 187: shift = 100; break;
        case 188: shift = 58; break;
        case 189: shift = 57; break;
        case 190: shift = 92; break;
        case 191: shift = 45; break;
        case 192: shift = 158; break;
        case 193: shift = 106; break;
        case 194: shift = 127; break;
        case 195: shift = 177; break;
        case 196: shift = 12; break;
        case 197: shift = 238; break;
        case 198: shift = 243; break;
        case 199: shift = 195; break;
        case 200: shift = 240; break;
        case 201: shift = 244; break;
        case 202: shift = 219; break;
        case 203: shift = 25; break;
        case 204: shift = 185; break;
        case 205: shift = 156; break;
        case 206: shift = 61; break;
        case 207: shift = 153; break;
        case 208: shift = 64; break;
        case 209: shift = 96; break;
        case 210: shift = 102; break;
        case 211: shift = 89; break;
        case 212: shift = 193; break;
        case 213: shift = 227; break;
        case 214: shift = 172; break;
        case 215: shift = 120; break;
        case 216: shift = 88; break;
        case 217: shift = 178; break;
        case 218: shift = 208; break;
        case 219: shift = 189; break;
        case 220: shift = 30; break;
        case 221: shift = 4; break;
        case 222: shift = 16; break;
        case 223: shift = 201; break;
        case 224: shift = 150; break;
        case 225: shift = 37; break;
        case 226: shift = 109; break;
        case 227: shift = 129; break;
        case 228: shift = 66; break;
        case 229: shift = 232; break;
        case 230: shift = 98; break;
        case 231: shift = 9; break;
        case 232: shift = 180; break;
        case 233: shift = 140; break;
        case 234: shift = 149; break;
        case 235: shift = 122; break;
        case 236: shift = 121; break;
        case 237: shift = 28; break;
        case 238: shift = 200; break;
        case 239: shift = 82; break;
        case 240: shift = 255; break;
        case 241: shift = 23; break;
        case 242: shift = 169; break;
        case 243: shift = 212; break;
        case 244: shift = 248; break;
        case 245: shift = 206; break;
        case 246: shift = 2; break;
        case 247: shift = 81; break;
        case 248: shift = 217; break;
        case 249: shift = 133; break;
        case 250: shift = 250; break;
        case 251: shift = 251; break;
        case 252: shift = 125; break;
        case 253: shift = 138; break;
        case 254: shift = 41; break;
        default: shift = 154; break;
      }
      // keyPart and the caller's seed are mixed so the same entry decrypts only with the matching
      // pair.
      int mixed = keyPart ^ seed;
      // Even-position key is the mixed value's low byte minus the shift, wrapped into 0..255; low
      // byte 0x01 with shift 3 gives -2 + 256 = 254.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd-position key uses the second byte; mixed 0x1234 with shift 3 gives 0x12 - 3 = 0x0F.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions use two independent keys, each evolving as decryption
      // proceeds.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Next key is the current key rotated right by 3 within 8 bits, XORed with the decrypted
          // char; 0x31 rotates to 0x26 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so repeated lookups and equal strings elsewhere share one instance.
      decryptedStrs[index] = new String(chars).intern();
    }
    return decryptedStrs[index];
  }

  // Rethrows checked exceptions from reflective calls without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so checked exceptions pass through
    // without a throws clause.
    throw (T) thrown;
  }
}
