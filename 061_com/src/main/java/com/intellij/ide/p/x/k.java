/*
 * Builds a Swing panel with up to two checkboxes, a hidden HTML details pane and a toggle row, and
 * answers later questions about which checkboxes were shown and selected. The constructor first
 * compares the given product with the model's current one and consults either the application info
 * or a second model call; if these checks fail it returns with no components added. Otherwise it
 * sets a flag, adds the checkboxes it decides to show, and records each one in its own boolean
 * flag. The query methods combine those flags with checkbox selection, and getTipsList turns the
 * answers into a list of table strings, or null when the flag it reads first is false. Most calls
 * and field accesses go through reflective handles from vi, each picked by a long key derived from
 * a caller-supplied key, and every literal comes from a masked string table that is unpacked once
 * and decoded on first use.
 */
package com.intellij.ide.p.x;

import com.intellij.icons.AllIcons;
import com.intellij.ide.model.vi;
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
 * A GridBagLayout panel whose constructor needs the model, the product to compare and a key split
 * into char, int and short parts; any failed check leaves it with no children.
 */
class k extends JPanel {

  /**
   * Checkbox labelled by a message looked up with an empty parameter array.
   */
  private final JCheckBox p;
  /**
   * Checkbox labelled by a message whose single parameter comes from a model call with the product
   * info.
   */
  private final JCheckBox x;
  private boolean q;
  private boolean b;
  private boolean f;
  /**
   * Runnables; the toggle action built in the constructor runs every entry of a list it reads
   * through a reflective handle after each visibility change.
   */
  private final List<Runnable> B;
  /**
   * Masked string table of eleven entries, filled once by the static initializer and never changed
   * afterwards.
   */
  private static final String[] a;
  /**
   * Decoded-entry cache with the same eleven slots; a null slot means that entry has not been
   * requested yet.
   */
  private static final String[] c;

  // Fills the encrypted string table; entries are decrypted lazily by a(int, int, int).
  static {
    // Eleven slots, filled strictly in order through count, one per masked chunk.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk of the first pass; every later chunk length is read from the data
    // itself.
    char chunkLength = '\u0015';
    int pos = -1;
    // Per-pass key, combined with the per-position mask for every character of that pass.
    int key = 89;
    boolean lastPart = false;
    // Runs over two data strings; lastPart marks the second pass, after which the loop ends.
    while (true) {
      // Steps past the length character that precedes every chunk after the first; starting pos at
      // -1 makes the first chunk begin at index 0.
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The position inside the chunk picks one of seven masks, so the pattern repeats every
        // seven characters; index 9, for example, uses case 2.
        switch (index % 7) {
          case 0:
            mask = 91;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 23;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 89;
            break;
        }
        // XOR with key ^ mask is its own inverse, so applying the same value that built the data
        // restores the characters.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // While data remains, the character right after this chunk holds the next chunk's length and
      // is skipped at the top of the loop.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // After the second pass every slot has been filled.
      if (lastPart) {
        break;
      }
      // The second pass restarts at -1 with its own data, a first length of 22 and key 113.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      pos = -1;
      key = 113;
      lastPart = true;
    }
    // The cache starts all null so each entry is decoded only when first asked for.
    a = strings;
    c = new String[11];
  }

  /**
   * Looks up a theme color whose name comes from the string table, falling back to a pair made of
   * a literal RGB value for light themes and DarculaColors.BLUE for dark ones. When key is
   * non-negative and the lookup gives null, a reflective static call with argument 0 runs before
   * the null is returned. IllegalStateException passes through unchanged and every other throwable
   * is rethrown unchecked.
   */
  @NotNull
  private static JBColor f(long key) {
    try {
      try {
        // The first two arguments pick the table slot and its decoding input; the low 32 bits of
        // key serve as the seed.
        JBColor color = JBColor.namedColor(a(259780740 + 10011, 259780740 + 29230, (int) key),
                                           new JBColor(new Color(2388147), DarculaColors.BLUE));
        if (key >= 0L && color == null) {
          Object[] failArgs = vi.a(0);
          Method failMethod = vi.d(3657879338347184519L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the callee's own throwable propagates instead of
            // InvocationTargetException.
            throw e.getTargetException();
          }
        }
        return color;
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives per-call keys, clears three flags, creates both checkboxes with looked-up labels, and
   * then runs the product and subscription checks before any layout. If the checks fail it returns
   * with nothing added; otherwise it sets a flag, adds the checkboxes it decides to show and
   * appends a toggle row above a hidden details pane.
   */
  k(a model, char keyHigh, int keyMid, short keyLow, com.intellij.ide.p.M productInfo) {
    // GridBagLayout is needed because every add below passes GridBag constraints.
    super(new GridBagLayout());

    // The three key parts are packed into one long key for the reflective lookups.
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // With keyHigh 1, keyMid 2 and keyLow 3 the packed key is 0x0001000000020003: keyMid fills
    // bits 16 to 47, and the paired shifts drop sign extension, so a negative keyLow contributes
    // only its low 16 bits. Each derived key below is that key XORed with its own constant.
    long messageKey = key ^ 0x71f3fb192fa0L;
    long modelKey = key ^ 0x48e40264635eL;
    long infoKey = key ^ 0x63fa89a5af56L;
    long subscriptionKey = key ^ 0x8e459fbeb84L;
    long paneKey = key ^ 0x4cf5686ca5c3L;
    // Splits paneKey back into the same 16/32/16-bit parts used for packing so the pane builder
    // can repack it exactly; 0x0001000000020003 splits into 1, 2 and 3.
    int paneKeyHigh = (int) (paneKey >>> 48);
    int paneKeyMid = (int) (paneKey << 16 >>> 32);
    int paneKeyLow = (int) (paneKey << 48 >>> 48);
    long arrowKey = key ^ 0x137fdf6ffd46L;

    try {
      // All three flags start false, so an early return leaves them cleared.
      vi.c(2515227165419237628L, key).setBoolean(this, false);
      vi.c(2515166274018399490L, key).setBoolean(this, false);
      com.intellij.ide.p.e[] flow = fW.f();
      vi.c(2515022521489690420L, key).setBoolean(this, false);

      B = new ArrayList<>();

      // Message key for the x label; its one parameter is the string a model call returns for
      // productInfo.
      String messageId = a(1113177510 - (char) -18966, -1113177510 - -24550, (int) key);
      Object[] params = new Object[1];
      Object[] parameterArgs = vi.a(productInfo);
      Method parameterMethod = vi.d(2554572758655638269L, key);
      String parameter;
      try {
        parameter = (String) parameterMethod.invoke(model, parameterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params[0] = parameter;
      // The message lookup takes a key, messageKey and a parameter array; the p label below passes
      // an empty array.
      Object[] xLabelArgs = vi.a(messageId, messageKey, params);
      Method xLabelMethod = vi.d(2342206553456710786L, key);
      String xLabel;
      try {
        xLabel = (String) xLabelMethod.invoke(null, xLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.x = new JCheckBox(xLabel);

      Object[] pLabelArgs =
        vi.a(a(1113177510 - (char) -18969, -1113177510 - -31409, (int) key), messageKey, new Object[0]);
      Method pLabelMethod = vi.d(2342206553456710786L, key);
      String pLabel;
      try {
        pLabel = (String) pLabelMethod.invoke(null, pLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.p = new JCheckBox(pLabel);

      // Stays true unless the application info says otherwise; it is read only when the checkboxes
      // are laid out.
      boolean tipsAvailable = true;

      // Leaving enable skips the flag set at its end, leaving confirm sets the flag directly, and
      // a return ends construction with an empty panel.
      enable:
      {
        confirm:
        {
          boolean matches;
          decide:
          {
            ask:
            {
              try {
                Object[] modelArgs = vi.a(modelKey);
                Method modelMethod = vi.d(2551170912540449039L, key);
                com.intellij.ide.p.M currentProduct;
                try {
                  currentProduct = (com.intellij.ide.p.M) modelMethod.invoke(model, modelArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // productInfo must be non-null here; a null current product from the model just
                // makes matches false.
                matches = productInfo.equals(currentProduct);
                // With a null fW.f() result the outcome rests on matches alone: false returns
                // early, true sets the flag.
                if (flow == null) {
                  break decide;
                }
                // A different product skips the application-info checks and asks the model through
                // the subscription call instead.
                if (!matches) {
                  break ask;
                }
              }
              catch (IllegalStateException e) {
                throw a(e);
              }

              // Same product: the application info is fetched, and a null subscription form id
              // ends construction below.
              Object[] infoArgs = vi.a(infoKey);
              Method infoMethod = vi.d(2513125052575328035L, key);
              ApplicationInfoEx appInfo;
              try {
                appInfo = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              tips:
              {
                ApplicationInfoEx info;
                readTips:
                {
                  formCheck:
                  {
                    try {
                      if (keyHigh < '\0') {
                        break tips;
                      }
                      info = appInfo;
                      if (flow == null) {
                        break readTips;
                      }
                      // A non-null form id goes on to read tip availability; a null one falls
                      // through to the return.
                      if (info.getSubscriptionFormId() != null) {
                        break formCheck;
                      }
                    }
                    catch (IllegalStateException e) {
                      throw a(e);
                    }
                    // Early exit with no flag set and no components added.
                    return;
                  }
                  info = appInfo;
                }
                // Decides whether the first checkbox is added during layout.
                tipsAvailable = info.areSubscriptionTipsAvailable();
              }
              try {
                // A negative keyLow leaves the flag false but still continues to layout.
                if (keyLow < 0) {
                  break enable;
                }
                // A non-null result lets the same-product path set the flag without the
                // subscription call.
                if (flow != null) {
                  break confirm;
                }
              }
              catch (IllegalStateException e) {
                throw a(e);
              }
            }
            try {
              // The products differ here, so the model's boolean answer for productInfo replaces
              // matches.
              Object[] subscriptionArgs = vi.a(subscriptionKey, productInfo);
              Method subscriptionMethod = vi.d(2460759983889615665L, key);
              try {
                matches = (Boolean) subscriptionMethod.invoke(model, subscriptionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalStateException e) {
              throw a(e);
            }
          }
          // A false answer ends construction with an empty panel.
          if (!matches) {
            return;
          }
        }
        // Sets the flag cleared at the start; the negative keyLow branch is the only way past the
        // checks without it.
        vi.c(2515022521489690420L, key).setBoolean(this, true);
      }

      // Every row anchors top-left and stretches across the full width.
      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      Object detailsText;
      text:
      {
        boxes:
        {
          tipsBox:
          {
            try {
              // detailsText briefly holds the fW.f() result for the null test below and is
              // replaced by the message text on the normal path.
              detailsText = flow;
              if (keyLow < 0) {
                break text;
              }
              // A null result skips both checkboxes and goes straight to the details text.
              if (detailsText == null) {
                break boxes;
              }
              // Without tips only the second checkbox is added.
              if (!tipsAvailable) {
                break tipsBox;
              }
            }
            catch (IllegalStateException e) {
              throw a(e);
            }
            try {
              // Adds the checkbox read through a reflective handle with 15 scaled pixels below it,
              // then sets the flag recording that it is shown.
              add((JCheckBox) vi.c(2513067474144956466L, key).get(this), bag.nextLine().insetBottom(15));
              vi.c(2515227165419237628L, key).setBoolean(this, true);
            }
            catch (IllegalStateException e) {
              throw a(e);
            }
          }
          // Every path reaching here adds the second checkbox and sets its flag.
          add((JCheckBox) vi.c(2513225883298015410L, key).get(this), bag.nextLine());
          vi.c(2515166274018399490L, key).setBoolean(this, true);
        }
        // Body text for the details pane, looked up with no parameters.
        Object[] textArgs =
          vi.a(a(1113177510 - (char) -18968, -1113177510 - -(char) -19221, (int) key), messageKey, new Object[0]);
        Method textMethod = vi.d(2342206553456710786L, key);
        try {
          detailsText = textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Passes paneKey's three parts to the static pane builder; the link pane below reuses the
      // same parts.
      Object[] detailsArgs = vi.a((char) paneKeyHigh, paneKeyMid, detailsText, (short) paneKeyLow);
      Method detailsMethod = vi.d(2513217147812349352L, key);
      JEditorPane detailsPane;
      try {
        detailsPane = (JEditorPane) detailsMethod.invoke(null, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane details = detailsPane;

      // Links inside the details open in the system browser.
      details.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden until the toggle stores true in detailsVisible.
      details.setVisible(false);

      // Visibility state shared by the link listener and the arrow action, starting false to match
      // the hidden pane.
      AtomicBoolean detailsVisible = new AtomicBoolean(false);
      Object[] linkTextArgs =
        vi.a(a(1113177510 - (char) -18963, 1113177510 - 19598, (int) key), messageKey, new Object[0]);
      Method linkTextMethod = vi.d(2342206553456710786L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = vi.a((char) paneKeyHigh, paneKeyMid, linkText, (short) paneKeyLow);
      Method linkMethod = vi.d(2513217147812349352L, key);
      JEditorPane toggleLink;
      try {
        toggleLink = (JEditorPane) linkMethod.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The listener receives this panel, the shared flag and the details pane.
      toggleLink.addHyperlinkListener(new b(this, detailsVisible, details));
      toggleLink.setFont(JBUI.Fonts.smallFont());

      // Reads the flag, inverts it when fW.f() gives non-null, stores it, reads it back, applies
      // that to the pane and then runs every runnable in a list read through a reflective handle.
      // Its reflective calls use a fixed key rather than the constructor's.
      Runnable r = () -> {
        try {
          long lambdaKey = 127868463549165L;
          com.intellij.ide.p.e[] toggleFlow = fW.f();
          boolean visible;
          try {
            Object[] getArgs = vi.d();
            Method getMethod = vi.d(797328778625290447L, lambdaKey);
            try {
              visible = (Boolean) getMethod.invoke(detailsVisible, getArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a null result the flag is stored unchanged, so the pane keeps its current
            // state.
            if (toggleFlow != null) {
              visible = !visible;
            }
          }
          catch (IllegalStateException e) {
            throw a(e);
          }
          Object[] setArgs = vi.a(visible);
          Method setMethod = vi.d(825142260016433063L, lambdaKey);
          try {
            setMethod.invoke(detailsVisible, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] readArgs = vi.d();
          Method readMethod = vi.d(797328778625290447L, lambdaKey);
          boolean nowVisible;
          try {
            nowVisible = (Boolean) readMethod.invoke(detailsVisible, readArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The pane follows the value read back from the flag, not the local copy.
          details.setVisible(nowVisible);

          ((List) vi.c(652559772004959364L, lambdaKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable thrown) {
          // Rethrows unchecked, so run() can propagate checked throwables without declaring them.
          throw sneakyThrow(thrown);
        }
      };

      // The arrow factory gets no text, the down-arrow icon, the toggle action and its own derived
      // key.
      Object[] arrowArgs = vi.a(null, AllIcons.General.ArrowDown, r, arrowKey);
      Method arrowMethod = vi.d(2472386935362498194L, key);
      f2 arrow;
      try {
        arrow = (f2) arrowMethod.invoke(null, arrowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arrow and link share one row 15 below the checkboxes, and the details pane sits on the
      // next row 10 below them.
      Box box = JBBox.createHorizontalBox();
      box.add(arrow);
      box.add(toggleLink);
      add(box, bag.nextLine().insetTop(15));
      add(details, bag.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      // Any throwable, including unwrapped reflective targets, leaves the constructor unchecked.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a flag through a reflective handle; when fW.f() gives non-null the result is true only
   * if the flag is set and the checkbox read by handle is selected, and with a null result it is
   * the flag alone. A set flag with an unchecked box gives false.
   */
  boolean f(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      com.intellij.ide.p.e[] flow = fW.f();
      boolean selected;
      unselected:
      {
        result:
        {
          try {
            // The key parts pack exactly as in the constructor, so callers pass a key split the
            // same way.
            selected = vi.c(4263444380617206065L, key).getBoolean(this);
            if (flow == null) {
              break result;
            }
            // An unset flag returns false without reading the checkbox.
            if (!selected) {
              break unselected;
            }
          }
          catch (IllegalStateException e) {
            throw a(e);
          }
          try {
            selected = ((JCheckBox) vi.c(4264091192764172799L, key).get(this)).isSelected();
          }
          catch (IllegalStateException e) {
            throw a(e);
          }
        }
        try {
          if (flow == null) {
            return selected;
          }
          if (selected) {
            return true;
          }
        }
        catch (IllegalStateException e) {
          throw a(e);
        }
      }
      // Reached only when the flag or the selection is false.
      selected = false;
      return selected;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The same check as f(char, int, short) with a single long key: a positive key and a non-null
   * fW.f() result combine the flag with the checkbox selection, while any other case returns the
   * flag value alone, so key 0 returns true for a set flag even when the box is unchecked.
   */
  boolean p(long key) {
    try {
      com.intellij.ide.p.e[] flow = fW.f();
      boolean selected;
      check:
      {
        read:
        {
          try {
            selected = vi.c(-8998270954128444166L, key).getBoolean(this);
            // Non-positive keys skip the checkbox read entirely.
            if (key <= 0L) {
              break check;
            }
            if (flow == null) {
              break read;
            }
            if (!selected) {
              selected = false;
              return selected;
            }
          }
          catch (IllegalStateException e) {
            throw a(e);
          }
          try {
            // Reached only with a positive key, a non-null result and the flag set.
            selected = ((JCheckBox) vi.c(-9000206379883558582L, key).get(this)).isSelected();
          }
          catch (IllegalStateException e) {
            throw a(e);
          }
        }
      }
      try {
        if (flow == null) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes r to a method called reflectively on the list object read through a handle; the toggle
   * action runs the entries of a list read this way after each change.
   */
  void f(Runnable r, long key) {
    try {
      Object actions = vi.c(3197664742806249962L, key).get(this);
      Object[] addArgs = vi.a(r);
      Method addMethod = vi.d(3327476845169664678L, key);
      try {
        addMethod.invoke(actions, addArgs);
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
   * Returns null when the flag read first is false; otherwise returns a list of up to two table
   * strings chosen by two reflective checks on this panel, one with a (char, int, short) key and
   * one with a long key, matching the shapes of f and p. A null fW.f() result yields an empty
   * list, and a non-positive key allows at most the second entry, decided by the first check.
   */
  @Nullable
  List getTipsList(long key) {
    try {
      // Split into three parts for the (char, int, short) check; secondKey goes whole to the
      // long-keyed check.
      long selectionKey = key ^ 0x5a70382f913aL;
      int selectionKeyHigh = (int) (selectionKey >>> 48);
      int selectionKeyMid = (int) (selectionKey << 16 >>> 32);
      int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
      long secondKey = key ^ 0x65ff35d9290fL;
      com.intellij.ide.p.e[] flow = fW.f();

      try {
        // A false flag yields null rather than an empty list, so callers must handle both.
        if (!vi.c(-6192361471712393277L, key).getBoolean(this)) {
          return null;
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }

      ArrayList list = new ArrayList<>();

      boolean selected;
      second:
      {
        flowCheck:
        {
          first:
          {
            try {
              Object[] firstArgs = vi.a((char) selectionKeyHigh, selectionKeyMid, (short) selectionKeyLow);
              Method firstMethod = vi.d(-6096590391844114187L, key);
              try {
                selected = (Boolean) firstMethod.invoke(this, firstArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With a non-positive key the second check is never called, and the first result
              // decides the one possible entry.
              if (key <= 0L) {
                break second;
              }
              // A null fW.f() result still runs the second check, but the final test then returns
              // the list empty.
              if (flow == null) {
                break flowCheck;
              }
              if (!selected) {
                break first;
              }
            }
            catch (IllegalStateException e) {
              throw a(e);
            }
            try {
              // First entry, added only when the first check is true, the key positive and the
              // result non-null.
              Object[] addArgs = vi.a(a(-199357470 - 31891, 199357470 + 15086, (int) key));
              Method addMethod = vi.d(-6314667046404004650L, key);
              try {
                addMethod.invoke(list, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalStateException e) {
              throw a(e);
            }
          }
          Object[] secondArgs = vi.a(secondKey);
          Method secondMethod = vi.d(-6096524890268120933L, key);
          try {
            selected = (Boolean) secondMethod.invoke(this, secondArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      try {
        // The last entry needs a non-null result and a true value from whichever check ran last.
        if (flow == null || !selected) {
          return list;
        }
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] addArgs = vi.a(a(-199357470 - 31894, -199357470 - 24941, (int) key));
      Method addMethod = vi.d(-6314667046404004650L, key);
      try {
        ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        return list;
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
   * Creates an HTML viewer pane whose text is an element named from the string table carrying CSS
   * for the small font, the disabled-label foreground and a link color, followed by reason as the
   * body. reason goes in through HtmlChunk.raw without escaping, so callers pass text that is
   * already HTML. The key parts repack into the key from which the color call's key is derived.
   */
  private static JEditorPane f(@NlsContexts.DetailedDescription char keyHigh, int keyMid,
                               @NlsContexts.DetailedDescription String reason, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long colorKey = key ^ 0x524a2549b5e1L;

      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();

      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(a(708171210 - 13137, 708171210 - 20895, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = vi.a(colorKey);
      // The link color comes from a reflective static call with colorKey.
      Method colorMethod = vi.d(-8709311474770047391L, key);
      JBColor color;
      try {
        color = (JBColor) colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getCssFontDeclaration turns the font, foreground and link color into CSS text added raw to
      // the element.
      builder.append(element.addRaw(UIUtil.getCssFontDeclaration(font, foreground, color, null)));
      builder.append(HtmlChunk.raw(reason).wrapWith(HtmlChunk.body()));

      // The whole document is wrapped in html and replaces any text the pane already had.
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the running application's info; with no application and a non-null fW.f() result it
   * falls back to the shadow instance from ApplicationInfoImpl, and with a null result it may
   * return null. The result is cast to ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfoEx(long key) {
    com.intellij.ide.p.e[] flow = fW.f();
    ApplicationInfo instance = null;
    // getInstance is called only when an application exists; otherwise instance stays null.
    if (ApplicationManager.getApplication() != null) {
      instance = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    done:
    {
      shadow:
      {
        try {
          result = instance;
          if (flow == null) {
            break done;
          }
          if (result != null) {
            break shadow;
          }
        }
        catch (IllegalStateException e) {
          throw a(e);
        }
        // Fallback used when no application is running.
        instance = ApplicationInfoImpl.getShadowInstance();
      }
      result = instance;
    }
    return (ApplicationInfoEx) result;
  }

  /**
   * Always throws IllegalStateException with a message built by String.format from a table format
   * string and two more table strings, all decoded with the same fixed key.
   */
  private static void f(int marker) {
    long key = 116216332560899L;

    String message = String.format(a(-1187494200 - 14870, -1187494200 - -4665, (int) key),
                                   a(-1187494200 - 14869, 1187494200 - 3416, (int) key),
                                   a(-1187494200 - 14872, 1187494200 - 10529, (int) key));

    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the caught exception itself with its
   * original stack trace.
   */
  private static IllegalStateException a(IllegalStateException ex) {
    return ex;
  }

  // Decrypts the table entry selected by the arguments and caches the result.
  private static String a(int i, int n, int seed) {
    int j, slot;
    char vars[];
    char ni;
    // The slot must land in 0 to 10, the table size, or the array read throws; i equal to 0x26b9
    // with seed 0 gives slot 0.
    slot = (seed ^ (i ^ 0x26b9)) & 0xffff;
    // Only the first request for a slot decodes; later calls return the cached string whatever n
    // is, so n matters only the first time.
    if (c[slot] == null) {
      vars = a[slot].toCharArray();
      ni = vars[0];
      // The low byte of the entry's first character selects one value from a fixed 256-entry
      // substitution, and that value offsets both stream seeds below.
      switch (ni & 0xff) {
        case 0: // '\0'
          ni = 220;
          break;

        case 1: // '\001'
          ni = 216;
          break;

        case 2: // '\002'
          ni = 219;
          break;

        case 3: // '\003'
          ni = 70;
          break;

        case 4: // '\004'
          ni = 223;
          break;

        case 5: // '\005'
          ni = 182;
          break;

        case 6: // '\006'
          ni = 126;
          break;

        case 7: // '\007'
          ni = 229;
          break;

        case 8: // '\b'
          ni = 139;
          break;

        case 9: // '\t'
          ni = 197;
          break;

        case 10: // '\n'
          ni = 144;
          break;

        case 11: // '\013'
          ni = 95;
          break;

        case 12: // '\f'
          ni = 84;
          break;

        case 13: // '\r'
          ni = 155;
          break;

        case 14: // '\016'
          ni = 37;
          break;

        case 15: // '\017'
          ni = 6;
          break;

        case 16: // '\020'
          ni = 38;
          break;

        case 17: // '\021'
          ni = 122;
          break;

        case 18: // '\022'
          ni = 225;
          break;

        case 19: // '\023'
          ni = 202;
          break;

        case 20: // '\024'
          ni = 204;
          break;

        case 21: // '\025'
          ni = 188;
          break;

        case 22: // '\026'
          ni = 121;
          break;

        case 23: // '\027'
          ni = 252;
          break;

        case 24: // '\030'
          ni = 127;
          break;

        case 25: // '\031'
          ni = 61;
          break;

        case 26: // '\032'
          ni = 247;
          break;

        case 27: // '\033'
          ni = 0;
          break;

        case 28: // '\034'
          ni = 22;
          break;

        case 29: // '\035'
          ni = 231;
          break;

        case 30: // '\036'
          ni = 16;
          break;

        case 31: // '\037'
          ni = 81;
          break;

        case 32: // ' '
          ni = 30;
          break;

        case 33: // '!'
          ni = 177;
          break;

        case 34: // '"'
          ni = 26;
          break;

        case 35: // '#'
          ni = 96;
          break;

        case 36: // '$'
          ni = 191;
          break;

        case 37: // '%'
          ni = 24;
          break;

        case 38: // '&'
          ni = 239;
          break;

        case 39: // '\''
          ni = 173;
          break;

        case 40: // '('
          ni = 75;
          break;

        case 41: // ')'
          ni = 215;
          break;

        case 42: // '*'
          ni = 181;
          break;

        case 43: // '+'
          ni = 89;
          break;

        case 44: // ','
          ni = 213;
          break;

        case 45: // '-'
          ni = 184;
          break;

        case 46: // '.'
          ni = 195;
          break;

        case 47: // '/'
          ni = 109;
          break;

        case 48: // '0'
          ni = 224;
          break;

        case 49: // '1'
          ni = 7;
          break;

        case 50: // '2'
          ni = 201;
          break;

        case 51: // '3'
          ni = 105;
          break;

        case 52: // '4'
          ni = 8;
          break;

        case 53: // '5'
          ni = 242;
          break;

        case 54: // '6'
          ni = 179;
          break;

        case 55: // '7'
          ni = 150;
          break;

        case 56: // '8'
          ni = 113;
          break;

        case 57: // '9'
          ni = 36;
          break;

        case 58: // ':'
          ni = 29;
          break;

        case 59: // ';'
          ni = 203;
          break;

        case 60: // '<'
          ni = 10;
          break;

        case 61: // '='
          ni = 146;
          break;

        case 62:
          ni = 77;
          break;

        case 63:
          ni = 69;
          break;

        case 64:
          ni = 253;
          break;

        case 65:
          ni = 234;
          break;

        case 66:
          ni = 133;
          break;

        case 67:
          ni = 106;
          break;

        case 68:
          ni = 165;
          break;

        case 69:
          ni = 199;
          break;

        case 70:
          ni = 82;
          break;

        case 71:
          ni = 68;
          break;

        case 72:
          ni = 233;
          break;

        case 73:
          ni = 60;
          break;

        case 74:
          ni = 196;
          break;

        case 75:
          ni = 143;
          break;

        case 76:
          ni = 166;
          break;

        case 77:
          ni = 20;
          break;

        case 78:
          ni = 101;
          break;

        case 79:
          ni = 185;
          break;

        case 80:
          ni = 66;
          break;

        case 81:
          ni = 27;
          break;

        case 82:
          ni = 50;
          break;

        case 83:
          ni = 90;
          break;

        case 84:
          ni = 163;
          break;

        case 85:
          ni = 254;
          break;

        case 86:
          ni = 79;
          break;

        case 87:
          ni = 178;
          break;

        case 88:
          ni = 120;
          break;

        case 89:
          ni = 43;
          break;

        case 90:
          ni = 250;
          break;

        case 91:
          ni = 251;
          break;

        case 92:
          ni = 176;
          break;

        case 93:
          ni = 129;
          break;

        case 94:
          ni = 147;
          break;

        case 95:
          ni = 135;
          break;

        case 96:
          ni = 117;
          break;

        case 97:
          ni = 140;
          break;

        case 98:
          ni = 132;
          break;

        case 99:
          ni = 142;
          break;

        case 100:
          ni = 180;
          break;

        case 101:
          ni = 221;
          break;

        case 102:
          ni = 14;
          break;

        case 103:
          ni = 94;
          break;

        case 104:
          ni = 187;
          break;

        case 105:
          ni = 58;
          break;

        case 106:
          ni = 104;
          break;

        case 107:
          ni = 32;
          break;

        case 108:
          ni = 245;
          break;

        case 109:
          ni = 193;
          break;

        case 110:
          ni = 65;
          break;

        case 111:
          ni = 131;
          break;

        case 112:
          ni = 93;
          break;

        case 113:
          ni = 124;
          break;

        case 114:
          ni = 226;
          break;

        case 115:
          ni = 112;
          break;

        case 116:
          ni = 92;
          break;

        case 117:
          ni = 249;
          break;

        case 118:
          ni = 33;
          break;

        case 119:
          ni = 210;
          break;

        case 120:
          ni = 243;
          break;

        case 121:
          ni = 56;
          break;

        case 122:
          ni = 11;
          break;

        case 123:
          ni = 156;
          break;

        case 124:
          ni = 83;
          break;

        case 125:
          ni = 91;
          break;

        case 126:
          ni = 85;
          break;

        case 127:
          ni = 217;
          break;

        case 128:
          ni = 158;
          break;

        case 129:
          ni = 86;
          break;

        case 130:
          ni = 80;
          break;

        case 131:
          ni = 31;
          break;

        case 132:
          ni = 159;
          break;

        case 133:
          ni = 205;
          break;

        case 134:
          ni = 13;
          break;

        case 135:
          ni = 102;
          break;

        case 136:
          ni = 18;
          break;

        case 137:
          ni = 171;
          break;

        case 138:
          ni = 28;
          break;

        case 139:
          ni = 47;
          break;

        case 140:
          ni = 34;
          break;

        case 141:
          ni = 9;
          break;

        case 142:
          ni = 246;
          break;

        case 143:
          ni = 244;
          break;

        case 144:
          ni = 71;
          break;

        case 145:
          ni = 170;
          break;

        case 146:
          ni = 211;
          break;

        case 147:
          ni = 48;
          break;

        case 148:
          ni = 114;
          break;

        case 149:
          ni = 228;
          break;

        case 150:
          ni = 98;
          break;

        case 151:
          ni = 44;
          break;

        case 152:
          ni = 164;
          break;

        case 153:
          ni = 25;
          break;

        case 154:
          ni = 206;
          break;

        case 155:
          ni = 57;
          break;

        case 156:
          ni = 190;
          break;

        case 157:
          ni = 227;
          break;

        case 158:
          ni = 208;
          break;

        case 159:
          ni = 115;
          break;

        case 160:
          ni = 99;
          break;

        case 161:
          ni = 125;
          break;

        case 162:
          ni = 138;
          break;

        case 163:
          ni = 136;
          break;

        case 164:
          ni = 103;
          break;

        case 165:
          ni = 2;
          break;

        case 166:
          ni = 154;
          break;

        case 167:
          ni = 39;
          break;

        case 168:
          ni = 72;
          break;

        case 169:
          ni = 73;
          break;

        case 170:
          ni = 110;
          break;

        case 171:
          ni = 51;
          break;

        case 172:
          ni = 162;
          break;

        case 173:
          ni = 116;
          break;

        case 174:
          ni = 41;
          break;

        case 175:
          ni = 53;
          break;

        case 176:
          ni = 45;
          break;

        case 177:
          ni = 189;
          break;

        case 178:
          ni = 46;
          break;

        case 179:
          ni = 49;
          break;

        case 180:
          ni = 230;
          break;

        case 181:
          ni = 209;
          break;

        case 182:
          ni = 59;
          break;

        case 183:
          ni = 235;
          break;

        case 184:
          ni = 97;
          break;

        case 185:
          ni = 4;
          break;

        case 186:
          ni = 88;
          break;

        case 187:
          ni = 168;
          break;

        case 188:
          ni = 78;
          break;

        case 189:
          ni = 55;
          break;

        case 190:
          ni = 174;
          break;

        case 191:
          ni = 212;
          break;

        case 192:
          ni = 152;
          break;

        case 193:
          ni = 222;
          break;

        case 194:
          ni = 54;
          break;

        case 195:
          ni = 74;
          break;

        case 196:
          ni = 148;
          break;

        case 197:
          ni = 186;
          break;

        case 198:
          ni = 108;
          break;

        case 199:
          ni = 240;
          break;

        case 200:
          ni = 15;
          break;

        case 201:
          ni = 63;
          break;

        case 202:
          ni = 194;
          break;

        case 203:
          ni = 119;
          break;

        case 204:
          ni = 198;
          break;

        case 205:
          ni = 1;
          break;

        case 206:
          ni = 19;
          break;

        case 207:
          ni = 169;
          break;

        case 208:
          ni = 248;
          break;

        case 209:
          ni = 200;
          break;

        case 210:
          ni = 183;
          break;

        case 211:
          ni = 149;
          break;

        case 212:
          ni = 137;
          break;

        case 213:
          ni = 5;
          break;

        case 214:
          ni = 145;
          break;

        case 215:
          ni = 175;
          break;

        case 216:
          ni = 130;
          break;

        case 217:
          ni = 67;
          break;

        case 218:
          ni = 172;
          break;

        case 219:
          ni = 153;
          break;

        case 220:
          ni = 40;
          break;

        case 221:
          ni = 100;
          break;

        case 222:
          ni = 52;
          break;

        case 223:
          ni = 17;
          break;

        case 224:
          ni = 141;
          break;

        case 225:
          ni = 111;
          break;

        case 226:
          ni = 107;
          break;

        case 227:
          ni = 3;
          break;

        case 228:
          ni = 87;
          break;

        case 229:
          ni = 161;
          break;

        case 230:
          ni = 42;
          break;

        case 231:
          ni = 35;
          break;

        case 232:
          ni = 255;
          break;

        case 233:
          ni = 241;
          break;

        case 234:
          ni = 157;
          break;

        case 235:
          ni = 64;
          break;

        case 236:
          ni = 214;
          break;

        case 237:
          ni = 207;
          break;

        case 238:
          ni = 23;
          break;

        case 239:
          ni = 76;
          break;

        case 240:
          ni = 218;
          break;

        case 241:
          ni = 123;
          break;

        case 242:
          ni = 232;
          break;

        case 243:
          ni = 128;
          break;

        case 244:
          ni = 134;
          break;

        case 245:
          ni = 238;
          break;

        case 246:
          ni = 167;
          break;

        case 247:
          ni = 237;
          break;

        case 248:
          ni = 236;
          break;

        case 249:
          ni = 151;
          break;

        case 250:
          ni = 62;
          break;

        case 251:
          ni = 160;
          break;

        case 252:
          ni = 12;
          break;

        case 253:
          ni = 118;
          break;

        case 254:
          ni = 21;
          break;

        // Low byte 255, the only value without its own case.
        default:
          ni = 192;
          break;
      }
      int o = ni;
      int seedE = 0;
      int seedO = 0;
      // The low byte of seed ^ n seeds even positions and the next byte odd ones, each minus the
      // substitution value wrapped into 0 to 255; mixedKey 0x1234 with o 0x10 gives seedE 0x24 and
      // seedO 0x02, and a low byte of 0x05 gives -11 + 256 = 245.
      int mixedKey = (seed ^ n);
      seedE = ((mixedKey & 0xff)) - o;
      if (seedE < 0) {
        seedE += 256;
      }
      seedO = (((mixedKey & 0xffff) >>> 8)) - o;
      if (seedO < 0) {
        seedO += 256;
      }

      // Even and odd positions form two separate streams, so each seed evolves only from its own
      // positions; the first character is unmasked as well.
      for (j = 0; j < vars.length; ++j) {
        int selector = j % 2;
        char[] currentArray = null;
        int idx;
        if (selector == 0) {
          currentArray = vars;
          idx = j;
          char tmp = (char) (currentArray[idx] ^ seedE);
          currentArray[idx] = tmp;
          // The seed is rotated right by 3 within 8 bits and XORed with the low byte of the
          // unmasked character; seedE 0x24 rotates to 0x84 before that XOR.
          seedE = (((seedE >>> 3 | seedE << 5) ^ vars[j]) & 0xff);
        }
        else {
          currentArray = vars;
          idx = j;
          char tmp = (char) (currentArray[idx] ^ seedO);
          currentArray[idx] = tmp;
          // The odd stream advances the same way, so a wrong input garbles every later character
          // of its stream, not just one.
          seedO = (((seedO >>> 3 | seedO << 5) ^ vars[j]) & 0xff);
        }
      }

      // Interned and stored so later calls for this slot skip decoding.
      c[slot] = (new String(vars)).intern();
    }
    return c[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so nothing is tested at run time and the original
    // throwable propagates as is; the RuntimeException return type only lets callers write throw
    // sneakyThrow(...), and the method never returns normally.
    throw (T) thrown;
  }
}
