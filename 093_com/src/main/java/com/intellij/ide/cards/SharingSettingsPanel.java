/*
 * Assembles a Swing panel for a notification banner: an HTML description, namePanel,
 * authenticationPanel and a last card that holds two buttons beside a hidden label with an
 * animated icon. Almost every call goes through invoke, which resolves a Method from a constant id
 * and a long key. Each method derives its own sub-keys by XOR-ing the key it receives with fixed
 * constants, and sometimes splits a sub-key into a high long and a low int. Text comes from
 * decode, which lazily turns entries of a table built in the static initializer into cached
 * strings. The ShowItem held in a field of this panel feeds state into buttons, checkboxes and the
 * label through Consumer callbacks, while checkbox clicks and the main button flow back to it.
 */
package com.intellij.ide.cards;

import com.intellij.ide.remote.RemoteCallHelper;
import com.intellij.ide.bootstrap.WrappedComponent;
import com.intellij.ide.remote.proxy.ComponentHost;
import com.intellij.ide.remote.proxy.ComponentSource;
import com.intellij.ide.remote.proxy.HandlerState;
import com.intellij.ide.remote.proxy.ShowItem;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import com.jetbrains.codeWithMe.model.CallDispatcher;

import org.jetbrains.annotations.NotNull;

/**
 * Subclass of NotificationBannerPanel typed on ShowItem. The constructor hands the superclass a
 * derived key, the null-checked item and a resolved message, and createContentPanel overrides a
 * superclass method to return the body built here.
 */
class SharingSettingsPanel extends NotificationBannerPanel<ShowItem> {
  /**
   * Raw table entries, one per string slot. The static initializer fills them once, and only
   * decode reads them, using the same slot number in both arrays.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. A null slot means the entry has not been turned into text
   * yet; decode fills it on first use, so later calls for that slot skip the work.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from two packed sources.
  static {
    // The capacity must match decodedStrings and cover every chunk the two sources yield, because
    // count advances once per chunk.
    String[] table = new String[31];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // The first chunk length is a fixed char. Each later length is read from the char that follows
    // the previous chunk inside the source itself.
    char chunkLength = '\u001f';
    int position = -1;
    int key = 42;
    boolean secondSource = false;
    while (true) {
      // position starts at -1 so this increment makes the first chunk begin at 0. On later passes
      // the increment steps over the length char read at the bottom of the loop.
      position++;
      String chunk = source.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period seven along the chunk and is combined with the per-source
        // key, so the two sources use different XOR patterns even at the same offsets. Cases 5 and
        // default yield the same mask.
        switch (index % 7) {
          case 0:
            mask = 82;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 67;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 41;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 21;
            break;
        }
        // Each char is XORed with key ^ mask. toCharArray returns a fresh array, so source itself
        // is left unchanged.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance. count gives each chunk the next
      // slot in order of appearance.
      table[count++] = new String(chars).intern();
      position += chunkLength;
      // While position is still inside the current source, the char found there is the length of
      // the next chunk, and the loop goes on.
      if (position < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      // Once the first source is exhausted, the loop switches to the second and resets source,
      // length, first chunk length, position and key. Running out of the second source ends the
      // loop, so exactly two sources are read.
      if (secondSource) {
        break;
      }
      secondSource = true;
      source = "";
      sourceLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      key = 28;
    }
    encodedStrings = table;
    // Starts with every slot null; decode fills slots on demand.
    decodedStrings = new String[31];
  }

  /**
   * requireItem runs as an argument expression because Java allows no statement before super. The
   * message comes from RemoteCallHelper.message with a derived key, a decoded key string and an
   * empty argument array. The superclass key is the constructor key XORed with a constant.
   */
  SharingSettingsPanel(@NotNull ShowItem item, long key) {
    super(key ^ 0x64e5784a7f31L, requireItem(item),
          RemoteCallHelper.message(key ^ 0x3b3ce98b8afaL, decode(-144045930 - -10028, -144045930 - -2721, (int) key),
                                   new Object[0]));
  }

  /**
   * A null item goes to throwUnsupportedOption with index 0. That index matches none of the listed
   * cases and takes each default branch, so when StringTable.current() is non-null it ends in an
   * IllegalArgumentException with three format arguments.
   */
  private static ShowItem requireItem(ShowItem item) {
    if (item == null) {
      throwUnsupportedOption(0);
    }
    return item;
  }

  /**
   * Builds a four-row GridBag: the HTML description, namePanel, authenticationPanel and the last
   * card. Each sub-key is the incoming key XORed with its own constant, so the single key passed
   * in decides every reflective lookup below.
   */
  @NotNull
  @Override
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x67ab13c37027L;
      long messageKey = key ^ 0x595791aa923fL;
      long buttonKey = key ^ 0x175ce3cdb31fL;
      long namePanelKey = key ^ 0x4943fb219ebdL;
      long listenerKey = key ^ 0x5fa3a28f7d37L;
      // A key passed in two parts is split here. The high half keeps the upper 32 bits as a long
      // and the low half keeps the lower 32 bits as an int; for example, 0x1_0000_0005 gives 1 and
      // 5. This matches the way take rebuilds its key from keyHigh and keyLow.
      long listenerKeyHigh = listenerKey >>> 32;
      int listenerKeyLow = (int) (listenerKey << 32 >>> 32);
      long secondButtonKey = key ^ 0x37faf44a34a5L;
      long secondButtonKeyHigh = secondButtonKey >>> 32;
      int secondButtonKeyLow = (int) (secondButtonKey << 32 >>> 32);
      long actionsKey = key ^ 0x3fa0c299b3b9L;
      long pairKey = key ^ 0x1b4aa1f7cf9bL;
      long rowKey = key ^ 0x340ae31aaebfL;
      long optionsKey = key ^ 0x632aa3380400L;
      long cardKey = key ^ 0x3e152e7f817L;

      // The root panel comes from a reflective static call (target null) given a fresh
      // GridBagLayout and panelKey. Every row below is added to it.
      JBPanel content = (JBPanel) invoke(5201333283027404718L, key, null,
                                         CallDispatcher.args(new GridBagLayout(), panelKey));
      // Defaults for every cell: fill both ways, anchor top-left, and take all spare width. Only
      // the last row adds vertical weight.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);
      // Text lookups use this method id with messageKey, a decoded key string and an empty
      // argument array. The description, the label text and both strings for the last card are
      // fetched the same way with other key strings.
      Object mainTitle = invoke(5464220400022606843L, key, null,
                                CallDispatcher.args(messageKey, decode(-1890946890 - -(char) -14768, 1890946890 - (char) -19554, (int) key),
                                                    new Object[0]));
      // The ShowItem is read from a field of this panel through CallDispatcher.field. Later reads
      // of the same field id are cast to ComponentHost, so that object must be both types or those
      // casts fail with ClassCastException.
      ShowItem item = (ShowItem) CallDispatcher.field(5201128255568910610L, key).get(this);
      invoke(5203562186117755900L, key, null, CallDispatcher.args(item));
      // The button's Runnable calls perform on the item captured just above, so a click acts on
      // the item read at build time even if the field is reassigned later.
      JButton mainButton = (JButton) invoke(5311855743902820195L, key, this,
                                            CallDispatcher.args(mainTitle, buttonKey, (Runnable) () -> item.perform()));

      // The default style sheet is extended with two loaded sheets and wrapped in a new HTML
      // editor kit. setEditorKit must come before setText because installing a kit replaces the
      // document, which would discard any text set earlier.
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet sheet = StyleSheetUtil.getDefaultStyleSheet();
      sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1890946890 - -(char) -14769, 1890946890 - (char) -19985, (int) key)));
      sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1890946890 - -(char) -14770, -1890815820 + -(char) -2699, (int) key)));
      editorPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(sheet).build());
      String description = (String) invoke(5464220400022606843L, key, null,
                                           CallDispatcher.args(messageKey, decode(-1890946890 - -(char) -14771, -1890815820 + -(char) -1831, (int) key),
                                                               new Object[0]));
      editorPane.setText(description);
      // Hyperlinks in the description are handed to BrowserHyperlinkListener.
      editorPane.addHyperlinkListener(new BrowserHyperlinkListener());

      JPanel namePanel = (JPanel) invoke(5281028895414838944L, key, this, CallDispatcher.args(namePanelKey));
      String s = (String) invoke(5464220400022606843L, key, null,
                                 CallDispatcher.args(messageKey, decode(-1890946890 - -(char) -14772, -1890815820 + -(char) -3719, (int) key),
                                                     new Object[0]));
      // The label pairs its text with the default animated icon and starts hidden, with a 14-pixel
      // scaled top gap. Only the state callback below can make it visible.
      JLabel label = new JLabel(s, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      label.setBorder(JBUI.Borders.emptyTop(14));
      label.setVisible(false);
      ShowItem stateItem = (ShowItem) CallDispatcher.field(5201128255568910610L, key).get(this);
      // The arguments interleave the high half of listenerKey, a static field value and the low
      // half, followed by the callback. The target method's parameter list must accept this order,
      // or Method.invoke rejects the call.
      Object[] stateArgs = CallDispatcher.args(listenerKeyHigh, CallDispatcher.field(5244371718544052247L, key).get(null), listenerKeyLow,
                                               (Consumer<HandlerState>) state -> {
        try {
          // The lambda does not use the enclosing key; it carries a fixed key of its own for its
          // reflective call.
          long stateKey = 121422067064637L;
          String[] flags = StringTable.current();
          boolean visible;
          // When StringTable.current() is non-null, a null state hides the label directly.
          // Otherwise the state object is asked through a reflective call, and the Boolean result,
          // unboxed, decides visibility.
          if (flags != null && state == null) {
            visible = false;
          } else {
            visible = (Boolean) invoke(-2499551622054653387L, stateKey, state,
                                       CallDispatcher.args(stateKey ^ 0x22bf616765a0L));
          }
          label.setVisible(visible);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Registers the callback on the item read just above, so that item can drive the label's
      // visibility.
      invoke(5250989337537405415L, key, stateItem, stateArgs);

      // The main button goes first and the second button second. This order is passed on to the
      // reflective call that builds the action group.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = mainButton;
      JButton secondButton = (JButton) invoke(5209332447104658106L, key, this,
                                              CallDispatcher.args(secondButtonKeyHigh, secondButtonKeyLow));
      buttons[1] = secondButton;
      Object actions = invoke(5197117813038480986L, key, null, CallDispatcher.args(actionsKey, buttons));

      // The action group and the hidden label are combined into buttonPanel with pairKey, and
      // buttonPanel is passed to the last card below.
      JPanel buttonPanel = (JPanel) invoke(5280919305862175372L, key, null, CallDispatcher.args(actions, label, pairKey));

      Object helper = CallDispatcher.field(5200751194409499787L, key).get(this);
      ComponentHost host = (ComponentHost) CallDispatcher.field(5201128255568910610L, key).get(this);
      JBPanel placeholder = new JBPanel();
      // The row component is built from a fresh read of the item field, rowKey and mainButton, in
      // the same order as the parameters of createButtonRow.
      Object authButtons = invoke(5280542660173532479L, key, this,
                                  CallDispatcher.args((ShowItem) CallDispatcher.field(5201128255568910610L, key).get(this), rowKey, mainButton));
      // authenticationPanel receives the helper field, the host, an empty placeholder JBPanel,
      // that row component, two nulls, false and optionsKey.
      CardPanel authenticationPanel = (CardPanel) invoke(5279484600288820633L, key, null,
                                                         CallDispatcher.args(helper, host, placeholder, authButtons, null, null, false, optionsKey));

      // Each add starts a new grid line. The description and namePanel cover the whole line, while
      // authenticationPanel takes only the next cell.
      content.add(editorPane, bag.nextLine().next().coverLine());
      content.add(namePanel, bag.nextLine().next().coverLine());
      content.add(authenticationPanel, bag.nextLine().next());

      ComponentHost cardHost = (ComponentHost) CallDispatcher.field(5201128255568910610L, key).get(this);
      Object cardTitle = invoke(5464220400022606843L, key, null,
                                CallDispatcher.args(messageKey, decode(-1890946890 - -(char) -14773, 1890946890 - (char) -19527, (int) key),
                                                    new Object[0]));
      Object cardHint = invoke(5464220400022606843L, key, null,
                               CallDispatcher.args(messageKey, decode(-1890946890 - -(char) -14774, 1890815820 + (char) -3011, (int) key),
                                                   new Object[0]));
      // The last card gets cardKey, the host, buttonPanel, its title and hint, and fixed flags.
      CardPanel cardPanel = (CardPanel) invoke(5200283295542119630L, key, this,
                                               CallDispatcher.args(cardKey, cardHost, buttonPanel, cardTitle, true, cardHint, true, null, false));
      // Only this row sets weighty, so it absorbs all extra height while the rows above keep their
      // preferred height. insetTop adds 16 pixels above it.
      content.add(cardPanel, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      if (key > 0L && content == null) {
        invoke(5280485432376559452L, key, null, CallDispatcher.args(1));
      }
      return content;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a reflectively created JBPanel with a GroupLayout made of a left-to-right sequential
   * horizontal group and a baseline-aligned parallel vertical group. Both groups start empty.
   */
  @NotNull
  private JPanel createLayoutPanel(long key) {
    try {
      JBPanel namePanel = (JBPanel) invoke(-2985536059506959343L, key, null,
                                           CallDispatcher.args(key ^ 0x3d4944f45f64L));
      // A GroupLayout must be built for the same container it is installed on, so namePanel is
      // passed to its constructor and then set as its layout.
      GroupLayout layout = new GroupLayout(namePanel);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      namePanel.setLayout(layout);
      if (key > 0L && namePanel == null) {
        invoke(-2885324369111836191L, key, null, CallDispatcher.args(2));
      }
      return namePanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stacks left above right in one left-aligned column. A trailing gap that can grow from 0 up to
   * Short.MAX_VALUE takes any extra height, so both components stay at the top.
   */
  @NotNull
  private static JPanel createPairPanel(@NotNull JComponent left, @NotNull JComponent right, long key) {
    try {
      // value starts as left only to reuse one variable across the checks. With a non-null
      // StringTable.current(), left is checked and value moves to right. For a non-negative key,
      // value is checked and then replaced by a panel from a reflective factory call.
      String[] flags = StringTable.current();
      Object value = left;
      if (flags != null) {
        if (left == null) {
          invoke(-8731610184300246841L, key, null, CallDispatcher.args(3));
        }
        value = right;
      }
      if (key >= 0L) {
        if (value == null) {
          invoke(-8731610184300246841L, key, null, CallDispatcher.args(4));
        }
        value = invoke(-8667339331098014409L, key, null, CallDispatcher.args(key ^ 0x6f401e220e42L));
      }
      JBPanel p = (JBPanel) value;
      GroupLayout l = new GroupLayout(p);

      p.setLayout(l);

      // LEADING aligns both children on their left edge, and the sequential vertical group places
      // them one after the other.
      GroupLayout.ParallelGroup hg = l.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vg = l.createSequentialGroup();
      l.setHorizontalGroup(hg);
      l.setVerticalGroup(vg);

      hg.addComponent(left).addComponent(right);
      vg.addComponent(left).addComponent(right).addGap(0, 0, Short.MAX_VALUE);

      if (key > 0L && p == null) {
        invoke(-8731610184300246841L, key, null, CallDispatcher.args(5));
      }
      return p;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Creates a panel whose GroupLayout holds a column of rows. The first row comes from a
   * reflective instance call with arguments in addCheckBoxRow's parameter order. When the item
   * supplies a ComponentSource and the key is non-negative, a second row follows from a call with
   * arguments in take's parameter order. The method also ties the given button's enabled state to
   * the item.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull ShowItem showItem, @NotNull long key, @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x40005ccf6f66L;
      long enabledKey = key ^ 0x6ba94195d388L;
      // enabledKey, sourceKey and optionKey are each split into a high long and a low int for
      // calls that take the key in two parts.
      long enabledKeyHigh = enabledKey >>> 32;
      int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
      long checkBoxKey = key ^ 0x25b57a1b5406L;
      long sourceKey = key ^ 0x6a47d752d0dfL;
      long sourceKeyHigh = sourceKey >>> 32;
      int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
      long optionKey = key ^ 0x541b72ef5000L;
      long optionKeyHigh = optionKey >>> 32;
      int optionKeyLow = (int) (optionKey << 32 >>> 32);

      if (showItem == null) {
        invoke(-1731852254392833565L, key, null, CallDispatcher.args(6));
      }
      // value starts as button so its null check can run first. When the key is positive, value is
      // replaced by a new panel from a reflective factory call.
      Object value = button;
      if (key > 0L) {
        if (value == null) {
          invoke(-1731852254392833565L, key, null, CallDispatcher.args(7));
        }
        value = invoke(-1832046352607155181L, key, null, CallDispatcher.args(panelKey));
      }
      JBPanel p = (JBPanel) value;
      GroupLayout layout = new GroupLayout(p);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      // Both groups are installed before any row exists. The later calls append to these same
      // group objects, so rows added afterwards still take part in the layout.
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      p.setLayout(layout);

      // The item reports a Boolean through the Consumer, which sets the button's enabled state.
      invoke(-1846345067005128872L, key, showItem,
             CallDispatcher.args(enabledKeyHigh, CallDispatcher.field(-1735365347324629156L, key).get(null), enabledKeyLow,
                                 (Consumer<Boolean>) enabled -> button.setEnabled(enabled)));
      invoke(-1731640702921352585L, key, this, CallDispatcher.args(showItem, layout, checkBoxKey, hGroup, vGroup));
      // The item is asked for a ComponentSource. A null result skips the extra row entirely.
      ComponentSource component = (ComponentSource) invoke(-1842576973720381716L, key, showItem,
                                                           CallDispatcher.args(sourceKeyHigh, sourceKeyLow,
                                                                               CallDispatcher.field(-1735097570412054688L, key).get(null)));
      if (key >= 0L && component != null) {
        invoke(-1731772983391667003L, key, null,
               CallDispatcher.args(optionKeyHigh, showItem, layout, hGroup, optionKeyLow, vGroup, component));
      }

      if (key >= 0L && p == null) {
        invoke(-1731852254392833565L, key, null, CallDispatcher.args(8));
      }
      return p;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds one row to a caller's GroupLayout: a checkbox whose selection is bound both ways to the
   * item, then a WrappedComponent built from a ComponentSource the item provides. The row follows
   * a 14-pixel scaled gap, and the box and helper share a baseline.
   */
  private void addCheckBoxRow(@NotNull ShowItem showItem, @NotNull GroupLayout layout, @NotNull long key,
                              @NotNull GroupLayout.ParallelGroup hGroup, @NotNull GroupLayout.SequentialGroup vGroup) {
    try {
      long textKey = key ^ 0x48e808ab6886L;
      long boxKey = key ^ 0x594b024b83f7L;
      long selectedKey = key ^ 0x4e1c3b8e878eL;
      long selectedKeyHigh = selectedKey >>> 32;
      int selectedKeyLow = (int) (selectedKey << 32 >>> 32);
      long registerKey = key ^ 0x3c9903fc9a1eL;
      long sourceKey = key ^ 0x4ff2ad4984d9L;
      long sourceKeyHigh = sourceKey >>> 32;
      int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
      long wrapperKey = key ^ 0x1c5213dfef0L;

      if (showItem == null) {
        invoke(-5480568237719552539L, key, null, CallDispatcher.args(9));
      }
      if (key >= 0L && layout == null) {
        invoke(-5480568237719552539L, key, null, CallDispatcher.args(10));
      }
      if (key >= 0L && hGroup == null) {
        invoke(-5480568237719552539L, key, null, CallDispatcher.args(11));
      }
      // value starts as vGroup just so its null check can run. With a positive key, value becomes
      // the checkbox text from a message lookup with textKey.
      Object value = vGroup;
      if (key > 0L) {
        if (value == null) {
          invoke(-5480568237719552539L, key, null, CallDispatcher.args(12));
        }
        value = invoke(-5661624792947906238L, key, null,
                       CallDispatcher.args(textKey, decode(373942710 + (char) -7168, 373942710 + (char) -3758, (int) key),
                                           new Object[0]));
      }
      String text = (String) value;
      // Appending an empty string turns a null text into the literal "null" instead of passing
      // null to the factory.
      JCheckBox box = (JCheckBox) invoke(-5572889773744097661L, key, null, CallDispatcher.args(boxKey, text + ""));
      // Item to box: the Consumer updates the checkbox when the item reports a Boolean.
      // setSelected fires no action event, so this update does not loop back through the listener
      // below.
      invoke(-5591690332081874082L, key, showItem,
             CallDispatcher.args(selectedKeyHigh, CallDispatcher.field(-5481835275893458086L, key).get(null), selectedKeyLow,
                                 (Consumer<Boolean>) selected -> box.setSelected(selected)));
      // Box to item: each user click sends the new selection back through a reflective call on the
      // item. The call uses a fixed key because the lambda does not see the method's key.
      box.addActionListener(event -> {
        try {
          long actionKey = 24798754605837L;
          long applyKey = actionKey ^ 0x3fdb539513c5L;
          invoke(-8546540323733136570L, actionKey, showItem,
                 CallDispatcher.args(applyKey >>> 32, CallDispatcher.field(-8579411309260111783L, actionKey).get(null),
                                     Boolean.valueOf(box.isSelected()), (int) (applyKey << 32 >>> 32)));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The box is registered on this panel through a reflective instance call with registerKey.
      invoke(-5544263723322709835L, key, this, CallDispatcher.args(registerKey, box));
      Object source = invoke(-5590093362816466198L, key, showItem,
                             CallDispatcher.args(sourceKeyHigh, sourceKeyLow, CallDispatcher.field(-5481667331818757997L, key).get(null)));
      // The item's ComponentSource is wrapped so it can sit beside the box. The cast requires the
      // reflective call to return a ComponentSource.
      WrappedComponent helper = new WrappedComponent(wrapperKey, (ComponentSource) source);

      // GroupLayout needs each component in both a horizontal and a vertical group. Here the box
      // and helper sit side by side horizontally and on one baseline vertically.
      hGroup.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(helper));

      vGroup.addGap(JBUI.scale(14)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
        addComponent(box).addComponent(helper));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds a checkbox row like addCheckBoxRow, but with three differences: it uses the
   * ComponentSource passed in, it leaves a 3-pixel scaled gap instead of 14, and it does not
   * register the box on any panel. Its key arrives in two parts and is rebuilt first.
   */
  private static void take(@NotNull long keyHigh, @NotNull ShowItem showItem, @NotNull GroupLayout layout,
                           @NotNull GroupLayout.ParallelGroup hGroup, @NotNull int keyLow,
                           @NotNull GroupLayout.SequentialGroup vGroup, @NotNull ComponentSource comp) {
    try {
      // The low int is widened, then shifted left and right by 32 to drop its sign extension. For
      // keyHigh 1 and keyLow -1 this gives 0x1_FFFF_FFFF rather than -1.
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long textKey = key ^ 0x3946005f6c80L;
      long boxKey = key ^ 0x28e50abf87f1L;
      long selectedKey = key ^ 0x3fb2337a8388L;
      long selectedKeyHigh = selectedKey >>> 32;
      int selectedKeyLow = (int) (selectedKey << 32 >>> 32);
      long wrapperKey = key ^ 0x706b29c9faf6L;

      // The null checks depend on the signs of the two key halves rather than the rebuilt key.
      // They use check indexes 13 to 17 in parameter order.
      if (showItem == null) {
        invoke(-5190559547670136349L, key, null, CallDispatcher.args(13));
      }
      if (keyLow >= 0 && layout == null) {
        invoke(-5190559547670136349L, key, null, CallDispatcher.args(14));
      }
      if (keyLow > 0 && hGroup == null) {
        invoke(-5190559547670136349L, key, null, CallDispatcher.args(15));
      }
      if (keyHigh > 0L && vGroup == null) {
        invoke(-5190559547670136349L, key, null, CallDispatcher.args(16));
      }
      // value starts as comp only for its null check. With a non-negative low half, value becomes
      // the checkbox text from a message lookup.
      Object value = comp;
      if (keyLow >= 0) {
        if (value == null) {
          invoke(-5190559547670136349L, key, null, CallDispatcher.args(17));
        }
        value = invoke(-5374008691483759292L, key, null,
                       CallDispatcher.args(textKey, decode(515760450 + (char) -6033, -515760450 + -(char) -20755, (int) key),
                                           new Object[0]));
      }
      String text = (String) value;
      JCheckBox box = (JCheckBox) invoke(-5282880791374237051L, key, null, CallDispatcher.args(boxKey, text + ""));
      // Binds selection both ways, as in addCheckBoxRow. The Consumer pushes the item's Boolean
      // into the box, and the listener sends user clicks back with its own fixed key.
      invoke(-5305201969022754984L, key, showItem,
             CallDispatcher.args(selectedKeyHigh, CallDispatcher.field(-5193859597112923692L, key).get(null), selectedKeyLow,
                                 (Consumer<Boolean>) selected -> box.setSelected(selected)));
      box.addActionListener(event -> {
        try {
          long actionKey = 99980089449300L;
          long applyKey = actionKey ^ 0x73b8d6d7c39cL;
          invoke(6430536330724723487L, actionKey, showItem,
                 CallDispatcher.args(applyKey >>> 32, CallDispatcher.field(6392821160360101512L, actionKey).get(null),
                                     Boolean.valueOf(box.isSelected()), (int) (applyKey << 32 >>> 32)));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      // Unlike addCheckBoxRow, the helper wraps the ComponentSource argument directly, so no
      // further call to the item is made here.
      WrappedComponent helper = new WrappedComponent(wrapperKey, comp);

      hGroup.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(helper));
      // The sequential vertical group places this row below the one before it, with a 3-pixel
      // scaled gap.
      vGroup.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
        addComponent(box).addComponent(helper));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws for a null argument at the given check index.
  private static void throwUnsupportedOption(int index) {
    // decode's slot depends on the low 32 bits of this fixed key together with each call's id.
    long key = 101919874269652L;
    String[] strings = StringTable.current();
    String format;
    // Indexes 1, 2, 5 and 8 pick one format and end in an IllegalStateException. Every other index
    // picks the second format and ends in an IllegalArgumentException.
    switch (index) {
      case 1: case 2: case 5: case 8:
        format = decode(300281370 + (char) -12715, 300281370 + (char) -9629, (int) key);
        break;
      default:
        format = decode(300281370 + (char) -12716, 300281370 + (char) -16941, (int) key);
        break;
    }
    int size;
    // With a non-null StringTable.current(), indexes 1, 2, 5 and 8 get a two-slot argument array
    // and the rest get three slots. This matches how many args entries are filled below.
    if (strings == null) {
      size = index;
    } else {
      switch (index) {
        case 1: case 2: case 5: case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    // The first argument depends on the index; indexes listed under one case share one entry.
    if (strings != null) {
      switch (index) {
        case 1: case 2: case 5: case 8:
          args[0] = decode(300281370 + (char) -12721, -300281370 + -(char) -17581, (int) key);
          break;
        case 3:
          args[0] = decode(300281370 + (char) -12720, -300281370 + -(char) -161, (int) key);
          break;
        case 4:
          args[0] = decode(300281370 + (char) -12719, 300281370 + (char) -27325, (int) key);
          break;
        case 7:
          args[0] = decode(300281370 + (char) -12710, -300412440 - -(char) -1465, (int) key);
          break;
        case 10: case 14:
          args[0] = decode(300281370 + (char) -12709, 300281370 + (char) -9502, (int) key);
          break;
        case 11: case 15:
          args[0] = decode(300281370 + (char) -12708, 300281370 + (char) -1122, (int) key);
          break;
        case 12: case 16:
          args[0] = decode(300281370 + (char) -12707, -300281370 + -(char) -5318, (int) key);
          break;
        case 17:
          args[0] = decode(300281370 + (char) -12714, -300281370 + -(char) -310, (int) key);
          break;
        default:
          args[0] = decode(300281370 + (char) -12722, -300281370 + -(char) -9707, (int) key);
          break;
      }
    }
    // The cases fall through only when StringTable.current() is null. With a non-null table, each
    // case breaks right after its own assignment, so args[1] takes the string of the case matching
    // index.
    switch (index) {
      default:
        args[1] = decode(300281370 + (char) -12713, 300281370 + (char) -14662, (int) key);
        if (strings != null) {
          break;
        }
      case 1:
        args[1] = decode(300281370 + (char) -12712, -300412440 - -(char) -1640, (int) key);
        if (strings != null) {
          break;
        }
      case 2:
        args[1] = decode(300281370 + (char) -12711, -300281370 + -(char) -27783, (int) key);
        if (strings != null) {
          break;
        }
      case 5:
        args[1] = decode(300281370 + (char) -12702, 300281370 + (char) -1023, (int) key);
        if (strings != null) {
          break;
        }
      case 8:
        args[1] = decode(300281370 + (char) -12701, -300281370 + -(char) -9443, (int) key);
        break;
    }
    // Same pattern. With a non-null table, indexes 1, 2, 5 and 8 break before any assignment,
    // which keeps their writes inside the two-slot array.
    switch (index) {
      default:
        args[2] = decode(300281370 + (char) -12700, -300412440 - -(char) -2674, (int) key);
        if (strings != null) {
          break;
        }
      case 1: case 2: case 5: case 8:
        if (strings != null) {
          break;
        }
      case 3: case 4:
        args[2] = decode(300281370 + (char) -12699, 300281370 + (char) -19519, (int) key);
        if (strings != null) {
          break;
        }
      case 6: case 7:
        args[2] = decode(300281370 + (char) -12706, 300412440 - (char) -3581, (int) key);
        if (strings != null) {
          break;
        }
      case 9: case 10: case 11: case 12:
        args[2] = decode(300281370 + (char) -12705, -300281370 + -(char) -4363, (int) key);
        if (strings != null) {
          break;
        }
      case 13: case 14: case 15: case 16: case 17:
        args[2] = decode(300281370 + (char) -12704, -300281370 + -(char) -27375, (int) key);
        break;
    }
    // String.format fills the chosen format with the collected arguments. Every path below ends in
    // a throw, so this method never returns normally.
    final String errorTitle = String.format(format, args);
    switch (index) {
      case 1: case 2: case 5: case 8:
        throw new IllegalStateException(errorTitle);
      default:
        throw new IllegalArgumentException(errorTitle);
    }
  }

  // Resolves a method through CallDispatcher and calls it, rethrowing the target's own exception.
  private static Object invoke(long methodId, long key, Object target, Object[] arguments) throws Throwable {
    // A null target makes Method.invoke call the resolved method as static. Calls that pass this
    // or an item invoke instance methods on that object.
    Method method = CallDispatcher.method(methodId, key);
    try {
      // Reflection's own errors, such as IllegalAccessException, are not unwrapped and reach the
      // caller as they are.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decode(int id, int seed, int key) {
    // The slot combines id, the low 32 bits of the caller's key and a constant, masked to 16 bits.
    // It must fall in 0 to 30, or the array accesses throw ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x7db0) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift from a fixed table, with default
      // covering 255. The same shift is then subtracted from both key bytes below.
      switch (chars[0] & 0xff) {
        case 0: shift = 178; break;
        case 1: shift = 130; break;
        case 2: shift = 232; break;
        case 3: shift = 127; break;
        case 4: shift = 2; break;
        case 5: shift = 63; break;
        case 6: shift = 77; break;
        case 7: shift = 121; break;
        case 8: shift = 144; break;
        case 9: shift = 136; break;
        case 10: shift = 24; break;
        case 11: shift = 30; break;
        case 12: shift = 19; break;
        case 13: shift = 9; break;
        case 14: shift = 79; break;
        case 15: shift = 164; break;
        case 16: shift = 23; break;
        case 17: shift = 201; break;
        case 18: shift = 219; break;
        case 19: shift = 73; break;
        case 20: shift = 225; break;
        case 21: shift = 166; break;
        case 22: shift = 204; break;
        case 23: shift = 43; break;
        case 24: shift = 145; break;
        case 25: shift = 233; break;
        case 26: shift = 236; break;
        case 27: shift = 175; break;
        case 28: shift = 167; break;
        case 29: shift = 53; break;
        case 30: shift = 91; break;
        case 31: shift = 62; break;
        case 32: shift = 128; break;
        case 33: shift = 209; break;
        case 34: shift = 52; break;
        case 35: shift = 102; break;
        case 36: shift = 26; break;
        case 37: shift = 56; break;
        case 38: shift = 93; break;
        case 39: shift = 223; break;
        case 40: shift = 155; break;
        case 41: shift = 38; break;
        case 42: shift = 237; break;
        case 43: shift = 65; break;
        case 44: shift = 120; break;
        case 45: shift = 138; break;
        case 46: shift = 7; break;
        case 47: shift = 97; break;
        case 48: shift = 4; break;
        case 49: shift = 186; break;
        case 50: shift = 64; break;
        case 51: shift = 100; break;
        case 52: shift = 71; break;
        case 53: shift = 69; break;
        case 54: shift = 108; break;
        case 55: shift = 132; break;
        case 56: shift = 248; break;
        case 57: shift = 84; break;
        case 58: shift = 174; break;
        case 59: shift = 55; break;
        case 60: shift = 101; break;
        case 61: shift = 202; break;
        case 62: shift = 58; break;
        case 63: shift = 245; break;
        case 64: shift = 217; break;
        case 65: shift = 210; break;
        case 66: shift = 199; break;
        case 67: shift = 239; break;
        case 68: shift = 230; break;
        case 69: shift = 37; break;
        case 70: shift = 184; break;
        case 71: shift = 190; break;
        case 72: shift = 222; break;
        case 73: shift = 246; break;
        case 74: shift = 180; break;
        case 75: shift = 224; break;
        case 76: shift = 203; break;
        case 77: shift = 156; break;
        case 78: shift = 165; break;
        case 79: shift = 72; break;
        case 80: shift = 76; break;
        case 81: shift = 124; break;
        case 82: shift = 206; break;
        case 83: shift = 22; break;
        case 84: shift = 0; break;
        case 85: shift = 185; break;
        case 86: shift = 238; break;
        case 87: shift = 162; break;
        case 88: shift = 10; break;
        case 89: shift = 216; break;
        case 90: shift = 227; break;
        case 91: shift = 66; break;
        case 92: shift = 240; break;
        case 93: shift = 88; break;
        case 94: shift = 251; break;
        case 95: shift = 32; break;
        case 96: shift = 173; break;
        case 97: shift = 247; break;
        case 98: shift = 114; break;
        case 99: shift = 27; break;
        case 100: shift = 169; break;
        case 101: shift = 142; break;
        case 102: shift = 191; break;
        case 103: shift = 168; break;
        case 104: shift = 213; break;
        case 105: shift = 31; break;
        case 106: shift = 13; break;
        case 107: shift = 170; break;
        case 108: shift = 131; break;
        case 109: shift = 51; break;
        case 110: shift = 172; break;
        case 111: shift = 45; break;
        case 112: shift = 12; break;
        case 113: shift = 112; break;
        case 114: shift = 176; break;
        case 115: shift = 109; break;
        case 116: shift = 90; break;
        case 117: shift = 54; break;
        case 118: shift = 183; break;
        case 119: shift = 179; break;
        case 120: shift = 60; break;
        case 121: shift = 41; break;
        case 122: shift = 105; break;
        case 123: shift = 234; break;
        case 124: shift = 57; break;
        case 125: shift = 228; break;
        case 126: shift = 86; break;
        case 127: shift = 103; break;
        case 128: shift = 189; break;
        case 129: shift = 34; break;
        case 130: shift = 117; break;
        case 131: shift = 252; break;
        case 132: shift = 187; break;
        case 133: shift = 47; break;
        case 134: shift = 244; break;
        case 135: shift = 135; break;
        case 136: shift = 181; break;
        case 137: shift = 215; break;
        case 138: shift = 16; break;
        case 139: shift = 118; break;
        case 140: shift = 44; break;
        case 141: shift = 249; break;
        case 142: shift = 20; break;
        case 143: shift = 87; break;
        case 144: shift = 194; break;
        case 145: shift = 85; break;
        case 146: shift = 188; break;
        case 147: shift = 40; break;
        case 148: shift = 126; break;
        case 149: shift = 231; break;
        case 150: shift = 49; break;
        case 151: shift = 106; break;
        case 152: shift = 146; break;
        case 153: shift = 139; break;
        case 154: shift = 149; break;
        case 155: shift = 163; break;
        case 156: shift = 205; break;
        case 157: shift = 70; break;
        case 158: shift = 50; break;
        case 159: shift = 171; break;
        case 160: shift = 94; break;
        case 161: shift = 123; break;
        case 162: shift = 21; break;
        case 163: shift = 1; break;
        case 164: shift = 198; break;
        case 165: shift = 221; break;
        case 166: shift = 148; break;
        case 167: shift = 113; break;
        case 168: shift = 96; break;
        case 169: shift = 154; break;
        case 170: shift = 18; break;
        case 171: shift = 3; break;
        case 172: shift = 33; break;
        case 173: shift = 253; break;
        case 174: shift = 192; break;
        case 175: shift = 99; break;
        case 176: shift = 157; break;
        case 177: shift = 159; break;
        case 178: shift = 197; break;
        case 179: shift = 137; break;
        case 180: shift = 242; break;
        case 181: shift = 36; break;
        case 182: shift = 29; break;
        case 183: shift = 11; break;
        case 184: shift = 147; break;
        case 185: shift = 152; break;
        case 186: shift = 140; break;
        case 187: shift = 243; break;
        case 188: shift = 211; break;
        case 189: shift = 67; break;
        case 190: shift = 160; break;
        case 191: shift = 229; break;
        case 192: shift = 218; break;
        case 193: shift = 25; break;
        case 194: shift = 111; break;
        case 195: shift = 110; break;
        case 196: shift = 122; break;
        case 197: shift = 182; break;
        case 198: shift = 35; break;
        case 199: shift = 17; break;
        case 200: shift = 161; break;
        case 201: shift = 98; break;
        case 202: shift = 226; break;
        case 203: shift = 75; break;
        case 204: shift = 48; break;
        case 205: shift = 15; break;
        case 206: shift = 125; break;
        case 207: shift = 28; break;
        case 208: shift = 200; break;
        case 209: shift = 14; break;
        case 210: shift = 115; break;
        case 211: shift = 46; break;
        case 212: shift = 39; break;
        case 213: shift = 254; break;
        case 214: shift = 61; break;
        case 215: shift = 89; break;
        case 216: shift = 80; break;
        case 217: shift = 116; break;
        case 218: shift = 92; break;
        case 219: shift = 83; break;
        case 220: shift = 78; break;
        case 221: shift = 150; break;
        case 222: shift = 82; break;
        case 223: shift = 68; break;
        case 224: shift = 95; break;
        case 225: shift = 235; break;
        case 226: shift = 255; break;
        case 227: shift = 214; break;
        case 228: shift = 42; break;
        case 229: shift = 220; break;
        case 230: shift = 81; break;
        case 231: shift = 59; break;
        case 232: shift = 212; break;
        case 233: shift = 141; break;
        case 234: shift = 6; break;
        case 235: shift = 208; break;
        case 236: shift = 177; break;
        case 237: shift = 5; break;
        case 238: shift = 193; break;
        case 239: shift = 158; break;
        case 240: shift = 241; break;
        case 241: shift = 207; break;
        case 242: shift = 153; break;
        case 243: shift = 8; break;
        case 244: shift = 143; break;
        case 245: shift = 196; break;
        case 246: shift = 107; break;
        case 247: shift = 151; break;
        case 248: shift = 250; break;
        case 249: shift = 129; break;
        case 250: shift = 134; break;
        case 251: shift = 133; break;
        case 252: shift = 119; break;
        case 253: shift = 195; break;
        case 254: shift = 74; break;
        default: shift = 104; break;
      }
      // seed XOR key yields two starting keys: its low byte and its second byte, each minus the
      // shift and wrapped into 0 to 255. For a byte of 10 and a shift of 30, 10 - 30 = -20 becomes
      // 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, that position's key is
      // rotated right by 3 within 8 bits and XORed with the char just produced, so each output
      // depends on every earlier char of the same parity; for example, a key of 1 rotates to 32.
      // The & 0xff keeps the key a byte even when a char exceeds 255.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and stored, so later calls for the same slot return the cached
      // string without redoing the transform.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
    // RuntimeException return type only lets callers write throw rethrow(...), so the compiler
    // treats that path as ending.
    throw (T) thrown;
  }
}
