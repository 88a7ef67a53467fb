/*
 * Builds a Swing panel that may show up to two checkboxes above a row holding an arrow-down icon
 * and a small HTML pane, with a hidden HTML details pane beneath. Whether the checkboxes appear
 * depends on hk.h(), on whether the item passed in matches the one actionSource reports, and on
 * the application info. Activating the icon updates a shared AtomicBoolean, shows or hides the
 * details pane to match, and runs the callbacks registered through h(long, Runnable). Callers then
 * read the panel through h(long), B(int, short, int) and h_3(long), which combine boolean flags on
 * the panel with checkbox selection. Most calls and field accesses go through reflective handles
 * fetched from nh with long keys. The text keys, the color name and the added strings come from
 * the table decoded lazily by a(int, int, int).
 */
package com.intellij.ide.h.B;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.nh;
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

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lays its rows out top to bottom in one GridBagLayout column. A constructor that returns early
 * leaves the panel with no child components, but the two checkboxes and the callback list have
 * already been created by then.
 */
class hK extends JPanel {

  /**
   * Checkbox labelled with the second formatted text, which has no format arguments. Because it is
   * final it must be assigned before the constructor's first early return.
   */
  private final JCheckBox P;
  /**
   * Checkbox whose label is formatted with the name that actionSource reports for the item passed
   * to the constructor.
   */
  private final JCheckBox q;
  /**
   * None of these three flags is assigned directly in this class, so each starts false.
   */
  private boolean i;
  private boolean b;
  private boolean B;
  /**
   * Created before any early return in the constructor, so it is non-null whenever construction
   * completes.
   */
  private final List<Runnable> h;
  /**
   * Encoded strings filled by the static initialiser and read only by a(int, int, int), which
   * never overwrites them.
   */
  private static final String[] a;
  /**
   * Cache parallel to a: slot k is null until a(int, int, int) first decodes a[k], and holds the
   * decoded, interned string afterwards.
   */
  private static final String[] c;

  // Decodes the packed string table used by a(int, int, int)
  static {
    // Each pass cuts a part of partLength characters out of packed, transforms every character in
    // place, interns the result and appends it to decoded at count.
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0015';
    int position = -1;
    outer:
    while (true) {
      // The first stage uses key 24; the second source, set up further down, is read with key 30.
      int partKey = 24;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int key = partKey;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // The character right after each part gives the length of the next part, so
                  // lengths and payloads alternate in the packed source.
                  if ((position += partLength) < packedLength) {
                    partLength = packed.charAt(position);
                    break;
                  }
                  // Stage 0 ends the whole initialiser by publishing the decoded table and an
                  // empty cache of the same size; a(int, int, int) relies on both being set.
                  a = decoded;
                  c = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += partLength) < packedLength) {
                    partLength = packed.charAt(position);
                    continue outer;
                  }
                  // Once the first source is used up, a second source is prepared with its own
                  // first part length, and stage 0 then handles its parts.
                  packed = "";
                  packedLength = "".length();
                  partLength = '\u0017';
                  position = -1;
                  break;
              }
              partKey = 30;
              position++;
              part = packed.substring(position, position + partLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int target = charIndex;
          while (true) {
            char current = chars[target];
            int salt;
            // The salt cycles through seven fixed values by character index, so index 8 uses the
            // same salt as index 1 (8 mod 7 = 1).
            switch (charIndex % 7) {
              case 0:
                salt = 29;
                break;
              case 1:
                salt = 102;
                break;
              case 2:
                salt = 7;
                break;
              case 3:
                salt = 121;
                break;
              case 4:
                salt = 2;
                break;
              case 5:
                salt = 51;
                break;
              default:
                salt = 72;
                break;
            }
            // Each char is XORed with key ^ salt; because XOR undoes itself, applying the same
            // step twice restores the input.
            chars[target] = (char) (current ^ (key ^ salt));
            charIndex++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            target = key;
          }
        }
      }
    }
  }

  @NotNull
  private static JBColor h(int r, short g, int b) {
    try {
      // Reassembles one long from three pieces: r fills bits 32-63, the low 16 bits of g fill bits
      // 16-31 and the low 16 bits of b fill bits 0-15. For example, r=1, g=2, b=3 gives
      // 0x100020003. The shift pairs drop sign extension, so g = -1 contributes only 0xFFFF0000.
      long elapsedMs = (long) r << 32 | (long) g << 48 >>> 32 | (long) b << 48 >>> 48;
      try {
        // Looks up a theme color by a key from the table. The fallback is a JBColor whose light
        // variant comes from an RGB int and whose dark variant is DarculaColors.BLUE.
        JBColor color = JBColor.namedColor(a(1191426300 + (char) -32123, -1191426300 - 18792, (int) elapsedMs),
          new JBColor(new Color(2388147), DarculaColors.BLUE));
        // A null color triggers a reflective call through nh before the null is returned. Any
        // exception from that call is unwrapped from InvocationTargetException and rethrown.
        if (color == null) {
          Object[] failArguments = nh.a(0);
          Method failMethod = nh.d(-7643058915160477600L, elapsedMs);
          try {
            failMethod.invoke(null, failArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      }
      catch (IllegalStateException e) {
        // a(IllegalStateException) returns its argument, so the same exception is rethrown.
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      // Checked throwables from the reflective calls leave through rethrow unchanged, so callers
      // see the original exception type rather than a wrapper.
      throw rethrow(thrown);
    }
  }

  hK(hr actionSource, com.intellij.ide.h.V itemToDownload, long elapsedMs) {
    super(new GridBagLayout());
    // Each helper receives its own seed, made by XORing elapsedMs with a distinct fixed mask.
    long textSeed = elapsedMs ^ 0x2c79018e790cL;
    long itemSeed = elapsedMs ^ 0x54cdcb17b570L;
    long appInfoSeed = elapsedMs ^ 0x6586dd6ba340L;
    long matchSeed = elapsedMs ^ 0x177d3d9f9069L;
    // matchSeed is split into the same three pieces that h(int, short, int) and B(int, short, int)
    // reassemble: bits 32-63, bits 16-31 and bits 0-15. For 0x100020003 the pieces are 1, 2 and 3.
    int matchSeedHigh = (int) (matchSeed >>> 32);
    int matchSeedMid = (int) (matchSeed << 32 >>> 48);
    int matchSeedLow = (int) (matchSeed << 48 >>> 48);
    long paneSeed = elapsedMs ^ 0x7a8fbffe55fcL;
    long iconSeed = elapsedMs ^ 0x299942044955L;
    try {
      // flag, from hk.h(), decides which match test runs and, for positive elapsedMs, whether any
      // checkbox rows are added.
      boolean flag = hk.h();
      // Three boolean fields reached through nh.c are reset to false first, so a constructor that
      // returns early leaves them all false.
      nh.c(-1440674470979312915L, elapsedMs).setBoolean(this, false);
      nh.c(-1440610693132926499L, elapsedMs).setBoolean(this, false);
      nh.c(-1440778054131711261L, elapsedMs).setBoolean(this, false);
      // Created before any return, so h(long, Runnable) has a list to add to even when the panel
      // ends up empty.
      this.h = new ArrayList<>();

      // The label for q comes from a reflective formatter. It is called with textSeed, a table key
      // and a one-element argument array that holds the item name.
      String firstTextKey = a(182187300 + 19781, 182187300 + 6189, (int) elapsedMs);
      Object[] formatArguments = new Object[1];
      Object[] nameArguments = nh.a(itemToDownload);
      Method nameMethod = nh.d(-1326894222601342642L, elapsedMs);
      String itemName;
      try {
        itemName = (String) nameMethod.invoke(actionSource, nameArguments);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the invoked method's own exception reach the
        // outer catch.
        throw e.getTargetException();
      }
      formatArguments[0] = itemName;
      Object[] firstTextArguments = nh.a(textSeed, firstTextKey, formatArguments);
      Method firstTextMethod = nh.d(-1267938427522533161L, elapsedMs);
      String firstText;
      try {
        firstText = (String) firstTextMethod.invoke(null, firstTextArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // q and P are final, so both are built before the first early return below.
      q = new JCheckBox(firstText);

      Object[] secondTextArguments = nh.a(textSeed, a(182187300 + 19782, -182187300 - 27334, (int) elapsedMs), new Object[0]);
      Method secondTextMethod = nh.d(-1267938427522533161L, elapsedMs);
      String secondText;
      try {
        secondText = (String) secondTextMethod.invoke(null, secondTextArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      P = new JCheckBox(secondText);

      // Stays true unless the application-info branch below reads the subscription tips setting.
      boolean tipsAvailable = true;
      Object[] selectedArguments = nh.a(itemSeed);
      Method selectedMethod = nh.d(-1332524346970452427L, elapsedMs);
      com.intellij.ide.h.V selectedItem;
      try {
        selectedItem = (com.intellij.ide.h.V) selectedMethod.invoke(actionSource, selectedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on itemToDownload, so a null itemToDownload would throw here, while a
      // null selectedItem simply yields false.
      boolean matches = itemToDownload.equals(selectedItem);
      // With flag set and a matching item, the application info decides the outcome; otherwise the
      // branch below applies its own match test.
      if (flag && matches) {
        Object[] appInfoArguments = nh.a(appInfoSeed);
        Method appInfoMethod = nh.d(-1439451652721578495L, elapsedMs);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For positive elapsedMs, a null subscription form id ends construction with no rows.
        // Otherwise the tips setting is kept to decide whether the upper checkbox appears.
        if (elapsedMs > 0L) {
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = appInfo.areSubscriptionTipsAvailable();
        }
        // Zero or positive elapsedMs marks the third flag true; negative elapsedMs leaves it
        // false.
        if (elapsedMs >= 0L) {
          nh.c(-1440778054131711261L, elapsedMs).setBoolean(this, true);
        }
      }
      else {
        // When flag is set, a reflective match test on actionSource, fed the split matchSeed,
        // replaces the equals result. Without flag, the equals result stands.
        if (flag) {
          Object[] matchArguments = nh.a(itemToDownload, matchSeedHigh, (short) matchSeedMid, matchSeedLow);
          Method matchMethod = nh.d(-1387044459589693103L, elapsedMs);
          try {
            matches = (Boolean) matchMethod.invoke(actionSource, matchArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!matches) {
          // A failed match returns with the panel empty and all three flags still false.
          return;
        }
        nh.c(-1440778054131711261L, elapsedMs).setBoolean(this, true);
      }

      // Each row spans the full width and is anchored top-left; nextLine() starts a new row for
      // each component added.
      GridBag gc = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      // For positive elapsedMs the checkbox rows need flag; for zero or negative elapsedMs they
      // are added regardless of flag.
      if (elapsedMs <= 0L || flag) {
        // The upper checkbox depends on tipsAvailable when elapsedMs is positive, and on flag
        // otherwise. tipsAvailable is still true whenever the application-info branch was skipped.
        if (elapsedMs > 0L ? tipsAvailable : flag) {
          // Added with a 15 pixel bottom gap, and the first flag field is then set true.
          add((JCheckBox) nh.c(-1439332458684437268L, elapsedMs).get(this), gc.nextLine().insetBottom(15));
          nh.c(-1440674470979312915L, elapsedMs).setBoolean(this, true);
        }
        // The second checkbox is added whenever this block runs, and its own flag field is set
        // true after it.
        add((JCheckBox) nh.c(-1439255424299624091L, elapsedMs).get(this), gc.nextLine());
        nh.c(-1440610693132926499L, elapsedMs).setBoolean(this, true);
      }

      // The details text comes from a table key through the same formatter, called with an empty
      // argument array.
      Object[] detailsTextArguments = nh.a(textSeed, a(182187300 + 19783, -182187300 - 21685, (int) elapsedMs), new Object[0]);
      Method detailsTextMethod = nh.d(-1267938427522533161L, elapsedMs);
      Object detailsText;
      try {
        detailsText = detailsTextMethod.invoke(null, detailsTextArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textPaneArguments = nh.a(paneSeed, detailsText);
      Method textPaneMethod = nh.d(-1439237776668284602L, elapsedMs);
      JEditorPane text;
      try {
        text = (JEditorPane) textPaneMethod.invoke(null, textPaneArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links clicked in the details pane are passed to BrowserHyperlinkListener, which opens them
      // in the browser.
      text.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden. The icon callback sets its visibility, and the D listener also receives
      // this pane.
      text.setVisible(false);

      // Shared by the D listener and the icon callback, so both act on one expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);

      Object[] learnMoreTextArguments = nh.a(textSeed, a(182187300 + 19784, -182187300 - 29104, (int) elapsedMs), new Object[0]);
      Method learnMoreTextMethod = nh.d(-1267938427522533161L, elapsedMs);
      Object learnMoreText;
      try {
        learnMoreText = learnMoreTextMethod.invoke(null, learnMoreTextArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] learnMorePaneArguments = nh.a(paneSeed, learnMoreText);
      Method learnMorePaneMethod = nh.d(-1439237776668284602L, elapsedMs);
      JEditorPane learnMore;
      try {
        learnMore = (JEditorPane) learnMorePaneMethod.invoke(null, learnMorePaneArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // D receives the panel, the shared state and the details pane, and handles link events from
      // the small pane.
      learnMore.addHyperlinkListener(new D(this, expanded, text));
      // The small font applies to the pane component; its HTML text gets its own font from the
      // style block built in h(long, String).
      learnMore.setFont(JBUI.Fonts.smallFont());

      // A reflective factory builds the icon component from the arrow-down icon, the toggle
      // Runnable and iconSeed.
      Object[] iconArguments = nh.a(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          long toggleSeed = 130087002384756L;
          boolean toggle = hk.h();
          boolean value;
          Object[] getArguments = nh.d();
          Method getMethod = nh.d(2921066443597808546L, toggleSeed);
          try {
            value = (Boolean) getMethod.invoke(expanded, getArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The stored state flips only when hk.h() returns true; otherwise the old value is
          // written back unchanged.
          if (toggle) {
            value = !value;
          }
          Object[] setArguments = nh.a(value);
          Method setMethod = nh.d(2948264529391119454L, toggleSeed);
          try {
            setMethod.invoke(expanded, setArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] readArguments = nh.d();
          Method readMethod = nh.d(2921066443597808546L, toggleSeed);
          boolean nowExpanded;
          try {
            nowExpanded = (Boolean) readMethod.invoke(expanded, readArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility follows the value read back from the shared state. Each callback in the
          // list read through nh.c then runs, in list order.
          text.setVisible(nowExpanded);
          ((List<Runnable>) nh.c(3069016111622144664L, toggleSeed).get(this)).forEach(Runnable::run);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, iconSeed);
      Method iconMethod = nh.d(-1393362933361201618L, elapsedMs);
      ha icon;
      try {
        icon = (ha) iconMethod.invoke(null, iconArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The icon and the small pane share one horizontal row, placed 15 pixels below the row
      // above. The details pane sits 10 pixels below that row.
      Box learnMoreBox = JBBox.createHorizontalBox();
      learnMoreBox.add(icon);
      learnMoreBox.add(learnMore);

      add(learnMoreBox, gc.nextLine().insetTop(15));
      add(text, gc.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns false when the flag read through nh.c is false. When elapsedMs is positive and hk.h()
   * is set, a true flag defers to the checkbox's selection; otherwise the flag itself is returned.
   */
  boolean h(long elapsedMs) {
    try {
      boolean flag = hk.h();
      boolean optionSelected = nh.c(8511118891767003377L, elapsedMs).getBoolean(this);
      if (elapsedMs > 0L && flag) {
        if (!optionSelected) {
          return false;
        }
        // Read only after the flag check, so a checkbox that was never laid out does not decide
        // the answer on this path.
        optionSelected = ((JCheckBox) nh.c(8510208434229098224L, elapsedMs).get(this)).isSelected();
      }
      return optionSelected;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same pattern as h(long), except that the checkbox is consulted whenever hk.h() is
   * set, whatever the sign of the reassembled value.
   */
  boolean B(int r, short g, int b) {
    try {
      // Reassembled exactly as in h(int, short, int), so it inverts the three-way split the
      // constructor uses.
      long elapsedMs = (long) r << 32 | (long) g << 48 >>> 32 | (long) b << 48 >>> 48;
      boolean flag = hk.h();
      boolean enabled = nh.c(-4418965048671735952L, elapsedMs).getBoolean(this);
      if (flag) {
        if (!enabled) {
          return false;
        }
        enabled = ((JCheckBox) nh.c(-4419158958330988600L, elapsedMs).get(this)).isSelected();
      }
      return enabled;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Appends callback to the list read through nh.c with a reflective add. Registering the same
   * callback twice keeps both entries in the list.
   */
  void h(long elapsedMs, Runnable callback) {
    try {
      Object listeners = nh.c(4232258037425525427L, elapsedMs).get(this);
      Object[] addArguments = nh.a(callback);
      Method addMethod = nh.d(4103278709227865964L, elapsedMs);
      try {
        addMethod.invoke(listeners, addArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  List h_3(long elapsedMs) {
    try {
      long selectionSeed = elapsedMs ^ 0x52946d0e5864L;
      long optionSeed = elapsedMs ^ 0x33a87a83ecd5L;
      int optionSeedHigh = (int) (optionSeed >>> 32);
      int optionSeedMid = (int) (optionSeed << 32 >>> 48);
      int optionSeedLow = (int) (optionSeed << 48 >>> 48);
      // hk.B() is used here, not hk.h(), and with it set the list below always comes back empty.
      boolean flag = hk.B();
      if (!nh.c(3348746075999420571L, elapsedMs).getBoolean(this)) {
        return null;
      }
      ArrayList result = new ArrayList<>();
      Object[] selectionArguments = nh.a(selectionSeed);
      Method selectionMethod = nh.d(3390641038247836306L, elapsedMs);
      boolean selected;
      try {
        selected = (Boolean) selectionMethod.invoke(this, selectionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With non-negative elapsedMs and hk.B() false, a true first query adds the first string,
      // and the second query's answer then replaces selected.
      if (elapsedMs >= 0L && !flag) {
        if (selected) {
          Object[] firstAddArguments = nh.a(a(259780740 + (char) -28783, 259780740 + (char) -8312, (int) elapsedMs));
          Method firstAddMethod = nh.d(3185324576579736489L, elapsedMs);
          try {
            firstAddMethod.invoke(result, firstAddArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] optionArguments = nh.a(optionSeedHigh, (short) optionSeedMid, optionSeedLow);
        Method optionMethod = nh.d(3390524155256652128L, elapsedMs);
        try {
          selected = (Boolean) optionMethod.invoke(this, optionArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For negative elapsedMs with hk.B() false, only the first query decides whether the second
      // string is added.
      if (flag || !selected) {
        return result;
      }
      // Example: elapsedMs positive, hk.B() false and both queries true give the first string
      // followed by the second.
      Object[] secondAddArguments = nh.a(a(259780740 + (char) -28782, 259780740 + (char) -9882, (int) elapsedMs));
      Method secondAddMethod = nh.d(3185324576579736489L, elapsedMs);
      try {
        secondAddMethod.invoke(result, secondAddArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces an HTML viewer pane: a style block sets the small font, the disabled label foreground
   * as text color and a link color from a reflective color factory, then htmlText forms the body.
   */
  private static JEditorPane h(@NlsContexts.DetailedDescription long elapsedMs, @NlsContexts.DetailedDescription String htmlText) {
    try {
      long colorSeed = elapsedMs ^ 0x9fef2262c15L;
      // colorSeed is split into three pieces like matchSeed, matching the (int, short, int)
      // parameters of the color factory.
      int colorSeedHigh = (int) (colorSeed >>> 32);
      int colorSeedMid = (int) (colorSeed << 32 >>> 48);
      int colorSeedLow = (int) (colorSeed << 48 >>> 48);
      JEditorPane textPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element styleElement = HtmlChunk.tag(a(-1256043810 - 13131, 1256043810 + 7789, (int) elapsedMs));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArguments = nh.a(colorSeedHigh, (short) colorSeedMid, colorSeedLow);
      Method colorMethod = nh.d(-5045430044462873721L, elapsedMs);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(styleElement.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      // htmlText is inserted raw, without escaping, so callers must pass markup rather than plain
      // text containing < or &.
      builder.append(HtmlChunk.raw(htmlText).wrapWith(HtmlChunk.body()));
      // The style element and body go inside one html element before the whole page is set as the
      // pane's text.
      textPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return textPane;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Prefers the running application's info. With no application it yields null unless hk.h() is
   * set, in which case the shadow instance is used; the final cast lets a null through.
   */
  private static ApplicationInfoEx h_4(long elapsedMs) {
    boolean flag = hk.h();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    try {
      if (flag && info == null) {
        info = ApplicationInfoImpl.getShadowInstance();
      }
    }
    catch (IllegalStateException e) {
      throw a(e);
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Always throws an IllegalStateException whose message is formatted from three table strings.
   */
  private static void h(int stackIndex) {
    long seed = 68419159169848L;
    String message = String.format(a(-330165330 - -8972, 330165330 - 19713, (int) seed),
      a(-330165330 - -8973, 330165330 - 11778, (int) seed), a(-330165330 - -8970, -330165330 - 2634, (int) seed));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so callers can write throw a(e).
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table and caches it
  private static String a(int id, int seed, int salt) {
    // The index mixes id, salt and a fixed mask and keeps the low 16 bits. It must land in 0..10,
    // since both tables hold 11 slots, or the array access throws.
    int index = (id ^ salt ^ 0xffffad8a) & 0xffff;
    if (hK.c[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects one of 256 shift values from the table
      // below.
      switch (chars[0] & 0xff) {
        case 0: shift = 55; break;
        case 1: shift = 62; break;
        case 2: shift = 47; break;
        case 3: shift = 243; break;
        case 4: shift = 96; break;
        case 5: shift = 102; break;
        case 6: shift = 223; break;
        case 7: shift = 224; break;
        case 8: shift = 50; break;
        case 9: shift = 109; break;
        case 10: shift = 91; break;
        case 11: shift = 95; break;
        case 12: shift = 233; break;
        case 13: shift = 170; break;
        case 14: shift = 193; break;
        case 15: shift = 84; break;
        case 16: shift = 251; break;
        case 17: shift = 69; break;
        case 18: shift = 167; break;
        case 19: shift = 246; break;
        case 20: shift = 118; break;
        case 21: shift = 186; break;
        case 22: shift = 164; break;
        case 23: shift = 34; break;
        case 24: shift = 144; break;
        case 25: shift = 32; break;
        case 26: shift = 74; break;
        case 27: shift = 182; break;
        case 28: shift = 116; break;
        case 29: shift = 236; break;
        case 30: shift = 38; break;
        case 31: shift = 8; break;
        case 32: shift = 36; break;
        case 33: shift = 214; break;
        case 34: shift = 132; break;
        case 35: shift = 64; break;
        case 36: shift = 235; break;
        case 37: shift = 124; break;
        case 38: shift = 248; break;
        case 39: shift = 24; break;
        case 40: shift = 204; break;
        case 41: shift = 147; break;
        case 42: shift = 71; break;
        case 43: shift = 101; break;
        case 44: shift = 30; break;
        case 45: shift = 93; break;
        case 46: shift = 110; break;
        case 47: shift = 113; break;
        case 48: shift = 20; break;
        case 49: shift = 100; break;
        case 50: shift = 111; break;
        case 51: shift = 175; break;
        case 52: shift = 94; break;
        case 53: shift = 121; break;
        case 54: shift = 67; break;
        case 55: shift = 76; break;
        case 56: shift = 28; break;
        case 57: shift = 244; break;
        case 58: shift = 72; break;
        case 59: shift = 152; break;
        case 60: shift = 181; break;
        case 61: shift = 234; break;
        case 62: shift = 199; break;
        case 63: shift = 247; break;
        case 64: shift = 56; break;
        case 65: shift = 40; break;
        case 66: shift = 180; break;
        case 67: shift = 156; break;
        case 68: shift = 150; break;
        case 69: shift = 21; break;
        case 70: shift = 221; break;
        case 71: shift = 208; break;
        case 72: shift = 7; break;
        case 73: shift = 3; break;
        case 74: shift = 49; break;
        case 75: shift = 174; break;
        case 76: shift = 148; break;
        case 77: shift = 228; break;
        case 78: shift = 168; break;
        case 79: shift = 128; break;
        case 80: shift = 45; break;
        case 81: shift = 225; break;
        case 82: shift = 126; break;
        case 83: shift = 178; break;
        case 84: shift = 6; break;
        case 85: shift = 115; break;
        case 86: shift = 179; break;
        case 87: shift = 117; break;
        case 88: shift = 159; break;
        case 89: shift = 127; break;
        case 90: shift = 15; break;
        case 91: shift = 200; break;
        case 92: shift = 206; break;
        case 93: shift = 249; break;
        case 94: shift = 105; break;
        case 95: shift = 87; break;
        case 96: shift = 141; break;
        case 97: shift = 131; break;
        case 98: shift = 227; break;
        case 99: shift = 123; break;
        case 100: shift = 250; break;
        case 101: shift = 145; break;
        case 102: shift = 138; break;
        case 103: shift = 130; break;
        case 104: shift = 160; break;
        case 105: shift = 230; break;
        case 106: shift = 18; break;
        case 107: shift = 5; break;
        case 108: shift = 162; break;
        case 109: shift = 139; break;
        case 110: shift = 4; break;
        case 111: shift = 245; break;
        case 112: shift = 80; break;
        case 113: shift = 122; break;
        case 114: shift = 48; break;
        case 115: shift = 81; break;
        case 116: shift = 191; break;
        case 117: shift = 108; break;
        case 118: shift = 177; break;
        case 119: shift = 185; break;
        case 120: shift = 192; break;
        case 121: shift = 134; break;
        case 122: shift = 106; break;
        case 123: shift = 125; break;
        case 124: shift = 172; break;
        case 125: shift = 238; break;
        case 126: shift = 54; break;
        case 127: shift = 57; break;
        case 128: shift = 231; break;
        case 129: shift = 215; break;
        case 130: shift = 210; break;
        case 131: shift = 229; break;
        case 132: shift = 212; break;
        case 133: shift = 53; break;
        case 134: shift = 173; break;
        case 135: shift = 146; break;
        case 136: shift = 211; break;
        case 137: shift = 99; break;
        case 138: shift = 9; break;
        case 139: shift = 66; break;
        case 140: shift = 207; break;
        case 141: shift = 42; break;
        case 142: shift = 88; break;
        case 143: shift = 226; break;
        case 144: shift = 77; break;
        case 145: shift = 120; break;
        case 146: shift = 31; break;
        case 147: shift = 44; break;
        case 148: shift = 220; break;
        case 149: shift = 253; break;
        case 150: shift = 104; break;
        case 151: shift = 63; break;
        case 152: shift = 75; break;
        case 153: shift = 92; break;
        case 154: shift = 98; break;
        case 155: shift = 252; break;
        case 156: shift = 213; break;
        case 157: shift = 133; break;
        case 158: shift = 114; break;
        case 159: shift = 85; break;
        case 160: shift = 149; break;
        case 161: shift = 25; break;
        case 162: shift = 161; break;
        case 163: shift = 11; break;
        case 164: shift = 241; break;
        case 165: shift = 2; break;
        case 166: shift = 86; break;
        case 167: shift = 171; break;
        case 168: shift = 203; break;
        case 169: shift = 29; break;
        case 170: shift = 176; break;
        case 171: shift = 237; break;
        case 172: shift = 153; break;
        case 173: shift = 73; break;
        case 174: shift = 68; break;
        case 175: shift = 242; break;
        case 176: shift = 12; break;
        case 177: shift = 78; break;
        case 178: shift = 194; break;
        case 179: shift = 1; break;
        case 180: shift = 187; break;
        case 181: shift = 198; break;
        case 182: shift = 255; break;
        case 183: shift = 158; break;
        case 184: shift = 19; break;
        case 185: shift = 190; break;
        case 186: shift = 201; break;
        case 187: shift = 39; break;
        case 188: shift = 43; break;
        case 189: shift = 240; break;
        case 190: shift = 60; break;
        case 191: shift = 143; break;
        case 192: shift = 89; break;
        case 193: shift = 163; break;
        case 194: shift = 166; break;
        case 195: shift = 82; break;
        case 196: shift = 157; break;
        case 197: shift = 112; break;
        case 198: shift = 183; break;
        case 199: shift = 217; break;
        case 200: shift = 70; break;
        case 201: shift = 135; break;
        case 202: shift = 254; break;
        case 203: shift = 14; break;
        case 204: shift = 90; break;
        case 205: shift = 26; break;
        case 206: shift = 137; break;
        case 207: shift = 35; break;
        case 208: shift = 195; break;
        case 209: shift = 222; break;
        case 210: shift = 97; break;
        case 211: shift = 140; break;
        case 212: shift = 10; break;
        case 213: shift = 103; break;
        case 214: shift = 79; break;
        case 215: shift = 205; break;
        case 216: shift = 119; break;
        case 217: shift = 16; break;
        case 218: shift = 209; break;
        case 219: shift = 169; break;
        case 220: shift = 165; break;
        case 221: shift = 239; break;
        case 222: shift = 216; break;
        case 223: shift = 13; break;
        case 224: shift = 151; break;
        case 225: shift = 219; break;
        case 226: shift = 154; break;
        case 227: shift = 37; break;
        case 228: shift = 189; break;
        case 229: shift = 17; break;
        case 230: shift = 136; break;
        case 231: shift = 196; break;
        case 232: shift = 51; break;
        case 233: shift = 202; break;
        case 234: shift = 41; break;
        case 235: shift = 218; break;
        case 236: shift = 33; break;
        case 237: shift = 188; break;
        case 238: shift = 155; break;
        case 239: shift = 27; break;
        case 240: shift = 197; break;
        case 241: shift = 22; break;
        case 242: shift = 52; break;
        case 243: shift = 46; break;
        case 244: shift = 59; break;
        case 245: shift = 65; break;
        case 246: shift = 142; break;
        case 247: shift = 0; break;
        case 248: shift = 232; break;
        case 249: shift = 23; break;
        case 250: shift = 184; break;
        case 251: shift = 61; break;
        case 252: shift = 83; break;
        case 253: shift = 107; break;
        case 254: shift = 58; break;
        default: shift = 129; break;
      }
      // Example: if seed ^ salt is 0x1234 and shift is 0x10, evenKey starts at 0x34 - 0x10 = 0x24
      // and oddKey at 0x12 - 0x10 = 0x02. A low byte of 5 with shift 50 gives -45, which wraps to
      // 211.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd ones use oddKey. After each char its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char (0x01 rotates to 0x20), so each
      // output depends on earlier chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and stored in c, so later calls that reach the same index return it without
      // decoding again.
      hK.c[index] = new String(chars).intern();
    }
    return hK.c[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, and the erased cast lets the original
    // throwable, checked or not, propagate unwrapped. The return type lets callers write throw
    // rethrow(t), so the compiler sees that path end.
    throw (T) thrown;
  }
}
