/*
 * Builds a Swing panel that offers two checkboxes and a collapsible block of small HTML text, and
 * later answers which of those options are switched on. The constructor joins a high and a low key
 * part into one 64-bit key, derives sub-keys from it by XOR, and passes them to fields and methods
 * that ReflectionHelper looks up by numeric id; every visible string comes from decode, which
 * reads the table built by the static initializer. Boolean fields cleared and set by the
 * constructor decide what isTipsEnabled, isReminderEnabled and collectTips report afterwards.
 * Runnables added through addListener can be run by the arrow label's toggle action. Checked
 * exceptions from reflective calls are unwrapped and rethrown unchecked through rethrow.
 */
package com.intellij.ide.ai;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.AssetContext;
import com.intellij.ide.reflect.ReflectionHelper;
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

// Fields and methods are reached through ReflectionHelper by numeric id and key.
class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox reminderCheckBox;
  private boolean initialized;
  private boolean subscriptionActive;
  private boolean tipsShown;
  /**
   * Assigned an empty ArrayList in the constructor; the field is final, so the list object itself
   * is never replaced.
   */
  private final List<Runnable> listeners;

  /**
   * Asks JBColor.namedColor for a decoded name, supplying as fallback a JBColor with one fixed
   * color for the light theme and DarculaColors.BLUE for the dark theme.
   */
  private static @NotNull JBColor getNamedColor(long key) {
    try {
      JBColor jBColor = JBColor.namedColor(decode(1464051900 + (char) -2972, -1464182970 - -(char) -3062, (int) (key)), new JBColor(new Color(2388147), DarculaColors.BLUE));

      if ((key) > (0L) && (jBColor) == (null)) {
        Object[] callArgs = ReflectionHelper.pack(0);
        Method callMethod = ReflectionHelper.findMethod(-8695255430365059066L, key);
        try {
          callMethod.invoke(null, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return jBColor;
    } catch (Throwable t) {
      // Any failure, checked or not, leaves this method unchanged in type through rethrow, so
      // callers see the original exception.
      throw rethrow(t);
    }
  }

  /**
   * Builds the panel rows top to bottom on a GridBagLayout; context must be non-null, because
   * equals is called on it and it is passed to the callback lookups.
   */
  SubscriptionTipsPanel(ConfirmCallback callback, long keyHigh, short keyLow, AssetContext context) {
    super(new GridBagLayout());

    try {
      // The low 16 bits of keyLow are kept without sign extension: with keyHigh = 1 and keyLow =
      // -1, 1 << 16 gives 0x10000, (long) -1 << 48 >>> 48 gives 0xFFFF, and the key is 0x1FFFF.
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      // Each XOR sub-key goes to exactly one kind of reflective call below, so each callee
      // receives its own key value.
      long formatKey = key ^ 0x77bf51bfa03L;
      long setupKey = key ^ 0x214efaf04e6fL;
      long appInfoKey = key ^ 0x226a20eb7ae2L;
      long activationKey = key ^ 0x6becfce3567dL;
      long paneKey = key ^ 0x101fbeef73d3L;
      long arrowKey = key ^ 0xeccc82169c6L;

      // Read once here; the same value steers the activation branch, the checkbox rows and the
      // details slot.
      boolean flag = NotificationHelper.isActive();

      // Three boolean fields are cleared before any early return below, so a constructor that
      // stops at one of those returns leaves them false.
      ReflectionHelper.findField(1314433212422568657L, key).setBoolean(this, false);
      ReflectionHelper.findField(1314415524812512055L, key).setBoolean(this, false);
      ReflectionHelper.findField(1314218700124356233L, key).setBoolean(this, false);
      // Both checkboxes and this list are assigned before the early returns, which Java requires
      // because all three fields are final and must be definitely assigned on every normal exit of
      // the constructor.
      listeners = new ArrayList<Runnable>();

      {
        // The reminder label is a pattern with one argument, which is a String obtained from the
        // callback for the given context.
        String pattern = decode(-2046789120 - -(char) -29110, 2046789120 - (char) -17543, (int) (key));
        Object[] messageArgs = new Object[1];
        {
          Object[] nameArgs = ReflectionHelper.pack(context);
          Method nameMethod = ReflectionHelper.findMethod(1413887548489875095L, key);
          try {
            messageArgs[0] = (String) nameMethod.invoke(callback, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        {
          // A static method found by id receives the pattern, formatKey and the argument array and
          // returns the finished label text.
          Object[] textArgs = ReflectionHelper.pack(pattern, formatKey, messageArgs);
          Method textMethod = ReflectionHelper.findMethod(1194368875860166204L, key);
          try {
            reminderCheckBox = new JCheckBox((String) textMethod.invoke(null, textArgs));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      {
        // The second checkbox label uses another decoded pattern with an empty argument array.
        Object[] textArgs = ReflectionHelper.pack(decode(-2046789120 - -(char) -29111, -2046789120 - -(char) -23796, (int) (key)), formatKey, new Object[0]);
        Method textMethod = ReflectionHelper.findMethod(1194368875860166204L, key);
        try {
          tipsCheckBox = new JCheckBox((String) textMethod.invoke(null, textArgs));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Stays true unless the application info branch below replaces it.
      boolean tipsAvailable = true;

      try {
        Object[] setupArgs = ReflectionHelper.pack(setupKey);
        Method setupMethod = ReflectionHelper.findMethod(1419528527027300827L, key);
        boolean accepted;
        try {
          // Accepted only when the AssetContext returned by the callback equals the context passed
          // in; a null return compares as not equal.
          accepted = context.equals((AssetContext) setupMethod.invoke(callback, setupArgs));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Cleared only in the case where flag is true, the context was accepted and keyHigh is
        // negative; then the accepted check at the end of this block is skipped.
        boolean markActive = true;
        if (flag) {
          boolean askActivation = !accepted;
          if (accepted) {
            Object[] infoArgs = ReflectionHelper.pack(appInfoKey);
            Method infoMethod = ReflectionHelper.findMethod(1314055222883879463L, key);
            ApplicationInfoEx appInfo;
            try {
              appInfo = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Inside this branch flag is already true, so the condition reduces to whether the
            // subscription form id is non-null; when it is null the constructor returns and no
            // rows are added to the panel.
            if ((keyLow) >= (0)) {
              if ((!flag) || ((appInfo.getSubscriptionFormId()) != (null))) {
                tipsAvailable = appInfo.areSubscriptionTipsAvailable();
              } else {
                return;
              }
            }

            // With keyHigh >= 0, askActivation becomes !flag, which is false here, so an accepted
            // context never triggers the activation callback.
            if ((keyHigh) < (0L)) {
              markActive = false;
            } else {
              askActivation = !flag;
            }
          }

          // The callback's Boolean replaces accepted; a null result would fail while unboxing.
          if (askActivation) {
            Object[] activationArgs = ReflectionHelper.pack(context, activationKey);
            Method activationMethod = ReflectionHelper.findMethod(1369365166251220092L, key);
            try {
              accepted = (Boolean) activationMethod.invoke(callback, activationArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // Example: flag true, accepted true, keyHigh 3 gives askActivation false, markActive true,
        // and the boolean field below is set to true; a rejected context instead returns with the
        // panel still empty.
        if (markActive) {
          if (!accepted) {
            return;
          }
          ReflectionHelper.findField(1314218700124356233L, key).setBoolean(this, true);
        }
      } catch (IllegalStateException e) {
          // checkState hands back the same exception, so an IllegalStateException leaves the
          // constructor as itself instead of through the outer catch.
          throw checkState(e);
      }

      // Anchor 18 and fill 2 are GridBagConstraints.NORTHWEST and HORIZONTAL, so with weight x 1.0
      // every row hugs the top left and stretches to the full width.
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);

      // Slot of the details text; depends on the key and flag.
      int detailsSlot = flag ? 1 : 0;
      // With a positive keyHigh and flag true, the first checkbox field is added only when
      // tipsAvailable, with a 15 pixel bottom inset, while the second is added in every such case;
      // each addition also sets its own boolean field to true.
      if ((keyHigh) > (0L)) {
        if (flag) {
          if (tipsAvailable) {
            add((JCheckBox) ReflectionHelper.findField(1313972542891456046L, key).get(this), bag.nextLine().insetBottom(15));
            ReflectionHelper.findField(1314433212422568657L, key).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionHelper.findField(1314139915301546115L, key).get(this), bag.nextLine());
          ReflectionHelper.findField(1314415524812512055L, key).setBoolean(this, true);
        }
        // For any positive keyHigh the slot argument is replaced by a fixed value, whatever flag
        // was.
        detailsSlot = -2046789120 - -(char) -29112;
      }

      JEditorPane expandedPane;
      {
        // The text is formatted with no arguments and then turned into an HTML pane by a static
        // method found by id that takes paneKey and the text.
        Object[] textArgs = ReflectionHelper.pack(decode(detailsSlot, 2046789120 - (char) -21677, (int) (key)), formatKey, new Object[0]);
        Method textMethod = ReflectionHelper.findMethod(1194368875860166204L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] paneArgs = ReflectionHelper.pack(paneKey, text);
        Method paneMethod = ReflectionHelper.findMethod(1314087081207328452L, key);
        try {
          expandedPane = (JEditorPane) paneMethod.invoke(null, paneArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // BrowserHyperlinkListener opens activated links in the system browser.
      expandedPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Kept hidden until the arrow toggle makes it visible.
      expandedPane.setVisible(false);

      // A mutable holder is needed because the lambda below and the toggle listener both read and
      // change the state, and captured locals must be effectively final.
      AtomicBoolean expanded = new AtomicBoolean(false);

      JEditorPane detailsPane;
      {
        Object[] textArgs = ReflectionHelper.pack(decode(-2046789120 - -(char) -29105, 2046789120 - (char) -23118, (int) (key)), formatKey, new Object[0]);
        Method textMethod = ReflectionHelper.findMethod(1194368875860166204L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] paneArgs = ReflectionHelper.pack(paneKey, text);
        Method paneMethod = ReflectionHelper.findMethod(1314087081207328452L, key);
        try {
          detailsPane = (JEditorPane) paneMethod.invoke(null, paneArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The toggle listener is given this panel, the shared expanded state and the hidden pane.
      detailsPane.addHyperlinkListener(new DetailsToggleListener(this, expanded, expandedPane));
      detailsPane.setFont(JBUI.Fonts.smallFont());

      // The arrow label is built by a static method found by id from arrowKey, a null argument,
      // the down arrow icon and this Runnable.
      Object[] arrowArgs = ReflectionHelper.pack(arrowKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The lambda uses its own fixed key instead of the constructor's key for its reflective
          // lookups.
          long lambdaKey = 65997739025766L;
          // Read on every run, so whether a click toggles can differ from one run to the next.
          boolean invert = NotificationHelper.isActive();
          boolean value;
          {
            Object[] getArgs = ReflectionHelper.emptyArgs();
            Method getMethod = ReflectionHelper.findMethod(7245738403079436708L, lambdaKey);
            try {
              // The current state is read by a no-argument method on the AtomicBoolean, found by
              // id.
              value = (Boolean) getMethod.invoke(expanded, getArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          // Example: expanded false and invert true give value true, which is stored, read back
          // and makes the pane visible; with invert false the stored value stays false and the
          // pane stays hidden.
          if (invert) {
            value = !value;
          }

          {
            Object[] setArgs = ReflectionHelper.pack(value);
            Method setMethod = ReflectionHelper.findMethod(7269032528902290743L, lambdaKey);
            try {
              setMethod.invoke(expanded, setArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          {
            // The state is read again after the store, and the pane's visibility follows that read
            // value.
            Object[] readArgs = ReflectionHelper.emptyArgs();
            Method readMethod = ReflectionHelper.findMethod(7245738403079436708L, lambdaKey);
            boolean visible;
            try {
              visible = (Boolean) readMethod.invoke(expanded, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            expandedPane.setVisible(visible);
          }

          ((List) ReflectionHelper.findField(7396604436438590249L, lambdaKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable t) {
          // Runnable.run cannot declare checked exceptions, so failures from reflection leave
          // unchecked through rethrow.
          throw rethrow(t);
        }
      });
      Method arrowMethod = ReflectionHelper.findMethod(1358428065969303247L, key);
      ArrowLabel arrow;
      try {
        arrow = (ArrowLabel) arrowMethod.invoke(null, arrowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Box title;

      // The title row puts the arrow to the left of the small details text, and the expandable
      // pane sits on the next row beneath it.
      title = JBBox.createHorizontalBox();

      title.add(arrow);
      title.add(detailsPane);

      // A top inset of 15 separates the title from the checkbox rows, and 10 separates the
      // expanded text from the title.
      add(title, bag.nextLine().insetTop(15));
      add(expandedPane, bag.nextLine().insetTop(10));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a boolean field as is, unless key is positive and flag is true; then a false field
   * gives false and a true field defers to the checkbox. Example: key 5, flag true, field true,
   * checkbox unchecked gives false.
   */
  boolean isTipsEnabled(long key) {
    try {
      boolean flag = NotificationHelper.isActive();
      boolean enabled = ReflectionHelper.findField(-4183396939647488739L, key).getBoolean(this);

      if ((key) > (0L) && flag) {
        if (!enabled) {
          return false;
        }
        enabled = ((JCheckBox) ReflectionHelper.findField(-4183716785807187486L, key).get(this)).isSelected();
      }

      return enabled;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Unlike isTipsEnabled, this uses isInactive with the test inverted and accepts key 0, so for
   * key 0 the checkbox selection is consulted here but not there.
   */
  boolean isReminderEnabled(long key) {
    try {
      boolean flag = NotificationHelper.isInactive();
      boolean enabled = ReflectionHelper.findField(-6002261453804280391L, key).getBoolean(this);

      if ((key) >= (0L) && !flag) {
        if (!enabled) {
          return false;
        }
        enabled = ((JCheckBox) ReflectionHelper.findField(-6002504745062148595L, key).get(this)).isSelected();
      }

      return enabled;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The key is joined from its two parts the same way as in the constructor, then a one-argument
   * method found by id is invoked with the listener on the object held in a field found by id.
   */
  void addListener(Runnable listener, long keyHigh, short keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object target = ReflectionHelper.findField(2550451714695456490L, key).get(this);
      Object[] addArgs = ReflectionHelper.pack(listener);
      Method addMethod = ReflectionHelper.findMethod(2392117498238875765L, key);
      try {
        addMethod.invoke(target, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when a boolean field is false, else a raw list of decoded strings; two methods of
   * this panel found by id, given firstKey and secondKey, decide which strings go in.
   */
  @Nullable List collectTips(long key) {
    try {
      long firstKey = key ^ 0x1bb5dec5c758L;
      long secondKey = key ^ 0x51ec233fae1aL;
      boolean flag = NotificationHelper.isInactive();

      if (!(ReflectionHelper.findField(191765732913409565L, key).getBoolean(this))) {
        return null;
      }

      // A new list on each call, so callers may keep or change it.
      List tips = new ArrayList<>();

      boolean enabled;
      {
        Object[] firstArgs = ReflectionHelper.pack(firstKey);
        Method firstMethod = ReflectionHelper.findMethod(282322910790414544L, key);
        try {
          enabled = (Boolean) firstMethod.invoke(this, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if ((key) >= (0L) && !flag) {
        if (enabled) {
          Object[] tipArgs = ReflectionHelper.pack(decode(1517397390 + 29516, -1517397390 - 27950, (int) (key)));
          Method addMethod = ReflectionHelper.findMethod(71650097255619001L, key);
          try {
            addMethod.invoke(tips, tipArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] secondArgs = ReflectionHelper.pack(secondKey);
        Method secondMethod = ReflectionHelper.findMethod(282411157184243900L, key);
        try {
          enabled = (Boolean) secondMethod.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // When flag is true the branch above was skipped and the list returned is empty; when key is
      // negative and flag false, the first result alone decides whether the one string below is
      // added.
      if (flag || !enabled) {
        return tips;
      }

      Object[] tipArgs = ReflectionHelper.pack(decode(1517397390 + 29515, 1517397390 + (char) -15409, (int) (key)));
      Method addMethod = ReflectionHelper.findMethod(71650097255619001L, key);
      try {
        ((Boolean) addMethod.invoke(tips, tipArgs)).booleanValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return tips;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates an HTML viewer whose style block sets the small font, the disabled label foreground
   * and a link color from a static method found by id given colorKey, and puts the text in the
   * body without changes.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    try {
      long colorKey = key ^ 0x57b16faae6b8L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();

      HtmlBuilder htmlBuilder = new HtmlBuilder();

      HtmlChunk.Element style = HtmlChunk.tag(decode(955107090 + (char) -19315, -955107090 - 26485, (int) (key)));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.pack(colorKey);
      Method colorMethod = ReflectionHelper.findMethod(7056024927709073039L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      htmlBuilder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));

      // The style chunk and the body are wrapped in a single html element before the text is set
      // on the pane.
      pane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Prefers the running application's ApplicationInfo; the shadow instance is used only when flag
   * is true, so with no application and flag false the result is null.
   */
  private static ApplicationInfoEx getAppInfo(long key) {
    boolean flag = NotificationHelper.isActive();
    ApplicationInfo temp;

    temp = null;

    if (ApplicationManager.getApplication() != null) {
      temp = ApplicationInfo.getInstance();
    }

    if (flag && (temp == null)) {
      temp = ApplicationInfoImpl.getShadowInstance();
    }

    // The cast fails with ClassCastException if the instance found does not implement
    // ApplicationInfoEx.
    return (ApplicationInfoEx) temp;
  }

  /**
   * Formats a decoded pattern with two decoded strings and throws an IllegalStateException with
   * that message on every call.
   */
  private static void fail(int val)
  {
    long key = 23665276766985L;
    String message = String.format(decode(6946710 + 21281, 6946710 + 20410, (int) (key)), decode(6946710 + 21280, -6946710 - 3578, (int) (key)), decode(6946710 + 21279, -6946710 - 12660, (int) (key)));
     throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so the caller throws the very same exception object.
   */
  private static IllegalStateException checkState(IllegalStateException arg)
  {
    return arg;
  }

  /**
   * Filled by the static initializer; decode reads from it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded strings with the same size as encodedStrings; slots stay null until decode
   * first fills them.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table from two packed blocks of chunks.
  static {
    // Eleven slots; each chunk read adds one entry at count, so the blocks must hold at most
    // eleven chunks in total.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = 21;
    int position = -1;
    int seed = 34;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Starting at -1 and incrementing first means a chunk begins one character after its length
      // character; the first chunk of each block has its length set in code.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with seed ^ mask, where mask cycles through seven values by
        // index mod 7; index 9, for example, uses the entry for 2.
        int mask = switch (index % 7) {
            case 0: { yield 40; }
            case 1: { yield 121; }
            case 2: { yield 46; }
            case 3: { yield 102; }
            case 4: { yield 119; }
            case 5: { yield 127; }
            default: { yield 88; }
        };
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // The character following a chunk gives the next chunk's length; once the block is used up,
      // the second block starts with its own seed and first length, and the loop ends after that
      // block.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = 23;
      position = -1;
      seed = 112;
      lastBlock = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  // Decodes the string in the slot selected by the arguments and caches it.
  private static String decode(int plus, int minus, int key)
  {
   // The slot comes from the low 16 bits of plus ^ key ^ 0x19b6 and must fall in 0 to 10, or the
   // array access fails.
   int slot = ((plus) ^ (key) ^ 0x19b6) & 0xffff;
   // Once a slot is cached, later calls for it return the cached string and ignore minus.
   if (decodedStrings[slot] == null) {
     char[] chars = encodedStrings[slot].toCharArray();
     // The low byte of the first encoded character picks constant1 from a fixed 256-entry table.
     int type = chars[0] & 0xff;
     int constant1 = switch(type) {
            case 0: { yield 23; }
            case 1: { yield 252; }
            case 2: { yield 144; }
            case 3: { yield 214; }
            case 4: { yield 199; }
            case 5: { yield 89; }
            case 6: { yield 161; }
            case 7: { yield 126; }
            case 8: { yield 213; }
            case 9: { yield 158; }
            case 10: { yield 69; }
            case 11: { yield 203; }
            case 12: { yield 13; }
            case 13: { yield 216; }
            case 14: { yield 165; }
            case 15: { yield 28; }
            case 16: { yield 154; }
            case 17: { yield 25; }
            case 18: { yield 113; }
            case 19: { yield 191; }
            case 20: { yield 123; }
            case 21: { yield 192; }
            case 22: { yield 164; }
            case 23: { yield 71; }
            case 24: { yield 253; }
            case 25: { yield 155; }
            case 26: { yield 175; }
            case 27: { yield 100; }
            case 28: { yield 30; }
            case 29: { yield 66; }
            case 30: { yield 237; }
            case 31: { yield 212; }
            case 32: { yield 12; }
            case 33: { yield 207; }
            case 34: { yield 27; }
            case 35: { yield 179; }
            case 36: { yield 59; }
            case 37: { yield 152; }
            case 38: { yield 9; }
            case 39: { yield 197; }
            case 40: { yield 105; }
            case 41: { yield 68; }
            case 42: { yield 102; }
            case 43: { yield 186; }
            case 44: { yield 180; }
            case 45: { yield 220; }
            case 46: { yield 31; }
            case 47: { yield 128; }
            case 48: { yield 194; }
            case 49: { yield 85; }
            case 50: { yield 241; }
            case 51: { yield 56; }
            case 52: { yield 187; }
            case 53: { yield 58; }
            case 54: { yield 63; }
            case 55: { yield 178; }
            case 56: { yield 169; }
            case 57: { yield 159; }
            case 58: { yield 99; }
            case 59: { yield 182; }
            case 60: { yield 7; }
            case 61: { yield 149; }
            case 62: { yield 248; }
            case 63: { yield 70; }
            case 64: { yield 43; }
            case 65: { yield 142; }
            case 66: { yield 215; }
            case 67: { yield 163; }
            case 68: { yield 42; }
            case 69: { yield 79; }
            case 70: { yield 37; }
            case 71: { yield 18; }
            case 72: { yield 48; }
            case 73: { yield 185; }
            case 74: { yield 119; }
            case 75: { yield 103; }
            case 76: { yield 228; }
            case 77: { yield 29; }
            case 78: { yield 91; }
            case 79: { yield 211; }
            case 80: { yield 130; }
            case 81: { yield 21; }
            case 82: { yield 8; }
            case 83: { yield 20; }
            case 84: { yield 148; }
            case 85: { yield 195; }
            case 86: { yield 15; }
            case 87: { yield 190; }
            case 88: { yield 205; }
            case 89: { yield 168; }
            case 90: { yield 124; }
            case 91: { yield 255; }
            case 92: { yield 127; }
            case 93: { yield 5; }
            case 94: { yield 209; }
            case 95: { yield 1; }
            case 96: { yield 47; }
            case 97: { yield 153; }
            case 98: { yield 55; }
            case 99: { yield 26; }
            case 100: { yield 129; }
            case 101: { yield 81; }
            case 102: { yield 32; }
            case 103: { yield 170; }
            case 104: { yield 236; }
            case 105: { yield 11; }
            case 106: { yield 112; }
            case 107: { yield 243; }
            case 108: { yield 247; }
            case 109: { yield 242; }
            case 110: { yield 219; }
            case 111: { yield 227; }
            case 112: { yield 88; }
            case 113: { yield 86; }
            case 114: { yield 38; }
            case 115: { yield 235; }
            case 116: { yield 147; }
            case 117: { yield 143; }
            case 118: { yield 40; }
            case 119: { yield 176; }
            case 120: { yield 62; }
            case 121: { yield 133; }
            case 122: { yield 73; }
            case 123: { yield 131; }
            case 124: { yield 238; }
            case 125: { yield 202; }
            case 126: { yield 146; }
            case 127: { yield 51; }
            case 128: { yield 67; }
            case 129: { yield 118; }
            case 130: { yield 107; }
            case 131: { yield 110; }
            case 132: { yield 224; }
            case 133: { yield 98; }
            case 134: { yield 245; }
            case 135: { yield 223; }
            case 136: { yield 239; }
            case 137: { yield 204; }
            case 138: { yield 34; }
            case 139: { yield 201; }
            case 140: { yield 218; }
            case 141: { yield 229; }
            case 142: { yield 200; }
            case 143: { yield 160; }
            case 144: { yield 171; }
            case 145: { yield 52; }
            case 146: { yield 93; }
            case 147: { yield 44; }
            case 148: { yield 233; }
            case 149: { yield 64; }
            case 150: { yield 35; }
            case 151: { yield 138; }
            case 152: { yield 60; }
            case 153: { yield 83; }
            case 154: { yield 80; }
            case 155: { yield 198; }
            case 156: { yield 221; }
            case 157: { yield 36; }
            case 158: { yield 54; }
            case 159: { yield 95; }
            case 160: { yield 104; }
            case 161: { yield 53; }
            case 162: { yield 189; }
            case 163: { yield 76; }
            case 164: { yield 193; }
            case 165: { yield 45; }
            case 166: { yield 249; }
            case 167: { yield 101; }
            case 168: { yield 137; }
            case 169: { yield 184; }
            case 170: { yield 14; }
            case 171: { yield 6; }
            case 172: { yield 46; }
            case 173: { yield 222; }
            case 174: { yield 167; }
            case 175: { yield 232; }
            case 176: { yield 157; }
            case 177: { yield 162; }
            case 178: { yield 173; }
            case 179: { yield 231; }
            case 180: { yield 82; }
            case 181: { yield 122; }
            case 182: { yield 41; }
            case 183: { yield 77; }
            case 184: { yield 136; }
            case 185: { yield 210; }
            case 186: { yield 16; }
            case 187: { yield 106; }
            case 188: { yield 196; }
            case 189: { yield 150; }
            case 190: { yield 117; }
            case 191: { yield 108; }
            case 192: { yield 17; }
            case 193: { yield 92; }
            case 194: { yield 111; }
            case 195: { yield 97; }
            case 196: { yield 39; }
            case 197: { yield 109; }
            case 198: { yield 166; }
            case 199: { yield 72; }
            case 200: { yield 78; }
            case 201: { yield 65; }
            case 202: { yield 251; }
            case 203: { yield 230; }
            case 204: { yield 254; }
            case 205: { yield 121; }
            case 206: { yield 172; }
            case 207: { yield 206; }
            case 208: { yield 125; }
            case 209: { yield 140; }
            case 210: { yield 188; }
            case 211: { yield 217; }
            case 212: { yield 24; }
            case 213: { yield 49; }
            case 214: { yield 57; }
            case 215: { yield 74; }
            case 216: { yield 208; }
            case 217: { yield 75; }
            case 218: { yield 96; }
            case 219: { yield 19; }
            case 220: { yield 225; }
            case 221: { yield 156; }
            case 222: { yield 90; }
            case 223: { yield 246; }
            case 224: { yield 3; }
            case 225: { yield 4; }
            case 226: { yield 61; }
            case 227: { yield 135; }
            case 228: { yield 132; }
            case 229: { yield 87; }
            case 230: { yield 244; }
            case 231: { yield 2; }
            case 232: { yield 84; }
            case 233: { yield 250; }
            case 234: { yield 183; }
            case 235: { yield 22; }
            case 236: { yield 240; }
            case 237: { yield 10; }
            case 238: { yield 0; }
            case 239: { yield 115; }
            case 240: { yield 141; }
            case 241: { yield 134; }
            case 242: { yield 174; }
            case 243: { yield 181; }
            case 244: { yield 151; }
            case 245: { yield 145; }
            case 246: { yield 94; }
            case 247: { yield 116; }
            case 248: { yield 50; }
            case 249: { yield 33; }
            case 250: { yield 226; }
            case 251: { yield 234; }
            case 252: { yield 177; }
            case 253: { yield 139; }
            case 254: { yield 114; }
            default: { yield 120; }
        };

     // Two starting states come from the low and high bytes of minus ^ key, each reduced by
     // constant1 and kept in 0 to 255; for example a low byte of 10 with constant1 20 gives -10,
     // corrected to 246.
     int constant2 = minus ^ key;
     int decrypt1 = (constant2 & 0xff) - constant1;
     if (decrypt1 < 0) decrypt1+= 256;
     int decrypt2 = (((constant2 & 0xffff) >>> 8) - constant1);
     if (decrypt2 < 0) decrypt2+= 256;
     // Even positions use the first state and odd positions the second; after each character its
     // state is rotated left by 5 within 8 bits and XORed with the decoded character, so each
     // output depends on all earlier ones at that parity.
     for (int i = 0; i < chars.length; i++)
     {
       if ((i % 2) == 0) {
         chars[i] = (char) (chars[i] ^ decrypt1);
         decrypt1 = (((decrypt1 << 5) | (decrypt1 >>> 3)) ^ chars[i]) & 0xff;
       }
       else {
         chars[i] = (char) (chars[i] ^ decrypt2);
         decrypt2 = (((decrypt2 << 5) | (decrypt2 >>> 3)) ^ chars[i]) & 0xff;
       }
     }
     decodedStrings[slot] = new String(chars).intern();
   }
   return decodedStrings[slot];
  }

  /**
   * Casts the Throwable to T and throws it; at call sites T is inferred as RuntimeException, so
   * checked exceptions escape without a throws clause. No value is ever returned, and callers
   * write throw rethrow(t) only so the compiler sees that the path ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
