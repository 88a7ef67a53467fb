/*
 * Builds a Swing panel with two checkboxes, an expandable label beside a small link pane, and a
 * hidden HTML description pane, all placed in a GridBagLayout. The constructor compares the given
 * request with one obtained from the target and fills the panel only on the accepted paths; on the
 * others it returns with no children added. Most members are reached through ReflectionHelper,
 * which returns Method and Field objects for a numeric id paired with a long key that callers pass
 * in as Id. Each reflective call unwraps InvocationTargetException so the real exception reaches
 * the outer catch, where rethrow throws it unchecked. Text comes from decodeString, which decodes
 * entries of the table built by the static initializer and caches each result. After construction,
 * callers read state through isSubscriptionSelected, isTipsSelected and getTipItems, and register
 * callbacks with addChangeListener that run each time the label toggles the description.
 */
package com.intellij.ide.bootstrap;

import com.intellij.icons.AllIcons;
import com.intellij.ide.registration.asset.ReflectionHelper;
import com.intellij.ide.registration.ActionRequest;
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
 * Package-private panel; every public-facing query takes the same long Id key that the constructor
 * received, and the short/long pair methods rebuild that key from a 16-bit prefix and a 48-bit
 * remainder.
 */
class SubscriptionPanel extends JPanel {
  /**
   * Created in every constructor run that gets past the text lookups, but added to the panel only
   * when Id is positive, the primary flag is zero and tips are available.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Created before any early return in the constructor, so the final field is always assigned; it
   * is added to the panel only when Id is positive and the primary flag is zero.
   */
  private final JCheckBox subscriptionCheckBox;
  /**
   * Plain boolean state that starts false; the constructor writes its boolean state through fields
   * looked up by ReflectionHelper rather than by direct assignment.
   */
  private boolean tipsInitialized;
  private boolean subscriptionChecked;
  private boolean tipsAvailable;
  /**
   * Runnables run in insertion order, on the calling thread, every time the expand label's action
   * fires; duplicates are kept and run once per registration.
   */
  private final List<Runnable> listeners;
  /**
   * Filled once by the static initializer with eleven entries, one per chunk read; decodeString
   * reads from it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; a null slot means that entry has not been decoded yet, and a
   * filled slot is returned as is by later calls.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; the data is read in two blocks with different keys.
  static {
    // Eleven slots, one per chunk; count advances once per chunk across both blocks, so the two
    // blocks together must hold exactly eleven chunks or the array bounds are exceeded.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; every following chunk length is read from the character that sits
    // just after the previous chunk in data.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop increments position before taking a substring, which steps
    // past the length character that precedes each chunk.
    int position = -1;
    int xorKey = 89;
    boolean secondBlock = false;
    while (true) {
      position++;
      // Copies the chunk into a fresh array so the XOR below can rewrite its characters in place.
      char[] chunk = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with a period of seven characters and is combined with the block's
        // xorKey, so each position in a chunk is XORed with one of seven fixed values.
        switch (index % 7) {
          case 0:
            mask = 79;
            break;
          case 1:
            mask = 71;
            break;
          case 2:
            mask = 34;
            break;
          case 3:
            mask = 14;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 77;
            break;
          default:
            mask = 72;
            break;
        }
        // XOR with the same value twice restores the character, so this single step both encodes
        // and decodes.
        chunk[index] = (char) (chunk[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chunk.length);
      // Interned so equal strings share one instance with other interned literals.
      strings[count++] = new String(chunk).intern();
      // Moves past the chunk; if data continues, the character now under position is the next
      // chunk's length.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second block has been read, so both blocks are done and the loop ends.
      if (secondBlock) break;
      // Resets the reader for the second block, which has its own first chunk length and its own
      // xorKey; the flag ensures this reset happens at most once.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      xorKey = 35;
      secondBlock = true;
    }
    encodedStrings = strings;
    // Empty cache of the same size; decodeString fills a slot the first time it is asked for it.
    decodedStrings = new String[11];
  }

  /**
   * Looks up a named theme color by a decoded key, falling back to a JBColor whose first argument
   * is the regular color and whose second, DarculaColors.BLUE, is used under the dark theme. The
   * reflective branch runs only when Id is positive and the lookup gave null; any exception from
   * it or from the lookup is rethrown unchecked.
   */
  @NotNull
  private static JBColor getLinkColor(long Id) {
    try {
      JBColor result = JBColor.namedColor(
        decodeString(-1116978540 - -(char) -22704, -1116978540 - -16705, (int) Id),
        new JBColor(new Color(2388147), DarculaColors.BLUE));
      if (Id > 0L && result == null) {
        Object[] args = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(4420886226921517949L, Id);
        try {
          // Static call, so the receiver is null; a failure inside the called method arrives
          // wrapped in InvocationTargetException and is unwrapped below.
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the panel contents; the constructor may return early after creating both checkboxes,
   * leaving the panel with no children and all reflectively written booleans false.
   */
  SubscriptionPanel(ApplicationTarget target, ActionRequest request, long Id) {
    super(new GridBagLayout());
    // Each key is Id XORed with its own constant and passed as an extra argument to one reflective
    // call, so a different Id yields different keys for every call below.
    long messageKey = Id ^ 0x15bb0a4862bfL;
    long defaultRequestKey = Id ^ 0x798d76b568eeL;
    long applicationInfoKey = Id ^ 0x1d360e9afbbeL;
    long requestCheckKey = Id ^ 0x9f7d944be8eL;
    long descriptionKey = Id ^ 0x17fce0343cf6L;
    long labelKey = Id ^ 0x40e96a39ab4eL;
    // Splits labelKey into its top 16 bits and its low 48 bits, the same packing addChangeListener
    // and getTipItems reverse; for labelKey 0x0003_0000_0000_0009 the prefix is 3 and the suffix
    // is 9.
    int labelKeyPrefix = (int) (labelKey >>> 48);
    long labelKeySuffix = labelKey << 16 >>> 16;
    try {
      // Chooses between the three request-checking branches below and later decides whether the
      // checkboxes are added.
      int flag = ControlFlags.primary();
      // Three boolean fields are cleared before any early return, so the query methods read false
      // when the panel ends up empty.
      ReflectionHelper.field(7854167897115989766L, Id).setBoolean(this, false);
      ReflectionHelper.field(7854225863913580561L, Id).setBoolean(this, false);
      ReflectionHelper.field(7854129251500819202L, Id).setBoolean(this, false);

      // Assigned before the first return so the final field is set on every path that completes
      // normally.
      listeners = new ArrayList<>();

      // Resolves the product name for this request from the target, then formats it into the
      // subscription message; the message call is static and receives the bundle key, messageKey
      // and the format arguments.
      String subscriptionBundleKey = decodeString(-1672846410 - -21648, -1672846410 - -15213, (int) Id);
      Object[] nameArgs = ReflectionHelper.args(request);
      Method nameMethod = ReflectionHelper.method(7884647085205692418L, Id);
      String productName;
      try {
        productName = (String) nameMethod.invoke(target, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscriptionArgs = ReflectionHelper.args(subscriptionBundleKey, messageKey, new Object[]{productName});
      Method subscriptionMessage = ReflectionHelper.method(7969486714756273531L, Id);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionMessage.invoke(null, subscriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      // Same static message call as for the subscription text, but with no format arguments.
      Object[] tipsArgs = ReflectionHelper.args(
        decodeString(-1672846410 - -21647, 1672846410 - (char) -30358, (int) Id), messageKey, new Object[0]);
      Method tipsMessage = ReflectionHelper.method(7969486714756273531L, Id);
      String tipsText;
      try {
        tipsText = (String) tipsMessage.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Tips stay on unless the application info branch below reads them as unavailable.
      boolean tips = true;
      Object[] defaultArgs = ReflectionHelper.args(defaultRequestKey);
      Method defaultMethod = ReflectionHelper.method(7890248465399472176L, Id);
      ActionRequest defaultRequest;
      try {
        defaultRequest = (ActionRequest) defaultMethod.invoke(target, defaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by equals, so an equal but distinct request counts as a match.
      boolean matches = request.equals(defaultRequest);
      // With a non-zero flag the panel proceeds only when the request matches the target's default
      // one; otherwise the constructor returns and the panel stays empty.
      if (flag != 0) {
        if (!matches) return;
        ReflectionHelper.field(7854129251500819202L, Id).setBoolean(this, true);
      }
      else if (matches) {
        Object[] infoArgs = ReflectionHelper.args(applicationInfoKey);
        Method infoMethod = ReflectionHelper.method(7852070735433851578L, Id);
        ApplicationInfoEx info;
        try {
          // Static call; if it returns null, the getSubscriptionFormId call below throws and the
          // panel is never built.
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (Id >= 0L) {
          // without a subscription form there is nothing to show
          if (info.getSubscriptionFormId() == null) return;
          tips = info.areSubscriptionTipsAvailable();
        }
        // The boolean is set only for a strictly positive Id, so Id zero passes the form check but
        // leaves the field false.
        if (Id > 0L) {
          ReflectionHelper.field(7854129251500819202L, Id).setBoolean(this, true);
        }
      }
      else {
        Object[] checkArgs = ReflectionHelper.args(requestCheckKey, request);
        Method checkMethod = ReflectionHelper.method(7799712825722340663L, Id);
        try {
          matches = (Boolean) checkMethod.invoke(target, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!matches) return;
        ReflectionHelper.field(7854129251500819202L, Id).setBoolean(this, true);
      }

      // Every nextLine starts a new row anchored at the top left, stretched horizontally with full
      // width weight.
      GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
                                         .setDefaultWeightX(1.0)
                                         .setDefaultFill(GridBagConstraints.HORIZONTAL);
      // Starts as the flag value and is replaced by a fixed index only when Id is positive, so the
      // decoded description text depends on both.
      int descriptionIndex = flag;
      if (Id > 0L) {
        if (flag == 0) {
          // The tips checkbox sits above the subscription checkbox with a 15 pixel gap and is
          // added only when tips are available; the boolean set after each add records that the
          // checkbox is on screen.
          if (tips) {
            add((JCheckBox) ReflectionHelper.field(7852110853119110193L, Id).get(this), constraints.nextLine().insetBottom(15));
            ReflectionHelper.field(7854167897115989766L, Id).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionHelper.field(7852188891141357392L, Id).get(this), constraints.nextLine());
          ReflectionHelper.field(7854225863913580561L, Id).setBoolean(this, true);
        }
        descriptionIndex = -1672846410 - -21646;
      }

      // Resolves the description message and builds an HTML pane for it; the pane is hidden until
      // the label toggles it on.
      Object[] descriptionArgs = ReflectionHelper.args(
        decodeString(descriptionIndex, 1672846410 - (char) -32295, (int) Id), messageKey, new Object[0]);
      Method descriptionMessage = ReflectionHelper.method(7969486714756273531L, Id);
      Object descriptionText;
      try {
        descriptionText = descriptionMessage.invoke(null, descriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionPaneArgs = ReflectionHelper.args(descriptionKey, descriptionText);
      Method descriptionPaneMethod = ReflectionHelper.method(7852256437733698188L, Id);
      JEditorPane createdDescription;
      try {
        createdDescription = (JEditorPane) descriptionPaneMethod.invoke(null, descriptionPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane description = createdDescription;
      // Links in the description open in the system browser.
      description.addHyperlinkListener(new BrowserHyperlinkListener());
      description.setVisible(false);

      // Shared visibility state: the label action below and TipLinkListener both receive this same
      // instance, so a change by either is seen by the other.
      AtomicBoolean show = new AtomicBoolean(false);
      // Builds a second HTML pane for the link text next to the label; its links go to
      // TipLinkListener, which gets this panel, the shared flag and the description pane.
      Object[] linkArgs = ReflectionHelper.args(
        decodeString(-1672846410 - -21645, 1672846410 - (char) -29604, (int) Id), messageKey, new Object[0]);
      Method linkMessage = ReflectionHelper.method(7969486714756273531L, Id);
      Object linkText;
      try {
        linkText = linkMessage.invoke(null, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionHelper.args(descriptionKey, linkText);
      Method linkPaneMethod = ReflectionHelper.method(7852256437733698188L, Id);
      JEditorPane tipsDescription;
      try {
        tipsDescription = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsDescription.addHyperlinkListener(new TipLinkListener(this, show, description));
      tipsDescription.setFont(JBUI.Fonts.smallFont());

      // Arguments for a static factory that builds the expand label: the split key, a null value,
      // the down arrow icon, and the action run when the label is used.
      Object[] labelArgs = ReflectionHelper.args((short) labelKeyPrefix, labelKeySuffix, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The lambda uses its own fixed key instead of the constructor's Id, so its reflective
          // lookups do not depend on the value the panel was built with.
          long toggleKey = 7295608753316L;
          int toggleFlag = ControlFlags.primary();
          Object[] getArgs = ReflectionHelper.noArgs();
          Method getMethod = ReflectionHelper.method(962040890824244335L, toggleKey);
          boolean toggled;
          try {
            toggled = (Boolean) getMethod.invoke(show, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a zero flag the state is flipped, so false becomes true and the description
          // appears; with a non-zero flag the same value is written back and visibility does not
          // change.
          if (toggleFlag == 0) {
            toggled = !toggled;
          }
          Object[] setArgs = ReflectionHelper.args(toggled);
          Method setMethod = ReflectionHelper.method(953091082622768584L, toggleKey);
          try {
            setMethod.invoke(show, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] readArgs = ReflectionHelper.noArgs();
          Method readMethod = ReflectionHelper.method(962040890824244335L, toggleKey);
          boolean shown;
          try {
            shown = (Boolean) readMethod.invoke(show, readArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility follows the value read back after the write, then every registered listener
          // runs; this inside the lambda is the panel, so the list read is the panel's own.
          description.setVisible(shown);
          ((List) ReflectionHelper.field(1100901980357686092L, toggleKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable t) {
          // Exceptions from the toggle escape the action unchecked.
          throw rethrow(t);
        }
      });
      Method labelMethod = ReflectionHelper.method(7806987581816779182L, Id);
      ExpandLabel label;
      try {
        label = (ExpandLabel) labelMethod.invoke(null, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The label and the link pane share one horizontal row 15 pixels below the checkboxes, and
      // the description takes the next row 10 pixels lower.
      Box labelBox = JBBox.createHorizontalBox();
      labelBox.add(label);
      labelBox.add(tipsDescription);
      add(labelBox, constraints.nextLine().insetTop(15));
      add(description, constraints.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the reflectively read boolean directly unless Id is non-negative and the flag is zero;
   * in that case a false boolean gives false, and otherwise the checkbox's current selection is
   * the answer.
   */
  boolean isSubscriptionSelected(long Id) {
    try {
      int flag = ControlFlags.primary();
      boolean selected = ReflectionHelper.field(-8309448551695190185L, Id).getBoolean(this);
      if (Id >= 0L && flag == 0) {
        if (!selected) return false;
        selected = ((JCheckBox) ReflectionHelper.field(-8311048207445160864L, Id).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as isSubscriptionSelected, but the checkbox is consulted only for a strictly
   * positive Id, so Id zero returns the raw boolean.
   */
  boolean isTipsSelected(long Id) {
    try {
      int flag = ControlFlags.primary();
      boolean selected = ReflectionHelper.field(3884847811685740807L, Id).getBoolean(this);
      if (Id > 0L && flag == 0) {
        if (!selected) return false;
        selected = ((JCheckBox) ReflectionHelper.field(3886189208054130246L, Id).get(this)).isSelected();
      }
      return selected;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void addChangeListener(Runnable listener, short prefix, long Id) {
    try {
      // Rebuilds the key from a 16-bit prefix and the low 48 bits of Id; for prefix 2 and an Id
      // whose low 48 bits are 7, the key is 0x0002_0000_0000_0007, whatever the top bits of Id
      // were.
      long key = (long) prefix << 48 | Id << 16 >>> 16;
      Object listenerList = ReflectionHelper.field(-2806230549077318395L, key).get(this);
      Object[] args = ReflectionHelper.args(listener);
      Method addMethod = ReflectionHelper.method(-2647081781587693594L, key);
      try {
        // Adds to the list object read from the panel, so the listener runs on the next toggle of
        // the label.
        addMethod.invoke(listenerList, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when the reflectively read boolean is false; otherwise returns a new list holding
   * at most two decoded strings, each added when a reflective check on this panel returns true.
   * With a non-negative Id and a non-zero flag, the first check adds the first string and the
   * second check decides the second; with a zero flag the list comes back empty; with a negative
   * Id and a non-zero flag, the first check alone decides whether the second string is added.
   */
  @Nullable
  List getTipItems(short prefix, long Id) {
    try {
      long key = (long) prefix << 48 | Id << 16 >>> 16;
      // Two keys derived from the rebuilt key, one for each check method.
      long firstCheckKey = key ^ 0x39a63854c4cL;
      long secondCheckKey = key ^ 0x6752c70df50bL;
      int flag = ControlFlags.secondary();
      if (!ReflectionHelper.field(-4548055163092226273L, key).getBoolean(this)) return null;

      ArrayList tips = new ArrayList<>();
      Object[] firstArgs = ReflectionHelper.args(firstCheckKey);
      Method firstCheck = ReflectionHelper.method(-4497160653093488401L, key);
      boolean selected;
      try {
        selected = (Boolean) firstCheck.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (Id >= 0L && flag != 0) {
        if (selected) {
          Object[] addArgs = ReflectionHelper.args(decodeString(1795003650 - (char) -32605, 1795003650 - 31838, (int) key));
          Method addMethod = ReflectionHelper.method(-4418147725103811062L, key);
          try {
            addMethod.invoke(tips, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArgs = ReflectionHelper.args(secondCheckKey);
        Method secondCheck = ReflectionHelper.method(-4497222257243311952L, key);
        try {
          selected = (Boolean) secondCheck.invoke(this, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The second string is added only when the flag is non-zero and the last check read true.
      if (flag == 0 || !selected) return tips;

      Object[] addArgs = ReflectionHelper.args(decodeString(1795003650 - (char) -32602, 1795003650 - 11622, (int) key));
      Method addMethod = ReflectionHelper.method(-4418147725103811062L, key);
      try {
        addMethod.invoke(tips, addArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return tips;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds an HTML viewer pane whose head holds a style chunk with a CSS font declaration from the
   * small font, the disabled label foreground and the link color from getLinkColor; the text goes
   * into the body raw, so any markup in it is rendered as HTML rather than escaped.
   */
  private static JEditorPane createDescriptionPane(@NlsContexts.DetailedDescription long Id, @NlsContexts.DetailedDescription String text) {
    try {
      long colorKey = Id ^ 0x394ac1126d55L;
      final JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      final HtmlBuilder htmlBuilder = new HtmlBuilder();
      HtmlChunk.Element style = HtmlChunk.tag(decodeString(2088731520 - (char) -310, -2088731520 - -(char) -12752, (int) Id));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.args(colorKey);
      Method colorMethod = ReflectionHelper.method(5768915584787347080L, Id);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlBuilder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      // Wraps everything in an html element and sets it as the pane text in one call.
      pane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the running application's info when an application exists; otherwise a zero flag falls
   * back to the shadow instance and a non-zero flag returns null.
   */
  private static ApplicationInfoEx getApplicationInfo(long Id) {
    int flag = ControlFlags.primary();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (flag == 0 && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Formats a message from three decoded strings and always throws IllegalStateException, so it
   * never returns normally.
   */
  private static void reportError(int code) {
    long Id = 27961415862196L;
    String message = String.format(
      decodeString(-1178712510 + -(char) -2725, -1178843580 - -(char) -4137, (int) Id),
      decodeString(-1178712510 + -(char) -2724, 1178843580 - (char) -11887, (int) Id),
      decodeString(-1178712510 + -(char) -2723, -1178712510 + -(char) -9929, (int) Id));

    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int index, int seed, int key) {
    // The slot must fall in 0 to 10; any other result of the XOR throws
    // ArrayIndexOutOfBoundsException before anything is decoded.
    int slot = (index ^ key ^ 0xffffd75b) & 0xffff;
    if (decodedStrings[slot] == null) {
      // Works on a copy of the stored string, so the table entry itself is never changed.
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character selects an offset from a fixed table covering
      // every byte value, so each of the 256 possible bytes maps to exactly one offset.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 203;
          break;
        case 1:
          offset = 3;
          break;
        case 2:
          offset = 2;
          break;
        case 3:
          offset = 193;
          break;
        case 4:
          offset = 104;
          break;
        case 5:
          offset = 64;
          break;
        case 6:
          offset = 164;
          break;
        case 7:
          offset = 75;
          break;
        case 8:
          offset = 63;
          break;
        case 9:
          offset = 5;
          break;
        case 10:
          offset = 17;
          break;
        case 11:
          offset = 87;
          break;
        case 12:
          offset = 196;
          break;
        case 13:
          offset = 251;
          break;
        case 14:
          offset = 140;
          break;
        case 15:
          offset = 41;
          break;
        case 16:
          offset = 14;
          break;
        case 17:
          offset = 92;
          break;
        case 18:
          offset = 249;
          break;
        case 19:
          offset = 240;
          break;
        case 20:
          offset = 224;
          break;
        case 21:
          offset = 108;
          break;
        case 22:
          offset = 10;
          break;
        case 23:
          offset = 83;
          break;
        case 24:
          offset = 94;
          break;
        case 25:
          offset = 202;
          break;
        case 26:
          offset = 7;
          break;
        case 27:
          offset = 219;
          break;
        case 28:
          offset = 225;
          break;
        case 29:
          offset = 161;
          break;
        case 30:
          offset = 95;
          break;
        case 31:
          offset = 178;
          break;
        case 32:
          offset = 18;
          break;
        case 33:
          offset = 158;
          break;
        case 34:
          offset = 162;
          break;
        case 35:
          offset = 111;
          break;
        case 36:
          offset = 226;
          break;
        case 37:
          offset = 242;
          break;
        case 38:
          offset = 59;
          break;
        case 39:
          offset = 184;
          break;
        case 40:
          offset = 90;
          break;
        case 41:
          offset = 37;
          break;
        case 42:
          offset = 36;
          break;
        case 43:
          offset = 137;
          break;
        case 44:
          offset = 112;
          break;
        case 45:
          offset = 209;
          break;
        case 46:
          offset = 181;
          break;
        case 47:
          offset = 56;
          break;
        case 48:
          offset = 86;
          break;
        case 49:
          offset = 31;
          break;
        case 50:
          offset = 85;
          break;
        case 51:
          offset = 215;
          break;
        case 52:
          offset = 99;
          break;
        case 53:
          offset = 9;
          break;
        case 54:
          offset = 217;
          break;
        case 55:
          offset = 167;
          break;
        case 56:
          offset = 122;
          break;
        case 57:
          offset = 133;
          break;
        case 58:
          offset = 182;
          break;
        case 59:
          offset = 129;
          break;
        case 60:
          offset = 236;
          break;
        case 61:
          offset = 29;
          break;
        case 62:
          offset = 27;
          break;
        case 63:
          offset = 73;
          break;
        case 64:
          offset = 213;
          break;
        case 65:
          offset = 139;
          break;
        case 66:
          offset = 189;
          break;
        case 67:
          offset = 254;
          break;
        case 68:
          offset = 148;
          break;
        case 69:
          offset = 191;
          break;
        case 70:
          offset = 39;
          break;
        case 71:
          offset = 132;
          break;
        case 72:
          offset = 105;
          break;
        case 73:
          offset = 151;
          break;
        case 74:
          offset = 223;
          break;
        case 75:
          offset = 123;
          break;
        case 76:
          offset = 60;
          break;
        case 77:
          offset = 235;
          break;
        case 78:
          offset = 149;
          break;
        case 79:
          offset = 88;
          break;
        case 80:
          offset = 197;
          break;
        case 81:
          offset = 165;
          break;
        case 82:
          offset = 185;
          break;
        case 83:
          offset = 93;
          break;
        case 84:
          offset = 155;
          break;
        case 85:
          offset = 142;
          break;
        case 86:
          offset = 0;
          break;
        case 87:
          offset = 183;
          break;
        case 88:
          offset = 57;
          break;
        case 89:
          offset = 68;
          break;
        case 90:
          offset = 255;
          break;
        case 91:
          offset = 45;
          break;
        case 92:
          offset = 77;
          break;
        case 93:
          offset = 177;
          break;
        case 94:
          offset = 146;
          break;
        case 95:
          offset = 98;
          break;
        case 96:
          offset = 253;
          break;
        case 97:
          offset = 40;
          break;
        case 98:
          offset = 72;
          break;
        case 99:
          offset = 147;
          break;
        case 100:
          offset = 199;
          break;
        case 101:
          offset = 250;
          break;
        case 102:
          offset = 135;
          break;
        case 103:
          offset = 176;
          break;
        case 104:
          offset = 22;
          break;
        case 105:
          offset = 201;
          break;
        case 106:
          offset = 71;
          break;
        case 107:
          offset = 247;
          break;
        case 108:
          offset = 54;
          break;
        case 109:
          offset = 118;
          break;
        case 110:
          offset = 48;
          break;
        case 111:
          offset = 38;
          break;
        case 112:
          offset = 91;
          break;
        case 113:
          offset = 113;
          break;
        case 114:
          offset = 13;
          break;
        case 115:
          offset = 8;
          break;
        case 116:
          offset = 130;
          break;
        case 117:
          offset = 32;
          break;
        case 118:
          offset = 195;
          break;
        case 119:
          offset = 82;
          break;
        case 120:
          offset = 128;
          break;
        case 121:
          offset = 124;
          break;
        case 122:
          offset = 160;
          break;
        case 123:
          offset = 15;
          break;
        case 124:
          offset = 76;
          break;
        case 125:
          offset = 47;
          break;
        case 126:
          offset = 4;
          break;
        case 127:
          offset = 234;
          break;
        case 128:
          offset = 55;
          break;
        case 129:
          offset = 23;
          break;
        case 130:
          offset = 30;
          break;
        case 131:
          offset = 228;
          break;
        case 132:
          offset = 188;
          break;
        case 133:
          offset = 89;
          break;
        case 134:
          offset = 212;
          break;
        case 135:
          offset = 79;
          break;
        case 136:
          offset = 241;
          break;
        case 137:
          offset = 26;
          break;
        case 138:
          offset = 115;
          break;
        case 139:
          offset = 246;
          break;
        case 140:
          offset = 159;
          break;
        case 141:
          offset = 50;
          break;
        case 142:
          offset = 100;
          break;
        case 143:
          offset = 221;
          break;
        case 144:
          offset = 58;
          break;
        case 145:
          offset = 180;
          break;
        case 146:
          offset = 109;
          break;
        case 147:
          offset = 101;
          break;
        case 148:
          offset = 33;
          break;
        case 149:
          offset = 84;
          break;
        case 150:
          offset = 143;
          break;
        case 151:
          offset = 145;
          break;
        case 152:
          offset = 179;
          break;
        case 153:
          offset = 227;
          break;
        case 154:
          offset = 61;
          break;
        case 155:
          offset = 81;
          break;
        case 156:
          offset = 12;
          break;
        case 157:
          offset = 230;
          break;
        case 158:
          offset = 214;
          break;
        case 159:
          offset = 174;
          break;
        case 160:
          offset = 78;
          break;
        case 161:
          offset = 198;
          break;
        case 162:
          offset = 210;
          break;
        case 163:
          offset = 216;
          break;
        case 164:
          offset = 66;
          break;
        case 165:
          offset = 96;
          break;
        case 166:
          offset = 248;
          break;
        case 167:
          offset = 25;
          break;
        case 168:
          offset = 220;
          break;
        case 169:
          offset = 62;
          break;
        case 170:
          offset = 171;
          break;
        case 171:
          offset = 172;
          break;
        case 172:
          offset = 173;
          break;
        case 173:
          offset = 204;
          break;
        case 174:
          offset = 102;
          break;
        case 175:
          offset = 138;
          break;
        case 176:
          offset = 163;
          break;
        case 177:
          offset = 52;
          break;
        case 178:
          offset = 238;
          break;
        case 179:
          offset = 205;
          break;
        case 180:
          offset = 187;
          break;
        case 181:
          offset = 166;
          break;
        case 182:
          offset = 243;
          break;
        case 183:
          offset = 186;
          break;
        case 184:
          offset = 74;
          break;
        case 185:
          offset = 28;
          break;
        case 186:
          offset = 20;
          break;
        case 187:
          offset = 134;
          break;
        case 188:
          offset = 19;
          break;
        case 189:
          offset = 125;
          break;
        case 190:
          offset = 206;
          break;
        case 191:
          offset = 35;
          break;
        case 192:
          offset = 69;
          break;
        case 193:
          offset = 107;
          break;
        case 194:
          offset = 34;
          break;
        case 195:
          offset = 127;
          break;
        case 196:
          offset = 51;
          break;
        case 197:
          offset = 157;
          break;
        case 198:
          offset = 200;
          break;
        case 199:
          offset = 156;
          break;
        case 200:
          offset = 244;
          break;
        case 201:
          offset = 53;
          break;
        case 202:
          offset = 67;
          break;
        case 203:
          offset = 24;
          break;
        case 204:
          offset = 80;
          break;
        case 205:
          offset = 103;
          break;
        case 206:
          offset = 70;
          break;
        case 207:
          offset = 136;
          break;
        case 208:
          offset = 6;
          break;
        case 209:
          offset = 232;
          break;
        case 210:
          offset = 116;
          break;
        case 211:
          offset = 233;
          break;
        case 212:
          offset = 110;
          break;
        case 213:
          offset = 119;
          break;
        case 214:
          offset = 170;
          break;
        case 215:
          offset = 222;
          break;
        case 216:
          offset = 150;
          break;
        case 217:
          offset = 121;
          break;
        case 218:
          offset = 126;
          break;
        case 219:
          offset = 131;
          break;
        case 220:
          offset = 194;
          break;
        case 221:
          offset = 218;
          break;
        case 222:
          offset = 152;
          break;
        case 223:
          offset = 16;
          break;
        case 224:
          offset = 237;
          break;
        case 225:
          offset = 42;
          break;
        case 226:
          offset = 106;
          break;
        case 227:
          offset = 114;
          break;
        case 228:
          offset = 44;
          break;
        case 229:
          offset = 252;
          break;
        case 230:
          offset = 239;
          break;
        case 231:
          offset = 190;
          break;
        case 232:
          offset = 21;
          break;
        case 233:
          offset = 65;
          break;
        case 234:
          offset = 231;
          break;
        case 235:
          offset = 229;
          break;
        case 236:
          offset = 43;
          break;
        case 237:
          offset = 11;
          break;
        case 238:
          offset = 207;
          break;
        case 239:
          offset = 211;
          break;
        case 240:
          offset = 1;
          break;
        case 241:
          offset = 117;
          break;
        case 242:
          offset = 141;
          break;
        case 243:
          offset = 153;
          break;
        case 244:
          offset = 245;
          break;
        case 245:
          offset = 120;
          break;
        case 246:
          offset = 46;
          break;
        case 247:
          offset = 208;
          break;
        case 248:
          offset = 49;
          break;
        case 249:
          offset = 169;
          break;
        case 250:
          offset = 192;
          break;
        case 251:
          offset = 144;
          break;
        case 252:
          offset = 97;
          break;
        case 253:
          offset = 175;
          break;
        case 254:
          offset = 154;
          break;
        default:
          offset = 168;
          break;
      }
      // Two starting keys are derived from seed XOR key: the low byte and the next byte, each
      // reduced by the offset and wrapped into 0 to 255. For a low byte of 10 and an offset of 20,
      // 10 minus 20 is -10, and adding 256 gives 246.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by three bits within a byte and XORed with the decoded character, so each output depends
      // on all earlier ones of the same parity. For a key of 1 the rotation gives 32. Only the low
      // byte of each character changes.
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
      // Cached and interned; later calls for this slot return the cached string and ignore their
      // seed and key.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The cast to T is unchecked and erased, so no cast happens at run time and the original
    // throwable is thrown as is; the RuntimeException return type lets callers write throw
    // rethrow(t) so the compiler sees that branch end.
    throw (T) t;
  }
}
