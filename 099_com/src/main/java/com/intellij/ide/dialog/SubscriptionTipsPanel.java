/*
 * Builds a grid-bag Swing panel that may hold a tips check box and a subscription check box, then
 * an arrow label beside a small HTML message pane, and below them a hidden HTML help pane that the
 * arrow can show or hide. The constructor uses the plugin, the action source, the application info
 * and its three numeric arguments to decide whether rows are added and which reflected boolean
 * flags are set. isTipsSelected, isSubscriptionSelected and collectItems later read those flags,
 * so their answers depend on choices made once during construction. Text comes from a static table
 * of encoded entries that decrypt decodes on first use and caches. Most member and method access
 * goes through ReflectionHelper lookups keyed by a long key, and any throwable is passed on
 * unchecked through rethrow.
 */
package com.intellij.ide.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.core.PluginNode;
import com.intellij.ide.core.reflect.ReflectionHelper;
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

/**
 * Holds per-instance flags that are fixed during construction; callers must pass the matching long
 * key to each query method, because every reflected lookup depends on it.
 */
class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Set through reflected field writes in the constructor rather than by direct assignment.
   */
  private boolean tipsEnabled;
  private boolean subscriptionEnabled;
  private boolean initialized;
  /**
   * Filled by addListener through a reflected call; the arrow callback runs every Runnable in a
   * reflected list field of the panel.
   */
  private final List<Runnable> listeners;
  /**
   * Filled once by the static initializer with 11 entries that are still encoded; decrypt reads
   * them by slot.
   */
  private static final String[] strings;
  /**
   * Same length as strings, so a slot index is valid in both arrays; a null entry means that slot
   * is not decoded yet.
   */
  private static final String[] stringCache;

  // Decodes the encoded string table in two blocks, each made of length-prefixed chunks
  static {
    // Eleven slots, matching stringCache; count advances once per chunk across both blocks.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The length of the first chunk; after that, each chunk length is read from the character that
    // follows the previous chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    int blockKey = 62;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so each character is XORed with
        // blockKey ^ mask; with blockKey 62 the first character uses 62 ^ 13 = 51, and in the
        // second block (key 40) it uses 40 ^ 13 = 37.
        switch (index % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 67;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 14;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets decoded entries share storage with equal string constants elsewhere.
      decoded[count++] = new String(chars).intern();
      // Skipping past the chunk lands on its length-prefix character for the next chunk; once the
      // data runs out, control falls through to the block switch.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The second block is processed only once; reaching the end of it ends the loop.
      if (secondBlock) {
        break;
      }
      // These values reset the cursor for the second block, and offset starts at -1 because the
      // loop increments it before the first read.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      offset = -1;
      blockKey = 40;
      secondBlock = true;
    }
    strings = decoded;
    // The cache starts empty, so every entry is decoded lazily on its first decrypt call.
    stringCache = new String[11];
  }

  @NotNull
  private static JBColor getNamedColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decrypt(-1712167410 - 3406, -1712167410 - 20427, (int) key),
                new JBColor(new Color(2388147), DarculaColors.BLUE));
        // The extra reflected call runs only when the key is non-negative and no color came back;
        // an exception it throws is unwrapped from InvocationTargetException and passed on.
        if (key >= 0L && color == null) {
          Object[] args = ReflectionHelper.args(0);
          Method method = ReflectionHelper.method(4599493966923312931L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        // IllegalStateException goes through unwrap, which returns it unchanged, and the outer
        // catch then rethrows it without wrapping.
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * bgColor, unavailableTipsColor and arrowDownColor are packed into one 64-bit key that drives
   * every reflected lookup here; unavailableTipsColor and arrowDownColor also steer which rows
   * appear.
   */
  SubscriptionTipsPanel(ActionSource actionSource, int bgColor, PluginNode plugin, short unavailableTipsColor, int arrowDownColor) {
    super(new GridBagLayout());
    // bgColor fills bits 32 to 63, the low 16 bits of unavailableTipsColor fill bits 16 to 31, and
    // the low 16 bits of arrowDownColor fill bits 0 to 15; for example 1, 2, 3 gives
    // 0x0000000100020003.
    long key = (long) bgColor << 32 | (long) unavailableTipsColor << 48 >>> 32 | (long) arrowDownColor << 48 >>> 48;
    long messageKey = key ^ 0x7dfc213416fdL;
    long productKey = key ^ 0x2504284e5697L;
    long appInfoKey = key ^ 0x5ff3c61baeb7L;
    // Splits the derived key back into the same high int, middle short and low 16-bit parts that
    // the packing above uses, to pass as three separate arguments.
    int appInfoKeyHigh = (int) (appInfoKey >>> 32);
    int appInfoKeyMid = (int) (appInfoKey << 32 >>> 48);
    int appInfoKeyLow = (int) (appInfoKey << 48 >>> 48);
    long matchKey = key ^ 0x520a8652b12bL;
    long paneKey = key ^ 0x48c0d0cc4cd2L;
    long arrowKey = key ^ 0x3737cc81f3c4L;
    int arrowKeyHigh = (int) (arrowKey >>> 32);
    int arrowKeyMid = (int) (arrowKey << 32 >>> 48);
    int arrowKeyLow = (int) (arrowKey << 48 >>> 48);
    // Read once here; the same value steers the branch below, the choice of help text and whether
    // the check boxes are added.
    boolean disabled = NotificationHelper.isDisabled();
    try {
      // Three reflected boolean fields are cleared before any early return, so a panel that
      // returns early keeps all three false.
      ReflectionHelper.field(8253513631468312882L, key).setBoolean(this, false);
      ReflectionHelper.field(8253415795209526692L, key).setBoolean(this, false);
      ReflectionHelper.field(8254435297172630792L, key).setBoolean(this, false);
      listeners = new ArrayList<>();
      // The subscription label is a formatted message whose only parameter is a name that the
      // action source produces for the plugin.
      String labelKey = decrypt(-1472178240 - -(char) -16930, 1472047170 + (char) -6482, (int) key);
      Object[] labelParams = new Object[1];
      Object[] nameArgs = ReflectionHelper.args(plugin);
      Method nameMethod = ReflectionHelper.method(8292881351286845111L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(actionSource, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      labelParams[0] = name;
      Object[] messageArgs = ReflectionHelper.args(labelKey, messageKey, labelParams);
      Method messageMethod = ReflectionHelper.method(8136643407125435475L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both check boxes are created before the first return, which the Java rules for final
      // fields require; any new early exit must stay below the tipsCheckBox assignment.
      subscriptionCheckBox = new JCheckBox(message);
      Object[] tipsArgs = ReflectionHelper.args(decrypt(-1472178240 - -(char) -16931, 1472047170 + (char) -430, (int) key), messageKey, new Object[0]);
      Method tipsMethod = ReflectionHelper.method(8136643407125435475L, key);
      String tipsLabel;
      try {
        tipsLabel = (String) tipsMethod.invoke(null, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsLabel);

      // Stays true unless the matching branch below reads the real availability from the
      // application info.
      boolean tipsAvailable = true;
      Object[] productArgs = ReflectionHelper.args(productKey);
      Method productMethod = ReflectionHelper.method(8289438542763722228L, key);
      PluginNode current;
      try {
        current = (PluginNode) productMethod.invoke(actionSource, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on plugin, so plugin must not be null.
      boolean matches = plugin.equals(current);
      // Three cases: when disabled, a non-matching plugin leaves the panel empty and a matching
      // one sets the flag; when not disabled, a matching plugin consults the application info;
      // otherwise the action source decides through a reflected boolean call.
      if (disabled) {
        if (!matches) {
          return;
        }
        ReflectionHelper.field(8254435297172630792L, key).setBoolean(this, true);
      }
      else if (matches) {
        Object[] appInfoArgs = ReflectionHelper.args(appInfoKeyHigh, (short) appInfoKeyMid, appInfoKeyLow);
        Method appInfoMethod = ReflectionHelper.method(8253643817308923269L, key);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For zero or negative unavailableTipsColor, a missing subscription form id ends
        // construction with an empty panel, and tips availability is taken from the application
        // info.
        if (unavailableTipsColor <= 0) {
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = appInfo.areSubscriptionTipsAvailable();
        }
        // In this branch the reflected flag is set only for a positive arrowDownColor; otherwise
        // it stays false from the reset above.
        if (arrowDownColor > 0) {
          ReflectionHelper.field(8254435297172630792L, key).setBoolean(this, true);
        }
      }
      else {
        Object[] matchArgs = ReflectionHelper.args(matchKey, plugin);
        Method matchMethod = ReflectionHelper.method(8236199013108697853L, key);
        try {
          matches = (Boolean) matchMethod.invoke(actionSource, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false answer from the action source leaves the panel with no rows.
        if (!matches) {
          return;
        }
        ReflectionHelper.field(8254435297172630792L, key).setBoolean(this, true);
      }

      // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so each row hugs the
      // top left and stretches across the full width.
      GridBag gb = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      // Chooses which table entry the help text uses: 1 when disabled, 0 otherwise, and it is
      // replaced just below when unavailableTipsColor is negative.
      int helpIndex = disabled ? 1 : 0;
      // Check boxes are added only for a negative unavailableTipsColor and only when not disabled;
      // each add is followed by setting a reflected boolean to true, and the tips box appears only
      // when tips are available.
      if (unavailableTipsColor < 0) {
        if (!disabled) {
          if (tipsAvailable) {
            // The 15-pixel bottom inset separates the tips box from the subscription box beneath
            // it.
            this.add((JCheckBox) ReflectionHelper.field(8253578365604012944L, key).get(this), gb.nextLine().insetBottom(15));
            ReflectionHelper.field(8253513631468312882L, key).setBoolean(this, true);
          }
          this.add((JCheckBox) ReflectionHelper.field(8253811746307213125L, key).get(this), gb.nextLine());
          ReflectionHelper.field(8253415795209526692L, key).setBoolean(this, true);
        }
        helpIndex = -1472178240 - -(char) -16932;
      }
      Object[] helpArgs = ReflectionHelper.args(decrypt(helpIndex, 1472047170 + (char) -10142, (int) key), messageKey, new Object[0]);
      Method helpMethod = ReflectionHelper.method(8136643407125435475L, key);
      Object helpText;
      try {
        helpText = helpMethod.invoke(null, helpArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The help pane is built by a static reflected factory that takes the text and paneKey, and
      // it starts hidden until the arrow shows it.
      Object[] helpPaneArgs = ReflectionHelper.args(helpText, paneKey);
      Method helpPaneMethod = ReflectionHelper.method(8253754286087306903L, key);
      JEditorPane helpPane;
      try {
        helpPane = (JEditorPane) helpPaneMethod.invoke(null, helpPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // BrowserHyperlinkListener handles link activation inside the help text.
      helpPane.addHyperlinkListener(new BrowserHyperlinkListener());
      helpPane.setVisible(false);
      // Shared between the message-pane hyperlink handler and the arrow callback, so both see the
      // same open state.
      AtomicBoolean opened = new AtomicBoolean(false);
      Object[] linkArgs = ReflectionHelper.args(decrypt(-1472178240 - -(char) -16933, 1472047170 + (char) -5950, (int) key), messageKey, new Object[0]);
      Method linkMethod = ReflectionHelper.method(8136643407125435475L, key);
      Object linkText;
      try {
        linkText = linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] messagePaneArgs = ReflectionHelper.args(linkText, paneKey);
      Method messagePaneMethod = ReflectionHelper.method(8253754286087306903L, key);
      JEditorPane messagePane;
      try {
        messagePane = (JEditorPane) messagePaneMethod.invoke(null, messagePaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler receives the panel, the shared flag and the help pane.
      messagePane.addHyperlinkListener(new HyperlinkOpener(this, opened, helpPane));
      messagePane.setFont(JBUI.Fonts.smallFont());
      // The arrow factory gets a null first argument, the down-arrow icon, the three split parts
      // of arrowKey and the toggle callback.
      Object[] arrowArgs = ReflectionHelper.args(null, AllIcons.General.ArrowDown, arrowKeyHigh, (short) arrowKeyMid, (Runnable) () -> {
        try {
          // The callback uses its own constant key for its reflected calls instead of the
          // constructor's key.
          long callbackKey = 132319869474257L;
          boolean enabled = NotificationHelper.isEnabled();
          boolean isOpened;
          try {
            Object[] getArgs = ReflectionHelper.noArgs();
            Method getMethod = ReflectionHelper.method(1454497638265221159L, callbackKey);
            try {
              isOpened = (Boolean) getMethod.invoke(opened, getArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The stored state is flipped only when isEnabled reports true; otherwise the same
            // value is written back. For example, false becomes true and the help pane appears,
            // and the next click makes it false again.
            if (enabled) {
              isOpened = !isOpened;
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          Object[] setArgs = ReflectionHelper.args(isOpened);
          Method setMethod = ReflectionHelper.method(1463466216162262494L, callbackKey);
          try {
            setMethod.invoke(opened, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionHelper.noArgs();
          Method stateMethod = ReflectionHelper.method(1454497638265221159L, callbackKey);
          boolean nowOpened;
          try {
            // Reading the flag again after the write means visibility follows whatever value the
            // flag now holds.
            nowOpened = (Boolean) stateMethod.invoke(opened, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Inside the lambda this is the panel, so the list field is read from the panel, and
          // each Runnable runs in list order after the visibility change.
          helpPane.setVisible(nowOpened);
          ((List) ReflectionHelper.field(1599600962871726849L, callbackKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, arrowKeyLow);
      Method arrowMethod = ReflectionHelper.method(8224202485704322174L, key);
      ArrowLabel arrowLabel;
      try {
        arrowLabel = (ArrowLabel) arrowMethod.invoke(null, arrowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arrow and the message pane share one horizontal row 15 pixels below the check boxes,
      // and the help pane sits 10 pixels below that row. Every panel that gets past the checks
      // above receives both rows.
      Box messageBox = JBBox.createHorizontalBox();
      messageBox.add(arrowLabel);
      messageBox.add(messagePane);
      this.add(messageBox, gb.nextLine().insetTop(15));
      this.add(helpPane, gb.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With a positive key and isEnabled true, a false flag gives false and a true flag defers to the
   * tips check box; in every other case the flag value itself is returned.
   */
  boolean isTipsSelected(long key) {
    try {
      boolean enabled = NotificationHelper.isEnabled();
      boolean selected;
      try {
        selected = ReflectionHelper.field(-4246599672898195799L, key).getBoolean(this);
        if (key > 0L && enabled) {
          if (!selected) {
            return false;
          }
          selected = ((JCheckBox) ReflectionHelper.field(-4246389529458338805L, key).get(this)).isSelected();
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      return selected;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same rule as isTipsSelected, using the subscription flag and check box: with a
   * positive key and isEnabled true the check box decides, otherwise the flag alone is the answer.
   */
  boolean isSubscriptionSelected(long key) {
    try {
      boolean enabled = NotificationHelper.isEnabled();
      boolean selected;
      try {
        selected = ReflectionHelper.field(233709625897036816L, key).getBoolean(this);
        if (key > 0L && enabled) {
          if (!selected) {
            return false;
          }
          selected = ((JCheckBox) ReflectionHelper.field(233947797076309745L, key).get(this)).isSelected();
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      return selected;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes the listener to a reflected method on an object read from a reflected field of the
   * panel, using the caller's key.
   */
  void addListener(long key, Runnable listener) {
    try {
      Object listenerList = ReflectionHelper.field(-6164710043487621311L, key).get(this);
      Object[] args = ReflectionHelper.args(listener);
      Method method = ReflectionHelper.method(-6323089208540357425L, key);
      try {
        method.invoke(listenerList, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  List collectItems(long key) {
    try {
      // Each derived key is handed to the matching selection query that is called reflectively
      // below.
      long tipsKey = key ^ 0x3bf6a34465b2L;
      long subscriptionKey = key ^ 0x21401b7aa39dL;
      boolean disabled = NotificationHelper.isDisabled();
      try {
        if (!ReflectionHelper.field(-6871142631520305375L, key).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      ArrayList items = new ArrayList<>();
      try {
        Object[] tipsArgs = ReflectionHelper.args(tipsKey);
        Method tipsMethod = ReflectionHelper.method(-6782641449314729259L, key);
        boolean selected;
        try {
          selected = (Boolean) tipsMethod.invoke(this, tipsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-negative key and not disabled, the tips answer adds the first string and
        // selected is then replaced by the subscription answer. For example, tips true and
        // subscription false gives a one-element list.
        if (key >= 0L && !disabled) {
          if (selected) {
            Object[] addArgs = ReflectionHelper.args(decrypt(-501604890 - -(char) -22067, 501604890 - (char) -20615, (int) key));
            Method addMethod = ReflectionHelper.method(-6707604043555432935L, key);
            try {
              addMethod.invoke(items, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] subscriptionArgs = ReflectionHelper.args(subscriptionKey);
          Method subscriptionMethod = ReflectionHelper.method(-6782620488850358336L, key);
          try {
            selected = (Boolean) subscriptionMethod.invoke(this, subscriptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // When disabled the list is returned empty. When the branch above was skipped for a
        // negative key, the tips answer alone decides whether the second string is added.
        if (disabled || !selected) {
          return items;
        }
        Object[] addArgs = ReflectionHelper.args(decrypt(-501604890 - -(char) -22070, 501604890 - (char) -16668, (int) key));
        Method addMethod = ReflectionHelper.method(-6707604043555432935L, key);
        try {
          addMethod.invoke(items, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return items;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps already formatted HTML text in a document whose style tag sets the small font, the
   * disabled label foreground and a color from a reflected static call; the text is inserted raw,
   * so it must already be valid HTML.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long unavailableTipsColor) {
    try {
      // The parameter serves only as the key for the decrypt call and the reflected lookup below.
      long colorKey = unavailableTipsColor ^ 0x2463e17f018dL;
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder htmlBuilder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(decrypt(2022541170 - 11816, 2022541170 - 24163, (int) unavailableTipsColor));
      JBFont smallFont = JBUI.Fonts.smallFont();
      Color label = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.args(colorKey);
      Method colorMethod = ReflectionHelper.method(4492852998359249394L, unavailableTipsColor);
      JBColor color;
      try {
        color = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CSS declaration goes inside the table-named element, and the element comes before the
      // body so its rules apply to the text.
      htmlBuilder.append(element.addRaw(UIUtil.getCssFontDeclaration(smallFont, label, color, null)));
      htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      htmlPane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return htmlPane;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Prefers the running application's info. Only when isEnabled is true and no info was found does
   * it fall back to the shadow instance, so otherwise it can return null, and the cast requires
   * the instance to implement ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(int untrustedColor, short externalDownloadsColor, int externalDownloadsTextColor) {
    boolean enabled = NotificationHelper.isEnabled();
    ApplicationInfo info = null;
    // ApplicationInfo.getInstance is called only when an application exists.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    try {
      if (enabled && info == null) {
        info = ApplicationInfoImpl.getShadowInstance();
      }
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Formats a message from three table entries, a template and two arguments, all decoded with a
   * fixed key, and throws it as an IllegalStateException.
   */
  private static void fail(int value) {
    long key = 72446003625883L;
    String message = String.format(decrypt(-1504683600 - 32334, -1504683600 + -(char) -23024, (int) key),
            decrypt(-1504683600 - 32333, -1504683600 + -(char) -12553, (int) key),
            decrypt(-1504683600 - 32336, 1504683600 + 29698, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns the same exception unchanged, so callers that throw it keep the original type and
   * stack trace.
   */
  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Decodes one entry of the string table on first use and caches it
  private static String decrypt(int index, int key, int salt) {
    // The slot must fall in 0 to 10, the size of both arrays. It depends on both index and salt,
    // so a caller must pass the matching pair.
    int slot = (index ^ salt ^ 0x64f1) & 0xffff;
    // Decoding happens only the first time a slot is requested; later calls return the cached text
    // whatever key they pass.
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a value from a fixed 256-entry
      // permutation table, and that value is subtracted from both starting keys.
      switch (chars[0] & 0xff) {
        case 0: shift = 56; break;
        case 1: shift = 234; break;
        case 2: shift = 16; break;
        case 3: shift = 131; break;
        case 4: shift = 176; break;
        case 5: shift = 97; break;
        case 6: shift = 129; break;
        case 7: shift = 251; break;
        case 8: shift = 10; break;
        case 9: shift = 120; break;
        case 10: shift = 188; break;
        case 11: shift = 53; break;
        case 12: shift = 195; break;
        case 13: shift = 165; break;
        case 14: shift = 85; break;
        case 15: shift = 153; break;
        case 16: shift = 177; break;
        case 17: shift = 117; break;
        case 18: shift = 6; break;
        case 19: shift = 163; break;
        case 20: shift = 150; break;
        case 21: shift = 192; break;
        case 22: shift = 238; break;
        case 23: shift = 175; break;
        case 24: shift = 58; break;
        case 25: shift = 72; break;
        case 26: shift = 139; break;
        case 27: shift = 69; break;
        case 28: shift = 144; break;
        case 29: shift = 181; break;
        case 30: shift = 22; break;
        case 31: shift = 133; break;
        case 32: shift = 241; break;
        case 33: shift = 125; break;
        case 34: shift = 128; break;
        case 35: shift = 43; break;
        case 36: shift = 49; break;
        case 37: shift = 199; break;
        case 38: shift = 83; break;
        case 39: shift = 5; break;
        case 40: shift = 164; break;
        case 41: shift = 198; break;
        case 42: shift = 205; break;
        case 43: shift = 77; break;
        case 44: shift = 179; break;
        case 45: shift = 26; break;
        case 46: shift = 149; break;
        case 47: shift = 253; break;
        case 48: shift = 80; break;
        case 49: shift = 127; break;
        case 50: shift = 221; break;
        case 51: shift = 222; break;
        case 52: shift = 215; break;
        case 53: shift = 94; break;
        case 54: shift = 34; break;
        case 55: shift = 208; break;
        case 56: shift = 218; break;
        case 57: shift = 223; break;
        case 58: shift = 237; break;
        case 59: shift = 31; break;
        case 60: shift = 92; break;
        case 61: shift = 101; break;
        case 62: shift = 116; break;
        case 63: shift = 32; break;
        case 64: shift = 135; break;
        case 65: shift = 158; break;
        case 66: shift = 84; break;
        case 67: shift = 244; break;
        case 68: shift = 93; break;
        case 69: shift = 37; break;
        case 70: shift = 255; break;
        case 71: shift = 27; break;
        case 72: shift = 59; break;
        case 73: shift = 136; break;
        case 74: shift = 209; break;
        case 75: shift = 35; break;
        case 76: shift = 30; break;
        case 77: shift = 220; break;
        case 78: shift = 190; break;
        case 79: shift = 73; break;
        case 80: shift = 64; break;
        case 81: shift = 96; break;
        case 82: shift = 170; break;
        case 83: shift = 33; break;
        case 84: shift = 161; break;
        case 85: shift = 42; break;
        case 86: shift = 48; break;
        case 87: shift = 104; break;
        case 88: shift = 108; break;
        case 89: shift = 71; break;
        case 90: shift = 36; break;
        case 91: shift = 184; break;
        case 92: shift = 213; break;
        case 93: shift = 38; break;
        case 94: shift = 4; break;
        case 95: shift = 183; break;
        case 96: shift = 45; break;
        case 97: shift = 235; break;
        case 98: shift = 178; break;
        case 99: shift = 39; break;
        case 100: shift = 114; break;
        case 101: shift = 54; break;
        case 102: shift = 224; break;
        case 103: shift = 95; break;
        case 104: shift = 137; break;
        case 105: shift = 8; break;
        case 106: shift = 63; break;
        case 107: shift = 148; break;
        case 108: shift = 156; break;
        case 109: shift = 99; break;
        case 110: shift = 252; break;
        case 111: shift = 180; break;
        case 112: shift = 25; break;
        case 113: shift = 217; break;
        case 114: shift = 111; break;
        case 115: shift = 102; break;
        case 116: shift = 14; break;
        case 117: shift = 15; break;
        case 118: shift = 130; break;
        case 119: shift = 172; break;
        case 120: shift = 44; break;
        case 121: shift = 124; break;
        case 122: shift = 211; break;
        case 123: shift = 46; break;
        case 124: shift = 0; break;
        case 125: shift = 122; break;
        case 126: shift = 138; break;
        case 127: shift = 151; break;
        case 128: shift = 219; break;
        case 129: shift = 228; break;
        case 130: shift = 227; break;
        case 131: shift = 61; break;
        case 132: shift = 19; break;
        case 133: shift = 24; break;
        case 134: shift = 254; break;
        case 135: shift = 55; break;
        case 136: shift = 246; break;
        case 137: shift = 212; break;
        case 138: shift = 245; break;
        case 139: shift = 70; break;
        case 140: shift = 51; break;
        case 141: shift = 18; break;
        case 142: shift = 52; break;
        case 143: shift = 154; break;
        case 144: shift = 191; break;
        case 145: shift = 106; break;
        case 146: shift = 2; break;
        case 147: shift = 247; break;
        case 148: shift = 230; break;
        case 149: shift = 194; break;
        case 150: shift = 248; break;
        case 151: shift = 200; break;
        case 152: shift = 87; break;
        case 153: shift = 145; break;
        case 154: shift = 239; break;
        case 155: shift = 3; break;
        case 156: shift = 174; break;
        case 157: shift = 187; break;
        case 158: shift = 225; break;
        case 159: shift = 173; break;
        case 160: shift = 229; break;
        case 161: shift = 60; break;
        case 162: shift = 143; break;
        case 163: shift = 11; break;
        case 164: shift = 146; break;
        case 165: shift = 216; break;
        case 166: shift = 171; break;
        case 167: shift = 167; break;
        case 168: shift = 113; break;
        case 169: shift = 82; break;
        case 170: shift = 226; break;
        case 171: shift = 166; break;
        case 172: shift = 65; break;
        case 173: shift = 189; break;
        case 174: shift = 115; break;
        case 175: shift = 109; break;
        case 176: shift = 118; break;
        case 177: shift = 98; break;
        case 178: shift = 152; break;
        case 179: shift = 40; break;
        case 180: shift = 147; break;
        case 181: shift = 162; break;
        case 182: shift = 75; break;
        case 183: shift = 112; break;
        case 184: shift = 78; break;
        case 185: shift = 233; break;
        case 186: shift = 66; break;
        case 187: shift = 13; break;
        case 188: shift = 168; break;
        case 189: shift = 90; break;
        case 190: shift = 12; break;
        case 191: shift = 20; break;
        case 192: shift = 17; break;
        case 193: shift = 155; break;
        case 194: shift = 9; break;
        case 195: shift = 68; break;
        case 196: shift = 157; break;
        case 197: shift = 50; break;
        case 198: shift = 47; break;
        case 199: shift = 240; break;
        case 200: shift = 134; break;
        case 201: shift = 107; break;
        case 202: shift = 202; break;
        case 203: shift = 89; break;
        case 204: shift = 206; break;
        case 205: shift = 232; break;
        case 206: shift = 86; break;
        case 207: shift = 132; break;
        case 208: shift = 103; break;
        case 209: shift = 185; break;
        case 210: shift = 81; break;
        case 211: shift = 62; break;
        case 212: shift = 204; break;
        case 213: shift = 1; break;
        case 214: shift = 7; break;
        case 215: shift = 123; break;
        case 216: shift = 201; break;
        case 217: shift = 160; break;
        case 218: shift = 76; break;
        case 219: shift = 141; break;
        case 220: shift = 100; break;
        case 221: shift = 23; break;
        case 222: shift = 140; break;
        case 223: shift = 142; break;
        case 224: shift = 29; break;
        case 225: shift = 159; break;
        case 226: shift = 197; break;
        case 227: shift = 210; break;
        case 228: shift = 242; break;
        case 229: shift = 74; break;
        case 230: shift = 105; break;
        case 231: shift = 21; break;
        case 232: shift = 196; break;
        case 233: shift = 110; break;
        case 234: shift = 182; break;
        case 235: shift = 207; break;
        case 236: shift = 236; break;
        case 237: shift = 67; break;
        case 238: shift = 79; break;
        case 239: shift = 121; break;
        case 240: shift = 186; break;
        case 241: shift = 57; break;
        case 242: shift = 243; break;
        case 243: shift = 249; break;
        case 244: shift = 126; break;
        case 245: shift = 231; break;
        case 246: shift = 193; break;
        case 247: shift = 28; break;
        case 248: shift = 88; break;
        case 249: shift = 203; break;
        case 250: shift = 169; break;
        case 251: shift = 41; break;
        case 252: shift = 214; break;
        case 253: shift = 119; break;
        case 254: shift = 250; break;
        default: shift = 91; break;
      }
      int mixed = key ^ salt;
      // The starting keys come from the low and second bytes of key ^ salt, each reduced by shift
      // and wrapped into 0 to 255. For example, a low byte of 16 with shift 56 gives 16 - 56 + 256
      // = 216.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and then XORed with the decoded character, so 1 becomes 32 before
      // the XOR.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned before caching, so repeated calls return the same String
      // instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable, checked or not, propagates unchanged
    // without a ClassCastException. The RuntimeException return type lets callers write throw
    // rethrow(x), and no value is ever returned.
    throw (T) thrown;
  }
}
