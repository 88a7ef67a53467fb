/*
 * Builds a Swing panel with up to two checkboxes and a collapsible details text opened from a
 * link. The constructor XORs one long key into several sub-keys and reaches most fields and
 * methods through ReflectionIndex and the local invoke helper, so every lookup depends on the key
 * it is given. Construction sets boolean flags and adds components; the two selection getters read
 * those flags before consulting a checkbox, and collectListeners turns both results into a list of
 * decoded strings. A link toggle flips a shared AtomicBoolean, shows or hides the details pane and
 * runs registered Runnables. Text comes from a static table that decodeString decodes lazily and
 * caches.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.ActionContext;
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
import com.jetbrains.codeWithMe.model.ReflectionIndex;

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
 * The constructor can return early with no child components and every flag still false, so callers
 * must not assume the checkboxes are showing.
 */
class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox subscriptionCheckBox;
  private final JCheckBox tipsCheckBox;
  /**
   * These flags default to false and are set to true only by the constructor, through
   * ReflectionIndex.field; the selection getters read a flag first and return false when it is
   * unset.
   */
  private boolean subscribed = false;
  private boolean tipsSelected = false;
  private boolean tipsAvailable = false;

  /**
   * The expand toggle reads a List<Runnable> field and runs each entry in insertion order after it
   * changes the details pane's visibility; addListener appends here through a reflective field
   * read.
   */
  private final @NotNull List<Runnable> listeners = new ArrayList<>();

  /**
   * Filled once by the static initializer with 11 entries that still need decodeString's
   * per-character pass.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Fields and methods are reached through ReflectionIndex; "key" selects the entries.
  SubscriptionTipsPanel(Callback callback, ActionContext context, long key) {
    // The GridBagLayout must be installed here so the GridBag constraints passed to add() later in
    // the constructor take effect.
    super(new GridBagLayout());
    try {
      // Each sub-key is key XOR a fixed constant and is then split into high 16, middle 32 and low
      // 16 bits, e.g. 0x0001_00000002_0003 gives high 1, middle 2, low 3; addListener and
      // createHtmlPane put those three parts back together.
      long messageKey = key ^ 0x5a1d23a76b82L;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long acceptedContextKey = key ^ 0x4c3a8725dccbL;
      long applicationInfoKey = key ^ 0x3259285e7c75L;
      long subscriptionCheckKey = key ^ 0x47797321e794L;
      long paneKey = key ^ 0x5053680afae9L;
      int paneKeyHigh = (int) (paneKey >>> 48);
      int paneKeyMiddle = (int) (paneKey << 16 >>> 32);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long linkKey = key ^ 0x7cbae0a5b9cL;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 32);
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      // The flag is read once so every branch below sees the same value.
      boolean bypassed = FeatureFlags.isBypassed();

      // The tips label is built from a decoded message, a parameter array filled by a callback
      // call that receives the context, and the split message key.
      String tipsMessage = decodeString(1026671310 + 21166, -1026671310 + -(char) -18848, (int) key);
      Object[] tipsParams = new Object[1];
      tipsParams[0] = (String) invoke(callback, 6444842703417904049L, key, ReflectionIndex.args(context));
      tipsCheckBox = new JCheckBox((String) invoke(null, 6433754575750134941L, key,
                                                   ReflectionIndex.args((char) messageKeyHigh, messageKeyMiddle, tipsMessage,
                                                                        (short) messageKeyLow, tipsParams)));

      // Same lookup as the tips label, with a different decoded message and an empty parameter
      // array.
      subscriptionCheckBox = new JCheckBox((String) invoke(null, 6433754575750134941L, key,
                                                           ReflectionIndex.args((char) messageKeyHigh, messageKeyMiddle,
                                                                                decodeString(1026671310 + 21169, -1026671310 - 26599, (int) key),
                                                                                (short) messageKeyLow, new Object[0])));

      boolean tipsAllowed = true;
      boolean markAvailable = true;
      // Because the comparison calls context.equals, a null acceptedContext gives false, while a
      // null context throws.
      ActionContext acceptedContext = (ActionContext) invoke(callback, 6448239548129547656L, key,
                                                             ReflectionIndex.args(acceptedContextKey));
      boolean accepted = context.equals(acceptedContext);
      // When not bypassed and the contexts match, a positive key requires a subscription form id,
      // and the tips checkbox depends on areSubscriptionTipsAvailable; a key of zero or less skips
      // both checks and leaves the flag below unset.
      if (!bypassed && accepted) {
        ApplicationInfoEx applicationInfoEx = (ApplicationInfoEx) invoke(null, 6595057825790343275L, key,
                                                                         ReflectionIndex.args(applicationInfoKey));
        if (key > 0L) {
          if (applicationInfoEx.getSubscriptionFormId() == null) {
            // Returning here leaves the panel empty with every flag false, so both getters return
            // false and collectListeners returns null.
            return;
          }
          tipsAllowed = applicationInfoEx.areSubscriptionTipsAvailable();
        }
        else {
          markAvailable = false;
        }
      }
      else {
        // Without a match the callback is asked again, unless bypassed; when bypassed, only the
        // equals result counts, so a bypassed non-matching context also returns early.
        if (!bypassed) {
          accepted = (Boolean) invoke(callback, 6534526331903694377L, key, ReflectionIndex.args(subscriptionCheckKey, context));
        }
        if (!accepted) {
          return;
        }
      }
      if (markAvailable) {
        ReflectionIndex.field(6594830743452991377L, key).setBoolean(this, true);
      }

      // Each row anchors to the top-left corner, has weight 1 and stretches across the full width.
      GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

      // The details message's high key part is 1 when bypassed and 0 otherwise, and it is replaced
      // by messageKeyHigh only for a non-negative key; for a negative key the details lookup uses
      // a different high part from the other messages.
      int detailsKeyHigh = bypassed ? 1 : 0;
      if (key >= 0L) {
        if (!bypassed) {
          // The optional checkbox gets a 15-pixel bottom gap and sits above the second checkbox;
          // each checkbox that is added also sets its own flag, which the getters check before
          // reading it.
          if (tipsAllowed) {
            add((JCheckBox) ReflectionIndex.field(6595145286151706812L, key).get(this), gridBag.nextLine().insetBottom(15));
            ReflectionIndex.field(6594937633884496690L, key).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionIndex.field(6595178213412036763L, key).get(this), gridBag.nextLine());
          ReflectionIndex.field(6594983729106607355L, key).setBoolean(this, true);
        }
        detailsKeyHigh = messageKeyHigh;
      }

      // The details text is fetched like the checkbox labels, then wrapped by a reflectively found
      // pane factory that takes the split pane key.
      Object detailsText = invoke(null, 6433754575750134941L, key,
                                  ReflectionIndex.args((char) detailsKeyHigh, messageKeyMiddle,
                                                       decodeString(1026671310 + 21168, -1026671310 + -(char) -27339, (int) key),
                                                       (short) messageKeyLow, new Object[0]));
      JEditorPane label = (JEditorPane) invoke(null, 6595285224419241619L, key,
                                               ReflectionIndex.args((char) paneKeyHigh, paneKeyMiddle, (short) paneKeyLow, detailsText));
      // Links in the details open in the browser; the pane stays hidden until the expand toggle
      // shows it.
      label.addHyperlinkListener(new BrowserHyperlinkListener());
      label.setVisible(false);

      // Shared by the link listener and the toggle lambda, so both see the same expanded state; a
      // local boolean could not be changed from inside the lambda.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object linkText = invoke(null, 6433754575750134941L, key,
                               ReflectionIndex.args((char) messageKeyHigh, messageKeyMiddle,
                                                    decodeString(1026671310 + 21163, -1026671310 + -(char) -31163, (int) key),
                                                    (short) messageKeyLow, new Object[0]));
      JEditorPane restoreFrom = (JEditorPane) invoke(null, 6595285224419241619L, key,
                                                     ReflectionIndex.args((char) paneKeyHigh, paneKeyMiddle, (short) paneKeyLow, linkText));
      // Clicks on this link pane go to DescriptionLinkListener with this panel, the shared flag
      // and the details pane, so the text link and the arrow control the same state.
      restoreFrom.addHyperlinkListener(new DescriptionLinkListener(this, expanded, label));

      restoreFrom.setFont(JBUI.Fonts.smallFont());

      // The arrow link's Runnable reads the flag and negates it only when FeatureFlags.isEnabled
      // is true, then writes it back and sets the details visibility from it: starting from false
      // with the flag enabled, it stores true and shows the pane; with the flag disabled, the
      // pane's visibility simply matches the current value. The registered Runnables run last.
      ExpandableLink expandLink = (ExpandableLink) invoke(null, 6560363079723328685L, key, ReflectionIndex.args(
        (char) linkKeyHigh, null, linkKeyMiddle, (short) linkKeyLow, AllIcons.General.ArrowDown, (Runnable) () -> {
          try {
            // The toggle uses its own fixed key, not the constructor's key, for every reflective
            // lookup in this lambda.
            long toggleKey = 116849790585143L;
            boolean enabled = FeatureFlags.isEnabled();
            boolean value = (Boolean) invoke(expanded, -8607325092638957053L, toggleKey, ReflectionIndex.noArguments());
            if (enabled) {
              value = !value;
            }
            invoke(expanded, -8626599334243597472L, toggleKey, ReflectionIndex.args(value));
            label.setVisible((Boolean) invoke(expanded, -8607325092638957053L, toggleKey, ReflectionIndex.noArguments()));
            ((List<Runnable>) ReflectionIndex.field(-8457152788216040225L, toggleKey).get(this)).forEach(Runnable::run);
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }));

      // The arrow and the link text share one horizontal row placed 15 pixels below the
      // checkboxes, and the details pane goes on the next row 10 pixels below, so it opens
      // directly under the link.
      Box subscriptionLayout = JBBox.createHorizontalBox();
      subscriptionLayout.add(expandLink);
      subscriptionLayout.add(restoreFrom);
      add(subscriptionLayout, gridBag.nextLine().insetTop(15));
      add(label, gridBag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      // Rethrows the exact exception, including checked ones from reflection or the callbacks,
      // without wrapping it.
      throw rethrow(t);
    }
  }

  /**
   * For a positive key when not bypassed, the result is false while the flag is unset and
   * otherwise the checkbox's state; for a zero or negative key, or when bypassed, the flag alone
   * is returned.
   */
  boolean isSubscriptionSelected(long key) {
    try {
      boolean bypassed = FeatureFlags.isBypassed();
      boolean selected = ReflectionIndex.field(-8820683098686112479L, key).getBoolean(this);
      if (key > 0L && !bypassed) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) ReflectionIndex.field(-8820891323807185233L, key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same rule as isSubscriptionSelected, except the checkbox is consulted for any non-negative
   * key, so a key of 0 reads the checkbox here but not there.
   */
  boolean isTipsSelected(long key) {
    try {
      boolean bypassed = FeatureFlags.isBypassed();
      boolean selected = ReflectionIndex.field(-2451569139706176889L, key).getBoolean(this);
      if (key >= 0L && !bypassed) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) ReflectionIndex.field(-2451480205828528409L, key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The key is rebuilt from the three parts the constructor split off; the middle int is
   * sign-extended, shifted into bits 16 to 47 and the low short is masked to 16 bits, so high 1,
   * middle 2, low 3 gives back 0x0001_00000002_0003.
   */
  void addListener(char keyHigh, int keyMiddle, Runnable runnable, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object listenerList = ReflectionIndex.field(8914081758974133704L, key).get(this);
      // The Runnable is added to the list through a reflectively found method, so it runs on later
      // link toggles, not right away.
      invoke(listenerList, 8738165809977273752L, key, ReflectionIndex.args(runnable));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null while the guarding flag is unset; otherwise it returns a list of decoded option
   * strings with zero, one or two entries, depending on the two selection getters.
   */
  @Nullable List collectListeners(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long subscriptionKey = key ^ 0x6f0eb062a21L;
      long tipsKey = key ^ 0x194bd368724eL;
      boolean bypassed = FeatureFlags.isBypassed();
      if (!ReflectionIndex.field(-5784941011962770525L, key).getBoolean(this)) {
        return null;
      }
      List<String> options = new ArrayList<>();
      // The subscription result is read first; when keyMiddle is non-negative and not bypassed, a
      // true result adds the first option, and the tips result then replaces it for the final
      // check.
      boolean selected = (Boolean) invoke(this, -5933174771075240356L, key, ReflectionIndex.args(subscriptionKey));
      if (keyMiddle >= 0 && !bypassed) {
        if (selected) {
          invoke(options, -5961054135208019558L, key,
                 ReflectionIndex.args(decodeString(1530635460 + 15494, -1530635460 - 16345, (int) key)));
        }
        selected = (Boolean) invoke(this, -5932957674403550626L, key, ReflectionIndex.args(tipsKey));
      }
      // Bypassed calls always return here; otherwise the second option is added only when the last
      // selection result is true. For example, subscription true and tips false gives one entry,
      // and both true gives two.
      if (bypassed || !selected) {
        return options;
      }
      ((Boolean) invoke(options, -5961054135208019558L, key,
                        ReflectionIndex.args(decodeString(1530635460 + 15493, 1530635460 + 14818, (int) key)))).booleanValue();
      return options;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up a named theme color and falls back to a JBColor using RGB 0x2470B3 in light themes
   * and DarculaColors.BLUE in dark ones.
   */
  private static @NotNull JBColor getColor(long pk) {
    try {
      JBColor res = JBColor.namedColor(decodeString(-1973258850 - -15525, 1973258850 - 6499, (int) pk),
                                       new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
      // Only for a non-negative key with a null result is the extra reflective call made; the
      // result is returned either way.
      if (pk >= 0L && res == null) {
        invoke(null, -236030370289029775L, pk, ReflectionIndex.args(0));
      }
      return res;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a read-only HTML viewer whose text is a styled head element followed by s inside a
   * body, all wrapped in html.
   */
  private static JEditorPane createHtmlPane(char keyHigh, int keyMiddle, short keyLow,
                                            @NlsContexts.DetailedDescription String s) {
    try {
      // Same three-part key rebuild as addListener; colorKey is then XORed off it for the
      // background-color lookup.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long colorKey = key ^ 0x7908df5a5dd7L;
      JEditorPane label = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element tag = HtmlChunk.tag(decodeString(1429842630 - (char) -17613, 1429842630 - (char) -19435, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      JBColor background = (JBColor) invoke(null, -6814247284594620066L, key, ReflectionIndex.args(colorKey));
      // The CSS uses the small UI font, the disabled-label foreground and the looked-up
      // background, so this text looks like secondary hint text.
      HtmlChunk.Element style = tag.addRaw(UIUtil.getCssFontDeclaration(font, foreground, background, null));
      builder.append(style);
      // s is inserted raw, without escaping, so it must already be valid HTML.
      builder.append(HtmlChunk.raw(s).wrapWith(HtmlChunk.body()));
      label.setText(builder
                      .wrapWith(HtmlChunk.html())
                      .toString());
      return label;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Uses the running application's ApplicationInfo when an application exists; the shadow instance
   * is used only when FeatureFlags.isEnabled is true, so this can return null.
   */
  private static ApplicationInfoEx getApplicationInfoEx(long key) {
    boolean enabled = FeatureFlags.isEnabled();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (enabled && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Formats a decoded template with two decoded arguments and always throws, so it never returns
   * normally.
   */
  private static void failWithMessage(int caller) {
    long pk = 78680529413006L;
    String message = String.format(decodeString(1023525630 + 11245, -1023525630 - 1184, (int) pk),
                                   decodeString(1023525630 + 11244, 1023525630 - 11997, (int) pk),
                                   decodeString(1023525630 + 11243, -1023525630 - 8902, (int) pk));
    throw new IllegalStateException(message);
  }

  // Looks up the method for the given id and key and unwraps exceptions thrown by the target.
  private static Object invoke(Object target, long methodId, long key, Object[] arguments) throws Throwable {
    // A null target means the looked-up method is static.
    Method method = ReflectionIndex.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the target method's own exception instead of
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked generic cast is erased, so any Throwable leaves unchanged; the RuntimeException
   * return type lets callers write throw rethrow(t) even though this method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int id, int seed, int salt) {
    // The table slot is id XOR salt XOR a constant, kept to 16 bits; it must be below 11, the
    // table size, or the array access throws.
    int index = (id ^ salt ^ 0x4d6d) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The first character's low byte picks a replacement offset from the fixed mapping below,
      // which covers every byte value from 0 to 255.
      int offset = chars[0] & 255;
      if (offset == 0) {
        offset = 127;
      } else if (offset == 1) {
        offset = 30;
      } else if (offset == 2) {
        offset = 50;
      } else if (offset == 3) {
        offset = 79;
      } else if (offset == 4) {
        offset = 151;
      } else if (offset == 5) {
        offset = 220;
      } else if (offset == 6) {
        offset = 190;
      } else if (offset == 7) {
        offset = 145;
      } else if (offset == 8) {
        offset = 164;
      } else if (offset == 9) {
        offset = 45;
      } else if (offset == 10) {
        offset = 123;
      } else if (offset == 11) {
        offset = 203;
      } else if (offset == 12) {
        offset = 66;
      } else if (offset == 13) {
        offset = 219;
      } else if (offset == 14) {
        offset = 158;
      } else if (offset == 15) {
        offset = 106;
      } else if (offset == 16) {
        offset = 242;
      } else if (offset == 17) {
        offset = 150;
      } else if (offset == 18) {
        offset = 59;
      } else if (offset == 19) {
        offset = 107;
      } else if (offset == 20) {
        offset = 72;
      } else if (offset == 21) {
        offset = 210;
      } else if (offset == 22) {
        offset = 197;
      } else if (offset == 23) {
        offset = 48;
      } else if (offset == 24) {
        offset = 179;
      } else if (offset == 25) {
        offset = 173;
      } else if (offset == 26) {
        offset = 54;
      } else if (offset == 27) {
        offset = 55;
      } else if (offset == 28) {
        offset = 68;
      } else if (offset == 29) {
        offset = 234;
      } else if (offset == 30) {
        offset = 56;
      } else if (offset == 31) {
        offset = 20;
      } else if (offset == 32) {
        offset = 221;
      } else if (offset == 33) {
        offset = 177;
      } else if (offset == 34) {
        offset = 11;
      } else if (offset == 35) {
        offset = 83;
      } else if (offset == 36) {
        offset = 156;
      } else if (offset == 37) {
        offset = 112;
      } else if (offset == 38) {
        offset = 255;
      } else if (offset == 39) {
        offset = 96;
      } else if (offset == 40) {
        offset = 42;
      } else if (offset == 41) {
        offset = 148;
      } else if (offset == 42) {
        offset = 126;
      } else if (offset == 43) {
        offset = 101;
      } else if (offset == 44) {
        offset = 134;
      } else if (offset == 45) {
        offset = 22;
      } else if (offset == 46) {
        offset = 141;
      } else if (offset == 47) {
        offset = 87;
      } else if (offset == 48) {
        offset = 193;
      } else if (offset == 49) {
        offset = 135;
      } else if (offset == 50) {
        offset = 15;
      } else if (offset == 51) {
        offset = 10;
      } else if (offset == 52) {
        offset = 31;
      } else if (offset == 53) {
        offset = 160;
      } else if (offset == 54) {
        offset = 70;
      } else if (offset == 55) {
        offset = 230;
      } else if (offset == 56) {
        offset = 49;
      } else if (offset == 57) {
        offset = 241;
      } else if (offset == 58) {
        offset = 37;
      } else if (offset == 59) {
        offset = 172;
      } else if (offset == 60) {
        offset = 155;
      } else if (offset == 61) {
        offset = 253;
      } else if (offset == 62) {
        offset = 4;
      } else if (offset == 63) {
        offset = 196;
      } else if (offset == 64) {
        offset = 40;
      } else if (offset == 65) {
        offset = 205;
      } else if (offset == 66) {
        offset = 180;
      } else if (offset == 67) {
        offset = 171;
      } else if (offset == 68) {
        offset = 65;
      } else if (offset == 69) {
        offset = 102;
      } else if (offset == 70) {
        offset = 13;
      } else if (offset == 71) {
        offset = 163;
      } else if (offset == 72) {
        offset = 161;
      } else if (offset == 73) {
        offset = 116;
      } else if (offset == 74) {
        offset = 252;
      } else if (offset == 75) {
        offset = 89;
      } else if (offset == 76) {
        offset = 91;
      } else if (offset == 77) {
        offset = 36;
      } else if (offset == 78) {
        offset = 63;
      } else if (offset == 79) {
        offset = 94;
      } else if (offset == 80) {
        offset = 117;
      } else if (offset == 81) {
        offset = 122;
      } else if (offset == 82) {
        offset = 137;
      } else if (offset == 83) {
        offset = 143;
      } else if (offset == 84) {
        offset = 139;
      } else if (offset == 85) {
        offset = 162;
      } else if (offset == 86) {
        offset = 170;
      } else if (offset == 87) {
        offset = 182;
      } else if (offset == 88) {
        offset = 154;
      } else if (offset == 89) {
        offset = 18;
      } else if (offset == 90) {
        offset = 2;
      } else if (offset == 91) {
        offset = 21;
      } else if (offset == 92) {
        offset = 111;
      } else if (offset == 93) {
        offset = 17;
      } else if (offset == 94) {
        offset = 99;
      } else if (offset == 95) {
        offset = 29;
      } else if (offset == 96) {
        offset = 44;
      } else if (offset == 97) {
        offset = 165;
      } else if (offset == 98) {
        offset = 109;
      } else if (offset == 99) {
        offset = 187;
      } else if (offset == 100) {
        offset = 43;
      } else if (offset == 101) {
        offset = 114;
      } else if (offset == 102) {
        offset = 246;
      } else if (offset == 103) {
        offset = 213;
      } else if (offset == 104) {
        offset = 115;
      } else if (offset == 105) {
        offset = 178;
      } else if (offset == 106) {
        offset = 202;
      } else if (offset == 107) {
        offset = 23;
      } else if (offset == 108) {
        offset = 98;
      } else if (offset == 109) {
        offset = 120;
      } else if (offset == 110) {
        offset = 39;
      } else if (offset == 111) {
        offset = 243;
      } else if (offset == 112) {
        offset = 8;
      } else if (offset == 113) {
        offset = 222;
      } else if (offset == 114) {
        offset = 231;
      } else if (offset == 115) {
        offset = 19;
      } else if (offset == 116) {
        offset = 147;
      } else if (offset == 117) {
        offset = 113;
      } else if (offset == 118) {
        offset = 133;
      } else if (offset == 119) {
        offset = 194;
      } else if (offset == 120) {
        offset = 128;
      } else if (offset == 121) {
        offset = 191;
      } else if (offset == 122) {
        offset = 198;
      } else if (offset == 123) {
        offset = 168;
      } else if (offset == 124) {
        offset = 62;
      } else if (offset == 125) {
        offset = 189;
      } else if (offset == 126) {
        offset = 159;
      } else if (offset == 127) {
        offset = 224;
      } else if (offset == 128) {
        offset = 35;
      } else if (offset == 129) {
        offset = 74;
      } else if (offset == 130) {
        offset = 86;
      } else if (offset == 131) {
        offset = 132;
      } else if (offset == 132) {
        offset = 6;
      } else if (offset == 133) {
        offset = 0;
      } else if (offset == 134) {
        offset = 251;
      } else if (offset == 135) {
        offset = 100;
      } else if (offset == 136) {
        offset = 192;
      } else if (offset == 137) {
        offset = 27;
      } else if (offset == 138) {
        offset = 142;
      } else if (offset == 139) {
        offset = 73;
      } else if (offset == 140) {
        offset = 129;
      } else if (offset == 141) {
        offset = 207;
      } else if (offset == 142) {
        offset = 25;
      } else if (offset == 143) {
        offset = 140;
      } else if (offset == 144) {
        offset = 80;
      } else if (offset == 145) {
        offset = 181;
      } else if (offset == 146) {
        offset = 157;
      } else if (offset == 147) {
        offset = 211;
      } else if (offset == 148) {
        offset = 199;
      } else if (offset == 149) {
        offset = 12;
      } else if (offset == 150) {
        offset = 146;
      } else if (offset == 151) {
        offset = 16;
      } else if (offset == 152) {
        offset = 176;
      } else if (offset == 153) {
        offset = 239;
      } else if (offset == 154) {
        offset = 34;
      } else if (offset == 155) {
        offset = 69;
      } else if (offset == 156) {
        offset = 78;
      } else if (offset == 157) {
        offset = 124;
      } else if (offset == 158) {
        offset = 1;
      } else if (offset == 159) {
        offset = 51;
      } else if (offset == 160) {
        offset = 14;
      } else if (offset == 161) {
        offset = 153;
      } else if (offset == 162) {
        offset = 185;
      } else if (offset == 163) {
        offset = 201;
      } else if (offset == 164) {
        offset = 7;
      } else if (offset == 165) {
        offset = 195;
      } else if (offset == 166) {
        offset = 238;
      } else if (offset == 167) {
        offset = 9;
      } else if (offset == 168) {
        offset = 215;
      } else if (offset == 169) {
        offset = 3;
      } else if (offset == 170) {
        offset = 254;
      } else if (offset == 171) {
        offset = 166;
      } else if (offset == 172) {
        offset = 110;
      } else if (offset == 173) {
        offset = 85;
      } else if (offset == 174) {
        offset = 247;
      } else if (offset == 175) {
        offset = 105;
      } else if (offset == 176) {
        offset = 61;
      } else if (offset == 177) {
        offset = 225;
      } else if (offset == 178) {
        offset = 218;
      } else if (offset == 179) {
        offset = 186;
      } else if (offset == 180) {
        offset = 174;
      } else if (offset == 181) {
        offset = 138;
      } else if (offset == 182) {
        offset = 227;
      } else if (offset == 183) {
        offset = 125;
      } else if (offset == 184) {
        offset = 24;
      } else if (offset == 185) {
        offset = 103;
      } else if (offset == 186) {
        offset = 97;
      } else if (offset == 187) {
        offset = 75;
      } else if (offset == 188) {
        offset = 38;
      } else if (offset == 189) {
        offset = 118;
      } else if (offset == 190) {
        offset = 71;
      } else if (offset == 191) {
        offset = 95;
      } else if (offset == 192) {
        offset = 82;
      } else if (offset == 193) {
        offset = 149;
      } else if (offset == 194) {
        offset = 217;
      } else if (offset == 195) {
        offset = 144;
      } else if (offset == 196) {
        offset = 184;
      } else if (offset == 197) {
        offset = 249;
      } else if (offset == 198) {
        offset = 223;
      } else if (offset == 199) {
        offset = 53;
      } else if (offset == 200) {
        offset = 167;
      } else if (offset == 201) {
        offset = 248;
      } else if (offset == 202) {
        offset = 228;
      } else if (offset == 203) {
        offset = 212;
      } else if (offset == 204) {
        offset = 41;
      } else if (offset == 205) {
        offset = 46;
      } else if (offset == 206) {
        offset = 183;
      } else if (offset == 207) {
        offset = 214;
      } else if (offset == 208) {
        offset = 233;
      } else if (offset == 209) {
        offset = 235;
      } else if (offset == 210) {
        offset = 204;
      } else if (offset == 211) {
        offset = 26;
      } else if (offset == 212) {
        offset = 236;
      } else if (offset == 213) {
        offset = 240;
      } else if (offset == 214) {
        offset = 84;
      } else if (offset == 215) {
        offset = 245;
      } else if (offset == 216) {
        offset = 47;
      } else if (offset == 217) {
        offset = 60;
      } else if (offset == 218) {
        offset = 64;
      } else if (offset == 219) {
        offset = 90;
      } else if (offset == 220) {
        offset = 200;
      } else if (offset == 221) {
        offset = 28;
      } else if (offset == 222) {
        offset = 209;
      } else if (offset == 223) {
        offset = 104;
      } else if (offset == 224) {
        offset = 229;
      } else if (offset == 225) {
        offset = 175;
      } else if (offset == 226) {
        offset = 88;
      } else if (offset == 227) {
        offset = 52;
      } else if (offset == 228) {
        offset = 208;
      } else if (offset == 229) {
        offset = 108;
      } else if (offset == 230) {
        offset = 119;
      } else if (offset == 231) {
        offset = 92;
      } else if (offset == 232) {
        offset = 130;
      } else if (offset == 233) {
        offset = 77;
      } else if (offset == 234) {
        offset = 244;
      } else if (offset == 235) {
        offset = 58;
      } else if (offset == 236) {
        offset = 237;
      } else if (offset == 237) {
        offset = 5;
      } else if (offset == 238) {
        offset = 206;
      } else if (offset == 239) {
        offset = 169;
      } else if (offset == 240) {
        offset = 57;
      } else if (offset == 241) {
        offset = 81;
      } else if (offset == 242) {
        offset = 93;
      } else if (offset == 243) {
        offset = 33;
      } else if (offset == 244) {
        offset = 76;
      } else if (offset == 245) {
        offset = 216;
      } else if (offset == 246) {
        offset = 188;
      } else if (offset == 247) {
        offset = 226;
      } else if (offset == 248) {
        offset = 131;
      } else if (offset == 249) {
        offset = 136;
      } else if (offset == 250) {
        offset = 232;
      } else if (offset == 251) {
        offset = 121;
      } else if (offset == 252) {
        offset = 67;
      } else if (offset == 253) {
        offset = 32;
      } else if (offset == 254) {
        offset = 152;
      } else {
        offset = 250;
      }
      // The two starting key bytes are the low and second bytes of seed XOR salt, each reduced by
      // the offset and wrapped into 0 to 255, e.g. 10 minus 30 is -20, which becomes 236.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys: after each character is XORed, its key
      // is rotated right by 3 within 8 bits (1 becomes 32) and mixed with the decoded character.
      // Each character therefore depends on every earlier one of the same parity, so decoding must
      // go front to back.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls with the same slot return the same
      // String without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Removes the first layer of encoding from one part of the packed string data.
  private static String decodePart(String part, int key) {
    // Every character is XORed with key XOR a mask that cycles through seven values by position
    // modulo 7.
    char[] chars = part.toCharArray();
    int position = 0;
    // The do-while touches index 0 before checking the length, so the part must be non-empty.
    do {
      int mask;
      switch (position % 7) {
        case 0:
          mask = 29;
          break;
        case 1:
          mask = 9;
          break;
        case 2:
          mask = 43;
          break;
        case 3:
          mask = 74;
          break;
        case 4:
          mask = 87;
          break;
        case 5:
          mask = 124;
          break;
        default:
          mask = 102;
          break;
      }
      chars[position] = (char) (chars[position] ^ (key ^ mask));
      position++;
    }
    while (position < chars.length);
    return new String(chars).intern();
  }

  // Each part of the packed data is prefixed by the length of the part that follows it.
  static {
    // Eleven slots, matching decodedStrings; the two groups together must not produce more parts.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first part's length is given here, and each later length is the character right after
    // the previous part: with first length 3 and data "abc" followed by a char of value 4 and
    // "defg", the parts are "abc" and "defg", and the loop stops once the position reaches the
    // data length.
    char partLength = '\u0015';
    int position = -1;
    while (true) {
      position++;
      strings[count++] = decodePart(data.substring(position, position + partLength), 17);
      if ((position += partLength) >= dataLength) {
        break;
      }
      partLength = data.charAt(position);
    }
    data = "";
    dataLength = "".length();
    // The second group follows the same length-prefix rule but starts with its own first length
    // and uses a different key in decodePart.
    partLength = '\u0017';
    position = -1;
    while (true) {
      position++;
      strings[count++] = decodePart(data.substring(position, position + partLength), 113);
      if ((position += partLength) >= dataLength) {
        break;
      }
      partLength = data.charAt(position);
    }
    // Both arrays are installed only after all parts are decoded, so decodeString never sees a
    // half-filled table.
    encodedStrings = strings;
    decodedStrings = new String[11];
  }
}
