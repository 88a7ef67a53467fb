/*
 * Builds a Swing panel that can show a tips check box, a subscription check box, and a collapsible
 * HTML description behind a toggle button and link, and reports which options the user picked. The
 * constructor derives secondary keys from its long argument by XOR. It uses them to read and write
 * its own fields and to call helpers through reflective handles, and the key's sign also steers
 * which branches run. All visible text comes from decode, which turns entries of a table built
 * once in the static initializer into cached, interned strings. After construction, callers query
 * isCheckBoxSelected, isSubscriptionSelected and getSelectedOptions, and add callbacks with
 * addListener; the toggle action runs the Runnables held in a list field of the panel.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.AssetStorage;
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
import com.jetbrains.codeWithMe.model.Members;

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

// The long parameters are keys that select the members and strings used below.
class SubscriptionPanel extends JPanel {
  /**
   * Both check boxes are created in the constructor before any early return, since final fields
   * must be assigned on every path that completes; whether they are also added to the panel
   * depends on the key and the feature flag.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * These booleans start false; the constructor writes booleans of this panel through reflective
   * handles, first false and later true on the paths that add components or enable options.
   */
  private boolean tipsCheckBoxShown;
  private boolean subscriptionCheckBoxShown;
  private boolean optionsEnabled;
  /**
   * Created as an empty ArrayList in the constructor and never read by name in this class.
   */
  private final List<Runnable> listeners;
  /**
   * Entries filled by the static initializer; decode picks one by slot and needs it to be
   * non-null.
   */
  private static final String[] STRINGS;
  /**
   * Per-slot memo of decoded strings, the same length as the table, so later calls for a slot
   * return the stored String without redoing the XOR pass.
   */
  private static final String[] STRING_CACHE;

  // Builds the encoded string table
  static {
    // Eleven entries, matching STRING_CACHE; count advances once per stored chunk.
    String[] table = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Each chunk is preceded by a char giving its length; the first chunk's length is fixed here,
    // and later lengths are read from data at the current offset.
    char chunkLength = '\u0015';
    int offset = -1;
    outer:
    while (true) {
      // Seed 118 applies to chunks of the first segment; chunks of the second segment use 46,
      // which is set after the switch below.
      int seed = 118;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks the first segment and 0 the second; the switch below uses it to decide
      // whether running out of data loads the next segment or publishes the table.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int currentSeed = seed;
        int checkDone;
        // Either value leads to the same first step: with checkDone 1 and index 0, the end test
        // fails and clears the flag, so the XOR of index 0 runs next.
        if (limit <= 1) {
          checkDone = 0;
        }
        else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            // Every char of the chunk has been transformed once; the result is interned and then
            // stored by the stage switch.
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                // Second segment: store the value, then either read the next length prefix and
                // prepare that chunk with seed 46 below, or, when data is used up, publish the
                // table and a fresh empty cache and leave the initializer.
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  STRINGS = table;
                  STRING_CACHE = new String[11];
                  break outer;
                // First segment: store the value, then either restart the outer loop for the next
                // chunk with seed 118, or switch to the second segment, whose first chunk length
                // is fixed at 23.
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              // Prepares the next second-segment chunk; offset++ steps past the length char that
              // was just read, or from -1 to 0 at the start of a segment.
              seed = 46;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int xorSeed = currentSeed;
          char[] target = chars;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            // The mask cycles with period 7 over the char index; for example, index 9 gives 9 % 7
            // = 2, so mask 68, and with seed 118 the char is XORed with 118 ^ 68 = 50.
            switch (index % 7) {
              case 0:
                mask = 82;
                break;
              case 1:
                mask = 117;
                break;
              case 2:
                mask = 68;
                break;
              case 3:
                mask = 86;
                break;
              case 4:
                mask = 73;
                break;
              case 5:
                mask = 17;
                break;
              default:
                mask = 72;
                break;
            }
            target[position] = (char)(original ^ (xorSeed ^ mask));
            index++;
            // Both seeds are nonzero, so each char is XORed exactly once before control returns to
            // the end-of-chunk test.
            if (currentSeed != 0) {
              checkDone = 1;
              break;
            }
            xorSeed = currentSeed;
            target = chars;
            position = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Looks up a theme-named color with JBColor.namedColor, using a name from decode and a fallback
   * pair: the packed RGB int for light themes and DarculaColors.BLUE for dark ones. A reflective
   * static call runs only when the key is non-negative and the lookup gave null. Any Throwable is
   * rethrown unchanged through sneakyThrow.
   */
  @NotNull
  private static JBColor getLinkColor(long key) {
    try {
      JBColor color = JBColor.namedColor(decode(-1787008380 - 30197, 1787008380 + (char)-8419, (int)key),
                                         new JBColor(new Color(2388147), DarculaColors.BLUE));
      if (key >= 0L && color == null) {
        invoke(Members.args(0), Members.method(2339788156098274362L, key), null);
      }
      return color;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Fills the panel. A negative key never adds the check boxes and leaves options disabled on the
   * flag-on matching path, while a positive key on that path also requires a subscription form id.
   * Early returns leave a panel with no children, after the check boxes and listener list already
   * exist.
   */
  SubscriptionPanel(long key, ClientSessionHost clientSessionHost, AssetStorage storage) {
    super(new GridBagLayout());
    // Each derived key is the argument XORed with its own constant, so one long yields a distinct
    // key for each reflective call site.
    long nameKey = key ^ 0x5d7abb99d728L;
    long messageKey = key ^ 0x52c1d9c84a3eL;
    long storageKey = key ^ 0xd67a5073166L;
    // The storage key travels as a high part plus its low 16 bits as a char; for example,
    // 0x123456789ABC splits into 0x12345678 and 0x9ABC, and (high << 16) | low restores it
    // exactly, the same layout isCheckBoxSelected rebuilds.
    long storageKeyHigh = storageKey >>> 16;
    int storageKeyLow = (int)(storageKey << 48 >>> 48);
    long appInfoKey = key ^ 0x4cfdcbf99dd5L;
    long matchKey = key ^ 0x31e893523bc6L;
    long paneKey = key ^ 0x21d24c5f1ffaL;
    long buttonKey = key ^ 0xc151cad8175L;
    try {
      // Resets boolean state of this panel through reflective field handles before anything can
      // return early.
      Members.field(-585204674845913701L, key).setBoolean(this, false);
      boolean enabled = FeatureFlags.isEnabled();
      Members.field(-585160537498609818L, key).setBoolean(this, false);
      Members.field(-585337482358089742L, key).setBoolean(this, false);
      listeners = new ArrayList<>();
      String subscriptionMessageKey = decode(47447340 + 9704, 47447340 + 32392, (int)key);
      // The service name obtained for the storage becomes the format argument of the subscription
      // check box text.
      String serviceName = (String)invoke(Members.args(storage, nameKey), Members.method(-855978759362508308L, key), clientSessionHost);
      String subscriptionText = (String)invoke(Members.args(subscriptionMessageKey, messageKey, new Object[]{serviceName}),
                                               Members.method(-854222180360484455L, key), null);
      subscriptionCheckBox = new JCheckBox(subscriptionText);
      String tipsText = (String)invoke(Members.args(decode(47447340 + 9707, 47447340 + 22494, (int)key), messageKey, new Object[0]),
                                       Members.method(-854222180360484455L, key), null);
      tipsCheckBox = new JCheckBox(tipsText);

      boolean showTipsCheckBox = true;
      // Fetches an AssetStorage from the session host and compares it with the one passed in; the
      // result picks which branch below decides whether the panel is filled.
      AssetStorage assetStorage = (AssetStorage)invoke(Members.args(storageKeyHigh, (char)storageKeyLow),
                                                       Members.method(-860068692094936779L, key), clientSessionHost);
      boolean matches = storage.equals(assetStorage);
      boolean enableOptions;
      // Flag on and storages match: a positive key requires a subscription form id, returning
      // early without one, and lets the application info decide whether the tips box appears;
      // options are enabled only for non-negative keys.
      if (enabled && matches) {
        ApplicationInfoEx appInfo = (ApplicationInfoEx)invoke(Members.args(appInfoKey), Members.method(-585103901762817920L, key), null);
        if (key > 0L) {
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          showTipsCheckBox = appInfo.areSubscriptionTipsAvailable();
        }
        enableOptions = key >= 0L;
      }
      else {
        // Otherwise, with the flag on, the host is asked again through a reflective call; with the
        // flag off, the storage comparison alone decides. No match leaves the panel empty.
        if (enabled) {
          matches = (Boolean)invoke(Members.args(matchKey, storage), Members.method(-585279778939801080L, key), clientSessionHost);
        }
        if (!matches) {
          return;
        }
        enableOptions = true;
      }
      if (enableOptions) {
        // Records in a boolean field, through a reflective handle, that options are enabled.
        Members.field(-585337482358089742L, key).setBoolean(this, true);
      }

      // Rows anchor top-left and stretch horizontally; each nextLine call starts a new row in the
      // order of the add calls.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      // For non-negative keys this index is replaced below, so the flag-based 0 or 1 reaches
      // decode only when the key is negative.
      int descriptionIndex = enabled ? 1 : 0;
      if (key >= 0L) {
        if (enabled) {
          // The tips row, when shown, gets a bottom inset of 15 before the subscription row; each
          // add is followed by setting a shown flag through a reflective handle.
          if (showTipsCheckBox) {
            add((JCheckBox)Members.field(-585014034612856896L, key).get(this), bag.nextLine().insetBottom(15));
            Members.field(-585204674845913701L, key).setBoolean(this, true);
          }
          add((JCheckBox)Members.field(-584971106059763824L, key).get(this), bag.nextLine());
          Members.field(-585160537498609818L, key).setBoolean(this, true);
        }
        descriptionIndex = 47447340 + 9706;
      }
      Object descriptionText = invoke(Members.args(decode(descriptionIndex, 47447340 + 21420, (int)key), messageKey, new Object[0]),
                                      Members.method(-854222180360484455L, key), null);
      // The description text becomes an HTML pane through a reflective static helper with the same
      // argument shape as createHtmlPane; the pane starts hidden, and its links go to a
      // BrowserHyperlinkListener.
      JEditorPane htmlPane = (JEditorPane)invoke(Members.args(paneKey, descriptionText), Members.method(-584902843514756758L, key), null);
      htmlPane.addHyperlinkListener(new BrowserHyperlinkListener());
      htmlPane.setVisible(false);

      // Shared collapse state, read and written by the toggle action below; starts false.
      AtomicBoolean isHidden = new AtomicBoolean(false);
      Object linkText = invoke(Members.args(decode(47447340 + 9701, 47447340 + 20878, (int)key), messageKey, new Object[0]),
                               Members.method(-854222180360484455L, key), null);
      JEditorPane linkPane = (JEditorPane)invoke(Members.args(paneKey, linkText), Members.method(-584902843514756758L, key), null);
      // The link pane's own listener receives this panel, the shared state and the description
      // pane.
      linkPane.addHyperlinkListener(new HyperlinkToggleListener(this, isHidden, htmlPane));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // Action for the arrow button: reads the state, flips it unless FeatureFlags.isForced(),
      // writes it back, sets the description's visibility to the stored value, then runs every
      // Runnable in a list field of the panel. Its key is a fixed constant, independent of the
      // constructor argument.
      Object[] buttonArgs = Members.args(null, AllIcons.General.ArrowDown, buttonKey, (Runnable)() -> {
        try {
          long lambdaKey = 31100321400286L;
          boolean forced = FeatureFlags.isForced();
          boolean value = (Boolean)invoke(Members.noArgs(), Members.method(316741447953005763L, lambdaKey), isHidden);
          if (!forced) {
            value = !value;
          }
          invoke(Members.args(value), Members.method(333567353018712992L, lambdaKey), isHidden);
          boolean visible = (Boolean)invoke(Members.noArgs(), Members.method(316741447953005763L, lambdaKey), isHidden);
          htmlPane.setVisible(visible);
          ((List)Members.field(523049894558873562L, lambdaKey).get(this))
            .forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      // The button is built by a reflective static helper from null, the down-arrow icon, a
      // derived key and the action.
      IconButton button = (IconButton)invoke(buttonArgs, Members.method(-584789154572304537L, key), null);

      // Button and link share one horizontal row with a top inset of 15, and the description pane
      // sits on the next row with a top inset of 10.
      Box box = JBBox.createHorizontalBox();
      box.add(button);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      add(htmlPane, bag.nextLine().insetTop(10));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  boolean isCheckBoxSelected(long key, char keyPart) {
    try {
      // Rebuilds the 64-bit key from its high part and a char holding the low 16 bits; for
      // example, key 0x1234 with keyPart 0xABCD gives 0x1234ABCD.
      long fullKey = key << 16 | (long)keyPart << 48 >>> 48;
      boolean forced = FeatureFlags.isForced();
      boolean shown = Members.field(-1465178268401118767L, fullKey).getBoolean(this);
      // When forced, the shown flag alone answers; otherwise the check box read from a field must
      // also be selected.
      if (forced) {
        return shown;
      }
      return shown && ((JCheckBox)Members.field(-1464840276408972406L, fullKey).get(this)).isSelected();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  boolean isSubscriptionSelected(long key) {
    try {
      boolean enabled = FeatureFlags.isEnabled();
      boolean shown = Members.field(8487895699447027020L, key).getBoolean(this);
      // With a negative key or the flag off, the shown flag alone answers; otherwise the check box
      // must also be selected.
      if (key < 0L || !enabled) {
        return shown;
      }
      return shown && ((JCheckBox)Members.field(8488093827674553786L, key).get(this)).isSelected();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  void addListener(Runnable listener, long key) {
    try {
      // Appends the listener by calling a one-argument method, chosen by key, on the list read
      // from a field of this panel.
      Object listenerList = Members.field(565875129291683650L, key).get(this);
      invoke(Members.args(listener), Members.method(296331600502806679L, key), listenerList);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Returns null when the options are not enabled for this panel
  @Nullable
  List getSelectedOptions(long key) {
    // Returns null when a reflective boolean of this panel is false, and otherwise a new list. For
    // a positive key with the flag off, the list stays empty. With the flag on, the first check
    // adds one decoded string when true, and a subscription check then decides whether a second is
    // added. For zero or negative keys, the first check alone decides the second string, and only
    // with the flag on.
    try {
      long checkKey = key ^ 0x52afe713c63dL;
      long checkKeyHigh = checkKey >>> 16;
      int checkKeyLow = (int)(checkKey << 48 >>> 48);
      long subscriptionKey = key ^ 0x1e402764585dL;
      boolean enabled = FeatureFlags.isEnabled();
      if (!Members.field(3285216862123445637L, key).getBoolean(this)) {
        return null;
      }
      ArrayList options = new ArrayList<>();
      // The split key pair is passed in the high/low layout that isCheckBoxSelected expects.
      boolean selected = (Boolean)invoke(Members.args(checkKeyHigh, (char)checkKeyLow), Members.method(3350726914483051115L, key), this);
      if (key > 0L) {
        if (!enabled) {
          return options;
        }
        if (selected) {
          invoke(Members.args(decode(-1267053690 - -(char)-21023, -1267053690 - -(char)-31149, (int)key)),
                 Members.method(3337597735975809754L, key), options);
        }
        selected = (Boolean)invoke(Members.args(subscriptionKey), Members.method(3350765389457050301L, key), this);
      }
      if (!enabled || !selected) {
        return options;
      }
      ((Boolean)invoke(Members.args(decode(-1267053690 - -(char)-21026, -1267053690 - -15277, (int)key)),
                       Members.method(3337597735975809754L, key), options)).booleanValue();
      return options;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static JEditorPane createHtmlPane(long key, @NlsContexts.DetailedDescription String bodyText) {
    // Produces an HTML viewer: a head element, with its tag name from decode, carries CSS for the
    // small font, the disabled label color and a link color from a reflective call. bodyText is
    // wrapped raw in body, so it must already be valid HTML fragment text.
    try {
      long colorKey = key ^ 0x27aadbf0c860L;
      JEditorPane htmlViewer = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element head = HtmlChunk.tag(decode(1317777780 - 29836, -1317777780 - -(char)-25237, (int)key));
      JBFont smallFont = JBUI.Fonts.smallFont();
      Color foregroundColor = UIUtil.getLabelDisabledForeground();
      JBColor linkColor = (JBColor)invoke(Members.args(colorKey), Members.method(-1722361659456297823L, key), null);
      builder.append(head.addRaw(UIUtil.getCssFontDeclaration(smallFont, foregroundColor, linkColor, null)));
      builder.append(HtmlChunk.raw(bodyText).wrapWith(HtmlChunk.body()));
      htmlViewer.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return htmlViewer;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static ApplicationInfoEx getApplicationInfo(long key) {
    // Prefers ApplicationInfo.getInstance() when an Application exists; only with the flag on does
    // it fall back to the shadow instance, so with the flag off and no application it returns
    // null.
    boolean enabled = FeatureFlags.isEnabled();
    ApplicationInfo appInfo = null;
    if (ApplicationManager.getApplication() != null) {
      appInfo = ApplicationInfo.getInstance();
    }
    if (enabled && appInfo == null) {
      appInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)appInfo;
  }

  private static void failIllegalState(int code) {
    // Throws IllegalStateException with a message formatted from three decoded strings, the first
    // of which is the format pattern.
    long key = 102900793507067L;
    String message = String.format(decode(-1966967490 + -(char)-13660, -1966967490 + -(char)-23770, (int)key),
                                   decode(-1966967490 + -(char)-13661, -1966967490 + -(char)-24828, (int)key),
                                   decode(-1966967490 + -(char)-13658, -1966967490 + -(char)-27108, (int)key));
    throw new IllegalStateException(message);
  }

  // Invokes the method and rethrows the exception thrown by its body
  private static Object invoke(Object[] args, Method method, Object target) throws Throwable {
    // Unwrapping InvocationTargetException lets callers' catch blocks and stack traces see what
    // the target threw instead of the reflection wrapper; IllegalAccessException and argument
    // errors pass through unchanged.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table and caches the result
  private static String decode(int index, int salt, int key) {
    // The slot is index XOR key XOR a constant, masked to 16 bits; it must land in 0..10 or the
    // array access throws, so index and key only work in matching pairs.
    int slot = (index ^ key ^ 0xffffd669) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the first char selects one of 256 shift values; that first char is itself
      // transformed in the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 207; break;
        case 1: shift = 50; break;
        case 2: shift = 231; break;
        case 3: shift = 225; break;
        case 4: shift = 60; break;
        case 5: shift = 111; break;
        case 6: shift = 41; break;
        case 7: shift = 15; break;
        case 8: shift = 219; break;
        case 9: shift = 81; break;
        case 10: shift = 149; break;
        case 11: shift = 190; break;
        case 12: shift = 16; break;
        case 13: shift = 195; break;
        case 14: shift = 155; break;
        case 15: shift = 1; break;
        case 16: shift = 78; break;
        case 17: shift = 172; break;
        case 18: shift = 247; break;
        case 19: shift = 203; break;
        case 20: shift = 38; break;
        case 21: shift = 106; break;
        case 22: shift = 48; break;
        case 23: shift = 51; break;
        case 24: shift = 230; break;
        case 25: shift = 254; break;
        case 26: shift = 146; break;
        case 27: shift = 53; break;
        case 28: shift = 12; break;
        case 29: shift = 28; break;
        case 30: shift = 204; break;
        case 31: shift = 181; break;
        case 32: shift = 166; break;
        case 33: shift = 44; break;
        case 34: shift = 152; break;
        case 35: shift = 200; break;
        case 36: shift = 52; break;
        case 37: shift = 162; break;
        case 38: shift = 31; break;
        case 39: shift = 11; break;
        case 40: shift = 98; break;
        case 41: shift = 244; break;
        case 42: shift = 154; break;
        case 43: shift = 85; break;
        case 44: shift = 202; break;
        case 45: shift = 237; break;
        case 46: shift = 143; break;
        case 47: shift = 134; break;
        case 48: shift = 25; break;
        case 49: shift = 218; break;
        case 50: shift = 114; break;
        case 51: shift = 112; break;
        case 52: shift = 160; break;
        case 53: shift = 55; break;
        case 54: shift = 59; break;
        case 55: shift = 228; break;
        case 56: shift = 185; break;
        case 57: shift = 159; break;
        case 58: shift = 71; break;
        case 59: shift = 110; break;
        case 60: shift = 89; break;
        case 61: shift = 183; break;
        case 62: shift = 5; break;
        case 63: shift = 90; break;
        case 64: shift = 22; break;
        case 65: shift = 170; break;
        case 66: shift = 131; break;
        case 67: shift = 120; break;
        case 68: shift = 133; break;
        case 69: shift = 175; break;
        case 70: shift = 18; break;
        case 71: shift = 224; break;
        case 72: shift = 193; break;
        case 73: shift = 70; break;
        case 74: shift = 138; break;
        case 75: shift = 151; break;
        case 76: shift = 192; break;
        case 77: shift = 208; break;
        case 78: shift = 68; break;
        case 79: shift = 20; break;
        case 80: shift = 113; break;
        case 81: shift = 136; break;
        case 82: shift = 245; break;
        case 83: shift = 100; break;
        case 84: shift = 102; break;
        case 85: shift = 6; break;
        case 86: shift = 199; break;
        case 87: shift = 34; break;
        case 88: shift = 96; break;
        case 89: shift = 161; break;
        case 90: shift = 8; break;
        case 91: shift = 177; break;
        case 92: shift = 205; break;
        case 93: shift = 108; break;
        case 94: shift = 103; break;
        case 95: shift = 83; break;
        case 96: shift = 57; break;
        case 97: shift = 140; break;
        case 98: shift = 94; break;
        case 99: shift = 206; break;
        case 100: shift = 107; break;
        case 101: shift = 124; break;
        case 102: shift = 194; break;
        case 103: shift = 92; break;
        case 104: shift = 86; break;
        case 105: shift = 234; break;
        case 106: shift = 227; break;
        case 107: shift = 122; break;
        case 108: shift = 65; break;
        case 109: shift = 62; break;
        case 110: shift = 215; break;
        case 111: shift = 188; break;
        case 112: shift = 125; break;
        case 113: shift = 129; break;
        case 114: shift = 191; break;
        case 115: shift = 64; break;
        case 116: shift = 241; break;
        case 117: shift = 173; break;
        case 118: shift = 117; break;
        case 119: shift = 7; break;
        case 120: shift = 186; break;
        case 121: shift = 118; break;
        case 122: shift = 32; break;
        case 123: shift = 115; break;
        case 124: shift = 249; break;
        case 125: shift = 4; break;
        case 126: shift = 24; break;
        case 127: shift = 66; break;
        case 128: shift = 182; break;
        case 129: shift = 73; break;
        case 130: shift = 116; break;
        case 131: shift = 56; break;
        case 132: shift = 121; break;
        case 133: shift = 144; break;
        case 134: shift = 74; break;
        case 135: shift = 239; break;
        case 136: shift = 27; break;
        case 137: shift = 61; break;
        case 138: shift = 69; break;
        case 139: shift = 33; break;
        case 140: shift = 109; break;
        case 141: shift = 123; break;
        case 142: shift = 82; break;
        case 143: shift = 248; break;
        case 144: shift = 63; break;
        case 145: shift = 212; break;
        case 146: shift = 196; break;
        case 147: shift = 13; break;
        case 148: shift = 127; break;
        case 149: shift = 93; break;
        case 150: shift = 79; break;
        case 151: shift = 72; break;
        case 152: shift = 67; break;
        case 153: shift = 42; break;
        case 154: shift = 150; break;
        case 155: shift = 21; break;
        case 156: shift = 226; break;
        case 157: shift = 153; break;
        case 158: shift = 91; break;
        case 159: shift = 238; break;
        case 160: shift = 197; break;
        case 161: shift = 88; break;
        case 162: shift = 119; break;
        case 163: shift = 54; break;
        case 164: shift = 250; break;
        case 165: shift = 40; break;
        case 166: shift = 243; break;
        case 167: shift = 141; break;
        case 168: shift = 158; break;
        case 169: shift = 236; break;
        case 170: shift = 139; break;
        case 171: shift = 184; break;
        case 172: shift = 30; break;
        case 173: shift = 223; break;
        case 174: shift = 171; break;
        case 175: shift = 132; break;
        case 176: shift = 189; break;
        case 177: shift = 0; break;
        case 178: shift = 130; break;
        case 179: shift = 75; break;
        case 180: shift = 201; break;
        case 181: shift = 2; break;
        case 182: shift = 29; break;
        case 183: shift = 169; break;
        case 184: shift = 168; break;
        case 185: shift = 46; break;
        case 186: shift = 220; break;
        case 187: shift = 233; break;
        case 188: shift = 80; break;
        case 189: shift = 178; break;
        case 190: shift = 9; break;
        case 191: shift = 147; break;
        case 192: shift = 216; break;
        case 193: shift = 164; break;
        case 194: shift = 255; break;
        case 195: shift = 209; break;
        case 196: shift = 214; break;
        case 197: shift = 49; break;
        case 198: shift = 101; break;
        case 199: shift = 77; break;
        case 200: shift = 229; break;
        case 201: shift = 39; break;
        case 202: shift = 167; break;
        case 203: shift = 156; break;
        case 204: shift = 148; break;
        case 205: shift = 105; break;
        case 206: shift = 17; break;
        case 207: shift = 84; break;
        case 208: shift = 26; break;
        case 209: shift = 163; break;
        case 210: shift = 242; break;
        case 211: shift = 213; break;
        case 212: shift = 23; break;
        case 213: shift = 145; break;
        case 214: shift = 198; break;
        case 215: shift = 174; break;
        case 216: shift = 232; break;
        case 217: shift = 104; break;
        case 218: shift = 217; break;
        case 219: shift = 97; break;
        case 220: shift = 179; break;
        case 221: shift = 10; break;
        case 222: shift = 240; break;
        case 223: shift = 99; break;
        case 224: shift = 19; break;
        case 225: shift = 157; break;
        case 226: shift = 47; break;
        case 227: shift = 37; break;
        case 228: shift = 128; break;
        case 229: shift = 222; break;
        case 230: shift = 235; break;
        case 231: shift = 142; break;
        case 232: shift = 210; break;
        case 233: shift = 35; break;
        case 234: shift = 180; break;
        case 235: shift = 251; break;
        case 236: shift = 87; break;
        case 237: shift = 126; break;
        case 238: shift = 45; break;
        case 239: shift = 76; break;
        case 240: shift = 14; break;
        case 241: shift = 3; break;
        case 242: shift = 253; break;
        case 243: shift = 135; break;
        case 244: shift = 36; break;
        case 245: shift = 95; break;
        case 246: shift = 187; break;
        case 247: shift = 211; break;
        case 248: shift = 176; break;
        case 249: shift = 43; break;
        case 250: shift = 137; break;
        case 251: shift = 252; break;
        case 252: shift = 58; break;
        case 253: shift = 246; break;
        case 254: shift = 221; break;
        default: shift = 165; break;
      }
      // The two starting stream bytes are bytes of salt XOR key minus the shift, wrapped to
      // 0..255; for example, a low byte of 10 with shift 207 gives 10 - 207 + 256 = 59.
      int mixed = salt ^ key;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low stream and odd positions the high one; after each char, its
      // stream byte rotates right by 3 within 8 bits and mixes in the output char, so each output
      // depends on the earlier outputs in its stream.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result is stored, so later calls with the same slot skip decoding; on a cache
      // hit the salt is not consulted.
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  /**
   * Casting to the unchecked type variable lets any Throwable escape without a throws clause, and
   * the RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
   * treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
