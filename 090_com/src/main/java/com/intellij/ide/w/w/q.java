/*
 * Builds a Swing panel in a GridBagLayout that can show up to two checkboxes above a row holding
 * an arrow and a read-more label, with a hidden HTML blurb that the arrow toggles. The constructor
 * asks the provider for a display name and its current settings, compares them with the settings
 * passed in and with application info, and may return early with no child components. Callers then
 * read checkbox state through w, isSecondaryOptionSelected and f(int, char, short), and pass
 * runnables in through f(Runnable, long). Many calls go through Method objects from k5.d invoked
 * reflectively, each unwrapping InvocationTargetException and rethrowing the cause unchecked. Text
 * keys come from a string table that is decoded lazily.
 */
package com.intellij.ide.w.w;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.k5;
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

/**
 * The GridBagLayout is passed to the super constructor, so each component added later takes its
 * own row as the GridBag helper advances.
 */
class q extends JPanel {
  /**
   * Checkbox labelled with the tips message; it is created before any check that can end
   * construction, so it exists even when it is never added to the panel.
   */
  private final JCheckBox f;
  /**
   * Checkbox labelled with the subscription message, formatted with the display name the provider
   * returns for the given settings; like f, it is created before the checks.
   */
  private final JCheckBox C;
  private boolean e;
  private boolean V;
  private boolean v;
  /**
   * Runnables collected for this panel; the constructor creates it empty.
   */
  private final List<Runnable> w;
  /**
   * Encoded entries, filled once by the static initializer; decryptString decodes one entry per
   * call.
   */
  private static final String[] decodedStrings;
  /**
   * Decoded copies with the same size and indexing as decodedStrings; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStringCache;

  // Unpacks the two blocks of the string table; each segment is prefixed by its length
  static {
    String[] tmpDecodedStrings = new String[11];
    int counter = 0;
    String str = "";
    int strLen = str.length();
    // Length of the first segment; each later length is read from the character that follows the
    // previous segment.
    int nextSTR = '\u0015';
    int curPos = -1;
    // Block key, mixed into every character of the first block; the second block loads a different
    // value further down.
    int xorKey = 63;
    boolean secondBlock = false;
    while (true) {
      curPos++;
      String substr = str.substring(curPos, curPos + nextSTR);
      char[] charCache = substr.toCharArray();
      int charsProcess = 0;
      do {
        int decodeItr;
        // The per-position value repeats every seven characters, so positions 0 and 7 use the same
        // value, and it is combined with the block key before the XOR.
        switch (charsProcess % 7) {
          case 0:
            decodeItr = 70;
            break;
          case 1:
            decodeItr = 83;
            break;
          case 2:
            decodeItr = 49;
            break;
          case 3:
            decodeItr = 121;
            break;
          case 4:
            decodeItr = 54;
            break;
          case 5:
            decodeItr = 4;
            break;
          default:
            decodeItr = 58;
            break;
        }
        charCache[charsProcess] = (char) (charCache[charsProcess] ^ (xorKey ^ decodeItr));
        charsProcess++;
      }
      while (charsProcess < charCache.length);
      // Entries are stored in the order they are found, first block first, and interned so equal
      // strings share one instance.
      tmpDecodedStrings[counter++] = new String(charCache).intern();
      // Steps past the segment; if characters remain, the next one is the following segment's
      // length, and the curPos++ at the top of the loop steps over it.
      if ((curPos += nextSTR) < strLen) {
        nextSTR = str.charAt(curPos);
        continue;
      }
      // When the first block runs out, the second block is loaded once; when that one runs out
      // too, the loop ends.
      if (secondBlock) {
        break;
      }
      str = "";
      strLen = str.length();
      nextSTR = '\u0016';
      curPos = -1;
      xorKey = 7;
      secondBlock = true;
    }
    decodedStrings = tmpDecodedStrings;
    // Cache slots start null; decryptString fills each one on its first request.
    decodedStringCache = new String[11];
  }

  /**
   * Returns the theme's named color for a decoded key, falling back to a JBColor that uses
   * 0x2470B3 in light themes and DarculaColors.BLUE in dark ones.
   */
  private static @NotNull JBColor f(long key) {
    try {
      JBColor color = JBColor.namedColor(decryptString(-1526834430 - -28014, -1526834430 - -(char) -23835, (int) key),
                                         new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
      if (key > 0L && color == null) {
        Object[] failArgs = k5.a(0);
        Method failMethod = k5.d(2407445716732378312L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return color;
    }
    catch (Throwable thrown) {
      // Any failure, including a cause unwrapped from InvocationTargetException, leaves through
      // rethrow unchanged and without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the whole layout in one pass, but can return before any component is added when the
   * provider or application checks fail, so callers cannot assume the checkboxes or blurb are
   * present.
   */
  q(long key, h provider, com.intellij.ide.w.t settings) {
    super(new GridBagLayout());
    // Per-call keys are derived by XOR with fixed constants, and messageKey is split into the
    // three parts that the message lookups take as separate int, char and short arguments.
    long messageKey = key ^ 0x53567018cf45L;
    int messageHigh = (int) (messageKey >>> 32);
    // messageMid keeps bits 16 to 31 and messageLow bits 0 to 15: for messageKey
    // 0x0000000100020003, messageHigh is 1, messageMid is 2 and messageLow is 3.
    int messageMid = (int) (messageKey << 32 >>> 48);
    int messageLow = (int) (messageKey << 48 >>> 48);
    long consentKey = key ^ 0x32786da97ea6L;
    long appInfoKey = key ^ 0x6a6e05a44fdcL;
    long tipsStateKey = key ^ 0x2e835739b028L;
    long paneKey = key ^ 0x3bcfb0a04f4eL;
    long toggleKey = key ^ 0x491d11185ef1L;
    // flag steers several branches below, so its value decides which checks run and which
    // checkboxes are added.
    int flag = fF.f();
    try {
      // Three boolean fields are set to false before any check, so an early return leaves all of
      // them false.
      k5.c(5351807358437686335L, key).setBoolean(this, false);
      k5.c(5351749541749754657L, key).setBoolean(this, false);
      k5.c(5350991178156477759L, key).setBoolean(this, false);
      w = new ArrayList<>();

      // The subscription label is a message looked up by a decoded key, with the provider's
      // display name for settings as its only format parameter.
      String subscriptionKey = decryptString(-1990691160 - -11445, -1990691160 - -8163, (int) key);
      Object[] subscriptionParams = new Object[1];
      Object[] displayNameArgs = k5.a(settings);
      Method displayNameMethod = k5.d(5465438523590023682L, key);
      String displayName;
      try {
        displayName = (String) displayNameMethod.invoke(provider, displayNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionParams[0] = displayName;
      Object[] subscriptionArgs = k5.a(messageHigh, (char) messageMid, subscriptionKey, (short) messageLow, subscriptionParams);
      Method subscriptionMessage = k5.d(5198323552473966103L, key);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionMessage.invoke(null, subscriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      C = new JCheckBox(subscriptionText);

      // The same message lookup with an empty parameter array gives the text of checkbox f.
      Object[] tipsArgs = k5.a(messageHigh, (char) messageMid, decryptString(-1990691160 - -11446, -1990691160 - -(char) -31581, (int) key),
                               (short) messageLow, new Object[0]);
      Method tipsMessage = k5.d(5198323552473966103L, key);
      String tipsText;
      try {
        tipsText = (String) tipsMessage.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.f = new JCheckBox(tipsText);

      // Stays true unless the application info below says otherwise, so checkbox f is offered by
      // default once the checks pass.
      boolean tipsAvailable = true;
      // The labelled blocks encode the checks: break consent skips marking the panel, break check
      // skips the match test, break matched goes straight to the match test, and break fallback
      // asks the provider a second question.
      consent:
      {
        check:
        {
          boolean matches;
          matched:
          {
            fallback:
            {
              // Fetches the provider's current settings and compares them with the settings passed
              // in, using equals.
              Object[] currentArgs = k5.a(consentKey);
              Method currentMethod = k5.d(5459801351203562139L, key);
              com.intellij.ide.w.t current;
              try {
                current = (com.intellij.ide.w.t) currentMethod.invoke(provider, currentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              matches = settings.equals(current);
              // With flag zero the equality result alone decides whether construction goes on.
              if (flag == 0) {
                break matched;
              }
              // A mismatch falls through to the second provider query, whose Boolean result
              // replaces matches.
              if (!matches) {
                break fallback;
              }
              // Application info comes from a static method invoked reflectively with appInfoKey.
              Object[] appInfoArgs = k5.a(appInfoKey);
              Method appInfoMethod = k5.d(5351941096812412896L, key);
              ApplicationInfoEx appInfo;
              try {
                appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For a non-negative key, whether checkbox f is offered depends on the application
              // reporting that subscription tips are available.
              if (key >= 0L) {
                // Without a subscription form the panel stays empty
                if (flag != 0 && appInfo.getSubscriptionFormId() == null) {
                  return;
                }
                tipsAvailable = appInfo.areSubscriptionTipsAvailable();
              }
              // A non-positive key leaves the consent block before the field at its end is set to
              // true, yet the layout below is still built.
              if (key <= 0L) {
                break consent;
              }
              // With flag set, the match test is skipped, since matches was already true on this
              // path.
              if (flag != 0) {
                break check;
              }
            }
            // Second chance: the provider is asked about settings directly, and its Boolean answer
            // becomes the new match result.
            Object[] tipsStateArgs = k5.a(tipsStateKey, settings);
            Method tipsStateMethod = k5.d(5369393118125828954L, key);
            try {
              matches = (Boolean) tipsStateMethod.invoke(provider, tipsStateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A failed match ends construction with no components added.
          if (!matches) {
            return;
          }
        }
        // Reached only when the checks pass; it sets a third boolean field to true.
        k5.c(5350991178156477759L, key).setBoolean(this, true);
      }

      // Every row anchors at top left, fills horizontally and takes all extra width, and each
      // nextLine call starts a new row.
      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      int messagePart = flag;
      // Checkboxes are added only for a positive key with flag set: first a checkbox read from a
      // field, with 15 pixels below it and only when tips are available, then another; each
      // addition is followed by setting its own boolean field to true.
      if (key > 0L) {
        if (messagePart != 0) {
          if (tipsAvailable) {
            add((JCheckBox) k5.c(5351870308583460852L, key).get(this), gb.nextLine().insetBottom(15));
            k5.c(5351807358437686335L, key).setBoolean(this, true);
          }
          add((JCheckBox) k5.c(5351480696544558707L, key).get(this), gb.nextLine());
          k5.c(5351749541749754657L, key).setBoolean(this, true);
        }
        // For a positive key the blurb lookup uses messageHigh, and otherwise messagePart still
        // holds flag.
        messagePart = messageHigh;
      }

      // The blurb text comes from a message lookup with no parameters and is turned into a
      // JEditorPane by a static method that also receives paneKey.
      Object[] blurbArgs = k5.a(messagePart, (char) messageMid, decryptString(-1990691160 - -11447, 1990691160 - 10218, (int) key), (short) messageLow,
                                new Object[0]);
      Method blurbMessage = k5.d(5198323552473966103L, key);
      Object blurbText;
      try {
        blurbText = blurbMessage.invoke(null, blurbArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] paneArgs = k5.a(paneKey, blurbText);
      Method paneMethod = k5.d(5351417647820260931L, key);
      JEditorPane pane;
      try {
        pane = (JEditorPane) paneMethod.invoke(null, paneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links in the blurb open through BrowserHyperlinkListener; the pane starts hidden, and only
      // the toggle logic below shows it.
      pane.addHyperlinkListener(new BrowserHyperlinkListener());
      pane.setVisible(false);

      // Shared by the link listener on label and by the arrow's runnable, so both act on the same
      // expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] readMoreArgs = k5.a(messageHigh, (char) messageMid, decryptString(-1990691160 - -11440, -1990691160 - -23020, (int) key), (short) messageLow,
                                   new Object[0]);
      Method readMoreMessage = k5.d(5198323552473966103L, key);
      Object readMoreText;
      try {
        readMoreText = readMoreMessage.invoke(null, readMoreArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The read-more text goes through the same pane-building call, giving a second pane in the
      // small font that serves as a clickable label.
      Object[] labelArgs = k5.a(paneKey, readMoreText);
      Method labelMethod = k5.d(5351417647820260931L, key);
      JEditorPane label;
      try {
        label = (JEditorPane) labelMethod.invoke(null, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // fu receives this panel, the shared expanded flag and the blurb pane.
      label.addHyperlinkListener(new fu(this, expanded, pane));
      label.setFont(JBUI.Fonts.smallFont());

      // The arrow is built with an ArrowDown icon and a runnable that flips expanded, syncs the
      // blurb's visibility and then notifies the stored runnables.
      Object[] arrowArgs = k5.a(null, toggleKey, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The runnable uses its own fixed key for its reflective calls, apart from the
          // constructor's key.
          long lambdaKey = 1843543273379L;
          int toggleFlag = fF.f();
          Object[] getArgs = k5.d();
          Method getMethod = k5.d(-1270826458918375888L, lambdaKey);
          boolean value;
          try {
            // Reads expanded reflectively; the value is negated only when toggleFlag is nonzero,
            // then written back.
            value = (Boolean) getMethod.invoke(expanded, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (toggleFlag != 0) {
            value = !value;
          }
          Object[] setArgs = k5.a(value);
          Method setMethod = k5.d(-1279807345016527769L, lambdaKey);
          try {
            setMethod.invoke(expanded, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] readArgs = k5.d();
          Method readMethod = k5.d(-1270826458918375888L, lambdaKey);
          boolean visible;
          try {
            // Reads the value again so the pane's visibility matches what was just stored.
            visible = (Boolean) readMethod.invoke(expanded, readArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After the pane is shown or hidden, each Runnable in a list read from a field of this
          // panel runs in list order.
          pane.setVisible(visible);
          ((List) k5.c(-1422993880079452015L, lambdaKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable thrown) {
          // A lambda body cannot throw checked exceptions, so rethrow carries them out unchecked.
          throw rethrow(thrown);
        }
      });
      Method arrowMethod = k5.d(5399037544892254195L, key);
      j arrow;
      try {
        arrow = (j) arrowMethod.invoke(null, arrowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arrow and label sit side by side in one row 15 pixels below any earlier rows, and the
      // blurb pane takes the next row 10 pixels lower.
      Box header = JBBox.createHorizontalBox();
      header.add(arrow);
      header.add(label);
      add(header, gb.nextLine().insetTop(15));
      add(pane, gb.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * For a positive key with flag nonzero, returns true only when a boolean field is true and the
   * checkbox read from another field is ticked; otherwise it returns the field as stored. Example:
   * with the field false it returns false without reading the checkbox.
   */
  boolean w(long key) {
    try {
      int flag = fF.f();
      boolean selected = k5.c(3907168765444653123L, key).getBoolean(this);
      if (key > 0L && flag != 0) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) k5.c(3907387891612431240L, key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same shape as w, with flag taken from fF.w and the checkbox consulted only for a non-negative
   * key with flag zero; a false field returns false at once.
   */
  boolean isSecondaryOptionSelected(long key) {
    try {
      int flag = fF.w();
      boolean selected = k5.c(1079479435377823647L, key).getBoolean(this);
      if (key >= 0L && flag == 0) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) k5.c(1079289816483871437L, key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hands the runnable to a method invoked on the object held in a field; nothing runs at this
   * point.
   */
  void f(Runnable runnable, long key) {
    try {
      Object listeners = k5.c(5464697192136023815L, key).get(this);
      Object[] addArgs = k5.a(runnable);
      Method addMethod = k5.d(5304050104358120968L, key);
      try {
        addMethod.invoke(listeners, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns null when a boolean field is false; otherwise a list of zero to two decoded strings,
   * chosen by two reflective checks on this panel.
   */
  @Nullable
  List f(int keyHigh, char keyMid, short keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts; the shifts left then right drop sign extension.
      // Example: keyHigh 1, keyMid 2, keyLow -1 give 0x000000010002FFFF, because keyLow << 48 >>>
      // 48 keeps only its 16 low bits.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstKey = key ^ 0x4c55ec65a070L;
      long secondKey = key ^ 0x1e792a9c98b2L;
      int flag = fF.w();
      // Null tells callers the options were never set up, as opposed to an empty list meaning
      // nothing was chosen.
      if (!k5.c(-7615943964846534349L, key).getBoolean(this)) {
        return null;
      }
      ArrayList list = new ArrayList<>();
      Object[] firstArgs = k5.a(firstKey);
      Method firstMethod = k5.d(-7551021933084134589L, key);
      boolean selected;
      try {
        selected = (Boolean) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only for a non-negative keyHigh with flag zero: a true first check adds the first string,
      // then the second check replaces selected.
      if (keyHigh >= 0 && flag == 0) {
        if (selected) {
          Object[] addArgs = k5.a(decryptString(420865770 + (char) -26517, -420865770 + -(char) -27167, (int) key));
          Method addMethod = k5.d(-7781169046695742576L, key);
          try {
            addMethod.invoke(list, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArgs = k5.a(secondKey);
        Method secondMethod = k5.d(-7551117624103670020L, key);
        try {
          selected = (Boolean) secondMethod.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // On the other path selected still holds the first check, so that result decides the second
      // string; with flag nonzero the list is always returned empty.
      if (flag != 0 || !selected) {
        return list;
      }
      Object[] addArgs = k5.a(decryptString(420865770 + (char) -26516, -420865770 - 21553, (int) key));
      Method addMethod = k5.d(-7781169046695742576L, key);
      try {
        addMethod.invoke(list, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return list;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates an HTML viewer pane whose body is text, styled with the small font in the disabled
   * label color and with a link color from a reflective static call using colorKey.
   */
  private static JEditorPane f(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    try {
      long colorKey = key ^ 0xc359d062462L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder html = new HtmlBuilder();
      // The CSS font declaration goes inside a tag whose name is a decoded table entry, placed
      // before the body.
      HtmlChunk.Element style = HtmlChunk.tag(decryptString(972670470 - (char) -9743, -972539400 + -(char) -16488, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color disabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = k5.a(colorKey);
      Method colorMethod = k5.d(363292657816003924L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      html.append(style.addRaw(UIUtil.getCssFontDeclaration(font, disabledForeground, linkColor, null)));
      // text is inserted raw, so any markup in it stays HTML and is not escaped; callers have to
      // pass well-formed markup.
      html.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      // The head chunk and the body are wrapped in one html element, and the whole string replaces
      // the pane's content.
      pane.setText(html.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Prefers the live ApplicationInfo when an Application exists; getShadowInstance is used only
   * when none exists and flag is nonzero.
   */
  private static ApplicationInfoEx getApplicationInfoEx(long key) {
    int flag = fF.f();
    ApplicationInfo appInfo = null;
    if (ApplicationManager.getApplication() != null) {
      appInfo = ApplicationInfo.getInstance();
    }
    if (flag != 0 && appInfo == null) {
      appInfo = ApplicationInfoImpl.getShadowInstance();
    }
    // The cast expects the instance to implement ApplicationInfoEx; with no application and flag
    // zero the result is null.
    return (ApplicationInfoEx) appInfo;
  }

  /**
   * Always throws IllegalStateException, with a message formatted from three decoded entries; the
   * argument is never read.
   */
  private static void f(int unused) {
    long key = 137489217816689L;
    String message = String.format(decryptString(1275311100 - (char) -11912, -1275311100 - -(char) -12261, (int) key),
                                   decryptString(1275311100 - (char) -11913, 1275311100 - (char) -922, (int) key),
                                   decryptString(1275311100 - (char) -11914, -1275311100 - -(char) -642, (int) key));
    throw new IllegalStateException(message);
  }

  // Decodes and caches one entry of the string table
  private static String decryptString(int id, int salt, int key) {
    // The low 16 bits of id ^ key ^ 0xffffeafd select the entry, so the combination has to land in
    // 0 to 10 or the array access throws. Example: with key 0, an id whose low 16 bits are 0xEAFE
    // gives index 0xEAFE ^ 0xEAFD = 3.
    int index = (id ^ key ^ 0xffffeafd) & 0xffff;
    // Each entry is decoded at most once per cache slot; later calls return the stored string.
    if (decodedStringCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int decodeKey0;
      // The low byte of the entry's first character picks a base from the table below, and that
      // character is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          decodeKey0 = 75;
          break;
        case 1:
          decodeKey0 = 145;
          break;
        case 2:
          decodeKey0 = 197;
          break;
        case 3:
          decodeKey0 = 66;
          break;
        case 4:
          decodeKey0 = 44;
          break;
        case 5:
          decodeKey0 = 228;
          break;
        case 6:
          decodeKey0 = 126;
          break;
        case 7:
          decodeKey0 = 9;
          break;
        case 8:
          decodeKey0 = 142;
          break;
        case 9:
          decodeKey0 = 38;
          break;
        case 10:
          decodeKey0 = 53;
          break;
        case 11:
          decodeKey0 = 244;
          break;
        case 12:
          decodeKey0 = 132;
          break;
        case 13:
          decodeKey0 = 72;
          break;
        case 14:
          decodeKey0 = 188;
          break;
        case 15:
          decodeKey0 = 134;
          break;
        case 16:
          decodeKey0 = 110;
          break;
        case 17:
          decodeKey0 = 130;
          break;
        case 18:
          decodeKey0 = 215;
          break;
        case 19:
          decodeKey0 = 211;
          break;
        case 20:
          decodeKey0 = 194;
          break;
        case 21:
          decodeKey0 = 147;
          break;
        case 22:
          decodeKey0 = 176;
          break;
        case 23:
          decodeKey0 = 121;
          break;
        case 24:
          decodeKey0 = 146;
          break;
        case 25:
          decodeKey0 = 93;
          break;
        case 26:
          decodeKey0 = 76;
          break;
        case 27:
          decodeKey0 = 200;
          break;
        case 28:
          decodeKey0 = 169;
          break;
        case 29:
          decodeKey0 = 25;
          break;
        case 30:
          decodeKey0 = 117;
          break;
        case 31:
          decodeKey0 = 34;
          break;
        case 32:
          decodeKey0 = 213;
          break;
        case 33:
          decodeKey0 = 210;
          break;
        case 34:
          decodeKey0 = 208;
          break;
        case 35:
          decodeKey0 = 11;
          break;
        case 36:
          decodeKey0 = 109;
          break;
        case 37:
          decodeKey0 = 140;
          break;
        case 38:
          decodeKey0 = 165;
          break;
        case 39:
          decodeKey0 = 102;
          break;
        case 40:
          decodeKey0 = 99;
          break;
        case 41:
          decodeKey0 = 191;
          break;
        case 42:
          decodeKey0 = 10;
          break;
        case 43:
          decodeKey0 = 205;
          break;
        case 44:
          decodeKey0 = 141;
          break;
        case 45:
          decodeKey0 = 237;
          break;
        case 46:
          decodeKey0 = 135;
          break;
        case 47:
          decodeKey0 = 17;
          break;
        case 48:
          decodeKey0 = 127;
          break;
        case 49:
          decodeKey0 = 67;
          break;
        case 50:
          decodeKey0 = 32;
          break;
        case 51:
          decodeKey0 = 143;
          break;
        case 52:
          decodeKey0 = 50;
          break;
        case 53:
          decodeKey0 = 225;
          break;
        case 54:
          decodeKey0 = 178;
          break;
        case 55:
          decodeKey0 = 106;
          break;
        case 56:
          decodeKey0 = 35;
          break;
        case 57:
          decodeKey0 = 226;
          break;
        case 58:
          decodeKey0 = 248;
          break;
        case 59:
          decodeKey0 = 46;
          break;
        case 60:
          decodeKey0 = 42;
          break;
        case 61:
          decodeKey0 = 175;
          break;
        case 62:
          decodeKey0 = 206;
          break;
        case 63:
          decodeKey0 = 247;
          break;
        case 64:
          decodeKey0 = 13;
          break;
        case 65:
          decodeKey0 = 43;
          break;
        case 66:
          decodeKey0 = 254;
          break;
        case 67:
          decodeKey0 = 119;
          break;
        case 68:
          decodeKey0 = 195;
          break;
        case 69:
          decodeKey0 = 39;
          break;
        case 70:
          decodeKey0 = 68;
          break;
        case 71:
          decodeKey0 = 149;
          break;
        case 72:
          decodeKey0 = 133;
          break;
        case 73:
          decodeKey0 = 157;
          break;
        case 74:
          decodeKey0 = 189;
          break;
        case 75:
          decodeKey0 = 60;
          break;
        case 76:
          decodeKey0 = 236;
          break;
        case 77:
          decodeKey0 = 113;
          break;
        case 78:
          decodeKey0 = 123;
          break;
        case 79:
          decodeKey0 = 159;
          break;
        case 80:
          decodeKey0 = 230;
          break;
        case 81:
          decodeKey0 = 163;
          break;
        case 82:
          decodeKey0 = 173;
          break;
        case 83:
          decodeKey0 = 96;
          break;
        case 84:
          decodeKey0 = 45;
          break;
        case 85:
          decodeKey0 = 235;
          break;
        case 86:
          decodeKey0 = 227;
          break;
        case 87:
          decodeKey0 = 156;
          break;
        case 88:
          decodeKey0 = 28;
          break;
        case 89:
          decodeKey0 = 217;
          break;
        case 90:
          decodeKey0 = 101;
          break;
        case 91:
          decodeKey0 = 57;
          break;
        case 92:
          decodeKey0 = 91;
          break;
        case 93:
          decodeKey0 = 131;
          break;
        case 94:
          decodeKey0 = 20;
          break;
        case 95:
          decodeKey0 = 65;
          break;
        case 96:
          decodeKey0 = 216;
          break;
        case 97:
          decodeKey0 = 196;
          break;
        case 98:
          decodeKey0 = 187;
          break;
        case 99:
          decodeKey0 = 71;
          break;
        case 100:
          decodeKey0 = 179;
          break;
        case 101:
          decodeKey0 = 233;
          break;
        case 102:
          decodeKey0 = 240;
          break;
        case 103:
          decodeKey0 = 171;
          break;
        case 104:
          decodeKey0 = 115;
          break;
        case 105:
          decodeKey0 = 63;
          break;
        case 106:
          decodeKey0 = 232;
          break;
        case 107:
          decodeKey0 = 185;
          break;
        case 108:
          decodeKey0 = 4;
          break;
        case 109:
          decodeKey0 = 183;
          break;
        case 110:
          decodeKey0 = 55;
          break;
        case 111:
          decodeKey0 = 112;
          break;
        case 112:
          decodeKey0 = 137;
          break;
        case 113:
          decodeKey0 = 207;
          break;
        case 114:
          decodeKey0 = 214;
          break;
        case 115:
          decodeKey0 = 80;
          break;
        case 116:
          decodeKey0 = 144;
          break;
        case 117:
          decodeKey0 = 212;
          break;
        case 118:
          decodeKey0 = 241;
          break;
        case 119:
          decodeKey0 = 7;
          break;
        case 120:
          decodeKey0 = 201;
          break;
        case 121:
          decodeKey0 = 64;
          break;
        case 122:
          decodeKey0 = 37;
          break;
        case 123:
          decodeKey0 = 84;
          break;
        case 124:
          decodeKey0 = 40;
          break;
        case 125:
          decodeKey0 = 97;
          break;
        case 126:
          decodeKey0 = 220;
          break;
        case 127:
          decodeKey0 = 136;
          break;
        case 128:
          decodeKey0 = 190;
          break;
        case 129:
          decodeKey0 = 26;
          break;
        case 130:
          decodeKey0 = 167;
          break;
        case 131:
          decodeKey0 = 98;
          break;
        case 132:
          decodeKey0 = 87;
          break;
        case 133:
          decodeKey0 = 49;
          break;
        case 134:
          decodeKey0 = 158;
          break;
        case 135:
          decodeKey0 = 128;
          break;
        case 136:
          decodeKey0 = 151;
          break;
        case 137:
          decodeKey0 = 51;
          break;
        case 138:
          decodeKey0 = 255;
          break;
        case 139:
          decodeKey0 = 1;
          break;
        case 140:
          decodeKey0 = 223;
          break;
        case 141:
          decodeKey0 = 8;
          break;
        case 142:
          decodeKey0 = 238;
          break;
        case 143:
          decodeKey0 = 231;
          break;
        case 144:
          decodeKey0 = 52;
          break;
        case 145:
          decodeKey0 = 58;
          break;
        case 146:
          decodeKey0 = 155;
          break;
        case 147:
          decodeKey0 = 79;
          break;
        case 148:
          decodeKey0 = 251;
          break;
        case 149:
          decodeKey0 = 86;
          break;
        case 150:
          decodeKey0 = 150;
          break;
        case 151:
          decodeKey0 = 94;
          break;
        case 152:
          decodeKey0 = 0;
          break;
        case 153:
          decodeKey0 = 22;
          break;
        case 154:
          decodeKey0 = 116;
          break;
        case 155:
          decodeKey0 = 152;
          break;
        case 156:
          decodeKey0 = 243;
          break;
        case 157:
          decodeKey0 = 164;
          break;
        case 158:
          decodeKey0 = 105;
          break;
        case 159:
          decodeKey0 = 125;
          break;
        case 160:
          decodeKey0 = 23;
          break;
        case 161:
          decodeKey0 = 224;
          break;
        case 162:
          decodeKey0 = 218;
          break;
        case 163:
          decodeKey0 = 41;
          break;
        case 164:
          decodeKey0 = 139;
          break;
        case 165:
          decodeKey0 = 2;
          break;
        case 166:
          decodeKey0 = 104;
          break;
        case 167:
          decodeKey0 = 199;
          break;
        case 168:
          decodeKey0 = 124;
          break;
        case 169:
          decodeKey0 = 90;
          break;
        case 170:
          decodeKey0 = 36;
          break;
        case 171:
          decodeKey0 = 14;
          break;
        case 172:
          decodeKey0 = 203;
          break;
        case 173:
          decodeKey0 = 30;
          break;
        case 174:
          decodeKey0 = 100;
          break;
        case 175:
          decodeKey0 = 148;
          break;
        case 176:
          decodeKey0 = 111;
          break;
        case 177:
          decodeKey0 = 198;
          break;
        case 178:
          decodeKey0 = 62;
          break;
        case 179:
          decodeKey0 = 239;
          break;
        case 180:
          decodeKey0 = 29;
          break;
        case 181:
          decodeKey0 = 160;
          break;
        case 182:
          decodeKey0 = 108;
          break;
        case 183:
          decodeKey0 = 47;
          break;
        case 184:
          decodeKey0 = 242;
          break;
        case 185:
          decodeKey0 = 31;
          break;
        case 186:
          decodeKey0 = 245;
          break;
        case 187:
          decodeKey0 = 168;
          break;
        case 188:
          decodeKey0 = 120;
          break;
        case 189:
          decodeKey0 = 21;
          break;
        case 190:
          decodeKey0 = 246;
          break;
        case 191:
          decodeKey0 = 253;
          break;
        case 192:
          decodeKey0 = 118;
          break;
        case 193:
          decodeKey0 = 107;
          break;
        case 194:
          decodeKey0 = 89;
          break;
        case 195:
          decodeKey0 = 202;
          break;
        case 196:
          decodeKey0 = 70;
          break;
        case 197:
          decodeKey0 = 204;
          break;
        case 198:
          decodeKey0 = 85;
          break;
        case 199:
          decodeKey0 = 166;
          break;
        case 200:
          decodeKey0 = 48;
          break;
        case 201:
          decodeKey0 = 138;
          break;
        case 202:
          decodeKey0 = 15;
          break;
        case 203:
          decodeKey0 = 56;
          break;
        case 204:
          decodeKey0 = 73;
          break;
        case 205:
          decodeKey0 = 27;
          break;
        case 206:
          decodeKey0 = 172;
          break;
        case 207:
          decodeKey0 = 234;
          break;
        case 208:
          decodeKey0 = 249;
          break;
        case 209:
          decodeKey0 = 54;
          break;
        case 210:
          decodeKey0 = 83;
          break;
        case 211:
          decodeKey0 = 122;
          break;
        case 212:
          decodeKey0 = 92;
          break;
        case 213:
          decodeKey0 = 59;
          break;
        case 214:
          decodeKey0 = 180;
          break;
        case 215:
          decodeKey0 = 95;
          break;
        case 216:
          decodeKey0 = 82;
          break;
        case 217:
          decodeKey0 = 170;
          break;
        case 218:
          decodeKey0 = 129;
          break;
        case 219:
          decodeKey0 = 24;
          break;
        case 220:
          decodeKey0 = 3;
          break;
        case 221:
          decodeKey0 = 69;
          break;
        case 222:
          decodeKey0 = 162;
          break;
        case 223:
          decodeKey0 = 177;
          break;
        case 224:
          decodeKey0 = 252;
          break;
        case 225:
          decodeKey0 = 16;
          break;
        case 226:
          decodeKey0 = 6;
          break;
        case 227:
          decodeKey0 = 192;
          break;
        case 228:
          decodeKey0 = 18;
          break;
        case 229:
          decodeKey0 = 19;
          break;
        case 230:
          decodeKey0 = 193;
          break;
        case 231:
          decodeKey0 = 154;
          break;
        case 232:
          decodeKey0 = 222;
          break;
        case 233:
          decodeKey0 = 78;
          break;
        case 234:
          decodeKey0 = 81;
          break;
        case 235:
          decodeKey0 = 161;
          break;
        case 236:
          decodeKey0 = 250;
          break;
        case 237:
          decodeKey0 = 61;
          break;
        case 238:
          decodeKey0 = 184;
          break;
        case 239:
          decodeKey0 = 181;
          break;
        case 240:
          decodeKey0 = 33;
          break;
        case 241:
          decodeKey0 = 114;
          break;
        case 242:
          decodeKey0 = 229;
          break;
        case 243:
          decodeKey0 = 174;
          break;
        case 244:
          decodeKey0 = 77;
          break;
        case 245:
          decodeKey0 = 103;
          break;
        case 246:
          decodeKey0 = 88;
          break;
        case 247:
          decodeKey0 = 219;
          break;
        case 248:
          decodeKey0 = 153;
          break;
        case 249:
          decodeKey0 = 221;
          break;
        case 250:
          decodeKey0 = 12;
          break;
        case 251:
          decodeKey0 = 209;
          break;
        case 252:
          decodeKey0 = 186;
          break;
        case 253:
          decodeKey0 = 182;
          break;
        case 254:
          decodeKey0 = 74;
          break;
        default:
          decodeKey0 = 5;
          break;
      }
      // Starting keys come from the low and second bytes of salt ^ key, each minus the base and
      // wrapped into 0 to 255. Example: a low byte of 10 with a base of 20 gives evenKey 246.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - decodeKey0;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - decodeKey0;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys; after each XOR the key is rotated right
      // three bits within a byte and mixed with the decoded char, so each character depends on
      // earlier ones of the same parity. Example: key 0x81 rotates to 0x30 before that mix.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached so repeated lookups return the same instance.
      decodedStringCache[index] = new String(chars).intern();
    }
    return decodedStringCache[index];
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable leaves unchanged; at call sites T is inferred as
    // RuntimeException, which lets callers write throw rethrow(x) with no throws clause. It never
    // returns normally.
    throw (T) thrown;
  }
}
