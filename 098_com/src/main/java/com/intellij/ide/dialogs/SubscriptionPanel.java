/*
 * Builds a Swing panel that may show a tips checkbox and a consent checkbox, followed by a toggle
 * link that expands or collapses an HTML policy text. Most field reads, writes and helper calls go
 * through lookups keyed by a long value passed into each method, and label strings come from a
 * static table decoded on first use. The constructor first sets three looked-up boolean fields to
 * false, then either returns early with an empty panel or sets those flags as it adds components.
 * isConsentChecked, isOptedIn and collectTips later read those flags and the checkbox states. Any
 * throwable from this work is rethrown without being declared, through sneakyThrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.session.ClientConnection;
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
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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

class SubscriptionPanel extends JPanel {
  private final JCheckBox myConsentCheckBox;
  private final JCheckBox myTipsCheckBox;
  private boolean myTipsAvailable;
  private boolean myConsentNeeded;
  private boolean myTipsCheckBoxNeeded;
  /**
   * Final list that starts empty; addOnChangeListener and the toggle callback reach list state
   * through lookups rather than naming this field directly.
   */
  private final List<Runnable> myListeners = new ArrayList<>();
  /**
   * Holds 11 entries filled once by the static initializer; decodeString indexes into it and never
   * writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, with the same length of 11; each slot stays null until
   * decodeString first decodes that entry.
   */
  private static final String[] decodedStrings;

  // Builds the encrypted string table used by decodeString
  static {
    // The array size caps the table at 11 entries; a twelfth chunk would overflow it with an
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0015';
    int position = -1;
    int xorKey = 95;
    boolean lastChunk = false;
    // Each pass reads one chunk of partLength chars, XORs every char, stores the result, and reads
    // the char right after the chunk as the next chunk's length; when the data runs out, a second
    // segment is loaded once and the loop stops after it.
    while (true) {
      // Skips the length char that precedes each chunk; starting from -1, the first chunk begins
      // at position 0.
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, and each is combined with the segment
        // key; for example, at index 9 with xorKey 95, 9 % 7 = 2 gives mask 97, so the char is
        // XORed with 95 ^ 97 = 62.
        switch (index % 7) {
          case 0: mask = 113; break;
          case 1: mask = 10; break;
          case 2: mask = 97; break;
          case 3: mask = 39; break;
          case 4: mask = 86; break;
          case 5: mask = 75; break;
          default: mask = 61; break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      position += partLength;
      // A position still inside the data means that another length char follows, so the loop reads
      // it and decodes the next chunk from the same segment.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // lastChunk is set only when the second segment is loaded, so the loop always ends after
      // exactly two segments.
      if (lastChunk) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second segment uses its own first chunk length and key, and restarts at -1 so that its
      // first chunk also begins at index 0.
      partLength = '\u0017';
      position = -1;
      xorKey = 47;
      lastChunk = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[11];
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    try {
      // Resolves a named color whose name is a table entry decoded with the low 32 bits of key,
      // falling back to blue 0x2470B3 in light themes and DarculaColors.BLUE in dark ones.
      JBColor result = JBColor.namedColor(decodeString(-200799240 - 1075, -200799240 - -20658, (int)key),
                                          new JBColor(new Color(0x2470B3), DarculaColors.BLUE));

      // The looked-up call runs only when key is positive and the resolved color is null; the
      // result is returned either way.
      if (key > 0x00L) {
        if (result == null) {
          invoke(ReflectionAccessor.findMethod(1962610374768764606L, key), null, ReflectionAccessor.args(0));
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The key value decides which lookups resolve and, through its sign, which layout branch runs
   * below.
   */
  SubscriptionPanel(ComponentContext context, long key, ClientConnection selectedConnection) {
    super(new GridBagLayout());

    // Keys for the reflective calls, each split into (char, int, int) where needed
    long textKey = key ^ 0x45ca9e676a96L;
    // Splits textKey into its top 16 bits (passed as a char), its middle 32 bits and its low 16
    // bits; for example, 0x0001_00000002_0003 splits into 1, 2 and 3. getApplicationInfo shows the
    // reverse assembly of such a triple.
    int textKeyHigh = (int)(textKey >>> 48);
    int textKeyMiddle = (int)(textKey << 16 >>> 32);
    int textKeyLow = (int)(textKey << 48 >>> 48);
    long messageKey = key ^ 0x7fd8a9342a4fL;
    long nodeKey = key ^ 0x5710a26dc0ebL;
    int nodeKeyHigh = (int)(nodeKey >>> 48);
    int nodeKeyMiddle = (int)(nodeKey << 16 >>> 32);
    int nodeKeyLow = (int)(nodeKey << 48 >>> 48);
    long appInfoKey = key ^ 0xc9b691d41a1L;
    int appInfoKeyHigh = (int)(appInfoKey >>> 48);
    int appInfoKeyMiddle = (int)(appInfoKey << 16 >>> 32);
    int appInfoKeyLow = (int)(appInfoKey << 48 >>> 48);
    long guestKey = key ^ 0x16ce08e08750L;
    int guestKeyHigh = (int)(guestKey >>> 48);
    int guestKeyMiddle = (int)(guestKey << 16 >>> 32);
    int guestKeyLow = (int)(guestKey << 48 >>> 48);
    long paneKey = key ^ 0x16dd4aba7307L;
    long toggleKey = key ^ 0x25062990529fL;

    try {
      // Clearing all three flags before any early return below means that a panel built without
      // checkboxes reports false from them.
      ReflectionAccessor.findField(4149643866807672249L, key).setBoolean(this, false);
      ReflectionAccessor.findField(4149560849223207828L, key).setBoolean(this, false);
      boolean alternate = FeatureFlags.isAlternatePath();
      ReflectionAccessor.findField(4150058411879119018L, key).setBoolean(this, false);

      // Decoded with the low 32 bits of key; it is used as the message key for the tips checkbox
      // label.
      String consentMessageKey = decodeString(436987380 - (char)-16249, 436987380 - (char)-23498, (int)key);
      // The page title comes from the context for the selected connection and is used below as the
      // single format argument of the tips label.
      String pageTitle = (String)invoke(ReflectionAccessor.findMethod(4122079099112745939L, key), context,
                                        ReflectionAccessor.args((char)textKeyHigh, selectedConnection, textKeyMiddle, textKeyLow));
      // Both final checkboxes are created here, before any early return, because Java requires
      // every final field to be assigned on each normal exit from a constructor.
      myTipsCheckBox = new JCheckBox((String)invoke(ReflectionAccessor.findMethod(4208392890303110373L, key), null,
                                                    ReflectionAccessor.args(consentMessageKey, messageKey, new Object[]{pageTitle})));
      myConsentCheckBox = new JCheckBox((String)invoke(ReflectionAccessor.findMethod(4208392890303110373L, key), null,
                                                       ReflectionAccessor.args(
                                                         decodeString(436987380 - (char)-16250, -436987380 - -(char)-30982, (int)key),
                                                         messageKey, new Object[0])));

      boolean tipsAvailable = true;
      ClientConnection node = (ClientConnection)invoke(ReflectionAccessor.findMethod(4241995956795266902L, key), context,
                                                       ReflectionAccessor.args((char)nodeKeyHigh, nodeKeyMiddle, nodeKeyLow));
      // Consent counts as already given when the selected connection is the node returned by the
      // context.
      boolean consentGiven = selectedConnection.equals(node);
      // The first branch covers the alternate path or a connection other than the node; the else
      // branch covers the node on the standard path and consults application info instead.
      if (alternate || !consentGiven) {
        if (!alternate) {
          // On the standard path with a different connection, a context query for the selected
          // connection decides whether to continue.
          consentGiven = (Boolean)invoke(ReflectionAccessor.findMethod(4149954510198375725L, key), context,
                                         ReflectionAccessor.args((char)guestKeyHigh, selectedConnection, guestKeyMiddle, guestKeyLow));
        }
        // Returns with an empty panel, so all three flags stay false.
        if (!consentGiven) return;
        // Sets one flag even though this branch adds no checkbox; the code below adds checkboxes
        // only when alternate is false.
        ReflectionAccessor.findField(4150058411879119018L, key).setBoolean(this, true);
      }
      else {
        ApplicationInfoEx appInfo = (ApplicationInfoEx)invoke(ReflectionAccessor.findMethod(4149759243225162546L, key), null,
                                                              ReflectionAccessor.args((char)appInfoKeyHigh, appInfoKeyMiddle, appInfoKeyLow));
        if (key >= 0x00L) {
          // With no subscription form id the panel stays empty; with a negative key this check and
          // the tips lookup are skipped, so tipsAvailable stays true.
          if (appInfo.getSubscriptionFormId() == null) return;
          tipsAvailable = appInfo.areSubscriptionTipsAvailable();
        }
        if (key > 0x00L) {
          ReflectionAccessor.findField(4150058411879119018L, key).setBoolean(this, true);
        }
      }

      // Every row is anchored top-left and stretched across the full width.
      GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      int usageTextIndex;
      // A negative key adds no checkboxes and picks table index 0 or 1 by the alternate flag;
      // otherwise a fixed index is computed.
      if (key < 0x00L) {
        usageTextIndex = alternate ? 1 : 0;
      }
      else {
        if (!alternate) {
          // The tips checkbox is added only when tips are available, with a 15-pixel gap below it,
          // and its flag is set once it is in the layout.
          if (tipsAvailable) {
            add((JCheckBox)ReflectionAccessor.findField(4149690761216856284L, key).get(this), gridBag.nextLine().insetBottom(15));
            ReflectionAccessor.findField(4149643866807672249L, key).setBoolean(this, true);
          }
          // The consent checkbox is always added on the non-alternate path, with its flag set to
          // match.
          add((JCheckBox)ReflectionAccessor.findField(4149312355831068235L, key).get(this), gridBag.nextLine());
          ReflectionAccessor.findField(4149560849223207828L, key).setBoolean(this, true);
        }
        usageTextIndex = 436987380 - (char)-16251;
      }

      Object usageText = invoke(ReflectionAccessor.findMethod(4208392890303110373L, key), null,
                                ReflectionAccessor.args(decodeString(usageTextIndex, 436987380 - (char)-28071, (int)key),
                                                        messageKey, new Object[0]));
      // The policy pane starts hidden; the toggle callback and toggleState control it, and clicked
      // links are passed to BrowserHyperlinkListener.
      JEditorPane acceptUsagePolicy = (JEditorPane)invoke(ReflectionAccessor.findMethod(4149268169292167140L, key), null,
                                                          ReflectionAccessor.args(paneKey, usageText));
      acceptUsagePolicy.addHyperlinkListener(new BrowserHyperlinkListener());
      acceptUsagePolicy.setVisible(false);

      // Shared by the details link listener and the toggle callback; it starts false, which
      // matches the hidden policy pane.
      AtomicBoolean toggleState = new AtomicBoolean(false);
      Object tipsMessage = invoke(ReflectionAccessor.findMethod(4208392890303110373L, key), null,
                                  ReflectionAccessor.args(decodeString(436987380 - (char)-16244, 436987380 - (char)-20525, (int)key),
                                                          messageKey, new Object[0]));
      JEditorPane tipsText = (JEditorPane)invoke(ReflectionAccessor.findMethod(4149268169292167140L, key), null,
                                                 ReflectionAccessor.args(paneKey, tipsMessage));
      tipsText.addHyperlinkListener(new DetailsHyperlinkListener(this, toggleState, acceptUsagePolicy));
      tipsText.setFont(JBUI.Fonts.smallFont());
      // The toggle icon starts as a down arrow, and its callback flips the shared state and
      // updates the pane.
      ToggleIcon toggleIcon = (ToggleIcon)invoke(ReflectionAccessor.findMethod(4128646355362037883L, key), null,
                                                 ReflectionAccessor.args(null, AllIcons.General.ArrowDown, (Runnable)() -> {
        try {
          // The lookups inside the callback use this fixed key, not the constructor's key.
          long stateKey = 134514828359373L;
          boolean alternatePath = FeatureFlags.isAlternatePath();
          boolean expanded = (Boolean)invoke(ReflectionAccessor.findMethod(-5211029677567469975L, stateKey), toggleState,
                                             ReflectionAccessor.emptyArgs());
          // The state is inverted only on the standard path; on the alternate path the same value
          // is written back. For example, false on the standard path becomes true and the pane is
          // shown.
          if (!alternatePath) {
            expanded = !expanded;
          }
          invoke(ReflectionAccessor.findMethod(-5208994159809539194L, stateKey), toggleState, ReflectionAccessor.args(expanded));
          // Reads the state back after writing it, so the pane shows the stored value; then every
          // Runnable in a looked-up list on this panel runs.
          boolean visible = (Boolean)invoke(ReflectionAccessor.findMethod(-5211029677567469975L, stateKey), toggleState,
                                            ReflectionAccessor.emptyArgs());
          acceptUsagePolicy.setVisible(visible);
          ((List)ReflectionAccessor.findField(-5445690073948009289L, stateKey).get(this))
            .forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, toggleKey));

      // Places the toggle icon to the left of the tips text on one row.
      Box link = JBBox.createHorizontalBox();
      link.add(toggleIcon);
      link.add(tipsText);

      // The link row sits 15 pixels below the checkboxes, and the policy pane 10 pixels below the
      // link.
      add(link, gridBag.nextLine().insetTop(15));
      add(acceptUsagePolicy, gridBag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  boolean isConsentChecked(long key) {
    try {
      boolean alternate = FeatureFlags.isAlternatePath();
      // Reads a looked-up flag set by the constructor; a false flag is returned directly.
      boolean shown = ReflectionAccessor.findField(7451522181205607238L, key).getBoolean(this);
      // For a key of zero or below, on the alternate path, or with the flag cleared, the flag is
      // the answer; otherwise the checkbox selection decides. For example, key 5 on the standard
      // path with the flag set returns the checkbox state.
      if (key <= 0x00L || alternate || !shown) {
        return shown;
      }
      return ((JCheckBox)ReflectionAccessor.findField(7451708262997184035L, key).get(this)).isSelected();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  boolean isOptedIn(long key) {
    try {
      boolean alternate = FeatureFlags.isAlternatePath();
      boolean shown = ReflectionAccessor.findField(-5617312400539009015L, key).getBoolean(this);
      // Differs from isConsentChecked at zero: here only a negative key returns the flag, so a key
      // of 0 with the flag set on the standard path reads the checkbox.
      if (key < 0x00L || alternate || !shown) {
        return shown;
      }
      return ((JCheckBox)ReflectionAccessor.findField(-5618189803832230442L, key).get(this)).isSelected();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void addOnChangeListener(long key, Runnable listener) {
    try {
      // Fetches a looked-up field of this panel and invokes a looked-up method on it with the
      // listener.
      Object listeners = ReflectionAccessor.findField(1949221746933556183L, key).get(this);
      invoke(ReflectionAccessor.findMethod(1785804320016236862L, key), listeners, ReflectionAccessor.args(listener));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  List collectTips(long key) {
    try {
      long consentKey = key ^ 0x32a0d4fa6634L;
      long optInKey = key ^ 0x2df44995b356L;
      boolean standard = FeatureFlags.isStandardPath();
      // Returns null when the looked-up flag is false, for instance when the constructor returned
      // early; otherwise the result is a list that may be empty.
      if (!ReflectionAccessor.findField(98140682359668833L, key).getBoolean(this)) return null;
      ArrayList result = new ArrayList<>();
      // The first check receives consentKey; with a positive key on the standard path, a true
      // result adds one decoded entry, and the second check, called with optInKey, then replaces
      // the value.
      boolean selected = (Boolean)invoke(ReflectionAccessor.findMethod(133343784304108185L, key), this,
                                         ReflectionAccessor.args(consentKey));
      if (key > 0x00L && standard) {
        if (selected) {
          invoke(ReflectionAccessor.findMethod(187243026854255471L, key), result,
                 ReflectionAccessor.args(decodeString(422962890 + 14040, -422962890 + -(char)-29845, (int)key)));
        }
        selected = (Boolean)invoke(ReflectionAccessor.findMethod(133349682746192716L, key), this,
                                   ReflectionAccessor.args(optInKey));
      }
      // Off the standard path the list is always empty. On it, the current value decides the final
      // entry; for example, key 7 with a true first check and a false second check yields one
      // entry.
      if (!standard || !selected) return result;
      invoke(ReflectionAccessor.findMethod(187243026854255471L, key), result,
             ReflectionAccessor.args(decodeString(422962890 + 14039, -422962890 + -(char)-31640, (int)key)));
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    try {
      long colorKey = key ^ 0x4571a4b951aeL;
      JEditorPane result = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      // The tag name comes from the table; the tag receives the CSS font declaration built from
      // the small font, the disabled label color and the looked-up link color.
      HtmlChunk.Element style = HtmlChunk.tag(decodeString(1353822030 - 22754, 1353822030 - 18511, (int)key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      JBColor linkColor = (JBColor)invoke(ReflectionAccessor.findMethod(5373520191436523252L, key), null,
                                          ReflectionAccessor.args(colorKey));
      builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      // The text is inserted raw inside body, so markup in the message stays markup and is not
      // escaped.
      builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      String html = builder.wrapWith(HtmlChunk.html()).toString();
      result.setText(html);
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ApplicationInfoEx getApplicationInfo(char initialDelay, int repeatDelay, int flags) {
    // Assembles a long from a 16-bit high part, a 32-bit middle part and a 16-bit low part; for
    // example, 1, 2 and 3 give 0x0001_00000002_0003, the reverse of the constructor's split.
    long key = (long)initialDelay << 48 | (long)repeatDelay << 32 >>> 16 | (long)flags << 48 >>> 48;
    boolean standard = FeatureFlags.isStandardPath();
    ApplicationInfo info = null;
    // The shared instance is used only when an Application exists; on the standard path the shadow
    // instance is the fallback, and otherwise the method returns null.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (standard && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)info;
  }

  private static void fail(int event) {
    long key = 59885658067661L;
    // Always throws; the format string and both arguments are table entries decoded with a fixed
    // key.
    throw new IllegalStateException(
      String.format(decodeString(929024160 + (char)-31746, -929024160 + -(char)-22565, (int)key),
                    decodeString(929024160 + (char)-31745, -929024160 + -(char)-24046, (int)key),
                    decodeString(929024160 + (char)-31748, 929024160 + (char)-26598, (int)key)));
  }

  // Decodes and caches an entry of the encrypted string table
  private static String decodeString(int initialDelay, int secondaryDelay, int flags) {
    // Only the low 16 bits of the XOR are used, and the result must lie in 0..10, or the array
    // access throws.
    int index = (initialDelay ^ flags ^ 0x1e5b) & 0xffff;
    // Each entry is decoded once; later calls return the cached interned string.
    if (decodedStrings[index] == null) {
      char[] data = encryptedStrings[index].toCharArray();
      int mask;
      // The low byte of the entry's first char selects one of 256 mask values.
      switch (data[0] & 0xff) {
        case 0: mask = 126; break;
        case 1: mask = 97; break;
        case 2: mask = 204; break;
        case 3: mask = 47; break;
        case 4: mask = 144; break;
        case 5: mask = 29; break;
        case 6: mask = 224; break;
        case 7: mask = 1; break;
        case 8: mask = 178; break;
        case 9: mask = 105; break;
        case 10: mask = 118; break;
        case 11: mask = 142; break;
        case 12: mask = 239; break;
        case 13: mask = 101; break;
        case 14: mask = 203; break;
        case 15: mask = 88; break;
        case 16: mask = 116; break;
        case 17: mask = 51; break;
        case 18: mask = 59; break;
        case 19: mask = 236; break;
        case 20: mask = 23; break;
        case 21: mask = 82; break;
        case 22: mask = 85; break;
        case 23: mask = 172; break;
        case 24: mask = 242; break;
        case 25: mask = 185; break;
        case 26: mask = 0; break;
        case 27: mask = 89; break;
        case 28: mask = 98; break;
        case 29: mask = 15; break;
        case 30: mask = 219; break;
        case 31: mask = 255; break;
        case 32: mask = 156; break;
        case 33: mask = 56; break;
        case 34: mask = 72; break;
        case 35: mask = 159; break;
        case 36: mask = 14; break;
        case 37: mask = 166; break;
        case 38: mask = 35; break;
        case 39: mask = 161; break;
        case 40: mask = 237; break;
        case 41: mask = 214; break;
        case 42: mask = 197; break;
        case 43: mask = 111; break;
        case 44: mask = 163; break;
        case 45: mask = 57; break;
        case 46: mask = 24; break;
        case 47: mask = 107; break;
        case 48: mask = 174; break;
        case 49: mask = 148; break;
        case 50: mask = 123; break;
        case 51: mask = 216; break;
        case 52: mask = 146; break;
        case 53: mask = 90; break;
        case 54: mask = 73; break;
        case 55: mask = 136; break;
        case 56: mask = 16; break;
        case 57: mask = 227; break;
        case 58: mask = 30; break;
        case 59: mask = 235; break;
        case 60: mask = 66; break;
        case 61: mask = 9; break;
        case 62: mask = 33; break;
        case 63: mask = 6; break;
        case 64: mask = 164; break;
        case 65: mask = 75; break;
        case 66: mask = 4; break;
        case 67: mask = 212; break;
        case 68: mask = 10; break;
        case 69: mask = 145; break;
        case 70: mask = 44; break;
        case 71: mask = 61; break;
        case 72: mask = 113; break;
        case 73: mask = 54; break;
        case 74: mask = 207; break;
        case 75: mask = 32; break;
        case 76: mask = 58; break;
        case 77: mask = 241; break;
        case 78: mask = 71; break;
        case 79: mask = 162; break;
        case 80: mask = 114; break;
        case 81: mask = 171; break;
        case 82: mask = 154; break;
        case 83: mask = 26; break;
        case 84: mask = 64; break;
        case 85: mask = 198; break;
        case 86: mask = 135; break;
        case 87: mask = 151; break;
        case 88: mask = 91; break;
        case 89: mask = 48; break;
        case 90: mask = 115; break;
        case 91: mask = 3; break;
        case 92: mask = 153; break;
        case 93: mask = 231; break;
        case 94: mask = 213; break;
        case 95: mask = 83; break;
        case 96: mask = 186; break;
        case 97: mask = 175; break;
        case 98: mask = 108; break;
        case 99: mask = 150; break;
        case 100: mask = 157; break;
        case 101: mask = 245; break;
        case 102: mask = 96; break;
        case 103: mask = 42; break;
        case 104: mask = 240; break;
        case 105: mask = 249; break;
        case 106: mask = 193; break;
        case 107: mask = 41; break;
        case 108: mask = 132; break;
        case 109: mask = 179; break;
        case 110: mask = 27; break;
        case 111: mask = 200; break;
        case 112: mask = 12; break;
        case 113: mask = 121; break;
        case 114: mask = 243; break;
        case 115: mask = 221; break;
        case 116: mask = 205; break;
        case 117: mask = 60; break;
        case 118: mask = 129; break;
        case 119: mask = 253; break;
        case 120: mask = 201; break;
        case 121: mask = 250; break;
        case 122: mask = 244; break;
        case 123: mask = 106; break;
        case 124: mask = 34; break;
        case 125: mask = 210; break;
        case 126: mask = 130; break;
        case 127: mask = 211; break;
        case 128: mask = 220; break;
        case 129: mask = 11; break;
        case 130: mask = 180; break;
        case 131: mask = 173; break;
        case 132: mask = 194; break;
        case 133: mask = 50; break;
        case 134: mask = 62; break;
        case 135: mask = 7; break;
        case 136: mask = 70; break;
        case 137: mask = 100; break;
        case 138: mask = 36; break;
        case 139: mask = 21; break;
        case 140: mask = 196; break;
        case 141: mask = 122; break;
        case 142: mask = 84; break;
        case 143: mask = 233; break;
        case 144: mask = 183; break;
        case 145: mask = 87; break;
        case 146: mask = 46; break;
        case 147: mask = 49; break;
        case 148: mask = 226; break;
        case 149: mask = 93; break;
        case 150: mask = 80; break;
        case 151: mask = 149; break;
        case 152: mask = 143; break;
        case 153: mask = 38; break;
        case 154: mask = 140; break;
        case 155: mask = 158; break;
        case 156: mask = 53; break;
        case 157: mask = 77; break;
        case 158: mask = 138; break;
        case 159: mask = 102; break;
        case 160: mask = 232; break;
        case 161: mask = 252; break;
        case 162: mask = 208; break;
        case 163: mask = 103; break;
        case 164: mask = 184; break;
        case 165: mask = 55; break;
        case 166: mask = 95; break;
        case 167: mask = 40; break;
        case 168: mask = 5; break;
        case 169: mask = 78; break;
        case 170: mask = 181; break;
        case 171: mask = 199; break;
        case 172: mask = 248; break;
        case 173: mask = 251; break;
        case 174: mask = 228; break;
        case 175: mask = 45; break;
        case 176: mask = 131; break;
        case 177: mask = 74; break;
        case 178: mask = 117; break;
        case 179: mask = 139; break;
        case 180: mask = 165; break;
        case 181: mask = 192; break;
        case 182: mask = 99; break;
        case 183: mask = 188; break;
        case 184: mask = 20; break;
        case 185: mask = 124; break;
        case 186: mask = 13; break;
        case 187: mask = 8; break;
        case 188: mask = 182; break;
        case 189: mask = 109; break;
        case 190: mask = 18; break;
        case 191: mask = 254; break;
        case 192: mask = 206; break;
        case 193: mask = 119; break;
        case 194: mask = 209; break;
        case 195: mask = 217; break;
        case 196: mask = 155; break;
        case 197: mask = 133; break;
        case 198: mask = 238; break;
        case 199: mask = 120; break;
        case 200: mask = 152; break;
        case 201: mask = 176; break;
        case 202: mask = 28; break;
        case 203: mask = 63; break;
        case 204: mask = 215; break;
        case 205: mask = 246; break;
        case 206: mask = 137; break;
        case 207: mask = 169; break;
        case 208: mask = 222; break;
        case 209: mask = 141; break;
        case 210: mask = 234; break;
        case 211: mask = 76; break;
        case 212: mask = 187; break;
        case 213: mask = 177; break;
        case 214: mask = 247; break;
        case 215: mask = 223; break;
        case 216: mask = 127; break;
        case 217: mask = 128; break;
        case 218: mask = 160; break;
        case 219: mask = 67; break;
        case 220: mask = 22; break;
        case 221: mask = 202; break;
        case 222: mask = 230; break;
        case 223: mask = 125; break;
        case 224: mask = 69; break;
        case 225: mask = 190; break;
        case 226: mask = 2; break;
        case 227: mask = 168; break;
        case 228: mask = 170; break;
        case 229: mask = 25; break;
        case 230: mask = 104; break;
        case 231: mask = 52; break;
        case 232: mask = 65; break;
        case 233: mask = 195; break;
        case 234: mask = 68; break;
        case 235: mask = 37; break;
        case 236: mask = 110; break;
        case 237: mask = 39; break;
        case 238: mask = 81; break;
        case 239: mask = 112; break;
        case 240: mask = 225; break;
        case 241: mask = 92; break;
        case 242: mask = 17; break;
        case 243: mask = 147; break;
        case 244: mask = 167; break;
        case 245: mask = 189; break;
        case 246: mask = 218; break;
        case 247: mask = 86; break;
        case 248: mask = 79; break;
        case 249: mask = 229; break;
        case 250: mask = 31; break;
        case 251: mask = 43; break;
        case 252: mask = 191; break;
        case 253: mask = 94; break;
        case 254: mask = 19; break;
        default: mask = 134; break;
      }
      // Two running keys come from the low and second bytes of secondaryDelay ^ flags minus the
      // mask, wrapped into 0..255; for example, a low byte of 16 with mask 126 gives 16 - 126 +
      // 256 = 146.
      int mixed = secondaryDelay ^ flags;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char; for example, 146 rotates to 82.
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
        }
        else {
          data[i] = (char)(data[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(data).intern();
    }
    return decodedStrings[index];
  }

  // Calls the method and rethrows the exception thrown inside it
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper so that callers see the exception the invoked method
      // actually threw.
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T erases to Throwable at runtime, so a checked exception passes through
   * undeclared; the RuntimeException return type lets callers write throw sneakyThrow(t), yet the
   * method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
