/*
 * Builds a Swing consent panel on a GridBagLayout: up to two checkboxes, a small link pane next to
 * a toggle button, and an HTML description pane hidden until the toggle is pressed. The
 * constructor gets its texts, components and flags through methods and fields that
 * ReflectionHelper resolves from numeric keys and the long l. Depending on the ActionHandler, the
 * ActionContext and NotificationHelper.getCurrentValue(), it may return before any component is
 * added. isTipsChecked and isSubscriptionChecked read those flags and checkbox states, and
 * collectMessages turns the answers into a list of strings. Strings come from a static table that
 * decode reads lazily and caches.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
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

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor can return before adding any child, leaving an empty panel. Both checkboxes and
 * the listener list are assigned before the first return, so the query methods still find their
 * fields set.
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * Its label comes from the message lookup that receives an empty parameter array.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Its label comes from the message lookup whose one parameter is the string the ActionHandler
   * returns for the constructor's ActionContext.
   */
  private final JCheckBox subscriptionCheckBox;

  /**
   * These three flags are never written by name; the constructor writes boolean state of this
   * panel through ReflectionHelper.field(...).setBoolean, and the query methods read it back the
   * same way.
   */
  private boolean tipsSelected;
  private boolean subscriptionSelected;
  private boolean tipsAvailable;

  /**
   * Created empty in the constructor. The toggle's Runnable reads a List<Runnable> field
   * reflectively and runs every entry in order after each visibility change.
   */
  private final List<Runnable> listeners;

  /**
   * Both tables hold 11 slots. The first holds the table built by the static initializer, and the
   * second caches what decode derives from each slot.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table that decode() reads from
  static {
    // count is the next free slot; each decoded chunk fills one, so the two data blocks together
    // must yield at most 11 chunks.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk is 21 chars long; the length of each later chunk is read from the char that
    // follows the previous chunk.
    char chunkLength = '\u0015';
    int position = -1;
    int key = 49;
    boolean lastPart = false;
    while (true) {
      // position starts at -1 and is incremented before each substring. The first chunk starts at
      // 0, and every later chunk starts one past the stored length char: after a 21-char chunk
      // position becomes 21, the next length is charAt(21), and the next chunk starts at 22.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven, so index 8 reuses the index-1 mask because 8 % 7 ==
        // 1. Each char is XORed with key ^ mask, so changing key changes every char.
        switch (index % 7) {
          case 0: mask = 121; break;
          case 1: mask = 31; break;
          case 2: mask = 89; break;
          case 3: mask = 15; break;
          case 4: mask = 105; break;
          case 5: mask = 118; break;
          default: mask = 71; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // If data remains, the next chunk length is read and the loop continues. Otherwise the loop
      // ends after the second block, or switches to the second block.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second block uses its own chunk length (23) and key (69). lastPart makes the loop stop
      // when that block runs out.
      chunkLength = '\u0017';
      position = -1;
      key = 69;
      lastPart = true;
    }
    // The cache is sized to match the table, so any slot decode computes must lie in 0..10, or the
    // array access throws.
    encodedStrings = decoded;
    decodedStrings = new String[11];
  }

  /**
   * Looks up a named JBColor and falls back to a JBColor pair built from a fixed RGB value for
   * light themes and DarculaColors.BLUE for dark themes. The color name comes from decode. If l is
   * non-negative and the lookup gives null, a reflectively resolved static method is called before
   * the null is returned.
   */
  @NotNull
  private static JBColor getAccentColor(long l) {
    try {
      try {
        JBColor jbColor = JBColor.namedColor(decode(-1641389610 - 20717, -1641389610 - 21186, (int) l),
            new JBColor(new Color(2388147), DarculaColors.BLUE));
        if (l >= 0L && jbColor == null) {
          Object[] args = ReflectionHelper.args(0);
          Method method = ReflectionHelper.method(-1850828790543701068L, l);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return jbColor;
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * offer supplies the label parameter, the current context and the acceptance check; cause is
   * compared with that current context; l is mixed into every reflective lookup and steers several
   * branches by its sign.
   */
  SubscriptionTipsPanel(ActionHandler offer, long l, ActionContext cause) {
    super(new GridBagLayout());
    // Each derived key is l XOR a fixed constant and is passed to a specific reflective call.
    // messageKey goes to every message lookup, and paneKey to both pane factory calls.
    long messageKey = l ^ 0x333f4955924fL;
    long contextKey = l ^ 0x65b171959801L;
    long infoKey = l ^ 0x78f9c59d7f1cL;
    long acceptKey = l ^ 0x7eb06ecc3e18L;
    long paneKey = l ^ 0x2d552d7d3335L;
    long buttonKey = l ^ 0x7fb77b2ff12dL;
    // buttonKey is split into its top 16 bits, its middle 32 bits (bits 16–47) and its low 16
    // bits. For example, 0x0001_00000002_0003 gives 1, 2 and 3. collectMessages reassembles a long
    // from the same char/int/int shape.
    int buttonKeyHigh = (int) (buttonKey >>> 48);
    int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
    int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
    // Whether this value is null decides several branches below, including whether the checkboxes
    // are added and whether the offer is asked to accept.
    String string = NotificationHelper.getCurrentValue();
    try {
      // Fields and methods are resolved through the reflection helper
      ReflectionHelper.field(-4606532354934771866L, l).setBoolean(this, false);
      ReflectionHelper.field(-4606419403434511394L, l).setBoolean(this, false);
      ReflectionHelper.field(-4606603213601122480L, l).setBoolean(this, false);
      listeners = new ArrayList<>();
      // Two reflective calls build the subscription label. The first asks offer for a string for
      // cause, and the second formats a message from a decoded key, messageKey and that string as
      // the sole parameter.
      String subscriptionKey = decode(1043710410 + 29923, -1043710410 + -(char) -26078, (int) l);
      Object[] subscriptionParams = new Object[1];
      Object[] argumentArgs = ReflectionHelper.args(cause);
      Method argumentMethod = ReflectionHelper.method(-4501714835179364660L, l);
      String argument;
      try {
        argument = (String) argumentMethod.invoke(offer, argumentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionParams[0] = argument;
      Object[] subscriptionArgs = ReflectionHelper.args(subscriptionKey, messageKey, subscriptionParams);
      Method subscriptionMethod = ReflectionHelper.method(-4434868437447761074L, l);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionMethod.invoke(null, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);
      // Same message lookup as above, with another decoded key and no parameters.
      Object[] tipsArgs = ReflectionHelper.args(decode(1043710410 + 29924, -1043710410 + -(char) -27475, (int) l), messageKey, new Object[0]);
      Method tipsMethod = ReflectionHelper.method(-4434868437447761074L, l);
      String tipsText;
      try {
        tipsText = (String) tipsMethod.invoke(null, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);
      // Stays true unless the same-context branch with l > 0 reads the real availability from the
      // application info.
      boolean subscriptionTipsAvailable = true;
      // break show leaves this labeled block and skips the acceptance check and the flag write,
      // going straight to layout.
      show: {
        Object[] contextArgs = ReflectionHelper.args(contextKey);
        Method contextMethod = ReflectionHelper.method(-4498349842262267801L, l);
        ActionContext current;
        try {
          current = (ActionContext) contextMethod.invoke(offer, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // askOffer starts true when there is a current value and cause differs from offer's
        // current context.
        boolean equals = cause.equals(current);
        boolean askOffer = string != null && !equals;
        // Same-context path with a current value. With l > 0 the constructor returns if the info
        // has no subscription form id, and otherwise reads tips availability. With l < 0 it skips
        // to layout. Then askOffer becomes false, since string is non-null, and equals stays true,
        // so the flag below is set.
        if (string != null && equals) {
          Object[] infoArgs = ReflectionHelper.args(infoKey);
          Method infoMethod = ReflectionHelper.method(-4606405866291099085L, l);
          ApplicationInfoEx info;
          try {
            info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (l > 0L) {
            if (string != null && info.getSubscriptionFormId() == null) {
              return;
            }
            subscriptionTipsAvailable = info.areSubscriptionTipsAvailable();
          }
          if (l < 0L) {
            break show;
          }
          askOffer = string == null;
        }
        // The offer's boolean answer for (cause, acceptKey) replaces equals, so a refusal leads to
        // the return below.
        if (askOffer) {
          Object[] acceptArgs = ReflectionHelper.args(cause, acceptKey);
          Method acceptMethod = ReflectionHelper.method(-4552897205001408213L, l);
          try {
            equals = (Boolean) acceptMethod.invoke(offer, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Returning here leaves the panel without children. This happens when the contexts differ
        // and either no offer was asked (null current value) or the offer declined.
        if (!equals) {
          return;
        }
        ReflectionHelper.field(-4606603213601122480L, l).setBoolean(this, true);
      }
      // 18 and 2 are GridBagConstraints.NORTHWEST and HORIZONTAL, so each row hugs the top-left
      // and stretches across the width.
      GridBag gridBag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      Object description;
      // With l <= 0 no checkbox is added and the raw current value, which may be null, becomes the
      // description.
      if (l <= 0L) {
        description = string;
      } else {
        if (string != null) {
          // Each checkbox is added together with setting a flag, so the query methods can tell
          // whether the box is on screen. The first one, with a 15px bottom inset, appears only
          // when tips are available.
          if (subscriptionTipsAvailable) {
            add((JCheckBox) ReflectionHelper.field(-4605742131037185037L, l).get(this), gridBag.nextLine().insetBottom(15));
            ReflectionHelper.field(-4606532354934771866L, l).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionHelper.field(-4605679156092025733L, l).get(this), gridBag.nextLine());
          ReflectionHelper.field(-4606419403434511394L, l).setBoolean(this, true);
        }
        // With l > 0 the description is a formatted message rather than the current value.
        Object[] descriptionArgs = ReflectionHelper.args(decode(1043710410 + 29925, -1043710410 - 27706, (int) l), messageKey, new Object[0]);
        Method descriptionMethod = ReflectionHelper.method(-4434868437447761074L, l);
        try {
          description = descriptionMethod.invoke(null, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A reflected static factory given the text and paneKey builds the HTML pane;
      // createDescriptionPane has the matching (String, long) shape.
      Object[] paneArgs = ReflectionHelper.args(description, paneKey);
      Method paneMethod = ReflectionHelper.method(-4605596077463890356L, l);
      JEditorPane jEditorPane;
      try {
        jEditorPane = (JEditorPane) paneMethod.invoke(null, paneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane jEditorPane2 = jEditorPane;
      jEditorPane2.addHyperlinkListener(new BrowserHyperlinkListener());
      // The pane starts hidden, matching the AtomicBoolean created false right after it. The
      // toggle keeps the two in step.
      jEditorPane2.setVisible(false);
      AtomicBoolean atomicBoolean = new AtomicBoolean(false);
      // The smaller link pane is built the same way from another message. Its listener receives
      // this panel, the shared flag and the description pane.
      Object[] linkTextArgs = ReflectionHelper.args(decode(1043710410 + 29918, -1043710410 + -(char) -30863, (int) l), messageKey, new Object[0]);
      Method linkTextMethod = ReflectionHelper.method(-4434868437447761074L, l);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionHelper.args(linkText, paneKey);
      Method linkPaneMethod = ReflectionHelper.method(-4605596077463890356L, l);
      JEditorPane jEditorPane3;
      try {
        jEditorPane3 = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane jEditorPane4 = jEditorPane3;
      jEditorPane4.addHyperlinkListener(new TipsLinkListener(this, atomicBoolean, jEditorPane2));
      jEditorPane4.setFont(JBUI.Fonts.smallFont());
      // The button factory gets null, the three buttonKey parts, a down-arrow icon and the
      // Runnable below, which works with its own fixed key rather than l.
      Object[] buttonArgs = ReflectionHelper.args(null, (char) buttonKeyHigh, buttonKeyMiddle, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          long key = 120514145003642L;
          String current = NotificationHelper.getCurrentValue();
          Object[] getArgs = ReflectionHelper.emptyArgs();
          Method getMethod = ReflectionHelper.method(-6230747303956006429L, key);
          boolean bl;
          try {
            bl = (Boolean) getMethod.invoke(atomicBoolean, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The flag is inverted only when a current value exists. Otherwise it is written back
          // unchanged, and the pane's visibility and listeners are still refreshed.
          if (current != null) {
            bl = !bl;
          }
          Object[] setArgs = ReflectionHelper.args(bl);
          Method setMethod = ReflectionHelper.method(-6203789228608872057L, key);
          try {
            setMethod.invoke(atomicBoolean, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The flag is read again after the write, so visibility follows what was stored.
          Object[] readArgs = ReflectionHelper.emptyArgs();
          Method readMethod = ReflectionHelper.method(-6230747303956006429L, key);
          boolean bl2;
          try {
            bl2 = (Boolean) readMethod.invoke(atomicBoolean, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          jEditorPane2.setVisible(bl2);
          ((List<Runnable>) ReflectionHelper.field(-6081910208719485491L, key).get(this)).forEach(Runnable::run);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, buttonKeyLow);
      Method buttonMethod = ReflectionHelper.method(-4559132411762046811L, l);
      TipsToggleButton tipsToggleButton;
      try {
        tipsToggleButton = (TipsToggleButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Box box = JBBox.createHorizontalBox();
      box.add(tipsToggleButton);
      box.add(jEditorPane4);
      add(box, gridBag.nextLine().insetTop(15));
      add(jEditorPane2, gridBag.nextLine().insetTop(10));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * When l >= 0 and a current value exists, a false flag returns false, and otherwise the checkbox
   * selection is returned. When l < 0 or there is no current value, the flag itself is the answer.
   */
  boolean isTipsChecked(long l) {
    try {
      String string = NotificationHelper.getCurrentValue();
      boolean checked = ReflectionHelper.field(-2778380660071598587L, l).getBoolean(this);
      if (l >= 0L && string != null) {
        if (!checked) {
          return false;
        }
        checked = ((JCheckBox) ReflectionHelper.field(-2776918494986157424L, l).get(this)).isSelected();
      }
      return checked;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same rule as isTipsChecked, applied to another flag and checkbox: flag false gives false; flag
   * true with l >= 0 and a current value gives the checkbox state.
   */
  boolean isSubscriptionChecked(long l) {
    try {
      String string = NotificationHelper.getCurrentValue();
      boolean checked = ReflectionHelper.field(2045621506559864751L, l).getBoolean(this);
      if (l >= 0L && string != null) {
        if (!checked) {
          return false;
        }
        checked = ((JCheckBox) ReflectionHelper.field(2045869174835714058L, l).get(this)).isSelected();
      }
      return checked;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the list object reflectively and passes runnable to a reflectively resolved method on
   * it. Registered callbacks run each time the toggle changes the description pane's visibility.
   */
  void addChangeListener(long l, Runnable runnable) {
    try {
      Object list = ReflectionHelper.field(-6367886823694792203L, l).get(this);
      Object[] args = ReflectionHelper.args(runnable);
      Method method = ReflectionHelper.method(-6490558758824627649L, l);
      try {
        method.invoke(list, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when the panel's flag is false, meaning the constructor returned before that flag
   * was set. Otherwise it returns a possibly empty list of up to two decoded strings.
   */
  @Nullable
  List collectMessages(char c, int n, int n2) {
    try {
      // Rebuilds the long key: c fills bits 48–63, n bits 16–47 and the low 16 bits of n2 bits
      // 0–15. For example, c=1, n=2, n2=3 gives 0x0001_00000002_0003.
      long l = (long) c << 48 | (long) n << 32 >>> 16 | (long) n2 << 48 >>> 48;
      long firstKey = l ^ 0x47922855736L;
      long secondKey = l ^ 0x4ad8226b9224L;
      String string = NotificationHelper.getCurrentValue();
      try {
        if (!ReflectionHelper.field(-8194457809614694139L, l).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw rethrow(e);
      }
      List<String> arrayList = new ArrayList<>();
      Object[] firstArgs = ReflectionHelper.args(firstKey);
      Method firstMethod = ReflectionHelper.method(-8128128976284207355L, l);
      boolean checked;
      try {
        checked = (Boolean) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With n > 0 and a current value, the first string is added if the first query is true, and
      // then checked is replaced by a second query. For example, answers true and true give two
      // entries, and false and true give one.
      if (n > 0 && string != null) {
        if (checked) {
          Object[] addArgs = ReflectionHelper.args(decode(1290384150 + (char) -14874, -1290384150 - 31104, (int) l));
          Method addMethod = ReflectionHelper.method(-8355651808742269991L, l);
          try {
            addMethod.invoke(arrayList, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArgs = ReflectionHelper.args(secondKey);
        Method secondMethod = ReflectionHelper.method(-8127913769394033331L, l);
        try {
          checked = (Boolean) secondMethod.invoke(this, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Without a current value the list stays empty. When n <= 0, the second entry depends on the
      // first query's answer.
      if (string == null || !checked) {
        return arrayList;
      }
      Object[] addArgs = ReflectionHelper.args(decode(1290384150 + (char) -14871, -1290384150 - 19934, (int) l));
      Method addMethod = ReflectionHelper.method(-8355651808742269991L, l);
      try {
        addMethod.invoke(arrayList, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return arrayList;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The string is inserted with HtmlChunk.raw, so any markup in it renders as HTML. A decoded tag
   * holds the CSS font declaration built from the small font, the disabled label color and the
   * reflected link color, and it precedes the body inside html.
   */
  private static JEditorPane createDescriptionPane(@NlsContexts.DetailedDescription String string, long l) {
    try {
      long colorKey = l ^ 0x66408d611570L;
      JEditorPane jEditorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder htmlBuilder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(decode(323742900 - (char) -6378, 323742900 - (char) -6828, (int) l));
      JBFont jBFont = JBUI.Fonts.smallFont();
      Color disabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.args(colorKey);
      Method colorMethod = ReflectionHelper.method(-927399271437855683L, l);
      JBColor jBColor;
      try {
        jBColor = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlBuilder.append(element.addRaw(UIUtil.getCssFontDeclaration(jBFont, disabledForeground, jBColor, null)));
      htmlBuilder.append(HtmlChunk.raw(string).wrapWith(HtmlChunk.body()));
      jEditorPane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return jEditorPane;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prefers the running application's ApplicationInfo. When there is none and a current value
   * exists, it falls back to the shadow instance. With neither, it returns null.
   */
  private static ApplicationInfoEx getApplicationInfo(long l) {
    String string = NotificationHelper.getCurrentValue();
    ApplicationInfo applicationInfo = null;
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    if (string != null && applicationInfo == null) {
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) applicationInfo;
  }

  /**
   * Formats the message from three decoded strings and always throws, so it never returns.
   */
  private static void rethrow(int n) {
    long l = 111796256959252L;
    String message = String.format(decode(1741789230 - 31213, 1741789230 - 27958, (int) l),
        decode(1741789230 - 31214, -1741789230 - -19637, (int) l),
        decode(1741789230 - 31211, 1741789230 - 19962, (int) l));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument, so callers can write throw rethrow(e).
   */
  private static IllegalStateException rethrow(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table
  private static String decode(int n, int n2, int n3) {
    // The slot is the low 16 bits of n ^ n3 ^ a fixed constant and must fall inside the 11-entry
    // table.
    int slot = (n ^ n3 ^ 0xfffff55d) & 0xffff;
    // Each slot is decoded once. Later calls return the cached string whatever n2 they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first stored char selects one of 256 offsets.
      switch (chars[0] & 0xff) {
        case 0: offset = 222; break;
        case 1: offset = 101; break;
        case 2: offset = 112; break;
        case 3: offset = 9; break;
        case 4: offset = 63; break;
        case 5: offset = 6; break;
        case 6: offset = 116; break;
        case 7: offset = 88; break;
        case 8: offset = 41; break;
        case 9: offset = 49; break;
        case 10: offset = 202; break;
        case 11: offset = 249; break;
        case 12: offset = 243; break;
        case 13: offset = 44; break;
        case 14: offset = 93; break;
        case 15: offset = 98; break;
        case 16: offset = 241; break;
        case 17: offset = 209; break;
        case 18: offset = 72; break;
        case 19: offset = 151; break;
        case 20: offset = 8; break;
        case 21: offset = 1; break;
        case 22: offset = 223; break;
        case 23: offset = 99; break;
        case 24: offset = 30; break;
        case 25: offset = 150; break;
        case 26: offset = 247; break;
        case 27: offset = 171; break;
        case 28: offset = 33; break;
        case 29: offset = 37; break;
        case 30: offset = 2; break;
        case 31: offset = 131; break;
        case 32: offset = 68; break;
        case 33: offset = 212; break;
        case 34: offset = 164; break;
        case 35: offset = 89; break;
        case 36: offset = 165; break;
        case 37: offset = 221; break;
        case 38: offset = 50; break;
        case 39: offset = 248; break;
        case 40: offset = 233; break;
        case 41: offset = 10; break;
        case 42: offset = 20; break;
        case 43: offset = 119; break;
        case 44: offset = 74; break;
        case 45: offset = 172; break;
        case 46: offset = 61; break;
        case 47: offset = 213; break;
        case 48: offset = 125; break;
        case 49: offset = 38; break;
        case 50: offset = 179; break;
        case 51: offset = 23; break;
        case 52: offset = 11; break;
        case 53: offset = 39; break;
        case 54: offset = 5; break;
        case 55: offset = 217; break;
        case 56: offset = 227; break;
        case 57: offset = 159; break;
        case 58: offset = 204; break;
        case 59: offset = 133; break;
        case 60: offset = 17; break;
        case 61: offset = 135; break;
        case 62: offset = 157; break;
        case 63: offset = 12; break;
        case 64: offset = 91; break;
        case 65: offset = 206; break;
        case 66: offset = 56; break;
        case 67: offset = 4; break;
        case 68: offset = 113; break;
        case 69: offset = 15; break;
        case 70: offset = 228; break;
        case 71: offset = 95; break;
        case 72: offset = 115; break;
        case 73: offset = 108; break;
        case 74: offset = 7; break;
        case 75: offset = 232; break;
        case 76: offset = 238; break;
        case 77: offset = 64; break;
        case 78: offset = 146; break;
        case 79: offset = 34; break;
        case 80: offset = 28; break;
        case 81: offset = 24; break;
        case 82: offset = 154; break;
        case 83: offset = 32; break;
        case 84: offset = 70; break;
        case 85: offset = 196; break;
        case 86: offset = 214; break;
        case 87: offset = 31; break;
        case 88: offset = 19; break;
        case 89: offset = 236; break;
        case 90: offset = 207; break;
        case 91: offset = 127; break;
        case 92: offset = 104; break;
        case 93: offset = 192; break;
        case 94: offset = 60; break;
        case 95: offset = 43; break;
        case 96: offset = 92; break;
        case 97: offset = 35; break;
        case 98: offset = 83; break;
        case 99: offset = 147; break;
        case 100: offset = 216; break;
        case 101: offset = 198; break;
        case 102: offset = 255; break;
        case 103: offset = 211; break;
        case 104: offset = 185; break;
        case 105: offset = 80; break;
        case 106: offset = 129; break;
        case 107: offset = 189; break;
        case 108: offset = 184; break;
        case 109: offset = 138; break;
        case 110: offset = 139; break;
        case 111: offset = 52; break;
        case 112: offset = 163; break;
        case 113: offset = 111; break;
        case 114: offset = 45; break;
        case 115: offset = 226; break;
        case 116: offset = 136; break;
        case 117: offset = 59; break;
        case 118: offset = 42; break;
        case 119: offset = 122; break;
        case 120: offset = 199; break;
        case 121: offset = 67; break;
        case 122: offset = 155; break;
        case 123: offset = 190; break;
        case 124: offset = 109; break;
        case 125: offset = 16; break;
        case 126: offset = 251; break;
        case 127: offset = 143; break;
        case 128: offset = 71; break;
        case 129: offset = 142; break;
        case 130: offset = 100; break;
        case 131: offset = 153; break;
        case 132: offset = 203; break;
        case 133: offset = 85; break;
        case 134: offset = 69; break;
        case 135: offset = 107; break;
        case 136: offset = 188; break;
        case 137: offset = 103; break;
        case 138: offset = 168; break;
        case 139: offset = 81; break;
        case 140: offset = 253; break;
        case 141: offset = 160; break;
        case 142: offset = 134; break;
        case 143: offset = 219; break;
        case 144: offset = 175; break;
        case 145: offset = 173; break;
        case 146: offset = 181; break;
        case 147: offset = 126; break;
        case 148: offset = 224; break;
        case 149: offset = 220; break;
        case 150: offset = 177; break;
        case 151: offset = 97; break;
        case 152: offset = 87; break;
        case 153: offset = 231; break;
        case 154: offset = 73; break;
        case 155: offset = 208; break;
        case 156: offset = 148; break;
        case 157: offset = 40; break;
        case 158: offset = 237; break;
        case 159: offset = 191; break;
        case 160: offset = 58; break;
        case 161: offset = 114; break;
        case 162: offset = 57; break;
        case 163: offset = 77; break;
        case 164: offset = 210; break;
        case 165: offset = 36; break;
        case 166: offset = 197; break;
        case 167: offset = 66; break;
        case 168: offset = 0; break;
        case 169: offset = 96; break;
        case 170: offset = 195; break;
        case 171: offset = 117; break;
        case 172: offset = 13; break;
        case 173: offset = 242; break;
        case 174: offset = 161; break;
        case 175: offset = 48; break;
        case 176: offset = 186; break;
        case 177: offset = 18; break;
        case 178: offset = 130; break;
        case 179: offset = 254; break;
        case 180: offset = 245; break;
        case 181: offset = 252; break;
        case 182: offset = 75; break;
        case 183: offset = 62; break;
        case 184: offset = 158; break;
        case 185: offset = 86; break;
        case 186: offset = 76; break;
        case 187: offset = 54; break;
        case 188: offset = 128; break;
        case 189: offset = 29; break;
        case 190: offset = 123; break;
        case 191: offset = 244; break;
        case 192: offset = 230; break;
        case 193: offset = 235; break;
        case 194: offset = 26; break;
        case 195: offset = 25; break;
        case 196: offset = 21; break;
        case 197: offset = 229; break;
        case 198: offset = 218; break;
        case 199: offset = 167; break;
        case 200: offset = 145; break;
        case 201: offset = 144; break;
        case 202: offset = 182; break;
        case 203: offset = 65; break;
        case 204: offset = 166; break;
        case 205: offset = 47; break;
        case 206: offset = 170; break;
        case 207: offset = 178; break;
        case 208: offset = 118; break;
        case 209: offset = 94; break;
        case 210: offset = 141; break;
        case 211: offset = 169; break;
        case 212: offset = 246; break;
        case 213: offset = 176; break;
        case 214: offset = 53; break;
        case 215: offset = 46; break;
        case 216: offset = 82; break;
        case 217: offset = 156; break;
        case 218: offset = 27; break;
        case 219: offset = 205; break;
        case 220: offset = 250; break;
        case 221: offset = 180; break;
        case 222: offset = 193; break;
        case 223: offset = 240; break;
        case 224: offset = 162; break;
        case 225: offset = 234; break;
        case 226: offset = 121; break;
        case 227: offset = 174; break;
        case 228: offset = 183; break;
        case 229: offset = 201; break;
        case 230: offset = 152; break;
        case 231: offset = 102; break;
        case 232: offset = 194; break;
        case 233: offset = 84; break;
        case 234: offset = 132; break;
        case 235: offset = 78; break;
        case 236: offset = 55; break;
        case 237: offset = 105; break;
        case 238: offset = 215; break;
        case 239: offset = 3; break;
        case 240: offset = 140; break;
        case 241: offset = 79; break;
        case 242: offset = 187; break;
        case 243: offset = 90; break;
        case 244: offset = 225; break;
        case 245: offset = 149; break;
        case 246: offset = 14; break;
        case 247: offset = 200; break;
        case 248: offset = 110; break;
        case 249: offset = 51; break;
        case 250: offset = 239; break;
        case 251: offset = 106; break;
        case 252: offset = 120; break;
        case 253: offset = 137; break;
        case 254: offset = 124; break;
        default: offset = 22; break;
      }
      // Each key is one byte of n2 ^ n3 minus the offset, wrapped into 0..255. For example, a byte
      // of 10 with offset 30 gives -20, which becomes 236.
      int mixed = n2 ^ n3;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits (key 1 becomes 32) and XORed with the just-decoded char, so each char
      // depends on every earlier char of the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded string is interned and stored, so repeated calls for the slot share one
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * At call sites with no throws clause, T is inferred as RuntimeException, so the unchecked cast
   * lets any Throwable, checked ones included, leave unwrapped. It never returns normally; callers
   * write throw sneakyThrow(t) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
