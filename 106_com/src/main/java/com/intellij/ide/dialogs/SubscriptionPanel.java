/*
 * Builds a Swing panel for a subscription dialog that may show two check boxes, a short HTML
 * notice with an expand arrow, and a hidden HTML details pane that the arrow toggles. The
 * constructor packs its three numeric arguments into a 64-bit key and derives per-call keys from
 * it by XOR. It reaches most fields and helper methods through ReflectionHelper lookups by id and
 * key, calling them through invoke so their own exceptions surface unwrapped. Components are added
 * only when the given client is confirmed by the gateway, and several branches also depend on
 * Markers.current() returning null. Afterwards isOptionSelected, isOtherOptionSelected and getTips
 * read boolean fields and check boxes through the same kind of lookups. Text comes from an
 * encrypted string table that decodeString decodes lazily and caches.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.ActivationClient;
import com.intellij.ide.subscription.Marker;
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
 * Lays out its content in one GridBagLayout column, adding each row below the previous one through
 * GridBag.nextLine.
 */
class SubscriptionPanel extends JPanel {
  /**
   * Both check boxes are created in the constructor before any early return, so they exist even
   * when the panel is left empty.
   */
  private final JCheckBox hideCheckBox;
  private final JCheckBox tipsCheckBox;
  private boolean ready;
  private boolean tipsAvailable;
  /**
   * Inside the constructor a local AtomicBoolean with the same name shadows this field.
   */
  private boolean expanded;
  private final List<Runnable> listeners;
  /**
   * Filled once by the static initializer and indexed by the slot that decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings; a null entry means that slot has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table; entries are decoded further on first use by decodeString.
  static {
    // Eleven entries, the same size as decodedStrings and the range of slots decodeString may
    // address.
    String[] strings = new String[11];
    int index = 0;
    String current = "";
    int len = "".length();
    // Each chunk's length is stored in the char just before it; only the first length is given
    // here.
    char size = '\u0015';
    int pos = -1;
    outer:
    while (true) {
      int seed = 50;
      String chunk = current.substring(++pos, pos + size);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
          int mask;
          // The mask cycles with period seven over the char index, so index 9 uses case 2 because
          // 9 % 7 = 2.
          switch (i % 7) {
            case 0:
              mask = 30;
              break;
            case 1:
              mask = 39;
              break;
            case 2:
              mask = 84;
              break;
            case 3:
              mask = 121;
              break;
            case 4:
              mask = 50;
              break;
            case 5:
              mask = 42;
              break;
            default:
              mask = 40;
              break;
          }
          // Each char is XORed with seed ^ mask, so for a given seed the same index position
          // always flips the same bits.
          chars[i] = (char) (chars[i] ^ (seed ^ mask));
          i++;
        }
        while (i < chars.length);
        String decoded = new String(chars).intern();
        // stage is -1 while reading the first source and 0 for the second; the default branch
        // keeps reading chunks of the first source and, once it runs out, switches to the second
        // source with seed 51.
        switch (stage) {
          case 0:
            strings[index++] = decoded;
            // pos now points at the length char of the next chunk; once it reaches len the current
            // source is finished.
            if ((pos += size) < len) {
              size = current.charAt(pos);
              break;
            }
            // Both static arrays are assigned only after the second source is used up, and the
            // cache starts with all eleven slots null.
            encodedStrings = strings;
            decodedStrings = new String[11];
            break outer;
          default:
            strings[index++] = decoded;
            if ((pos += size) < len) {
              size = current.charAt(pos);
              continue outer;
            }
            current = "";
            len = "".length();
            size = '\u0016';
            pos = -1;
            break;
        }
        seed = 51;
        chunk = current.substring(++pos, pos + size);
        stage = 0;
      }
    }
  }

  /**
   * Looks up a theme colour under a decoded name, falling back to RGB 0x2470B3 in light themes and
   * DarculaColors.BLUE in dark ones.
   */
  private static @NotNull JBColor findColor(long _key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decodeString(1039122960 + (char)-12613, 1039254030 - (char)-6910, (int)_key), new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
        // With a positive key, a null lookup result triggers a reflective call with the argument
        // 0; with a non-positive key the result is returned unchecked.
        if (_key > 0L && color == null) {
          Object[] failArgs = ReflectionHelper.args(0);
          Method failMethod = ReflectionHelper.method(-2696149647306173308L, _key);
          invoke(failMethod, null, failArgs);
        }
        return color;
      }
      catch (IllegalStateException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns early, leaving the panel with no components, when the client cannot be confirmed or
   * the application info has no subscription form id.
   */
  SubscriptionPanel(int build, int tipsCount, Gateway gateway, ActivationClient client, short purpose) {
    super(new GridBagLayout());

    // the three numeric arguments together form the key for the reflective lookups
    long key = (long) build << 32;
    // build fills bits 32 to 63, the low 16 bits of tipsCount go to bits 16 to 31 and the low 16
    // bits of purpose to bits 0 to 15; for example build 1, tipsCount 2 and purpose 3 give
    // 0x0000000100020003.
    key |= ((long) tipsCount << 48) >>> 32;
    key |= ((long) purpose << 48) >>> 48;
    long messageKey = key ^ 0x7649d269375bL;
    long clientKey = key ^ 0x42fe3ae0d1daL;
    long infoKey = key ^ 0x4c4554021562L;
    long checkKey = key ^ 0x102cbde90102L;
    // The check key is split back into a 32-bit and two 16-bit parts for the gateway check call; a
    // value of 0x0000000100020003 would split into 1, 2 and 3.
    int checkHigh = (int) (checkKey >>> 32);
    int checkMiddle = (int) (checkKey << 32 >>> 48);
    int checkLow = (int) (checkKey << 48 >>> 48);
    long paneKey = key ^ 0x63c41a3e52c4L;
    long buttonKey = key ^ 0x3bca0b3c47b6L;
    // A null result selects the full path below, while a non-null one skips the gateway check
    // call, the application info and the check boxes.
    Marker[] markers = Markers.current();
    try {
      // Three boolean fields are reset to false before anything can return, so every exit path
      // leaves them defined.
      ReflectionHelper.field(1613584783779260498L, key).setBoolean(this, false);
      ReflectionHelper.field(1613690758831808334L, key).setBoolean(this, false);
      ReflectionHelper.field(1613499081925155314L, key).setBoolean(this, false);
      listeners = new ArrayList<>();
      // The tips label is produced by a static looked-up method from messageKey, a decoded message
      // and one argument, the client name that the gateway returns for the given client.
      String tipsMessage = decodeString(-380889420 - -17801, -380889420 - 358, (int) key);
      Object[] messageArgs = new Object[1];
      Object[] nameArgs = ReflectionHelper.args(client);
      Method nameMethod = ReflectionHelper.method(1725120599677470505L, key);
      String clientName = (String) invoke(nameMethod, gateway, nameArgs);
      messageArgs[0] = clientName;
      Object[] tipsArgs = ReflectionHelper.args(messageKey, tipsMessage, messageArgs);
      Method tipsMethod = ReflectionHelper.method(1441812600364661486L, key);
      String tipsText = (String) invoke(tipsMethod, null, tipsArgs);
      tipsCheckBox = new JCheckBox(tipsText);
      Object[] hideArgs = ReflectionHelper.args(messageKey, decodeString(-380889420 - -17802, 380889420 - 22325, (int) key), new Object[0]);
      Method hideMethod = ReflectionHelper.method(1441812600364661486L, key);
      String hideText = (String) invoke(hideMethod, null, hideArgs);
      hideCheckBox = new JCheckBox(hideText);
      // Defaults to true; only the confirmed path with a positive build replaces it with the
      // application info's tips availability.
      boolean _showTips = true;

      Object[] clientArgs = ReflectionHelper.args(clientKey);
      Method clientMethod = ReflectionHelper.method(1721769617460490912L, key);
      // The gateway's current client, fetched with clientKey, is compared with the given client
      // using equals.
      ActivationClient currentClient = (ActivationClient) invoke(clientMethod, gateway, clientArgs);
      boolean confirmed = client.equals(currentClient);
      if (markers == null && confirmed) {
        Object[] infoArgs = ReflectionHelper.args(infoKey);
        Method infoMethod = ReflectionHelper.method(1613144472560340100L, key);
        final ApplicationInfoEx appInfo = (ApplicationInfoEx) invoke(infoMethod, null, infoArgs);
        if (build > 0) {
          // A missing subscription form id ends construction here, after the check boxes were
          // already created but before any component is added.
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          _showTips = appInfo.areSubscriptionTipsAvailable();
        }
        // A negative purpose leaves this flag false even on the confirmed path.
        if (purpose >= 0) {
          ReflectionHelper.field(1613499081925155314L, key).setBoolean(this, true);
        }
      }
      else {
        // Without markers a failed equality check gets a second chance through the gateway check
        // call; with markers present the equality result alone decides.
        if (markers == null) {
          Object[] checkArgs = ReflectionHelper.args(checkHigh, client, checkMiddle, (short) checkLow);
          Method checkMethod = ReflectionHelper.method(1631727768379944051L, key);
          confirmed = (Boolean) invoke(checkMethod, gateway, checkArgs);
        }
        if (!confirmed) {
          return;
        }
        ReflectionHelper.field(1613499081925155314L, key).setBoolean(this, true);
      }

      // Shared constraints: each nextLine starts a new row anchored top-left and stretched
      // horizontally with full weight.
      GridBag left = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      // Starts as the markers value and is replaced by looked-up message text only when build is
      // positive.
      Object tipsContent = markers;
      if (build > 0) {
        // The tips check box also needs _showTips and gets a 15-pixel gap below it; each box that
        // is added sets its own boolean field to true.
        if (markers == null) {
          if (_showTips) {
            add((JCheckBox) ReflectionHelper.field(1613216849286647008L, key).get(this), left.nextLine().insetBottom(15));
            ReflectionHelper.field(1613584783779260498L, key).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionHelper.field(1613312720027387017L, key).get(this), left.nextLine());
          ReflectionHelper.field(1613690758831808334L, key).setBoolean(this, true);
        }
        Object[] contentArgs = ReflectionHelper.args(messageKey, decodeString(-380889420 - -17803, 380889420 - 3730, (int) key), new Object[0]);
        Method contentMethod = ReflectionHelper.method(1441812600364661486L, key);
        tipsContent = invoke(contentMethod, null, contentArgs);
      }

      Object[] tipsPaneArgs = ReflectionHelper.args(tipsContent, paneKey);
      Method tipsPaneMethod = ReflectionHelper.method(1613355817881463802L, key);
      // Both HTML panes come from the same static factory, called with paneKey; this one opens
      // links through BrowserHyperlinkListener.
      JEditorPane tips = (JEditorPane) invoke(tipsPaneMethod, null, tipsPaneArgs);
      tips.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden until the expand arrow toggles it.
      tips.setVisible(false);

      // Shared by the toggle runnable and the notice pane's link listener, so both see the same
      // expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] eulaTextArgs = ReflectionHelper.args(messageKey, decodeString(-380889420 - -17796, 380889420 - 10501, (int) key), new Object[0]);
      Method eulaTextMethod = ReflectionHelper.method(1441812600364661486L, key);
      Object eulaText = invoke(eulaTextMethod, null, eulaTextArgs);
      Object[] eulaPaneArgs = ReflectionHelper.args(eulaText, paneKey);
      Method eulaPaneMethod = ReflectionHelper.method(1613355817881463802L, key);
      // The notice pane gets this panel's link listener instead of the browser one, and the small
      // font.
      JEditorPane eula = (JEditorPane) invoke(eulaPaneMethod, null, eulaPaneArgs);
      eula.addHyperlinkListener(new LinkListener(this, expanded, tips));
      eula.setFont(JBUI.Fonts.smallFont());
      // On each click the runnable reads the shared flag, inverts it only when markers are null at
      // click time, writes it back, re-reads it to set the tips pane's visibility, then runs each
      // runnable of a list looked up from this panel in list order.
      Object[] expandArgs = ReflectionHelper.args(buttonKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // A fixed key is used here rather than the constructor's key.
          long toggleKey = 63501466199608L;
          Marker[] toggleMarkers = Markers.current();
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(-1745725444775946887L, toggleKey);
          boolean value = (Boolean) invoke(getMethod, expanded, getArgs);
          if (toggleMarkers == null) {
            value = !value;
          }
          Object[] setArgs = ReflectionHelper.args(value);
          Method setMethod = ReflectionHelper.method(-1754713074741888563L, toggleKey);
          invoke(setMethod, expanded, setArgs);
          Object[] visibleArgs = ReflectionHelper.noArgs();
          Method visibleMethod = ReflectionHelper.method(-1745725444775946887L, toggleKey);
          boolean visible = (Boolean) invoke(visibleMethod, expanded, visibleArgs);
          tips.setVisible(visible);
          ((List) ReflectionHelper.field(-1883872293002327986L, toggleKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method expandMethod = ReflectionHelper.method(1642910102205720858L, key);
      ExpandButton expand = (ExpandButton) invoke(expandMethod, null, expandArgs);

      // The arrow and the notice share one row with a 15-pixel gap above, and the tips pane sits
      // on the row below with a 10-pixel gap.
      Box box = JBBox.createHorizontalBox();
      box.add(expand);
      box.add(eula);
      add(box, left.nextLine().insetTop(15));
      add(tips, left.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a boolean field by id and key; for a positive key with null markers it returns false
   * when that flag is false and otherwise a check box's current selection. For example key 5 with
   * null markers and the flag true gives the box's state, while key 0 returns the flag itself.
   */
  boolean isOptionSelected(long _key) {
    try {
      Marker[] markers = Markers.current();
      boolean selected = ReflectionHelper.field(-4117760534060418836L, _key).getBoolean(this);
      if (_key > 0L && markers == null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) ReflectionHelper.field(-4117116347195843490L, _key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as isOptionSelected, except the test is _key >= 0, so key 0 with null markers also
   * returns false when the flag is false and otherwise the check box's selection.
   */
  boolean isOtherOptionSelected(long _key) {
    try {
      Marker[] markers = Markers.current();
      boolean selected = ReflectionHelper.field(-6302907091970776659L, _key).getBoolean(this);
      if (_key >= 0L && markers == null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) ReflectionHelper.field(-6304816234784310678L, _key).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fetches an object from a looked-up field and calls a looked-up method on it with the runnable
   * as its only argument; lookup or call failures propagate unchecked.
   */
  void addListener(Runnable listener, long _key) {
    try {
      Object target = ReflectionHelper.field(7685157569821001522L, _key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listener);
      Method addMethod = ReflectionHelper.method(7560118210563974671L, _key);
      invoke(addMethod, target, listenerArgs);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when a looked-up flag is false, otherwise a list of zero to two decoded strings
   * chosen by two queries on this panel.
   */
  @Nullable List getTips(int build, int purpose, short skipExisting) {
    try {
      // Packed the same way as the constructor's key: build in the upper 32 bits, purpose in bits
      // 16 to 31 and skipExisting in bits 0 to 15.
      long key = (long) build << 32;
      key |= ((long) purpose << 48) >>> 32;
      key |= ((long) skipExisting << 48) >>> 48;
      long firstKey = key ^ 0x6afcc214a96aL;
      long secondKey = key ^ 0x5ef99449c737L;
      Marker[] markers = Markers.current();
      // Callers must tell null apart from an empty list, which is returned when the flag is true
      // but nothing is selected.
      if (!ReflectionHelper.field(8048067167252520998L, key).getBoolean(this)) {
        return null;
      }
      ArrayList list = new ArrayList<>();
      Object[] firstArgs = ReflectionHelper.args(firstKey);
      Method firstMethod = ReflectionHelper.method(7981685897400300115L, key);
      // The first query decides the first string; with a positive build and null markers the
      // second query then overwrites selected and decides the second string.
      boolean selected = (Boolean) invoke(firstMethod, this, firstArgs);
      if (build > 0 && markers == null) {
        if (selected) {
          Object[] addArgs = ReflectionHelper.args(decodeString(-1773246030 - -(char) -17349, 1773246030 - (char) -11995, (int) key));
          Method addMethod = ReflectionHelper.method(7925768208601752344L, key);
          invoke(addMethod, list, addArgs);
        }
        Object[] secondArgs = ReflectionHelper.args(secondKey);
        Method secondMethod = ReflectionHelper.method(7981736745370231151L, key);
        selected = (Boolean) invoke(secondMethod, this, secondArgs);
      }
      // With markers present, or the deciding query false, the list is returned as it stands; for
      // example build 1, null markers, first query true and second false give one entry, and build
      // 0 with the first query true gives only the second string.
      if (markers != null || !selected) {
        return list;
      }
      Object[] addArgs = ReflectionHelper.args(decodeString(-1773246030 - -(char) -17348, -1773246030 - -(char) -7566, (int) key));
      Method addMethod = ReflectionHelper.method(7925768208601752344L, key);
      ((Boolean) invoke(addMethod, list, addArgs)).booleanValue();
      return list;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates an HTML viewer pane whose markup is a decoded tag holding a CSS font declaration,
   * followed by the text wrapped in a body, all inside an html element.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    try {
      long colorKey = key ^ 0x1260ce829e33L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      final HtmlChunk.Element span = HtmlChunk.tag(decodeString(-210629490 - -625, -210629490 - -14293, (int)key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.args(colorKey);
      Method colorMethod = ReflectionHelper.method(4946662109036684203L, key);
      JBColor linkColor = (JBColor) invoke(colorMethod, null, colorArgs);
      // The declaration uses the small font, the disabled label foreground and the colour returned
      // by the looked-up method called with colorKey.
      builder.append(span.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      // The text goes in raw and is not escaped, so it must already be valid HTML.
      builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Prefers the running application's info; without an application it falls back to the shadow
   * instance only when markers are null, and otherwise returns null. The cast throws
   * ClassCastException if the instance is not an ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(long _key) {
    Marker[] markers = Markers.current();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (markers == null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Always throws an IllegalStateException whose message is a decoded format string filled with
   * two decoded arguments; code does not appear in the message.
   */
  private static void fail(int code) {
    long _key = 127490618399754L;
    String msg = String.format(decodeString(-1190770950 - 28993, -1190770950 - 31473, (int)_key), decodeString(-1190770950 - 28994, -1190770950 + -(char)-26502, (int)_key), decodeString(-1190770950 - 28991, -1190770950 - 19703, (int)_key));
    throw new IllegalStateException(msg);
  }

  /**
   * Returns its argument unchanged so a catch block can write throw passThrough(e) and keep the
   * original exception and its stack trace.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Calls the method and rethrows whatever the call itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table and caches the result.
  private static String decodeString(int id, int seed, int key) {
    // Mixes id, key and a constant into 16 bits; callers must pass values that land in 0 to 10,
    // because both tables hold eleven entries and any other slot throws
    // ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 18875) & 65535;
    String s = decodedStrings[slot];
    // Once a slot is cached, later calls return the cached string without decoding, whatever seed
    // they pass.
    if (s == null) {
      char[] chars = encodedStrings[slot].toCharArray();

      final int key1;
      // The low byte of the first encoded char picks a per-string byte from a 256-entry table;
      // cases cover 0 to 254 and the default covers 255.
      switch(chars[0] & 0xff) {
        case 0:
          key1 = 234;
          break;
        case 1:
          key1 = 185;
          break;
        case 2:
          key1 = 195;
          break;
        case 3:
          key1 = 212;
          break;
        case 4:
          key1 = 158;
          break;
        case 5:
          key1 = 233;
          break;
        case 6:
          key1 = 124;
          break;
        case 7:
          key1 = 173;
          break;
        case 8:
          key1 = 48;
          break;
        case 9:
          key1 = 168;
          break;
        case 10:
          key1 = 49;
          break;
        case 11:
          key1 = 121;
          break;
        case 12:
          key1 = 202;
          break;
        case 13:
          key1 = 154;
          break;
        case 14:
          key1 = 103;
          break;
        case 15:
          key1 = 200;
          break;
        case 16:
          key1 = 79;
          break;
        case 17:
          key1 = 115;
          break;
        case 18:
          key1 = 199;
          break;
        case 19:
          key1 = 35;
          break;
        case 20:
          key1 = 16;
          break;
        case 21:
          key1 = 43;
          break;
        case 22:
          key1 = 95;
          break;
        case 23:
          key1 = 249;
          break;
        case 24:
          key1 = 193;
          break;
        case 25:
          key1 = 175;
          break;
        case 26:
          key1 = 41;
          break;
        case 27:
          key1 = 227;
          break;
        case 28:
          key1 = 253;
          break;
        case 29:
          key1 = 230;
          break;
        case 30:
          key1 = 17;
          break;
        case 31:
          key1 = 182;
          break;
        case 32:
          key1 = 47;
          break;
        case 33:
          key1 = 189;
          break;
        case 34:
          key1 = 204;
          break;
        case 35:
          key1 = 131;
          break;
        case 36:
          key1 = 241;
          break;
        case 37:
          key1 = 237;
          break;
        case 38:
          key1 = 130;
          break;
        case 39:
          key1 = 26;
          break;
        case 40:
          key1 = 18;
          break;
        case 41:
          key1 = 198;
          break;
        case 42:
          key1 = 188;
          break;
        case 43:
          key1 = 65;
          break;
        case 44:
          key1 = 132;
          break;
        case 45:
          key1 = 70;
          break;
        case 46:
          key1 = 40;
          break;
        case 47:
          key1 = 231;
          break;
        case 48:
          key1 = 12;
          break;
        case 49:
          key1 = 84;
          break;
        case 50:
          key1 = 146;
          break;
        case 51:
          key1 = 190;
          break;
        case 52:
          key1 = 25;
          break;
        case 53:
          key1 = 39;
          break;
        case 54:
          key1 = 177;
          break;
        case 55:
          key1 = 229;
          break;
        case 56:
          key1 = 162;
          break;
        case 57:
          key1 = 114;
          break;
        case 58:
          key1 = 152;
          break;
        case 59:
          key1 = 224;
          break;
        case 60:
          key1 = 36;
          break;
        case 61:
          key1 = 201;
          break;
        case 62:
          key1 = 51;
          break;
        case 63:
          key1 = 215;
          break;
        case 64:
          key1 = 183;
          break;
        case 65:
          key1 = 210;
          break;
        case 66:
          key1 = 87;
          break;
        case 67:
          key1 = 163;
          break;
        case 68:
          key1 = 64;
          break;
        case 69:
          key1 = 235;
          break;
        case 70:
          key1 = 75;
          break;
        case 71:
          key1 = 102;
          break;
        case 72:
          key1 = 120;
          break;
        case 73:
          key1 = 31;
          break;
        case 74:
          key1 = 194;
          break;
        case 75:
          key1 = 110;
          break;
        case 76:
          key1 = 10;
          break;
        case 77:
          key1 = 156;
          break;
        case 78:
          key1 = 141;
          break;
        case 79:
          key1 = 29;
          break;
        case 80:
          key1 = 15;
          break;
        case 81:
          key1 = 34;
          break;
        case 82:
          key1 = 57;
          break;
        case 83:
          key1 = 149;
          break;
        case 84:
          key1 = 11;
          break;
        case 85:
          key1 = 44;
          break;
        case 86:
          key1 = 122;
          break;
        case 87:
          key1 = 239;
          break;
        case 88:
          key1 = 203;
          break;
        case 89:
          key1 = 53;
          break;
        case 90:
          key1 = 174;
          break;
        case 91:
          key1 = 125;
          break;
        case 92:
          key1 = 73;
          break;
        case 93:
          key1 = 251;
          break;
        case 94:
          key1 = 153;
          break;
        case 95:
          key1 = 28;
          break;
        case 96:
          key1 = 165;
          break;
        case 97:
          key1 = 68;
          break;
        case 98:
          key1 = 219;
          break;
        case 99:
          key1 = 222;
          break;
        case 100:
          key1 = 157;
          break;
        case 101:
          key1 = 106;
          break;
        case 102:
          key1 = 105;
          break;
        case 103:
          key1 = 112;
          break;
        case 104:
          key1 = 166;
          break;
        case 105:
          key1 = 205;
          break;
        case 106:
          key1 = 140;
          break;
        case 107:
          key1 = 58;
          break;
        case 108:
          key1 = 181;
          break;
        case 109:
          key1 = 98;
          break;
        case 110:
          key1 = 137;
          break;
        case 111:
          key1 = 32;
          break;
        case 112:
          key1 = 74;
          break;
        case 113:
          key1 = 186;
          break;
        case 114:
          key1 = 100;
          break;
        case 115:
          key1 = 59;
          break;
        case 116:
          key1 = 7;
          break;
        case 117:
          key1 = 148;
          break;
        case 118:
          key1 = 91;
          break;
        case 119:
          key1 = 217;
          break;
        case 120:
          key1 = 128;
          break;
        case 121:
          key1 = 96;
          break;
        case 122:
          key1 = 213;
          break;
        case 123:
          key1 = 85;
          break;
        case 124:
          key1 = 196;
          break;
        case 125:
          key1 = 101;
          break;
        case 126:
          key1 = 187;
          break;
        case 127:
          key1 = 33;
          break;
        case 128:
          key1 = 216;
          break;
        case 129:
          key1 = 135;
          break;
        case 130:
          key1 = 99;
          break;
        case 131:
          key1 = 169;
          break;
        case 132:
          key1 = 38;
          break;
        case 133:
          key1 = 243;
          break;
        case 134:
          key1 = 92;
          break;
        case 135:
          key1 = 30;
          break;
        case 136:
          key1 = 139;
          break;
        case 137:
          key1 = 164;
          break;
        case 138:
          key1 = 46;
          break;
        case 139:
          key1 = 171;
          break;
        case 140:
          key1 = 147;
          break;
        case 141:
          key1 = 54;
          break;
        case 142:
          key1 = 55;
          break;
        case 143:
          key1 = 145;
          break;
        case 144:
          key1 = 2;
          break;
        case 145:
          key1 = 207;
          break;
        case 146:
          key1 = 247;
          break;
        case 147:
          key1 = 254;
          break;
        case 148:
          key1 = 90;
          break;
        case 149:
          key1 = 144;
          break;
        case 150:
          key1 = 155;
          break;
        case 151:
          key1 = 197;
          break;
        case 152:
          key1 = 118;
          break;
        case 153:
          key1 = 72;
          break;
        case 154:
          key1 = 82;
          break;
        case 155:
          key1 = 244;
          break;
        case 156:
          key1 = 159;
          break;
        case 157:
          key1 = 126;
          break;
        case 158:
          key1 = 66;
          break;
        case 159:
          key1 = 225;
          break;
        case 160:
          key1 = 27;
          break;
        case 161:
          key1 = 83;
          break;
        case 162:
          key1 = 86;
          break;
        case 163:
          key1 = 56;
          break;
        case 164:
          key1 = 20;
          break;
        case 165:
          key1 = 1;
          break;
        case 166:
          key1 = 13;
          break;
        case 167:
          key1 = 0;
          break;
        case 168:
          key1 = 160;
          break;
        case 169:
          key1 = 94;
          break;
        case 170:
          key1 = 218;
          break;
        case 171:
          key1 = 221;
          break;
        case 172:
          key1 = 255;
          break;
        case 173:
          key1 = 76;
          break;
        case 174:
          key1 = 50;
          break;
        case 175:
          key1 = 226;
          break;
        case 176:
          key1 = 228;
          break;
        case 177:
          key1 = 252;
          break;
        case 178:
          key1 = 123;
          break;
        case 179:
          key1 = 223;
          break;
        case 180:
          key1 = 211;
          break;
        case 181:
          key1 = 134;
          break;
        case 182:
          key1 = 238;
          break;
        case 183:
          key1 = 24;
          break;
        case 184:
          key1 = 42;
          break;
        case 185:
          key1 = 206;
          break;
        case 186:
          key1 = 209;
          break;
        case 187:
          key1 = 172;
          break;
        case 188:
          key1 = 23;
          break;
        case 189:
          key1 = 232;
          break;
        case 190:
          key1 = 180;
          break;
        case 191:
          key1 = 138;
          break;
        case 192:
          key1 = 37;
          break;
        case 193:
          key1 = 108;
          break;
        case 194:
          key1 = 5;
          break;
        case 195:
          key1 = 104;
          break;
        case 196:
          key1 = 161;
          break;
        case 197:
          key1 = 136;
          break;
        case 198:
          key1 = 62;
          break;
        case 199:
          key1 = 117;
          break;
        case 200:
          key1 = 245;
          break;
        case 201:
          key1 = 208;
          break;
        case 202:
          key1 = 81;
          break;
        case 203:
          key1 = 67;
          break;
        case 204:
          key1 = 89;
          break;
        case 205:
          key1 = 71;
          break;
        case 206:
          key1 = 170;
          break;
        case 207:
          key1 = 250;
          break;
        case 208:
          key1 = 22;
          break;
        case 209:
          key1 = 127;
          break;
        case 210:
          key1 = 60;
          break;
        case 211:
          key1 = 21;
          break;
        case 212:
          key1 = 167;
          break;
        case 213:
          key1 = 107;
          break;
        case 214:
          key1 = 109;
          break;
        case 215:
          key1 = 191;
          break;
        case 216:
          key1 = 8;
          break;
        case 217:
          key1 = 242;
          break;
        case 218:
          key1 = 220;
          break;
        case 219:
          key1 = 119;
          break;
        case 220:
          key1 = 246;
          break;
        case 221:
          key1 = 113;
          break;
        case 222:
          key1 = 150;
          break;
        case 223:
          key1 = 151;
          break;
        case 224:
          key1 = 133;
          break;
        case 225:
          key1 = 4;
          break;
        case 226:
          key1 = 6;
          break;
        case 227:
          key1 = 143;
          break;
        case 228:
          key1 = 77;
          break;
        case 229:
          key1 = 80;
          break;
        case 230:
          key1 = 3;
          break;
        case 231:
          key1 = 14;
          break;
        case 232:
          key1 = 142;
          break;
        case 233:
          key1 = 179;
          break;
        case 234:
          key1 = 184;
          break;
        case 235:
          key1 = 45;
          break;
        case 236:
          key1 = 236;
          break;
        case 237:
          key1 = 69;
          break;
        case 238:
          key1 = 78;
          break;
        case 239:
          key1 = 111;
          break;
        case 240:
          key1 = 97;
          break;
        case 241:
          key1 = 248;
          break;
        case 242:
          key1 = 52;
          break;
        case 243:
          key1 = 19;
          break;
        case 244:
          key1 = 129;
          break;
        case 245:
          key1 = 9;
          break;
        case 246:
          key1 = 61;
          break;
        case 247:
          key1 = 178;
          break;
        case 248:
          key1 = 176;
          break;
        case 249:
          key1 = 88;
          break;
        case 250:
          key1 = 192;
          break;
        case 251:
          key1 = 93;
          break;
        case 252:
          key1 = 116;
          break;
        case 253:
          key1 = 214;
          break;
        case 254:
          key1 = 240;
          break;
        default:
          key1 = 63;
          break;
      }

      // The two starting keys are the low and the second byte of seed ^ key, each minus the table
      // byte and wrapped into 0 to 255; for example mixed 0x1234 with table byte 0x10 gives 0x24
      // and 0x02, and a low byte of 0x05 with 0x10 gives 5 - 16 + 256 = 245.
      int mixed = seed ^ key;
      int ai0 = (mixed & 0xff) - key1;
      if (ai0 < 0) ai0 += 256;
      int ai1 = ((mixed & 0xffff) >>> 8) - key1;
      if (ai1 < 0) ai1 += 256;
      // Even positions use the first key and odd positions the second; after each char its key is
      // rotated right by three within a byte and XORed with the low byte of the char just decoded,
      // so each char depends on every earlier char of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ ai0);
          ai0 = ((ai0 >>> 3 | ai0 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ ai1);
          ai1 = ((ai1 >>> 3 | ai1 << 5) ^ chars[i]) & 0xff;
        }
      }
      // There is no locking, so two threads decoding the same slot at once may both store equal
      // interned strings.
      s = (new String(chars)).intern();
      decodedStrings[slot] = s;
    }
    return s;
  }

  /**
   * The cast to an erased type parameter lets any Throwable, checked or not, leave undeclared; the
   * RuntimeException return type lets callers write throw rethrow(t) so no return statement is
   * needed after it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
