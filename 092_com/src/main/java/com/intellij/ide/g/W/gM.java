/*
 * Builds a Swing panel in a GridBagLayout that can hold up to two opt-in checkboxes, a row with a
 * down-arrow action link and a small-font link, and an HTML details pane that starts hidden and is
 * toggled from that row. The constructor uses the given product, the context's current product and
 * the application info to decide whether to add anything at all, and records the outcome in
 * boolean fields written through handles from an.c. The methods g(byte,int,int), W(byte,int,int)
 * and g_3 later combine those flags with the checkbox selection. Most calls are made reflectively
 * through methods that an.d looks up from a long constant and the caller's key. Visible strings
 * come from a static table that a(int,int,int) decodes on first use and then caches.
 */
package com.intellij.ide.g.W;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.an;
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
 * UI panel with checkboxes:
 *  - to enable subscription notifications
 *  - to enable other tips
 * followed by an expandable details text.
 */
class gM extends JPanel {
  /**
   * Second checkbox, labelled with a message that takes no arguments; created in every constructor
   * run, but only placed on the panel on some paths.
   */
  private final JCheckBox w;
  /**
   * First checkbox, labelled with a message whose single argument is the product text returned
   * from the context; like w it is always created, even when the constructor returns early.
   */
  private final JCheckBox g;

  /**
   * The constructor clears three boolean handles on this panel to false before it builds anything,
   * so a panel that returns early reports every one of them as false.
   */
  private boolean d;
  private boolean r;
  private boolean i;

  /**
   * Created empty in the constructor; an ArrayList keeps insertion order and accepts the same
   * Runnable twice, in which case it would run twice.
   */
  private final List<Runnable> W;

  /**
   * Filled once by the static initializer with 11 interned entries; a(int,int,int) indexes into it
   * by slot.
   */
  private static final String[] a;
  /**
   * Lazily filled cache parallel to a, with the same length of 11; a null slot means that entry
   * has not yet been decoded.
   */
  private static final String[] b;

  // Decodes the encrypted string table used by a(int, int, int)
  static {
    // Holds at most 11 entries; count advances once per chunk, so a twelfth chunk would overflow
    // the array.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The length of the first chunk is given here; the length of every later chunk is read from
    // the character that follows the previous chunk.
    int chunkLength = '\u0015';
    int position = -1;
    // XOR mask for the first pass; the second pass switches to a different mask.
    int mask = 52;
    boolean secondPart = false;
    // Each iteration decodes one chunk, stores it, then reads the next length, starts the second
    // pass, or finishes.
    while (true) {
      position++;
      // position was advanced past the length character, so the chunk begins at position and spans
      // chunkLength characters.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the chunk index, so characters 0 and 7 of a chunk are
        // XORed with the same value.
        switch (index % 7) {
          case 0: {
            salt = 80;
            break;
          }
          case 1: {
            salt = 80;
            break;
          }
          case 2: {
            salt = 54;
            break;
          }
          case 3: {
            salt = 69;
            break;
          }
          case 4: {
            salt = 41;
            break;
          }
          case 5: {
            salt = 9;
            break;
          }
          default: {
            salt = 42;
          }
        }
        // XOR with the combined value is its own inverse, which is why applying it once recovers
        // each character.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves to the length character of the next chunk; if that lands at or past the end, the
      // current pass is finished.
      position += chunkLength;
      if (position < dataLength) {
        // The length is stored as the character's code value, so a chunk can be up to 65535
        // characters long.
        chunkLength = data.charAt(position);
      }
      else if (!secondPart) {
        data = "";
        dataLength = "".length();
        chunkLength = '\u0017';
        position = -1;
        mask = 20;
        secondPart = true;
      }
      else {
        a = decoded;
        b = new String[11];
        break;
      }
    }
  }

  @NotNull
  private static JBColor g(long key) {
    try {
      JBColor color = JBColor.namedColor(a(-587324670 - -6966, 587324670 - 108, (int) key),
                                         new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
      if (key >= 0L && color == null) {
        Object[] errorArgs = an.a(0);
        Method errorMethod = an.d(9162815720365244965L, key);
        try {
          // Reflective calls wrap anything thrown by the target in InvocationTargetException;
          // unwrapping it lets the real cause reach the caller.
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return color;
    }
    catch (Throwable thrown) {
      // sneakyThrow lets checked throwables leave this method without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The key is split and XORed into derived keys up front. Each derived key goes only to the
   * reflective lookup or call it is meant for, so the order in which these values are computed
   * does not matter, but their constants do.
   */
  gM(l context, com.intellij.ide.g.K product, long key) {
    super(new GridBagLayout());
    // Splits the derived key into 8, 32 and 24 bit parts: for 0x0102030405060708 this gives high
    // 0x01, mid 0x02030405 and low 0x060708. The same split is undone in g(byte,int,int).
    long messageKey = key ^ 0x53038bac3f4L;
    int messageKeyHigh = (int) (messageKey >>> 56);
    int messageKeyMid = (int) (messageKey << 8 >>> 32);
    int messageKeyLow = (int) (messageKey << 40 >>> 40);
    long currentProductKey = key ^ 0x6047827a6736L;
    long appInfoKey = key ^ 0x190787ead686L;
    long productCheckKey = key ^ 0x6a53dec8c4d3L;
    long htmlPaneKey = key ^ 0x68ed6c8d746L;
    long linkKey = key ^ 0x2af1f88c21a1L;
    // A null token changes several branches below: it skips the second product check and the
    // checkbox placement, and leaves text as null.
    String token = A.g();
    try {
      // Resets the three flags before any early return, so a rejected panel reports nothing
      // enabled.
      an.c(-7315400883527140193L, key).setBoolean(this, false);
      an.c(-7315355471090308973L, key).setBoolean(this, false);
      an.c(-7315517561286844870L, key).setBoolean(this, false);
      W = new ArrayList<>();
      String messageName = a(626383530 - (char) -194, 626383530 - (char) -8326, (int) key);
      Object[] messageArgs = new Object[1];
      Object[] productTextArgs = an.a(product);
      Method productTextMethod = an.d(-7210657918103769761L, key);
      String productText;
      try {
        // The product text comes from the context and becomes the only argument of the first
        // checkbox label.
        productText = (String) productTextMethod.invoke(context, productTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageArgs[0] = productText;
      // The message lookup receives the split key parts, the message name and its arguments; the
      // same pattern is repeated for every label and text below.
      Object[] labelArgs = an.a((byte) messageKeyHigh, messageKeyMid, messageName, messageKeyLow, messageArgs);
      Method labelMethod = an.d(-7486083730114374979L, key);
      String label;
      try {
        label = (String) labelMethod.invoke(null, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      g = new JCheckBox(label);
      Object[] otherLabelArgs = an.a((byte) messageKeyHigh, messageKeyMid,
                                     a(626383530 - (char) -197, -626252460 + -(char) -4487, (int) key), messageKeyLow,
                                     new Object[0]);
      Method otherLabelMethod = an.d(-7486083730114374979L, key);
      String otherLabel;
      try {
        otherLabel = (String) otherLabelMethod.invoke(null, otherLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      w = new JCheckBox(otherLabel);
      // Stays true unless the application info says otherwise, so when that check is skipped the
      // tips checkbox is still offered.
      boolean tipsAvailable = true;
      boolean matches;
      try {
        Object[] currentArgs = an.a(currentProductKey);
        Method currentMethod = an.d(-7207244539424057973L, key);
        com.intellij.ide.g.K current;
        try {
          current = (com.intellij.ide.g.K) currentMethod.invoke(context, currentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compares the given product with the context's current one; only equality counts, and an
        // IllegalStateException from the lookup is rethrown unchanged.
        matches = product.equals(current);
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
      // Matching product with a token: the application info decides, and a null subscription form
      // id ends construction with an empty panel.
      if (token != null && matches) {
        Object[] appInfoArgs = an.a(appInfoKey);
        Method appInfoMethod = an.d(-7315306237029266105L, key);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The form id and tips checks only run for a non-negative key, and the flag is only set
        // for a positive key, so a zero key performs the checks without accepting the product.
        if (key >= 0L) {
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = appInfo.areSubscriptionTipsAvailable();
        }
        if (key > 0L) {
          an.c(-7315517561286844870L, key).setBoolean(this, true);
        }
      }
      else {
        // With a token, a product that is not the current one gets a second chance through a
        // separate check on the context; without a token the equality result stands.
        if (token != null) {
          Object[] checkArgs = an.a(productCheckKey, product);
          Method checkMethod = an.d(-7297826689534139385L, key);
          try {
            matches = (Boolean) checkMethod.invoke(context, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A rejected product leaves the panel with no children; callers then see false flags and a
        // null result from g_3.
        if (!matches) {
          return;
        }
        an.c(-7315517561286844870L, key).setBoolean(this, true);
      }
      // Anchor 18 and fill 2 are the GridBagConstraints values NORTHWEST and HORIZONTAL, so each
      // row sticks to the top left and stretches across the full width.
      GridBag constraints = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      // Without a positive key this stays the token, and that becomes the body of the details
      // pane.
      Object text = token;
      if (key > 0L) {
        if (token != null) {
          // The first checkbox row is added only when tips are available; its bottom inset of 15
          // separates it from the next row, and its flag is set only when it is actually shown.
          if (tipsAvailable) {
            add((JCheckBox) an.c(-7314635577425791124L, key).get(this), constraints.nextLine().insetBottom(15));
            an.c(-7315400883527140193L, key).setBoolean(this, true);
          }
          // The second row is always added once a token exists, and its flag is set to match.
          add((JCheckBox) an.c(-7314609155904226679L, key).get(this), constraints.nextLine());
          an.c(-7315355471090308973L, key).setBoolean(this, true);
        }
        // With a positive key, the details text is replaced by a message with no arguments.
        Object[] textArgs = an.a((byte) messageKeyHigh, messageKeyMid,
                                 a(626383530 - (char) -196, 626383530 - (char) -7192, (int) key), messageKeyLow,
                                 new Object[0]);
        Method textMethod = an.d(-7486083730114374979L, key);
        try {
          text = textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Builds a read-only HTML pane from the text and htmlPaneKey through a static method with
      // the same argument shape as g(String, long).
      Object[] detailsPaneArgs = an.a(text, htmlPaneKey);
      Method detailsPaneMethod = an.d(-7314487486722591431L, key);
      JEditorPane detailsPane;
      try {
        detailsPane = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links inside the details text open in the browser.
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden at first; only the toggle lambda below changes its visibility.
      detailsPane.setVisible(false);
      // Shared by the hyperlink listener and the toggle lambda so that both see the same expanded
      // state; it starts collapsed, matching the hidden pane.
      AtomicBoolean detailsShown = new AtomicBoolean(false);
      Object[] moreTextArgs = an.a((byte) messageKeyHigh, messageKeyMid,
                                   a(626383530 - (char) -191, 626383530 - (char) -9098, (int) key), messageKeyLow,
                                   new Object[0]);
      Method moreTextMethod = an.d(-7486083730114374979L, key);
      Object moreText;
      try {
        moreText = moreTextMethod.invoke(null, moreTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link text is built with the same pane factory and key as the details pane, so it gets
      // the same HTML styling before its font is reduced.
      Object[] moreLinkArgs = an.a(moreText, htmlPaneKey);
      Method moreLinkMethod = an.d(-7314487486722591431L, key);
      JEditorPane moreLink;
      try {
        moreLink = (JEditorPane) moreLinkMethod.invoke(null, moreLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This listener also receives the shared flag and the details pane, so clicking the link can
      // change the same state as the arrow.
      moreLink.addHyperlinkListener(new gq(this, detailsShown, detailsPane));
      moreLink.setFont(JBUI.Fonts.smallFont());
      // The Runnable is the arrow's action: it runs each time the link is activated, with a fixed
      // key of its own for its reflective lookups.
      Object[] actionLinkArgs = an.a(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          long lambdaKey = 135034119609235L;
          String lambdaToken = A.g();
          Object[] getArgs = an.d();
          Method getMethod = an.d(6516384162552613717L, lambdaKey);
          boolean shown;
          try {
            // Reads the current expanded state from the shared flag.
            shown = (Boolean) getMethod.invoke(detailsShown, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (lambdaToken != null) {
            // Only inverted when a token exists; without one, the same state is written back and
            // visibility does not change.
            shown = !shown;
          }
          Object[] setArgs = an.a(shown);
          Method setMethod = an.d(6489305602380732623L, lambdaKey);
          try {
            setMethod.invoke(detailsShown, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] currentStateArgs = an.d();
          Method currentStateMethod = an.d(6516384162552613717L, lambdaKey);
          boolean visible;
          try {
            // Re-reads the flag after writing it instead of reusing the local value, so the pane
            // follows whatever the flag holds.
            visible = (Boolean) currentStateMethod.invoke(detailsShown, currentStateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility changes first, and the listeners are run after it, so they see the pane's
          // new state.
          detailsPane.setVisible(visible);
          ((List) an.c(6373027260489221583L, lambdaKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, linkKey);
      Method actionLinkMethod = an.d(-7290571681515604047L, key);
      v actionLink;
      try {
        actionLink = (v) actionLinkMethod.invoke(null, actionLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arrow link comes first and the text link second on a single horizontal row.
      Box box = JBBox.createHorizontalBox();
      box.add(actionLink);
      box.add(moreLink);
      // A top inset of 15 separates the link row from the checkboxes; the details pane sits 10
      // below the link row.
      add(box, constraints.nextLine().insetTop(15));
      add(detailsPane, constraints.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports whether one option is in effect: the key is rebuilt from the parts that the
   * constructor's split produced. With a token, a flag alone is not enough and its checkbox must
   * also be selected; without one, the flag decides.
   */
  boolean g(byte keyHigh, int keyMid, int keyLow) {
    try {
      // Undoes the 8/32/24 split: 0x01, 0x02030405 and 0x060708 give 0x0102030405060708. Shifting
      // left then using the unsigned right shift drops the sign extension from the int casts.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      String token = A.g();
      boolean enabled = an.c(-2818571157229568505L, key).getBoolean(this);
      if (token == null) {
        return enabled;
      }
      // A flag that was never set short-circuits, so the checkbox is not read for a row that was
      // never placed.
      return enabled && ((JCheckBox) an.c(-2817805985857686028L, key).get(this)).isSelected();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as g(byte,int,int) but reads a different flag and checkbox pair through its own
   * handle constants.
   */
  boolean W(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      String token = A.g();
      boolean enabled = an.c(5560819245184155586L, key).getBoolean(this);
      if (token == null) {
        return enabled;
      }
      return enabled && ((JCheckBox) an.c(5560842640069160408L, key).get(this)).isSelected();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends a listener to a list held on this panel, fetched through a handle and extended
   * reflectively; nothing checks for duplicates or null here.
   */
  void g(Runnable listener, long key) {
    try {
      Object listeners = an.c(7924549888151679047L, key).get(this);
      Object[] addArgs = an.a(listener);
      Method addMethod = an.d(8049585742260546574L, key);
      try {
        addMethod.invoke(listeners, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  List g_3(long key) {
    try {
      // Both derived keys are split into the 8/32/24 parts that the reflective selection checks
      // expect.
      long firstKey = key ^ 0x2ce1483756e8L;
      int firstKeyHigh = (int) (firstKey >>> 56);
      int firstKeyMid = (int) (firstKey << 8 >>> 32);
      int firstKeyLow = (int) (firstKey << 40 >>> 40);
      long secondKey = key ^ 0x6460be7dc321L;
      int secondKeyHigh = (int) (secondKey >>> 56);
      int secondKeyMid = (int) (secondKey << 8 >>> 32);
      int secondKeyLow = (int) (secondKey << 40 >>> 40);
      String token = A.g();
      try {
        // An inactive panel returns null rather than an empty list, which lets callers tell "not
        // shown" apart from "shown but nothing selected".
        if (!an.c(-8211690805723100598L, key).getBoolean(this)) {
          return null;
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
      ArrayList result = new ArrayList<>();
      Object[] firstArgs = an.a((byte) firstKeyHigh, firstKeyMid, firstKeyLow);
      Method firstMethod = an.d(-8106960543388853218L, key);
      boolean selected;
      try {
        // The first selection check is invoked on this panel with the first key parts.
        selected = (Boolean) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a positive key and a token, the first entry is added only if that check passed, and
      // selected is then overwritten with the second check. Otherwise the first result alone
      // decides the second entry. Example: with a token and a positive key, first true and second
      // false give a single entry.
      if (key > 0L && token != null) {
        if (selected) {
          Object[] firstAddArgs = an.a(a(-1719507330 + -(char) -26778, -1719507330 + -(char) -29020, (int) key));
          Method firstAddMethod = an.d(-8338492546758684676L, key);
          try {
            firstAddMethod.invoke(result, firstAddArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArgs = an.a((byte) secondKeyHigh, secondKeyMid, secondKeyLow);
        Method secondMethod = an.d(-8106876743972123656L, key);
        try {
          selected = (Boolean) secondMethod.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Without a token, the list is returned as it stands, so in that case no entries are added
      // at all.
      if (token == null || !selected) {
        return result;
      }
      // The second entry comes from its own table slot; the same add method lookup is reused.
      Object[] secondAddArgs = an.a(a(-1719507330 + -(char) -26781, 1719507330 + (char) -32750, (int) key));
      Method secondAddMethod = an.d(-8338492546758684676L, key);
      try {
        secondAddMethod.invoke(result, secondAddArgs);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps an HTML fragment in a full document whose style tag uses the small font, the disabled
   * label foreground and a link colour. The body is inserted raw, so it must already be valid HTML
   * and is not escaped.
   */
  private static JEditorPane g(@NlsContexts.DetailedDescription String htmlBody, long key) {
    try {
      long colorKey = key ^ 0x195a2f623213L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      // The tag name comes from the string table; the CSS declaration is added to it as raw
      // content.
      HtmlChunk.Element tag = HtmlChunk.tag(a(-207877020 - 56, -207877020 - 3054, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = an.a(colorKey);
      Method colorMethod = an.d(5564772036389745082L, key);
      JBColor linkColor;
      try {
        // The link colour is fetched reflectively with a derived key, in the same form as g(long),
        // which returns a JBColor.
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null last argument leaves the CSS without the optional extra value.
      builder.append(tag.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      builder.append(HtmlChunk.raw(htmlBody).wrapWith(HtmlChunk.body()));
      // The result is an html element containing the style element followed by the body.
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prefers the live ApplicationInfo when an application exists. Without a token it returns that
   * value as is, which may be null; with a token, a missing application falls back to the shadow
   * instance, so the result is then non-null.
   */
  private static ApplicationInfoEx g_4(long key) {
    String token = A.g();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (token == null) {
      return (ApplicationInfoEx) info;
    }
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Never returns normally: it ignores code and throws an IllegalStateException whose message is
   * formatted from three table entries.
   */
  private static void g(int code) {
    long key = 118652253140670L;
    String message = String.format(a(-513401190 - -5544, 513401190 - 13048, (int) key),
                                   a(-513401190 - -5545, -513401190 - 2180, (int) key),
                                   a(-513401190 - -5542, -513401190 - -5580, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns the same instance, so throw a(e) rethrows the original exception with its stack trace
   * intact.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  /**
   * Returns the decoded table entry for a slot that is derived from id and key; seed and key
   * together determine the starting decode keys. The slot must fall in 0 to 10, otherwise the
   * array access throws. Each slot is decoded once and cached in b, so later calls must use the
   * same seed for the cached value to match.
   */
  private static String a(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0x42f4; callers pass constant expressions so that
    // this reduces to a small index for their key.
    int slot = (id ^ key ^ 0x42f4) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character selects the starting offset from a fixed
      // 256-entry table; every byte value has its own case, and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: {
          shift = 70;
          break;
        }
        case 1: {
          shift = 195;
          break;
        }
        case 2: {
          shift = 73;
          break;
        }
        case 3: {
          shift = 80;
          break;
        }
        case 4: {
          shift = 213;
          break;
        }
        case 5: {
          shift = 99;
          break;
        }
        case 6: {
          shift = 83;
          break;
        }
        case 7: {
          shift = 22;
          break;
        }
        case 8: {
          shift = 49;
          break;
        }
        case 9: {
          shift = 53;
          break;
        }
        case 10: {
          shift = 78;
          break;
        }
        case 11: {
          shift = 233;
          break;
        }
        case 12: {
          shift = 251;
          break;
        }
        case 13: {
          shift = 33;
          break;
        }
        case 14: {
          shift = 173;
          break;
        }
        case 15: {
          shift = 115;
          break;
        }
        case 16: {
          shift = 166;
          break;
        }
        case 17: {
          shift = 238;
          break;
        }
        case 18: {
          shift = 96;
          break;
        }
        case 19: {
          shift = 31;
          break;
        }
        case 20: {
          shift = 237;
          break;
        }
        case 21: {
          shift = 159;
          break;
        }
        case 22: {
          shift = 138;
          break;
        }
        case 23: {
          shift = 162;
          break;
        }
        case 24: {
          shift = 98;
          break;
        }
        case 25: {
          shift = 150;
          break;
        }
        case 26: {
          shift = 218;
          break;
        }
        case 27: {
          shift = 183;
          break;
        }
        case 28: {
          shift = 177;
          break;
        }
        case 29: {
          shift = 167;
          break;
        }
        case 30: {
          shift = 196;
          break;
        }
        case 31: {
          shift = 185;
          break;
        }
        case 32: {
          shift = 11;
          break;
        }
        case 33: {
          shift = 94;
          break;
        }
        case 34: {
          shift = 198;
          break;
        }
        case 35: {
          shift = 215;
          break;
        }
        case 36: {
          shift = 160;
          break;
        }
        case 37: {
          shift = 45;
          break;
        }
        case 38: {
          shift = 140;
          break;
        }
        case 39: {
          shift = 55;
          break;
        }
        case 40: {
          shift = 205;
          break;
        }
        case 41: {
          shift = 100;
          break;
        }
        case 42: {
          shift = 52;
          break;
        }
        case 43: {
          shift = 193;
          break;
        }
        case 44: {
          shift = 26;
          break;
        }
        case 45: {
          shift = 20;
          break;
        }
        case 46: {
          shift = 246;
          break;
        }
        case 47: {
          shift = 157;
          break;
        }
        case 48: {
          shift = 239;
          break;
        }
        case 49: {
          shift = 1;
          break;
        }
        case 50: {
          shift = 72;
          break;
        }
        case 51: {
          shift = 203;
          break;
        }
        case 52: {
          shift = 230;
          break;
        }
        case 53: {
          shift = 151;
          break;
        }
        case 54: {
          shift = 102;
          break;
        }
        case 55: {
          shift = 56;
          break;
        }
        case 56: {
          shift = 244;
          break;
        }
        case 57: {
          shift = 127;
          break;
        }
        case 58: {
          shift = 84;
          break;
        }
        case 59: {
          shift = 184;
          break;
        }
        case 60: {
          shift = 225;
          break;
        }
        case 61: {
          shift = 112;
          break;
        }
        case 62: {
          shift = 103;
          break;
        }
        case 63: {
          shift = 63;
          break;
        }
        case 64: {
          shift = 253;
          break;
        }
        case 65: {
          shift = 30;
          break;
        }
        case 66: {
          shift = 65;
          break;
        }
        case 67: {
          shift = 120;
          break;
        }
        case 68: {
          shift = 249;
          break;
        }
        case 69: {
          shift = 192;
          break;
        }
        case 70: {
          shift = 219;
          break;
        }
        case 71: {
          shift = 114;
          break;
        }
        case 72: {
          shift = 107;
          break;
        }
        case 73: {
          shift = 186;
          break;
        }
        case 74: {
          shift = 128;
          break;
        }
        case 75: {
          shift = 171;
          break;
        }
        case 76: {
          shift = 144;
          break;
        }
        case 77: {
          shift = 180;
          break;
        }
        case 78: {
          shift = 142;
          break;
        }
        case 79: {
          shift = 28;
          break;
        }
        case 80: {
          shift = 68;
          break;
        }
        case 81: {
          shift = 206;
          break;
        }
        case 82: {
          shift = 152;
          break;
        }
        case 83: {
          shift = 137;
          break;
        }
        case 84: {
          shift = 21;
          break;
        }
        case 85: {
          shift = 143;
          break;
        }
        case 86: {
          shift = 248;
          break;
        }
        case 87: {
          shift = 47;
          break;
        }
        case 88: {
          shift = 81;
          break;
        }
        case 89: {
          shift = 5;
          break;
        }
        case 90: {
          shift = 199;
          break;
        }
        case 91: {
          shift = 18;
          break;
        }
        case 92: {
          shift = 77;
          break;
        }
        case 93: {
          shift = 146;
          break;
        }
        case 94: {
          shift = 39;
          break;
        }
        case 95: {
          shift = 135;
          break;
        }
        case 96: {
          shift = 240;
          break;
        }
        case 97: {
          shift = 222;
          break;
        }
        case 98: {
          shift = 141;
          break;
        }
        case 99: {
          shift = 7;
          break;
        }
        case 100: {
          shift = 110;
          break;
        }
        case 101: {
          shift = 182;
          break;
        }
        case 102: {
          shift = 113;
          break;
        }
        case 103: {
          shift = 191;
          break;
        }
        case 104: {
          shift = 208;
          break;
        }
        case 105: {
          shift = 12;
          break;
        }
        case 106: {
          shift = 42;
          break;
        }
        case 107: {
          shift = 221;
          break;
        }
        case 108: {
          shift = 153;
          break;
        }
        case 109: {
          shift = 163;
          break;
        }
        case 110: {
          shift = 197;
          break;
        }
        case 111: {
          shift = 214;
          break;
        }
        case 112: {
          shift = 121;
          break;
        }
        case 113: {
          shift = 71;
          break;
        }
        case 114: {
          shift = 62;
          break;
        }
        case 115: {
          shift = 27;
          break;
        }
        case 116: {
          shift = 6;
          break;
        }
        case 117: {
          shift = 60;
          break;
        }
        case 118: {
          shift = 211;
          break;
        }
        case 119: {
          shift = 9;
          break;
        }
        case 120: {
          shift = 50;
          break;
        }
        case 121: {
          shift = 227;
          break;
        }
        case 122: {
          shift = 24;
          break;
        }
        case 123: {
          shift = 172;
          break;
        }
        case 124: {
          shift = 119;
          break;
        }
        case 125: {
          shift = 165;
          break;
        }
        case 126: {
          shift = 220;
          break;
        }
        case 127: {
          shift = 229;
          break;
        }
        case 128: {
          shift = 212;
          break;
        }
        case 129: {
          shift = 155;
          break;
        }
        case 130: {
          shift = 35;
          break;
        }
        case 131: {
          shift = 97;
          break;
        }
        case 132: {
          shift = 3;
          break;
        }
        case 133: {
          shift = 188;
          break;
        }
        case 134: {
          shift = 64;
          break;
        }
        case 135: {
          shift = 207;
          break;
        }
        case 136: {
          shift = 223;
          break;
        }
        case 137: {
          shift = 235;
          break;
        }
        case 138: {
          shift = 41;
          break;
        }
        case 139: {
          shift = 109;
          break;
        }
        case 140: {
          shift = 85;
          break;
        }
        case 141: {
          shift = 132;
          break;
        }
        case 142: {
          shift = 170;
          break;
        }
        case 143: {
          shift = 136;
          break;
        }
        case 144: {
          shift = 149;
          break;
        }
        case 145: {
          shift = 194;
          break;
        }
        case 146: {
          shift = 37;
          break;
        }
        case 147: {
          shift = 216;
          break;
        }
        case 148: {
          shift = 67;
          break;
        }
        case 149: {
          shift = 255;
          break;
        }
        case 150: {
          shift = 74;
          break;
        }
        case 151: {
          shift = 15;
          break;
        }
        case 152: {
          shift = 124;
          break;
        }
        case 153: {
          shift = 8;
          break;
        }
        case 154: {
          shift = 14;
          break;
        }
        case 155: {
          shift = 226;
          break;
        }
        case 156: {
          shift = 36;
          break;
        }
        case 157: {
          shift = 179;
          break;
        }
        case 158: {
          shift = 156;
          break;
        }
        case 159: {
          shift = 209;
          break;
        }
        case 160: {
          shift = 147;
          break;
        }
        case 161: {
          shift = 111;
          break;
        }
        case 162: {
          shift = 190;
          break;
        }
        case 163: {
          shift = 133;
          break;
        }
        case 164: {
          shift = 10;
          break;
        }
        case 165: {
          shift = 242;
          break;
        }
        case 166: {
          shift = 54;
          break;
        }
        case 167: {
          shift = 43;
          break;
        }
        case 168: {
          shift = 34;
          break;
        }
        case 169: {
          shift = 46;
          break;
        }
        case 170: {
          shift = 231;
          break;
        }
        case 171: {
          shift = 104;
          break;
        }
        case 172: {
          shift = 168;
          break;
        }
        case 173: {
          shift = 201;
          break;
        }
        case 174: {
          shift = 40;
          break;
        }
        case 175: {
          shift = 108;
          break;
        }
        case 176: {
          shift = 48;
          break;
        }
        case 177: {
          shift = 13;
          break;
        }
        case 178: {
          shift = 86;
          break;
        }
        case 179: {
          shift = 117;
          break;
        }
        case 180: {
          shift = 125;
          break;
        }
        case 181: {
          shift = 23;
          break;
        }
        case 182: {
          shift = 4;
          break;
        }
        case 183: {
          shift = 243;
          break;
        }
        case 184: {
          shift = 101;
          break;
        }
        case 185: {
          shift = 187;
          break;
        }
        case 186: {
          shift = 59;
          break;
        }
        case 187: {
          shift = 154;
          break;
        }
        case 188: {
          shift = 224;
          break;
        }
        case 189: {
          shift = 169;
          break;
        }
        case 190: {
          shift = 93;
          break;
        }
        case 191: {
          shift = 123;
          break;
        }
        case 192: {
          shift = 66;
          break;
        }
        case 193: {
          shift = 250;
          break;
        }
        case 194: {
          shift = 16;
          break;
        }
        case 195: {
          shift = 58;
          break;
        }
        case 196: {
          shift = 210;
          break;
        }
        case 197: {
          shift = 236;
          break;
        }
        case 198: {
          shift = 247;
          break;
        }
        case 199: {
          shift = 178;
          break;
        }
        case 200: {
          shift = 126;
          break;
        }
        case 201: {
          shift = 87;
          break;
        }
        case 202: {
          shift = 200;
          break;
        }
        case 203: {
          shift = 91;
          break;
        }
        case 204: {
          shift = 232;
          break;
        }
        case 205: {
          shift = 88;
          break;
        }
        case 206: {
          shift = 139;
          break;
        }
        case 207: {
          shift = 234;
          break;
        }
        case 208: {
          shift = 245;
          break;
        }
        case 209: {
          shift = 57;
          break;
        }
        case 210: {
          shift = 89;
          break;
        }
        case 211: {
          shift = 79;
          break;
        }
        case 212: {
          shift = 51;
          break;
        }
        case 213: {
          shift = 181;
          break;
        }
        case 214: {
          shift = 175;
          break;
        }
        case 215: {
          shift = 130;
          break;
        }
        case 216: {
          shift = 202;
          break;
        }
        case 217: {
          shift = 204;
          break;
        }
        case 218: {
          shift = 148;
          break;
        }
        case 219: {
          shift = 122;
          break;
        }
        case 220: {
          shift = 2;
          break;
        }
        case 221: {
          shift = 95;
          break;
        }
        case 222: {
          shift = 69;
          break;
        }
        case 223: {
          shift = 0;
          break;
        }
        case 224: {
          shift = 116;
          break;
        }
        case 225: {
          shift = 134;
          break;
        }
        case 226: {
          shift = 129;
          break;
        }
        case 227: {
          shift = 25;
          break;
        }
        case 228: {
          shift = 44;
          break;
        }
        case 229: {
          shift = 131;
          break;
        }
        case 230: {
          shift = 176;
          break;
        }
        case 231: {
          shift = 145;
          break;
        }
        case 232: {
          shift = 254;
          break;
        }
        case 233: {
          shift = 29;
          break;
        }
        case 234: {
          shift = 164;
          break;
        }
        case 235: {
          shift = 118;
          break;
        }
        case 236: {
          shift = 174;
          break;
        }
        case 237: {
          shift = 189;
          break;
        }
        case 238: {
          shift = 19;
          break;
        }
        case 239: {
          shift = 76;
          break;
        }
        case 240: {
          shift = 17;
          break;
        }
        case 241: {
          shift = 32;
          break;
        }
        case 242: {
          shift = 61;
          break;
        }
        case 243: {
          shift = 217;
          break;
        }
        case 244: {
          shift = 158;
          break;
        }
        case 245: {
          shift = 106;
          break;
        }
        case 246: {
          shift = 38;
          break;
        }
        case 247: {
          shift = 161;
          break;
        }
        case 248: {
          shift = 241;
          break;
        }
        case 249: {
          shift = 90;
          break;
        }
        case 250: {
          shift = 82;
          break;
        }
        case 251: {
          shift = 228;
          break;
        }
        case 252: {
          shift = 252;
          break;
        }
        case 253: {
          shift = 105;
          break;
        }
        case 254: {
          shift = 75;
          break;
        }
        default: {
          shift = 92;
        }
      }
      // The low and high bytes of seed ^ key seed the keys for even-indexed and odd-indexed
      // characters independently.
      int mixed = seed ^ key;
      // The subtraction is wrapped into 0 to 255: a low byte of 16 with offset 70 gives -54, which
      // becomes 202.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions alternate between the two keys, so each key advances only over its
      // own half of the characters.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the character just decoded; each key
          // therefore depends on the earlier output, and an entry can only be decoded from its
          // start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Caching the interned result avoids decoding again and shares one instance between equal
      // strings.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites, so the cast is unchecked and the original
    // throwable passes through unchanged; the return type only lets callers write throw in front
    // of the call.
    throw (T) thrown;
  }
}
